package welroren.secsignersigg;

import java.text.ParseException;

class CertificatePolicies extends CertExtension
{
  Asn1Collection policies;
  
  /**
   * Certificate policies extension (2.5.29.32); the policies and their qualifier ids are only
   * checked, the raw sequence is kept.
   * @param oid ASN1ObjectIdentifier
   */
  public CertificatePolicies(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    ASN1ObjectIdentifier policyIdentifier;
    ASN1ObjectIdentifier qualifierId;
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    this.policies = (Asn1Collection) value;
    for(int i=0; i < policies.size(); i++)
    {
      Asn1Collection policy = (Asn1Collection)policies.getElement(i);
      policyIdentifier = (ASN1ObjectIdentifier)policy.getElement(0);
      if(policy.size() > 1)
      {
        policy = (Asn1Collection) policy.getElement(1);
        for(int j=0; j < policy.size(); j++)
        {
          qualifierId = (ASN1ObjectIdentifier)((Asn1Collection)policy.getElement(j)).getElement(0);
        }
      }
    }
  }
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    return this.policies.format3(indent, fNewline);
  }
}
