/*
 * A wizard page that shows the texts for changing a smart-card PIN. It has no input fields, and
 * its next button only logs "ChangePin" through logMessage. initialize casts the process manager
 * to SmartCardDialogHandler, registers for card-removal events and checks that the card reader can
 * be reached. The layout is built only after that check; if getCardReader throws, it is skipped.
 * onStart switches the four texts to the locked-transport-PIN variants when isTransportPinLocked
 * is true, onCardChanged reruns onStart, and card removal calls refresh on the handler.
 */
package welroren.secsignersigg;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class PinChangePanel extends BaseDialog2 implements MessageSink, SmartCardRemovalHandler {
    
    /**
     * Card-side service obtained from the handler; this panel registers itself on it as a
     * card-removal listener.
     */
    private Application cardService;
    /**
     * The process manager cast to SmartCardDialogHandler; the cast assumes the manager implements
     * that interface.
     */
    private SmartCardDialogHandler pinContext;
    
    private TextLabel oldPinLabel = new TextLabel();
    private TextLabel newPinLabel = new TextLabel();
    private TextLabel confirmLabel = new TextLabel();
    private JLabel titleLabel = new JLabel();
    private JLabel hintLabel = new JLabel();
    private IconLabel oldPinArrow = new IconLabel();
    private IconLabel newPinArrow = new IconLabel();
   
    
    /**
     * public Constructor
     */
    public PinChangePanel() {
        super();
    }
    
    
    /**
     * Initialize gui elements, override
     */
    @Override
    public void initialize() {
        pinContext = (SmartCardDialogHandler) getSecSignerProcessMgr();
        cardService = pinContext.getDocument2();
        // Registration happens before the base initialize and before the reader check, so it also
        // stays in place when the check fails.
        cardService.addCardRemovalListener(this);
        super.initialize();
        
        try {
            // The returned reader is discarded; the call only probes the card, and on failure the
            // return leaves the panel without labels or a styled next button.
            cardService.getCardReader();
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logDefault("Cannot get sc: " + e.toString());
            return;
        }
        
        buildLayout();
    } // initialize
    
    
    private final void buildLayout() {
        setLayout(null);
        setBackground(bgColor);
        // theme is replaced by the settings' getCardReaderInfo before it styles the next button
        // and loads the arrow images below.
        theme = getProcessMgr().getSettings().getCardReaderInfo();
        
        oldPinLabel.setText(getMessage(92001500) + " " + getMessage(92001501) + ":");
        oldPinLabel.setLayout(null);
        add(oldPinLabel);
        oldPinLabel.setBounds(15, 105, 480, 60);
        oldPinLabel.setFont(normalFont);
        
        newPinLabel.setText(getMessage(92001502));
        newPinLabel.setLayout(null);
        add(newPinLabel);
        newPinLabel.setBounds(15, 170, 485, 84);
        newPinLabel.setFont(normalFont);
        
        confirmLabel.setText(getMessage(92001503) + " " + getMessage(92001510));
        confirmLabel.setLayout(null);
        add(confirmLabel);
        confirmLabel.setBounds(15, 310, 485, 96);
        confirmLabel.setFont(normalFont);
        
        
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(getMessage(92001504) + "!");
        add(titleLabel);
        titleLabel.setFont(boldFont.deriveFont(18f));
        titleLabel.setBounds(15, 75, 485, 24);
        
        hintLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        hintLabel.setText(getMessage(92001508));
        add(hintLabel);
        hintLabel.setFont(boldFont);
        hintLabel.setBounds(15, 280, 60, 24);
        
        oldPinLabel.setBackground(bgColor);
        newPinLabel.setBackground(bgColor);
        confirmLabel.setBackground(bgColor);
        titleLabel.setBackground(bgColor);
        hintLabel.setBackground(bgColor);
        
        oldPinLabel.setForeground(foregroundColor);
        newPinLabel.setForeground(foregroundColor);
        confirmLabel.setForeground(foregroundColor);
        titleLabel.setForeground(accentColor);
        hintLabel.setForeground(foregroundColor);
        
        // The arrows sit at x=0, to the left of the 15-pixel text column, at y 172 and 312.
        add(oldPinArrow);
        oldPinArrow.setBounds(0, 172, 13, 11);
        add(newPinArrow);
        newPinArrow.setBounds(0, 312, 13, 11);
        
        theme.applyButtonStyleSized("gfx/b_pin_aendern_lang_off.gif", "gfx/b_pin_aendern_lang_on.gif", getNextButton(),
                getMessage(92000110), 101);
        // Moves the button so its right edge is at x=520 whatever width the styling gave it,
        // keeping its y.
        getNextButton().setLocation(520 - getNextButton().getWidth(), getNextButton().getY());
        
        oldPinArrow.setImageSource(theme.getResources());
        oldPinArrow.setImage("gfx/pfeil.gif");
        newPinArrow.setImageSource(theme.getResources());
        newPinArrow.setImage("gfx/pfeil.gif");
    }
    
    
    /**
     * Refresh intro text
     */
    @Override
    public void onStart() {
        try {
            // Texts are only ever switched to the locked variants here; the other variants are the
            // ones buildLayout sets.
            if (pinContext.isTransportPinLocked()) {
                titleLabel.setText(getMessage(92001505) + "!");
                oldPinLabel.setText(getMessage(92001506) + " " + getMessage(92001501) + ":");
                newPinLabel.setText(getMessage(92001507));
                confirmLabel.setText(getMessage(92001509) + " " + getMessage(92001510));
            }
        }
        catch (Exception t) {
            Logger.logDefault("init: " + t.getMessage());
        }
    }
    
    
    /**
     * Button handler
     */
    @Override
    protected void onNext() {
        logMessage("ChangePin");
    }
    
    public void onCardChanged(SignUnit signUnit, AbstractCardSigner cardReader, CardCallback callback) {
        // A changed card can have a different lock state, so the texts are re-evaluated.
        onStart();
    }
    
    public void smartCardRemoved() {
        // On removal the page does not close itself; the handler's refresh is left to react.
        pinContext.refresh();
    }
    
}
