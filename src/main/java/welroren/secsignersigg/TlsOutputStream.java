package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream writing to a TLS socket.
 */
class TlsOutputStream extends OutputStream {
	
	/**
	 * The TLS socket the stream writes to.
	 */
	private TlsSocket recordLayer;
	
	/**
	 * Stream has been closed.
	 */
	private boolean closed = false;
	
	/**
	 * Creates a new <code>TlsOutputStream</code> instance for the given socket.
	 * @param socket the TLS socket to write to
	 */
	public TlsOutputStream(TlsSocket socket) {
		this.recordLayer = socket;
	}
	
	/* see OutputStream.write(int) */
	@Override
	public void write(int b) throws IOException {
		byte[] buffer = new byte[1];
		buffer[0] = (byte)(b & 0xFF);
		try {
			recordLayer.write(buffer);
		} catch(TlsException ex) {
			throw new IOException(ex.toString());
		}
	}

	/* see OutputStream.write(byte[], int, int) */
	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		byte[] buffer = buf;
		// The caller's array is passed on uncopied when the slice covers all of it; either way
		// each call sends one recordLayer.write.
		if(off != 0 || len != buf.length) {
			//If not all buffer bytes shall be written, create new buffer.
			buffer = new byte[len];
			System.arraycopy(buf, off, buffer, 0, len);
		}
		try {
			recordLayer.write(buffer);
		} catch(TlsException ex) {
			throw new IOException(ex.toString());
		}
	}

	/* see OutputStream.close() */
	@Override
	public void close() throws IOException {
		closed = true;
		// closed is set before the shutdown, even if shutdown fails.
		recordLayer.shutdown(false);
	}
	
}
