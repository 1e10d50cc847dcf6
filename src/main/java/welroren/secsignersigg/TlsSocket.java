/*
 * Carries TLS over a plain socket opened by HttpProxySocket, with the framing done by a
 * TlsRecordLayer. The client constructors connect and run the client handshake at once. They may
 * resume a session cached in the TlsSessionCache, and they register the session that results back
 * in the cache. On the other path, the first read, write or certificate query runs a server
 * handshake via startHandshake. Data moves as application-data records. The stream getters wrap
 * this socket itself, and address, timeout and buffer calls go to the inner socket.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import welroren.http.TCPHostPort;

/**
*	This class provides a SSL/TLS secured version of the standard socket.
**/

class TlsSocket extends Socket
{
	private Socket socket;
	private boolean handshakeDone = false;
	private TlsRecordLayer protocol;
	private TlsInputStream inputStream;
	private TlsOutputStream outputStream;
	private boolean wantClientAuth = false;
	private SessionCache clientAuth;
	private byte[] sessionId;



	/**
	 * Delegates with no time address and a timeout of 0.
	 */
	public TlsSocket(TlsSessionCache clientContext, int port, int portHi,
	              String host, int hostPort, boolean ebXmlHeader, String ebXmlName)
		throws java.net.UnknownHostException, TlsException, IOException, SecPkiException
	{
		this(clientContext, port, portHi, host, hostPort, ebXmlHeader, ebXmlName,
		     (InetAddress) null, 0);
	}

	/**
	 * The timeout covers connecting and the handshake only. Afterwards it is set to 0, which for a
	 * Socket means reads wait without limit. If the handshake throws, the finally block closes the
	 * inner socket and the exception propagates.
	 */
	public TlsSocket(TlsSessionCache clientContext, int port, int portHi,
	              String host, int hostPort, boolean ebXmlHeader, String ebXmlName,
		      InetAddress timeaddr, int timeMillis)
		throws java.net.UnknownHostException, TlsException, IOException, SecPkiException
	{
		super();
		this.socket = HttpProxySocket.openConnection(host, hostPort, true, timeMillis);
		boolean connected = false;
		try
		{
			this.socket.setSoTimeout(timeMillis);
			performHandshake(clientContext, port, portHi, host, hostPort, this.socket, ebXmlHeader, 
	                                 ebXmlName, timeaddr);
			this.socket.setSoTimeout(0);
			connected = true;
		}
		finally
		{
			if (!connected)
			{
				try
				{
					this.socket.close();
				}
				catch (IOException ex) { }
			}
		}
	}



	/**
	 * Reports closed when no record layer exists yet, when the inner socket is closed, or when the
	 * record layer says so.
	 */
	public boolean isClosed()
	{
		if (null == this.protocol)
			return true;
		if (this.socket.isClosed())
			return true;
		return this.protocol.isClosed();
	}



	private final void performHandshake(TlsSessionCache clientContext, int port, int portHi,
	                   String host, int hostPort, Socket socket, boolean ebXmlHeader, 
                           String ebXmlName, InetAddress timeaddr)
		throws java.net.UnknownHostException, TlsException, IOException
	{
		if (null == clientContext)
			throw new TlsException("Could not open TLS socket, no TLS client context given.");

		this.socket = socket;
		this.protocol = new TlsRecordLayer(socket.getInputStream(),
		                                   socket.getOutputStream(), clientContext, port,
						   portHi, ebXmlHeader);

		TlsCipher cipher = null;
		X509Certificate2[] peerCertChain = null;
		// The cache is looked up by host and port. If no entry is found, or the condition below
		// fails, a null id, cipher and chain are passed, so the handshake starts without the
		// cached session.
		SessionEntry sessionEntry = clientContext.getSession(host, hostPort);
		if (null != sessionEntry)
		{
			// Reuse the cached session only if it is trusted, no authentication is set
			// or no ebXML header is used.
			if (sessionEntry.getTrusted() || (null == clientContext.getAuthentication())
			    || (!ebXmlHeader))
			{
				this.sessionId = sessionEntry.getSessionId();
				cipher = sessionEntry.getCipherSuite();
				peerCertChain = sessionEntry.getPeerCertificates();
			}
		}

		// The record layer returns the session id actually in use, which may differ from the
		// cached one.
		this.sessionId = this.protocol.clientHandshake(this.sessionId, cipher, peerCertChain,
                                                            ebXmlName, timeaddr);
		this.handshakeDone = true;
		Logger.log("TLS connection ready " + host + ":" + hostPort, 20);

		// When the returned id equals the cached id, the cached trust flag is kept; otherwise
		// trust is taken from the record layer's isResumed.
		boolean session = false;
		if ((null != sessionEntry) &&
		    ByteArray.equalBytes(this.sessionId, sessionEntry.getSessionId()))
			session = true;
		boolean trusted = false;
		if (session)
			trusted = sessionEntry.getTrusted();
		else
			trusted = this.protocol.isResumed();

		// The new or reused session is stored in the cache, and the record layer learns which peer
		// it belongs to.
		TCPHostPort peerHostPort = clientContext.createSession(this.sessionId, host, hostPort,
		                                   protocol.getCipherSuite(), protocol.getCertificates(),
						   trusted);
		this.protocol.setPeerHostPort(peerHostPort);
	}



	/**
	 * Splits the data into records of at most 16384 bytes: 40000 bytes go out as 16384, 16384 and
	 * 7232. Data that fits in one record is passed without copying. An empty array still sends one
	 * empty record, because the do-while loop runs once.
	 */
	public void write(byte[] data)
		throws IOException, TlsException
	{
		if (false == this.handshakeDone)
			this.startHandshake();

		int len;
		int offset = 0;

		int left = data.length;
		do
		{
			len = left;
			if (len > 16384)
				len = 16384;

			byte[] block = null;
			if (len == data.length)
				block = data;
			else
			{
				// Partial write -- redundant copying occurs!
				block = new byte[len];
				System.arraycopy(data, offset, block, 0, len);
			}

			// 23 is the application data record type
			this.protocol.writeRecord(block, 23);
			block = null;
			offset += len;
			left -= len;
		} while (left > 0);
	}



	/**
	 * Empty records are skipped; a null from the record layer is passed on to the caller as is.
	 */
	public byte[] read()
		throws IOException, TlsException
	{
		if (false == this.handshakeDone)
			this.startHandshake();
		do {
			byte[] data = this.protocol.readRecord(true);
			if (null == data)
				return null;
			if (data.length > 0)
				return data;
		} while (true);
	}



	public synchronized void close()
		throws IOException
	{
		this.shutdown(true);
	}



	/**
	 * The close-output step runs only after a handshake, and its TLS and I/O errors are swallowed,
	 * so the inner socket is still closed when asked.
	 */
	public void shutdown(boolean closeSocket)
		throws IOException
	{
		try
		{
			if (this.handshakeDone)
				this.protocol.closeOutput();
		}
		catch (TlsException ex) { }
		catch (IOException ex) { }
		if (closeSocket)
			this.socket.close();
	}



	/**
	 * The stream is created on first use and the same instance is returned afterwards.
	 */
	public InputStream getInputStream()
	{
		if (this.inputStream == null)
			this.inputStream = new TlsInputStream(this);
		return this.inputStream;
	}



	public OutputStream getOutputStream()
	{
		if (this.outputStream == null)
			this.outputStream = new TlsOutputStream(this);
		return this.outputStream;
	}



	/**
	 * If no certificates are known yet and clientAuth is set, a handshake that has not yet run is
	 * started first. The result may still be null.
	 */
	public X509Certificate2[] getPeerCertificates()
		throws TlsException, IOException
	{
		X509Certificate2[] ret = this.protocol.getCertificates();
		if (null != ret)
			return ret;

		if (null != this.clientAuth)
		{
			if (this.handshakeDone)
				Logger.logDebug("The TLS client did not supply its certificate " +
				                "and remains anonymous.");
			else
				this.startHandshake();
		}
		return this.protocol.getCertificates();
	}



	/**
	 * Runs the server-side handshake, asking for a client certificate according to wantClientAuth,
	 * and stores the session in clientAuth.
	 */
	protected void startHandshake()
		throws TlsException, IOException
	{
		this.sessionId = this.protocol.serverHandshake(this.wantClientAuth);
		this.handshakeDone = true;
		Logger.logDebug("TLS connection ready from " +
		                this.socket.getInetAddress().getHostAddress() +
				":" + this.socket.getPort());

		this.clientAuth.addSession(this.sessionId, this.protocol.getCipherSuite(),
		                           protocol.getCertificates());
	}



	public InetAddress getInetAddress()
	{
		return this.socket.getInetAddress();
	}



	public int getPort()
	{
		return this.socket.getPort();
	}



	/**
	 * The inner socket's method is looked up by name and invoked; any failure, reflective or not,
	 * is rethrown as a SocketException carrying the exception's text.
	 */
	synchronized public void setReceiveBufferSize(int size)
		throws SocketException
	{
		try
		{
			Class[] paramTypes = { int.class };
			Method m = this.socket.getClass().getMethod("setReceiveBufferSize",
			                                            paramTypes);
			
			Integer argSize = new Integer(size);
			Object[] args = { argSize };
			m.invoke(this.socket, args);

		}
		catch (Exception ex)
		{
			throw new SocketException(ex.toString());
		}
	}



	synchronized public int getReceiveBufferSize()
		throws SocketException
	{
		int size;
		try
		{
			Method m = this.socket.getClass().getMethod("getReceiveBufferSize", (Class[]) null);
			size = ((Integer) m.invoke(this.socket, (Object[]) null)).intValue();
		}
		catch (Exception ex)
		{
			throw new SocketException(ex.toString());
		}
		return size;
	}



	synchronized public void setSendBufferSize(int size)
		throws SocketException
	{
		try
		{
			Class[] paramTypes = { int.class };
			Method m = this.socket.getClass().getMethod("setSendBufferSize",
			                                            paramTypes);
			
			Integer argSize = new Integer(size);
			Object[] args = { argSize };
			m.invoke(this.socket, args);

		}
		catch (Exception ex)
		{
			throw new SocketException(ex.toString());
		}
	}



	synchronized public int getSendBufferSize()
		throws SocketException
	{
		int size;
		try
		{
			Method m = this.socket.getClass().getMethod("getSendBufferSize", (Class[]) null);
			size = ((Integer) m.invoke(this.socket, (Object[]) null)).intValue();
		}
		catch (Exception ex)
		{
			throw new SocketException(ex.toString());
		}
		return size;
	}



	/**
	 * Unlike the buffer-size methods, this one calls the inner socket directly, without
	 * reflection.
	 */
	synchronized public void setSoTimeout(int timeoutMillis)
		throws SocketException
	{
		this.socket.setSoTimeout(timeoutMillis);
	}
}
