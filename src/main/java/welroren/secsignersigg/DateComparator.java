package welroren.secsignersigg;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator for signers based on the signing time.
 */
class DateComparator implements Comparator<Object> {

    /**
     * Constructor.
     */
    public DateComparator() {
    }

    /**
     * Compare two signers based on the signing time.
     * @param o1
     *   The first signer object.
     * @param o2
     *   The second signer object.
     * @return The compare value.
     */
    public int compare(Object o1, Object o2) {
        // If either object is not an XmlSignature, the result is -1 regardless of argument order.
        // This breaks the symmetry rule of Comparator, so sorting mixed lists is unreliable.
        if ((o1 instanceof XmlSignature) && (o2 instanceof XmlSignature)) {
            XmlSignature s1 = (XmlSignature)o1;
            XmlSignature s2 = (XmlSignature)o2;
            Date sd1 = s1.getSigningTime();
            Date sd2 = s2.getSigningTime();
            // A null signing time sorts first. When both times are null, the result is -1 both
            // ways round.
            if (sd1 == null) {
                return -1;
            }
            if (sd2 == null) {
                return 1;
            } else {
                return sd1.compareTo(sd2);
            }
        }
        return -1;
    }

  /**
   * Whether the two objects are equal.
   * @param obj
   *   The object to compare with.
   * @return True if they are the same.
   */
  @Override
  public boolean equals(Object obj) {
      return (obj == this);
  }


}
