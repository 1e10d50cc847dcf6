/*
 * Prints the content of a Swing text component page by page, as both the Printable and the
 * Pageable of a print job. Each print call lays the editor out at the printable width with
 * unbounded height. Wide plain text is word-wrapped and other wide content is scaled down. The
 * call then paints only the leaf views that fall inside the current page's clip. Three fields
 * carry state between calls: currentPage, pageOffset (the top of the page in document coordinates)
 * and pageEnd (the height the page really used). Pages must therefore be asked for in rising
 * order. A failed page resets that state.
 */
package welroren.secsignersigg;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

class DocumentRenderer
	implements Printable, Pageable
{
	private JTextComponent editor;
	private PageFormat pageFormat;
	private int numberOfPages;
	private int currentPage;
	private double pageOffset;
	private double pageEnd;



	public DocumentRenderer()
	{
		Paper paper = new Paper();
		double w = 595.275590551181;
		double h = 841.8897637795275;
		paper.setSize(w, h);
		paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
		this.pageFormat = new PageFormat();
		this.pageFormat.setPaper(paper);
		this.editor = new JEditorPane();
		this.numberOfPages = Pageable.UNKNOWN_NUMBER_OF_PAGES;
		this.currentPage = -1;
		this.pageOffset = 0.0;
		this.pageEnd = 0.0;
	}



	/**
	 * Sets the text component whose content is printed, a JTextArea for plain text.
	 */
	public void setEditor(JTextComponent editor)
	{
		this.editor = editor;
	}



	public int print(Graphics gx, PageFormat format, int page)
	{
		int rc = Printable.NO_SUCH_PAGE;
		Graphics2D g2d = (Graphics2D) gx;
		double scale = 1.0;

		// Fixing the width and leaving the height at Integer.MAX_VALUE lays the whole document out
		// as one long column; validate makes the views compute that layout before the root view is
		// read.
		this.editor.setSize((int) format.getImageableWidth(), Integer.MAX_VALUE);
		this.editor.setPreferredSize(
		                new Dimension((int) format.getImageableWidth(), Integer.MAX_VALUE));
		this.editor.validate();

		View rootView = editor.getUI().getRootView(this.editor);

		// The content is too wide when its minimum width is larger than the printable width. Plain
		// text is then word-wrapped. Other content is scaled down instead: a width of 1000 on a
		// 500-wide page gives scale 0.5.
		if (editor.getMinimumSize().getWidth() > format.getImageableWidth())
		{
			if (this.isPlainText())
			{
				JTextArea ta = (JTextArea) this.editor;

				try
				{
					ta.setEditable(false);
					g2d.setFont(ta.getFont());
					g2d.setRenderingHints(DocumentRenderer.createRenderingHints());
					ta.setLineWrap(true);
					ta.setWrapStyleWord(true);
					ta.revalidate();
				}
				catch (Exception ex2)
				{
					Logger.logDefault("Cannot check line length: " + ex2.getMessage());
				}
			}
			else
			{
				scale = format.getImageableWidth() / editor.getMinimumSize().getWidth();
				g2d.scale(scale, scale);
			}
		}


		// The clip is divided by the scale because g2d is already scaled. With scale 0.5, a
		// 500-wide printable area becomes a 1000-wide clip in document units.
		g2d.setClip((int) (format.getImageableX() / scale),
		            (int) (format.getImageableY() / scale),
		            (int) (format.getImageableWidth() / scale),
		            (int) (format.getImageableHeight() / scale));

		// Moving to a new page adds the height the previous page used to the offset, then resets
		// pageEnd to the full clip height. For example, if page 0 stopped at 780 of 800 because a
		// line straddled its bottom, page 1 starts at offset 780. Asking for the same page again
		// skips this block, so a repeated call reprints the same slice.
		if (page > this.currentPage)
		{
			this.currentPage++;

			this.pageOffset += this.pageEnd;
			this.pageEnd = g2d.getClipBounds().getHeight();

			if (page > this.currentPage)
			{
				// Skip non current pages.

				while (page > this.currentPage)
				{
					// Each skipped page is painted into a small throwaway image. This happens only
					// so that paintView can shrink pageEnd and the offset of the next page comes
					// out right.
					BufferedImage bim = new BufferedImage(100, 100,
							BufferedImage.TYPE_BYTE_BINARY);

					Graphics2D gr2d = bim.createGraphics();
					gr2d.scale(scale, scale);
					gr2d.setClip(g2d.getClip());

					gr2d.translate(gr2d.getClipBounds().getX(), gr2d.getClipBounds().getY());

					this.paintView(gr2d, new Rectangle(0, (int) (-this.pageOffset),
					                        this.getPageWidth(format),
						                this.getPageHeight(format)), rootView);

					this.currentPage++;
					this.pageOffset += this.pageEnd;
					this.pageEnd = gr2d.getClipBounds().getHeight();

					gr2d.dispose();
					gr2d = null;
					bim.flush();
					bim = null;
				}
			}
		}

		// Moving the origin to the clip's top-left and shifting the allocation up by pageOffset
		// places this page's slice of the document inside the clip.
		g2d.translate(g2d.getClipBounds().getX(), g2d.getClipBounds().getY());

		boolean rv = this.paintView(g2d, new Rectangle(
		                           0, (int) (-this.pageOffset),
		                           this.getPageWidth(format), this.getPageHeight(format)),
					   rootView);

		// False means that no leaf view reached this page, so the document has ended. The reset
		// lets the next job start again at page 0.
		if (rv)
			rc = Printable.PAGE_EXISTS;
		else
		{
			Logger.logDefault("DocumentRenderer: can't print/render page " + page);
			this.pageOffset = 0.0;
			this.pageEnd = 0.0;
			this.currentPage = -1;
		}

		return rc;
	}



	private final boolean isPlainText()
	{
		return this.editor instanceof JTextArea;
	}



	private final int getPageWidth(PageFormat format)
	{
			Dimension dim = editor.getMinimumSize();
			if (dim == null)
				dim = new Dimension();
			return dim.width;
	}



	/**
	 * Falls back to the printable size when getPreferredSize throws a NullPointerException or
	 * returns null.
	 */
	private final int getPageHeight(PageFormat format)
	{
		Dimension dim = null;
		try { dim = editor.getPreferredSize(); }
		catch (java.lang.NullPointerException ex) { }
		if (dim == null)
			dim = new Dimension((int) format.getImageableWidth(), (int) format.getImageableHeight());
		return dim.height;
	}





    /**
     * Walks the view tree and returns true if any leaf, or any view whose element is named "td"
     * and is treated as a single unit, ends at or below the top of the clip. A unit taller than
     * the clip is painted clipped if it intersects the clip. A unit that lies wholly inside the
     * clip is painted. A unit that starts inside the clip but runs past its bottom is not painted;
     * pageEnd is pulled up to its top so that it begins the next page. A unit that starts above
     * the clip is not painted, since the previous page drew it.
     */
    protected boolean paintView(
        final Graphics2D g2d,
		final Shape allocation, View view)
    {
        Shape a = allocation;
        boolean rv = false;

        Rectangle clip = g2d.getClipBounds();

        if (!((view.getViewCount() > 0) &&
			(!view.getElement().getName().equalsIgnoreCase("td"))))
        {
        	if (allocation.getBounds().getMaxY() >= clip.getY())
        	{
            	rv = true;

				if (allocation.getBounds().getHeight() > clip.getHeight()
					&& allocation.intersects(clip))
				{
					view.paint(g2d, allocation);
				}
				else
					if (allocation.getBounds().getY() >= clip.getY())
					{
						if (allocation.getBounds().getMaxY() <= clip.getMaxY())
                    		view.paint(g2d, allocation);
						else
							if (allocation.getBounds().getY() < this.pageEnd)
							{
								this.pageEnd = allocation.getBounds().getY();
							}
            		}
			}
        }
        else
        {
			// A container paints nothing itself and recurses into each child that has a non-null
			// allocation.
			for (int i = 0; i < view.getViewCount(); i++)
            {
                Shape childAllocation = view.getChildAllocation(i, a);
                if (childAllocation != null)
                {
                    if (this.paintView(g2d, childAllocation, view.getView(i)))
                        rv = true;
                }
            }
        }

		return rv;
    }



	/**
	 * The page count is never set, so the print job keeps calling print until it returns
	 * NO_SUCH_PAGE.
	 */
	public int getNumberOfPages()
	{
		return this.numberOfPages;
	}



    /**
     * The index is not checked; each page uses the one page format built in the constructor.
     */
    public PageFormat getPageFormat(int pageIndex)
		throws IndexOutOfBoundsException
    {
        return this.pageFormat;
    }



    public Printable getPrintable(int pageIndex)
		throws IndexOutOfBoundsException
    {
		return this;
    }



	/**
	 * Returns a new set of quality-oriented hints on each call; print applies it to the graphics
	 * when it wraps plain text.
	 */
	public static RenderingHints createRenderingHints()
	{
		RenderingHints initHints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
	                                      RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	   initHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	   initHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	   initHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
	   initHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	   initHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	   return initHints;
	}



}
