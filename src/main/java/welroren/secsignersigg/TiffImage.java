package welroren.secsignersigg;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * TIFF-Image= Image from within a TIFF-Document.
 */
class TiffImage extends AbstractImage implements TiffConstants {
	/*
	 * this member contains a reference to the TIFFDocument the image belongs to.
	 * the TIFFDocument holds the file and enables partial reading of images and so on
	 */
	private TiffImage2 document;
	private ImageFileDirectory directory;
	private Vector stripBytes;
	private Vector stripRanges;
	private int[] colorMap;
	private boolean singleTile;
	/**
	 * constructs a tiff-image from the associated ImageFileDirectory
	 *
	 * @param document  the document containing imageFileDirectory
	 * @param directory directory from the TiffDocument associated with this TiffImage
	 */
	public TiffImage(TiffImage2 document, ImageFileDirectory directory) {
		this(document, directory, null);
	}
	/**
	 * constructs a tiff-image from TIFFDocument and ImageDirectory (dir)
	 *
	 * @param document  the document containing imageFileDirectory
	 * @param directory directory from the TiffDocument associated with this TiffImage
	 * @param stripData strip data belonging to that directory, could be null if there is no stripdata because the strips
	 *                  are handled by the document
	 */
	public TiffImage(TiffImage2 document, ImageFileDirectory directory, byte[] stripData) {
		super();
		if (directory == null) {
			throw new IllegalArgumentException("the image file directory shall be not null");
		}
		if (document == null) {
			throw new IllegalArgumentException("the embracing document shall be not null");
		}
		this.document = document;
		stripBytes = new Vector();
		stripRanges = new Vector();
		singleTile = false;
		setDirectory(directory);
		addStripBytes(stripData);
	}
	private void setDirectory(ImageFileDirectory directory) {
		this.directory = directory;
		super.properties.put("tiff_directory", this.directory);
	}
	public ImageFileDirectory getDirectory() {
		return directory;
	}
	public void addStripRange(long position, long length) {
		stripRanges.add(new StripRange(position, length));
	}
	public void addStripBytes(byte[] data) {
		if (data != null) {
			stripBytes.add(data);
		}
	}
	public String getImageClassName() {
		return "welroren.image.tiff.TIFFImage";
	}
	public int getImageType() {
		return 0;
	}
	public String getMimeType() {
		return "image/tiff";
	}

	public String toString() {
		return directory.toString();
	}

	public int getMinTileX() {
		return 0;
	}

	public int getMinTileY() {
		return 0;
	}

	public int getMinX() {
		return 0;
	}

	public int getMinY() {
		return 0;
	}

	public int getNumXTiles() {
		return directory.getTileCountX();
	}

	public int getNumYTiles() {
		return directory.getTileCountY();
	}

	public int getTileGridXOffset() {
		return 0;
	}

	public int getTileGridYOffset() {
		return 0;
	}

	public int getTileHeight() {
		if (singleTile) {
			return directory.getImageHeight();
		} else {
			return directory.getTileLength();
		}
	}

	public int getTileWidth() {
		if (singleTile) {
			return directory.getImageWidth();
		} else {
			return directory.getTileWidth();
		}
	}

	public int getHeight() {
		return directory.getImageHeight();
	}

	public int getWidth() {
		return directory.getImageWidth();
	}

	public Rectangle getBounds() {
		return new Rectangle(getMinX(), getMinY(), getWidth(), getHeight());
	}

	public ColorModel getColorModel() {
		if (super.colorModel == null) {
			initColorModel();
		}
		return super.colorModel;
	}

	public SampleModel getSampleModel() {
		if (super.sampleModel == null) {
			initColorModel();
		}
		return super.sampleModel;
	}

	/**
	 * returns the Tiff Writable raster of this image.
	 *
	 * @return the Tiff Writable raster
	 */
	public WritableRaster getWritableRaster() {
		// check again
		if (super.raster == null) {
			// init the sampleModel, colorModel and raster with data
			initColorModel();
		}

		return super.raster;
	}
	/**
	 * checks if metadata could be retrieved from the directory-fields 34377 or 37724
	 */
	public boolean hasMetadata() {
		TiffField photoshopResources = directory.getField(34377);
		TiffField imageSourceData = directory.getField(37724);
		/*
		 * check for tag 34377 and 37724, if one of them exists, return true
		 */
		return photoshopResources != null || imageSourceData != null;
	}
	/**
	 * Returns true if this Image Object contains Metadata.
	 *
	 * @return true if the Image contains metadata, false otherwise
	 */
	public boolean containsMetadata() {
		return hasMetadata();
	}
	/**
	 * return the strip-count of the embracing image
	 *
	 * @return the strip count
	 */
	public int getStripCount() {
		if (singleTile) {
			return 1;
		} else {
			return Math.max(stripBytes.size(), stripRanges.size());
		}
	}
	/**
	 * gets the bytes for that strip
	 *
	 * @param stripIndex  index for that strip
	 * @return the byte array for that strip or null, if it is not available
	 */
	public byte[] getStripBytes(int stripIndex) {
		byte[] data = null;
		if (stripIndex < stripBytes.size()) {
			data = (byte[]) stripBytes.get(stripIndex);
		}
		if (data == null && stripIndex < stripRanges.size()) {
			// read it from the document
			StripRange range = (StripRange) stripRanges.get(stripIndex);
			data = document.readRawChunk(range.getOffset(), range.getOffset() + range.getLength());
		}
		return data;
	}
	/**
	 * check, if the tiff-image-object has stripdata, this could be because it is given, or the ranges have been set
	 *
	 * @return true if stripdata could be obtained
	 */
	public boolean hasStripData() {
		return stripBytes.size() > 0 || stripRanges.size() > 0;
	}
	/**
	 * returns the data of that image as raster
	 *
	 * @return the raster
	 */
	public Raster getData() {
		try {
			return readRaster();
		} catch (Exception ex) {
			Logger.logException(ex);
			return null;
		}
	}

	private final Raster readRaster() {
		// check if the raster has been initialized. If not do so..
		if (super.raster == null) {
			// init the sampleModel, colorModel and raster with data
			initColorModel();
		}
		// get region for the raster
		int minX = super.raster.getMinX();
		int minY = super.raster.getMinY();
		// the raster holds one tile; the region is the whole image
		int width = getWidth();
		int height = getHeight();

		// check if region has acurate dimension-values
		if (width <= 0) {
			width = getWidth();
		}
		if (height <= 0) {
			height = getHeight();
		}
		Rectangle r = new Rectangle(minX, minY, width, height);
		// read the data and return it as raster
		return readRegion(r);
	}
	/**
	 * returns the data of that image as raster
	 *
	 * @return the raster
	 */
	public Raster getData(Rectangle rect) {
		try {
			return readRegion(rect);
		} catch (Exception ex) {
			Logger.logException(ex);
			return null;
		}
	}

	private final Raster readRegion(Rectangle rect) {
		// check if the raster has been initialized. If not do so..
		if (super.sampleModel == null || super.raster == null) {
			// init the sampleModel, colorModel and raster with data
			initColorModel();
		}

		// determine the tile indices covering the region
		int startX = tileXIndex(rect.x);
		int startY = tileYIndex(rect.y);
		int endX = tileXIndex(rect.x + rect.width - 1);
		int endY = tileYIndex(rect.y + rect.height - 1);

		// the region lies within a single tile
		if (startX == endX && startY == endY) {
			Raster tile = getTile(startX, startY);
			Raster raster = tile.createChild(rect.x, rect.y, rect.width, rect.height, rect.x, rect.y, null);
			return raster;
		}
		
		Rectangle bounds = getBounds();
		if (!bounds.contains(rect)) {
			bounds = rect.intersection(bounds);
			startX = tileXIndex(bounds.x);
			startY = tileYIndex(bounds.y);
			endX = tileXIndex(bounds.x + bounds.width - 1);
			endY = tileYIndex(bounds.y + bounds.height - 1);
		}
		WritableRaster destination = Raster.createWritableRaster(sampleModel.createCompatibleSampleModel(rect.width, rect.height), rect.getLocation());

		// Copy tiles into the destination Raster
		for (int y = startY; y <= endY; y++) {
			for (int x = startX; x <= endX; x++) {
				Raster sourceRaster = this.getTile(x, y);
				Rectangle subRect = rect.intersection(sourceRaster.getBounds());
				Raster raster = sourceRaster.createChild(subRect.x, subRect.y, subRect.width, subRect.height, subRect.x, subRect.y, null);
				destination.setRect(raster);
			}
		}

		return destination;
	}
	private final int tileXIndex(int x) {
		int tw = getTileWidth();
		int xOff = x - getTileGridXOffset();
		if (xOff < 0) {
			xOff += 1 - tw;
		}
		return xOff / tw;
	}
	private final int tileYIndex(int y) {
		int th = getTileHeight();
		int yOff = y - getTileGridYOffset();
		if (yOff < 0) {
			yOff += 1 - th;
		}
		return yOff / th;
	}
	private final int tileXOrigin(int x) {
		return x * getTileWidth() + getTileGridXOffset();
	}
	private final int tileYOrigin(int y) {
		return y * getTileHeight() + getTileGridYOffset();
	}
	/**
	 * @param tileX horizontal index of the tile
	 * @param tileY vertical index of the tile
	 * @return the data for that tile
	 */
	public Raster getTile(int tileX, int tileY) {
		if (tileX < 0 || tileX >= getNumXTiles() || tileY < 0 || tileY >= getNumYTiles()) {
			throw new IllegalArgumentException(tileX + "  " + tileY + " : " + getNumXTiles() + "  " + getNumYTiles());
		}
		// check if sampleModel-information has been initialized.
		if (sampleModel == null) {
			// create color Model ...
			initColorModel();
		}
		int index = tileY * getNumXTiles() + tileX;
		Rectangle expectedTileRect = new Rectangle(tileXOrigin(tileX), tileYOrigin(tileY), directory.getTileWidth(),
				directory.getTileLength());
		// clip the tile if it is larger than image.
		Rectangle actualTileRect = directory.isSingleTile() ? expectedTileRect : expectedTileRect.intersection(getBounds());

		// tile data as bytes
		byte[] tileData = null;

		// if it is a single-tiled image, it is already read.
		// so it has just to be reformated
		if (!singleTile) {
			tileData = getStripBytes(index);
		} else {
			try {
				tileData = RasterBytes.rasterToBytes(raster, sampleModel);
			} catch (CodecException e) {
				Logger.logException(e);
			}
		}
		// create datbuffer
		DataBuffer buffer = (DataBuffer) sampleModel.createDataBuffer();
		byte[] data = null;
		if (sampleModel.getDataType() == DataBuffer.TYPE_BYTE) {
			data = ((DataBufferByte) buffer).getData();
		}
		if (data == null) {
			Logger.logDefault("unsupported type of data buffer: " + sampleModel.getDataType());
			return null;
		}
		int tileXOrigin = tileXOrigin(tileX);
		int tileYOrigin = tileYOrigin(tileY);
		Point tileOrigin = new Point(tileXOrigin, tileYOrigin);
		// now create the raster, using the sample-model, raster-buffer and point for its origin
		WritableRaster raster = Raster.createWritableRaster(sampleModel, buffer, tileOrigin);

		// get compression-type
		int compression = directory.getCompression();
		int faxFillOrder = 0;
		boolean needInverse = directory.needsInversion();

		switch (compression) {
			case 1 :
				// COMPRESSION-MODE none; just fill the Raster's byte-data...
				System.arraycopy(tileData, 0, data, 0, Math.min(tileData.length, data.length));
				break;
			case 2 :
			case 3 :
			case 4 : {
				faxFillOrder = directory.getFillOrder();
				int faxParameter = directory.getFaxParameter();
				try {
					CcittFaxDecoder decoder = new CcittFaxDecoder(directory.getTileWidth(), actualTileRect.height, faxFillOrder, compression, faxParameter, 0);
					decoder.decode(tileData, data);
				} catch (Exception ex) {
						Logger.logException(ex);
				}
				break;
			}
			case 5 :
				LzwDecoder decoder =
					new LzwDecoder(directory.getTileWidth(), actualTileRect.height, directory.getPredictor(), directory.getSamplesPerPixel());
				decoder.decode(tileData, data);
				break;
			case 6 :
				// "old jpeg"
				needInverse = true;
				// do not break!!!
			case 7 :
				// compressed with baseline sequential DCT
				JpegRasterReader jpegDecoder = new JpegRasterReader();

				Raster uncompressedRaster = null;
				// YCbCr subsampling
				TiffField field = directory.getField(530);
				if (field != null) {
					int subX = (int) field.getLongValue();
					int[] subValues = field.getIntValues();
					int subY = subValues != null && subValues.length > 1 ? subValues[1] : subX;
					jpegDecoder.setSampling(subX, subY);
				}
				if (directory.getField(512) != null) {
					// if tags concerning the jpeg header are available
					TiffField qTables = directory.getField(519);
					TiffField dcTables = directory.getField(520);
					TiffField acTables = directory.getField(521);
					TiffField interchangeOffset = directory.getField(513);
					TiffField interchangeLength = directory.getField(514);
					TiffField auxiliaryField = directory.getField(36010);
					TiffField rstTag = directory.getField(515);
					if (rstTag != null) {
						jpegDecoder.setRestartInterval((int) rstTag.getLongValue());
					}
					if (interchangeOffset != null && auxiliaryField != null) {
						uncompressedRaster =
							jpegDecoder.readRaster(
								tileData,
								directory.getTileWidth(),
								directory.getTileLength(),
								directory.getSamplesPerPixel(),
								(int) interchangeOffset.getLongValue(),
								interchangeLength != null ? (int) interchangeLength.getLongValue() : 0,
								auxiliaryField.getBytes(),
								true); //inverse
					} else if (qTables != null && dcTables != null && acTables != null) {
						uncompressedRaster =
							jpegDecoder.readRasterWithTables(
								tileData,
								directory.getTileWidth(),
								directory.getTileLength(),
								directory.getSamplesPerPixel(),
								qTables.getAllBytes(),
								dcTables.getAllBytes(),
								acTables.getAllBytes(),
								needInverse);
					} else {
						uncompressedRaster = jpegDecoder.readImage(tileData, null, needInverse);
					}
				} else {
					// if tags concerning the header are not available
					uncompressedRaster = jpegDecoder.readImage(tileData, null, needInverse);
				}
				if (uncompressedRaster != null) {
					raster.setRect(uncompressedRaster.createTranslatedChild(raster.getMinX(), raster.getMinY()));
				}
				uncompressedRaster = null;
				break;

			case 8 :
			case 32946 :
				FlateDecoder zipDecoder = new FlateDecoder();
				// predictor tag
				TiffField predictTag = directory.getField(317);
				if (predictTag != null) {
					zipDecoder =
						new FlateDecoder(directory.getTileWidth(), actualTileRect.height, directory.getPredictor(), directory.getSamplesPerPixel());
				}
				zipDecoder.inflate(tileData, data);
				break;
			case 32773 :
				RunLengthDecoder packbitsDecoder = new RunLengthDecoder();
				packbitsDecoder.decode(tileData, data);
				break;
			case 34715 :
				try {
					Jbig2Context context = new Jbig2Context();
					context.setData(tileData);
					Jbig2Document document = context.getDocument();
					Jbig2Image page = (Jbig2Image) document.getPage(0);
					Raster jbigRaster = page.getImage().getRaster();
                    byte[] dataByte = null;
                    if(jbigRaster.getTransferType() == DataBuffer.TYPE_BYTE) {
                        DataBufferByte dBB = (DataBufferByte)jbigRaster.getDataBuffer();
                        dataByte = dBB.getData();
                    } else {
                        Logger.logWarning("unsupported datatype of jbig2 compressed tiff data. datatype="+jbigRaster.getTransferType());
                    }
					document.dispose();
					// destroy data
					context.reset();

					// copy data
					if(dataByte!=null) {
						System.arraycopy(dataByte,0,data,0,Math.min(dataByte.length,data.length));
					}

				} catch (Exception ex) {
						Logger.logExceptionWithMessage(ex, "error decoding jbig2 data");
				}
				break;
			default :
				Logger.logDefault("couldnt find a decoder for that type of datacompression: " + compressionName(compression));
		}
		buffer = null;
		tileData = null;
		return raster;
	}
	public WritableRaster copyData(WritableRaster raster) {
		// ignore - parameter
		return raster;
	}

	public void dispose() {
		reset(false);
	}

	public void reset(boolean resetStripInformation) {
		if (!singleTile) {
			this.sampleModel = null;
			this.colorModel = null;
			this.raster = null;
		}
		// delete-strip information
		if (resetStripInformation) {
			this.stripBytes.clear();
			this.stripRanges.clear();
			this.document = null;
		}
	}

	protected void initColorModel() {
		// get photometric-interpretation
		int photometric = directory.getPhotometricInterpretation();
		int samplePerPixel = directory.getSamplesPerPixel();
		boolean needInv = false;

		switch (photometric) {

			case 0 :
				needInv = true;
			case 8 :

				boolean isWhiteZero = directory.isWhiteIsZero();

				// create lookup-table
				PaletteColors palette = directory.getPalette();
				if (palette != null) {
					palette.setSigned(true);

					byte rcm[] = palette.getUpperBytes();
					byte gcm[] = palette.getMiddleBytes();
					byte bcm[] = palette.getLowerBytes();

					super.colorModel = new IndexColorModel(1, 2, rcm, gcm, bcm);
				} else {
					// create a dummy color model
					if (isWhiteZero) {
						byte[] cm = BilevelPalettes.inverted;
						super.colorModel = new IndexColorModel(1, 2, cm, cm, cm);
					} else {
						byte[] cm = BilevelPalettes.normal;
						super.colorModel = new IndexColorModel(1, 2, cm, cm, cm);
					}
				}
				int size = directory.getTileWidth() * directory.getTileLength();
				int stripSize = 0;
				if (hasStripData() && ((getStripCount() == 1))) {
					stripSize = getStripBytes(0).length;
				}
				// one byte per pixel only if the single strip holds exactly that many bytes
				if (stripSize == size && !needInv) {
					super.raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, directory.getTileWidth(), directory.getTileLength(), 1, null);
					super.sampleModel =
						new PixelInterleavedSampleModel(
							directory.getSampleFormat(),
							directory.getTileWidth(),
							directory.getTileLength(),
							samplePerPixel,
							samplePerPixel * directory.getTileWidth(),
							new int[] { 0 });
				} else {
					super.raster = Raster.createPackedRaster(DataBuffer.TYPE_BYTE, directory.getTileWidth(), directory.getTileLength(), 1, 1, null);
					super.sampleModel =
						new MultiPixelPackedSampleModel(directory.getSampleFormat(), directory.getTileWidth(), directory.getTileLength(), directory.getPackedBits());
				}
				break;
			case 2 :
			case 3 :
			case 6 :
				int sampleFormat = directory.getSampleFormat();
				int[] bandOffset = new int[directory.getSamplesPerPixel()];
				
				if(directory.getCompression() == 7) {
					for(int t=0; t<bandOffset.length; t++) {
						bandOffset[t] = directory.getSamplesPerPixel()-1-t;
					}
				} else {

					for(int t=0; t<bandOffset.length; t++) {
						bandOffset[t] = t;
					}
				}

				switch (sampleFormat) {
					case 0 :
					case 1 :
						super.sampleModel =
							new PixelInterleavedSampleModel(
								sampleFormat,
								directory.getTileWidth(),
								directory.getTileLength(),
								samplePerPixel,
								samplePerPixel * directory.getTileWidth(),
								bandOffset);
						if (samplePerPixel == 4) {
							super.colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8, 8 }, true, false, ColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);
						} else if (samplePerPixel == 3) {
							super.colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8 }, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
						} else if (samplePerPixel == 2) {
							super.colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), new int[] { 8, 8 }, true, false, ColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);
						} else if (samplePerPixel == 1) {
							super.colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), new int[] { 8 }, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
						}
						// create the raster
						super.raster = super.colorModel.createCompatibleWritableRaster(directory.getTileWidth(), directory.getTileLength());
						break;
					default :
						super.colorModel = new DirectColorModel(24, 0x00ff0000, 0x0000ff00, 0x000000ff, 0);
						super.raster = super.colorModel.createCompatibleWritableRaster(directory.getTileWidth(), directory.getTileLength());
						super.sampleModel = super.raster.getSampleModel();
				}
				break;
			case 4 :
			case 5 :
				int dataType_error = 0;

				// which data-type has the sample
				int sampleFormat_error = DataBuffer.TYPE_USHORT;

				// define bandOffset
				int[] bandOffset_error = new int[directory.getSamplesPerPixel()];
				
				if(directory.getCompression() == 7) {
					for(int t=0; t<bandOffset_error.length; t++) {
						bandOffset_error[t] = directory.getSamplesPerPixel()-1-t;
					}
				} else {

					for(int t=0; t<bandOffset_error.length; t++) {
						bandOffset_error[t] = t;
					}
				}

				boolean isRGB = false;

				if (isRGB) {
					int samplePerPixel_error = 3;
					super.raster =
						Raster.createInterleavedRaster(
							sampleFormat_error,
							directory.getTileWidth(),
							directory.getTileLength(),
							samplePerPixel_error,
							null);
					super.sampleModel =
						new PixelInterleavedSampleModel(
							sampleFormat_error,
							directory.getTileWidth(),
							directory.getTileLength(),
							samplePerPixel_error,
							samplePerPixel_error * directory.getTileWidth(),
							bandOffset_error);
				} else {
					int samplePerPixel_error = 1;
					int bitsPerSample_error = directory.getBitsPerSample();
					if (bitsPerSample_error == 4) {
						sampleFormat_error = DataBuffer.TYPE_BYTE;
						super.sampleModel = new MultiPixelPackedSampleModel(sampleFormat_error, directory.getTileWidth(), directory.getTileLength(), bitsPerSample_error);
					} else if (bitsPerSample_error == 8) {
						sampleFormat_error = DataBuffer.TYPE_BYTE;
						super.sampleModel =
							new PixelInterleavedSampleModel(
								sampleFormat_error,
								directory.getTileWidth(),
								directory.getTileLength(),
								samplePerPixel_error,
								samplePerPixel_error * directory.getTileWidth(),
								bandOffset_error);
					} else if (bitsPerSample_error == 16) {
						sampleFormat_error = DataBuffer.TYPE_USHORT;
						dataType_error = 1;
						super.sampleModel =
							new PixelInterleavedSampleModel(
								sampleFormat_error,
								directory.getTileWidth(),
								directory.getTileLength(),
								samplePerPixel_error,
								samplePerPixel_error * directory.getTileWidth(),
								bandOffset_error);
					}
					DataBuffer buffer = super.sampleModel.createDataBuffer();
					super.raster = Raster.createWritableRaster(super.sampleModel, buffer, null);

					// colormap tag
					TiffField entry = directory.getField(320);

					// get the colormap
					if (entry != null)
						colorMap = entry.getIntValues();
					if (colorMap != null) {
						// create an ColorModel with an color map
						int entries = colorMap.length / 3;

						byte[] rpix = new byte[entries];
						byte[] gpix = new byte[entries];
						byte[] bpix = new byte[entries];
						int greenIndex = entries; // index for the greencolor in the colormap
						int blueIndex = entries << 1; // index for the bluecolor in the colormap

						if (dataType_error == 2) {
							// signed short
							for (int i = 0; i < entries; i++) {
								rpix[i] = (byte) (((short) colorMap[i] - 0x8000) >> 8);
								gpix[i] = (byte) (((short) colorMap[greenIndex + i] - 0x8000) >> 8);
								bpix[i] = (byte) (((short) colorMap[blueIndex + i] - 0x8000) >> 8);
							}
						} else {
							for (int i = 0; i < entries; i++) {
								rpix[i] = (byte) (((colorMap[i] & 0xffff) >> 8) & 0xffff);
								gpix[i] = (byte) (((colorMap[greenIndex + i] & 0xffff) >> 8) & 0xffff);
								bpix[i] = (byte) (((colorMap[blueIndex + i] & 0xffff) >> 8) & 0xffff);
							}
						}

						directory.getPalette();
						// create an IndexColorModel with an 24bit-colormap
						super.colorModel = new IndexColorModel(bitsPerSample_error, entries, rpix, gpix, bpix);
					} else {
						super.colorModel =
							new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8 }, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
					}
				}
				break;

			case 9 :
			case 10 :
				// define the raster, samplemodel and colormodel

				// which data-type has the sample
				int sampleFormat2 = directory.getSampleFormat();

				int[] bandOffset2 = new int[directory.getSamplesPerPixel()];
				for (int t = 0; t < bandOffset2.length; t++) {
					bandOffset2[t] = t;
				}
				super.sampleModel =
					new PixelInterleavedSampleModel(
						sampleFormat2,
						directory.getTileWidth(),
						directory.getTileLength(),
						samplePerPixel,
						samplePerPixel * directory.getTileWidth(),
						bandOffset2);

				// define the colorModel
				int[] arr = directory.getBitsPerSampleArray();
				super.colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), arr, true, false, ColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);
				super.raster = super.colorModel.createCompatibleWritableRaster(directory.getTileWidth(), directory.getTileLength());
				break;

			case 13 :
			case 14 :
				int[] componentOffsets = new int[samplePerPixel];
				for (int t = 0; t < samplePerPixel; t++) {
					componentOffsets[t] = t;
				}
				super.sampleModel =
					new PixelInterleavedSampleModel(
						directory.getSampleFormat(),
						directory.getTileWidth(),
						directory.getTileLength(),
						samplePerPixel,
						samplePerPixel * directory.getTileWidth(),
						componentOffsets);
				DataBuffer componentBuffer = super.sampleModel.createDataBuffer();
				super.raster = Raster.createWritableRaster(super.sampleModel, componentBuffer, null);
				super.colorModel =
					new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] { 8, 8, 8 }, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
				break;

			default :
				Logger.logDefault("unknown type of tiff-image: " + photometric);
		}
	}

	/**
	 * could be used to get the string representation of the compression used from the tiff data
	 *
	 * @param compressionCode this is an internal tiff-format code
	 */
	public static String compressionName(int compressionCode) {
		if (compressionCode == 8)
			return "COMPRESSION_DEFLATE";
		if (compressionCode == 32773)
			return "COMPRESSION_PACKBITS";
		if (compressionCode == 1)
			return "COMPRESSION_NONE";
		if (compressionCode == 2)
			return "COMPRESSION_CCITT_GROUP3_1D_MODIFIED_HUFFMAN";
		if (compressionCode == 3)
			return "COMPRESSION_CCITT T4";
		if (compressionCode == 4)
			return "COMPRESSION_CCITT T6";
		if (compressionCode == 5)
			return "COMPRESSION_LZW";
		if (compressionCode == 6)
			return "COMPRESSION_JPEG 6.0";
		if (compressionCode == 7)
			return "COMPRESSION_JPEG_POST_6_0 6.0";
		if (compressionCode == 8)
			return "COMPRESSION_DEFLATED_OFFICIAL";
		if (compressionCode == 32766)
			return "COMPRESSION_NEXT";
		if (compressionCode == 32771)
			return "COMPRESSION_NONE_WORD_ALIGNED";
		if (compressionCode == 32773)
			return "COMPRESSION_PACKBITS";
		if (compressionCode == 32809)
			return "COMPRESSION_THUNDERSCAN";
		if (compressionCode == 32946)
			return "COMPRESSION_DEFLATED_INOFFICIAL";
		if (compressionCode == 34661)
			return "COMPRESSION_JBIG";
		if (compressionCode == 34676)
			return "COMPRESSION_SGI_LOG_RLE";
		if (compressionCode == 34677)
			return "COMPRESSION_SGI_LOG_24_PACKED";
		if (compressionCode == 34715)
			return "COMPRESSION_JBIG2";
		return "not supported compression (" + compressionCode + ")";
	}
}
