/*
 * Reads and writes a numbered PDF object of the form "num gen obj body endobj". parse takes tokens
 * in that order from a PdfTokenizer over the input, throws ParseException at the first token out
 * of place, and hands the body to PdfObject.parse. The constructors give the body the object
 * number and generation so that both agree. writeTo emits the same layout, and copy and equals
 * work on the number, generation and body together.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.text.ParseException;

class PdfIndirectObject extends PdfIndirectObject2 {
  private PdfObject body;

  public static PdfIndirectObject parse(BitInputStream in, PdfDocument doc, boolean decrypt)
                 throws ParseException {
    // Each of the fixed tokens before the body is read with its own try, so an IOException message
    // says which part failed.
    StreamTokenizer tok = new PdfTokenizer(in);
    try {
      tok.nextToken();
    } catch (IOException x) {
      Logger.logException(x);
      throw new ParseException("PDF object tokenizer failed at object number " + x.getMessage(), 0);
    }
    // The object number and the generation must each parse as a PdfNumber of at least 0. Any other
    // token, such as a name or a negative number, leaves -1 and causes a throw.
    int objectNum = -1;
    if (tok.ttype == PdfTokenizer.TT_WORD) {
      PdfNumber2 test = PdfNumber2.parse(tok.sval);
      if (test instanceof PdfNumber) {
        objectNum = ((PdfNumber)test).intValue();
      }
    }
    if(objectNum < 0) {
      throw new ParseException("PDF object tokenizer found type \"" + tok.ttype
          + "\"=\"" + tok.sval + "\" where an object number was expected", 0);
    }
    try {
      tok.nextToken();
    } catch (IOException x) {
      Logger.logException(x);
      throw new ParseException("PDF object tokenizer failed at object generation " + x.getMessage(), 0);
    }
    int generation = -1;
    if ( tok.ttype == PdfTokenizer.TT_WORD) {
      PdfNumber2 test = PdfNumber2.parse(tok.sval);
      if (test instanceof PdfNumber) {
        generation = ((PdfNumber)test).intValue();
      }
    }
    if(generation < 0) {
      throw new ParseException("PDF object tokenizer found type \"" + tok.ttype
          + "\"=\"" + tok.sval + "\" where an object generation was expected", 0);
    }
    try {
      tok.nextToken();
    } catch (IOException x) {
      Logger.logException(x);
      throw new ParseException("PDF object tokenizer failed at object start tag " + x.getMessage(), 0);
    }
    if(tok.ttype != PdfTokenizer.TT_WORD) {
      throw new ParseException("PDF object tokenizer found type \"" + tok.ttype
          + "\"=\"" + tok.sval + "\" where an object start tag was expected", 0);
    }
    String obj = tok.sval;
    if (!"obj".equals(obj)) {
      throw new ParseException("Found \"" + obj + "\" where \"obj\" was expected", 0);
    }

    // parse object body
    PdfObject body = PdfObject.parse(tok, in, doc, true, false, decrypt);

    PdfIndirectObject indirObj = new PdfIndirectObject(body, objectNum, generation);
    try {
      tok.nextToken();
    } catch (IOException x) {
      Logger.logException(x);
      throw new ParseException("PDF object tokenizer failed at endobj tag " + x.getMessage(), 0);
    }
    // A non-word token after the body is logged, and tokens are skipped until "endobj" appears. If
    // the stream ends first, a ParseException is thrown.
    if(tok.ttype != PdfTokenizer.TT_WORD) {
      Logger.logWarning("PDF object tokenizer found type " + tok.ttype + " where an endobj was expected (obj=" + objectNum + ")");
      int tokenType = tok.ttype;
      // skip tokens up to the endobj tag
      while(!"endobj".equals(tok.sval)) {
        try {
          tok.nextToken();
        } catch (IOException x2) {
          Logger.logException(x2);
          throw new ParseException("PDF object tokenizer found type " + tokenType
                                   + " where an endobj was expected (obj=" + objectNum + ")", 0);
        }
        if (tok.ttype == StreamTokenizer.TT_EOF) {
          throw new ParseException("PDF object tokenizer found type " + tokenType
                                   + " where an endobj was expected (obj=" + objectNum + ")", 0);
        }
      }
    }
    obj = tok.sval;
    // This check catches a word token other than endobj read right after the body, since the
    // skipping loop above runs only for non-word tokens.
    if (!"endobj".equals(obj)) {
      throw new ParseException("Found \"" + obj + "\" where \"endobj\" "
             + "was expected for object " + objectNum, 0);
    }
    return indirObj;
  }

  /**
   * The number and generation are taken from the body. A null body leaves the inherited values
   * untouched.
   */
  public PdfIndirectObject(PdfObject body) {
    this.body = body;
    if (this.body != null) {
      objNum = body.getObjNum();
      generation = body.getGeneration();
    }
  }

  /**
   * The given numbers overwrite the body's own object reference.
   */
  public PdfIndirectObject(PdfObject body, int objNum, int generation) {
    this.body = body;
    if(this.body != null) {
      this.body.setObjectRef(objNum, generation);
    }
    this.objNum = objNum;
    this.generation = generation;
  }

  public PdfObject getBody() { return body; }

  /**
   * The layout is "12 0 obj\n", then the body, or <<>> when there is none, then "\nendobj\n".
   */
  public void writeTo(OutputStream out, boolean newlineAfterObject) throws IOException {
    out.write((objNum + " " + generation + " obj\n").getBytes("UTF-8"));
    if(body != null) {
      body.writeTo(out, newlineAfterObject);
    } else {
      out.write ("<<>>\n".getBytes("UTF-8"));
    }
    out.write ("\nendobj\n".getBytes("UTF-8"));
  }

  @Override
  public String toString() {
    return objNum + " " + generation + " obj";
  }

  /**
   * The body is copied through body.copy(), which needs a non-null body.
   */
  @Override
  public PdfIndirectObject copy() {
    return new PdfIndirectObject(body.copy(), objNum, generation);
  }

  /**
   * Two objects are equal only when number, generation and body all match, with the bodies
   * compared by their own equals.
   */
  @Override
  public boolean equals(Object obj) {
    if(obj instanceof PdfIndirectObject) {
      PdfIndirectObject indirect = (PdfIndirectObject) obj;
      return objNum == indirect.objNum && generation == indirect.generation && body.equals(indirect.body);
    }
    return false;
  }
}
