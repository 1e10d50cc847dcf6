/*
 * Builds the panels of the signature verification flow on request and starts that flow.
 * startVerification must run first: it creates the SignatureVerifyController that every panel
 * factory wires in, fills records that lack signature or document bytes from their URL or file
 * name, picks the host for SigningDialogs, and asks the verifier which dialog ID to show first.
 * createPanel maps each dialog ID to a factory. Each panel's next and back targets are further
 * dialog IDs, and the shared message field keeps the last stored ID for the signer result panel's
 * back step.
 */
package welroren.secsignersigg;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *  Creates the dialogs of the signature verification and starts the verification.
 */
final class SignatureDialogManager extends SignerWindow {

    /**
     * Created anew in each startVerification call and read by every panel factory, so panels must
     * only be built after startVerification has run; before that the field is null.
     */
    private SignatureVerifyController
        verifier = null;
    /**
     * Assigned only in startVerification when the verifier reports read-only or PDF/A is
     * requested; otherwise it keeps its earlier value, null on a fresh instance, and signDocument
     * passes it on as it is.
     */
    private SigningDialogs
        dialogHelper = null;
    /**
     * Copied from the pdfaVerification argument right after the verifier is initialized; it
     * decides whether the verify-signature panel offers a back step to the PDF/A dialog.
     */
    private boolean
        pdfaMode;
    public SignatureDialogManager(javax.swing.JFrame dialog) {
        super(dialog);
    }
    public SignatureDialogManager(javax.swing.JDialog dialog) {
        super(dialog);
    }
    public SignatureDialogManager(java.awt.Window parent, javax.swing.JApplet applet) {
        super(parent, applet);
    }
    public SignatureDialogManager(java.awt.Window parent, javax.swing.JPanel panel) {
        super(parent, panel);
    }
    /**
     * Returns null for a null name and for an unknown ID, and logs the unknown ID. For every known
     * ID except DlgVerifySigner, DlgOCSP, DlgProofSelf and Info, the name is stored in message
     * after the panel is built, so the factory still sees the previous ID. Example: showing
     * DlgVerifySignature stores it, and opening DlgVerifySigner next leaves message at
     * DlgVerifySignature, which becomes that panel's back target.
     */
    @Override
    public ProcessPanel createPanel(String name) {
        ProcessPanel result = null;
        if (null != name) {
            boolean
                store;
            store = true;
            if (name.equals("Decrypt")) {
                result = createDecryptDialog();
            } else if (name.equals("DlgInitVerifier")) {
                result = createInitVerifierDialog();
            } else if (name.equals("DlgDragAndDrop")) {
                result = createDragAndDropDialog();
            } else if (name.equals("DlgSelectSigner")) {
                result = createSelectSignerDialog();
            } else if (name.equals("DlgVerifySigner")) {
                store = false;
                result = createVerifySignerDialog();
            } else if (name.equals("DlgShowDokumentSelectSigner")) {
                result = createShowDocSelectSignerDialog();
            } else if (name.equals("DlgVerifySignature")) {
                result = createVerifySignatureDialog();
            } else if (name.equals("VerifySigDetail")) {
                result = createSigDetailDialog();
            } else if (name.equals("DlgOCSP")) {
                store = false;
                result = createOcspDialog();
            } else if (name.equals("DlgProofSelf")) {
                store = false;
                result = createProofSelfDialog();
            } else if (name.equals("DlgSelectCert")) {
                result = createSelectCertDialog();
            } else if (name.equals("DlgShowDocument")) {
                result = createShowDocumentDialog(false);
            } else if (name.equals("DlgPDFAVerification")) {
                result = createPdfaVerificationDialog();
            } else if (name.equals("ShowDocFromInit")) {
                result = createShowDocumentDialog(true);
            } else if (name.equals("Info")) {
                store = false;
                result = createInfoDialog();
            } else if (name.equals("DlgEvidence")) {
                result = createEvidenceDialog();
            } else {
                store = false;
                Logger.logError("Dialog-ID '" + name + "' not defined in " + this);
            }
            // Panels built with store false never overwrite message, so a back link read from
            // message skips over them.
            if (store)
                message = name;
        }
        return result;
    }
    /**
     * Builds the navigation part that every panel gets, bound to this manager and to the verifier
     * as it stands at call time. The buttons flag goes straight to the NavigationPanel
     * constructor; only the PDF/A and decrypt panels pass false.
     */
    private final CardReaderSelectPanel newDialogOptions(boolean buttons) {
        NavigationPanel
            panel;
        panel = new NavigationPanel(buttons);
        panel.setProcessMgr(this);
        panel.setSecSignerProcessMgr(verifier);
        panel.buildLayout();
        return panel;
    }
    private final ProcessPanel createVerifySignerDialog() {
        VerificationResultPanel
            result;
        result = new VerificationResultPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10180002));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // Back goes to the last stored dialog ID, which is never this panel's own ID because
        // DlgVerifySigner is created with store false.
        result.setBackUrl(message);
        result.setProcessId(0);
        return result;
    }
    private final ProcessPanel createPdfaVerificationDialog() {
        SignaturePanel
            result;
        result = new SignaturePanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10000015));
        result.setModel(newDialogOptions(false));
        result.setNextUrl("");
        result.setBackUrl(null);
        result.setProcessId(0);
        return result;
    }
    private final ProcessPanel createProofSelfDialog() {
        OcspCheckPanel
            result;
        result = new OcspCheckPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        // Must be set before initialize: the proof checks the signer's own signed bytes.
        result.setEmbedded(true);
        result.initialize();
        result.setStatusText(getMessage(91000016));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // Returns to the signer result panel, which itself is never stored in message.
        result.setBackUrl("DlgVerifySigner");
        result.setProcessId(0);
        return result;
    }
    private final ProcessPanel createDecryptDialog() {
        DecipherPanel
            result;
        result = new DecipherPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setModel(newDialogOptions(false));
        result.setNextUrl(null);
        result.setBackUrl(null);
        result.setProcessId(0);
        return result;
    }
    private final ProcessPanel createDragAndDropDialog() {
        SignatureVerifyDialog
            result;
        result = new SignatureVerifyDialog();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10270010));
        result.setModel(newDialogOptions(true));
        // Drag-and-drop and init-verifier panels differ only in their panel class: both lead
        // forward to DlgVerifySignature and have no back target.
        result.setNextUrl("DlgVerifySignature");
        result.setBackUrl(null);
        result.setProcessId(0);
        return result;
    }
    private final ProcessPanel createInitVerifierDialog() {
        SignatureDetailsPanel
            result;
        result = new SignatureDetailsPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10270010));
        result.setModel(newDialogOptions(true));
        result.setNextUrl("DlgVerifySignature");
        result.setBackUrl(null);
        result.setProcessId(0);
        return result;
    }
    private final ProcessPanel createSelectSignerDialog() {
        SignatureCheckPanel
            result;
        result = new SignatureCheckPanel();
        result.setProcessMgr(this);
        result.setCanSign(false);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // The back step to DlgInitVerifier is offered only when the verifier reports it was
        // modified. This is read once when the panel is built, so a later change does not update
        // it.
        result.setBackUrl(verifier.isModified() ? "DlgInitVerifier" : null);
        result.setProcessId(1);
        return result;
    }
    private final ProcessPanel createVerifySignatureDialog() {
        SignatureVerifyPanel
            result;
        result = new SignatureVerifyPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(91000053));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // Back to the PDF/A panel only when startVerification was called with pdfaVerification
        // true; otherwise there is no back target.
        result.setBackUrl(pdfaMode ? "DlgPDFAVerification" : null);
        result.setProcessId(1);
        return result;
    }
    private final ProcessPanel createSigDetailDialog() {
        EvidenceListPage
            result;
        result = new EvidenceListPage(70, 40);
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(91000053));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        result.setBackUrl("DlgVerifySignature");
        result.setProcessId(1);
        return result;
    }
    private final ProcessPanel createEvidenceDialog() {
        EvidenceSummaryPage
            result;
        result = new EvidenceSummaryPage();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10360001));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // Evidence returns to VerifySigDetail, which in turn returns to DlgVerifySignature, giving
        // a two-step back chain.
        result.setBackUrl("VerifySigDetail");
        result.setProcessId(1);
        return result;
    }
    private final ProcessPanel createOcspDialog() {
        OcspCheckPanel
            result;
        result = new OcspCheckPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        // Same panel class as the self-proof dialog, but not embedded, with its own status text
        // and process id, and a back step to DlgVerifySignature instead of DlgVerifySigner.
        result.setEmbedded(false);
        result.initialize();
        result.setStatusText(getMessage(91000054));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        result.setBackUrl("DlgVerifySignature");
        result.setProcessId(2);
        return result;
    }
    private final ProcessPanel createShowDocSelectSignerDialog() {
        SaveSignaturePage
            result;
        result = new SaveSignaturePage();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10270013));
        result.setModel(newDialogOptions(true));
        // Leads forward to signer selection, unlike the panels of the same class from
        // createShowDocumentDialog, which have no next target.
        result.setNextUrl("DlgSelectSigner");
        result.setBackUrl(null);
        result.setProcessId(2);
        return result;
    }
    private final ProcessPanel createShowDocumentDialog(boolean backToInit) {
        SaveSignaturePage
            result;
        result = new SaveSignaturePage();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10270013));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // Example: ShowDocFromInit passes true and backs to DlgInitVerifier, while DlgShowDocument
        // passes false and backs to DlgVerifySignature.
        result.setBackUrl(backToInit ? "DlgInitVerifier" : "DlgVerifySignature");
        result.setProcessId(2);
        return result;
    }
    private final ProcessPanel createSelectCertDialog() {
        CertificateChainPanel
            result;
        result = new CertificateChainPanel();
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setStatusText(getMessage(10270014));
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        result.setBackUrl("DlgVerifySignature");
        result.setProcessId(2);
        return result;
    }
    private final ProcessPanel createInfoDialog() {
        CertificateDetailsPanel
            result;
        result = new CertificateDetailsPanel(40, 40);
        result.setProcessMgr(this);
        result.setSecSignerProcessMgr(verifier);
        result.initialize();
        result.setModel(newDialogOptions(true));
        result.setNextUrl(null);
        // The back target is the name getCurrentName gives when this panel is built, not when it
        // is shown. Info is not stored in message, so opening it leaves the signer result panel's
        // back link unchanged.
        result.setBackUrl(getCurrentName());
        result.setProcessId(-1);
        return result;
    }
    /**
     * Delegates to the verifier together with dialogHelper, which startVerification sets only in
     * read-only or PDF/A runs. It needs startVerification first, because the verifier starts as
     * null.
     */
    public void signDocument(boolean isServer) throws SecPkiException {
        verifier.signDocument(dialogHelper, isServer);
    }
    public SignatureVerifyController getVerifier() {
        return verifier;
    }
    public String getMessage(int key) {
        return BilingualStrings.getMessage(key);
    }
    /**
     * Runs the setup in a fixed order: it configures the base with signer, creates a fresh
     * verifier bound to the top window, loads missing bytes into the records, initializes the
     * verifier, and then picks the dialog host and the first panel. A null signatureData gives
     * zero loop passes and reaches initialize as null.
     */
    public void startVerification(
        Application signer,
        PageHandler pageHandler,
        ResultsHandler resultHandler,
        SignatureRecord[] signatureData,
        boolean isVerifier,
        byte[][] certs,
        boolean showDetail,
        boolean force,
        boolean pdfaVerification,
        boolean pdfa) {

        super.configure(signer);
        Window
            dialog;
        JPanel
            panel;
        dialog = getTopWindow();
        panel = getPanel();
        // Replaces any verifier from an earlier call, so panels built before this point keep their
        // reference to the old controller.
        verifier = new SignatureVerifyController(dialog);
        int
            pos,
            count = null == signatureData ? 0 : signatureData.length;
        for (pos = 0; pos < count; pos ++) {
            SignatureRecord
                data = signatureData[pos];
            // Signature bytes are loaded only when the record has neither a signature nor a
            // timestamp. The URL is used before the file name, and when both are null the record
            // is left untouched.
            if (data.getSignature() == null && data.getTimestamp() == null) {
                String
                    fileName = data.getSignatureUrl();
                if (null == fileName)
                    fileName = data.getSignatureFileName();
                byte[]
                    buffer;
                if (null != fileName) {
                    try {
                        buffer = FileUtil.readFile(fileName);
                        data.setSignature(buffer);
                        Logger.log(" Successfully read signature from file '" + fileName + "'.", 40);
                    } catch (java.io.IOException ex) {
                        Logger.log(" Could not read signature from file '" + fileName + "': " + ex, 10);
                    }
                }
            }
            // The same rule applies to the document: it is loaded only when neither bytes nor a
            // stream are set, and the URL is used before the file name.
            if (data.getDocument() == null && data.getDocumentStream() == null) {
                String
                    fileName = data.getDocumentUrl();
                if (null == fileName)
                    fileName = data.getDocumentFileName();
                byte[]
                    buffer;
                if (null != fileName) {
                    try {
                        buffer = FileUtil.readFile(fileName);
                        data.setDocument(buffer);
                        Logger.log(" Successfully read document from file '" + fileName + "'.", 40);
                    } catch (java.io.IOException ex) {
                        Logger.log(" Could not read document from file '" + fileName + "': " + ex, 10);
                    }
                }
            }
        }
        // Runs after the loop so the verifier receives the bytes just loaded.
        verifier.initialize(signer, pageHandler, resultHandler, signatureData, isVerifier, certs, force, pdfaVerification, pdfa);
        pdfaMode = pdfaVerification;
        // A non-null top window that is not a JFrame is cast to JDialog. Without a window the
        // panel is used, and without both the applet is used, each paired with getWindow().
        if (verifier.isReadOnly() || pdfa) {
            if (null != dialog) {
                if (dialog instanceof JFrame)
                    dialogHelper = new SigningDialogs((JFrame) dialog);
                else
                    dialogHelper = new SigningDialogs((JDialog) dialog);
            } else if (null != panel)
                dialogHelper = new SigningDialogs(getWindow(), panel);
            else
                dialogHelper = new SigningDialogs(getWindow(), getApplet());
        }
        String
            next;
        Object
            log = null;
        try {
            // Asks the verifier which dialog ID to show first; showDetail is passed through
            // unchanged.
            next = verifier.selectDialog(showDetail);
        } catch (SecPkiException ex) {
            Logger.logException(ex);
            verifier.cancelWithWarning();
            return;
        } catch (OutOfMemoryError err) {
            Logger.logException(err);
            signer.getGuiFactory().createDialog(null == dialog ? getWindow() : dialog, Application.getMemoryMessage()).setVisible(true);
            verifier.refreshState();
            return;
        }
        selectPanel(next);
        // The window is centred only after the first panel has been selected.
        centerWindow();
    }

}
