/*
 * Holds the result of one OCSP status check: the raw response bytes, the parsed basic response,
 * and the status, thisUpdate time and revocation reason taken from its single entry. The
 * byte-array constructor fills these by parsing. The no-argument constructor leaves them to the
 * setters. Certificates, extensions, signature, validation time and the verified flag are never
 * derived here; they hold only what callers store through the setters.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

class OcspResponse {
    /**
	 * Contains the raw OCSP response.
	 */
	private byte[] encodedResponse;
    /**
     * Contains the already parsed OCSP response.
     */
	private OcspResponse2 basicResponse;
	private Date validationTime;
	private Date producedAt;
	private Date thisUpdate = null;
	private Integer revocationReason = null;
	private Vector certificates;
	/**
	 * Starts at 2 and keeps that value until the parsing constructor reads the entry's status or
	 * setStatus replaces it.
	 */
	private int status = 2;
	private byte[] signature;
	private Vector extensions;
	/**
	 * Stays false until a caller calls setVerified; nothing in this class checks the signature.
	 */
	private boolean verified = false;
	
	public OcspResponse() {
	}
	
	/**
	 * Extracts information from the OCSP response and stores
	 * it in this object.
	 */
	public OcspResponse(byte[] encodedResponse) throws ParseException {
		this.encodedResponse = encodedResponse;
		status = 2;
		OcspResponse2 basicResp;
		try {
			basicResp = new OcspResponse2(encodedResponse);
		} catch (IOException ioEx) {
			// IOExceptions from parsing are wrapped at error offset 0, so callers of this
			// constructor only handle ParseException.
			throw new ParseException("IOException when parsing OCSP response: " + ioEx, 0);
		}
		producedAt = basicResp.getProducedAt();
		basicResponse = basicResp;
		SingleResponse[] singleResponses = basicResp.getSingleResponses();
		// A response that carries more than one status entry is rejected, because this object
		// stores exactly one status.
		if (singleResponses.length > 1) {
			throw new ParseException("more than 1 status in OCSP", 0);
		}
		// Status, thisUpdate and revocation reason all come from the first and only entry.
		status = singleResponses[0].getStatus();
		thisUpdate = singleResponses[0].getThisUpdate();
		revocationReason = singleResponses[0].getRevocationReason();
	}
	
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	public void setEncodedResponse(byte[] encodedResponse) {
		this.encodedResponse = encodedResponse;
	}
	
	public byte[] getEncodedResponse() {
		return this.encodedResponse;
	}
	
    public OcspResponse2 getBasicResponse() {
        return this.basicResponse;
    }
    
    public void setValidationTime(Date validationTime) {
        this.validationTime = validationTime;
    }
    
    public Date getValidationTime() {
        return validationTime;
    }
    
    public Date getProducedAt() {
        return producedAt;
    }

	public int getStatus() {
		return this.status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setThisUpdate(Date thisUpdate) {
		this.thisUpdate = thisUpdate;
	}
	
	public Date getThisUpdate() {
		return thisUpdate;
	}
	
	public void setRevocationReason(Integer revocationReason) {
		this.revocationReason = revocationReason;
	}

	public Vector getCertificates() {
		return this.certificates;
	}
	
	protected void setCertificates(Vector certificates) {
		this.certificates = certificates;
	}
	
	public void setExtensions(Vector extensions) {
		this.extensions = extensions;
	}
	
	public Vector getExtensions() {
		return extensions;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	public boolean isVerified() {
		return verified;
	}
	
}
