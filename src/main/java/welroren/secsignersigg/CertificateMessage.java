/*
 * Parses and writes the TLS handshake message that carries a chain of X509Certificate2 objects.
 * The byte-array constructor reads a 3-byte list length, then repeated 3-byte length plus encoded
 * certificate entries. It gathers them in a Vector and copies them into an array. writeTo does the
 * reverse: it writes type 11, a 3-byte message length and a 3-byte list length, then each
 * certificate with its own 3-byte length. getCertificates hands out the internal array itself.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Certificate msg, either to parse or to generate.
 *
 */
class CertificateMessage extends HandshakeMessage {
    /**
     * Null only when null is passed to the first constructor; the parsing constructor always
     * stores an array, possibly empty.
     */
    private X509Certificate2[] certificates;

    /**
     * Creates a certificate message from a given set of certs.
     *
     * @param certificates The certificates. Null is allowed.
     */
    public CertificateMessage(X509Certificate2[] certificates) {
        this.certificates = certificates;
    }

    /**
     * Creates a certificate message by parsing the given received message.
     *
     * @param message The received certificate message, starting with the 3-byte length of the certificate list.
     *
     * @throws TlsException The message was invalid.
     */
    public CertificateMessage(byte[] message) throws TlsException {
        Vector certs = new Vector();
        int totalCertLen = 0;

        if (message.length < 3) {
            throw new TlsException("Cert msg too short");
        }

        // Big-endian 24-bit length; for example bytes 00 01 02 give 258.
        totalCertLen = ((int)message[0] & 0xff) << 16;
        totalCertLen |= ((int)message[1] & 0xff) << 8;
        totalCertLen |= ((int)message[2] & 0xff);

        int nextCertLen;
        int readPos = 3;

        while (readPos < totalCertLen) {
            // Each entry needs its 3 length bytes inside the message before they are read.
            if (readPos + 3 > message.length) {
                throw new TlsException("Cert msg truncated");
            }
            nextCertLen = ((int)message[readPos] & 0xff) << 16;
            nextCertLen |= ((int)message[readPos+1] & 0xff) << 8;
            nextCertLen |= ((int)message[readPos+2] & 0xff);

            // Rejects an entry whose stated length runs past the end of the message.
            if (nextCertLen > message.length - readPos - 3) {
                throw new TlsException("Cert len in cert msg exceeds msg len");
            }

            byte[] data = new byte[nextCertLen];
            System.arraycopy(message, readPos+3, data, 0, nextCertLen);

            try {
                // readPos advances only after a successful parse; any parse failure becomes a
                // TlsException carrying the cause's message.
                certs.addElement(new X509Certificate2(data));
                readPos += 3+nextCertLen;
            } catch (Exception e) {
                throw new TlsException("Cert in cert msg not parsable: " + e.getMessage());
            }
        }

        int numCerts = certs.size();

        // An empty list is logged but not rejected, and yields a zero-length array.
        if (numCerts < 1) {
            Logger.log("Peer did not send any certs in cert msg", 50);
        }

        this.certificates = new X509Certificate2[numCerts];
        for (int i = 0; i < numCerts; i++) {
            this.certificates[i] = (X509Certificate2) certs.elementAt(i);
        }
    }

    public X509Certificate2[] getCertificates() {
        return certificates;
    }

    /**
     * Writes the certificate message to a stream.
     *
     * @param aOut output stream
     */
    public void writeTo(OutputStream aOut) throws IOException {
        aOut.write(11);

        int lenLen = 3;
        int numCerts = 0;

        // Starts at 3 so that the message length counts the list-length prefix, while the list
        // length written next excludes it. With certificates of 500 and 700 bytes this is 3 + 503
        // + 703 = 1209, and the list length is 1206.
        int totalCertLen = 3;
        byte[] encoded;

        // With null certificates the body is just 00 00 03 00 00 00, an empty list.
        if (certificates != null) {
            numCerts = certificates.length;
            for (int i = 0; i < numCerts; i++) {
                encoded = certificates[i].getEncoded();
                totalCertLen += lenLen + encoded.length;
            }
        }

        aOut.write((totalCertLen >> 16) & 0xff);
        aOut.write((totalCertLen >> 8) & 0xff);
        aOut.write((totalCertLen) & 0xff);
        totalCertLen -= lenLen;
        aOut.write((totalCertLen >> 16) & 0xff);
        aOut.write((totalCertLen >> 8) & 0xff);
        aOut.write((totalCertLen) & 0xff);

        // getEncoded is called again here, so it must return the same bytes as in the sizing pass
        // or the lengths will not match.
        for (int i = 0; i < numCerts; i++) {
            encoded = certificates[i].getEncoded();

            int blobLen = encoded.length;
            aOut.write((blobLen >> 16) & 0xff);
            aOut.write((blobLen >> 8) & 0xff);
            aOut.write((blobLen) & 0xff);
            
            aOut.write(encoded);
        }
    }
}
