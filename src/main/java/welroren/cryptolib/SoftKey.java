package welroren.cryptolib;

/**
 * Hold a encrypted key and its certificate in DER encoding.
 * 
 */
public class SoftKey
{
    private byte[] encryptedKey;
    private byte[] certificateDER;

    /**
     * Create SoftKey object
     * @param encryptedKey encrypted key
     * @param certificateDER certificate in DER encoding
     */
    public SoftKey( byte[] encryptedKey, byte[] certificateDER )
    {
        // Both arrays are stored as given, without copying, so later changes by the caller to
        // either array show through this object.
        this.encryptedKey = encryptedKey;
        this.certificateDER = certificateDER;
    }

    /**
     * Get the encrypted key.
     * @return buffer with encrypted key
     */
    public byte[] getEncryptedKey()
    {
        return encryptedKey;
    }

    /**
     * Get Certificate in DER format. If null then it is not available.
     * @return null or buffer with certificate in DER encoding
     */
    public byte[] getCertificateDER()
    {
        // Null means no certificate is available; callers must check before decoding.
        return certificateDER;
    }

}
