/*
 * HashMap that rejects insertions through put once a size limit is reached or when a String key
 * exceeds a length limit; a limit of zero or below turns that check off.
 */
package welroren.secsignersigg;

import java.util.HashMap;

class BoundedHashMap<K, V> extends HashMap<K, V> {
  private int maxKeyLength = -1;

  private int maxSize = -1;

  public BoundedHashMap() {
    this(-1, -1);
  }

  public BoundedHashMap(int maxSize, int maxKeyLength) {
    // Without a positive size limit the default capacity of 16 is used.
    super(maxSize > 0 ? maxSize : 16);
    this.maxSize = maxSize;
    this.maxKeyLength = maxKeyLength;
  }

  @Override
  public V put(K key, V value) {
    if (maxKeyLength > 0) {
      if (!(key instanceof String)) {
        throw new IllegalArgumentException(
            "the key must be an instance of java.lang.String");
      }
      String keyString = (String)key;
      if (keyString.length() > maxKeyLength) {
        throw new IllegalArgumentException("The string key exceeds a maximal "
            + "length of " + maxKeyLength
            + " with an actual length of " + keyString.length() + " characters.");
      }
    }
    // The check ignores whether the key is already present, so at the limit even replacing an
    // existing entry throws.
    if (maxSize > 0 && maxSize <= size()) {
      throw new IllegalArgumentException("The size of hashmap exceeds the "
          + "definied maximal allowed size of " + maxSize + ".");
    }
    return super.put(key, value);
  }
}
