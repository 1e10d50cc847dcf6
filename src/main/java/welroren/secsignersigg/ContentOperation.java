package welroren.secsignersigg;

import java.util.List;

/**
 * One operator of a content stream with its operands, kept to draw a page again without
 * parsing its content.
 */
class ContentOperation {

	/** The operator id, see PdfOperators. */
	final int op;
	/** The operator name. */
	final String name;
	/** The operand tokens. */
	final List<byte[]> operands;

	/**
	 * The list is kept, not copied, so later changes to it show here.
	 */
	public ContentOperation(int op, String name, List<byte[]> operands) {
		this.op = op;
		this.name = name;
		this.operands = operands;
	}
}
