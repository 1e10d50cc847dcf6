/*
 * Shows a text payload in a scrolled, read-only view, rendering it as HTML when StringUtil.isHtml
 * accepts its UTF-8 bytes and as plain text otherwise. Callers set the main text with
 * setContentText. setDetailsText supplies an alternative text and shows the details button, and
 * setCertificate supplies bytes and a name and shows the save button. The nested listener sends
 * clicks to onDetails, which swaps the view to the details text, or to onSave, which passes the
 * stored bytes and name to the settings object's signData. initialize must run before these
 * setters, because buildControls creates the buttons they use.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

class CertificateDetailsPanel extends BaseDialog2 {
    
    /**
     * Main text, kept so that setDetailsText(null) can redisplay it after the details text was
     * shown.
     */
    private String rawContent;
    private String detailsText;
    /**
     * Replaced only when setCertificate gets non-null data; a null call hides the save button but
     * keeps the earlier bytes and name.
     */
    private byte[] certificateData = null;
    private String certificateName = null;
    
    private JScrollPane contentScrollPane = new JScrollPane();
    /**
     * Viewer currently placed in the scroll pane's viewport; null until the first showContent
     * call, then replaced by a new component on each call.
     */
    private JTextComponent contentView;
    
    private TextLabel titleLabel = new TextLabel();
    private IconButton detailsButton;
    private IconButton saveButton;
    
    private DetailsActionListener listener = new DetailsActionListener();
    
    
    /**
     * @param i int
     * @param j int
     */
    public CertificateDetailsPanel(int i, int j) {
        super(i, j);
    }
    
    
    /**
     * Overridden initialize() method
     */
    @Override
    public void initialize() {
        super.initialize();
        // Runs after the base initialize, so the base dialog's setup comes first.
        buildControls();
    }
    
    private final void buildControls() {
        detailsButton = theme.createImageButton("gfx/b_details_off.gif", "gfx/b_details_on.gif",
                getMessage(91000008), 71);
        saveButton = theme.createImageButton("gfx/b_dokument_speichern_off.gif", "gfx/b_dokument_speichern_on.gif",
                getMessage(91000009), 71);
        
        titleLabel.setFont(boldFont);
        titleLabel.setBounds(15, 14, 535, 24);
        topPanel.add(titleLabel);
        titleLabel.setLabelFor(getNextButton());
        
        setContentComponent(contentScrollPane);
        
        detailsButton.setCursor(handCursor);
        // Both buttons sit 27 pixels above the bottom panel's height and start hidden;
        // setDetailsText and setCertificate reveal them.
        detailsButton.setLocation(379, bottomPanelHeight - 27);
        bottomPanel.add(detailsButton);
        detailsButton.setVisible(false);
        detailsButton.setMnemonic(KeyEvent.VK_D);
        
        saveButton.setCursor(handCursor);
        saveButton.setLocation(273, bottomPanelHeight - 27);
        bottomPanel.add(saveButton);
        saveButton.setVisible(false);
        saveButton.setMnemonic(KeyEvent.VK_D);
        
        detailsButton.addActionListener(listener);
        saveButton.addActionListener(listener);
        
        titleLabel.setForeground(foregroundColor);
        setFocusedComponent(getBackButton());
    }
    
    
    private final void setContentComponent(Component c) {
        // Clears the middle panel and puts c between a 15-pixel and a 25-pixel rigid spacer;
        // validate re-lays out the panel.
        middlePanel.removeAll();
        middlePanel.add(Box.createRigidArea(new Dimension(15, 0)));
        middlePanel.add(c);
        middlePanel.add(Box.createRigidArea(new Dimension(25, 0)));
        middlePanel.validate();
    }
    
    private final void showContent(String sContent) {
        boolean html = false;
        
        try {
            // UTF-8 is always supported by the Java platform, so the catch is not expected to run;
            // if it did, html stays false and the plain text area is used.
            html = StringUtil.isHtml(sContent.getBytes("UTF-8"), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            Logger.logDefault("Could not get UTF-8-encoded byte array from String '" + sContent + "': " + e);
        }
        
        // The old view is taken out first so that only one viewer sits in the viewport.
        if( contentView != null )
            contentScrollPane.getViewport().remove(contentView);
        
        if (html) {
            JEditorPane textEdit = new JEditorPane();
            textEdit.setEditorKit(new HtmlEditorKit(false));
            textEdit.setContentType("text/html");
            textEdit.setText(sContent);
            contentView = textEdit;
        }
        else {
            JTextArea textEdit = new JTextArea();
            textEdit.setText(sContent);
            contentView = textEdit;
        }
        // Puts the caret at the start so the scroll pane shows the top of the text.
        contentView.setCaretPosition(0);
        contentView.setEditable(false);
        contentView.setFont(normalFont);
        contentView.setForeground(foregroundColor);
        contentScrollPane.getViewport().add(contentView);
    }
    
    
    /**
     * Shows the detail text
     */
    final void onDetails() {
        // The button is hidden because the details are now shown; another setDetailsText call with
        // non-null text shows it again.
        detailsButton.setVisible(false);
        showContent(detailsText);
        setFocusedComponent(backButton);
    }
    
    
    final void onSave() {
        String szPath = null;
        
        try {
            // szPath is null here, and a null certificateName is passed as an empty string.
            getProcessMgr().getSettings().signData(certificateData, szPath, certificateName!=null?certificateName:"");
        }
        catch (Exception e) {
            // Failures are only logged; no dialog is shown.
            Logger.logDefault("Could not save certificate : " + getMessage(90000006) + e.getMessage());
        }
        
        setFocusedComponent(backButton);
    }
    
    
    /**
     * Sets the title
     */
    public void setTitle(String szTitle) {
        // The title goes both to the base dialog's status text and to the label at the top of the
        // panel.
        super.setStatusText(szTitle);
        titleLabel.setText(szTitle);
    }
    
    
    /**
     * Sets the text contents
     *
     * @param sz java.lang.String
     */
    public void setContentText(String sz) {
        rawContent = sz;
        showContent(rawContent);
    }
    
    
    /**
     * Sets the detail data text
     *
     * @param sz java.lang.String
     */
    public void setDetailsText(String sz) {
        detailsText = sz;
        // For example, setDetailsText("x") shows the button and leaves the current view, while
        // setDetailsText(null) hides it and redisplays rawContent.
        detailsButton.setVisible(null != sz);
        if( sz == null )
            showContent(rawContent);
    }
    
    /**
     * Shows/hides the save button
     *
     * @param certificateData byte[]
     * @param name java.lang.String
     */
    public void setCertificate(byte[] certificateData, String name) {
        saveButton.setVisible(null != certificateData);
        if( certificateData != null ) {
            this.certificateData = certificateData;
            this.certificateName = name;
        }
    }
    
    @Override
    public void setVisible(boolean flag) {
        super.setVisible(flag);
        // Re-adds the current viewer to the viewport each time visibility changes.
        contentScrollPane.getViewport().add(contentView);
    }
    
    /**
     * Tells the two buttons apart by comparing the event source with each button reference.
     */
    class DetailsActionListener implements ActionListener {
        DetailsActionListener() {
        };
        
        public void actionPerformed(ActionEvent actionevent) {
            Object obj = actionevent.getSource();
            if( obj == detailsButton )
                onDetails();
            else if( obj == saveButton )
                onSave();
        }
    }
    
    
}
