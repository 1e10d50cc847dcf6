package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Vector;

/**
 * Asn.1 struct. Status einer Zeitstempelantwort
 * <pre>
 * SEQUENCE
 * {
 *     status       INTEGER,
 *     statusString SEQUENCE OPTIONAL,
 *     failInfo     BIT STRING OPTIONAL
 * }
 * </pre>
 */
class TimeStampResp extends AsnObject implements Asn1Marker
{
    private int status;
    /**
     * Null when the response has no status-string sequence; format3 checks for this before
     * printing it.
     */
    private Vector statusStrings;
    /**
     * Null when no bit string follows the status.
     */
    private FailureInfo failInfo;
    
    private Asn1Collection seq;
    
    public TimeStampResp(Asn1Collection seq) throws ParseException
    {
        this.seq = seq;
        
        // The first element must be an INTEGER; any other type fails with a ClassCastException.
        AsnInteger statusInteger = (AsnInteger) seq.getElement(0);
        // intValue keeps only the low 32 bits, so an oversized status wraps instead of failing.
        status = statusInteger.toBigInteger().intValue();
        
        // Any element after the status that is not a collection is cast to AsnBitString, so an
        // element of another type fails here.
        for (int i = 1 /* (code 0 ist status) */; i < seq.size(); i++)
        {
            AsnObject o = seq.getElement(i);

            if (o instanceof Asn1Collection)
            {
                // Informationen ueber den Status
                
                statusStrings = new Vector();
                Asn1Collection c = (Asn1Collection) o;
                
                for (int j = 0; j < c.size(); j++)
                {
                    // Elements are stored as they are, without checking their type; format3 prints
                    // them with toString.
                    statusStrings.addElement(c.getElement(j));
                }
            }
            else
            {            
                // Eine Information ueber den aufgetretenen Fehler
                
                failInfo = new FailureInfo((AsnBitString) o);
            }
        }        
    }
    
    /**
     * <p type="Zweck">Erzeugt einen neuen, leeren TimeStampResp, dessen Sequenz
     * nur den Status 0 enthaelt.</p>
     */
    public TimeStampResp() throws ParseException
    {
        // This constructor leaves status at its default of 0 so that it agrees with the single
        // INTEGER placed in the sequence.
        seq = new Asn1Collection(true);
        seq.addElement(new AsnInteger(BigInteger.valueOf(0)));
    }

    /**
     * <p type="Zweck">Gibt den Status als int zurueck.</p>
     * @return Gibt den Status als int zurueck.
     */
    public int getStatus()
    {
        return status;
    }
    
    /**
     * <p type="Zweck">Gibt einen String zurueck, der den Status beschreibt.</p>
     * @return Gibt den Status als String zurueck
     */
    public String getStatusDescription()
    {
        // Status values outside 0..5 give "unknown" and never raise an error.
        switch (status)
        {
            case 0: return "Timestamp granted.";
            case 1: return "Timestamp granted with modifications.";
            case 2: return "Timestamp REJECTED.";
            case 3: return "Timestamp granted with delay.";
            case 4: return "revocation warning";
            case 5: return "revocation notification";
        }        
        
        return "unknown";
    }

    /** @see welroren.secsignersigg.AsnObject#getValue() */
    @Override
    public byte[] getValue() throws IOException
    {
        return seq.getValue();
    }

    /** @see welroren.secsignersigg.Asn1Marker#encode(java.io.OutputStream) */
    @Override
    public void encode(OutputStream out) throws IOException
    {
        seq.encode(out);
    }

    /** @see welroren.secsignersigg.Asn1Marker#valueLength() */
    @Override
    public long valueLength()
    {
        return seq.valueLength();
    }

    /** @see welroren.secsignersigg.Asn1Marker#encodedLength() */
    @Override
    public long encodedLength()
    {
        return seq.encodedLength();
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
        buffer.append(pad1 + "status = ");
        buffer.append(getStatusDescription() + '\n');
        
        if (statusStrings != null)
        {
            buffer.append(pad1 + "statusString =\n");
            buffer.append(pad1 + "{\n");
            
            for (int i = 0; i < statusStrings.size(); ++i)
            {
                buffer.append(pad2 + statusStrings.elementAt(i).toString() + '\n');
            }
            
            buffer.append(pad1 + "}\n");            
        }
        
        if (failInfo != null)
        {
            buffer.append(pad1 + "Fehlerbeschreibung =\n");
            buffer.append(failInfo.format3(pad1, true) + '\n');
        }
        
        buffer.append(pad0 + "}");        
        
        return buffer.toString();
    }
}
