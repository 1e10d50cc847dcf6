/*
 * Parses and re-encodes an RFC 4998 archive time stamp: an optional digest algorithm, an optional
 * attribute giving where the child level sits below the root, a reduced hash tree and the closing
 * time stamp token. The constructor reads these into three fields and builds the tree as a chain
 * of HashTreeLevel objects. Every encoding and length method rebuilds the sequence from those
 * fields through buildSequence, so output follows the current tree rather than the bytes that were
 * read. When the token does not accept the tree's sorted root hash, the rebuild adds the insert
 * position attribute so a reader can put the child level back in place.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * Archive time stamp according to RFC 4998. Includes the time stamp token,
 * the reduced hashtree and the digest algorithm.
 *
 */
class ArchiveTimeStamp extends AsnObject implements Asn1Marker {
	private HashTreeLevel hashTree;
	private TimeStampToken timeStampToken;
	private ASN1ObjectIdentifier digestAlgorithm;

	public ArchiveTimeStamp(Asn1Collection sequence) throws IOException, ParseException {
		parse(sequence);
	}

	private final void parse(Asn1Collection sequence)
		throws ParseException, IOException
	{
		// i points at the next unread element; the token is always taken from the last element
		// whatever i is.
		int i = 0;
		// This local shadows the field. The field is set only for an explicit algorithm, while the
		// local may also come from the token, so an algorithm taken from the token is never
		// written back by buildSequence.
		ASN1ObjectIdentifier digestAlgorithm = null;
		AsnObject element = sequence.getElement(i);
		AlgorithmIdentifier algorithm = null;
		// morph selects parsing as an RFC 4998 list of partial hash trees; it is cleared for an
		// untagged algorithm, a tree tag other than 2, or a failed parse.
		boolean morph = true;

		if (element instanceof TaggedObject) {
			TaggedObject taggedObject = (TaggedObject)element;

			if (taggedObject.getTagNumber() == 0) {
				algorithm = new AlgorithmIdentifier((Asn1Collection)taggedObject.getExplicit(16));
			}
		}
		else if ((element instanceof Asn1Collection) && (sequence.size() > 1)) {
			// An untagged first sequence counts as the algorithm only when more elements follow,
			// so a lone token is not taken for it.
			morph = false;
			algorithm = new AlgorithmIdentifier((Asn1Collection)element);
		}

		if (null != algorithm) {
			this.digestAlgorithm = digestAlgorithm = algorithm.getAlgorithm();
			i++;
		}

		Asn1Collection timeStampToken = (Asn1Collection)sequence.getElement(sequence.size() - 1);

		this.timeStampToken = new TimeStampToken(timeStampToken);

		// Without an explicit algorithm, the token's message imprint algorithm is used to hash the
		// tree; if neither is present, parsing fails.
		if (null == digestAlgorithm) {
			algorithm = this.timeStampToken.getMessageImprintAlgorithm();

			if (null == algorithm) {
 				throw new ParseException("Digest algorithm never given", 0);
 			}

 			digestAlgorithm = algorithm.getAlgorithm();
		}

		// Zero puts the child level first among the root's children when no attribute gives
		// another position.
		int topLevelPosition = 0;		

		// Optional attribute holding the overhash tree insert position below the root node.

		if (i < sequence.size() - 2) {
			// Attributes are present only if at least two elements follow i, the tree and the
			// token. Example: algorithm, attributes, tree, token has size 4, i is 1, and 1 < 2, so
			// element 1 is read as attributes; algorithm, tree, token has size 3 and 1 < 1 fails.
			element = sequence.getElement(i);

			if (element instanceof TaggedObject) {
				TaggedObject taggedObject = (TaggedObject)element;

				if (taggedObject.getTagNumber() == 1) {
					Asn1Collection insertTopLevelInfo = (Asn1Collection)taggedObject.getExplicit(17);
					Asn1Collection info;
					
					for (int j = 0; j < insertTopLevelInfo.size(); j++) {
						info = (Asn1Collection)insertTopLevelInfo.getElement(j);

						// Only entries whose first element matches this identifier are used; a
						// later matching entry overrides an earlier one.
						if (((ASN1ObjectIdentifier)info.getElement(0)).matches(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_3_1))
						{
							// intValue keeps only the low 32 bits of a larger integer.
							topLevelPosition = ((AsnInteger)info.getElement(1)).toBigInteger().intValue();
							Logger.logTrace("Overhash tree insert position below root node is " + topLevelPosition);
						}
					}
				}
			}

			// i moves past this element even when it is not a tag 1 object, so an unexpected
			// element here is skipped.
			i++;
		}

		element = sequence.getElement(i);

		// If the element at i is not tagged, no tree is parsed and hashTree stays null;
		// buildSequence then leaves out tag 2.
		if (element instanceof TaggedObject) {
			TaggedObject taggedObject = (TaggedObject)element;
			HashTreeNode node;
			Asn1Collection partialHashtree;

			if (taggedObject.getTagNumber() != 2) {
				morph = false;
			}

			partialHashtree = (Asn1Collection)taggedObject.getExplicit(16);
			i++;

			// The last partial hash tree is the root level. The HashTreeLevel constructor recurses
			// to lower indices and places each lower level as a child, at topLevelPosition under
			// the root and at 0 further down.
			int partialIndex = partialHashtree.size() - 1;

			if (0 <= partialIndex) {
				node = null;

				if (morph) {
					try {
						node = new HashTreeLevel(partialHashtree, partialIndex, null, digestAlgorithm, topLevelPosition);
					}
					catch (Exception p) {
						morph = false;
						Logger.logWarning("The reduced hash tree does not seem to be in the format of RFC 4998: " +
						               p.getMessage());
					}
				}

				if (!morph) {
					// The fallback reads the collection as nested sequences and octet strings
					// through createNode, not as an RFC list of levels.
					node = HashTreeNode.createNode(partialHashtree, null, digestAlgorithm);
				}


				if (!(node instanceof HashTreeLevel)) {
					throw new ParseException("The root hash tree node is not of type HashTreeLevel but " +
												node.getClass().getName(), 0);
				}
				else {
					this.hashTree = (HashTreeLevel)node;
				}
			}
			else {
				throw new ParseException("The sequence of partial hash trees is empty.", 0);
 			}
		}
	}

	public HashTreeNode getHashTree() {
		return this.hashTree;
	}

	public TimeStampToken getDigestInfo() {
		return this.timeStampToken;
	}

	/**
	 * Called again by every encoding and length method, so each call rehashes the tree and
	 * rebuilds every element.
	 */
	private final Asn1Collection buildSequence() throws ParseException {
		boolean overHashed = false;

		if (null != this.hashTree) {
			HashTuple hashTuple = this.hashTree.getHashTuple();

			try {
				// overHashed is true when the token does not verify against the root tuple's B
				// hash, which is taken over the children's hashes sorted and without duplicates.
				overHashed = !this.timeStampToken.verifyHash(hashTuple.getHashB());
			}
			catch (IOException e) {
				Logger.logException(e);
				throw new ParseException("IO error during binary overhash tree comparison: " + e.getMessage(), 0);
			}
		}

		// Create new archive timestamp structure according to RFC 4998.

		Asn1Collection sequence = new Asn1Collection(true);

		if (null != this.digestAlgorithm) {
			AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier(this.digestAlgorithm, null);
			TaggedObject taggedObject = new TaggedObject(hashAlgorithm, 0, true);

			sequence.addElement(taggedObject);
		}

		if (null != this.hashTree) {
			// buildRootInfo adds levels deepest first and root last, and records the child level's
			// index within the root as the insert position.
			RootHashInfo rootInfo = this.hashTree.buildRootInfo();
			TaggedObject taggedObject;

			if (overHashed) {
				Logger.logInfo("The archive time stamp's digest was not computed over the root hash of the binary sorted hash tree. " +
				            "Will add an attribute to the archive time stamp which allows the verifier to reconstruct the original ordering of the hash tree.");
				Integer position = rootInfo.getInsertPosition();

				// The position is null when the root has no child level, and then no attribute is
				// written.
				if (null != position) {
					Asn1Collection additionalTopLevelSequence;
					Asn1Collection insertTopLevelInfo;

					insertTopLevelInfo = new Asn1Collection(true);
					insertTopLevelInfo.addElement(new ASN1ObjectIdentifier(ASN1ObjectIdentifier.oid1_3_6_1_4_1_15027_3_1));
					insertTopLevelInfo.addElement(new AsnInteger(BigInteger.valueOf(position.intValue())));
					additionalTopLevelSequence = new Asn1Collection(false);
					additionalTopLevelSequence.addElement(insertTopLevelInfo);
					taggedObject = new TaggedObject(additionalTopLevelSequence, 1, true);
					sequence.addElement(taggedObject);
				}

			}

			taggedObject = new TaggedObject(rootInfo.getSequence(), 2, true);
			sequence.addElement(taggedObject);
		}

		// The token always goes last, matching parse, which reads it from the final element.
		sequence.addElement(this.timeStampToken);

		return sequence;
	}

	/**
	 * Returns the coded form of this time stamp structure.
	 *
	 * @return Coded form of the time stamp structure.
	 * @exception IOException Occurs when creating the coded form failed.
	 */
	@Override
	public byte[] getValue() throws IOException {
		Asn1Collection sequence;

		try {
			sequence = buildSequence();
		}
		catch (ParseException e) {
			Logger.logException(e);
			throw new IOException("ParseException in ArchiveTimeStamp.getValueDer()" + e.getMessage());
		}

		return sequence.getValue();
	}

	/**
	 * Encodes the coded form of this time stamp structure into an {@link OutputStream}.
	 *
	 * @param out An {@link OutputStream}.
	 * @exception IOException Occurs when creating the coded form failed or when an {@link IOException} occured while writing to the stream.
	 */
	@Override
	public void encode(OutputStream out) throws IOException {
		Asn1Collection sequence;

		try {
			sequence = buildSequence();
		}
		catch (ParseException e) {
			Logger.logException(e);
			throw new IOException("ParseException in ArchiveTimeStamp.getEncoded()" + e.getMessage());
		}

		sequence.encode(out);
	}

	@Override
	public long valueLength() {
		try {
			return buildSequence().valueLength();
		}
		catch (ParseException e) {
			// A failed rebuild gives length 0 instead of throwing.
			return 0;
		}
	}

	@Override
	public long encodedLength() {
		try {
			return buildSequence().encodedLength();
		}
		catch (ParseException e) {
			return 0;
		}
	}

	@Override
	public String format3(String indent, boolean omitNames) throws ParseException {
		return buildSequence().format3(indent, omitNames);
	}
}
