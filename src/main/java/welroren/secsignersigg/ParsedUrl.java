package welroren.secsignersigg;

import java.applet.Applet;
import java.applet.AppletContext;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Parse URL, extract scheme, host, port, path and query.
 */
class ParsedUrl
{
    private String scheme;
    private String host;
    /**
     * Stays -1 when the scheme has no known default and no port is given.
     */
    private int port = -1;
    /**
     * True only when an explicit port differs from the scheme default; buildUrl then writes it.
     */
    private boolean portSet = false;
    private String path;
    private String query;
    private String url;
    
    public ParsedUrl(String url) throws MalformedURLException
    {
        this.url = url;
        int schemePos = url.indexOf("://");
        if (0 > schemePos)
            throw new MalformedURLException("Missing :// in URL " + url);
        scheme = url.substring(0,schemePos);
        String lowScheme = scheme.toLowerCase();
        if ("http".equals(lowScheme)) port = 80;
        else if ("https".equals(lowScheme)) port = 443;
        else if ("ldap".equals(lowScheme)) port = 389;
        else if ("ldaps".equals(lowScheme)) port = 636;
        
        if ("file".equals(lowScheme))
        {
            int afterScheme = schemePos + 3;
            while((afterScheme < url.length()) && (url.charAt(afterScheme) == '/'))
                afterScheme++;
            path = url.substring(afterScheme);
        }
        else
        {
            int afterScheme = schemePos + 3; // after ://
            int slashPos = url.indexOf('/', afterScheme);
            // A ';' may end the host part as well as '/', whichever comes first.
            int semPos = url.indexOf(';', afterScheme);
            int hostPortEndPos = 0;
            if (0 < slashPos)
            {
                hostPortEndPos = (0 < semPos) 
                                    ? Math.min(slashPos, semPos)
                                    : slashPos;
            }
            else
            {
                hostPortEndPos = semPos;
            }
            String hostPort = "";
            if (0 < hostPortEndPos)
            {
                hostPort = url.substring(afterScheme, hostPortEndPos);
                int queryPos = url.indexOf('?', hostPortEndPos);
                if (0 < queryPos)
                {
                    path = url.substring(hostPortEndPos, queryPos);
                    query = url.substring(queryPos + 1);
                }
                else
                {
                    path = url.substring(hostPortEndPos);
                }
            }
            else
            {
                hostPort = url.substring(afterScheme);
            }
            int colonPos = hostPort.indexOf(':');
            // For bracketed IPv6 hosts the port colon is searched only after ']', so the colons
            // inside the address are skipped.
            if (hostPort.startsWith("[")) // ldap ipv6: ldap://[::1]:389/foo, search right after braket, like ldap://[::1]:389/
            	colonPos = hostPort.indexOf(':', hostPort.indexOf(']')); // find ipv6 separators after ]
            if (0 < colonPos)
            {
                host = hostPort.substring(0, colonPos);
                int port1 = 0;
                try
                {
                    port1 = Integer.parseInt(hostPort.substring(colonPos + 1));
                }
                catch (NumberFormatException ex)
                {
                    throw new MalformedURLException("Port must be int: " + url);
                }
                // An explicit default port, e.g. ":443" for https, is not marked as set and is
                // left out when rebuilding.
                if (port1 != port)
                {
                    port = port1;
                    portSet = true;
                }
            }
            else
            {
                host = hostPort;
            }
        }
    }
    
    public String getScheme()
    {
        return scheme;
    }
    
    public String getHost()
    {
        return host;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getPath()
    {
        // A missing path is reported as "*", which matches all.
        return path == null
                    ? "*" // matches all
                    : path;
    }

    public String getQuery()
    {
        return query;
    }

    public String getFullUrl()
    {
        return buildUrl(false, true);
    }
    
    /**
     * Create full URL string with the current members.
     */
    public String buildUrl(boolean withPort, boolean withQuery)
    {
        // Overwrites the stored url, so toString reflects later changes to the members.
        url = scheme + "://" + host + 
            (withPort || portSet
                              ? (":" + port)
                              : "") +
            (path == null
                              ? ""
                              : path);
        if (withQuery && query != null)
            url += "?" + query;
        return url;
    }

    
    @Override
    public String toString()
    {
        return getFullUrl();
    }

    /**
     * Returns the part after the last slash or, if there is none,
     * after the last backslash of a url path or file path.
     */
    public static String getFileName(String path)
    {
    	if (null == path) return null;
    	int npos = path.lastIndexOf("/");
    	if (npos < 0) npos = path.lastIndexOf("\\");
    	return path.substring((npos < 0) ? 0 : npos+1);   	
    }  

    /**
     * Try to show the document behind the URL in the target frame of the browser.
     * @param docBase The URL from which to build the full URL of is included.
     * @param urlOrFileName An URL or a file name, relative to side url. E.g. &quot;../file/foo or c:\abc\def.abc&quot;
     * @param target The frame or window for the document, like&quot;_top&quot;, or null if no frame should refer to.
     * @see AppletContext#showDocument(URL,String)
     * @see AppletContext#showDocument(URL)
     */
    public static void showDocument(URL docBase, AppletContext ac, String urlOrFileName, String target)
    {
        URL url = null;
        try
        {
            // Anything starting with "http" is taken as absolute; other input is resolved against
            // docBase.
            if (urlOrFileName.startsWith("http"))
                url = new URL(urlOrFileName);
            else
                url = new URL(docBase, urlOrFileName);
            if (null == target)
                ac.showDocument(url);
            else
                ac.showDocument(url, target);
        }
        catch (Exception ex)
        {
            Logger.logDefault(ex.toString() + (null != url ? url.toString() : urlOrFileName));
        }
    }
    
    /**
     * True if passed url str has scheme prefix like http:// or https://
     */
    public static boolean hasScheme(String url)
    {
        return url.indexOf("://") != -1;
    }
    
    
    /**
     * Returns the code base. If the applet parameter 
     * is null, the webstart code base is returned.
     * If the code base can not be found, the document base is returned.
     */
    public static URL resolveCodeBase(Applet applet)
    {
    	final URL codeBase;
    	final URL documentBase;
    	
    	// With an applet, its code base is used and, when null, its document base.
    	if (null != applet) {
    		codeBase = applet.getCodeBase();
    		documentBase = applet.getDocumentBase();
    	}
    	else {
    		// Without an applet there is no document base, so a missing web start code base yields
    		// null.
    		documentBase = null;
    		codeBase = getWebStartCodeBase();
    		if (null != codeBase) {
    			Logger.logInfo("Web start code base: " + codeBase);
    			return codeBase;
    		}
    	}

    	if(null != codeBase) return codeBase;
		
		Logger.logWarning("CodeBase is null. Using the documentBase " + documentBase + " instead.");
		if(null == documentBase) {
    		Logger.logError("The codeBase and the documentBase are null.");
		}
		return documentBase;	
    }
    
    /**
     * Returns the web start code base, or null if not in web start.
     * Method shall work even if not running in Web start.
     */
    public static URL getWebStartCodeBase() {
    	try {
    		// load all classes by name, never resolve import javax.jnlp.BasicService
    		final String cl = "javax.jnlp.ServiceManager";
    		final Method lookup = Class.forName(cl).getMethod("lookup", new Class[]{String.class});
    		Object basicService = lookup.invoke(null, new Object[]{"javax.jnlp.BasicService"});
    		if (basicService == null) {
				Logger.logError("Web start basic service is null.");
				return null;
			}
    		final Method getCodeBase = basicService.getClass().getMethod("getCodeBase", (Class[]) null);
    		return (URL)getCodeBase.invoke(basicService, (Object[])null);
    	}
    	catch(final Throwable e) {
    		Logger.logInfo("Not running under Web start: " + e.getMessage());
    		return null;    		
    	}
    }
    
}
