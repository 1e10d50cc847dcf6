/*
 * Modal dialog that pages through a PDF in an AnnotationViewer, with previous, next and OK buttons
 * around a page label. Layout sizes are fixed, and the docHeight argument is read as a packed
 * start position rather than a height. OK and the window's close box both end in closeWithResult,
 * which stores a value from the viewer, clears its cache and hides the dialog; getResult then
 * returns that value.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ViewerDialog extends JDialog implements ActionListener {
    private IconButton prevButton = new IconButton();
    private IconButton nextButton = new IconButton();
    private IconButton okButton = new IconButton();
    private JLabel pageNumberLabel = new JLabel();
    private AnnotationViewer pageView;
    private int currentPage = 0;
    private int result;

    public ViewerDialog(Frame parentWnd, byte[] pdfDoc, ComponentFactory componentFactory,
            Color bgColor, int docLeft, int docTop, int docWidth, int docHeight)
        throws ParseException {
        // Both constructors open the dialog modal with the same layout; only the parent type
        // differs.
        super(parentWnd, "Viewer", true);
        this.initLayout(pdfDoc, componentFactory, bgColor, docLeft, docTop, docWidth, docHeight);
    }

    public ViewerDialog(Dialog parentWnd, byte[] pdfDoc, ComponentFactory componentFactory,
            Color bgColor, int docLeft, int docTop, int docWidth, int docHeight)
        throws ParseException {
        super(parentWnd, "Viewer", true);
        this.initLayout(pdfDoc, componentFactory, bgColor, docLeft, docTop, docWidth, docHeight);
    }

    private final void initLayout(byte[] pdfDoc, ComponentFactory componentFactory,
            Color bgColor, int docLeft, int docTop, int docWidth, int docHeight)
        throws ParseException {
        int marginTop = 30;
        int headerHeight;

        int buttonWidth = 60;
        int labelWidth = 80;

        Font labelFont;

        int annodocWidth = 490;
        int annodocHeight = 692;

        componentFactory.applyButtonSized(this.prevButton, "<<", buttonWidth);
        componentFactory.applyButtonSized(this.nextButton, ">>", buttonWidth);
        componentFactory.applyButtonSized(this.okButton, "OK", buttonWidth);
        // The header is the button height plus 10 pixels; the dialog is 500 wide and 692 + header
        // + 30 pixels tall.
        headerHeight = this.prevButton.getHeight() + 10;
        super.setBounds(100, 0, 500, annodocHeight + headerHeight + marginTop);
        // Stays hidden until the caller shows it; being modal, that call blocks until the dialog
        // is hidden again.
        super.setVisible(false);
        super.getContentPane().setLayout(null);
        super.getContentPane().setBackground(Color.GRAY);

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(null);
        headerPanel.setBounds(0, 0, annodocWidth, headerHeight);
        this.prevButton.setLocation(10, 5);
        headerPanel.add(this.prevButton);
        this.pageNumberLabel.setBounds(75, 5, labelWidth, this.prevButton.getHeight());
        // The page label counts from 1.
        this.pageNumberLabel.setText("  " + BilingualStrings.getMessage(10400008) + " 1");
        this.pageNumberLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        labelFont = componentFactory.labelBoldFont(new Font("Dialog", 1, 12));
        this.pageNumberLabel.setFont(labelFont);
        this.pageNumberLabel.setBackground(bgColor);
        headerPanel.add(this.pageNumberLabel);
        this.nextButton.setLocation(160, 5);
        headerPanel.add(this.nextButton);
        this.okButton.setLocation(410, 5);
        headerPanel.setBackground(bgColor);
        headerPanel.add(this.okButton);
        JPanel rule = new JPanel();
        rule.setBackground(Color.BLACK);
        rule.setBounds(0, headerHeight - 1, annodocWidth, 1);
        rule.setLayout(null);
        headerPanel.add(rule);
        super.getContentPane().add(headerPanel);
        // Startposition ist kodiert als Seite * 10000 + offX * 100 + offY
        int page = 0;
        int offX = 0;
        int offY = 0;
        // Example: 30512 gives page 3, offX 5 and offY 12; the offsets share the last four digits,
        // so each must stay below 100.
        page = (int) (docHeight / 10000);
        offX = (int) ((docHeight - page * 10000) / 100);
        offY = docHeight - page * 10000 - offX * 100;

        // docWidth passes through unchanged, but the viewer's size is the fixed 490 by 692.
        this.pageView = new AnnotationViewer(pdfDoc, annodocWidth, annodocHeight, docLeft, docTop, docWidth);
        this.pageView.setLocation(0, headerHeight);

        this.pageView.paintVolatile(offX, offY);

        // Steps forward page minus one times: page 3 makes two goNext calls, while 0 or 1 leaves
        // the viewer where it starts.
        for (int c = 1; c < page; c++)
        {
            this.goNext();
        }
        super.getContentPane().add(this.pageView);
        this.prevButton.addActionListener(this);
        this.nextButton.addActionListener(this);
        this.okButton.addActionListener(this);

        // Closing the window goes the same way as OK, so a result is stored either way.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ViewerDialog.this.closeWithResult();
            }
        });
        super.getContentPane().repaint();

    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == this.prevButton)
        {
            this.goPrevious();
        }
        else if (source == this.nextButton)
        {
            this.goNext();
        }
        else if (source == this.okButton)
        {
            this.closeWithResult();
        }
    }

    private final void goPrevious() {
        // The page number comes back from the viewer, and the label shows it plus one.
        this.currentPage = this.pageView.initFields();
        this.pageNumberLabel
            .setText("  " + BilingualStrings.getMessage(10400008) + " " + (1 + this.currentPage));
    }

    private final void goNext() {
        this.currentPage = this.pageView.reset();
        this.pageNumberLabel
            .setText("  " + BilingualStrings.getMessage(10400008) + " " + (1 + this.currentPage));
    }

    private final void closeWithResult() {
        // The viewer gets the 1-based page; the dialog is only hidden, not disposed, so getResult
        // stays readable.
        this.result = this.pageView.setLineJoin(this.currentPage + 1);
        this.pageView.clearCache();
        super.setVisible(false);
    }

    public int getResult() {
        return this.result;
    }

}
