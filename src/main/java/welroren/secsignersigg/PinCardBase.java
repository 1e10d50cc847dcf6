/*
 * Locates a PKCS#15 token's signature, authentication and decryption keys, their certificates and
 * their PINs, then drives ISO 7816-4 commands against them. It reads the ODF first, then the
 * PrKDF, the optional PuKDF, the AODF, every CDF and finally EF TokenInfo. Parsing fills shared
 * fields that the public operations read: object paths, key references, PinInfo records with
 * linked PUKs, and cached certificate data. Each operation first walks a key's file path through
 * readCertificateChain. It then sends VERIFY, CHANGE REFERENCE DATA or RESET RETRY COUNTER for
 * PINs, or calls the subclass's setSecEnv before PSO COMPUTE DIGITAL SIGNATURE, INTERNAL
 * AUTHENTICATE or PSO DECIPHER. A 0x64A8 status while reading the ODF or a file through readFile
 * turns sessionReset on, and every later select and read passes that flag along.
 */
package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Base class for PKCS#15 smart cards accessed via APDUs.
 * 
 * It reads and parses the PKCS#15 ODF, PrKDF, PuKDF, AODF, CDF and EF TokenInfo to find 
 * the signature, authentication and decryption keys, their certificates, key references 
 * and file paths, and the PINs (with their PUKs) protecting them.
 * 
 * Signing, internal authentication, decryption and PIN verify, change and unblock 
 * operations are provided on top of these structures. Subclasses supply the security 
 * environment settings and may override the key usage checks.
 */
abstract class PinCardBase extends AbstractCardSigner implements SignatureProcessor {
	/**
	 * Filled from the certificate by readPublicKey; it stays 0 until one read parses, and a failed
	 * parse keeps the previous value.
	 */
	protected int keyLength=0;
	/** P1 of the INTERNAL AUTHENTICATE command */
	protected byte algorithmRef=16;
	/**
	 * Set by appendData and verifyRecord once a PIN verification returns without an exception;
	 * only resetSession clears it, and isVerified reports it.
	 */
	protected boolean signed=false;
	private boolean initialized=false;
	private String tokenInfoLabel;
	/**
	 * Taken from TokenInfo when the element after the version is an octet string; otherwise it
	 * stays null.
	 */
	private byte[] serialNumber;
	/**
	 * Fixed by the constructor and passed as the last argument when the final element of a path is
	 * read; the two-argument constructor uses 0.
	 */
	private byte sfi;
	/**
	 * Starts false and is only ever switched on, never off, after a read answers 0x64A8; every
	 * later sendApduExt call receives it.
	 */
	private boolean sessionReset=false;
	
	/** path of a PKCS#15 object, with optional index and length */
	protected class ObjectPath {
		private int[] path;
		private int index=0;
		private int offset=-1;
		/**
		 * Parses a PKCS#15 Path sequence. Element 0 is an octet string of concatenated two-byte
		 * file IDs, so bytes 3F 00 50 15 44 00 give {0x3F00, 0x5015, 0x4400}, and an odd trailing
		 * byte is dropped by the division. An optional integer index may follow. A tagged element
		 * after the index, or in its place, yields an integer that is stored in offset. Without an
		 * index, index stays 0.
		 */
		public ObjectPath(Asn1Collection seq) throws ParseException, IOException {
			byte[] buf=((ASN1OctetString) seq.getElement(0)).getValue();
			path=new int[buf.length/2];
			for (int i=0; i<path.length; i++) {
				path[i]=((buf[2*i] & 0xFF) << 8) | (buf[2*i+1] & 0xFF);
			}
			if (seq.size()>1) {
				AsnObject index1=seq.getElement(1);
				if (index1 instanceof AsnInteger) {
					index=((AsnInteger) index1).toBigInteger().intValue();
					if (seq.size()>2) {
						index1=seq.getElement(2);
					}
				}
				if (index1 instanceof TaggedObject) {
					offset=((AsnInteger) ((TaggedObject) index1).getExplicit(2)).toBigInteger().intValue();
				}
			}
		}
		public int[] getPath() {
			return path;
		}
		public int getIndex() {
			return index;
		}
		/**
		 * Prints the file IDs in hex, each followed by a space, e.g. "3f00 5015 "; the log lines
		 * use it.
		 */
		@Override
		public String toString() {
			StringBuffer sb=new StringBuffer();
			if (null != path) {
				for (int i=0; i<path.length; i++) {
					sb.append(Integer.toHexString(path[i])+" ");
				}
			}
			return sb.toString();
		}
	}
	
	/** private key paths and references */
	protected ObjectPath signKeyPath=null;
	/**
	 * These key paths and the key references below are set from the PrKDF according to key usage.
	 * When the auth or decrypt key reference is null, the operations fall back to the signature
	 * key.
	 */
	protected ObjectPath authKeyPath=null;
	private ObjectPath decryptKeyPath=null;

	/**
	 * The first integer reference in the key's PrKDF record, in the range 0..255 but stored as a
	 * signed byte, so 0x81 is held as -127. It is null when the record has none, and the commands
	 * then send 0.
	 */
	protected Byte signKeyRef=null;
	protected Byte authKeyRef=null;
	private Byte decryptKeyRef=null;
	
	/** certificate references from PKCS#15 CDF */
	private ObjectPath signCertPath=null;
	/**
	 * Certificates are tied to keys by comparing the certificate's ID with the key ID from the
	 * PrKDF. readPublicKey falls back to the signature certificate when this is null.
	 */
	private ObjectPath authCertPath=null;
	private ObjectPath decryptCertPath=null;
	/**
	 * Holds every certificate flagged as an authority, plus any certificate whose ID matches none
	 * of the three keys.
	 */
	private LinkedList<ObjectPath> caCertPaths=new LinkedList<ObjectPath>();
	/**
	 * Keyed by certificate label; a later certificate with the same label replaces the earlier
	 * entry.
	 */
	private Hashtable<String, ObjectPath> certsByName=new Hashtable<String, ObjectPath>();
	
	/**
	 * When a subclass returns true, selectSignKey reselects the PKCS#15 application before it
	 * walks the key path.
	 */
	protected boolean isAuthRequired() {
		return false;
	}
	
	/**
	 * One PIN or PUK entry from the AODF. It holds the length limits, padding settings, P2
	 * reference and format 2 flag, the authId naming the object that unblocks it, and the linked
	 * PUK. Whenever padding is enabled, length is the stored length and becomes the exact size of
	 * the PIN's slot in APDU data.
	 */
	class PinInfo {
		private int minLength=0;
		private int length=0;
		private int maxLength=0;
		private byte p2Byte=0;
		private boolean local=false;
		/**
		 * Defaults to true, but parseObjects always overwrites it from the AODF needs-padding
		 * flag.
		 */
		private boolean padEnabled=true;
		private byte padByte=0;
		private byte[] authId;
		private PinInfo unblockPin;
		private String label;
		private boolean format2=false;
		public PinInfo(String label) {
			this.label=label;
		}
		public void setMinLength(int minLength) {
			this.minLength=minLength;
		}
		public int getMinLength() {
			return minLength;
		}
		public void setLength(int length) {
			this.length=length;
		}
		public int getLength() {
			return this.length;
		}
		public void setMaxLength(int maxLength) {
			this.maxLength=maxLength;
		}
		public int getMaxLength() {
			return this.maxLength;
		}
		public void setPadEnabled(boolean padEnabled) {
			this.padEnabled=padEnabled;
		}
		public boolean isPadEnabled() {
			return padEnabled;
		}
		public void setP2(byte p2Byte) {
			this.p2Byte=p2Byte;
		}
		/**
		 * A local PIN gets bit 0x80 added to its reference, so 0x01 becomes 0x81. This happens
		 * unless the outer isFormat2Allowed() returns true, which keeps the raw value.
		 */
		public byte getP2() {
			byte p2=p2Byte;
			if (local && !isFormat2Allowed()) {
				p2 |= 0x80;
			}
			return p2;
		}
		public void setLocal(boolean local) {
			this.local=local;
		}
		public void setPadByte(byte padByte) {
			this.padByte=padByte;
		}
		public byte getPadByte() {
			return padByte;
		}
		public void setAuthId(byte[] authId) {
			this.authId=authId;
		}
		public byte[] getAuthId() {
			return authId;
		}
		public void setUnblockPin(PinInfo unblockPin) {
			this.unblockPin=unblockPin;
		}
		public PinInfo getUnblockPin() {
			return unblockPin;
		}
		public String getLabel() {
			return label;
		}
		public void setFormat2(boolean format2) {
			this.format2=format2;
		}
		public boolean isFormat2() {
			return format2;
		}
		@Override
		public String toString() {
			String s=label+": local="+local+", minLen="+minLength+", maxLen="+maxLength+", format2="+format2+", P2="+Integer.toHexString(p2Byte & 0xFF);
			if (padEnabled) {
				s+=", pad="+Integer.toHexString(padByte);
			}
			return s;
		}
	}
	
	/** PINs */
	protected PinInfo signPin=null;
	/**
	 * Filled from the AODF when a PIN's ID equals the decryption key's authId, then linked to its
	 * PUK by applyPuk.
	 */
	private PinInfo decryptPin=null;
	/**
	 * Null when the AODF has no PIN matching the authentication key's authId. Authentication
	 * operations then use signPin, or throw where no fallback is coded.
	 */
	protected PinInfo authPin=null;
	
	/** labels of the certificates in the PKCS#15 CDF */
	private LinkedList<String> certNames=new LinkedList<String>();
	/**
	 * Cache for readKeyInfo, so the signature certificate is read from the card once per instance.
	 */
	private byte[] decodedData=null;
	/**
	 * Set by readKeyInfo from the serialNumber attribute of the signature certificate's subject;
	 * it is null when the subject name is null.
	 */
	protected String tokenLabel=null;
	/**
	 * Passed as the second argument when the final element of a path is read.
	 */
	private byte protocolByte=2;
	
	/**
	 * With doSelectPkcs15 false, nothing is read from the card, and every path, reference and PIN
	 * field stays null until selectPkcs15 and parseObjects run. Any exception from parseObjects is
	 * logged and rethrown as CardStatusException(106, -127), including SecPkiException for a
	 * missing directory file. A failure inside selectPkcs15 propagates unchanged.
	 */
	protected PinCardBase(SmartCard sCard, byte protocol, byte sfi, boolean doSelectPkcs15) throws CardStatusException, SecPkiException {
		super(sCard);
		protocolByte=protocol;
		this.sfi=sfi;
		if (doSelectPkcs15) {
			selectPkcs15();
			try {
				parseObjects();
			} catch (Exception ex) {
				Logger.logException(ex);
				throw new CardStatusException(106, -127, ex.toString());
			}
		}
	}
	
	/**
	 * Uses sfi 0 and always selects and parses the PKCS#15 structures.
	 */
	protected PinCardBase(SmartCard sCard, byte protocol) throws CardStatusException, SecPkiException {
		this(sCard, protocol, (byte)0, true);
	}
	
	/**
	 * Does nothing when there is no signature key path or the path is empty, so the card keeps its
	 * current selection. Otherwise the last path element is read with protocolByte and 12.
	 */
	protected void selectSignKey() throws CardStatusException, SecPkiException {
		if (null != signKeyPath && signKeyPath.getPath().length>0) {
			if (isAuthRequired()) {
				selectPkcs15();
			}
			readCertificateChain(signKeyPath.getPath(), protocolByte, (byte)12, sessionReset);
		}
	}
	
	/**
	 * Takes authKeyPath only when an authentication key reference exists, and signKeyPath
	 * otherwise. Unlike selectSignKey, it always reselects PKCS#15 before walking the path.
	 */
	protected void selectAuthKey() throws CardStatusException, SecPkiException {
		ObjectPath path = authKeyRef==null ? signKeyPath : authKeyPath;
		if (null != path && path.getPath().length>0) {
			selectPkcs15();
			readCertificateChain(path.getPath(), protocolByte, (byte)12, sessionReset);
		}
	}
	
	/**
	 * Selects only when a decryption key path was found; with none, nothing is sent.
	 */
	protected void selectDecryptKey() throws CardStatusException, SecPkiException {
		if (null != decryptKeyPath) {
			selectPkcs15();
			readCertificateChain(decryptKeyPath.getPath(), protocolByte, (byte)12, sessionReset);
		}
	}
	
	/**
	 * prepareSign selects the signature key and sends VERIFY for signPin, using hashValue as the
	 * PIN bytes. signMulti then signs with verifyNow false, so no second PIN check is made.
	 */
	@Override
	public byte[] signHashWithData(byte[] hash, byte[] data, Digest digest, boolean isSS, byte[] hashValue) throws CardStatusException, SecPkiException {
		prepareSign(hashValue);
		return signMulti(hash, data, digest, isSS, false, (PinCallback) null);
	}
	
	/**
	 * With verifyNow, the PIN is entered on the PIN pad through verifyPinWithPrompt, which also
	 * selects the key path. Without it, no selection or verification happens here. The reference
	 * is masked to 0..255, so a stored -127 is sent as 129 (0x81).
	 */
	public byte[] signMulti(byte[] hash, byte[] data, Digest digest, boolean isSS, boolean verifyNow, PinCallback callback) throws CardStatusException, SecPkiException {
		if (verifyNow) {
			verifyPinWithPrompt(callback);
		}
		return sendSignCommand(hash, data, isSS, signKeyPath, signKeyRef==null ? 0 : signKeyRef.intValue()&0xFF);
	}

	/**
	 * Always verifies signPin on the PIN pad with callback before it sends the signature command.
	 */
	@Override
	public byte[] signStreamWithData(byte[] hash, byte[] data, Digest digest, boolean isSS, PinCallback callback) throws CardStatusException, SecPkiException {
		return signMulti(hash, data, digest, isSS, true, callback);
	}
	
	/**
	 * Runs INTERNAL AUTHENTICATE with the authentication key. When no authentication key reference
	 * exists, it uses the signature key's path and reference instead, and 0 when that is also
	 * missing. No PIN is verified here.
	 */
	@Override
	public byte[] signHash(byte[] hash) throws CardStatusException, SecPkiException {
		selectAuthKey();
		return sendInternalAuth(hash, authKeyRef==null ? signKeyPath : authKeyPath, authKeyRef==null ? signKeyRef==null ? 0 : signKeyRef.byteValue() : authKeyRef.byteValue());
	}
	
	/**
	 * data is used as the PIN value for the VERIFY command.
	 */
	protected void prepareSign(byte[] data) throws CardStatusException, SecPkiException {
		selectSignKey();
		setPin(signPin, data);
	}
	
	public void verifyPinWithPrompt(PinCallback callback) throws CardStatusException, SecPkiException {
		selectSignKey();
		verifyPinEntryFor(signPin, callback);
	}
	
	/**
	 * Sends VERIFY for authPin, or for signPin when there is no authPin, with the given bytes as
	 * the PIN. A failed VERIFY throws before signed is set.
	 */
	public void appendData(byte[] data) throws CardStatusException, SecPkiException {
		selectAuthKey();
		setPin(authPin==null ? signPin : authPin, data);
		signed=true;
	}

	/**
	 * Same as appendData but with PIN-pad entry; it returns true or throws.
	 */
	public boolean verifyRecord(PinCallback callback) throws CardStatusException, SecPkiException {
		selectAuthKey();
		verifyPinEntryFor(authPin==null ? signPin : authPin, callback);
		signed=true;
		return true;
	}
	
	public boolean isVerified() {
		return signed;
	}

	/**
	 * Identity hook applied by readKeyInfo to the raw certificate bytes before they are parsed;
	 * subclasses can transform them.
	 */
	protected byte[] decodeBytes(byte[] bytes) throws IOException {
		return bytes;
	}
	
	/**
	 * Hook called by readKeyInfo before the certificate is read; by default it only reselects
	 * PKCS#15.
	 */
	protected void initSession() throws SecPkiException, CardStatusException {
		selectPkcs15();
	}
	
	/**
	 * The first call reads the signature certificate and caches it, and later calls return the
	 * cache without card access. It throws when the CDF matched no certificate to the signature
	 * key. The certificate index from the CDF path is passed to transmitChecked.
	 */
	@Override
	public byte[] readKeyInfo() throws CardStatusException, SecPkiException {
		if (null == decodedData) {
			if (null == signCertPath) {
				throw new SecPkiException(translate(13000047));
			}
			initSession();
			byte[] certBytes=readCertificateChain(signCertPath.getPath(), protocolByte, sfi, sessionReset);
			byte[] certData=transmitChecked(certBytes, signCertPath.getIndex(), false);
			try {
				decodedData=decodeBytes(certData);
				X500Name x500name=new X509Certificate2(decodedData).getSubjectName();
				tokenLabel = null==x500name ? null : x500name.getSerialNumberAttr();
			} catch (Exception ex) {
				Logger.logException(ex);
				throw new SecPkiException(translate(13000048)+ex.toString());
			}
		}
		return decodedData;
	}
	
	/**
	 * Returns certificate bytes, not a bare key: the authentication certificate, or the cached
	 * signature certificate when the CDF gave none. Both branches also update keyLength.
	 */
	@Override
	public byte[] readPublicKey() throws CardStatusException, SecPkiException {
		byte[] pubKey=null;
		if (null==authCertPath) {
			// no authentication certificate: use the signature certificate
			pubKey=readKeyInfo();
		} else {
			selectPkcs15();
			byte[] pukFile=readCertificateChain(authCertPath.getPath(), protocolByte, sfi, sessionReset);
			pubKey=transmitChecked(pukFile, authCertPath.getIndex(), false);
		}
		try {
			// cache key length from cert
			keyLength=(new X509Certificate2(pubKey)).getModulusLength();
		} catch (Exception ex) {}
		return pubKey;
	}
	
	/**
	 * Returns the decryption certificate, or null when no certificate's ID matched the decryption
	 * key.
	 */
	public byte[] getPayload() throws CardStatusException, SecPkiException {
		byte[] data=null;
		if (null!=decryptCertPath) {
			selectPkcs15();
			byte[] cert=readCertificateChain(decryptCertPath.getPath(), protocolByte, sfi, sessionReset);
			data=transmitChecked(cert, decryptCertPath.getIndex(), false);
		}
		return data;
	}
	
	/**
	 * Decrypts with the decryption key, falling back to the authentication key and then the
	 * signature key, each chosen by whether its reference is non-null. Only the decryption key's
	 * path is selected beforehand; the fallbacks only change what setSecEnv and the command
	 * receive.
	 */
	@Override
	public byte[] signRaw(byte[] data) throws CardStatusException, SecPkiException {
		ObjectPath path=decryptKeyPath;
		Byte ref=decryptKeyRef;
		selectDecryptKey();
		if (null==ref) {
			ref=authKeyRef;
			path=authKeyPath;
		}
		if (null==ref) {
			ref=signKeyRef;
			path=signKeyPath;
		}
		return sendDecrypt(data, path, ref==null ? 0 : ref.byteValue());
	}
	
	/**
	 * Changes signPin by CHANGE REFERENCE DATA, sending puk as the current value and newPin as the
	 * replacement. Only newPin's length is checked, against signPin's minimum and maximum.
	 */
	@Override
	public void writeData(byte[] puk, byte[] newPin) throws CardStatusException, SecPkiException {
		if (newPin.length<getMinDataLength()) {
			throw new SecPkiException(1034, translate(13000015)+": "+getMinDataLength());
		} else if (newPin.length > getMaxDataLength()) {
			throw new SecPkiException(1035, translate(13000016)+": "+getMaxDataLength());
		}
		
		selectSignKey();
		changePinRaw(signPin, puk, newPin);
	}

	/**
	 * Changes authPin, with puk as the current value. authPin is non-null past the first check, so
	 * getCount and getIndex return authPin's own limits here.
	 */
	public void verifyHashes(byte[] puk, byte[] newPin) throws CardStatusException, SecPkiException {
		if (null==authPin) {
			throw new CardStatusException(106, -127, translate(13000050));
		} else if (newPin.length<this.getCount()) {
			throw new SecPkiException(1034, translate(13000015)+": "+getCount());
		} else if (newPin.length > this.getIndex()) {
			throw new SecPkiException(1035, translate(13000016)+": "+getIndex());
		}
		
		selectAuthKey();
		changePinRaw(authPin, puk, newPin);
	}

	/**
	 * Changes authPin with both values entered on the PIN pad; the old-PIN slot uses authPin's
	 * stored length.
	 */
	public void finishSigning() throws CardStatusException, SecPkiException {
		if (null==authPin) {
			throw new CardStatusException(106, -127, translate(13000050));
		}
		selectAuthKey();
		resetPinWithLength(authPin, -1);
	}
	
	/**
	 * Unblocks authPin. Following verifyPinUnblock's parameter order, pin is sent as the PUK value
	 * and puk as the new PIN.
	 */
	public void setHashes(byte[] pin, byte[] puk) throws CardStatusException, SecPkiException {
		PinInfo verifyPin=authPin;
		verifyPinUnblock(verifyPin, verifyPin.getUnblockPin(), pin, puk);
	}
	
	/**
	 * PIN-pad unblock of authPin. P1 is 0, so a new PIN is also entered, when isNewAuthPinRequired
	 * sees 69 84; otherwise P1 is 1.
	 */
	public void reset() throws CardStatusException, SecPkiException {
		if (null==authPin) {
			throw new CardStatusException(106, -127, translate(13000050));
		}
		PinInfo verifyPin=authPin;
		changePinWithPuk(verifyPin, verifyPin.getUnblockPin(), !isNewAuthPinRequired());
	}
	
	/**
	 * True only when an authentication PIN exists and a PUK was linked to it.
	 */
	public boolean isComplete() {
		boolean ok=true;
		if (null==authPin) {
			Logger.logInfo(translate(13000050));
			ok=false;
		} else {
			ok=authPin.getUnblockPin()!=null;
		}
		return ok;
	}
	
	public boolean hasErrors() {
		return authPin==null;
	}
	
	/**
	 * Label of the authentication PIN, or of the signature PIN when there is none.
	 */
	public String getStatus() {
		return authPin==null ? signPin.getLabel() : authPin.getLabel();
	}
	
	/**
	 * Reads and parses pkcs#15 ODF, and all FSs required by it. Then initializes our internal 
	 * structures, including auth and PRK references for the 3 keypairs and certificates, and 
	 * various PIN-related settings.
	 */
	protected void parseObjects() throws CardStatusException, SecPkiException {
		// Paths of the PKCS#15 directory files named in the ODF; certificates may be listed in
		// several CDFs, so those are collected in a Vector.
		int[] prkdfPath=null;
		int[] pukdfPath=null;
		Vector cdfPaths=new Vector();
		int[] aodfPath=null;
		byte[] buf=null;
		
		// ODF and its file contents
		try {
			try {
				// File 0x5031 is read directly, and the read is retried once with sessionReset on
				// when the card answers 0x64A8.
				buf=sendApduExt(0x5031, protocolByte, sfi, sessionReset);
			} catch (CardStatusException ex) {
				if (ex.getStatusWord()==0x64A8) {
					sessionReset=true;
					buf=sendApduExt(0x5031, protocolByte, sfi, sessionReset);
				}
			}
			byte[] bytes=transmitChecked(buf, 0, true);
			ByteArrayInputStream bis=new ByteArrayInputStream(bytes);
			// Each ODF entry is a context-tagged Path, with tags following PKCS#15 ObjectType: 0
			// private keys, 1 public keys, 4 to 6 the three certificate lists, and 8
			// authentication objects. Other tags are ignored. A repeated tag overwrites the
			// earlier path, except that CDF paths are appended.
			while (bis.available()>0) {
				if (isEndOfData(bis)) {
					break;
				}
				TaggedObject objRef=(TaggedObject) DerDecoder.readObject(bis);
				ObjectPath objPath=new ObjectPath((Asn1Collection) objRef.getImplicit());
				switch (objRef.getTagNumber()) {
					case 0:
						prkdfPath=objPath.getPath();
						break;
					case 1:
						pukdfPath=objPath.getPath();
						break;
					case 4:
					case 5:
					case 6:
						cdfPaths.addElement(objPath.getPath());
						break;
					case 8:
						aodfPath=objPath.getPath();
						break;
					default:
				}
			}
		} catch (Exception ex) {
			// ODF errors are only logged here; the checks below then report which required
			// directory file was not found.
			Logger.logInfo("pkcs15 ODF: "+ex.toString());
		}
		// PrKDF, CDF and AODF are required, while a missing PuKDF is accepted.
		if (null==prkdfPath) throw new SecPkiException(translateWithArg(13000052, "PrKDF"));
		if (cdfPaths.size()==0) throw new SecPkiException(translateWithArg(13000052, "CDF"));
		if (null==aodfPath) throw new SecPkiException(translateWithArg(13000052, "AODF"));
		
		// PrKDF and its file contents
		byte[] prkSignId=null;
		// For each role, the key ID is kept to match certificates in the CDF, and the key's authId
		// is kept to match PINs in the AODF.
		byte[] prkAuthId=null;
		byte[] prkDecryptId=null;
		byte[] authSignId=null;
		byte[] authAuthId=null;
		byte[] authDecryptId=null;
		// Count of PrKDF records read so far; together with the end-of-data check it marks a card
		// holding exactly one key.
		int pos=0;
		try {
			byte[] fCont=readCertificateChain(prkdfPath, protocolByte, sfi, sessionReset);
			byte[] bytes=transmitChecked(fCont, 0, true);
			ByteArrayInputStream bis=new ByteArrayInputStream(bytes);
			while (bis.available()>0) {
				if (isEndOfData(bis)) {
					break;
				}
				AsnObject objRef=DerDecoder.readObject(bis);
				// A record wrapped in a tag is unwrapped through getExplicit(16); an untagged
				// record is used as is.
				Asn1Collection seq=(Asn1Collection) (objRef instanceof TaggedObject ? ((TaggedObject) objRef).getExplicit(16) : objRef);
				
				// a single key on the card is taken as signature key
				boolean signOk=pos==0 && isEndOfData(bis);
				
				// label and auth ID
				Asn1Collection el0=(Asn1Collection) seq.getElement(0);
				// The label is taken only when the first common attribute is a UTF8String.
				// Otherwise prkName stays null, and a skipped key logs null.
				AsnObject el0e1=el0.getElement(0);
				String prkName=null;
				if (el0e1 instanceof Utf8String) {
					prkName=el0e1.toString();
					Logger.logInfo("prKey="+prkName);
				} else {
					el0e1=null;
				}
			
				// The authId of the PIN protecting this key; the AODF loop compares PIN IDs
				// against it.
				byte[] prAuthId = getKeyId(el0);
				if (null==prAuthId) {
					Logger.logInfo("pkcs15 authId null");
				}
				
				// key ID, usage and reference
				Asn1Collection el1=(Asn1Collection) seq.getElement(1);
				// The key ID, compared later with each certificate's ID in the CDF.
				byte[] prk=((ASN1OctetString) el1.getElement(0)).getValue();
				AsnBitString keyUsg=(AsnBitString)(el1.getElement(1));
				StringBuffer usgStr= new StringBuffer();
				// Logs the set PKCS#15 KeyUsageFlags positions; for example, a key allowed to
				// decrypt and sign logs "1 2 ".
				for (int ki=0; ki<20; ki++) {
					if(keyUsg.isBitSet(ki)) usgStr.append(ki + " ");
				}
				Logger.logInfo("PKCS#15 key usage bits " + usgStr);

				// The roles are exclusive, with priority sign, then auth, then decrypt, so a key
				// passing several checks takes only the first role. A later key in the same role
				// overwrites the earlier one.
				boolean canSign=canSign(keyUsg, prkName, signOk);
				boolean canAuth=!canSign && canAuthenticate(keyUsg, prkName, signOk);
				boolean canDecrypt=!canSign && !canAuth && canDecrypt(keyUsg, prkName, signOk);
				
				Byte prkRef=null;
				// Scans for the first integer after the ID and usage. A value outside 0..255
				// aborts parsing; 0x81 is kept as the byte -127.
				for (int i=2; i<el1.size(); i++) {
					AsnObject el1e2=el1.getElement(i);
					if (el1e2 instanceof AsnInteger) {
						int prkRefInt=((AsnInteger)el1e2).toBigInteger().intValue();
						if(prkRefInt>0xff || prkRefInt<0) throw new SecPkiException("prKeyID range "+prkRefInt);
						prkRef=new Byte((byte)prkRefInt);
						// only the first reference is used
						break;
					}
				}
				if (null==prkRef) {
					Logger.logTrace("prKeyID not found for "+prkName);
				}
				
				// path
				ObjectPath prkPath=null;
				// The path comes from the element tagged [1]. If the first element of its content
				// is not a sequence, prkPath stays null.
				for (int i=2; i<seq.size(); i++) {
					TaggedObject el1e2=(TaggedObject) seq.getElement(i);
					switch (el1e2.getTagNumber()) {
						case 1:
							AsnObject path=((Asn1Collection) el1e2.getImplicit()).getElement(0);
							if (path instanceof Asn1Collection) {
								prkPath=new ObjectPath((Asn1Collection) path);
							}
							break;
						default:
					}
				}
				
				// assign key reference and path by usage
				Logger.logInfo("Private key reference "+(prkRef==null ? "null" : Integer.toHexString(prkRef.byteValue()&0xFF)));
				Logger.logInfo("Private key path "+prkPath);
				if (canSign) {
					prkSignId=prk;
					signKeyPath=prkPath;
					signKeyRef=prkRef;
					authSignId=prAuthId;
					Logger.logInfo("signAuthId = "+HexUtil.toHex(authSignId));
				} else if (canAuth) {
					prkAuthId=prk;
					authKeyPath=prkPath;
					authKeyRef=prkRef;
					authAuthId=prAuthId;
					Logger.logInfo("authAuthId = "+HexUtil.toHex(authAuthId));
				} else if (canDecrypt) {
					prkDecryptId=prk;
					decryptKeyPath=prkPath;
					decryptKeyRef=prkRef;
					authDecryptId=prAuthId;
					Logger.logInfo("decryptAuthId = "+HexUtil.toHex(authDecryptId));
				} else {
					Logger.logInfo("skip prKey "+el0e1);
				}
				
				pos++;
			}
		} catch (Exception ex) {
			Logger.logInfo("pkcs15 PrKDF: "+ex.toString());
			Logger.logException(ex);
			throw new SecPkiException(ex.toString());
		}
		
		// PuKDF and its file contents (optional)
		try {
			if (null!=pukdfPath) {
				byte[] fCont=readCertificateChain(pukdfPath, protocolByte, sfi, sessionReset);
				byte[] bytes=transmitChecked(fCont, 0, true);
				ByteArrayInputStream bis=new ByteArrayInputStream(bytes);
				while (bis.available()>0) {
					if (isEndOfData(bis)) {
						break;
					}
					Asn1Collection seq=(Asn1Collection) DerDecoder.readObject(bis);
				}
			}
		} catch (Exception ex) {
			Logger.logInfo("pkcs15 PuKDF: "+ex.toString());
			Logger.logException(ex);
			throw new SecPkiException(ex.toString());
		}

		// AODF and its file contents (required)
		try {
			byte[] fCont=readCertificateChain(aodfPath, protocolByte, sfi, sessionReset);
			byte[] bytes=transmitChecked(fCont, 0, true);
			ByteArrayInputStream bis=new ByteArrayInputStream(bytes);
			// PINs that match no key, keyed by their own ID, kept as PUK candidates until all AODF
			// records are read.
			Hashtable<ByteArray, PinInfo> pukHash=new Hashtable<ByteArray, PinInfo>();
			while (bis.available()>0) {
				if (isEndOfData(bis)) {
					break;
				}
				
				AsnObject seq=DerDecoder.readObject(bis);
				// Only untagged entries, which are PIN objects, are parsed; authentication objects
				// of other types are logged and skipped.
				if (seq instanceof TaggedObject) {
					TaggedObject seq1=(TaggedObject) seq;
					Logger.logInfo("Ignoring auth object with tag "+seq1.getTagNumber());
					continue;
				}
				Asn1Collection seq1=(Asn1Collection) seq;
				// The PIN's own ID from the common authentication attributes; it is compared with
				// the keys' authIds.
				byte[] pinAuthId=((ASN1OctetString)((Asn1Collection)seq1.getElement(1)).getElement(0)).getValue();
			  	Logger.logInfo("Read PIN with ID " + HexUtil.toHex(pinAuthId));
				
				Asn1Collection commonAuthObject=(Asn1Collection) seq1.getElement(0);
				PinInfo pinInfo=new PinInfo(commonAuthObject.getElement(0).toString());
				// A PIN's authId in its common object attributes names the object that protects
				// it, which applyPuk uses to find its PUK.
				pinInfo.setAuthId(getKeyId(commonAuthObject));
				
				// The PIN attributes are tagged [1], at position 2 or, when another element comes
				// first, at position 3.
				TaggedObject pinAttributes=(TaggedObject) seq1.getElement(2);
				if (pinAttributes.getTagNumber()!=1) {
					pinAttributes=(TaggedObject) seq1.getElement(3);
				}
				seq1=(Asn1Collection) pinAttributes.getImplicit();
				AsnBitString pinFlags=((AsnBitString) seq1.getElement(0));
				// PinFlags bit 5 is needs-padding and bit 1 is local.
				pinInfo.setPadEnabled(pinFlags.isBitSet(5));
				pinInfo.setLocal(pinFlags.isBitSet(1));
				pinFlags.isBitSet(6);
				// pinType 4 is the ISO 9564-1 format and turns on the format 2 block. Types 1 and
				// 2 are accepted as plain bytes, and any other type aborts AODF parsing.
				// PinCardApplication subclasses always get type 4.
				int pinType=((AsnInteger) seq1.getElement(1)).toBigInteger().intValue();
				if (this instanceof PinCardApplication) {
					pinType=4;
				}
				if (4==pinType) {
					pinInfo.setFormat2(true);
				} else if (1==pinType || 2==pinType) {
					// accepted without format 2 block
				} else {
					throw new SecPkiException("pkcs15 pinType "+pinType);
				}
				// After minLength and stored length, the optional maxLength integer, tagged
				// reference and pad octet string are consumed in that order, with elem always
				// holding the next unread element.
				pinInfo.setMinLength(((AsnInteger)seq1.getElement(2)).toBigInteger().intValue());
				int pinLength=((AsnInteger) seq1.getElement(3)).toBigInteger().intValue();
				pinInfo.setLength(pinLength);
				int elemPos=4;
				AsnObject elem=null;
				if (elemPos<seq1.size()) {
					elem=seq1.getElement(elemPos);
				}
				boolean foundMax=false;
				if (null!=elem && elem instanceof AsnInteger) {
					pinInfo.setMaxLength(((AsnInteger)elem).toBigInteger().intValue());
					foundMax=true;
					elemPos++;
					if (elemPos<seq1.size()) {
						elem=seq1.getElement(elemPos);
					} else {
						elem=null;
					}
				}
				// Without a maxLength, the stored length doubles as the maximum, e.g. stored 8
				// allows at most 8 bytes.
				if (!foundMax) {
					pinInfo.setMaxLength(pinLength);
				}
				boolean foundP2=false;
				if (null!=elem && elem instanceof TaggedObject) {
					// The reference must lie in -0xFF..0xFE and is cast to a byte, so 0x81 becomes
					// P2 0x81. PinCardApplication subclasses always use 1.
					long l=((AsnInteger)((TaggedObject) elem).getExplicit(2)).toBigInteger().longValue();
					if(l>0xFE || l<-0xFF) throw new SecPkiException("pinP2 range "+l);
					if (this instanceof PinCardApplication) {
						l=1L;
					}
					pinInfo.setP2((byte) l);
					foundP2=true;
					elemPos++;
					if (elemPos<seq1.size()) {
						elem=seq1.getElement(elemPos);
					} else {
						elem=null;
					}
				}
				// Without a reference, P2 is 0, and only the local bit may be added by getP2.
				if (!foundP2) {
					pinInfo.setP2((byte)0);
				}
				// Only the first byte of the pad octet string is used; without one, padding uses
				// 0x00.
				if (null!=elem && elem instanceof ASN1OctetString) {
					pinInfo.setPadByte(((ASN1OctetString) elem).getValue()[0]);
				}
				
				// A PIN becomes signPin when the signature key's authId is null or equal to the
				// PIN's ID. Otherwise it is matched to the auth and decrypt keys, or kept as a PUK
				// candidate. With a null signature authId, every PIN record lands in signPin and
				// the last one wins.
				if (null!=authSignId && !ByteArray.equalBytes(authSignId, pinAuthId)) {
					if (ByteArray.equalBytes(authAuthId, pinAuthId)) {
						authPin=pinInfo;
						Logger.logInfo("AuthPIN "+pinInfo);
					} else if (ByteArray.equalBytes(authDecryptId, pinAuthId)) {
						decryptPin=pinInfo;
						Logger.logInfo("DecryptPIN "+pinInfo);
					} else {
						Logger.logInfo("Possible PUK "+pinInfo+", pinID="+HexUtil.toHex(pinAuthId));
						pukHash.put(new ByteArray(pinAuthId), pinInfo);
					}
				} else {
					signPin=pinInfo;
					Logger.logInfo("SignPIN "+pinInfo);
				}
			}

			// PUKs are linked only after every AODF record is read, so a PUK may appear before or
			// after its PIN.
			applyPuk(signPin, pukHash);
			applyPuk(authPin, pukHash);
			applyPuk(decryptPin, pukHash);
		} catch (Exception ex) {
			Logger.logException(ex);
			Logger.logInfo("pkcs15 AODF: "+ex.toString());
			throw new SecPkiException(ex.toString());
		}
		
		// CDF and its file contents (required)
		try {
			// CDFs are read in ODF order; a certificate in a later CDF overwrites an earlier role
			// match.
			for (int i=0; i<cdfPaths.size(); i++) {
				byte[] fCont=readCertificateChain((int[]) cdfPaths.elementAt(i), protocolByte, sfi, sessionReset);
				byte[] bytes=transmitChecked(fCont, 0, true);
				ByteArrayInputStream bis=new ByteArrayInputStream(bytes);
				while (bis.available()>0) {
					if (isEndOfData(bis)) {
						break;
					}
					Asn1Collection seq=(Asn1Collection) DerDecoder.readObject(bis);
					Asn1Collection el0=(Asn1Collection) seq.getElement(0);
					// The label is kept for hasCertificate and as the key of certsByName.
					String certName=el0.getElement(0).toString();
					Logger.logInfo("Pkcs#15 cert: "+certName);
					this.certNames.add(certName);
					Asn1Collection el1=(Asn1Collection) seq.getElement(1);
					// The certificate's ID, compared with the key IDs from the PrKDF.
					byte[] certAuthId=((ASN1OctetString) el1.getElement(0)).getValue();
					TaggedObject el2=(TaggedObject) seq.getElement(2);
					// The type attributes are tagged [1] at position 2, or at 3 when another
					// element comes first; the first element of their content is parsed as a Path.
					if (el2.getTagNumber()!=1) {
						el2=(TaggedObject) seq.getElement(3);
					}
					boolean isCA=false;
					// The optional authority flag follows the ID; an authority certificate is
					// never matched to a key even if the IDs are equal.
					if (el1.size()>1) {
						AsnObject el1e1=el1.getElement(1);
						if (null!=el1e1 && el1e1 instanceof AsnBoolean && ((AsnBoolean)el1e1).isTrue()) {
							isCA=true;
						}
					}
					Asn1Collection el2e1=(Asn1Collection) el2.getImplicit();
					Asn1Collection el3=(Asn1Collection) el2e1.getElement(0);
					ObjectPath path=new ObjectPath(el3);
					certsByName.put(certName, path);
					if (isCA) {
						this.caCertPaths.add(path);
						Logger.logInfo("CA certificate: "+certName);
					} else if (ByteArray.equalBytes(prkSignId, certAuthId)) {
						signCertPath=path;
						Logger.logInfo("SigCert: "+certName);
					} else if (ByteArray.equalBytes(prkAuthId, certAuthId)) {
						authCertPath=path;
						Logger.logInfo("AuthCert: "+certName);
					} else if (ByteArray.equalBytes(prkDecryptId, certAuthId)) {
						decryptCertPath=path;
						Logger.logInfo("DecrCert: "+certName);
					} else {
						caCertPaths.add(path);
						Logger.logInfo("OthrCert: "+certName);
					}
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex);
			Logger.logInfo("pkcs15 CDF: "+ex.toString());
			throw new SecPkiException(ex.toString());
		}
		
		// TokenInfo is read last; its failure also aborts construction.
		parseTokenInfo();
	}
	
	/**
	 * Reads the serial number and label from EF TokenInfo.
	 * @throws CardStatusException
	 * @throws SecPkiException
	 */
	private final void parseTokenInfo() throws CardStatusException, SecPkiException {
		// File 0x5032 is read through readFile, with the same 0x64A8 retry as the ODF.
		byte[] bytes=readFile(0x5032);
		
		Asn1Collection seq=null;
		try {
			seq=(Asn1Collection) DerDecoder.parseBytes(bytes);
			// Element 0, the version, is skipped. The serial number is read only if the next
			// element is an octet string, and a following UTF8String is skipped. A tagged element
			// at the next position supplies the label; otherwise tokenInfoLabel stays null.
			int pos=1;
			AsnObject elem=seq.getElement(pos);
			if (elem instanceof ASN1OctetString) {
				serialNumber=((ASN1OctetString)elem).getBytes();
				pos++;
			}
			if (seq.getElement(pos) instanceof Utf8String) {
				pos++;
			}
			elem=seq.getElement(pos);
			if (elem instanceof TaggedObject) {
				tokenInfoLabel=((Utf8String)((TaggedObject) elem).getExplicit(12)).toString();
			}
		} catch (Exception ex) {
			throw new SecPkiException(translateWithArg(13000053, "EFTokenInfo") + ex);
		}
	}
	
	
	/**
	 * Returns true if the given key is used for signing. The default 
	 * implementation accepts a single key or a key with usage bit 9 set.
	 */
	protected boolean canSign(AsnBitString keyUsage, String label, boolean isSig) {
		// Bit 9 is the PKCS#15 nonRepudiation flag; isSig is true only for the lone key on a
		// one-key card.
		return isSig || keyUsage.isBitSet(9);
	}
	
	/**
	 * Returns true if the given key is used for authentication. The default 
	 * implementation checks usage bit 2.
	 */
	protected boolean canAuthenticate(AsnBitString keyUsage, String label, boolean isSig) {
		// Bit 2 is the PKCS#15 sign flag.
		return keyUsage.isBitSet(2);
	}
	
	/**
	 * Returns true if the given key is used for decryption. The default 
	 * implementation checks usage bit 1.
	 */
	protected boolean canDecrypt(AsnBitString keyUsage, String label, boolean isSig) {
		// Bit 1 is the PKCS#15 decrypt flag.
		return keyUsage.isBitSet(1);
	}
	
	/**
	 * Selects and reads the identified file. If the card answers 0x64A8, the 
	 * read is repeated once with the session reset flag set.
	 * 
	 * @param fileId  the file ID
	 * @return  the bytes read from the file
	 * @throws SecPkiException
	 * @throws CardStatusException
	 */
	protected byte[] readFile(int fileId) throws CardStatusException, SecPkiException {
		byte[] bytes=null;
		try {
			bytes=sendApduExt(fileId, protocolByte, sfi, sessionReset);
		} catch (CardStatusException ex) {
			if (ex.getStatusWord()==0x64A8) {
				sessionReset=true;
				bytes=sendApduExt(fileId, protocolByte, sfi, sessionReset);
			}
		}
		byte[] fCont=transmitChecked(bytes, 0, true);
		return fCont;
	}
	
	protected byte[] getSerialNumber() {
		return serialNumber;
	}
	
	protected String getTokenLabel() {
		return tokenInfoLabel;
	}
	
	/**
	 * Returns true if the PKCS#15 CDF contained a certificate entry having the given substring
	 * in its label.
	 */
	protected boolean hasCertificate(String subString) {
		// The match is case-sensitive; the result is false when the CDF listed no certificates.
		for (String name : certNames) {
			if (name.contains(subString)) {
				return true;
		}	}
		return false;
	}

	/**
	 * Peeks at one byte with mark and reset, so the stream position is unchanged. End of stream,
	 * 0x00 or 0xFF after the last record all end the loop.
	 */
	private final boolean isEndOfData(ByteArrayInputStream bis) {
		bis.mark(1);
		int data=bis.read();
		bis.reset();
		return data<0 || data==0xFF || data==0x00;
	}
	
	/**
	 * Scans at most the first three elements and returns the first octet string value, or null if
	 * there is none. It is used for the authId in PrKDF and AODF common object attributes.
	 */
	private final byte[] getKeyId(Asn1Collection seq1) throws ParseException, IOException, SecPkiException {
		byte[] id=null;
		int elementCount=seq1.size();
		if(elementCount>3) elementCount=3;
		for(int keyPos=0; keyPos < elementCount; keyPos++) {
			AsnObject keyId=seq1.getElement(keyPos);
			if (keyId instanceof ASN1OctetString) {
				id=((ASN1OctetString) keyId).getValue();
				break;
			}
		}
		return id;
	}
	
	/**
	 * A null PIN is ignored, and a PIN without an authId gets no PUK. The lookup compares authId
	 * bytes by value through ByteArray keys. Only PINs that matched no key are candidates, so a
	 * sign, auth or decrypt PIN is never linked as another PIN's PUK.
	 */
	private final void applyPuk(PinInfo pinInfo, Hashtable<ByteArray, PinInfo> pukHash) {
		if (null==pinInfo) return;
		byte[] authId=pinInfo.getAuthId();
		if (null==authId) {
			Logger.logInfo("No PUK for "+pinInfo);
			return;
		}
		PinInfo pukInfo=(PinInfo) pukHash.get(new ByteArray(authId));
		if (null!=pukInfo) {
			pinInfo.setUnblockPin(pukInfo);
			Logger.logInfo(pukInfo.getLabel()+" is PUK for "+pinInfo.getLabel());
		} else {
			Logger.logWarning("PUK not found for "+pinInfo+", pukAuthId="+HexUtil.toHex(authId));
		}
	}
	
	/**
	 * getHashId derives the algorithm ID passed to setSecEnv. With isSS the hash is sent as is;
	 * otherwise diGmA is sent.
	 */
	protected byte[] sendSignCommand(byte[] hash, byte[] diGmA, boolean isSS, ObjectPath path, int refNum) throws CardStatusException, SecPkiException {
		int digestInfo=getHashId(hash, diGmA);
		return sendPsoCommand(isSS ? hash : diGmA, digestInfo, isSS, path, refNum);
	}
	
	/**
	 * Sends a PSO COMPUTE DIGITAL SIGNATURE command to the card and returns its data. 
	 * Retrieves response data if 61xx indicates there's more.
	 * 
	 * @param isSS  passed on to the security environment setting
	 */
	protected byte[] sendPsoCommand(byte[] toSign, int algId, boolean isSS, ObjectPath path, int reference) throws CardStatusException, SecPkiException {
		// 249 data bytes plus the 5 header bytes and an optional Le byte keep the APDU within 255
		// bytes.
		int maxLength=249;
		if (toSign.length > maxLength) throw new SecPkiException(translateWithArg(13000019, ""+toSign.length)+
				translateWithArg(13000020, ""+maxLength));
		
		// 0xB6 is the digital signature template tag for MSE SET; the path and reference pass
		// through to the subclass.
		setSecEnv(0xB6, algId, isSS, path, reference);
		int extraBytes=usesExtendedLength() ? 1+5 : 5;
		byte[] apdu=new byte[toSign.length+extraBytes];
		// For a 35-byte input the APDU is 00 2A 9E 9A 23 followed by the data, 40 bytes in total,
		// or 41 with the trailing 00 Le when usesExtendedLength is true.
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x2A;
		apdu[2]=(byte) 0x9E;
		apdu[3]=(byte) 0x9A;
		apdu[4]=(byte) toSign.length;
		System.arraycopy(toSign, 0, apdu, 5, toSign.length);
		if (usesExtendedLength()) {
			apdu[5+toSign.length]=(byte) 0x00;
		}

		byte[] plainRsp=transmit(apdu); 
		// 90 00 is stripped from the data. 61 xx reads xx more bytes through readBinary. Any other
		// status throws with SW1 and SW2.
		if (plainRsp[plainRsp.length-2]==(byte) 0x90 && plainRsp[plainRsp.length-1]==(byte) 0x00) {
			byte[] signature=new byte[plainRsp.length-2];
			System.arraycopy(plainRsp, 0, signature, 0, plainRsp.length-2);
			return signature;
		} else if (plainRsp[plainRsp.length-2]==(byte) 0x61) {
			return readBinary(((int) plainRsp[plainRsp.length-1])&0xFF);
		}
		throw new CardStatusException(plainRsp[plainRsp.length-2], plainRsp[plainRsp.length-1], translate(13000022));
	}
	
	/**
	 * Sends an INTERNAL AUTHENTICATE command to the card and returns its data. 
	 * Retrieves response data if 61xx indicates there's more.
	 */
	protected byte[] sendInternalAuth(byte[] toSign, ObjectPath path, int reference) throws CardStatusException, SecPkiException {
		// Inputs above 120 bytes are rejected before anything is sent.
		int maxLength=120;
		if (toSign.length>maxLength) throw new SecPkiException(translateWithArg(13000019, ""+toSign.length));
		
		// 0xA4 is the authentication template tag; -1 means no algorithm ID is given to setSecEnv.
		setSecEnv(0xA4, -1, false, path, reference);
		int extraBytes=usesExtendedLength() ? 1+5 : 5;
		
		byte[] apdu=new byte[toSign.length+extraBytes];
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x88;
		// P1 comes from algorithmRef, 16 unless a subclass changes it; P2 is 0.
		apdu[2]=(byte) algorithmRef;
		apdu[3]=(byte) 0x00;
		apdu[4]=(byte) toSign.length;
		System.arraycopy(toSign, 0, apdu, 5, toSign.length);
		if (usesExtendedLength()) {
			apdu[5+toSign.length]=(byte) 0x00;
		}

		byte[] plainRsp=transmit(apdu);
		if (plainRsp[plainRsp.length-2]==(byte) 0x90 && plainRsp[plainRsp.length-1]==(byte) 0x00) {
			byte[] signature=new byte[plainRsp.length-2];
			System.arraycopy(plainRsp, 0, signature, 0, plainRsp.length-2);
			return signature;
		} else if (plainRsp[plainRsp.length-2]==(byte) 0x61) {
			return readBinary(((int) plainRsp[plainRsp.length-1])&0xFF);
		}
		throw new CardStatusException(plainRsp[plainRsp.length-2], plainRsp[plainRsp.length-1], translateWithArg(13000021, ""+toSign.length));
	}
	
	/**
	 * Uses a PSO DECIPHER command to send the data passed in to the card, and returns the result.
	 * Retrieves response data if 61xx indicates there's more.
	 */
	protected byte[] sendDecrypt(byte[] data, ObjectPath path, int reference) throws CardStatusException, SecPkiException {
		// 0xB8 is the confidentiality template tag for decryption.
		setSecEnv(0xB8, -1, false, path, reference);
		
		int length=data.length;
		// One extra byte carries the padding indicator 0x00 ahead of the cryptogram. For example,
		// a 256-byte cryptogram gives 257, which needs the three-byte Lc 00 01 01.
		int dataLength=length+1;
		int apduHeaderLength=0;
		if (usesExtendedLength()) {
			// The header length counts the 4 header bytes, Lc (1 or 3 bytes), the indicator byte
			// and, with usesExtendedLength, Le (1 or 2 bytes). A 256-byte cryptogram therefore
			// gives 264 bytes, or 266 with Le.
			if (dataLength<256) {
				apduHeaderLength=7;
			} else {
				apduHeaderLength=10;
			}
		} else {
			if (dataLength<256) {
				apduHeaderLength=6;
			} else {
				apduHeaderLength=8;
			}
		}
		byte[] apdu=new byte[length+apduHeaderLength];
		int offset=0;
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x2A;
		apdu[2]=(byte) 0x80;
		apdu[3]=(byte) 0x86;
		if (dataLength<256) {
			apdu[4]=(byte) dataLength;
			offset=5;
		} else {
			apdu[4]=(byte) 0x00;
			apdu[5]=(byte) (dataLength>>8);
			apdu[6]=(byte) (dataLength&0xFF);
			offset=7;
		}
		apdu[offset]=(byte) 0x00;
		offset++;
		System.arraycopy(data, 0, apdu, offset, length);
		if (usesExtendedLength()) {
			// A one-byte Le follows a short Lc and a two-byte Le follows a three-byte Lc, matching
			// ISO 7816-4 case 4 encoding.
			apdu[offset+length++]=(byte) 0x00;
			if (dataLength>=256) {
				apdu[offset+length++]=(byte) 0x00;
			}
		}
		
		byte[] plainRsp=transmit(apdu);
		if (plainRsp[plainRsp.length-2]==(byte) 0x90 && plainRsp[plainRsp.length-1]==(byte) 0x00) {
			byte[] plaintext=new byte[plainRsp.length-2];
			System.arraycopy(plainRsp, 0, plaintext, 0, plainRsp.length-2);
			return plaintext;
		} else if (plainRsp[plainRsp.length-2]==(byte) 0x61) {
			return readBinary(((int) plainRsp[plainRsp.length-1])&0xFF);
		}
		throw new CardStatusException(plainRsp[plainRsp.length-2], plainRsp[plainRsp.length-1], translate(13000024));
	}
	
	/**
	 * When true, a 00 Le is appended to the PSO and INTERNAL AUTHENTICATE APDUs, and a one- or
	 * two-byte Le to the decipher APDU.
	 */
	abstract protected boolean usesExtendedLength();
	
	/**
	 * p1 is 0xB6, 0xA4 or 0xB8 for signature, authentication or decryption; p2 is the algorithm
	 * ID, or -1 when none applies.
	 */
	abstract protected void setSecEnv(int p1, int p2, boolean isSS, ObjectPath path, int reference) throws CardStatusException, SecPkiException;
	
	/**
	 * Passes every PinInfo setting through; P2 comes from getP2, so the local bit is applied.
	 */
	protected void setPin(PinInfo pinInfo, byte[] pin) throws CardStatusException, SecPkiException {
		sendVerify(pinInfo.getP2(), pinInfo.isPadEnabled(), pinInfo.getLength(), pinInfo.getPadByte(), pinInfo.getMinLength(), pinInfo.getMaxLength(), pinInfo.isFormat2(), pin);
	}
	
	/**
	 * Sends a VERIFY command with the given PIN value to the card.
	 */
	protected void sendVerify(byte p2, boolean reqPad, int paddedLength, byte padByte, int minLen, int maxLen, boolean bcdEncd, byte[] pinValue) throws CardStatusException, SecPkiException {
		// The limits apply to the raw PIN length, before any format 2 block is built.
		if (pinValue.length<minLen) {
			throw new SecPkiException(1034, translate(13000015)+": "+minLen);
		} else if (pinValue.length > maxLen) {
			throw new SecPkiException(1035, translate(13000016)+": "+maxLen);
		}
		
		// With bcdEncd, the value sent is the block returned by buildPinBlock rather than the raw
		// bytes.
		byte[] value=bcdEncd ? buildPinBlock(pinValue) : pinValue;
		byte[] paddedValue=value;
		int length=value.length;
		if (reqPad) {
			// The value is padded to the stored length. For example, the 4-byte PIN 31 32 33 34
			// with stored length 8 and pad 0xFF becomes 31 32 33 34 FF FF FF FF, giving a 13-byte
			// APDU with Lc 08.
			paddedValue=new byte[paddedLength];
			System.arraycopy(value, 0, paddedValue, 0, length);
			if (length<paddedLength) {
				for (int i=length; i<paddedLength; i++) {
					paddedValue[i]=padByte;
				}
			}
		}
		int paddedLen=paddedValue.length;
		byte[] apdu=new byte[5+paddedLen];
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x20;
		apdu[2]=(byte) 0x00;
		apdu[3]=(byte) p2;
		apdu[4]=(byte) paddedLen;
		System.arraycopy(paddedValue, 0, apdu, 5, paddedLen);
		byte[] fCont=transmit(apdu);
		int sw1=fCont[fCont.length-2] & 0xFF;
		int sw2=fCont[fCont.length-1] & 0xFF;
		if (sw1==0x90 && sw2==0x00) {
			// verification succeeded
		} else if (0x63==sw1) {
			// The low nibble of SW2 is the number of retries left, so 63 C2 reports 2.
			int retry=((int) sw2) & 0x0F;
			throw new SecPkiException(603, translateWithArg(13000017, ""+retry), retry);
		} else if (sw1==0x69 && sw2==0x83) {
			throw new SecPkiException(603, translate(12000006));
		} else {
			throw new CardStatusException(fCont[fCont.length-2], fCont[fCont.length-1], translate(13000012));
		} 
	}
	
	/**
	 * Verifies the given PIN by entering it on the PIN pad.
	 * @param pinInfo  the PIN to verify
	 * @param callback  passed on to the PIN pad transmission
	 * @throws CardStatusException  if the card returns an unexpected status
	 */
	protected void verifyPinEntryFor(PinInfo pinInfo, PinCallback callback) throws CardStatusException, SecPkiException {
		// Builds a template for the PIN pad. With padding, the data is the stored length filled
		// with pad bytes, which the reader overwrites with the entered digits. For format 2, the
		// first byte is the 0x20 control byte.
		int length=0;
		byte[] apdu=null;
		if (pinInfo.isPadEnabled()) {
			length=pinInfo.getLength();
			apdu=new byte[5+length];
			apdu[4]=(byte) length;
			for (int i=5; i<5+length; i++) {
				apdu[i]=pinInfo.getPadByte();
			}
			if (pinInfo.isFormat2()) {
				apdu[5]=0x20; // format 2 control byte
			}
		} else {
			// Without padding, a 4-byte VERIFY header is sent and the reader supplies all of the
			// data.
			apdu=new byte[4];
		}
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x20;
		apdu[2]=(byte) 0x00;
		apdu[3]=(byte) pinInfo.getP2();
		
		byte[] fCont=transmitFull(apdu, 6, pinInfo.isFormat2() ? (byte) 2 : (byte) 1, 0, pinInfo.getMaxLength(), callback);
		int sw1=fCont[fCont.length-2] & 0xFF;
		int sw2=fCont[fCont.length-1] & 0xFF;
		if (sw1==0x90 && sw2==0x00) {
			// verification succeeded
		} else if (0x63==sw1) {
			// 63 C0 means no retries are left and gets its own message instead of a count.
			int retry=((int) sw2) & 0x0F;
			if (retry>0) {
				throw new SecPkiException(603, translateWithArg(13000017, ""+retry), retry);
			}
			throw new SecPkiException(603, translate(12000001));
		} else if (sw1==0x69 && sw2==0x83) {
			throw new SecPkiException(603, translate(12000006));
		} else {
			throw new CardStatusException(fCont[fCont.length-2], fCont[fCont.length-1], translate(13000012));
		} 
	}
	
	/**
	 * Changes a PIN with a CHANGE REFERENCE DATA command carrying old and new value.
	 * @param pinInfo  specifies P2, format2 and padding
	 * @param oldPin  the current PIN to verify
	 * @param newPin  the new value the oldPin is replaced with
	 * @throws CardStatusException  if the card returns an unexpected status
	 * @throws SecPkiException  if the old PIN is wrong
	 */
	protected void changePinRaw(PinInfo pinInfo, byte[] oldPin, byte[] newPin) throws CardStatusException, SecPkiException {
		// No length checks happen here; writeData and verifyHashes check the new PIN before
		// calling.
		if (pinInfo.isFormat2()) {
			oldPin=buildPinBlock(oldPin);
			newPin=buildPinBlock(newPin);
		}
		
		int oldPinLen=oldPin.length;
		int pinLen=newPin.length;
		// With padding, both halves take the stored length. With stored length 8, Lc is 16, the
		// old value starts at byte 5 and the new value at byte 13, and any unused bytes keep the
		// pad value.
		if (pinInfo.isPadEnabled()) {
			pinLen=pinInfo.getLength();
			oldPinLen=pinLen;
		}
		
		byte[] apdu=new byte[5+oldPinLen+pinLen];
		int offset=0;
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x24;
		apdu[2]=(byte) 0x00;
		apdu[3]=(byte) pinInfo.getP2();
		apdu[4]=(byte) (oldPinLen+pinLen);
		
		offset=5;
		if (pinInfo.isPadEnabled()) {
			for (int i=offset; i<oldPinLen+pinLen+offset; i++) {
				apdu[i]=pinInfo.getPadByte();
			}
		}
		for (int i=0; i<oldPin.length; i++) {
			apdu[offset++]=oldPin[i];
		}
		// The offset is reset, so the new value always starts after the old slot even when the old
		// value is shorter than the slot.
		offset=5+oldPinLen;
		for (int i=0; i<newPin.length; i++) {
			apdu[offset++]=newPin[i];
		}
		
		byte[] fCont=transmit(apdu);
		if (fCont[fCont.length-2]==(byte) 0x90 && fCont[fCont.length-1]==(byte) 0x00) {
			// change succeeded
		} else if (0x63==fCont[fCont.length-2] && (byte) (fCont[fCont.length-1] & 0xF0)==(byte) 0xC0) {
			int retry=((int) fCont[fCont.length-1]) & 0x0F;
			throw new SecPkiException(603, translateWithArg(13000017, ""+retry), retry);
		} else {
			throw new CardStatusException(fCont[fCont.length-2], fCont[fCont.length-1], translate(13000018));
		}
	}
	
	/**
	 * Returns the minimum length of the signature PIN.
	 */
	@Override
	public int getMinDataLength() {
		return signPin.getMinLength();
	}
	
	/**
	 * Returns the maximum length of the signature PIN.
	 */
	@Override
	public int getMaxDataLength() {
		return signPin.getMaxLength();
	}
	
	/**
	 * Returns the minimum length of the authentication PIN, or of the signature PIN if there is no authentication PIN 
	 */
	public int getCount() {
		return authPin==null ? signPin.getMinLength() : authPin.getMinLength();
	}
	
	/**
	 * Returns the maximum length of the authentication PIN, or of the signature PIN if there is no authentication PIN 
	 */
	public int getIndex() {
		return authPin==null ? signPin.getMaxLength() : authPin.getMaxLength();
	}
	
	/**
	 * Returns the minimum length of the signature PIN's PUK, or -1 if there is none. 
	 */
	public int getSignKeyId() {
		PinInfo unblockPin=signPin.getUnblockPin();
		if (null==unblockPin) {
			return -1;
		}
		return unblockPin.getMinLength();
	}
	
	/**
	 * Returns the maximum length of the signature PIN's PUK, or -1 if there is none. 
	 */
	public int getSignKeyFlags() {
		PinInfo unblockPin=signPin.getUnblockPin();
		if (null==unblockPin) {
			return -1;
		}
		return unblockPin.getMaxLength();
	}
	
	/**
	 * Returns the minimum length of the authentication PIN's PUK, or -1 if there is none. 
	 */
	public int getAuthKeyId() {
		PinInfo unblockPin=authPin==null ? signPin.getUnblockPin() : authPin.getUnblockPin();
		if (null==unblockPin) {
			return -1;
		}
		return unblockPin.getMinLength();
	}
	
	/**
	 * Returns the maximum length of the authentication PIN's PUK, or -1 if there is none. 
	 */
	public int getAuthKeyFlags() {
		PinInfo unblockPin=authPin==null ? signPin.getUnblockPin() : authPin.getUnblockPin();
		if (null==unblockPin) {
			return -1;
		}
		return unblockPin.getMaxLength();
	}
	
	/**
	 * Changes the signature PIN with both values entered on the PIN pad.
	 * 
	 * @param inL  padded length of the current PIN, negative for the PIN's padded length
	 */
	public void resetSignPin(int inL) throws CardStatusException, SecPkiException {
		selectSignKey();
		resetPinWithLength(signPin, inL);
	}

	/**
	 * Changes the signature PIN with both values entered on the PIN pad.
	 */
	@Override
	public void changeSecret() throws CardStatusException, SecPkiException {
		selectSignKey();
		resetPinWithLength(signPin, -1);
	}
	
	/**
	 * PIN-pad CHANGE REFERENCE DATA. With padding, the APDU holds a pad-filled old slot of inL
	 * bytes, or of the stored length when inL is negative, followed by a new slot of the stored
	 * length. With stored length 8 and inL -1, that gives Lc 16, a 21-byte APDU, format-2 control
	 * bytes at 5 and 13, and extraBytes 14. Without padding, a 4-byte header is sent with
	 * extraBytes 0.
	 */
	private final void resetPinWithLength(PinInfo pinInfo, int inL) throws CardStatusException, SecPkiException {
		int extraBytes=0;
		byte[] apdu=null;
		byte[] paddedData=null;
		if (pinInfo.isPadEnabled()) {
			int pinAuthLength=pinInfo.getLength();
			int pinLength=inL >= 0 ? inL : pinAuthLength;
			apdu=new byte[5+pinLength+pinAuthLength];
			apdu[4]=(byte) (pinLength+pinAuthLength);
			for (int i=5; i<5+pinLength+pinAuthLength; i++) {
				apdu[i]=pinInfo.getPadByte();
			}
			if (pinInfo.isFormat2()) {
				apdu[5]=0x20; // format 2 control byte of the old PIN
				apdu[5+pinLength]=0x20; // format 2 control byte of the new PIN
			}
			extraBytes=6+pinLength; // position of the new PIN
		} else {
			apdu=new byte[4];
		}
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x24;
		apdu[2]=(byte) 0x00;
		apdu[3]=(byte) pinInfo.getP2();
		
		byte[] fCont=null;
		fCont=transmitAll(apdu, 6, extraBytes, paddedData, pinInfo.isFormat2() ? (byte) 2 : (byte) 1, 0, pinInfo.getMaxLength());
		if (fCont[fCont.length-2]==(byte) 0x90 && fCont[fCont.length-1]==(byte) 0x00) {
			// change succeeded
		} else if (0x63==fCont[fCont.length-2] && (byte) (fCont[fCont.length-1] & 0xF0)==(byte) 0xC0) {
			int retry=((int) fCont[fCont.length-1]) & 0x0F;
			throw new SecPkiException(603, translateWithArg(13000017, ""+retry), retry);
		} else {
			throw new CardStatusException(fCont[fCont.length-2], fCont[fCont.length-1], translate(13000012));
		} 
	}
	
	/** Unblocks the signature PIN with its PUK, optionally setting a new PIN */
	@Override
	public void setPuk(byte[] pinData, byte[] pukData) throws CardStatusException, SecPkiException {
		selectSignKey();
		PinInfo verifyPin=signPin;
		verifyPinUnblock(verifyPin, verifyPin.getUnblockPin(), pinData, pukData);
	}
	
	/**
	 * RESET RETRY COUNTER carrying the PUK and an optional new PIN. The PUK length is checked
	 * against the PUK's limits and the new PIN against the PIN's limits, and each value is padded
	 * to its own stored length when padding is on. For example, a PUK stored as 8 plus a new PIN
	 * stored as 8 gives Lc 16 and a 21-byte APDU. A null or empty newPin sends the PUK alone with
	 * P1 1, and P1 is 0 when a new PIN is included.
	 */
	private final void verifyPinUnblock(PinInfo pinInfo, PinInfo unblockPin, byte[] unblockPinData, byte[] newPin) throws CardStatusException, SecPkiException {
		if (null==unblockPin) {
			throw new SecPkiException(translate(13000055));
		}
		
		int pinLen=unblockPinData.length;
		if (pinLen < unblockPin.getMinLength()) {
			throw new SecPkiException(1034, translate(13000015)+": "+unblockPin.getMinLength());
		} else if (pinLen > unblockPin.getMaxLength()) {
			throw new SecPkiException(1035, translate(13000016)+": "+unblockPin.getMaxLength());
		}
		
		byte[] finalPuk=unblockPin.isFormat2() ? buildPinBlock(unblockPinData) : unblockPinData;
		byte[] paddedOldPuk=null;
		if (unblockPin.isPadEnabled()) {
			int paddedLength=unblockPin.getLength();
			paddedOldPuk=new byte[paddedLength];
			System.arraycopy(finalPuk, 0, paddedOldPuk, 0, finalPuk.length);
			if (finalPuk.length<paddedLength) {
				byte padByte=unblockPin.getPadByte();
				for (int i=finalPuk.length; i<paddedLength; i++) {
					paddedOldPuk[i]=padByte;
				}
			}
		} else {
			paddedOldPuk=finalPuk;
		}
		int lcParam=paddedOldPuk.length;

		int newPinLen=0;
		byte[] finalPin=null;
		byte[] paddedNewPin=null;
		if (null != newPin && newPin.length > 0) {
			newPinLen=newPin.length;
			if (newPinLen < pinInfo.getMinLength()) {
				throw new SecPkiException(1034, translate(13000015)+": "+pinInfo.getMinLength());
			} else if (newPinLen > pinInfo.getMaxLength()) {
				throw new SecPkiException(1035, translate(13000016)+": "+pinInfo.getMaxLength());
			}
			finalPin=pinInfo.isFormat2() ? buildPinBlock(newPin) : newPin;
			
			if (pinInfo.isPadEnabled()) {
				int paddedLength=pinInfo.getLength();
				paddedNewPin=new byte[paddedLength];
				System.arraycopy(finalPin, 0, paddedNewPin, 0, finalPin.length);
				if (finalPin.length<paddedLength) {
					byte padByte=pinInfo.getPadByte();
					for (int i=finalPin.length; i<paddedLength; i++) {
						paddedNewPin[i]=padByte;
					}
				}
			} else {
				paddedNewPin=finalPin;
			}
			
			lcParam+=paddedNewPin.length;
		}

		int arrLength=5+lcParam;
		int offset=0;
		byte[] apdu=new byte[arrLength];
		apdu[0]=(byte) 0x00;
		apdu[1]=(byte) 0x2C;
		apdu[2]=(byte) (paddedNewPin==null ? 1 : 0);
		apdu[3]=(byte) pinInfo.getP2();
		apdu[4]=(byte) lcParam;
		
		offset=5;
		System.arraycopy(paddedOldPuk, 0, apdu, offset, paddedOldPuk.length);
		offset+=paddedOldPuk.length;
		if (null != paddedNewPin) {
			System.arraycopy(paddedNewPin, 0, apdu, offset, paddedNewPin.length);
			offset+=paddedNewPin.length;
		}
		
		byte[] fCont=transmit(apdu);
		if (fCont[fCont.length-2]==(byte) 0x90 && fCont[fCont.length-1]==(byte) 0x00) {
			// unblock succeeded
		} else if (0x63==fCont[fCont.length-2] && (byte) (fCont[fCont.length-1] & 0xF0)==(byte) 0xC0) {
			int retry=((int) fCont[fCont.length-1]) & 0x0F;
			throw new SecPkiException(603, translateWithArg(13000056, ""+retry), retry);
		} else {
			throw new CardStatusException(fCont[fCont.length-2], fCont[fCont.length-1], translate(13000057));
		} 
	}
	
	/**
	 * PIN-pad unblock of signPin with its PUK; P1 is 1 unless isCancelled() returns true.
	 */
	@Override
	public void clearSignatureKey() throws CardStatusException, SecPkiException {
		PinInfo verifyPin=signPin;
		changePinWithPuk(verifyPin, verifyPin.getUnblockPin(), !isCancelled());
	}
	
	/**
	 * Unblocks a PIN with its PUK, both entered on the PIN pad.
	 * 
	 * @param pinInfo  the PIN to unblock
	 * @param unblockPin  its PUK
	 * @param autoLogon  if true, P1 is set to 1
	 * @throws CardStatusException if the card returns an unexpected status
	 */
	public void changePinWithPuk(PinInfo pinInfo, PinInfo unblockPin, boolean autoLogon) throws CardStatusException, SecPkiException {
		if (null==unblockPin) {
			throw new SecPkiException(translate(13000055));
		}
		// The PUK's format alone sets the PIN-pad format argument for both entries, so mismatched
		// formats are rejected before anything is sent.
		if (pinInfo.isFormat2()!=unblockPin.isFormat2()) {
			throw new SecPkiException("Secure PIN entry for PIN unblocking not possible since the Format 2 PIN block setting is different for PUK and PIN.");
		}
		
		int unblockPinLen=unblockPin.getLength();
		int pinLen=pinInfo.getLength();
		byte[] pinValue=null;
		int extraBytes=0;
		if (pinInfo.isPadEnabled()) {
			pinValue=new byte[5+unblockPinLen+pinLen];
			pinValue[4]=(byte) (unblockPinLen+pinLen);
			for (int i=5; i<5+unblockPinLen; i++) {
				pinValue[i]=unblockPin.getPadByte();
			}
			for (int i=5+unblockPinLen; i<5+unblockPinLen+pinLen; i++) {
				pinValue[i]=pinInfo.getPadByte();
			}
			if (unblockPin.isFormat2()) {
				pinValue[5]=0x20; // format 2 control byte of the PUK
			}
			if (pinInfo.isFormat2()) {
				pinValue[5+unblockPinLen]=0x20; // format 2 control byte of the new PIN
			}
			// With a PUK stored as 8 and a PIN stored as 8, Lc is 16, the APDU is 21 bytes and
			// extraBytes is 14.
			extraBytes=6+unblockPinLen;
		} else {
			pinValue=new byte[4];
		}
		pinValue[0]=(byte) 0x00;
		pinValue[1]=(byte) 0x2C;
		pinValue[2]=(byte) (autoLogon ? 1 : 0);
		pinValue[3]=(byte) pinInfo.getP2();
		
		byte inL=unblockPin.isFormat2() ? (byte) 2 : (byte) 1;
		int maxL=pinInfo.getMaxLength();
		int minL=0;
		byte[] fCont=transmitAll(pinValue, 6, extraBytes, null, inL, minL, maxL);
		if (fCont[fCont.length-2]==(byte) 0x90 && fCont[fCont.length-1]==(byte) 0x00) {
			// unblock succeeded
		} else if (0x63==fCont[fCont.length-2] && (byte) (fCont[fCont.length-1] & 0xF0)==(byte) 0xC0) {
			int retry=((int) fCont[fCont.length-1]) & 0x0F;
			throw new SecPkiException(603, translateWithArg(13000056, ""+retry), retry);
		} else {
			throw new CardStatusException(fCont[fCont.length-2], fCont[fCont.length-1], translate(13000012));
		} 
	}
	
	/**
	 * A VERIFY without data that the card answers with 69 84 tells that the authentication PIN
	 * is still in its initial state and a new one must be set.
	 */
	protected boolean isNewAuthPinRequired() throws CardStatusException, SecPkiException {
		// Requires a non-null authPin; reset checks that first. A VERIFY without data returns true
		// only on 69 84.
		byte[] res=transmit(new byte[] { 0x00, 0x20, 0x00, authPin.getP2() });
		return (byte) 0x69==res[res.length-2] && (byte) 0x84==res[res.length-1];
	}
	
	/**
	 * Starts a new card session, in which the PIN is not verified yet.
	 */
	protected void resetSession() throws CardStatusException, SecPkiException {
		// Clears only the verified flag; it sends nothing to the card and leaves sessionReset and
		// the cached data unchanged.
		signed=false;
	}
	
	protected boolean isSessionReset() {
		return sessionReset;
	}
	
	/**
	 * Read by PinInfo.getP2; returning true stops the local bit from being added to PIN
	 * references.
	 */
	protected boolean isFormat2Allowed() {
		return false;
	}
	
	/**
	 * Selects each file of the path; the last one with the given parameters, 
	 * retried with default parameters if that fails.
	 */
	private final byte[] readCertificateChain(int[] path, byte protocol, byte sfi, boolean reset) throws CardStatusException, SecPkiException {
		// Every element before the last is selected with 0 for 0x3F00 and 1 for any other ID, plus
		// 0x0C. The last element uses protocol and sfi, and on any exception it is retried once
		// with 1 and 0x0C. A failed retry propagates, and the bytes from the last call are
		// returned for transmitChecked.
		for (int i=0; i<path.length-1; i++) {
			int p2=path[i]==0x3F00 ? 0 : 1;
			sendApduExt(path[i], (byte) p2, (byte)0x0C, reset);
		}
		try {
			return sendApduExt(path[path.length-1], protocol, sfi, reset);
		} catch (Exception ex) {
			return sendApduExt(path[path.length-1], (byte)1, (byte)0x0C, reset);
		}
	}
}
