package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base implementation for TLS cipher suites. Records are written to a primary
 * or a secondary output stream and the processed bytes are taken from the
 * buffer that belongs to the current side (client or server).
 */
abstract class TlsCipherBase extends TlsCipher {

	/**
	 * The primary output stream records are written to.
	 */
	protected OutputStream primaryOutput;
	
	/**
	 * The secondary output stream records are written to.
	 */
	protected OutputStream secondaryOutput;
	
	/**
	 * Initializes the cipher states with the key blocks of the current side.
	 * @throws TlsException thrown in case of errors
	 */
	@Override
	protected void process() throws TlsException {
		// The client sets up the primary stream from clientKeyBlock and the secondary stream from
		// serverKeyBlock. The server uses the same pairing through the read initializers. Any
		// failure, including a TlsException, is rewrapped from its toString.
		try {
			//Client and server use the key blocks the other way round.
			if(isClient()) {
				initWriteState(clientKeyBlock);
				initWriteCipher(serverKeyBlock);
			} else {
				initReadState(serverKeyBlock);
				initReadCipher(clientKeyBlock);
			}
		} catch(Exception ex) {
			throw new TlsException(ex.toString());
		}
	}
	
	/**
	 * Initializes the state of the primary stream on the client side.
	 * @param uncState cipher state bytes
	 * @throws TlsException thrown in case of errors
	 */
	protected abstract void initWriteState(byte[] uncState) throws TlsException;
	
	/**
	 * Initializes the state of the secondary stream on the client side.
	 * @param uncState cipher state bytes
	 * @throws TlsException thrown in case of errors
	 */
	protected abstract void initWriteCipher(byte[] uncState) throws TlsException;
	
	/**
	 * Initializes the state of the primary stream on the server side.
	 * @param encState cipher state bytes
	 * @throws TlsException thrown in case of errors 
	 */
	protected abstract void initReadState(byte[] encState) throws TlsException;
	
	/**
	 * Initializes the state of the secondary stream on the server side.
	 * @param encState cipher state bytes
	 * @throws TlsException thrown in case of errors
	 */
	protected abstract void initReadCipher(byte[] encState) throws TlsException;
	
	/**
	 * Writes the data to the primary stream and returns the processed bytes.
	 * @param data data to process
	 * @param state new cipher state or <code>NULL</code> to keep the current one
	 * @return processed bytes
	 * @throws TlsException thrown in case of errors
	 */
	public byte[] encodeRecord(byte[] data, byte[] state) throws TlsException {
		// With no new state, the side's buffer is cleared first, so only this call's output is
		// returned. A new state is applied without clearing the buffer here.
		try {
			if(isClient()) {
				if(null != state) {
					initWriteState(state);
				} else {
					clientPrimaryBuffer.reset();
				}
				primaryOutput.write(data);
				return clientPrimaryBuffer.toByteArray();
			} else {
				if(null != state) {
					initReadState(state);
				} else {
					serverPrimaryBuffer.reset();
				}
				primaryOutput.write(data);
				return serverPrimaryBuffer.toByteArray();
			}
		} catch(IOException iox) {
			throw new TlsException(iox.toString());
		}
	}
	
	/**
	 * Writes the data to the secondary stream, flushes it and returns the
	 * processed bytes.
	 * @param data data to process
	 * @param state new cipher state or <code>NULL</code> to keep the current one
	 * @return processed bytes
	 * @throws TlsException thrown in case of errors
	 */
	public byte[] encodeRecordAndFlush(byte[] data, byte[] state) throws TlsException {
		try {
			if(isClient()) {
				if(null != state) {
					initWriteCipher(state);
				} else {
					clientSecondaryBuffer.reset();
				}
				secondaryOutput.write(data);
				// The flush comes before the buffer is read, so bytes held until flush are part of
				// the result.
				secondaryOutput.flush();
				return clientSecondaryBuffer.toByteArray();
			} else {
				if(null != state) {
					initReadCipher(state);
				} else {
					serverSecondaryBuffer.reset();
				}
				secondaryOutput.write(data);
				secondaryOutput.flush();
				return serverSecondaryBuffer.toByteArray();
			}
		} catch(IOException iox) {
			throw new TlsException(iox.toString());
		}
	}
	
	/**
	 * Computes the MAC of a record written by the client.
	 * @param data MAC header and record data
	 * @return the MAC
	 */
	public abstract byte[] computeClientMac(byte[] data);
	
	/**
	 * Computes the MAC of a record written by the server.
	 * @param data MAC header and record data
	 * @return the MAC
	 */
	public abstract byte[] computeServerMac(byte[] data);
	
	/**
	 * Encrypts the given plaintext.
	 * @param input input data to encrypt
	 * @return encrypted data
	 */
	public abstract byte[] encrypt(byte[] input);
	
	/**
	 * Decrypts the given ciphertext.
	 * @param data data to decrypt
	 * @return decrypted output data
	 */
	public abstract byte[] decrypt(byte[] data);
	
	/* see TlsCipher */
	@Override
	public int getPadding() {
		// No padding and not a stream cipher for every subclass unless overridden.
		return 0;
    }
	
	/* see TlsCipher */
	@Override
	public boolean isStreamCipher() {
		return false;
	}
	
}
