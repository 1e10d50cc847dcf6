package welroren.secsignersigg;

/**
 * Dieses Objekt repraesentiert eine D-Trust Card V3.1
 * mit Batchverify
 */
class DTrustCardV31Batch
  extends DTrustCardV31
  implements MultiSignatureCard
{
  /**
   * Counts the PSO commands since the last prepareSign or verifyPinWithPrompt; both of them reset
   * it.
   */
  private int signCount = 0;
  
  /**
   * Erzeugt ein neues Objekt das eine D-Trust Card V3.1 repraesentiert.
   * @param card SmartCard Instanz fuer die Interaktion mit der Karte
   */
  protected DTrustCardV31Batch (SmartCard card) throws CardStatusException,SecPkiException {
    super(card);
  }
  
  /**
   * Setzt den Signaturzaehler zurueck und bereitet das Signieren vor.
   * @param oid an die Basisklasse weitergereichte Daten
   *
   * @throws CardStatusException bei Fehlern die direkt mit der Karte zusammenhaengen
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  public void prepareSign(byte[] oid)
  throws CardStatusException,SecPkiException
  {
    // The reset happens before the base class runs, so the counter is already 0 even if the base
    // call throws.
    signCount = 0;
    super.prepareSign(oid);
  }

  /**
   * Verifiziert den Pin und setzt den Zaehler auf 0 zurueck.
   * @throws CardStatusException bei Fehlern die direkt mit der Karte zusammenhaengen
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  public void verifyPinWithPrompt(PinCallback clb) 
  throws CardStatusException,SecPkiException
  {
    signCount = 0;
    super.verifyPinWithPrompt(clb);
  }

  /**
   * Sendet ein PSO Kommando an die Karte; hoechstens 100 Mal pro Prepare/verify.
   *
   * @param data der zu signierte Hash
   * @param pso PSO-Variante
   * @param oldStyle Schalter fuer die Kommandovariante
   * @param keyPath PKCS#15 Objekt-Pfad des Schluessels
   * @param keyRef MF-File Schluesselreferenz des Schluessels
   *
   * @return die Signatur
   *
   * @throws CardStatusException bei Fehlern die direkt mit der Karte zusammenhaengen
   * @throws SecPkiException bei Fehlern die nicht direkt mit der Karte zusammenhaengen
   */
  @Override
  protected byte[] sendPsoCommand(byte[] data, int pso, boolean oldStyle, 
                                  ObjectPath keyPath, int keyRef)
  throws CardStatusException,SecPkiException
  {
    // The limit is checked before counting, so exactly 100 commands go through. The counter also
    // goes up when the card then rejects the command.
    if (signCount >= 100) {
      throw new SecPkiException(BilingualStrings.formatMessage(
                                  12000014, "100"));
    }
    signCount++;
    byte[] b =  super.sendPsoCommand(data, pso, oldStyle, keyPath, keyRef);
    return b;
  }
  
  /**
   * Liefert die Zahl der Signaturen die mit einem Prepare/verify bestimmt
   * sind.
   * @return die Zahl der Signaturen
   */
	public int getMaxSignatures() 
  {
    // The limit of 100 appears in three places in this class: the check, the error message and
    // this result. Keep all three the same.
    return 100 - signCount;
	}	

  /**
   * Liefert den Namen fuer das Token.
   * @return Der Name fuer das Token
   */
  @Override
  public String getName()
  {
   return "D-Trust card V3.1 Batch";
  }
  
}
