/*
 * Signing unit that checks its certificates through one of two connectors, a signature source or a
 * server connector, and takes TLS session data from whichever is set. Chain checks run through a
 * CertChainValidator, taken from the inherited validation policy or built once from CA data loaded
 * via the sign unit factory. createCertInfo verifies a certificate and, when signing is enabled,
 * queries OCSP against the second chain entry. Attribute certificates come from the signature
 * source or from a directory named by the server connector. The CA loader and validator are
 * created on first use and then reused.
 */
package welroren.secsignersigg;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import welroren.cryptolib.SoftKey;

/**
 * Signatureinheit, die ihre Zertifikate über einen SecSigner- bzw.
 * SecSignerServer-Connector prüft.
 */
class SignUnit2 extends SignUnit {
    /**
     * Null whenever the signature source is set.
     */
    private SecSignerServerConnector serverConnector;
    /** Connector oder null */
    private SignatureSource connector;
    /**
     * Whichever connector is set; it supplies the session cache, cipher suite count and protocol
     * version for every SigningContext built here.
     */
    private TlsSessionProvider connectorSource;
    /**
     * Needed by any path that loads CA data, where getSignUnitFactory throws if it is null;
     * getChainCerts instead returns null.
     */
    private SmartCardUnitFactory signUnitFactory;
    /**
     * Built on first use from the factory's jar unpacker, then reused.
     */
    private CertStackLoader revocationFactory;
    /**
     * Cached validator, used only when no validation policy is set.
     */
    private CertChainValidator revocationChecker;

    /**
     * Es muss genau einer der beiden Connectoren gesetzt sein.
     * 
     * @exception RetryableException wenn keiner oder beide Connectoren gesetzt sind
     */
    protected SignUnit2(ReaderSupportState readerObj,
            String readerName,
            int defaultSlot,
            String cardName,
            ReaderSettings cardReaderSettings,
            boolean doIncreaseCardCount,
            int sigModelCardUsage,
            int retryCount,
            boolean ocspChecked,
            boolean isCrlChecked,
            SecSignerServerConnector serverConnector,
            SignatureSource connector,
            boolean addDecryptCert,
            boolean isMultiDoc,
            boolean enableToolbar,
            boolean supportCancel,
            String parentWindowName,
            StatusListener guiEvents,
            SmartCardUnitFactory signUnitFactory,
            CardCallback callback,
            CardAccessor accessCard,
            SmartCardRemovalHandler[] registryMethod,
            SmartCardInsertionCertListener insertionCertListener,
            ValidationPolicy registryService)
        throws RetryableException {
        // The super constructor runs before the connector check, so a bad combination is rejected
        // only after the base unit is set up; the third argument is true exactly when no signature
        // source is given.
        super(readerObj, readerName, (connector == null), defaultSlot, cardName, cardReaderSettings,
            doIncreaseCardCount, sigModelCardUsage, retryCount, ocspChecked, isCrlChecked,
            addDecryptCert, isMultiDoc, enableToolbar, supportCancel, parentWindowName, guiEvents,
            signUnitFactory, callback, accessCard, registryMethod, insertionCertListener, registryService);
        this.signUnitFactory = signUnitFactory;
        this.serverConnector = serverConnector;
        this.connector = connector;
        // Exactly one connector must be non-null: with both null, (true ^ true) is false and the
        // exception follows, and the same holds with both set.
        if (!((null == serverConnector) ^ (null == connector)))
        {
            throw new RetryableException(false,
                "Must set either SecSignerServer- or SecSigner-Connector");
        }
        // Prefers the signature source; either type serves as TLS session provider.
        this.connectorSource = (null != connector) ? connector : serverConnector;
    }

    /**
     * Fixed defaults replace the reader, settings, option flags and listeners of the full
     * constructor.
     */
    public SignUnit2(int defaultSlot, String cardName, SmartCardUnitFactory signUnitFactory,
            SignatureSource connector, CardCallback callback, CardAccessor accessCard,
            SmartCardRemovalHandler[] registry, SmartCardInsertionCertListener insertionCertListener,
            ValidationPolicy registryService) {

        // This constructor does not set serverConnector; the given connector supplies the TLS
        // session data for getSettings() and OCSP checks.
        super((ReaderSupportState) null, (String) null, false, defaultSlot, cardName, (ReaderSettings) null,
            false, 0, 0, true, false, false, true, true, false, (String) null, (StatusListener) null,
            signUnitFactory, callback, accessCard, registry, insertionCertListener, registryService);
        this.signUnitFactory = signUnitFactory;
        this.connector = connector;
        this.connectorSource = connector;

    }

    /**
     * Erzeugt die Signatureinheit mit einem Software-Schlüssel aus Dateien.
     */
    protected SignUnit2(
            String certPath,
            String keyPath,
            String password,
            boolean supportMsSmartcards,
            boolean ocspChecked,
            boolean crlChecked,
            int certCount,
            String signerName,
            SecSignerServerConnector serverConnector,
            SmartCardUnitFactory signUnitFactory
    )
            throws SecPkiException, IOException {
        // Software-key variant: no signature source is set, so loadAttributeCerts takes the
        // directory path through the server connector.
        super(certCount, signerName, supportMsSmartcards, ocspChecked, crlChecked, signUnitFactory);
        this.signUnitFactory = signUnitFactory;
        this.serverConnector = serverConnector;
        this.connectorSource = serverConnector;
        // The key file is always read; the certificate file only when a path is given, otherwise
        // SoftKey gets null.
        SoftKeyReader keyReader = new SoftKeyReader(new SoftKey(FileUtil.readFile(keyPath),
            (null == certPath) ? null : FileUtil.readFile(certPath)), password);
        try
        {
            // Installs the key reader as signer with no card callback.
            onSignerChange(keyReader, (CardCallback) null);
        }
        catch (PropertyVetoException ex)
        {
            // A veto cannot be handled here, so it becomes an unchecked exception and construction
            // fails.
            throw new IllegalStateException("Null listener vetoed: " + ex.getMessage());
        }
    }

    @Override
    protected boolean isBlocked() {
        return false;
    }

    /**
     * Liefert die Attribut-Zertifikate zum Signaturzertifikat.
     */
    @Override
    protected AttributeCertificate[] loadAttributeCerts(X509Certificate2 signatureCert) {
        // Stays null unless the directory lookup finds a certificate; the last step turns it into
        // a zero- or one-element array.
        AttributeCertificate attrCert = null;
        if (null != connector)
        {
            try
            {
                // The source's array is returned as it is, without the wrapping below.
                AttributeCertificate[] sigKeys = connector.getSignatures(signatureCert);
                return sigKeys;
            }
            catch (RetryableException ex)
            {
                // A failing source is logged and the method falls through to return an empty
                // array.
                Logger.logWarning("Signature certificate in " + this
                    + " requests an attribute certificate, but SecSigner cannot parse them again.");
            }
        }
        else
        {
            if (null == serverConnector)
            {
                Logger.logError("attrCert: signUnitSecSignerServerConnector is null");
            }
            String attrCertDir = serverConnector.getAttributeCertDirectory();
            // With no directory configured no lookup runs and the result is empty.
            if (null == attrCertDir)
            {
                Logger.logWarning("Signature certificate in " + this
                    + " requests an attribute certificate, but no attribute certificate directory was set in the property file.");
            }
            else
            {
                try
                {
                    attrCert = AttributeCertificateLoader.findAttributeCertificate(new File(attrCertDir), signatureCert);
                }
                catch (SecPkiException ex)
                {
                    // A read failure is logged and treated like no match.
                    Logger.logException(ex);
                    Logger.logWarning("Cannot read the attribute certificate for signature certificate in "
                        + this + " from path \"" + attrCertDir + "\".");
                }
                if (null == attrCert)
                {
                    // Serial number and subject are added to the message only when a signature
                    // certificate was passed.
                    Logger
                        .logWarning("No attribute certificate found for signature certificate in "
                            + this
                            + " in path \""
                            + attrCertDir
                            + "\". "
                            + ((null == signatureCert) ? ("") : ("The certificate SN="
                                + signatureCert.getSerialNumber() + " belongs to " + signatureCert
                                .getSubjectName().getDisplayName())));
                }
                else
                {
                    Logger.logTrace("Using attribute certificate for " + this + ": "
                        + attrCert.toString());
                }
            }
        }
        // This path hands callers an empty array, never null, when nothing was found.
        AttributeCertificate[] keys = (null == attrCert) ? (new AttributeCertificate[0]) : (new AttributeCertificate[] {attrCert});
        return keys;
    }

    /**
     * Prüft das Zertifikat (bei Bedarf per OCSP) und liefert die Zertifikats-Information.
     */
    @Override
    protected SignerEntry createCertInfo(AbstractCertificate certificate, boolean signCertEnabled)
        throws RetryableException {
        // The current time is the default time; a good OCSP response replaces it
        // with its thisUpdate.
        Date curr = new Date();
        byte[] certBytes = certificate.getEncoded();
        // Example: an X509Certificate2 with serial 12 yields SN=12, subject=..., issuer=...; other
        // certificate types omit the subject part.
        String subjectName = "SN=" + certificate.getSerialNumber();
        // Only X509Certificate2 instances are marked as non-authority; any other type keeps true.
        boolean isCertAuthority = true;
        if (certificate instanceof X509Certificate2)
        {
            isCertAuthority = false;
            subjectName += ", subject="
                + ((X509Certificate2) certificate).getSubjectName().getDisplayName();
        }
        subjectName += ", issuer=" + certificate.getIssuer().getDisplayName();

        // Filled by verify; the entry at index 1 of certs is later used as CA certificate for
        // OCSP.
        Vector issuers = new Vector();
        Vector cas = new Vector();
        Vector certs = new Vector();
        byte[] ocspData = null;
        int state;
        // Any verify result other than 1 gives state 1 and skips OCSP, leaving ocspData null.
        if (1 != this.findSigner((Long) null).verify(certificate, new Date(),
                issuers, cas, certs, (Vector) null, checkOcsp, checkCrl, false))
        {
            state = 1;
        }
        else
        {
            // A verified certificate gets state 2 when signing is enabled, else 7; OCSP runs only
            // in the first case.
            state = signCertEnabled ? 2 : 7;
            if (signCertEnabled)
            {
                // Without a second chain entry there is no CA certificate to query OCSP with, so
                // the call fails as retryable.
                if (certs.size() <= 1)
                {
                    throw new RetryableException(true, "no CACert found -> OCSP not possible");
                }
                X509Certificate2 caCert = (X509Certificate2) certs.get(1);
                OcspResponse ocsp = new OcspResponse();

                try
                {
                    // Fills ocsp using the CA names, connectorSource's TLS data, the factory
                    // configuration and the current validator.
                    new SigningContext(this.getRevocationFactory().getCaNames(),
                        connectorSource.getSessionCache(), connectorSource.getCipherSuiteCount(),
                        connectorSource.getProtocolVersion(), getSignUnitFactory().getConfig())
                        .checkCertificate(certificate, caCert, ocsp, findSigner((Long) null));
                }
                catch (SecPkiException ex)
                {
                    // Status 319 is tolerated and the code goes on with whatever ocsp holds; any
                    // other status is logged and rethrown with its code.
                    if (ex.getStatusCode() != 319)
                    {
                        Logger.logException(ex);
                        throw new RetryableException(ex.getStatusCode(), true, ex.getMessage());
                    }
                }
                // Stored in the SignerEntry whatever the response status below.
                ocspData = ocsp.getEncodedResponse();

                // Response status 0 maps to state 4 and 1 to state 3; any other status keeps state
                // 2.
                switch (ocsp.getStatus())
                {
                    case 0:
                        state = 4;
                        break;
                    case 1:
                        state = 3;
                        // Only for status 1 does the entry's time become the response's
                        // thisUpdate, and only when that is present.
                        Date readAt = ocsp.getThisUpdate();
                        if (null != readAt)
                        {
                            curr = readAt;
                        }
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // Reached for a verified certificate with signing disabled: no OCSP query runs,
                // state stays 7 and ocspData stays null.
                Logger.logWarning("OCSP check required but disabled - "
                    + "SIGNATURES CREATED MAY NOT BE QUALIFIED");
            }
        }
        return new SignerEntry(curr, certBytes, ocspData, subjectName, isCertAuthority, state,
            (Integer) null);
    }

    /**
     * threadId is only passed on to the validation policy; the cached validator ignores it.
     */
    public CertChainValidator findSigner(Long threadId) {
        CertChainValidator retval;
        // A validation policy takes over; otherwise a single CertChainValidator is created lazily and
        // reused.
        if (null != validationPolicy)
        {
            retval = validationPolicy.findSigner(threadId);
        }
        else
        {
            if (null == this.revocationChecker)
            {
                // Assigns cache and result together, so later calls reuse this validator.
                retval = this.revocationChecker = new CertChainValidator(this.getRevocationFactory()
                    .loadDefault());
            }
            else
            {
                retval = this.revocationChecker;
            }
        }
        return retval;
    }

    private final CertStackLoader getRevocationFactory() {
        if (null == revocationFactory)
        {
            // Fails through getSignUnitFactory when no factory was given.
            revocationFactory = new CertStackLoader(getSignUnitFactory().getJarUnpacker());
        }
        return revocationFactory;
    }

    private final SmartCardUnitFactory getSignUnitFactory() {
        if (null == signUnitFactory)
        {
            throw new NullPointerException("No sign unit factory available");
        }
        return signUnitFactory;
    }

    /**
     * Builds a new SigningContext on each call from the CA names, connectorSource's TLS data and
     * getSettings2(), loading CA data on first use.
     */
    public SigningContext getSettings() {
        return new SigningContext(this.getRevocationFactory().getCaNames(), connectorSource
            .getSessionCache(), connectorSource.getCipherSuiteCount(), connectorSource
            .getProtocolVersion(), this.getSettings2());
    }

    /**
     * Archivierung wird hier nicht unterstützt.
     */
    @Override
    protected long[] storeInArchive(byte[] docBytes, byte[] docDigest, byte[][] ocspResponses,
            byte[] signatureBytes, boolean typeA, boolean addArchSig) throws SecPkiException {
        // Callers get null here, not an empty array.
        return null;
    }

    /**
     * Speicherung in der Datenbank wird hier nicht unterstützt.
     */
    @Override
    protected void storeInDatabase(byte[] docBytes, byte[] docDigest, long[] digestId,
            String typeUID) throws SecPkiException {
    }

    /**
     * Liefert null, wenn keine Factory gesetzt ist.
     */
    @Override
    public X509Certificate2[] getChainCerts() {
        X509Certificate2[] retval;
        if (null == this.signUnitFactory)
        {
            retval = null;
        }
        else
        {
            retval = super.getChainCerts();
        }
        return retval;
    }

}
