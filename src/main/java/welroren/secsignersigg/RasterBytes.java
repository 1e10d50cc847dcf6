/*
 * Turns raster pixel data into flat byte arrays, and turns those back into rasters or images.
 * extractPixelBytes pulls raw bytes from a raster; rasterToRgb, rasterToRgbGamma and
 * invertRasterBytes then read those bytes as four-byte groups and write three bytes per pixel.
 * Int-backed rasters are packed into bytes by packIntPixelsWithBits. expandIndexedPixels maps 1-,
 * 2-, 4- and 8-bit palette indices to three- or four-byte colours, and the colour-conversion
 * helpers wrap ColorConvertOp.
 */
package welroren.secsignersigg;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

final class RasterBytes {

    private static final double[] LUMA_WEIGHTS = {0.30, 0.59, 0.11};
    private static final double[] DITHER_WEIGHTS = {0.4375, 0.1875, 0.3125, 0.0625};
    private static final double[] DITHER_KERNEL = {0.125, 0.125, 0.125, 0.125, 0.125, 0.0, 0.0, 0.125, 0.0, 0.0};
    private static final int[] INDEX_SHIFTS = {0x4, 0x1, 0x2, 0x1};

    private static double cachedMin = 0;
    private static double cachedMax = 0;

    /**
     * Pixel bytes come from extractPixelBytes and are read as C, M, Y, K groups. A null raster
     * gives an empty array, and a null extraction result gives null.
     */
    public static byte[] rasterToRgb(Raster raster, boolean invertGamma) {
        byte[] pixelData = extractPixelBytes(raster);
        return cmykToRgb(pixelData, invertGamma);
    }

    public static byte[] rasterToRgbGamma(Raster raster, boolean invertGamma, boolean correctIccCmyk) {
        byte[] pixelData = extractPixelBytes(raster);
        return cmykToRgbGamma(pixelData, invertGamma, correctIccCmyk);
    }

    public static byte[] cmykToRgb(byte[] cmykBytes, boolean invertGamma) {
        return cmykToRgbGamma(cmykBytes, invertGamma, false);
    }

    /**
     * Converts each four-byte C, M, Y, K group into three output bytes; the output length is
     * (input length / 4) × 3, and a null input gives null. The loops read index i + 3 without a
     * length check, so the input length must be a multiple of 4. invertGamma selects normalised
     * float arithmetic over raw byte arithmetic, and correctIccCmyk selects between the two
     * branches within each mode.
     */
    public static byte[] cmykToRgbGamma(byte[] cmykBytes, boolean invertGamma, boolean correctIccCmyk) {
        if (cmykBytes == null) return null;
        byte[] rgbBytes = new byte[(cmykBytes.length / 4) * 3];
        byte[] rgbPixel = new byte[3];
        if (invertGamma) {
            if (correctIccCmyk) {
                for (int i = 0, j = 0; i < cmykBytes.length; i += 4) {
                    float c = (float) (cmykBytes[i + 0] & 0xFF) / 255.0f;
                    float m = (float) (cmykBytes[i + 1] & 0xFF) / 255.0f;
                    float y = (float) (cmykBytes[i + 2] & 0xFF) / 255.0f;
                    float[] rgbFloats = new float[]{c, m, y};
                    for (int k = 0; k < 3; ++k) {
                        float p = rgbFloats[k];
                        if (p < 0.0f) p = 0.0f;
                        // Values below 0.0031308 are scaled linearly by 12.92; larger values use
                        // 1.055 × p^(1/2.4) − 0.055. The output is the complement, so a c byte of
                        // 0 gives 255, and a c byte of 255 encodes to 1.0 and gives 0. K is not
                        // read in this branch.
                        if (p < 0.0031308f) {
                            rgbFloats[k] = 12.92f * p;
                        } else {
                            if (p > 1.0f) p = 1.0f;
                            rgbFloats[k] = (float) (1.055 * (Math.pow(p, 1 / 2.4)) - 0.055);
                        }

                        // These writes sit inside the channel loop and repeat on each pass; the
                        // values left after the third pass, once all three channels are encoded,
                        // are the ones copied.
                        rgbPixel[0] = (byte) (int) ((1.0f - rgbFloats[0]) * 255.0f);
                        rgbPixel[1] = (byte) (int) ((1.0f - rgbFloats[1]) * 255.0f);
                        rgbPixel[2] = (byte) (int) ((1.0f - rgbFloats[2]) * 255.0f);
                    }
                    System.arraycopy(rgbPixel, 0, rgbBytes, j, 3);
                    j += 3;
                }
            } else {
                for (int i = 0, j = 0; i < cmykBytes.length; i += 4) {
                    float c = (float) (cmykBytes[i + 0] & 0xFF) / 255.0f;
                    float m = (float) (cmykBytes[i + 1] & 0xFF) / 255.0f;
                    float y = (float) (cmykBytes[i + 2] & 0xFF) / 255.0f;
                    float k = (float) (cmykBytes[i + 3] & 0xFF) / 255.0f;
                    float[] rgbFloats = new float[]{(k * c), (k * m), (k * y)};

                    for (int idx = 0; idx < 3; ++idx) {
                        float p = rgbFloats[idx];
                        if (p < 0.0f) p = 0.0f;
                        if (p < 0.0031308f) {
                            rgbFloats[idx] = 12.92f * p;
                        } else {
                            if (p > 1.0f) p = 1.0f;
                            rgbFloats[idx] = (float) (1.055 * (Math.pow(p, 1 / 2.4)) - 0.055);
                        }

                        // Output here uses the normalised C, M, Y and K values directly: c 0.2
                        // with k 0.3 gives (1 − 0.5) × 255 = 127.5, which truncates to 127.
                        rgbPixel[0] = (byte) (int) (Math.max(0.0f, 1.0f - (c + k)) * 255.0f);
                        rgbPixel[1] = (byte) (int) (Math.max(0.0f, 1.0f - (m + k)) * 255.0f);
                        rgbPixel[2] = (byte) (int) (Math.max(0.0f, 1.0f - (y + k)) * 255.0f);
                    }
                    System.arraycopy(rgbPixel, 0, rgbBytes, j, 3);
                    j += 3;
                }
            }
        } else if (correctIccCmyk) {
            // This is the raw byte path. No scaling to 0..1 happens, and the arithmetic runs on
            // the unsigned byte values.
            for (int i = 0, j = 0; i < cmykBytes.length; i += 4) {
                // Example: C 100 and K 50 give 255 − 150 = 105, while C 200 and K 100 would give
                // −45, which is clamped to 0.
                rgbPixel[0] = (byte) Math.max(0, 255 - ((cmykBytes[i + 0] & 0xFF) + (cmykBytes[i + 3] & 0xFF)));
                rgbPixel[1] = (byte) Math.max(0, 255 - ((cmykBytes[i + 1] & 0xFF) + (cmykBytes[i + 3] & 0xFF)));
                rgbPixel[2] = (byte) Math.max(0, 255 - ((cmykBytes[i + 2] & 0xFF) + (cmykBytes[i + 3] & 0xFF)));
                System.arraycopy(rgbPixel, 0, rgbBytes, j, 3);
                j += 3;
            }
        } else {
            // K is subtracted together with each colour byte, on unsigned byte values. The result
            // is clamped at 0 and narrowed back to a byte.
            for (int i = 0, j = 0; i < cmykBytes.length; i += 4) {
                byte k = cmykBytes[i + 3];
                rgbPixel[0] = (byte) Math.max(0, 255 - ((cmykBytes[i + 0] & 0xFF) + (k & 0xFF)));
                rgbPixel[1] = (byte) Math.max(0, 255 - ((cmykBytes[i + 1] & 0xFF) + (k & 0xFF)));
                rgbPixel[2] = (byte) Math.max(0, 255 - ((cmykBytes[i + 2] & 0xFF) + (k & 0xFF)));
                System.arraycopy(rgbPixel, 0, rgbBytes, j, 3);
                j += 3;
            }
        }
        return rgbBytes;
    }

    /**
     * Returns a new width × height three-byte interleaved raster. Three-band input goes through
     * ColorConvertOp from cs to sRGB. Any other band count is treated as C, M, Y, K bytes through
     * the raw correctIccCmyk path, and the copy stops at the shorter array, so short input leaves
     * the trailing bytes at zero.
     */
    public static final Raster convertRasterColorSpace(int width, int height, Raster raster, ICC_ColorSpace cs, RenderingHints hints) {
        ColorSpace rgbCs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        ColorConvertOp colorConverter = new ColorConvertOp(cs, rgbCs, hints);

        DataBuffer db = new DataBufferByte(width * height * 3);
        WritableRaster writableRaster = Raster.createInterleavedRaster(db, width, height, width * 3, 3, new int[]{0, 1, 2}, null);

        if (raster.getNumBands() == 3) {
            colorConverter.filter(raster, writableRaster);
        } else {
            byte[] buf = rasterToRgbGamma(raster, false, true);
            byte[] data = ((DataBufferByte) db).getData();
            System.arraycopy(buf, 0, data, 0, Math.min(data.length, buf.length));
        }
        return writableRaster;
    }

    /**
     * Returns the raster's pixel bytes, depending on its layout. A null raster gives an empty
     * array. Component layouts whose band offsets begin 0..2 or 3..1 are read through the sample
     * model; other byte rasters return their whole backing array; int rasters return packed bytes.
     * Component layouts with other offsets, or with fewer than three, give null.
     */
    private static final byte[] extractPixelBytes(Raster raster) {
        if (raster == null) return new byte[0];

        SampleModel sampleModel = raster.getSampleModel();

        if (sampleModel instanceof ComponentSampleModel) {
            int[] bankIndices = ((ComponentSampleModel) sampleModel).getBandOffsets();

            if (bankIndices != null && bankIndices.length >= 3) {
                if (bankIndices[0] == 0 && bankIndices[2] == 2) {
                    // Negating the sample-model translation maps raster coordinate (0, 0) into
                    // sample-model space, so the read covers width × height pixels from that point
                    // into a new array.
                    return (byte[])
                            sampleModel.getDataElements(0 - raster.getSampleModelTranslateX(), 0 - raster.getSampleModelTranslateY(), raster.getWidth(), raster.getHeight(), null, raster.getDataBuffer());
                } else if (bankIndices[0] == 3 && bankIndices[2] == 1) {
                    return (byte[])
                            sampleModel.getDataElements(0 - raster.getSampleModelTranslateX(), 0 - raster.getSampleModelTranslateY(), raster.getWidth(), raster.getHeight(), null, raster.getDataBuffer());
                }
            }
        } else if (raster.getTransferType() == DataBuffer.TYPE_BYTE) {
            // This is the backing array itself, not a copy, and it may extend beyond the raster's
            // own region.
            return ((DataBufferByte) raster.getDataBuffer()).getData();
        } else {
            // Non-byte rasters are cast to DataBufferInt and packed four bytes per pixel, with the
            // fourth byte left at 0. So 0x00AABBCC becomes AA BB CC 00, which is later read with K
            // = 0.
            return packIntPixels(((DataBufferInt) raster.getDataBuffer()).getData(), 4);
        }
        return null;
    }

    /**
     * Reads four-byte groups and writes the bitwise complement of the first three bytes, dropping
     * the fourth; a null raster yields an empty array. The result is a new array of (length / 4) ×
     * 3 bytes.
     */
    public static byte[] invertRasterBytes(Raster src) {
        byte[] rasterData = extractPixelBytes(src);
        byte[] rgbBytes = new byte[(rasterData.length / 4) * 3];
        int i = 0;
        byte[] pixel = null;
        for (int j = 0; j < rasterData.length; j += 4, i += 3) {
            pixel = new byte[3];
            pixel[0] = (byte) ~rasterData[j + 0];
            pixel[1] = (byte) ~rasterData[j + 1];
            pixel[2] = (byte) ~rasterData[j + 2];
            System.arraycopy(pixel, 0, rgbBytes, i, 3);
        }
        return rgbBytes;
    }

    public static byte[] packIntPixels(int[] intData, int bytesPerPixel) {
        return packIntPixelsWithBits(intData, bytesPerPixel, null, false);
    }

    /**
     * Writes three bytes per int, taken at bitOffsets[0..2], at a stride of bytesPerPixel. Any
     * extra byte per pixel stays 0, and bytesPerPixel is expected to be at least 3.
     * shouldSkipAlpha turns a stride of 4 into 3. The offsets default to 16, 8, 0 unless exactly
     * three are given, so a four-band packed model's offsets are replaced by the defaults.
     */
    public static byte[] packIntPixelsWithBits(int[] intData, int bytesPerPixel, int[] bitOffsets, boolean shouldSkipAlpha) {

        if (shouldSkipAlpha && bytesPerPixel == 4) {
            bytesPerPixel--;
        }

        if (bitOffsets == null || bitOffsets.length != 3) {
            bitOffsets = new int[]{16, 8, 0};
        }
        byte[] result = new byte[intData.length * bytesPerPixel];
        int index = 0;
        for (int i = 0; i < intData.length; ++i) {
            index = i * bytesPerPixel;
            result[index++] = (byte) ((intData[i] >>> bitOffsets[0]) & 0xFF);
            result[index++] = (byte) ((intData[i] >>> bitOffsets[1]) & 0xFF);
            result[index++] = (byte) ((intData[i] >>> bitOffsets[2]) & 0xFF);
        }
        return result;
    }

    public static byte[] rasterToBytes(Raster raster, SampleModel sampleModel) throws CodecException {
        return rasterToBytesChecked(raster, sampleModel, false);
    }

    /**
     * Returns null for a null raster or model. Byte models are read through the sample model when
     * their band offsets begin 0..2; otherwise the whole backing array is returned. Int models are
     * packed using the model's band count as the stride, and its bit offsets when it is
     * single-pixel-packed. Any other data type throws CodecException naming the type code.
     */
    public static byte[] rasterToBytesChecked(Raster raster, SampleModel sampleModel, boolean shouldSkipAlpha) throws CodecException {
        if (sampleModel == null || raster == null) return null;

        if (sampleModel.getDataType() == DataBuffer.TYPE_BYTE) {
            if (sampleModel instanceof ComponentSampleModel) {
                int[] bankIndices = ((ComponentSampleModel) sampleModel).getBandOffsets();

                if (bankIndices != null && bankIndices.length >= 3) {
                    if (bankIndices[0] == 0 && bankIndices[2] == 2) {
                        return (byte[]) sampleModel
                                .getDataElements(
                                        0 - raster.getSampleModelTranslateX(), 0 - raster.getSampleModelTranslateY(), raster.getWidth(), raster.getHeight(), null, raster.getDataBuffer());
                    }
                }
            }
            return ((DataBufferByte) raster.getDataBuffer()).getData();
        }

        if (sampleModel.getDataType() == DataBuffer.TYPE_INT) {
            int[] data = ((DataBufferInt) raster.getDataBuffer()).getData();
            int[] bitOffsets = null;

            if (sampleModel instanceof SinglePixelPackedSampleModel) {
                bitOffsets = ((SinglePixelPackedSampleModel) sampleModel).getBitOffsets();
            }

            return packIntPixelsWithBits(data, sampleModel.getNumBands(), bitOffsets, shouldSkipAlpha);
        }

        throw new CodecException("unknown type of imagedata: " + sampleModel.getDataType());
    }

    /**
     * Maps palette indices to colours from a palette of RGB triples; with doExpand, a fourth byte
     * is added, 0xFF for index 0 and 0 otherwise. A null palette returns rasterData itself. The
     * output is width × height × outputBytesPerPixel bytes, but that count only sizes the array;
     * each pixel advances 3 or 4 bytes according to doExpand. Unsupported bit depths return the
     * zero-filled array.
     */
    public static final byte[] expandIndexedPixels(int width, int height, int bitDepth, int outputBytesPerPixel, byte[] paletteData, byte[] rasterData, boolean doExpand) {
        if (paletteData == null) return rasterData;

        int off = 0;
        int len = 0;

        byte[] imageData = null;
        byte[] palette = paletteData;
        int newLen = width * height * outputBytesPerPixel;
        imageData = new byte[newLen];

        if (bitDepth == 8) {
            for (int i = 0; i < rasterData.length; ++i) {
                // The index is multiplied by 3 to reach its triple, so index 5 reads palette bytes
                // 15, 16 and 17.
                int paletteIndex = ((rasterData[i] & 0xFF) * 3);
                if (off >= newLen) return imageData;
                imageData[off++] = palette[paletteIndex + 0];
                imageData[off++] = palette[paletteIndex + 1];
                imageData[off++] = palette[paletteIndex + 2];
                if (doExpand) {
                    if (paletteIndex == 0) imageData[off++] = (byte) 0xFF;
                    else imageData[off++] = (byte) 0;
                }
            }
        } else if (bitDepth == 4) {
            // The high nibble comes first. p counts the pixels in the current row, and reaching
            // width ends the byte early so row padding is skipped: width 3 over bytes 0xAB 0xCD
            // gives A, B and C, and drops D.
            int[] shift = new int[]{0x4, 0x0};
            int p = 0;
            for (int i = 0; i < rasterData.length; ++i) {
                for (int j = 0; j < 2; ++j) {
                    int paletteIndex = (((rasterData[i] >> shift[j]) & 0xF) * 3);
                    if (off >= newLen) break;
                    imageData[off++] = palette[paletteIndex + 0];
                    imageData[off++] = palette[paletteIndex + 1];
                    imageData[off++] = palette[paletteIndex + 2];
                    if (doExpand) {
                        if (paletteIndex == 0) imageData[off++] = (byte) 0xFF;
                        else imageData[off++] = (byte) 0x00;
                    }
                    if (++p == width) {
                        p = 0;
                        break;
                    }
                }
            }
        } else if (bitDepth == 1) {
            int p = 0;
            for (int i = 0; i < rasterData.length; ++i) {
                for (int j = 0; j < 8; ++j) {
                    // Bits are read most significant first, each selecting palette entry 0 or 1;
                    // as in the 4-bit case, bits after a row's last pixel are skipped.
                    int paletteIndex = (((rasterData[i] >> (7 - j)) & 1) * 3);
                    if (off >= newLen) break;
                    imageData[off++] = palette[paletteIndex + 0];
                    imageData[off++] = palette[paletteIndex + 1];
                    imageData[off++] = palette[paletteIndex + 2];
                    if (doExpand) {
                        if (paletteIndex == 0) imageData[off++] = (byte) 255;
                        else imageData[off++] = (byte) 0;
                    }
                    if (++p == width) {
                        p = 0;
                        break;
                    }
                }
            }
        } else if (bitDepth == 2) {
            // There is no row tracking at this depth: every 2-bit field of every byte is decoded,
            // most significant first, until the output is full.
            for (int i = 0; i < rasterData.length; ++i) {
                for (int j = 0; j < 8; j += 2) {
                    int paletteIndex = (((rasterData[i] >> (6 - j)) & 0x3) * 3);
                    if (off >= newLen) break;
                    imageData[off++] = palette[paletteIndex + 0];
                    imageData[off++] = palette[paletteIndex + 1];
                    imageData[off++] = palette[paletteIndex + 2];
                    if (doExpand) {
                        if (paletteIndex == 0) imageData[off++] = (byte) 0xFF;
                        else imageData[off++] = (byte) 0;
                    }
                }
            }
        }
        return imageData;
    }

    /**
     * Returns a new image of the given type converted with ColorConvertOp, or null for null input.
     * Any Exception or OutOfMemoryError is logged through Logger.logException and src itself is
     * returned, so getting the same reference back is the only sign that the conversion did not
     * happen.
     */
    public static BufferedImage convertImageType(BufferedImage src, int type, RenderingHints hints) {
        if (src != null) {
            BufferedImage dest = src;
            try {
                dest = new BufferedImage(src.getWidth(), src.getHeight(), type);
                ColorConvertOp convertOp = new ColorConvertOp(hints);
                convertOp.filter(src, dest);
            } catch (Exception e) {
                Logger.logException(e);
                dest = src;
            } catch (OutOfMemoryError oome) {
                Logger.logException(oome);
                dest = src;
            }
            return dest;
        }
        return null;
    }
}
