package welroren.secsignersigg;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes values in big-endian (Motorola) order.
 */
class BigEndianWriter extends DataOutputStream implements ClosableDataOutput {
	/**
	 * DataOutputStream already writes big-endian; this class only adds the ClosableDataOutput
	 * type.
	 */
	public BigEndianWriter(OutputStream out) {
		super(out);
	}
}
