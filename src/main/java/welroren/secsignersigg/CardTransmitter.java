package welroren.secsignersigg;

/**
 * This class is an adapter class for the ByteTransform interface.
 * 
 * It transmits commands to the card through the CT API reader.
 * 
 */
class CardTransmitter implements ByteTransform {

	// attributes
	private CtApiReader transport;	// the CT API object
	
	/**
	 * Creates a new CardTransmitter object.
	 * You must call setTransport to initialize before using the object.
	 */
	public CardTransmitter() {
		
		super();
	}
	
	/**
	 * Sets the reader object to be used for transmitting data.
	 * @param transport	the reader object
	 */                  
	public void setTransport(CtApiReader transport) {
		this.transport = transport;
	}

	public byte[] transform(byte[] in, byte dest) throws SecPkiException {
		
		// The response buffer is fixed at 5000 bytes. A result larger than that is rejected after
		// checkResult, instead of being truncated.
		int buflen = 5000;
		byte[] buffer = new byte[buflen];

		// The value 2 is passed to transmit as the source address. Its return value is both a
		// status code for checkResult and the response length.
		int result = this.transport.transmit(dest, (byte) 2, in.length, in, buflen, buffer);
		CtApiReader.checkResult(result);
		if (result > buflen) {
			throw new SecPkiException("The card returned " + result + " bytes, but the buffer only has " + buflen + " bytes");
		}
		byte[] ret = new byte[result];
		System.arraycopy(buffer, 0, ret, 0, ret.length);
		return ret;
	}

}
