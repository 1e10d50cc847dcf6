/*
 * Base class for viewer dialogs. It holds the owning window, the current document, an integer
 * state and a save flag, and subclasses supply refresh and reload. Call setDocument before
 * showFile or showContent, because both pass the held document on to FileViewer. close disposes
 * the window and then drops the reference, so a second close skips disposal.
 */
package welroren.secsignersigg;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

abstract class AbstractViewer {

    private Application document;

    private boolean saveEnabled = true;

    private Window window = null;

    private int state = 0;

    public AbstractViewer(final Window window) {
        this.window = window;
    }

    public void setDocument(Application document) {
        this.document = document;
        // Saving stays enabled only if auto-close is configured, the document is allowed and it is
        // not finished. Before setDocument runs, the flag keeps its default of true.
        saveEnabled = (document.getConfig().isAutoClose() &&
                        document.isAllowed() && !document.isFinished());
    }
    
    public Application getDocument2() {
        return document;
    }

    public String getMessage(int messageNumber) {
        return BilingualStrings.getMessage(messageNumber);
    }

    /*
     * Dialog Window methods
     */
    public Window getWindow() {
        return window;
    }
    
    private final void clearWindow() {
        window = null;
    }
    
    /**
     * Disposal happens before the reference is cleared, because clearing first would leave
     * getWindow returning null and the window would never be disposed.
     */
    protected void close() {
        Window window = getWindow();
        if (window != null) {
            window.dispose();
        }
        clearWindow();
    }
    
    protected boolean isSaveEnabled() {
        return saveEnabled;
    }
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    /**
     * The first argument is used as the file path and the second as the media type handed to
     * FileViewer. A null path throws before anything is shown.
     */
    public void showFile(String mimeType, String description, byte[] data) throws IOException {
        String bareFileName = mimeType;
        String bareMimeType = description;
        if (bareFileName == null) {
            throw new IOException(
                "Cannot show file, because it has no name and extension."
            );
        }
        // Keeps only the last path component, so "dir/report.pdf.p7m" becomes "report.pdf.p7m",
        // and the check below then trims it to "report.pdf".
        bareFileName = new File(bareFileName).getName();
        // strip the PKCS#7 container suffix to show the enclosed file name
        if (bareFileName.endsWith(".p7m")) {
            bareFileName = bareFileName
                .substring(0, bareFileName.lastIndexOf("."));
        }
        new FileViewer(
            data,
            bareFileName,
            (String) null,
            bareMimeType,
            getDocument2()
        );
    }

    public void showContent(String mediaType, byte[] data) throws IOException {
        // Only the media type is passed; the file name and description slots are null.
        new FileViewer(
            data,
            (String) null,
            mediaType,
            (String) null,
            getDocument2()
        );
    }
    
    public abstract void refresh();
    
    public abstract void reload();

}
