package welroren.secsignersigg;

import java.text.ParseException;

class PolicyMappings extends CertExtension
{
  Asn1Collection mappings;
  
  /**
   * PolicyMappings; the mappings are only checked, the raw sequence is kept.
   * @param oid ASN1ObjectIdentifier
   */
  public PolicyMappings(ASN1ObjectIdentifier oid, boolean isCritical, AsnObject value) throws ParseException
  {
    ASN1ObjectIdentifier issuerDomainPolicy;
    ASN1ObjectIdentifier subjectDomainPolicy;
    super.oid       = oid;
    super.critical  = isCritical;
    super.value2    = value;
    this.mappings = (Asn1Collection) value;
    for(int i=0; i < mappings.size(); i++)
    {
      Asn1Collection mapping = (Asn1Collection)mappings.getElement(i);
      issuerDomainPolicy = (ASN1ObjectIdentifier)mapping.getElement(0);
      if(mapping.size() > 1)
      {
        mapping = (Asn1Collection) mapping.getElement(1);
        for(int j=0; j < mapping.size(); j++)
        {
          subjectDomainPolicy = (ASN1ObjectIdentifier)((Asn1Collection)mapping.getElement(j)).getElement(0);
        }
      }
    }
  }
  @Override
  public String format3(String indent, boolean fNewline) throws ParseException
  {
    return this.mappings.format3(indent, fNewline);
  }
}
