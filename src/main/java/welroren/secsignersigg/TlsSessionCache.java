package welroren.secsignersigg;

import java.util.Enumeration;
import java.util.Hashtable;

import welroren.http.TCPHostPort;

/**
 * A simple session cache for reusing the cipher suite of already negotiated 
 * connections. Sessions are stored for the configured timeout and are 
 * searched by host + port combination.
 */
class TlsSessionCache extends TlsContextHolder implements Runnable {
	
	/**
	 * A hashtable with all active sessions as <code>SessionEntry</code>s.
	 */
	private Hashtable sessions;
	
	/**
	 * Instance-specific authentication.
	 */
	private TlsAuthentication authentication;
	
	/**
	 * Timeout for sessions in milli seconds.
	 */
	private long sessionTimeoutMs;
	
	/**
	 * <code>true</code> if the clean-up thread shall terminate.
	 */
	private boolean stopped = false;
	
	/**
	 * Thread which cleans up the hashtable periodically.
	 */
	private Thread cleanupThread;
	
	/**
	 * Creates a new <code>TlsSessionCache</code> instance with a clean-up thread.
	 * @param context context for configuration lookups
	 * @param sessionTimeoutSeconds session timeout in seconds
	 */
	public TlsSessionCache(RandomAdapter context, long sessionTimeoutSeconds) {
		super(context);
		// Seconds to milliseconds; the sweep compares in milliseconds.
		sessionTimeoutMs = sessionTimeoutSeconds * 1000;
		sessions = new Hashtable();
		// sessions is assigned before the thread starts, because run() synchronizes on it. As a
		// daemon, the thread does not keep the JVM alive.
		cleanupThread = new Thread(this);
		cleanupThread.setName("TlsClientContext-" + ThreadUtil.threadName(cleanupThread) + ">" + ThreadUtil.currentThreadName());
		cleanupThread.setDaemon(true);
		cleanupThread.start();
	}
	
	/**
	 * Creates a new <code>TlsSessionCache</code> instance without a session store.
	 * @param context context for configuration lookups
	 */
	public TlsSessionCache(RandomAdapter context) {
		// No store: sessions stays null, so create returns null, get returns null and put and
		// clear do nothing. No cleanup thread is started.
		super(context);
	}
	
	/**
	 * Sets the used authentication instance.
	 * @param authentication instance of TLS authentication
	 */
	public void setAuthentication(TlsAuthentication authentication) {
		this.authentication = authentication;
	}
	
	/**
	 * Returns the authentication module used by the client.
	 * @return client authentication module
	 */
	public TlsAuthentication getAuthentication() {
		return authentication;
	}
	
	/**
	 * Creates a new session entry in the cache.
	 * @param id session-id sent by the server
	 * @param host host name of the HTTP server
	 * @param port port number of the HTTP server
	 * @param cipherSuite defines the used cipher and key length
	 * @param certChain certificate chain of the server or <code>NULL</code>
	 * @param rsaSha256 SHA256 support for RSA signatures enabled?
	 * @return new host-port combination or <code>NULL</code> if there is no session store
	 */
	public TCPHostPort createSession(byte[] id, String host, int port, TlsCipher cipherSuite, X509Certificate2[] certChain, boolean rsaSha256) {
		if(null != sessions) {
			SessionEntry e = new SessionEntry(id, cipherSuite, certChain, rsaSha256);
			TCPHostPort hp = new TCPHostPort(host, port);
			synchronized(sessions) {
				// A later session for the same host and port replaces the earlier one.
				sessions.put(hp, e);
				return hp;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Creates a new session entry in the cache for the given host+port
	 * combination. If an older session was present for the host, the old 
	 * session will be overwritten.
	 * @param id session-id sent by the server
	 * @param hp host + port combination referencing a host name of the HTTP 
	 * 		server and a port
	 * @param cipherSuite defines the used cipher and key length
	 * @param certChain certificate chain of the server or <code>NULL</code>
	 * @param rsaSha256 SHA256 support for RSA signatures enabled?
	 */
	public void putSession(byte[] id, TCPHostPort hp, TlsCipher cipherSuite, X509Certificate2[] certChain, boolean rsaSha256) {
		if(null != sessions) {
			SessionEntry e = new SessionEntry(id, cipherSuite, certChain, rsaSha256);
			synchronized(sessions) {
				sessions.put(hp, e);
			}
		}
	}
	
	/**
	 * Returns a session entry for the given host and port (or 
	 * <code>NULL</code> if the session is not present). 
	 * @param host host name of the HTTP server
	 * @param port port of the HTTP server
	 * @return session entry from the cache or <code>NULL</code>
	 */
	public SessionEntry getSession(String host, int port) {
		SessionEntry e = null;
		if(null != sessions) {
			synchronized(sessions) {
				e = (SessionEntry)sessions.get(new TCPHostPort(host, port));
			}
			if(null != e) {
				// A lookup refreshes the entry's time, so a session used within each timeout
				// window never expires.
				e.refreshCreationTime();
			}
		}
		return e;
	}
	
	/**
	 * Removes all sessions from the cache.
	 */
	public void clearSessions() {
		if(null != sessions) {
			synchronized(sessions) {
				sessions = new Hashtable();
			}
		}
	}
	
	/**
	 * Shuts down the clean-up thread.
	 */
	public void shutdown() {
		// The interrupt cuts the current sleep short so the loop sees stopped without waiting up
		// to 10 s.
		stopped = true;
		if(null != cleanupThread) {
			cleanupThread.interrupt();
			cleanupThread = null;
		}
	}
	
	/* see Runnable.run() */
	public void run() {
		while(!stopped) {
			int entries = 0;
			synchronized(sessions) {
				long now = System.currentTimeMillis();
				Enumeration e = sessions.keys();
				while(e.hasMoreElements()) {
					entries++;
					TCPHostPort k = (TCPHostPort)e.nextElement();
					SessionEntry se = (SessionEntry)sessions.get(k);
					if(null != se) {
						long created = se.getCreationTime();
						// Entries idle longer than sessionTimeoutMs are removed under the table
						// lock.
						if(now - created > sessionTimeoutMs) {
							sessions.remove(k);
						}
					}
				}
			}
			try {
				// Sweeps run every 10 s, so an entry can outlive its timeout by up to about 10 s.
				Thread.sleep(10000);
			} catch(InterruptedException ix) {
			}
		}
		Logger.log("TLS session cache clean-up-thread finished.", 20);
	}
	
}
