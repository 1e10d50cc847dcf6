/*
 * Decrypts the enveloped content of the current signature in a multi-signature document, using
 * either a logged-in card or a password-protected soft key file read as PKCS#8 or PKCS#12. onStart
 * rebuilds the recipient list from the model's enveloped content, preloads any stored soft key,
 * and finishes card loading when a card is already present. findMatchingCertificate ties the
 * candidate certificates to a recipient index in cipherData, and DecipherThread uses that index to
 * unwrap the content key and decrypt. switchToNextSigner then stores the result in the model and
 * moves to the next signature page, or resets the model after the last one. cipherData must be
 * filled by refreshSignatureList before any certificate matching runs.
 */
package welroren.secsignersigg;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;

import welroren.cryptolib.SoftKey;

/**
 * Panel for deciphering an encrypted document with a card or a soft key.
 */
class DecipherPanel extends BaseDialog2  {
  /**
   * Application taken from the process manager's settings in initialize; it supplies the
   * configuration, dialogs, file selection and the card and soft key operations.
   */
  private Application signer;
  /**
   * Candidate decryption certificates from the card, the soft key or the model;
   * findMatchingCertificate scans them in array order.
   */
  private X509Certificate2[] certificates = null;
  /**
   * Recipient infos of the current signature's enveloped content, replaced on each
   * refreshSignatureList call.
   */
  private RecipientInfos cipherData = null;
  /**
   * Recipient index in cipherData that matched a certificate; -1 means no match, and
   * DecipherThread will not decrypt while it is negative.
   */
  private int selectedIndex = -1;
  /**
   * Raw soft key bytes; a non-null value marks the soft key path and picks the soft key wording of
   * the no-match message.
   */
  private byte[] keyData = null;
  /**
   * DER certificate belonging to a PKCS#8 soft key; it is set to null when the key turns out to be
   * PKCS#12.
   */
  private byte[] certData = null;
  private String subjectName = null;
  /**
   * Password characters read from passwordField, cleared again when unlocking the key fails.
   */
  private char[] password = null;
  /**
   * Copied from the configuration's isAllowSoftwareKey flag, and controls whether softKeyButton is
   * shown and enabled.
   */
  private boolean cardAvailable = false;
  /**
   * Path of the soft key file that was loaded, passed on to storeSoftKeyFile after a successful
   * decryption.
   */
  private String keyFilePath = null;
  /**
   * Path under the signer's alias where soft key data is stored, set by loadSoftwareKey.
   */
  private String keyDataFilePath = null;
  
  /**
   * Constructs the panel.
   */
  public DecipherPanel () {
    super();
  }
  
  @Override
  public void initialize() {
    // signer must be set before layoutComponents runs, because the layout reads its configuration.
    signer = super.getProcessMgr().getSettings();
    layoutComponents();
  }

  private IconButton cardLoginButton;
  private TextLabel subjectLabel = new TextLabel();
  private TextLabel signerIndexLabel = new TextLabel();
  private TextLabel instructionLabel = new TextLabel();
  private JLabel headerLabel = new JLabel();
  private TextLabel resultLabel = new TextLabel();
  private IconButton decipherButton;
  private TextLabel signatureLabel = new TextLabel();
  private IconLabel arrowTop = new IconLabel();
  private IconLabel arrowBottom = new IconLabel();
  private JLabel dataLabel = new JLabel();
  private JLabel sizeLabel = new JLabel();
  private JList signerList = new JList ();
  private JScrollPane signerScrollPane = new JScrollPane ();
  private JPasswordField passwordField = new JPasswordField ();
  private IconButton softKeyButton;
  private IconButton loadKeyButton;
  private JLabel passwordLabel = new JLabel ();
  private IconButton passwordOkButton;
  private JLabel workingLabel = new JLabel ();
  private IconButton backButton2;

  //~--- methods --------------------------------------------------------------

  private final void layoutComponents () {
    // Base initialization runs before any theme, font or color field of the base class is read
    // below.
    super.initialize();

    // Absolute positioning: every component gets explicit coordinates inside the 550 x 450 panel
    // set below.
    this.setLayout(null);
    this.setBackground(super.bgColor);
    this.setForeground(super.foregroundColor);

    JarArchive jar = super.theme.getResources();
    cardLoginButton = super.theme.createImageButton("gfx/b_smartcard_suchen_off.gif","gfx/b_smartcard_suchen_on.gif", this.getMessage(91000029), 166);
    softKeyButton = super.theme.createTextButton(this.getMessage(91000057), 166);
    loadKeyButton= super.theme.createTextButton(this.getMessage(92000805), 166);
    passwordOkButton= super.theme.createTextButton(this.getMessage(91000032), 71);
    decipherButton = super.theme.createImageButton("gfx/b_decipher_off.gif","gfx/b_decipher_on.gif", this.getMessage(91000007), 166);
    backButton2 = super.theme.createImageButton("gfx/b_zurueck_off.gif", "gfx/b_zurueck_on.gif", this.getMessage(91000037), 71);
    
    setSize (550, 450);
    
    // The soft key button is only visible when the configuration allows software keys.
    cardAvailable = signer.getConfig().isAllowSoftwareKey();
    // The soft key button sits 23 pixels below the slot at y = 210 that cardLoginButton and
    // loadKeyButton share; the two are never shown together.
    softKeyButton.setLocation (15, 210 + 23);
    softKeyButton.setVisible(cardAvailable);
    this.add(softKeyButton);

    loadKeyButton.setLocation(15, 210);
    loadKeyButton.setVisible(false);
    this.add(loadKeyButton);

    subjectLabel.setFont (normalFont);
    subjectLabel.setBounds (250, 210, 300, 20);
      subjectLabel.setVisible(false);
      this.add(subjectLabel);
      
      passwordLabel.setFont (normalFont);
      passwordLabel.setText (this.getMessage(10020103));
      passwordLabel.setBounds(15, 230, 552, 16);
      passwordLabel.setVisible(false);
      this.add(passwordLabel);
      
      passwordField.setFont (normalFont);
      passwordField.setBounds (250, 230, 156, 16);
      passwordField.setVisible(false);
      this.add(passwordField);

      passwordOkButton.setBounds (415, 230, 71, 16);
      passwordOkButton.setVisible(false);
      this.add(passwordOkButton);

    cardLoginButton.setLocation (15, 210);

    signerIndexLabel.setText (this.getMessage(10310006) + "1");
    signerIndexLabel.setVisible(super.fillBackground);
    signerIndexLabel.setFont (boldFont);
    signerIndexLabel.setBounds ((cardAvailable ? 15 : 15), 53, (cardAvailable ? 528 : 528), 24);

    signerScrollPane.setBounds ((cardAvailable ? 15 : 15), 131, (cardAvailable ? 491 : 491), 75);
    
    // The instruction and result texts differ depending on whether software keys are allowed.
    instructionLabel.setText ((cardAvailable)? this.getMessage(10310014) : this.getMessage(10310001));
    instructionLabel.setBounds ((cardAvailable ? 15 : 15), 75, (cardAvailable ? 491 : 491), 36);
    instructionLabel.setFont (super.fillBackground ? normalFont : boldFont);
    headerLabel.setText (this.getMessage(10310002));
    headerLabel.setFont (normalFont);
    headerLabel.setBounds ((cardAvailable ? 15 : 15), 108, (cardAvailable ? 491 : 491), 22);

    resultLabel.setText ((cardAvailable? this.getMessage(10310015) : this.getMessage(10310003)));
    resultLabel.setFont (super.fillBackground ? normalFont : boldFont);
    resultLabel.setBounds ((cardAvailable ? 15 : 15), 279, (cardAvailable ? 516 : 516), 36);
    resultLabel.setVisible(false);

    decipherButton.setLocation ((cardAvailable ? 15 : 15), (cardAvailable ? 327 : 327));
    decipherButton.setVisible(false);

    workingLabel.setForeground(super.foregroundColor);
    workingLabel.setText (this.getMessage(91000007) + " ...");
    workingLabel.setBounds ((cardAvailable ? 200 : 200), 322, (cardAvailable ? 200 : 200), 24);
    workingLabel.setFont (normalFont);
    workingLabel.setVisible(false);

    signatureLabel.setText (this.getMessage(10310004));
    signatureLabel.setFont (boldFont);
    signatureLabel.setBounds ((cardAvailable ? 15 : 15), 255, (cardAvailable ? 528 : 528), 24);
    signatureLabel.setVisible(false);

    // The arrow icons sit at x = 0 beside signatureLabel (y = 255) and signerIndexLabel (y = 53)
    // to mark those rows.
    arrowTop.setBounds (((cardAvailable ? 0 : 0)), 258, 13, 11);
    arrowTop.setVisible(false);

    // This is only the initial spot; showPasswordInput moves the button to y = 267 and
    // finishCardLoad moves it to y = 377.
    backButton2.setLocation ((cardAvailable ? 15 : 15), 387);
    backButton2.setVisible(false);
    this.add(backButton2);
    
    arrowBottom.setBounds (((cardAvailable ? 0 : 0)), 56, 13, 11);

    dataLabel.setText (this.getMessage(10310005));
    dataLabel.setBounds ((cardAvailable ? 15 : 15), 352, (cardAvailable ? 136 : 136), 24);
    sizeLabel.setFont (boldFont);
    sizeLabel.setBounds ((cardAvailable ? 151 : 151), 352, (cardAvailable ? 200 : 200), 24);

    this.add(dataLabel);
    this.add(sizeLabel);

    this.add(resultLabel);
    this.add(decipherButton);
    this.add(workingLabel);
    this.add(signatureLabel);
    this.add(arrowTop);
    this.add(signerScrollPane);
    this.add(signerIndexLabel);
    this.add(arrowBottom);

    this.add(instructionLabel);
    this.add(cardLoginButton);

    this.add(headerLabel);
    
    // The recipient list is shown inside the scroll pane's viewport.
    signerScrollPane.getViewport().add (signerList, null);
    // Both arrows load the same image from the theme's resource archive.
    arrowBottom.setImageSource(jar);
    arrowBottom.setImage ("gfx/pfeil.gif");
    arrowTop.setImageSource(jar);
    arrowTop.setImage ("gfx/pfeil.gif");
    
    signerIndexLabel.setForeground(super.foregroundColor);
    instructionLabel.setForeground(super.foregroundColor);
    headerLabel.setForeground(super.foregroundColor);
    resultLabel.setForeground(super.foregroundColor);
    signatureLabel.setForeground(super.foregroundColor);
    dataLabel.setForeground(super.foregroundColor);
    sizeLabel.setForeground(super.foregroundColor);
    
    // A single listener serves all six buttons and dispatches on the event source.
    ButtonListener buttonListener = new ButtonListener ();
    cardLoginButton.addActionListener(buttonListener);
    decipherButton.addActionListener(buttonListener);
    softKeyButton.addActionListener(buttonListener);
    loadKeyButton.addActionListener(buttonListener);
    passwordOkButton.addActionListener(buttonListener);
    backButton2.addActionListener(buttonListener);
  }

  class ButtonListener implements ActionListener {

    //~--- methods ------------------------------------------------------------

    public void actionPerformed (ActionEvent e) {
      // Buttons are compared by identity, so each branch matches exactly one button created in
      // layoutComponents.
      Object target = e.getSource();

      if (target == cardLoginButton) {
        startCardLogin();
      } else if (target == decipherButton) {
        startDecipher();
      } else if (target == softKeyButton) {
        showPasswordInput();
      } else if (target == loadKeyButton) {
        loadSoftKeyFile();
      } else if (target == passwordOkButton) {
        confirmPassword();
      } else if (target == backButton2) {
        goBack();
      }
    }
  }

  /**
   * Called when this dialog is shown.
   */
  @Override
  public void onStart () {
    // Returns the panel to its first state: result widgets and the password mask are hidden, and
    // the card login and soft key buttons are shown.
    sizeLabel.setVisible(false);
    dataLabel.setVisible(false);
    arrowTop.setVisible(false);
    signatureLabel.setVisible(false);
    workingLabel.setVisible(false);
    decipherButton.setVisible(false);
    resultLabel.setVisible(false);
    backButton2.setVisible(false);
    
    cardLoginButton.setVisible(true);
    softKeyButton.setVisible(true);
    loadKeyButton.setVisible(false);
    subjectLabel.setVisible(false);
    passwordLabel.setVisible(false);
    passwordField.setVisible(false);
    passwordOkButton.setVisible(false);
    

    // The buttons stay disabled while refreshSignatureList reads the model, and are enabled again
    // afterwards.
    cardLoginButton.setEnabled(false);
    softKeyButton.setEnabled(false);
    decipherButton.setEnabled(false);

    
    backButton2.setVisible(false);


    // Sets cipherData, which findMatchingCertificate and DecipherThread both depend on later.
    refreshSignatureList();

    cardLoginButton.setEnabled(true);
    softKeyButton.setEnabled(cardAvailable);
    decipherButton.setEnabled(true);

    this.setFocusedComponent(cardLoginButton);

    // Fills keyData, certData and subjectName from the stored soft key, if one exists.
    if (signer.getConfig().isAllowSoftwareKey())  {
        loadSoftwareKey();
    }
    
    // When a card is already logged in, login is skipped and certificate matching runs at once
    // under the wait cursor.
    if (signer.hasCard()) {
      Cursor oldCursor = this.getCursor();
      this.setCursor (waitCursor);
      finishCardLoad (oldCursor);
    }

    this.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
    
    // Certificates kept in the model replace the local ones; goBack clears them. If they match a
    // recipient, decryption starts without any button press.
    certificates = this.getModel3().getSignerCertificates();   
    if (null != this.certificates) {
      findMatchingCertificate();
      if (0 <= this.selectedIndex) { 
          this.startDecipher();
      }
    }
  }

  /**
   * Loads soft key material from keystore.
   */
  final void loadSoftwareKey () {
    // Clearing first means a failed or empty load leaves no key from an earlier attempt.
    this.keyData = null;
    this.certData = null;

    String softKeyPath = signer.getConfig().getSoftwareKey();
    String softKeyFile = signer.getConfig().getSoftwareCert();
    this.subjectName = signer.getConfig().getSoftwareCertHolder();
    // For example, an alias of "a" gives "a/softwareKeyData.base64" on a system whose separator is
    // "/".
    this.keyDataFilePath =  signer.getAlias() + File.separator + "softwareKeyData.base64";
    boolean autoLoad = signer.getConfig().isSoftKeyFileMustExist();

    LinkedList keyFilePaths = new LinkedList ();
    // keyFilePaths is filled by loadSoftKey; when it returns null, subjectName becomes null and
    // keyData and certData stay null.
    SoftKeyData softKeyData = SoftKeyFiles.loadSoftKey (softKeyPath, softKeyFile, subjectName, keyDataFilePath, autoLoad, keyFilePaths);
    // The configured holder name is only an input; the label of the loaded data replaces it.
    this.subjectName = (softKeyData == null ? null : softKeyData.getLabel());
    if (null != this.subjectName && null != softKeyData) {
      this.subjectLabel.setText (this.subjectName);
      this.keyData =  softKeyData.getEncryptedKey();
      this.certData =  softKeyData.getCertificateDer();
      // Only the first collected path is kept for storing the key later.
      if (!keyFilePaths.isEmpty()) {
          this.keyFilePath = (String) keyFilePaths.getFirst(); 
      }
    }
  }

  /**
   * Fills the recipient list of the current signature.
   */
  private final void refreshSignatureList () {
    SignatureVerifyController model = this.getModel3();
    String signerName = model.getSignerName();
    // The model's signature index counts from zero, while the label counts from one: index 0 is
    // shown as "...1", plus ": name" when a signer name exists.
    int si = 1 + model.getSignatureIndex();
    signerIndexLabel.setText (this.getMessage(10310006) + si + ((null == signerName) ? "" : ": " + signerName));

    try {
      this.cipherData = model.getEnvelopedContent();
      // When there is no enveloped content, a dialog is shown and the list keeps its previous
      // entries.
      if (null == this.cipherData) {
          signer.getGuiFactory().createDialog(this.getParentWindow(), "no cipherData").setVisible(true);
          return;
      }
      
      // One entry is added per recipient in recipient order, so list row j describes recipient j.
      Vector boxes = new Vector ();
      for (int i = 0; i < this.cipherData.recipientCount(); i++) {
        boxes.add (describeEntry (this.cipherData, i));
      }
      signerList.setListData (boxes);
    } catch (Exception ex) {
      // Any failure while reading recipients is logged and shown with its exception message.
      Logger.logException(ex);
      signer.getGuiFactory().createDialog(this.getParentWindow(), this.getMessage(10310007) + ex.getMessage()).setVisible(true);
    }
  }

  /**
   * Creates list view entry for RecipientInfo.
   */
  private final String describeEntry (RecipientInfos cipherData, int i) {
    // A recipient is identified either by issuer and serial number, or by subject key identifier
    // when it has no issuer, giving "Issuer, SN=serial" or "SubjectIdentifier: " followed by the
    // hex bytes.
    boolean useX509 = null != cipherData.getIssuer(i);
    if (useX509) {
        return cipherData.getIssuer(i).getDisplayName() + ", SN=" + 
                cipherData.getSerialNumber(i).toString();
    } else {
      return "SubjectIdentifier: " + HexUtil.toHex(cipherData.getSubjectKeyIdentifier(i));
    }
  }
  
  @Override
  public boolean canNavigate() {
      // Navigation out of this panel is always allowed.
      return true;
  }

  /**
   * Returns verification input details.
   */
  public SignatureVerifyController getModel3 () {
    // The process manager is cast to the verification controller, so a manager of any other type
    // throws ClassCastException.
    return (SignatureVerifyController) super.getSecSignerProcessMgr();
  }

  /**
   * Displays password input mask.
   */
  final void showPasswordInput () {
    // The back button moves to y = 267, just below the password row.
    this.backButton2.setLocation ((this.cardAvailable ? 15 : 15), (255 + 12));
    this.backButton2.setVisible(true);

    this.cardLoginButton.setVisible(false);
    this.softKeyButton.setVisible(false);
    // The stored soft key is reloaded every time the mask opens, and loadKeyButton lets the user
    // pick a different key file instead.
    this.loadSoftwareKey();
    this.loadKeyButton.setVisible(true);


    // The password mask appears only when a stored key was found; otherwise the user has to load a
    // key file first.
    if (this.keyData != null) {
      this.subjectLabel.setVisible(true);
      this.passwordLabel.setVisible(true);
      this.passwordField.setText("");
      this.passwordField.setVisible(true);
      this.passwordOkButton.setVisible(true);
      this.setFocusedComponent(passwordField);
    }
  }

  final void loadSoftKeyFile () {
      // The mask is hidden and the key state cleared before the file chooser opens, so a cancelled
      // choice leaves no key behind.
      this.cardLoginButton.setVisible(false);
      this.softKeyButton.setVisible(false);
      this.subjectLabel.setVisible(false);
      this.passwordLabel.setVisible(false);
      this.passwordField.setVisible(false);
      this.passwordOkButton.setVisible(false);

      this.keyData = null;
      this.certData = null;
      this.subjectName = null;
      this.password = null;
      // A null selection, or a missing directory or file name, leaves keyData null and the mask
      // hidden.
      FileSelection fsel = signer.signFile("pkcs8; p8; pkcs12; p12; pfx", null, this.getMessage(91000058));
      if (null != fsel) {
        String dir = fsel.getSelectedDirectory();
        String file = fsel.getSelectedFileName();
        if (null != dir && null != file) {
          keyFilePath = dir + file;
          try {
            // Only the raw bytes are read here; openKeyWithPassword decides later whether they are
            // PKCS#8 or PKCS#12.
            this.keyData = FileUtil.readFile(keyFilePath);
            this.subjectLabel.setText (file);
            this.subjectLabel.setVisible(true);
          } catch (IOException ioex) {
              Logger.logError ("Can not read soft key file " + keyFilePath
              + " : " + ioex.toString());
              final String error = this.getMessage(93070044);
              signer.getGuiFactory().createDialog(this.getParentWindow(), error).setVisible(true);
          }
        }
      }
      // The mask is shown again only after a key was read.
      if (this.keyData != null) {
          this.subjectLabel.setVisible(true);
          this.passwordLabel.setVisible(true);
          this.passwordField.setVisible(true);
          this.passwordOkButton.setVisible(true);
      }
  }

  /**
   * Action when password is confirmed.
   */
  private final void confirmPassword () {
    this.passwordOkButton.setVisible(false);
      this.loadKeyButton.setVisible(false);


    if (this.keyData != null) {
      this.passwordField.setVisible(false);
      this.passwordLabel.setVisible(false);

      this.password = this.passwordField.getPassword();
      // An empty or null password shows the label and field again and returns without trying to
      // unlock the key.
      if (0 == (null == this.password ? 0 : this.password.length)) {

        this.cardLoginButton.setVisible(false);
        this.softKeyButton.setVisible(false);
        this.passwordLabel.setVisible(true);
        this.passwordField.setVisible(true);
        return;
      }
      
      this.passwordLabel.setVisible(false);
      this.passwordField.setVisible(false);
      
      // A null result means the key was unlocked and certificates, subjectName and possibly
      // certData were filled.
      String error = this.openKeyWithPassword();
      if (null == error) {
        try {
          if (null != this.subjectName) {
              this.subjectLabel.setText (this.subjectName);
          }
          // If no recipient matches, findMatchingCertificate has already shown its dialog, so the
          // method just returns.
          findMatchingCertificate();
          if (0 > this.selectedIndex) {
              return;
          }
          // Stored in the model so that a later onStart can start decryption with these
          // certificates on its own.
          this.getModel3().setSignerCertificates (this.certificates);
          
        } catch (Exception ex) {
          Logger.logException (ex);
          error = "Error: " + ex;
        }
        // Store soft key file in case of success:
        SoftKeyFiles.storeSoftKeyFile (keyData, certData, subjectName, keyFilePath, keyDataFilePath);
        startDecipher();
      } else {
        // On failure the error is shown, the password is dropped and the panel goes back to its
        // first state.
        signer.getGuiFactory().createDialog(this.getParentWindow(), error).setVisible(true);
        this.password = null;
        this.onStart();
        return;
      }
    } else {
      // Without key bytes, the subject label is hidden and nothing else happens.
      this.subjectLabel.setVisible(false);
    }
  }

  /**
   * Action when user wants to go back to first decipher panel.
   */
  private final void goBack () {
    // The model's certificates are cleared before onStart, so onStart does not start decryption
    // again with them.
    signer.closeTlsClient();
    this.getModel3().setSignerCertificates ((X509Certificate2[]) null);
    this.onStart();
    return;
  }

  /**
   * Tries to unlock the PKCS8 or PKCS12 key with the entered password. For a
   * PKCS8 key the certificate is read as well; if it is missing, a file
   * selector window is displayed.
   * 
   * @return an error message or <code>null</code> in case of success.
   */
  private final String openKeyWithPassword () {
    // PKCS#8 is tried first, and any exception falls through to a PKCS#12 attempt with the same
    // password.
    boolean wasPKCS8 = false;
    try {

        // Only whether the read succeeds is used: success marks the key as PKCS#8.
        Asn1Collection secretKeyHolder = PrivateKeyDecrypter.readEncryptedPrivateKey(new ByteArrayInputStream(keyData), new String(this.password));
      wasPKCS8 = true;
    } catch (Exception ex) {

      try {
        ByteArrayInputStream stream = new  ByteArrayInputStream(this.keyData);
        // The PKCS#12 store carries its own certificates, so certData is dropped for this format.
        Pkcs12Store jcaStore = new Pkcs12Store (stream,
            new String(this.password));

            this.certData = null; //no cert for PKCS12
        // certificates ends up with at most two entries: the first certificate of the main chain
        // and the first of the other chain; the latter's subject also sets subjectName.
        Vector certs = new Vector();
        X509Certificate2[] chain = jcaStore.getCertChain();
        if (null != chain && 0 < chain.length) {
          certs.add (chain[0]);
        }
        chain = jcaStore.getOtherCertChain();
        if (null != chain && 0 < chain.length) {
          certs.add (chain[0]);
          X500Name xname = chain[0].getSubjectName();
          this.subjectName = (null != xname
              ? xname.getShortDisplayName() : null);
        }
        this.certificates = (X509Certificate2[]) certs.toArray(new X509Certificate2[certs
          .size()]);
      } catch (Exception ex2) {
        // Both exceptions are logged so that both format attempts can be traced, but only the
        // PKCS#12 message is returned.
        Logger.logException(ex);
        Logger.logException(ex2);
        return "Private key cannot be parsed: " + ex2.getMessage();
      }
    }
    if (wasPKCS8) {

        FileSelection fsel;
        // A PKCS#8 key with no stored certificate asks the user for a DER or CER file; a read
        // failure returns an error naming the path.
        if (null == this.certData) {
          fsel = signer.signFile ("der; cer", null, this.getMessage(91000059));
          if (null != fsel) {
            String dir = fsel.getSelectedDirectory();
            String file = fsel.getSelectedFileName();
            if (null != dir && null != file) {
              String certPath = dir + file;
              try {
                this.certData = FileUtil.readFile(certPath);
              } catch (IOException ioex) {
                return "Can not read soft cert file " + certPath
                  + " : " + ioex.toString();
              }
            }
          }
        }
        // The certificate's common name becomes subjectName; a parse failure is only logged and
        // does not become a returned error.
        try {
          this.certificates = new X509Certificate2[1];
          this.certificates[0] = new X509Certificate2(this.certData);
          this.subjectName = this.certificates[0].getSubjectName().getCommonName();
        } catch (Exception ex) {
          Logger.logDefault("PKCS#8 cert could not be parsed: " + ex.getMessage());
          Logger.logException(ex);
        }
      } //WasPKCS8
      
      CardAccessor cardAccessor = null;
      try {
          // The unlocked key and its certificate are handed to the signer with the password and a
          // null card accessor; any exception becomes the returned error.
          signer.signWithSoftKey(new SoftKey(this.keyData, this.certData), new String(this.password), cardAccessor);
      } catch (Exception ex) {
          return "Error: " + ex;
      }
      // On success the card login and soft key buttons are shown again.
      this.cardLoginButton.setVisible(true);
      this.softKeyButton.setVisible(true);
      return null;
  }

  /**
   * Starts thread for card login.
   */
  final void startCardLogin () {
    // The signer's client session is closed before a fresh login thread starts.
    signer.closeTlsClient();
    (new CardLoginThread ()).start();
  }

  /**
   * Private thread object for card login.
   */
  class CardLoginThread extends Thread {

    //~--- methods ------------------------------------------------------------

    public void run () {
      // The cursor is saved, and all three action buttons are disabled for the duration of the
      // login.
      Cursor oldCursor = DecipherPanel.this.getCursor();
      DecipherPanel.this.setCursor (DecipherPanel.this.waitCursor);
      cardLoginButton.setEnabled(false);
      softKeyButton.setEnabled(false);
      decipherButton.setEnabled(false);

      boolean signerListEmpty = false;

      try {
        // Login only happens when no card is present yet; signWithCard always receives false here.
        if (!signer.hasCard()) {
          signer.signWithCard (signerListEmpty);
        }
      } catch (IOException ioex) {
        Logger.logException(ioex);
        String error = DecipherPanel.this.getMessage(90000024);
        signer.getGuiFactory().createDialog(DecipherPanel.this.getParentWindow(), error + ioex.getMessage()).setVisible(true);
        cardLoginButton.setEnabled(true);
        softKeyButton.setEnabled(cardAvailable);
        DecipherPanel.this.setCursor(oldCursor);
        return;
      }
      catch (Exception ex) {
        Logger.logException(ex);
        String error = ex.getMessage();
        Logger.logDefault(DecipherPanel.this.getMessage(92000023) + ": " + error);
        cardLoginButton.setEnabled(true);
        softKeyButton.setEnabled(cardAvailable);
       
        DecipherPanel.this.setCursor(oldCursor);
        return;
      }

      
      // The cursor passed in is restored by finishCardLoad on its error paths and again here after
      // a success.
      DecipherPanel.this.finishCardLoad (oldCursor);
      DecipherPanel.this.setCursor (oldCursor);
    }
  }

  /**
   * Finishes card login.
   */
  private final void finishCardLoad (Cursor oldCursor) {
    try {
      // The card's certificate from the settings becomes the only candidate.
      this.certificates = new X509Certificate2[1];
      this.certificates[0] = getProcessMgr().getSettings().getCertChain();

      this.findMatchingCertificate();
      // When no recipient matches, the document's client session is closed and the buttons are
      // restored; the no-match dialog was already shown.
      if (0 > this.selectedIndex) {
        getModel3().getDocument2().closeTlsClient();
        cardLoginButton.setEnabled(true);
        softKeyButton.setEnabled(cardAvailable);
        DecipherPanel.this.setCursor(oldCursor);
        return;
      } else {
        this.getModel3().setSignerCertificates (this.certificates);
      }
    } catch (Exception ex) {
      Logger.logException(ex);
      cardLoginButton.setEnabled(true);
      softKeyButton.setEnabled(cardAvailable);
      DecipherPanel.this.setCursor(oldCursor);
      return;
    }
    // The decryption controls are shown, with signatureLabel appearing only when fillBackground is
    // set.
    signatureLabel.setVisible(super.fillBackground);
    workingLabel.setVisible(true);
    decipherButton.setVisible(true);
    resultLabel.setVisible(true);
    arrowTop.setVisible(true);
    // The back button moves to y = 377, below the decipher button at y = 327.
    backButton2.setLocation ((this.cardAvailable ? 15 : 15), 377);
    backButton2.setVisible(true);
    cardLoginButton.setEnabled(true);
    softKeyButton.setEnabled(cardAvailable);
    decipherButton.setEnabled(true);
    this.setFocusedComponent(decipherButton);
  }

  /**
   * Looks for matching certificate.
   */
  private final void findMatchingCertificate () {
    // The search starts from no match, so a stale index never survives a new search.
    this.selectedIndex = -1;
    X509Certificate2 wantedCert = null;
    // The outer loop stops at the first certificate that matched; break only leaves the inner
    // loop. Example: with certificates [A, B] and A matching recipient 2, selectedIndex becomes 2
    // and B is never checked.
    for (int i = 0; i < this.certificates.length && 0 > this.selectedIndex; i++) {
      wantedCert = this.certificates[i];
            
      byte[] subjectId = null;
      try {
          // If the subject identifier cannot be read it stays null, and matching by key identifier
          // is then impossible for this certificate.
          subjectId = wantedCert.getSubjectIdentifier();
      } catch (Exception ex) {
          Logger.logError("Could not parse certificate: " + ex);
      }
      
      
      for (int j = 0; j < this.cipherData.recipientCount() ; j++) {
        Logger.logDefault("Wanted issuer=" + describeEntry (this.cipherData, j));
        X500Name issuer = this.cipherData.getIssuer (j);
        // Recipients without an issuer, or a null certificate, are matched by comparing key
        // identifier bytes; all others need both issuer and serial number to be equal.
        if (null == issuer || null == wantedCert) {
          if (null != subjectId
              && ByteArray.equalBytes(subjectId, this.cipherData
                  .getSubjectKeyIdentifier(j))) {
            this.selectedIndex = j;
            break;
          }
        } else if (wantedCert.getIssuer().equals (issuer)
            && wantedCert.getSerialNumber().equals (this.cipherData
                .getSerialNumber(j))) {
          this.selectedIndex = j;
          break;
        }
      }
    }
    if (0 > this.selectedIndex) {
      Logger.logDefault("Decryption certificate could not be found.");
      // The message id depends on whether a soft key is in use, and the dialog names the issuer
      // and serial of the last certificate examined.
      boolean usedSoftKey = null != this.keyData;
      signer.getGuiFactory().createDialog(
          this.getParentWindow(),
          this.getFormattedMessage(
              (usedSoftKey ?
                  10310008 : 10310009),
                  wantedCert.getIssuer().getDisplayName())
                  + this.getFormattedMessage(10310010, "" + wantedCert.getSerialNumber()))
          .setVisible(true);
    }
  }

  /**
   * Starts thread for decipher operation.
   */
  final void startDecipher () {
    (new DecipherThread ()).start();
  }

  @Override
  protected void onNext () {
    // A failure while switching is shown as a dialog instead of being thrown on.
    try {
        switchToNextSigner();
    } catch (SecPkiException ex) {
        signer.getGuiFactory().createDialog(this.getParentWindow(), ex.getMessage()).setVisible(true);
    }
  }
  
  /**
   * Switches to next signer for this document.
   */
  private final void switchToNextSigner () throws SecPkiException {
      SignatureVerifyController model = this.getModel3();
      // The aux data must be the PKCS#7 signedData or data type that DecipherThread stores after a
      // successful decryption; anything else is an error.
      if (model.getAuxData() == null) throw new SecPkiException (this.getMessage(10310013));
      if (!model.getAuxData().equalsOid (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_2) && !model.getAuxData().equalsOid (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_1)) {
          throw new SecPkiException (this.getMessage(10310013));
      }

      // In verify-after-decryption mode, the decrypted bytes are expected to be a signature.
      boolean encryptedSignature = model.getDocument2()
              .getConfig().isVerifyAfterDecryption();
      String info = null;
      boolean parseFailed = false;
      if (encryptedSignature) {
          ResettableByteArrayInputStream stream = null;
          try {
              // The bytes are parsed as SignedData only to test them: a parse exception sets
              // parseFailed, and a non-null string from selectDialog is logged and stops the
              // switch.
              byte[] decryptedData = model.getSignatureBytes();
              stream = new ResettableByteArrayInputStream (decryptedData);
              SignedData parsedSignature = new SignedData (stream);
              info = model.selectDialog (model.isInitialized());
          } catch (Exception ex) {
              parseFailed = true;
          } catch (OutOfMemoryError pex) {
            Logger.logException(pex);
            signer.getGuiFactory().createDialog(this.getParentWindow(), Application.getMemoryMessage()).setVisible(true);
          } finally {
              if (null != stream) {
                  try {
                      stream.close();
                  } catch (IOException ex) {
                      //ignore
                  }
              }
              stream = null;
          }
      } else {
          // Outside verification mode, parseFailed is always true, which selects the stripped-name
          // rule in buildOutputPath.
          parseFailed = true;
      }
      if (null != info) {
          this.logMessage (info);
          return;
      }
      // The model's document becomes either the signature bytes or the decrypted signature,
      // depending on the mode.
      if (encryptedSignature) {
          model.setDocument (model.getSignatureBytes());
      } else {
          model.setDocument (model.getSignatureDecrypted());
      }
      
      String signatureUrl = model.getSignatureUrl();
      // The result file is named from the signer name and the signature URL, and parseFailed picks
      // the naming rule.
      String outputPath = this.buildOutputPath (model.getSignerName(), signatureUrl, parseFailed);
      model.setDocumentUrl (outputPath);
      model.setDocumentFileName (new File (outputPath).getName());
      if (!encryptedSignature) {
        getModel3().failVerification();
      }
    
      // With three signatures, index 0 moves to page 1, because 1 < 3. At index 2 the next index 3
      // is not below 3, so the model is cleared and reset.
      int newSignatureIndex = 1 + model.getSignatureIndex();
      if (newSignatureIndex < model.getPageCount()) {
          model.setPageIndex(newSignatureIndex);
          this.refreshSignatureList();
          this.findMatchingCertificate();
          // When no recipient matches the next signature, the result controls and the Next button
          // are hidden; otherwise decryption starts on its own.
          if (0 > this.selectedIndex) {
              this.signatureLabel.setVisible(false);
              this.decipherButton.setVisible(false);
              this.resultLabel.setVisible(false);
              this.arrowTop.setVisible(false);
              this.getNextButton().setVisible(false);
          } else {
              this.startDecipher();
          }
      } else {
          // Last signer
          getModel3().clearSelection();
          getModel3().reset();
      }
  }
  
  /**
   * Computes file path for result file.
   */
  private final String buildOutputPath (String signerName, String defaultName, boolean failed) {
      File vdoc = (null == defaultName ? null : new File (defaultName));
      String baseName = null;
      // On failure, the name comes from the URL's file name (or the signer name when there is no
      // URL) with its extension stripped, and "data.txt" is used when the result is null.
      if (failed) {
          baseName = NameUtil.stripExtension((null == vdoc ? signerName : vdoc.getName()));
          if (null == baseName) {
              baseName = "data.txt";
          }
      } else {
           // Otherwise the signer name is preferred, then the URL's file name, then "data.txt".
           baseName = (null == signerName ? (null == vdoc ? "data.txt" : vdoc.getName()) : signerName);
          // The suffix starts after the later of the last '.' and the last '_'. For
          // "report.txt_encrypted", the '.' is at 6 and the '_' at 10, so xIndex is 10 and the
          // suffix "encrypted" is cut off, leaving "report.txt".
          int xIndex = Math.max (baseName.lastIndexOf ("."), baseName.lastIndexOf ("_"));
          String encExtension = signer.getConfig().getEncryptedDocumentExtension();
          if (xIndex > 0 && (baseName.substring (xIndex + 1).equalsIgnoreCase ("encrypted")
          || NameUtil.hasExtension(baseName, encExtension))) {
              baseName = baseName.substring (0, xIndex);
          }
          // Any remaining "encrypted" text in the name is replaced by an empty string.
          if (baseName.indexOf("encrypted") >= 0) {
            baseName = StringUtil.replaceSequence(baseName, "encrypted", "");
          }
      }
      String placeholder = baseName;
      // With a URL, the file goes into the URL's parent directory as an absolute path; without
      // one, the bare name is used.
      String outputPath = (null == vdoc ? placeholder :
          new File (vdoc.getParentFile(), placeholder).getAbsolutePath());
      // Renaming with "_decrypted" repeats until the path names no existing file.
      while (new File (outputPath).exists()) {
          outputPath = NameUtil.replaceBaseName(outputPath, "_decrypted");
      }
      return outputPath;
  }

  /**
   * Private thread object for decipher.
   */
  class DecipherThread extends Thread {

    //~--- methods ------------------------------------------------------------

    public void run () {
      Cursor oldCursor = DecipherPanel.this.getCursor();
      DecipherPanel.this.setCursor (DecipherPanel.this.waitCursor);
      // Matching runs here when no recipient was selected yet; if there is still no match, the
      // cursor is restored and the thread ends.
      if (0 > DecipherPanel.this.selectedIndex) {
        DecipherPanel.this.findMatchingCertificate();
      }
      if (0 > DecipherPanel.this.selectedIndex) {
        DecipherPanel.this.setCursor(oldCursor);
        return;
      }
      cardLoginButton.setEnabled(false);
      softKeyButton.setEnabled(false);
      decipherButton.setEnabled(false);
      SignatureVerifyController model = getModel3();
      Application signerInstance = model.getDocument2();
      boolean switchToNextSignerOrDialog = true;
      boolean encryptedSignature = signerInstance.getConfig().isVerifyAfterDecryption();
      try {
        // A recipient with an originator key has the card's result on that key unwrapped through
        // unwrapKey; otherwise the card result on the recipient's encrypted key is used directly.
        byte[] originatorKey = DecipherPanel.this.cipherData.getOriginatorKey(DecipherPanel.this.selectedIndex);
        byte[] keyEncryptionKey = null;
        if (null != originatorKey) {
            byte[] transportKey = signerInstance.encryptWithCard (originatorKey);
            keyEncryptionKey = DecipherPanel.this.cipherData.unwrapKey(DecipherPanel.this.selectedIndex, transportKey);
            originatorKey = null;
        } else {
            keyEncryptionKey = signerInstance.encryptWithCard(DecipherPanel.this.cipherData.getEncryptedKey(DecipherPanel.this.selectedIndex));
        }
      
        DecipherPanel.this.workingLabel.setVisible(true);
        // The recovered key decrypts the whole content in memory, and dataSize keeps its length
        // for the size label.
        byte[] decryptedContent = DecipherPanel.this.cipherData.decryptContent(keyEncryptionKey);
        int dataSize = decryptedContent.length;
        Logger.logTrace("Decrypted " + dataSize + " bytes for "
          + DecipherPanel.this.describeEntry(DecipherPanel.this.cipherData, 0));
        DecipherPanel.this.workingLabel.setVisible(false);
        keyEncryptionKey = null;
        
        // In verification mode the bytes are always stored as the signature, but they count as a
        // decrypted signature only when they parse as SignedData; a parse failure is ignored.
        if (encryptedSignature) {
          ResettableByteArrayInputStream stream = null;
          try {
            model.setSignature (decryptedContent); //signature
            stream = new ResettableByteArrayInputStream (decryptedContent);
            SignedData parsedSignature = new SignedData (stream);
            model.setDecryptedSignature (decryptedContent); //parent: decrypted signature
          } catch (Exception ex) {
              // not a signature: ignore
          } catch (OutOfMemoryError pex) {
            Logger.logException(pex);
            signerInstance.getGuiFactory().createDialog(DecipherPanel.this.getParentWindow(), Application.getMemoryMessage()).setVisible(true);
          } finally {
            if (null != stream) {
              try {
                stream.close();
              } catch (IOException ioex) {
                //ignore
              }
            }
            stream = null;
          }
        } else {
          // Outside verification mode, the bytes become both the document and the decrypted
          // signature.
          model.setDocument (decryptedContent);
          model.setDecryptedSignature (decryptedContent); //parent: decrypted signature
        }
        Logger.logTrace("Parsed " + dataSize
          + "bytes as signature for "
          + describeEntry(DecipherPanel.this.cipherData, 0));
        decryptedContent = null;
        ASN1ObjectIdentifier contentType = DecipherPanel.this.cipherData.getAlgorithm();
        // Only PKCS#7 signedData or data content is accepted; any other type hides the result
        // controls, shows a message and reloads the recipient list.
        if (!(contentType.equalsOid (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_2) || contentType.equalsOid (ASN1ObjectIdentifier.oid1_2_840_113549_1_7_1))) {
          DecipherPanel.this.signatureLabel.setVisible(false);
          DecipherPanel.this.decipherButton.setVisible(false);
          DecipherPanel.this.resultLabel.setVisible(false);
          DecipherPanel.this.arrowTop.setVisible(false);
          signerInstance.getGuiFactory().createDialog(DecipherPanel.this.getParentWindow(), DecipherPanel.this.getMessage(10310011)).setVisible(true);
          DecipherPanel.this.refreshSignatureList();
        } else {
            // Storing the content type enables switchToNextSigner below.
            model.setAuxData (contentType);
            DecipherPanel.this.nextButton.setVisible(true);
            DecipherPanel.this.setFocusedComponent(nextButton);
            DecimalFormat nf = new DecimalFormat ("#########.#");
            // The size is shown in KByte with at most one decimal; for example, 2560 bytes gives
            // "2.5 KByte".
            DecipherPanel.this.sizeLabel.setText (nf.format(dataSize / 1024.0F) + " KByte");
            DecipherPanel.this.sizeLabel.setVisible(true);
            DecipherPanel.this.dataLabel.setVisible(true);
        }
        
      } catch (SecPkiException spex) {
          Logger.logException(spex);
          // Status codes 616 and 617 suppress the error dialog, and later also suppress closing
          // the client session.
          switchToNextSignerOrDialog = spex.getStatusCode() != 616 && spex.getStatusCode() != 617;
          if (switchToNextSignerOrDialog) {
              signerInstance.getGuiFactory().createDialog(getParentWindow(), getMessage(10310012) + ": " + spex.getMessage()).setVisible(true);
          }
      } catch (Exception ex) {
          Logger.logException(ex);
          signerInstance.getGuiFactory().createDialog(getParentWindow(), getMessage(10310012) + ": " + ex.getMessage()).setVisible(true);
      }
      
      cardLoginButton.setEnabled(true);
      softKeyButton.setEnabled(cardAvailable);
      decipherButton.setEnabled(true);
      
  
      // Aux data left from this run or an earlier one moves on to the next signer at once; a
      // failure there closes the client session.
      if (model.getAuxData() != null) {
        try {
          Logger.logTrace("Switch to 'switchToNextSignerOrDialog'");
          DecipherPanel.this.switchToNextSigner();
        } catch (SecPkiException spex) {
          signerInstance.closeTlsClient();
        } catch (OutOfMemoryError pex) {
          Logger.logException(pex);
          signer.getGuiFactory().createDialog(getParentWindow(), Application.getMemoryMessage()).setVisible(true);
        }
      } else {
          if (switchToNextSignerOrDialog) {
            signerInstance.closeTlsClient();
          }
      }
      // When the signer reports no cards, all decryption controls and the back button are hidden.
      if (null == signerInstance.getCards()) {
        DecipherPanel.this.arrowTop.setVisible(false);
        DecipherPanel.this.signatureLabel.setVisible(false);
        DecipherPanel.this.workingLabel.setVisible(false);
        DecipherPanel.this.decipherButton.setVisible(false);
        DecipherPanel.this.resultLabel.setVisible(false);
          DecipherPanel.this.backButton2.setVisible(false);

      }
      DecipherPanel.this.setCursor(oldCursor);
    }
  }
}
