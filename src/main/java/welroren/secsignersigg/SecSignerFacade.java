package welroren.secsignersigg;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import welroren.smartcard.SmartCardRemovalListener;
import welroren.xml.dsig.XPathTransformFilter;

/**
 * This class is a facade for the SecSigner and SecVerify applet functions
 * for verifying signatures and encrypting and signing documents.
 */
class SecSignerFacade implements ResultListener, ResultsHandler, PageHandler
{
    /*-----------------------------------------------------------------------*\
     * (private) member variables                                            *
    \*-----------------------------------------------------------------------*/

    /**
     * The SecSigner core application.
     */
    private Application core;

    /** The current SecSigner settings. */
    private Configuration config;

    /** HTML Applet to work for. */
    private JApplet applet;

    /** Parent window of sign/verify application. */
    private Window parentWindow;

    /** Close listener to cancel the current operation. */
    private ParentWindowCloseListener windowListener;

    /** If true, the parent window has to be disposed. */
    private boolean disposeParentWindow;

    /** Parent panel of sign/verify application. */
    private JPanel panel;

    /** Cached flag read from the configuration. */
    private Boolean encryptionEnabledCache;

    /** The result of an init or PIN change operation */
    private SecSignerInitResult initResult;

    /** The result of a sign operation */
     private FlagHolder signResult;
    
    /** The result of a verify operation */
    private SecSignerVerifyResult verifyResult;

    /** The object to wait on until the (async) verify or sign is finished. */
    private WaitState waitLock;

    /**
     * The number of instance of this class that exist now. Only 1 SecSignerFacade
     * object may be constructed at a time. This is ensured by counting instances.
     */
    private static int instanceCount = 0;

    /**
     * Flag indicating wheter close() was called or not. If this flag is true,
     * no method may be called at this object.
     */
    private boolean closed;

    /*-----------------------------------------------------------------------*\
     * constructor                                                           *
    \*-----------------------------------------------------------------------*/

    /**
     * Constructs a facade for SecSigner.
     *
     * @param app the applet for which the SecSigner shall be loaded
     *        which will execute the signing or verification
     * @throws SecSignerException if the public properties could not be
     *         loaded or the core could not be created
     */
    public SecSignerFacade (
        final JApplet app) 
        throws SecSignerException
    {
        // Taken before any field is set, so a second facade fails fast while the first one is
        // still open. The count is only given back in close().
        acquireInstance ();
        //
        this.waitLock = new WaitState ();
        this.initResult = null;
        this.signResult = null;
        this.verifyResult = null;
        this.parentWindow = null;
        this.disposeParentWindow = false;
        //
        Logger.logDefault ("SecSignerFacade.<init>"
            + " applet=" + app);
        this.applet = app;
        // The public properties are loaded relative to the applet's code base. A loading failure
        // aborts construction before the core exists.
        final PropertiesStore pr = loadPublicProperties (app);
        try
        {
            this.core = new Application (
                app, pr, null, new DialogFactoryImpl ());
        }
        catch (SecPkiException e)
        {
            Logger.logException (e);
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
        this.config = this.core.getConfig ();
        //
        applyToolTipColors ();
        //
        initialize ();
        //
    }

    /**
     * Constructs a facade for SecSigner based on a parent window.
     *
     * @param window the parent window for all SecSigner dialogs. If null,
     *        a window has to be supplied in each following method call.
     * @param pa the parent panel for SecSigner dialogs, may be null
     * @param pr the Properties object which will be used
     *     to retrieve core and configuration data for SecSigner. This object
     *     must not be null. A copy of it is used.
     * @param libraryName the installation path passed to the core
     * @throws SecSignerException if the core could not be created
     */
    public SecSignerFacade (
        final Window window,
        final JPanel pa,
        final Properties pr,
        final String libraryName)
        throws SecSignerException
    {
        acquireInstance ();
        //
        this.waitLock = new WaitState ();
        this.initResult = null;
        this.signResult = null;
        this.verifyResult = null;
        this.parentWindow = null;
        this.disposeParentWindow = false;
        //
        Logger.logDefault ("SecSignerFacade.<init>"
            + " pw=" + window
            + ", pa=" + pa
            + ", pr=" + pr
            + ", ip=" + libraryName);
        this.parentWindow = window;
        this.panel = pa;
        if (null == window)
        {
            Logger.logInfo ("Parent window in SecSigner constructor is null."
                + " Thus, it has to be supplied in each following method call.");
        }
        // The null check comes before the core is created, because the core receives a clone of
        // these properties.
        if (null == pr)
        {
            throw new NullPointerException ("properties parameter is null");
        }
        try
        {
            this.core = new Application (
                null,
                (Properties)pr.clone (),
                libraryName,
                new DialogFactoryImpl ());
        }
        catch (SecPkiException e)
        {
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
        this.config = this.core.getConfig ();
        //
        if (null != window)
        {
            // Closing the caller's window cancels a pending operation. Without this listener a
            // blocked call would wait forever once the window is gone.
            this.windowListener = new ParentWindowCloseListener ();
            window.addWindowListener (this.windowListener);
        }
        //
        initialize ();
        //
    }

    /**
     * Constructs a facade for SecSigner based on a parent panel.
     *
     * @param pa the parent panel for all SecSigner dialogs. The parent window
     *        is determined from the parents of the applet.
     * @param pr the Properties object which will be used
     *     to retrieve core and configuration data for SecSigner. This object
     *     must not be null. A copy of it is used.
     * @param app the applet this SecSignerFacade should exist in.
     * @throws SecSignerException if the core could not be created
     */
    public SecSignerFacade (
        final JPanel pa,
        final Properties pr,
        final JApplet app)
        throws SecSignerException
    {
        acquireInstance ();
        //
        this.waitLock = new WaitState ();
        this.initResult = null;
        this.signResult = null;
        this.verifyResult = null;
        this.parentWindow = null;
        this.disposeParentWindow = false;
        //
        Logger.logDefault ("SecSignerFacade.<init>"
            + "  pa=" + pa
            + ", pr=" + pr
            + ", ap=" + app);
        if (null == app)
        {
            throw new NullPointerException ("applet is null");
        }
        // The applet's container chain is walked up to the first Window of any kind. Without one
        // the constructor fails, because dialogs need a parent window.
        Container parent = app.getParent ();
        boolean waitForAWtWindow = (null != parent);
        while (waitForAWtWindow)
        {
            if (parent instanceof Window)
            {
                waitForAWtWindow = false;
                this.parentWindow = (Window)parent;
                break;
            }
            parent = parent.getParent ();
            waitForAWtWindow = (null != parent);
        }
        this.panel = pa;
        if (null == this.parentWindow)
        {
            // This check comes after the window search because the parent window is derived from
            // the applet here, not passed in.
            throw new NullPointerException ("window parameter is null");
        }
        if (null == pr)
        {
            throw new NullPointerException ("properties parameter is null");
        }
        this.applet = app;
        try
        {
            this.core = new Application (
                app,
                (Properties)pr.clone (),
                null,
                new DialogFactoryImpl ());
        }
        catch (SecPkiException e)
        {
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
        this.config = this.core.getConfig ();
        //
        this.windowListener = new ParentWindowCloseListener ();
        this.parentWindow.addWindowListener (this.windowListener);
        //
        initialize ();
        //
    }

    /**
     * Acquires one instance of this class (before constructor is called).
     * If another instance is acquired before previous instances are released,
     * an exception is thrown.
     * 
     * @throws SecSignerException if the exception is thrown.
     */
    private static synchronized void acquireInstance ()
        throws SecSignerException
    {
        // At most one instance may be open at a time. Any count above zero means an earlier facade
        // has not been closed yet.
        if (0 < instanceCount)
        {
            throw new SecSignerException (
                BilingualStrings.getMessage (10600025));
        }
        ++ instanceCount;
    }

    /**
     * Releases the instance of this class (after close() was called). 
     */
    private static synchronized void releaseInstance ()
    {
        // Only close() calls this, and only once, because close() returns early when the instance
        // is already closed.
        -- instanceCount;
    }

    /**
     * Throws an exception if closed flag is set.
     * 
     * @throws SecSignerException the exception to be thrown.
     */
    private final void checkNotClosed ()
        throws SecSignerException
    {
        if (this.closed)
        {
            throw new SecSignerException (
                BilingualStrings.getMessage (10600024));
        }
    }

    /*-----------------------------------------------------------------------*\
     * (public) interface                                                    *
    \*-----------------------------------------------------------------------*/

    /**
     * Loads the sign units using PIN entry dialog. Callback methods
     * {@link #onSigned onSigned()} or {@link #onCancelled()}
     * will be called after the user has entered the PIN or cancels the dialog.
     *
     * @param ap the additional properties for the current secsigner call
     * @param window the window to process the operation in, or null
     * @param modal if SecSigner shall open a modal pop-up dialog
     *     to ask for the PIN
     * @return cert chain for the first card that was found
     * @throws SecSignerException if the user cancels the operation.
     */
    public final synchronized SecSignerInitResult initSignUnits (
        final Properties ap,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        Logger.logInfo ("SecSignerFacade.initSignUnits"
            + " ap=" + ap
            + ", m=" + modal);
        return initSignUnitsWithVerify (
            ap, window,modal, true);
    }

    /**
     * Loads the sign units using PIN entry dialog. Callback methods
     * {@link #onSigned onSigned()} or {@link #onCancelled()}
     * will be called after the user has entered the PIN or cancels the dialog.
     *
     * @param ap the additional properties for the current secsigner call
     * @param window the window to process the operation in, or null
     * @param modal if SecSigner shall open a modal pop-up dialog
     * @param verify the flag passed to the core before the dialog starts
     * @return cert chain for the first card that was found
     * @throws SecSignerException if the user cancels the operation.
     */
    public final synchronized SecSignerInitResult initSignUnitsWithVerify (
        final Properties ap,
        final Window window,
        final boolean modal,
        final boolean verify)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.initSignUnits"
            + " ap=" + ap
            + ", m=" + modal
            + ", v=" + verify);
        // Cleared before the dialog starts, so a result left over from an earlier call cannot end
        // this wait.
        this.initResult = null;
        if ((null != ap) && (! ap.isEmpty ()))
        {
            // Override properties apply only for the duration of this call and are reset below. An
            // empty or null set leaves the configuration untouched.
            this.core.getConfig ().applyProperties (ap);
        }
        this.core.setAllowed (verify);
        final DialogFactory2 factory = createPinUi (window, modal);
        factory.start (this.core, this);
        // The callback may run on another thread. initResult is rechecked in a loop so the method
        // only returns once onCancelled or onSigned has set it.
        synchronized (this.waitLock) {
            this.waitLock.waitType = 0;
            while (this.initResult == null) 
            {
                try
                {
                    this.waitLock.wait ();
                }
                catch (InterruptedException e) 
                {
                    Logger.logInfo ("Wait for result finished in initSignUnits");
                }
            }
        }
        // The overrides are reset before checkError, so they are cleared even when the result
        // carries an error.
        if ((null != ap) && (! ap.isEmpty ()))
        {
            this.core.getConfig ().applyProperties ((Properties)null);
        }
        // A cancelled result, created by onCancelled with no certificates, is turned into an
        // exception here.
        this.initResult.checkError ();
        return this.initResult;
    }

    /**
     * Returns true if any cards are available. Note that cards are
     * usually only available after signature dialogs were displayed.
     *
     * @return true if any cards are available
     * @throws SecSignerException for any problems with the SecSigner environment.
     */
    public final boolean isAnySignUnitAvailable ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.isAnySignUnitAvailable");
        return this.core.hasCard ();
    }

    /**
     * Signs the given records using the sign dialogs and waits until the
     * user has finished or cancelled the signing operation.
     *
     * @param signRecords the data to be signed
     * @param encrCerts byte arrays of the certificates to use
     *    for encryption, or null
     * @param signingKey the private key to use for signing, or null
     * @param signingCert the certificate corresponding to the private key,
     *        or null
     * @param additionalCerts attribute certificates
     * @param window the window to process the sign operation in
     * @param modal flag indicating if the dialog shall be modal
     * @throws SecSignerException for general sign problems or if the user
     *     cancels the operation.
     */
    public final synchronized void sign (
        final SignatureRecord[] signRecords,
        final byte[][] encrCerts,
        final byte[] signingKey,
        final byte[] signingCert,
        final byte[][] additionalCerts,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.sign"
            + " dts=" + (null == signRecords ? "null" : (signRecords.length + "")) + " [sr]"
            + ", " + (null == encrCerts ? "null" : (encrCerts.length + "")) + " [cc]"
            + ", " + (null == signingKey ? "null" : (signingKey.length + "")) + " [sk]"
            + ", with" + (null == signingCert ? "null" : (signingCert.length + "")) + " [sc]"
            + ", with" + (null == additionalCerts ? "null" : (additionalCerts.length + "")) + " [ac]");
        //
        final int recCount = (null == signRecords ? 0 : signRecords.length);
        //
        final boolean withEncr = (null != encrCerts);
        // The encryption request is checked against isEncryptionEnabled of the config. The record
        // count limit below uses the cached isEncryptionAllowed value instead.
        if (withEncr && (! this.config.isEncryptAllowed ()))
        {
            throw new SecSignerException (
                "Encryption is not enabled");
        }
        //
        for (int i = 0; i < recCount; ++ i)
        {
            final SignatureRecord rec = signRecords [i];
            if (null == rec)
            {
                Logger.logTrace ("Signature record[" + i + "] is null");
            }
            else
            {
                final int sigFormat = rec.getSignatureFormatType ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " SignatureFormatType=" + sigFormat);
                // When encryption certificates are given, formats 1 to 4 are refused with status
                // 2011. Only other format types can be combined with encryption.
                if (withEncr)
                {
                    if (sigFormat == 3)
                    {
                        throw
                            new SecSignerException (
                                2011,
                                BilingualStrings.getMessage (94000200));
                    }
                    if (sigFormat == 4)
                    {
                        throw 
                            new SecSignerException (
                                2011,
                                BilingualStrings.getMessage (94000201));
                    }
                    if ((sigFormat == 1)
                        || (sigFormat == 2))
                    {
                        throw
                            new SecSignerException (
                                2011,
                                BilingualStrings.getMessage (94000202));
                    }
                }
                final byte[] doc = rec.getDocument ();
                final boolean checkPdfOrXml = (null != doc);
                // Content is checked only when document bytes are present. Records that supply a
                // URL or a stream are not checked here.
                if (checkPdfOrXml)
                {
                    // the given signature format has to fit the content
                    // of the given document
                    if (sigFormat == 3)
                    {
                        if (! (StringUtil.isPdf (doc)))
                        {
                            throw 
                                new SecSignerException (
                                    -1,
                                    BilingualStrings.getMessage (94000204));
                        }
                    }
                    if (sigFormat == 4)
                    {
                        if (! (StringUtil.isXml (doc, null)))
                        {
                            throw 
                                new SecSignerException (
                                    -1,
                                    BilingualStrings.getMessage (94000205));
                        }
                    }
                }
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " document=" + (checkPdfOrXml ? (doc.length + " [bytes]") : "null"));
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " documentFileName=" + rec.getDocumentFileName ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " documentFileNameExtension=" + rec.getDocumentFileNameExtension ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " documentType=" + rec.getDocumentType());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " charset=" + rec.getCharset ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " includeSignatureIntoPDF=" + rec.getIncludeSignatureIntoPDF ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " includeSignersCertificate=" + rec.getIncludeSignersCertificate ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " documentUrl=" + rec.getDocumentUrl ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " documentStream is " + (null == rec.getDocumentStream () ? "" : "not ") + "null");                        
                final byte[] sig = rec.getSignature ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " signature=" + (null == sig ? "null" : (sig.length + " [bytes]")));
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " signatureFileName=" + rec.getSignatureFileName ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " signatureUrl=" + rec.getSignatureUrl ());
                final byte[] ol = rec.getOldSignature ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " oldSignature=" + (null == ol ? "null" : (ol.length + " [bytes]")));
                final byte[][] er = rec.getEvidenceRecords ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " evidenceRecords=" + (null == er ? "null" : (er.length + " [byte arrays]")));
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " hashAlgorithm=" + rec.getHashAlgorithm ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " pssPadding=" + rec.isPssPadding ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " professionInfo=" + rec.getSignersProfessionInfo ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " description=" + rec.getDescription ());
                final String xmlDSigNameSpaceName = rec.getXmlDSigNameSpaceName ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " xmlDSigNameSpaceName=" + xmlDSigNameSpaceName);
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " signatureID=" + rec.getSignatureID ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " xmlDSigReferenceUri=" + rec.getXmlDSigReferenceUri ());
                final String xmlDSigNodePath = rec.getXmlDSigNodePath ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " xmlDSigNodePath=" + xmlDSigNodePath);
                final  XPathTransformFilter[] xmlDSigTransformFilter = rec.getXmlDSigTransformFilter ();
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " xmlDSigTransformFilter=" + (null == xmlDSigTransformFilter ? "null" : (xmlDSigTransformFilter.length + " [objects]")));
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " useLegacyBmuXmlSigFormat=" + rec.isUseLegacyBmuXmlSigFormat ());
                Logger.logTrace ("Signature record[" + i + "]:"
                    + " pdfAnnotation=" + rec.getPDFAnnotation ());
                //
                if (((null != xmlDSigNameSpaceName)
                    || (null != xmlDSigNodePath)
                    || (null != xmlDSigTransformFilter))
                    && (sigFormat != 4))
                {
                    throw
                        new SecSignerException (
                            -1,
                            BilingualStrings.getMessage (94000203));
                }
            }
        }
        //
        // checking number of documents for sign
        if ((! isEncryptionEnabled ())
            && (! this.core.isWorkingForSecArchive ()))
        {
            if (recCount > getMaxRecordCount ())
            {
                final String msg = BilingualStrings.getMessage (90000062);
                Logger.logError (msg);
                // The message is shown in a dialog before the exception is thrown, so the user
                // sees it even if the caller ignores the status 15.
                final Window sWindow = (null != window ? window : getParentWindow (true));
                final ConfirmDialog conf =
                    (sWindow instanceof Frame
                        ? new ConfirmDialog ((Frame)sWindow, msg)
                        : new ConfirmDialog ((Dialog)sWindow, msg));
                conf.setVisible (true);
                throw new SecSignerException (
                    15,
                    msg);
            }
        }
        //
        final SignatureRecord[] records = copyRecords (signRecords);
        final byte[][] encrCertList = copyByteArrays (encrCerts);
        final byte[] signKey = ByteArrays.copy (signingKey);
        final byte[] cert = ByteArrays.copy (signingCert);
        final byte[][] addCerts = copyByteArrays (additionalCerts);
        // create and start sign dialog
        final SigningDialogs dialogs = createSignUi (window, modal);
        //
        this.signResult = null;
        //
        final String filter =
            this.core.getConfig ().getExcludeFilenameFilter ();
        final ExtensionFileFilter exclude =
            (null == filter ? null : new ExtensionFileFilter (filter));
        final boolean hasExclude = (null != exclude);
        //
        final boolean[] docWasNull = new boolean[recCount];
        for (int i = 0; i < recCount; ++ i)
        {
            final SignatureRecord doc = records [i];
            // Despite its name, docWasNull[i] is true when the record carries an in-memory
            // document. A null record gives false.
            docWasNull [i] = (null == doc ? false : (null != doc.getDocument ()));
            // A file name is tested first, then the URL. A name that the configured exclude filter
            // accepts aborts signing before any dialog starts.
            if (hasExclude)
            {
                // doc is dereferenced without a null check, so a null record fails here when an
                // exclude filter is configured.
                String name = doc.getDocumentFileName ();
                if (null == name)
                {
                    name = doc.getDocumentUrl ();
                }
                // reject names matched by the exclude filter
                if ((null != name) && exclude.acceptsName (name))
                {
                     throw new SecSignerException (
                         "File name '"
                         + name
                         + "' is not accepted by configuration '"
                         + "welroren.filenamefilter.exclude"
                         + "'.");
                }
            }
        }
        //
        try
        {
            dialogs.startSigning (
                this.core,
                this,
                records,
                encrCertList,
                signKey,
                cert,
                addCerts);
        }
        catch (SecPkiException e)
        {
            Logger.logException (e);
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
        //
        synchronized (this.waitLock) {
            // waitType is set inside the lock before the first wait so that cancel() from the
            // window listener delivers the sign cancel result.
            this.waitLock.waitType = 1;
            // The loop rechecks the field so that spurious wakeups and interrupts do not end the
            // wait early. An interrupt is only logged and waiting continues.
            while (this.signResult == null) 
            {
                try 
                {
                    this.waitLock.wait ();
                }
                catch (InterruptedException e) 
                {
                    Logger.logInfo ("Wait for result finished in sign");
                }
            }
        }
        //
        for (int i = 0; i < recCount; ++ i)
        {
            // Signature files are written to disk only for records that were signed without
            // in-memory document bytes. Records whose document was passed as bytes get their
            // signature through copyValuesBack only.
            if (! docWasNull [i])
            {
                final SignatureRecord doc = records [i];
                if (null != doc)
                {
                    final byte[] sig = doc.getSignature ();
                    if (null != sig)
                    {
                        // For the output name the URL takes precedence over the file name. The
                        // exclude check above uses the opposite order.
                        String name = doc.getDocumentUrl ();
                        if (null == name)
                        {
                            name = doc.getDocumentFileName ();
                        }
                        if (null != name)
                        {
                            String signame = null;
                            // Formats 3 and 4 replace the document extension, while 5 and all
                            // others append the suffix. For example, "a.pdf" in format 3 gives "a"
                            // plus the format 3 suffix, and in format 5 gives "a.pdf" plus the
                            // format 5 suffix.
                            if (doc.getSignatureFormatType () == 3)
                            {
                                signame = NameUtil.stripExtension (name)
                                    + this.config.getPdfSignatureExtension ();
                            }
                            else
                            {
                                if(doc.getSignatureFormatType () == 4)
                                {
                                    signame = NameUtil.stripExtension (name)
                                        + this.config.getXmlSignatureExtension ();
                                }
                                else
                                {
                                    if(doc.getSignatureFormatType () == 5)
                                    {
                                        signame = name
                                            + this.config.getEmbeddedPkcs7SignatureExtension ();
                                    }
                                    else
                                    {
                                        signame = name
                                            + this.config.getPkcs7SignatureExtension ();
                                    }
                                }
                            }
                            // A failed write is only logged. The sign call itself still succeeds
                            // and the signature stays in the record.
                            try
                            {
                                FileUtil.writeFile (
                                    signame, sig);
                            }
                            catch (Exception e)
                            {
                                Logger.logInfo ("Could not write signature to '"
                                    + signame + "': " + e);
                            }
                        }
                    }
                }
            }
        }
        //
        if (this.config.shouldCloseDocumentStreams ())
        {
            // The copies are closed first because, after copyRecords, the originals no longer hold
            // the streams. Closing the originals as well covers streams set on them by
            // copyValuesBack.
            closeDocumentStreams (records);
            closeDocumentStreams (signRecords);
        }
        //
        if (this.signResult.getFlag ())
        {
            throw new SecSignerException (
                602, BilingualStrings
                    .getMessage (94000100));
        }
        // Values are copied back only on success. After a cancel the caller's records keep their
        // previous values.
        copyValuesBack (signRecords, records);
        //
        // release the copied records
        if (null != records)
        {
            // The working copies are released once their values have been copied back.
            for (int i = 0; i < records.length; ++ i)
            {
                records [i] = null;
            }
        }
    }

    /**
     * Verifies the given records using the verification dialogs.
     *
     * @param sigRecords the signatures and signed data of the
     *        record(s) that shall be verified.
     * @param encrCerts List of byte arrays representing the certificates
     *     of external persons
     * @param asFeaturesEnabled if true, the file select mode is enabled
     * @param signatureFileDragAndDropEnabled if true, drag and drop reading
     *     signature files is enabled
     * @param mobileSignatureFileDragAndDropEnabled if true, drag and drop
     *     reading mobile signature files is enabled
     * @param window the window to process the verification dialog in,
     *        typically the browser main window, or a dialog
     * @param modal flag indicating if the dialog shall be modal.
     *        This parameter is ignored if the current mode is applet mode or
     *        a panel object was given during the constructor call.
     * @return the result of the verification
     * @throws SecSignerException for general sign or verify problems.
     */
    public final SecSignerVerifyResult verify (
        final SignatureRecord[] sigRecords,
        final byte[][] encrCerts,
        final boolean asFeaturesEnabled,
        final boolean signatureFileDragAndDropEnabled,
        final boolean mobileSignatureFileDragAndDropEnabled,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.verify"
            + " sigReca=" + sigRecords
            + ", esc=" + encrCerts
            + ", as=" + asFeaturesEnabled
            + ", ofd=" + signatureFileDragAndDropEnabled
            + ",oscpm=" + mobileSignatureFileDragAndDropEnabled
            + ", m=" + modal);
        final SignatureDialogManager dialogs = createVerifyUi (window, modal);
        return verifyInternal (                    
            dialogs,
            sigRecords,
            false,
            encrCerts,
            asFeaturesEnabled,
            signatureFileDragAndDropEnabled,
            mobileSignatureFileDragAndDropEnabled,
            false,
            false);
    }

    /**
     * Verifies the given certificate.
     *
     * @param cert the certificate to be verified.
     *     Mandatory, may not be null!
     * @param window the window to process the verification dialog in.
     *     Optional, maybe null.
     * @param modal flag indicating if the dialog shall be modal.
     *     This parameter is ignored if the current mode is applet mode.
     * @return the result of the verification
     * @throws SecSignerException for general sign or verify problems.
     */
    public final synchronized SecSignerVerifyResult verifyCertificate (
        final byte[] cert,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.verifyCertificate"
            + " cert=" + cert
            + ", m=" + modal);
        //
        final SignatureDialogManager dialogs = createVerifyUi (window, modal);
        if (null == cert)
        {
            throw new NullPointerException ("Certificate to be verified is null.");
        }
        this.verifyResult = null;
        this.signResult = null;
        // The certificate is cloned, so the caller's array is not touched by the verification.
        final byte[][] certs = new byte[1][];
        certs [0] = (byte[])cert.clone ();
        final SignatureRecord[] records = new SignatureRecord[1];
        // A single empty record is passed, because only the certificate in certs is being
        // verified.
        records [0] = new SignatureRecord ();
        dialogs.startVerification (
            this.core,
            this,
            null,
            records,
            false, certs,
            false, false, false, false);
        //
        synchronized (this.waitLock) {
            // Unlike verifyInternal, only a verify result ends this wait, and the result is
            // returned without checkError.
            this.waitLock.waitType = 2;
            while (this.verifyResult == null) 
            {
                try 
                {
                    this.waitLock.wait ();
                }
                catch (InterruptedException e) 
                {
                    Logger.logInfo ("Wait for result finished in verify");
                }
            }
        }
        //
        return this.verifyResult;
    }

    /**
     * Verifies the PDF/A compliance of the given records.
     *
     * @param sigRecords the signatures and signed data of the
     *        record(s) that shall be verified.
     * @param window the window to process the verification dialog in,
     *        typically the browser main window.
     * @param modal flag indicating if the dialog shall be modal.
     *        This parameter is ignored if the current mode is applet mode.
     * @return the result of the verification
     * @throws SecSignerException for general sign or verify problems.
     */
    public final SecSignerVerifyResult verifyPdfaCompliance (
        final SignatureRecord[] sigRecords,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.verifyPDFACompliance"
            + " sca=" + sigRecords
            + ", m=" + modal);
        final SignatureDialogManager dialogs = createVerifyUi (window, modal);
        return verifyInternal (                    
            dialogs,
            sigRecords,
            false,
            (byte[][])null,
            true, false, false,
            true,
            false);
    }

    /**
     * Decrypts the given encrypted record.
     *
     * @param encrRecord the record to be decrypted.
     * @param asFeaturesEnabled if true, drag and drop reading signature
     *     files is enabled
     * @param window the window to process the verification dialog in,
     *        typically the browser main window, or a dialog.
     * @param modal flag indicating if the dialog shall be modal.
     *        This parameter is ignored if the current mode is applet mode.
     * @return the result of the decryption
     * @throws SecSignerException for general sign or verify problems.
     */
    public final SecSignerVerifyResult decryptRecord (
        final SignatureRecord encrRecord,
        final boolean asFeaturesEnabled,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        final SignatureRecord[] sigRecords = new SignatureRecord[1];
        sigRecords [0] = encrRecord;
        return decrypt (sigRecords, asFeaturesEnabled, window, modal);
    }

    /**
     * Decrypts the given records using the verification dialogs.
     *
     * @param sigRecords the signatures and signed data of the
     *        record(s) that shall be decrypted.
     * @param asFeaturesEnabled if true, drag and drop reading signature
     *     files is enabled
     * @param window the window to process the verification dialog in,
     *        typically the browser main window, or a dialog.
     * @param modal flag indicating if the dialog shall be modal.
     *        This parameter is ignored if the current mode is applet mode.
     * @return the result of the decryption
     * @throws SecSignerException for general sign or verify problems.
     */
    public final SecSignerVerifyResult decrypt (
        final SignatureRecord[] sigRecords,
        final boolean asFeaturesEnabled,
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.decrypt"
            + " sc=" + sigRecords
            + ", ofd= " + asFeaturesEnabled
            + ", m=" + modal);
        //
        if (! this.config.isEncryptAllowed ())
        {
            throw new SecSignerException (
                "Encryption is not enabled");
        }
        //
        final SignatureDialogManager dialogs = createVerifyUi (window, modal);
        return verifyInternal (
            dialogs,
            sigRecords,
            true,
            (byte[][])null,
            false, asFeaturesEnabled, false,
            false,
            false);
    }

    /**
     * Encrypts data and returns the result.
     *
     * @param fname a document name that shall be preset to generate
     *     a filename for encrypted file, if necessaty
     * @param plain the data to be encrypted. If null, a dialog is opened
     *     and the user has to select a document for encryption.
     * @param encrCerts byte arrays of the certificates to use for encryption.
     *     If null, a dialog is opened and the user has to select one or more
     *     certificate files to import them.
     * @param window the window to process the operation in.
     *     If null, the parent window will be used.
     * @return the encrypted data
     * @throws SecSignerException for general sign or verify problems.
     */
    public final ArchiveEntryBase encryptDataOnly (
        String fname,
        final byte[] plain,
        final byte[][] encrCerts,
        final Window window)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.encryptDataOnly, d=" + plain + ",c=" + encrCerts);
        //
        if (! this.config.isEncryptAllowed ())
        {
            throw new SecSignerException (
                "Encryption is not enabled");
        }
        //
        byte[] pl = (null == plain ? null : ((byte[])plain.clone ()));
        // Without plain data the user is told to pick a file. The chosen file's name replaces
        // fname.
        if (null == pl)
        {
            // open dialog telling that the user has to select a file
            // to be encrypted.
            final Window sWindow = (null != window ? window : getParentWindow (true));
            final ConfirmDialog conf =
                (sWindow instanceof Frame
                    ? new ConfirmDialog (
                        (Frame)sWindow,
                        BilingualStrings.getMessage (91000026),
                        BilingualStrings.getMessage (10110002))
                    : new ConfirmDialog (
                        (Dialog)sWindow,
                        BilingualStrings.getMessage (91000026),
                        BilingualStrings.getMessage (10110002)));
            conf.setVisible (true);
            // fetch a document for encryption
            try
            {
                final ArchiveEntryBase dt = this.core.fetchSignedDocument ("*");
                pl = dt.getData ();
                fname = dt.getLabel ();
            }
            catch (SecPkiException e)
            {
                throw new SecSignerException (
                    e.getStatusCode (),
                    e.getMessage ());
            }
        }
        if (null == pl)
        {
            // still completely no data to be encrypted, no input
            throw new SecSignerException (
                "Error: Could not read data from file.");
        }
        byte[][] certs = copyByteArrays (encrCerts);
        // Without certificates the user is asked to import DER files. A null result from that
        // selection aborts with an exception.
        if (null == certs)
        {
            // open dialog telling that the user has to select one or more
            // encryption certificate(s).
            final Window sWindow = (null != window ? window : getParentWindow (true));
            final ConfirmDialog conf =
                (sWindow instanceof Frame
                    ? new ConfirmDialog (
                        (Frame)sWindow,
                        BilingualStrings.getMessage (10110000),
                        BilingualStrings.getMessage (10110001))
                    : new ConfirmDialog (
                        (Dialog)sWindow,
                        BilingualStrings.getMessage (10110000),
                        BilingualStrings.getMessage (10110001)));
            conf.setVisible (true);
            // fetch certificate files from the file system
            try
            {
                final byte[][] certIs = this.core.selectFiles ("*.der");
                certs = certIs;
            }
            catch (SecPkiException e)
            {
                throw new SecSignerException (
                    e.getStatusCode (),
                    e.getMessage ());
            }
        }
        if (null == certs)
        {
            // no certificate provided
            throw new SecSignerException (
                "No encryption certificate(s) provided.");
        }
        // now encrypt
        try
        {
            // The encrypted bytes are returned together with fname, which is either the caller's
            // value or the name of the selected file.
            return new ArchiveEntryBase (this.core.unwrapKey (pl, certs), null, fname);
        }
        catch (SecPkiException e)
        {
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
    }

    /**
     * Saves the encryption certificate of the first sign unit to file.
     * Errors are shown in a message dialog.
     * 
     * @throws SecSignerException if this instance was closed.
     */
    public final void saveEncryptCertificate ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.saveEncryptCertificate"
            + " of first sign unit");
        // a small frame is used as parent of the dialogs
        final JFrame window = new JFrame ("SecSigner");
        window.setSize (200, 34);
        window.setVisible (true);
        final boolean cardFlag = false;
        try
        {
            this.core.setWindow (window);
            this.core.signWithCard (cardFlag);
            this.core.saveEncryptCert ((SignUnit)null);
        }
        catch (Exception e)
        {
            new ConfirmDialog (window, e.getMessage ()).setVisible (true);
        }
    }

    /**
     * Sets whether random data shall be collected.
     *
     * @param collect the flag passed to the core.
     */
    public final void setCollectRandom (
        final boolean collect)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.setCollectRandom "
            + collect);
        this.core.setDocumentMode (collect);
    }

    /**
     * Fills the given byte[] with random bytes.
     *
     * @param randoms the byte array to fill with random bytes.
     */
    public final void nextRandomBytes (
        final byte[] randoms)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.nextRandomBytes"
            + " a=" + randoms);
        try
        {
            this.core.fillRandom (randoms);
        }
        catch (SecPkiException e)
        {
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
    }
    
    /**
     * Gets the extended SecSigner configuration options.
     *
     * @return the extended options
     */
    public final SecSignerExtOptions getExtOptions ()
        throws SecSignerException
    {
        checkNotClosed ();
        final SecSignerExtOptions opt =
            new SecSignerExtOptions (
            this.config);
        return opt;
    }

    /**
     * Signs the given hash with the authentication key of the first sign unit.
     * 
     * @param h the byte content to be signed.
     * @return the signature to the given hash.
     * @throws SecSignerException if the user cancels the dialog or another error
     *     occurs. See exception string message.
     */
    public final byte[] signWithAuthKey (
        final byte[] h)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.signWithAuthKey"
            + " of first sign unit"
            + " h=" + h);
        // The input is cloned before it is passed to the core. A null argument fails here with a
        // NullPointerException.
        final byte[] hash = (byte[])h.clone ();
        try
        {
            return this.core.decryptWithCard (hash);
        }
        catch (SecPkiException e)
        {
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
    }

    /**
     * Gets the signing certificate of the first sign unit. Or throws an error.
     * 
     * @return the certificate as byte array
     * @throws SecSignerException if the certificate cannot be retrieved.
     */
    public final byte[] getSigningCert ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getSigningCert"
            + " of first sign unit");
        try
        {
            return this.core.getCertificate ().getEncoded ();
        }
        catch (Exception e)
        {
            Logger.logException (e);
            throw new SecSignerException ("Cannot get signing cert: " + e);
        }
    }

    /**
     * Gets the authentication certificate of the first sign unit. Or throws an error.
     *
     * @return the certificate as byte array
     * @throws SecSignerException if the certificate cannot be retrieved.
     */
    public final byte[] getAuthCert ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getAuthCert"
            + " of first sign unit");
        try
        {
            return this.core.getSigningCert ().getEncoded ();
        }
        catch (Exception e)
        {
            Logger.logException (e);
            throw new SecSignerException ("Cannot get auth cert: " + e);
        }
    }

    /**
     * Gets the decryption certificate of the first sign unit. Or throws an error.
     *
     * @return the certificate as byte array
     * @throws SecSignerException if the certificate cannot be retrieved.
     */
    public final byte[] getDecryptCert ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getDecryptCert"
            + " of first sign unit");
        try
        {
            return this.core.getCertChain ().getEncoded ();
        }
        catch (Exception e)
        {
            Logger.logException (e);
            throw new SecSignerException ("Cannot get decrypt cert: " + e);
        }
    }

    /**
     * Gets the attribute certificate at the given index.
     * 
     * @param i the index of the attribute certificate.
     * @return the certificate as byte array
     * @throws SecSignerException if the certificate cannot be retrieved.
     */
    public final byte[] getAttributeCert (
        final int i)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getAttributeCert"
            + " i=" + i);
        try
        {
            return this.core.getCardAt (i).getEncoded ();
        }
        catch (Exception e)
        {
            Logger.logException (e);
            throw new SecSignerException ("Cannot get attrib cert: " + e);
        }
    }

    /**
     * The method that gets the attribute certificate count.
     * 
     * @return the number of available attribute certificates.
     */
    public final int getAttributeCertCount ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getAttributeCertCount");
        return this.core.getCardCount ();
    }

    /**
     * The method that allows to add an attribute certificate.
     * 
     * @param ac the attribute certificate as byte array
     * @throws SecSignerException if the certificate cannot be added.
     */
    public final void addAttributeCert (
        final byte[] ac)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.addAttributeCert"
            + " + ac=" + ac);
        try
        {
            // The certificate is cloned before it is passed to the core.
            this.core.setCardPin ((byte[])ac.clone ());
        }
        catch (SecPkiException e)
        {
            throw new SecSignerException (
                e.getStatusCode (),
                e.getMessage ());
        }
    }

    /**
     * Opens up the UI dialogs to change the PIN.
     * 
     * @param window the window to process the operation in
     * @param modal if SecSigner shall open a modal pop-up dialog
     *     to ask for the PIN.
     */
    public final void changePin (
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.changePin"
            + " m=" + modal);
        final DialogFactory2 dialogMngr = createPinUi (window, modal);
        // Mode 0 changes the regular PIN. changeTransPin uses mode 2.
        changePinInternal (dialogMngr, 0);
    }

    /**
     * Opens up the UI dialogs to change the TransportPIN.
     * @param window the window to process the operation in
     * @param modal if SecSigner shall open a modal pop-up dialog
     *     to ask for the PIN.
     */
    public final void changeTransPin (
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.changeTransPin"
            + " m=" + modal);
        final DialogFactory2 dialogMngr = createPinUi (window, modal);
        changePinInternal (dialogMngr, 2);
    }

    /**
     * Gets the card information of the first sign unit.
     * 
     * @return the card information or null if no sign unit exists
     * @throws SecSignerException if anything went wrong
     */
    public final String getCertificateName ()
        throws SecSignerException
    {
        checkNotClosed ();
        final SignUnit[] signUnits = this.core.getCards ();
        if ((null != signUnits)
            && (signUnits.length >= 1))
        {
            return signUnits [0].getCardInfo ();
        }
        return null;
    }

    /**
     * Gets the card serial of the first sign unit.
     * 
     * @return the card serial or null if no sign unit exists
     * @throws SecSignerException if anything went wrong
     */
    public final String getCertificateIssuer ()
        throws SecSignerException
    {
        checkNotClosed ();
        final SignUnit[] signUnits = this.core.getCards ();
        if ((null != signUnits)
            && (signUnits.length >= 1))
        {
            return signUnits [0].getCardSerial ();
        }
        return null;
    }

    /**
     * Gets the reader information of the first sign unit.
     * 
     * @return the reader information or null if no sign unit exists
     * @throws SecSignerException if anything went wrong
     */
    public final String getCertificateSerial ()
        throws SecSignerException
    {
        checkNotClosed ();
        final SignUnit[] signUnits = this.core.getCards ();
        if ((null != signUnits)
            && (signUnits.length >= 1))
        {
            return signUnits [0].getReaderInfo ();
        }
        return null;
    }

    /**
     * Gets the card name of the first sign unit.
     * 
     * @return the card name or null
     * @throws SecSignerException if anything went wrong
     */
    public final String getCertificateOrganization ()
        throws SecPkiException, SecSignerException
    {
        checkNotClosed ();
        final SignUnit[] signUnits = this.core.getCards ();
        if ((null != signUnits)
            && (signUnits.length >= 1))
        {
            final AbstractCardSigner card = signUnits [0].getCard ();
            return (null == card ? null : card.getCardName ());
        }
        return null;
    }

    /**
     * The method that gets the version hash of this application.
     *
     * @return the version hash.
     */
    public final String getVersionHash ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getVersionHash");
        return this.core.getAppName ();
    }

    /**
     * The method that gets the version of this application.
     *
     * @return the version.
     */
    public final String getVersion ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getVersion");
        return this.core.getProductTitle ();
    }

    /**
     * The method that gets the version date of this application.
     *
     * @return the version date.
     */
    public final String getVersionDate ()
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.getVersionDate");
        return this.core.getDateString ();
    }

    /**
     * Sets the new applet for this executing SecSigner object.
     * 
     * @param app the new applet of this SecSigner instance.
     * @throws SecSignerException if the constructor with an applet was not
     *     called before.
     */
    public final void setApplet (
        final JApplet app)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.setApplet "
            + app);
        // Only allowed when an applet was supplied at construction. Facades built on a plain
        // window cannot switch to an applet later.
        if (this.applet == null)
        {
            throw new SecSignerException (
                "setApplet() can only be called if the constructor with"
                + " an applet parameter was called before.");
        }
        this.applet = app;
        if (null != this.core)
        {
            this.core.setApplet (app);
        }
    }

    /**
     * Cancels the current waiting operation by delivering a cancel result
     * for the current wait type.
     */
    public void cancel ()
    {
        Logger.logWarning ("SecSigner canceled.");
        // The callback chosen here has to match what the blocked thread is polling. onCancelled
        // fills initResult for type 0. refresh sets the sign flag to true, which sign() turns into
        // status 602. update delivers an empty verify result for type 2. Any other value leaves
        // the waiter blocked.
        switch (this.waitLock.waitType) {
        case 0:
            onCancelled ();
        break;
        case 1:
            refresh ();
        break;
        case 2:
            update ();
        break;
        default:
            Logger.logDefault (
                "Cannot cancel SecSigner, because of an unknown wait type: "
                + this.waitLock.waitType);
        }
    }

    /**
     * Cleanly closes this SecSigner instance and releases resources.
     */
    public final void close ()
    {
        // close() is idempotent, so a second call does nothing and does not decrement the instance
        // count a second time.
        if (this.closed)
        {
            return;
        }
        Logger.logInfo ("SecSignerFacade.close");
        this.closed = true;
        //
        try
        {
            // A failure while closing the TLS client is ignored so the window, the core and the
            // instance count are still released.
            this.core.closeTlsClient ();
        }
        catch (Exception ignored)
        {// ignored
        }
        if (null != this.parentWindow)
        {
            this.parentWindow.removeWindowListener (this.windowListener);
            this.windowListener = null;
            // Only a JFrame created by getParentWindow is disposed here. A window supplied by the
            // caller or found among the applet's parents is left open.
            if (this.disposeParentWindow)
            {
                Logger.logInfo ("Disposing self-created parent window. "
                    + this.parentWindow);
                this.parentWindow.dispose ();
            }
            else
            {
                Logger.logInfo ("Not disposing parent frame of external app.");
            }
        }
        this.core.dispose ();
        this.core = null;
        //
        this.config = null;
        //
        Logger.shutdown ();
        // Kept last, so a new facade can be constructed only after this one has fully released the
        // core and the log.
        releaseInstance ();
    }

    /*-----------------------------------------------------------------------*\
     * (public) listener methods                                             *
    \*-----------------------------------------------------------------------*/

    /**
     * Adds a smart card removal listener to the core.
     * 
     * @param l the smart card removal listener to be added.
     */
    public final void addSmartCardRemovalListener (
        final SmartCardRemovalListener l)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.addSmartCardRemovalListener"
            + " l=" + l);
        this.core.addCardRemovalListener (l);
    }

    /**
     * Removes a smart card removal listener from the core.
     * 
     * @param l the smart card removal listener to be removed.
     */
    public final void removeSmartCardRemovalListener (
        final SmartCardRemovalListener l)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.removeSmartCardRemovalListener"
            + " l=" + l);
        this.core.removeCardRemovalListener (l);
    }

    /**
     * Adds a smart card insertion listener to the core.
     * 
     * @param l the smart card insertion listener to be added.
     */
    protected final void addSmartCardInsertionCertListener (
        final SmartCardInsertionCertListener l)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logInfo ("SecSignerFacade.addSmartCardInsertionCertListener"
            + " l=" + l);
        this.core.addCardInsertionListener (l);
    }

    /*-----------------------------------------------------------------------*\
     * private methods                                                       *
    \*-----------------------------------------------------------------------*/

    /**
     * Creates a <code>DialogFactory2</code> for applet,
     * embedded panel or standalone mode.
     * 
     * @param window the window to process the operation in, or null
     * @param modal flag indicating if the dialog shall be modal
     * @return the new dialog manager.
     */
    private final DialogFactory2 createPinUi (
        final Window window,
        final boolean modal)
    {
        DialogFactory2 dialogMngr = null;
        // Three modes are supported. Applet window mode parents the dialogs to a window and the
        // applet, panel mode embeds them in the given panel, and otherwise a modal JDialog or a
        // free JFrame is created.
        if (this.config.isAppletWindowMode ())
        {
            final Window sWindow = (null != window ? window : getParentWindow (true));
            this.core.setWindow (sWindow);
            dialogMngr = new DialogFactory2 (
                sWindow,
                this.applet);
        }
        else
        {
            if (hasParentPanel ())
            {
                // In panel mode a modal parent is not requested, so a non-displayable external
                // window is not replaced here.
                final Window sWindow = (null != window ? window : getParentWindow (false));
                this.core.setWindow (sWindow);
                dialogMngr = new DialogFactory2 (
                    sWindow,
                    this.panel);
            }
            else
            {
                if (modal)
                {
                    final Window sWindow = (null != window ? window : getParentWindow (true));
                    final JDialog dialog = (sWindow instanceof Frame
                        ? new JDialog ((Frame)sWindow, modal)
                        : new JDialog ((Dialog)sWindow, modal));
                    // The close button is disabled so the dialog can only be ended through its own
                    // cancel path, which delivers a result to the waiting thread.
                    dialog.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
                    this.core.setWindow (dialog);
                    dialogMngr = new DialogFactory2 (dialog);
                }
                else
                {
                    final String title = this.config.getSecSignerTitle ();
                    final JFrame frame = new JFrame (title);
                    // A non-modal run gets its own top-level frame, titled from the configuration.
                    frame.toFront ();
                    frame.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
                    this.core.setWindow (frame);
                    dialogMngr = new DialogFactory2 (frame);
                }
            }
        }
        return dialogMngr;
    }

    /**
     * Creates an <code>SigningDialogs</code> object for either
     * applet, standalone or embedded panels modes.
     * 
     * @param window the window to process the operation in, or null
     * @param modal flag indicating if the dialog shall be modal
     * @return the new dialog manager.
     */
    private final SigningDialogs createSignUi (
        final Window window,
        final boolean modal)
    {
        SigningDialogs dialogs = null;
        if (this.config.isAppletWindowMode ())
        {
            final Window sWindow = (null != window ? window : getParentWindow (true));
            this.core.setWindow (sWindow);
            dialogs = new SigningDialogs (
                sWindow,
                this.applet);
        }
        else
        {
            if (hasParentPanel ())
            {
                // Same mode selection as in createPinUi, here for the signing dialogs.
                final Window sWindow = (null != window ? window : getParentWindow (false));
                this.core.setWindow (sWindow);
                dialogs = new SigningDialogs (
                    sWindow,
                    this.panel);
            }
            else
            {
                if (modal)
                {
                    final Window sWindow = (null != window ? window : getParentWindow (true));
                    final JDialog dialog = (sWindow instanceof Frame
                        ? new JDialog ((Frame)sWindow, modal)
                        : new JDialog ((Dialog)sWindow, modal));
                    dialog.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
                    this.core.setWindow (dialog);
                    dialogs = new SigningDialogs (dialog);
                }
                else
                {
                    final String title = this.config.getSecSignerTitle ();
                    final JFrame frame = new JFrame (title);
                    frame.toFront ();
                    frame.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
                    this.core.setWindow (frame);
                    dialogs = new SigningDialogs (frame);
                }
            }
        }
        return dialogs;
    }

    /**
     * Creates a <code>SignatureDialogManager</code> object for either
     * applet, standalone or embedded panels modes.
     * 
     * @param window the window to process the operation in, or null
     * @param modal flag indicating if the dialog shall be modal
     * @return the new dialog manager.
     */
    private final SignatureDialogManager createVerifyUi (
        final Window window,
        final boolean modal)
    {
        SignatureDialogManager dialogs = null;
        if (this.config.isAppletWindowMode ())
        {
            final Window sWindow = (null != window ? window : getParentWindow (true));
            this.core.setWindow (sWindow);
            dialogs = new SignatureDialogManager (
                sWindow,
                this.applet);
        }
        else
        {
            if (hasParentPanel ())
            {
                // Same mode selection as in createPinUi, here for the verification dialogs.
                final Window sWindow = (null != window ? window : getParentWindow (false));
                this.core.setWindow (sWindow);
                dialogs = new SignatureDialogManager (
                    sWindow,
                    this.panel);
            }
            else
            {
                if (modal)
                {
                    final Window sWindow = (null != window ? window : getParentWindow (true));
                    final JDialog dialog = (sWindow instanceof Frame
                        ? new JDialog ((Frame)sWindow, modal)
                        : new JDialog ((Dialog)sWindow, modal));
                    dialog.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
                    this.core.setWindow (dialog);
                    dialogs = new SignatureDialogManager (dialog);
                }
                else
                {
                    final String title = this.config.getSecSignerTitle ();
                    final JFrame frame = new JFrame (title);
                    frame.toFront ();
                    frame.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
                    this.core.setWindow (frame);
                    dialogs = new SignatureDialogManager (frame);
                }
            }
        }
        return dialogs;
    }

    /**
     * Applies tooltip colors from config in initialization phase.
     */
    private final void applyToolTipColors ()
    {
        Color c = this.config.getTooltipsBackgroundColor ();
        if (null != c)
        {
            UIManager.put ("ToolTip.background", c);
        }
        c = this.config.getTooltipsTextColor ();
        if (null != c)
        {
            UIManager.put ("ToolTip.foreground", c);
        }
    }

    /**
     * Loads the public properties relative to the code base of the applet.
     * 
     * @param applet the applet object to be used
     * @return the loaded properties
     * @throws SecSignerException if loading failed
     */
    private final PropertiesStore loadPublicProperties (
        final Applet applet)
        throws SecSignerException
    {
        final String propName = "secsigner.properties";
        PropertiesStore pr;
        try
        {
            Logger.logInfo ("Loading public property file from '" + propName +
                "' in base URL '" + ParsedUrl.resolveCodeBase (applet) + "'.");
            pr = new PropertiesStore (
                ParsedUrl.resolveCodeBase (applet),
                propName);
        }
        catch (final Exception e)
        {
            throw
                new SecSignerException (
                    "Public property file (" + propName + ") could not be loaded: " + e);
        }
        return pr; 
    }

    /**
     * Do common start up code steps.
     * @throws SecSignerException if anything goes wrong.
     * 
     */
    private final void initialize ()
        throws SecSignerException
    {
        try
        {
            this.core.checkSignature ();
        }
        catch (SecPkiException e)
        {
            // The TLS client is closed before throwing, because close() cannot be reached when
            // construction fails.
            final String msg = this.core.getMessage (90000002);
            Logger.logError (msg);
            this.core.closeTlsClient ();
            throw
                new SecSignerException (
                    e.getStatusCode (), msg + ": " + e.getMessage ());
        }
        Logger.logDefault (this.core.getMessage (90000001));
        Logger.logDefault ("Version: " + getVersion () + " " + getVersionHash ());
        // inserts the seed bytes into the random generator.
        nextRandomBytes (this.config.getInitialRandomSeed ());
        this.core.updateAlgoCatalog ();
        // (re)load cert stacks
        this.core.reloadCertStack (false);
        // try loading "public" licence
        final String licname = this.core.getConfig ().getLicence ();
        // The licence is optional. A missing or unreadable licence is only logged and construction
        // still succeeds.
        if (! (StringUtil.isEmpty (licname)))
        {
            try
            {
                // A standalone run without a code base reads the licence from the local file
                // system. Otherwise it is fetched relative to the applet code base.
                if((! this.core.isAppletHosted ()) && (! this.core.hasCodeBase ()))
                {
                    loadLicence (FileUtil.readFile (licname));
                }
                else
                {
                    loadLicence (
                        new FileUtil ()
                            .fetchUrl (
                                ParsedUrl.resolveCodeBase(this.core.getApplet ()),
                                licname).getData ());
                }
            }
            catch (final Exception e)
            {
                Logger.logError ("Could not load licence file '"
                    + licname + "': " + e.getMessage ());
            }
        }
    }

    /**
     * Returns true if a parent panel was given.
     * 
     * @return true if a parent panel exists
     */
    private final boolean hasParentPanel ()
    {
        return (null != this.panel);
    }

    /**
     * Gets the parent window of this SecSigner instance.
     * 
     * @param modal flag indicating if the window is for a modal dialog
     * @return the parent window for modal or nonmodal dialogs.
     */
    private final Window getParentWindow (
        final boolean modal)
    {
        // Only a caller-owned window is replaced, and only for modal use when it is no longer
        // displayable, for example after it was disposed. A self-created frame is kept.
        final boolean recreate =
            ((null != this.parentWindow)
            && (! this.disposeParentWindow)
            && modal
            && (! this.parentWindow.isDisplayable ()));
        if (recreate)
        {
            // a parent window that is not displayable has to be replaced.
            Logger.logInfo ("Replacing sWindow " + this.parentWindow);
            this.parentWindow = null; 
        }
        if (null == this.parentWindow)
        {
            // The applet parents are searched for a Frame, not just any Window, so the cast below
            // always holds. Without an applet, or without a Frame ancestor, a new JFrame is
            // created and marked for disposal in close().
            Container parent = this.applet;
            while ((parent != null) && (! (parent instanceof Frame)))
            {
                parent = parent.getParent ();
            }
            if (parent == null)
            {
                // if no sWindow can be found, we have to create one
                parent = new JFrame ();
                this.disposeParentWindow = true;
            }
            // From here on the found or created frame is reused by every later call.
            this.parentWindow = (Frame)parent;
        }
        return this.parentWindow;
    }

    /*-----------------------------------------------------------------------*\
     * (protected) methods                                                   *
    \*-----------------------------------------------------------------------*/

    /**
     * Gets the cached encryption flag of the configuration.
     * 
     * @return the flag from the configuration.
     */
    protected final boolean isEncryptionEnabled ()
    {
        // The flag is read once and cached, so later configuration changes, such as merged licence
        // properties, are not seen.
        if (null == this.encryptionEnabledCache)
        {
            final boolean survey = this.config.isEncryptAllowed ();
            this.encryptionEnabledCache = new Boolean (survey);
        }
        return this.encryptionEnabledCache.booleanValue ();
    }

    /**
     * Gets the maximum allowed number of sign records.
     * 
     * @return the maximum number of documents that can be signed at a time.
     */
    protected final int getMaxRecordCount ()
    {
        return this.config.getSignatureLimit ();
    }

    /**
     * Loads the given licence. Called during initialization with the
     * configured licence file.
     * 
     * @param lic the licence to be loaded.
     * @throws SecSignerException if the licence is invalid.
     */
    public final void loadLicence (
        final byte[] lic)
        throws SecSignerException
    {
        try
        {
            final SignedLicence signed = new SignedLicence (lic);
            final Date now = new Date ();
            // A licence whose start date lies in the future is rejected.
            if (signed.getValidDate ().after (now))
            {
                throw new SecSignerException (
                    "Licence invalid before " + signed.getValidDate ());
            }
            final SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd");
            JarArchive gfxJar = null;
            // The licence XML field is read as a zip archive. Each entry is handled by the file
            // name after its last slash.
            final ZipInputStream in =
                new ZipInputStream (new ByteArrayInputStream (
                    signed.getLicenceXml ()));
            ZipEntry entry = null;
            while ((entry = in.getNextEntry ()) != null)
            {
                if (! (entry.isDirectory ()))
                {
                    final int slash = entry.getName ().lastIndexOf ('/');
                    // Only entries inside a directory are evaluated. Top-level names, and names
                    // whose only slash is at position 0, are skipped.
                    if (0 < slash)
                    {
                        // dir is the slash before the last one, or -1 when there is none. For
                        // "x/y/secure.properties": slash is 3, dir is 1, overprefix is "x/y",
                        // prefix is "y" and nestedname is "secure.properties".
                        int dir = entry.getName ().lastIndexOf ('/', slash - 1);
                        if (0 > dir)
                        {
                            dir = -1;
                        }
                        final String overprefix =
                            entry.getName ().substring (0, slash);
                        final String prefix =
                            entry.getName ().substring (dir + 1, slash);
                        final String nestedname =
                            entry.getName ().substring (slash + 1);
                        if (nestedname.equalsIgnoreCase ("secure.properties"))
                        {
                            // Loading from the zip stream reads only the current entry, because
                            // ZipInputStream stops at the end of each entry.
                            final Properties user = new Properties ();
                            // load the properties directly from the jar file.
                            user.load (in);
                            // now merge any additional properties with the existing ones
                            this.core.getConfig ().mergeProperties (
                                new PropertiesStore (user));
                            continue;
                        }
                        // Any entry whose name starts with "lizenz" is passed to the core as
                        // licence bytes. Later matches overwrite earlier ones.
                        if (nestedname.startsWith ("lizenz"))
                        {
                            final ByteArrayOutputStream h =
                                new ByteArrayOutputStream ();
                            StreamUtil.copy (in, h);
                            this.core.setLicence (h.toByteArray ());
                            continue;
                        }
                        if (nestedname.equalsIgnoreCase ("gfx.jar"))
                        {
                            final ByteArrayOutputStream h =
                                new ByteArrayOutputStream ();
                            StreamUtil.copy (in, h);
                            gfxJar = new JarArchive (h.toByteArray ());
                            continue;
                        }
                        // The first line must be a yyyy-MM-dd date. A date earlier than now
                        // rejects the licence. A line that cannot be parsed is reported as a
                        // ParseException.
                        if (nestedname.equalsIgnoreCase ("not-valid-after.txt"))
                        {
                            final String dates =
                                HttpResponseHeaders.readHeaderLine (in);
                            Date date;
                            try
                            {
                                date = df.parse (dates.trim ());
                            }
                            catch (final Exception e)
                            {
                                throw new ParseException ("Content of " + nestedname
                                    + " is no valid date " + dates, 0);
                            }
                            if (date.before (now))
                            {
                                throw new SecSignerException (
                                    "Licence is not valid after " + date);
                            }
                        }
                    }
                }
            }
            in.close ();
            // The theme is applied only after all entries were read, so the last gfx.jar in the
            // archive wins.
            if (null != gfxJar)
            {
                this.core.setDefaultCache (
                    new ThemeComponentFactory (gfxJar,
                        this.core.getConfig ()));
            }
        }
        catch (final Exception e)
        {
            // Every failure, including the date checks above, is reported uniformly as an invalid
            // licence.
            throw new SecSignerException ("Licence invalid: " + e.getMessage ());
        }
    }

    /**
     * Runs the verification dialogs and waits for the result.
     * 
     * @param dialogs the UI dialog manager to be used.
     * @param sigRecords the signature records to be verified/decrypted
     * @param decrypt passed to the dialog manager
     * @param encrCerts Array of byte arrays representing external certificates
     * @param asFeaturesEnabled if true, the file select mode is enabled
     * @param signatureFileDragAndDropEnabled if true, drag and drop reading
     *     signature files is enabled
     * @param mobileSignatureFileDragAndDropEnabled if true, drag and drop
     *     reading mobile signature files is enabled
     * @param dragAndDropAutoVerification if true, verification is immediately
     *     started after a drop operation.
     * @param saveFiles if true, resulting files will be saved
     * @return the result of the verification
     */
    private final synchronized SecSignerVerifyResult verifyInternal (
        final SignatureDialogManager dialogs,
        final SignatureRecord[] sigRecords,
        final boolean decrypt,
        final byte[][] encrCerts,
        final boolean asFeaturesEnabled,
        final boolean signatureFileDragAndDropEnabled,
        final boolean mobileSignatureFileDragAndDropEnabled,
        final boolean dragAndDropAutoVerification,
        final boolean saveFiles)
        throws SecSignerException
    {
        // Both results are cleared because this wait ends on whichever callback arrives first. A
        // verify result comes from update or selectPage, a sign result from refresh or setItems.
        this.verifyResult = null;
        this.signResult = null;
        //
        final SignatureRecord[] records = copyRecords (sigRecords);
        final byte[][] extCerts = copyByteArrays (encrCerts);
        // The facade is passed as the page handler only when the file select mode is on or files
        // are to be saved. Otherwise selectPage is never offered to the dialogs.
        dialogs.startVerification (
            this.core, this, ((asFeaturesEnabled || saveFiles) ? this : null),
            records, decrypt, extCerts,
            signatureFileDragAndDropEnabled,
            mobileSignatureFileDragAndDropEnabled,
            dragAndDropAutoVerification,
            saveFiles);
        //
        synchronized (this.waitLock) {
            this.waitLock.waitType = 2;
            // The wait ends on either result. A sign result here means the dialogs finished
            // through the sign callbacks rather than the verify callbacks.
            while ((this.verifyResult == null) && (this.signResult == null))
            {
                try
                {
                    this.waitLock.wait ();
                }
                catch (InterruptedException e) 
                {
                    Logger.logInfo ("Wait for result finished in verify_");
                }
            }
        }
        //
        copyValuesBack (sigRecords, records);
        //
        if (this.signResult != null)
        {
            if (saveFiles)
            {
                final SignatureRecord[] recs = (dialogs.getVerifier ()).getRecords ();
                final int n = (null == recs ? 0 : recs.length);
                boolean ioerr = false;
                for (int i = 0; i < n; ++ i)
                {
                    // The encrypted form is preferred. The plain signature is used only when no
                    // ciphered signature exists.
                    byte[] sig = recs [i].getSignatureCiphered ();
                    if (null == sig)
                    {
                        sig = recs [i].getSignature ();
                    }
                    String docName = recs [i].getDocumentUrl ();
                    String sigName = null;
                    try
                    {
                         // The default name appends the suffix to the document URL. PDF content
                         // replaces the extension with the format 3 suffix, and XML content with
                         // the format 4 suffix. For example, "a.pdf" becomes "a" plus the suffix.
                         sigName = docName + this.core.getConfig ().getPkcs7SignatureExtension ();
                         if (StringUtil.isPdf (sig))
                         {
                             sigName =
                                 NameUtil.stripExtension (docName)
                                     + this.core.getConfig ().getPdfSignatureExtension ();
                         }
                         else
                         {
                             if (StringUtil.isXml (sig, null))
                             {
                                 sigName =
                                     NameUtil.stripExtension (docName)
                                         + this.core.getConfig ().getXmlSignatureExtension ();
                             }
                         }
                         FileUtil.writeFile (sigName, sig);
                    }
                    catch (IOException e)
                    {
                        Logger.logError ("Could not save signature file: " + e);
                        ioerr = true;
                    }
                }
                // One failed write makes the whole result -2, although the remaining files are
                // still attempted.
                if (ioerr)
                {
                    return new SecSignerVerifyResult (-2);
                }
            }
            // Status 9 is returned whenever the sign callbacks ended the wait, whether or not
            // files were saved.
            return new SecSignerVerifyResult (9);
        }
        if (saveFiles)
        {
            final int n = (null == sigRecords ? 0 : sigRecords.length);
            boolean ioerr = false;
            for (int i = 0; i < n; ++ i)
            {
                byte[] doc = sigRecords [i].getDocument ();
                if (null != doc)
                {
                    String docName = sigRecords [i].getDocumentUrl ();
                    if (null == docName)
                    {
                        String relName = sigRecords [i].getDocumentFileName ();
                        if (null != relName)
                        {
                            // try to build a document name from URL
                            // and zip entry file name of drag&drop'ed sig
                            String sigName = sigRecords [i].getSignatureUrl ();
                            // The document is looked for next to the signature file, using the
                            // name stored in the record.
                            File dir = (new File (sigName)).getParentFile ();
                            if (dir.exists ()
                                && dir.isDirectory ())
                            {
                                final File candidate = new File (dir, relName);
                                // A stored name containing ".." or an absolute path could point
                                // outside the signature's directory. Such names are only logged
                                // and no document is written.
                                if (isInsideDirectory (dir, candidate))
                                {
                                    docName = candidate.getAbsolutePath ();
                                }
                                else
                                {
                                    Logger.logError ("Document file name '" + relName
                                        + "' does not lie inside '" + dir + "'.");
                                }
                            }
                        }
                    }
                    if (null != docName)
                    {
                        File f = new File (docName);
                        // An existing file is never overwritten. Only missing documents are
                        // written.
                        if (! (f.exists ()))
                        {
                            try
                            {
                                FileUtil.writeFile (docName, doc);
                            }
                            catch (IOException e)
                            {
                                Logger.logError ("Could not save signature file: " + e);
                                ioerr = true;
                            }
                        }
                    }
                }
            }
            if (ioerr)
            {
                return new SecSignerVerifyResult (-2);
            }
        }
        // checkError turns a failing verify status into an exception. A successful result is
        // returned to the caller.
        this.verifyResult.checkError ();
        return this.verifyResult;
    }

    /**
     * The method that opens PIN change dialog and blocks until thing has been
     * changed or cancelled.
     * 
     * @param dialogMngr the dialog manager to be used to open the PIN
     *     change dialog.
     * @param mode defines the PIN change mode.
     */
    private final synchronized void changePinInternal (
        final DialogFactory2 dialogMngr,
        final int mode)
        throws SecSignerException
    {
        // Reuses the init wait (type 0), so a cancel arrives through onCancelled and becomes an
        // exception in checkError.
        this.initResult = null;
        dialogMngr.startWithMode (this.core, this, mode);
        synchronized (this.waitLock) {
            this.waitLock.waitType = 0;
            while (this.initResult == null) 
            {
                try 
                {
                    this.waitLock.wait ();
                }
                catch (InterruptedException e) 
                {
                    Logger.logInfo ("Wait for result finished in changePin");
                }
            }
        }
        //
        this.initResult.checkError ();
    }

    /*-----------------------------------------------------------------------*\
     * public interface                                                      *
    \*-----------------------------------------------------------------------*/

    public final void onCancelled ()
    {
        // The result field is assigned before notify, and the waiting loop reads it after it
        // wakes. notify wakes a single waiter, which matches the one blocked call these
        // synchronized methods allow.
        this.initResult = new SecSignerInitResult ();
        synchronized (this.waitLock) {
            this.waitLock.notify ();
        }
    }

    public void onSigned (
        final byte[] sigCert,
        final byte[] authCert,
        final byte[] encCert)
    {
        this.initResult = new SecSignerInitResult (
            sigCert, authCert, encCert);
        synchronized (this.waitLock) {
            this.waitLock.notify ();
        }
    }

    public final void refresh ()
    {
        // true marks a cancelled signing, which sign() reports as status 602.
        this.signResult = new FlagHolder (true);
        synchronized (this.waitLock) {
            this.waitLock.notify ();
        }
    }

    public void setItems (
        final Vector items)
    {
        // false marks completed signing. In verifyInternal this also ends the wait, and status 9
        // is returned.
        this.signResult = new FlagHolder (false);
        synchronized (this.waitLock) {
            this.waitLock.notify ();
        }
    }

    public void update ()
    {
        this.verifyResult = new SecSignerVerifyResult ();
        synchronized (this.waitLock) {
            this.waitLock.notify ();
        }
    }

    public void selectPage (
        final int page)
    {
        // The page number becomes the status of the verify result.
        this.verifyResult = new SecSignerVerifyResult (page);
        synchronized (this.waitLock) {
            this.waitLock.notify ();
        }
    }

    /**
     * Copies the records in the given array. Necessary, since
     * the original may not be modified by the signing process.
     * The document streams are not copied but shared.
     * 
     * @param signRecords the array of records to be copied.
     * @return a copy of the records
     * @throws SecSignerException if things go wrong
     */
    private final SignatureRecord[] copyRecords (
        final SignatureRecord[] signRecords)
        throws SecSignerException
    {
        SignatureRecord[] records = null;
        if (null != signRecords)
        {
            records = new SignatureRecord [signRecords.length];
            for (int i = 0; i < signRecords.length; ++ i)
            {
                // A null element in signRecords is not allowed here. rec is dereferenced without a
                // check.
                final SignatureRecord rec = signRecords [i];
                final DigestCache cin = rec.getDocumentStream ();
                // The stream is detached before the deep copy so the copy shares the same stream
                // object instead of duplicating it. Afterwards the original record's stream field
                // stays null and only the copy holds the stream.
                rec.setDocumentStream ((DigestCache)null);
                records [i] = rec.getDeepCopy ();
                records [i].setDocumentStream (cin);
            }
        }
        return records;
    }

    /**
     * Copies the byte arrays in the given array. Necessary, since
     * the original may not be modified by the signing process.
     * 
     * @param arrays the array of byte arrays to be copied.
     * @return a copy of the byte arrays
     */
    private final byte[][] copyByteArrays (
        final byte[][] arrays)
        throws SecSignerException
    {
        return ByteArrays.deepCopy (arrays); 
    }

    /**
     * Copies the internally manipulated records values back to the original
     * records after processing has finished.
     * 
     * @param original the original records.
     * @param copy the copied records.
     */
    private final void copyValuesBack (
        final SignatureRecord[] original,
        final SignatureRecord[] copy)
        throws SecSignerException
    {
        final boolean errOri = (null == original);
        final boolean errCop = (null == copy);
        // Both arrays must be null, or both non-null with the same length. Otherwise the values
        // could not be paired by index.
        if (errOri != errCop)
        {
            throw new SecSignerException (
                "SignatureRecord clone is null"
                + " while original is not null or vice versa.");
        }
        if (null != original)
        {
            if (original.length != copy.length)
            {
                throw new SecSignerException (
                    "SignatureRecord clone's length differs from original length.");
            }
            for (int i = 0; i < original.length; ++ i)
            {
                // Values flow from the working copy into the caller's record, so results such as
                // the signature become visible through the caller's array.
                original [i].copyValues (copy [i]);
            }
        }
    }

    /**
     * Closes all document streams of the given records.
     * 
     * @param signRecords the array of records whose document streams are to be closed.
     */
    private final void closeDocumentStreams (
        final SignatureRecord[] signRecords)
    {
        final int n = (null == signRecords ? 0 : signRecords.length);
        for (int i = 0; i < n; ++ i)
        {
            // Closing errors are only traced, so one failing stream does not stop the remaining
            // records from being closed.
            final SignatureRecord rec = (null == signRecords ? null : signRecords [i]);
            final DigestCache stream = (null == rec ? null : rec.getDocumentStream ());
            if (null != stream)
            {
                try
                {
                    stream.close ();
                }
                catch (IOException e)
                {
                    Logger.logTrace ("Could not close document stream for siugnature container "
                        + i + ": " + e);
                }
            }
        }
    }

    /**
     * Checks whether the given file lies inside the given directory.
     * 
     * @param dir the base directory.
     * @param f the file to be checked.
     * @return true if the canonical path of the file is below the directory
     */
    private static boolean isInsideDirectory (
        final File dir,
        final File f)
    {
        try
        {
            // Canonical paths resolve ".." and links before the comparison.
            final String base = dir.getCanonicalPath ();
            final String path = f.getCanonicalPath ();
            // The separator is appended so that a sibling with the same prefix does not match. For
            // example, "/a/bc/x" is not inside "/a/b", because the prefix checked is "/a/b/".
            return path.startsWith (
                base.endsWith (File.separator) ? base : base + File.separator);
        }
        catch (IOException e)
        {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * Opens the verification dialogs for dropped files and saves
     * the resulting files.
     *
     * @param window the window to process the operation in, or null
     * @param modal flag indicating if the dialog shall be modal
     * @return the result of the verification
     */
    public final SecSignerVerifyResult dragAndDrop (
        final Window window,
        final boolean modal)
        throws SecSignerException
    {
        checkNotClosed ();
        Logger.logDefault ("SecSignerFacade.dragAndDrop"
            + " m=" + modal);
        final SignatureRecord[] sigRecords = new SignatureRecord[1];
        sigRecords [0] = new SignatureRecord ();
        //
        final boolean asFeaturesEnabled = false;
        // Drag and drop runs in decrypt mode, saves the resulting files, and does not start
        // verification automatically after a drop.
        final boolean decrypt = true;
        final boolean dragAndDropAutoVerification = false;
        final SignatureDialogManager dialogMngr = createVerifyUi (window, modal);
        return verifyInternal (                    
            dialogMngr,
            sigRecords,
            decrypt,
            (byte[][])null,
            asFeaturesEnabled,
            false,
            false,
            dragAndDropAutoVerification,
            true);
    }

    /**
     * Lock and state holder shared between the blocking public calls and the asynchronous dialog
     * callbacks. The waiting thread sets waitType before it waits, and cancel() reads it to decide
     * which callback will end that wait.
     */
    class WaitState {

        /**
         * 0 means a PIN or init wait (initResult), 1 a sign wait (signResult) and 2 a verify wait
         * (verifyResult). It is volatile because cancel() reads it from the window listener thread
         * without holding the lock.
         */
        public volatile int waitType;
    }


    /**
     * A window close listener.
     */
    class ParentWindowCloseListener extends WindowAdapter
    {
        @Override
        public void windowClosing (final WindowEvent e)
        {
            Logger.logWarning ("SecSigner canceled,"
                + " because the parent window is closing.");
            // cancel() ends whichever operation is currently waiting, based on waitType.
            cancel ();
        }

        @Override
        public void windowClosed (final WindowEvent e)
        {
            Logger.logWarning ("SecSigner canceled,"
                + " because the parent window is closed.");
            // Both closing and closed are handled. A window that is disposed without a closing
            // event still cancels the wait.
            cancel ();
        }
    }
}
