package welroren.secsignersigg;

/**
 * Dieses Objekt repraesentiert eine D-Trust Card V3.1/V3.4 Multi.
 */
class DTrustCardV31Multi
  extends DTrustCardV31
  implements MultiSignatureCard
{
  /**
   * Erzeugt ein neues Objekt das eine D-Trust Card V3.1 repraesentiert.
   * @param card SmartCard Instanz fuer die Interaktion mit der Karte
   */
  protected DTrustCardV31Multi(SmartCard card) throws CardStatusException,SecPkiException {
    super(card);
  }
  
  /**
   * Liefert die Zahl der Signaturen die mit einem Prepare/verify bestimmt
   * sind.
   * @return die Zahl der Signaturen
   */
	public int getMaxSignatures() 
  {
    // No per-verification limit applies to this card, so Integer.MAX_VALUE is returned as an
    // unbounded count.
    return Integer.MAX_VALUE;
	}

  /**
   * Liefert den Namen fuer das Token.
   * @return Der Name fuer das Token
   */
  @Override
  public String getName()
  {
   return "D-Trust card V3.1/V3.4 Multi";
  }
}
