package welroren.secsignersigg;

/**
 * Makes the smart card library fit a TLS engine.
 */
class CardLibraryAdapter implements TlsAuthentication {

    /**
     * The smart card library.
     */
    private CardIdentity library;

    /**
     * Creates the adapter.
     *
     * @param library The smart card library.
     */
    public CardLibraryAdapter(CardIdentity library) {
        this.library = library;
    }

    /**
     * Retrieves the client certficate.
     *
     * @return The client certificate.
     * @throws TlsException if operation fails.
     */
    public X509Certificate2[] getCertificateChain() throws TlsException {
        try {
            return library.getAuthCertificates();
        }
        catch (Exception e) {
            Logger.logException(e);
            throw new TlsException(e.getMessage());
        }
    }

    /**
     * Signs data from the server.
     *
     * @param data What to sign.
     * @param nonBlocking Passed on to the library.
     * @return The signed data.
     * @throws TlsException if operation fails.
     */
    public byte[] processServerData(byte[] data, boolean nonBlocking) throws TlsException {
        byte[] result = null;
        try {
            result = library.signDataWithFlag(data, nonBlocking);
        }
        catch (SecPkiException e) {
            throw new TlsException(e.getStatusCode(), e.toString());
        }
        return result;
    }

    /**
     * Uses the first certificate in the chain and throws if the chain is empty. The result is true
     * only when that certificate has an EC public key.
     */
    public boolean requiresClientCertificate() throws TlsException {
        return null != getCertificateChain()[0].getEcPublicKey();
    }
}
