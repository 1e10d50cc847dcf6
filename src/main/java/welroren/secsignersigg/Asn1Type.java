package welroren.secsignersigg;

/**
 * Universal tag numbers of the ASN.1 types, as handed to TaggedObject.getExplicit to read the
 * content of an implicitly tagged object.
 */
class Asn1Type {
	/**
	 * Tag numbers of X.690 without class or constructed bits, for example SEQUENCE 16 (0x10)
	 * rather than its encoded 0x30.
	 */
	public static final int BOOLEAN = 1;
	public static final int INTEGER = 2;
	public static final int BIT_STRING = 3;
	public static final int SEQUENCE = 16;
	public static final int GENERALIZEDTIME = 24;
}
