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
    return store.isAutoClose ();
  }


  /** Return filename preset of signed data.
   * @return String describing filename
   */
  public String getFilenamePresetSignedData () {
    return store.getSignedDataFileName ();
  }


  /** Get signature file name extension preset for PDF files.
   * @return signature extension for PDF files
   */
  public String getSignatureFileNameExtensionPresetPdf () {
    return store.getPdfSignatureExtension ();
  }


  /** Get signature file name extension preset for PKCS#7 files.
   * @return signature extension
   */
  public String getSignatureFileNameExtensionPresetPkcs7 () {
    return store.getPkcs7SignatureExtension ();
  }


  /** Get signature file name extension preset for embedded PKCS#7 files.
   * @return signature extension
   */
  public String getSignatureFileNameExtensionPresetEmbeddedPkcs7 () {
    return store.getEmbeddedPkcs7SignatureExtension ();
  }


  /** Get signature file name extension preset for XML signatures.
   * @return signature extension
   */
  public String getSignatureFileNameExtensionPresetXml () {
    return store.getXmlSignatureExtension ();
  }


  /** Get file name extension preset for encrypted documents.
   * @return extension
   */
  public String getEncryptedFileNameExtensionPreset () {
    return store.getEncryptedDocumentExtension ();
  }


  /** Return desired hash algorithm.
   * @return String describing desired hash algorithm
   */
  public String getDesiredHashAlg () {
    return store.getHashAlgorithm ();
  }


  /** Indicates whether plain data is posted.
   * @return boolean describing if plain data is posted
   */
  public boolean isPlainDataPosted () {
    return store.isPostPlainDataInVerify ();
  }


  /** Indicates whether the suffix is replaced in the signature.
   * @return boolean describing whether the suffix is replaced
   */
  public boolean isSuffixReplacedInSignature () {
    return store.isReplaceSuffixInSignature ();
  }


  /** Indicates whether signature replacement is allowed.
   * @return boolean describing whether signatures may be replaced
   */
  public boolean isSignatureReplacementAllowed () {
    return store.isAllowSignatureReplacement ();
  }


  /** Indicates whether signature replacement is automatic.
   * @return boolean describing whether signatures are replaced automatically
   */
  public boolean isSignatureReplacementAutomatic () {
    return store.isAutoSignatureReplacement ();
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
    return store.isSaveExtractedOrDecryptedDocument ();
  }


  /** Return whether empty documents are allowed.
   * @return boolean describing whether empty documents are allowed
   */
  public boolean allowEmpytDocuments () {
    // The method name is spelled allowEmpytDocuments, the same as in the Configuration method it
    // calls.
    return store.isAllowEmptyDocuments ();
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
    return store.isEmbeddedSignatureExtensionAllowed (fileName);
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
    return store.isMailExeSignaturesSend ();
  }


  /**
   * @return String containing the e-mail recipient.
   */
  public String getSignatureMailRecipient () {
    return store.getExeMailSignaturesTo ();
  }


  /**
   * @return String containing the subject of the e-mail.
   */
  public String getSignatureMailSubject () {
    return store.getExeMailSignaturesSubject ();
  }


  /**
   * @return String containing the body of the e-mail.
   */
  public String getSignatureMailBody () {
    return store.getExeMailSignaturesBody ();
  }


  /**
   * @return String containing the run DLL setting for mail sending.
   */
  public String getSignatureMailRunDLL () {
    return store.getExeMailSignaturesRunDll ();
  }


  /** Indicates whether the document is removed after a PDF signature.
   */
  public boolean isRemoveDocumentAfterPDFSignature () {
    return store.isRemoveDocumentAfterPdfSignature ();
  }


  // MEMBERS - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /** Configuration containing the option settings. */
  private Configuration store;

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

}
