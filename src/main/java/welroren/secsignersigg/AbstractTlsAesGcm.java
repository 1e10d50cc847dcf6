/*
 * Seals and opens record payloads with AES-GCM, using the write keys and IV bytes held in the
 * inherited TlsCipher state. Each encrypt or decrypt call builds a 12-byte nonce, creates a fresh
 * GCM stream over a new buffer through one of the four init methods, and takes the result from
 * that buffer. isServer() picks the direction: a server encrypts with the server write key and
 * decrypts with the client write key, and a client does the reverse. The encryptor and decryptor
 * fields are replaced on every call, so nothing carries over from one record to the next.
 */
package welroren.secsignersigg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

abstract class AbstractTlsAesGcm extends TlsCipher{

    protected GcmEncryptingStream encryptor;
	protected GcmDecryptingStream decryptor;

    public AbstractTlsAesGcm() {
	}
	
	/**
	 * Each init method wraps the matching write key as an AesKey and points the stream at a new
	 * buffer, so earlier output is dropped; any failure is logged and rethrown as TlsException.
	 */
	protected void initEncryptServerMode(byte[] nonce, byte[] aad) throws TlsException {
        try {
			AesKey aesk = new AesKey(serverWriteKey);

            serverEncryptBuffer = new ByteArrayOutputStream();
    		encryptor = new GcmEncryptingStream(serverEncryptBuffer, aesk, nonce, aad);
        } catch (Exception gse) {
            Logger.logException(gse);
            throw new TlsException("TLS_AES_GCM initEncryptServerMode failed: " + gse.getMessage());
        }
	}

	protected void initDecryptServerMode(byte[] nonce, byte[] aad, byte[] authTag) throws TlsException {
        try {
			AesKey aesKey = new AesKey(clientWriteKey);

			serverDecryptBuffer = new ByteArrayOutputStream();
	    	decryptor = new GcmDecryptingStream(serverDecryptBuffer, aesKey, nonce, aad, authTag);
        } catch (Exception gse) {
            Logger.logException(gse);
            throw new TlsException("TLS_AES_GCM initDecryptServerMode failed: " + gse.getMessage());
        }
	}
	
	protected void initEncryptClientMode(byte[] nonce, byte[] aad) throws TlsException {
        try {
			AesKey aesk = new AesKey(clientWriteKey);

            clientEncryptBuffer = new ByteArrayOutputStream();
    		encryptor = new GcmEncryptingStream(clientEncryptBuffer, aesk, nonce, aad);
        } catch (Exception gse) {
            Logger.logException(gse);
            throw new TlsException("TLS_AES_GCM initEncryptClientMode failed: " + gse.getMessage());
        }
	}
	
	protected void initDecryptClientMode(byte[] nonce, byte[] aad, byte[] authTag) throws TlsException {
        try {
			AesKey aesKey = new AesKey(serverWriteKey);

			clientDecryptBuffer = new ByteArrayOutputStream();
	    	decryptor = new GcmDecryptingStream(clientDecryptBuffer, aesKey, nonce, aad, authTag);
        } catch (Exception gse) {
            Logger.logException(gse);
            throw new TlsException("TLS_AES_GCM initDecryptClientMode failed: " + gse.getMessage());
        }
	}
	
	public byte[] encrypt(byte[] in, byte[] explicitNonce,
			byte[] aad) throws TlsException {
		
		byte[] result = null,
			   output = null,
			   iv = null;
		
        // The nonce is the first 4 bytes of this side's IV followed by the 8 explicit nonce bytes,
        // e.g. IV bytes a0..a3 and nonce n0..n7 give a0 a1 a2 a3 n0 ... n7; shorter arrays make
        // arraycopy throw.
        iv = new byte[12];
        System.arraycopy(isServer() ? this.serverIv : this.clientIv, 0, iv, 0, 4); 
    	System.arraycopy(explicitNonce, 0, iv, 4, 8);
    	
        try {
			if (isServer()) {
			    initEncryptServerMode(iv, aad);
			} else {
			    initEncryptClientMode(iv, aad);			    
			}   	
	    	encryptor.write(in);
	    	// The stream is closed before the buffer and the tag are read, so both come from the
	    	// finished stream.
	    	encryptor.close();
	    	
	    	if (isServer()) {
	    		result = serverEncryptBuffer.toByteArray();
	    	} else {
	        	result = clientEncryptBuffer.toByteArray();
	    	}
			byte[] authTag = encryptor.getAuthToken();
	        // The output is the ciphertext followed by the 16-byte tag, e.g. a 100-byte ciphertext
	        // yields 116 bytes.
	        output = new byte[result.length + 16];
	        System.arraycopy(result, 0, output, 0, result.length);
	        System.arraycopy(authTag, 0, output, result.length, 16);
		} catch (IOException e) {
	        Logger.logError("TLS_AES_GCM encrypt failed: " + e.getMessage());
            Logger.logException(e);
            throw new TlsException(e.toString());
		}
        
		return output;
	}

	public byte[] decrypt(byte[] in, byte[] explicitNonce, byte[] aad) throws TlsException {
		byte[] result = null,
		 	   iv = null,
		 	   authTag = null;
		
        iv = new byte[12];
        // Uses the peer's IV, mirroring encrypt: a server decrypts with the client IV.
        System.arraycopy(isServer() ? this.clientIv : this.serverIv, 0, iv, 0, 4); 
    	System.arraycopy(explicitNonce, 0, iv, 4, 8);
		// The last 16 bytes of in are taken as the tag, so in must hold at least 16 bytes or
		// arraycopy throws.
		authTag = new byte[16];
		System.arraycopy(in, in.length-16, authTag, 0, 16);		

    	try {
			if (isServer()) {
			    initDecryptServerMode(iv, aad, authTag);
		    	// Only the bytes before the tag pass through the decryptor, and the plaintext is
		    	// read from the buffer after close.
		    	decryptor.write(in, 0, in.length-16);
		    	decryptor.close();
			    return serverDecryptBuffer.toByteArray();
			} else {
			    initDecryptClientMode(iv, aad, authTag);
		    	decryptor.write(in, 0, in.length-16);
		    	decryptor.close();
			    return clientDecryptBuffer.toByteArray();
			} 
		} catch (IOException e) {
            Logger.logException(e);
            throw new TlsException("TLS_AES_GCM decrypt failed: " + e.getMessage());
		}
	}

	@Override
	protected void resetState() {
		
	}

	@Override
	public int getBlockSize() {
		return 16; 
	}

	@Override
	public boolean isStreamCipher() {
		return true;
	}

	/**
	 * The fixed IV, explicit nonce and tag lengths of 4, 8 and 16 match the slices copied in
	 * encrypt and decrypt.
	 */
	@Override
	public int getFixedIvLength() {
		return 4;
	}

	public int getExplicitNonceLength() {
		return 8;
	}

	public int getTagLength() {
		return 16;
	}

}
