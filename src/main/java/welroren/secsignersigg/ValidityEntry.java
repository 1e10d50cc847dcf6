package welroren.secsignersigg;

import java.util.Date;

// Algorithm validity per parameters in algorithm catalog, ordered by date.
class ValidityEntry implements Comparable<ValidityEntry>
{
   private int bitLength;
   private Date validUntil;

   /**
    * Compares by date only and ignores bit length, so two entries with the same date count as
    * equal.
    */
   public int compareTo(ValidityEntry other)
   {
      return (validUntil.compareTo(other.validUntil));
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
