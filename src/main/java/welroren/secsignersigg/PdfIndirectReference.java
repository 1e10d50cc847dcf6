/*
 * Represents a PDF reference of the form 'objNum generation R' to another object. Its target
 * number and generation live in private fields, separate from the superclass's own object
 * reference, and getObjNum and getGeneration report the target.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class PdfIndirectReference extends PdfObject {

    private int objNum;
    private int generation;

    public PdfIndirectReference(PdfIndirectObject obj) {
        this(obj.getObjNum(), obj.getGeneration());
    }

    public PdfIndirectReference(int objNum) {
        this(objNum, 0);
    }

    public PdfIndirectReference(int objNum, int generation) {
        this.objNum = objNum;
        this.generation = generation;
    }

    /**
     * Looks the target up by object number only; the generation is not passed to the document.
     */
    public PdfObject resolve(PdfDocument reader)
            throws ParseException {
        return reader.getObject(this.objNum);
    }

    @Override
    public int getObjNum() {
        return objNum;
    }

    @Override
    public int getGeneration() {
        return generation;
    }

    @Override
    public void writeTo(OutputStream output, boolean withExtendedLineBreaks) throws IOException {
        // A target of object 12, generation 0 is written as the bytes of '12 0 R'.
        output.write((objNum + " " + generation + " R").getBytes("UTF-8"));
    }

    @Override
    public String toString() {
        return (objNum + " " + generation + " R");
    }

    @Override
    public boolean equals(Object obj) {
        // Only target object numbers are compared, so '7 0 R' equals '7 1 R'.
        if ((obj != null) && obj instanceof PdfIndirectReference) {
            return ((PdfIndirectReference) obj).objNum == this.objNum;
        } else
            return false;
    }

    /**
     * Returns a copy of this PdfIndirectReference object
     * @return - copy of this PdfIndirectReference object
     */
    @Override
    public PdfIndirectReference copy() {
        // The new reference gets the same target and also this reference's own superclass object
        // reference.
        PdfIndirectReference objCopy = new PdfIndirectReference(this.objNum, this.generation);
        objCopy.setObjectRef(super.objNum, super.generation);
        return objCopy;
    }

    @Override
    public boolean needsSeparator() {
        return true;
    }
}
