/*
 * Lists the signer's certificate from the controller's signature info, followed by that
 * certificate's attribute certificates, and hands the row the user picks to the controller as the
 * subject of an OCSP request. populateList fills two collections in the same order: display
 * strings go into listModel and the certificate objects go into certEntries, so a list index
 * selects the matching certificate. initialize places every component at fixed pixel bounds, fills
 * the list, preselects the first row and then wires the check button.
 */
package welroren.secsignersigg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class CertificateChainPanel extends BaseDialog2 {
	private Application app;
	/**
	 * Holds the certificate objects and stays index-aligned with listModel: row i of the list
	 * shows entry i.
	 */
	private Vector certEntries = new Vector();
	private DefaultListModel listModel = new DefaultListModel();
	private IconButton checkButton;
	TextLabel headingLabel = new TextLabel();
	JScrollPane listScroll = new JScrollPane();
	JList certList = new JList();
	IconLabel arrowIcon = new IconLabel();

	public CertificateChainPanel() {
		super();
	}

	@Override
	public void initialize() {
		super.initialize();

		app = getProcessMgr().getSettings();

		JarArchive jar = theme.getResources();

		// With a null layout, each component is shown only at the bounds set on it below.
		setLayout(null);

		checkButton = theme.createOkButton(60);

		headingLabel.setLayout(null);
		headingLabel.setFont(boldFont);
		headingLabel.setBounds(15, 47, 535, 22);
		listScroll.setOpaque(true);
		add(headingLabel);

		listScroll.setBounds(15, 81, 535, 297);
		listScroll.getViewport().add(certList);

		certList.setBounds(0, 0, 532, 294);
		add(listScroll);

		arrowIcon.setBounds(0, 48, 13, 13);
		add(arrowIcon);

		checkButton.setLocation(454, 393);
		add(checkButton);

		headingLabel.setText(getMessage(10230001));
		arrowIcon.setImageSource(jar);
		arrowIcon.setImage("gfx/pfeil.gif");
		certList.setModel(listModel);
		certList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		certList.setFont(normalFont);
		populateList();
		// Preselects row 0, the signer certificate when populateList succeeded.
		certList.setSelectedIndex(0);
		headingLabel.setForeground(foregroundColor);
		
		
		// Register listeners
		ChainActionListener listener = new ChainActionListener();
		checkButton.addActionListener(listener);
	}

	@Override
	public void onStart() {
	}

	private final SignatureVerifyController controller() {
		return (SignatureVerifyController) super.getSecSignerProcessMgr();
	}

	/**
	 * Reads the certificate at the list's selected index from certEntries, so the two collections
	 * must stay in the same order.
	 */
	private final void onCheckClicked(ActionEvent event) {
		controller().setOcspRequest((AbstractCertificate) certEntries
				.elementAt(certList.getSelectedIndex()));
		logMessage("DlgOCSP");
	}

	/**
	 * Adds the signer certificate at index 0 of the signature, then one row per attribute
	 * certificate returned for it, each labelled with its serial number and its attribute text
	 * when there is any.
	 */
	private final void populateList() {
		try {
			Signature options = controller().getSignatureInfo();
			X509Certificate2 signerCert = options.getCertificate(0);
			listModel.addElement(getMessage(10230002) + signerCert.getSubjectName().getShortDisplayName()
					+ getMessage(10230003) + signerCert.getSerialNumber() + ")");
			certEntries.addElement(signerCert);
			Enumeration enumeration = options.getAttributeCertificates(signerCert, 0);
			while (enumeration.hasMoreElements()) {
				AttributeCertificate attrCert = (AttributeCertificate) enumeration
						.nextElement();
				String label = getMessage(10230004)  + attrCert.getSerialNumber();
				String extra = attrCert.getAttributesString();
				if (null != extra) {
					label += ": " + extra;
				}
				listModel.addElement(label);
				certEntries.addElement(attrCert);
			}
		} catch (Exception e) {
			Logger.logException(e);
			app.getGuiFactory().createDialog(getParentWindow(),
					getMessage(90000018) + e.getMessage()).setVisible(true);
		}
	}

	class ChainActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == checkButton) {
				onCheckClicked(event);
			}
		}
	}
}
