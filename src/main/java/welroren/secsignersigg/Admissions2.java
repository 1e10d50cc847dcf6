/*
 * Parses one ASN.1 admission entry from a sequence. Tagged element 0 becomes the admission
 * authority (a GeneralName) and tagged element 1 becomes a NamingAuthority. An untagged element is
 * read as a sequence of ProfessionInfo sequences. The constructor keeps the input collection, and
 * the encoding and length methods delegate to it. format3 renders the parsed fields as an indented
 * block in braces.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Vector;

/**
 * Entries of an AdmissionSyntax.contentsOfAdmissions.
 *
 * Contains methods to retrieve these fields.
 *
 */
class Admissions2 extends AsnObject implements Asn1Marker {

    /**
     * Kept so that getValue, encode and both length methods reproduce the input's encoding
     * directly instead of rebuilding it from the parsed fields.
     */
    private Asn1Collection sequence;

    /**
     * Optional field: it stays null unless an element tagged 0 is present, and format3 then omits
     * it.
     */
    private GeneralName admissionAuthority;

    /**
     * Optional field: it stays null unless an element tagged 1 is present, and format3 then omits
     * it.
     */
    private NamingAuthority namingAuthority;

    // not optional
    private ProfessionInfo[] professionInfoArray;

    /**
     * Explicit constructor.
     *
     * @param sequence
     * @throws ParseException
     */
    public Admissions2(Asn1Collection sequence)
            throws ParseException {
        this.sequence = sequence;
        for (int i = 0; i < sequence.size(); i++) {
            AsnObject oe = sequence.getElement(i);
            // The tag number alone selects the field, and any tag other than 0 or 1 stops parsing
            // with a ParseException at offset 0.
            if (oe instanceof TaggedObject) {
                AsnObject impl;
                TaggedObject to = (TaggedObject) oe;

                // For tag 0 the inner object must be a TaggedObject, and for tag 1 an
                // Asn1Collection; any other type fails the cast.
                impl = to.getImplicit();
                int tag = to.getTagNumber();
                switch(tag) {
                    case 0:
                        admissionAuthority
                                = new GeneralName((TaggedObject) impl);
                        break;

                    case 1:
                        namingAuthority =  new NamingAuthority(
                            (Asn1Collection) impl);
                        break;

                    default:
                        throw new ParseException("Admissions unknown tag: "
                                + tag, 0);
                }
            }
            // untagged element: SEQUENCE OF ProfessionInfo sequences
            else {
                // get SEQ OF ProfessionInfos
                Vector vec = new Vector();
                // Each element of this collection must itself be a collection, and each yields one
                // ProfessionInfo in the same order.
                Asn1Collection tmpSeq = (Asn1Collection) oe;
                for (int f = 0; f < tmpSeq.size(); f++){
                    Asn1Collection tmpSeq2 = (Asn1Collection) tmpSeq.getElement(f);

                    vec.addElement(new ProfessionInfo(tmpSeq2));
                }

                 // copy content of vector to array[]
                professionInfoArray = (ProfessionInfo[]) vec.toArray(
                    new ProfessionInfo[vec.size()]);

            } 
        }
    }

    public ProfessionInfo[] getProfessionInfos() {
        return professionInfoArray;
    }

    @Override
    public byte[] getValue() throws IOException {
        return sequence.getValue();
    }

    @Override
    public void encode(OutputStream out)
            throws IOException {
        sequence.encode(out);
    }

    @Override
    public long valueLength() {
        return sequence.valueLength();
    }

    @Override
    public long encodedLength() {
        return sequence.encodedLength();
    }

    @Override
    public String format3(String indent, boolean showOid)
            throws ParseException {
        // For example, an indent of "" gives nextIndent four spaces and nextIndent2 eight spaces.
        String nextIndent = indent + "    ";
        String nextIndent2 = indent + "        ";

        StringBuffer sb = new StringBuffer();
        // showOid only decides whether the opening brace is indented.
        if (showOid) {
            sb.append(indent);
        }
        sb.append("{\n");
        if (null != admissionAuthority) {
            sb.append(nextIndent + "admissionAuthority = \n");
            sb.append(admissionAuthority.format3(nextIndent, true)+ "\n");
        }

        if (null != namingAuthority) {
            sb.append(nextIndent + "namingAuthority = \n");
            sb.append(namingAuthority.format3(nextIndent, true)+ "\n");
        }

        // A single profession info is printed at nextIndent with no wrapper. Two or more are
        // wrapped in extra braces, and each is printed at nextIndent2.
        boolean multiProfes = professionInfoArray.length > 1;
        sb.append(nextIndent + "professionInfos = \n");
        if (multiProfes) {
            sb.append(nextIndent + "{\n");
        }
        for (int i=0; i < professionInfoArray.length; i++){
            sb.append(professionInfoArray[i].format3(
                    multiProfes ? nextIndent2 : nextIndent, true) + "\n");
        }
        if (multiProfes) {
            sb.append(nextIndent + "}\n");
        }
        // The closing brace gets no trailing newline, so the caller controls what follows it.
        sb.append(indent + "}");

        return sb.toString();
    }

}
