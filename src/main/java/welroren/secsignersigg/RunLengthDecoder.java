/*
 * Unpacks run-length coded bytes into a fixed-size array, stopping when it is full or fewer than
 * two input bytes remain.
 */
package welroren.secsignersigg;

class RunLengthDecoder extends TiffReader2 {

	public RunLengthDecoder() {
	}

	public void decode(byte[] input, byte[] output) {
		for (int outputPos = 0, inputPos = 0; outputPos < output.length && inputPos < input.length - 1;) {
			byte header = input[inputPos++];
			// Header 0 to 127 copies header + 1 literal bytes; -1 to -127 repeats the next byte
			// -header + 1 times; -128 is skipped.
			if (header >= 0 && header <= 127) {
				for (int j = 0; j < header + 1 && outputPos < output.length && inputPos < input.length; j++) {
					output[outputPos++] = input[inputPos++];
				}
			} else if (header <= -1 && header >= -127) {
				byte value = input[inputPos++];
				for (int j = 0; j < -header + 1 && outputPos < output.length; j++) {
					output[outputPos++] = value;
				}
			}
		}
	}

}
