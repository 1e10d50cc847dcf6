/*
 * Boolean value in the PdfObject model, written out as the text true or false.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

class BooleanValue
  extends PdfObject
{
  boolean value;
  
  public BooleanValue(boolean value) { this.value = value; }
  
  public boolean getValue() { return value; }
  
  @Override
  public void writeTo(OutputStream outStream, boolean plain) throws IOException {
    outStream.write(toString().getBytes("UTF-8"));
  }
  
  @Override
  public BooleanValue copy() {
    BooleanValue newVal = new BooleanValue(value);
    newVal.setObjectRef(objNum, generation);
    return newVal;
  }
  
  @Override
  public boolean needsSeparator() { return true; }
  

  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o instanceof BooleanValue))
    {
      BooleanValue objBool = (BooleanValue)o;
      return objBool.value == value;
    }
    
    return false;
  }
  
  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
