/*
 * Parses a DER-encoded OCSP response into its status, basic-response fields, per-certificate
 * single responses, extensions and responder certificate, and lets callers check the responder's
 * signature. Each constructor ends in parse(), which walks the ASN.1 tree once in a fixed order
 * and fills the private fields. Later getters, verifySignature() and format3() only read that
 * state. parse() must choose the signature digest before computeTbsHash() runs, because the hash
 * uses that digest. The encoding and length methods delegate to the held outer structure instead
 * of rebuilding it from the parsed fields.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * A class for encapsulating a parsed OCSP response.
 */
class OcspResponse2 extends AsnObject implements Asn1Marker
{
	/**
	 * Values of the outer responseStatus. getStatusString() maps these six codes to text, and any
	 * other code, such as 4, is reported as unknown.
	 */
	public static int SUCCESSFUL=0;
	public static int MALFORMED_REQUEST=1;
	public static int INTERNAL_ERROR=2;
	public static int TRY_LATER=3;
	public static int SIG_REQUIRED=5;
	public static int UNAUTHORIZED=6;
	
	/**
	 * The complete OCSPResponse in parseable form. 
	 */
	private Asn1Collection response;
	/**
	 * Signed part of the basic response. Its encoding is what computeTbsHash() hashes and what the
	 * signature is checked against.
	 */
	private Asn1Collection tbsResponseData;
	/**
	 * Set only when the responder ID tag is 1. responderKeyHash is set only when the tag is 2.
	 */
	private X500Name responderName;
	private AsnTime producedAt;
	/**
	 * Certificate from the certs list that matches the responder ID. If several match, the last
	 * one is kept, and parse fails if none matches.
	 */
	private X509Certificate2 responderCert;
	private X509Certificate2[] certificates;
	private byte[] signature;
	private Digest digest;
	/**
	 * Non-null only for the PSS signature algorithm. In that case the digest and salt length come
	 * from these parameters.
	 */
	private RsaSsaPssParams pssParams;
	private byte[] tbsHash;
	private AsnEnumerated responseStatus; 
	private ASN1ObjectIdentifier responseType;
	/** Only set if responseStatus is Ok*/
	private Asn1Collection responseBytes;
	private Asn1Collection basicResponse;
	/**
	 * The encoded value plus one, so an encoded 0 gives 1. It is also 1 when the optional field is
	 * absent.
	 */
	private int version;
	/**
	 * 1 means the responder is identified by name, 2 by key hash; parse rejects any other tag.
	 */
	private int responderIdType;
	private ASN1OctetString responderKeyHash; /* if responderIdType=2 */
	private SingleResponse[] singleResponses;
	/**
	 * Response extensions keyed by OID. A later extension with the same OID replaces the earlier
	 * one in the table.
	 */
	private Hashtable responseExtensions=new Hashtable();
	/**
	 * Raw single-response sequence. singleResponses[i] is built from element i, and format3()
	 * relies on those indices matching.
	 */
	private Asn1Collection responses;
	
	/**
	 * Parse an encoded OCSP response.
	 * @param inputData binary response. 
	 * @throws ParseException parsing failure.
	 * @throws NullPointerException if <code>inputData</code> is null.
	 * @throws IOException if the <code>inputData</code> cannot be read.
	 */
	public OcspResponse2(byte[] inputData) throws ParseException, IOException
	{
		this(new ByteArrayInputStream(inputData));
	}

	/**
	 * Parse an encoded OCSP response.
	 * @param ocspReader stream of read data.
	 * @throws ParseException parsing failure.
	 * @throws IOException if the <code>ocspReader</code> cannot be read.
	 */
	public OcspResponse2(InputStream ocspReader) throws ParseException, IOException
	{
		AsnObject obj=DerDecoder.readObject(ocspReader);
		// A top-level object that is not a collection is rejected before parse() runs, because
		// parse() indexes into response.
		if (obj instanceof Asn1Collection)
			response=(Asn1Collection)obj;
		else
			throw new ParseException("Invalid OCSP resp class: "+obj.getClass().getName(), 0);
		parse();
	}
	
	/**
	 * Make a basic OCSP response object.
	 * @param t according to asn.1 grammar.
	 * @throws ParseException parsing failure.
	 * @throws NullPointerException if <code>t</code> is null.
	 */
	public OcspResponse2(Asn1Collection t) throws ParseException
	{
		// Unlike the stream constructor, this one does no type check. A structure of the wrong
		// shape fails inside parse() with ClassCastException.
		this.response=t; 
		parse();
	}
	

	/**
	 * Fills the fields in encoded order: status, response type, nested basic response,
	 * tbsResponseData, signature digest, tbsHash, signature, then certs and the responder match.
	 * Throws ParseException for an unsupported response type, responder ID tag, cert status,
	 * single-response tag or signature algorithm, and when no responder certificate matches.
	 * Elements of an unexpected type fail with ClassCastException instead.
	 */
	protected void parse() throws ParseException
	{
		Asn1Collection s; // for parsing a sequence
		ASN1OctetString os; // just for copying the contents.
		int j;
		
		// Cleared first, so a non-successful status leaves responseBytes null, and format3() then
		// prints only the status.
		this.responseBytes=null;
		this.responseStatus=(AsnEnumerated)this.response.getElement(0);
		// Any status other than 0 ends parsing here. singleResponses, responderCert, certificates
		// and producedAt then stay unset, so their getters have nothing to return.
		if (this.responseStatus.toBigInteger().intValue()!=0)
			return;

		this.responseBytes=(Asn1Collection)((TaggedObject)response.getElement(1)).getImplicit();
		this.responseType=(ASN1ObjectIdentifier)responseBytes.getElement(0);
		if (!responseType.matches(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_1))
			throw new ParseException("OCSP response type must be basic, but is: "+this.responseType.toString(), 0);
		os=(ASN1OctetString)this.responseBytes.getElement(1);
		this.basicResponse=null;
		try
		{
			// The octet string holds a second DER encoding, which is decoded on its own into the
			// basic response.
			AsnObject obj=DerDecoder.readObject(new ByteArrayInputStream(os.getValue()));
			if (obj instanceof Asn1Collection)
				this.basicResponse=(Asn1Collection)obj;
			else
				throw new ParseException("Invalid basic OCSP resp class: "+obj.getClass().getName(), 0);
		}
		catch(IOException ie)
		{
			// An IOException from the inner decode is rethrown as ParseException, so this method
			// fails with one checked type.
			throw new ParseException("OCSP response: error reading basic response: "+ie.getMessage(), 0);
		}
		this.tbsResponseData=(Asn1Collection)this.basicResponse.getElement(0);
		// j tracks the next tbsResponseData index because the version field is optional. With a
		// version, the responder ID is at 1, producedAt at 2, responses at 3 and extensions at 4;
		// without it, each shifts down by one.
		j=0;
		TaggedObject v=(TaggedObject)this.tbsResponseData.getElement(j);
		if (v.getTagNumber()==0)
		{
			this.version=((AsnInteger)v.getImplicit()).toBigInteger().intValue()+1;
			j++;
		}
		else
		{
			this.version=1;
		}

		v=(TaggedObject)this.tbsResponseData.getElement(j++);
		this.responderIdType=v.getTagNumber();
		switch (this.responderIdType)
		{
			case 1: 
				parseResponderName(v);
				break;
			case 2: // key hash
				this.responderKeyHash=(ASN1OctetString)v.getImplicit();
				break;
			default:
				throw new ParseException("OCSP responserID has unknown tag: "+v.getTagNumber(), 0);
		}
		this.producedAt=(AsnTime)this.tbsResponseData.getElement(j++);
		this.responses=(Asn1Collection)this.tbsResponseData.getElement(j++);
		// One entry per single response, so an empty responses sequence gives an empty array.
		this.singleResponses=new SingleResponse[responses.size()];
		for (int i=0; i<responses.size(); i++)
		{
			SingleResponse sinres=new SingleResponse();
			this.singleResponses[i]=sinres;
			s=(Asn1Collection)this.responses.getElement(i);
			// The CertID sequence is read by position: hash algorithm, issuer name hash, issuer
			// key hash, serial number.
			Asn1Collection s2=(Asn1Collection)s.getElement(0);
			AlgorithmIdentifier alg=new AlgorithmIdentifier((Asn1Collection)s2.getElement(0));
			ASN1OctetString nh=(ASN1OctetString)s2.getElement(1);
			ASN1OctetString kh=(ASN1OctetString)s2.getElement(2);
			AsnInteger ii=(AsnInteger)s2.getElement(3);
			try
			{
				sinres.setCertId(new welroren.secsignersigg.CertId(alg, nh.getValue(), kh.getValue(), ii.toBigInteger()));
			}
			catch(IOException ex)
			{
				throw new ParseException("Cannot read OCSP-CertID "+ex, 0);
			}
			TaggedObject st=(TaggedObject)s.getElement(1);
			// The tag number is stored as the status. Tag 1 carries a revocation time and an
			// optional reason, while tags 0 and 2 carry a null that only the cast checks.
			int stId=st.getTagNumber();
			sinres.setStatus(stId);
			switch (stId)
			{
				case 0: 
					AsnNull nu=(AsnNull)st.getExplicit(5);
					break;
				case 1: // put revocationTime and reason 
				{
					s2=(Asn1Collection)st.getExplicit(16);
					AsnTime rt=(AsnTime)s2.getElement(0);
					sinres.setRevocationTime(rt.getTime());
					// The reason is optional, and an absent one is stored as null.
					if (s2.size()>1)
					{
						TaggedObject rr=(TaggedObject)s2.getElement(1);
						sinres.setRevocationReason(new Integer(((AsnEnumerated)rr.getImplicit()).toBigInteger().intValue()));
					}
					else
					{
						sinres.setRevocationReason((Integer)null);
					}
					break;
				}
				case 2:
					AsnNull unnu=(AsnNull)st.getExplicit(5);
					break;
				default:
					throw new ParseException("OCSP response has unknown status: "+stId, 0);
			}
			AsnTime thisUpdate=(AsnTime)s.getElement(2);
			sinres.setThisUpdate(thisUpdate);
			// Elements from index 3 on are optional, tagged, and accepted in either order. A
			// second nextUpdate replaces the first.
			for (int l=3; s.size()>l; l++)
			{
				v=(TaggedObject)s.getElement(l);
				int tagNr=v.getTagNumber();
				AsnObject o=v.getImplicit();
				switch (tagNr)
				{
					case 0: // a nextUpdate (AsnTime)
						sinres.setNextUpdate((AsnTime)o);
						break;
					case 1: // extensions
						Asn1Collection singExts=(Asn1Collection)o;
						for (int k=0; k<singExts.size(); k++)
						{
							s2=(Asn1Collection)singExts.getElement(k);
							try
							{
								CertExtension ext=CertExtension.parse(s2);
								sinres.putExtension(ext.getOid(), ext);
							}
							catch(IOException e)
							{
								throw new ParseException("Cannot parse single OCSP response extension:  "+e.getMessage(), k);
							}
						}
						break;
					default:
						// The error offset is the index of the single response being parsed.
						throw new ParseException("Unknown tag in single response: "+tagNr, i);
				}
			}
		}
		// Anything left after responses is taken as the tagged response-extension list. Any
		// element after that list is not read.
		if (j<this.tbsResponseData.size())
		{
			Asn1Collection respextensions=(Asn1Collection)((TaggedObject)this.tbsResponseData.getElement(j++)).getImplicit();
			for (int l=0; l<respextensions.size(); l++)
			{
				s=(Asn1Collection)respextensions.getElement(l);
				try
				{
					CertExtension ext=CertExtension.parse(s);
					this.responseExtensions.put(ext.getOid(), ext);
				}
				catch(IOException e)
				{
					throw new ParseException("Cannot parse OCSP response extension:  "+e.getMessage(), l);
				}
			}
		}
		// The basic response holds the signature algorithm at element 1, the signature bits at 2
		// and optional certificates at 3.
		AlgorithmIdentifier sigAlg=new AlgorithmIdentifier((Asn1Collection)this.basicResponse.getElement(1));
		ASN1ObjectIdentifier sigOid=sigAlg.getAlgorithm();
		// Each recognised signature algorithm OID selects the digest used for tbsHash. For the PSS
		// OID, the hash algorithm comes from its parameters instead. Any other OID fails parsing.
		if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_10))
		{
			this.pssParams=new RsaSsaPssParams((Asn1Collection)sigAlg.getParameters(), null);
			this.digest=DigestFactory.forOid(this.pssParams.getHashAlgorithm());
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_5))
		{
			this.digest=new Sha1Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11))
		{
			this.digest=new Sha256Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12))
		{
			this.digest=new Sha384Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13))
		{
			this.digest=new Sha512Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14))
		{
			this.digest=new Sha224Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_3_36_3_3_1_2))
		{
			this.digest=new Ripemd160Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_4))
		{
			this.digest=new MD5Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_2))
		{
			this.digest=new Md4Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_3_14_3_2_29))
		{
			this.digest=new OiwSha1Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_1))
		{
			this.digest=new Sha1Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1))
		{
			this.digest=new Sha224Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2))
		{
			this.digest=new Sha256Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3))
		{
			this.digest=new Sha384Digest();
		}
		else if (sigOid.matches(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4))
		{
			this.digest=new Sha512Digest();
		}
		else
			throw new ParseException("Unknown hash algorithm used by this OCSP response: "+sigAlg.toString(), 0);
			
		// Must follow digest selection, because computeTbsHash() takes a new instance of
		// this.digest.
		this.tbsHash=computeTbsHash();
		this.signature=((AsnBitString)this.basicResponse.getElement(2)).getBytes();
		Asn1Collection sigAndCerts;
		int k=3;
		// The certs field is optional. When it is absent, certificates stays null and
		// responderCert stays unset, so the check below throws.
		if (this.basicResponse.size()>k)
		{
			sigAndCerts=(Asn1Collection)((TaggedObject)this.basicResponse.getElement(k++)).getImplicit();
			this.responderCert=null;
			LinkedList respCerts=new LinkedList();
			for (int l=0; l<sigAndCerts.size(); l++)
			{
				// Every certificate is kept in certificates. The loop does not stop at a match, so
				// with several matches the last becomes responderCert.
				X509Certificate2 respCr=new X509Certificate2((Asn1Collection)sigAndCerts.getElement(l));
				respCerts.add(respCr);
				if (this.responderName!=null)
				{
					if (respCr.getSubjectName().equals(this.responderName))
						this.responderCert=respCr;
				}
				else if (this.responderKeyHash!=null)
				{
					// A key-hash responder ID is compared with a SHA-1 of the certificate's public
					// key bytes. An exception during the comparison is logged, and that
					// certificate is treated as not matching.
					Sha1Digest d=new Sha1Digest();
					d.update(respCr.getPublicKeyBytes());
					try
					{
						if (ByteArray.equalBytes(this.responderKeyHash.getValue(), d.finish()))
							this.responderCert=respCr;
					}
					catch(Exception e2)
					{
						Logger.log("OCSPKeyHashComp "+e2, 10);
					}
				}
				else if (matchesResponder(respCr))
				{
					this.responderCert=respCr;
				}
			}
			this.certificates=(X509Certificate2[])respCerts.toArray(new X509Certificate2[respCerts.size()]);
		}
		if (null==this.responderCert)
		{
			// The message joins both identifiers, so the one that was not set prints as null.
			throw new ParseException("OCSP responder's cert not in list. "+responderName+responderKeyHash, 0);
		}
	}
	
	/**
	 * Tests if a certificate matches responder info.. only called if a true ResponderId 
	 * is not set. Must be overriden if responderName and responderKeyHash are null.
	 * @param c the certificate to test.
	 * @return true if the certificate belongs to the responder.
	 * @throws ParseException if the responder cannot be determined.
	 */
	protected boolean matchesResponder(X509Certificate2 c) throws ParseException
	{
		// Reached only when neither responderName nor responderKeyHash is set. This base version
		// throws, so parsing fails unless a subclass overrides it.
		throw new ParseException("OCSPNoRespId", 0);
	}
	
	/**
	 * Calculate the hash of the ...TBSResponseData.
	 */	
	public byte[] computeTbsHash()
	{
		// Re-encodes tbsResponseData and hashes it with a new digest instance, so this.digest is
		// only a template. Needs the digest that parse() selects before calling this.
		byte[] tbsBytes=this.tbsResponseData.getEncoded();
		Digest hasher=this.digest.newInstance();
		hasher.update(tbsBytes);
		return hasher.finish();
	}

	final void parseResponderName(TaggedObject v) throws ParseException
	{
		// The implicit content of responder ID tag 1 is read as the Name sequence.
		Asn1Collection s2=(Asn1Collection)v.getImplicit(); // should be a Name (sequence)
		this.responderName=new X500Name(s2);
	}
	
	@Override
	public byte[] getValue() throws IOException
	{
		// This and the following overrides delegate to the complete outer response, so encoding
		// and lengths cover the whole OCSP response, not only the basic response.
		return this.response.getValue();
	}

	@Override
	public void encode(OutputStream out) throws IOException
	{
		this.response.encode(out);
	}
	
	@Override
	public byte[] getEncoded()
	{
		return this.response.getEncoded();
	}
	
	@Override
	public long valueLength()
	{
		return this.response.valueLength();
	}

	@Override
	public long encodedLength()
	{
		return this.response.encodedLength();
	}
	
	
	public Date getProducedAt()
	{
		return this.producedAt.getTime();
	}
	
	public Date getArchiveCutoff()
	{
		// Looks up the response extension by OID and returns null when it is absent. A stored
		// extension that is not a DateValue fails the cast.
		DateValue ac=(DateValue)getExtension(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_6));
		if (null!=ac)
			return ac.getDate();
		return null;
	}
	
	public X500Name getResponderName()
	{
		return this.responderName;
	}
	
	
	/**
	 * Returns the responder's certificate, that matches the 
	 * responder info in the response.
	 * @return the responder's certificate.
	 */
	public X509Certificate2 getResponderCert()
	{
		return this.responderCert;
	}
		
	public X509Certificate2[] getCertificates()
	{
		return this.certificates;
	}
	
	public SingleResponse[] getSingleResponses()
	{
		return this.singleResponses;
	}
	
	public OcspResponseExtensions getResponseExtensions()
	{
		// Returns null when the response has no extension under this OID.
		return (OcspResponseExtensions)this.responseExtensions.get(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_5_5_7_48_1_2));
	}
	
	public CertExtension getExtension(ASN1ObjectIdentifier oid)
	{
		return (CertExtension)this.responseExtensions.get(oid);
	}
	
	public boolean verifySignature() throws ParseException
	{
		// A certificate with an EC key takes the ECDSA path, and every other key is treated as
		// RSA. Needs responderCert, which a successful parse always sets.
		EcParameters ecKey=this.responderCert.getEcPublicKey();
		if (ecKey!=null) // ECDSA: the signature is a DER encoded sequence of r and s
		{
			// Checks the precomputed tbsHash, not the raw data, against the curve and point from
			// the responder's key.
			boolean verified=new ECDSASigner(ecKey.getCurve()).verify((Asn1Collection)DerDecoder.parseBytes(this.signature), this.tbsHash, ecKey);
			if (!verified)
			{
				Logger.logDebug("OCSP response ECDSA verify failed. Sig="+HexUtil.toHex(this.signature)+", tbsRespHash="+HexUtil.toHex(this.tbsHash));
			}
			return verified;
		}
		// Signum 1 reads the exponent and modulus bytes as unsigned, so a leading byte of 0x80 or
		// more is not a sign bit. For example, the bytes {0x80} give 128, not -128.
		BigInteger exponent=new BigInteger(1, this.responderCert.getPublicExponent());
		BigInteger keymod=new BigInteger(1, this.responderCert.getModulus());
		RsaPublicKey lastPubK=new RsaPublicKey(keymod, exponent);

		// The salt length stays 0 unless PSS parameters were parsed. Either way, the verifier gets
		// the digest's algorithm ID and the RSA key built above.
		int saltLength=0;
		if (this.pssParams!=null) // RSASSA-PSS
		{
			saltLength=this.pssParams.getSaltLength();
			Logger.logTrace("Validating a RSA PSS OCSP response signature with hash alg="+
							this.digest.getAlgorithmName()+" and salt length="+
							saltLength+".");
		}
		boolean verified=RsaPssVerifier.verify(this.signature, 
											   this.tbsHash, 
											   saltLength, 
											   this.digest.getDigestAlgorithmId(), 
											   lastPubK);
		if (!verified)
		{
				Logger.logDebug("OCSP response verify failed. Sig="+HexUtil.toHex(this.signature)+", tbsRespHash="+HexUtil.toHex(this.tbsHash)+", pub exp="+HexUtil.toHex(this.responderCert.getPublicExponent())+", mod="+HexUtil.toHex(this.responderCert.getModulus()));
		}
		return verified;
	}
	
	@Override
	public String format3(String tab, boolean tabbed) throws ParseException
	{
		// Each indent level adds four spaces to the previous one, so tab2 is one level under tab
		// and tab10 is nine levels under it.
		String tab2=tab+"    ";
		String tab3=tab2+"    ";
		String tab4=tab3+"    ";
		String tab5=tab4+"    ";
		String tab6=tab5+"    ";
		String tab7=tab6+"    ";
		String tab8=tab7+"    ";
		String tab9=tab8+"    ";
		String tab10=tab9+"    ";
		StringBuffer b=new StringBuffer();
		
		if (tabbed)
			b.append(tab);
		
		b.append("{\n");
		b.append(tab2+"responseStatus = ");
		b.append(this.getStatusString()+"\n");
		// The body is printed only for a successful status, because only then were these fields
		// parsed.
		if (this.responseBytes!=null)
		{
			b.append(tab2+"[responseBytes]\n");
			b.append(tab2+"{\n");
			b.append(tab3+"responseType = ");
			b.append(this.responseType.toString()+'\n');
			b.append(tab3+"response =\n");
			b.append(tab3+"{\n");
			b.append(tab4+"tbsResponseData =\n");
			b.append(tab4+"{\n");
			b.append(tab5+"version = "+this.version+'\n');
			b.append(tab5+"[responderID ");
			switch (this.responderIdType)
			{
				case 1:
					b.append("(name)]\n");
					b.append(tab5+"{\n");
					b.append(formatResponderName(tab6, true)+'\n');
					b.append(tab5+"}\n");
					break;
				case 2: 
					b.append("(key)]\n");
					b.append(tab5+"{\n");
					b.append(this.responderKeyHash.format3(tab6, true)+'\n');
					b.append(tab5+"}\n");
					break;
				default:
					break;	
			}
			b.append(tab5+"producedAt = ");
			b.append(this.producedAt.toString()+'\n');
			b.append(tab5+"responses =\n");
			b.append(tab5+"{\n");
			// certID is printed from the raw ASN.1, while status and extensions come from
			// singleResponses[i]. Both were built from the same index, so they describe the same
			// entry.
			for (int i=0; i<this.responses.size(); i++)
			{
				b.append(tab6+"{\n");
				Asn1Collection current=(Asn1Collection)this.responses.getElement(i);
				Asn1Collection certId=(Asn1Collection)current.getElement(0);
				b.append(tab7+"certID =\n");
				b.append(tab7+"{\n");
				b.append(tab8+"hashAlgorithm =\n");
				b.append(new AlgorithmIdentifier((Asn1Collection)certId.getElement(0)).format3(tab8, true)+'\n');
				b.append(tab8+"issuerNameHash=\n");
				b.append(certId.getElement(1).format3(tab9, true)+'\n');
				b.append(tab8+"issuerKeyHash=\n");
				b.append(certId.getElement(2).format3(tab9, true)+'\n');
				b.append(tab8+"serialNumber=\n");
				b.append(certId.getElement(3).format3(tab9, true)+'\n');
				b.append(tab7+"}\n");
				b.append(tab7+"certStatus =\n");
				b.append(this.singleResponses[i].format3(tab7, true));
				b.append(tab7+"\n");
				AsnTime thisUpdate=(AsnTime)current.getElement(2);
				b.append(tab7+"thisUpdate = ");
				b.append(thisUpdate.toString()+'\n');
				b.append(tab7+"singleExtensions =\n");
				b.append(this.singleResponses[i].formatExtensions(tab7, true)+'\n');
				b.append(tab6+"}\n");
			}
			b.append(tab5+"}\n");
			if (this.responseExtensions.size()>0)
			{
				b.append(tab5+"[responseExtensions]\n");
				b.append(tab5+"{\n");
				// Hashtable enumeration order is unspecified, so the printed extension order may
				// differ from the encoded order.
				Enumeration vals=this.responseExtensions.elements();
				while(vals.hasMoreElements())
				{
					CertExtension o=(CertExtension)vals.nextElement();
					b.append(o.getOid().format3(tab6, true));
					b.append(" = ");
					b.append(o.format3(tab6, false)+'\n');
				}
				b.append(tab5+"}\n");
			}
			b.append(tab4+"}\n"); 
			b.append(tab4+"signatureAlgorithm =\n");
			b.append(new AlgorithmIdentifier((Asn1Collection)this.basicResponse.getElement(1)).format3(tab4, true)+'\n');
			b.append(tab4+"signature =\n");
			b.append(tab4+"{\n");
			b.append(((AsnBitString)this.basicResponse.getElement(2)).format3(tab5, true)+'\n');
			b.append(tab4+"}\n");
			// The certificate block is printed only when the basic response carried certificates.
			if (this.certificates!=null)
			{
				b.append(tab4+"[certs]\n");
				b.append(tab4+"{\n");
				for (X509Certificate2 c : this.certificates)
					b.append(c.format3(tab5, true)+'\n');
				b.append(tab4+"}\n");
			}
			b.append(tab3+"}\n");
			b.append(tab2+"}\n");
		}
		// The closing brace is always indented by tab, even when tabbed left the opening brace
		// unindented.
		b.append(tab);
		b.append("}");
		
		return b.toString();
	}
	
	/**
	 * Returns the readable, formatted ResponderName.
	 */
	public String formatResponderName(String tab, boolean tabbed) throws ParseException
	{
		return getResponderName().format3(tab, tabbed);
	}

	public int getStatusCode()
	{
		// Available for every parsed response, including unsuccessful ones, because the status is
		// read before parse() can return early.
		return this.responseStatus.toBigInteger().intValue();
	}
	
	public String getStatusString()
	{
		String status=null;
		// Codes 0 to 3, 5 and 6 get text. Any other value, including 4 or a negative number, gives
		// "unknown".
		switch(this.responseStatus.toBigInteger().intValue())
		{
			case 0:
				status="successful";
				break;
			case 1:
				status="malformed request";
				break;
			case 2:
				status="internal error in issuer";
				break;
			case 3:
				status="try again later";
				break;
			case 5:
				status="must sign the request";
				break;
			case 6:
				status="request unauthorized";
				break;
			default:
				status="unknown";
		}
		return status;
	}
		
}
