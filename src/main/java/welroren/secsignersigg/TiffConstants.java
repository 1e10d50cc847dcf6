package welroren.secsignersigg;

interface TiffConstants
{
	// Data is stored in the TIFF-file in little-endian format.
	/* package */ final static byte[] LITTLE_ENDIAN_HEADER = { (byte) 73, // I1 or I
																															(byte) 73, // I2 or I
																															(byte) 42, // 42
																															(byte) 0}; 
	// Data is stored in the TIFF-file in big-endian format.
	/* package */ final static byte[] BIG_ENDIAN_HEADER = { (byte) 77, // M1 or M,=, chr(77))
																												 (byte) 77, // M2 or M,=, chr(77))
																												 (byte) 0, // 42
																												 (byte) 42};
																												 
}
