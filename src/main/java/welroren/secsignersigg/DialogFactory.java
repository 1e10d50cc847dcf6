package welroren.secsignersigg;

import java.awt.Window;

import welroren.http.TCPHostPort;

/**
 * Creates the dialogs shown to the user. The context given to setSettings is handed to every
 * dialog created after that call. Both createMessageDialog overloads return a FileChooser.
 * createCertificateDialog returns a ProxyAuthDialog built from the proxy settings and error
 * details.
 */
interface DialogFactory {
    /**
     * Creates a resizable dialog which has no details text
     * @param parentWindow the parent window.
     * @param title the title
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createDialog( Window parentWindow, String title, String text );

    /**
     * Creates a resizable dialog which has no details text and the default title.
     * @param parentWindow the parent window.
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createDialog( Window parentWindow, String text );

    /**
     * Creates a modal resizable dialog which has no details text
     * @param parentWindow the parent window.
     * @param title the title
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createModalDialog( Window parentWindow, String title, String text );

    /**
     * Creates a modal resizable dialog which has no details text and the default title.
     * @param parentWindow the parent window.
     * @param text the message text
     * @return the dialog
     */
    public ConfirmDialog createModalDialog( Window parentWindow, String text );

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
                                         boolean changeKey, boolean newKey );


    /**
     * Creates a dialog for the proxy information.
     * @param parentWindow the parent window
     * @param proxySettings information about the proxy currently to be used
     * @param details details of the cause of error
     */
    public ProxyAuthDialog createCertificateDialog( Window parentWindow,
                                         TCPHostPort proxySettings, String details );

    /**
     * Sets the reader context passed to the dialogs
     * @param readerContext the reader context.
     */
    public void setSettings( ReaderContext readerContext );

    /**
     * Creates a file chooser dialog.
     * @param parentWindow the parent window
     * @param title the title of the dialog
     * @param type the type of the file dialog
     * @param fileName default file name
     */
    public FileChooser createMessageDialog( Window parentWindow, String title,
                                   int type, String fileName);

    /**
     * Creates a file chooser dialog.
     * @param parentWindow the parent window
     * @param title the title of the dialog
     * @param type the type of the file dialog
     * @param selectionMode the selection mode
     * @param fileName default file name
     */
    public FileChooser createMessageDialog( Window parentWindow, String title,
                                   int type, int selectionMode, String fileName );

}
