/*
 * Maps fixed property keys to typed settings values for the signer application, and pairs most
 * keys with a built-in default that applies when the key is unset. Values come through two
 * handles: the PropertiesStore kept by initProperties, and the inherited getProperties() store,
 * which is where applyProperties, mergeProperties and the two setters write. A second
 * SecSignerSettings is built over the same PropertiesStore, and the overridden dialog, font and
 * color getters forward to it, so initProperties must run before any of them is called.
 * checkHighSecurityLevel and checkLowSecurityLevel combine several of these getters into one
 * pass-or-fail answer and log one warning per failing setting. Timestamp-server keys are built by
 * getSettingName, where server 0 has no index in its key.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.util.Properties;

import javax.swing.JApplet;

class Configuration extends SecSignerSettings
{

  /**
   * Store passed to initProperties. Getters such as getDialogBottomLineHeight, isShowHeaders and
   * isEncryptAllowed read it directly and bypass getProperties(). The field has no initializer. If
   * initProperties runs inside the super constructor, the assignment therefore survives after
   * super returns, whereas an explicit "= null" here would run afterwards and wipe it.
   */
  private PropertiesStore props;
  /**
   * Delegate that the overriding getters forward to. It stays null until initProperties has run,
   * so calling any forwarding getter before then throws NullPointerException.
   */
  private SecSignerSettings settings;

  /**
   * Only passes its arguments to the superclass. Neither props nor settings is assigned here; both
   * are set only in initProperties.
   */
  public Configuration(PropertiesStore props, JApplet applet)
  {
    super(props, applet);
  }

  /**
   * Assigns the store first and then builds the delegate from that same field, so the two always
   * refer to the same store. Calling this again replaces both, and later reads then go to the new
   * store.
   */
  protected void initProperties(PropertiesStore props)
  {
    this.props = props;
    this.settings = new SecSignerSettings(this.props);
  }

  /**
   * Installs p as the override set of the getProperties() store. Getters that read the props field
   * see these values only if props and getProperties() are the same store.
   */
  public void applyProperties(Properties p)
  {
    getProperties().setOverrideProperties(p);
  }

  /**
   * Unlike applyProperties, this leaves the override set alone and adds p's entries to the base
   * properties.
   */
  public void mergeProperties(Properties p)
  {
    // Merged keys join the base properties, so the override properties still take precedence.
    getProperties().putAll(p);
  }

  /**
   * Checks whether this configuration qualifies as high security level.
   * @return <code>true</code> if the configuration is on the high security level
   */
  public boolean checkHighSecurityLevel()
  {
    // Shared prefix for every warning below. Each check appends its own reason, so the log states
    // which setting failed.
    String msg ="Configuration is not on a high security level, because ";
    // Starts out true. Each failing check only clears it and never returns early, so every failing
    // setting is logged and not just the first. For example, autosign on and checkcacert off
    // together give two warnings and a result of false.
    boolean ret = true;

    
    // The signrightaway key defaults to off, so an unset key passes this check.
    if (isSignRightAway())
    {
      ret = false;
      Logger.logWarning(msg+"the document may be signed without viewing it");
    }
 
    // Uses the inherited isUsePinPad. The stricter isMustUsePinPad defined in this class is not
    // consulted here.
    if (!isUsePinPad())
    {
      ret = false;
      Logger.logWarning(msg+"the card reader's PIN pad will not be used.");
    }
    
    // The autosign, autocommit and autocommitinit keys all default to off, so these three checks
    // fail only when a key is switched on explicitly.
    if (isAutoSign())
    {
      ret = false;
      Logger.logWarning(msg+"the signature starts automatically.");
    }


    if (isAutoCommit())
    {
      ret = false;
      Logger.logWarning(msg+"the signature will be commited automatically.");
    }

    if (isAutoCommitInit())
    {
      ret = false;
      Logger.logWarning(msg+"the dialog with the signature certificate details will be commited automatically.");
    }
    
    // This check and the next three test keys whose defaults are on (checkcacert, displaydocument,
    // showverificationdetails, enableocsp). They fail only when a key is switched off explicitly.
    if (!isCheckCaCert())
    {
      ret = false;
      Logger.logWarning(msg+"the certificate chain of the signer will not be compared to the known CA certificates.");
    }

    if (!isDisplayDocument())
    {
      ret = false;
      Logger.logWarning(msg+"the signed document will not be displayed.");
    }

    if (!isShowVerificationDetails())
    {
      ret = false;
      Logger.logWarning(msg+"the verification details will not be shown.");
    }

    if (!isEnableOcsp())
    {
      ret = false;
      Logger.logWarning(msg+"the online revocation check is disabled.");
    }
    
    // check whether a software key was configured
    if ((null != getSoftwareKey()) ||
        (null != getSoftwareCert()) ||
        (null != getSoftwareCertHolder()))
    {
      // Any one of the three software-key properties being non-null is enough to fail, even if the
      // other two are unset.
      ret = false;
      Logger.logWarning(msg+"a software key is configured.");
    }

    // Uses the inherited isSupportReaderIpc.
    if (isSupportReaderIpc())
    {
      ret = false;
      Logger.logWarning(msg+"the Cyberjack IPC network reader is supported.");
    }

    // Fails on any non-null configuration path, even when reader IPC support itself is off,
    // because the two checks are independent.
    if (null != getCyberjackIpcConfigPath())
    {
      ret = false;
      Logger.logWarning(msg+"a configuration path for the Cyberjack IPC network reader is set.");
    }
    
    // True only when none of the checks above fired.
    return ret;
  }

  /**
   * Checks whether this configuration is on the low security level.
   * @return <code>true</code> unless the configuration is on the low security level
   */
  public boolean checkLowSecurityLevel()
  {
    String msg ="Configuration is on a low security level, because ";
    // Only the CA-certificate comparison decides this result, so a configuration can fail
    // checkHighSecurityLevel and still pass here. For example, autosign on with checkcacert at its
    // default gives true here and false there.
    boolean ret = true;

    if (!isCheckCaCert())
    {
      ret = false;
      Logger.logWarning(msg+"the certificate chain of the signer will not be compared to the known CA certificates.");
    }
    
    return ret;
  }

  /**
   * Returns null whatever the properties say, in place of the value the superclass would compute.
   */
  @Override
  public String getConfigDir()
  {
    return null;
  }

  /**
   * Returns null regardless of configuration, in the same way as getConfigDir.
   */
  @Override
  public String getLogDir()
  {
    return null;
  }

  /**
   * Returns the configured file name for the log file.
   * @return the log file name
   */
  @Override
  public String getLogFileName()
  {
    String defaultName = "app.log";
    // The default goes through getProperty and then expandEnvVars too, so an unset key yields the
    // expanded form of "app.log".
    String name = StringUtil.expandEnvVars(getProperties().getProperty("log.filename", defaultName));

    try
    {
      // checkFileName is inherited. Any Exception it throws, of any type, leads to the fallback
      // below.
      checkFileName(name, "log", false, true);
    }
    catch (Exception ex)
    {
      // The fallback is reported on System.err and not through Logger.
      System.err.println("The log file name defaults to "+defaultName+" because the configured name cannot be used: "+ex.getMessage());
      // The default is returned without being passed through checkFileName again.
      name = defaultName;
    }
    
    return name;
  }

  public int getDialogBottomLineHeight()
  {
    // The layout getters here read the props field through getInt, each with a fixed default for a
    // missing key: for example 2 for the bottom line height, and 404 and 40 for the left element.
    return props.getInt("welroren.dialog.bottomlineheight", 2);
  }

  public int getLeftElementHeight()
  {
    return props.getInt("welroren.dialog.left.element.height", 404);
  }

  public int getLeftElementWidth()
  {
    return props.getInt("welroren.dialog.left.element.width", 40);
  }

  public boolean isShowHeaders()
  {
    // This three-argument isOnProperty form names the store explicitly, here the props field. The
    // two-argument form used further down takes no store argument.
    return isOnProperty(props, "welroren.dialog.showheaders", true);
  }

  public Color getStatusPanelBackgroundColor()
  {
    // getColorOrDefault gets a newly built Color on every call. The defaults here are white for
    // the status panel background and (0, 51, 153) for its foreground.
    return props.getColorOrDefault("welroren.dialog.statuspanel.background.color", new Color(255, 255, 255));
  }

  public Color getStatusPanelForegroundColor()
  {
    return props.getColorOrDefault("welroren.dialog.statuspanel.foreground.color", new Color(0, 51, 153));
  }
  
  public Color getTextBackgroundColor()
  {
    return props.getColorOrDefault("welroren.dialog.textbackground.color", new Color(255, 255, 255));
  }

  public Color getWarningColor()
  {
    // The defaults are pure red (255, 0, 0) for warnings and pure green (0, 255, 0) for the
    // pseudonym color.
    return props.getColorOrDefault("welroren.dialog.warning.color", new Color(255, 0, 0));
  }

  public Color getPseudonymColor()
  {
    return props.getColorOrDefault("welroren.dialog.pseudonym.color", new Color(0, 255, 0));
  }

  public boolean isEnforceAlgSuitability()
  {
    // Defaults to on when the key is missing, read from the props field.
    return isOnProperty(props, "welroren.secsigner.enforcealgsuitability", true);
  }

  public boolean isLinkCopyright()
  {
    return isOnProperty(props, "welroren.secsigner.link.copyright", true);
  }

  public boolean isLinkLogo()
  {
    return isOnProperty(props, "welroren.secsigner.link.logo", true);
  }

  public boolean isMassSignature()
  {
    return isOnProperty(props, "welroren.secsigner.masssignature", false);
  }

  public boolean isMustUsePinPad()
  {
    return isOnProperty(props, "welroren.secsigner.mustusepinpad", false);
  }

  public int getSignatureLimit()
  {
    // Read from props with a default of 30 when unset.
    return props.getInt("welroren.secsigner.signaturelimit", 30);
  }

  public int getSelectCopyrightHeight()
  {
    return props.getInt("welroren.select.copyright.height", 12);
  }

  public int getSelectCreateHeight0()
  {
    // Each index 0 to 5 has its own key and getter, with defaults 28, 18, 15, 15, 18 and 20. No
    // loop or array covers them, so another index needs a new key and getter.
    return props.getInt("welroren.select.create.height.0", 28);
  }

  public int getSelectCreateHeight1()
  {
    return props.getInt("welroren.select.create.height.1", 18);
  }

  public int getSelectCreateHeight2()
  {
    return props.getInt("welroren.select.create.height.2", 15);
  }

  public int getSelectCreateHeight3()
  {
    return props.getInt("welroren.select.create.height.3", 15);
  }

  public int getSelectCreateHeight4()
  {
    return props.getInt("welroren.select.create.height.4", 18);
  }

  public int getSelectCreateHeight5()
  {
    return props.getInt("welroren.select.create.height.5", 20);
  }

  public int getSelectInitTopHeight()
  {
    // The init top height uses its own key under "select.init", separate from the create and
    // verify series.
    return props.getInt("welroren.select.init.height.0.top", 28);
  }

  public int getSelectVerifyHeight0()
  {
    // The verify series has indices 0 to 3 with defaults 28, 18, 15 and 29. It matches the create
    // series only in its first three defaults.
    return props.getInt("welroren.select.verify.height.0", 28);
  }

  public int getSelectVerifyHeight1()
  {
    return props.getInt("welroren.select.verify.height.1", 18);
  }

  public int getSelectVerifyHeight2()
  {
    return props.getInt("welroren.select.verify.height.2", 15);
  }

  public int getSelectVerifyHeight3()
  {
    return props.getInt("welroren.select.verify.height.3", 29);
  }

  public String getLicensePage()
  {
    // Reads no property. The path is built from the inherited getLanguage(), so a language value
    // of "de" gives "signature/lizenz_de.html".
    return "signature/lizenz_"+getLanguage()+".html";
  }

  public boolean isAutoClose()
  {
    // From here most boolean getters use the two-argument isOnProperty, which reads through the
    // inherited store and not through the props field.
    return isOnProperty("welroren.secsigner.autoclose", false);
  }

  public boolean isCollectRandom()
  {
    return isOnProperty("welroren.secsigner.collectrandom", false);
  }

  public boolean isDisplayInBrowser()
  {
    return isOnProperty("welroren.secsigner.displayinbrowser", false);
  }

  public String getPkcs7SignatureExtension()
  {
    // The extension presets use getString with fixed defaults: ".pkcs7" for PKCS#7 and encrypted
    // output, "-signed.pdf" for PDF and "-signed.xml" for XML.
    return getProperties().getString("welroren.filenameextensionpreset.pkcs7signature", ".pkcs7");
  }

  public String getEmbeddedPkcs7SignatureExtension()
  {
    // Tries the all-lowercase key first and uses the mixed-case key only as its default, with
    // ".pkcs7" as the last fallback. When both keys are set, the lowercase one wins.
    return getProperties().getString("welroren.filenameextensionpreset.embeddedpkcs7signature",
                                     getProperties().getString("welroren.filenameextensionpreset.embeddedPkcs7signature", ".pkcs7"));
  }

  public String getPdfSignatureExtension()
  {
    return getProperties().getString("welroren.filenameextensionpreset.pdfsignature", "-signed.pdf");
  }

  public String getXmlSignatureExtension()
  {
    return getProperties().getString("welroren.filenameextensionpreset.xmlsignature", "-signed.xml");
  }

  public String getEncryptedDocumentExtension()
  {
    // Has the same ".pkcs7" default as getPkcs7SignatureExtension, so without configuration the
    // two outputs get the same suffix.
    return getProperties().getString("welroren.filenameextensionpreset.encrypteddocument", ".pkcs7");
  }

  public boolean isReplaceSuffixInSignature()
  {
    // Defaults to off.
    return isOnProperty("welroren.filenameextensionpreset.replacesuffixinsignature", false);
  }

  public boolean isAllowSignatureReplacement()
  {
    // allowsignaturereplacement defaults to on and autosignaturereplacement to off. They are
    // separate keys, and neither getter consults the other.
    return isOnProperty("welroren.secsigner.allowsignaturereplacement", true);
  }

  public boolean isAutoSignatureReplacement()
  {
    return isOnProperty("welroren.secsigner.autosignaturereplacement", false);
  }

  public boolean isResignFilesInDirectory()
  {
    return isOnProperty("welroren.secsigner.resignfilesindirectory", true);
  }

  public boolean isPostPlainDataInVerify()
  {
    return isOnProperty("welroren.secsigner.postplaindatainverify", false);
  }

  public boolean isVerifyAfterDecryption()
  {
    return isOnProperty("welroren.secsigner.verifyafterdecryption", true);
  }

  public boolean isDisplayProfession()
  {
    return isOnProperty("welroren.secsigner.displayprofession", false);
  }

  public boolean isAutoAttributeCertSearch()
  {
    return isOnProperty("welroren.secsigner.autoattributecertsearch", true);
  }

  public boolean isSmartCardAutoSearch()
  {
    return isOnProperty("welroren.secsigner.smartcardautosearch", false);
  }

  public boolean isAllowSoftwareKey()
  {
    return isOnProperty("welroren.secsigner.allowsoftwarekey", false);
  }

  public boolean isSoftCertAutoSelect()
  {
    return isOnProperty("welroren.secsigner.softcertautoselect", false);
  }

  public boolean isContinueAtSoftKeyPinEntry()
  {
    return isOnProperty("welroren.secsigner.continueatsoftkeypinentry", false);
  }

  public boolean isSignRightAway()
  {
    // One of the settings that checkHighSecurityLevel rejects when switched on.
    return isOnProperty("welroren.secsigner.signrightaway", false);
  }

  public boolean isRotatePdfAnnotationInversely()
  {
    return isOnProperty("welroren.secsigner.rotatepdfannotationinversely", false);
  }

  public boolean isAddPdfAnnotation()
  {
    return isOnProperty("welroren.secsigner.addpdfannotation", true);
  }

  public boolean isAllowPdfAnnotationDataEditing()
  {
    return isOnProperty("welroren.secsigner.allowpdfannotationdataediting", true);
  }

  public int getPdfAnnotationPosition()
  {
    // The PDF annotation geometry defaults are 6 for position, 220 for width, 70 for height and 0
    // for padding, each read independently through getInt.
    return getProperties().getInt("welroren.secsigner.pdfannotationposition", 6);
  }

  public int getPdfAnnotationWidth()
  {
    return getProperties().getInt("welroren.secsigner.pdfannotationwidth", 220);
  }

  public int getPdfAnnotationHeight()
  {
    return getProperties().getInt("welroren.secsigner.pdfannotationheight", 70);
  }

  public int getPdfAnnotationPadding()
  {
    return getProperties().getInt("welroren.secsigner.pdfannotationpadding", 0);
  }

  public boolean isPdfAnnotationShowDate()
  {
    return isOnProperty("welroren.secsigner.pdfannotationshowdate", true);
  }

  public boolean isPdfAnnotationShowLabels()
  {
    return isOnProperty("welroren.secsigner.pdfannotationshowlabels", true);
  }

  public boolean isPdfAnnotationTransparentBg()
  {
    return isOnProperty("welroren.secsigner.pdfannotationtransparentbg", false);
  }

  public String getPdfAnnotationBackgroundImage()
  {
    // These getters pass null as the default, so an unset key returns null and callers must check
    // for it.
    return getProperties().getProperty("welroren.secsigner.pdfannotationbackgroundimage", null);
  }

  public boolean isPdfAnnotationShowSignerIcon()
  {
    return isOnProperty("welroren.secsigner.pdfannotationshowsignericon", true);
  }

  public String getPdfAnnotationSignerIcon()
  {
    return getProperties().getProperty("welroren.secsigner.pdfannotationsignericon", null);
  }

  public boolean isPdfAnnotationShowSignedImage()
  {
    return isOnProperty("welroren.secsigner.pdfannotationshowsignedimage", true);
  }

  public String getPdfAnnotationSignedImage()
  {
    return getProperties().getProperty("welroren.secsigner.pdfannotationsignedimage", null);
  }

  public String getPdfAnnotationLocation()
  {
    return getProperties().getProperty("welroren.secsigner.pdfannotationlocation", null);
  }

  public String getPdfAnnotationReason()
  {
    return getProperties().getProperty("welroren.secsigner.pdfannotationreason", null);
  }

  public int getPdfaVerificationLevel()
  {
    // Read through getInt with a default of 3.
    return getProperties().getInt("welroren.secsigner.pdfa.verificationlevel", 3);
  }

  public int getMaxBatchSize()
  {
    // Defaults to 0 when unset.
    return getProperties().getInt("welroren.secsigner.maxbatchsize", 0);
  }

  public boolean isAutoSwitchToSignDlg()
  {
    return isOnProperty("welroren.secsigner.autoswitchtosigndlg", false);
  }

  public boolean isEnforcePdfAnnotationDataEditing()
  {
    return isOnProperty("welroren.secsigner.enforcepdfannotationdataediting", false);
  }

  public boolean isParentAlignment()
  {
    return isOnProperty("welroren.secsigner.parentalignment", false);
  }

  public boolean isSendVerifyRequest()
  {
    return isOnProperty("welroren.secsigner.sendverifyrequest", false);
  }

  public String getOcspResponseFilter()
  {
    // The default is a single wildcard pattern for OCSP response files.
    return getProperties().getProperty("welroren.filenamefilter.ocspresponse", "*.ors");
  }
  
  public boolean isAutoSign()
  {
    // One of the settings that checkHighSecurityLevel rejects when switched on.
    return isOnProperty("welroren.secsigner.autosign", false);
  }

  public boolean isCheckPdfa()
  {
    return isOnProperty("welroren.secsigner.checkpdfa", false);
  }

  public boolean isEncryptAllowed()
  {
    // Reads the props field through the three-argument isOnProperty, unlike the encryption getters
    // around it.
    return isOnProperty(props, "welroren.encrypt.allow", false);
  }

  public int getEncryptionCipherId()
  {
    // Read through getInt, with a default of 5 when the key is missing.
    return getProperties().getInt("welroren.secsigner.encryption.cipherid", 5);
  }

  public boolean isEncryptCertsAllowChange()
  {
    return isOnProperty("welroren.encryptcerts.allowchange", true);
  }

  public boolean isEncryptCertsAutoCommit()
  {
    return isOnProperty("welroren.encryptcerts.autocommit", false);
  }

  public String getEncryptedSignatureExtension()
  {
    return getProperties().getString("welroren.filenameextensionpreset.encryptedsignature", ".pkcs7");
  }

  public String getPkcs7FilterPattern()
  {
    // The default is a semicolon-separated list of wildcards that also includes pdf and xml
    // besides the PKCS#7 suffixes.
    return getProperties().getProperty("welroren.filenamefilter.pkcs7", "*.pkcs7;*.p7;*.p7s;*.p7m;*.pk7;*.cms;*.ads;*.pdf;*.xml");
  }

  public String getTimestampFilter()
  {
    return getProperties().getProperty("welroren.filenamefilter.timestamp", ".tsp");
  }

  public String getHashAlgorithm()
  {
    // Has no default, so an unset key returns null.
    return getProperties().getProperty("welroren.secsigner.hashalg");
  }

  public String getInitHelpPage()
  {
    // Each help page has its own key, and its default is a fixed HTML file name.
    return getProperties().getProperty("welroren.help.init", "SecSignerHelp_Init.html");
  }

  public String getSignHelpPage()
  {
    return getProperties().getProperty("welroren.help.sign", "SecSignerHelp_Sign.html");
  }

  public String getVerifyHelpPage()
  {
    return getProperties().getProperty("welroren.help.verify", "SecSignerHelp_Verify.html");
  }

  public String getSignedDataFileName()
  {
    return getProperties().getProperty("welroren.filenamepreset.signeddata", "Signaturdokument.data");
  }

  public boolean isAllowSaveEncryptCert()
  {
    return isOnProperty("welroren.secsigner.allowsaveencryptcert", true);
  }

  public boolean isAllowSignAfterVerify()
  {
    return isOnProperty("welroren.secsigner.allowsignafterverify", false);
  }

  public boolean isAutoCommit()
  {
    // autocommit and autocommitinit both default to off, and checkHighSecurityLevel fails when
    // either is on.
    return isOnProperty("welroren.secsigner.autocommit", false);
  }

  public boolean isAutoCommitInit()
  {
    return isOnProperty("welroren.secsigner.autocommitinit", false);
  }

  public boolean isAutoSaveReport()
  {
    return isOnProperty("welroren.secsigner.autosavereport", false);
  }

  public boolean isAutoSaveReportFixedName()
  {
    return isOnProperty("welroren.secsigner.autosavereport.fixedname", false);
  }

  public boolean isReportOverallReturnInLastSigner()
  {
    return isOnProperty("welroren.secsigner.report.overall.returninlastsigner", false);
  }

  public boolean isAutoShowDocInSign()
  {
    return isOnProperty("welroren.secsigner.autoshowdocinsign", false);
  }

  public boolean isCheckCaCert()
  {
    // The only setting consulted by both checkHighSecurityLevel and checkLowSecurityLevel. Its
    // default is on.
    return isOnProperty("welroren.secsigner.checkcacert", true);
  }

  public boolean isDisplayDocument()
  {
    // Defaults to on. checkHighSecurityLevel fails when it is switched off.
    return isOnProperty("welroren.secsigner.displaydocument", true);
  }

  public boolean isDisplayHelp()
  {
    return isOnProperty("welroren.secsigner.displayhelp", true);
  }

  public Color getDisplayProfessionColor()
  {
    // Defaults to black, built anew on each call.
    return getProperties().getColorOrDefault("welroren.secsigner.displayprofessioncolor", new Color(0, 0, 0));
  }

  public boolean isEncryptionMandatory()
  {
    return isOnProperty("welroren.secsigner.encryption.mandatory", false);
  }

  public boolean isMustReadBeforeSign()
  {
    return isOnProperty("welroren.secsigner.mustreadbeforesign", false);
  }

  public boolean isMustSeeAllDocsBeforeSign()
  {
    return isOnProperty("welroren.secsigner.mustseealldocsbeforesign", false);
  }

  public int getPercentageOfDocsToViewBeforeSign()
  {
    // Read directly from the props field with a default of 0, unlike the neighbouring getters that
    // use getProperties().
    return props.getInt("welroren.secsigner.percentageofdocstoviewbeforesign", 0);
  }

  public boolean isSaveDocument()
  {
    return isOnProperty("welroren.secsigner.savedocument", true);
  }

  public boolean isSaveEncryptCertsInStore()
  {
    return isOnProperty("welroren.secsigner.saveencryptcertsinstore", true);
  }

  public boolean isShowCommitButtonInVerify()
  {
    return isOnProperty("welroren.secsigner.showcommitbuttoninverify", false);
  }

  public boolean isShowDisplayDocButton()
  {
    return isOnProperty("welroren.secsigner.showdisplaydocbutton", true);
  }

  public boolean isShowPrintDocButton()
  {
    return isOnProperty("welroren.secsigner.showprintdocbutton", true);
  }

  public boolean isShowReportInBrowser()
  {
    return isOnProperty("welroren.secsigner.showreportinbrowser", false);
  }

  public boolean isShowVerificationDetails()
  {
    // Defaults to on. checkHighSecurityLevel fails when it is switched off.
    return isOnProperty("welroren.secsigner.showverificationdetails", true);
  }

  public boolean isTimestampRequestInAdvance()
  {
    return isOnProperty("welroren.secsigner.timestamprequestinadvance", false);
  }

  public String getSecSignerTitle()
  {
    // Read from the props field, with a default of "SecSigner".
    return props.getProperty("welroren.secsigner.title", "SecSigner");
  }

  public boolean isWarningIfSignatureRequiresViewing()
  {
    return isOnProperty("welroren.secsigner.warningifsignaturerequiresviewing", false);
  }

  public boolean isTimestamp()
  {
    // timestamp defaults to on and timestamp.mandatory to off. These keys sit directly under
    // "welroren." and not under "welroren.secsigner.".
    return isOnProperty("welroren.timestamp", true);
  }

  public boolean isTimestampMandatory()
  {
    return isOnProperty("welroren.timestamp.mandatory", false);
  }

  public boolean isEnableOcsp()
  {
    // This key sits under "welroren.verify", while the related ocspmandatory key sits under
    // "welroren.secsigner".
    return isOnProperty("welroren.verify.enableocsp", true);
  }

  public boolean isOcspMandatory()
  {
    return isOnProperty("welroren.secsigner.ocspmandatory", false);
  }

  public void setOcspMandatory(boolean mandatory)
  {
    // Writes the string on or off to the getProperties() store, under the same key that
    // isOcspMandatory reads. Getters that read the props field see this only if both handles are
    // the same store.
    getProperties().setProperty("welroren.secsigner.ocspmandatory", mandatory ? "on" : "off");
  }

  @Override
  public boolean isInitSmartCardAllowAlternateReader()
  {
    // This and the following @Override getters forward straight to the settings delegate and do no
    // lookup of their own. Their keys and defaults are decided inside SecSignerSettings.
    return settings.isInitSmartCardAllowAlternateReader();
  }
  
  @Override
  public Color getInitSmartCardBalkColor()
  {
    return settings.getInitSmartCardBalkColor();
  }

  @Override
  public Color getInitSmartCardDialogBackgroundColor()
  {
    return settings.getInitSmartCardDialogBackgroundColor();
  }

  @Override
  public Color getInitSmartCardLineColor()
  {
    return settings.getInitSmartCardLineColor();
  }

  @Override
  public Color getInitSmartCardTextBackgroundColor()
  {
    return settings.getInitSmartCardTextBackgroundColor();
  }

  @Override
  public Color getInitSmartCardTextColor()
  {
    return settings.getInitSmartCardTextColor();
  }

  @Override
  public Color getOkDialogButtonColor()
  {
    return settings.getInitSmartCardTextColor();
  }

  @Override
  public Color getOkDialogButtonTextColor()
  {
    return settings.getOkDialogButtonTextColor();
  }

  @Override
  public Color getOkDialogBackgroundColor()
  {
    return settings.getOkDialogBackgroundColor();
  }

  @Override
  public Color getOkDialogHeaderBackgroundColor()
  {
    return settings.getOkDialogHeaderBackgroundColor();
  }

  @Override
  public Color getOkDialogHeaderTextColor()
  {
    return settings.getOkDialogHeaderTextColor();
  }

  @Override
  public Color getOkDialogLineColor()
  {
    return settings.getOkDialogLineColor();
  }

  @Override
  public int getOkDialogLineHeight()
  {
    return settings.getOkDialogLineHeight();
  }

  @Override
  public boolean isOkDialogSaveOption()
  {
    return settings.isOkDialogSaveOption();
  }

  @Override
  public Color getPinDialogButtonColor()
  {
    return settings.getPinDialogButtonColor();
  }

  @Override
  public Color getPinDialogButtonTextColor()
  {
    return settings.getPinDialogButtonTextColor();
  }

  @Override
  public String getPinDialogDefaultHeader()
  {
    return settings.getPinDialogDefaultHeader();
  }

  @Override
  public Color getPinDialogBackgroundColor()
  {
    return settings.getPinDialogBackgroundColor();
  }

  @Override
  public Color getPinDialogLineColor()
  {
    return settings.getPinDialogLineColor();
  }

  @Override
  public Color getPinDialogPinInstructionColor()
  {
    return settings.getPinDialogPinInstructionColor();
  }

  @Override
  public Color getPinDialogTextBackgroundColor()
  {
    return settings.getPinDialogTextBackgroundColor();
  }

  @Override
  public Color getPinDialogTextColor()
  {
    return settings.getPinDialogTextColor();
  }

  @Override
  public int getSelectAlignFontBottom()
  {
    return settings.getSelectAlignFontBottom();
  }

  @Override
  public int getSelectAlignFontLeft()
  {
    return settings.getSelectAlignFontLeft();
  }

  @Override
  public int getSelectAlignFontRight()
  {
    return settings.getSelectAlignFontRight();
  }

  @Override
  public int getSelectAlignFontTop()
  {
    return settings.getSelectAlignFontTop();
  }

  @Override
  public int getButtonsAlignFont()
  {
    return settings.getButtonsAlignFont();
  }

  @Override
  public boolean isAllowPlainText()
  {
    return settings.isAllowPlainText();
  }

  @Override
  public boolean isAllowScaleText()
  {
    return settings.isAllowScaleText();
  }

  @Override
  public boolean isBoldFont()
  {
    return settings.isBoldFont();
  }

  @Override
  public boolean isCapitals()
  {
    return settings.isCapitals();
  }

  @Override
  public Color getButtonFontColor()
  {
    return settings.getButtonFontColor();
  }

  @Override
  public int getButtonFontSize()
  {
    return settings.getButtonFontSize();
  }

  @Override
  public int getButtonLabelFontSize()
  {
    return settings.getButtonLabelFontSize();
  }

  @Override
  public int getButtonMinimalFontSize()
  {
    return settings.getButtonMinimalFontSize();
  }

  @Override
  public boolean isWideFocus()
  {
    return settings.isWideFocus();
  }

  @Override
  public Color getButtonOverFontColor()
  {
    return settings.getButtonOverFontColor();
  }

  @Override
  public boolean isUseFontForLabel()
  {
    return settings.isUseFontForLabel();
  }

  @Override
  public Color getDialogHeaderFontColor()
  {
    return settings.getDialogHeaderFontColor();
  }

  @Override
  public int getDialogHeaderFontSize()
  {
    return settings.getDialogHeaderFontSize();
  }

  @Override
  public int getDialogHeaderFontX()
  {
    return settings.getDialogHeaderFontX();
  }

  @Override
  public int getDialogHeaderFontY()
  {
    return settings.getDialogHeaderFontY();
  }

  @Override
  public Color getDialogBackgroundColor()
  {
    return settings.getDialogBackgroundColor();
  }

  @Override
  public int getDialogArcTopHeight()
  {
    return settings.getDialogArcTopHeight();
  }

  @Override
  public Color getDialogFirstBottomPanelColor()
  {
    return settings.getDialogFirstBottomPanelColor();
  }

  @Override
  public boolean isDialogFirstBottomPanelShown()
  {
    return settings.isDialogFirstBottomPanelShown();
  }

  @Override
  public Color getDialogFirstTopPanelColor()
  {
    return settings.getDialogFirstTopPanelColor();
  }

  @Override
  public boolean isDialogFirstTopPanelShown()
  {
    return settings.isDialogFirstTopPanelShown();
  }

  @Override
  public Color getDialogForegroundColor()
  {
    return settings.getDialogForegroundColor();
  }

  @Override
  public Color getDialogHighlightColor()
  {
    return settings.getDialogHighlightColor();
  }

  @Override
  public int getFlagAlignLeft()
  {
    return settings.getFlagAlignLeft();
  }

  @Override
  public int getFlagAlignTop()
  {
    return settings.getFlagAlignTop();
  }

  @Override
  public int getDialogHeaderHeight()
  {
    return settings.getDialogHeaderHeight();
  }

  @Override
  public int getDialogStatusPanelHeight()
  {
    return settings.getDialogStatusPanelHeight();
  }

  @Override
  public boolean isDialogStatusPanelShown()
  {
    return settings.isDialogStatusPanelShown();
  }

  @Override
  public Color getSelectBackgroundColor()
  {
    return settings.getSelectBackgroundColor();
  }

  @Override
  public Color getSelectPanelBackgroundColor()
  {
    return settings.getSelectPanelBackgroundColor();
  }

  @Override
  public boolean isSelectTopFontBold()
  {
    return settings.isSelectTopFontBold();
  }

  @Override
  public Color getSelectBottomPanelColor()
  {
    return settings.getSelectBottomPanelColor();
  }

  @Override
  public int getSelectBottomPanelHeight()
  {
    return settings.getSelectBottomPanelHeight();
  }

  @Override
  public boolean isSelectBottomPanelShown()
  {
    return settings.isSelectBottomPanelShown();
  }

  @Override
  public int getSelectBottomPanelTop()
  {
    return settings.getSelectBottomPanelTop();
  }

  @Override
  public Color getSelectDialogPanelSpacerColor()
  {
    return settings.getSelectDialogPanelSpacerColor();
  }

  @Override
  public boolean isSelectDialogPanelSpacerShown()
  {
    return settings.isSelectDialogPanelSpacerShown();
  }

  @Override
  public Color getSelectDisabledFontColor()
  {
    return settings.getSelectDisabledFontColor();
  }

  @Override
  public int getSelectExtraAlignFontBottom()
  {
    return settings.getSelectExtraAlignFontBottom();
  }

  @Override
  public int getSelectExtraAlignFontLeft()
  {
    return settings.getSelectExtraAlignFontLeft();
  }

  @Override
  public int getSelectExtraAlignFontRight()
  {
    return settings.getSelectExtraAlignFontRight();
  }

  @Override
  public int getSelectExtraAlignFontTop()
  {
    return settings.getSelectExtraAlignFontTop();
  }

  @Override
  public boolean isSelectFontBold()
  {
    return settings.isSelectFontBold();
  }

  @Override
  public boolean isSelectFontCapitals()
  {
    return settings.isSelectFontCapitals();
  }

  @Override
  public int getSelectFontGap()
  {
    return settings.getSelectFontGap();
  }

  @Override
  public int getSelectFontSize()
  {
    return settings.getSelectFontSize();
  }

  @Override
  public Color getSelectHighlightFontColor()
  {
    return settings.getSelectHighlightFontColor();
  }

  @Override
  public Color getSelectLeftPanelColor()
  {
    return settings.getSelectLeftPanelColor();
  }

  @Override
  public int getSelectLeftPanelHeight()
  {
    return settings.getSelectLeftPanelHeight();
  }

  @Override
  public int getSelectLogoLeft()
  {
    return settings.getSelectLogoLeft();
  }

  @Override
  public int getSelectLogoWidth()
  {
    return settings.getSelectLogoWidth();
  }

  @Override
  public int getSelectLogoHeight()
  {
    return settings.getSelectLogoHeight();
  }

  @Override
  public boolean isSelectNumbering()
  {
    return settings.isSelectNumbering();
  }

  @Override
  public int getSelectInitHeight()
  {
    return settings.getSelectInitHeight();
  }

  @Override
  public boolean isSelectLeftPanelShown()
  {
    return settings.isSelectLeftPanelShown();
  }

  @Override
  public Color getXmlViewerAttributeNameColor()
  {
    return settings.getXmlViewerAttributeNameColor();
  }

  @Override
  public Color getXmlViewerBraceColor()
  {
    return settings.getXmlViewerBraceColor();
  }

  @Override
  public Color getXmlViewerColonColor()
  {
    return settings.getXmlViewerColonColor();
  }

  @Override
  public Color getXmlViewerCommaColor()
  {
    return settings.getXmlViewerCommaColor();
  }

  @Override
  public Color getXmlViewerCommentColor()
  {
    return settings.getXmlViewerCommentColor();
  }

  @Override
  public Color getXmlViewerErrorColor()
  {
    return settings.getXmlViewerErrorColor();
  }

  @Override
  public Color getXmlViewerTagColor()
  {
    return settings.getXmlViewerTagColor();
  }

  @Override
  public Color getXmlViewerTextColor()
  {
    return settings.getXmlViewerTextColor();
  }

  @Override
  public String getOpenCommand(String path)
  {
    // Passes path to the delegate unchanged.
    return settings.getOpenCommand(path);
  }

  @Override
  public Color getButtonFocusColor()
  {
    return settings.getButtonFocusColor();
  }

  @Override
  public boolean isSelectExtraFontBold(boolean current)
  {
    // Getters that take a current argument pass the caller's value to the delegate as given. What
    // the delegate does with it is decided there.
    return settings.isSelectExtraFontBold(current);
  }

  @Override
  public Color getFlagColor(Color current)
  {
    return settings.getFlagColor(current);
  }

  @Override
  public String getOkDialogDefaultHeader()
  {
    return settings.getOkDialogDefaultHeader();
  }

  @Override
  public String getLogoPopup()
  {
    return settings.getLogoPopup();
  }

  @Override
  public int getOkDialogLineWidth(int current)
  {
    return settings.getOkDialogLineWidth(current);
  }

  @Override
  public int getOkDialogLineX(int current)
  {
    return settings.getOkDialogLineX(current);
  }

  @Override
  public int getOkDialogLineY(int current)
  {
    return settings.getOkDialogLineY(current);
  }

  @Override
  public Color getOkDialogTextBackgroundColor(Color current)
  {
    return settings.getOkDialogTextBackgroundColor(current);
  }

  @Override
  public Color getOkDialogTextColor(Color current)
  {
    return settings.getOkDialogTextColor(current);
  }

  @Override
  public Color getSelectExtraFontColor(Color current)
  {
    return settings.getSelectExtraFontColor(current);
  }

  @Override
  public Color getSelectFontColor(Color current)
  {
    return settings.getSelectFontColor(current);
  }

  @Override
  public boolean isSelectFontCurrentBold(boolean current)
  {
    return settings.isSelectFontCurrentBold(current);
  }

  @Override
  public Color getSelectSiggFunctionFontColor(Color current)
  {
    return settings.getSelectSiggFunctionFontColor(current);
  }

  @Override
  public int getSecSignerDefaultFontSize(int current)
  {
    return settings.getSecSignerDefaultFontSize(current);
  }

  @Override
  public String getJvmVersion()
  {
    return settings.getJvmVersion();
  }

  public String getExcludeFilenameFilter()
  {
    // Has no default, so an unset key returns null.
    return getProperties().getProperty("welroren.filenamefilter.exclude");
  }

  public String getProductName(String defaultValue)
  {
    // Read from the props field, and falls back to the caller's defaultValue when the key is
    // missing.
    return props.getProperty("welroren.secsigner.productname", defaultValue);
  }

  public Color getDialogLeftColor()
  {
    // Uses getColor, which takes no default, on the props field. The result for a missing key is
    // decided by PropertiesStore.
    return props.getColor("welroren.dialog.left.color");
  }

  public Color getTooltipsBackgroundColor()
  {
    return props.getColor("welroren.tooltips.backgroundcolor");
  }

  public Color getTooltipsTextColor()
  {
    return props.getColor("welroren.tooltips.textcolor");
  }

  public String getEidasSignatureServerName()
  {
    // The eIDAS signature-server settings have no defaults, so each returns null when unset.
    return getProperties().getProperty("welroren.secsigner.eidas.signatureserver.name");
  }

  public String getEidasSignatureServerUrl()
  {
    return getProperties().getProperty("welroren.secsigner.eidas.signatureserver.url");
  }

  public String getEidasSignatureServerKeystore()
  {
    return getProperties().getProperty("welroren.secsigner.eidas.signatureserver.keystore");
  }

  public String getEidasSignatureServerKeystorePwd()
  {
    return getProperties().getProperty("welroren.secsigner.eidas.signatureserver.keystorepwd");
  }

  public String getEidasSignatureServerCert()
  {
    return getProperties().getProperty("welroren.secsigner.eidas.signatureserver.cert");
  }

  // timestamp server 0 uses the unnumbered key
  private final String getSettingName(int i, String sub)
  {
    String ret;
    // Server 0 uses the unnumbered key. For example, (0, "url") gives
    // "welroren.secsigner.timestampserver.url" and (2, "url") gives
    // "welroren.secsigner.timestampserver.2.url".
    if (i == 0)
    {
      ret = "welroren.secsigner.timestampserver." + sub;
    }
    else
    {
      ret = "welroren.secsigner.timestampserver." + i + "." + sub;
    }
    return ret;
  }
  
  public String getTimestampCertFileName(int i)
  {
    // Returns the key name itself and not its value. For example, i = 2 gives
    // "welroren.secsigner.timestampserver.2.certfilename", and getTimestampCertPath then looks
    // that key up.
    return getSettingName(i, "certfilename");
  }

  public String getTimestampUrl(int i)
  {
    // The per-server getters have no defaults and return null when server i has no entry for that
    // sub-key.
    return getProperties().getProperty(getSettingName(i, "url"));
  }

  public String getTimestampName(int i)
  {
    return getProperties().getProperty(getSettingName(i, "name"));
  }

  public String getTimestampHttpUsername(int i)
  {
    return getProperties().getProperty(getSettingName(i, "httpusername"));
  }

  public String getTimestampHttpPassword(int i)
  {
    return getProperties().getProperty(getSettingName(i, "httppassword"));
  }

  public String getTimestampKeyFileName(int i)
  {
    return getProperties().getProperty(getSettingName(i, "keyfilename"));
  }

  public String getTimestampCertPath(int i)
  {
    // Builds the key through getTimestampCertFileName and then reads its value.
    return getProperties().getProperty(getTimestampCertFileName(i));
  }

  public String getTimestampKeyPassword(int i)
  {
    return getProperties().getProperty(getSettingName(i, "keypassword"));
  }

  public boolean isTimestampSignRequested(int i, boolean defaultValue)
  {
    // Any value other than on, matched case-insensitively, leaves defaultValue in place, and so
    // does a missing key. For example, defaultValue true with signreq set to off still returns
    // true, while ON with defaultValue false returns true.
    boolean ret = defaultValue;
    String s = getProperties().getProperty(getSettingName(i, "signreq"));
    if ((s != null) && (s.equalsIgnoreCase("on")))
    {
      ret = true;
    }
    return ret;
  }

  public String getSoftwareKey()
  {
    // checkHighSecurityLevel fails when any of these three software-key properties is non-null.
    return getProperties().getProperty("welroren.secsigner.softwarekey");
  }

  public String getSoftwareCert()
  {
    return getProperties().getProperty("welroren.secsigner.softwarecert");
  }

  public String getSoftwareCertHolder()
  {
    return getProperties().getProperty("welroren.secsigner.softwarecertholder");
  }

  public String getAutoAttributeCertPath(String defaultValue)
  {
    // Both getters use the caller's defaultValue when the key is unset.
    return getProperties().getProperty("welroren.secsigner.autoattributecertpath", defaultValue);
  }

  public String getEncryptCertStore(String defaultValue)
  {
    return getProperties().getProperty("welroren.secsigner.encryptcertstore", defaultValue);
  }

  public String getHeight()
  {
    // Height and width are returned as raw strings and are not parsed, unlike x and y.
    return getProperties().getProperty("welroren.secsigner.height");
  }

  public String getWidth()
  {
    return getProperties().getProperty("welroren.secsigner.width");
  }

  public int getX()
  {
    // Read through getInt, with -1 when the key is unset.
    return getProperties().getInt("welroren.secsigner.x", -1);
  }

  public int getY()
  {
    return getProperties().getInt("welroren.secsigner.y", -1);
  }

  public boolean isUseMaximumBounds()
  {
    return isOnProperty("welroren.secsigner.usemaximumbounds", false);
  }

  public boolean isCenterOnOwner()
  {
    return isOnProperty("welroren.secsigner.centeronowner", false);
  }

  public boolean isSaveExtractedOrDecryptedDocument()
  {
    return isOnProperty("welroren.secsigner.saveextractedordecrypteddocument", true);
  }

  public boolean isEditGivenPdfAnnotationData()
  {
    return isOnProperty("welroren.secsigner.editgivenpdfannotationdata", true);
  }

  public boolean isShowPrevButtonWhenSigning()
  {
    return isOnProperty("welroren.secsigner.showprevbuttonwhensigning", true);
  }

  public String getSendVerifyRequestAccount()
  {
    return getProperties().getProperty("welroren.secsigner.sendverifyrequest.account");
  }

  public String getSendVerifyRequestOrgShortName()
  {
    return getProperties().getProperty("welroren.secsigner.sendverifyrequest.orgshortname");
  }

  public String getSendVerifyRequestPin()
  {
    return getProperties().getProperty("welroren.secsigner.sendverifyrequest.pin");
  }

  public boolean isDoNotSignTwice()
  {
    return isOnProperty("welroren.secsigner.donotsigntwice", false);
  }

  public boolean isShowAttributeCertOption()
  {
    // Uses a two-step fallback. The showattributecertoption key is used if set, otherwise the
    // attributecert key, otherwise on.
    return isOnProperty("welroren.secsigner.showattributecertoption", isOnProperty("welroren.secsigner.attributecert", true));
  }

  public int getInitSmartCardVerticalStretch()
  {
    // Read from the props field, with a default of 0.
    return props.getInt("welroren.secsigner.initsmartcardverticalstretch", 0);
  }

  public int getDialogBottomButtonMargin()
  {
    // Margin and offset defaults are 63, 29 and 7, each read from the props field.
    return props.getInt("welroren.dialog.bottombuttonmargin", 63);
  }

  public int getDialogStatusMargin()
  {
    return props.getInt("welroren.dialog.statusmargin", 29);
  }

  public int getSelectBottomVerticalOffset()
  {
    return props.getInt("welroren.select.bottomverticaloffset", 7);
  }

  public String getLoadDocumentHeader(String defaultValue)
  {
    return getProperties().getProperty("welroren.secsigner.loaddocumentheader", defaultValue);
  }

  public String getLoadDocumentText(String defaultValue)
  {
    return getProperties().getProperty("welroren.secsigner.loaddocumenttext", defaultValue);
  }

  public String getLoadDocumentDescription(int i)
  {
    // A negative index uses the unnumbered key, and 0 and above append the index. For example, -1
    // reads "welroren.secsigner.loaddocumentdescription" and 0 reads
    // "welroren.secsigner.loaddocumentdescription.0". Server 0 in getSettingName is unnumbered
    // instead.
    return getProperties().getProperty("welroren.secsigner.loaddocumentdescription" + (i < 0 ? "" : "." + i));
  }

  public boolean isAllowEmptyDocuments()
  {
    return isOnProperty("welroren.secsigner.allowemptydocuments", false);
  }

  public boolean isResizeable()
  {
    return isOnProperty("welroren.secsigner.resizeable", true);
  }

  public boolean isSwitchLabelPositionForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.switchlabelpositionfordocumentloading", false);
  }

  @Override
  public boolean isDefaultOff()
  {
    return isResourceLocalCopy("on");
  }

  public boolean isDisableSelectWhenSigning()
  {
    return isOnProperty("welroren.secsigner.disableselectwhensigning", false);
  }

  public String getCertStackDownloadUrl()
  {
    // Falls back to a built-in URL when the key is unset. The name getter below does the same with
    // a URL of its own.
    return getProperties().getProperty("welroren.secsigner.certstackdownload.url", "https://www.vendor.example/dev/certs-secsigner/cgi-bin/getCertStack.py");
  }

  public String getCertStackDownloadName()
  {
    return getProperties().getProperty("welroren.secsigner.certstackdownload.name", 
                   "https://www.vendor.example/dev/certs-secsigner/cgi-bin/getCertStackName.py");
  }

  public boolean isCertStackDownloadConfirm()
  {
    // The confirm and enabled switches for the certificate-stack download both default to on.
    return isOnProperty("welroren.secsigner.certstackdownload.confirm", true);
  }

  public boolean isCertStackDownloadEnabled()
  {
    return isOnProperty("welroren.secsigner.certstackdownload.enabled", true);
  }

  public String getAlgoCatDownloadUrl()
  {
    // Falls back to a built-in URL when unset, in the same way as the certificate-stack download.
    return getProperties().getProperty("welroren.secsigner.algocatdownload.url", "https://www.vendor-global.example/dev/algocat/cgi-bin/getAlgoCat.py");
  }

  public String getAlgoCatDownloadName()
  {
    return getProperties().getProperty("welroren.secsigner.algocatdownload.name", "https://www.vendor-global.example/dev/algocat/cgi-bin/getAlgoCatName.py");
  }

  public boolean isAlgoCatDownloadEnabled()
  {
    return isOnProperty("welroren.secsigner.algocatdownload.enabled", true);
  }

  public boolean isAssumeCalledBySecArchive()
  {
    // Read from the props field through the three-argument isOnProperty.
    return isOnProperty(props, "welroren.secsigner.assumecalledbysecarchive", false);
  }

  public String getReportDir()
  {
    // Has no default, so an unset key returns null.
    return getProperties().getProperty("welroren.secsigner.reportdir");
  }

  public boolean isSelectSiggFontSmall()
  {
    // Read from the props field, with a default of on.
    return isOnProperty(props, "welroren.select.siggfontsmall", true);
  }

  public boolean isShowPathForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.showpathfordocumentloading", false);
  }

  public boolean isDeleteOptionForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.deleteoptionfordocumentloading", false);
  }

  public boolean isShowOptionForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.showoptionfordocumentloading", false);
  }

  public boolean isReplaceLabelForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.replacelabelfordocumentloading", true);
  }

  public boolean isLabelBorderForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.labelborderfordocumentloading", true);
  }

  public boolean isAlterDescriptionForDocumentLoading(int i)
  {
    // The index is always appended, even for 0 or a negative value. For example, -1 gives the key
    // ending ".-1", unlike getLoadDocumentDescription.
    return isOnProperty("welroren.secsigner.alterdescriptionfordocumentloading." + i, false);
  }

  public boolean isReturnEmptyRecordsForDocumentLoading()
  {
    return isOnProperty("welroren.secsigner.returnemptyrecordsfordocumentloading", true);
  }

  public boolean isEmbeddedSignatureExtensionAllowed(String extension)
  {
    // Holds the list of embedded-signature extensions that are not allowed. When the key is unset,
    // every extension is allowed.
    String ext = getProperties().getProperty("welroren.secsigner.embeddedsignatureextension");
    if (null == ext)
    {
      return true;
    }
    else
    {
      // Every dot is removed from both sides so that ".pdf" and "pdf" compare equal. A name with
      // an inner dot loses it on both sides alike, so "tar.gz" becomes "targz" in each.
      extension = StringUtil.replace(extension, ".", "");
      ext = StringUtil.replace(ext, ".", "");
      ext = StringUtil.replace(ext, " ", "");
      // Spaces are dropped and semicolons become commas, so ".p7m; .pdf" becomes "p7m,pdf" before
      // the split.
      ext = StringUtil.replace(ext, ";", ",");
      int index;
      // A list that becomes empty after the clean-up forbids nothing.
      if (ext.length() == 0)
      {
        return true;
      }
      
      index = ext.indexOf(",");
      // Walks the list one comma at a time, comparing each leading entry case-insensitively and
      // then dropping it. For example, with "p7m,pdf" and extension "PDF", p7m does not match, the
      // rest becomes "pdf", and the final check matches and returns false.
      while (index > 0)
      {
        if (ext.substring(0, index).equalsIgnoreCase(extension))
        {
          return false;
        }
        ext = ext.substring(index + 1);
        index = ext.indexOf(",");
      }
      // After the loop only the last entry is left, and it is compared the same way.
      if (ext.equalsIgnoreCase(extension))
      {
        return false;
      }
      else
      {
        return true;
      }
    }
  }

  public void setEmbeddedSignatureExtension(String extension)
  {
    // Stores the raw string. Dots, spaces and separators are normalised only when
    // isEmbeddedSignatureExtensionAllowed reads it.
    getProperties().setProperty("welroren.secsigner.embeddedsignatureextension", extension);
  }

  public boolean isCheckOldSignatures()
  {
    // Defaults to on.
    return isOnProperty("welroren.secsigner.checkoldsignatures", true);
  }

  public boolean isDisplayCardNumber()
  {
    return isOnProperty("welroren.secsigner.displaycardnumber", false);
  }

  public boolean isPdfAnnotationOnNewPageWarning()
  {
    return isOnProperty("welroren.secsigner.pdfannotationonnewpagewarning", true);
  }
  
  public boolean isMailExeSignaturesSend()
  {
    return isOnProperty("welroren.secsigner.mail.exe.signatures.send", false);
  }
  
  public String getExeMailSignaturesTo()
  {
    return getProperties().getProperty("welroren.secsigner.exe.mail.signatures.to", "");
  }

  public String getExeMailSignaturesSubject()
  {
    return getProperties().getProperty("welroren.secsigner.exe.mail.signatures.subject", "");
  }

  public String getExeMailSignaturesBody()
  {
    return getProperties().getProperty("welroren.secsigner.exe.mail.signatures.body", "");
  }

  public String getExeMailSignaturesRunDll()
  {
    // The program used to send signatures by mail defaults to "rundll32" when unset.
    return getProperties().getProperty("welroren.secsigner.exe.mail.signatures.rundll", "rundll32");
  }

  public boolean isRemoveDocumentAfterPdfSignature()
  {
    return isOnProperty("welroren.secsigner.removedocumentafterpdfsignature", false);
  }
  
  public boolean isGetScreenSizeFromGraphicsEnvironment()
  {
    return isOnProperty("welroren.secsigner.getscreensizefromgraphicsenvironment", true);
  }

  public boolean isSoftKeyFileMustExist()
  {
    return isOnProperty("welroren.secsigner.softkeyfilemustexist", false);
  }

  public String getLicence()
  {
    return getProperties().getProperty("welroren.secsigner.licence");
  }

  public boolean isSignStreamFromFileName()
  {
    return isOnProperty("welroren.secsigner.sign.streamfromfilename", false);
  }

  public boolean isCardNeedsPin()
  {
    return isOnProperty("welroren.secsigner.cardneedspin", true);
  }

  public int getExePreselectedFormat()
  {
    // Read through getInt, with a default of 0.
    return getProperties().getInt("welroren.secsigner.exe.preselectedformat", 0);
  }

  public boolean isOfferPropertiesFileChoice()
  {
    return isOnProperty("welroren.offerpropertiesfilechoice", false);
  }

  public String getDialogTitle(String defaultValue)
  {
    // Falls back to the caller's defaultValue when the key is unset.
    return getProperties().getProperty("welroren.secsigner.dialogtitle", defaultValue);
  }

  public boolean isTitleVisible()
  {
    return isOnProperty("welroren.secsigner.titlevisible", true);
  }

  public Color getHeaderColor()
  {
    // Header, accent and border colors all default to (0, 51, 153), but each has its own key, so
    // setting one leaves the others unchanged.
    return getProperties().getColorOrDefault("welroren.secsigner.headercolor", new Color(0, 51, 153));
  }

  public Color getAccentColor()
  {
    return getProperties().getColorOrDefault("welroren.secsigner.accentcolor", new Color(0, 51, 153));
  }

  public Color getBorderColor()
  {
    return getProperties().getColorOrDefault("welroren.secsigner.bordercolor", new Color(0, 51, 153));
  }

  public boolean isFillBackground()
  {
    return isOnProperty("welroren.secsigner.fillbackground", true);
  }

  public int getSelectGap()
  {
    // Read through getInt, with a default of 5.
    return getProperties().getInt("welroren.secsigner.selectgap", 5);
  }

  public boolean isSkipRecordsWithoutData()
  {
    return isOnProperty("welroren.secsigner.skiprecordswithoutdata", false);
  }

  public String getPendingName()
  {
    // Has no default, so an unset key returns null.
    return getProperties().getProperty("welroren.secsigner.pendingname", null);
  }

  public int getMaxTimeStampRequestsPerDay()
  {
    // Read through getInt, with -1 when unset.
    return getProperties().getInt("welroren.secsigner.maxtimestamprequestsperday", -1);
  }

  public boolean isShowSignatureType()
  {
    return isOnProperty("welroren.secsigner.showsignaturetype", false);
  }

  public boolean isShowBusy()
  {
    return isOnProperty("welroren.secsigner.showbusy", true);
  }

  public boolean isAuthHintEnabled()
  {
    return isOnProperty("welroren.secsigner.authhintenabled", false);
  }

  public boolean isShowInfoPanel()
  {
    return isOnProperty("welroren.secsigner.showinfopanel", true);
  }

  public boolean isForbidSigning()
  {
    return isOnProperty("welroren.secsigner.forbidsigning", false);
  }

  public boolean isAutoReportAllowed()
  {
    return isOnProperty("welroren.secsigner.autoreportallowed", false);
  }

  public boolean isShowSignUnits()
  {
    return isOnProperty("welroren.secsigner.showsignunits", true);
  }

  public boolean isSmartCardReady()
  {
    return isOnProperty("welroren.secsigner.smartcardready", false);
  }

  public boolean isTrustedSignerEnabled()
  {
    return isOnProperty("welroren.secsigner.trustedsignerenabled", false);
  }

  public boolean isSigningEnabled()
  {
    // Defaults to on.
    return isOnProperty("welroren.secsigner.signingenabled", true);
  }

  public boolean isCsAllowed()
  {
    // The csallowed, ctallowed and ehallowed switches each default to off and are read
    // independently.
    return isOnProperty("welroren.secsigner.csallowed", false);
  }

  public boolean isCtAllowed()
  {
    return isOnProperty("welroren.secsigner.ctallowed", false);
  }

  public boolean isEhAllowed()
  {
    return isOnProperty("welroren.secsigner.ehallowed", false);
  }

  public boolean isIcEnabled()
  {
    return isOnProperty("welroren.secsigner.icenabled", false);
  }

  public int getRowSpacing()
  {
    // Row spacing defaults to 5, while row height further down defaults to 0.
    return getProperties().getInt("welroren.secsigner.rowspacing", 5);
  }

  public boolean isCardSearchSuppressed()
  {
    return isOnProperty("welroren.secsigner.cardsearchsuppressed", false);
  }

  public Color getProgressColor()
  {
    // Defaults to (0, 51, 153), like the header color, but it has its own key.
    return getProperties().getColorOrDefault("welroren.secsigner.progresscolor", new Color(0, 51, 153));
  }

  public boolean isExtendedLayout()
  {
    return isOnProperty("welroren.secsigner.extendedlayout", false);
  }

  public boolean isSignerSelectionEnabled()
  {
    return isOnProperty("welroren.secsigner.signerselectionenabled", true);
  }

  public boolean isSoftKeyPromptEnabled()
  {
    return isOnProperty("welroren.secsigner.softkeypromptenabled", false);
  }

  public boolean isSignatureVerificationEnabled()
  {
    return isOnProperty("welroren.secsigner.signatureverificationenabled", true);
  }

  public boolean isFocusSuppressed()
  {
    return isOnProperty("welroren.secsigner.focussuppressed", false);
  }

  public boolean isTransportPinBlocking()
  {
    return isOnProperty("welroren.secsigner.transportpinblocking", true);
  }

  public boolean isDirectNext()
  {
    return isOnProperty("welroren.secsigner.directnext", false);
  }

  public int getProxyType()
  {
    // Proxy type and port both default to 0 when unset.
    return getProperties().getInt("welroren.secsigner.proxytype", 0);
  }

  public int getProxyPort()
  {
    return getProperties().getInt("welroren.secsigner.proxyport", 0);
  }

  public boolean shouldCloseDocumentStreams()
  {
    // Defaults to on.
    return isOnProperty("welroren.secsigner.closedocumentstreams", true);
  }

  public boolean isAppletWindowMode()
  {
    return isOnProperty("welroren.secsigner.appletwindowmode", false);
  }

  public boolean isSecureSigning()
  {
    return isOnProperty("welroren.secsigner.securesigning", false);
  }

  public int getLineHeight()
  {
    // Read through getInt, with a default of 5.
    return getProperties().getInt("welroren.secsigner.lineheight", 5);
  }

  public boolean isCertPanelAllowed()
  {
    return isOnProperty("welroren.secsigner.certpanelallowed", true);
  }

  public int getCertExpireWarnDays()
  {
    // Read through getInt, with a default of 30.
    return getProperties().getInt("welroren.secsigner.certexpirewarndays", 30);
  }

  public boolean isBorderless()
  {
    return isOnProperty("welroren.secsigner.borderless", false);
  }

  public boolean isSingleSignerMode()
  {
    return isOnProperty("welroren.secsigner.singlesignermode", false);
  }

  public boolean isSkipOptions()
  {
    return isOnProperty("welroren.secsigner.skipoptions", false);
  }

  public boolean hasSignStep3()
  {
    // Step 3 and step 6 each have their own key, and both default to on.
    return isOnProperty("welroren.secsigner.signstep3", true);
  }

  public boolean hasSignStep6()
  {
    return isOnProperty("welroren.secsigner.signstep6", true);
  }

  public boolean isLastStepEnabled()
  {
    return isOnProperty("welroren.secsigner.laststepenabled", false);
  }

  public boolean isDetailsVisible()
  {
    return isOnProperty("welroren.secsigner.detailsvisible", true);
  }

  public boolean isSaveVisible()
  {
    return isOnProperty("welroren.secsigner.savevisible", true);
  }

  public boolean isNoSignatureAllowed()
  {
    return isOnProperty("welroren.secsigner.nosignatureallowed", false);
  }

  public int getRowHeight()
  {
    // Read through getInt, with a default of 0.
    return getProperties().getInt("welroren.secsigner.rowheight", 0);
  }

  public boolean isShowSigningInfo()
  {
    return isOnProperty("welroren.secsigner.showsigninginfo", true);
  }

  public boolean isAllOkEnabled()
  {
    return isOnProperty("welroren.secsigner.allokenabled", true);
  }

  public boolean isAutoReverify()
  {
    return isOnProperty("welroren.secsigner.autoreverify", false);
  }

  public boolean isSaveReportAsHtml()
  {
    return isOnProperty("welroren.secsigner.savereportashtml", false);
  }

  public boolean isReportPrintEnabled()
  {
    return isOnProperty("welroren.secsigner.reportprintenabled", true);
  }

  public boolean isReportSaveEnabled()
  {
    return isOnProperty("welroren.secsigner.reportsaveenabled", true);
  }

  public int getInitFooterHeight()
  {
    // Read through getInt, with a default of 30.
    return getProperties().getInt("welroren.secsigner.initfooterheight", 30);
  }

  public String getOcspResponseFileName()
  {
    // Returns "ocsp.ors" when the key is unset.
    return getProperties().getProperty("welroren.secsigner.ocspresponsefilename", "ocsp.ors");
  }

  public boolean isIncludeHeader()
  {
    return isOnProperty("welroren.secsigner.includeheader", true);
  }

  public String getTimeStampKeyAlias(int i)
  {
    // The key alias is looked up for server i through getSettingName, like the other per-server
    // getters, and is null when unset.
    return getProperties().getProperty(getSettingName(i, "keyalias"));
  }

  /**
   * Returns the configured seed for the random generator as UTF-8 bytes; an empty array when no
   * seed is set.
   */
  public byte[] getInitialRandomSeed()
  {
    String seed = getProperties().getProperty("welroren.secsigner.initialrandomseed");
    // Builds a new zero-length array on each call when no seed is set, so callers get an empty
    // array and not null.
    return null == seed ? new byte[0] : StringUtil.toUtf8Bytes(seed);
  }
}
