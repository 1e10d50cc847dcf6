package welroren.smartcard;

/**
 * An alert interface notified when a smartcard access failed because of a removed smartcard.
 */
public interface SmartCardRemovalListener {

  /**
   * Method to be called when some failure occured that points on a removed smartcard.
   */
  public void smartCardRemoved();
}
