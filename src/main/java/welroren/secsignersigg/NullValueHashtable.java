/*
 * Hashtable that accepts null values by storing a private sentinel object in their place and
 * turning that sentinel back into null on get.
 */
package welroren.secsignersigg;

import java.util.Hashtable;

class NullValueHashtable extends Hashtable
{
    /**
     * Value representing null values inside tables.
     */
    private static final Object NULL_VALUE = new Object();
    
    public NullValueHashtable()
    {
        super();
    }
    
    public synchronized Object put(Object key, Object value)
    {
        if (value == null)
            return super.put(key, NULL_VALUE);
        return super.put(key, value);
    }
    
    public synchronized Object get(Object key)
    {
        Object r = super.get(key);
        // A key mapped to null and an absent key both read back as null here, so containsKey is
        // needed to tell them apart.
        if (r == NULL_VALUE)
            return null;
        return r;
    }
}
