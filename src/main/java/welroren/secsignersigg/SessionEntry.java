/*
 * Holds one cached TLS session: id, cipher suite, peer certificates and trust flag, plus a
 * creation time. The time is stamped in the constructor and reset by refreshCreationTime. The
 * arrays are stored and returned as given, so callers share them with the entry.
 */
package welroren.secsignersigg;

/**
 * Just a structure type for session cache entries.
 *
 */
class SessionEntry {
    private byte[] sessionId;
    private TlsCipher cipherSuite;
    private X509Certificate2[] peerCertificates;
    /**
     * Milliseconds from System.currentTimeMillis, changed only by construction and
     * refreshCreationTime.
     */
    private long creationTime;
    private boolean trusted;

    public SessionEntry(byte[] sessionId, TlsCipher cipherSuite, X509Certificate2[] peerCertificates, boolean trusted) {
        this.sessionId = sessionId;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.trusted = trusted;
        this.creationTime = System.currentTimeMillis();
    }

    public byte[] getSessionId() {
        return sessionId;
    }

    public TlsCipher getCipherSuite() {
        return cipherSuite;
    }

    public X509Certificate2[] getPeerCertificates() {
        return peerCertificates;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public boolean getTrusted() {
        return trusted;
    }

    public void refreshCreationTime() {
        creationTime = System.currentTimeMillis();
    }
}
