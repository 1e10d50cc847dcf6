/*
 * Wraps a parsed revocation-list sequence, keeping the original collection for every encoding call
 * and parsing element 0 into a RevocationList. The digest for the list's signature is chosen from
 * the algorithm identifier in element 1 when the object is built. Formatting prints only the
 * parsed inner list.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class CertificateRevocationList extends AsnObject implements Asn1Marker {

	protected Digest hashAlgorithm;


	protected byte[] signatureBytes = null;
	protected AsnBitString signature = null;
    private RevocationList tbsCertList = null;


    /**
     * The parsed input is kept unchanged, so getValue, encode and both lengths reflect exactly the
     * bytes that were read.
     */
    private Asn1Collection sequence = null;


    /**
     * The sequence must be stored before parseHashAlgorithm runs, because that method reads
     * element 1 from this field. Element 0 must be a collection or the cast fails.
     */
    public CertificateRevocationList(Asn1Collection sequence) throws ParseException {
    	this.sequence = sequence;
    	AsnObject component = sequence.getElement(0);
    	// Parse the tbsCertList component.
    	tbsCertList = new RevocationList((Asn1Collection) component);
    	hashAlgorithm = parseHashAlgorithm();
    }


    /**
     * Parses the signature algorithm from the second component.
     * We do not need to parse its parameters from the third component.
     * The above constructor sets the hash algorithm.
     * @throws ParseException 
     */
	private final Digest parseHashAlgorithm() throws ParseException {
		// Any failure while building the identifier, including a failed cast of element 1, becomes
		// a ParseException with offset 0.
		AlgorithmIdentifier alg = null;
		try {
			alg = new AlgorithmIdentifier((Asn1Collection) sequence.getElement(1));
		} catch (Exception e) {
			throw new ParseException("Could not parse hash algorithm used by this CRL: " + e, 0);
		} // catch
		Digest digest = null;
		ASN1ObjectIdentifier hashAlgoIdentifier = alg.getAlgorithm();
		// Several identifiers map onto one digest class; for example both the ..._1_1_11 and the
		// ..._4_3_2 identifiers give Sha256Digest, and both ..._1_1_14 and ..._4_3_1 give
		// Sha224Digest.
		if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5)) {
			digest = new Sha1Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11)) {
			digest = new Sha256Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12)) {
			digest = new Sha384Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13)) {
			digest = new Sha512Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14)) {
			digest = new Sha224Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_3_36_3_3_1_2)) {
			digest = new Ripemd160Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4)) {
			digest = new MD5Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_2)) {
			digest = new Md4Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_29)) {
			digest = new OiwSha1Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1)) {
			digest = new Sha224Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2)) {
			digest = new Sha256Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3)) {
			digest = new Sha384Digest();
		} else if (hashAlgoIdentifier.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4)) {
			digest = new Sha512Digest();
		} else {
				// Any identifier not in the chain rejects the whole list rather than leaving the
				// digest null.
				throw new ParseException("Unknown hash algorithm used by this CRL: " + alg, 0);
		}
		return digest;
	}



	public RevocationList getTbsCertList() {
		return tbsCertList;
	}



	// Encoding methods ------------------------------------

	@Override
	public byte[] getValue() {
		return sequence.getValue();
	}


	@Override
	public void encode(OutputStream stream) throws IOException {
		sequence.encode(stream);
	}


	@Override
	public long valueLength() {
		return sequence.valueLength();
	}


	@Override
	public long encodedLength() {
		return sequence.encodedLength();
	}


    // Formatting --------------------------------------

	@Override
	public String format3(String indent, boolean writeIndent) throws ParseException {
		// Only the inner list is printed, wrapped in braces, with its lines indented four spaces
		// deeper.
		String childIndent = indent + "    ";
		StringBuffer buffer = new StringBuffer();
		if (writeIndent) {
			buffer.append(indent);
		}
		buffer.append("{\n");
        buffer.append(getTbsCertList().format3(childIndent, true) + '\n');

        buffer.append(indent + "}");
		return buffer.toString();
	} // format


}
