package welroren.secsignersigg;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads image documents: TIFF with the project's own TIFF reader, JPEG, GIF and PNG with ImageIO.
 */
final class TiffReader {

	private TiffReader() {
	}

	/**
	 * Reads an image document for the page viewer.
	 * @param data the TIFF, JPEG, GIF or PNG bytes
	 * @return the image with its pages
	 * @throws IOException if the data is no readable image
	 */
	public static AbstractImage read(byte[] data) throws IOException {
		// Type 0 is TIFF and goes to TiffReader2; any other type is decoded by ImageIO, and
		// DecodedImage labels 1 as JPEG, 2 as GIF and the rest as PNG.
		int type = ByteSearcher.detectImageType(data);
		if (type == 0) {
			TiffReader2 reader = new TiffReader2();
			reader.read(data);
			return reader.getDocument();
		}
		// ImageIO.read returns null when no installed reader recognises the data; that case, like
		// null data, ends in the IOException below.
		BufferedImage image = null == data ? null : ImageIO.read(new ByteArrayInputStream(data));
		if (null == image)
			throw new IOException("Cannot read image: unknown image format");
		return new DecodedImage(image, type);
	}

	/**
	 * Reads the pixel size of a JPEG or PNG image without decoding it.
	 * @return the size, or null if no reader understands the data
	 * @throws IOException if the image header cannot be read
	 */
	public static ImageInfo readImageInfo(byte[] data) throws IOException {
		// Only the first reader ImageIO offers is used, and only image 0 is measured. The finally
		// blocks release reader and stream even when the header read fails.
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
		try {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				return null;
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new ImageInfo(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Counts the colour components of an image: 1 for grey, 3 for RGB, 4 for CMYK; an alpha channel
	 * is not counted.
	 * @return the number of colour components, 0 if the image cannot be read
	 */
	public static int countComponents(byte[] data) {
		// JPEG data is counted from its frame header without going through ImageIO.
		if (ByteSearcher.detectImageType(data) == 1)
			return countJpegComponents(data);
		try {
			ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
			try {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
				if (!readers.hasNext())
					return 0;
				ImageReader reader = readers.next();
				try {
					reader.setInput(in);
					// The first listed image type gives the count; only when none is listed is
					// image 0 decoded in full.
					Iterator types = reader.getImageTypes(0);
					if (types.hasNext()) {
						javax.imageio.ImageTypeSpecifier spec = (javax.imageio.ImageTypeSpecifier) types.next();
						return spec.getColorModel().getNumColorComponents();
					}
					return reader.read(0).getColorModel().getNumColorComponents();
				} finally {
					reader.dispose();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.logException(e);
			return 0;
		}
	}

	/**
	 * Reads the component count of the first start-of-frame segment of a JPEG stream.
	 * @return the component count, 0 if there is no frame header
	 */
	private static int countJpegComponents(byte[] data) {
		// The first two bytes, the SOI marker, are skipped unchecked. A marker needs four bytes:
		// FF, the code and two length bytes.
		int pos = 2;
		while (pos + 4 <= data.length) {
			if ((data[pos] & 0xff) != 0xff) {
				pos++;
				continue;
			}
			int marker = data[pos + 1] & 0xff;
			// An FF followed by FF is fill; the search moves on one byte.
			if (marker == 0xff) {
				pos++;
				continue;
			}
			// SOF0 to SOF15 without DHT (c4), JPG (c8) and DAC (cc)
			if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc)
				return pos + 9 < data.length ? data[pos + 9] & 0xff : 0;
			// No frame header can follow end of image or start of scan, so the search stops there.
			if (marker == 0xd9 || marker == 0xda)
				return 0;
			// The length counts its own two bytes but not the marker: length 16 at pos 2 puts the
			// next marker at 2 + 2 + 16 = 20.
			int length = ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
			pos += 2 + length;
		}
		return 0;
	}

	/**
	 * A JPEG, GIF or PNG image decoded by ImageIO.
	 */
	private static final class DecodedImage extends AbstractImage {
		private int type;

		/**
		 * Uses the decoded image's raster itself, so the pixels are not copied.
		 */
		DecodedImage(BufferedImage image, int type) {
			super(image.getWidth(), image.getHeight());
			this.type = type;
			this.colorModel = image.getColorModel();
			this.raster = image.getRaster();
			this.sampleModel = this.raster.getSampleModel();
		}

		@Override
		public String getImageClassName() {
			return getClass().getName();
		}

		@Override
		public int getImageType() {
			return type;
		}

		@Override
		public String getMimeType() {
			return type == 1 ? "image/jpeg" : type == 2 ? "image/gif" : "image/png";
		}
	}
}
