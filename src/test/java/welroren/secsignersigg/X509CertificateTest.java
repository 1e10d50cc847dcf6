/*
 * Parses certificates, a name and a CRL with X509Certificate2, X500Name and
 * CertificateRevocationList, and checks their fields against the known values of the test files.
 * It runs CertChainValidator over leaf certificates and builds a trust-center archive in memory
 * for CertStackLoader. verify builds a catalog that trusts only root.der on each call and copies
 * the status codes out, so tests can assert which checks ran. Dates go through utc, so comparisons
 * do not depend on the JVM's default time zone.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Certificates and a CRL made by openssl ca (src/test/resources/x509): an RSA root, an RSA leaf
 * with key usage, basic constraints, policies and subject alternative names, an EC leaf, an
 * expired leaf (revoked in the CRL, serial 0x1002) and a leaf signed by another key under the
 * root's name.
 */
class X509CertificateTest {

	private static byte[] read(String name) throws Exception {
		try (InputStream in = X509CertificateTest.class.getResourceAsStream("/x509/" + name)) {
			return in.readAllBytes();
		}
	}

	private static X509Certificate2 cert(String name) throws Exception {
		return new X509Certificate2(read(name));
	}

	private static Date utc(int year, int month, int day) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// clear removes the time of day the calendar would otherwise take from now. The month
		// argument is 1-based and becomes Calendar's 0-based month, so month 1 means January at
		// midnight UTC.
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	/**
	 * Validates the named certificate against a catalog that trusts only the root; the status codes
	 * the validator reports are added to codes.
	 */
	private static int verify(String name, Date date, Vector<Integer> codes) throws Exception {
		// The table is new on each call, so no trust state carries over between tests; the three
		// empty vectors take outputs no test reads.
		Hashtable<IssuerSerial, X509Certificate2[]> trusted = new Hashtable<IssuerSerial, X509Certificate2[]>();
		CertStackLoader.registerTrustedCertificate(trusted, read("root.der"), null, null, null);
		CertChainValidator validator = new CertChainValidator(new CaCertsAndInfo(trusted, null, null));
		Vector<StatusMessage> statuses = new Vector<StatusMessage>();
		int result = validator.verify(cert(name), date, new Vector<String>(), new Vector<Object>(), new Vector<AbstractCertificate>(), statuses, true, true, false);
		for (StatusMessage status : statuses)
			codes.add(status.getCode());
		return result;
	}

	@Test
	void rsaCertificateNamesDatesAndExtensions() throws Exception {
		X509Certificate2 leaf = cert("leaf.der");
		assertEquals("Alice Example", leaf.getSubjectName().getCommonName());
		assertEquals("Example Org", leaf.getSubjectName().getOrganization());
		assertEquals("Example Root CA", leaf.getIssuer().getCommonName());
		// 0x1001 is 4097, the serial that must not show in the CRL test.
		assertEquals(BigInteger.valueOf(0x1001), leaf.getSerialNumber());
		assertEquals(utc(2024, 1, 1), leaf.getNotBefore());
		assertEquals(utc(2039, 1, 1), leaf.getNotAfter());
		assertEquals(256, leaf.getModulusLength());

		KeyUsageExtension usage = (KeyUsageExtension) leaf.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_15))[0];
		assertTrue(usage.isDigitalSignature());
		assertTrue(usage.isNonRepudiation());
		assertFalse(usage.isKeyCertSign());
		BasicConstraints bc = (BasicConstraints) leaf.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_19))[0];
		assertFalse(bc.isCa());
		assertNotNull(leaf.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_32)));
		// The alternative names come back as plain strings in the order the certificate lists
		// them.
		assertArrayEquals(new String[] { "Alice Example", "alice.example.org" }, leaf.getSubjectAlternativeNames());

		X509Certificate2 root = cert("root.der");
		assertTrue(root.isSelfSigned());
		BasicConstraints rootBc = (BasicConstraints) root.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_19))[0];
		assertTrue(rootBc.isCa());
		AuthorityKeyIdentifier aki = (AuthorityKeyIdentifier) leaf.findExtensions(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_5_29_35))[0];
		// The leaf's authority key identifier must equal the root's subject key identifier, which
		// links the two.
		assertArrayEquals(root.getSubjectIdentifier(), aki.getKeyIdentifier());
	}

	@Test
	void ecCertificateKeyAndRoundTrip() throws Exception {
		byte[] der = read("ec.der");
		X509Certificate2 ec = new X509Certificate2(der);
		assertEquals("Bob EC", ec.getSubjectName().getCommonName());
		assertNotNull(ec.getEcPublicKey());
		// An EC certificate has no RSA modulus, so getModulus is null and getModulusLength is 0.
		assertNull(ec.getModulus());
		assertEquals(0, ec.getModulusLength());
		assertEquals(utc(2039, 1, 1), ec.getNotAfter());
		// Re-encoding must reproduce the input bytes exactly.
		assertArrayEquals(der, ec.getEncoded());
	}

	@Test
	void nameAttributesAndT61TextAreRead() throws Exception {
		// SN "M" 0xC8 "uller" (T.61 umlaut prefix), GN, postal code, CN ending in a lone prefix byte
		byte[] der = HexUtil.fromHex("30453110300e060355040414074dc8756c6c6572310e300c060355042a13054572696b61"
				+ "310e300c0603550411130531303131353111300f060355040314084572696b61204dc8");
		X500Name name = new X500Name((Asn1Collection) DerDecoder.parseBytes(der));
		assertEquals("M\u00fcller", name.getSurname());
		assertEquals("Erika", name.getGivenName());
		assertEquals("10115", name.getPostalCode());
		// The lone prefix byte at the end has no letter to combine with and comes out as "_".
		assertEquals("Erika M_", name.getCommonName());
	}

	@Test
	void chainValidatesAndFailsForExpiredOrWrongSignature() throws Exception {
		Date now = utc(2026, 6, 1);
		Vector<Integer> codes = new Vector<Integer>();
		// Status 1 means accepted; codes 20, 27 and 24 record the checks that led there.
		assertEquals(1, verify("leaf.der", now, codes));
		// the leaf and the self-signed root were both accepted as issued by the root
		assertTrue(codes.contains(20));
		assertTrue(codes.contains(27));
		assertTrue(codes.contains(24));

		codes.clear();
		// At the check time the expired leaf gives -1 with code 6000.
		assertEquals(-1, verify("expired.der", now, codes));
		assertTrue(codes.contains(6000));

		codes.clear();
		// the only candidate issuer (the root, found by name) is rejected: its key did not sign it
		assertEquals(-1, verify("forged.der", now, codes));
		assertTrue(codes.contains(6003));
		// Code 20 is absent, so the root was never accepted as the forged leaf's issuer.
		assertFalse(codes.contains(20));
	}

	@Test
	void crlListsRevokedSerial() throws Exception {
		CertificateRevocationList crl = new CertificateRevocationList((Asn1Collection) DerDecoder.readObject(new java.io.ByteArrayInputStream(read("crl.der"))));
		RevocationList list = crl.getTbsCertList();
		assertEquals("Example Root CA", list.getIssuer().getCommonName());
		assertTrue(list.getNextUpdate().after(list.getThisUpdate()));
		String text = crl.format3("", false);
		// The search is limited to the revoked list, so serials elsewhere in the text cannot
		// match. Serials print in decimal: 0x1002 is 4098 and 0x1001 is 4097.
		String revoked = text.substring(text.indexOf("revoked certificates"), text.indexOf("extensions ="));
		// serial 0x1002 of expired.der is listed, serial 0x1001 of leaf.der is not
		assertTrue(revoked.contains("4098"));
		assertFalse(revoked.contains("4097"));
	}

	@Test
	void certStackCatalogTrustsOnlyCertificatesOfKnownTrustCenters() throws Exception {
		// Trust center 7 has schedule id 3. The root record points to center 7, and the EC record
		// to center 8, which is never defined.
		TrustedCaRecord center = new TrustedCaRecord();
		center.setId(Long.valueOf(7));
		center.setName("Example Trust Center");
		center.setScheduleId(Long.valueOf(3));
		TrustedCaCertRecord rootRecord = new TrustedCaCertRecord();
		rootRecord.setTrustedCaId(Long.valueOf(7));
		rootRecord.setCertificate(read("root.der"));
		TrustedCaCertRecord unknownCenter = new TrustedCaCertRecord();
		unknownCenter.setTrustedCaId(Long.valueOf(8));
		unknownCenter.setCertificate(read("ec.der"));

		// The archive holds two zip entries, each a gzipped Java serialization: "trustcenters"
		// holds a TrustedCaRecord array and "certificates" a Vector of TrustedCaCertRecord. Each
		// ObjectOutputStream closes before its bytes are copied, so the gzip trailer is complete.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("trustcenters"));
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			try (ObjectOutputStream o = new ObjectOutputStream(new GZIPOutputStream(gz))) {
				o.writeObject(new TrustedCaRecord[] { center });
			}
			out.write(gz.toByteArray());
			out.putNextEntry(new ZipEntry("certificates"));
			gz = new ByteArrayOutputStream();
			try (ObjectOutputStream o = new ObjectOutputStream(new GZIPOutputStream(gz))) {
				Vector<TrustedCaCertRecord> certs = new Vector<TrustedCaCertRecord>();
				certs.add(rootRecord);
				certs.add(unknownCenter);
				o.writeObject(certs);
			}
			out.write(gz.toByteArray());
		}

		CertStackLoader loader = new CertStackLoader(null);
		CaCertsAndInfo catalog = loader.buildCatalog(zip.toByteArray(), "in test");
		X509Certificate2 root = cert("root.der");
		// The catalog is keyed by subject name with a null serial, as in the OCSP responder table.
		IssuerSerial rootKey = new IssuerSerial(root.getSubjectName(), null);
		assertEquals(root, catalog.getCaCertificates(rootKey)[0]);
		// The version stored for the root is its center's schedule id, 3.
		assertEquals(Integer.valueOf(3), catalog.getVersion(rootKey));
		assertEquals("Example Trust Center", loader.getCaNames().get(rootKey).getName());
		// The EC certificate belongs to no known center, so the catalog holds nothing under its
		// name.
		assertNull(catalog.getCaCertificates(new IssuerSerial(cert("ec.der").getSubjectName(), null)));
		// The catalog built from the archive alone is enough to validate leaf.der to status 1.
		assertEquals(1, new CertChainValidator(catalog).verify(cert("leaf.der"), utc(2026, 6, 1), new Vector<String>(), new Vector<Object>(), true, true, false));
	}
}
