package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeNode;

/**
 * This class implements a hash tree with DER-encoded binary sorting. It
 * is needed as a partial hash tree in the {@link ArchiveTimeStamp} class.
 */
abstract class HashTreeNode implements TreeNode, Comparable {
	/**
	 * Base of the hash tree nodes; also a Swing TreeNode so the tree can be shown in a JTree.
	 */
	private HashTreeNode parent;
	private ASN1ObjectIdentifier hashAlgorithm;
	private int insertPosition = 0;

	private int hashOrder = 0;

	/**
	 * Shared enumeration for nodes without children; it is stateless, so one instance serves all.
	 */
	public static final Enumeration EMPTY = new Enumeration() {
		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			throw new NoSuchElementException("No more elements");
		}
	};

	protected HashTreeNode(HashTreeNode parent, ASN1ObjectIdentifier algorithm) {
		this.parent = parent;
		this.hashAlgorithm = algorithm;
	}

	/**
	 * Creates an object of the correct subtype of {@link HashTreeNode}
	 * for the given object.
	 *
	 * @param object the ASN.1 object of the node
	 * @return the new hash tree node object
	 * @exception IOException Occurs on IOErrors.
	 * @exception ParseException Occurs when the object has the wrong type.
	 */
	public static HashTreeNode createNode(AsnObject object, HashTreeNode parent, ASN1ObjectIdentifier algorithm) throws IOException, ParseException {
		HashTreeNode node = null;

		// Sequences become levels and octet strings leaves, recursively; anything else is
		// rejected.
		if (object  instanceof Asn1Collection) {
			node = new HashTreeLevel((Asn1Collection)object, parent, algorithm);
		}
		else if (object instanceof ASN1OctetString) {
			node = new HashTreeLeaf(((ASN1OctetString)object).getValue2(), parent, algorithm);
		}
		else {
			// A null object throws NullPointerException here rather than ParseException.
			throw new ParseException("Invalid hash tree node class " + object.getClass().getName(), 0);
		}

		return node;
	}

	/**
	 * Sets the insert position of this node.
	 *
	 * @param position the insert position of the child node
	 */
	public void setInsertPosition(int position) {
		this.insertPosition = position;
	}


	public int getInsertPosition() {
		return this.insertPosition;
	}

	public Digest newBuilder() throws ParseException {
		return DigestFactory.forOid(this.hashAlgorithm);
	}

	/**
	 * Returns the hash of this node of the hash tree.
	 *
	 * @return the hash.
	 * @exception ParseException Occurs when calculating a hash value fails.
	 */
	public abstract HashTuple getHashTuple() throws ParseException;

	/**
	 * @return the correct hash, relating to archive timestamp digest computation.
	 */
	public int getHashOrder() {
		// The hash order lives only on the root; every node delegates upward so the whole tree
		// shows one variant.
		HashTreeNode parent = (HashTreeNode)getParent();

		if (null == parent) {
			return this.hashOrder;
		}

		return parent.getHashOrder();
	}

	public void setHashOrder(int hashOrder) {
		HashTreeNode parent = (HashTreeNode)getParent();

		if (null == parent) {
			this.hashOrder = hashOrder;
		}
		else {
			parent.setHashOrder(hashOrder);
		}
	}


	public String getLabel() {
		String label;

		try {
			byte[] hash;
			HashTuple hashTuple = getHashTuple();

			// 1 shows hash B, 2 hash A, 3 hash D at the root and B below; any other value,
			// including the default 0, throws instead of returning a label.
			switch (getHashOrder()) {
			case 1:
				hash = hashTuple.getHashB();
				break;

			case 2:
				hash = hashTuple.getHashA();
				break;

			case 3:
				hash = (null == getParent()) ? hashTuple.getHashD() : hashTuple.getHashB();
				break;

			default:
				throw new IllegalArgumentException("Correct hash order is unknown when looking for the tree node label.");
			}

			label = HexUtil.toHexSeparated(hash, ' ');
		}
		catch (ParseException e) {
			Logger.logException(e);
			label = e.getMessage();
		}

		return label;
	}

	public TreeNode getParent() {
		return this.parent;
	}

	public Enumeration enumerateDepthFirst() {
		return new DepthFirstEnumeration(this);
	}

	/**
	 * Identity equality, so two nodes with equal hashes stay distinct; compareTo is therefore not
	 * consistent with equals.
	 */
	@Override
	public boolean equals(Object object) {
		return this == object;
	}

	/**
	 * Orders by binary comparison of hash B; a failed hash counts as greater, which can make the
	 * ordering inconsistent.
	 */
	public int compareTo(Object object) {
		HashTreeNode node = (HashTreeNode)object;
		HashTuple hashTuple;

		try {
			hashTuple = getHashTuple();
			BytesKey hash1 = new BytesKey(hashTuple.getHashB());
			hashTuple = node.getHashTuple();
			BytesKey hash2 = new BytesKey(hashTuple.getHashB());

			return hash1.compareTo(hash2);
		}
		catch (ParseException e) {
			Logger.logException(e);
			return 1;
		}
	}

	/**
	 * Depth-first enumeration over a tree node and its descendants,
	 * returning the children before the node itself.
	 */
	final class DepthFirstEnumeration implements Enumeration {
		/**
		 * Children are fully returned before the node itself (post-order); node becomes null once
		 * the node itself has been returned.
		 */
		protected TreeNode node;
		protected Enumeration childrenEnum;
		protected Enumeration currentEnum;

		public DepthFirstEnumeration(TreeNode startNode) {
			this.node = startNode;
			childrenEnum = this.node.children();
			this.currentEnum = EMPTY;
		}

		public boolean hasMoreElements(){
			return (this.node != null);
		}

		public Object nextElement() {
			TreeNode nextNode;

			if (this.currentEnum.hasMoreElements()) {
				nextNode = (TreeNode)this.currentEnum.nextElement(); 
			}
			else if (this.childrenEnum.hasMoreElements()) {
				// get the next child
				this.currentEnum = new DepthFirstEnumeration((TreeNode)this.childrenEnum.nextElement());
				nextNode = (TreeNode)this.currentEnum.nextElement();
			}
			else {
				nextNode = this.node;
				this.node = null;
			}

			return nextNode;
		}
	}
}
