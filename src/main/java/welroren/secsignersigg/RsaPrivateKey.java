package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;

/** Represents an RSA private key in DER encoding.
	The class can be used for parsing DER encoding
	and accessing the key's component.
 */
class RsaPrivateKey
	extends AsnObject
	implements Asn1Marker
{
	private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger primeP;
    private BigInteger primeQ;
    private BigInteger primeExponentP;
    private BigInteger primeExponentQ;
    private BigInteger crtCoefficient;

	private Asn1Collection sequence;
	
	/** Construct by parsing DER from the given input stream.
	 * @param inputStream The input stream offering DER bytes.
	 * @throws ParseException When the privKey object has a wrong type.
	 */
	public RsaPrivateKey(InputStream inputStream)
		throws ParseException, IOException
	{
		//	Read the key object from the stream.
		AsnObject privObj = DerDecoder.readObject(inputStream);
		// Only a SEQUENCE is accepted; its elements must be INTEGERs at indexes 1..8 or
		// parseComponents fails with a ClassCastException.
		if (! (privObj instanceof Asn1Collection)) throw new ParseException("Invalid privKey class: "+privObj.getClass().getName(), 0);
		this.sequence = (Asn1Collection)privObj;
		parseComponents();
	}
	
	protected void parseComponents()
		throws ParseException
	{
		modulus           = ((AsnInteger)sequence.getElement(1)).toBigInteger();   // n
		publicExponent    = ((AsnInteger)sequence.getElement(2)).toBigInteger();	// e
		privateExponent   = ((AsnInteger)sequence.getElement(3)).toBigInteger();	// d
		primeP            = ((AsnInteger)sequence.getElement(4)).toBigInteger();	// p
		primeQ            = ((AsnInteger)sequence.getElement(5)).toBigInteger();	// q
		primeExponentP    = ((AsnInteger)sequence.getElement(6)).toBigInteger();	// dP
		primeExponentQ    = ((AsnInteger)sequence.getElement(7)).toBigInteger();	// dQ
		crtCoefficient    = ((AsnInteger)sequence.getElement(8)).toBigInteger();	// qInv
	}
	
	public BigInteger getPrivateExponent() {
		  return privateExponent;
	}

	public BigInteger getPublicExponent() {
		return publicExponent;
	}
	
	public BigInteger getPrimeP() {
		return primeP;
	}

	public BigInteger getPrimeQ() {
		return primeQ;
	}

	/**
	 * Encoding delegates to the parsed sequence, so the original bytes are reproduced unchanged.
	 */
	@Override
	public byte[] getValue()
		throws IOException
	{
		return sequence.getValue();
	}
	
	@Override
	public void encode(OutputStream outputStream)
		throws IOException
	{
		sequence.encode(outputStream);
	}
	
	@Override
	public long valueLength() {
		return sequence.valueLength();
	}
	
	@Override
	public long encodedLength() {
		return sequence.encodedLength();
	}

	@Override
	public String format3(String indent, boolean withPrefix)
		throws ParseException
	{
		return sequence.format3(indent, withPrefix);
	}
}
