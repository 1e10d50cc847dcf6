/*
 * Sits between an HTML parser and a downstream callback, passing text, comments, errors and
 * flushes straight through while screening every tag event through one filter. Image, applet,
 * object, param and script tags are dropped. Colour attributes are either removed, when
 * backgrounds are disallowed, or replaced by black when they do not parse or are too bright. Three
 * flags record what happened, and the owner reads them afterwards; each flag is only ever set,
 * never reset, so the flags reflect everything seen since construction.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class FilteringCallback extends HTMLEditorKit.ParserCallback {

  private HTMLEditorKit.ParserCallback delegate;
  private boolean commentSeen = false;
  private boolean tagsAllowed = true;
  private boolean colorChanged = false;
  /**
   * noBackground also makes every COLOR and LINK attribute be removed instead of corrected, and in
   * that case colorChanged stays untouched.
   */
  private boolean noBackground = false; // true if no background is allowed and
  // to be removed in document
  private boolean strictColors = false; // allow only a lower RGB sum for colors
  
  public FilteringCallback(HTMLEditorKit.ParserCallback delegate, boolean noBackground, boolean strictColors) {
    this.delegate = delegate;
    this.noBackground = noBackground;
    this.strictColors = strictColors;
  }

  public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrset,
    int pos) {
    if (filterTag(tag, attrset))
      delegate.handleSimpleTag(tag, attrset, pos);
  }

  public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrset, int pos) {
    if (filterTag(tag, attrset))
      delegate.handleStartTag(tag, attrset, pos);
  }

  public void handleEndTag(HTML.Tag tag, int pos) {
    if (filterTag(tag, null))
      delegate.handleEndTag(tag, pos);
  }

  /**
   * Returns whether the tag event may be forwarded, after editing the passed attribute set in
   * place so the delegate only sees the filtered attributes. End tags pass null, so only the
   * tag-name check applies to them, and the end tag of a dropped start tag is dropped too.
   */
  private final boolean filterTag(HTML.Tag tag, MutableAttributeSet attrset) {
    if (null != attrset) {
      for (Enumeration ae = attrset.getAttributeNames(); ae.hasMoreElements();) {
        Object key = ae.nextElement();
        Object value = attrset.getAttribute(key);
        boolean remove = false;
        if (noBackground && (HTML.Attribute.BGCOLOR.equals(key) || HTML.Attribute.BACKGROUND.equals(key))) {
          remove = true;
        }
        // Without noBackground an unusable colour is rewritten to black rather than removed; for
        // example "orange" is not in the named list, fails hex parsing and becomes "#000000".
        if ((HTML.Attribute.COLOR).equals(key) || (HTML.Attribute.LINK).equals(key)) {
          if (noBackground) {
            remove = true;
            // do not correct color but remove it if there is no background where we saw the color.
          } else if (null == parseColor(value.toString())) {
            attrset.addAttribute(key, "#000000"); // set to black
            colorChanged = true; // give a hint to the caller
          }
        }
        if (remove) {
          Logger.logDefault("HTML attribute " + key + " filtered out");
          attrset.removeAttribute(key);
        }
      }
    }

    // These tags are suppressed and clear tagsAllowed, whereas SCRIPT below sets commentSeen
    // instead.
    if (tag.equals(HTML.Tag.IMG)
      || tag.equals(HTML.Tag.APPLET) 
      || tag.equals(HTML.Tag.OBJECT)
      || tag.equals(HTML.Tag.PARAM)) {
      Logger.logDefault("HTML tag " + tag + " filtered out");
      tagsAllowed = false;
      return false;
    } else if (tag.equals(HTML.Tag.SCRIPT)) {
      Logger.logDefault("HTML tag " + tag + " filtered out and treated as comment");
      commentSeen = true;
      return false;
    }
    return true;
  }

  public void handleText(char[] data, int pos) {
    delegate.handleText(data, pos);
  }

  public void handleComment(char[] data, int pos) {
    delegate.handleComment(data, pos);
    commentSeen = true;
  }

  public void handleError(String errorMsg, int pos) {
    delegate.handleError(errorMsg, pos);
  }

  public void handleEndOfLineString(String data) {
    delegate.handleEndOfLineString(data);
  }

  public void flush() throws BadLocationException {
    delegate.flush();
  }

  public boolean isColorChanged() {
    return colorChanged;
  }

  public boolean hasComments() {
    return commentSeen;
  }

  public boolean isTagsAllowed() {
    return tagsAllowed;
  }

  /**
   * Returns null to mean the colour is rejected. Any of the sixteen listed names is mapped to six
   * hex digits. Any other string without a hash is parsed as it is after lower-casing, and a
   * leading hash is stripped.
   */
  private final Color parseColor(String color) {
    if (color == null)
      return null;

    if (!color.startsWith("#")) {
      color = color.toLowerCase();
      if (color.equals("black"))
        color = "000000";
      else if (color.equals("gray"))
        color = "808080";
      else if (color.equals("maroon"))
        color = "800000";
      else if (color.equals("red"))
        color = "FF0000";
      else if (color.equals("green"))
        color = "008000";
      else if (color.equals("lime"))
        color = "00FF00";
      else if (color.equals("olive"))
        color = "808000";
      else if (color.equals("yellow"))
        color = "FFFF00";
      else if (color.equals("navy"))
        color = "000080";
      else if (color.equals("blue"))
        color = "0000FF";
      else if (color.equals("purple"))
        color = "800080";
      else if (color.equals("fuchsia"))
        color = "FF00FF";
      else if (color.equals("teal"))
        color = "008080";
      else if (color.equals("aqua"))
        color = "00FFFF";
      else if (color.equals("silver"))
        color = "C0C0C0";
      else if (color.equals("white"))
        color = "FFFFFF";
    } else {
      color = color.substring(1); // trim hash
    }
    int red, green, blue;
    // Only the first six characters are read, so "#fff" throws IndexOutOfBoundsException and is
    // rejected, while extra trailing characters are ignored.
    try {
      red = Integer.parseInt(color.substring(0, 2), 16);
      green = Integer.parseInt(color.substring(2, 4), 16);
      blue = Integer.parseInt(color.substring(4, 6), 16);
    } catch (NumberFormatException | IndexOutOfBoundsException e) {
      Logger.logDefault("HTML color " + color + " was converted to black");
      return null;
    }
    int maxSum = 765;
    if (strictColors) {
      maxSum = 512;  // only allow colors with an RGB sum up to 512
    }
    // Integer.parseInt accepts a sign, so a pair such as "-1" yields a negative channel. The sum
    // test rejects bright colours: silver C0C0C0 sums to 576, which passes normally but is
    // rejected when strictColors caps the sum at 512.
    if (red < 0 || green < 0 || blue < 0
      || (red + green + blue) > maxSum) {
      Logger.logDefault("HTML color " + color + " was converted to black");
      return null;
    }
    return new Color(red, green, blue);
  }

}
