/*
 * A hash tree leaf holding one hash; it has no children and encodes as an octet string.
 */
package welroren.secsignersigg;

import java.text.ParseException;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

class HashTreeLeaf extends HashTreeNode {
	private byte[] hash;

	public HashTreeLeaf(byte[] hash, HashTreeNode parent, ASN1ObjectIdentifier hashAlgorithm) {
		super(parent, hashAlgorithm);
		this.hash = hash;
	}

	public byte[] getHash() {
		return this.hash;
	}

	protected AsnObject toAsn1Object() {
		return new ASN1OctetString(this.hash);
	}

	@Override
	public HashTuple getHashTuple() throws ParseException {
		// All four slots hold the same hash, so a parent combines a leaf the same way in every
		// hash order.
		return new HashTuple(this.hash, this.hash, this.hash, this.hash);
	}

	public int getChildCount() {
		return 0;
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public boolean isLeaf() {
		return true;
	}

	public Enumeration children() {
		return EMPTY;
	}

	public TreeNode getChildAt(int index) {
		return null;
	}

	/**
	 * Returns 0 for any node, since a leaf has no children to search.
	 */
	public int getIndex(TreeNode node) {
		return 0;
	}
}
