package welroren.secsignersigg;

import java.awt.Window;

import javax.swing.JPanel;

/**
 * Basisklasse der Panels des Signierer-Moduls
 */
class ProcessPanel extends JPanel {
    private CardReaderSelectPanel model;
    private int processId = -1;
    private SignerWindow processMgr;
    private AbstractViewer secSignerProcessMgr;
    private String statusText;

    public ProcessPanel() {
        super();
        // Null layout: subclasses place children with absolute bounds.
        this.setLayout(null);
        this.setSize(20, 40);
    }

    /**
     * Throws NullPointerException if no process manager has been set.
     */
    public Window getParentWindow() {
        return this.getProcessMgr().getWindow();
    }

    /**
     * @return Returns the model.
     */
    public CardReaderSelectPanel getModel() {
        return model;
    }

    /**
     * @param model The model to set.
     */
    public void setModel(CardReaderSelectPanel model) {
        this.model = model;
    }

    public void logMessage(String msg) {
        this.getProcessMgr().selectPanel(msg);
    }

    public void showErrorMessage(String msg, String info, String subject) {
        this.getProcessMgr().showMessage(msg, info, subject);
    }

    public void logDocumentError(String msg, String info, String subject, byte[] docID, String docType) {
        this.getProcessMgr().showMessage(msg, info, subject, docID, docType);
    }

    /** Hook, den abgeleitete Panels beim Start überschreiben können. */
    public void onStart() {
        // NOP
    }

    /** Startet <code>onUiUpdate()</code> in einem eigenen Thread. */
    public void startUpdateThread() {
        UiInvokeThread uiInvoker = new UiInvokeThread(this);
        uiInvoker.start();
    }

    /** Hook zur Aktualisierung der Anzeige. */
    public void onUiUpdate() {
        // NOP
    }

    /**
     * Hook, den abgeleitete Panels überschreiben können.
     */
    public void onStop() {

    }

    /**
     * Hook, den abgeleitete Panels beim Schließen überschreiben können.
     */
    public void onClose() {
        // NOP
    }

    /**
     * @return Returns the processId.
     */
    public int getProcessId() {
        return processId;
    }

    /**
     * @param processId The processId to set.
     */
    public void setProcessId(int processId) {
        this.processId = processId;
    }

    /**
     * @param secSignerWindow1 The secSignerWindow to set.
     */
    public void setProcessMgr(SignerWindow secSignerWindow1) {
        processMgr = secSignerWindow1;
    }

    /**
     * @return Returns the secSignerWindow.
     */
    public SignerWindow getProcessMgr() {
        // A missing manager is only logged; callers get null back.
        if (null == this.processMgr) {
            Logger.logVerbose("ProcessMgr not initialized");
        }

        return processMgr;
    }

    /**
     * @param secSignerProcessMgr The secSignerProcessMgr to set.
     */
    public void setSecSignerProcessMgr(AbstractViewer secSignerProcessMgr) {
        this.secSignerProcessMgr = secSignerProcessMgr;
    }

    /**
     * @return Returns the secSignerProcessMgr.
     */
    public AbstractViewer getSecSignerProcessMgr() {
        // Only logged; the null is returned and callers such as getSignatureRecords pass it on.
        if (null == this.secSignerProcessMgr) {
            Logger.logDefault("SecSignerProcessMgr not initialized");
        }

        return secSignerProcessMgr;
    }

    public String getMessage(int msgCode) {
        return BilingualStrings.getMessage(msgCode);
    }

    public String getFormattedMessage(int msgCode, String msgParam) {
        return BilingualStrings.formatMessage(msgCode, msgParam);
    }

    public String getFormattedMessages(int msgCode, String[] msgParams) {
        return BilingualStrings.formatMessageWithArgs(msgCode, msgParams);
    }

    public void setStatusText(String text) {
        statusText = text;
    }

    /**
     * @return Returns the statusText.
     */
    public String getStatusText() {
        return statusText;
    }
}
