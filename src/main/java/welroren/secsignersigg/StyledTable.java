/*
 * Table over a DefaultTableModel whose columns and rows are appended through helper methods, with
 * one renderer that can draw chosen rows in italic or bold. Row styles are stored by row number in
 * the renderer, separately from the rows' data, and editing is switched on or off for the whole
 * table.
 */
package welroren.secsignersigg;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 *  Definition of a table that supports a custom style for each row
 *
 */
class StyledTable extends JTable {

    protected boolean editable = true;
    protected StyledCellRenderer renderer;
    protected DefaultTableModel tableModel;

    public StyledTable() {
        this.renderer = new StyledCellRenderer();
        this.tableModel = (DefaultTableModel) getModel();
        setDefaultRenderer(String.class, this.renderer);
        setDefaultRenderer(Object.class, this.renderer);
    }

    public void setEditable(boolean b) {
        this.editable = b;
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Every cell uses the same table-wide flag, which defaults to true.
     */
    public boolean isCellEditable(int row, int column) {
        return isEditable();
    }

    public void appendColumn(Object colName) {
        this.tableModel.addColumn(colName);
    }

    public void appendColumns(Object colNames[]) {
        if (null == colNames) {
            return;
        }

        for (int i = 0; i < colNames.length; i++) {
            appendColumn(colNames[i]);
        }
    }

    public void clearRows() {
        // Removes rows from the last one down so the indices of rows still to be removed do not
        // shift; row styles stored in the renderer are kept.
        for (int i = getRowCount() - 1; i >= 0; i--) {
            removeRow(i);
        }
    }

    public void removeRow(int row) {
        this.tableModel.removeRow(row);
    }

    public void appendRow(Object rowData[]) {
        if (null == rowData) {
            return;
        }

        // A null row is ignored; a row whose length differs from the column count throws, for
        // example 2 values for 3 columns.
        if (rowData.length != getColumnCount()) {
            throw new ArrayIndexOutOfBoundsException("can't insert row items cause of array-length: " + rowData.length + " != " + getColumnCount());
        }

        this.tableModel.addRow(rowData);
    }

    public void setRowStyle(int row, char[] fontInfo) {
        this.renderer.setRowStyle(row, fontInfo);
    }

    public void setLastRowStyle(char[] fontInfo) {
        // On an empty table the style is stored under row -1, which no row renders.
        setRowStyle(getRowCount() - 1, fontInfo);
    }

    public class StyledCellRenderer extends DefaultTableCellRenderer {

        private HashMap rowStyles;
        private HashMap styleCache;

        public StyledCellRenderer() {
            this.rowStyles = new HashMap();
            this.styleCache = new HashMap();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            final Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Only the first character of the style counts: 'i' adds italic and 'b' adds bold to
            // the current font, keeping its name and size. Any other character leaves the font
            // unchanged.
            final char[] fotInf = (char[]) this.rowStyles.get(new Integer(row));
            if (null != fotInf) {
                final Font oldFont = comp.getFont();
                if (fotInf[0] == 'i') {
                    comp.setFont(new Font(oldFont.getName(), oldFont.getStyle() | Font.ITALIC, oldFont.getSize()));
                } else if (fotInf[0] == 'b') {
                    comp.setFont(new Font(oldFont.getName(), oldFont.getStyle() | Font.BOLD, oldFont.getSize()));
                }
            }
            return comp;
        }

        public void setRowStyle(int row, char[] fontInfo) {
            this.rowStyles.put(new Integer(row), fontInfo);
        }
    } // StyledCellRenderer
}
