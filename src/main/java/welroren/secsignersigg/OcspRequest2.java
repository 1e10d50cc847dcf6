package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Vector;

/** Builds an OCSPRequest object, provides methods to compute an
 * OCSPRequest
 * 
 */
class OcspRequest2 extends AsnObject implements Asn1Marker {

	/**
	 * Constructs an unsigned OCSPRequest without issuer certificate.
	 * @param certificate the certificate whose public key is hashed
	 * as issuer key hash; may be null
	 * @param certId the certificate whose issuer and serial number
	 * are requested
	 */
	public OcspRequest2(
		X509Certificate2 certificate, AbstractCertificate certId) {
		this(certificate, certId, null, false);
	}

	/**
	 * Constructs an OCSPRequest.
	 * @param certificate the certificate whose public key is hashed
	 * as issuer key hash; may be null
	 * @param certId the certificate whose issuer and serial number
	 * are requested
	 * @param issuerCertificate the certificate whose subject name is sent
	 * as requestor name and which is added to a signed request; may be null
	 * @param signed whether the request signing is set
	 */
	public OcspRequest2(
		X509Certificate2 certificate, AbstractCertificate certId,
		X509Certificate2 issuerCertificate, boolean signed) {
		// Both arrays hold one entry. certificates[i] supplies the key hash for the request built
		// from certIds[i].
		X509Certificate2[] certificateArray =
			new X509Certificate2[1];
		AbstractCertificate[] certIdArray =
			new AbstractCertificate[1];
		certificateArray[0] = certificate;
		certIdArray[0] = certId;
		this.certificates = certificateArray;
		this.certIds = certIdArray;
		this.issuerCertificate = issuerCertificate;
		this.tbsRequest = null;
		this.signed = signed;
	}

	/**
	 * Sets the Name for the requestorName extension.
	 */
	public void setRequestorName(AsnObject requestorName) {
		this.requestorName = requestorName;
	}

	/**
	 * Sets the signature bits of a signed request.
	 */
	public void setSignature(byte[] signature) {
		this.signature = signature;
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
		// This relies on getEncoded reaching encode, which assigns tbsRequest.
		if (null == tbsRequest)
			getEncoded();
		return tbsRequest.getValue();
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
		// A signed request cannot be encoded until a signature is present.
		if (null == this.signature && signed) {
			throw new IOException("The signature has to be set before calling getEncoded.");
		}

		// build the entire OCSPRequest of which the tbsRequest
		// is only a part.
		this.tbsRequest = new Asn1Collection(true);
		this.tbsRequest.addElement(getTbsRequest());

		if (signed) {
			Asn1Collection signatureSequence =
				new Asn1Collection(true);
			// The optional signature is explicitly tagged [0] and holds the algorithm, the
			// signature bits and the certificates.
			TaggedObject onSignatureSequence =
				new TaggedObject(signatureSequence, 0, false);
			this.tbsRequest.addElement(onSignatureSequence);
			Asn1Collection algorithmSequence = new Asn1Collection(true);
			signatureSequence.addElement(algorithmSequence);
			algorithmSequence.addElement(
				new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5));
			algorithmSequence.addElement(new AsnNull());

			signatureSequence.addElement(
				new AsnBitString((byte)0, this.signature));
			Asn1Collection certificateSequence = new Asn1Collection(true);

			signatureSequence.addElement(
				new TaggedObject(certificateSequence, 0, false));
			// issuerCertificate is added as given, so it must be set for signed requests.
			certificateSequence.addElement(this.issuerCertificate);
		}

		this.tbsRequest.encode(outputstream);
	}

	/**
	 * @return the byte length of the value of this collection.
	 */
	@Override
	public long valueLength() {
		// The length reflects the state of the last encode. tbsRequest is null until encode has
		// run.
		return this.tbsRequest.valueLength();
	}

	/**
	 * @return the byte length of the encoded object.
	 */
	@Override
	public long encodedLength() {
		return this.tbsRequest.encodedLength();
	}

	/**
	 * Gets the TBSRequest for the OCSPRequest which contains all the data
	 * needed for a request.
	 *
	 *	@return the TBSRequest (contained in the OCSPRequest).
	 */
	public Asn1Collection getTbsRequest() throws IOException {
		try {
			Asn1Collection returnValue = new Asn1Collection(true);
			// The requestor name is tagged [1], wrapping the subject as a directoryName
			// (GeneralName tag 4).
			if (null != this.issuerCertificate) {
				TaggedObject taggedName =
					new TaggedObject(
						this.issuerCertificate.getSubjectName(), 4, false);
				TaggedObject onName = new TaggedObject(taggedName, 1, false);
				returnValue.addElement(onName);
			}

			Asn1Collection requestSequence = new Asn1Collection(true);
			returnValue.addElement(requestSequence);
			for (int i = 0; i < this.certIds.length; ++i) {
				Asn1Collection requestList = new Asn1Collection(true);
				requestSequence.addElement(requestList);

				Asn1Collection requestCert = new Asn1Collection(true);
				requestList.addElement(requestCert);
				Asn1Collection certAlgorithmCollection = new Asn1Collection(true);
				requestCert.addElement(certAlgorithmCollection);
				certAlgorithmCollection.addElement(
					new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_14_3_2_26));
				certAlgorithmCollection.addElement(new AsnNull());

				// The CertID carries the SHA-1 hash of the issuer name's encoding, then the issuer
				// key hash, then the serial.
				Sha1Digest nameHasher = new Sha1Digest();
				nameHasher.update(this.certIds[i].getIssuer().getEncoded());
				// On issuer name 
				requestCert.addElement(new ASN1OctetString(nameHasher.digest()));
 
				byte[] issuerKeyDigest = null;
				if (null != this.certificates[i]) {
					Sha1Digest keyHash = new Sha1Digest();
					// on issuer key.
					keyHash.update(this.certificates[i].getPublicKeyBytes());
					issuerKeyDigest = keyHash.digest();
				}

				// With no certificate, the key hash is sent as an empty octet string rather than
				// being omitted.
				if (null == issuerKeyDigest) {
					issuerKeyDigest = new byte[0];
				}
				requestCert.addElement(new ASN1OctetString(issuerKeyDigest));

				// on serial
				requestCert.addElement(
					new AsnInteger(this.certIds[i].getSerialNumber()));
				if (null != this.issuerName) {
					Asn1Collection requestExtension =
						new Asn1Collection(true);
					TaggedObject requestExtensionCollection = 
						new TaggedObject(requestExtension, 0, false);
					requestList.addElement(requestExtensionCollection);
					requestExtension.addElement(new IssuerNameExtension(this.issuerName));
				}
			}

			// The [2] extensions block is added only when at least one extension will go into it.
			if (null != this.extensionIds
				|| null != this.requestorName || this.hasExtensions) {
				Asn1Collection requestorExtensionsContainer = 
					new Asn1Collection(true);
				returnValue.addElement(
					new TaggedObject(requestorExtensionsContainer, 2, false));

				// only add, if we have something to denote.
				if (null != this.extensionIds) {
					requestorExtensionsContainer.addElement(
						new RequestedExtensions(this.extensionIds));
				}

				if (null != this.requestorName) {
					requestorExtensionsContainer.addElement(
						new RequestorNameExtension(this.requestorName));
				}
				if (hasExtensions) {
					requestorExtensionsContainer.
						addElement(new FlagExtension(true));
				}
			}
			return returnValue;
		} catch (ParseException ex) {
			throw new IOException(
				"ParseException in OCSPRequest.getTBSRequest()" + ex.getMessage());
		}
	}

	/**
	 * Returns a textual ASN.1 format string describing this
	 * ASN.1 object, using the indent string.
	 *
	 * @param indent
	 * @param parseUnknown
	 */
	@Override
	public String format3(String indent, boolean parseUnknown) 
		throws ParseException {
		// If encoding fails, only the indent is returned, so formatting never throws for encoding
		// errors.
		if (null == this.tbsRequest) {
			try {
				getEncoded();
			} catch (Exception ex) {
				return indent;
			}
		}
		return tbsRequest.format3(indent, parseUnknown);
	}

	// field data

	private X509Certificate2[] certificates;
	private AbstractCertificate[] certIds;

	private X509Certificate2 issuerCertificate;

	private byte[] signature;
	private Asn1Collection tbsRequest;
	private boolean hasExtensions = false;
	private boolean signed;

	private Vector extensions = new Vector();
	private X500Name issuerName;
	private ASN1ObjectIdentifier[] extensionIds;
	private AsnObject requestorName;
}
