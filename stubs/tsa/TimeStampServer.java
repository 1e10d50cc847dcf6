/*
 * Stand-in for a time stamp server (RFC 3161 over HTTP), the one that the setting
 * welroren.secsigner.timestampserver.url names. It listens on 127.0.0.1 only and hands each
 * request on to Debian's openssl ("openssl ts -reply"), which signs the reply with the given TSA
 * certificate and key (the certificate needs the critical extended key usage timeStamping):
 *   java -cp target/SecSigner.jar tsa.TimeStampServer PORT TSA-CERT.pem TSA-KEY.pem
 */
package tsa;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class TimeStampServer {

	/** Starts the server on 127.0.0.1 and the given port (0: any free one, see getAddress()). */
	public static HttpServer start(int port, final String cert, final String key) throws IOException {
		final File dir = Files.createTempDirectory("tsa").toFile();
		final File config = new File(dir, "tsa.cnf");
		Files.write(config.toPath(), ("[tsa]\ndefault_tsa = tsa1\n[tsa1]\nserial = " + new File(dir, "serial")
				+ "\nsigner_digest = sha256\ndefault_policy = 1.2.3.4.1\ndigests = sha1, sha256, sha384, sha512\n"
				+ "accuracy = secs:1\ness_cert_id_alg = sha256\n").getBytes("UTF-8"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File query = File.createTempFile("query", ".tsq", dir), reply = new File(query.getPath() + ".tsr");
			Files.write(query.toPath(), exchange.getRequestBody().readAllBytes());
			Process openssl = new ProcessBuilder("openssl", "ts", "-reply", "-config", config.getPath(), "-queryfile", query.getPath(),
					"-signer", cert, "-inkey", key, "-out", reply.getPath()).redirectErrorStream(true).start();
			byte[] output = openssl.getInputStream().readAllBytes();
			boolean done;
			try {
				done = 0 == openssl.waitFor() && reply.exists();
			} catch (InterruptedException e) {
				done = false;
			}
			// When openssl fails, this stub answers 500 with openssl's output as plain text. RFC
			// 3161 instead reports failure inside a time stamp reply with a rejection status.
			byte[] body = done ? Files.readAllBytes(reply.toPath()) : output;
			query.delete();
			reply.delete();
			exchange.getResponseHeaders().set("Content-Type", done ? "application/timestamp-reply" : "text/plain");
			exchange.sendResponseHeaders(done ? 200 : 500, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("time stamp server: http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
