package welroren.secsignersigg;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A TLS exception carrying an input and an output stream.
 */
class TlsStreamException extends TlsException {
	
	/**
	 * Input stream of the connection.
	 */
	private InputStream input;
	
	/**
	 * Output stream of the connection.
	 */
	private OutputStream output;
	
	/**
	 * Creates a new <code>TlsStreamException</code>.
	 * @param message error message
	 */
	public TlsStreamException(String message) {
		// input and output stay null until the setters are called.
		super(message);
	}
	
	/**
	 * Sets the input stream.
	 * @param input input stream of the connection
	 */
	public void setInput(InputStream input) {
		this.input = input;
	}
	
	/**
	 * Sets the output stream.
	 * @param output output stream of the connection
	 */
	public void setOutput(OutputStream output) {
		this.output = output;
	}
	
}
