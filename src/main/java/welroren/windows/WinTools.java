package welroren.windows;

import java.io.IOException;

import welroren.extcallprevent.ExternalCallPreventer;

/**
 * Some tools for the windows registry.
 */
public class WinTools {
	/**
	 * Static, so the library is loaded at most once per class loader; later instances skip
	 * System.load even with a different path.
	 */
	private static boolean dllLoaded = false;
	// int literals, widened to negative long values
	public static final long HKEY_CLASSES_ROOT  =0x80000000;
	/**
	 * Like HKEY_CLASSES_ROOT, this int literal widens with sign extension, e.g. 0x80000001 becomes
	 * 0xFFFFFFFF80000001L, not 0x0000000080000001L.
	 */
	public static final long HKEY_CURRENT_USER  =0x80000001;
	public static final long HKEY_LOCAL_MACHINE =0x80000002;
	public static final long HKEY_USERS         =0x80000003;
	public static final long HKEY_PERFORMANCE_DATA =0x80000004;
	public static final long HKEY_CURRENT_CONFIG =0x80000005;
	public static final long HKEY_DYN_DATA      =0x80000006;	
	
	/**
	 * Access flags are single bits, so they can be combined with |, e.g. KEY_QUERY_VALUE |
	 * KEY_SET_VALUE gives 3.
	 */
	public static final long KEY_QUERY_VALUE = 1l;
	public static final long KEY_SET_VALUE	 = 2L;
	public static final long KEY_CREATE_SUB_KEY = 4l;
	public static final long KEY_ENUMERATE_SUB_KEYS = 8l;
	public static final long KEY_NOTIFY = 16l;
	public static final long KEY_CREATE_LINK = 32l;	
	
	/**
	 * Call RegOpenKeyEx
	 * 
	 * @param key an integer key like HKEY_LOCAL_MACHINE
	 * @param subkey the sub key making up the remainder of the key path 
	 * @param MODE mode to open  an integer like KEY_QUERY_VALUE
	 * @return a handle to a registry key
	 * @throws IOException 
	 */
	public native long regOpenKeyEx( long key, String subkey,long MODE) throws IOException;
	
	/**
	 * Calls RegCloseKey
	 * @param hkey the handle of an open key
	 * @throws IOException
	 */
	public native void regCloseKey(long hkey) throws IOException;
	/**
	 * Calls RegQueryValueEx to get the regular unnamed standard value for a key
	 * @param hkey the handle of an open key
	 * @param valueName the name usually empty to query the unnamed standard value.
	 * @return the string representing the key's value
	 * @throws IOException 
	 */
	public native String regQueryValueEx(long hkey,String valueName) throws IOException;
	/**
	 * create a key, open it and get its handle
	 * @return the handle of the open key
	 * @throws IOException 
	 */
	public native long regCreateKeyEx(long key,String subKey,String dunno,long dunno2) throws IOException;
	/**
	 * set the unnamed standard value
	 * @throws IOException
	 */
	public native void regSetValueEx(long handle, String valueName, String data) throws IOException;
	/**
	 * enumerate subkeys
	 * @throws IOException
	 */
	public native String regEnumKeyEx(long handle,long i) throws IOException;

	/**
	 * Deletes subKey below the open key or predefined root given as key.
	 */
	public native void regDeleteKey(long key,String subKey) throws IOException;
	/**
	 * get the value of an environment variable
	 */
	public native String getEnv(String string);
	/**
	 * WinTools constructor
	 * 
	 * @param winToolsDll the full path of the dll to load
	 * @throws IOException if the dll cannot be loaded
	 */
	public WinTools(String winToolsDll) throws IOException{
		// Runs before the library check, so it happens on every construction, not only the first.
		new ExternalCallPreventer();
		if	(!dllLoaded) {
			try {
				System.load(winToolsDll);
				dllLoaded = true;
			} catch (ThreadDeath td) {
				// ThreadDeath is rethrown unchanged so stopping a thread still works instead of
				// becoming an IOException.
				throw td;
			} catch (Throwable e) {
				// Any other load failure, such as an UnsatisfiedLinkError for a bad path, is
				// reported as an IOException and dllLoaded stays false, so a later instance tries
				// again.
				throw(new IOException("Cannot load DLL: " + e.toString()));
			}
		}
	}
	
}
