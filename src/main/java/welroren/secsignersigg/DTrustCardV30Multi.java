package welroren.secsignersigg;

class DTrustCardV30Multi
  extends DTrustCardV30
  implements MultiSignatureCard
{
  protected DTrustCardV30Multi(SmartCard card) throws CardStatusException,SecPkiException {
    super(card);
  }
  
	/**
	 * The count is unbounded; Integer.MAX_VALUE stands in for no limit on how many signatures one
	 * PIN verification allows.
	 */
	public int getMaxSignatures() 
  {
    return Integer.MAX_VALUE;
	}
	
  /**
   * Liefert den Namen fuer das Token.
   * @return Der Name fuer das Token
   */
  @Override
  public String getName()
  {
    return "D-Trust card V3.0 Multi";
  }
	
}
