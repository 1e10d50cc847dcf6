package welroren.secsignersigg;

import javax.swing.JProgressBar;

/**
 * A progess bar that has the ability to be set into an indeterminate state
 */
class IndeterminateProgressBar extends JProgressBar {

    // Whether the bar is in the indeterminate state
    private boolean indeterminate;

    public IndeterminateProgressBar() {
        super();
    }

    public void setIndeterminate(boolean b) {
        boolean old = this.indeterminate;
        this.indeterminate = b;
        // The old and new values are passed so that listeners only hear of a real change;
        // firePropertyChange drops the event when both are equal.
        firePropertyChange("indeterminate", old, this.indeterminate);
    }

    public boolean isIndeterminate() {
        return this.indeterminate;
    }
}
