/*
 * Supplies attribute certificates for a chosen certificate and formats display labels, inheriting
 * TLS session access.
 */
package welroren.secsignersigg;

interface SignatureSource extends TlsSessionProvider {

    AttributeCertificate[] getSignatures(X509Certificate2 selectedCert) 
        throws RetryableException;

    String formatLabel(String labelCommonName, boolean validFlag);
    
}
