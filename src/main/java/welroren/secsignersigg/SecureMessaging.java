/*
 * Wraps smart-card command APDUs into secure-messaging form, and verifies and unwraps the card's
 * responses. It uses either an AES mode with CMAC or a DES mode with a DES MAC. wrapCommand sets
 * the class-byte flags, turns the command data into a plain or encrypted data object, adds an Le
 * object and an 8-byte checksum object, and rebuilds the APDU with extended lengths.
 * unwrapResponse walks the response's data objects, recomputes and checks the checksum, and
 * decrypts any encrypted object. Both methods advance one shared counter before use, so a command
 * and the response unwrapped after it take consecutive values: from an initial 5, the command uses
 * 6 and the response 7.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

class SecureMessaging {
    private BlockCipher encryptKeys;
    private BlockCipher decryptKeys;
    private BlockCipher macKeys;
    private boolean aesMode;
    private BlockCipher sessionParams;
    /**
     * Shared send sequence counter, incremented once per wrapCommand and once per unwrapResponse.
     */
    private BigInteger sendCounter;

    /**
     * Eight zero bytes, used in AES mode instead of the block-encrypted counter when encrypting or
     * decrypting.
     */
    private static final byte[] zeroBlock = new byte[] {0, 0, 0, 0, 0, 0, 0, 0};

    public SecureMessaging(boolean aesMode, BlockCipher encryptKeys, BlockCipher decryptKeys, BlockCipher macKeys, BlockCipher sessionParams, BigInteger initialSendCounter) {
        this.aesMode = aesMode;
        this.encryptKeys = encryptKeys;
        this.decryptKeys = decryptKeys;
        this.macKeys = macKeys;
        this.sessionParams = sessionParams;
        this.sendCounter = initialSendCounter;
    }

    public byte[] wrapCommand(byte[] command, boolean doEncryption) throws SecPkiException {
        // The send sequence counter is incremented for the SSC value used during this command
        //      S' = S
        //      SSC = S' + 1 mod 2^l
        sendCounter = sendCounter.add(BigInteger.ONE);

        byte[] SSC;
        try {
            // The counter's bytes are resized to the cipher block size; a resize failure is
            // reported as SecPkiException.
            SSC = ByteArrays.resize(sendCounter.toByteArray(), encryptKeys.blockSize());
        } catch (IOException e) {
            Logger.logException(e);
            throw new SecPkiException("SMgen SSC wrong len: " + e);
        }

        // Reject commands whose class byte already indicates secure messaging
        // step 0)
        int classByte = ((int) command[0]) & 0xff;

        // Bits 0x0c flag secure messaging. A command with either bit set, such as class 0x04, is
        // refused, while 0x00 becomes 0x0C and 0x80 becomes 0x8C.
        if ((classByte & 0x0c) > 0) {
            throw new SecPkiException("Org APDU has SM class " + classByte);
        }

        classByte |= 0x0c;

        // step 1)
        int lc = -1;
        byte[] data = null;
        int nextByte = 4;

        // Only commands of at least 6 bytes are taken to carry Lc and data. For example, 00 A4 04
        // 00 02 3F 00 gives lc 2, data 3F 00 and nextByte 7, so no Le remains and le is -1.
        if (command.length >= 6) {
            lc = ((int)command[4] & 0xff);
            nextByte++;

            // An Lc byte of 0 means a two-byte length follows, moving the data start from byte 5
            // to byte 7.
            if (lc == 0) {
                // extended length
                lc = (((int)command[5] & 0xff) << 8) | ((int)command[6] & 0xff);
                nextByte += 2;
            }

            data = new byte[lc];
            System.arraycopy(command, nextByte, data, 0, lc);
            nextByte += lc;
        }

        int le;
        // Two or more trailing bytes are read as a two-byte Le, one trailing byte as a one-byte
        // Le, and none as no Le (-1).
        if (nextByte < command.length - 1) {
            le = (((int)command[nextByte] & 0xff) << 8) | ((int)command[nextByte+1] & 0xff);
        } else if (nextByte < command.length) {
            le = ((int)command[nextByte] & 0xff);
        } else {
            le = -1;
        }

        if (lc > 65280) {
            throw new SecPkiException("Org LC too big in secure messaging: " + lc);
        }

        // step 2 - encrypt
        byte[] enc_do = null;
        if (null != data) {
            if (doEncryption) {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                byte[] encryptionSSC;
                // AES mode uses the zero block where DES mode block-encrypts the SSC.
                if (aesMode) {
                    encryptionSSC = zeroBlock;
                } else {
                    encryptionSSC = encryptKeys.encryptBlock(SSC);
                }

                try {
                    OutputStream s = new CbcEncryptOutputStream(o, encryptKeys,
                            encryptionSSC, false, true);
                    s.write(data);
                    s.close();
                } catch (Exception e) {
                    Logger.logException(e);
                    throw new SecPkiException("SM encrypt failed: " + e);
                }

                byte[] ciphertext = o.toByteArray();
                int cipherlen = ciphertext.length;

                // The encrypted object is 87 82, then a two-byte length covering the 01 indicator
                // plus the ciphertext. For 16 bytes of ciphertext this is 87 82 00 11 01, 21 bytes
                // in all.
                enc_do = new byte[5 + cipherlen];
                enc_do[0] = (byte) 0x87;
                enc_do[1] = (byte) 0x82;
                enc_do[2] = (byte) (((cipherlen + 1) >> 8) & 0xff);
                enc_do[3] = (byte) ((cipherlen + 1) & 0xff);
                enc_do[4] = 0x01;
                System.arraycopy(ciphertext, 0, enc_do, 5, cipherlen);
            } else {
                // Without encryption the data goes into a plain 81 object with a two-byte length.
                enc_do = new byte[4 + lc];
                enc_do[0] = (byte) 0x81;
                enc_do[1] = (byte) 0x82;
                enc_do[2] = (byte) ((lc >> 8) & 0xff);
                enc_do[3] = (byte) (lc & 0xff);
                System.arraycopy(data, 0, enc_do, 4, lc);
            }
        }

        // step 3 - Le
        byte[] le_do = null;
        // extended length encoding is always used for Le and for the new Lc
        boolean extendedLength = true;

        // The Le object 97 02 carries Le in two bytes; for example, Le 256 gives 97 02 01 00.
        if (le >= 0) {
            le_do = new byte[extendedLength ? 4 : 3];
            le_do[0] = (byte) 0x97;

            if (extendedLength) {
                le_do[1] = 0x02;
                le_do[2] = (byte) (le >> 8);
                le_do[3] = (byte) (le & 0xff);
            } else {
                le_do[1] = 0x01;
                le_do[2] = (byte) (le & 0xff);
            }
        }

        // step 4) mac
        // calculate CC checksum (M || CMAC)
        byte[] baCC;

        MacAlgorithm cc;
        try {
            // AES mode hands the SSC to the CMAC at construction, while DES mode feeds it as the
            // first MAC input just below.
            cc = aesMode ? new CmacMac(sessionParams, macKeys, SSC, true)
                : new DesMac(macKeys);
        } catch (SecPkiSimpleException e) {
            Logger.logException(e);
            throw new SecPkiException("SM-MAC init failed: " + e);
        }

        if (!aesMode) {
            cc.write(SSC);
        }
        // The MAC covers the modified class byte, INS, P1 and P2, padded to a block, and then the
        // data objects in the order they are written, padded to a block as well.
        cc.writeByte(classByte);
        cc.write(command, 1, 3);
        // The first clear() closes the header part and the second closes the data-object part, so
        // the two parts are padded separately.
        cc.clear();
        if (null != enc_do) {
            cc.write(enc_do);
        }
        if (null != le_do) {
            cc.write(le_do);
        }
        cc.clear();
        // The first 8 MAC bytes become the checksum, placed in a 10-byte 8E 08 object.
        baCC = cc.takeBytes(8);

        byte[] cc_do = new byte[10];
        cc_do[0] = (byte) 0x8e;
        cc_do[1] = (byte) 8;
        System.arraycopy(baCC, 0, cc_do, 2, 8);

        // ---- final ----

        int totalLen = cc_do.length;

        if (null != enc_do) {
            totalLen += enc_do.length;
        }
        if (null != le_do) {
            totalLen += le_do.length;
        }

        // Lc is the 3-byte form 00 hi lo over all data objects. For example, 21 + 4 + 10 = 35
        // gives 00 00 23.
        byte[] baLc;
        if (extendedLength) {
            baLc = new byte[3];
            baLc[0] = 0;
            baLc[1] = (byte) ((totalLen >> 8) & 0xff);
            baLc[2] = (byte) (totalLen & 0xff);
        } else {
            baLc = new byte[1];
            baLc[0] = (byte) (totalLen & 0xff);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(classByte);
        out.write(command, 1, 3);
        try {
            out.write(baLc);
            if (null != enc_do) {
                out.write(enc_do);
            }
            if (null != le_do) {
                out.write(le_do);
            }
            out.write(cc_do);

            // Two zero bytes end the APDU as an extended Le; in the example above the wrapped
            // command totals 4 + 3 + 35 + 2 = 44 bytes.
            out.write(0x00);
            if (extendedLength) {
                out.write(0x00);
            }
        } catch (IOException e) {
            throw new SecPkiException("IOEx in SM-APDU: " + e);
        }

        byte[] wrappedCmd = out.toByteArray();

        return wrappedCmd;
    }

    public byte[] unwrapResponse(byte[] response) throws SecPkiException {
        // The SSC for verifying the R-APDU, will be  obtained by incrementing the actual SSC
        // RAPDU verification
        // Resp S' = S
        // SSC = S' + 1 mod 2^l
        sendCounter = sendCounter.add(BigInteger.ONE);
        // The counter is advanced again, so a response uses the value after its command's.
        byte[] SSC;
        try {
            SSC = ByteArrays.resize(sendCounter.toByteArray(), encryptKeys.blockSize());
        } catch (IOException e) {
            Logger.logException(e);
            throw new SecPkiException("SM SSC wrong len: " + e);
        }

        // Calculate the own MAC
        MacAlgorithm cc;
        try {
            cc = aesMode ? new CmacMac(sessionParams, macKeys, SSC, true)
                : new DesMac(macKeys);
        } catch (SecPkiSimpleException e) {
            Logger.logException(e);
            throw new SecPkiException("SM-MAC response init failed: " + e);
        }

        if (!aesMode) {
            cc.write(SSC);
        }

        // The status word occupies the last two bytes. A response with only those bytes still
        // fails below, because no checksum object is found.
        if (response.length < 2) {
            throw new SecPkiException("SM response too short: " + response.length);
        }

        int sw1 = (int)response[response.length-2] & 0xff;
        int sw2 = (int)response[response.length-1] & 0xff;

        byte[] checksum = null;
        byte[] encrypted = null;
        byte[] plain = null;

        // parse the SM data object structure
        String allRespStr = HexUtil.toHex(response);

        int pos = 0;
        int end = response.length - 2;
        // Tag-length-value objects are read up to the status word, and each length is checked
        // against the remaining bytes before copying.
        while (pos < end) {
            if (pos + 2 > end) {
                throw new SecPkiException("Truncated SM data object in " + allRespStr);
            }
            int tag = ((int)response[pos] & 0xff);
            int len = ((int)response[pos+1] & 0xff);
            int lenLen = 1;

            // Lengths below 0x80 take one byte. Otherwise the low 7 bits count up to 3 length
            // bytes, so 81 20 means 32 with lenLen 2, and 82 01 00 means 256 with lenLen 3.
            if ((0x80 & len) == 0) {
                // short length. just one byte needed
            } else {
                // long length
                int lenOfLen = len & 0x7f;
                if (lenOfLen > 3 || pos + 2 + lenOfLen > end) {
                    throw new SecPkiException("Invalid SM length encoding in " + allRespStr);
                }
                len = 0;
                for (int i = 0; i < lenOfLen; i++) {
                    len = (len << 8) | ((int)response[pos + 2 + i] & 0xff);
                }
                lenLen += lenOfLen;
            }
            if (len > end - (pos + 1 + lenLen)) {
                throw new SecPkiException("SM data object length exceeds response in " + allRespStr);
            }
            byte[] tmp = new byte[len];
            System.arraycopy(response, pos + 1 + lenLen, tmp, 0, len);

            switch (tag) {
                // The checksum object is kept for comparison and is not fed into the MAC.
                case 0x8e:
                    checksum = tmp;
                    break;
                case 0x87:
                    if (len < 1) {
                        throw new SecPkiException("Empty SM encrypted data object in " + allRespStr);
                    }
                    // The whole object, tag and length included, goes into the MAC in the order
                    // received.
                    cc.write(response, pos, 1 + lenLen + len);
                    // recover the encrypted data (w/o the leading 01 byte)
                    encrypted = new byte[len - 1];
                    System.arraycopy(tmp, 1, encrypted, 0, len - 1);
                    break;
                case 0x81:
                    cc.write(response, pos, 1 + lenLen + len);
                    // plaintext TLV
                    plain = tmp;
                    break;
                case 0x99:
                    if (len < 2) {
                        throw new SecPkiException("SM status object too short in " + allRespStr);
                    }
                    // The status object must repeat the trailing SW1 SW2 before it is added to the
                    // MAC.
                    if (sw1 != ((int)tmp[0] & 0xff) || sw2 != ((int)tmp[1] & 0xff)) {
                        throw new SecPkiException("SM status "
                            + HexUtil.toHex(tmp)
                            + " != status " + allRespStr);
                    }
                    cc.write(response, pos, 1+lenLen+len);
                    // 2-byte status TLV
                    break;
                // Any other tag aborts unwrapping.
                default:
                    throw new SecPkiException("Unknown SM tag " + tag
                        + " in " + allRespStr);
            }

            pos += 1 + lenLen + len;
        }

        // The MAC is closed and its first 8 bytes are compared with the card's; decryption happens
        // only after this check passes.
        cc.clear();
        byte[] baCC = cc.takeBytes(8);

        if (null == checksum) {
            throw new SecPkiException("Card did not send SM checksum in "
                + allRespStr);
        }

        if (!ByteArray.equalBytes(checksum, baCC)) {
            throw new SecPkiException("Wrong SM checksum from card.");
        }

        // In DES mode the counter block is still derived with encryptKeys. It is written ahead of
        // the ciphertext into a stream that decrypts with decryptKeys.
        if (null != encrypted) {
            // decrypt
            byte[] encryptionSSC;
            if (aesMode) {
                encryptionSSC = zeroBlock;
            } else {
                encryptionSSC = encryptKeys.encryptBlock(SSC);
            }

            ByteArrayOutputStream o = new ByteArrayOutputStream();

            OutputStream s = new CbcDecryptOutputStream(o, decryptKeys, false, true);
            try {
                s.write(encryptionSSC);
                s.write(encrypted);
                s.close();
            } catch (IOException e) {
                Logger.logException(e);
                throw new SecPkiException("SM decrypt failed: " + e);
            }            

            // Decrypted data replaces any plain 81 data found earlier.
            plain = o.toByteArray();
        }

        byte[] decryptedResp;

        // The result is the data followed by SW1 SW2; with no data object only the two status
        // bytes are returned.
        if (null != plain) {
            decryptedResp = new byte[2+plain.length];
            System.arraycopy(plain, 0, decryptedResp, 0, plain.length);
        } else {
            decryptedResp = new byte[2];
        }

        decryptedResp[decryptedResp.length - 2] = (byte)sw1;
        decryptedResp[decryptedResp.length - 1] = (byte)sw2;

        return decryptedResp;
    }
}
