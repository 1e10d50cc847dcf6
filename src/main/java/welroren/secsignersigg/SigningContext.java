package welroren.secsignersigg;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Checks the revocation status of certificates with OCSP requests and validates
 * the received OCSP responses.
 */
class SigningContext
{
	protected Hashtable configByIssuer = null;
	
	protected SecSignerSettings ocspConfig = null;
	
	protected boolean checkEnabled = true;
	
	private TlsSessionCache proxySettings = null;
	
	private int ct;
	
	private int rt;
	
	/**
	 * Shared by all instances. It holds the time the last request to the throttled responder host
	 * was allowed through.
	 */
	private static long lastRequestTime = System.currentTimeMillis();
	
	/**
	 * Used only as the monitor that serialises the throttle check. It is a private instance
	 * created here, so no other code shares this lock.
	 */
	private static Boolean requestLock = new Boolean(false);
	
	private long minRequestInterval = 0;
	
	private Random random;
	
	public SigningContext(Hashtable configByIssuer, TlsSessionCache _proxySettings, int connectTimeout, int readTimeout, SecSignerSettings ocspConfig)
	{
		this.ocspConfig = ocspConfig;
		this.configByIssuer = configByIssuer;
		random = new SecureRandom();
		proxySettings = _proxySettings;
		ct = connectTimeout;
		rt = readTimeout;
		
		if (null != ocspConfig)
		{
			// Stays 0 when there is no configuration, and then requests are never delayed.
			minRequestInterval = ocspConfig.getOcspMinRequestInterval();
			Logger.logInfo("Configured minimum time difference between two OCSP responses to the BNetzA is " + minRequestInterval + " milli seconds.");
		}
		
	}
	
	/**
	 * Checks a certificate online at an OCSP responder. The OCSP configuration is
	 * looked up by the issuer of the certificate.
	 * 
	 * @param c Certificate to check.
	 * @param caCert Certificate of the issuer of <code>c</code>.
	 * @param ocspResponse Receives the encoded response, messages and the status of the check.
	 * @param isisChecker Validator for the certificate chain of the OCSP response signer.
	 * @throws SecPkiException If the certificate is null, no OCSP configuration exists
	 *   or the check fails.
	 */
	public void checkCertificate(AbstractCertificate c, X509Certificate2 caCert, OcspResponse ocspResponse, CertChainValidator isisChecker) throws SecPkiException
	{
		Logger.logDebug("OCSP: Checking X.509 certificate");
		
		if (c == null) throw new SecPkiException(BilingualStrings.getMessage(61000008));
		
		if (null != configByIssuer)
		{
			// check out OCSP configuration
			IssuerSerial signerId = new IssuerSerial(c.getIssuer(), null);
			// The lookup key is built from the issuer with a null serial, so configurations are
			// matched by issuer alone. A missing entry passes null, and checkOnline then uses the
			// URL from the certificate.
			checkOnline(c, caCert, ocspResponse, (NamedSetting) configByIssuer.get(signerId), isisChecker);
		}
		else
		{
			throw new SecPkiException(BilingualStrings.getMessage(61000009));
		}
	}
	
	
	/**
	 * A URL in the configuration wins over the certificate. A blank configured URL counts as no
	 * URL, so the certificate's AuthorityInfoAccess is used instead. Returns null when neither
	 * source gives a URL.
	 */
	private final String findOcspUrl(NamedSetting ocspDef, AbstractCertificate c)
	{
		String url = null;
		
		if (null != ocspDef)
		{
			url = ocspDef.getName();
			if (null != url)
			{
				if (0 == url.trim().length()) url = null;
			}
		}
		
		// Use OCSP URL from certificate
		if (null == url)
		{
			Logger.logTrace("OCSP: No URL found in OCSP configuration. Will check certificate for URL");
			CertExtension[] exts = c.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_1_1));
			if (null != exts)
			{
				if (1 < exts.length) Logger.logWarning("Several OCSP URLs in cert.");
				// Only the first AuthorityInfoAccess extension is read. Any further ones are just
				// logged.
				url = ((AuthorityInfoAccess) exts[0]).getOcspUrl();
				if (null == url) Logger.logInfo("OCSP: No URL found in certificate");
			}
		}
		return url;
	}
	
	
	
	/**
	 * Creates the downloader which sends the OCSP request.
	 * @param ocspUrl
	 * @param request Encoded OCSP request.
	 * @param chooseInstance true to build a request instance without the proxy settings.
	 * @return
	 * @throws SecPkiException
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	protected HttpRequestBase createDownloader(String ocspUrl, byte[] request, boolean chooseInstance) throws SecPkiException, IOException, MalformedURLException
	{
		// Without a configuration the timeout is the default of the setting.
		int returnTimeout = null != ocspConfig ? ocspConfig.getOcspTimeout() : 30000;
		
		if (chooseInstance) return new OcspRequest(ocspUrl, returnTimeout, request);
		else return new OcspHttpRequest(ocspUrl, proxySettings, ct, this.rt, returnTimeout, request);
	}
	
	/**
	 * Checks a certificate by calling an OCSP responder. A configured OCSP URL has
	 * priority, otherwise the OCSP URL from the certificate is used.<br>
	 * The received response is checked by
	 * {@link #checkResponse(AbstractCertificate, X509Certificate2, OcspResponse2, OcspResponse, CertChainValidator, byte[], boolean)}.
	 * 
	 * @param ocspDef Configuration containing an explicit OCSP URL, may be null.
	 * @param isisChecker
	 * @throws SecPkiException Possible reasons for errors:
	 *   <ul>
	 *   <li>No or an empty URL,</li>
	 *   <li>Unable to contact the OCSP server,</li>
	 *   <li>An unparsable or invalid response.</li>
	 * </ul>
	 */
	private final void checkOnline(AbstractCertificate c, X509Certificate2 certOfIssuer, OcspResponse ocspResponse, NamedSetting ocspDef, CertChainValidator isisChecker) throws SecPkiException
	{        
		HttpRequestBase ocspDownload = null;
		String url = null;
		byte[] hashedNonce = null;
		OcspResponse2 resp;
		try
		{
			final OcspRequest2 ocspRequest=new OcspRequest2(certOfIssuer,c);
			// The 20 random bytes are never sent. Their SHA-1 digest goes into the requestor name,
			// and that same digest is what the response's nonce extension is compared against in
			// checkResponse.
			byte [] nonce=new byte [20];
			random.nextBytes(nonce);
			Sha1Digest hasher=new Sha1Digest();
			hasher.update(nonce);
			hashedNonce=hasher.digest();
			ocspRequest.setRequestorName(new ASN1OctetString(hashedNonce));
			final byte[] derOcspRequest = ocspRequest.getEncoded();
			
			// get OCSP URL from configuration or certificate
			url=findOcspUrl(ocspDef,c);
			
			if (null == url)
			{
				throw new SecPkiException(316, BilingualStrings.getMessage(61000016));
			}
			else if (0 == url.trim().length())
			{
				final String msg = "Empty OCSP-URL defined";
				throw new SecPkiException(316, msg);
			}
			Logger.logInfo("OCSP: Certificate SN=" + c.getSerialNumber() + ", issuer=" + c.getIssuer().getDisplayName() + " will be checked at " + url);
			
			// The comparison is "> 0" rather than ">= 0". The host must come after at least one
			// character, which always holds for a URL with a scheme.
			boolean url0cspnrcads = url.indexOf("ocsp.nrca-ds.de") > 0;
			
			if (url0cspnrcads)
			{
				// The sleep happens while the lock is held, so concurrent requests to this host go
				// out one after another, at least minRequestInterval apart. For example, with an
				// interval of 1000 ms and the last request 300 ms ago, the thread waits 700 ms.
				synchronized (requestLock)
				{
					long now = System.currentTimeMillis();
					long timeDiff = now - lastRequestTime;
					long sleepTime = minRequestInterval - timeDiff;
					if (0 < sleepTime)
					{
						Logger.logDebug("Will wait " + sleepTime + " milliseconds before sending the next OCSP request to the BNetzA.");
						try
						{
							Thread.sleep(sleepTime);
						}
						catch (InterruptedException e)
						{
							// An interrupt only cuts the wait short. The request is still sent and
							// the interrupt flag is not restored.
							Logger.logWarning("Interrupted while waiting for a good moment to send the next OCSP request to the BNetzA: " + e.getMessage());
						}
						
					}
					
					// Taken after the sleep, so the next interval is measured from when this
					// request was actually released.
					lastRequestTime = System.currentTimeMillis();
				}
			}
						
			// Runs after the throttle, so a URL with a scheme other than http(s) still takes a
			// time slot before it is rejected.
			if (!url.toLowerCase().startsWith("http"))
			{
				final String msg = "Invalid OCSP-URL defined: " + url;
				throw new SecPkiException(316, msg);
			}
			// The flag picks the downloader that bypasses the proxy settings. With no
			// configuration the proxied downloader is used.
			ocspDownload = createDownloader(url, derOcspRequest, null != ocspConfig ? ocspConfig.isOcspWithoutProxy() : false);
			
			// send request
			ocspDownload.writeRequest();
			byte[] responseBody;
			
			// read result
			try
			{
				responseBody = ocspDownload.readResponse().getData();				
			}
			catch (Exception e)
			{
				Logger.logException(e);
				// Any failure while reading, including an IOException, is reported here as 313
				// with the underlying message. The outer IOException handlers only cover
				// connecting and writing.
				throw new SecPkiException(313, "OCSP HTTP Request for " + url + " failed: " + e.getMessage());
			}
			
			resp=new OcspResponse2(responseBody);
			
			// update ocspResponse
			if (null != ocspResponse) ocspResponse.setEncodedResponse(resp.getEncoded());
		}
		catch (MalformedURLException e)
		{
			Logger.logException(e);
			final String msg = "OCSP Request not possible, because server URL " + url + " not ok.";
			throw new SecPkiException(313, msg);
		}
		catch (InterruptedIOException e)
		{
			// This catch must come before the IOException catch because InterruptedIOException is
			// a subclass of IOException. Swapping them would not compile.
			Logger.logException(e);
			final String msg = "OCSP Request not possible, because read from server timed out for " + url + ".";
			throw new SecPkiException(313, msg);
		}
		catch (IOException e)
		{
			Logger.logException(e);
			final String msg = "OCSP Request not possible due to Connection error for " + url + ".";
			throw new SecPkiException(313, msg);
		}
		catch (ParseException ee)
		{
			Logger.logException(ee);
			final String msg = "OCSP Response from " + url + " cannot be parsed.";
			throw new SecPkiException(314, msg);
		}
		finally
		{
			// Close errors are swallowed so that they never hide the exception that is already
			// propagating.
			if (null != ocspDownload)
			{
				try
				{
					ocspDownload.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		// Runs after the downloader has been closed. The validation works only on the parsed
		// response and the hashed nonce.
		checkResponse(c, certOfIssuer, resp,ocspResponse,isisChecker, hashedNonce,true);
	}
	
	
	
	
	
	
	/**
	 * Checks an OCSP response for the revocation status of the contained
	 * certificate: responder status, certificate id, nonce, response age,
	 * signature and signer certificate chain of the response and the
	 * certificate status.
	 * 
	 * @param c Checked certificate.
	 * @param certOfIssuer Certificate of the issuer of <code>c</code>.
	 * @param resp The OCSP response.
	 * @param verificationInput Receives messages and the status of the check.
	 * @param isisChecker Validator for the certificate chain of the response signer.
	 * @param orgNonce The original nonce, if null it isn't taken into account.
	 * @param timeverify If 'true' and no correct nonce was returned, the age of the
	 *   response at the validation time is checked.
	 * @throws SecPkiException
	 */
	public void checkResponse(AbstractCertificate c, X509Certificate2 certOfIssuer, OcspResponse2 resp, OcspResponse verificationInput,CertChainValidator isisChecker,byte [] orgNonce, boolean timeverify) throws SecPkiException
	{
		Vector remOcspRespList = new Vector();
		Vector statusMessages = new Vector();
		
		Date checkDate = new Date(); // Check date defaults to the current date.
		if (null != verificationInput)
		{
			// The same vector is also appended to later in this method, so the caller sees every
			// message added after this point.
			verificationInput.setCertificates(remOcspRespList);
			if (null != verificationInput.getValidationTime()) checkDate = verificationInput.getValidationTime();
			statusMessages = verificationInput.getExtensions();
		}
		
		// verificationInput is dereferenced here and further down without a null check, even
		// though the block above tolerates null.
		verificationInput.setStatus(308);
		
		
		if(resp.getStatusCode()!=OcspResponse2.SUCCESSFUL)
		{
			// no OCSP respond or error in request
			String msg = resp.getStatusString() + ".\n";
			remOcspRespList.addElement(msg);
			throw new SecPkiException(318, msg);
		}
		
		// check for status and update status text and status codes
		SingleResponse[] certStatusList = resp.getSingleResponses();
		if (null == certStatusList)
		{
			Logger.logError(resp.toString());
			throw new SecPkiException("No cert status in OCSP response.");
		}
		// Requested only 1 certificate
		if (0 != certStatusList.length - 1) throw new SecPkiException("crtSt!=1");
		
		CertId certStatus = certStatusList[0].getCertId();
		// First check the serial number in response
		if (!certStatus.getSerialNumber().equals(c.getSerialNumber()))
		{
			String msg = "Received OCSP response for the wrong customer certificate.\n";
			remOcspRespList.addElement("OCSP: " + msg);
			if (null != statusMessages) statusMessages.addElement(new StatusMessage(6034));
			verificationInput.setStatus(309);
			throw new SecPkiException(309, msg);
		}
		
		Digest hasher;
		try
		{
			hasher = DigestFactory.forOid(certStatus.getHashAlgorithm().getAlgorithm());
		}
		catch (UnsupportedAlgorithmException e)
		{
			String msg = "OCSP: Received OCSP response with hashAlg " + certStatus.getHashAlgorithm().getAlgorithm() + ".\n";
			remOcspRespList.addElement(msg);
			if (null != statusMessages) statusMessages.addElement(new StatusMessage(6034));
			verificationInput.setStatus(309);
			throw new SecPkiException(309, msg);
		}
		
		// check the issuer name hash
		if (c instanceof X509Certificate2)
		{
			try
			{
				hasher.update(c.getIssuer().getEncoded());
			}
			catch (Exception e1)
			{
				String msg = "OCSP: Cannot check tbsCert name in response: " + e1 + "\n";
				remOcspRespList.addElement(msg);
				if (null != statusMessages) statusMessages.addElement(new StatusMessage(6034));
				verificationInput.setStatus(309);
				throw new SecPkiException(309, msg);
			}
			// The issuer name hash and key hash are checked only for X509Certificate2 instances. For
			// other certificate types only the serial number ties the response to the request.
			if (!ByteArray.equalBytes(hasher.digest(), certStatus.getIssuerNameHash()))
			{
				String msg = "OCSP : Received OCSP response for the wrong certificate (name).\n";
				remOcspRespList.addElement(msg);
				if (null != statusMessages) statusMessages.addElement(new StatusMessage(6034));
				verificationInput.setStatus(309);
				throw new SecPkiException(309, msg);
			}
		}
		
		// check the issuer key hash
		if (c instanceof X509Certificate2)
		{
			hasher.reset();
			byte[] k1 = certOfIssuer.getPublicKeyBytes();
			hasher.update(k1);
			if (!ByteArray.equalBytes(hasher.digest(), certStatus.getIssuerKeyHash()))
			{
				// Retry with a leading zero byte prepended to the key
				byte[] k2 = new byte[k1.length + 1];
				System.arraycopy(k1, 0, k2, 1, k1.length);
				hasher.reset();
				hasher.update(k2);
				if (!ByteArray.equalBytes(hasher.digest(), certStatus.getIssuerKeyHash()))
				{
					String msg = "OCSP: Received OCSP response for the wrong certificate (key).\n";
					remOcspRespList.addElement(msg);
					verificationInput.setStatus(309);
					if (null != statusMessages) statusMessages.addElement(new StatusMessage(6034));
					throw new SecPkiException(309, msg);
				}
				Logger.logWarning("OCSP responder's issuerKeyHash not OCSPv2 compliant");
			}
		}
		
		if (null != statusMessages) statusMessages.addElement(new StatusMessage(1004, resp.getProducedAt()));
		
		boolean correctNonce=false;
		if(null!=orgNonce)
		{
			OcspResponseExtensions respExt=resp.getResponseExtensions();
			if(null==respExt) Logger.log("OCSP responder did not return a nonce, although one was requested.", 20);
			else
			{
				AsnObject nonceExt=respExt.getNonce();
				if(null!=nonceExt)
				{
					byte [] decodedNonce=null;
					try
					{
						decodedNonce=nonceExt.getValue();
					}
					catch(IOException e)
					{
						Logger.logDefault("Resp nonce encode: " + e);
					}
					// A nonce that cannot be decoded stays null and is treated as a mismatch,
					// which rejects the response.
					correctNonce=ByteArray.equalBytes(orgNonce,decodedNonce);
					if (!correctNonce)
					{
						String msg = "OCSP responder did not return the correct nonce\n";
						remOcspRespList.addElement(msg);
						if (null != statusMessages) statusMessages.addElement(new StatusMessage(6024));
						throw new SecPkiException(319,msg);
					}
					else
					{
						String msg = "OCSP responder returned the correct nonce. Check of the response time skipped.";
						remOcspRespList.addElement(msg+"\n");
						Logger.log(msg, 50);
					}
				}
			}
		}
		
			
		// A correct nonce proves the response is fresh, so the age check is skipped. Without a
		// nonce, the age check runs only when timeverify is set.
		if(!correctNonce && timeverify)
		{
			// check date 
	        try 
	        {
				checkResponseAge(resp.getProducedAt(),verificationInput.getValidationTime());
			} 
	        catch (SecPkiException e) 
			{
				// Only status 310, a response that is too old, is turned into 319 with status 2.
				// Any other failure is rethrown unchanged.
				if(e.getStatusCode()!=310) throw e;
				verificationInput.setStatus(2);
				remOcspRespList.addElement(e.getMessage());
				if (null != statusMessages) statusMessages.addElement(new StatusMessage(6016));
				throw new SecPkiException(319,e.getMessage());
			}   
		}
        Date cutOff=resp.getArchiveCutoff();
		// Rejects the response when the certificate's notAfter date lies before a given archive
		// cutoff.
		if((null!=cutOff) && c.getNotAfter().before(cutOff)) 
		{
			String msg="OCSP responder's archive cut off date is after the expiry date of the checked certificate. Therefore the answer of the OCSP responder is not reliable.";
			verificationInput.setStatus(2);
			remOcspRespList.addElement(msg);
			if (null != statusMessages) statusMessages.addElement(new StatusMessage(6033));
			throw new SecPkiException(324, msg);

		}

		// Check if the signature of the response is valid
		boolean verif = false;
		String excString = "";
		try
		{
			verif = resp.verifySignature();
		}
		catch (ParseException e1)
		{
			Logger.logException(e1);
			excString = e1.getMessage();
		}
		
		if (false == verif)
		{
			String msg = "OCSPResponse for Client Certificate failed: verify! " + excString + "\n";
			remOcspRespList.addElement("OCSP: " + msg);
			if (null != statusMessages) statusMessages.addElement(new StatusMessage(6035));
			verificationInput.setStatus(307);
			throw new SecPkiException(307, msg);
		}
		
		// Check certificate chain of the signer certificate of the OCSP response
		X509Certificate2 signer = resp.getResponderCert();
		X509Certificate2[] certsForSigCheck = resp.getCertificates();
		Date producedAt = resp.getProducedAt();
		// Throws if the signer chain cannot be validated at the time the response was produced.
		verifySignerChain(signer, certsForSigCheck, producedAt, isisChecker, remOcspRespList, statusMessages);
		
		// check we are allowed to do OCSP
		boolean bcrit = false;
		// More than one extension of this type is rejected. A missing extension leaves bcrit false
		// and is rejected below.
		CertExtension[] exts = signer.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_37));
		if (exts != null)
		{
			if (1 != exts.length)
			{
				String msg = "Certificate of the signer of the OCSP response contains several extKeyUsage extensions.\n";
				remOcspRespList.addElement(msg);
				throw new SecPkiException(311, msg);
			}
			bcrit = ((PolicyFlagsExtension) exts[0]).isOcspSigning();
		}
		if (false == bcrit)
		{
			String msg = "Certificate of the signer of the OCSP response is not allowed to sign OCSP.\n";
			remOcspRespList.addElement(msg);
			if (null != statusMessages) statusMessages.addElement(new StatusMessage(6036));
			throw new SecPkiException(311, msg);
		}
		
		// Try to add OCSP response to verify output
		if (null != verificationInput) try
		{
			verificationInput.setEncodedResponse(resp.getEncoded());
			if ((null != remOcspRespList) && (null != resp))
			{
				remOcspRespList.addElement(new String("Online check status:"));
				remOcspRespList.addElement(resp.getStatusString());
				remOcspRespList.addElement(new String("Online cert status:"));
				for (int i = 0; i <= certStatusList.length - 1; i++) remOcspRespList.addElement(new String(certStatusList[i].toString()));
			}
		}
		catch (Exception e1)
		{
			Logger.logError("encode OCSP response: " + e1.toString());
		}
		
		// Status 2 means unknown and throws 319. Status 0 is good. Status 1 is checked against the
		// revocation time. A status 0 without a certificate hash extension is accepted with only a
		// warning.
		if (certStatusList[0].getStatus() == 2)
		{
			verificationInput.setStatus(2);
			String msg = "Status of certificate is unknown.\n";
			remOcspRespList.addElement(msg);
			if (null != statusMessages) statusMessages.addElement(new StatusMessage(6015));
			throw new SecPkiException(319, msg);
		}
		else if (certStatusList[0].getStatus() == 0)
		{
			CertificateHashInfo chi = (CertificateHashInfo) certStatusList[0].getExtension(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_8_3_13));
			if (null == chi) remOcspRespList.addElement("\nWARNING: No ISIS-MTT cert hash in OCSP response.\n");
			else
			{
				// check the certificate hash from the response
				Digest hasher2 = null;
				ASN1ObjectIdentifier oid = chi.getHashAlgorithm().getAlgorithm();
				try
				{
					hasher2 = DigestFactory.forOid(oid);
				}
				catch (UnsupportedAlgorithmException e)
				{
					String msg = "Unknown cert hash algorithm in OCSP response: " + oid.toString() + ": " + e.getMessage() + "\n";
					remOcspRespList.addElement("OCSP: " + msg);
					verificationInput.setStatus(307);
					throw new SecPkiException(307, msg);
				}
				
				// Digest the checked certificate
				byte[] certThumb;
				try
				{
					hasher2.update(c.getEncoded());
					certThumb = hasher2.digest();
				}
				catch (Exception e1)
				{
					String msg = "Cannot get DER encoding of cert to compare OCSP hash.\n";
					remOcspRespList.addElement("OCSP: " + msg);
					verificationInput.setStatus(307);
					throw new SecPkiException(307, msg);
				}
				
				// Compare the cert hash given in the OCSP response to the thumbprint of the certificate
				if (!ByteArray.equalBytes(certThumb, chi.getHash()))
				{
					String msg = "Cert hash from OCSP responder is wrong.\n";
					remOcspRespList.addElement("OCSP: " + msg);
					verificationInput.setStatus(307);
					throw new SecPkiException(307, msg);
				}
			}
			// gut gelaufen
			if (null != statusMessages)
			{
				// These insert at fixed positions 1 and 2, so statusMessages must already hold at
				// least one element. Otherwise insertElementAt throws.
				statusMessages.insertElementAt(new StatusMessage(4000), 1);
				statusMessages.insertElementAt(new StatusMessage(14), 2);
			}
		}
		else if (certStatusList[0].getStatus() == 1)
		{
			SingleResponse rev = certStatusList[0];
			Date revokeDate = rev.getRevocationTime();
			verificationInput.setThisUpdate(rev.getRevocationTime());
			verificationInput.setRevocationReason(rev.getRevocationReason());
			if (null == revokeDate)
			{
				String txt = "Certificate was revoked but the revocation date is not specified in the OCSP response.";
				Logger.logError("OCSP Response: " + txt);
				if (null != statusMessages) statusMessages.addElement(new StatusMessage(6014));
				throw new SecPkiException(308, txt);
			}
			else
			{
				if (null != statusMessages) statusMessages.addElement(new StatusMessage(5004, revokeDate));
				// A revocation dated after checkDate still counts as valid. checkDate is the
				// caller's validation time, or the current time if none was given.
				if (revokeDate.before(checkDate))
				{
					verificationInput.setStatus(1);
					String txt = "Certificate was revoked on " + revokeDate.toString() + " before checkDate " + checkDate.toString();
					Logger.logError("OCSP Response: " + txt);
					if (null != statusMessages) statusMessages.addElement(new StatusMessage(6013));
					throw new SecPkiException(308, txt);
				}
				else
				{
					// Revocation time is later than check time, status is ok.
					Logger.logInfo("OCSP Response : Certificate was revoked on " + revokeDate.toString() + " after checkDate " + checkDate.toString());
					if (null != statusMessages) statusMessages.addElement(new StatusMessage(5005));
				}
			}
			
			// The revocation date is after the check date, so the certificate was valid at the check date
			verificationInput.setVerified(true);
		}
		// Reached only when no check has thrown. It overwrites any status set earlier.
		verificationInput.setStatus(0);
	}
	
	/**
	 * Checks the certificate chain of the signer certificate of an OCSP response
	 * at the time the response was produced.
	 * 
	 * @param ocspRespCert
	 * @param certsIncl
	 * @param producedAt
	 * @param ocspValidator
	 * @param remOcspRespList
	 * @param statusMessages
	 * @throws SecPkiException
	 */
	private final void verifySignerChain(AbstractCertificate ocspRespCert, X509Certificate2 [] certsIncl, Date producedAt, CertChainValidator ocspValidator, Vector<String> remOcspRespList,Vector<StatusMessage> statusMessages) throws SecPkiException
	{
		if (null == ocspValidator) throw new SecPkiException(311, "No chain validator!");
		
		Vector problems = new Vector();
		
		String ocspCertStr = "";
		if (ocspRespCert instanceof X509Certificate2)
		{
			ocspCertStr = " '" + ((X509Certificate2) ocspRespCert).getSubjectName().getDisplayName() + "'";
			Logger.logInfo("OCSP response signed by" + ocspCertStr);
		}
		remOcspRespList.addElement(BilingualStrings.getMessage(61000013) + ocspCertStr);
		
		// Adds the certificates included in the response to the given validator, so they can be
		// used to build the signer's chain.
		ocspValidator.addCertificates(certsIncl);
		
		boolean certOk = true;
		// Only a return value of 1 counts as a valid chain. The chain is evaluated at producedAt,
		// not at the current time.
		certOk = ocspValidator.verify(ocspRespCert,producedAt,remOcspRespList,problems,null,statusMessages,true,true,false)==1; 
				
		if (!certOk)
		{
			Logger.logError("OCSP: untrusted signing certificate: " + ocspRespCert.toString());
			
			throw new SecPkiException(311, "Certificate chain for the signer of the OCSP response could not be validated");
		}
	}
	
	/**
	 * Check the age of the OCSP response. The maximum age of a valid OCSP response
	 * is by default 1 hour or is configured by
	 * {@link SecSignerSettings#getOcspTimeTolerance()}; a value of 0 or less there
	 * disables the check.
	 * If it is older, the status of the certificate is unknown, because we can
	 * not be sure that it was the status of the certificate at the check time.
	 * @param producedAt Time when the response was produced.
	 * @param checkDate Time for which the response is to be used. If null, this
	 *   test will be skipped.
	 * @throws SecPkiException Contains suitable OCSP status code.
	 */
	private final void checkResponseAge(Date producedAt, Date checkDate) throws SecPkiException
	{
		if(checkDate==null) return;
		// In seconds. For example, a response produced 4000 s before checkDate fails against the
		// default of 3600.
		final int defaultTol=3600;
		int tol = defaultTol;
		
		if(null!=ocspConfig) {
	    tol=ocspConfig.getOcspTimeTolerance();
	    if(0>=tol)
	    {
	    	Logger.logInfo("OCSP response age not checked, according to properties.");
	    	return;
	    }
		    
        Logger.logInfo("OCSP time tolerance set to "+tol+" seconds, according to properties."); 
        
		}
		
		Logger.logTrace("Maximum accepted OCSP response age at check date "+tol+" seconds.");
		// Integer seconds. A response produced after checkDate gives a negative age and always
		// passes.
		long l= (checkDate.getTime()-producedAt.getTime())/1000;
		
		if (l> tol)
		{
			String msg = "Status of certificate is unknown, because the OCSP response was produced at " +
				producedAt + ". That is more than the accepted " + tol + " seconds before the check date " +
				checkDate;
			Logger.logError(msg);
			throw new SecPkiException(310, msg);
		}
	}
}
