/*
 * Dialog that collects a user name and password for an HTTP proxy and shows the proxy host and
 * port and the security context it asked for. The constructors first build the fixed-position
 * layout, then fill in the labels and attach key handlers. OK, Enter or one key combination set
 * the confirmed flag and hide the dialog; Cancel or another combination clear the password and
 * hide it. Callers then read the input with takeUserName and takePassword, which throw unless the
 * dialog was confirmed.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import welroren.http.TCPHostPort;

/**
 * Used to let the user enter a name and password to authenticate against the proxy
 */
class ProxyAuthDialog extends BaseDialog {

    /**
     * False until the first addNotify has adjusted the size and component positions for the window
     * insets; it keeps later addNotify calls from shifting everything again.
     */
    protected boolean initLayout;
    private boolean confirmed = false;
    JTextField userField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    private IconButton cancelButton;
    private IconButton okButton;
    JPanel separator = new JPanel();
    JLabel proxyLabel = new JLabel();
    JLabel proxyValueLabel = new JLabel();
    JLabel areaLabel = new JLabel();
    JLabel areaValueLabel = new JLabel();
    IconLabel titleLabel = new IconLabel();
    TextLabel passwordLabel = new TextLabel();
    TextLabel userNameLabel = new TextLabel();

    public ProxyAuthDialog(Frame parent, TCPHostPort proxy, String securityCtxt, ReaderContext callbacks) {
        super(parent, callbacks);
        initLayout();
        initLayout(proxy, securityCtxt);
    }

    public ProxyAuthDialog(JDialog foldedDialog, TCPHostPort proxy, String securityCtxt, ReaderContext callbacks) {
        super(foldedDialog, callbacks);
        initLayout();
        initLayout(proxy, securityCtxt);
    }

    private final void initLayout() {
        this.initLayout = false;

        // General
        getContentPane().setLayout(null);
        getContentPane().setBackground(Color.white);
        getContentPane().setForeground(Color.black);
        getContentPane().setFont(new Font("Dialog", Font.PLAIN, 12));
        // Sizes and positions here are client-area coordinates; addNotify later grows the window
        // by its insets and moves every component by the same amount.
        setSize(444, 216);
        setVisible(false);

        ComponentFactory cif = getHandler().getCardReaderInfo();

        // Buttons
        cancelButton = cif.createCancelButton(71);
        okButton = cif.createOkButton(60);

        // Input fields
        getContentPane().add(userField);
        userField.setBounds(288, 102, 144, 24);

        passwordField.setEchoChar('*');
        getContentPane().add(passwordField);
        passwordField.setBounds(288, 132, 144, 24);
        
        okButton.setLabel("OK");
        getContentPane().add(okButton);
        okButton.setLocation(362, 168);

        getContentPane().add(cancelButton);
        cancelButton.setLocation(288, 168);
        
        // Title
        titleLabel.setText("HTTP Proxy Autorisierung");
        getContentPane().add(titleLabel);
        
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        titleLabel.setBounds(12, 12, 420, 24);
        
        // Separator
        separator.setLayout(null);
        getContentPane().add(separator);
        separator.setBackground(Color.lightGray);
        separator.setBounds(12, 36, 420, 1);

        // Labels for the left column
        proxyLabel.setText("Proxy:");
        getContentPane().add(proxyLabel);
        proxyLabel.setBounds(12, 48, 84, 24);
        
        proxyValueLabel.setText("...");
        getContentPane().add(proxyValueLabel);
        proxyValueLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        proxyValueLabel.setBounds(108, 48, 324, 24);

        areaLabel.setText("Bereich:");
        getContentPane().add(areaLabel);
        areaLabel.setBounds(12, 72, 96, 24);

        areaValueLabel.setText("...");
        getContentPane().add(areaValueLabel);
        areaValueLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        areaValueLabel.setBounds(108, 72, 324, 24);

        getContentPane().add(passwordLabel);
        passwordLabel.setForeground(new Color(0x003399));
        passwordLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        passwordLabel.setBounds(12, 132, 264, 24);

        getContentPane().add(userNameLabel);
        userNameLabel.setForeground(new Color(0x003399));
        userNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        userNameLabel.setBounds(12, 102, 264, 18);
        
        // Global settings
        setTitle("Examplesoft Proxy Interface");

        ReaderContext iCb = this.getHandler();
        // Colours and the image title are applied only when a handler is present; otherwise the
        // white background and default colours set above remain.
        if (null != iCb) {
            // Background
            this.setBackground(iCb.getConfig().getPinDialogBackgroundColor());

            // Title
            Color titleBackground = iCb.getConfig().getPinDialogTextBackgroundColor();
            Color titleForeground = iCb.getConfig().getPinDialogTextColor();
            this.titleLabel.setBackground(titleBackground);
            this.titleLabel.setForeground(titleForeground);

            // Controls
            Color btnBackground = iCb.getConfig().getPinDialogButtonColor();
            Color btnForeground = iCb.getConfig().getPinDialogButtonTextColor();
            this.okButton.setBackground(btnBackground);
            this.okButton.setForeground(btnForeground);

            // Normal text
            Color normalTextColor = iCb.getConfig().getPinDialogPinInstructionColor();
            this.passwordLabel.setForeground(normalTextColor);

            // Corporate identity
            Color cdFrame = iCb.getConfig().getPinDialogLineColor();
            this.separator.setBackground(cdFrame);
            
            // Unless these calls throw, the title label is widened to the full 444-pixel width at
            // the origin and the separator line is hidden. If one of them throws, the text title
            // and the separator stay as laid out above.
            try {
                this.titleLabel.setImageSource(iCb.getJarUnpacker());
                this.titleLabel.setImage("gfx/h_proxyauthentication.gif");
                this.titleLabel.setBounds(0, 0, 444, 36);
                this.separator.setVisible(false);
            } catch (Exception e) {
                // keep the text title
            }
        }

        // Button - hier alle actionListener einhaengen !
        final ButtonListener buttonList = new ButtonListener();
        okButton.addActionListener(buttonList);
        cancelButton.addActionListener(buttonList);

        // Center dialog
        final Dimension d = this.getSize();
        final Dimension s = this.getToolkit().getScreenSize();
        // Centres using the size before insets are added; addNotify centres again once the real
        // window size is known.
        this.setLocation((int) Math.round((s.width - d.width) / 2.0), (int) Math.round((s.height - d.height) / 2.0));
        
    }

    private void initLayout(TCPHostPort proxy, String securityCtxt) {
        // An exception while filling the labels, for example from a null proxy, is swallowed and
        // leaves the "..." placeholders; the key handlers are attached in either case.
        try {
            userNameLabel.setText("Benutzername");
            passwordLabel.setText("Kennwort");
            this.proxyValueLabel.setText(proxy.getHostName() + ":" + proxy.getPort());
            this.areaValueLabel.setText(securityCtxt);
        } catch (Exception exImg) {
            // ignored
        }

        // Keyboard-Listener
        final KeyHandler keyLis = new KeyHandler();
        // Only the password field and the two buttons get the key handler, so Enter in the user
        // name field does not confirm the dialog.
        passwordField.addKeyListener(keyLis);
        okButton.addKeyListener(keyLis);
        cancelButton.addKeyListener(keyLis);
    }

    /**
     * Confirms the dialog and hides it
     */
    final void onOk(ActionEvent evt) {
        // Hiding rather than disposing leaves the field contents in place for takeUserName and
        // takePassword.
        this.confirmed = true;
        this.setVisible(false);
    }

    /**
     * Return the user name the user typed in
     * @return the user name
     * @throws SecPkiException if the dialog was canceled by the user
     */
    public String takeUserName() throws SecPkiException {
        // Throws with code 9 when the dialog was not confirmed. The field is emptied after
        // reading, so a second call returns an empty string.
        if (!this.confirmed) {
            throw new SecPkiException(9,
                    "Password dialog was canceled.");
        }
        final String un = this.userField.getText();
        this.userField.setText("");
        return un;
    }

    public String takePassword() throws SecPkiException {
        if (!this.confirmed) {
            throw new SecPkiException(9,
                    "Password dialog was canceled.");
        }
        // Follows the same rule as takeUserName: confirmation is required, and the password field
        // is cleared once read.
        final String pw = this.passwordField.getText();
        this.passwordField.setText("");
        return pw;
    }

    final void onCancel(ActionEvent evt) {
        // Clears the password but not the user name, and leaves confirmed unchanged.
        this.passwordField.setText("");
        this.setVisible(false);
    } //onCancel

    public void addNotify() {
        final Dimension size = getSize();
        super.addNotify();

        // super.addNotify creates the native peer, after which getInsets gives real values, so the
        // size is read before that call. With a 444x216 client area, 4-pixel left, right and
        // bottom insets and a 30-pixel top inset, the window becomes 452x250 and each component
        // moves by (4, 30).
        if (initLayout) {
            return;
        }
        
        // Add the insets to the size
        setSize(getInsets().left + getInsets().right + size.width,
                getInsets().top + getInsets().bottom + size.height);

        // Translate components
        final Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            final Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }

        initLayout = true;

        // Center dialog
        final Dimension d = this.getSize();
        final Dimension s = this.getToolkit().getScreenSize();
        this.setLocation((int) Math.round((s.width - d.width) / 2.0),
                (int) Math.round((s.height - d.height) / 2.0));
    } // addNotify 

    // Innere Klasse, um bei jedem Button-Click eine Aktion vorzunehmen
    class ButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            final Object o = evt.getSource();

            // Events from any other source are ignored.
            if (o == okButton ) {
                onOk(evt);
            } else if (o == cancelButton) {
                onCancel(evt);
            }
        }
    }

    class KeyHandler implements KeyListener {

        public void keyTyped(KeyEvent evt) {
            // Typed 'k' and 'b' with a modifier mask of exactly 8 act as OK and Cancel shortcuts.
            // Any other modifier combination, such as an added Shift, does nothing here.
            if ((evt.getModifiers()) == 8 && evt.getKeyChar() == 'k') {
                ProxyAuthDialog.this.confirmed = true;
                ProxyAuthDialog.this.setVisible(false);
            } else if ((evt.getModifiers()) == 8 && evt.getKeyChar() == 'b') {
                ProxyAuthDialog.this.passwordField.setText("");
                ProxyAuthDialog.this.setVisible(false);
            }
        }

        public void keyPressed(KeyEvent evt) {
            // Enter confirms from the password field or from either button, including when the
            // cancel button has focus.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                ProxyAuthDialog.this.confirmed = true;
                ProxyAuthDialog.this.setVisible(false);
            }
        }

        public void keyReleased(KeyEvent evt) {
        }
    }
}
