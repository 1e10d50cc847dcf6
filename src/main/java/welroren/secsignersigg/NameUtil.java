package welroren.secsignersigg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/* Title: NameUtil
 * 
 * Description:  Class for expanding Environment Variables e.g.: $TEMP or %TEMP%
 *               and its sub dirs.
 */

class NameUtil {
    private static boolean isWindows = false;
    private static boolean isLinux   = false;
    private static boolean isMac     = false;
    
    /**
     * Filled once in the static block below; on unknown OS or failure it stays empty and lookups
     * return "".
     */
    private static HashMap environment = new HashMap();
    
    // detects the operating system and loads the environment variables
    static {
        String osName = System.getProperty("os.name");
        if (osName.startsWith("Windows")) {
            isWindows = true;
        } else if (osName.startsWith("Mac")) {
            isMac = true;
        } else if (osName.startsWith("Linux")) {
            isLinux = true;
        }
        
        try {
            loadEnvironment();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println(ex.getMessage());
        }
    }
    
    private static void loadEnvironment() throws IOException {
        String line = "";
        String command = "";
        
        if (isLinux) {
            command = "sh -c env";
        } else if (isMac) {
            command = "sh -c env";
        } else if (isWindows) {
            command = "cmd.exe /c set";
        } else { 
            // for some reason the OS was not identified
            return;
        }    
        
        // Reads environment by running a shell; any failure is printed but does not stop class
        // loading.
        Process process = Runtime.getRuntime().exec(command);
        InputStreamReader isr = new InputStreamReader(process.getInputStream());
        BufferedReader br = new BufferedReader(isr);
        while((line = br.readLine()) != null) {
            // Splits on '=', so a value that itself contains '=' keeps only the part before the
            // next '='. Lines without a value are skipped.
            StringTokenizer st = new StringTokenizer(line, "=");
            String key = "", value = "";
            if (st.hasMoreTokens()) {
                key = st.nextToken();
                if (st.hasMoreTokens()) {
                    value = st.nextToken();
                    
                    if (isWindows) {
                        // use upper Case in windows 
                        environment.put(key.toUpperCase(), value);
                    } else {
                        environment.put(key, value);
                    }
                }
            }
        }
    }
    
    public static String getEnvironmentVariable(String key) {
        // use upper Case in windows
        String value;
        
        if (isWindows) {
            value = (String) environment.get(key.toUpperCase());
        } else {
            value = (String) environment.get(key);
        }
        
        // some environments variables have no value
        
        if (value == null) {
            // Unknown variables expand to an empty string, never null.
            return "";
        } else {
            return value;
        }
    }
    
    /**
     * Tests whether the supplied path string is a relative path
     * 
     * @param path the path to test
     * @return true if a relative path
     */
    public static boolean isRelativePath(String path) {
        if (null == path) {
            return false;
        }
        
        File file = new File(path);
        return !file.isAbsolute();
    }
    
    /**
     * Tests whether the supplied pathname has one of the given extension
     * 
     * @param path
     *            the filename to test
     * @param extensions
     *            the extension or separated list of extensions to test
     * @return true if a pathname contains one of the extensions
     */
    public static boolean hasExtension(String path, String extensions) {
        if (null == path || null == extensions) {
            return false;
        }
        
        String code = getExtension(path);
        if (code == null) {
            return false;
        }
        // Drops the leading dot returned by getExtension.
        code = code.substring(1);
        
        int length = extensions.length();
        int offset = 0;
        
        for (int i = 0; i < length; i++) {
            char letter = extensions.charAt(i);
            boolean separator = (letter == ',' || letter == ';');
            
            // The last entry is taken from offset to the end of the string, so "pdf, txt" checks
            // both "pdf" and "txt".
            if (separator || i == length - 1) {
                // take the last entry when the end of the list has been reached
                String substr = StringUtil.trimSpaces(separator ? extensions.substring(offset, i) : extensions.substring(offset));
                // remove the . in front of the extension
                if(substr.startsWith(".")) {
                    substr = substr.substring(1);
                }
                // compare extensions and return true if equal
                if (substr.equalsIgnoreCase(code)) {
                    return true;
                }
                offset = i + 1;
            }
        }
        return false;
    }
    
    /**
     * Returns the basename of a path
     */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        
        // A slash at index 0 is treated as no slash, so "/a" returns "/a" unchanged. A trailing
        // separator yields "".
        int lastSlash = 0;
        int length = path.length();
        
        for (int i = 0; i < length; i++) {
            byte c = (byte) path.charAt(i);
            if (c == '/' || c == '\\')
                lastSlash = i;
        }
        
        if (lastSlash > 0) {
            return (lastSlash < length - 1) ? path.substring(lastSlash + 1) : "";
        }
        
        return path;
    }
    
    /**
     * Returns the extension of a file including point, i.e. ".ext"
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int strpos = path.length() - 1;
        
        // Scans backwards over letters and digits only; any other character before a dot means
        // there is no extension, e.g. "a.tar-gz" gives null.
        while (strpos >= 0) {
            char c = path.charAt(strpos);
            
            if (Character.isLetter(c) || Character.isDigit(c)) {
                strpos--;
            } else if (path.charAt(strpos) == '.') {
                return path.substring(strpos);
            } else {
                break;
            }
        }
        return null;
    }
    
    /**
     * Cut the extension from the supplied string (if any)
     */
    public static String stripExtension(String path) {
        if (path == null) { 
            return null;
        }
        
        String extension = getExtension(path);
        if (extension == null) {
            return path;
        }
        
        // special case
        // path may start with the extension, e.g. ".jrd", or the extension may follow a separator
        int idx = path.lastIndexOf(extension);
        // A name that is only an extension, such as ".jrd", or a path like "dir/.jrd" keeps its
        // full form.
        if (idx == 0) {
            return path;
        }
        
        if (path.charAt(idx-1) == '/' || path.charAt(idx-1) == '\\') {
            return path;
        }
        
        return path.substring(0, path.lastIndexOf(extension));
    }
    
    /**
     * Checkt Filename auf ungueltige Zeichen.
     * 
     * @param filename zu checkender Filename
     * @param invalidChars StringBuffer, in dem die gefundenen ungueltigen Zeichen gesammelt werden (null akzeptiert)
     * @return Wert, ob Filename gueltig ist
     */
    public static boolean checkInvalidChars(String filename, StringBuffer invalidChars) {
        if (invalidChars == null) {
            invalidChars = new StringBuffer();
        }
        //  The Windows File System consists of different Roots. A root is separated through a : sign. E.g. C:\,D:\,etc.
        //  On Windows a relative path must not contain a colon at all, an absolute path
        //  may only contain the colon of its root.
        
        
        String osName = System.getProperty("os.name");
        
        if (osName.startsWith("Windows")) {
            
            if (filename.indexOf("<")  != -1) invalidChars.append("< ");
            if (filename.indexOf(">")  != -1) invalidChars.append("> ");
            if (filename.indexOf("?")  != -1) invalidChars.append("? ");
            if (filename.indexOf("\"") != -1) invalidChars.append("\" ");
            
            if (isRelativePath(filename)) {
                if (filename.indexOf(":") > -1) {
                    invalidChars.append(": ");
                }
            } else {
                // the index of the last : must not be behind the root if its an absolut path.
                if (filename.lastIndexOf(":") > 2) {
                    invalidChars.append(": ");
                }
            }
            
            if (filename.indexOf("|")  != -1) invalidChars.append("| ");
            if (filename.indexOf("*")  != -1) invalidChars.append("* ");
            if (filename.indexOf("\u0080") != -1) invalidChars.append("\u0080 ");
            if (filename.indexOf("&")  != -1) invalidChars.append("& ");
            if (filename.indexOf("@")  != -1) invalidChars.append("@ ");
            
            // Only Windows names are checked; other systems always return true.
            if (invalidChars.length() > 0) {
                return false;
            }
        } // Windows
        
        return true;
    }
    
    /**
     * Method to check if the file name is valid. The file name length should be lower than 255.
     * @param fileName the filename which should be tested.
     * @return true of the file name is valid, otherwise false.
     */
    public static boolean isValidFileName(String fileName) {
        if (fileName == null) {
            return false;
        } else {
            final int MAX_LENGTH = 255;
            
            File file = new File(fileName);
            String name = file.getName();
            
            // Checks only the last name component, not the full path length.
            boolean valid = (name.length() < MAX_LENGTH);
            name = null;
            file = null;
            return valid;
        }
    }
    
    /**
     * Expands all environment Variables (e.g.: $TEMP or %TEMP%)
     * @param path the path to expand
     * @return the expanded path
     */
    public static String expandPath(String path) {
        String[] arr = splitPath(path); 
        int length = (null == arr ? 0 : arr.length);
        
        if (length == 0) {
            return path;
        }
        
        String fs = System.getProperty("file.separator");
        StringBuffer sb = new StringBuffer();
        
        for (int i = 0; i < length; i++) {
            if (arr[i].startsWith("$")) {
                sb.append(getEnvironmentVariable(arr[i].substring(1)));
            } else if (arr[i].startsWith("%") && arr[i].endsWith("%")) {
                sb.append(getEnvironmentVariable(arr[i].substring(1, arr[i].length() - 1)));
            } else {
                sb.append(arr[i]);
            }
            
            // Compares by reference; the fs entries added by splitPath for a leading separator are
            // the same String, so no second separator follows them.
            if (i + 1 < length && arr[i] != fs) {
                sb.append(fs);
            }
            
        }
        
        return sb.toString();
    }
    
    /**
     * Splits on both the platform separator and '/'; returns null for null or empty input. A
     * separator at index 0 becomes an fs element.
     */
    private static String[] splitPath(String path) {
        int length = (null == path ? 0 : path.length());
        
        if (length == 0) {
            return null;
        }
        
        Vector vec = new Vector();
        int start = -1;
        int end;
        String fs = System.getProperty("file.separator");
        int dl = path.indexOf(fs);
        int sl = path.indexOf("/");
        
        // Takes the nearer of the two separators; if only one is found, max picks the one that is
        // not -1.
        end = dl >= 0 && sl >= 0 ? Math.min(dl, sl) : Math.max(dl, sl);
        
        while (end >= 0) {
            vec.add(end == 0 ? fs : path.substring(start + 1, end));
            start = end;
            if (end + 1 < length) {
                dl = path.indexOf(fs, end + 1);
                sl = path.indexOf("/", end + 1);
                end = dl >= 0 && sl >= 0 ? Math.min(dl, sl) : Math.max(dl, sl);
                
            } else {
                end = -1;
            }
        }
        
        if (start + 1 < length) {
            vec.add(path.substring(start + 1));
        }
        
        return (String[]) vec.toArray(new String[0]);
    }
    
    /**
     * Diese Methode fuegt den neuen Namen zwischen den Namen einer Datei und ihrer Erweiterung ein.
     * Die Erweiterung wird beibehalten.
     * Wird ein Name "test.pdf" mit "last" ergaenzt, ist das Ergebnis: "testlast.pdf"
     * 
     * @param filename der Dateiname
     * @param newBaseName der einzufuegende Name
     * @return der neue Dateiname
     */
  public static String replaceBaseName(String filename, String newBaseName) {
    String ext = getExtension(filename);
    // Example: "test.pdf" with "last" gives "testlast.pdf"; a name without an extension just gets
    // newBaseName appended.
    return stripExtension(filename) + newBaseName + (null == ext ? "" : ext);
  }
}
