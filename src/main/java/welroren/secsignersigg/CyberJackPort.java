/*
 * Implements the CtApi calls init, data and close by forwarding them to an IPC client opened under
 * the given name. Each call logs any client failure and rethrows it as an IOException, so callers
 * handle a single exception type. data sends the command with its address bytes, then copies the
 * reply into the caller's buffer and returns its length.
 */
package welroren.secsignersigg;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import rsct.cjipc.CyberJackIpClient;
import rsct.cjipc.DataForReader;
import rsct.cjipc.ICyberJackLogListener;

import welroren.smartcard.ctapi.CtApi;

/**
 * CT-API access to Reiner SCT cyberJack readers over IPC.
 */
class CyberJackPort extends CtApi
{

  private CyberJackIpClient ipClient;

  public CyberJackPort(String name) throws IOException, ParserConfigurationException, SAXException
  {
    ipClient = new CyberJackIpClient(name, new LogListener());
    ipClient.setTimeOut(120000);
  }

  @Override
  public int init(int ctn, int pn) throws IOException
  {

    try
    {
      // Once the client init returns, 0 is returned as the CtApi success code.
      ipClient.init(ctn);

      return 0;

    }
    catch (Exception e)
    {
      Logger.logException(e);
      throw new IOException("cyberJack IPC init failed: " + e);
    }


  }

  @Override
  public int data(int ctn, byte dad, byte sad, int bLen, byte[] command, int cLen, byte[] result) throws IOException
  {

    DataForReader dfr = new DataForReader();
    dfr.command = command;
    dfr.dad = dad;
    dfr.sad = sad;

    try
    {
      ipClient.data(dfr);
    }
    catch (Exception e)
    {
      Logger.logException(e);
      throw new IOException("cyberJack IPC data failed: " + e);
    }

    // A null response is treated as a failure, not as an empty reply.
    if (null == dfr.response)
    {
      throw new IOException("cyberJack IPC data returned a null response.");
    }

    int l = dfr.response.length;

    // The reply must fit in result. For example, a 300-byte response against a 258-byte buffer
    // throws, while a 2-byte response is copied to the start of the buffer, 2 is returned, and the
    // rest of the buffer is untouched.
    if (l > result.length)
    {
      throw new IOException("cyberJack IPC data returned a response of " + l + "bytes, but the buffer only has " + result.length
          + " bytes.");
    }

    System.arraycopy(dfr.response, 0, result, 0, l);
    
    return l;

  }

  @Override
  public int close(int ctn) throws IOException
  {
    try
    {
      ipClient.close();

      return 0;

    }
    catch (Exception e)
    {
      Logger.logException(e);
      throw new IOException("cyberJack IPC close failed: " + e);
    }
  }

  /**
   * Routes the IPC client's log messages to Logger at level 60, with a fixed prefix.
   */
  class LogListener implements ICyberJackLogListener
  {
    @Override
    public void writeLogMessage(String s)
    {
      Logger.log("cyberjackIP: " + s, 60);
    }
  }
}
