package welroren.secsignersigg;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The class Closable DataOutput is extending the Interface DataOutput 
 * and adds a close method 
 */
public interface ClosableDataOutput extends DataOutput{
	/**
	 * Close the DataOutput and all relevant Streams 
	 * @throws IOException - Signals that an I/O exception has occurred.
	 */
	public void close() throws IOException;
}
