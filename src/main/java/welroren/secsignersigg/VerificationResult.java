/*
 * Holds one validation outcome: the chain results, four hash keys, the tree path and node it
 * concerns, a label, a validity flag and a date. details is the only field that can be set after
 * construction.
 */
package welroren.secsignersigg;

import java.util.Date;

import javax.swing.tree.TreePath;

/**
 * The results of a signature validation.
 */
class VerificationResult {
	private ChainResult[] items;
	private BytesKey hashB;
	private BytesKey hashC;
	private BytesKey hashD;
	private BytesKey hashE;
	private TreePath path;
	private HashTreeNode node;
	private String label;
	private boolean valid;
	private Date date;
	private String details;

	public VerificationResult(ChainResult[] items,
							  BytesKey hashB,
							  BytesKey hashC,
							  BytesKey hashD,
							  BytesKey hashE,
							  TreePath path,
							  HashTreeNode node,
							  String label,
							  boolean valid,
							  Date date)
	{
		this.items = items;
		this.hashB = hashB;
		this.hashC = hashC;
		this.hashD = hashD;
		this.hashE = hashE;
		this.path = path;
		this.node = node;
		this.label = label;
		this.valid = valid;
		this.date = date;
	}

	public ChainResult[] getItems() {
		return items;
	}

	public TreePath getPath() {
		return path;
	}

	public HashTreeNode getNode() {
		return node;
	}

	public String getLabel() {
		return label;
	}

	public String getDetails() {
		return details;
	}

	/**
	 * details stays null until this is called.
	 */
	public void setDetails(String details) {
		this.details = details;
	}

	public boolean isValid() {
		return valid;
	}

	public Date getDate() {
		return date;
	}
}
