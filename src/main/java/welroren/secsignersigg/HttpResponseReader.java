package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class parses an HTTP response. The status of the action can be requested
 * with {@link #getStatusCode()} and additional data can taken from {@link
 * #getStatusText()}.
 */
class HttpResponseReader extends HttpResponseHeaders {
  private String statusLine;
  private int statusCode = -1;
  private String statusText;

  /**
   * Creates a reader with input from the specified stream.
   *
   * @param is the stream to read data from.
   *
   * @throws SecPkiException on response errors.
   * @throws IOException on read errors.
   */
  public HttpResponseReader(InputStream is) throws SecPkiException, IOException {
    // The status line is stored as the first entry of headers, even before the protocol check.
    statusLine = readHeaderLine(is);
    if (null == statusLine) {
      throw new SecPkiException("Received empty response line.");
    }
    headers.addElement(statusLine);
    if (!statusLine.toUpperCase().startsWith("HTTP")) {
      throw new SecPkiException("no HTTP-header found.");
    }
    // For "HTTP/1.1 200 OK", statusCode is 200 and statusText is " OK" with its leading space,
    // since nextToken("") returns the rest of the line. A non-numeric code leaves statusCode at
    // -1.
    StringTokenizer st = new StringTokenizer(statusLine, " ");
    String result = st.nextToken(); // Protocol
    if (null != result) {
      result = st.nextToken(); // Return-Code
      if (null != result) {
        try {
          statusCode = Integer.parseInt(result);
        } catch (NumberFormatException nfex) {
        }

        try {
          statusText = st.nextToken("");
        } catch (NoSuchElementException nsex) {
          statusText = null;
        }
      }
    }
    parseHeaders(is);
  }

  /**
   * Gets the HTTP status code.
   *
   * @return the status code of the HTTP response.
   */
  public int getStatusCode() {
    return (statusCode);
  }

  /**
   * Gets the HTTP status text.
   *
   * @return the status text of the HTTP response or {@code null} if no status
   *         text is available.
   */
  public String getStatusText() {
    return statusText;
  }

}
