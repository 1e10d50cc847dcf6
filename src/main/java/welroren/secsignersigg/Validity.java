/*
 * A plain holder for a notBefore/notAfter date pair, exposed only through getters.
 */
package welroren.secsignersigg;

import java.util.Date;

class Validity {
  public Validity() { }
  public Date getNotBefore() {
    return notBefore;
  }
  public Date getNotAfter() {
    return notAfter;
  }

  //private data
  private Date notBefore;
  private Date notAfter;
}
