package welroren.secsignersigg;

import java.text.ParseException;

/**
 * Extension mit einem booleschen Wert.
 */
class BooleanCertExtension extends CertExtension
{
    private boolean flag;

    public BooleanCertExtension(
        ASN1ObjectIdentifier oid, boolean critical, AsnObject value)
        throws ParseException
    {
        // The fields come from CertExtension, which has no constructor that takes them, so they
        // are set one by one here.
        this.oid = oid;
        this.critical = critical;
        this.value2 = value;
        // value must be an AsnBoolean; any other type fails with a ClassCastException.
        this.flag = ((AsnBoolean)value).isTrue();
    }

    /**
     * Always returns a new identifier built from oid0_2_262_1_10_12_0, even if this extension was created
     * for oid0_2_262_1_10_12; encoding still uses the stored oid.
     */
    @Override
    public ASN1ObjectIdentifier getOid()
    {
        return new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_2_262_1_10_12_0);
    }

    /**
     * Returns the boolean value of this extension.
     * 
     * @return the boolean value of this extension.
     */
    public boolean getFlag()
    {
        return flag;
    }

    /**
     * @see welroren.secsignersigg.AsnObject#format3(String pad, boolean withSpaces)
     */
    @Override
    public String format3(String pad, boolean withSpaces) throws ParseException
    {
        StringBuffer buffer = new StringBuffer();
        
        if (withSpaces)
        {
            buffer.append(pad);       
        }
        
        // Only the flag is printed, without the OID or criticality.
        buffer.append(flag);
        
        return buffer.toString();
    }
}
