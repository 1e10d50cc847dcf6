/*
 * Decodes a bitmap from a BitInputStream into a Java 2D raster and color model, which toImage then
 * wraps in a BmpImage. decode reads the file header and the info header, checks the offsets, sizes
 * and bit depth, and loads the palette or the color masks. It then builds an 8-bit sRGB raster, or
 * a 1-bit packed raster with an IndexColorModel, and hands off to a row decoder chosen by bit
 * count. Each row decoder seeks to the pixel data and flips bottom-up rows when the height is
 * positive. It converts each row to RGB and restores the stream position. decompressRle first
 * expands RLE8 and RLE4 data into one palette index per byte.
 */
package welroren.secsignersigg;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;

/**
 * Call decode before toImage: decode fills the raster and colorModel fields that toImage hands on,
 * and the palette and mask fields are read only by the row decoders during that call.
 */
class BmpDecoder implements ImageDecoder{

	/**
	 * Target pixels as three interleaved bytes per pixel in R,G,B order with the top row first, or
	 * one packed bit per pixel for 1-bit images.
	 */
	private WritableRaster raster;
	private ColorModel colorModel;
	/**
	 * Palette with 4 bytes per entry in the file's B,G,R,reserved order, sized for every index the
	 * bit depth can express.
	 */
	private byte[] colorMap;
	/**
	 * Red, green and blue masks for 16- and 32-bit pixels, read from the file for BI_BITFIELDS or
	 * set to defaults in decode.
	 */
	private int[] colorMasks;
	
	public BmpDecoder(){};

	/**
	 * A null stream returns at once and leaves every field unchanged; on a normal return the
	 * stream is back at the position it had on entry.
	 */
	public void decode(BitInputStream bi) throws IOException,BmpException {

		if(bi == null) return;

		// The header is always read from offset 0, so the caller's position is saved here and
		// restored at the end.
		long startpos = bi.getFilePointer();
		bi.seek(0);
		bi.length();
		BinaryDataInput bdi = new BinaryDataInput(bi);
		final long fileLength = bdi.length();

		// 1. check if it is a bitmap
		short bfType = bdi.readShort();
		// Any other first short is rejected before anything else is parsed.
		if(bfType != 0x4d42) throw new BmpException("wrong value for bfType rather it is a bitmap");

		// 2. read the file header
		bdi.readInt(); //file size
		bdi.readInt(); //reserved
		// Besides locating the pixels, this offset is where the palette ends, because the palette
		// is read backwards from it.
		int bfOffBits = bdi.readInt(); //offset in the file to the bitmap
		// A negative offset, or one past the end of the file, would make the later seeks and the
		// palette bound meaningless.
		if(bfOffBits < 0 || bfOffBits > fileLength) throw new BmpException("bitmap data offset "+bfOffBits+" is outside the file");

		//get the infoheader
		boolean isCoreHeader = false;
		boolean isV2Header = false;
		boolean isInfoHeader = false;
		// The header size selects the layout. 12 means 16-bit dimensions and 3-byte palette
		// entries. 40, 108 and 124 supply the compression fields. 64 and unknown sizes read 32-bit
		// dimensions and keep compression 0.
		int biSize = bdi.readInt(); //info header size

		if(biSize == 12) 	isCoreHeader = true;
		if(biSize == 64)	isV2Header = true;
		if(biSize == 40 || biSize == 108 || biSize == 124) 	isInfoHeader = true;

		int biWidth;
		int biHeight;

		if(isCoreHeader){ //old OS/2 version 1 BMP header (bicoreheader)
			biWidth = bdi.readShort();
			biHeight = bdi.readShort();
		}else{
			biWidth = bdi.readInt();
			biHeight = bdi.readInt();
		}

		bdi.readShort(); //planes (always 1)

		short biBitCount  = bdi.readShort();
		// Rejecting every other depth here is why the switch default below only ever sees 24.
		if(biBitCount != 1 && biBitCount != 4 && biBitCount != 8 && biBitCount != 16 && biBitCount != 24 && biBitCount != 32){
			throw new BmpException("unsupported bit count "+biBitCount);
		}

		int biCompression = 0; //default compression

		//default size if not specified in the header
		int biSizeImage = (int)(Math.abs(biWidth) * Math.abs(biHeight) * (biBitCount/8f));

		int biClrUsed  = 0; //default number of colors
		// The 40-byte info header and the V4 and V5 headers that extend it supply compression,
		// image size and color count; other sizes keep the defaults, so their pixel data is read
		// as uncompressed.
		if(!isCoreHeader && !isV2Header && isInfoHeader){
			//info header
			biCompression = bdi.readInt();
			biSizeImage = bdi.readInt();
			bdi.readInt();	//x pixel per meter
			bdi.readInt();	//y pixel per meter
			biClrUsed = bdi.readInt();
			bdi.readInt();	//important colors
		}

		//read the colormap for indexed images
		if (biBitCount <= 8) {
			// A count of 0 means a full palette for the depth, so an 8-bit file gets 256 entries;
			// a negative count fails the check below.
			int numberOfColors = biClrUsed!=0 ? biClrUsed : 1<<biBitCount;

			int bytesPerColorEntry = 4;
			if(isCoreHeader) bytesPerColorEntry = 3;
			// The palette has to fit between the start of the file and bfOffBits. The long
			// multiply keeps a huge count from wrapping to a small value.
			if(numberOfColors < 0 || (long)numberOfColors*bytesPerColorEntry > bfOffBits){
				throw new BmpException("colormap with "+numberOfColors+" entries does not fit before the bitmap data");
			}

			if (numberOfColors > 0) {
				// The palette is taken from the bytes that end exactly at bfOffBits rather than
				// from those right after the header, so any gap in between is skipped.
				int bytesPerColor = numberOfColors*bytesPerColorEntry;

				//check for enough space in the bitmap to store all colormap values
				if(bfOffBits-(14+biSize) < bytesPerColor){
					// 14 is the file header read above (a 2-byte type and three 4-byte fields), so
					// this is the room between the info header and the pixels; too little room
					// only logs, and reading goes on.
					Logger.logDefault("bitmap header ("+headerName(biSize)+") has not enough space to store a colormap with "+bytesPerColor/bytesPerColorEntry+" entries");
				}

				//read colormap
				bdi.seek(bfOffBits-bytesPerColor);
				byte[] storedColors = new byte[bytesPerColor];
				bdi.readFully(storedColors);
				//pixel values beyond the stored entries map to black
				colorMap = new byte[Math.max(numberOfColors*4, (1<<biBitCount)*4)];
				// Each entry lands in a 4-byte slot so every decoder can index with value*4;
				// 3-byte core entries leave their fourth byte 0. Example: 8 bits with 16 used
				// colors gives 1024 bytes with the first 64 filled.
				for(int c=0; c<numberOfColors; c++) System.arraycopy(storedColors, c*bytesPerColorEntry, colorMap, c*4, bytesPerColorEntry);
			}
		}

		//read the colormask for (16bit and 32bit BI_BITFIELDS)
		if(biCompression == 3 && (biBitCount == 16 || biBitCount == 32) ){
			// The masks are read from where the stream now stands, right after the 40-byte part of
			// the info header; too little room only logs.
			if(bfOffBits-(14+biSize) < 12) Logger.logDefault("bitmap header ("+headerName(biSize)+") has not enough space to store colormask");
			colorMasks = new int[3]; //RED MASK, GREEN MASK, BLUE MASK

			colorMasks[0] = bdi.readInt();
			colorMasks[1] = bdi.readInt();
			colorMasks[2] = bdi.readInt();
		}

		//go to the start of the data
		bdi.seek(bfOffBits);

		//colorspace and raster
		int imgWidth = Math.abs(biWidth);
		// Absolute values serve the raster size, while the signed height still tells each decoder
		// the row order. Math.abs of Integer.MIN_VALUE stays negative and fails the dimension
		// check.
		int imgHeight = Math.abs(biHeight);


//	the size of each row is rounded up to a multiple of 4 bytes (a 32-bit DWORD) by padding.
		int tbiRowSize = (int)((imgWidth * (biBitCount/8f))+0.5f);

		// Despite its name, this is the unpadded size of the whole image (rows times bytes per
		// row); the decoders stop after the image height in rows.
		int unPaddedRowSize = imgHeight*tbiRowSize;
		//compressed bitmaps use the image size from the header
		int paddedRowSize = unPaddedRowSize;
		// Compressed data is read as exactly biSizeImage bytes, which at this point always comes
		// from the info header.
		if(biCompression != 0) paddedRowSize = biSizeImage;
		
		int biBytesPerPixel = Math.max(1, biBitCount/8);
		
		// The starting value is the unpadded bytes per row, rounded to nearest: width 10 gives 5
		// at 4 bits and 30 at 24 bits.
		int paddedRowLength = tbiRowSize;
		// Rounds up to a multiple of 4: 30 becomes 32 and 5 becomes 8.
		if( (paddedRowLength % 4) != 0) paddedRowLength = paddedRowLength + 4 - (paddedRowLength % 4);

		// Rejects empty images and keeps both the 3-bytes-per-pixel raster and the padded pixel
		// data within int range.
		if(imgWidth <= 0 || imgHeight <= 0 || (long)imgWidth*imgHeight*3 > Integer.MAX_VALUE || (long)paddedRowLength*imgHeight > Integer.MAX_VALUE){
			throw new BmpException("invalid bitmap dimensions "+biWidth+"x"+biHeight);
		}
		// Uncompressed data must hold at least the unpadded bytes; the padding of the last row is
		// not required by this check.
		if(biCompression == 0 && (long)tbiRowSize*imgHeight > fileLength - bfOffBits){
			throw new BmpException("bitmap data is shorter than the image size");
		}
		// The RLE decoders allocate and read biSizeImage bytes, so it must be non-negative and end
		// within the file.
		if((biCompression == 1 || biCompression == 2) && (biSizeImage < 0 || biSizeImage > fileLength - bfOffBits)){
			throw new BmpException("compressed image size "+biSizeImage+" exceeds the file");
		}

		//set byte bitmap raster with RGB colorspace as default
		colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] {8,8,8}, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		// The compatible raster interleaves the three sRGB bands as R,G,B bytes with a stride of
		// width*3, and the decoders copy rows straight into its backing array.
		raster = colorModel.createCompatibleWritableRaster(imgWidth, imgHeight);

		// Only the 1-bit case swaps in a new model and raster; the other depths fill the RGB
		// raster through the palette or the masks.
		switch(biBitCount){

		case 1:
		{
			//convert to bicolor image; remove the reserved byte of both colormap entries
			byte[] bicorlormap = new byte[colorMap.length-2];
			// Dropping bytes 3 and 7 leaves B,G,R of entries 0 and 1 side by side. colorMap is
			// always set here, because every depth of 8 or less passes the count check above with
			// a positive count.
			for(int i=0, j=0; i<colorMap.length; i++){
				if(i != 3 && i != 7) bicorlormap[j++] = colorMap[i];
			}
			PaletteColors pc = new PaletteColors(bicorlormap, false, false, 0, 2);
			colorModel = new IndexColorModel(1, 2, pc.getUpperBytes(), pc.getMiddleBytes(), pc.getLowerBytes());
			// One band at one bit per pixel gives rows of (width+7)/8 bytes, so decode1Bit can
			// copy file rows in unchanged.
			raster = Raster.createPackedRaster(DataBuffer.TYPE_BYTE, imgWidth, imgHeight, 1, 1, null);

			// The last argument is the unpadded row length in bytes: width 20 gives 3.
			decode1Bit(bdi, bfOffBits, biWidth, biHeight, unPaddedRowSize, biCompression, (imgWidth+7)/8);
		}
		break;
			
		case 4:
			decode4Bit(bdi, bfOffBits, biBitCount, biWidth, biHeight, unPaddedRowSize, biCompression, paddedRowSize, paddedRowLength);
			break;
		case 8:
			decode8Bit(bdi, bfOffBits, biBitCount, biWidth, biHeight, unPaddedRowSize, biCompression, paddedRowSize, paddedRowLength);
			break;
		case 16:
		case 32: 
			// colorMasks is still null unless BI_BITFIELDS masks were read. The defaults are 5-5-5
			// for 16 bits and 8-8-8 for 32 bits, and the top bits are ignored.
			if(colorMasks == null){
				//set default colormasks
				colorMasks = new int[3]; //RED MASK, GREEN MASK, BLUE MASK
				if(biBitCount == 16){
					//RGB values : 5 bit Each
					colorMasks[0] = 0x7C00; //RED MASK
					colorMasks[1] = 0x03E0; //GREEN MASK
					colorMasks[2] = 0x001F; //BLUE MASK				
				}else{
					//RGB values : 8 bit Each
					colorMasks[0] = 0x00FF0000; //RED MASK
					colorMasks[1] = 0x0000FF00; //GREEN MASK
					colorMasks[2] = 0x000000FF; //BLUE MASK
				}
			}
			decodeBitfields(bdi, bfOffBits, biBitCount, biWidth, biHeight, unPaddedRowSize, biCompression, paddedRowLength);
			break;			
		// Only a bit count of 24 reaches this branch.
		default: //24bit = 3byte per pixel
			decode24Bit(bdi, bfOffBits, biWidth, biHeight, unPaddedRowSize, biCompression, paddedRowLength);
		}
		// Restores the caller's position; an exception thrown earlier skips this.
		bi.seek(startpos);
	}

	/**
	 * Copies each 1-bit row from the file unchanged into the packed raster; any compression
	 * throws.
	 */
	@SuppressWarnings("unused")
	private final void decode1Bit(BinaryDataInput bdi, int startoffset, int imageWidth, int imageHeight, int bitmapLength, int compression, int paddedRowLength) throws IOException, BmpException{

		final long fileLength = bdi.length();
		int currentoffset = 0;
		int currentrow = 0;
		long oldfp = bdi.getFilePointer();

		bdi.seek(startoffset);

		//image writing direction options
		int rowlength = paddedRowLength;
		// Offset of the last raster row: width 20 and height 10 give 3*10-3 = 27.
		int totalpixel = Math.abs((imageWidth+7)/8 * imageHeight) - rowlength;

		int currentpixel = 0;

		int add;
		// A positive height means the file stores rows bottom-up, so writing starts at the last
		// raster row and steps back one row each time; a negative height writes forward from 0.
		if(imageHeight > 0){
			currentpixel = totalpixel;
			add = -rowlength;
		}else{
			add = +rowlength;
		}

		if(compression != 0){
			throw new BmpException(compressionName(compression)+" encoded 1bit bicolor bitmaps are not supported");
		}else{
			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();
			// The parameter is the unpadded row length; a file row is padded to 4 bytes.
			byte[] currentscanline = new byte[(paddedRowLength + 3) & ~3]; //holds one row of the bitmap

			for(int i=0; i<Math.abs(imageHeight); i++){

				// The whole padded row is read to keep the stream on the next row, but only
				// rowlength bytes are copied.
				bdi.readFully(currentscanline);

				System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);
				currentpixel += add;
			}
		}

		bdi.seek(oldfp);

	}

	/**
	 * Maps 4-bit palette indices to RGB, either packed two per byte or expanded by decompressRle
	 * from RLE4. The biSizeImage parameter is the header image size for compressed data.
	 */
	@SuppressWarnings("unused")
	private final void decode4Bit(final BinaryDataInput bdi, final int startoffset, final short biBitCount, final int imageWidth, final int imageHeight, final int bitmapLength, final int biCompression, final int biSizeImage, final int paddedRowLength) throws IOException, BmpException{

		final long filelength = bdi.length();
		int currentoffset = 0;
		int currentrow = 0;
		long oldfp = bdi.getFilePointer();

		bdi.seek(startoffset);

		int imgr = raster.getNumBands();
		// Raster bytes per row: 3 bands times the width.
		int rowlength = imgr*imageWidth;

		int currentpixel = 0;
		// Offset of the last raster row: width 5 and height 4 give 60-15 = 45.
		int totalpixel = imageWidth * imageHeight * 3 - rowlength;

		int add;
		if(imageHeight > 0){
			currentpixel = totalpixel;
			add = -rowlength;
		}else{
			add = +rowlength;
		}

		if(biCompression != 0){
			// Only BI_RLE4 is accepted; BI_RLE8 and every other value throw.
			if(biCompression != 2){
				throw new BmpException(compressionName(biCompression)+" encoded grayscale bitmaps are not supported");
			}
			//BI_RLE4: expand to one palette index per byte
			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();
			byte[] compressed = new byte[biSizeImage];
			bdi.readFully(compressed);
			int width = Math.abs(imageWidth);
			int height = Math.abs(imageHeight);
			int indexRowLength = width;
			// decompressRle fills a row only when it reaches rowSize, so the rows are the width
			// rounded up to 4: width 10 gives 12.
			if((indexRowLength % 4) != 0) indexRowLength += 4 - (indexRowLength % 4);
			byte[] indices = decompressRle(compressed, width, height, indexRowLength, biBitCount);
			byte[] indexscanline = new byte[indexRowLength];
			byte[] currentscanline = new byte[imageWidth*3];

			// indices holds height rows, so this loop runs height times, placing the file's first
			// row at currentpixel.
			while(currentoffset < indices.length){
				System.arraycopy(indices, currentoffset, indexscanline, 0, indexRowLength);

				if(colorMap != null){
					int boffset = 0;
					for(int i=0; i<currentscanline.length-2; i+=3, boffset++){
						// A palette entry is stored B,G,R, so slot bytes 2, 1, 0 give R, G, B:
						// index 5 reads bytes 22, 21 and 20.
						int raw = (indexscanline[boffset] & 0xFF) * 4;

						currentscanline[i+0] = colorMap[raw+2];
						currentscanline[i+1] = colorMap[raw+1];
						currentscanline[i+2] = colorMap[raw+0];
					}
				}

				System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);

				currentoffset += indexRowLength;
				currentpixel += add;
				currentrow++;
			}
		}
		else{
			int boffset;
			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();
			byte[] filteredscanline = new byte[paddedRowLength]; //holds one row of the bitmap
			byte[] currentscanline = new byte[imageWidth*3]; //holds the RGB row

			// Stops after |height| rows; the offset test compares the pixel bytes consumed with
			// the file length.
			while(currentrow < Math.abs(imageHeight) && currentoffset < filelength){
				// Width 5 needs 3 bytes of nibbles, padded to 4.
				bdi.readFully(filteredscanline);

				int raw;
				boffset = 0;

				if(colorMap != null){
					// Each byte holds two pixels, high nibble first; the loop moves 6 RGB bytes
					// per source byte, and only the high nibble of an odd last pixel.
					for(int i=0; i<currentscanline.length-2; i+=6, boffset++){
						raw = ((filteredscanline[boffset] & 0xF0) >> 4) * 4; //high nibble

						currentscanline[i+0] = colorMap[raw+2];
						currentscanline[i+1] = colorMap[raw+1];
						currentscanline[i+2] = colorMap[raw+0];
						// Width 5 gives 15 RGB bytes. At i=12 the high nibble of byte 2 fills
						// pixel 5, then 17 >= 15 stops the loop.
						if(i+5 >= currentscanline.length) break;

						raw = (filteredscanline[boffset] & 0xF) * 4; //low nibble
						currentscanline[i+3] = colorMap[raw+2];
						currentscanline[i+4] = colorMap[raw+1];
						currentscanline[i+5] = colorMap[raw+0];
					}
				}

				System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);

				currentpixel += add;

				currentoffset += paddedRowLength;

				currentrow++;
			}
		}

		bdi.seek(oldfp);
	}


	/**
	 * Maps 8-bit palette indices to RGB, one index per byte, either from the file rows or from
	 * RLE8 data expanded by decompressRle.
	 */
	@SuppressWarnings("unused")
	private final void decode8Bit(final BinaryDataInput bdi, final int startoffset, final short biBitCount, final int imageWidth, final int imageHeight, final int bitmapLength, final int compression, final int biSizeImage, final int paddedRowLength) throws IOException, BmpException{

		final long filelength = bdi.length();
		int currentoffset = 0;
		int currentrow = 0;
		long oldfp = bdi.getFilePointer();

		bdi.seek(startoffset);


		int imgr = raster.getNumBands();
		int rowlength = imgr*imageWidth;

		int currentpixel = 0;
		int totalpixel = imageWidth * imageHeight * 3 - rowlength;

		int add;
		if(imageHeight > 0){
			currentpixel = totalpixel;
			add = -rowlength;
		}else{
			add = +rowlength;
		}

		if(compression != 0){
			// Only BI_RLE8 is accepted here.
			if(compression != 1){
				throw new BmpException(compressionName(compression) +" encoded grayscale bitmaps are not supported");
			}
			//BI_RLE8: expand to one palette index per byte
			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();
			byte[] compressed = new byte[biSizeImage];
			bdi.readFully(compressed);
			// For 8 bits, paddedRowLength is the width rounded up to 4, so the expanded rows match
			// the stride copied below.
			byte[] indices = decompressRle(compressed, Math.abs(imageWidth), Math.abs(imageHeight), paddedRowLength, biBitCount);
			byte[] indexscanline = new byte[paddedRowLength];
			byte[] currentscanline = new byte[imageWidth*3];

			while(currentoffset < indices.length){
				System.arraycopy(indices, currentoffset, indexscanline, 0, paddedRowLength);

				if(colorMap != null){
					int boffset = 0;
					for(int i=0; i<currentscanline.length-2; i+=3, boffset++){
						int raw = (indexscanline[boffset] & 0xFF) * 4;

						currentscanline[i+0] = colorMap[raw+2];
						currentscanline[i+1] = colorMap[raw+1];
						currentscanline[i+2] = colorMap[raw+0];
					}
				}

				System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);

				currentoffset += paddedRowLength;
				currentpixel += add;
				currentrow++;
			}
		}else{ //no compression

			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();
			byte[] filteredscanline = new byte[paddedRowLength]; //holds one row of the bitmap
			byte[] currentscanline = new byte[imageWidth*3]; //holds the RGB row


			// Each padded row is read whole, and one index byte per pixel selects its palette
			// slot.
			while(currentrow < Math.abs(imageHeight) && currentoffset < filelength){
				bdi.readFully(filteredscanline);

				int raw;
				if(colorMap != null){
					int boffset = 0;
					for(int i=0; i<currentscanline.length-2; i+=3, boffset++){
						raw = (filteredscanline[boffset] & 0xFF) * 4; //colormap entries are stored as BGR plus a reserved byte

						currentscanline[i+0] = colorMap[raw+2];
						currentscanline[i+1] = colorMap[raw+1];
						currentscanline[i+2] = colorMap[raw+0];

					}
				}

				System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);

				currentpixel += add;

				currentoffset += paddedRowLength;

				currentrow++;
			}

		}

		bdi.seek(oldfp);
	}

	/**
	 * Turns 16- or 32-bit little-endian pixels into RGB by shifting and masking each channel, then
	 * scaling it to 8 bits.
	 */
	private final void decodeBitfields(BinaryDataInput bdi, final int startoffset, final int biBitCount, final int imageWidth, final int imageHeight, final int bitmapLength, final int biCompression, final int paddedRowLength) throws IOException, BmpException{

		final long filelength = bdi.length();
		int currentoffset = 0;
		int currentrow = 0;
		long oldfp = bdi.getFilePointer();

		bdi.seek(startoffset);

		int imgr = raster.getNumBands();
		int rowlength = imgr*imageWidth;

		int currentpixel = 0;
		int totalpixel = imageWidth * imageHeight * 3 - rowlength;

		int add;
		if(imageHeight > 0){
			currentpixel = totalpixel;
			add = -rowlength;
		}else{
			add = +rowlength;
		}

		// Both uncompressed files with default masks and BI_BITFIELDS files are decoded here.
		if(biCompression != 0 && biCompression != 3){
			throw new BmpException(compressionName(biCompression)+" encoded 16bit color bitmaps are not supported");
		}else{

			int offset = 0;
			byte[] filteredscanline = new byte[paddedRowLength]; //holds one row of the bitmap
			byte[] currentscanline = new byte[imageWidth*3]; //holds the RGB row

			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();

			int[] colormasks = new int[3];

			int[] rshift = new int[3];
			int[] rbits  = new int[3];
			int mask;

			//get RGB ranges and right shift values
			for(int j=0; j<3; j++){
				mask = colorMasks[j];
				offset = 0;
				// Shifts the mask down to its lowest set bit: 0x7C00 gives shift 10, mask 0x1F and
				// 32 levels. A zero mask stops at shift 32 with one level; Java reduces a shift of
				// 32 to 0, so that channel reads 0.
				while ((offset < 32) && (!((mask & 1)==1))) {
					mask >>>= 1;
					offset++;
				}
				rshift[j] = offset;
				colormasks[j] = mask;
				rbits[j] = mask+1;
				// A mask of 0xFFFFFFFF keeps all bits, and adding 1 gives 0 levels, which would
				// divide by zero below.
				if(rbits[j] == 0) throw new BmpException("invalid color mask");
			}

			if(biBitCount == 16){
				//2 byte = 1 pixel
				while (currentrow < Math.abs(imageHeight) && currentoffset < filelength){
					bdi.readFully(filteredscanline);

					offset = 0;
					for(int i=0; i<currentscanline.length-2; i+=3, offset+=2){
						// Low byte first.
						int packedpixel = (((filteredscanline[offset+1]&0xFF)<<8) + ((filteredscanline[offset+0]&0xFF)));

						// Scales a channel to 8 bits as value*256/levels: a 5-bit 31 becomes 248,
						// and an 8-bit 255 stays 255.
						currentscanline[i+0] = (byte)((((packedpixel>>>rshift[0])&colormasks[0]) << 8)/rbits[0]);	//RED
						currentscanline[i+1] = (byte)((((packedpixel>>>rshift[1])&colormasks[1]) << 8)/rbits[1]);  //GREEN
						currentscanline[i+2] = (byte)((((packedpixel>>>rshift[2])&colormasks[2]) << 8)/rbits[2]);  //BLUE

					}

					System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);
					currentpixel += add;

					currentoffset += paddedRowLength;

					currentrow++;
				}

			}else{
				//4 byte = 1 pixel
				while (currentrow < Math.abs(imageHeight) && currentoffset < filelength){
					bdi.readFully(filteredscanline);

					offset = 0;
					for(int i=0; i<currentscanline.length-2; i+=3, offset+=4){
						// Four bytes, low byte first; bits outside the three masks, such as the
						// top byte with the default masks, are ignored.
						int packedpixel = (((filteredscanline[offset+3]&0xFF)<<24) + ((filteredscanline[offset+2]&0xFF)<<16) + ((filteredscanline[offset+1]&0xFF)<<8) + ((filteredscanline[offset+0]&0xFF)));

						currentscanline[i+0] = (byte)((((packedpixel>>>rshift[0])&colormasks[0]) << 8)/rbits[0]);
						currentscanline[i+1] = (byte)((((packedpixel>>>rshift[1])&colormasks[1]) << 8)/rbits[1]);
						currentscanline[i+2] = (byte)((((packedpixel>>>rshift[2])&colormasks[2]) << 8)/rbits[2]);
					}

					System.arraycopy(currentscanline, 0, bytearray, currentpixel, rowlength);
					currentpixel += add;

					currentoffset += paddedRowLength;

					currentrow++;
				}

			}
		}

		bdi.seek(oldfp);
	}

	/**
	 * Copies 24-bit rows into the raster, swapping the B and R bytes of each pixel; any
	 * compression throws.
	 */
	private final void decode24Bit(BinaryDataInput bdi, final int startoffset, final int imageWidth, final int imageHeight, final int bitmapLength, final int compression, final int paddedRowLength) throws IOException, BmpException{

		final long filelength = bdi.length();
		int currentoffset = 0;
		int currentrow = 0;
		long oldfp = bdi.getFilePointer();

		bdi.seek(startoffset);

		int imgr = raster.getNumBands();
		int rowlength = imgr*imageWidth;

		int currentpixel = 0;
		// bitmapLength is height*width*3 from decode, so this is the offset of the last raster
		// row.
		int totalpixel = bitmapLength - rowlength;

		int add;
		if(imageHeight > 0){
			currentpixel = totalpixel;
			add = -rowlength;
		}else{
			add = +rowlength;
		}

		if(compression != 0){
			throw new BmpException(compressionName(compression)+" encoded 24bit rgb bitmaps are not supported");
		}else{

			byte[] filteredscanline = new byte[paddedRowLength]; //holds one row of the bitmap
			byte[] bytearray = ((DataBufferByte)raster.getDataBuffer()).getData();

			int index = 0;
			while(currentrow < Math.abs(imageHeight) && currentoffset < filelength){
				bdi.readFully(filteredscanline);


				//change bgr -> rgb
				for(int i=0; i < rowlength; i+=3){
					// Swaps bytes 0 and 2 of each pixel in the read buffer; the padding past
					// rowlength is never touched or copied.
					index = filteredscanline[i]&0xFF;
					filteredscanline[i] = filteredscanline[i+2];
					filteredscanline[i+2] = (byte)(index);
				}

				System.arraycopy(filteredscanline, 0, bytearray, currentpixel, rowlength);

				currentpixel += add;

				currentoffset += paddedRowLength;

				currentrow++;
			}

		}

		bdi.seek(oldfp);

	}

	//expands RLE8/RLE4 data to one palette index per byte, rows kept in file order
	@SuppressWarnings("unused")
	private final byte[] decompressRle(byte[] input, int width, int height, int rowSize, short bitCount) throws IOException{

		// Stays null when bitCount is neither 8 nor 4. Output rows are rowSize long, in file
		// order, and the first finished row goes to offset 0.
		byte[] output = null;
		// linecount counts down from height, and a finished row is stored at
		// (height-linecount)*rowSize.
		int index = 0, output_index = 0, linecount = height;
		int store_out_index = 0;
		int store_out_line = 0;
		boolean store = false;
		if (bitCount == 8) {
			byte[] scanline = new byte[rowSize];
			output = new byte[(rowSize*height)];
			// Each code is two bytes; the loop ends when fewer than two remain or an end-of-image
			// code is seen.
			while(index + 1 < input.length) {
				int len = input[index++]&0xff;
				int value = input[index++]&0xff;

				if (len==0) {
		    	   if (value==0) { // End of line
		    		 // Forces the row out only if it holds data. With width 10 and rowSize 12, a
		    		 // run of 10 leaves the index at 10, and this code sets it to 12 so the row is
		    		 // stored.
		    		 if (output_index != 0)
		    			output_index = rowSize;
		    	   } else if (value==1) { // End of image
		    		 output_index = rowSize;
		    		 // Moving past the end stops the loop right after this last row is stored.
		    		 index = input.length+1;
		    	   } else if (value==2) { // Delta
		    		 if (index + 2 > input.length)
		    			throw new IOException("truncated RLE8 delta");
		    		 int val1 = input[index++]&0xff;
		    		 int val2 = input[index++]&0xff;
		    		 // The delta first stores the current row, then resumes dx columns further on
		    		 // and dy rows further down; rows it skips stay zero in output.
		    		 store = true;
		    		 store_out_index = output_index + val1;
		    		 store_out_line = linecount - val2;
		    		 output_index = rowSize;
		    	   } else { // Absolute
		    		 // An odd number of literal bytes is followed by one pad byte to keep the
		    		 // codes 2-byte aligned: a count of 3 consumes 4 bytes.
		    		 boolean odd = (value%2)!=0;
		    		 if (output_index + value > rowSize || index + value + (odd ? 1 : 0) > input.length)
		    			throw new IOException("RLE8 absolute run exceeds the row or the data");
		    		 while (value>0) {
		    			scanline[output_index++] = input[index++];
		    			value--;
		    		 }
		    		 if (odd) {
		    			int padding = input[index++] & 0xff; // word alignment
		    		 }
		    	   }
		    	} else { // Repetition
		    	   // A run such as (4, 7) writes index 7 four times.
		    	   if (output_index + len > rowSize)
		    		  throw new IOException("RLE8 run exceeds the row");
		    	   while(len > 0) {
		    		  scanline[output_index++] = (byte) value;
		    		  len--;
		    	   }
		    	}

		    	// Copy the line to the output
		    	if (output_index == rowSize) {
		    		// Rows that a delta moves outside 1..height are dropped instead of being
		    		// written.
		    		if (linecount > 0 && linecount<=height)
		    		   System.arraycopy(scanline,0,output,(height-linecount)*rowSize,rowSize);
		    		if (store) {
		    		   store = false;
		    		   output_index = store_out_index;
		    		   linecount = store_out_line;
		    		} else {
		    		   output_index = 0;
		    		   linecount--;
		    		}
		    	}

			}
		} else if (bitCount == 4) {
			byte[] scanline = new byte[rowSize];
			output = new byte[(rowSize*height)];
			int linesdone = 0;

			// linesdone also ends the RLE4 loop after height rows, counting the rows a delta
			// skips.
			while(index + 1 < input.length && linesdone < height) {
		    	int len = input[index++]&0xff;
		    	int value = input[index++]&0xff;

		    	if (len==0) {
		    	   if (value==0) { // End of line
		    		 if (output_index != 0)
		    			 output_index = rowSize;
		    	   } else if (value==1) { // End of image
		    		 output_index = rowSize;
		    		 index = input.length+1;
		    	   } else if (value==2) { // Delta
		    		 if (index + 2 > input.length)
		    			 throw new IOException("truncated RLE4 delta");
		    		 int val1 = input[index++]&0xff;
		    		 int val2 = input[index++]&0xff;
		    		 store = true;
		    		 store_out_index = output_index + val1;
		    		 store_out_line = linecount - val2;
		    		 output_index = rowSize;
		    	   } else { // Absolute
		    		 // A count of 5 needs 3 data bytes, which is odd, so one pad byte follows: 4
		    		 // bytes in all.
		    		 boolean odd = (((value+1)/2)%2)!=0;
		    		 // Four-bit absolute runs pack two indices per byte, so they need (value+1)/2
		    		 // data bytes plus a pad byte when that byte count is odd.
		    		 if (output_index + value > rowSize || index + (value+1)/2 + (odd ? 1 : 0) > input.length)
		    		    throw new IOException("RLE4 absolute run exceeds the row or the data");
		    		 while (value>1) {
		    		    scanline[output_index++] = (byte)((input[index]>>4) & 0x0f);
		    		    scanline[output_index++] = (byte)(input[index++] & 0x0f);
		    		    value = value - 2;
		    		 }
		    		 if (value==1)
		    		    scanline[output_index++] = (byte)((input[index++] & 0xf0)>>4);

		    		 if (odd) {
		    			int padding = input[index++] & 0xff; // word alignment
		    		 }
		    	   }
		    	} else { // Repetition
		    	   // A run alternates the two nibbles: (5, 0x12) writes 1,2,1,2,1.
		    	   byte b0 = (byte)((value >> 4) & 0x0f);
		    	   byte b1 = (byte)(value & 0x0f);
		    	   if (output_index + len > rowSize)
		    		  throw new IOException("RLE4 run exceeds the row");
		    	   while(len > 1) {
		    		  scanline[output_index++] = b0;
		    		  scanline[output_index++] = b1;
		    		  len = len - 2;
		    	   }
		    	   if (len==1)
		    		  scanline[output_index++] = b0;
		    	}

		    	// Copy the line to the output
		    	if (output_index == rowSize) {
		    	   if (linecount > 0 && linecount<=height)
		    	      System.arraycopy(scanline,0,output,(height-linecount)*rowSize,rowSize);
		    	   if (store) {
		    	   	   store = false;
		    	       output_index = store_out_index;
		    	   	   // Rows a delta skips count as done.
		    	   	   linesdone += linecount - store_out_line;
		    	   	   linecount = store_out_line;
		    	   } else {
		    		   output_index = 0;
		    		   linecount--;
		    		   linesdone++;
		    	   }
		    	}
		     }
		}

		 return output;
	}



	/**
	 * Names a compression code for error messages; unknown codes get a generic name.
	 */
	private final String compressionName(int biCompression){
		switch(biCompression){
		case 0: return "BI_RGB";
		case 1: return "BI_RLE8";
		case 2: return "BI_RLE4";
		case 3: return "BI_BITFIELDS";
		case 4: return "BI_JPEG";
		case 5: return "BI_PNG";
		default: return "BI_UNKNOWN";
		}
	}

	/**
	 * Names a header size for log messages.
	 */
	private final String headerName(int biSize){
		switch(biSize){
		case 12: return "OS/2 V1 BITMAPCOREHEADER";
		case 40: return "Windows V3 BITMAPINFOHEADER";
		case 64: return "OS/2 V2";
		case 108:return "Windows V4 BITMAPV4HEADER";
		case 124:return "Windows V5 BITMAPV5HEADER";
		default: return "Unknown Bitmap Header";
		}
	}
	/**
	 * Needs a successful decode first: until then both fields are null, and the BmpImage
	 * constructor calls raster.getWidth(), which throws a NullPointerException.
	 */
	public AbstractImage toImage() {
		return new BmpImage(colorModel, raster);
    }
}
