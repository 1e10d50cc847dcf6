package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The SignProgressPanel shows the current signing progress of a 
 * set of SignerProgress instances. 
 */
class SignProgressPanel extends JPanel  {

    /** the parent dialog */
    private SignDocDialog controller;

    /** the label for remaining time */
    private JLabel remainingLabel;

    /** the label for remaining time title */
    private JLabel remainingTitleLabel;

    /** the title label for the current operation */
    private JLabel startLabel;

    /** the title label for the current quantity of set signatures */
    private JLabel totalTitleLabel;

    /** the label for the current quantity of set signatures */
    private JLabel totalLabel;

    /** the label for the current quantity of done signatures */
    private JLabel doneLabel;

    /** the title for the current quantity of done signatures */
    private JLabel doneTitleLabel;

    /** the label for the quantity of attached signers */
    private JLabel countLabel;

    /** the time per signature suffix, usually seconds */
    private String suffix;

    /** the total quantity of set signatures */
    private int totalCount;

    /** the quantity of done signatures */
    private int doneCount = 0;

    /** the progress objects for the different signers */
    private LinkedList signers = new LinkedList();

    /** the average time per signature */
    private JLabel averageLabel;

    /** the average time title */
    private JLabel averageTitleLabel;
    
    /** the global progress text label */
    private JLabel statusLabel;

    /** the time at which the first signature was reported */
    private long startTime;

    /** the elapsed time title */
    private JLabel elapsedTitleLabel;

    /** the elapsed time */
    private JLabel elapsedLabel;

    /** the title label */
    private IconLabel header;

    /**
     * Creates the sign progress panel, to be displayed
     * within the specified parent controller. A set of
     * SignerProgress objects (created when addSigner is called)
     * can be attached to this object.
     *
     * @param parent the parent dialog
     * @param theme not used!
     * @param prefBgColor the background color to be used
     * @param signCount the total quantity of signatures 
     *                  which are set
     */
    public SignProgressPanel(SignDocDialog parent, JarArchive theme, Color prefBgColor, int signCount) {

        super();

        startLabel = new JLabel();
        statusLabel = new JLabel();
        countLabel = new JLabel();
        totalTitleLabel = new JLabel();
        doneTitleLabel = new JLabel();
        averageTitleLabel = new JLabel();

        totalLabel = new JLabel();
        doneLabel = new JLabel();
        averageLabel = new JLabel();
        elapsedLabel = new JLabel();
        elapsedTitleLabel = new JLabel();
        remainingTitleLabel = new JLabel();
        remainingLabel = new JLabel();

        totalCount = signCount;
     
        controller = parent;
        // The unit text for seconds is also used as the plural seconds word in formatTime, so
        // averages and remaining times share one suffix.
        suffix = getString(10340009);

        this.setBackground(prefBgColor);
        // Absolute positioning: every child below is placed with setBounds, and the fixed 584x450
        // size keeps the layout from being stretched.
        setLayout(null);
        Dimension size = new Dimension(584, 450);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);

        ComponentFactory factory = 
            controller.getProcessMgr().getSettings().getCardReaderInfo();

        Font normalFont 
            = factory.labelPlainFont(new Font("Dialog", Font.PLAIN, 12));

        setLayout(null);                    

        // The header spans the panel top, so the labels below start at y=38.
        header = factory.createSplitLabel("gfx/h_signprogress.gif",
                                    getString(10340000),
                                    191, 647, 36);

        header.setLocation(0, 0);
        header.setFont(normalFont);
        add(header);

        add(startLabel);
        startLabel.setFont(normalFont);
        startLabel.setBounds(15, 38, 136, 17);

        add(statusLabel);
        statusLabel.setFont(normalFont);
        statusLabel.setBounds(290, 38, 136, 17);

        add(countLabel);
        countLabel.setFont(normalFont);
        countLabel.setBounds(15, 55, 400, 17);


        add(totalTitleLabel);
        totalTitleLabel.setFont(normalFont);
        totalTitleLabel.setBounds(30, 72, 250, 17);

        add(totalLabel);
        totalLabel.setBounds(290, 72, 136, 17);
        totalLabel.setFont(normalFont);

        add(doneTitleLabel);
        doneTitleLabel.setFont(normalFont);
        doneTitleLabel.setBounds(30, 89, 250, 17);

        add(doneLabel);
        doneLabel.setBounds(290, 89, 136, 17);
        doneLabel.setFont(normalFont);

        add(averageTitleLabel);
        averageTitleLabel.setFont(normalFont);
        averageTitleLabel.setBounds(30, 106, 250, 17);

        add(averageLabel);
        averageLabel.setBounds(290, 106, 136, 17);
        averageLabel.setFont(normalFont);

        add(elapsedTitleLabel);
        elapsedTitleLabel.setFont(normalFont);
        elapsedTitleLabel.setBounds(30, 123, 250, 17);

        add(elapsedLabel);
        elapsedLabel.setBounds(290, 123, 136, 17);
        elapsedLabel.setFont(normalFont);


        add(remainingTitleLabel);
        remainingTitleLabel.setBounds(30, 140, 250, 17);
        remainingTitleLabel.setFont(normalFont);

        add(remainingLabel);
        remainingLabel.setBounds(290, 140, 170, 17);
        remainingLabel.setFont(normalFont);

        startLabel.setText(getString(10340001));
        countLabel.setText(getString(10340002));
        totalTitleLabel.setText(getString(10340003));
        doneTitleLabel.setText(getString(10340004));
        averageTitleLabel.setText(getString(10340005));
        statusLabel.setText(getString(10340006));
        remainingTitleLabel.setText(getString(10340007));
        elapsedTitleLabel.setText(getString(10340014));

    }

    /**
     * Adds a SignerProgress object to the internal set of
     * signer progress bars.
     *
     * @param signer the SignUnit object containing 
     *               the signer data
     * @param signerName the signer name
     * @return a SignerProgress object for the given parameter set
     */
    public SignerProgress addSigner(SignUnit signer,
                                    String signerName) {
        JProgressBar progress = new JProgressBar();
        progress.setForeground(new Color(53, 59, 135));
        progress.setBackground(getBackground());
        // Each signer bar sits 17 pixels below the previous slot, starting at y=160; slot 0 is at
        // 160, slot 2 at 194. Slot indexes must be distinct or bars overlap.
        progress.setBounds(30,
                           160 + 17 * signer.getSlotIndex(),
                           400, 15);
        progress.setValue(0);
        // Maximum 1 with value 0 shows an empty bar until setProgress supplies the real record
        // count.
        progress.setMaximum(1);
        // The bar caption is 1-based, so slot index 0 is shown as number 1.
        progress.setString(getString(10280102) + " " + (signer.getSlotIndex() + 1));
        progress.setStringPainted(true);
        add(progress);

        SignerProgress signerProgress = 
            new SignerProgress(signer, signerName, this, progress);
        signers.add(signerProgress);

        int signerCount =signers.size();
        // The signer word is singular only for exactly one attached signer.
        countLabel.setText(getString(10340002) + signerCount + " "
                           + getString(signerCount == 1 ? 10280102 : 10280111));

        return signerProgress;
    }

    /**
     * Passes an error that occurred during the batch signing
     * process on to the parent dialog.
     *
     * @param cause the error to report
     */
    public void reportError(PendingTask cause) {
        // Errors are not shown here; the dialog queues them as pending tasks.
        controller.addPendingTask(cause);
    }

    /**
     * Signals to the panel that additional signature has been created
     * and the elapsed time for a signature should be recalculated.
     */
    public void advance() {
        // Every call counts one finished signature, including the first, which only starts the
        // clock.
        ++doneCount;

        // The first report sets startTime, so timing covers doneCount - 1 intervals. With 5 done
        // and 8000 ms since the first, the average is 8000 / (1000 * 4) = 2.0 seconds.
        if (doneCount >= 2) {
            double average = (double) 
                (System.currentTimeMillis() - startTime) / 
                (1000 * (doneCount - 1));
            String stringVal= new DecimalFormat("###.#").format(average);    
            averageLabel.setText(
                                 stringVal + " " + suffix);
            // With 10 total, 5 done and 2.0 s average, remaining is 10.0 seconds; if doneCount
            // exceeds totalCount this goes negative and formatTime shows its fallback text.
            double remaining = average * (totalCount - doneCount);
            remainingLabel.setText(formatTime((long) remaining));
            // Elapsed is estimated as doneCount * average, not read from the clock, so it includes
            // one interval before startTime.
            elapsedLabel.setText(formatTime((long)(doneCount * average)));
        } else {
            // startTime is only set here, on the first advance after reset, because reset clears
            // doneCount.
            startTime = System.currentTimeMillis();
        }

        doneLabel.setText(String.valueOf(doneCount));

    }

    /**
     * Converts a time interval given in seconds to a time string
     * to be displayed by the panel.
     *
     * @param time the time interval in seconds
     * @return the time interval formatted as a string
     */
    private final String formatTime(long time) {

        // Negative intervals, such as remaining time after overshooting the total, get a fixed
        // message instead of numbers.
        if (time < 0) {
            return getString(24070008);
        }

        // For 3725 seconds: min 62, sec 5, then hour 1, min 2.
        long min = time / 60;        
        long sec = time % 60;

        long hour = min / 60;
        min = min % 60;

        StringBuffer result = new StringBuffer();
        String quantityText;

        if (hour > 0) {
            String hourText = getString(10340010);
            String hoursText = getString(10340011);
            quantityText = hour == 1 ? hourText : hoursText;
            result.append(hour + " " + quantityText);            
            result.append(" ");
        } 

        if (min > 0) {
            String minuteText = getString(10340012);
            String minutesText = getString(10340013);
            quantityText 
                = min == 1 ? minuteText : minutesText;
            result.append(min + " " + quantityText);            
            result.append(" ");
        } 

        // Seconds are dropped once hours are shown; for zero seconds with nothing else written the
        // result is "0" plus the plural unit, so the string is never empty.
        if (hour <= 0 && (sec > 0 || result.length() == 0)) {
            String secondText = getString(10340008);
            quantityText 
                = sec == 1 ? secondText : suffix;
            result.append(sec + " " + quantityText);            
        } 


        return result.toString();

    }

    /**
     * Checks if all SignerProgress objects reported their 
     * completion.  If so, the status label displays a "OK"
     * message.
     */
    public void checkCompletion() {

        Iterator iterator = signers.iterator();

        while (iterator.hasNext()) {
            SignerProgress progress = 
                (SignerProgress) iterator.next();

            // One unfinished signer is enough to leave the status text unchanged; with no signers
            // at all the status becomes OK.
            if (!progress.isDone()) {
                return;
            }
        }

        statusLabel.setText("OK");
    }

    /** 
     * Removes all SignerProgress objects from the internal set.
     */
    private final void detachSigners() {

        Iterator iterator = signers.iterator();

        while (iterator.hasNext()) {
            SignerProgress progress = 
                (SignerProgress) iterator.next();

            // Only the progress bar is removed from the panel; the signer objects are dropped by
            // the clear below.
            progress.removeFrom(this);
        }

        signers.clear();
    }


    /**
     * Resets the progress panel to show its initial state.
     * Is usually to be called directly before batch signature 
     * starts.
     */
    public void reset() {
        totalLabel.setText(String.valueOf(totalCount));
        doneLabel.setText("0");
        averageLabel.setText("...");
        elapsedLabel.setText("...");
        remainingLabel.setText("...");
        // Clearing doneCount makes the next advance restart the clock. totalCount is kept from the
        // constructor.
        doneCount = 0;

        // The dialog's own controls are hidden while this panel is visible and restored in finish.
        controller.hideControls();
        setVisible(true);
        controller.validate();
    }

    /**
     * Hides the progress panel and removes any signer 
     * progress objects from it. Is usually to be called
     * after the batch signature has succeeded normally.
     */
    public void finish() {
        setVisible(false);
        // Removing the bars lets a later batch add new ones at the same slot positions.
        detachSigners();
        controller.showControls();
    }

    /**
     * Translation-safe access to internal strings.
     * @param index the index of the string to be displayed
     * @return the string 
     */
    public String getString(int index) {
        return BilingualStrings.getMessage(index);
    }


}
