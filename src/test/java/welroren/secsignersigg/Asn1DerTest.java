package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.Date;

import org.junit.jupiter.api.Test;

class Asn1DerTest {

	/**
	 * Resources are looked up under /asn1/ on the test class path.
	 */
	private static byte[] resource(String name) throws Exception {
		try (InputStream in = Asn1DerTest.class.getResourceAsStream("/asn1/" + name)) {
			return in.readAllBytes();
		}
	}

	@Test
	void structureWrittenToDerReadsBackEqual() throws Exception {
		Date when = new Date(1718454896000L); // 2024-06-15 12:34:56 UTC
		Asn1Collection seq = new Asn1Collection(true);
		seq.addElement(new AsnInteger(new BigInteger("-300")));
		seq.addElement(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1));
		seq.addElement(new ASN1OctetString(new byte[] { 1, 2, 3 }));
		seq.addElement(new AsnTime(when, false));
		seq.addElement(new Utf8String("Unterschrift"));
		seq.addElement(new TaggedObject(new AsnInteger(BigInteger.valueOf(7)), 0, false));

		// encodedLength must match the real encoding, because enclosing structures size their
		// length fields from it.
		byte[] der = seq.getEncoded();
		assertEquals(der.length, seq.encodedLength());
		Asn1Collection back = (Asn1Collection) DerDecoder.parseBytes(der);

		// Equality and byte-identical re-encoding are both checked, so a decoder that loses detail
		// fails here.
		assertEquals(seq, back);
		assertArrayEquals(der, back.getEncoded());
		assertEquals(6, back.size());
		assertEquals(BigInteger.valueOf(-300), ((AsnInteger) back.getElement(0)).toBigInteger());
		assertTrue(((ASN1ObjectIdentifier) back.getElement(1)).equalsValue(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1));
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((ASN1OctetString) back.getElement(2)).getValue2());
		assertEquals(when, ((AsnTime) back.getElement(3)).getTime());
		assertEquals("Unterschrift", back.getElement(4).format3("", false));
		TaggedObject tagged = (TaggedObject) back.getElement(5);
		assertEquals(0, tagged.getTagNumber());
		assertEquals(BigInteger.valueOf(7), ((AsnInteger) tagged.getImplicit()).toBigInteger());
	}

	@Test
	void readsDerMadeByOpenssl() throws Exception {
		// genconf.der: openssl asn1parse -genconf genconf.cnf -out genconf.der
		byte[] der = resource("genconf.der");
		// The file holds thirteen elements in a fixed order, so the indices below depend on it.
		Asn1Collection seq = (Asn1Collection) DerDecoder.parseBytes(der);
		assertEquals(13, seq.size());
		assertEquals(BigInteger.valueOf(0x0102), ((AsnInteger) seq.getElement(0)).toBigInteger());
		assertEquals("1.2.840.113549.1.1.11", ((ASN1ObjectIdentifier) seq.getElement(1)).toOidString());
		assertEquals("00112233445566778899aabbccddeeff",
				HexUtil.toHex(((ASN1OctetString) seq.getElement(2)).getValue2()).toLowerCase());
		assertEquals(new Date(1709210096000L), ((AsnTime) seq.getElement(3)).getTime()); // 2024-02-29 12:34:56 UTC
		assertEquals(new Date(2556241445000L), ((AsnTime) seq.getElement(4)).getTime()); // 2051-01-02 03:04:05 UTC
		assertEquals("Signer", seq.getElement(5).format3("", false));
		assertEquals("DE", ((Asn1PrintableString) seq.getElement(6)).format3("", false));
		assertTrue(((AsnBoolean) seq.getElement(7)).isTrue());
		assertTrue(seq.getElement(8) instanceof AsnNull);
		AsnBitString bits = (AsnBitString) seq.getElement(9);
		assertEquals(0, bits.getUnusedBits());
		assertTrue(bits.isBitSet(0) && !bits.isBitSet(1));

		TaggedObject explicit = (TaggedObject) seq.getElement(10);
		assertEquals(0, explicit.getTagNumber());
		assertEquals(BigInteger.valueOf(42), ((AsnInteger) explicit.getImplicit()).toBigInteger());
		TaggedObject implicit = (TaggedObject) seq.getElement(11);
		assertEquals(1, implicit.getTagNumber());
		// The implicitly tagged value carries no tag of its own, so the caller supplies the
		// universal tag 4.
		assertArrayEquals("ab".getBytes("US-ASCII"), ((ASN1OctetString) implicit.getExplicit(4)).getValue2());

		Asn1Collection set = (Asn1Collection) seq.getElement(12);
		assertEquals(BigInteger.ONE, ((AsnInteger) set.getElement(0)).toBigInteger());

		// written back unchanged
		assertArrayEquals(der, seq.getEncoded());
	}

	@Test
	void setIsWrittenSorted() throws Exception {
		Asn1Collection set = new Asn1Collection(false);
		set.addElement(new AsnInteger(BigInteger.valueOf(2)));
		set.addElement(new AsnInteger(BigInteger.ONE));
		// DER orders SET OF by encoding, so 020101 is written before 020102 whatever the insertion
		// order: 31 tag, 06 length.
		assertEquals("3106020101020102", HexUtil.toHex(set.getEncoded()).toLowerCase());
	}

	@Test
	void badInputFailsWithParseException() {
		// truncated value
		assertThrows(ParseException.class, () -> DerDecoder.parseBytes(new byte[] { 0x04, 0x05, 1, 2 }));
		// truncated length
		assertThrows(ParseException.class, () -> DerDecoder.parseBytes(new byte[] { 0x30, (byte) 0x82, 0x01 }));
		// unknown universal tag
		assertThrows(ParseException.class, () -> DerDecoder.parseBytes(new byte[] { 0x07, 0x01, 0x00 }));
		// indefinite length on a primitive
		assertThrows(ParseException.class, () -> DerDecoder.parseBytes(new byte[] { 0x04, (byte) 0x80, 0, 0 }));
		// sequence length that cuts its last element
		assertThrows(ParseException.class, () -> DerDecoder.parseBytes(new byte[] { 0x30, 0x04, 0x02, 0x01, 0x01, 0x02, 0x01, 0x02 }));
		// a boolean of two bytes
		assertThrows(ParseException.class, () -> DerDecoder.parseBytes(new byte[] { 0x01, 0x02, 0, 0 }));
	}

	@Test
	void indefiniteLengthIsRead() throws Exception {
		// constructed OCTET STRING of two segments, then a SEQUENCE, both of indefinite length
		byte[] octets = { 0x24, (byte) 0x80, 0x04, 0x02, 1, 2, 0x04, 0x01, 3, 0, 0 };
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((ASN1OctetString) DerDecoder.parseBytes(octets)).getValue2());
		byte[] seq = { 0x30, (byte) 0x80, 0x02, 0x01, 0x05, 0x05, 0x00, 0, 0 };
		Asn1Collection c = (Asn1Collection) DerDecoder.parseBytes(seq);
		assertEquals(2, c.size());
		// Read in indefinite form, it is written back with a definite length: 020105 plus 0500 is
		// 5 bytes.
		assertEquals("30050201050500", HexUtil.toHex(c.getEncoded()).toLowerCase());
	}

	@Test
	void oidDottedForm() throws Exception {
		assertEquals("1.2.840.10045.3.1.7", new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_3_1_7).toOidString());
		assertEquals("2.16.840.1.101.3.4.2.1", new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1).toOidString());
		assertEquals("0.4.0.19122.1.5", new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_19122_1_5).toOidString());
		ASN1ObjectIdentifier read = (ASN1ObjectIdentifier) DerDecoder.parseBytes(new byte[] { 0x06, 0x03, 0x55, 0x1d, 0x0f });
		assertEquals("2.5.29.15", read.toOidString());
		assertTrue(read.matches(ASN1ObjectIdentifier.oid2_5_29_15));
		assertTrue(!read.matches(ASN1ObjectIdentifier.oid2_5_29_14));
	}

	@Test
	void longFirstArcAndTimeOffsetAreRead() throws Exception {
		// 2.999.3: the first two arcs take two bytes, 0x88 0x37 = 80+999
		ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) DerDecoder.parseBytes(new byte[] { 0x06, 0x03, (byte) 0x88, 0x37, 0x03 });
		assertEquals("2.999.3", oid.toOidString());
		// 12:34:56 at +02:00 and at -01:30 are 10:34:56 and 14:04:56 UTC
		byte[] gen = concat(new byte[] { 0x18, 19 }, "20240615123456+0200".getBytes("US-ASCII"));
		// 7200000 ms is 2 hours, which is subtracted because local time is ahead of UTC.
		assertEquals(new Date(1718454896000L - 7200000L), ((AsnTime) DerDecoder.parseBytes(gen)).getTime());
		byte[] utc = concat(new byte[] { 0x17, 17 }, "240615123456-0130".getBytes("US-ASCII"));
		// 5400000 ms is 1.5 hours, which is added because local time is behind UTC.
		assertEquals(new Date(1718454896000L + 5400000L), ((AsnTime) DerDecoder.parseBytes(utc)).getTime());
	}

	@Test
	void cardTlvChainIsWalked() {
		// 62 FCP template holding 82 01 01, a two byte tag 9F22 and a value with a long length
		byte[] long81 = new byte[130];
		long81[129] = 0x55;
		TlvObject inner = new TlvObject(0x9F22, new byte[] { 0x00, 0x64 });
		byte[] content = concat(new byte[] { (byte) 0x82, 0x01, 0x01 }, inner.encode(),
				new TlvObject(0x85, long81).encode());
		TlvObject fcp = new TlvObject(new TlvObject(0x62, content).encode());
		assertEquals(0x62, fcp.getTag());
		// Each TlvObject holds one tag and keeps what follows as its remainder, and the chain is
		// walked through that.
		assertEquals(0, fcp.getRemainder().length);
		TlvObject t = new TlvObject(fcp.getValue());
		assertEquals(0x82, t.getTag());
		t = new TlvObject(t.getRemainder());
		assertEquals(0x9F22, t.getTag());
		// The unsigned value 0x0064 is 100.
		assertEquals(100, new BigInteger(1, t.getValue()).intValue());
		t = new TlvObject(t.getRemainder());
		assertEquals(0x85, t.getTag());
		assertEquals(130, t.getValue().length);
		assertEquals(0x55, t.getValue()[129]);
		assertEquals(0, t.getRemainder().length);
	}

	private static byte[] concat(byte[]... parts) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}
}
