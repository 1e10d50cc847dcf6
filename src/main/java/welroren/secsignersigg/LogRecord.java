/*
 * Contract for a log entry carrying a thread name, message, numeric level, date and flag; Logger
 * and LogFile build, format and queue records only through these accessors.
 */
package welroren.secsignersigg;

import java.util.Date;

abstract interface LogRecord
{
  public abstract void reset();
  
  public abstract void setThreadName(String paraString);
  
  public abstract String getThreadName();
  
  public abstract void setMessage(String paraString);
  
  public abstract String getMessage();
  
  public abstract void setLevel(Integer paraInteger);
  
  public abstract Integer getLevel();
  
  public abstract void setDate(Date paraDate);
  
  public abstract Date getDate();
  
  public abstract boolean isFlag();
  
  public abstract void setFlag(boolean paramBoolean);
}
