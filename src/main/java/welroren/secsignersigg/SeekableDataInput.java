package welroren.secsignersigg;

import java.io.DataInput;
import java.io.IOException;

/**
 * Adds random access to DataInput; positions are absolute byte offsets from the start of the data.
 */
interface SeekableDataInput extends DataInput {
  /**
   * Move the pointer to the given absolute position.
   * 
   * @param pos
   *          position to move the file pointer to
   * @exception IOException
   *              if some I/O error occurs in the file
   */
  void seek(long pos) throws IOException;

  /**
   * Return the current absolute file pointer position.
   * 
   * @return the current file pointer position
   */
  long getFilePointer() throws IOException;

  /**
   * Return the overall length of the file.
   * 
   * @return the length of the file
   */
  long length() throws IOException;
}
