/*
 * Holds a content type OID plus optional tagged content, kept in one collection. The content is
 * built from parts, parsed from a collection, or read from a stream. After parsing,
 * `decodeContent` turns the content into a typed object chosen by the content type, falling back
 * to the raw value when that fails. The `berEncoding` flag chooses implicit or explicit tag
 * handling and is passed on to nested signed data.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * The <code>ContentInfo</code> object.
 */
class ContentInfo
        extends AsnObject
        implements Asn1Marker
{
    /**
     * Backing collection that every encoding method delegates to; element 0 is the type and the
     * optional element 1 is the tagged content.
     */
    protected Asn1Collection contentSeq;
    private ASN1ObjectIdentifier contentType;
    /**
     * Content with its [0] tag removed; null when the collection has only one element.
     */
    private AsnObject contentValue;
    /**
     * Typed result of `decodeContent`; whenever content is present it ends up set, either to a
     * decoded object or to `contentValue` itself.
     */
    private AsnObject parsedContent;

    /**
     * True selects implicit unwrapping in `parseContent`; when building, its negation is passed to
     * TaggedObject.
     */
    private boolean berEncoding;

    /**
     * Constructor from a given details.
     *
     * @param contentType The contentType.
     * @param content     The content.
     */
    public ContentInfo(ASN1ObjectIdentifier contentType, AsnObject content) throws ParseException
    {
        this(contentType, content, true);
    }

    /**
     * With null content, only the type is added and `parsedContent` stays null.
     */
    private ContentInfo(ASN1ObjectIdentifier contentType, AsnObject content, boolean berEncoding) throws ParseException
    {
        contentSeq = new Asn1Collection(true);
        this.contentType = contentType;
        this.contentValue = content;
        this.berEncoding = berEncoding;
        contentSeq.addElement(this.contentType);
        if (this.contentValue != null)
        	contentSeq.addElement(new TaggedObject(this.contentValue, 0, ! berEncoding));
        decodeContent();
    }


    /**
     * Constructor from a given Asn1Collection, which is assumed to be BER encoded.
     * @param seq The ASN.1 sequence.
     * @throws ParseException
     */
    public ContentInfo(Asn1Collection seq) throws ParseException
    {
       init(seq, true);
    }

    /**
     * Constructor from a given Asn1Collection.
     * @param seq The ASN.1 sequence.
     * @throws ParseException
     */
    protected ContentInfo(Asn1Collection seq, boolean berEncoding) throws ParseException
    {
       init(seq, berEncoding);
    }

    /**
     * Create a ContentInfo object from a stream.
     * @param is  the input stream.
     * @throws ParseException
     * @throws IOException
     */
    public ContentInfo(InputStream is) throws ParseException, IOException
    {
        this(is, true);
    }

    /**
     * Reads one object with DerDecoder; anything other than a collection is rejected with its
     * class name.
     */
    private ContentInfo(InputStream is, boolean berEncoding) throws ParseException, IOException
    {
       AsnObject asn1obj = DerDecoder.readObject(is);
       if (asn1obj instanceof Asn1Collection) {
          Asn1Collection seq = (Asn1Collection)asn1obj;
          this.init(seq, berEncoding);
       } else {
          throw new ParseException("Invalid ContInfo class: " + asn1obj.getClass().getName(), 0);
       }
    }

    /**
     * Sets the collection and the flag before `parseContent`, since that method reads both.
     */
    private final void init(Asn1Collection seq, boolean berEncoding) throws ParseException
    {
       this.contentSeq = seq;
       this.berEncoding = berEncoding;
       parseContent();
    }

    public boolean isBerEncoding() {
        return this.berEncoding;
    }


    /**
     * Parse content according to ASN.1 definition
     * (implicit tagging for BER, explicit tagging otherwise).
     */
    public void parseContent() throws ParseException {
        // Element 0 must be an OID or the cast fails. Calling this again re-reads the collection
        // and decodes again.
        contentType = (ASN1ObjectIdentifier)contentSeq.getElement(0);
        // read [0] contentValue:
        if (countElements() > 1) {
           if (this.berEncoding)
              contentValue = ((TaggedObject) contentSeq.getElement(1)).getImplicit();
           else
              // 16: SEQUENCE tag
              contentValue = ((TaggedObject) contentSeq.getElement(1)).getExplicit(16);
        }
        decodeContent();
    }

    /**
     * Decode the content after parsing the components of the ContentInfo.
     * This may be e.g. SignedData or EncryptedData (PKCS#7),
     * or TSTInfo (RFC3161 timestamping).
     */
    private final void decodeContent()
    {
        if (contentValue == null) return;
        try {
           if (contentType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_7_2)) {
               // SignedData
               if (contentValue instanceof SignedData2) {
                   parsedContent = contentValue;
               } else if (contentValue instanceof SignedDataSequence) {
                   parsedContent = contentValue;
               } else {
                   // Builds SignedData2 and then calls `parse` on it; a failure in either step
                   // drops into the catch.
                   parsedContent = new SignedData2((Asn1Collection)contentValue, this.berEncoding);
                   ((SignedData2)parsedContent).parse();
               }
           } else if (contentType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_7_3)) {
               // EnvelopedData
               if (contentValue instanceof RecipientInfos) {
                   parsedContent = contentValue;
               } else {
                   parsedContent = new RecipientInfos((Asn1Collection)contentValue);
               }
           } else if (contentType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_7_6)) {
               // EncryptedData
               if (contentValue instanceof EncryptedContentInfo) {
                   parsedContent = contentValue;
               } else {
                   parsedContent = new EncryptedContentInfo((Asn1Collection)contentValue);
               }
           } else if (contentType.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_16_1_4)) {
               // TST__INFO (RFC3161)
               parsedContent = new TstInfo(contentValue.getValue());
           } else {
               parsedContent = contentValue;
           }
       }
       catch (Exception ex) {
           Logger.logException(ex);
           parsedContent = contentValue;
       }
    }

    public ASN1ObjectIdentifier getContentType() {
        return contentType;
    }

    public AsnObject getContentValue() {
        return contentValue;
    }

    /**
     * Octet strings return their contents via `getValue2`; other content returns `getValue`;
     * returns null when there is no content.
     */
    public byte[] getContentBytes() throws IOException {
    	if (contentValue == null) return null;
    	byte[] content = null;
    	if (contentValue instanceof ASN1OctetString)
            content = ((ASN1OctetString) contentValue).getValue2();
    	else
            content = contentValue.getValue();
        return content;
    }

    /**
     * If the content was successfully decoded to appropriate objects then this is returned here,
     * else the contentValue is returned.
     */
    public AsnObject getParsedContent() {
        return parsedContent;
    }

    private final int countElements()
            throws ParseException
    {
        return contentSeq.size();
    }

    @Override
    public byte[] getValue() throws IOException
    {
       return contentSeq.getValue();
    }

    @Override
    public void encode(OutputStream out) throws IOException {
       contentSeq.encode(out);
    }

    @Override
    public long valueLength() {
        return contentSeq.valueLength();
    }

    @Override
    public long encodedLength() {
        return contentSeq.encodedLength();
    }

    @Override
    public String format3(String indent, boolean prefixIndent) throws ParseException
    {
       return this.formatContent(indent, prefixIndent, true);
    }

    /**
     * @param showSignerInfos whether the signer infos of octet string and signed data content are shown.
     */
    public String formatContent(String indent, boolean prefixIndent, boolean showSignerInfos) throws ParseException
    {
        String indent1 = indent + "    ";
        String indent2 = indent + "        ";

        StringBuffer s = new StringBuffer();
        if (prefixIndent) s.append(indent);
        s.append("{\n");
        s.append(indent1 + "content type = " + getContentType().toString() + '\n');
       if (getContentValue() != null) {
           s.append(indent1 + "content =\n");
           if (getParsedContent() instanceof ASN1OctetString) {
               s.append(((ASN1OctetString)getParsedContent()).formatValue(indent2, true, showSignerInfos) + '\n');
           } else if (getParsedContent() instanceof SignedData2) {
               s.append(((SignedData2)getParsedContent()).format(indent1, true, showSignerInfos) + '\n');
           } else {
               s.append(getParsedContent().format3(indent1, true) + '\n');
           }
       }
       s.append(indent);
       s.append("}");
       return s.toString();
    }

}
