package welroren.secsignersigg;

import java.util.HashMap;

/**
 * Simple key-value map for strings.
 */
class StringMap
{
   /**
    * Initializes this string map.
    */
   public StringMap()
   {
   }

   /**
    * Stores a new key-value pair.
    * @param name The key name.
    * @param id The value.
    */
   public void put(String name, String id)
   {
      // An existing key is overwritten; HashMap also accepts null keys and values.
      map.put(name, id);
   }

   /**
    * Returns the value stored for the given key.
    * @param name The key name.
    * @return The stored value or {@code null}.
    */
   public String get(String name)
   {
      // Null means either no entry or a stored null value.
      return map.get(name);
   }

   /** The map for storing key-value pairs */
   private HashMap<String,String> map = new HashMap<>();
}
