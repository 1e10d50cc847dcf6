/*
 * Gives the SHA-224 variant of the shared 32-bit SHA-2 engine: a 28-byte output, its own initial
 * hash words loaded on each reset, and the identifiers and URIs that tie the digest to signature
 * formats. getExpiryDate returns a class-wide cutoff from setEvidenceCutoff, or a fixed date while
 * none is set.
 */
package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 224 bit Secure Hash Algorithm (SHA-224).
 */
final class Sha224Digest extends Sha32Digest
{
   /**
    * Static, so one setting affects every instance; setting null restores the fixed default.
    */
   private static Date evidenceCutoff = null; // null means the built-in default

   /**
    * Standard constructor.
    */
   public Sha224Digest()
   {
      // The base emits digestLength/4 state words, so 28 bytes yields seven of the eight;
      // getDigestLength must match this value.
      super(28);
   }

   /** 
    * Makes a copy of this instance.
    *
    * @return a copy of the current algorithm instance
    */
   @Override
   public Digest newInstance()
   {
      return (new Sha224Digest());
   }

   /**
    * Resets the algorithm state of this hash implementation.
    */
   @Override
   protected void resetState()
   {
      // Must run first: it clears the block offset and byte count, and reset() has already
      // allocated the state array filled here.
      super.resetState();

      // Initial hash value of SHA-224
      this.state[0] = 0xC1059ED8;
      this.state[1] = 0x367CD507;
      this.state[2] = 0x3070DD17;
      this.state[3] = 0xF70E5939;
      this.state[4] = 0xFFC00B31;
      this.state[5] = 0x68581511;
      this.state[6] = 0x64F98FA7;
      this.state[7] = 0xBEFA4FA4;
   }

   @Override
   public ASN1ObjectIdentifier getDigestAlgorithmId()
   {
      // Every identifier getter builds a new object per call, so callers never share one.
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_4));
   }

   @Override
   public ASN1ObjectIdentifier getSignatureAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_14));
   }

   @Override
   public ASN1ObjectIdentifier getEcdsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_2));
   }

   @Override
   public ASN1ObjectIdentifier getDsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_1));
   }

   @Override
   public String getAlgorithmName()
   {
      return ("SHA-224");
   }

   @Override
   public int getDigestLength()
   {
      return (28);
   }

   @Override
   public String getXmlEncUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#sha224");
   }

   @Override
   public String getRsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha224");
   }

   @Override
   public String getRsaMgf1Uri()
   {
      return ("http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1");
   }

   @Override
   public String getEcdsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224");
   }

   public static void setEvidenceCutoff(Date cutoff)
   {
      Sha224Digest.evidenceCutoff = cutoff;
      Logger.logTrace("SHA-224 will loose its evidence value for German qualified signatures at " + Sha224Digest.evidenceCutoff + ".");
   }

   @Override
   public Date getExpiryDate()
   {
      // While a cutoff is set, the stored Date itself is returned, not a copy.
      if (null != Sha224Digest.evidenceCutoff)
      {
         return (Sha224Digest.evidenceCutoff);
      }

      return (new GregorianCalendar(2016, 0, 1).getTime());
   }
}
