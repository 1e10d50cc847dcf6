/*
 * Shows the evidence records carried in the current signature session as tabs. onUiUpdate parses
 * every data block into an EvidenceRecord and verifies them together against the session's
 * signature bytes, certificate and signature value using the application's verifier. It adds one
 * EvidenceRecordPanel tab for each non-null result. Failures end in an error dialog and a red
 * message in the bottom label. Driver check callbacks reuse the same label, colouring it by
 * outcome and storing the plain text as its tooltip for the accessible name.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

class EvidenceSummaryPage extends BaseDialog2 implements DriverCheckListener
{
    private JLabel titleLabel = new JLabel();
    private JLabel detailLabel = new JLabel();
    private IconLabel leftArrow = new IconLabel();
    private IconLabel rightArrow = new IconLabel();
    private JTabbedPane tabbedPane = new JTabbedPane();

    private Application app;

    public EvidenceSummaryPage()
    {
        super(30, 90);
    }

    //  ------------------------------------------------------------------------

    public void initialize()
    {
        super.initialize();

        this.app = getProcessMgr().getSettings();

        titleLabel.setBounds(15, 5, 400, 20);
        titleLabel.setText(getMessage(10360001));
        this.topPanel.add(titleLabel);

        leftArrow.setBounds(0, 10, 13, 11);
        this.topPanel.add(leftArrow);
        rightArrow.setBounds(0, 76, 13, 11);
        this.topPanel.add(rightArrow);

        detailLabel.setBounds(15, 0, 500, 60);
        bottomPanel.add(detailLabel);
        middlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
        middlePanel.add(tabbedPane);
        middlePanel.add(Box.createRigidArea(new Dimension(10, 0)));

        JarArchive imageSource = theme.getResources();

        leftArrow.setImageSource(imageSource);
        leftArrow.setImage("gfx/pfeil.gif");
        rightArrow.setImageSource(imageSource);
        rightArrow.setImage("gfx/pfeil.gif");

        titleLabel.setForeground(foregroundColor);

        detailLabel.setForeground(foregroundColor);

    }


    public void onStart()
    {
        relayout();
        startUpdateThread();
    }


    public void onUiUpdate()
    {
        // Each update starts from black, overriding a colour left by an earlier error or driver
        // check.
        detailLabel.setForeground(Color.black);
        SignatureSession evidenceRecitem =
            getEvidence();
        byte[][] dataBlocks = evidenceRecitem.getDataBlocks();
        // A null data-block array counts as zero tabs; nothing is parsed and only the accessible
        // name is refreshed.
        int numberOfTabs = null == dataBlocks ? 0 : dataBlocks.length;
        if (numberOfTabs > 0)
        {
            byte[] charset = evidenceRecitem.getSignatureBytes();
            int nSignatureIx = evidenceRecitem.getSignatureCount();
            byte[] docDigest = evidenceRecitem.getCertificate();
            byte[] signername = null;
            byte[] relSignature = evidenceRecitem.getSignatureValue();
            CertChainValidator verifier = app.getVerifier();
            try
            {
                // A block that fails to parse throws out of this loop into the outer catch, so no
                // tab at all is added in that update.
                EvidenceRecord excpt[] = new EvidenceRecord[numberOfTabs];
                for (int i = 0; i < numberOfTabs; i++)
                {
                    excpt[i] =
                        new EvidenceRecord(new ByteArrayInputStream(
                            dataBlocks[i]));
                }
                Vector<String> messageDigest = new Vector<String>();
                VerificationResult[] validationResult =
                    EvidenceRecord.verifyAll(
                        excpt,
                        charset,
                        nSignatureIx,
                        (byte[]) null,
                        docDigest,
                        signername,
                        relSignature,
                        verifier,
                        0,
                        messageDigest);
                boolean loadedContent = false;
                for (int j = 0; j < numberOfTabs; j++)
                {
                    // A null result array or a null entry skips that record silently; it neither
                    // adds a tab nor counts as a failure.
                    if ((null != validationResult)
                        && (null != validationResult[j]))
                    {
                        try
                        {
                            JarArchive imageSource = theme.getResources();
                            EvidenceRecordPanel er = new EvidenceRecordPanel();
                            er.load(this, excpt[j], validationResult[j], imageSource);
                            tabbedPane.addTab(
                                getMessage(10250043) + " " + (j + 1),
                                (Icon) null, er,
                                "<html>" + validationResult[j].getDetails()
                                    + "</html>");
                            loadedContent = true;
                        }
                        catch (Exception ex)
                        {
                            // A failure building a tab is only logged, unless it happens on the
                            // last record and no earlier tab was loaded. Example: with 3 records,
                            // failures at j=0 and j=1 are logged, and a failure at j=2 is rethrown
                            // only if neither earlier tab was added.
                            if (loadedContent || (j + 1 != numberOfTabs))
                            {
                                Logger
                                    .logDefault("Evidence record " + j
                                        + " may not be relevant: "
                                        + ex.getMessage());
                            }
                            else
                            {
                                throw ex;
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // The dialog and the red bottom label both show the exception message. Returning
                // here skips updateAccessibleName.
                Logger.logException(ex);
                String mess = ex.getMessage();
                app.getGuiFactory().createDialog(getParentWindow(), mess)
                    .setVisible(true);
                detailLabel.setText(mess);
                detailLabel.setForeground(Color.red);
                Logger.logDefault(mess);
                return;
            }
        }
        updateAccessibleName();
    }


    /**
     * Uses the bottom label's tooltip rather than its text, because onDriverChecked stores the
     * plain text there while the visible text is HTML-wrapped.
     */
    private final void updateAccessibleName()
    {
        StringBuffer desc = new StringBuffer();
        if (titleLabel.isVisible())
            desc.append(titleLabel.getText());
        if (detailLabel.isVisible())
            desc.append(detailLabel.getToolTipText());
        backButton.getAccessibleContext().setAccessibleName(desc.toString());
    }


    private final SignatureSession getEvidence()
    {
        return (SignatureSession) super.getSecSignerProcessMgr();
    }


    /**
     * Success uses a dark green (0, 90, 0) and failure uses red. The text is wrapped in html so
     * markup in the details renders.
     */
    public void onDriverChecked(String details, boolean success)
    {
        if (success)
        {
            detailLabel.setForeground(new Color(0, 90, 0));
        }
        else
        {
            detailLabel.setForeground(Color.red);
        }
        detailLabel.setText("<html>" + details + "</html>");
        detailLabel.setToolTipText(details); // for accessible name
    }
}
