package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents a PDF arrays.
 */
class ValueArray
extends PdfObject {

    // Private Attributes ---------------------------------------------------

    /** The objects in this array/ */
    private ArrayList<PdfObject> items;

    // Ctor -----------------------------------------------------------------

    /**
     * Creates new instance.
     */
    public ValueArray() {
        // Always starts with an empty, non-null item list.
        super();
        items = new ArrayList<PdfObject>();
    }

    /**
     * Creates a new instance for the given stream of tokens.
     *
     * @param  tokenizer  The tokenizer.
     * @param  dataStream The data stream.
     * @param  document   The PDF document.
     *
     * @throws ParseException Thrown in an parse error occurs. 
     */
    public ValueArray(
        StreamTokenizer tokenizer,
        BitInputStream  dataStream,
        PdfDocument     document)
    throws ParseException {
        // Reads items until the closing bracket; the opening bracket has already been consumed by
        // the caller.
        this();

        while (true) {
            try {
                tokenizer.nextToken();
            }
            catch (IOException e) {
                // An I/O failure is logged and rethrown as a ParseException at offset 0.
                Logger.logException(e);
                throw new ParseException(
                    "Could not get the next token in array: " + e.getMessage(), 0);
            }
            if (tokenizer.ttype == ']') {
                break;
            }
            else {
                // Any token other than ']' starts the next item, so it is pushed back for
                // parseDirectObject to read.
                tokenizer.pushBack();
            }

            PdfObject item =
                PdfObject.parse(
                    tokenizer, dataStream, document, false, false, document.isValidated());
            items.add(item);
        }
    }

    // Public ---------------------------------------------------------------

    /**
     * Returns a copy of this array.
     *
     * @return The copy of this array.
     */
    @Override
    public ValueArray copy() {
        // Deep copy: every item is copied, then the object reference is passed down to the copies.
        ValueArray copy = new ValueArray();
        for (int i=0; i<items.size(); i++) {
            copy.addItem(items.get(i).copy());
        }
        copy.setObjectRef(this.objNum, this.generation);
        return copy;
    }

    /**
     * Adds the given item to this array.
     *
     * @param  item The item to add.
     */
    public void addItem(PdfObject item) {
        // Null items are ignored silently.
        if (item != null) {
            items.add(item);

            // Literal strings take this array's object reference when they are added.
            if (item instanceof PdfLiteralString) {
                ((PdfLiteralString)item).setObjectRef(
                    this.getObjNum(), this.getGeneration());
            }
       }
    }

    /**
     * Adds the given items to this array.
     *
     * @param  items The items to add.
     */
    public void addItems(PdfObject[] items) {
        if (items != null) {
            for (int i=0; i<items.length; i++) {
                // Unlike addItem, null entries are added here.
                this.items.add(items[i]);

                if (items[i] instanceof PdfLiteralString) {
                    ((PdfLiteralString)items[i]).setObjectRef(
                        this.getObjNum(), this.getGeneration());
                }
            }
        }
    }

    /**
     * Sets the object at the given location.
     *
     * @param  location The location of the object.
     * @param  object   The object.
     */
    public void setItem(int location, PdfObject object) {
        // Takes the object as given; no null check and no object reference is set.
        items.set(location, object);
    }

    /**
     * Returns true if this array contains the given item.
     *
     * @param  item The item to check.
     *
     * @return True if this array contains the given item.
     */
    public boolean containsItem(PdfObject item) {
        return items.contains(item);
    }

    /**
     * Removes all items from this array.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Returns the number of objects in this array.
     *
     * @return The number of objects in this array.
     */
    public int size() {
        return items.size();
    }

    /**
     * Determines is this array equal to the given array.
     *
     * @param  o The other array to compare this array to.
     *
     * @return True of this array equals the other array.
     */
    @Override
    public boolean equals(Object o) {
        // Equality is element-wise and in order; a null item in this array makes the comparison
        // throw.
        if (o == null || !(o instanceof ValueArray)) {
            return false;
        }

        ValueArray that = (ValueArray)o;

        if (that.items.size() != this.items.size()) {
            return false;
        }

        for (int i=0; i<this.items.size(); i++) {
            if (!that.items.get(i).equals(this.items.get(i))) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Sets the PdfIndirectObject, this array belongs to.
     *
     * @param  objNum     The object-id used in the original document.
     * @param  generation The generation used in the original document.
     */
    @Override
    public void setObjectRef(int objNum, int generation) {
        super.setObjectRef(objNum, generation);
        // Indirect references keep their own target and are not reassigned.
        for (PdfObject indirectReference : items) {
            if (!(indirectReference instanceof PdfIndirectReference)) {
                indirectReference.setObjectRef(objNum, generation);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        Iterator i = items.iterator();
        while (i.hasNext()) {
            sb.append(((PdfObject)i.next()).toString());
            if (i.hasNext()) {
                sb.append(" ");
            }
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Returns the i-th object in this array.
     *
     * @param  i The positon of the used object.
     *
     * @return The object.
     */
    public PdfObject getItem(int i) {
        return items.get(i);
    }

    /**
     * Writes the output.
     *
     * @param  outputStream   The output stream.
     * @param  writeEncrypted The flag passed on to the contained objects.
     *
     * @throws IOException Thrown when an I/O error occurs.
     */
    @Override
    public void writeTo(OutputStream outputStream, boolean writeEncrypted)
    throws IOException {
        outputStream.write("[".getBytes("UTF-8"));

        Iterator i = items.iterator();
        while (i.hasNext()) {
            PdfObject pdfObject = ((PdfObject)i.next());
            pdfObject.writeTo(outputStream, writeEncrypted);
            // A separator is written only after objects that need one, or after names, and never
            // after the last item.
            if (pdfObject.needsSeparator() || (pdfObject instanceof PdfName)) {
                if (i.hasNext()) {
                    outputStream.write(" ".getBytes("UTF-8"));
                }
            }
        }
        outputStream.write("]".getBytes("UTF-8"));
    }

	/**
	 * Creates an integer array given the current array of PdfNumber2's.
	 *
	 * @return The requested array.
	 */
	public final int[] toIntArray() {
		// Every item must be a PdfNumber2, otherwise a ClassCastException is thrown.
		int[] ia = new int[size()];

		for (int i = 0;(i < size());i++) {
			ia[i] = ((PdfNumber2)getItem(i)).intValue();
		}
		return ia;
	}

	/**
	 * Creates a float array given the current array of PdfNumber2's.
	 *
	 * @return The requested array.
	 */
	public final float[] toFloatArray() {
		// Every item must be a PdfNumber2; doubles are narrowed to float.
		float[] fa = new float[size()];

		for (int i = 0;(i < size());i++) {
			fa[i] = (float)((PdfNumber2)getItem(i)).doubleValue();
		}
		return fa;
	}

    /**
     * Returns the location of the given <code>item</code> in this array.
     * <p/>
     * If the array does not contain the <code>item</code>, -1 is returned.
     *
     * @param  item The requested item.
     *
     * @return The location of the <code>item</code>.
     */
    public int indexOf(PdfObject item) {
        // Uses the item's equals; returns the first match, or -1.
        int size = this.size();
        for (int i=0; i<size; i++) {
            if (this.getItem(i).equals(item)) {
                return i;
            }
        }

        return -1;
    }

}
