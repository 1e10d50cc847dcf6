/*
 * Models a certificate whose subclasses supply the to-be-signed bytes, the extension lookups and
 * the ASN.1 sequence it encodes to, while this class holds the parsed fields they fill in.
 * Signature checking combines the subclass's to-be-signed bytes with the stored signature, digest
 * and optional PSS parameters. The length and value methods rebuild the sequence through
 * toSequence on every call. Ordering, equality and hashing all key on the serial number, with the
 * issuer as tie-breaker for ordering and equality.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

abstract class AbstractCertificate extends AsnObject implements Comparable, Asn1Marker {

	protected BigInteger serialValue;
	protected ASN1ObjectIdentifier signatureAlgorithm;
	/**
	 * Optional PSS parameters; when null, verifySignature passes a salt length of 0.
	 */
	protected RsaSsaPssParams pssParams;
	protected byte[] signatureBytes;
	protected X500Name issuer;
	protected BigInteger serialNumber;
	protected AsnTime notBeforeTime;
	protected AsnTime notAfterTime;
	/**
	 * Digest used both to name the hash in the trace log and to supply the digest id to the
	 * verifier, so it must be set before verifySignature runs.
	 */
	protected Digest hashAlgorithm;

	protected boolean present;

	//-- Variables to hold a certificate extra date and extra integer
	private Date extraDate;
	private Integer extraInteger;

	public AbstractCertificate() {
	}

	public X500Name getIssuer() {
		return issuer;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	public Date getNotBefore() {
		return notBeforeTime.getTime();
	}

	public Date getNotAfter() {
		return notAfterTime.getTime();
	}

	public Date getExtraDate() {
		return extraDate;
	}


	public void setExtraDate(Date extraDate) {
		this.extraDate = extraDate;
	}


	public Integer getExtraInteger() {
		return extraInteger;
	}


	public void setExtraInteger(Integer extraInteger) {
		this.extraInteger = extraInteger;
	}


	public abstract byte[] getTbsBytes() throws IOException;

	public abstract CertExtension[] findExtensions(ASN1ObjectIdentifier oid);

	public abstract CertExtension[] findNonCriticalExtensions(ASN1ObjectIdentifier oid);


	/**
	 * Tells whether the certificate carries the qualified-certificate statements extension. Returns
	 * false both when the lookup gives null and when it gives an empty array.
	 */
	public boolean hasQcStatements() {
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_3);
		CertExtension[] extensions = findExtensions(oid);
		return null == extensions ? false : extensions.length > 0;
	}


	/**
	 * Treats both byte arrays as unsigned big-endian, so a modulus whose first byte is 0x80 stays
	 * positive rather than turning negative. The signature is checked over the bytes from
	 * getTbsBytes, and on failure the signature, those bytes and both key parts are written to the
	 * trace log in hex.
	 */
	public boolean verifySignature(byte[] exponent, byte[] modulus) throws IOException {
		byte[] tbsBytes = getTbsBytes();
		BigInteger e = new BigInteger(1, exponent);
		BigInteger m = new BigInteger(1, modulus);
		RsaPublicKey rsaPublicKey = new RsaPublicKey(m, e);
		int saltLength = 0;
		if (null != pssParams) {
			saltLength = pssParams.getSaltLength();
			Logger.logTrace("Validating a RSA PSS certificate signature with hash alg=" + hashAlgorithm.getAlgorithmName() + " and salt length=" + saltLength + '.');
		}
		boolean valid = RsaPssVerifier.verify(signatureBytes, tbsBytes, saltLength, hashAlgorithm.getDigestAlgorithmId(), rsaPublicKey);
		if (!valid)
			Logger.logTrace("Cert verify failed. Sig=" + HexUtil.toHex(signatureBytes)
					+ ", certHash=" + HexUtil.toHex(tbsBytes)
					+ ", pub exp=" + HexUtil.toHex(exponent)
					+ ", mod=" + HexUtil.toHex(modulus));
		return valid;
	}



	protected abstract Asn1Collection toSequence() throws IOException;



	@Override
	public byte[] getValue() throws IOException {
		return toSequence().getValue();
	}


	/**
	 * toSequence can throw IOException but this override cannot, so a failure is logged and
	 * rethrown unchecked with the "cert.gvdl" prefix; encodedLength does the same with "cert.gdl".
	 */
	@Override
	public long valueLength() {
		long valueLength = 0;
		try {
			valueLength = toSequence().valueLength();
		} catch (IOException e) {
			Logger.logException(e);
			throw new IllegalArgumentException("cert.gvdl " + e.getMessage());
		}
		return valueLength;
	}


	@Override
	public long encodedLength() {
		long encodedLength = 0;
		try {
			encodedLength = toSequence().encodedLength();
		} catch (IOException e) {
			Logger.logException(e);
			throw new IllegalArgumentException("cert.gdl " + e.getMessage());
		}
		return encodedLength;
	}


	/**
	 * Orders by serial number first and by issuer only when the serials are equal, so two
	 * certificates with serial 7 from different issuers are neither equal nor tied. The argument
	 * is cast without a check, so it must be an AbstractCertificate.
	 */
	@Override
	public int compareTo(Object o) {
		AbstractCertificate other = (AbstractCertificate) o;
		int result = serialNumber.compareTo(other.serialNumber);
		if (0 != result) {
			return result;
		}
		return issuer.compareTo(other.issuer);
	}


	/**
	 * Equality is defined by compareTo, so it holds exactly when both serial number and issuer
	 * match.
	 */
	@Override
	public boolean equals(Object o) {
		return 0 == compareTo(o);
	}
	

	/**
	 * Uses only the low 32 bits of the serial number; this stays consistent with equals because
	 * equal certificates always share a serial.
	 */
	@Override
	public int hashCode() {
		return serialNumber.intValue();
	}

}
