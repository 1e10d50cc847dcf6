package welroren.secsignersigg;

class Pkcs11MultiCard extends Pkcs11Card implements MultiSignatureCard
{
  protected Pkcs11MultiCard(Pkcs11Reader r, SmartCard index) throws CardStatusException, SecPkiException
  {
    super(r, index);
  }

  public int getMaxSignatures()
  {
    // no limit on the number of signatures is assumed
    return Integer.MAX_VALUE;
  }

  /**
   * @return A string specifying the signature card.
   */
  @Override
  public String getName()
  {
    return super.getName() + " <multi>";
  }
}
