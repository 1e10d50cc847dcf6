package welroren.secsignersigg;

/**
 * Builds the certificate holder authorization template (CHAT, tag 7F4C) that is sent with MSE SET
 * AT to start PACE for the eSign application: a signature terminal (id-ST,
 * 0.4.0.127.0.7.3.1.2.3) that may create electronic and qualified electronic signatures.
 */
class CvcRequestBuilder {
	/**
	 * Only the OID content bytes; the 06 tag and length are added when building.
	 */
	private static final byte[] ID_ST = { 0x04, 0x00, 0x7F, 0x00, 0x07, 0x03, 0x01, 0x02, 0x03 };

	/** role terminal (bits 8 and 7 cleared) with the rights to sign (bit 1) and to sign qualified (bit 2) */
	private static final byte ST_RIGHTS = (byte) 0x03;

	public byte[] buildRequest() {
		byte[] oid = new TlvObject(0x06, ID_ST).encode();
		byte[] rights = new TlvObject(0x53, new byte[] { ST_RIGHTS }).encode();
		byte[] content = new byte[oid.length + rights.length];
		System.arraycopy(oid, 0, content, 0, oid.length);
		System.arraycopy(rights, 0, content, oid.length, rights.length);
		// Content is the 06 object then the 53 object with the single rights byte.
		return new TlvObject(0x7F4C, content).encode();
	}
}
