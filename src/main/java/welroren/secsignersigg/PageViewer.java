package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * This class displays a image with an optional smoothing if minimizing.<br>
 * The renderer can be either {@link BufferedImage} or direct zooming on
 * {@link RenderedImage}.<br> It also supports "continuous mode", where all
 * images are rendered one below the other. Otherwise just the current page is
 * rendered.<br> The viewer can work in the original size with scrollbars to
 * navigate. The area not covered by the image gets "painted" by the
 * backgroundColor.
 */
@SuppressWarnings({"serial", "cast"})
class PageViewer extends JPanel implements MouseWheelListener, MouseListener,
		MouseMotionListener {
	
	private RenderedImage image;
	private BufferedImage cachedImage;
	
	private JScrollBar horizontalScrollBar;
	private JScrollBar verticalScrollBar;
	private JScrollPane scrollPane;
	
	private boolean smoothing = false;
	private boolean buffered = false;
	private boolean continuousMode = false;
	private boolean twoPageMode = false;
	
	private boolean repaintPending = false;
	private boolean clearBackground = false;
	
	private boolean painting = false;
	
	private float scale = 1;
	private float previousScale = 1;
	
	private int currentPage = 0;
	
	private boolean dragging = false;
	private Point dragStart;
	private Rectangle visibleArea;
	private Rectangle contentArea;
	
	// Counts smooth-scaling tries for the current image; reset on load, page change and scale
	// change. A scaling failure sets it to 100 so no further tries are made.
	private int scaleAttempts = 0;
	// Once set, paintImage only paints the background and children and never draws pages again;
	// nothing in this class resets it.
	private boolean outOfMemory = false;
	
	private int imageWidth = 0;
	private int imageHeight = 0;
	
	// Unscaled gap between stacked pages in continuous mode and between the two pages of a spread.
	private final int pageGap = 20;
	
	public PageViewer() {
		
		setBackground(new Color(224, 223, 227));
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		
		visibleArea = new Rectangle(0, 0, 0, 0);
		contentArea = new Rectangle(0, 0, 0, 0);
		dragging = false;
	}
	
	/**
	 * @return the width of the current image, or 0 if there is none
	 */
	public float getRenderedWidth() {
		if (image == null) {
			return 0;
		}
		return getRenderedImage().getWidth();
	}
	
	/**
	 * @return the currently rendered image
	 */
	public final RenderedImage getRenderedImage() {
		return image;
	}
	
	/**
	 * @param image the image to render
	 * @param scale the initial scaling
	 */
	public void setImage(RenderedImage image, float scale) {
		
		loadImage(image, false);
		applyScale(scale, true);
	}
	
	/**
	 * @param image the image to load
	 * @param repaint if the viewer is repainted immediately
	 */
	private final void loadImage(RenderedImage image, boolean repaint) {
		
		if (image == null) {
			return;
		}
		clearImage();
		scaleAttempts = 0;
		
		this.image = image;
		// In buffered mode the source is copied once into an RGB image so later paints draw from
		// memory; the copy replaces image, so getRenderedImage returns the copy.
		if (buffered) {
			BufferedImage i = new BufferedImage(image.getWidth(),
					image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = i.createGraphics();
			g2d.drawRenderedImage(image, new AffineTransform());
			g2d.dispose();
			g2d = null;
			i.flush();
			this.image = i;
		}
		currentPage = 0;
		imageWidth = this.image.getWidth();
		imageHeight = this.image.getHeight();
		
		// if this is a continuous book, the dimension is the maximum
		// width / the sum of all heights
		if (isContinuous()) {
			imageWidth = 0;
			imageHeight = 0;
			
			ImageSource src = (ImageSource)image;
			
			// Walking the pages through getImageAt may move the source's current index, so it is
			// saved here and restored after the loop.
			int i = src.getCurrentPage();
			for (int idx = 0; idx < src.getPageCount(); idx++) {
				RenderedImage img = src.getPage(idx);
				imageWidth = Math.max(imageWidth, img.getWidth());
				imageHeight += img.getHeight();
			}
			imageHeight += (pageGap * (src.getPageCount() - 1));
			src.setPage(i);
		}
		
		if (repaint) {
			repaintPending = true;
			// paintComponent is called directly with getGraphics(), which is null while the panel
			// is not displayable; paintImage and drawPages tolerate a null graphics.
			paintComponent(getGraphics());
		}
	}
	
	/**
	 * The visible page is either set directly or scrolled to
	 * 
	 * @param page
	 *            the index of the new page
	 * @param forceRefresh
	 *            updates even if the page did not change
	 */
	public void setPage(int page, boolean forceRefresh) {
		scaleAttempts = 0;
		// Each call resets scaleAttempts even when the page is unchanged, so a failed smooth scale
		// can be retried by calling setPage again.
		if (currentPage != page || forceRefresh) {
			boolean isMultipage = false;
			int numPages = 1;
			
			if (image instanceof AbstractImage) {
				AbstractImage i = (AbstractImage)image;
				i.setPage(page);
				numPages = i.getPageCount();
				isMultipage = (numPages > 1);
				currentPage = page;
				imageWidth = i.getWidth();
				imageHeight = i.getHeight();
			}
			
			// Single-page images only update the size fields above; the scrolling and repaint
			// below happen only for more than one page.
			if (isMultipage) {
				repaintPending = true;
				if (isContinuous()) {
					ImageSource src = (ImageSource)image;
					float newValue = 0;
					imageHeight = 0;
					// The scroll offset is the scaled height of all pages before the target,
					// each followed by its gap.
					for (int idx = 0; idx < page; idx++) {
						RenderedImage img = src.getPage(idx);
						newValue += (img.getHeight() + pageGap) * scale;
						imageHeight += img.getHeight();
					}
					verticalScrollBar.setValue(Math.round(newValue));
					
					for (int idx = page; idx < numPages; idx++) {
						RenderedImage img = src.getPage(idx);
						imageHeight += img.getHeight();
					}
					imageHeight += (pageGap * (numPages - 1));
					
					repaint();
					currentPage = page;
				} else {
					flushCache();
					refresh();
					imageHeight = getRenderedImage().getHeight();
				}
				imageWidth = getRenderedImage().getWidth();
			}
		}
	}
	
	/**
	 * @return the pixel dimension of the rendered image
	 */
	@Override
	public Dimension getPreferredSize() {
		// The size follows scale times the unscaled content size, so the scroll pane's scrollbars
		// track zoom and page changes after revalidate.
		return new Dimension((int)(scale * imageWidth),
				(int)(scale * imageHeight));
	}
	
	/**
	 * @return if the rendered image is in "continuous mode"
	 */
	private final boolean isContinuous() {
		// Continuous mode needs both the flag and an ImageSource with more than one page; with one
		// page the single-page path is used.
		if (continuousMode && (image instanceof ImageSource)
				&& ((ImageSource)image).getPageCount() > 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return if the rendered image is in "two-page mode"
	 */
	private final boolean isTwoPageSpread() {
		// Continuous mode takes precedence: the spread is used only when continuousMode is off.
		if (!continuousMode
				&& twoPageMode
				&& (image instanceof ImageSource)
				&& ((ImageSource)image).getPageCount() > 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * drops all images
	 */
	private final void clearImage() {
		if (image != null) {
			image = null;
		}
		flushCache();
	}
	
	/**
	 * drops the cached buffered image
	 */
	private final void flushCache() {
		if (cachedImage != null) {
			cachedImage.flush();
			cachedImage = null;
		}
	}
	
	/**
	 * cleans up the resources
	 */
	public final void dispose() {
		
		clearImage();
		
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeMouseWheelListener(this);
		synchronized (this) {
			visibleArea = null;
			contentArea = null;
			horizontalScrollBar = null;
			verticalScrollBar = null;
		}
		
	}
	
	/**
	 * copies all pages to the cached image
	 */
	private final void renderCache() {
		// Guards the BufferedImage constructor, which rejects a zero or negative width or height.
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		flushCache();
		cachedImage = new BufferedImage(imageWidth, imageHeight,
				BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g2d = cachedImage.createGraphics();
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, imageWidth, imageHeight);
		try {
			int totalHeight = 0;
			ImageSource array = (ImageSource)image;
			for (int i = 0; i < array.getPageCount(); i++) {
				RenderedImage page = array.getPage(i);
				
				g2d.drawRenderedImage(page, AffineTransform.getTranslateInstance(
						0, totalHeight));
				
				int h = page.getHeight() + (int)(pageGap * scale);
				
				totalHeight += h;
			}
		} catch (Exception exc) {
			cachedImage = null;
			Logger.logDefault(exc.getMessage());
			Logger.logDefault("the resolution of the buffered image might be "
					+ "to big: " + imageWidth + "x" + imageHeight);
		} finally {
			g2d.dispose();
			g2d = null;
		}
	}
	
	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		paintImage(g, true);
	}
	
	/**
	 * @param g
	 *            the graphics to paint on
	 * @param clear
	 *            if the background is painted first
	 */
	private final void paintImage(Graphics g, boolean clear) {
		
		if (clear && g != null) {
			super.paintComponent(g);
		}
		
		// After an OutOfMemoryError only the background and child components are painted, so the
		// failing draw is not retried on every repaint.
		if (outOfMemory && g != null) {
			super.paintComponents(g);
			return;
		}
		
		if (painting) {
			return;
		}
		
		// Drawing happens only on the event dispatch thread; calls from other threads are queued
		// and reuse the same Graphics object.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				drawPages(g);
			} catch (OutOfMemoryError oome) {
				if (Logger.getInstance().getMaxLevel() >= 50) {
					Logger.logException(oome);
				}
				outOfMemory = true;
				// The dialog is queued with invokeLater so it opens after the current paint
				// returns rather than blocking inside it.
				SwingUtilities.invokeLater(new Thread() {
					@Override
					public void run() {
						validate();
						getParent().repaint();
						JOptionPane.showMessageDialog(getParent(), BilingualStrings
								.getMessage(10600028));
					}
				});
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					try {
						drawPages(g);
					} catch (OutOfMemoryError oome) {
						if (Logger.getInstance().getMaxLevel() >= 50) {
							Logger.logException(oome);
						}
						outOfMemory = true;
						SwingUtilities.invokeLater(new Thread() {
							@Override
							public void run() {
								validate();
								getParent().repaint();
								JOptionPane.showMessageDialog(getParent(), BilingualStrings
										.getMessage(10600028));
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * @param g
	 *            the graphics to draw the pages on
	 */
	private final void drawPages(Graphics g) {
		if (g == null || image == null) {
			return;
		}
		// Set before updateVisibleRects so a nested paint triggered while drawing returns early in
		// paintImage.
		painting = true;
		
		updateVisibleRects();
		
		Graphics2D g2d = (Graphics2D)g;
		AffineTransform af = new AffineTransform();
		
		try {
			
			if (isContinuous()) {
				
				// double buffering of all pages is disabled
				boolean scrollOptimization = false;
				
				boolean useCachedImage = (scrollOptimization && cachedImage != null);
				
				af.scale(scale, scale);
				
				if (scrollOptimization && !useCachedImage) {
					renderCache();
				}
				
				g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2d.setColor(getBackground());
				
				ImageSource array = (ImageSource)image;
				
				int viewHeight = (scrollPane.getHeight());
				
				int pageTop = 0;
				int pageBottom = 0;
				int visiblePage = 0;
				
				for (int i = 0; i < array.getPageCount(); i++) {
					AbstractImage page = (AbstractImage)array.getPage(i);
					boolean inBounds = false;
					int imageHeight = page.getHeight();
					
					// The page index is chosen from the previous page's bottom, before pageBottom
					// advances. The last page whose top lies above the middle of the view becomes
					// currentPage.
					if (contentArea.y + (viewHeight / 2) > pageBottom) {
						visiblePage = i;
					}
					
					pageBottom = pageTop + imageHeight;
					
					// draw the page only if it intersects the visibleArea
					if (pageTop < visibleArea.y
							&& visibleArea.y < pageBottom) {
						inBounds = true;
						
					} else if (visibleArea.y < pageTop
							&& visibleArea.height > pageBottom) {
						inBounds = true;
						
					} else if (pageTop < visibleArea.height
							&& visibleArea.height < pageBottom) {
						inBounds = true;
					}
					
					if (inBounds && !useCachedImage) {
						g2d.drawRenderedImage(page, af);
					}
					if (!useCachedImage) {
						// The translation is applied after the scale, so it is in unscaled page
						// units; the gap added here is the unscaled gap.
						af.translate(0, imageHeight + pageGap);
					}
					
					pageTop += imageHeight + pageGap;
					
					// Each page is released right after drawing so that only one page's data is
					// held at a time.
					page.dispose();
					page = null;
				}
				
				if (useCachedImage) {
					g2d.drawImage(cachedImage, af, null);
				}
				currentPage = visiblePage;
				
			} else if (isTwoPageSpread()) {
				// Each page of the spread is drawn at half the current scale so the two pages fit
				// the width a single page would take.
				float s = scale / 2;
				
				ImageSource src = (ImageSource)image;
				int index = src.getCurrentPage();
				int nextIndex = Math.min(index + 1, src.getPageCount() - 1);
				
				AffineTransform transform = new AffineTransform();
				transform.scale(s, s);
				
				for (int i = index; i <= nextIndex; i++) {
					RenderedImage page = src.getPage(i);
					g2d.drawRenderedImage(page, transform);
					transform.translate(page.getWidth() + pageGap, 0);
				}
				
			} else {
				
				// the smoothed downscaling is only used if the scale is at
				// most miniFactor, otherwise the renderer's zooming is used
				float miniFactor = 0.8F;
				// isTwoPageSpread was already handled above, so this branch always keeps
				// miniFactor at 0.8.
				if (isTwoPageSpread()) {
					miniFactor = 0.4F;
				}
				if (image != null) {
					// Above 0.8 the renderer zooms directly; at or below it a smoothed copy is
					// made once and reused until flushCache.
					if (!smoothing || scale > miniFactor) {
						af.scale(scale, scale);
						g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
								RenderingHints.VALUE_RENDER_QUALITY);
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
								RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						if (image instanceof BufferedImage) {
							g2d.drawImage((BufferedImage)image, af, null);
						} else {
							g2d.drawRenderedImage(image, af);
						}
					} else {
						if (cachedImage != null) {
							// The cached image is already scaled, so af is left as the identity
							// here.
							g2d.drawImage(cachedImage, af, null);
						} else {
							af.scale(scale, scale);
							// After scaling succeeds, drawPages calls itself to draw the new
							// cache. The retry limit bounds this recursion if scaling keeps
							// returning null.
							if (scaleAttempts < 10) {
								scaleAttempts++;
								try {
									cachedImage = ImageScaler.scaleImage(image, scale,
											false);
								} catch (Exception exc) {
									Logger.logDefault("error while smoothscaling image "
											+ "for display");
									Logger.logException(exc);
									scaleAttempts = 100;
									smoothing = false;
								}
								// Cleared first, otherwise the nested drawPages call would be
								// treated as re-entry.
								painting = false;
								drawPages(g);
							}
						}
					}
				}
			}
		} catch (Exception exc) {
			Logger.logException(exc);
		} finally {
			painting = false;
			af = null;
			g2d.dispose();
			g2d = null;
			// Runs after every draw to reclaim the released page data and cached images.
			System.gc();
		}
	}
	
	/**
	 * @param scale
	 *            the scale to set
	 */
	public void setScale(float scale) {
		applyScale(scale, false);
	}

	/**
	 * @return the current scale
	 */
	public float getZoom() {
		return scale;
	}
	
	/**
	 * @param value
	 *            the scale to set, negative values are ignored
	 * @param fitToWindow
	 *            forces the update even if the scale did not change
	 */
	protected void applyScale(float value, boolean fitToWindow) {
		
		if (value < 0) {
			return;
		}
		if (image == null) {
			return;
		}
		// In continuous mode an unchanged scale still refreshes, since the page layout depends on
		// scale.
		if (isContinuous()) {
			fitToWindow = true;
		}
		float newScale = value;
		
		if (!fitToWindow && newScale == scale) {
			return;
		}
		
		previousScale = scale;
		scale = newScale;
		scaleAttempts = 0;
		flushCache();
		// When zooming out, the image may no longer cover the area it covered before.
		// clearBackground tells refresh to paint over the leftover strips.
		if (previousScale > scale) {
			if ((scale * imageWidth) <  this.getWidth()) {
				clearBackground = true;
				if (fitToWindow) {
					repaintPending = true;
				}
			}
		}
		refresh();
	}
	
	/**
	 * @return the index of the active page
	 */
	public int getPage() {
		return currentPage;
	}
	
	/**
	 * repaints the viewer in its current state
	 */
	public void refresh() {
		
		Graphics g = getGraphics();
		revalidate();
		
		if (isContinuous()) {
			// While a scrollbar is visible, painting in continuous mode is left to Swing's normal
			// repaint after revalidate.
			if ((verticalScrollBar == null || !verticalScrollBar.isVisible())
					&& (horizontalScrollBar == null || !horizontalScrollBar.isVisible())) {
				paintComponent(getGraphics());
			}
			
		} else {
			if (repaintPending || image == null) {
				paintComponent(g);
			} else {
				if (clearBackground) {
					// Fills the strips between the old and new scaled size, with 10 extra pixels.
					// Example: width 1000 going from scale 1 to 0.5 fills x 500 to 1010.
					int w = (int)(imageWidth * previousScale);
					int h = (int)(imageHeight * previousScale);
					int w1 = (int)(imageWidth * scale);
					int h1 = (int)(imageHeight * scale);
					
					if (g != null) {
						g.setColor(getBackground());
						
						g.fillRect(w1, 0, w - w1 + 10, getHeight());
						if (h1 < getHeight()) {
							g.fillRect(0, h1, w, h - h1 + 10);
						}
					}
				}
				paintImage(g, false);
			}
		}
		clearBackground = false;
		repaintPending = false;
		
		if (null != scrollPane) {
			scrollPane.validate();
		}
	}
	
	/**
	 * calculates the visibleArea and contentArea Rectangle from the current
	 * viewer state
	 */
	private final void updateVisibleRects() {
		
		if (image == null && !isContinuous()) {
			return;
		}
		
		// An image with no size yields empty rectangles rather than dividing by a zero-sized area
		// below.
		if (imageWidth == 0 && imageHeight == 0) {
			visibleArea.setBounds(0, 0, 0, 0);
			contentArea.setBounds(0, 0, 0, 0);
			return;
		}
		
		double sc = scale;
		// Needs findScrollPane to have found an enclosing JScrollPane; otherwise the scrollbars
		// are null.
		int sbXVal = horizontalScrollBar.getValue();
		int sbYVal = verticalScrollBar.getValue();
		
		// The first pass sizes visibleArea from the image, the second sizes contentArea from the
		// scroll pane. Both hold unscaled image coordinates, with the bottom-right corner stored
		// in width and height.
		Rectangle[] rects = new Rectangle[] {visibleArea, contentArea};
		int[] sizes = new int[] {imageWidth, imageHeight, scrollPane.getWidth(),
				scrollPane.getHeight()};
		
		int sizeOffset = 0;
		for (int i = 0; i < rects.length; i++) {
			
			int width = (int)(sizes[0 + sizeOffset] * sc);
			int height = (int)(sizes[1 + sizeOffset] * sc);
			
			int dx = 0;
			int dy = 0;
			int dw = 0;
			int dh = 0;
			
			if (verticalScrollBar.isVisible()) {
				// The 17 pixels subtracted from the visible extent for each visible scrollbar's
				// thickness.
				dw = -17;
			}
			
			if (horizontalScrollBar.isVisible()) {
				dh = -17;
			}
			
			int w = width + dw;
			int h = height + dh;
			
			int x = (int)Math.round(sbXVal / sc) + 1;
			int y = (int)Math.round(sbYVal / sc) + 1;
			
			dx = x + (int)Math.round(w / sc);
			dy = y + (int)Math.round(h / sc);
			
			// Keeps the area inside the image by moving its origin back when the far edge would go
			// past the image.
			if (dx > imageWidth) {
				dx = imageWidth;
				x = dx - (int)Math.round(w / sc);
			}
			if (dy > imageHeight) {
				dy = imageHeight;
				y = dy - (int)Math.round(h / sc);
			}
			
			if (x < +1) {
				x = +1;
			}
			if (y < +1) {
				y = +1;
			}
			
			// The x, y and corner values are stored 1 pixel inside the image edge: the origin is
			// at least 1 and the corner is reduced by 2.
			rects[i].setBounds(x, y, dx - 2, dy - 2);
			sizeOffset += 2;
		}
	}
	
	/**
	 * @param newValue
	 *            enables smoothing when scaling down
	 */
	public void setSmoothing(boolean newValue) {
		if (smoothing != newValue) {
			smoothing = newValue;
			refresh();
		}
	}
	
	/**
	 * @param newValue
	 *            copies loaded images into a buffered image
	 */
	public void setBuffered(boolean newValue) {
		if (buffered != newValue) {
			buffered = newValue;
		}
	}
	
	/**
	 * @param newValue
	 *            enables two page spread view
	 */
	public void setTwoPageSpread(boolean newValue) {
		if (twoPageMode != newValue) {
			twoPageMode = newValue;
			refresh();
		}
	}
	
	/**
	 * @param newValue
	 *            enables the continuous mode
	 */
	public void setContinuous(boolean newValue) {
		if (continuousMode != newValue) {
			continuousMode = newValue;
			refresh();
		}
	}
	
	/**
	 * @see javax.swing.JComponent#addNotify()
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// The scroll pane can only be found once the panel is in the hierarchy, so the lookup runs
		// here and again on each later addNotify.
		findScrollPane();
	}
	
	/**
	 * this viewer sais nothing about it's enclosing objects, so in order to
	 * scroll the image, we need to search the ScrollPane
	 */
	protected void findScrollPane() {
		// The panel must be the view of a JViewport inside a JScrollPane; any other parent leaves
		// the scrollbar fields unset.
		Container c = this.getParent();
		if (c instanceof JViewport) {
			c = c.getParent();
			if (c instanceof JScrollPane) {
				scrollPane = (JScrollPane)c;
				horizontalScrollBar = scrollPane.getHorizontalScrollBar();
				verticalScrollBar = scrollPane.getVerticalScrollBar();
			}
		}
	}
	
	/**
	 * Add a MouseListener to the panel. If this viewer is the only listener,
	 * it is removed before super adds the listener.
	 * 
	 * @param l
	 *            the listener to add
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) {
		MouseListener[] l1 = getMouseListeners();
		// If this viewer is the only registered listener, it is removed so that an outside
		// listener replaces the viewer's own handling.
		if ((l1 != null) && (l1.length == 1) && (l1[0] == this)) {
			removeMouseListener(this);
		}
		super.addMouseListener(l);
	}
	
	/**
	 * @see #addMouseListener(MouseListener)
	 */
	@Override
	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		MouseMotionListener[] l1 = getMouseMotionListeners();
		if ((l1 != null) && (l1.length == 1) && (l1[0] == this)) {
			removeMouseMotionListener(this);
		}
		super.addMouseMotionListener(l);
	}
	
	/**
	 * @see #addMouseListener(MouseListener)
	 */
	@Override
	public synchronized void addMouseWheelListener(MouseWheelListener l) {
		MouseWheelListener[] l1 = getMouseWheelListeners();
		if ((l1 != null) && (l1.length == 1) && (l1[0] == this)) {
			removeMouseWheelListener(this);
		}
		super.addMouseWheelListener(l);
	}
	
	/**
	 * does nothing
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * does nothing
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}
	
	/**
	 * does nothing
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}
	
	/**
	 * set the new drag start point
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		dragStart = e.getPoint();
		dragging = true;
		if (image != null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
	}
	
	/**
	 * when dragging is stopped, reset cursor
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		dragging = false;
		setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * handled like a mouse move
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}
	
	/**
	 * calculate relative scrolling
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		if (dragging) {
			if (dragStart == null) {
				return;
			}
			
			Point newPos = e.getPoint();
			
			int xDist = dragStart.x - newPos.x;
			int yDist = dragStart.y - newPos.y;
			
			// Drag scrolling moves opposite to the mouse so the content follows the pointer;
			// dragStart is reset after each step so movement is incremental.
			horizontalScrollBar.setValue(horizontalScrollBar.getValue() + xDist);
			verticalScrollBar.setValue(verticalScrollBar.getValue() + yDist);
			
			dragStart = newPos;
		}
	}
	
	/**
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		int turn = e.getWheelRotation();
		// The scroll step grows with zoom. Example: at scale 1.5 one notch scrolls 15 pixels;
		// below scale 0.1 the step is 0.
		turn = turn * (int)(scale * 10);
		verticalScrollBar.setValue(verticalScrollBar.getValue() + turn);
	}
}
