/*
 * Holds the Map passed to its constructor, keeping that same reference as its only state.
 */
package welroren.secsignersigg;

import java.util.Map;

class NamespaceMap
{
    private Map map;

  public NamespaceMap( Map map )
  {
    this.map = map;
  }
}
