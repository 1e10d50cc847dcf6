package welroren.secsignersigg;

/** Gives access to extended options held by a configuration.
 */
public class SecSignerExtOptions {

  /** Initialization with the configuration.
   */
  public SecSignerExtOptions (Configuration store__) {
    // The configuration is stored by reference, so changes made through the setters are visible to
    // anyone else holding it.
    store = store__;
  }


  /** Auto closing flag.
   * @return boolean indicating whether auto closing is set
   */
  public boolean isAutoClosed () {
    return store.isAutoClosed ();
  }


  /** Return filename preset of signed data.
   * @return String describing filename
   */
  public String getFilenamePresetSignedData () {
    return store.getFilenamePresetSignedData ();
  }


  /** Get signature file name extension preset for PDF files.
   * @return signature extension for PDF files
   */
  public String getSignatureFileNameExtensionPresetPdf () {
    return store.getSignatureFileNameExtensionPresetPdf ();
  }


  /** Get signature file name extension preset for PKCS#7 files.
   * @return signature extension
   */
  public String getSignatureFileNameExtensionPresetPkcs7 () {
    return store.getSignatureFileNameExtensionPresetPkcs7 ();
  }


  /** Get signature file name extension preset for embedded PKCS#7 files.
   * @return signature extension
   */
  public String getSignatureFileNameExtensionPresetEmbeddedPkcs7 () {
    return store.getSignatureFileNameExtensionPresetEmbeddedPkcs7 ();
  }


  /** Get signature file name extension preset for XML signatures.
   * @return signature extension
   */
  public String getSignatureFileNameExtensionPresetXml () {
    return store.getSignatureFileNameExtensionPresetXml ();
  }


  /** Get file name extension preset for encrypted documents.
   * @return extension
   */
  public String getEncryptedFileNameExtensionPreset () {
    return store.getEncryptedFileNameExtensionPreset ();
  }


  /** Return desired hash algorithm.
   * @return String describing desired hash algorithm
   */
  public String getDesiredHashAlg () {
    return store.getDesiredHashAlg ();
  }


  /** Indicates whether plain data is posted.
   * @return boolean describing if plain data is posted
   */
  public boolean isPlainDataPosted () {
    return store.isPlainDataPosted ();
  }


  /** Indicates whether the suffix is replaced in the signature.
   * @return boolean describing whether the suffix is replaced
   */
  public boolean isSuffixReplacedInSignature () {
    return store.isSuffixReplacedInSignature ();
  }


  /** Indicates whether signature replacement is allowed.
   * @return boolean describing whether signatures may be replaced
   */
  public boolean isSignatureReplacementAllowed () {
    return store.isSignatureReplacementAllowed ();
  }


  /** Indicates whether signature replacement is automatic.
   * @return boolean describing whether signatures are replaced automatically
   */
  public boolean isSignatureReplacementAutomatic () {
    return store.isSignatureReplacementAutomatic ();
  }


  /** Indicates whether files in the directory are resigned.
   * @return boolean describing whether files in the directory are resigned
   */
  public boolean isResignFilesInDirectory () {
    return store.isResignFilesInDirectory ();
  }


  /** Indicates whether an extracted or decrypted document is saved.
   * @return boolean describing whether the document is saved
   */
  public boolean getSaveExtractedOrDecryptedDocument () {
    return store.getSaveExtractedOrDecryptedDocument ();
  }


  /** Return whether empty documents are allowed.
   * @return boolean describing whether empty documents are allowed
   */
  public boolean allowEmpytDocuments () {
    // The method name is spelled allowEmpytDocuments, the same as in the Configuration method it
    // calls.
    return store.allowEmpytDocuments ();
  }


  /** Return if OCSP is mandatory.
   * @return boolean describing whether OCSP is mandatory
   */
  public boolean isOcspMandatory () {
    return store.isOcspMandatory ();
  }


  /** Set if OCSP is mandatory.
   * @param mandatory boolean describing whether OCSP is mandatory
   */
  public void setOcspMandatory (boolean mandatory) {
    // This writes into the shared configuration, not into a copy.
    store.setOcspMandatory (mandatory);
  }


  /** Check whether the file name has an embedded signature extension.
   * @param fileName the filename
   * @return boolean describing whether the extension is an embedded signature extension
   */
  public boolean isEmbeddedSignatureExtension (String fileName) {
    return store.isEmbeddedSignatureExtension (fileName);
  }


  /** Sets the embedded signature extension.
   * @param extension
   *        the file extension
   */
  public void setEmbeddedSignatureExtension (String extension) {
    // This writes into the shared configuration, not into a copy.
    store.setEmbeddedSignatureExtension (extension);
  }


  // MAIL SENDING

  public boolean isMailSignatures () {
    // Tells whether signatures are mailed; the getters below supply the mail settings.
    return store.isMailSignatures ();
  }


  /**
   * @return String containing the e-mail recipient.
   */
  public String getSignatureMailRecipient () {
    return store.getSignatureMailRecipient ();
  }


  /**
   * @return String containing the subject of the e-mail.
   */
  public String getSignatureMailSubject () {
    return store.getSignatureMailSubject ();
  }


  /**
   * @return String containing the body of the e-mail.
   */
  public String getSignatureMailBody () {
    return store.getSignatureMailBody ();
  }


  /**
   * @return String containing the run DLL setting for mail sending.
   */
  public String getSignatureMailRunDLL () {
    return store.getSignatureMailRunDLL ();
  }


  /** Indicates whether the document is removed after a PDF signature.
   */
  public boolean isRemoveDocumentAfterPDFSignature () {
    return store.isRemoveDocumentAfterPDFSignature ();
  }


  // MEMBERS - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /** Configuration containing the option settings. */
  private Configuration store;

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

}
