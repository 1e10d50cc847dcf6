package welroren.secsignersigg;

import java.util.HashMap;

/**
 * The store keeps encoded responses keyed by the certificate's public key hash. A later
 * addResponse for the same hash replaces the earlier one.
 */
class OcspResponseStore implements OcspResponseProvider, DigestProvider
{
    private HashMap<BytesKey, byte[]> responses;

    private HashMap<BytesKey, Validity> parsedResponses;
    
    public OcspResponseStore()
    {
        responses = new HashMap<BytesKey, byte[]>();
        parsedResponses = new HashMap<BytesKey, Validity>();
    }
    
    /**
     * Adds an OCSP response for a cert.
     * 
     * @param certhash the public key hash of the certificate
     * @param response the encoded OCSP response
     */
    public void addResponse(byte[] certhash, byte[] response)
    {
        responses.put(new BytesKey(certhash), response);
    }
    
    public byte[] getOcspResponse(byte[] certhash)
    {
        return responses.get(new BytesKey(certhash));
    }
    
    /**
     * parsedResponses is never filled in this class, so this method returns null unless entries
     * are added elsewhere.
     */
    public Validity newDigest(byte[] certId)
    {
        return parsedResponses.get(new BytesKey(certId));
    }
}
