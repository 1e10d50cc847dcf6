/*
 * Background thread that gzips one log file into a file whose path has '.gz' appended, then
 * deletes the original. If opening, copying or closing inside the try fails, the error is logged
 * and the method returns from the catch, so the original file is kept. The finally block closes
 * both streams in every case.
 */
package welroren.secsignersigg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

class LogZipper
  extends Thread
{
  private File file;
  
  public LogZipper(File file)
  {
    this.file = file;
  }
  
  @Override
  public void run()
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      Logger.logDebug("Zipping yesterday's log file " + file.getAbsolutePath());
      
      in = new FileInputStream(file);
      out = new GZIPOutputStream(new FileOutputStream(file.getAbsolutePath() + ".gz"));
      StreamUtil.copy(in, out);
      // Closing here flushes the remaining compressed data before the original file is deleted
      // below.
      out.close();
    }
    catch (Exception e)
    {
      Logger.logError("Could not zip yesterday's log file " + file.getAbsolutePath() + ": " + e.getMessage());
      return; } finally {
      if (null != in)
      {
        try {
          in.close();
        }
        catch (IOException e) {
          Logger.logError("Could not close yesterday's log file " + file.getAbsolutePath() + " after zipping it: " + e.getMessage());
        }
      }
      if (null != out)
      {
        try {
          out.close();
        }
        catch (IOException e) {
          Logger.logError("Could not close the zipped yesterday's log file " + file.getAbsolutePath() + ".gz: " + e.getMessage());
        }
      }
    }
    Logger.logDebug("Deleting yesterday's log file " + file.getAbsolutePath() + " since the zipping has finished.");
    file.delete();
  }
}
