package welroren.secsignersigg;

import java.util.Date;

// Algorithm validity per parameters in algorithm catalog, ordered by date.
class ValidityEntry implements Comparable<ValidityEntry>
{
   private int bitLength;
   private Date validUntil;

   /**
    * Compares by date, then by bit length, so entries with the same date are all kept.
    */
   public int compareTo(ValidityEntry other)
   {
      int c = validUntil.compareTo(other.validUntil);
      return (c != 0) ? c : Integer.compare(bitLength, other.bitLength);
   }

   public ValidityEntry(int bitLength2, Date validUntil2)
   {
      this.bitLength = bitLength2;
      this.validUntil = validUntil2;
   }

   public int getBitLength()
   {
      return (bitLength);
   }

   public Date getValidUntil()
   {
      return (validUntil);
   }
}
