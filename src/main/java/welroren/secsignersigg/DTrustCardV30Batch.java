package welroren.secsignersigg;

class DTrustCardV30Batch
  extends DTrustCardV30
  implements MultiSignatureCard
{
  /**
   * Number of PSO commands since the last prepareSign or PIN verification; both of them reset it
   * to 0.
   */
  private int signCount = 0;
  
  protected DTrustCardV30Batch(SmartCard card) throws CardStatusException,SecPkiException {
    super(card);
  }

  @Override
  public void prepareSign(byte[] oid)
  throws CardStatusException, SecPkiException
  {
    signCount = 0;
    super.prepareSign(oid);
  }

  @Override
  public void verifyPinWithPrompt(PinCallback clb)
  throws CardStatusException,SecPkiException
  {
    signCount = 0;
    super.verifyPinWithPrompt(clb);
  }

  @Override
  protected byte[] sendPsoCommand(byte[] data, int pso, boolean oldStyle, 
                                  ObjectPath keyPath, int keyRef)
  throws CardStatusException,SecPkiException
  {
    // Refuses a 101st PSO command before it reaches the card; the counter only goes up when the
    // command is allowed.
    if (signCount >= 100) {
      throw new SecPkiException(BilingualStrings.formatMessage(
                                  12000014, "100"));
    }
    signCount++;
    return super.sendPsoCommand(data, pso, oldStyle, keyPath, keyRef);
  }
  
  /**
   * Liefert die Zahl der Signaturen die mit einem Prepare/verify bestimmt
   * sind.
   * @return die Zahl der Signaturen
   */
	public int getMaxSignatures() 
  {
    // Gives the signatures left in the current batch; for example, 100 after a reset and 0 after
    // 100 signatures.
    return 100 - signCount;
	}

  /**
   * Liefert den Namen fuer das Token.
   * @return Der Name fuer das Token
   */
  @Override
  public String getName()
  {
   return "D-Trust card V3.0 Batch";
  }
}
