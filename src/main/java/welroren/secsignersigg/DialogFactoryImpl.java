package welroren.secsignersigg;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import welroren.http.TCPHostPort;

/**
 * Creates the GUI dialogs.
 *
 * @see ConfirmDialog
 * @see PinDialog
 * @see ProxyAuthDialog
 */
class DialogFactoryImpl implements DialogFactory {

    /**
     * Stays null until setSettings is called, so dialogs created before that call receive a null
     * context.
     */
    private ReaderContext settings;

    /**
     * Creates a DialogFactory without reader context.
     */
    public DialogFactoryImpl( ) {
      this.settings = null;
    }

    /**
     * Creates a resizable dialog with message and details text.
     * @param parentWindow the parent window.
     * @param title the title
     * @param text the message text
     * @param details the details text
     * @return the dialog
     */
    public ConfirmDialog createDialog( Window parentWindow, String title,
                                        String text, String details ) {
        // Frame and JDialog owners use separate constructors. Any other parent, including null,
        // gets a new JFrame as owner, so this variant never fails on the parent type.
        if( parentWindow instanceof Frame ) {
          return new ConfirmDialog( (Frame) parentWindow, title, text, details, settings );
        }
        if( parentWindow instanceof JDialog ) {
          return new ConfirmDialog( (JDialog) parentWindow, title, text, details, settings );
        }
        return new ConfirmDialog( new JFrame(), title, text, details, settings );
    }

    /**
     * Creates a resizable dialog which has no details text
     * @param parentWindow the parent window.
     * @param title the title
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createDialog( Window parentWindow, String title, String text ) {
        return createDialog( parentWindow, title, text, null );
    }

    /**
     * Creates a resizable dialog which has no details text and the default title.
     * @param parentWindow the parent window.
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createDialog( Window parentWindow, String text ) {
      // The default title comes from the bilingual message table; the modal variant uses the same
      // entry.
      String title = BilingualStrings.getMessage( 91000067 );
      return createDialog( parentWindow, title, text );
    }

    /**
     * Creates a resizable modal dialog with message and details text.
     * @param parentWindow the parent window.
     * @param title the title
     * @param text the message text
     * @param details the details text
     * @return the dialog
     */
    public ConfirmDialog createModalDialog( Window parentWindow, String title,
                                        String text, String details ) {
        // There is no JFrame fallback here. The parent must be a Frame, a JDialog or null: null
        // passes the JDialog cast unchanged, and any other Window type fails the cast.
        if( parentWindow instanceof Frame ) {
          return new ConfirmDialog( (Frame) parentWindow, title, text, details, settings, true );
        }
        return new ConfirmDialog( (JDialog) parentWindow, title, text, details, settings, true );
    }

    /**
     * Creates a modal resizable dialog which has no details text
     * @param parentWindow the parent window.
     * @param title the title
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createModalDialog( Window parentWindow, String title, String text ) {
        return createModalDialog( parentWindow, title, text, null );
    }

    /**
     * Creates a modal resizable dialog which has no details text and the default title.
     * @param parentWindow the parent window.
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createModalDialog( Window parentWindow, String text ) {
      String title = BilingualStrings.getMessage( 91000067 );
      return createModalDialog( parentWindow, title, text, null );
    }



    /**
     * Creates a dialog to enter the PIN.
     * @param parentWindow the parent window
     * @param certKeyDetail certificate detail information
     * @param cardStatusCode status code
     * @param retriesLeft number of retries left
     * @param description hint for the user
     * @param changeKey true if the PIN is to be changed
     * @param newKey true if a new key is to be created
     */
    public PinDialog createPinDialog( Window parentWindow, Describable certKeyDetail,
                                         int cardStatusCode, int retriesLeft,
                                         String description,
                                         boolean changeKey, boolean newKey ) {
        boolean localFrame = false;
        Window newParentWin;
        // A parent that exists but is not displayable is replaced by a new JFrame, and localFrame
        // records that this frame was created here. A null parent is kept and reaches the JDialog
        // constructor as null.
        if( null != parentWindow && ! parentWindow.isDisplayable() ) {
            newParentWin = new JFrame( "PIN dlg parent frame" );
            localFrame = true;
        } else {
          newParentWin = parentWindow;
        }
        if( newParentWin instanceof Frame ) {
          return new PinDialog( (Frame) newParentWin, localFrame, certKeyDetail, cardStatusCode, retriesLeft, description, changeKey, newKey, settings );
        }
        return new PinDialog( (JDialog) newParentWin, localFrame, certKeyDetail, cardStatusCode, retriesLeft, description, changeKey, newKey, settings );
    }

    /**
     * Creates a dialog for the proxy information.
     * @param parentWindow the parent window
     * @param proxySettings information about the proxy currently to be used
     * @param details details of the cause of error
     */
    public ProxyAuthDialog createCertificateDialog( Window parentWindow,
                                         TCPHostPort proxySettings, String details ) {
        // The same parent rule applies as for modal dialogs: Frame, JDialog or null.
        if( parentWindow instanceof Frame ) {
          return new ProxyAuthDialog( (Frame) parentWindow, proxySettings, details, settings );
        }
        return new ProxyAuthDialog( (JDialog) parentWindow, proxySettings, details, settings );
    }

    /**
     * Sets the reader context passed to the dialogs
     * @param readerContext the reader context.
     */
    public void setSettings( ReaderContext readerContext ) {
        this.settings = readerContext;
        // The context is also registered on CenteredDialog through a static call, so it reaches
        // dialogs outside this factory as well.
        CenteredDialog.setDefaultHandler( this.settings );
    }


    /**
     * Creates a file chooser dialog.
     * @param parentWindow the parent window
     * @param title the title of the dialog
     * @param type the type of the file dialog
     * @param fileName default file name
     */
    public FileChooser createMessageDialog( Window parentWindow, String title,
                                   int type, String fileName) {
      // The parent is passed on as a plain Window, with no Frame or JDialog distinction.
      return new FileChooser( parentWindow, title, type, fileName );
    }

    /**
     * Creates a file chooser dialog.
     * @param parentWindow the parent window
     * @param title the title of the dialog
     * @param type the type of the file dialog
     * @param selectionMode the selection mode
     * @param fileName default file name
     */
    public FileChooser createMessageDialog( Window parentWindow, String title,
                                   int type, int selectionMode, String fileName ) {
      return new FileChooser( parentWindow, title, type, selectionMode, fileName );
    }


}
