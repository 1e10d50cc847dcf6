/*
 * Gives the SHA-384 variant on the 64-bit-word SHA-2 base: it passes a 48-byte output length,
 * loads its own 64-bit initial words on every reset, and reports fixed identifiers and URIs for
 * signature formats. getExpiryDate prefers a class-wide cutoff set by setEvidenceCutoff and
 * otherwise returns a fixed date.
 */
package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 384 bit Secure Hash Algorithm (SHA-384).
 */
final class Sha384Digest extends Sha64Base
{
   /**
    * Static and shared by all SHA-384 instances; null selects the fixed date in getExpiryDate.
    */
   private static Date evidenceCutoff = null; // null means the built-in default

   /**
    * Standard constructor.
    */
   public Sha384Digest()
   {
      // Output size in bytes, kept equal to getDigestLength.
      super(48);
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
      // Builds a fresh digest rather than copying buffered input or state.
      return (new Sha384Digest());
   }

   /**
    * Resets the algorithm state of this hash implementation.
    */
   @Override
   protected void resetState()
   {
      // The base reset comes first; the eight long words then overwrite whatever state earlier
      // hashing left.
      super.resetState();

      // Initial hash value of SHA-384
      this.state[0] = 0xCBBB9D5DC1059ED8L;
      this.state[1] = 0x629A292A367CD507L;
      this.state[2] = 0x9159015A3070DD17L;
      this.state[3] = 0x152FECD8F70E5939L;
      this.state[4] = 0x67332667FFC00B31L;
      this.state[5] = 0x8EB44A8768581511L;
      this.state[6] = 0xDB0C2E0D64F98FA7L;
      this.state[7] = 0x47B5481DBEFA4FA4L;
   }

   @Override
   public ASN1ObjectIdentifier getDigestAlgorithmId()
   {
      // Each identifier getter returns a newly built object, so callers may hold it without
      // sharing.
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_2));
   }

   @Override
   public ASN1ObjectIdentifier getSignatureAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_12));
   }

   @Override
   public ASN1ObjectIdentifier getEcdsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_4));
   }

   @Override
   public ASN1ObjectIdentifier getDsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_3));
   }

   @Override
   public String getAlgorithmName()
   {
      return ("SHA-384");
   }

   @Override
   public int getDigestLength()
   {
      return (48);
   }

   @Override
   public String getXmlEncUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#sha384");
   }

   @Override
   public String getRsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384");
   }

   @Override
   public String getRsaMgf1Uri()
   {
      return ("http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1");
   }

   @Override
   public String getEcdsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384");
   }

   public static void setEvidenceCutoff(Date cutoff)
   {
      Sha384Digest.evidenceCutoff = cutoff;
      // Logs the new value, or null when the default is restored.
      Logger.logTrace("SHA-384 will loose its evidence value for German qualified signatures at " + Sha384Digest.evidenceCutoff + ".");
   }

   @Override
   public Date getExpiryDate()
   {
      if (null != Sha384Digest.evidenceCutoff)
      {
         // Returns the stored Date object itself.
         return (Sha384Digest.evidenceCutoff);
      }

      return (new GregorianCalendar(2023, 0, 1).getTime());
   }
}
