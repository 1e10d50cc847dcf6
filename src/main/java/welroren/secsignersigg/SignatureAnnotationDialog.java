package welroren.secsignersigg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import welroren.pdf.PDFAnnotationDataItem;

/**
 * Dialog panel for selecting annotation properties for an (Adobe) PDF signature
 * tag. The panel is one part of the onscreen "wizard" that guides user through
 * the process of digitally signing a batch of documents.
 */
class SignatureAnnotationDialog extends BaseDialog2 {
	private String annotationDataPath;

	// ----- Constants -----
	private final int SETTINGS_COUNT = 19;

	// ----- Fields -----
	/**
	 * The application instance.
	 */
	private Application app;

	/**
	 * The settings instance.
	 */
	private Configuration settings;

	/**
	 * The PDF signature parser.
	 */
	private PdfDocument pdfParser = null;

	/**
	 * The signer's location.
	 */
	private String location;

	/**
	 * The default signer's location.
	 */
	private String defaultLocation;

	/**
	 * The signer's reason.
	 */
	private String reason;

	/**
	 * The default signer's reason.
	 */
	private String defaultReason;

	/**
	 * Whether the date of signing should be shown in the signature stamp.
	 */
	private boolean showDate = true;

	/**
	 * The default for whether the date of signing should be shown in the
	 * signature stamp.
	 */
	private boolean defaultShowDate = true;

	/**
	 * The width of the signature stamp.
	 */
	private int width;

	/**
	 * The default width of the signature stamp.
	 */
	private int defaultWidth = 220;

	/**
	 * The height of the signature stamp.
	 */
	private int height;

	/**
	 * The default height of the signature stamp.
	 */
	private int defaultHeight = 70;

	/**
	 * The position of the signature stamp.
	 */
	private int position = 6;

	/**
	 * The default position of the signature stamp.
	 */
	private int defaultPosition = 6;

	/**
	 * The image to be used as background for the signature stamp.
	 */
	private byte[] backgroundImage;

	/**
	 * The default image to be used as background for the signature stamp.
	 */
	private byte[] defaultBackgroundImage;

	/**
	 * Wether the image is to be overlaid by the contents of the stamp.
	 */
	private boolean backgroundImageTextOverlay = true;

	/**
	 * The default for whether the image is to be overlaid by the contents of
	 * the stamp.
	 */
	private boolean defaultImageTextOverlay = true;

	/**
	 * The file name of the image to be used as background for the signature
	 * stamp, for display.
	 */
	private String imageLabel;

	/**
	 * The file name of the image to be used as background for the signature
	 * stamp, for internal use.
	 */
	private String imageFileName;

	/**
	 * The directory of the image to be used as background for the signature
	 * stamp, for internal use.
	 */
	private String imageDirectory;

	/**
	 * The tooltip of the image to be used as background for the signature
	 * stamp.
	 */
	private String imageTooltip;

	/**
	 * Wether to display the signature stamp.
	 */
	private boolean displayAnnotation = true;

	/**
	 * The default for whether to display the signature stamp.
	 */
	private boolean defaultDisplayAnnotation = true;

	/**
	 * Wether to make the background of the signature stamp transparent.
	 */
	private boolean transparentBackground = false;

	/**
	 * The default for whether to make the background of the signature stamp
	 * transparent.
	 */
	private boolean defaultTransparentBackground = false;

	/**
	 * Wether the position of the signature stamp is specified in logical or in
	 * absolute terms.
	 */
	private boolean positionMode = true;

	/**
	 * Text size and position of the signature stamp.
	 */
	private String textSizeAndPosition = null;

	/**
	 * The default text size and position of the signature stamp.
	 */
	private String defaultTextSizeAndPosition = null;

	/**
	 * Whether no background image is set for the signature stamp.
	 */
	private boolean noImage = false;

	/**
	 * Wether a labels shall be added to the annotation items.
	 */
	private boolean annotLabels = true;

	/**
	 * The default for whether labels shall be added to the annotation items.
	 */
	private boolean defaultAnnotLabels = true;

	/**
	 * The signature records.
	 */
	private SignatureRecord[] signatureRecords;

	/**
	 * The index of the current signature record.
	 */
	private int currentIndex = -1;

	/**
	 * The number of signature records.
	 */
	private int recordCount = 0;

	/**
	 * Whether the corresponding documents can be signed.
	 */
	private boolean[] signable;

	/**
	 * The index of the first signable document.
	 */
	private int firstSignableIndex = 0;

	/**
	 * The index of the last signable document.
	 */
	private int lastSignableIndex = 0;

	// ----- Field.Visual -----
	private JLabel documentNameLabel = new JLabel();
	private JLabel locationLabel = new JLabel();
	private JTextField locationField = new JTextField();
	private JLabel reasonLabel = new JLabel();
	private JTextField reasonField = new JTextField();
	private JLabel sizeLabel = new JLabel();
	private JTextField widthField = new JTextField();
	private JTextField heightField = new JTextField();
	private JLabel dateLabel = new JLabel();
	private JCheckBox showDateCheckBox = new JCheckBox();

	private JLabel positionLabel = new JLabel();
	private JComboBox mainCombo = new JComboBox();
	private JComboBox middleCombo = new JComboBox();
	private JComboBox subCombo = new JComboBox();
	private JLabel imageCaptionLabel = new JLabel();
	private IconButton chooseImageButton;
	private JLabel imageNameLabel = new JLabel();
	private JCheckBox imageOverlayCheckBox = new JCheckBox();
	private IconButton removeImageButton;

	private IconLabel arrowLeft = new IconLabel();
	private IconLabel arrowRight = new IconLabel();

	private JCheckBox displayCheckBox = new JCheckBox();
	private JCheckBox annotLabelsCheckBox = new JCheckBox();
	private JCheckBox transparentCheckBox = new JCheckBox();

	private JComboBox modeCombo = new JComboBox();
	private JLabel pageSelectionLabel = new JLabel();
	private JLabel pagePrefixLabel = new JLabel();
	private JLabel rowLabel = new JLabel();
	private JTextField pageIntegerField = new JTextField();
	private JTextField rowField = new JTextField();
	private JTextField columnField = new JTextField();

	private JLabel pageNumberLabel = new JLabel();
	private JTextField pageNumberField = new JTextField();
	private JLabel ofLabel = new JLabel();
	private JLabel totalCountLabel = new JLabel();
	private JPanel navigationPanel = new JPanel();

	private IconButton firstButton = new IconButton();
	private IconButton previousButton = new IconButton();
	private IconButton nextButton2 = new IconButton();
	private IconButton lastButton = new IconButton();

	// ----- SignatureAnnotationDialog -----
	/**
	 * Creates a new dialog for selecting annotation properties for a PDF
	 * signature tag
	 */
	public SignatureAnnotationDialog() {
	}

	/**
	 * Initializes the panel.
	 */
	@Override
	public void initialize() {
		// app and settings must be set before buildLayout, which reads default sizes from
		// settings.
		app = getSecSignerProcessMgr().getDocument2();
		settings = app.getConfig();
		super.initialize();
		buildLayout();
	}

	/**
	 * Builds the visual layout of the panel.
	 */
	private final void buildLayout() {
		setLayout(null);
		JarArchive bundle1 = super.theme.getResources();

		// ----- Visual -----
		chooseImageButton = super.theme.createTextButton(
				this.getMessage(10120014), 130);
		removeImageButton = super.theme.createTextButton(
				this.getMessage(10120032), 80);

		arrowLeft.setBounds(0, 36, 13, 11);
		add(this.arrowLeft);

		documentNameLabel.setFont(normalFont);
		documentNameLabel.setBounds(15, 36, 180, 20);
		documentNameLabel.setForeground(super.foregroundColor);
		add(this.documentNameLabel);

		arrowRight.setBounds(0, 59, 13, 11);
		add(this.arrowRight);

		displayCheckBox.setBounds(15, 55, 450, 16);
		displayCheckBox.setFont(normalFont);
		displayCheckBox.setBackground(super.bgColor);
		displayCheckBox.setForeground(super.foregroundColor);
		displayCheckBox.setText(this
				.getMessage(10120000));
		add(this.displayCheckBox);

		int x;
		int y;
		int s;
		
		// Navigation
        x = 0;
        y = 0;
        s = 20;
		
		firstButton.setText("|<");
		firstButton.setImageSource(bundle1);
		firstButton.setImage("gfx/scroll_to_begin.gif");
		firstButton.setDisabledImage("gfx/scroll_to_begin_disabled.gif");
		firstButton.setBounds(x, y, s, s);
		x = x+s;
		
		previousButton.setText("<");
		previousButton.setImageSource(bundle1);
		previousButton.setImage("gfx/scroll_left.gif");
		previousButton.setDisabledImage("gfx/scroll_left_disabled.gif");
		previousButton.setBounds(x, y, s, s);
		x = x+s;

        pageNumberLabel.setText(BilingualStrings.getMessage(10400003)+":");
        pageNumberLabel.setBounds(x, y, 65, s);
        x = x+65;

        pageNumberField.setBackground(super.bgColor);
        pageNumberField.setForeground(super.foregroundColor);
        pageNumberField.setFont(normalFont);
        pageNumberField.setBounds(x, y, 30, s);
        x = x+35;

        ofLabel.setBackground(super.bgColor);
        ofLabel.setForeground(super.foregroundColor);
        ofLabel.setFont(normalFont);
        ofLabel.setText(BilingualStrings.getMessage(10400004));
        ofLabel.setBounds(x, y, 30, 20);
        x = x+35;

        totalCountLabel.setBackground(super.bgColor);
        totalCountLabel.setForeground(super.foregroundColor);
        totalCountLabel.setFont(normalFont);
        totalCountLabel.setBounds(x, y, 30, 20);
        x = x+30;
		
		nextButton2.setText(">");
		nextButton2.setImageSource(bundle1);
		nextButton2.setImage("gfx/scroll_right.gif");
		nextButton2.setDisabledImage("gfx/scroll_right_disabled.gif");
		nextButton2.setBounds(x, y, s, s);
		x = x+s;
		
		lastButton.setText(">|");
		lastButton.setImageSource(bundle1);
		lastButton.setImage("gfx/scroll_to_end.gif");
		lastButton.setDisabledImage("gfx/scroll_to_end_disabled.gif");
		lastButton.setBounds(x, y, s, s);
		x = x+s;
		
		navigationPanel.setLayout(null);
		navigationPanel.setBounds(280, 30, 320, 20);
		navigationPanel.add(firstButton);
		navigationPanel.add(previousButton);
		navigationPanel.add(pageNumberLabel);
		navigationPanel.add(pageNumberField);
		navigationPanel.add(ofLabel);
		navigationPanel.add(totalCountLabel);
		navigationPanel.add(nextButton2);
		navigationPanel.add(lastButton);
		navigationPanel.setBackground(super.bgColor);
		navigationPanel.setVisible(false);
		add(navigationPanel);
	
		// Location
		y = 90;

		locationLabel.setFont(this.normalFont);
		locationLabel.setBounds(15, y, 180, 20);
		locationLabel.setForeground(super.foregroundColor);
		locationLabel.setText(this
				.getMessage(10120002)
				+ ":");
		add(this.locationLabel);

		locationField.setFont(normalFont);
		locationField.setBounds(200, y, 320, 20);
		add(locationField);

		// Reason
		y = y + 25;
		reasonLabel.setFont(this.normalFont);
		reasonLabel.setBounds(15, y, 180, 20);
		reasonLabel.setForeground(super.foregroundColor);
		reasonLabel.setText(this
				.getMessage(10120003)
				+ ":");
		add(this.reasonLabel);

		reasonField.setFont(normalFont);
		reasonField.setBounds(200, y, 320, 20);
		add(reasonField);

		// Date
		y = y + 25;
		dateLabel.setFont(this.normalFont);
		dateLabel.setBounds(15, y, 180, 20);
		dateLabel.setForeground(super.foregroundColor);
		dateLabel.setText(this
				.getMessage(10120023)
				+ ":");
		add(this.dateLabel);

		showDateCheckBox.setFont(normalFont);
		showDateCheckBox.setBounds(200, y, 320, 20);
		add(showDateCheckBox);

		// Annotation labels
		y = y + 35;
		this.annotLabelsCheckBox.setFont(normalFont);
		this.annotLabelsCheckBox.setForeground(super.foregroundColor);
		this.annotLabelsCheckBox.setBackground(super.bgColor);
		this.annotLabelsCheckBox
				.setText(this
						.getMessage(10120040));
		this.annotLabelsCheckBox.setBounds(15, y, 180, 20);
		add(this.annotLabelsCheckBox);

		// Transparent background
		y = y + 25;
		this.transparentCheckBox.setFont(normalFont);
		this.transparentCheckBox.setForeground(super.foregroundColor);
		this.transparentCheckBox.setBackground(super.bgColor);
		this.transparentCheckBox
				.setText(this
						.getMessage(10120017));
		this.transparentCheckBox.setBounds(15, y, 280, 20);
		add(this.transparentCheckBox);

		// Position
		y = y + 35;

		positionLabel.setFont(this.normalFont);
		positionLabel.setBounds(15, y, 180, 20);
		positionLabel.setForeground(super.foregroundColor);
		positionLabel.setText(this
				.getMessage(10120004));
		add(this.positionLabel);

		modeCombo.setBounds(200, y, 150, 18);
		modeCombo.setFont(this.normalFont);
		modeCombo.setBackground(super.bgColor);
		modeCombo.setForeground(super.foregroundColor);
		modeCombo.addItem(this.getMessage(10120027));
		modeCombo.addItem(this.getMessage(10120041));
		modeCombo.addItem(this.getMessage(10120042));
		add(this.modeCombo);

		y = y + 25;

		mainCombo.setFont(this.normalFont);
		mainCombo.setBounds(200, y, 120, 20);
		mainCombo.setBackground(super.bgColor);
		mainCombo.setForeground(super.foregroundColor);
		mainCombo.addItem(this.getMessage(10120005));
		mainCombo.addItem(this.getMessage(10120006));
		mainCombo.addItem(this.getMessage(10120033));
		add(this.mainCombo);

		middleCombo.setFont(this.normalFont);
		middleCombo.setBounds(325, y, 120, 20);
		middleCombo.setBackground(super.bgColor);
		middleCombo.setForeground(super.foregroundColor);
		middleCombo.addItem(this.getMessage(10120007));
		middleCombo.addItem(this.getMessage(10120008));
		add(this.middleCombo);

		subCombo.setFont(this.normalFont);
		subCombo.setBounds(450, y, 120, 20);
		subCombo.setBackground(super.bgColor);
		subCombo.setForeground(super.foregroundColor);
		subCombo.addItem(this.getMessage(10120009));
		subCombo.addItem(this.getMessage(10120010));
		subCombo.addItem(this.getMessage(10120011));
		add(this.subCombo);

		this.pagePrefixLabel.setFont(this.normalFont);
		this.pagePrefixLabel.setBounds(15, y, 300, 20);
		this.pagePrefixLabel.setBackground(super.bgColor);
		this.pagePrefixLabel.setForeground(super.foregroundColor);
		this.pagePrefixLabel
				.setText(this.getMessage(10120025));
		this.pagePrefixLabel.setVisible(false);
		add(this.pagePrefixLabel);

		this.rowField.setFont(this.normalFont);
		this.rowField.setBounds(315, y, 35, 20);
		this.rowField.setBackground(super.bgColor);
		this.rowField.setForeground(super.foregroundColor);
		this.rowField.setText("0");
		this.rowField.setVisible(false);
		add(this.rowField);

		y = y + 25;
		this.rowLabel.setFont(this.normalFont);
		this.rowLabel.setBounds(15, y, 300, 20);
		this.rowLabel.setBackground(super.bgColor);
		this.rowLabel.setForeground(super.foregroundColor);
		this.rowLabel.setText(this
				.getMessage(10120026));
		this.rowLabel.setVisible(false);
		add(this.rowLabel);

		columnField.setFont(this.normalFont);
		columnField.setBounds(315, y, 35, 20);
		columnField.setBackground(super.bgColor);
		columnField.setForeground(super.foregroundColor);
		columnField.setText("0");
		columnField.setVisible(false);
		add(columnField);

		y = y + 25;
		this.pageSelectionLabel.setFont(this.normalFont);
		this.pageSelectionLabel.setBounds(15, y, 300, 20);
		this.pageSelectionLabel.setBackground(super.bgColor);
		this.pageSelectionLabel.setForeground(super.foregroundColor);
		this.pageSelectionLabel.setText(this
				.getMessage(10120018));
		this.pageSelectionLabel.setVisible(false);
		add(this.pageSelectionLabel);

		pageIntegerField.setFont(this.normalFont);
		pageIntegerField.setBounds(315, y, 35, 20);
		pageIntegerField.setBackground(super.bgColor);
		pageIntegerField.setForeground(super.foregroundColor);
		pageIntegerField.setText("1");
		pageIntegerField.setVisible(false);
		add(pageIntegerField);

		// Size
		y = y + 35;

		this.sizeLabel.setFont(this.normalFont);
		this.sizeLabel.setBounds(15, y, 300, 20);
		this.sizeLabel.setBackground(super.bgColor);
		this.sizeLabel.setForeground(super.foregroundColor);
		this.sizeLabel.setText(this
				.getMessage(10120018));
		this.sizeLabel.setVisible(true);
		add(this.sizeLabel);

		// These values only fill the size fields and the image caption. Each selected record's
		// values overwrite them later.
		this.width = settings.getPdfAnnotationWidth();
		this.height = settings.getPdfAnnotationHeight();

		widthField.setFont(this.normalFont);
		widthField.setBounds(315, y, 35, 20);
		widthField.setBackground(super.bgColor);
		widthField.setForeground(super.foregroundColor);
		widthField.setText(String.valueOf(width));
		widthField.setVisible(true);
		add(widthField);

		heightField.setFont(this.normalFont);
		heightField.setBounds(365, y, 35, 20);
		heightField.setBackground(super.bgColor);
		heightField.setForeground(super.foregroundColor);
		heightField.setText(String.valueOf(height));
		heightField.setVisible(true);
		add(heightField);

		// Image
		y = y + 35;

		imageCaptionLabel.setFont(normalFont);
		imageCaptionLabel.setBounds(15, y, 183, 24);
		imageCaptionLabel.setForeground(super.foregroundColor);
		imageCaptionLabel.setText("Image (JPG, " + this.width + "x" + this.height
				+ " Pixel):");
		add(this.imageCaptionLabel);

		chooseImageButton.setLocation(200, y);
		add(chooseImageButton);
		imageNameLabel.setFont(normalFont);
		imageNameLabel.setBounds(332, y, 108, 24);
		imageNameLabel.setForeground(super.foregroundColor);
		add(imageNameLabel);

		removeImageButton.setLocation(440, y);
		removeImageButton.setVisible(false);
		add(removeImageButton);

		y = y + 35;

		imageOverlayCheckBox.setFont(this.normalFont);
		imageOverlayCheckBox.setBackground(super.bgColor);
		imageOverlayCheckBox.setForeground(super.foregroundColor);
		imageOverlayCheckBox.setText(this
				.getMessage(10120031));
		imageOverlayCheckBox.setBounds(15, y, 180, 16);
		add(this.imageOverlayCheckBox);

		y = y + 25;

		arrowLeft.setImageSource(bundle1);
		arrowLeft.setImage("gfx/pfeil.gif");
		arrowRight.setImageSource(bundle1);
		arrowRight.setImage("gfx/pfeil.gif");

		// ----- Listeners -----
		ControlActionListener controlListener = new ControlActionListener();
		chooseImageButton.addActionListener(controlListener);
		displayCheckBox.addActionListener(controlListener);
		imageOverlayCheckBox.addActionListener(controlListener);
		removeImageButton.addActionListener(controlListener);
		modeCombo.addItemListener(new SignatureTypeListener());
		
        firstButton.addActionListener(controlListener);
        previousButton.addActionListener(controlListener);
        nextButton2.addActionListener(controlListener);
        lastButton.addActionListener(controlListener);
        pageNumberField.addActionListener(controlListener);
	}

	/**
	 * Prepares the panel before it is displayed.
	 */
	@Override
	public void onStart() {
		// The size is set before super.onStart, so the base panel lays out at 650x550.
		setSize(650, 550);
		super.onStart();

		this.defaultDisplayAnnotation = settings.isAddPdfAnnotation();
		this.defaultPosition = settings.getPdfAnnotationPosition();
		this.defaultShowDate = settings.isPdfAnnotationShowDate();
		this.defaultAnnotLabels = settings.isPdfAnnotationShowLabels();
		this.defaultTransparentBackground = settings
				.isPdfAnnotationTransparentBg();
		this.defaultLocation = settings.getPdfAnnotationLocation();
		this.defaultReason = settings.getPdfAnnotationReason();

		// Must be set before loadSettingsFile, which reads this path.
		annotationDataPath = app.getAlias() + File.separator
				+ "pdfSigAnnotationData.base64";
		this.loadSettingsFile();

		SignatureModel srh = (SignatureModel) this.getSecSignerProcessMgr();
		// Records are loaded only on the first onStart. Later visits to this panel keep the same
		// array and the signable flags.
		if (null == signatureRecords) {
			signatureRecords = srh.getSignatureRecords();

			this.recordCount = null == signatureRecords ? 0
					: signatureRecords.length;
			totalCountLabel.setText("" + this.recordCount);
			signable = new boolean[this.recordCount];
			int signableCount = 0;
			// first starts at the last index and last at 0, so the loop narrows them to the actual
			// signable range. With no signable record, first stays at recordCount - 1 and that
			// record is still selected. With zero records it is -1 and selectRecord ignores it.
			this.firstSignableIndex = this.recordCount - 1;
			this.lastSignableIndex = 0;
			
			for (int record = 0; record < this.recordCount; record++) {
				byte[] document = signatureRecords[record].getDocument();
				/**
				 * Only records of signature format type 3 that carry PDF bytes are navigable.
				 * Navigation controls appear only when more than one exists.
				 */
				signable[record] = (3 == signatureRecords[record]
						.getSignatureFormatType())
						&& (null != document)
						&& StringUtil.isPdf(document);
				if(signable[record])
				{
					if(record < this.firstSignableIndex)
					{
						this.firstSignableIndex = record;
					}
					if(record > this.lastSignableIndex)
					{
						this.lastSignableIndex = record;
					}
					signableCount++;
				}
			}
			this.navigationPanel.setVisible(1<signableCount);
		}

		// On a return visit this index usually equals currentIndex, so selectRecord does nothing
		// and the displayed values stay as they are.
		this.selectRecord(this.firstSignableIndex);
	}

	/**
	 * Loads the set of default parameters from the settings file in the data
	 * directory (if any).
	 */
	private final void loadSettingsFile() {
		File settingsFile = new File(annotationDataPath);
		byte[][] lines = settingsFile.exists() ? FileUtil
				.readByteLines(settingsFile) : (byte[][]) null;
		if (null != lines) {
			// The file holds up to SETTINGS_COUNT (19) lines, and at least 9 are accepted so
			// older, shorter files still load. Any other count deletes the file, and the current
			// defaults stay.
			if ((lines.length < SETTINGS_COUNT - 10)
					|| (lines.length > SETTINGS_COUNT)) {
				Logger.logError("Data in file '" + annotationDataPath
						+ "' corrupt. Will delete file.");
				try {
					new File(annotationDataPath).delete();
				} catch (Exception e) {
					Logger.logError("Could not delete file '" + annotationDataPath
							+ "': " + e);
				}
			} else {
				boolean[] lineOk = new boolean[SETTINGS_COUNT];
				for (int i = 0; i < SETTINGS_COUNT; i++) {
					// A line counts as usable only if it exists and is non-empty. Empty lines fall
					// back to the per-field defaults below, so blanks written by saveSettingsFile
					// read back as defaults.
					lineOk[i] = (lines.length > i) && (null != lines[i]) ? (lines[i].length > 0)
							: false;
				}

				try {
					defaultLocation = lineOk[0] ? new String(lines[0], "UTF-8")
							: null;
					defaultReason = lineOk[1] ? new String(lines[1], "UTF-8")
							: null;
					// A non-numeric line here, or in width/height, throws NumberFormatException
					// out of loadSettingsFile. Only the encoding exception is caught.
					defaultPosition = lineOk[2] ? Integer.parseInt(new String(
							lines[2], "UTF-8"))
							: 0;
					imageDirectory = lineOk[3] ? new String(lines[3], "UTF-8")
							: null;
					imageFileName = lineOk[4] ? new String(lines[4], "UTF-8")
							: null;
					// Lines 5 to 8, 11, 13 and 14 are written but never read back. Text size and
					// position always resets to null.
					defaultDisplayAnnotation = lineOk[9] ? (new String(
							lines[9], "UTF-8")).equalsIgnoreCase("true")
							: true;
					defaultImageTextOverlay = lineOk[10] ? (new String(
							lines[10], "UTF-8")).equalsIgnoreCase("true")
							: true;
					defaultTransparentBackground = lineOk[12] ? (new String(
							lines[12], "UTF-8")).equalsIgnoreCase("true")
							: false;
					defaultTextSizeAndPosition = null;
					defaultAnnotLabels = lineOk[15] ? (new String(lines[15],
							"UTF-8")).equalsIgnoreCase("true") : true;
					defaultShowDate = lineOk[16] ? (new String(lines[16],
							"UTF-8")).equalsIgnoreCase("true") : true;

					defaultWidth = lineOk[17] ? Integer.parseInt(new String(
							lines[17], "UTF-8"))
							: 220;
					defaultHeight = lineOk[18] ? Integer.parseInt(new String(
							lines[18], "UTF-8"))
							: 70;

					// Without a stored image name the settings default image is used. Its
					// directory is "" because readImageBytes joins directory and name directly.
					if (null == imageFileName) {
						imageDirectory = "";
						imageFileName = settings.getPdfAnnotationBackgroundImage();
					}
					defaultBackgroundImage = readImageBytes(imageDirectory,
							imageFileName);
					// If the image cannot be read, both path parts are cleared so they are not
					// re-saved, and the overlay is reset to true, as it must be without an image.
					if (null == defaultBackgroundImage) {
						imageDirectory = null;
						imageFileName = null;
						defaultImageTextOverlay = true;
					}
				} catch (UnsupportedEncodingException ueex) {
					throw new IllegalStateException("JVM does not know UTF-8: "
							+ ueex.getMessage());
				}
			}
		}
	}

	/**
	 * Saves the set of default parameters to the settings file in the data
	 * directory for future application runs.
	 */
	private final void saveSettingsFile() {
		// The image path is persisted only while the current record has no annotation of its own,
		// so an image taken from a record's annotation never becomes the stored default.
		boolean saveImage = this.hasNoAnnotation();
		byte[][] lines = new byte[SETTINGS_COUNT][];

		try {
			lines[0] = ((null == location) ? "" : location)
					.getBytes("UTF-8");
			lines[1] = ((null == reason) ? "" : reason).getBytes("UTF-8");
			lines[2] = (position + "").getBytes("UTF-8");
			lines[3] = (saveImage && (null != imageDirectory) ? imageDirectory
					: "").getBytes("UTF-8");
			lines[4] = (saveImage && (null != imageFileName) ? imageFileName
					: "").getBytes("UTF-8");
			lines[5] = "".getBytes("UTF-8");
			lines[6] = "".getBytes("UTF-8");
			lines[7] = "".getBytes("UTF-8");
			lines[8] = "".getBytes("UTF-8");
			lines[9] = this.displayAnnotation ? "true".getBytes("UTF-8")
					: "false".getBytes("UTF-8");
			// This writes the default overlay flag, not the current one. saveCurrentAsDefaults
			// keeps the two in step only for records without an annotation.
			lines[10] = this.defaultImageTextOverlay ? "true"
					.getBytes("UTF-8") : "false".getBytes("UTF-8");
			lines[11] = "false".getBytes("UTF-8");
			lines[12] = this.transparentBackground ? "true".getBytes("UTF-8")
					: "false".getBytes("UTF-8");
			lines[13] = ((null == this.textSizeAndPosition) ? ""
					: this.textSizeAndPosition).getBytes("UTF-8");
			lines[14] = "true".getBytes("UTF-8");
			lines[15] = this.annotLabels ? "true".getBytes("UTF-8")
					: "false".getBytes("UTF-8");

			lines[16] = this.showDate ? "true".getBytes("UTF-8")
					: "false".getBytes("UTF-8");
			lines[17] = (width + "").getBytes("UTF-8");
			lines[18] = (this.height + "").getBytes("UTF-8");

		} catch (UnsupportedEncodingException ueex) {
			throw new IllegalStateException("JVM does not know UTF-8: "
					+ ueex.getMessage());
		}

		FileUtil.writeLines(annotationDataPath, lines);
	}

	/**
	 * Reads and image from the specified file.
	 * 
	 * @param directory
	 *            The image file's directory.
	 * @param fileName
	 *            The image file's name.
	 * @return The bytes of the image file, or null if it could not be read.
	 */
	private final byte[] readImageBytes(String directory, String fileName) {
		if ((null == directory) || (null == fileName)) {
			return null;
		}
		byte[] imageBytes = null;
		try {
			// The directory is concatenated without a separator, so it must already end with one,
			// or be "" for a full file name.
			imageBytes = FileUtil.readFile(directory + fileName);
		} catch (IOException ioex) {
			Logger.logDefault("Can not read image from file '" + directory
					+ fileName + "' : " + ioex.toString());
		}
		return imageBytes;
	}

	/**
	 * Loads the values of this dialog from the specified annotation, or the
	 * default values if there is none.
	 * 
	 * @param annotation
	 *            PDFAnnotationDataItem may be null if no Annotation available.
	 */
	private final void loadFromAnnotation(PDFAnnotationDataItem annotation) {
		// noImage reflects the image of the record to be shown, the annotation's or the default
		// one, which replaces backgroundImage below.
		noImage = (null == (annotation != null ? annotation.getPdfSigBackgroundImage()
				: defaultBackgroundImage));
		if (annotation != null) {
			width = annotation.getPdfSigWidth();
			height = annotation.getPdfSigHeight();
			location = annotation.getPdfSigLocation();
			reason = annotation.getPdfSigReason();
			position = annotation.getPdfSigPosition();
			showDate = annotation.getPdfSigShowDate();
			textSizeAndPosition = annotation.getPdfSigTextSizeAndPosition();
			backgroundImage = annotation.getPdfSigBackgroundImage();
			imageLabel = noImage ? null : "[image]";
			imageTooltip = noImage ? "" : "image data";
			// Overlay is forced on when there is no image, matching clearImage and onImageToggled.
			backgroundImageTextOverlay = annotation
					.isPdfSigBackgroundImageTextOverlay() || noImage;
			annotLabels = annotation.isPdfSigAnnotLabels();
			displayAnnotation = annotation.getPdfDisplayAnnotation();
			transparentBackground = annotation.getPdfTransparentBackground();
		} else {
			width = defaultWidth;
			height = defaultHeight;
			location = defaultLocation;
			reason = defaultReason;
			position = defaultPosition;
			showDate = defaultShowDate;
			textSizeAndPosition = defaultTextSizeAndPosition;
			backgroundImage = defaultBackgroundImage;
			imageLabel = noImage ? null : imageFileName;
			imageTooltip = noImage ? "" : (imageDirectory + imageFileName);
			backgroundImageTextOverlay = defaultImageTextOverlay;
			annotLabels = defaultAnnotLabels;
			displayAnnotation = this.defaultDisplayAnnotation;
			transparentBackground = defaultTransparentBackground;
		}
	}

	/**
	 * Sets the current values of the fields in this dialog as default values
	 * for records without an annotation.
	 */
	private final void saveCurrentAsDefaults() {
		defaultLocation = location;
		defaultReason = reason;
		defaultPosition = position;
		defaultWidth = width;
		defaultHeight = height;
		defaultShowDate = showDate;
		defaultImageTextOverlay = backgroundImageTextOverlay;
		defaultDisplayAnnotation = this.displayAnnotation;
		defaultTransparentBackground = transparentBackground;
		defaultAnnotLabels = this.annotLabels;
	}

	/**
	 * Makes the specified signature record the current record in this dialog.
	 * 
	 * @param index The index of the signature record to select.
	 */
	private final void selectRecord(int index) {
		// Out-of-range indices and re-selecting the current record are ignored. Reselecting
		// therefore does not reload values from the annotation.
		if ((0 <= index) && (index < this.recordCount)
				&& (index != this.currentIndex)) {
			this.currentIndex = index;
			this.pageNumberField.setText("" + (1+this.currentIndex));
			this.documentNameLabel
					.setText(getRecordName(signatureRecords[this.currentIndex]));
			loadFromAnnotation(signatureRecords[currentIndex]
					.getPDFAnnotation());
			showSelectedRecord();
		}
	}

	/**
	 * Displays the signature record selected in this control.
	 */
	private final void showSelectedRecord() {
		byte[] document = signatureRecords[this.currentIndex].getDocument();
		this.pdfParser = null;
		if ((null != document) && StringUtil.isPdf(document)) {
			try {
				this.pdfParser = new PdfDocument(document);
				if (this.pdfParser.getSignatureCount() > 0) {
					confirmSignature(false);
				}
			} catch (Exception e) {
				Logger.logError("Could not parse signatures in PDF document: " + e);
			}

		}
		locationField.setText((null == location) ? "" : location);
		reasonField.setText((null == reason) ? "" : reason);
		showDateCheckBox.setSelected(showDate);
		widthField.setText(String.valueOf(width));
		heightField.setText(String.valueOf(height));
		this.positionMode = true;
		switch (position) {
		case 1:
			mainCombo.setSelectedIndex(0);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(0);
			break;
		case 2:
			mainCombo.setSelectedIndex(0);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(1);
			break;
		case 3:
			mainCombo.setSelectedIndex(0);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(2);
			break;
		case 4:
			mainCombo.setSelectedIndex(0);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(0);
			break;
		case 5:
			mainCombo.setSelectedIndex(0);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(1);
			break;
		case 6:
			mainCombo.setSelectedIndex(0);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(2);
			break;
		case 7:
			mainCombo.setSelectedIndex(1);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(0);
			break;
		case 8:
			mainCombo.setSelectedIndex(1);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(1);
			break;
		case 9:
			mainCombo.setSelectedIndex(1);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(2);
			break;
		case 10:
			mainCombo.setSelectedIndex(1);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(0);
			break;
		case 11:
			mainCombo.setSelectedIndex(1);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(1);
			break;
		case 12:
			mainCombo.setSelectedIndex(1);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(2);
			break;
		case 13:
			mainCombo.setSelectedIndex(2);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(0);
			break;
		case 14:
			mainCombo.setSelectedIndex(2);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(1);
			break;
		case 15:
			mainCombo.setSelectedIndex(2);
			middleCombo.setSelectedIndex(0);
			subCombo.setSelectedIndex(2);
			break;
		case 16:
			mainCombo.setSelectedIndex(2);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(0);
			break;
		case 17:
			mainCombo.setSelectedIndex(2);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(1);
			break;
		case 18:
			mainCombo.setSelectedIndex(2);
			middleCombo.setSelectedIndex(1);
			subCombo.setSelectedIndex(2);
			break;
		default:
			// Any value outside 1 to 18 is an encoded page/row/column position and switches the
			// dialog to the second mode entry.
			setPositionFields(position);
			this.positionMode = false;
		}
		imageNameLabel
				.setText(null == imageLabel ? ("[" + getMessage(10120032) + "]")
						: imageLabel);
		imageNameLabel.setToolTipText(imageTooltip);
		imageOverlayCheckBox.setSelected(backgroundImageTextOverlay);
		// positionMode follows the shown record: a logical position 1 to 18 selects the first mode
		// entry and an encoded position the second.
		this.modeCombo.setSelectedIndex(this.positionMode ? 0 : 1);
		this.annotLabelsCheckBox.setSelected(annotLabels);
		this.transparentCheckBox.setSelected(transparentBackground);
		displayCheckBox.setSelected(this.displayAnnotation);
		updateEnableState();

		removeImageButton.setVisible(!this.noImage);
		// Enables or disables the wizard's next button according to the signature-field check. The
		// earlier confirmSignature(false) call, made when fields exist, may already have shown a
		// message.
		this.getNextButton().setEnabled(confirmSignature(false));
		// When signing was already finished earlier and options are not skipped, the panel
		// advances by itself.
		if (app.isFinished() && !settings.isSkipOptions()) {
			this.onNext();
		}
	}

	/**
	 * Translates the specified position to a format that can be presented in
	 * this control.
	 * 
	 * @param encodedPosition
	 *            The original encoded position.
	 */
	private final void setPositionFields(int encodedPosition) {
		// Decodes positions from computePosition: the last four digits are row and column, two
		// digits each, and the leading part is the page number or "-" for the last-page form.
		// Example: 30512 gives page 3, row 05, column 12, and -512 gives "-", row 05, column 12.
		// A last-page code is padded to four digits after the "-"; positive codes of four digits
		// or fewer leave the fields unchanged.
		String codeString = encodedPosition < 0 ? "-" + String.format("%04d", -encodedPosition)
				: "" + encodedPosition;
		int strLen = codeString.length();
		if (strLen > 4) {
			String pageSelector = codeString.substring(0, strLen - 4);
			pageIntegerField
					.setText(pageSelector.equalsIgnoreCase("-") ? getMessage(10120034)
							: pageSelector);
			rowField.setText(codeString.substring(strLen - 4, strLen - 2));
			columnField.setText(codeString.substring(strLen - 2));
		}
	}

	/**
	 * Verifies whether the specified annotation data will produce syntactically
	 * valid annotation properties in the associated document.
	 * 
	 * @param mayAsk
	 *            Whether the user may be asked whether to confirm the
	 *            selection.
	 * @return Whether the specified annotation data were confirmed.
	 */
	private final boolean confirmSignature(boolean mayAsk) {
		if ((null != this.pdfParser) && this.pdfParser.getSignatureCount() > 0) {
			PDFAnnotationDataItem check = new PDFAnnotationDataItem();
			check.setPdfDisplayAnnotation(this.displayAnnotation);
			check.setPdfTransparentBackground(transparentBackground);
			check.setPdfSigLocation(location);
			check.setPdfSigReason(reason);
			check.setPdfSigShowDate(showDate);
			check.setPdfSigTextSizeAndPosition(textSizeAndPosition);
			check.setPdfSigPosition(position);
			check.setPdfSigWidth(width);
			check.setPdfSigHeight(height);
			check.setPdfSigPadding(settings.getPdfAnnotationPadding());
			check.setPdfSigBackgroundImageTextOverlay(backgroundImageTextOverlay);
			check.setPdfSigBackgroundImage(backgroundImage);
			check.setPdfSigAnnotLabels(annotLabels);
			// Positions 13 to 18 (third main combo entry) are not checked against existing
			// signature fields. Instead they may only raise a warning, depending on settings.
			if(position < 13 || position > 18)
			{
				try {
					// A true result from checkAnnotation is treated as a conflict with existing
					// signature fields: the user confirms it or is told about it. A parse failure
					// is logged and the selection counts as confirmed.
					if (this.pdfParser.checkAnnotation(check)) {
						if (mayAsk) {
							ConfirmDialog dialog = this.app.getGuiFactory()
									.createModalDialog(this.getParentWindow(),
											this.getMessage(10120019) + this.getMessage(10120020));
							dialog.setVisible(true);
							return dialog.isConfirmed();
						} else {
							this.app.getGuiFactory()
									.createDialog(this.getParentWindow(),
											this.getMessage(10120019)).setVisible(true);
							return false;
						}
					}
				} catch (Exception e) {
					Logger.logException(e);
					Logger.logError("Could not parse signature in PDF document: "
							+ e);
				}
			}
			else if(settings.isPdfAnnotationOnNewPageWarning())
			{
				app.getGuiFactory().createDialog(getParentWindow(),
						getMessage(10120036)).setVisible(true);
			}
		}

		// Also reached when the document has no parser or no signature fields, so nothing blocks
		// navigation then.
		return true;
	}

	/**
	 * Creates a human-readable name for the specified signature record.
	 * 
	 * @param record
	 *            The signer record to create a name for.
	 * @return The name of the record.
	 */
	private final String getRecordName(SignatureRecord record) {
		String recordName = record.getDocumentFileName();
		if (null == recordName) {
			recordName = NameUtil.getBaseName(record.getDocumentUrl());
		}
		if (null == recordName) {
			recordName = "";
		}
		return recordName;
	}

	/**
	 * @see welroren.secsignersigg.BaseDialog2#canNavigate()
	 */
	@Override
	public boolean canNavigate() {
		// The three combos map to logical positions 1 to 18 as 6*main + 3*middle + sub + 1.
		// Example: main 1, middle 0, sub 2 gives 6 + 0 + 2 + 1 = 9. This is the inverse of the
		// switch in showSelectedRecord.
		if (this.positionMode) {
			if (mainCombo.getSelectedIndex() == 0) {
				if (middleCombo.getSelectedIndex() == 0) {
					if (subCombo.getSelectedIndex() == 0) {
						position = 1;
					} else if (subCombo.getSelectedIndex() == 1) {
						position = 2;
					} else {
						position = 3;
					}
				} else {
					if (subCombo.getSelectedIndex() == 0) {
						position = 4;
					} else if (subCombo.getSelectedIndex() == 1) {
						position = 5;
					} else {
						position = 6;
					}
				}
			} else if (mainCombo.getSelectedIndex() == 1) {
				if (middleCombo.getSelectedIndex() == 0) {
					if (subCombo.getSelectedIndex() == 0) {
						position = 7;
					} else if (subCombo.getSelectedIndex() == 1) {
						position = 8;
					} else {
						position = 9;
					}
				} else {
					if (subCombo.getSelectedIndex() == 0) {
						position = 10;
					} else if (subCombo.getSelectedIndex() == 1) {
						position = 11;
					} else {
						position = 12;
					}
				}
			} else {
				if (middleCombo.getSelectedIndex() == 0) {
					if (subCombo.getSelectedIndex() == 0) {
						position = 13;
					} else if (subCombo.getSelectedIndex() == 1) {
						position = 14;
					} else {
						position = 15;
					}
				} else {
					if (subCombo.getSelectedIndex() == 0) {
						position = 16;
					} else if (subCombo.getSelectedIndex() == 1) {
						position = 17;
					} else {
						position = 18;
					}
				}
			}
		} else {
			position = computePosition();
		}
		location = readText(locationField);
		reason = readText(reasonField);
		// A blank or non-numeric width or height is logged and the earlier value is kept, as
		// computePosition logs a wrong page, row or column and goes on with a fallback.
		try {
			width = Integer.parseInt(readText(widthField));
		} catch (NumberFormatException nfe) {
			Logger.logDefault("Error: Could not parse " + widthField.getText()
					+ " and use value '" + width + "' instead : " + nfe);
		}
		try {
			height = Integer.parseInt(readText(heightField));
		} catch (NumberFormatException nfe) {
			Logger.logDefault("Error: Could not parse " + heightField.getText()
					+ " and use value '" + height + "' instead : " + nfe);
		}
		showDate = showDateCheckBox.isSelected();
		backgroundImageTextOverlay = imageOverlayCheckBox.isSelected();
		annotLabels = annotLabelsCheckBox.isSelected();
		transparentBackground = transparentCheckBox.isSelected();
		// Always returns true, so saveCurrentAnnotation always saves.
		return true;
	}

	/**
	 * Builds one integer number representing the position of the signature tag
	 * according to the current setting in this dialog.
	 * 
	 * @return The encoded position of the signature tag.
	 */
	private final int computePosition() {
		int pageNum = 1;
		int rowNum = 0;
		int colNum = 0;
		try {
			if (pageIntegerField.getText().equalsIgnoreCase(
					getMessage(10120034))) {
				pageNum = -1;
			} else {
				pageNum = (new Integer(pageIntegerField.getText())).intValue();
				// Page numbers below 1 are raised to 1. The localized "last page" word in the
				// field selects the negative encoding instead.
				pageNum = pageNum < 1 ? 1 : pageNum;
			}
		} catch (Exception nfe) {
			Logger.logDefault("Error: Could not parse "
					+ pageIntegerField.getText()
					+ " and use value '1' instead : " + nfe);
		}
		try {
			rowNum = (new Integer(rowField.getText())).intValue();
			rowNum = rowNum < 0 ? 0 : rowNum > 99 ? 99 : rowNum;
		} catch (Exception nfe) {
			Logger.logDefault("Error: Could not parse " + rowField.getText()
					+ " and use value '0' instead : " + nfe);
		}
		try {
			colNum = (new Integer(columnField.getText())).intValue();
			colNum = colNum < 0 ? 0 : colNum > 99 ? 99 : colNum;
		} catch (Exception nfe) {
			Logger.logDefault("Error: Could not parse " + columnField.getText()
					+ " and use value '0' instead : " + nfe);
		}
		// Page positions are encoded as 10000*page + 100*row + column, so row 5, column 12 on page
		// 3 gives 30512. The "last page" choice instead encodes as -(100*row + column), giving
		// -512. Row and column are clamped to 0..99 so they never spill into the next field.
		return pageNum < 0 ? (-100 * rowNum - colNum) : (10000 * pageNum
				+ 100 * rowNum + colNum);
	}

	/**
	 * Finds the index of the adjacent signable document in the specified
	 * direction starting at the current document.
	 * 
	 * @param after
	 *            Whether to look for the following (true) or preceding (false)
	 *            document.
	 * @return The index of the adjacent signable document, or the index of the
	 *         current document if no signable document can be found in the
	 *         indicated direction.
	 */
	private final int findNextSignable(boolean after) {
		int result = this.currentIndex;
		// The loop needs no bounds check. currentIndex is below lastSignableIndex (or above
		// firstSignableIndex), and those indices are signable, so a signable entry is always
		// reached before running off the array.
		if ((after ? (this.currentIndex < this.lastSignableIndex)
				: (this.currentIndex > this.firstSignableIndex))) {
			int increment = after ? 1 : -1;
			result += increment;
			while (!signable[result]) {
				result += increment;
			}
		}
		return result;
	}

	/**
	 * Navigates to the specified record number after saving any changes in this
	 * panel.
	 * 
	 * @param index
	 *            The 0-based index into the array of signature records.
	 */
	private final void goToRecord(int index) {
		// The current record is saved first. If saving fails, the dialog stays on the current
		// record.
		if ((0 <= index) && (index < this.recordCount)
				&& (index != this.currentIndex) && saveCurrentAnnotation()) {
			selectRecord(index);
		}
	}

	/**
	 * Callback method invoked when the image text overlay setting is changed;
	 * without an image the overlay stays selected.
	 */
	private final void onImageToggled() {
		// Without an image the overlay cannot be switched off, so the checkbox is set back to
		// selected.
		if (noImage) {
			imageOverlayCheckBox.setSelected(true);
		}
	}

	/**
	 * Removes the current background image.
	 */
	private final void clearImage() {
		this.backgroundImage = null;
		imageNameLabel.setText("(" + getMessage(10120032) + ")");
		removeImageButton.setVisible(false);
		// Overlay is forced on when no image is set, consistent with loadFromAnnotation.
		backgroundImageTextOverlay = true;
		imageOverlayCheckBox.setSelected(true);
		noImage = true;
	}

	/**
	 * Callback method invoked when the setting for displaying the signature
	 * stamp is changed; enables or disables the stamp settings accordingly.
	 */
	private final void updateEnableState() {
		// The checkbox state is copied into displayAnnotation here. All stamp controls follow it,
		// and the display checkbox itself stays enabled.
		this.displayAnnotation = displayCheckBox.isSelected();
		locationLabel.setEnabled(this.displayAnnotation);
		locationField.setEnabled(this.displayAnnotation);
		reasonLabel.setEnabled(this.displayAnnotation);
		reasonField.setEnabled(this.displayAnnotation);
		dateLabel.setEnabled(this.displayAnnotation);
		showDateCheckBox.setEnabled(this.displayAnnotation);
		imageNameLabel.setEnabled(this.displayAnnotation);
		removeImageButton.setEnabled(this.displayAnnotation);
		positionLabel.setEnabled(this.displayAnnotation);
		modeCombo.setEnabled(this.displayAnnotation);
		mainCombo.setEnabled(this.displayAnnotation);
		middleCombo.setEnabled(this.displayAnnotation);
		subCombo.setEnabled(this.displayAnnotation);
		pageSelectionLabel.setEnabled(this.displayAnnotation);
		pagePrefixLabel.setEnabled(this.displayAnnotation);
		rowLabel.setEnabled(this.displayAnnotation);
		pageIntegerField.setEnabled(this.displayAnnotation);
		rowField.setEnabled(this.displayAnnotation);
		columnField.setEnabled(this.displayAnnotation);
		widthField.setEnabled(this.displayAnnotation);
		heightField.setEnabled(this.displayAnnotation);
		annotLabelsCheckBox.setEnabled(this.displayAnnotation);
		imageCaptionLabel.setEnabled(this.displayAnnotation);
		chooseImageButton.setEnabled(this.displayAnnotation);
		imageOverlayCheckBox.setEnabled(this.displayAnnotation);
		transparentCheckBox.setEnabled(this.displayAnnotation);
	}

	/**
	 * Event handler for a change of the position mode setting.
	 */
	private final void onSignatureTypeChanged() {
		int modeId = modeCombo.getSelectedIndex();
		positionMode = modeId < 1;
		// Mode index 2 opens the page selector and then switches the combo to index 1. That switch
		// fires this handler again with mode 1, which sets the field visibility.
		if (2 == modeId) {
			// Saved first so width and height reflect the fields before the selector uses them.
			this.saveCurrentAnnotation();
			SignatureModel holder = (SignatureModel) super
					.getSecSignerProcessMgr();

			byte[] document = holder.getCertificate();
			ViewerDialog selectorDialog = null;
			try {
				int origWidth = width;
				int origHeight = height;
				Window frame = getParentWindow();
				if (frame instanceof Frame) {
					selectorDialog = new ViewerDialog((Frame) frame,
							document, super.theme, super.bgColor, origWidth,
							origHeight, settings.getPdfAnnotationPadding(),
							computePosition());
				} else {
					selectorDialog = new ViewerDialog((Dialog) frame,
							document, super.theme, super.bgColor, origWidth,
							origHeight, settings.getPdfAnnotationPadding(),
							computePosition());
				}
				selectorDialog.setVisible(true);
				int encodedPosition = selectorDialog.getResult();

				setPositionFields(encodedPosition);
			} catch (ParseException pe) {
				Logger.logError("Could not show document in viewer: "
						+ pe.getMessage());
			}
			selectorDialog = null;

			modeCombo.setSelectedIndex(1);
		}

		mainCombo.setVisible(this.positionMode);
		middleCombo.setVisible(this.positionMode);
		subCombo.setVisible(this.positionMode);

		pageSelectionLabel.setVisible(!this.positionMode);
		pagePrefixLabel.setVisible(!this.positionMode);
		rowLabel.setVisible(!this.positionMode);
		rowField.setVisible(!this.positionMode);
		pageIntegerField.setVisible(!this.positionMode);
		columnField.setVisible(!this.positionMode);
	}

	/**
	 * Handles the GUI events associated with selecting an image file, by
	 * invoking an appropriate file chooser dialog.
	 */
	private final void chooseImageFile() {
		FileSelection selected = app.signFile("jpg", null,
				this.getMessage(10120014));
		if (null != selected) {
			String imageDir = selected.getSelectedDirectory();
			String imageName = selected.getSelectedFileName();
			if ((null != imageDir) && (null != imageName)) {
				this.backgroundImage = readImageBytes(imageDir, imageName);
				if (null != this.backgroundImage) {
					this.imageLabel = imageName;
					this.imageTooltip = imageDir + imageName;
					imageNameLabel.setText(imageLabel);
					imageNameLabel.setToolTipText(imageTooltip);
					this.noImage = false;
					removeImageButton.setVisible(true);
					// The chosen image also replaces the default path if the record has no
					// annotation, or if no default directory exists yet.
					if (this.hasNoAnnotation() || (null == imageDirectory)) {
						// The chosen image also becomes the default image.
						defaultBackgroundImage = backgroundImage;
						imageFileName = imageName;
						imageDirectory = imageDir;
					}
				}
			}
		}
	}

	/**
	 * Is there no annotation associated with the current signature record?
	 * 
	 * @return Whether there is no annotation associated with the current
	 *         signature record.
	 */
	private final boolean hasNoAnnotation() {
		// Requires a valid currentIndex. Callers reach this only after a record was selected.
		return (null == signatureRecords[this.currentIndex]
				.getPDFAnnotation());
	}

	/**
	 * Saves the current annotation as the corresponding item in the current
	 * signature record.
	 * 
	 * @return Whether the current annotation was saved.
	 */
	private final boolean saveCurrentAnnotation() {
		if ((0 <= this.currentIndex) && (this.currentIndex < this.recordCount)) {
			if (!this.canNavigate()) {
				return false;
			}
			// For records without an annotation, the entered values become the defaults applied to
			// every other annotation-less record.
			if (this.hasNoAnnotation()) {
				saveCurrentAsDefaults();
			}
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Display=" + this.displayAnnotation);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Position=" + position);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Width=" + width);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Height=" + height);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Transparency=" + this.transparentBackground);
			if (signatureRecords[this.currentIndex].getPDFAnnotation() != null) {
				Logger.logTrace("Annotation item for document "
						+ this.currentIndex
						+ ": Formfield path="
						+ signatureRecords[this.currentIndex]
								.getPDFAnnotation()
								.getPdfSigPositionInFormField());
				Logger.logTrace("Annotation item for document "
						+ this.currentIndex
						+ ": Outline   path="
						+ signatureRecords[this.currentIndex]
								.getPDFAnnotation()
								.getPdfSigPositionInOutlineName());
			}
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Location=" + location);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Reason=" + reason);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Showdate=" + this.showDate);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Text size and position=" + this.textSizeAndPosition);
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Image with text=" + this.backgroundImageTextOverlay);
			Logger.logTrace("Annotation item for document "
					+ this.currentIndex
					+ ": Image="
					+ ((null == backgroundImage) ? "[standard]" : "[data]"));
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Add labels=" + this.annotLabels);
			// A failure to write the settings file is logged and does not stop the annotation from
			// being stored.
			try {
				saveSettingsFile();
			} catch (Exception e) {
				Logger.logError("Could not save settings to user directory: " + e);
			}

			PDFAnnotationDataItem orig = signatureRecords[this.currentIndex]
					.getPDFAnnotation();
			// Built from the existing annotation, so fields this dialog does not edit, such as the
			// form-field and outline paths, are carried over.
			PDFAnnotationDataItem newAnnotation = new PDFAnnotationDataItem(orig);

			newAnnotation.setPdfDisplayAnnotation(this.displayAnnotation);
			newAnnotation.setPdfTransparentBackground(transparentBackground);
			newAnnotation.setPdfSigLocation(location);
			newAnnotation.setPdfSigReason(reason);
			newAnnotation.setPdfSigShowDate(showDate);
			newAnnotation.setPdfSigPosition(position);
			newAnnotation.setPdfSigWidth(width);
			newAnnotation.setPdfSigHeight(height);
			newAnnotation.setPdfSigPadding(settings.getPdfAnnotationPadding());
			newAnnotation.setPdfShowSignerIcon(settings.isPdfAnnotationShowSignerIcon());
			newAnnotation.setPdfShowSignedImage(settings.isPdfAnnotationShowSignedImage());
			Logger
					.logTrace("Annotation item for document "
							+ this.currentIndex + ": Show signer icon="
							+ settings.isPdfAnnotationShowSignerIcon());
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Signer icon=" + settings.getPdfAnnotationSignerIcon());
			if ((settings.getPdfAnnotationSignerIcon() != null)
					&& (settings.getPdfAnnotationSignerIcon().length() > 0)) {
				try {
					byte[] signerIconData = FileUtil.readFile(settings
							.getPdfAnnotationSignerIcon());
					newAnnotation.setPdfSignatureSignerIcon(signerIconData);
					Logger.logTrace("Annotation item for document "
							+ this.currentIndex + ": Signer icon data="
							+ signerIconData);
				} catch (Exception ex) {
					Logger.logExceptionWithMessage(ex, "Cannot load signers icon '"
							+ settings.getPdfAnnotationSignerIcon() + "': "
							+ ex.getMessage());
				}
			}
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Show signed image=" + settings.isPdfAnnotationShowSignedImage());
			Logger.logTrace("Annotation item for document " + this.currentIndex
					+ ": Signed image=" + settings.getPdfAnnotationSignedImage());
			if ((settings.getPdfAnnotationSignedImage() != null)
					&& (settings.getPdfAnnotationSignedImage().length() > 0)) {
				try {
					byte[] signedImageData = FileUtil.readFile(settings
							.getPdfAnnotationSignedImage());
					newAnnotation.setPdfSignatureSignedImage(signedImageData);
					Logger.logTrace("Annotation item for document "
							+ this.currentIndex + ": Signed image data="
							+ signedImageData);
				} catch (Exception ex) {
					Logger.logExceptionWithMessage(ex, "Cannot load signed image '"
							+ settings.getPdfAnnotationSignedImage() + "': "
							+ ex.getMessage());
				}
			}
			newAnnotation.setPdfSigTextSizeAndPosition(this.textSizeAndPosition);
			newAnnotation
					.setPdfSigBackgroundImageTextOverlay(backgroundImageTextOverlay);
			newAnnotation.setPdfSigBackgroundImage(backgroundImage);
			newAnnotation.setPdfSigAnnotLabels(this.annotLabels);
			newAnnotation.setInvertPageRotation(settings.isRotatePdfAnnotationInversely());
			signatureRecords[this.currentIndex]
					.setPDFAnnotation(newAnnotation);
		}
		return true;
	}

	/**
	 * Invoked when the user initiates navigation to the next panel in the
	 * wizard.
	 */
	@Override
	protected void onNext() {
		if (this.saveCurrentAnnotation()) {
			if (this.confirmSignature(true)) {
				// Every record still lacking an annotation receives the current defaults by being
				// selected and saved in turn. The record shown before the loop is then reselected.
				for (int index = 0; index < this.recordCount; ++index) {
					if (null == signatureRecords[index].getPDFAnnotation()) {
						this.selectRecord(index);
						this.saveCurrentAnnotation();
					}
				}
				// currentIndex now points at the last record saved in the loop, so this call does
				// nothing. The dialog keeps showing that record.
				this.selectRecord(currentIndex);
				app.markFinished();
				super.onNext();
			}
		}
	}

	/**
	 * Reads the trimmed text of the specified field.
	 * 
	 * @param input
	 *            The GUI input field to read.
	 * @return The trimmed text, or null if it is empty.
	 */
	private final String readText(JTextField input) {
		String result = input.getText();
		result = result.trim();
		if (result.length() < 1) {
			result = null;
		}
		// Writes the trimmed value back so the field shows what was stored. An empty field is left
		// untouched.
		if (null != result) {
			input.setText(result);
		}
		return result;
	}

	/**
	 * Handles GUI item events for the position mode combo box.
	 */
	class SignatureTypeListener implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			// Only the SELECTED half of the deselect/select pair is handled, so each mode change
			// runs the handler once.
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				SignatureAnnotationDialog.this.onSignatureTypeChanged();
			}
		}
	}

	/**
	 * Handles all remaining GUI events of this panel.
	 */
	class ControlActionListener implements ActionListener {
		public void actionPerformed(ActionEvent actionEvent) {
			Object source = actionEvent.getSource();
			if (source == SignatureAnnotationDialog.this.chooseImageButton) {
				SignatureAnnotationDialog.this.chooseImageFile();
			} else if (source == SignatureAnnotationDialog.this.displayCheckBox) {
				SignatureAnnotationDialog.this.updateEnableState();
			} else if (source == SignatureAnnotationDialog.this.imageOverlayCheckBox) {
				SignatureAnnotationDialog.this.onImageToggled();
			} else if (source == SignatureAnnotationDialog.this.removeImageButton) {
				SignatureAnnotationDialog.this.clearImage();

            } else if (source == SignatureAnnotationDialog.this.firstButton)
            {
                goToRecord(SignatureAnnotationDialog.this.firstSignableIndex);
            } else if (source == SignatureAnnotationDialog.this.previousButton)
            {
                goToRecord(SignatureAnnotationDialog.this.findNextSignable(false));
            } else if (source == SignatureAnnotationDialog.this.nextButton2)
            {
                goToRecord(SignatureAnnotationDialog.this.findNextSignable(true));
            } else if (source == SignatureAnnotationDialog.this.lastButton)
            {
                goToRecord(SignatureAnnotationDialog.this.lastSignableIndex);

            } else if (source == SignatureAnnotationDialog.this.pageNumberField)
            {
            	try
            	{
            		// The field shows 1-based numbers. Non-numeric input resets the field to the
            		// current record, and out-of-range numbers are ignored by goToRecord.
            		int destination = (new Integer(SignatureAnnotationDialog.this.pageNumberField.getText())).intValue()-1;
                    goToRecord(destination);
            	}
            	catch(Exception ex)
            	{
            		pageNumberField.setText("" + (1+currentIndex));
            	}
            }
		}
	}
}
