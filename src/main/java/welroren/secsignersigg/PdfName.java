/*
 * Wraps a PDF name, kept without its leading slash, which writeTo puts back on output.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class PdfName extends PdfObject {

    private String name;

    /**
     * Rejects null and text without a leading '/'; '/Type' is stored as 'Type'.
     */
    public PdfName(String name) throws ParseException {

        if (name == null)
            throw new ParseException("Name must not be null", 0);
        if (!name.startsWith("/"))
            throw new ParseException("Name \"" + name + "\" does not start with /", 0);
        this.name = name.substring(1);
    }

    /**
     * Leaves name null; copy uses it and fills the name in.
     */
    private PdfName() {
    }

    public String getName() {
        return this.name;
    }

    /**
     * The prefix is matched against the name without its slash.
     */
    public boolean hasNamePrefix(String prefix) {
        if (this.name == null)
            return false;
        return name.startsWith(prefix);
    }

    @Override
    public boolean equals(Object obj) {
        // A String is compared with the slash-less name, so a PdfName made from '/Font' equals
        // "Font"; an instance whose name is null equals only itself.
        if (this == obj)
            return true;
        if (this.name == null)
            return false;
        if (obj instanceof PdfName)
            return this.name.equals(((PdfName) obj).getName());
        else if (obj instanceof String)
            return this.name.equals(obj);
        else
            return false;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void writeTo(OutputStream output, boolean withExtendedLineBreaks) throws IOException {
        output.write(("/" + name).getBytes("UTF-8"));
    }

    /**
     * Returns a copy of this PdfName object
     * @return - copy of this PdfName object
     */
    @Override
    public PdfName copy() {
        PdfName objCopy = new PdfName();
        objCopy.name = this.name;
        objCopy.setObjectRef(super.objNum, this.generation);
        return objCopy;
    }
}
