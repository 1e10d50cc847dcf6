package welroren.secsignersigg;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * This class represents the private part of a RSA key pair, created from
 * the public exponent, the private exponent and the two prime factors of
 * the modulus. The private key operation uses the Chinese remainder theorem.
 */
final class RsaPrivateKey2 implements Serializable, Comparable, SignatureFilter
{
   /**
    * The modulus. 
    */
   private BigInteger modulus;

   /**
    * The public exponent. 
    */
   private BigInteger publicExponent;

   /**
    * The private exponent. 
    */
   private BigInteger privateExponent;

   /**
    * The prime factors of the modulus, that is, primeP * primeQ = modulus.
    */
   private BigInteger primeP;
   private BigInteger primeQ;

   /**
    * The private exponent modulo primeP - 1 and primeQ - 1, respectively.
    */
   private BigInteger dP;
   private BigInteger dQ;

   /**
    * The CRT coefficient primeQ^(-1) mod primeP.
    */
   private BigInteger qInverse;

   /**
    * The modulus is computed as primeP * primeQ rather than passed in. Example: p = 61, q = 53 and
    * d = 2753 give n = 3233, dP = 2753 mod 60 = 53, dQ = 2753 mod 52 = 49 and qInverse = 38, since
    * 53 * 38 = 2014 = 1 mod 61.
    */
   public RsaPrivateKey2(BigInteger publicExponent2, BigInteger privateExponent2, BigInteger primeP, BigInteger primeQ)
   {
      this.publicExponent = publicExponent2;
      this.modulus = primeP.multiply(primeQ);
      this.privateExponent = privateExponent2;
      this.primeP = primeP;
      this.primeQ = primeQ;

      try
      {
         this.qInverse = primeQ.modInverse(primeP);
      }
      catch (ArithmeticException ex)
      {
         // modInverse throws when q has no inverse modulo p. That is reported as
         // IllegalArgumentException.
         throw new IllegalArgumentException("gcd(q, p) != 1: " + ex.getMessage());
      }

      this.dP = privateExponent2.mod(primeP.subtract(BigInteger.ONE));
      this.dQ = privateExponent2.mod(primeQ.subtract(BigInteger.ONE));
   }

   /**
    * Returns the modulus of this key.
    */
   public BigInteger getModulus()
   {
      return (this.modulus);
   }

   /**
    * Returns the public exponent of this key.
    */
   public BigInteger getPublicExponent()
   {
      return (this.publicExponent);
   }

   /**
    * Performs the RSA private key operation on an integer, using CRT.
    * 
    * @param j
    *          the integer to be processed.
    * @return j^d mod <I>n</I>.
    */
   public BigInteger crtDecrypt(BigInteger j)
   {
      // A negative j still reduces into range, since BigInteger.mod never returns a negative
      // value.
      BigInteger jP = j.mod(this.primeP);
      BigInteger jQ = j.mod(this.primeQ);

      BigInteger sP = jP.modPow(this.dP, this.primeP);
      BigInteger sQ = jQ.modPow(this.dQ, this.primeQ);

      // Garner recombination of both partial results.
      BigInteger h = sP.subtract(sQ).multiply(this.qInverse).mod(this.modulus);
      // h is reduced modulo n rather than p, which still gives the same q * h modulo n. Example
      // with the key above: c = 2790 gives sP = 4, sQ = 12 and h = (4 - 12) * 38 mod 3233 = 2929.
      // Then 12 + 53 * 2929 = 155249, which is 65 mod 3233.
      BigInteger sEnc = sQ.add(this.primeQ.multiply(h)).mod(getModulus());

      return (sEnc);
   }

   /**
    * Decrypts the specified bytes as follows: converts the bytes to
    * an integer, performs CRT decryption with key, and converts
    * the integer result back to bytes of modulus length.
    *
    * @param k
    *          the bytes to decrypt.
    * @return the decrypted bytes.
    */
   public byte[] decryptBytes(byte[] k)
   {
      BigInteger value = crtDecrypt(new BigInteger(1, k));
      // Rounds up to whole bytes, so a 2047-bit modulus gives 256.
      int sizeM = ((this.modulus.bitLength() + 7) / 8);

      try
      {
         return (ByteArrays.resize(value.toByteArray(), sizeM));
      }
      catch (Exception ex)
      {
         // Any failure to resize is rethrown as IllegalArgumentException.
         throw new IllegalArgumentException("Modulus too short: " + ex.getMessage());
      }
   }

   // Checks if private key and public key can potentially belong to each other.
   public boolean accepts(X509Certificate2 child)
   {
      // Certificate values are read as unsigned. The private exponent and primes are not checked.
      return (this.modulus.equals(new BigInteger(1, child.getModulus())) && this.publicExponent.equals(new BigInteger(1, child.getPublicExponent())));
   }

   /**
    * Orders by modulus, then public exponent, so keys differing only in their private parts
    * compare equal. Arguments of any other type throw ClassCastException.
    */
   public int compareTo(Object o)
   {
      RsaPrivateKey2 other = (RsaPrivateKey2) o;
      int res = this.modulus.compareTo(other.modulus);
      if (res != 0)
      {
         return res;
      }
      return publicExponent.compareTo(other.publicExponent);
   }
}
