package welroren.secsignersigg;

import java.util.StringTokenizer;

import welroren.smartcard.ctapi.CtApi;

/**
 * Reiner SCT cyberJack CT-API reader driver.
 */
class ReinerCyberJackReader extends AbstractCtApiPort implements SecureChannel {
	private boolean batchSigner;
	/**
	 * Stays empty if the manufacturer info has no parsable version.
	 */
	private String versionInfo = "";
	
	/**
	 * Constructor.
	 * 
	 * @param ctn	the port to use
	 */
	protected ReinerCyberJackReader(CardTransmitter transformer, CtApi api, int ctn) throws SecPkiException {
		super(transformer, api, ctn);
		
		// get version
		String mi = null;
		try {
			mi = getChannel().readCardInfo();
			// Requires "XXV" after index 0; a match at the very start is ignored, and so is a
			// missing ';'.
			int p = mi.indexOf("XXV");
			if (0 < p) {
				int q = mi.indexOf(';', p);
				if (0 < q) {
					versionInfo = mi.substring(p+3, q);
					StringTokenizer t =  new StringTokenizer(versionInfo, ".");
					if (t.hasMoreTokens()) {
						int major = Integer.parseInt(t.nextToken().trim());
						if (t.hasMoreTokens()) {
							int minor = Integer.parseInt(t.nextToken().trim());
							if (t.hasMoreTokens()) {
								int micro = Integer.parseInt(t.nextToken().trim());
								// Versions are packed as major*1000000 + minor*1000 + micro, so
								// 2.0.22 gives 2000022; anything lower only logs a warning.
								if (2000022 > (1000000*major + 1000*minor + micro)) {
									Logger.logDefault("!!! Please update card reader's firmware !!!");
								}
							}
						}
					}
				}
			}
			
			// check for batch signing support
			batchSigner = checkBatchSigner(transformer);
			if (batchSigner) {
				versionInfo += " batch signer";	
			}
		} catch (Exception e) {
			Logger.logException(e);
			Logger.logDefault("mi="+mi);
		}
	}

	/**
	 * Check, if batch signing is supported.
	 * <p>
	 * <em>Example:</em>
	 * <p><code>80 61 82 00 00 => 90 00</code></p>
	 * 
	 * @param channel	the card connection
	 * @return <code>true</code> if batch signer is supported
	 */
	private final boolean checkBatchSigner(CardTransmitter channel) throws SecPkiException {
		byte[] QUERY = new byte[]{(byte) 0x80, 0x61, (byte) 0x82, 0, 0};
		byte[] res = channel.transform(QUERY, (byte) 1);
		// A response shorter than two bytes makes these index reads throw.
		int l = res.length;
		byte SW1 = res[l-2];
		byte SW2 = res[l-1];
		// Only 90 00 counts as support; any other status word means no batch signing.
		if ((byte) 0x90==SW1 && 0==SW2) return true;
		return false;
	}

	/* @see welroren.secsignersigg.SecureChannel#isConnected() */
	public boolean isConnected() {
		return true;
	}
	
	protected String getVersionInfo() {
		return versionInfo;
	}
	
	@Override
	public String getCardInfo() {
		// Appends the parsed version and possibly " batch signer", for example "... cyberJack
		// 3.99.5 batch signer".
		return "CT-API Port" + getCtn() + " " + "Reiner SCT cyberJack" + " " + getVersionInfo();
	}
}
