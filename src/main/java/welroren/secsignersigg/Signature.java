package welroren.secsignersigg;

/**
 * Common operations on a set of signatures, addressed by index.
 */
interface Signature {

	public boolean verify(int index, java.util.Date date, CertChainValidator certHist, 
			boolean follow, boolean useOcsp, java.util.Vector errors) 
			throws java.io.IOException, java.text.ParseException, VerificationException;
	
	public int count() throws java.text.ParseException;
	
	public void add(X509Certificate2 cert) throws java.text.ParseException;

	public X509Certificate2 getCertificate(int index) throws java.text.ParseException;	
	
	public java.util.Date getDate(int index) throws java.text.ParseException;
	
	public String getName(int index) throws java.text.ParseException;
	
	public String getIssuer(int index) throws java.text.ParseException;
	
	public String getSubject(int index) throws java.text.ParseException;
	
	public String[] getAttributes(int index);
	
	public String getSerial(int index) throws java.text.ParseException;

	public java.util.Enumeration getChain(X509Certificate2 cert, int index) throws java.text.ParseException;
	
	public X509Certificate2[] getCertificates() throws java.text.ParseException;
	
	public byte[] getData() throws java.io.IOException, java.text.ParseException;
	
	public byte[] getEncoded(int index) throws java.io.IOException, java.text.ParseException;
	
	public byte[] getSignatureValue(int index) throws java.io.IOException, java.text.ParseException;
	
	public byte[] getPublicKey(int index) throws java.io.IOException;
	
	public boolean isValid();
	
	public boolean isRevoked(int index);
	
	public java.util.Date getExpiry(int index) throws java.text.ParseException;
	
	public void add(TimeStampToken2 tstToken, int signIndex) throws java.text.ParseException;
	
	public TimeStampToken2[] getTokens(int index);

	public TimeStampToken2[] getSignerTokens(int index);
	
	public TimeStampToken2[] getRenewedTokens(int index);

	public boolean matches(int index, int off) throws java.text.ParseException;

	public byte[] sign(int index, byte[] signature, int off) throws java.text.ParseException;
	public boolean isPending(int i);
	
	public byte[] process(byte[] buf);
	public void reset() throws java.text.ParseException;
	public byte[] finish() throws java.io.IOException, java.text.ParseException;
	
	public Digest getDigest(int index) throws java.text.ParseException;
	public byte[] getHash(int index) throws java.text.ParseException, java.io.IOException;
	public ByteSource getSource(int index) throws java.text.ParseException;
}
