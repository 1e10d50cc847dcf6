/*
 * Defines the abstract hash engine the package's digests share: subclasses supply the byte-level
 * update, digest and reset, plus the identifiers and URIs that name the algorithm in ASN.1 and XML
 * signatures. Stream input is pulled in chunks by updateFromStreamTo, which can feed the same
 * bytes to several digests in one pass, and finish just returns digest. The remaining overrides
 * give every digest the same description and code, and a validity date taken from getExpiryDate.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

abstract class Digest extends AlgorithmBase
{
    @Override
    public abstract String getAlgorithmName();

    public Digest()
    {
    }

    public abstract int getDigestLength();

    public abstract ASN1ObjectIdentifier getDigestAlgorithmId();

    public abstract ASN1ObjectIdentifier getSignatureAlgorithmId();

    public abstract ASN1ObjectIdentifier getEcdsaAlgorithmId();

    public abstract ASN1ObjectIdentifier getDsaAlgorithmId();

    public abstract String getXmlEncUri();

    public abstract String getRsaSignatureUri();

    public abstract String getRsaMgf1Uri();

    public abstract void update(byte[] paramArrayOfByte);

    public abstract void update(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

    public void updateFromStream(InputStream paramInputStream)
            throws IOException
    {
        // Passing null means only this digest is updated.
        updateFromStreamTo(paramInputStream, null);
    }

    // feeds the stream into this digest and into every further digest given
    public void updateFromStreamTo(InputStream paramInputStream, Digest[] paramArrayOfDigest)
            throws IOException
    {
        // Reads in 2000-byte chunks until read returns -1. The stream is not closed here, so the
        // caller still owns it. A read that returns 0 just feeds an empty range.
        byte[] arrayOfByte = new byte[2000];
        int i;
        while (0 <= (i = paramInputStream.read(arrayOfByte)))
        {
            update(arrayOfByte, 0, i);
            if (null != paramArrayOfDigest)
            {
                for (int j = 0; j < paramArrayOfDigest.length; j++)
                {
                    paramArrayOfDigest[j].update(arrayOfByte, 0, i);
                }
            }
        }
    }

    public abstract byte[] digest();

    public byte[] finish()
    {
        return digest();
    }

    public abstract void reset();

    public abstract Digest newInstance();

    @Override
    public String getDescription()
    {
        return BilingualStrings.getMessage(90000072);
    }

    @Override
    public int getCode()
    {
        return 6027;
    }

    @Override
    public Date getValidUntil(int paramInt1, int paramInt2)
    {
        // Both arguments are ignored.
        return getExpiryDate();
    }

    public abstract Date getExpiryDate();

    public String getEcdsaSignatureUri()
    {
        // Defaults to null, so callers must handle a digest that names no ECDSA signature URI
        // unless a subclass overrides this.
        return null;
    }
}
