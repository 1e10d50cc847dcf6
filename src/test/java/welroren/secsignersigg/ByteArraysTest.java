package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ByteArraysTest
{
	private static byte[] hex( String s )
	{
		byte[] b = new byte[s.length() / 2];
		for ( int i = 0; i < b.length; i++ ) b[i] = (byte) Integer.parseInt( s.substring( 2 * i, 2 * i + 2 ), 16 );
		return b;
	}

	private static byte[] ascii( String s )
	{
		return s.getBytes( StandardCharsets.US_ASCII );
	}

	@Test
	void searchFindsFirstAndLastOccurrenceOrMinusOne()
	{
		byte[] pdf = ascii( "startxref 12 %%EOF startxref 40 %%EOF" );
		byte[] key = ascii( "startxref" );
		assertEquals( 0, ByteArrays.indexOf( key, pdf ) );
		assertEquals( 19, ByteArrays.lastIndexOf( key, pdf ) );
		assertEquals( 19, ByteArrays.indexOfFrom( key, pdf, 1 ) );
		assertEquals( -1, ByteArrays.indexOfFrom( key, pdf, 20 ) );
		assertEquals( -1, ByteArrays.indexOf( ascii( "/ByteRange" ), pdf ) );
		assertEquals( -1, ByteArrays.lastIndexOf( ascii( "/ByteRange" ), pdf ) );
		// a match that does not end inside the range is not found
		assertEquals( -1, ByteArrays.indexOfRange( key, pdf, 1, 25 ) );
		// With 28 as the end, the nine-byte key at 19 fits exactly.
		assertEquals( 19, ByteArrays.indexOfRange( key, pdf, 1, 28 ) );
		// an offset past the end is no match and no exception
		assertFalse( ByteArrays.startsWithAt( pdf, pdf.length + 5, ascii( "xref" ) ) );
		assertTrue( ByteArrays.startsWithAt( pdf, 5, ascii( "xref" ) ) );
	}

	@Test
	void resizeKeepsTheLastBytesAndTruncateTheFirst() throws Exception
	{
		// BigInteger.toByteArray() may carry a leading sign byte or be shorter than the modulus
		assertArrayEquals( hex( "0203" ), ByteArrays.resize( hex( "000203" ), 2 ) );
		assertArrayEquals( hex( "00000102" ), ByteArrays.resize( hex( "0102" ), 4 ) );
		assertArrayEquals( hex( "0102" ), ByteArrays.truncate( hex( "010203" ), 2 ) );
		// A length beyond the array leaves it unchanged.
		assertArrayEquals( hex( "01" ), ByteArrays.truncate( hex( "01" ), 20 ) );
		assertArrayEquals( hex( "0102" ), ByteArrays.stripLeadingZeros( hex( "000102" ) ) );
	}

	@Test
	void gcmFieldMultiplicationAndCounterFollowSp80038d()
	{
		// test case 2 of the GCM specification: X1 = C * H, GHASH = (X1 ^ lengths) * H
		byte[] h = hex( "66e94bd4ef8a2c3b884cfa59ca342b2e" );
		byte[] x1 = GcmEncryptingStream.multiplyGf( hex( "0388dace60b6a392f328c2b971b2fe78" ), h );
		assertArrayEquals( hex( "5e2ec746917062882c85b0685353deb7" ), x1 );
		// The lengths block holds 0 bits of additional data and 128 bits (16 bytes) of ciphertext,
		// each as 8 bytes.
		byte[] lengths = ByteArrays.concat( ByteArrays.longToBytes( 0 ), ByteArrays.longToBytes( 128 ) );
		assertArrayEquals( hex( "f38cbb1ad69223dcc3457ae5b6b0f885" ),
				GcmEncryptingStream.multiplyGf( ByteArrays.xor( x1, lengths ), h ) );

		// only the last 4 bytes count, wrapping around
		byte[] counter = hex( "cafebabefacedbaddecaf888ffffffff" );
		// The counter's first 12 bytes never change.
		GcmEncryptingStream.incrementCounter( counter );
		assertArrayEquals( hex( "cafebabefacedbaddecaf88800000000" ), counter );
	}

	@Test
	void base64LinesAndAlphabets()
	{
		byte[] data = new byte[100];
		for ( int i = 0; i < data.length; i++ ) data[i] = (byte) ( i * 7 );
		String chunked = new String( Base64Codec.encode( data, true ), StandardCharsets.US_ASCII );
		// Chunked output breaks lines after 76 characters.
		assertEquals( 76, chunked.indexOf( "\r\n" ) );
		assertArrayEquals( data, Base64Codec.decode( chunked ) );
		assertArrayEquals( data, Base64Codec.decode( new String( Base64Codec.encode( data, false, true ), StandardCharsets.US_ASCII ) ) );
		// 9 input bytes give exactly 12 characters, with no padding.
		assertEquals( "QmFzaWMgdTpw", new String( Base64Codec.encode( ascii( "Basic u:p" ), false ), StandardCharsets.US_ASCII ) );
		// The trailing newline is ignored when decoding.
		assertArrayEquals( ascii( "u:p" ), Base64Codec.decode( "dTpw\n" ) );
	}
}
