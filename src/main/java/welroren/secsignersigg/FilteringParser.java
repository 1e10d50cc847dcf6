package welroren.secsignersigg;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.html.HTMLEditorKit;

/**
 * Wraps a parser so every callback passes through a FilteringCallback.
 */
class FilteringParser extends HTMLEditorKit.Parser {

  private HTMLEditorKit.Parser delegate;
  private FilteringCallback filter;
  private boolean noBackground = false; // true if no background is allowed and
  // to be removed in document
  private boolean strictColors = false; // allow only a lower RGB sum for colors
  
  /**
   * Creates a new instance.
   *
   * @param delegate
   *          the parser to filter
   *
   */
  public FilteringParser(HTMLEditorKit.Parser delegate, boolean noBackground, boolean strictColors) {
    this.delegate = delegate;
    this.noBackground = noBackground;
    this.strictColors = strictColors;
  }

  /**
   * Calls delegates parser and the filters .
   *
   * @param reader
   *          where to receive the input from.
   * @param callback
   *          where to send the results.
   * @param ignoreCharset
   *          whether to ignore the charset of the document.
   *
   */
  @Override
  public void parse(Reader reader, HTMLEditorKit.ParserCallback callback,
    boolean ignoreCharset) throws IOException {
    // Each instance parses only once. Its single filter keeps the status flags of that document.
    if (null != filter) {
      throw new IOException("call parse only once");
    }
    filter = new FilteringCallback(callback, noBackground, strictColors);
    delegate.parse(reader, filter, ignoreCharset);
  }

  /**
   * Returns true if the parser encountered html colors which was corrected
   * because of incorrect brightness.
   */
  public boolean isColorChanged() {
    // filter exists only after parse. Before that, these getters throw NullPointerException.
    return filter.isColorChanged();
  }

  /**
   * Returns true if the parser had comments or scripts
   */
  public boolean hasComments() {
    return filter.hasComments();
  }

  /**
   * Returns false if the parser had tags which were filtered out (e.g. "IMG")
   */
  public boolean isTagsAllowed() {
    return filter.isTagsAllowed();
  }

}
