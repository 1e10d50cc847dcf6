/*
 * Turns the failure bit string of a negative time-stamp status into individual flags and renders
 * each set flag as a German message. The constructor reads the flags once, from fixed bit
 * positions. Encoding and length calls go to the wrapped bit string, so the output bytes match the
 * input. format3 builds a brace-delimited block with one line per set flag, in a fixed order.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Klasse kapselt die Fehlerinformationen, die evtl. 
 * bei einem negativen Status mitgeliefert werden
 */
class FailureInfo extends AsnObject implements Asn1Marker
{
    /**
     * Each flag mirrors one bit position read in the constructor. Positions not read there, such
     * as 3 or 6 to 13, have no flag and never appear in format3.
     */
    private boolean badAlg,
                    badAuth,
                    badRequest,
                    certNotFound,
                    badDataFormat,
                    timeNotAvailable,
                    unacceptedPolicy,
                    unacceptedExtension,
                    addInfoNotAvailable,
                    systemFailure;
    
    /**
     * Kept for encoding; the flags are derived from it only once.
     */
    private AsnBitString bits;

    public FailureInfo(AsnBitString bits)
    {
        this.bits = bits;
        
        // Positions used are 0, 1, 2, 4, 5, 14, 15, 16, 17 and 25; bits between them are ignored.
        badAlg = bits.isBitSet(0);
        badAuth = bits.isBitSet(1);
        badRequest = bits.isBitSet(2);
        certNotFound = bits.isBitSet(4);
        badDataFormat = bits.isBitSet(5);
        timeNotAvailable = bits.isBitSet(14);
        unacceptedPolicy = bits.isBitSet(15);
        unacceptedExtension = bits.isBitSet(16);
        addInfoNotAvailable = bits.isBitSet(17);
        systemFailure = bits.isBitSet(25);
    }

    /** @see welroren.secsignersigg.AsnObject#getValue() */
    @Override
    public byte[] getValue() throws IOException
    {
        // Delegates to the wrapped bit string rather than rebuilding from the flags.
        return bits.getValue();
    }

    /** @see welroren.secsignersigg.Asn1Marker#encode(java.io.OutputStream) */
    @Override
    public void encode(OutputStream out) throws IOException
    {
        bits.encode(out);
    }

    /** @see welroren.secsignersigg.Asn1Marker#valueLength() */
    @Override
    public long valueLength()
    {
        return bits.valueLength();
    }

    /** @see welroren.secsignersigg.Asn1Marker#encodedLength() */
    @Override
    public long encodedLength()
    {
        return bits.encodedLength();
    }

    /**
     * @see welroren.secsignersigg.AsnObject#format3(java.lang.String, boolean)
     */
    @Override
    public String format3(String pad0, boolean first)
    {    
        String pad1 = pad0 + "    ",
               pad2 = pad0 + "        ";
    
        StringBuffer buffer = new StringBuffer();

        // With first false the opening brace is not indented, so the block can continue a line the
        // caller already wrote.
        if (first)
        {
            buffer.append(pad0);
        }
        
        buffer.append("{\n");
        
        // Messages follow bit order. With no flag set the result is only the two braces: with pad0
        // empty, an opening brace, a newline and a closing brace.
        if (badAlg)
        {
            buffer.append(pad1 + "Es wurde eine ungeeignete Hash- oder Signaturfunktion verwendet.\n");
        }
        
        if (badAuth)
        {
            buffer.append(pad1 + "Die G\u00fcltigkeitspr\u00fcfung des Authentifikators f\u00fcr den Nutzer liefert einen Fehler.\n");
        }
        
        if (badRequest)
        {
            buffer.append(pad1 + "Die vom Nutzer gew\u00fcnschte Transaktion ist nicht erlaubt oder wird nicht unterst\u00fctzt.\n");
        }
        
        if (certNotFound)
        {
            buffer.append(pad1 + "Das Zertifikat zur Identifikation des Nutzers konnte nicht gfunden werden.\n");
        }
        
        if (badDataFormat)
        {
            buffer.append(pad1 + "Der Zeitstempelantrag ist syntaktisch fehlerhaft.\n");
        }
        
        if (timeNotAvailable)
        {
            buffer.append(pad1 + "Ein Zeitstempel kann nicht generiert werden, da die Zeitquelle nicht zur Verf\u00fcgung steht.\n");
        }
        
        if (unacceptedPolicy)
        {
            buffer.append(pad1 + "Unter der angeforderten Richtlinie wird kein Zeitstempel erteilt.\n");
        }
        
        if (unacceptedExtension)
        {
            buffer.append(pad1 + "Der Zeitdatendienst unterst\u00fctzt die angeforderte Erweiterung nicht.\n");
        }
        
        if (addInfoNotAvailable)
        {
            buffer.append(pad1 + "Die angeforderte zus\u00e4tzliche Information ist unbekannt bzw. nicht verf\u00fcgbar.\n");
        }
        
        if (systemFailure)
        {
            buffer.append(pad1 + "Der gew\u00fcnschte Zeitstempel kann aufgrund eine Systemfehlers nicht generiert werden.\n");
        }
        
        // The closing brace has no trailing newline; callers such as TimeStampResp add one.
        buffer.append(pad0 + "}");        
        
        return buffer.toString();
    }
}
