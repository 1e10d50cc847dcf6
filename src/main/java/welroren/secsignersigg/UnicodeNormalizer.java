package welroren.secsignersigg;

/**
 * DefaultUnicodeNormalizer returns the input unchanged when normalization is unavailable.
 */
interface UnicodeNormalizer {

  /**
   * Normalizes the given string to Unicode NFC form.<br>
   *
   * @param unicode the string to normalize
   * @return (unicode) string in NFC
   */
  public String normalize(String unicode);
}
