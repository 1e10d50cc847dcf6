/*
 * Wraps one page dictionary of a PDF document and gathers what the page needs from it. The
 * constructor checks the type, builds the content stream (joining several streams into one), finds
 * the resources through the parent chain, collects annotation dictionaries and loads the media
 * box, so malformed entries stop construction. The crop box is loaded lazily on first request and
 * fonts only when loadFonts is called, with the shared reader resolving references. clearFonts
 * lets fonts be rebuilt, and dispose releases them and empties the page for good.
 */
package welroren.secsignersigg;

import java.awt.Rectangle;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class PdfPage extends PdfIndirectObject2 {

    private PdfDictionary pageDict;
    private PdfDictionary pieceInfo;
    private PdfDictionary contents;
    private PdfDictionary resources;

    /**
     * Fonts built by loadFonts; fontsLoaded keeps them from being added twice until clearFonts
     * resets it.
     */
    private ArrayList<ColorSpace2> fonts;
    private boolean fontsLoaded = false;
    /**
     * Annotation dictionaries gathered in the constructor; entries that are neither dictionaries
     * nor references are left out.
     */
    private ArrayList<PdfDictionary> annotations;

    /**
     * Both boxes are cached; a null value makes the getters try loading again.
     */
    private Rectangle mediaBox;
    private Rectangle cropBox;
    /**
     * Document used to resolve indirect references, to look up fonts by key and to check actions.
     */
    private PdfDocument reader;

    /**
     * Raises ParseException when Type is missing or not Page, when Contents, Resources or Annots
     * has an unexpected kind, or when no MediaBox is found on the page or its ancestors, since
     * loadMediaBox runs last and fails on a missing box.
     */
    public PdfPage(PdfDocument reader, int num, int generation, PdfDictionary dict)
            throws ParseException {
        super.objNum = num;
        super.generation = generation;
        pageDict = dict;
        this.reader = reader;

        fonts = new ArrayList<ColorSpace2>();
        annotations = new ArrayList<PdfDictionary>();

        PdfName type = (PdfName) pageDict.get("Type");
        if (type == null)
            throw new ParseException("PDF page object " + num + " has no type.", 0);
        if (!type.getName().equals("Page"))
            throw new ParseException("PDF page object " + num + " is not of type Page, but "
                    + type, 0);

        pieceInfo = (PdfDictionary) pageDict.getDirect("PieceInfo");

        // A single stream is kept as is; an array of streams is merged into one new dictionary.
        PdfIndirectObject2 contentObject = pageDict.getDirect("Contents");
        if (contentObject != null) {
            if (contentObject instanceof PdfDictionary) {
                contents = (PdfDictionary) contentObject;
            } else if (contentObject instanceof ValueArray) {
                mergeContents((ValueArray) contentObject);
            } else {
                throw new ParseException("Unknwon object for Contents: "
                        + contentObject.getClass().getName(), 0);
            }
        }

        PdfIndirectObject2 resourcesObject = getInheritedAttribute("Resources");
        if (resourcesObject == null) {
            // Without Resources on the page or its parent page tree nodes, the page uses the
            // Resources of the root page tree node, or an empty dictionary.
            resources = reader.getLastObject();
            if (resources == null) {
                // create empty resources
                resources = new PdfDictionary(reader);
            }
        } else {
            // Only one level of reference is followed, by object number.
            if (resourcesObject instanceof PdfIndirectReference) {
                resourcesObject = reader.getObject(((PdfIndirectReference) resourcesObject)
                        .getObjNum());
            }
            if (resourcesObject instanceof PdfDictionary) {
                resources = (PdfDictionary) resourcesObject;
            } else
                throw new ParseException("Unknwon object for Resources: "
                        + resourcesObject.getClass().getName(), 0);
        }

        PdfIndirectObject2 annotsObject = pageDict.getDirect("Annots");
        if (annotsObject != null) {
            if (annotsObject instanceof ValueArray) {
                ValueArray annotsArr = (ValueArray) annotsObject;
                for (int i = 0; i < annotsArr.size(); i++) {
                    // References are resolved and cast to dictionaries; null and unknown entries
                    // are logged and skipped rather than failing the page.
                    PdfIndirectObject2 object = annotsArr.getItem(i);
                    if (object instanceof PdfIndirectReference) {
                        PdfIndirectReference indirection = (PdfIndirectReference) object;
                        PdfObject dictionary = reader.getObject(indirection.getObjNum());
                        annotations.add((PdfDictionary) dictionary);
                    } else if (object instanceof PdfDictionary) {
                        annotations.add((PdfDictionary) object);
                    } else if (object == null) {
                        Logger.logError("null object in annotation array.");
                    } else
                        Logger.logError("unknown type of object in annotation array. type is "
                                + object.getClass().getName());
                }
            } else {
                throw new ParseException("Unknown object for Annots: "
                        + annotsObject.getClass().getName(), 0);
            }
        }
        loadMediaBox();
    }

    /**
     * Each array entry must be a reference to a stream. A space is placed before every part, so
     * parts 'q' and 'Q' give ' q Q' and the last token of one part cannot run into the first of
     * the next; a part without bytes adds only the space.
     */
    private final void mergeContents(ValueArray array) throws ParseException {
        byte[] contentBytes = new byte[0];
        int offset = 0;
        for (int i = 0; i < array.size(); i++) {
            PdfIndirectReference reference = (PdfIndirectReference) array.getItem(i);
            PdfDictionary partContent = (PdfDictionary) reader.getObject(reference.getObjNum());
            byte[] partBytes = partContent.getFilteredBytes();
            offset = contentBytes.length + 1;
            int partOffset = partBytes == null ? 0 : partBytes.length;
            byte[] newBytes = new byte[offset];
            System.arraycopy(contentBytes, 0, newBytes, 0, newBytes.length - 1);
            newBytes[newBytes.length - 1] = (byte) 0x20; // space
            contentBytes = new byte[offset + partOffset];
            System.arraycopy(newBytes, 0, contentBytes, 0, offset);
            if (partBytes != null)
                System.arraycopy(partBytes, 0, contentBytes, offset, partOffset);
        }
        // The merged bytes become an in-memory dictionary, so getContentBytes reads them the same
        // way as a single stream.
        contents = new PdfDictionary(reader, contentBytes, false);
    }

    /**
     * Returns null when the page has no Contents.
     */
    public byte[] getContentBytes() throws ParseException {
        if (contents == null)
            return null;
        return contents.getFilteredBytes();
    }

    /**
     * A missing Rotate gives 0; a read failure is logged and also gives 0.
     */
    public int getRotation() {
        PdfNumber2 theRotation = null;
        try {
            theRotation = (PdfNumber2) pageDict.getDirect("Rotate");
        } catch (ParseException pex) {
            Logger.logExceptionWithMessage(pex,
                    "Cannot access/read rotation of pdf page.");
        }
        return theRotation == null ? 0 : theRotation.intValue();
    }

    public int getWidth() {
        return getCropBox().width;
    }

    /**
     * Swaps width and height when the absolute rotation modulo 180 is 90: with Rotate 270 or -90,
     * a 600 by 800 crop box reports width 800. Unlike getWidth, returns 0 if no crop box could be
     * loaded.
     */
    public int getRotatedWidth() {
        int width = 0;
        Rectangle cbox = getCropBox();
        if (cbox != null) {
            width = Math.abs(getRotation()) % 180 == 90 ? cbox.height : cbox.width;
        }
        return width;
    }

    public int getHeight() {
        return getCropBox().height;
    }

    public int getRotatedHeight() {
        int height = 0;
        Rectangle cbox = getCropBox();
        if (cbox != null) {
            height = Math.abs(getRotation()) % 180 == 90 ? cbox.width : cbox.height;
        }
        return height;
    }

    public int getMediaBoxY() {
        return getMediaBox().y;
    }

    /**
     * Retries loading while the box is null; a failure is logged and null is returned.
     */
    public Rectangle getMediaBox() {
        if (mediaBox == null) {
            try {
                loadMediaBox();
            } catch (ParseException pex) {
                Logger.logException(pex);
            }
        }
        return mediaBox;
    }

    public int getCropBoxX() {
        return getCropBox().x;
    }

    public int getCropBoxY() {
        return getCropBox().y;
    }

    /**
     * Same lazy pattern as getMediaBox; loadCropBox falls back to the media box.
     */
    public Rectangle getCropBox() {
        if (cropBox == null) {
            try {
                loadCropBox();
            } catch (ParseException pex) {
                Logger.logException(pex);
            }
        }
        return cropBox;
    }

    /**
     * Returns true at the first annotation that is an Action dictionary rejected by the reader's
     * checkActionValid, has subtype FileAttachment, Sound or Movie, carries an A dictionary the
     * reader rejects, or has any AA entry; otherwise false.
     */
    public boolean hasActions() {
        boolean result = false;
        Iterator e = this.getAnnotations();
        while (e.hasNext() && !result) {
            PdfDictionary annot = (PdfDictionary) e.next();
            String subTypeName = "";
            if (annot.get("Type") != null
                    && ((PdfName) annot.get("Type")).getName().equals("Action")) {
                if (!reader.checkActionValid(annot)) {
                    result = true;
                    break;
                }
            }
            // Every annotation is expected to carry a Subtype name.
            subTypeName = ((PdfName) annot.get("Subtype")).getName();
            if (subTypeName.equals("FileAttachment") || subTypeName.equals("Sound")
                    || subTypeName.equals("Movie")) {
                result = true;
                break;
            }
            PdfIndirectObject2 actionObj = annot.get("A");
            if (actionObj != null && actionObj instanceof PdfDictionary) {
                if (!reader.checkActionValid((PdfDictionary) actionObj)) {
                    result = true;
                    break;
                }
            }
            actionObj = annot.get("AA");
            if (actionObj != null) {
                result = true;
                break;
            }
        }
        return result;
    }

    public java.util.Iterator<PdfDictionary> getAnnotations() {
        return annotations.iterator();
    }

    public boolean hasAnnotations() {
        return annotations.size() > 0;
    }

    /**
     * Follows at most one reference by object number; anything other than an array, including
     * null, raises ParseException naming the box.
     */
    private final Rectangle resolveRectangle(PdfIndirectObject2 theObject, String rectangleType)
            throws ParseException {
        PdfIndirectObject2 mediaObject = theObject;
        if (theObject instanceof PdfIndirectReference) {
            mediaObject = reader.getObject(((PdfIndirectReference) mediaObject).getObjNum());
        }
        if (mediaObject instanceof ValueArray) {
            return toRectangle((ValueArray) mediaObject);
        } else
            throw new ParseException("Cannot extract " + rectangleType + " from page dictionary", -1);
    }

    /**
     * Rounds the four numbers and orders the corners, so [612 792 0 0] becomes x 0, y 0, width
     * 612, height 792. Any other count of numbers raises ParseException.
     */
    public final static Rectangle toRectangle(ValueArray array) throws ParseException {
        float[] values = array.toFloatArray();
        if (values.length != 4) {
            throw new ParseException("PDF rectangle has " + values.length
                    + " coordinates instead of 4.", 0);
        }
        int x1 = Math.round(values[0]);
        int y1 = Math.round(values[1]);
        int x2 = Math.round(values[2]);
        int y2 = Math.round(values[3]);
        int x = Math.min(x1, x2);
        int y = Math.min(y1, y2);
        int width = Math.abs(x1 - x2);
        int height = Math.abs(y1 - y2);
        return new Rectangle(x, y, width, height);
    }

    private final void loadMediaBox() throws ParseException {
        PdfIndirectObject2 mediaBoxObject = getInheritedAttribute("MediaBox");
        mediaBox = resolveRectangle(mediaBoxObject, "MediaBox");
    }

    /**
     * Without an inherited CropBox, the crop box is the media box itself, the same Rectangle
     * instance.
     */
    private final void loadCropBox() throws ParseException {
        PdfIndirectObject2 cropBoxObject = getInheritedAttribute("CropBox");
        if (cropBoxObject == null) {
            cropBox = getMediaBox();
        } else {
            cropBox = resolveRectangle(cropBoxObject, "CropBox");
        }
    }

    // Looks the attribute up in the page dictionary and then up the chain of parent page tree nodes.
    private final PdfIndirectObject2 getInheritedAttribute(String name) throws ParseException {
        // The walk stops at the first ancestor holding the attribute, or at a node without Parent.
        PdfIndirectObject2 result = pageDict.get(name);
        if (result == null) {
            boolean hasParent = true;
            PdfDictionary pageTreeDict = pageDict;
            // Parent object numbers are recorded so a cycle ends the walk: if node 5's Parent
            // points back to 5, the second add fails and null is returned. A Parent given directly
            // rather than by reference is not recorded.
            Set<Integer> visitedParents = new HashSet<Integer>();
            while (result == null && hasParent) {
                PdfIndirectObject2 parentRef = pageTreeDict.get("Parent");
                if (parentRef instanceof PdfIndirectReference
                        && !visitedParents.add(((PdfIndirectReference) parentRef).getObjNum())) {
                    hasParent = false;
                    continue;
                }
                PdfIndirectObject2 parent = pageTreeDict.getDirect("Parent");
                if (parent == null) {
                    hasParent = false;
                } else {
                    PdfDictionary parentDictionary = (PdfDictionary) parent;
                    result = parentDictionary.get(name);
                    pageTreeDict = parentDictionary;
                }
            }
        }
        return result;
    }

    /**
     * Releases each font, empties the list and resets the flag so the next loadFonts builds them
     * again.
     */
    final void clearFonts() {
        for (Iterator<ColorSpace2> i = fonts.iterator(); i.hasNext();) {
            ColorSpace2 f = i.next();
            f.release();
            f = null;
        }
        fonts.clear();
        fontsLoaded = false;
    }

    /**
     * Builds fonts once, synchronized on the page: from the Font resource when present, otherwise
     * from the Font resources of each XObject. A Font entry that is not a dictionary raises
     * ParseException before the flag is set, so a later call tries again.
     */
    public synchronized void loadFonts() throws ParseException {
        if (!fontsLoaded) {
            PdfIndirectObject2 fObject = resources.getDirect("Font");
            if (fObject != null) {
                // This local dictionary shadows the field, so the list is reached as this.fonts
                // inside the loop.
                PdfDictionary fonts = null;
                if (fObject instanceof PdfDictionary) {
                    fonts = (PdfDictionary) fObject;
                } else {
                    throw new ParseException("Unknown object for page fonts: "
                            + fObject.getClass().getName(), 0);
                }
                for (Iterator<String> i = fonts.keyIterator(); i.hasNext();) {
                    String fontKey = i.next();
                    PdfIndirectObject2 dObject = fonts.getDirect(fontKey);

                    PdfDictionary fontDict = null;
                    if (dObject instanceof PdfDictionary) {
                        fontDict = (PdfDictionary) dObject;
                    } else if (dObject != null) {
                        Logger.logDefault("unknown class for font dictionary '" + fontKey
                                + "' found: " + dObject.getClass().getName());
                    }
                    if (fontDict != null) {
                        ColorSpace2 font = new ColorSpace2(this.reader, fontDict, fontKey);
                        this.fonts.add(font);
                    }
                }
            } else { // If no Font resources dictionary could be read, try the Resources->Xobjects
                // In this branch the local dictionary is out of scope, so fonts names the field
                // list again.
                PdfIndirectObject2 xObjectsObject = resources.getDirect("XObject");
                if (xObjectsObject != null && xObjectsObject instanceof PdfDictionary) {
                    PdfDictionary xObjectsDictionary = (PdfDictionary) xObjectsObject;
                    for (Iterator<String> i = xObjectsDictionary.keyIterator(); i.hasNext();) {
                        String xObjKey = i.next();
                        PdfIndirectObject2 xObject = xObjectsDictionary.getDirect(xObjKey);
                        if (xObject instanceof PdfDictionary) {
                            PdfDictionary xObjDictionary = (PdfDictionary) xObject;
                            PdfIndirectObject2 xObjResources = xObjDictionary.getDirect("Resources");
                            if (xObjResources instanceof PdfDictionary) {
                                PdfIndirectObject2 xObjFonts = ((PdfDictionary) xObjResources)
                                        .getDirect("Font");
                                if (xObjFonts instanceof PdfDictionary) {
                                    PdfDictionary xObjFontDictionary = (PdfDictionary) xObjFonts;
                                    for (Iterator<String> iter = xObjFontDictionary.keyIterator(); iter.hasNext();) {
                                        String fontKey = iter.next();
                                        // A font the reader already holds under this key is
                                        // reused; otherwise a new one is built from the XObject's
                                        // font dictionary.
                                        ColorSpace2 font = this.reader.getFont(fontKey);
                                        if (font != null) {
                                            fonts.add(font);
                                        } else {
                                            PdfIndirectObject2 fontObject = xObjFontDictionary
                                                    .getDirect(fontKey);
                                            if (fontObject instanceof PdfDictionary) {
                                                ColorSpace2 defaultFont = new ColorSpace2(
                                                        this.reader,
                                                        (PdfDictionary) fontObject, fontKey);
                                                fonts.add(defaultFont);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Set even when no fonts were found, so a page without fonts is not scanned again.
        fontsLoaded = true;
    }

    public Iterator<ColorSpace2> getFonts() {
        return fonts.iterator();
    }

    public PdfDictionary getContentStream() {
        return contents;
    }

    public PdfDictionary getResources() {
        return resources;
    }

    public PdfDictionary getPageDict() {
        return pageDict;
    }

    /**
     * Pages are not copied; always returns null.
     * 
     * @return - null
     */
    @Override
    public PdfIndirectObject2 copy() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Pages compare by identity only.
        return (this == obj);
    }

    /**
     * Releases fonts before dropping the references; afterwards the page must not be used, as the
     * fields its methods read are null.
     */
    final void dispose() {
        clearFonts();
        fonts = null;
        reader = null;
        pageDict = null;
        pieceInfo = null;
        contents = null;
        resources = null;
        annotations.clear();
        annotations = null;
    }

}
