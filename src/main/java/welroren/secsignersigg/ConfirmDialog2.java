/*
 * Shows a modal warning dialog with either one OK button or Ja/Nein buttons, and reports which
 * button was chosen. The constructor makes its own buttons the pane's options and wraps the pane
 * in a dialog. One shared listener stores the clicked button as the pane value. showDialog blocks
 * until the dialog closes and maps that value to an option index, and isConfirmed reads the same
 * value afterwards.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog to confirm an operation. It displays a dialog with the buttons
 * "Ja" and "Nein", or only an "OK" button.
 */
class ConfirmDialog2 extends JOptionPane {
	
	private JDialog dialog;
	private JButton okButton;
	private JButton yesButton;
	private JButton noButton;
	
	/**
	 * Creates a new <code>ConfirmDialog2</code> object.
	 */
	public ConfirmDialog2(Component parent, String title, String message) {
		this(parent, title, message, false);
	}
	
	/**
	 * Creates a new <code>ConfirmDialog2</code> object.
	 */
	public ConfirmDialog2(Component parent, String title, String message,
			boolean displayOkOnly) {
		super(message, JOptionPane.WARNING_MESSAGE,
				displayOkOnly ? JOptionPane.DEFAULT_OPTION
						: JOptionPane.YES_NO_OPTION);
		String yesText = "   Ja   ";
		String noText = " Nein ";
		okButton = new JButton("   OK   ");
		yesButton = new JButton(yesText);
		noButton = new JButton(noText);
		// Because the options are the buttons themselves, the pane value ends up as one of these
		// button objects, so isConfirmed can compare it with noButton.
		setOptions(displayOkOnly ? new Object[] {okButton} : new Object[] {
			yesButton, noButton});
		// Nein starts focused, so pressing Enter straight away does not confirm.
		setInitialValue(displayOkOnly ? okButton : noButton);
		dialog = this.createDialog(parent, title);
		
		// Setting the pane value from a click or Enter closes the dialog that createDialog built.
		ButtonListener bl = new ButtonListener();
		okButton.addKeyListener(bl);
		okButton.addActionListener(bl);
		yesButton.addKeyListener(bl);
		yesButton.addActionListener(bl);
		noButton.addKeyListener(bl);
		noButton.addActionListener(bl);
	}
	
	public int showDialog() {
		// The result stays -1 when the dialog is closed without a button, leaving the value null
		// or UNINITIALIZED_VALUE.
		int ret = -1;
		
		if (dialog != null) {
			dialog.setVisible(true);
			
			Object value = getValue();
			
			if (value == null) {
				return ret;
			}
			if (value.equals(JOptionPane.UNINITIALIZED_VALUE)) {
				return ret;
			}
			// In Ja/Nein mode index 0 is Ja and 1 is Nein; in OK mode OK is 0.
			for (int i = 0; i < options.length; i++) {
				if (options[i].equals(value)) {
					return i;
				}
			}
		}
		return ret;
	}
	
	public boolean isConfirmed() {
		Object value = getValue();
		if (value == null) {
			return false;
		}
		if (!(value instanceof JButton)) {
			return false;
		}
		// OK and Ja both count as confirmed.
		return value != noButton;
	}
	
	private class ButtonListener extends KeyAdapter implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			setValue(e.getSource());
		}
		
		@Override
		public void keyPressed(KeyEvent e) {
			// Enter on the focused button acts like a click.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				setValue(e.getSource());
			}
		}
	}
}
