/*
 * Stand-in for the class SecPKIApi of the signature server's client library (welroren.secpki.api),
 * which is not available: the client that sends a request to the signature server and returns its
 * answer. It uses the raw protocol the project's FailoverConnector speaks without SOAP: the request
 * object is written GZIP-compressed with Java serialization, and the answer is read back the same
 * way. The server address comes from the system property "welroren.secpki.server" (host:port);
 * without it this machine (127.0.0.1) on port 7001 is used.
 */
package welroren.secpki.api;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import welroren.secpki.bo.ReqVerifySignature;
import welroren.secpki.bo.ResVerifySignature;

public class SecPKIApi {

	/** Status code of a request that could not be sent or answered. */
	private static final int COMMUNICATION_ERROR = 102;

	private final String host;
	private final int port;

	public SecPKIApi() throws SecPKIApiException {
		String server = System.getProperty("welroren.secpki.server", "127.0.0.1:7001");
		int colon = server.lastIndexOf(':');
		try {
			host = server.substring(0, colon);
			port = Integer.parseInt(server.substring(colon + 1));
		} catch (RuntimeException e) {
			throw new SecPKIApiException(COMMUNICATION_ERROR, "Invalid signature server address: " + server);
		}
	}

	/**
	 * Asks the server to verify document signatures.
	 * @param request the documents and signatures
	 * @return the server's check results
	 * @throws SecPKIApiException if the request fails or the server answers with an error status
	 */
	public ResVerifySignature verifySignature(ReqVerifySignature request) throws SecPKIApiException {
		Object response = send(request);
		if (!(response instanceof ResVerifySignature)) {
			throw new SecPKIApiException(COMMUNICATION_ERROR, "Unexpected answer to "
					+ request.getRequestName() + ": " + (null == response ? null : response.getClass().getName()));
		}
		ResVerifySignature result = (ResVerifySignature) response;
		if (0 != result.getStatusCode()) {
			throw new SecPKIApiException(result.getStatusCode(), result.getStatusMsg());
		}
		return result;
	}

	private final Object send(SecPKIRequest request) throws SecPKIApiException {
		try (Socket socket = new Socket(host, port)) {
			OutputStream os = socket.getOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(os);
			ObjectOutputStream out = new ObjectOutputStream(zip);
			out.writeObject(request);
			out.flush();
			// Ends the compressed data without closing the socket.
			zip.finish();
			os.flush();
			ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(socket.getInputStream())));
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new SecPKIApiException(COMMUNICATION_ERROR, "Signature server " + host + ":" + port + ": " + e);
		}
	}
}
