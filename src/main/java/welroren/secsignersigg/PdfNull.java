/*
 * Represents the PDF null object, written as the keyword null.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

class PdfNull extends PdfObject {

    public PdfNull() {
    }

    @Override
    public void writeTo(OutputStream output, boolean withExtendedLineBreaks) throws IOException {
        output.write(("null").getBytes("UTF-8"));
    }

    /**
     * Returns a copy of this PdfNull object
     * @return - copy of this PdfNull object
     */
    @Override
    public PdfNull copy() {
        // The copy keeps this object's number and generation.
        PdfNull objCopy = new PdfNull();
        objCopy.setObjectRef(this.objNum, this.generation);
        return objCopy;
    }

    @Override
    public boolean needsSeparator() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Every PdfNull equals every other, whatever its object reference.
        if (obj instanceof PdfNull)
            return true;
        return false;
    }

}
