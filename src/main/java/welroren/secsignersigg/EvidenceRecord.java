/*
 * Parses a DER-encoded evidence record (a version, digest algorithms, optional tagged elements and
 * an archive time stamp sequence), keeps only the first archive time stamp chain, and can
 * re-encode that reduced form through toAsn1. verifyAt looks for hashes of a signature or of
 * supplied data among the leaves of the first stamp's hash tree, then has verifyTimeStamp check
 * each stamp of the chain in order, each later stamp against the encoding of the one before it.
 * verifyAll probes several records to see which ones reference a signature. If none is valid on
 * its own and the signature yields a validity window, checkKeyAlgorithmRecords uses
 * findKeyTimeStamps, validateKeyAlgorithm and checkTimeStamps so that records can vouch for each
 * other's expired algorithms. All verification reads the archiveTimeStamps array that parsing
 * fills, so the constructor must succeed before any other method is useful.
 */
package welroren.secsignersigg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** 
 * <p>An evidence record consisting of a version, the digest
 * algorithms, optional crypto and encryption infos and a chain of
 * archive time stamps.</p>
 */
class EvidenceRecord extends AsnObject implements Stampable, Asn1Marker {
    
    /*
      EvidenceRecord ::= SEQUENCE {
        version INTEGER { v1(1) },
        digestAlgorithms DigestAlgorithmIdentifiers,
        cryptoInfos [0] CryptoInfos OPTIONAL,
        encryptionInfo [1] EncryptionInfo OPTIONAL,
        archiveTimeStampSequence ArchiveTimeStampSequence }
    */
    private Asn1Collection digestAlgorithms;
    /* Only the first archive time stamp chain is being read. */
    private ArchiveTimeStamp archiveTimeStamps[];
    /**
     * Parsed version number; parseFields accepts only 1, and toAsn1 writes this value back
     * unchanged.
     */
    private BigInteger version;

    /**
     * Integer constants exposed to other classes; the protected ones are visible to subclasses and
     * this package, and the public ones to any caller.
     */
    protected static final Integer TYPE_ONE = new Integer(1);
    protected static final Integer TYPE_TWO = new Integer(2);
    protected static final Integer TYPE_FIVE = new Integer(5);
    public static final Integer TYPE_THREE = new Integer(3);
    public static final Integer TYPE_FOUR = new Integer(4);

    /** 
     * Parse an asn1ed evidence record.
     * @param is An asn1ed evidence record.
     */
    public EvidenceRecord(InputStream is) throws IOException, ParseException {
        // Reads exactly one DER object from the stream and treats it as the record's root
        // sequence; a root of any other type fails at the cast with a ClassCastException rather
        // than a ParseException.
        parseFields((Asn1Collection)DerDecoder.readObject(is));
    }

    /**
     * Parse the root sequence of an evidence record.
     */
    private final void parseFields(Asn1Collection sequence) 
        throws ParseException, IOException {
        // Element 0 is the version, read as a BigInteger so that the check below and later
        // re-encoding use the same value.
        version = ((AsnInteger)sequence.getElement(0)).toBigInteger();
        if (version.intValue() != 1)
            // Only version 1 is supported.
            throw new ParseException("Only evidence record version 1 supported.", 0);
        // Element 1 is kept as a raw collection and is never interpreted here; toAsn1 writes it
        // back as it was read.
        digestAlgorithms =
            (Asn1Collection)sequence.getElement(1);
        
        // We don't parse optional cryptoInfos:
        int i = 2;
        // The index starts at the first optional position and moves forward once for each tagged
        // element found. With no optional elements it stays at 2, so element 2 must be the archive
        // time stamp sequence; with both [0] and [1] present it ends at 4.
        AsnObject optional = sequence.getElement(i);
        // The content of a tagged element is never parsed; only its tag number decides which log
        // line is written before it is skipped.
        if (optional instanceof TaggedObject) {
            int tag = ((TaggedObject)optional).getTagNumber();
            switch (tag) {
            case 0: 
                Logger.logDefault("Ignored cryptoInfos in evidence "
                                  + "record."); 
                break;
            case 1: 
                Logger.logDefault("Ignored encryption in evidence "
                                  + "record."); 
                break;
            default: Logger.logDefault("Ignored tagged element with "
                                       + "tag " + tag 
                                       + " in evidence record.");
                break; 
            }
            // Moving past the consumed element lets the second check look at the next position,
            // where a [1] element may follow a [0] element.
            ++i;
        }
        // ...nor optional encryption:
        optional = sequence.getElement(i);
        // This second check lets a record carry both optional elements; any tagged element here is
        // skipped, whatever its tag number.
        if (optional instanceof TaggedObject) {
            int tag = ((TaggedObject)optional).getTagNumber();
            switch (tag) {
            case 1: Logger.logDefault("ignored encryption in evidence "
                                      + "record."); 
                break;
            default: Logger.logDefault("ignored tagged element with tag " 
                                       + tag + " in evidence record."); 
                break;
            }
            ++i;
        }
        // ...but there's always an archive time stamp sequence
        Asn1Collection archiveTimeStampSequence = 
            (Asn1Collection)sequence.getElement(i);

        // A sequence holding other than exactly one chain only produces log output; parsing still
        // takes element 0 as the chain, so any renewed hash trees in later chains are lost from
        // both verification and re-encoding.
        if (archiveTimeStampSequence.size() != 1) {
            Logger.logDefault("archiveTimeStampSequence " 
                              + archiveTimeStampSequence);
            Logger.logDefault("For the time being hash tree renewal "
                              + "is not supported. Only the first "
                              + "archive time stamp chain will be "
                              + "read.");
        } 
        // The first chain is a collection of archive time stamp sequences, in order.
        Asn1Collection archiveTimeStampChain = 
            (Asn1Collection)archiveTimeStampSequence.getElement(0);
        // The array keeps the chain order, and that order matters: verifyTimeStamp checks stamp j
        // against the encoding of stamp j-1 and validates each stamp at its successor's signing
        // time.
        archiveTimeStamps = 
            new ArchiveTimeStamp[archiveTimeStampChain.size()];
        for (int j = 0; j < archiveTimeStampChain.size(); j++) {
            Asn1Collection archiveTimeStamp = 
                (Asn1Collection)archiveTimeStampChain.getElement(j);
            archiveTimeStamps[j] = new ArchiveTimeStamp(archiveTimeStamp);
        }
    }

    /**
     * Verify this evidence record as of the current date.
     * @see #verifyAt
     */
    public VerificationResult verify
    (byte[] signature, int signerIndex, byte[] dataHash, 
     byte[] sortedDataHash, byte[] originalDataHash, byte[] overHash, 
     CertChainValidator cv, int messageType, Vector messages) 
        throws ParseException {
        // Delegates with the current time, which verifyTimeStamp uses as the validation date of
        // the last stamp in the chain.
        return verifyAt(new Date(), signature, signerIndex, dataHash, 
                        sortedDataHash, originalDataHash, overHash, cv, 
                        messageType, messages);
    }

    /** 
     * Verify whether the given signature and/or hashes are contained
     * in the hash tree of the first archive time stamp and, if a
     * validator is given, verify all archive time stamps of the
     * chain.
     *
     * @param signature The signature; may be null if a data hash or
     * sorted data hash is given.
     * @param signerIndex Index of the signer whose signature bytes
     * are hashed if the signature is XML.
     * @param dataHash The data hash to be found in the hash tree.
     * @param sortedDataHash The binary sorted data hashes.
     * @param originalDataHash The data hashes in original order.
     * @param overHash The over hash over the data hashes.
     * @param cv If null, the time stamps are not verified.
     * @param messages Collects status messages; may be null.
     */
    public VerificationResult verifyAt
    (Date verificationTimeAfterEfiB, byte[] signature, 
     int signerIndex, byte[] dataHash, byte[] sortedDataHash, 
     byte[] originalDataHash, byte[] overHash, CertChainValidator cv, 
     int messageType, Vector messages) throws ParseException {
        // Each key stays null when its input is absent. Only non-null keys are compared against
        // tree leaves, and only those keys can add a "missing" note to the details.
        BytesKey dataHashKey = null;
        BytesKey sortedDataHashKey = null;
        BytesKey originalDataHashKey = null;
        BytesKey overHashKey = null;
        // Set if neither a signature nor a data hash is given:
        boolean matchDataHashToSortedHash = false;

        // Called first because it throws when there are no stamps or the first stamp has no hash
        // tree. The digest comes from the tree's root node, so every input below is hashed with
        // the same algorithm that built the leaves.
        Digest digest = getHashAlgorithm();
        HashTreeNode rootHashTreeNode = 
            archiveTimeStamps[0].getHashTree();
        Date efiB = null;
        Date efiE = null;
        BytesKey signatureHashKey = null;

        // Signature branch: the validity window of signer 0 is read into efiB and efiE, and then
        // either the signature bytes of the chosen signer (for XML) or the whole signature is
        // hashed as the leaf to look for.
        if (null == dataHash && null != signature) {
            Signature s = null;
            byte[] matchSignature = null;
            try {
                s = TimeStampParser.parse(signature, 
                                          (String)null, 
                                          false);
                ByteSource si = s.getSignerInfoAt(0);
                efiB = si.getFrom();
                efiE = si.getTo();

                boolean isXml = 
                    StringUtil
                    .isXml(signature, null);
                // For XML only the signer's signature bytes are
                // hashed:
                matchSignature = isXml ? 
                    s.getSignatureBytes(signerIndex) 
                    : signature;
            } catch (Exception e) {
                // Any failure while parsing, reading signer info or detecting XML becomes a
                // ParseException, so callers such as verifyAll treat the record as not referencing
                // the signature.
                throw new ParseException
                    ("Could not parse signature: " + e.getMessage(), 0);
            }

            // The reset matters because the same digest object is reused for the sorted, original
            // and over hashes below.
            digest.reset();
            digest.update(matchSignature);
            dataHashKey = new BytesKey(digest.digest());

            // A leaf may also hold the SHA-1 digest of the whole
            // signature:
            Sha1Digest sha1 = new Sha1Digest();
            // This second key always uses SHA-1, whatever the tree's algorithm, and is tested only
            // as an alternative when the primary data hash key does not match a leaf.
            sha1.reset();
            sha1.update(signature);
            signatureHashKey = new BytesKey(sha1.digest());
        } else if (dataHash != null) {
            // A supplied data hash is used as is and is not re-hashed, so the caller must give it
            // in the tree's algorithm; checkTimeStamps and checkKeyAlgorithmRecords hash with
            // getHashAlgorithm for exactly this reason.
            dataHashKey = new BytesKey(dataHash);
        } else {
            // Neither a signature nor a data hash was given; the flag changes the error message
            // chosen when no leaf matches and is passed through to every time stamp check.
            matchDataHashToSortedHash = true;
        }

        BytesKey unsortedSignatureHashKey = null;
        // The sorted hashes yield two candidate leaf keys, one in the tree's algorithm and one in
        // SHA-1; either one matching marks the serial match.
        if (null != sortedDataHash) {
            digest.reset();
            digest.update(sortedDataHash);
            byte[] sortedDataDigest = digest.digest();
            sortedDataHashKey = new BytesKey(sortedDataDigest);

            Sha1Digest sha1 = new Sha1Digest();
            sha1.reset();
            sha1.update(sortedDataHash);
            unsortedSignatureHashKey = new BytesKey(sha1.digest());
            
            // Without a signature the digest of the sorted hashes is
            // the data hash to be found:
            if (null == signature) {
                // With no signature, the tree digest of the sorted hashes becomes the hash that
                // must lie on a path, and both sorted keys are cleared so the same leaf is not
                // also counted as a serial match. If a data hash was also given, it is replaced
                // here.
                dataHashKey = new BytesKey(sortedDataDigest);
                byte[] originallySortedDataHashCopy = 
                    new byte[sortedDataHash.length];
                System.arraycopy
                    (sortedDataHash, 0, originallySortedDataHashCopy, 
                     0, sortedDataHash.length);

                unsortedSignatureHashKey = null;
                sortedDataHashKey = null;
            }
        }

        // The original-order and over hashes are each digested with the tree algorithm and looked
        // up as separate leaves.
        if (null != originalDataHash) {
            digest.reset();
            digest.update(originalDataHash);
            originalDataHashKey = 
                new BytesKey(digest.digest());
        }

        if (null != overHash) {
            digest.reset();
            digest.update(overHash);
            overHashKey = 
                new BytesKey(digest.digest());
        }

        // These flags only feed the detail text that lists the expected hashes that were not
        // found.
        boolean matchedSerialHash = false;
        boolean matchedOverHash = false;
        boolean matchedOriginalHash = false;
        String details = "";

        TreePath treePath = null;
        // A value of -1 means no path messages are inserted later; it is set only after a search
        // and only when a message vector exists.
        int cullempty = -1;
        // Without a data hash key no leaf search happens, treePath stays null, and no error is
        // raised here.
        if (null != dataHashKey) {
            // Every leaf of the whole tree is compared against every key, so one leaf can match
            // several keys. If more than one leaf matches the data key, the path of the last one
            // visited wins.
            Enumeration en = rootHashTreeNode.enumerateDepthFirst();
            while (en.hasMoreElements()) {
                TreeNode hashChildNode = (TreeNode)en.nextElement();
                if (hashChildNode instanceof HashTreeLeaf) {
                    HashTreeLeaf hashLeaf = (HashTreeLeaf)hashChildNode;
                    boolean matched = ByteArray
                        .equalBytes(hashLeaf.getHash(), 
                                    dataHashKey.getData());
                    if (!matched && null != signatureHashKey)
                        matched = ByteArray
                            .equalBytes(hashLeaf.getHash(), 
                                        signatureHashKey.getData());
                    if (matched) {
                        // The numbers 1 to 4 tag the leaf with the kind of key it matched: data or
                        // signature hash, sorted hash, original hash, over hash.
                        hashLeaf.setInsertPosition(1);
                        List list = new LinkedList();
                        // The path is collected from the leaf up to the root and then reversed, so
                        // the TreePath runs from the root down to the matched leaf.
                        while (null != hashChildNode) {
                            list.add(hashChildNode);
                            hashChildNode = hashChildNode.getParent();
                        }
                        Collections.reverse(list);
                        Object[] nodePath = list.toArray();
                        treePath = new TreePath(nodePath);
                    }
                    if (null != sortedDataHashKey &&
                        ByteArray
                        .equalBytes(hashLeaf.getHash(), 
                                    sortedDataHashKey.getData())) {
                        hashLeaf.setInsertPosition(2);
                        matchedSerialHash = true;
                    }
                    if (null != unsortedSignatureHashKey &&
                        ByteArray
                        .equalBytes(hashLeaf.getHash(), 
                                    unsortedSignatureHashKey.getData())) {
                        hashLeaf.setInsertPosition(2);
                        matchedSerialHash = true;
                    }
                    if (null != originalDataHashKey &&
                        ByteArray
                        .equalBytes(hashLeaf.getHash(), 
                                    originalDataHashKey.getData())) {
                        hashLeaf.setInsertPosition(3);
                        matchedOriginalHash = true;
                    }
                    if (null != overHashKey &&
                        ByteArray
                        .equalBytes(hashLeaf.getHash(), 
                                    overHashKey.getData())) {
                        hashLeaf.setInsertPosition(4);
                        matchedOverHash = true;
                    }
                }
            }

            // A missing data leaf is fatal only when a validator is given, because then
            // verification claims a result. Without one it is traced and the unverified result is
            // still returned.
            if (null == treePath) {
                if (null != cv)
                    throw new ParseException
                        (BilingualStrings.getMessage
                         (matchDataHashToSortedHash ? 90000071 : 90000082), 
                         0);
                Logger.logTrace
                    (BilingualStrings.getMessage(90000082));
            }
            // Builds a comma-separated list of the expected optional matches that were not found.
            // For example, if the sorted and over matches are both missing, the result is the
            // sorted text, ", " and the over text, wrapped in a leading message and a final
            // period.
            String format = null;
            if (null != sortedDataHashKey && !matchedSerialHash)
                format = BilingualStrings.getMessage(90000083);
            if (null != originalDataHashKey && !matchedOriginalHash)
                format = (null == format ? "" : (format + ", ")) +
                    BilingualStrings.getMessage(90000084);
            if (null != overHashKey && !matchedOverHash)
                format = (null == format ? "" : (format + ", ")) +
                    BilingualStrings.getMessage(90000085);
            if (null != format)
                details = 
                    BilingualStrings.getMessage(90000086) +
                    format + ".";

            // Records how many messages existed before the time stamp checks, so that the path
            // lines can later be inserted ahead of the messages those checks add.
            if (null != messages)
                cullempty = messages.size();
        }

        // The signing time of the first archive stamp is the time the evidence proves, and it is
        // returned in the successful result.
        Date verifiedTime = 
            archiveTimeStamps[0].getDigestInfo().getSigningTime();
        // One result slot per stamp; the slots stay null on the early return without a validator.
        ChainResult[] estivs = 
            new ChainResult[archiveTimeStamps.length];
        SimpleDateFormat sdf =
            new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        boolean expiryDateInvalid = false;
        try {
            // The first archive stamp must be signed no later than both ends of the signer's
            // validity window. A stamp signed after efiB fails first, before efiE is even checked.
            if (null != efiB && verifiedTime.after(efiB)) {
                expiryDateInvalid = true;
                // Thrown inside the try so that the catch below builds the failure result.
                // expiryDateInvalid makes that result carry null instead of the empty result
                // array.
                throw new Exception
                        (BilingualStrings
                         .formatMessageWithArgs
                         (61010012, 
                          new String[] 
                          { sdf.format(efiB), sdf.format(verifiedTime) }
                          ));
            }
            if (null != efiE && verifiedTime.after(efiE)) {
                expiryDateInvalid = true;
                throw new Exception
                        (BilingualStrings
                         .formatMessageWithArgs
                         (61010013, 
                          new String[] 
                          { sdf.format(efiE), sdf.format(verifiedTime) }
                          ));
            }
            // Without a validator the stamps are not checked: the result has valid false and an
            // array of nulls, but it still carries the keys, the path and the signing time.
            if (null == cv) 
                // Without a validator the time stamps are not verified:
                return new VerificationResult
                    (estivs, dataHashKey, sortedDataHashKey, originalDataHashKey, 
                     overHashKey, treePath, rootHashTreeNode, "Not verified", false, verifiedTime);

            // Stamps are checked in chain order. A ParseException from any of them lands in the
            // catch below, which returns a failure result with no verified time instead of
            // throwing.
            for (int i = 0; i < archiveTimeStamps.length; i++)
            estivs[i] = verifyTimeStamp
                (verificationTimeAfterEfiB, i, rootHashTreeNode, cv, 
                 messageType, messages, matchDataHashToSortedHash);
        } catch (Exception e) {
            // Every failure in this block, including the expiry checks, becomes an invalid result
            // rather than an exception, so callers that rely on exceptions see only failures
            // raised earlier.
            Logger.log(e.getMessage(), 0);
            return new VerificationResult
                (expiryDateInvalid ? null : estivs, dataHashKey, 
                 sortedDataHashKey, originalDataHashKey, overHashKey, 
                 treePath, rootHashTreeNode, e.getMessage(), false, null);
        }
        // Path lines are inserted only when a message vector was given and already held at least
        // one entry when the leaf search finished.
        if (cullempty > 0)
            messages.addAll(cullempty, pathMessages(treePath));
        // The chain is valid only if every stamp's result is valid. All slots are filled at this
        // point because each early exit above has already returned.
        boolean valid = true;
        for (int i = 0; i < estivs.length; i++)
            valid &= estivs[i].isValid();
        // The missing-match details are appended whether the chain is valid or not, so a valid
        // result can still report missing optional matches.
        String problemDescription = (valid ? 
                                     BilingualStrings
                                     .getMessage(90000087) 
                                     : BilingualStrings
                                     .getMessage(90000088))
            + details;
        return new VerificationResult
            (estivs, dataHashKey, sortedDataHashKey, 
             originalDataHashKey, overHashKey, 
             treePath, rootHashTreeNode, problemDescription, valid, verifiedTime);
    }

    /**
     * Shared precondition check for verification: at least one stamp, and a hash tree on the first
     * one. The digest returned is whatever the root node's newBuilder provides.
     */
    private final Digest getHashAlgorithm() 
        throws ParseException {
        if (!(archiveTimeStamps.length >= 1))
            throw new ParseException
                (BilingualStrings.getMessage(90000080), 0);
        HashTreeNode rootHashTreeNode =
            archiveTimeStamps[0].getHashTree();
        if (null == rootHashTreeNode)
            throw new ParseException
                (BilingualStrings.getMessage(90000081), 0);
        return rootHashTreeNode.newBuilder();
    }

    /**
     * Builds one status line (code 70) for each node on the path, from the root down, with the
     * node's label indented by three non-breaking space entities per level. For example, the leaf
     * at depth 2 gets six. A null path gives an empty list.
     */
    private final List pathMessages(TreePath path) {
        LinkedList messages = new LinkedList();
        if (null != path) {
            // No indentation for the root node:
            String pos = "";
            Object[] nodes = path.getPath();
            int nodeCount = null == nodes ? 0 : nodes.length;
            for (int i = 0; i < nodeCount; i++) {
                pos = ((HashTreeNode)nodes[i]).getLabel();
                for (int j = 0; j < 3*i; j++)
                    pos = "&nbsp;" + pos;
                messages.add
                    (new StatusMessage(70, pos));
            }
        }
        return messages;
    }

    /** 
     * Verify the archive time stamp at the given index against its
     * hash tree or, for successors, against the previous time stamp.
     * The validation date is the signing time of the next time stamp
     * or, for the last one, the given verification time.
     */
    private final ChainResult verifyTimeStamp
        (Date verificationTimeAfterEfiB, int i, HashTreeNode newHashTree, 
         CertChainValidator cv, int type, Vector messages,
         boolean matchDataHashToSortedHash)
        throws ParseException {

        // The two vectors collect the user-facing messages and the technical details that go into
        // this stamp's ChainResult.
        Vector viewMessages = new Vector();
        Vector finalAnswer = new Vector();

        boolean expiredAndTestingExpiryDates = false;

        // The time stamp token of stamp i; its signing time and imprint algorithm drive all the
        // checks below.
        TimeStampToken digest = 
            archiveTimeStamps[i].getDigestInfo();
        
        HashTreeNode hashTree =
            archiveTimeStamps[i].getHashTree();
        Date verifiedTime = digest.getSigningTime();

        byte[] rootHash = null;
        byte[] dataHash = null;
        byte[] sortedDataHash = null;
        byte[] originalDataHash = null;
        byte[] overHash = null;
        // The first stamp must have a hash tree, because it is the one that covers the data. Later
        // stamps may omit the tree and cover the previous stamp directly.
        if (i == 0) {
            if (null == hashTree) {
                String message = BilingualStrings.getMessage(90000099);
                viewMessages.add(message);
                finalAnswer.add(archiveTimeStamps[i].toString());
                throw new ParseException(message, 0);
            }
        } else {
            try {
                // For a later stamp, the DER encoding of the previous token is what this stamp has
                // to cover.
                rootHash = archiveTimeStamps[i-1].getDigestInfo().getEncoded();
            } catch (Exception e) {
                Logger.logException(e);
                String message = BilingualStrings.getMessage(90000089) 
                    + e.getMessage();
                viewMessages.add(message);
                finalAnswer.add(e.toString());
                throw new ParseException(message, 0);
            }
        }
        if (null != hashTree) {
            try {
                // The root tuple of this stamp's own tree supplies the sorted, original and over
                // hashes that the token's imprint is checked against.
                HashTuple rootTuple = hashTree.getHashTuple();
                sortedDataHash = rootTuple.getSortedHash();
                originalDataHash = rootTuple.getOriginalHash();
                overHash = rootTuple.getOverHash();
            } catch (Exception e) {
                Logger.logException(e);
                String message = BilingualStrings.getMessage(90000089) +
                    e.getMessage();
                viewMessages.add(message);
                finalAnswer.add(e.toString());
                throw new ParseException(message, 0);
            }
            // For a renewal stamp with a tree, the previous token's encoding is hashed with this
            // token's imprint algorithm and must appear as a leaf. Without such a leaf the chain
            // is broken and a ParseException ends the check.
            if (i != 0) {
                // The previous time stamp's digest must be a leaf of
                // this hash tree:
                Digest localDigest = DigestFactory
                    .forOid(digest.getMessageImprintAlgorithm().getAlgorithm());
                localDigest.update(rootHash);
                byte[] rootHashCopy = localDigest.digest();
                boolean foundTimestampedHash = false;
                Enumeration en = hashTree.enumerateDepthFirst();
                while (en.hasMoreElements()) {
                    TreeNode child = (TreeNode)en.nextElement();
                    if (child instanceof HashTreeLeaf
                        && ByteArray
                        .equalBytes(((HashTreeLeaf)child).getHash(), 
                                    rootHashCopy)) {
                        foundTimestampedHash = true;
                        break;
                    }
                }
                if (!foundTimestampedHash) {
                    String message = BilingualStrings.getMessage(90001100);
                    viewMessages.add(message);
                    finalAnswer.add(archiveTimeStamps[i].toString());
                    throw new ParseException(message, 0);
                }
            }
        } else {
            // Without a hash tree the previous time stamp is the
            // time stamped data:
            dataHash = rootHash;
        }

        // Records the stamp's signing time in the shared status messages.
        if (null != messages)
            messages.add(new StatusMessage(1013, verifiedTime));

        Date validationDate;
        // The last stamp is validated at the given time, or at the current time if that is null;
        // every earlier stamp is validated at its successor's signing time. In a chain of three,
        // stamp 0 is validated at stamp 1's time, stamp 1 at stamp 2's time, and stamp 2 at the
        // given time.
        if (i >= archiveTimeStamps.length - 1) {
            validationDate = null == verificationTimeAfterEfiB
                ? new Date() : verificationTimeAfterEfiB;
        } else {
            validationDate = archiveTimeStamps[i+1].getDigestInfo().getSigningTime();
        }
        Logger.logDefault("Validating the timestamp's algorithms for the date " 
                          + validationDate);

        boolean sortedValid = false;
        boolean originalValid = false;
        boolean overValid = false;
        // The sorted hash is always tried first. Only stamp 0 falls back to the original order and
        // then to the over hash, so later stamps must match in sorted order.
        try {
            Vector errorsFromSorted = new Vector();
            Vector errorDetailsFromSorted = new Vector();
            Vector messagesFromSorted = new Vector();

            Logger.logTrace("Checking whether the timestamp matches the binary sorted hashes.");
            // Each attempt writes into its own vectors, so that only the messages of the attempt
            // that decided the outcome are kept.
            sortedValid = digest.verify
                (dataHash, sortedDataHash, validationDate, cv, 
                 errorsFromSorted, errorDetailsFromSorted, messagesFromSorted, 
                 type, matchDataHashToSortedHash);

            if (!sortedValid && i == 0) {
                Vector errorsFromOrig = new Vector();
                Vector errorDetailsFromOrig = new Vector();
                Vector messagesFromOrig = new Vector();
                
                Logger.logTrace("Checking whether the timestamp matches the hashes in their original order.");
                originalValid = digest.verify
                    (dataHash, originalDataHash, validationDate, cv, 
                     errorsFromOrig, errorDetailsFromOrig, messagesFromOrig, 
                     type, matchDataHashToSortedHash);

                if (originalValid) {
                    viewMessages.addAll(errorsFromOrig);
                    finalAnswer.addAll(errorDetailsFromOrig);
                    if (null != messages)
                        messages.addAll(messagesFromOrig);
                } else {
                    Vector errorsFromOver = new Vector();
                    Vector errorDetailsFromOver = new Vector();
                    Vector messagesFromOver = new Vector();
                    
                    Logger.logTrace("Checking whether the timestamp matches the binary sorted overhashes over document hashes in their original order.");
                    overValid = digest.verify
                        (dataHash, overHash, validationDate, cv, 
                         errorsFromOver, errorDetailsFromOver, messagesFromOver, 
                         type, matchDataHashToSortedHash);
                    if (overValid) {
                        viewMessages.addAll(errorsFromOver);
                        finalAnswer.addAll(errorDetailsFromOver);
                        if (null != messages)
                            messages.addAll(messagesFromOver);
                    }
                }
            }

            // When neither fallback succeeded, the messages from the sorted attempt are kept,
            // whether that attempt succeeded or failed.
            if (!originalValid && !overValid) {
                viewMessages.addAll(errorsFromSorted);
                finalAnswer.addAll(errorDetailsFromSorted);
                if (null != messages)
                    messages.addAll(messagesFromSorted);
            }
        } catch (VerificationException e) {
            // An expired algorithm does not abort the chain. The stamp is flagged, and its
            // validity comes from whatever flags were already set before the exception.
            Logger.logException(e);
            Logger.logDefault("Timestamp uses an expired algorithm: "
                              + e.getMessage());
            expiredAndTestingExpiryDates = true;
        } catch (Exception e) {
            // Any other failure aborts this stamp with a ParseException, which verifyAt turns into
            // an invalid result for the whole chain.
            Logger.logException(e);
            String message = "Fehler bei der Verifikation des " +
                "Zeitstempels: " + e.getMessage();
            viewMessages.add(message);
            finalAnswer.add(e.toString());
            throw new ParseException(message, 0);
        }

        if (i == 0) {
            // Records on the first stamp's tree which order matched: 1 for sorted, 2 for original,
            // and 3 otherwise, which covers both the over-hash match and no match at all.
            newHashTree.setHashOrder
                (sortedValid ? 1 : originalValid ? 2 : 3);
        }
     
        Logger.logTrace
            ("Archive time stamp valid in original order = " + 
             originalValid
             + ", in binary sorted order = " +
             sortedValid
             + ", in original order over binary sorted sub-over-hashes = " + overValid
             + ".");
        // One matching order is enough for the stamp to count as valid.
        boolean valid = originalValid 
            || sortedValid || overValid;
        return new ChainResult
            (digest, verifiedTime, valid, 
             viewMessages, finalAnswer, 
             expiredAndTestingExpiryDates);
    }

    /**
     * Rebuilds the record on every call: version, digest algorithms, and an outer sequence holding
     * a single chain. Tagged optional elements and any extra chains are not written, because
     * parsing never kept them.
     */
    private final Asn1Collection toAsn1()
        throws ParseException {
        Asn1Collection result = new Asn1Collection(true);
        result.addElement(new AsnInteger(version));
        if (null == digestAlgorithms) {
            // The default is stored in the field, so this side effect lasts and later encodings
            // reuse the same collection. It holds one identifier built from the named object
            // identifier constant with null parameters.
            digestAlgorithms = new Asn1Collection(true);
            digestAlgorithms
                .addElement(new AlgorithmIdentifier
                            (new ASN1ObjectIdentifier
                             (ASN1ObjectIdentifier.oid2_16_840_1_101_3_4_2_1), 
                             null));
        }
        result.addElement(digestAlgorithms);

        Asn1Collection ats = new Asn1Collection(true);
        result.addElement(ats);
        Asn1Collection archiveTimeStamps2 = new Asn1Collection(true);
        ats.addElement(archiveTimeStamps2);
        // Stamps are added in array order, which keeps the chain order that verification depends
        // on.
        for (int j = 0; j < archiveTimeStamps.length; j++)
            archiveTimeStamps2.addElement(archiveTimeStamps[j]);
        return result;
    }

    /** 
     * The encoded value of this evidence record. */
    @Override
    public byte[] getValue() 
        throws IOException {
        Asn1Collection req;
        try {
            // A ParseException from building the structure is wrapped in an IOException, so
            // callers of the encoding interface see only I/O errors.
            req = toAsn1();
        } catch (ParseException e) {
            Logger.logException(e);
            throw new IOException
                ("ParseException in EvidenceRecord.getValueDer()" 
                 + e.getMessage());
        }
        return req.getValue();
    }

    /** 
     * Write the encoding of this evidence record. */
    @Override
    public void encode(OutputStream os) 
        throws IOException {
        Asn1Collection req;
        try {
            req = toAsn1();
        } catch (ParseException e) {
            Logger.logException(e);
            throw new IOException
                ("ParseException in EvidenceRecord.getEncoded()" 
                 + e.getMessage());
        }
        req.encode(os);
    }

    /**
     * Each length query rebuilds the structure; a build failure is reported as length 0 instead of
     * an exception.
     */
    @Override
    public long valueLength() {
        Asn1Collection req;
        try {
            req = toAsn1();
            return req.valueLength();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Works like valueLength but for the full encoding including tag and length; a failure also
     * yields 0.
     */
    @Override
    public long encodedLength() {
        Asn1Collection req;
        try {
            req = toAsn1();
            return req.encodedLength();
        } catch (ParseException e) {
            return 0L;
        }
    }

    @Override
    public String format3(String prefix, boolean flag)
        throws ParseException {
        // Formats the rebuilt structure, so the output shows the reduced record rather than the
        // parsed input.
        return toAsn1().format3(prefix, flag);
    }

    /**
     * Get the root hash tuple of the first archive time stamp's hash
     * tree.
     */
    private final HashTuple getRootHash() 
        throws ParseException {
        // Used by findKeyTimeStamps and validateKeyAlgorithm; every time stamp they check is
        // compared against this one tuple taken from the first stamp's tree.
        int numTimeStamps = 
            null == archiveTimeStamps 
            ? 0 : archiveTimeStamps.length;
        if (numTimeStamps < 1)
            throw new ParseException
                ("Evidence record contains no "
                 + "archive time stamps and hence"
                 + " no root hash tree node.", 0);
        HashTreeNode hashTreeNode = 
            archiveTimeStamps[0].getHashTree();
        if (null == hashTreeNode)
            throw new ParseException
                ("Root hash in evidence record "
                 + "is 'null'", 0);
        HashTuple result = hashTreeNode.getHashTuple();
        if (null == result)
            throw new ParseException
                ("Root hash's byte array in evidence"
                 + " record is 'null'", 0);
        return result;
    }

    /**
     * Get the time stamp at the given index in this evidence record.
     */
    private final TimeStampToken getTimeStamp(int index) 
        throws ParseException {
        // Bounds check with a readable message: with two stamps and index 2 it reports "no more
        // than 2 time stamps"; with no stamps the count text is left empty.
        int numTimeStamps = 
            null == archiveTimeStamps ? 0
            : archiveTimeStamps.length;
        if (!(numTimeStamps > index))
            throw new ParseException
                ("Evidence record contains no " + 
                 (numTimeStamps > 0 ? 
                  ("more than " + numTimeStamps)
                  : "") + " time stamps.", 0);
        TimeStampToken result = 
            archiveTimeStamps[index].getDigestInfo();
        if (null == result)
            throw new ParseException
                ("First timestamp in evidence record "
                 + "is 'null'", 0);
        return result;
    }
    

    /** 
     * <p>Find the time stamps of this evidence record which still
     * need to be validated so that the key algorithm with the given
     * expiration date is validated.</p>
     *
     * @param verificationTime If null, the current time is used.
     * @param expSign The key algorithm's expiration date.
     * @param errorMessages Error messages from verification.
     * @param details Error details from verification.
     * @param messages Status messages from verification.
     *
     * @return The time stamps whose signing algorithms have expired;
     * empty if the chain is valid as of the verification time.
     */
    private final TimeStampToken[] findKeyTimeStamps
        (CertChainValidator cv, Date verificationTime, 
         Date expSign, 
         int messageType, Vector errorMessages, Vector details, 
         Vector messages, boolean dataIsTimeStampSignerHash)
        throws IOException, ParseException, SecPkiException,
               VerificationException {
        // A key algorithm expiry date is required because it is the first upper bound on the
        // stamps' signing times.
        if (expSign == null)
            throw new IOException
                ("No algorithm expiration date provided.");

        // Current time:
        Date now = 
            null == verificationTime ? 
            new Date() 
            : verificationTime;
        SimpleDateFormat sdf =
            new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        // An empty or absent stamp array is rejected before getRootHash, so its own check is never
        // reached from here.
        int numTimeStamps = null == archiveTimeStamps 
            ? 0 : archiveTimeStamps.length;
        if (!(numTimeStamps >= 1))
            throw new ParseException("Evidence record contains no time stamps.", 0);
        Vector dtss = new Vector();
        HashTuple rootHash = getRootHash();
        // Upper bound for the signing time of the stamp being checked. It starts at the key expiry
        // date and is lowered to the signing time of each stamp whose signer validity start lies
        // before the reference time.
        Date expDateEfiB = expSign;
        for (int i = 0; i < numTimeStamps; i++) {
            TimeStampToken digest =
                getTimeStamp(i);
            Date signingTime = digest.getSigningTime();
            // A stamp signed after the current bound cannot vouch for the key algorithm, so the
            // search ends with a ParseException instead of trying later stamps.
            if (signingTime.after(expDateEfiB))
                throw new ParseException
                    ("Key algorithm cannot be validated by time stamp " 
                     + i + " in evidence record as the relevant "
                     + "expiration date " + sdf.format(expDateEfiB) 
                     + " predates its signing time " 
                     + sdf.format(signingTime) + ".", 
                     0);
            Logger.logTrace
                ("Checking time stamp [" + i + "] issued " + sdf.format(signingTime));
            Vector internalErrors1 = new Vector();
            Vector externalErrors1 = new Vector();
            Vector messages1 = new Vector();
 
            // Each stamp is checked at its own signing time against the root tuple, first in
            // sorted order, then in original order, then against the over hash, with the same
            // message-keeping rule as verifyTimeStamp.
            boolean validated = digest.verify
                (null, rootHash.getSortedHash(), signingTime, cv,
                 internalErrors1, externalErrors1, messages1, messageType, dataIsTimeStampSignerHash);
            
            boolean secondOrder = false;
            boolean allOver = false;
            if (!validated) {
                // Try the hashes in original order:
                Vector internalErrors2 = new Vector();
                Vector externalErrors2 = new Vector();
                Vector messages2 = new Vector();
 
                secondOrder = digest.verify
                    (null, rootHash.getOriginalHash(), signingTime, cv,
                     internalErrors2, externalErrors2, messages2, messageType, dataIsTimeStampSignerHash);
                if (secondOrder) {
                    messages.addAll(messages2);
                    errorMessages.addAll(internalErrors2);
                    details.addAll(externalErrors2);
                } else {
                    Vector internalErrors3 = new Vector();
                    Vector externalErrors3 = new Vector();
                    Vector messages3 = new Vector();
 
                    allOver = digest.verify
                        (null, rootHash.getOverHash(), signingTime, cv,
                         internalErrors3, externalErrors3, messages3, messageType, dataIsTimeStampSignerHash);
                    if (allOver) {
                        messages.addAll(messages3);
                        errorMessages.addAll(internalErrors3);
                        details.addAll(externalErrors3);
                    }
                }
            }

            if (!secondOrder && !allOver) {
                messages.addAll(messages1);
                errorMessages.addAll(internalErrors1);
                details.addAll(externalErrors1);
            }

            // A stamp matching none of the three forms stops the search with a ParseException.
            if (!validated && !secondOrder && !allOver) {
                throw new ParseException
                    ("Key algorithm cannot be validated by time stamp [" 
                     + i + "] in evidence record.", 0);
            }
            ByteSource signerInfo = digest.getSignerInfo();

            try {
                // If the token's signer validity starts before the reference time, status 6029 is
                // added and a VerificationException is thrown. The catch below records the stamp
                // and moves on to the next one with a lower bound.
                if (signerInfo.getFrom().before(now)) {
                    DateFormat sdf2 =
                        SimpleDateFormat
                        .getDateTimeInstance();
                    String error = 
                        BilingualStrings
                        .formatMessageWithArgs
                        (90000070, 
                         new String[] 
                         { 
                             BilingualStrings.getMessage(90000073),
                             sdf2.format(signerInfo.getFrom()) 
                         });
                    if (null != messages)
                        messages.add(new StatusMessage
                                    (6029, 
                                     error));
                    throw new VerificationException
                        (error);
                }
                // Two digests are looked up, from the token's hash algorithm and from its message
                // imprint algorithm. When both expire after the reference time, the chain holds up
                // to this stamp, and the stamps collected so far (possibly none) are returned.
                Digest previousHashKey = DigestFactory
                    .forOid(digest.getHashAlgorithm().getAlgorithm());
                Digest currentHashKey = DigestFactory
                    .forOid(digest.getMessageImprintAlgorithm().getAlgorithm());
                if (previousHashKey.getExpiryDate().after(now) 
                    && currentHashKey.getExpiryDate().after(now)) {
                    messages.add(new StatusMessage
                                 (71,
                                  BilingualStrings.formatMessage(61010001,
                                                                 sdf.format(now))));
                    return (TimeStampToken[])
                        dtss.toArray(new TimeStampToken[0]);
                }
                // If a successor exists and verifies over this token's encoding at the reference
                // time, the successor carries the proof, so this stamp is not added and its
                // successor's messages are appended.
                if (i < numTimeStamps - 1) {
                    Vector successorMessages = new Vector();
                    TimeStampToken nextTimeStamp =
                        getTimeStamp(i+1);
                    Logger.logTrace
                        ("Check if time stamp [" + i + "] issued " + sdf.format(nextTimeStamp.getSigningTime())
                         + " can validate its successor");
  
                    boolean chainsAhead =
                        nextTimeStamp.verify
                        (digest.getEncoded(), null, now, cv,
                         errorMessages, details, successorMessages, messageType, dataIsTimeStampSignerHash);

                    if (chainsAhead) {
                        messages.add
                            (new StatusMessage
                             (71,
                              BilingualStrings
                              .formatMessage(61010002, 
                                             sdf.format(now))));
                        int size = successorMessages.size();
                        for (int j = 0; j < size; j++)
                            messages.add(successorMessages.get(j));
                        return (TimeStampToken[])
                            dtss.toArray(new TimeStampToken[0]);
                    }
                }
                // If neither condition held, this stamp itself still needs outside validation; it
                // is added and the search returns, so the loop only continues past a stamp through
                // the VerificationException path.
                dtss.add(digest);
                return (TimeStampToken[])
                    dtss.toArray(new TimeStampToken[0]);
            } catch (VerificationException e) {
                // The next time stamp has to be signed before this
                // one's signing time:
                dtss.add(digest);
                // The bound becomes this stamp's signing time, so the next stamp examined must be
                // signed no later than it.
                expDateEfiB = signingTime;
            }
        }
        
        // Reached only when every stamp went through the VerificationException path.
        throw new ParseException
            ("Key algorithm cannot "
             + "be validated by " +
             "time stamp(s) in evidence record.", 0);
    }

    /** 
     * Test whether the first time stamp of this evidence record
     * matches its root hash tuple as of the verification time.
     *
     * @param verificationTime If null, the current time is used.
     * @param expSign The algorithm's expiration date.
     * @param errorMessages Error messages from verification.
     * @param details Error details from verification.
     * @param messages Status messages from verification.
     */
    private final boolean validateKeyAlgorithm
        (CertChainValidator cv, Date verificationTime, 
         Date expSign, Vector errorMessages, Vector details, 
         Vector messages, int messageType, boolean dataIsTimeStampSignerHash)
        throws IOException, ParseException, VerificationException {

        // The expiry date is only checked for presence here; the decision rests on whether the
        // first stamp matches its root tuple at the reference time.
        if (expSign == null)
            throw new IOException
                ("No algorithm expiration date provided.");

        // Current time:
        Date now = 
            null == verificationTime ? 
            new Date() 
            : verificationTime;

        if ((null == archiveTimeStamps ? 0 : archiveTimeStamps.length) < 1)
            throw new ParseException
                ("Evidence record contains no time stamps.", 0);

        TimeStampToken digest =
            getTimeStamp(0);
        HashTuple rootHash = getRootHash();

        Vector internalErrors1 = new Vector();
        Vector externalErrors1 = new Vector();
        Vector messages1 = new Vector();
 
        // Same three-step order as the other token checks: sorted first, and original and over
        // only if sorted fails, keeping only the messages of the deciding attempt.
        boolean validated = digest.verify
            (null, rootHash.getSortedHash(),
             now, cv,
             internalErrors1, externalErrors1, messages1, messageType, dataIsTimeStampSignerHash);
            
        boolean secondOrder = false;
        boolean allOver = false;
        if (!validated) {
            // Try the hashes in original order:
            Vector internalErrors2 = new Vector();
            Vector externalErrors2 = new Vector();
            Vector messages2 = new Vector();
 
            secondOrder = digest.verify
                (null, rootHash.getOriginalHash(), 
                 now, cv,
                 internalErrors2, externalErrors2, messages2, messageType, dataIsTimeStampSignerHash);
            if (secondOrder) {
                messages.addAll(messages2);
                errorMessages.addAll(internalErrors2);
                details.addAll(externalErrors2);
            } else {
                Vector internalErrors3 = new Vector();
                Vector externalErrors3 = new Vector();
                Vector messages3 = new Vector();
 
                allOver = digest.verify
                    (null, rootHash.getOverHash(), 
                     now, cv,
                     internalErrors3, externalErrors3, messages3, messageType, dataIsTimeStampSignerHash);
                if (allOver) {
                    messages.addAll(messages3);
                    errorMessages.addAll(internalErrors3);
                    details.addAll(externalErrors3);
                }
            }
        }

        if (!secondOrder && !allOver) {
            messages.addAll(messages1);
            errorMessages.addAll(internalErrors1);
            details.addAll(externalErrors1);
        }

        // True if any of the three orders matched; the flags for the later orders can only be set
        // when an earlier one failed.
        return secondOrder || validated || allOver;
    }
    

    /**
     * Check whether the referencing evidence records validate the
     * signature's key algorithm and hash algorithm after their
     * expiration dates.
     *
     * @param verifiedTime If null, the current time is used.
     * @param keyAlgorithmExpDate The key algorithm's expiration date.
     * @param verifiedKeyAlgorithmExpDate The hash algorithm's
     * expiration date.
     * @param sig The signature.
     * @param finalCryptoExpiry The signature's signing time.
     * @param ers The evidence records.
     * @param referenced Which evidence records reference the
     * signature.
     * @param details Collects the verification results per record.
     */
    private static boolean checkKeyAlgorithmRecords
        (CertChainValidator cv, Date verifiedTime, 
         Date keyAlgorithmExpDate, Date verifiedKeyAlgorithmExpDate,
         byte[] sig, Date finalCryptoExpiry, EvidenceRecord[] ers, 
         boolean[] referenced, 
         int messageType, Vector messages, Vector details, 
         boolean isSig) {
        // The reference time for both algorithm checks below; a null time means the current time.
        Date now =
            null == verifiedTime ?
            new Date()
            : verifiedTime;

        SimpleDateFormat sdf =
            new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        // The referenced flags must have at least one entry per record; verifyAll builds them with
        // exactly that length.
        int size = null == ers ? 0 : ers.length;

        Logger.logTrace("Check if any of the evidence records verifies the signature's key algorithm at " + now);
        // Status 2010 opens the key-algorithm section of the messages, and status 2009 further
        // down opens the hash-algorithm section.
        messages.add
            (new StatusMessage
             (2010, ""));

        // The key algorithm needs outside proof only once its expiry date is not after the
        // reference time; otherwise a single status line confirms it and the hash check follows.
        if (!(keyAlgorithmExpDate.after(now))) {
            boolean verified = false;
            for (int i = 0; i < size; i++) {
                Logger.logDefault("Evidence record [" + i + "] " 
                                  + (referenced[i] ? "references" : "does not reference")
                                  + " signature hash");
                // Only records that verifyAll found to reference the signature can vouch for its
                // key algorithm.
                if (!referenced[i]) {
                    Logger.log("Evidence record [" + i 
                               + "] does not reference given signature.",
                               50);
                    continue;
                }
                
                Vector internalErrors = new Vector();
                Vector externalErrors = new Vector();
                Vector keyMessages = new Vector();

                VerificationResult eervr = null;
                try {
                    // The signature is hashed with this record's tree algorithm so that verifyAt
                    // can treat the result as a ready data hash.
                    Digest digest = ers[i].getHashAlgorithm();
                    digest.update(sig);
                    byte[] sortedSignHash = digest.digest();
                    TimeStampToken[] timeStamps =
                        ers[i].findKeyTimeStamps
                        (cv, now,
                         keyAlgorithmExpDate, messageType,
                         internalErrors, externalErrors, 
                         keyMessages, isSig);
                    int numTimeStamps = null == timeStamps ?
                        0 : timeStamps.length;
                    // An empty array means the record's own chain covers the key algorithm. The
                    // record is then re-verified at the key expiry date, its result is stored at
                    // its index, and the search ends.
                    if (numTimeStamps == 0) {
                        String msg =
                            BilingualStrings.
                            formatMessageWithArgs
                            (61010007,
                             new String[]
                             {
                                 "[" + i + "]",
                                 sdf.format(verifiedKeyAlgorithmExpDate)
                             }) +
                            BilingualStrings
                            .getMessage(61010016) +
                            BilingualStrings
                            .getMessage(61010017);
                        Logger.logTrace(msg);
                        messages.add
                            (new StatusMessage
                             (71, msg));
                            
                        eervr = ers[i].verifyAt
                            (keyAlgorithmExpDate, null, -1,
                             sortedSignHash, null, null, 
                             null, cv, messageType, messages);
                        eervr.setDetails(msg);
                        // Record the details:
                        if (details.size() > i) {
                            details.set
                                (i, eervr);
                        } else {
                            details.add(eervr);
                        }
                        verified = true;
                        break;
                    } else {
                        Vector timeStampMessages = new Vector();
                        Vector results = new Vector();
                        Vector resultIndices = new Vector();

                        Logger.logDefault
                            (numTimeStamps + " time stamp"
                             + (numTimeStamps == 1 ? "" : "s") 
                             + " from evidence record ["
                             + i + "] need" 
                             + (numTimeStamps == 1 ? "s" : "") 
                             + " to be be validated.");

                        // Otherwise every returned stamp must itself be found in some other
                        // record's tree; only then does this record count.
                        verified = checkTimeStamps
                            (timeStamps, i, ers, referenced, cv, 
                             finalCryptoExpiry, messageType, timeStampMessages, results, 
                             resultIndices);
                        if (verified) {
                            try {
                                String msg = 
                                    BilingualStrings
                                    .formatMessageWithArgs
                                    (61010008,
                                     new String[]
                                     {
                                         "" + numTimeStamps,
                                         "[" + i + "]",
                                         sdf.format(keyAlgorithmExpDate)
                                     }) +
                                    BilingualStrings
                                    .getMessage(61010020) +
                                    BilingualStrings
                                    .getMessage(61010021);
                                Logger.logTrace(msg);
                                messages.add
                                    (new StatusMessage
                                     (71, msg));
                                
                                eervr = ers[i].verifyAt
                                    (keyAlgorithmExpDate, null, -1,
                                     sortedSignHash, null, null, null, cv, messageType,
                                     messages);
                                eervr.setDetails(msg);
                                // Record the details:
                                if (details.size() > i) {
                                    details.set
                                        (i, eervr);
                                } else {
                                    details.add
                                        (eervr);
                                }
                                
                                // Record the results of the records
                                // that validated the time stamps:
                                int resultCount = resultIndices.size();
                                for (int j = 0; j < resultCount; j++) {
                                    int matchedIndex = ((Integer)
                                                        resultIndices.get(j)).intValue();
                                    if (details.size() > matchedIndex) {
                                        details.set(matchedIndex, results.get(j));
                                    } else {
                                        details.add(results.get(j));
                                    }
                                }
                                
                                for (Object message : timeStampMessages)
                                    messages.add(message);
                            } catch (ParseException e) {
                                Logger.log("Could not create EvidenceRecordResult: " + e.getMessage(),
                                           0);
                            }

                            break;
                        }
                        Logger.logTrace
                            (numTimeStamps + " time stamps in evidence record [" + 
                             i + "] cannot validate key algorithm with expiration date "
                             + sdf.format(keyAlgorithmExpDate));
                    }
                } catch (Exception e) {
                    Logger.log("Evidence record [" + i +
                               "] CANNOT validate key alg: " + e.getMessage(),
                               50);
                }
            }
            // No record could vouch for the expired key algorithm, so status 6028 and an
            // explanation are added, and the hash check is never reached.
            if (!verified) {
                messages.add
                    (new StatusMessage
                     (6028, ""));
                messages.add
                    (new StatusMessage
                     (71,
                      BilingualStrings
                      .getMessage(61010009)));
                return false;
            }
        } else {
            messages.add
                (new StatusMessage
                 (71,
                  BilingualStrings
                  .formatMessage
                  (61010006,
                   sdf.format(now))));
            Logger.logTrace
                ("Signature's key algorithm is valid at " + now);
        }
            
        messages.add
            (new StatusMessage
             (2009, ""));
        // The same pattern applies to the second date: once it is not after the reference time,
        // the first referencing record whose first stamp matches its root tuple is enough.
        if (!(verifiedKeyAlgorithmExpDate.after(now))) {
            boolean oneVerifierSufficed = false;
            for (int i = 0; i < size; i++) {
                if (!referenced[i]) {
                    continue;
                }
                Vector internalErrors = new Vector();
                Vector externalErrors = new Vector();
                Vector hashMessages = new Vector();

                try {
                    if (ers[i].validateKeyAlgorithm
                        (cv, now,
                         verifiedKeyAlgorithmExpDate, internalErrors, 
                         externalErrors, hashMessages,
                         messageType, isSig)) {
                        String msg = 
                            BilingualStrings
                            .formatMessageWithArgs
                            (61010004,
                             new String[]
                             {
                                 "[" + i + "]",
                                 sdf.format(verifiedKeyAlgorithmExpDate)
                             });
                        Logger.logTrace(msg);
                        messages.add
                            (new StatusMessage
                             (71, msg));
                        oneVerifierSufficed = true;
                        
                            try {
                                Digest digest = ers[i].getHashAlgorithm();
                                digest.update(sig);
                                byte[] sortedSignHash = digest.digest();
                                // A successful record is also re-verified at the reference time,
                                // so that its stored details match the result reported for it.
                                VerificationResult eervr = 
                                    ers[i].verifyAt
                                    (now, null, -1, 
                                     sortedSignHash, null, null, 
                                     null, cv, messageType, messages);
                                eervr.setDetails
                                    (BilingualStrings
                                     .getMessage(61010019));
                                if (details.size() > i) {
                                    details.set(i, eervr);
                                } else {
                                    details.add(eervr);
                                }
                            } catch (ParseException e) {
                                Logger.log("Could not create EvidenceRecordResult: " + e.getMessage(),
                                           0);
                            }
                            // The break sits inside the success branch, so later records are tried
                            // only while earlier ones fail.
                            break;
                    }
                } catch (Exception e) {
                    Logger.log("Evidence record [" + i 
                               + "] CANNOT validate hash alg: " + e.getMessage(),
                               50);
                }
            }
            // No record could vouch for the expired hash algorithm: status 6028 plus a status 70
            // line, and false.
            if (!oneVerifierSufficed) {
                String unverified = BilingualStrings
                    .getMessage(61010005);
                Logger.logTrace(unverified);
                messages.add
                    (new StatusMessage
                     (6028, ""));
                messages.add
                    (new StatusMessage
                     (70, unverified));
                return false;
            } else return true;
        } else {
            String msg = BilingualStrings.formatMessage
                (61010003, 
                 sdf.format(now));
            Logger.logTrace(msg);
            messages.add
                (new StatusMessage
                 (71, msg));
            return true;
        }

    }

    /**
     * Check whether each of the given time stamps is referenced by
     * another of the evidence records.
     *
     * @param results Collects the verification results.
     * @param resultIndices Collects the indices the results belong to.
     */
    private static boolean checkTimeStamps
        (TimeStampToken[] timeStamps, int currentIndex, EvidenceRecord[] ers, 
         boolean referenced[], CertChainValidator cv, Date verifiedTime, 
         int messageType, Vector messages, Vector results, Vector resultIndices) {
        // Each stamp needs its own covering record; the first stamp without one makes the whole
        // check fail.
        int size = null == timeStamps ? 0
                : timeStamps.length;
        int size2 = null == ers ? 0 : ers.length;
        SimpleDateFormat sdf =
            new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        for (int i = 0; i < size; i++) {
            Logger.logTrace
                ("Check if time stamp issued " + (null == timeStamps[i] ? "'null'"
                                                : sdf.format(timeStamps[i].getSigningTime())) 
                 + " can be validated by any of the " + size2 
                 + " evidence records.");
            messages.add
                (new StatusMessage
                 (2011, ""));

            boolean isValidated = false;
            {
                Vector localErrors = new Vector();
                for (int j = 0; j < size2; j++) {
                    // Skip the record the time stamp belongs to:
                    if (j != currentIndex) {
                        try {
                            // The time stamp is hashed with the algorithm of the record it is
                            // looked up in.
                            Digest digest = ers[j].getHashAlgorithm();
                            // The stamp's encoding is hashed with the algorithm of the record
                            // being searched, because verify compares the value directly against
                            // that record's leaves.
                            digest.update(timeStamps[i].getEncoded());
                            byte[] timeStampDigest = digest.digest();
                            // Acceptance rests only on this call returning. With a validator it
                            // throws when no leaf matches; an invalid chain comes back as a result
                            // and still counts as covering the stamp.
                            ers[j].verify
                                (null, -1, 
                                 timeStampDigest, null, null, null, cv, 
                                 messageType, localErrors);

                            String msg = 
                                BilingualStrings
                                .formatMessageWithArgs
                                (61010010, 
                                 new String[]
                                 {
                                     "[" + j + "]", 
                                     "[" + i + "]",
                                     "[" + currentIndex + "]"
                                 });
                            messages.add
                                (new StatusMessage
                                 (71, msg));
                            
                            isValidated = true;
                            try {
                                // A second verification at the current time produces the result
                                // stored for the covering record; its validity is not checked
                                // here.
                                VerificationResult eervr = 
                                    ers[j].verifyAt
                                        (new Date(), null, -1, timeStampDigest, null, null,
                                         null, cv, messageType, messages);
                                eervr.setDetails
                                    (BilingualStrings.formatMessage
                                     (61010018,
                                      "" + i));
                                results.add(eervr);
                                // The record index is stored next to the result so that the caller
                                // can put the result at that record's slot in the details.
                                resultIndices.add(new Integer(j));
                            } catch (ParseException e) {
                                Logger.log("Could not create EvidenceRecordVerifyResult: " + e.getMessage(), 0);
                            }
                            // The first covering record is enough; the remaining records are not
                            // tried for this stamp.
                            break;
                        } catch (ParseException e) {
                            Logger.log
                                ("Evidence record [" + j 
                                 + "] cannot validate time stamp [" + i + "]: " 
                                 + e.getMessage(), 
                                 50);
                        }
                    }
                }
            }
            if (!isValidated) {
                messages.add
                    (new StatusMessage
                     (6028, ""));
                // The stamp number in the message is one-based: the first uncovered stamp is
                // reported as 1.
                messages.add
                    (new StatusMessage
                     (71, 
                      BilingualStrings.formatMessage
                      (61010011,
                       "" + (i+1))));
                return false;
            }
        }
        return true;
    }

    /** 
     * <p>Verify a set of evidence records against a signature and/or
     * hashes. If no record suffices on its own, the records are
     * checked for validating the expired key and hash algorithms of
     * each other.</p>
     *
     * @param signature At least one of <code>signature</code> and
     * <code>dataHash</code> has to be not null.
     *
     * @return The results per evidence record, or null if the
     * algorithms could not be validated.
     */
    public static VerificationResult[] verifyAll
        (EvidenceRecord[] ers, byte[] signature,
         int signerIndex, byte[] dataHash,
         byte[] sortedDataHash, byte[] originalDataHash,
         byte[] overHash, CertChainValidator cv, 
         int messageType, Vector messages)
        throws ParseException, IOException {
        Vector detailedList = new Vector();
        Date now = new Date();
        Date verifiedTime = null;
        Date efiB = null;
        Date efiE = null;
        Date keyAlgorithmExpDate = null;
        // From the signature come the signing time of signer 0, that signer's validity window, and
        // the key algorithm expiry as the earlier end of the window. For example, when efiE comes
        // before efiB, efiE is used.
        if (null != signature) {
            Signature timeStamp = null;
            try {
                timeStamp = TimeStampParser.parse
                    (signature,
                     (String)null,
                     false);
                verifiedTime = timeStamp.getSigningTime(0);
                ByteSource si = timeStamp.getSignerInfoAt(0);
                efiB = si.getFrom();
                efiE = si.getTo();
                keyAlgorithmExpDate = 
                    efiB.after(efiE) ?
                    efiE
                    : efiB;
            } catch (Exception e) {
                // Any failure reading the signature, including a missing window end, stops the
                // whole call with a ParseException.
                throw new ParseException
                    ("Could not parse signature: " 
                     + e.getMessage(),
                     0);
            }
        } else {
            // Without a signature the current time stands in as the probe date. efiB stays null,
            // so the mutual-validation fallback at the end is skipped.
            keyAlgorithmExpDate = new Date();
        }

        int size = null == ers ? 0 : ers.length;
        boolean matchFound = false;
        boolean[] referenced = new boolean[size];
        for (int i = 0; i < size; i++)
            if (null != keyAlgorithmExpDate) 
                try {

                    // The messages of this probe go into a throwaway vector, so they never reach
                    // the caller.
                    Vector temporaryDetails = new Vector();
                    // Throws if the record does not reference the
                    // signature:
                    ers[i].verifyAt
                        (keyAlgorithmExpDate, signature, signerIndex, dataHash, 
                         sortedDataHash, originalDataHash, overHash, cv, 
                         messageType, temporaryDetails);
  
                    matchFound = true;
                    referenced[i] = true;
                    Logger.log("Evidence record [" + i 
                               + "] matches given signature.",
                               50);
                } catch (ParseException e) {
                    referenced[i] = false;
                    Logger.log("Evidence record [" + i 
                               + "] cannot be used to validate given signature: " 
                               + e.getMessage(), 
                               50);
                }
        // With no referencing record there is nothing to verify, so an IOException ends the call
        // before any per-record results are built.
        if (!matchFound) {
            throw new IOException
                ("Signature hash is not referenced by any of the evidence records given.");
        }
        boolean verified = false;
        Vector problems = new Vector();
        for (int i = 0; i < size; i++)
            if (referenced[i]) try {
                Logger.logTrace("Check if EvidenceRecord[" + i + "] suffices to verify signature.");
                
                problems.add
                    (new StatusMessage
                     (2008, 
                      BilingualStrings.formatMessage
                      (61010014,
                       "" + i)));
                
                VerificationResult eervr = 
                    ers[i].verifyAt
                    (now, signature, signerIndex, dataHash, 
                     sortedDataHash, originalDataHash, overHash, cv, 
                     messageType, problems);
  
                detailedList.add(eervr);
                if (eervr.isValid()) {
                    verified = true;
                    Logger.logTrace("EvidenceRecord[" + i + "] suffices to verify signature.");
                }
            } catch (ParseException e) {
                detailedList.add(new VerificationResult
                                 (null, null, null, null, null, null,
                                  null, e.getMessage(), false, null));
            } else {
                // A record that does not reference the signature gets a placeholder with an empty
                // description marked valid, which keeps the indices aligned.
                detailedList.add(new VerificationResult
                                 (null, null, null, null, null, null,
                                  null, "", true, null));
            }

        // The mutual-validation fallback runs only when no record was valid on its own and the
        // signature supplied a window start; efiE is passed as the hash algorithm expiry date.
        if (!verified && null != efiB) {
            boolean timeStampsDateValid = 
                checkKeyAlgorithmRecords
                (cv, now, efiB, efiE,
                 signature, verifiedTime, ers, referenced, messageType, 
                 messages, detailedList, null == signature && null == dataHash);
            if (!timeStampsDateValid) {
                // A null return tells the caller that the expired algorithms could not be proven,
                // unlike an array of invalid results.
                return null;
            } else {
                return (VerificationResult[])detailedList
                    .toArray(new VerificationResult[0]);
            }
        } else {
            if (!verified) Logger.logTrace
                ("Only a signature hash has been supplied, and no " +
                 "evidence record from SecPKI's data base matches " +
                 "its overhash.");
            // The per-record messages of the second pass reach the caller only on this path; in
            // the fallback path they are dropped, and checkKeyAlgorithmRecords writes to the
            // caller's messages directly.
            for (int i = 0; i < problems.size(); i++) {
                messages.add(problems.get(i));
            }
            return (VerificationResult[])detailedList
                .toArray(new VerificationResult[0]);
        }
    }

}
