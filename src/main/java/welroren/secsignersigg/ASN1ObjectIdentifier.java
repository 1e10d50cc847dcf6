/*
 * Wraps the DER content octets of an object identifier, without tag or length, as its value, and
 * pairs them with a table of constant content-octet arrays that callers compare against. Encoding
 * writes a header with tag 6 and the value's length, then the bytes unchanged; encodedLength sizes
 * that header by writing it into a scratch buffer. The three comparison methods all end in
 * equalsValue. formatOid turns the base-128 arcs back into dotted text. Unlike toOidString,
 * format3 swaps that text for a name from NetworkSetup when a bundle is loaded and the name is
 * known.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The constructor expects an array containing the absolute DER encoding of the
 * object identifier.
 */
class ASN1ObjectIdentifier extends AsnObject implements Serializable
{
  /**
   * Each constant holds only content octets, so it can be handed to the constructor or to
   * equalsValue as it is. A byte literal of 0x80 or more needs the (byte) cast because Java bytes
   * are signed. Such a byte has bit 7 set, so formatOid reads it as the first part of a multi-byte
   * arc.
   */
  public static final byte oid0_2_262_1_10_3_0[]    = new byte[] { 0x02,(byte)0x82,0x06,0x01,0x0A,0x03,0x00 };
  public static final byte oid0_2_262_1_10_7_20[]    = new byte[] { 0x02,(byte)0x82,0x06,0x01,0x0A,0x07,0x14 };
  public static final byte oid0_2_262_1_10_7_52[]    = new byte[] { 0x02,(byte)0x82,0x06,0x01,0x0A,0x07,0x34 };
  public static final byte oid0_2_262_1_10_7_106[]    = new byte[] { 0x02,(byte)0x82,0x06,0x01,0x0A,0x07,0x6A };
  public static final byte oid0_2_262_1_10_12_0[]    = new byte[] { 0x02,(byte)0x82,0x06,0x01,0x0A,0x0C,0x00 };
  /**
   * This is the constant above without its last byte, whose bit 7 is clear, so formatOid decodes
   * it to one arc fewer.
   */
  public static final byte oid0_2_262_1_10_12[]    = new byte[] { 0x02,(byte)0x82,0x06,0x01,0x0A,0x0C };

  /**
   * Each constant in this group begins with the same five bytes, none with bit 7 set. formatOid
   * turns those five into one arc pair plus four single-byte arcs before reaching the differing
   * tail.
   */
  public static final byte oid0_4_0_127_0_7_1_1_4_1_1[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x04,0x01,0x01 };
  public static final byte oid0_4_0_127_0_7_1_1_4_1_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x04,0x01,0x02 };
  public static final byte oid0_4_0_127_0_7_1_1_4_1_3[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x04,0x01,0x03 };
  public static final byte oid0_4_0_127_0_7_1_1_4_1_4[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x04,0x01,0x04 }; 
  public static final byte oid0_4_0_127_0_7_1_1_4_1_5[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x04,0x01,0x05 }; 
  public static final byte oid0_4_0_127_0_7_1_1_4_1_6[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x04,0x01,0x06 };
  public static final byte oid0_4_0_127_0_7_1_1_5_2_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x01,0x01,0x05,0x02,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_1_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x01,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_2_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x02,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_2_2_3[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x02,0x02,0x03 };
  public static final byte oid0_4_0_127_0_7_2_2_3_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x03,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_3_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x03,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_4[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x04 };
  public static final byte oid0_4_0_127_0_7_2_2_4_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x04,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_4_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x04,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_2_2_5_2_3[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x05,0x02,0x03 };
  public static final byte oid0_4_0_127_0_7_2_2_6[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x02,0x02,0x06 };  
  public static final byte oid0_4_0_127_0_7_3_1_2_2[]    = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x02,0x02 };
  public static final byte oid0_4_0_127_0_7_3_1_2_3[]  = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x02,0x03 };
  public static final byte oid0_4_0_127_0_7_3_1_3_1[]   = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x03,0x01 };
  public static final byte oid0_4_0_127_0_7_3_1_3_1_1[]   = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x03,0x01,0x01 };
  public static final byte oid0_4_0_127_0_7_3_1_3_2[]   = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x03,0x02 };
  public static final byte oid0_4_0_127_0_7_3_1_4_1[]   = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x04,0x01 };
  public static final byte oid0_4_0_127_0_7_3_1_4_2[]   = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x04,0x02 };
  public static final byte oid0_4_0_127_0_7_3_1_4_3[]   = new byte[] { 0x04,0x00,0x7F,0x00,0x07,0x03,0x01,0x04,0x03 };
  /**
   * Here 0x8D has bit 7 set, so it and the following 0x45 form a single arc. The (byte) cast only
   * lets the literal fit a signed byte and does not change its bits.
   */
  public static final byte oid0_4_0_1733_2_4[]   = new byte[] { 0x04,0x00,(byte)0x8D,0x45,0x02,0x04 };
  public static final byte oid0_4_0_1862_1_1[]   = new byte[] { 0x04,0x00,(byte)0x8E,0x46,0x01,0x01 };
  public static final byte oid0_4_0_1862_1_2[]   = new byte[] { 0x04,0x00,(byte)0x8E,0x46,0x01,0x02 };
  public static final byte oid0_4_0_1862_1_3[]   = new byte[] { 0x04,0x00,(byte)0x8E,0x46,0x01,0x03 };
  /**
   * Two continuation bytes precede 0x32 here, so three bytes make one arc. formatOid shifts the
   * running total left by 7 for each of them before adding the next.
   */
  public static final byte oid0_4_0_19122_1_1[]   = new byte[] { 0x04,0x00,(byte)0x81,(byte)0x95,0x32,0x01,0x01 };
  public static final byte oid0_4_0_19122_1_4[]   = new byte[] { 0x04,0x00,(byte)0x81,(byte)0x95,0x32,0x01,0x04 };
  public static final byte oid0_4_0_19122_1_5[]   = new byte[] { 0x04,0x00,(byte)0x81,(byte)0x95,0x32,0x01,0x05 };

  /**
   * Decimal and hex literals are mixed in these arrays. Java treats 42 and 0x2A as the same byte,
   * so only the numeric value matters.
   */
  public static final byte oid1_2_276_0_44_1_2_1[] = new byte[] { 42,(byte)0x82,0x14,0,44,1,2,1 };
  public static final byte oid1_2_276_0_44_1_2_2[] = new byte[] { 42,(byte)0x82,0x14,0,44,1,2,2 };
  public static final byte oid1_2_752_34_2_1[]     = new byte[] { 42,(byte)0x85,0x70,34,2,1 };
  public static final byte oid1_2_840_10045_1_1[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,1,1 };
  public static final byte oid1_2_840_10045_2_1[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,2,1 };
  public static final byte oid1_2_840_10045_3_1_1[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,3,1,1 };
  public static final byte oid1_2_840_10045_3_1_7[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,3,1,7 };
  public static final byte oid1_2_840_10045_4_1[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,4,1 };
  public static final byte oid1_2_840_10045_4_3_1[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,4,3,1 };
  public static final byte oid1_2_840_10045_4_3_2[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,4,3,2 };
  public static final byte oid1_2_840_10045_4_3_3[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,4,3,3 };
  public static final byte oid1_2_840_10045_4_3_4[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0xCE,0x3D,4,3,4 };
  public static final byte oid1_2_840_113533_7_65_0[]  = new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF6,0x7D,7,0x41,0 };
  public static final byte oid1_2_840_113549_1_1_1[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,1 };
  public static final byte oid1_2_840_113549_1_1_2[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,2 };
  public static final byte oid1_2_840_113549_1_1_4[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,4 };
  public static final byte oid1_2_840_113549_1_1_5[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,5 };
  /**
   * This array is the one four lines up plus one more byte. The two are distinct identifiers that
   * share all their leading arcs.
   */
  public static final byte oid1_2_840_113549_1_1_1_5[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,1,5 };
  public static final byte oid1_2_840_113549_1_1_8[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,8 };
  public static final byte oid1_2_840_113549_1_1_10[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,10 };
  public static final byte oid1_2_840_113549_1_1_11[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,11 };
  public static final byte oid1_2_840_113549_1_1_12[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,12 };
  public static final byte oid1_2_840_113549_1_1_13[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,13 };
  public static final byte oid1_2_840_113549_1_1_14[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,1,14 };
  public static final byte oid1_2_840_113549_1_5_3[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,5,3 };
  public static final byte oid1_2_840_113549_1_7_1[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,7,1 };
  public static final byte oid1_2_840_113549_1_7_2[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,7,2 };
  public static final byte oid1_2_840_113549_1_7_3[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,7,3 };
  public static final byte oid1_2_840_113549_1_7_6[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,7,6 };
  public static final byte oid1_2_840_113549_1_9_1[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,1 };
  public static final byte oid1_2_840_113549_1_9_3[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,3 };
  public static final byte oid1_2_840_113549_1_9_4[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,4 };
  public static final byte oid1_2_840_113549_1_9_5[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,5 };
  public static final byte oid1_2_840_113549_1_9_6[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,6 };
  public static final byte oid1_2_840_113549_1_9_15[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,15 };
  public static final byte oid1_2_840_113549_1_9_16_1_4[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,1,4 };
  public static final byte oid1_2_840_113549_1_9_16_2_11[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,11 };
  public static final byte oid1_2_840_113549_1_9_16_2_12[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,12 };
  public static final byte oid1_2_840_113549_1_9_16_2_14[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,14 };
  public static final byte oid1_2_840_113549_1_9_16_2_15[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,15 };
  public static final byte oid1_2_840_113549_1_9_16_2_16[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,16 };
  public static final byte oid1_2_840_113549_1_9_16_2_17[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,17 };
  public static final byte oid1_2_840_113549_1_9_16_2_18[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,18 };
  public static final byte oid1_2_840_113549_1_9_16_2_20[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,20 };
  public static final byte oid1_2_840_113549_1_9_16_2_47[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,16,2,47 };
  public static final byte oid1_2_840_113549_1_9_20[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,20 };
  public static final byte oid1_2_840_113549_1_9_21[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,21 };
  public static final byte oid1_2_840_113549_1_9_22_1[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,9,22,1 };
  public static final byte oid1_2_840_113549_1_12_1_3[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,12,1,3 };
  public static final byte oid1_2_840_113549_1_12_1_4[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,12,1,4 };
  public static final byte oid1_2_840_113549_1_12_1_6[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,12,1,6 };
  public static final byte oid1_2_840_113549_1_12_5_1_3[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,12,5,1,3 };
  public static final byte oid1_2_840_113549_1_12_10_1_2[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,12,10,1,2 };
  public static final byte oid1_2_840_113549_1_12_10_1_3[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,1,12,10,1,3 };
  public static final byte oid1_2_840_113549_2_5[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,2,5 };
  public static final byte oid1_2_840_113549_3_2[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,3,2 };
  public static final byte oid1_2_840_113549_3_7[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xF7,0x0D,3,7 };
  public static final byte oid1_2_840_114021_1[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xFA,0x65,1 };
  public static final byte oid1_2_840_114021_4_1[]= new byte[] { 42,(byte)0x86,0x48,(byte)0x86,(byte)0xFA,0x65,4,1 };
  /**
   * The pair (byte)0xF5,0x33 forms one two-byte arc, which this entry shares with the following
   * entries of the same prefix.
   */
  public static final byte oid1_3_6_1_4_1_15027_1_1_1_1[]= new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,1,1,1,1 };

  public static final byte oid1_3_6_1_4_1_15027_2[]      = new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,2 };
  public static final byte oid1_3_6_1_4_1_15027_2_1[]    = new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,2,1 };
  public static final byte oid1_3_6_1_4_1_15027_2_1_1[]  = new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,2,1,1 };
  public static final byte oid1_3_6_1_4_1_15027_2_1_2[]  = new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,2,1,2 };

  public static final byte oid1_3_6_1_4_1_15027_3[]      = new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,3 };
  public static final byte oid1_3_6_1_4_1_15027_3_1[]    = new byte[] { 43,6,1,4,1,(byte)0xF5,0x33,3,1 };

  /**
   * This is laid out like the group above, but the two-byte arc here starts with 0x82.
   */
  public static final byte oid1_3_6_1_4_1_311_20_2[]     = new byte[] { 43,6,1,4,1,(byte)0x82,0x37,20,2 };
  public static final byte oid1_3_6_1_4_1_311_20_2_3[]   = new byte[] { 43,6,1,4,1,(byte)0x82,0x37,20,2,3 };

  public static final byte oid1_3_6_1_4_1_311_21_1[] = new byte[] { 43,6,1,4,1,(byte)0x82,0x37,21,1 };
  public static final byte oid1_3_6_1_4_1_311_21_2[] = new byte[] { 43,6,1,4,1,(byte)0x82,0x37,21,2 };
  public static final byte oid1_3_6_1_4_1_311_21_7[] = new byte[] { 43,6,1,4,1,(byte)0x82,0x37,21,7 };
  public static final byte oid1_3_6_1_4_1_311_21_10[] = new byte[] { 43,6,1,4,1,(byte)0x82,0x37,21,10 };
  public static final byte oid1_3_6_1_4_1_601_10_4_1[] = new byte[] { 43,6,1,4,1,(byte)0x84,89,10,4,1 };
  public static final byte oid1_3_6_1_4_1_601_10_4_2[] = new byte[] { 43,6,1,4,1,(byte)0x84,89,10,4,2 };
  public static final byte oid1_3_6_1_4_1_8301_3_5[] = new byte[] { 43,6,1,4,1,(byte)0xC0,0x6D,3,5 };
  public static final byte oid1_3_6_1_4_1_8301_3_5_1[] = new byte[] { 43,6,1,4,1,(byte)0xC0,0x6D,3,5,1 };
  public static final byte oid1_3_6_1_4_1_11801_2_1[] = new byte[] { 43,6,1,4,1,(byte)0xDC,25,2,1 };

  /**
   * The shortest entry of this group holds six bytes, and each entry below adds arcs after it.
   * Every byte here is below 0x80, so every arc fits in one byte.
   */
  public static final byte oid1_3_6_1_5_5_7[]       = new byte[] { 43,6,1,5,5,7 };
  public static final byte oid1_3_6_1_5_5_7_1_1[]   = new byte[] { 43,6,1,5,5,7,1,1 };
  public static final byte oid1_3_6_1_5_5_7_1_11[]  = new byte[] { 43,6,1,5,5,7,1,11 };
  public static final byte oid1_3_6_1_5_5_7_1_3[]   = new byte[] { 43,6,1,5,5,7,1,3 };
  public static final byte oid1_3_6_1_5_5_7_3_8[]   = new byte[] { 43,6,1,5,5,7,3,8 };
  public static final byte oid1_3_6_1_5_5_7_3_9[]   = new byte[] { 43,6,1,5,5,7,3,9 };
  public static final byte oid1_3_6_1_5_5_7_8_3[]   = new byte[] { 43,6,1,5,5,7,8,3 };
  public static final byte oid1_3_6_1_5_5_7_9_1[]   = new byte[] { 43,6,1,5,5,7,9,1 };
  public static final byte oid1_3_6_1_5_5_7_16_2[]  = new byte[] { 43,6,1,5,5,7,16,2 };
  public static final byte oid1_3_6_1_5_5_7_48_1[]  = new byte[] { 43,6,1,5,5,7,48,1 };
  public static final byte oid1_3_6_1_5_5_7_48_2[]  = new byte[] { 43,6,1,5,5,7,48,2 };
  public static final byte oid1_3_6_1_5_5_7_48_3[]  = new byte[] { 43,6,1,5,5,7,48,3 };
  public static final byte oid1_3_6_1_5_5_7_48_4[]  = new byte[] { 43,6,1,5,5,7,48,4 };
  public static final byte oid1_3_6_1_5_5_7_48_5[]  = new byte[] { 43,6,1,5,5,7,48,5 };
  public static final byte oid1_3_6_1_5_5_7_48_1_1[]= new byte[] { 43,6,1,5,5,7,48,1,1 };
  public static final byte oid1_3_6_1_5_5_7_48_1_2[]= new byte[] { 43,6,1,5,5,7,48,1,2 };
  public static final byte oid1_3_6_1_5_5_7_48_1_4[]= new byte[] { 43,6,1,5,5,7,48,1,4 };
  public static final byte oid1_3_6_1_5_5_7_48_1_5[]= new byte[] { 43,6,1,5,5,7,48,1,5 };
  public static final byte oid1_3_6_1_5_5_7_48_1_6[]= new byte[] { 43,6,1,5,5,7,48,1,6 };
  public static final byte oid1_3_6_1_5_5_7_48_1_7[]= new byte[] { 43,6,1,5,5,7,48,1,7 };

  /**
   * (byte)0x0E is below 0x80, so the cast leaves the value as it is and the byte still counts as a
   * one-byte arc.
   */
  public static final byte oid1_3_14_3_2_3[]    = new byte[] { 43,(byte)0x0E,3,2,3 };
  public static final byte oid1_3_14_3_2_26[]    = new byte[] { 43,(byte)0x0E,3,2,26 };
  public static final byte oid1_3_14_3_2_29[]    = new byte[] { 43,(byte)0x0E,3,2,29 };
  public static final byte oid1_3_14_7_2_2_1[]    = new byte[] { 43,(byte)0x0E,7,2,2,1 };

  public static final byte oid1_3_36_3_2_1[]    = new byte[] { 43,36,3,2,1 };
  public static final byte oid1_3_36_3_3_1_2[]    = new byte[] { 43,36,3,3,1,2 };
  public static final byte oid1_3_36_3_3_2_8_1_1_5[]    = new byte[] { 43,36,3,3,2,8,1,1,5 };
  public static final byte oid1_3_36_3_3_2_8_1_1_7[]    = new byte[] { 43,36,3,3,2,8,1,1,7 };
  public static final byte oid1_3_36_3_3_2_8_1_1_8[]    = new byte[] { 43,36,3,3,2,8,1,1,8 };

  public static final byte oid1_3_36_8_3_1[]    = new byte[] { 43,36,8,3,1 };
  public static final byte oid1_3_36_8_3_2[]    = new byte[] { 43,36,8,3,2 };
  public static final byte oid1_3_36_8_3_3[]    = new byte[] { 43,36,8,3,3 };
  public static final byte oid1_3_36_8_3_4[]    = new byte[] { 43,36,8,3,4 };
  public static final byte oid1_3_36_8_3_5[]    = new byte[] { 43,36,8,3,5 };
  public static final byte oid1_3_36_8_3_6[]    = new byte[] { 43,36,8,3,6 };
  public static final byte oid1_3_36_8_3_8[]    = new byte[] { 43,36,8,3,8 };
  public static final byte oid1_3_36_8_3_9[]    = new byte[] { 43,36,8,3,9 };
  public static final byte oid1_3_36_8_3_10[]   = new byte[] { 43,36,8,3,10 };
  public static final byte oid1_3_36_8_3_12[]   = new byte[] { 43,36,8,3,12 };
  public static final byte oid1_3_36_8_3_13[]   = new byte[] { 43,36,8,3,13 };
  public static final byte oid1_3_36_8_3_15[]   = new byte[] { 43,36,8,3,15 };

  /**
   * Only the second byte carries on into the next one, so these five bytes yield four numbers in
   * formatOid, the first of them split into two arcs.
   */
  public static final byte oid1_3_132_0_34[]    = new byte[] { 43,(byte)0x81,4,0,34 };

  public static final byte oid1_3_132_1_11_1[]    = new byte[] { 43,(byte)0x81,4,1,11,1 };
  public static final byte oid1_3_132_1_11_2[]    = new byte[] { 43,(byte)0x81,4,1,11,2 };
  public static final byte oid1_3_132_1_11_3[]    = new byte[] { 43,(byte)0x81,4,1,11,3 };

  /**
   * Two separate multi-byte arcs appear here, each started by a byte with bit 7 set: 0x81 with 5,
   * and 0x86 with 0x48.
   */
  public static final byte oid1_3_133_16_840_63_0_2[]    = new byte[] { 43,(byte)0x81,5,16,(byte)0x86,0x48,0x3F,0,2 };

  /**
   * With three bytes, this decodes to one arc pair and then one further arc built from the two
   * bytes after the first.
   */
  public static final byte oid1_3_169[]    = new byte[] { 43,(byte)0x81,41 };

  /**
   * Every constant in this block has three bytes, each below 0x80, so each decodes to exactly four
   * arcs: two from the first byte and one from each of the others.
   */
  public static final byte oid2_5_4_3[]        = new byte[] { 85,4,3 };
  public static final byte oid2_5_4_4[]        = new byte[] { 85,4,4 };
  public static final byte oid2_5_4_5[]        = new byte[] { 85,4,5 };
  public static final byte oid2_5_4_6[]        = new byte[] { 85,4,6 };
  public static final byte oid2_5_4_7[]        = new byte[] { 85,4,7 };
  public static final byte oid2_5_4_8[]        = new byte[] { 85,4,8 };
  public static final byte oid2_5_4_9[]        = new byte[] { 85,4,9 };
  public static final byte oid2_5_4_10[]        = new byte[] { 85,4,10 };
  public static final byte oid2_5_4_11[]        = new byte[] { 85,4,11 };
  public static final byte oid2_5_4_12[]        = new byte[] { 85,4,12 };
  public static final byte oid2_5_4_13[]        = new byte[] { 85,4,13 };
  public static final byte oid2_5_4_16[]        = new byte[] { 85,4,16 };
  public static final byte oid2_5_4_17[]        = new byte[] { 85,4,17 };
  public static final byte oid2_5_4_36[]        = new byte[] { 85,4,36 };
  public static final byte oid2_5_4_37[]        = new byte[] { 85,4,37 };
  public static final byte oid2_5_4_42[]        = new byte[] { 85,4,42 };
  public static final byte oid2_5_4_46[]        = new byte[] { 85,4,46 };
  public static final byte oid2_5_4_58[]        = new byte[] { 85,4,58 };
  public static final byte oid2_5_4_65[]        = new byte[] { 85,4,65 };
  public static final byte oid2_5_4_72[]        = new byte[] { 85,4,72 };

  public static final byte oid2_5_24_1_1[]    = new byte[] { 85,24,1,1 };

  /**
   * Entries in this block are not all in arc order; 28 follows 29. That changes nothing, because
   * each field stands alone.
   */
  public static final byte oid2_5_29_9[]       = new byte[] { 85,29,9 };
  public static final byte oid2_5_29_10[]       = new byte[] { 85,29,10 };
  public static final byte oid2_5_29_14[]       = new byte[] { 85,29,14 };
  public static final byte oid2_5_29_15[]       = new byte[] { 85,29,15 };
  public static final byte oid2_5_29_16[]       = new byte[] { 85,29,16 };
  public static final byte oid2_5_29_17[]       = new byte[] { 85,29,17 };
  public static final byte oid2_5_29_18[]       = new byte[] { 85,29,18 };
  public static final byte oid2_5_29_19[]       = new byte[] { 85,29,19 };
  public static final byte oid2_5_29_20[]       = new byte[] { 85,29,20 };
  public static final byte oid2_5_29_21[]       = new byte[] { 85,29,21 };
  public static final byte oid2_5_29_24[]       = new byte[] { 85,29,24 };
  public static final byte oid2_5_29_29[]       = new byte[] { 85,29,29 };
  public static final byte oid2_5_29_28[]       = new byte[] { 85,29,28 };
  public static final byte oid2_5_29_31[]       = new byte[] { 85,29,31 };
  public static final byte oid2_5_29_32[]       = new byte[] { 85,29,32 };
  public static final byte oid2_5_29_33[]       = new byte[] { 85,29,33 };
  public static final byte oid2_5_29_35[]       = new byte[] { 85,29,35 };
  public static final byte oid2_5_29_36[]       = new byte[] { 85,29,36 };
  public static final byte oid2_5_29_37[]       = new byte[] { 85,29,37 };
  public static final byte oid2_5_29_46[]       = new byte[] { 85,29,46 };
  public static final byte oid2_5_29_56[]       = new byte[] { 85,29,56 };
  public static final byte oid2_5_29_72[]       = new byte[] { 85,29,72 };

  /**
   * The callers compare with these identifiers only; their values are not known from the code, so
   * they hold no content octets and match no decoded object identifier.
   */
  public static final byte adminCardContainer[]    = new byte[0];
  public static final byte infoAccessAlt[]         = new byte[0];
  public static final byte attributeExtensionOid[] = new byte[0];
  public static final byte valueListExtensionOid[] = new byte[0];
  public static final byte zefixIdType[]           = new byte[0];

  /**
   * These arrays begin with 96 and a two-byte arc from 0x86 0x48, followed only by single-byte
   * arcs, since 0x65 and the rest are below 0x80.
   */
  public static final byte oid2_16_840_1_101_3_4_1_2[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,1,2 };
  public static final byte oid2_16_840_1_101_3_4_1_5[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,1,5 };
  public static final byte oid2_16_840_1_101_3_4_1_22[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,1,22 };
  public static final byte oid2_16_840_1_101_3_4_1_25[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,1,25 };
  public static final byte oid2_16_840_1_101_3_4_1_42[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,1,42 };
  public static final byte oid2_16_840_1_101_3_4_1_45[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,1,45 };
  public static final byte oid2_16_840_1_101_3_4_2_1[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,2,1 };
  public static final byte oid2_16_840_1_101_3_4_2_2[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,2,2 };
  public static final byte oid2_16_840_1_101_3_4_2_3[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,2,3 };
  public static final byte oid2_16_840_1_101_3_4_2_4[]= new byte[] { 96,(byte)0x86,0x48,1,0x65,3,4,2,4 };

  /**
   * The fifth and sixth bytes, (byte)0x86 and (byte)0xF8, both carry bit 7, so together with 66
   * they make one three-byte arc.
   */
  public static final byte oid2_16_840_1_113730_1_1[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,1 };
  public static final byte oid2_16_840_1_113730_1_2[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,2 };
  public static final byte oid2_16_840_1_113730_1_3[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,3 };
  public static final byte oid2_16_840_1_113730_1_4[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,4 };
  public static final byte oid2_16_840_1_113730_1_7[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,7 };
  public static final byte oid2_16_840_1_113730_1_8[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,8 };
  public static final byte oid2_16_840_1_113730_1_12[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,12 };

  public static final byte oid2_16_840_1_113730_1_13[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,66,1,13 };

  /**
   * This differs from the group above in the byte after 0xF8, so the three-byte arc has a
   * different value.
   */
  public static final byte oid2_16_840_1_113733_1_6_9[]= new byte[] { 96,(byte)0x86,0x48,1,(byte)0x86,(byte)0xF8,0x45,1,6,9 };






  /**
   * The value is stored as given, with no check of its encoding. formatOid is what reads it as
   * arcs, and encode writes it back unchanged.
   */
  public ASN1ObjectIdentifier(byte[] value) {
    setValue(value);
  }  // ASN1ObjectIdentifier

  @Override
  public long valueLength() {
    // This counts content octets only, without the tag and length that encode puts in front.
    return super.value.length;
  }  // valueLength

  @Override
  public long encodedLength() {
    try {
      // The header goes into a throwaway in-memory buffer only so that writeHeader can report its
      // size, which is then added to the content length. In DER, 9 content bytes take a two-byte
      // header (one tag byte and one length byte), for 11 in all.
      ByteArrayOutputStream baosF = new ByteArrayOutputStream();
      long lengthF = valueLength();
      // the header size does not depend on the tag number used here
      return lengthF + DerDecoder.writeHeader(baosF, 4, false, false, lengthF);
    }
    catch (IOException exF) {
      // A write to an in-memory buffer is not expected to fail, so the checked exception becomes
      // an Error and callers need not declare it.
      throw new Error("IOException baosF: "+exF.getMessage());
    }
  }  // encodedLength

  @Override
  public void encode(OutputStream outStream) throws IOException {
    // Tag number 6 is the universal tag for an object identifier. The length written is that of
    // the content octets, so a reader knows where the following bytes end.
    DerDecoder.writeHeader(outStream, 6, false, false, valueLength());
    // Content is written exactly as stored; nothing re-encodes the arcs, so what the constructor
    // received is what goes out.
    outStream.write(super.value);
  }  // encode

  /**
   * This and equalsOid pass straight to equalsValue, so all three give the same answer for the
   * same argument.
   */
  public boolean matches(byte[] otherF) {
    return equalsValue(otherF);
  }

  public boolean equalsOid(byte[] otherF) {
    return equalsValue(otherF);
  }

  public boolean equalsValue(byte[] otherF) {
    // Arguments must be content octets like the constants above, not a full encoding with tag and
    // length bytes in front.
    return ByteArray.equalBytes(otherF, super.value);
  }  // equalsValue

  public String toOidString() {
    // This passes no prefix and turns name lookup off, so the result is always the dotted form,
    // even when NetworkSetup knows a name.
    return formatOid("", false, false);
  }

  @Override
  public String format3(String prefixF, boolean printFirstF) {
    // Unlike toOidString, this lets a name from NetworkSetup replace the dotted text.
    return formatOid(prefixF, printFirstF, true);
  }

  private final String formatOid(String prefixF, boolean printFirstF, boolean resolveOidF) {

    StringBuffer outF = new StringBuffer();
    // A null or empty value skips decoding, so no arcs are appended.
    if (null!=super.value && super.value.length>0) {
      // tmpG accumulates the current arc. It is reset after every arc, so bytes of one arc never
      // leak into the next.
      long tmpG = 0;
      int lengthG = (int)valueLength();
      // The arcs are base-128 numbers. A byte with bit 7 set carries on the current arc, and
      // a byte without it ends the arc.
      for (int i=0; i<lengthG; i++) {
        // The byte is sign-extended when promoted to int, but masking with 0x80 still tests only
        // bit 7.
        if ((super.value[i]&0x80)==0x80) {
          // Masking with 0x7F drops both the flag bit and the sign extension before the seven bits
          // join the arc. For example, bytes 0x82 0x01 give 2 here, then (2<<7)|1 = 257 in the
          // else branch.
          tmpG = (tmpG<<7) | (super.value[i] & 0x7F);
        }
        else {
          // A byte without bit 7 is 0 to 127 and so is never negative, which is why no mask is
          // needed here. tmpG is a long, so an arc is exact only while its 7-bit groups fit in 63
          // bits; further groups shift the high bits out.
          tmpG = (tmpG<<7) | super.value[i];
          // The first number packs two arcs as 40*first+second, the first being 2 from 80 on: 43
          // becomes 1.3, 85 becomes 2.5 and 0x88 0x37 (1079) becomes 2.999.
          long firstG = Math.min(tmpG / 40, 2);
          // Only the first finished number yields two arcs, and an empty outF marks that case. For
          // a value 0x81 0x00, the first number is 128 and firstG is min(3,2) = 2, so "2.48" is
          // written; a later byte 5 appends ".5".
          outF.append(outF.length()==0 ? firstG+"."+(tmpG - 40*firstG) : "."+tmpG);
          // Resetting here, not at the top of the loop, is what lets continuation bytes build up
          // across iterations. A trailing byte with bit 7 set leaves its partial arc unappended
          // when the loop ends.
          tmpG = 0;
        }
        
      }  // for i
    }  // if
    String oidStrF = outF.toString();
    // Lookup runs only when requested and when NetworkSetup reports a loaded bundle; otherwise the
    // dotted text stays.
    if (resolveOidF && NetworkSetup.isBundleLoaded()) {
      // A null result means no name is known, and the dotted text is kept.
      String s = NetworkSetup.getOidName(oidStrF);
      if (null!=s)
        { oidStrF = s; }
    }

    // The buffer is rebuilt so that the prefix comes before whichever text was chosen. Without
    // printFirstF the prefix is dropped altogether.
    outF = new StringBuffer();
    if (printFirstF)
      { outF.append(prefixF); }
    outF.append(oidStrF);
    return outF.toString();
  }


}  // ASN1ObjectIdentifier
