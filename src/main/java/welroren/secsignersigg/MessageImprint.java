package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/**
 * Asn.1 struct. MessageImprint
 * <pre>
 * MessageImprint ::= SEQUENCE
 * {
 *     hashAlgorithm        AlgorithmIdentifier,
 *     hashedMessage        OCTET STRING
 * }
 * </pre>
 */
class MessageImprint extends AsnObject implements Asn1Marker
{
    /**
     * The sequence stays the source for encoding, so the output matches the input bytes whether or
     * not it was parsed.
     */
    private Asn1Collection sequence;
    private AlgorithmIdentifier hashAlgorithmId;
    private ASN1OctetString hashedMessage;
    /**
     * Despite its name, true means "not yet parsed"; parse() sets it to false.
     */
    private boolean parsed;

    /**
     * Erstellt eine MessageImprint mit den
     * Daten aus sequence
     * @param sequence die ASN.1-Sequenz der MessageImprint; sie wird
     *                 erst beim ersten Zugriff zerlegt
     */
    public MessageImprint(Asn1Collection sequence)
    {
        this.sequence = sequence;
        // Parsing is deferred, so a malformed sequence only fails with a ClassCastException or
        // ParseException on the first getter call.
        parsed = true;
    }

    /**
     * Hasht 'byteArray' mit dem Algorithmus aus
     * hashAlgorithmId.
     * 
     * @param byteArray der Hashwert wird ueber diese Daten berechnet
     * @return Hashwert ueber byteArray
     */
    public byte[] hash(byte[] byteArray) throws ParseException
    {
        // Looks up a digest for the stored algorithm on every call, so each call starts from a
        // fresh state.
        Digest digest = DigestFactory.forOid(
                getHashAlgorithm().getAlgorithm());
        digest.update(byteArray);
        return digest.digest();
    }
    
    /**
     * Prueft die angegebenen Zeitpunkte gegen den Hash-Algorithmus
     * dieser MessageImprint.
     * 
     * @param hash erster zu pruefender Zeitpunkt
     * @param signatureCreationTime zweiter zu pruefender Zeitpunkt
     * @param warningMessages
     * @throws VerificationException
     */
    public void checkTimes(
            Date hash, 
            Date signatureCreationTime,
            Vector warningMessages)
        throws VerificationException, ParseException
    {
        // The two -1 arguments and the true flag go to Digest.checkValidity unchanged; any warnings
        // it produces are added to warningMessages.
        DigestFactory.forOid(getHashAlgorithm().getAlgorithm()).checkValidity(hash,
            signatureCreationTime, -1, -1, true, warningMessages);
    }

    /**
     * Expects element 0 to be an AlgorithmIdentifier sequence and element 1 an octet string;
     * further elements are ignored.
     */
    public void parse() throws ParseException
    {
        hashAlgorithmId = new AlgorithmIdentifier((Asn1Collection)sequence.getElement(0));
        hashedMessage = (ASN1OctetString)sequence.getElement(1);
        // Resetting the flag after both assignments means a failed cast leaves the object
        // unparsed, so the next getter retries.
        parsed = false;        
    }

    /**
     * Gibt den Algorithmus zurueck
     * @return AlgorithmIdentifier
     */
    public AlgorithmIdentifier getHashAlgorithm() throws ParseException
    {
        if (parsed)
        {
            parse();
        }
        
        return hashAlgorithmId;        
    }

    /**
     * Gibt den Hashwert zurueck
     * @return Hashwert
     */
    public ASN1OctetString getHashedMessage() throws ParseException
    {
        if (parsed)
        {
            parse();
        }
        
        return hashedMessage;        
    }

    /** @see welroren.secsignersigg.AsnObject#getValue() */
    @Override
    public byte[] getValue() throws IOException
    {
        return sequence.getValue();
    }

    /** @see welroren.secsignersigg.Asn1Marker#encode(java.io.OutputStream) */
    @Override
    public void encode(OutputStream out) throws IOException
    {
        sequence.encode(out);
    }

    /** @see welroren.secsignersigg.Asn1Marker#valueLength() */
    @Override
    public long valueLength()
    {
        return sequence.valueLength();
    }

    /** @see welroren.secsignersigg.Asn1Marker#encodedLength() */
    @Override
    public long encodedLength()
    {
        return sequence.encodedLength();
    }

    /**
     * @see welroren.secsignersigg.AsnObject#format3(java.lang.String, boolean)
     */
    @Override
    public String format3(String pad0, boolean first) throws ParseException
    {    
        String pad1 = pad0 + "    ",
               pad2 = pad0 + "        ";
    
        StringBuffer buffer = new StringBuffer();

        if (first)
        {
            buffer.append(pad0);
        }
        
        buffer.append("{\n");
        buffer.append(pad1 + "hashAlgorithm =\n");
        buffer.append(getHashAlgorithm().format3(pad1, true) + '\n');
        buffer.append(pad1 + "hashedMessage =\n");
        buffer.append(getHashedMessage().format3(pad2, true) + '\n');

        buffer.append(pad0);        
        buffer.append("}");        
        
        return buffer.toString();
    }
}
