/*
 * Process-wide logger kept in a static instance. Static helpers such as logInfo and logError go
 * through getInstance, which on first use creates a default instance with no settings and level
 * 20. logEntry keeps a message only when its level is at most maxLevel. A kept message is printed
 * to standard output at once and enqueued to a LogFile, whose thread writes it to disk. Creating a
 * new Logger closes and replaces the previous instance, and close and shutdown stop the file
 * thread and clear the instance.
 */
package welroren.secsignersigg;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

class Logger
{
  private PrintWriter writer;
  private LogFile fileLog = null;
  



  /**
   * Lower numbers are more severe: 0 error, 10 warning, 20 info, 40 debug, 50 trace and 60
   * verbose. A message is kept when its level is at most this value.
   */
  private int maxLevel = 20;
  

  private SecSignerSettings config = null;
  
  private static volatile Logger instance = null;
  





  public static synchronized Logger getInstance()
  {
    if (null == instance)
    {

      System.out.println("Automatically creating a log object.");
      instance = new Logger((SecSignerSettings)null, null, 20);
    }
    
    return instance;
  }
  








  public Logger(SecSignerSettings settings, File logDir, int logMaxLevel)
  {
    try
    {
      writer = new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"), true);
    }
    catch (UnsupportedEncodingException uee) {
      writer = new PrintWriter(new OutputStreamWriter(System.out), true);
    }
    
    config = settings;
    applyConfig(config, logMaxLevel);
    
    fileLog = new LogFile(config, logDir);
    synchronized (getClass())
    {
      if (instance != null)
      {
        // logInfo goes through getInstance, which still returns the old instance here, so this
        // line is logged by the logger that is about to be closed.
        logInfo("Closing this log object, because a new log object is being started.");
        

        // close stops the old logger's file thread and sets instance to null; instance is then set
        // to this logger.
        instance.close();
      }
      
      instance = this;
    }
  }
  








  /**
   * The header is stored in the LogFile, so it is written again at the top of each file reopened
   * after rotation. logForced writes the change whatever the level is.
   */
  public void setMaxLevel(int newMaxLevel, boolean showInLog)
  {
    maxLevel = newMaxLevel;
    fileLog.addHeader("maxLogType", " maxLogType=" + maxLevel);
    
    if (showInLog)
    {

      logForced("maxLogType=" + maxLevel, newMaxLevel);
    }
  }
  



  public int getMaxLevel()
  {
    return maxLevel;
  }
  







  /**
   * With null settings, maxLevel stays at 20 whatever defaultMax is.
   */
  private final void applyConfig(SecSignerSettings config, int defaultMax)
  {
    if (config != null)
    {
      maxLevel = config.getLogMaxLogType(defaultMax);
    }
  }
  




  /**
   * Gives day.month.year hours:minutes:seconds:milliseconds. A new SimpleDateFormat is made on
   * every call, so no instance is shared between the threads that log. On any exception, the
   * date's own toString is returned instead.
   */
  protected static String formatDate(Date date)
  {
    try
    {
      return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS")
        .format(date);
    } catch (Exception nsee) {
      log("SimpleDateFormat: " + nsee.getMessage(), 0);
    }
    return date.toString();
  }
  










  /**
   * Stamps the record with the calling thread's name and the current time.
   */
  protected void fillEntry(LogRecord rec, Integer logType, String msg)
  {
    rec.reset();
    
    rec.setThreadName(Thread.currentThread().getName());
    rec.setMessage(msg);
    rec.setLevel(logType);
    rec.setDate(new Date());
  }
  




  public static void log(String msg, int logType)
  {
    getInstance().logEntry(msg, logType);
  }
  




  public static void logDefault(String msg)
  {
    getInstance().logEntry(msg, 20);
  }
  




  public static void logError(String msg)
  {
    msg = appendVersion(msg);
    getInstance().logEntry(msg, 0);
  }
  




  public static void logWarning(String msg)
  {
    getInstance().logEntry(msg, 10);
  }
  




  public static void logInfo(String msg)
  {
    getInstance().logEntry(msg, 20);
  }
  




  public static void logDebug(String msg)
  {
    getInstance().logEntry(msg, 40);
  }
  




  public static void logTrace(String msg)
  {
    getInstance().logEntry(msg, 50);
  }
  




  public static void logVerbose(String msg)
  {
    getInstance().logEntry(msg, 60);
  }
  




  protected static String appendVersion(String msg)
  {
    String append = " (Version " + VersionInfo.getVersion() + ")";
    
    return msg + append;
  }
  






  /**
   * Returns the formatted line, or null when the level is above maxLevel and nothing is logged.
   * For example, with maxLevel 20, logDebug at 40 returns null, while logWarning at 10 is printed
   * with a 'WARNING: ' prefix.
   */
  public String logEntry(String msg, int logType)
  {
    String formatMsg = null;
    
    if (logType <= maxLevel)
    {
      LogRecord rec = new LogEntry();
      fillEntry(rec, new Integer(logType), msg);
      rec.setLevel(new Integer(logType));
      



      formatMsg = formatEntry(rec);
      
      writer.println(formatMsg);
      

      if (fileLog != null)
      {
        fileLog.enqueue(rec);
      }
    }
    return formatMsg;
  }
  




  /**
   * Ignores maxLevel and sets the flag, so formatEntry adds no ERROR or WARNING prefix.
   */
  public void logForced(String msg, int logType)
  {
    String formatMsg = null;
    LogRecord rec = new LogEntry();
    fillEntry(rec, new Integer(logType), msg);
    rec.setLevel(new Integer(logType));
    rec.setFlag(true);
    

    formatMsg = formatEntry(rec);
    
    writer.println(formatMsg);
    

    if (fileLog != null)
    {
      fileLog.enqueue(rec);
    }
  }
  




  /**
   * Builds 'date thread: ', then 'ERROR: ' or 'WARNING: ' for unflagged records of level 0 or 10,
   * then the message with its HTML entities unescaped. Other levels get no prefix, and an
   * unflagged record must have a non-null level.
   */
  protected static String formatEntry(LogRecord rec)
  {
    String pre = new String(formatDate(rec.getDate()) + " " + 
      rec.getThreadName() + ": ");
    
    if (!rec.isFlag())
    {

      switch (rec.getLevel().intValue())
      {
      case 0: 
        pre = pre + "ERROR: ";
        break;
      case 10: 
        pre = pre + "WARNING: ";
      }
    }
    return pre + StringUtil.unescapeHtml(rec.getMessage());
  }
  





  /**
   * Logged at level 20, so it is dropped when maxLevel is below 20. For a CodedException, its
   * details go on their own line between the exception text and the stack trace.
   */
  public static void logException(Throwable t)
  {
    CharArrayWriter writer = new CharArrayWriter();
    t.printStackTrace(new PrintWriter(writer));
    if ((t instanceof CodedException))
    {
      logDefault(t + "\n" + 
        ((CodedException)t).getDetails() + "\n" + 
        writer.toString());
    }
    else
    {
      logDefault(t + " " + writer.toString());
    }
  }
  




  public static void logExceptionWithMessage(Throwable t, String message)
  {
    CharArrayWriter writer = new CharArrayWriter();
    t.printStackTrace(new PrintWriter(writer));
    if ((t instanceof CodedException))
    {
      logDefault(message + "\n" + 
        ((CodedException)t).getDetails() + "\n" + 
        writer.toString());
    }
    else
    {
      logDefault(message + " " + writer.toString());
    }
  }
  




  /**
   * After close, the next static log call makes getInstance build a fresh default logger.
   */
  public void close()
  {
    if (fileLog != null)
    {
      fileLog.stop();
    }
    
    fileLog = null;
    config = null;
    
    synchronized (getClass())
    {
      instance = null;
    }
  }
  




  public static synchronized void shutdown()
  {
    if (instance != null)
    {
      instance.close();
    }
    
    instance = null;
  }
}
