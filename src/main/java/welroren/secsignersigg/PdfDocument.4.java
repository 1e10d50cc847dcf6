package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import welroren.pdf.PDFAnnotationDataItem;

/**
 * A PDF document, the signature dictionary of which can be
 * accessed and changed.
 */
class PdfDocument implements SignatureInfo {

    /** Default background color for the signature annotation. */
    public static final Color BACKGROUND_COLOR = new Color(0.9490196F, 0.96862745F, 1.0F);

    /** Default border color for the signature annotation. */
    public static final Color BORDER_COLOR = new Color(0.6F, 0.8F, 1.0F);

    /** Description of the document. */
    private String description;

    /** Current document data. */
    protected byte[] data;

    /** Whether the second file identifier is kept when the document is updated. */
    private boolean keepFileId;

    /** Whether updates are written with a cross-reference stream instead of an xref table. */
    private boolean incremental;

    /** Signature dictionaries added to the document. */
    private ArrayList<PdfDictionary> signatureDictionaries;

    private ArrayList<PdfRevision> revisions;

    /** Object cache for loading the current document. */
    private HashMap<Integer, XrefEntry> objectCache;

    /** Offset of the previous document version. */
    private int previousXref;

    /** Document trailer. */
    private PdfDictionary trailer;

    /** Next object number for new objects. */
    private int nextObjectNumber;

    /** Length of the signed document data before the signature contents. */
    private int signatureStart;

    /** Offset of the signed document data behind the signature contents. */
    private int signatureEnd;

    /** Length of the signed document data behind the signature contents. */
    private int spareIndex;

    /** Pdf annotation item */
    private PDFAnnotationDataItem annotationItem;

    /**
     * Build the incremental update from the given indirect objects,
     * followed by a cross-reference stream or a classic xref table and
     * trailer. The objects start at byte position `offset'.
     */
    private final byte[] buildXrefUpdate(HashMap<Integer, PdfIndirectObject> indirectObjects,
                                         PdfDictionary newtrailer,
                                         PdfIndirectReference root,
                                         int offset,
                                         int prevOffset,
                                         boolean isEncrypted)
            throws IOException, ParseException {

        // Construct the body
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Bodies are written in ascending object number order. Each offset is the running
        // position, starting at the given offset.
        ArrayList<Integer> k = new ArrayList<Integer>(indirectObjects.keySet());
        Collections.sort(k);
        HashMap<Integer, Integer> offsets = new HashMap<Integer, Integer>();
        // Objects are encrypted only when the document is both validated and encrypted.
        boolean encrypt = isValidated() && isEncrypted;

        for (Integer objectOff : k) {
            PdfIndirectObject io = indirectObjects.get(objectOff);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            io.writeTo(bo, encrypt);
            byte[] bc = bo.toByteArray();

            body.write(bc);
            offsets.put(new Integer(io.getObjNum()), new Integer(offset));
            offset += bc.length;
        }

        // Translate the cross reference index to numeric order
        ArrayList<Integer> keys = new ArrayList<Integer>(offsets.keySet());
        Collections.sort(keys);
        int maxObjNum = 0;
        PdfDictionary n = null;
        PdfIndirectObject streamObject = null;
        PdfIndirectObject xrefstmObj = null;

        // Write cross reference table
        if (incremental) {
            n = new PdfDictionary(this);
            n.put("Type", new PdfName("/XRef"));
            // W [1 4 1] makes each entry a type byte, a 4-byte offset and a 1-byte generation. A
            // generation above 255 cannot be stored, so it throws.
            ValueArray w = new ValueArray();
            w.addItem(new PdfNumber(1));
            w.addItem(new PdfNumber(4));
            w.addItem(new PdfNumber(1));
            n.put("W", w);

            ByteArrayOutputStream b = new ByteArrayOutputStream();

            ValueArray index = new ValueArray(); // index array

            for (Integer key : keys) {
                int of = offsets.get(key).intValue();
                PdfIndirectObject io = indirectObjects.get(key);
                index.addItem(new PdfNumber(io.getObjNum()));
                index.addItem(new PdfNumber(1));

                b.write(1);
                b.write(ByteArrays.intToBytes(of));
                int gen = io.getGeneration();

                if (gen > 255) {
                    throw new ParseException("generation number too big: " + gen, 0);
                }

                b.write(gen);

                if (io.getObjNum() > maxObjNum) {
                    maxObjNum = io.getObjNum();
                }
            }

            // The cross-reference stream takes the next number after the highest object in the
            // update. Its own entry uses the current offset, which by now is just past all object
            // bodies, where the stream is written.
            streamObject = new PdfIndirectObject(n, ++maxObjNum, 0);

            // Entry of the cross-reference stream object itself
            b.write(1);
            b.write(ByteArrays.resize(ByteArrays.intToBytes(offset), 4));
            b.write(0);

            n.setData(b.toByteArray(), true, false);

            index.addItem(new PdfNumber(streamObject.getObjNum()));
            index.addItem(new PdfNumber(1));

            n.put("Index", index);
            xrefstmObj = streamObject;
        } else {
            body.write("xref\n".getBytes("ISO-8859-1"));
            DecimalFormat df = new DecimalFormat("0000000000");
            DecimalFormat dg = new DecimalFormat("00000");
            StringBuilder xref = new StringBuilder();
            StringBuilder xtmp = new StringBuilder();
            // The table always starts with the head of the free list, object 0 with generation
            // 65535.
            xref.append("0 1 \r\n");
            xref.append("0000000000 65535 f\r\n");
            final int ksize = keys.size();
            // Sorted object numbers in a row share one subsection. For example, objects 5, 6, 7
            // and 10 give "5 3" with three entries, then "10 1". Every entry is exactly 20 bytes:
            // a 10-digit offset, a space, a 5-digit generation and " n\r\n".
            for (int i = 0; i < ksize; ) {

                // Assemble consecutive elements in an array
                Integer key = keys.get(i++);
                int of = offsets.get(key).intValue();
                PdfIndirectObject io = indirectObjects.get(key);
                int begin = io.getObjNum();
                int count = 1;
                xtmp.append(df.format(of));
                xtmp.append(" ");
                xtmp.append(dg.format(io.getGeneration()));
                xtmp.append(" n\r\n");
                boolean isLoopEnd = (i == ksize);

                while (!isLoopEnd && (keys.get(i)).intValue() == key.intValue() + 1) {
                    key = keys.get(i++);
                    of = offsets.get(key).intValue();
                    io = indirectObjects.get(key);

                    count++;
                    xtmp.append(df.format(of));
                    xtmp.append(" ");
                    xtmp.append(dg.format(io.getGeneration()));
                    xtmp.append(" n\r\n");
                    isLoopEnd = (i == ksize);
                }
                xref.append(begin + " " + count + "\r\n");
                xref.append(xtmp);
                xtmp.setLength(0);

                // Keys are sorted, so the last object of each run has the highest number so far.
                if (io.getObjNum() > maxObjNum) {
                    maxObjNum = io.getObjNum();
                }
            }

            body.write(xref.toString().getBytes("ISO-8859-1"));
            body.write("trailer\n".getBytes("ISO-8859-1"));
            n = new PdfDictionary(this);
        }

        // Assemble new trailer
        n.put("Root", root);
        if (newtrailer.get("Info") != null) {
            n.put("Info", newtrailer.get("Info"));
        }
        if (newtrailer.get("ID") != null) {
            n.put("ID", newtrailer.get("ID"));
        }
        if (isValidated() && newtrailer.get("Encrypt") != null) {
            n.put("Encrypt", newtrailer.get("Encrypt"));
        }

        // /Size is one more than the highest object number. In the stream case that number already
        // includes the xref stream object itself.
        n.put("Size", new PdfNumber(BigInteger.valueOf(maxObjNum + 1)));
        // /Prev links to the previous cross-reference only when there is one, that is, when
        // prevOffset is greater than zero.
        if (prevOffset > 0) {
            n.put("Prev", new PdfNumber(prevOffset));
        }

        if (incremental && xrefstmObj != null) {
            xrefstmObj.writeTo(body, false);
        } else {
            n.writeTo(body);
        }

        // Write xref offset and end of file
        body.write("\nstartxref\n".getBytes("ISO-8859-1"));
        // offset was advanced past every object body, so startxref points at the "xref" keyword or
        // at the cross-reference stream object.
        body.write(Integer.toString(offset).getBytes("ISO-8859-1"));
        body.write("\n%%EOF\n".getBytes("ISO-8859-1"));

        return body.toByteArray();
    }

    /**
     * A null item is replaced by a default item with display turned off, and a warning is logged.
     */
    public void setAnnotationItem(PDFAnnotationDataItem annotationItem) {
        if (null != annotationItem) {
            this.annotationItem = annotationItem;
        } else {
            Log.logWarning("Given PDF annotation data item is null. Using default annotation data item with: display=false");
            this.annotationItem = new PDFAnnotationDataItem();
            this.annotationItem.setPdfDisplayAnnotation(false);
        }
    }

    /**
     * Add a signature (or document time stamp) dictionary to the document and
     * return the byte ranges of the new document revision that are to be signed.
     */
    private final byte[] buildSignedDocument(int contentEstimated,
                                             String contact,
                                             Date time,
                                             PDFAnnotationDataItem annotationItem,
                                             AbstractCertificate[] certificates,
                                             OcspResponse2[] ocspResponses,
                                             boolean isDssSignature)
            throws ParseException, IOException {
        Log.logTrace("PDF Sig annot item: display=" + annotationItem.getPdfDisplayAnnotation());
        Log.logTrace("PDF Sig annot item: position=" + annotationItem.getPdfSigPosition());
        Log.logTrace("PDF Sig annot item: formfield=" + annotationItem.getPdfSigPositionInFormField());
        Log.logTrace("PDF Sig annot item: outline=" + annotationItem.getPdfSigPositionInOutlineName());
        Log.logTrace("PDF Sig annot item: width=" + annotationItem.getPdfSigWidth());
        Log.logTrace("PDF Sig annot item: height=" + annotationItem.getPdfSigHeight());
        Log.logTrace("PDF Sig annot item: padding=" + annotationItem.getPdfSigPadding());
        Log.logTrace("PDF Sig annot item: text size and position=" + annotationItem.getPdfSigTextSizeAndPosition());
        Log.logTrace("PDF Sig annot item: transparency=" + annotationItem.getPdfTransparentBackground());
        Log.logTrace("PDF Sig annot item: sig bg image=" + annotationItem.getPdfSigBackgroundImage());
        Log.logTrace("PDF Sig annot item: sig bg image text overlay=" + annotationItem.isPdfSigBackgroundImageTextOverlay());
        Log.logTrace("PDF Sig annot item: show signer icon=" + annotationItem.isPdfShowSignerIcon());
        Log.logTrace("PDF Sig annot item: signer icon=" + annotationItem.getPdfSignatureSignerIcon());
        Log.logTrace("PDF Sig annot item: show signed image=" + annotationItem.isPdfShowSignedImage());
        Log.logTrace("PDF Sig annot item: signed image=" + annotationItem.getPdfSignatureSignedImage());
        Log.logTrace("PDF Sig annot item: invert page rotation=" + annotationItem.getInvertPageRotation());
        Log.logTrace("PDF Sig annot item: location string=" + annotationItem.getPdfSigLocation());
        Log.logTrace("PDF Sig annot item: reason string=" + annotationItem.getPdfSigReason());
        Log.logTrace("PDF Sig annot item: show date=" + annotationItem.getPdfSigShowDate());
        HashMap<Integer, PdfIndirectObject> indirectObjects = new HashMap<Integer, PdfIndirectObject>();
        SignaturePage signaturePage = findSignaturePage(annotationItem, false);
        PdfDictionary root = (PdfDictionary) trailer.getDirect("Root").copy();
        PdfPage page = signaturePage.getPage();
        PdfDictionary pageDict = page.getPageObject().copy();
        Rectangle pageBox = page.getRectangle();
        boolean addNewPage = false;
        int pdfSigPosition = annotationItem.getPdfSigPosition();
        // positions 13 to 18 place the signature on an additional page
        if (annotationItem.getPdfDisplayAnnotation() && annotationItem.getPdfSigPositionInFormField() == null
                && pdfSigPosition >= 13 && pdfSigPosition <= 18) {
            addNewPage = true;
        }
        if (addNewPage) {
            PdfObject parentRef = pageDict.get("Parent");
            PdfPage newPage = BlankPdf.create(pageBox).getPage(0);
            PdfDictionary newPageDict = newPage.getPageObject().copy();
            // The new page, its resources and its contents each take a fresh object number from
            // nextObjectNumber.
            newPageDict.setObjectRef(nextObjectNumber++, 0);
            PdfDictionary newResources = newPage.getResources();
            newResources.setObjectRef(nextObjectNumber++, 0);
            PdfDictionary newContents = newPage.getContents();
            newContents.setObjectRef(nextObjectNumber++, 0);
            newPageDict.put("Parent", parentRef);
            newPageDict.put("Contents", new PdfIndirectReference(newContents.getObjNum()));
            newPageDict.put("Resources", new PdfIndirectReference(newResources.getObjNum()));
            PdfIndirectObject resourcesObj = new PdfIndirectObject(newResources);
            indirectObjects.put(new Integer(resourcesObj.getObjNum()), resourcesObj);
            PdfIndirectObject contentsObj = new PdfIndirectObject(newContents);
            indirectObjects.put(new Integer(contentsObj.getObjNum()), contentsObj);
            PdfIndirectObject newPageObj = new PdfIndirectObject(newPageDict);
            indirectObjects.put(new Integer(newPageObj.getObjNum()), newPageObj);
            PdfDictionary parent = (PdfDictionary) pageDict.getDirect("Parent").copy();
            PdfIndirectObject parentObj = new PdfIndirectObject(parent);
            indirectObjects.put(new Integer(parentObj.getObjNum()), parentObj);
            if (parent.get("Kids") instanceof PdfIndirectReference) {
                ValueArray kids = (ValueArray) parent.get("Kids").copy();
                kids.addItem(new PdfIndirectReference(newPageDict.getObjNum()));
                PdfIndirectObject kidsObj = new PdfIndirectObject(kids);
                indirectObjects.put(new Integer(kidsObj.getObjNum()), kidsObj);
                parent.put("Count", new PdfNumber(kids.size()));
            } else {
                ValueArray kids = (ValueArray) parent.get("Kids");
                kids.addItem(new PdfIndirectReference(newPageDict.getObjNum()));
                parent.put("Kids", kids);
                parent.put("Count", new PdfNumber(kids.size()));
            }
            PdfDictionary pagesRoot;
            // This climbs parent links until it reaches a node without /Parent, which is the root
            // of the page tree.
            for (pagesRoot = (PdfDictionary) pageDict.getDirect("Parent");
                 pagesRoot.get("Parent") != null && "Pages".equals(pagesRoot.get("Type").toString());
                 pagesRoot = (PdfDictionary) pagesRoot.getDirect("Parent")) {
                // walk up the page tree
            }
            // When the direct parent is not the root, the root's /Count is raised by one as well.
            if (parent.getObjNum() != pagesRoot.getObjNum()) {
                PdfNumber count = (PdfNumber) pagesRoot.get("Count");
                pagesRoot.put("Count", new PdfNumber(count.intValue() + 1));
                PdfIndirectObject pagesRootObj = new PdfIndirectObject(pagesRoot);
                indirectObjects.put(new Integer(pagesRootObj.getObjNum()), pagesRootObj);
            }
            // From here on, the annotation goes onto the new page instead of the found page.
            pageDict = newPageDict;
        }
        PdfDictionary sigDict = new PdfDictionary(this);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssZ");
        String dateString = "D:" + format.format(time);
        // The zone offset from pattern Z loses its last two digits, and '00' is added in PDF form.
        // A zone of +0100 ends as +01'00'.
        String pdfDate = dateString.substring(0, dateString.length() - 2) + "'00'";
        if (!isDssSignature) {
            sigDict.put("M", new PdfLiteralString(pdfDate));
        }
        PdfIndirectObject sigObj = new PdfIndirectObject(sigDict, nextObjectNumber++, 0);
        PdfDictionary formField = findFormField(annotationItem.getPdfSigPositionInFormField());
        if (formField != null) {
            // The named field is used only if its type is /Sig. Otherwise it is ignored and a new
            // signature field is created.
            if (formField.get("FT") != null && formField.get("FT").equals("Sig")) {
                formField = formField.copy();
                // The existing field's /V points at the new signature dictionary.
                formField.put("V", new PdfIndirectReference(sigObj.getObjNum()));
                if (formField.has("Ff")) {
                    PdfNumber flags = (PdfNumber) formField.get("Ff");
                    formField.put("Ff", new PdfNumber(flags.intValue() + 1));
                } else {
                    formField.put("Ff", new PdfNumber(1));
                }
                Log.logTrace("Found PDF form field '" + annotationItem.getPdfSigPositionInFormField()
                        + "' with type /Sig. Will use this field as signature annotation");
            } else {
                formField = null;
            }
        }
        PdfObject annotsObj = pageDict.get("Annots");
        // An indirect /Annots is resolved. For a new page, the object only exists among the
        // objects built so far, not in the loaded document.
        if (annotsObj != null && annotsObj instanceof PdfIndirectReference) {
            if (addNewPage) {
                annotsObj = indirectObjects.get(new Integer(((PdfIndirectReference) annotsObj).getObjNum())).getBody();
            } else {
                annotsObj = getObject(((PdfIndirectReference) annotsObj).getObjNum());
            }
        }
        ValueArray annots;
        if (annotsObj != null && annotsObj instanceof ValueArray) {
            annots = ((ValueArray) annotsObj).copy();
        } else {
            annots = new ValueArray();
            // A new /Annots array gets its own object number, so it is written as a separate
            // object.
            annots.setObjectRef(nextObjectNumber++, 0);
        }
        PdfDictionary resources = null;
        PdfDictionary acroForm = (PdfDictionary) root.getDirect("AcroForm");
        ValueArray fields = null;
        if (formField != null) {
            if (acroForm != null) {
                PdfDictionary acroFormCopy = acroForm.copy();
                PdfIndirectObject acroFormObj = new PdfIndirectObject(acroFormCopy);
                indirectObjects.put(new Integer(acroFormObj.getObjNum()), acroFormObj);
            }
            PdfObject info = trailer.getDirect("Info");
            if (info != null && info instanceof PdfDictionary) {
                PdfDictionary infoDict = ((PdfDictionary) info).copy();
                infoDict.put("ModDate", new PdfLiteralString(pdfDate));
                PdfObject producer = infoDict.get("Producer");
                if (producer instanceof PdfLiteralString) {
                    PdfLiteralString producerString = (PdfLiteralString) producer;
                    infoDict.put("Producer", new PdfLiteralString(producerString.stringValue()
                            + "; modified using Examplecorp DocuTool"));
                } else if (producer instanceof PdfHexString) {
                    PdfHexString producerString = (PdfHexString) producer;
                    infoDict.put("Producer", new PdfHexString((producerString.stringValue()
                            + "; modified using Examplecorp DocuTool").getBytes("UTF-8")));
                } else {
                    infoDict.put("ModifiedBy", new PdfLiteralString("Examplecorp DocuTool"));
                }
                PdfIndirectObject infoObj = new PdfIndirectObject(infoDict);
                indirectObjects.put(new Integer(infoObj.getObjNum()), infoObj);
            }
            PdfObject pages = root.getDirect("Pages");
            if (pages != null) {
                PdfIndirectObject pagesObj = new PdfIndirectObject((PdfContainer) pages.copy());
                indirectObjects.put(new Integer(pagesObj.getObjNum()), pagesObj);
            }
            PdfObject metadata = root.getDirect("Metadata");
            if (metadata != null) {
                PdfIndirectObject metadataObj = new PdfIndirectObject((PdfContainer) metadata.copy());
                indirectObjects.put(new Integer(metadataObj.getObjNum()), metadataObj);
            }
        } else {
            if (acroForm != null) {
                if (root.get("AcroForm") instanceof PdfIndirectReference) {
                    acroForm = acroForm.copy();
                    PdfIndirectObject acroFormObj = new PdfIndirectObject(acroForm);
                    indirectObjects.put(new Integer(acroFormObj.getObjNum()), acroFormObj);
                }
                PdfObject fieldsObj = acroForm.get("Fields");
                if (fieldsObj instanceof PdfIndirectReference) {
                    ValueArray fieldsArray = (ValueArray) getObject(((PdfIndirectReference) fieldsObj).getObjNum()).copy();
                    fields = fieldsArray;
                    PdfIndirectObject fieldsIndirect = new PdfIndirectObject(fieldsArray);
                    indirectObjects.put(new Integer(fieldsIndirect.getObjNum()), fieldsIndirect);
                } else {
                    acroForm = acroForm.copy();
                    ValueArray fieldsArray = (ValueArray) fieldsObj;
                    if (fieldsArray == null) {
                        fieldsArray = new ValueArray();
                    }
                    fields = fieldsArray;
                    acroForm.put("Fields", fieldsArray);
                    PdfIndirectObject acroFormObj = new PdfIndirectObject(acroForm);
                    indirectObjects.put(new Integer(acroFormObj.getObjNum()), acroFormObj);
                }
                // SigFlags 3 sets both SignaturesExist and AppendOnly.
                acroForm.put("SigFlags", new PdfNumber(3));
            } else {
                PdfDictionary newAcroForm = new PdfDictionary(this);
                newAcroForm.setObjectRef(nextObjectNumber++, 0);
                newAcroForm.put("SigFlags", new PdfNumber(3));
                root.put("AcroForm", newAcroForm);
                fields = new ValueArray();
                newAcroForm.put("Fields", fields);
            }
            pageDict.put("Annots", annots);
            PdfObject resourcesObj = pageDict.get("Resources");
            // A page without /Resources inherits them from its /Pages parent node.
            if (resourcesObj == null) {
                // inherited resources of the parent page tree node
                PdfObject parentObj = pageDict.getDirect("Parent");
                if (parentObj != null && parentObj instanceof PdfDictionary) {
                    PdfDictionary parent = (PdfDictionary) parentObj;
                    PdfObject type = parent.get("Type");
                    if (type != null && type instanceof PdfName && ((PdfName) type).getName().equals("Pages")) {
                        resourcesObj = parent.get("Resources");
                    }
                }
            }
            boolean directResources = true;
            if (resourcesObj != null && resourcesObj instanceof PdfIndirectReference) {
                if (addNewPage) {
                    resourcesObj = indirectObjects.get(new Integer(((PdfIndirectReference) resourcesObj).getObjNum())).getBody();
                } else {
                    resourcesObj = getObject(((PdfIndirectReference) resourcesObj).getObjNum());
                }
                directResources = false;
            }
            if (resourcesObj != null && resourcesObj instanceof PdfDictionary) {
                resources = ((PdfDictionary) resourcesObj).copy();
                // An indirect resources dictionary is written again under a new object number, and
                // the page refers to that copy. On a new page the dictionary already has its
                // number.
                if (!directResources) {
                    if (!addNewPage) {
                        resources.setObjectRef(nextObjectNumber++, 0);
                    }
                    PdfIndirectObject resourcesIndirect = new PdfIndirectObject(resources);
                    indirectObjects.put(new Integer(resourcesIndirect.getObjNum()), resourcesIndirect);
                }
            } else {
                resources = new PdfDictionary(this);
                resources.setObjectRef(nextObjectNumber++, 0);
                PdfIndirectObject resourcesIndirect = new PdfIndirectObject(resources);
                indirectObjects.put(new Integer(resourcesIndirect.getObjNum()), resourcesIndirect);
            }
            if (directResources) {
                pageDict.put("Resources", resources);
            } else {
                pageDict.put("Resources", new PdfIndirectReference(resources.getObjNum(), resources.getGeneration()));
            }
        }
        String pdfSigReason = annotationItem.getPdfSigReason();
        String pdfSigLocation = annotationItem.getPdfSigLocation();
        ValueArray newFields = new ValueArray();
        addSignatureAnnotation(pageDict, indirectObjects, resources, annots, newFields, sigObj.getObjNum(), formField,
                annotationItem, signaturePage, contact, pdfSigReason, pdfSigLocation, time);
        if (!isDssSignature) {
            if (null != contact && contact.length() > 0) {
                PdfLiteralString contactString = new PdfLiteralString(contact.getBytes("ISO-8859-1"));
                sigDict.put("ContactInfo", contactString);
                sigDict.put("Name", contactString);
            }
            if (pdfSigReason != null && pdfSigReason.length() > 0) {
                sigDict.put("Reason", new PdfLiteralString(pdfSigReason.getBytes("ISO-8859-1")));
            }
            if (pdfSigLocation != null && pdfSigLocation.length() > 0) {
                sigDict.put("Location", new PdfLiteralString(pdfSigLocation.getBytes("ISO-8859-1")));
            }
        }
        // New signature fields are appended to /Fields only if they are not already listed.
        if (fields != null) {
            for (int i = 0; i < newFields.size(); i++) {
                PdfContainer field = (PdfContainer) newFields.get(i);
                if (!fields.contains((PdfObject) field)) {
                    fields.addItem(field);
                }
            }
        }
        if (isDssSignature) {
            addDssDictionary(certificates, ocspResponses, root, indirectObjects);
        }
        // placeholder for the signature contents, located again after writing
        byte[] placeholder = new byte[contentEstimated];
        new Random().nextBytes(placeholder);
        sigDict.put("Contents", new PdfHexString(placeholder));
        ValueArray byteRange = new ValueArray();
        // The dummy values only reserve room for the real range written after the update is built.
        // rangeMax is larger than any offset the new file can reach, so it has at least as many
        // digits as each real value.
        int rangeMax = this.data.length + contentEstimated + 1000000;
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(0L)));
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(rangeMax)));
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(rangeMax)));
        byteRange.addItem(new PdfNumber(BigInteger.valueOf(rangeMax)));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byteRange.writeTo(stream);
        byte[] byteRangeBytes = stream.toByteArray();
        sigDict.put("ByteRange", byteRange);
        // A document time stamp uses the RFC 3161 subfilter. A normal signature uses detached
        // CAdES.
        sigDict.put("SubFilter", new PdfName("/" + (isDssSignature ? "ETSI.RFC3161" : "ETSI.CAdES.detached")));
        sigDict.put("Filter", new PdfName("/Adobe.PPKLite"));
        PdfDictionary propBuild = new PdfDictionary(this);
        sigDict.put("Prop_Build", propBuild);
        PdfDictionary app = new PdfDictionary(this);
        propBuild.put("App", app);
        app.put("Name", new PdfName("/Examplecorp"));
        app.put("REx", new PdfLiteralString(BuildInfo.getVersion().getBytes("ISO-8859-1")));
        if (formField != null) {
            sigDict.put("FT", new PdfName("/Sig"));
        } else {
            sigDict.put("Type", new PdfName(isDssSignature ? "/DocTimeStamp" : "/Sig"));
        }
        indirectObjects.put(new Integer(sigObj.getObjNum()), sigObj);
        PdfIndirectObject rootObj = new PdfIndirectObject(root);
        indirectObjects.put(new Integer(rootObj.getObjNum()), rootObj);
        PdfIndirectObject pageObj = new PdfIndirectObject(pageDict);
        indirectObjects.put(new Integer(pageObj.getObjNum()), pageObj);
        byte[] original = this.data;
        if (signatureDictionaries == null) {
            signatureDictionaries = new ArrayList<>();
        }
        signatureDictionaries.add(sigDict);
        PdfDictionary newTrailer = trailer.copy();
        // Unless keepFileId is set, only the second file identifier is replaced. The first
        // identifier stays unchanged across updates.
        if (newTrailer.has("ID") && !keepFileId) {
            PdfObject id = newTrailer.get("ID");
            if (id instanceof ValueArray && ((ValueArray) id).size() == 2) {
                PdfObject secondId = ((ValueArray) id).get(1);
                if (secondId instanceof PdfHexString) {
                    ((PdfHexString) secondId).setBytes(IdGenerator.generate());
                }
            }
        }
        // The update must start on a new line. A carriage return is added when the file does not
        // end in LF or CR. This has to happen before buildXrefUpdate, because all new offsets are
        // counted from original.length.
        if (original[original.length - 1] != 10 && original[original.length - 1] != 13) {
            byte[] extended = new byte[original.length + 1];
            System.arraycopy(original, 0, extended, 0, original.length);
            extended[extended.length - 1] = 13;
            original = extended;
        }
        int prevOffset = this.previousXref;
        byte[] update = buildXrefUpdate(indirectObjects, newTrailer, new PdfIndirectReference(root.getObjNum()),
                original.length, prevOffset, isValidated());
        // If the placeholder text cannot be found, the byte ranges cannot be computed, so signing
        // fails with a ParseException.
        int contentsIndex = ByteArrays.indexOf(HexUtil.toHex(placeholder).getBytes("UTF-8"), update);
        if (0 > contentsIndex) {
            throw new ParseException("Signature field disappeared from PDF.", 0);
        }
        // contentsIndex points at the first hex digit of the placeholder inside the update, so one
        // is subtracted to include the opening '<'. The first signed range ends just before that
        // bracket.
        this.signatureStart = contentsIndex - 1 + original.length;
        // Each placeholder byte is written as two hex digits, and one more byte skips the closing
        // '>'. For example, original length 1000, contentsIndex 500 and contentEstimated 8192 give
        // a start of 1499 and an end of 500 + 16384 + 1 + 1000 = 17885.
        signatureEnd = contentsIndex + 2 * contentEstimated + 1 + original.length;
        // This is the length of the second signed range, from just after '>' to the end of the
        // update. The byte range written below is then [0 start end spare].
        spareIndex = update.length - contentsIndex - 2 * contentEstimated - 1;
        int byteRangeIndex = ByteArrays.indexOf(ByteArrays.concat("/ByteRange".getBytes("UTF-8"), byteRangeBytes), update);
        if (0 > byteRangeIndex) {
            throw new ParseException("ByteRange field disappeared from PDF.", 0);
        }
        int byteRangeEnd = ByteArrays.indexOfFrom("]".getBytes("UTF-8"), update, byteRangeIndex);
        if (0 > byteRangeEnd) {
            throw new ParseException("ByteRange end disappeared from PDF.", 0);
        }
        // overwrite the dummy byte range values behind "/ByteRange [", padded with spaces
        String range = "0 " + this.signatureStart + " " + signatureEnd + " " + spareIndex;
        // The new range text must take exactly the bytes the dummy values used, so that no offset
        // in the update moves. The 12 skipped bytes are "/ByteRange" and the opening of the array.
        // If the real range text were longer than the dummy, this length would be negative and the
        // array allocation would throw.
        char[] padding = new char[byteRangeEnd - byteRangeIndex - 12 - range.length()];
        for (int i = 0; i < padding.length; i++) {
            padding[i] = ' ';
        }
        byte[] bytes = (range + new String(padding)).getBytes("UTF-8");
        System.arraycopy(bytes, 0, update, byteRangeIndex + 12, bytes.length);
        byte[] signed = new byte[original.length + update.length];
        System.arraycopy(original, 0, signed, 0, original.length);
        System.arraycopy(update, 0, signed, original.length, update.length);
        this.data = signed;
        // The returned bytes are the two signed ranges joined together, leaving out the hex
        // contents. this.data now holds the full new file, in which the contents are later filled
        // in at signatureStart.
        byte[] signedRange = new byte[this.signatureStart + spareIndex];
        System.arraycopy(signed, 0, signedRange, 0, this.signatureStart);
        System.arraycopy(signed, signatureEnd, signedRange, this.signatureStart, spareIndex);
        return signedRange;
    }

    /**
     * Builds the signed revision using the stored annotation item and returns the bytes to be
     * signed.
     */
    public byte[] signDocument(int contentEstimated,
                               String contact,
                               Date time)
            throws ParseException, IOException {
        return buildSignedDocument(contentEstimated, contact, time, annotationItem, null, null, false);
    }

    /**
     * A DSS time stamp has no visible annotation and no contact. It uses the current time, and its
     * signature dictionary leaves out /M, /Reason and /Location.
     */
    public byte[] signWithDss(int contentEstimated,
                              AbstractCertificate[] certificates,
                              OcspResponse2[] ocspResponses) throws ParseException, IOException {
        String contact = null;
        Date time = new Date();
        boolean isDssSignature = true;
        PDFAnnotationDataItem annotationItem = new PDFAnnotationDataItem();
        annotationItem.setPdfDisplayAnnotation(false);

        return buildSignedDocument(contentEstimated,
                contact,
                time,
                annotationItem,
                certificates,
                ocspResponses,
                isDssSignature);
    }
}
