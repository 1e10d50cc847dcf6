package welroren.secsignersigg;

/**
 * Rectangle of a signature annotation on a document page, in PDF coordinate space.
 */
class PdfAnnotationRect {

    private PdfPage page;
    private float left;
    private float bottom;
    private float right;
    private float top;
    private int pageNumber;

    /**
     * (left, bottom) is the lower-left and (right, top) the upper-right corner, in PDF user space
     * units of the page.
     */
    public PdfAnnotationRect(PdfPage page, float left, float bottom, float right, float top, int pageNumber) {
        this.page = page;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
        this.pageNumber = pageNumber;
    }

    public PdfPage getPage() {
        return page;
    }

    public float getLeft() {
        return left;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }
}
