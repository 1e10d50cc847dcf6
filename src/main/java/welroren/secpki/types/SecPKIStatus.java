package welroren.secpki.types;

/**
 * <b>PKI</b> Status Codes
 * 
 */
public interface SecPKIStatus
{
    /**
     * No error, everything is ok.
     */
    public static final int OK = 0;

    /**
     * Unspecified error.
     */
    public static final int ERROR = -1;

    /**
     * Resource not found in database
     */
    public static final int ERR_NOTFOUND_IN_DB = 2;

    /**
     * Application authentication failed
     */
    public static final int ERR_AUTHENTIFICATION = 9;

    /**
     * Server is not licenced
     */
    public static final int ERR_NOTLICENCED = 15;

    // API errors
    /**
     * SecPKIApi is not initialized
     */
    public static final int ERR_SECPKIAPI_NOTINIT = 101;

    /**
     * Error in communication to server application. If using
     * Proxy then proxy errors may occur.
     */
    public static final int ERR_SECPKIAPI_COMMUNICATION = 102;

    /**
     * Error in system calls (eg. network problem)
     */
    public static final int ERR_SECPKIAPI_SYSTEM = 103;

    /**
     * Cannot authenticate and authorize a call to the API on server
     * side. Request ignored.
     */
    public static final int ERR_SECPKIAPI_ACCESSDENIED = 104;

    /**
     * Missing required object
     */
    public static final int ERR_SECPKIAPI_MISSINGREQOBJECT = 105;

    /**
     * Unknown data type.
     */
    public static final int ERR_SECPKIAPI_UNKNOWN_TYPE = 106;

    /**
     * Server hostname not defined
     */
    public static final int ERR_SECPKISERVER_NOTDEFINED = 110;

    /**
     * C API Port not defined
     */
    public static final int ERR_SECPKI_PORT_NOTDEFINED = 111;

    /**
     * A mandatory field does not have a value. Insert the missing value.
     */
    public static final int ERR_MISSINGREQFIELDVALUE = 112;

    /**
     * Value of the specified field is not defined or wrong in
     * configuration.
     */
    public static final int ERR_REQFIELDVALUE = 114;

    /**
     * DB inconsistent
     */
    public static final int ERR_DB_INCONSISTENT = 115;

    /**
     * Self check failed.
     */
    public static final int ERR_SELF_CHECK = 116;

    /**
     * Internal error on sending email
     */
    public static final int ERR_EMAIL_SENT_FAILED = 117;

    // Certificate errors
    /**
     * Certificate has wrong type (user certificate is needed)
     */
    public static final int ERR_CERTIFICATE_WRONG_TYPE = 201;

    /**
     * No certificate or attribute certificate available
     */
    public static final int ERR_CERTIFICATE_NOT_AVAILABLE = 202;

    /**
     * Attribute certificate is not available.
     */
    public static final int ERR_ATTRIBUTECERT_NOT_AVAILABLE = 203;

    // Signature creation errors
    /**
     * Certificate is not parsable. <br>
     * Errors in certificate where found.
     */
    public static final int ERR_CERT_NOT_PARSABLE = 301;

    /**
     * Certificate file not readable.
     */
    public static final int ERR_CERT_FILE_NOT_READABLE = 302;

    /**
     * SignedData is not parsable. Unwrapping CMS object fails.
     */
    public static final int ERR_SIGNED_DATA_NOT_PARSABLE = 303;

    /**
     * Certificate chain not validated.
     */
    public static final int ERR_CERT_CHAIN_NOT_VALIDATED = 304;

    /**
     * Requesting the OCSP fails because it is not possible to create a hash.
     */
    public static final int ERR_OCSP_REQUEST_HASH = 305;

    /**
     * Could not read the private key.
     */
    public static final int ERR_PRIV_KEY_NOT_READABLE = 306;

    /**
     * OCSP response verification failed.
     */
    public static final int ERR_OCSP_RESPONSE_VERIFY_FAILED = 307;

    /**
     * OCSP response status not ok.
     */
    public static final int ERR_OCSP_RESPONSE_STATUS_NOT_OK = 308;

    /**
     * OCSP response certificate ID mismatch.
     */
    public static final int ERR_OCSP_RESPONSE_CERTID_MISMATCH = 309;

    /**
     * OCSP response too old.
     */
    public static final int ERR_OCSP_RESPONSE_TOO_OLD = 310;

    /**
     * OCSP response certificate chain not validated.
     */
    public static final int ERR_OCSP_RESPONSE_CERT_CHAIN_NOT_VALIDATED = 311;

    /**
     * Error connecting to OCSP server.
     */
    public static final int ERR_OCSP_SERVER_CONNECT_ERROR = 313;

    /**
     * OCSP response not parsable.
     */
    public static final int ERR_OCSP_RESPONSE_NOT_PARSABLE = 314;

    /**
     * PKCS#7 Signature is wrong
     */
    public static final int ERR_PKCS7_SIG_WRONG = 315;

    /**
     * appropriate OCSP Server for CA not known
     */
    public static final int ERR_OCSP_SERVER_FOR_CA_NOT_KNOWN = 316;

    /**
     * CRL certificate revoked
     */
    public static final int ERR_CRL_CERT_REVOKED = 317;

    /**
     * OCSP service not available
     */
    public static final int ERR_OCSP_SERVICE_NOT_AVAILABLE = 318;

    /**
     * OCSP response status is unknown
     */
    public static final int ERR_OCSP_RESPONSE_STATUS_UNKNOWN = 319;

    /**
     * Can't verify detached signature because the signed content is missing.
     */
    public static final int ERR_SIGNED_CONTENT_MISSING = 320;

    /**
     * Not signed by this user because user does not want to sign, user has
     * rejected the signature.
     */
    public static final int ERR_SIGNATURE_REJECTED_BY_USER = 322;

    /**
     * User certificate does not have the non repudiation flag needed for
     * signatures.
     */
    public static final int ERR_MISSING_NON_REPUDIATION_FLAG = 323;

    /**
     * OCSP response archive cut-off time is too late.
     */
    public static final int ERR_OCSP_RESPONSE_ARCHIVE_CUT_OFF_TOO_LATE = 324;

    // Proxy errors
    /**
     * EOF has occured in proxy response.
     */
    public static final int ERR_PROXY_EOF = 420;

    /**
     * Proxy password required.
     */
    public static final int ERR_PROXY_PASSWORD_REQUIRED = 421;

    /**
     * Wrong Proxy response.
     */
    public static final int ERR_PROXY_RESPONSE_NOT_OK = 422;

    /**
     * Socket is closed before request is sent to Proxy.
     */
    public static final int ERR_SOCKET_CLOSED_BEFORE_REQUEST = 423;

    // Smartcard errors
    /**
     * Smartcard is not available.
     */
    public static final int ERR_SMARTCARD_NOTFOUND = 600;

    /**
     * PCSC Smartcard Subsystem not found. The Smartcard library is not found or
     * no PC/SC driver found.
     */
    public static final int ERR_SMARTCARD_PCSC_NOTFOUND = 601;

    /**
     * Smartcard signing was canceled.
     */
    public static final int ERR_SMARTCARD_SIGN_CANCELED = 602;

    /**
     * Wrong Smartcard PIN number was entered
     */
    public static final int ERR_SMARTCARD_WRONG_PIN = 603;

    /**
     * Smartcard reader not found.
     */
    public static final int ERR_SMARTCARD_READER_NOTFOUND = 605;

    /**
     * Smartcard not known or is not allowed to be used.
     */
    public static final int ERR_SMARTCARD_NOT_KNOWN = 606;

    /**
     * Smartcard reader driver checksum wrong
     */
    public static final int ERR_SMARTCARD_DRIVER_CHECKSUM_WRONG = 608;

    /**
     * Smartcard reader firmware not supported
     */
    public static final int ERR_SMARTCARD_READER_UNSUPPORTED_FIRMWARE = 609;

    /**
     * Smartcard still has its initial PIN. The user must set a PIN first.
     */
    public static final int ERR_SMARTCARD_INITIAL_PIN = 611;
    
    /**
     * Smartcard removed during smartcard operation.
     */
    public static final int ERR_SMARTCARD_REMOVED = 613;

    /**
     * Error during smartcard command.
     */
    public static final int ERR_SMARTCARD_COMMAND_ERROR = 614;
    
    /**
     * Function aborted on user request.
     */
    public static final int ERR_ABORT = 615;

    /**
     * Smartcard dialog was canceled by user. 
     */
    public static final int ERR_SMARTCARD_PIN_CANCELED = 616;
	
    /**
     * Smartcard dialog was closed by pin dialog timeout.
     */
    public static final int ERR_SMARTCARD_PIN_TIMEOUT = 617;
    
    // Account management errors
    public static final int ERR_APPLICATION_AUTHENTICATION = 1000;

    /**
     * Missing account number, data item ID or other ID
     */
    public static final int ERR_ACCOUNTNUMBER_MISSING = 1010;

    /**
     * Account already exists (while adding).
     */
    public static final int ERR_ACCOUNT_ALREADYEXIST = 1011;

    /**
     * Account does not exist.
     */
    public static final int ERR_ACCOUNT_NOTFOUND = 1013;

    /**
     * Account is locked (while authenticating)
     */
    public static final int ERR_ACCOUNT_LOCKED = 1014;

    /**
     * Account is not authenticated: Wrong PIN has been entered
     */
    public static final int ERR_ACCOUNT_PIN_VALIDATION = 1016;

    /**
     * Account is not active
     */
    public static final int ERR_ACCOUNT_NOTACTIVE = 1018;

    /**
     * Can't grant access to this account
     */
    public static final int ERR_ACCOUNT_GRANT_ACCESS = 1019;

    /**
     * Account has the requested state already (while doing lock or unlock).
     */
    public static final int ERR_ACCOUNT_HAS_REQUESTED_STATE_ALREADY = 1020;

    /**
     * PIN in account data item is missing.
     */
    public static final int ERR_PIN_MISSING = 1032;

    /**
     * Minimum PIN length has not been reached.
     */
    public static final int ERR_MINPINLENGTH = 1034;

    /**
     * Maximum PIN length has been surpassed.
     */
    public static final int ERR_MAXPINLENGTH = 1035;

    /**
     * Description was not set.
     */
    public static final int ERR_DESCRIPTION_MISSING = 1040;

    /**
     * Selection mode is missing.
     */
    public static final int ERR_SELECTIONMODE_MISSING = 1050;

    /**
     * Date from is missing
     */
    public static final int ERR_DATEFROM_MISSING = 1070;

    /**
     * Date to is missing
     */
    public static final int ERR_DATETO_MISSING = 1071;

    /**
     * Max number of elements missing in the query.
     */
    public static final int ERR_MAXELEMENTS_MISSING = 1080;

    /**
     * Organisation ID is missing
     */
    public static final int ERR_ORGID_MISSING = 1200;

    /**
     * Organisation ID does not exist.
     */
    public static final int ERR_ORG_NOT_FOUND = 1201;

    // >=2000 SecPKI DataItem errors
    /**
     * Permission denied to access a DataItem
     */
    public static final int ERR_DATAITEM_ACCESS_DENIED = 2000;

    /**
     * Certificate (for signature check) is not known.
     */
    public static final int ERR_CERTIFICATE_UNKNOWN = 2001;

    /**
     * Parameter for PIN check is invalid
     */
    public static final int ERR_PINAUTH_INVALID = 2002;

    /**
     * Permission denied to process data.
     */
    public static final int ERR_DATAPROCESS_ACCESS_DENIED = 2003;

    /**
     * Cannot read SignedData.
     */
    public static final int ERR_SIGNEDDATA_UNREADABLE = 2005;

    /**
     * Unknown Algorithm
     */
    public static final int ERR_ALGORITHM_UNKNOWN = 2006;

    /**
     * TLS session not found.
     */
    public static final int ERR_TLS_SESSION_NOTFOUND = 2008;

    /**
     * Data is unreadable. Unparsable or not readable or null data given.
     */
    public static final int ERR_DATA_UNREADABLE = 2009;

    /**
     * Generated hash or signature is too big.
     */
    public static final int ERR_NUMBER_TOO_BIG = 2010;

    /**
     * Cipher operation failed.
     */
    public static final int ERR_CIPHER_FAILED = 2011;
    
    /**
     * Cipher operation is not allowed yet.
     */
    public static final int ERR_CIPHER_NOT_ALLOWED_YET= 2012;

    /**
     * Object already exists, create not allowed
     */
    public static final int ERR_OBJECT_ALREADY_EXIST = 2013;

    /**
     * Certificate not valid yet or now expired
     */
    public static final int ERR_CERTIFICATE_NOT_VALID = 2015;

    /**
     * Timestamp not readable.
     */
    public static final int ERR_TIMESTAMP_UNREADABLE = 2016;

    /**
     * Not enough memory to create a byte array.
     */
    public static final int ERR_NOT_ENOUGH_MEMORY = 2017;

    /**
     * Old signature type is not supported in timestamping mode.
     */
    public static final int ERR_TIMESTAMPING_OLD_SIG_NOT_SUPPORTED = 2017;

    /**
     * Organisation ID already exists.
     */
    public static final int ERR_ORG_ALREADYEXIST = 3000;

    // certificate (chain) errors
    /**
     * Certificate not allowed.
     */
    public static final int ERR_CERT_NOT_ALLOWED = 4002;

    /**
     * CRL error: Unknown CRL Issuer used for verification.
     */
    public static final int ERR_UNKNOWN_CRL_ISSUER = 4003;

    /**
     * There is already a CRL with this Issuer existing.
     */
    public static final int ERR_CRL_EXISTS = 4004;

    /**
     * Admin data missing.
     */
    public static final int ERR_ADMIN_DATA_MISSING = 4005;

    /**
     * CRL URL not defined.
     */
    public static final int ERR_CRL_URL_NOT_DEFINED = 4006;

    /**
     * CRL connection refused.
     */
    public static final int ERR_CRL_CONNECTION_REFUSED = 4010;

    /**
     * CRL not found
     */
    public static final int ERR_CRL_NOT_FOUND = 4012;

    /**
     * CRL malformed URL
     */
    public static final int ERR_CRL_MALFORMED_URL = 4013;

    /**
     * CRL malformed CRL
     */
    public static final int ERR_CRL_MALFORMED_CRL = 4014;

    /**
     * CRL signature not valid.
     */
    public static final int ERR_CRL_SIGNATURE_NOT_VALID = 4015;

    /**
     * CRL does not exist.
     */
    public static final int ERR_CRL_NOT_EXIST = 4016;

    /**
     * CRL is out of date.
     */
    public static final int ERR_CRL_OUT_OF_DATE = 4017;

    /**
     * Verification failed: signature not matching document.
     */
    public static final int ERR_VERIFY_SIGNATURE_NOT_MATCH_DOC = 4030;

    /**
     * Verification failed: signature invalid.
     */
    public static final int ERR_VERIFY_SIGNATURE_INVALID = 4031;

    /**
     * Verification failed: hash not matching document.
     */
    public static final int ERR_VERIFY_HASH_NOT_MATCH_DOC = 4032;

    /**
     * Certificate mismatch.
     */
    public static final int ERR_CERTIFICATE_MISMATCH = 4035;

    /**
     * Object not found.
     */
    public static final int ERR_OBJECT_NOT_FOUND = 4037;

    /**
     * Verification failed: timestamp cannot be verified.
     */
    public static final int ERR_VERIFY_TIMESTAMP_INVALID = 4039;

    /**
     * Colliding signature: Signatures have the same hash.
     */
    public static final int ERR_SIG_HASH_COLLISION = 4040;

    /**
     * Internal one-time signature operation failed.
     */
    public static final int ERR_SIG_OVER_HASH_FAILED = 4041;

    /**
     * Signature is too old.
     */
    public static final int ERR_SIG_TOO_OLD = 4042;

    /**
     * The certificate is not qualified.
     */
    public static final int ERR_CERT_NOT_QUALIFIED = 4043;

    /**
     * Algorithm used is expired or not supported anymore
     */
    public static final int ERR_ALGORITHM_EXPIRED = 4044;
    
    /**
     * The certificate type is not allowed in this context.
     */
    public static final int ERR_VERIFY_SIGNATURE_WRONG_TYPE = 4045;
    
    /**
     * The signature creating product is not licenced.
     */
    public static final int ERR_SIG_CREATOR_PRODUCT_NOT_LICENCED = 4046;
    
    // Mobile authentication
    /**
     * User not found.
     */
    public static final int ERR_MOBAUTH_USER_NOT_FOUND = 4200;

    /**
     * Authentication Session not found.
     */
    public static final int ERR_MOBAUTH_AUTHSESSION_NOT_FOUND = 4201;

    /**
     * Invalid session parameter.
     */
    public static final int ERR_MOBAUTH_INVALID_PARAMETER = 4203;

    /**
     * Mobile Operation not allowed.
     */
    public static final int ERR_MOBAUTH_OPERATION_NOT_ALLOWED = 4204;

    /**
     * API error during mobile authentication.
     */
    public static final int ERR_MOBAUTH_SECPKIAPI_ERROR = 4206;

    /**
     * Mobile user unavailable for authentication
     */
    public static final int ERR_MOBAUTH_USER_UNAVAILABLE = 4207;

    /**
     * Mobile user locked, waiting for manual unlock
     */
    public static final int ERR_MOBAUTH_USER_LOCKED = 4208;

    /**
     * Mobile user was irreversibly locked and can't be used for authentication
     * anymore.
     */
    public static final int ERR_MOBAUTH_USER_IRRECOVERABLY_LOCKED = 4209;

    /**
     * Mobile authentication service not available
     */
    public static final int ERR_MOBAUTH_SERIVCE_NOT_AVAILABLE = 4210;

    /**
     * Mobile authentication is temporarily frozen for user
     */
    public static final int ERR_MOBAUTH_USER_FROZEN = 4211;

    /**
     * Mobile authentication was already fetched from server
     */
    public static final int ERR_MOBAUTH_SESSION_ALREADY_FETCHED = 4212;

    /**
     * Mobile authentication is for an unknown product
     */
    public static final int ERR_MOBAUTH_PRODUCT_UNKNOWN = 4213;
    
    /**
     * Mobile authentication failed due to unknown mobile ID server. 
     */
    public static final int ERR_MOBAUTH_ID_SERVER_UNKNOWN = 4214;

    /**
     * Replication old or foreign ID
     */
    public static final int ERR_REPLICATION_WRONG_REQUEST_ID = 4400;

    /**
     * Portal Folder unknown or not accessible.
     */
    public static final int ERR_PORTAL_FOLDER_UNKNOWN_OR_NOT_ACCESSIBLE = 4500;

    /**
     * GeoIP data not found
     */
    public static final int ERR_GEOIPDATA_NOT_FOUND = 4600;

    /**
     * GeoIP data unzip failed
     */
    public static final int ERR_GEOIPDATA_UNZIP_FAILED = 4601;

    /**
     * Can't find suited country to this IP address.
     */
    public static final int ERR_COUNTRY_NOT_FOUND = 4602;

    /**
     * CityIP data not found
     */
    public static final int ERR_CITYIPDATA_NOT_FOUND = 4603;

    /**
     * CityIP data unzip failed
     */
    public static final int ERR_CITYIPDATA_UNZIP_FAILED = 4604;

    /**
     * TIFF signature database storage error.
     */
    public static final int ERR_TIFF_SIGNATURE_DATABASE_STORAGE = 4605;

}
