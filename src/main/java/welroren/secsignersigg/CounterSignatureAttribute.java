/*
 * Attribute that parses every value as a SignerInfo, so nested counter signatures can be read and
 * printed.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.LinkedList;

class CounterSignatureAttribute extends Attribute {

  private SignerInfo[] counterSignatures;

  /**
   * Each value must be a collection; the SignerInfo objects keep the values' order, and an empty
   * value set yields an empty array.
   */
  protected CounterSignatureAttribute(Asn1Collection values) throws ParseException {
    super(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_6), values);
    LinkedList list = new LinkedList();
    for (int k=0; k < values.size(); k++) {
       Asn1Collection seq = (Asn1Collection) values.getElement(k);
       // Each value is built with the flag true.
       list.add(new SignerInfo(seq, true));
    }
    this.counterSignatures = (SignerInfo[])list.toArray(new SignerInfo[list.size()]);
  }

  public SignerInfo[] getCounterSignatures() {
     return counterSignatures;
  }

  @Override
  public String format3(String indent, boolean prefixIndent) throws ParseException {
    String indent1 = indent + "    ";
    StringBuffer s = new StringBuffer();
    if (prefixIndent) s.append(indent);
    s.append("{\n");
    s.append(getType().format3(indent1, true) + '\n');
    // Prints one labelled block per counter signature.
    for (int i=0; i < counterSignatures.length; i++) {
       s.append(indent1 + "counter signature = " + '\n');
       s.append(counterSignatures[i].format3(indent1, true)+"\n");
    }
    s.append(indent + "}");
    return s.toString();
  }




}
