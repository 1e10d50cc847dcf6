package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a Dictionary in a PDF file.
 * 
 * 
 */
class PdfDictionary extends PdfObject {
	
	/** The map of keys and value of this dictionary. */
	private HashMap<String, PdfObject> entries;
	
	/** The data of the stream if this dictionary has one. <b>null</b> if not. */
	private byte[] streamData;
	
	/**
	 * If the stream data of the dictionary is in encoded, this variable holds the
	 * already decoded data of the stream.
	 */
	private byte[] decodedData;
	
	/**
	 * <b>true</b> if streamdata has been encrypted in the input data and needs to be
	 * decrypted before usage.
	 */
	protected boolean encrypted;
	
	/** <b>true</b> if the dictionary is of type ObjStm or XRef. */
	private boolean objectStream;
	
	/**
	 * True while an image stream's bytes are kept only as a start/end range in lazyStream instead
	 * of being copied. It is set only when Subtype is Image and a Length entry exists.
	 */
	private boolean imageStream;
	
	/** Enables access to the pdf document for copying objects. */
	private PdfDocument document;
	
	/**
	 * Byte range of a deferred image stream inside document.data. It is set to null once the bytes
	 * are loaded or decrypted, after which streamData is used.
	 */
	private LazyStreamRef lazyStream;
	
	/**
	 * Creates an empty dictionary.
	 * 
	 * @param doc the PdfDocument for this dictionary.
	 */
	public PdfDictionary(PdfDocument doc) {
		document = doc;
		entries = new HashMap<String, PdfObject>();
	}
	
	/**
	 * Creates a stream dictionary with the given data and compression parameter.
	 * 
	 * @param pdf PdfDocument for this dictionary
	 * @param data stream data
	 * @param compress <b>true</b> if data should be compressed.
	 */
	public PdfDictionary(PdfDocument pdf, byte[] data, boolean compress) {
		this(pdf);
		try {
			// If setData fails, the raw bytes are kept uncompressed, and the Filter and Length
			// entries that setData would write may be missing.
			setData(data, compress);
		} catch (ParseException e1) {
			Logger.logDefault("error assigning stream content: " + e1.getMessage());
			streamData = data;
		}
	}
	
	/**
	 * Constructs a dictionary by parsing the content of a PDF input stream.
	 * 
	 * @param tokenizer tokenizer positioned after the opening "&lt;&lt;"
	 * @param input the PDF input
	 * @param doc the PdfDocument for this dictionary
	 * @param parseToStreamMarker <b>true</b> if the stream should be parsed to the
	 *          stream marker; <b>false</b> if not.
	 * @param isEncrypted <b>true</b> if strings and stream data are encrypted
	 * @throws ParseException if an parsing error occured
	 */
	public PdfDictionary(StreamTokenizer tokenizer, BitInputStream input, PdfDocument doc, boolean parseToStreamMarker, boolean isEncrypted)
			throws ParseException {
		this(doc);
		
		encrypted = isEncrypted;
		imageStream = false;
		
		while (true) {
			
			try {
				// Key/value pairs are read until a '>' token; the second '>' of the closing ">>"
				// is checked after the loop.
				tokenizer.nextToken();
			} catch (IOException e) {
				Logger.logException(e);
				throw new ParseException("Could not get the next token in dictionary: " + e.getMessage(), 0);
			}
			
			if (tokenizer.ttype == '>') {
				break;
			} else {
				tokenizer.pushBack();
				PdfObject key = PdfObject.parse(tokenizer, input, doc, false, false, isEncrypted);
				// Every key must parse to a PdfName, otherwise the whole dictionary fails.
				if (!(key instanceof PdfName)) {
					int errpos = 0;
					if (entries.get("Contents") != null && !(entries.get("Contents") instanceof PdfHexString)) {
						errpos = 23000;
					}
					throw new ParseException("Name in dictionary is not of type name, but " + key.getClass().getName(), errpos);
				}
				String name = ((PdfName) key).getName();
				// the values of /O and /U are parsed as encrypted strings
				boolean encrypted = false;
				if (name.equals("O") || name.equals("U")) {
					encrypted = true;
				}
				PdfObject value = PdfObject.parse(tokenizer, input, doc, false, encrypted, isEncrypted);
				// A duplicate key replaces the earlier value.
				entries.put(name, value);
			}
			
		}
		
		try {
			tokenizer.nextToken();
		} catch (IOException e) {
			Logger.logException(e);
			throw new ParseException("Could not get the second '>' in dictionary: " + e.getMessage(), 0);
		}
		if (tokenizer.ttype != '>') {
			throw new ParseException("PDF tokenizer found type " + tokenizer.ttype + " instead of the the second '>' in dictionary.", 0);
		}
		
		// getDirect may resolve an indirect Type through the document while the dictionary is
		// still being built.
		PdfObject type = getDirect("Type");
		if (type != null && type instanceof PdfName) {
			if (type.equals("ObjStm") || type.equals("XRef")) {
				objectStream = true;
			}
		}
		
		PdfObject subtype = getDirect("Subtype");
		if (subtype != null && subtype.equals("Image")) {
			// Only image streams with a Length entry are deferred; other image dictionaries read
			// their stream like any other.
			if (get("Length") != null) {
				imageStream = true;
				lazyStream = new LazyStreamRef();
			}
		}
		
		if (parseToStreamMarker) {
			
			// read data and save it
			
			boolean stream = false;
			try {
				boolean streamMarker = false;
				while (true) {
					// The mark is renewed before every byte, so a later reset returns to just
					// before the last byte read, i.e. the first non-whitespace byte.
					input.mark(1);
					int c = input.read();
					if (c == 's') { // stream marker found
						streamMarker = true;
						break;
					} else if (c >= 0 && c <= 32) {
						// ignore whitespace
					} else {
						break;
					}
				}
				if (streamMarker) {
					// The rest of the keyword is compared byte by byte; on any mismatch stream
					// stays false.
					if ('t' == input.read() && 'r' == input.read() && 'e' == input.read() && 'a' == input.read() && 'm' == input.read()) {
						// next char has to be newline;
						input.mark(2);
						int c = input.read();
						// Only LF or CR LF after the keyword is skipped. For any other byte the
						// input goes back to the mark, so that byte becomes the first data byte.
						if (c == '\r') {
							if (input.read() != '\n') {
								input.reset(); // has been a single CR
							}
						} else if (c != '\n') {
							input.reset(); // there is a char after stream that needs to be read
						}
						stream = true;
						if (imageStream) {
							// The deferred range starts after the end-of-line, at the first data
							// byte.
							lazyStream.setStart(input.getAbsolutePosition());
						}
					}
				}
			} catch (Exception e) {
				Logger.logException(e);
				throw new ParseException("Could not read the stream token after dictionary: " + e.getMessage(), 0);
			}
			if (stream) {
				
				PdfObject lengthObj = entries.get("Length");
				// A stream without a Length entry cannot be read and is rejected.
				if (null == lengthObj) {
					throw new ParseException("There is no Length entry in dictionary for streamlength.", 0);
				}
				PdfNumber length = null;
				if (lengthObj instanceof PdfIndirectReference) {
					// An indirect Length is resolved through doc before any data is read. If the
					// resolved object is null, len becomes 0.
					length = (PdfNumber) doc.getObject(((PdfIndirectReference) lengthObj).getObjNum());
				} else {
					length = (PdfNumber) lengthObj;
				}
				
				boolean oneByteEarly = false;
				int len = (length != null ? length.intValue() : 0);
				
				ByteArrayOutputStream streamData = new ByteArrayOutputStream();
				
				try {
					
					boolean found = false;
					// Bytes of the end tag, matched one at a time; state is the number matched so
					// far.
					byte[] endstream = { 101, 110, 100, 115, 116, 114, 101, 97, 109 };
					
					int state = 0;
					boolean endTagFound = false;
					int c;
					int count = 0; // number of bytes read
					
					// Check to see if we have enough
					// data left to read the stream
					boolean endOfDataReached = len < 0 || input.length() < input.getFilePointer() + len;
					
					if (!endOfDataReached) {
						if (imageStream) {
							// For a deferred image stream, the data is skipped and only its end
							// offset is kept.
							input.seek(input.getFilePointer() + len);
							lazyStream.setEnd(input.getAbsolutePosition());
						} else {
							byte[] buffer = new byte[len];
							input.read(buffer);
							streamData.write(buffer);
							count += len;
							buffer = null;
						}
						// The mark sits where the end tag is expected, so a full match can reset
						// to its first byte.
						input.mark(endstream.length);
					}
					
					while (!found) {
						c = input.read();
						if (c < 0) throw new ParseException("No endstream before the end of the data.", 0);
						if (c == endstream[state]) {
							
							endTagFound = true;
							
							state++;
							
							// After a full match, the input is reset to the start of the tag, so
							// the tokenizer reads it below as a word.
							if (state == endstream.length) {
								input.reset();
								found = true;
							}
							
						} else {
							// A partial match that breaks off writes the matched tag bytes as
							// data.
							if (endTagFound) {
								int pos = 0;
								if (state > pos) {
									streamData.write(endstream, pos, state - pos);
								}
								endTagFound = false;
							}
							
							// The mark is moved after each non-matching byte, so it always points
							// at the start of a possible tag.
							input.mark(endstream.length);
							state = 0;
						}
						
						// Counts every byte read in the scan, including tag bytes.
						count++;
					}
					
					if (endOfDataReached) {
						// In the scan-only case, the data is everything before the tag. For
						// example, 50 data bytes plus the 9-byte tag give count 59 and len 50.
						len = count - endstream.length;
						if (!imageStream) {
							// The current position (start of the tag) is marked, the input seeks
							// back to the first data byte to reread the data, and it is then reset
							// to the tag.
							input.mark(0); // still need to reset before trailing newline
							input.seek(input.getAbsolutePosition() - count + endstream.length);
							byte[] bytes = new byte[len];
							input.readFully(bytes);
							input.reset();
							int k = len - 1;
							// len is reduced for each trailing CR or LF; the truncation below then
							// drops those bytes from streamData.
							while (bytes[k] == 10 || bytes[k] == 13) {
								len--;
								k--;
							}
							streamData.reset();
							streamData.write(bytes);
							bytes = null;
						} else {
							lazyStream.setEnd(input.getAbsolutePosition());
						}
					}
				} catch (Exception e) {
					Logger.logException(e);
					throw new ParseException("Could not read stream data, len=" + len + ": " + e.getMessage(), 0);
				}
				
				if (!imageStream) {
					this.streamData = streamData.toByteArray();
					// Keeps only the first len bytes when more were collected, e.g. tag bytes
					// written by broken partial matches. This is done only when len exceeds 1.
					if (this.streamData.length > len && len > 1) {
						byte[] retVal = this.streamData;
						this.streamData = new byte[len];
						System.arraycopy(retVal, 0, this.streamData, 0, len);
						retVal = null;
					}
				}
				streamData = null;
				
				try {
					tokenizer.nextToken();
				} catch (IOException e) {
					Logger.logException(e);
					throw new ParseException("Could not get the endstream: " + e.getMessage(), 0);
				}
				// The token right after the data must be the word endstream.
				if (tokenizer.ttype != StreamTokenizer.TT_WORD) {
					throw new ParseException("endstream is of type pdfObjTokenizer.ttype", 0);
				}
				if (tokenizer.sval.equals("endstream") || (oneByteEarly && tokenizer.sval.equals("ndstream"))) {
					// one byte to early!
				} else {
					throw new ParseException("Found \"" + tokenizer.sval + "\" instead of endstream.", 0);
				}
			}
			
			// When no stream followed, the input goes back so the byte read while looking for the
			// marker is parsed next. An image dictionary without a stream stops being deferred.
			if (this.streamData == null && !imageStream) {
				try {
					// reverse
					input.reset();
				} catch (Exception e) {
					throw new ParseException("Stream.reset() failed in PDF dict.", 0);
				}
			} else if (!stream && imageStream) {
				imageStream = false;
				try {
					// reverse
					input.reset();
				} catch (Exception e) {
					throw new ParseException("Stream.reset() failed in PDF dict.", 0);
				}
			}
		}
	}
	
	/**
	 * Values are rendered with their toString; an indirect reference is not resolved.
	 */
	public Map<String, String> toStringMap() {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		for (Iterator iter = keyIterator(); iter.hasNext();) {
			String key = (String) iter.next();
			valueMap.put(key, entries.get(key).toString());
		}
		return valueMap;
	}
	
	public List<String> getKeys() {
		// Returns a copy; changing it does not change the dictionary.
		return new ArrayList<String>(entries.keySet());
	}
	
	/**
	 * Returns the object with the given <b>key</b> from the dictionary without
	 * dereferencing it.
	 * 
	 * @param key key to the searched object.
	 * @return the object associated to the key.
	 */
	public PdfObject get(String key) {
		return entries.get(key);
	}
	
	/**
	 * Returns the object with the given <b>key</b> from the dictionary, dereferencing
	 * the reference, if needed.
	 * 
	 * @param key key to the searched object.
	 * @return the object associated to the key.
	 */
	public PdfObject getDirect(String key) throws ParseException {
		PdfObject obj = get(key);
		if (obj instanceof PdfIndirectReference) {
			// An indirect value is resolved through the document; other values are returned as
			// stored, and a missing key gives null.
			return document.getObject(((PdfIndirectReference) obj).getObjNum());
		}
		return obj;
	}
	
	/**
	 * Removes the object with the key <b>key</b> from the dictionary and returns it.
	 * 
	 * @param key key of the object to remove.
	 * @return returns the removed object
	 */
	public PdfObject remove(String key) {
		return entries.remove(key);
	}
	
	/** Returns the number of objects inside the dictionary. */
	public int size() {
		return entries.size();
	}
	
	/**
	 * Returns an Iterator over all keys inside the dictionary.
	 * 
	 * @return the Iterator
	 */
	public Iterator<String> keyIterator() {
		return entries.keySet().iterator();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (o instanceof PdfDictionary) {
			PdfDictionary other = (PdfDictionary) o;
			// Equal means the same key count, every key of o equal in this dictionary, and equal
			// streamData. A deferred image stream that is not loaded has null streamData here.
			if (other.size() != size()) return false;
			for (Iterator iter = other.keyIterator(); iter.hasNext();) {
				String key = (String) iter.next();
				if (!other.get(key).equals(this.get(key))) return false;
			}
			if (!ByteArray.equalBytes(other.streamData, streamData)) return false;
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	/**
	 * Returns <b>true</b> if the dictionary has no object as entries.
	 * 
	 * @return boolean result whether the dictionary has no object as entries of not.
	 */
	public boolean isEmpty() {
		return size() < 1;
	}
	
	/**
	 * Returns <b>true</b> if this dictionary contains a value object with the given
	 * key <b>key</b>.
	 * 
	 * @param key key to search for.
	 * @return <b>true</b> if the key could be found, <b>false</b> otherwise.
	 */
	public boolean contains(String key) {
		return get(key) != null;
	}
	
	/**
	 * Associates the given object <b>value</b> with the key <b>key</b> inside the
	 * dictionary.
	 * 
	 * @param key key for the object.
	 * @param value PdfObject to add to the dictionary
	 * @return the value previously associated with the key, or <b>null</b>.
	 */
	public PdfObject put(String key, PdfObject value) {
		// A direct value takes over this dictionary's object number and generation, which the
		// encryption of strings and streams is keyed on. References keep their own.
		if (!(value instanceof PdfIndirectReference)) {
			if (value instanceof PdfObject) {
				// the value takes over the object reference of this dictionary
				((PdfObject) value).setObjectRef(this.getObjNum(), this.getGeneration());
			}
		}
		
		// HashMap.put, so an existing key is overwritten and its old value returned.
		return entries.put(key, value);
	}
	
	/**
	 * returns true if dict contains key
	 */
	public boolean has(String key) {
		return get(key) != null;
	}
	
	/**
	 * returns true if dict contains the given value for the key
	 */
	public boolean equalsValue(String key, Object val) {
		// A null val never matches, even for a missing key.
		if (val == null) return false;
		PdfObject value = get(key);
		if (value == null) return false;
		return value.equals(val);
	}
	
	/**
	 * Asks if this dictionary has the type that is specified by name
	 * 
	 * @param name String to check for
	 * @return <b>true</b> if the dictionary is of the given type, <b>false</b>
	 *         otherwise.
	 */
	public boolean isType(String name) {
		return equalsValue("Type", name);
	}
	
	/**
	 * Does this dictionary have a stream of data associated with it and saved in the
	 * file?
	 * 
	 * @return <b>true</b> if it does, <b>false</b> if it does not.
	 */
	public boolean hasData() {
		// A deferred image stream reports data without loading it.
		if (imageStream && lazyStream != null) {
			return true;
		} else {
			return streamData != null;
		}
	}
	
	public void loadLazyStream() {
		if (imageStream && lazyStream != null) {
			// Copies the recorded range out of document.data. lazyStream is then null, so later
			// calls use streamData.
			streamData = new byte[lazyStream.length()];
			// copy data
			System.arraycopy(document.data, (int) lazyStream.getStart(), streamData, 0, streamData.length);
			lazyStream = null;
		}
	}
	
	/**
	 * Returns the possibly still encoded data saved in this dictionary.
	 * 
	 * @return the data, null, if the dictionary does not have data.
	 */
	public byte[] getData() {
		loadLazyStream();
		return streamData;
	}
	
	/**
	 * Returns the length of the data saved in this dictionary.
	 * 
	 * @return the length of the data
	 */
	public int getLength() {
		// Gives the deferred range's length without loading the bytes.
		if (imageStream && lazyStream != null) {
			return lazyStream.length();
		} else {
			if (streamData == null) {
				return 0;
			} else {
				return streamData.length;
			}
		}
	}
	
	/**
	 * Copies this dictionary deep.
	 */
	@Override
	public PdfDictionary copy() {
		PdfDictionary dict = new PdfDictionary(document);
		
		// Entry values are deep-copied and stream bytes cloned. A deferred range is copied as a
		// new range, not loaded.
		for (String key : entries.keySet()) {
			PdfObject value = entries.get(key);
			dict.entries.put(key, value.copy());
		}
		
		if (streamData != null) {
			byte[] streamcopy = new byte[streamData.length];
			System.arraycopy(streamData, 0, streamcopy, 0, streamcopy.length);
			dict.streamData = streamcopy;
			dict.encrypted = encrypted;
		}
		
		if (imageStream && lazyStream != null) {
			dict.imageStream = true;
			dict.lazyStream = new LazyStreamRef(lazyStream.getStart(), lazyStream.getEnd());
			dict.encrypted = encrypted;
		}
		
		dict.document = document;
		// The copy keeps this object number and generation, and setObjectRef passes them on to all
		// copied entries.
		dict.setObjectRef(this.objNum, this.generation);
		
		return dict;
		
	}
	
	/**
	 * Decrypts the stream data if encryption is enabled for the document.
	 * 
	 * @throws ParseException
	 */
	private final byte[] decryptData() throws ParseException {
		byte[] decoded = null;
		// Returns null unless the document is validated. A deferred image stream is loaded and
		// decrypted, and from then on treated as a plain stream; streamData keeps the encrypted
		// bytes.
		if (imageStream && document != null && document.isValidated()) {
			decoded = PdfCrypto.decrypt(getData(), getObjNum(), getGeneration());
			lazyStream = null;
			imageStream = false;
		} else if (streamData != null) {
			if (document != null && document.isValidated()) {
				decoded = PdfCrypto.decrypt(streamData, getObjNum(), getGeneration());
			}
		}
		return decoded;
	}
	
	/**
	 * Returns the streamdata saved in this dictionary, decrypted if it was encrypted.
	 * 
	 * @return the decrypted data of the streamdata
	 * @throws ParseException
	 */
	public byte[] getDecodedBytes() throws ParseException {
		byte[] decoded = null;
		// Without encryption, the stored bytes are returned as is, and may still be compressed.
		if (encrypted) {
			decoded = decryptData();
		} else {
			decoded = getData();
		}
		return decoded;
	}
	
	/**
	 * Returns the filtered data of the streamdata saved in this dictionary.
	 * 
	 * @return the filtered data of the streamdata
	 * @throws ParseException
	 */
	public byte[] getFilteredBytes() throws ParseException {
		// Result is cached; setData clears the cache.
		if (decodedData != null) {
			return decodedData;
		}
		byte[] decoded = getDecodedBytes();
		// Missing or empty data gives null, not an empty array.
		if (decoded == null || decoded.length < 1) {
			return null;
		}
		PdfObject filter = getDirect("Filter");
		if (null != filter) {
			// filter(s) are used --> decode
			String[] filterNames = null;
			// Filter is either one name or an array of names, applied in array order.
			if (filter instanceof PdfName) {
				filterNames = new String[1];
				filterNames[0] = ((PdfName) filter).getName();
			} else if (filter instanceof ValueArray) {
				// contains multiple filters
				ValueArray filters = (ValueArray) filter;
				filterNames = new String[filters.size()];
				for (int i = 0; i < filters.size(); i++) {
					filterNames[i] = ((PdfName) filters.getItem(i)).getName();
				}
			} else throw new ParseException("Filter of PDF object is of type " + filter.getClass().getName(), 0);
			String filterName = null; // for errormessage
			try {
				// DP is the short key for DecodeParms. Only a dictionary is used, and the same
				// params go to every FlateDecode in the chain.
				PdfObject decodeParms = getDirect("DecodeParms");
				if (decodeParms == null) {
					decodeParms = getDirect("DP");
				}
				PdfDictionary params = null;
				if (decodeParms != null && (decodeParms instanceof PdfDictionary)) {
					params = (PdfDictionary) decodeParms;
				}
				
				for (int i = 0; i < filterNames.length; i++) {
					filterName = filterNames[i];
					
					// drop a leading CR before inflating
					if (filterName.equals("FlateDecode") && decoded[0] == 0x0d) {
						byte[] fixed = new byte[decoded.length - 1];
						System.arraycopy(decoded, 1, fixed, 0, fixed.length);
						decoded = fixed;
					}
					
					if (filterName.equals("FlateDecode") && params != null) {
						decoded = PdfFilters.decodeFlateWithParams(decoded, params);
					} else {
						decoded = PdfFilters.decodeFilter(decoded, filterName);
					}
				}
			} catch (Exception ex) {
				Logger.logExceptionWithMessage(ex, "Error decoding object " + getObjNum() + " " + getGeneration() + " obj using "
						+ filterName);
				throw new ParseException("Error decoding object " + getObjNum() + " " + getGeneration() + " obj using " + filterName
						+ ": " + ex.getMessage(), 0);
			}
		}
		// otherwise data handled as is
		
		decodedData = decoded;
		return decodedData;
	}
	
	@Override
	public void setObjectRef(int objNum, int generation) {
		super.setObjectRef(objNum, generation);
		// Every entry gets the same object number and generation as this dictionary, recursively
		// through nested dictionaries.
		for (String key : entries.keySet()) {
			PdfObject pdfObject = (PdfObject) entries.get(key);
			pdfObject.setObjectRef(objNum, generation);
		}
	}
	
	/**
	 * Sets a compressed and unencrypted Data Stream.
	 * 
	 * @param data the data
	 * @throws ParseException
	 */
	public void setData(byte[] data) throws ParseException {
		setData(data, true, false);
	}
	
	/**
	 * Sets a data stream.
	 * 
	 * @param data the data
	 * @param compress <b>true</b> to compress the stream content
	 * @throws ParseException
	 */
	public void setData(byte[] data, boolean compress) throws ParseException {
		setData(data, compress, false);
	}
	
	/**
	 * 
	 * Sets a data stream.
	 * 
	 * @param data the data
	 * @param compress <b>true</b> to compress the stream content
	 * @param crypted <b>true</b> to encrypt the stream content
	 * @throws ParseException
	 */
	public void setData(byte[] data, boolean compress, boolean crypted) throws ParseException {
		// Null data leaves the current stream unchanged.
		if (data == null) {
			return;
		}
		if (compress) {
			// Compression replaces any Filter with FlateDecode. Without compression, an existing
			// Filter entry is left as is and must match the data.
			streamData = FlateEncoder.deflate(data);
			put("Filter", new PdfName("/FlateDecode"));
		} else {
			streamData = data;
		}
		encrypted = crypted;
		if (encrypted) {
			// Encryption is keyed on the current object number and generation, so they must be set
			// before calling this with crypted true.
			streamData = PdfCrypto.encrypt(streamData, getObjNum(), getGeneration());
		}
		decodedData = null; // recalc when data is accessed
		
		PdfObject length = entries.get("Length");
		// An indirect Length object is evicted from the document and replaced below by a direct
		// number.
		if (null != length && length instanceof PdfIndirectReference) {
			document.evictObject(((PdfIndirectReference) length).getObjNum());
		}
		// Length counts the stored bytes, after compression and encryption.
		put("Length", new PdfNumber(BigInteger.valueOf(streamData.length)));
	}
	
	/**
	 * Writes the dictionary and possible stream content plain to the given outputstream
	 * <b>out</b>.
	 * 
	 * @param out the stream for writing.
	 * @throws IOException an I/O-Error occured whilst writing.
	 */
	@Override
	public void writeTo(OutputStream out) throws IOException {
		writeTo(out, false);
	}
	
	/**
	 * Writes the dictionary and possible stream content to the given outputstream
	 * <b>out</b> and encrypts it, if set to true, this code assumes that data is
	 * already compressed if need be.
	 * 
	 * @param out the stream for writing.
	 * @param convert <b>true</b> if data (and values telling the length) should be
	 *          converted between encrypted and plain.
	 * @throws IOException an I/O-Error occured whilst writing.
	 */
	@Override
	public void writeTo(OutputStream out, boolean convert) throws IOException {
		// A deferred image stream is loaded first, so its bytes can be written.
		if (imageStream && lazyStream != null) {
			loadLazyStream();
		}
		byte[] data = streamData;
		boolean converted = false;
		// Plain data is encrypted for output when convert is set; encrypted data is decrypted when
		// it is not. Otherwise the stored bytes are written unchanged.
		if (convert && !encrypted) {
			try {
				data = PdfCrypto.encrypt(data, getObjNum(), getGeneration());
				converted = true;
			} catch (ParseException e) {
				throw new IOException("Streamcontent could not be encrypted: " + e.getMessage(), e);
			}
		} else if (!convert && encrypted) {
			try {
				data = getDecodedBytes();
				converted = true;
			} catch (ParseException e) {
				throw new IOException("Streamcontent could not be decrypted: " + e.getMessage(), e);
			}
		}
		
		out.write("<<".getBytes("UTF-8"));
		PdfObject pdfObject;
		// Keys come out in HashMap order, not in parse or insertion order.
		for (String keyName : entries.keySet()) {
			pdfObject = (PdfObject) entries.get(keyName);
			// Only the written Length is replaced by the converted data length; the stored entry
			// keeps its value.
			if (converted && keyName.equals("Length") && data != null) {
				pdfObject = new PdfNumber(data.length);
			}
			out.write(("/" + keyName).getBytes("UTF-8"));
			if (pdfObject.needsSeparator()) {
				out.write(' ');
			}
			pdfObject.writeTo(out, convert);
		}
		out.write(">>".getBytes("UTF-8"));
		if (null != data) {
			// Writes LF after the stream keyword, which the parser skips as the end-of-line.
			out.write("\nstream\n".getBytes("UTF-8"));
			out.write(data);
			out.write("\nendstream".getBytes("UTF-8"));
		}
	}
	
	/**
	 * Returns the values of this dictionary as String.
	 * 
	 * @return this dictionary in a string representation
	 */
	@Override
	public String toString() {
		String mapStr = toStringMap().toString();
		return getObjNum() + " " + getGeneration() + " " + mapStr + " sc=" + (streamData != null) + " len="
				+ (streamData != null ? streamData.length : -1);
	}
	
	public String describe(boolean withinArray) {
		if (withinArray) return getObjNum() + " " + getGeneration() + " obj";
		else return toString(); // more complex, can contain arrays
	}
	
	/**
	 * Sets all references to PdfObject <b>null</b> for gc
	 */
	final void release(boolean inclData) {
		// With inclData false, the entries stay usable. With true, nested dictionaries are
		// released, arrays cleared, and entries set to null, so later access to this dictionary's
		// entries fails.
		document = null;
		streamData = null;
		decodedData = null;
		if (inclData) {
			for (PdfObject obj : entries.values()) {
				if (obj instanceof PdfDictionary) ((PdfDictionary) obj).release(inclData);
				else if (obj instanceof ValueArray) ((ValueArray) obj).clear();
			}
			entries.clear();
			entries = null;
		}
	}
	
}
