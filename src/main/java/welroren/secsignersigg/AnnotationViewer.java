/*
 * Shows a document's pages scaled to fit the given bounds and draws over them a box of the
 * annotation's size, which the user drags with the mouse. The constructor fixes the scale from the
 * largest page and sets the visible area from that scaled size. The drag handler and paintVolatile
 * move the box offset within this area, and setLineJoin reads the offset back as percentages
 * packed with a page number. initFields and reset step one page back or forward, staying within
 * the page range.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.ParseException;

class AnnotationViewer extends PdfPanel {

    private int offsetX = 10;
    private int offsetY = 10;

    private int boxWidth;
    private int boxHeight;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private float scale = 0;

    public AnnotationViewer(byte[] bytes, int boundsWidth, int boundsHeight,
            int annWidth, int annHeight, int annOffset) throws ParseException {

        super(bytes);
        setBackground(Color.DARK_GRAY);
        DragHandler dragHandler = new DragHandler();
        addMouseListener(dragHandler);
        addMouseMotionListener(dragHandler);

        // A negative offset counts as zero, and the same margin is added on both sides: annWidth
        // 100 with offset 5 gives a box 110 wide.
        int off = Math.max(annOffset, 0);
        int[] offsets = new int[] { off, off, off, off };
        this.boxWidth = annWidth + offsets[0] + offsets[2];
        this.boxHeight = annHeight + offsets[1] + offsets[3];

        if (boxWidth < 1 || boxHeight < 1)
            throw new ParseException("Width or height missing for annotation.",
                    0);

        int maxWidth = 0;
        int maxHeight = 0;

        // Largest page size over all pages
        for (int i = 0, n = getNumberOfPages(); i < n; i++) {
            PdfPage page = getPdfPage(i);
            maxWidth = Math.max(maxWidth, page.getRotatedWidth());
            maxHeight = Math.max(maxHeight, page.getRotatedHeight());
        }

        if (maxWidth * maxHeight == 0)
            throw new ParseException("Width or height missing for all pages.",
                    0);

        // Fits the largest page into the bounds on both axes: bounds 600x800 and a 612x792 page
        // give min(0.980, 1.010) = 0.980.
        scale = Math.min((float) boundsWidth / maxWidth, (float) boundsHeight
                / maxHeight);
        setZoom(scale);

        maxWidth = (int) (maxWidth * scale);
        maxHeight = (int) (maxHeight * scale);

        // In that example the scaled page is 600x776, so the view is 600x776; this area limits
        // drags and is the base for the percentages.
        this.viewWidth = Math.min(boundsWidth, maxWidth);
        this.viewHeight = Math.min(boundsHeight, maxHeight);

    }

    /**
     * Neither value reaches the superclass; passing false only logs an error.
     */
    @Override
    public void setContinuous(boolean pageByPage) {
        if (!pageByPage)
            Logger.logError(
                    "Continuous viewing not supported for annotation positioning.");
    }

    /**
     * Draws the box after the page so it lies on top; its size follows the current zoom, while its
     * position is the offset in component pixels.
     */
    @Override
    protected void renderInThread(Graphics g) {

        super.renderInThread(g);

        if (g != null) {

            float zoom = getZoom();

            int w = (int) (zoom * boxWidth);
            int h = (int) (zoom * boxHeight);

            g.setColor(PdfDocument.BACKGROUND_COLOR);
            g.fillRect(offsetX, offsetY, w, h);
            g.setColor(PdfDocument.BORDER_COLOR);
            g.drawRect(offsetX, offsetY, w, h);
        }
    }

    /**
     * Shifts the box by a delta in component pixels and repaints; the drag handler passes 0 for an
     * axis it refuses.
     */
    protected void operatorCode(int deltaX, int deltaY) {
        offsetX += deltaX;
        offsetY += deltaY;
        repaint();
    }

    /**
     * Encodes the page and the position of the box within the page as
     * page * 10000 + x percent * 100 + y percent.
     */
    public int setLineJoin(int page) {
        // Each percent is capped at 99 so it cannot carry into the next field: page 2, offsetX 50
        // of 200 and offsetY 30 of 300 give 20000 + 2500 + 10 = 22510.
        return 10000 * page + 100
                * Math.min(99, Math.round(100.0f * offsetX / viewWidth))
                + Math.min(99, Math.round(100.0f * offsetY / viewHeight));
    }

    public void paintVolatile(int annX, int annY) {
        // Reverses setLineJoin's percentages after clamping them to 0..99: annX 25 with a view 400
        // wide puts the box at x 100.
        offsetX = viewWidth * Math.max(0, Math.min(99, annX)) / 100;
        offsetY = viewHeight * Math.max(0, Math.min(99, annY)) / 100;
        // A box that, sized by the constructor's scale, would cross the right or bottom edge is
        // pulled back to leave a 10-pixel margin: a 350-wide box at 100 in a 400 view moves to 400
        // - 360 = 40.
        if (offsetX + scale * boxWidth > viewWidth)
            offsetX = (int) (viewWidth - (scale * boxWidth + 10));
        if (offsetY + scale * boxHeight > viewHeight)
            offsetY = (int) (viewHeight - (scale * boxHeight + 10));
    }

    /**
     * Moves one page back unless already on the first page, then returns the page now shown.
     */
    public int initFields() {
        int page = getPage();
        if (page > 0)
            setPage(page - 1);
        return getPage();
    }

    /**
     * Moves one page forward unless already on the last page, then returns the current page.
     */
    public int reset() {
        int page = getPage();
        if (page < getNumberOfPages() - 1)
            setPage(page + 1);
        return getPage();
    }

    /**
     * Turns mouse presses and drags into box moves; currX and currY hold the mouse position from
     * which the last accepted move is measured.
     */
    private class DragHandler implements MouseMotionListener, MouseListener {

        private int currX = 0;
        private int currY = 0;

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            // Sets the anchor for the first drag event.
            currX = e.getX();
            currY = e.getY();
        }

        public void mouseReleased(MouseEvent e) {

            // Don't move outside of viewing area
            int newX = e.getX();
            int newY = e.getY();

            // Candidate offset if the whole mouse movement since the anchor were applied.
            int nextX = AnnotationViewer.this.offsetX + (newX - currX);
            int nextY = AnnotationViewer.this.offsetY + (newY - currY);

            int deltaX = 0;
            int deltaY = 0;

            float zoom = getZoom();

            int w = (int) (zoom * boxWidth);
            int h = (int) (zoom * boxHeight);

            // An axis moves only if the box stays strictly inside the view. When a move is refused
            // the anchor is kept, so the distance builds up until a later position fits: offsetX
            // 5, anchor 95 and the mouse at 85 give nextX -5, so x stays put.
            if (nextX > 0 && nextX + w < viewWidth) {
                deltaX = newX - currX;
                currX = newX;
            }

            if (nextY > 0 && nextY + h < viewHeight) {
                deltaY = newY - currY;
                currY = newY;
            }
            // Release applies the same rule one last time for the final position.
            operatorCode(deltaX, deltaY);
        }

        /**
         * Uses the same limits as mouseReleased, run on every drag event so the box follows the
         * pointer.
         */
        public void mouseDragged(MouseEvent e) {

            // Don't move outside of viewing area
            int newX = e.getX();
            int newY = e.getY();

            int nextX = AnnotationViewer.this.offsetX + (newX - currX);
            int nextY = AnnotationViewer.this.offsetY + (newY - currY);

            int deltaX = 0;
            int deltaY = 0;

            float zoom = getZoom();

            // Scale height and width
            int w = (int) (zoom * boxWidth);
            int h = (int) (zoom * boxHeight);

            if (nextX > 0 && nextX + w < viewWidth) {
                deltaX = newX - currX;
                currX = newX;
            }

            if (nextY > 0 && nextY + h < viewHeight) {
                deltaY = newY - currY;
                currY = newY;
            }
            operatorCode(deltaX, deltaY);
        }

        public void mouseMoved(MouseEvent e) {
        }
    }

}
