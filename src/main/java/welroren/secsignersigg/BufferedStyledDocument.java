/*
 * Batches styled text into a Swing styled document and inserts it in one step. Callers queue
 * content specs and paragraph breaks with appendText, appendChars and appendParagraph, then call
 * insertPending to apply them at an offset. insertPending does not empty the queue; clearPending
 * does that. The overridden insert gathers the characters of every spec into a TextBuffer and
 * hands them to the GapTextContent in a single replace. The element buffer then builds the
 * structure from the specs, all under the write lock.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

class BufferedStyledDocument extends DefaultStyledDocument {

	private ArrayList pendingSpecs = null;
	private AttributeSet paragraphAttributes;
	private ElementSpec startSpec;
	private ElementSpec endSpec;

	public BufferedStyledDocument() { 
		super(new GapTextContent(4096), new StyleContext());
		pendingSpecs = new ArrayList();
		paragraphAttributes = getParagraphElement(0).getAttributes();
		startSpec = new ElementSpec(paragraphAttributes, ElementSpec.StartTagType);
		endSpec = new ElementSpec(null, ElementSpec.EndTagType);
	}
	
	/**
	 * The content passed here must be a GapTextContent, because insert casts to it.
	 */
	public BufferedStyledDocument(AbstractDocument.Content content,
			StyleContext styles) {
		
		super(content, styles);
		pendingSpecs = new ArrayList();		
		paragraphAttributes = getParagraphElement(0).getAttributes();
		startSpec = new ElementSpec(paragraphAttributes, ElementSpec.StartTagType);
		endSpec = new ElementSpec(null, ElementSpec.EndTagType);
	}
	
	public void appendText(String text, AttributeSet attrs) {
		char[] array = text.toCharArray();
		appendChars(array, attrs, 0, array.length);
	}

	/**
	 * Queues one content spec covering length chars from offset; nothing reaches the document
	 * until insertPending runs.
	 */
	public void appendChars(char[] array, AttributeSet attrs, int offset, int length) {
		pendingSpecs.add(new ElementSpec(
				attrs, 
				ElementSpec.ContentType, 
				array, 
				offset, 
				length));
	}
	
	/**
	 * A one-char newline run is followed by endSpec, which closes the paragraph, and startSpec,
	 * which opens a new one with the first paragraph's attributes, so attrs styles only the
	 * newline.
	 */
	public void appendParagraph(AttributeSet attrs) {
		pendingSpecs.add(new ElementSpec(
				attrs, 
				ElementSpec.ContentType, 
				NEWLINE_CHARS, 
				0, 
				1));		
		pendingSpecs.add(endSpec);
		pendingSpecs.add(startSpec);
	}
	
	private static final char[] NEWLINE_CHARS = new char[]{'\n'};
	
	/**
	 * The queue is left as it is, so a second call inserts the same specs again unless
	 * clearPending runs in between; a BadLocationException becomes a ParseException carrying the
	 * requested offset.
	 */
	public void insertPending(int startOffset) throws ParseException {
		ElementSpec[] finalSpecs = new ElementSpec[pendingSpecs.size()]; 
		pendingSpecs.toArray(finalSpecs);
		try {
			insert(startOffset, finalSpecs);
		} catch (BadLocationException e) {
			ParseException pe = new ParseException(e.getMessage(), e.offsetRequested());
			throw pe;
		}
		finalSpecs = null;
	}

	@Override
	protected void insert(int offset,
            ElementSpec[] data)
	    throws BadLocationException {
		try {
			writeLock();
			TextBuffer curContent = new TextBuffer();
			for (ElementSpec spec : data) {
				// Specs without text, such as start and end tags, add no characters.
				if (spec.getLength() > 0) {
					curContent.append(spec.getArray(), spec.getOffset(), spec.getLength());
				}
			}
			int length = curContent.size();
			// With no characters at all, nothing is inserted and no event is built; the finally
			// still releases the lock.
			if (length < 1) {
				return;
			}
			((GapTextContent) getContent()).replaceContent(offset, curContent);
			// The event spans every gathered character, and the element buffer then applies the
			// specs to the element structure.
			DefaultDocumentEvent evnt = new DefaultDocumentEvent(offset, length,
					DocumentEvent.EventType.INSERT);
			// Insert the content.
			buffer.insert(offset, length, data, evnt);

		} finally {
			writeUnlock();
		}
	}
	
	class TextBuffer {

		public char[] chars = new char[16]; // starting capacity
		public int count = 0;

		public TextBuffer() {

		}
		
		public void append(char[] portion, int offset, int length){
			int neededCapacity = count + length;
			if (neededCapacity > chars.length){
				// On growth, filled is below 1 because length is positive, so ceil gives 1, or 0
				// when count is 0, and capacity becomes 4 or 2 times the old size, or
				// neededCapacity if larger; e.g. capacity 16 holding 10 plus 20 more: filled
				// 10/30, ceil 1, 16*4=64.
				int minCapa = chars.length * 2;
				double filled = (double)count / neededCapacity;
				if (filled < 1){
					minCapa = chars.length * (int)Math.pow(2, Math.ceil(filled)+1);
				}
				int newCapacity = Math.max(neededCapacity, minCapa);
				chars = Arrays.copyOf(chars, newCapacity);
			}
		    System.arraycopy(portion, offset, chars, count, length);
			count = neededCapacity;
		}
		
		public int size() {
			return count;
		}
	}
	
	public void clearPending(){
		pendingSpecs.clear();
	}
	
}
