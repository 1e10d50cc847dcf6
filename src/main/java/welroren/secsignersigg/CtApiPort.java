package welroren.secsignersigg;

/**
 * CT-API port for Reiner SCT cyberJack readers reached over IPC.
 */
final class CtApiPort extends ReinerCyberJackReader
{

  public CtApiPort(CardTransmitter p, CyberJackPort ctApi, int l) throws SecPkiException
  {
    super(p, ctApi, l);
  }

  @Override
  public String getCardInfo()
  {
    // Describes the port by its number and the reader details from the superclass.
    return "CT-API Port" + getCtn() + " " + "Reiner SCT cyberJack IPC" + " " + getVersionInfo();
  }

}
