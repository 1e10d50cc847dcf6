/*
 * Converts colour component arrays into RGB values in [0..1] or a java.awt.Color, with the
 * conversion chosen by an integer type code that typeFromName derives from a colour-space name. A
 * caller creates an instance by type or name, then uses the setters to configure a PdfFunction for
 * Separation colours, an Indexed palette, a Lab range, white point and gamma before calling
 * toColor or toRgbComponents. Those route each array to a per-type converter, and the ICC-based
 * and Lab converters keep per-instance caches so repeated colours skip recomputation.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.util.Hashtable;

class ColorSpaces {

    /**
     * Evaluates Separation tint values; the setters below fill its samples, ranges and parameters.
     */
    private PdfFunction function;
    /**
     * Maps a packed Lab key to a packed 0xRRGGBB result; filled and read only by labToRgb.
     */
    private Hashtable<Integer, Integer> labToRgbCache;
    private String colorSpaceName;
    private String separationName;
    private float[] labRange;
    private float[] whitePoint;
    private float[] gamma;
    private int[] domainSizes;
    /**
     * Packed 0xRRGGBB entries; null until setLookup supplies a palette, which indexedToRgb needs.
     */
    private int[] indexedPalette;
    private int type;
    private ColorSpace colorSpace;

    /**
     * Caches for three-component ICC conversions, indexed by the first encoded component*255.
     * iccCacheKey holds the full three-component key of each slot. A value of -1 marks an empty slot.
     */
    private float redCache[],greenCache[],blueCache[];
    private int iccCacheKey[];

    /**
     * Defaults give a Lab a/b range of -100..100, white point {0,1,0}, unit gamma and the
     * alternate name DeviceRGB, each replaceable by a setter.
     */
    private ColorSpaces(int type) {
        this.colorSpaceName = "DeviceRGB";
        this.labRange       = new float[] { -100, 100, -100, 100 };
        this.whitePoint     = new float[] { 0, 1, 0 };
        this.gamma          = new float[] { 1, 1, 1 };
        this.function       = new PdfFunction(0);

        this.type           = type;
        this.labToRgbCache  = new Hashtable<Integer, Integer>();
        this.type           = type;
        this.colorSpace     = colorSpaceFor(this.type);

        // for caching colorspace conversion of components
        this.redCache       = new float[256];
        this.greenCache     = new float[256];
        this.blueCache      = new float[256];
        this.iccCacheKey    = new int[256];
        // Every slot starts with key -1, which no key built from components in [0..1] can equal,
        // since such keys are non-negative.
        for(int c=0;c<256;c++) {
            redCache[c] = greenCache[c] = blueCache[c] = -1f;
            iccCacheKey[c] = -1;
        }
    }

    public static ColorSpaces create(int type) {
        return new ColorSpaces(type);
    }

    /**
     * A leading slash is dropped, so "/DeviceCMYK" and "DeviceCMYK" both give type 2.
     */
    public static ColorSpaces createFromName(String name) {
        if(name.startsWith("/")) name = name.substring(1);
        int type = typeFromName(name);
        return new ColorSpaces(type);
    }

    public void setColorSpace(ColorSpace cs) {
        if(cs!=null) this.colorSpace = cs;
    }

    public int getType() {
        return this.type;
    }

    public static ColorSpace colorSpaceFor(int type) {
        switch(type) {
            case 3:
            case 8:
                return ColorSpace.getInstance(ColorSpace.CS_GRAY);
            case 9:
            case 10:
                return ColorSpace.getInstance(ColorSpace.CS_CIEXYZ);
            default:
                return ColorSpace.getInstance(ColorSpace.CS_sRGB);
        }
    }

    /** Convert this float[]-color to a java.awt.Color.
     * For grayscale data only the first components are used.
     */
    public Color toColor(float[] data) {
        // A null or empty result, such as from the default branch with two components, becomes
        // white; java.awt.Color rejects values outside [0..1] with an IllegalArgumentException.
        float[] c = toRgbComponents(data);
        Color color;

        if(c==null)
            color = Color.white;
        else if(c.length == 0)
            color = Color.white;
        else if(c.length == 1)
            color = new Color(c[0],c[0],c[0]);
        else
            color = new Color(c[0],c[1],c[2]);
        return color;
    }

    /** Convert this float[]-color to a RGB color-array with values in [0..1].
     * For grayscale data only the first components are used.
     */
    public float[] toRgbComponents(float[] data) {
        // Only a null array yields black here; other inputs can still yield null, as in the
        // default branch below.
        if(data==null)
            return new float[] { 0, 0, 0 };

        float[] c = null;

        switch (this.type) {
            case 2: // cmyk:
                c = cmykToRgb(data);
                break;
            case 3: { // gray:
                if(data.length>0) {
                    float d = data[0];
                    // Values above 1 are read on a 0..255 scale, so 128 becomes about 0.502.
                    if(d>1) d /= 255f;
                    c = new float[]{d,d,d};
                } else {
                    // dark gray if no component is given
                    c = new float[]{0.2509f,0.2509f,0.2509f};
                }
                break;
            }
            case 5:
                c = separationToRgb(data);
                break;
            case 6:
                c = iccBasedToRgb(data);
                break;
            case 7:
                c = indexedToRgb(data);
                break;
            case 8:
                c = calGrayToRgb(data);
                break;
            case 10:
                c = labToRgb(data);
                break;
            default: {
                // Types without their own case, such as 1, 4, 9 and 11, are handled by component
                // count; any count other than 4, 3 or 1 leaves c null.
                int len = data.length;
                if(len == 4) {
                    // the four components are converted as cmyk
                    c = cmykToRgb(data);
                } else if(len == 3) {
                    // rgb
                    float d1 = data[0];
                    float d2 = data[1];
                    float d3 = data[2];
                    c = new float[]{d1, d2, d3};
                } else if(len==1) {
                    float d = data[0];
                    c = new float[]{d,d,d};
                }
                break;
            }
        }
        return c;
    }

    /** Convert this separation-Color into an RGB-color,
     * optimized according to the pantone-name of the color.
     */
    private final float[] separationToRgb(float[] data)
    {
        float[] rgb;
        rgb = function.evaluate(data);

        int ft = function.getFunctionType();
        // Function types other than 0, 2, 3 and 4 are only logged; their result is still used
        // below.
        if (ft !=0 && ft !=2 & ft !=3 & ft !=4) {
            String info = separationName!=null ? separationName : "separated "+colorSpaceName;
            Logger.logDefault("cannot map "+info+" into rgb");
            Logger.logDefault("unknown function type "+ft+" for mapping separation colorspot into rgb colorspace");
        }

        if(rgb==null) rgb = new float[]{0,0,0};

        // use the name of the alternate colorspace of the Separation
        // to translate the process-color
        int srcCS = ColorSpaces.typeFromName(colorSpaceName);
        boolean match = true;
        switch(srcCS)
        {
            case 2: // cmyk
                if(rgb.length==4) rgb = cmykToRgb(rgb);
                // A separation named Black whose converted result is not a neutral gray, with
                // equal R, G and B, is logged and forced to black.
                if(separationName!=null && separationName.equals("Black")) {
                    match = rgb[0]==rgb[1] && rgb[0]==rgb[2];
                    if(!match) {
                        Logger.logDefault("sampled seperation color doesnt match pantone name '"+separationName+"'");
                        rgb = new float[]{0, 0, 0};
                    }
                }
                break;
            case 10: // lab
                rgb = labToRgb(rgb);
                break;
        }
        return rgb;
    }


    /** Convert a CalGray color into RGB.
     */
    private final float[] calGrayToRgb(float[] data) {
        float gammaA = gamma[0];
        float res[] = new float[3];
        // For data[0] 0.25 and gamma 2, a is 0.0625, and with the default white point res is {0,
        // 0.0625, 0} before the current Java colour space converts it.
        float a = (float) Math.pow(data[0],gammaA);
        res[0] = whitePoint[0]*a;
        res[1] = whitePoint[1]*a;
        res[2] = whitePoint[2]*a;
        return colorSpace.toRGB(res);
    }

    /** Converts a ICC-based-color into an RGB-color.
     * In case of one-component-arrays its supposed to be grayscale.
     */
    private final float[] iccBasedToRgb(float[] data) {
        float[] rgb;
        int n = data.length;
        float encode[] = new float[n];
        // Components are stored in reverse order. For data {r,g,b}, encodeInt[0] comes from b. A
        // cache slot is used only when its stored key matches all three components. Values must
        // lie within [0..1] to index the 256 slots.
        int encodeInt[] = new int[data.length];

        // The integer encoding is reversed; for data {0, 0.5, 1} encodeInt is {255, 127, 0}, the
        // key is 16744192 and the slot is 255. Colours sharing their last component share one
        // slot, so each new one overwrites the last.
        for(int i=0;i<n;i++) {
            encode[n-i-1] = data[i];
            encodeInt[n-i-1] = (int)(data[i]*255);
        }
        int key = n==3 ? (encodeInt[0]<<16)+(encodeInt[1]<<8)+encodeInt[2] : -1;

        // One component is taken as gray directly and bypasses both the cache and the colour
        // space.
        if(data.length==1)
           rgb = new float[] { data[0],data[0],data[0] };
        else if(n==3 && iccCacheKey[encodeInt[0]] == key)
           rgb = new float[] { redCache[encodeInt[0]], greenCache[encodeInt[0]], blueCache[encodeInt[0]] };
        else {
            // Without an ICC colour space the components go through the CMYK formula, which reads
            // index 3 and so needs at least four values.
            if (this.colorSpace instanceof ICC_ColorSpace)
                rgb = colorSpace.toRGB(data);
            else
                rgb = cmykToRgb(data);

            // Slot values and key are replaced together, so a later lookup hits only for this
            // exact encoded colour.
            if(data.length==3 ) {
                // cache the converted components
                redCache  [encodeInt[0]] = rgb[0];
                greenCache[encodeInt[0]] = rgb[1];
                blueCache [encodeInt[0]] = rgb[2];
                iccCacheKey[encodeInt[0]] = key;
            }
        }
        return rgb;
    }

    /** Convert a indexed color into RGB.
     */
    private final float[] indexedToRgb(float[] data) {
        float[] rgb = new float[3];
        // The index is rounded and clamped into the palette, so 2.6 selects entry 3 and anything
        // past the end selects the last entry.
        int element = Math.round(data[0]);
        if(element<0) element = 0;
        if(element>=indexedPalette.length) element = indexedPalette.length - 1;
        int uval = indexedPalette[element];
        // Unpacking 0x336699 gives 0.2, 0.4 and 0.6.
        rgb[0] = (uval>>16 & 0xff)/255f;
        rgb[1] = (uval>>8  & 0xff)/255f;
        rgb[2] = (uval     & 0xff)/255f;
        return rgb;
    }

    /** Convert a L*a*b*-color into RGB.
     * Converted colors are cached.
     */
    private final float[] labToRgb(float[] data) {
        float[] rgb;
        if(data.length!=3) {
            // Input without exactly three components is treated as gray, scaled down from 0..255
            // when above 1.
            if(data[0]>1) rgb = new float[]{data[0]/255f,data[0]/255f,data[0]/255f};
            else rgb = new float[]{data[0],data[0],data[0]};
            return rgb;
        }

        // check arguments
        float l = data[0];
        float a = data[1];
        float b = data[2];

        if     (l<0)   l = 0;
        else if(l>100) l = 100;
        if     (a<labRange[0]) a = labRange[0];
        else if(a>labRange[1]) a = labRange[1];
        if     (b<labRange[2]) b = labRange[2];
        else if(b>labRange[3]) b = labRange[3];

        // The key truncates to whole units with a and b measured from their range minima; with the
        // default range offsets span 0..200. L of 50.2 and 50.7 share one entry, so the first
        // result computed serves both.
        int li = (int) l;
        int ai = (int) (a - labRange[0]);
        int bi = (int) (b - labRange[2]);
        Integer index = new Integer((li<<16)+(ai<<8)+bi);
        Integer irgb  = labToRgbCache.get(index);

        if(irgb!=null) {
            int i = irgb.intValue();
            rgb = new float[]{(i>>16&0xff)/255f, (i>>8&0xff)/255f, (i&0xff)/255f};
        } else {
            int R = 0, G = 0, B = 0;

            // Inverts the Lab companding: each t at or above 6/29 is cubed, smaller ones use the
            // linear segment, then each is scaled by the white point; for L 100 with a and b 0
            // every t is 1 and the output equals the white point.
            float L     = (l+16f)/116f;
            float t[]   = {
                    (L + a/500f),
                    (L),
                    (L - b/200f) };

            float rgbfl[] = new float[3];

            for(int si=0;si<3;si++)
                if(t[si]>=(6f/29f))
                    rgbfl[si] = whitePoint[si] * t[si] * t[si] * t[si];
                else
                    rgbfl[si] = whitePoint[si] * (3f*(6f/29f)*(6f/29f)) * (t[si] - 4f/29f);

            // Treated as XYZ. Types other than 10 convert through the CIEXYZ colour space.
            float[] rgbF = (this.type==10 ? colorSpace : colorSpaceFor(10)).toRGB(rgbfl);
            // Type 10 uses the current colour space and other types always use CIEXYZ; the result
            // is truncated to 0..255 and then clamped before packing.
            R = (int)(rgbF[0] * 255f);
            G = (int)(rgbF[1] * 255f);
            B = (int)(rgbF[2] * 255f);

            // now convert values to range [0..255]
            // and store the rgb-values in the cache
            R = clampByte(R);
            G = clampByte(G);
            B = clampByte(B);
            rgb = new float[]{R/255f, G/255f, B/255f};
            labToRgbCache.put(index, new Integer((R<<16)+(G<<8)+B));
        } // else
        return rgb;
    }

    private final int clampByte(int i) {
        if     (i<0  ) i = 0;
        if     (i>255) i = 255;
        return i;
    }

    /** Convert a CMYK color into a RGB-color. */
    private final float[] cmykToRgb(float[] data) {
        // Each channel is one minus ink plus black, capped at 1; cyan 0.2 with black 0.5 gives red
        // 0.3. At least four components are read.
        float rgb[] = new float[3];

        //results RGB
        rgb[0] = 1f - Math.min(1f, data[0] + data[3]);
        rgb[1] = 1f - Math.min(1f, data[1] + data[3]);
        rgb[2] = 1f - Math.min(1f, data[2] + data[3]);
        return rgb;
    }

    public void setSeparationName(String name) {
        this.separationName = name;
    }

    public void setColorSpaceName(String name) {
        this.colorSpaceName = name;
    }

    public void setHival(int hival) {
        this.domainSizes = new int[1];
        // A non-positive hival falls back to 255, and that single size is passed to the function.
        this.domainSizes[0] = hival>0 ? hival : 255; // hival==Range (0--hival) or (0--255)
        function.setSize(this.domainSizes);
    }

    public void setLabRange(float[] range) {
        // Only a non-null range replaces labRange, but the argument is forwarded to the function
        // either way.
        if(range!=null) this.labRange = range;
        function.setRange(range);
    }

    public void setWhitePoint(float[] whitePoint) {
        if(whitePoint!=null) this.whitePoint = whitePoint;
    }

    public void setGamma(float[] gamma) {
        if(gamma!=null) this.gamma = gamma;
    }

    public void setStreamDataAt(byte[] data, int offset) {
        function.readSamples(data, offset);
    }

    public void setStreamData(byte[] data) {
        function.parseCalculator(data);
    }

    /**
     * From here through setC1 each setter forwards to a differently named function setter: domain
     * to decode, range to encode, decode to C0, encode to C1, C0 to domain and C1 to bounds.
     */
    public void setDomain(float[] domain) {
        function.setDecode(domain);
    }

    public void setRange(float[] range) {
        function.setEncode(range);
    }

    public void setDecode(float[] domain) {
        function.setC0(domain);
    }

    public void setEncode(float[] range) {
        function.setC1(range);
    }

    public void setC0(float[] domain) {
        function.setDomain(domain);
    }

    public void setC1(float[] range) {
        function.setBounds(range);
    }

    public void setSizes(int[] sizes) {
        function.setSize(sizes);
    }

    /** Set the scale-factor for exponential functions. */
    public void setScale(double s) {
        function.setExponent(s);
    }

    public void setLookup(int[] lookup) {
        if(lookup!=null) this.indexedPalette = lookup;
    }

    public void setFunctionType(int functionType) {
        function.setFunctionType(functionType);
    }

    public void setOrder(int order) {
        function.setOutputCount(order);
    }

    /** Get the type-number of a colorspace-name. */
    public static int typeFromName(String cs) {
        // Checks run in order on substrings and the first hit wins: any name containing RGB,
        // CalRGB included, gives 1, and any containing a capital G, CalGray included, gives 3;
        // null and unmatched names give -1.
        if(cs==null) return -1;
        if(cs.indexOf("DeviceRGB" )!=-1 || cs.indexOf("RGB" )!=-1) return 1;
        if(cs.indexOf("DeviceCMYK")!=-1 || cs.indexOf("CMYK")!=-1) return 2;
        if(cs.indexOf("DeviceGray")!=-1 || cs.indexOf("G"   )!=-1) return 3;
        if(cs.indexOf("Separation")!=-1) return 5;
        if(cs.indexOf("ICCBased"  )!=-1) return 6;
        if(cs.indexOf("DeviceN"   )!=-1) return 4;
        if(cs.indexOf("Indexed"   )!=-1) return 7;
        if(cs.indexOf("CalGray"   )!=-1) return 8;
        if(cs.indexOf("CalRGB"    )!=-1) return 9;
        if(cs.indexOf("Lab"       )!=-1) return 10;
        if(cs.indexOf("Pattern"   )!=-1) return 11;
        return -1;
    }

    /** Get the name of a colorspace given by type-number. */
    public static String nameOf(int type) {
        // Unknown numbers, including -1 from typeFromName, map to DeviceRGB.
        switch(type) {
            case 1:  return "DeviceRGB";
            case 2:  return "DeviceCMYK";
            case 3:  return "DeviceGray";
            case 4:  return "DeviceN";
            case 5:  return "Separation";
            case 6:  return "ICCBased";
            case 7:  return "Indexed";
            case 8:  return "CalGray";
            case 9:  return "CalRGB";
            case 10: return "Lab";
            case 11: return "Pattern";
            default: return "DeviceRGB";
        }
    }

}
