/*
 * Gives the SHA-512 variant on the 64-bit-word SHA-2 base: a 64-byte output, eight 64-bit initial
 * words reloaded on each reset, and fixed identifiers and URIs naming the digest in signature
 * formats. A static cutoff from setEvidenceCutoff, when set, replaces the fixed date returned by
 * getExpiryDate.
 */
package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 512 Bit Secure Hash Algorithm (SHA-512).
 */
final class Sha512Digest extends Sha64Base
{
   /**
    * Shared across the class, so setting it for one use changes every SHA-512 instance; null means
    * the fixed date applies.
    */
   private static Date evidenceCutoff = null; // null means the built-in default

   /**
    * Standard constructor.
    */
   public Sha512Digest()
   {
      // 64, the same value getDigestLength reports.
      super(64);
   }

   /** 
    * Returns a copy of this instance.
    *
    * @return a copy of the current digest algorithm
    * instance.
    */
   @Override
   public Digest newInstance()
   {
      // Returns a new digest in initial state, not a copy of this one's progress.
      return (new Sha512Digest());
   }

   /**
    * Resets the algorithm state of this hash implementation.
    */
   @Override
   protected void resetState()
   {
      // The superclass reset runs first, then the words below replace the state left by any
      // earlier message.
      super.resetState();

      // Initial hash value of SHA-512
      this.state[0] = 0x6A09E667F3BCC908L;
      this.state[1] = 0xBB67AE8584CAA73BL;
      this.state[2] = 0x3C6EF372FE94F82BL;
      this.state[3] = 0xA54FF53A5F1D36F1L;
      this.state[4] = 0x510E527FADE682D1L;
      this.state[5] = 0x9B05688C2B3E6C1FL;
      this.state[6] = 0x1F83D9ABFB41BD6BL;
      this.state[7] = 0x5BE0CD19137E2179L;
   }

   @Override
   public ASN1ObjectIdentifier getDigestAlgorithmId()
   {
      // Identifier getters build a new object on every call.
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_3));
   }

   @Override
   public ASN1ObjectIdentifier getSignatureAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_13));
   }

   @Override
   public ASN1ObjectIdentifier getEcdsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_5));
   }

   @Override
   public ASN1ObjectIdentifier getDsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_4));
   }

   @Override
   public String getAlgorithmName()
   {
      return ("SHA-512");
   }

   @Override
   public int getDigestLength()
   {
      return (64);
   }

   @Override
   public String getXmlEncUri()
   {
      return ("http://www.w3.org/2001/04/xmlenc#sha512");
   }

   @Override
   public String getRsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512");
   }

   @Override
   public String getRsaMgf1Uri()
   {
      return ("http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1");
   }

   @Override
   public String getEcdsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512");
   }

   public static void setEvidenceCutoff(Date cutoff)
   {
      Sha512Digest.evidenceCutoff = cutoff;
      // Passing null logs null and brings back the fixed date.
      Logger.logTrace("SHA-512 will loose its evidence value for German qualified signatures at " + Sha512Digest.evidenceCutoff + ".");
   }

   @Override
   public Date getExpiryDate()
   {
      if (null != Sha512Digest.evidenceCutoff)
      {
         return (Sha512Digest.evidenceCutoff);
      }

      // Built anew on each call; GregorianCalendar months start at 0.
      return (new GregorianCalendar(2023, 0, 1).getTime());
   }
}
