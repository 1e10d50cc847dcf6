package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

/**
 * Inflates ZIP/Deflate compressed image data, undoing the TIFF horizontal predictor if set.
 */
class FlateDecoder {
	private int columns;
	private int rows;
	/**
	 * 1 means no predictor; only 2, the TIFF horizontal predictor, is undone below.
	 */
	private int predictor = 1;
	private int samplesPerPixel = 1;

	public FlateDecoder() {
	}

	public FlateDecoder(int columns, int rows, int predictor, int samplesPerPixel) {
		this.columns = columns;
		this.rows = rows;
		this.predictor = predictor;
		this.samplesPerPixel = samplesPerPixel;
	}

	/**
	 * Inflates input into output; decoded bytes beyond output are dropped, a short result leaves
	 * the rest of output unchanged.
	 */
	public void inflate(byte[] input, byte[] output) {
		if (input == null || output == null) {
			return;
		}
		// Sized to the expected result so the buffer usually needs no growing.
		ByteArrayOutputStream inflated = new ByteArrayOutputStream(output.length);
		try {
			copy(new InflaterInputStream(new ByteArrayInputStream(input)), inflated);
		} catch (IOException ex) {
			// what was inflated before the error is kept
			Logger.logExceptionWithMessage(ex, "error decoding deflate compressed data: " + ex.getMessage());
		}
		byte[] data = inflated.toByteArray();
		// The parameters use the PDF DecodeParms names; rows is not passed to the predictor.
		if (predictor == 2) {
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("Colors", String.valueOf(samplesPerPixel));
			parms.put("Columns", String.valueOf(columns));
			ByteArrayOutputStream predicted = new ByteArrayOutputStream(data.length);
			try {
				copy(new PredictorInputStream(data, predictor, parms), predicted);
			} catch (IOException ex) {
				Logger.logException(ex);
			}
			data = predicted.toByteArray();
		}
		System.arraycopy(data, 0, output, 0, Math.min(data.length, output.length));
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		// read gives -1 at the end of the stream; 0 also ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
