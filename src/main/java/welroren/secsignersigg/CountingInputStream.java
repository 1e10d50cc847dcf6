/*
 * Wraps another input stream and counts the bytes delivered through it, so callers can ask for the
 * current offset with getPosition while reading.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;

/**
 * A small wrapper around the standard InputStream that keeps track of the amount of bytes read
 */

class CountingInputStream extends InputStream
{
  private InputStream source     = null;
  private long bytesRead         = 0;
  private long markedPosition    = 0;
  
  public CountingInputStream(InputStream source)
  {
    this.source = source;
  }
  
  @Override
  public int read()  throws IOException
  {
    int result = this.source.read();
    // End of stream returns -1, which is not counted.
    if(result >= 0) ++bytesRead;
    return result;
  }
  
  @Override
  public int read(byte[] b) throws IOException
  {
    int result = this.source.read(b);
    if(result >= 0) bytesRead += result;
    return result;
  }
  
  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    int result = this.source.read(b, off, len);
    if(result >= 0) bytesRead += result;
    return result;
  }
  
  @Override
  public long skip(long len) throws IOException
  {
    long result = this.source.skip(len);
    // The count reported by the source is added, so skipped bytes count as consumed.
    bytesRead += result;
    return result;
  }
  
  @Override
  public synchronized void mark(int read)
  {
    // The count at mark time is saved so that reset can rewind getPosition together with the
    // source stream.
    markedPosition = bytesRead;
    this.source.mark(read);
  }
  
  @Override
  public synchronized void reset() throws IOException
  {
    // The source is reset first; if it throws, the count is left unchanged.
    this.source.reset();
    bytesRead = markedPosition;
  }
  
  public long getPosition()
  {
    return bytesRead;
  }
}
