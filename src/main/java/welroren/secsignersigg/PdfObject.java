package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

/**
 * Base class for all objects inside a PDF file. </br>All PDF objects get this class as
 * base class.
 * 
 * 
 */
abstract class PdfObject extends PdfIndirectObject2 implements Cloneable {
	
	/** Initialize subclass */
	public PdfObject() {
	}
	
	/**
	 * Sets only this object; PdfDictionary overrides it to pass the values on to its entries.
	 */
	public void setObjectRef(int objNum, int generation) {
		this.objNum = objNum;
		this.generation = generation;
	}
	
	/**
	 * Convenience method as shortcut for {@code writeTo(out, false)}.
	 */
	public void writeTo(OutputStream out) throws IOException {
		writeTo(out, false);
	}
	
	/**
	 * Writes a PDF file representation of this PdfObject to the output stream
	 * <b>out</b>.</br> The conversion parameter indicates whether the stream content
	 * should be converted between encrypted and decrypted representation.
	 * 
	 * @param out Stream for writing.
	 * @param convert asks if stream content should be kept or if it should be
	 *          converted.
	 * @throws IOException
	 */
	public abstract void writeTo(OutputStream out, boolean convert) throws IOException;
	
	/** returns a deep copy of the object. */
	@Override
	public abstract PdfObject copy();
	
	/**
	 * Returns if this object needs a separator character inside a PDF dictionary or an
	 * array. </br>If the object is preceeded by another object inside a PDF array or
	 * dictionary there has to be a separator character to distinguish between the two
	 * objects.
	 * 
	 * @return <b>true</b> if the object needs a separator, <b>false</b> otherwise.
	 */
	public boolean needsSeparator() {
		return false;
	}
	
	/**
	 * Parses an object in the PDF file held in the input object <b>input</b>, starting
	 * from the current position until the next PDF-Object is completely parsed and
	 * retrieved.
	 * <p>
	 * If the parameter <b>parseStream</b> is set to <tt>true</tt> and the found object
	 * is a dictionary the stream-part of the dictionary will be readed as well and
	 * assigned to the dictionary.
	 * </p>
	 * 
	 * @param tokenizer tokenizer on the input
	 * @param input inputstream
	 * @param pDoc the PdfDocument of the object
	 * @param parseStream will the dictionary stream be parsed as well?
	 * @param parseStringsToPdfEncryptedStrings <b>true</b> if literal strings are parsed
	 *          as encrypted strings
	 * @param isEncrypted <b>true</b> if strings and stream data are encrypted
	 * @throw ParseException if the retrieving or parsing of the object failed.
	 * @return parsed PdfObject
	 */
	public static PdfObject parse(StreamTokenizer tokenizer, BitInputStream input, PdfDocument pDoc, boolean parseStream,
			boolean parseStringsToPdfEncryptedStrings, boolean isEncrypted) throws ParseException {
		
		PdfObject obj = null;
		
		try {
			tokenizer.nextToken();
		} catch (IOException ex) {
			Logger.logException(ex);
			throw new ParseException("PDF object tokenizer failed at first token: " + ex.getMessage(), 0);
		}
		
		// A word is either a number, two numbers followed by R as an indirect reference, true,
		// false or null.
		if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
			
			// One or two tokens are read ahead to tell a plain number from a reference, and pushed
			// back if they belong to the next object.
			PdfNumber2 first = PdfNumber2.parse(tokenizer.sval);
			if (null != first) {
				try {
					tokenizer.nextToken();
				} catch (IOException ex) {
					Logger.logException(ex);
					throw new ParseException("Could not get the next token after number " + first + ": " + ex.getMessage(), 0);
				}
				
				if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
					PdfNumber2 second = PdfNumber2.parse(tokenizer.sval);
					if (null != second) {
						try {
							tokenizer.nextToken();
						} catch (IOException ex) {
							Logger.logException(ex);
							throw new ParseException("PDF object tokenizer failed at R " + ex.getMessage(), 0);
						}
						if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
							String str = tokenizer.sval;
							if (null == PdfNumber2.parse(str)) {
								// Both parts of a reference must be PdfNumber values; other
								// PdfNumber2 kinds are rejected.
								if (str.equals("R")) {
									if (!(first instanceof PdfNumber)) {
										throw new ParseException("first num of object ref has comma: " + first, 0);
									}
									if (!(second instanceof PdfNumber)) {
										throw new ParseException("second num of object ref has comma: " + second, 0);
									}
									obj = new PdfIndirectReference(((PdfNumber) first).intValue(), ((PdfNumber) second).intValue());
								}
							}
						}
						if (null == obj) {
							tokenizer.pushBack();
						}
					}
					// Anything but the reference pattern leaves first as a number on its own.
					if (null == obj) {
						tokenizer.pushBack();
						obj = first;
					}
				} else {
					tokenizer.pushBack();
					obj = first;
				}
				
				// a word that is no number has to be true, false or null
			} else if (tokenizer.sval.equals("true")) {
				obj = new BooleanValue(true);
			} else if (tokenizer.sval.equals("false")) {
				obj = new BooleanValue(false);
			} else if (tokenizer.sval.equals("null")) {
				obj = new PdfNull();
			} else {
				// Any other word is an error; its bytes are put in the message in hex.
				String s = tokenizer.sval;
				try {
					throw new ParseException("Do not know the type of string " + s + " (" + HexUtil.toHex(s.getBytes("UTF-8")) + ")", 0);
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException("JVM does not know UTF-8: " + e.getMessage());
				}
			}
			
		} else if (tokenizer.ttype == '[') {
			obj = new ValueArray(tokenizer, input, pDoc);
		} else if (tokenizer.ttype == '(') {
			// The caller decides whether parenthesized strings become encrypted strings, as
			// dictionary values of /O and /U do.
			if (parseStringsToPdfEncryptedStrings) {
				obj = new PdfEncryptedString(input, isEncrypted);
			} else {
				obj = new PdfLiteralString(input, isEncrypted, false);
			}
		} else if (tokenizer.ttype == '/') {
			String name = null;
			try {
				tokenizer.nextToken();
			} catch (IOException ex) {
				Logger.logException(ex);
				throw new ParseException("Could not get the next token after '/': " + ex.getMessage(), 0);
			}
			name = tokenizer.sval;
			// The stored name keeps its leading slash.
			obj = new PdfName("/" + name);
			
		} else if (tokenizer.ttype == '<') {
			try {
				tokenizer.nextToken();
			} catch (IOException ex) {
				Logger.logException(ex);
				throw new ParseException("Could not get the next token after first '<': " + ex.getMessage(), 0);
			}
			// "<<" starts a dictionary, "<>" an empty hex string, and anything else hex words up
			// to '>'.
			if (tokenizer.ttype == '<') {
				
				// parseStream is passed on so the dictionary may read the stream that follows it.
				obj = new PdfDictionary(tokenizer, input, pDoc, parseStream, isEncrypted);
				
			} else if (tokenizer.ttype == '>') {
				obj = new PdfHexString("");
			} else if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
				StringBuffer sval = new StringBuffer(tokenizer.sval);
				try {
					tokenizer.nextToken();
				} catch (IOException ex) {
					Logger.logException(ex);
					throw new ParseException("Could not get the next token after a hex string: " + ex.getMessage(), 0);
				}
				// Hex digits split by whitespace arrive as several words and are joined; any
				// non-word token before '>' is an error.
				while (tokenizer.ttype != '>') {
					if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
						sval.append(tokenizer.sval);
						try {
							tokenizer.nextToken();
						} catch (IOException ex) {
							Logger.logException(ex);
							throw new ParseException("Could not get the next token of a hex string: " + ex.getMessage(), 0);
						}
					} else {
						throw new ParseException("PDF tokenizer found type " + tokenizer.ttype + "='" + (char) tokenizer.ttype
								+ "' after hex string.", 0);
					}
				}
				obj = new PdfHexString(sval.toString());
			} else {
				throw new ParseException("PDF tokenizer found type " + tokenizer.ttype + "='" + (char) tokenizer.ttype + "' after first '<'", 0);
			}
		} else {
			throw new ParseException("PDF tokenizer found type " + tokenizer.ttype + "='" + (char) tokenizer.ttype
					+ "' at start of object", 0);
		}
		
		return obj;
		
	}
	
}
