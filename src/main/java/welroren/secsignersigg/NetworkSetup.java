package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

class NetworkSetup
{
	private JarArchive resourceLoader;
	
	/**
	 * Static and loaded by the first successful constructor. Later instances reuse it whatever
	 * their language and country.
	 */
	private static PropertiesStore oidBundle;
	
	
	/**
	 * Builds an instance for getting access to ASN.1 OID identifiers
	 * which can be translated to suited plain text values.
	 * The OID properties are loaded once, from the resource loader if it has them,
	 * otherwise by their resource name.
	 * 
	 * @param resourceLoader2 Used to read the OID properties resource, may be null.
	 * @param language
	 * @param country
	 * @throws SecPkiException If no OID properties were found.
	 */  
	public NetworkSetup(JarArchive resourceLoader2,String language, String country) throws SecPkiException
	{
		resourceLoader = resourceLoader2;
		if (null == oidBundle) oidBundle = findBundle(language, country);
		// Reached only when no bundle has been loaded yet and every fallback failed. Once a bundle
		// is loaded, later constructions always succeed.
		if (null == oidBundle) throw new SecPkiException(2, "No OID resource bundle found for " + language + "_" + country);
	}
	
	/**
	 * Loads the OID properties for language and country, falling back to the
	 * properties for the language only and then to the default properties.
	 * @param language
	 * @param country
	 * @return The loaded properties or null.
	 */
	private final PropertiesStore findBundle(String language, String country)
	{
		PropertiesStore props = null;
		StringBuffer b = new StringBuffer();
		
		b.append("welroren/pkcs/oid/oid");
		b.append("_");
		b.append(language);
		b.append("_");
		b.append(country);
		b.append(".properties");
		
		props = loadBundle(b.toString());
		
		if (null == props)
		{
			b.setLength(0);
			b.append("welroren/pkcs/oid/oid");
			b.append("_");
			b.append(language);
			b.append(".properties");
			props = loadBundle(b.toString());
			if (null == props)
			{
				b.setLength(0);
				b.append("welroren/pkcs/oid/oid");
				b.append(".properties");
				props = loadBundle(b.toString());
				if (null == props)
				{
					Logger.logDefault("oid property filename not found");
				}
			}
		}
		
		return props;
	}
	
	private final PropertiesStore loadBundle(String oidLocation)
	{
		PropertiesStore result = null;
		try
		{
			// An entry in the resource loader takes precedence. Only when it is missing or null is
			// the resource loaded by name.
			if (null != resourceLoader)
			{
				byte[] bencd = resourceLoader.readEntry(oidLocation);
				if (null != bencd)
				{
					result = new PropertiesStore(new ByteArrayInputStream(bencd));
					Logger.logDefault("load " + oidLocation + " from resource OK");
				}
			}
			
			if (null == result)
			{
				result = new PropertiesStore(oidLocation);
			}
		}
		catch (IOException e)
		{
			// The IOException is only logged. The caller gets null and moves on to the next
			// fallback name.
			Logger.logException(e);
		}
		return result;
	}
	
	
	public static boolean isBundleLoaded()
	{
		return null != oidBundle;
	}
	
	
	/**
	 * @param key
	 * @return Text version of the OID or the OID ASN.1 value if there is no
	 *         text available.
	 */
	public static String getOidName(String key)
	{
		String result = null;
		if (null != oidBundle)
			result = oidBundle.getProperty(key);
		if (null == result) result = key;
		return result;
	}
	
	public static String getOidNameOrDefault(String key, String defaultValue)
	{
		String result = null;
		// Returns null when no bundle is loaded, even if a default value is given.
		if (null != oidBundle)
			result = oidBundle.getProperty(key, defaultValue);
		return result;
	}
}
