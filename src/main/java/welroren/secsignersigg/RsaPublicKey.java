package welroren.secsignersigg;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * This class represents a RSA public key. Each key is associated with two
 * large integers: the modulus and the public exponent.
 */
final class RsaPublicKey implements Serializable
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
    * Creates a new public key from the specified modulus and public 
    * exponent. 
    */
   public RsaPublicKey(BigInteger n, BigInteger e)
   {
      // Only null is rejected here. The size, sign and value of n and e are not checked.
      if (n == null)
      {
         throw new NullPointerException("n == null");
      }
      if (e == null)
      {
         throw new NullPointerException("e == null");
      }
      this.modulus = n;
      this.publicExponent = e;
   }

   /**
    * Returns the modulus of this key.
    */
   public BigInteger getModulus()
   {
      return (modulus);
   }

   /**
    * Returns the public exponent of this key.
    */
   public BigInteger getPublicExponent()
   {
      return (publicExponent);
   }
}
