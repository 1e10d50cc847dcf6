/*
 * Checks a signed licence file and exposes its embedded XML and signing time. The constructor
 * parses the signature container, verifies the first signer's signature, requires the signer
 * certificate to pass SignatureChecker, requires embedded content and reads the signing time; each
 * failed check throws a ParseException.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

class SignedLicence
{
    private String subjectName;
    private byte [] licenceXml;
    private Date validDate;

    public SignedLicence( byte [] licenceFileContent )
            throws ParseException, IOException
    {
        SignedData licSig = new SignedData( licenceFileContent );
        X509Certificate2 cert = licSig.getCertificate( 0 );

        boolean valid = false;
        try {
          valid = licSig.verifySignature( 0, null , null , true , false , null );
        } catch( VerificationException versionEx ) {
            throw new ParseException( "Given licence uses an expired hash algorithm: " + versionEx, 0 );
        }
        if( ! valid ) {
          throw new ParseException( "The signature of the licence file is damaged.", 0 );
        }

        // The common name is read before the signer check so that the rejection message can name
        // the signer.
        this.subjectName = cert.getSubjectName().getCommonName();

        if( ! SignatureChecker.isTrustedSignature( cert ) ) {
          throw new ParseException( "The licence was not signed by an authorized Examplesoft employee. Signer is " + subjectName, 0 );
        }

        this.licenceXml = licSig.getContent();
        if( null == this.licenceXml ) {
          throw new ParseException( "The licence signature does not contain the licence XML. Embedded PKCS#7 format is required.", 0 );
        }
        // The certificate and the signing time both come from signer index 0.
        this.validDate = licSig.getSigningTime( 0 );
    }


    public byte [] getLicenceXml()
    {
      return licenceXml;
    }

    public Date getValidDate()
    {
      return validDate;
    }
}
