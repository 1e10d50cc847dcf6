package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <em>TLS Finished message</em><br />
 * <br />
 */
class Finished extends HandshakeMessage {
	
	/**
	 * Content of the verify data message.
	 */
	private byte[] verifyData;
	
	/**
	 * Creates a new <code>Finished</code> instance.
	 * @param verifyData verify data of the message
	 */
	public Finished(byte[] verifyData) {
		this.verifyData = verifyData;
	}
	
	/**
	 * Returns the received or sent verify_data.
	 * @return verify_data of the finished message
	 */
	public byte[] getVerifyData() {
		return verifyData;
	}
	
	/**
	 * Writes the message to the given output.
	 * @param output output stream
	 * @throws IOException thrown in case of output failures
	 * @throws TlsException thrown in case of TLS errors
	 */
	public void writeTo(OutputStream output) throws IOException, TlsException {
		// Type 20, three-byte length, then verify_data unchanged. create() passes the whole
		// received body here, so verifyData is the body as received.
		output.write(20); //HandshakeType = finished
		int length = verifyData.length;
		output.write((length >> 16) & 0x000000FF);
		output.write((length >> 8) & 0x000000FF);
		output.write(length & 0x000000FF);
		output.write(verifyData);
	}
	
}
