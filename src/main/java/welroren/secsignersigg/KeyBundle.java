/*
 * Holds byte arrays and two BlockCipher keys, all set once by the constructor; only the two keys
 * can be read back.
 */
package welroren.secsignersigg;

/**
 * Container for multiple keys.
 */
class KeyBundle
{
  private byte[] hashBytes;
  private byte[] firstBytes;
  private byte[] secondBytes;
  private byte[] thirdBytes;
  private BlockCipher signKey;
  private BlockCipher encKey;

  /**
   * Parameter order differs from field order: b1 fills hashBytes and b2 fills firstBytes.
   */
  public KeyBundle(byte[] b2, byte[] b1, BlockCipher sk, BlockCipher ek, byte[] b3, byte[] b4)
  {
    firstBytes = b2;
    hashBytes = b1;
    signKey = sk;
    encKey = ek;
    secondBytes = b3;
    thirdBytes = b4;
  }

  public BlockCipher getSignKey()
  {
    return signKey;
  }

  public BlockCipher getEncKey()
  {
    return encKey;
  }
}
