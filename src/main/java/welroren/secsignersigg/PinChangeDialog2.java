/*
 * Shows a page for changing a smart card PIN, or in PUK mode for entering the PUK, on top of the
 * BaseDialog2 frame. initialize() registers for card removal, lets the base class build the frame,
 * then lays out labels and password fields absolutely and restyles Next as the change button.
 * onStart() pulls the PIN name, length limits and mode from the SmartCardDialogHandler and fills
 * in texts, hiding the new-PIN fields when they are not needed. Next runs submitPin(), which
 * validates input step by step, may ask to confirm a non-numeric PIN, calls changePinData and
 * reports the outcome in dialogs.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPasswordField;

/**
 * Dialog that changes the PIN of a smart card or, in PUK mode, uses the PUK.
 * The user enters the current PIN (or PUK) and, where required, the new PIN twice.
 */

class PinChangeDialog2 extends BaseDialog2 implements MessageSink, SmartCardRemovalHandler {

   private Application app;
   private SmartCardDialogHandler handler;
   /**
    * Card index from handler.getMode(); -1 until onStart runs, then passed to every per-card
    * handler call.
    */
   private int cardIndex = -1;
   private String pinName = "Signatur-PIN";
   /**
    * Defaults hold only until onStart overwrites both limits from the handler; submitPin checks
    * lengths inclusively against them.
    */
   private int minPinLength = 4;
   private int maxPinLength = 16;
   private boolean pukMode = false;
   /**
    * True unless in PUK mode with the PIN not enabled; decides whether the new and repeat fields
    * are shown and validated.
    */
   private boolean showNewPin = false;
   
   // UI elements
   private TextLabel infoLabel = new TextLabel();
   private TextLabel statusInfo = new TextLabel();
   private TextLabel oldPinLabel = new TextLabel();
   private TextLabel newPinLabel = new TextLabel();
   private TextLabel repeatPinLabel = new TextLabel();
   private TextLabel warningLabel = new TextLabel();
   private JPasswordField oldPinField = new JPasswordField();
   private JPasswordField newPinField = new JPasswordField();
   private JPasswordField repeatPinField = new JPasswordField();
   private IconButton optionalButton = new IconButton();

   public PinChangeDialog2(boolean pukMode) {
      // Only records the mode; nothing is built until initialize().
      this.pukMode = pukMode;
   }

   @Override
   public void initialize() {
      
      // The process manager must be a SmartCardDialogHandler, otherwise this cast throws
      // ClassCastException.
      handler = (SmartCardDialogHandler) getSecSignerProcessMgr();
      app = handler.getDocument2();
      app.addCardRemovalListener(this);
      
      super.initialize();
      
      // Runs after super.initialize() because it uses the fonts, colours, theme and Next button
      // created there.
      buildLayout();
   }

   // ==================================================================================================

   private final void buildLayout() {

      // Overrides any box layout chosen by the base class, so the fixed bounds below apply.
      this.setLayout(null);
      this.setBackground(super.bgColor);

      String title = getMessage(this.pukMode ? 92000101 : 92000110);

      infoLabel.setBounds(16, 5, 484, 20);
      infoLabel.setFont(boldFont);
      infoLabel.setText(title);
      infoLabel.setLayout(null);
      this.add(infoLabel);

      statusInfo.setLayout(null);
      statusInfo.setBounds(16, 75, 484, 64);
      statusInfo.setFont(this.normalFont);
      this.add(statusInfo);

      // The label texts set here are placeholders; onStart overwrites them with localized texts
      // built from the card's PIN name and limits.
      oldPinLabel.setText("Wie lautet Ihre bisherige Signatur-PIN?");
      oldPinLabel.setAlignment(2);
      oldPinLabel.setLayout(null);
      oldPinLabel.setFont(this.normalFont);
      oldPinLabel.setBounds(15, 150, 375, 24);
      this.add(oldPinLabel);

      oldPinField.setBounds(400, 150, 100, 24);
      oldPinField.setFont(this.normalFont);
      this.add(oldPinField);

      newPinLabel.setText("Bitte geben Sie jetzt Ihre neue Signatur-PIN ein (4-8 Stellen):");
      newPinLabel.setAlignment(2);
      newPinLabel.setLayout(null);
      newPinLabel.setBounds(15, 240, 375, 40);
      newPinLabel.setFont(this.normalFont);
      this.add(newPinLabel);

      newPinField.setFont(this.normalFont);
      newPinField.setBounds(400, 240, 100, 24);
      this.add(newPinField);

      repeatPinLabel.setText("Bitte wiederholen Sie zur Sicherheit Ihre neue Signatur-PIN:");
      repeatPinLabel.setAlignment(2);
      repeatPinLabel.setLayout(null);
      repeatPinLabel.setFont(this.normalFont);
      repeatPinLabel.setBounds(15, 285, 375, 40);
      this.add(repeatPinLabel);

      warningLabel.setText("Bitte vergewissern Sie sich, da\u00df Sie die richtige Signatur-PIN zu Ihrer SmartCard eingeben, da die Karte nach dreimaliger Falscheingabe unbrauchbar wird.");
      warningLabel.setLayout(null);
      warningLabel.setForeground(Color.red);
      warningLabel.setFont(this.boldFont);
      warningLabel.setBounds(15, 185, 484, 60);
      this.add(warningLabel);

      repeatPinField.setFont(this.normalFont);
      repeatPinField.setBounds(400, 285, 100, 24);
      this.add(repeatPinField);

      // Button.
      this.theme.applyButtonStyleSized("gfx/b_pin_aendern_lang_off.gif",
            "gfx/b_pin_aendern_lang_on.gif",
            this.getNextButton(),
            getMessage(92000110),
            101);

      // Right-aligns Next so its right edge sits at x=520 while keeping the base class's y; a
      // button 101 wide would start at x=419.
      getNextButton().setLocation(520 - getNextButton().getWidth(), getNextButton().getY());

      infoLabel.setForeground(super.foregroundColor);
      statusInfo.setForeground(super.foregroundColor);
      oldPinLabel.setForeground(super.foregroundColor);
      newPinLabel.setForeground(super.foregroundColor);
      repeatPinLabel.setForeground(super.foregroundColor);
      warningLabel.setForeground(super.foregroundColor);
      oldPinField.setForeground(super.foregroundColor);
      newPinField.setForeground(super.foregroundColor);
      repeatPinField.setForeground(super.foregroundColor);

      infoLabel.setBackground(super.bgColor);
      statusInfo.setBackground(super.bgColor);
      oldPinLabel.setBackground(super.bgColor);
      newPinLabel.setBackground(super.bgColor);
      repeatPinLabel.setBackground(super.bgColor);
      warningLabel.setBackground(super.bgColor);
      oldPinField.setBackground(super.bgColor);
      newPinField.setBackground(super.bgColor);
      repeatPinField.setBackground(super.bgColor);
   }

   // ==================================================================================================

   @Override
   public void onStart() {

      // Re-reads all card data on every call, including after a card change, so texts and limits
      // follow the current card.
      cardIndex = handler.getMode();
      pinName = handler.getPinName(cardIndex);
      minPinLength = handler.getPinRetries(cardIndex);
      maxPinLength = handler.getPinMaxRetries(cardIndex);
      // Soft key cards have no current code to enter, so they get a different status text and
      // submitPin skips the old-code checks.
      boolean emptyCode = handler.isSoftKeyCard();

      showNewPin = !pukMode || handler.isPinEnabled(cardIndex);

      // Two parts: a card sentence (a general one for soft key cards, otherwise one naming the PUK
      // or the PIN) followed by a new-PIN sentence only when showNewPin is set.
      statusInfo.setText((emptyCode ?

            getMessage(92001400)

            :

            getFormattedMessage(92001401, pukMode ? getFormattedMessage(92001402,
                  "PUK") : getFormattedMessage(92001403, this.pinName))
                  + " ")
            +
            (showNewPin ? getMessage(92001404) : ""));

      oldPinLabel.setText(getMessage(92001405)
            + " "
            +
            (pukMode ? "PUK " +

            getFormattedMessage(92001406, pinName)

            :

            getFormattedMessage(92001407, pinName)) + "?");

      // Focus tracking is attached to the label; keyboard focus still ends on oldPinField at the
      // end of onStart.
      setFocusedComponent(oldPinLabel);

      if (showNewPin) {
         newPinLabel.setText(getFormattedMessages (92001408, new String[] {pinName, ""+minPinLength, ""+maxPinLength}));
         repeatPinLabel.setText(getFormattedMessage(92001409, pinName));

      } else {
         // With no new PIN only the current code is entered, and the new-PIN label is reused for a
         // PUK text.
         newPinLabel.setText(getFormattedMessage(92001410, "PUK"));
         repeatPinLabel.setVisible(false);
         newPinField.setVisible(false);
         repeatPinField.setVisible(false);
      }

      warningLabel.setText(getFormattedMessage(92001411, pukMode
            ? "PUK " + getFormattedMessage(92001406, pinName)  
            : pinName
      ));

      oldPinField.requestFocus();
   }

   // ================================================================================================

   @Override
   protected void onNext () {
      submitPin();
   }
   
   final void submitPin() {
      // Checks run in a fixed order and the first failure shows a dialog and returns without
      // touching the card: current code not blank, new and repeat not blank and equal, current PIN
      // length, new PIN length, then numeric confirmation.
      boolean pinChangeSuccessful = false;

      String oldPinText = oldPinField.getText();
      String newPinText = newPinField.getText();
      boolean emptyCode = handler.isSoftKeyCard();

      if (!emptyCode) {
         // The old PIN must not be empty.
         if (!validateNotEmpty(oldPinText, getFormattedMessage(92001403, pinName))) {
            return;
         }
      }

      // Both fields must be non-blank before their equality is compared.
      if (showNewPin) {
         if (!validateNotEmpty(newPinText, getFormattedMessage(92000406, pinName))
               || !validateNotEmpty(repeatPinField.getText(), 
                     getFormattedMessage(92000407, pinName))) {
            
            return;
         }

         if (!newPinText.equals(repeatPinField.getText())) {
            app.getGuiFactory().createDialog(getParentWindow(),
                  getFormattedMessage(92001414, pinName)).setVisible(true);
            return;
         }
      }

      if (!emptyCode && !pukMode) {
         int pinLength = oldPinText.length();

         // The old PIN is checked against the same minimum and maximum as the new PIN. A PUK is not.
         if (pinLength < this.minPinLength || pinLength > this.maxPinLength) {
            app.getGuiFactory().createDialog(getParentWindow(),
                  getFormattedMessages(92000809, new String[] {
                        "" + this.minPinLength, "" + this.maxPinLength })).setVisible(true);
            return;
         }
      }

      if (showNewPin) {

         int pinLength = newPinText.length();
         // Limits are inclusive: with 4 and 8, lengths 4 through 8 pass while 3 or 9 show the
         // range message.
         if (pinLength < this.minPinLength || pinLength > this.maxPinLength) {
            app.getGuiFactory().createDialog(getParentWindow(), getFormattedMessages(92000809, new String[] {
                        "" + this.minPinLength, "" + this.maxPinLength })).setVisible(true);
            return;
         }
      }

      // Ask for confirmation if the new PIN is not purely numeric.
      if (!emptyCode) {
         try {
            // Long.parseLong accepts only an optional sign and decimal digits within the long
            // range, so letters or a digit string too long for a long both open the confirmation
            // dialog.
            Long.parseLong(newPinText);
         } catch (NumberFormatException nfex) {
            ConfirmDialog allNumbersDialog = null;
            Window parentWindow = getParentWindow();
            
            if(parentWindow instanceof Frame) {
               allNumbersDialog = app.getGuiFactory().createModalDialog((Frame)parentWindow,
                  getMessage(92000409),
                  getMessage(92001416));
            } else {
               allNumbersDialog = app.getGuiFactory().createModalDialog((Dialog)parentWindow,
                     getMessage(92000409),
                     getMessage(92001416));               
            }
            
            // Without a dialog the submission ends silently.
            if (null == allNumbersDialog) {
               return;
            }
            allNumbersDialog.setVisible(true);

            // If the user cancels, we are finished.
            if (!allNumbersDialog.isConfirmed()) {
               return;
            }
         }
      }

      // Proceed with the PIN change.

      try {
         // Card errors surface as exceptions and leave pinChangeSuccessful false, so no success
         // dialog follows.
         pinChangeSuccessful = handler.changePinData(cardIndex, oldPinText, newPinText, this.pukMode, false);

      } catch (SecPkiException cardSignEx) {
         // Card and PKI errors are shown to the user and logged; the logged message varies with
         // emptyCode.
         app.getGuiFactory().createDialog(getParentWindow(), 
               getMessage(92000218)
               + ": "
               + cardSignEx).setVisible(true);
         Logger.logDefault(getFormattedMessage(92000219,
               getMessage(emptyCode ? 92000223 : 92000222))
               + ": "
               + cardSignEx);
      } catch (CardStatusException cardEx) {
         app.getGuiFactory().createDialog(getParentWindow(), 
               getMessage(92000218)
               + ": "
               + cardEx).setVisible(true);
         Logger.logDefault(getFormattedMessage(92000219,
               getMessage(emptyCode ? 92000223 : 92000222))
               + ": "
               + cardEx);
      } catch (Exception ex) {
         // Any other exception is only logged.
         Logger.logDefault(ex.toString());
      }
      
      if (pinChangeSuccessful) {

         // After the success dialog the encoded certificates go to onSigned; if reading any of
         // them throws, the later arrays stay null and onSigned still runs, receiving them in
         // sign, aut, enc order.
         app.getGuiFactory().createDialog(getParentWindow(), 
               getFormattedMessage(92000411,
               pinName)).setVisible(true);

         byte[] signCertState = null;
         byte[] encCertState = null;
         byte[] autCertState = null;
         
         try {
            signCertState = app.getCertificate().getEncoded();
            encCertState = app.getCertChain().getEncoded();
            autCertState = app.getSigningCert().getEncoded();
         } catch(Exception e) {}
         
         handler.onSigned(signCertState, autCertState, encCertState);
      }
   }

   // ================================================================================

   public boolean validateNotEmpty(String aInput, String aMissingText) {

      // Blank means empty after trim(), so a value of only spaces is rejected; aMissingText names
      // the value in the shown message, and aInput must not be null.
      boolean ok = true;
      if (0 == aInput.trim().length()) {
         app.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(92000403, aMissingText)).setVisible(true);
         ok = false;
      }
      return ok;
   }

   // ================================================================================  

   public void onCardChanged(SignUnit signUnit, AbstractCardSigner cardSigner, CardCallback callback) {
      // Ignores its arguments and re-runs onStart() so texts and limits match the new card; values
      // already typed stay in the fields.
      onStart();
   }

   public void smartCardRemoved() {
      // Removal does not clear the page itself; it asks the handler to reload.
      handler.reload();
   }

   // ================================================================================
}
