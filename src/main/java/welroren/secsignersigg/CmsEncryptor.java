/*
 * Builds encrypted CMS data for a set of recipients. encrypt calls createCipherParams, which
 * parses every recipient certificate from DER, picks a random source, sets key and IV sizes from
 * cipherId, draws a fresh key and IV and passes all of it to RecipientInfos. encrypt then wraps
 * the result in a ContentInfo with its content type identifier and returns the DER encoding. Parse
 * and I/O failures reach the caller only as SecPkiException.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Random;

class CmsEncryptor
{

    /**
     * Encrypts cleartext content and returns the
     * enveloped data.
     *
     * @param contentBytes the content to encrypt.
     * @param certDerArr Array of certs, one for each recipient.
     * @param prng random number generator for key and IV (may be null).
     * @param cipherId cipher ID.
     * @return the ciphertext CMS stuff.
     * @exception SecPkiException
     **/
    public static byte [] encrypt( byte [] contentBytes,
                                   byte [][] certDerArr,
                                   Random prng,
                                   int cipherId )
        throws SecPkiException
    {
        RecipientInfos recInfo;
        byte [] result;

        try {

            recInfo = createCipherParams( contentBytes, certDerArr, prng, cipherId );

            ASN1ObjectIdentifier contentId = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_7_3);
            ContentInfo envelopedContentInfo = new ContentInfo( contentId, recInfo );
            // getEncoded gives the returned bytes; an IOException here is converted like those
            // from createCipherParams.
            result = envelopedContentInfo.getEncoded();

        } catch( ParseException pex ) {
            // An unsupported cipherId reaches this handler as a ParseException and becomes a
            // SecPkiException whose text names the ID.
            Logger.logException( pex );
            throw new SecPkiException( "Parse error during encryption: " + pex.getMessage() ) ;

        } catch( IOException ioe ) {
            Logger.logException( ioe );
            throw new SecPkiException( "IO error during encryption: " + ioe.getMessage() ) ;
        }

        return result;
    }


    private static RecipientInfos createCipherParams( byte [] contentBytes,
                                                      byte [][] certDerArr,
                                                      Random prng,
                                                      int cipherId )
        throws IOException,
               ParseException,
               SecPkiException
    {
        RecipientInfos result;
        RandomAdapter random;
        byte [] key, iv;
        // All certificates are parsed before any key material is drawn, and the array keeps the
        // caller's recipient order.
        X509Certificate2 certs[] = new X509Certificate2[certDerArr.length];

        for( int i=0;  i < certDerArr.length;  i++ ) {
            certs[i] = new X509Certificate2( certDerArr[i] );
        }
        ASN1ObjectIdentifier contentInfoType = new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_2_840_113549_1_7_1);
        // secure random number generator
        if( null == prng ) {
            Logger.logDefault( "No PRNG supplied. Only weak random numbers are available for encryption. " +
                               "Call SecSigner.setCollectRandom(true) and " +
                               "SecSigner.initSignUnits() before this encryption in " +
                               "order to get better random numbers." );
            // Without a supplied generator a new SecureRandom is used and a note is logged.
            prng = new SecureRandom();
        }
        random = new RandomAdapter( prng );

        int keyLen;
        int ivLen;

        // cipherId sets the sizes: 0 gives a 24-byte key with an 8-byte IV, while 3, 4 and 5 give
        // 16, 24 and 32-byte keys with a 16-byte IV.
        switch( cipherId ) {
        case 0:
            keyLen = 24;
            ivLen = 8;
            break;
        case 3:
            keyLen = 16;
            ivLen = 16;
            break;
        case 4:
            keyLen = 24;
            ivLen = 16;
            break;
        case 5:
            keyLen = 32;
            ivLen = 16;
            break;
        default:
            // Any other ID is rejected before random bytes are used, and the ID also becomes the
            // error offset.
            throw new ParseException( "Unsupported cipher ID " + cipherId, cipherId );
        }

        // random symmetric key
        key = new byte[keyLen];
        // The key and IV are drawn anew on each call, key first, and are handed only to
        // RecipientInfos.
        random.nextBytes( key );
        // random initialization vector
        iv = new byte[ivLen];
        random.nextBytes( iv );

        result = new RecipientInfos( cipherId, certs, contentInfoType, contentBytes, key, iv );
        return result;
    }
}
