/*
 * Decodes one tagged general-name choice into whichever field its tag selects, keeping the tagged
 * object so that encoding reproduces the input. Tag 0 carries an other-name whose type identifier
 * decides how its value is read; tags 1, 2, 4 and 6 fill the email, DNS, directory and URI fields.
 * Getters and format3 report only the fields that the chosen branch filled; the others stay null.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

class GeneralName extends AsnObject implements Asn1Marker {

    private AsnUtf8String rfc822Name = null;
    private AsnUtf8String dnsName = null;
    private X500Name directoryName = null;
    /**
     * The input object is kept for every encoding method, so the decoded fields are never
     * re-encoded.
     */
    private TaggedObject tagged;
    private AsnUtf8String uri = null;
    private String surname;
    private String givenName;
    private String title;
	private AsnObject msPrincipalName;
	private Asn1Collection permanentId;
	private AsnObject zefixId;
	private String czechIkMpsvId;
	private String description;

    public GeneralName(TaggedObject tagged) throws ParseException {
        this.tagged = tagged;
        int tag = tagged.getTagNumber();
        // Tags 3, 5 and 7 or higher are rejected, and the tag number is reused as the
        // ParseException offset.
        switch (tag) {
        case 0:
            // An other-name is a sequence whose element 0 is the type identifier and whose element
            // 1 holds the value.
            Asn1Collection otherName = (Asn1Collection) tagged.getExplicit(16);
            ASN1ObjectIdentifier typeId = (ASN1ObjectIdentifier) otherName.getElement(0);

            // For this type the value is a directory name, and surname, given name and title are
            // copied from it; getDirectoryName then also returns that name.
            if (typeId.matches(ASN1ObjectIdentifier.oid0_2_262_1_10_3_0)) {
    			TaggedObject taggedValue = (TaggedObject) otherName.getElement(1);
    			directoryName = new X500Name((Asn1Collection)taggedValue.getImplicit());
    			surname = directoryName.getSurname();
    			givenName = directoryName.getGivenName();
    			title =  directoryName.getTitle();
            } else if (typeId.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_311_20_2_3)) {
				msPrincipalName = ((TaggedObject)otherName.getElement(1)).getImplicit();
            } else if (typeId.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_8_3)) {
            	// Only this type checks the value's shape; the other types cast element 1 to a
            	// tagged object directly.
            	AsnObject valueNode = otherName.getElement(1);
            	// The value may come either untagged or tagged
            	if (valueNode instanceof Asn1Collection) { 
            		permanentId = (Asn1Collection)valueNode;
            	} else {
            		permanentId = (Asn1Collection) ((TaggedObject)valueNode).getImplicit();
            	}
            } else if (typeId.matches(ASN1ObjectIdentifier.zefixIdType)) {
				zefixId = ((TaggedObject)otherName.getElement(1)).getImplicit();
            } else if (typeId.matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_11801_2_1)) {
				czechIkMpsvId = ((TaggedObject)otherName.getElement(1)).getImplicit().toString();
            } else if (typeId.matches(ASN1ObjectIdentifier.oid2_5_4_13)) {
				description = ((TaggedObject)otherName.getElement(1)).getImplicit().toString();
            } else if (typeId.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7)) {
    			// Do nothing
            } else { // Found a type we do not understand
            	// An unknown other-name type is only logged, so the object still builds with every
            	// field null.
            	Logger.logWarning("Found unknown type " + typeId.toString() + " in subject other name: " + otherName);
            }
            break;

        case 1:
            // Email, DNS and URI share the same read: the explicit content with tag 22, cast to
            // AsnUtf8String.
            rfc822Name = (AsnUtf8String) tagged.getExplicit(22);
            break;
        case 2:
            dnsName = (AsnUtf8String) tagged.getExplicit(22);
            break;
        case 4:
            // Unlike tag 0, a tag-4 directory name sets only directoryName, so the surname, given
            // name and title stay null.
            directoryName = new X500Name((Asn1Collection) tagged.getImplicit());
            break;
        case 6:
            uri = (AsnUtf8String) tagged.getExplicit(22);
            break;
        default:
            throw new ParseException("General name tag " + tag + " not known", tag);
        } // switch

    }


    /**
     * Each of these string getters returns null when its branch was not taken.
     */
    public String getSurname() {
		return null != surname ? surname.toString() : null;
	}


	public String getGivenName() {
		return null != givenName ? givenName.toString() : null;
	}


	public String getTitle() {
		return null != title ? title.toString() : null;
	}


	public String getRfc822Name() {
        return rfc822Name != null ? rfc822Name.toString() : null;
    }


    public String getDnsName() {
        return dnsName != null ? dnsName.toString() : null;
    }


    public X500Name getDirectoryName() {
        return directoryName;
    }


    // Encoding methods ---------------------------------

    @Override
    public long encodedLength() {
        return tagged.encodedLength();
    }


    @Override
    public long valueLength() {
        return tagged.valueLength();
    }


    @Override
    public byte[] getValue() throws IOException {
        return tagged.getValue();
    }


    @Override
    public void encode(OutputStream stream) throws IOException {
        tagged.encode(stream);
    }


    // Formatting ----------------------------------------

    @Override
    public String format3(String indent, boolean writeIndent) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        if (writeIndent) {
            buffer.append(indent);
        }
        if (null != rfc822Name) {
            buffer.append("Email = ");
            buffer.append(rfc822Name.toString() + ' ');
        }
        if (null != dnsName) {
            buffer.append("DNS = ");
            buffer.append(dnsName.toString() + ' ');
        }
        if (null != directoryName) {
            buffer.append("Directory name = ");
            // The directory name and permanent ID are printed inline with writeIndent false, so
            // the current indent is passed on without being written again.
            buffer.append(directoryName.format3(indent, false) + ' ');
        }
        if (null != uri) {
            buffer.append("URI = ");
            buffer.append(uri.toString() + ' ');
        }
		if (null != givenName) {
			buffer.append("Given name = " + givenName + ' ');
		}
		if (null != surname) {
			buffer.append("Surname = " + surname);
		}
		if (null != title) {
			buffer.append("Title = " + title);
		}
		if (null != description) {
			buffer.append("Description = " + description);
		}
		if (null != msPrincipalName) { // Microsoft principal name
			buffer.append("MS principal name = " + msPrincipalName + ' ');
		}
		if (null != permanentId) {
			buffer.append("Permanent ID = " + permanentId.format3(indent, false) + ' ');
		}
		if (null != zefixId) { // Swiss ZEFIX ID
			buffer.append("Swiss ZEFIX ID = " + zefixId + ' ');
		}
		if (null != czechIkMpsvId) { // Czech company ID Ministry of labour and social affairs
			buffer.append("Czech IK MPSV (Ministry of labour and social affairs) = " + czechIkMpsvId + ' ');
		}

        return buffer.toString();
    }

}
