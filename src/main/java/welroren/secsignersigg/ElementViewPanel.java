/*
 * Shows one document in three swappable views inside a BorderLayout: a plain text pane, a styled
 * text pane and a two-column table. Raw bytes are either decoded into the plain pane, or parsed as
 * XML by renderStyled. In that case the recursive renderElement walk fills the styled document and
 * the table rows in the same pass, so both views come from one parse. switchView keeps at most one
 * view attached, and the update methods rebuild a view only while its content is empty; otherwise
 * they just switch to it. Style colors come from the settings, and each must differ enough from
 * the pane background.
 */
package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The panel that provides all three XML view formats.
 * This panel encapsulates all updating and managing of
 * the content displayed in either of the three views.
 */

class ElementViewPanel extends JPanel {

	private JTextPane plainPane, styledPane;
	private StyledTable table;
	/**
	 * Source of the style colors read by applyStyles; the constructor rejects null.
	 */
	private SecSignerSettings settings;
	/**
	 * Header labels for the table's two columns: element or attribute name, and its text or value.
	 */
	private Object[] columnNames;

	/**
	 * Added once per nesting depth, so depth 2 yields six spaces of indentation in the styled
	 * text; table rows use twice that.
	 */
	private final String indent = "   ";
	/**
	 * An attribute whose name ends with this suffix replaces the element's displayed name.
	 */
	private final String labelSuffix = ":label";
	private final String dataTypeSuffix = ":dataType";

	/**
	 * One-character markers passed to setLastRowStyle: 'b' for element rows and 'i' for attribute
	 * rows.
	 */
	private static final char rowMarkerI[] = { 'i' };
	private static final char rowMarkerB[] = { 'b' };
	private static final char equalsSeparator[] = { '=' };
	/**
	 * The separators are appended with explicit counts, and the count at each call must match the
	 * array length, e.g. two for the opening brace and one for the closing one.
	 */
	private static final char openParen[] = { ' ', '(' };
	private static final char closeParen[] = { ')' };
	private static final char commaSeparator[] = { ' ', ',' };
	private static final char colonSeparator[] = { ':', ' ' };

	/**
	 * Builds both read-only text panes and the non-editable table but attaches none of them; the
	 * first switchView call decides which view appears.
	 */
	public ElementViewPanel(SecSignerSettings settings) {
		super();
		if (settings == null)
			throw new IllegalArgumentException("properties is null");

		this.settings = settings;

		plainPane = new JTextPane();
		plainPane.setEditable(false);
		plainPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		plainPane.setBackground(Color.WHITE);

		styledPane = new JTextPane();
		styledPane.setEditable(false);
		styledPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		styledPane.setBackground(Color.WHITE);

		columnNames = new String[] { "Elemente", "Text" };

		table = new StyledTable();
		table.setEditable(false);
		// With auto resize off, the columns keep their own widths instead of being fitted to the
		// panel width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.appendColumns(columnNames);

		setLayout(new BorderLayout());
	}

	/**
	 * Registers the named styles that renderElement looks up by name on the given document. Each
	 * color is checked against the background before use, so the first color with too little
	 * contrast throws IllegalArgumentException and leaves the remaining styles unregistered.
	 */
	private final void applyStyles(StyledDocument doc, Color background) {
		Style regular;
		Color color;

		regular = doc.addStyle("Tag", null);
		color = this.settings.getXmlViewerTagColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		regular = doc.addStyle("PlainText", null);
		color = this.settings.getXmlViewerTextColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		// 'Text' uses the same color as 'PlainText' but is bold; renderElement uses it for
		// attribute values and element text.
		regular = doc.addStyle("Text", null);
		StyleConstants.setBold(regular, true);
		color = this.settings.getXmlViewerTextColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		regular = doc.addStyle("Comment", null);
		color = this.settings.getXmlViewerCommentColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		regular = doc.addStyle("Colon", null);
		color = this.settings.getXmlViewerColonColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		regular = doc.addStyle("Brace", null);
		color = this.settings.getXmlViewerBraceColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		regular = doc.addStyle("Comma", null);
		color = this.settings.getXmlViewerCommaColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		regular = doc.addStyle("Attributename", null);
		color = this.settings.getXmlViewerAttributeNameColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);

		// The error style is the only one with its own font size, 14 points.
		regular = doc.addStyle("Error", null);
		color = this.settings.getXmlViewerErrorColor();
		checkContrast(background, color);
		StyleConstants.setForeground(regular, color);
		StyleConstants.setFontSize(regular, 14);

	}

	/**
	 * Contrast is the sum of the absolute red, green and blue differences, ranging from 0 to 765.
	 * On a white background (255,255,255), a foreground of (200,200,200) scores 3×55 = 165 and
	 * passes, while (210,210,210) scores 135 and is rejected.
	 */
	private final void checkContrast(Color background, Color foreground) {
		int fg_r, fg_g, fg_b;
		int bg_r, bg_g, bg_b;
		int contrast;

		fg_r = foreground.getRed();
		fg_g = foreground.getGreen();
		fg_b = foreground.getBlue();

		bg_r = background.getRed();
		bg_g = background.getGreen();
		bg_b = background.getBlue();

		contrast = (Math.abs(fg_r - bg_r) + Math.abs(fg_g - bg_g) + Math
				.abs(fg_b - bg_b));

		if (contrast < 150) {
			throw new IllegalArgumentException("the contrast between the "
					+ "background color " + background
					+ " and the property color " + foreground + " is to small");
		}

	}

	/**
	 * The same int serves as a character offset for both text panes and as a row index for the
	 * table; setCaretPosition throws IllegalArgumentException if it exceeds a pane's document
	 * length.
	 */
	public void scrollToRow(int row) {
		this.plainPane.setCaretPosition(row);
		this.styledPane.setCaretPosition(row);

		// With includeSpacing true the rectangle covers the whole first cell of the row, which
		// scrollRectToVisible then brings into view.
		Rectangle r = table.getCellRect(row, 0, true);
		table.scrollRectToVisible(r);
	}

	/**
	 * Sets a new font for all views.
	 * 
	 * @param f The font
	 */
	public void setFont(Font f) {
		// The null checks let this override run before the panes exist, as when the JPanel
		// constructor installs the look-and-feel font.
		if (plainPane != null)
			plainPane.setFont(f);
		if (styledPane != null)
			styledPane.setFont(f);
	}

	/**
	 * Sets a new font size for all views.
	 * 
	 * @param fontSize The font size
	 */
	public void setFontSize(float fontSize) {
		// deriveFont keeps each pane's family and style and changes only the size; revalidate lets
		// the layout react to the new text size.
		if (plainPane != null) {
			plainPane
					.setFont(plainPane.getFont().deriveFont(fontSize));
			plainPane.revalidate();
		}
		if (styledPane != null) {
			styledPane.setFont(styledPane.getFont().deriveFont(fontSize));
			styledPane.revalidate();
		}
	}

	/**
	 * Replaces the whole plain document, then attaches the plain pane in place of whichever view
	 * is showing.
	 */
	public void setPlainText(String text) throws BadLocationException {
		Document doc = plainPane.getDocument();
		doc.remove(0, doc.getLength());
		doc.insertString(0, text, null);
		switchView(true, false);
	}

	public void setPlainContent(byte[] content, String charSet)
			throws BadLocationException {
		String textContent;

		textContent = StringUtil.decodeBytes(content, charSet);
		setPlainText(textContent);
	}

	public void setStyledContent(byte[] content, String charSet,
			boolean viewIsAlreadySelected) throws ParseException {
		renderStyled(content, charSet, viewIsAlreadySelected);
	}

	/**
	 * If the plain document already holds text, content and charSet are ignored and the view only
	 * switches; a length of 0 is what triggers decoding and loading.
	 */
	public void updatePlainContent(byte[] content, String charSet)
			throws BadLocationException {
		Document doc;
		int plainCount;

		doc = (this.plainPane != null) ? this.plainPane.getDocument() : null;
		plainCount = (doc != null) ? doc.getLength() : 0;

		if (plainCount > 0)
			switchView(true, false);
		else
			setPlainContent(content, charSet);
	}

	/**
	 * With useStyledView true the styled document's length decides, otherwise the table's row
	 * count. A non-empty view is only shown again, while an empty one triggers a full parse that
	 * fills both the styled document and the table.
	 */
	public void updateContent(byte[] content, String charSet,
			boolean useStyledView) throws ParseException {
		if (useStyledView == true) {
			Document doc;
			int styledCount;

			doc = (styledPane != null) ? styledPane.getDocument() : null;
			styledCount = (doc != null) ? doc.getLength() : 0;

			if (styledCount > 0)
				switchView(false, useStyledView);
			else
				setStyledContent(content, charSet, useStyledView);

		} else { // use tabular view
			if (table.getRowCount() > 0)
				switchView(false, useStyledView);
			else {
				// The tabular branch also goes through setStyledContent because one render fills
				// the table; the false flag makes switchView show the table.
				setStyledContent(content, charSet, useStyledView);
			}
		}
	}

	/**
	 * Removes whichever view is attached, tested in the order plain, styled, table, then adds the
	 * requested one; with both flags false the table is chosen. On the first call nothing is
	 * attached, so the last branch removes table components that are not children, which
	 * Container.remove ignores.
	 */
	private final void switchView(boolean usePlain, boolean useStyled) {
		if (plainPane.getParent() != null)
			remove(plainPane);
		else if (styledPane.getParent() != null)
			remove(styledPane);
		else {
			remove(table.getTableHeader());
			remove(table);
		}
		if (usePlain) {
			add(plainPane);
		} else if (useStyled) {
			add(styledPane);
		} else {
			// The header is added on its own because the table is not inside a JScrollPane, which
			// would otherwise show it.
			add(table.getTableHeader(), BorderLayout.NORTH);
			add(table, BorderLayout.CENTER);
		}
		revalidate();
	}

	/**
	 * Clears the table and gives the styled pane an empty document, then parses and renders into a
	 * separate BufferedStyledDocument. A ParseException propagates after these two resets have
	 * happened.
	 */
	private final void renderStyled(final byte[] content, String charSet,
			boolean viewIsAlreadySelected) throws ParseException {
		XmlElement elem;
		final BufferedStyledDocument doc;

		table.clearRows();

		// A null charset falls back to UTF-8.
		if (charSet == null)
			charSet = "UTF-8"; // default for XML

		DefaultStyledDocument defDoc = new DefaultStyledDocument();
		styledPane.setDocument(defDoc);

		elem = XmlParser.parse(content, charSet);

		doc = new BufferedStyledDocument();

		// Styles must be registered before renderElement runs, since it looks them up by name.
		applyStyles(doc, styledPane.getBackground());

		renderElement(elem, 0, doc);
		elem.detach();
		elem = null;
		doc.insertPending(0);
		doc.clearPending();

		// Here the flag selects the styled pane (true) or the table (false).
		switchView(false, viewIsAlreadySelected);
		// The finished document is handed to the pane later on the event dispatch thread; only the
		// run method is used, and the Thread object is never started.
		SwingUtilities.invokeLater(new Thread() {
			public void run() {
				styledPane.setDocument(doc);
			}
		});
		System.gc();
	}

	/**
	 * Appends one element to the styled document and the table, then recurses into its child
	 * elements with depth + 1, giving a preorder walk. An element's line is its indented name,
	 * then its attributes in the form ' (a=1 ,b=2)', then ': ' and its text. For example, element
	 * e at depth 1 with x='1' and text 'hi' yields '   e (x=1): hi'. Failures while appending are
	 * logged and the walk continues.
	 */
	private final void renderElement(XmlElement elem, int depth,
			BufferedStyledDocument doc) {
		Iterator iter;
		String qualifiedName;
		List elementList = new ArrayList();
		String name;
		String value;
		int len;
		int i, last;
		char[] tokenBuffer;
		Object child = null;
		String indentation = "";
		boolean first;
		String textValue = null;

		for (i = 0; i < depth; i++) {
			indentation += this.indent;
		}

		// collect the text content and the child elements
		iter = elem.childIterator();
		// If there are several text nodes, only the last one's trimmed text is kept; textValue
		// stays null when there are none, giving a null second table cell.
		while (iter.hasNext()) {
			child = iter.next();
			if (child instanceof XmlTextNode) {
				textValue = ((XmlTextNode) child).getText();
				textValue = textValue.trim();
			} else if (child instanceof XmlElement) {
				elementList.add(child);
			}
		}

		qualifiedName = elem.getName();

		// check whether the attributes contain
		// a "label" attribute for the display name
		iter = elem.getAttributeNames();
		// Every attribute ending in ':label' overwrites the display name, so the last one iterated
		// wins; the label attribute itself is still listed below like any other.
		while (iter.hasNext()) {
			name = (String) iter.next();
			value = elem.getOwnAttribute(name);
			// handle :label attributes
			if (name.endsWith(this.labelSuffix)) {
				qualifiedName = value;
				continue;
			}
		}

		try {
			doc.appendText(indentation + qualifiedName,
					(Style) doc.getStyle("Tag"));
		} catch (Exception ex) {
			Logger.logException(ex);
		}

		// for the tabular view, qualifiedName and
		// value should be in the same row, but in different columns
		this.table.appendRow(new String[] { indentation + indentation + qualifiedName, textValue });
		this.table.setLastRowStyle(this.rowMarkerB);

		// append all attributes
		iter = elem.getAttributeNames();
		first = true;
		while (iter.hasNext()) {
			// collect all names and values and print them
			name = (String) iter.next();
			value = elem.getOwnAttribute(name);
			try {
				// The first attribute opens with ' (' and each later one with ' ,'; the closing
				// parenthesis follows the attribute after which the iterator is exhausted.
				if (first) {
					doc.appendChars(this.openParen,
							(Style) doc.getStyle("Brace"), 0, 2);
					first = false;
				} else {
					doc.appendChars(this.commaSeparator,
							(Style) doc.getStyle("Comma"), 0, 2);
				}

				doc.appendText(name, (Style) doc.getStyle("Attributename"));
				doc.appendChars(this.equalsSeparator,
						(Style) doc.getStyle("Colon"), 0, 1);
				doc.appendText(value, (Style) doc.getStyle("Text"));

				if (iter.hasNext() == false) {
					doc.appendChars(this.closeParen,
							(Style) doc.getStyle("Brace"), 0, 1);
				}

			} catch (Exception ex) {
				Logger.logException(ex);
			}

			// Attribute rows sit one indent unit deeper than their element's row; at depth 1 the
			// element gets six spaces and its attributes nine.
			this.table.appendRow(new String[] { indentation + indentation
					+ this.indent + name, value });
			this.table.setLastRowStyle(this.rowMarkerI);
		}

		// render text content
		if (textValue != null) {
			try {
				len = textValue.length();
				if (len > 0) {
					doc.appendChars(this.colonSeparator,
							(Style) doc.getStyle("Colon"), 0, 2);

					// render the value
					Style valueStyle = doc.getStyle("Text");

					// Each '\n' ends a run: the chars since the previous break are appended,
					// followed by a paragraph. For 'ab\ncd' the loop writes 'ab' and a paragraph,
					// and the check after the loop writes the remaining 'cd'.
					tokenBuffer = new char[len];
					textValue.getChars(0, len, tokenBuffer, 0);
					last = 0;
					for (i = 0; i < len; i++) {
						if (tokenBuffer[i] == '\n') {
							// found a line break, write this line to the pane
							doc.appendChars(tokenBuffer, valueStyle, last,
									i - last);
							// write a paragraph
							doc.appendParagraph(valueStyle);

							last = i + 1;
						}
					}
					// check if there are still tokens left
					if (last < len) {
						doc.appendChars(tokenBuffer, valueStyle, last, len
								- last);
					}
				}
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}

		iter = elementList.iterator();

		// render additional elements by calling recursively; the depth
		// is important for making space
		while (iter.hasNext()) {
			try {
				// A paragraph precedes every child, so each child element starts on its own line,
				// indented for its deeper depth.
				doc.appendParagraph((Style) doc.getStyle("Brace"));
			} catch (Exception ex) {
				Logger.logException(ex);
			}
			child = iter.next();
			renderElement((XmlElement) child, depth + 1, doc);
		}

		tokenBuffer = null;
		elementList = null;
	}

}
