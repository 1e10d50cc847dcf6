package welroren.secsignersigg;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * This class represents a font and provides rendering methods for
 * the glyphs of this font.
 */
class FontSelector
{
  /** The font instance to operate on if font was loaded as a TrueType font */
  private Font font;
  
  /** Font family name */
  private String family;
  
  /** Name of the loaded font */
  private String fontName;
  
  /** Name of the base font, with all modifiers removed */
  private String baseName;
  
  private String resourceName;
  
  /** Font style, i.e. bold or italic, Font.PLAIN by default */
  private int style;
  
  /** Font size */
  private int size;
  
  /** Flag to monitor whether the font is installed */
  private boolean installed;

  /** Font instance of the font */
  private FontObject embeddedFont;
  
  /** Set to true to print additional information for debugging */
  private static boolean DEBUG = false;

  private boolean fallback;
  
  public FontSelector()
  {
  }

  /**
   * This method sets an embedded font on this instance.
   *  
   * @param fontObject The FontObject instance representing this font
   */
  public void setEmbeddedFont(FontObject fontObject)
  {
    // Passing null only drops the reference; unlike releaseEmbeddedFont, the previous font object
    // is not disposed.
    if(fontObject == null)
    {
      Logger.logDefault("remove embedded font");
      embeddedFont = null;
    }
    else
    {
      if(DEBUG)
        Logger.logDefault("using embedded font for " + getBaseName() + " type " + ColorSpace2.getTypeName(fontObject.getType())); 
      embeddedFont = fontObject;
    }
  }
  
  public void setResourceName(String resName)
  {
    resourceName = resName;
  }
  /**
   * Creates an instance of this class for a given font name.
   * 
   * @param name The name of the font
   * @param fontSize The size of one character in this font
   * @return An instance of Font
   */
  public Font createFont(String name, int fontSize)
  {
    /** First, check for some standard PDF fonts to replace them */
    if(name.equals("Helv"))
      name = "Helvetica";
    else if(name.equals("HeBo"))
      name = "Helvetica-BOLD";
    else if(name.equals("ZaDb"))
      name = "ZapfDingbats";
    
    // The prefix lengths 13, 5 and 7 keep any suffix. "TimesNewRoman,Bold" becomes "Times New
    // Roman,Bold", "Times-Bold" keeps its hyphen as "Times New Roman-Bold", and "Courier-Oblique"
    // becomes "Courier New-Oblique".
    if(name.startsWith("TimesNewRoman"))
      name = "Times New Roman" + name.substring(13);
    else if(name.startsWith("Times-"))
      name = "Times New Roman" + name.substring(5);    
    else if(name.startsWith("Courier"))
      name = "Courier New" + name.substring(7);
    
    // Rebuild a font match and determine style from font name
    fontName = name;
    style = Font.PLAIN;
    size = fontSize;
    // A comma takes precedence over a hyphen as the separator. With neither, commaPos stays -1 and
    // the suffix is the whole name, so "ArialBold" still yields bold style.
    int commaPos = fontName.indexOf(",");
    if(commaPos == -1)
      commaPos = fontName.indexOf("-");
    String suffix = fontName.substring(commaPos + 1);

    // Compute the name of the style if it is bold or anything like that
    style = FontSelector.computeStyle(fontName, suffix);
    
    /**
     * Now look for the name of this font in the installed fonts. If this
     * is not the case use Lucida Sans with the correct style.
     */
    if(commaPos != -1)
      baseName = fontName.substring(0, commaPos);
    else
      baseName = fontName;
    /**
     * Special case: Some fonts names end with MT (Monotype) which is the same
     * as the unsuffixed font name. Strip these special suffixes.
     */
    if(baseName.endsWith("MT"))
      baseName = baseName.substring(0, baseName.length() - 2);
    String[] fontFamilies = FontRegistry.getFontFamilies();    
    if(fontFamilies != null)
    {
      // Families are compared case-insensitively against the base name, which has lost its suffix
      // and any trailing "MT", so "ArialMT,Bold" matches an "Arial" family.
      String base = baseName.toLowerCase();
      for(int fn = 0; fn < fontFamilies.length; fn++)
      {
        String fontFamily = fontFamilies[fn].toLowerCase();
        if(fontFamily.equals(base) || (suffix == null && base.startsWith(fontFamily)))
        {
          // installed is only ever set to true, never reset, so after one match on this instance
          // later calls also use their base name as the family.
          installed = true;
          break;
        }
      }
    }
      
    // Figure out whether font is installed, or fall back
    if(!installed)
    {
      // Fall back strategy: By default, use Lucida Sans
      // If the base name starts with CMBX use bold for replacement
      if(baseName.startsWith("CMBX"))
        style |= Font.BOLD;
      family = "Lucida Sans";
    }
    else
      family = baseName;
    
    Font font = new Font(family, style, size);
    setFont(font);
    return font;
  }
  
  /**
   * Directly set an instance of java.awt.Font to use.
   * 
   * @param fl The font to use by this FontSelector
   */
  public void setFont(Font fl)
  {
    font = fl;
  }
  
  /**
   * Returns the name of this font.
   * 
   * @return The name of this font
   */
  public String getFontName()
  {
    return fontName;
  }
  
  /**
   * Returns the base font name of this font.
   * 
   * @return The name of this font
   */
  public String getBaseName()
  {
    return baseName;
  }
  
  /**
   * Adds a style to standard font style (from getStyle or createFont)
   * and updates the font instance to use this style. Possible values are
   * Font.BOLD or Font.ITALIC, other values are ignored.
   *   
   * @param sty The style to append to existing style.
   */
  public void addStyle(int sty)
  {
    // Only a single Font.BOLD or Font.ITALIC is accepted; the combined value 3 matches no case and
    // is ignored. A font must already be set, since the new one is derived from it.
    switch(sty)
    {
      case Font.BOLD : // Bold style requested
      case Font.ITALIC : // ITALIC requested
        style |= sty;
        setFont(font.deriveFont(style));
        break;
    }
  }
  
  /**
   * Returns a bitmask of the font styles.
   * 
   * @return The font style as bit composition of Font.ITALIC and Font.BOLD
   */
  public int getStyle()
  {
    return style;
  }
  
  /**
   * Tries to parse font style from a font name.
   * 
   * @param full The full font name
   * @param suffix The style part of the font name
   * @return Bitmask of FONT.PLAIN, FONT.BOLD, and FONT.ITALIC to construct
   * style from.
   */
  private final static int computeStyle(String full, String suffix)
  {
    suffix = suffix.toLowerCase();
    // A trailing "mt" is dropped before matching, so "BoldItalicMT" becomes "bolditalic" and gives
    // Font.BOLD | Font.ITALIC, which is 3.
    if(suffix.endsWith("mt"))
      suffix = suffix.substring(0, suffix.length() - 2);
    int style = Font.PLAIN;
    if(suffix.indexOf("heavy") != -1)
      style = Font.BOLD;
    else if(suffix.indexOf("bold") != -1)
      style = Font.BOLD;
    else
    {
      if(suffix.indexOf("roman") != -1)
        style = Font.PLAIN;
      // The "bd" and "sb" endings count as bold only when the full name contains "Adobe",
      // case-sensitive.
      if((suffix.endsWith("bd") || suffix.endsWith("sb")) && full.indexOf("Adobe") > -1)
        style |= Font.BOLD; 
    }
    // Italic is added with += but no earlier branch sets the italic bit, so this equals a bitwise
    // or.
    if(suffix.indexOf("italic") != -1)
      style += Font.ITALIC;
    else if(suffix.indexOf("oblique") != -1)
      style += Font.ITALIC;    
    return style;
  }
  
  public GlyphVector createGlyphVector(FontRenderContext frc, int code, String name, float sx)
  {
    // code and sx are not used. The glyph is built from the text FontRegistry gives for name, and
    // a font must have been set first.
    return font.createGlyphVector(frc, FontRegistry.textOf(name));
  }
  
  /**
   * Creates the outline area of a glyph. The embedded font program is used
   * if present, otherwise the outline is taken from the Java font.
   * 
   * @param cs The object supplying glyph names for codes
   * @param frc The FontRenderContext instance to use for Glyph creation
   * @param code The character code of the glyph
   * @param name The text to use to create the glyph for 
   * @param sx The horizontal scaling
   * @return The area of the glyph, an empty area if none could be created
   */
  public Area getGlyphArea(ColorSpace2 cs, FontRenderContext frc, int code, String name, float sx)
  {
    if(embeddedFont != null)
    {
      try
      {
        // The charset name is looked up only while the font program is not loaded; a loaded
        // program is passed ".notdef" instead.
        String glyphName = ".notdef";
        // Look up the glyph name unless the font program has been loaded
        if(! embeddedFont.isLoaded())
          glyphName = cs.getGlyphName(code);
        
        // Render area from program or charset name
        Area area =  embeddedFont.getGlyphArea(code, name, glyphName, cs.getGlyphContext());
        // A null area or any exception falls through to the Java font outline below, and
        // exceptions are logged only when DEBUG is set.
        if(area != null)
        {
          // fallback records which path produced the most recent area and is read through
          // isFallback.
          fallback = false;
          return area;
        }
      }
      catch(Exception aoobe)
      {
        if(DEBUG)
        {
          Logger.logException(aoobe);
          Logger.logDefault("error creating glyph for: " + embeddedFont.getName() + " type " + 
              embeddedFont.getType() + " " + getFontName() + "  " + resourceName);
        }
      }
    }
    
    /**
     * This fallback operation is expected to have problems with symbol fonts like
     * Wingdings. This is only used if nothing else helped.
     */
    fallback = true;
    GlyphVector glyphVector = createGlyphVector(frc, code, name, sx);
    if(glyphVector != null)
    {
      Object box = null;
      // Get outline of GlyphVector and shift it to non-negative x
      Shape glyphOutline = glyphVector.getOutline();
      Area outline = new Area(glyphOutline);
      // The outline is moved right by its negative left edge, so bounds starting at x = -1.5 are
      // shifted by 1.5 to start at 0. Outlines starting at or right of 0 stay put.
      double x = glyphOutline.getBounds2D().getX();
      if(x < 0)
        outline.transform(AffineTransform.getTranslateInstance(-x, 0));
      return outline;
    }
    else
      return new Area();
  }
  
  public boolean isFallback()
  {
    return fallback;
  }
  
  public String getGlyphName(int code)
  {
    if(embeddedFont != null)
    {
      // Returns null when there is no embedded font or it has no name table; code must be a valid
      // index into that table.
      if(embeddedFont.glyphNames != null)
        return embeddedFont.glyphNames[code];
    }
    return null;
  }

  /**
   * Checks whether this font has an embedded font program which can be used
   * instead of Java TrueType substitutions.
   *  
   * @return True if an embedded font is used and this FontSelector instance
   * is holding such a Pdf font. 
   */
  public boolean hasEmbeddedProgram()
  {
    return embeddedFont != null && ColorSpace2.isProgramType(embeddedFont.getType());
  }
  
  /**
   * Releases the embedded font.
   */
  public void releaseEmbeddedFont()
  {
    // The font object is disposed before the reference is cleared, so it must not be used
    // elsewhere afterwards.
    if(embeddedFont != null)
      embeddedFont.dispose();
    embeddedFont = null;
  }
}
