package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Factory used to create components according to the given SecSignerSettings.
 */
class ThemeComponentFactory implements ComponentFactory
{
  // Values to use for different kinds of label
  /** Label kind for the first element of a select field (drawn with the
   *  top image).
   */
  public final int KIND_PLAIN = 0;

  /** Label kind for a middle element of a select field (drawn with the
   *  center image only).
   */
  public final int KIND_LEFT = 1;

  /** Label kind for the last element of a select field (drawn with the
   *  bottom image).
   */
  public final int KIND_RIGHT = 2;

  /** Label kind for the licence field of a select field.
   */
  public final int KIND_SELECTED = 3;

  /** Label kind for the extra field of a select field.
   */
  public final int KIND_EXTRA = 4;

  // jar file containing the requested resources
  private JarArchive resources = null;

  // Global settings used for the components
  private SecSignerSettings settings = null;

  // standard font properties
  private String standardFontPath = "gfx/standardFont.ttf";

  private int fontStyle;             // plain, bold or italic
  private int fontSize;              // the initial size of the font
  private Color textColor;           // standard text color
  private Color rolloverColor;       // standard text rollover color
  private int baselineOffset;        // correction to set basline for text

  private int minButtonFontSize;     // smallest font to use when
                                     // scaling text to fit
  private boolean allowFontShrink;   // allow scaling text to fit button
  private boolean allowBoldReduction;    // allow switching bold text to plain

  // The (unscaled) font to be used, if it can be created
  private Font baseFont = null;

  // label font properties
  private String labelFontPath = "gfx/labelFont.ttf";
  private int labelFontSize;

  // The (unscaled) fonts to be used, if they can be created
  private Font labelPlainFont = null;
  private Font labelBoldFont = null;
  private Font labelItalicFont = null;
  private Font labelSmallBoldFont = null;

  // standard button properties
  private boolean focusable = false;
  private boolean upperCaseText = false;
  private Color borderColor = null;

  // button images
  private byte[] buttonBackground = null;
  private byte[] buttonLeftImage = null;
  private byte[] buttonRightImage = null;

  private byte[] disabledButtonImage = null;
  private byte[] disabledButtonLeftImage = null;
  private byte[] disabledButtonRightImage = null;

  private byte[] overButtonImage = null;
  private byte[] overButtonLeftImage = null;
  private byte[] overButtonRightImage = null;

  private byte[] downButtonImage = null;
  private byte[] downButtonLeftImage = null;
  private byte[] downButtonRightImage = null;

  private byte[] selectedButtonImage = null;
  private byte[] selectedButtonLeftImage = null;
  private byte[] selectedButtonRightImage = null;

  // label properties
  private Font labelFont;
  private int labelFontMinSize;
  private int selectLineGap;
  private int labelPaddingLeft, labelPaddingRight;
  private int labelPaddingTop, labelPaddingBottom;

  // foregrounds for given label selection state
  private Color labelForeground, labelHighlightColor, labelDisabledColor;

  // selection
  private Color selectForeground;

  // The color used for the signing function information text
  private Color labelTextColor;

  // Keep leading numbers in select element texts?
  private boolean plainLabelText;

  // alternative padding used for licence and extra select fields
  private int labelLeftPad, labelRightPad;
  private int labelTopPad, labelBottomPad;

  // Bold different fonts?
  private boolean boldWhenSelected, boldLabels, selectBoldAlt;
  
  // Always upper case label text? / bold licence and extra fields?
  private boolean upperCaseLabels, selectBoldFlag;

  // Images to use as background of select elements:
  // - one for the first, two for the area between (the second
  //   for highlighted items), one for the last, one for the licence field
  //   and one for the extra field
  private byte[] selectFirstImage = null;
  private byte[] selectCenterImage = null;
  private byte[] selectHighlightImage = null;
  private byte[] selectLastImage = null;
  private byte[] selectLicenceImage = null;
  private byte[] selectExtraImage = null;
  
  // blank header image
  private byte[] headerBlankImage = null;

  // properties of the header flag
  private Color headerColor;
  private int headerPadTop;
  private int headerPadLeft;

  // components for the header (see {#link buildSplitLabel()})
  private byte[] headerLeftImage;
  private byte[] headerCenterImage;
  private byte[] headerRightImage;
  // text properties for the header
  private Color headerTextColor;
  private int headerFontSize;
  private Font headerFont;
  private int headerTextX;
  private int headerTextY;

  // Cached icons:
  private HashMap<String, ImageIcon> buttonCache = new HashMap<String, ImageIcon>();
  private HashMap<String, ImageIcon> rolloverIconCache = new HashMap<String, ImageIcon>();
  private HashMap<String, ImageIcon> disabledIconCache = new HashMap<String, ImageIcon>();
  private HashMap<String, ImageIcon> selectedIconCache = new HashMap<String, ImageIcon>();
  private HashMap<String, ImageIcon> pressedIconCache = new HashMap<String, ImageIcon>();
  private HashMap<String, ImageIcon> imageIconCache = new HashMap<String, ImageIcon>();

  /**
   * Create a ComponentFactory for the given settings.
   *
   * @param settings the (theme-) settings to use
   */
  public ThemeComponentFactory(JarArchive resources, SecSignerSettings settings) {
    this(resources, settings, null);
  }

  /**
   * Create a ComponentFactory for the given settings.
   *
   * @param settings the (theme-) settings to use
   * @param namePrefix prefix for images
   */
  public ThemeComponentFactory(
      JarArchive resources, SecSignerSettings settings, String namePrefix) {

    // A null settings object is replaced by one built from empty PropertiesStore, so every later
    // settings call has a non-null target.
    this.settings = settings;

    // If no settings are given, set up standard (build in) settings
    if (this.settings == null) {
      this.settings = new SecSignerSettings(new PropertiesStore());
    }

    // Initialize properties
    this.focusable = this.settings.isWideFocus();
    this.borderColor = this.settings.getButtonFocusColor();

    this.upperCaseText = this.settings.isCapitals();
    boolean bold = this.settings.isBoldFont();
    this.fontStyle = bold ? Font.BOLD : Font.PLAIN;
    this.fontSize = this.settings.getButtonFontSize();
    this.baselineOffset = this.settings.getButtonsAlignFont();
    this.textColor = this.settings.getButtonFontColor();
    this.rolloverColor = this.settings.getButtonOverFontColor();
    this.minButtonFontSize = this.settings.getButtonMinimalFontSize();
    this.allowFontShrink = this.settings.isAllowScaleText();
    this.allowBoldReduction = this.settings.isAllowPlainText();
    this.labelFontSize = this.settings.getButtonLabelFontSize();


    // Create the (standard) button font
    this.resources = resources;
    // Without a resource jar or without the font entry, the button font falls back to the default
    // JLabel font in the configured style and size.
    byte[] resData = null != resources ? resources.readEntry(standardFontPath) : null;
    if (null == resData) {
      Logger.logDefault("Could not create standard font "
          + standardFontPath + ": Font is missing in ressource jar.");
      baseFont = (new JLabel()).getFont().deriveFont(fontStyle, fontSize);
    } else {
      ByteArrayInputStream fontStream = new ByteArrayInputStream(resData);
      try {
        // The size is applied as a float because deriveFont(int) would set the style instead of
        // the size; the style is applied in a second step.
        baseFont = Font
            .createFont(Font.TRUETYPE_FONT, fontStream)
            .deriveFont((float) fontSize).deriveFont(fontStyle);
        Logger.logDefault("Using standard font " + standardFontPath);
      } catch (Exception e) {
        // If the TrueType data cannot be parsed, the button font falls back to the default JLabel
        // font in the configured style and size.
        Logger.logDefault("Could not create standard font "
            + standardFontPath + ": " + e);
        baseFont = (new JLabel()).getFont().deriveFont(fontStyle, fontSize);
      }
    }

    // Create the standard font and its variants for labels
    resData = null != resources ? resources.readEntry(this.labelFontPath) : null;
    if (null == resData) {
      // The button font is reused for labels only if it was actually created and the settings ask
      // for it; otherwise the logical "Dialog" font is used.
      boolean useFont = null != baseFont && this.settings.isUseFontForLabel();
      labelPlainFont = (useFont ? baseFont.deriveFont((float) labelFontSize).deriveFont(0)
          : new Font("Dialog", Font.PLAIN, labelFontSize));
      labelBoldFont = (useFont ? baseFont.deriveFont((float) labelFontSize).deriveFont(1)
          : new Font("Dialog", Font.BOLD, labelFontSize));
      labelItalicFont = (useFont ? baseFont.deriveFont((float) labelFontSize).deriveFont(2)
          : new Font("Dialog", Font.ITALIC, labelFontSize));
      // The small bold variant is one point smaller than the configured label size, e.g. 11 for a
      // label size of 12.
      labelSmallBoldFont = (useFont ? baseFont.deriveFont((float) (labelFontSize - 1)).deriveFont(1)
          : new Font("Dialog", Font.BOLD, labelFontSize - 1));
      Logger.logDefault("Using standard label font '"
          + (useFont ? standardFontPath : "Dialog") + "' with size " + labelFontSize + ".");
    } else {
      ByteArrayInputStream fontStream = new ByteArrayInputStream(resData);
      try {
        Font labelFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
        labelPlainFont = labelFont.deriveFont((float) labelFontSize).deriveFont(0);
        labelBoldFont = labelFont.deriveFont((float) labelFontSize).deriveFont(1);
        labelItalicFont = labelFont.deriveFont((float) labelFontSize).deriveFont(2);
        labelSmallBoldFont = labelFont.deriveFont((float) (labelFontSize - 1)).deriveFont(1);
        Logger.logDefault("Using standard label font '"
            + labelFontPath + "' with size " + labelFontSize + ".");
      } catch (Exception e) {
        Logger.logDefault("Could not create font "
            + labelFontPath + " for labels: " + e);
      }
    }

    // Find the standard button images
    if (null != resources) {
      // With a null namePrefix, Java string concatenation yields "gfx/null..." here, so the lookup
      // misses and the unprefixed fallback is read.
      buttonBackground = resources.readEntry("gfx/" + namePrefix + "standardButton.gif");
      if (null == buttonBackground) {
        buttonBackground = resources.readEntry("gfx/standardButton.gif");
      }
      buttonLeftImage = resources.readEntry("gfx/" + namePrefix + "standardButtonLeft.gif");
      if (null == buttonLeftImage) {
        buttonLeftImage = resources.readEntry("gfx/standardButtonLeft.gif");
      }
      buttonRightImage = resources.readEntry("gfx/" + namePrefix + "standardButtonRight.gif");
      if (null == buttonRightImage) {
        buttonRightImage = resources.readEntry("gfx/standardButtonRight.gif");
      }

      disabledButtonImage = resources.readEntry("gfx/" + namePrefix + "disabledButton.gif");
      if (null == disabledButtonImage) {
        disabledButtonImage = resources.readEntry("gfx/disabledButton.gif");
      }
      disabledButtonLeftImage = resources.readEntry("gfx/" + namePrefix + "disabledButtonLeft.gif");
      if (null == disabledButtonLeftImage) {
        disabledButtonLeftImage = resources.readEntry("gfx/disabledButtonLeft.gif");
      }
      disabledButtonRightImage = resources.readEntry("gfx/" + namePrefix + "disabledButtonRight.gif");
      if (null == disabledButtonRightImage) {
        disabledButtonRightImage = resources.readEntry("gfx/disabledButtonRight.gif");
      }

      overButtonImage = resources.readEntry("gfx/" + namePrefix + "overButton.gif");
      if (null == overButtonImage) {
        overButtonImage = resources.readEntry("gfx/overButton.gif");
      }
      overButtonLeftImage = resources.readEntry("gfx/" + namePrefix + "overButtonLeft.gif");
      if (null == overButtonLeftImage) {
        overButtonLeftImage = resources.readEntry("gfx/overButtonLeft.gif");
      }
      overButtonRightImage = resources.readEntry("gfx/" + namePrefix + "overButtonRight.gif");
      if (null == overButtonRightImage) {
        overButtonRightImage = resources.readEntry("gfx/overButtonRight.gif");
      }

      downButtonImage = resources.readEntry("gfx/" + namePrefix + "downButton.gif");
      if (null == downButtonImage) {
        downButtonImage = resources.readEntry("gfx/downButton.gif");
      }
      downButtonLeftImage = resources.readEntry("gfx/" + namePrefix + "downButtonLeft.gif");
      if (null == downButtonLeftImage) {
        downButtonLeftImage = resources.readEntry("gfx/downButtonLeft.gif");
      }
      downButtonRightImage = resources.readEntry("gfx/" + namePrefix + "downButtonRight.gif");
      if (null == downButtonRightImage) {
        downButtonRightImage = resources.readEntry("gfx/downButtonRight.gif");
      }

      selectedButtonImage = resources.readEntry("gfx/" + namePrefix + "selectedButton.gif");
      if (null == selectedButtonImage) {
        selectedButtonImage = resources.readEntry("gfx/selectedButton.gif");
      }
      selectedButtonLeftImage = resources.readEntry("gfx/" + namePrefix + "selectedButtonLeft.gif");
      if (null == selectedButtonLeftImage) {
        selectedButtonLeftImage = resources.readEntry("gfx/selectedButtonLeft.gif");
      }
      selectedButtonRightImage = resources.readEntry("gfx/" + namePrefix + "selectedButtonRight.gif");
      if (null == selectedButtonRightImage) {
        selectedButtonRightImage = resources.readEntry("gfx/selectedButtonRight.gif");
      }
    }

    // Initialize settings for labels
    labelFontMinSize = this.settings.getSelectFontSize();
    boldLabels = this.settings.isSelectFontBold();
    // A select font size of zero or below, or one equal to the button size, means the button font
    // is reused at its own size.
    if (labelFontMinSize <= 0 || labelFontMinSize == fontSize) {
      // This is true only when boldLabels and the button boldness differ. The style is then
      // switched to match boldLabels; when they agree, baseFont is used unchanged.
      if ((!boldLabels || !bold) && (boldLabels || bold)) {
        labelFont = baseFont.deriveFont(boldLabels ? 1 : 0);
      } else {
        labelFont = baseFont;
      }
    } else {
      // With a distinct select size, only the size changes and the button font style is kept.
      labelFont = baseFont.deriveFont((float) labelFontMinSize);
    }
    selectLineGap = this.settings.getSelectFontGap();
    labelPaddingLeft = this.settings.getSelectAlignFontLeft();
    labelPaddingRight = this.settings.getSelectAlignFontRight();
    labelPaddingTop = this.settings.getSelectAlignFontTop();
    labelPaddingBottom = this.settings.getSelectAlignFontBottom();
    labelForeground = this.settings.getSelectFontColor(textColor);
    labelHighlightColor = this.settings.getSelectHighlightFontColor();
    labelDisabledColor = this.settings.getSelectDisabledFontColor();
    // Each getter receives the previous value as its default, so extra-field and signing-function
    // colours inherit from the select colour, and that in turn from the button text colour.
    selectForeground = this.settings.getSelectExtraFontColor(labelForeground);
    labelTextColor = this.settings.getSelectSiggFunctionFontColor(selectForeground);
    selectBoldFlag = this.settings.isSelectExtraFontBold(this.settings.isSelectFontBold());
    plainLabelText = this.settings.isSelectNumbering();
    labelLeftPad = this.settings.getSelectExtraAlignFontLeft();
    labelRightPad = this.settings.getSelectExtraAlignFontRight();
    labelTopPad = this.settings.getSelectExtraAlignFontTop();
    labelBottomPad = this.settings.getSelectExtraAlignFontBottom();
    boldWhenSelected = this.settings.isSelectTopFontBold();
    selectBoldAlt = this.settings.isSelectFontCurrentBold(this.settings.isSelectFontBold());
    upperCaseLabels = this.settings.isSelectFontCapitals();

    // Get background images for select fields
    if (null != resources) {
      selectFirstImage = resources.readEntry("gfx/" + namePrefix + "select_first.gif");
      if (null == selectFirstImage) {
        selectFirstImage = resources.readEntry("gfx/select_first.gif");
      }
      selectCenterImage = resources.readEntry("gfx/" + namePrefix + "select_center.gif");
      if (null == selectCenterImage) {
        selectCenterImage = resources.readEntry("gfx/select_center.gif");
      }
      selectHighlightImage = resources.readEntry("gfx/" + namePrefix + "select_highlight.gif");
      if (null == selectHighlightImage) {
        selectHighlightImage = resources.readEntry("gfx/select_highlight.gif");
      }
      selectLastImage = resources.readEntry("gfx/" + namePrefix + "select_last.gif");
      if (null == selectLastImage) {
        selectLastImage = resources.readEntry("gfx/select_last.gif");
      }
      selectLicenceImage = resources.readEntry("gfx/" + namePrefix + "select_licence.gif");
      if (null == selectLicenceImage) {
        selectLicenceImage = resources.readEntry("gfx/select_licence.gif");
      }
      selectExtraImage = resources.readEntry("gfx/" + namePrefix + "select_extra.gif");
      if (null == selectExtraImage) {
        selectExtraImage = resources.readEntry("gfx/select_extra.gif");
      }

      headerBlankImage = resources.readEntry("gfx/" + namePrefix + "h_0_blank.gif");
      if (null == headerBlankImage) {
        headerBlankImage = resources.readEntry("gfx/h_0_blank.gif");
      }
    }

    // settings for header 'flag'
    headerColor = this.settings.getFlagColor(textColor);
    headerPadTop = this.settings.getFlagAlignTop();
    headerPadLeft = this.settings.getFlagAlignLeft();


    // Initialize settings and images for dialog headers
    if (null != resources) {
      headerLeftImage = this.resources.readEntry("gfx/" + namePrefix + "h_left.gif");
      if (null == headerLeftImage) {
        headerLeftImage = this.resources.readEntry("gfx/h_left.gif");
      }
      headerCenterImage = this.resources.readEntry("gfx/" + namePrefix + "h_center.gif");
      if (null == headerCenterImage) {
        headerCenterImage = this.resources.readEntry("gfx/h_center.gif");
      }
      headerRightImage = this.resources.readEntry("gfx/" + namePrefix + "h_right.gif");
      if (null == headerRightImage) {
        headerRightImage = this.resources.readEntry("gfx/h_right.gif");
      }
    }
    headerTextColor = this.settings.getDialogHeaderFontColor();
    headerFontSize = this.settings.getDialogHeaderFontSize();
    // The header font is derived from labelBoldFont, or from a bold "Dialog" font if the label
    // font block above could not set it.
    headerFont = labelBoldFont(new Font("Dialog", Font.BOLD, labelFontSize))
        .deriveFont((float) headerFontSize);
    headerTextX = this.settings.getDialogHeaderFontX();
    headerTextY = this.settings.getDialogHeaderFontY();
  }

  /**
   * Get the resources used to create the components provided by this factory.
   * @return the resources as JarArchive object, <code>null</code> if no
   *         resources are available.
   *
   * @see JarArchive
   */
  public JarArchive getResources() {
    return resources;
  }

  /**
   * Get the font used for labels. If no standard font is available,
   * the given standardFont is used
   * @param standardFont the Font to use as default
   * @return the Font to use
   */
  public Font labelPlainFont(Font standardFont) {
    return null == labelPlainFont ? standardFont : labelPlainFont;
  }

  /**
   * Get the bold font used for labels. If no bold font is available,
   * the given standardFont is used
   * @param standardFont the Font to use as default
   * @return the Font to use
   */
  public Font labelBoldFont(Font standardFont) {
    return null == labelBoldFont ? standardFont : labelBoldFont;
  }

  /**
   * Get the italic font used for labels. If no italic font is available,
   * the given standardFont is used
   * @param standardFont the Font to use as default
   * @return the Font to use
   */
  public Font labelItalicFont(Font standardFont) {
    return null == labelItalicFont ? standardFont : labelItalicFont;
  }

  /**
   * Get the small, bold font used for labels. If no bold font is available,
   * the given standardFont is used
   * @param standardFont the Font to use as default
   * @return the Font to use
   */
  public Font labelSmallBoldFont(Font standardFont) {
    return null == labelSmallBoldFont ? standardFont : labelSmallBoldFont;
  }

  /**
   * Get an arbitrary IconButton with the give text and the given width.
   *
   * @param text the text to be shown within the button
   * @param x the width of the button
   * @param color the color to be used for the foreground
   * @param fontName the name of the font to be used for the button,
   *                 or <code>null</code> to use the standard font
   * @param fontStyle the style of the font to be used for the button,
   *                  should be 'Font.BOLD', 'Font.ITALIC', 'Font.PLAIN' or
   *                  an added combination of these values.
   * @param fontSize the size ot the font to be used for the button,
   *                 must be positive.
   * @return the button created
   *
   * @see java.awt.Font
   */
  public IconButton createButton(
      String text, int x, Color color, String fontName, int fontStyle, int fontSize) {
    return createButtonBase(text, x, color, fontName, fontStyle, fontSize);
  }

  /**
   * Get a standard button based on an image an its correspondent rollover image.
   *
   * @param imagePath the image to use
   * @param rolloverPath the rollover image to use or <code>null</code> to
   *                     use the given image instead
   * @param text the text to be shown in the button if the image must not be
   *             used
   * @param x the width of the button
   * @return the button created
   */
  public IconButton createImageButton(
      String imagePath, String rolloverPath, String text, int x) {
    IconButton button = createImageButtonBase(imagePath, rolloverPath, text);
    // If the image is missing from the resources, a text button of width x is built with the theme
    // font and colour instead.
    return button != null ? button : createButton(text, x, null, null, 0, 0);
  }

  /**
   * Get a standard button showing the given text with the given width.
   *
   * @param text the text to be shown within the button
   * @param x the width of the button
   * @return the button created
   */
  public IconButton createTextButton(String text, int x) {
    return createButton(text, x, null, null, 0, 0);
  }

  /**
   * Get a button which will show the standard cancellation description, with
   * the given width.
   *
   * @param x the width of the button
   * @return the button created
   */
  public IconButton createCancelButton(int x) {
    return createImageButton(
        "gfx/b_abbruch_off.gif", "gfx/b_abbruch_on.gif",
       BilingualStrings.getMessage(91000000), x);
  }

  /**
   * Get a button which will show 'Yes', with the given width.
   *
   * @param x the width of the button
   * @return the button created
   */
  public IconButton createYesButton(int x) {
    return createImageButton(
        "gfx/b_ja_off.gif", "gfx/b_ja_on.gif",
        BilingualStrings.getMessage(91000011), x);
  }

  /**
   * Get a button which will show 'No', with the given width.
   *
   * @param x the width of the button
   * @return the button created
   */
  public IconButton createNoButton(int x) {
    return createImageButton(
        "gfx/b_nein_off.gif", "gfx/b_nein_on.gif",
        BilingualStrings.getMessage(91000012), x);
  }

  /**
   * Get a button which will show 'Ok', with the given width.
   *
   * @param x the width of the button
   * @return the button created
   */
  public IconButton createOkButton(int x) {
    return createImageButton(
        "gfx/b_ok_off.gif", "gfx/b_ok_on.gif",
        BilingualStrings.getMessage(91000014), x);
  }

  /**
   * Get a button which will show the standard button for search operation
   * ('>' on small widths, the full label on larger widths).
   *
   * @param width the desired width for the button
   * @return the button created
   */
  public IconButton createSearchButton(int width) {
    String text = BilingualStrings.getMessage(91000033);
    String tooltip = text;
    // Narrow buttons show only ">", while the tooltip still carries the full message text.
    if (width < 50) {
      text = ">";
    }
    IconButton b = createImageButton(
        "gfx/b_weitersuchen_off.gif", "gfx/b_weitersuchen_on.gif", text, width);
    b.setToolTipText(tooltip);
    return b;
  }

  /**
   * Get a button which will show the standard button for save operation.
   *
   * @param width the desired width for the button
   * @return the button created
   */
  public IconButton createSaveButton(int width) {
    return createImageButton(
       "gfx/b_save_off.gif", "gfx/b_save_on.gif",
       BilingualStrings.getMessage(91000009), width);
  }

  /**
   * Get a standard button based on an image an its correspondent rollover image,
   * but only in the case that the image is supplied in the resources.
   *
   * @param imagePath the path of the image to use
   * @param rolloverPath the path of the rollover image to use or <code>null</code>
   *                     to use the given image instead
   * @return the button created, or <code>null</code> if the image is not available
   */
  private final IconButton createImageButtonBase(
      String imagePath, String rolloverPath, String tooltip) {
    IconButton button = new IconButton();
    // The button is returned only if its main image exists in the resources; otherwise the caller
    // gets null and must fall back.
    return setupImageButton(button, imagePath, rolloverPath, tooltip) ? button : null;
  }

  /**
   * Initialize the given button with the provided images and tooltip/alternative
   * text.
   *
   * @param button the button to initialize
   * @param imagePath the path of the image to use
   * @param rolloverPath the path of the rollover image to use or <code>null</code>
   *                     to use the given image instead
   * @param tooltip the tooltip and alternative text for the button
   * @return <code>true</code> if the button has been initialized, <code>false</code>
   *         if an error occurred
   *
   * @see IconButton
   */
  private final boolean setupImageButton(
      IconButton button, String imagePath, String rolloverPath, String tooltip) {
    if (null == imagePath || null == resources) {
      return false;
    }
    // do we have the requested image?
    byte[] imageData = resources.readEntry(imagePath);
    if (null == imageData) {
      return false;
    }
    button.setImageSource(resources);
    button.setSquareFocus(this.focusable);
    button.setFocusColor(this.borderColor);
    button.setImage(imagePath);
    // A rollover image is set only if its entry can be read; otherwise the button keeps the plain
    // image on hover.
    if (null != rolloverPath && null != resources.readEntry(rolloverPath)) {
      button.setRolloverImage(rolloverPath);
    }
    button.setToolTipText(tooltip);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    return true;
  }

  /**
   * Apply the button style to the &nbsp;given button (which's size is already set).
   *
   * @param button the button to set up, should not be <code>null</code>.
   * @param tooltip the tooltip to set, or <code>null</code> if no tooltip is needed.
   */
  public void applyButtonStyle(
      String imagePath, String rolloverPath, IconButton button, String tooltip) {
    if (!setupImageButton(button, imagePath, rolloverPath, tooltip)) {
      // If there is no image, the button falls back to a text style at its current width.
      styleButton(
          button, tooltip, button.getWidth(), null, null, 0, 0);
    }
  }

  /**
   * Apply the button style to the &nbsp;given button, setting it to an
   * appropriate size.
   *
   * @param button the button to set up, should not be <code>null</code>.
   * @param text the text to set
   * @param minimalWidth the width for the button.
   */
  public void applyButtonSized(IconButton button, String text, int minimalWidth) {
    styleButton(
        button, text, minimalWidth, null, null, 0, 0);
  }

  /**
   * Apply the combined width and style settings to the &nbsp;given button.
   *
   * @param button the button to set up, should not be <code>null</code>.
   * @param imagePath the path of the image to use
   * @param rolloverPath the path of the rollover image to use or <code>null</code>
   *                     to use the given image instead
   * @param tooltip the tooltip to set, or <code>null</code> if no tooltip is needed.
   * @param minimalWidth the width for the button
   */
  public void applyButtonStyleSized(
      String imagePath, String rolloverPath, IconButton button, String tooltip, int minimalWidth) {
    if (!setupImageButton(button, imagePath, rolloverPath, tooltip)) {
      styleButton(button, tooltip, minimalWidth, null, null, 0, 0);
    }
  }

  /**
   * Apply the 'Ok' button style to the &nbsp;given button.
   *
   * @param button the button to set up, should not be <code>null</code>.
   */
  public void applyOkButtonStyle(IconButton button) {
    applyButtonStyle(
        "gfx/b_ok_off.gif", "gfx/b_ok_on.gif",
        button, BilingualStrings.getMessage(91000014));
  }

  /**
   * Apply the combined width and standard 'Ok' button style to the &nbsp;given
   * button.
   *
   * @param button the button to set up, should not be <code>null</code>.
   * @param minimalWidth the width for the button.
   */
  public void applyOkButtonStyleSized(IconButton button, int minimalWidth) {
    applyButtonStyleSized(
        "gfx/b_ok_off.gif", "gfx/b_ok_on.gif",
        button, BilingualStrings.getMessage(91000014), minimalWidth);
  }

  /**
   * Set the text, font, color style and tooltip of the given button depending
   * on the settings as far as possible. These attributes are applied to the
   * normal state (off-image), the rolloverstate (on-image) and the pressed
   * state (down-image) of the button.
   *
   * @param text the text to set
   * @param x the width of the button
   * @param color the color to set for foreground, or <code>null</code>.
   * @param fontName the name of the font, or <code>null</code>.
   * @param fontStyle the style of the font.
   * @param fontSize the size of the font.
   * @return the button created
   */
  private final IconButton createButtonBase(
      String text, int x, Color color, String fontName, int fontStyle, int fontSize) {
    IconButton result = new IconButton();
    styleButton(
        result, text, x, color, fontName, fontStyle, fontSize);

    return result;
  }

  /**
   * Set the text, font, color style and tooltip of the given button depending
   * on the settings as far as possible. These attributes are applied to the
   * normal state (off-image), the rolloverstate (on-image) and the pressed
   * state (down-image) of the button.
   *
   * @param button the button to set up, should not be <code>null</code>.
   * @param text the text to set
   * @param x the width of the button
   * @param color the color to set for foreground, or <code>null</code>.
   * @param fontName the name of the font, or <code>null</code>.
   * @param fontStyle the style of the font.
   * @param fontSize the size of the font.
   */
  private final void styleButton(
      IconButton button, String text, int x, Color color, String fontName,
      int fontStyle, int fontSize) {

    // A null fontName selects the theme font and ignores fontStyle and fontSize; any other name
    // builds a new AWT font from all three values.
    Font font = null == fontName ? baseFont : new Font(fontName, fontStyle, fontSize);
    Color fontColor = null == color ? this.textColor : color;
    // The rollover text colour defaults to the normal theme colour, not to the caller's colour
    // argument.
    Color roFontColor = null == this.rolloverColor ? this.textColor : this.rolloverColor;

    // Without a background image, the button becomes a plain text button at a fixed height of 16
    // pixels and no state icons are built.
    if (null == buttonBackground) {
      if (null != font) {
        button.setFont(font);
      }
      if (null != fontColor) {
        button.setForeground(fontColor);
      }
      button.setText(text);
      button.setSize(x, 16);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      return;
    }

    int width = x;
    int height = 16;

    // The cache key is the text followed by the width, e.g. "OK" and 80 give "OK80". Calls that
    // differ only in colour or font therefore share the cached icon.
    String cacheId = text + String.valueOf(x);

    // Create normal button:
    ImageIcon icon = buttonCache.get(cacheId);
    // A failed build stores null, so the next call with the same key tries to build the icon
    // again.
    if (null == icon) {
      icon = buildButtonIcon(
          button, text, x, fontColor, font,
          buttonCenterImage(0), buttonLeftImageFor(0), buttonRightImageFor(0));
      buttonCache.put(cacheId, icon);
    }
    // If the normal icon cannot be built, the button keeps the requested width and a height of 16.
    if (icon != null) {
      button.setContentAreaFilled(false);
      width = icon.getIconWidth();
      height = icon.getIconHeight();
      button.setIcon(icon);
    }

    // Create disabled button:
    if (null != disabledButtonImage) {
      icon = disabledIconCache.get(cacheId);
      if (null == icon) {
        icon = buildButtonIcon(
            button, text, x, fontColor, font,
            buttonCenterImage(1), buttonLeftImageFor(1), buttonRightImageFor(1));
        disabledIconCache.put(cacheId, icon);
      }
      button.setDisabledIcon(icon);
    }

    // Create rollover button:
    if (null != overButtonImage) {
      icon = rolloverIconCache.get(cacheId);
      if (null == icon) {
        icon = buildButtonIcon(
            button, text, x, roFontColor, font,
            buttonCenterImage(2), buttonLeftImageFor(2), buttonRightImageFor(2));
        rolloverIconCache.put(cacheId, icon);
      }
      button.setRolloverIcon(icon);
      button.setRolloverEnabled(true);
    }

    // Create pressed (down) button:
    if (null != downButtonImage) {
      icon = pressedIconCache.get(cacheId);
      if (null == icon) {
        icon = buildButtonIcon(
            button, text, x, fontColor, font,
            buttonCenterImage(3), buttonLeftImageFor(3), buttonRightImageFor(3));
        pressedIconCache.put(cacheId, icon);
      }
      button.setPressedIcon(icon);
    }

    // Create select (pressed) button:
    if (null != selectedButtonImage) {
      icon = selectedIconCache.get(cacheId);
      if (null == icon) {
        icon = buildButtonIcon(
            button, text, x, fontColor, font,
            buttonCenterImage(4), buttonLeftImageFor(4), buttonRightImageFor(4));
        selectedIconCache.put(cacheId, icon);
      }
      button.setSelectedIcon(icon);
    }
    // The icon is aligned before the size is set, and the size comes from the normal icon when
    // there is one.
    button.alignIcon();
    button.setSize(width, height);
    button.setSquareFocus(this.focusable);
    button.setFocusColor(this.borderColor);

    button.setToolTipText(text);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /**
   * Create an ImageIcon using the given text and the given background images.
   *
   * @param button the button to display
   * @param text the text to use
   * @param x the width of the icon to create or a non-positive value to use
   *          the combined width of the images.
   * @param color the ForeGround color to use
   * @param font the font to use for displaying
   * @param backgroundImage the background image (gif, jpeg, png) to use
   * @param left the left border image (gif, jpeg, png) to use
   * @param right the right border image (gif, jpeg, png) to use
   * @return the icon created, or <code>null</code> if an error occurred
   *
   * @see javax.swing.ImageIcon
   * @see javax.swing.JButton
   */
  private final ImageIcon buildButtonIcon(
      IconButton button, String text, int x, Color color, Font font,
      Image backgroundImage, Image left, Image right) {
    // Without a centre image no icon can be built; the caller treats null as "no icon for this
    // state".
    if (null == backgroundImage) {
      return null;
    }
    int tcW;                      // width of the background image
    int tcH;                      // height of the background image
    int tlW = 0;                  // width of the left image, if any
    int trW = 0;                  // ~ right image
    int width;                    // real width of resulting image
    int height;                   // real height of resulting image

    ImageIcon icon = null;

    tcW = backgroundImage.getWidth(null);
    tcH = backgroundImage.getHeight(null);
    tlW = null == left ? 0 : left.getWidth(null);
    trW = null == right ? 0 : right.getWidth(null);

    // check if we have equal-sized images for the components
    if ((null != left && left.getHeight(null) != tcH)
        || (null != right && right.getHeight(null) != tcH)) {
      Logger.logDefault(
          "Could not create button '" + text
         + "': left and/or right component has different height.");
      return null;
    }
    // For a positive x, x is reduced to the width left for the centre part. For example, x=100
    // with 5-pixel side images leaves 90, which must not exceed the centre image width.
    if (x > 0) {
      width = x;
      x -= tlW + trW;
      if (x < 0) {
        Logger.logDefault(
            "Could not create button '" + text
            + "': left/right component(s) too wide.");
        return null;
      }
      if (x > tcW) {
        Logger.logDefault(
            "Could not create button '" + text + "': component not wide enough.");
        return null;
      }
    } else {
      // For a non-positive x, the icon takes the natural width of all three parts combined.
      width = tcW + tlW + trW;
    }
    height = tcH;

    // create the image
    Graphics g = backgroundImage.getGraphics();
    if (null == font) {
      font = button.getFont();
    }
    int size = font.getSize();
    int descent = 0;
    String btnText = null;
    if (text != null) {
      // A null text is drawn as an empty string.
      btnText = upperCaseText ? text.toUpperCase() : text;
    } else {
      btnText = "";
    }
    int stringW = 0;

    // space available for the text between the left and right images
    int margin = width - (tlW + trW);

    boolean go = true;
    double xScale = 1.0;
    AffineTransform at = new AffineTransform();

    while (go) {
      FontMetrics fontMetrics = button.getFontMetrics(font);
      // The variable named descent holds the font's maximum ascent; it serves both as the too-high
      // test and in the baseline calculation.
      descent = fontMetrics.getMaxAscent();
      stringW = fontMetrics.stringWidth(btnText);
      boolean tooHigh = descent > height;
      go = tooHigh || (stringW > margin);
      // With shrinking disabled, the text is drawn once at its original size even if it overflows.
      if (!allowFontShrink) {
        go = false;
      }

      if (go) {
        // too large
        if (!tooHigh) {
          // font too wide --> try tighter fontSize
          if (allowBoldReduction && font.getStyle() == Font.BOLD) {
            // ok, tighter font means no bold type first!
            font = font.deriveFont(Font.PLAIN);
          } else {
            // already not bold, so scale down font width:
            xScale *= 0.99;
            at.setToScale(xScale, 1.0);
            font = font.deriveFont(at);
          }
        } else {
          // too high --> try smaller fontSize
          font = font.deriveFont((float) (--size));
          if (size < minButtonFontSize) {
            // font small enough
            Logger.logDefault("Warning: Background too small.");
            go = false;
            // Setting stringW to margin makes the x offset below 0, so oversized text starts at
            // the left edge of the centre part.
            stringW = margin;
          }
        }
      }
    }

    g.setColor(color);
    g.setFont(font);

    // The text is centred inside the centre image, which is later drawn at offset tlW. For
    // example, margin 90 and text width 60 give x=15; height 16 and ascent 12 give a baseline of
    // 14 plus baselineOffset.
    g.drawString(
        btnText, (margin - stringW + 1) / 2, (height + descent) / 2 + baselineOffset);
    g.dispose();
    // The decoded background is used directly only when there are no side images and its width
    // equals the requested width.
    if (tlW == 0 && trW == 0 && tcW == width) {
      // simple icon
      icon = new ImageIcon(backgroundImage);
    } else {
      // complex icon
      BufferedImage render = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D ga = render.createGraphics();
      // first the left image, then the text--background image,
      // then the right image
      if (null != left) {
        ga.drawImage(left, 0, 0, null);
      }

      // If the centre image is wider than the space between the sides, its right part is covered
      // by the right image drawn afterwards.
      ga.drawImage(backgroundImage, tlW, 0, null);

      if (null != right) {
        ga.drawImage(right, width - trW, 0, null);
      }

      ga.dispose();
      render.flush();
      icon = new ImageIcon(render);
    }
    return icon;
  }
  /**
   * Get the background image used for buttons.
   *
   * @param version 0 to get the normal background, 1 for the disabled state,
   *          2 to rollover state, 3 to be used as down image and ~ 4 (select)
   *          state.
   * @return the image selected or <code>null</code> if none of the alternatives
   *         is provided.
   */
  private final Image buttonCenterImage(int version) {
    // Any version outside 1 to 4 yields the normal image. Every call decodes again, so each caller
    // gets its own Image instance.
    switch (version) {
      case 1:
        return decodeImage(disabledButtonImage);
      case 2:
        return decodeImage(overButtonImage);
      case 3:
        return decodeImage(downButtonImage);
      case 4:
        return decodeImage(selectedButtonImage);
      default:
        return decodeImage(buttonBackground);
    }
  }

  /**
   * Get the left button component to use.
   *
   * @param version 0 to get the normal background, 1 for the disabled state,
   *          2 to rollover state, 3 to be used as down image and ~ 4 (select)
   *          state.
   * @return the image selected or <code>null</code> if none of the alternatives
   *         is provided.
   */
  private final Image buttonLeftImageFor(int version) {
    switch (version) {
      case 1:
        return decodeImage(disabledButtonLeftImage);
      case 2:
        return decodeImage(overButtonLeftImage);
      case 3:
        return decodeImage(downButtonLeftImage);
      case 4:
        return decodeImage(selectedButtonLeftImage);
      default:
        return decodeImage(buttonLeftImage);
    }
  }

  /**
   * Get the right button component to use.
   *
   * @param version 0 to get the normal background, 1 for the disabled state,
   *          2 to rollover state, 3 to be used as down image and ~ 4 (select)
   *          state.
   * @return the image selected (decoded) or <code>null</code> if none of the
   *         alternatives is provided.
   */
  private final Image buttonRightImageFor(int version) {
    switch (version) {
      case 1:
        return decodeImage(disabledButtonRightImage);
      case 2:
        return decodeImage(overButtonRightImage);
      case 3:
        return decodeImage(downButtonRightImage);
      case 4:
        return decodeImage(selectedButtonRightImage);
      default:
        return decodeImage(buttonRightImage);
    }
  }

  /**
   * Create an Image from the given byte[] data.
   *
   * @param imageData the binary image data or <code>null</code> to get
   *                  <code>null</code>
   * @return an Image created form the given data, <code>null</code> if the
   *         decoding failed or the data was <code>null</code>
   */
  private final Image decodeImage(byte[] imageData) {
    Image result = null;

    if (null != imageData) {
      ByteArrayInputStream bImage = new ByteArrayInputStream(imageData);
      try {
        // A decoding error is logged and reported as null, the same result as missing data.
        result = ImageDecoder.decode(bImage);
      } catch (Exception e) {
        Logger.logDefault("Error: Could not create background image: " + e);
      }
    }

    return result;
  }

  /**
   * Initialize the given label with the label font and the signing function
   * text color.
   *
   * @param label the label to set up
   * @param text the text provided for this label or <code>null</code>
   *        for none
   */
  public void styleLabel(JLabel label, String text) {
    label.setText(text);
    label.setFont(labelFont);
    label.setForeground(labelTextColor);
  }

  /**
   * Get a standard label based on an image an its correspondent rollover image.
   *
   * @param onPath the background image to use
   * @param rolloverPath the rollover image to use or <code>null</code> to
   *                     use the given image instead
   * @param offPath the file of the disabled icon, or <code>null</code>
   * @param kind the kind of label wanted. Must be one of the values
   *        <code>KIND_*</code>.
   * @param text the text to show for this label, if this label uses the label
   *             template
   * @param x the width for the label
   * @param y the height for the label
   * @return the label created
   *
   * @see javax.swing.Icon
   * @see javax.swing.JLabel
   * @see #KIND_LEFT
   * @see #KIND_RIGHT
   * @see #KIND_SELECTED
   * @see #KIND_EXTRA
   * @see #KIND_PLAIN
   */
  public IconLabel createLabelOrFallback(
      String onPath, String rolloverPath, String offPath, int kind, String text, int x, int y) {
    if (null == onPath || null == resources) {
      return createLabel(kind, text, x, y);
    }
    // do we have the requested image?
    byte[] imageData = resources.readEntry(onPath);
    if (null == imageData) {
      return createLabel(kind, text, x, y);
    }
    IconLabel result = new IconLabel();
    result.setImageSource(resources);
    result.setImage(onPath);
    if (null != offPath) {
      try {
        // ImageIcon(String) reads a file path, not a jar entry, so offPath is not looked up in the
        // resource jar.
        result.setDisabledIcon(new ImageIcon(offPath));
      } catch (Exception e) {
        Logger.logDefault("Could not create label icon '"
            + offPath + "': " + e);
      }
    }
    // Kinds 3 and 4 are KIND_SELECTED and KIND_EXTRA; only these get the hand cursor.
    if (kind == 3 || kind == 4) {
      result.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    if (null != rolloverPath && null != resources.readEntry(rolloverPath)) {
      result.setHoverImage(rolloverPath);
    }

    return result;
  }

  /**
   * Get a label showing a text over a background image.
   *
   * @param kind the kind of label wanted. Must be one of the values
   *        <code>KIND_*</code>.
   * @param text the text to show for this label, if this label uses the label
   *             template
   * @param x the width for the label
   * @param y the height for the label
   * @return the label created
   *
   * @see javax.swing.Icon
   * @see javax.swing.JLabel
   * @see #KIND_LEFT
   * @see #KIND_RIGHT
   * @see #KIND_SELECTED
   * @see #KIND_EXTRA
   * @see #KIND_PLAIN
   */
  public IconLabel createLabel(int kind, String text, int x, int y) {
    String labelText = text;
    // Leading numbering is removed from the drawn text unless the select numbering setting is on.
    // For example, "2. Sign" becomes "Sign".
    boolean removeNumbers = !plainLabelText;
    if (removeNumbers) {
      labelText = stripLeadingNumbers(text);
    }

    boolean setCursor = false;
    boolean tryBigText = false;

    Image tImage = null;
    Image tlImage = null;
    Image trImage = null;

    Color lColor = labelForeground;
    boolean lBoldFlag = boldLabels;
   	boolean lBoldAltFlag = selectBoldAlt;

    switch (kind) {
      case KIND_PLAIN:
        tlImage = decodeImage(selectFirstImage);
        break;
      case KIND_RIGHT:
        trImage = decodeImage(selectLastImage);
        break;
      case KIND_SELECTED:
        setCursor = true;
        tryBigText = true;
        lColor = selectForeground;
        // Licence and extra fields use one bold flag for both the normal and the hover icon.
        lBoldFlag = lBoldAltFlag = selectBoldFlag;
        tImage = decodeImage(selectLicenceImage);
        break;
      case KIND_EXTRA:
        setCursor = true;
        tryBigText = true;
        lColor = selectForeground;
        lBoldFlag = lBoldAltFlag = selectBoldFlag;
        tImage = decodeImage(selectExtraImage);
        break;
      default: // KIND_LEFT and others
        break;
    }

    // KIND_LEFT and any unknown kind use the centre image only. Licence and extra fields also fall
    // back to it when their own image is missing.
    if (null == tImage) {
      tImage = decodeImage(selectCenterImage);
    }

    boolean hasHighlightColor = null != labelHighlightColor;
    Image thImage = decodeImage(selectHighlightImage);
    boolean hasHighlightImage = null != thImage;

    IconLabel result = new IconLabel();

    result.setSize(x, y);

    ImageIcon icon = buildLabelIcon(
        result, labelText, x, y, lColor, labelFont, lBoldFlag, tImage, tlImage, trImage, tryBigText);
    result.setNormalIcon(icon);
    // A hover icon is built only if a highlight colour or a highlight image exists; otherwise
    // hover reuses the normal icon.
    icon = hasHighlightColor || hasHighlightImage
        ? buildLabelIcon(
            result, labelText, x, y, hasHighlightColor ? labelHighlightColor : lColor,
            labelFont, lBoldAltFlag, hasHighlightImage ? thImage : tImage, tlImage, trImage,
            tryBigText)
        : icon;
    result.setHoverIcon(icon);

    // create initial icon for disabled state
    if (null != labelDisabledColor && !tryBigText) {
      icon = buildLabelIcon(
          result, labelText, x, y, labelDisabledColor, baseFont, false, tImage, tlImage, trImage, tryBigText);
      result.setDisabledIcon(icon);
    }

    if (setCursor) {
      result.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    // The component text keeps the original value with its numbering; only the painted icon shows
    // the stripped text.
    result.setText(text);

    return result;
  }

  /**
   * Create an ImageIcon using the given text and the given background images.
   *
   * @param label the label to display
   * @param text the text to use
   * @param x the width of the icon to create
   * @param y the height of the icon
   * @param color the ForeGround color to use
   * @param font the font to use for displaying
   * @param boldFlag flag indicating if bold type should be used.
   * @param backgroundImage the background image (gif, jpeg, png) to use
   * @param leftImage the top border image (gif, jpeg, png) to use
   * @param rightImage the bottom border image (gif, jpeg, png) to use
   * @param needBigFont <code>true</code> to use the alternative padding of
   *                    licence and extra fields
   * @return the icon created, or <code>null</code> if an error occurred
   *
   * @see javax.swing.ImageIcon
   * @see javax.swing.JButton
   */
  private final ImageIcon buildLabelIcon(
      IconLabel label, String text, int x, int y, Color color, Font font, boolean boldFlag,
      Image backgroundImage, Image leftImage, Image rightImage, boolean needBigFont) {
    ImageIcon result = null;
    int bImageH;                  // height of the background image
    int bImageW;                  // width ~
    int tlImageH = 0;             // height of the top image, if any
    int trImageH = 0;             // height of the bottom image, if any
    int height;                   // real height of resulting image

    // A missing background image yields a null icon, which the caller stores as the icon for that
    // state.
    if (null == backgroundImage) {
      Logger.logDefault("Could not create label '" + text
          + "': no background image provided.");
      return null;
    }

    bImageH = backgroundImage.getHeight(null);
    bImageW = backgroundImage.getWidth(null);
    // Images wider than x are accepted; they are later right-aligned, so the left part is cut off.
    if (bImageW < x) {
      Logger.logDefault("Could not create label '" + text
          + "': component is not wide enough.");
      return null;
    }
    tlImageH = null == leftImage ? 0 : leftImage.getHeight(null);
    trImageH = null == rightImage ? 0 : rightImage.getHeight(null);
    if ((null != leftImage && leftImage.getWidth(null) < x)
        || (null != rightImage && rightImage.getWidth(null) < x)) {
      Logger.logDefault("Could not create label '" + text
          + "': top and/or bottom component is not wide enough.");
      return null;
    }

    // Afterwards y holds the height left for the centre part, and height0 keeps the full label
    // height.
    int height0 = y;
    y -= tlImageH + trImageH;
    if (y < 0) {
      Logger.logDefault("Could not create label '" + text
          + "': top/bottom component(s) too high.");
      return null;
    }
    if (y > bImageH) {
      Logger.logDefault("Could not create label '" + text
          + "': component not high enough.");
      return null;
    }

    height = height0;

    // create the image
    Graphics g = backgroundImage.getGraphics();
    Font f = null != font ? font : label.getFont();
    // Bold applies if labels are bold in general, or if a top image exists and top-element bold is
    // set, or if the caller's flag is set.
    if (boldLabels || (null != leftImage && boldWhenSelected) || boldFlag) {
      f = f.deriveFont(Font.BOLD);
    } else {
      f = f.deriveFont(Font.PLAIN);
    }
    // This dereferences text without a null check, so a null label text is not supported here.
    String dText = upperCaseLabels ? text.toUpperCase() : text;

    // rendering data - with standard data for an empty string:
    int xRenderPos = 0;
    int yRenderPos = 0;

    // properties for this elements' text
    int lPad = needBigFont ? labelLeftPad : labelPaddingLeft;
    int rPad = needBigFont ? labelRightPad : labelPaddingRight;
    int tPad = needBigFont ? labelTopPad : labelPaddingTop;
    int bPad = needBigFont ? labelBottomPad : labelPaddingBottom;

    // A zero or negative available width makes every non-empty text count as too wide.
    int width_avail = x - (lPad + rPad);

    boolean doScaleText;

    double sx = 1.0;
    AffineTransform at = new AffineTransform();

    FontMetrics foMe = label.getFontMetrics(f);
    int descent = foMe.getMaxAscent();
    int stringW = foMe.stringWidth(dText);
    doScaleText = stringW > width_avail;

    // calculate number of lines
    String[] lineStrings = new String[1];
    lineStrings[0] = dText;
    int width_max_ix = 0;
    // The text is split into two lines only if it overflows, has at least one space or dash, and
    // the height can hold two lines plus the gap and the padding.
    if (doScaleText && y >= 2 * descent + selectLineGap + tPad + bPad
        && (dText.indexOf(" ") >= 0 || dText.indexOf("-") >= 0)) {
      lineStrings = new String[2];
      // find the space or dash breakpoint giving the narrowest two lines
      int bpDash = dText.indexOf("-");
      int bpSpace = dText.indexOf(" ");
      // The next break point is the earlier of the next space and the next dash; -1 means neither
      // remains.
      int bp = bpDash < 0 ? bpSpace : bpSpace < 0 ? bpDash : Math.min(bpSpace, bpDash);
      int bpOld = bp;
      while (bp >= 0) {
        // At a dash the dash stays on the first line; at a space the space is dropped. For
        // example, "Long-Name" becomes "Long-" and "Name".
        lineStrings[0] = dText.substring(0, bp + (dText.substring(bp).startsWith("-") ? 1 : 0));
        lineStrings[1] = dText.substring(bp + 1);
        int mW = Math.max(foMe.stringWidth(lineStrings[0]), foMe.stringWidth(lineStrings[1]));
        // Only a break point whose wider half is narrower than the best so far is kept, so the
        // result minimises the wider line.
        if (mW < stringW) {
          bpOld = bp;
          stringW = mW;
        }
        bpSpace = dText.indexOf(" ", bp + 1);
        bpDash = dText.indexOf("-", bp + 1);
        bp = bpDash < 0 ? bpSpace : bpSpace < 0 ? bpDash : Math.min(bpSpace, bpDash);
      }
      lineStrings[0] = dText.substring(0, bpOld + (dText.substring(bpOld).startsWith("-") ? 1 : 0));
      lineStrings[1] = dText.substring(bpOld + 1);

      // index of the wider line
      width_max_ix = foMe.stringWidth(lineStrings[0]) > foMe.stringWidth(lineStrings[1]) ? 0 : 1;
    }
    // now ajust size
    if (y < lineStrings.length * descent + (lineStrings.length - 1) * selectLineGap + tPad + bPad) {
      Logger.logDefault("Warning: Select element font too high for component.");
    } else	{
      doScaleText = width_avail > 0 && stringW > width_avail;
      // The loop has no lower bound; it narrows in 1% steps until the wider line fits.
      while (doScaleText) {
        // too large
        if (allowBoldReduction && f.getStyle() == Font.BOLD) {
          // ok, tighter font means no bold type first!
          f = f.deriveFont(Font.PLAIN);
        } else {
          // already not bold, so scale down font width:
          sx *= 0.99;
          at.setToScale(sx, 1.0);
          f = f.deriveFont(at);
        }
        FontMetrics fO = label.getFontMetrics(f);
        stringW = fO.stringWidth(lineStrings[width_max_ix]);
        doScaleText = stringW > width_avail;

      }
      g.setColor(color);
      g.setFont(f);
      // from here, lines have 'real height' +selectLineGap+.., while the last
      // line only has real height+...
      for (int i = 0; i < lineStrings.length; i++) {
        // The background is later drawn at x - bImageW, so this offset cancels that shift. For
        // example, bImageW 200, x 150 and lPad 5 give 55 here, which lands at 5 in the label.
        xRenderPos = backgroundImage.getWidth(null) - x + lPad;

        // Baselines step by ascent plus gap. For example, ascent 10, tPad 2 and gap 3 give 12 and
        // 25.
        yRenderPos = ((i + 1) * descent) + tPad + i * selectLineGap;
        g.drawString(lineStrings[i], xRenderPos, yRenderPos);
      }
    }
    g.dispose();
    // The decoded image is used as is only if there are no top or bottom images and its size
    // matches the label exactly.
    if (tlImageH == 0 && trImageH == 0 && bImageH == height && bImageW == x) {
      // simple icon
      result = new ImageIcon(backgroundImage);
    } else {
      // complex icon
      BufferedImage render = new BufferedImage(x, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D ga = render.createGraphics();
      // first the top image, then the text--background image,
      // then the bottom image
      if (null != leftImage) {
        // A zero or negative x offset right-aligns wider images and crops them on the left.
        ga.drawImage(leftImage, x - bImageW, 0, null);
      }
      // If the centre image is taller than the space between top and bottom, its lower part is
      // covered by the bottom image.
      ga.drawImage(backgroundImage, x - bImageW, tlImageH, null);
      if (null != rightImage) {
        ga.drawImage(rightImage, x - bImageW, height - trImageH, null);
      }
      ga.dispose();
      render.flush();
      result = new ImageIcon(render);
    }

    return result;
  }

  /**
   * Strip all numbers, dots and spaces before the first other character of
   * the given String, or <code>null</code> if s is <code>null</code>
   *
   * @param s the string to strip the numbers from
   * @return the stripped string
   */
  private final String stripLeadingNumbers(String s) {
    if (null == s || s.length() == 0) {
      return s;
    }
    int i = 0;
    // The character is cast to a byte, so only its low 8 bits are compared.
    byte c = (byte) s.charAt(i);
    while ((c >= '0' && c <= '9') || (c == '.') || (c == ' ')) {
      // If every character is a digit, dot or space, i reaches the length and the result is empty.
      // For example, "12 " becomes "".
      if (++i >= s.length()) {
        break;
      }
      c = (byte) s.charAt(i);
    }
    String result = s.substring(i);

    return result;
  }

  /**
   * Get an IconLabel based on a small background picture, where the label's
   * space completely is tiled with this background picture.
   *
   * @param imagePath the file name of the picture to use
   * @param x the width of the label to create
   * @param y the height of the label to create
   * @return the label created
   */
  public IconLabel createTiledLabel(
      String imagePath, int x, int y) {
    return tileBackground(new IconLabel(), imagePath, x, y);
  }

  /**
   * Set the background image of the given IconLabel to be a tiled image of the
   * given pictures's content.
   *
   * @param label the IconLabel to setup
   * @param imagePath the file name of the picture to use
   * @param x the width of the label to create
   * @param y the height of the label to create
   * @return the label created
   */
  private final IconLabel tileBackground(IconLabel label, String imagePath, int x, int y) {
    // The label is resized before any checks, so it keeps the new size even when null is returned.
    if (label.getWidth() != x || label.getHeight() != y) {
      label.setSize(x, y);
    }
    if (null == imagePath) {
      Logger.logDefault("Could not create component: no file name given.");
      return null;
    }
    byte[] resData = null;
    if (null == resources) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': no jar resource known.");
      return null;
    }
    resData = resources.readEntry(imagePath);
    if (null == resData) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': no image data given.");
      return null;
    }

    Image image = decodeImage(resData);
    if (null == image) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': corrupt image data.");
      return null;
    }
    // is this image wide enough?
    if (image.getWidth(null) < x) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': component is not wide enough.");
      return null;
    }

    ImageIcon icon = null;
    // create the image
    int height = image.getHeight(null);
    if (image.getWidth(null) == x && height == y) {
      icon = new ImageIcon(image);
    } else {
      BufferedImage render = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
      Graphics g = render.getGraphics();
      // The last tile may extend past y and is clipped by the image bounds.
      for (int i = 0; i < y; i += height) {
        g.drawImage(image, 0, i, null);
      }
      g.dispose();
      render.flush();
      icon = new ImageIcon(render);
    }
    label.setIcon(icon);

    return label;
  }

  /**
   * Set the background of the given IconLabel to a stretched version of the given image.
   *
   * @param imagePath the filename of the picture to use
   * @param tilePath the filename of the picture to use for tiling the image,
   *                 if its own content is too small, or <code>null</code> to tile
   *                 the image itself.
   * @param width the width of the label
   * @param height the height of the label
   * @return the IconLabel created
   */
  public IconLabel createStretchedLabel(
      String imagePath, String tilePath, int width, int height) {
    return stretchBackground(
       new IconLabel(), imagePath, tilePath, width, height);
  }

  /**
   * Set the background image of the given IconLabel to a stretched image generated
   * from the provided images.
   *
   * @param label the IconLabel to set up
   * @param imagePath the filename of the picture to use
   * @param tilePath the filename of the picture to use for tiling the image,
   *                 if its own content is too small, or <code>null</code> to tile
   *                 the image itself.
   * @param width the width of the label
   * @param height the height of the label
   * @return the IconLabel created
   */
  public IconLabel stretchBackground(
      IconLabel label, String imagePath, String tilePath, int width, int height) {
    // The label is resized before any checks, so it keeps the new size even when null is returned.
    if (label.getWidth() != width || label.getHeight() != height) {
      label.setSize(width, height);
    }
    if (null == imagePath) {
      Logger.logDefault("Could not create component: no file name given.");
      return null;
    }
    byte[] resData = null;
    if (null == resources) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': no jar resource known.");
      return null;
    }
    resData = resources.readEntry(imagePath);
    if (null == resData) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': no image data given.");
      return null;
    }

    Image image = decodeImage(resData);
    if (null == image) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': corrupt image data.");
      return null;
    }
    // Only horizontal extension is done, so the image must be at least as high as the label; any
    // excess height is cropped.
    if (image.getHeight(null) < height) {
      Logger.logDefault("Could not create component '" + imagePath
          + "': component is not high enough.");
      return null;
    }
    // a stretched image - is this image wider or higher than the given one?
    ImageIcon icon = null;
    int w = image.getWidth(null);
    if (w != width || image.getHeight(null) != height) {
      Image logo = null;
      // do we need to concatenate a second image?
      if (w < width) {
        // A missing tilePath entry is not an error; the image itself is then repeated.
        if (null != tilePath) {
          resData = resources.readEntry(tilePath);
          if (null != resData) {
            logo = decodeImage(resData);
            if (null == logo) {
              Logger.logDefault("Could not create component '" + tilePath
                  + "': corrupt image data.");
              return null;
            }
            if (logo.getHeight(null) < height) {
              Logger.logDefault("Could not create component '" + tilePath
                  + "': component is not high enough.");
              return null;
            }
          }
        }
        // logo stays null only when w >= width, and then the loop below does not run.
        if (null == logo) {
          logo = image;
        }
      }
      BufferedImage render = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics g = render.getGraphics();
      g.drawImage(image, 0, 0, null);
      // Tiles start at the right edge of the main image and repeat at logo width until the label
      // width is covered; the last tile is clipped.
      for (int x = w; x < width; x += logo.getWidth(null)) {
        g.drawImage(logo, x, 0, null);
      }
      g.dispose();
      render.flush();
      icon = new ImageIcon(render);
    } else {
      // simple image --> just return it
      icon = new ImageIcon(image);
    }
    label.setIcon(icon);

    return label;
  }

  /**
   * Create a label using the 'split' filling mechanism.
   *
   * <p>If the given image is available, it is used as the label's icon.
   * Otherwise three header images are required, the first being the start
   * image, the second the center image and the third being the end image.
   * The start image is tiled up to textWidth, followed by the center image,
   * and the end image is tiled up to totalWidth. The text is drawn on top
   * using the dialog header font and color.
   *
   * @param imagePath an Image to use as label background
   * @param text the text to show in the label
   * @param textWidth the number of pixels from the beginning to the end of the
   *                  text
   * @param totalWidth total length of the component
   * @param y the height of the label
   * @return the label created
   */
  public IconLabel createSplitLabel(
     String imagePath, String text, int textWidth, int totalWidth, int y) {
    return buildSplitLabel(
       new IconLabel(), imagePath, text, textWidth, totalWidth, y);
  }

  /**
   * Initialize the given IconLabel using the 'split' filling mechanism and
   * the given images.
   *
   * <p>If the given image is available, it is used as the label's icon.
   * Otherwise three header images are required, the first being the start
   * image, the second the center image and the third being the end image.
   * The start image is tiled up to textWidth, followed by the center image,
   * and the end image is tiled up to totalWidth. The text is drawn on top
   * using the dialog header font and color.
   *
   * @param label the IconLabel to set up
   * @param imagePath an Image to use as label background
   * @param text the text to show in the label
   * @param textWidth the number of pixels from the beginning to the end of the
   *                  text
   * @param totalWidth total length of the component
   * @param y the height of the label
   * @return the label created
   */
  public IconLabel buildSplitLabel(
      IconLabel label, String imagePath, String text, int textWidth, int totalWidth, int y) {
    // Without resources, the label is not resized and null is returned.
    if (null == resources) {
      Logger.logDefault("Could not create component: no jar resource known.");
      return null;
    }
    if (label.getWidth() != totalWidth || label.getHeight() != y) {
      label.setSize(totalWidth, y);
    }
    ImageIcon icon = null;

    // does label have an image?
    if (null != imagePath) {
      // Single-image icons are cached under their path; generated headers share the same map under
      // the text-and-size key.
      icon = imageIconCache.get(imagePath);
      if (null == icon) {
        // An image path with no entry is not an error; the label is then built from the three
        // header images.
        if (resources.hasEntry(imagePath)) {
          byte[] imageData = resources.readEntry(imagePath);
          if (null == imageData) {
            Logger.logDefault("Could not create component '" + imagePath
                + "': no image data given.");
            return null;
          }
          Image labelImage = decodeImage(imageData);
          if (null == labelImage) {
            Logger.logDefault("Could not create component '" + imagePath
                + "': corrupt image data.");
            return null;
          }
          icon = new ImageIcon(labelImage);
          imageIconCache.put(imagePath, icon);
        }
      }
    }
    if (null == icon) {
      // no image: build the label from the header images and the text
      String cacheId = text + String.valueOf(textWidth)
          + String.valueOf(totalWidth) + String.valueOf(y);
      icon = imageIconCache.get(cacheId);
      if (null == icon) {
        if (null == headerLeftImage || null == headerCenterImage
            || null == headerRightImage) {
          Logger.logDefault("Could not create component '" + text
              + "': no image data given.");
          return null;
        }
        Image leftImage = decodeImage(headerLeftImage);
        Image centerImage = decodeImage(headerCenterImage);
        Image rightImage = decodeImage(headerRightImage);
        if (null == leftImage || null == centerImage || null == rightImage) {
          Logger.logDefault("Could not create component '" + text
              + "': corrupt image data.");
          return null;
        }
        if (leftImage.getHeight(null) < y || centerImage.getHeight(null) < y
            || rightImage.getHeight(null) < y) {
          Logger.logDefault("Could not create component '" + text
              + "': component is not high enough.");
          return null;
        }

        // concatenate the three images: the left one tiled up to textWidth,
        // then the center one, then the right one tiled up to totalWidth.
        int leftW = leftImage.getWidth(null);
        int centerW = centerImage.getWidth(null);
        int rightW = rightImage.getWidth(null);

        // The left image must fit within textWidth, or the start section would extend past the
        // text area.
        if (leftW > textWidth) {
          Logger.logDefault("Could not create component '" + text
              + "': Left image is wider than given text width.");
          return null;
        }

        // This ensures the centre image starts before totalWidth. Because the left tiles end at
        // the next multiple of leftW, the centre may still be clipped.
        if (textWidth + centerW > totalWidth) {
          Logger.logDefault("Could not create component: Combined Text and"
              + " center widths are wider than label width.");
          return null;
        }

        BufferedImage render = new BufferedImage(totalWidth, y, BufferedImage.TYPE_INT_RGB);
        Graphics g = render.getGraphics();
        int x = 0;
        // The left image repeats until x reaches textWidth. For example, leftW 10 and textWidth 95
        // put the centre at 100.
        while (x < textWidth) {
          g.drawImage(leftImage, x, 0, null);
          x += leftW;
        }

        // the center image
        g.drawImage(centerImage, x, 0, null);
        x += centerW;

        while (x < totalWidth) {
          g.drawImage(rightImage, x, 0, null);
          x += rightW;
        }

        // draw the text in this area
        g.setColor(headerTextColor);
        g.setFont(headerFont);
        // The text is drawn at the configured fixed position, regardless of textWidth and of the
        // text's actual width.
        g.drawString(text, headerTextX, headerTextY);
        g.dispose();
        render.flush();
        icon = new ImageIcon(render);
        imageIconCache.put(cacheId, icon);
      }
    }
    // de facto label generation:
    label.setIcon(icon);
    return label;
  }
}
