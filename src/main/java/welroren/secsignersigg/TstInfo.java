/*
 * Parses a DER TSTInfo structure into its fields. The constructor decodes the bytes, requires a
 * collection and calls parse. parse reads the fixed positions 0 to 4 (version, policy, imprint,
 * serial number, generation time), then sorts the optional trailing elements by their ASN.1 type
 * or tag. The encoding methods forward to the stored sequence, so re-encoding reproduces the
 * parsed input. format3 builds an indented text dump of the fields.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;

/**
 * This class parses a TSTInfo structure.
 */
class TstInfo extends AsnObject implements Asn1Marker {
    private int version;
    private ASN1ObjectIdentifier policy;
    private MessageImprint messageImprint;
    private BigInteger serialNumber;
    private Date genTime;
    private Accuracy accuracy;
    private boolean ordering;
    private BigInteger nonce;
    /**
     * Optional name of the time stamp authority.
     */
    private GeneralName tsa;
    /**
     * Extensions of the TSTInfo.
     */
    private LinkedList<CertExtension> extensions = new LinkedList<CertExtension>();
    /**
     * The fields are derived from this sequence and never written back. Encoding, value and length
     * methods read it directly.
     */
    private Asn1Collection sequence;
    
    public TstInfo(byte[] timeStampInfo) throws ParseException, IOException {
        AsnObject parsedElement = DerDecoder.parseBytes(timeStampInfo);
        // Decoded input that is not a SEQUENCE or SET collection is rejected before parse runs.
        if (!(parsedElement instanceof Asn1Collection)) {
            throw new ParseException("Invalid TSTInfo class: " + parsedElement.getClass().getName(), 0);
        }
        sequence = (Asn1Collection)parsedElement;
        parse();
    }

    public void parse() throws ParseException {
        // version must be == 1
        version = ((AsnInteger)sequence.getElement(0)).toBigInteger().intValue();
        if (version != 1) {
            throw new ParseException("TSTInfo version " + version + " not supported.", 0);
        }
        AsnObject element = sequence.getElement(1);
        // The policy is accepted either as a bare object identifier or as the first element of a
        // wrapping collection.
        if(element instanceof ASN1ObjectIdentifier){
        	policy = (ASN1ObjectIdentifier) element;
        }else{
        // policy must be one-element set
        policy = (ASN1ObjectIdentifier) ((Asn1Collection)element).getElement(0);
        }        
        messageImprint = new MessageImprint((Asn1Collection)sequence.getElement(2));
        serialNumber = ((AsnInteger)sequence.getElement(3)).toBigInteger();
        genTime =  ((AsnTime)sequence.getElement(4)).getTime();
        /** The correct default value for ordering is FALSE, hence: */
        ordering = false;
        // Each optional element from index 5 onward is classified by type. A collection is the
        // accuracy, a boolean the ordering flag, an integer the nonce, and anything else is cast
        // as a tagged object. A repeated element of the same kind overwrites the earlier value,
        // while extensions accumulate.
        for (int i = 5; i < sequence.size(); i++) {
            element = sequence.getElement(i);
            if (element instanceof Asn1Collection) {
                accuracy = new Accuracy((Asn1Collection)element);
            }
            else if (element instanceof AsnBoolean) {
                ordering = ((AsnBoolean)element).isTrue();
            }
            else if (element instanceof AsnInteger) {
                nonce = ((AsnInteger)element).toBigInteger();
            }
            else {
                // Must be a tagged object
                TaggedObject taggedObject = (TaggedObject)element;
                int taggedObjectTag = taggedObject.getTagNumber();
                switch (taggedObjectTag) {
	                case 0:
	                    // Tag 0 carries the TSA name as implicitly tagged content.
	                    tsa = new GeneralName((TaggedObject)taggedObject.getImplicit());
	                    break;
	                case 1:
	                    // 16 is the universal tag of a SEQUENCE
	                    final Asn1Collection exSeq = (Asn1Collection) taggedObject.getExplicit(16);
	                    // Tag 1 carries the extensions. A parse failure in any one of them aborts
	                    // the whole TSTInfo, and the ParseException's error offset is that
	                    // extension's index j.
	                    for (int j=0; j<exSeq.size();j++) {
	                        final Asn1Collection extension = (Asn1Collection)exSeq.getElement(j);
	                        try {
	                            final CertExtension extDesc =  CertExtension.parse(extension);
	                            extensions.add(extDesc);
	                        } catch (IOException ioEx) {
	                            throw new ParseException("Cannot parse TSTInfo extension:  " + ioEx.getMessage(), j);
	                        }
	                    }
	                    break;
	                default:
	                    // Any other context tag makes the whole structure invalid.
	                    throw new ParseException("Unknown TSTInfo tag: " + taggedObjectTag, 0);
                }
            }
        }
    }

    public ASN1ObjectIdentifier getPolicy() {
        return policy;
    }

    public MessageImprint getMessageImprint() {
        return messageImprint;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public Date getGenTime() {
        return genTime;
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public boolean isOrdering() {
        return ordering;
    }

    public BigInteger getNonce() {
        return nonce;
    }

    public byte[] getValue() throws IOException {
        return sequence.getValue();
    }
        
    public void encode(OutputStream out) throws IOException {
        sequence.encode(out);
    }
        
    public long valueLength() {
        return sequence.valueLength();
    }
    
    public long encodedLength() {
        return sequence.encodedLength();
    }

    /**
     * indent1 is four spaces deeper than indent and indent2 eight. With indent "" the version line
     * reads "    version = 1". Policy, imprint, serial number and generation time are printed
     * unconditionally, because parse always sets them. Accuracy, nonce, TSA and extensions appear
     * only when present.
     */
    public String format3(String indent, boolean indentFirst) throws ParseException {
        String indent1 = indent + "    ";
        String indent2 = indent + "        ";
        StringBuffer sb = new StringBuffer();
        if (indentFirst) {
            sb.append(indent);
        }
        sb.append("{\n");
        sb.append(indent1 + "version = " + version + '\n');
        sb.append(indent1 + "policy = " + getPolicy().toString() + '\n');
        sb.append(indent1 + "messageImprint =\n");
        sb.append(getMessageImprint().format3(indent1, true) + '\n');
        sb.append(indent1 + "serialNumber = " + getSerialNumber() + '\n');
        sb.append(indent1 + "generation time = " + getGenTime().toString() + '\n');
        if(getAccuracy() != null) {
            sb.append(indent1 + "accuracy = " + '\n');
            sb.append(getAccuracy().format3(indent1, true) + '\n');
        }
        // The ordering flag is printed through AsnBoolean's text form, not as a Java boolean.
        sb.append(indent1 + "ordering = " + new AsnBoolean(isOrdering()).toString() + '\n');
        if (getNonce() != null) {
            sb.append(indent1 + "nonce = " + getNonce().toString() + '\n');
        }
        if (tsa != null) {
            sb.append(indent1 + "time stamp authority =" + '\n');
            sb.append(tsa.format3(indent2, true) + '\n');
        }
        if (extensions.size() > 0) {
            sb.append(indent1 + "extensions =\n");
            sb.append(indent1 + "{\n");
            // Each extension is printed as its OID, then " = ", then its formatted value.
            for (CertExtension extension : extensions) {
                sb.append(extension.getOid().format3(indent2, true));
                sb.append(" = ");
                sb.append(extension.format3(indent2, false) + '\n');
            }
            sb.append(indent1 + "}\n");
        }
        sb.append(indent + "}");
        return sb.toString();
    }
}
