package welroren.secsignersigg;

import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Gap content that accepts a whole text buffer in one insert.
 */
class GapTextContent extends GapContent {
	

	public GapTextContent(int capacity) {
		super(capacity);
	}

	public UndoableEdit replaceContent(int startLocation,
			BufferedStyledDocument.TextBuffer curContent) throws BadLocationException {
		replace(startLocation, 0, curContent.chars, curContent.size());
		return new ReplaceEdit();
	}

	/**
	 * Undoable edit returned for a bulk insert.
	 */
	private class ReplaceEdit extends AbstractUndoableEdit {

		ReplaceEdit() {
		}
	}
}
