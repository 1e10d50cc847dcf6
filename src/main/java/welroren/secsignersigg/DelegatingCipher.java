/*
 * Adapts a PcscReader to ByteTransform: each transform call runs the reader's controlMct with the
 * same input and offset.
 */
package welroren.secsignersigg;

/**
 * Wrapper for MCT.
 */
class DelegatingCipher implements ByteTransform
{
  private PcscReader delegate;

  protected DelegatingCipher(PcscReader p)
  {
    this.delegate = p;
  }

  public byte[] transform(byte[] input, byte offset) throws SecPkiException
  {
    return delegate.controlMct(input, offset);
  }
}
