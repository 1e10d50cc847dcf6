/*
 * Shows the result of validating the current signature session. The page has a status line with an
 * icon, a list of per-item validity results and, below the list, a detail text for the selected
 * row. build lays out the widgets and sets placeholder texts. On each onUiUpdate the labels switch
 * to an in-progress text while the session has no signature info; the page then asks the session
 * for a ValidationReport and refreshes the status, the list and the details from it. List rows and
 * the details vector share indexes, so updateDetails reads details at the list's selected index
 * after every refresh and on every selection change.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EvidenceListPage extends BaseDialog2
{
    private TextLabel titleLabel = new TextLabel();
    private JLabel statusLabel7 = new JLabel();
    private JScrollPane statusScroll = new JScrollPane();
    private JList evidenceList = new JList();
    private TextLabel validityLabel = new TextLabel();
    private IconLabel titleArrow = new IconLabel();
    private IconLabel statusArrow = new IconLabel();
    private IconLabel waitingIcon = new IconLabel();
    private JTextArea detailArea = new JTextArea();
    private JScrollPane detailScroll = new JScrollPane();
    /**
     * Created in build from the theme with no images, and shown only while the session reports
     * data blocks.
     */
    private IconButton helpButton2;

    private Application app;
    /**
     * Filled from the latest ValidationReport; the string form of each element becomes one
     * HTML-wrapped list row.
     */
    private Vector validityResults;
    /**
     * Parallel to validityResults: entry i holds what is shown when list row i is selected. An
     * entry may be SignedData, TimeStampResponse, String, byte[] or any other object.
     */
    private Vector details;

    public EvidenceListPage(int borderTop, int borderBottom)
    {
        super(borderTop, borderBottom);
    }

    //  ------------------------------------------------------------------------

    public void initialize()
    {
        build();
    }

    /**
     * Calls the base initialize before using the inherited topPanel, middlePanel, bottomPanel,
     * theme, fonts and colours, then places each top widget at fixed pixel bounds.
     */
    private final void build()
    {
        super.initialize();


        this.app = getProcessMgr().getSettings();
        this.helpButton2 = theme
            .createImageButton(
                null,
                null,
                getMessage(10250043),
                100);

        // At x=189 the icon sits in the gap between the title label (x 15 to 185) and the status
        // label starting at x=210.
        waitingIcon.setBounds(189, 16, 16, 16);
        this.topPanel.add(waitingIcon);

        titleLabel.setLayout(null);
        titleLabel.setFont(boldFont);
        titleLabel.setBounds(15, 17, 170, 20);
        this.topPanel.add(titleLabel);

        titleArrow.setBounds(0, 19, 13, 11);
        this.topPanel.add(titleArrow);

        statusLabel7.setFont(boldFont);
        statusLabel7.setBounds(210, 14, 250, 20);
        this.topPanel.add(statusLabel7);

        validityLabel.setFont(boldFont);
        validityLabel.setBounds(15, 43, 491, 24);
        this.topPanel.add(validityLabel);

        statusArrow.setBounds(0, 46, 13, 11);
        this.topPanel.add(statusArrow);

        statusScroll.getViewport().add(evidenceList);

        detailScroll.getViewport().add(detailArea, null);

        JPanel centerPanel = new JPanel();
        // GridLayout(2, 1) gives the result list and the detail text equal halves of the centre
        // area, with the list on top.
        centerPanel.setLayout(new GridLayout(2, 1));
        centerPanel.add(statusScroll);
        centerPanel.add(detailScroll);
        showPanel(centerPanel);
        helpButton2.setVisible(false);
        helpButton2.setLocation(270, 10);
        super.bottomPanel.add(helpButton2);
        //Messages.
        titleLabel.setText(getMessage(10250001));
        // Both labels start with message 10250031 filled into their formats. onUiUpdate may
        // replace it with 10250032 while no signature info exists, and updateValidity later
        // overwrites only statusLabel7.
        statusLabel7.setText(getFormattedMessage(
            10250018,
            getMessage(10250031)));
        validityLabel.setText(getFormattedMessage(
            10250014,
            getMessage(10250031)));

        JarArchive imageSource = theme.getResources();

        titleArrow.setImageSource(imageSource);
        titleArrow.setImage("gfx/pfeil.gif");
        statusArrow.setImageSource(imageSource);
        statusArrow.setImage("gfx/pfeil.gif");

        waitingIcon.setImageSource(imageSource);
        waitingIcon.setImage("gfx/i_waiting.gif");

        titleLabel.setForeground(foregroundColor);
        statusLabel7.setForeground(foregroundColor);
        validityLabel.setForeground(foregroundColor);

        HelpActionListener hal = new HelpActionListener();
        helpButton2.addActionListener(hal);
        evidenceList.addListSelectionListener(new EvidenceSelectionListener());
    }

    /**
     * Replaces everything in middlePanel with the given component between a 15-pixel and a
     * 25-pixel horizontal spacer, then validates so the new children are laid out. It is used for
     * the list/detail panel in build and for the back button after an error.
     */
    private final void showPanel(Component panel)
    {
        middlePanel.removeAll();
        middlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
        middlePanel.add(panel);
        middlePanel.add(Box.createRigidArea(new Dimension(25, 0)));
        middlePanel.validate();
    }


    public void onStart()
    {
        relayout();
        startUpdateThread();
    }


    public void onUiUpdate()
    {
        SignatureSession evidenceRecitem =
            getEvidence();
        // Shown exactly when the session returns a non-null data-block array; a null array hides
        // it again on the next update.
        helpButton2.setVisible(evidenceRecitem.getDataBlocks() != null);

        // Show the acquiring state while no signature info is present.
        try
        {
            if (null == evidenceRecitem.getSignatureInfo())
            {
                this.statusLabel7.setText(getFormattedMessage(
                    10250018,
                    getMessage(10250032)));
                validityLabel.setText(getFormattedMessage(
                    10250014,
                    getMessage(10250032)));
            }
        }
        catch (Exception ve)
        {
            // A failure reading the signature info is logged and shown in a dialog with message
            // 90000018 followed by the exception text, and the centre area is swapped for the back
            // button. updateValidity still runs afterwards.
            Logger.logException(ve);
            app.getGuiFactory().createDialog(
                getParentWindow(),
                getMessage(90000018) + ve.getMessage())
                .setVisible(true);
            showPanel(backButton);
        }

        // Calculate the result.
        updateValidity();
        // Rebuilt after updateValidity so the name includes the status text just set.
        updateAccessibleName();
    }


    /**
     * Builds the back button's accessible name from the visible title and status texts, joined
     * with no separator. A hidden label adds nothing, so if both are hidden the name is empty.
     */
    private final void updateAccessibleName()
    {
        StringBuffer desc = new StringBuffer();
        if (titleLabel.isVisible())
            desc.append(titleLabel.getText());
        if (statusLabel7.isVisible())
            desc.append(statusLabel7.getText());
        this.backButton.getAccessibleContext().setAccessibleName(desc.toString());
    }


    /**
     * The process manager behind this page must be a SignatureSession; any other type makes the
     * cast throw ClassCastException.
     */
    private final SignatureSession getEvidence()
    {
        return (SignatureSession) super.getSecSignerProcessMgr();
    }


    /**
     * Maps the report status to a message and icon, fills the list and shows the details for the
     * first row. Any exception is logged twice (as an exception and as text) and stops the refresh
     * at that point.
     */
    private final void updateValidity()
    {
        try
        {
            // Calculate verification status
            ValidationReport vs = getEvidence().createReport(true, false);
            int evidenceSnap = vs.getStatus();
            this.validityResults = vs.getValidityResults();
            this.details = vs.getDetails();

            String label = "";
            // The default icon is set first and replaced only for statuses 1, 4, 11 and 13, so
            // every other status, unknown ones included, keeps it.
            this.waitingIcon.setImage("gfx/i_nicht_gueltig.gif");

            switch (evidenceSnap)
            {
                case -2:
                    label = getMessage(10250017);
                    break;
                case 1:
                    label = getMessage(10250015);
                    this.waitingIcon.setImage("gfx/i_gueltig.gif");
                    break;
                case 2:
                    label = getMessage(10250016);
                    break;
                case 3:
                    label = getMessage(10250023);
                    break;
                case 4:
                    label = getMessage(10250028);
                    this.waitingIcon.setImage("gfx/i_gueltig.gif");
                    break;
                case 5:
                    label = getMessage(10250029);
                    break;
                case 11:
                    label = getMessage(10250044);
                    this.waitingIcon.setImage("gfx/i_gueltig.gif");
                    break;
                case 12:
                    label = getMessage(10250046);
                    break;
                case 13:
                    this.waitingIcon.setImage("gfx/i_gueltig.gif");
                    label = getMessage(10250048);
                    break;
                case 14:
                    label = getMessage(10250049);
                    break;
                // Any status not listed, for example 0 or -1, gets message 10250033.
                default:
                    label = getMessage(10250033);
            }
            this.statusLabel7.setText(label);
            Vector listVector = new Vector();
            if (null != this.validityResults)
            {
                for (Iterator iter = validityResults.iterator(); iter.hasNext();)
                {
                    Object eval = iter.next();
                    // The html tags make the JList renderer treat each result's string form as
                    // HTML. For example, a result whose toString is "a<br>b" shows as two lines.
                    listVector.add("<html>" + eval + "</html>");
                }
            }
            // removeAll drops child components of the JList, not its data. setListData is what
            // replaces the rows, and setting a new model clears the old selection.
            this.evidenceList.removeAll();
            this.evidenceList.setListData(listVector);
            this.evidenceList.setFont(normalFont);
            // On an empty list, setSelectedIndex(0) selects nothing because JList ignores indexes
            // past the end. The selection stays -1, so updateDetails hides the centre panel.
            this.evidenceList.setSelectedIndex(0);

            // Called directly as well as through the selection listener, so the details are
            // refreshed even if no selection event fires.
            updateDetails();
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
            Logger.logDefault(ex.toString());
        }
    }


    /**
     * Fills the detail area by the runtime type of the selected details entry. SignedData and
     * TimeStampResponse are formatted by their own methods, a String is used as is, a byte[] is
     * decoded as UTF-8, and anything else uses toString.
     */
    private final void updateDetails()
    {
        detailArea.setText("");
        detailArea.setFont(normalFont);
        // No selection hides the list and details until a row is selected again. A selected index
        // with no matching detail entry shows a fallback message instead.
        int selIdx = evidenceList.getSelectedIndex();
        String detailString = null;
        if (selIdx >= 0)
        {
            statusScroll.getParent().setVisible(true);
            if (null != this.details && selIdx < details.size())
            {
                if (details.get(selIdx) instanceof SignedData)
                {
                    SignedData bcsigData = (SignedData) details.get(selIdx);
                    try
                    {
                        detailString = bcsigData.formatContent("", false, false);
                    }
                    catch (ParseException e)
                    {
                        // A ParseException is only logged; detailString stays null, so the area
                        // stays empty from the clear above.
                        Logger.logException(e);
                    }
                }
                else if (details.get(selIdx) instanceof TimeStampResponse)
                {
                    TimeStampResponse bctspdata =
                        (TimeStampResponse) details.get(selIdx);
                    try
                    {
                        detailString = bctspdata.format3("", false);
                    }
                    catch (ParseException e)
                    {
                        Logger.logException(e);
                    }
                }
                else if (details.get(selIdx) instanceof String)
                {
                    detailString = (String) details.get(selIdx);
                }
                else if (details.get(selIdx) instanceof byte[])
                {
                    try
                    {
                        // Every Java platform must support UTF-8, so the IllegalStateException
                        // path is not expected to run.
                        detailString =
                            new String((byte[]) (byte[]) details.get(selIdx),
                                "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        throw new IllegalStateException(
                            "JVM does not know UTF-8: " + e.getMessage());
                    }
                }
                else
                {
                    detailString = details.get(selIdx).toString();
                }
            }
            else
            {
                // Message 90000035 covers a selected row when the details vector is null or the
                // index is past its end, e.g. row 3 when details has 3 entries.
                detailString = getMessage(90000035);
            }
        }
        else
        {
            statusScroll.getParent().setVisible(false);
        }
        if (null != detailString)
        {
            detailArea.setText(detailString);
            // Moving the caret to the start shows a long detail text from its first line.
            detailArea.setCaretPosition(0);
        }
    }


    private final void openHelp()
    {
        logMessage("DlgEvidence");
    }

    //  ------------------------------------------------------------------------
    //  Listener for events.

    class HelpActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Events from any other source are ignored.
            if (e.getSource() == EvidenceListPage.this.helpButton2)
            {
                EvidenceListPage.this.openHelp();
            }
        }
    }

    class EvidenceSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Runs for every selection event, including intermediate ones while a selection is
            // still adjusting, since getValueIsAdjusting is not checked.
            updateDetails();
        }
    }
}
