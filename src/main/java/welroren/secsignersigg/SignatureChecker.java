package welroren.secsignersigg;

/**
 * Decides whether a licence was signed by the maker: only a signer certificate whose SHA-256
 * fingerprint is one of the maker's licence signing certificates is trusted.
 */
class SignatureChecker {
	/**
	 * SHA-256 fingerprints of the maker's licence signing certificates. The maker's certificates
	 * are not part of these sources, so none is listed and no signer is trusted.
	 */
	private static final byte[][] LICENCE_SIGNERS = new byte[0][];

	private SignatureChecker() {
	}

	public static boolean isTrustedSignature(X509Certificate2 cert) {
		if (null == cert) return false;
		// The fingerprint covers the whole encoded certificate, so any change in its encoding
		// gives another fingerprint.
		Sha256Digest digest = new Sha256Digest();
		digest.update(cert.getEncoded());
		byte[] fingerprint = digest.digest();
		for (int i = 0; i < LICENCE_SIGNERS.length; i++) {
			if (ByteArray.equalBytes(LICENCE_SIGNERS[i], fingerprint)) return true;
		}
		return false;
	}
}
