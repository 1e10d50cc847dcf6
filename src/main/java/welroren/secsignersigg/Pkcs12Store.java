package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;

class Pkcs12Store
{
	private X509Certificate2[] certChain;
	private X509Certificate2[] altCertChain;
	private X509Certificate2[] otherCertChain;
	private SignatureFilter primaryKey;
	private SignatureFilter secondaryKey;
	private SignatureFilter tertiaryKey;
	
	public Pkcs12Store(InputStream p12InputStream, String filePassword)
		throws SecPkiException, IOException, ParseException,
		SecPkiSimpleException
	{
		// Converted before parsing so every encrypted bag can be decrypted with the same bytes.
		byte[] passwordBytes = passwordToBytes(filePassword);
	
	    //handling the PFX segment
		Asn1Collection pfxSequence   = (Asn1Collection)DerDecoder.readObject(p12InputStream);
		AsnInteger pfxVersion = (AsnInteger)pfxSequence.getElement(0);
		// Only PFX version 3 is supported.
		if (3 != pfxVersion.toBigInteger().intValue()) throw new SecPkiException("PKCS#12 PFX version "+pfxVersion+" not supported.");

		//Parsing authSafe, a PKCS#7 ContentInfo.
		Asn1Collection authSafeParam = (Asn1Collection)pfxSequence.getElement(1);
		ContentInfo authSafe = new ContentInfo(authSafeParam);
		if ( (authSafe.getContentType().equalsValue(ASN1ObjectIdentifier.oid1_2_840_113549_1_7_1))) {
			Asn1Collection safeContentsSequence = (Asn1Collection)DerDecoder.parseBytes(authSafe.getContentBytes()); 

			//Collect the certificates and keys of all safe contents,
			//which are either encrypted or plain data.
			LinkedList certs = new LinkedList();
			LinkedList keyBags = new LinkedList();

			for (int i=0; i<safeContentsSequence.size(); i++) {
				ContentInfo cInfo = new ContentInfo((Asn1Collection)safeContentsSequence.getElement(i));
				AsnObject parsedContent = cInfo.getParsedContent(); 
				if (parsedContent instanceof EncryptedContentInfo) {
					EncryptedContentInfo encryptedData = (EncryptedContentInfo)parsedContent;
					// Encrypted safe contents are decrypted with the password before their bags
					// are collected; plain data contents are parsed directly.
					Asn1Collection encryptDats = (Asn1Collection)DerDecoder.parseBytes(encryptedData.decryptContent(passwordBytes)); 
					collectSafeBags(encryptDats, passwordBytes, certs, keyBags);
				}
				else if (parsedContent instanceof ASN1OctetString) {
					ASN1OctetString someOtherData = (ASN1OctetString)parsedContent;
					Asn1Collection encryptDats = (Asn1Collection)DerDecoder.parseBytes(someOtherData.getValue2()); 
					collectSafeBags(encryptDats, passwordBytes, certs, keyBags);
				}			
				else throw new SecPkiException("PKCS#12 safeContType "+cInfo.getContentType());
			}

			X509Certificate2 signCertificate = null;
			X509Certificate2 encCertificate = null;
			X509Certificate2 anyCertificate = null;
			for (Iterator iter = certs.iterator(); iter.hasNext();) {
				X509Certificate2 certificate = (X509Certificate2) iter.next();
				CertExtension[] keyUsageExts = certificate.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_15));
				boolean isNonRepudiation = false;
				boolean isDigitalSignature = false;
				boolean isKeyEncipherment = false;
				boolean isKeyCertSign = false;
				if (null != keyUsageExts) {
					for (int i=0; i<keyUsageExts.length; i++) {
						isNonRepudiation    |= ((KeyUsageExtension) keyUsageExts[i]).isNonRepudiation();
						isDigitalSignature  |= ((KeyUsageExtension) keyUsageExts[i]).isDigitalSignature();
						isKeyEncipherment   |= ((KeyUsageExtension) keyUsageExts[i]).isKeyEncipherment();
						isKeyCertSign       |= ((KeyUsageExtension) keyUsageExts[i]).isKeyCertSign();
					}
				}
				boolean isSelfSigned = certificate.getSubjectName().equals(certificate.getIssuer());
				// CA and self-signed certificates are skipped when choosing end-entity
				// certificates; non-repudiation outranks a digital-signature-only certificate for
				// signing.
				if (! isKeyCertSign && !isSelfSigned) {
					if (isNonRepudiation || null == signCertificate && isDigitalSignature)
						signCertificate = certificate;
					if (isDigitalSignature)
						encCertificate = certificate;
					if (isKeyEncipherment)
						anyCertificate = certificate;
				}
			}
			// Fallbacks when no certificate matched: first certificate, then signing, then
			// encryption certificate. With no certificates all three stay null and each chain is
			// just one null entry.
			if (certs.size()>0) {
				if (null == signCertificate) signCertificate = (X509Certificate2)certs.get(0);
				if (null == encCertificate) encCertificate= signCertificate;
				if (null == anyCertificate) anyCertificate= encCertificate;
			}
			
			//	Put the chain together:
			LinkedList certList = new LinkedList();
			LinkedList secondCertList = new LinkedList();
			LinkedList thirdCertList = new LinkedList();
			for (Iterator iter = certs.iterator(); iter.hasNext();) {
				X509Certificate2 certificate = (X509Certificate2) iter.next();
				// Every other certificate is appended to all three chains after the chosen leaf
				// placed at index 0.
				if (certificate != signCertificate && certificate != encCertificate && certificate != anyCertificate) {
					secondCertList.add(certificate);
					certList.add(certificate);
					thirdCertList.add(certificate);
				}
			}
			certList.add(0, signCertificate);
			secondCertList.add(0, encCertificate);
			thirdCertList.add(0, anyCertificate);
			certChain = (X509Certificate2[])certList.toArray(new X509Certificate2[certList.size()]);
			altCertChain = (X509Certificate2[])secondCertList.toArray(new X509Certificate2[secondCertList.size()]);
			otherCertChain = (X509Certificate2[])thirdCertList.toArray(new X509Certificate2[thirdCertList.size()]);
			
			for (Iterator iter = keyBags.iterator(); iter.hasNext();) {
				SignatureFilter sigFilter = (SignatureFilter) iter.next();
				// A later key bag matching the same certificate replaces an earlier one.
				if (sigFilter.accepts(signCertificate)) primaryKey = sigFilter;
				if (sigFilter.accepts(encCertificate)) secondaryKey = sigFilter;
				if (sigFilter.accepts(anyCertificate)) tertiaryKey = sigFilter;
			}
		}
		else
		{
			throw new SecPkiException("PKCS#12 authSafe content type "+authSafe.getContentType()+" not supported.");
		}
	}

	private final void collectSafeBags(Asn1Collection safeBags, byte[] passwordBytes,
		LinkedList certs, LinkedList keyBags)
		throws ParseException, IOException, ParseException, SecPkiException,
			SecPkiSimpleException
	{
		for (int i=0; i<safeBags.size(); i++) {
			Asn1Collection safeBag = (Asn1Collection)safeBags.getElement(i);
			
			ASN1ObjectIdentifier safeBagType = (ASN1ObjectIdentifier)safeBag.getElement(0);
			AsnObject safeBagValue = ((TaggedObject)safeBag.getElement(1)).getImplicit();
			if (2<safeBag.size()) {
				//	The bag attributes are parsed but not used.
				new AttributeSet2((Asn1Collection)safeBag.getElement(2));
			}
			if (safeBagType.equalsValue(ASN1ObjectIdentifier.oid1_2_840_113549_1_12_10_1_3)){
				//This means a certbag in the keyValue.
				Asn1Collection certBag = (Asn1Collection)safeBagValue;
				ASN1ObjectIdentifier certType = (ASN1ObjectIdentifier)certBag.getElement(0);
				if (!certType.equalsValue(ASN1ObjectIdentifier.oid1_2_840_113549_1_9_22_1))
				{
					throw new SecPkiException("Unknown certType "+certType);
				}
				byte[] certObjectValue = ((ASN1OctetString)((TaggedObject)certBag.getElement(1)).getImplicit()).getValue2();
				X509Certificate2 cert = new X509Certificate2(certObjectValue);
				certs.add(cert);
			}
			else if (safeBagType.equalsValue(ASN1ObjectIdentifier.oid1_2_840_113549_1_12_10_1_2))
			{
				keyBags.add(PrivateKeyDecrypter.parseKeyPair(PrivateKeyDecrypter.decryptPrivateKey((Asn1Collection)safeBagValue, passwordBytes)));
			}
			else
			{
				throw new SecPkiException("Unknown safeBagType "+safeBagType);
			}
		}
	}
	
	/** PKCS#12 key derivation: derives bytesNeeded bytes from the salt and the password
	 * using the given diversifier byte, iteration count and a SHA-1 or 16 byte digest.
	 */
	public static byte[] deriveKey(byte[] passwordBytes, byte attributeByte, byte[] salt, int hashIterations, boolean isSHA1, int bytesNeeded) {
		// v = 64 bytes is the block size for both SHA-1 and MD5.
		int v = 64; 	//	Number of bytes per block
		byte[] S;	//	The salt
		byte[] D = new byte[v]; 	//	The diversifier
		byte[] P; 	//	The password
		byte[] IP ; 	//	Will hold the concatenation of S and P later
		
		//	Let D be the diversifier, a block of v bytes each holding the attribute byte.
		for (int i = 0; i < v; i++) { D[i] = (byte) (attributeByte); }
		//	Expand salt and password to whole blocks and concatenate them.
		S = expandToBlocks(salt, v);
		P = expandToBlocks(passwordBytes, v);
		IP = new byte[S.length + P.length];
		// IP holds the expanded salt first, then the expanded password.
		System.arraycopy(S, 0, IP, 0, S.length);
		System.arraycopy(P, 0, IP, S.length, P.length);

		int hashLength = isSHA1 ? 20 : 16;		//	Bytes
		// Ceiling of bytesNeeded/hashLength; e.g. 24 bytes with SHA-1 need 2 hash blocks.
		int cache = (bytesNeeded-1)/(hashLength)+1;		// We need as many blocks as necessary to fill the key
		// With an empty password or salt the expanded part is empty, yet this still counts one
		// block for it.
		int lIP = (S.length - 1) / v + 1 + ((P.length - 1) / v + 1); // total number of v-blocks in IP vector:
		byte[][]hashishes = new byte[cache][];
		for (int step1_i=0; step1_i < cache; step1_i++) {
			//	A = D || IP
			byte[] baseIP = new byte[D.length + IP.length];
			System.arraycopy(D, 0, baseIP, 0, D.length);
			System.arraycopy(IP, 0, baseIP, D.length, IP.length);
			byte[] Ai = baseIP;
			Digest digest = isSHA1 ? new Sha1Digest() : new MD5Digest();
			//	Iterate hashing the diversified password-salt-vector n times:
			for (int i=0; i<hashIterations; i++) {
				digest.update(Ai);
				Ai = digest.finish();
				digest.reset();
			}
			hashishes[step1_i] = Ai;
			//	Let B be a vector of v bytes formed by concatenating Ai several times.
			byte[] B = new byte[v];
			int pos = 0;
			for (int i = 0; i < v; i++) {
				B[i] = Ai[pos];
				pos++;
				if (pos == Ai.length) pos = 0;
			}
			//	Each block of IP becomes (block + B + 1) mod 2^(8v).
			for (int j = 0; j < lIP; j++) {
				byte[] HBlock = new byte[v];
				System.arraycopy(IP, j*v, HBlock, 0, v);
				BigInteger BI_I = new BigInteger(+1, HBlock);
				BigInteger B_I = new BigInteger(+1, B);
				// Adding B + 1 may carry past 2^(8v); only the low v bytes are kept, which also
				// drops a sign byte added by toByteArray.
				BigInteger X = BI_I.add(B_I).add(BigInteger.ONE);
				byte[] HXresult = X.toByteArray();
				int len = Math.min(HXresult.length, v);
				for (int k = 0; k < v - len; k++) IP[j*v + k] = 0;
				System.arraycopy(HXresult, HXresult.length-len, IP, j*v + v - len, len);
			}
		}

		//	The key consists of the first hashLength bytes of each hash block, in order.
		byte[] G_YouSeeHere = new byte[bytesNeeded];
		int ASup2_x = 0; 	//	denotes byte within the hash block
		int step2_i = 0; 	//	denotes the hash block
		for (int step2_l=0; step2_l<bytesNeeded; step2_l++) {
			G_YouSeeHere[step2_l] = hashishes[step2_i][ASup2_x];
			ASup2_x++;
			if (ASup2_x == hashLength) {
				ASup2_x = 0;
				step2_i++;
			}
		}
		return G_YouSeeHere;
	}
	static byte[] passwordToBytes(String password)
		throws IOException
	{
		//	The password is encoded as BMPString followed by two zero bytes.
		byte[] target = new AsnBmpString(password).getValue();
		byte[] passwordBytes = new byte[target.length + 2];
		System.arraycopy(target, 0, passwordBytes, 0, target.length);
		return passwordBytes;
	}
		
	/**
	 * Input is repeated cyclically up to a multiple of length; an empty or null input gives an
	 * empty array.
	 */
	private static byte[] expandToBlocks(byte[] target, int length) { 
		if (target == null) target = new byte[0];
		//	Repeat the bytes up to a multiple of length.
		int aligned = length * ((target.length + length - 1) / length);
		byte[] fulftTarget = new byte[aligned];
		int pos = 0;
		for (int i=0 ; i<fulftTarget.length; i++) {
			fulftTarget[i] = target[pos];
			pos++;
			if (pos == target.length) pos = 0;
		}
		return fulftTarget;
	}

	public X509Certificate2[] getCertChain() {
		return certChain;
	}

	public X509Certificate2[] getAltCertChain() {
		return altCertChain;
	}
	
	public X509Certificate2[] getOtherCertChain() {
		return otherCertChain;
	}
	
	public SignatureFilter getPrimaryKey() {
		return primaryKey;
	}
	
	public SignatureFilter getSecondaryKey() {
		return secondaryKey;
	}
	
	public SignatureFilter getTertiaryKey() {
		return tertiaryKey;
	}
}
