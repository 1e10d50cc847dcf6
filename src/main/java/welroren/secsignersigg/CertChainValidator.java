package welroren.secsignersigg;

import java.io.IOException;
import java.io.InvalidClassException;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Vector;

/**
 * CertChainValidator checks the certificate chain of a signer against a store of CA certificates.
 */

class CertChainValidator 
{
	/**
	 * The certSource to look for issuer certificates.
	 */
	
	private CaCertsAndInfo certSource;
	private long createdAt=System.currentTimeMillis();

	/* 
	 * SHA-256 fingerprints of known root CA certificates, selected by the root's name prefix.
	 */

	private final static byte[] caKeyId4 = {-81,-58,88,-67,-81,67,98,59,-18,-104,84,30,71,-17,-85,-108,73,111,87,-9,2,-45,44,46,-117,27,1,-78,-41,-21,-73,56};
	private final static byte[] caKeyId5 = {42,23,-26,-28,-95,-58,-87,-75,105,-54,-86,-70,-27,-54,108,88,124,-39,31,-41,-44,-109,-110,112,-114,-32,-31,-34,59,-44,23,59};
	private final static byte[] caKeyId6 = {59,41,-104,19,-118,-26,-37,57,-11,-65,-3,54,109,-60,-127,17,125,39,-63,-86,54,-127,45,-86,115,4,41,82,98,78,22,-8};
	private final static byte[] caKeyId7 = {-28,-114,-83,12,66,-101,10,-10,100,44,-49,18,-30,-36,-85,10,-81,0,104,-86,104,-51,-76,-60,-114,62,66,28,97,52,-73,-39};
	private final static byte[] caKeyId8 = {45,112,127,-117,114,22,-115,-109,-85,-127,-54,91,-106,110,-118,-15,-124,82,8,-109,111,59,86,-1,114,-31,40,121,-37,58,103,89};
	private final static byte[] caKeyId9 = {-45,24,-62,-84,17,30,-75,30,74,-119,55,108,88,-101,-50,-30,53,-117,-30,114,80,120,76,-64,-42,102,-123,-77,-64,59,-59,76};
	private final static byte[] caKeyId10 = {77,-64,-119,48,-81,74,79,-124,73,105,-16,11,-5,56,72,-119,-126,82,-36,-62,39,116,-42,-57,-127,-103,-90,122,83,-83,57,123};
	private final static byte[] caKeyId11 = {43,73,31,-78,124,126,-18,-35,46,-21,34,-11,-116,-25,-120,100,61,107,-123,-79,98,16,64,-111,-11,-6,-25,17,119,12,-53,-13};
	private final static byte[] caKeyId12 = {28,116,87,49,-96,66,8,-109,-40,-42,117,104,-128,-117,-98,106,11,5,-31,-83,-80,76,-5,-41,24,-110,-89,-103,47,-106,62,-92};
	private final static byte[] caKeyId13 = {-49,30,120,-116,27,-77,-41,123,-96,-43,-98,-126,86,14,-118,126,35,-125,-8,-28,37,122,90,-20,-90,21,-122,-82,73,-73,-15,6};
	private final static byte[] caKeyId14 = {-33,19,-123,-53,-72,-23,91,85,19,-5,111,-5,-20,-80,-11,95,-35,28,64,-82,-48,-11,21,55,71,-123,-28,15,-1,32,123,-73};

	
	
	/**
	 * Creates a new CertChainValidator based on the given certificate source. 
	 */
	
	public CertChainValidator(CaCertsAndInfo certSource)
	{
		this.certSource=certSource;
	}
	
	/**
	 * Merges the given list of new certificates into the certificate source.
	 * @param certs The new certificates.
	 */
	
	public void addCertificates(X509Certificate2[] certs)
	{
		certSource.addCertificates(certs);
	}
	
	/**
	 * Returns the CA certificate store used by this CertChainValidator.
	 */

	public CaCertsAndInfo getCertSource()
	{
		return certSource;
	}
	
	/**
	 * Finds the potential issuers of the given issuer name and the given 
	 * authority key ID.<br><br>
	 * @param issuer The issuer to be searched for.
	 * @param authKeyId The authority key ID to be searched for, may be null.
	 * @return Matching issuer certificates. Never returns null.
	 */

	public X509Certificate2[] findIssuers(X500Name issuer, AuthorityKeyIdentifier authKeyId) throws IOException
	{
		byte[] authId=null;
		X500Name authIssuer=null;
		BigInteger authSerial=null;

		if (null!=authKeyId)
		{			
			authId=authKeyId.getKeyIdentifier();
			authIssuer=authKeyId.getAuthorityCertIssuer();
			authSerial=authKeyId.getAuthorityCertSerialNumber();
		}

		/*
		 * Search by the issuer and serial number given in the authority key ID.
		 */
		
		X509Certificate2[] byAuthId=null;
		
		if (null!=authIssuer)
		{
			IssuerSerial issInfo=new IssuerSerial(authIssuer,authSerial.toByteArray());
			byAuthId=certSource.getCaCertificates(issInfo);
		}

		/*
		 * Search by the issuer name and the key identifier of the authority key ID.
		 */
		
		X509Certificate2[] byName=null;

		// The key identifier is searched as the serial part of the lookup, together with the
		// issuer name.
		if (null!=authId)
		{
			IssuerSerial issInfo=new IssuerSerial(issuer,authId);
			byName=certSource.getCaCertificates(issInfo);
		}

		/*
		 *  Search by the plain issuer name as well.
		 */
		
		IssuerSerial issInfo=new IssuerSerial(issuer,null);
		X509Certificate2[] byIssuerName=certSource.getCaCertificates(issInfo);
		
		/*
		 *  Merging the entries into a set avoids duplicate entries. 
		 */
		
		HashSet<X509Certificate2> entries=new HashSet<X509Certificate2>();
		
		// Results from all three lookups are merged. A certificate found by more than one lookup
		// appears once, and the order of the result is unspecified.
		if (null!=byAuthId) entries.addAll(Arrays.asList(byAuthId));
		if (null!=byName) entries.addAll(Arrays.asList(byName));
		if (null!=byIssuerName) entries.addAll(Arrays.asList(byIssuerName));
		
		return (X509Certificate2[]) entries.toArray(new X509Certificate2[entries.size()]);		
	}

	/**
	 * Verifies the given certificate (chain). 
	 * @param signerCert The certificate (chain) to be verified.
	 * @param testDate The date to be tested for. If no date shall be tested for, pass null here. 
	 * @param errors A list to be filled with error descriptions in form of localized strings.
	 * @param errorSubjects A list to be filled with the subjects of the causing certificates.
	 * @param checkNotExcluded If true, excluded certificates are accepted. 
	 * @param restriction If false, certificates with a restriction will be refused.  
	 * @param checkQualified If true, non-qualified certificates will be refused.
	 * @return 0, if no issuer certificate could be found, 1 if the certificate could be validated successfully, -1 if the check failed. 
	 */

	public int verify(AbstractCertificate signerCert,Date testDate,Vector<String> errors,Vector<Object> errorSubjects,boolean checkNotExcluded,boolean restriction,boolean checkQualified)
	{
		// A null errorCerts and a null statuses mean that no per-certificate details are
		// collected.
		return verify(signerCert,testDate,errors,errorSubjects,null,null,checkNotExcluded,restriction,checkQualified);
	}

	/**
	 * Same as {@link #verify(AbstractCertificate, Date, Vector, Vector, boolean, boolean, boolean)}, but providing a variant that returns also details to the shown status.
	 */
	
	public int verify(AbstractCertificate signerCert,Date testDate,Vector<String> errors,Vector<Object> errorSubjects,Vector<AbstractCertificate> errorCerts,Vector<StatusMessage> statuses,boolean checkNotExcluded,boolean restriction,boolean checkQualified)
	{
		return verify(signerCert,testDate,errors,errorSubjects,errorCerts,statuses,checkNotExcluded,restriction,checkQualified,null);
	}
	
	
	/**
	 * Same as {@link #verify(AbstractCertificate, Date, Vector, Vector, Vector, Vector, boolean, boolean, boolean)}, but the qualification
	 * check is skipped if isQualified is true.
	 */
	
	public int verify(AbstractCertificate signerCert,Date testDate,Vector<String> errors,Vector<Object> errorSubjects,Vector<AbstractCertificate> errorCerts,Vector<StatusMessage> statuses,boolean checkNotExcluded,boolean restriction,boolean checkQualified,Boolean isQualified)
	{
		String certDescr="";
		String certType=describeCert(signerCert,statuses);

		/*
		 * If a test date has been given, the certificate has to be valid at this time.
		 */
		
		if (null!=testDate)
		{
			Date earlyDate=null,lateDate=null,now=testDate;
			
			try
			{
				// Start and end dates may both be adjusted. The start is moved forward by a
				// generation date extension, and the end is moved back by a non-compromise
				// revocation. A compromise revocation throws and rejects the certificate.
				earlyDate=getEffectiveDate(signerCert) ;
				lateDate=getTrustDate(signerCert);
			}
			
			catch (ParseException e)
			{
				errors.addElement(e.getMessage());
				errorSubjects.addElement(signerCert.toString());
				if (null!=errorCerts) errorCerts.addElement(signerCert);
				return -1;
			}
			
			if (null!=statuses)
			{
				statuses.addElement(new StatusMessage(1,earlyDate));
				statuses.addElement(new StatusMessage(2,lateDate));
				statuses.addElement(new StatusMessage(3,now));
			}
			
			// Both bounds are inclusive. A test date equal to the effective start date or the
			// trust date still passes.
			if (now.after(lateDate) || now.before(earlyDate))
			{
				errors.addElement(BilingualStrings.formatMessageWithArgs(90000100,
					new String[] {certType,""+earlyDate,""+lateDate,""+now}));
				errorSubjects.addElement(signerCert.toString());
				if (null!=errorCerts) errorCerts.addElement(signerCert);
				if (null!=statuses) statuses.addElement(new StatusMessage(6000));
				return -1;
			}
			
			else 
			{
				if (null!=statuses) statuses.addElement(new StatusMessage(5));
			}
		}
		
		/* 
		 * Walk up the chain until a self-signed certificate is reached.
		 */
		
		int depth=0;
		
		AbstractCertificate verifier=signerCert;
		
		// false only while the signer certificate itself is checked
		boolean hasRoot=false;
		
		Vector<StatusMessage> pendingMessages=null;
		
		try
		{
			do
			{
				/*
				 * Describe the verifier certificate.
				 */
				
				certDescr=describeCert(verifier,hasRoot?statuses:null);

				/* 
				 * Merge the status of the just tested issuer.
				 */

				if (null!=pendingMessages) ByteArrays.appendAll(pendingMessages,statuses);
				
				/* 
				 * Exclusion, restriction and qualification are only checked for the signer certificate itself.
				 */
				
				if (!checkNotExcluded && !hasRoot && (verifier instanceof X509Certificate2) && !checkNotExcluded((X509Certificate2) verifier,certDescr,errorSubjects,errorCerts,errors,statuses)) return -1;
				if (!restriction && !hasRoot && (verifier instanceof X509Certificate2) && !checkRestriction((X509Certificate2) verifier,certDescr,errorSubjects,errorCerts,errors,statuses)) return -1;
				// A non-null isQualified of true skips the qualification check. A null value or
				// false still runs it when checkQualified is set.
				if (checkQualified && ((isQualified==null)?true:!isQualified.booleanValue()) && !hasRoot && (verifier instanceof X509Certificate2) && !checkQualified((X509Certificate2) verifier,certDescr,errorSubjects,errorCerts,errors,statuses)) return -1;
				
				/*
				 * Get the authority key ID and issuer name.
				 */
				
				X500Name issuer=verifier.getIssuer();
				if (null!=statuses) statuses.addElement(new StatusMessage(7,issuer.getDisplayName()));
				
				CertExtension[] cexts=null;
				
				if (verifier instanceof X509Certificate2)
				{
					cexts=verifier.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_35));
				}
				
				AuthorityKeyIdentifier verifierKeyId=null;
				
				if (null!=cexts)
				{
					// More than one authority key ID extension makes the certificate ambiguous, so
					// it is rejected.
					if (cexts.length != 1)
					{
						errors.addElement(BilingualStrings.formatMessage(90000101,"auth"));
						errorSubjects.addElement(verifier.toString());
						if (null!=errorCerts) errorCerts.addElement(verifier);
						if (null!=statuses) statuses.addElement(new StatusMessage(6001));
						return -1;
					}
					
					verifierKeyId=(AuthorityKeyIdentifier) cexts[0];
				}
				
				/* 
				 * Search for any acceptable issuer.
				 */
				
				X509Certificate2[] issuers=findIssuers(issuer,verifierKeyId);
				
				/* 
				 * Fall back to the subject key ID, if the search was not successful.
				 */
				
				byte[] subjectKeyId=null;
				
				if (issuers.length < 1)
				{
					if (verifier instanceof X509Certificate2)
					{
						cexts=verifier.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_14));
						
						if (null!=cexts)
						{
							// Duplicate subject key ID extensions are rejected in the same way as
							// duplicate authority key IDs.
							if (cexts.length != 1)
							{
								errors.addElement(BilingualStrings.formatMessage(90000101,"subject"));
								errorSubjects.addElement(verifier.toString());
								if (null!=errorCerts) errorCerts.addElement(verifier);
								if (null!=statuses) statuses.addElement(new StatusMessage(6002));
								return -1;
							}
							
							subjectKeyId=((AuthorityKeyIdentifier2) cexts[0]).getKeyBytes();
						}
					}
					
					// This fallback looks up the issuer name paired with the verifier's own
					// subject key ID. The ID is null when the extension is absent, so the lookup
					// is by name alone.
					issuers=certSource.getCaCertificates(new IssuerSerial(issuer,subjectKeyId)); 
					
					// Only a null result counts as "no issuer found" and yields 0. An empty array
					// goes on to the candidate loop and ends as -1.
					if (null==issuers)
					{
						String msg=BilingualStrings.formatMessageWithArgs(61000001, new String[] {certDescr,issuer.getDisplayName()});
						if (null!=errors) errors.addElement(msg);
						if (null!=errorSubjects) errorSubjects.addElement(verifier.toString());
						if (null!=errorCerts) errorCerts.addElement(verifier);
						if (null!=statuses) statuses.addElement(new StatusMessage(6003));
						// 0 tells the caller that no issuer certificate was found, which is
						// different from a failed check (-1).
						return 0;
					}
				}

				/* 
				 * Several issuers may share the same name, so each candidate is tried until one matches.
				 * The messages of the rejected candidates are kept in case none matches.
			     */
				
				X509Certificate2 chosenIssuer=null;
				int pathlen=0;
				Vector<String> rejectedSubjects=new Vector<String>();
				Vector<AbstractCertificate> rejectedCerts=new Vector<AbstractCertificate>();
				Vector<String> rejectedMessages=new Vector<String>();
				
				for (int i=0;i<issuers.length;i++) 
				{
					Vector<String> hopefulSubjects=new Vector<String>();
					Vector<AbstractCertificate> hopefulCerts=new Vector<AbstractCertificate>();
					Vector<String> hopefulMessages=new Vector<String>();
					Vector<StatusMessage> hopefulStatuses=new Vector<StatusMessage>();
					Vector<StatusMessage> hopefulPendingMessages=new Vector<StatusMessage>();
					
					int[] pathL = new int[1]; /* out parameter for the issuer's path length */
					X509Certificate2 cand=issuers[i];
					Logger.logDebug("Checking potential issuer certificate "+cand.getSubjectName().getDisplayName()+" with SN "+cand.getSerialNumber());
					// Candidate output goes into fresh vectors, so a rejected candidate never
					// leaks statuses into the caller's lists. Only the accepted candidate's
					// messages are merged, and its pending date statuses are held back until the
					// next round describes that issuer.
					if (checkIssuerMatch(verifier,cand,certDescr,pathL,hopefulSubjects,hopefulCerts,hopefulMessages,hopefulStatuses,hopefulPendingMessages))
					{
						chosenIssuer=issuers[i];
						pathlen=pathL[0];
						ByteArrays.appendAll(hopefulSubjects, errorSubjects);
						ByteArrays.appendAll(hopefulCerts, errorCerts);
						ByteArrays.appendAll(hopefulMessages, errors);
						ByteArrays.appendAll(hopefulStatuses, statuses);
						pendingMessages=hopefulPendingMessages;
						break;
					}
					
					else
					{
						Logger.logDebug("Issuer cert \""+cand.getSubjectName().getDisplayName()+"\", SN=0x"+cand.getSerialNumber().toString(16)+" with matching name does not match. Trying next.");
						/*
						 * Keep the occurred errors, so that the info remains.
						 */
						
						ByteArrays.appendAll(hopefulSubjects, rejectedSubjects);
						ByteArrays.appendAll(hopefulCerts, rejectedCerts);
						ByteArrays.appendAll(hopefulMessages, rejectedMessages);
					}
				}
				
				// All candidates were rejected, or there were none. The gathered messages of every
				// rejected candidate are reported together.
				if (null==chosenIssuer)
				{
					ByteArrays.appendAll(rejectedSubjects, errorSubjects);
					ByteArrays.appendAll(rejectedCerts, errorCerts);
					ByteArrays.appendAll(rejectedMessages, errors);
					
					if (null!=statuses) statuses.addElement(new StatusMessage(6003));
					return -1;
				}
				
				Logger.logDebug("Issuer cert \""+chosenIssuer.getSubjectName().getDisplayName()+"\", SN=0x"+chosenIssuer.getSerialNumber().toString(16)+" matches.");
				
				/* 
				 * A self-signed certificate ends the chain. Known roots are additionally
				 * compared with their pinned fingerprint.
				 */
				
				String issRootName=null;

				// A chain ends only when the chosen issuer equals the certificate being checked,
				// so a self-signed certificate is the only way to return 1. Any other match moves
				// the walk one level up to that issuer.
				if (!(verifier.equals(chosenIssuer))) verifier=chosenIssuer;
				else
				{
					if (null!=(issRootName=chosenIssuer.getSubjectName().getCommonName()))
					{
						byte[] curCaKeyId=null;
						// Prefix matching means any common name starting with one of these strings
						// is held to that fingerprint. Names matching no prefix are accepted
						// without a fingerprint check.
						if (issRootName.startsWith("4R-CA")) curCaKeyId=caKeyId4;
						else if (issRootName.startsWith("5R-CA")) curCaKeyId=caKeyId5;
						else if (issRootName.startsWith("6R-Ca")) curCaKeyId=caKeyId6;
						else if (issRootName.startsWith("7R-CA")) curCaKeyId=caKeyId7;
						else if (issRootName.startsWith("8R-CA")) curCaKeyId=caKeyId8;
						else if (issRootName.startsWith("9R-CA")) curCaKeyId=caKeyId9;
						else if (issRootName.startsWith("10R-CA")) curCaKeyId=caKeyId10;
						else if (issRootName.startsWith("11R-CA")) curCaKeyId=caKeyId11;
						else if (issRootName.startsWith("12R-CA")) curCaKeyId=caKeyId12;
						else if (issRootName.startsWith("13R-CA")) curCaKeyId=caKeyId13;
						else if (issRootName.startsWith("14R-CA")) curCaKeyId=caKeyId14;
						
						/*
						 * Roots without a known fingerprint are not checked further here.
						 */
						
						if (null!=curCaKeyId)
						{
							// The pinned value is a SHA-256 hash over the whole encoded root
							// certificate, not only its key. Any re-encoded or re-issued root with
							// the same name prefix is refused.
							Sha256Digest rootKeyVal = new Sha256Digest();		
							rootKeyVal.update(chosenIssuer.getEncoded());	
							byte[] rk=rootKeyVal.digest();
							boolean keyOk=ByteArray.equalBytes(rk,curCaKeyId);
						
							if (!keyOk)
							{
								String msg=BilingualStrings.formatMessage(90000103,certDescr);
								Logger.logError(msg);
								if (null!=errors) errors.addElement(msg);
								if (statuses!=null) statuses.addElement(new StatusMessage(6005)); 
								return -1;
							}
						}
					}

					if (null!=statuses) statuses.addElement(new StatusMessage(24));
					// The chain reached a self-signed root that passed every check.
					return 1;
				}
				
				/* 
				 * The chain must not be deeper than the issuer's path length allows.
				 */
				
				if (depth > pathlen)
				{
					String msg=BilingualStrings.formatMessage(90000104,"10");
					if (null!=errors) errors.addElement(msg);
					if (null!=statuses) statuses.addElement(new StatusMessage(6006));
					return -1;
				}
				depth++;
				
				hasRoot=true;
			}
			
			while (true);
		}
		
		catch (Exception ex)
		{
			if (null==testDate)
			{
				Logger.logError("testDate is null");
			}
			
			Logger.logException(ex);
			String msg=BilingualStrings.getMessage(90000105)+": "+verifier+" "+ex.toString();
			errors.addElement(msg);
			Logger.logError(msg);
			if (null!=statuses) statuses.addElement(new StatusMessage(6007));
			return -1;
		}
	}
	
	/**
	 * Checks if the given issuer has signed the given cert and if the issuer certificate was valid
	 * at the signer certificate's start date. It does not check the signer cert itself for its expiration date.
	 * @param signerCert The signer to be tested.
	 * @param caCert The potential issuer. 
	 * @return true, if the certificate was issued by the given CA at a date when the CA certificate has been valid.
	 */
	
	public boolean checkIssuer(AbstractCertificate signerCert,X509Certificate2 caCert) throws IOException
	{
		Vector<String> errors=new Vector<String>();
		Vector<AbstractCertificate> errorSubjects=new Vector<AbstractCertificate>();
		Vector<String> errorMessages=new Vector<String>();
		Vector<StatusMessage> statuses=new Vector<StatusMessage>();
		Vector<StatusMessage> pendingStatuses=new Vector<StatusMessage>();
		
		// A description is needed only for messages, so no statuses are collected here.
		String certDescr=describeCert(signerCert,(Vector) null);
		return checkIssuerMatch(signerCert,caCert,certDescr,null,errors,errorSubjects,errorMessages,statuses,pendingStatuses);
	}
	
	private final boolean checkIssuerMatch(AbstractCertificate signerCert,X509Certificate2 issuerCert,String signerDescr,int[] pathlength,Vector<String> errors,Vector<AbstractCertificate> errorSubjects,Vector<String> errorMessages,Vector<StatusMessage> statuses,Vector<StatusMessage> pendingMessages) throws IOException
	{
		/* 
		 * First check the authority key ID.
		 */
		
		if ((signerCert instanceof X509Certificate2) && !checkAuthorityKey((X509Certificate2) signerCert,issuerCert,signerDescr,errors,errorSubjects,errorMessages,statuses)) return false;
		
		if (signerCert.verifySignature(issuerCert.getPublicExponent(),issuerCert.getModulus()))
		{
			/*
			 * Then check the dates. The message differs depending on whether
			 * the certificate is self-signed.
			 */
			
			boolean selfSigned=signerCert.equals(issuerCert);
			
			String[] args={signerDescr,issuerCert.getSubjectName().getDisplayName()};
			
			String infoText=selfSigned?BilingualStrings.formatMessage(61000003, signerDescr):BilingualStrings.formatMessageWithArgs(61000002,args);
			int statusCode=selfSigned?27:20;
			if (null!=statuses) statuses.addElement(new StatusMessage(statusCode));
			
			boolean pathlokay=false;
			
			try
			{
				int localPathLength=getPathLength(issuerCert);

				// pathlength is an optional out parameter. checkIssuer passes null because it
				// needs only the boolean.
				if (null!=pathlength && pathlength.length > 0) pathlength[0]=localPathLength;
				
				// getPathLength returns -1 for a non-CA certificate, so any value of 0 or more
				// means the issuer may sign.
				pathlokay=(localPathLength >= 0);
			}
			
			catch (InvalidClassException e)
			{
				errorMessages.addElement(e.getMessage());
				errors.addElement(signerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(signerCert);
				if (null!=statuses) statuses.addElement(new StatusMessage(6009));
				return false;
			}
			
			if (!pathlokay)
			{
				errorMessages.addElement(BilingualStrings.formatMessage(90000107,""+issuerCert.getSubjectName()));
				errors.addElement(signerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(signerCert);
				if (null!=statuses) statuses.addElement(new StatusMessage(6010));
				Logger.logWarning("CA certificate of "+issuerCert.getSubjectName().getDisplayName()+" does not have the correct basic constraints or KeyUsage for a CA.");
				return false;
			}
			
			Date notBefore=null;
			
			try
			{
				notBefore=getEffectiveDate(signerCert);
			}
			
			catch (ParseException e)
			{
				errorMessages.addElement(e.getMessage());
				errors.addElement(signerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(signerCert);
				return false;
			}

			if (null!=statuses) statuses.addElement(new StatusMessage(14));
			
			Date earlyDate=null,lateDate=null;
			
			try
			{
				earlyDate=getEffectiveDate(issuerCert);
				lateDate=getTrustDate(issuerCert);
			}
			
			catch (ParseException e)
			{
				errorMessages.addElement("CA cert invalid: "+e.getMessage());
				errors.addElement(issuerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(issuerCert);
				return false;
			}

			// Date statuses for a non-root issuer go to pendingMessages. They are shown only after
			// that issuer is described in the next round.
			if (!selfSigned && null!=pendingMessages)
			{
				pendingMessages.addElement(new StatusMessage(1,earlyDate));
				pendingMessages.addElement(new StatusMessage(2,lateDate));
				pendingMessages.addElement(new StatusMessage(3,notBefore));
			}
			
			/* 
			 * The issuer certificate has to be valid at the signer certificate's start date.
			 */
			
			if (notBefore.after(lateDate) || notBefore.before(earlyDate))
			{
				errorMessages.addElement(BilingualStrings.formatMessageWithArgs(90000100,
					 new String[] {BilingualStrings.getMessage(61000005)+"'"+issuerCert.getSubjectName().getDisplayName()+"'",""+earlyDate,""+lateDate,""+notBefore}));
				errors.addElement(signerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(signerCert);
				if (null!=pendingMessages) pendingMessages.addElement(new StatusMessage(6000));
				return false;
			}
			
			if (!selfSigned)
			{
				if (null!=pendingMessages) pendingMessages.addElement(new StatusMessage(5));
			}

			errorMessages.addElement(infoText);
			Logger.logDebug(infoText);
			
			errors.addElement(signerCert.toString());
			if (null!=errorSubjects) errorSubjects.addElement(signerCert);
			return true;
		}
		
		else 
		{
			errorMessages.addElement(BilingualStrings.formatMessageWithArgs(90000108,new String[] {signerDescr,issuerCert.getSubjectName().getDisplayName()}));
			errors.addElement(signerCert.toString());
			if (null!=errorSubjects) errorSubjects.addElement(signerCert);
			if (null!=statuses) statuses.addElement(new StatusMessage(6011));
			return false;
		}
	}
	
	/**
	 * Returns the certificate's start date or creation date, whichever is later.
	 */
	
	private final Date getEffectiveDate(AbstractCertificate caCert) throws ParseException
	{
		Date notBefore=caCert.getNotBefore();
		
		/* 
		 * If a certificate generation date extension is set and later than the start date, it is used instead.
		 */
		
		CertExtension[] additionalCertDates=caCert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_36_8_3_1));
		
		if (null!=additionalCertDates)
		{
			if (additionalCertDates.length != 1)
			{
				throw new ParseException("Cert contains several dates of cert generation.",0);
			}
			
			Date certCreationDate=((DateValue) additionalCertDates[0]).getDate();
			
			// The later of the two dates wins. Example: notBefore in January and a generation date
			// in March give an effective start in March.
			if (notBefore.before(certCreationDate)) notBefore=certCreationDate;
		}
		
		return notBefore;
	}
		
	/**
	 * Gets the date up to which the certificate can be trusted: the earlier of revocation date and expiry date.
	 * Throws if the revocation reason does not rule out a key compromise.
	 */
	
	private final Date getTrustDate(AbstractCertificate caCert) throws ParseException
	{
		Date notAfter=caCert.getNotAfter();
		Date revocationDate=caCert.getExtraDate();
		
		if (null!=revocationDate)
		{
			Integer revocationReason=caCert.getExtraInteger();
			
			String msg="The certificate was revoked "+"at "+revocationDate+" with reason code "+revocationReason;
			
			/*
			 * Reason codes 3, 4 and 5 do not indicate a key compromise.
			 */
			
			boolean notCompromised=false;
			
			// A missing reason code is treated like a compromise, so the certificate is refused.
			if (null!=revocationReason)
			{
				switch (revocationReason.intValue())
				{
					case 3:
					case 4:
					case 5:
							notCompromised=true;
			
							break;
				}
			}
			
			if (!notCompromised)
			{
				msg+=". The signature date is NOT trustworthy, since the private key may have been compromised according to the revocation reason. Therefore the certificate cannot be accepted.";
				throw new ParseException(msg,0);
			}
			
			else 
			{
				msg+=". The signatures of the checked certificates until the revocation are trustworthy, since the private key was not compromised according to the revocation reason.";
		
				// The trust date becomes the earlier of expiry and revocation.
				if (revocationDate.before(notAfter)) notAfter=revocationDate;
			}
		}
		
		return notAfter;
	}
	
	/**
	 * Returns a description of the certificate and extends the given Vector of status messages, if it was not null.
	 */
	
	private final String describeCert(AbstractCertificate signerCert,Vector statuses )
	{
		String certType=null;
		String certDescr="";
		
		if (signerCert instanceof X509Certificate2)
		{
			X509Certificate2 signerCertx= (X509Certificate2) signerCert;
			String companyName=signerCertx.getSubjectName().getDisplayName();
			certDescr=" "+BilingualStrings.getMessage(90000109)+" '"+companyName+"'";
			certType=BilingualStrings.getMessage(61000004);
			if (null!=statuses) statuses.addElement(new StatusMessage(1000,companyName));
			
			/* 
			 * CA certificates get a different type description.
			 */
			
			try
			{
				int pathLength=getPathLength(signerCertx); 
				// A CA certificate is described with the CA type text. If the extensions are
				// malformed, the error is logged and the default type is kept.
				if (0<=pathLength) certType=BilingualStrings.getMessage(61000005);
			}
			
			catch (InvalidClassException e)
			{
				Logger.logException(e);
			}
		}
		
		else if (signerCert instanceof AttributeCertificate)
		{
			certType=BilingualStrings.getMessage(61000006);
			if (null!=statuses) statuses.addElement(new StatusMessage(5003,((AttributeCertificate) signerCert).getAttributesString()));
		}
		
		String result=certType+certDescr+", SN=0x"+signerCert.getSerialNumber().toString(16);

		if (null!=statuses) 
		{
			statuses.addElement(new StatusMessage(12,certType));
			statuses.addElement(new StatusMessage(13,signerCert.getSerialNumber().toString(16)));
		}

		return result;
	}
	
	/**
	 * Checks the authority key id.
	 */
	
	private final boolean checkAuthorityKey(X509Certificate2 signerCert,X509Certificate2 caCert,String signerDescr,Vector errors,Vector errorSubjects,Vector errorMessages,Vector statuses) throws IOException
	{
		CertExtension[] cexts=signerCert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_35));
		
		if (null!=cexts)
		{
			if (cexts.length != 1)
			{
				errorMessages.addElement(BilingualStrings.formatMessage(90000101,"auth"));
				errors.addElement(signerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(signerCert);
				if (null!=statuses) statuses.addElement(new StatusMessage(6001));
				return false;
			}
			
			AuthorityKeyIdentifier verifierKeyId=(AuthorityKeyIdentifier) cexts[0];
			
			/*
			 * Without issuer and serial number, the key identifier is compared with the CA's subject key ID.
			 */
			
			if (null==verifierKeyId.getAuthorityCertIssuer() || null==verifierKeyId.getAuthorityCertSerialNumber())
			{
				if (null!=verifierKeyId.getKeyIdentifier())
				{	
					CertExtension[] caExts=caCert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_14));
					byte[] caKeyId=null;
					
					if (null!=caExts)
					{
						if (caExts.length != 1)
						{
							errorMessages.addElement(BilingualStrings.formatMessage(90000101,"subject"));
							errors.addElement(signerCert.toString());
							if (null!=errorSubjects) errorSubjects.addElement(signerCert);
							if (null!=statuses) statuses.addElement(new StatusMessage(6002));
							return false;
						}
						
						AuthorityKeyIdentifier2 cKey=(AuthorityKeyIdentifier2) caExts[0];
						caKeyId=cKey.getKeyBytes();
					}
					
					// When the CA has no subject key ID, the comparison is skipped and the key ID
					// check passes.
					if (null!=caKeyId && !ByteArray.equalBytes(verifierKeyId.getKeyIdentifier(),caKeyId))
					{
						errorMessages.addElement(BilingualStrings.formatMessageWithArgs(90000110,
							 new String[] {signerDescr,caCert.getSubjectName().getDisplayName()}));
						errors.addElement(signerCert.toString());
						if (null!=errorSubjects) errorSubjects.addElement(signerCert);
						if (null!=statuses) statuses.addElement(new StatusMessage(6008));
						return false;
					}
				}
			}
			
			/* 
			 * Test if the CA cert's issuer name and serial number match the authority key ID.
			 */
			
			else if (!verifierKeyId.getAuthorityCertIssuer().equals(caCert.getIssuer()) || 
					 !caCert.getSerialNumber().equals(verifierKeyId.getAuthorityCertSerialNumber()))
			{
				errorMessages.addElement(BilingualStrings.formatMessageWithArgs(90000110,
					 new String[] {signerDescr,caCert.getSubjectName().getDisplayName()}));
				errors.addElement(signerCert.toString());
				if (null!=errorSubjects) errorSubjects.addElement(signerCert);
				if (null!=statuses) statuses.addElement(new StatusMessage(6008));
				return false;
			}
		}
		
		return true;
	}
	
	private final boolean checkNotExcluded(X509Certificate2 signerCert,String certDescr,Vector errors,Vector errorSubjects,Vector errorMessages,Vector statuses) throws ParseException
	{
		/*
		 * Check if the cert is excluded.
		 */
		
		if (signerCert.isTestCertificate())
		{
			errorMessages.addElement(BilingualStrings.formatMessage(90000111,certDescr));
			errors.addElement(signerCert.toString());
			if (null!=errorSubjects) errorSubjects.addElement(signerCert);
			if (null!=statuses) statuses.addElement(new StatusMessage(5000));
			return false;
		}
		
		return true;
	}
	
	private final boolean checkRestriction(X509Certificate2 signerCert,String certDescr,Vector errors,Vector errorSubjects,Vector errorMessages,Vector statuses) throws ParseException
	{
		/*
		 * Check if the cert carries a restriction.
		 */
		
		if (null!=signerCert.getRestriction())
		{
			errorMessages.addElement(BilingualStrings.formatMessage(90000113,certDescr));
			errors.addElement(signerCert.toString());
			if (null!=errorSubjects) errorSubjects.addElement(signerCert);
			if (null!=statuses) statuses.addElement(new StatusMessage(5001));
			return false;
		}

		return true;
	}

	private final boolean checkQualified(X509Certificate2 signerCert,String certDescr,Vector errors,Vector errorSubjects,Vector errorMessages,Vector statuses) throws ParseException
	{
		/*
		 * Check if the cert is qualified.
		 */
		
		if (!signerCert.hasQcStatements())
		{
			Logger.logDebug("Certificate is not qualified: "+certDescr);
			errorMessages.addElement(BilingualStrings.getMessage(10020104));
			errors.addElement(signerCert.toString());
			if (null!=errorSubjects) errorSubjects.addElement(signerCert);
			if (null!=statuses) statuses.addElement(new StatusMessage(1010));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the path length allowed below the given CA certificate, Integer.MAX_VALUE if unlimited,
	 * or -1 if the certificate is no CA certificate.
	 */
	
	private final int getPathLength(X509Certificate2 cert) throws InvalidClassException
	{
		/*
		 * Basic constraints
		 */
		
		boolean ca=false;
		boolean keyCertSign=false;
		Integer pathlen=null;
		
		CertExtension[] caExts=cert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_19));
		
		if (null!=caExts)
		{
			if (caExts.length != 1)
			{
				// Duplicate basic constraints make the CA status ambiguous. Callers treat the
				// exception as a failed check.
				throw new InvalidClassException("Cert contains several basic contraints.");
			}
			
			BasicConstraints bas=(BasicConstraints) caExts[0];
			
			if (bas.isCa())
			{
				ca=true;
				pathlen=bas.getPathLenConstraint();
			}
		}
			
		/*
		 * Key usage
		 */
		
		CertExtension[] keyExts=cert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_15));
		
		if (null!=keyExts) 
		{
			if (keyExts.length != 1)
			{
				throw new InvalidClassException("Cert contains several basic keyUsage extensions.");
			}
			
			KeyUsageExtension kue=(KeyUsageExtension) keyExts[0];
			
			if (kue.isKeyCertSign())
			{
				keyCertSign=true;
			}
		}
		
		boolean isCA=false;
		
		// Calendar months are zero-based, so month 0 is January. The date is built in the default
		// time zone.
		Date cutoff=new GregorianCalendar(2005,0,1).getTime();

		/*
		 * For certificates starting before Jan 1, 2005 either the CA flag or the keyCertSign usage
		 * is sufficient; later certificates need both.
		 */
				
		if (cert.getNotBefore().before(cutoff))
		{
			isCA=keyCertSign || ca;
		}
		
		else
		{
			isCA=(keyCertSign==true && ca==true);
		}
		
		/* 
		 * Exceptional handling for old Aerztekammer certificates. 
		 */
		
		if (!isCA)
		{
			// This special root is accepted even without the required flags. The three conditions
			// it must meet are checked in isAerztekammerRoot.
			if (isAerztekammerRoot(cert)) 
			{
				Logger.logInfo("CA certificate of Aerztekammer Schleswig-Holstein accepted for certificate signature even though it lacks the key usage extension.");
				
				isCA=true;
			}
		}
		
		// A CA without a path length constraint is treated as unlimited (Integer.MAX_VALUE).
		return isCA?((null!=pathlen)?pathlen.intValue():Integer.MAX_VALUE):-1;
	}
	
	/**
	 * Checks if the given cert is the old Aerztekammer Schleswig-Holstein root certificate,
	 * identified by name, authority key ID and a start date before March 1, 2015.
	 */
	
	public static boolean isAerztekammerRoot(X509Certificate2 cert)
	{
		if ("Aerztekammer Schleswig-Holstein Root CA".equals(cert.getSubjectName().getCommonName())) 
		{
			CertExtension[] authExts=cert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_35));
			
			if (null!=authExts && authExts.length==1)
			{
				try
				{
					byte[] authKeyId=((AuthorityKeyIdentifier) authExts[0]).getKeyIdentifier();
					
					if (ByteArray.equalBytes(new byte[] {-85,-55,105,-62,-57,59,122,-79,97,-29,-38,121,18,71,115,-36,-94,44,78,-8}, authKeyId))
					{
						// Month 2 is March, because months are zero-based. Only certificates
						// starting before that date qualify.
						if (cert.getNotBefore().before(new GregorianCalendar(2015,2,1).getTime()))
						{
							return true;
						}
					}
				}
				
				catch (Exception e) 
				{
					Logger.logInfo("Could not get authority key ID from possible Aerztekammer SH CA certificate: "+e.getMessage());
				}
			}
		}
		
		return false;
	}
	
}
