/*
 * Collects the PIN entries for changing, or unlocking, a smart-card PIN. When the card is a
 * SigGCard with a signature PIN, it also asks for a PUK. initialize reads the mode from the
 * SmartCardDialogHandler, fetches the card and derives the PUK name and length limits; buildLayout
 * then places the labels and password fields. onStart chooses between transport-PIN mode and entry
 * mode and sets the visibility and texts. onNext runs unlockWithTransportPin or signWithCard and,
 * on success, passes the encoded certificates to onSigned. Cancel and card removal both close the
 * TLS client on a new thread before the base cancel runs.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class PinEntryPanel extends BaseDialog2 implements MessageSink, SmartCardRemovalHandler {
    
    private Application cardService;
    private SmartCardDialogHandler pinContext;

    /**
     * Set in onStart; it selects the branch onNext takes and which fields updateVisibility shows.
     */
    private boolean transportPinMode = false;
    /**
     * Set from the card's isReady in onStart; it only adds one sentence to the status text.
     */
    private boolean utilityMode = false;
    private String pinName = null;
    /**
     * Null means no PUK is handled, so the PUK rows stay hidden and are never validated.
     */
    private String pukName = null;
    /**
     * The limits stay -1 unless initialize finds a SigGCard with a signature PIN; they are then
     * used for PUK validation.
     */
    private int pukMinLength = -1;
    private int pukMaxLength = -1;
    
    /**
     * True when the handler's mode is 1; it selects the utility-PIN variants of the length limits
     * and card calls.
     */
    boolean useUtilityPin;
    
    private TextLabel headerLabel = new TextLabel();
    private JLabel messageLabel = new JLabel();
    private TextLabel pinLabel = new TextLabel();
    private TextLabel statusLabel6 = new TextLabel();
    private TextLabel transportPinLabel = new TextLabel();
    private TextLabel utilityPinLabel = new TextLabel();
    private TextLabel pukLabel = new TextLabel();
    private TextLabel pukConfirmLabel = new TextLabel();
    private TextLabel hintLabel = new TextLabel();
    
    /**
     * Current PIN; newPinField and confirmPinField take the new PIN twice, and the two PUK fields
     * take the PUK twice.
     */
    private JPasswordField pinField = new JPasswordField();
    private JPasswordField newPinField = new JPasswordField();
    private JPasswordField confirmPinField = new JPasswordField();
    private JPasswordField pukField = new JPasswordField();
    private JPasswordField pukConfirmField = new JPasswordField();
    private IconLabel arrowIcon = new IconLabel();
    
    /**
     * public Constructor
     */
    public PinEntryPanel() {
        super();
    }
    
    
    @Override
    public void initialize() {
        pinContext = (SmartCardDialogHandler) getSecSignerProcessMgr();
        cardService = pinContext.getDocument2();
        cardService.addCardRemovalListener(this);
        super.initialize();
        int mode = pinContext.getMode();
        // The PIN name for this mode is used in labels, in error texts and in pukName.
        pinName = pinContext.getPinName(mode);
        // mode 1 selects the utility PIN
        useUtilityPin = mode == 1;
        
        AbstractCardSigner sc;
        try {
            sc = cardService.getCardReader();
        } catch (Exception ex) {
            Logger.logException(ex);
            Logger.logDefault("Cannot get sc: " + ex.toString());
            // Returning here skips buildLayout, so the page has no fields when the card cannot be
            // read.
            return;
        }
        
        // PUK only with signature card
        if( sc instanceof SigGCard ) {
            SigGCard sigcard = (SigGCard) sc;
            if( sigcard.hasSigPin() ) {
                this.pukName = "PUK für " + pinName;
                Logger.logDefault("Will also set the PUK: " + this.pukName);
                // With the utility PIN the limits come from getAuthKeyId and getAuthKeyFlags,
                // otherwise from getSignKeyId and getSignKeyFlags; validatePin uses them as the
                // minimum and maximum PUK length.
                pukMinLength = useUtilityPin ? sigcard.getAuthKeyId() : sigcard.getSignKeyId();
                pukMaxLength = useUtilityPin ? sigcard.getAuthKeyFlags() : sigcard.getSignKeyFlags();
            }
        }
        
        buildLayout();
    } // initialize
    
    
    private final void buildLayout() {
        setLayout(null);
        setBackground(bgColor);
        
        String caption = getMessage(92000109);
        
        headerLabel.setBounds(16, 5, 484, 20);
        headerLabel.setFont(boldFont);
        headerLabel.setText(caption);
        headerLabel.setLayout(null);
        add(headerLabel);
        
        messageLabel.setLayout(null);
        add(messageLabel);
        messageLabel.setBounds(15, 75, 484, 117);
        messageLabel.setFont(normalFont);
        messageLabel.setVerticalAlignment(SwingConstants.TOP);
        
        pinLabel.setText(getMessage(92000400));
        pinLabel.setAlignment(Label.RIGHT);
        pinLabel.setLayout(null);
        add(pinLabel);
        pinLabel.setFont(boldFont);
        pinLabel.setBounds(15, 198, 375, 24);
        
        statusLabel6.setLayout(null);
        add(statusLabel6);
        statusLabel6.setForeground(Color.red);
        statusLabel6.setFont(boldFont);
        statusLabel6.setBounds(new java.awt.Rectangle(15, 228, 484, 52));
        
        // These two labels caption the new-PIN and confirm fields; the same two message formats
        // are reused with pukName for the PUK rows.
        transportPinLabel.setText(getFormattedMessage(92000401, pinName) + ":");
        transportPinLabel.setAlignment(Label.RIGHT);
        transportPinLabel.setLayout(null);
        transportPinLabel.setFont(boldFont);
        transportPinLabel.setBounds(new java.awt.Rectangle(15, 285, 375, 20));
        
        utilityPinLabel.setText(getFormattedMessage(92000402, pinName) + ":");
        utilityPinLabel.setAlignment(Label.RIGHT);
        utilityPinLabel.setLayout(null);
        utilityPinLabel.setFont(boldFont);
        utilityPinLabel.setBounds(new java.awt.Rectangle(15, 308, 375, 20));
        
        // The PUK labels get text only when a PUK is expected; they are still added below, and
        // updateVisibility hides them otherwise.
        if( null != pukName ) {
            pukLabel.setText(getFormattedMessage(92000401, pukName) + ":");
            pukLabel.setAlignment(Label.RIGHT);
            pukLabel.setLayout(null);
            pukLabel.setFont(boldFont);
            pukLabel.setBounds(new java.awt.Rectangle(15, 335, 375, 20));
            
            pukConfirmLabel.setText(getFormattedMessage(92000402, pukName) + ":");
            pukConfirmLabel.setAlignment(Label.RIGHT);
            pukConfirmLabel.setLayout(null);
            pukConfirmLabel.setFont(boldFont);
            pukConfirmLabel.setBounds(new java.awt.Rectangle(15, 358, 375, 20));
        }
        
        hintLabel.setLayout(null);
        add(hintLabel);
        hintLabel.setBounds(new java.awt.Rectangle(16, 280, 485, 73));
        hintLabel.setFont(normalFont);
        
        theme.applyButtonStyleSized(
                "gfx/b_pin_aendern_lang_off.gif",
                "gfx/b_pin_aendern_lang_on.gif",
                getNextButton(),
                getMessage(92000110),
                101);
        // Moves the button so its right edge is at x=520 whatever width the styling gave it.
        getNextButton().setLocation(520 - getNextButton().getWidth(), getNextButton().getY());
        
        // Only pinField is added here; the other fields and labels are added together further
        // down.
        add(pinField);
        pinField.setBounds(400, 198, 100, 24);
        pinField.setFont(normalFont);
        //==================== two pin fields ===========================================
        newPinField.setBounds(new java.awt.Rectangle(400, 285, 100, 20));
        newPinField.setFont(normalFont);
        
        confirmPinField.setBounds(new java.awt.Rectangle(400, 308, 100, 20));
        confirmPinField.setFont(normalFont);
        //==================== two puk fields ===========================================
        pukField.setBounds(new java.awt.Rectangle(400, 335, 100, 20));
        pukField.setFont(normalFont);
        
        pukConfirmField.setBounds(new java.awt.Rectangle(400, 358, 100, 20));
        pukConfirmField.setFont(normalFont);
        
        add(arrowIcon);
        add(utilityPinLabel);
        add(newPinField);
        add(confirmPinField);
        add(pukField);
        add(pukConfirmField);
        add(transportPinLabel);
        add(pukLabel);
        add(pukConfirmLabel);
        
        // The arrow marks the message text area, which starts at y 75.
        arrowIcon.setBounds(0, 78, 13, 11);
        hintLabel.setText(getMessage(92001202));
        
        arrowIcon.setImageSource(theme.getResources());
        arrowIcon.setImage("gfx/pfeil.gif");
        
    }
    
    
    @Override
    public void onStart() {
        try {
            AbstractCardSigner sc = cardService.getCardReader();
            
            // Transport mode needs no PUK, an enabled handler and a card whose checkReady is true;
            // for example, any non-null pukName makes it false.
            transportPinMode = pukName == null && pinContext.isEnabled() && sc.checkReady();
            utilityMode = sc.isReady();
            
            if (pukName != null) {
                if (pinContext.isEnabled()) {
                    // The notice is queued on the event thread with invokeLater, so onStart
                    // finishes before the dialog opens; the parent window is cast to Frame.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            cardService
                                    .getGuiFactory()
                                    .createDialog(
                                            (Frame) getParentWindow(),
                                            getMessage(92000418)).setVisible(
                                            true);
                        }
                    });
                }
            }
            
            
            // Visibility is applied before the focus requests below.
            updateVisibility();
            
            // this only if pin is to be changed, not transport pin
            if (!transportPinMode)
                pinField.requestFocus();
            else
                getNextButton().requestFocus();
            
            String text1 = null;
            String text2 = null;
            
            // When locked, the current-PIN field stays visible. Otherwise it is hidden and focus
            // moves to newPinField, which overrides the focus request made just above.
            if (pinContext.isTransportPinLocked()) {
                text2 = getMessage(92001205);
                text1 = getMessage(92001208) + getMessage(92001209);
            } else {
                pinField.setVisible(false);
                pinLabel.setVisible(false);
                text1 = getMessage(92001206);
                newPinField.requestFocus();
                text2 = getMessage(92001203);
                if( utilityMode )
                    text2 += " " + getMessage(92001204);
                }
            
            statusLabel6.setText(text2);
            messageLabel.setText(text1);
        }
        catch (Exception t) {
            Logger.logDefault("init: " + t.getMessage());
        }
    }

    public void updateVisibility() {
        // Transport mode hides every PIN row and shows only the hint. Since transport mode
        // requires pukName to be null, PUK rows never show alongside the hint.
        pinLabel.setVisible(!transportPinMode);
        pinField.setVisible(!transportPinMode);
        transportPinLabel.setVisible(!transportPinMode);
        newPinField.setVisible(!transportPinMode);
        utilityPinLabel.setVisible(!transportPinMode);
        confirmPinField.setVisible(!transportPinMode);
        hintLabel.setVisible(transportPinMode);
        
        pukLabel.setVisible(pukName != null);
        pukConfirmLabel.setVisible(pukName != null);
        pukField.setVisible(pukName != null);
        pukConfirmField.setVisible(pukName != null);
    }
    
    /**
     * Button handler
     */
    @Override
    protected void onNext() {
        AbstractCardSigner sc;
        try {
            sc = cardService.getCardReader();
        } catch (Exception ex) {
            Logger.logException(ex);
            Logger.logDefault("Cannot get sc: " + ex.toString());
            return;
        }
        boolean signed = false;
        
        if (transportPinMode) {
            signed = unlockWithTransportPin(sc);
        } else {
            signed = signWithCard(sc);
        }
        
        // Each encoding is fetched in turn. If one call throws, that one and the later ones stay
        // null, yet onSigned is still called; for example, if getSigningCert fails, only certenc
        // is set.
        if (signed) {
            byte[] certenc = null;
            byte[] signCertEnc = null;
            byte[] certChainEnc = null;
            try {
                certenc = cardService.getCertificate().getEncoded();
                signCertEnc = cardService.getSigningCert().getEncoded();
                certChainEnc = cardService.getCertChain().getEncoded();
            } catch (Exception ex) {
            }
            pinContext.onSigned(certenc, signCertEnc, certChainEnc);
        }
    }
    
    private final boolean signWithCard(AbstractCardSigner sc) {
        int mindatalen;
        int maxdatalen;
        
        String pin = pinField.getText();
        String newTextPin = newPinField.getText();
        boolean result = false;
        
        // When locked, the current PIN must not be empty and its length must equal getErrorCount
        // (utility) or getRecordCount. For example, if that value is 5 and the PIN is "1234", a
        // dialog names 5 and false is returned.
        if (pinContext.isTransportPinLocked()) {
            if (!checkNotEmpty(pin, getMessage(92000403)))
                return false;
        }
        if (pinContext.isTransportPinLocked()) {
            // A card that is not a SignatureValidator in the locked state throws a
            // RuntimeException, which neither this method nor onNext catches.
            if (!(sc instanceof SignatureValidator))
                throw new RuntimeException("smartcard class not FirstPIN, but " + sc.getClass().getName());
            int numRemaining = useUtilityPin ? ((SignatureValidator) sc).getErrorCount() : ((SignatureValidator) sc).getRecordCount();
            if (pin.length() != numRemaining) {
                cardService.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000417, "" + numRemaining))
                .setVisible(true);
                return false;
            }
        }
        // New-PIN limits come from the card: for the utility PIN from the SignatureProcessor cast
        // (made without a type check), otherwise from the min and max data length.
        if (useUtilityPin) {
            mindatalen = ((SignatureProcessor) sc).getCount();
            maxdatalen = ((SignatureProcessor) sc).getIndex();
        } else {
            mindatalen = sc.getMinDataLength();
            maxdatalen = sc.getMaxDataLength();
        }
        if (!validatePin(newTextPin, confirmPinField, pinName, mindatalen, maxdatalen))
            return false;
        // The PUK is read in every case but is validated only when pukName is set.
        String pukTextSign = pukField.getText();
        if( pukName != null )
            if (!validatePin(pukTextSign, pukConfirmField, pukName, pukMinLength, pukMaxLength))
                return false;
        
        // Next stays disabled during the card call; the finally block re-enables it on every
        // outcome.
        getNextButton().setEnabled(false);
        try {
            // Utility PIN: a SigGCard gets changePins with a null PUK, other cards get
            // checkTimestamps with the old and new PIN bytes.
            if (useUtilityPin) {
                if (sc instanceof SigGCard)
                    ((SigGCard) sc).changePins(pin.getBytes("UTF-8"), newTextPin.getBytes("UTF-8"), null);
                else
                    ((SignatureValidator) sc).checkTimestamps(pin.getBytes("UTF-8"), newTextPin.getBytes("UTF-8"));
            } else {
                // Signature PIN: a SigGCard gets the PUK bytes only when it has a signature PIN,
                // and any other card goes through the handler's changeTransportPin.
                if (sc instanceof SigGCard) {
                    SigGCard sg = (SigGCard) sc;
                    byte[] puk = null;
                    if( sg.hasSigPin() ) {
                        puk = pukTextSign.getBytes("UTF-8");
                    }
                    sg.changePins(pin.getBytes("UTF-8"), newTextPin.getBytes("UTF-8"), puk);
                } else {
                    pinContext.changeTransportPin(pin, newTextPin);
                }
            }
            // The success dialog is shown before result becomes true; an exception from it would
            // leave result false.
            cardService.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000411, pinName)).setVisible(true);
            result = true;
        }
        catch (SecPkiException se) {
            cardService.getGuiFactory().createDialog(getParentWindow(), getMessage(92000218) + ": " + se)
            .setVisible(true);
            Logger.logDefault("Fehler beim Zugriff auf die Signaturkarte: " + se);
        }
        catch (CardStatusException ce) {
            // A status word of 27011 only logs "TransportPINBlocked" through logMessage, with no
            // dialog; any other status word is logged and shown.
            if (ce.getStatusWord() == 27011) {
                logMessage("TransportPINBlocked");
            }
            else {
                Logger.logDefault("Fehler beim Zugriff auf die Signaturkarte: " + ce);
                cardService.getGuiFactory().createDialog(getParentWindow(), getMessage(92000218) + ": " + ce)
                .setVisible(true);
            }
        }
        catch (Exception e) {
            Logger.logDefault(e.toString());
        }
        finally {
            getNextButton().setEnabled(true);
        }
        return result;
    }
    
    private final boolean validatePin(String pin1, JPasswordField pin2Label, String pinName, int nMinPinLen, int nMaxPinLen) {
        int newlen = pin1.length();
        
        // Length is checked first. For example, with limits 6 and 8 the PIN "12345" produces a
        // dialog naming the PIN, 6 and 8, and false is returned.
        if (newlen < nMinPinLen || newlen > nMaxPinLen) {
            cardService.getGuiFactory().createDialog(
                    getParentWindow(),
                    getFormattedMessages(92000412, new String[] { pinName, "" + nMinPinLen, "" + nMaxPinLen }))
            .setVisible(true);
            return false;
        }
        
        // Then both entries must be non-blank, and they must match exactly.
        if (!checkNotEmpty(pin1, getFormattedMessage(92000406, pinName)))
            return false;
        if (!checkNotEmpty(pin2Label.getText(), getFormattedMessage(92000407, pinName)))
            return false;
        
        if (!pin1.equals(pin2Label.getText())) {
            cardService.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000408, pinName))
            .setVisible(true);
            return false;
        }
        
        // A non-numeric PIN is not rejected outright: the user is asked to confirm it, so "12a4"
        // proceeds only if the dialog is confirmed.
        try {
            Long.parseLong(pin1);
        } catch (NumberFormatException nfe) {
            ConfirmDialog confirm;
            // The dialog factory is called with the parent cast to Frame or to Dialog, whichever
            // it is; a null dialog counts as refusal.
            if (getParentWindow() instanceof Frame) {
                confirm = cardService.getGuiFactory().createDialog(
                        (Frame)getParentWindow(),
                        getMessage(92000409),
                        getMessage(92000410));
            }
            else {
                confirm = cardService.getGuiFactory().createDialog(
                        (Dialog)getParentWindow(),
                        getMessage(92000409),
                        getMessage(92000410));
            }
            
            if( null == confirm )
                return false;
            else
                confirm.setVisible(true);
            if (!confirm.isConfirmed())
                return false;
        }
        
        return true;
    }
    
    private final boolean unlockWithTransportPin(AbstractCardSigner sc) {
        try {
            // Utility PIN: the card must be a SignatureValidator, whose resetValidation is called;
            // otherwise the handler resets the transport PIN.
            if (useUtilityPin) {
                if (!(sc instanceof SignatureValidator))
                    throw new SecPkiException("This smart card does not have a utility transport PIN");
                ((SignatureValidator) sc).resetValidation();
            } else {
                pinContext.resetTransportPin();
            }
            cardService.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000411, pinName)).setVisible(true);
            return true;
        }
        catch (SecPkiException se) {
            Logger.logDefault("Fehler beim Zugriff auf die Signaturkarte: " + se);
            cardService.getGuiFactory().createDialog(getParentWindow(), getMessage(92000218) + ": " + se)
            .setVisible(true);
            return false;
        }
        
        catch (CardStatusException ce) {
            // A status word of 25601 shows message 92000220 without logging; other status words
            // are logged and shown. Both return false.
            if (ce.getStatusWord() == 25601)
                cardService.getGuiFactory().createDialog(getParentWindow(), getMessage(92000220)).setVisible(true);
            else {
                Logger.logDefault("Fehler beim Zugriff auf die Signaturkarte: " + ce);
                cardService.getGuiFactory().createDialog(getParentWindow(), getMessage(92000218) + ": " + ce)
                .setVisible(true);
            }
            return false;
        }
    }
    
    public boolean checkNotEmpty(String s, String x) {
        boolean result = true;
        // Trimming makes a whitespace-only entry count as empty; x is inserted into the 92000403
        // message format.
        if (0 == s.trim().length()) {
            cardService.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000403, x))
            .setVisible(true);
            result = false;
        }
        return result;
    }
    
    public void onCardChanged(SignUnit signUnit, AbstractCardSigner cardReader, CardCallback callback) {
        // A different card may change transport mode and texts, so the whole start logic runs
        // again.
        onStart();
    }
    
    public void smartCardRemoved() {
        // Card removal is handled as a cancel.
        onCancel();
    }
    
    
    @Override
    protected void onCancel() {
        // Closing the TLS client and the base cancel run on a new thread, so the caller is not
        // held while the client closes.
        new Thread(new ResetTask()).start();
    }
    
    class ResetTask implements Runnable {
        public void run() {
            cardService.closeTlsClient();
            // Calls the base class cancel, not this override, so no further thread is started; it
            // runs only after closeTlsClient returns.
            PinEntryPanel.super.onCancel();
        }
    }
    
    
} // class PinEntryPanel
