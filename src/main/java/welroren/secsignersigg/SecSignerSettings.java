package welroren.secsignersigg;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JApplet;

/**
 * Settings of the signer read from a properties store: switches, layout and colour values, each
 * with a built-in default.
 */
class SecSignerSettings
{
  /**
   * Stays null until init gets a properties store. The getters read it directly, so they need
   * isInitialized() to be true.
   */
  private PropertiesStore properties;

  public SecSignerSettings(PropertiesStore props)
  {
    // Without an applet the stored properties are used as they are.
    this(props, null);
  }

  public SecSignerSettings(PropertiesStore props, JApplet applet)
  {
    init(props, applet);
  }

  /**
   * Takes the properties and the applet whose parameters override them. Without properties the
   * settings stay uninitialized.
   */
  public void init(PropertiesStore props, JApplet applet)
  {
    // A null store leaves any properties taken by an earlier init in place.
    if (null == props)
    {
      return;
    }
    if (null != applet)
    {
      // The applet is attached before the store is kept, so reads made in initProperties already
      // see its parameters.
      props.setApplet(applet);
    }
    this.properties = props;
    // Runs after the field is set, so subclass code in the hook can already use the getters.
    initProperties(props);
  }

  /**
   * Hook for subclasses that keep their own reference to the properties.
   */
  protected void initProperties(PropertiesStore props)
  {
  }

  public boolean isInitialized()
  {
    return null != properties;
  }

  public PropertiesStore getProperties()
  {
    return properties;
  }

  public boolean isOnProperty(String key, boolean def)
  {
    return isOnProperty(properties, key, def);
  }

  /**
   * Reads a switch: "on" and "true" are on, "off" and "false" are off (any case); a missing or
   * other value gives the default.
   */
  protected static boolean isOnProperty(PropertiesStore props, String key, boolean def)
  {
    // The store must not be null.
    String value = props.getProperty(key);
    if (null == value)
    {
      return def;
    }
    // For example "ON" and "True" are on, while "yes" or "1" fall back to the default.
    if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true"))
    {
      return true;
    }
    if (value.equalsIgnoreCase("off") || value.equalsIgnoreCase("false"))
    {
      return false;
    }
    return def;
  }

  /**
   * Checks a configured file name.
   * @param name the file name
   * @param extension the expected extension without dot, also used in the messages
   * @param allowPath true if the name may contain a directory
   * @param allowOtherExtension true if the name may end with another extension
   * @exception IOException if the name cannot be used
   */
  protected void checkFileName(String name, String extension, boolean allowPath, boolean allowOtherExtension)
    throws IOException
  {
    // The checks run in this order (empty, directory, length, extension), and the first failure is
    // reported.
    if (null == name || 0 == name.length())
    {
      throw new IOException("No " + extension + " file name given.");
    }
    // Both separators are refused on every platform.
    if (!allowPath && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0))
    {
      throw new IOException("The " + extension + " file name " + name + " must not contain a directory.");
    }
    if (!NameUtil.isValidFileName(name))
    {
      throw new IOException("The " + extension + " file name " + name + " is too long.");
    }
    // The extension is compared without regard to case, so "RES.JAR" passes for "jar".
    if (!allowOtherExtension && !name.toLowerCase().endsWith("." + extension))
    {
      throw new IOException("The file name " + name + " does not end with ." + extension + ".");
    }
  }

  public String getLogFileName()
  {
    // Defaults to "app.log" when no name is configured.
    return properties.getProperty("log.filename", "app.log");
  }

  public int getLogMaxLogType(int defaultValue)
  {
    return properties.getInt("log.maxlogtype", defaultValue);
  }

  /**
   * @return the name of the resource JAR, null if none is configured
   * @exception IOException if the configured name cannot be used
   */
  public String getJarResourceName() throws IOException
  {
    String name = properties.getProperty("welroren.secsigner.jarresourcename");
    if (null != name)
    {
      // A configured name must be a bare file name ending in .jar: "res.jar" passes, "lib/res.jar"
      // throws.
      checkFileName(name, "jar", false, false);
    }
    return name;
  }

  /**
   * @return true if the resource JAR is kept as a local copy and read from there
   */
  public boolean isDefaultOff()
  {
    // Only the value "on" (any case) counts here. Unlike isOnProperty, "true" does not turn this
    // on.
    return isResourceLocalCopy("on");
  }

  /**
   * @return true if the local copy setting of the resource JAR has the given value (any case)
   */
  public boolean isResourceLocalCopy(String value)
  {
    // A missing property never matches, because the comparison with null is false. The value
    // argument must not be null.
    return value.equalsIgnoreCase(properties.getProperty("welroren.secsigner.resourcelocalcopy"));
  }

  /**
   * @param type the document type, for example "pdf" or ".tif"
   * @return the scale factor for that type; 0 or less fits the page into the view
   */
  public float getImageScaleFactor(String type)
  {
    // "tif" and ".tif" read the same key, and the key is lowercased, so "PDF" reads
    // welroren.viewer.scalefactor.pdf.
    if (type.startsWith("."))
    {
      type = type.substring(1);
    }
    return properties.getFloat("welroren.viewer.scalefactor." + type.toLowerCase(), 0);
  }

  /**
   * @return the PC/SC reader names that are not used, null if none are excluded
   */
  public String[] getExcludedReadersPcsc()
  {
    String value = properties.getProperty("welroren.supportreader.pcsc.excluded");
    if (null == value)
    {
      return null;
    }
    // Commas and semicolons both separate names, and each name is trimmed of spaces.
    String[] names = StringUtil.splitCharsKeepEmpty(value, new char[] { ',', ';' }, false);
    for (int i = 0; i < names.length; i++)
    {
      names[i] = StringUtil.trimSpaces(names[i]);
    }
    return names;
  }

  /**
   * @return the property key of card reader i
   */
  public String getCardReaderKey(int i)
  {
    // Readers are numbered in the key, e.g. 0 gives "welroren.cardreader.0".
    return "welroren.cardreader." + i;
  }

  /**
   * @return the configuration of card reader i, null if there is none
   */
  public String getCardReader(int i)
  {
    return properties.getProperty(getCardReaderKey(i));
  }

  public String getSoftCertKeyFileName(int i)
  {
    // Soft certificates are numbered the same way, e.g. welroren.softcert.1.keyfilename.
    return properties.getProperty("welroren.softcert." + i + ".keyfilename");
  }

  public String getSoftCertCertFileName(int i)
  {
    return properties.getProperty("welroren.softcert." + i + ".certfilename");
  }

  public String getSoftCertPassword(int i)
  {
    return properties.getProperty("welroren.softcert." + i + ".password");
  }

  /**
   * @return the configured title of the wrong PIN warning, the given default if none is set
   */
  public String getFalsePinWarning(String defaultValue)
  {
    // Without a configured title the caller's default is returned unchanged.
    return properties.getProperty("welroren.secsigner.falsepinwarning", defaultValue);
  }

  /**
   * @return the configured command that opens the given file, with "%1" replaced by its path;
   *         null if none is configured
   */
  public String getOpenCommand(String path)
  {
    String command = properties.getProperty("welroren.secsigner.opencommand");
    // For example "viewer %1" with path a.pdf gives "viewer a.pdf", and no command configured
    // gives null.
    return null == command ? null : StringUtil.replace(command, "%1", path);
  }

  public boolean isInitSmartCardAllowAlternateReader()
  {
    // On by default, so another reader may be used unless this is switched off.
    return isOnProperty("welroren.initsmartcard.allowalternatereader", true);
  }

  public Color getInitSmartCardBalkColor()
  {
    // The init smart card colours default to blue (0, 51, 153) for bar and lines, white
    // backgrounds and black text. A new Color is made per call.
    return properties.getColorOrDefault("welroren.initsmartcard.balkcolor", new Color(0, 51, 153));
  }

  public Color getInitSmartCardDialogBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.initsmartcard.dialogbackgroundcolor", new Color(255, 255, 255));
  }

  public Color getInitSmartCardLineColor()
  {
    return properties.getColorOrDefault("welroren.initsmartcard.linecolor", new Color(0, 51, 153));
  }

  public Color getInitSmartCardTextBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.initsmartcard.textbackgroundcolor", new Color(255, 255, 255));
  }

  public Color getInitSmartCardTextColor()
  {
    return properties.getColorOrDefault("welroren.initsmartcard.textcolor", new Color(0, 0, 0));
  }

  /**
   * The OK dialog colours follow the same scheme, blue for buttons, header and line with white
   * text and background.
   */
  public Color getOkDialogButtonColor()
  {
    return properties.getColorOrDefault("welroren.okdialog.buttoncolor", new Color(0, 51, 153));
  }

  public Color getOkDialogButtonTextColor()
  {
    return properties.getColorOrDefault("welroren.okdialog.buttontextcolor", new Color(255, 255, 255));
  }

  public Color getOkDialogBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.okdialog.backgroundcolor", new Color(255, 255, 255));
  }

  public Color getOkDialogHeaderBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.okdialog.headerbackgroundcolor", new Color(0, 51, 153));
  }

  public Color getOkDialogHeaderTextColor()
  {
    return properties.getColorOrDefault("welroren.okdialog.headertextcolor", new Color(255, 255, 255));
  }

  public Color getOkDialogLineColor()
  {
    return properties.getColorOrDefault("welroren.okdialog.linecolor", new Color(0, 51, 153));
  }

  public int getOkDialogLineHeight()
  {
    // The line is 2 high unless configured.
    return properties.getInt("welroren.okdialog.lineheight", 2);
  }

  public boolean isOkDialogSaveOption()
  {
    return isOnProperty("welroren.okdialog.saveoption", true);
  }

  public int getOkDialogExtraHeight()
  {
    // No extra height unless configured.
    return properties.getInt("welroren.okdialog.extraheight", 0);
  }

  public String getOkDialogDefaultHeader()
  {
    // A null default returns null when the key is unset.
    return properties.getProperty("welroren.okdialog.defaultheader", null);
  }

  public Color getPinDialogButtonColor()
  {
    // The PIN dialog keeps the same colour defaults as the OK dialog.
    return properties.getColorOrDefault("welroren.pindialog.buttoncolor", new Color(0, 51, 153));
  }

  public Color getPinDialogButtonTextColor()
  {
    return properties.getColorOrDefault("welroren.pindialog.buttontextcolor", new Color(255, 255, 255));
  }

  public String getPinDialogDefaultHeader()
  {
    return properties.getProperty("welroren.pindialog.defaultheader", null);
  }

  /**
   * @return the configured extra warning shown in the PIN dialog, null if none is set
   */
  public String getExtraPinWarning()
  {
    // Null means no extra warning is shown.
    return properties.getProperty("welroren.pindialog.extrapinwarning", null);
  }

  public Color getPinDialogBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.pindialog.backgroundcolor", new Color(255, 255, 255));
  }

  public Color getPinDialogLineColor()
  {
    return properties.getColorOrDefault("welroren.pindialog.linecolor", new Color(0, 51, 153));
  }

  public Color getPinDialogPinInstructionColor()
  {
    return properties.getColorOrDefault("welroren.pindialog.pininstructioncolor", new Color(0, 51, 153));
  }

  public Color getPinDialogTextBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.pindialog.textbackgroundcolor", new Color(255, 255, 255));
  }

  public Color getPinDialogTextColor()
  {
    return properties.getColorOrDefault("welroren.pindialog.textcolor", new Color(0, 0, 0));
  }

  public int getSelectAlignFontBottom()
  {
    // The alignment offsets of the select dialog all default to 0.
    return properties.getInt("welroren.select.alignfontbottom", 0);
  }

  public int getSelectAlignFontLeft()
  {
    return properties.getInt("welroren.select.alignfontleft", 0);
  }

  public int getSelectAlignFontRight()
  {
    return properties.getInt("welroren.select.alignfontright", 0);
  }

  public int getSelectAlignFontTop()
  {
    return properties.getInt("welroren.select.alignfonttop", 0);
  }

  public int getButtonsAlignFont()
  {
    return properties.getInt("welroren.buttons.alignfont", 0);
  }

  public boolean isAllowPlainText()
  {
    // Plain text and scaled text are allowed unless switched off, while bold and capitals are off
    // unless switched on.
    return isOnProperty("welroren.secsigner.allowplaintext", true);
  }

  public boolean isAllowScaleText()
  {
    return isOnProperty("welroren.secsigner.allowscaletext", true);
  }

  public boolean isBoldFont()
  {
    return isOnProperty("welroren.secsigner.boldfont", false);
  }

  public boolean isCapitals()
  {
    return isOnProperty("welroren.secsigner.capitals", false);
  }

  public Color getButtonFontColor()
  {
    return properties.getColorOrDefault("welroren.button.fontcolor", new Color(255, 255, 255));
  }

  public int getButtonFontSize()
  {
    // Buttons use 12 as font size and 8 as the smallest size unless configured.
    return properties.getInt("welroren.button.fontsize", 12);
  }

  public int getButtonLabelFontSize()
  {
    return properties.getInt("welroren.button.labelfontsize", 12);
  }

  public int getButtonMinimalFontSize()
  {
    return properties.getInt("welroren.button.minimalfontsize", 8);
  }

  public boolean isWideFocus()
  {
    return isOnProperty("welroren.secsigner.widefocus", false);
  }

  public Color getButtonOverFontColor()
  {
    return properties.getColorOrDefault("welroren.button.overfontcolor", new Color(255, 255, 255));
  }

  public Color getButtonFocusColor()
  {
    return properties.getColorOrDefault("welroren.button.focuscolor", new Color(0, 51, 153));
  }

  public boolean isUseFontForLabel()
  {
    return isOnProperty("welroren.secsigner.usefontforlabel", false);
  }

  public Color getDialogHeaderFontColor()
  {
    return properties.getColorOrDefault("welroren.dialog.headerfontcolor", new Color(255, 255, 255));
  }

  public int getDialogHeaderFontSize()
  {
    // The dialog header text defaults to size 16 at offset (10, 25) in a header 40 high.
    return properties.getInt("welroren.dialog.headerfontsize", 16);
  }

  public int getDialogHeaderFontX()
  {
    return properties.getInt("welroren.dialog.headerfontx", 10);
  }

  public int getDialogHeaderFontY()
  {
    return properties.getInt("welroren.dialog.headerfonty", 25);
  }

  public Color getDialogBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.dialog.backgroundcolor", new Color(255, 255, 255));
  }

  public int getDialogArcTopHeight()
  {
    // An arc height of 0 is the default.
    return properties.getInt("welroren.dialog.arctopheight", 0);
  }

  public Color getDialogFirstBottomPanelColor()
  {
    return properties.getColorOrDefault("welroren.dialog.firstbottompanelcolor", new Color(0, 51, 153));
  }

  public boolean isDialogFirstBottomPanelShown()
  {
    // The blue top and bottom panels and the status panel are shown unless switched off.
    return isOnProperty("welroren.dialog.firstbottompanelshown", true);
  }

  public Color getDialogFirstTopPanelColor()
  {
    return properties.getColorOrDefault("welroren.dialog.firsttoppanelcolor", new Color(0, 51, 153));
  }

  public boolean isDialogFirstTopPanelShown()
  {
    return isOnProperty("welroren.dialog.firsttoppanelshown", true);
  }

  public Color getDialogForegroundColor()
  {
    return properties.getColorOrDefault("welroren.dialog.foregroundcolor", new Color(0, 51, 153));
  }

  public Color getDialogHighlightColor()
  {
    return properties.getColorOrDefault("welroren.dialog.highlightcolor", new Color(0, 51, 153));
  }

  public int getFlagAlignLeft()
  {
    return properties.getInt("welroren.flag.alignleft", 0);
  }

  public int getFlagAlignTop()
  {
    return properties.getInt("welroren.flag.aligntop", 0);
  }

  public int getDialogHeaderHeight()
  {
    return properties.getInt("welroren.dialog.headerheight", 40);
  }

  public int getDialogStatusPanelHeight()
  {
    // The status panel defaults to 30 high.
    return properties.getInt("welroren.dialog.statuspanelheight", 30);
  }

  public boolean isDialogStatusPanelShown()
  {
    return isOnProperty("welroren.dialog.statuspanelshown", true);
  }

  public Color getSelectBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.select.backgroundcolor", new Color(255, 255, 255));
  }

  public Color getSelectPanelBackgroundColor()
  {
    return properties.getColorOrDefault("welroren.select.panelbackgroundcolor", new Color(255, 255, 255));
  }

  public boolean isSelectTopFontBold()
  {
    return isOnProperty("welroren.select.topfontbold", true);
  }

  public Color getSelectBottomPanelColor()
  {
    return properties.getColorOrDefault("welroren.select.bottompanelcolor", new Color(0, 51, 153));
  }

  public int getSelectBottomPanelHeight()
  {
    // The select dialog's bottom panel defaults to 40 high and is shown unless switched off.
    return properties.getInt("welroren.select.bottompanelheight", 40);
  }

  public boolean isSelectBottomPanelShown()
  {
    return isOnProperty("welroren.select.bottompanelshown", true);
  }

  public int getSelectBottomPanelTop()
  {
    return properties.getInt("welroren.select.bottompaneltop", 0);
  }

  public Color getSelectDialogPanelSpacerColor()
  {
    return properties.getColorOrDefault("welroren.select.dialogpanelspacercolor", new Color(0, 51, 153));
  }

  public boolean isSelectDialogPanelSpacerShown()
  {
    return isOnProperty("welroren.select.dialogpanelspacershown", true);
  }

  public Color getSelectDisabledFontColor()
  {
    // Disabled entries default to grey (153, 153, 153).
    return properties.getColorOrDefault("welroren.select.disabledfontcolor", new Color(153, 153, 153));
  }

  public int getSelectExtraAlignFontBottom()
  {
    return properties.getInt("welroren.select.extra.alignfontbottom", 0);
  }

  public int getSelectExtraAlignFontLeft()
  {
    return properties.getInt("welroren.select.extra.alignfontleft", 0);
  }

  public int getSelectExtraAlignFontRight()
  {
    return properties.getInt("welroren.select.extra.alignfontright", 0);
  }

  public int getSelectExtraAlignFontTop()
  {
    return properties.getInt("welroren.select.extra.alignfonttop", 0);
  }

  public boolean isSelectFontBold()
  {
    return isOnProperty("welroren.select.fontbold", false);
  }

  public boolean isSelectFontCapitals()
  {
    return isOnProperty("welroren.select.fontcapitals", false);
  }

  public int getSelectFontGap()
  {
    // Entries default to font size 12 with a gap of 5.
    return properties.getInt("welroren.select.fontgap", 5);
  }

  public int getSelectFontSize()
  {
    return properties.getInt("welroren.select.fontsize", 12);
  }

  public Color getSelectHighlightFontColor()
  {
    return properties.getColorOrDefault("welroren.select.highlightfontcolor", new Color(0, 51, 153));
  }

  public Color getSelectLeftPanelColor()
  {
    return properties.getColorOrDefault("welroren.select.leftpanelcolor", new Color(0, 51, 153));
  }

  public int getSelectLeftPanelHeight()
  {
    return properties.getInt("welroren.select.leftpanelheight", 0);
  }

  public int getSelectLogoLeft()
  {
    return properties.getInt("welroren.select.logoleft", 0);
  }

  public int getSelectLogoWidth()
  {
    // Logo width and height default to 0.
    return properties.getInt("welroren.select.logowidth", 0);
  }

  public int getSelectLogoHeight()
  {
    return properties.getInt("welroren.select.logoheight", 0);
  }

  public boolean isSelectNumbering()
  {
    // Entries are numbered unless switched off.
    return isOnProperty("welroren.select.numbering", true);
  }

  public int getSelectInitHeight()
  {
    return properties.getInt("welroren.select.initheight", 0);
  }

  public boolean isSelectLeftPanelShown()
  {
    return isOnProperty("welroren.select.leftpanelshown", true);
  }

  public Color getXmlViewerAttributeNameColor()
  {
    // The XML viewer colours default to purple attribute names, navy tags and braces, green
    // comments, red errors and black text.
    return properties.getColorOrDefault("welroren.xmlviewer.attributenamecolor", new Color(128, 0, 128));
  }

  public Color getXmlViewerBraceColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.bracecolor", new Color(0, 0, 128));
  }

  public Color getXmlViewerColonColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.coloncolor", new Color(0, 0, 0));
  }

  public Color getXmlViewerCommaColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.commacolor", new Color(0, 0, 0));
  }

  public Color getXmlViewerCommentColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.commentcolor", new Color(0, 128, 0));
  }

  public Color getXmlViewerErrorColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.errorcolor", new Color(255, 0, 0));
  }

  public Color getXmlViewerTagColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.tagcolor", new Color(0, 0, 128));
  }

  public Color getXmlViewerTextColor()
  {
    return properties.getColorOrDefault("welroren.xmlviewer.textcolor", new Color(0, 0, 0));
  }

  public boolean isSelectExtraFontBold(boolean current)
  {
    // From here on the argument is the fallback, so the caller's current value stays when the key
    // is unset.
    return isOnProperty("welroren.select.extra.fontbold", current);
  }

  public Color getFlagColor(Color current)
  {
    return properties.getColorOrDefault("welroren.flag.color", current);
  }

  public String getLogoPopup()
  {
    return properties.getProperty("welroren.secsigner.logopopup", null);
  }

  public int getOkDialogLineWidth(int current)
  {
    return properties.getInt("welroren.okdialog.linewidth", current);
  }

  public int getOkDialogLineX(int current)
  {
    return properties.getInt("welroren.okdialog.linex", current);
  }

  public int getOkDialogLineY(int current)
  {
    return properties.getInt("welroren.okdialog.liney", current);
  }

  public Color getOkDialogTextBackgroundColor(Color current)
  {
    return properties.getColorOrDefault("welroren.okdialog.textbackgroundcolor", current);
  }

  public Color getOkDialogTextColor(Color current)
  {
    return properties.getColorOrDefault("welroren.okdialog.textcolor", current);
  }

  public Color getSelectExtraFontColor(Color current)
  {
    return properties.getColorOrDefault("welroren.select.extra.fontcolor", current);
  }

  public Color getSelectFontColor(Color current)
  {
    return properties.getColorOrDefault("welroren.select.fontcolor", current);
  }

  public boolean isSelectFontCurrentBold(boolean current)
  {
    return isOnProperty("welroren.select.fontcurrentbold", current);
  }

  public Color getSelectSiggFunctionFontColor(Color current)
  {
    return properties.getColorOrDefault("welroren.select.siggfunctionfontcolor", current);
  }

  public int getSecSignerDefaultFontSize(int current)
  {
    return properties.getInt("welroren.secsigner.secsignerdefaultfontsize", current);
  }

  public String getJvmVersion()
  {
    return properties.getProperty("welroren.secsigner.jvmversion", null);
  }

  public String getLanguage()
  {
    // Together with the region this defaults to German as used in Germany.
    return properties.getProperty("welroren.secsigner.language", "de");
  }

  public String getRegion()
  {
    return properties.getProperty("welroren.secsigner.region", "DE");
  }

  public String getConfigDir()
  {
    return properties.getProperty("welroren.secsigner.configdir", null);
  }

  public String getConfigSubDirName()
  {
    // The configuration subdirectory defaults to ".welroren".
    return properties.getProperty("welroren.secsigner.configsubdirname", ".welroren");
  }

  public String getLogDir()
  {
    // Null when no log directory is configured.
    return properties.getProperty("log.dir", null);
  }

  public boolean isLogFileActive()
  {
    // File logging and the file name variants are off unless switched on.
    return isOnProperty("log.file.active", false);
  }

  public boolean isLogFileNameAlter()
  {
    return isOnProperty("log.filename.alter", false);
  }

  public boolean isLogFileNameDate()
  {
    return isOnProperty("log.filename.date", false);
  }

  public boolean isLogGzip()
  {
    return isOnProperty("log.gzip", false);
  }

  public int getFileOpenMaxSizeMb()
  {
    // The limit is read as megabytes and defaults to 100.
    return properties.getInt("welroren.secsigner.fileopenmaxsizemb", 100);
  }

  public String getFileNameFilterAttributeCert()
  {
    // Patterns are separated by semicolons, by default *.acr, *.ac, *.der and *.cer.
    return properties.getProperty("welroren.secsigner.filenamefilterattributecert", "*.acr;*.ac;*.der;*.cer");
  }

  public int getXmlViewMode()
  {
    return properties.getInt("welroren.xmlview.mode", 0);
  }

  public boolean isCopyToBufferedImage()
  {
    // Copying to a buffered image is off and smoothing is on unless configured otherwise.
    return isOnProperty("welroren.secsigner.copytobufferedimage", false);
  }

  public boolean isSmoothingViewer()
  {
    return isOnProperty("welroren.secsigner.smoothingviewer", true);
  }

  public boolean isImageScaleEachPage()
  {
    return isOnProperty("welroren.secsigner.imagescaleeachpage", false);
  }

  public boolean isPrintPdfAnnotations()
  {
    return isOnProperty("welroren.secsigner.printpdfannotations", true);
  }

  public boolean isShowPagesContinuously()
  {
    return isOnProperty("welroren.secsigner.showpagescontinuously", false);
  }

  public boolean isShowTwoPages()
  {
    return isOnProperty("welroren.secsigner.showtwopages", false);
  }

  public int getShowDocDialogWidth()
  {
    // The document dialog defaults to 800 by 600.
    return properties.getInt("welroren.showdocdialog.width", 800);
  }

  public int getShowDocDialogHeight()
  {
    return properties.getInt("welroren.showdocdialog.height", 600);
  }

  public boolean isJdkUrlConnectionEnabled()
  {
    // The JDK URL connection is used unless switched off.
    return isOnProperty("welroren.secsigner.jdkurlconnectionenabled", true);
  }

  public String getProxyAutoConfUrl()
  {
    // All proxy settings are null when not configured.
    return properties.getProperty("welroren.proxy.autoconfurl", null);
  }

  public String getProxyHttpsList()
  {
    return properties.getProperty("welroren.proxy.httpslist", null);
  }

  public String getProxyHttpsBypass()
  {
    return properties.getProperty("welroren.proxy.httpsbypass", null);
  }

  public int getTlsMinVersionMinor()
  {
    // As the minor byte of the TLS version 3.x, 1 is TLS 1.0 and 3 is TLS 1.2, so the defaults
    // span TLS 1.0 to 1.2.
    return properties.getInt("welroren.tls.minversionminor", 1);
  }

  public int getTlsMaxVersionMinor()
  {
    return properties.getInt("welroren.tls.maxversionminor", 3);
  }

  public int getOcspMinRequestInterval()
  {
    // The OCSP interval and time tolerance default to 0, and the timeout to 30000.
    return properties.getInt("welroren.ocsp.minrequestinterval", 0);
  }

  public int getOcspTimeout()
  {
    return properties.getInt("welroren.ocsp.timeout", 30000);
  }

  public int getOcspTimeTolerance()
  {
    return properties.getInt("welroren.ocsp.timetolerance", 0);
  }

  public boolean isOcspWithoutProxy()
  {
    // OCSP requests go through the proxy unless this is switched on.
    return isOnProperty("welroren.ocsp.withoutproxy", false);
  }

  public boolean isPkcs7SmimeCap()
  {
    return isOnProperty("welroren.secsigner.pkcs7smimecap", false);
  }

  public boolean isUsePinPad()
  {
    // The pin pad is used unless switched off.
    return isOnProperty("welroren.secsigner.usepinpad", true);
  }

  public boolean isCertAllowPseudonym()
  {
    return isOnProperty("welroren.secsigner.certallowpseudonym", true);
  }

  /**
   * Qualified certificates are not required unless switched on, while pseudonyms and ECC are
   * allowed unless switched off.
   */
  public boolean isQualifiedCertRequired()
  {
    return isOnProperty("welroren.secsigner.qualifiedcertrequired", false);
  }

  public boolean isCertAllowEcc()
  {
    return isOnProperty("welroren.secsigner.certallowecc", true);
  }

  public boolean isCheckNonSignatureCertForSigning()
  {
    return isOnProperty("welroren.secsigner.checknonsignaturecertforsigning", true);
  }

  public boolean isRememberReaderPkcs11()
  {
    return isOnProperty("welroren.secsigner.rememberreaderpkcs11", false);
  }

  public int getPinPadTimeoutFirstDigit()
  {
    // By default the first digit gets 30, and each following digit gets 10.
    return properties.getInt("welroren.pinpad.timeoutfirstdigit", 30);
  }

  public int getPinPadTimeoutSuccessiveDigits()
  {
    return properties.getInt("welroren.pinpad.timeoutsuccessivedigits", 10);
  }

  public boolean isDebugReader()
  {
    return isOnProperty("welroren.secsigner.debugreader", false);
  }

  public boolean isTcosSignatureCertChoiceOne()
  {
    // The two TCOS choices are separate switches that may both be on.
    return isOnProperty("welroren.tcos.signaturecertchoiceone", false);
  }

  public boolean isTcosSignatureCertChoiceTwo()
  {
    return isOnProperty("welroren.tcos.signaturecertchoicetwo", false);
  }

  public String getCyberjackIpcConfigPath()
  {
    // Null when no cyberjack IPC path is configured.
    return properties.getProperty("welroren.secsigner.cyberjackipcconfigpath", null);
  }

  public boolean isSupportReaderPkcs11()
  {
    // Every reader family is supported unless switched off, except IPC, which is off unless
    // switched on.
    return isOnProperty("welroren.supportreader.pkcs11", true);
  }

  public boolean isSupportReaderPcsc()
  {
    return isOnProperty("welroren.supportreader.pcsc", true);
  }

  public boolean isSupportReaderPcscWithoutSecurePin()
  {
    return isOnProperty("welroren.supportreader.pcscwithoutsecurepin", true);
  }

  public boolean isSupportReaderCtApi()
  {
    return isOnProperty("welroren.supportreader.ctapi", true);
  }

  public boolean isSupportReaderIpc()
  {
    return isOnProperty("welroren.supportreader.ipc", false);
  }

  public boolean isSupportReaderCptaiCyberjack()
  {
    return isOnProperty("welroren.supportreader.cptaicyberjack", true);
  }

  public boolean isSupportReaderCtApiKaanOrKobil()
  {
    return isOnProperty("welroren.supportreader.ctapikaanorkobil", true);
  }

  public boolean isSupportReaderCtApiTowitoko()
  {
    return isOnProperty("welroren.supportreader.ctapitowitoko", true);
  }

  public boolean isSupportReaderCtApiOrga()
  {
    return isOnProperty("welroren.supportreader.ctapiorga", true);
  }

  public boolean isSupportReaderCtApiCardmanOrOmnikey()
  {
    return isOnProperty("welroren.supportreader.ctapicardmanoromnikey", true);
  }

  public boolean isSupportReaderCtApiTowitokoPinpad()
  {
    return isOnProperty("welroren.supportreader.ctapitowitokopinpad", true);
  }

  public boolean isSupportReaderCtApiCherry()
  {
    return isOnProperty("welroren.supportreader.ctapicherry", true);
  }

  public boolean isSupportReaderCtApiChipdriveDesktop()
  {
    return isOnProperty("welroren.supportreader.ctapichipdrivedesktop", true);
  }

  public boolean isSupportReaderCtApiScmHealth()
  {
    return isOnProperty("welroren.supportreader.ctapiscmhealth", true);
  }

  public boolean isSupportReaderCtApiTelematics()
  {
    return isOnProperty("welroren.supportreader.ctapitelematics", true);
  }

  public boolean isSupportReaderCtApiHypercom()
  {
    return isOnProperty("welroren.supportreader.ctapihypercom", true);
  }

  public boolean isSupportReaderCtApiCelectronicCom()
  {
    return isOnProperty("welroren.supportreader.ctapicelectroniccom", true);
  }

  public boolean isSupportReaderCtApiOmnikey8751()
  {
    return isOnProperty("welroren.supportreader.ctapiomnikey8751", true);
  }

  public boolean isSupportReaderCtApiCelectronic()
  {
    return isOnProperty("welroren.supportreader.ctapicelectronic", true);
  }
}
