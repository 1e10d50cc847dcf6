package welroren.secsignersigg;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.tree.TreeNode;

/**
 * Inner hash tree node whose children are leaves and nested levels; the list is synchronized, but
 * iteration in the methods below does not hold its lock.
 */
class HashTreeLevel extends HashTreeNode implements Asn1Marker {
	private List children = Collections.synchronizedList(new LinkedList());
	private HashTuple hashTuple;

	/**
	 * Creates a {@link HashTreeLevel} object for the
	 * {@link Asn1Collection} object.
	 *
	 * @param sequence Sequence of {@link HashTreeNode}s.
	 * @exception ParseException Occurs if the sequence does not contain the correct types.
	 */
	public HashTreeLevel(Asn1Collection sequence, HashTreeNode parent, ASN1ObjectIdentifier hashAlgorithm) throws IOException, ParseException {
		super(parent, hashAlgorithm);

		int i;
		HashTreeNode node;

		for (i = 0; i < sequence.size(); i++) {
			node = HashTreeNode.createNode(sequence.getElement(i), this, hashAlgorithm);
			children.add(node);
		}
	}

	/**
	 * Creates a {@link HashTreeLevel} object for the partial hash tree
	 * encoded in an {@link Asn1Collection}. This only works if the search
	 * object fulfills the requirements for a partial hash tree (i.e.,
	 * the root node is a {@link HashTreeLevel} object). The root node may
	 * not be a {@link HashTreeLeaf} object.
	 *
	 * @param sequence Sequence of partial hash trees.
	 * @param index of this partial hash tree in the sequence. 
	 * @exception IOException Occurs on IOErrors.
	 * @exception ParseException Occurs if the sequence does not contain the correct types.
	 */
	public HashTreeLevel(Asn1Collection sequence, int index, HashTreeNode parent, ASN1ObjectIdentifier hashAlgorithm, int correctIndex) throws IOException, ParseException {
		// Builds the level at index from the sequence of partial trees, with lower indexes as
		// nested levels below it; correctIndex places the nested level among this level's leaves.
		super(parent, hashAlgorithm);

		if (index < 0) {
			throw new ParseException("partialHashTreeIndex must not be <0.", 0);
		}

		// This check only fails for index greater than size; index equal to size still passes, and
		// then getElement is reached.
		if (sequence.size() - index < 0) {
			throw new ParseException("There are not enough partial hash trees in the reduced hash tree of the evidence record's archive timestamp.", 0);
		}

		Asn1Collection node;
		HashTreeLevel subTree;
		HashTreeLeaf leaf;
		AsnObject object;
		int i;

		node = (Asn1Collection)sequence.getElement(index);

		for (i = 0; i < node.size(); i++) {
		    object = node.getElement(i);
		    leaf = new HashTreeLeaf(((ASN1OctetString)object).getValue2(), this, hashAlgorithm); 
		    children.add(leaf);
		}

		if (index > 0) {
			// Build the next child node (recursively in depth-first order).

			subTree = new HashTreeLevel(sequence, index - 1, this, hashAlgorithm, 0);

			if (0 != correctIndex) {
				Logger.logTrace("Child hash tree level inserted at position " + correctIndex + " because of the respective attribute's information.");
			}

			// correctIndex must lie between 0 and the leaf count, or the list add throws.
			children.add(correctIndex, subTree);
		}
	}

	/**
	 * Encodes back to the RFC 4998 partial tree sequence: the deepest level comes first and this
	 * level's leaves are appended after the nested levels' sequences.
	 */
	protected RootHashInfo buildRootInfo() throws ParseException {
		Asn1Collection sequence = new Asn1Collection(true);
		RootHashInfo rootHashInfo = null;
		Iterator iterator = children.iterator();
		boolean emptySequence = true;
		HashTreeNode node;
		int i = 0;

		while (iterator.hasNext()) {
			node = (HashTreeNode)iterator.next();

			if (node instanceof HashTreeLevel) {
				// Only one nested level per level can be expressed as a sequence of partial trees.
				if (null != rootHashInfo) {
					throw new ParseException("Cannot encode this reduced hash tree according to RFC 4998 as it contains the child nodes of two nodes on the same level.", 0);
				}

				rootHashInfo = ((HashTreeLevel)node).buildRootInfo();
				// Records the nested level's index among siblings; for example leaves L0, L1 then
				// a level gives 2. RootHashInfo accepts this once, so only the innermost call's
				// position survives.
				rootHashInfo.setInsertPosition(i);
			}
			else {
				// Node is HashTreeLeaf

				emptySequence = false;
				sequence.addElement(((HashTreeLeaf)node).toAsn1Object());
			}

			i++;
		}

		if (emptySequence) {
			Logger.logWarning("Must encode an empty overhash level although RFC 4998 does not allow it.");
		}

		if (null == rootHashInfo) {
			rootHashInfo = new RootHashInfo();
		}

		// Appended after the recursive call, so the innermost level ends up first and this level's
		// leaves last.
		rootHashInfo.getSequence().addElement(sequence);

		return rootHashInfo;
	}

	/**
	 * Returns the hash of this node of the hash tree.
	 *
	 * @return the hash.
	 * @exception ParseException Occurs when calculating a hash value fails.
	 */
	@Override
	public HashTuple getHashTuple() throws ParseException {
		// Four variants: A and C hash children in list order, D hashes sorted child B hashes with
		// duplicates kept, B hashes them sorted without duplicates.
		Digest hashA = newBuilder();
		Digest hashC = newBuilder();

		Digest hashB = newBuilder();
		LinkedList treeSignatures = new LinkedList();
		TreeSet signatures = new TreeSet();
		HashTreeNode node;
		Digest hashD = newBuilder();
		HashTuple hashTuple;
		Iterator iterator;

		iterator = this.children.iterator();

		while (iterator.hasNext()) {
			node = (HashTreeNode)iterator.next();

			hashTuple = node.getHashTuple();
			hashA.update(hashTuple.getHashA());
			hashC.update(hashTuple.getHashC());
			treeSignatures.add(new BytesKey(hashTuple.getHashB()));
		}

		// The child hashes are hashed in binary sorted order.

		Collections.sort(treeSignatures);

		iterator = treeSignatures.listIterator();

		while (iterator.hasNext()) {
			BytesKey data = (BytesKey)iterator.next();

			hashD.update(data.getData());
			// The TreeSet drops equal hashes, so B differs from D only when children share a hash.
			signatures.add(data);
		}

		iterator = signatures.iterator();

		while (iterator.hasNext()) {
			// Relies on BytesKey also being a ByteArray; a different element type throws
			// ClassCastException here.
			ByteArray data = (ByteArray)iterator.next();
			hashB.update(data.getData());
		}

		// Cached in the field as well as returned; it is recomputed on every call.
		this.hashTuple = new HashTuple(hashA.digest(),
		                               hashD.digest(),
		                               hashB.digest(),
		                               hashC.digest());

		return this.hashTuple;
	}

	public int getChildCount() {
		return children.size();
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return false;
	}

	public Enumeration children() {
		return Collections.enumeration(this.children);
	}

	public TreeNode getChildAt(int index) {
		return (TreeNode)children.get(index);
	}

	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}
}
