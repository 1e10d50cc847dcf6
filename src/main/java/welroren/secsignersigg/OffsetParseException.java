/*
 * ParseException whose error offset can also be read through getOffset, which returns
 * getErrorOffset.
 */
package welroren.secsignersigg;

import java.text.ParseException;

class OffsetParseException extends ParseException
{
    public OffsetParseException(String s, int errorOffset)
    {
        super(s, errorOffset);
    }
    
    public int getOffset()
    {
        return getErrorOffset();
    }
}
