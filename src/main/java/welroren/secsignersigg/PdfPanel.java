/*
 * Renders PDF pages onto a Swing panel or a printer by interpreting page content streams.
 * paintComponent always runs renderInThread on the event thread, which draws through a volatile
 * buffer, through per-page images in the one-column mode, or directly, each time via renderPage.
 * renderPage loads fonts and resources, draws annotations, then either parses the content with
 * parseContent, which executes each operator as it is recognised and records it, or replays that
 * record through executeOperator. Operators change shared, unsynchronised state: graphicsState,
 * textState, path and the resource tables, with q/Q snapshots kept on stateStack and drawForm
 * swapping the tables per nesting depth. Decoded images are cached until the page changes.
 */
package welroren.secsignersigg;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.color.ICC_ProfileGray;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.ImagingOpException;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.VolatileImage;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Acts as the viewer component and, through Printable and Pageable, as its own print source:
 * getPrintable hands back this instance for every index, and print renders the requested page with
 * the same renderPage used on screen, so printing changes the shown page and the panel size.
 */
class PdfPanel extends JPanel implements Printable, Pageable {


	/**
	 * Shared by every instance for glyph outline lookups in showText; built with a null (identity)
	 * transform and with antialiasing and fractional metrics switched on.
	 */
	private static FontRenderContext fontRenderContext =
	    new FontRenderContext(null, true, true);


	/** pdf document */
	private PdfDocument document;
	/** cache for parsed pages */
	private ArrayList<ContentOperation> operationCache [];

//  BEGIN: FIELDS FOR RENDERING PURPOSES ======================================================

	/** currently selected font */
	private ColorSpace2 currentFont;

	/**
	 * Text parameters (font, size, spacing, leading, rise, text and line matrix) of the text being
	 * drawn; replaced by a saved clone on each Q and reset by BT.
	 */
	private TextState textState;

	/** calculated path */
	private PathBuilder path;

	/**
	 * Set by the W and W* operators and cleared by the next painting operator or by n; while it is
	 * set, n turns the current path into a clip, and the painting methods pass the flag on to
	 * PathBuilder.toShape.
	 */
	private boolean clipPending;

	/** current graphics state */
	private GraphicsState graphicsState;

	/** java graphics object to draw pdf */
	private Graphics2D graphics;

	/** image of the currently visible page */
	private VolatileImage pageImage;

	/** array of rendered pages. there is one entry per pdf page */
	private BufferedImage[] pageImages;

	/** cache for decoded images */
	private Hashtable<String, BufferedImage> imageCache;

	/**
	 * Cache keys of images that could not be created; drawImageXObject skips these instead of
	 * decoding them again, until clearImageCache empties the set.
	 */
	private HashSet<String> skippedImages;

	/**
	 * Once true, newly decoded images are no longer added to imageCache; only clearImageCache sets
	 * it back to false.
	 */
	private boolean cacheFull;

	/** maximum size of the image cache in bytes */
	private int cacheLimit = 60 * 1000 * 1000;

	/**
	 * Running total of the data buffer sizes of the cached images, compared against cacheLimit
	 * after each insertion.
	 */
	private int cacheSize = 0;

	/** if true the image cache is kept when the page changes */
	private boolean quick = false;

	/**
	 * Created on first use by jbig2() and reused for every JBIG2 image, so that global segments
	 * set on it stay available to later images.
	 */
	private Jbig2Context jbig2Decoder;

	/**
	 * Together with continuous mode, decides whether updateCacheThread runs the background
	 * cleaner; the cleaner thread reads it again on every pass.
	 */
	private boolean cacheCleanupEnabled = false;

	/** background thread to clean page cache */
	private CacheCleanThread cacheThread;

	/** clipping area to clip content that is drawn outside of a page. */
	private Shape clip;
	/**
	 * Shape of the most recent clip built by endPath, in device space; fillShading paints into it
	 * in preference to the current path.
	 */
	private Shape lastShape;

// END: FIELDS FOR RENDERING PURPOSES

	/** false if the rendered images have to be released before the next paint */
	private boolean layoutValid = false;

	/**
	 * Panel width in pixels, computed by updateSize from page widths, zoom and layout mode; also
	 * the width of the volatile page buffer.
	 */
	private int pixelWidth;

	/**
	 * Panel height in pixels, computed together with pixelWidth; renderInThread only uses the
	 * volatile buffer while it stays below 6000.
	 */
	private int pixelHeight;

	/** zoom size */
	private float zoom = 1.0f;

	/** current index (zero based) of shown page */
	private int pageIndex = 0;

	/** if true pages are rendered as a one column document */
	private boolean continuous = false;

	/**
	 * Wenn doubles gesetzt ist, wird eine Doppelseite hinterlegt, wobei
	 * immer pageIndex und pageIndex +1 angezeigt werden
	 */
	private boolean doublePages = false;

	/** gap between pages */
	private final int PAGE_GAP = 20;

	/** pdf internal. stack of used resources. */
	private Vector<NullValueHashtable> stateStack;

	/**
	 * Maps resource names such as F1 to font objects for the content scope being executed;
	 * drawForm installs a fresh table for each nested form and restores this one afterwards.
	 */
	private Hashtable<String, ColorSpace2> fontsByName;

	/**
	 * Maps font dictionary object numbers to font objects across pages and forms, so a font shared
	 * by several pages is built once; drawForm never swaps it, only initFields replaces it.
	 */
	private Hashtable<Integer, ColorSpace2> fontsById;

  /**
   * Font tables of the enclosing scopes, keyed by form nesting depth; drawForm saves the current
   * table here before installing an empty one.
   */
  private Hashtable<Integer, Hashtable<String, ColorSpace2>> savedFonts;

  /**
   * XObject resources by name for the current scope, filled by loadXObjects and read by the Do
   * operator.
   */
  private Hashtable<String, PdfObject> xObjects;

  /**
   * XObject tables of the enclosing scopes, keyed by form nesting depth, put back by drawForm when
   * the form ends.
   */
  private Hashtable<Integer, Hashtable<String, PdfObject>> savedXObjects;

  /**
   * Transform in effect before a form with a non-identity Matrix, keyed by the depth at which that
   * form was entered; drawForm restores it on exit.
   */
  private Hashtable<Integer, Matrix> savedMatrices;

  /** depth of recursive calls. used to store correct matrices */
  private int formDepth;

  /**
   * Colour space resources by name for the current scope; entries that are indirect references are
   * replaced by their resolved objects the first time setColorSpace uses them.
   */
  private Hashtable<String, PdfObject> colorSpaces;
  /**
   * Colour space tables of the enclosing scopes, keyed by form nesting depth.
   */
  private Hashtable<Integer, Hashtable<String, PdfObject>> savedColorSpaces;

  /**
   * Shading paints built from the Shading resources of the current scope, used by the sh operator.
   */
  private Hashtable<String, ShadingPaint> shadings;
  /**
   * Shading tables of the enclosing scopes, keyed by form nesting depth.
   */
  private Hashtable<Integer, Hashtable<String, ShadingPaint>> savedShadings;

  /**
   * Pattern resources of the current scope, stored as found without resolving references.
   */
  private Hashtable<String, PdfObject> patterns;
  /**
   * Pattern tables of the enclosing scopes, keyed by form nesting depth.
   */
  private Hashtable<Integer, Hashtable<String, PdfObject>> savedPatterns;

	/**
	 * Set after an OutOfMemoryError during rendering; from then on paintComponent only paints the
	 * plain background.
	 */
	private boolean renderFailed = false;

	/**
	 * Creates a viewer without a document; showPage and renderInThread return early while the
	 * document is null, so setDocument must come before anything is drawn.
	 */
	public PdfPanel() {
		initFields();
	}

	/**
	 * Erzeugt die Pdf-Anzeige mit dem übergebenen ByteArray. Dieses muss ein gültiges Pdf enthalten.
	 *
	 * Setzt die Background-Color des Panels.
	 *
	 * @param bytesOfPdf bytes of a pdf file
	 * @throws ParseException in case of errors in pdf parsing
	 */
	public PdfPanel(byte[] bytesOfPdf) throws ParseException {
		// The whole byte array is parsed first, so a ParseException leaves the constructor before
		// any field is set up.
		document = new PdfDocument(bytesOfPdf);
		initFields();
		setBackground(new Color(224,223,227));
	}


	/**
	 * Initialisiert alle hier definierten Felder.
	 */
	private final void initFields() {

		// Every table is a new instance, so maps that were saved or handed out earlier are not
		// shared with the new state.
		stateStack = new Vector<NullValueHashtable>();
		fontsByName = new Hashtable<String, ColorSpace2>();
		fontsById = new Hashtable<Integer, ColorSpace2>();
		xObjects = new Hashtable<String, PdfObject>();
		colorSpaces = new Hashtable<String, PdfObject>();
		patterns = new Hashtable<String, PdfObject>();
		shadings = new Hashtable<String, ShadingPaint>();
		savedMatrices = new Hashtable<Integer, Matrix>();
		savedFonts = new Hashtable<Integer, Hashtable<String, ColorSpace2>>();
		savedXObjects = new Hashtable<Integer, Hashtable<String, PdfObject>>();
		savedColorSpaces = new Hashtable<Integer, Hashtable<String, PdfObject>>();
		savedShadings = new Hashtable<Integer, Hashtable<String, ShadingPaint>> ();
		savedPatterns = new Hashtable<Integer, Hashtable<String, PdfObject>>();

		imageCache = new Hashtable<String, BufferedImage>();
		skippedImages = new HashSet<String>();

		// Text defaults until the first Tf or Tm: identity text matrix and a 12 point size.
		textState = new TextState();
		textState.setMatrix(Matrix.identity(3));
		textState.setFontSize(12.0F);
		// The graphics state starts with the identity transform; renderPage puts the
		// page-to-device mapping on the Graphics2D itself, so PDF operators work in unscaled user
		// space.
		graphicsState = new GraphicsState();
		graphicsState.setTransform(Matrix.identity(3));
		path = new PathBuilder();
	}

	/**
	 * Löscht alle internen Zustände.
	 */
	private final void reset() {

		if (stateStack != null)
			stateStack.clear();
		if (fontsByName != null)
			fontsByName.clear();
		if (xObjects != null)
			xObjects.clear();
		if (colorSpaces != null)
			colorSpaces.clear();
		if (patterns != null)
			patterns.clear();
		if (savedMatrices != null)
			savedMatrices.clear();
		if (savedFonts != null)
			savedFonts.clear();
		if (savedXObjects != null)
			savedXObjects.clear();
		if (savedColorSpaces != null)
			savedColorSpaces.clear();
		if (savedShadings != null)
			savedShadings.clear();
		if (savedPatterns != null)
			savedPatterns.clear();

		// The state objects are dropped here and recreated by initFields at the end, so nothing of
		// the previous document carries over to the next.
		textState = null;
		graphicsState = null;
		path = null;
		// Recorded operations belong to the old document's pages, so every per-page list is
		// cleared and the array dropped; renderPage sizes a new one from the new page count.
		if (operationCache != null) {
			for (int i = 0; i < operationCache.length; i++) {
				ArrayList<ContentOperation> cache = operationCache[i];
				if (cache != null)
					cache.clear();
				operationCache[i] = null;
			}
			operationCache = null;
		}
		// Page buffers and decoded images are released before initFields replaces the tables,
		// because clearImageCache must still see the old imageCache to flush its images.
		releaseImages();
		clearImageCache();

		initFields();
	}

	/**
	 * Sets zoom and derives the panel's pixel size for the current layout: two pages side by side,
	 * all pages in one column, or a single page. With pack true it first switches to the page
	 * through showPage without rendering. Double layout at zoom 1 with two 595 by 842 pages: width
	 * (595 + 595 + 20) = 1210, height 842. The result is set both as size and as preferred size so
	 * an enclosing scroll pane takes it up.
	 */
	private final void updateSize(int index, float newZoom, boolean pack) {

		zoom = newZoom;

		// pdf-seite zum dokumenten index suchen
		PdfPage page = getPdfPage(index);
		// An index without a page falls back to the first page so the size still comes from a real
		// page.
		if (page == null) {
			Logger.logTrace("Could not find pdf documents page no "+(index+1) );
			// trotzdem die erste anzeigen
			page = getPdfPage(0);
		}
		if (pack)
			showPage(index, false);

		if (doublePages && document.getPageCount() > 1) {
			PdfPage nextPage =
			    document.getPage(Math.min(index + 1, document.getPageCount()));
			if (nextPage == null)
				nextPage = page;
			pixelWidth =
			    (int) ((page.getWidth() + nextPage.getWidth() + PAGE_GAP) * zoom);
			pixelHeight =
			    (int) (Math.max(page.getHeight(), nextPage.getHeight()) * zoom);
		} else if (continuous && document.getPageCount() > 1) {
			// Continuous layout at zoom 1 with two 595 by 842 pages: w = 595, h = 1684, height =
			// 1684 + 20 = 1704; each page height is scaled and truncated on its own before it is
			// added.
			int pageCount = getNumberOfPages();
			int w = 0, h = 0;
			for (int i = 0; i < pageCount; i++) {
				PdfPage p = getPdfPage(i);
				// the widest page defines the width
				w = Math.max(p.getWidth(), w);
				h += (int) (p.getHeight() * newZoom);
			}
			int height = (int) (h + PAGE_GAP * (pageCount - 1) * zoom);
			pixelWidth = (int) (w * zoom);
			pixelHeight = height;
		} else {
			pixelWidth = (int) (page.getWidth() * zoom);
			pixelHeight = (int) (page.getHeight() * zoom);
		}
		setSize(pixelWidth, pixelHeight);
		setPreferredSize(new Dimension(pixelWidth, pixelHeight));
	}

	/**
	 * Keeps at most one cleaner thread alive: one is started at minimum priority when continuous
	 * mode and cache cleanup are both on and no running thread exists; otherwise any thread is
	 * asked to stop and forgotten. A Java thread that has ended cannot be started again, hence a
	 * new instance when isRunning reports false.
	 */
	private final void updateCacheThread() {

		if (continuous && cacheCleanupEnabled) {
			// there are multiple pages -> start thread
			if (cacheThread == null) {

				cacheThread = new CacheCleanThread();
				cacheThread.setPriority(Thread.MIN_PRIORITY);
				cacheThread.start();

			} else if (!cacheThread.isRunning()) {
				cacheThread = new CacheCleanThread();
				cacheThread.setPriority(Thread.MIN_PRIORITY);
				cacheThread.start();
			}
		} else if (cacheThread != null) {
			// request stop of background thread
			cacheThread.requestStop();
			cacheThread = null;
		}
	}

	/**
	 * Draws one page onto g2: builds the page transform, loads fonts and resources, paints
	 * highlight annotations, runs the content and paints the other annotations. The first render
	 * of an index parses and executes the content in parseContent and stores the recorded
	 * operations; later renders replay that list through executeOperator without parsing. print
	 * reaches renderAnnotation as the flag that skips annotations not marked printable.
	 * initTransform false leaves the transform and background of g2 alone, as for the second page
	 * of a double spread.
	 */
	private final void renderPage(
	    final Graphics2D g2,
	    PdfPage page,
	    int index,
	    boolean print,
	    boolean initTransform)
		throws ParseException {

		long startTime = System.currentTimeMillis();
		// The calls compose so that the last one acts first on a point. For a 600 by 800 page
		// without rotation, crop origin (0,0) and zoom 1, PDF point (0,0) is mirrored to (0,0) and
		// moved to (0,800), the bottom-left corner on screen, while (0,800) becomes (0,-800) and
		// then (0,0), the top-left; rotation turns the result about the page centre.
		AffineTransform at = new AffineTransform();
		at.scale(zoom, zoom);

		at.translate(page.getWidth() / 2, page.getHeight() / 2);
		at.rotate(Math.toRadians(page.getRotation()));
		at.translate(-page.getWidth() / 2, -page.getHeight() / 2);
		at.translate(0.0, page.getHeight());
		at.scale(1.0, -1.0);
		at.translate(-page.getCropBoxX(), -page.getCropBoxY());
		if (initTransform) {
			g2.transform(at);
			g2.setColor(Color.white);
			g2.fillRect(0, 0, pixelWidth, pixelHeight);
		}

		collectFonts(page);

		// Resources of the document's last object are loaded first; for XObjects, colour spaces,
		// shadings and patterns the page's entries with the same name then replace them, while
		// fonts already present by name are kept.
		loadResources(document.getLastObject());
		loadResources(page.getResources());

		graphics = g2;
		graphics.setRenderingHints(GraphicsState.getRenderingHints());
		// The target's clip at this moment bounds every clip that restoreState, resetTextMatrix
		// and endPath later apply.
		clip = g2.getClip();
		graphicsState.setTransform(Matrix.identity(3));

		// Highlights are painted before the content so the page content is drawn over them.
		renderAnnotations(page, print, true);
		graphicsState.setTransform(Matrix.identity(3));

		byte[] content = page.getContentBytes();

		if (content != null) {
			boolean cached = false;
			if (operationCache != null && operationCache[index] != null) {
				cached = true;
			}
			if (cached) {
				// page was already parsed
				ArrayList<ContentOperation> operations = operationCache[index];
				for (int i = 0; i < operations.size(); i++) {
					ContentOperation co = operations.get(i);
					executeOperator(co.op, co.name, co.operands);
				}
			} else {
				ArrayList<ContentOperation> operations = parseContent(content);
				// The array is created lazily with one slot per page; only top-level page content
				// is stored, while forms and Type 3 glyphs are parsed again on every render.
				if (operationCache == null)
					operationCache = new ArrayList[document.getPageCount()];
				operationCache[index] = operations;
			}
		}

		graphicsState.setTransform(Matrix.identity(3));
		renderAnnotations(page, print, false);
		// Both paints go back to black so the next page does not start with the last colour set by
		// this page's content.
		graphicsState.setStrokePaint(Color.black);
		graphicsState.setFillPaint(Color.black);

		Logger.logTrace(
		    "PDF page rendered in "
		        + (System.currentTimeMillis() - startTime)
		        + "ms.");
	}

	/**
	 * Makes the fonts declared by the page available under their resource names; an entry with the
	 * same name from an earlier page is overwritten.
	 */
	private final void collectFonts(PdfPage page) throws ParseException {
		page.loadFonts();
		Iterator i = page.getFonts();
		// fill the fontsByName hashtable
		while (i.hasNext()) {
			ColorSpace2 font = (ColorSpace2) i.next();
			fontsByName.put(font.getResourceName(), font);
		}
	}

	/**
	 * Hands the entries of a resource dictionary to the loaders for fonts, XObjects, colour
	 * spaces, shadings and patterns; other keys are not loaded here, and ExtGState in particular
	 * is read from the page by applyExtGState when gs runs. A null dictionary is ignored.
	 */
	private final void loadResources(PdfDictionary res)
	    throws ParseException {

		if (res == null)
			return;
		Iterator i = res.keyIterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			PdfObject o = res.get(key);
			if (key.equals("Font"))
				loadFontResource(o);
			if (key.equals("XObject"))
				loadXObjects(o);
			if (key.equals("ColorSpace"))
				loadColorSpaces(o);
			if (key.equals("Shading"))
				loadShadings(o);
			if (key.equals("Pattern"))
				loadPatterns(o);
		}
	}

	/**
	 * Registers fonts under their resource names, reusing a font object from fontsById when the
	 * same font dictionary (same object number) was built before. A dictionary without Type is
	 * taken as a map from names to fonts, and one with Type and Name as a single font; any other
	 * object, and a Type dictionary without Name, adds nothing.
	 */
	private final void loadFontResource(PdfObject fonts)
		throws ParseException {
		if (fonts != null) {
			PdfObject fontsDict = fonts;
			// The id is taken from the object passed in, so for an indirect reference it is the
			// number of the referenced object; it keys the single-font case below.
			Integer fontId = new Integer(fonts.getObjNum());

			if (fonts instanceof PdfIndirectReference) {
				PdfIndirectReference pir = (PdfIndirectReference) fonts;
				fontsDict = document.getObject(pir.getObjNum());

			}
			if (fontsDict instanceof PdfDictionary) {
				PdfDictionary dict = (PdfDictionary) fontsDict;
				if (dict.get("Type") == null) {
					// Might be a font dictionary that references all the
					// fonts used in the document

					Iterator i = dict.keyIterator();
					while (i.hasNext()) {
						String name = (String) i.next();
						// check if already loaded.
						if (fontsByName.get(name) != null)
							continue;

						PdfObject fontObject = dict.getDirect(name);

						if (fontObject instanceof PdfDictionary) {
							// avoid creating one object for each page that
							// references the same font.
							Integer id = new Integer(fontObject.getObjNum());
							ColorSpace2 f = fontsById.get(id);
							if (f != null) {
								fontsByName.put(f.getResourceName(), f);
							} else {
								ColorSpace2 newColorSpace =
								    new ColorSpace2(
								        document,
								        (PdfDictionary) fontObject,
								        name);
								fontsByName.put(
								    newColorSpace.getResourceName(),
								    newColorSpace);
								fontsById.put(id, newColorSpace);
							}
						}
					}
				} else {
					if (dict.get("Name") != null) {
						// a font on its own
						ColorSpace2 f = fontsById.get(fontId);
						if (f != null) {
							fontsByName.put(f.getResourceName(), f);
						} else {
							String name =
							    ((PdfName) dict.get("Name")).getName();

							ColorSpace2 newColorSpace =
							    new ColorSpace2(
							        document,
							        dict,
							        name);

							fontsByName.put(
							    newColorSpace.getResourceName(),
							    newColorSpace);
							fontsById.put(fontId, newColorSpace);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the pattern entries unchanged into patterns; a resource that is neither a dictionary
	 * nor a reference raises a ParseException that propagates out of renderPage.
	 */
	private final void loadPatterns(PdfObject resource)
		throws ParseException {

		PdfDictionary dict;
		if (resource instanceof PdfIndirectReference) {
			PdfIndirectReference pir = (PdfIndirectReference) resource;
			dict = (PdfDictionary) document.getObject(pir.getObjNum());
		} else if (resource instanceof PdfDictionary) {
			dict = (PdfDictionary) resource;
		} else {
			throw new ParseException(
			    "type of ColorSpace isn't supported yet ("
			        + resource.getClass().getName()
			        + ")",
			    0);
		}
		Iterator i = dict.keyIterator();

		while (i.hasNext()) {

			String name = (String) i.next();
			patterns.put(name, dict.get(name));
		}
	}

	/**
	 * Builds a ShadingPaint for every entry right away, so an error in a shading dictionary
	 * surfaces while resources load rather than when sh runs.
	 */
	private final void loadShadings(PdfObject resource)
		throws ParseException {

		PdfDictionary dict;
		if (resource instanceof PdfIndirectReference) {
			PdfIndirectReference pir = (PdfIndirectReference) resource;
			dict = (PdfDictionary) document.getObject(pir.getObjNum());
		} else if (resource instanceof PdfDictionary) {
			dict = (PdfDictionary) resource;
		} else {
			throw new ParseException(
			    "type of Shading isn't supported yet ("
			        + resource.getClass().getName()
			        + ")",
			    0);
		}
		Iterator i = dict.keyIterator();

		while (i.hasNext()) {

			String name = (String) i.next();
			PdfObject shading = dict.getDirect(name);
			ShadingPaint paint =
			    new ShadingPaint(name, (PdfDictionary) shading, document);
			shadings.put(name, paint);
		}
	}

	/**
	 * Stores each named colour space, with direct objects resolved by getDirect; setColorSpace
	 * resolves any reference still left when the name is used.
	 */
	private final void loadColorSpaces(PdfObject resource)
		throws ParseException {

		PdfDictionary pr;
		if (resource instanceof PdfIndirectReference) {
			PdfIndirectReference pir = (PdfIndirectReference) resource;
			pr = (PdfDictionary) document.getObject(pir.getObjNum());
		} else if (resource instanceof PdfDictionary) {
			pr = (PdfDictionary) resource;
		} else {
			throw new ParseException(
			    "type of ColorSpace isn't supported yet ("
			        + resource.getClass().getName()
			        + ")",
			    0);
		}
		Iterator i = pr.keyIterator();

		while (i.hasNext()) {

			String name = (String) i.next();
			colorSpaces.put(name, pr.getDirect(name));
		}
	}

	/**
	 * Accepts the XObject resource as a dictionary, a reference to one, or an array of
	 * dictionaries; array entries of other types are skipped, a null adds nothing, and any other
	 * type raises a ParseException.
	 */
	private final void loadXObjects(PdfObject xobj)
		throws ParseException {

		if (xobj instanceof PdfIndirectReference) {
			PdfIndirectReference pir = (PdfIndirectReference) xobj;
			xobj = document.getObject(pir.getObjNum());
		}
		if (xobj == null) {
			// do nothing
		} else if (xobj instanceof PdfDictionary) {
			loadResourceDict((PdfDictionary) xobj);
		} else if (xobj instanceof ValueArray) {
			// manche Dokumente haben ein array von dictionaries als
			// xobject
			ValueArray a = (ValueArray) xobj;
			for (int i = 0; i < a.size(); i++) {
				PdfObject o = a.getItem(i);
				if (o instanceof PdfIndirectReference) {
					PdfIndirectReference pir =
					    (PdfIndirectReference) o;
					o = document.getObject(pir.getObjNum());
				}
				if (o instanceof PdfDictionary) {
					loadResourceDict((PdfDictionary) o);
				}
			}
		} else {
			throw new ParseException(
			    "type of XObject isn't supported yet ("
			        + xobj.getClass().getName()
			        + ")",
			    0);
		}
	}

	/**
	 * Stores every entry of the dictionary in xObjects with references resolved, after first
	 * loading the dictionary's own Resources entry through loadXObjects; since later puts
	 * overwrite earlier ones, the dictionary's direct entries win over those from Resources.
	 */
	private final void loadResourceDict(PdfDictionary dict)
		throws ParseException {

		if (dict == null)
			return;

		if (dict.get("Resources") != null) {
			PdfObject resources = dict.get("Resources");
			loadXObjects(resources);
		}

		Iterator i = dict.keyIterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			PdfObject o = dict.get(key);
			if (o instanceof PdfIndirectReference) {
				PdfIndirectReference pir = (PdfIndirectReference) o;
				o = document.getObject(pir.getObjNum());
			}
			xObjects.put(key, o);
		}
	}

	/**
	 * Removes all child components and, when the document reports itself enabled, draws each
	 * annotation of the page; quick carries the print flag and onlyHighlight selects the pass.
	 * renderPage calls it twice per page, so removeAll runs on both passes.
	 */
	private final void renderAnnotations(
	    PdfPage currentPage,
	    boolean quick,
	    boolean onlyHighlight)
		throws ParseException {

		removeAll();
		if (document.isEnabled()) {
			Iterator j = currentPage.getAnnotations();
			while (j.hasNext()) {
				PdfDictionary ad = (PdfDictionary) j.next();
				renderAnnotation(
				    ad,
				    currentPage,
				    quick,
				    onlyHighlight);
			}
		}
	}

	/**
	 * Tokenises a content stream and runs it: operands are gathered in list as raw byte slices,
	 * and each recognised operator is executed at once with them and appended, with a copy of its
	 * operands, to the returned list that renderPage caches. operatorCode classifies each token
	 * start: letters and quotes begin operators, << and [ inline dictionaries and arrays, % a
	 * comment, anything else a string, number or name. A null or empty stream logs a warning and
	 * gives an empty list.
	 */
	private final ArrayList<ContentOperation> parseContent(byte[] content) throws ParseException {

		if (content == null || content.length == 0) {
			Logger.logWarning("No PDF commands given to parse.");
			return new ArrayList<ContentOperation>();
		}

		int n = 0;
		int commandEnd = 0;
		int imageStart = 0;
		int len = content.length;
		byte b = content[n];

		ArrayList<byte[]> list = new ArrayList<byte[]>();
		ArrayList<ContentOperation> list2 = new ArrayList<ContentOperation>();

		// At the top of the loop n points at the next unread byte.
		while (n < len) {
			// überlese alle whitespaces
			for (; n < len; n++) {
				b = content[n];
				if (b != '\n' && b != '\r' && b != ' ' && b != '\t')
					break;
			}
			if (n == len)
				return list2;
			byte nextByte = ' ';
			if (n + 1 < len) {
				nextByte = content[n + 1];
			}

			int next = operatorCode(b, nextByte);
			boolean operatorFound = false;

			// A comment runs to the end of the line and produces no token.
			if (next == 5) { // '%'
				// Kommentar bis zum Zeilenende überlesen
				while (++n != len) {
					b = content[n];
					if (b == '\r' || b == '\n')
						break;
				}
				commandEnd = n - 1;
			} else if (next == 3) { // letters
				int commandStart = n;
				// An operator ends at whitespace or at a delimiter that may begin the next token;
				// the delimiter is left for the next pass.
				while (++n != len) {
					b = content[n];
					if (b == '\r'
							|| b == '\n'
							|| b == ' '
							|| b == '('
							|| b == '/'
							|| b == '['
							|| b == '<') {
						break;
					}
				}

				commandEnd = n - 1;
				if (content[commandEnd] == '/'
					|| content[commandEnd] == '['
					|| content[commandEnd] == '<') {

					commandEnd--;
				}

				int operatorCode = -1;
				// Only tokens of at most three characters can be operators; their bytes are packed
				// big-endian into one int, so BDC gives 66 * 65536 + 68 * 256 + 67 = 4342851, the
				// value handled by the BDC case of executeOperator. Longer letter tokens are kept
				// as operands.
				if (commandEnd - commandStart < 3) {
					// translate to integer
					int r2 = 0;
					int shl = 0;
					for (int i = commandEnd; i > commandStart - 1; i--) {
						r2 += (content[i] << shl);
						shl += 8;
					}

					operatorCode = PdfOperators.toOperatorId(r2);

					// BI only records where the image dictionary starts; the tokens that follow
					// are read as usual until ID.
					if (operatorCode == 16969) { // BI
						imageStart = n;
					} else if (operatorCode == 18756) { // ID

						// Image data is binary, so instead of tokenising it the scan looks for
						// whitespace, E, I, whitespace and stops on the first whitespace.
						for (;n < content.length;) {
							if (PdfCharacters
									.isWhitespace(content[n])
									&& content[n + 1] == 'E'
									&& content[n + 2] == 'I'
									&& PdfCharacters
										.isWhitespace(content[n + 3])) {
								break;
							}
							n++;
						}
						// überlese das EI
						n++;
						// The slice runs from just after BI to the byte before the whitespace that
						// precedes EI, so it holds the image dictionary, the ID token and the
						// data; parseInlineImage takes all of it apart, and the same bytes are
						// recorded as the ID operand for replay.
						byte[] imgContent =
							new byte[n - imageStart - 1];
						System.arraycopy(
								content,
								imageStart,
								imgContent,
						0,
								imgContent.length);
						list.clear();
						list.add(imgContent);
						list2.add(new ContentOperation(18756, "ID", (List<byte[]>) list.clone()));
						parseInlineImage(imgContent);
						list.clear();
						// Resetting the code keeps the generic operator path below from running ID
						// a second time.
						operatorCode = -1;
					}
				}
				// On a ParseException the stream text around the failure position is logged and
				// the exception passed on, together with the loss of the record built so far.
				if (operatorCode > 0) {
					try {
						String op =
							PdfOperators.operatorName(
								operatorCode);
						// The operands are copied into the record before executeOperator runs,
						// because list is cleared and reused for the next operator.
						list2.add( new ContentOperation(operatorCode, op, (List<byte[]>) list.clone()));
						executeOperator(operatorCode, op, list);
						list.clear();
					} catch (ParseException e1) {
						Logger.logException(e1);
						try {
							String partial =
								new String(content, "UTF-8")
									.substring(
										Math.max(0, n - 24),
							Math.min(n + 100, content.length));
							Logger.logDefault(
								"error during parsing: " + partial);
						} catch (UnsupportedEncodingException e) {
							throw new IllegalStateException(
									"JVM does not know UTF-8: " + e.getMessage());
						}
						throw e1;
					}
				}
				else {
					// no operator: collect as operand
					int l = commandEnd - commandStart;
					byte[] operand = new byte[l];
					System.arraycopy(
							content,
							commandStart,
							operand,
							0,
							l);
					list.add(operand);
				}
			}
			else if (next != 4) {
				int commandStart = n;

				// An inline dictionary ends at the first >> and an array at the first ] outside a
				// parenthesised string; a backslash escapes the next byte, and a doubled backslash
				// turns lastByte into x so that it escapes nothing. Line breaks count as spaces.
				if (next == 1 | next == 2) {

					// inline dictionary or array
					operatorFound = true;
					boolean inString = false;
					byte lastByte = ' ';
					for (;;) {
						if (lastByte == '\\' && b == '\\')
							lastByte = 'x';
						else
							lastByte = b;
						if (++n >= len)
							break;
						b = content[n];
						if (b == '\n' || b == '\r')
							b = ' ';
						if (next == 1
								&& lastByte == '>'
								&& b == '>') {
							break;
						}
						if (next != 2)
							continue;
						if (b == '(' && lastByte != '\\')
							inString = true;
						else if (b == ')' && lastByte != '\\')
							inString = false;

						if (!inString
								&& b == ']'
								&& lastByte != '\\') {
							break;
						}
					}
					// The opening << or [ is left out of the operand and commandEnd sits on the
					// closing byte, which is excluded as well, so [1 2] yields the three bytes 1
					// 2.
					if (next == 1) // <<
						commandStart += 2;
					if (next == 2) // [
						commandStart++;
					commandEnd = n;
				}

				if (!operatorFound) {
					// strings in <> or ()
					byte previous = ' ';
					int depth = 0;
					byte open[] =
						new byte[] { '<', '(' };
					byte close[] =
						new byte[] { '>', ')' };
					for (int i = 0; i < open.length; i++) {
						if (b == open[i]) {
							operatorFound = true;
							commandStart = n;
							while (true) {
								if (previous == '\\' && b == '\\')
									previous = 'x';
								else
									previous = b;
								if (++n < len) {
									b = content[n];
									if (b == '\n' || b == '\r')
										b = ' ';
									if (b == open[i] && previous != '\\')
										depth++;
									if (b != close[i] || previous == '\\')
										continue;
									if (depth != 0) {
										depth--;
										continue;
									}
								}
								// Setting i past the end leaves the for loop once a string has
								// been read.
								i = open.length;
								break;
							}
						}
					}

					// commandEnd lies one past the closing bracket, so (abc) yields all five
					// bytes.
					commandEnd = n + 1;
				}

				// Numbers and names such as 12.5 or /F1 run to the next whitespace or delimiter,
				// so a name stops at the slash of a name that follows it directly.
				if (!operatorFound) {
					// keine inline-daten gefunden -> einfache
					// zeichenkette lesen
					commandStart = n;
					while (++n != len) {
						b = content[n];
						if (b == '\r'
								|| b == '\n'
								|| b == ' '
								|| b == '('
								|| b == '['
								|| b == '<'
								|| b == '/') {
							break;
						}
					}
					commandEnd = n;
				}
				if (commandEnd < len
					&& (content[commandEnd] == '/'
						|| content[commandEnd] == '[')) {
					commandEnd--;
				}

				// The length is shortened so the copy never reads past the end, which matters when
				// a string runs to the end of the data and commandEnd lies one beyond it.
				int l;
				for (l = commandEnd - commandStart; l + commandStart > content.length; l--) {
				}
				byte[] operand = new byte[l];
				System.arraycopy(content, commandStart, operand, 0, l);
				list.add(operand);
			}
			if (n >= len)
				return list2;
			// The scans stop on the delimiter that opens the next token; n only moves past bytes
			// that cannot start a token, so /, (, [ and < are read again on the next pass.
			byte following = content[n];
			if (following != '/' && following != '(' && following != '[' && following != '<') {
				n++;
			}
		}
		return list2;
	}


	/**
	 * Draws one annotation according to its flags, rectangle and subtype. With onlyHighlight true
	 * only Highlight annotations are painted; otherwise appearance streams are drawn as forms,
	 * text fields without appearance show their default value, other listed types may show their
	 * Contents text, and a signature field without appearance gets a generated badge. A missing or
	 * non-array Rect raises a ParseException; an annotation without Subtype is logged and skipped.
	 */
	private final void renderAnnotation(
	    PdfDictionary annotation,
	    PdfPage currentPage,
	    boolean quick,
	    boolean onlyHighlight)
		throws ParseException {

		// F
		PdfObject pdfObject = annotation.get("F");
		if (pdfObject != null && pdfObject instanceof PdfNumber) {
			// Only the low four flag bits count: F = 4 passes, while F = 1, 2 or 6 hides the
			// annotation. When printing, passed in as quick, an annotation without bit 4 is
			// skipped.
			int h = ((PdfNumber) pdfObject).intValue() & 15;
			if ((h & 1) == 1
					|| (h & 2) == 2
					|| (h & 6) == 6) { // invisible or hidden
				return;
			}
			if ((h & 4) == 0 && quick)
				return; // not printable
		}
		// Rect
		pdfObject = annotation.get("Rect");
		if (pdfObject == null) {
			throw new ParseException("No object for annots rectangle: null", 0);
		}
		if (!(pdfObject instanceof ValueArray)) {
			throw new ParseException("Unknown object for annots rectangle: " + pdfObject.getClass().getName(), 0);
		}
		Rectangle rect = PdfPage.toRectangle((ValueArray) pdfObject);
		// This matrix moves an appearance stream's origin to the rectangle's x and y.
		float matrix[] = new float[] {
				1.0F, 0.0F, 0.0F, 1.0F, rect.x, rect.y
		};
		// An annotation whose rectangle values give a zero difference in either direction is not
		// drawn.
		int n = Math.abs(rect.x - rect.width);
		int j3 = Math.abs(rect.y - rect.height);
		if (n == 0 || j3 == 0) {
			return;
		}
		// Name
		String annotName = "n/a";
		pdfObject = annotation.get("Name");
		if (pdfObject instanceof PdfName) {
			annotName = ((PdfName) pdfObject).getName();
		}
		// Subtype
		String type = "n/a";
		pdfObject = annotation.get("Subtype");
		if (pdfObject instanceof PdfName) {
			type = ((PdfName) pdfObject).getName();
		}

		if (type.equals("n/a")) {

			Logger.logDefault("couldn't detect type of annotation: "+annotation.toString());
			return;
		}
		// FT is a PdfName only if this annotation is a form field
		String tufit = "n/a";
		pdfObject = annotation.get("FT");
		if (pdfObject != null && pdfObject instanceof PdfName) {
			tufit = ((PdfName) pdfObject).getName();
		}

		if (type.equals("Highlight") && onlyHighlight) {
			pdfObject = annotation.get("C");
			if (pdfObject != null && pdfObject instanceof ValueArray) {
				// Each component in 0..1 is scaled to 0..255 and placed in its byte: C = [1 0 0]
				// gives 255 * 65536 = 16711680, pure red.
				int rgb = 0;
				ValueArray ac = (ValueArray) pdfObject;
				for (int m = 0; m < 3; m++) {
					if (ac.getItem(m) instanceof PdfNumber2) {
						rgb = (int) (rgb
							+ 255.0
								* ((PdfNumber2) ac.getItem(m)).doubleValue()
								* Math.pow(256.0, 2 - m));
					}
				}

				Color highlight = new Color(rgb);
				// The Graphics2D colour is saved on its own because saveState only snapshots the
				// PDF state, not the target's colour.
				saveState();
				Color save = graphics.getColor();
				graphics.setColor(highlight);
				graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
				graphics.setColor(save);
				restoreState();
			}
		} else if (type.equals("StrikeOut2")) {
			pdfObject = annotation.get("QuadPoints");
			if (pdfObject != null && pdfObject instanceof ValueArray) {
				ValueArray ac = (ValueArray) pdfObject;
				float[] f = new float[8];
				for (int m = 0; m < 3; m++) {
					if (ac.getItem(m) instanceof PdfNumber2) {
						f[m] = (float)((PdfNumber2) ac.getItem(m)).doubleValue();
					}
				}
			}
			pdfObject = annotation.get("C");
			if (pdfObject != null && pdfObject instanceof ValueArray) {
				int rgb = 0;
				ValueArray ac = (ValueArray) pdfObject;
				for (int m = 0; m < 3; m++) {
					if (ac.getItem(m) instanceof PdfNumber2) {
						rgb = (int) (rgb
							+ 255.0
								* ((PdfNumber2) ac.getItem(m)).doubleValue()
								* Math.pow(256.0, 2 - m));
					}
				}

				Color strikeOut = new Color(rgb);
				saveState();
				Color save = graphics.getColor();
				graphics.setColor(strikeOut);
				// The line runs along the rectangle's y edge over its full width.
				graphics.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
				graphics.setColor(save);
				restoreState();
			}
		} else if ((type.equals("Text")
			|| type.equals("FreeText")
			|| type.equals("Link")
			|| type.equals("Stamp")
			|| type.equals("Popup")
			|| type.equals("Caret")
			|| type.equals("WJAnnot")
			|| type.equals("StrikeOut")
			|| type.equals("Widget")) && !onlyHighlight) {
			int textOffset = 0;
			// AP
			pdfObject = annotation.getDirect("AP");

			if (pdfObject == null) {

				// A text field with a default appearance string but no appearance stream shows its
				// default value DV; the transform is replaced by the zoom alone, so y is measured
				// from the page top: with page height 842 and rect.y 700 the baseline lies at 842
				// - 700 - 5 = 137, times zoom.
				if ("Tx".equals(tufit) && annotation.getDirect("DA") != null) {
					// text field with default appearance but without appearance stream
					PdfObject value = annotation.getDirect("DV");
					if (value != null) {
						saveState();
						AffineTransform oat = graphics.getTransform();
						AffineTransform atest =
							AffineTransform.getScaleInstance(
								getZoom(),
								getZoom());
						graphics.setTransform(atest);
						graphics.drawString(
							((PdfLiteralString) value).getText(),
							rect.x,
							currentPage.getHeight() - rect.y - 5);

						graphics.setTransform(oat);
						restoreState();
						return;
					}
				}
			} else if (pdfObject instanceof PdfDictionary) {
				// Without an AS entry the state named On is looked for.
				String as = "On";
				if (annotation.get("AS") != null) {
					as = ((PdfName) annotation.get("AS")).getName();
				}

				boolean useDownAppearance = false;
				PdfDictionary appearance = (PdfDictionary) pdfObject;
				pdfObject = appearance.getDirect("N");

				// Without a normal appearance N, the down appearance D is used and marked as such.
				if (pdfObject == null) {
					Logger.logWarning(
						"No state /N for normal appearance was found");
					pdfObject = appearance.getDirect("D");
					useDownAppearance = true;
				}

				if (pdfObject instanceof PdfDictionary) {
					PdfDictionary dict1 = (PdfDictionary) pdfObject;
					PdfDictionary dict2 = (PdfDictionary) appearance.getDirect("D");

					PdfObject state = null;
					// The state stream is chosen in this order: the AS state in N, the AS state in
					// D, the only entry of N, New or Old for WJAnnot, and otherwise On, Off, Nein
					// or Ja; later assignments in a group win, so On beats Off and New beats Old.
					if (dict1.get(as) != null) {

						state = dict1.get(as);
					} else if (dict2 != null && dict2.get(as) != null) {

						state = dict2.get(as);
						useDownAppearance = true;
					} else if (dict1.size() == 1) {

						state = dict1.get((String) dict1.getKeys().get(0));
					} else if (type.equals("WJAnnot")) {
						if (dict1.get("Old") != null)
							state = dict1.get("Old");
						if (dict1.get("New") != null)
							state = dict1.get("New");
					} else {
						if (dict1.get("Off") != null)
							state = dict1.get("Off");
						if (dict1.get("On") != null)
							state = dict1.get("On");
						if (state == null)
							state = dict1.get("Nein");
						if (state == null)
							state = dict1.get("Ja");
					}

					// With no matching state the N dictionary itself gets a Widget subtype, so it
					// passes the Subtype check below and reaches drawForm.
					if (state == null) {
						// no appearance found for the state
						if (dict1.get("Subtype") == null) {
							dict1.put("Subtype", new PdfName("/Widget"));
						}
					} else if (state instanceof PdfIndirectReference) {
						PdfIndirectObject2 resolved = document.getObject(((PdfIndirectReference) state).getObjNum());
						if (resolved != null && resolved instanceof PdfDictionary)
							dict1 = (PdfDictionary) resolved;
					}
					if (dict1.get("Subtype") != null) {

						// The appearance is drawn inside a saved state, moved to the annotation
						// rectangle, and only when the chosen dictionary reports a length above
						// zero.
						PdfDictionary tfm = useDownAppearance ? dict2 : dict1;
						if (tfm != null && tfm.getLength() > 0) {
							PdfObject bbox = tfm.getDirect("BBox");
							if (bbox != null && bbox instanceof ValueArray) {
								int bboxWidth = (int) ((ValueArray) bbox).toFloatArray()[2];
							}
							saveState();
							applyMatrix(matrix);
							drawForm(tfm);
							restoreState();
						}
					}
				}
				// Annotations with an appearance dictionary end here whether or not anything was
				// drawn.
				return;
			}
			// Without an appearance, the Contents text is written in italics at the rectangle's x
			// and at page height - rect.y - 7, in zoomed coordinates measured from the top.
			if (!annotName.equals("Comment") && !type.equals("Stamp")) {
				PdfObject contents = annotation.get("Contents");
				if (contents instanceof SignableContent) {

					String s = ((SignableContent) contents).getText().trim();
					saveState();
					AffineTransform oat1 = graphics.getTransform();
					Font f = graphics.getFont();
					AffineTransform atest =
						AffineTransform.getScaleInstance(
							getZoom(),
							getZoom());

					graphics.setTransform(atest);

					graphics.setFont(
							f.deriveFont(Font.ITALIC));

					graphics.drawString(
							s,
							rect.x + textOffset,
						currentPage.getHeight() - rect.y - 7);

					graphics.setTransform(oat1);
					graphics.setFont(f);
					restoreState();
				}
			}
		}
		// A signature field without appearance gets a 50 by 50 white image with a light grey frame
		// and red bold italic text, centred on the rectangle's x and y; it is mirrored to undo the
		// page's vertical flip and turned back by the page rotation so it reads upright.
		if (tufit.equals("Sig") && annotation.get("AP") == null && !onlyHighlight) {
			// this signature field has no appearance,
			// display the text "Signiert" instead.

			try {
				BufferedImage temp =
					new BufferedImage(
						50,
						50,
						BufferedImage.TYPE_INT_RGB);

				Graphics tmpGraphics = temp.createGraphics();
				tmpGraphics.setColor(Color.white);
				tmpGraphics.fillRect(
					0,
					0,
					temp.getWidth(),
					temp.getHeight());
				tmpGraphics.setColor(Color.lightGray);
				tmpGraphics.drawRect(
					1,
					1,
					temp.getWidth() - 2,
					temp.getHeight() - 2);
				tmpGraphics.setFont(tmpGraphics.getFont().deriveFont(
						Font.BOLD | Font.ITALIC, 12.0f));

				tmpGraphics.setColor(new Color(200, 0, 0));
				tmpGraphics.drawString("Signiert", 2, temp.getHeight() / 2 + 5);
				tmpGraphics.dispose();

				AffineTransform old = graphics.getTransform();
				AffineTransform trans2 = AffineTransform.getTranslateInstance(rect.x, rect.y);
				trans2.scale(1.0, -1.0);
				trans2.translate(-temp.getWidth() / 2, -temp.getHeight() / 2);
				PdfPage page = getPdfPage(pageIndex);
				if (page != null && page.getRotation() != 0) {
					trans2.rotate(-Math.toRadians(page.getRotation()), temp.getWidth() / 2, temp.getHeight() / 2);
				}
				graphics.drawImage(temp, trans2, null);
				temp.flush();
				// Failures while drawing the badge are logged so they do not stop the rest of the
				// page.
				graphics.setTransform(old);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Runs one operator against the current state, chosen by the packed code from parseContent;
	 * operatorName only appears in messages. Most cases check the operand count and throw a
	 * ParseException on a mismatch, while K, k, SC, SCN, sc and scn accept up to four operands.
	 * Operands are parsed by bytesToFloat, so a malformed number escapes as an unchecked
	 * NumberFormatException, not a ParseException. An unknown code throws a ParseException.
	 */
	private final void executeOperator(int operator, String operatorName,
									   List<byte[]> operands) throws ParseException {

		int operandCount = operands.size();

		switch (operator) {
				// For the double-quote operator the first operand sets word spacing and the second
				// character spacing before the move to the next line and the string is shown.
				case 34: { // '"'
					if (operandCount != 3) {
						throw new ParseException("Found " + operandCount + " params for DQuote " + operands, 0);
					}

					float wordSpacing = bytesToFloat(operands.get(0));
					float characterSpacing = bytesToFloat(operands.get(1));
					setWordSpacing(wordSpacing);
					setCharSpacing(characterSpacing);
					newLineOffset();
					ArrayList<byte[]> list = new ArrayList<byte[]>();
					list.add(operands.get(2));
					showTextArray(list);
					return;
				}
				case 39: // '''
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for quote " + operands, 0);
					}
					newLineOffset();
					showTextArray(operands);
					return;
				// paintPath takes the winding choice (true for even-odd) and whether to close
				// first; B fills with non-zero winding and strokes.
				case 66: // 'B'
					paintPath(false, false);
					return;
				case 70: // 'F'
				case 102: // 'f'
					closeAndFillPath(false);
					return;
				case 71: // 'G'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for G " + operands, 0);
					}
					setGray(bytesToFloat((operands.get(0))), true);
					return;
				case 74: // 'J'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for J " + operands, 0);
					}
					setLineCap(PdfNumber.parseDigits((operands.get(0))));
					return;
				case 75: // 'K'
					// Fewer than four components are allowed; setCmykStroke sets the missing ones
					// to 1.
					if (operandCount > 4) {
						throw new ParseException("Found " + operandCount + " params for K " + operands, 0);
					}
					setCmykStroke(operands);
					return;
				case 77: // 'M'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for M " + operands, 0);
					}
					setMiterLimit(bytesToFloat(operands.get(0)));
					return;
				case 81: // 'Q'
					restoreState();
					return;
				case 83: // 'S'
					strokePath();
					return;
				case 87: // 'W'
					beginClipNonZero();
					return;
				case 98: // 'b'
					paintPath(false, true);
					return;
				case 99: // 'c'
					if (operandCount != 6) {
						throw new ParseException("Found " + operandCount + " params for c " + operands, 0);
					}
					curveTo(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)), bytesToFloat(operands.get(2)),
							bytesToFloat(operands.get(3)), bytesToFloat(operands.get(4)), bytesToFloat(operands.get(5)));
					return;
				case 100: // 'd'
					ignoreOperands(operands);
					return;
				case 103: // 'g'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for g " + operands, 0);
					}
					setGray(bytesToFloat(operands.get(0)), false);
					return;
				// h closes the current subpath through beginPath.
				case 104: // 'h'
					beginPath();
					return;
				case 105: // 'i'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for i " + operands, 0);
					}
					setFlatness(bytesToFloat(operands.get(0)));
					return;
				case 106: // 'j'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for j " + operands, 0);
					}
					setLineJoin(PdfNumber.parseDigits((operands.get(0))));
					return;
				case 107: // 'k'
					if (operandCount > 4) {
						throw new ParseException("Found " + operandCount + " params for k " + operands, 0);
					}
					setFillCmyk(operands);
					return;
				case 108: // 'l'
					if (operandCount != 2) {
						throw new ParseException("Found " + operandCount + " params for l " + operands, 0);
					}
					lineTo(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)));
					return;
				case 109: // 'm'
					if (operandCount != 2) {
						throw new ParseException("Found " + operandCount + " params for m " + operands, 0);
					}
					moveTo(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)));
					return;
				case 110: // 'n'
					endPath();
					return;
				case 113: // 'q'
					saveState();
					return;
				case 115: // 's'
					closeAndStrokePath();
					return;
				case 118: // 'v'
					if (operandCount != 4) {
						throw new ParseException("Found " + operandCount + " params for v " + operands, 0);
					}
					curveToV(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)),
							bytesToFloat(operands.get(2)), bytesToFloat(operands.get(3)));
					return;
				case 119: // 'w'
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for w " + operands, 0);
					}
					setLineWidth(bytesToFloat((operands.get(0))));
					return;
				case 121: // 'y'
					if (operandCount != 4) {
						throw new ParseException("Found " + operandCount + " params for y " + operands, 0);
					}
					curveToY(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)),
							bytesToFloat(operands.get(2)), bytesToFloat(operands.get(3)));
					return;
				case 16938: // B*
					paintPath(true, false);
					return;
				// On replay the recorded slice from BI to EI is decoded again here; during the
				// first parse parseContent calls parseInlineImage itself.
				case 18756: // ID
					parseInlineImage(operands.get(0));
					return;
				// Operators that need no action are accepted without effect.
				case 16969: // BI
				case 16984: // BX
				case 17488: // DP
				case 17737: // EI
				case 17752: // EX
				case 19792: // MP
				case 25648: // d0
				case 25649: // d1
				case 29289: // ri
					return;
				case 16980: // BT
					resetTextMatrix();
					return;
				case 17235: // CS
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for CS " + operands, 0);
					}
					// The leading slash of the colour space name is removed before the lookup.
					setColorSpace(bytesToString(operands.get(0)).substring(1), true);
					return;
				case 17519: // Do
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Do " + operands, 0);
					}
					drawXObject(operands);
					return;
				case 17748: // ET
				case 4342851: // BDC
				case 4345155: // BMC
				case 4541763: // EMC
					skipOperator();
					return;
				case 21063: // RG
					if (operandCount != 3) {
						throw new ParseException("Found " + operandCount + " params for RG " + operands, 0);
					}
					setRgbStroke(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)), bytesToFloat(operands.get(2)));
					return;
				case 21315: // SC
				case 5456718: // SCN
					if (operandCount > 4) {
						throw new ParseException("Found " + operandCount + " params for SC/SCN " + operands, 0);
					}
					setColorOperands(operands, true);
					return;
				case 21546: // T*
					newLineOffset();
					return;
				case 21572: // TD
					if (operandCount != 2) {
						throw new ParseException("Found " + operandCount + " params for TD " + operands, 0);
					}
					moveTextLineLeading(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)));
					return;
				case 21578: // TJ
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for TJ " + operands, 0);
					}
					showText(operands);
					return;
				case 21580: // TL
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Ts " + operands, 0);
					}
					setLeading(bytesToFloat(operands.get(0)));
					return;
				case 21603: // Tc
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Tc " + operands, 0);
					}
					setCharSpacing(bytesToFloat(operands.get(0)));
					return;
				case 21604: // Td
					if (operandCount != 2) {
						throw new ParseException("Found " + operandCount + " params for Td " + operands, 0);
					}
					moveTextLine(bytesToFloat(operands.get(0)), bytesToFloat(operands.get(1)));
					return;
				case 21606: // Tf
					if (operandCount != 2) {
						throw new ParseException("Found " + operandCount + " params for Tf " + operands, 0);
					}
					setFont(operands);
					return;
				case 21610: // Tj
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Tj " + operands, 0);
					}
					showTextArray(operands);
					return;
				case 21613: // Tm
					if (operandCount != 6) {
						throw new ParseException("Found " + operandCount + " params for Tm " + operands, 0);
					}
					setTextMatrix(operands);
					return;
				case 21618: // Tr
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Tr " + operands, 0);
					}
					setTextRenderMode(operands);
					return;
				case 21619: // Ts
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Ts " + operands, 0);
					}
					setRise(bytesToFloat(operands.get(0)));
					return;
				case 21623: // Tw
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Tw " + operands, 0);
					}
					setWordSpacing(bytesToFloat(operands.get(0)));
					return;
				case 21626: // Tz
					// horizontal scaling
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for Tz " + operands, 0);
					}
					setHorizontalScale(bytesToFloat((operands.get(0))));
					return;
				case 22314: // W*
					beginClipEvenOdd();
					return;
				case 25130: // b*
					paintPath(true, true);
					return;
				case 25453: // cm
					if (operandCount != 6) {
						throw new ParseException("Found " + operandCount + " params for cm " + operands, 0);
					}
					concatMatrix(operands);
					return;
				case 25459: // cs
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for cs " + operands, 0);
					}
					setColorSpace(bytesToString(operands.get(0)).substring(1), false);
					return;
				case 26154: // f*
					closeAndFillPath(true);
					return;
				case 26483: { // gs
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for gs " + operands, 0);
					}
					String dictKey = bytesToString(operands.get(0));
					// Failures while applying an ExtGState are swallowed so that one bad resource
					// does not stop the page; sh below does the same.
					try {
						applyExtGState(dictKey);
					} catch (Exception e) {
					}
					return;
				}
				case 29285: // re
					if (operandCount != 4) {
						throw new ParseException("Found " + operandCount + " params for re " + operands, 0);
					}
					appendRectangle(operands);
					return;
				case 29287: { // rg
					// set fill color rgb
					if (operandCount != 3) {
						throw new ParseException("Found " + operandCount + " params for rg " + operands, 0);
					}
					float red = bytesToFloat(operands.get(0));
					float green = bytesToFloat(operands.get(1));
					float blue = bytesToFloat(operands.get(2));
					// Negative components are raised by one, so -0.1 becomes 0.9; the float Color
					// constructor then needs values within 0..1.
					if (red < 0) {
						red += 1;
					}
					if (green < 0) {
						green += 1;
					}
					if (blue < 0) {
						blue += 1;
					}
					setRgbFill(red, green, blue);
					return;
				}
				case 29539: // sc
				case 7562094: // scn
					if (operandCount > 4) {
						throw new ParseException("Found " + operandCount + " params for sc/scn " + operands, 0);
					}
					setColorOperands(operands, false);
					return;
				case 29544: { // sh
					if (operandCount != 1) {
						throw new ParseException("Found " + operandCount + " params for sh " + operands, 0);
					}
					String key = bytesToString(operands.get(0));
					try {
						fillShading(key);
					} catch (Exception e) {
					}
					return;
				}
				default:
					throw new ParseException("unknown operand: " + operatorName + " : " + operands.toString(), -1);
		}
	}

	/**
	 * Pushes clones of the graphics state, text state and path together with a copy of the
	 * effective clip, so later changes to the live objects cannot alter the snapshot; restoreState
	 * pops the same record.
	 */
	private final void saveState() {

		NullValueHashtable v = new NullValueHashtable();
		v.put("gs", graphicsState.clone());
		v.put("ts", textState.clone());
		v.put("path", path.clone());
		Area a = graphicsState.getEffectiveClip();
		if (a != null) {
			v.put("clip", a.clone());
		} else {
			v.put("clip", null);
		}
		stateStack.add(v);
	}

	/**
	 * Pops the latest snapshot, makes its objects the live state and reapplies its clip to the
	 * Graphics2D, bounded by the clip captured when the page render began. An unmatched Q finds
	 * the stack empty and throws an IllegalStateException, which parseContent does not catch.
	 */
	private final void restoreState() {

		int n = stateStack.size() - 1;
		if (n < 0)
			throw new IllegalStateException(
				"Graphic state stack is empty.");
		NullValueHashtable v = stateStack.get(n);
		stateStack.remove(n);
		graphicsState = (GraphicsState) v.get("gs");
		textState = (TextState) v.get("ts");
		path = (PathBuilder) v.get("path");
		Object o = v.get("clip");
		if (o == null) {
			graphicsState.setClip((Area)null);
		} else {
			graphicsState.setClip((Area) o);
		}
		graphicsState.applyClip(
				graphicsState.getEffectiveClip(),
			clip,
			graphics);
	}

	/**
	 * Fills with the shading named by the sh operand, slash removed. The area is the last clip
	 * built by endPath if there is one, otherwise the current path closed and transformed; a shape
	 * at most one pixel wide is widened to its bounding box so it still shows. An unknown name
	 * does nothing.
	 */
	private final void fillShading(String key) {

		if (key.startsWith("/"))
			key = key.substring(1);
		ShadingPaint paint = shadings.get(key);
		if (paint == null)
			return;
		Shape s;
		if (lastShape != null) {
			s = lastShape;
		} else {
			path.closePath();
			s = path.toShape(graphicsState.getTransform().data, false, true);
		}

		if (s == null)
			return;

		if (s.getBounds().getWidth() <= 1)
			s = s.getBounds2D();
		Paint p = paint.getPaint();
		graphics.setPaint(p);
		graphics.fill(s);
	}

	/**
	 * Despite its name this closes the current subpath; it implements h.
	 */
	private final void beginPath() {
		path.closePath();
	}

	/**
	 * s: closes the subpath and then strokes it.
	 */
	private final void closeAndStrokePath() {
		beginPath();
		strokePath();
	}

	/**
	 * Strokes the path in device coordinates from the current transform; a shape at most one pixel
	 * wide is replaced by its bounds. The path and any pending clip are dropped afterwards whether
	 * or not anything was drawn.
	 */
	private final void strokePath() {

		Shape shape =
		    path.toShape(
		        graphicsState.getTransform().data,
		        clipPending,
		        false);
		if (shape != null) {
			if (shape.getBounds().getWidth() <= 1)
				shape = shape.getBounds2D();
			applyPaint(
			    shape,
			    1,
			    graphicsState.getFillAlpha(),
			    graphicsState.getStrokeAlpha());
		}
		path.reset();
		clipPending = false;
	}

	/**
	 * Missing components keep the default 1: a single operand 0.2 gives {0.2, 1, 1, 1}. Code 2 is
	 * the colour space code that createImage treats as CMYK.
	 */
	private final void setFillCmyk(List<byte[]> operand)  {

		float x[] = new float[] { 1F, 1F, 1F, 1F };
		for (int i = operand.size() - 1; i >= 0; i--) {
			x[i] = bytesToFloat(operand.get(i));
		}
		graphicsState.setFillColorSpace(2);
		graphicsState.setFillColor(x);
	}

	/**
	 * Same as setFillCmyk for the stroke colour: missing components stay 1 and the colour space
	 * code is 2.
	 */
	private final void setCmykStroke(List<byte[]> operand)  {

		float x[] = new float[] { 1F, 1F, 1F, 1F };
		for (int i = operand.size() - 1; i >= 0; i--) {
			x[i] = bytesToFloat(operand.get(i));
		}
		graphicsState.setStrokeColorSpace(2);
		graphicsState.setStrokeColor(x);
	}

	/**
	 * Sets the stroke colour when textMode is true and the fill colour otherwise. A single name
	 * operand selects a pattern, which is only logged (as Pattern when the current colour space
	 * has type 11, else as Shading) and leaves the colour unchanged; numeric operands become the
	 * colour components, and a parse failure is logged.
	 */
	private final void setColorOperands(List<byte[]> operand, boolean textMode) {

		if (operand.size() == 1) {
			String colorSpace = bytesToString(operand.get(0));
			if (colorSpace.startsWith("/")) {
				// Color Space is used here as a pattern
				ColorSpaces cs;
				if (textMode) {
					cs = graphicsState.getStrokeColorSpace();
				} else {
					cs = graphicsState.getFillColorSpace();
				}
				if (cs.getType() == 11) {
					Logger.logWarning("unsupported colorspace Pattern: "+colorSpace);
					return;
				}
				Logger.logWarning("unsupported colorspace Shading: "+colorSpace);
				return;
			}
		}
		float[] fv = new float[operand.size()];
		try {
			for (int i = 0; i < operand.size(); i++)
				fv[i] = bytesToFloat(operand.get(i));
			if (textMode) {
				graphicsState.setStrokeColor(fv);
			} else {
				graphicsState.setFillColor(fv);
			}
		} catch (Exception e) {
			Logger.logException(e);
			Logger.logDefault("wrong value for parsing float in SCN: "+operand.toString());
		}
	}

	private final void lineTo(float x, float y) {
		path.lineTo(x, y);
	}

	private final void moveTo(float x, float y) {
		path.moveTo(x, y);
	}

	/**
	 * The re operands are x, y, width and height.
	 */
	private final void appendRectangle(List<byte[]> operand) {

		float[] r = new float[4];
		for (int i = 0; i < 4; i++) {
			r[i] = bytesToFloat(operand.get(i));
		}
		path.appendRect(r[0], r[1], r[2], r[3]);
	}

	/**
	 * Implements n. Without a pending clip it only discards the path. With one, the closed path is
	 * intersected with the current clip, trimmed against the page height plus the media box y, and
	 * applied to the Graphics2D; its shape is kept in lastShape for a later sh.
	 */
	private final void endPath() {

		if (clipPending) {
			path.closePath();
			clipPending = false;
			Shape s =
			    path.toShape(this.graphicsState.getTransform().data, false, false);
			this.graphicsState.intersectClip(new Area(s));
			PdfPage page = getPdfPage(this.pageIndex);
			this.graphicsState.trimClip(page.getHeight()
			+ page.getMediaBoxY());
			Stroke stroke = this.graphicsState.createStroke();
			graphics.setStroke(stroke);
			graphicsState.applyClip(
			    graphicsState.getEffectiveClip(),
			    clip,
			    graphics);
			lastShape = s;
		}
		path.reset();
	}

	/**
	 * The miter limit is truncated to an int, so 1.5 becomes 1.
	 */
	private final void setMiterLimit(float limit) {
		graphicsState.setMiterLimit((int) limit);
	}

	/**
	 * Looks up the Do operand, slash removed, in the current xObjects table; an unknown name
	 * reaches drawImageXObject as null and draws nothing.
	 */
	private final void drawXObject(List<byte[]> operands)
		throws ParseException {

		String name = bytesToString(operands.get(0)).substring(1);
		PdfObject obj = xObjects.get(name);
		drawImageXObject(name, obj);
	}

	/**
	 * Draws an image or form XObject. Images with data are decoded once and kept in imageCache
	 * under obj_<object number>_<name>; a decode that yields no image is remembered in
	 * skippedImages and not tried again, while exceptions are logged and leave the image out.
	 * Forms go to drawForm; other subtypes and dictionaries without Subtype are ignored.
	 */
	private final void drawImageXObject(String name, PdfObject obj)
		throws ParseException {

		if (obj instanceof PdfIndirectReference) {
			PdfIndirectReference pir = (PdfIndirectReference) obj;
			obj = this.document.getObject(pir.getObjNum());
		}
		if (obj instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary) obj;
			PdfName subType = (PdfName) dict.get("Subtype");
			if (subType == null) {
				return; // kein bild
			}
			if (subType.getName().equals("Image")) {

				int width = ((PdfNumber) dict.getDirect("Width")).intValue();
				int height = ((PdfNumber) dict.getDirect("Height")).intValue();
				if (dict.hasData()) {
					try {
						String id = "obj_" + dict.getObjNum() + "_" + name;
						if (!skippedImages.contains(id)) {
							BufferedImage image = imageCache.get(id);
							long start = System.currentTimeMillis();
							boolean fresh = false;
							// fresh is true when the image came from the cache; the timing log is
							// written only for newly decoded images.
							if (image != null) {
								fresh = true;
							}
							if (image == null) {
								Logger.logTrace(
								    "Creating image for Do command with dimension "
								        + width
								        + "x"
								        + height
								        + " and filter "
								        + dict.get("Filter")
								        + ".");
								byte[] content = dict.getDecodedBytes();
								if (content != null) {
									long current =
									    System.currentTimeMillis();
									image =
									    createImage(
									        dict,
									        width,
									        height,
									        content,
									        false);

									if (image != null) {
										Logger.logTrace(
										    "Created image ("
										        + image.getWidth()
										        + "x"
										        + image.getHeight()
										        + ") in "
										        + (System.currentTimeMillis()
										            - current)
										        + "ms");
										// With the limit of 60,000,000, ten images whose buffers
										// hold 6,000,000 elements each reach exactly the limit and
										// leave cacheFull false; the eleventh brings the total to
										// 66,000,000, sets cacheFull and is still stored, after
										// which nothing more is cached.
										if (!cacheFull) {
											try {
												cacheSize +=
												    image
												        .getRaster()
												        .getDataBuffer()
												        .getSize();
												cacheFull =
												    cacheSize
												        > cacheLimit;
												imageCache.put(
												    id,
												    image);
												Logger.logTrace(
												    "Image stored in cache under '"
												        + id
												        + "', current cache size is "
												        + cacheSize
												        + "bytes.");
											} catch (Exception e) {
												cacheFull = true;
											}
										}
									}
								}
							}
							if (image != null) {

								if (!fresh) {
									Logger.logTrace(
									    "Requested image '"
									        + id
									        + "' rendered new in "
									        + (System
									            .currentTimeMillis()
									            - start)
									        + "ms.");
								}
								// The translation row of the current transform is recorded in the
								// graphics state as the image position before drawing.
								Matrix m = graphicsState.getTransform();
								graphicsState.setImageX(m.data[2][0]);
								graphicsState.setImageY(m.data[2][1]);
								drawImage(image, dict);
								image.flush();
								return;
							}
							Logger.logDefault(
							    "Could not create image for pdf renderer: Do="
							        + name
							        + " Dict="
							        + dict);
							skippedImages.add(id);
							return;
						}
					} catch (ImagingOpException e) {
						Logger.logExceptionWithMessage(
						    e,
						    "error during image rendering Do=" + name);
					} catch (Exception e) {
						Logger.logExceptionWithMessage(
						    e,
						    "error during image rendering Do=" + name);
					}
				}
			} else if (subType.getName().equals("Form")) {
				drawForm(dict);
			}
		}
	}

	/**
	 * cm: the six operands a b c d e f form a row-vector matrix that is multiplied in front of the
	 * current transform.
	 */
	private final void concatMatrix(List<byte[]> operands) {

		float[] values = new float[6];
		for (int i = 0; i < 6; i++)
			values[i] = bytesToFloat(operands.get(i));
		applyMatrix(values);
	}

	/**
	 * Matrices use the row-vector convention with the translation in the third row, so the new
	 * matrix premultiplies the current one: with a current translation by (10, 20) and values [2 0
	 * 0 2 0 0], point (1, 1) maps first to (2, 2) and then to (12, 22). Marking the text as not
	 * positioned makes the next text show start again from its text matrix.
	 */
	private final void applyMatrix(float[] values) {

		double[][] m =
			new double[][] {
				{ values[0], values[1], 0 },
				{ values[2], values[3], 0 },
				{ values[4], values[5], 1 }
			};

		Matrix cm = graphicsState.getTransform();
		Matrix tmp = new Matrix(Matrix.multiply(m, cm.data));
		graphicsState.setTransform(tmp);
		textState.setPositioned(false);
	}

	/**
	 * BT: the text and line matrices return to identity, currentFont is taken back from the text
	 * state, and the current clip is reapplied to the Graphics2D.
	 */
	private final void resetTextMatrix() {

		textState.setMatrix(Matrix.identity(3));
		textState.copyMatrix();
		currentFont = textState.getColorSpace();
		graphicsState.applyClip(
			graphicsState.getEffectiveClip(),
			clip,
			graphics);
	}

	private final void skipOperator() {
	}

	/**
	 * Sets the stroke colour space when textMode is true and the fill colour space otherwise.
	 * Names missing from the resources are created by ColorSpaces.createFromName; a resource
	 * reference is resolved and stored back so later uses skip the lookup; an array is flattened
	 * into its resolved elements; a PdfName equal to DeviceRGB gets code 1 and any other is logged
	 * and gets code 1 too. Other resource types throw a ParseException.
	 */
	private final void setColorSpace(String key, boolean textMode)
		throws ParseException {

		PdfObject obj = colorSpaces.get(key);
		if (obj == null) {
			ColorSpaces cm = ColorSpaces.createFromName(key);
			if (textMode) {
				graphicsState.setStrokeColorSpace(
				    cm.getType());
			} else {
				graphicsState.setFillColorSpace(
				    cm.getType());
			}
		} else {
			if (obj instanceof PdfIndirectReference) {
				PdfIndirectReference pir = (PdfIndirectReference) obj;
				obj = document.getObject(pir.getObjNum());
				colorSpaces.put(key, obj);
			}
			if (obj instanceof ValueArray) {
				ValueArray pa = (ValueArray) obj;
				ArrayList<PdfObject> list = new ArrayList<PdfObject>();
				flattenArray(pa, list);
				if (textMode) {
					graphicsState.setStrokeColorSpace(list);
				} else {
					graphicsState.setFillColorSpace(list);
				}
			} else if (obj instanceof PdfName) {
				PdfName pn = (PdfName) obj;
				if (pn.equals("DeviceRGB")) {
					if (textMode) {
						graphicsState.setStrokeColorSpace(1);
					} else {
						graphicsState.setFillColorSpace(1);
					}
				} else {
					Logger.logError("Unknown pdf colorspace '"+pn+"'. Using default 'DeviceRGB'");
					if (textMode) {
						graphicsState.setStrokeColorSpace(1);
					} else {
						graphicsState.setFillColorSpace(1);
					}
				}
			} else {
				throw new ParseException("type of Colorspace isn't supported yet: "+obj.getClass().getName(), -1);
			}
		}
	}

	/**
	 * Appends each element of the array, with an indirect reference replaced by the object it
	 * points to; nested arrays are added as single elements, not expanded.
	 */
	private final void flattenArray(ValueArray array, List<PdfObject> list)
		throws ParseException {

		for (int i = 0; i < array.size(); i++) {
			PdfObject cs = array.getItem(i);
			if (cs instanceof PdfIndirectReference) {

				PdfIndirectReference pir = (PdfIndirectReference) cs;
				cs = document.getObject(pir.getObjNum());
			}
			if (cs instanceof PdfDictionary) {

				list.add((PdfDictionary) cs);
			} else if (cs instanceof ValueArray) {

				list.add((ValueArray) cs);
			} else {
				list.add(cs);
			}
		}
	}

	private final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		path.curveTo(x1, y1, x2, y2, x3, y3);
	}

	private final void curveToY(float x1, float y1, float x2, float y2) {
		path.appendCurveToEnd(x1, y1, x2, y2);
	}

	private final void curveToV(float x1, float y1, float x2, float y2) {
		path.appendCurveFromCurrent(x1, y1, x2, y2);
	}

	/**
	 * Sets a gray paint for stroke or fill with colour space code 3, the code createImage treats
	 * as gray; the float Color constructor needs b within 0..1.
	 */
	private final void setGray(float b, boolean strokeMode) {

		if (strokeMode) {
			graphicsState.setStrokeColorSpace(3);
			graphicsState.setStrokePaint(new Color(b, b, b));
		} else {
			graphicsState.setFillColorSpace(3);
			graphicsState.setFillPaint(new Color(b, b, b));
		}
	}

	/**
	 * Looks the name up in the ExtGState dictionary of the page at pageIndex, not of an enclosing
	 * form, and applies it; a missing dictionary or entry is ignored, as are errors while
	 * applying.
	 */
	private final void applyExtGState(String key) throws ParseException {

		PdfObject extGState = getPdfPage(pageIndex).getResources().getDirect("ExtGState");
		if (extGState != null && extGState instanceof PdfDictionary) {
			if (key.startsWith("/")) {
				key = key.substring(1);
			}
			PdfObject gsd = ((PdfDictionary) extGState).getDirect(key);
			if (gsd != null && gsd instanceof PdfDictionary) {
				try {
					graphicsState.applyExtGState((PdfDictionary) gsd);
				} catch (Exception e) {
				}
			}
		}
	}

	private final void ignoreOperands(List<byte[]> operands) {
	}

	/**
	 * Fills and then strokes the path (paint mode 2), closing it first when asked; winding code 0
	 * means even-odd and 1 non-zero, as in the clip operators. Path and pending clip are cleared
	 * afterwards.
	 */
	private final void paintPath(boolean windingRule, boolean closePath) {

		path.setWindingRule(windingRule ? 0 : 1);
		if (closePath) {
			path.closePath();
		}
		Shape shape = path.toShape(graphicsState.getTransform().data, clipPending, false);
		if (shape != null) {
			applyPaint(shape, 2, graphicsState.getFillAlpha(), graphicsState.getStrokeAlpha());
		}
		path.reset();
		clipPending = false;
	}

	private final void setLineWidth(float width) {
		graphicsState.setLineWidth(width);
	}

	/**
	 * W and W* only record the rule and mark the clip as pending; it takes effect at the next n.
	 */
	private final void beginClipNonZero() {
		path.setWindingRule(1);
		clipPending = true;
	}

	private final void beginClipEvenOdd() {
		path.setWindingRule(0);
		clipPending = true;
	}

	private final void setFlatness(float flatness) {
	}

	/**
	 * Decodes and draws an inline image from the bytes between BI and EI. The dictionary part is
	 * split into tokens (names, bracketed arrays, other words) up to the ID token, after which the
	 * remaining bytes are the image data; known abbreviated keys are read from the token list, the
	 * data runs through the named filters, and createInlineImage builds the picture that drawImage
	 * places with the current transform. Unparseable values keep their defaults: width and height
	 * 0, one bit per component.
	 */
	private final void parseInlineImage(byte[] imageData) {

		if (imageData == null)
			return;

		ArrayList<String> arrAlist = new ArrayList<String>();
		byte imgByte[] = null;
		for (int i = 0; i < imageData.length; i++) {
			if (!PdfCharacters.isWhitespace(imageData[i])) {
				// A name token keeps its slash and stops before <, [ or another slash.
				if (imageData[i] == '/') {

					StringBuilder sb = new StringBuilder();
					sb.append((char) imageData[i]);
					i++;
					while (PdfCharacters.isNameChar(imageData[i])
							&& imageData[i] != '<'
							&& imageData[i] != '['
							&& imageData[i] != '/') {

						sb.append((char) imageData[i++]);
					}
					i--;
					String name = sb.toString();
					arrAlist.add(name);
					if (name.equals("ID")) {

						String rest;
						try {
							rest = new String(imageData, i + 1, imageData.length, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							throw new IllegalStateException(
									"JVM does not know UTF-8: " + e.getMessage());
						}
						// image data starts behind the ID token
						arrAlist.add(rest);
						break;
					}
				} else if (imageData[i] == '[') {
					// array is stored as one token including the brackets
					StringBuilder sb = new StringBuilder();
					sb.append((char) imageData[i]);
					i++;
					while (imageData[i] != ']') {

						sb.append((char) imageData[i++]);
					}
					sb.append((char) imageData[i]);
					arrAlist.add(sb.toString());
				} else if (imageData[i] != ' ') {
					StringBuilder sb = new StringBuilder();
					sb.append((char) imageData[i]);
					i++;
					while (PdfCharacters.isNameChar(imageData[i])
							&& imageData[i] != '>'
							&& imageData[i] != '['
							&& imageData[i] != '/') {

						sb.append((char) imageData[i++]);
					}
					i--;

					String token = sb.toString();
					arrAlist.add(token);
					// After the ID word, extra spaces are skipped and everything that follows, to
					// the end of the slice, is the image data.
					if (token.equals("ID")) {
						// ein whitespace nach ID müßte laut spezifikation ausreichen
						while (imageData[i + 1] == 32) {
							i++;
						}

						imgByte = new byte[imageData.length - i - 1];
						System.arraycopy(
								imageData,
								i + 1,
								imgByte,
						0,
								imgByte.length);
						break;
					}
				}
			}
		}

		PdfDictionary dict = new PdfDictionary(document);
		String filter = null;
		int width = 0, height = 0, bitsPerComponent = 1;
		int predictor = 0, colors = 0, columns = 0, k = 0;
		int[] decodeValues = null;
		boolean imageMask = false;
		boolean bitonal = false;
		byte palette[] = null;
		String line;
		// Keys are matched in the flat token list, so /Predictor, /Columns and /Colors are found
		// wherever they occur before ID, inside a /DP dictionary as well; the token that follows a
		// key is taken as its value.
		for (int i = 0; i < arrAlist.size(); i++) {

			line = arrAlist.get(i);
			if (line.equals("/IM")) {
				try {
					line = arrAlist.get(++i);
					imageMask = Boolean.valueOf(line);
				} catch (Exception e) {
				}
			} else if (line.equals("/W")) {
				try {
					line = arrAlist.get(++i);
					width = Integer.parseInt(line);
				} catch (Exception e) {
				}
			} else if (line.equals("/H")) {
				try {
					line = arrAlist.get(++i);
					height = Integer.parseInt(line);
				} catch (Exception e) {
				}
			} else if (line.equals("/BPC")) {
				try {
					line = arrAlist.get(++i);
					bitsPerComponent = Integer.parseInt(line);
				} catch (Exception e) {
				}
				bitonal = bitsPerComponent == 1;
				dict.put("BitsPerComponent", new PdfNumber(bitsPerComponent));

			} else if (!line.equals("ID")) {
				if (line.equals("/F")) {
					line = arrAlist.get(++i);
					filter = line.trim();
				} else if (line.equals("/K")) {
					try {
						line = arrAlist.get(++i);
						k = Integer.parseInt(line);
					} catch (Exception e) {
					}
					dict.put("K", new PdfNumber(k));

				} else if (
					line.equals("/D") || line.equals("/Decode")) {
					// A decode array such as [1 0] is split into the integers {1, 0}; a value such
					// as 1.0 fails integer parsing, and the error is logged.
					line = arrAlist.get(++i);
					try {
						ArrayList<String> decodes2 = new ArrayList<String>();
						byte dc[] = line.getBytes("UTF-8");
						StringBuilder token = new StringBuilder();
						for (int ct = 0; ct < dc.length; ct++) {
							if (dc[ct] == '[') {

							} else if (dc[ct] == ']') {

								if (token.length() > 0) {
									decodes2.add(token.toString());
								}
								ct = dc.length + 1;
							} else if (dc[ct] != ' '
								&& dc[ct] != '\n'
								&& dc[ct] != '\r') {
								token.append((char) dc[ct]);
							} else {
								if (token.length() > 0)
									decodes2.add(token.toString());
								token.delete(0, token.length());
							}
						}
						decodeValues = new int[decodes2.size()];
						int index = 0;
						Iterator<String> i2 = decodes2.iterator();
						while (i2.hasNext()) {
							decodeValues[index] = Integer.parseInt(i2.next());
							index++;
						}
					} catch (Exception exception) {
						Logger.logExceptionWithMessage(
								exception,
								"cannot parse /Decode array");
					}
				} else if (line.startsWith("/DP")) {
					if (!dict.has("BitsPerComponent"))
						dict.put(
								"BitsPerComponent",
							new PdfNumber(8));
				} else if (line.startsWith("/Predictor")) {
					try {
						line = arrAlist.get(++i);
						predictor = Integer.parseInt(line);
					} catch (Exception e) {
					}
					dict.put("Predictor", new PdfNumber(predictor));

				} else if (line.startsWith("/Columns")) {
					try {
						line = arrAlist.get(++i);
						columns = Integer.parseInt(line);
					} catch (Exception e) {
					}
					dict.put("Columns", new PdfNumber(columns));

				} else if (line.startsWith("/Colors")) {
					try {
						line = arrAlist.get(++i);
						colors = Integer.parseInt(line);
					} catch (Exception e) {
					}
					dict.put("Colors", new PdfNumber(colors));

				} else if (line.startsWith("/CS")) {
					line = arrAlist.get(++i);
					// For an indexed colour space written inline, the palette comes from the hex
					// text between the first < and the last >.
					if (line.startsWith("[")) {
						String csSub = line.substring(1, line.length()-1);
						try {
							if (csSub.startsWith("/I")) { // indexed bitmap
								palette = HexUtil.fromHex(csSub.substring( csSub.indexOf("<") +1, csSub.lastIndexOf(">")));
							}
						} catch (Exception e1) {
							Logger.logDefault("cant parse colorspace array for inline graphic:"+e1.getMessage());
						}
					}
				}
			}
		}

		// An empty dictionary reaches the filters as null.
		if (dict.isEmpty()) {
			dict = null;
		}

		if (filter != null) {
			try {
				String filterNames[];
				// A filter array is parsed as a PDF array and each element's text gets a slash in
				// front to compare against the abbreviations below; only those abbreviations are
				// recognised, anything else is logged and the data passes unchanged.
				if (filter.charAt(0) == '[') {
					byte filterData[] = filter.getBytes("UTF-8");
					BitInputStream bd = new BitInputStream(filterData);
					ValueArray array =
							(ValueArray) PdfObject.parse(
									new PdfTokenizer(bd),
									bd,
									document,
									false,
									false,
								document.isValidated());
					int count = array.size();
					filterNames = new String[count];
					for (int i = 0; i < count; i++) {
						filterNames[i] = "/" + array.getItem(i).toString();
					}
				} else {
					filterNames = new String[] { filter };
				}

				for (int i = 0; i < filterNames.length; i++) {
					if (filterNames[i].equals("/Fl")) {
						imgByte =
								PdfFilters.decodeFlateWithParams(
										imgByte,
									dict);
					} else if (filterNames[i].equals("/AHx")) {
						imgByte = PdfFilters.decodeAsciiHex(imgByte);
					} else if (filterNames[i].equals("/A85")) {
						imgByte = PdfFilters.decodeAscii85(imgByte);
					} else if (filterNames[i].equals("/RL")) {
						imgByte = PdfFilters.decodeRunLength(imgByte);
					} else if (filterNames[i].equals("/LZW")) {
						imgByte =
								PdfFilters.decodeLzwBits(
										imgByte,
										predictor,
										width,
									height);
					} else if (filterNames[i].equals("/CCF")) {
						bitonal = true;
						imgByte =
								PdfFilters.decodeCcittFax(
										imgByte,
										width,
										height,
									dict);
					} else {

						Logger.logDefault("unsupported inline image encoding: " + filter);
					}
				}
			} catch (Exception e) {
				// If any filter fails the image data is dropped, and createInlineImage then
				// returns null, so nothing is drawn.
				Logger
				.logDefault("Could not decode inline image data using filter '"
							+ filter
							+ "' : "
							+ e.getClass().getName()
							+ " "
							+ e.getMessage());
				imgByte = null;
			}
		}
		boolean invert = false;
		// For an image mask the decode array [1 0] asks for inverted samples.
		if (imageMask && decodeValues != null) {
			invert = decodeValues[0] == 1;
		}

		// One-bit images without a palette get a two-entry RGB palette: entry 0 is the current
		// fill colour (the stroke colour in text render mode 1) and entry 1 white, or the reverse
		// when inverted. The swap already does the inversion, so invert is cleared and
		// createInlineImage does not invert again.
		if (palette == null && bitonal) {

			palette = new byte[6];
			Color color;
			if (graphicsState.getTextRenderMode() == 1) {
				color = (Color) graphicsState.getStrokePaint();
			} else {
				color = (Color) graphicsState.getFillPaint();
			}
			if (invert) {
				palette[0] = (byte) 0xff;
				palette[1] = (byte) 0xff;
				palette[2] = (byte) 0xff;
				palette[3] = (byte) color.getRed();
				palette[4] = (byte) color.getGreen();
				palette[5] = (byte) color.getBlue();
				invert = false;
			} else {
				palette[0] = (byte) color.getRed();
				palette[1] = (byte) color.getGreen();
				palette[2] = (byte) color.getBlue();
				palette[3] = (byte) 0xff;
				palette[4] = (byte) 0xff;
				palette[5] = (byte) 0xff;
			}
		}

		BufferedImage image = createInlineImage(width, height, bitsPerComponent, imgByte, null, palette, invert);
		drawImage(image, null);
		if (image != null)
			image.flush();
	}

	private final void setLineJoin(int lineJoin) {
		graphicsState.setLineJoin(lineJoin);
	}

	private final void setLineCap(int lineCap) {
		graphicsState.setLineCap(lineCap);
	}

	/**
	 * f, F and f*: closes the path and fills it with the chosen winding rule, widening a shape at
	 * most one pixel wide to its bounds; path and pending clip are cleared afterwards.
	 */
	private final void closeAndFillPath(boolean windingRule) {

		path.setWindingRule(windingRule ? 0 : 1);
		path.closePath();
		Shape shape = path.toShape(graphicsState.getTransform().data, clipPending, true);
		if (shape != null) {
			if (shape.getBounds().getWidth() <= 1)
				shape = shape.getBounds2D();
			applyPaint(shape, 0, graphicsState.getFillAlpha(), graphicsState.getStrokeAlpha());
		}
		path.reset();
		clipPending = false;
	}

	private final void setCharSpacing(float spacing) {
		textState.setCharacterSpacing(spacing);
	}

	private final void setWordSpacing(float spacing) {
		textState.setWordSpacing(spacing);
	}

	/**
	 * Tr: the mode is stored in the graphics state; showText treats 1 as stroke and 3 as invisible
	 * and fills for any other value.
	 */
	private final void setTextRenderMode(List<byte[]> operands) {
		int mode = PdfNumber.parseDigits(operands.get(0));
		graphicsState.setTextRenderMode(mode);
	}

	/**
	 * T*: moves down by the leading, so with leading 14 a line origin at (72, 700) moves to (72,
	 * 686) when the text matrix has no scaling.
	 */
	private final void newLineOffset() {
		moveTextLine(0.0F, -textState.getLeading());
		textState.setPositioned(false);
	}

	/**
	 * Tz is given in percent: 100 gives 1.0 and 50 gives 0.5.
	 */
	private final void setHorizontalScale(float scale) {
		textState.setHorizontalScaling(scale / 100.0F);
	}

	private final void setRise(float rise) {
		textState.setRise(rise);
	}

	/**
	 * Tf: the font is looked up by resource name, then by base font name among the loaded fonts,
	 * and otherwise the default of TextState is used; an unreadable size is logged and 12 kept.
	 */
	private final void setFont(List<byte[]> operands) {

		String name = bytesToString(operands.get(0)).substring(1);
		float scale = 12;
		try {
			scale = bytesToFloat(operands.get(1));
		} catch (NumberFormatException e) {
			Logger.logDefault("error reading fontsize (Tf) for " + name + " : " + e.getMessage());
		}
		currentFont = fontsByName.get(name);
		if (currentFont == null) {
			// check if the name of the font
			// resource is equal to the name of the font
			Enumeration fonts = fontsByName.elements();
			while (fonts.hasMoreElements()) {
				ColorSpace2 font = (ColorSpace2) fonts.nextElement();
				if (font != null && name.equals(font.getBaseName())) {
					currentFont = font;
					break;
				}
			}
			if (currentFont == null) {
				currentFont = TextState.DEFAULT_COLOR_SPACE;
			}
		}
		textState.setColorSpace(currentFont);
		textState.setFontSize(scale);
	}

	/**
	 * Tm replaces the text and line matrices outright instead of combining with them, and the next
	 * show starts from it.
	 */
	private final void setTextMatrix(List<byte[]> params) {

		float values[] = new float[6];
		for (int i = 0; i < 6; i++)
			values[i] = bytesToFloat(params.get(i));
		double[][] matrix =
			new double[][] {
				{ values[0], values[1], 0 },
				{ values[2], values[3], 0 },
				{ values[4], values[5], 1 }
			};
		Matrix m = new Matrix(matrix);
		textState.setMatrix(m);
		textState.copyMatrix();
		textState.setPositioned(false);
	}

	private final void showTextArray(List<byte[]> operands) throws ParseException {
		showText(operands);
	}

	/**
	 * Draws the strings of a Tj, TJ or quote operand glyph by glyph. Between strings, TJ numbers
	 * are collected and applied, divided by -1000, as an extra shift before the next string's
	 * first glyph. Each glyph is placed by multiplying a translation by the previous advance onto
	 * the running matrix f, which starts as font size, horizontal scale and rise times text matrix
	 * times current transform. The final position is written back into the text matrix so a
	 * following show continues there. Render mode 3 draws nothing.
	 */
	private final void showText(List<byte[]> operands) throws ParseException {
		if (graphicsState.getTextRenderMode() == 3)
			return;

		byte[] Tj =  operands.get(0);
		// When the operand begins with whitespace, bytes up to space are stripped from both ends.
		if (Tj[0] <= ' ') {
			int i = 0;
			int length = Tj.length;
			while (i < length && Tj[i] <= ' ')
				i++;
			while (i < length && Tj[length - 1] <= ' ')
				length--;
			if (i > 0 || length < Tj.length) {
				byte[] temp = new byte[length - i];
				System.arraycopy(Tj, i, temp, 0, temp.length);
				Tj = temp;
			}
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		boolean inText = false;
		char bracket1 = '(';
		int bracket2 = ')';
		float fontSize = textState.getFontSize();
		// Spacings are divided by the font size because they are applied inside f, which is
		// already scaled by it: Tc 1 at 10 points becomes 0.1 in f, one unit in text space.
		float charSpacing = textState.getCharacterSpacing() / fontSize;
		float wordSpacing = textState.getWordSpacing() / fontSize;

		float glyphOffset = 0;
		float adjustment = 0;
		double[][] lineMatrix = textState.getMatrix().data;
		double[][] scaling = new double[3][3];
		double[][] m = Matrix.multiply(
				lineMatrix,
				graphicsState.getTransform().data);
		if (fontSize < 0) {

			m[2][0] = m[2][0] - m[0][0] / 2.0;
			m[2][1] = m[2][1] - m[1][1] / 2.0;

		}
		// After an earlier show with no repositioning in between, the text matrix already holds
		// the advanced position in transformed coordinates, so it is used as it is instead of
		// being multiplied by the transform again.
		if (textState.isPositioned()) {
			m[2][0] = lineMatrix[2][0];
			m[2][1] = lineMatrix[2][1];
		}

		scaling[0][0] = fontSize * textState.getHorizontalScaling();
		scaling[1][1] = fontSize;
		scaling[2][1] = textState.getRise();
		scaling[2][2] = 1.0;

		double[][] f = Matrix.multiply(scaling, m);
		textState.setPositioned(true);
		FontSelector font = currentFont.getFontProgram();
		if (graphicsState.getTextRenderMode() == 1) {

			graphics.setPaint(
			    graphicsState.getStrokePaint());
		} else {

			graphics.setPaint(graphicsState.getFillPaint());
		}
		graphics.setStroke(graphicsState.createStroke());
		byte last = -1;
		byte last2 = -1;
		ByteArrayOutputStream glyphStream = new ByteArrayOutputStream();

		for (int i = 0; i < Tj.length; i++) {

			// true if we found a escaped char
			boolean escaped = last == '\\' && last2 != '\\';

			byte currByte = Tj[i];
			if ((currByte == '<' || currByte == '(') && !inText) {
				bracket1 = (char) currByte;
				if (currByte == '<')
					bracket2 = '>';
				else
					bracket2 = ')';
			}
			if (currByte == bracket1) {
				if (!escaped) {
					inText = true;
				} else {
					glyphStream.write(currByte);
				}
			} else if (currByte == bracket2) {
				if (!escaped) {
					inText = false;
					// check if there is some precalculated value from tj array
					float spacing = 0;

					// A TJ number before this string, such as -250 in [(A) -250 (B)], gives
					// spacing 0.25, which is added to the shift before the first glyph of B.
					if (stream.size() > 0) {
						// value in glyph space is 1/1000!
						try {
							String value = new String(stream.toByteArray(), "UTF-8");
							try {
								spacing = -Float.parseFloat(value) / 1000f;
							} catch (NumberFormatException e) {
								Logger.logWarning("Could not parse leading before text in PDF Tj: "+ value);
							}
						} catch (UnsupportedEncodingException e) {
							throw new ParseException("JVM does not known UTF-8 in PDF Tj: "+e.getMessage(), 0);
						}
					}
					adjustment += spacing;
					// begin rendering the shape
					ByteArrayInputStream pdfCodeInputStream = new ByteArrayInputStream(glyphStream.toByteArray());
					while (true) {
						int charCode = readGlyph(pdfCodeInputStream,
								bracket1);
						if (charCode < 0) {
							glyphStream.reset();
							stream.reset();
							break;
						}

						// Two-byte fonts with identity encoding combine two codes: 0x01 and 0x2C
						// give 0x012C, that is 300.
						if (currentFont.isTwoByte() && currentFont.isIdentityEncoding()) {
							int glyph = readGlyph(pdfCodeInputStream, bracket1);

							if (glyph < 0) {
								throw new ParseException("Second UCS-2 byte missing in PDF Tj: " + HexUtil.toHex(glyphStream.toByteArray()), 0);
							}
							charCode = (charCode << 8) | glyph;
						}

						int glyphId = currentFont.toGlyphId(charCode);
						scaling[0][0] = 1;
						scaling[0][1] = 0;
						scaling[0][2] = 0;
						scaling[1][0] = 0;
						scaling[1][1] = 1;
						scaling[1][2] = 0;
						// Before each glyph the origin moves by the previous glyph's advance plus
						// any pending TJ shift; for the first glyph glyphOffset is still 0.
						scaling[2][0] = glyphOffset + adjustment;
						scaling[2][1] = 0;
						scaling[2][2] = 1;
						f = Matrix.multiply(scaling, f);
						adjustment = 0;
						float currWidth = currentFont.getGlyphWidth(charCode);
						AffineTransform oldTransform = graphics.getTransform();

						// Type 3 glyphs are content streams, run under the glyph matrix scaled by
						// the font matrix with the PDF state saved around them.
						if (currentFont.getFontType() == 3) {
							// type 3 glyphs are pdf content streams
							byte[] content = currentFont.getType3Glyph(charCode);
							if (content != null) {
								AffineTransform affineTransformation2 = new AffineTransform(
										f[0][0], f[0][1], f[1][0],
										f[1][1], f[2][0], f[2][1]
								);
								affineTransformation2.scale(
										currentFont.getFontMatrixValue(0),
										currentFont.getFontMatrixValue(3)
								);
								graphics.transform(affineTransformation2);

								saveState();
								parseContent(content);
								restoreState();
							}
						} else {

							String name = currentFont.getGlyphName(charCode);

							Area a = font.getGlyphArea(
									currentFont,
									fontRenderContext,
									glyphId,
									name,
									currWidth
							);
							// Embedded fonts use f scaled by the font matrix; otherwise the
							// outline comes from a substitute, drawn with the second matrix row
							// negated to set it upright and narrowed horizontally when wider than
							// the advance: an advance of 0.5 against a width of 0.6 scales x by
							// about 0.83.
							if (font.hasEmbeddedProgram() && !font.isFallback()) {

								AffineTransform transform
										= new AffineTransform(f[0][0],
												f[0][1],
												f[1][0],
												f[1][1],
												f[2][0],
												f[2][1]);

								if (currentFont.getFontType() == 3) {
									transform.scale(currWidth, currentFont.getFontMatrixValue(3));
								} else {
									transform.scale(currentFont.getFontMatrixValue(0),
											currentFont.getFontMatrixValue(3));
								}

								graphics.transform(transform);
							} else {
								AffineTransform transform
										= new AffineTransform(f[0][0],
												f[0][1],
												-f[1][0],
												-f[1][1],
												f[2][0],
												f[2][1]);

								// shrink glyphs that are wider than the advance width
								double ratio = currWidth / a.getBounds2D().getWidth();
								if (ratio < 1.0 && ratio != 0) {

									a.transform(AffineTransform.getScaleInstance(ratio, 1.0));
								}

								graphics.transform(transform);
							}

							if (graphicsState.getTextRenderMode() == 1) {
								graphics.draw(a);
							} else {
								graphics.fill(a);
							}
						}
						graphics.setTransform(oldTransform);
						// The advance for the next glyph is the glyph width plus character
						// spacing, with word spacing added after code 32.
						glyphOffset = currWidth + charSpacing;
						if (charCode == 32)
							glyphOffset += wordSpacing;
					}
				} else {
					glyphStream.write(currByte);
				}
			} else if (inText) {
				glyphStream.write(currByte);
			} else if (currByte != ' ') {
				stream.write(currByte);
			}
			last2 = last;
			last = currByte;
		}

		scaling[0][0] = 1.0;
		scaling[0][1] = 0.0;
		scaling[0][2] = 0.0;
		scaling[1][0] = 0.0;
		scaling[1][1] = 1.0;
		scaling[1][2] = 0.0;
		scaling[2][0] = glyphOffset + adjustment;
		scaling[2][1] = 0.0;
		scaling[2][2] = 1.0;

		// The final advance is written into the translation of the text matrix in transformed
		// coordinates, less the rise that was folded into f.
		Matrix textMatrix = textState.getMatrix();
		double[][] moved = Matrix.multiply(scaling, f);
		textMatrix.data[2][0] = moved[2][0];
		textMatrix.data[2][1] = moved[2][1] - textState.getRise();

	}

	/**
	 * Returns the next character code of the string, looping while readGlyphCode reports a skipped
	 * line continuation as null; once the loop exceeds 1000 rounds a ParseException is thrown. A
	 * negative value means the string is used up.
	 */
	private final int readGlyph(ByteArrayInputStream pdfCodeInputStream, char bracket1) throws ParseException {
		try {
			Integer code = null;
			int counter1 = 0;
			while (code == null) {
				code = readGlyphCode(pdfCodeInputStream, bracket1);
				if (counter1++ > 1000) {
					throw new ParseException("Found 1000 linebreaks to be ignored in Tj", 0);
				}
			}
			return code.intValue();
		} catch (IOException e) {
			Logger.logException(e);
			throw new ParseException("IOException from ByteArrayInputStream in PDF Tj: "+e.getMessage(), 0);
		}
	}

	/**
	 * liest ein zeichen beginnend an der aktuellen streamposition.
	 * @param pdfCodeInputStream stream with the character codes
	 * @param bracket1 opening bracket of the string, '<' for hex strings
	 * @return the character code, a negative value at the end of the stream
	 *         or null if a line continuation was skipped
	 * @throws ParseException in case of an invalid character code
	 * @throws IOException in case of errors reading the stream
	 */
	private final Integer readGlyphCode(ByteArrayInputStream pdfCodeInputStream, char bracket1) throws ParseException, IOException {

		int charCode = pdfCodeInputStream.read();
		if (charCode < 0) {

			return new Integer(charCode);
		}
		if (charCode == '\\') {
			int escapedCode = pdfCodeInputStream.read();
			if (charCode < 0) {

				throw new ParseException("No further character found after backslash in PDF Tj command", 0);
			}
			char currChar1 = (char) escapedCode;
			// Up to three octal digits follow a backslash, with mark and reset putting back a byte
			// that is not a digit: \101 gives 65, and \7a gives 7 and leaves a for the next read.
			if (Character.isDigit(currChar1)) {
				// octal character code
				StringBuilder digits = new StringBuilder();
				digits.append(currChar1);
				pdfCodeInputStream.mark(2);
				int next = pdfCodeInputStream.read();
				if (next > 0 && Character.isDigit((char) next)) {
					digits.append((char) next);
					pdfCodeInputStream.mark(2);
					int third = pdfCodeInputStream.read();
					char thirdChar = (char) third;
					if (third > 0 && Character.isDigit(thirdChar)) {
						digits.append(thirdChar);
					} else {
						pdfCodeInputStream.reset();
					}
				} else {

					pdfCodeInputStream.reset();
				}
				charCode = Integer.parseInt(digits.toString(), 8);
			} else if (currChar1 == 'u') {
				StringBuilder digits = new StringBuilder();
				for (int j = 0; j < 3; j++) {
					digits.append((char) pdfCodeInputStream.read());
				}
				try {
					charCode = Integer.parseInt(digits.toString(), 16);
				} catch (NumberFormatException e) {
					Logger.logException(e);
					throw new ParseException("CharID in \\u in PDF Tj invalid: "+e.getMessage(), 0);
				}
			} else {
				// A backslash before a line break continues the string on the next line; a CR LF
				// pair counts as one break.
				if (currChar1 == '\r' || currChar1 =='\n') {
					// überlese diese zeile einfach und setze bei der naechsten fort
					if (currChar1 == '\r') {
						// handle crnl for dos eol
						pdfCodeInputStream.mark(2);
						if (pdfCodeInputStream.read() != '\n') {
							pdfCodeInputStream.reset();
						}
					}
					return null;
				}
				// Named escapes map to control characters; any other escaped byte, such as a
				// parenthesis or a backslash, stands for itself.
				if (currChar1 == 'r') {
					currChar1 = '\r';
				} else if (currChar1 == 'n') {
					currChar1 = '\n';
				} else if (currChar1 == 'b') {
					currChar1 = '\b';
				} else if (currChar1 == 't') {
					currChar1 = '\t';
				} else if (currChar1 == 'f') {
					currChar1 = '\f';
				}
				charCode = currChar1;
			}

		} else if (bracket1 == '<') {
			ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
			readBuffer.write(charCode); // add the first of two bytes to the buffer
			for (int j = 1; j < 2; j++) {
				readBuffer.write(pdfCodeInputStream.read());
			}
			String hex = new String(readBuffer.toByteArray(), "UTF-8");
			try {
				charCode = Integer.parseInt(hex, 16);
			} catch (NumberFormatException e) {
				Logger.logException(e);
				throw new ParseException("CharID in <> in PDF Tj invalid: "+e.getMessage(), 0);
			}
		}

		return new Integer(charCode);
	}

	/**
	 * Td: the offset premultiplies a copy of the line matrix and the result becomes both the text
	 * and the line matrix; Td 0 -14 from (72, 700) gives (72, 686) when the matrix has no scaling.
	 */
	private final void moveTextLine(float tx, float ty) {
		Matrix m = textState.getMatrixCopy();
		Matrix tlm =
		    Matrix.multiply(
			new Matrix(new double[][] {
				{ 1.0, 0.0, 0.0 },
				{ 0.0, 1.0, 0.0 },
				{ tx, ty, 1.0 }
			}), m);
		textState.setMatrix(tlm);
		textState.copyMatrix();
		textState.setPositioned(false);
	}

	/**
	 * TD also sets the leading to -ty, so TD 0 -14 gives a leading of 14 for later T* and quote
	 * operators.
	 */
	private final void moveTextLineLeading(float tx, float ty) {
		moveTextLine(tx, ty);
		setLeading(-ty);
	}

	private final void setLeading(float leading) {
		textState.setLeading(leading);
	}

	/**
	 * rg: sets an RGB fill paint with colour space code 1, the code setColorSpace uses for
	 * DeviceRGB.
	 */
	private final void setRgbFill(float r, float g, float b) {
		graphicsState.setFillColorSpace(1);
		graphicsState.setFillPaint(new Color(r, g, b));
	}

	private final void setRgbStroke(float r, float g, float b) {
		graphicsState.setStrokeColorSpace(1);
		graphicsState.setStrokePaint(new Color(r, g, b));
	}

	/**
	 * Builds a BufferedImage from decoded inline image bytes. One-bit data becomes a binary image,
	 * using palette m when given and inverted when sdf is set. For 8 or 4 bits, palette indexes
	 * are expanded to three bytes per pixel when depth is 8 or the data holds w*h or w*h+1 bytes,
	 * so a 10 by 10 image of 100 bytes becomes 300; without a palette the bytes are read as RGB
	 * triples. Other depths are logged, and null data gives null.
	 */
	private final BufferedImage createInlineImage(
	    int iw,
	    int ih,
	    int depth,
	    byte[] b,
	    ArrayList<byte[]> thisResultList,
	    byte[] m,
	    boolean sdf) {

		if (b == null)
			return null;

		BufferedImage image = null;
		if (depth != 8 && depth != 4) {
			if (depth == 1) {
				// bitonal
				if (m == null) {
					image = new BufferedImage(iw,
											  ih,
											  BufferedImage.TYPE_BYTE_BINARY);
				} else {
					IndexColorModel colormodel = new IndexColorModel( 1, 2, m, 0, false);
					image = new BufferedImage(iw,
											  ih,
											  BufferedImage.TYPE_BYTE_BINARY,
											  colormodel);
				}
				image.setData(Raster.createPackedRaster(new DataBufferByte(b, b.length), iw, ih, 1, null));
				if (sdf) {
					image = (BufferedImage) ImageScaler.invertImage(image);
				}
			} else {
				Logger.logDefault("Image type for inline graphic width depth '"+depth+"' and decode params '"+thisResultList+"' not supported.");
			}
		} else {
			int[] bandOffsetArray = { 0, 1, 2 };
			int expectedSize = iw * ih;

			try {
				if (expectedSize != b.length && expectedSize + 1 != b.length || m == null) {
					if (depth == 8 && m != null) {
						b = RasterBytes.expandIndexedPixels(iw, ih, depth, 3, m, b, false);
					}
				} else {
					b = RasterBytes.expandIndexedPixels(iw, ih, depth, 3, m, b, false);
				}
			} catch (Exception ex) {
				Logger.logDefault("error converting indexed data into rgb: "+ex.getMessage());
				return null;
			}
			image =	new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
			DataBufferByte bb = new DataBufferByte(b, b.length);
			try {
				image.setData(Raster.createInterleavedRaster(bb, iw, ih, iw * 3, 3, bandOffsetArray, null));
			} catch (Exception e) {
				Logger.logDefault(e.getClass().getName()+": "+e.getMessage()
								  +" w="
								  +iw
								  +" h="
								  +ih
								  +" d="
								  +depth
								  +" len="
								  +b.length);
				return null;
			}
		}
		return image;
	}

	/**
	 * Decodes an image XObject into a BufferedImage. It reads the colour space, runs the stream
	 * filters in order except DCT, JPX and JBIG2, which decode the whole image at the end, and
	 * builds the raster by colour space and component count. An SMask or Mask dictionary is
	 * decoded by a recursive call with isSmask set and applied by applyMask. The result is null
	 * when no branch produces an image.
	 */
	private final BufferedImage createImage(PdfDictionary resultDictionary, int iw, int ih, byte[] resultArray,  boolean isSmask)throws ParseException {

		byte[] iccprofile = null;
		String colorSpace = null;
		String colorSpace2 = null;
		PdfObject obj = resultDictionary.getDirect("ColorSpace");
		if (obj instanceof PdfName) {
			colorSpace = ((PdfName) obj).getName();
		} else if (obj instanceof ValueArray) {
			ValueArray tarray = (ValueArray) obj;
			for (int i = 0; i < tarray.size(); i++) {
				PdfObject element = tarray.getItem(i);
				if (element instanceof PdfName) {

					// For an array beginning /Indexed /DeviceGray, colorSpace becomes Indexed and
					// colorSpace2 DeviceGray; a SignableContent element or a referenced stream
					// supplies the ICC profile or palette bytes.
					String tmpcs = ((PdfName) element).getName();
					if (colorSpace != null) {
						colorSpace2 = tmpcs;
					} else if (tmpcs.startsWith("Device")) {
						colorSpace = tmpcs;
					} else if (tmpcs.startsWith("ICCBased")) {
						colorSpace = "ICCBased";
					} else if (tmpcs.startsWith("Indexed")) {
						colorSpace = "Indexed";
					} else if (tmpcs.startsWith("Separation")) {
						colorSpace = "Separation";
						// Scanning stops at Separation, so its alternate space is not read.
						i = tarray.size() + 1;
					}
				} else if (element instanceof SignableContent) {

					iccprofile = ((SignableContent) element).getBytes2();
				} else if (element instanceof PdfIndirectReference) {
					PdfIndirectObject2 tmp = document.getObject(((PdfIndirectReference) element).getObjNum());
					if (tmp instanceof PdfDictionary) {
						iccprofile = ((PdfDictionary) tmp).getFilteredBytes();
					}
				}
			}
		}
		String filter[];
		PdfObject filterObject = resultDictionary.getDirect("Filter");
		if (filterObject != null) {
			if (filterObject instanceof PdfName) {
				filter = new String[] { ((PdfName) filterObject).getName() };
			} else if (filterObject instanceof ValueArray) {
				ValueArray tarray = (ValueArray) filterObject;
				filter = new String[tarray.size()];
				for (int tarri = 0; tarri < tarray.size(); tarri++) {
					filter[tarri] = ((PdfName) tarray.getItem(tarri)).getName();
				}
			} else {
				throw new ParseException("Filter of PDF object is of type " +
										 filterObject.getClass().getName(), 0);
			}
		} else {
			filter = new String[0];
		}
		BooleanValue imageMaskValue =
		    (BooleanValue) resultDictionary.getDirect("ImageMask");
		boolean isImageMask = imageMaskValue != null && imageMaskValue.value;
		byte maskColor[] = new byte[4];
		// Image masks are painted in the current fill colour when it is a plain Color; otherwise
		// maskColor stays black.
		if (isImageMask) {
			Paint p = graphicsState.getFillPaint();
			if (p instanceof Color) {
				int tcol = ((Color) p).getRGB();
				maskColor[0] = (byte) ((tcol >> 16) & 0xff);
				maskColor[1] = (byte) ((tcol >> 8) & 0xff);
				maskColor[2] = (byte) (tcol & 0xff);
			}
		}
		boolean dct = false;
		boolean jpx = false;
		boolean jbig2 = false;
		PdfObject decodeParms = resultDictionary.getDirect("DecodeParms");
		if (decodeParms == null) {
			decodeParms = resultDictionary.getDirect("DP");
		}
		int fl = filter.length;
		for (int i = 0; i < fl; i++) {
			String str = filter[i];
			// With an array of decode parameters, the entry at the filter's index is used when it
			// is a dictionary.
			if (decodeParms instanceof ValueArray) {
				PdfObject parms = ((ValueArray) decodeParms).getItem(i);
				if (parms instanceof PdfDictionary) {
					decodeParms = parms;
				}
			}
			if (str.equals("FlateDecode") || str.equals("Fl")) {
				if (decodeParms instanceof PdfDictionary) {
					resultArray = PdfFilters.decodeFlateWithParams(resultArray, (PdfDictionary) decodeParms);
				} else {
					resultArray = PdfFilters.decodeFlateWithParams(resultArray, (PdfDictionary) null);
				}
			} else if (str.equals("CCITTFaxDecode") || str.equals("CCF")) {
				if (decodeParms instanceof PdfDictionary) {
					resultArray =
							PdfFilters.decodeCcittFax(
									resultArray,
									((PdfNumber) resultDictionary.getDirect("Width")).intValue(),
									((PdfNumber) resultDictionary.getDirect("Height")).intValue(),
									(PdfDictionary) decodeParms);
				} else {
					resultArray =
							PdfFilters.decodeCcittFax(
									resultArray,
									((PdfNumber) resultDictionary.getDirect("Width")).intValue(),
									((PdfNumber) resultDictionary.getDirect("Height")).intValue(),
									null);
				}
			} else if (str.equals("LZWDecode") || str.equals("LZW")) {
				int tPredictor = 1;
				if (decodeParms instanceof PdfDictionary) {
					PdfObject predictor = ((PdfDictionary) decodeParms).get("Predictor");
					if (predictor instanceof PdfNumber) {
						tPredictor = ((PdfNumber) predictor).intValue();
					}
				}
				resultArray = PdfFilters.decodeLzwBits(
						    resultArray,
						tPredictor,
						    ((PdfNumber) resultDictionary.getDirect("Width")).intValue(),
						    ((PdfNumber) resultDictionary.getDirect("Height")).intValue());
			} else if (str.equals("DCTDecode") || str.equals("DCT")) {
				dct = true;
			} else if (str.equals("JPXDecode") || str.equals("JPX")) {
				jpx = true;
			} else if (str.equals("JBIG2Decode")) {
				jbig2 = true;
			} else {
				try {
					resultArray =
					    PdfFilters.decodeFilter(
					        resultArray,
					        str);
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					Logger.logDefault("decoding "
					+ str
					+ " failed:"
					+ aioobe.getMessage());
				}
			}
		}
		// Missing names default to DeviceRGB, so a colour space given by a single name leaves
		// colorSpace2 as DeviceRGB.
		if (colorSpace == null)
			colorSpace = "DeviceRGB";
		if (colorSpace2 == null)
			colorSpace2 = "DeviceRGB";
		int cm = ColorSpaces.typeFromName(colorSpace);
		int cm2 = ColorSpaces.typeFromName(colorSpace2);
		ColorSpace cs = ColorSpaces.colorSpaceFor(cm);
		byte[] palette = null;

		// For ICC-based images the profile bytes build the colour space, and if the profile is
		// rejected the default space for the type stays in use; for indexed images the same bytes
		// serve as the palette.
		if (cm == 6) { // ICC based
			byte[] iccpf = iccprofile;
			try {
				cs = new ICC_ColorSpace(ICC_Profile.getInstance(iccpf));
			} catch (IllegalArgumentException e) {
				Logger.logExceptionWithMessage(e,
						"Could not create icc profile. Will take default " +
						cs.getClass().getName() +
						" without ICC profile data.");
			}
		} else if (cm == 7) { // indexed
			palette = iccprofile;
		}

		int ib = 8;
		int ncomps = cs.getNumComponents();
		if (resultDictionary.get("BitsPerComponent") != null) {
			ib = ((PdfNumber) resultDictionary.get("BitsPerComponent")).intValue();
		}
		// CCITT and JBIG2 output is treated as one bit per pixel and one component whatever the
		// dictionary states.
		String lastElement = fl > 0 ? filter[fl - 1] : "";
		if (lastElement.equals("CCITTFaxDecode") || lastElement.equals("JBIG2Decode")) {
			ib = 1;
			ncomps = 1;
		}
		BufferedImage image = null;
		if (dct) {
			image = decodeDct(resultArray, cm);
		} else if (jpx) {
			image = decodeJpeg2000(resultArray);
		} else if (jbig2) {
			String keyName = null;
			byte[] globals = null;
			if (decodeParms != null && decodeParms instanceof PdfDictionary) {
				PdfObject globalsObject = ((PdfDictionary) decodeParms).getDirect("JBIG2Globals");
				if (globalsObject != null && globalsObject instanceof PdfDictionary) {

					PdfDictionary dict2 = (PdfDictionary) globalsObject;
					// Globals are keyed by object and generation number, such as 12 0, so the
					// shared decoder can tell different global segments apart.
					keyName = new String(dict2.getObjNum() + " " + dict2.getGeneration());
					globals = dict2.getDecodedBytes();
				}
			}
			image = decodeJbig2(resultArray, keyName, globals,
								isImageMask,
								isSmask,
								maskColor);
			ValueArray pdfarray = (ValueArray) resultDictionary.get("Decode");
			if (pdfarray != null) {

				int[] decodeValues = pdfarray.toIntArray();
				// A Decode of [1 0] on a JBIG2 image inverts the result.
				if (decodeValues[0] == 1 && decodeValues[1] == 0) {
					image = (BufferedImage) ImageScaler.invertImage(image);
				}
			}
		} else {
			ValueArray pdfarray = (ValueArray) resultDictionary.get("Decode");
			if (pdfarray != null) {
				// The Decode array is applied to the raw samples in place before any raster is
				// built.
				applyDecodeArray(resultArray, pdfarray.toFloatArray(), ib, cm);
			}
			if (isImageMask) {

				// With a black fill a plain one-bit image is returned; any other fill colour is
				// expanded through a table of the fill colour and 0xFF bytes into a four-band ARGB
				// image.
				if (maskColor[0] == 0 && maskColor[1] == 0 && maskColor[2] == 0) {

					WritableRaster w = Raster.createPackedRaster(new DataBufferByte(resultArray, resultArray.length), iw, ih, 1, null);
					BufferedImage mask = new BufferedImage(iw, ih, BufferedImage.TYPE_BYTE_BINARY);
					mask.setData(w);
					return mask;
				}
				int ncols = 4;
				byte[] raw = RasterBytes.expandIndexedPixels(iw, ih, 1,
						ncols, new byte[] { maskColor[0], maskColor[1],
						maskColor[2], -1, -1, -1 }, resultArray, true);
				WritableRaster r = Raster.createInterleavedRaster(new DataBufferByte(raw, raw.length), iw, ih, iw * ncols,
						ncols, new int[] { 0, 1, 2, 3 }, null);
				BufferedImage mask = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
				mask.setData(r);
				return mask;
			}
			if (cm == 7 && palette != null) {
				// A gray palette is widened to RGB by repeating each byte: {0x00, 0x80} becomes
				// {00 00 00 80 80 80}.
				if (cm2 == 3) {
					// gray palette: expand to rgb
					int le = palette.length;
					int r = 0;
					byte newTable[] = new byte[le * 3];
					for (int i = 0; i < le; i++) {
						byte bi = palette[i];
						newTable[r++] = bi;
						newTable[r++] = bi;
						newTable[r++] = bi;
					}
					palette = newTable;
					ncomps = 3;
				}
				int[] bandOffsetArray = new int[] { 0, 1, 2 };
				byte newData[] = RasterBytes.expandIndexedPixels(iw, ih, ib, ncomps, palette, resultArray,
					false);

				WritableRaster raster = Raster.createInterleavedRaster(
						new DataBufferByte(newData, newData.length), iw, ih,
							iw * ncomps, ncomps, bandOffsetArray, null);
				image = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
				image.setData(raster);
			} else if (ib == 1 && ncomps == 1) {
				WritableRaster w = Raster.createPackedRaster(new DataBufferByte(resultArray, resultArray.length), iw, ih, ib, null);
				image = new BufferedImage(iw, ih, BufferedImage.TYPE_BYTE_BINARY);
				image.setData(w);
			} else if (cm != 1 && cm != 6 && cm != 7) {
				if (cm == 3) { // gray
					cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
					DataBufferByte bb;
					// Gray data shorter than one byte per pixel is replaced by an empty buffer of
					// the right size, so the image comes out black instead of failing.
					if (resultArray.length < iw * ih)
						bb = new DataBufferByte(iw * ih);
					else
						bb = new DataBufferByte(resultArray, resultArray.length);
					image = new BufferedImage(iw, ih, BufferedImage.TYPE_BYTE_GRAY);
					image.setData(Raster.createInterleavedRaster(bb, iw, ih, iw, 1, new int[] {0}, null));
				} else if (cm == 2) { // cmyk
					cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
					image = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
					// CMYK data is converted only when it holds exactly four bytes per pixel;
					// otherwise the RGB image stays blank.
					if (iw * ih << 2 == resultArray.length) {

						byte[] converted = RasterBytes.cmykToRgb(resultArray, true);
						image.setData(
								Raster.createInterleavedRaster(
										new DataBufferByte(converted, converted.length),
										iw,
										ih,
										iw * 3,
									ncomps,
										new int[] { 0, 1, 2 },
										null
								)
						);
					}
				} else if (cm == 5) { // separation
					// Separation tints are inverted and copied to all three bands: tint byte 0x40
					// becomes gray 0xBF, and 0 becomes white.
					byte[] inverted = new byte[resultArray.length * 3];
					for (int i = 0; i < resultArray.length; i++) {
						int pos = i * 3;
						byte b = (byte) (~resultArray[i]);
						inverted[pos] = b;
						inverted[pos + 1] = b;
						inverted[pos + 2] = b;
					}
					image = new BufferedImage(iw,
											  ih,
											  BufferedImage.TYPE_INT_RGB);
					image.setData(
							Raster.createInterleavedRaster(
									new DataBufferByte(inverted, inverted.length),
									iw,
									ih,
									iw * 3,
								ncomps,
									new int[] { 0, 1, 2 },
									null
							)
					);
				}
			} else if (ncomps == 3) {
				// alpha is fixed to false here, so three-component images are always built as RGB.
				boolean alpha = false;
				int imageType = BufferedImage.TYPE_INT_RGB;
				int[] bandOffsetArray = new int[] { 0, 1, 2 };
				if (alpha) {
					bandOffsetArray = new int[] { 0, 1, 2, 3 };
					imageType = BufferedImage.TYPE_INT_ARGB;
				}
				// One byte per pixel is passed through expandIndexedPixels with the palette; other
				// sizes are read directly as RGB triples.
				if (iw * ih == resultArray.length) {
					byte newData[] = RasterBytes.expandIndexedPixels(iw, ih, ib, ncomps, palette, resultArray, alpha);
					WritableRaster raster = Raster.createInterleavedRaster(
							new DataBufferByte(newData, newData.length),
							iw,
							ih,
							iw * ncomps,
						ncomps,
							bandOffsetArray,
							null
					);
					image = new BufferedImage(iw, ih, imageType);
					image.setData(raster);
				} else {
					WritableRaster r = Raster.createInterleavedRaster(
							new DataBufferByte(resultArray, resultArray.length),
							iw,
							ih,
							iw * ncomps,
							ncomps,
							bandOffsetArray,
							null
					);
					image = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
					image.setData(r);
				}
			} else if (ncomps == 4) {

				// Four-component ICC data is converted to RGB through the ICC space; an indexed
				// image with four components is only logged and gives no image.
				if (cm == 6) {

					//CMYK
					int[] bandOffsetArray = { 0, 1, 2, 3 };
					Raster raster = RasterBytes.convertRasterColorSpace(iw, ih,
							Raster.createInterleavedRaster(new DataBufferByte(resultArray, resultArray.length), iw, ih, iw << 2, 4, bandOffsetArray, null),
							(ICC_ColorSpace) cs, GraphicsState.getRenderingHints());
					image =	new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
					image.setData(raster);
				} else if (cm == 7) {
					Logger.logDefault("Found image with 4 components as an indexed image.");
				}
			} else if (ncomps == 1) {
				DataBufferByte bb = new DataBufferByte(resultArray, resultArray.length);
				image = new BufferedImage(iw, ih, BufferedImage.TYPE_BYTE_GRAY);
				image.setData(Raster.createInterleavedRaster(bb, iw,
						ih, iw, 1, new int[] { 0 }, null));
			}
		}
		PdfObject maskObject = resultDictionary.getDirect("SMask");
		if (maskObject == null) {

			maskObject = resultDictionary.getDirect("Mask");
		}
		// A mask dictionary is decoded like any image and applied by applyMask; when the main
		// image could not be built the mask alone is returned, and any failure is logged and
		// leaves the unmasked image.
		if (maskObject instanceof PdfDictionary) {
			try {
				PdfDictionary sub = (PdfDictionary) maskObject;
				BufferedImage img2 = createImage(sub, ((PdfNumber) sub.getDirect("Width")).intValue(),
						((PdfNumber) sub.getDirect("Height")).intValue(), sub.getData(), true);
				if (img2 != null && image != null) {

					image = applyMask(image, img2, false);
				} else if (image == null) {

					image = img2;
				}
			} catch (Exception e) {
				String message = e.getMessage();
				Logger.logDefault("Cannot apply smask image: "+String.valueOf(message));
			}
		}
		return image;
	}

	/**
	 * Applies a Decode array to raw sample bytes in place. Nothing changes when every pair is [0
	 * 1] or [0 255], or, for one-bit data whose largest entry is 1, when the first pair is [0 1].
	 * Eight-bit data in colour space codes 1, 2 or 9 with a largest entry above 1 is adjusted byte
	 * by byte; all other data is handled bit by bit.
	 */
	private final void applyDecodeArray(
	    byte[] data,
	    float[] decodearray,
	    int bpc,
	    int colorspace) {

		int maxValue = 0;
		for (int i = 0; i < decodearray.length; i++) {

			if (maxValue < decodearray[i]) {

				maxValue = (int) decodearray[i];
			}
		}
		boolean nodecode = true;
		for (int i = 0; i < decodearray.length; i += 2) {
			if (decodearray[i] != 0.0F
					|| decodearray[i + 1] != 1.0f
							&& decodearray[i + 1] != 255.0f) {
				nodecode = false;
				break;
			}
		}
		if (bpc == 1 && maxValue == 1) {

			nodecode = decodearray[0] == 0.0F && decodearray[1] == 1.0f;
		}
		if (nodecode) {
			return;
		}
		if (
		    bpc == 8
		        && maxValue > 1
		        && (colorspace == 1
		            || colorspace == 2
		            || colorspace == 9)) {
			int j = 0;
			// A value below the pair's first entry is raised to it, and a value below the second
			// entry is raised to that; the pairs rotate from one byte to the next.
			for (int i = 0; i < data.length; i++) {
				int value = data[i] & 0xff;
				if (value < decodearray[j]) {
					value = (int) decodearray[j];
				} else if (value < decodearray[j + 1]) {
					value = (int) decodearray[j + 1];
				}
				data[i] = (byte) value;
				j += 2;
				if (decodearray.length == j)
					j = 0;
			}
		} else {

			// Each bit is mapped through its pair and the low bit of the clamped result kept. For
			// one-bit data mval is 2 and mv1 is 1, so with [1 0] a 0 bit gives 1 and a 1 bit gives
			// 1 + (0 - 1) = 0: the byte 10110000 becomes 01001111.
			int mval = bpc << 1;
			int mv1 = mval - 1;
			for (int j = 0; j < data.length; j++) {

				byte bd = data[j];
				int c = 0;
				int dc = 0;
				int ii = 0;
				int ns = 1;
				for (int i = 7; i >= 0; i--) {
					int testval =
					    (int) (decodearray[ii]
					        + ((bd >> i) & 1)
					                * ((decodearray[ns]
					                    - decodearray[ii])
					                    / mv1));
					if (testval > mval) {
						testval = mval;
					} else if (testval < 0) {
						testval = 0;
					}
					c += (testval & 1) << i;
					dc += 2;
					if (dc == decodearray.length) {
						dc = 0;
						ii = 0;
						ns = 1;
					} else {
						ii += 2;
						ns += 2;
					}
				}
				data[j] = (byte) c;
			}
		}
	}

	/**
	 * Returns the panel's single JBIG2 decoder, creating it on the first call.
	 */
	private final Jbig2Context jbig2() {

		if (jbig2Decoder == null) {

			jbig2Decoder = new Jbig2Context();
		}
		return jbig2Decoder;
	}

	/**
	 * Decodes a JBIG2 stream with the shared decoder, installing globals first when given, and
	 * returns the first image of the resulting page. Image masks are rendered in colour bgc when
	 * invert is false; createImage passes its isSmask flag as invert. Exceptions and
	 * OutOfMemoryError are logged and give null.
	 */
	private final BufferedImage decodeJbig2(
	    byte[] data,
	    String tableName,
	    byte[] globals,
	    boolean imageMask,
	    boolean invert,
        byte[] bgc) {

		BufferedImage bufferedImage = null;
		try {

			Jbig2Context decoder = jbig2();
			if (globals != null) {

				decoder.setGlobals(globals, tableName);
			}

			decoder.decode(data);
			Jbig2Page page = decoder.getResult();
			Jbig2Image im = (Jbig2Image) page.getImage(0);

			if (imageMask && !invert) {

				bufferedImage = im.decodeWithColor(bgc);
			} else {

				bufferedImage = im.getImage();
			}
			page.release();
		} catch (Exception e1) {

			Logger.logException(e1);
		} catch (OutOfMemoryError oom) {

			Logger.logException(oom);
		}
		return bufferedImage;
	}

	/**
	 * Tries ImageIO for JPEG 2000 data; ImageIO.read returns null when no installed reader accepts
	 * it, and read errors are logged, so the result may be null.
	 */
	private final BufferedImage decodeJpeg2000(byte[] data) {

		Logger.logDefault("JPEG2000 images are not supported by standard SDK");
		BufferedImage im = null;
		try {
			im = ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			Logger.logException(e);
		}
		return im;
	}

	/**
	 * Decodes DCT data into an image the panel can draw. A leading line break is removed and
	 * JpegHeaders.header prepended when the data lacks it; if the primary decoder throws an
	 * IOException the fallback decoder is used. CMYK results become grayscale, other 32-bit
	 * four-component images sRGB, 8-bit gray images are inverted unless their space is an ICC
	 * space with a gray profile (and always for code 5), and remaining types are converted to
	 * TYPE_INT_RGB. Any exception gives null.
	 */
	private final BufferedImage decodeDct(byte[] data, int cm) {

		BufferedImage b = null;
		try {

			if (data != null) {
				if (data[0] == '\n' || data[0] == '\r') {
					Logger.logWarning("DCT encoded image data starts with whitespace.");
					byte[] tmp = new byte[data.length - 1];
					System.arraycopy(data, 1, tmp, 0, tmp.length);
					data = tmp;
				}
				if (!ByteArrays.startsWith(data, JpegHeaders.header)) {
					Logger.logWarning("DCT encoded image data does not start with a valid jpeg/jfif header.");
					byte[] tmp = new byte[data.length + JpegHeaders.header.length];
					System.arraycopy(JpegHeaders.header, 0, tmp, 0, JpegHeaders.header.length);
					System.arraycopy(data, 0, tmp, JpegHeaders.header.length, data.length);
					data = tmp;
				}
			}
			JpegDecoder decoder = new JpegDecoder();
			boolean fallbackDecoder = false;
			try {
				b = decoder.readImage(new ByteArrayInputStream(data));
			} catch (IOException e) {
				Logger.logDefault("Decoding jpeg image using imageio failed: "+e.getMessage()
									+ ". Will try using encoder com.sun.image.codec.jpeg.JPEGImageDecoder.");
				fallbackDecoder = true;
				decoder.decodeFallback(data);
				b = decoder.getDecodedImage();
			}

			if (b != null) {
				boolean convert = false;
				if (fallbackDecoder || ImageScaler.isCmykImage((RenderedImage) b)) {
					convert = true;
				}

				// cm1 is taken before the conversions below, so the later checks look at the
				// colour model of the image as first decoded.
				ColorModel cm1 = b.getColorModel();

				if (cm1.getColorSpace().getType() == ColorSpace.TYPE_RGB) {

					convert = false;
				}
				int os = cm1.getNumComponents();
				if (convert) {
					if (ImageScaler.isCmykImage((RenderedImage) b)) {

						b = (BufferedImage) ImageScaler.toGrayscaleImage(b);
					}
				} else if (os == 4	&& cm1.getPixelSize() == 32) {

					// 4 component not cmyk
					b = ImageScaler.toSrgbImage(b);
				}
				ColorSpace bcs = cm1.getColorSpace();
				if (os == 1
						&& cm1.getPixelSize() == 8
						&& bcs.getType() == ColorSpace.TYPE_GRAY) {

					boolean invert = true;
					if (bcs instanceof ICC_ColorSpace) {
						invert = !(((ICC_ColorSpace) bcs).getProfile() instanceof ICC_ProfileGray);
					}
					if (invert || cm == 5) {
						Logger.logDefault("Inverting jpg image data with pdf color space '"+ColorSpaces.nameOf(cm)+"'.");
						b = (BufferedImage) ImageScaler.invertImage(b);
					}
				}
				if (b.getType() != BufferedImage.TYPE_INT_RGB) {
					if (os == 4) {

						Raster r = RasterBytes.convertRasterColorSpace(
								b.getWidth(),
							b.getHeight(),
								b.getRaster(),
								(ICC_ColorSpace) ColorSpace.getInstance(ColorSpace.CS_sRGB),
								GraphicsState.getRenderingHints()
						);
						b = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
						b.setData(r);
					} else {
						int type = b.getType();
						if (type != BufferedImage.TYPE_INT_RGB && type != BufferedImage.TYPE_INT_BGR
							&& type != BufferedImage.TYPE_3BYTE_BGR) {
							b = RasterBytes.convertImageType(b, BufferedImage.TYPE_INT_RGB, GraphicsState.getRenderingHints());
						}
					}
				}
			}
		} catch (Exception e1) {
			b = null;
			Logger.logException(e1);
		}

		return b;
	}

	/**
	 * Combines an image with a mask into an ARGB image of the mask's size. A gray mask gives each
	 * pixel's alpha directly, 0 hiding it; a one-bit mask hides pixels whose bit is set, or whose
	 * bit is clear when isImageMask is true. Mask coordinates are scaled into the image by wrf. A
	 * mask whose data is not byte based is ignored with a warning, and if no pixel is visible the
	 * unmasked image is returned.
	 */
	private final BufferedImage applyMask(BufferedImage  forTile, BufferedImage  rasterImage, boolean isImageMask) {

		Raster forAlfaChannel = rasterImage.getRaster();
		if (forAlfaChannel.getTransferType() == DataBuffer.TYPE_BYTE) {

			byte right[] = ((DataBufferByte) forAlfaChannel.getDataBuffer()).getData();
			if (forTile.getType() != BufferedImage.TYPE_INT_RGB) {

				forTile = RasterBytes.convertImageType(forTile, BufferedImage.TYPE_INT_RGB, GraphicsState.getRenderingHints());
			}

			int wr = rasterImage.getWidth();
			int hr = rasterImage.getHeight();
			int wi = forTile.getWidth();
			int hi = forTile.getHeight();
			float wrf = 1.0f;
			if (wi != wr || hi != hr) {
				// wrf maps mask pixels to image pixels: for a 200 by 100 image and a 100 by 50
				// mask it is 2, so mask pixel (10, 5) takes its colour from image pixel (20, 10).
				wrf = Math.max((float) wi / wr, (float) hi / hr);
			}
			BufferedImage masked = new BufferedImage(wr, hr, BufferedImage.TYPE_INT_ARGB);
			Raster leftPort = forTile.getRaster();
			WritableRaster pix = masked.getRaster();
			boolean grayMask = rasterImage.getType() == BufferedImage.TYPE_BYTE_GRAY;
			// Bit masks are read in whole bytes per row: a width of 10 gives (10 + 8) >> 3 = 2
			// bytes and a width of 16 gives 16 >> 3 = 2; gray masks use one byte per pixel.
			int stride = wr;
			if ((wr & 7) != 0 && !grayMask) {
				stride += 8;
			}
			if (!grayMask)
				stride = stride >> 3;
			int roff = 0;
			boolean drawn = false;
			int rgba[] = new int[3];
			int bmask[] = new int[] {128, 64, 32, 16, 8, 4, 2, 1};
			for (int y = 0; y < hr; y++) {
				int yh = (int)(wrf * y);
				for (int x = 0; x < wr; x++) {
					int xw = (int)(wrf * x);

					byte bitbyte = right[roff + (x >> 3)];
					int alpha = 255;
					boolean hidden;
					if (grayMask) {
						alpha = right[roff + x] & 0xff;
						hidden = alpha == 0;
					} else if (isImageMask) {
						hidden = (bitbyte & bmask[x & 7]) == 0;
					} else {
						hidden = (bitbyte & bmask[x & 7]) != 0;
					}
					if (!hidden && xw < wi && yh < hi) {
						leftPort.getPixel(xw, yh, rgba);
						pix.setPixel(x, y, new int[] {rgba[0], rgba[1],rgba[2], alpha});
						drawn = true;
					}
				}
				roff += stride;
			}
			forTile.flush();
			rasterImage.flush();
			if (!drawn) {

				return forTile;
			}
			return masked;
		}

		Logger.logWarning("Unsupported datatype of " + "mask image data in pdf renderer. " + "datatype=" + forAlfaChannel.getTransferType());
		return forTile;
	}

	/**
	 * Runs a form XObject's content in its own resource scope. A non-identity Matrix is combined
	 * with the current transform after the old transform is saved under the current depth; the
	 * five resource tables are saved under the same depth and replaced by empty ones filled only
	 * from the form's own Resources, so names not declared there resolve to nothing while the form
	 * runs. After parseContent the saved transform and tables come back, and at depth 0 all saved
	 * entries are cleared.
	 */
	private final void drawForm(PdfDictionary dict) throws ParseException {

		float[] identity =
			new float[] { 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F };
		boolean isIdentity = true;
		PdfObject object = dict.getDirect("Matrix");
		float[] m;
		if (object != null) {
			if (!(object instanceof ValueArray)) {
				throw new ParseException(
				    "type of form matrix isn't supported yet: "
				        + object.getClass().getName(), 0);
			}
			m = ((ValueArray) object).toFloatArray();
			isIdentity = ByteArrays.floatArrayEquals(m, identity);
		} else {
			m = identity;
		}
		if (object != null && !isIdentity) {
			Matrix oldMatrix =
			    graphicsState.getTransform();
			savedMatrices.put(new Integer(formDepth), oldMatrix);
			float[][] lm = new float[][] {
					{m[0], m[1], 0.0F},
					{m[2], m[3], 0.0F},
					{m[4], m[5], 1.0F},
			};
			float[][] currentMatrix = new float[][] {
					{(float)oldMatrix.data[0][0], (float)oldMatrix.data[0][1], (float)oldMatrix.data[0][2]},
					{(float)oldMatrix.data[1][0], (float)oldMatrix.data[1][1], (float)oldMatrix.data[1][2]},
					{(float)oldMatrix.data[2][0], (float)oldMatrix.data[2][1], (float)oldMatrix.data[2][2]},
			};
			// The form matrix premultiplies the current one, so the form's coordinates pass
			// through its Matrix first.
			float[][] translate = Matrix.multiply(lm, currentMatrix);
			graphicsState.setTransform(new Matrix(translate));
		}
		Integer i = new Integer(formDepth);
		savedFonts.put(i, fontsByName);
		savedXObjects.put(i, xObjects);
		savedColorSpaces.put(i, colorSpaces);
		savedShadings.put(i, shadings);
		savedPatterns.put(i, patterns);
		formDepth++;
		fontsByName = new Hashtable<String, ColorSpace2>();
		xObjects = new Hashtable<String, PdfObject>();
		colorSpaces = new Hashtable<String, PdfObject>();
		shadings = new Hashtable<String, ShadingPaint>();
		patterns = new Hashtable<String, PdfObject>();
		PdfObject formResources = dict.getDirect("Resources");
		if (formResources instanceof PdfDictionary) {
			loadResources((PdfDictionary) formResources);
		}
		parseContent(dict.getFilteredBytes());
		formDepth--;
		i = new Integer(formDepth);
		Matrix saved = savedMatrices.get(i);
		if (saved != null) {
			graphicsState.setTransform(saved);
		}
		fontsByName =
		    savedFonts.get(i);
		xObjects = savedXObjects.get(i);
		colorSpaces = savedColorSpaces.get(i);
		shadings = savedShadings.get(i);
		patterns = savedPatterns.get(i);
		if (formDepth == 0) {
			savedMatrices.clear();
			savedFonts.clear();
			savedXObjects.clear();
			savedColorSpaces.clear();
			savedShadings.clear();
			savedPatterns.clear();
		}
	}

	/**
	 * Draws an image into the unit square of the current transform: the transform is divided by
	 * the image size so the whole image fills that square, with separate branches for rotated and
	 * mirrored matrices that also compute a separate translation tw, th. A null image draws
	 * nothing, and an image mask whose Filter text reads CCITTFaxDecode or JBIG2Decode is drawn in
	 * XOR mode. The Graphics2D transform and composite are restored afterwards.
	 */
	private final void drawImage(BufferedImage image, PdfDictionary dict) {

		if (image == null)
			return;
		int imageWidth  = image.getWidth();
		int imageHeight = image.getHeight();

		AffineTransform trans = null;
		AffineTransform oat = graphics.getTransform();
		double[][] matrix = graphicsState.getTransform().data;
		boolean flipMode = false;

		// x-Scaling is negative but > -2, y-Scaling > 0 but <10 --> coordinates are normal but xy-values shouldn't be swapped
		if (matrix[0][0] < 0 &&   matrix[1][1] < 0 && matrix[1][0] > -2 && matrix[1][0] < 0  && matrix[0][1] > 0  && matrix[0][1] < 10) {

			matrix[0][1] = 0;
			matrix[1][0] = 0;
		}
		float tw = 0;
		float th = 0;
		// Handles rotated placements where b is negative, c positive and a or d zero: x is scaled
		// by the image width, the y axis is negated and scaled by the height, and the origin is
		// shifted by c.
		if (matrix[0][1] < 0 && matrix[1][0] > 0 && matrix[0][0] * matrix[1][1] == 0) {

			trans = new AffineTransform(matrix[0][0] / imageWidth,
										matrix[0][1] / imageWidth,
									  - matrix[1][0] / imageHeight,
										matrix[1][1] / imageHeight,
										matrix[2][0] + matrix[1][0],
										matrix[2][1]);
		} else if (!(matrix[0][1] < 0) && !(matrix[1][0] < 0)) {
			// With no negative off-diagonal entry, a positive b and c with zero diagonal products
			// take the opposite rotation; an ordinary matrix with non-zero d uses flip mode
			// instead.
			if (matrix[0][0] * matrix[0][1] == 0 && matrix[1][1] * matrix[1][0] == 0 && matrix[0][1] > 0 && matrix[1][0] > 0) {

				double[][] test = Matrix.multiply(new double[][] {
						{-1.0F / imageWidth, 0.0, 0.0},
						{0.0, 1.0F / imageHeight, 0.0},
						{1.0F / imageWidth, 0.0, 1.0},
				}, new double[][] {
						{matrix[0][0], matrix[0][1], 0.0},
						{matrix[1][0], matrix[1][1], 0.0},
						{0.0, 0.0, 1.0},
				});
				trans = new AffineTransform(test[0][0],
											test[1][0],
											test[0][1],
											test[1][1],
											test[2][0],
											test[2][1]);
				tw = (float) (matrix[2][0] - image.getHeight() * test[0][1]);
				th = (float) matrix[2][1];
			} else if (matrix[1][1] != 0) {

				flipMode = true;
			}
		} else {

			double[][] test = Matrix.multiply(new double[][] {
					{1.0F / imageWidth, 0.0, 0.0},
					{0.0, -1.0F / imageHeight, 0.0},
					{0.0, 1.0F / imageHeight, 1.0},
			}, new double[][] {
					{matrix[0][0], matrix[0][1], 0.0},
					{matrix[1][0], matrix[1][1], 0.0},
					{0.0, 0.0, 1.0},
			});
			trans = new AffineTransform(test[0][0],
										test[0][1],
										test[1][0],
										test[1][1],
										test[2][0],
										test[2][1]);
			tw = (float) (matrix[2][0] - image.getHeight() * test[1][0]);
			th = (float) matrix[2][1];
			if ((!(matrix[0][0] < 0) || !(matrix[1][0] < 0) || !(matrix[0][1] > 0) || !(matrix[1][1] < 0)) && matrix[1][1] != 0) {

				th = (float) (th + matrix[1][1]);
			}
		}
		if (trans == null) {

			trans = new AffineTransform(matrix[0][0] / imageWidth,
										matrix[0][1] / imageWidth,
										matrix[1][0] / imageHeight,
										matrix[1][1] / imageHeight,
										matrix[2][0], matrix[2][1]);
		}
		// Flip mode draws the image mirrored in user space, because the page transform itself
		// flips y. For a 10 by 20 image under [100 0 0 100 50 60], trans is (10, 0, 0, 5, 50, 60);
		// tw = 50, th = 60 + 20 * 5 = 160, the y scale becomes -5 and the translation moves into
		// tw and th, so row 0 lands at y 160 and row 20 at y 60.
		if (flipMode) {

			double src[] = new double[6];
			trans.getMatrix(src);
			tw = (float) (src[4] + src[1] * image.getWidth());
			th = (float) (src[5] + image.getHeight() * src[3]);
			if (src[0] > 0 && src[1] > 0 && src[2] > 0 && src[3] < 0) {

				src[2] = -src[2];
			}
			src[3] = -src[3];
			src[4] = 0.0;
			src[5] = 0.0;
			trans = new AffineTransform(src);
		}
		boolean isImageMask = false;
		boolean blackIs1 = false;
		boolean isJbig2 = false;
		try {

			// Failures while reading ImageMask, BlackIs1 or Filter are logged and leave the flags
			// false.
			BooleanValue imageMaskValue = dict != null ? (BooleanValue) dict.getDirect("ImageMask") : null;
 			isImageMask = imageMaskValue != null && imageMaskValue.value;
			if (dict != null) {
				if (dict.has("DecodeParms")) {

					PdfObject decodeParms = dict.getDirect("DecodeParms");
					if (decodeParms instanceof PdfDictionary) {
						BooleanValue blackIs1Value = (BooleanValue) ((PdfDictionary) decodeParms).getDirect("BlackIs1");
						if (blackIs1Value != null) {

							blackIs1 = blackIs1Value.getValue();
						}
					}
				}
				String filter = String.valueOf(dict.get("Filter"));
				if (filter.equals("CCITTFaxDecode") || filter.equals("JBIG2Decode")) {
					isJbig2 = true;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		Composite oldComposite = graphics.getComposite();
		try {
			// XOR mode uses white when BlackIs1 is set and black otherwise.
			if (isImageMask && isJbig2) {
				if (blackIs1) {

					graphics.setXORMode(Color.white);
				} else {

					graphics.setXORMode(Color.black);
				}
			}
			graphics.translate(tw, th);
			graphics.drawImage(image, trans, null);
		} catch (Exception e) {
			Logger.logExceptionWithMessage(e, "error while processing image");
		}
		graphics.setTransform(oat);
		graphics.setComposite(oldComposite);
	}

	/**
	 * Paints a device-space shape: mode 0 fills, 1 strokes, 2 fills and then strokes. A fill or
	 * stroke alpha other than 1 switches to SRC_OVER with that alpha; stroke and composite are
	 * restored afterwards, while the paint stays set.
	 */
	private final void applyPaint(Shape path, int fill, float fillAlpha, float strokeAlpha) {

		Composite oc = graphics.getComposite();
		if (fill == 0 || fill == 2) {
			Paint paint = graphicsState.getFillPaint();
			graphics.setPaint(paint);
			if (fillAlpha != 1.0f)
				graphics.setComposite(
				    AlphaComposite.getInstance(
				        AlphaComposite.SRC_OVER,
				        fillAlpha));
			graphics.fill(path);
		}
		if (fill == 1	|| fill == 2) {
			Stroke oldStroke = graphics.getStroke();
			Stroke stroke = graphicsState.createStroke();
			Paint paint = graphicsState.getStrokePaint();
			graphics.setStroke(stroke);
			graphics.setPaint(paint);
			if (strokeAlpha != 1.0f)
				graphics.setComposite(
				    AlphaComposite.getInstance(
				        AlphaComposite.SRC_OVER,
				        strokeAlpha));
			graphics.draw(path);
			graphics.setStroke(oldStroke);
		}
		graphics.setComposite(oc);
	}

	/** classifies the start of a content token */
	private final int operatorCode(int b, int nextChar) {

		// Codes: 1 for a dictionary start, 2 for an array start, 3 for an operator start (a letter
		// or one of the two quote operators), 4 for byte 4, which parseContent passes over, 5 for
		// a comment, and 0 for anything else, read as an operand.
		if (b == '<' && nextChar == '<') return 1;
		if (b == '[') return 2;
		if (b == 4) return 4;
		if (b == 34 || b == 39) return 3;
		if (b >= 65 && b <= 90 || b >= 97 && b <= 122) return 3;
		if (b == '%') return 5;
		return 0;
	}

	/**
	 * setzt einen neuen zoomwert. der gueltige wertebereich ist groesser null.
	 * @param zoomfactor new zoom
	 */
	public void setZoom(float zoomfactor) {

		// Only a positive, different value is applied; the layout is marked invalid so the next
		// paint releases the rendered pages, and the size is recomputed for the current page.
		if (zoomfactor != zoom && zoomfactor > 0) {
			zoom = zoomfactor;
			layoutValid = false;
			updateSize(pageIndex, zoom, false);
		}
	}

	/** get the zoom size of the component or image */
	public float getZoom() {
		return zoom;
	}

	/**
	 * When true, showPage keeps decoded images cached across page changes instead of clearing
	 * them.
	 */
	public void setQuick(boolean q) {
		quick = q;
	}

	/**
	 * Wenn doubles gesetzt ist, wird eine Doppelseite hinterlegt, wobei
	 * immer pageIndex und pageIndex +1 angezeigt werden
	 */
	public void setDoublePages(boolean newDoublePages) {
		// Turning double pages on switches continuous mode off. The repaint goes through
		// getGraphics, which returns null for a panel that is not displayable, in which case
		// renderInThread only logs a warning.
		if (doublePages != newDoublePages) {
			doublePages = newDoublePages;
			if (doublePages) {
				continuous = false;
			}
			layoutValid = false;
			paintComponent(getGraphics());
		}
	}

	/** switch between rendering a single page or all pages as one column */
	public void setContinuous(boolean a) {

		// vorsicht!! wenn a=true und doublePages=true dann wird
		// doppelseite abgeschaltet
		if (continuous != a) {
			// Turning continuous mode on switches double pages off, and the cleaner thread is
			// started or stopped to match.
			continuous = a;
			if (continuous) {
				doublePages = false;
			}
			updateCacheThread();
			layoutValid = false;
			paintComponent(getGraphics());
		}
	}

	/** shows the page with the given index and renders it */
	public void setPage(int index) {
		showPage(index, true);
	}

	/**
	 * Switches to the page at index, throwing IndexOutOfBoundsException outside 0..pageCount-1. In
	 * continuous mode the enclosing scroll pane is scrolled to the page's top; when the index
	 * actually changes, the previous page is disposed, the image cache cleared unless quick is
	 * set, the layout invalidated, and the page painted when render is true.
	 */
	private final void showPage(int index, boolean render) {

		if (document == null)
			return;

		int pageCount = document.getPageCount();
		if (index < 0 || index >= pageCount) {

			throw new IndexOutOfBoundsException(
			    "page index "
			        + index
			        + " is not betweeen 0 and "
			        + (pageCount - 1));
		}
		if (continuous && pageCount > 1) {
			Container p = getParent();
			if (p != null && p instanceof JViewport) {
				Container scroll = p.getParent();
				if (scroll instanceof JScrollPane) {

					JScrollBar vert = ((JScrollPane) scroll).getVerticalScrollBar();
					int top = 0;
					// At zoom 1.5 with 842-unit pages and index 2, two heights of (int)(842 * 1.5)
					// = 1263 give 2526, plus 2 * 20 * 1.5 = 60 for the gaps, so the scroll value
					// is 2586.
					for (int i = 0; i < index; i++) {

						top += (int) (document.getPage(i).getHeight() * zoom);
					}
					vert.setValue((int) (top + index * (PAGE_GAP * zoom)));
				}
			}
		}
		if (index != pageIndex) {

			PdfPage prevPage = getPdfPage(pageIndex);
			if (prevPage != null) {
				prevPage.dispose();
			}
			pageIndex = index;

			if (!quick) {

				clearImageCache();
			}
			layoutValid = false;
			if (render) {

				paintComponent(getGraphics());
			}
		}
	}

	/**
	 * setzt ein neues dokument, das gerendert werden soll. wechselt intern
	 * zur ersten page.
	 * @param doc pdfdokument
	 */
	public void setDocument(PdfDocument doc) {

		// reset runs after the new document is set, and updateSize with pack recomputes the size
		// for page 0 with the zoom back at 1.
		this.document = doc;
		pageIndex = 0;
		reset();
		updateSize(0, 1.0f, true);
	}

	/** get the page index (zero based) that is currently shown */
	public int getPage() {
		return pageIndex;
	}

	/** get the parsed pdf document */
	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * get the parsed pdf page
	 * @param page zero based
	 */
	public PdfPage getPdfPage(int page) {
		return  (null == document) ? null	  : document.getPage(page);
	}

	/**
	 * deletes the cached pdf page images.
	 * the next paint method will rerender the pdf documents pages.
	 */
	public void clearCache() {

		// Drops only decoded images, page buffers and recorded operations; fonts and resource
		// tables stay. The per-page lists are cleared in place while the array itself is kept.
		clearImageCache();
		releaseImages();
		if (operationCache != null) {

			for (int i = 0; i < operationCache.length; i++) {

				if (operationCache[i] != null) {

					operationCache[i].clear();
					operationCache[i] = null;
				}
			}
		}
	}

	/**
	 * Frees the volatile page buffer and every continuous-mode page image; the cleaner thread is
	 * stopped first because it works on the same array.
	 */
	private final void releaseImages() {

		if (pageImage != null) {

			pageImage.flush();
			pageImage = null;
		}
		if (pageImages != null) {
			if (cacheThread != null) {

				cacheThread.requestStop();
				cacheThread = null;
			}
			for (int i = 0; i < pageImages.length; i++) {
				if (pageImages[i] != null) {

					pageImages[i].flush();
					pageImages[i] = null;
				}
			}
			pageImages = null;
		}
	}

	/**
	 * Flushes and removes every cached image and forgets which images were skipped, resetting the
	 * size count and the full flag so caching starts over.
	 */
	private final void clearImageCache() {

		Enumeration keys = imageCache.keys();
		while (keys.hasMoreElements()) {

			String key = (String) keys.nextElement();
			imageCache.get(key).flush();
		}
		imageCache.clear();
		skippedImages.clear();
		cacheSize = 0;
		cacheFull = false;
	}

	/**
	 * Rendering always happens on the event thread: there it runs at once, elsewhere
	 * renderInThread is queued with the same Graphics. An OutOfMemoryError sets renderFailed,
	 * after which only the background is painted, and a message is shown later on the event
	 * thread; the Thread objects given to invokeLater only serve as Runnables and are never
	 * started.
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		if (renderFailed) {
			super.paintComponent(g);
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				renderInThread(g);

			} catch (OutOfMemoryError e) {
				if (Logger.getInstance().getMaxLevel() >= 50) {
					Logger.logException(e);
				}

				renderFailed  = true;
				SwingUtilities.invokeLater(new Thread() {
					@Override
					public void run() {
						PdfPanel.this.validate();
						PdfPanel.this.getParent().repaint();
						JOptionPane.showMessageDialog(PdfPanel.this.getParent(), BilingualStrings
								.getMessage(10600028));
					}
				});
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						renderInThread(g);

					} catch (OutOfMemoryError e) {
						if (Logger.getInstance().getMaxLevel() >= 50) {
							Logger.logException(e);
						}
						renderFailed  = true;
						SwingUtilities.invokeLater(new Thread() {
							@Override
							public void run() {
								PdfPanel.this.validate();
								PdfPanel.this.getParent().repaint();
								JOptionPane.showMessageDialog(PdfPanel.this.getParent(), BilingualStrings
										.getMessage(10600028));
							}
						});
					}
				}
			});
		}

	}

	/**
	 * Renders into the volatile page buffer, recreating it when it no longer suits the graphics
	 * configuration and repeating until its contents survive. For double pages pageIndex is set to
	 * each rendered page in turn, because annotation and clip code look the page up through it,
	 * and restored afterwards; a missing second page leaves a background-coloured area. Parse
	 * errors are logged and the partly drawn buffer is kept.
	 */
	private final void paintVolatile(int pixelWidth, int pixelHeight) {

		do {
			if (pageImage.validate(getGraphicsConfiguration()) == VolatileImage.IMAGE_INCOMPATIBLE) {
				pageImage = createVolatileImage(pixelWidth, pixelHeight);
			}
			Graphics2D g2 = pageImage.createGraphics();
			g2.setColor(Color.white);
			g2.fillRect(0, 0, pixelWidth, pixelHeight);
			try {
				if (doublePages && document.getPageCount() > 1) {

					boolean first = true;
					int start = pageIndex;
					int pageWidth = 0;
					int pageHeight = 0;
					for (int pi = start; pi < start + 2; pi++) {
						pageIndex = pi;
						PdfPage page = null;
						if (pi > -1 && pi < getNumberOfPages()) {

							page = getPdfPage(pi);
						}
						if (page != null) {

							pageWidth = page.getWidth();
							pageHeight = page.getHeight();
							renderPage(g2, page, pi, false, first);
							g2.translate(pageWidth, 0);
							g2.setColor(getBackground());
							g2.fillRect(0, 0, PAGE_GAP, pageHeight);
							g2.translate(PAGE_GAP, 0);
						} else {

							g2.setColor(getBackground());
							g2.fillRect(0, 0, pageWidth, pageHeight);
						}
						first = false;
					}
					pageIndex = start;
				} else {

					renderPage(g2, getPdfPage(pageIndex), pageIndex, false, true);
				}
			} catch (ParseException e) {
				Logger.logDefault(e.getMessage());
			}
			g2.dispose();
		} while (pageImage.contentsLost());
	}

	/**
	 * Paints the panel: buffers are released after layout changes, then it draws the visible pages
	 * of the continuous layout from per-page images, a volatile image for pages smaller than 5000
	 * by 6000 pixels, or larger pages straight onto g. Child components are updated last. A null
	 * Graphics or document only logs a warning.
	 */
	protected void renderInThread(final Graphics g) {

		if (g == null) {
			Logger.logWarning("PDFRenderer.renderInThread was called with null graphics.");
			return;
		}
		if (document == null) {
			Logger.logWarning("PDFRenderer.renderInThread was called with null PDF-doc.");
			return;
		}

		if (!layoutValid) {

			// die gezeichneten Bilder muessen neu erzeugt werden
			releaseImages();
			getParent().validate();
			layoutValid = true;
		}
		super.paintComponent(g);
		g.setColor(getBackground());
		if (document == null)
			return;

		int pageCount = getNumberOfPages();

		if (continuous && pageCount > 1) {

			if (pageImages == null)
				pageImages = new BufferedImage[pageCount];

			updateCacheThread();
			Container container = getParent();
			int viewportHeight = (int) container.getBounds().getHeight();
			int scrollPosition = 0;
			if (container instanceof JViewport) {

				Container scroll = container.getParent();
				if (scroll instanceof JScrollPane) {

					scrollPosition = ((JScrollPane) scroll).getVerticalScrollBar().getValue();
				}
			}
			int pageTop = 0;
			int pageBottom = 0;
			int viewBottom = scrollPosition + viewportHeight;
			int newPageIndex = 0;
			// At zoom 1 with 800-unit pages, scroll 1000 and viewport 600: page 0 (0..800) is not
			// visible; page 1 (820..1620) holds the scroll position, is drawn, and also holds the
			// view bottom 1600, so the loop stops. The view middle 1300 lies past page 0's bottom,
			// so pageIndex becomes 1.
			for (int i = 0; i < pageCount; i++) {

				PdfPage page = document.getPage(i);
				boolean draw = false;
				int pageHeight = (int) (page.getHeight() * zoom);
				int pageWidth = (int) (page.getWidth() * zoom);
				if (scrollPosition + viewportHeight / 2 > pageBottom) {
					newPageIndex = i;
				}
				pageBottom = pageTop + pageHeight;

				// A page is drawn when it holds the top of the view, lies wholly inside it, or
				// holds its bottom.
				if (pageTop <= scrollPosition && scrollPosition < pageBottom) {

					draw = true;
				} else if (scrollPosition < pageTop && viewBottom > pageBottom) {

					draw = true;
				} else if (pageTop < viewBottom && viewBottom < pageBottom ) {

					draw = true;
				}
				if (draw) {

					// Page images are rendered once and reused until released or freed by the
					// cleaner thread; a render failure is logged and the partly drawn image kept.
					if (pageImages[i] == null) {

						pageImages[i] = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB);
						Graphics2D bufferedImageGraphics = pageImages[i].createGraphics();
						bufferedImageGraphics.setColor(Color.white);
						bufferedImageGraphics.fillRect(0, 0, pageWidth, pageHeight);
						try {
							renderPage(bufferedImageGraphics, page, i, false,  true);
						} catch (Exception e) {
							Logger.logDefault("couldn't render pdf page " + i);
						}
						bufferedImageGraphics.dispose();
					}

					if (pageImages[i] != null) {

						g.drawImage(pageImages[i], 0, pageTop, this);
					}
					g.setColor(getBackground());
					g.fillRect(0, pageBottom, pageWidth, (int) (PAGE_GAP * zoom));

				}
				if (pageTop <= scrollPosition && viewBottom < pageBottom) {
					break;
				}
				pageTop += pageHeight + (int) (PAGE_GAP * zoom);
			}
			pageIndex = newPageIndex;
		} else if (pixelWidth < 5000 && pixelHeight < 6000) {

			do {
				int comp = pageImage == null
						   ? VolatileImage.IMAGE_INCOMPATIBLE
						   : pageImage.validate(getGraphicsConfiguration());

				if (comp == VolatileImage.IMAGE_RESTORED) {

					paintVolatile(pixelWidth, pixelHeight);
				} else if (comp == VolatileImage.IMAGE_INCOMPATIBLE) {
					updateSize(pageIndex, zoom, false);
					if (pixelWidth < 1 || pixelHeight < 1) {

						Logger.logWarning("Image size too small to paint.");
						return;
					}

					pageImage = createVolatileImage(pixelWidth, pixelHeight);
					paintVolatile(pixelWidth, pixelHeight);
				}
				g.drawImage(pageImage, 0, 0, this);
			} while (pageImage.contentsLost());
		} else {
			// Pages at or above 5000 by 6000 pixels are drawn straight onto g without a buffer.
			try {

				renderPage((Graphics2D) g, getPdfPage(pageIndex), pageIndex,	false, true );
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}

		Component[] components = getComponents();
		if (components != null) {
			for (int i = 0; i < components.length; i++) {
				components[i].update(null);
			}
		}
	}


	/** get number of pages of underlying pdf document */
	public int getNumberOfPages() {
		if (document == null)
			return 0;
		else
			return document.getPageCount();
	}

	/** for printing */
	public PageFormat getPageFormat(int index)
	    throws IndexOutOfBoundsException {
		// Every page gets the same fixed paper size, whatever the index.
		PageFormat pf = new PageFormat();
		Paper p = new Paper();
		p.setSize(
		    595.275590551181,
		    841.8897637795275);
		pf.setPaper(p);
		return pf;
	}

	/** for printing */
	public Printable getPrintable(int pageIndex)
	    throws IndexOutOfBoundsException {

		return this;
	}

	/** for printing */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Indexes outside the document report NO_SUCH_PAGE; a parse failure is logged and the page
		// still reports PAGE_EXISTS with whatever was drawn.
		if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
			return Printable.NO_SUCH_PAGE;
		}
		// updateSize with pack switches the panel to this page, so printing changes the page shown
		// on screen.
		updateSize(pageIndex, zoom, true);
		try {
			renderPage((Graphics2D) g, getPdfPage(pageIndex), pageIndex, true, true);
		} catch (ParseException e) {

			Logger.logDefault("Rendering for printing failed: "+e.getMessage());
			Logger.logException(e);
		}
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Decodes operand bytes as UTF-8; the UTF-8 charset is always present, so the catch only
	 * satisfies the checked exception.
	 */
	private final String bytesToString(byte[] bytes) {

		try {

			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			throw new IllegalStateException(
					"JVM does not know UTF-8: " + e.getMessage());
		}
	}

	/**
	 * Parses an operand such as -0.5 or 12 as a float; text that is not a number throws an
	 * unchecked NumberFormatException.
	 */
	private final float bytesToFloat(byte[] operand)  {

		String string;
		try {
			string = new String(operand, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException( "JVM does not know UTF-8: " + e.getMessage());
		}
		return Float.parseFloat(string);
	}


	/**
	 * thread to remove old cached images.
	 */
	private class CacheCleanThread extends Thread {

		/**
		 * running is cleared by requestStop or when the mode conditions fail, while started stays
		 * true, so a stopped instance never runs again and updateCacheThread creates a new one.
		 */
		private boolean running = false;
		private boolean started = false;

		public CacheCleanThread() {
			setName("PDFRenderer-" + "CacheCleanThread");
		}

		/** start thread.
		 * if thread was already started this call will be ignored */
		@Override
		public synchronized void start() {

			// A second start call is ignored instead of throwing IllegalThreadStateException.
			if (started) {
				return;
			}

			running = true;
			started = true;
			super.start();
		}

		public void requestStop() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		/**
		 * Once a second, while continuous mode and cache cleanup are on, frees page images more
		 * than visiblePages away from pageIndex, with visiblePages = min(8 / zoom, 50): at zoom 2
		 * it is 4, so with pageIndex 20 pages below 16 and from 24 on are freed; at zoom 0.1 it is
		 * capped at 50. The loop ends as soon as either condition is off.
		 */
		@Override
		public void run() {
			// loop until termination is requested.
			while (running) {

				// thread is only needed for continuous mode
				if (continuous && cacheCleanupEnabled) {
					int pageCount = getNumberOfPages();

					// The array is only touched while its length still matches the document's page
					// count.
					if (pageImages != null  && pageCount ==pageImages.length) {
						// clean before and after current page
						int visiblePages = Math.min((int) (8.0F / zoom), 50);
						int from = 0;
						int til = pageIndex - visiblePages;
						int bis = pageIndex + visiblePages;
						int to = pageCount;

						for (int i = from; i < til; i++) {
							if (pageImages[i] != null) {
								pageImages[i].flush();
								pageImages[i] = null;
							}
						}

						for (int i = bis; i < to; i++) {
							if (pageImages[i] != null) {
								pageImages[i].flush();
								pageImages[i] = null;
							}
						}
					}
					try {
						Thread.sleep(1000L);

					} catch (InterruptedException e) {
						// do nothing
					}
				}
				// loop is only active if continuous mode is switched on and cache cleanup is enabled
				running = running && continuous && cacheCleanupEnabled;
			}
			running = false;
			started = true;
		}
	}
}
