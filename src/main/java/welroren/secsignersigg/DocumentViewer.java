package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Document viewer.
 * Shows PDF, XML, HTML, RTF, ZIP, TIFF and plain text documents;
 * other content is shown as binary information.
 * <br/><br/>
 * The window layout contains a <em>north</em> panel with the tool bar,
 * whose contents changes dynamically according to the current document,
 * a center panel where the document is shown
 * and a <em>south</em> panel,
 * which displays warnings and the results of the PDF/A compliance check.
 * <br/><br/>
 * The purpose of the control panel is:
 * <ul>
 * <li>To choose between several documents and between several pages in the
 * current document.</li>
 * <li>To choose the graphical size of the document from zoom and zoom out
 * options.</li>
 * <li>To choose the text size of html and text document from list of
 * predefined font sizes.</li>
 * <li>To choose the rendering mode of html or xml content.</li>
 * </ul>
 */
class DocumentViewer extends JPanel implements Marker {

  /** All resolved document sources in order to be shown. */
  private ArchiveEntryBase[] pages;
  
  /** All resolved documents in order to be shown. */
  private SignatureInfo[] documents;

  /** Index of the document currently shown. */
  private int currentIndex;

  /** Index of the document, that was recently shown. */
  private int lastIndex;

  /** Number of documents to be shown. */
  private int pageCount;

  /** 
   * Zero-based number of the document page currently shown.
   * This is valid for the document at index {@link #currentIndex}
   */
  private int pageNumber;

  /** Number of pages of the document currently shown, if any. */
  private int documentPages;

  /** Current scale mode. */
  private ScaleMode zoom;

  /** When set, the zoom from the settings is not applied on showing a document. */
  private boolean loading = false;

  /** True while applyZoom shows the current page again in continuous mode. */
  private boolean rezooming = false;

  /**
   * Current font size of html or xml documents displyed in plain text modes.
   */
  private int fontSize;

  /**
   * Type of the document shown before the current one,
   * or -1 after an error.
   */
  private int previousType;

  /**
   * Type of the document currently displayed:
   * 0 none, 1 binary, 2 PDF, 3 XML, 4 HTML, 5 RTF, 6 ZIP,
   * 7 TIFF image, 8 plain text.
   */
  private int viewType;

  /** The mime type of the content currently displayed, or null. */
  private String mimeType;

  /** Index of the document whose warnings were shown last, or -1. */
  private int shownIndex;

  /** Zooming steps. */
  private final float zoomStep = 1.1f;

  /** Percentages used for default zooming. */
  private final int[] zoomPercents = { -1, -2, 600, 400, 300, 250, 200, 
         150, 100, 50, 25, 10};

  /** Font sizes used for text rendering. */
  private final int[] fontSizes = { 8, 9, 10, 11, 12, 14, 16, 20, 22, 26 };

  /** Component factory used for control panel creation. */
  private ComponentFactory config;

  /**
   * Settings object for reading user defined preferences.
   */
  private SecSignerSettings settings;

  /** Callback used to communicate with enclosing dialog panels. */
  private ViewListener callback;

  /** The font for the control labels. */
  private Font textFont;

  /** Font for text rendering. */
  private Font monoFont;

  /** Color for error and warning messages. */
  private Color errorColor;

  /** Color used for passed PDF/A compliance checks. */
  private Color okColor;

  /** The background color of the document panels. */
  private Color backgroundColor;

  /** True, when PDF/A compliance checking is active. */
  private boolean complianceCheck;

  /** True, when checking against PDF/A part 2 instead of part 1. */
  private boolean pdfA2;

  /** True, when checking against conformance level b instead of a. */
  private boolean pdfAB;
  
  /** True, when documents are shown in continuous mode. */
  private boolean continuous;
  
  /** True, when two pages are shown next to each other. */
  private boolean twoPageSpread;
  
  /** Selects the alternative text shown for binary content. */
  private boolean compactMode;

  /** True, when warnings about the document content are shown. */
  private boolean encrypted;

  /**
   * True, when the tool bar is shown for loaded documents.
   * Default is true.
   */
  private boolean showAll;

  /** True, when a component resize event resizes the scroll pane. */
  private boolean resizeRefresh;

  /** Layout string for the tolbar panel. */
  private String northLayout = "North";

  /** Layout string for the message panel. */
  private String southLayout = "South";

  /**
   * Additional padding to be subtracted from the content scroll panes
   * viewable size, when fitting a document to view size.
   */
  private int borderPadding = 24;

  /* --------------------- Swing components ----------------------------- */

  /**
   * The tool bar with navigation, zoom and mode controls.
   * The layout is done by instances of {@link GridBagLayout}.
   */
  private JPanel toolbarPanel;

  /** A panel for the content. */
  private JComponent contentView;

  /** A scroller for the content. */
  private JScrollPane contentScrollPane;

  /** A panel for the bottom text. */
  private JPanel messagePanel;

  /** The panel which holds mode check boxes. */
  private JPanel modePanel;

  /**
   * The panel which holds the zoom selection and/or the font controls.
   */
  private JPanel firstRowPanel;

  /** The panel with font controls. */
  private JPanel fontSizePanel;

  /** The panel with zoom controls. */
  private JPanel zoomPanel;

  /** The panel with the title. */
  private JPanel titlePanel;

  /** The panel which holds the mode buttons and the page navigation. */
  private JPanel bottomRowPanel;

  /** The document navigation panel. */
  private JPanel navLeftPanel;

  /** The page navigation panel. */
  private JPanel navRightPanel;

  /** Label holding a message for a message panel. */
  private TextLabel messageLabel;

  /** List of PDF/A cimpliance complaints. */
  protected JList complaintList;

  protected JScrollPane complaintScrollPane;
  
  /** The jump to first document button. */
  private IconButton beginButton = new IconButton();

  /** The jump to previous page button. */
  private IconButton prevPageButton = new IconButton();

  /** The jump to next document page button. */
  private IconButton nextPageButton = new IconButton();

  /** The jump to last page button. */
  private IconButton lastPageButton = new IconButton();

  /** The document pages selection list. */
  private JComboBox pageSelector;

  /** The previous document button. */
  private IconButton leftButton = new IconButton();

  /** The next document button. */
  private IconButton rightButton = new IconButton();

  /** The jump to last document button on the control panel. */
  private IconButton endButton = new IconButton();

  /** The jump to first page button. */
  private IconButton firstPageButton = new IconButton();

  /** Label holding the document title. */
  private JLabel titleLabel = new JLabel();

  /** Font size label. */
  private JLabel fontSizeLabel = new JLabel();

  /** Font size combo box. */
  private JComboBox fontSizeCombo = new JComboBox();

  /** The zoom combo box. */
  private JComboBox zoomCombo = new JComboBox();

  /** Zoom out button. */
  private IconButton zoomOutButton = new IconButton();

  /** Zoom in button. */
  private IconButton zoomInButton = new IconButton();

  /** The zoom label, reading percent. */
  private JLabel zoomLabel = new JLabel();

  /** Label of the document number field. */
  private JLabel pageLabel = new JLabel();

  /** The document number field. */
  private JTextField topPageField = new JTextField();

  /** Label after the document number field. */
  private JLabel topOfLabel = new JLabel();

  /** Label reading the number of documents. */
  private JLabel topPageCountLabel = new JLabel();

  /** Page number on bottom line. */
  private JLabel bottomPageLabel = new JLabel();

  /** Input field for page number. */
  private JTextField bottomPageField = new JTextField();

  /** Of after page field on bottom line. */
  private JLabel bottomOfLabel = new JLabel();

  /** The after of page field, reading number of pages. */
  private JLabel bottomPageCountLabel = new JLabel();

  /** Mode-button label. */
  private JLabel modeLabel = new JLabel();

  /** Mode-buttons group. */
  private ButtonGroup modeGroup;
  
  /** Mode button: Show plain text. */
  private JRadioButton plainRadio = new JRadioButton();

  /** Mode button: Show formatted text. */
  private JRadioButton styledRadio = new JRadioButton();

  /** Mode button: Show text with html tags. */
  private JRadioButton htmlRadio = new JRadioButton();


  /* ---------------------- Internal components ------------------------ */

  /** Handles resizes of the content scroll pane. */
  private ResizeScrollListener resizeScrollListener;

  /** Listens to all buttons and combo box events. */
  private ControlListener controlListener;

  /** Listens to all text input field events for page number input. */
  private KeyHandler keyHandler;

  /** Listens to drag events in the viewer window. */
  private DragHandler dragHandler;


  /* ------------------------------------------------------------------------ */


  /**
   * Creates the viewer panel.
   *
   * @param  config  access to fonts and localized resources.
   * @param  compactMode  selects the alternative text shown for binary content.
   */
  public DocumentViewer(ComponentFactory config, boolean compactMode) {
  
    this.config = config;
    if (null == this.config)
      this.config = new ThemeComponentFactory(null, null);

    this.settings = new SecSignerSettings(new PropertiesStore());

    this.compactMode = compactMode;
    this.showAll = true;
    this.encrypted = false;
    this.complianceCheck = false;
    this.pdfA2 = false;
    this.pdfAB = false;
    this.continuous = false;
    this.twoPageSpread = false;
    this.resizeRefresh = true;

    this.currentIndex = -1;
    this.shownIndex = -1;
    this.viewType = 0;
    this.fontSize = 12;
    this.monoFont = new Font("Monospaced", Font.PLAIN, fontSize);

    this.errorColor = Color.red;
    this.okColor = new Color(0, 180,0);
    this.backgroundColor = Color.white;

    this.buildLayout();
    
    Thread me = Thread.currentThread();
    if (null == me.getContextClassLoader())
      me.setContextClassLoader(ClassLoader.getSystemClassLoader());
  }


  /**
   * Creates the toolbar and the content panel.
   */
  private final void buildLayout() {
  
    GridBagLayout gridbag = new GridBagLayout();    
    GridBagConstraints c = new GridBagConstraints();

    this.toolbarPanel = new JPanel();
    this.contentScrollPane = new JScrollPane();
    this.messagePanel = new JPanel();
    toolbarPanel.setLayout(gridbag);
    messagePanel.setLayout(new BorderLayout());

    JarArchive config = this.config.getResources();
    this.textFont = this.config.labelPlainFont(getFont());
    this.setFont(textFont);

    this.navLeftPanel = new JPanel();
    navLeftPanel.setLayout(gridbag);
    beginButton.setImageSource(config);
    beginButton.setImage("gfx/scroll_to_begin.gif");
    beginButton.setDisabledImage("gfx/scroll_to_begin_disabled.gif");
    beginButton.setMargin(new Insets(0,0,0,0));
    c.gridwidth = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(beginButton, c);
    navLeftPanel.add(beginButton);
    leftButton.setImageSource(config);
    leftButton.setImage("gfx/scroll_left.gif");
    leftButton.setDisabledImage("gfx/scroll_left_disabled.gif");
    gridbag.setConstraints(leftButton, c);
    navLeftPanel.add(leftButton);
 
    pageLabel.setText(BilingualStrings.getMessage(10400003) + ":  ");
    gridbag.setConstraints(pageLabel, c);
    navLeftPanel.add(pageLabel);
    Dimension d = new Dimension(50, 20);
    gridbag.setConstraints(topPageField, c);
    topPageField.setMinimumSize(d);
    topPageField.setPreferredSize(d);
    navLeftPanel.add(topPageField);
    topOfLabel.setText("  " + BilingualStrings.getMessage(10400004) + "  ");
    gridbag.setConstraints(topOfLabel, c);
    navLeftPanel.add(topOfLabel);
    gridbag.setConstraints(topPageCountLabel, c);
    navLeftPanel.add(topPageCountLabel);
    rightButton.setImageSource(config);
    rightButton.setImage("gfx/scroll_right.gif");
    rightButton.setDisabledImage("gfx/scroll_right_disabled.gif");
    gridbag.setConstraints(rightButton, c);
    navLeftPanel.add(rightButton);
    endButton.setImageSource(config);
    endButton.setImage("gfx/scroll_to_end.gif");
    endButton.setDisabledImage("gfx/scroll_to_end_disabled.gif");
    endButton.setMargin(new Insets(0,0,0,0));
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.LINE_END;
    gridbag.setConstraints(endButton, c);
    navLeftPanel.add(endButton);

    this.titlePanel = new JPanel();
    titlePanel.setLayout(gridbag);
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(titleLabel, c);
    titlePanel.add(titleLabel);
 
    this.firstRowPanel = new JPanel();
    firstRowPanel.setLayout(gridbag);

    this.zoomPanel = new JPanel();
    zoomPanel.setLayout(gridbag);
 
    this.fontSizePanel = new JPanel();
    fontSizePanel.setLayout(gridbag);
    fontSizeLabel.setText(BilingualStrings.getMessage(10280023) + "  ");
    fontSizeLabel.setLabelFor(fontSizeCombo);
    c.gridwidth = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(fontSizeLabel, c);
    fontSizePanel.add(fontSizeLabel);

    for (int i=0; i < fontSizes.length; i++)
      fontSizeCombo.addItem(String.valueOf(fontSizes[i]));
    fontSizeCombo.setSelectedItem(String.valueOf(monoFont.getSize()));
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(fontSizeCombo, c);
    fontSizePanel.add(fontSizeCombo);  

    zoomCombo.addItem("Zoom");
    for (int i=0; i < zoomPercents.length; i++) {
      if (zoomPercents[i] == -1)
        zoomCombo.addItem(BilingualStrings.getMessage(10040011) + "  ");
      else if (zoomPercents[i] == -2)
        zoomCombo.addItem(BilingualStrings.getMessage(10400008));
      else
        zoomCombo.addItem(String.valueOf(zoomPercents[i]) + "%");
    }
    zoomCombo.setEditable(false);
    c.gridwidth = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(zoomCombo, c);
    zoomPanel.add(zoomCombo);  

    this.config.applyButtonSized(zoomOutButton, "-", 20);
    gridbag.setConstraints(zoomOutButton, c);
    zoomPanel.add(zoomOutButton);
    zoomLabel.setLabelFor(zoomCombo);
    gridbag.setConstraints(zoomLabel, c);
    zoomPanel.add(zoomLabel);
    this.config.applyButtonSized(zoomInButton, "+", 20);
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(zoomInButton, c);
    zoomPanel.add(zoomInButton);  

    c.gridwidth = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(zoomPanel, c);
    firstRowPanel.add(zoomPanel);  


    this.navRightPanel = new JPanel();
    navRightPanel.setLayout(gridbag);
    firstPageButton.setImageSource(config);
    firstPageButton.setText("|<");
    firstPageButton.setImage("gfx/scroll_to_begin.gif");
    firstPageButton.setDisabledImage("gfx/scroll_to_begin_disabled.gif");
    firstPageButton.setMargin(new Insets(0,0,0,0));
    c.gridwidth = 1;
    c.weightx = 0.0;
    c.anchor = GridBagConstraints.LINE_START;
    gridbag.setConstraints(firstPageButton, c);
    navRightPanel.add(firstPageButton);
    prevPageButton.setImageSource(config);
    prevPageButton.setText("<");
    prevPageButton.setImage("gfx/scroll_left.gif");
    prevPageButton.setDisabledImage("gfx/scroll_left_disabled.gif");
    gridbag.setConstraints(prevPageButton, c);
    navRightPanel.add(prevPageButton);
 
    bottomPageLabel.setText(BilingualStrings.getMessage(10400008) + ":  ");
    gridbag.setConstraints(bottomPageLabel, c);
    navRightPanel.add(bottomPageLabel);
    d = new Dimension(50, 20);
    gridbag.setConstraints(bottomPageField, c);
    bottomPageField.setMinimumSize(d);
    bottomPageField.setPreferredSize(d);
    navRightPanel.add(bottomPageField);
 
    bottomOfLabel.setText("  " + BilingualStrings.getMessage(10400004) + "  ");
    gridbag.setConstraints(bottomOfLabel, c);
    navRightPanel.add(bottomOfLabel);
    gridbag.setConstraints(bottomPageCountLabel, c);
    navRightPanel.add(bottomPageCountLabel);
    nextPageButton.setImageSource(config);
    nextPageButton.setText(">");
    nextPageButton.setImage("gfx/scroll_right.gif");
    nextPageButton.setDisabledImage("gfx/scroll_right_disabled.gif");
    gridbag.setConstraints(nextPageButton, c);
    navRightPanel.add(nextPageButton);

    lastPageButton.setImageSource(config);
    lastPageButton.setText(">|");
    lastPageButton.setImage("gfx/scroll_to_end.gif");
    lastPageButton.setDisabledImage("gfx/scroll_to_end_disabled.gif");
    lastPageButton.setMargin(new Insets(0,0,0,10));
    c.anchor = GridBagConstraints.LINE_END;
    gridbag.setConstraints(lastPageButton, c);
    navRightPanel.add(lastPageButton);

    pageSelector = new JComboBox();
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(pageSelector, c);
    navRightPanel.add(pageSelector);
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(fontSizePanel, c);
    firstRowPanel.add(fontSizePanel);  

    this.bottomRowPanel = new JPanel();
    bottomRowPanel.setLayout(gridbag);

    this.modePanel = new JPanel();
    modePanel.setLayout(gridbag);
    gridbag.setConstraints(modeLabel, c);
    modeLabel.setText(BilingualStrings.getMessage(10400009));
    c.gridwidth = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(modeLabel, c);
    modePanel.add(modeLabel);
    plainRadio.setText(BilingualStrings.getMessage(10040003));
    plainRadio.setToolTipText(BilingualStrings.getMessage(10040021));
    gridbag.setConstraints(plainRadio, c);
    modePanel.add(plainRadio);
    styledRadio.setSelected(true);
    gridbag.setConstraints(styledRadio, c);
    modePanel.add(styledRadio);
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(htmlRadio, c);
    modePanel.add(htmlRadio);
    modeGroup = new ButtonGroup();
    modeGroup.add(plainRadio);
    modeGroup.add(styledRadio);
    modeGroup.add(htmlRadio);

    c.gridwidth = 1;
    c.weightx = 0.0;
    gridbag.setConstraints(modePanel, c);
    bottomRowPanel.add(modePanel);  

    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    gridbag.setConstraints(navRightPanel, c);
    bottomRowPanel.add(navRightPanel);  


    beginButton.setMnemonic('1');
    leftButton.setMnemonic('2');
    rightButton.setMnemonic('3');
    endButton.setMnemonic('4');
    firstPageButton.setMnemonic('f');
    prevPageButton.setMnemonic('p');
    nextPageButton.setMnemonic('n');
    lastPageButton.setMnemonic('l');
    plainRadio.setMnemonic('T');

    c.gridwidth = 1;
    c.weightx = 0.0;
    c.anchor = GridBagConstraints.LINE_START;
    gridbag.setConstraints(navLeftPanel, c);
    toolbarPanel.add(navLeftPanel);
    
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.LINE_END;
    gridbag.setConstraints(titlePanel, c);
    toolbarPanel.add(titlePanel);


    c.gridwidth = 1;
    c.weightx = 0.0;
    c.anchor = GridBagConstraints.LINE_START;
    gridbag.setConstraints(firstRowPanel, c);
    toolbarPanel.add(firstRowPanel);


    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.LINE_END;
    gridbag.setConstraints(bottomRowPanel, c);
    toolbarPanel.add(bottomRowPanel);

 
    messageLabel = new TextLabel();
    this.messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
    messageLabel.setForeground(errorColor);
    messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);

    complaintList = new JList(new DefaultListModel());
    complaintList.setCellRenderer(new ErrorCellRenderer());
    complaintScrollPane = new JScrollPane();
    complaintScrollPane.setViewportView(complaintList);
    complaintScrollPane.setVisible(false);

    messagePanel.add(messageLabel, "North");
    messagePanel.add(complaintScrollPane, "Center");
    messagePanel.setVisible(false);
 
    contentScrollPane.setOpaque(true);

    this.setLayout(new BorderLayout());
    this.add(toolbarPanel, northLayout);
    this.add(Box.createRigidArea(new Dimension(0,10)));
    this.add(contentScrollPane, "Center");
    this.add(messagePanel, southLayout);
    this.validate();
    
    controlListener = new ControlListener();
    plainRadio.addItemListener(controlListener);
    styledRadio.addItemListener(controlListener);
    htmlRadio.addItemListener(controlListener);
    zoomCombo.addItemListener(controlListener);
    fontSizeCombo.addItemListener(controlListener);
    beginButton.addActionListener(controlListener);
    leftButton.addActionListener(controlListener);
    rightButton.addActionListener(controlListener);
    endButton.addActionListener(controlListener);
    firstPageButton.addActionListener(controlListener);
    prevPageButton.addActionListener(controlListener);
    nextPageButton.addActionListener(controlListener);
    lastPageButton.addActionListener(controlListener);
    zoomOutButton.addActionListener(controlListener);
    zoomInButton.addActionListener(controlListener);

    keyHandler = new KeyHandler();
    topPageField.addKeyListener(keyHandler);
    bottomPageField.addKeyListener(keyHandler);

    resizeScrollListener = new ResizeScrollListener();
    contentScrollPane.addComponentListener(resizeScrollListener);
    contentScrollPane.addKeyListener(keyHandler);
    contentScrollPane.getVerticalScrollBar().addAdjustmentListener
        (resizeScrollListener);

    dragHandler = new DragHandler();

    previousType = 0;
    viewType = 0;
    setZoomValue(1.0f);

    updateToolbar();
  }
 

  /**
   * Sets foreground colors of the control components.
   *
   * @param  c  the desired foreground color
   */
  public void setForeground(Color c) {
    super.setForeground(c);
    if (null == toolbarPanel)
      return;
    plainRadio.setForeground(c);
    styledRadio.setForeground(c);
    htmlRadio.setForeground(c);
    zoomLabel.setForeground(c);
    zoomCombo.setForeground(c);
    fontSizeCombo.setForeground(c);
    titleLabel.setForeground(c);
    modeLabel.setForeground(c);
    pageLabel.setForeground(c);
    topPageField.setForeground(c);
    topOfLabel.setForeground(c);
    topPageCountLabel.setForeground(c);
    bottomPageLabel.setForeground(c);
    bottomPageField.setForeground(c);
    bottomOfLabel.setForeground(c);
    bottomPageCountLabel.setForeground(c);
  }


  /**
   * Sets background colors of the panels and control components.
   *
   * @param  c  the desired background color
   */
  public void setBackground(Color c) {
    super.setBackground(c);
    if (null == toolbarPanel)
      return;
    titlePanel.setBackground(c);
    firstRowPanel.setBackground(c);
    zoomPanel.setBackground(c);
    fontSizePanel.setBackground(c);
    bottomRowPanel.setBackground(c);
    navLeftPanel.setBackground(c);
    modePanel.setBackground(c);
    navRightPanel.setBackground(c);
    toolbarPanel.setBackground(c);
    messagePanel.setBackground(c);
    plainRadio.setBackground(c);
    styledRadio.setBackground(c);
    htmlRadio.setBackground(c);
    zoomCombo.setBackground(c);
    fontSizeCombo.setBackground(c);
    titleLabel.setBackground(c);
    modeLabel.setBackground(c);
  }


  /**
   * Sets a special color, which is used e.g. as background in the xml and html
   * content panels.
   */
  public void setAccentColor(Color c) {
    this.backgroundColor = c;
    if (null != contentView)
      contentView.setBackground(backgroundColor);
  }


  /**
   * Sets fonts of all panel components.
   * The colors of fonts can be set via {@link #setForeground(Color)}.
   */
  public void setFont(Font font) {
    super.setFont(font);
    if (null == toolbarPanel)
      return;
    if (null != font) {
      textFont = font;
      zoomCombo.setFont(textFont);
      fontSizeCombo.setFont(textFont);
      titleLabel.setFont(textFont);
      modeLabel.setFont(textFont);
      titleLabel.setFont(textFont);
      htmlRadio.setFont(textFont);
      styledRadio.setFont(textFont);
      plainRadio.setFont(textFont);
      bottomPageLabel.setFont(textFont);
      bottomPageField.setFont(textFont);
      bottomOfLabel.setFont(textFont);
      bottomPageCountLabel.setFont(textFont);
      pageLabel.setFont(textFont);
      topPageField.setFont(textFont);
      topOfLabel.setFont(textFont);
      topPageCountLabel.setFont(textFont);
    }
  }

  
  /**
   * Applies the given settings.
   * This copies the settings to the viewer instance. In particular, it aligns
   * the font size and the page display mode.
   *
   * @param  s  the settings to apply to the viewer
   */
  public void applySettings(SecSignerSettings s) {

    if (null != s) {
      settings = s;
      int oldFontSize = fontSize;
      fontSize = settings.getSecSignerDefaultFontSize(fontSize);
      if (oldFontSize != fontSize)
        setFontSize(fontSize);
      continuous = false;
      twoPageSpread = false;
      boolean cq =  s.isShowPagesContinuously();
      continuous = cq;
      if (!cq)
        twoPageSpread = s.isShowTwoPages();
    }
  }


  /**
   * Sets the object which receives callback messages.
   */
  public void setCallback(ViewListener l) {
    this.callback = l;
  }
  
    
  /**
   * Sets the options of the PDF/A compliance check.
   */
  public void setOptions(boolean complianceCheck, boolean part2, boolean level) {
    this.complianceCheck = complianceCheck;
    if (this.complianceCheck)
      setHeight(100);
    this.pdfA2 = part2;
    this.pdfAB = level;
  }
 
  
  /**
   * Sets the height of the complaints panel.
   */
  private final void setHeight(int h) {
    Dimension d = new Dimension(getWidth(), h);
    messagePanel.setSize(d);
    messagePanel.setPreferredSize(d);
    messagePanel.setMinimumSize(d);
    messagePanel.setMaximumSize(d);
    validate();
  }
 

  /**
   * Switches the display of warnings about the document content on and off.
   */
  public void setEncrypted(boolean flag) {
    encrypted = flag;
    updateComplaints();
  }


  /**
   * Sets if the control panel is shown for loaded documents.
   */
  public void setShowAll(boolean flag) {
    showAll = flag;
    updateToolbar();
  }

  
  /**
   * Sets the source to be displayed in the viewer.
   *
   * @param  source  the single source to show
   */
  public void setSource(ArchiveEntryBase source) {
    setSources(new ArchiveEntryBase[] { source } );
  }

  
  /**
   * Sets all sources to be displayed in the viewer and shows the first one.
   *
   * @param  sources  all document sources to show
   */
  public void setSources(ArchiveEntryBase[] sources) {
    setSources(sources, true);
  }

  
  /**
   * Sets all sources to be displayed in the viewer.
   *
   * @param  sources  all document sources to show
   * @param  showFirst  if true, the first document is shown,
   *                  otherwise the viewer keeps its current view.
   */
  public void setSources(ArchiveEntryBase[] sources, boolean showFirst) {
    this.pages = sources;
    this.documents = null;
    if (null == toolbarPanel)
      buildLayout();
    this.pageCount = sources.length;
    currentIndex = -1;
    if (showFirst)
      showPage(0);
  }


  /**
   * Gets the mime type of the last displayed document.
   *
   * @return  the type.
   */
  public String getMimeType() {
    return mimeType;
  }


  /**
   * Gets the index of the source currently displayed.
   */
  public int getIndex() {
    return currentIndex;
  }
  


  /**
   * Shows the current document in the swing dispatcher thread.
   */
  private final void scheduleShow() {

    if (SwingUtilities.isEventDispatchThread())
      showDocument();
    else
      SwingUtilities.invokeLater(new Runnable() { 
          public void run() { DocumentViewer.this.showDocument(); } });
  }
  


  /**
   * Shows the document at the current index in a view matching its type.
   */
  private final void showDocument() {

    boolean fromSources = (null != pages);
    long start = System.currentTimeMillis();

    previousType = viewType;
    if (!fromSources && (null == documents))
      viewType = 0;
    else
      viewType = (fromSources ? detectViewType(pages[currentIndex])
          : documents[currentIndex].getEnd());
    mimeType = mimeTypeFor(viewType);
    // Only the subtype is used as settings key, e.g. "application/pdf" yields "pdf"; a type
    // without a slash is used whole.
    int slash = mimeType.indexOf("/");
    String postfix = (slash < 0 ? mimeType : mimeType.substring(slash + 1));

    documentPages = 1;

    // takes the scale factor for this document type from the settings
    if (!this.loading)
      setZoomValue(settings.getImageScaleFactor(postfix));
    // Every new document starts on its first page; pageNumber refers to the document at
    // currentIndex only.
    setPageNumber(0);

    // Case 3 is handled by showTiff and case 6 by showPlainText; the numbering of the type field
    // is what matters here, not the method names.
    switch(viewType) {
      case 1: showBinaryInfo(); break;
      // PDF, RTF, ZIP and image failures fall back to the binary info display; XML and HTML
      // failures fall back to plain text, because their bytes are known to be text.
      case 2: try { showPdf(); } catch (Exception x) {
          handleError(x, false); } break;
      case 3: try { showTiff(); } catch (Exception x) {
          handleError(x, true); } break;
      case 4: try { showHtml(); } catch (Exception x) {
          handleError(x, true); } break;
      case 5: try { showRtf(); } catch (Exception x) {
          handleError(x, false); } break;
      case 6: try { showPlainText(); } catch (Exception x) {
          handleError(x, false); } break;
      case 7: try { showImage(); } catch (Exception x) {
          handleError(x, false); } break;
      case 8: showText(); break;
      default: showEmpty(); break;
    }
    long stop = System.currentTimeMillis();
    Logger.logInfo("Document of type '" + mimeTypeFor(viewType) + "' ("
        + viewType + ") shown in secviewer in " + (stop-start) + "ms.");

    // The view may have been replaced by releaseView, so it is reattached after every show and
    // scrolled back to the top left corner.
    contentScrollPane.setViewportView(contentView);
    contentScrollPane.getViewport().setViewPosition(new Point(0,0));

    updateToolbar();
    updatePageSelector();
    // lastIndex lets the XML view decide between a full reload and an in-place update when only
    // the mode changed.
    lastIndex = currentIndex;
  }


  /**
   * Handles an error occured while showing the current document
   * and falls back to a basic display.
   *
   * @param  x  the error thrown while showing the document.
   * @param  isText   true, to fall back to the text display,
   *                  or false, to fall back to the binary information display.
   */
  private final void handleError(Throwable x, boolean isText) {

    Logger.logExceptionWithMessage(x, "error showing document"
        + currentTitle() + " of type " + viewType);
    String msg = BilingualStrings.getMessage(90000018) + " " + x.getMessage();
    // Setting previousType to -1 guarantees that releaseView drops the half-built view of the
    // failed type before the fallback view is created.
    previousType = -1;
    if (isText) {
      // viewType is overwritten so that the toolbar and later key handling match the fallback
      // view, not the type that failed.
      viewType = 8;
      showText();
    }
    else {
      viewType = 1;
      showBinaryInfo();
    }
    Logger.logWarning("Switching the viewer to "
        + (isText ? "text" : "binary") + " mode, because a more sophisticated"
        + " mode failed: " + msg);
  }


  /**
   * Detects the view type of a source from its content.
   * If no special format is found, we fall back to the text/binary
   * distinction.
   */
  private final int detectViewType(ArchiveEntryBase src) {

    byte[] b = null;
    String encoding = null;
    if (null != src) {
      b = src.getData();
      encoding = src.getName();
    }
    // A null source or a source without data is shown as empty, type 0.
    if (null == b)
      return 0;

    // Order matters: XML is tested before HTML, so an XHTML document is shown as XML; binary
    // formats are tested before the text check.
    if (StringUtil.isPdf(b))
      return 2;
    if (StringUtil.isXml(b, encoding))
      return 3;
    if (StringUtil.isHtml(b, encoding))
      return 4;
    if (StringUtil.isRtf(b, encoding))
      return 5;
    if (StringUtil.isZip(b))
      return 6;
    if (ImageScaler.containsMatch(b))
      return 7;

    // Only the first 3000000 bytes are examined by the text test, so a large file with a binary
    // tail can still be shown as text.
    if (b.length < 3000000) {
      if (StringUtil.isText(b, encoding))
        return 8;
    }
    else {
      byte[] c = ByteArrays.truncate(b, 3000000);
      if (StringUtil.isText(c, encoding))
        return 8;
    }
    // Anything not recognized, including empty data that fails the text test, is shown as binary
    // information.
    return 1;
  }


  /**
   * Gets the mime type for a view type.
   */
  private final String mimeTypeFor(int type) {
  
    // Types 0 and 1 and unknown values map to application/octet-stream.
    if (type == 3)
      return "text/xml";
    if (type == 4)
      return "text/html";
    if (type == 8)
      return "text/plain";
    if (type == 5)
      return "text/rtf";
    if (type == 2)
      return "application/pdf";
    if (type == 6)
      return "application/zip";
    if (type == 7)
      return "image/tiff";

    return "application/octet-stream"; 
  }


  /**
   * Gets the title of the currently displayed document.
   */
  private final String currentTitle() {

    // Assumes currentIndex is valid for the array in use; with -1 this throws.
    if (null != pages)
      return pages[currentIndex].getLabel();
    if (null != documents)
      return documents[currentIndex].getName();

    // Null when no sources or documents are set; callers skip the title update then.
    return null;
  }


  /**
   * Updates all panels,
   * which enable or disable representation modes and page navigation.
   */
  private final void updateToolbar() {
    DocumentViewer view = this;

    boolean top = ((null != pages) || (null != documents)) && showAll; 
    if (top) {
      // When the toolbar just became visible, the enclosing panel is revalidated later on the
      // event thread, because the layout is not settled yet.
      if (this.toolbarPanel.isVisible())
        toolbarPanel.validate();
      else {
        this.toolbarPanel.setVisible(true);
        SwingUtilities.invokeLater(new Thread() { 
          public void run() {
            view.validate();
          } 
        } );
      }
    }
    else
      this.toolbarPanel.setVisible(false);

    String s = currentTitle();
    if (null != s) {
      if (null != contentView)
        this.contentView.setToolTipText(s);
      // Titles longer than 50 characters are cut to 48 plus "..", e.g. a 60 character name shows
      // its first 48; the tooltip keeps the full title.
      boolean tooLong = (s.length() > 50);
      this.titleLabel.setText(tooLong ? s.substring(0, 50-2) + ".." : s);
      this.titleLabel.setToolTipText(s);
    }

    // Document navigation only appears when more than one source is set.
    this.navLeftPanel.setVisible(pageCount > 1);

    if (viewType == 0) {
      this.bottomRowPanel.setVisible(false);
      this.firstRowPanel.setVisible(false);
    }
    else {
      this.bottomRowPanel.setVisible(true);
      // Mode buttons exist only for HTML (4) and XML (3).
      this.modePanel.setVisible(viewType == 4 || viewType == 3);
      boolean mayHoldSeveral = (documentPages > 1);
      navRightPanel.setVisible(mayHoldSeveral);
      this.firstRowPanel.setVisible((viewType == 2) 
          || (viewType == 7) || (viewType == 8));
      // Text view (8) uses the font size control instead of zoom; PDF and images use zoom.
      this.zoomPanel.setVisible((viewType != 8));
      this.fontSizePanel.setVisible((viewType == 8));
      // In HTML or XML modes that render monospaced text, the font size control replaces the zoom
      // control.
      if (viewType == 4 || viewType == 3) {
        if (plainRadio.isSelected()) {
          this.firstRowPanel.setVisible(true);
          this.fontSizePanel.setVisible(true);
          this.zoomPanel.setVisible(false);
        }
        // Styled XML is still rendered as text, so it also gets the font size control; styled HTML
        // does not.
        if (viewType == 3 && styledRadio.isSelected()) {
          this.firstRowPanel.setVisible(true);
          this.fontSizePanel.setVisible(true);
          this.zoomPanel.setVisible(false);
        }
      }
    }
    updateControls();
    SwingUtilities.invokeLater(new Thread() { 
          public void run() { view.validate(); } });
  }


  /**
   * Updates the enabled state and the texts of the navigation controls.
   */
  private final void updateControls() {

    // With currentIndex -1 all document buttons stay enabled; they clamp via showPage.
    beginButton.setEnabled(currentIndex != 0);
    leftButton.setEnabled(currentIndex > 0);
    rightButton.setEnabled(currentIndex < pageCount-1);
    endButton.setEnabled(currentIndex != pageCount-1);

    firstPageButton.setEnabled(pageNumber != 0);
    prevPageButton.setEnabled(pageNumber > 0);
    nextPageButton.setEnabled(pageNumber < documentPages-1);
    lastPageButton.setEnabled(pageNumber != documentPages-1);

    // Fields show one-based numbers; the fields hold zero-based indices.
    topPageField.setText(String.valueOf(currentIndex +1));
    topPageCountLabel.setText(String.valueOf(pageCount));
    bottomPageField.setText(String.valueOf(pageNumber +1));
    bottomPageCountLabel.setText(String.valueOf(documentPages));

    if (pageSelector.getItemCount() > 0) {
      // The listener is removed while selecting, otherwise the programmatic selection would be
      // handled as a user page change.
      pageSelector.removeItemListener(controlListener);
      pageSelector.setSelectedIndex(pageNumber);
      pageSelector.addItemListener(controlListener);
    }

    if ((viewType == 2) || (viewType == 7)) {
      // Zoom is shown truncated to whole percent, e.g. 1.234 becomes 123%.
      int percent = (int) (100.0f * currentZoomValue());
      zoomLabel.setText(String.valueOf(percent) + "%");
      // Only fixed percentage entries (index above 2) are synced; the "Zoom", fit width and fit
      // page entries stay selected as chosen.
      if (zoomCombo.getSelectedIndex() > 2)
        zoomCombo.setSelectedItem(String.valueOf(percent) + "%");
    }

    updateComplaints();
  }


  /**
   * Fills the page selection list with one entry per page
   * of the current document.
   */
  private final void updatePageSelector() {
    // The selector is resized to one entry per page without firing item events, reusing existing
    // entries.
    pageSelector.removeItemListener(controlListener);

    int items = pageSelector.getItemCount();
    if (items > documentPages)
      for (int x=items-1; x >= documentPages; x--)
        pageSelector.removeItemAt(x);
    else if (items < documentPages)
      for (int x=items; x < documentPages; x++)
        pageSelector.addItem(String.valueOf(x+1));

    // Entries read one-based numbers, so page 0 selects "1".
    pageSelector.setSelectedItem(String.valueOf(pageNumber+1));
    pageSelector.addItemListener(controlListener);
  }


  /**
   * Releases the current view, if the previously shown document type
   * differs from the given one.
   */
  private final void releaseView(int type) {
    // A view is reused only for consecutive documents of the same type; a type change disposes it
    // so the matching show method creates a new one.
    if (previousType != type) { 
      if (null != contentView) {
        contentScrollPane.getViewport().remove(contentView);
        disposeView();
        contentView = null;
      }
    }
  }


  /**
   * Displays warnings about the current document in the message panel.
   * When an image contains CMYK content, a PDF contains actions,
   * an RTF document contains graphics or form fields
   * or an html document contains unsafe or active content or is not
   * well-formed, a message is shown in the error line.
   * This also shows the result of the PDF/A compliance check.
   */
  private final void updateComplaints() {

    // Warnings are only computed for raw sources and only once per document; shownIndex prevents
    // recomputing on every control update.
    if (encrypted && (null != pages)) {
      if (shownIndex != currentIndex) {
        String complaint = "";
        boolean found = false;
        complaintScrollPane.setVisible(false);

        if (viewType == 7) {
          // Assumes the content view is a PageViewer whenever viewType is 7.
          RenderedImage image = ((PageViewer) this.contentView).getRenderedImage();
          if ((null != image) && (image instanceof AbstractImage)) {
            found = ((AbstractImage) image).hasCmykContent();
            if (found)
              complaint = BilingualStrings.getMessage(90000069);
          }
        }
        else if (viewType == 2) {
          PdfPanel view = (PdfPanel) this.contentView;
          PdfPage pdfpage = view.getPdfPage(view.getPage());
          
          if (null != pdfpage) {
            found = pdfpage.hasActions();
            if (found)
              complaint = BilingualStrings.getMessage(90000068) + "  ";
          }
          if (complianceCheck) {
            PdfDocument d = ((PdfPanel) this.contentView).getDocument();
            Vector<ValidationMessage> results = new Vector<ValidationMessage>();
            // Validation result messages are collected in results for the complaint list; the
            // message code depends on part and level.
            boolean okay = d.validatePdfA(results, true, pdfA2, pdfAB);
            if (!okay) {
              int code = pdfaMessageCode(10240010);
              int size = results.size();
              Logger.logDefault("document is not pdf/a-"
                  + (pdfA2 ? "2" : "1") + (pdfAB ? "b" : "a")
                  + " compliant: " + size + " complaints");
              complaint += BilingualStrings.getMessage(code);
              found = true;
              // Only the first five complaints are logged, with "..." marking more; the list still
              // receives all of them.
              boolean plus = size > 5;
              int count = 0; 
              DefaultListModel model = (DefaultListModel) complaintList.getModel();
              model.clear();
              for (ValidationMessage m : results) {
                model.addElement(m);
                if (count < 5) {
                  ++count;
                  Logger.logDefault(m.toString());
                }
              }
              if (plus)
                Logger.logDefault("...");
              complaintScrollPane.getViewport().setViewPosition(new Point(0,0));
              complaintScrollPane.setVisible(true);
            }
          }
        }
        else if (viewType == 5) {
          byte[] bytes = pages[currentIndex].getData();
          String encoding = pages[currentIndex].getName();
          // Without a declared encoding the RTF control words are searched as UTF-8 bytes.
          if (null == encoding)
            encoding = "UTF-8";
          byte[] find = null;
          
          // A raw byte search finds picture groups without parsing the RTF; the texts are encoded
          // like the document so the bytes match.
          try { find = new String("\\pict").getBytes(encoding); }
          catch (UnsupportedEncodingException x) { }
          if (null != find) {
            int pos = ByteArrays.indexOf(find, bytes);
            if (pos > -1) {
              found = true;
              complaint = BilingualStrings.getMessage(90000091) + "  ";
            }
          }
          
          int pos = -1;
          find = null;
          try { find = new String("\\ff").getBytes(encoding); }
          catch (UnsupportedEncodingException x) { }
          // The second search appends its message, so both findings can appear together.
          if (null != find)
            pos = ByteArrays.indexOf(find, bytes);
          if (pos > -1) {
            found = true;
            complaint += BilingualStrings.getMessage(10030011);
          }
        }
        else if (viewType == 4) {
          JEditorPane html = (JEditorPane) contentView;
          EditorKit kit = html.getEditorKit();
          if ((null != kit) && (kit instanceof HtmlEditorKit)) {
            HtmlEditorKit hkit = (HtmlEditorKit) kit;
            // Only the first HTML finding is reported, in the order unsafe, active, not well
            // formed.
            if (hkit.isColorChanged()) {
              found = true;
              complaint = BilingualStrings.getMessage(90000054);
            }
            else if (hkit.hasComments()) {
              found = true;
              complaint = BilingualStrings.getMessage(90000021);
            }
            else if (!hkit.isTagsAllowed()) {
              found = true;
              complaint = BilingualStrings.getMessage(90000019);
            }
          }
        }
        if (found) {
          messageLabel.setForeground(errorColor);
          messageLabel.setText(complaint);
          messageLabel.setToolTipText(complaint);
          // A finding enlarges the message panel to 100 pixels so the complaint list fits.
          setHeight(100);
          messagePanel.setVisible(found);
          messagePanel.validate();
        }
        else if (complianceCheck && (viewType == 2)) {
          String s =  BilingualStrings.getMessage(pdfaMessageCode(10250034));
          messageLabel.setForeground(okColor);
          messageLabel.setText(s);
          messageLabel.setToolTipText(s);
          setHeight(20);
          messagePanel.setVisible(true);
          messagePanel.validate();
        }
        else
          messagePanel.setVisible(false);
        // Recorded even when nothing was found, so an unchanged document is not rechecked.
        shownIndex = currentIndex;
      }
    }
  }


  /**
   * Checks the source at the given index for PDF/A compliance as updateComplaints does and
   * writes the verdict and then the findings, one a line, to report.
   *
   * @return SECSIGNER_VERIFY_PDFA_COMPLIANT if it complies, SECSIGNER_VERIFY_PDFA_NOT_COMPLIANT if
   *         not, SECSIGNER_VERIFY_DECODE_FAILED if it cannot be read as a PDF
   */
  public int checkCompliance(int index, StringBuilder report) {
    Vector<ValidationMessage> results = new Vector<ValidationMessage>();
    int status = SecSignerConstants.SECSIGNER_VERIFY_DECODE_FAILED;
    try {
      status = new PdfDocument(pages[index].getData(), true).validatePdfA(results, true, pdfA2, pdfAB)
          ? SecSignerConstants.SECSIGNER_VERIFY_PDFA_COMPLIANT : SecSignerConstants.SECSIGNER_VERIFY_PDFA_NOT_COMPLIANT;
    }
    catch (ParseException x) {
      results.add(new ValidationMessage(11, "document is not a pdf", x.getMessage()));
    }
    report.append(BilingualStrings.getMessage(pdfaMessageCode(status == SecSignerConstants.SECSIGNER_VERIFY_PDFA_COMPLIANT ? 10250034 : 10240010)));
    for (ValidationMessage m : results)
      report.append('\n').append(m.getDescription());
    return status;
  }

  
  /**
   * The message of the checked part and level: the codes run 1b, 1a, 2b, 2a from base, 10250034
   * (complies) or 10240010 (does not comply).
   */
  private final int pdfaMessageCode(int base) {
    return base + (pdfA2 ? 2 : 0) + (pdfAB ? 0 : 1);
  }


  /* --------------------------- document loading ----------------------- */


  /**
   * Creates the pdf panel if needed and shows the document
   * at the current index in it.
   */
  private final void showPdf() throws ParseException {

    releaseView(2);
    if (null == this.contentView) {

      // Font encoding tables are loaded once from the resource archive before the first PDF panel
      // is built.
      if (!FontCache.isLoaded() || !FontCache.isUnicodeReady()) {
        JarArchive res = this.config.getResources();
        if (null != res) {
          FontCache.loadStandardEncoding
              (res.readEntry("welroren/pdf/resources/standardenc"));
          FontCache.loadUnicodeNames
              (res.readEntry("welroren/pdf/resources/unicodenames"));
        }
      }

      this.contentView = new PdfPanel();
      contentView.setBackground(new Color(230, 230, 230));
      PdfPanel pdf = (PdfPanel) this.contentView;
      pdf.setContinuous(continuous);
      pdf.setDoublePages(twoPageSpread);
      pdf.setQuick(true);
      contentView.addMouseListener(dragHandler);
      contentView.addMouseMotionListener(dragHandler);
      contentView.addKeyListener(keyHandler);
    }

    PdfDocument pdf;
    // Raw sources are parsed anew on each show; preloaded documents are cast and must be PDF
    // documents.
    if (null != pages)
      pdf = new PdfDocument(pages[currentIndex].getData(), true);
    else
      pdf = (PdfDocument) documents[currentIndex];
    
    if (pdf.isValidated()) {
      Logger.logDefault("pdf document is encrypted");
    }
    pdf.setPrintAnnotations(settings.isPrintPdfAnnotations());
    
    documentPages = pdf.getPageCount();
    // Automatic zoom needs a laid out scroll pane; with width 0 the stored scale is used instead.
    if (zoom.isAutomatic() && (contentScrollPane.getWidth() > 0)) {
      PdfPage page = pdf.getPage(this.pageNumber);
      setZoomValue(computeZoom(zoom,
          contentScrollPane.getWidth(), contentScrollPane.getHeight(),
          page, pdf));
    }
    ((PdfPanel) this.contentView).setDocument(pdf);
    // A non-positive factor leaves the panel with its own zoom.
    if (currentZoomValue() > 0.0f)
      ((PdfPanel) this.contentView).setZoom(currentZoomValue());
  }


  /**
   * Shows the xml document at the current index
   * in the mode selected by the mode buttons.
   */
  private final void showTiff() throws ParseException, BadLocationException {

    // This method shows XML (type 3) in the mode selected by the radio buttons.
    releaseView(3);

    if (null == this.contentView) {
      styledRadio.setText(BilingualStrings.getMessage(10240008));
      styledRadio.setToolTipText(BilingualStrings.getMessage(10040026));
      htmlRadio.setText(BilingualStrings.getMessage(10240009));
      htmlRadio.setToolTipText(BilingualStrings.getMessage(10040027));
      this.styledRadio.setMnemonic('X');
      this.htmlRadio.setMnemonic('L');


      ElementViewPanel panel = new ElementViewPanel(settings);
      panel.setFont(monoFont);
      panel.setBackground(this.backgroundColor);
      this.contentView = panel;

      JRadioButton swapButton;
      switch(settings.getXmlViewMode()) {
        case 1:
            swapButton = plainRadio; break;
        case 2:
            swapButton = htmlRadio; break;
        default:
            swapButton = styledRadio; break;
      }
      // Selecting the radio button fires the item listener, which schedules a new show; returning
      // avoids rendering twice. If the button was already selected no event fires, so the content
      // is loaded here.
      boolean called = swapButton.isSelected();
      swapButton.setSelected(true);
      if (!called)  // avoid double-call
        return;
    }
    ArchiveEntryBase source = pages[currentIndex];
    ElementViewPanel xml = (ElementViewPanel) this.contentView;
    if (plainRadio.isSelected() || styledRadio.isSelected())
      fontSizeCombo.setSelectedItem(String.valueOf(monoFont.getSize()));
      
    // A new document is fully reloaded; the same document only changes its rendering mode.
    if (currentIndex != lastIndex) {
      if (plainRadio.isSelected())
        xml.setPlainContent(source.getData(), source.getName());
      else
        xml.setStyledContent(source.getData(), source.getName(),
            styledRadio.isSelected());
    }
    else {
      if (plainRadio.isSelected())
        xml.updatePlainContent(source.getData(), source.getName());
      else
        xml.updateContent(source.getData(), source.getName(),
            styledRadio.isSelected());
    }
    xml.scrollToRow(0);
  }

  
  /**
   * Shows the html document at the current index
   * either as plain text or as formatted html.
   */
  private final void showHtml() {

    releaseView(4);

    if (null == this.contentView) {
      styledRadio.setText(BilingualStrings.getMessage(10240005));
      styledRadio.setToolTipText(BilingualStrings.getMessage(10040022));
      htmlRadio.setText(BilingualStrings.getMessage(10040009));
      htmlRadio.setToolTipText(BilingualStrings.getMessage(10040023));
      this.styledRadio.setMnemonic('C');
      this.htmlRadio.setMnemonic('E');

      // loads the default html DTD
      new ParserDelegator();
      this.contentView = new JEditorPane();
      this.contentView.setBackground(this.backgroundColor);
      this.contentView.setFont(monoFont);

      // Same as for XML: selecting the button triggers a new show through the listener, so this
      // call stops to avoid a second rendering.
      boolean called = styledRadio.isSelected();
      styledRadio.setSelected(true);
      if (!called)  // avoid double-call
        return;
    }
    
    JEditorPane html = (JEditorPane) this.contentView;
    if (styledRadio.isSelected() || htmlRadio.isSelected()) {
      // The HTML radio shows markup, the styled radio shows rendered HTML; the boolean chooses
      // between them.
      html.setEditorKit(new HtmlEditorKit
          (htmlRadio.isSelected(), true));
      html.setContentType("text/html");
      // The document charset directive is ignored, because the bytes are already decoded with the
      // source encoding.
      html.getDocument().putProperty("IgnoreCharsetDirective", 
          new Boolean(true));
    }
    else {
      fontSizeCombo.setSelectedItem(String.valueOf(monoFont.getSize()));
      html.setContentType("text/plain");
    }
   
    ArchiveEntryBase source = pages[currentIndex];
    html.setText(StringUtil.decodeBytes(source.getData(), source.getName()));
    html.setEditable(false);
    html.setCaretPosition(0);
  }

  
  /**
   * Shows the rtf document at the current index.
   */
  private final void showRtf() {

    releaseView(5);
    if (null == this.contentView) {
      this.contentView = new JEditorPane();
      this.contentView.setBackground(this.backgroundColor);
      this.contentView.setSize(10, 10);
      contentScrollPane.setViewportView(this.contentView);
    }
    
    ArchiveEntryBase source = pages[currentIndex];
    JEditorPane html = (JEditorPane) this.contentView;
    // mimeType is text/rtf here, so the RTF editor kit is selected.
    html.setContentType(mimeType);
    html.setText(StringUtil.decodeBytes(source.getData(), source.getName()));
    html.setEditable(false);
    html.setCaretPosition(0);
  }


  /**
   * Loads a zip file into the control tree.
   */
  private final void showPlainText() {

    releaseView(6);
    // Type 6 is shown as a ZIP tree, despite the method name.
    if (null == this.contentView)
      this.contentView = new ZipTreePanel();
    ((ZipTreePanel) this.contentView).load(pages[currentIndex].getData(),
          currentTitle());
  }


  /**
   * Shows the document at the current index as plain text.
   */
  private final void showText() {

    releaseView(8);
    if (null == this.contentView) {
      JTextArea area = new JTextArea();
      area.setBackground(Color.white);
      area.setEditable(false);
      area.setFont(monoFont);
      area.setLineWrap(true);
      area.setWrapStyleWord(true);
      Logger.logDefault("Font for text display: "
          + monoFont.getFontName() + " " + monoFont.getSize());

      this.contentView = area;
      this.contentView.setBackground(this.backgroundColor);
      fontSizeCombo.setSelectedItem(String.valueOf(monoFont.getSize()));
    }

    ArchiveEntryBase source = pages[currentIndex];
    ((JTextArea) contentView).setText(StringUtil.decodeBytes
        (source.getData(), source.getName()));
    ((JTextArea) contentView).setEditable(false);
    ((JTextArea) contentView).setCaretPosition(0);
  }


  /**
   * Creates the page viewer panel if needed
   * and shows the image document at the current index in it.
   */
  private final void showImage() throws IOException, CodecException {

    releaseView(7);
    if (null == this.contentView) {
      PageViewer viewer = new PageViewer();
      viewer.setSmoothing(settings.isSmoothingViewer());
      viewer.setBuffered(settings.isCopyToBufferedImage());
      viewer.setContinuous(continuous);
      viewer.setTwoPageSpread(twoPageSpread);
      viewer.addMouseListener(dragHandler);
      viewer.addMouseMotionListener(dragHandler);
      viewer.addKeyListener(keyHandler);
      this.contentView = viewer;
    }
    
    AbstractImage input = (null != pages)
        ? TiffReader.read(pages[currentIndex].getData())
        : (AbstractImage) documents[currentIndex];
    // The mime type from the image reader replaces the generic one from the view type.
    mimeType = input.getMimeType();

    if (zoom.isAutomatic())
      setZoomValue(computeZoom(zoom,
          contentScrollPane.getWidth(), contentScrollPane.getHeight(), input));
    documentPages = input.getPageCount();
    ((PageViewer) this.contentView).setImage(input, currentZoomValue());
  }
  

  /* ------------------------------ preview control ------------------------- */


  /**
   * Updates size of the content scroll pane.
   */
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    if (null != this.contentScrollPane) {
      contentScrollPane.setBounds(0, 0, width, height);
    }
  }


  /**
   * Computes the scale factor of an image for the given zoom and view size.
   */
  private final float computeZoom(ScaleMode z, int width, int height,
      RenderedImage image) {

    // Before layout the requested scale is kept unchanged.
    if ((width <= 0) || (height <= 0))
      return z.getScale();
      
    int w = image.getWidth();
    int h = image.getHeight();

    if (image instanceof AbstractImage) {
      AbstractImage ai = (AbstractImage) image;
      w = ai.getPage(pageNumber).getWidth();
      h = ai.getPage(pageNumber).getHeight();
      // In two page spread the following page width is added, so both pages fit side by side; the
      // last page pairs with itself.
      if (twoPageSpread && (ai.getPageCount() > 1)) {
        RenderedImage next = ai.getPage
            (Math.min(pageNumber +1, documentPages-1));
        if (null != next)
          w += next.getWidth();
      }
    }
    int w2 = 4;
    // Extra 30 pixels of height are reserved when the full scroll pane height is used, otherwise
    // 4.
    int h2 = (null != contentScrollPane)
        && (contentScrollPane.getHeight() == height) ? 30 : 4;
      
    // Example: width 824, padding 24 and 4, image 398 wide gives (824-4-24)/398 = 2.0.
    float widthFactor = (float) (width - w2 - borderPadding) / (float) w;
    float heightFactor = (float) (height - h2 - borderPadding) / (float) h;

    float f = z.getScale();
    // A negative scale is treated as fit width.
    if (f < 0.0f || z.isFitWidth())
      f = widthFactor;
    else if (z.isFitHeight())
      f = heightFactor;
    else if (z.isFitPage())
      f = Math.min(widthFactor, heightFactor);
    return f;
  }
  

  /**
   * Computes the scale factor of a pdf page for the given zoom and view size.
   */
  private final float computeZoom(ScaleMode z, int width, int height,
      PdfPage page, PdfDocument doc) {

    // Without a page the scale falls back to 1.0.
    if (null == page)
      return 1.0f;

    // Five extra points around each rotated page keep its border visible.
    int w = page.getRotatedWidth()+5;
    int h = page.getRotatedHeight()+5;
    if (twoPageSpread && (doc.getPageCount() > 1))
      w += doc.getPage(Math.min(pageNumber +1, documentPages-1)).getRotatedWidth();
    
    // Guards the division against a zero or negative page width.
    if (w <= 0)
      return 1.0f;

    int w2 = 4; 
    int h2 = (null != contentScrollPane)
        && (contentScrollPane.getHeight() == height) ? 30 : 4;
      
    float widthFactor = (float) (width - w2 - borderPadding) / (float) w;
    float heightFactor = (float) (height - h2 - borderPadding) / (float) h;

    float f = z.getScale();
    if (f < 0.0f || z.isFitWidth())
      f = widthFactor;
    else if (z.isFitHeight())
      f = heightFactor;
    else if (z.isFitPage())
      f = Math.min(widthFactor, heightFactor);
    return f;
  }


  /**
   * Shows name and size of a document, which has no other display.
   */
  private final void showBinaryInfo() {

    releaseView(1);
    JTextPane pane;
    if (null == this.contentView) {
      pane = new JTextPane();
      pane.setBackground(Color.white);
      pane.setEditable(false);
      pane.setEditorKit(new HtmlEditorKit(false, true));
      pane.setContentType("text/html");
      this.contentView = pane;
    }
    else
      pane = (JTextPane) this.contentView;

    String title = currentTitle();
    // the title is escaped, because it is shown as html
    String text = "<html>" + BilingualStrings.getMessage(10280024) + " "
        + (null != title ? title.replace("&", "&amp;").replace("<", "&lt;")
            .replace(">", "&gt;") : "-") + "<br>";
    // Preloaded documents have no byte data here, so their size is shown as "?".
    if (null != pages && null != pages[currentIndex])
      text = text + BilingualStrings.getMessage(10280025) + " "
          + pages[currentIndex].getData().length + " bytes <br><br>";
    else
      text = text + BilingualStrings.getMessage(10280025) + " ? bytes <br><br>";
    text = text + BilingualStrings.getMessage(compactMode ? 10280033 : 10280026);
    pane.setText(text + "</html>");
    pane.setEditable(false);
    pane.setCaretPosition(0);
  }
  

  /**
   * Removes the current content and shows an empty screen.
   */
  private final void showEmpty() {
    // Passing 0 differs from any real previous type after content, so the old view is released.
    releaseView(0);
    Graphics g = getGraphics();
    if (null != g)
      update(g);
  }


  /**
   * Sets the font size at the view.
   */
  private final void applyFontSizeInput() {
    
    // Unparseable combo text keeps the previous font size, which is then reapplied.
    try { int is = Integer.parseInt
          ((String) fontSizeCombo.getSelectedItem());
    fontSize = is; } catch (Exception x) { }
    setFontSize(fontSize);
  }


  /**
   * Sets the zoom instruction applied when showing image or pdf pages.
   */
  private final void applyZoomSelection() {
    
    if (zoomCombo.isPopupVisible())
      zoomCombo.hidePopup();

    // Index 0 is the "Zoom" heading; entries from index 1 map to zoomPercents shifted by one.
    if (zoomCombo.getSelectedIndex() > 0) {
      int choice = zoomPercents[zoomCombo.getSelectedIndex()-1];
      ScaleMode mode;
      // -1 means fit width and -2 fit page; other values are percentages, e.g. 250 becomes 2.5.
      if (choice == -1)
        mode = ScaleMode.fitWidthMode();
      else if (choice == -2)
        mode = ScaleMode.fitPageMode();
      else
        try { mode = ScaleMode.ofScale((float) (choice / 100d)); }
        catch (SecPkiException x) { Logger.logException(x);
                mode = ScaleMode.identity(); }
      applyZoom(mode);
    }
  }


  /**
   * Sets page or document numbers,
   * when tab, F5 or the enter key was pressed.
   *
   * @param  event    the key event, which was captured
   * @param  field    0, if the document number is to update,
   *                  otherwise the page number.
   */
  private final void handleNumberKey(KeyEvent event, int field) {

    if ((event.getKeyCode() == KeyEvent.VK_TAB) ||
      (event.getKeyCode() == KeyEvent.VK_F5) ||
      (event.getKeyCode() == KeyEvent.VK_ENTER)) {
      // Unparseable input leaves value 0, so the first document or page is shown.
      int value = 0;
      String s = null;

      try {
        if (field == 0) { 
          s = topPageField.getText().trim();
          // Fields show one-based numbers; subtracting one gives the index, e.g. "3" shows index
          // 2.
          value = Integer.parseInt(s) - 1;
        }
        else { 
          s = bottomPageField.getText().trim();
          value = Integer.parseInt(s) - 1;
        }
      }
      catch (NumberFormatException x) {
        Logger.logError("Cannot parse user input as document"
            + " number. it is not a valid number: " + s);
      }
      if (field == 0)
        showPage(value);
      else
        showPageDirect(value);
    }
  }


  /**
   * Handles navigation, scroll and zoom keys in the document view.
   */
  private final void handleKey(KeyEvent e) {

    int code = e.getKeyCode();

    // Keypad up and down jump to the first or last page; plain arrow keys scroll.
    if (code == KeyEvent.VK_KP_UP || code == KeyEvent.VK_NUMPAD8)
      scrollToTop();
    else if (code == KeyEvent.VK_KP_DOWN || code == KeyEvent.VK_NUMPAD2)
      scrollToBottom();
    else if (code == KeyEvent.VK_PLUS || code == KeyEvent.VK_ADD)
      zoomIn();
    else if (code == KeyEvent.VK_MINUS || code == KeyEvent.VK_SUBTRACT)
      zoomOut();
    else if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_KP_LEFT
        || code == KeyEvent.VK_NUMPAD4)
      scrollUp();
    else if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_KP_RIGHT
        || code == KeyEvent.VK_NUMPAD6)
      scrollDown();
    else if (code == KeyEvent.VK_UP || code == KeyEvent.VK_PAGE_UP) {
      JScrollBar scroller = contentScrollPane.getVerticalScrollBar();
      // Up arrow scrolls 10 pixels, page up a full block.
      int step = (code == KeyEvent.VK_UP) ? 10 : scroller.getBlockIncrement();
      scroller.setValue(scroller.getValue() - step);

      contentScrollPane.revalidate();
    }
    else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_PAGE_DOWN) {
     JScrollBar scroller = contentScrollPane.getVerticalScrollBar();
      int step = (code == KeyEvent.VK_DOWN) ? 10 : scroller.getBlockIncrement();
      scroller.setValue(scroller.getValue() + step);
    }
  }


  /**
   * Shows the first document.
   */
  private final void firstPage() {
    showPage(0);
  }


  /**
   * Shows the previous document.
   */
  private final void previousPage() {
    if (currentIndex > 0)
      showPage(currentIndex-1);
  }


  /**
   * Shows the next document.
   */
  private final void nextPage() {
    if (currentIndex < pageCount-1)
      showPage(currentIndex+1);
  }


  /**
   * Shows the last document.
   */
  private final void lastPage() {
    // With no documents this passes -1, which showPage clamps.
    showPage(pageCount-1);
  }


  /**
   * Zooms in on the current view, by the fixed factor.
   */
  private final void zoomIn() {
    // Each step multiplies or divides by 1.1, e.g. 1.0 becomes 1.1 and then 1.21.
    float level = currentZoomValue() * zoomStep;
    try { applyZoom(ScaleMode.ofScale(level)); }
    catch (SecPkiException x) {
      applyZoom(ScaleMode.identity()); }
    // The heading entry is selected because a stepped zoom matches no fixed percentage.
    zoomCombo.setSelectedIndex(0);
  }


  /**
   * Zooms out on the current view, by the fixed factor.
   */
  private final void zoomOut() {
    float level = currentZoomValue() / zoomStep;
    try { applyZoom(ScaleMode.ofScale(level)); }
    catch (SecPkiException x) {
      applyZoom(ScaleMode.identity()); }
    zoomCombo.setSelectedIndex(0);
  }
  

  /**
   * Jumps to the last page of the current document.
   */
  private final void scrollToBottom() {

    // In spread mode the last pair starts at an even index: 10 pages ends on page 8, 9 pages on
    // page 8, since 9-1=8.
    if (twoPageSpread) {
      if (pageNumber != documentPages -2) // optically last page when two pages shown
        if (documentPages % 2 == 0)
          showPageDirect(documentPages -2);
        else
          showPageDirect(documentPages -1);
    }
    else if (pageNumber != documentPages -1)
      showPageDirect(documentPages -1);
  }


  /**
   * Jumps to the next page of the current document.
   */
  private final void scrollDown() {

    int delta = 1;
    if (twoPageSpread)
      delta = 2;
    // Only moves when a full step stays inside the document.
    if (pageNumber < documentPages -delta)
      showPageDirect(pageNumber + delta);
  }
  

  /**
   * Jumps to the previous page of the current document.
   */
  private final void scrollUp() {

    int delta = 1;
    if (twoPageSpread)
      delta = 2;
    // In spread mode from page 1 this asks for -1, which showPageAt clamps to 0.
    if (pageNumber > 0)
      showPageDirect(pageNumber - delta);
  }
  

  /**
   * Jumps to the first page of the current document.
   */
  private final void scrollToTop() {
    if (pageNumber != 0)
      showPageDirect(0);
  }


  /* -------------------------------- control api -------------------------- */

  
  /**
   * Shows the source with the given index, limited to the valid range,
   * if it differs from the currently displayed source.
   *
   * @param  index  index of the document source to be displayed.
   */
  public void showPage(int index) {
    // An unchanged index does nothing; after setSources reset currentIndex to -1, index 0 always
    // triggers a show.
    if (index != currentIndex) {
      // Clamped to 0..pageCount-1; with no sources this yields -1.
      currentIndex = Math.min(Math.max(0, index), pageCount-1);
      if (null != callback)
        callback.pageChanged(currentIndex);
      scheduleShow();
    }
  }


  /**
   * Shows the page of the current document with the given page number.
   *
   * @param  pageNumber  the index of the page to display.
   */
  public void showPageDirect(int pageNumber) {
    showPageAt(pageNumber, false);
  }
  

  /**
   * Shows the page at the given index.
   * The old and the new page must be different, if force is not set.
   *
   * @param  pageNumber  the number of the page to show,
   *                     limited to the current document boundaries.
   * @param  force       true, when a repaint shall take place,
   *                     even if it belongs to the current page.
   */
  public void showPageAt(int pageNumber, boolean force) {
    if (this.pageNumber != pageNumber || force) {
      // Clamped to 0..documentPages-1.
      setPageNumber(Math.min(Math.max(0, pageNumber), documentPages-1));
      if (null != callback)
        callback.pageChanged(this.pageNumber);
      if (viewType == 2) {
        ((PdfPanel) contentView).setPage(this.pageNumber);
        if (settings.isImageScaleEachPage() && !rezooming)
          applyZoom(ScaleMode.create(settings.getImageScaleFactor(".pdf"), true));
      }
      else if (viewType == 7) {

        // The scroll listener is detached while the image changes page, so the resulting scroll
        // events do not report a wrong page number.
        contentScrollPane.getVerticalScrollBar().removeAdjustmentListener(resizeScrollListener);
        ((PageViewer) contentView).setPage(this.pageNumber, force);
        contentScrollPane.getVerticalScrollBar().addAdjustmentListener(resizeScrollListener);
        if (settings.isImageScaleEachPage() && !rezooming)
          applyZoom(ScaleMode.create(settings.getImageScaleFactor(".tif"), true));
      }
      updateControls();
    }
  }

  
  /**
   * Sets a new page number.
   */
  private final void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }


  /**
   * Renders the current pdf or image page in the view,
   * using the given zoom.
   * Automatic zoom modes are computed from the size of the scroll pane.
   *
   * @param  z  scaling instruction
   * @see  ScaleMode
   */
  synchronized public void applyZoom(ScaleMode z) {

    if ((null == contentView) || (null == contentScrollPane))
      return;

    float factor = z.getScale();
    if (this.viewType == 2) {
      PdfPanel view = (PdfPanel) contentView;
        // Automatic modes are resolved against the current scroll pane size for the shown page.
        if (z.isAutomatic()) {
          PdfDocument d = view.getDocument();
          if (null != d) {
            PdfPage page = d.getPage(pageNumber);
            factor = computeZoom(z,
                  contentScrollPane.getWidth(), contentScrollPane.getHeight(),
                  page, d);
            zoomCombo.setSelectedIndex(0);
          }
          else
            setZoomValue(1.0f);
        
        }
      view.setZoom(factor);
    }
    else if (viewType == 7) {
      PageViewer view = (PageViewer) contentView;
        if (z.isAutomatic()) {
          // Automatic zoom waits until the image viewer has a positive zoom from a first
          // rendering.
          if ((null == view) || (view.getZoom() <= 0.0f))
            return;
          factor = computeZoom(z,
              contentScrollPane.getWidth(), contentScrollPane.getHeight(),
              view.getRenderedImage());
          zoomCombo.setSelectedIndex(0);
        }
      view.setScale(factor);
    }

    setZoomValue(factor);
    // In continuous mode the page layout depends on the zoom, so the current page is shown again
    // with force.
    if (continuous && ((viewType == 7)
        || (viewType == 2))) {
      rezooming = true;
      try { showPageAt(pageNumber, true); }
      finally { rezooming = false; }
    }
    updateControls();
  }


  /**
   * Sets the scale factor, which indicates the zoom level
   * of the current image.
   *
   * @param  f  current zoom level
   */
  synchronized private final void setZoomValue(float f) {
    // The zoom is always stored as a fixed scale; an automatic mode survives only while applyZoom
    // runs.
    zoom = ScaleMode.create(f, true);
  }


  /**
   * Gets the scale factor, which indicates the zoom level
   * of the current image.
   *
   * @return  the current zoom level
   */
  synchronized private final float currentZoomValue() {
    return zoom.getScale();
  }


  /**
   * Gets the sizing mode for displaying the pdf pages or tiff images.
   *
   * @return the zoom instruction currently used.
   */
  synchronized public ScaleMode getZoom() {
    return zoom;
  }


  /**
   * Sets the text font size in the text, xml and plain html views.
   *
   * @param  size  new font size
   */
  public void setFontSize(int size) {
    
    this.fontSize = size;
    // monoFont is updated for views created later as well.
    monoFont = monoFont.deriveFont((float) size);
    if (this.viewType == 8) {
      JTextArea area = (JTextArea) contentView;
      area.setFont(area.getFont().deriveFont((float) fontSize));
      area.revalidate();
    }


    else if (this.viewType == 3) {
      if (plainRadio.isSelected() || styledRadio.isSelected()) {
        ((ElementViewPanel) contentView).setFontSize((float) fontSize);
      }
    }


    else if (this.viewType == 4) {
      if (plainRadio.isSelected()) {
        JEditorPane area = (JEditorPane) contentView;
        area.setFont(area.getFont().deriveFont((float) fontSize));
        area.revalidate();
      }
    }
  }


  /**
   * Clears all current content, previews and navigation entries.
   */					
  public void clear() {

    disposeView();
    // Array entries are cleared before dropping the arrays, then the empty view is scheduled.
    if (null != pages) {
      for (int i=0; i < pages.length; i++)
        pages[i] = null;
    }
    pages = null;
    if (null != documents) {
      for (int i=0; i < documents.length; i++)
        documents[i] = null;
    }
    documents = null;
    currentIndex = -1;
    scheduleShow();
  }


  /**
   * Releases the resources of the current view and removes the listeners
   * attached to it.
   */
  private final void disposeView() {
    
    if (null != contentView) {
      // Only the PDF and image views carry the drag and key listeners; they are removed together
      // with their caches.
      if (contentView instanceof PageViewer) {
        ((PageViewer) contentView).dispose();
        contentView.removeMouseListener(dragHandler);
        contentView.removeMouseMotionListener(dragHandler);
        contentView.removeKeyListener(keyHandler);
      }
      else if (contentView instanceof PdfPanel) {
        ((PdfPanel) contentView).clearCache();
        contentView.removeMouseListener(dragHandler);
        contentView.removeMouseMotionListener(dragHandler);
        contentView.removeKeyListener(keyHandler);
      }
      else if (contentView instanceof ZipTreePanel) {
        ((ZipTreePanel) contentView).close();
      }
    }
  }


  /* -------------------------------- api -------------------------- */

  
  /**
   * Renders PDF/A compliance messages with an error or warning icon.
   */
  private class ErrorCellRenderer extends DefaultListCellRenderer {

    public ErrorCellRenderer() {
      super();
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, 
                                                  final int index, 
                                                  final boolean isSelected, final boolean cellHasFocus) {
    
      JLabel ocr = (JLabel) 
          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      
      boolean error = true;
      // Values other than validation messages are shown as errors with their plain text.
      if (value instanceof ValidationMessage) {
        final ValidationMessage m = (ValidationMessage) value;
        error = m.isError();
        String text = m.getDescription();
        if (m.hasValue())
          text += " (" + m.getValue() + ")";
        ocr.setText(text);
        ocr.setToolTipText(text);
      }
      else
        ocr.setToolTipText(ocr.getText());
        
      // A missing icon archive only leaves the cell without an icon.
      try {

        JarArchive res = config.getResources();
        Image i = null;
        if (error)
          i = res.getImage("gfx/i_fehler.gif");
        else
          i = res.getImage("gfx/i_warnung.gif");
        if (null != i)
          ocr.setIcon(new ImageIcon(i));
      }
      catch (Exception x) { }
      if (isSelected)
        ocr.setFont(new Font(
            ocr.getFont().getName(), Font.BOLD, ocr.getFont().getSize()));

      return ocr;
    }       
  } 


  /* -------------------------------- controllers ------------------------------ */


  /**
   * Handles action events and item events of the controls.
   */
  private class ControlListener implements ActionListener, ItemListener {

    public void actionPerformed(ActionEvent e) {

      Object source = e.getSource();

      if (source == beginButton)
        firstPage();
      else if (source == leftButton)
        previousPage();
      else if (source == rightButton)
        nextPage();
      else if (source == endButton)
        lastPage();
      else if (source == firstPageButton)
        scrollToTop();
      else if (source == prevPageButton)
        scrollUp();
      else if (source == nextPageButton)
        scrollDown();
      else if (source == lastPageButton)
        scrollToBottom();
      else if (source == zoomOutButton)
        zoomOut();
      else if (source == zoomInButton)
        zoomIn();
    }
      
    public void itemStateChanged(ItemEvent e) {
      // Events before the scroll pane has a width are ignored, including those fired while
      // building the controls.
      if (e.getStateChange() == ItemEvent.SELECTED 
      && (null != contentScrollPane && contentScrollPane.getSize().width > 0)) {
        Object source = e.getSource();

        if (source instanceof JRadioButton) {
          // A mode change reshows the document; showTiff and showHtml detect the same index and
          // update in place.
          scheduleShow();
        }
        else if (source == zoomCombo) {
          if (zoomCombo.getSelectedIndex() >= 0)
          applyZoomSelection();
        }
        else if (source == fontSizeCombo) {
          applyFontSizeInput();
        }
        else if (source == pageSelector) {
          int index = pageSelector.getSelectedIndex();
          // In spread mode odd pages snap to the even page that starts their pair, e.g. selection
          // 5 shows page 4.
          if (twoPageSpread && (index > 0)) {
            int even = index;
            if (even % 2 != 0)
              --even;
            if (even != pageNumber)
              showPageDirect(even);
          }
          else {
            showPageDirect(index);
          }
        }
      }
    }
  }


  /* -------------------------------- watchers ---------------------------------- */


  /**
   * Listens to key events. In the number fields, this moves to the
   * document or page typed in; in the document view, it handles
   * navigation, scroll and zoom keys.
   */
  private class KeyHandler extends KeyAdapter {
     
    public void keyReleased(KeyEvent e) {

      Object source = e.getSource();
      // Any other source is a number field; anything but the top field is treated as the page
      // field.
      if ((source == contentView) || (source == contentScrollPane))
        handleKey(e);
      else
        handleNumberKey(e, source == topPageField ? 0 : 1);
    }
  }


  /**
   * Listens to resizes and scrolling of the content scroll pane.
   * This reapplies the zoom after resizes and tracks the page number
   * while scrolling in continuous mode.
   */
  private class ResizeScrollListener
      extends ComponentAdapter implements AdjustmentListener, ActionListener {

    /**
     * Set to true after the scroll pane was resized to a valid size;
     * from then on, resizes reapply the zoom.
     */
    private boolean suppressNext = false;

    /**
     * A timer for delaying a resize instruction, so that several
     * resize events in a row lead to one update only.
     */
    private Timer timer;

    /** Time to wait before updating the viewer after resize. */
    private int millis = 1000;

    /** The last component event. */
    private ComponentEvent e;

    /**
     * Reapplies the zoom after the scroll pane was resized and informs the
     * callback, when the whole view fits into the scroll pane.
     */
    private final void refreshAfterResize() {

      if (showAll && (viewType == 2 || viewType == 7)) {
        // The first valid resize only arms reapplying; later resizes reapply the zoom when it is
        // automatic or unselected.
        if (suppressNext) {
          if (zoomCombo.getSelectedIndex() == 0 || getZoom().isAutomatic())
            applyZoom(getZoom());
        }
        if (this.e != null && this.e.getSource() == contentScrollPane) {
          Rectangle bounds = contentScrollPane.getBounds();
          if (null != bounds && bounds.width > 0 && bounds.height > 0)
            suppressNext = true;
        }
      }
      if (null != contentView) 
        if (null != contentScrollPane)
          if (contentView.getPreferredSize().height < contentScrollPane.getSize().height)
            if (callback != null)
              callback.scrolled(currentIndex, pageNumber);
    }


    /**
     * Listens to component resize events and restarts the delay timer.
     */
    public void componentResized(ComponentEvent e) {
      if (isVisible()) {
        if (resizeRefresh) {
          this.e = e;
          // Each resize restarts a one second timer, so a burst of resizes causes one refresh.
          if (null == timer) {
          timer = new Timer(millis, this);
          timer.start();
          }
          else
            timer.restart();
        }
      }
    }

 
    /**
     * Listens to scroll events, informs the callback when the end of the
     * view was reached and, in continuous mode, updates the page number
     * from the view position.
     */
    public void adjustmentValueChanged(AdjustmentEvent a) {

      if (contentView != null) {
        JScrollBar bar = contentScrollPane.getVerticalScrollBar();
        int max = bar.getMaximum();
        int visible = bar.getVisibleAmount();

        // Within 2 pixels of the bottom the document counts as fully scrolled.
        if (a.getValue() >= max - visible -2)
          if (callback != null)
            callback.scrolled(currentIndex, pageNumber);
        if (continuous) {
          int number = pageNumber;
          if (viewType == 2)
            number = ((PdfPanel) contentView).getPage();
          else if (viewType == 7)
            number = ((PageViewer) contentView).getPage();
          // The page number is taken over only after the user stops dragging the scroll bar.
          if (number != pageNumber && !a.getValueIsAdjusting()) {
            setPageNumber(number);
            if (null != callback)
              callback.pageChanged(pageNumber);
            updateControls();
          }
        }
      }
    }
 

    /**
     * The update timer fired after a resize of the scroller component.
     */
    public void actionPerformed(ActionEvent a) {
      if (a.getSource() == timer) {
        timer.stop();
        timer = null;
        refreshAfterResize();
      }
    }
  }


  /**
   * Handles mouse events in pdf and image views.
   * Clicks zoom in or out, dragging scrolls the view.
   */
  private class DragHandler extends MouseAdapter
      implements MouseMotionListener {

    private Point push;
    private boolean dragging;
    

    /**
     * Zooms in with the left and out with the right mouse button.
     */
    public void mouseClicked(MouseEvent e) {
    
      if ((viewType == 2) || (viewType == 7)) {
        // The modifiers must equal the mask exactly, so clicks with shift or control do not zoom.
        if (e.getModifiers() == InputEvent.BUTTON1_MASK)
          zoomIn();
        else if (e.getModifiers() == InputEvent.BUTTON3_MASK)
          zoomOut();
      }
    }
    

    /**
     * Starts dragging and sets the move cursor.
     */
    public void mousePressed(MouseEvent e) {

      if ((viewType == 2)
          || (viewType == 7)) {
        push = e.getPoint();
        dragging = true;
        DocumentViewer.this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }
    }

  
    /**
     * Ends dragging and sets the default cursor again.
     */
    public void mouseReleased(MouseEvent e) {

      if ((viewType == 2)
          || (viewType == 7)) {
          dragging = false;
          DocumentViewer.this.setCursor(Cursor.getDefaultCursor());
      }
    }


    public void mouseDragged(MouseEvent e) {
      mouseMoved(e);
    }
    

    /**
     * Scrolls the view while dragging and updates the page number.
     */
    public void mouseMoved(MouseEvent e) {
      if (dragging) {
        if (push == null) 
          return;
        if ((viewType == 2)
            || (viewType == 7)) {
          Point next = e.getPoint();
          // Moving the mouse down scrolls up, so the content follows the pointer.
          int xdiff = push.x - next.x;
          int ydiff = push.y - next.y;
          JScrollBar xportBar = contentScrollPane.getHorizontalScrollBar();
          JScrollBar yportBar = contentScrollPane.getVerticalScrollBar();
          xportBar.setValue(xportBar.getValue() + xdiff);
          yportBar.setValue(yportBar.getValue() + ydiff);
          contentScrollPane.revalidate();

          int number = pageNumber;
          if (viewType == 2)
            number = ((PdfPanel) contentView).getPage();
          else if (viewType == 7)
            number = ((PageViewer) contentView).getPage();
          if (number != pageNumber) {
            setPageNumber(number);
            if (null != callback)
              callback.pageChanged(pageNumber);
            updateControls();
          }
        }
      }
    }
  }
}
