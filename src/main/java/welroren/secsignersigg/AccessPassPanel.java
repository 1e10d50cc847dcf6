/*
 * Has a remote signing server sign each document record and shows the access pass image that the
 * server returns for it. Once the step starts, onUiUpdate launches a daemon
 * SignatureRequestThread. For each record it sends a signature request over a fresh TLS
 * connection, replaces the rotating wait image with the decoded access pass, and polls until the
 * request leaves the requested state. Finished signatures are written back into the shared
 * SignatureModel records. When every record succeeds, the panel either navigates on or runs
 * finishSigning on a second thread behind a progress bar. Back and Cancel first ask the server to
 * cancel and then set the worker's cancelled flag.
 */
package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Sends the documents to the signing server and displays the access pass received from it.
 * If signing was successful, proceeds to the next step.
 */
class AccessPassPanel extends BaseDialog2 implements ComponentListener {

	/**
	 * Supplies the configuration (server URL, keystore, TLS version range) read by every
	 * connection the worker opens; it is assigned in initialize, so initialize must run before any
	 * request is sent.
	 */
	protected Application controller;
	
	/**
	 * Random source handed to each TLS session cache; it stays null if the adapter constructor
	 * throws, because that failure is only logged.
	 */
	private RandomAdapter rng;
	/**
	 * Worker started by onUiUpdate; cancelRequest reads its latest response to learn the
	 * server-side signature id.
	 */
	private SignatureRequestThread requestThread;
	
	
	private JLabel backgroundLabel;
	
	/**
	 * Shows the animated wait image until the worker replaces its icon with the access pass.
	 */
	private JLabel rotatorLabel;

	public AccessPassPanel() {
		super(32, 99);
	}

    @Override
    public void initialize() {
        super.initialize();
        
        controller = getProcessMgr().getSettings();
        
        try {
			rng = new RandomAdapter(new SecureRandom());
		} catch (SecPkiException e) {
			Logger.logException(e);
		}
        
        ImageIcon rotatorIcon = new ImageIcon("welroren/secsignersigg/gfx/rotater-hstry-80x80.gif");
        
		backgroundLabel = new JLabel("", new ImageIcon("welroren/secsignersigg/gfx/accesspass_bg.png"), JLabel.CENTER);
		
		// A null layout lets the rotator be placed at absolute coordinates inside the background
		// image.
		backgroundLabel.setLayout(null);
		backgroundLabel.setBounds(0, 0, 260, 364);

		JPanel imagePanel = new JPanel (new BorderLayout());
		imagePanel.setBackground(Color.white);
		imagePanel.add(backgroundLabel, BorderLayout.CENTER);
		
		middlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
		middlePanel.add(imagePanel);
		middlePanel.add(Box.createRigidArea(new Dimension(25, 0)));
		
		middlePanel.validate();
		
		rotatorLabel = new JLabel(rotatorIcon);
		rotatorLabel.setBackground(new Color(200,200,0));
		rotatorLabel.setBounds(0, 0, 85, 85);
		// Offsets by 40 to centre the 85-pixel rotator roughly; if the label is still 260 by 364,
		// it lands at (90, 142).
		rotatorLabel.setLocation(backgroundLabel.getWidth() / 2 - 40, backgroundLabel.getHeight() / 2 - 40);
		
		backgroundLabel.add(rotatorLabel);
		
		// Listens to this panel's own resize events so componentResized can reposition the
		// rotator.
		addComponentListener(this);
        
    }
    
    @Override
    public void onStart() {
        startUpdateThread();
    }

    @Override
    public void onUiUpdate() {
    	// Each call starts a new worker and replaces the reference, so cancelRequest reaches only
    	// the latest one. Next is hidden because this step advances by itself once signing ends,
    	// and onNext does nothing.
    	requestThread = new SignatureRequestThread();
        requestThread.start();
        getNextButton().setVisible(false);
    }
    
    /**
     * @return the model with signature records available.
     */
    private final SignatureModel getSigningModel() {
    	return (SignatureModel)super.getSecSignerProcessMgr();
    }
    
    @Override
    protected void onBack() {
    	// The server-side cancel is attempted before the superclass navigates away.
    	cancelRequest();
    	super.onBack();
    }
    
    @Override
    protected void onCancel() {
    	cancelRequest();
    	super.onCancel();
    }
    
    @Override
    protected void onNext() {
    	// do nothing!
    }
    
    private final void cancelRequest() {
    	// Nothing is sent until the first signature response has arrived, since only that response
    	// carries the signature id; until then the worker is not told to stop.
    	if (null != requestThread && null != requestThread.response) {
    		SignatureCancelRequest cancelRequest = new SignatureCancelRequest();
			cancelRequest.setTransactionId("Example Client");
			cancelRequest.setSignatureRequestId(requestThread.response.getSignatureId());
			
			try {
				// Uses the worker's own request method on the calling thread; the local cancelled
				// flag is set only when the server answers with status 0, and any exception is
				// just logged.
				SignatureCancelResponse cancelResponse = (SignatureCancelResponse)requestThread.sendRequest(cancelRequest);
	    	
				if (cancelResponse.getStatusCode() == 0) {
					requestThread.cancel();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
    	}
    }
    
    /**
     * A thread signing all specified documents.
     */
    private class SignatureRequestThread extends Thread {
    	
    	/**
    	 * Latest signature response, shared with cancelRequest and sendPollFlag, which both take
    	 * the signature id from it; cleared to null after the record loop ends.
    	 */
    	private SignatureResponse response;
    	private final String clientName = "Example Client";
    	private final String serverName = "1.1.1.1";
    	/**
    	 * Set by cancel from another thread and checked after each request and each poll wait;
    	 * when it is set, run returns without showing errors or navigating.
    	 */
    	private boolean cancelled = false;
    	/**
    	 * Filled by every sendPollFlag call; the polling code reads the state, status code and
    	 * signature from it.
    	 */
    	private SignatureStatusResponse statusResponse;
    	
    	public SignatureRequestThread() {
            // Daemon, so a pending signing does not keep the JVM alive on exit.
            this.setDaemon(true);
            this.setName("Sign-SignatureServer-Thread");
        }

		/**
		 * Generates signatures for all records; prepares signature requests
		 */
		@Override
		public void run() {
    		SignatureModel model = (SignatureModel)getSecSignerProcessMgr();
    		SignatureRecord[] records = model.getSignatureRecords();
    		
    		// One flag per record, set only after that record's signature has been stored.
    		boolean[] completedSignatures = new boolean[records.length];
    		
    		try {
	    		for (int i = 0; i < records.length; i++) {
	    			// PDF documents are sent whole under step S1; any other document is replaced
	    			// by its SHA-256 digest under step S2, so only 32 bytes are sent for it.
	    			boolean isPdf = StringUtil.isPdf(records[i].getDocument());
	    			
	    			String reason = model.getSignatureLabel();
	    			
	    			SignatureRequest sr = new SignatureRequest();
	    			sr.setReason(reason);
	    			
	    			ProtocolStep protocolStep = isPdf ? ProtocolStep.S1 : ProtocolStep.S2;
	    			
	    			if (protocolStep == ProtocolStep.S2) {
	    				Sha256Digest sha = new Sha256Digest();
	    				sha.update(records[i].getDocument());
	    				
	    				sr.setDocument(sha.digest());
	    			} else {
	    				sr.setDocument(records[i].getDocument());
	    			}
	    			
	    			sr.setSignatureType(records[i].getDocumentFileName());
	    			sr.setSignerName(protocolStep.name());
	    			
	    			RequestParameter[] attributes = new RequestParameter[1];
        	
	    			attributes[0] = new RequestParameter("signatureFormatType", String.valueOf(records[i].getSignatureFormatType()));
	    			
	            	sr.setAttributes(attributes);
	    			sr.setDocumentName(serverName);
	    			sr.setTransactionId(clientName);
	    			
		        	// sendRequest opens and closes its own TLS connection for each call.
		        	response = (SignatureResponse)sendRequest(sr);
		        	
		        	if (response.getStatusCode() != 0) {
		        		throw new SecPkiException(response.getStatusCode(), response.getStatusMsg());
		        	}
		        	
		        	// check if cancelled
		        	if (cancelled) return;
		        	
		        	// get access pass image:
		        	String accessPassBase64 = response.getAttributeValue("accessPass");
		        	if (null == accessPassBase64) {
		        		throw new SecPkiException("Could not get an access pass from id server.");
		        	}
		        	final byte[] imageBytes = Base64Codec.decode(accessPassBase64);
		        	
		        	// The icon swap is posted with invokeLater so the label is changed on the
		        	// Swing event thread.
		        	SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							rotatorLabel.setIcon(new ImageIcon(imageBytes));
						}
					});
		        	
		        	SignatureState status = null;
		        	int tries = 0;
		        	// With a 5-second wait before each poll and at most 100 polls, one record
		        	// waits about 500 seconds at most; the loop ends earlier once the state is no
		        	// longer QES_signature_requested.
		        	int maxTries = 100;
		        	
		        	// poll the status while the signature is still requested
		        	do {
		        		try {
		        			// wait before polling
		        			Thread.sleep(5*1000);
		        		} catch (Exception e) {}
		        		
		        		if (cancelled) return;
		        		
		        		// Polls with blocking off; the blocking call is made only after the state
		        		// reports an unverified signature.
		        		sendPollFlag(false);
		        		
		        		status = statusResponse.getState();
		        		
		        		if (statusResponse.getStatusCode() != 0) {
		        			throw new SecPkiException(statusResponse.getStatusCode(), statusResponse.getStatusMsg());
		        		}
		        		if (status == SignatureState.QES_signature_request_cancelled) {
		        			throw new SecPkiException(-1, "Signature request was canceled");
		        		}
		        		tries++;
		        	} while (status == SignatureState.QES_signature_requested && tries < maxTries);
		        	
		        	if (cancelled) return;

		        	// Any other final state, including running out of tries, leaves this record's
		        	// flag false, so the check after the loop fails.
		        	if (status == SignatureState.QES_signature_ok_unverified) {
		        		// we're good:
		        		sendPollFlag(true);
		        		
		        		if (statusResponse.getStatusCode() != 0) {
		        			throw new SecPkiException(statusResponse.getStatusCode(), statusResponse.getStatusMsg());
		        		}
		        		
		        		byte[] signature = statusResponse.getSignature();
		        		
		        		// Storing the signature in the shared record lets later steps read it from
		        		// the model.
		        		records[i].setSignature(signature);
		        		completedSignatures[i] = true;
		        	}
		        	
	    		}
	    		
	    		if (cancelled) return;
	    		
	    		// all requests done
	    		
	    		response = null;
	    		
	    		// The step continues only when every record holds a signature; otherwise the
	    		// thrown exception goes through the error path below.
	    		if (ByteArrays.allTrue(completedSignatures)) {
	    			// Check next step
	                if (getSigningModel().requiresNextStep()) {
	                	// The progress bar takes the Next button's bounds so it appears in its
	                	// place while ServerSigningThread runs finishSigning.
	                	cancelButton.setVisible(false);
	                    JProgressBar progressBar = new JProgressBar();
	                    progressBar.setIndeterminate(true);
	                    progressBar.setBounds(getNextButton().getBounds());
	                    bottomPanel.add(progressBar);
	                    
	                    // Sign in a separate thread so that the progress bar gets refreshed
	                    new ServerSigningThread().start();

	                    // Refresh frame (to show progress bar:)
	                    getModel().onUiUpdate();
	                } else {
	                	// Just go to the next page
	                	navigateNext();
	                }
	    		} else {
	    			throw new SecPkiException("Not all documents could be signed.");
	    		}
    		} catch (Exception e) {
        		// Every failure, including a non-zero server status or a cancel reported by the
        		// server, is logged and shown in a dialog. onBack then sends a server cancel if a
        		// response exists and navigates back.
        		Logger.logException(e);
        		
        		new ConfirmDialog((JFrame)((AccessPassPanel.this).getParentWindow()), e.getMessage()).setVisible(true);
        		
        		onBack();
        	}
    	}
		
		private final void sendPollFlag(boolean mustBlock)
				throws SecPkiException, ParseException, IOException,
				SecPkiSimpleException, TlsException {
			// Queries the state of the current signature id, so response must already hold a
			// signature response.
			SignatureStatusRequest srr = new SignatureStatusRequest();
			srr.setSignatureRequestId(response.getSignatureId());
			srr.setTransactionId(clientName);
			srr.setBlocking(new Boolean(mustBlock));
			
			statusResponse = (SignatureStatusResponse)sendRequest(srr);
		}
		
		private final TlsSocket createConnection()
				throws SecPkiException, SecPkiSimpleException,
				UnknownHostException, TlsException, IOException {
			// Builds a client-authenticated TLS socket on each call. The keystore file and
			// password from the config supply the key for the configured server name, and a new
			// session cache is created each time, so no session is shared between requests.
			Configuration config = controller.getConfig();
			String cardId = config.getEidasSignatureServerUrl();
			ParsedUrl url = new ParsedUrl(cardId);
			
			final String keyFileName = config.getEidasSignatureServerKeystore();
			final String userPassword = config.getEidasSignatureServerKeystorePwd();
			final String[] keyNames = new String[] { config.getEidasSignatureServerName() };
			SoftKeyReader softCard = new SoftKeyReader(keyNames, keyFileName, userPassword, null);
			CardLibraryAdapter ttc = new CardLibraryAdapter(softCard);
			
			TlsSessionCache cache = new TlsSessionCache(rng, 300L);
			cache.setAuthentication(ttc);
			
			TlsSocket socket = new TlsSocket(cache,
					controller.getConfig().getTlsMinVersionMinor(),
					controller.getConfig().getTlsMaxVersionMinor(),
					url.getHost(),
					url.getPort(),
					true, url.getHost());
			return socket;
		}

		private final AbstractSignatureResponse sendRequest(AbstractSignatureRequest sr)
				throws SecPkiException, ParseException, IOException,
				SecPkiSimpleException, TlsException {
			Configuration config = controller.getConfig();
			String cardId = config.getEidasSignatureServerUrl();
			// Serializes the request into bytes ready to write to the socket, addressed to the
			// configured server URL and using two namespace prefixes.
			byte[] soapData = SoapSerializer.toSoapRequest(sr,
					"qesSgh",
					sr.getName(),
					sr.getTypeName(),
					false,
					cardId,
					new String[] { "qesSgh", "qesGt" },
					new String[] { "http://d-trust.de/QESCertSrvSignHnd/1.0", "http://d-trust.de/QESCertSrvGenericTypes/2.0" });
			
			TlsSocket socket = createConnection();
			try {

			// write request headers and body:
			socket.getOutputStream().write(soapData);

			ByteArrayOutputStream baos;
			InputStream input = socket.getInputStream();
			long resBytes;
			baos = new ByteArrayOutputStream();
			
			HttpResponseReader response = new HttpResponseReader(input);
			if (response.getStatusCode() != 200) {
				
			}
			// A content length of zero or less makes the reader copy until the stream ends;
			// otherwise exactly that many bytes are read.
			if ((resBytes = response.getContentLength()) <= 0L) {
				StreamUtil.copy(input, baos);
			} else {
				StreamUtil.copy(input, baos, resBytes);
			}

			soapData = baos.toByteArray();
			
			if (null == soapData)
				throw new SecPkiException("Received empty response from remote signing machine at " + cardId);
			
			// The first child element of the SOAP Body is taken as the response and mapped onto
			// the class the request names as its response type.
			XmlElement root = XmlParser.parse(soapData, null, false);
			XmlElement body = root.getElement(null, "Body");
			body = body.getElement(null, null);
			
			return (AbstractSignatureResponse)SoapSerializer.fromXmlElement(sr.getResponseClass(), body);
			} finally {
				// The socket is closed on every path, so each request, poll and cancel does a full
				// TLS handshake.
				socket.close();
			}
		}
		
		public void cancel() {
			// Only raises the flag; the worker stops at its next check, and a request already in
			// progress still completes.
			cancelled = true;
		}
    }
    
    /**
     * Uses offsets different from initialize; for a 260 by 364 label, the rotator moves to (80,
     * 172).
     */
    public void componentResized(ComponentEvent e) {
    	// reposition rotator image
		rotatorLabel.setLocation(backgroundLabel.getWidth() / 2 - 50, backgroundLabel.getHeight() / 2 - 10);
	}
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}
    
    /**
     * Continues signing in a separate thread so that the progress bar gets refreshed.
     */
    class ServerSigningThread extends Thread {
		
		@Override
		public void run() {
			try {
				// Runs off the signing worker, after every record has a signature; a failure is
				// logged and shown in a dialog whose text is message 10330003 followed by the
				// exception message.
				getSigningModel().finishSigning();
			} catch (Exception e) {
				Logger.logException(e);
				
				(AccessPassPanel.this).controller.getGuiFactory().createDialog(getParentWindow(), getMessage(10330003) + e.getMessage()).setVisible(true);
			}
		}
	}
	
}
