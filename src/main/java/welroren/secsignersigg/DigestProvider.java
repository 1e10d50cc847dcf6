package welroren.secsignersigg;

/**
 * Creates objects from encoded bytes.
 */
interface DigestProvider
{

  /**
   * Creates a Validity from the given bytes.
   */
   Validity newDigest (byte[] certDigest);

} // DigestProvider
