package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;

import welroren.pdf.PDFAnnotationDataItem;

class PdfDocument implements PdfElement {

    /**
     * This is RGB 242, 247, 255 on the 0 to 255 scale.
     */
    public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);

    /**
     * This is RGB 153, 204, 255 on the 0 to 255 scale.
     */
    public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

    private String description;

    private final boolean enabled = true;

    private ArrayList<PdfDictionary> dictionaries;

    /** All parsed and linked signatures as array list. */
    private ArrayList<PdfSignature> annotations;

    private HashMap<Integer, PdfObjectEntry> objectsByNumber;

    private Vector<Integer> objectNumbers;

    private PdfDictionary currentDictionary;

    /** Cached document pages. */
    private ArrayList<PdfIndirectObject2> pageObjects;

    public final PdfAnnotationRect getAnnotationRect(int index)
            throws ParseException {
        // Signatures are parsed lazily on first access and reused after that.
        if (annotations == null) {
            parseSignatures();
        }

        PdfDictionary dict = annotations.get(index).getDictionary();

        // Rect is read in PDF order: left, bottom, right, top. The intValue calls drop any
        // fractional part.
        ValueArray coords = (ValueArray) dict.getDirect("Rect");
        // NumberOfPage is read from the signature dictionary and used as the page index.
        int pageNumber = ((PdfNumber) dict
                .getDirect("NumberOfPage")).intValue();

        PdfPage pageObj = getFieldAt(pageNumber);

        int left, bottom, right, top;

        left = ((PdfNumeric) coords.getItem(0)).intValue();
        bottom = ((PdfNumeric) coords.getItem(1)).intValue();
        right = ((PdfNumeric) coords.getItem(2)).intValue();
        top = ((PdfNumeric) coords.getItem(3)).intValue();

        return new PdfAnnotationRect(pageObj, left, bottom, right, top,
                pageNumber);
    }

    /**
     * Computes the rectangle where a signature annotation is placed on a
     * document page, in PDF coordinate space.
     * 
     * <p/>
     * First a PDF outline with the configured name is looked up in the
     * document <b>Outlines</b>. If it is found, the annotation rectangle is
     * computed from its destination coordinates and the annotation size and
     * padding.
     * 
     * <p/>
     * Otherwise the configured PDF form field is looked up and its
     * <b>Rect</b> is used.
     * 
     * <p/>
     * Otherwise the rectangle is derived from the configured position. For
     * positions of 10000 and above the page is <code>position / 10000</code>;
     * for these and for negative positions the last four digits give the x and
     * y offset of the annotation from the top left corner in percent of the
     * page width and height.
     */
    private final PdfAnnotationRect computeAnnotationRect(
            PDFAnnotationDataItem props, boolean fullAnnotationList)
            throws ParseException {

        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;
        int defaultPosition;
        int pageNumber = 0;
        PdfDictionary root = getRoot();

        String signatureFormFieldName = props.getPdfSigPositionInFormField();
        String signatureOutlineName = props.getPdfSigPositionInOutlineName();
        defaultPosition = props.getPdfSigPosition();

        // Set height and width padding
        int padding = props.getPdfSigPadding();
        int[] paddings = new int[] { padding, padding, padding, padding };

        // Set signature annotation width and height, with defaults in points
        int potentialWidth = props.getPdfSigWidth();
        if (potentialWidth < 1) {
            potentialWidth = 220;
        }
        // Padding is added on both sides. With the default 220 x 70 and padding 5, the annotation
        // is 230 x 80 points.
        int width = potentialWidth + paddings[0] + paddings[2];

        int potentialHeight = props.getPdfSigHeight();
        if (potentialHeight < 1) {
            potentialHeight = 70;
        }
        int height = potentialHeight + paddings[1] + paddings[3];

        // Try to search and use the given PDF outlines name. If a PDF outlines
        // with given name cannot be found, try the same with given PDF form
        // field name. If the form field cannot be found, too, use the given
        // defaultPosition.

        if (signatureOutlineName != null && root.has("Outlines")) {
            Logger.logInfo("Using PDF outline '" + signatureOutlineName
                    + "' to get coordinates for signature annotation.");

            PdfDictionary docOutlines = (PdfDictionary) root
                    .getDirect("Outlines");

            if (docOutlines != null) {
                boolean outlineFound = false;
                PdfDictionary firstOutlineItem = (PdfDictionary) docOutlines
                        .getDirect("First");

                // Only the top-level sibling chain reached through First and Next is searched, so
                // nested outline items are not visited.
                while (!outlineFound && firstOutlineItem != null) {
                    PdfLiteralString outlineItemTitle = (PdfLiteralString) firstOutlineItem
                            .getDirect("Title");

                    if (outlineItemTitle != null
                            && outlineItemTitle.equals(signatureOutlineName)) {
                        outlineFound = true;
                        break;
                    }

                    firstOutlineItem = (PdfDictionary) firstOutlineItem
                            .getDirect("Next");
                }

                if (outlineFound) {
                    PdfIndirectObject2 dest = firstOutlineItem
                            .getDirect("Dest");

                    // Items 2 and 3 are read as x and y, matching the /XYZ form [page /XYZ left
                    // top zoom]. A destination that is not an array falls through to the form
                    // field lookup.
                    if (dest instanceof ValueArray) {
                        ValueArray coords = (ValueArray) dest;

                        float xValue = Float.parseFloat(coords.getItem(2)
                                .toString());
                        float yValue = Float.parseFloat(coords.getItem(3)
                                .toString());

                        pageNumber = indexOfPage(coords.getItem(0));

                        Logger.logInfo("Found PDF outline '"
                                + signatureOutlineName
                                + "' with coordinates (" + xValue + "x"
                                + yValue + ").");
                        return new PdfAnnotationRect(getFieldAt(pageNumber),
                                xValue, yValue, xValue + width, yValue - height,
                                pageNumber);
                    }
                }
            }
        }

        if (signatureFormFieldName != null && root.has("AcroForm")) {
            try {
                PdfDictionary field = findFormField(signatureFormFieldName);

                if (field != null) {
                    Logger.logInfo("Using PDF form field name '"
                            + signatureFormFieldName
                            + "' to get coordinates for signature annotation.");

                    if (field.has("Rect")) {
                        ValueArray coords = (ValueArray) field
                                .getDirect("Rect");

                        // Resolve the page number of current form field,
                        // either from the document page objects or from the
                        // page array of its parent
                        int curPn = -1;

                        PdfDictionary pageOfField = (PdfDictionary) field
                                .getDirect("P");
                        // The page referenced by the field's P entry is matched by object number
                        // against the cached page list.
                        for (int i = 0; i < pageObjects.size(); i++) {
                            if (pageObjects.get(i).getObjNum() == pageOfField
                                    .getObjNum()) {
                                curPn = i;
                                break;
                            }
                        }

                        // An index within the parent's Kids equals the page number only when the
                        // page tree is flat.
                        if (curPn < 0) {
                            // Current page is not a directly defined page of
                            // document page objects array; try to resolve it
                            // from its parent
                            PdfDictionary page = (PdfDictionary) pageOfField
                                    .getDirect("Parent");

                            if (page.isType("Pages")) {
                                ValueArray pageKids = (ValueArray) page
                                        .getDirect("Kids");
                                curPn = pageKids
                                        .indexOf(new PdfIndirectReference(
                                                pageOfField.getObjNum()));
                            } else {
                                Logger.logWarning("PDF Pages catalog is organzied using tree structure. Cannot find page where form field is embedded");
                            }
                        }

                        float[] rectCoords = coords.toFloatArray();
                        return new PdfAnnotationRect(getFieldAt(curPn),
                                rectCoords[0], rectCoords[1], rectCoords[2],
                                rectCoords[3], curPn);
                    }
                } else {
                    Logger.logError("Did not find a PDF form field with name or path '"
                            + signatureFormFieldName + "'.");
                }
            } catch (Exception e) {
                Logger.logExceptionWithMessage(
                        e,
                        "Did not find a form field with name or path '"
                                + signatureFormFieldName + "'.");
            }
        }

        // A pdf signature cannot be placed directly if the specification does
        // not say that the signature region shall be displayed
        if (!props.getPdfDisplayAnnotation()) {
            Logger.logTrace("Using zero sized PDF signature annotation "+
                    "coordinate on first page due to it shall not be displayed.");
            PdfPage field = getFieldAt(pageNumber);
            return new PdfAnnotationRect(field, 0, 0, 0, 0, pageNumber);
        }

        Logger.logTrace("Using default PDF signature annotation coordinate "
                + "calculation using position " + defaultPosition);

        PdfPage field;
        Rectangle rcMediabox;

        if (defaultPosition >= 10000) {
            // annotation should be placed manually
            pageNumber = Math.min(pageObjects.size(), defaultPosition / 10000) - 1;
            field = getFieldAt(pageNumber);
            rcMediabox = field.getCropBox();
        } else if (defaultPosition < 0) {
            pageNumber = pageObjects.size() - 1;
            field = getFieldAt(pageNumber);
            rcMediabox = field.getCropBox();
        } else if (defaultPosition >= 7 && defaultPosition <= 18) {
            pageNumber = pageObjects.size() - 1;
            field = getFieldAt(pageNumber);
            rcMediabox = field.getCropBox();
        } else {
            field = getFieldAt(0);
            rcMediabox = field.getCropBox();
        }
            
        // Get rotated width and height if signature annotations are created for
        // append/extend functionality
        int areaWidth = (fullAnnotationList ? field.getRotatedWidth()
                : rcMediabox.width);
        int areaHeight = (fullAnnotationList ? field.getRotatedHeight()
                : rcMediabox.height);

        Rectangle coords = new Rectangle(0, 0, width, height);

        switch (defaultPosition) {
        case 1:
        case 7:
        case 13:
            // top left
            left = 20;
            right = 20 + coords.width;
            top = areaHeight - 20 - coords.height;
            bottom = areaHeight - 20 - 2 * coords.height;
            break;
        case 2:
        case 8:
        case 14:
            // top center
            left = areaWidth / 2 - coords.width / 2;
            right = areaWidth / 2 - coords.width / 2 + coords.width;
            top = areaHeight - 20 - coords.height;
            bottom = areaHeight - 20 - 2 * coords.height;
            break;
        case 3:
        case 9:
        case 15:
            // top right
            left = areaWidth - 20 - coords.width;
            right = areaWidth - 20;
            top = areaHeight - 20 - coords.height;
            bottom = areaHeight - 20 - 2 * coords.height;
            break;
        case 4:
        case 10:
        case 16:
            // bottom left
            left = 20;
            right = 20 + coords.width;
            top = 20;
            bottom = 20 + coords.height;
            break;
        case 5:
        case 11:
        case 17:
            // bottom center
            left = areaWidth / 2 - coords.width / 2;
            right = areaWidth / 2 - coords.width / 2 + coords.width;
            top = 20;
            bottom = 20 + coords.height;
            break;
        default:

            // Allow user to define custom padding from upper-left-corner where
            // the default annotation should be placed.
            // Therefore user provides encoded coordinates
            if (defaultPosition >= 10000 || defaultPosition < 0) {

                int xPercent = 0, yPercent = 0;
                // Negative positions are turned into positive digit strings, so -2040 becomes
                // "12040", whose last four digits "2040" give x 20% and y 40%. A position of 22040
                // gives the same offsets on the second page.
                String strPos = String.valueOf(defaultPosition < 0 ? 10000
                        - defaultPosition : defaultPosition);

                try {
                    int nLen = strPos.length();

                    // last four digits: x and y percentage
                    if (nLen > 4) {
                        xPercent = Integer.parseInt(strPos.substring(nLen - 4,
                                nLen - 2));
                        yPercent = Integer.parseInt(strPos.substring(nLen - 2));
                    }
                } catch (NumberFormatException e) {
                    Logger.logDefault("Error parsing PDF signatures position: "
                            + strPos + " " + e.getMessage());
                }

                // Place default upper left corner
                left = (areaWidth * xPercent) / 100;
                right = left + coords.width;
                top = areaHeight - (areaHeight * yPercent) / 100;
                bottom = top - coords.height;
            } else {
                // bottom right
                left = areaWidth - 40 - coords.width;
                right = areaWidth - 40;
                top = 20;
                bottom = 20 + coords.height;
            }
        }

        return new PdfAnnotationRect(field, left, bottom, right, top,
                pageNumber);
    }

    /**
     * Looks up a PDF form field by its name or by its dot separated path of
     * field names.
     */
    private final PdfDictionary findFormField(String fieldPath)
            throws ParseException {
        if (fieldPath == null) {
            return null;
        }
        Logger.logTrace("Try to find PDF form field '" + fieldPath + "'.");
        String[] pathParts = fieldPath.split("\\.");
        boolean singleName = pathParts.length == 1;
        PdfDictionary acroForm = (PdfDictionary) getRoot().getDirect("AcroForm");
        if (acroForm == null) {
            return null;
        }
        ValueArray fields = (ValueArray) acroForm.getDirect("Fields");
        ArrayList<PdfIndirectObject2> candidates = new ArrayList<>();
        int fieldCount = fields.size();
        for (int i = 0; i < fieldCount; i++) {
            PdfIndirectObject2 item = fields.getItem(i);
            // Only indirect references are resolved; direct dictionaries in Fields or Kids are
            // never examined.
            if (item instanceof PdfIndirectReference) {
                candidates.add(((PdfIndirectReference) item).resolve(this));
            }
        }
        int partIndex = 0;
        int candidateIndex = 0;
        PdfDictionary result = null;
        if (singleName) {
            // Search the field name in all fields and their kids
            while (candidateIndex < candidates.size() && partIndex < pathParts.length) {
                PdfIndirectObject2 candidate = candidates.get(candidateIndex);
                candidateIndex++;
                if (!(candidate instanceof PdfDictionary)) {
                    continue;
                }
                PdfDictionary field = (PdfDictionary) candidate;
                PdfIndirectObject2 title = field.getDirect("T");
                if (title != null && title instanceof PdfLiteralString) {
                    if (((PdfLiteralString) title).stringValue().equals(pathParts[partIndex])) {
                        Logger.logTrace("Found PDF form field '" + pathParts[partIndex] + "'");
                        // A field with the right name but neither Type nor Subtype makes the whole
                        // search return null.
                        if (!field.has("Type") && !field.has("Subtype")) {
                            Logger.logError("Found a PDF terminal field with correct name '" + pathParts[partIndex]
                                    + "' but there are no entries about the type: " + field);
                            return result;
                        }
                        return field;
                    }
                    if (field.has("Kids")) {
                        ValueArray kids = (ValueArray) field.getDirect("Kids");
                        int kidCount = kids.size();
                        for (int i = 0; i < kidCount; i++) {
                            PdfIndirectObject2 kid = kids.getItem(i);
                            if (kid instanceof PdfIndirectReference) {
                                candidates.add(((PdfIndirectReference) kid).resolve(this));
                            }
                        }
                    }
                }
            }
            return result;
        }
        // Search a field whose name equals the whole path
        while (result == null && candidateIndex < candidates.size()) {
            PdfIndirectObject2 candidate = candidates.get(candidateIndex++);
            if (!(candidate instanceof PdfDictionary)) {
                continue;
            }
            PdfDictionary field = (PdfDictionary) candidate;
            PdfIndirectObject2 title = field.getDirect("T");
            if (title == null || !(title instanceof PdfLiteralString)
                    || !((PdfLiteralString) title).stringValue().equals(fieldPath)) {
                continue;
            }
            Logger.logTrace("Found PDF form field '" + fieldPath + "'");
            if (!field.has("Type") && !field.has("Subtype")) {
                Logger.logError("Found a PDF terminal field with correct name '" + fieldPath
                        + "' but there are no entries about the type: " + field);
                break;
            }
            result = field;
        }
        // Follow the path through the kids of non-terminal fields
        int index = 0;
        int depth = 0;
        // Each matching non-terminal field replaces the candidates with its kids and advances one
        // path part. A path ending on a non-terminal field empties the list, so the loop ends with
        // null.
        while (result == null && index < candidates.size() && depth < pathParts.length) {
            PdfIndirectObject2 candidate = candidates.get(index++);
            if (!(candidate instanceof PdfDictionary)) {
                continue;
            }
            PdfDictionary field = (PdfDictionary) candidate;
            PdfIndirectObject2 title = field.getDirect("T");
            if (title != null && title instanceof PdfLiteralString
                    && ((PdfLiteralString) title).stringValue().equals(pathParts[depth])) {
                Logger.logTrace("Found PDF form field '" + pathParts[depth] + "'");
                if (field.has("Kids")) {
                    ValueArray kids = (ValueArray) field.getDirect("Kids");
                    Logger.logTrace("PDF field is a non-terminal field containing an array with further references.");
                    candidates.clear();
                    index = 0;
                    depth++;
                    if (depth == pathParts.length) {
                        Logger.logError("PDF form field path '" + fieldPath + "' ended. Cannot check for a terminal form field.");
                        continue;
                    }
                    int kidCount = kids.size();
                    for (int i = 0; i < kidCount; i++) {
                        PdfIndirectObject2 kid = kids.getItem(i);
                        if (kid instanceof PdfIndirectReference) {
                            candidates.add(((PdfIndirectReference) kid).resolve(this));
                        }
                    }
                    continue;
                }
                // A terminal match on a middle part of the path ends the search with null.
                if ((!field.has("Type") && !field.has("Subtype"))
                        || (depth != 0 && depth != pathParts.length - 1)) {
                    Logger.logError("Found a PDF terminal field with correct name '" + pathParts[depth]
                            + "' but there are no entries about the type: " + field);
                    break;
                }
                result = field;
            }
        }
        return result;
    }

    public final boolean overlapsExistingAnnotation(
            PDFAnnotationDataItem props) throws ParseException {

        // A document without objects cannot hold annotations, so nothing overlaps.
        if (!hasObjects()) {
            return false;
        }

        // The crop box size is used, so overlap is checked in unrotated page coordinates.
        boolean fullAnnotationList = false;

        PdfAnnotationRect rect = computeAnnotationRect(props, fullAnnotationList);

        int numImages = getSignatureDictCount();
        for (int i = 0; i < numImages; i++) {
            PdfAnnotationRect otherRect = getAnnotationRect(i);
            if (rectsOverlap(rect, otherRect)) {
                return true;
            }
        }

        return false;
    }

    private final boolean rectsOverlap(PdfAnnotationRect rectA, PdfAnnotationRect rectB) {
        if (null == rectA || null == rectB) {
            return false;
        }
        // Pages are compared by reference, not by page number.
        if (rectA.getPage() != rectB.getPage()) { // the rects lie on different pages
            return false;
        }

        float x1A = rectA.getLeft();
        float wA = rectA.getRight() - x1A;
        float x1B = rectB.getLeft();
        float wB = rectB.getRight() - x1B;

        boolean bRet = false;

        // Two intervals overlap when the start of either one lies inside the other. Touching edges
        // count as overlap because of the inclusive comparisons.
        if ((x1A >= x1B && x1A <= x1B + wB) || (x1B >= x1A && x1B <= x1A + wA)) {
            float y1A = rectA.getBottom();
            // Heights use the absolute difference because callers build rects with top either
            // above or below bottom.
            float hA = Math.abs(rectA.getTop() - y1A);
            float y1B = rectB.getBottom();
            float hB = Math.abs(rectB.getTop() - y1B);
           
            if ((y1A >= y1B && y1A <= y1B + hB)
                    || (y1B >= y1A && y1B <= y1A + hA))
                bRet = true;
        }
        return bRet;
    }

    /**
     * Reads the size of a JPEG or PNG image, or returns null if the image
     * cannot be used.
     */
    private final Dimension getImageSize(byte[] imageData) {
        // Null is returned for null data, for types other than JPEG or PNG, for unreadable image
        // info, and on any exception.
        if (imageData == null) {
            return null;
        }
        // 1: JPEG, 3: PNG
        int imageType = ByteSearcher.detectImageType(imageData);
        if (imageType != 1 && imageType != 3) {
            Logger.logError("PDF annotations image is neither a jpeg image nor a png image. Other types cant be embedded");
            return null;
        }
        try {
            ImageInfo info = TiffReader.readImageInfo(imageData);
            if (info == null) {
                return null;
            }
            return new Dimension(info.getWidth(), info.getHeight());
        } catch (Exception e) {
            Logger.logError("Cannot parse PDF imagedata: " + e);
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Extract size and color information of image byte array and create an
     * imagedata object for an image XObject dictionary.
     */
    private final PdfDictionary createImageXObject(Rectangle coords,
            byte[] imageData, Color backgroundColor) throws ParseException {

        // Get size and content information about imported image from Jpeg or
        // Png image which should be embedded in signature
        int ncomponents = TiffReader.countComponents(imageData);
        int imageType = ByteSearcher.detectImageType(imageData);
        PdfDictionary dict = new PdfDictionary(this);

        dict.put("Type", new PdfName("/XObject"));
        dict.put("Subtype", new PdfName("/Image"));
        // Width and Height come from the target rectangle, not from the pixel size of the image.
        dict.put("Width", new PdfNumber(coords.width));
        dict.put("Height", new PdfNumber(coords.height));
        dict.put("BitsPerComponent", new PdfNumber(8));

        if (ncomponents == 1) {
            dict.put("ColorSpace", new PdfName("/DeviceRGB"));
        } else if (ncomponents == 3) {
            dict.put("ColorSpace", new PdfName("/DeviceCMYK"));
        } else {
            dict.put("ColorSpace", new PdfName("/DeviceGray"));
        }

        // DCTDecode is always set, so any PNG data must be re-encoded as JPEG below.
        dict.put("Filter", new PdfName("/DCTDecode"));

        // A png image cannot be used with the DCT filter, so it is converted
        // to a jpeg image. Its alpha channel is replaced with the provided
        // background color value, or with white color if there is none.
        if (imageType == 3) {
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(imageData));
                BufferedImage out = new BufferedImage(image.getWidth(),
                        image.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = out.createGraphics();
                // Drawing with a background color fills transparent pixels, because the RGB target
                // has no alpha channel.
                g.drawImage(image, 0, 0, backgroundColor != null ? backgroundColor
                        : Color.WHITE, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(out, "JPEG", baos);
                imageData = baos.toByteArray();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }

        dict.setData(imageData, false);
        return dict;
    }


}
