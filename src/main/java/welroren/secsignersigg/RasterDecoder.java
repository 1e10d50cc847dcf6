package welroren.secsignersigg;

import java.awt.image.Raster;

/**
 * Decodes compressed image data into a raster.
 */
interface RasterDecoder {
	public Raster readImage(byte[] data, byte[] colorArray, boolean smallTablesNeeded);
}
