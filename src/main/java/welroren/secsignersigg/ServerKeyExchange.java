package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A TLS handshake message of type 15 with optional two algorithm bytes and length-prefixed data,
 * either to parse or to generate.
 */
class ServerKeyExchange extends HandshakeMessage {

    private byte[] keyData;
    private boolean hasCurve;
    private int curveType;
    private int curveId;

    /**
     * Creates the message by parsing a byte array.
     *
     * @param aBytes The message data from the handshake record, without the handshake header.
     * @param ecdhe Whether the data starts with the two algorithm bytes.
     *
     * @throws TlsException The data is too short or too long.
     */
    public ServerKeyExchange(byte[] aBytes, boolean ecdhe) throws TlsException {
        int idx = 0;
        int kurrLen;
        int pos = 0;
        
        this.hasCurve = ecdhe;

        // With ecdhe there are 2 algorithm bytes before the 2-byte length, 4 bytes at
        // least. Without it there is only the 2-byte length.
        if (aBytes.length < (ecdhe ? 4 : 2)) {
            throw new TlsException("key exchange msg too short");
        }

        if (ecdhe) {
            this.curveType = (int) aBytes[idx++] & 0xff;
            this.curveId = (int) aBytes[idx++] & 0xff;
            pos = 2;

            // The length is read at position 2, and the data begins after it at position 4.
            idx += 2;
        } else {
            this.curveType = -1;
            this.curveId = -1;
            idx = 2;
        }

        kurrLen = ((((int) aBytes[pos] & 0xff) << 8) | ((int) aBytes[pos+1] & 0xff));

        if (kurrLen > 8196) {
            throw new TlsException("key too long");
        }

        // Counts from idx, where the data begins, so the declared length has to fit in the bytes
        // that remain.
        if (kurrLen > aBytes.length - idx) {
            throw new TlsException("key len exceeds msg len");
        }

        this.keyData = new byte[kurrLen];

        System.arraycopy(aBytes, idx, this.keyData, 0, kurrLen);
    }

    /**
     * Creates the message from its parts.
     *
     * @param aBytes The data of the message.
     * @param ecdhe Whether the two algorithm bytes are written.
     * @param aEllipticCurveType The first algorithm byte.
     * @param aEllipticCurveId The second algorithm byte.
     */
    public ServerKeyExchange(byte[] aBytes, boolean ecdhe,
        int aEllipticCurveType, int aEllipticCurveId) {
        this.keyData = aBytes;
        this.curveType = aEllipticCurveType;
        this.curveId = aEllipticCurveId;
        this.hasCurve = ecdhe;
    }

    public int getCurveType() {
        return this.curveType;
    }

    public int getCurveId() {
        return this.curveId;
    }

    /**
     * Writes the message body to an output stream.
     *
     * @param aOut
     *            output stream
     */
    public void writeTo(OutputStream aOut) throws IOException, TlsException {
        aOut.write(15);

        int len = keyData.length;
        
        // The body is a 2-byte data length plus the data, plus 2 algorithm bytes when hasCurve is
        // set.
        int msgLen = 2 + len;

        if (this.hasCurve) {
            msgLen += 2;
        }

        aOut.write((msgLen >> 16) & 0xff);
        aOut.write((msgLen >> 8) & 0xff);
        aOut.write((msgLen) & 0xff);
        
        if (this.hasCurve) {
            aOut.write(this.curveType & 0xff);
            aOut.write(this.curveId & 0xff);
        }

        // Only the low 16 bits of the length are written. Data longer than 65535 bytes does not
        // fit.
        aOut.write(len >> 8);
        aOut.write(len & 0xff);
        aOut.write(keyData);
    }

    public byte[] getKeyData() {
        return keyData;
    }
}
