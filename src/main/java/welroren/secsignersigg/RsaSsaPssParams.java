/*
 * Holds a hash algorithm and salt length for PSS, either given directly or parsed from a sequence
 * of context-tagged fields. Parsing starts from defaults (oid1_3_14_3_2_26 for the hash and for
 * the MGF hash, the oid1_2_840_113549_1_1_8 mask function, salt 20, trailer 1). It overwrites each
 * field by its tag, then checks that the fields agree. Encoding rebuilds the sequence through
 * buildAsn1 on every call, leaving out fields that equal their defaults.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;

/** ASN.1 encoding of RSASSA-PSS-params as specified in PKCS#1.
 */
class RsaSsaPssParams
	extends AsnObject
	implements Asn1Marker
{
	private ASN1ObjectIdentifier hashAlgorithm;
	/**
	 * The default of 20 stays when a parsed sequence has no tag 2, and buildAsn1 writes the salt
	 * only when it differs from 20.
	 */
	private int saltLength = 20; 

	/**
	 * No checks are done here; when encoding, hashAlgorithm serves as both the main hash and the
	 * MGF1 hash.
	 */
	public RsaSsaPssParams(ASN1ObjectIdentifier hashAlgorithm,  int saltLength) {
		this.hashAlgorithm = hashAlgorithm;
		this.saltLength = saltLength;
	}
	
	/**
	 * A null expectedHashAlgorithm skips the match against the signer's hash.
	 */
	public RsaSsaPssParams(Asn1Collection asn, ASN1ObjectIdentifier expectedHashAlgorithm)
		throws ParseException
	{
		hashAlgorithm = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_14_3_2_26);
		ASN1ObjectIdentifier mgfAlgo = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_8);
		ASN1ObjectIdentifier mgfHash = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_14_3_2_26);
		int trailer = 1;
		
		//	RSASSA-PSS-params ::= SEQUENCE {
		//		hashAlgorithm      	[0] A0...:		HashAlgorithm DEFAULT sha1Identifier,
		//		maskGenAlgorithm   	[1] A1...:		MaskGenAlgorithm DEFAULT mgf1SHA1Identifier,
		//		saltLength         	[2] A2...:		INTEGER DEFAULT 20,
		//		trailerField       [3] A3...:		INTEGER DEFAULT 1 }
		for (int i=0; i<asn.size(); i++) {
			// Only the tag number decides which field an element overwrites; if a tag repeats, the
			// later element wins.
			TaggedObject taggedObject = (TaggedObject)asn.getElement(i);
			int tag = taggedObject.getTagNumber();
			AsnObject obj = taggedObject.getImplicit();
			switch (tag) 
			{
			case 0:
				hashAlgorithm = new AlgorithmIdentifier((Asn1Collection)obj).getAlgorithm();
				break;
			case 1:
				//	mgf1 is always of type MGF1 with one parameter being the hash algo
				AlgorithmIdentifier mgfAlgorithm = new AlgorithmIdentifier((Asn1Collection)obj);
				mgfAlgo = mgfAlgorithm.getAlgorithm();
				// The MGF parameters are read as a sequence holding the hash OID first, optionally
				// followed by NULL.
				Asn1Collection mgfAlgoParams = (Asn1Collection)mgfAlgorithm.getParameters();
				switch (mgfAlgoParams.size())
				{
				case 1:
					//	It's OK, no NULL at end
					break;
				case 2:
					//	OK, we expect a NULL at the end
					if (!(mgfAlgoParams.getElement(1) instanceof AsnNull))
						throw new ParseException("The 2nd. PSS mask generation function's parameter needs to be null. "+mgfAlgoParams, 0);
					break;
				default:
					throw new ParseException("The PSS mask generation function needs to have exactly 1 or 2 parameters, not "+mgfAlgoParams.size(), 0);
				}
				// Element 0 is taken as the MGF hash whether one or two parameters were present.
				mgfHash = (ASN1ObjectIdentifier)mgfAlgoParams.getElement(0);
				break;
			case 2:
				// intValue keeps only the low 32 bits of the parsed integer.
				saltLength = ((AsnInteger)obj).toBigInteger().intValue();
				break;
			case 3:
				trailer = ((AsnInteger)obj).toBigInteger().intValue();
				break;
			default :
				throw new ParseException("RSASSA-PSS-params contain unknown tag "+tag, 0);
			}
		}
		// These checks run after the loop, so they see the final values including defaults; absent
		// tags 0 and 1 leave both hashes at the default, which then match.
		if (null != expectedHashAlgorithm && ! hashAlgorithm.equals(expectedHashAlgorithm))
			throw new ParseException("The SignerInfo's hash algorithm "+expectedHashAlgorithm+" does not match the PSS hash algorithm "+hashAlgorithm+".", 0);
		
		if (! mgfAlgo.equalsValue(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_8))
			throw new ParseException("The PSS mask generation function "+mgfAlgo+" is not supported. Only MGF1 is supported.", 0);
		
		// Requiring the MGF1 hash to equal the main hash lets buildAsn1 derive the MGF parameters
		// from hashAlgorithm alone.
		if (! mgfHash.equals(hashAlgorithm))
			throw new ParseException("The PSS MGF1 hash algorithm "+mgfHash+" does not match the PSS hash algorithm "+hashAlgorithm+".", 0);
		
		if (trailer != 1)
			throw new ParseException("The PSS trailer is not 1 but "+trailer, 0);
	}
	
	public ASN1ObjectIdentifier getHashAlgorithm()
	{
		return hashAlgorithm;
	}
	
	public int getSaltLength() {
		return saltLength;
	}
	
	/**
	 * Fields are appended in tag order. For example, a non-default hash with salt 32 yields [0]
	 * hash, [1] MGF1(hash, NULL), [2] 32, while the default hash with salt 20 yields an empty
	 * sequence. The trailer is never written.
	 */
	private final Asn1Collection buildAsn1() {
		Asn1Collection result = new Asn1Collection(true);
		if (! hashAlgorithm.equalsValue(ASN1ObjectIdentifier.oid1_3_14_3_2_26)) {
			AlgorithmIdentifier hashAlgorithmIdentifier = new AlgorithmIdentifier(hashAlgorithm, null);
			result.addElement(new TaggedObject(hashAlgorithmIdentifier, 0, false));
		}
		// Uses the same condition as the hash field because the MGF1 hash always mirrors
		// hashAlgorithm.
		if (! hashAlgorithm.equalsValue(ASN1ObjectIdentifier.oid1_3_14_3_2_26)) {
			Asn1Collection mgf1Parameter = new Asn1Collection(true);
			mgf1Parameter.addElement(hashAlgorithm);
			mgf1Parameter.addElement(new AsnNull());
			AlgorithmIdentifier mgfID = new AlgorithmIdentifier(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_8), mgf1Parameter);
			result.addElement(new TaggedObject(mgfID, 1, false));
		}
		if (saltLength != 20) {
			result.addElement(new TaggedObject(new AsnInteger(BigInteger.valueOf(saltLength)), 2, false));
		}
		return result;
	}
	
	/**
	 * Each encoding method builds a fresh sequence, so results follow the fields, which only the
	 * constructors set.
	 */
	@Override
	public byte[] getValue() {
		return buildAsn1().getValue();
	}

	@Override
	public void encode(OutputStream outputStream) throws IOException
	{
		buildAsn1().encode(outputStream);
	}

	@Override
	public long valueLength() {
		return buildAsn1().valueLength();
	}

	@Override
	public long encodedLength() {
		return buildAsn1().encodedLength();
	}

	@Override
	public String format3(String indentString, boolean hasIndent) throws ParseException
	{
		return buildAsn1().format3(indentString, hasIndent);
	};

}
