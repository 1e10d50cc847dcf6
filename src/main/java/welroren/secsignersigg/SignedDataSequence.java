/*
 * Wraps a collection of signed-data elements, turning each into a SignedData2 on request and
 * delegating encoding and lengths to the collection.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class SignedDataSequence extends AsnObject implements Asn1Marker {

    /**
     * Starts empty; getSignedData and size index it directly.
     */
    protected Asn1Collection sequence = new Asn1Collection(true);
    protected boolean berEncoded;

    /**
     * Defaults to true, the flag every parsed element receives.
     */
    public SignedDataSequence() {
        this(true);
    }

    public SignedDataSequence(boolean berEncoding) {
        this.berEncoded = berEncoding;
    }

    /**
     * A raw collection is parsed into a fresh SignedData2 on every call, without caching; that
     * object works on the same collection, so changes made through it are encoded. An element
     * already held as SignedData2 is returned unchanged.
     */
    public SignedData2 getSignedData(int i) throws ParseException {
        AsnObject obj = sequence.getElement(i);
        return obj instanceof Asn1Collection
                ? new SignedData2((Asn1Collection) sequence.getElement(i),
                        berEncoded) : (SignedData2) obj;
    }

    public int size() throws ParseException {
        return sequence.size();
    }

    @Override
    public byte[] getValue() throws IOException {
        return sequence.getValue();
    }

    @Override
    public void encode(OutputStream outputStream) throws IOException {
        sequence.encode(outputStream);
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
    public String format3(String s, boolean serializePrefix) throws ParseException {
        String oneIndentLevelMore = s + "    ";

        StringBuffer stringBuffer = new StringBuffer();
        if (serializePrefix) {
            stringBuffer.append(s);
        }

        stringBuffer.append("{\n");

        // Each element is parsed again for printing, so a malformed one throws ParseException.
        for (int i = 0; i < size(); i++) {
            stringBuffer.append(getSignedData(i)
                    .format3(oneIndentLevelMore, true) + '\n');
        }

        stringBuffer.append(s + "}");
        return stringBuffer.toString();
    }
}
