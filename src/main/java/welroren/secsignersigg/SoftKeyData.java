package welroren.secsignersigg;

/**
 * A software key as read from its files: its label, the encrypted key and the certificate.
 */
class SoftKeyData {
	private String label;
	private byte[] encryptedKey;
	private byte[] certificateDer;

	/**
	 * The arrays are stored as given, not copied, and the getters return those same instances.
	 */
	public SoftKeyData(String label, byte[] encryptedKey, byte[] certificateDer) {
		this.label = label;
		this.encryptedKey = encryptedKey;
		this.certificateDer = certificateDer;
	}

	public String getLabel() {
		return label;
	}

	public byte[] getEncryptedKey() {
		return encryptedKey;
	}

	public byte[] getCertificateDer() {
		return certificateDer;
	}
}
