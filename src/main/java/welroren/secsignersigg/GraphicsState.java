/*
 * Holds the drawing parameters that a PDF page renderer changes as it runs content operators: the
 * transform matrix, stroke and fill paints with their color spaces, the clip, line style, opacity,
 * rendering intent and text render mode. Color space arrays from the page go through
 * createColorSpace, which builds a ColorSpaces object and copies calibration and function entries
 * onto it. setFillColor and setStrokeColor then turn component values into a Color through
 * whichever space is current, so the space must be set before the color. createStroke combines the
 * line settings with the transform into a BasicStroke, and the clip methods keep an Area that
 * applyClip hands to a Graphics2D.
 */
package welroren.secsignersigg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.geom.Area;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;

class GraphicsState implements Cloneable {
  /**
   * Fill and stroke opacity start at 1 and change only through the ca and CA entries read in
   * applyExtGState.
   */
  private float fillAlpha;
  private float strokeAlpha;

  /**
   * The current transformation is a 3x3 matrix, and createStroke reads entries a and b of its
   * first row to scale the line width.
   */
  protected Matrix transform = Matrix.identity(3);
  // Current values for stroking
  protected Paint     strokePaint      = Color.black;
  protected ColorSpaces strokeColorSpace;
  // Current values for filling
  protected Paint     fillPaint;
  protected ColorSpaces fillColorSpace;

  /**
   * A null clip means no clip. intersectClip narrows it in place and trimClip drops it.
   */
  private Area clip;
  private Area savedClip;

  /**
   * These are the line settings read by createStroke. lineCap and lineJoin go straight to
   * BasicStroke, which throws IllegalArgumentException for values other than its own constants.
   */
  protected float lineWidth;
  protected float[]dashArray;
  protected int dashPhase;
  protected int lineCap;
  protected int lineJoin;
  protected int miterLimit;

  private double flatness;
  private double smoothness;
  protected int renderingIntent;
  /** Text rendering mode (Tr): 0 fill, 1 stroke, 2 fill and stroke, 3 invisible. */
  protected int textRenderMode;
  /** Position of the image drawn last, in the page space. */
  protected double imageX;
  protected double imageY;

  /**
   * The defaults are black fill and stroke paints, color space type 1 for both, line width 1, a
   * solid line and full opacity.
   */
  public GraphicsState() {
    fillPaint = Color.black;
    strokeColorSpace = ColorSpaces.create(1);
    fillColorSpace = ColorSpaces.create(1);
    renderingIntent = 0;
    miterLimit = 0;

    lineWidth = 1f;
    // no dashes means a solid line
    dashArray = new float[0];

    strokeAlpha = 1f;
    fillAlpha = 1f;
  }
  public Matrix getTransform() {
    return transform;
  }
  public void setTransform(Matrix transform) {
    this.transform = transform;
  }

  public ColorSpaces getFillColorSpace() {
    return fillColorSpace;
  }

  /**
   * With no array data, createColorSpace simply returns ColorSpaces.create for this type number.
   */
  public void setFillColorSpace(int fillColorSpace) {
    this.fillColorSpace = createColorSpace(fillColorSpace, null);
  }
  /**
   * In the array form, element 0 names the space and the rest gives its details. createColorSpace
   * ignores the -1 type argument whenever data is passed.
   */
  public void setFillColorSpace(List<PdfObject> colorSpace) {
    // [/ICCBased index)
    // [/Separation Name /DeviceRGB [:repeat here:] function)
    this.fillColorSpace = createColorSpace(-1, colorSpace);
  }
  public void setFillPaint(Paint fillPaint) {
    this.fillPaint = fillPaint;
  }
  /**
   * Components are mapped through the current fill color space, so setFillColorSpace has to run
   * first for the values to be read in the right space.
   */
  public void setFillColor(float[] rgb) {
    fillPaint = convertToColor(rgb, false);
  }
  public Paint getFillPaint() {
    return fillPaint;
  }

  public ColorSpaces getStrokeColorSpace() {
    return strokeColorSpace;
  }
  public void setStrokeColorSpace(int colorSpace) {
    strokeColorSpace = createColorSpace(colorSpace, null);
  }
  public void setStrokeColorSpace(List<PdfObject> colorSpace) {
    // [/ICCBased index)
    // [/Separation Name /DeviceRGB [:repeat here:] function)
    strokeColorSpace = createColorSpace(-1, colorSpace);
  }

  public void setStrokePaint(Paint strokePaint) {
    this.strokePaint = strokePaint;
  }
  /**
   * This is the same conversion as setFillColor, but through the stroke color space.
   */
  public void setStrokeColor(float[] rgb) {
    strokePaint = convertToColor(rgb, true);
  }
  public Paint getStrokePaint() {
    return strokePaint;
  }
  /**
   * With null data this returns ColorSpaces.create(colorSpace). Otherwise the type comes from the
   * name in element 0, and later elements fill in details for types 6, 7, 5, 8 and 10; any other
   * type is created bare. An empty list falls through to a type 1 space. Elements are read at
   * fixed positions, so an array shorter than its type expects throws IndexOutOfBoundsException.
   */
  public final ColorSpaces createColorSpace(int colorSpace, List<PdfObject> colorSpaceData) {
    ColorSpaces newColorSpace = null;
    if(colorSpaceData == null) {
      return ColorSpaces.create(colorSpace);
    } else {
      int length = colorSpaceData.size();
      if(length > 0) {
        // A first element that is not a name throws ClassCastException here.
        PdfName type = (PdfName) colorSpaceData.get(0);
        String spaceName = type.getName();
        int spaceid = ColorSpaces.typeFromName(spaceName);
        if(spaceid == 6) {
          // ICC based colorspace: the profile is the stream of the dictionary
          newColorSpace = ColorSpaces.create(spaceid);
          Object profileData = colorSpaceData.get(1);
          // The profile is read only when element 1 is a dictionary. Otherwise neither the profile
          // nor N is applied.
          if(profileData != null && profileData instanceof PdfDictionary) {
            PdfDictionary dict = (PdfDictionary) profileData;
            ICC_Profile pdfICC = null;
            try {
              // A ParseException from decoding is dropped silently. Other failures, such as bytes
              // that ICC_Profile rejects, are only logged. In both cases N is still applied
              // afterwards.
              byte[] icc = dict.getFilteredBytes();
              pdfICC = ICC_Profile.getInstance(icc);
              newColorSpace.setColorSpace(new ICC_ColorSpace(pdfICC));
            } catch(ParseException y) {
            } catch(Exception y) {
              Logger.logWarning("error while loading icc profile from pdf for colorspace in object " + dict.getObjNum());
            }
            PdfObject number = dict.get("N");
            if(number != null) {
              newColorSpace.setScale( ((PdfNumber2)number).doubleValue() );
            }
          }
        } else if(spaceid == 7) {
          // indexed colorspace:
          //1. Base
          //2. hival
          //3. Lookup
          newColorSpace = ColorSpaces.create(spaceid);
          // Element 1 is used only when it is a name. An array in that place is not read.
          Object base = colorSpaceData.get(1);
          if(base instanceof PdfName) {
            String base3 = ((PdfName)base).getName();
            newColorSpace.setColorSpaceName(base3);
          }
          // The hival is taken only when element 2 is a PdfNumber.
          Object hival = colorSpaceData.get(2);
          if(hival instanceof PdfNumber) {
            int val = ((PdfNumber)hival).intValue();
            newColorSpace.setHival(val);
          }
          Object lookup = colorSpaceData.get(3);
          if(lookup instanceof PdfDictionary) {
            try {
              byte[]valarr = ((PdfDictionary)lookup).getFilteredBytes();
              // three bytes per lookup entry
              int[] ival = new int[valarr.length / 3];
              for(int j = 0, i = 0; j < valarr.length-2; j += 3, i++) {
                int val = ((valarr[j] & 0xff) << 16) + ((valarr[j+1] & 0xff) << 8) + (valarr[j+2] & 0xff);
                ival[i] = val;
              }
              newColorSpace.setLookup(ival);
            } catch (ParseException x) {
            }
          }
          // A literal string lookup holds space-separated hex numbers: "FF 10" gives {255, 16}. If
          // getText throws a ParseException, it is logged and the text stays empty.
          if(lookup instanceof PdfLiteralString) {
            String values = "";
            try {
              values = ((PdfLiteralString)lookup).getText();
            } catch (ParseException x) {
              Logger.logException(x);
            }
            String[] parts = StringUtil.splitChars(values, new char[] {' '});
            // There is one slot per field. Because setLookup runs inside the same try after the
            // loop, any field that is not hex leaves the lookup unset.
            int[] vals = new int[parts.length];
            try {
              for(int i = 0; i < parts.length; i++) {
                if(parts[i].length() > 0) // blank fields are skipped
                  vals[i] = Integer.parseInt(parts[i], 16);
              }
              newColorSpace.setLookup(vals);
            } catch(Exception x) {
              Logger.logException(x);
            }
          }
          if(lookup instanceof PdfHexString) {
            // hex string lookup tables are not handled
          }
        } else if (spaceid == 5) {
          // [/Separation name alternateSpace tintTransform]
          newColorSpace = ColorSpaces.createFromName(spaceName);
          Object alternateSpace = colorSpaceData.get(1);
          String altSpaceName = ((PdfName) alternateSpace).getName();
          newColorSpace.setSeparationName(altSpaceName);
          // Element 2 is either a space name or an array whose first item's text is used as the
          // name.
          Object altColorDef = colorSpaceData.get(2);
          if(altColorDef instanceof PdfName) {
            newColorSpace.setColorSpaceName(((PdfName) altColorDef).getName());
          } else if(altColorDef instanceof ValueArray) {
            String name = ((ValueArray)altColorDef).getItem(0).toString();
            newColorSpace.setColorSpaceName(name);
          }
          // With four elements, element 3 is the function dictionary. With five or more, element 3
          // is calibration and element 4 is the function. A three-element array skips both.
          if(colorSpaceData.size() == 4) {
            PdfDictionary needArrays = null;
            PdfObject obj3 = colorSpaceData.get(3);
            if(obj3 instanceof PdfDictionary) {
              needArrays = (PdfDictionary) obj3;
            }
            if(needArrays != null) {
              applyFunctionAttributes(newColorSpace, needArrays);
            }
          } else if(colorSpaceData.size() >= 5) {
            Object calibrationData = colorSpaceData.get(3);
            if(calibrationData instanceof PdfDictionary) {
              applyCalibration(newColorSpace, (PdfDictionary) calibrationData);
            }
            Object functionData = colorSpaceData.get(4);
            if(functionData instanceof PdfDictionary) {
              applyFunctionAttributes(newColorSpace, (PdfDictionary) functionData);
            }
          }
        } else if (spaceid == 10
            || spaceid == 8) {

            // Element 1, when it is a dictionary, supplies Range and then WhitePoint and Gamma
            // through applyCalibration.
            newColorSpace = ColorSpaces.create(spaceid);

            // [/name dictionary)
          Object optDict = colorSpaceData.get(1);
          if(optDict != null && optDict instanceof PdfDictionary) {
            PdfDictionary colorSpaceOptions = (PdfDictionary) optDict;
            ValueArray range = (ValueArray) colorSpaceOptions.get("Range");
            if(range != null)
              newColorSpace.setRange(range.toFloatArray());
            applyCalibration(newColorSpace, colorSpaceOptions);
          }
        } else {
          newColorSpace = ColorSpaces.create(spaceid);
        }
      }
    }
    // An empty data list leaves the space unset, and it falls back to type 1 here.
    if(newColorSpace == null) {
      newColorSpace = ColorSpaces.create(1);
    }
    return newColorSpace;
  }

  /**
   * WhitePoint and Gamma are copied only when present, and a missing entry leaves the space's
   * value as it was.
   */
  private final void applyCalibration(ColorSpaces colorSpace, PdfDictionary colorData) {
    ValueArray whitepoint = (ValueArray) colorData.get("WhitePoint");
    if(whitepoint != null)
      colorSpace.setWhitePoint(whitepoint.toFloatArray());

    // Gamma is either an array or a single number
    float[] vals;
    // A single number becomes a one-element array: Gamma 2.2 gives {2.2f}.
    PdfObject gamma = colorData.get("Gamma");
    if(gamma != null) {
      if(gamma instanceof ValueArray) {
        vals = ((ValueArray)gamma).toFloatArray();
      } else {
        vals = new float[]{(float)(( (PdfNumber2)gamma).doubleValue())};
      }
      colorSpace.setGamma(vals);
    }
  }
  /**
   * Each function entry that is present is copied onto the space, and then the decoded stream is
   * handed over. Absent entries leave the space unchanged, and entries of the wrong type throw
   * ClassCastException.
   */
  private final void applyFunctionAttributes(ColorSpaces colorSpace, PdfDictionary needArrays) {
    // copies the function entries of the dictionary and its sample stream
    ValueArray range = (ValueArray) needArrays.get("Range");
    if(range != null)
      colorSpace.setRange(range.toFloatArray());

    ValueArray domain = (ValueArray) needArrays.get("Domain");
    if(domain != null)
      colorSpace.setDomain(domain.toFloatArray());

    ValueArray bounds = (ValueArray) needArrays.get("Bounds");
    // Bounds is stored through setLabRange.
    if(bounds != null)
      colorSpace.setLabRange(bounds.toFloatArray());

    ValueArray cO = (ValueArray) needArrays.get("C0");
    if(cO != null)
      colorSpace.setC0(cO.toFloatArray());

    ValueArray c1 = (ValueArray) needArrays.get("C1");
    if(c1 != null)
      colorSpace.setC1(c1.toFloatArray());

    // Every Size item must be a PdfNumber, and each becomes one int.
    ValueArray sizes = (ValueArray) needArrays.get("Size");
    if(sizes != null) {
      int[] sizeArr = new int[sizes.size()];
      for(int i = 0; i < sizes.size(); i++) {
        sizeArr[i] = ((PdfNumber) sizes.getItem(i)).intValue();
      }
      colorSpace.setSizes(sizeArr);
    }

    ValueArray decodes = (ValueArray) needArrays.get("Decode");
    if(decodes != null)
      colorSpace.setDecode(decodes.toFloatArray());

    ValueArray encodes = (ValueArray) needArrays.get("Encode");
    if(encodes != null)
      colorSpace.setEncode(encodes.toFloatArray());

    PdfNumber functionType = (PdfNumber) needArrays.get("FunctionType");
    if(functionType != null)
      colorSpace.setFunctionType(functionType.intValue());

    PdfNumber order = (PdfNumber) needArrays.get("Order");
    if(order != null)
      colorSpace.setOrder(order.intValue());

    PdfObject nbr = needArrays.get("N");
    if(nbr != null)
      colorSpace.setScale(((PdfNumber2)nbr).doubleValue());

    PdfNumber bitsPerSample = (PdfNumber) needArrays.get("BitsPerSample");
    // BitsPerSample defaults to 8 when absent and is passed with the samples to setStreamDataAt.
    int bps = 8;
    if(bitsPerSample != null)
      bps = bitsPerSample.intValue();

    byte[] predata = null;
    // A ParseException while decoding is only logged at debug level, and it leaves no stream data
    // to hand over.
    try {
      predata = needArrays.getFilteredBytes();
    } catch (ParseException x) {
      Logger.logDebug(x.getMessage());
    }
    if(predata != null) {
      // The same bytes go first to setStreamDataAt and then to setStreamData. If setStreamDataAt
      // throws, setStreamData is skipped and the failure is logged with the data shown as UTF-8
      // text.
      try {
        colorSpace.setStreamDataAt(predata, bps);
        colorSpace.setStreamData(predata);
      } catch(Exception x) {
        try {                    
          Logger.logExceptionWithMessage(x, "error getting separation colorspace stream: " + x.getMessage() + "  " + new String(predata, "UTF-8"));
        } catch (UnsupportedEncodingException y) {
          // Every JVM is required to support UTF-8, so this branch is not expected to run.
          throw new IllegalStateException("JVM does not know UTF-8: " + x.getMessage());
        }
      }
    }
  }

  /**
   * This picks the stroke or fill space and lets it map the component values to a Color.
   */
  private final Color convertToColor(float[] rgbBytes, boolean forStroke) {
    return (forStroke? strokeColorSpace : fillColorSpace).toColor(rgbBytes);
  }
  /**
   * The width is scaled by transform entry a, or by b when a is 0. For example, width 2 with a =
   * -0.5 gives -1, which is then made positive as 1.
   */
  public Stroke createStroke() {
    // a b 0
    // c d 0
    // e f 1
    double[][] data  = transform.data;
    // scale the line width by the transform
    float strokeWidth = lineWidth;
    if(data[0][0] != 0d) {
      strokeWidth *= (float) data[0][0];
    } else if(data[0][1] != 0d) {
      strokeWidth *= (float) data[0][1];
    }
    // BasicStroke throws IllegalArgumentException for a negative width, so the width from a
    // mirroring transform is made positive here.
    if(strokeWidth < 0f)
      strokeWidth = -strokeWidth;
    // BasicStroke throws IllegalArgumentException for a miter limit below 1 with a miter join. The
    // field itself is raised to 1, so the new value persists after this call.
    if(miterLimit < 1)
      miterLimit = 1;
    BasicStroke stroke;
    // BasicStroke throws for a zero-length dash array, so an empty array selects the solid-line
    // constructor instead.
    if(dashArray.length > 0)
      stroke = new BasicStroke(strokeWidth, lineCap, lineJoin, miterLimit, dashArray, dashPhase);
    else
      stroke = new BasicStroke(strokeWidth, lineCap, lineJoin, miterLimit);
    return stroke;
  }
  public void setLineCap(int cap) { lineCap = cap; }
  public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
  public void setMiterLimit(int miter) { miterLimit = miter; }
  public void setLineJoin(int join) { lineJoin = join; }
  public void setFlatness(double amount) { flatness = amount; }
  public void setSmoothness(double amount) { smoothness = amount; }

  /**
   * newClip takes precedence, and clip is used only when newClip is null. A null clip then clears
   * the Graphics2D clip.
   */
  public void applyClip(Area newClip, Shape clip, Graphics2D g2d) {
    if(newClip != null)
      g2d.setClip(newClip);
    else
      g2d.setClip(clip);
  }

  /** Drops the clip when it is at least as tall as the given height. */
  public void trimClip(int pageHeight) {
    // For example, a clip 800 high on a page 792 high is dropped, leaving null.
    if(clip != null) {
      if(clip.getBounds().getHeight() >= pageHeight) {
        clip = null;
      }
    }
  }

  /**
   * The first area becomes the clip as it is. Later areas are intersected into that same Area
   * object.
   */
  public void intersectClip(Area areaToIntersect) {
    if(clip == null) {
      clip = areaToIntersect;
    } else {
      clip.intersect(areaToIntersect);
      // A zero-height result, such as from two areas that do not overlap, is replaced by the new
      // area on its own.
      if(clip.getBounds().getHeight() == 0d) {
       clip = areaToIntersect; // empty intersection: use the new area alone
      }
    }
  }
  public void setClip(Area clip) {
    this.clip = clip;
  }

  /** @return the clip, intersected with the saved clip when both are set. */
  public Area getEffectiveClip() {
    // When either clip is missing, the current clip is returned, and it may be null.
    if(savedClip == null || clip == null) {
      return clip;
    } else {
      savedClip.intersect(clip);
      return savedClip;
    }
  }

  /**
   * The hints come from RenderingHintsProvider and depend on no state of this object.
   */
  public static RenderingHints getRenderingHints() {
    return RenderingHintsProvider.getHints();
  }

  /**
   * Object.clone is shallow, so the copy shares the transform Matrix, the paints, the color
   * spaces, the clip Areas and the dash array with the original. In-place changes such as
   * intersectClip therefore show in both. Since the class implements Cloneable,
   * CloneNotSupportedException does not occur.
   */
  @Override
  public Object clone() {
    Object clone = null;
    try {
      clone = super.clone();
    } catch(Exception x) {
    }
    return clone;
  }

  public void setRenderingIntent(int renderingIntent) {
    this.renderingIntent = renderingIntent;
  }

  public void setTextRenderMode(int mode) {
    textRenderMode = mode;
  }
  public int getTextRenderMode() {
    return textRenderMode;
  }
  public void setImageX(double x) {
    imageX = x;
  }
  public void setImageY(double y) {
    imageY = y;
  }
  public int getRenderingIntent() {
    return renderingIntent;
  }

  public float getFillAlpha() {
    return fillAlpha;
  }

  public float getStrokeAlpha() {
    return strokeAlpha;
  }

  /**
   * CA sets the stroke opacity and ca sets the fill opacity, each parsed from the object's text:
   * "0.5" gives 0.5f. A missing key keeps the current value, and text that is not a float throws
   * NumberFormatException.
   */
  public void applyExtGState(PdfDictionary extgsState) throws ParseException {
    PdfObject fillAlpha = extgsState.getDirect("CA");
    if(fillAlpha != null)
      strokeAlpha = Float.parseFloat(fillAlpha.toString());
    fillAlpha = extgsState.getDirect("ca");
    if(fillAlpha != null)
      this.fillAlpha = Float.parseFloat(fillAlpha.toString());
  }
}
