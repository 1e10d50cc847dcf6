package welroren.secsignersigg;

/**
 * Constants of the SecSigner: file names, sign data types, signature formats and verify status codes.
 */
public interface SecSignerConstants {
  
  /** SecSigner version number. */
  String SECSIGNER_VERSION_NUMBER = "5";
  /** File name extension of PKCS#7 files. */
  String FILENAME_EXTENSION_PKCS7 = ".pkcs7";
  /** Jar file name. */
  String JAR_FILENAME = "SecSigner.jar";
  
  /** File name of the jar's self check signature. */
  String JAR_QUAL_SIG_FILENAME = "SecSigner.selfchecksig";
  
  /** Public properties filename. */
  String PUB_PROP_FILE_NAME = "secsigner.properties";
  /** Second public properties filename. */
  String PUB_PROP_FILE_NAME_B = "secsignerB.properties";
  /** Secure properties filename. */
  String SEC_PROP_FILE_NAME = "secure.properties";

  /**
   * These are separate Integer objects made with new, so compare them with equals and not with ==.
   * The values run 0 to 4 and then 12 to 15.
   */
  Integer SIGNDATATYPE_PLAINTEXT = new Integer(0);
  Integer SIGNDATATYPE_HTML = new Integer(1);
  Integer SIGNDATATYPE_BINARY = new Integer(2); /*!< Binary data */
  Integer SIGNDATATYPE_IMAGE = new Integer(3); /*!< Image data */
  Integer SIGNDATATYPE_PDF = new Integer(4); /*!< PDF data */
  Integer SIGNDATATYPE_XML = new Integer(12);
  Integer SIGNDATATYPE_RTF = new Integer(13);
  Integer SIGNDATATYPE_ZIP = new Integer(14);
  Integer SIGNDATATYPE_ZKS = new Integer(15);

  /**
   * Signature format codes are plain ints and can be used as switch case labels.
   */
  int SIGNATURE_FORMAT_PKCS7 = 0;
  /**
   * Shares value 1 with SIGNATURE_FORMAT_RAW_IDENTITY, so a switch cannot list both as case
   * labels.
   */
  int SIGNATURE_FORMAT_RAW_SIG_KEY = 1; /*!< RAW signature with the signature key */
  int SIGNATURE_FORMAT_RAW_IDENTITY = 1; /*!< same value as SIGNATURE_FORMAT_RAW_SIG_KEY */
  /**
   * Shares value 2 with SIGNATURE_FORMAT_RAW_UTILITY; the same switch rule applies.
   */
  int SIGNATURE_FORMAT_RAW_AUTH_KEY = 2; /*!< RAW signature with the authentication key */
  int SIGNATURE_FORMAT_RAW_UTILITY = 2; /*!< same value as SIGNATURE_FORMAT_RAW_AUTH_KEY */
  int SIGNATURE_FORMAT_PDF = 3;
  int SIGNATURE_FORMAT_XML_DSIG = 4;/*!< XML digital signature */
  int SIGNATURE_FORMAT_PKCS7_EMBEDDED = 5;
  int SIGNATURE_FORMAT_TIFF = 6;

  /** Signature is valid. */
  int SECSIGNER_VERIFY_SIGNATUREVALID = 1;
  /** Signature is invalid. */
  int SECSIGNER_VERIFY_SIGNATUREINVALID = 2;
  /** Signature is valid, certificate is invalid. */
  int SECSIGNER_VERIFY_SIGNATUREVALID_CERTINVALID = 3;
  /** Certificate is valid. */
  int SECSIGNER_VERIFY_CERTVALID = 4;
  /** Certificate is invalid. */
  int SECSIGNER_VERIFY_CERTINVALID = 5;
  /** Unsigned data has been decoded. */
  int SECSIGNER_VERIFY_DECODED_UNSIGNED_DATA = 6;
  /** Signature is valid, but certificate was revoked. */
  int SECSIGNER_VERIFY_SIGNATUREVALID_CERTREVOKED = 7;
  /** File conforms to the PDF/A specification. */
  int SECSIGNER_VERIFY_PDFA_COMPLIANT = 8;
  /** Signature is valid, resigned. */
  int SECSIGNER_VERIFY_SIGNATUREVALID_RESIGNED = 9;
  /** Algorithm has expired. */
  int SECSIGNER_VERIFY_ALGORITHM_EXPIRED = 10;
  /** Hash validated by evidence record. */
  int SECSIGNER_VERIFY_HASH_VALIDATED_BY_EVIDENCE_RECORD = 11;
  /** Hash not validated by evidence record. */
  int SECSIGNER_VERIFY_HASH_NOT_VALIDATED_BY_EVIDENCE_RECORD = 12;
  /** Timestamp is valid. */
  int SECSIGNER_VERIFY_TIMESTAMP_VALID = 13;
  /** Timestamp is invalid. */
  int SECSIGNER_VERIFY_TIMESTAMP_INVALID = 14;

  /**
   * Default status of a SecSignerException made without a status code. Negative codes report
   * failures and positive codes report results; -5 is not defined.
   */
  int SECSIGNER_VERIFY_NOTINITED = -1;
  /** Verification finished with error. */
  int SECSIGNER_VERIFY_ERROR = -2;
  /** No data to verify. */
  int SECSIGNER_VERIFY_NO_DATA = -3;
  /** Data mismatch in signature. */
  int SECSIGNER_VERIFY_DATA_MISMATCH = -4;
  /** Signature could not be decoded. */
  int SECSIGNER_VERIFY_DECODE_FAILED = -6;
  /** File does not conform to the PDF/A specification. */
  int SECSIGNER_VERIFY_PDFA_NOT_COMPLIANT = -7;
  /** Algorithm is unknown. */
  int SECSIGNER_VERIFY_ALGORITHM_UNKNOWN = -8;
  /** Document has no signature. */
  int SECSIGNER_DOCUMENT_HAS_NO_SIGNATURE = -9;
  
  /**
   * Property key string; callers must match it exactly.
   */
  String PROP_VETO_CANCEL_SECSIGNER = "prop-veto-cancel-SecSigner";
  
}
