/*
 * Parses the inner body of a revocation list by walking its elements with one cursor, skipping
 * optional parts whose types are absent: version, signature algorithm, issuer, this-update time,
 * optional next update, optional revoked list and extensions. Extensions are read only when the
 * version is above 0, and each is built by CertExtension.parse. The original sequence is kept for
 * every encoding method, and format3 prints the parsed fields.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

class RevocationList extends AsnObject implements Asn1Marker {

	
	private final boolean indirect = false;
	private Vector extensions = new Vector();
	/**
	 * Stays 0 when the sequence has no leading integer, and that then stops extensions from being
	 * read.
	 */
	private BigInteger version = BigInteger.valueOf(0);
	private AlgorithmIdentifier signatureAlgorithm;
	private X500Name issuer;
	private Date thisUpdate;
    private Date nextUpdate;

	/**
	 * Kept only as the raw collection; its entries are printed but never parsed.
	 */
	private Asn1Collection revokedCertificates;
    
    private Asn1Collection sequence = null;


    public RevocationList(Asn1Collection sequence) throws ParseException {
    	this.sequence = sequence;
    	parse();
    }




    public void parse()
    		throws ParseException {
    	// Cursor shared by all the steps below; each optional part moves it only when present, so
    	// later positions shift. Without a version integer the issuer is element 1 rather than 2.
    	int index = 0;

        // Version (INTEGER) is optional; when absent the version is 0
        AsnObject object = sequence.getElement(index);
        if (object instanceof AsnInteger) {
        	version = ((AsnInteger) object).toBigInteger();
        	index++; // Get next component
        }

        // Signature algorithm
        signatureAlgorithm = new AlgorithmIdentifier((Asn1Collection) sequence.getElement(index++));

        // Issuer
        issuer = new X500Name((Asn1Collection) sequence.getElement(index++));

        // This update (time / date)
        thisUpdate = ((AsnTime) sequence.getElement(index++)).getTime();

        // Next update (time / date) is optional
        object = sequence.getElement(index);
        // Without a next-update time the field stays null and the cursor does not move.
        if (object instanceof AsnTime) {
        	nextUpdate = ((AsnTime) object).getTime();
        	index++; // Get next component
        }

        // Revoked certificates
        if (index < sequence.size()) {
        	object = sequence.getElement(index);
        	if (object instanceof Asn1Collection) {
        		revokedCertificates = (Asn1Collection) object;
        		index++;
        	}
        }


        // A version of 0, or the default when no version integer came first, skips any tagged
        // extension block that follows.
        if (version.intValue() > 0) {
//        	  crlExtensions [0] EXPLICIT Extensions OPTIONAL
//            tag=A0 TAG____       PRIMITIVE (class=2) constructed=1
//              tag=30 SEQUENCE       CONSTRUCTED (universal class=0) constructed=1
//                tag=30 SEQUENCE       CONSTRUCTED (universal class=0) constructed=1
//                  tag=06 OBJECT_IDENTIFIER (universal class=0) constructed=0
//                  tag=04 OCTET_STRING (universal class=0) constructed=0
        	if (index < sequence.size()) {
        		object = sequence.getElement(index);
        		if (object instanceof TaggedObject) {
        			int extIndex = 0;
        			try {
        			    // The extension block is read with getImplicit and each of its elements
        			    // must be a collection holding one extension.
        			    Asn1Collection extensionsSequence = (Asn1Collection) ((TaggedObject)object).getImplicit();
						for (extIndex = 0; extIndex < extensionsSequence.size(); extIndex++) {
							Asn1Collection extSeq = (Asn1Collection)extensionsSequence.getElement(extIndex);
							CertExtension extension = CertExtension.parse(extSeq);
							extensions.addElement(extension);
						}
					} catch (IOException e) {
						// Only IOException is wrapped, and its offset gives the position of the
						// failing extension within the block.
						throw new ParseException("Cannot parse certificate extension: " + " " + e.getMessage(), extIndex);
					}
        		}
        	}

        }

    }



	public BigInteger getVersion() {
		return version;
	}

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public X500Name getIssuer() {
		return issuer;
	}

	public Date getThisUpdate() {
		return thisUpdate;
	}

	public Date getNextUpdate() {
		return nextUpdate;
	}



	// Encoding methods ------------------------------------

	@Override
	public byte[] getValue() throws IOException {
		return sequence.getValue();
	}


	@Override
	public void encode(OutputStream stream) throws IOException {
		sequence.encode(stream);
	}


	@Override
	public long valueLength() {
		return sequence.valueLength();
	}


	@Override
	public long encodedLength() {
		return sequence.encodedLength();
	}


    // Formatting --------------------------------------

	@Override
	public String format3(String indent, boolean writeIndent) throws ParseException {
		String childIndent = indent + "    ";
		String grandchildIndent = indent + "        ";
		StringBuffer buffer = new StringBuffer();
		if (writeIndent) {
			buffer.append(indent);
		}
		buffer.append("{\n");
		buffer.append(childIndent + "version =\n");
        buffer.append(getVersion().toString() + '\n');
		buffer.append(childIndent + "signature =\n");
        buffer.append(getSignatureAlgorithm().format3(childIndent, true) + '\n');
		buffer.append(childIndent + "issuer =\n");
        buffer.append(getIssuer().format3(childIndent, true) + '\n');
		buffer.append(childIndent + "last update =\n");
        buffer.append(childIndent + getThisUpdate() + '\n');
		buffer.append(childIndent + "next update =\n");
        // When there is no next update, string concatenation prints "null" here.
        buffer.append(childIndent + getNextUpdate() + '\n');
        if (revokedCertificates != null) {
    		buffer.append(childIndent + "revoked certificates =\n");
    		buffer.append(revokedCertificates.format3(childIndent, true) + '\n');
        }
		buffer.append(childIndent + "extensions = \n");
		buffer.append(childIndent + "{\n");
		Enumeration entries = extensions.elements();
		while (entries.hasMoreElements()) {
			CertExtension ext = (CertExtension) entries.nextElement();
			// The identifier comes from getOid, which some subclasses override with a fixed value
			// instead of the one that was parsed.
			buffer.append(ext.getOid().format3(grandchildIndent, true));
			buffer.append(" = ");
			buffer.append(ext.format3(grandchildIndent, false) + '\n');
		}
		buffer.append(childIndent + "}\n");
		buffer.append(indent);
		buffer.append("}");
		return buffer.toString();
	} // format


}
