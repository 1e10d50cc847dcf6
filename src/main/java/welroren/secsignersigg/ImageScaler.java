/*
 * Static helpers that scale, invert and convert AWT images. scaleImage takes either a fast
 * Graphics2D path or a manual window-averaging path, and picks the output layout from the source's
 * bit depth and band count. toGrayscaleImage and toSrgbImage pass raster bytes to RasterBytes,
 * which reads them as four-byte groups, and wrap the three-byte results in new images. invertImage
 * and invertBytes flip pixel values, writing into the caller's own raster or array where one is
 * given. No state is shared between calls.
 */
package welroren.secsignersigg;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

abstract class ImageScaler implements ImageOps {

    /**
     * Returns false for a null image; otherwise true only when the colour model's colour space
     * reports the CMYK family type.
     */
    public static boolean isCmykImage(RenderedImage img) {
        if (img == null) return false;
        ColorSpace cs = img.getColorModel().getColorSpace();
        return cs.getType() == ColorSpace.TYPE_CMYK;
    }

    /**
     * True when ByteSearcher.detectImageType returns zero or more for the bytes; any negative
     * result gives false.
     */
    public static boolean containsMatch(byte[] data) {
        return ByteSearcher.detectImageType(data) > -1;
    }

    /**
     * Returns a copy scaled by ratio, or null for a null image. A ratio above 0.90, or fastScale,
     * uses a single Graphics2D transform; smaller ratios average a square source window of side
     * (int)(1/ratio) for each output pixel. For example, ratio 0.25 on a 400×200 image gives
     * 100×50 output, each pixel built from a 4×4 window.
     */
    public static BufferedImage scaleImage(RenderedImage image, double ratio, boolean fastScale) {

        if (image == null) return null;

        // Sizes are truncated, so a ratio of 0.3 on a width of 15 gives 4.5, which becomes 4.
        int width = (int) (ratio * image.getWidth());
        int height = (int) (ratio * image.getHeight());
        int type = BufferedImage.TYPE_INT_RGB;

        boolean smoothScale = !fastScale;

        if (ratio > 0.90) {
            smoothScale = false;
        }

        // When truncation reaches zero, width is forced to 2 and ratio is recomputed from it; a
        // 1000-wide source then gets ratio 0.002, and height follows from that new ratio.
        if (width < 1 || height < 1) {
            width = 2;
            ratio = (double) width / image.getWidth();
            height = (int) (ratio * image.getHeight());
        }

        // A single-band 1-bit source becomes TYPE_BYTE_BINARY, a single-band 8-bit source becomes
        // TYPE_BYTE_GRAY, and every other source stays TYPE_INT_RGB.
        if (image.getColorModel().getPixelSize() == 1 && image.getSampleModel().getNumBands() == 1) {
            type = BufferedImage.TYPE_BYTE_BINARY;
        } else if (image.getColorModel().getPixelSize() == 8 && image.getSampleModel().getNumBands() == 1) {
            type = BufferedImage.TYPE_BYTE_GRAY;
        }

        BufferedImage scaledImage = null;
        // Fast path: the source is drawn once through a uniform scale transform into the new
        // image, and AWT converts it to the chosen type while drawing.
        if (!smoothScale) {
            scaledImage = new BufferedImage(width, height, type);
            Graphics2D g2d = scaledImage.createGraphics();

            if (image instanceof BufferedImage) {
                g2d.drawImage((BufferedImage) image, AffineTransform.getScaleInstance(ratio, ratio), null);
            } else {
                g2d.drawRenderedImage(image, AffineTransform.getScaleInstance(ratio, ratio));
            }
            g2d.dispose();
            scaledImage.flush();
        } else {
            BufferedImage sourceImage = null;
            // The caller's BufferedImage is read directly unless it is binary. Binary and
            // non-BufferedImage sources are first drawn unscaled into a new image, and binary is
            // upgraded to gray so that each pixel fills a full byte.
            if (image instanceof BufferedImage && type != BufferedImage.TYPE_BYTE_BINARY) {
                sourceImage = (BufferedImage) image;
            } else {
                if (type == BufferedImage.TYPE_BYTE_BINARY) {
                    type = BufferedImage.TYPE_BYTE_GRAY;
                }

                sourceImage = new BufferedImage(image.getWidth(), image.getHeight(), type);

                Graphics2D g2sourceImage = sourceImage.createGraphics();
                g2sourceImage.drawRenderedImage(image, new AffineTransform());
                g2sourceImage.dispose();
            }

            WritableRaster sourceRaster = sourceImage.getRaster();
            DataBuffer db = sourceRaster.getDataBuffer();
            // The scaled raster is made compatible with the source raster, so the output keeps the
            // source's sample layout and colour model rather than the type chosen above.
            WritableRaster scaledRaster = sourceRaster.createCompatibleWritableRaster(width, height);
            DataBuffer scaledDb = scaledRaster.getDataBuffer();
            scaledImage = new BufferedImage(sourceImage.getColorModel(), scaledRaster, false, null);

            int[] pixel = null;
            int sourceWidth = image.getWidth();
            double invRatio = 1.0 / ratio;
            // Window side, truncated: ratio 0.25 gives 4, and any ratio above 0.5 gives 1, so each
            // output pixel samples a single source pixel.
            int width2 = (int) (1 / ratio);
            int height2 = (int) (1 / ratio);
            int[][] val = new int[width2][height2];
            int weightSum = 0;

            // weights of the averaging window, at least 1 each
            double tempGaussVal = 0.0d;
            for (int j = 0; j < width2; j++) {
                for (int k = 0; k < height2; k++) {
                    // Each weight is |round((j−n)² + (k−n)²) − 41|, where n is the window side.
                    // For n = 4, cell (0,0) gets |32 − 41| = 9 and cell (3,3) gets |2 − 41| = 39;
                    // dividing by weightSum later normalises the total.
                    tempGaussVal = Math.pow(j - width2, 2) + Math.pow(k - height2, 2);
                    val[j][k] = (int) Math.abs(Math.round(tempGaussVal) - 41L);
                    val[j][k] = Math.max(val[j][k], 1);

                    weightSum += val[j][k];
                }
            }

            int p = 0, q = 0, tempR = 0, tempG = 0, tempB = 0;
            long mr = 0, mg = 0, mb = 0;
            int coords = 0;
            // Within the RGB branch, the loop is chosen by the source raster's data type:
            // byte-backed sources use the interleaved loop, and all others use packed int
            // elements.
            if (type == BufferedImage.TYPE_INT_RGB) {
                mr = 0;
                mg = 0;
                mb = 0;

                if (db.getDataType() == DataBuffer.TYPE_BYTE) {
                    byte[] data = ((DataBufferByte) db).getData();
                    byte[] scaledData = ((DataBufferByte) scaledDb).getData();

                    for (int py = 0; py < height; ++py) {
                        for (int px = 0; px < width; ++px) {
                            // The window's top-left corner is the source point (px/ratio,
                            // py/ratio), truncated; the window reaches right and down from there
                            // instead of centring on it.
                            p = (int) (px * invRatio);
                            q = (int) (py * invRatio);

                            coords = 3 * py * width + px * 3;
                            mr = mg = mb = 0;
                            tempR = tempG = tempB = 0;

                            for (int r = 0; r < height2; ++r) {
                                for (int c = 0; c < width2; ++c) {
                                    // Pixels are three bytes each, with a row stride of 3 × source
                                    // width. Each byte position is averaged as it stands, so the
                                    // source's channel order carries into the output unchanged.
                                    coords = 3 * (q + r) * sourceWidth + p * 3 + c * 3;
                                    tempR = (data[coords] & 0xFF) * val[c][r];
                                    tempG = (data[coords + 1] & 0xFF) * val[c][r];
                                    tempB = (data[coords + 2] & 0xFF) * val[c][r];

                                    mr += tempR;
                                    mg += tempG;
                                    mb += tempB;

                                    tempR = tempG = tempB = 0;
                                }
                            }
                            // This is integer division by weightSum; with a 1×1 window the single
                            // weight of 39 cancels out, and the source byte is copied as is.
                            mr = mr / weightSum;
                            mg = mg / weightSum;
                            mb = mb / weightSum;

                            coords = 3 * py * width + px * 3;
                            scaledData[coords] = (byte) (mr & 0xFF);
                            scaledData[coords + 1] = (byte) (mg & 0xFF);
                            scaledData[coords + 2] = (byte) (mb & 0xFF);
                        }
                    }
                } else {
                    pixel = new int[3];
                    for (int py = 0; py < height; py++) {
                        for (int px = 0; px < width; px++) {
                            p = (int) (px * invRatio);
                            q = (int) (py * invRatio);

                            mr = mg = mb = 0;
                            tempR = tempG = tempB = 0;

                            for (int r = 0; r < height2; r++) {
                                for (int c = 0; c < width2; c++) {
                                    // There is one int element per pixel, at row q+r and column
                                    // p+c; its three low bytes are averaged separately.
                                    int elem = db.getElem(0, (q + r) * sourceWidth + p + c);
                                    tempR = (elem & 0xFF) * val[c][r];
                                    tempG = ((elem >> 8) & 0xFF) * val[c][r];
                                    tempB = ((elem >> 16) & 0xFF) * val[c][r];

                                    mr += tempR;
                                    mg += tempG;
                                    mb += tempB;

                                    tempR = tempG = tempB = 0;
                                }
                            }
                            pixel[0] = (int) (mr / weightSum);
                            pixel[1] = (int) (mg / weightSum);
                            pixel[2] = (int) (mb / weightSum);

                            // Channels are repacked into the byte positions they were read from,
                            // and the top byte is written as 0.
                            scaledDb.setElem(0, width * py + px, (int) ((pixel[2] << 0x10) + (pixel[1] << 0x8) + pixel[0]));
                        }
                    }
                }
            } else if (type == BufferedImage.TYPE_BYTE_GRAY) {

                // Gray sources use a plain unweighted mean over the window: a 2×2 window of 10,
                // 20, 30 and 40 gives 25.
                byte[] data = ((DataBufferByte) db).getData();
                byte[] scaledData = ((DataBufferByte) scaledDb).getData();

                for (int py = 0; py < height; py++) {
                    for (int px = 0; px < width; px++) {
                        p = (int) (px * invRatio);
                        q = (int) (py * invRatio);

                        int mean = 0;
                        for (int r = 0; r < width2; r++) {
                            for (int c = 0; c < height2; c++) {
                                mean += (int) (data[(q + c) * sourceWidth + p + r] & 0xFF);
                            }
                        }
                        mean = (int) (mean / (width2 * height2));
                        scaledData[py * width + px] = (byte) mean;
                    }
                }
            }
            val = null;
            scaledRaster = null;
            // sourceImage may be the caller's own image, in which case the caller's image is the
            // one flushed here.
            sourceImage.flush();
            sourceImage = null;
        }

        return scaledImage;
    }

    /**
     * Returns a three-band linear-RGB byte image. The raster's bytes go through
     * RasterBytes.rasterToRgb as four-byte groups, with the inverted flag set when the colour
     * space's class name contains "Inverted". The copy fills exactly width × height × 3 bytes, so
     * a shorter converted array makes System.arraycopy throw.
     */
    public static RenderedImage toGrayscaleImage(RenderedImage image) {
        ColorModel icm = image.getColorModel();
        ColorSpace cs = icm.getColorSpace();
        byte[] data = RasterBytes.rasterToRgb(image.getData(new Rectangle(0, 0, image.getWidth(), image.getHeight())), (cs.getClass().getName().indexOf("Inverted") > -1));

        ColorModel rgbModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB), null, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
        WritableRaster wr = Raster.createWritableRaster(rgbModel.createCompatibleSampleModel(image.getWidth(), image.getHeight()), new Point(0, 0));
        byte[] b = ((DataBufferByte) wr.getDataBuffer()).getData();
        System.arraycopy(data, 0, b, 0, b.length);

        return new BufferedImage(rgbModel, wr, false, null);
    }

    /**
     * Inverts the array in place and returns the same array. The signed arithmetic still gives 255
     * minus the unsigned value, modulo 256: byte −128 (unsigned 128) gives 383, which narrows to
     * 127.
     */
    public static byte[] invertBytes(byte[] data) {
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (255 - data[i]);
        }
        return data;
    }

    /**
     * Inverts every pixel of the width × height region, one row at a time. For a BufferedImage the
     * input raster is also the output, so the caller's image is changed in place and the returned
     * image shares its raster; other images are copied first.
     */
    public static RenderedImage invertImage(RenderedImage image) {

        int w = image.getWidth();
        int h = image.getHeight();

        Raster raster = null;
        WritableRaster output = null;
        if (image instanceof BufferedImage) {
            raster = ((BufferedImage) image).getRaster();
            output = ((BufferedImage) image).getRaster();
        } else {
            raster = image.getData(new Rectangle(0, 0, w, h));
            output = raster.createCompatibleWritableRaster(w, h);
        }

        int minX = output.getMinX(), minY = output.getMinY();

        if (raster.getTransferType() == DataBuffer.TYPE_BYTE) {
            byte[] data = null;
            for (int i = minY; i < minY + h; ++i) {
                // For byte data, getDataElements returns every band of the row, so all samples are
                // inverted, alpha included.
                data = (byte[]) raster.getDataElements(minX, i, w, 1, data);
                data = invertBytes(data);
                output.setDataElements(minX, i, w, 1, data);
            }
        } else {
            Object pixel = null;
            for (int i = minY; i < minY + h; ++i) {
                pixel = raster.getDataElements(minX, i, w, 1, pixel);
                int[] a = (int[]) pixel;
                for (int j = 0; j < a.length; ++j) {
                    // Non-byte data is read as packed ints: the top byte is kept and the lower 24
                    // bits are flipped, so 0x80102030 becomes 0x80EFDFCF.
                    a[j] = (a[j] & 0xFF000000) | (~a[j] & 0x00FFFFFF);
                }
                output.setDataElements(minX, i, w, 1, pixel);
            }
        }
        ColorModel cm = image.getColorModel();
        return new BufferedImage(cm, output, cm.isAlphaPremultiplied(), null);
    }

    /**
     * Builds an opaque three-byte sRGB image from RasterBytes.invertRasterBytes. That method reads
     * the source as four-byte groups, complements the first three bytes and drops the fourth, so
     * bytes 00 FF 40 xx become FF 00 BF. The copy fills width × height × 3 bytes.
     */
    public static BufferedImage toSrgbImage(BufferedImage image) {
        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        ColorModel cm = new ComponentColorModel(cs, new int[]{8, 8, 8}, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
        WritableRaster output = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, image.getWidth(), image.getHeight(), 3, null);

        byte[] data = RasterBytes.invertRasterBytes(image.getData());
        byte[] out = ((DataBufferByte) output.getDataBuffer()).getData();
        System.arraycopy(data, 0, out, 0, out.length);

        return new BufferedImage(cm, output, false, null);
    }
}
