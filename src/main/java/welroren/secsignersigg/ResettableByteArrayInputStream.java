package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/*
 * This class extends ByteArrayInputStream to enable it to release the memory it references
 * when closed.
 */
class ResettableByteArrayInputStream
    extends ByteArrayInputStream {
	
	public ResettableByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Dropping the buffer lets it be garbage collected while the stream object is still
        // referenced; any read after close then throws a NullPointerException.
        super.buf = null;
        super.count = 0;
        super.pos = 0;
        super.mark = 0;
    }
}
