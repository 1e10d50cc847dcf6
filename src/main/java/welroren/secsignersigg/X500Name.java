package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Vector;

/**
 * The X500Name class manages an X500Name (Distinguished Name).
 *
 * A typical string representation may be
 *     "CN=Unit Test,O=UnitTests,C=IT"
 */
class X500Name extends AsnObject implements Comparable, Asn1Marker {

	/**
	 * Creates a new instance of X500Name.
	 *
	 * @param sequence contains the sequence of RDNs.
	 *   Each RDN is a Set of AttributeTypeAndValue.
	 */
	public X500Name(Asn1Collection sequence) {
		parseRdns(sequence);
	}

	/**
	 * Creates a new instance of X500Name.
	 */
	public X500Name() {
		rdns = new Vector();
	}

	/**
	 * Parses the RDNs contained in the sequence and sets all the
	 * fields of this class from the data just read.
	 *
	 * @param sequence.
	 */
	private final void parseRdns(Asn1Collection sequence) {
		this.rdns = new Vector(sequence.size());
		StringBuffer nameSB = new StringBuffer();
		// RDNs are visited from last to first. Inserting each at index 0 keeps rdns in sequence
		// order, while the canonical name lists them in reverse. Example: a sequence C, O, CN
		// yields "CN=...,O=...,C=...".
		for (int i = sequence.size() - 1; i >= 0; --i) {
			Asn1Collection rdn = (Asn1Collection)sequence.getElement(i);
			this.rdns.insertElementAt(rdn, 0);
			for (int j = 0; j < rdn.size(); ++j) {
				// Several attributes in one RDN are joined with '+', in their order within the
				// RDN.
				if (j > 0)
					nameSB.append('+');
				Asn1Collection attribute = (Asn1Collection)rdn.getElement(j);
				ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier)attribute.getElement(0);
				AsnObject value = (AsnObject)attribute.getElement(1);
				// Branches that do not replace idString keep the dotted OID text as the name
				// prefix.
				String idString = oid.toOidString();

				if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_3)) {
					commonName = value;
					idString = "CN";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_6)) {
					country = value;
					idString = "C";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_7)) {
					locality = value;
					idString = "L";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_8)) {
					state = value;
					idString = "ST";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_9)) {
					street = value;
					idString = "STREET";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_10)) {
					organization = value;
					idString = "O";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_11)) {
					// Organizational units accumulate. Every other attribute is overwritten, so
					// the value kept comes from the RDN visited last, which is the first in
					// sequence order.
					organizationalUnits.addElement(value);
					idString = "OU";
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_17)) {
					postalCode = value;
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_1)) {
					emailAddress = value;
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_4)) {
					surname = value;
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_42)) {
					givenName= value;
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_65)) {
					pseudonym = value;
				} 
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_12)) {
					title = value;
				}
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_46)) {
					dnQualifier = value;
				}
				else if (oid.equalsOid(ASN1ObjectIdentifier.oid2_5_4_5)) {
					serialNumberAttr = value;
				}

				nameSB.append(idString);
				nameSB.append('=');
				nameSB.append(escapeValue(value.toString()));
			}

			// Writes a comma between RDNs only. The RDN at index 0 is written last, so no trailing
			// comma follows it.
			if (i != 0)
				nameSB.append(',');
		}

		canonicalName = nameSB.toString();
	}

	/**
	 * Escapes candidate string to serve as name or value.
	 *
	 * The following characters are defined to be 'special': ,, +, ", \, <, >.
	 * Within X.500 DN or RC822, these characters are escaped by prefixing them
	 * with backslash character (\).
	 *
	 * @param candidate string to escape.
	 * @return escaped string.
	 */
	private final String escapeValue(String candidate) {
		StringBuffer result = new StringBuffer();
		int sl = candidate.length();

		for (int i = 0; i < sl; ++i) {
			char ch = candidate.charAt(i);

			// These characters get a plain backslash prefix. '#' is escaped only at the start of
			// the value.
			if (ch == ',' || ch == '+' || ch == '"' || ch == '\\' ||
				ch == '<' || ch == '>' || ch == ';'
			|| ch == '#' && i == 0 || ch == ' ' && (i == 0 || i == sl)) {
				result.append('\\');
				result.append(ch);
			} else if (ch == '\n' || ch == '&' || ch == '('
			|| ch == ')' || ch == '~' || ch == '*' || ch == '='
			|| ch == '/') {
				// These characters become a backslash plus lowercase hex, padded to two digits.
				// Example: '=' (0x3d) becomes "\3d" and '\n' (0xa) becomes "\0a".
				result.append('\\');
				String hexString = Integer.toHexString(ch);

				if (hexString.length() < 2)
					hexString = "0" + hexString;
				result.append(hexString);
			} else
				result.append(ch);
		}

		return result.toString();
	}

	/**
	 * Finds the RDN attribute(s) within the Vector of RDNs by their oid.
	 * An RDN is a set of attribute type and value pairs.
	 * For each RDN that contains part of the requested attribute,
	 * the attribute is added to the result Vector.
	 *
	 * @param rdns Vector containing RDNs.
	 * @param oid object id used to search within the RDN for attributes.
	 * @return Vector containing attributes (value pairs) having the oid.
	 */
	private final Vector findRdnsByOid(Vector rdns, byte[] oid) {
		// Matching uses the raw OID value bytes. The result holds whole attribute sequences (OID
		// and value), possibly from several RDNs.
		Vector resultVector = new Vector();
		for (int i = 0; i < rdns.size(); ++i) {
			Asn1Collection rdn = (Asn1Collection)rdns.get(i);
			for (int j = 0; j < rdn.size(); ++j) {
				Asn1Collection attribute = (Asn1Collection)rdn.getElement(j);
				if (((ASN1ObjectIdentifier)attribute.getElement(0)).equalsValue(oid)) {
					resultVector.addElement(attribute);
				}
			}
		}
		return resultVector;
	}

	/**
	 * Converts an internal Vector of RDNs to an Asn1Collection for encoding.
	 *
	 * @return Asn1Collection containing RDNs.
	 */
	private final Asn1Collection toAsn1Sequence() {
		// The sequence is rebuilt from rdns on every call, so each encoding or length query walks
		// all RDNs again.
		Asn1Collection result = new Asn1Collection(true);
		for (int i = 0; i < rdns.size(); ++i)
			result.addElement((AsnObject)rdns.get(i));
		return result;
	}

	/**
	 * @return Common Name (CN). null when not set.
	 */
	public String getCommonName() {
		return (null != commonName)? commonName.toString(): null;
	}

	/**
	 * @return Country (C). null when not set.
	 */
	public String getCountry() {
		return (null != country)? country.toString(): null;
	}

	/**
	 * @return Locality (L). null when not set.
	 */
	public String getLocality() {
		return (null != locality)? locality.toString(): null;
	}

	/**
	 * @return Street (STREET). null when not set.
	 */
	public String getStreet() {
		return (null != street)? street.toString(): null;
	}

	/**
	 * @return Organization (O). null when not set.
	 */
	public String getOrganization() {
		return (null != organization)? organization.toString(): null;
	}

	/**
	 * @return Organizational unit (OU). null when not set.
	 */
	public String getOrganizationalUnit() {
		// Only the first unit collected is returned. Since parsing runs backwards, it comes from
		// the last RDN holding an OU.
		return (organizationalUnits.size() > 0)?
			organizationalUnits.get(0).toString(): null;
	}

	/**
	 * @return postal code. null when not set.
	 */
	public String getPostalCode() {
		return (null != postalCode)? postalCode.toString(): null;
	}

	/**
	 * @return surname. null when not set.
	 */
	public String getSurname() {
		return (null != surname)? surname.toString(): null;
	}

	/**
	 * @return given name. null when not set.
	 */
	public String getGivenName() {
		return (null != givenName)? givenName.toString(): null;
	}

	/**
	 * @return pseudonym. null when not set.
	 */
	public String getPseudonym() {
		return (null != pseudonym)? pseudonym.toString(): null;
	}

	/**
	 * @return Title (T) or null if not set
	 */
	public String getTitle() {
		return (null != title)? title.toString(): null;
	}

	/**
	 * @return SerialNumber Attribute or null if not set
	 */
	public String getSerialNumberAttr() {
		return (null != serialNumberAttr)? serialNumberAttr.toString(): null;
	}

	/**
	 * Gets the value bytes of this collection.
	 * The contained elements are encoded.
	 *
	 * @return Encoded elements of this collection.
	 * @exception IOException
	 */
	@Override
	public byte[] getValue() throws IOException {
		return toAsn1Sequence().getValue();
	}

	/**
	 * Encode the ASN.1 object and write the resulting
	 * BER bytes to the output stream. The encoding has
	 * the ASN.1 types tag and length.
	 *
	 * @param outputstream.
	 *
	 * @exception IOException
	 */
	@Override
	public void encode(OutputStream outputstream) throws IOException {
		toAsn1Sequence().encode(outputstream);
	}

	/**
	 * @return the byte length of the value of this collection.
	 */
	@Override
	public long valueLength() {
		return toAsn1Sequence().valueLength();
	}


	/**
	 * @return the byte length of the encoded object.
	 */
	@Override
	public long encodedLength() {
		return toAsn1Sequence().encodedLength();
	}


	/**
	 * Compare internal X500Name with candidate.
	 * 
	 * @return a negative, a zero or positive integer if the x500Name is less,
	 *         equals or greater than the candidate x500Name.
	 */
	public int compareTo(Object candidate) {
		// Ordering is by encoded bytes, not by the canonical string. Two names that are equal
		// under text comparison may still order as non-zero.
		return ByteArrays.compareBytes(getEncoded(),
						((X500Name)candidate).getEncoded(), false);
	}

	/**
	 * Compare internal X500Name with candidate.
	 * 
	 * @return true if the candidate matches this X500Name, comparing
	 *         text values by their string representation.
	 */
	@Override
	public boolean equals(Object candidate) {
		return matchesName(candidate, true);
	}

	/**
	 * Compare internal X500Name with candidate.
	 *
	 * In order to consider two X500Name equal, every attribute of this
	 * X500Name has to be present in the candidate with an equal value.
	 * Their order is irrelevant. Both have to contain the same total
	 * number of attributes.
	 *
	 * @param candidate to compare with.
	 * @param compareText
	 *		  if true, values that are both text are compared by their
	 *		  string representation, other values binary;
	 *		  else all values are compared binary.
	 *
	 * @return true if candidate is a X500Name that contains matching
	 *         attributes for all attributes contained in the internal X500Name.
	 */
	public boolean matchesName(Object candidate, boolean compareText) {
		// Every attribute here must find a candidate attribute with the same OID and a matching
		// value. The final count check only compares total attribute numbers, so one candidate
		// attribute may satisfy several of ours.
		if (!(candidate instanceof X500Name))
			return false;

		try {
			int equalCount = 0;
			int internalAttributeCount = 0;
			// This variable counts the candidate's attributes, despite its name.
			Vector candidateRdnCollections = ((X500Name)candidate).rdns;

			for (int i = 0; i < candidateRdnCollections.size(); ++i)
				internalAttributeCount +=
					((Asn1Collection)candidateRdnCollections.get(i)).size();

			for (int i = 0; i < rdns.size(); ++i) {
				Asn1Collection rdnCollection = (Asn1Collection)rdns.get(i);

				for (int j = 0; j < rdnCollection.size(); ++j) {
					++equalCount;
					Asn1Collection rdnCollectionCollection =
						(Asn1Collection)rdnCollection.getElement(j);
					Vector correspondingCandidateRDNs = findRdnsByOid(
						candidateRdnCollections, 
						((ASN1ObjectIdentifier)rdnCollectionCollection.getElement(0)).
							getValue());
					boolean foundWithEqualValue = false;

					if (0 == correspondingCandidateRDNs.size())
						return false; // no attribute found with the same OID

					for (int k = 0; k < correspondingCandidateRDNs.size(); 
						++k) {
						Asn1Collection candidateRdnCollection =
							(Asn1Collection)correspondingCandidateRDNs.get(k);
						AsnObject rdnValue = rdnCollectionCollection.getElement(1);
						AsnObject candidateValue =
							candidateRdnCollection.getElement(1);

						// Text comparison applies only when both values are text. Mixed or binary
						// values fall back to equals on the ASN.1 objects.
						if (compareText
							&& rdnValue.isText() && candidateValue.isText()) {
							// Do rough text compare
							if (rdnValue.toString().
								equals(candidateValue.toString())) {
								foundWithEqualValue = true;
								break;
							}
						} else {
							// Do binary compare
							if (rdnCollectionCollection.getElement(1).
								equals(candidateRdnCollection.getElement(1))) {
								foundWithEqualValue = true;
								break;
							}
						}
					}

					if (false == foundWithEqualValue)
						return false;
				}
			}
			// Any exception while matching, such as a cast failure on an unexpected structure,
			// makes the result false.
			return equalCount == internalAttributeCount;
		} catch (Exception ex) {
		}
		return false;
	}


	/**
	 * Uses the SHA-1 digest-algorithm over the common-name attribute value,
	 * or the Organization or Country attribute values, or an empty string,
	 * as first attribute value found in this sequence. Takes the first four
	 * bytes as positive integer as hash value.
	 *
	 * @return X500Name's hash code.
	 */
	@Override
	public int hashCode() {
		// Only CN, else O, else C feeds the digest. Names differing only in other attributes
		// therefore collide. With none of the three set, the digest covers no input, so all such
		// names share one hash.
		Sha1Digest sha1Digest = new Sha1Digest();
		try {
			if (getCommonName()!= null) {
				sha1Digest.update((getCommonName()).getBytes("UTF-8"));
			}
			else if (getOrganization()!= null) {
				sha1Digest.update((getOrganization()).getBytes("UTF-8"));
			} else if (getCountry() != null) {
				sha1Digest.update((getCountry()).getBytes("UTF-8"));
			}
		} catch (UnsupportedEncodingException eUtf8) {
			throw new IllegalStateException("JVM does not know UTF-8: " + eUtf8.getMessage());
		}
		byte[] hashCodeBytes = sha1Digest.digest();

		// The first four digest bytes are read big-endian. Example: 12 34 56 78 gives 0x12345678.
		int hash = ((hashCodeBytes[0] & 0xff) << 24) |
			   ((hashCodeBytes[1] & 0xff) << 16) |
			   ((hashCodeBytes[2] & 0xff) <<  8) |
			   ( hashCodeBytes[3] & 0xff);
		return hash;
	}

	/**
	 * @return The distinguished name of this X500Name,
	 *         constructed from the individual fields, but ordered canonically.
	 */
	public String getCanonicalName() {
		return canonicalName;
	}

	/**
	 * Returns a short name for the user being described with this
	 * X500Name: the title (if set), followed either by both name
	 * attributes or by the common name without a leading title.
	 *
	 * @return  the short name, or null if none of these attributes is set.
	 */
	public String getShortDisplayName() {
		StringBuffer buf = new StringBuffer();
		// len counts the parts written. It decides between returning null and the text.
		int len = 0;

		String tmp = null;
		if (title != null) {
			tmp = title.toString();
			buf.append(title);
			++len;
		}
		if (givenName != null && surname != null) {
			if (len > 0)
				buf.append(" ");
			buf.append(givenName);
			++len;
			buf.append(" ");
			buf.append(surname);
			++len;
		} else {
			if (len > 0) {
				buf.append(" ");
			}
			if (null != commonName) {
				if (null != tmp) {
					// A common name that starts with the title drops that prefix to avoid
					// repeating it. Example: title "Dr." with CN "Dr. X Y" gives "Dr. X Y", not
					// "Dr. Dr. X Y".
					if (commonName.toString().startsWith(tmp))
						buf.append(
							StringUtil.trimSpaces(
								commonName.toString().substring(tmp.length())));
					else
						buf.append(commonName);
				} else
					buf.append(commonName);
				++len;
			}
		}
		return (len < 1)? null: buf.toString();
	}


	/*
	 * Returns the commonName in a form useful for 
	 * interactive human output. 
	 */
	public String toDisplayString(boolean withOrganization) {
		StringBuffer buf = new StringBuffer();
		int len = 0;

		String tmp = null;
		if (title != null) {
			tmp = title.toString();
			buf.append(title);
			++len;
		}
		if (commonName != null) {
			if (len > 0)
				buf.append(" ");
			if (null != commonName && null != tmp) {
				if (commonName.toString().startsWith(tmp))
					buf.append(StringUtil.trimSpaces(commonName.toString().substring(tmp.length())));
				else
					buf.append(commonName);
			} else
				buf.append(commonName);
			++len;
		}

		if (withOrganization) {
			if (organization != null) {
				if (len > 0)
					buf.append(", ");
				buf.append(organization);
				++len;
			}
	
			// do not use organizational unit, if it equals the organization
			if (organizationalUnits.size() > 0) {
				Object ou = organizationalUnits.get(0);
				if (null != ou && null != organization && 
					!ou.toString().equals(organization.toString())) {
					if (len > 0)
						buf.append(", ");
					buf.append(ou);
					++len;
				}
			}
		}

		// Country is a fallback used only when nothing else was written. If even that is absent,
		// an empty string is returned, never null.
		if (len < 1 && country != null) {
			buf.append(country);
			++len;
		}
		return buf.toString();
	}

	/*
	 * Returns the commonName in a form useful for
	 * interactive human output.
	 */
	public String getDisplayName() {
		return toDisplayString(true);
	}


	/**
	 * Returns an ASN.1 format string for the ASN.1 object, using
	 * the indent string.
	 *
	 * @param indent String.
	 * @param parseUnknown whether to indent also in front.
	 */
	@Override
	public String format3(String indent, boolean parseUnknown) 
		throws ParseException {
	 	return toFormattedString(indent, parseUnknown, 
			"{", "}", "\n", true, true);
	}

	/**
	 * Returns an ASN.1 format string for the ASN.1 object, using
	 * the indent string.
	 *
	 * @param indent string containing the whitespace prepended in
	 * front of the marker.
	 * @param whetherIn if indenting, indent also in front, else do not indent.
	 * @param openingMark string that starts the object.
	 *         Normally a curly bracket "{" will be used.
	 *         null if no opening mark should be used.
	 * @param closingMark the string that terminates the object.
	 *         Normally a curly bracket "}" will be used.
	 *         null if no opening mark should be used.
	 * @param newline the newline character(s).
	 * @param indentAfterOpeningMark whether entries are indented after
	 *         the opening mark.
	 * @param newlineAfterEachEntry whether a newline should be written after
	 *         each entry (otherwise a newline between two).
	 */
	public String toFormattedString(
		String indent, boolean whetherIn,
		String openingMark, String closingMark,
		String newline,
		boolean indentAfterOpeningMark, boolean newlineAfterEachEntry) 
		throws ParseException {

		// The built sequence is discarded. Formatting reads rdns directly.
		toAsn1Sequence();

		String subIndent = indent + "    ";
		StringBuffer formattedString = new StringBuffer();

		if (whetherIn)
			formattedString.append(indent);
		if (openingMark != null)
			formattedString.append(openingMark);
		if (indentAfterOpeningMark)
			formattedString.append(newline);

		for (int i = 0; i < rdns.size(); i++) {
		
			Asn1Collection rdnCollection;
			Asn1Collection rdnList = (Asn1Collection)rdns.get(i);
			for (int j = 0; j < rdnList.size(); j++) {
				rdnCollection = (Asn1Collection)rdnList.getElement(j);
				ASN1ObjectIdentifier attribute =
					(ASN1ObjectIdentifier)rdnCollection.getElement(0);
				AsnObject value = rdnCollection.getElement(1);
				String valueString = null;

				// This attribute's value is cast to AsnTime and printed as a date. Any other type
				// stored under this OID fails the cast.
				if (attribute.equalsOid(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_9_1)) {
					valueString = ((AsnTime)value).formatDate(subIndent, false);
				} else {
					valueString = value.format3(subIndent, false);
				}

				formattedString.append(attribute.format3(subIndent, true));
				formattedString.append(" = ");
				formattedString.append(valueString);
				if (newlineAfterEachEntry)
					formattedString.append(newline);
				else if(j < rdnList.size() - 1)
					formattedString.append(newline);
			}
		}
		// The indent is written before the closing mark, even when the mark is null.
		formattedString.append(indent);
		if (closingMark != null)
			formattedString.append(closingMark);

		return formattedString.toString();
	}

// data fields

	private Vector rdns;
	private String canonicalName;
	private AsnObject commonName;
	private AsnObject country;
	private AsnObject locality;
	private AsnObject state;
	private AsnObject street;
	private AsnObject organization;

	// all organizational units in order of appearance
	private Vector organizationalUnits = new Vector();
	private AsnObject postalCode;
	private AsnObject givenName;
	private AsnObject emailAddress;
	private AsnObject surname;
	private AsnObject pseudonym;
	private AsnObject title;
	private AsnObject serialNumberAttr;
	private AsnObject dnQualifier;
}
