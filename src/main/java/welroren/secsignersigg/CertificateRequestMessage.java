package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Certificate request message, either to parse or to generate.
 */
class CertificateRequestMessage extends HandshakeMessage {
    private boolean tls12;

    /**
     * Creates a Certificate Request message to be sent.
     *
     * @param tls12 Whether the message is in TLS 1.2 format.
     */
    public CertificateRequestMessage(boolean tls12) {
        this.tls12 = tls12;
    }

    /**
     * Parses a received TLS Certificate Request message.
     *
     * @param message The Certificate Request message, received from the server.
     * @param tls12 Whether the message is in TLS 1.2 format.
     *
     * @throws TlsException The message was invalid.
     */
    public CertificateRequestMessage(byte[] message, boolean tls12) throws TlsException {
        this.tls12 = tls12;
        
        if (message.length < 1) {
            throw new TlsException("Certificate request msg too short");
        }

        int numCCtypes = (int) message[0] & 0xff;

        // Every listed certificate type takes one byte after the count byte.
        if (numCCtypes > message.length - 1) {
            throw new TlsException("Certificate request msg truncated");
        }
        int ccType;
        
        boolean acceptsRsa = false;
        boolean acceptsEcdsa = false;

        for (int i = 0; i < numCCtypes; i++) {
            ccType = (int) message[i+1] & 0xff;

            if (ccType == 1) {
                acceptsRsa = true;
            }
            if (ccType == 64) {
                acceptsEcdsa = true;
            }
        }

        // The request is refused unless it allows RSA_SIGN (1) or ECDSA_SIGN (64).
        if (!acceptsRsa && !acceptsEcdsa) {
            throw new TlsException("TLS server does not accept neither RSA_SIGN nor ECDSA_SIGN client certificates.");
        }
    }

    
    /**
     * Writes the certificate request message body to an output stream.
     *
     * @param aOut
     *            output stream
     */
    public void writeTo(OutputStream aOut) throws IOException {
        aOut.write(13);

        // 1 + 2 + 2 = 5 bytes. TLS 1.2 adds 14, for a body of 19 bytes.
        int length = 1 + 2 + 2; // numCCtypes + 2 ccTypes + 2 bytes len of certificate authorities
        if (tls12) {
            // add 2+12: 2B len prefix + signature algorithm pairs
            length += 2+12;
        }

        aOut.write((length >> 16) & 0xff);
        aOut.write((length >> 8) & 0xff);
        aOut.write((length) & 0xff);

        aOut.write(2); // 2 cc types

        aOut.write(1); // RSA_SIGN

        aOut.write(64); // ECDSA_SIGN

        // 2B len (12) followed by 6 hash/signature algorithm pairs
        if (tls12) {
            // 00 0C is the list length of 12 bytes, followed by six hash/signature byte pairs.
            aOut.write(new byte[]{0, 12, 4, 1, 3, 1, 5, 1, 6, 1, 2, 1, 2, 3});
        }

        // An empty certificate authority list, so the peer may pick any certificate.
        aOut.write(0); // len of certificate authorities, high byte

        aOut.write(0); // len of certificate authorities, low byte

    }
}
