package welroren.secsignersigg;

import javax.swing.text.html.HTMLEditorKit;

class HtmlEditorKit extends HTMLEditorKit {

  private FilteringParser parser = null;
  private boolean noBackground;
  private boolean strictColors = false;

  public HtmlEditorKit(boolean noBackground) {
    this(noBackground, false);
  }

  public HtmlEditorKit(boolean noBackground, boolean strictColors) {
    this.noBackground = noBackground;
    this.strictColors = strictColors;
  }

  /**
   * Gets the parser to be used.
   * <P>
   * The FilteringParser instance is created here, since that class needs the
   * base parser at construction time.
   *
   * @return the parser.
   */
  @Override
  protected Parser getParser() {
    // Created on the first request and reused afterwards, so the status getters report on this one
    // parser.
    if (null == parser) {
      Html32ParserDelegator delegate = null;

      if (delegate == null) {
        delegate = new Html32ParserDelegator();
      }
      parser = new FilteringParser(delegate, noBackground, strictColors);
    }
    return parser;
  }

  /**
   * Returns true if the parser encountered a html colors which was corrected
   */
  public boolean isColorChanged() {
    // The status getters need a parser from getParser that has already parsed a document. Before
    // that they throw NullPointerException.
    return parser.isColorChanged();
  }

  /**
   * Returns true if the parser had comments or scripts
   */
  public boolean hasComments() {
    return parser.hasComments();
  }

  /**
   * Returns false if the parser had tags which were filtered out (e.g. "IMG")
   */
  public boolean isTagsAllowed() {
    return parser.isTagsAllowed();
  }

}
