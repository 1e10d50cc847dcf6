/*
 * Mutable LogRecord holding a message, its level, date, thread name and a flag; setThreadName also
 * tries to read a sequence number out of the thread name.
 */
package welroren.secsignersigg;

import java.util.Date;

class LogEntry
  implements LogRecord
{
  private static final long serialVersionUID = 100001L;
  
  private String threadName = new String("");
  private String message;
  private Integer level;
  
  /**
   * The flag is set by Logger.logForced, and a set flag makes Logger.formatEntry leave out the
   * ERROR or WARNING prefix.
   */
  protected Date date; private Integer sequence; private boolean flag = false;
  



  public LogEntry() {}
  



  /**
   * Sets the sequence to zero; Logger.fillEntry and the LogFile entry builders call this before
   * setThreadName.
   */
  public void reset()
  {
    sequence = new Integer(0);
  }
  

  public Date getDate()
  {
    return date;
  }
  






  public Integer getLevel()
  {
    return level;
  }
  

  public String getMessage()
  {
    return message;
  }
  

  public String getThreadName()
  {
    return threadName;
  }
  

  public void setDate(Date date)
  {
    this.date = date;
  }
  




  public void setLevel(Integer level)
  {
    this.level = level;
  }
  


  public void setMessage(String message)
  {
    this.message = message;
  }
  




  /**
   * The text after the first '-' up to the next '>', or up to the end, is parsed as the sequence;
   * for example 'worker-7' gives 7. Text that is not an integer leaves the sequence unchanged, and
   * a null name throws NullPointerException.
   */
  public void setThreadName(String threadName)
  {
    int index = threadName.indexOf("-");
    if (index != -1)
    {
      int endIndex = threadName.indexOf(">", index+1);
      if (endIndex < 0)
      {
        endIndex = threadName.length();
      }
      String seqString = threadName.substring(index+1, endIndex);
      try
      {
        sequence = new Integer(Integer.parseInt(seqString));
      }
      catch (NumberFormatException nfe)
      {
      }
    }
    this.threadName = threadName;
  }
  



  public boolean isFlag()
  {
    return flag;
  }
  




  public void setFlag(boolean flag)
  {
    this.flag = flag;
  }
}
