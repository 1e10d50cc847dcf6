package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream which reads data from a TLS socket and uses an internal buffer
 * to return read bytes. The remaining bytes in the internal buffer are 
 * returned on reads as far as available.
 */
class TlsInputStream extends InputStream {
	
	/**
	 * The internal buffer of read bytes.
	 */
	private byte[] buffer;
	
	/**
	 * The TLS socket the stream reads from.
	 */
	private TlsSocket recordLayer;
	
	/**
	 * Current position in the buffer.
	 */
	private int position;
	
	/**
	 * <code>true</code> if the end of the stream was reached.
	 */
	private boolean endOfStream = false;
	
	/**
	 * Creates a new <code>TlsInputStream</code> instance.
	 * @param socket the TLS socket to read from
	 */
	public TlsInputStream(TlsSocket socket) {
		this.recordLayer = socket;
		this.position = 0;
		this.buffer = new byte[0];
	}

	/* see InputStream.read() */
	@Override
	public synchronized int read() throws IOException {
		if(endOfStream) {
			return -1;
		}
		try {
			//Check, whether the buffer is empty. If yes, read next frame from stream.
			if(position >= buffer.length) {
				// A null record marks end of stream; after that every read returns -1 without
				// touching the socket.
				buffer = recordLayer.read();
				position = 0;
				if(null != buffer) {
					return buffer[position++] & 0x000000FF;
				} else {
					endOfStream = true;
					return -1;
				}
			} else {
				return buffer[position++] & 0x000000FF;
			}
		} catch(TlsException tx) {
			throw new IOException("TLS: " + tx.getMessage());
		}
	}

	/* see InputStream.read(byte[], int, int) */
	@Override
	public synchronized int read(byte[] b, int offset, int len) throws IOException {
		if(endOfStream) {
			return -1;
		}
		try {
			//Check, whether the buffer is empty. If yes, read next frame from stream.
			if(position >= buffer.length) {
				buffer = recordLayer.read();
				position = 0;
				if(null == buffer) {
					endOfStream = true;
					return -1;
				}
			}
			//Read only the rest of the buffer content.
			int copyLen = Math.min(len, buffer.length - position);
			System.arraycopy(buffer, position, b, offset, copyLen);
			position += copyLen;
			return copyLen;
		} catch(TlsException tx) {
			throw new IOException("TLS: " + tx.getMessage());
		}
	}

}
