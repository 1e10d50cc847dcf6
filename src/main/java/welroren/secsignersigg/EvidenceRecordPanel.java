package welroren.secsignersigg;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tab of the evidence summary page for one evidence record: the hash tree of the record with the
 * verified path selected, and below it the time stamp chain results with their validity.
 */
class EvidenceRecordPanel extends JPanel {
    private JTree hashTree;
    private JList resultList;

    public EvidenceRecordPanel() {
        super(new BorderLayout());
    }

    /**
     * Fills the panel with the verification result of an evidence record.
     * @param page the page the panel is shown on, which gives the fonts and colours
     * @param record the evidence record
     * @param result the verification result of the record
     * @param imageSource the archive with the validity icons
     */
    public void load(EvidenceSummaryPage page, EvidenceRecord record, VerificationResult result,
            JarArchive imageSource) {
        // load can run again on the same panel, so the components of an earlier record are removed
        // first.
        removeAll();
        TreePath path = result.getPath();
        // With a verified path the tree is rooted at the path's first component, so that path can
        // be expanded and selected; otherwise the result's own node is the root.
        TreeNode root = null != path ? (TreeNode) path.getPathComponent(0) : result.getNode();
        hashTree = new JTree(root);
        hashTree.setCellRenderer(new HashTreeCellRenderer());
        if (null != path) {
            hashTree.expandPath(path);
            hashTree.setSelectionPath(path);
            hashTree.scrollPathToVisible(path);
        }
        add(new JScrollPane(hashTree), BorderLayout.CENTER);

        ChainResult[] items = result.getItems();
        if (null != items) {
            resultList = new JList(new ResultListModel(items));
            resultList.setCellRenderer(new ValidityCellRenderer(imageSource));
            resultList.setFont(page.getNormalFont());
            JScrollPane listScroll = new JScrollPane(resultList);
            // Width 0 leaves the width to the BorderLayout; only the height of 80 pixels counts
            // for the list below the tree.
            listScroll.setPreferredSize(new Dimension(0, 80));
            add(listScroll, BorderLayout.SOUTH);
        }
        setBackground(page.getBgColor());
        // Components are added while the panel may already be shown, so the layout is redone.
        revalidate();
    }
}
