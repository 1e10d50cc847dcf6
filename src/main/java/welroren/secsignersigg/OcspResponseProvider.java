package welroren.secsignersigg;

/**
 * This is a lookup for encoded OCSP responses; an implementation returns null when it has no
 * response for the given certificate.
 */
interface OcspResponseProvider
{
    /**
     * Locates and returns an OCSP response for a certificate.
     * 
     * @param request identifies the certificate
     * @return the encoded OCSP response or null
     */
    public byte[] getOcspResponse(byte[] request);
}
