/*
 * Holds a Pcsc instance, a long handle and the reader names given to the constructor, for callers
 * to read back without change.
 */
package welroren.secsignersigg;

import welroren.smartcard.pcsc.Pcsc;

/**
 * Storage for multiple readers.
 */
class CardReaderInfo
{
  private Pcsc pcsc;
  private long handle;
  private String[] readerNames;

  public CardReaderInfo(Pcsc ps, long h, String[] ns)
  {
    pcsc = ps;
    handle = h;
    readerNames = ns;
  }

  public boolean hasReaders()
  {
    return readerNames != null && readerNames.length > 0;
  }

  /**
   * Assumes readerNames is non-null; hasReaders tests that first.
   */
  public int getReaderCount()
  {
    return readerNames.length;
  }

  public String[] getReaderNames()
  {
    return readerNames;
  }

  public long getHandle()
  {
    return handle;
  }

  public Pcsc getPcsc()
  {
    return pcsc;
  }

}
