package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Page that asks the user for a name
 */
class NameInputPage extends SaveSignaturePage {
    /** The name the user entered */
    private String enteredText;

    /**
     * Creates a new page
     */
    public NameInputPage() {
    }

    /**
     * Initializes the dialog
     */
    @Override
    public void initialize() {
        super.initialize();

        theme
                .applyButtonStyleSized("gfx/b_weiter_off.gif",
                        "gfx/b_weiter_on.gif", getNextButton(),
                        getMessage(81000031), 125);
    }

    /**
     * Validate the user input
     * @return true if a name was entered
     */
    @Override
    public boolean canNavigate() {
        // Opens the name dialog; enteredText is only set when the dialog accepts non-empty text.
        // The name is stored as entered, and an empty or missing entry makes validation fail.
        SignatureModel model = (SignatureModel) getSecSignerProcessMgr();

        // The dialog is shown and the code continues at once; enteredText is read right after this
        // call, so it only holds the new entry if setVisible blocks until the dialog is closed.
        InputDialog dialog = new InputDialog((JFrame) getParentWindow(),
                getMessage(10020109), theme);
        dialog.setVisible(true);

        if (enteredText != null && enteredText.length() > 0) {
            model.setPendingName(enteredText);
            return true;
        }

        return false;
    }

    /**
     * Dialog displaying a text field for the name
     */
    class InputDialog extends BaseDialog implements ActionListener,
            KeyListener {
        /** okButton of dialog */
        private JButton okButton;

        /** Inputfield for the name */
        private JTextField inputField;

        /** Header label showing the title */
        private IconLabel captionLabel;

        /**
         * Creates a new InputDialog object.
         *
         * @param frame
         *            underlying jFrame
         * @param title
         *            dialog title
         * @param componentFactory
         *            factory for the buttons, may be null
         */
        public InputDialog(JFrame frame, String title,
                ComponentFactory componentFactory) {
            super(frame, title, NameInputPage.this.getProcessMgr().getSettings());
            setVisible(false);

            SecSignerSettings config = null;

            // With no component factory, no settings are taken from the application, so a default
            // SecSignerSettings from an empty properties store supplies the colours.
            if (null != componentFactory) {
                config = NameInputPage.this.getProcessMgr().getSettings().getConfig();
            }

            if (null == config) {
                config = new SecSignerSettings(new PropertiesStore());
            }

            int dlgWidth = 500;
            int dlgHeight = 150;
            int buttonSkip = 15;

            // sets the font
            Font font = new Font("Dialog", Font.PLAIN, 12);

            setBounds(200, 200, dlgWidth, dlgHeight);

            // sets size, background and color of the dialog
            getContentPane().setLayout(null);
            getContentPane().setBackground(Color.white);
            getContentPane().setForeground(Color.black);
            getContentPane().setFont(font);
            setTitle(title);

            // initialize header
            captionLabel = new IconLabel();
            captionLabel.setFont(font);
            captionLabel.setText(title);
            captionLabel.setBackground(config
                    .getOkDialogHeaderBackgroundColor());
            captionLabel.setForeground(config.getOkDialogHeaderTextColor());
            // These two calls override the header colours set just above, so the caption ends up
            // using the text colours with the dialog colours as fallback arguments.
            captionLabel.setBackground(config.getOkDialogTextBackgroundColor(config
                    .getOkDialogBackgroundColor()));
            captionLabel.setForeground(config.getOkDialogTextColor(config
                    .getOkDialogHeaderTextColor()));

            add(captionLabel);

            // initialize inputboxes
            JLabel inputLabel = new JLabel(NameInputPage.this.getMessage(10020109));
            inputLabel.setBackground(Color.white);

            inputLabel.setBounds(20, 20, dlgWidth - 40, 20);
            add(inputLabel);

            inputField = new JTextField();
            inputField.addActionListener(this);
            inputField.requestFocus();
            inputField.setBounds(20, 50, dlgWidth - 40, 20);
            add(inputField);

            // initialize buttons

            // ok button bottom right
            if (null != componentFactory) {
                okButton = componentFactory.createOkButton(60);
            } else {
                okButton = new JButton(BilingualStrings
                        .getMessage(91000014));
                okButton.setSize(60, 20);
            }

            okButton.setToolTipText(BilingualStrings.getMessage(
                    91000014));
            okButton.setCursor(Cursor
                    .getPredefinedCursor(Cursor.HAND_CURSOR));
            okButton.setFont(font);
            okButton.setMnemonic('O');
            okButton.setBackground(config.getOkDialogButtonColor());
            okButton.setForeground(config.getOkDialogButtonTextColor());
            // Places the OK button at the bottom right, 15 pixels from the right edge and 45 from
            // the bottom; with the 60x20 fallback button that is x=425, y=85.
            okButton.setLocation(dlgWidth - buttonSkip - okButton.getWidth(),
                    dlgHeight - okButton.getHeight() - buttonSkip - 30);
            okButton.addActionListener(this);
            okButton.addKeyListener(this);
            add(okButton);
        }

        /**
         * Accepts the entered name and closes the dialog
         * @param e
         */
        public void actionPerformed(ActionEvent e) {
            // Empty input keeps the dialog open and returns focus to the field.
            if (inputField.getText() != null && inputField.getText().length() > 0) {
                enteredText = inputField.getText();
                dispose();
            } else {
                inputField.requestFocus();
            }
        }

        /**
         * Handles a pressed key
         * @param e
         */
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // Passes null as the event; actionPerformed never reads its argument.
                actionPerformed(null);
            }
        }

        /**
         * Empty implementation
         * @param e
         */
        public void keyTyped(KeyEvent e) {
        }

        /**
         * Empty implementation
         * @param e
         */
        public void keyReleased(KeyEvent e) {
        }
    }
}
