package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * The IssuerAndSerialNumber:
 * <pre>
IssuerAndSerialNumber ::= SEQUENCE {
    issuer     Name ;
    serialNumber     CertificateSerialNumber }
 * </pre>
 * It has to be a proper sequence container.
 * 
 */
class IssuerAndSerial extends AsnObject implements Asn1Marker
{
	private Asn1Collection sequence;
	
	protected X500Name issuer;
	protected BigInteger serialNumber;
	
	/**
	 * This is true while the fields have not yet been decoded from the parsed sequence. The
	 * getters decode on first use.
	 */
	private boolean pending;
	
	protected IssuerAndSerial(X500Name issuer, BigInteger serialNumber) throws ParseException
	{
		this.sequence = new Asn1Collection(true);
		this.issuer = issuer;
		this.serialNumber = serialNumber;
		this.sequence.addElement(this.issuer);
		this.sequence.addElement(new AsnInteger(this.serialNumber));
		this.pending = false;
	}

	/**
	 * The constructor does not decode, so a malformed sequence surfaces only when getIssuer or
	 * getSerialNumber is first called.
	 */
	protected IssuerAndSerial(Asn1Collection sequence) throws ParseException
	{
		this.sequence = sequence;
		this.pending = true;
	}
	
	private final void decode() throws ParseException
	{
		this.issuer = new X500Name((Asn1Collection)this.sequence.getElement(0));
		this.serialNumber = ((AsnInteger)sequence.getElement(1)).toBigInteger();
		this.pending = false;
	}
	
	/**
	 * Method to return the issuer of this instance of the close relative
	 * {@link IssuerAndSerial}.
	 * 
	 * @return issuer.
	 */
	public X500Name getIssuer() throws ParseException
	{
		if (this.pending)
		{
			this.decode();
		}
		
		return this.issuer;
	}
	
	/**
	 * Method to return the serial number of this instance of the close relative
	 * {@link IssuerAndSerial}.
	 * 
	 * @return Serial number.
	 */
	public BigInteger getSerialNumber() throws ParseException
	{
		if (this.pending)
		{
			this.decode();
		}
		
		return this.serialNumber;
	}
	
	/**
	 * Method to check for equality of the serial number and the issuer.
	 * @see Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o)
	{
		// Issuer names are compared in non-strict mode. There is no matching hashCode override, so
		// equal instances may hash differently.
		return matches(o, false);
	}
	
	protected boolean matches(Object o, boolean beStrict)
	{
		if (!(o instanceof IssuerAndSerial))
		{
			return false;
		}
		
        // The serial number is compared first because it is cheap. Any decoding failure makes the
        // two instances unequal instead of propagating.
        try {
            if (!((IssuerAndSerial)o).getSerialNumber().equals(this.getSerialNumber()))
            {
                return false;
            }
            if (!((IssuerAndSerial)o).getIssuer().matchesName(this.getIssuer(), beStrict))
            {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
	}
	
	@Override
	public byte[] getValue() throws IOException 
	{
		// The original sequence is encoded as given, so parsed input is re-emitted without being
		// rebuilt from the fields.
		return this.sequence.getValue();
	}

	@Override
	public void encode(OutputStream out) throws IOException 
	{
		this.sequence.encode(out);
	}

	@Override
	public long valueLength() {
		return this.sequence.valueLength();
	}

	@Override
	public long encodedLength() {
		return this.sequence.encodedLength();
	}
	
	@Override
	public String format3(String indent, boolean isFirst) throws ParseException 
	{
		String nextIndent = indent + "    ";
		StringBuffer sb = new StringBuffer();
		if (isFirst)
		{
			sb.append(indent);
		}
		sb.append("{\n");
		
		sb.append(nextIndent + "issuer =\n");
		sb.append(this.getIssuer().format3(nextIndent, true) + '\n');
		sb.append(nextIndent + "serial number = " + this.getSerialNumber() + '\n');
				
		sb.append(indent);
		sb.append("}");
		
		return sb.toString();
	}
}
