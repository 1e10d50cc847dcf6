package welroren.secsignersigg;

import java.awt.Window;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JPanel;

import welroren.cryptolib.SoftKey;
import welroren.smartcard.SmartCardRemovalListener;

/**
 * Entry point of the SecSigner components.
 * It can be used to sign, verify, encrypt or decrypt data sets.
 * All work is delegated to an internal implementation object.
 */
public class SecSigner {

  /** Constructor taking an applet.
   * @param application the applet
   * @exception SecSignerException if the implementation could not be created
   */
  public SecSigner (JApplet application) throws SecSignerException {
    // Applet constructor; every public call below forwards to the facade built here.
    core = new SecSignerFacade (application);
  }

  /** Constructor taking the base window and overwriting properties.
   * @param baseWindow base window
   * @param overwritingProperties settings overwriting the client settings
   * @exception SecSignerException if the implementation could not be created
   */
  public SecSigner (Window baseWindow, Properties overwritingProperties) throws SecSignerException {
    // Same as the three-argument form with no configuration file name.
    this (baseWindow, overwritingProperties, null);
  }

  /** Constructor taking the base window, overwriting properties and a configuration file name.
   * @param baseWindow base window
   * @param overwritingProperties settings overwriting the client settings
   * @param configFilename name of a configuration file, may be null
   * @exception SecSignerException if the implementation could not be created
   */
  public SecSigner (Window baseWindow, Properties overwritingProperties, String configFilename)
    throws SecSignerException {
    // The cast to JPanel picks the four-argument constructor, because a bare null would match more
    // than one overload.
    this (baseWindow, (JPanel) null, overwritingProperties, configFilename);
  }

  /** Constructor taking the base window, a panel, overwriting properties and a configuration file name.
   * @param parentWindow base window
   * @param readerSelectionPanel panel, may be null
   * @param overwritingProperties settings overwriting the client settings
   * @param signerConfigFilename name of a configuration file, may be null
   * @exception SecSignerException if the implementation could not be created
   */
  public SecSigner (Window parentWindow, JPanel readerSelectionPanel, Properties overwritingProperties,
		    String signerConfigFilename) throws SecSignerException {
    // This constructor does the work for the window-based overloads. Any SecSignerException from
    // the facade reaches the caller unchanged.
    core = new SecSignerFacade (parentWindow, readerSelectionPanel, overwritingProperties, signerConfigFilename);
  }

  /**
   * Constructor taking a panel, overwriting properties and an applet.
   */
  public SecSigner (JPanel cleanWindowWithJPanel, Properties overwritingProperties, JApplet mainApplet)
    throws SecSignerException {
    // Panel-based constructor; the panel and applet go to the facade exactly as given.
    core = new SecSignerFacade (cleanWindowWithJPanel, overwritingProperties, mainApplet);
  }

  /** Initializes the sign units.
   * @param alwaysImmediately flag passed to the implementation
   * @return the certificates found
   * @exception welroren.secsignersigg.SecSignerException on failure
   * @see welroren.secsignersigg.SecSignerInitResult
   */
  public final SecSignerInitResult initSignUnits (boolean alwaysImmediately) throws SecSignerException {
    // Calls the facade's init without verification and with no properties and no owner window. The
    // two-flag overload goes through initSignUnitsWithVerify instead, so the two forms do not
    // share one code path.
    return core.initSignUnits ((Properties) null, (Window) null, alwaysImmediately);
  }
  
  
  /** Initializes the sign units.
   * @param alwaysImmediately flag passed to the implementation
   * @param checkCardRevocation flag passed to the implementation
   * @return the certificates found
   * @exception welroren.secsignersigg.SecSignerException on failure
   * @see welroren.secsignersigg.SecSignerInitResult
   */
  public final SecSignerInitResult initSignUnits (boolean alwaysImmediately, boolean checkCardRevocation)
    throws SecSignerException {
    // Same as the owner-window overload with a null owner.
    return core.initSignUnitsWithVerify (null, (Window) null, alwaysImmediately, checkCardRevocation);
  }
  
  
  /** Initializes the sign units.
   * @param owner owner window
   * @param alwaysImmediately flag passed to the implementation
   * @param checkCardRevocation flag passed to the implementation
   * @return the certificates found
   * @exception welroren.secsignersigg.SecSignerException on failure
   * @see welroren.secsignersigg.SecSignerInitResult
   */
  public final SecSignerInitResult initSignUnits (Window owner, boolean alwaysImmediately, boolean checkCardRevocation)
    throws SecSignerException {
    return core.initSignUnitsWithVerify (null, owner, alwaysImmediately, checkCardRevocation);
  }
  
  
  /** Checks whether any sign unit is available.
   * @return true if a sign unit is available
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final boolean isAnySignUnitAvailable () throws SecSignerException {
    return core.isAnySignUnitAvailable ();
  }
  
  
  /** Signs the records using the encrypted key and certificate of the given soft key.
   * A null soft key passes null key and certificate.
   * @param records records to sign
   * @param hashValues hash values
   * @param permittedPolicyOids permitted policy OIDs
   * @param softkey soft key, may be null
   * @param checkCardRevocation flag passed to the implementation
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final void sign (SignatureRecord[] records, byte[][] hashValues, byte[][] permittedPolicyOids,
			  SoftKey softkey, boolean checkCardRevocation)
    throws SecSignerException {
    // A null soft key sends null for both the key and the certificate. With a soft key,
    // getEncryptedKey and getCertificateDER are each read once for this single call.
    sign (records, hashValues, null == softkey ? null : softkey.getEncryptedKey (),
	  null == softkey ? null : softkey.getCertificateDER (),
	  permittedPolicyOids, (Window) null, checkCardRevocation);
  }
  
  
  /** Signs the records without an owner window.
   * @param records records to sign
   * @param hashValues hash values
   * @param softKeyDER encrypted soft key, may be null
   * @param certDER certificate, may be null
   * @param permittedPolicyOids permitted policy OIDs
   * @param checkCardRevocation flag passed to the implementation
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final void sign (SignatureRecord[] records, byte[][] hashValues,
			  byte[] softKeyDER, byte[] certDER, byte[][] permittedPolicyOids,
			  boolean checkCardRevocation)
    throws SecSignerException {
    // No owner window; otherwise the same as the full sign overload.
    sign (records, hashValues, softKeyDER, certDER, permittedPolicyOids, (Window) null, checkCardRevocation);
  }
  
  
  /** Signs the records.
   * @param records records to sign
   * @param hashValues hash values
   * @param softKeyDER encrypted soft key, may be null
   * @param certDER certificate, may be null
   * @param permittedPolicyOids permitted policy OIDs
   * @param owner owner window
   * @param checkCardRevocation flag passed to the implementation
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final void sign (SignatureRecord[] records, byte[][] hashValues,
			  byte[] softKeyDER, byte[] certDER, byte[][] permittedPolicyOids,
			  Window owner, boolean checkCardRevocation)
    throws SecSignerException {
    // All sign overloads end here, so arguments reach the facade unchanged.
    core.sign (records, hashValues, softKeyDER, certDER, permittedPolicyOids, owner, checkCardRevocation);
  }
  
  
  /** Verifies the signatures of the records without an owner window.
   * @return verify result
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult verify (SignatureRecord[] records,
					     byte[][] permittedPolicyOids,
					     boolean rawFormat,
					     boolean requestCardInfo,
					     boolean verifyCertOnly,
					     boolean verifyRevocation)
    throws SecSignerException {
    // Same as the owner-window overload with a null owner. The owner window comes before
    // verifyRevocation in the facade's argument order.
    return core.verify (records, permittedPolicyOids, rawFormat, requestCardInfo, 
			verifyCertOnly, (Window) null, verifyRevocation);
  }
  

  /** 
   * Verifies the signatures of the records.
   * @param records the records to verify
   * @param permittedPolicyOids permitted policy OIDs
   * @param rawFormat flag passed to the implementation
   * @param requestCardInfo flag passed to the implementation
   * @param verifyCertOnly flag passed to the implementation
   * @param owner owner window
   * @param verifyRevocation flag passed to the implementation
   * @return verify result
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult verify (SignatureRecord[] records,
					     byte[][] permittedPolicyOids,
					     boolean rawFormat,
					     boolean requestCardInfo,
					     boolean verifyCertOnly,
					     Window owner,
					     boolean verifyRevocation)
    throws SecSignerException {
    return core.verify (records, permittedPolicyOids, rawFormat, requestCardInfo, 
			verifyCertOnly, owner, verifyRevocation);
  }
  

  /** Verifies a certificate.
   * @param certificateDER certificate as byte array
   * @param verifyRevocation flag passed to the implementation
   * @return verify result
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult verifyCertificate (byte[] certificateDER, boolean verifyRevocation)
    throws SecSignerException {
    // Certificate verification never gets an owner window from this class.
    return core.verifyCertificate (certificateDER, (Window) null, verifyRevocation);
  }
  

  /** 
   * Verifies that files conform to the PDF/A specification.
   * @param filesToVerify the records to verify
   * @param verifyRevocation flag passed to the implementation
   * @return verify result
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult verifyPDFACompliance (SignatureRecord[] filesToVerify, boolean verifyRevocation)
    throws SecSignerException {
    // The public name is spelled verifyPDFACompliance, but the facade method is
    // verifyPdfaCompliance.
    return core.verifyPdfaCompliance (filesToVerify, (Window) null, verifyRevocation);
  }
  

  /**
   * Decrypts the records without an owner window.
   * @return status of the decryption
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult decrypt (SignatureRecord[] recordsToBeDecrypted,
					      boolean decryptAllDocuments,
					      boolean deleteIncomingArchive)
    throws SecSignerException {
    // The array form forwards with a null parent window.
    return decrypt (recordsToBeDecrypted, decryptAllDocuments, (Window) null, deleteIncomingArchive);
  }
  
  
  /** 
   * Decrypts the records.
   * @return status of the decryption
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult decrypt (SignatureRecord[] recordKeyPairs, 
					      boolean decryptAllDocuments,
					      Window parentWindow,
					      boolean deleteAllArchives)
    throws SecSignerException {
    // Arrays go to the facade's decrypt, and single records go to decryptRecord.
    return core.decrypt (recordKeyPairs, decryptAllDocuments, parentWindow, deleteAllArchives);
  }
  
  
  /** 
   * Decrypts a record without an owner window.
   * @return status of the decryption
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult decrypt (SignatureRecord recordToBeDecrypted,
					      boolean decryptAllDocuments,
					      boolean deleteIncomingArchive)
    throws SecSignerException {
    // The single-record form forwards with a null parent window.
    return decrypt (recordToBeDecrypted, decryptAllDocuments, (Window) null, deleteIncomingArchive);
  }
  
  
  /** 
   * Decrypts a record.
   * @return status of the decryption
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final SecSignerVerifyResult decrypt (SignatureRecord recordToBeDecrypted,
					      boolean decryptAllDocuments,
					      Window parentWindow,
					      boolean deleteArchive)
    throws SecSignerException {
    return core.decryptRecord (recordToBeDecrypted, decryptAllDocuments, parentWindow, deleteArchive);
  }
  
  
  /** Encrypts a document for the given certificates.
   * @param document the document
   * @param encryptCertificates certificates of the receivers
   * @return the encrypted data, or null if the implementation returned nothing
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final byte[] encryptDataOnly (byte[] document,
				       byte[][] encryptCertificates)
    throws SecSignerException {
    // There is no document name here, so the facade gets null where the record overload passes a
    // file name. Only the signature bytes of the result are returned.
    ArchiveEntryBase output = core.encryptDataOnly (null, document, encryptCertificates, (Window) null);
    return null == output ? null : output.getData ();
  }
  
  
  /**
   * Encrypts the document of a record without an owner window.
   */
  public final void encryptDataOnly (SignatureRecord signatureRecord, byte[][] encryptCertificates)
    throws SecSignerException {
    // Same as the three-argument form with a null owner window.
    encryptDataOnly (signatureRecord, encryptCertificates, (Window) null);
  }
  
  
  /** 
   * Encrypts the document of a record and stores the result as the record's signature.
   * If the record has no document file name, the name is taken from its document URL.
   * @param signatureRecord the record
   * @param encryptCertificates encryption certificates
   * @param owner owner window
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final void encryptDataOnly (SignatureRecord signatureRecord, byte[][] encryptCertificates, Window owner)
    throws SecSignerException {
    // A null record throws NullPointerException here, before the facade is called.
    String documentName = signatureRecord.getDocumentFileName ();
    if (null == documentName) {
      // Used only when the record has no document file name; the base name of the URL becomes the
      // name.
      String urlString = signatureRecord.getDocumentUrl ();
      documentName = NameUtil.getBaseName (urlString);
    }
    byte[] document = signatureRecord.getDocument ();
    // The record's document bytes are passed as they are, with no copy made here.
    ArchiveEntryBase output = core.encryptDataOnly (documentName, document, encryptCertificates, owner);
    // If the facade returns null, both the signature and the signature file name on the record are
    // set to null, which overwrites earlier values.
    signatureRecord.setSignature (null == output ? null : output.getData ());
    signatureRecord.setSignatureFileName (null == output ? null : output.getLabel ());
  }
  
  
  /**
   * Forwards to the facade, which handles storing the encryption certificate.
   */
  public final void saveEncryptCertificate () throws SecSignerException {
    core.saveEncryptCertificate ();
  }
  
  
  /** Activates or stops the collection of random data.
   * @param collect true to collect
   * @exception SecSignerException on failure
   */
  public final void setCollectRandom (boolean collect) throws SecSignerException {
    core.setCollectRandom (collect);
  }
  
  
  /** Fills the given array with random bytes.
   * @param fillBytes array to fill
   * @exception SecSignerException on failure
   */
  public final void nextRandomBytes (byte[] fillBytes) throws SecSignerException {
    // The caller owns the array; the facade fills it in place.
    core.nextRandomBytes (fillBytes);
  }
  
  
  /** Returns an object giving access to extended options.
   * @return extended options
   * @exception SecSignerException on failure
   */
  public final SecSignerExtOptions getExtOptions () throws SecSignerException {
    return core.getExtOptions ();
  }
  
  
  /** Signs the input with the authentication key.
   * @param baseHashHex the input
   * @return signature
   * @exception SecSignerException on failure
   */
  public final byte[] signWithAuthKey (byte[] baseHashHex) throws SecSignerException {
    // The input goes to the facade unchanged, with no hex decoding in this class.
    return core.signWithAuthKey (baseHashHex);
  }
  
  
  /** Get the signature certificate.
   * @return DER encoding of the signature certificate
   * @exception SecSignerException on failure
   */
  public final byte[] getSigningCert () throws SecSignerException {
    return core.getSigningCert ();
  }
  
  
  /** Get the authentication certificate.
   * @return DER encoding of the authentication certificate
   * @exception SecSignerException on failure
   */
  public final byte[] getAuthCert () throws SecSignerException {
    return core.getAuthCert ();
  }
  
  
  /** Get the decryption certificate.
   * @return DER encoding of the decryption certificate
   * @exception SecSignerException on failure
   */
  public final byte[] getDecryptCert () throws SecSignerException {
    return core.getDecryptCert ();
  }
  
  
  /**
   * The index range is checked by the facade, not here. Use getAttributeCertCount for the bound.
   */
  public final byte[] getAttributeCert (int certificateIndex) throws SecSignerException {
    return core.getAttributeCert (certificateIndex);
  }
  
  
  public final int getAttributeCertCount () throws SecSignerException {
    return core.getAttributeCertCount ();
  }
  
  
  /**
   * The DER bytes are passed on without parsing or validation in this class.
   */
  public final void addAttributeCert (byte[] derNewCert) throws SecSignerException {
    core.addAttributeCert (derNewCert);
  }
  
  
  /** Changes the PIN.
   * @param blocking flag passed to the implementation
   * @exception SecSignerException on failure
   */
  public final void changePin (boolean blocking) throws SecSignerException {
    // The PIN change never gets an owner window from this class.
    core.changePin ((Window) null, blocking);
  }
  
  
  /** Changes the transport PIN.
   * @param blocking flag passed to the implementation
   * @exception SecSignerException on failure
   */
  public final void changeTransPin (boolean blocking) throws SecSignerException {
    // The transport PIN change never gets an owner window from this class.
    core.changeTransPin ((Window) null, blocking);
  }
  
  
  /** Get the card name.
   * @exception SecSignerException on failure
   * @see #getCardNumber ()
   * @see #getCardReaderName ()
   */
  public final String getCardName () throws SecSignerException {
    return core.getCertificateName ();
  }
  
  
  /**
   * Get the card number.
   * @exception SecSignerException on failure
   * @see #getCardName ()
   * @see #getCardReaderName ()
   */
  public final String getCardNumber () throws SecSignerException {
    return core.getCertificateIssuer ();
  }
  
  
  /**
   * Get the card reader name.
   * @exception welroren.secsignersigg.SecSignerException on failure
   * @see #getCardNumber ()
   * @see #getCardName ()
   */
  public final String getCardReaderName () throws SecSignerException {
    return core.getCertificateSerial ();
  }
  
  
  /**
   * Get the card reader firmware version.
   * @exception SecSignerException on failure
   * @see #getCardNumber ()
   * @see #getCardName ()
   */
  public final String getCardReaderFirmwareVersion () throws SecSignerException, SecPkiException {
    return core.getCertificateOrganization ();
  }
  
  
  
  /** Get version hash.
   * @exception SecSignerException on failure
   * @see #getVersionDate ()
   */
  public final String getVersionHash () throws SecSignerException {
    return core.getVersionHash ();
  }
  
  
  /** Get version number.
   * @exception SecSignerException on failure
   * @see #getVersionDate ()
   */
  public final String getVersion () throws SecSignerException {
    return core.getVersion ();
  }
  
  
  /** Get version date.
   * @exception SecSignerException on failure
   * @see #getVersion ()
   */
  public final String getVersionDate () throws SecSignerException {
    return core.getVersionDate ();
  }
  
  
  /**
   * Returns the signature limit, 0 if the implementation reports no limit.
   */
  public final int getSignatureLimit () {
    // Returns 0 whenever encryption is enabled, whatever the maximum record count is. Otherwise it
    // returns the facade's maximum record count.
    return core.isEncryptionEnabled () ? 0 : core.getMaxRecordCount ();
  }
  
  
  /** Set API licence.
   * @param newLicence the new licence
   * @exception SecSignerException on failure
   */
  public final void setLicence (byte[] newLicence) throws SecSignerException {
    // The licence bytes go to the facade's loadLicence unchanged.
    core.loadLicence (newLicence);
  }
  
  
  /** Set the applet.
   * @param newApplet the applet
   * @exception welroren.secsignersigg.SecSignerException on failure
   */
  public final void setApplet (JApplet newApplet) throws SecSignerException {
    core.setApplet (newApplet);
  }
  
  
  /** Cancel the SecSigner's work.
   */
  public void cancel () {
    // Not final, unlike the other public methods, so subclasses may override it.
    core.cancel ();
  }
  
  
  /**
   * Closes the implementation and releases the reference to it.
   */
  public final void close () {
    // After close the reference is null. Any later call, including a second close, throws
    // NullPointerException.
    core.close ();
    core = null;
  }
  
  
  
  /** Add a smartcard removal listener.
   * @param listener the listener to add
   * @exception SecSignerException on failure
   */
  public final void addSmartCardRemovalListener (SmartCardRemovalListener listener) throws SecSignerException {
    // Listener registration is left entirely to the facade; duplicate and null handling happen
    // there.
    core.addSmartCardRemovalListener (listener);
  }
  
  
  /** Remove a smartcard removal listener.
   * @param listener the listener to remove
   * @exception SecSignerException on failure
   */
  public final void removeSmartCardRemovalListener (SmartCardRemovalListener listener) throws SecSignerException {
    core.removeSmartCardRemovalListener (listener);
  }
  
  
  /** Add a smartcard insertion certificate listener.
   * @param listener the listener to add
   * @exception SecSignerException on failure
   */
  public final void addSmartCardInsertionCertListener (SmartCardInsertionCertListener listener)
    throws SecSignerException {
    core.addSmartCardInsertionCertListener (listener);
  }
  
  
  /** Starts drag and drop handling without an owner window. */
  public final SecSignerVerifyResult dragAndDrop (boolean blocking) throws SecSignerException {
    // Drag and drop never gets an owner window from this class.
    return core.dragAndDrop ((Window) null, blocking);
  }
  
  
  // MEMBERS - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  
  /** Implementation all calls are delegated to. */
  private SecSignerFacade core;
  
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  
}
