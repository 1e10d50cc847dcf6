/*
 * Shows a fixed-layout window that reports a card process row by row (sign, PIN, certificate,
 * reader, status and an overall progress bar) and keeps a scrolling log of every reported message.
 * initialize builds all components with absolute bounds, texts from BilingualStrings and colors
 * from SecSignerSettings, and addNotify later enlarges the window by its insets once. Each row
 * callback sets that row's text and icon, appends a prefixed line to the shared logEntries vector,
 * refreshes the log list and calls showIfReady. The public show() is disabled, so the window opens
 * only through showIfReady, and only while its parent is showing. Clicks on the ok and cancel
 * buttons go through MouseHandler to the CardStateListener supplied by onPinRequest.
 */
package welroren.secsignersigg;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog that shows the progress of a smart card initialization.
 */
class SmartCardInitDialog
  extends CenteredDialog
  implements CardDialog {

  //////////////////////////
  // instance data section
  //////////////////////////

  /** Set once the component locations have been shifted by the insets. */
  private boolean insetsAdjusted = false;

  /**
   * Set, together with detailLabel's text, only when initialize receives a non-null headline.
   */
  private String headline;
  /**
   * Receives handleClose on ok and handleOpen on cancel; it is null until onPinRequest supplies
   * one, and both click handlers check for null.
   */
  private CardStateListener listener;


	/**
	 * Each prefix is a localized message plus ":", built in initialize and put in front of every
	 * log line that its row writes.
	 */
	private String signPrefix;
	private String pinPrefix;
	private String certPrefix;
	private String readerPrefix;
	private String statusPrefix;



  /**
   * Backs logList; every row callback and onMessage appends to it, and nothing in this class
   * removes entries.
   */
  private java.util.Vector logEntries = new java.util.Vector();

	/**
	 * Normal text color from the settings, used to restore labels after they were turned red for
	 * type 2 or for a prompt.
	 */
	private Color foregroundColor;

  /**
   * Makes showIfReady call toFront only on the first occasion the parent is showing.
   */
  private boolean toFrontDone = false;

  /**
   * Cleared when the settings disallow an alternate reader; onMessage and onStart then keep the ok
   * button hidden.
   */
  private boolean buttonVisible = true;

  private IconLabel titleLabel = new IconLabel();

  private IconLabel signStatusIcon = new IconLabel();


  private IconLabel pinStatusIcon = new IconLabel();


  private IconLabel certStatusIcon = new IconLabel();


  private IconLabel readerStatusIcon = new IconLabel();


  private IconLabel statusIconE = new IconLabel();


  private IconLabel logIcon = new IconLabel();

  /**
   * Red wrapping label to the right of the PIN row, 160x70 px, showing the headline if one was
   * given.
   */
  private TextLabel detailLabel = new TextLabel();


  private JPanel separator = new JPanel();


  private JLabel captionLabel = new JLabel();


  private JLabel subCaption1 = new JLabel();


  private JLabel messageLabel = new JLabel();


  private JLabel pinCaption = new JLabel();


  private JLabel pinSubLabel = new JLabel();


  private JLabel pinMessageLabel = new JLabel();


  private JLabel errorLabel = new JLabel();


  private JLabel percentLabel = new JLabel();
	
	private JLabel signCaption = new JLabel();

  private JLabel signMessageLabel = new JLabel();


  private JLabel certCaption = new JLabel();


  private JLabel certMessageLabel = new JLabel();


  private JLabel readerCaption = new JLabel();


  private JLabel readerMessageLabel = new JLabel();


  private JLabel statusCaption = new JLabel();


  private JLabel statusMessageLabel = new JLabel();
  private JLabel progressCaption = new JLabel();
  private JLabel progressPercentLabel = new JLabel();
  private JLabel logCaption = new JLabel();

  /**
   * Filled with the settings bar color; activateCard widens it inside the sign row, where it
   * overlaps signMessageLabel.
   */
  private Canvas signProgressBar = new Canvas();
  /**
   * Overall progress bar in the bottom row, widened by releaseCard.
   */
  private Canvas progressBar = new Canvas();
  /**
   * Created by the component factory in initialize, so it is null before initialize runs.
   */
  private IconButton cancelButton;

  private IconButton okButton;

  /**
   * Displays logEntries inside logScroll.
   */
  private JList logList = new JList();

  private JScrollPane logScroll = new JScrollPane();

  //////////////////////////
  // constructor section
  //////////////////////////

  /**
   * Creates a new SmartCardInitDialog object.
   *
   * @param parent the parent dialog
   */
  public SmartCardInitDialog(JDialog parent, ReaderContext selectedReader) {
    // Both constructors pass nulls, so no headline, listener or preset row texts exist until
    // callbacks supply them.
    super(parent, selectedReader);
    initialize(parent, null, null, null, null, null);
  }

  /**
   * Creates a new SmartCardInitDialog object.
   *
   * @param parent the parent frame
   */
  public SmartCardInitDialog(Frame parent, ReaderContext selectedReader) {
    super(parent, selectedReader);
    initialize(parent, null, null, null, null, null);
  }

  //////////////////////
  // other methods
  //////////////////////

  private final void initialize(Window parent, String headline,
                  CardStateListener listener, String pinSubLabelText, 
									String certSubLabelText, String readerSubLabelText) {
    // The factory supplies the buttons and fonts, so it is fetched first; the buttons are added to
    // the layout further down.
    ComponentFactory factory = this.getHandler().getCardReaderInfo();
    this.cancelButton = factory.createCancelButton(71);
    this.okButton = factory.createOkButton(130);

    if (headline != null) {
      this.headline = headline;
      detailLabel.setText(headline);
    }

    this.listener = listener;

    if (pinSubLabelText != null) {
      pinMessageLabel.setText(pinSubLabelText);
    }

    if (certSubLabelText != null) {
      certMessageLabel.setText(certSubLabelText);
    }

    if (readerSubLabelText != null) {
      readerMessageLabel.setText(readerSubLabelText);
    }

    // A null layout makes every setBounds below an absolute position in pixels.
    this.getContentPane().setLayout(null);
    this.getContentPane().setBackground(Color.white);
    // Client-area size; addNotify adds the window insets to it later.
    this.setSize(647, 465);
    // Stays hidden here; only showIfReady opens the window.
    setVisible(false);

    // The factory receives a 12 pt Dialog font as the default and returns the font that is
    // actually used.
    Font plain = factory.labelPlainFont(new Font("Dialog", Font.PLAIN, 12));
    Font bold = factory.labelBoldFont(new Font("Dialog", Font.BOLD, 12));

    titleLabel.setFont(bold);
    titleLabel.setBounds(12, 12, 635, 24);
    this.getContentPane().add(titleLabel);

    separator.setLayout(null);
    separator.setBackground(Color.lightGray);
    separator.setBounds(12, 36, 635, 1);
    this.getContentPane().add(separator);

    captionLabel.setFont(plain);
    captionLabel.setBounds(12, 48, 132, 24);
    this.getContentPane().add(captionLabel);

    subCaption1.setFont(plain);
    subCaption1.setBounds(24, 72, 144, 24);
    this.getContentPane().add(subCaption1);

    messageLabel.setFont(bold);
    messageLabel.setBounds(190, 72, 444, 24);
    this.getContentPane().add(messageLabel);

    pinCaption.setFont(plain);
    pinCaption.setBounds(12, 132, 132, 24);
    this.getContentPane().add(pinCaption);

		// Each row has an icon at x 12, a caption at x 24 and a value at x 190, and the rows sit
		// 24 px apart: sign at 156, PIN 180, certificate 204, reader 228, status 252, progress
		// 276.
		signStatusIcon.setFont(bold); 
    signStatusIcon.setBounds(12, 156, 10, 20);
    this.getContentPane().add(signStatusIcon);	

		this.getContentPane().add(signCaption);
		signCaption.setFont(plain);
		signCaption.setBounds(24, 156, 144, 20);

		this.getContentPane().add(signMessageLabel);
	  signMessageLabel.setFont(bold);
    signMessageLabel.setBounds(190, 156, 444, 22);
    signMessageLabel.setVisible(false);

		// Starts 1 px wide in the same spot as signMessageLabel; setCardLabel and activateCard
		// switch which of the two is visible.
		this.getContentPane().add(signProgressBar);
		signProgressBar.setBackground(Color.blue);
	  signProgressBar.setForeground(Color.black);
	  signProgressBar.setBounds(190, 156, 1, 22);
	  signProgressBar.setFont(plain);


    percentLabel.setText("0 %");
    this.getContentPane().add(percentLabel);
    percentLabel.setForeground(Color.blue);
		percentLabel.setFont(bold);
		percentLabel.setBounds(193, 156, 25, 20);
		// Hidden until activateCard shows it next to the bar's right end.
		percentLabel.setVisible(false);
	
	
    this.getContentPane().add(pinStatusIcon);
    pinStatusIcon.setFont(bold);
    pinStatusIcon.setBounds(12, 180, 10, 20);

    this.getContentPane().add(pinSubLabel);
    pinSubLabel.setFont(plain);
    pinSubLabel.setBounds(24, 180, 144, 24);

    this.getContentPane().add(pinMessageLabel);
    pinMessageLabel.setFont(bold);
    pinMessageLabel.setBounds(190, 180, 214, 24);

    this.getContentPane().add(errorLabel);
    errorLabel.setFont(plain);
    errorLabel.setForeground(Color.red);
    errorLabel.setBounds(404, 180, 85, 24);
    errorLabel.setVisible(false);


    this.getContentPane().add(detailLabel);
    detailLabel.setForeground(Color.red);
    detailLabel.setFont(bold);
    detailLabel.setBounds(490, 180, 160, 70);

    this.getContentPane().add(certStatusIcon);
    certStatusIcon.setFont(bold);
		certStatusIcon.setBounds(12, 204, 10, 20);

		this.getContentPane().add(certCaption);
		certCaption.setFont(plain);
		certCaption.setBounds(24, 204, 144, 20);

		this.getContentPane().add(certMessageLabel);
		certMessageLabel.setFont(bold);
		certMessageLabel.setBounds(190, 204, 250, 24);

		this.getContentPane().add(readerStatusIcon);
    readerStatusIcon.setFont(bold);
    readerStatusIcon.setBounds(12, 228, 10, 20);

		this.getContentPane().add(readerCaption);
		readerCaption.setFont(plain);
		readerCaption.setBounds(24, 228, 144, 20);

		this.getContentPane().add(readerMessageLabel);
		readerMessageLabel.setFont(bold);
		readerMessageLabel.setBounds(190, 228, 290, 24);
			

    getContentPane().add(statusIconE);
    statusIconE.setFont(bold);
    statusIconE.setBounds(12, 252, 10, 20);
    this.getContentPane().add(statusCaption);
    statusCaption.setFont(plain);
		statusCaption.setBounds(24, 252, 144, 20);

    this.getContentPane().add(statusMessageLabel);
    statusMessageLabel.setFont(bold);
    statusMessageLabel.setBounds(190, 252, 444, 24);

    this.getContentPane().add(logIcon);
    logIcon.setFont(bold);
    logIcon.setBounds(12, 276, 10, 20);
		
    this.getContentPane().add(progressCaption);
		progressCaption.setFont(plain);
    progressCaption.setBounds(24, 276, 156, 20);
    // The progress caption, bar and percentage stay hidden until the first releaseCard call.
    progressCaption.setVisible(false);
		
    this.getContentPane().add(progressBar);
    progressBar.setBackground(Color.blue);
		progressBar.setForeground(Color.black);
    progressBar.setBounds(190, 276, 1, 24);
    progressBar.setVisible(false);
		progressBar.setFont(plain);
		progressPercentLabel.setText("0 %");

    this.getContentPane().add(progressPercentLabel);
    progressPercentLabel.setFont(bold);
    progressPercentLabel.setBounds(190, 298, 25, 20);
    progressPercentLabel.setVisible(false);
	

    // Only the location is set, so each button keeps the size the factory gave it.
    getContentPane().add(cancelButton);
    cancelButton.setLocation(565, 432);

    getContentPane().add(okButton);
    okButton.setLocation(420, 432);
    // Shown only by onMessage and onStart, and only when buttonVisible is true; every other
    // callback hides it again.
    okButton.setVisible(false);

    logCaption.setFont(plain);
    logCaption.setText("Log:");
    getContentPane().add(logCaption);
    logCaption.setBounds(12, 312, 108, 24);

    this.setTitle("Acme SmartCard-Interface");

    logScroll.getViewport().setView(logList);

    logScroll.setBounds(12, 336, 624, 84);
    getContentPane().add(logScroll);

    // Replaces the title set just above with localized text, which also goes into the heading
    // label.
    this.setTitle(this.getMessage(91000042) + ":");
    titleLabel.setText(this.getMessage(91000042) + ":");
    signPrefix = this.getMessage(10280100) + ":";
    pinPrefix = this.getMessage(10280101) + ":";
    certPrefix = this.getMessage(10280102) + ":";
    readerPrefix = this.getMessage(10280103) + ":";
    statusPrefix = this.getMessage(10280104) + ":";
    captionLabel.setText(this.getMessage(10280105) + ":");
    subCaption1.setText(certPrefix);	
		certCaption.setText(this.certPrefix);
    progressCaption.setText(this.getMessage(10280106) + ":");
    statusCaption.setText(this.statusPrefix);
    readerCaption.setText(this.readerPrefix);
    errorLabel.setText(this.getMessage(10280109) + ":");
    pinSubLabel.setText(this.pinPrefix);
		signCaption.setText(this.signPrefix);
		
    pinCaption.setText(this.getMessage(10280108) + ":");

    // The configured colors replace the white background set at the start of initialize.
    SecSignerSettings settings = this.getHandler().getConfig();
    Color background;
    background = settings.getInitSmartCardDialogBackgroundColor();
    this.getContentPane().setBackground(background);

    background = settings.getInitSmartCardTextBackgroundColor();

    this.foregroundColor = settings.getInitSmartCardTextColor();
    titleLabel.setBackground(background);
    titleLabel.setForeground(this.foregroundColor);

    captionLabel.setForeground(this.foregroundColor);
    subCaption1.setForeground(this.foregroundColor);
    messageLabel.setForeground(this.foregroundColor);
    pinCaption.setForeground(this.foregroundColor);
    pinSubLabel.setForeground(this.foregroundColor);
    pinMessageLabel.setForeground(this.foregroundColor);
		signCaption.setForeground(this.foregroundColor);
    signMessageLabel.setForeground(this.foregroundColor);
    certCaption.setForeground(this.foregroundColor);
    certMessageLabel.setForeground(this.foregroundColor);
    readerCaption.setForeground(this.foregroundColor);
    readerMessageLabel.setForeground(this.foregroundColor);
    statusCaption.setForeground(this.foregroundColor);
    statusMessageLabel.setForeground(this.foregroundColor);
    progressCaption.setForeground(this.foregroundColor);
    logCaption.setForeground(this.foregroundColor);
    logList.setForeground(this.foregroundColor);

		if (!settings.isInitSmartCardAllowAlternateReader()) {
			this.buttonVisible = false;
		}

    Color line = settings.getInitSmartCardLineColor();
    separator.setBackground(line);
    // One color is shared by both bars and their percentage labels, so each percentage matches its
    // bar.
    Color balk = settings.getInitSmartCardBalkColor();
    progressBar.setBackground(balk);
    progressPercentLabel.setForeground(balk);
		signProgressBar.setBackground(balk);
		percentLabel.setForeground(balk);

    Color buttonColor = settings.getOkDialogButtonColor();
    Color textColor = settings.getOkDialogButtonTextColor();
    cancelButton.setBackground(buttonColor);
    cancelButton.setForeground(textColor);
    okButton.setBackground(buttonColor);
    okButton.setForeground(textColor);
    // Turns titleLabel into an image heading 647 px wide and 36 px high, and moves it to the
    // top-left corner in place of the separator line, which is hidden next.
    factory.buildSplitLabel(titleLabel, "gfx/h_initsmartcard.gif", BilingualStrings.getMessage(91000038), 292, 647, 36);
    titleLabel.setLocation(0, 0);

    separator.setVisible(false);


		// The status icons load their images from this archive when setStatusIcon names a file.
		JarArchive jar = this.getHandler().getJarUnpacker();
		this.signStatusIcon.setImageSource(jar);
    this.pinStatusIcon.setImageSource(jar);
    this.certStatusIcon.setImageSource(jar);
    this.readerStatusIcon.setImageSource(jar);
    this.statusIconE.setImageSource(jar);
    this.logIcon.setImageSource(jar);

    this.cancelButton.setMnemonic('A');
    this.okButton.setMnemonic('W');
    // A single handler serves both buttons and tells them apart by the event source.
    MouseHandler mh = new MouseHandler();
    this.okButton.addMouseListener(mh);
    this.cancelButton.addMouseListener(mh);

    // Centers on screen before the insets are added; for example, a 1920x1080 screen and a 647x465
    // window give x = round(636.5) = 637 and y = round(307.5) = 308.
    Dimension frameSize = this.getSize();
    Dimension screenSize = this.getToolkit().getScreenSize();
    int x = (int) Math.round((screenSize.width - frameSize.width) / 2.0);
    int y = (int) Math.round((screenSize.height - frameSize.height) / 2.0);
    this.setLocation(x, y);
    this.cancelButton.requestFocus();
  }

  /**
   * Grows the dialog by its insets and shifts all components once, then
   * centers the dialog on the screen.
   */
  @Override
  public void addNotify() {
    // The size is read before super.addNotify so that the insets are added to the client size set
    // in initialize.
    Dimension size = this.getSize();
    super.addNotify();

    // addNotify can run again if the native peer is recreated, and without this guard the window
    // would grow and the children would shift a second time.
    if (this.insetsAdjusted == true) {
      return;
    }

    // Grows the window so that the 647x465 client area fits inside the borders.
    this.setSize(this.getInsets().left + this.getInsets().right + size.width,
                 this.getInsets().top + this.getInsets().bottom + size.height);

    // Moves each direct child of the window by the left and top insets so that the absolute
    // positions stay clear of the borders.
    Component[] c = this.getComponents();

    for (int i = 0; i < c.length; i++) {
      Point p = c[i].getLocation();
      p.translate(this.getInsets().left, this.getInsets().top);
      c[i].setLocation(p);
    }

    this.insetsAdjusted = true;

    // Centers again because the size has just changed.
    Dimension frameSize = this.getSize();
    Dimension screenSize = this.getToolkit().getScreenSize();
    int x = (int) Math.round((screenSize.width - frameSize.width) / 2.0);
    int y = (int) Math.round((screenSize.height - frameSize.height) / 2.0);
    this.setLocation(x, y);
  }

  /**
   * Returns this dialog whatever the index is.
   */
  public CardCallback getCard(int index) {
    return this;
  }

  public SmartCardRemovalHandler getCardListener(int index) {
    return null;
  }

  /**
   * Ignored; the dialog is shown by showIfReady().
   */
  @Override
  public void show() {
    // A plain show() call only logs, so nothing can open the window before its parent is visible.
    Logger.logDefault("SmartCardInitDlg.show() ignored");
  }

  public void onSuccess() {
  }

  public void onCancel() {
    // Only hides the window and does not notify the listener, unlike a click on cancel.
    this.setVisible(false);
  }

  public void showIfReady() {
    // While the parent is not showing, every callback only updates components, and the window
    // stays closed until a later call finds the parent visible.
    if (this.getParent().isShowing() == true) {
      if (this.isShowing() == false) {
        try {
          // Uses the inherited show, because this class's own show() does nothing.
          super.show();
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
      // toFront runs only once, so later updates do not keep pulling the window in front of other
      // windows.
      if (toFrontDone == false) {
				this.toFrontDone = true;
        this.toFront();
      }
    }
  }

  public void onMessage(String pinRetries) {
    // Offers the ok button (if allowed) with focus, together with a fixed red message in the top
    // row.
    this.okButton.setVisible(this.buttonVisible);
    this.okButton.requestFocus();

    String msg = getMessage(10280110);
    messageLabel.setText(msg);

		this.messageLabel.setForeground(Color.red);

    // The message itself, without a prefix, is what goes into the log.
    this.logEntries.addElement(msg);
    this.refreshLog();
  }

  public void setCardLabel(int type, String text) {
    // Like every other row callback, this also clears the reader row text.
    this.okButton.setVisible(false);
		this.readerMessageLabel.setText("");
		// Type 1 hides the sign bar and shows the text in the normal color; type 2 below shows it
		// in red.
		if ((1)==type) {
			signProgressBar.setVisible(false);
			signMessageLabel.setVisible(true);
		  signMessageLabel.setForeground(this.foregroundColor);
		}
    // The text is always stored, but for any other type the label keeps its earlier visibility,
    // which after initialize is hidden.
    signMessageLabel.setText(text);
	
    if ((2) == type) {
			this.signMessageLabel.setForeground(Color.red);
			signMessageLabel.setVisible(true);
			signProgressBar.setVisible(false);
		}
		// Type 1 shows the ok sign; types 0 and 2 show the animated arrow.
		setStatusIcon(this.signStatusIcon, type);
     	this.logEntries.addElement(this.signPrefix + text );
    this.refreshLog();

	 this.showIfReady();
  }

  public void onError(int type, String text) {
    this.okButton.setVisible(false);
    this.readerMessageLabel.setText("");
    // PIN row: unlike the sign, certificate and reader rows, its color never changes here.
    pinMessageLabel.setText(text);

    setStatusIcon(this.pinStatusIcon, type);
    this.logEntries.addElement(this.pinPrefix + text);
    this.refreshLog();

    this.showIfReady();
  }

  public void onWarning(int type, String text) {
    this.okButton.setVisible(false);
    this.readerMessageLabel.setText("");

    certMessageLabel.setText(text);
    // Only type 2 turns the text red, and other types leave the color as it was; onOkClicked
    // restores the normal color.
    if ((2) == type) {
			this.certMessageLabel.setForeground(Color.red);
		}
    setStatusIcon(this.certStatusIcon, type);
    this.logEntries.addElement(this.certPrefix + text);
    this.refreshLog();

    this.showIfReady();
  }

  public void onProgress(int type, String text) {
    this.okButton.setVisible(false);
    this.readerMessageLabel.setText(text);

		// The reader row changes color on every call: red for type 2, normal otherwise.
		if ((2) == type) {
			this.readerMessageLabel.setForeground(Color.red);
		} else {
   		this.readerMessageLabel.setForeground(this.foregroundColor);
		}
    setStatusIcon(this.readerStatusIcon, type);
    this.logEntries.addElement(this.readerPrefix + text);
    this.refreshLog();

    this.showIfReady();
  }

  public void onInfo(int type, String text) {
    this.okButton.setVisible(false);

    // Status row: it keeps its color, and onStart clears it.
    this.statusMessageLabel.setText(text);

    setStatusIcon(this.statusIconE, type);
    this.logEntries.addElement(this.statusPrefix + text);
    this.refreshLog();

    this.showIfReady();
  }

  /**
   * Shows the log entries and scrolls to the end of the list.
   */
  private final void refreshLog() {
    // Hands the whole vector to the list each time, so the list shows every entry so far.
    this.logList.setListData(this.logEntries);

    // Scrolls to a y equal to the list height, which the viewport limits to its end, so the newest
    // entry is visible.
    Point logScrollPoint = new Point(0, (int) this.logList.getSize().getHeight());
    this.logScroll.getViewport().setViewPosition(logScrollPoint);
  }

  /**
   * Shows the ok sign for type 1 and the animated arrow for types 0 and 2.
   */
  private final void setStatusIcon(IconLabel label, int type) {
    // Any other type leaves the previous image in place.
    switch (type) {
      case 1:
        label.setImage("gfx/l_oksign.gif");
        break;

    	case 0:
      case 2:
        label.setImage("gfx/l_arrowani.gif");
        break;
    }

    // Every icon change may also open the window, so the row callbacks end up calling showIfReady
    // twice.
    this.showIfReady();
  }

	public void activateCard(int count) {
		this.okButton.setVisible(false);
		
		// For example, count 6 gives 420*6/12-15 = 195, so the label moves to x 193+195+15 = 403
		// with text "60 %"; count 1 gives width 20, which is still shown.
		int width = 420 * count / 12 - 15;
		int maxWidth = 410;
		signProgressBar.setSize(width, 22);
		signProgressBar.setVisible(true);
		percentLabel.setVisible(true);	
		percentLabel.setBounds(193 + width + 15, 177, 25, 20);

		// The percentage is hidden when the bar is narrower than 20 px or wider than 410 px.
		if (width < 20 || (width > maxWidth)) {
			percentLabel.setVisible(false);
		}
					
		// Widths from 410 px up are clamped; count 13 gives 440, which clamps the bar to 410 px
		// and leaves the label hidden.
		if (width >= maxWidth) {
			percentLabel.setBounds(193 + maxWidth + 15, 177, 25, 20);
	 		signProgressBar.setSize(maxWidth, 22);
		}

		// The text is count*10, computed separately from the bar width.
		percentLabel.setText("" + count * 10 + " %");

	 	this.repaint();
	}


  public void releaseCard(int percent) {
    this.okButton.setVisible(false);

    this.progressCaption.setVisible(true);
    this.progressBar.setVisible(true);
    // For example, percent 50 gives a width of 419*50/100 = 209 in integer division, so the label
    // goes to x 177+209 = 386.
    this.progressBar.setSize(419 * percent / 100, 24);

    // The icon stays an animated arrow until percent reaches 100, and then it becomes the ok sign.
    if (percent < 100) {
      setStatusIcon(this.logIcon, 0);
    } else {
      setStatusIcon(this.logIcon, 1);
    }

    int width = 419 * percent / 100;
    this.progressPercentLabel.setVisible(true);
    this.progressPercentLabel.setBounds(177 + width, 300, 35, 20);
    this.progressPercentLabel.setText("" + percent + " %");

    this.showIfReady();
  }

  public void onStart() {
    // Shows a red localized prompt ending in "." in the reader row and clears the status row.
    this.readerMessageLabel.setText(getMessage(10280107) + ".");
		readerMessageLabel.setForeground(Color.red);
    this.progressPercentLabel.setVisible(false);
    // The ok button reappears here, but only if the settings allow it.
    this.okButton.setVisible(this.buttonVisible);
    this.statusMessageLabel.setText("");

    this.showIfReady();
  }

  private final String getMessage(int msgID) {
    return BilingualStrings.getMessage(msgID);
  }

  public void onPinRequest(CardStateListener cardStateListener) {
    // Replaces any earlier listener; the click handlers always use the most recent one.
    this.listener = cardStateListener;
  }

  final void onOkClicked(MouseEvent e) {
    this.okButton.setVisible(false);
		readerMessageLabel.setText("");
		readerMessageLabel.setForeground(foregroundColor);
		certMessageLabel.setForeground(foregroundColor);
    
    // The red reader and certificate labels are reset first, so the next callbacks start in the
    // normal color.
    if (this.listener != null) {
      this.listener.handleClose();
    }
  }

  final void onCancelClicked(MouseEvent e) {
    // Hides the window through the inherited hide and removes the cancel button for the rest of
    // the dialog's life, then notifies the listener with handleOpen.
    super.hide();
    this.cancelButton.setVisible(false);
    if (this.listener != null) {
      this.listener.handleOpen();
    }
  }

  /**
   * Always false, whichever button was clicked.
   */
  public boolean isCancelled() {
    return false;
  }

  /**
   * Dispatches clicks on the ok and cancel buttons.
   */
  class MouseHandler
    extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent me) {
      // Compares by identity with the two button fields, so clicks on any other component are
      // ignored.
      Object source = me.getSource();

      if (source == okButton) {
        onOkClicked(me);
      } else if (source == cancelButton) {
        onCancelClicked(me);
      }
    }
  }
}
