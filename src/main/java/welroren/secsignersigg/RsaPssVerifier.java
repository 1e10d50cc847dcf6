/*
 * Checks RSA signatures against a digest and tells how long an RSA key of a given modulus size
 * keeps its evidence value. verify applies the public key, fixes the result to the modulus length,
 * then checks PSS encoding for a positive salt length, otherwise PKCS#1 v1.5 with an ISO 9796-2
 * fallback. loadValidityTable fills a static table that getValidUntil searches, with a fixed
 * ladder of thresholds as fallback.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeSet;

final class RsaPssVerifier extends AlgorithmBase
{
   /**
    * Shared by all instances and sorted by date, then bit length; null until loadValidityTable
    * first runs.
    */
   private static TreeSet<ValidityEntry> validityTable;

   public RsaPssVerifier()
   {
   }

   public static boolean verify(byte[] signature, byte[] digest, int saltLength, ASN1ObjectIdentifier digestOid, RsaPublicKey key)
   {
      // BigInteger.toByteArray may add a leading zero sign byte or drop leading zero bytes, so the
      // length of this result varies.
      byte[] temp0 = (new BigInteger(1, signature)).modPow(key.getPublicExponent(), key.getModulus()).toByteArray();
      try
      { // Bring the decrypted value to the modulus length.
         // Integer division gives the target length, e.g. a 2048-bit modulus gives 256 bytes.
         temp0 = ByteArrays.resize(temp0, key.getModulus().bitLength() / 8);
      }
      catch (IOException ioex)
      {
         // On failure the unresized bytes are kept, and the padding checks still run on them.
         Logger.logException(ioex);
         Logger.logError("Extending the decrypted RSA signature to the modulus length failed: " + ioex.getMessage());
      }

      if (0 < saltLength) // RSA-PSS
      {
         try
         {
            // The signature counts as valid whenever this returns without throwing.
            PkcsPadding.pssVerify(digestOid, digest, temp0, saltLength);
         }
         catch (Exception ex)
         {
            Logger.logTrace("EMSA-PSS-VERIFY failed: " + ex.getMessage());
            return (false);
         }

         return (true);
      }
      else // PKCS#1 v1.5, falling back to ISO 9796-2
      {
         try
         {
            // A ParseException here triggers the ISO 9796-2 attempt, but a well-formed block
            // holding a different hash returns false at once without it.
            return (ByteArray.equalBytes(digest, PkcsPadding.unpadSignedHash(temp0, digestOid)));
         }
         catch (ParseException e)
         {
            Logger.logTrace("PKCS#1 v1.5 padding check failed: " + e.getMessage());

            try
            {
               boolean result = ByteArray.equalBytes(digest, Iso9796Padding.unpad(temp0, digest.length));
               if (result)
               {
                  Logger.logTrace("Found ISO 9796-2 padding.");
               }

               return (result);
            }
            catch (ParseException ex)
            {
               Logger.logTrace("PKCS#1 and ISO 9796-2 padding check failed. Signature checked with wrong cert or invalid: " + ex.getMessage());
               return (false);
            }
         }
      }
   }

   @Override public String getAlgorithmName()
   {
      return ("RSA"); //$NON-NLS-1$
   }

   @Override public String getDescription()
   {
      return (BilingualStrings.getMessage(90000073));
   }

   @Override public int getCode()
   {
      return (6029);
   }

   // Fills the RSA validity table from the parameters of the algorithm catalog.
   public static void loadValidityTable(XmlElement[] parameters) throws ParseException
   {
      // The table is replaced before parsing starts, so an error midway leaves only the entries
      // read so far. An empty array leaves an empty table, and getValidUntil then uses the
      // built-in thresholds.
      validityTable = new TreeSet<ValidityEntry>();

      // The first child with a missing or unparsable Mod or ValidUntil aborts the loop with a
      // ParseException at offset 0.
      for (XmlElement child : parameters)
      {
         // Read modulus length.
         XmlElement discardLengthElem = child.getElement(null, "Mod"); //$NON-NLS-1$

         if (null == discardLengthElem)
         {
            throw new ParseException("Parameter modulus length missing in ECDSA parameters in algorithm catalog", 0);
         }

         int modulusLen;
         try
         {
            // Any exception, such as NumberFormatException for non-numeric or null text, becomes a
            // ParseException.
            modulusLen = Integer.parseInt(discardLengthElem.toXmlText());
         }
         catch (Exception e)
         {
            throw new ParseException("Parameter modulus length '" + discardLengthElem.toXmlText() + "' in RSA parameters in algorithm catalog is no integer.", 0);
         }

         XmlElement validUntilElem = child.getElement(null, "ValidUntil"); //$NON-NLS-1$

         if (null == validUntilElem)
         {
            throw new ParseException("Parameter ValidUntil missing in RSA parameters in algorithm catalog", 0);
         }

         String validUntilStr = validUntilElem.toXmlText();

         if (null == validUntilStr)
         {
            throw new ParseException("Parameter ValidUntil is empty in RSA parameters in algorithm catalog", 0);
         }

         // SimpleDateFormat is lenient by default, so out-of-range days or months roll over
         // instead of failing, and text after the date is ignored.
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
         Date validUntil = null;

         try
         {
            validUntil = df.parse(validUntilStr);
         }
         catch (Exception ex)
         {
            throw new ParseException("Parameter ValidUntil '" + validUntilStr + "' does not contain a date in RSA parameters in algorithm catalog: " + ex.getMessage(), 0);
         }

         Logger.logTrace("RSA with a minimum bit length of the modulus of " + modulusLen + " will loose its evidence value for German qualified signatures at " + validUntil + ".");
         // Entries with the same date are kept apart by their modulus length.
         validityTable.add(new ValidityEntry(modulusLen, validUntil));
      }
   }

   /**
    * Walks from the latest date down and returns the first entry whose minimum length is at most
    * bitLength. With entries (1976, later date) and (1024, earlier date), 2048 bits gets the later
    * date and 1500 bits the earlier one. 900 bits matches neither and falls through to the
    * ladder's 768 tier.
    */
   @Override
   public Date getValidUntil(int bitLength, int priority)
   {
      // A loaded but empty table finds nothing, so the ladder decides.
      if (null != validityTable)
      {
         Iterator iter = validityTable.descendingIterator();

         while (iter.hasNext())
         {
            ValidityEntry entry = (ValidityEntry) iter.next();

            if (bitLength >= entry.getBitLength())
            {
               return (entry.getValidUntil());
            }
         }
      }

      // Built-in defaults when no algorithm catalog was loaded or no entry matched.
      if (bitLength >= 1976)
      {
         // Tiers run from the largest length down, so the first match wins; GregorianCalendar
         // months are zero-based, so 0 means January.
         return (new GregorianCalendar(2023, 0, 1).getTime());
      }

      if (bitLength >= 1728)
      {
         return (new GregorianCalendar(2011, 0, 1).getTime());
      }

      if (bitLength >= 1536)
      {
         return (new GregorianCalendar(2010, 0, 1).getTime());
      }

      if (bitLength >= 1280)
      {
         return (new GregorianCalendar(2009, 0, 1).getTime());
      }

      if (bitLength >= 1024)
      {
         return (new GregorianCalendar(2008, 3, 1).getTime()); // of April 2008
      }

      if (bitLength >= 768)
      {
         return (new GregorianCalendar(2001, 0, 1).getTime());
      }

      return (new GregorianCalendar(1700, 0, 1).getTime());
   }
}
