/*
 * Wraps a parsed ASN.1 sequence holding a time accuracy and pulls out up to three integer parts:
 * untagged integers become seconds, context tag 0 becomes milliseconds and tag 1 becomes
 * microseconds. Parsing happens once, in the constructor. Encoding and the length queries go to
 * the kept sequence, so the output bytes are the ones received rather than rebuilt from the int
 * fields. format3 prints the three values as an indented block.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * Asn.1 struct. Accurary
 * <pre>
 * Accuracy ::= SEQUENCE
 * {
 *     seconds INTEGER OPTIONAL,
 *     millis  [0] INTEGER (1..999) OPTIONAL,
 *     micros  [1] INTEGER (1..999) OPTIONAL
 * }
 * </pre>
 */
class Accuracy extends AsnObject implements Asn1Marker
{
    /**
     * Kept so that encode, getValue and the length methods reproduce the input unchanged.
     */
    private Asn1Collection sequence;
    /**
     * Each part stays 0 when its element is absent, so 0 also stands for "not given".
     */
    private int seconds;
    private int milliSeconds;
    private int microSeconds;        

    public Accuracy(Asn1Collection seq) throws ParseException
    {
        sequence = seq;

        for (int i = 0; i < seq.size(); i++)
        {
            AsnObject o = seq.getElement(i);
            
            if (o instanceof TaggedObject)
            {
                // Every tagged element is unwrapped and cast to AsnInteger before its tag is
                // checked, so a non-integer payload throws ClassCastException even under a tag the
                // switch ignores.
                AsnInteger value = (AsnInteger) ((TaggedObject) o).getExplicit(2);
                
                // Tags other than 0 and 1 match no case and are skipped without error.
                switch (((TaggedObject) o).getTagNumber())
                {
                    case 0:
                        // intValue keeps only the low 32 bits of the BigInteger, and the range
                        // check below runs on that result.
                        milliSeconds = value.toBigInteger().intValue();
                        
                        // Accepts 0 through 999 inclusive: 1000 throws, while 0 and 999 pass.
                        if (milliSeconds < 0 || milliSeconds > 999)
                        {
                            throw new ParseException("Accuracy: milli seconds out of range [1..999]", 0);
                        }
                        
                        break;
                        
                    case 1:
                        microSeconds = value.toBigInteger().intValue();
                        
                        if (microSeconds < 0 || microSeconds > 999)
                        {
                            throw new ParseException("Accuracy: micro seconds out of range [1..999]", 0);
                        }
                        
                        break;
                }
            }
            else // pure integer object
            {
                AsnInteger value = (AsnInteger) o;
                // If several untagged integers appear, the last one wins.
                seconds = value.toBigInteger().intValue();
            }
        }
    }

    /**
     * <p type="Zweck">Gibt die Ungenauigkeit in 1-Sekunden-Intervallen an.</p>
     * @return Ungenauigkeit in 1-Sekunden-Intervallen
     */
    public int getSeconds()
    {
        return seconds;
    }

    /**
     * <p type="Zweck">Gibt die Ungenauigkeit in 1-Millisekunden-Intervallen an.</p>
     * @return Ungenauigkeit in 1-Millisekunden-Intervallen
     */
    public int getMilliSeconds()
    {
        return milliSeconds;
    }

    /**
     * <p type="Zweck">Gibt die Ungenauigkeit in 1-Mikrosekunden-Intervallen an.</p>
     * @return Ungenauigkeit in 1-Mikrosekunden-Intervallen
     */
    public int getMicroSeconds()
    {
        return microSeconds;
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

        // With first false the opening brace gets no padding, so it can continue a line the caller
        // already started; the closing brace is always padded with pad0.
        if (first)
        {
            buffer.append(pad0);
        }
        
        buffer.append("{\n");
        buffer.append(pad1 + "seconds = " + getSeconds() + '\n');
        buffer.append(pad1 + "milli seconds = " + getMilliSeconds() + '\n');
        buffer.append(pad1 + "micro seconds = " + getMicroSeconds() + '\n');

        buffer.append(pad0 + "}");        
        
        return buffer.toString();
    }

}
