package welroren.secsignersigg;

/**
 * The tries parameters carry the retry count that SmartCardApi puts after tag 0x80 0x01.
 */
interface SecureChannel {
	/**
	 * Checks if the secure channel is connected.
	 * 
	 * @return true if the secure channel is connected, false otherwise
	 */
	public boolean isConnected();
	/**
	 * Sends a secure command.
	 * 
	 * @return response data.
	 * @throws SecPkiException
	 */
	public byte[] transmitSecure(byte[] data, int hdr, byte fid, int fi, int tries, PinCallback callback) throws SecPkiException;

	/**
	 * Sends a secure command with additional data.
	 * 
	 * @return response data.
	 * @throws SecPkiException
	 */
	public byte[] transmitSecureWithData(byte[] data, int hdr, int p1p2, byte[] cert, byte fid, int fi, int tries) throws SecPkiException;
}
