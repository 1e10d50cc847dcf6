package welroren.secsignersigg;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;

// Parser delegator which uses the HTML 3.2 DTD.
//
class Html32ParserDelegator extends ParserDelegator {
  /**
   * Built once and shared by every instance of this class.
   */
  private static DTD html32Dtd = null;

  /**
   * Create a parser.
   */
  public Html32ParserDelegator() {
    // DTD.getDTD returns the DTD of that name, and createDTD fills it from the bundled data of the
    // same name.
    if (html32Dtd == null) {
      DTD dtd = null;
      String dtdName = "html32";
      try {
        dtd = DTD.getDTD(dtdName);
      } catch (IOException e) {
        // ignored
      }
      html32Dtd = createDTD(dtd, dtdName);
    }
  }

  /**
   * parse the HTML and call the resulting tokens on the callback's matching
   * tags.
   *
   * @param reader a HTML reader
   * @param callback the callback which consumes the tags.
   * @param ignoreCharset whether to ignore the charset of the document
   */
  @Override
  public void parse(Reader reader, HTMLEditorKit.ParserCallback callback,
      boolean ignoreCharset) throws IOException {

    // Each call gets a new DocumentParser, all sharing the one DTD.
    DocumentParser parser = new DocumentParser(html32Dtd);
    // expects textual HTML
    parser.parse(reader, callback, ignoreCharset);
  }
}
