/*
 * Shows the outcome of a verification whose data is held by the settings object: an OK or Error
 * status with an icon, hex strings of the signed content and content digest, and the common name
 * from the first certificate in the signed data. initialize builds a fixed-position layout and
 * wires the two extra buttons to a nested listener. onStart fills in the values each time the page
 * is shown and rebuilds the back button's accessible name from the visible labels.
 * onlineCheckButton leads to onDetails, which logs "DlgProofSelf", and detailsButton leads to
 * onShowCertificate. onBack clears the process manager's message before navigating.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

class VerificationResultPanel extends BaseDialog2 
{	
	/**
	 * The settings object, assigned in initialize; onStart and onShowCertificate read all
	 * verification data from it, so initialize must run first.
	 */
	private Application cardService;
	
		
	JPanel resultPanel = new JPanel();
	
	JLabel statusTitle = new JLabel();
	JLabel statusValue = new JLabel();
	JLabel validationNoteLabel = new JLabel();
	JLabel signerNameLabel = new JLabel();
	JLabel hashValueLabel = new JLabel();
	JLabel digestValueLabel = new JLabel();
	JLabel statusTextLabel = new JLabel();
	JLabel hashLabel = new JLabel();
	JLabel digestLabel = new JLabel();
	
	TextLabel descriptionLabel = new TextLabel();
	TextLabel warningLabel = new TextLabel();
	TextLabel hintLabel = new TextLabel();
	
	IconLabel okIcon = new IconLabel();
	IconLabel statusIcon = new IconLabel();
	IconLabel noteIcon = new IconLabel();
	IconLabel validationIcon = new IconLabel();
	
	private IconButton detailsButton;
	private IconButton onlineCheckButton;
		

	
	/**
	 * Standard Constructor for Wizard Panels
	 */
	public VerificationResultPanel()
	{
		super();
	}
	
	/**
	 * Initialize the GUI
	 */
	@Override
	public void initialize()
	{
		super.initialize();
		cardService = getProcessMgr().getSettings();
		setLayout(null);
		detailsButton = theme.createImageButton ("gfx/b_details_off.gif", "gfx/b_details_on.gif", getMessage(91000008), 71);
		onlineCheckButton = theme.createImageButton("gfx/b_online_zertifikatabfrage_off.gif","gfx/b_online_zertifikatabfrage_on.gif",getMessage(91000016),150);

		// A strip at y 45 with a null layout; its children are positioned relative to it, not to
		// the page.
		resultPanel.setBounds(0, 45, 563, 26);
		resultPanel.setLayout(null);
		resultPanel.add(statusTitle);
		resultPanel.add(statusValue);
		resultPanel.add(okIcon);
		resultPanel.add(statusIcon);
		add(resultPanel);
		
		statusTitle.setText(getMessage(10200010));
		statusTitle.setFont(boldFont);
		statusTitle.setBounds(15, 0, 280, 24);
		statusIcon.setBounds(300, 4, 16, 16);
		
		statusValue.setFont(boldFont);
		statusValue.setBounds(320, 0, 130, 24);		
		
		okIcon.setBounds(0, 6, 13, 11);
		
		warningLabel.setFont(normalFont);
		warningLabel.setBounds(15, 71, 535, 34);
		warningLabel.setText(getMessage(10200016));
		add(warningLabel);
		
		noteIcon.setBounds(0, 115, 13, 11);
		add(noteIcon);
		
		descriptionLabel.setFont(boldFont);
		descriptionLabel.setBounds(15, 114, 535, 20);
		descriptionLabel.setText(getMessage(10170003));
		add(descriptionLabel);
		
		statusTextLabel.setFont(boldFont);
		statusTextLabel.setBounds(15, 141, 500, 24);
		statusTextLabel.setText("...");
		add(statusTextLabel);
		
		hashLabel.setFont(normalFont);
		hashLabel.setBounds(15, 165, 130, 24);
		hashLabel.setText(getMessage(10160019));
		add(hashLabel);
		
		digestLabel.setFont(normalFont);
		digestLabel.setBounds(15, 189, 130, 24);
		digestLabel.setText(getMessage(10160020));
		add(digestLabel);
		
		hashValueLabel.setFont(boldFont);
		hashValueLabel.setBounds(155, 165, 600, 24);
		hashValueLabel.setText("...");
		add(hashValueLabel);
		
		digestValueLabel.setFont(boldFont);
		digestValueLabel.setBounds(155, 189, 600, 24);
		digestValueLabel.setText("...");
		add(digestValueLabel);

		detailsButton.setLocation(15, 223);
		detailsButton.setMnemonic(KeyEvent.VK_D);
		detailsButton.setToolTipText(getMessage(10010002));
		add(detailsButton);
		
		onlineCheckButton.setLocation(15, 345);
		onlineCheckButton.setMnemonic(KeyEvent.VK_P);
		onlineCheckButton.setToolTipText(getMessage(91000054));
		add(onlineCheckButton);

		validationNoteLabel.setFont(boldFont);
		validationNoteLabel.setBounds(15, 252, 535, 20);
		validationNoteLabel.setText(getMessage(10170004));
		add(validationNoteLabel);

		validationIcon.setBounds(0, 257, 13, 11);
		add(validationIcon);
		
		signerNameLabel.setText(getMessage(10170007));
		signerNameLabel.setFont(boldFont);
		signerNameLabel.setBounds(15, 276, 535, 20);
		add(signerNameLabel);

		hintLabel.setFont(normalFont);
		hintLabel.setBounds(15, 300, 535, 36);

		hintLabel.setText(getMessage(10170006));
		add(hintLabel);
		
		resultPanel.setBackground(bgColor);

		// The next button is styled at size 60 and placed at the bottom right, at 495, 420.
		theme.applyOkButtonStyleSized(getNextButton(),60);
		getNextButton().setLocation(495, 420);
		
		JarArchive jar=theme.getResources();
		noteIcon.setImageSource(jar);
		noteIcon.setImage("gfx/pfeil.gif");
		
		validationIcon.setImageSource(jar);
        validationIcon.setImage("gfx/pfeil.gif");

		okIcon.setImageSource(jar);
		okIcon.setImage("gfx/pfeil.gif");
		
		statusIcon.setImageSource(jar);		
		// The waiting icon stays until onStart picks the valid or invalid icon.
		statusIcon.setImage("gfx/i_waiting.gif");
		
		//localized mnemomics for comit buttons
		(getNextButton()).setMnemonic(KeyEvent.VK_W);
		(detailsButton).setMnemonic(KeyEvent.VK_D);
		(onlineCheckButton).setMnemonic(KeyEvent.VK_P);

		statusTitle.setForeground(foregroundColor);
		statusValue.setForeground(foregroundColor);
		validationNoteLabel.setForeground(foregroundColor);
		signerNameLabel.setForeground(foregroundColor);
		hashValueLabel.setForeground(foregroundColor);
		digestValueLabel.setForeground(foregroundColor);
		statusTextLabel.setForeground(foregroundColor);
		hashLabel.setForeground(foregroundColor);
		digestLabel.setForeground(foregroundColor);
		descriptionLabel.setForeground(foregroundColor);
		warningLabel.setForeground(foregroundColor);
		hintLabel.setForeground(foregroundColor);

		ButtonActionListener listener = new ButtonActionListener();
		onlineCheckButton.addActionListener(listener);
		detailsButton.addActionListener(listener);
	}



	/**
	 * Display dialog contents
	 */
	@Override
	public void onStart()
	{
		// The licence check alone decides between the OK and Error texts and icons.
		if(cardService.isLicenceChecked())
		{
			statusTextLabel.setText(getMessage(10170011));
			statusValue.setText("OK");
			warningLabel.setText(getMessage(10170012));
			statusIcon.setImage("gfx/i_gueltig.gif");
		}
		else
		{
			statusIcon.setImage("gfx/i_nicht_gueltig.gif");
			statusTextLabel.setText(getMessage(10170013));
			statusValue.setText("Error");
			warningLabel.setText(getMessage(10170014));
		}
		// A null value leaves its label at "..." or at the text from an earlier onStart.
		if(cardService.getSignedContent()!=null)
			hashValueLabel.setText(HexUtil.toHex(cardService.getSignedContent()));
		
		if(cardService.getContentDigest()!=null)
			digestValueLabel.setText(HexUtil.toHex(cardService.getContentDigest()));
		
			try
			{
				if (cardService.getSignedBytes() != null)
				{
					// The signer name is the common name of the subject of certificate 0 in the
					// parsed signed bytes. Any failure is logged and shown in a dialog with the
					// exception message appended.
					SignedData signedData = new SignedData(cardService.getSignedBytes());				
					signerNameLabel.setText(signedData.getCertificate(0).getSubjectName().getCommonName());
				}
			}
			catch(Exception ex)
		{
				Logger.logException(ex);
				cardService.getGuiFactory()
				.createDialog(getParentWindow(),getMessage(90000018)+ex.getMessage()).setVisible(true);
				setFocusedComponent(getBackButton());
		}

	
		// Focus goes to the back button on both paths, then its accessible name is rebuilt from
		// the updated labels.
		setFocusedComponent(getBackButton());
		updateAccessibleName();
	}


	private final void updateAccessibleName(){

		// Visible label texts are joined without separators; for example, a title "Status" and a
		// value "OK" start the name with "StatusOK".
		StringBuffer sakzText = new StringBuffer();
		if (statusTitle.isVisible())
			sakzText.append(statusTitle.getText());
		if (statusValue.isVisible())
			sakzText.append(statusValue.getText());
		if (validationNoteLabel.isVisible())
			sakzText.append(validationNoteLabel.getText());
		if (statusTextLabel.isVisible())
			sakzText.append(statusTextLabel.getText());
		if (descriptionLabel.isVisible())
			sakzText.append(descriptionLabel.getText());
		if (warningLabel.isVisible())
			sakzText.append(warningLabel.getText());
		if (hintLabel.isVisible())
			sakzText.append(hintLabel.getText());
		// The summary goes on the back button, the component that receives focus in onStart.
		getBackButton().getAccessibleContext()
		.setAccessibleName(sakzText.toString());

	}


	/**
	 * Details Button clicked
	 */
	final void onDetails()
	{
		logMessage("DlgProofSelf");
	}
	
	

	/**
	 * Show the signed data as text
	 */
	final void onShowCertificate()
	{
		String szCert = null;
		
		try
		{
			// The parsed signed data's toString is the displayed text; on failure szCert stays
			// null and only the error dialog appears.
			szCert = new SignedData(cardService.getSignedBytes()).toString();
		}
		catch (Exception e)
		{
			Logger.logException(e);
			cardService.getGuiFactory()
			.createDialog(getParentWindow(),getMessage(90000018) + e.getMessage()).setVisible(true);
			
		}
		
		setFocusedComponent(getBackButton());
		
		// showErrorMessage is used to display the text, with message 10170018 as its title.
		if (null != szCert)
			showErrorMessage(getMessage(10170018),szCert,null);
	}
	
	/**
	 * Navigates back
	 */
	@Override
	protected void onBack()
	{
		// The stored back target is cleared first, then the base class navigates.
		getProcessMgr().clearMessage();
		super.onBack();
	}
	
	

	class ButtonActionListener
	implements ActionListener
	{
		ButtonActionListener()
		{
		}

		/**
		 * The two checks are independent ifs; each button matches only its own.
		 */
		public void actionPerformed(ActionEvent actionevent)
		{
			Object obj = actionevent.getSource();

			if (obj == onlineCheckButton)
				onDetails();
			if (obj == detailsButton)
				onShowCertificate();
		}
	}
	
}
