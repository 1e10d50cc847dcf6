package welroren.secsignersigg;

import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog processor class which handles transitions of dialog parts.
 *
 */
final class DialogFactory2 extends SignerWindow {
	
	/**
	 * Dialog handler class which overwrites abstract methods for
	 * the SecSigner dialog box.
	 */
	private SmartCardDialogHandler handler;
	
	/**
	 * Create a new process manager instance for a frame document.
	 * @param owner the frame document holding this controller.
	 */
    public DialogFactory2(JFrame owner) {
        super(owner);
        // The handler stays null until start or startWithMode runs; the panel factories use it, so
        // they must not be called before then.
        handler = null;
    }
	
	/**
	 * Create a new process manager instance for a dialog box document.
	 * @param owner the dialog box document holding this controller.
	 */
	public DialogFactory2(JDialog owner) {
	    super(owner);
	    handler = null;
	}

	/**
	 * Create a new process manager instance for an applet document.
	 * @param owner the dialog box document holding this controller.
	 * @param applet the applet which is used to launch the SecSigner dialog box
	 */
	public DialogFactory2(Window owner, JApplet applet) {
	    super(owner, applet);
	    handler = null;
	}
	
	/**
	 * Create a new process manager instance for an applet document.
	 * @param owner the dialog box document holding this controller.
	 * @param panel the panel which is used to launch the SecSigner dialog box
	 */
	public DialogFactory2(Window owner, JPanel panel) {
	    super(owner, panel);
	    handler = null;
	}

	/**
	 * Create the panel to be shown in the current dialog box.
	 * @param dialogName the panel name to be shown.
	 * @return the process panel to be used for this tab, or null.
	 */
	@Override
	public ProcessPanel createPanel(String dialogName) {
	    boolean doSetName = true;
	    ProcessPanel panel = null;
	    // A null name creates no panel and leaves message unchanged.
	    if (null != dialogName) {
			if (dialogName.equals("DlgInitSmartcard") == true) {
				panel = createInitSmartcardDialog();
			} else if (dialogName.equals("ChangePin") == true) {
				panel = createChangePinDialog(0);
			} else if (dialogName.equals("ChangeTransPin") == true) {
				panel = createChangePinDialog(2);
			} else if (dialogName.equals("UnblockWithPuk") == true) {
				panel = createChangePinDialog(1);
			} else if (dialogName.equals("TransPinEntry") == true) {
				panel = createTransPinDialog();
			} else if (dialogName.equals("TransportPINBlocked") == true) {
				panel = createTransportBlockedDialog();
			} else if (dialogName.equals("PukEntry") == true) {
				panel = createPinEntryDialog(true);
			} else if (dialogName.equals("PinEntry") == true) {
				panel = createPinEntryDialog(false);
			} else if (dialogName.equals("DlgVerifySigner") == true) {
                // Verification, proof and info panels do not replace message, so their back
                // target can point to the panel that was shown before them.
                doSetName = false;
                panel = createVerifySignerDialog();
			} else if (dialogName.equals("DlgProofSelf") == true) {
                doSetName = false;
                panel = createProofDialog();
			} else if (dialogName.equals("Info") == true) {
			    doSetName = false;
			    panel = createInfoDialog();
			} else {
                doSetName = false;
                // An unknown name is logged and returns null without changing message.
                Logger.logError("Dialog-ID '" + dialogName + "' not defined in " + this);
            }
            if (doSetName) {
				message = dialogName;
            }
        }
        return panel;
    }

	/**
	 * Create a smartcard selection panel for card device usage.
	 * @param ok enable / disable OK button.
	 * @param reload enable / disable RELOAD or CANCEL button.
	 * @param help enable / disable HELP button.
	 */
    private final CardReaderSelectPanel createSelectionPanel(boolean ok, boolean reload, boolean help) {
		// A null card list is treated as zero cards.
		SignUnit[] cards = this.handler.getDocument2().getCards();
        CardReaderSelectPanel model = null;
		int size = 0;
		if (null != cards) {
			size = cards.length;
		}
		model = new HardwareInitPanel(ok, size, reload, help);
		model.setProcessMgr(this);
		model.setSecSignerProcessMgr(this.handler);
		model.buildLayout();
		// The selection model starts on the current level of this window.
		model.setCurrentIndex(getLevel());
		return model;
    }

    /**
     * Create the smart card initialisation dialog panel.
     * @return the created dialog panel.
     */
    private final ProcessPanel createInitSmartcardDialog() {
    	SignerSelectionPanel panel = new SignerSelectionPanel();
    	panel.setProcessMgr(this);
    	panel.setSecSignerProcessMgr(this.handler);
    	panel.initialize();
        boolean ok = true;
        boolean reload = true;
        boolean help = true;
    	panel.setStatusText(getMessage(91000042));
    	panel.setModel(createSelectionPanel(ok, reload, help));
    	panel.setNextUrl("");
    	// A null back URL hides the back button, while an empty next URL is still a valid target.
    	panel.setBackUrl(null); // no back button
    	panel.setProcessId(0);
    	return panel;
    }

    private final ProcessPanel createChangePinDialog(int type) {
    	PinChangeDialog panel = new PinChangeDialog(type);
    	panel.setProcessMgr(this);
    	panel.setSecSignerProcessMgr(this.handler);
    	panel.initialize();
        boolean ok = false;
        boolean reload = false;
        boolean help = false;
    	panel.setStatusText(getMessage(91000042));
    	panel.setModel(createSelectionPanel(ok, reload, help));
    	panel.setBackUrl(null);
    	panel.setProcessId(0);
    	return panel;
    }

    private final ProcessPanel createTransPinDialog() {
    	PinEntryPanel panel = new PinEntryPanel();
    	panel.setProcessMgr(this);
    	panel.setSecSignerProcessMgr(this.handler);
    	panel.initialize();
        boolean ok = false;
        boolean reload = false;
        boolean help = false;
    	panel.setStatusText(getMessage(92000109));
    	panel.setModel(createSelectionPanel(ok, reload, help));
    	panel.setNextUrl("");
    	panel.setBackUrl(null);
    	panel.setProcessId(0);
    	return panel;
    }

    private final ProcessPanel createTransportBlockedDialog() {
    	PinChangePanel panel = new PinChangePanel();
    	panel.setProcessMgr(this);
    	panel.setSecSignerProcessMgr(this.handler);
    	panel.initialize();
        boolean ok = false;
        boolean reload = false;
        boolean help = false;
    	panel.setStatusText(getMessage(92000109));
    	panel.setModel(createSelectionPanel(ok, reload, help));
    	panel.setNextUrl("");
    	panel.setBackUrl(null);
    	panel.setProcessId(0);
    	return panel;
    }

    private final ProcessPanel createPinEntryDialog(boolean advanced) {
    	PinChangeDialog2 panel = new PinChangeDialog2(advanced);
    	panel.setProcessMgr(this);
    	panel.setSecSignerProcessMgr(this.handler);
    	panel.initialize();
        boolean ok = false;
        boolean reload = false;
        boolean help = false;
    	panel.setStatusText(getMessage(92000110));
    	panel.setModel(createSelectionPanel(ok, reload, help));
    	panel.setNextUrl("");
    	// The PIN or PUK entry panel always leads back to the ChangePin panel.
    	panel.setBackUrl("ChangePin");
    	panel.setProcessId(0);
    	return panel;
    }

    private final ProcessPanel createVerifySignerDialog() {
        VerificationResultPanel panel = new VerificationResultPanel();
        panel.setProcessMgr(this);
        panel.setSecSignerProcessMgr(this.handler);
        panel.initialize();
        boolean ok = true;
        boolean reload = false;
        boolean help = false;
        panel.setStatusText(getMessage(10180002));
        panel.setModel(createSelectionPanel(ok, reload, help));
        panel.setNextUrl(null);
        // message still names the panel shown before, because this panel does not overwrite
        // it.
        panel.setBackUrl(message);
        panel.setProcessId(0);
        return panel;
    }
    
    private final ProcessPanel createProofDialog() {
        OcspCheckPanel panel = new OcspCheckPanel();
        panel.setProcessMgr(this);
        panel.setSecSignerProcessMgr(this.handler);
        panel.setEmbedded(true);
        panel.initialize();
        boolean ok = true;
        boolean reload = false;
        boolean help = false;
        panel.setStatusText(getMessage(91000016));
        panel.setModel(createSelectionPanel(ok, reload, help));
        panel.setNextUrl(null);
        panel.setBackUrl("DlgVerifySigner");
        panel.setProcessId(0);
        return panel;
    }

    private final ProcessPanel createInfoDialog() {
        CertificateDetailsPanel panel = new CertificateDetailsPanel(40, 40);
        panel.setProcessMgr(this);
        panel.setSecSignerProcessMgr(this.handler);
        panel.initialize();
        CardReaderSelectPanel model = createSelectionPanel(true, false, false);
        panel.setModel(model);
        panel.setNextUrl(null);
        panel.setBackUrl(getCurrentName());
        // The info panel takes process id -1, while every other panel uses 0.
        panel.setProcessId(-1);
        return panel;
    }

    /**
     * Start the dialog box process controller.
     * 
     * @param secSigner the SecSigner control object.
     * @param listener the result listener object.
     */
    public void start(Application secSigner, ResultListener listener) {
    	super.configure(secSigner);
    	final Window owner = getTopWindow();
    	// A new handler is built on each start, so state from an earlier run, such as enabled or
    	// mode, is not carried over.
    	handler = new SmartCardDialogHandler(owner);
    	handler.attach(secSigner, listener);
    	selectPanel("DlgInitSmartcard");
    	centerWindow();
    }
    
    public void startWithMode(Application secSigner, ResultListener listener,
    		int mode) {
    	
    	super.configure(secSigner);
    	final Window owner = getTopWindow();
    	handler = new SmartCardDialogHandler(owner);
    	handler.attach(secSigner, listener);
    	// Modes 0, 2 and 1 open ChangePin, ChangeTransPin and UnblockWithPuk; any other mode
    	// selects no panel but still centers the window.
    	if (mode == 0) {
            selectPanel("ChangePin");
        } else if (mode == 2) {
            selectPanel("ChangeTransPin");
        } else if (mode == 1) {
        	selectPanel("UnblockWithPuk");
        } 
        centerWindow();
    }
    
    public String getMessage(int messageId) {
        return BilingualStrings.getMessage(messageId);
    }
}
