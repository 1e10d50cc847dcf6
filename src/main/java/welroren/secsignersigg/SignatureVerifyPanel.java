package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The signature verification panel provides information about the current
 * signature (signer and validity) and shows and saves the verification
 * reports.
 */	
class SignatureVerifyPanel extends BaseDialog2 {

	/** The client wrapper object. */
	private Application host;
	/** The configuration settings. */
	private Configuration settings;
	/** The signer's certificate. */
	private X509Certificate2 signerCert = null;
	/** Whether to show the compact layout (fewer than two signatures). */
	private boolean smallLayout = true;
	/** The result of the verification of all signatures */
	private int overallResult = -1;
	/** Whether the overview of all signatures is shown instead of the details. */
	private boolean busy = false;
	/** Whether only the signer's certificate is to be verified. */
	private boolean certOnly = false;
	/** Whether to show the signature details button. */
	private boolean signatureDetailsButtonsVisible = true;
	/** Whether to show the document button. */
	private boolean documentButtonVisible = true;
	/** Whether to show the online check buttons. */ 
    private boolean onlineCheckAvailable = true;
	/** Becomes 'true' when the next button has been turned into a save button.*/
	private boolean reportSaved = false;
	/** Becomes 'true' when the verification reports were stored automatically.*/
	private boolean autoVerifyDone = false;
	/** The component header text. */
	private TextLabel headerLabel = new TextLabel();
	/** The 'view document' button. */
	private IconButton viewDocumentButton;
	/** The 'view signature' button. */
	private IconButton showSignatureButton;
	/** The signer details button. */
	private IconButton signerDetailsButton;
	/** Button to start the online revocation check. */
	private IconButton onlineCheckButton;
	/** The status field for verification. */
	private JLabel statusLabel8 = new JLabel();
	/** The button that continues to the next signature. */
	private IconButton nextButton4;
	/** The 'add signature' button. */
	private IconButton signButton;
	/** The issuer name field.  */
	private JLabel issuerLabel = new JLabel();
	/** The subject name. */
	private JLabel subjectLabel = new JLabel();
	/** The warning label. */
	private JLabel warningLabel = new JLabel();
	/** The 'signing time' label. */
	private JLabel signingTimeLabel = new JLabel();
	/** The date field.  */
	private JLabel dateLabel = new JLabel();
	/** The 'signers' label. */
	private JLabel signersLabel = new JLabel();
	/** The 'details' button for certificates. */
	private IconButton detailsButton;
    /** The 'save report' button. */
    private IconButton saveReportButton;
    /** The 'show report' button. */
    private IconButton showReportButton;
	/** The revocation status check field. */
	private TextLabel revocationLabel = new TextLabel();
   /** The top arrow image. */
    private IconLabel topArrow = new IconLabel();
    /** The middle arrow image. */
    private IconLabel middleArrow = new IconLabel();
	/** The validation result field. */
	private JLabel validationResultLabel = new JLabel();
	/** The 'certificate valid' label.  */
	private JLabel certValidityLabel = new JLabel();
	/** The result image. */
	private IconLabel statusIcon = new IconLabel();
	/** The caption of the signature details section. */
	private TextLabel timestampInfoLabel = new TextLabel();
	/** The bottom arrow image. */
    private IconLabel bottomArrow = new IconLabel();
	/** The scroll pane with the list of signers (if more then one). */
	private JScrollPane listScroll = new JScrollPane();
	/** The list of signers (if more then one). */
	private JList signerList = new JList();
	/** The message field (used for 'hints' and fixed texts). */
	private JLabel messageLabel = new JLabel();
	/** The user's hint text. */
	private JLabel hintLabel = new JLabel();
	/** The document name field (for first or current signature). */
	private JLabel documentNameLabel = new JLabel();
	/** The signer name field (for first or current signature). */
	private JLabel signerNameLabel = new JLabel();	
	/** The error message field. */
	private JLabel errorLabel = new JLabel();
    /** The panel with the page navigation. */
    private JPanel navPanel = new JPanel();
	/** The 'page back' button. */
	private IconButton scrollLeftButton = new IconButton();
	/** The 'page forward' button. */
	private IconButton scrollRightButton = new IconButton();
	/** The 'from' label. */
	private JLabel fromLabel = new JLabel();
	/** The 'of' label. */
	private JLabel ofLabel = new JLabel();
	/** The (last) page number label. */
	private JLabel pageNumberLabel = new JLabel();
	/** The page number field. */
	private JTextField pageField = new JTextField();
	/** The 'first page' button. */
	private IconButton scrollFirstButton = new IconButton();
	/** The 'last page' button. */
	private IconButton scrollLastButton = new IconButton();
	/** The 'Details' button for first signature on multi-signature page. */
	private IconButton firstSignatureButton;
	/** The 'Signature No.' label for first signature on multi-signature page. */
	private JLabel indexCaptionLabel = new JLabel(getMessage(60000000+2006) + ":");
	/** The overall status of the multiple signatures label for first signature on multi-signature page. */
	private JLabel overallStatusLabel = new JLabel();
	
	/** The 'Reverify' button. */
	private IconButton reverifyButton; 
    	
	/** Consructor.*/
	public SignatureVerifyPanel() {}


	@Override
	public void initialize () {
		super.initialize();
		
		// get conveniency reference
		host = getProcessMgr().getSettings();
		settings = host.getConfig();
			
		setLayout(null);
		
		viewDocumentButton = theme.createImageButton("gfx/b_signaturdokument_anzeigen_off.gif", "gfx/b_signaturdokument_anzeigen_on.gif", getMessage(10250002), 168);
		showSignatureButton = theme.createImageButton("gfx/b_signatur_anzeigen_off.gif", "gfx/b_signatur_anzeigen_on.gif", getMessage(91000022), 168);
		signerDetailsButton = theme.createImageButton("gfx/b_signaturzertifikatdetails_off.gif", "gfx/b_signaturzertifikatdetails_on.gif", getMessage(91000027), 168);
		onlineCheckButton = theme.createImageButton("gfx/b_online_zertifikat_ueberpruefung_off.gif", "gfx/b_online_zertifikat_ueberpruefung_on.gif", getMessage(91000054), 168);
	    nextButton4 = theme.createOkButton(60);
		signButton = theme.createImageButton("gfx/b_signieren_off.gif", "gfx/b_signieren_on.gif", getMessage(91000028), 103);
    	detailsButton = theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif", getMessage(91000008), 71);
    	saveReportButton = theme.createImageButton("gfx/b_save_report_off.gif", "gfx/b_save_report_on.gif", getMessage(91000019), 157);
    	showReportButton = theme.createImageButton("gfx/b_show_report_off.gif", "gfx/b_show_report_on.gif", getMessage(91000021), 157);
    	
    	firstSignatureButton = theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif", getMessage(91000008), 71);
    	
    	reverifyButton = theme.createTextButton(getMessage(91000056), 166);
		
		// Without a filled background the rows move up by 35 pixels; each pair of rows after the
		// status line then gives 5 pixels back (fillHeight), so the gaps grow again.
		int offset = fillBackground ? 0 : 35;
    	final int fillHeight = 5;
    	
    	// compact layout for documents with fewer than two signatures
    	smallLayout = 2 > getDocument().getPageCount();
    	
        if (!smallLayout) {
            // navigation panel
            navPanel.setLayout(null);
            navPanel.setBackground(bgColor);
            navPanel.setFont(normalFont);
            
            scrollLeftButton.setFont(boldFont);
            scrollLeftButton.setBounds(90, 7, 15, 12);  // (< no labels, hand cursor)
            scrollLeftButton.setCursor(handCursor);
            scrollLeftButton.setToolTipText("f");
            navPanel.add(scrollLeftButton);

            scrollRightButton.setFont(boldFont);
            scrollRightButton.setBounds(230, 7, 15, 12);  // (< no labels, hand cursor)
            scrollRightButton.setToolTipText(">");
            scrollRightButton.setCursor(handCursor);
            navPanel.add(scrollRightButton);
            
            reverifyButton.setFont(boldFont);
            reverifyButton.setToolTipText("s");
            reverifyButton.setLocation(360, 4); 
            reverifyButton.setVisible(false);  // (< shown only for documents with multiple signers)
            navPanel.add(reverifyButton);

            fromLabel.setFont(normalFont);
            fromLabel.setText(getMessage(10400002));
            fromLabel.setBounds(0, 0, 60, 24);
            navPanel.add(fromLabel);

            ofLabel.setFont(normalFont);
            ofLabel.setText(getMessage(10400004));
            ofLabel.setBounds(150, 0, 25, 24);
            navPanel.add(ofLabel);

            pageNumberLabel.setFont(boldFont);
            pageNumberLabel.setBounds(180, 0, 40, 24);
            pageNumberLabel.setText("");
            navPanel.add(pageNumberLabel);

            pageField.setBounds(110, 2, 30, 20);
            pageField.setText("");
            navPanel.add(pageField);

            scrollFirstButton.setFont(boldFont);
            scrollFirstButton.setBounds(70, 7, 20, 12);  // (< no labels, hand cursor)
            scrollFirstButton.setToolTipText(">");
            scrollFirstButton.setCursor(handCursor);
            navPanel.add(scrollFirstButton);
            
            scrollLastButton.setFont(boldFont);
            scrollLastButton.setBounds(250, 7, 20, 12);  // (< no labels, hand cursor)
            scrollLastButton.setToolTipText("l");
            scrollLastButton.setCursor(handCursor);
            navPanel.add(scrollLastButton);

            navPanel.setBounds(15, 49-offset, 537, 24);
            navPanel.setVisible(true);
            add(navPanel);
            
            headerLabel.setFont(boldFont);

            setFont(boldFont);
            indexCaptionLabel.setFont(boldFont);
            indexCaptionLabel.setBounds(15, 73, 275, 20);
            add(indexCaptionLabel);
            
            overallStatusLabel.setFont(boldFont);
            overallStatusLabel.setBounds(295, 73, 280, 20);
            add(overallStatusLabel);

            firstSignatureButton.setLocation(289, 107);
            add(firstSignatureButton);
        }
        
		topArrow.setBounds(0, 49+(smallLayout?0:29)-offset, 13, 11);
		add(topArrow);

		headerLabel.setFont(boldFont);
		headerLabel.setBounds(15, 47+(smallLayout?0:29)-offset, 170, 20);
		headerLabel.setVisible(false);
		add(headerLabel);
		
		// 'result' icon (invalid by default)
		statusIcon.setBounds(189, 47+(smallLayout?0:29)-offset, 16, 16);
		add(statusIcon);
		
		// 'signature not valid' label
        statusLabel8.setFont(boldFont);
        statusLabel8.setBounds(210, 44+(smallLayout?0:29)-offset, 400, 20);
		add(statusLabel8);
		
		// The offset shrinks by fillHeight per row group. Example: 35, 30, 25, 20, 15 for the
		// status, issuer, time, validity and hint rows.
		if (offset > 0)
			offset -= fillHeight;

		// 'Issuer' text field
		issuerLabel.setFont(normalFont);
		issuerLabel.setBounds(30, 68+(smallLayout?0:29)-offset, 140, 20);
		add(issuerLabel);
		
		// 'Subject' text field
		subjectLabel.setFont(italicFont);
		subjectLabel.setBounds(189, 68+(smallLayout?0:29)-offset, 185, 20);
		add(subjectLabel);
		
		// 'Pseudonym' label
		warningLabel.setFont(boldFont);
		warningLabel.setBounds(189, 68+(smallLayout?0:29)-offset, 310, 20);
		warningLabel.setVisible(false);
		add(warningLabel);

		if (offset > 0)
			offset -= fillHeight;

		// 'Signing time' text field
        signingTimeLabel.setFont(normalFont);
        signingTimeLabel.setBounds(30, 88+(smallLayout?0:29)-offset, 159, 20);
		add(signingTimeLabel);
		
		// 'Date' field
		dateLabel.setFont(italicFont);
		dateLabel.setBounds(189, 88+(smallLayout?0:29)-offset, 400, 20);
		add(dateLabel);

		if (offset > 0)
			offset -= fillHeight;

		// 'Certificate ok' field
		certValidityLabel.setFont(normalFont);
		certValidityLabel.setBounds(30, 108+(smallLayout?0:29)-offset, 140, 20);
		add(certValidityLabel);

		// 'Validation result' field
		validationResultLabel.setFont(italicFont);
		validationResultLabel.setBounds(189, 108+(smallLayout?0:29)-offset, 390, 20);
		add(validationResultLabel);

		if (offset > 0)
			offset -= fillHeight;

		// 'Hint for the user' field
		hintLabel.setFont(boldFont);
		hintLabel.setBounds(30, 128+(smallLayout?0:29)-offset, 158, 20);
		add(hintLabel);
		
		// 'Hint's text' field
		messageLabel.setBounds(189, 128+(smallLayout?0:29)-offset, 393, 20);
		messageLabel.setFont(boldFont);
		add(messageLabel);
		
		// vertical offset of the rows below the signer list
		int listOffset = 0;
		// Each optional row below the signer list adds one configured row height to listOffset, so
		// the button rows move down by row height steps.
		int listHeight = settings.getRowHeight();
		
		// 'Signer(s)' label
		signersLabel.setFont(normalFont);
		signersLabel.setBounds(30, (smallLayout?148:178), 159, 20);
		add(signersLabel);
		
		// signer list
		final int width = getProcessMgr().getWidth();
		// The list takes the window width minus 410 pixels; showSignatureList later widens it to
		// at least 380.
		listScroll.setBounds(189, smallLayout?148:187, width-410, 45);
		listScroll.setVisible(false);
		add(listScroll);
		listScroll.getViewport().add(signerList);

		// 'view document' button
		viewDocumentButton.setLocation(15, (smallLayout?208:234));
		documentButtonVisible = settings.isShowDisplayDocButton();
		add(viewDocumentButton);
		listOffset += listHeight;
		// Buttons taller than 18 pixels would leave the 20-pixel text rows beside them off centre;
		// ds shifts those labels by half the extra height. Example: height 30 gives 30/2 - 9 = 6.
		final int ds = viewDocumentButton.getHeight() > 18 ? viewDocumentButton.getHeight()/2 - 9 : 0; 

		// signer name
		signerNameLabel.setFont(normalFont);
		signerNameLabel.setLabelFor(signerList);
		signerNameLabel.setBounds(189, (smallLayout?204:230)+ds, 390, 20);
		add(signerNameLabel);
		
		// 'view signature button' button
		showSignatureButton.setLocation(15, (smallLayout?233:256)+listOffset);
		add(showSignatureButton);

		// Document name
	    documentNameLabel.setFont(normalFont);
		documentNameLabel.setLabelFor(signerList);
	    documentNameLabel.setBounds(189, (smallLayout?229:252)+listOffset+ds, 390, 20);
		add(documentNameLabel);
		listOffset += listHeight;

		// 'signer details' button
		signatureDetailsButtonsVisible = settings.isShowVerificationDetails();
		signerDetailsButton.setLocation(15, (smallLayout?258:278)+listOffset);
		signerDetailsButton.setVisible(signatureDetailsButtonsVisible);
		add(signerDetailsButton);

		// error text field
		Color errorColor = settings.getWarningColor();
		errorLabel.setFont(normalFont);
		errorLabel.setForeground(errorColor);
		errorLabel.setBounds(189, (smallLayout?254:274)+listOffset+ds, 390, 20);
		errorLabel.setVisible(false);
		add(errorLabel);
		
		// show signer description?
		if (settings.isShowSigningInfo()) {
			String sd = getSignerDescription();
			if (null != sd) {
				errorLabel.setFont(smallBoldFont);
				errorLabel.setText(sd);
				errorLabel.setVisible(true);
			}
		}
		
		listOffset += listHeight;
		
		// online check
		onlineCheckAvailable = settings.isEnableOcsp();
		bottomArrow.setBounds(0, (smallLayout?292:307)+listOffset, 13, 11);
		bottomArrow.setVisible(onlineCheckAvailable);
		add(bottomArrow);
		revocationLabel.setBounds(15, (smallLayout?289:304)+listOffset, 491, 24);
		revocationLabel.setFont(boldFont);
		revocationLabel.setVisible(onlineCheckAvailable);
		add(revocationLabel);
		onlineCheckButton.setLocation(15, (smallLayout?311:323)+listOffset);
		onlineCheckButton.setVisible(onlineCheckAvailable);
		add(onlineCheckButton);
		
		listOffset += listHeight;
		
        middleArrow.setBounds(0, (smallLayout?344:351)+listOffset, 13, 11);
        middleArrow.setVisible(signatureDetailsButtonsVisible);
		add(middleArrow);
		
		// signature details caption
		timestampInfoLabel.setFont(boldFont);
		timestampInfoLabel.setBounds(15, (smallLayout?341:348)+listOffset, 491, 24);
		timestampInfoLabel.setVisible(signatureDetailsButtonsVisible);
		add(timestampInfoLabel);
		
		// signature details
		detailsButton.setLocation(15, (smallLayout?363:368)+listOffset);
		detailsButton.setVisible(signatureDetailsButtonsVisible);
		add(detailsButton);

		// 'save report' button
		saveReportButton.setLocation(101,(smallLayout?363:368)+listOffset);
		saveReportButton.setVisible(signatureDetailsButtonsVisible);
		add(saveReportButton);

		// 'show verification report' button
		showReportButton.setLocation(116+saveReportButton.getWidth(),(smallLayout?363:368)+listOffset);
		showReportButton.setVisible(signatureDetailsButtonsVisible);
		add(showReportButton);

        listOffset += listHeight;

        // Calculate dialog frame offset for buttons.
        int buttonBase = getProcessMgr().getHeight() - getProcessMgr().getChromeHeight();
        
		// button: 'Add signature'
        signButton.setVisible(getProcessMgr() instanceof SignatureDialogManager);
		signButton.setLocation(273, buttonBase - buttonOffset);
		add(signButton);

		// button: 'Next'
		nextButton4.setLocation(495, buttonBase - buttonOffset);
		nextButton4.setVisible(false);
		add(nextButton4);

		// Setting text variables.
		headerLabel.setText(getMessage(10250001));
		hintLabel.setText(getMessage(10020017));
		statusLabel8.setText(getFormattedMessage(10250018, getMessage(10250031)));
		issuerLabel.setText(getMessage(10250009));
		certValidityLabel.setText(getMessage(10250012));
		signersLabel.setText(getMessage(10020007));
		timestampInfoLabel.setText(getFormattedMessage(10250014, getMessage(10250031)));
		revocationLabel.setText(getMessage(10250022));
		warningLabel.setText(getMessage(10020003));
		warningLabel.setForeground(borderColor);

		// Assigning text colors to text fields.
		headerLabel.setForeground(foregroundColor);
		statusLabel8.setForeground(foregroundColor);
		issuerLabel.setForeground(foregroundColor);
		subjectLabel.setForeground(foregroundColor);
		signingTimeLabel.setForeground(foregroundColor);
		dateLabel.setForeground(foregroundColor);
		signersLabel.setForeground(foregroundColor);
		timestampInfoLabel.setForeground(foregroundColor);
		validationResultLabel.setForeground(foregroundColor);
		certValidityLabel.setForeground(foregroundColor);
		revocationLabel.setForeground(foregroundColor);
		messageLabel.setForeground(foregroundColor);
		hintLabel.setForeground(foregroundColor);
		documentNameLabel.setForeground(foregroundColor);
		signerNameLabel.setForeground(foregroundColor);
		fromLabel.setForeground(foregroundColor);
		ofLabel.setForeground(foregroundColor);
		pageNumberLabel.setForeground(foregroundColor);
	    indexCaptionLabel.setForeground(foregroundColor);	
	    overallStatusLabel.setForeground(foregroundColor);

		// Setting images.
	    JarArchive imageZipper = theme.getResources();
		topArrow.setImageSource(imageZipper);
		topArrow.setImage("gfx/pfeil.gif");
		middleArrow.setImageSource(imageZipper);
		middleArrow.setImage("gfx/pfeil.gif");
		bottomArrow.setImageSource(imageZipper);
		bottomArrow.setImage("gfx/pfeil.gif");
		statusIcon.setImageSource(imageZipper);
		statusIcon.setImage("gfx/i_waiting.gif");
		scrollFirstButton.setImageSource(imageZipper);
		scrollFirstButton.setImage("gfx/scroll_to_begin.gif");
		scrollFirstButton.setDisabledImage("gfx/scroll_to_begin_disabled.gif");
		scrollLeftButton.setImageSource(imageZipper);
		scrollLeftButton.setImage("gfx/scroll_left.gif");
		scrollLeftButton.setDisabledImage("gfx/scroll_left_disabled.gif");
		scrollRightButton.setImageSource(imageZipper);
		scrollRightButton.setImage("gfx/scroll_right.gif");
		scrollRightButton.setDisabledImage("gfx/scroll_right_disabled.gif");
		scrollLastButton.setImageSource(imageZipper);
		scrollLastButton.setImage("gfx/scroll_to_end.gif");
		scrollLastButton.setDisabledImage("gfx/scroll_to_end_disabled.gif");

		// Setting keyboard shortcuts.
		viewDocumentButton.setMnemonic('K');
		showSignatureButton.setMnemonic('S');
		signerDetailsButton.setMnemonic('E');
		onlineCheckButton.setMnemonic('P');
		nextButton4.setMnemonic('O');
		detailsButton.setMnemonic('D');
		saveReportButton.setMnemonic('R');
		showReportButton.setMnemonic('B');

		// Setting action listeners for all buttons.
        signersLabel.setLabelFor(signerList);

        ButtonActionListener actionListener = new ButtonActionListener();
		viewDocumentButton.addActionListener(actionListener);
		showSignatureButton.addActionListener(actionListener);
		nextButton4.addActionListener(actionListener);
		signButton.addActionListener(actionListener);
		signerDetailsButton.addActionListener(actionListener);
		onlineCheckButton.addActionListener(actionListener);
		detailsButton.addActionListener(actionListener);
		saveReportButton.addActionListener(actionListener);
		showReportButton.addActionListener(actionListener);

		scrollLeftButton.addActionListener(actionListener);
		scrollRightButton.addActionListener(actionListener);
		pageField.addActionListener(actionListener);
		scrollLastButton.addActionListener(actionListener);
		scrollFirstButton.addActionListener(actionListener);

		firstSignatureButton.addActionListener(actionListener);

		reverifyButton.addActionListener(actionListener);
	}
	
	@Override
	public void onStart() {
		// compact layout: refresh directly; otherwise go to the stored signature or the overview
		if (smallLayout)
			startUpdateThread();
		else {
			final SignatureSession doc = getDocument();
			int lastSig = doc.getSignatureIndex();
			if ((doc instanceof SignatureVerifyController) && ((SignatureVerifyController)doc).isShowResult())
				lastSig = -1;
			gotoSignature(lastSig);
		}
	}
	

	@Override
	public void onUiUpdate() {
			
		// busy means the overview is shown; detail controls are hidden and the overview fields
		// shown by setControlsVisible.
		setControlsVisible(!busy);
		
		boolean certOk = true;
		boolean signatureOk = false;
		
		SignatureSession doc = getDocument();
				
		try {
			
			warningLabel.setVisible(false);
			
			Signature sg = null;
			int sigIdx = 0;
			
			boolean noSigByUser = false; 
			// A signature value without signature pages is read as a timestamp token; the same
			// bytes supply the signing time further down.
			byte[] origData = doc.getSignatureValue();
			
			// A document without signature pages is one of three cases: plain data blocks, a
			// timestamp, or a single certificate to verify.
			if (0 == doc.getPageCount()) {
				
				// no signature available; hide signature related buttons
				signButton.setVisible(false);
				showSignatureButton.setVisible(false);
				
				// data blocks
				if (null != doc.getDataBlocks()) {
					
					// hide various more complex fields
					issuerLabel.setVisible(false);
					signerDetailsButton.setVisible(false);
					onlineCheckButton.setVisible(false);
					issuerLabel.setVisible(false);
					subjectLabel.setVisible(false);
					warningLabel.setVisible(false);
					signersLabel.setVisible(false);
					validationResultLabel.setVisible(false);
					certValidityLabel.setVisible(false);
					revocationLabel.setVisible(false);
					bottomArrow.setVisible(false);
					listScroll.setVisible(false);
					messageLabel.setVisible(false);
					hintLabel.setVisible(false);
					documentNameLabel.setVisible(false);
					errorLabel.setVisible(false);
					navPanel.setVisible(false);
					timestampInfoLabel.setText(getFormattedMessage(10250014, getMessage(10250047)));

					certOk = true;
					// Data blocks have no signer certificate; noSigByUser stops the missing
					// certificate error dialog below.
					noSigByUser = true; 
					
					String uriString = doc.getSignerId();
					String allText = ParsedUrl.getFileName(null != uriString ? uriString : doc.getSignerId());
					
					if (null != allText) {
						allText = doc.askInput(allText, signerNameLabel);
					}
					signerNameLabel.setText(allText);
				}
				else if (null != origData) {
					
					// timestamp: the certificate is taken from the timestamp
					documentNameLabel.setText("");
					
					String uriString = doc.getSignerId();
					String allText = ParsedUrl.getFileName(null != uriString ? uriString : doc.getSignerId());
					
					if (null != allText) {
						allText = doc.askInput(allText, signerNameLabel);
					}
					signerNameLabel.setText(allText);
					
					// get timestamp's signer certificate
					TimeStampToken signersSig = new TimeStampToken(new ByteArrayInputStream(origData)); 
					signerCert = signersSig.getSignerCert();
				}
				
				// Check verification of the certificate (not signature or timestamp).
				else {
					viewDocumentButton.setVisible(false);
					issuerLabel.setText(getMessage(10250030));
					timestampInfoLabel.setText(getFormattedMessage(10250014, getMessage(10250032)));
					
					certOnly = true;
					
					X509Certificate2[] certs = doc.getDocuments();
					final int nrCerts = null == certs ? 0 : certs.length;
					// Certificate verification needs exactly one certificate; zero, null or
					// several abort the update after an error dialog.
					if (1 != nrCerts) {
						Logger.logError("Provide (exactly) one certificate for option 'verifyCertificate'!");
						host.getGuiFactory().createDialog(getParentWindow(), getMessage(61000008)).setVisible(true);
						doc.refreshState();
						return;
					}
					
					signerCert = certs[0];
					certOk = true;
				}
					
			}
			
			else  // have previous signature
			{
				sg = doc.getSignatureInfo();
				// A document with pages but no parseable signature is reported through the common
				// exception handler below.
				if (null == sg)
					throw new ParseException(getMessage(10300003), 0);
				
				if (StringUtil.isPdf(sg.getContent()))
					signButton.setVisible(false);
				
				// several signers and not signed yet?
				if (sg.getSignatureCount() > 1 && !doc.isSigned()) {
					logMessage("DlgSelectSigner");
					certOk = false;	
				}
				else {
					certOk = true;
					if (doc.isModified())
						logMessage("DlgInitVerifier");
				}
				
				String fileName = ParsedUrl.getFileName(doc.getSignerName());
				if (null == fileName && doc instanceof SignatureVerifyController) {
					fileName = ParsedUrl.getFileName(((SignatureVerifyController)doc).getSignatureUrl());
				}
				
				String allText = null != fileName ? doc.askInput(fileName, documentNameLabel) : "";
				documentNameLabel.setText(allText);

				String signerName = ParsedUrl.getFileName(doc.getSignerId());				

				if (null != signerName)
					signerName = doc.askInput(signerName, signerNameLabel);
				else {
					if (sg.getSignatureCount() == 0)
						throw new ParseException(getMessage(10300003), 0);
					
					signerName = sg.getSignerName(0);
					if (doc instanceof SignatureVerifyController)
						((SignatureVerifyController)doc).setDocumentFileName(signerName);
					
					if (null == signerName && (sg instanceof PdfDocument2 || sg instanceof XmlSignatureContainer)) {
						signerName = doc.getSignerName();
						if (doc instanceof SignatureVerifyController)
							((SignatureVerifyController)doc).setDocumentFileName(signerName);
					}
					
					if (null == signerName)
						signerName = "";
				}
				
				signerNameLabel.setText(signerName);
				// The session's signature count serves as the index of the current signer within
				// the signature, not as a total.
				sigIdx = doc.getSignatureCount();				
				
				// add the certificates given with the document to the signature
				final X509Certificate2[] ocspResponses = doc.getDocuments();
				
				if (null != ocspResponses)  {
					// Certificates supplied with the document are added before the signer
					// certificate is looked up, so a signature without an embedded certificate can
					// still resolve one.
					for (int i = 0; i < ocspResponses.length; i++) {
						sg.setDocumentKey(ocspResponses[i]);
					}
				}
				
				try {
					// A missing certificate leaves signerCert null, which then leads to the
					// missing certificate dialog.
					signerCert = sg.getCertificate(sigIdx);
				}
				catch (Exception ex) {
					// ignore; the certificate may be missing
					signerCert = null;
				}
				
				// The warning is shown only for a PDF with a single signature whose signed
				// revision is not the last one.
				if (sg.getSignatureCount() < 2 &&
						sg instanceof PdfDocument2 &&
						!((PdfDocument2)sg).getSignatureRevision(sigIdx).isComplete()) { // warn if the PDF was changed after signing
					
					Logger.logWarning("At least one version was added to the PDF document after the signature had been added.");
					
					// do not fail on errors
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								String mm = getMessage(10280035);
								host.getGuiFactory().createDialog(getParentWindow(), mm).setVisible(true);
							}
							catch (Exception ex) {
								Logger.logError("Could not display the warning dialog about an unsigned PDF version: " + ex);
							}
						}
					});
				}
			}
			
			if (null != signerCert) {
				X500Name subj = signerCert.getSubjectName();
				subjectLabel.setText(subj.getShortDisplayName());
				subjectLabel.setToolTipText(subjectLabel.getText());
				
				if (signerCert.hasPseudonym()) {
					FontMetrics fm = warningLabel.getFontMetrics(warningLabel.getFont());
					int warningLength = fm.stringWidth(warningLabel.getText());
					// A pseudonym warning is drawn in front of the subject, so the subject moves
					// right by the warning's text width plus 5 pixels.
					subjectLabel.setBounds(194+warningLength, subjectLabel.getY(), 185, 20);
					warningLabel.setVisible(!busy);
				}
				else
					subjectLabel.setBounds(189, subjectLabel.getY(), 185, 20);
				
				showSignatureList(signerCert, sg, sigIdx);
				
				// signing time (not for certificate verification)
				if (!certOnly) {
					
					Date sigDate = null;
					TimeStampToken parser = null;
					TimeStampToken2[] stamps = (null == sg) ? null : sg.getEvidenceTimeStamps(sigIdx);
					
					// Only the first timestamp is used for the signing time; a raw timestamp
					// signature value is the fallback.
					if (null != stamps)
						parser = new TimeStampToken(stamps[0]);
					else if (null != origData)
						parser = new TimeStampToken(new ByteArrayInputStream(origData));
						
					if (null != parser) {
						signingTimeLabel.setText(getMessage(10250010));
						sigDate = parser.getSigningTime();
					}
					
					// Without a timestamp time, the signer's claimed signing time is used and the
					// label text changes to say so; "?" is shown when neither exists.
					if (null == sigDate) {
						if (null != sg) {
							signingTimeLabel.setText(getMessage(10250021));
							sigDate = sg.getSigningTime(sigIdx); 
						}
					}
					
					DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
					dateLabel.setText(  sigDate != null ? formatter.format(sigDate) : "?");
					
					signButton.setVisible(busy ? false : getProcessMgr() instanceof SignatureDialogManager && doc.isReadOnly());
					if (!smallLayout) {
						pageNumberLabel.setText(String.valueOf(doc.getPageCount()));
						// The page field shows the 1-based signature number, while the session
						// index is 0-based.
						pageField.setText(String.valueOf(doc.getSignatureIndex()+1));
					}
				}					
			}
			else if (!noSigByUser) {
				Logger.logDefault("signer's cert missing");
				host.getGuiFactory().createDialog(getParentWindow(), getMessage(10250026)).setVisible(true);
				doc.refreshState();
				return;
			}							
		}
		catch (Exception ex) {
			Logger.logException(ex);
			final String msg = getMessage(80000180) + ex.getMessage();
			Logger.logError(msg);
			host.getGuiFactory().createDialog(getParentWindow(), msg).setVisibleWithOwner(true, true);
			
			statusLabel8.setText(getFormattedMessage(10250018, getMessage(10250031)));
			doc.refreshState();
			return;
		}

		// Configuration flag to generally enable the 'Next' button.
		boolean allOk = certOk & settings.isAllOkEnabled();
		
		// show the 'save' button instead of 'next'
		if (doc instanceof SignatureVerifyController && ((SignatureVerifyController)doc).isDecrypted()) {
			theme.applyButtonStyleSized("gfx/b_save_off.gif", "gfx/b_save_on.gif", nextButton4, getMessage(91000009), 60);
			allOk = true;
			reportSaved = true;
		}
		
		nextButton4.setVisible(allOk);
		
		setFocusedComponent(allOk ? nextButton4  // backButton in all other cases
					: signButton.isVisible() ? signButton : backButton);
		
		// The result is verified after the button setup, so the status text reflects this
		// signature even if a dialog was opened earlier in this method.
		verifyAndShowResult();
		
		// start the online check if the certificate is unknown to the document
		if (null != signerCert) {
			byte[] origEnc = doc.convertData(signerCert.getEncoded());
			signatureOk = doc.isVerified();
			// An online check is started automatically only for a verified signature whose
			// certificate the document cannot convert; a null conversion marks it as unknown.
			if (null == origEnc && signatureOk)
				startRevocationCheck();
		}
		
		if (!signatureOk && (settings.isAutoReverify() || settings.isAutoSaveReport())) {
			
			// Reports of a failed signature are saved only once per panel, however often the UI is
			// updated.
			if (!autoVerifyDone) {
				saveVerificationReports(true);
				autoVerifyDone = true;
			}
		}
		
		// update the accessible name with all relevant texts
		updateAccessibleName();
	}

	/**
	 * Updates the accessible name of the next button with the texts of all visible labels.
	 */
	private final void updateAccessibleName() {
		
		// The texts are joined with no separator in the order of the labels on screen; only
		// visible labels count.
		StringBuffer allText = new StringBuffer();
		if (statusLabel8.isVisible()) allText.append(statusLabel8.getText());
		if (issuerLabel.isVisible()) allText.append(issuerLabel.getText());
		if (subjectLabel.isVisible()) allText.append(subjectLabel.getText());
		if (warningLabel.isVisible()) allText.append(warningLabel.getText());
		if (signingTimeLabel.isVisible()) allText.append(signingTimeLabel.getText());
		if (dateLabel.isVisible()) allText.append(dateLabel.getText());
		if (signersLabel.isVisible()) allText.append(signersLabel.getText());
		if (certValidityLabel.isVisible()) allText.append(certValidityLabel.getText());
		if (validationResultLabel.isVisible()) allText.append(validationResultLabel.getText());
		if (messageLabel.isVisible()) allText.append(messageLabel.getText());
		if (documentNameLabel.isVisible()) allText.append(documentNameLabel.getText());
		if (signerNameLabel.isVisible()) allText.append(signerNameLabel.getText());
		if (errorLabel.isVisible()) allText.append(errorLabel.getText());
		if (overallStatusLabel.isVisible()) allText.append(overallStatusLabel.getText());	

        nextButton4.getAccessibleContext().setAccessibleName(allText.toString());
	}
	
	@Override
	public void repaint() {

		// Before the panel has a window and parent, only the normal repaint runs.
		final int appHeight = (null == getProcessMgr() || null == getParent()) ? 0 : getParent().getHeight();
		if (0 < appHeight) {
		
			// The height is at least 496 and the width at least 790 pixels, so the buttons and the
			// list never shrink below the designed layout.
			final int height = Math.max(appHeight, 496) - getProcessMgr().getChromeHeight();
			
			int width = Math.max(getParent().getWidth(), 790);
			
			if (null != signButton)
				signButton.setLocation(signButton.getX(), height - buttonOffset);
			if (null != nextButton4)
				nextButton4.setLocation(nextButton4.getX(), height - buttonOffset);
			
			if (null != listScroll)
				listScroll.setSize(width - 410, 45);
		}
		
	    // normal background painted by ancestor
		super.repaint();

	}

	/**
	 * Displays the list of signers for the signature or certificate.
	 * @param signerCert the signer certificate (used if no signature is available)
	 * @param sg the signature (<code>null</code> if not available)
	 * @param sigIdx the index to show on multi signature document
	 */
	private final void showSignatureList(X509Certificate2 signerCert, Signature sg, int sigIdx)
	{
		try {
			listScroll.setVisible(false);
			signersLabel.setVisible(false);
			signerList.removeAll();
			// Without a signature the certificate chain of the signer certificate is listed; an
			// empty result becomes a single placeholder line, while null leaves the list hidden.
			String[] dispLines = null == sg ? SignedData.collectCertificates(signerCert, null) : sg.getWarnings(sigIdx);
			
			if (dispLines != null) {
				if (dispLines.length < 1) {
					dispLines = new String[] { getMessage(91000011) };
				}

				// The list keeps a width of at least 380 pixels.
				listScroll.setBounds(listScroll.getX(), listScroll.getY(), Math.max(380, getProcessMgr().getWidth()-410), 45);
				listScroll.setVisible(!busy);
				signersLabel.setVisible(!busy);
				
				signerList.setListData(dispLines);
				signerList.setFont(normalFont);
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}	
	
    /**
     * Shows the next signer of the active signature.
     */
    private final void reverifyCurrent() {
    	
    	// Moves to the next signer of the current signature; the signature count serves as the
    	// current signer index.
    	final SignatureSession doc = getDocument();
    	gotoSignatureSigner(doc.getSignatureIndex(), doc.getSignatureCount()+1);
    }
	
	/**
	 * Get the SignatureSession object as model.
	 */
	private final SignatureSession getDocument() {
		return (SignatureSession) getSecSignerProcessMgr();
	}
	

	private final ValidationReport verifyAndShowResult() {

		messageLabel.setText("");
		hintLabel.setVisible(false);
		
		// The status first says verification is in progress and is replaced by the result text, or
		// by the failure text if verification throws.
		statusLabel8.setText(getFormattedMessage(10250025, getMessage(certOnly ? 10250032 : 10250031)));

		try {
			SignatureSession doc = getDocument();
			ValidationReport result = doc.createReport(true, false);
		
			String status = "";
			// Set default to invalid; override if valid.
			statusIcon.setImage("gfx/i_nicht_gueltig.gif");
			subjectLabel.setFont(italicFont);
			dateLabel.setFont(italicFont);
			validationResultLabel.setFont(italicFont);
			signersLabel.setFont(italicFont);
			int verifyResult = result.getStatus();
			switch (verifyResult) {
			
			case 3:
				status = getMessage(10250023);
				dateLabel.setFont(boldFont);
				break;
			// Code -8 shows an error dialog with the detail text and leaves the status text empty.
			case -8:
				{
					String detail = result.getErrorDetail();
					host.getGuiFactory().createDialog(getParentWindow(), getFormattedMessage(90000400, null == detail ? "" : detail)).setVisible(true);
				}
				break;
			case 1:
				status = getMessage(10250015);
				statusIcon.setImage("gfx/i_gueltig.gif");
				subjectLabel.setFont(boldFont);
				dateLabel.setFont(boldFont);
				validationResultLabel.setFont(boldFont);
				signersLabel.setFont(boldFont);
				break;
			case 11:
				status = getMessage(10250044);
				statusIcon.setImage("gfx/i_gueltig.gif");
				break;
			case 12:
				status = getMessage(10250046);
				break;
			case 4:
				status = getMessage(10250028);
				statusIcon.setImage("gfx/i_gueltig.gif");
				subjectLabel.setFont(boldFont);
				dateLabel.setFont(boldFont);
				validationResultLabel.setFont(boldFont);
				signersLabel.setFont(boldFont);
				break;
			case -4:
			case 2:
				status = getMessage(10250016);
				break;
			case -2:
				status = getMessage(10250017);
				break;
			case 7:
				status = getMessage(10250040);
				break;
			case 13:
				status = getMessage(10250048);
				statusIcon.setImage("gfx/i_gueltig.gif");
				subjectLabel.setFont(boldFont);
				dateLabel.setFont(boldFont);
				validationResultLabel.setFont(boldFont);
				signersLabel.setFont(boldFont);
				break;
			case 14:
				status = getMessage(10250049);
				break;
			case 5:
				status = getMessage(10250029);
				break;
			case 10:
				status = getMessage(10250020);
				break;
			default:
				status = getMessage(10250033);
				break;
			}
			
			validationResultLabel.setText(getMessage(10250024));
			OcspResponse ocspResp = result.getOcspResponse();
			if (ocspResp != null ) {

					String resultString = getMessage(10220012);
					
					Date statusDate = ocspResp.getProducedAt();
					int respStatus = ocspResp.getStatus();
					
					// OCSP status 1 uses the thisUpdate time with its own text; status 0 shows
					// "OK"; any other status keeps the default text with the produced-at time.
					if (respStatus == 1) {
						resultString = getMessage(92001006);
						statusDate = ocspResp.getThisUpdate();
					}
					else if (respStatus == 0)
						resultString = "OK";
					
					String dateToUse = "";
					// Without a thisUpdate time, the produced-at time is shown with a leading "<"
					// instead.
					if (null == statusDate) {
						dateToUse = "<";
						statusDate = ocspResp.getProducedAt();
					}
					DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
					dateToUse += formatter.format(statusDate);
					
					validationResultLabel.setText(resultString + " " + dateToUse);
				
			} 
		
			statusLabel8.setText(status);
		
			String rsString = null;
			boolean resultValid = false;
			
			// The revocation reason selects the message 10100000 plus the reason code.
			Integer returnCode = result.getRevocationReason();
			if (null != returnCode) {
				int code = returnCode;
				resultValid = CaCertsAndInfo.isValidReasonCode(code);
				rsString = getMessage(10100000 + code);
			}
			
			if (null != rsString) {
				messageLabel.setForeground(resultValid ? headerColor : accentColor);
				messageLabel.setText(rsString);
				hintLabel.setVisible(!busy);
			}
			
			// A signature reported as valid (code 1) still gets an error text when the revocation
			// reason is missing or not a valid reason code.
			if (!resultValid && 1 == verifyResult) {
				errorLabel.setForeground(accentColor);
				errorLabel.setText(getMessage(90000063));
				errorLabel.setVisible(!busy);
			}
			
			return result;
		}
		catch (Exception ex) {
			Logger.logDefault("Error during verification: " + ex.getMessage());
			Logger.logException(ex);
			
			statusLabel8.setText(getFormattedMessage(10250018, getMessage(10250031)));
			return null;
		}
	}
	
	private final void showDocumentDialog() {
		logMessage("DlgShowDocument");
	} 

	/**
	 * Creates a text string with the signature information and displays it in the
	 * document viewer dialog.
	 */
	private final void showSignatureInfo() {
		
		String infos = null;

		try {
			infos = getDocument().getSignatureInfo().toString();
		}
		catch (Exception ex) {
			Logger.logException(ex);
			host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000018) + ex.getMessage()).setVisible(true);
			setFocusedComponent(nextButton4);
		}
		
		if (null != infos)
			showErrorMessage(getMessage(10030010), infos, null);
	}   
	   
	/**
	 * Gets a new signature page from user input.
	 * @param fromText the entered signature number
	 */
	private final void gotoSignatureFromText(String fromText) {
		
		Integer numberValue = null;
		try {
			// Non-numeric input restores the field to the current 1-based signature number; out of
			// range numbers are ignored by gotoSignatureSigner.
			numberValue = new Integer(fromText);
		} catch (NumberFormatException nfe) { // use last valid value
			pageField.setText(String.valueOf(getDocument().getSignatureIndex()+1));
		}
		if (null != numberValue)
			gotoSignature(numberValue.intValue()-1);
	}		
	
	private final void gotoSignature(int sigInx)
    {
		gotoSignatureSigner(sigInx, 0);
    }
    
	private final void gotoSignatureSigner(int sigInx, int signerInx)
    {
    	final SignatureSession doc = getDocument();
    	
    	final int pageCount = doc.getPageCount();
    			
    	// Index -1 is valid and means the overview of all signatures; anything below -1 or at or
    	// past the page count is ignored without refreshing the UI.
    	if (sigInx < -1 || sigInx >= pageCount)
    		return;

    	if (-1 == sigInx) {
    		
    		// go to the overview of all signatures
			if (doc instanceof SignatureVerifyController)
				((SignatureVerifyController)doc).setShowResult(false);
    		// The overall result is computed only once; -1 marks it as not yet known, so later
    		// visits to the overview reuse the stored value instead of verifying every signature
    		// again.
    		if (-1 == overallResult) {
    			// verify every single signature and store the result
    			for (int i = 0; i < pageCount; i++) {
	    			try {
	    				// Verifying each signature moves the document's page index; the page is
	    				// not restored here, so the onUiUpdate call at the end works on the last
	    				// page visited.
	    				doc.setPageIndex(i);
	    				final int verifyResult = doc.createReport(true, false).getStatus();
	    				// The first signature seeds the overall result; any later code other than
	    				// 1, or an earlier downgrade, forces it to 2. Example: results 1, 1, 3
	    				// give 1, 1, then 2.
	    				if (0 == i) overallResult = verifyResult;
	    				
	    				if (1 != verifyResult || 1 != overallResult)
	    					overallResult = 2;
	    			} catch (Exception ex) {
				    	// A signature that fails to verify is logged and marks the overall
				    	// result as not valid.
				    	Logger.logDefault("Error: "+ex);
				    	overallResult = 2;
					}
    			}
    			
    			String overallText = StringUtil.unescapeHtml(getMessage(
    					(1 == overallResult) ? 60004006 : 60006039));
    			overallStatusLabel.setForeground((1 == overallResult) ? Color.black : accentColor);
    			overallStatusLabel.setText(overallText);
    		}
    		// Setting busy hides the detail controls in onUiUpdate and shows the overview fields
    		// instead (see setControlsVisible).
    		busy = true;
    	}
    	else {
			try {
				
				// The signer is selected before the page index is set; callers pass 0 for the
				// first signer, and reverifyCurrent passes the next signer index.
				doc.selectSignature(signerInx);
				doc.setPageIndex(sigInx);
				busy = false;

				if (doc.isSigned()) {
					
					// This cast assumes a signed document is always a SignatureVerifyController;
					// any other session type throws here, and the exception is only logged.
					SignatureVerifyController vdoc = (SignatureVerifyController) doc;
					
					if (sigInx > 0) {
						scrollFirstButton.setVisible(true);
						scrollLeftButton.setVisible(true);
					}
					if (sigInx < vdoc.getPageCount()-1) {
						scrollLastButton.setVisible(true);
						scrollRightButton.setVisible(true);
					}
					
					// Enable/disable 'reverify' button for multi-signer documents.
					if (vdoc.hasMultipleSigners())
						reverifyButton.setVisible(1 + signerInx < vdoc.getSignatureInfo().getSignatureCount());					
					else reverifyButton.setVisible(false);
				}
	    	
			} catch (Exception ex) {
			    	Logger.logDefault("Error: "+ex);
			}
			
    	}
    	// The UI is refreshed on every path, including the overview and the case where selecting
    	// the signature failed.
    	onUiUpdate();
    }
		   
	private final void showNext() {
		
		// Signature indexes are 0-based, so this is the 1-based number of the next signature; it
		// equals the page count when the last signature is shown.
		final int curIdx = 1+getDocument().getSignatureIndex();
		// Once the report was saved, or the last signature was reached, the dialog is finished
		// instead of moving on.
		if (reportSaved || curIdx >= getDocument().getPageCount()) {
			nextButton4.setVisible(false);
			getBackButton().setVisible(false);
			helpButton.setVisible(false);
			cancelButton.setVisible(false);
			
			if (getDocument() instanceof SignatureModel) {
				completeDialog();
			}
				
			else {
				if (reportSaved) {
					nextButton4.setVisible(false);
				}
				else {
			    	// show progress
					IndeterminateProgressBar ipb = new IndeterminateProgressBar();
					ipb.setIndeterminate(true);
					ipb.setBounds(nextButton4.getBounds());
					add(ipb);
				}
		    	(new ReverifyThread()).start();
			}
	        
			return;
		}
		
		// Update the panel to reflect the index.
		gotoSignature(curIdx);
	}

	/**
	 * Ends the check of the existing signatures of a document to be signed: back to the list of
	 * signatures it was opened from.
	 */
	private final void completeDialog() {
		navigateBack();
	}

	/** Displays the 'add signature' dialog. */
	private final void signDocument() {
		try {			
			SignatureDialogManager acpm = (SignatureDialogManager)getProcessMgr();
			acpm.signDocument(false);	
		}
		catch (Exception ex) {

			Logger.logException(ex);
			host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000022) + ex.getMessage()).setVisible(true);
		}		
	}
	
	
	/**
	 * Shows the signer's certificate and offers to save it in DER format.
	 */
	private final void saveCertificate() {
		
		String certData = null;
		byte[] derData = null;
		try {
			if (null != signerCert) {
				
				certData = signerCert.toString();
				try {
					derData = signerCert.getEncoded();
				}
				catch (Exception ex) {
					Logger.logDefault(ex.getMessage());
				}
			}

		} catch (Exception ex) {
			Logger.logException(ex);
			host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000018) + ex.getMessage()).setVisible(true);
		}
		
		setFocusedComponent(nextButton4);

		if (null != certData)
			logDocumentError(getMessage(10250019), certData, null, derData, "*.der");
	}
	
	private final String getSignerDescription() {
		
		String info = null; 
		
		try {
			SignatureSession doc = getDocument();
			if (doc instanceof SignatureVerifyController)
				info = ((SignatureVerifyController)doc).loadProfessionInfo();
		}
		catch (Exception ex) {
			Logger.logException(ex);
			host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000018) + ex.getMessage()).setVisible(true);
		}
			
		setFocusedComponent(nextButton4);
		return info;
	}
	
		
    /**
     * Opens the signature details dialog.
     */
    private final void showSignatureDetails() {
    	logMessage("VerifySigDetail");
    }
    
    /**
     * Build the name for the report file.
     * 
     * @param sigRec the signature record to store the report for
     * @param suffix a suffix to additionally append to the file name (file extension not included)
     * @return the filename including path for storing the report
     */
    private final String buildReportFileName(SignatureRecord sigRec, String suffix) {
    	
		// Create the report file name from the signature or document name.
		String uriString = null;

		if (null != sigRec) {
			uriString = sigRec.getSignatureUrl();
			if (null == uriString) uriString = sigRec.getDocumentUrl();
			if (null == uriString) uriString = sigRec.getSignatureFileName();
			if (null == uriString) uriString = sigRec.getDocumentFileName();
			if (null != uriString) {
				// The extension is cut off only after the first character, so a name such as
				// ".sig" keeps its dot.
				int dot = uriString.lastIndexOf(".");
				if (0 < dot) uriString = uriString.substring(0, dot);
			}
		}
		
		// Without any name "document" is used; the signer suffix comes before the localized report
		// extension.
		uriString = (null == uriString ? "document" : uriString)
			+ suffix
			+ BilingualStrings.getMessage(61000015);
		
		String path = settings.getReportDir();
		
		// With a report directory only the base name is kept, so the document's own path does not
		// carry over.
		return null == path ? uriString : path + File.separator + NameUtil.getBaseName(uriString);
    }
    
    
    /**
     * Saves the verification reports of the current signature or of all signatures.
     * @param all whether to save the reports of all signatures and signers
     */
    private final void saveVerificationReports(boolean all) {
    	
    	SignatureSession doc = getDocument();
    	
		SignatureRecord[] sigRecords = doc.getSignatureRecords();
		if (null == sigRecords)
			return;

		final int activeSigRec = doc.getSignatureIndex();
		final int activeSigner = doc.getSignatureCount();
		final int signatureCount = sigRecords.length;
		// With all, every record and signer is saved; otherwise only the current record and
		// current signer.
		final int firstRec = all ? 0 : activeSigRec;
		final int afterLastRec = all ? signatureCount : activeSigRec+1;
		for (int i = firstRec; i < afterLastRec; i++) {
			
			SignatureRecord sigRec = sigRecords[i];
			
			// First get the number of signers ...
			int numSigners = sigRec.getNumberOfSigners();
			
			final int firstSigner = all ? 0 : activeSigner;
			final int afterLastSigner = all ? numSigners : activeSigner+1; 
			for (int j = firstSigner; j < afterLastSigner; j++) {						
				String vrep = sigRec.getVerificationReport(j);
				// Signers without a report are skipped and produce no file.
				if (null == vrep) 
					continue;

				// ... to distinguish the reports of several signers by the signer index.
				String sig_index = "";
				// The signer index is added to the file name only when a record has several
				// signers. Example: "doc_1" plus the extension.
				if (numSigners > 1)
					sig_index = "_" + j;

				String contentType = null;
				
				// Save the report (showing an error message on failure).
				try {
					// Several signatures or the file option write straight to the report path;
					// otherwise the host saves the bytes with the built name.
					if (signatureCount > 1 || settings.isAutoSaveReport()) {
						
						String baseFile = buildReportFileName(sigRec, sig_index);
						FileUtil.writeFile(baseFile, vrep.getBytes("UTF-8"));
					}
					else 
						host.signData(vrep.getBytes("UTF-8"), contentType, buildReportFileName(sigRec, sig_index));
					
				} catch (Exception ex) {
					Logger.logException(ex);
					host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000059) + ex.getMessage()).setVisible(true);
					setFocusedComponent(nextButton4);
				}
			}
		}
    }
	
	
    /**
     * Loads the active verification report and shows it in some kind of viewer dialog.
     */
    private final void showVerificationReport() {
    	
    	SignatureSession doc = getDocument();
    	SignatureRecord[] sigRecords = doc.getSignatureRecords();
    	if (null == sigRecords) return;

    	SignatureRecord sigRec = sigRecords[doc.getSignatureIndex()];
        int sig_index = doc.getSignatureCount();
	    
        String vrep = sigRec.getVerificationReport(sig_index);
       
        String sig_index_string = "";
        if (sigRec.getNumberOfSigners() > 1)
        	sig_index_string = "_"+sig_index;
        
        if(null != vrep){
    	    // Show verification report in the default browser 
    	    if(settings.isSaveReportAsHtml()){		    
    	        try{
    	    	    getDocument().showContent(".html", vrep.getBytes("UTF-8"));
    	    	} catch (UnsupportedEncodingException ex) {
    	    	    host.getGuiFactory().createDialog(getParentWindow(), ex.getMessage()).setVisible(true);
    	    	    setFocusedComponent(nextButton4);
    	    	} catch (Exception ex) {
    	    	    host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000018)).setVisible(true);
    	    	}			
    	    }
    	    else{		         
    	        try{
    	            String reportFileName = buildReportFileName(sigRec, sig_index_string);
    	    	    final ArchiveEntryBase entry = new ArchiveEntryBase(vrep.getBytes("UTF-8"), "UTF-8", reportFileName);
    	            SwingUtilities.invokeLater(new Runnable() {
    	            	public void run()
    	            	{        	      
    	            		try {
    	            			String title = getMessage(91000021);
    	            			Window window = getParentWindow();
    	            			int viewerOptions = 0;
    	            			if (settings.isReportPrintEnabled())
    	            				viewerOptions |= 1;
    	            			if (settings.isReportSaveEnabled())
    	            				viewerOptions |= 2;
    	            			DocumentDialog viewer = window instanceof Frame
    	            					? new DocumentDialog((Frame) window, title, entry, viewerOptions)
    	            					: new DocumentDialog((Dialog) window, title, entry, viewerOptions);
    	            			viewer.setContentReadOnly(true);
    	            			viewer.setResizable(true);
    	            			viewer.setVisible(true);
    	            		} catch (Exception e) {
    	            			Logger.logError("Could not display verification report: " + e);
    	            		}   
    	        	    }
    	            });
    	            
    			}catch (Exception e) {
    				Logger.logException(e);
    				host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000060) + e.getMessage()).setVisible(true);
    				setFocusedComponent(nextButton4);
    			}
    		    
    	     }
        }
    }
    
    
    /**
     * Starts the revocation status check thread.
     */
    private final void startRevocationCheck() {
        (new OcspCheckThread()).start();
    }

    
    /**
     * Thread that opens the revocation status check for the signer's certificate.
     */
    private class OcspCheckThread extends Thread {

        /** The constructor. */
        public OcspCheckThread()
        {
            // As a daemon the check thread does not keep the application running when the window
            // closes.
            setDaemon(true);
        }
        
        /** 
         * The thread's main method.
         */
        @Override
        public void run() {
        	
        	try {
        		SignatureSession doc = getDocument();
				
				Signature sg = doc.getSignatureInfo();
				int sigIdx = doc.getSignatureCount(); 
		
				// at least one certificate (signature optional for timestamps) needed to check revocation
				if (null == sg) {
					// Without a signature object, a certificate or a timestamp value is still
					// enough for the OCSP dialog.
					if (null == doc.getDocuments() && null == doc.getSignatureValue())
						Logger.logDefault("Error: Missing signature object or certificate or timestamp.");
					else
						logMessage("DlgOCSP");
				}
				else if (sg.getAttributeCertificates(signerCert, sigIdx).hasMoreElements())
					logMessage("DlgSelectCert");
				
				else logMessage("DlgOCSP");
			}
			catch (Exception ex) {
				Logger.logException(ex);
				host.getGuiFactory().createDialog(getParentWindow(), getMessage(90000018) + ex.getMessage()).setVisible(true);
				setFocusedComponent(nextButton4);
			}
        }
    }
    
    /**
     * Helper thread that clears the selection and, for multi-signature documents, resets the document.
     */
    class ReverifyThread extends Thread {
    	
    	@Override
    	public void run() {
    		getDocument().clearSelection();
    		if (!smallLayout)
    			getDocument().reset();
    	}
    }
    
    /**
     * Action listener for all buttons.
     */
	class ButtonActionListener implements ActionListener {
	
		public void actionPerformed(ActionEvent ev) {
			final Object source = ev.getSource();
			
	        if (source == viewDocumentButton)
	        	showDocumentDialog();
	        	
	        else if (source == showSignatureButton)
	        	showSignatureInfo();
	        	
	        else if (source == nextButton4)
				showNext();

	        else if (source == signerDetailsButton)
	        	saveCertificate();
	        
	        else if (source == onlineCheckButton)
			   	startRevocationCheck();
	        	        
	        else if (source == detailsButton)
				showSignatureDetails();
	        
	        else if (source == saveReportButton)
	        	saveVerificationReports(false);
	        
	        else if (source == showReportButton)
	        	showVerificationReport();
	        
	        else if (source == signButton)
	        	signDocument();

	   		else if (source == scrollLeftButton) {
	   			gotoSignature(getDocument().getSignatureIndex()-1);
			}
	   		
	   		else if (source == scrollRightButton) {
	   			gotoSignature(getDocument().getSignatureIndex()+1);
			}
	   		
	   		else if (source == pageField) {
	   			gotoSignatureFromText(pageField.getText());
			}
	   		
	   		else if (source == scrollLastButton) {
	   			gotoSignature(getDocument().getPageCount()-1);
			}
	   		
	   		else if (source == scrollFirstButton) {
	   			// The "first" button goes to the overview (-1), not to the first signature; the
	   			// details button on the overview opens signature 0.
	   			gotoSignature(-1);
			}
	   		
	   		else if (source == firstSignatureButton) {
	   			gotoSignature(0);
			}
	   		
			else if (source == reverifyButton) {
				reverifyCurrent();
			}		        			        		        	        
		}

	}	
	
	private final void setControlsVisible(boolean visible) {

	      headerLabel.setVisible(visible);
	      viewDocumentButton.setVisible(documentButtonVisible && visible);
	      showSignatureButton.setVisible(visible);
	      signerDetailsButton.setVisible(signatureDetailsButtonsVisible && visible);
	      onlineCheckButton.setVisible(onlineCheckAvailable && visible);
	      statusLabel8.setVisible(visible);
	      // The sign button is offered only inside the signature dialog manager.
	      signButton.setVisible(visible && getProcessMgr() instanceof SignatureDialogManager);
	      issuerLabel.setVisible(visible);
	      subjectLabel.setVisible(visible);
	      warningLabel.setVisible(visible);
	      signingTimeLabel.setVisible(visible);
	      dateLabel.setVisible(visible);
	      signersLabel.setVisible(visible);
	      detailsButton.setVisible(signatureDetailsButtonsVisible && visible);
	      saveReportButton.setVisible(signatureDetailsButtonsVisible && visible);
	      showReportButton.setVisible(signatureDetailsButtonsVisible && visible);
	      timestampInfoLabel.setVisible(signatureDetailsButtonsVisible && visible);
	      middleArrow.setVisible(signatureDetailsButtonsVisible && visible);
	      validationResultLabel.setVisible(visible);
	      certValidityLabel.setVisible(visible);
	      statusIcon.setVisible(visible);
	      bottomArrow.setVisible(onlineCheckAvailable && visible);
	      revocationLabel.setVisible(onlineCheckAvailable && visible);
	      listScroll.setVisible(visible);
	      signerList.setVisible(visible);
	      messageLabel.setVisible(visible);
	      hintLabel.setVisible(visible);
	      documentNameLabel.setVisible(visible);
	      signerNameLabel.setVisible(documentButtonVisible && visible);
	      errorLabel.setVisible(visible);
	      navPanel.setVisible(visible);
	      scrollLeftButton.setVisible(visible);
	      scrollRightButton.setVisible(visible);
	      fromLabel.setVisible(visible);
	      ofLabel.setVisible(visible);
	      pageNumberLabel.setVisible(visible);
	      pageField.setVisible(visible);
	      scrollFirstButton.setVisible(visible);
	      scrollLastButton.setVisible(visible);
	      
	      SignatureSession doc = getDocument();
	      int sigInx = doc.getSignatureIndex();
	      
	  	  scrollFirstButton.setEnabled(sigInx > 0);
	      // Unlike the other navigation buttons, the left button is hidden rather than disabled on
	      // the first signature.
	      scrollLeftButton.setVisible(sigInx > 0);
	      scrollLastButton.setEnabled(sigInx < doc.getPageCount()-1);
	      scrollRightButton.setEnabled(sigInx < doc.getPageCount()-1);
	      
	      // The overview fields are shown when the details are hidden.
	      firstSignatureButton.setVisible(!visible);
	      indexCaptionLabel.setVisible(!visible);
	      overallStatusLabel.setVisible(!visible);	      
	}
}
