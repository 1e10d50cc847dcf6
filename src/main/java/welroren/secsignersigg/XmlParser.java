package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

/**
 * Parses an XML document and creates a DOM tree.
 */ 
class XmlParser {
	
	//#########################################################################
	//# C o n s t a n t s
	//#########################################################################
	private static final String XML_DEFAULT_ENCODING = "UTF-8";

	//#########################################################################
	//# P a r s i n g   X M L 
	//#########################################################################
	/** 
	 * Parses an XML document and creates a DOM tree.
	 * @param xmlData the document data to parse.
	 * @param validate flag that indicates if character encoding should
	 *                 be validated or not. If true the decoding has to be done twice. 
	 * @return the root element that must not be null. 
	 * @throws ParseException if the document data could not be parsed.
	 */
	public static XmlElement parse(byte[] xmlData, String defaultEncoding, boolean validate) throws ParseException {
		if (null == xmlData) throw new ParseException("Cannot decode XML, because XML data is null.", 0);
    String encoding = null == defaultEncoding ? XML_DEFAULT_ENCODING : defaultEncoding;
    // The first decode uses the given or default encoding; the prolog read from it may ask for a
    // second decode.
    String xmlString = StringUtil.decodeBytes(xmlData, encoding);
		return parseDocument(xmlString, xmlData, encoding, validate);
	}
	
	/** 
	 * Parses an XML document and creates a DOM tree.
	 * @param xmlData the document data to parse.
	 * @param defaultEncoding the default encoding to use if no one was
	 *                        specified in the XML document or null for UTF-8. 
	 * @return the root element that must not be null. 
	 * @throws ParseException if the document data could not be parsed.
	 */
	public static XmlElement parse(byte[] xmlData, String defaultEncoding) throws ParseException {
		if (null == xmlData) throw new ParseException("Cannot decode XML, because XML data is null.", 0);
    String encoding = null == defaultEncoding ? XML_DEFAULT_ENCODING : defaultEncoding;
    String xmlString = StringUtil.decodeBytes(xmlData, encoding);
		return parseDocument(xmlString, xmlData, encoding, true);
	}
	
	/** 
	 * Parses an XML document and creates a DOM tree. Utf-8 is used as character encoding 
	 * for the document if the encoding was not specified.
	 */
	public static XmlElement parse(byte[] xmlData) throws ParseException {
		return parse(xmlData, XML_DEFAULT_ENCODING);
	}
	

	/** 
	 * Parses XML text on behalf of parse().
	 * @param xmlString the document string, which could be encoded wrongly. 
	 * @param xmlData the encoded source of the xmlString or null. 
	 * @param encoding the character encoding used to decode the xmlString for the first time or null.
	 * @param validate flag that indicates if character encoding should
	 *                 be validated or not. If true the decoding has to be done twice. 
	 * @return the root element that must not be null. 
	 * @throws ParseException if the document data could not be parsed.
	 */
	public static XmlElement parseDocument(
			String xmlString,
			byte[] xmlData,      //null possible when string is already decoded
			String encoding,
			boolean validate) //true if re-decoding should take place
	throws ParseException {
		int len = xmlString.length();
		// Without a prolog, the encoding used for the first decode is kept.
		String actualEncoding = null;
		int posStart = 0;
		
		//skip version tag:
		int pos  = xmlString.indexOf("<?xml");
		if (0 <= pos) {
	    int eoTag = xmlString.indexOf("?>", pos);
	    if (0 > eoTag) throw new ParseException("End of XML version tag not found", 0);
	    posStart  = eoTag + 2;
	    //decode and set character encoding:
	    String versionTag = xmlString.substring(pos+2, eoTag);
	    XmlTag tag = new XmlTag(versionTag);
	    if (!tag.getName().equals("xml")) throw new ParseException("Invalid XML start line: " +versionTag, 0);
	    String version = tag.getAttribute("version");
	    if (!"1.0".equals(version)) throw new ParseException("Unsupported XML version: " +versionTag, 0);
	    // A prolog without an encoding attribute gives null here, which turns off the re-decode
	    // check.
	    actualEncoding = tag.getAttribute("encoding");
		}
    //decode the string again but with the right encoding if necessary:
    if (validate && null != actualEncoding) {
    	if (null == encoding) {
        Logger.logWarning("Unknown which character set 'null' was used to decode the XML document. " +
        		"Will decode it again if its encoding '" +actualEncoding+ "' is specified within the document."); 
        // This placeholder never equals a real charset, so re-decoding always runs when the input
        // bytes exist.
        encoding = "<unknown>";
    	}
    	if (encoding.equalsIgnoreCase(actualEncoding)) {
	    	//everything is fine: the selected character encoding was the right one.
    		//no new parsing necessary.
    	} else  {
    		if (null == xmlData) {
    			throw new ParseException("XML decoded with wrong character set (" +encoding+ " instead of " +actualEncoding+ "), " 
   					+ "but original byte array is missing.", 0); 				
    		}
	    	String newEnc2 = actualEncoding;
	      try {
					// The recursive call decodes with the declared charset, which then matches, so
					// it recurses only once.
					return parseDocument(new String(xmlData, newEnc2), xmlData, newEnc2, validate);
				} catch (UnsupportedEncodingException ex) {
          throw new ParseException("Unknown XML encoding " +newEnc2+ ": " +ex, 0);
				}
    	}
    }
		XmlElement childTag;
		XmlElement root = null; 
	  boolean addTextChild = false;
	  int lastTextPos = 0; 
		String startTag = null;
    String endTag   = null;
    String tagContent;
    ElementStack tagStack = new ElementStack();
    StringBuilder temp = new StringBuilder(256);
    
		int i = posStart; //we skipped the version tag above.
		while (i<len) {
	    char c = xmlString.charAt(i++);
			if (c == '<') {
				c = xmlString.charAt(i++);
				if (c == '/') {
					//End-Tag of XML element:
					if (addTextChild) {
						//check first if there is a text node to add:
						addTextChild = false;
						temp.setLength(0);
						// The text runs from lastTextPos up to just before "</"; i has already
						// moved past both characters.
						for (int k=lastTextPos; k<i-2; k++) {
							char ch = xmlString.charAt(k);
							if (ch == '\r') {
								temp.append('\n');
								// k++ reads the same CR again and then skips the next character.
								// So CRLF becomes a single LF, while a lone CR also drops the
								// character after it.
								char ch2 = xmlString.charAt(k++);
								if (ch2 != '\r' && ch2 != '\n') temp.append(ch);
							} else {
								temp.append(ch);
							}
						}
		        XmlTextNode text = new XmlTextNode(temp.toString());
		        // Text is only recorded while an element is open, so tagStack is non-empty here.
		        tagStack.peek().addText(text, false);
					} 
	    		while (xmlString.charAt(i++) != '>'); //find tag closing char
					//we use the last start-tag and ignore the endTag by the way.
	        childTag = tagStack.pop();
	        // Closing the outermost element ends parsing; anything after the root is ignored.
	        if (tagStack.count() == 0) {
	          root = childTag;
	          break;
	        } 
				} else {
					//we will have a start tag
					if (addTextChild) {
						//check first if there is a text node to add:
						addTextChild = false;
						temp.setLength(0);
						for (int k=lastTextPos; k<i-2; k++) {
							char ch = xmlString.charAt(k);
							if (ch == '\r') { //windows line breaks
								temp.append('\n'); //convert them to unix
								char ch2 = xmlString.charAt(k++);
								if (ch2 != '\r' && ch2 != '\n') temp.append(ch);
 							} else {
								temp.append(ch);
							}
						}
		        tagContent = temp.toString();
	        	XmlTextNode textNode = new XmlTextNode(tagContent);
	          //append the CharData to its parent element below:
	          tagStack.peek().addText(textNode, false);
					}
					startTag = null;
					int posStartTag = i-1;
		    	//find tag closing char
					while (xmlString.charAt(i++) != '>');
		    	// Processing instructions starting with "<?" are skipped entirely.
		    	if (c != '?') {
						if (c == '!') {
		        	XmlTextNode textNode = null;
		        	// Comments and DOCTYPE declarations starting with "<!" yield nothing; only
		        	// CDATA becomes a node.
		        	startTag = xmlString.substring(posStartTag-1, i);
		        	if (startTag.startsWith("<!--") && !startTag.endsWith("-->")) {
		        		int eoComment = xmlString.indexOf("-->", i);
		        		if (0 > eoComment) throw new ParseException("End of XML comment not found", i);
		        		i = eoComment + 3;
		        	}
		        	if (startTag.startsWith("<![CDATA[")) {
		    				//here we just store the data of the CDATA section and do not parse it
	    	    		if (!startTag.endsWith("]]>")) {
		    	    		// A CDATA section that contains '>' is not closed at the first '>';
		    	    		// the real "]]>" is searched for and parsing resumes after it.
		    	    		int eon = xmlString.indexOf("]]>", i);
		    	    		startTag = xmlString.substring(posStartTag-1, eon);
		    	        i = eon + 3;
	    	    		}
	    	    		// Substring 9 drops "<![CDATA[". When the section ended at the first '>',
	    	    		// the trailing "]]>" is dropped as well.
	    	    		int eoData = startTag.endsWith("]]>") ? startTag.length() - 3 : startTag.length();
	    	    		textNode = new CDataText(startTag.substring(9, eoData));
	    		      //assign the CharData to its parent element:
		              tagStack.peek().addText(textNode, false);
		        	}
		    		} else { //here there is just the simple case
			    		startTag = xmlString.substring(posStartTag, i-1);
			        XmlTag tag2 = new XmlTag(startTag);
			        childTag = new XmlElement(tag2);
			        // The first element becomes the root because it has no open parent; any other
			        // element is attached to the innermost open element.
			        if (tagStack.count() > 0) tagStack.peek().addElement(childTag, false);
		      		if (!tag2.isEmpty() && !tag2.isClosed()) {
		      			//<doc/> is not pushed on the stack because it does
		      			//not contain a content string and may not have any new tags
		      			//following after it.
			      		tagStack.push(childTag);
		      		} else if (tagStack.count() == 0) {
		      			root = childTag;
		      			break;
		      		}
		    		}
		    	}
	      }
			} else {
				// Text before the root element or between the top-level tags is never recorded.
				if (!addTextChild && tagStack.count() > 0) {
					lastTextPos = i - 1;
					addTextChild = true;
				}
			}
    }
		//destroy the stack to release the element references.
    tagStack.clear(); tagStack = null;
    startTag   = null;
    endTag     = null;
    // Input without a complete root element, such as an unclosed root, is rejected here.
    if (root == null) throw new ParseException("Root element could not be found in xml document.", 0);
    //set the root document as fixed parent.
    root.setParent(new XmlDocument(root));
    return root;
	}






}
