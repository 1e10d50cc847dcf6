/*
 * Shows the signed documents after signing and offers save, details and timestamp actions on the
 * bottom bar. initialize sets the model's application object, the configuration and the last-step
 * flag before calling the superclass initializer. Each UI update takes the current record and
 * decides which buttons are visible. It then either aborts with an error dialog or opens the
 * timestamp choice when a timestamp is pending. When the user proceeds and this is not the last
 * step, canNavigate blocks navigation, swaps the buttons for a progress bar and lets
 * SignatureThread run finishSigning on the shared model.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;

/**
 * This panel is shown to indicate a successful signature creation.
 * The user is given access to the signed document.
 */
class SignaturePage extends AbstractDocumentViewPanel {

    /**
     * Configuration taken from the model's application object; it is null until initialize runs,
     * and most button decisions read it.
     */
    private Configuration settings;
    /**
     * Flag that indicates this is the final step.
     * Otherwise, the signature is created when the user proceeds.
     */
    private boolean isLastStep = false;
    
    private IconButton saveButton;
    private IconButton timestampButton;
    private IconButton detailsButton;
    /**
     * Created with the page, unlike the three buttons, which are built in layoutComponents.
     */
    private TextLabel infoLabel = new TextLabel();
    
    /**
     * Simply initializes the super class.
     * @param pageType the page type.
     */
    public SignaturePage(int pageType) {
        // Page types 1 and 2 pass true as the superclass flag; any other value passes false.
        super(99, pageType == 2 || pageType == 1);
    }
    
    @Override
    public void initialize() {
    	super.app = getSigningModel().getDocument2();
    	settings = super.app.getConfig();
    	// The step counts as last when the model has a name5 value or the configuration enables
    	// the last step; otherwise canNavigate starts signing itself.
    	isLastStep = null != getSigningModel().getName5() || settings.isLastStepEnabled();

    	super.initialize();
    }
    
    /**
     * Overrides the super method, customizing the panel with some buttons.
     */
    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        this.getBackButton().setVisible(false);
        
        saveButton = theme.createImageButton("gfx/b_dokument_speichern_off.gif", "gfx/b_dokument_speichern_on.gif", getMessage(91000009), 71);
        timestampButton = theme.createImageButton("gfx/b_zeitstempel_off.gif", "gfx/b_zeitstempel_on.gif",  getMessage(91000035), 95);
        detailsButton = theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif", getMessage(91000008), 71);
        
        
        // info label: set layout, font and bounds:
        infoLabel.setLayout(null);
		infoLabel.setFont(normalFont);
		infoLabel.setBounds(15, 7, 550, 39);
		
		bottomPanel.add(infoLabel);

		// All three buttons sit on row 46, directly under the info label, which spans from y 7 to
		// 46 (7 plus its height of 39).
		final int rowV = 46, rowM = 46, rowZ = 46;//row1
		
        saveButton.setLocation(101, rowV);
        
        bottomPanel.add(saveButton);
        
        timestampButton.setLocation(455, rowZ);
        // Starts hidden; onUiUpdate decides per record whether it is shown.
        timestampButton.setVisible(false);
        
        bottomPanel.add(timestampButton);
        
        boolean isDetailsVisible = settings.isDetailsVisible();
        
        detailsButton.setVisible(isDetailsVisible);
        detailsButton.setLocation(15, rowM);
        bottomPanel.add(detailsButton);
        
        // add handler - map button presses to handlers:
        final ActionHandler ah = new ActionHandler();
        saveButton.addActionListener(ah);
        detailsButton.addActionListener(ah);
        timestampButton.addActionListener(ah);
        
        // set label text:
        infoLabel.setText(getMessage(10030001));
        backButton.setText(getMessage(10030008));
        saveButton.setToolTipText(getMessage(10030002));
        timestampButton.setToolTipText(getMessage(91000035));
        detailsButton.setToolTipText(getMessage(10010002));
        
        getNextButton().setMnemonic('B');
        saveButton.setMnemonic('S');
        timestampButton.setMnemonic('I');
        
        // apply colors:
        infoLabel.setForeground(foregroundColor);
        infoLabel.setBackground(bgColor);
        
        // The Next button's image and caption depend on the flag because, when this is not the
        // last step, pressing Next starts signing in canNavigate.
        if (isLastStep) {
            theme.applyButtonStyleSized("gfx/b_weiter_off.gif", "gfx/b_weiter_on.gif", getNextButton(), getMessage(91000032), 71);
        } else {
        	theme.applyButtonStyleSized("gfx/b_bestaetigen_off.gif", "gfx/b_bestaetigen_on.gif", getNextButton(), getMessage(91000006), 95);
        }
            
    }
    
    @Override
    public void onStart() {
        super.onStart();
        startUpdateThread();
    }
    
    @Override
    public void onUiUpdate() {
        super.onUiUpdate();
        // With more than one document, the back button gets a different caption.
        if (this.getDocumentCount() > 1) {
            this.backButton.setText(getMessage(10400006));
        }
        
        // The record at the model's current signature index drives every visibility decision
        // below.
        SignatureRecord r = this.getSigningModel().getSignatureRecords()[this.getSigningModel().getSignatureIndex()];
        
        saveButton.setVisible(settings.isSaveVisible());

        // Format type 4 never shows the details button, whatever the configuration says.
        if (r.getSignatureFormatType() == 4) {
        	detailsButton.setVisible(false);
        }
        
        boolean timestampAllowed = false;
        boolean timestampVisible = settings.isTimestamp();
        boolean timestampRequired = settings.isTimestampMandatory();
        
        // A timestamp server counts as configured when the first timestamp URL is non-null.
        boolean hasTimeStampServer = null != settings.getTimestampUrl(0);
        
        byte[] sig = r.getSignature();
        // Without a signature, details are hidden when that case is allowed; otherwise only an
        // error is logged and the page carries on.
        if (null == sig) {
        	if (settings.isNoSignatureAllowed())
	            detailsButton.setVisible(false);
        	else
        		Logger.logError("Signature " + this.getSigningModel().getSignatureIndex() + " has not been created.");
        } else {
            
            try {
                timestampButton.setVisible(false);
                // Only format types 0 and 3 allow a timestamp. For example, type 3 with a server
                // configured and the timestamp setting on shows the button.
                if (r.getSignatureFormatType() == 0
		                || r.getSignatureFormatType() == 3) {
                	timestampAllowed = true; 
                    if (hasTimeStampServer) {
                    	timestampButton.setVisible(timestampVisible);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        this.getBackButton().setVisible(settings.isShowPrevButtonWhenSigning());

        boolean isTimestampStep = this.getSigningModel().isTimestampRequired() && null != sig;

        // A mandatory or pending timestamp that this record cannot take ends the page with an
        // error and a cancel; for example, format type 4 with a mandatory timestamp, or a missing
        // signature, leaves timestampAllowed false.
        if (!timestampAllowed && (timestampRequired || isTimestampStep)) {
        	String err = getMessage(10280034);
        	Logger.logError(err);
        	
        	super.app.getGuiFactory().createDialog(getParentWindow(), err).setVisible(true);
        	onCancel();
        } else {
	        this.setFocusedComponent(timestampRequired ? this.timestampButton : this.getNextButton());
	        // A mandatory timestamp hides Next and focuses the timestamp button, so the user has
	        // to timestamp first; canNavigate checks this again.
	        setNextVisible(!timestampRequired);
	        
	        if (isTimestampStep) {
	            // The flag is cleared before the dialog opens so that a later UI update does not
	            // open it again.
	            this.getSigningModel().setTimestampRequired(false);
	            
	            this.openTimestampDialog();
	        }
        }
    }
    
    private final byte[] readSignature() {
    	// Uses the viewer's current page as the record index and stores it in the model; this
    	// relies on showDocuments building exactly one page per record in the same order.
    	int pageIndex = documentViewer.getIndex();
    	this.getSigningModel().setPageIndex(pageIndex);
    	
    	return this.getSigningModel().getSignatureRecords()[pageIndex].getSignature();
    }
    
    /**
     * Fills the document viewer with the signed documents and selects the current signature index.
     */
    @Override
    protected void showDocuments() {
    	SignatureRecord[] records = getSignatureRecords().getSignatureRecords();
    	ArchiveEntryBase[] data = new ArchiveEntryBase[records.length];

    	// One viewer entry per record, in order. Streamed documents get a placeholder message.
    	// With content display on, formats 3 and 4 show the signature bytes when present, and
    	// everything else shows the document. Otherwise a short HTML summary is shown.
    	for (int i = 0; i < records.length; i++) {
    		if (null != records[i].getDocumentStream()) {
    			data[i] = new ArchiveEntryBase(StringUtil.toUtf8Bytes(getMessage(10280029)), "UTF-8", records[i].getDocumentFileName());
    		} else if (showDocumentContent) {
    			int signatureFormatType = records[i].getSignatureFormatType();
    			if ( (signatureFormatType == 4 || signatureFormatType == 3)
    					&& records[i].getSignature() != null) {
    				data[i] = new ArchiveEntryBase(records[i].getSignature(), records[i].getCharset(), records[i].getDocumentFileName());
    			}
    			if (data[i] == null){
    				data[i] = new ArchiveEntryBase(records[i].getDocument(), records[i].getCharset(), records[i].getDocumentFileName());
    			}
    		} else {

    			String html = "<html>" + getMessage(10280024) + " " + records[i].getDocumentFileName() + "<br>";
    			// Reports the raw document size; a 2048-byte document reads as "2048 bytes".
    			html += getMessage(10280025) + " " + records[i].getDocument().length + " bytes<br><br>";
    			html += getMessage(10280026) + "</html>";
    			data[i] = new ArchiveEntryBase(StringUtil.toUtf8Bytes(html), "UTF-8", records[i].getDocumentFileName());
    		}
    	}
        documentViewer.setSources(data, false);
        // Opens the viewer on the record the model currently points at.
        documentViewer.showPage(getSignatureRecords().getSignatureIndex());
    }

    /**
     * Saves the selected document.
     */
    private final void saveDocument() {
    	// The button stays disabled while saveRecords runs, so repeated presses cannot start
    	// another save in the meantime.
    	saveButton.setEnabled(false);
        
        getSigningModel().saveRecords(getParentWindow());
        setFocusedComponent(getNextButton());
        saveButton.setEnabled(true);
}
    
    /**
     * Shows a message window with some human-readable signature details.
     */
    private final void showSignatureDetails() {
        // read and format the signature attributes of the selected document:
        String retval = null;
        String retvalHtml = null;
		try {
			// first, get signature bytes:
			byte[] sig = readSignature();
			
			// PDF signatures are not parsed. Anything else is read as signed data, and an HTML
			// rendering is made only when it carries content.
			if (StringUtil.isPdf(sig)) {
				retval = "signature is a pdf-document";
				retvalHtml = "signature is a pdf-document";
			} else {
				SignedData parser = new SignedData(sig);
				retval = parser.formatContent("", false, false);
				if (parser.hasContent()) {
					retvalHtml = parser.formatContent("", false, true);
				}
			}
		} catch (Exception e) {
			// After an error, retval stays null, so only the error dialog appears and no details
			// window follows.
			Logger.logException(e);
			super.app.getGuiFactory().createDialog(getParentWindow(), getMessage(90000018) + e.getMessage()).setVisible(true);
		}
        
        // get back the focus:
        this.setFocusedComponent(getNextButton());
        
        // show result message:
        if (null != retval)
        	showErrorMessage(getMessage(10030010), retval, retvalHtml);
    }
    
    /**
     * Lets the navigator display the specified sign unit.
     */
    @Override
    protected void onRecordSelected(int index) {
    	((SigningDialogs)getProcessMgr()).displaySignUnit(index);
    }
    
    private final SignatureModel getSigningModel() {
    	return (SignatureModel)super.getSecSignerProcessMgr();
    }
    
    @Override
    public boolean canNavigate() {
    	// Navigation is refused while a mandatory timestamp has produced no signature value.
    	if (settings.isTimestampMandatory() && null == this.getSigningModel().getSignatureValue()) {
    		super.app.getGuiFactory().createDialog(getParentWindow(), getMessage(10280020)).setVisible(true);
    		setFocusedComponent(getNextButton());
    		return false;
    	} else if (!isLastStep) {
    		this.getNextButton().setVisible(false);
            this.getBackButton().setVisible(false);
            this.helpButton.setVisible(false);
            this.cancelButton.setVisible(false);
            
            JProgressBar pb = new JProgressBar();
            pb.setIndeterminate(true);
            pb.setBounds(this.getNextButton().getBounds());
            bottomPanel.add(pb);
            
            // Sign in a separate thread so that the progress bar gets refreshed
            new SignatureThread().start();

            // Refresh frame (to show progress bar:)
            getModel().onUiUpdate();
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Prepares the timestamp and opens the timestamp choice dialog.
     */
    private final void openTimestampDialog() {
    	this.getSigningModel().loadOptions();
    	// The model's options are loaded first, then the timestamp choice dialog is requested by
    	// its name.
    	logMessage("DlgTimeStampChoice");
    }
    
    /**
     * Handles button presses on this panel.
     * @see ActionListener
     */
    class ActionHandler implements ActionListener{
        // if a button was pressed, this handler is called and decides
        // which button was pressed and calls the according handler function:
        public void actionPerformed(ActionEvent ev){
            // Compares by identity with the three buttons; events from any other source are
            // ignored.
            Object source = ev.getSource();
            if (source == saveButton)
                saveDocument();
            else if (source == timestampButton)
            	openTimestampDialog();
            else if (source == detailsButton)
                showSignatureDetails();
        }
    }
    
    class SignatureThread extends Thread {
		
		@Override
		public void run() {
			try {
				// Runs off the event thread so the progress bar added by canNavigate keeps
				// animating while finishSigning works.
				getSigningModel().finishSigning();
			} catch (Exception e) {
				Logger.logException(e);
				
				// Runs on the signing thread, so a failure is reported through a dialog, and the
				// caller's wait ends as on cancel.
				app.getGuiFactory().createDialog(getParentWindow(), getMessage(10330003) + e.getMessage()).setVisible(true);
				// The model is reloaded once the failure dialog has been shown.
				getSigningModel().reload();
			}
		}
	}
    
    
}
