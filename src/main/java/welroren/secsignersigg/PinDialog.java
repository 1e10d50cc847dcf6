package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * PIN entry dialog, or a warning-only dialog without input. getPin succeeds only after OK, Alt+k,
 * or Enter anywhere except on Cancel.
 */
class PinDialog extends CenteredDialog
  implements PinCallback
  {
  /**
   * Holds true if the layout has been done.
   */
  protected boolean layoutDone = false;

  private boolean confirmed = false;
  /**
   * True only when there is a handler and a non-empty extra warning; showPinEntry then uses a
   * smaller font.
   */
  private boolean hasWarning = false;

  /**
   * Set only for ownDialog. dispose then disposes this owner instead of the dialog itself.
   */
  private Window owner;
  private JPasswordField pinField = new JPasswordField();
  private JLabel maskLabel = new JLabel();
  private JPanel separator = new JPanel();
  private JLabel holderCaptionLabel = new JLabel();
  private JLabel holderLabel = new JLabel();
  private JLabel issuerCaptionLabel = new JLabel();
  private JLabel issuerLabel = new JLabel();
  private JLabel secondIssuerLabel = new JLabel();
  private JLabel messageLabel = new JLabel();
  private IconLabel promptLabel = new IconLabel();
  private IconButton cancelButton;
  private IconButton okButton;

  public PinDialog ( JDialog owner, boolean ownDialog, Describable subject,
    int triesLeft, int triesNeeded, String action,
    boolean warningOnly, boolean isVisible, ReaderContext readerContext )
    {
    super ( owner, isVisible, readerContext );
    if ( ownDialog )
      this.owner = owner;
    setup( subject, triesLeft, triesNeeded, action, warningOnly );
    } // new PinDialog()

  public PinDialog ( Frame owner, boolean ownDialog, Describable subject,
    int triesLeft, int triesNeeded, String action,
    boolean warningOnly, boolean isVisible, ReaderContext readerContext )
    {
    super ( owner, isVisible, readerContext );
    if ( ownDialog )
      this.owner = owner;
    setup( subject, triesLeft, triesNeeded, action, warningOnly );
    } // new PinDialog()

  /**
   * Needs a handler with a component factory, because the buttons come from it before any null
   * check.
   */
  private final void setup ( Describable subject,
    int triesLeft, int triesNeeded, String action, boolean warningOnly )
    {
    // set layout manager to null
    getContentPane().setLayout( null );

    // set background color
    getContentPane().setBackground( Color.white );

    // set the size
    setSize ( 444, 233 );

    // do not display dialog within constructor
    setVisible( false );

    // use the component factory
    ComponentFactory factory = getHandler().getCardReaderInfo();

    // init the buttons
    cancelButton = factory.createCancelButton ( 71 );
    okButton = factory.createOkButton ( 60 );

    pinField.setEchoChar ( '*' );
    getContentPane().add( pinField );
    pinField.setBounds( 288, 132, 144, 24 );

    // set defaults for pin masking
    maskLabel.setVisible ( false );
    maskLabel.setFont ( new Font ( "Dialog", Font.BOLD, 28 ) );
    // Same bounds as pinField. It is made visible by showPinEntry, and its stars are driven by
    // addMask, removeMask and clearMask.
    maskLabel.setBounds( 288, 132, 144, 24 );
    getContentPane().add( maskLabel );

    getContentPane().add( okButton );
    okButton.setLocation( 372, 168 );
    okButton.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );

    promptLabel.setText ( "Bitte geben Sie Ihre PIN ein:" );
    getContentPane().add ( promptLabel );
    promptLabel.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    promptLabel.setBounds( 12, 12, 420, 24 );

    separator.setLayout( null );
    getContentPane().add( separator );
    separator.setBackground( Color.lightGray );
    separator.setBounds( 12, 36, 420, 1 );

    holderCaptionLabel.setText ( "ausgestellt f\u00fcr:" );
    getContentPane().add ( holderCaptionLabel );
    holderCaptionLabel.setBounds( 12, 48, 96, 24 );

    holderLabel.setText ( "" );
    getContentPane().add ( holderLabel );
    holderLabel.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    holderLabel.setBounds( 108, 48, 324, 24 );

    issuerCaptionLabel.setText ( "ausgestellt von:" );
    getContentPane().add ( issuerCaptionLabel );
    issuerCaptionLabel.setBounds( 12, 72, 96, 24 );

    issuerLabel.setText ( "" );
    getContentPane().add ( issuerLabel );
    issuerLabel.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    issuerLabel.setBounds( 108, 72, 324, 24 );

    messageLabel.setText ( "..." );
    getContentPane().add ( messageLabel );
    messageLabel.setForeground ( new Color ( 0, 51, 153 ) );
    messageLabel.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    messageLabel.setBounds( 12, 132, 264, 98 );

    getContentPane().add ( cancelButton );
    cancelButton.setLocation( 288, 168 );

    getContentPane().add ( secondIssuerLabel );
    secondIssuerLabel.setFont ( new Font ( "Dialog", Font.BOLD, 12 ) );
    secondIssuerLabel.setBounds( 108, 96, 324, 24 );

    setTitle ( BilingualStrings.getMessage ( 90000305 ) );

    // check parameter
    if ( null != subject )
      {
      // set subject texts
      holderLabel.setText ( subject.getName3() );

      // set issuer text
      String authority = subject.getDescription(); // auth
      String id = subject.getIdentifier(); // organization

      // check for empty authority
      if ( null != authority )
        {
        // set label
        issuerLabel.setText ( authority );
        secondIssuerLabel.setText ( id );
        } // if
      else
        // set only one label
        {
        // set the first label
        issuerLabel.setText( id );
        } // else
      } // if
    else
      {
      // hide captions
      issuerCaptionLabel.setVisible ( false );
      // Without a subject both captions are hidden and the value labels stay empty.
      holderCaptionLabel.setVisible ( false );
      } // else

    // check for settings and set background color
    if ( null != getHandler() )
      {
      // set background color
      Color backColor = getHandler().getConfig().getPinDialogBackgroundColor();
      getContentPane().setBackground( backColor );

      // get text colors
      Color textBackground = getHandler().getConfig().getPinDialogTextBackgroundColor();
      Color textText = getHandler().getConfig().getPinDialogTextColor();

      // set the text colors
      promptLabel.setBackground( textBackground );
      promptLabel.setForeground( textText );

      // get button colors
      Color buttonBackground = getHandler().getConfig().getPinDialogButtonColor();
      Color buttonText = getHandler().getConfig().getPinDialogButtonTextColor();

      // set the button colors
      okButton.setBackground( buttonBackground );
      okButton.setForeground( buttonText );

      // get instruction colors
      Color instructionText = getHandler().getConfig().getPinDialogPinInstructionColor();

      // set the instruction color
      messageLabel.setForeground( instructionText );

      // get line color
      Color lineColor = getHandler().getConfig().getPinDialogLineColor();

      // set line color
      separator.setBackground( lineColor );

      // retrieve the default header
      String header = getHandler().getConfig().getPinDialogDefaultHeader();

      // check the default header
      if ( null != header )
        {
        // set the header
        factory.buildSplitLabel ( promptLabel, header, BilingualStrings.getMessage ( 91000039 ), 117, 444, 36 );
        // The header label takes the full 444-pixel width at the origin and replaces the separator
        // line.
        promptLabel.setLocation( 0, 0 );

        // set line invisible
        separator.setVisible( false );
        } // if

      // number of totally needed tries
      String message;
      // Example: triesLeft 2, triesNeeded 3 uses 90000301 with "2" and "3"; when both are equal,
      // 90000302 gets "2". Both get a trailing colon.
      if ( triesNeeded != triesLeft )
        {
        // compute numbers
        String[] parameters =
          new String[]  { Integer.toString(triesLeft), Integer.toString(triesNeeded) };

        // write message
        String rawMessage = BilingualStrings.formatMessageWithArgs ( 90000301, parameters );
        message = rawMessage + ":";
        } // if
      else
        {
        // compute numbers
        String parameter = Integer.toString( triesLeft );

        // compute message
        String rawMessage = BilingualStrings.formatMessage ( 90000302, parameter );
        message = rawMessage + ":";
        } // else

      // check for extra warning
      String extraWarning = getHandler().getConfig().getExtraPinWarning();

      // check for extra pin warning
      hasWarning = ((null != extraWarning) && (extraWarning.length() > 0));

      // check for warning only
      if ( warningOnly )
        {
        // Warning only: no input and no buttons, and the text takes the full width of 432.
        cancelButton.setVisible( false );
        pinField.setVisible( false );
        okButton.setVisible( false );

        // check for extra warning
        String extra =
          ((hasWarning)
          ? (StringUtil.escapeXml( extraWarning ) + "<br><br>")
          : "");

        // set the message
        String text = StringUtil.escapeXml( BilingualStrings.formatMessage ( 90000303, action )+ " " + message );
        // The texts are escaped, while the "<br><br>" after the extra warning is added unescaped
        // so it renders as line breaks.
        messageLabel.setText( "<html>" + extra + text + "</html>" );

        // set the correct bounds
        messageLabel.setBounds( 12, 132, 432, 98 );
        } // if
      else
        // create normal message
        {
        // check for extra warning
        String extra =
          ((hasWarning)
          ? (StringUtil.escapeXml( extraWarning ) + "<br><br>")
          : "");

        // compute the message text
        String text = StringUtil.escapeXml( BilingualStrings.formatMessage ( 90000304, action )+ " " + message );

        // generate the message
        messageLabel.setText( "<html>" + extra + text + "</html>" );
        } // else
      } // if

    // add the listeners
    ButtonHandler buttonHandler = new ButtonHandler();
    okButton.addActionListener( buttonHandler );
    cancelButton.addActionListener( buttonHandler );

    // add key listener
    KeyHandler keyHandler = new KeyHandler();
    pinField.addKeyListener( keyHandler );
    okButton.addKeyListener( keyHandler );
    cancelButton.addKeyListener( keyHandler );
    } // setup()

  /**
   * Enlarges the dialog by its insets once and places it on the screen.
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
    setSize( w, h );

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
    w =(int )Math.round( (screenSize.width  - d.width)  / 2.0 );
    // Centered horizontally and placed at a quarter of the free height: a 1920x1080 screen and a
    // 460x260 dialog give (730, 205).
    h =(int )Math.round( (screenSize.height - d.height) / 4.0 );

    // set location horizontally centered in the upper part of the screen
    setLocation( w, h );
    }


  public void dispose ()
    {
      // check for owner
    if ( null != owner )
      {
      // copy owner
      Window theOwner = owner;
      // Cleared before the owner is disposed. Disposing an owner also disposes its owned windows,
      // and that second call to this method must reach super.dispose instead of the owner again.
      owner = null;

      // dispose
      theOwner.dispose();
      } // if
    else
    // dispose this dialog
      super.dispose();
    } // dispose()

  final void confirm ( ActionEvent event )
    {
    // confirmed is set before dispose, so the PIN is available once the dialog closes.
    confirmed = true;
    dispose();
    } // confirm()

  /**
   * Throws error code 9 unless confirmed. The field is emptied after reading, so a second call
   * returns an empty PIN.
   */
  public String getPin ()
    throws SecPkiException
    {
    // check if canceled
    if ( !confirmed )
      throw new SecPkiException ( 9, "PIN dialog was canceled." );

    // get the PIN
    String pin = new String( pinField.getPassword() );

    // empty the field
    pinField.setText( "" );

    return pin;
    } // getPin()

  public void showPinEntry()
    {
    // check for extra warning
    if ( hasWarning )
      {
      // set the correct font
      messageLabel.setFont ( new Font ( "Dialog", Font.BOLD, 10 ) );
      } // if

    // set the correct bounds
    messageLabel.setBounds( 12, 132, 264, 98 );

    // set the mask label visible
    maskLabel.setVisible( true );
    } // showPinEntry()

  public void addMask()
    {
    String text = maskLabel.getText();
    maskLabel.setText( text + '*' );
    } // addMask()

  public void removeMask()
    {
    String text = maskLabel.getText();
    int length = text.length ();
    // Does nothing on an empty mask.
    if ( length > 0 )
      maskLabel.setText ( text.substring( 0, length-1 ) );
    } // removeMask()

  public void clearMask ()
    {
    maskLabel.setText( "" );
    } // clearMask()

  final void cancel ( ActionEvent event )
    {
    // The PIN is cleared and confirmed stays false, so getPin throws afterwards.
    pinField.setText( "" );
    dispose();
    } // cancel

  ////////////////////////////////////////////////////////
  // Inner classes
  ////////////////////////////////////////////////////////

  class ButtonHandler implements ActionListener
    {
    public void actionPerformed ( ActionEvent event )
      {
      Object source = event.getSource();
      if ( source == okButton )
        confirm( event );
      else if ( source == cancelButton )
        cancel( event );
      } // actionPerformed

    } // class ButtonHandler

  class KeyHandler implements KeyListener
    {
    public void keyTyped ( KeyEvent event )
      {
      // Modifiers 8 is InputEvent.ALT_MASK alone: Alt+k confirms and Alt+b cancels. Holding any
      // other modifier as well matches neither.
      if (event.getModifiers()==8 && event.getKeyChar()=='k')
        {
        confirmed = true;
        dispose();
        }
      else
      if (event.getModifiers()==8 && event.getKeyChar()=='b')
        {
        pinField.setText( "" );
        dispose();
        }
      } // keyTyped()
    public void keyPressed ( KeyEvent event )
      {
      } // keyPressed()
    public void keyReleased ( KeyEvent event )
      {
      // Key code 10 is VK_ENTER, acted on at release. On Cancel it cancels; on the field or OK it
      // confirms.
      if ( event.getKeyCode() == 10 )
        {
        if ( event.getSource() == cancelButton )
          {
          pinField.setText( "" );
          dispose();
          return;
          } // if
        confirmed = true;
        dispose();
        } // if
      } // keyReleased()
    } // class KeyHandler
  } // PinDialog
