package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Server Key Exchange message with support for ECDH.
 */
class EcdhServerKeyExchange extends HandshakeMessage
{
   /**
    * The parameters of the ECDH key exchange.
    */
   private EcParameters params;

   /**
    * Id of the named elliptic curve used.
    */
   private int curveId;
   /**
    * Signature of the key exchange parameters.
    */
   private byte [] signature;
   /**
    * Id of the hash algorithm applied by the server to sign the key exchange parameters. Is set to {@code -1}
    * if TLS 1.0 or 1.1 are in use.
    */
   private int hashId;
   /**
    * Id of the signature algorithm applied by the server to sign the key exchange
    * parameters. Is set to {@code -1} if TLS 1.0 or 1.1 are in use.
    */
   private int sigId;

   /**
    * Indicates if TLS 1.2 is used, i.e. if the message carries the hash and signature algorithm ids.
    */
   private boolean useTls12;

   /**
    * Initializes this message.
    * @param encoded The encoded key exchange message.
    * @param useTls12 Indicates if TLS 1.2 is used.
    * @throws TlsException Thrown on various errors.
    */
   public EcdhServerKeyExchange(byte [] encoded, boolean useTls12) throws TlsException
   {
      // The flag decides whether two algorithm id bytes sit between the parameters and the
      // signature length, so it must be set before parsing.
      this.useTls12 = useTls12;
      
      // Four bytes is the fixed header: curve type, two-byte curve id and one-byte parameter
      // length.
      if (encoded.length < 4)
         throw new TlsException("Received TLS server key exchange message is too short.");
      
      // curve type
      if (encoded[0] != 3)
         throw new TlsException("Received TLS server key exchange message contains the unsupported ECDH curve type " + encoded[0] + ". Only named_curve is supported.");
      
      // named curve
      curveId = ((encoded[1] & 0xFF) << 8) | (encoded[2] & 0xFF);
      // Only curve id 23 is accepted; any other named curve is rejected before its parameters are
      // parsed.
      if (curveId != 23)
         throw new TlsException("Received TLS server key exchange message contains the unsupported ECDH named curve " + curveId + ". Only secp256r1 is supported.");
      
      // params
      int paramsLen = encoded[3] & 0xFF;
      // The parameter length is a single byte, so at most 255 bytes of parameters can follow the
      // header.
      if (4 + paramsLen > encoded.length)
         throw new TlsException("Received TLS server key exchange message is too short for the ECDH parameters.");
      byte [] paramsDer = new byte[paramsLen];
      System.arraycopy(encoded, 4, paramsDer, 0, paramsLen);
      // Any decoding failure is turned into a TlsException so callers only have to handle one
      // exception type.
      try
      {
         EcParamsDecoder decoder = new EcParamsDecoder();
         params = new EcParameters(decoder, paramsDer);
      }
      catch (Exception e)
      {
         throw new TlsException("Received TLS server key exchange message contains ECDH parameters which cannot be parsed: " + e.getMessage());
      }
      
      int pos = 4 + paramsLen;
      // Example: with 10 parameter bytes under TLS 1.2, at least 4 + 10 + 2 + 2 = 18 bytes are
      // needed to reach the signature length.
      if (pos + (useTls12 ? 2 : 0) + 2 > encoded.length)
         throw new TlsException("Received TLS server key exchange message is too short for the signature.");
      if (useTls12)
      {
         hashId = encoded[pos++] & 0xFF;
         this.sigId = encoded[pos++] & 0xFF;
      }
      else
         hashId = sigId = -1;
      
      // signature len
      int sigLen = ((encoded[pos] & 0xFF) << 8) | (encoded[pos + 1] & 0xFF);
      // The declared signature length is capped before the array is allocated, bounding memory
      // taken from one message.
      if (sigLen > 8196)
         throw new TlsException("encoded ECDH signature too long");
      // Bytes after the signature are ignored; only a shortfall is rejected.
      if (pos + 2 + sigLen > encoded.length)
         throw new TlsException("Received TLS server key exchange message is too short for the signature.");

      // signature
      this.signature = new byte[sigLen];
      System.arraycopy(encoded, pos + 2, signature, 0, sigLen);
   }

   /**
    * Initializes this message.
    * @param params The EC parameters including the ephemeral DH public key.
    * @param curveId The id of the EC curve.
    * @param useTls12 Indicates if TLS 1.2 is used.
    * @param hashId Id of the hash algorithm applied by the server to sign the key exchange
    * parameters. For TSL versions before 1.2 this value has to be set to {@code -1}.
    * @param sigId Id of the signature algorithm applied by the server to sign the key exchange
    * parameters. For TSL versions before 1.2 this value has to be set to {@code -1}.
    */
   public EcdhServerKeyExchange(EcParameters params, int curveId, boolean useTls12, int hashId, int sigId)
   {
      this.params = params;
      this.curveId = curveId;
      this.hashId = hashId;
      this.sigId = sigId;
      this.useTls12 = useTls12;
   }
   
   /**
    * Returns the id of the hash algorithm applied by the server to sign the key exchange
    * parameters. A value of {@code -1} indicates that this value is not applicable.
    * @return The id of the hash algorithm applied by the server to sign the key exchange
    * parameters or {@code -1} if not supported.
    */
   public int getHashId()
   {
      return hashId;
   }
   
   /**
    * Returns the id of the signature algorithm applied by the server to sign the key exchange 
    * parameters. A value of {@code -1} indicates that this value is not applicable.
    * @return The id of the signature algorithm applied by the server to sign the key exchange 
    * parameters or {@code -1} if not supported.
    */
   public int getSigId()
   {
      return sigId;
   }
   
   /**
    * Encodes the ECDH key exchange parameters.
    * @return The ECDH key exchange parameters.
    * @throws IOException Thrown on encoding errors.
    */
   public byte [] encodeParams() throws IOException
   {
      byte [] encodedParams = params.getEncoded();
      
      // Layout: curve type (1), curve id (2), parameter length (1), then the parameters.
      byte [] encoded = new byte[1 + 2 + 1 + encodedParams.length];
      
      // curve type
      encoded[0] = 3; // named_curve
      
      // named curve
      encoded[1] = (byte)((curveId >> 8) & 0xFF);
      encoded[2] = (byte)(curveId & 0xFF);
      
      // params der size
      encoded[3] = (byte)encodedParams.length;
      
      // params der
      System.arraycopy(encodedParams, 0, encoded, 4, encodedParams.length);
      
      return encoded;
   }
   
   /**
    * Computes the hash value over the ECDH parameters.
    * @param clientRandom The client random value used in the client hello message.
    * @param serverRandom The server random value used in the server hello message.
    * @return The hash value.
    * @throws IOException Thrown on encoding errors.
    */
   public byte [] computeHash(byte[] clientRandom, byte [] serverRandom) throws IOException, TlsException
   {
      byte [] hash;
      if (useTls12)
      {
         // compute hash over the DH parameters
         Digest digest;

         // Ids 2 to 6 select SHA-1 to SHA-512; any other id fails instead of hashing with a guess.
         switch (hashId)
         {
            case 2: // sha1
               digest = new Sha1Digest();
               break;
            case 3: // sha224
               digest = new Sha224Digest();
               break;
            case 4: // sha256
               digest = new Sha256Digest();
               break;
            case 5: // sha384
               digest = new Sha384Digest();
               break;
            case 6: // sha512
               digest = new Sha512Digest();
               break;
            default:
               throw new TlsException("Server key exchange contains the unsupported hash algorithm ID " + hashId + "");
         }

         // The order client random, server random, parameters must match what the peer signs or
         // verifies.
         digest.update(clientRandom);
         digest.update(serverRandom);
         digest.update(encodeParams());
         byte[] findHash = digest.finish();

         // The digest is wrapped together with its algorithm, so the result is not the bare hash
         // bytes.
         hash = PkcsPadding.wrapWithDigest(findHash, digest);
      }
      else
      {
         // compute MD5-SHA-1 hash over the DH parameters
         MD5Digest md5 = new MD5Digest();
         md5.update(clientRandom);
         md5.update(serverRandom);
         md5.update(encodeParams());

         Sha1Digest sha1 = new Sha1Digest();
         sha1.update(clientRandom);
         sha1.update(serverRandom);
         sha1.update(encodeParams());

         byte[] md5Hash = md5.finish();
         byte[] sha1Hash = sha1.finish();

         hash = new byte[16 + 20];
         System.arraycopy(md5Hash, 0, hash, 0, 16);
         System.arraycopy(sha1Hash, 0, hash, 16, 20);
      }
      
      return hash;
   }
   
   /**
    * Encodes this message into the server key exchange handshake message.
    * @param stream The stream to write the message to.
    * @param signature The signature of the parameter object.
    * @throws IOException Thrown on encoding or stream write errors.
    */
   public void write(OutputStream stream, byte [] signature) throws IOException
   {
      // The signature is stored before the null check, so a null argument also clears any earlier
      // signature.
      this.signature = signature;

      // handshake type server_key_exchange
      stream.write(12);

      if (null == this.signature)
         throw new NullPointerException("signature in TLS server key exchange is null.");
      
      int signatureLen = this.signature.length;
      
      byte [] paramsDer = encodeParams();
      
      // write length
      int messageLength = paramsDer.length + signatureLen + 1 + 1 + (useTls12 ? 2 : 0);
      // The handshake length is written as three big-endian bytes.
      stream.write((messageLength >> 16) & 0xFF);
      stream.write((messageLength >> 8) & 0xFF);
      stream.write(messageLength & 0xFF);

      // write params der
      stream.write(paramsDer);
      
      // write hash & sig id
      if (useTls12)
      {
         // Only the low byte of each id is written, so -1 must not reach here under TLS 1.2.
         stream.write(hashId);
         stream.write(sigId);
      }

      // write signature length
      stream.write((signatureLen >> 8) & 0xFF);
      stream.write(signatureLen & 0xFF);
      
      // write signature
      stream.write(this.signature);
   }

   /**
    * Returns the signature of the ECDH parameter object.
    * @return The signature the ECDH parameter object.
    */
   public byte[] getSignature()
   {
      return signature;
   }
   
   public EcParameters getParams()
   {
      return params;
   }
}
