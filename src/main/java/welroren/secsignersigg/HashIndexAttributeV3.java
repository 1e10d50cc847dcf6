/*
 * Attribute whose single value holds a hash algorithm and three lists of hashes: for certificates,
 * for CRLs and OCSP responses, and for unsigned attributes. The `v3` flag picks which of two OIDs
 * the attribute reports and is otherwise only stored.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;

class HashIndexAttributeV3
		extends Attribute
{
	private Digest hashAlgorithm;
	private byte[][] certificateHashes;
	private byte[][] crlOcspHashes;
	private byte[][] unsignedAttrHashes;

	/**
	 * The single value, kept so that `getValueBytes2` can encode it by itself.
	 */
	private Asn1Collection hashIndexSet;
	private boolean v3;

	public HashIndexAttributeV3(Asn1Collection values, boolean v3)
			throws ParseException
	{
		// The OID is chosen by `v3`; `Attribute.parse` passes true for one OID and false for the
		// other.
		super(new ASN1ObjectIdentifier(v3 ? ASN1ObjectIdentifier.oid0_4_0_19122_1_5 : ASN1ObjectIdentifier.oid0_4_0_19122_1_4), values);
		this.v3 = v3;
		// Zero or several values are logged and rejected.
		if (values.size() != 1) {
			Logger.logError("atsHashIndexSet = " + values);
			throw new ParseException("ATSHashIndexV3 attribute shall have only one value.", 0);
		}
		hashIndexSet = (Asn1Collection) values.getElement(0);

		// Element 0 is an AlgorithmIdentifier, turned into a Digest by DigestFactory.
		hashAlgorithm = DigestFactory.forOid(new AlgorithmIdentifier((Asn1Collection) hashIndexSet.getElement(0)).getAlgorithm());

		// Elements 1 to 3 must each be a collection, in this fixed order; fewer than four elements
		// fails here.
		certificateHashes = readHashes((Asn1Collection) hashIndexSet.getElement(1));
		crlOcspHashes     = readHashes((Asn1Collection) hashIndexSet.getElement(2));
		unsignedAttrHashes= readHashes((Asn1Collection) hashIndexSet.getElement(3));
	}

	/**
	 * Returns one entry per element, in order; an element that is not an octet string throws
	 * ClassCastException, and an empty list gives an empty array.
	 */
	private final byte[][] readHashes(Asn1Collection seq)
			throws ParseException
	{
		byte[][] arr = new byte[seq.size()][];
		for (int i=0; i < seq.size(); i++) {
			try {
				arr[i] = ((ASN1OctetString)seq.getElement(i)).getValue2();
			}
			catch (IOException ex) {
				throw new ParseException("Cannot read hash list in ATSHashIndexV3 from sequence " + seq + ": " + ex.getMessage(), 0);
			}
		}
		return arr;
	}

	public Digest getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	public byte[][] getCertificateHashes()
	{
		return this.certificateHashes;
	}

	public byte[][] getCrlOcspHashes()
	{
		return this.crlOcspHashes;
	}

	public byte[][] getUnsignedAttrHashes()
	{
		return this.unsignedAttrHashes;
	}

	/**
	 * Encodes only the inner index value, without the attribute's type OID.
	 */
	public byte[] getValueBytes2()
	{
		return hashIndexSet.getEncoded();
	}

	final boolean isV3()
	{
		return this.v3;
	}

	/**
	 * Prints the algorithm name and then each hash list in hex, one hash per line, inside its own
	 * braces.
	 */
	@Override
	public String format3(String indent, boolean prefixIndent)
	{
	   String indent1 = indent + "    ";
	   String indent2 = indent + "        ";
	   StringBuffer s = new StringBuffer();
	   if (prefixIndent) s.append(indent);
	   s.append("{\n");
	   s.append(super.getType().format3(indent1, true) + '\n');
	   s.append(indent1 + "hash algorithm=" + hashAlgorithm.getAlgorithmName() + "\n");
	   s.append(indent1 + "certificate hashes\n");
	   s.append(indent1 + "{\n");
	   for (byte[] b : certificateHashes)
	      s.append(indent2 + HexUtil.toHex(b) + "\n");
	   s.append(indent1 + "}\n");
	   s.append(indent1 + "CRL and OCSP hashes\n");
	   s.append(indent1 + "{\n");
	   for (byte[] b : crlOcspHashes)
	      s.append(indent2 + HexUtil.toHex(b) + "\n");
	   s.append(indent1 + "}\n");
	   s.append(indent1 + "unsigned attribute hashes\n");
	   s.append(indent1 + "{\n");
	   for (byte[] b : unsignedAttrHashes)
	      s.append(indent2 + HexUtil.toHex(b) + "\n");
	   s.append(indent1 + "}\n");
	   s.append(indent + "}");
	   return s.toString();
	}

}
