package welroren.secsignersigg;

import java.util.Date;

/**
 * The check result of one certificate of a sign unit: the time of the check, the certificate,
 * the OCSP response, the subject text, whether it is a CA certificate, and its state.
 */
class SignerEntry {
	private Date date;
	private byte[] certificate;
	private byte[] ocspResponse;
	private String subject;
	private boolean certAuthority;
	private int state;
	private Integer reason;

	/**
	 * Arrays are kept as given. reason is an Integer and may be null, unlike state.
	 */
	public SignerEntry(Date date, byte[] certificate, byte[] ocspResponse, String subject,
			boolean certAuthority, int state, Integer reason) {
		this.date = date;
		this.certificate = certificate;
		this.ocspResponse = ocspResponse;
		this.subject = subject;
		this.certAuthority = certAuthority;
		this.state = state;
		this.reason = reason;
	}
}
