package welroren.secsignersigg;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Creates Components with predefined properties.
 *
 */

interface ComponentFactory {

  /**
   * gets the archive with the predefined style.
   *
   * @return the preset style.
   */
  public JarArchive getResources();

  /**
   * Creates a bold font from the passed one.
   *
   * @param font
   *          the font to convert to a bold one
   *
   * @return the bold font.
   */
  public Font labelBoldFont(Font font);

  /**
   * Creates a italic font from the passed one.
   *
   * @param font
   *          the font to convert to a italics font
   *
   * @return an italic font.
   */
  public Font labelItalicFont(Font font);

  /**
   * Creates a plain font from the passed one.
   *
   * @param font
   *          the font to convert to a plain one
   *
   * @return the plain font.
   */
  public Font labelPlainFont(Font font);

  /**
   * Converts the passed font to a large one.
   *
   * @param font
   *          the font to convert to a large font
   *
   * @return the large version of this font.
   */
  public Font labelSmallBoldFont(Font font);

  /**
   * Adds a new IconButton of the specified type.
   */
  public IconButton createImageButton(String id, String mainText, String desc, int type);

  /**
   * Adds a new IconButton of the specified type.
   */
  public IconButton createTextButton(String id, int type);

  /**
   * gets the element with the given Index.
   */
  public IconButton createCancelButton(int idx);

  /**
   * gets the element with the given Index or creates it.
   */
  public IconButton createYesButton(int idx);

  /**
   * gets the element at the given position.
   */
  public IconButton createNoButton(int idx);

  /**
   * removes the element with the requested index.
   */
  public IconButton createOkButton(int idx);

  /**
   * gets the header-element with the requested type.
   */
  public IconButton createSearchButton(int type);

  /**
   * gets the footer-element with the requested type.
   */
  public IconButton createSaveButton(int type);

  /**
   * Sets the content of the element.
   */
  public void applyButtonSized(IconButton element, String cont, int truncFactor);

  /**
   * Binds the element with the specified property.
   */
  public void applyButtonStyleSized(String path, String key, IconButton element,
    String defValue, int capacity);

  /**
   * Resets a bound IconButton.
   */
  public void applyOkButtonStyle(IconButton element);

  /**
   * Shifts the level of this element.
   */
  public void applyOkButtonStyleSized(IconButton element, int shiftLevel);

  /**
   * Sets the new contents of a label.
   */
  public void styleLabel(JLabel label, String newName);

  /**
   * Adds a field with a label.
   */
  public IconLabel createLabelOrFallback(String id, String text, String desc, int capacity,
    String containerName, int size, int location);

  /**
   * Adds a field at the requested level.
   */
  public IconLabel createLabel(int level, String desc, int capacity, int size);

  /**
   * Adds a field of the given size.
   */
  public IconLabel createTiledLabel(String text, int size, int capacity);

  /**
   * Adds a labeled field at the requested level.
   */
  public IconLabel createStretchedLabel(String text, String desc, int capacity,
    int level);

  /**
   * Inserts a field relative to the given label.
   */
  public IconLabel stretchBackground(IconLabel label, String text, String desc,
    int level, int capacity);

  /**
   * Adds a padded field.
   */
  public IconLabel createSplitLabel(String desc, String text, 
    int size, int level, int capacity);

  /**
   * Inserts a padded field relative to the given label.
   */
  public IconLabel buildSplitLabel(IconLabel label, String desc, String text, 
     int size, int level, int capacity);
}
