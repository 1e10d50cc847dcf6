/*
 * Gives the SHA-256 variant of the shared 32-bit SHA-2 engine: a 32-byte output, its own initial
 * hash words set on each reset, and fixed identifiers and URIs for signature formats. A static
 * cutoff set through setEvidenceCutoff overrides the fixed date that getExpiryDate otherwise
 * returns.
 */
package welroren.secsignersigg;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 256 bit Secure Hash Algorithm (SHA-256).
 */
final class Sha256Digest extends Sha32Digest
{
   /**
    * One value for the whole class; a later setEvidenceCutoff call replaces it for every instance,
    * and null brings back the fixed date.
    */
   private static Date evidenceCutoff = null; // null means the built-in default

   /**
    * Standard constructor.
    */
   public Sha256Digest()
   {
      // 32 bytes makes the base write all eight state words out; the value must match
      // getDigestLength.
      super(32);
   }

   /** 
    * Makes a copy of this instance.
    *
    * @return a copy of the current algorithm instance
    */
   @Override
   public Digest newInstance()
   {
      // A new digest in initial state; data already fed to this instance is not carried over.
      return (new Sha256Digest());
   }

   /**
    * Resets the algorithm state of this hash implementation.
    */
   @Override
   protected void resetState()
   {
      // The base part clears the offset and byte count; the initial words below then replace any
      // state left from earlier hashing.
      super.resetState();

      // Initial hash value of SHA-256
      this.state[0] = 0x6A09E667;
      this.state[1] = 0xBB67AE85;
      this.state[2] = 0x3C6EF372;
      this.state[3] = 0xA54FF53A;
      this.state[4] = 0x510E527F;
      this.state[5] = 0x9B05688C;
      this.state[6] = 0x1F83D9AB;
      this.state[7] = 0x5BE0CD19;
   }

   @Override
   public ASN1ObjectIdentifier getDigestAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1));
   }

   @Override
   public ASN1ObjectIdentifier getSignatureAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_1_11));
   }

   @Override
   public ASN1ObjectIdentifier getEcdsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid0_4_0_127_0_7_1_1_4_1_3));
   }

   @Override
   public ASN1ObjectIdentifier getDsaAlgorithmId()
   {
      return (new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_10045_4_3_2));
   }

   @Override
   public String getAlgorithmName()
   {
      return ("SHA-256");
   }

   @Override
   public int getDigestLength()
   {
      return (32);
   }

   @Override
   public String getXmlEncUri()
   {
      return ("http://www.w3.org/2001/04/xmlenc#sha256");
   }

   @Override
   public String getRsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
   }

   @Override
   public String getRsaMgf1Uri()
   {
      return ("http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1");
   }

   @Override
   public String getEcdsaSignatureUri()
   {
      return ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256");
   }

   public static void setEvidenceCutoff(Date cutoff)
   {
      Sha256Digest.evidenceCutoff = cutoff;
      Logger.logTrace("SHA-256 will loose its evidence value for German qualified signatures at " + Sha256Digest.evidenceCutoff + '.');
   }

   @Override
   public Date getExpiryDate()
   {
      if (null != Sha256Digest.evidenceCutoff)
      {
         return (Sha256Digest.evidenceCutoff);
      }

      // A new Date is built on each call; the month argument is zero-based.
      return (new GregorianCalendar(2023, 0, 1).getTime());
   }
}
