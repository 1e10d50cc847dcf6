package welroren.smartcard.ctapi;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import welroren.extcallprevent.ExternalCallPreventer;

/**
 * An access class to the CardTerminal API library that can be used to access smartcards.
 * 
 * <p>
 * This class uses an own native library accessed using the JNI interface.
 * </p>
 */
public class CtApi {

  // to allow access from multiple objects, a list of all ctapi libraries that
  // are allocated is kept, keyed by library name
  private static Map ctApiMap = Collections.synchronizedMap(new HashMap());

  // index in the library array for that object
  private int libParamIndex;

  /**
   * Return the CT API instance for the given library, loading it on first use.
   * 
   * @param libName
   *          the path to the CT-API library to load
   */
  public static CtApi createCtApi(String libName) {
    // guard against external callers
    new ExternalCallPreventer();

    // Instances are shared per library name, so each library is initialised only once per class
    // loader.
    CtApi ctApi = (CtApi) ctApiMap.get(libName);
    // The get and put are separate steps on the synchronized map, so two concurrent first calls
    // for the same name can each build and load an instance.
    if (null == ctApi) {
      ctApi = new CtApi(libName);
      ctApiMap.put(libName, ctApi);
    }
    return ctApi;
  }

  /**
   * Initialize the CT API library.
   * 
   * @param libName
   *          the path to the CT-API library to load
   */
  private CtApi(String libName) {
    // The returned index selects this library's native state and is passed to every native call.
    libParamIndex = initLib(libName);
  }

  /**
   * Protected constructor that does not load any library.
   */
  protected CtApi() {
    // guard against external callers
    new ExternalCallPreventer();
  }

  /**
   * Initialize the CT-API library.
   * 
   * @param libName
   *          the path to the CT-API library to load
   * @return the index of this library in the internal library list
   */
  private native int initLib(String libName);

  private native int init(int libParamIndex, int ctn, int pn);

  public int init(int ctn, int pn) throws IOException {
    // ctn and pn are passed through unchanged, together with this instance's library index.
    return init(libParamIndex, ctn, pn);
  }

  private native int data(int libParamIndex, int ctn, byte dadr, byte sadr, int lenc, byte[] cmd,
      int lenr, byte[] rsp) throws IOException;

  public int data(int ctn, byte dadr, byte sadr, int lenc, byte[] cmd, int lenr, byte[] rsp)
      throws IOException {
    // lenc and lenr are passed to native code separately from cmd and rsp, so they must fit those
    // arrays.
    return data(libParamIndex, ctn, dadr, sadr, lenc, cmd, lenr, rsp);
  }

  private native int close(int libParamIndex, int ctn) throws IOException;

  public int close(int ctn) throws IOException {
    return close(libParamIndex, ctn);
  }

  /**
   * Unload CT-API library.
   * 
   * @param libParamIndex
   *          the index of this library in the internal library list
   */
  private native void unloadLib(int libParamIndex);

  private void unloadLib() {
    unloadLib(libParamIndex);
  }

  // unload all loaded libs in the static list
  public static void unloadAllLibs() {
    // guard against external callers
    new ExternalCallPreventer();

    // Instances are removed from ctApiMap after unloading, so a later createCtApi with the same
    // name loads the library again.
    for (Iterator it = ctApiMap.entrySet().iterator(); it.hasNext();) {
      Map.Entry item = (Map.Entry) it.next();
      CtApi ctApi = (CtApi) item.getValue();
      ctApi.unloadLib();
      it.remove();
    }
  }

} // CtApi
