package welroren.secsignersigg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Without java.text.Normalizer, every call returns its input unchanged.
 */
class DefaultUnicodeNormalizer implements UnicodeNormalizer {

  private boolean disabled = false;

  private boolean initialized = false;

  private Method normalizeMethod = null;

  private Object nfcForm = null;

  /**
   * Creates a new instance.
   */
  public DefaultUnicodeNormalizer() {
    // empty
  }


  /**
   * @see UnicodeNormalizer#normalize(java.lang.String)
   */
  public String normalize(String unicode) {
    // do not try to initialize again and again if it failed once.
    if (disabled) {
      return unicode;
    }

    // if it has been initialized but there is no such method do nothing
    if (initialized && normalizeMethod == null) {
      return unicode;

      // not initialized yet: look up the normalizer by reflection
    } else if (!initialized && normalizeMethod == null) {
      try {
        // Set before the lookup, so a lookup that throws or finds nothing is never repeated.
        initialized = true;
        // find the 'Normalizer.normalize' method

        Class<?> normalizer = Class.forName("java.text.Normalizer");
        Method[] mm = normalizer.getMethods();
        // The first public method named "normalize" is taken. It is called statically with the
        // string and the NFC form.
        for (int i = 0; i < mm.length && normalizeMethod == null; i++) {
          if (mm[i].getName().equals("normalize")) {
            normalizeMethod = mm[i];
          }
        }

        // find the 'Normalizer.Form.NFC' field value
        Class<?> nfcFormClass = Class.forName("java.text.Normalizer$Form");
        Field[] ff = nfcFormClass.getDeclaredFields();
        for (int i = 0; i < ff.length && nfcForm == null; i++) {
          if (ff[i].getName().equals("NFC")) {
            nfcForm = ff[i].get(null);
          }
        }

      } catch (Throwable ignored) {
        // make sure to only try it once
        disabled = true;
        Logger.logWarning("Could not initialize a Unicode normalizer: "
          + ignored.getMessage());
      }
    }

    // invoke the normalize method
    if (normalizeMethod != null) {
      // A failing call disables normalization for all later calls of this instance, which then
      // return their input unchanged.
      try {
        return (String) normalizeMethod.invoke(null, unicode, nfcForm);
      } catch (Throwable ignored) {
        // make sure to only try it once
        disabled = true;
        Logger.logWarning("Could not invoke Unicode normalizers 'normalize' method: "
          + ignored.getMessage());
      }
    }
    return unicode;
  }

}
