package welroren.secsignersigg;

import java.io.Serializable;
import java.net.InetAddress;

import javax.swing.JApplet;

import welroren.http.TCPHostPort;
import welroren.sec.SecPKIRequestSender;
import welroren.secpki.api.SecPKIApiException;
import welroren.secpki.api.SecPKIRequest;
import welroren.secpki.api.SecPkiApiOptions;
import welroren.user.bo.UserId;

/**
 * Base class that sends SecPKI requests through a SecCom instance.
 *
 * @see welroren.sec.SecPKIRequestSender
 */
abstract class SecPkiRequestSenderBase extends WelroRenApplet
    implements SecPKIRequestSender {

	/**
         * a reusable security communication instance
         */
	private ReleasingConnector secCom;
		
	/**
	 * user id, cleared when the TLS client is closed
	 */
	private UserId userId;
	
	/**
	 * An optional callback receiving status messages.
	 */
	protected MessageSink statusCallback;

	/**
	 * Creates the sender on the application base.
	 * @see WelroRenApplet#WelroRenApplet(JApplet, SecSignerSettings, String, String, DialogFactory)
	 */
	protected SecPkiRequestSenderBase(JApplet applet, SecSignerSettings settings,
			String secSignerSiggPath, String resourceName, DialogFactory guiFactory) throws SecPkiException {
		super(applet, settings, secSignerSiggPath, resourceName, guiFactory);
	}

	/**
         * @return the SecCom instance to connect to SecPKI.
         * @throws NullPointerException if the SecCom instance is not initialized
         */
	public ReleasingConnector getSecCom () {
            if (null == secCom) {
                throw new NullPointerException("SecMgr: SecCom instance not initialized");
            }
            return secCom;
	}

       /**
         * Get the Options.
         * @return              the options
         */
	public SecPkiApiOptions getSecPkiApiOptions() {
		// The settings object is cast without a check, so this fails with a ClassCastException
		// unless getConfig actually returns SecPkiApiOptions.
		return (SecPkiApiOptions) (Object) getConfig();
	}
	
	/**
	 * Sends the request; the preferred server is ignored.
	 * @param request
	 * @param preferredServer ignored
	 * @return the received response object
	 * @throws SecPKIApiException
	 */
	public Serializable sendRequest(SecPKIRequest request,
			InetAddress preferredServer) throws SecPKIApiException{
		return sendRequest(request);
	}
	
	/**
	 * dispatch the (secPKI) request
	 * @param request is one of the PKI*Request classes
	 * @return the received response object
	 * @throws SecPKIApiException in case technical problems arise
	 */
	public Serializable sendRequest (SecPKIRequest request)
			throws SecPKIApiException {
		// Defaults to raw mode; use sendRequestToSecPKI to choose otherwise.
		return dispatchRequest(request, true);
	}

	/**
	 * Sends the request; the preferred server is ignored.
         * @param request
         * @param raw
         * @param preferredServer ignored
	 * @return the received response object
	 * @throws SecPKIApiException
	 */
	public Serializable sendRequestToSecPKI(SecPKIRequest request,
			boolean raw, InetAddress preferredServer) throws SecPKIApiException {
		return dispatchRequest(request, raw);
	}

	/**
         * handle HTTP communication
         * @param request to be sent
         * @param raw flag passed on to the SecCom instance
         * @return the received response object
         * @throws SecPKIApiException
         */
	public Serializable dispatchRequest (SecPKIRequest request, boolean raw)
	throws SecPKIApiException {
	    try {
	    	// Throws NullPointerException, not SecPKIApiException, when no SecCom instance has
	    	// been set.
	    	return getSecCom().send(request, raw);
	    }
	    catch (SecPkiException ex) {
	            Logger.logException(ex);
	            // Status 15 is passed through with the same code and a licence message; every
	            // other SecPkiException becomes code 102, keeping only its message.
	            if (ex.getStatusCode()
	                    == 15) {
	                throw new SecPKIApiException(
	                    15,
	                    "Licence missing: " + ex.getMessage());
	            }
	            throw new SecPKIApiException(
	                    102,
	                    ex.getMessage());
	    }
	}
	
        /**
         * just a getter
         * @return the number of configured security servers
         */
	public int getNumberOfConfiguredServers() {
		return getSecCom().getServerCount();
	}

        /**
         * just a getter
         * @return the first configured {@link TCPHostPort}
         */
	public TCPHostPort getFirstConfiguredSecPkiServer() {
		return getSecCom().getFirstHost();
	}

	@Override
	public void closeTlsClient() {
		// Cleared before the superclass closes, so the user id is dropped even if closing throws.
		userId=null;
		super.closeTlsClient();
	}
	
	/**
	 * Report Current Operation Status, may be the string to "" to remove the status shown.
	 * @param status
	 */
	public void reportStatus(String status) {
		// Callback failures are logged and swallowed so status reporting never interrupts the
		// operation being reported.
		try {
			if (null != statusCallback) {
				statusCallback.logMessage2(status);
			}
		}
		catch (Exception ex) {
            		Logger.logDefault("status callback problem: " + ex);
		}
	}
	
	/**
	 * Removes the status shown.
	 */
	public void resetStatus() {
		// An empty string is the agreed signal for callbacks to clear the displayed status.
		reportStatus("");
	}
}
