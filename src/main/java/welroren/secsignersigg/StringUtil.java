/*
 * Static string helpers: escaping and unescaping of XML and HTML entities, literal substring and
 * char replacement, splitting, URL decoding, sniffing the type of byte content, version comparison
 * and expansion of %NAME% environment variables. No state is shared, and every method works only
 * on its arguments. Entity decoding goes through replaceEntities with a table built on each call.
 * That is why unescapeHtml knows the umlaut entities that escapeXml writes, while unescapeXml
 * leaves them in place. The HTML, XML, RTF and text checks first turn the bytes into a string
 * through decodeBytes.
 */
package welroren.secsignersigg;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * String functions.
 */
class StringUtil
{
    public StringUtil()
    {
    }

    /**
     * Escapes the XML special characters, the German umlauts and the carriage return
     * as entities.
     */
    public static String escapeXml(String text)
    {
        // text must not be null, because replaceChar calls length() on it. Each step below copies
        // the whole string once, so there is one pass per replaced character.
        String ret = text;
        
        // Ampersand must be escaped first; done later, it would re-escape the '&' of entities
        // already inserted, e.g. "<" would become "&amp;lt;".
        ret = StringUtil.replaceChar(ret, '&', "&amp;");
        ret = StringUtil.replaceChar(ret, '<', "&lt;");
        ret = StringUtil.replaceChar(ret, '>', "&gt;");
        
        ret = StringUtil.replaceChar(ret, '\"', "&quot;");
        ret = StringUtil.replaceChar(ret, '\'', "&apos;");
        
        ret = StringUtil.replaceChar(ret, 'ä', "&auml;");
        ret = StringUtil.replaceChar(ret, 'ö', "&ouml;");
        ret = StringUtil.replaceChar(ret, 'ü', "&uuml;");
        ret = StringUtil.replaceChar(ret, 'Ä', "&Auml;");
        ret = StringUtil.replaceChar(ret, 'Ö', "&Ouml;");
        ret = StringUtil.replaceChar(ret, 'Ü', "&Uuml;");
        ret = StringUtil.replaceChar(ret, 'ß', "&szlig;");
        
        // XML parsers turn a literal CR, or CR LF, into LF when reading, so the carriage return is
        // written as a character reference; in the form "&#xD;" it survives parsing.
        ret = StringUtil.replaceChar(ret, (char) ((int) 13), "&#xD;"); // carriage return
        
        return ret;
    }

    /**
     * Escapes the markup characters as entities and all chars above 0x7D
     * as decimal numeric entities &#nnn;.
     */
    public static String escapeHtml(String text)
    {
        // A char above 0x7D, e.g. 'ä' (228), becomes "&#228;".
        return escapeMarkup(text, true);
    }

    /**
     * Escapes the markup characters as entities, e.g. <code>&</code> to <code>&amp;</code>,
     * and all chars above 0x7D as decimal numeric entities &#nnn; (if useNumericEntities==true).
     */
    public static String escapeMarkup(String text, boolean useNumericEntities)
    {
        // The text is read in a single pass, one char at a time, so the '&' of an entity already
        // written is never escaped again; unlike the chained replacements in escapeXml, no order
        // of steps matters here.
        if (text == null) return null;
        int len = text.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; ++i)
        {
            char c = text.charAt(i);
            if (c == '&')
                sb.append("&amp;");
            else if (c == '\"')
                sb.append("&quot;");
            else if (c == '\'')
                sb.append("&apos;");
            else if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c <= (char) 0x7D || !useNumericEntities)
                sb.append(c);
            else
            {
                // The entity holds the decimal code of the UTF-16 unit, e.g. 'ü' (252) gives
                // "&#252;". A char outside the basic plane is written as two entities, one for
                // each surrogate.
                sb.append("&#");
                sb.append((int) c);
                sb.append(";");
            }

        }
        return sb.toString();
    }

    public static String unescapeHtml(String input)
    {
        if (input == null)
        {
            return null;
        }
        else
        {
            // Keys are case sensitive, so "&AMP;" is not recognised and stays as it is.
            HashMap<String, String> entities = new HashMap<String, String>();
            entities.put("amp", "&");
            entities.put("lt", "<");
            entities.put("gt", ">");
            entities.put("quot", "\"");
            entities.put("apos", "\'");
            entities.put("auml", "ä");
            entities.put("ouml", "ö");
            entities.put("uuml", "ü");
            entities.put("Auml", "Ä");
            entities.put("Ouml", "Ö");
            entities.put("Uuml", "Ü");
            entities.put("szlig", "ß");
            entities.put("nbsp", " ");
            // Numeric entities such as "&#228;" or "&#xE4;" are decoded in addition to the named
            // ones.
            return replaceEntities(input, '&', ';', entities, true);
        }
    }

    public static String unescapeXml(String input)
    {
        if (input == null)
        {
            return null;
        }
        else
        {
            HashMap<String, String> entities = new HashMap<String, String>();
            entities.put("amp", "&");
            entities.put("lt", "<");
            entities.put("gt", ">");
            entities.put("quot", "\"");
            entities.put("apos", "\'");
            // Only the five XML entities are known here; "&auml;" stays as it is and is logged as
            // unknown.
            return replaceEntities(input, '&', ';', entities, true);
        }
    }

    /**
     * returns text where the umlauts are replaced by xml entity like &Ouml;.
     */
    public static String escapeUmlauts(String value)
    {
        // A null value passes through unchanged. Unlike escapeXml, '&' is not escaped first, so
        // the input "&auml;" and the input "ä" give the same output.
        String ret = value;
        if (null != value)
        {
            ret = replace(value, "ä", "&auml;");
            ret = replace(ret, "ö", "&ouml;");
            ret = replace(ret, "ü", "&uuml;");
            ret = replace(ret, "Ä", "&Auml;");
            ret = replace(ret, "Ö", "&Ouml;");
            ret = replace(ret, "Ü", "&Uuml;");
            ret = replace(ret, "ß", "&szlig;");
        }
        return ret;
    }

    /**
     * Returns this string with all occurences of <code>pattern</code>
     * replaced by <code>replacement</code>.
     * If <code>replacement</code> is null, the result is empty.
     */
    public static String replace(String thisStr, String pattern, String replacement)
    {
        // The replacement is literal: neither pattern nor replacement has a regex meaning, unlike
        // String.replaceAll.
        return StringUtil.replaceSequence(thisStr, pattern, replacement);
    } 
    
    /**
     * Replaces all occurences of pattern char by char; errors are logged
     * and end the replacement.
     */
    public static String replaceSequence(String thisStr, String pattern, String replacement)
    {
        // The buffer is returned as it stands. A null replacement therefore yields "". An
        // exception, such as an empty pattern having no ca[0], yields only the text copied before
        // it.
        StringBuilder buffer = new StringBuilder(thisStr.length());
        if (replacement != null)
        {
            try
            {
                char[] ca = pattern.toCharArray();
                int count = 0;
                boolean flag = false;
                for (int i = 0; i < thisStr.length(); i++)
                {
                    char c = thisStr.charAt(i);
                    // count is the length of the partial match so far, and ca[count] is the next
                    // char expected; flag is true while a partial match is open.
                    if (c != ca[count])
                    {
                        if (flag)
                        {
                            // restart matching one char after the start of the partial match
                            buffer.append(ca, 0, 1);
                            // Example: pattern "ab", replacement "X", text "aab". At i=1 the
                            // second 'a' breaks the match "a", so one 'a' is written and i goes
                            // back to 0. The i++ of the continue resumes at 1, where "ab" then
                            // matches, giving "aX".
                            i -= count;
                            flag = false;
                            count = 0;
                            continue;
                        }
                        buffer.append(c);
                    }
                    else
                    {
                        count++;
                        flag = true;
                        // Counting restarts after a full match, so matches never overlap: "aaa"
                        // with pattern "aa" and replacement "X" gives "Xa".
                        if (count == ca.length)
                        {
                            count = 0;
                            flag = false;
                            buffer.append(replacement);
                        }
                    }
                }
                if (flag)
                {
                    // keep a partial match at the end of the text
                    buffer.append(ca, 0, count);
                }
            }
            catch (Exception ex)
            {
                Logger.logDefault(ex.toString());
            }
        }
        return buffer.toString();
    }  
        
    public static String replaceFirst(String thisStr, String pattern, String replacement)
    {
        try
        {
            // Only the first occurrence is replaced. If thisStr or pattern is null, the exception
            // is logged and thisStr is returned as it is. A null replacement is written as "null"
            // by the string concatenation.
            int nPos = thisStr.indexOf(pattern);
            if (-1 != nPos)
            {
                String strApp = "";
                // When the match ends the text, strApp stays "": "abc" with pattern "bc" gives "a"
                // followed by the replacement.
                if (nPos + pattern.length() < thisStr.length())
                {
                    strApp = thisStr.substring(nPos + pattern.length());
                }
                thisStr = thisStr.substring(0, nPos) + replacement + strApp;
            }
        }
        catch (Exception ex)
        {
            Logger.logDefault(ex.toString()); // ignore
        }
        return thisStr;
    }
    
    public static String[] copyStrings(String[] strings)
    {
        if (null == strings) return null;
        // The copy is shallow: the new array holds the same String references, and null elements
        // stay null.
        int n = strings.length;
        String[] dst = new String[n];
        for (int i = 0; i < n; ++i)
        {
            dst[i] = strings[i];
        }
        return dst;
    }

    /**
     * Splits the specified string at every occurance of character delim
     * into substrings. The substrings will be an empty
     * string if two delim characters directly follow another or if the first character
     * is a delim character.
     */
    public static String[] splitChars(String thisStr, char[] delim)
    {
        // Example: "a,,b," split at ',' gives "a", "", "b", "".
        return splitCharsKeepEmpty(thisStr, delim, true);
    }
    
    public static String[] splitCharsKeepEmpty(String thisStr, char[] delim, boolean keepEmpty)
    {
        ArrayList<String> strs = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < thisStr.length(); ++i)
        {
            char c = thisStr.charAt(i);
            boolean endsStr = false;
            for (int j = 0; j < delim.length; ++j)
                if (c == delim[j])
                {
                    endsStr = true;
                    break;
                }
            if (endsStr)
            {
                // Each delimiter closes the part before it, and the part after the last delimiter
                // is added after the loop. Before empty parts are removed, the result therefore
                // has one more element than there are delimiters; "" gives one empty element.
                strs.add(thisStr.substring(start, i));
                start = i+1;
            }
        }
        strs.add(thisStr.substring(start, thisStr.length()));
        // With keepEmpty false, "a,,b," yields "a", "b", and a text made only of delimiters yields
        // an empty array.
        if (!keepEmpty)
        {
            for (Iterator<String>it = strs.iterator(); it.hasNext();)
            {
                String s = it.next();
                if (s.length() == 0)
                    it.remove();
            }
        }
        
        String[] ret = new String[strs.size()]; 
        return strs.toArray(ret);
    }

    /**
     * Decodes the UTF-8 encoded passed string with {@link #urlDecode}.
     */
    public static String urlDecodeUtf8(String s)
    {
        try
        {
            // Every Java platform must support UTF-8, so this checked exception is rethrown as an
            // unchecked one instead of being declared.
            return urlDecode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new IllegalStateException("JVM does not know UTF-8: " + ex.getMessage());
        }
    } 

    /**
     * Use urlDecodeUtf8() instead if passed s is UTF-8 encoded.
     */
    public static String urlDecode(String s, String enc) throws UnsupportedEncodingException
    {
        // '+' becomes a space, and each run of %XX escapes is collected into bytes and decoded in
        // one go with enc. Under UTF-8, "%C3%A4" therefore yields 'ä'. If nothing was decoded, the
        // input object itself is returned.
        if (s == null) return s;
        boolean changed = false;
        int n = s.length();
        double n2 = Math.pow(2, Math.ceil(Math.log(n)/Math.log(2)));
        StringBuilder rc = new StringBuilder((int) Math.min(16, n2));
        int i = 0;
        // The encoding check comes after the null check, so a null s is returned even when enc is
        // empty.
        if (enc == null || enc.length() == 0)
            throw new UnsupportedEncodingException("StringUtil/URLDecoder: empty string encoding parameter");
        byte[] bytes = null;
        while (i < n)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '+':
                    rc.append(' ');
                    i++;
                    changed = true;
                    break;
                case '%':
                    {
                        try
                        {
                            // The array is allocated once, at the first '%'. (n-i)/3 is the most
                            // escapes the rest of the text can hold, and every later run starts
                            // further on, so later runs fit too.
                            if (bytes == null) bytes = new byte[(n-i)/3];
                            int pos = 0;
                            // The loop needs two chars after '%' (i+2 < n). A trailing "%4" fails
                            // this test, and the check below then finds c still '%' and rejects
                            // it. Non-hex digits such as "%zz" raise NumberFormatException, which
                            // is mapped to IllegalArgumentException.
                            while ( ((i+2) < n) && (c=='%'))
                            {
                                int v = Integer.parseInt(s.substring(i+1,i+3),16);
                                bytes[pos++] = (byte) v;
                                i += 3;
                                if (i < n) c = s.charAt(i);
                            }
                            if ((i < n) && (c == '%'))
                                throw new IllegalArgumentException("URLDecoder: Incomplete trailing escape (%) pattern");
                            // The bytes of one run are decoded together; decoding each escape on
                            // its own would break multi-byte chars.
                            String str = new String(bytes, 0, pos, enc);
                            rc.append(str);
                            changed = true;
                        }
                        catch (NumberFormatException ex)
                        {
                            throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - " + ex.getMessage());
                        }
                    }
                    break;
                default:
                    rc.append(c);
                    i++;
            }
        }
        return (changed ? rc.toString() : s);
    }

    /**
     * The result is built by copying the segments between occurrences of c and inserting rep for
     * each one. Example: "a<b<" with '<' and "&lt;" gives "a&lt;b&lt;". text must not be null.
     */
    private static String replaceChar(String text, char c, String rep)
    {
        int start = 0;
        int pos = 0;
        StringBuilder buf = new StringBuilder(text.length());
        while (true)
        {
            pos = text.indexOf(c, start);
            if (0 > pos)
            {
                buf.append(text.substring(start));
                break;
            }
            else
            {
                buf.append(text.substring(start, pos));
                buf.append(rep);
                start = pos + 1;
            }
        }
        return buf.toString();
    } 
    
    /**
     * replace the substrings in the target stringbuffer that start
     * with <var>start</var> and end with <var>end</var>
     * with the values of the map 
     */
    private static String replaceEntities(String input, char start, char end, HashMap lookupMap, boolean numeric)
    {
        // Each round searches from pos for the next start char, then for the first end char after
        // it; the text between them is the key. If either char is missing, the rest is copied
        // verbatim and the loop stops, so "a & b" comes back unchanged.
        int pos = 0;
        int instart = 0;
        StringBuilder buffer = new StringBuilder(input.length());
        while (true)
        {
            instart = -1;
            int inend = -1;
            instart = input.indexOf(start, pos);
            if (0 <= instart)
                inend = input.indexOf(end, instart);
            if ((0 <= instart) && (0 <= inend))
            {
                buffer.append(input.substring(pos, instart));
                // The key is whatever lies between the two chars, spaces included. In "x & y; z"
                // the key is " y", which is unknown and written back as "& y;".
                String key = input.substring(instart + 1, inend);
                String value = null;
                
                // "#65" is parsed as decimal and "#x41" (or "#X41") as hex; both give "A".
                if (numeric && key.startsWith("#"))
                {
                    key = key.substring(1);
                    int radix = 10;
                    if (key.toLowerCase().startsWith("x"))
                    {
                        radix = 16;
                        key = key.substring(1);
                    }
                    try
                    {
                        char c = (char) Integer.parseInt(key, radix);
                        char[] chars = new char[1];
                        chars[0] = c;
                        value = new String(chars);
                    }
                    catch (NumberFormatException ex)
                    {
                        Logger.logDefault("illegal numeric entity: " + key);
                    }
                }
                // An entity that is not numeric, or whose number did not parse, falls back to the
                // map lookup.
                if (null == value)
                {
                    value = (String) lookupMap.get(key);
                }
                if (null == value)
                {
                    Logger.logDefault("unknown entity: " + key);
                    // The entity is rebuilt from start, key and end, so an unknown named entity
                    // such as "&nbsp;" in unescapeXml comes out exactly as it went in.
                    value = "" + start + key + end; // re-insert the entity
                }
                buffer.append(value);
                // Scanning resumes after the end char, so replaced output is never scanned again:
                // "&amp;lt;" yields "&lt;", not "<".
                pos = inend + 1;
            }
            else
            {
                buffer.append(input.substring(pos));
                break;
            }
        } 
        return buffer.toString();
    }
    
    /**
     * No I18N, this is not user-visible. Returns UTF-8 encoding.
     */
    public static byte[] toUtf8Bytes(String s)
    {
        byte[] ret;
        try
        {
            ret = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            // UTF-8 is encoded by hand here: one byte for a char below 0x80, two bytes below
            // 0x800, and three otherwise. buf is sized for the worst case of three bytes per char.
            Logger.log("JVM does not know UTF-8: " + ex.toString(), 50);
            byte[] buf = new byte[3 * s.length()];
            byte[] bb = new byte[3];
            int bcount = 0;
            int utfCount = 0;
            for (int i = 0; i < s.length(); ++i)
            {
                int c = (int) s.charAt(i);
                if ((c & 0xFFFF) < 0x80)
                {
                    utfCount = 1;
                    bb[0] = (byte) (c & 0xFF);
                }
                else if ((c & 0xFFFF) < 0x800)
                {
                    utfCount = 2;
                    // Example: 'ä' (0xE4) gives 0xC0 | (0xE4 >> 6) = 0xC3 and 0x80 | (0xE4 & 0x3F)
                    // = 0xA4.
                    bb[0] = (byte) (0xC0 | (c >> 6 & 0x1F));
                    bb[1] = (byte) (0x80 | (c & 0x3F));
                }
                else
                {
                    utfCount = 3;
                    bb[0] = (byte) (0xE0 | (c >> 12 & 0x0F));
                    bb[1] = (byte) (0x80 | (c >> 6 & 0x3F));
                    bb[2] = (byte) (0x80 | (c & 0x3F));
                }
                System.arraycopy(bb, 0, buf, bcount, utfCount);
                bcount += utfCount;
            }
            // buf is trimmed to the bytes actually written.
            ret = new byte[bcount];
            System.arraycopy(buf, 0, ret, 0, bcount);
        }
        return ret;
    }

    public static boolean isPdf(byte[] content)
    {
        if (content == null)
            return false;
        else
        {
            // At least four bytes are needed, starting with the header "%PDF".
            if ((content.length > 3) && (content[0] == '%') && (content[1] == 'P') && (content[2] == 'D') && (content[3] == 'F'))
                return true;
            else
                return false;
        }
    }
    
    public static boolean isTiff(byte[] content)
    {
        // Returns true only when ByteSearcher.detectImageType returns 0.
        return (0 == ByteSearcher.detectImageType(content));
    }

    public static boolean isZip(byte[] content)
    {
        if (content == null)
            return false;
        if (content.length > 4)
        {
            // The signature 'P','K',3,4 starts a zip local file header. Only four bytes are
            // compared, yet the guard above requires at least five.
            if ((content[0] == 'P') && (content[1] == 'K') && (content[2] == 3) && (content[3] == 4))
                return true;
            else
                return false;
        }
        else
            return false;
    }
    
    public static boolean isHtml(byte[] content, String charset)
    {
        if (null == content) return false;
        // Only the first 100 bytes are decoded. Leading whitespace is trimmed and case is ignored,
        // and the tags may appear anywhere in that prefix.
        byte[] bytes = ByteArrays.truncate(content, 100);
        String first100 = decodeBytes(bytes, charset);
        first100 = first100.trim().toUpperCase();
        if ((first100.indexOf("<HTML") > -1) || (first100.indexOf("<!DOCTYPE HTML") > -1))
            return true;
        else
            return false;
    }

    public static boolean isXml(byte[] content, String charset)
    {
        if (content == null)
            return false;
        if (content.length > 5)
        {
            // More than five bytes are required. The first 20 bytes are decoded, and "<?xml" in
            // any case may appear anywhere in them, so text before the declaration does not
            // matter.
            String first20 = decodeBytes(ByteArrays.truncate(content, 20), charset);
            first20 = first20.toUpperCase();
            return first20.indexOf("<?XML") >= 0 ? true : false;
        }
        else
            return false;
    }
    
    /**
     * return true if the content starts with the rtf header for a rtf 1 dokument
     */
    public static boolean isRtf(byte[] content, String charset)
    {
        if (null == content) return false;
        if (content.length > 5)
        {
            String first20 = decodeBytes(ByteArrays.truncate(content, 20), charset);
            // The two case conversions leave the text lower-case, so "{\RTF1" also matches. Unlike
            // isHtml there is no trim, so the header must be the very first chars.
            first20 = first20.toUpperCase().toLowerCase();
            if (first20.startsWith("{\\rtf1"))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    
    /**
     * checks if the content consists only of chars greater code 32
     * or is \n, \r or \t under the constraint that the encoding of the content adheres to 
     * the passed charset
     */
    public static boolean isText(byte[] content, String charset)
    {
        if (null != content)
        {
            // The whole content is decoded. A char below 32 other than LF, CR or tab means the
            // content is not text, and empty content counts as text.
            String s = decodeBytes(content, charset);
            for (int i=0; i < s.length()-1; i++)
            {
                char c = s.charAt(i);
                if ( (c < 32) && ((c != 10) && (c != 13) && (c != 9)) )
                    return false;
            }
            return true;
        }
        else
            return false;
    }

    /**
     * decodes the passed bytearray to a string wit help of the passed charset. If the decoding didn't produce a string
     * and the bytes start with a UTF-16 byte order mark, the utf16 encoding is used. If this fails too, the default
     * charset will be used.
     */
    public static String decodeBytes(byte[] bytes, String charset)
    {
        String ret = null;
        if (null != charset)
        {
            try
            {
                // An unknown charset name throws; the exception is logged and ret stays null for
                // the fallbacks below.
                ret = new String(bytes, charset);
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }
        }
        // The mask 0xFE accepts 0xFE or 0xFF in each of the first two bytes, so both byte-order
        // marks, FE FF and FF FE, pass; at least three bytes are needed. Java's "UTF-16" decoder
        // reads the mark to pick the byte order.
        if ((null == ret) && (bytes.length > 2) && ((bytes[0] & 0xFE) == 0xFE) && ((bytes[1] & 0xFE) == 0xFE))
        {
            try
            {
                ret = new String(bytes, "UTF-16");
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }
        }
        
        if (null == ret)
        {                        
            // The last fallback uses the platform default charset.
            ret = new String(bytes);
        }
        return ret;
    }
    
    /**
     * Check if str contains the parts of mask between the * wildcards in the
     * given order, case sensitive or not.
     */
    public static boolean matchesWildcard(String str, String mask,
    								 boolean caseInsensitive)
    {
    	// Both sides are lower-cased with the default locale before matching.
    	if (caseInsensitive) {
    		str = str.toLowerCase();
    		mask = mask.toLowerCase();
    	}
        // StringTokenizer drops empty tokens, so "a**b" acts like "a*b", and a mask of only '*' or
        // "" matches anything. Matching is not anchored: "b" matches "abc", and "*.pdf" also
        // matches "x.pdf.bak".
        StringTokenizer st = new StringTokenizer(mask, "*");
        int fromPos = 0;
        while (st.hasMoreTokens())
        {
            String s = st.nextToken();
            if ((fromPos = str.indexOf(s, fromPos)) < 0)
                return false;
            // The next token is searched from one char after the start of this match, so tokens
            // may overlap: "ab" matches the mask "ab*b".
            fromPos++;
        }
        return true;
    }
     
    public static boolean isVersionAtLeast(String version, String versionMin)
    {
        // A null minimum accepts any version, even a null one.
        if (null == versionMin) return true;
        if (version == null)
        {
            Logger.logDefault("Cannot get java.version");
            return false;
        }
        StringTokenizer actVersions = new StringTokenizer(version, ".");
        StringTokenizer minVersions = new StringTokenizer(versionMin, ".");
        // Parts are compared pair by pair, and the first unequal pair decides: "1.8.0_201" against
        // "1.6" decides at 8 > 6. If the minimum has more parts than the version, as "1.8" against
        // "1.8.1", the result is false; equal parts to the end of the minimum give true.
        while (minVersions.hasMoreTokens())
        {
            String strMinVersion = minVersions.nextToken();
            if (!actVersions.hasMoreTokens())
                return false;
            String strCurVersion = actVersions.nextToken();
            // Numeric parts are compared as numbers, so "10" sorts above "9"; other parts are
            // compared as strings.
            int nRes;
            try
            {
                // Example: "0_201" is not an int, so it is compared with "0" as a string and ranks
                // above it.
                nRes = Integer.valueOf(strCurVersion).compareTo(Integer.valueOf(strMinVersion));
            }
            catch (NumberFormatException ex)
            {
                nRes = strCurVersion.compareTo(strMinVersion);
            }
            if (0 > nRes) return false;
            else if (0 < nRes) return true;
        }
        return true;
    }

    /**
     * Returns the line separator
     */
    public static String lineSeparator()
    {
        // If the property is missing, the separator is chosen from os.name, falling back to "\n".
        String res = System.getProperty("line.separator");
        if (null == res)
        {
            String os = System.getProperty("os.name");
            if (null != os)
            {
                if (os.startsWith("Windows")) res = "\r\n";
                if (os.startsWith("Mac OS")) res = "\r";
            }
            if (null == res) res = "\n";
        }
        return res;
    }
    
    
    /**
     * Returns a modified str where umlauts are converted to ASCII and
     * all other non-alphanumeric chars are removed.
     */
    public static String toAsciiAlnum(String str)
    {
    	if (null == str) return str;
        StringBuilder sb = new StringBuilder(str.length());
        int n = str.length();
        for (int i=0; i < n; i++)
        {
            char c = str.charAt(i);
            // Only ASCII digits and letters are kept (codes 48-57, 65-90 and 97-122). Example:
            // "Größe 1!" gives "Groesse1".
            if (((c >= 48) && (c < 58)) ||
            	((c >= 65) && (c < 91)) ||
            	((c >= 97) && (c < 123)))
                sb = sb.append(c);
            else if ( c == 228 ) // 228=ä
            	sb.append("ae");
            else if ( c == 246 )
            	sb.append("oe");
            else if ( c == 252 )
            	sb.append("ue");
            else if ( c == 196 )
            	sb.append("Ae");
            else if ( c == 214 )
            	sb.append("Oe");
            else if ( c == 220 )
            	sb.append("Ue");
            else if ( c == 223 )
            	sb.append("ss");
            // other chars are dropped
        }
        return sb.toString();
     }

    /**
     * Changes the extension of a file name.
     * @param fileName The file name to rename, e.g. "/someDir/foo.abc"
     * @param extension The extension to replace, e.g. "bmp" or ".bmp"
     * @return The new file name, e.g. "/someDir/foo.bmp"
     */
    public static String changeExtension(String fileName, String extension)
    {
		if ((null == fileName) || (null == extension)) return fileName;
		// Without a dot, the extension is appended: "readme" with "txt" gives "readme.txt". A
		// leading dot on extension is not doubled.
		int n = fileName.lastIndexOf(".");
		if (n < 0) {
			return (fileName + (extension.startsWith(".") ? extension : "." + extension));		
		}
		return (fileName.substring(0,n) + (extension.startsWith(".") ? extension : "." + extension));		
	}
    
	/**
	 * Returns given str with leading and trailing spaces removed.
	 */
	public static String trimSpaces(String str)
	{
		String ret = str;
		if (null != str)
		{
			// Only the space char is removed, unlike String.trim(), which also strips tabs and
			// other control chars.
			while(ret.startsWith(" "))
				ret = ret.substring(1);
			while(ret.endsWith(" "))
				ret = ret.substring(0, ret.length()-1);
		}
		return ret;
	}

    /**
     * Test whether the specified string is null or empty.
     */
    @SuppressWarnings("javadoc")
    public static boolean isEmpty(String str)
    {
    	if (null == str) return true;
        return str.length() < 1;
    }       
	
	/**
	 * Replaces contained occurances of environment variables
	 * e.g. %APPDATA% with their values.
	 */
	public static String expandEnvVars(String str)
	{
		final char envSepChar = '%';
        final String envSep = "" + envSepChar;
        int strLen = null == str? 0 : str.length();
		// null and strings shorter than 2 come back unchanged. A lone '%' or an unset variable
		// stays as written.
		if (strLen < 2) return str;
		int iPosNextEnvVar = str.indexOf(envSep);
		while (iPosNextEnvVar >= 0)
		{
			if (strLen > (iPosNextEnvVar + 1))
			{
				int iPosEnvVarEnd = str.indexOf(envSepChar, iPosNextEnvVar + 1);
				if (iPosEnvVarEnd > iPosNextEnvVar)
				{
					String envVar = str.substring(iPosNextEnvVar + 1, iPosEnvVarEnd);
					final String envVarVal = System.getenv(envVar);
					if (null != envVarVal)
					{
						// Every occurrence of the same %NAME% is replaced at once. The end
						// position is then moved to the last char of the inserted value, so the
						// search resumes right after it and a '%' inside the value is not treated
						// as a marker. Example: "%HOME%/x" with HOME "/h" becomes "/h/x", the end
						// becomes 1, and the search from 2 finds nothing.
						str = StringUtil.replace(str, envSep + envVar + envSep, envVarVal);
						iPosEnvVarEnd = iPosNextEnvVar + envVarVal.length() - 1;
						strLen = str.length();
					}
					// For an unset variable the search resumes after its closing '%', so in
					// "%NOPE%%HOME%" the next marker found is the one before HOME.
					iPosNextEnvVar = strLen <= (iPosEnvVarEnd + 1)? -1 : str.indexOf(envSep, iPosEnvVarEnd + 1);
				}
				else
				{
					// A '%' with no closing partner ends the expansion.
					iPosNextEnvVar = -1;
				}
			}
			else
			{
				iPosNextEnvVar = -1;
			}
		}
		return str;
	}


    public static boolean containsText(String content, String text, boolean caseSensitive)
    {
        // Both branches return true for an empty text; a null content or text throws
        // NullPointerException.
        if (caseSensitive)
            return content.indexOf(text) >= 0 ? true : false;
        else
        {
            String lowCase = content.toLowerCase();
            return lowCase.indexOf(text.toLowerCase()) >= 0 ? true : false;
        }
    }
    

}
