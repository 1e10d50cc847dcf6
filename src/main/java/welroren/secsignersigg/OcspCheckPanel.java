/*
 * Runs an OCSP revocation check for a signature, a timestamp or a single certificate on a
 * background thread and shows the outcome. onStart chooses the input: in embedded mode it parses
 * the application's signed bytes; otherwise it uses the session's signature info, else the signer
 * of a timestamp, else the session's only certificate. It then starts OcspCheckThread. The thread
 * validates the signer certificate into a chain, checks each certificate against its issuer, fills
 * the result label, status icon and HTML details, and keeps the first encoded response for the
 * save button. When the session is marked verified and no specific certificate was chosen, it
 * walks the signers page by page, creates a report for each, and then navigates back on its own.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

class OcspCheckPanel extends BaseDialog2 {
	/**
	 * Set through setEmbedded. When true, the signature is parsed from the application's signed
	 * bytes, no session timestamp is read and responses are not attached to the session.
	 */
	private boolean embedded = false;
	private Signature signatureOptions = null;
	/**
	 * Non-null when a timestamp's signer or a lone certificate is checked; it replaces the signer
	 * certificate and turns off automatic mode.
	 */
	private X509Certificate2 specificCert = null;
	private Thread checkThread;
	/**
	 * Volatile because navigateBack writes it on the UI thread while the check thread reads it.
	 */
	private volatile boolean stopped = false;
	/**
	 * Encoded response for chain position 0, the signer certificate; it stays null when that check
	 * produced no response.
	 */
	private byte[] firstResponse;
	private Application app;

	private TextLabel infoLabel = new TextLabel();
	private IconButton saveButton;
	private IconButton detailsButton;
	private IconLabel arrowIcon = new IconLabel();
	private IconLabel statusIcon = new IconLabel();
	private JEditorPane htmlPane = new JEditorPane();
	private JScrollPane scrollPane = new JScrollPane();
	private JLabel resultLabel = new JLabel();
	private JLabel titleLabel = new JLabel();

	public OcspCheckPanel() {
		super();
	}

	@Override
	public void initialize() {
		super.initialize();

		setLayout(null);

		//$JL-I18N$
		saveButton = theme.createImageButton(
			"gfx/b_dokument_speichern_off.gif",
			"gfx/b_dokument_speichern_on.gif",
			getMessage(91000009), 71);
		//$JL-I18N$
		detailsButton = theme.createImageButton(
			"gfx/b_details_off.gif", "gfx/b_details_on.gif",
			getMessage(91000008), 71);

		infoLabel.setFont(boldFont);
		infoLabel.setBounds(15, 47, 535, 48);
		infoLabel.setText(getMessage(92001000));
		add(infoLabel);

		scrollPane.setViewportView(htmlPane);
		scrollPane.setBounds(15, 151, 535, 230);
		// The details pane stays hidden until the details button toggles it.
		scrollPane.setVisible(false);
		add(scrollPane);

		htmlPane.setFont(normalFont);
		htmlPane.setEditable(false);
		HtmlEditorKit kit = new HtmlEditorKit(false);
		htmlPane.setEditorKit(kit);
		htmlPane.setContentType("text/html");

		resultLabel.setText(getMessage(92001002));
		resultLabel.setFont(boldFont);
		resultLabel.setBounds(374, 93, 220, 24);
		add(resultLabel);

		titleLabel.setFont(normalFont);
		titleLabel.setText(getMessage(10210003));
		titleLabel.setBounds(15, 93, 230, 24);
		add(titleLabel);


		arrowIcon.setBounds(0, 50, 13, 11);
		add(arrowIcon);

		JarArchive jar = theme.getResources();

		detailsButton.setLocation(374, 123);
		// The details button is made visible in the thread's finally block, once a check has
		// ended.
		detailsButton.setVisible(false);
		detailsButton.setMnemonic('D');
		add(detailsButton);
		saveButton.setLocation(273, 396);
		saveButton.setVisible(false);
		saveButton.setMnemonic('S');
		add(saveButton);

		statusIcon.setBounds(354, 97, 16, 16);
		add(statusIcon);

		saveButton.setToolTipText(getMessage(91000030));
		arrowIcon.setImageSource(jar);
		arrowIcon.setImage("gfx/pfeil.gif");
		statusIcon.setImageSource(jar);
		statusIcon.setImage("gfx/i_waiting.gif");
		detailsButton.setMnemonic('D');
		saveButton.setMnemonic('S');
		infoLabel.setForeground(super.foregroundColor);
		resultLabel.setForeground(super.foregroundColor);
		titleLabel.setForeground(super.foregroundColor);

		// Register listeners
		OcspActionListener listener = new OcspActionListener();
		saveButton.addActionListener(listener);
		detailsButton.addActionListener(listener);

	}

	@Override
	public void onStart() {
		// Assigned here because the error dialogs in the catch blocks use app.
		app = getProcessMgr().getSettings();
		try {
			if (embedded) {
				byte[] signatureBytes = getProcessMgr().getSettings()
						.getSignedBytes();
				signatureOptions = new SignedData(signatureBytes);
			} else {
				// check if we have a signature to verify
				signatureOptions = model().getSignatureInfo();
				if (null == signatureOptions) {
					// Or we have a timestamp to verify
					byte[] signatureBytes = model().getSignatureValue();
					if (null != signatureBytes) {
						specificCert = new TimeStampToken(
								new ByteArrayInputStream(signatureBytes))
								.getSignerCert();
					} else {
						// or a certificate to verify
						X509Certificate2[] certs = model().getDocuments();
						// A null array counts as zero certificates; anything other than exactly
						// one, such as two, fails with a dialog, and the thread is not started.
						int numCerts = null == certs ? 0 : certs.length;
						if (numCerts != 1) {
							throw new Exception("Error: No certrificate given");
						}
						specificCert = certs[0];
					} 
				}
			}
			checkThread = new OcspCheckThread();
			checkThread.start();
		} catch (Exception e) {
			Logger.logException(e);
			app.getGuiFactory().createDialog(getParentWindow(),
					getMessage(90000018) + e.getMessage()).setVisible(true);
			setFocusedComponent(getBackButton());
		}
	}

	/**
	 * Joins the visible label texts, with no separator, into the back button's accessible name; it
	 * runs when the check thread ends.
	 */
	private final void updateAccessibleName() {
		StringBuffer buffer = new StringBuffer();
		if (infoLabel.isVisible()) {
			buffer.append(infoLabel.getText());
		}
		if (resultLabel.isVisible()) {
			buffer.append(resultLabel.getText());
		}
		getBackButton().getAccessibleContext().setAccessibleName(
				buffer.toString());
	}

	private class OcspCheckThread extends Thread {
		public OcspCheckThread() {
			// As a daemon thread, it does not keep the JVM alive.
			setDaemon(true);
		}

		@Override
		public void run() {
			SignatureSession session = model();
			// The original page and signer selection and the original options are saved so
			// automatic mode can restore them when it ends or fails.
			int origSig = session.getSignatureIndex();
			int origSigner = session.getSignatureCount();
			Signature origOptions = signatureOptions;
			boolean autoCheck = session.isVerified();
			if (autoCheck && null != specificCert) {
				Logger.logDefault("Cannot perform OCSP automatically: A specific certificate has been chosen.");
				session.setEditable(false);
				autoCheck = false;
			}
			int sigIndex = 0;
			int signerIndex = 0;
			int sigTotal = session.getPageCount();
			// One pass per signer. In manual mode it runs once and leaves at the break below; in
			// automatic mode it advances signer, then page, until all are done, or until the back
			// button stops the check.
			while (!stopped) {
				if (autoCheck) {
					Logger.logDefault("Performing OCSP check for signature "
							+ sigIndex + ", signer " + signerIndex);
					session.setPageIndex(sigIndex);
					session.selectSignature(signerIndex);
					// If a page or signer has no signature object, automatic mode is dropped. The
					// thread restores the original selection and options, shows the error, and
					// then checks that original signer once in manual mode.
					try {
						signatureOptions = session.getSignatureInfo();
						if (null == signatureOptions) {
							throw new ParseException(
									"Missing signature object", 0);
						}
					} catch (ParseException ex) {
						Logger.logDefault("Cannot perform OCSP automatically: "
								+ ex);
						autoCheck = false;
						sigIndex = origSig;
						signerIndex = origSigner;
						session.setPageIndex(sigIndex);
						session.selectSignature(signerIndex);
						signatureOptions = origOptions;
						session.setEditable(false);
						String message = getMessage(90000013) + " " + ex.getMessage();
						app.getGuiFactory().createDialog(
										getParentWindow(), message)
								.setVisible(true);
					}
				}
				Application application = getProcessMgr()
						.getSettings();
				AbstractCertificate signerCert = null;
				LinkedList responses = new LinkedList();
				StringBuffer buffer = new StringBuffer();
				Vector chain = new Vector();
				
				try {
					// 1. Determine signer certificate
					int signer = 0;
					// In manual, non-embedded mode, the certificate and signer index come from the
					// session; otherwise index 0 of signatureOptions is used, which in automatic
					// mode is the signer just selected.
					if (!embedded && !autoCheck) {
						signerCert = session.getField();
						signer = session.getSignatureCount();
					}

					if (specificCert != null) {
						signerCert = specificCert;
					}

					if (signerCert == null) {
						try {
							signerCert = signatureOptions
									.getCertificate(signer);
						} catch (ParseException ex) {
							Logger.logException(ex);
							throw new SecPkiException(
									"Could not read the signer's certificate from the signature: "
											+ ex.getMessage());
						}
					}

					// 2. Determine signing time - first check for use of
					// timestamp, then check signature options
					Date signingTime = null;
					// The signing time is taken from the first source that yields one: a timestamp
					// held as the session's signature value, then the signature's own signing
					// time, then the session's signing date.
					if (!embedded && null != session.getSignatureValue()) {
						TimeStampToken stamp;
						try {
							stamp = new TimeStampToken(
									new ByteArrayInputStream(session
											.getSignatureValue()));
						} catch (Exception ex) {
							Logger.logException(ex);
							throw new SecPkiException(
									"Could not parse the supplied timestamp: "
											+ ex.getMessage());
						}
						signingTime = stamp.getSigningTime();
					}
					if (null == signingTime) {
						try {
							signingTime = null == signatureOptions ? null
									: signatureOptions.getSigningTime(signer);
						} catch (ParseException ex) {
							Logger.logException(ex);
							throw new SecPkiException(
									"Could not read the signing time from the signature: "
											+ ex.getMessage());
						}
					}

					// Fallback when no signing time is available: take the
					// session's signing date
					if (null == signingTime) {
						signingTime = session.getSigningDate();
					}

					// 3. Verify the certificate and determine the certificate
					// chain
					CertChainValidator certVerifier = application.getVerifier();
					// Only chain is read afterwards. The loop below treats index 0 as the signer
					// certificate and each following entry as the issuer of the one before it.
					certVerifier.verify(signerCert, signingTime,
							new Vector(), new Vector(), chain, new Vector(),
							true, true, false);

					Date timeStampTime = null;

					// 4. Build OCSP request
					SigningContext checker = new SigningContext(application
							.getCertStore().getCaNames(), application
							.getSessionCache(), application.getCipherSuiteCount(),
							application.getProtocolVersion(), application.getConfig());

					// A chain holding only the signer certificate has no issuer to send a request
					// against.
					if (chain.size() <= 1) {
						throw new SecPkiException("OCSP request not possible"
								+ " since no matching CA certificate is known.");
					}

					// Each certificate is checked against its issuer, the next
					// one in the chain
					for (int certPos = 0; certPos < chain.size() - 1; certPos++) {
						AbstractCertificate cert = (AbstractCertificate) chain
								.get(certPos);
						X509Certificate2 issuerCert = (X509Certificate2) chain
								.get(certPos + 1);
						// The response is added before the check, so when a check fails, the
						// failing response is the last one in the list.
						OcspResponse response = new OcspResponse();
						responses.add(response);
						response.setValidationTime(signingTime);
						try {
							checker.checkCertificate(cert, issuerCert,
									response, certVerifier);
						} catch (SecPkiException cardEx) {
							// in case there is no OCSP, ignore it if it
							// not for the signer cert
							if (cardEx.getStatusCode() != 316) {
								throw cardEx;
							}
							// Never skip the check for the signer cert
							if (certPos <= 0) {
								throw cardEx;
							}
							String label = cert instanceof X509Certificate2 ?
								((X509Certificate2) cert).getSubjectName().getDisplayName()
								: "issuer=" + cert.getIssuer().getDisplayName() + ", SN=" + cert.getSerialNumber();
							Logger.logWarning("Revocation check of CA certificate " +
								label +
								" skipped since there is no OCSP URL in the certificate.");
						}
					}

					// Reached only when every check in the loop passed or was skipped.
					resultLabel.setText(getMessage(92001005));
					statusIcon.setImage("gfx/i_gueltig.gif");

				} catch (SecPkiException cardEx) {
					// 1. OCSP problem - display error message
					Logger.logException(cardEx);
					statusIcon.setImage("gfx/i_nicht_gueltig.gif");
					resultLabel.setForeground(accentColor);
					buffer.append(cardEx.getMessage() + "<br><br>");
					// default error message
					resultLabel.setText(getMessage(10210009));

					// The list is empty when the failure happened before any request was made, for
					// example during validation; then only the default message applies.
					OcspResponse last = responses.isEmpty() ? null
							: (OcspResponse) responses.getLast();
					if (last != null) {
						switch (last.getStatus()) {
						case 1:
							// set error message
							resultLabel.setText(getMessage(92001006));
							break;

						case 2:
							// set default error message
							resultLabel.setText(getMessage(10210009));
							break;

						default:
							// set default error message and add it to the
							// detail messages
							resultLabel.setText(getMessage(10210009));
							buffer.append(getMessage(90000013) + "status="
									+ last.getStatus() + "<br><br>");
						}

					}

					// This status-code test runs after the response status switch, so codes 313
					// and 316 override the label text that the switch chose.
					if (cardEx.getStatusCode() == 313) {
						buffer.append(getMessage(90000014) + "<br><br>");
						resultLabel.setText(getMessage(10200016));
					} else if (cardEx.getStatusCode() == 316) {
						// No OCSP URL in the certificate
						resultLabel.setText(getMessage(10200016));
					}
				} finally {
					// Runs on success and on failure alike, so the details become reachable either
					// way.
					detailsButton.setVisible(true);
					infoLabel.setText(getMessage(92001009));
				}

				// 5. Collect the response details and attach the responses
				firstResponse = null;
				int respIndex = 0;
				for (Iterator it = responses.iterator(); it.hasNext();) {
					OcspResponse response = (OcspResponse) it.next();
					Vector certNames = response.getCertificates();
					if (null != certNames) {
						for (int certPos = 0; certPos < certNames.size(); certPos++) {
							buffer.append((String) certNames.elementAt(certPos) + "<br>");
						}
					}

					byte[] encoded = response.getEncodedResponse();
					if (respIndex == 0) {
						firstResponse = encoded;
					}
					if (!embedded && null != encoded) {
						// Responses were added in chain order, so respIndex also indexes the
						// certificate each response belongs to.
						session.attachData((AbstractCertificate) chain
								.get(respIndex), encoded);
					}
					respIndex++;
				}
				htmlPane.setText("<html><pre>" + buffer.toString()
						+ "</pre></html>");

				// 6. In automatic mode store the result and continue with the
				// next signer
				if (!autoCheck) {
					break;
				}
				// A report is created for each signer before the indices advance.
				session.createReport(true, false);
				signerIndex++;
				try {
					// With 2 signers per signature and 3 pages, the pairs run (0,0), (0,1), (1,0),
					// (1,1), (2,0), (2,1); after that the original selection is restored and the
					// loop ends.
					if (signerIndex >= signatureOptions.getSignatureCount()) {
						signerIndex = 0;
						sigIndex++;
						if (sigIndex >= sigTotal) {
							// checked last signer of last document
							sigIndex = origSig;
							signerIndex = origSigner;
							session.setPageIndex(sigIndex);
							session.selectSignature(signerIndex);
							break;
						}
					}
				} catch (Exception e) {
					Logger.logDefault("An error occured when performing OCSP automatically: " + e);
					sigIndex = origSig;
					signerIndex = origSigner;
					session.setPageIndex(sigIndex);
					session.selectSignature(signerIndex);
					String message = getMessage(90000013) + " " + e.getMessage();
					app.getGuiFactory().createDialog(
									getParentWindow(), message).setVisible(true);
					break;
				}
			}

			updateAccessibleName();
			// Only the automatic run closes the panel itself, unless the back button has already
			// left it; a manual check stays open to show the result.
			if (autoCheck && !stopped) {
				session.setEditable(false);
				finishNavigation();
			}
		}
	}

	private final SignatureSession model() {
		return (SignatureSession) getSecSignerProcessMgr();
	}

	/**
	 * Passes firstResponse, a null password and the configured OCSP response file name to the
	 * application; any failure is shown in a dialog, and focus moves to the back button.
	 */
	private final void saveSignature() {
		Application application = getProcessMgr().getSettings();
		String password = null;
		try {
			String fileName = application.getConfig().getOcspResponseFileName();
			application.signData(firstResponse, password, fileName);
		} catch (Exception e) {
			app.getGuiFactory().createDialog(getParentWindow(),
					getMessage(90000006) + e.getMessage()).setVisible(true);
			setFocusedComponent(getBackButton());
		}
	}

	/**
	 * The save button follows the pane's visibility, so it is offered only while the details are
	 * shown.
	 */
	private final void toggleDetails() {
		scrollPane.setVisible(!scrollPane.isVisible());
		saveButton.setVisible(scrollPane.isVisible());
	}

	@Override
	public void navigateBack() {
		// Stops the running check after the signer it is checking, so it neither goes on to the
		// next signer nor leaves the page again; showing the page again starts a new check.
		stopped = true;
		super.navigateBack();
	}

	/**
	 * Calls the superclass directly so that stopped is not set when the thread closes the page
	 * itself.
	 */
	private final void finishNavigation() {
		super.navigateBack();
	}

	class OcspActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();
			if (source == saveButton) {
				saveSignature();
			} else if (source == detailsButton) {
				toggleDetails();
			}
		}
	}

	/**
	 * Takes effect only when it is called before onStart.
	 */
	public void setEmbedded(boolean value) {
		embedded = value;
	}
}
