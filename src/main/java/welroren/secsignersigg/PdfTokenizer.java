package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Tokenizer for PDF documents.
 */
class PdfTokenizer extends StreamTokenizer
{
  private LinkedList tokenBuffer = new LinkedList();
  private int pushBackCount = 0;


  /**
   * Constructs a tokenizer from the bytes of an <code>InputStream</code>. The
   * behavior is similar to <code>StreamTokenizer</code> but allows pushing
   * back more than one token.
   *
   * @param raf the <code>InputStream</code> with the data
   * @throws ParseException on error
   */
  public PdfTokenizer(InputStream raf) throws ParseException
  {
    super(raf);
    // After resetSyntax no number parsing is enabled, so numbers come back as word tokens in sval;
    // the delimiters made ordinary below come back as single-character tokens.
    resetSyntax();
    lowerCaseMode(false);
    wordChars(0, 65535);
    whitespaceChars(0, 0);
    whitespaceChars(9, 9); // '\t' is whitespace
    whitespaceChars(10, 10); // '\n' is whitespace
    whitespaceChars(12, 12); // '\f' is whitespace
    whitespaceChars(13, 13); // '\r' is whitespace
    whitespaceChars(' ', ' ');
    commentChar('%');
    ordinaryChar('[');
    ordinaryChar(']');
    ordinaryChar('(');
    ordinaryChar(')');
    ordinaryChar('/');
    ordinaryChar('<');
    ordinaryChar('>');
    eolIsSignificant(false);
  }


  /**
   * Returns pushed-back tokens first, then reads new ones and
   * keeps the last three of them for pushing back.
   *
   * {@inheritDoc}
   */
  @Override
  public int nextToken() throws IOException
  {
    if (pushBackCount > 0)
    {
      // Pushed-back tokens are replayed oldest first from the buffer and are not buffered again.
      // After reading A, B, C and two pushbacks, the next calls return B then C.
      Token t = (Token) tokenBuffer.get(tokenBuffer.size() - pushBackCount);

      sval = t.getStringValue();
      nval = t.getNumberValue();
      ttype = t.getType();
      pushBackCount--;
    }
    else
    {
      // read a new token
      int result = super.nextToken();

      Token t = new Token(ttype, sval, nval);
      tokenBuffer.add(t);

      // Only three tokens are kept, which limits how far pushBack can go.
      if (tokenBuffer.size() > 3)
        tokenBuffer.remove(0);
    }

    return ttype;
  }


  /**
   * Pushes back the last Token read, then the one before the last, and so on.
   *
   * {@inheritDoc}
   */
  @Override
  public void pushBack()
  {
    // Pushing back more tokens than are buffered, at most three, throws.
    if (pushBackCount >= tokenBuffer.size())
      throw new IllegalStateException("No further pushback possible");

    pushBackCount++;
  }

  /**
   * A token with a stringValue, a numberValue and a type.
   */
  private class Token
  {
    private int type;
    private String stringValue;
    private double numberValue;

    /**
     * Creates a token.
     *
     * @param type The token type
     * @param stringValue The string value.
     * @param numberValue The numeric value.
     */
    public Token(int type, String stringValue, double numberValue)
    {
      this.type = type;
      this.stringValue = stringValue;
      this.numberValue = numberValue;
    }

    /**
     * Returns the type.
     *
     * @return The type.
     */
    public int getType()
    {
      return type;
    }

    /**
     * Returns the stringValue.
     *
     * @return The stringValue.
     */
    public String getStringValue()
    {
      return stringValue;
    }

    /**
     * returns the numberValue.
     *
     * @return The numberValue.
     */
    public double getNumberValue()
    {
      return numberValue;
    }
  }
}
