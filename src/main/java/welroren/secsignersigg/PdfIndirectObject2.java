/*
 * Abstract base that gives objects an object number and generation, which subclasses set directly;
 * subclasses supply copy and equals, while hashCode stays Object's identity hash.
 */
package welroren.secsignersigg;

abstract class PdfIndirectObject2 {

    protected int objNum;
    protected int generation;

    public PdfIndirectObject2() {
    }

    public int getObjNum() {
        return objNum;
    }

    public int getGeneration() {
        return generation;
    }

    public abstract PdfIndirectObject2 copy();

    @Override
    public abstract boolean equals(Object o);

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
