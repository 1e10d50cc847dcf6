/*
 * Presents a panel for changing or unblocking one PIN type, chosen at construction, on the current
 * card session. The constructor creates the widgets. initialize then fetches the
 * SmartCardDialogHandler and the Application, registers for card removal, and builds a
 * fixed-position layout of three status rows, each with a change button. onStart hides the buttons
 * and starts a daemon PinCheckThread that prepares the card, resets the confirm box and calls
 * refreshState, which decides which rows and buttons show. A button click goes through
 * ButtonListener to onPin1Action, onPin2Action or onPin3Action, which may show a help dialog and
 * then call handlePinEntry with index 0, 1 or 2. initialize must run before onStart, since
 * pinModel and cardSession are null until then.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The panel implementing the "PIN modification" dialog, which
 * allows for changing the card PIN.
 */
class PinChangeDialog extends BaseDialog2 
    implements MessageSink, SmartCardRemovalHandler {

    /** the current signature application */
    private Application cardSession;

    /** the PIN model to be used in the wizard */
    private SmartCardDialogHandler pinModel;

    /** the PIN type handled by this dialog */
    private int pinType;        

    // PIN state

    private TextLabel titleLabel;

    /**
     * Row markers: refreshState never hides arrow1, but shows or hides arrow2 and arrow3 together
     * with their rows.
     */
    private IconLabel arrow1 ;
    private IconLabel arrow2;
    private IconLabel arrow3;

    /**
     * Third row: refreshState replaces its initial text with the third PIN name as a prefix, and
     * shows it only when pukVisible is true.
     */
    private TextLabel pukLabel;

    /**
     * Second row: refreshState fills it from one of three branches, chosen by whether the utility
     * PIN is blocked and whether retryCountChanged came back false.
     */
    private TextLabel statusLabel3;

    private TextLabel messageLabel;

    /**
     * First row: refreshState sets a formatted status line here, which a blocked-state message may
     * then replace.
     */
    private TextLabel pinStatusLabel;

    /**
     * Stays hidden until the confirm box is ticked, or until refreshState finds a certificate
     * while the model is enabled.
     */
    private TextLabel hintLabel;

    /**
     * One button per row: ButtonListener maps changeButton1, 2 and 3 to PIN index 0, 1 and 2 for
     * handlePinEntry.
     */
    private IconButton changeButton1;
    private IconButton changeButton2;
    private IconButton changeButton3;

    /**
     * Its selection is copied into pinModel.setEnabled both when it changes and just before each
     * PIN entry; refreshState enables it only when the model reports a certificate.
     */
    private JCheckBox confirmBox;

    /**
     * class constructor
     *
     * @param pinType PIN identifier
     */
    public PinChangeDialog(int pinType) {
        // The model and the session are not looked up here, so pinModel and cardSession stay null
        // until initialize runs.
        super();

        titleLabel = new TextLabel();
        messageLabel = new TextLabel();

        arrow1 = new IconLabel();
        arrow2 = new IconLabel();
        arrow3 = new IconLabel();

        pinStatusLabel = new TextLabel();
        pukLabel = new TextLabel();
        statusLabel3 = new TextLabel();

        hintLabel = new TextLabel();

        changeButton1 = new IconButton();
        changeButton2 = new IconButton();
        changeButton3 = new IconButton();

        confirmBox = new JCheckBox();
        // pinType picks the variant: 1 is handled as the utility PIN, 2 as the transport PIN, and
        // any other value as the regular PIN.
        this.pinType = pinType;
    }

    /**
     * Initializes the GUI for the dialog.
     */
    @Override
    public void initialize() {
        // The process manager is cast, so under a manager that is not a SmartCardDialogHandler
        // this line throws ClassCastException.
        pinModel = (SmartCardDialogHandler) getSecSignerProcessMgr();
        cardSession = pinModel.getDocument2();
        // From this point on, a card removal can call smartCardRemoved and so refreshState.
        cardSession.addCardRemovalListener(this);
        // buildLayout runs after super.initialize and uses the inherited theme, fonts and colours.
        super.initialize();
        buildLayout();
    }

    /**
     * helper method for creating the GUI for this dialog
     */
    private final void buildLayout() {
        // With no layout manager, every component below gets explicit bounds in an area 500 pixels
        // wide, with the three rows at y 115, 170 and 220.
        setLayout(null);
        setBackground(super.bgColor);

        // Only pinType 1 switches the texts and button images to the unblocking variant with the
        // "PUK" argument; every other type uses the regular wording.
        boolean isUtilityPin = pinType == 1;

        String key1Label = isUtilityPin ? getFormattedMessage(92000201, "PUK") : getMessage(92000200);
        String key2Label = isUtilityPin ? getFormattedMessage(92000203, "PUK") : getMessage(92000202);
        String messageText = key1Label + " " + key2Label;
        // Types 1, 2 and any other value each get their own header message, shown in upper case.
        String headerText = getMessage(pinType == 1 ? 92000101 : pinType == 2 ? 92000109 : 92000110).toUpperCase();

        titleLabel.setBounds(16, 40, 484, 20);
        titleLabel.setFont(super.boldFont);
        titleLabel.setText(headerText);
        titleLabel.setLayout(null);
        add(titleLabel);

        messageLabel.setBounds(16, 65, 484, 48);
        messageLabel.setFont(super.boldFont);
        messageLabel.setText(messageText);
        messageLabel.setLayout(null);
        add(messageLabel);

        arrow1.setBounds(0, 118, 12, 13);
        add(arrow1);

        // Its text is left empty here; refreshState fills it.
        pinStatusLabel.setBounds(16, 115, 375, 48);
        pinStatusLabel.setFont(super.normalFont);
        pinStatusLabel.setLayout(null);

        add(pinStatusLabel);

        changeButton1.setBounds(399, 120, 101, 16);
        add(changeButton1);

        arrow2.setBounds(0, 173, 12, 13);
        add(arrow2);

        statusLabel3.setBounds(16, 170, 375, 48);
        statusLabel3.setFont(super.normalFont);
        add(statusLabel3);

        changeButton2.setBounds(399, 175, 101, 16);
        add(changeButton2);

        arrow3.setBounds(0, 223, 12, 13);
        add(arrow3);

        pukLabel.setBounds(16, 220, 375, 48);
        pukLabel.setFont(super.normalFont);
        pukLabel.setText(getMessage(92001302));
        pukLabel.setLayout(null);
        add(pukLabel);

        changeButton3.setBounds(399, 225, 101, 16);
        add(changeButton3);

        hintLabel.setFont(super.normalFont);
        hintLabel.setText(getMessage(92000204));
        hintLabel.setLayout(null);
        hintLabel.setBounds(16, 270, 484, 80);
        // Hidden by default; the confirm box listener and refreshState control its visibility.
        hintLabel.setVisible(false);
        add(hintLabel);

        confirmBox.setFont(super.normalFont);
        confirmBox.setText(getMessage(92001207));
        confirmBox.setBounds(340, 360, 160, 16);
        add(confirmBox);

        // The button images depend on the same utility-PIN test as the texts.
        String buttonImageOff = isUtilityPin ? "gfx/b_pin_entsperren_off_101.gif"
            : "gfx/b_pin_aendern_kurz_off.gif";
        String buttonImageOn = isUtilityPin ? "gfx/b_pin_entsperren_on_101.gif"
            : "gfx/b_pin_aendern_kurz_on.gif";

        // All three buttons get the same images and caption, so only the row they sit in tells
        // them apart.
        theme.applyButtonStyleSized(buttonImageOff, buttonImageOn,
                          changeButton1,
                          getMessage(isUtilityPin ? 92000111 : 92000110),
                          101);

        theme.applyButtonStyleSized(buttonImageOff, buttonImageOn,
                          changeButton2,
                          getMessage(isUtilityPin ? 92000111 : 92000110),
                          101);


        theme.applyButtonStyleSized(buttonImageOff, buttonImageOn,
                          changeButton3,
                          getMessage(isUtilityPin ? 92000111 : 92000110),
                          101);

        // The base class's next button is styled and shown as the OK button.
        final IconButton okButton = getNextButton();
        theme.applyOkButtonStyle(okButton);
        okButton.setToolTipText("OK");
        okButton.setVisible(true);

        arrow1.setImageSource(theme.getResources());
        arrow1.setImage("gfx/pfeil.gif");

        arrow2.setImageSource(theme.getResources());
        arrow2.setImage("gfx/pfeil.gif");

        arrow3.setImageSource(theme.getResources());
        arrow3.setImage("gfx/pfeil.gif");


        titleLabel.setForeground(super.foregroundColor);
        messageLabel.setForeground(super.foregroundColor);
        pinStatusLabel.setForeground(super.foregroundColor);
        pukLabel.setForeground(super.foregroundColor);
        statusLabel3.setForeground(super.foregroundColor);
        hintLabel.setForeground(super.foregroundColor);

        titleLabel.setBackground(super.bgColor);
        messageLabel.setBackground(super.bgColor);
        arrow1.setBackground(super.bgColor);
        arrow2.setBackground(super.bgColor);
        arrow3.setBackground(super.bgColor);
        pinStatusLabel.setBackground(super.bgColor);
        pukLabel.setBackground(super.bgColor);
        statusLabel3.setBackground(super.bgColor);
        hintLabel.setBackground(super.bgColor);
        confirmBox.setBackground(super.bgColor);

        // One listener instance serves all three buttons and dispatches by event source.
        ButtonListener buttonListener = new ButtonListener();
        changeButton1.addActionListener(buttonListener);
        changeButton2.addActionListener(buttonListener);
        changeButton3.addActionListener(buttonListener);

        confirmBox.addItemListener(new CheckBoxListener());
    }

    /**
     * Invoked when the panel is activated. Hides the change buttons
     * and starts a thread which refreshes the PIN state.
     */
    @Override
    public void onStart() {

        // The buttons stay hidden until refreshState, run from PinCheckThread, decides which ones
        // apply.
        changeButton1.setVisible(false);
        changeButton2.setVisible(false);
        changeButton3.setVisible(false);

        // The card work runs off the caller's thread; as a daemon, this thread does not keep the
        // JVM alive at exit.
        PinCheckThread thread = new PinCheckThread();
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Handles entry of a PIN of the specified type. If the PIN
     * state cannot be changed directly, the PIN entry step is shown.
     *
     * @param type the PIN identifier
     */
    public void handlePinEntry(int type) {
        // The mode and the confirm box state reach the model before any branch, so the transport
        // PIN path also leaves them set.
        pinModel.setMode(type);
        pinModel.setEnabled(confirmBox.isSelected());

        // the transport PIN is entered in its own step

        if (pinType == 2) {
            // For pinType 2 no card call is made: logMessage is called and the method returns
            // without any dialog.
            logMessage("TransPinEntry");
            return;
        }

        boolean isUtilityPin = pinType == 1;

        boolean success 
            = false;

        try {
            // checkPinState picks the path: true goes on to setPinState, whose result becomes
            // success; false only logs the entry step and leaves success false.
            boolean isPinEntered 
                = pinModel.checkPinState(type);

            success = isPinEntered 
                ? pinModel.setPinState(type, isUtilityPin)
                : false;

            if (!isPinEntered) {
                logMessage(isUtilityPin ? "PukEntry" : "PinEntry");
            }
        } catch (SecPkiException e) {
            Logger.logException(e);
            String errorMessage = getMessage(92000218) + ": " + e;
            cardSession.getGuiFactory().createDialog(getParentWindow(), errorMessage).setVisible(true);
            success = false;
        } catch (CardStatusException e) { 
            Logger.logException(e);
            // Status word 0x6401 gets its own message without the exception text; any other card
            // status shows the generic error with the exception appended.
            if (e.getStatusWord() == 0x6401) {
                String errorMessage = getMessage(92000220) + ".";
                cardSession.getGuiFactory().createDialog(getParentWindow(), errorMessage).setVisible(true);
            } else {
                String errorMessage = getMessage(92000218) + ": " + e;
                cardSession.getGuiFactory().createDialog(getParentWindow(), errorMessage).setVisible(true);
            }
            success = false;
        } catch (Exception e) { 
            Logger.logException(e);
            success = false;
        }

        // On success, the confirmation names the PIN for index 0, 1 or 2 (any other index uses
        // "PIN"), and the dialog is then closed.
        if (success) {
            String whatPinId = "PIN";

            switch (type) {
            case 0: whatPinId = getMessage(92000212); break;
            case 1: whatPinId = getMessage(92000213); break;
            case 2: whatPinId = getMessage(92000214); break;
            default: break;
            }

            // insert whatPinId into the PIN change confirmation dialog
            cardSession.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000411, whatPinId)).setVisible(true);

            pinModel.closeDialog();

        }
    }

    /**
     * Refreshes the PIN dialog
     */
    private final void refreshState() {
        // Defaults: the first button shown and the second hidden; retryCountChanged is true, so
        // the last second-row branch is taken unless a card check says otherwise; the third row is
        // hidden.
        boolean isUtilityPin = pinType == 1;
        boolean isTransportPin = pinType == 2;
        boolean unblockedState = true;
        boolean unknownState = false;
        boolean retryCountChanged = true;
        boolean pukVisible = false;

        // Names for PIN index 0, 1 and 2; a null third name selects message 92001303 instead of
        // 92001301 further down.
        String pin1Css2Name = pinModel.getPinName(0);
        String pin2Css2Name = pinModel.getPinName(1);
        String pin3Css2Name = pinModel.getPinName(2);

        try {

            AbstractCardSigner card 
                = cardSession.getCardReader();
            // Any reader other than SoftKeyReader counts as a smart card and picks the card
            // variant of each location message.
            boolean isSmartCard 
                = !(card instanceof SoftKeyReader);

            // label reflecting the current PIN state

            String pinLocation =  getMessage(isSmartCard ? 92001308 : 92001309);
            String retryLocation = getMessage(isSmartCard ? 92001306 : 92001307);
            String resultLocation = getMessage(isSmartCard ? 92001308 : 92001309);
            String conditionLocation = getMessage(isSmartCard ? 92001304 : 92001305);

            String[] arguments = new String[] {
                pinLocation, retryLocation, 
                resultLocation, conditionLocation
            };

            // Four arguments go to the first row and three, in a different order, to the second;
            // every branch below then overwrites the second row again.
            String statusText 
                = getFormattedMessages(92001300, arguments);
            pinStatusLabel.setText(statusText);

            arguments = new String[] 
                { retryLocation, pinLocation, conditionLocation };
            statusText = getFormattedMessages(92001301, arguments);

            statusLabel3.setText(statusText);                

            // Transport PIN: for an EccSignatureCard, the sign PIN state drives the first button
            // and isPinLockedOut sets both retryCountChanged and the second button; for a
            // CompletableValidator, isDone drives the first button. Exceptions are logged and
            // leave the values set so far.
            if (isTransportPin) {
                try {
                    unknownState = pinModel.isKnownCard();
                    if (card instanceof EccSignatureCard) {
                        EccSignatureCard kliettCard
                            = (EccSignatureCard) card;
                        unblockedState 
                            = kliettCard.checkSignPinState();
                    
                        if (!unblockedState) {
                            pinStatusLabel.setText(getMessage(92000206));
                        }
                        retryCountChanged 
                            = kliettCard.isPinLockedOut();
                        unknownState = retryCountChanged;
                    } else if (card instanceof CompletableValidator) {
                        unblockedState 
                            = ((CompletableValidator) card).isDone();
                        if (!unblockedState) {
                            pinStatusLabel.setText(getMessage(92000207));
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                // Other types: the second button follows isUtilityPinChangeable for type 1 and
                // isUtilityPinUnblocked otherwise; for a CompletableValidator the first button
                // shows only while isDone is false, the reverse of the transport case.
                unknownState = 
                    isUtilityPin 
                    ? pinModel.isUtilityPinChangeable()
                    : pinModel.isUtilityPinUnblocked();

                try {
                    if (card instanceof CompletableValidator) {
                        unblockedState = 
                            !((CompletableValidator) card).isDone();
                        if (!unblockedState) {
                            pinStatusLabel.setText(getMessage(92000208));
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            changeButton1.setVisible(unblockedState);
            changeButton2.setVisible(unknownState);

            // Example: a non-transport card keeps retryCountChanged true, so unless the utility
            // PIN is blocked the third branch is taken and the row shows only when unknownState is
            // true.
            if (pinModel.isUtilityPinBlocked()) {
                statusText 
                    = pin2Css2Name + ": " + getFormattedMessage(92000209, pin1Css2Name);

                statusLabel3.setText(statusText);
                arrow2.setVisible(true);
                statusLabel3.setVisible(true);
            } else if (!retryCountChanged) {
                statusText = getMessage(92000210);
                statusLabel3.setText(statusText);
                arrow2.setVisible(true);
                statusLabel3.setVisible(true);
            } else {

                int key = pin3Css2Name == null 
                    ? 92001303
                    : 92001301;
                String mid = getFormattedMessage(key, getMessage(isSmartCard ? 92001304 : 92001305));

                statusText = pin2Css2Name + ": " + mid;                    
                statusLabel3.setText(statusText);

                arrow2.setVisible(unknownState);
                statusLabel3.setVisible(unknownState);
            }

            statusText = pin3Css2Name + ": " + getMessage(92001302);
            pukLabel.setText(statusText);

            // The third row never shows for the transport PIN; for type 1 it shows when the
            // decryption PIN is blocked, and for other types when the card is a decryption card.
            pukVisible = isTransportPin 
                ? false
                : isUtilityPin 
                ? pinModel.isDecryptionPinBlocked()
                : pinModel.isDecryptionCard();

            arrow3.setVisible(pukVisible);
            pukLabel.setVisible(pukVisible);
            changeButton3.setVisible(pukVisible);

            // The hint's visibility changes only when a certificate exists; without one, the hint
            // keeps its current state.
            if (pinModel.hasCertificate()) {
                hintLabel.setVisible(pinModel.isEnabled() 
                                     && pinModel.hasCertificate());
            }

            confirmBox.setEnabled(pinModel.hasCertificate());

        } catch (Exception e) {
            Logger.logWarning("Could not determine which PIN buttons are needed for this card: " + e.getMessage());
            changeButton1.setVisible(false);
            changeButton2.setVisible(false);
            changeButton3.setVisible(false);
        }
        
    }

    /**
     * Performs the "next" button action.
     */
    @Override
    protected void onNext() {
        // With no session or no card there is nothing to pass on, so the dialog closes.
        if (cardSession == null || !cardSession.hasCard()) {
            pinModel.closeDialog();
            return;
        }

        try {
            // The three encoded certificates go to onSigned in this order; any exception on the
            // way, such as a null certificate, closes the dialog instead.
            byte[] signerCada = cardSession.getCertificate().getEncoded();
            byte[] rightSignerCada = cardSession.getSigningCert().getEncoded();

            byte[] issuerCada = cardSession.getCertChain().getEncoded();

            pinModel.onSigned(signerCada, rightSignerCada, issuerCada);
        } catch (Exception e) {
            pinModel.closeDialog();
        }
    }

    /**
     * Action listener for the three change PIN buttons
     * arranged next to the PIN state labels.
     */
    private class ButtonListener implements ActionListener {
        /**
         * Invoked when a button is pressed.
         * @param ae actionevent
         */
        public void actionPerformed(ActionEvent ae) {
            Object eventSource = ae.getSource();

            if (eventSource == changeButton1) {
                onPin1Action();
            } else if (eventSource == changeButton2) {
                onPin2Action();
            } else if (eventSource == changeButton3) {
                onPin3Action();
            }
        }
    }

    /**
     * Invoked if the first change PIN button is clicked
     */
    final void onPin1Action() {
        // The three-step help is shown unless the model reports a signer card for this pinType or
        // a soft-key card; handlePinEntry runs in both cases afterwards.
        if (!pinModel.isSignerCard(pinType)
            && !pinModel.isSoftKeyCard()) {

            String unblocksWhat=pinModel.getPinName(0);

            // The help text uses break tags between the numbered steps and ends with a trailing
            // space.
            StringBuffer help = new StringBuffer();
            help.append(getFormattedMessage(92000211, unblocksWhat));
            help.append(":");
            help.append("<br>");
            help.append("1. ");
            help.append(getMessage(92000215));
            help.append("<br>");
            help.append("2. ");
            help.append(getMessage(92000216));
            help.append("<br>");
            help.append("3. ");
            help.append(getMessage(92000217));
            help.append(" ");
            cardSession.getGuiFactory().createDialog(getParentWindow(), help.toString()).setVisible(true);
        }

        handlePinEntry(0);                
    }

    /**
     * Invoked if the second change PIN button is clicked
     */
    final void onPin2Action() {

        // Same flow as onPin1Action, using the name of PIN index 1.
        if (!pinModel.isSignerCard(pinType)
            && !pinModel.isSoftKeyCard()) {

            String unblocksWhat=pinModel.getPinName(1);

            StringBuffer help = new StringBuffer();
            help.append(getFormattedMessage(92000211, unblocksWhat));
            help.append(":");
            help.append("<br>");
            help.append("1. ");
            help.append(getMessage(92000215));
            help.append("<br>");
            help.append("2. ");
            help.append(getMessage(92000216));
            help.append("<br>");
            help.append("3. ");
            help.append(getMessage(92000217));
            help.append(" ");
            cardSession.getGuiFactory().createDialog(getParentWindow(), help.toString()).setVisible(true);            
        }

        handlePinEntry(1);                
    }

    /**
     * Invoked if the third change PIN button is clicked
     */
    final void onPin3Action() {

        // Same flow as onPin1Action, using the name of PIN index 2.
        if (!pinModel.isSignerCard(pinType)
            && !pinModel.isSoftKeyCard()) {

            String unblocksWhat=pinModel.getPinName(2);

            StringBuffer help = new StringBuffer();
            help.append(getFormattedMessage(92000211, unblocksWhat));
            help.append(":");
            help.append("<br>");
            help.append("1. ");
            help.append(getMessage(92000215));
            help.append("<br>");
            help.append("2. ");
            help.append(getMessage(92000216));
            help.append("<br>");
            help.append("3. ");
            help.append(getMessage(92000217));
            help.append(" ");
            cardSession.getGuiFactory().createDialog(getParentWindow(), help.toString()).setVisible(true);
        }

        handlePinEntry(2);                
    }

    /**
     * Item listener for the checkbox below the PIN buttons.
     */
    private class CheckBoxListener implements ItemListener {

        /**
         * Invoked if the checkbox's selection state changes.
         * @param ie itemevent
         */
        public void itemStateChanged(ItemEvent ie) {
            // The hint and the model's enabled flag both follow the box, so they stay in step with
            // each other.
            boolean enabled = confirmBox.isSelected();

            hintLabel.setVisible(enabled);
            pinModel.setEnabled(enabled);
        }        
    }

    /**
     * A card change re-reads the whole state; the arguments are not used.
     */
    public void onCardChanged(SignUnit signer, 
                              AbstractCardSigner card, 
                              CardCallback source) {
        refreshState();

    }

    /**
     * A removal runs the same refresh as a card change.
     */
    public void smartCardRemoved() {
        refreshState();
    }

    @Override
    public void logMessage2(String message) {
        // Null and empty messages are dropped; all others are logged with a fixed prefix.
        if (message != null) {
            if (!message.equals("")) {
                Logger.logDefault("changepindlg status msg: " + message);
            }
        }
    }

    /**
     * Runs once per onStart, in this order: make sure a card is present, reset the enabled flag
     * and the box, refresh the rows, then focus the first button.
     */
    private class PinCheckThread extends Thread {
        PinCheckThread() {}

        @Override
        public void run() {
            try {                    

                if (!cardSession.hasCard()) {
                    // signWithCard(false) is called only when the session reports no card.
                    cardSession.signWithCard(false);
                }

                pinModel.setEnabled(pinModel.hasCertificate());
                // The box is unticked after the flag is set; if it was ticked, its item listener
                // fires here and sets the flag back to false.
                confirmBox.setSelected(false);


                refreshState();

                changeButton1.requestFocus();
            } catch (ThreadDeath e) {
                throw e;
            } catch (Throwable t) {
                boolean isSoftKey = pinModel.isSoftKeyCard();

                String errorMessage = getFormattedMessage(92000219,
                        getMessage(isSoftKey ? 92000223 : 92000222))
                    + ": "
                    + t.getMessage();

                Logger.logDefault(errorMessage);
                Logger.logException(t);

                cardSession.getGuiFactory().createDialog(getParentWindow(),
                                          errorMessage).setVisible(true);

            }                        
        }
    }

}
