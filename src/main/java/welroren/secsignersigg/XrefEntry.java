/*
 * Holds an object's address in one of two forms: a plain number, which can be marked free, or a
 * containing stream's number plus an index, marked compressed. Each getter throws
 * IllegalStateException when called on the other form.
 */
package welroren.secsignersigg;

/**
 * An PDF xref address object.
 *
 */
class XrefEntry
{

  private int number;
  private int streamNumber, streamIndex;
  private boolean compressed, free;


  public XrefEntry(int number)
  {
    this.number = number;

    compressed = false;
  }

  public XrefEntry(int number, boolean free)
  {
    this.number = number;
    this.free = free;

    compressed = false;
  }

  /**
   * Told apart from the (int, boolean) constructor only by its second argument's type.
   */
  public XrefEntry(int streamNumber, int streamIndex)
  {
    this.streamNumber = streamNumber;
    this.streamIndex = streamIndex;

    compressed = true;
  }


  public boolean isCompressed()
  {
    return compressed;
  }

  public boolean isFree()
  {
    return free;
  }


  public int getNumber()
  {
    if (compressed)
      throw new IllegalStateException("This is a compressed object's address!");

    return number;
  }

  public int getStreamNumber()
  {
    if (!compressed)
      throw new IllegalStateException("This is a uncompressed object's address!");

    return streamNumber;
  }

  public int getStreamIndex()
  {
    if (!compressed)
      throw new IllegalStateException("This is a uncompressed object's address!");

    return streamIndex;
  }


  @Override
  public String toString()
  {
    // A compressed entry never sets number, so it prints as 0.
    return String.valueOf(number);
  }
}
