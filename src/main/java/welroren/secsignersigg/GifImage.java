/*
 * Empty AbstractImage that reports a GIF class name, image type 2 and MIME type.
 */
package welroren.secsignersigg;

class GifImage extends AbstractImage {
	public GifImage() {
	}

	@Override
	public String getImageClassName() {
		return "welroren.image.gif.GIFImage";
	}
	
	@Override
	public int getImageType() {
		return 2;
	}
	
	@Override
	public String getMimeType() {
		return "image/gif";
	}
}
