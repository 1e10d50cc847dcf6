package welroren.secsignersigg;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Loads trusted CA certificates from a certificate stack.
 * @see #getCaNames()
 */
class CertStackLoader
{
	/**
	 * Null means the certificate stack is read from the class resources instead of an archive.
	 */
	private JarArchive archive;
	/** Contains IssuerSerials and associated NamedSettings with 
	 * names of CAs.
	 */
	private Hashtable<IssuerSerial,NamedSetting> caNames=new Hashtable<IssuerSerial,NamedSetting>();
	private Hashtable<IssuerSerial,ProfileRecord> profiles=new Hashtable<IssuerSerial,ProfileRecord>();
	
	public CertStackLoader(JarArchive archive)
	{
		this.archive=archive;
	}
	
	/**
	 * Returns the names for the CAs collected while building catalogs.
	 * @return Hashtable with Issuer/Serial as key
	 * and NamedSettings as values.
	 */
	public Hashtable<IssuerSerial,NamedSetting> getCaNames()
	{
		return this.caNames;
	}
	
	/**
	 * Builds a catalog of CA certificates from the certStack.zip file,
	 * read from the archive if one is set, else from the resources.
	 */
	public CaCertsAndInfo loadDefault() 
	{
		byte[] certStackData;
		// Either source may give null, which buildCatalog turns into an empty catalog.
		if (null==this.archive)
			certStackData=FileUtil.readResource("certStack.zip");
		else
			certStackData=this.archive.readEntry("certStack.zip");
		return buildCatalog(certStackData, "in repository");
	}
		
	/**
	 * Builds a catalog of CA certificates from a given raw certstack.
	 * @param certStackData encoded certificate stack as provided by an 
	 * ASN1 certificate stack byte array. May be null to indicate that no
	 * certStack pack was provided. 
	 * @param context used as context in log messages, e.g. "in repository". 
	 */
	public CaCertsAndInfo buildCatalog(byte[] certStackData, String context)
	{
		Hashtable<IssuerSerial,X509Certificate2[]> caCertificates=new Hashtable<IssuerSerial,X509Certificate2[]>();
		Hashtable<IssuerSerial, Integer> caScheduleIds = new Hashtable<IssuerSerial, Integer>();
		// A missing stack is not an error. The result is an empty catalog, not an exception.
		if (null==certStackData)
		{
			Logger.logDefault("certStack.zip not found in resource JAR.");
			return new CaCertsAndInfo(caCertificates, caScheduleIds, (Map)null);
		}
		TrustedCaRecord[] trustCenters;

		TrustedCaCertRecord[] trustedCerts;
		try
		{
			CertStackReader reader = new CertStackReader(certStackData);
				
			trustCenters = reader.getTrustCenters();
			trustedCerts = reader.getTrustedCertificates();

		}
		catch (Exception e)
		{
			Logger.logException(e);
			Logger.logDefault("Error: Cannot read cert stack: "+e);
			// A stack that cannot be read also yields an empty catalog, so only the log tells it
			// apart from an empty stack.
			return new CaCertsAndInfo(caCertificates, caScheduleIds, (Map)null);
		}
		// build map of trust centers:
		Map<Object,TrustedCaRecord> trustCenterMap=new HashMap<Object,TrustedCaRecord>();
		int nr = null == trustCenters ? 0 : trustCenters.length;
		Logger.logDefault("Found "+nr+" trustcenters "+context+".");
		// Trust centers are keyed by id, and a later record with the same id replaces an earlier
		// one.
		for (int i = 0; i < nr; i++)
		{
			TrustedCaRecord tc=trustCenters[i];
			trustCenterMap.put(tc.getId(), tc);
		}
		nr = null == trustedCerts ? 0 : trustedCerts.length;
		Logger.logDefault("Found "+nr+" trusted certificates "+context+".");
		byte[] encodedCertDEB=null;
		for (int i = 0; i < nr; i++)
		{
			// Each certificate is handled on its own. An exception is logged and the loop goes on
			// with the next entry.
			try
			{
				TrustedCaCertRecord tcac = null;
				tcac = trustedCerts[i];
				encodedCertDEB = tcac.getCertificate();
				X509Certificate2 caCert = new X509Certificate2(encodedCertDEB);

				// find TrustedCaRecord object:
				TrustedCaRecord tc=trustCenterMap.get(tcac.getTrustedCaId());
				// A certificate whose trusted CA id has no trust center record is skipped and
				// never registered.
				if (null==tc)
				{
					Logger.logDefault("No TrustedCA found for for certificate issuer '"+
						caCert.getSubjectName().getDisplayName()+
						"'. Will not trust certificate.");
					continue;
				}
				
				Long scheduleId = tc.getScheduleId();
				if (null == scheduleId)
				{
					Logger.logDefault(
							"No certificate class submitted for certificate issuer '"
									+ caCert.getSubjectName().getDisplayName()
									+ "'. CA-ID= "
									+ tc.getId()
									+ ". Will not trust certificate.");
					continue;
				}
				// intValue keeps only the low 32 bits, so a schedule id outside int range is
				// stored as a different number.
				Integer classId = new Integer(scheduleId.intValue());
				// Registered only after both checks pass, so every certificate added here has a
				// schedule id. A parse failure throws SecPkiException into the catch below.
				CertStackLoader.registerTrustedCertificate(caCertificates, encodedCertDEB,null, null,null);
				// Built the same way as the subject-only key that registerTrustedCertificate
				// always stores, so schedule ids and names share the certificates' lookup key.
				IssuerSerial caKey=new IssuerSerial(caCert.getSubjectName(), null);
				caScheduleIds.put(caKey, classId);
				String caName=tc.getName4();
				if (caName!=null)
				{
					NamedSetting ns=new NamedSetting();
					ns.setName(caName);
					this.caNames.put(caKey, ns);
				}
			}
			catch (Exception e)
			{
				Logger.logError("Error with trusted certificate "+i+": "+e.getMessage());
				// The hash identifies the failing entry in the log without dumping the whole
				// certificate.
				if (null!=encodedCertDEB)
				{
					Sha256Digest sha256=new Sha256Digest();
					sha256.update(encodedCertDEB);
					Logger.logError("SHA256 of the erroneous certificate: "+HexUtil.toHex(sha256.finish()));
				}
				Logger.logException(e);
			}
		}
		return new CaCertsAndInfo(caCertificates, caScheduleIds, (Map)null);
	}
	
	/**
	 * Adds a single trusted certificate into the Hashtable of trusted certificates.
	 * The certificate is registered under its subject name and subjectKeyID, under
	 * its issuer and serial number and, if a subjectKeyID is present, under its
	 * subject name alone.
	 * @param trustedCertificates hashtable for all certificates.
	 * @param encodedCertificate the encoded certificate (DER binary).
	 * @param pathLength path length of the certificate, set via
	 * <code>setPathLength</code>. May be null.
	 * @param extraDate an extra date value. May be null.
	 * @param extraInteger an extra integer value. May be null.
	 */
	public static void registerTrustedCertificate(Hashtable<IssuerSerial,X509Certificate2[]> trustedCertificates, 
												  byte[] encodedCertificate, 
												  Integer pathLength,
												  Date extraDate,
												  Integer extraInteger) throws SecPkiException
	{
		X509Certificate2 cert=null;
		try
		{
			cert=new X509Certificate2(encodedCertificate);
		}
		catch (Exception e)
		{
			throw new SecPkiException("Trusted certificate not parsable.");
		}
		cert.setPathLength(pathLength);
		cert.setExtraDate(extraDate);
		cert.setExtraInteger(extraInteger);
		
		CertExtension[] ids=cert.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_14));
		if (null!=ids && ids.length!=1)
		{
			throw new SecPkiException("Trusted cert contains several subjectKeyID extensions.");
		}
		try
		{
			IssuerSerial is;
			// Keys stored are subject plus key id, or subject alone when there is no key id
			// extension. Issuer plus serial is always stored, and with a key id the subject alone
			// is stored as well. A subject-only lookup therefore always finds the certificate.
			is=new IssuerSerial(cert.getSubjectName(), (ids!=null ? ((AuthorityKeyIdentifier2)ids[0]).getKeyBytes() : null));
			putCertificate(trustedCertificates, is, cert);
			// toByteArray gives the two's complement form, which can carry a leading zero: serial
			// 255 becomes the bytes 00 FF.
			is=new IssuerSerial(cert.getIssuer(), cert.getSerialNumber().toByteArray());
			putCertificate(trustedCertificates, is, cert);
			if (ids!=null)
			{
				is=new IssuerSerial(cert.getSubjectName(), null);
				putCertificate(trustedCertificates, is, cert);
			}
		}
		catch(Exception e)
		{
			Logger.logException(e);
			throw new SecPkiException("Cannot put trusted certificate into list: "+e.toString());
		}
	}

	/**
	 * Puts a certificate into a hashtable and enlarges it if an array of certificates is already present.
	 * @param trustedCertificates hashtable for all certificates.
	 * @param is the key of the certificate.
	 * @param cert the certificate, put at the front of the array.
	 */
	private static void putCertificate(Hashtable<IssuerSerial,X509Certificate2[]> trustedCertificates, IssuerSerial is, X509Certificate2 cert)
	{
		// Certificates sharing a key accumulate. The newest goes to index 0 and older ones shift
		// right, so [A, B] becomes [C, A, B]. Registering the same certificate twice stores it
		// twice.
		X509Certificate2[] chain=(X509Certificate2[])trustedCertificates.get(is);
		int oldSize=0;
		if (null!=chain)
		{
			oldSize=chain.length;
		}
		X509Certificate2[] chain2=new X509Certificate2[oldSize+1];
		if (oldSize>0)
			System.arraycopy(chain, 0, chain2, 1, oldSize);
		chain2[0]=cert;
		
		trustedCertificates.put(is, chain2);
	}
}
