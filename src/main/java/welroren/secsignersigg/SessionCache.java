package welroren.secsignersigg;

import java.util.Enumeration;
import java.util.Hashtable;

/** Cache for TLS sessions. The cache is used to resume
 * existing sessions. A running thread takes care that old sessions are
 * removed from the cache.
 */
abstract class SessionCache extends TlsContextHolder implements Runnable {

 /** TLS sessions indexed by sessionId.
  * Objects[] = {TlsCipher cipherSuite, X509Certificate2[] certChain, Long createdTime}. */
 private Hashtable sessions;

 /** Timeout of one session in milli seconds. */
 private long timeoutMillis;

 /**
  * Consulted only when a session id is not in the in-memory table.
  */
 private SessionResolver resolver;

	/** Creates an empty cache whose sessions time out after the given time. */
	public SessionCache(RandomAdapter context, long timeoutMillis) {
		super(context);
		this.timeoutMillis = timeoutMillis;
		sessions = new Hashtable();
		}

	/** Adds a session to the cache. */
	public void addSession(byte[] sessionId, TlsCipher cipherSuite,
		X509Certificate2[] peerCerts) {
		// Sessions without an id cannot be resumed, so they are not stored.
		if (null == sessionId)
			return;
		Object[] o2 = new Object[3];
		o2[0] = cipherSuite;
		o2[1] = peerCerts;
		// Index 2 is the last-use time that run() compares against timeoutMillis.
		o2[2] = new Long(System.currentTimeMillis());
		synchronized(sessions) {
			// The ByteArray wrapper lets a lookup with a freshly built ByteArray over the same
			// bytes find this entry.
			sessions.put(new ByteArray(sessionId), o2);
			}
		Logger.logVerbose("Added TLS sessionId to cache: " +
				HexUtil.toHex(sessionId));
		}

	/** Returns the session associated with the sessionId, or null, if none.
	 * @param sessionId A session Id previously returned from the serverHandshake.
	 * @return Objects[] = {TlsCipher cipherSuite, X509Certificate2[] certChain, Long
	 * createdTime}.
	 */
	public Object[] getSession(byte[] sessionId) throws TlsException
		{
		Object[] o2 = null;
		synchronized(sessions) {
			o2 = (Object[])(Object[])sessions.get(new ByteArray(sessionId));
			}
		// Entries from the resolver are returned but not added to the table.
		if (null == o2 && null != resolver)
			o2 = resolver.resolve(sessionId);
		// Each successful lookup restarts the timeout, so sessions expire timeoutMillis after last
		// use, not after creation.
		if (null != o2)
			{
			// Refresh the timestamp of the session:
			o2[2] = new Long(System.currentTimeMillis());
			}
		return o2;
		}
		
	/** Returns the credentials for the requested subject.
	 */
	public abstract TlsCredentials createSessionPeer(String requestedSubject);

	/** Removes sessions older than the timeout, checking every ten seconds. */
	public void run() {
		// Never returns; the loop ends only with the thread.
		while (true) {
			int numSessions = 0;
			synchronized(sessions) {
				long now = System.currentTimeMillis();
				Enumeration e = sessions.keys();
				while (e.hasMoreElements()) {
					numSessions++;
					ByteArray sessionId = (ByteArray)(ByteArray)e.nextElement();
					Object[] o2 = (Object[])(Object[])sessions.get(sessionId);
					if (null == o2) continue;
					if (now - ((Long)o2[2]).longValue() > timeoutMillis) {
						Logger.log("Removing TLS session ID from cache " +
							HexUtil.toHex(sessionId.getData()), 50);
						sessions.remove(sessionId);
						}
					}
				} // synchronized
			// Interrupts are ignored and the sweep continues.
			try { Thread.sleep(10000L); } catch (InterruptedException e) {}
			} // while true
		}

 } // class SessionCache
