package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the "server hello done" message.
 */
  
class ServerHelloDone extends HandshakeMessage {

 /** Writes the message to the target stream. */
 public void writeTo(OutputStream target) throws IOException, TlsException {
	 // Handshake type followed by a 3-byte body length of zero; the message has no body.
	 target.write(14); // 0x0E = 14 Hello done
	 target.write(0);
	 target.write(0);
	 target.write(0);
	 }

	} // class ServerHelloDone
