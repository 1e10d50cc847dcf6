/*
 * Paints PDF axial (type 2) and radial (type 3) shadings by filling rasters pixel by pixel from a
 * shading function. The constructor reads the shading dictionary (coordinates, colour space,
 * extend flags and the function or array of functions) into fields; other types are only logged.
 * The object serves as its own PaintContext: createContext sets the colour model and maps the
 * start and end points to device space, and getRaster then fills a block of RGBA pixels from those
 * fields, so createContext must come first. A later createContext replaces the points set by an
 * earlier one.
 */
package welroren.secsignersigg;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.text.ParseException;

/**
 * Custom Paint for shading dictionaries.
 */
class ShadingPaint implements Paint, PaintContext {

    private int shadingType;
    private String name;
    private float[] coords;
    private float[] bbox;
    private boolean[] extend;
    private int colorSpaceType;
    private ColorSpaces colorSpaces;
    private float[] domain;
    private PdfFunction function;
    private PdfFunction[] functions;

    private ColorModel colorModel;
    /**
     * Device-space ends of the axis, set by createContext and read by axialRaster.
     */
    private Point2D startPoint;
    private Point2D endPoint;

    public ShadingPaint(String name, PdfDictionary dict, PdfDocument doc) throws ParseException {
        this.name = name;

        shadingType = ((PdfNumber) dict.getDirect("ShadingType")).intValue();

        if (dict.has("Coords"))
            coords = ((ValueArray) dict
                    .getDirect("Coords")).toFloatArray();

        // When Coords is absent, the axis runs from 0,0 to 0,0.
        if (coords == null)
            coords = new float[] { 0.0f, 0.0f, 0.0f, 0.0f };

        PdfIndirectObject2 o;
        ValueArray a;

        if ((a = (ValueArray) dict.getDirect("BBox")) != null)
            bbox = a.toFloatArray();

        // The colour space type comes from a name, or from the first item of an array. That item
        // may be a name or a reference that resolves to a name or to a dictionary whose Name entry
        // is used. Any other form leaves the type at 0.
        if ((o = dict.getDirect("ColorSpace")) instanceof PdfName)
            colorSpaceType = ColorSpaces.typeFromName(((PdfName) o).getName());
        else if (o instanceof ValueArray) {
            o = ((ValueArray) o).getItem(0);
            if (o instanceof PdfName)
                colorSpaceType = ColorSpaces.typeFromName(((PdfName) o).getName());
            else if (o instanceof PdfIndirectReference) {
                o = ((PdfIndirectReference) o).resolve(doc);
                if (o instanceof PdfName)
                    colorSpaceType = ColorSpaces.typeFromName(((PdfName) o)
                            .getName());
                else if (o instanceof PdfDictionary) {
                    o = ((PdfDictionary) o).get("Name");
                    colorSpaceType = ColorSpaces.typeFromName(((PdfName) o)
                            .getName());
                }
            }
        }

        // The rasters use this helper to convert function outputs to RGB.
        colorSpaces = ColorSpaces.create(colorSpaceType);

        extend = new boolean[] { false, false };
        a = (ValueArray) dict.getDirect("Extend");
        if (a != null) {
            extend[0] = ((BooleanValue) a.getItem(0)).value;
            extend[1] = ((BooleanValue) a.getItem(1)).value;
        }

        // These locals carry over: a key missing from a later function dictionary keeps the value
        // read from an earlier one or from the Function dictionary.
        float[] range, encode, decode, bounds, functionDomain;
        range = encode = decode = bounds = functionDomain = null;
        int[] sizes = null;

        // The Function entry must be a direct dictionary; a missing entry throws
        // NullPointerException for types 2 and 3.
        PdfDictionary dic = (PdfDictionary) (dict.getDirect("Function"));

        // Only axial and radial shadings are parsed. Other types return early with functions left
        // null, and getRaster returns null for them.
        if (shadingType == 2 || shadingType == 3) {
            if (dic.has("Encode"))
                encode = ((ValueArray) dic
                        .getDirect("Encode")).toFloatArray();
            if (dic.has("Decode"))
                decode = ((ValueArray) dic
                        .getDirect("Decode")).toFloatArray();
            if (dic.has("Bounds"))
                bounds = ((ValueArray) dic
                        .getDirect("Bounds")).toFloatArray();
            if (dic.has("Range"))
                range = ((ValueArray) dic
                        .getDirect("Range")).toFloatArray();

            PdfNumber number = ((PdfNumber) dic.getDirect("FunctionType"));
            // The function type is 0 when FunctionType is absent.
            int functionType = 0;
            if (number != null) {
                functionType = number.intValue();
            }

            function = new PdfFunction(functionType);

            function.setBounds(bounds);
            function.setRange(range);
            function.setDomain(functionDomain);
            function.setEncode(encode);
            function.setDecode(decode);

            // Domain sets the shading's domain and becomes the starting Domain for each entry of
            // functions.
            if (dic.has("Domain")) {
                functionDomain = ((ValueArray) (dic
                        .getDirect("Domain"))).toFloatArray();
                domain = functionDomain;
            }

            // With no Domain, the domain defaults to 0..1.
            if (domain == null)
                domain = new float[] { 0.0f, 1.0f };

            ValueArray array = (ValueArray) dic
                    .getDirect("Functions");
            {

                // With a Functions array there is one entry per item; without one, the Function
                // dictionary itself becomes the single entry.
                PdfFunction[] functionsOuter = functions = new PdfFunction[(array != null) ? array
                        .size() : 1];
                for (int i = 0, n = functions.length; i < n; i++) {
                    Object item = (array != null) ? array.getItem(i) : dic;
                    // References are resolved first; an item that is neither a dictionary nor a
                    // reference to one makes this cast throw ClassCastException.
                    PdfDictionary d = (PdfDictionary) ((item instanceof PdfIndirectReference)
                            ? ((PdfIndirectReference) item).resolve(doc) : item);

                    if (d.has("Bounds"))
                        bounds = ((ValueArray) d
                                .getDirect("Bounds")).toFloatArray();
                    if (d.has("Encode"))
                        encode = ((ValueArray) d
                                .getDirect("Encode")).toFloatArray();
                    if (d.has("Decode"))
                        decode = ((ValueArray) d
                                .getDirect("Decode")).toFloatArray();
                    if (d.has("Domain"))
                        functionDomain = ((ValueArray) d
                                .getDirect("Domain")).toFloatArray();
                    if (d.has("Range"))
                        range = ((ValueArray) d
                                .getDirect("Range")).toFloatArray();
                    if (d.has("Size"))
                        sizes = ((ValueArray) d.getDirect("Size")).toIntArray();

                    byte[] data = null;

                    // A stream that cannot be decoded leaves data null instead of failing the
                    // whole shading.
                    try {
                        data = d.getFilteredBytes();
                    } catch (ParseException ignored) {
                    }

                    PdfNumber bpsObj = (PdfNumber) d.getDirect("BitsPerSample");

                    // Eight bits per sample are used when BitsPerSample is absent.
                    int bps = 8;
                    if (bpsObj != null)
                        bps = bpsObj.intValue();

                    PdfNumber number2 = ((PdfNumber) d
                            .getDirect("FunctionType"));
                    int functionType2 = 0;
                    if (number2 != null) {
                        functionType2 = number2.intValue();
                    }

                    functionsOuter[i] = new PdfFunction(functionType2);

                    functionsOuter[i].setBounds(bounds);

                    functionsOuter[i].setDomain(functionDomain);
                    functionsOuter[i].setDecode(decode);
                    functionsOuter[i].setEncode(encode);
                    functionsOuter[i].setRange(range);
                    functionsOuter[i].setSize(sizes);

                    // The samples and the calculator code are both read from the same decoded
                    // bytes.
                    functionsOuter[i].readSamples(data, bps);
                    functionsOuter[i].parseCalculator(data);
                }
            }
        } else {
            Logger.log("Shading type=" + shadingType
                    + " is not supported: " + dict, 50);
            return;
        }
    }

    public final Paint getPaint() {
        return this;
    }

    /**
     * coords holds x1 y1 x2 y2, and only these four values are used.
     */
    private final Point2D getStartPoint() {
        return new Point2D.Float(coords[0], coords[1]);
    }

    private final Point2D getEndPoint() {
        return new Point2D.Float(coords[2], coords[3]);
    }

    /**
     * These fall back to 0..1 when domain was never set, which happens for unsupported types.
     */
    private final float getDomainStart() {
        return (domain != null) ? domain[0] : 0.0f;
    }

    private final float getDomainEnd() {
        return (domain != null) ? domain[1] : 1.0f;
    }

    /**
     * The requested colour model, bounds and hints are ignored: output is always 8-bit sRGB with a
     * non-premultiplied alpha channel.
     */
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
            Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {

        colorModel = new ComponentColorModel(ColorSpace
                .getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8, 8 },
                true, false, getTransparency(), DataBuffer.TYPE_BYTE);

        // Transforming the axis ends with xform lets the raster loops work directly in device
        // pixels.
        startPoint = xform.transform(getStartPoint(), null);
        endPoint = xform.transform(getEndPoint(), null);

        return this;
    }

    public int getTransparency() {
        return TRANSLUCENT;
    }

    /**
     * Once the colour model is cleared here, getRaster needs another createContext.
     */
    public void dispose() {
        colorModel = null;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    /**
     * x,y is the device position of the tile's top-left pixel, and w,h is its size.
     */
    public Raster getRaster(int x, int y, int w, int h) {
        switch (shadingType) {
        case 2:
            return axialRaster(x, y, w, h);
        case 3:
            return radialRaster(x, y, w, h);
        default:
            return null;
        }
    }

    private final Raster axialRaster(int x, int y, int w, int h) {

        ColorSpace space = colorModel.getColorSpace();

        float x1, y1, x2, y2;
        x1 = (float) startPoint.getX();
        y1 = (float) startPoint.getY();
        x2 = (float) endPoint.getX();
        y2 = (float) endPoint.getY();

        // With the sRGB model n is 3, so each pixel takes n + 1 = 4 ints, the last being alpha.
        int n = space.getNumComponents();
        int numberOfFunctions = functions.length;
        float[] in = new float[1];

        int[] rgba = null;
        int i, j, p, base;
        float s, ss, tt;

        rgba = new int[w * h * (n + 1)];

        float t0 = getDomainStart();
        float t1 = getDomainEnd();
        s = ss = tt = 0;

        float dx = x2 - x1;
        float dy = y2 - y1;
        // This is the squared axis length, which makes s below the projection's fraction along the
        // axis.
        float d = (float) (Math.pow(dx, 2) + Math.pow(dy, 2));

        float[] out;

        for (j = 0; j < h; j++) {
            for (i = 0; i < w; i++) {
                // project the point onto the axis
                s = (dx * (x + i - x1) + dy * (y + j - y1)) / d;
                // Points before the start take t0, points past the end take t1, and points between
                // interpolate the domain: axis (0,0)-(100,0), pixel x 25 and domain 0..1 give s =
                // 0.25 and ss = 0.25.
                ss = (s < 0.0f) ? t0 : ((s > 1.0f) ? t1 : (t0 + (t1 - t0) * s));

                in[0] = ss;

                // Only the first function is evaluated.
                out = functions[0].evaluate(in);
                // Outputs in colour space type 1 are used as they are; any other type is converted
                // to RGB first.
                if (this.colorSpaceType != 1)
                    out = colorSpaces.toRgbComponents(out);

                base = (j * w + i) * (n + 1);
                for (p = 0; p < n; p++)
                    rgba[base + p] = (int) (out[p] * 255);
                rgba[base + n] = 255;
            }
        }

        WritableRaster raster = getColorModel().createCompatibleWritableRaster(
                w, h);

        raster.setPixels(0, 0, w, h, rgba);

        // The child raster is placed at x,y so it lines up with the requested device area.
        return raster.createTranslatedChild(x, y);

    }

    private final Raster radialRaster(int x, int y, int w, int h) {

        float x1, y1, x2, y2;

        ColorSpace space = colorModel.getColorSpace();

        float t0 = getDomainStart();
        float t1 = getDomainEnd();

        int n = space.getNumComponents();
        float[] in = new float[1];

        x1 = x2 = y1 = y2 = 0;

        float[] out = null;

        int i, j, k, p;
        float s, ss, tt;

        int[] rgba = new int[w * h * (n + 1)];

        s = ss = tt = 0;

        float t = t0;

        for (j = 0; j < h; j++) {

            // Steps eight pixels at a time, and the inner bound p < w keeps the last block inside
            // the row: w = 20 fills blocks 0-7, 8-15 and 16-19, and the pass at 24 writes nothing.
            for (i = 0; i < w + 8; i += 8) {

                // (t - t0) / (t1 - t0) maps the domain onto 0..1 for the function input.
                in[0] = (float) (t - t0) / (t1 - t0);

                out = functions[0].evaluate(in);
                if (this.colorSpaceType != 1)
                    out = colorSpaces.toRgbComponents(out);

                // Same color for a block of 8 pixels
                for (p = i; p < i + 8 && p < w; p++) {
                    int base = (j * w + p) * (n + 1);
                    for (k = 0; k < n; k++)
                        rgba[base + k] = (int) (out[k] * 255);
                    rgba[base + n] = 255;
                }
            }
        }

        WritableRaster raster = getColorModel().createCompatibleWritableRaster(
                w, h);

        raster.setPixels(0, 0, w, h, rgba);

        // As in the axial case, the raster is moved to x,y to match the requested device area.
        return raster.createTranslatedChild(x, y);
    }
}
