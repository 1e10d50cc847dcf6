package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Confirmation dialog with absolute layout: OK (or Yes), a No button shown only in yes/no mode,
 * and a save button that the settings can hide. isConfirmed() turns true only through OK/Yes,
 * never through No or closing the window.
 */
class ConfirmDialog extends BaseDialog
  {
  	/**
  	 * Reassigned each time the dialog is shown; only setVisibleWithOwner can make it true, and
  	 * then confirm() also disposes the owner window.
  	 */
  	private boolean closeOwner;
	private JButton ok;
  private JButton saveButton;
  private JButton noButton;
	private IconLabel title;
	private JPanel linePanel;
	private JScrollPane spane;
	private JEditorPane editorPane;
	private JLabel mnemonicButton;
  private String message;
  private boolean yesNoMode = false;
  private JCheckBox[] checkBoxes = null;

	private boolean confirmed = false;

	protected boolean layoutDone = false;
    /**
     * Pixels reserved below the buttons; setSize subtracts it from every button's y so the buttons
     * move up by this amount.
     */
    private int extraHeight = 0;

    public ConfirmDialog ( Frame caller, String title, String message )
		{
		this ( caller, title, message, null, null, false );
		} // new ConfirmDialog()

    public ConfirmDialog ( Dialog caller, String title, String message )
        {
        this ( caller, title, message, null, null, false );
        } // new ConfirmDialog()

  public ConfirmDialog ( Frame caller, String contents )
    {
    this ( caller, BilingualStrings.getMessage ( 91000067 ), contents );
    } // ConfirmDialog()

  public ConfirmDialog ( Dialog caller, String contents )
    {
    this ( caller, BilingualStrings.getMessage ( 91000067 ), contents );
    } // ConfirmDialog()

  public ConfirmDialog ( Frame caller, String title, String message, String header, ReaderContext readerContext )
		{
		this ( caller, title, message, header, readerContext, false );
		} // new ConfirmDialog()

    public ConfirmDialog ( Dialog caller, String title, String message, String header, ReaderContext readerContext )
        {
        this ( caller, title, message, header, readerContext, false );
        } // new ConfirmDialog()

    public ConfirmDialog ( Frame caller, String title, String message, String header, ReaderContext readerContext,
                           boolean yesNoMode )
        {
        super ( caller, title, readerContext );
        // Must be assigned before setupDialog, which uses it for button labels, mnemonics,
        // No-button visibility and button order in setSize.
        this.yesNoMode = yesNoMode;
        setupDialog ( title, message, header );
        } // new ConfirmDialog()

  public ConfirmDialog ( Dialog caller, String title, String message, String header, ReaderContext readerContext,
                         boolean yesNoMode )
    {
    super ( caller, title, readerContext );
    this.yesNoMode = yesNoMode;
    setupDialog ( title, message, header );
    } // new ConfirmDialog()

  /**
   * Order matters: ok, noButton, saveButton, title, linePanel and spane must all exist before the
   * setSize call below, because the overridden setSize positions every one of them.
   */
  private final void setupDialog ( String dialogTitle, String message, String header )
    {
    // set layout not ready
    layoutDone = false;
    this.message = message;

    // set the standard font
    Font standardFont = new Font ( "Dialog", Font.PLAIN, 12 );

    // init this frame
    getContentPane().setLayout ( null );
    getContentPane().setBackground ( Color.white );
    getContentPane().setForeground ( Color.black );
    getContentPane().setFont ( standardFont );
    // Goes through the overridden setVisible, so closeOwner is reset to false here.
    setVisible ( false );

    // get the reader context
    ReaderContext readerContext = getHandler();
    ComponentFactory factory = (null == readerContext) ? null : readerContext.getCardReaderInfo();
    SecSignerSettings settings = null;
    JarArchive source = null;

    // check reader context
    if ( null != readerContext )
      {
      source = readerContext.getJarUnpacker();
      settings = readerContext.getConfig();
      } // if

    // check the settings
    if ( null == settings )
      {
      // Without a reader context an empty PropertiesStore backs the settings, so all the settings
      // getters below always have an object to read from.
      settings = new SecSignerSettings ( new PropertiesStore() );
      }

    // retrieve the extra height
    extraHeight = settings.getOkDialogExtraHeight();

    // check for factory
    if ( null != factory )
      {
      ok = (yesNoMode) ? factory.createYesButton ( 60 ) : factory.createOkButton ( 60 ); // yes/no, OK-Button
      noButton = factory.createNoButton ( 60 ); // no-button
      saveButton = factory.createImageButton ( "gfx/b_speichern_off.gif", "gfx/b_speichern_on.gif", BilingualStrings.getMessage(91000009), 90 ); // save
      } // if
    else
      {
      // Without a factory, plain buttons get the same widths the factory is asked for (60 and 90),
      // so the setSize layout gives the same spacing.
      ok = new JButton ( BilingualStrings.getMessage( yesNoMode ? 91000011 : 91000014 ) );  // yes/OK
      ok.setSize ( 60, 16 );
      noButton = new JButton ( BilingualStrings.getMessage( 91000012 ) ); // no
      noButton.setSize ( 60, 16 );
      saveButton = new JButton ( BilingualStrings.getMessage ( 91000009 ) ); // save
      saveButton.setSize ( 90, 16 );
      } // else

    // Line-Panel
    linePanel = new JPanel();
    linePanel.setLayout ( null );
    linePanel.setBackground ( Color.lightGray );

    // switch to the correct class loader
    Thread curthread = Thread.currentThread();
    // Only fills in a missing context class loader, using the system loader; an existing one is
    // kept. This runs before the HTML editor kit is created.
    if ( null == curthread.getContextClassLoader() )
      curthread.setContextClassLoader ( ClassLoader.getSystemClassLoader() );

    // create the display text
    editorPane = new JEditorPane ( );
    editorPane.setEditorKit( new HtmlEditorKit( false ) );

    // disable editing for the text pane
    editorPane.setEditable( false );

    // ignore the charset directive of the document
    try
      {
      // Stops a charset meta tag inside the message from making the Swing document throw and
      // reload. Failure is ignored because it only affects that case.
      editorPane.getDocument().putProperty ( "IgnoreCharsetDirective", new Boolean(true) );
      } // try
    catch ( Exception e )
      { } // catch

    // check for html
    if ( message.startsWith( "<html>" ) )
      editorPane.setText ( message );
    else
      editorPane.setText ( "<html>" + message + "</html>" );

    // set the caret home position
    editorPane.setCaretPosition (0);

    // add the mnemonic
    mnemonicButton = new JLabel();
    // Invisible 0x0 label holding the message plus a hint text and bound to the OK button with
    // setLabelFor, so the message is associated with that button. HTML messages first go through
    // StringUtil.unescapeHtml.
    String label = message.startsWith( "<html>" ) ? StringUtil.unescapeHtml( message ) : message;
    mnemonicButton.setText (  label + " " + (yesNoMode ? BilingualStrings.getMessage(90000501) : BilingualStrings.getMessage(90000500)) );
    mnemonicButton.setLabelFor( ok );
    mnemonicButton.setSize ( 0, 0 );

    // create the scroll pane
    spane = new JScrollPane();

      // check number of listed flags
      int numbers = (null == checkBoxes) ? 0 : checkBoxes.length;

      // check for empty
      if ( numbers == 0 )
        {
        // set the view
        spane.setViewportView ( editorPane );
        } // if
      else
        {
        // create scroll panel
        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout( new BoxLayout ( scrollPanel, BoxLayout.Y_AXIS ) );
        scrollPanel.setBackground( Color.white );

        // add the editor pane to the scroll panel
        scrollPanel.add ( editorPane );

        // add flags
        for ( int flagNumber = 0; flagNumber < numbers; flagNumber++ )
          {
          // set properties
          checkBoxes[flagNumber].setBackground ( Color.white );
          // Alignment 0 (left) keeps the boxes in line with the editor pane in the vertical
          // BoxLayout.
          checkBoxes[flagNumber].setAlignmentX ( (float)0 );
          checkBoxes[flagNumber].setFont ( standardFont );
          // add the flag
          scrollPanel.add( checkBoxes[flagNumber] );
          } // for

        // set the view
        spane.setViewportView ( scrollPanel );
        } // else

    // set up the buttons
    ok.setToolTipText( BilingualStrings.getMessage( 91000014 ) ); // OK
    ok.setCursor ( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    ok.setFont ( standardFont );

        // Mnemonic Y for Yes and O for OK; No and Save use N and S.
        if ( yesNoMode )
            {
            ok.setMnemonic ( KeyEvent.VK_Y );
            } else
            {
	        ok.setMnemonic ( KeyEvent.VK_O );
            }

    noButton.setToolTipText( BilingualStrings.getMessage( 91000012 ) ); // no
    noButton.setCursor ( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    noButton.setFont ( standardFont );
    noButton.setMnemonic ( KeyEvent.VK_N );

    saveButton.setToolTipText( BilingualStrings.getMessage( 91000009 ) ); // save
    saveButton.setCursor ( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    saveButton.setFont ( standardFont );
    saveButton.setMnemonic ( KeyEvent.VK_S );

    // title
    title = new IconLabel();

    title.setFont ( standardFont );
    setTitle ( dialogTitle );

    // set the title text
    title.setText ( dialogTitle );

    // check for disabled save button
    boolean activeSaveButton = settings.isOkDialogSaveOption();
    // Hidden buttons are still placed by setSize and keep their listeners.
    saveButton.setVisible( activeSaveButton );
    noButton.setVisible ( yesNoMode );

    // get the button colors
    Color buttonBackground = settings.getOkDialogButtonColor();
    Color buttonText = settings.getOkDialogButtonTextColor();

    // set the button colors
    ok.setBackground ( buttonBackground );
    ok.setForeground ( buttonText );
    noButton.setBackground ( buttonBackground );
    noButton.setForeground ( buttonText );
    saveButton.setBackground ( buttonBackground );
    saveButton.setForeground ( buttonText );

    // set the background color
    Color dialogBackground = settings.getOkDialogBackgroundColor();
    getContentPane().setBackground ( dialogBackground );

    // set the title colors
    Color headerBackground = settings.getOkDialogHeaderBackgroundColor();
    Color headerText = settings.getOkDialogHeaderTextColor();

    // set the title colors
    title.setBackground ( headerBackground );
    title.setForeground ( headerText );

    // get the text colors for the text pane
    Color textBackground = settings.getOkDialogTextBackgroundColor( dialogBackground );
    Color textText = settings.getOkDialogTextColor( headerText );

    // set colors for the text pane
    editorPane.setBackground( textBackground );
    editorPane.setForeground( textText );
    // These overwrite the header colors set on the title just above, so the title ends up with the
    // text pane colors.
    title.setBackground( textBackground );
    title.setForeground( textText );

    // get the colors
    Color lineColor = settings.getOkDialogLineColor();

    // set the colors
    linePanel.setBackground( lineColor );

    // set the size
    int width = (numbers == 0) ? 540 : 700;
    setSize ( width, (int) (width / 1.6) + extraHeight  );

    // set the parameter
    int x = settings.getOkDialogLineX( linePanel.getX() );
    int y = settings.getOkDialogLineY( linePanel.getY() );
    int lineWidth = settings.getOkDialogLineWidth( linePanel.getWidth() );
    int height = settings.getOkDialogLineHeight();

    // set the size
    linePanel.setBounds( x, y, lineWidth, height );

    // add parts
    getContentPane().add ( title );
    getContentPane().add ( linePanel );
    getContentPane().add ( spane );
    getContentPane().add( ok );
    getContentPane().add( noButton );
    getContentPane().add( saveButton );
    getContentPane().add( mnemonicButton );

    // set theme
    title.setImageSource ( source );

    // set up the header
    if ( null != header )
      {
      // set header
      title.setImage ( header );
      setTitle ( dialogTitle );
      } // if
    else
        // get the default header
        {
        // get default header
        String defaultHeader = settings.getOkDialogDefaultHeader ();
        // With no default header either, the title shows its text only.
        if ( null != defaultHeader )
          {
          // set header
          title.setImage ( defaultHeader );
          setTitle ( dialogTitle );
          } // if
        } // else

    // add listener
    ClickHandler clickHandler = new ClickHandler();
      ok.addActionListener( clickHandler );
      saveButton.addActionListener ( clickHandler );
      noButton.addActionListener ( clickHandler );

    // add the key listener
    KeyHandler keyHandler = new KeyHandler();
      ok.addKeyListener ( keyHandler );
      saveButton.addKeyListener( keyHandler );
      noButton.addKeyListener ( keyHandler );
    } // setupDialog()

  /**
   * Enlarges the dialog by its insets once and centers it on the screen.
   */
  public void addNotify ()
    {
    int w, h;

    // save size
    Dimension d = getSize();

    // standard function
    super.addNotify( );

    // check for old way
    if ( layoutDone )
      return;

    // resize
    w = getInsets().left + getInsets().right + d.width;
    h = getInsets().top + getInsets().bottom + d.height;
    super.setSize( w, h );

    // reset the whole stuff
    Component comp[] = this.getComponents();
    for ( int i = 0; i < comp.length; i++ )
      {
      Point p = comp[i].getLocation();
      p.translate( getInsets().left, getInsets().top );
      comp[i].setLocation( p );
      }

    // mark layout as done
    layoutDone = true;

    // calculate location
    d = getSize();
    Dimension screenSize = getToolkit ().getScreenSize ();
    // Centered: a 1920x1080 screen and a 556x376 dialog give (682, 352).
    w =(int )Math.round( (screenSize.width  - d.width)  / 2.0 );
    h =(int )Math.round( (screenSize.height - d.height) / 2.0 );

    // set location centered
    setLocation( w, h );

    // repaint
    repaint();
    getToolkit().sync();

        // set focus to enter default
        ok.requestFocus();

    } // addNotify


  /**
   * Inner class for button key handling.
   */
  private class KeyHandler extends KeyAdapter
    {
    /**
     * Enter on the focused button acts like clicking it. Events from other sources are ignored.
     */
    public void keyPressed ( KeyEvent event )
      {
      // check for enter to start
      if ( event.getKeyCode () == KeyEvent.VK_ENTER )
        {
        // get the source object
        Object source = event.getSource ();

        // check for ok
        if ( source == ok )
          confirm( (ActionEvent)null );

        // check for no
        else if ( source == noButton )
          onNo(null);

        // check for save
        else if ( source == saveButton )
          onSave( null );
        } // if
      } // keyPressed()
    } // KeyHandler

  /**
   * Inner class for button click handling.
   */
  private class ClickHandler implements ActionListener
    {
    public void actionPerformed ( ActionEvent event )
      {
      // get the source object
      Object source = event.getSource ();

      // check for ok
      if ( source == ok )
        confirm( event );

      // check for no
      else if ( source == noButton )
        onNo( event );

      // check for save
      else if ( source == saveButton )
        onSave( event );
      } // actionPerformed()
    } // ClickHandler

  /**
   * confirmed is set before dispose, so a caller that resumes when the dialog closes already sees
   * true.
   */
  final void confirm ( ActionEvent event )
    {
    // set true
    confirmed = true;

    // dispose the frame
    dispose();

    	// check for close owner
	    if ( closeOwner )
	        {
	    	// retrieve the owner
	    	Window owner = getOwner();

	    	// check the owner
	    	if ( null != owner )
			    owner.dispose();
	        } // if
    } // confirm()

    /**
     * Leaves confirmed false.
     */
    final void onNo ( ActionEvent event )
      {
      dispose();
      }

  /**
   * Dialog type 1 is JFileChooser.SAVE_DIALOG, so the chooser asks before overwriting a file. The
   * stored message is written as passed in, including any HTML, and getBytes() uses the platform
   * default charset. A failed write is only logged.
   */
  final void onSave ( ActionEvent event )
    {
    FileChooser chooser = new FileChooser ( this, "Meldung speichern", 1, "html" );
    chooser.setSelectedFile ( "message.html" );
    chooser.show();
    File selectedFile = chooser.getSelectedFile();
    if ( null != selectedFile )
      {
      // write the contents
      try
        {
        FileUtil.writeFile( selectedFile, message.getBytes() );
        }
      catch ( Exception e )
        {
        Logger.logException( e );
        Logger.logDefault( "Could not write the message to file " + selectedFile + ": " + e.getMessage() );
        }
      } // if
    } // onSave()

  public boolean isConfirmed()
    {
    return confirmed;
    } // isConfirmed()

  /**
   * Null titles are ignored. The label check is needed because title stays null until setupDialog
   * creates it.
   */
  public void setTitle ( String anStr )
    {
    if ( anStr != null )
      {
      super.setTitle( anStr );
      if ( title != null )
        title.setText( anStr );
      } // if
    } // setTitle()

  /**
   * Example with width 540, height 337, extraHeight 0 and 60x16 buttons: OK at (465, 306), No at
   * (390, 306), save at (15, 306), title (15, 15, 510, 24), line at y 44, scroll pane at y 59 with
   * height 306 - 15 - 59 = 232. In yes/no mode No takes the right-hand slot and Yes moves left of
   * it.
   */
  public void setSize ( int width, int height )
    {
    super.setSize( width, height );

    // calculate parameters
    int innerWidth = width - 30;

    if ( yesNoMode )
    {
        // reset buttons
        noButton.setLocation( width - 15 - noButton.getWidth(), height - noButton.getHeight() - 15 - extraHeight );
        ok.setLocation( width - 2*(15 + noButton.getWidth()), height - ok.getHeight() - 15 - extraHeight );
    } else
    {
    // reset buttons
    ok.setLocation( width - 15 - ok.getWidth(), height - ok.getHeight() - 15 - extraHeight );
    noButton.setLocation( width - 2*(15 + ok.getWidth()), height - noButton.getHeight() - 15 - extraHeight );
    }
    saveButton.setLocation( 15, height - saveButton.getHeight() - 15 - extraHeight );

    // set title
    title.setBounds( 15, 15, innerWidth, 24 );

    // set line position
    linePanel.setBounds( 15, title.getY() + title.getHeight() + 5, innerWidth, 1 );

    // set scroll pane
    int y2 = linePanel.getY() + 15;
    spane.setBounds( 15, y2, innerWidth, ok.getY() - 15 - y2 );

    // validate the layout
    validate();
    } // setSize()

    /**
     * A plain setVisible always clears closeOwner.
     */
    public void setVisible(boolean visible)
      {
      	setVisibleWithOwner ( visible, false );
      } // setVisible()

    public void setVisibleWithOwner( boolean visible, boolean closeOwner )
        {
      	this.closeOwner = closeOwner;
      	super.setVisible( visible );
      } // setVisibleWithOwner()
  } // ConfirmDialog
