package welroren.secsignersigg;

import java.io.IOException;

/**
 * Can handle TLS alerts.
 */
abstract class TlsAlert {
    /**
     * Parses a binary TLS alert message and returns the alert description.
     * If the alert is a warning (i.e. a non-fatal alert) it is returned as such.
     * 
     * @param aMessage The TLS alert. Must be an array of len 2.
     * @return The TLS alert description as a numeric value.
     *
     * @throws TlsException The alert was not valid or was fatal.
     */
    public static int parseAlert(byte[] aMessage) throws TlsException {
        boolean valid = false;
        byte level = 0;
        byte description = 0;

        if (null != aMessage && aMessage.length == 2) {
            level = aMessage[0];
            description = aMessage[1];
            valid = true;
        }

        if (!valid) {
            throw new TlsException("TLS Alert msg must have len 2");
        }

        String descStr = null;

        // Description 0 returns 0 whatever the level, so it never throws, not even at fatal level.
        switch(description) {
            case 0:
                return 0; // CloseNotify - treat as no error

            case 10:
                descStr = "unexpected message";
                break;
            case 20:
                descStr = "bad record mac";
                break;
            case 21:
                descStr = "decryption failed";
                break;
            case 22:
                descStr = "record overflow";
                break;
            case 30:
                descStr = "decompression failure";
                break;
            case 40:
                descStr = "handshake failure";
                break;
            case 41:
                descStr = "client has no certificate (SSL)";
                break;
            case 42:
                descStr = "bad certificate";
                break;
            case 43:
                descStr = "unsupported certificate";
                break;
            case 44:
                descStr = "certificate revoked";
                break;
            case 45:
                descStr = "certificate expired";
                break;
            case 46:
                descStr = "certificate unknown";
                break;
            case 47:
                descStr = "illegal parameter";
                break;
            case 48:
                descStr = "unknown ca";
                break;
            case 49:
                descStr = "access denied";
                break;
            case 50:
                descStr = "decode error";
                break;
            case 51:
                descStr = "decrypt error";
                break;
            case 60:
                descStr = "export restriction";
                break;
            case 70:
                descStr = "protocol version";
                break;
            case 71:
                descStr = "insufficient security";
                break;
            case 80:
                descStr = "internal error";
                break;
            case 90:
                descStr = "user canceled";
                break;
            case 100:
                descStr = "no renegotiation";
                break;
            case 110:
                descStr = "unsupported extension";
                break;
            default:
                descStr = "unknown alert: " + description;
                break;
        }

        // Only level 1 counts as a warning. Every other level, including unknown values, is
        // handled as fatal.
        if (level == 1) {
            Logger.log("TLS warning: " + descStr, 10);
            return description;
        } else {
            // A fatal alert always leaves this method as an exception, so callers never get its
            // description as a return value.
            throw new TlsException("TLS fatal alert: " + descStr);
        }
    }

    /**
     * Encodes a TLS alert.
     *
     * @param description The TLS alert description.
     * @param type The TLS alert type - warning or fatal.
     *
     * @return The encoded TLS alert message.
     */
    public static byte[] encodeAlert(int description, int type) throws IOException, TlsException {
        // Both values are cut to their low byte with no range check.
        byte[] alert = new byte[2];

        alert[0] = (byte) type;
        alert[1] = (byte) description;

        return alert;
    }
}
