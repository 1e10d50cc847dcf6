package welroren.secsignersigg;

/**
 * The four hash values of a hash tree node, one per way the child hashes are combined:
 * A in list order (the original order), B binary sorted without duplicates (RFC 4998),
 * C in list order over the children's C values, D binary sorted with duplicates kept.
 */
class HashTuple {
	private byte[] hashA;
	private byte[] hashD;
	private byte[] hashB;
	private byte[] hashC;

	/**
	 * The arguments come in the order A, D, B, C; swapping them mixes up the hash orders the
	 * getters return.
	 */
	public HashTuple(byte[] hashA, byte[] hashD, byte[] hashB, byte[] hashC) {
		this.hashA = hashA;
		this.hashD = hashD;
		this.hashB = hashB;
		this.hashC = hashC;
	}

	public byte[] getHashA() {
		return this.hashA;
	}

	public byte[] getHashB() {
		return this.hashB;
	}

	public byte[] getHashC() {
		return this.hashC;
	}

	public byte[] getHashD() {
		return this.hashD;
	}

	/** The hash of the binary sorted children (hash order 1). */
	public byte[] getSortedHash() {
		return this.hashB;
	}

	/** The hash of the children in their original order (hash order 2). */
	public byte[] getOriginalHash() {
		return this.hashA;
	}

	/** The hash of the sorted children with duplicates kept (hash order 3). */
	public byte[] getOverHash() {
		return this.hashD;
	}
}
