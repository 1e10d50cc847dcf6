package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import welroren.pdf.PDFAnnotationDataItem;

class PdfSignatureParser implements SignatureInfo {

	private final boolean enabled = true;
    private boolean encrypted;
    private ArrayList<PdfDictionary> dictionaries;
    private ArrayList<PdfSignature> annotations;
    private Certificate2[] dssCertificates;

	private OcspResponse2[] entries;
    private HashMap<Integer, XrefEntry> objectCache;

    private HashMap<Integer, PdfIndirectObject> objectCache2;
    private Vector<Integer> objectNumbers;
    private PdfDictionary trailer;
    private PdfDictionary catalog;
    private Vector<PdfDictionary> annotations2;
    private PdfDictionary lastObject;
    private PdfDictionary acroForm;
    private PdfDictionary info;
    private HashMap<String, ColorSpace2> fontsByName;
    private ArrayList<PdfIndirectObject2> pageObjects;
    private PDFAnnotationDataItem annotationItem;
	
    /**
     * Float RGB components. For example, 0.9490196, 0.96862745 and 1 correspond to 242, 247 and
     * 255 on a 0-255 scale.
     */
    public static final Color BACKGROUND_COLOR = new Color(0.9490196f, 0.96862745f, 1f);
    /**
     * This corresponds to 153, 204 and 255 on a 0-255 scale.
     */
    public static final Color BORDER_COLOR = new Color(0.6f, 0.8f, 1f);
    
    private boolean checkSignatures = true;
    private String description;
    protected byte[] data;
    private String encodingName;
    private HashMap<PDFAnnotationDataItem, Dimension[]> dimensions;

	// Classifies the start of a token: 1 for "<<", 2 for '[', 4 for the byte 4, 3 for quotes and letters, else 0.
	private final int tokenType(final int ch, final int ch2)
    {
        if((ch == '<') && (ch2 == '<'))
            return 1;
        if(ch == '[')
            return 2;
        if(ch == 4)
            return 4;
        if((ch == '"') || (ch == '\''))
            return 3;
        if(((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z')))
            return 3;
        return 0;
    }

    // Checks that the XMP metadata declares the required pdf, xap and dc properties.
    private final boolean checkXmpMetadata(final byte data[], final Vector<ValidationMessage> messages)
    {
        final String pdfAttr[] = {
            "pdf:CreationDate", "pdf:ModDate", "pdf:Producer", "pdf:Author", "pdf:Creator", "pdf:Title"
        };
        final String xapAttr[] = {
            "xap:CreateDate", "xap:ModifyDate", "xap:Author", "xap:MetadataDate"
        };
        final String dcAttr[] = {
            "dc:creator", "dc:title"
        };
        // With null data, base stays null and the method returns true without adding messages.
        XmlElement base = null;
        if(data != null)
            try
            {
                base = XmpParser.parseXmp(new String(data, "UTF-8"));
            }
            catch(ParseException e)
            {
                Log.logException(e);
                // A parse failure ends the check at once with a single 415 message and no
                // per-property messages.
                messages.add(new ValidationMessage(415, "error parsing XMP data", e.getMessage()));
                return false;
            }
            catch(UnsupportedEncodingException e)
            {
                // Every Java runtime must support UTF-8, so this path only signals a broken JVM.
                throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
            }
        boolean isValid = true;
        if(base != null)
        {
            for(Iterator it = base.childIterator(); it.hasNext();)
            {
                final XmlNode next = (XmlNode)it.next();
                if(next instanceof XmlElement)
                {
                    final XmlElement element = (XmlElement)next;
                    String attrList[] = null;
                    // The first matching declaration wins in the order xap, pdf, dc. An element
                    // declaring several of them is checked against one list only.
                    if(element.getOwnAttribute("xmlns:xap") != null)
                        attrList = xapAttr;
                    else
                    if(element.getOwnAttribute("xmlns:pdf") != null)
                        attrList = pdfAttr;
                    else
                    if(element.getOwnAttribute("xmlns:dc") != null)
                        attrList = dcAttr;
                    if(attrList != null)
                    {
                        // Properties may be written either as child elements, stored as
                        // "namespace:name", or as attributes. Both forms go into the same list
                        // before lookup.
                        Vector tmp = new Vector();
                        if(element.getChildCount() > 0)
                            for(Iterator iter2 = element.childIterator(); iter2.hasNext();)
                            {
                                final XmlNode obj = (XmlNode)iter2.next();
                                if(obj instanceof XmlElement)
                                {
                                    final XmlElement el2 = (XmlElement)obj;
                                    tmp.add(el2.getNamespace() + ":" + el2.getName());
                                }
                            }

                        for(Iterator attrIter = element.getAttributeNames(); attrIter.hasNext(); tmp.add(attrIter.next()));
                        // Each missing property adds its own 414 message. There is no early exit,
                        // so all gaps are reported.
                        for(int i = 0; i < attrList.length; i++)
                            if(!tmp.contains(attrList[i]))
                            {
                                messages.add(new ValidationMessage(414, "attribute " + attrList[i] + " is missing", attrList[i]));
                                isValid = false;
                            }

                    }
                }
            }

        }
        return isValid;
    }

    /**
     * Checks one font against embedding, encoding and mapping rules. With doAbort it returns false
     * at the first error; otherwise all problems are collected. Messages built with a trailing
     * false are recorded but never clear isValid, so they do not change the result.
     */
    private final boolean checkFont(final ColorSpace2 fnt, final int page, final Vector<ValidationMessage> messages, final boolean doAbort, final boolean breakOnError, final boolean skipToUnicode)
    {
        boolean isValid = true;
        final PdfDictionary fontDict = fnt.getFontDict();
        final PdfDictionary fontDesc = fnt.getDescriptor();
        // breakOnError suppresses only this FontDescriptor check. Standard fonts and Type 3 fonts
        // are exempt from it.
        if(!breakOnError && !fnt.isStandardFont() && (fnt.getFontType() != 3) && (fontDesc == null))
        {
            messages.add(new ValidationMessage(425, "font " + fnt.getBaseFont() + " at page " + (page + 1) + " does not have an entry FontDescriptor"));
            isValid = false;
            if(doAbort)
                return false;
        }
        // A symbolic TrueType font must not name an encoding. The location text includes the page
        // only when page is not negative, and the page is shown 1-based.
        if(fnt.getFontType() == 2)
        {
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(fnt.isSymbolic() && (encDict != null) && (encDict.get("Name") != null))
            {
                if(page > -1)
                    messages.add(new ValidationMessage(331, "true type font " + fnt.getBaseFont() + " at page " + (page + 1) + " is symbolic one but defines an encoding", fnt + " at page " + (page + 1)));
                else
                    messages.add(new ValidationMessage(331, "true type font " + fnt.getBaseFont() + " is symbolic one but defines an encoding", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
        }
        if((fnt.getFontType() == 5) || (fnt.getFontType() == 0))
        {
            PdfIndirectObject2 map2 = fontDict.get("CIDToGIDMap");
            PdfIndirectObject2 map = fontDesc.get("CIDToGIDMap");
            if((map2 == null) && (map == null))
            {
                PdfIndirectObject2 descFont = fontDict.get("DescendantFonts");
                if(descFont != null)
                {
                    boolean hasMap = false;
                    // Indirect references are resolved before the type test. If resolving throws
                    // ParseException, the reference is kept, it matches neither branch, and hasMap
                    // stays false.
                    if((descFont instanceof PdfIndirectReference))
                        try
                        {
                            descFont = findObject(((PdfIndirectReference)descFont).getObjNum(), false);
                        }
                        catch(ParseException e) { }
                    if((descFont instanceof ValueArray))
                    {
                        final ValueArray descendants = (ValueArray)descFont;
                        for(int i = 0; i < descendants.size(); i++)
                        {
                            PdfIndirectObject2 obj = descendants.getItem(i);
                            if(obj instanceof PdfIndirectReference)
                                try
                                {
                                    obj = findObject(((PdfIndirectReference)obj).getObjNum(), false);
                                }
                                catch(ParseException e) { }
                            // One descendant carrying a CIDToGIDMap is enough for the whole font
                            // to pass.
                            if((obj != null) && ((obj instanceof PdfDictionary)) && (((PdfDictionary)obj).get("CIDToGIDMap") != null))
                            {
                                hasMap = true;
                                break;
                            }
                        }

                    } else
                    if((descFont instanceof PdfDictionary))
                        hasMap = ((PdfDictionary)descFont).get("CIDToGIDMap") != null;
                    if(!hasMap)
                    {
                        messages.add(new ValidationMessage(408, "cid type 2 font " + fnt.getBaseFont() + " has no CIDToGIDMap", fnt.toString()));
                        isValid = false;
                        if(doAbort)
                            return false;
                    }
                } else
                {
                    messages.add(new ValidationMessage(408, "cid type 2 font " + fnt.getBaseFont() + " has no CIDToGIDMap", fnt.toString()));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            } else
            if((map2 instanceof PdfName) && !((PdfName)map2).getName().equals("Identity"))
            {
                messages.add(new ValidationMessage(111, "cid type 2 font " + fnt.getBaseFont() + " values for CIDToGIDMap is not 'Identity'", fnt.toString()));
                isValid = false;
                if(doAbort)
                    return false;
            }
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(encDict != null)
            {
                final PdfName encName = (PdfName)encDict.get("Name");
                // Encodings whose name starts with "Identity-" need no embedded CMap. Any other
                // named encoding requires one.
                if((encName != null) && !encName.hasNamePrefix("Identity-") && !fnt.hasEmbeddedCMap())
                {
                    messages.add(new ValidationMessage(409, "cid type 2 font " + fnt.getBaseFont() + " has no embedded CMap", String.valueOf(fnt.getBaseFont())));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            }
        }
        // Type 3 fonts and callers passing skipToUnicode skip the ToUnicode check. A font with no
        // encoding dictionary produces no message here.
        if(!skipToUnicode && !fnt.hasToUnicode() && (fnt.getFontType() != 3))
        {
            final PdfDictionary encDict = fnt.getEncodingDict();
            if(encDict != null)
            {
                final PdfName encName = (PdfName)encDict.get("Name");
                // Identity-prefixed encodings and the three predefined Mac and Win encodings are
                // accepted without a ToUnicode map.
                if((encName == null) || (!encName.hasNamePrefix("Identity-") && !encName.equals("MacRomanEncoding") && !encName.equals("MacExpertEncoding") && !encName.equals("WinAnsiEncoding")))
                    if(page > -1)
                        messages.add(new ValidationMessage(410, "font " + fnt.getBaseFont() + " has no ToUnicode map", fnt.toString(), false));
                    else
                        messages.add(new ValidationMessage(410, "font " + fnt.getBaseFont() + " has no ToUnicode map", fnt + " at page " + (page + 1), false));
            }
        }
        if(fnt.getFontType() == 1)
        {
            final PdfIndirectObject2 charSet = fontDesc.get("CharSet");
            if(charSet == null)
                if(page > -1)
                    messages.add(new ValidationMessage(412, "font " + fnt.getBaseFont() + " hasn't defined a CharSet", fnt.toString(), false));
                else
                    messages.add(new ValidationMessage(412, "font " + fnt.getBaseFont() + " hasn't defined a CharSet", fnt + " at page " + (page + 1), false));
        }
        if(fnt.isCidKeyed())
        {
            final PdfIndirectObject2 cidSet = fontDesc.get("CIDSet");
            if(cidSet == null)
            {
                PdfName encName = fnt.getEncodingDict() != null ? (PdfName)fnt.getEncodingDict().get("Name") : null;
                if((encName == null) || (!encName.equals("Identity-H") && !encName.equals("Identity-V")))
                    if(page < -1)
                        messages.add(new ValidationMessage(413, "font " + fnt.getBaseFont() + " hasn't defined a CIDSet", fnt.toString(), false));
                    else
                        messages.add(new ValidationMessage(413, "font " + fnt.getBaseFont() + " hasn't defined a CIDSet", fnt + " at page " + (page + 1), false));
            }
        }
        // Standard fonts need nothing embedded. Type 3 fonts need CharProcs instead of a FontFile.
        // A missing FontFile is reported with code 418 when the page is known and 417 otherwise.
        if(!fnt.isStandardFont())
            if(fnt.getFontType() == 3)
            {
                if(!fnt.hasCharProcs())
                {
                    messages.add(new ValidationMessage(426, "font " + fnt.getBaseFont() + " has no embedded CharProcs definition", fnt.toString()));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            } else
            if(!fnt.hasFontFile())
                if(page > -1)
                    messages.add(new ValidationMessage(418, "font " + fnt.getBaseFont() + " at page " + (page + 1) + " has no embedded FontFile definition", fnt + " at page " + (page + 1), false));
                else
                    messages.add(new ValidationMessage(417, "font " + fnt.getBaseFont() + " has no embedded FontFile definition", fnt.toString(), false));
        return isValid;
    }

    /**
     * Runs the strict check with doAbort set, so it stops at the first disallowed entry. The
     * collected messages are discarded and only the boolean is kept.
     */
    public final boolean checkActionValid(final PdfDictionary action)
    {
        Vector messages = new Vector();
        boolean isValid = checkAction(action, messages, true, false);
        messages.clear();
        messages = null;
        return isValid;
    }

    /**
     * A null action, or one without an S entry, counts as valid. Each forbidden or obsolete type
     * adds its own message, and with doAbort the method returns at the first of them.
     */
    private final boolean checkAction(final PdfDictionary action, final Vector<ValidationMessage> messages, final boolean doAbort, final boolean extended)
    {
        if(action == null)
            return true;
        final String validActions[] = {
            "GoTo", "GoToR", "GoToE", "Thread", "URI", "Named", "SubmitForm"
        };
        final String validOptionalActions[] = new String[0];
        final PdfName s = (PdfName)action.get("S");
        if(s != null)
        {
            boolean isValid = true;
            final String actionName = s.getName();
            if(actionName.equals("Launch"))
            {
                messages.add(new ValidationMessage(317, "action Launch is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Sound"))
            {
                messages.add(new ValidationMessage(318, "action Sound is not permitted"));
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Movie"))
            {
                messages.add(new ValidationMessage(319, "action Movie is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("ResetForm"))
            {
                messages.add(new ValidationMessage(320, "action ResetForm is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("ImportData"))
            {
                messages.add(new ValidationMessage(321, "action ImportData is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("JavaScript"))
            {
                messages.add(new ValidationMessage(322, "action JavaScript is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("SetState"))
            {
                messages.add(new ValidationMessage(323, "action SetState is not permitted"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("set-state"))
            {
                messages.add(new ValidationMessage(341, "action set-state is obsolete"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("no-op"))
            {
                messages.add(new ValidationMessage(342, "action no-op is obsolete"));
                isValid = false;
                if(doAbort)
                    return false;
            }
            // Forbidden names such as Launch are not in validActions. Without doAbort they
            // therefore also receive the 207 "not defined" message.
            int found = 0;
            for(int i = 0; i < validActions.length; i++)
                if(actionName.equals(validActions[i]))
                    found++;

            if(extended)
            {
                for(int i = 0; i < validOptionalActions.length; i++)
                    if(actionName.equals(validActions[i]))
                        found++;

            } else
            if(actionName.equals("Hide"))
                found++;
            if(found == 0)
            {
                messages.add(new ValidationMessage(207, "annotation " + actionName + " is not defined in PDF reference v1.4", actionName));
                isValid = false;
                if(doAbort)
                    return false;
            }
            if(actionName.equals("Named"))
            {
                final PdfIndirectObject2 obj = action.get("N");
                if(obj != null)
                {
                    // N is expected to be a name object. Any other type makes this cast throw
                    // ClassCastException.
                    final PdfName name = (PdfName)obj;
                    // Only the four page-navigation names are accepted for a Named action.
                    if(((!name.equals("NextPage") && !name.equals("PrevPage")) && !name.equals("FirstPage")) && !name.equals("LastPage"))
                    {
                        messages.add(new ValidationMessage(113, "named action 'N' has the wrong value: " + name.toString(), name.toString()));
                        isValid = false;
                        if(doAbort)
                            return false;
                    }
                } else
                {
                    messages.add(new ValidationMessage(422, "named action does not contain an entry 'N'"));
                    isValid = false;
                    if(doAbort)
                        return false;
                }
            }
            return isValid;
        } else
        {
            return true;
        }
    }

	@Override
	public boolean isValidated() {
		return encrypted;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.checkSignatures = enabled;
		
	}

	@Override
	public boolean isEnabled() {
		return checkSignatures;
	}


	@Override
	public int getEnd() {
		return 2;
	}

	@Override
	public void reset() {
		clearAll(true);
	}

	// Releases all parsed objects, fonts, pages and the document data.
	@Override
	public void clearAll(boolean arg0) {
        // The start time is taken only for the trace message at the end.
        final long t = System.currentTimeMillis();
        trailer = null;
        catalog = null;
        lastObject = null;
        acroForm = null;
        info = null;
        annotationItem = null;
        // Bodies are released before the cache is cleared, while they are still reachable through
        // it. arg0 is passed unchanged to each dictionary's release.
        for(final PdfIndirectObject obj : objectCache2.values())
        {
            final PdfObject po = obj.getBody();
            if(po instanceof PdfDictionary)
                ((PdfDictionary)po).release(arg0);
            else
            if(po instanceof ValueArray)
                ((ValueArray)po).clear();
        }

        objectCache2.clear();
        objectCache.clear();
        if(dictionaries != null)
            dictionaries.clear();
        if(annotations != null)
            annotations.clear();
        // pageObjects may hold entries other than PdfPage, and only PdfPage entries are disposed.
        // pageObjects, annotations2, objectNumbers, dimensions and fontsByName must be non-null
        // here, because only dictionaries and annotations are null-checked.
        for(int i = 0; i < pageObjects.size(); i++)
        {
            final Object obj = pageObjects.get(i);
            if((obj != null) && ((obj instanceof PdfPage)))
                ((PdfPage)obj).dispose();
        }

        pageObjects.clear();
        annotations2.clear();
        objectNumbers.clear();
        dimensions.clear();
        // Each cached font is released before the name map is emptied.
        for(final ColorSpace2 font : fontsByName.values())
            font.release();

        fontsByName.clear();
        // The collections are emptied rather than set to null, so the instance keeps its
        // containers. The document bytes, however, are gone until new data is loaded.
        data = null;
        final long t2 = System.currentTimeMillis();
        Log.logTrace("Clearing of all resources used in the PDF document took " + (t2 - t) + "ms.");
	}

	@Override
	public String getName() {
		return encodingName;
	}
}
