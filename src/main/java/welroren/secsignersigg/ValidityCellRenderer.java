/*
 * Renders each chain result in a Swing list as its signing time on the left and a validity icon on
 * the right, using one panel for all cells.
 */
package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class ValidityCellRenderer extends JPanel implements ListCellRenderer {
	private IconLabel icon = new IconLabel();
	private JLabel label = new JLabel();

	public ValidityCellRenderer(JarArchive archive) {
		setLayout(new BorderLayout());
		icon.setImageSource(archive);
		add(label, BorderLayout.WEST);
		add(icon, BorderLayout.EAST);
	}

	public Component getListCellRendererComponent(JList list,
												  Object value,
												  int index,
												  boolean isSelected,
												  boolean cellHasFocus)
	{
		ChainResult item = (ChainResult)value;
		// toLocaleString formats the signing time for the default locale.
		String labelText = item.getResult().getSigningTime().toLocaleString();
		Color foregroundColor;

		label.setText(labelText);

		// Valid results get dark green text and one icon, invalid ones red text and the other
		// icon.
		if (item.isValid()) {
			foregroundColor = new Color(0, 90, 0);
			icon.setImage("gfx/i_gueltig.gif");
		}
		else {
			foregroundColor = Color.red;
			icon.setImage("gfx/i_nicht_gueltig.gif");
		}

		label.setForeground(foregroundColor);

		// Set the colors and other visual cues for the selected state.

		if (isSelected) {
			// Label and panel both take the list's selection or normal background so the whole row
			// shows the same color.
			Color backgroundColor;

			backgroundColor = list.getSelectionBackground();
			label.setBackground(backgroundColor);
			setBackground(backgroundColor);
		}
		else {
			label.setBackground(list.getBackground());
			setBackground(list.getBackground());
		}

		setEnabled(list.isEnabled());
		label.setFont(list.getFont());
		// The panel must be opaque for its background to show the selection color.
		setOpaque(true);

		return this;
	}
}
