/*
 * Declares option fields with starting values and sets the inherited fields b and a in its
 * constructor.
 */
package welroren.secsignersigg;

import java.util.HashMap;

class TiffOptions extends Config {

  private HashMap entries = new HashMap<>(); 
  private int seed = 0x4D4D002A;
  private int version = 1;
  private boolean compressed = false;
  private boolean dirty = false;
  private boolean locked = false;
  private boolean visible = true;
  private boolean closed = false;
  private int pageIndex = -1;
  private int lastIndex = -1;

  /**
   * Creates default TIFF options.
   */
  public TiffOptions() {
    super.b = 0;
    super.a = 0x01;
  }
}
