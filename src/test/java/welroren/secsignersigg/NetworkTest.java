/*
 * Runs the network paths end to end against local servers: an openssl s_server process for the own
 * TLS client and for the JRE trust check, hand-written socket servers for a chunked response and
 * for a proxy that demands Basic credentials, and a JDK HTTPS server in front of a time stamp
 * server for a sign job. Each test starts its server, calls HttpRequestBase.httpGet or the
 * signature model, and checks the bytes that come back. The openssl process is kept in a field so
 * stopServer can end it after each test, and the proxy configuration is reset there as well, so a
 * proxy set by one test does not reach the next. Two tests check encodings without a network: a
 * Certificate Verify body read back through ServerKeyExchange, and a signed OCSP request parsed by
 * openssl.
 */
package welroren.secsignersigg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import welroren.http.TCPHostPort;

/**
 * The network jobs: the own TLS client against openssl s_server, the trust check of HTTPS
 * downloads through the JRE, chunked responses and requests through a configured proxy.
 * All servers listen on 127.0.0.1 and are stopped by the tests.
 */
class NetworkTest
{
	/**
	 * The openssl s_server of the running test, or null; set by startOpensslServer and ended in
	 * stopServer.
	 */
	private Process server;

	/**
	 * Runs after each test, passing or failing: first clears any proxy a test configured, then
	 * kills the openssl server and waits for the process to exit so it does not outlive the test.
	 */
	@AfterEach
	void stopServer() throws Exception
	{
		HttpProxySocket.configure( null, null );
		if ( null != server )
		{
			server.destroy();
			server.waitFor();
		}
	}

	/**
	 * Resolves a classpath resource under /net/ to a file system path, because openssl takes file
	 * names on its command line.
	 */
	private static Path resource( String name ) throws Exception
	{
		return Paths.get( NetworkTest.class.getResource( "/net/" + name ).toURI() );
	}

	/**
	 * Binding port 0 lets the OS pick an unused loopback port; the socket is closed again, so the
	 * port is free when returned but nothing reserves it for the caller.
	 */
	private static int freePort() throws IOException
	{
		try ( ServerSocket s = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() ) )
		{
			return s.getLocalPort();
		}
	}

	/** Starts openssl s_server -www on 127.0.0.1 and waits until it accepts connections. */
	private int startOpensslServer( String cert, String cipher, String version ) throws Exception
	{
		int port = freePort();
		// The certificate is the caller's choice but the key is always server-key.pem, so every
		// certificate used here must belong to that key; -www makes the server answer a GET with a
		// status page naming the session state and cipher, which the tests search.
		List<String> cmd = new ArrayList<>( List.of( "openssl", "s_server", "-accept", "127.0.0.1:" + port,
				"-cert", resource( cert ).toString(), "-key", resource( "server-key.pem" ).toString(),
				"-www", "-cipher", cipher, version ) );
		// Output is discarded, so the process cannot block on a full pipe that nobody reads.
		server = new ProcessBuilder( cmd ).redirectErrorStream( true ).redirectOutput( ProcessBuilder.Redirect.DISCARD ).start();
		// Polls for up to 10 seconds, every 100 ms, by opening and closing a plain TCP connection;
		// it gives up early if the process has already exited, for example when openssl rejected
		// the cipher or protocol option.
		long end = System.currentTimeMillis() + 10000;
		while ( true )
		{
			try ( Socket probe = new Socket( "127.0.0.1", port ) )
			{
				return port;
			}
			catch ( IOException e )
			{
				if ( System.currentTimeMillis() > end || !server.isAlive() )
					throw new IOException( "openssl s_server did not start: " + e );
				Thread.sleep( 100 );
			}
		}
	}

	@ParameterizedTest
	@CsvSource( {
		"AES128-SHA, -tls1_2, 3, AES128-SHA",
		"AES256-SHA256, -tls1_2, 3, AES256-SHA256",
		"ECDHE-RSA-AES256-SHA, -tls1_2, 3, ECDHE-RSA-AES256-SHA",
		"ECDHE-RSA-AES128-GCM-SHA256, -tls1_2, 3, ECDHE-RSA-AES128-GCM-SHA256",
		"AES128-SHA:@SECLEVEL=0, -tls1, 1, AES128-SHA",
		"ECDHE-RSA-AES128-SHA:@SECLEVEL=0, -tls1_1, 2, ECDHE-RSA-AES128-SHA" } )
	void ownTlsClientGetsThePageOfAnOpensslServer( String cipher, String version, int tlsMinor, String expectedCipher )
		throws Exception
	{
		int port = startOpensslServer( "server-cert.pem", cipher, version );
		// The same cache is handed to both requests, so the second handshake can offer the session
		// of the first.
		TlsSessionCache cache = new TlsSessionCache( new RandomAdapter( new SecureRandom() ), 60L );
		try
		{
			ArchiveEntryBase page = HttpRequestBase.httpGet( "https://127.0.0.1:" + port + "/", false, cache,
					tlsMinor, tlsMinor, false );
			String body = new String( page.getData(), StandardCharsets.ISO_8859_1 );
			// "New, " on the status page shows that the first connection made a full handshake.
			assertTrue( body.contains( "New, " ) && body.contains( "Cipher is " + expectedCipher ), body );

			// The second connection resumes the cached session.
			page = HttpRequestBase.httpGet( "https://127.0.0.1:" + port + "/", false, cache, tlsMinor, tlsMinor, false );
			body = new String( page.getData(), StandardCharsets.ISO_8859_1 );
			// "Reused, " is what the status page shows for a resumed session; the cipher must be
			// the same as before.
			assertTrue( body.contains( "Reused, " ) && body.contains( "Cipher is " + expectedCipher ), body );
		}
		finally
		{
			// Stops the cache even when an assertion above fails.
			cache.shutdown();
		}
	}

	@Test
	void httpsDownloadRefusesACertificateTheTrustSettingsDoNotAccept() throws Exception
	{
		// The JRE checks the host name, so this certificate names the IP address.
		int port = startOpensslServer( "trust-cert.pem", "ECDHE-RSA-AES128-GCM-SHA256", "-tls1_2" );
		String url = "https://127.0.0.1:" + port + "/";

		// With the second argument true the download takes the JRE path, and with the default
		// trust settings this certificate must be refused.
		assertThrows( IOException.class, () -> HttpRequestBase.httpGet( url, true, null, 3, 3, false ) );

		// These JVM-wide properties point the JRE at trust.p12, which accepts the certificate;
		// they are cleared in finally so later tests see the defaults again.
		System.setProperty( "javax.net.ssl.trustStore", resource( "trust.p12" ).toString() );
		System.setProperty( "javax.net.ssl.trustStorePassword", "changeit" );
		System.setProperty( "javax.net.ssl.trustStoreType", "PKCS12" );
		try
		{
			ArchiveEntryBase page = HttpRequestBase.httpGet( url, true, null, 3, 3, false );
			assertTrue( new String( page.getData(), StandardCharsets.ISO_8859_1 ).contains( "Cipher is" ) );
		}
		finally
		{
			System.clearProperty( "javax.net.ssl.trustStore" );
			System.clearProperty( "javax.net.ssl.trustStorePassword" );
			System.clearProperty( "javax.net.ssl.trustStoreType" );
		}
	}

	/** Reads a request up to the empty line after its headers. */
	private static String readRequest( InputStream in ) throws IOException
	{
		// Reads one byte at a time so nothing after the header is taken from the stream; the
		// buffer is decoded again after each byte to test for the blank line. If the stream ends
		// first, whatever was read is returned.
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ( ( b = in.read() ) >= 0 )
		{
			head.write( b );
			if ( head.toString( StandardCharsets.ISO_8859_1 ).endsWith( "\r\n\r\n" ) )
				break;
		}
		return head.toString( StandardCharsets.ISO_8859_1 );
	}

	@Test
	void chunkedResponseIsReadWhole() throws Exception
	{
		// Backlog 1 on loopback: the server thread below answers exactly one connection.
		try ( ServerSocket listener = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() ) )
		{
			Thread t = new Thread( () -> {
				try ( Socket s = listener.accept() )
				{
					readRequest( s.getInputStream() );
					OutputStream out = s.getOutputStream();
					// Three chunks of 5, 8 and 0x19 = 25 bytes, the second with a chunk extension,
					// then the zero chunk with one trailer header; the client must skip extension
					// and trailer and join 5 + 8 + 25 = 38 bytes into the expected text.
					out.write( ( "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nTransfer-Encoding: chunked\r\n\r\n"
							+ "5\r\nHello\r\n" + "8;note=x\r\n, chunke\r\n" + "19\r\nd world, in three pieces.\r\n"
							+ "0\r\nX-Trailer: end\r\n\r\n" ).getBytes( StandardCharsets.ISO_8859_1 ) );
					out.flush();
					// The connection stays open: the body must end at the last chunk, not at EOF.
					s.getInputStream().read();
				}
				catch ( IOException e )
				{
				}
			} );
			// Daemon, so a thread left blocked in accept or read does not keep the JVM alive.
			t.setDaemon( true );
			t.start();

			// The timeout is preemptive, so a client that waits for EOF instead of stopping at the
			// last chunk fails after 10 seconds instead of hanging.
			ArchiveEntryBase page = assertTimeoutPreemptively( Duration.ofSeconds( 10 ),
					() -> HttpRequestBase.httpGet( "http://127.0.0.1:" + listener.getLocalPort() + "/doc", false, null, 3, 3, false ) );

			assertEquals( "Hello, chunked world, in three pieces.", new String( page.getData(), StandardCharsets.ISO_8859_1 ) );
		}
	}

	@Test
	void requestGoesThroughTheConfiguredProxyWithItsCredentials() throws Exception
	{
		// Collects each request head as the proxy received it, in arrival order, for the checks at
		// the end.
		List<String> seen = new ArrayList<>();
		// Backlog 5, so the client's retry can queue while the first connection is still being
		// answered.
		try ( ServerSocket proxy = new ServerSocket( 0, 5, InetAddress.getLoopbackAddress() ) )
		{
			Thread t = new Thread( () -> {
				try
				{
					// Serves connections one after another until accept throws, which happens once
					// the listener is closed by the try-with-resources.
					while ( true )
					{
						try ( Socket s = proxy.accept() )
						{
							String request = readRequest( s.getInputStream() );
							seen.add( request );
							String answer;
							// Only a request carrying exactly this Basic credential header gets
							// 200 with its own request line as body; any other gets 407 with realm
							// "test", which makes the client ask the provider for credentials.
							if ( request.contains( "Proxy-authorization: Basic dXNlcjpzZWNyZXQ=\r\n" ) )
							{
								String line = request.substring( 0, request.indexOf( "\r\n" ) );
								// The request line is echoed back as the body, so the test can see
								// that the absolute URI form was sent to the proxy; Content-Length
								// tells the client where the body ends.
								answer = "HTTP/1.0 200 OK\r\nContent-Length: " + line.length() + "\r\n\r\n" + line;
							}
							else
								answer = "HTTP/1.0 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"test\"\r\n\r\n";
							s.getOutputStream().write( answer.getBytes( StandardCharsets.ISO_8859_1 ) );
						}
					}
				}
				catch ( IOException e )
				{
				}
			} );
			t.setDaemon( true );
			t.start();

			TCPHostPort proxyAddress = new TCPHostPort( "127.0.0.1", proxy.getLocalPort() );
			// findProxies sends every host to the local proxy, getCredentials checks the realm
			// taken from the 407 and supplies user and password, and rememberCredentials ignores
			// the call.
			HttpProxySocket.configure( new ProxyProvider()
			{
				public TCPHostPort[] findProxies( String host )
				{
					return new TCPHostPort[] { proxyAddress };
				}

				public String[] getCredentials( TCPHostPort p, String realm )
				{
					assertEquals( "test", realm );
					return new String[] { "user", "secret" };
				}

				public void rememberCredentials( TCPHostPort p, String realm )
				{
				}
			}, null );

			// The host does not exist: only the proxy can answer.
			ArchiveEntryBase page = HttpRequestBase.httpGet( "http://server.invalid:8080/doc?x=1", false, null, 3, 3, false );

			// Exactly two requests reach the proxy: the first without credentials, answered with
			// 407, then the retry that carries them.
			assertEquals( "GET http://server.invalid:8080/doc?x=1 HTTP/1.0", new String( page.getData(), StandardCharsets.ISO_8859_1 ) );
			assertEquals( 2, seen.size() );
			assertTrue( !seen.get( 0 ).contains( "Proxy-authorization" ) );
		}
	}

	@Test
	void signJobGetsItsTimeStampFromAnHttpsTimeStampServer( @TempDir Path tmp ) throws Exception
	{
		// the time stamp server stand-in, over HTTPS with the test server key (handed on to it)
		Path cms = Paths.get( NetworkTest.class.getResource( "/cms/ca.der" ).toURI() ).getParent();
		// Starts the time stamp server on a free port with the TSA certificate and key from the
		// cms resources.
		HttpServer stamps = tsa.TimeStampServer.start( 0, cms.resolve( "tsa.pem" ).toString(), cms.resolve( "tsa-key.pem" ).toString() );
		// Packs the server certificate and key into a PKCS12 file, because the key manager below
		// is built from a KeyStore.
		CmsTest.openssl( tmp.toFile(), "pkcs12", "-export", "-in", resource( "server-cert.pem" ).toString(), "-inkey",
				resource( "server-key.pem" ).toString(), "-passout", "pass:changeit", "-out", "server.p12" );
		KeyStore keys = KeyStore.getInstance( "PKCS12" );
		keys.load( Files.newInputStream( tmp.resolve( "server.p12" ) ), "changeit".toCharArray() );
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		kmf.init( keys, "changeit".toCharArray() );
		// Server-side TLS context with the key managers only; trust managers and random source are
		// left at their defaults.
		SSLContext tls = SSLContext.getInstance( "TLS" );
		tls.init( kmf.getKeyManagers(), null, null );
		HttpsServer https = HttpsServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		https.setHttpsConfigurator( new HttpsConfigurator( tls ) );
		// Each HTTPS request body is posted unchanged over plain HTTP to the time stamp server and
		// its reply is returned with status 200, so the sign job meets a time stamp server reached
		// over HTTPS.
		https.createContext( "/", exchange -> {
			HttpURLConnection c = (HttpURLConnection) new URL( "http://127.0.0.1:" + stamps.getAddress().getPort() + "/" ).openConnection();
			c.setDoOutput( true );
			c.getOutputStream().write( exchange.getRequestBody().readAllBytes() );
			byte[] reply = c.getInputStream().readAllBytes();
			exchange.sendResponseHeaders( 200, reply.length );
			exchange.getResponseBody().write( reply );
			exchange.close();
		} );
		https.start();
		Properties settings = new Properties();
		// The sign job takes the time stamp server address from this setting; pointing it at the
		// HTTPS front makes the request go over TLS.
		settings.setProperty( "welroren.secsigner.timestampserver.url", "https://127.0.0.1:" + https.getAddress().getPort() + "/" );
		try ( BehindTheCheck started = new BehindTheCheck( tmp, settings, cms.resolve( "ca.der" ).toString(), cms.resolve( "tsa-root.der" ).toString() ) )
		{
			// as the time stamp button of the sign job's result page: the one option, then requestTimeStamps
			SignatureRecord record = new SignatureRecord();
			record.setSignature( Files.readAllBytes( cms.resolve( "signed-detached.p7s" ) ) );
			record.setDocument( Files.readAllBytes( cms.resolve( "message.txt" ) ) );
			SignatureModel model = new SignatureModel( started.frame );
			// The results callbacks do nothing, as the test only checks what requestTimeStamps
			// returns.
			model.initialize( started.core, new ResultsHandler()
			{
				public void setItems( Vector items )
				{
				}

				public void refresh()
				{
				}
			}, new SignatureRecord[] { record }, null, null, null, null );
			model.loadOptions();
			model.selectOption( 0 );
			assertEquals( "OK", model.requestTimeStamps( new Vector() ) );
		}
		finally
		{
			// Delay 0 stops both servers at once; this runs after BehindTheCheck has been closed
			// by the try-with-resources.
			https.stop( 0 );
			stamps.stop( 0 );
		}
	}

	@Test
	void certificateVerifyMessageReadsBackWhatItWrites() throws Exception
	{
		// a DER ECDSA signature as the client sends it in Certificate Verify
		byte[] signature = new byte[ 70 ];
		// 0x30 is the DER SEQUENCE tag and 68 the length of the bytes that follow, so 2 + 68 = 70;
		// the remaining bytes are a counting pattern that makes any shifted or cut byte visible.
		signature[ 0 ] = 0x30;
		signature[ 1 ] = 68;
		for ( int i = 2; i < signature.length; i++ )
			signature[ i ] = (byte) i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The curve type 4 and curve id 3 given here must come back from the parsed message below.
		new ServerKeyExchange( signature, true, 4, 3 ).writeTo( out );
		byte[] message = out.toByteArray();
		// the 4-byte handshake header (type 15, 3-byte length) is not part of the body
		byte[] body = Arrays.copyOfRange( message, 4, message.length );
		// 15 is the TLS handshake type of Certificate Verify; create gets only the body, without
		// the 4-byte header.
		ServerKeyExchange parsed = (ServerKeyExchange) HandshakeMessage.create( 15, body, true, null );
		assertEquals( 4, parsed.getCurveType() );
		assertEquals( 3, parsed.getCurveId() );
		assertArrayEquals( signature, parsed.getKeyData() );
	}

	@Test
	void signedOcspRequestIsReadByOpenssl() throws Exception
	{
		Path cms = Paths.get( NetworkTest.class.getResource( "/cms/ca.der" ).toURI() ).getParent();
		X509Certificate2 ca = new X509Certificate2( Files.readAllBytes( cms.resolve( "ca.der" ) ) );
		X509Certificate2 signer = new X509Certificate2( Files.readAllBytes( cms.resolve( "signer.der" ) ) );
		// the signer asks for its own certificate and signs the request with its key
		OcspRequest2 request = new OcspRequest2( ca, signer, signer, true );
		// The signature is made over the DER of the TBSRequest alone and then set on the request,
		// before the full request is encoded.
		java.security.Signature rsa = java.security.Signature.getInstance( "SHA1withRSA" );
		rsa.initSign( KeyFactory.getInstance( "RSA" ).generatePrivate(
				new PKCS8EncodedKeySpec( Files.readAllBytes( cms.resolve( "signer-key.p8" ) ) ) ) );
		rsa.update( request.getTbsRequest().getEncoded() );
		request.setSignature( rsa.sign() );
		// A temporary file because openssl ocsp -reqin reads its input from a file; it is deleted
		// in finally.
		Path der = Files.createTempFile( "ocsp-request", ".der" );
		try
		{
			Files.write( der, request.getEncoded() );
			Process openssl = new ProcessBuilder( "openssl", "ocsp", "-reqin", der.toString(), "-req_text" )
					.redirectErrorStream( true ).start();
			String text = new String( openssl.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1 );
			// openssl exits with 0 only if it could parse the request; its printed text doubles as
			// the failure message.
			assertEquals( 0, openssl.waitFor(), text );
			// Checks the requestor name, the signer's serial 1001 and the SHA-1 RSA algorithm as
			// openssl prints them.
			assertTrue( text.contains( "Requestor Name: DirName:C = DE, O = Test CMS, CN = Test CMS signer" )
					&& text.contains( "Serial Number: 1001" )
					&& text.contains( "Signature Algorithm: sha1WithRSAEncryption" )
					&& text.contains( "Subject: C=DE, O=Test CMS, CN=Test CMS signer" ), text );
		}
		finally
		{
			Files.delete( der );
		}
	}
}
