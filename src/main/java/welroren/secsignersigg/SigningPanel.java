package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel for displaying certificate details for signing.
 */
class SigningPanel
  extends JPanel
  implements
    CardCallback,
    SmartCardRemovalHandler
{
  private Application signer;
  private Configuration config;
  private boolean certPanelEnabled = true;
  // set if a qualified certificate is required
  private boolean qualifiedRequired = false;
  // set if the refresh button may be shown
  private boolean cancelVisible = true;
  /** sub message for onError */
  private String errorDetail;
  /** SignUnit we are processing */
  private SignUnit signUnit;
  /** set from the yes/no choice */
  private Boolean choice = null;
  /** owning panel */
  private SignerSelectionPanel selectionPanel;
  /** if secure signing, the sign from card button is shown after the certificate check */
  private boolean secureMode = false;
  /** if set, cert name is visible */
  private boolean showCertName = false;
  // Text labels

  private TextLabel
    // name of subject of signing certificate
    subjectLabel = new TextLabel(),
    // displays result of signing certificate check
    statusLabel = new TextLabel(),
    // different labels
    notValidAtLabel = new TextLabel(),
    liabilityTitleLabel = new TextLabel(),
    statusTitleLabel = new TextLabel(),
    liabilityValueLabel = new TextLabel(),
    errorLabel = new TextLabel(),
    messageLabel = new TextLabel(),
    certNameLabel = new TextLabel(),
    certNameHintLabel = new TextLabel(),
    headerLabel = new TextLabel(),
    liabilityLabel = new TextLabel();
  // refresh button, shown when a card problem is detected
  private IconButton refreshButton;
  // liability limit box
  private JScrollPane limitsScroll = new JScrollPane();
  private JList limitsList = new JList();
  // save encrypted cert after successful check
  private IconButton saveCertButton;
  // panel holding the save cert button
  private JPanel certButtonPanel = new JPanel();
  // get cert details after successful check
  private IconButton certDetailsButton;
  // arrow icons
  private IconLabel arrowIcon = new IconLabel(), arrowIconInPanel = new IconLabel();
  // used in secure signing mode: requests signing from card
  private IconButton signCardButton;
  // used for yes/no choice
  private JPanel choicePanel = new JPanel();
  private JCheckBox yesCheck = new JCheckBox(), noCheck = new JCheckBox();

  /**
   * Lays out every child at absolute coordinates (null layout), so the order of the "top +=" and
   * "top -=" steps below sets each row's position; moving one statement shifts every row after it.
   */
  public SigningPanel(SignerSelectionPanel owner)
  {
    selectionPanel = owner;
    AbstractViewer viewer = owner.getSecSignerProcessMgr();
    signer = viewer.getDocument2();
    config = signer.getConfig();
    setLayout(null);
    // transparent panel
    setOpaque(false);
    setSize(owner.getWidth(), owner.getHeight());
    setLocation(0, 0);
    Cursor newCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    ComponentFactory compFactory = owner.getTheme();
    JarArchive archive = compFactory.getResources();
    Font normalFont = owner.getNormalFont();
    Font boldFont = owner.getBoldFont();
    Color backgroundColor = owner.getBgColor();
    Color normalColor = owner.getForeground();
    Color frameForeground = owner.getForeground();
    Color notValidAtColor = owner.getAccentColor();
    boolean useFontForLabel = config.isUseFontForLabel();
    setBackground(backgroundColor);
    // Button for signing from card is only visible in secure mode
    secureMode = config.isSecureSigning() && viewer instanceof SignatureModel;
    // create all buttons
    signCardButton = compFactory.createImageButton("gfx/b_signieren_off.gif",
                                                  "gfx/b_signieren_on.gif",
                                                  owner.getMessage(91000028),
                                                  96);
    saveCertButton = compFactory.createImageButton("gfx/b_save_encrypt_cert_off.gif",
                                                  "gfx/b_save_encrypt_cert_on.gif",
                                                  owner.getMessage(91000018),
                                                  212);
    certDetailsButton =
      compFactory.createImageButton("gfx/b_signaturzertifikatdetails_off.gif",
                                   "gfx/b_signaturzertifikatdetails_on.gif",
                                   owner.getMessage(91000027),
                                   156);
    // Refresh button, only visible when a card problem is detected.
    refreshButton = compFactory.createSearchButton(20);
    // set some defaults
    int lineGap = config.getLineHeight();
    // With line height L the rows work out as: errorLabel 92, messageLabel 118, subject 148+L,
    // status 170+2L, liability title 198+2L, choice panel 118+2L, arrow 203+2L, liabilityLabel
    // 228+2L, cert name 283+2L, cert button panel 333+2L, sign card button 350+2L, limits list
    // 228+2L.
    int top = 0;
    errorLabel.setBounds(190, top += 92, 350, 20);
    errorLabel.setFont(normalFont);
    add(errorLabel);
    messageLabel.setBounds(190, top += 26, 350, 20);
    messageLabel.setFont(normalFont);
    add(messageLabel);
    top += lineGap;
    subjectLabel.setBounds(190, top += 30, 390, 20);
    subjectLabel.setFont(normalFont);
    add(subjectLabel);
    notValidAtLabel.setFont(normalFont);
    notValidAtLabel.setBounds(190, top, 310, 20);
    notValidAtLabel.setVisible(false);
    add(notValidAtLabel);
    certDetailsButton.setCursor(newCursor);
    certDetailsButton.setLocation(15, top);
    certDetailsButton.setVisible(false);
    // Placed 54 pixels above the subject row, to the right of the error and message labels.
    refreshButton.setLocation(545, top - 54);
    refreshButton.setVisible(false);
    add(refreshButton);
    top += lineGap;
    statusLabel.setBounds(190, top += 22, 355, 20);
    statusLabel.setFont(normalFont);
    add(statusLabel);
    statusTitleLabel.setFont(boldFont);
    statusTitleLabel.setBounds(15, top, 175, 20);
    // liability limit
    liabilityTitleLabel.setFont(boldFont);
    liabilityTitleLabel.setBounds(15, top += 28, 175, 20);
    liabilityValueLabel.setFont(boldFont);
    liabilityValueLabel.setBounds(190, top, 96, 20);
    // check boxes for yes/no choice
    yesCheck.setText(BilingualStrings.getMessage(10110100));
    yesCheck.setBounds(0, 0, 300, 20);
    yesCheck.setForeground(frameForeground);
    yesCheck.setBackground(backgroundColor);
    yesCheck.setFont(boldFont);
    noCheck.setText(BilingualStrings.getMessage(10110101));
    noCheck.setBounds(0, 30, 300, 20);
    noCheck.setForeground(frameForeground);
    noCheck.setBackground(backgroundColor);
    noCheck.setFont(boldFont);
    choicePanel.setLayout(null);
    choicePanel.setBackground(backgroundColor);
    choicePanel.add(yesCheck);
    choicePanel.add(noCheck);
    // Steps back up 80 pixels so the yes/no choice lies over the message and subject rows;
    // isCancelled hides those labels while the choice is shown.
    choicePanel.setBounds(190, top -= 80, 350, 50);
    choicePanel.setVisible(false);
    add(choicePanel);
    // end choice
    refreshButton.setMnemonic('W');
    // only show refresh button if alternate reader is allowed
    if (!config.isInitSmartCardAllowAlternateReader())
    {
      cancelVisible = false;
    }
    // Adds 85 to undo the step back and move on below the liability title row.
    arrowIcon.setBounds(0, top += 85, 13, 11);
    liabilityLabel.setFont(boldFont);
    liabilityLabel.setBounds(15, top += 25, 130, 48);
    // set label for name of signing cert policies
    showCertName = config.isDisplayProfession();
    Color certNameColor = config.getDisplayProfessionColor();
    certNameHintLabel.setFont(boldFont);
    certNameHintLabel.setBounds(15, top += 55, 175, 20);
    certNameHintLabel.setText(owner.getMessage(60001012));
    certNameHintLabel.setVisible(false);
    add(certNameHintLabel);
    certNameLabel.setFont(boldFont);
    certNameLabel.setForeground(certNameColor);
    certNameLabel.setVisible(showCertName);
    certNameLabel.setBounds(190, top, 360, 20);
    add(certNameLabel);
    // save signing cert panel
    saveCertButton.setCursor(newCursor);
    saveCertButton.setLocation(15, 25);
    headerLabel.setFont(boldFont);
    headerLabel.setBounds(15, 0, 552, 20);
    arrowIconInPanel.setBounds(0, 2, 12, 15);
    certButtonPanel.setVisible(false);
    certButtonPanel.setLayout(null);
    certButtonPanel.setBounds(0, top += 50, 576, 48);
    certButtonPanel.add(saveCertButton);
    certButtonPanel.add(headerLabel);
    certButtonPanel.add(arrowIconInPanel);
    add(certButtonPanel);
    // if cert panel is enabled, the panel is actually not visible
    // until successful completion of the certificate check.
    certPanelEnabled = !secureMode && config.isCertPanelAllowed() && !showCertName;
    // signing from card button
    signCardButton.setVisible(false);
    signCardButton.setLocation(430, top += 17);
    add(signCardButton);
    // if qualified certificate is required, the certificate check fails in case
    // a standard certificate is used.
    qualifiedRequired = config.isQualifiedCertRequired();
    // add remaining components
    add(certDetailsButton);
    add(arrowIcon);
    add(liabilityLabel);
    add(liabilityTitleLabel);
    add(statusTitleLabel);
    add(liabilityValueLabel);
    add(limitsScroll);
    limitsScroll.getViewport().add(limitsList);
    int w = owner.getWidth();
    // Steps back 122 pixels so the limits list shares the liabilityLabel row (228+2L); its width
    // of w - 430 matches the width repaint() sets.
    limitsScroll.setBounds(190, top -= 122, w - 430, 55);
    limitsScroll.setVisible(false);
    headerLabel.setText(owner.getMessage(10020101));
    liabilityTitleLabel.setText(owner.getMessage(10020007));
    statusTitleLabel.setText(owner.getMessage(10020017));
    saveCertButton.setToolTipText(owner.getMessage(91000018));
    certDetailsButton.setToolTipText(owner.getMessage(10160007));
    liabilityLabel.setText(owner.getMessage(10020015));
    notValidAtLabel.setText(owner.getMessage(10020003));
    // mnemonics for accessing cert details and signing cert features
    saveCertButton.setMnemonic('M');
    certDetailsButton.setMnemonic('Z');
    subjectLabel.setForeground(normalColor);
    statusLabel.setForeground(normalColor);
    errorLabel.setForeground(normalColor);
    liabilityValueLabel.setForeground(normalColor);
    messageLabel.setForeground(normalColor);
    notValidAtLabel.setForeground(notValidAtColor);
    certButtonPanel.setBackground(backgroundColor);
    statusTitleLabel.setForeground(frameForeground);
    liabilityTitleLabel.setForeground(frameForeground);
    headerLabel.setForeground(frameForeground);
    liabilityLabel.setForeground(frameForeground);
    subjectLabel.setAntialias(useFontForLabel);
    statusLabel.setAntialias(useFontForLabel);
    notValidAtLabel.setAntialias(useFontForLabel);
    liabilityTitleLabel.setAntialias(useFontForLabel);
    statusTitleLabel.setAntialias(useFontForLabel);
    liabilityValueLabel.setAntialias(useFontForLabel);
    errorLabel.setAntialias(useFontForLabel);
    messageLabel.setAntialias(useFontForLabel);
    certNameLabel.setAntialias(useFontForLabel);
    certNameHintLabel.setAntialias(useFontForLabel);
    headerLabel.setAntialias(useFontForLabel);
    liabilityLabel.setAntialias(useFontForLabel);
    arrowIcon.setImageSource(archive);
    arrowIcon.setImage("gfx/pfeil.gif");
    arrowIconInPanel.setImageSource(archive);
    arrowIconInPanel.setImage("gfx/pfeil.gif");
    // link labels to their components
    subjectLabel.setLabelFor(certDetailsButton);
    subjectLabel.addLinkedLabel(statusTitleLabel);
    subjectLabel.addLinkedLabel(statusLabel);
    subjectLabel.addLinkedLabel(notValidAtLabel);
    subjectLabel.addLinkedLabel(liabilityTitleLabel);
    subjectLabel.addLinkedLabel(liabilityValueLabel);
    liabilityLabel.setLabelFor(limitsList);
    headerLabel.setLabelFor(saveCertButton);
    ActionHandler listener = new ActionHandler();
    certDetailsButton.addActionListener(listener);
    refreshButton.addActionListener(listener);
    saveCertButton.addActionListener(listener);
    signCardButton.addActionListener(listener);
    yesCheck.addActionListener(listener);
    noCheck.addActionListener(listener);
    // Starts with all result widgets hidden; they appear only after signWithCheck.
    clearFields();
  }

  /**
   * Overrides repaint() to resize scroll pane.
   */
  @Override
  public void repaint()
  {
    // Only resizes the limits list. The width is at least 790, so the list is at least 360 pixels
    // wide.
    if (null != getParent() && null != selectionPanel)
    {
      int width = Math.max(getParent().getWidth(), 790);
      if (null != limitsScroll)
      {
        limitsScroll.setSize(width - 430, 55);
      }
    }
  }


  /**
   * Sets sign unit to be processed.
   *
   * @param signUnit The sign unit.
   */
  public void setSignUnit(SignUnit signUnit)
  {
    this.signUnit = signUnit;
    updateSignUnitText();
  }


  //
  // Implementation of the CardCallback interface
  //

  /**
   * Method called when card changes.
   */
  public void onCardChanged(SignUnit signUnit, AbstractCardSigner cardSigner, CardCallback callback)
    throws PropertyVetoException
  {
    // signWithCheck changes Swing components, so it must run on the event dispatch thread. From
    // any other thread it is run there with invokeAndWait. Any error ends in a
    // PropertyVetoException for the caller.
    setSignUnit(signUnit);
    String errorString = null;
    // if this method is called from the event dispatch queue, we can simply
    // check this card; in the other case, we need to ask the queue to do this
    // on our behalf.
    if (EventQueue.isDispatchThread())
    {
      // check this card
      errorString = signWithCheck(true, (X509Certificate2[]) null);
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(new Runnable()
          {
            public void run()
            {
              // The error text is carried out of the Runnable as an exception; invokeAndWait wraps
              // it in an InvocationTargetException, and its message is read back below.
              String errorString = signWithCheck(true, (X509Certificate2[]) null);
              if (null != errorString)
              {
                throw new IllegalArgumentException(errorString);
              }
            }
          }
        );
      }
      catch (InterruptedException e)
      {
        Logger.logException(e);
        errorString = "Interrupted while waiting for the event queue to call showSigningCert(): " + e;
        Logger.logDefault(errorString);
      }
      catch (InvocationTargetException e)
      {
        Logger.logException(e);
        Throwable target = e.getTargetException();
        // Falls back to a generic formatted message when no cause is attached.
        if (null == target)
        {
          errorString = selectionPanel.getFormattedMessage(10250041, selectionPanel.getMessage(10160015));
        }
        else
        {
          errorString = target.getMessage();
        }
      }
    }
    if (null != errorString)
    {
      Logger.logDefault("showSigningCert() returned: " + errorString);
      throw new PropertyVetoException(errorString, null);
    }
  }


  /**
   * Method called if smart card is removed.
   */
  public void smartCardRemoved()
  {
    // Called from the card thread, so the widget updates are queued onto the event dispatch
    // thread.
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          updateSignUnitText();
          clearFields();
        }
      });
  }


  //
  // method for Cardstate callback
  //

  /**
   * Method called to show a card message.
   *
   * @param message The message
   */
  public void onMessage(String message)
  {
    // show refresh button if allowed
    refreshButton.setVisible(cancelVisible);
    refreshButton.requestFocus();
    // A fixed hint text is appended to every card message.
    message += " " + selectionPanel.getMessage(10280110);
    errorLabel.setVisible(true);
    errorLabel.setText(message);
    errorLabel.setForeground(Color.red);
    subjectLabel.setVisible(false);
    messageLabel.setVisible(false);
    certNameHintLabel.setVisible(false);
    certNameLabel.setText("");
  }


  /**
   * Method called on error; stores the message for onWarning.
   *
   * @param code The error code
   * @param message The error message
   */
  public void onError(int code, String message)
  {
    refreshButton.setVisible(false);
    messageLabel.setText("");
    // Only stores the detail here; it becomes visible when onWarning next sets the error label.
    errorDetail = message;
  }


  /**
   * Method called on warning
   *
   * @param code The warning code
   * @param message The warning message
   */
  public void onWarning(int code, String message)
  {
    selectionPanel.hideProgress();
    refreshButton.setVisible(false);
    messageLabel.setText("");
    errorLabel.setVisible(true);
    // Appends the detail stored by the last onError, if there is one.
    errorLabel.setText(message + (null != errorDetail ? " " + errorDetail : ""));
    // Code 2 is shown in red; every other code uses the normal color.
    errorLabel.setForeground(2 == code ? Color.red :
                             selectionPanel.getForeground());
  }


  /**
   * Method called from smart card thread if message is displayed
   *
   * @param code The information code
   * @param message The message
   */
  public void onProgress(int code, String message)
  {
    refreshButton.setVisible(false);
    messageLabel.setText(message);
    // Same color rule as onWarning: code 2 is red.
    messageLabel.setForeground(2 == code ? Color.red :
                               selectionPanel.getForeground());
  }


  /**
   * Method called from smart card thread to indicate progress.
   *
   * @param code The result code
   * @param message The progress message
   */
  public void onInfo(int code, String message)
  {
    refreshButton.setVisible(false);
    messageLabel.setText(selectionPanel.getMessage(10280104) + ": " + message);
  }


  /**
   * Method called from smart card thread on start.
   */
  public void onStart()
  {
    messageLabel.setText(selectionPanel.getMessage(10280107) + ".");
    messageLabel.setForeground(Color.red);
    messageLabel.setVisible(true);
    selectionPanel.hideProgress();
    refreshButton.setVisible(cancelVisible);
    subjectLabel.setVisible(false);
    certNameHintLabel.setVisible(false);
    certNameLabel.setText("");
  }


  /**
   * Method called from smart card thread if successful.
   */
  public void onSuccess()
  {
  }


  /**
   * Method called from smart card thread if cancelled
   */
  public void onCancel()
  {
  }

  public void onPinRequest(CardStateListener listener)
  {
    selectionPanel.setListener(listener);
  }

  //
  // Private methods after this point
  //

  /**
   * Method called when the refresh button is pressed
   */
  final void refreshAfterSign()
  {
    refreshButton.setVisible(false);
    // clear fields
    clearFields();
    messageLabel.setForeground(selectionPanel.getForeground());
    errorLabel.setForeground(selectionPanel.getForeground());
    selectionPanel.handleClose();
  }


  /**
   * Method to display certificate details. This
   * method is invoked upon pressing the certDetailsButton.
   */
  private final void showCertDetails()
  {
    String data = null;
    try
    {
      // collect certificate
      data = signUnit.getSigningCert().toString();
    }
    catch (Exception e)
    {
      Logger.logException(e);
      signer.getGuiFactory().createDialog(
        selectionPanel.getParentWindow(),
        selectionPanel.getMessage(90000018) + e.getMessage()).
        setVisible(true);
    }
    if (null != data)
    {
      selectionPanel.showErrorMessage(
        selectionPanel.getMessage(10160015),
        data,
        null);
    }
  }


  /**
   * Shows the refresh button if allowed.
   */
  protected void resetButtons()
  {
    refreshButton.setVisible(cancelVisible);
  }


  /**
   * Checks the signing certificate of the current sign unit and displays
   * its details.
   *
   * @param verbose Show a dialog if the certificate expires soon
   * @param existingCerts certificates already in use, may be null
   * @return null if check returns ok, otherwise an error message string
   */
  protected String signWithCheck(boolean verbose, X509Certificate2[] existingCerts)
  {
    // show refresh button if allowed
    refreshButton.setVisible(cancelVisible);
    // assume error to follow
    boolean enabled = false;
    // Set only when the clearance query completes or reports status 4002; without it no
    // certificate details are shown.
    boolean checked = false;
    String errorString = null;
    try
    {
      if (null == signer)
      {
        errorString = "secMgrSecSigner is null";
      }
      else if (null == signUnit)
      {
        errorString = "signUnit is null";
      }
      else if (!signUnit.hasCertificates())
      {
        errorString = "No card in sign unit";
      }
      else
      {
        X509Certificate2 cert = signUnit.getSigningCert();
        if (null == cert)
        {
          errorString = "sign cert is null";
        }
        else if (signer.isAllowed())
        {
          // reject the card if its certificate is already in use
          if (null != existingCerts)
          {
            // A card whose subject key id matches a certificate already in use is rejected. The
            // throw is caught by the outer catch, so clearFields and the visibility updates are
            // skipped, but the error message is still returned.
            for (int i = 0, e = existingCerts.length; i < e; i++)
            {
              if (ByteArray.equalBytes(cert.getSubjectIdentifier(), existingCerts[i].getSubjectIdentifier()))
              {
                errorString = selectionPanel.getMessage(90000061);
                signer.getGuiFactory().createDialog(
                  selectionPanel.getParentWindow(),
                  errorString).setVisible(true);
                throw new SecPkiException(errorString);
              }
            }
          }
          // days left until expiry of the signing certificate
          int daysLeft = signUnit.getDaysLeft();
          int echoStatusIndex;
          String echoStatus = null;
          boolean qualified = false;
          try
          {
            // query the clearance status of the certificate
            Integer status = signUnit.checkSigningCert(signer.isSigningAllowed());
            if (null != status)
            {
              echoStatusIndex = status.intValue();
              qualified = CaCertsAndInfo.isValidReasonCode(echoStatusIndex);
              // message text is offset by 10100000
              echoStatus = selectionPanel.getMessage(10100000 + echoStatusIndex);
            }
            checked = true;
          }
          catch (SecPkiException e)
          {
            // certificate not in list
            if (e.getStatusCode() == 4002)
            {
              echoStatus = selectionPanel.getMessage(10100008);
              checked = true;
            }
            else
            {
              errorString = e.getMessage();
            }
          }
          // The details are shown only for an unexpired certificate whose clearance status could
          // be determined.
          if (daysLeft >= 0 && checked)
          {
            int gap = config.getLineHeight();
            subjectLabel.setText(cert.getSubjectName().getCommonName());
            subjectLabel.setVisible(true);
            if (null != echoStatus)
            {
              statusLabel.setForeground(qualified ? selectionPanel.getForeground() :
                                        selectionPanel.getAccentColor());
              statusLabel.setText(echoStatus);
              statusTitleLabel.setVisible(true);
            }
            // check if certificate contains pseudonym so we can adjust display
            if (cert.hasPseudonym())
            {
              int width = notValidAtLabel.getFontMetrics(notValidAtLabel.getFont())
                .stringWidth(notValidAtLabel.getText());
              // The subject moves right by the width of the notValidAt text plus 5 pixels, so both
              // fit on one row.
              subjectLabel.setBounds(5 + 190 + width, 148 + gap, 310, 20);
              notValidAtLabel.setVisible(true);
            }
            else
            {
              subjectLabel.setBounds(190, 148 + gap, 310, 20);
              notValidAtLabel.setVisible(false);
            }
            // Returns true only when a limits list is shown; this value is also what
            // updateButtonPanel receives at the end.
            enabled = updateLiabilityLimits();
            // if there are liability limits, show them
            if (enabled)
            {
              liabilityValueLabel.setText(selectionPanel.getMessage(10020008));
              liabilityValueLabel.setVisible(true);
              liabilityTitleLabel.setVisible(true);
              arrowIcon.setVisible(true);
            }
            // warn if the certificate expires soon
            if (config.getCertExpireWarnDays() > daysLeft && verbose)
            {
              signer.getGuiFactory().createDialog(
                selectionPanel.getParentWindow(),
                selectionPanel.getFormattedMessage(90000030, "" + daysLeft)).
                setVisible(true);
            }
          }
          else if (daysLeft < 0)
          {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            errorString = selectionPanel.getMessage(90000026) + " " +
              dateFormat.format(cert.getNotAfter()) + ".";
          }
          // check again if qualified certificates are required.
          if (qualifiedRequired && !qualified)
          {
            errorString = selectionPanel.getMessage(10020104);
          }
          // if cert policies are visible set those.
          if (showCertName)
          {
            String policies = cert.getCertificatePolicies();
            if (null != policies)
            {
              certNameLabel.setText(policies);
              // The hint is shown only for a non-empty policy string.
              certNameHintLabel.setVisible(policies.length() > 0);
            }
          }
        }
      }
      // on error clear fields
      if (null != errorString)
      {
        clearFields();
      }
      // set visibility according to result
      if (null != errorString)
      {
        certDetailsButton.setVisible(false);
        certButtonPanel.setVisible(false);
      }
      else
      {
        certDetailsButton.setVisible(true);
        certButtonPanel.setVisible(certPanelEnabled);
      }
      // In secure mode the sign button is shown and focused whether or not the check failed.
      if (secureMode)
      {
        // make any request for secure signing visible/request focus
        signCardButton.setVisible(secureMode);
        signCardButton.requestFocus();
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
      if (null == errorString)
      {
        errorString = String.valueOf(e);
      }
    }
    // Runs on every path, including after an exception, with enabled false unless the limits were
    // shown.
    selectionPanel.updateButtonPanel(enabled);
    return errorString;
  }


  /**
   * Clear all labels.
   */
  private final void clearFields()
  {
    subjectLabel.setText("");
    statusLabel.setText("");
    liabilityValueLabel.setText("");
    messageLabel.setText("");
    statusTitleLabel.setVisible(false);
    liabilityValueLabel.setVisible(false);
    arrowIcon.setVisible(false);
    liabilityTitleLabel.setVisible(false);
    limitsScroll.setVisible(false);
    liabilityLabel.setVisible(false);
    notValidAtLabel.setVisible(false);
    certDetailsButton.setVisible(false);
    certButtonPanel.setVisible(false);
    certNameHintLabel.setVisible(false);
    certNameLabel.setText("");
  }


  /**
   * Updates the liability limits list for the signing certificate of the
   * current sign unit.
   *
   * @return true if liability limits are shown.
   */
  protected boolean updateLiabilityLimits()
  {
    boolean okay = false;
    if (null != signUnit && signUnit.hasCertificates())
    {
      try
      {
        // update liability limits list
        X509Certificate2 cert = signUnit.getSigningCert();
        if (null != cert)
        {
          Vector cards = signer.getCardList();
          Enumeration certificates = null;
          if (null != cards)
          {
            Iterator iter = cards.iterator();
            Vector v = new Vector();
            while (iter.hasNext())
            {
              // Each entry of the card list is cast to byte[] and parsed as an attribute
              // certificate.
              v.add(new AttributeCertificate((byte[]) iter.next()));
            }
            certificates = v.elements();
          }
          // Passes null when there is no card list.
          String[] limits = SignedData.collectCertificates(cert, certificates);
          limitsScroll.setVisible(false);
          liabilityLabel.setVisible(false);
          limitsList.removeAll();
          if (null != limits)
          {
            // A null result hides the list. An empty array is replaced by a single placeholder
            // message, so a shown list is never empty.
            if (limits.length < 1)
            {
              limits = new String[] {selectionPanel.getMessage(91000011)};
            }
            limitsScroll.setVisible(true);
            liabilityLabel.setVisible(true);
            okay = true;
            limitsList.setListData(limits);
          }
        }
      }
      catch (Exception e)
      {
        Logger.logDefault("Error in liability limit check: " + e.getMessage());
        Logger.logException(e);
      }
    }
    return okay;
  }


  /**
   * Returns true in case the sign unit has a certificate that equals the
   * certificate passed in.
   *
   * @param cardCert The encoded certificate.
   * @return true iff the sign unit has an identical certificate.
   */
  protected boolean matchesCertificate(byte[] cardCert)
  {
    if (null != signUnit && signUnit.hasCertificates())
    {
      try
      {
        X509Certificate2 cert = signUnit.getSigningCert();
        if (null == cert)
        {
          return false;
        }
        else
        {
          // Compares the full encoded bytes, not just the key id.
          return ByteArray.equalBytes(cardCert, cert.getEncoded());
        }
      }
      catch (Exception e)
      {
        Logger.logDefault("Error in liability limit check: " + e.getMessage());
        Logger.logException(e);
      }
    }
    return false;
  }


  /**
   * Method called when the user presses the
   * save cert button. Saves the encryption certificate
   * of the sign unit. Errors are reported in a dialog.
   */
  private final void saveEncryptedCert()
  {
    try
    {
      signer.saveEncryptCert(signUnit);
    }
    catch (Exception e)
    {
      signer.getGuiFactory().createDialog(
        selectionPanel.getParentWindow(), e.getMessage()).setVisible(true);
    }
  }


  /**
   * Method called when the user presses the sign from card
   * button. Clears the sign allowed flag of the signature model
   * and moves on to the next step.
   */
  private final void signFromCard()
  {
    ((SignatureModel) selectionPanel.getSecSignerProcessMgr()).setEnabled(false);
    selectionPanel.onNext();
  }


  /**
   * Update sign unit text
   */
  private final void updateSignUnitText()
  {
    errorLabel.setText("");
    if (null != signUnit && signUnit.hasCertificates())
    {
      try
      {
        errorLabel.setText(signUnit.getReaderInfo());
        String serial = config.isDisplayCardNumber() ? signUnit.getCardSerial() : null;
        messageLabel.setText(signUnit.getCardInfo() + (null == serial ? "" : "  " + serial));
      }
      catch (Exception e)
      {
        Logger.logException(e);
      }
    }
  }


  /**
   * Returns the SignUnit we are working on.
   *
   * @return The SignUnit
   */
  protected SignUnit getSignUnit()
  {
    return signUnit;
  }


  /**
   * Shows the yes/no choice and waits until one of the check boxes
   * is selected.
   *
   * @return true if the second check box was selected, false otherwise.
   */
  public boolean isCancelled()
  {
    // Polls every 100 ms until ActionHandler sets choice. The check box events are delivered on
    // the event dispatch thread, so this method must be called from another thread or the loop
    // never ends.
    messageLabel.setVisible(false);
    subjectLabel.setVisible(false);
    choice = null;
    choicePanel.setVisible(true);
    while (null == choice)
    {
      try
      {
        // An interrupt is only logged; the loop keeps waiting.
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        Logger.logError(e + "");
      }
    }
    // after this point, we can toggle the choice panel again
    choicePanel.setVisible(false);
    yesCheck.setSelected(false);
    noCheck.setSelected(false);
    // return true if noCheck was selected
    boolean retval = choice.booleanValue();
    // show labels again
    messageLabel.setVisible(true);
    subjectLabel.setVisible(true);
    return retval;
  }


  /**
   * Action handler class. Some actions are performed
   * by certain buttons. We use an inner class for this.
   */
  class ActionHandler
    implements ActionListener
  {
    /**
     * Standard action performed method
     */
    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();
      if (source == certDetailsButton)
      {
        showCertDetails();
      }
      else if (source == saveCertButton)
      {
        saveEncryptedCert();
      }
      else if (source == refreshButton)
      {
        refreshAfterSign();
      }
      else if (source == signCardButton)
      {
        signFromCard();
      }
      else if (source == yesCheck)
      {
        // The "yes" box gives false and the "no" box gives true, which is what isCancelled
        // returns.
        choice = new Boolean(false);
      }
      else if (source == noCheck)
      {
        choice = new Boolean(true);
      }
    }
  }
}
