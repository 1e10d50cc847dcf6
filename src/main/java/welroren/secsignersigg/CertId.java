package welroren.secsignersigg;

import java.math.BigInteger;

/**
 * The CertID of an OCSP request or single response (RFC 6960): the hash algorithm, the hashes
 * of the issuer's name and public key, and the serial number of the certificate.
 */
class CertId {
	private AlgorithmIdentifier hashAlgorithm;
	private byte[] issuerNameHash;
	private byte[] issuerKeyHash;
	private BigInteger serialNumber;

	public CertId(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, BigInteger serialNumber) {
		this.hashAlgorithm = hashAlgorithm;
		this.issuerNameHash = issuerNameHash;
		this.issuerKeyHash = issuerKeyHash;
		this.serialNumber = serialNumber;
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return this.hashAlgorithm;
	}

	public byte[] getIssuerNameHash() {
		return this.issuerNameHash;
	}

	public byte[] getIssuerKeyHash() {
		return this.issuerKeyHash;
	}

	public BigInteger getSerialNumber() {
		return this.serialNumber;
	}
}
