/*
 * Drives a smart card with two signing applications, ESIGN and NKS, by building ISO 7816 command
 * APDUs by hand and sending them through transmit and related helpers. Construction selects the
 * master file, parses EF_DIR to learn both application identifiers, then selects ESIGN. Most later
 * operations first select the application they need. The state field caches which application is
 * current so that repeated selections are skipped. The qualified flag picks the route: signing,
 * PIN checks and key-info reads use ESIGN with reference 0x81 when true and NKS with reference
 * 0x03 when false. Status words are checked by hand after every exchange, and the PIN routines
 * turn 63xx into a retry-count error, 6983 into a blocked error and anything else into
 * CardStatusException.
 */
package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

/**
 * Several interface methods here ignore the card: reset, finalizeValidation and resetValidation
 * always throw, while isLocked, isComplete, isCancelled, checkReady and isDefault return
 * constants. Callers therefore get fixed answers from these methods whatever the card's actual
 * state.
 */
class EccSignatureCard extends AbstractCardSigner implements SignatureProcessor, CompletableValidator, PayloadSource, CardEventListener, CardStateListener2, SignerTag, VerifierTag {

    /**
     * AID of the application whose EF_DIR label starts with "ESIGN". Only readEfDir sets it, and
     * readEfDir throws if no such entry exists, so it is non-null once the constructor returns and
     * selectSignAid can dereference it.
     */
    private byte[] esignAid = null;
    /**
     * AID of the entry whose label starts with "NKS V". Like esignAid it is guaranteed non-null
     * after construction, which selectNksAid relies on.
     */
    private byte[] nksAid = null;

    // 0: master file, 1: ESIGN application, 2: NKS application selected
    protected int state = 0;

    /**
     * Becomes true after a successful NKS PIN verification in appendData or verifyRecord, and
     * isVerified reports it. No code in this class sets it back to false.
     */
    private boolean signed     = false;
    /**
     * True when the ESIGN label ends with "M". openCard reads it through getMaxSignatures to
     * decide whether to return a different subclass instead of this object.
     */
    private boolean esignMarked = false;
    /**
     * Fixed at construction. True means the ESIGN path with PIN reference 0x81 and sign key
     * reference 0x84. False means the NKS path with PIN reference 0x03 and key reference 0x80,
     * preceded by an MSE:SET.
     */
    private boolean qualified  = false;

    /**
     * Returns a new object representing an ECC signature card. If the ESIGN
     * label in EF_DIR ends with "M", a TeleSecEccMultiCard is returned instead.
     *
     * @param provider the connection to the smart card chip
     * @param qualified true iff the qualified signature key shall be used
     * @throws CardStatusException if the card is in an unexpected status
     * @throws SecPkiException if some error occurred while parsing informations from card
     */
    public static EccSignatureCard openCard(SmartCard provider, boolean qualified)
                                     throws CardStatusException, SecPkiException {
        // The probe object is fully constructed, including the master-file select, the EF_DIR read
        // and the ESIGN select, before the flag is inspected.
        EccSignatureCard esc = new EccSignatureCard(provider, qualified);
        // When the flag is set, the probe is discarded and a new subclass instance is built on the
        // same provider, so the whole constructor sequence runs against the card a second time.
        if (esc.getMaxSignatures())
            return new TeleSecEccMultiCard(provider, qualified);
        return esc;
    }

    /**
     * Order matters here. The qualified flag is stored before any card traffic, and readEfDir must
     * run before selectSignAid because it fills esignAid. Any parse or status failure propagates
     * out of the constructor, so the caller never receives a half-initialised object.
     */
    protected EccSignatureCard(SmartCard provider, boolean qualified)
                        throws CardStatusException, SecPkiException {
        super(provider);

        this.qualified = qualified;
        if (!qualified)
            Logger.logInfo("Will compute signatures using the merely advanced certificate instead of the qualifed certificate.");

        // Goes through the override below, which resets state to 0 before the directory file is
        // read at master-file level.
        selectMasterFile();
        readEfDir();
        selectSignAid();
    }

    /**
     * Gets value of field.
     *
     * @return the esignMarked
     */
    private final boolean getMaxSignatures() {
        // Returns the flag readEfDir derives from the ESIGN label suffix.
        return esignMarked;
    }
    
    private final void readEfDir() throws SecPkiException, CardStatusException {
        AidEntry [] aids;
        byte[] responseBytes;

        // Reads file 0x2F00 through sendApdu and transmitPlain. The bytes returned by
        // transmitPlain are parsed below as BER-TLV content.
        responseBytes = sendApdu(0x2F00, (byte)0x02, (byte)0x04);
        responseBytes = transmitPlain(responseBytes);

        aids = parseEfDir(responseBytes);
        // Every entry is scanned, and a later match for a prefix overwrites an earlier one.
        // Example: entries labelled "ESIGN" and then "ESIGN M" leave esignAid at the second AID
        // with esignMarked true.
        for (int i = 0; i < aids.length; i++) {
            byte[] aid = aids[i].getAid();
            String label = aids[i].getLabel();

            if (null != label) {
                if (label.startsWith("ESIGN")) {
                    esignAid = aid;
                    // endsWith is case-sensitive, so a label ending in a lowercase "m" leaves the
                    // flag false.
                    esignMarked = label.endsWith("M");
                }
                if (label.startsWith("NKS V"))
                    nksAid = aid;
            }

            // Logs every entry, including those that match neither prefix.
            Logger.logInfo("EF_DIR " + label + " = " + HexUtil.toHex(aid));
        }
        // Both AIDs are mandatory. A card lacking either one fails construction here rather than
        // at its first SELECT.
        if (null == esignAid)
            throw new SecPkiException(BilingualStrings.getMessage(13000067));
        if (null == nksAid)
            throw new SecPkiException("No NKS AID found in EF_DIR");
    }

    /**
     * AID entry in EF_DIR. This is a convenience class
     * for extracting the AID and its label.
     *
     */
    class AidEntry {
        /**
         * Both fields are non-null in every constructed entry because the constructor rejects
         * nulls.
         */
        private byte[] aid   = null;
        private String label = null;

        /**
         * Create an AID entry with AID and label.
         * 
         * @param aid the AID
         * @param label the matching label
         */
        public AidEntry(byte[] aid, String label) {
            // An application template without a 0x4F AID or a 0x50 label raises
            // NullPointerException. parseEfDir therefore aborts on such an entry instead of
            // skipping it, and the error is not wrapped in SecPkiException.
            if (null == aid)
                throw new NullPointerException("AID missing in EF_DIR");
            if (null == label)
                throw new NullPointerException("AID missing in EF_DIR");
            this.aid = aid;
            this.label = label;
        }

        /**
         * Gets value of field.
         *
         * @return the aid
         */
        public byte[] getAid() {
            return aid;
        }

        /**
         * Gets value of field.
         *
         * @return the label
         */
        public String getLabel() {
            return label;
        }
    }

    /**
     * Walks EF_DIR as a sequence of 0x61 application templates. Inside each template, tag 0x4F
     * carries the AID, tag 0x50 carries the label, and other inner tags are ignored. Each template
     * becomes one AidEntry, kept in card order. Any outer tag other than 0x61 throws
     * SecPkiException, so trailing bytes that do not start a 0x61 object fail the whole parse.
     */
    private final AidEntry[] parseEfDir(byte[] ber) throws SecPkiException {
        LinkedList<AidEntry> collection = new LinkedList<AidEntry>();

        // outer object:
        TlvObject outer = new TlvObject(ber);
        while (true) {
            int tag = outer.getTag();
            if (0x61 != tag)
                throw new SecPkiException("Wrong tag " + tag + " in EF_DIR.");
            byte[] value = outer.getValue();
            
            // inner object:
            byte[] aid = null;
            String label = null;
            TlvObject inner = new TlvObject(value);
            // If a template repeats 0x4F or 0x50, the last value seen wins.
            while (true) {
                tag = inner.getTag();
                byte[] entry = inner.getValue();
                if (0x4f == tag)
                    aid = entry;
                else if (0x50 == tag) {
                    try {
                        // Every JVM must support UTF-8, so the catch only turns the checked
                        // exception into an unchecked one.
                        label = new String(entry, "UTF-8");
                    } catch (UnsupportedEncodingException x) {
                        throw new IllegalStateException("JVM does not know UTF-8: " + x.getMessage());
                    }
                }

                byte[] rest = inner.getRemainder();
                // The inner loop ends when getRemainder yields null or an empty array. Otherwise
                // the remainder is parsed as the next inner TLV.
                if (null == rest || rest.length < 1)
                    break;
                inner = new TlvObject(rest);
            } // end inner object
            collection.add(new AidEntry(aid, label));

            byte[] rest = outer.getRemainder();
            // Same end condition for the outer sequence of templates.
            if (null == rest || rest.length < 1)
                break;
            outer = new TlvObject(rest);
        } // end outer object

        return (AidEntry[])collection.toArray(new AidEntry[collection.size()]);
    }

    @Override
    protected void selectMasterFile() throws CardStatusException, SecPkiException {
        // state is cleared before the actual selection, so even a failed master-file select leaves
        // the cache saying no application is current. The next selectSignAid or selectNksAid then
        // reissues its SELECT.
        state = 0;
        super.selectMasterFile();
    }
    
    /**
     * Selects ESIGN by DF name (SELECT with P1 0x04) unless state already marks it current. It
     * always returns to the master file first, so the AID is resolved from the root. state becomes
     * 1 only after a 9000 reply; on any other status state stays 0 and a CardStatusException
     * carries both status bytes.
     */
    private final void selectSignAid() throws CardStatusException, SecPkiException {
        if (state == 1)
            return;
        selectMasterFile();
        byte[] resp;
        // The command is the five header bytes plus the AID, with no Le. For a 7-byte AID the
        // buffer is 12 bytes and Lc is 7.
        byte[] cmd = new byte[5 + esignAid.length];
        cmd[0] = 0x00;          // CLA
        cmd[1] = (byte)0xA4;    // INS
        cmd[2] = (byte)0x04;    // P1
        cmd[3] = 0x0c;      // P2 "has no FCI"
        cmd[4] = (byte)esignAid.length;     // Lc
        System.arraycopy(esignAid, 0, cmd, 5, esignAid.length);
        resp = transmit(cmd);

        if (resp[resp.length-2] != (byte)0x90 || resp[resp.length-1] != (byte)0x00)
            throw new CardStatusException(resp[resp.length-2], resp[resp.length-1],
                BilingualStrings.formatMessage(13000068, HexUtil.toHex(esignAid)));
        state = 1;
    }

    /**
     * Mirror of selectSignAid for the NKS AID, ending with state 2. Because both helpers pass
     * through the master file, each switch between applications costs a master-file selection plus
     * the AID SELECT.
     */
    private final void selectNksAid() throws CardStatusException, SecPkiException {
        if (state == 2)
            return;
        selectMasterFile();
        byte[] resp;
        byte[] cmd = new byte[5 + nksAid.length];
        cmd[0] = 0x00;          // CLA
        cmd[1] = (byte)0xA4;    // INS
        cmd[2] = (byte)0x04;    // P1
        cmd[3] = 0x0c;      // P2 "has no FCI"
        cmd[4] = (byte)nksAid.length;     // Lc
        System.arraycopy(nksAid, 0, cmd, 5, nksAid.length);
        resp = transmit(cmd);

        if (resp[resp.length-2] != (byte)0x90 || resp[resp.length-1] != (byte)0x00)
            throw new CardStatusException(resp[resp.length-2], resp[resp.length-1],
                BilingualStrings.formatMessage(13000069, HexUtil.toHex(nksAid)));
        state = 2;
    }

    /**
     * The data bytes are first sent as VERIFY reference data: to ESIGN 0x81 when qualified,
     * otherwise to NKS 0x03 through appendData. Only then is the input signed, with no interactive
     * PIN prompt.
     */
    @Override
    public byte[] signHashWithData(byte[] in, byte[] out,
                                     Digest digest, boolean pss, byte[] data)
                              throws CardStatusException, SecPkiException {
        setHashForSignature(data);
        return signMulti(in, out, digest, pss, false, null);
    }

    /**
     * Rejects PSS padding first. It then selects the application matching the qualified flag,
     * optionally runs the interactive PIN step, and signs the input with key reference 0x84 in
     * ESIGN or 0x80 in NKS.
     */
    public byte[] signMulti(byte[] in, byte[] out, Digest digest, boolean pss,
                            boolean entered, PinCallback callback)
                     throws CardStatusException, SecPkiException {
        if (pss)
            throw new SecPkiException("Cannot use RSA-PSS padding with an ECC key.");
        if (qualified)
            selectSignAid();
        else
            selectNksAid();

        // signHashWithData passes false here because its setHashForSignature call has already sent
        // the PIN bytes.
        if (entered)
            verifyPinWithPrompt(callback);
        
        return sendSignCommand(in, qualified ? 0x84 : 0x80);
    }

    @Override
    public byte[] signStreamWithData(
            byte[] in,
            byte[] out,
            Digest digest,
            boolean pss,
            PinCallback callback)
        throws CardStatusException, SecPkiException {
        // Same route as signHashWithData except that entered is true, so the PIN is collected
        // through the callback before signing.
        return signMulti(in, out, digest, pss, true, callback);
    }

    /**
     * Signs the specified hash with the authentication key.
     * 
     * @param hash the hash to be signed
     * @return the signed hash
     * @throws CardStatusException if there was an error with the card
     */
    @Override
    public byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException {
        // Signs with key reference 0x82 using MSE:SET followed by PSO:COMPUTE DIGITAL SIGNATURE.
        // No SELECT is sent, so the commands go to whichever application was last selected; right
        // after construction that is ESIGN.
        byte[] reply = null;
        // MSE:SET
        byte[] cmd = new byte[8];
        cmd[0] = 0x00;   // CLA
        cmd[1] = 0x22;              // MSE
        cmd[2] = 0x41;              // SET
        cmd[3] = (byte)0xB6;        // Rule to execute
        cmd[4] = 3;                 // 3 Bytes of hex data follow
        cmd[5] = (byte)0x84;        // key reference tag
        cmd[6] = 1;                 //  length of ID
        cmd[7] = (byte)0x82;        //   ID value to use
        reply = transmit(cmd);
        // MSE:SET returns no data, so only the status word is checked.
        if (reply[reply.length-2] != (byte)0x90 || reply[reply.length-1] != (byte)0x00)
            throw new CardStatusException(
                reply[reply.length-2], reply[reply.length-1],
                "MSE:SET failed for auth signing.");

        // PSO:Digital signature
        cmd = new byte[6 + hash.length];
        cmd[0] = 0x00;  // CLA
        cmd[1] = 0x2A;  // INS:PSO
        cmd[2] = (byte)0x9E;
        cmd[3] = (byte)0x9A;
        // Lc is a single byte, so the hash must fit a short APDU. For a 32-byte hash the buffer is
        // 38 bytes, Lc is 0x20 and Le 0x00 sits at index 37.
        cmd[4] = (byte)hash.length;
        System.arraycopy(hash, 0, cmd, 5, hash.length);
        cmd[5+hash.length] = 0x00;  // Le

        reply = transmit(cmd);

        // The reply is the signature followed by SW1 SW2, and the two status bytes are stripped
        // before returning.
        if (reply[reply.length-2] == (byte)0x90 && reply[reply.length-1] == (byte)0x00) {
            byte[] out = new byte[reply.length-2];
            System.arraycopy(reply, 0, out, 0, reply.length-2);
            return out;
        }
        else {
            throw new CardStatusException(
                reply[reply.length-2], reply[reply.length-1],
                "Could not sign with auth key.");
        }
    }

    /**
     * In qualified mode, the block check selects ESIGN and queries reference 0x81, so the
     * following selectSignAid sees state 1 and sends nothing. The hash bytes are then sent as
     * VERIFY data for 0x81. In advanced mode all of this is delegated to appendData.
     */
    public void setHashForSignature(byte[] hash)
                             throws CardStatusException, SecPkiException {
        if (qualified) {
            boolean locked = checkSignPinState();
            if (locked)
                throw new SecPkiException(611,
                        BilingualStrings.getMessage(92000212) + ": " +
                        BilingualStrings.getMessage(12000012));

            selectSignAid();
            verifyPin(hash, (byte)0x81);
        } else {
            appendData(hash);
        }
    }

    /**
     * Same split as setHashForSignature, but the PIN comes from the callback through
     * verifyPinSecure instead of being passed in memory.
     */
    public void verifyPinWithPrompt(PinCallback callback)
                             throws CardStatusException, SecPkiException {
        if (qualified) {
            boolean locked = checkSignPinState();
            if (locked)
                throw new SecPkiException(611,
                        BilingualStrings.getMessage(92000212) + ": " +
                        BilingualStrings.getMessage(12000012));

            selectSignAid();
            verifyPinSecure((byte)0x81, callback);
        } else {
            verifyRecord(callback);
        }
    }

    /**
     * Zeroing state defeats the early return in selectSignAid, which then reselects the master
     * file and ESIGN even if ESIGN was already current.
     */
    public void reselectApplet()
                        throws CardStatusException, SecPkiException {
        state = 0; // force re-selection
        selectSignAid();
    }
    
    /**
     * The blocked check runs first and itself selects NKS, so selectNksAid afterwards returns
     * without sending anything. The message bytes then go out as VERIFY data for 0x03. verifyPin
     * throws on every status except 9000, so signed becomes true only on success.
     */
    public void appendData(byte [] msg)
                    throws CardStatusException, SecPkiException {
        if (isPinLockedOut())
            throw new SecPkiException(611,
                getStatus() + ": " + BilingualStrings.getMessage(12000012));
        selectNksAid();
        verifyPin(msg, (byte)0x03);
        signed = true;
    }

    /**
     * isPinLockedOut leaves NKS selected, which is why verifyPinSecure reaches reference 0x03 in
     * NKS without an explicit selectNksAid. Failures surface as exceptions, so the method never
     * returns false.
     */
    public boolean verifyRecord(PinCallback callback)
                         throws CardStatusException, SecPkiException {
        if (isPinLockedOut())
            throw new SecPkiException(611,
                 getStatus() + ": " + BilingualStrings.getMessage(12000012));
        verifyPinSecure((byte)0x03, callback);
        signed = true;
        return true;
    }

    public boolean isVerified() {
        return signed;
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * Reads file 0xC001 from ESIGN when qualified, otherwise 0xC000 from NKS. It uses the same
     * sendApdu and transmitPlain pair as the EF_DIR read and returns the raw bytes unparsed.
     */
    @Override
    public byte[] readKeyInfo() throws CardStatusException, SecPkiException {
        int responseValue;
        byte[] responseBytes;
        if (qualified)
            selectSignAid();
        else
            selectNksAid();
        responseValue = qualified ? 0xC001 : 0xC000;
        responseBytes = sendApdu(responseValue, (byte)0x02, (byte)0x04);
        responseBytes = transmitPlain(responseBytes);
        return responseBytes;
    }

    /**
     * Always reads 0xC500 from NKS, whatever the qualified flag says.
     */
    @Override
    public byte[] readPublicKey() throws CardStatusException, SecPkiException {
        byte[] responseBytes;
        int responseValue;

        selectNksAid();
        responseValue = 0xC500;
        responseBytes = sendApdu(responseValue, (byte)0x02, (byte)0x04);
        responseBytes = transmitPlain(responseBytes);
        return responseBytes;
    }

    /**
     * Reads 0xC200 from NKS and returns the bytes exactly as transmitPlain delivers them.
     */
    public byte[] getPayload() throws CardStatusException, SecPkiException {
        byte[] responseBytes;
        int responseValue;

        selectNksAid();
        responseValue = 0xC200;
        responseBytes = sendApdu(responseValue, (byte)0x02, (byte)0x04);
        responseBytes = transmitPlain(responseBytes);
        return responseBytes;
    }

    /**
     * Processes the given bytes with a PSO command (P1 0x80, P2 0x86)
     * in the NKS application.
     *
     * @param  plain the bytes to process.
     * @return the card's response without the status word.
     * @throws CardStatusException if the card is in a not usable status
     */
    @Override
    public byte[] signRaw(byte[] plain) throws CardStatusException, SecPkiException {
        // Switches to NKS before the PSO regardless of the qualified flag.
        selectNksAid();
        return sendCryptoCommand(plain, 0x81);
    }

    /**
     * Sends CHANGE REFERENCE DATA for key reference 0x81 with the given
     * old and new values.
     *
     * @param pin the current PIN bytes.
     * @param data the new PIN bytes
     * @throws CardStatusException if the card reports an unexpected status
     */
    @Override
    public void writeData(byte[] pin, byte[] data)
                   throws CardStatusException, SecPkiException {
        // Only the new value is length-checked against 6..15; the old PIN is sent as given. Both
        // go out in one CHANGE REFERENCE DATA with P1 0x00, old value first. Example: a 6-byte old
        // PIN and an 8-byte new one give Lc 14 and a 19-byte buffer.
        byte[] cmdBuffer;

        if (data.length < getMinDataLength())
            throw new SecPkiException(1034,
                    BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        if (data.length > getMaxDataLength())
            throw new SecPkiException(1035,
                    BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());

        selectSignAid();

        // write data
        cmdBuffer = new byte[5+pin.length+data.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x24;    // INS
        cmdBuffer[2] = 0x00;
        cmdBuffer[3] = (byte)0x81;
        cmdBuffer[4] = (byte)(pin.length + data.length);
        System.arraycopy(pin, 0, cmdBuffer, 5, pin.length);
        System.arraycopy(data, 0, cmdBuffer, 5+pin.length, data.length);

        byte[] replyBytes = transmit(cmdBuffer);

        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        // (byte)99 is 0x63. When SW2 is in the range 0xC0 to 0xCF, its low nibble is the remaining
        // retry count, so 63 C2 reports 2 retries. A 0x63 status outside that range falls through
        // to the generic CardStatusException.
        if ((byte)99 == (byte)replyBytes[replyBytes.length-2] &&
                (byte)0xC0 == (byte)(replyBytes[replyBytes.length-1] & (byte)0xF0)) {
            int retry = replyBytes[replyBytes.length-1] & (byte)0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + retry), retry);
        }

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000018));
    }

    /**
     * Same CHANGE REFERENCE DATA layout as writeData, but aimed at reference 0x03 in NKS and using
     * its own message identifiers.
     */
    public void verifyHashes(byte[] pin, byte[] data)
                      throws CardStatusException, SecPkiException {
        byte[] cmdBuffer;

        // The bounds here come from getCount and getIndex, not from the data-length
        // getters. Both pairs currently return 6 and 15.
        if (data.length < getCount())
            throw new SecPkiException(1034,
                    BilingualStrings.getMessage(13000015) + ": " + getCount());
        if (data.length > getIndex())
            throw new SecPkiException(1035,
                    BilingualStrings.getMessage(13000016) + ": " + getIndex());

        selectNksAid();

        // write data
        cmdBuffer = new byte[5+pin.length+data.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x24;    // INS
        cmdBuffer[2] = 0x00;
        cmdBuffer[3] = 0x03;
        cmdBuffer[4] = (byte)(pin.length + data.length);
        System.arraycopy(pin, 0, cmdBuffer, 5, pin.length);
        System.arraycopy(data, 0, cmdBuffer, 5+pin.length, data.length);

        byte[] replyBytes = transmit(cmdBuffer);

        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        if ((byte)99 == (byte)replyBytes[replyBytes.length-2] &&
                (byte)0xC0 == (byte)(replyBytes[replyBytes.length-1] & (byte)0xF0)) {
            int retry = replyBytes[replyBytes.length-1] & (byte)0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000070, "" + retry), retry);
        }

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000071));
    }

    /**
     * Sends CHANGE REFERENCE DATA for the NKS PIN (key reference 0x03)
     * through transmitWithData.
     * 
     */
    public void finishSigning() throws CardStatusException, SecPkiException {
        // Sends only the four header bytes. transmitWithData receives 6 and 0x0F, the same values
        // as getMinDataLength and getMaxDataLength, together with a null argument.
        selectNksAid();
        
        byte[] cmdBuffer = new byte[4];
        cmdBuffer[0] = (byte)0x00;     // CLA
        cmdBuffer[1] = (byte)0x24;     // INS
        cmdBuffer[2] = (byte)0x00;     // P1
        cmdBuffer[3] = (byte)0x03;     // P2

        byte[] replyBytes = transmitWithData(cmdBuffer, 6, 0, null, 0x0F);

        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        // Unlike writeData, any SW1 of 0x63 is treated as carrying a retry count; the high nibble
        // of SW2 is not checked.
        if ((byte)99 == (byte)replyBytes[replyBytes.length-2]) {
            int retry = replyBytes[replyBytes.length-1] & (byte)0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + retry), retry);
        }

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000018));
    }

    /**
     * This card does not support the operation, so it always throws.
     */
    public void reset() throws SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000063));
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isCancelled() {
        return true;
    }

    /**
     * True exactly when the object runs in advanced (NKS) mode.
     */
    public boolean hasErrors() {
        return !qualified;
    }

    /**
     * This fixed label also prefixes the lock-out messages thrown by appendData and verifyRecord.
     */
    public String getStatus() {
        return "Verschlüsselungs-PIN";
    }

    /**
     * Sends VERIFY without data to query the state of a reference. Only 0x6983 and 0x6985 count as blocked.
     * Every other status, including wrong-PIN or success codes, returns false.
     */
    private final boolean isPinBlocked(byte pinId)
                                throws SecPkiException {
        byte[] cmdBuffer = new byte[4];

        cmdBuffer[0] = (byte)0x00;  // CLA
        cmdBuffer[1] = (byte)0x20;  // INS
        cmdBuffer[2] = (byte)0x00;  // P1
        cmdBuffer[3] = pinId;  // P2

        // No application is selected here. Callers select ESIGN or NKS first so that the reference
        // is resolved in the intended application.
        byte[] mybytes = transmit(cmdBuffer);
        
        if ((byte)0x69 == mybytes[mybytes.length -2] &&
                ((byte)0x83 == mybytes[mybytes.length -1] ||
                 (byte)0x85 == mybytes[mybytes.length -1])) {
            return true;
        }
        return false;
    }
    
    /**
     * Side effect on selection: it leaves ESIGN current in qualified mode and NKS current
     * otherwise, and later calls in the same flow rely on that.
     */
    public boolean checkSignPinState()
                               throws CardStatusException, SecPkiException {
        if (qualified) {
            selectSignAid();
            return isPinBlocked((byte)0x81);
        }
        return isPinLockedOut( );
    }

    public boolean isPinLockedOut() throws SecPkiException, CardStatusException {
        selectNksAid();
        return isPinBlocked((byte)0x03);
    }

    /**
     * Returns the blocked state of the current mode's signing PIN, so true means blocked.
     */
    public boolean isDone() throws CardStatusException, SecPkiException {
        return checkSignPinState();
    }

    /**
     * Proceeds only when the NKS PIN 0x03 is blocked; otherwise it throws a CardStatusException
     * built with 0x69 0x83. After the length check on the new PIN, it sends CHANGE REFERENCE DATA
     * for 0x03 with five ASCII '0' bytes as the old value, followed by the new PIN.
     */
    public void setTimestamps(byte[] puk, byte[] pin)
                throws CardStatusException, SecPkiException {
        boolean locked = isPinLockedOut();
        if (!locked)
            throw new CardStatusException(0x69, 0x83,
                    BilingualStrings.getMessage(13000075));

        if (pin.length < getMinDataLength())
            throw new SecPkiException(1034,
                BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        if (pin.length > getMaxDataLength())
            throw new SecPkiException(1035,
                BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());

        // store data:
        selectNksAid();
        byte[] foo = { '0', '0', '0', '0', '0' };
        byte[] cmdBuffer = new byte[5 + pin.length + foo.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x24;    // INS
        cmdBuffer[2] = 0x00;
        cmdBuffer[3] = 0x03;
        // Example: a 6-byte PIN gives Lc 11 and a 16-byte buffer, with the five '0' characters at
        // offsets 5 to 9 and the PIN from offset 10.
        cmdBuffer[4] = (byte)(pin.length + foo.length);
        System.arraycopy(foo, 0, cmdBuffer, 5, foo.length);
        System.arraycopy(pin, 0, cmdBuffer, 5+foo.length, pin.length);

        byte[] replyBytes = transmit(cmdBuffer);
        
        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        // Here a retry status is also reported as CardStatusException, with the count only in the
        // message text. writeData, by contrast, throws SecPkiException 603 carrying the count.
        if ((byte)99 == (byte)replyBytes[replyBytes.length-2] &&
                (byte)0xC0 == (byte)(replyBytes[replyBytes.length-1] & (byte)0xF0)) {
            throw new CardStatusException(replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
                BilingualStrings.formatMessage(13000072, "" + (replyBytes[replyBytes.length-1] & 15)));
        }

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000073));
    }

    /**
     * This is the ESIGN counterpart of setTimestamps, targeting reference 0x81. It proceeds only when
     * checkSignPinState reports blocked. In non-qualified mode, that check looks at 0x03 in NKS,
     * yet the command still targets 0x81 in ESIGN.
     */
    public void checkTimestamps(byte[] pin, byte[] data)
                         throws CardStatusException, SecPkiException {
        boolean locked = checkSignPinState();
        if (!locked)
            throw new CardStatusException(0x69, 0x83,
                BilingualStrings.getMessage(13000075));

        if (data.length < getMinDataLength())
            throw new SecPkiException(1034,
                BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        if (data.length > getMaxDataLength())
            throw new SecPkiException(1035,
                BilingualStrings.getMessage(13000015) + ": " + getMaxDataLength());

        selectSignAid();

        // Uses the same five-'0' prefix and buffer layout as setTimestamps, sent to reference 0x81
        // after selecting ESIGN.
        byte[] foo = { '0', '0', '0', '0', '0' };
        byte[] cmdBuffer = new byte[5 + data.length + foo.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x24;    // INS
        cmdBuffer[2] = 0x00;
        cmdBuffer[3] = (byte)0x81;
        cmdBuffer[4] = (byte)(data.length + foo.length);
        System.arraycopy(foo, 0, cmdBuffer, 5, foo.length);
        System.arraycopy(data, 0, cmdBuffer, 5+foo.length, data.length);

        byte[] replyBytes = transmit(cmdBuffer);

        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        if ((byte)99 == (byte)replyBytes[replyBytes.length-2] &&
                (byte)0xC0 == (byte)(replyBytes[replyBytes.length-1] & (byte)0xF0)) {
            throw new CardStatusException(replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
                BilingualStrings.formatMessage(13000072, "" + (replyBytes[replyBytes.length-1] & 15)));
        }

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000073));
    }

    /**
     * Always throws; this card does not support finishing validation.
     */
    public void finalizeValidation()
                                 throws SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    public void resetValidation() throws SecPkiException {
        throw new SecPkiException(BilingualStrings.getMessage(13000074));
    }

    /**
     * Checks the length against 6..15 and sends VERIFY with the PIN as data. A 9000 reply returns.
     * Any SW1 0x63 throws SecPkiException 603 with SW2's low nibble as the retries left. 6983
     * throws 603 with no count. Anything else throws CardStatusException.
     */
    protected void verifyPin(byte [] pin, byte keyRef)
                      throws CardStatusException, SecPkiException {
        byte[] cmdBuffer;

        if (pin.length < getMinDataLength())
            throw new SecPkiException(1034,
                    BilingualStrings.getMessage(13000015) + ": " + getMinDataLength());
        if (pin.length > getMaxDataLength())
            throw new SecPkiException(1035,
                    BilingualStrings.getMessage(13000016) + ": " + getMaxDataLength());

        cmdBuffer = new byte[5+pin.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x20;    // INS
        cmdBuffer[2] = 0x00;
        cmdBuffer[3] = keyRef;
        cmdBuffer[4] = (byte)(pin.length);
        System.arraycopy(pin, 0, cmdBuffer, 5, pin.length);

        byte[] replyBytes = transmit(cmdBuffer);

        // Masking with 255 maps the signed bytes to 0..255 so they compare correctly with int
        // literals; without it, 0x90 would read as -112 and never match.
        int replyLo = (int)(replyBytes[replyBytes.length-2]) & 255;
        int replyHi = (int)(replyBytes[replyBytes.length-1]) & 255;

        if (replyLo == 0x90 && replyHi == 0x00)
            return;

        // Example: a 63 C1 reply gives replyLo 99 and retry 1.
        if (99 == replyLo) {
            int retry = replyHi & 15;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + retry), retry);
        }

        if (replyLo == 0x69 && replyHi == 0x83)
            throw new SecPkiException(603, BilingualStrings.getMessage(12000006));

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000012));
    }

    /**
     * No length check is made here. The PIN is gathered by transmitSecure, which receives 6 and
     * 0x0F along with the callback, and the status mapping afterwards matches verifyPin.
     */
    protected void verifyPinSecure(byte keyRef, PinCallback callback)
                            throws CardStatusException, SecPkiException {
        byte[] cmdBuffer = new byte[4];
        sendCommand((SecureMessaging)null);
        cmdBuffer[0] = (byte)0x00;     // CLA
        cmdBuffer[1] = (byte)0x20;     // INS
        cmdBuffer[2] = (byte)0x00;     // P1
        cmdBuffer[3] = keyRef;         // P2
        byte[] replyBytes = transmitSecure(cmdBuffer, 6, 0x0F /* 15 */, callback);

        int replyLo = (int)(replyBytes[replyBytes.length-2]) & 255;
        int replyHi = (int)(replyBytes[replyBytes.length-1]) & 255;

        if (replyLo == 0x90 && replyHi == 0x00)
            return;

        if (99 == replyLo) {
            int retry = replyHi & 0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + retry), retry);
        }

        if (replyLo == 0x69 && replyHi == 0x83)
            throw new SecPkiException(603, BilingualStrings.getMessage(12000006));

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000012));
    }

    /**
     * Rejects data longer than 249 bytes before building anything. Only the NKS path sends MSE:SET
     * to choose the key. In ESIGN the PSO goes out directly, so the keyRef argument affects only
     * advanced mode.
     */
    private final byte[] sendSignCommand(byte[] data, int keyRef)
                                  throws CardStatusException, SecPkiException {
        if (data.length > 249)
            throw new SecPkiException(
                BilingualStrings.formatMessage(13000019, ""+data.length) +
                BilingualStrings.formatMessage(13000020, "249"));
        
        if (!qualified) {
            // MSE:SET
            byte[] cmd = new byte[8];
            cmd[0] = 0x00;              // CLA
            cmd[1] = 0x22;              // MSE
            cmd[2] = 0x41;              // SET
            cmd[3] = (byte)0xB6;        // Rule to execute
            cmd[4] = 3;                 // 3 Bytes of hex data follow
            cmd[5] = (byte)0x84;        // key reference tag
            cmd[6] = 1;                 //  length of ID
            cmd[7] = (byte)keyRef;        //   ID value to use
       
            byte[] reply = transmit(cmd);
            if (reply[reply.length-2] != (byte)0x90 || reply[reply.length-1] != (byte)0x00)
                throw new CardStatusException(
                    reply[reply.length-2], reply[reply.length-1],
                    "MSE:SET failed for " + (qualified ?"QES":"ADS") + " signing.");
        }
        
        // PSO:Digital signature
        byte[] cmd = new byte[6 + data.length];
        cmd[0] = 0x00;  // CLA
        cmd[1] = 0x2A;  // INS:PSO
        cmd[2] = (byte)0x9E;
        cmd[3] = (byte)0x9A;
        // Example: 48 bytes of data give a 54-byte command with Lc 0x30 and Le 0x00 at index 53.
        cmd[4] = (byte)data.length;
        System.arraycopy(data, 0, cmd, 5, data.length);
        cmd[5+data.length] = 0x00;  // Le

        byte[] reply = transmit(cmd);

        if (reply[reply.length-2] == (byte)0x90 && reply[reply.length-1] == (byte)0x00) {
            byte[] out = new byte[reply.length-2];
            System.arraycopy(reply, 0, out, 0, reply.length-2);
            return out;
        }
        else {
            throw new CardStatusException(
                reply[reply.length-2], reply[reply.length-1],
                BilingualStrings.getMessage(13000022));
        }
    }

    /**
     * Builds a PSO with P1 0x80 and P2 0x86 and prefixes the input with one zero byte. It switches
     * to extended length once that padded length reaches 256. The short form is header, one-byte
     * Lc, data and one-byte Le, giving len + 1 + 6 bytes. The extended form adds a 0x00 marker, a
     * two-byte Lc and a two-byte Le, giving len + 1 + 9 bytes.
     */
    private final byte[] sendCryptoCommand(byte[] plainBytes, int keyRef)
                                    throws CardStatusException, SecPkiException {
        int len = plainBytes.length;
        byte cmdBuf[] = new byte[(len + 1) + ((len + 1 < 256) ? 6 : 9)];

        cmdBuf[0] = (byte)0x00;
        cmdBuf[1] = (byte)0x2A;
        cmdBuf[2] = (byte)0x80;
        cmdBuf[3] = (byte)0x86;

        int hdr = 4;
        // Example: len 32 gives Lc 0x21 and a 39-byte buffer. len 255 gives a padded length of
        // 256, Lc bytes 00 01 00 and a 265-byte buffer.
        if(len + 1 < 256)
            cmdBuf[hdr++] = (byte)(len + 1);
        else
        {
            cmdBuf[hdr++] = (byte)0x00;
            cmdBuf[hdr++] = (byte)((len + 1) >> 8);
            cmdBuf[hdr++] = (byte)((len + 1) & 0xFF);
        }
        cmdBuf[hdr++] = (byte)0x00;          // leading byte before the data
        System.arraycopy(plainBytes, 0, cmdBuf, hdr, len);
        hdr += len;
        cmdBuf[hdr++] = (byte)0x00;          // Le
        if(len + 1 >= 256)
            cmdBuf[hdr++] = (byte)0x00;
        byte[] reply = transmit(cmdBuf);
        // The two status bytes are removed, and only the card's data is returned.
        if (reply[reply.length-2] == (byte)0x90 && reply[reply.length-1] == (byte)0x00) {
            byte[] out = new byte[reply.length-2];
            System.arraycopy(reply, 0, out, 0, reply.length-2);
            return out;
        }
        else {
            throw new CardStatusException(
                reply[reply.length-2], reply[reply.length-1],
                BilingualStrings.getMessage(13000024));
        }
    }

    @Override
    public String getName() {
        return "Deutsche Telekom TeleSec ECC";
    }

    /**
     * Hex-encodes getCardSerial and drops the final character; a null or empty serial yields "".
     * Example: if toHex returns "0A1B2C", the result is "0A1B2".
     */
    @Override
    public String getAtr() {
        byte[] atr = getCardSerial();
        String temp = null;
        if (null != atr && atr.length >= 1)
            temp = HexUtil.toHex(atr);
        if (null == temp)
            return "";
        // drop the last character
        temp = temp.substring(0, temp.length()-1);
        return temp;
    }

    /**
     * These bounds are applied to PIN values in verifyPin, writeData, setTimestamps and
     * checkTimestamps.
     */
    @Override
    public int getMinDataLength() {
        return 6;
    }

    @Override
    public int getMaxDataLength() {
        return 15;
    }

    public int getRecordCount() {
        return 0;
    }

    public int getErrorCount() {
        return 0;
    }

    /**
     * Same header-only CHANGE REFERENCE DATA as finishSigning, but for reference 0x81 after
     * selecting ESIGN. Any SW1 0x63 reports SW2's low nibble as retries.
     */
    @Override
    public void changeSecret() throws CardStatusException, SecPkiException {
        selectSignAid();

        byte[] cmdBuffer = new byte[4];
        cmdBuffer[0] = (byte)0x00;       // CLA
        cmdBuffer[1] = (byte)0x24;       // INS
        cmdBuffer[2] = (byte)0x00;       // P1
        cmdBuffer[3] = (byte)0x81;       // P2
        byte[] replyBytes = transmitWithData(cmdBuffer, 6, 0, null, 0xF /* 15 */);

        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        if ((byte)99 == (byte)replyBytes[replyBytes.length-2]) {
            int retry = replyBytes[replyBytes.length-1] & (byte)0x0F;
            throw new SecPkiException(603, BilingualStrings.formatMessage(13000017, "" + retry), retry);
        }

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000018));
    }

    @Override
    public boolean checkReady() throws SecPkiException {
        return false;
    }
    
    /**
     * This value is also inserted into the error messages of setPuk and setHashes.
     */
    @Override
    public String getSecretType() {
        return "PIN2";
    }
    
    @Override
    public boolean isDefault() {
        return true;
    }

    /**
     * Works in two steps inside ESIGN: VERIFY of reference 0x82 with the puk bytes, then RESET
     * RETRY COUNTER (INS 0x2C, P1 0x02, new value only) for reference 0x81 with the pin bytes. The
     * reset is sent only after the VERIFY returns 9000. Null or empty inputs are rejected before
     * any card traffic, and the new value is not checked against 6..15.
     */
    @Override
    public void setPuk(byte[] puk, byte[] pin)
                throws CardStatusException, SecPkiException {
        if (null == pin || pin.length == 0)
            throw new SecPkiException("no PIN given");
        if (null == puk || puk.length == 0)
            throw new SecPkiException("no PIN2 given");

        selectSignAid();

        // login using PIN2:
        byte[] cmdBuffer = new byte[5 + puk.length];
        cmdBuffer[0] = 0x00;
        cmdBuffer[1] = 0x20;
        cmdBuffer[2] = 0x00;
        cmdBuffer[3] = (byte)0x82;
        cmdBuffer[4] = (byte)puk.length;
        System.arraycopy(puk, 0, cmdBuffer, 5, puk.length);
        byte[] replyBytes = transmit(cmdBuffer);

        int replyLo = (int)(replyBytes[replyBytes.length-2]) & 255;
        int replyHi = (int)(replyBytes[replyBytes.length-1]) & 255;
        // A failed VERIFY maps 63xx to SecPkiException 603 with the retry count, 6983 to 603
        // without a count, and anything else to CardStatusException. Each message names
        // getSecretType.
        if (replyLo != 0x90 || replyHi != 0x00) {
            if (99 == replyLo)
                throw new SecPkiException(603,
                    BilingualStrings.formatMessage(13000098, getSecretType()), replyHi & 15);
            if (replyLo == 0x69 && replyHi == 0x83)
                throw new SecPkiException(603,
                    BilingualStrings.formatMessage(13000100, getSecretType()));
            throw new CardStatusException(
                replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
                BilingualStrings.formatMessage(13000099, getSecretType()));
        }

        // store data:
        cmdBuffer = new byte[5 + pin.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x2C;    // INS
        cmdBuffer[2] = 0x02;
        cmdBuffer[3] = (byte)0x81;
        cmdBuffer[4] = (byte)(pin.length);
        System.arraycopy(pin, 0, cmdBuffer, 5, pin.length);

        replyBytes = transmit(cmdBuffer);
        
        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000057));
    }

    /**
     * Like setPuk, but at master-file level. Selecting the master file resets state to 0, and
     * VERIFY targets reference 0x04. The RESET RETRY COUNTER for 0x03 is sent while the master
     * file is still selected, with no selectNksAid in between.
     */
    public void setHashes(byte[] puk, byte[] pin)
                  throws CardStatusException, SecPkiException {
        if (null == pin || pin.length == 0)
            throw new SecPkiException("no PIN given");
        if (null == puk || puk.length == 0)
            throw new SecPkiException("no PIN2 given");

        selectMasterFile();

        // verify with key reference 0x04, then write PIN:
        byte[] cmdBuffer = new byte[5 + puk.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x20;    // INS
        cmdBuffer[2] = 0x00;    // P1
        cmdBuffer[3] = 0x04;    // P2
        cmdBuffer[4] = (byte)puk.length;
        System.arraycopy(puk, 0, cmdBuffer, 5, puk.length);
        byte[] replyBytes = transmit(cmdBuffer);
        int replyLo = (int)(replyBytes[replyBytes.length-2]) & 255;
        int replyHi = (int)(replyBytes[replyBytes.length-1]) & 255;
        // Same failure mapping as setPuk, so callers can treat the two methods' exceptions alike.
        if (replyLo != 0x90 || replyHi != 0x00) {
            if (99 == replyLo)
                throw new SecPkiException(603,
                    BilingualStrings.formatMessage(13000098, getSecretType()), replyHi & 15);
            if (replyLo == 0x69 && replyHi == 0x83)
                throw new SecPkiException(603,
                    BilingualStrings.formatMessage(13000100, getSecretType()));
            throw new CardStatusException(
                replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
                BilingualStrings.formatMessage(13000099, getSecretType()));
        }

        // store data:
        cmdBuffer = new byte[5 + pin.length];
        cmdBuffer[0] = 0x00;    // CLA
        cmdBuffer[1] = 0x2C;    // INS
        cmdBuffer[2] = 0x02;
        cmdBuffer[3] = (byte)0x03;
        cmdBuffer[4] = (byte)(pin.length);
        System.arraycopy(pin, 0, cmdBuffer, 5, pin.length);

        replyBytes = transmit(cmdBuffer);
        
        if ((replyBytes[replyBytes.length-2] == (byte)0x90) && (replyBytes[replyBytes.length-1] == (byte)0x00))
            return;

        throw new CardStatusException(
            replyBytes[replyBytes.length-2], replyBytes[replyBytes.length-1],
            BilingualStrings.getMessage(13000057));
    }

    @Override
    public boolean isSecureMessaging() {
        return false;
    }

    public int getCount() {
        return 6;
    }

    public int getIndex() {
        return 15;
    }
}
