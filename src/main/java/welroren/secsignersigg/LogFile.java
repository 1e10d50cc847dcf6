/*
 * Writes log records to a file from a daemon background thread. Logger and configure hand records
 * to enqueue, which appends them to a synchronized queue and wakes run. run takes them off with
 * dequeue and passes each to writeEntry, unless logging is disabled or the record carries the log
 * thread's own name. Before each write, rotateIfNewDay checks whether the day of month has changed
 * since fileDate and, with daily rotation on, closes the stream, opens a new dated file and can
 * gzip the old one. stop sets a flag, so run drains the queue, closes the stream and ends.
 */
package welroren.secsignersigg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

class LogFile
  implements Runnable
{
  /**
   * Holds the pending LogRecord objects. It is used only under this object's monitor in enqueue
   * and dequeue, and that monitor is also the one used for wait and notify.
   */
  private LinkedList queue = new LinkedList();
  




  /**
   * Taken from the config. While false, no file is opened and run drops every record. openFile
   * clears it when the file cannot be opened.
   */
  private boolean enabled = false;
  




  /**
   * Base file name; with daily rotation, fileForDay inserts the day number before the last dot.
   */
  private String fileName = new String("log.txt");
  




  private File directory = null;
  





  private boolean dailyRotation = false;
  



  /**
   * When true, a dated file name carries the full eight-digit yyyyMMdd number instead of only the
   * two-digit day of month.
   */
  private boolean fullDateInName = false;
  


  private boolean zipOnRotate = false;
  


  /**
   * Time the current file was opened; rotateIfNewDay compares its day of month with that of the
   * current time.
   */
  private Date fileDate = new Date();
  




  private volatile boolean stopped = false;
  


  private File currentFile;
  


  /**
   * Null until the first open; openFile treats a non-null stream as a reopen after rotation.
   */
  private OutputStream stream = null;
  


  private final String newline = StringUtil.lineSeparator();
  


  /**
   * Header lines keyed by name, written again after the 'continued...' line each time the file is
   * reopened; addHeader replaces any value already stored under the same key.
   */
  private HashMap headers = new HashMap();
  


  private PrintWriter console = null;
  









  /**
   * Order matters here. The console must exist before configure prints its startup line, and the
   * file is opened before the thread starts. While enabled, run therefore never meets a null
   * stream.
   */
  public LogFile(SecSignerSettings config, File logDir)
  {
    try
    {
      // UTF-8 is always available in the JVM; the catch falls back to the platform default
      // encoding only because the checked exception has to be handled.
      console = new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"), true);
    }
    catch (UnsupportedEncodingException uee) {
      console = new PrintWriter(new OutputStreamWriter(System.out), true);
    }
    
    directory = logDir;
    configure(config);
    if (enabled)
    {
      openFile();
    }
    
    Thread thread = new Thread(this);
    // A daemon thread does not keep the JVM running after all other threads have ended.
    thread.setDaemon(true);
    thread.start();
  }
  







  /**
   * With a null config the field defaults stay, directory stays the logDir passed in, and no
   * startup record is created.
   */
  private final void configure(SecSignerSettings config)
  {
    if (config != null)
    {
      enabled = config.isLogFileActive();
      fileName = config.getLogFileName();
      String name = config.getLogDir();
      // A configured directory overrides the logDir given to the constructor.
      if (null != name)
      {
        directory = new File(name);
      }
      dailyRotation = config.isLogFileNameAlter();
      fullDateInName = config.isLogFileNameDate();
      






      zipOnRotate = config.isLogGzip();
      
      LogRecord rec = new LogEntry();
      rec.setLevel(new Integer(60));
      rec.setThreadName(Thread.currentThread().getName());
      rec.setDate(new Date());
      rec.setMessage((enabled ? "L" : "Do not l") + "og messages to '" + directory + 
        "' with level " + 
        config.getLogMaxLogType(20) + " according to " + 
        config.getClass().getName() + "");
      

      // The startup record is printed to the console at once. It reaches the file later, through
      // the queue, and only if logging is enabled.
      console.println(Logger.formatEntry(rec));
      enqueue(rec);
    }
  }
  






  public void addHeader(String key, String value)
  {
    headers.put(key, value);
  }
  




  /**
   * Picks the target file, opens it and writes the opening records. On the first call stream is
   * null, so the file is opened in append mode and gets the START entry. On a reopen after
   * rotation the file is truncated and gets a 'continued...' line and every header. The version
   * entry is written on every open. If opening fails, enabled is cleared and nothing is written.
   */
  private final void openFile()
  {
    boolean isContinued = stream != null;
    
    if (dailyRotation)
    {

      currentFile = currentDatedFile();
      // fileDate is reset before writeEntry is called below, so the rotateIfNewDay inside
      // writeEntry sees the same day and does not reopen the file a second time.
      fileDate = new Date();
    }
    else
    {
      currentFile = new File(directory, fileName); }
    

    // A file with the same name whose last change was on an earlier day is deleted first, so it is
    // not appended to.
    deleteIfStale(currentFile);
    try
    {
      stream = new FileOutputStream(currentFile.getAbsolutePath(), 
        isContinued == false);
      
      if (stream == null)
      {
        throw new IOException("problems opening logfile " + currentFile
          .getAbsolutePath());
      }
      
      if (isContinued)
      {
        byte[] buffer;
        try
        {
          buffer = (Logger.formatDate(new Date()) + 
            " continued..." + newline)
            .getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
          buffer = (Logger.formatDate(new Date()) + 
            " continued..." + newline)
            .getBytes();
        }
        stream.write(buffer);
        
        if (null != headers)
        {




          Set keys = headers.keySet();
          String licKey = "secPKILicence";
          
          // The licence header is written last, after all other headers.
          for (Iterator keysIter = keys.iterator(); keysIter.hasNext();)
          {
            String key = (String)keysIter.next();
            // A case-insensitive match is kept in licKey, so the lookup after the loop uses the
            // key's exact spelling.
            if (key.equalsIgnoreCase(licKey))
            {
              licKey = key;

            }
            else
            {

              String val = (String)headers.get(key);
              try
              {
                buffer = (Logger.formatDate(new Date()) + 
                  val + newline).getBytes("UTF-8");
              }
              catch (UnsupportedEncodingException uee)
              {
                buffer = (Logger.formatDate(new Date()) + 
                  val + newline).getBytes();
              }
              stream.write(buffer);
            }
          }
          String val = (String)headers.get(licKey);
          try
          {
            buffer = (Logger.formatDate(new Date()) + 
              val + newline).getBytes("UTF-8");
          }
          catch (UnsupportedEncodingException uee)
          {
            buffer = (Logger.formatDate(new Date()) + 
              val + newline).getBytes();
          }
          stream.write(buffer);
        }
      }
      
      System.out.println("open logfile " + currentFile.getAbsolutePath());
    }
    catch (IOException ioe)
    {
      enabled = false;
      System.err.println("Problems opening logfile " + currentFile
        .getAbsolutePath() + ": " + ioe.getMessage());
      return;
    }
    
    boolean entryWritten;
    if (isContinued)
    {
      entryWritten = true;
    }
    else
    {
      entryWritten = false;
    }
    
    if (!entryWritten)
    {
      LogRecord rec = createStartEntry();
      writeEntry(rec);
    }
    
    LogRecord rec = createVersionEntry();
    writeEntry(rec);
  }
  






  /**
   * Level 20 is the same as Logger's default info level; reset zeroes the sequence before
   * setThreadName may parse a new one.
   */
  private static LogRecord createStartEntry()
  {
    LogRecord rec = new LogEntry();
    rec.reset();
    rec.setThreadName(Thread.currentThread().getName());
    rec.setMessage("**************** START LOGGING ****************");
    rec.setLevel(new Integer(20));
    rec.setDate(new Date());
    
    return rec;
  }
  





  private static LogRecord createVersionEntry()
  {
    LogRecord rec = new LogEntry();
    rec.reset();
    rec.setThreadName(Thread.currentThread().getName());
    rec.setMessage("Java version is " + System.getProperty("java.version"));
    rec.setLevel(new Integer(20));
    rec.setDate(new Date());
    


    return rec;
  }
  








  /**
   * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The file is kept only when it was
   * last modified on today's calendar date and is deleted otherwise. A file that does not exist is
   * left alone.
   */
  protected void deleteIfStale(File file)
  {
    if (file.exists())
    {
      Calendar actualDate = Calendar.getInstance();
      actualDate.setTime(new Date());
      Calendar lastModifiedDate = Calendar.getInstance();
      lastModifiedDate.setTime(new Date(file.lastModified()));
      boolean delete;
      if ((actualDate.get(1) == lastModifiedDate
        .get(1)) && 
        (actualDate.get(2) == lastModifiedDate
        .get(2)) && 
        (actualDate.get(5) == lastModifiedDate
        .get(5)))
      {
        delete = true;
      }
      else
      {
        delete = false;
      }
      if (!delete)
      {
        file.delete();
      }
    }
  }
  




  /**
   * notify wakes the one run thread that may be waiting in dequeue.
   */
  protected synchronized void enqueue(LogRecord rec)
  {
    queue.addLast(rec);
    notify();
  }
  




  /**
   * Blocks until a record arrives. It returns null only when the queue is empty and stopped is
   * set, so records queued before stop are still written. An interrupt is printed and the wait
   * resumes.
   */
  private final synchronized LogEntry dequeue()
  {
    while (queue.isEmpty())
    {
      if (stopped)
      {
        return null;
      }
      


      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
        System.out.println("InterruptedException by wait() in removefirst of LogMgr");
      }
    }
    

    // Every queued record must be a LogEntry or this cast throws; configure, logEntry and
    // logForced all create LogEntry objects.
    return (LogEntry)queue.removeFirst();
  }
  







  /**
   * Called from run and from openFile. Each record is formatted with Logger.formatEntry, followed
   * by a line separator, encoded as UTF-8, then written and flushed at once. A write error is
   * printed to stderr and that record is lost.
   */
  private final void writeEntry(LogRecord rec)
  {
    rotateIfNewDay();
    byte[] buffer;
    try
    {
      buffer = (Logger.formatEntry(rec) + newline).getBytes("UTF-8");
    } catch (UnsupportedEncodingException uee) {
      buffer = (Logger.formatEntry(rec) + newline).getBytes();
    }
    
    try
    {
      stream.write(buffer);
      stream.flush();
    }
    catch (IOException ioe)
    {
      System.err.println("Error writing to log file: " + ioe.getMessage());
    }
  }
  




  private final void rotateIfNewDay()
  {
    Calendar actualDate = Calendar.getInstance();
    actualDate.setTime(fileDate);
    Calendar logFileDate = Calendar.getInstance();
    logFileDate.setTime(new Date());
    // Only the day of month (Calendar field 5) of fileDate and of the current time is compared.
    // For example, a file opened on day 3 is rotated by the first record written on day 4 when
    // dailyRotation is on.
    if ((dailyRotation) && (actualDate.get(5) != logFileDate
      .get(5)))
    {



      // Captured before openFile replaces currentFile, so the zipper gets the old file.
      File yesterdayFile = currentFile;
      

      closeStream();
      openFile();
      if (zipOnRotate)
      {


        // Zipping runs on its own thread, so the log thread keeps writing in the meantime.
        LogZipper z = new LogZipper(yesterdayFile);
        z.start();
      }
    }
  }
  




  /**
   * notifyAll wakes run if it is waiting in dequeue; run then drains the queue, closes the stream
   * and ends.
   */
  protected synchronized void stop()
  {
    stopped = true;
    notifyAll();
  }
  




  private final void closeStream()
  {
    if (stream != null)
    {
      try
      {
        stream.flush();
        stream.close();
      }
      catch (IOException e)
      {
        System.err.println("Error closing the log file: " + e.getMessage());
      }
    }
  }
  




  /**
   * With fullDateInName off, substring(6) of the yyyyMMdd text keeps only the two day digits, so
   * day 7 becomes 7 and fileForDay pads it to '07'. With it on, the whole eight-digit number is
   * used.
   */
  private final File currentDatedFile()
  {
    DateFormat df = new SimpleDateFormat("yyyyMMdd");
    String nowString = df.format(new Date());
    
    int unique = 0;
    if (fullDateInName)
    {
      unique = new Integer(nowString).intValue();
    }
    else
    {
      unique = new Integer(nowString.substring(6))
        .intValue();
    }
    return fileForDay(unique);
  }
  











  /**
   * Inserts the day number before the last dot of fileName, or appends it when there is no dot.
   * For example, 'log.txt' with day 7 gives 'log07.txt', and 'log' gives 'log07'. Values below 10
   * get a leading zero, and a null fileName throws NullPointerException.
   */
  protected File fileForDay(int day)
  {
    if (fileName == null)
    {
      throw new NullPointerException("log filename is null");
    }
    
    String dayStr = Integer.toString(day);
    if (dayStr.length() < 2)
    {
      dayStr = "0" + dayStr;
    }
    
    String name = new String(fileName);
    int index = name.lastIndexOf(".");
    String prefix = name.substring(index + 1);
    if (index == -1)
    {
      name = name + dayStr;
    }
    else
    {
      name = name.substring(0, index) + dayStr + "." + prefix;
    }
    



    return new File(directory, name);
  }
  




  /**
   * The comparison is by thread name, so run also skips any record made on another thread that has
   * the same name as the log thread.
   */
  protected boolean isOwnThread(LogEntry entry)
  {
    return Thread.currentThread().getName().equals(entry.getThreadName());
  }
  


  public void run()
  {
    while (true)
    {
      LogEntry entry = dequeue();
      if (entry == null)
      {
        break;
      }
      // While logging is disabled, records are still taken off the queue and dropped, so the queue
      // does not keep growing.
      if ((!isOwnThread(entry)) && (enabled))
      {
        writeEntry(entry);
      }
    }
    // Reached only after stop has been called and the queue is empty.
    closeStream();
    System.out.println("Logging stopped");
  }
}
