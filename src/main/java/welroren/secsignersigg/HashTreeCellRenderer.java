/*
 * Draws each hash tree node in a Swing tree as its hex label. Nodes whose insert position is 1 to
 * 4 get their own color in bold, and all others are shown in plain black monospaced text.
 */
package welroren.secsignersigg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class HashTreeCellRenderer extends DefaultTreeCellRenderer {
	protected static final Color LEVEL1_COLOR = new Color(236,   7, 114);

	protected static final Color LEVEL2_COLOR = new Color(127,  10, 236);

	protected static final Color LEVEL3_COLOR = new Color(233, 149,  24);

	protected static final Color LEVEL4_COLOR = new Color(124, 131,   0);

	private static final Font PLAIN_FONT = new Font("Monospaced", Font.PLAIN, 12);
	private static final Font BOLD_FONT = new Font("Monospaced", Font.BOLD, 12);

	public HashTreeCellRenderer() {
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree,
	                                              Object value,
	                                              boolean sel,
	                                              boolean expanded,
	                                              boolean leaf,
	                                              int row,
	                                              boolean hasFocus)
	{
		HashTreeNode node;
		// Color and font are reset on every call because one renderer component is reused for all
		// rows.
		Color color = Color.black;
		Font font = PLAIN_FONT;

		// The superclass call sets up selection and icon state first; text, color and font are
		// overridden afterwards.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (value instanceof HashTreeNode) {
			node = (HashTreeNode)value;

			setText(node.getLabel());

			switch (node.getInsertPosition()) {
			case 1:
				color = LEVEL1_COLOR;
				font = BOLD_FONT;
				break;

			case 2:
				color = LEVEL2_COLOR;
				font = BOLD_FONT;
				break;


			case 3:
				color = LEVEL3_COLOR;
				font = BOLD_FONT;
				break;


			case 4:
				color = LEVEL4_COLOR;
				font = BOLD_FONT;
				break;

			default:
				// Nothing to do.
				break;
			}
		}

		setForeground(color);
		setFont(font);

		return this;
	}
}
