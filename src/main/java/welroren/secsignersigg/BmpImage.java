/*
 * Wraps a decoded raster and color model as an AbstractImage. It takes the size and sample model
 * from the raster, and it reports a class name, image type 4 and a BMP MIME type.
 */
package welroren.secsignersigg;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

class BmpImage extends AbstractImage{

	public BmpImage(ColorModel colorModel, WritableRaster raster) {    	                     	
    	super(raster.getWidth(), raster.getHeight());
    	    	
    	this.colorModel = colorModel;
    	sampleModel = raster.getSampleModel();
    	this.raster = raster;
    	
	}
	
	@Override
	public String getImageClassName() {
		return "welroren.image.bmp.BMPImage";
	}
	
	@Override
	public int getImageType() {
		return 4;
	}
	
	@Override
	public String getMimeType() {
		return "application/bmp";
	}
}
