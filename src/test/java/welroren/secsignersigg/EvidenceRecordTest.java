package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * An RFC 4998 evidence record (src/test/resources/cms/evidence.ers) over doc1.txt and doc2.txt:
 * a reduced hash tree with the two SHA-256 document hashes, binary sorted, and a time stamp from
 * openssl ts -reply over the hash of both, signed by the TSA certificate under ca.der.
 */
class EvidenceRecordTest {

	private static byte[] read(String name) throws Exception {
		try (InputStream in = EvidenceRecordTest.class.getResourceAsStream("/cms/" + name)) {
			return in.readAllBytes();
		}
	}

	private static CertChainValidator trustingRoot() throws Exception {
		Hashtable<IssuerSerial, X509Certificate2[]> trusted = new Hashtable<IssuerSerial, X509Certificate2[]>();
		// Only ca.der is trusted, so the TSA certificate of the time stamp must chain up to it.
		CertStackLoader.registerTrustedCertificate(trusted, read("ca.der"), null, null, null);
		return new CertChainValidator(new CaCertsAndInfo(trusted, null, null));
	}

	private static byte[] sha256(byte[] data) {
		Digest digest = new Sha256Digest();
		digest.update(data);
		return digest.digest();
	}

	private static VerificationResult verify(byte[] dataHash) throws Exception {
		EvidenceRecord record = new EvidenceRecord(new ByteArrayInputStream(read("evidence.ers")));
		// A new record and a new validator are built for each call.
		return record.verify(null, 0, dataHash, null, null, null, trustingRoot(), 0, new Vector());
	}

	@Test
	void evidenceRecordProtectsEachDocumentOfItsHashTree() throws Exception {
		// The tree holds both document hashes, so each one must verify on its own.
		VerificationResult first = verify(sha256(read("doc1.txt")));
		assertTrue(first.isValid(), first.getLabel());
		assertNotNull(first.getPath(), "the leaf of the document is found");
		assertTrue(verify(sha256(read("doc2.txt"))).isValid());
	}

	@Test
	void evidenceRecordDoesNotProtectOtherData() throws Exception {
		// the hash of other data is no leaf of the hash tree
		assertThrows(java.text.ParseException.class, () -> verify(sha256(read("message.txt"))));
	}
}
