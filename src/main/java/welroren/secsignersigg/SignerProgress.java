/*
 * Tracks one signer's share of a batch signing run. It collects the signature records, moves that
 * signer's progress bar, and forwards every step, every completion report and every error to the
 * SignProgressPanel that created it, which keeps the totals.
 */
package welroren.secsignersigg;

import java.awt.Container;
import java.util.LinkedList;

import javax.swing.JProgressBar;

class SignerProgress implements SigningOptions {

    private LinkedList records;


    private SignUnit signer;

    private String name;

    private SignProgressPanel panel;

    private JProgressBar bar;

    private boolean done;

    public SignerProgress(SignUnit signer, String signerName, 
                          SignProgressPanel panel, JProgressBar bar) {
        
        records = new LinkedList();
        done = false;

        name = signerName;
        this.signer = signer;
        this.panel = panel;
        this.bar = bar;
    }

    public void addRecord(SignatureRecord record) {
        records.add(record);
    }

    public SignUnit getSigner() {
        return signer;
    }

    public SignatureRecord[] getRecords() {
        return (SignatureRecord[]) records.toArray(new SignatureRecord[records.size()]);
    }

    public String getName() {
        return name;
    }

    public void reportError(PendingTask cause) {
        panel.reportError(cause);
    }

    public void onStart(SignUnit unit) {
        // The bar and the records are set up before the batch starts; nothing is left to do.
    }

    /**
     * The maximum is reset to the record count on each call, so records should be added first; for
     * example, value 3 with 10 records shows 30 percent. Each call also counts as one more done
     * signature in the panel's average.
     */
    public void onProgress(int value) {
        int total = records.size();
        bar.setValue(value);
        bar.setMaximum(total);
        panel.advance();
    }

    /**
     * The flag is stored first, then the panel checks every signer, so the last signer reporting
     * true makes the panel show OK.
     */
    public void onSigned(boolean done) {
        this.done = done;
        panel.checkCompletion();
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Only the bar leaves the container; the records and the done flag are kept.
     */
    public void removeFrom(Container c) {
        c.remove(bar);
    }
}
