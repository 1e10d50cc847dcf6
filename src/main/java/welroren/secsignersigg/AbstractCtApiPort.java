package welroren.secsignersigg;

import welroren.smartcard.ctapi.CtApi;

/**
 * Base of the CT-API reader models: talks to the card terminal and to the card in one slot
 * through the CT-BCS commands of SmartCardApi.
 */
abstract class AbstractCtApiPort extends CtApiReader {
	private SmartCardApi channel;

	/**
	 * Uses slot 1.
	 */
	protected AbstractCtApiPort(CardTransmitter transmitter, CtApi api, int ctn) throws SecPkiException {
		this(transmitter, api, ctn, (byte) 1);
	}

	protected AbstractCtApiPort(CardTransmitter transmitter, CtApi api, int ctn, byte slot) throws SecPkiException {
		super(transmitter, api, ctn);
		channel = new SmartCardApi(transmitter, slot);
	}

	protected SmartCardApi getChannel() {
		return channel;
	}

	@Override
	public synchronized boolean isPresent() throws SecPkiException {
		return channel.readSlotStatus();
	}

	@Override
	public byte[] transmit(byte[] dataApdu) throws SecPkiException {
		return channel.transmit(dataApdu);
	}

	@Override
	public byte[] getAtr() throws SecPkiException {
		return channel.readData();
	}

	@Override
	public String getFirmwareVersion() {
		return channel.getFirmware();
	}

	/**
	 * tries is cast to a byte, so only its low eight bits reach the channel.
	 */
	public byte[] transmitSecure(byte[] data, int hdr, byte fid, int fi, int tries, PinCallback callback) throws SecPkiException {
		return channel.sendSecureCommand(data, hdr, fid, fi, 0, (byte) tries);
	}

	public byte[] transmitSecureWithData(byte[] data, int hdr, int p1p2, byte[] cert, byte fid, int fi, int tries) throws SecPkiException {
		return channel.sendSecureCommandWithData(data, hdr, p1p2, cert, fid, fi, tries);
	}
}
