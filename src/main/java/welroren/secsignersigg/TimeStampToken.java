/*
 * Wraps either an RFC 3161 time-stamp response or a bare time-stamp token behind one interface.
 * The constructors try to parse a token first and then a response, and record which one they got
 * in tokenType. loadFields then copies the signing time, the signer certificate, the certificates,
 * the algorithms and the signer info from the wrapped object. verify checks its arguments and the
 * signing time against a check date. For a response it checks the status and passes the inner
 * token to verifyToken, which checks the signature, the signer's chain, the time-stamping key
 * usage and the message imprint. Findings are added to the optional mbr, details and
 * statusMessages vectors. Encoding and formatting are delegated to the wrapped object.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/**
 * This class represents an RFC3161 time stamp token.
 * It verifies signature of the SignerInfo in the timestamp token and all the
 * certificates included.
 *
 */
class TimeStampToken extends AsnObject {
    // Indicates the kind of time stamp in 'timeStamp'
    private static final int TS_RESPONSE = 0;
    /**
     * tokenType holds either this value or TS_RESPONSE, and each switch selects its branch by it.
     * The switches reject any other value with a ParseException.
     */
    private static final int TS_TOKEN = 6;

    /**
     * Holds a TimeStampToken2 when tokenType is TS_TOKEN and a TimeStampResponse when it is
     * TS_RESPONSE. The casts in loadFields and verify rely on this pairing.
     */
    private AsnObject timeStamp;
    
    // The following values are extracted from timeStamp
    private Date signingTime;
    private X509Certificate2 signerCert;
    private X509Certificate2[] certificates;
    private AlgorithmIdentifier hashAlgorithm;
    private AlgorithmIdentifier signerIdentifier;
    private ByteSource signerInfo;
    private int tokenType;
    /**
     * Set by verifyToken to true only when the imprint matched the hash of the supplied hash
     * bytes, not the supplied bytes themselves.
     */
    private boolean matchedByDataHash = false;
    
    public TimeStampToken(InputStream is) throws IOException, ParseException {
        this(DerDecoder.readObject(is));
    }

    /**
     * @param parsedElement must be the sequence of a time stamp token or of a time stamp response
     */
    public TimeStampToken(AsnObject parsedElement) throws ParseException {
        try {
            // Any exception here, including a ClassCastException when the element is not a
            // collection, falls through to the response attempt. Only the second failure's message
            // is reported.
            timeStamp = new TimeStampToken2((Asn1Collection)parsedElement);
            tokenType = TS_TOKEN;
        } catch (Exception ex1) {
            // Not a token, try a response
            try {
                timeStamp = new TimeStampResponse((Asn1Collection)parsedElement);
                tokenType = TS_RESPONSE;
            } catch (Exception ex2) {
                throw new ParseException(BilingualStrings.getMessage(90000096) +  ex2.getMessage(), 0);
            }
        }
        loadFields();
    }

    public TimeStampToken(TimeStampToken2 timeStamp) throws ParseException {
        this.timeStamp = timeStamp;
        this.tokenType = TS_TOKEN;
        loadFields();
    }

    /**
     * For a response the values come from the response's own getters. For a token, signingTime is
     * null when there is no TSTInfo, and signerInfo is the first SignerInfo, at index 0.
     */
    private final void loadFields() throws ParseException {
        switch (tokenType) {
            case TS_RESPONSE:
                signingTime = ((TimeStampResponse)timeStamp).getGenTime();
                signerCert = ((TimeStampResponse)timeStamp).getSigningCertificate();
                certificates = ((TimeStampResponse)timeStamp).getCertificates();
                hashAlgorithm = ((TimeStampResponse)timeStamp).getHashAlgorithm();
                signerIdentifier = ((TimeStampResponse)timeStamp).getSignatureAlgorithm();
                signerInfo = ((TimeStampResponse)timeStamp).getContentInfo();
                break;
            case TS_TOKEN:
                TstInfo tstInfo = ((TimeStampToken2)timeStamp).getTstInfo();
                signingTime = tstInfo==null ? null : tstInfo.getGenTime();
                signerCert = ((TimeStampToken2)timeStamp).getSigningCertificate();
                certificates = ((TimeStampToken2)timeStamp).getCertificates();
                hashAlgorithm = ((TimeStampToken2)timeStamp).getSignerInfo().getDigestAlgorithm();
                signerIdentifier = ((TimeStampToken2)timeStamp).getSignerInfo().getDigestEncryptionAlgorithm();
                signerInfo = ((TimeStampToken2)timeStamp).getSignerInfoAt(0);
                break;
            default:
                throw new ParseException(BilingualStrings.getMessage(90000096), 0);
        }
    }

    public X509Certificate2 getSignerCert() {
        return signerCert;
    }

    public Date getSigningTime() {
        return signingTime;
    }

    public ByteSource getSignerInfo() {
        return signerInfo;
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return hashAlgorithm;
    }
    
    /**
     * Returns the hash algorithm of the message imprint of the time stamp token.
     */
    public AlgorithmIdentifier getMessageImprintAlgorithm() throws ParseException {
        // Only token-backed objects have a reachable imprint. A response-backed object is rejected
        // with a ParseException.
        if (null == timeStamp || !(timeStamp instanceof TimeStampToken2)){
        	throw new ParseException((null != timeStamp ? "cannot extract algorithm identifier for signed hash from timeStamp." : "timeStamp is 'null'."), 0);
        }
        final MessageImprint mi = ((TimeStampToken2)timeStamp).getTstInfo().getMessageImprint();
        if (null == mi) {
        	throw new ParseException((null != timeStamp ? "cannot extract algorithm identifier for signed hash from timeStamp." : "timeStamp is 'null'."), 0);
        }
        return mi.getHashAlgorithm(); 
    }

    public void encode(OutputStream os) throws IOException {
        // The encoding and length methods all forward to the wrapped token or response, so the
        // output is its encoding, not one rebuilt from the copied fields.
        timeStamp.encode(os);
    }

    public byte[] getEncoded() {
        return timeStamp.getEncoded();
    }

    public long encodedLength() {
        return timeStamp.encodedLength();
    }

    public byte[] getValue() throws IOException {
        return timeStamp.getValue();
    }

    public long valueLength() {
        return timeStamp.valueLength();
    }

    public boolean verify(byte[] data, byte[] dataHashBytes, Date baseTime, CertChainValidator certVerifier, Vector mbr, Vector details, Vector statusMessages, long timeToleranceSeconds, boolean timestampsAlone) throws IOException, ParseException, VerificationException {
        return verify(data, dataHashBytes, baseTime, certVerifier, mbr, details, new Vector<AbstractCertificate>(), statusMessages, timeToleranceSeconds, timestampsAlone, true);
    }

	public boolean verify(byte[] data, byte[] dataHashBytes, Date baseTime,
        CertChainValidator certVerifier, Vector mbr, Vector details, Vector<AbstractCertificate> auContextCerts, Vector statusMessages,
        long timeToleranceSeconds, boolean timestampsAlone, boolean verifyChain) throws IOException, ParseException, VerificationException {
        // It doesn't make sense to call this method if both data and dataBytes provided,
        // or if neither is provided:
        if ((null == data) == (null == dataHashBytes)) {
            throw new ParseException("Exactly one of timeStampedData or timeStampedDataHash must be set.", 0);
        }
        // signingTime is null when a token had no TSTInfo. That case is rejected before the time
        // comparison below, which would otherwise dereference it.
        if (null == signingTime) {
            throw new ParseException("Signing time for TimeStamp is unknown.", 0);
        }
        // A null baseTime means the check is made against the current clock.
        final Date checkDate = null == baseTime ? new Date() : baseTime;
        // The signing time must not lie after the check date plus the tolerance
        if (signingTime.getTime() > checkDate.getTime() + (timeToleranceSeconds * 1000)) {
        	// Example: with a signing time of 10:00:05, a check date of 10:00:00 and a tolerance
        	// of 10 s, the limit is 10:00:10 and the check passes. With a tolerance of 0 it fails
        	// and this IOException is thrown.
        	throw new IOException("Check date " + checkDate + " predates signing time " + signingTime
        			+ (timeToleranceSeconds > 0 ? " [tolerance: " + timeToleranceSeconds + "s]." : "."));
        }
        // Stays true only if the selected branch confirms the time stamp. A response whose status
        // is not accepted returns false without its inner token being examined.
        boolean res = true;
        switch (tokenType) {
            case TS_RESPONSE:
                final TimeStampResponse tsResponse = (TimeStampResponse)timeStamp;
                final int status = tsResponse.getStatusCode();
                // The status line and the response object are reported before the status is
                // tested, so a rejected response still appears in mbr and details.
                if (mbr != null) {
                    mbr.addElement("Timestamp status: " + tsResponse.getStatusString());
                }
                if (details != null) {
                    details.addElement(tsResponse);
                }
                // only the status codes 0 and 1 (granted, granted with modifications) are accepted
                if (status != 0 && status != 1) {
                	res = false;
                	break;
                }
                // A granted response is checked through the token it carries, with the same
                // arguments as a bare token.
                res = verifyToken(tsResponse.getTimeStampToken(), data, dataHashBytes, baseTime,
                        certVerifier, mbr, details, auContextCerts, statusMessages, timestampsAlone, verifyChain);
                break;
            case TS_TOKEN:
                res = verifyToken((TimeStampToken2)timeStamp, data, dataHashBytes, baseTime,
                        certVerifier, mbr, details, auContextCerts, statusMessages, timestampsAlone, verifyChain);
                break;
            default:
                throw new ParseException("verify: timestamp cannot be parsed or is not supported.", 0);
        }
        return res;
    }

    /**
     * Besides returning the verdict, this overwrites the signerCert and signingTime fields with
     * the values from the token passed in, so the getters and the chain check below use the
     * verified token's data. Each check clears verified independently, so one failing check does
     * not skip the later checks or their messages.
     */
    private final boolean verifyToken(TimeStampToken2 timeStamp, byte[] data, byte[] dataHashBytes, Date baseTime,
            CertChainValidator certVerifier, Vector mbr, Vector details, Vector<AbstractCertificate> auContextCerts, Vector statusMessages,
            boolean timestampsAlone, boolean verifyChain) throws ParseException, IOException {
    	boolean verified = true;
    	String ceMsg = null;
    	try {
	        // A VerificationException from the signature check is logged and its message is
	        // appended to the mbr line. It counts as a failure only when verifyChain is true;
	        // otherwise verified stays true.
	        verified = timeStamp.verifySignature(baseTime, statusMessages);
    	} catch (VerificationException ce) {
    		Logger.logDefault(BilingualStrings.getMessage(90000074) + ce.getMessage());
    		verified = verifyChain ? false : true;
    		ceMsg = ": " + ce.getMessage();
    	}
        signerCert = timeStamp.getSigningCertificate();
        if (mbr != null) {
        	final String message = verified ? BilingualStrings.getMessage(90000076) : BilingualStrings.getMessage(90000077);
            String msg = message + BilingualStrings.getMessage(90000078) + signerCert.getSubjectName().getShortDisplayName() + BilingualStrings.getMessage(90000079);
            if (ceMsg != null) msg += ceMsg;
            mbr.add(msg);
        }
        if (details != null) {
            details.addElement(this.timeStamp.toString());
        }
        signingTime = timeStamp.getTstInfo().getGenTime();
        if (null != statusMessages) {
			// 1003: generation time of the time stamp
			statusMessages.addElement(new StatusMessage(1003, signingTime));
		}
        
        // verifies the timestamp signer's certificate
        certVerifier.addCertificates(timeStamp.getCertificates());
        // The token's own certificates are added to the validator first, so the chain can be built
        // from them. Any result other than 1 marks the time stamp as unverified.
        if (1 != certVerifier.verify(
        	signerCert, getSigningTime(), mbr, details, auContextCerts, statusMessages, true, true, false)
        ) {
        	Logger.logWarning("Timestamp signer's certificate could not be validated: " + signerCert);
        	verified = false;
        }        	
        if (verified) {
        	Logger.logTrace("Timestamp's signature and the signature certificate are OK.");
        }
        // Verifies that the signer's certificate allows signing timestamps (extended key usage)
        boolean hasFlag = false;
        // Collects the signer certificate's extKeyUsage extensions. A null result means the
        // certificate has none, and hasFlag then stays false.
        final CertExtension[] extensions = signerCert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_37));
        if (extensions != null) {
			// Any count other than exactly one is rejected, and the time-stamping flag is not
			// read.
			if (1 != extensions.length) {
				final String msg = "Certificate of the signer of the timestamp contains several extKeyUsage extensions.\n";
                if (mbr != null) {
                    mbr.addElement(msg);
                }
                if (details != null) {
                    details.addElement(signerCert.toString());
                }
				verified = false;
            }
        	else {
	            hasFlag = ((PolicyFlagsExtension) extensions[0]).isTimeStamping();
			}
		}
       	// hasFlag is false when there is no extension, when the count is wrong, or when the flag
       	// is unset. A wrong count therefore produces both its own message and this one.
       	if (!hasFlag) {
   			verified = false;
	        final String msg = "Certificate of the signer of the timestamp is not allowed to sign timestamps.\n";
            if (null != statusMessages) {
                statusMessages.add(new StatusMessage(6037));
            }
            if (mbr != null) {
                mbr.addElement(msg);
            }
            if (details != null) {
                details.addElement(signerCert.toString());
            }
        }

        // Verifies the IMPRINT in the timestamp token
        final MessageImprint messageImprint = timeStamp.getTstInfo().getMessageImprint();
        String errmsg = null;
        try {
        	// A failed time check clears verified only when verifyChain is true. Its message is
        	// still appended to the imprint line in mbr.
        	messageImprint.checkTimes(baseTime, signingTime, statusMessages);
		} catch (VerificationException e) {
			verified = verified && !verifyChain;
			errmsg = e.getMessage();
		}
        // With raw data, the hash is computed with the imprint's own algorithm. Otherwise the
        // caller's hash bytes are compared as given.
        byte[] dataHash = null!=data ? messageImprint.hash(data) : dataHashBytes;
        matchedByDataHash = false;
        byte[] messageHash;
        messageHash = messageImprint.getHashedMessage().getBytes();
        Logger.logTrace("The message imprint signed by the timestamp is  " + HexUtil.toHex(messageHash));
        Logger.logTrace("The newly computed hash of the data to check is " + HexUtil.toHex(dataHash));
        boolean verifiedHash = ByteArray.equalBytes(messageHash, dataHash);
        // Unless that already was the match, we check the imprint against the hash of the given hash bytes:
        if (!verifiedHash && null != dataHashBytes) {
            // Second chance: the imprint may hold the hash of the caller's hash bytes. Example:
            // the caller passes digest d and the token's imprint is H(d). The first comparison
            // fails, this one succeeds, and matchedByDataHash records it.
            verifiedHash = ByteArray.equalBytes(messageHash, messageImprint.hash(dataHashBytes));
            matchedByDataHash = verifiedHash;
        }
        if (!verifiedHash) {
        	verified = false;
        }
        if (mbr != null) {
        	final String prefix = BilingualStrings.getMessage(90000092) + (verifiedHash ? "" : BilingualStrings.getMessage(10270006) + " ");
        	String message;
        	// The wording names which comparison succeeded: the hash-of-hash match, a match with
        	// the given hash bytes, or a match with the hash computed from the data.
        	if (matchedByDataHash) {
        		message = prefix + BilingualStrings.getMessage(90000093);
        	} else if (null != dataHashBytes) {
        		message = prefix + BilingualStrings.getMessage(90000094);
        	} else {
        		message = prefix + BilingualStrings.getMessage(90000095);
        	}
        	if (null != errmsg) {
        		message = message + BilingualStrings.getMessage(90000075) + errmsg;
        	}
            mbr.addElement(message + "</html>");
        }
        if (details != null) {
            details.addElement(messageImprint.toString());
        }
        if (null != statusMessages) {
			// A matching hash yields 42 when timestampsAlone is set and 33 otherwise. A mismatch
			// yields 6012.
			statusMessages.addElement(new StatusMessage(verifiedHash ? timestampsAlone ? 42 : 33 : 6012));
        }
        return verified;
    }

    /**
     * Verifies only that the given hash matches the one used to generate the timestamp.
     */
    public boolean verifyHash(byte[] tsaToken) throws ParseException, IOException {
        // Only token-backed objects are supported, because a response keeps its imprint inside its
        // inner token.
        if (!(timeStamp instanceof TimeStampToken2)) {
            throw new ParseException("Hash only check only supported for TimeStampToken.", 0);
        }
        final MessageImprint messageImprint = ((TimeStampToken2)this.timeStamp).getTstInfo().getMessageImprint();
        byte[] messageHash = messageImprint.getHashedMessage().getBytes();
         boolean verified = ByteArray.equalBytes(messageHash, tsaToken);
         if (!verified) {
        	 // The bytes are accepted either as the imprint itself or, failing that, as data whose
        	 // hash under the imprint's algorithm equals the imprint.
        	 verified = ByteArray.equalBytes(messageHash, messageImprint.hash(tsaToken));
         }
         return verified;
    }

    /**
     * @return The format3 of the underlying object
     */
    public String toString() {
        try {
            // Formatting errors are turned into a fixed text, so toString never throws a
            // ParseException.
            return format3("", false);
        } catch (ParseException ex) {
            return "Cannot parse this " + getClass().getName();
        }
    }

    public String format3(String indent, boolean includeIndent) throws ParseException {
        return timeStamp.format3(indent, includeIndent);
    }

}
