package welroren.secsignersigg;

/**
 * Passes the CT-BCS commands of SmartCardApi to a PC/SC reader through its MCT direct control
 * code.
 */
class PcscChannel implements ByteTransform {
	private PcscReader reader;

	public PcscChannel(PcscReader reader) {
		this.reader = reader;
	}

	/**
	 * The context byte is passed through to the reader unchanged.
	 */
	public byte[] transform(byte[] data, byte context) throws SecPkiException {
		return reader.controlMct(data, context);
	}
}
