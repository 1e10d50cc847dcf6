package welroren.secsignersigg;

/**
 * The root class for representing XML structure.
 */
abstract class Markup
{
   /**
    * Subclasses define the UTF-8 length and the dump format.
    */
   public Markup()
   {
   }

   /**
    * Returns the byte length if this markup element when converted to an UTF-8 byte sequence.
    * @return Length of this markup element in UTF8 bytes.
    */
   public abstract int length();
   
   /**
    * Returns a string representation of this object.
    * @param indent The indentation string.
    * @return String representation of this object.
    */
   public abstract String dump(String indent, boolean canonical);
   
   /**
    * Returns a string representation of this object.
    * @return String representation of this object.
    */
   @Override
   public String toString()
   {
      // toString always uses the non-canonical form with no indentation.
      return dump("", false);
   }
}
