/*
 * Converts an ARGB_8888 Android Bitmap into a byte array: a 4-byte image header followed by pixels
 * packed in one of four colour layouts. loadBitmap must run before each encode, because it
 * captures size, pixels and stride, allocates the per-row error buffers and resets the write
 * position, which encode does not reset. encode sizes the output, writes the header, then walks
 * rows top to bottom. For each pixel, quantizePixel reduces the channels into the red, green and
 * blue fields and writePixel packs them. The dithering path spreads quantization error to the next
 * pixel and the next row through the carry fields and error arrays.
 */
package cn.galvilio.icdevicemanager.common;

import android.graphics.Bitmap;

public class ICLVGLImageConv {
    boolean dithering = false;
    int width = 0, height = 0;
    int[] pixels;
    int rowBytes;
    String errorMessage;
    /**
     * Error rows are width + 2 long and offset by one: index x + 1 belongs to column x, so x and x
     * + 2 take the below-left and below-right shares.
     */
    byte[] errorRed, errorGreen, errorBlue;
    int errorRowLength;
    /**
     * Error carried to the next pixel in the same row while dithering; cleared at each row start.
     */
    int carryRed, carryGreen, carryBlue;
    byte[] output;
    int outputLength;
    int outputPos;
    boolean hasAlpha;
    // 0: 8-bit RGB332, 1: RGB565 low byte first, 2: RGB565 high byte first, 3: 32-bit BGRA
    int mode;
    int red, green, blue;

    private void writeByte(int value) {
        output[outputPos] = (byte) value;
        outputPos++;
    }

    private int quantize(int value, int precision) {
        // Keeps the top precision bits by integer division. Example: value 200 with precision 3
        // gives div 32, 200 / 32 = 6, result 192. Negative results from dithered sums are raised
        // to 0.
        int div = 1 << (8 - precision);
        int res = (int) (Math.round(value / div)) * div;
        if (res < 0) res = 0;
        return res;
    }

    private void writePixel(int x, int y) {
        // The bitmap's row stride in bytes divided by 4 gives the stride in ints, since each
        // ARGB_8888 pixel is one int.
        int pos = y * rowBytes / 4 + x;
        int color = this.pixels[pos];
        int alpha = 0xff;
        if (hasAlpha) alpha = 0x10000ff;

        // Alpha bits 24 to 31 of the source colour are dropped; only RGB is quantized.
        int ored = (color & 0xff0000) >> 16;
        int ogreen = (color & 0xff00) >> 8;
        int oblue = (color & 0xff);
        quantizePixel(ored, ogreen, oblue, x);

        if (this.mode == 0) {
            // RGB332 packing: red keeps bits 5 to 7, green shifts into bits 2 to 4, blue into bits
            // 0 to 1. For example, 224, 224, 192 gives 0xE0 | 0x1C | 0x03 = 0xFF.
            int c = this.red | this.green >> 3 | this.blue >> 6;
            output[outputPos] = (byte) c;
            writeByte(c);
            if (hasAlpha) writeByte(alpha);
        } else if (this.mode == 1) {
            // RGB565 packing: red, a multiple of 8, shifted left 8 fills bits 11 to 15. Green, a
            // multiple of 4, shifted left 3 fills bits 5 to 10, and blue shifted right 3 fills
            // bits 0 to 4. For example, 248, 252, 248 gives 0xFFFF, written low byte first here.
            int s = (this.red << 8) | (this.green << 3) | (this.blue >> 3);
            this.writeByte(s & 0xff);
            this.writeByte((s >> 8) & 0xff);
            if (hasAlpha) this.writeByte(alpha);
        } else if (this.mode == 2) {
            int s = (this.red << 8) | (this.green << 3) | (this.blue >> 3);
            this.writeByte((s >> 8) & 0xff);
            this.writeByte(s & 0xff);
            if (hasAlpha) this.writeByte(s);
        } else if (this.mode == 3) {
            // writeByte keeps only the low 8 bits of each value, so the alpha byte here comes out
            // as 0xff whether or not hasAlpha is set.
            this.writeByte(this.blue);
            this.writeByte(this.green);
            this.writeByte(this.red);
            this.writeByte(alpha);
        }
    }

    private void quantizePixel(int ored, int ogreen, int oblue, int x) {
        if (this.dithering) {
            // The current column adds the error collected at x + 1 from the row above to the carry
            // from its left neighbour. The slot is then zeroed so the next row starts clean there.
            this.red = this.carryRed + ored + this.errorRed[x + 1];
            this.errorRed[x + 1] = 0;
            this.green = this.carryGreen + ogreen + this.errorGreen[x + 1];
            this.errorGreen[x + 1] = 0;
            this.blue = this.carryBlue + oblue + this.errorBlue[x + 1];
            this.errorBlue[x + 1] = 0;
            if (this.mode == 0) {
                this.red = this.quantize(this.red, 3);
                this.green = this.quantize(this.green, 3);
                this.blue = this.quantize(this.blue, 2);
                if (this.red > 224) this.red = 224;
                if (this.green > 224) this.green = 224;
                if (this.blue > 192) this.blue = 192;
            } else if (this.mode == 1 || this.mode == 2) {
                this.red = this.quantize(this.red, 5);
                this.green = this.quantize(this.green, 5);
                this.blue = this.quantize(this.blue, 5);
                if (this.red > 248) this.red = 248;
                if (this.green > 252) this.green = 252;
                if (this.blue > 248) this.blue = 248;
            } else if (this.mode == 3) {
                this.red = this.quantize(this.red, 8);
                this.green = this.quantize(this.green, 8);
                this.blue = this.quantize(this.blue, 8);
                if (this.red > 255) this.red = 255;
                if (this.green > 255) this.green = 255;
                if (this.blue > 255) this.blue = 255;
            }
            // Error is measured against the unadjusted input, then split with weights 7/16 to the
            // next pixel, 3/16 below-left, 5/16 below and 1/16 below-right.
            int rerror = ored - this.red;
            int gerror = ogreen - this.green;
            int berror = oblue - this.blue;
            this.carryRed = (int) Math.round(7 * rerror / 16);
            this.carryGreen = (int) Math.round(7 * gerror / 16);
            this.carryBlue = (int) Math.round(7 * berror / 16);
            this.errorRed[x] += (int) Math.round(3 * rerror / 16);
            this.errorGreen[x] += (int)Math.round(3 * gerror / 16);
            this.errorBlue[x] += (int)Math.round(3 * berror / 16);
            this.errorRed[x + 1] += (int)Math.round(5 * rerror / 16);
            this.errorGreen[x + 1] += (int)Math.round(5 * gerror / 16);
            this.errorBlue[x + 1] += (int)Math.round(5 * berror / 16);
            this.errorRed[x + 2] += (int)Math.round(rerror / 16);
            this.errorGreen[x + 2] += (int)Math.round(gerror / 16);
            this.errorBlue[x + 2] += (int)Math.round(berror / 16);
            return;
        }

        // Without dithering each channel is quantized on its own, and the caps hold it to the
        // largest level the target bit width can store.
        if (this.mode == 0) {
            this.red = this.quantize(ored, 3);
            this.green = this.quantize(ogreen, 3);
            this.blue = this.quantize(oblue, 2);
            if (this.red > 224) this.red = 224;
            if (this.green > 224) this.green = 224;
            if (this.blue > 192) this.blue = 192;
        } else if (this.mode == 1 || this.mode == 2) {
            this.red = this.quantize(ored, 5);
            // Green keeps 6 bits in RGB565, so it steps by 4 and tops out at 252.
            this.green = this.quantize(ogreen, 6);
            this.blue = this.quantize(oblue, 5);
            if (this.red > 248) this.red = 248;
            if (this.green > 252) this.green = 252;
            if (this.blue > 248) this.blue = 248;
        } else if (this.mode == 3) {
            this.red = this.quantize(ored, 8);
            this.green = this.quantize(ogreen, 8);
            this.blue = this.quantize(oblue, 8);
            if (this.red > 255) this.red = 255;
            if (this.green > 255) this.green = 255;
            if (this.blue > 255) this.blue = 255;
        }
    }

    /**
     * Runs at each row start so the carry from a row's last pixel does not reach the next row's
     * first pixel.
     */
    private void resetCarry() {
        if (this.dithering) {
            this.carryRed = 0;
            this.carryGreen = 0;
            this.carryBlue = 0;
        }
    }

    public byte[] encode(int mode, boolean hasAlpha) {
        byte[] data;
        this.mode = mode;
        this.output = null;
        this.hasAlpha = hasAlpha;

        int pixelSize = 0;

        // Modes 12 and 13 produce no output at all.
        if (mode == 12) {
            return null;
        } else if (mode == 13) {
            return null;
        } else {
            int ft;
            // Bytes per pixel. Modes outside 0 to 3 keep 0 and writePixel writes nothing for them,
            // so their result is only the 4-byte header.
            if (mode == 0) {
                pixelSize = hasAlpha ? 2 : 1;
            } else if (mode == 1) {
                pixelSize = hasAlpha ? 3 : 2;
            } else if (mode == 2) {
                pixelSize = hasAlpha ? 3 : 2;
            } else if (mode == 3) {
                pixelSize = 4;
            }

            // color format code stored in the image header
            switch (mode) {
                case 4:
                    ft = 11;
                    break;
                case 5:
                    ft = 12;
                    break;
                case 6:
                    ft = 13;
                    break;
                case 7:
                    ft = 14;
                    break;
                case 8:
                    ft = 7;
                    break;
                case 9:
                    ft = 8;
                    break;
                case 10:
                    ft = 9;
                    break;
                case 11:
                    ft = 10;
                    break;
                case 101:
                    ft = 5;
                    break;
                case 102:
                    ft = 6;
                    break;
                default:
                    ft = 4;
                    break;
            }

            // The header word holds the format code in the low 10 bits, width in bits 10 to 20 and
            // height from bit 21. Modes 0 to 3 fall to the default code 4, so a 36 x 48 image
            // gives 4 + 36864 + 100663296 = 100700164.
            int format = ft + (this.width << 10) + (this.height << 21);
            // Example: mode 1 without alpha at 36 x 48 needs 4 + 2 * 48 * 36 = 3460 bytes.
            this.outputLength = 4 + pixelSize * this.height * this.width;
            data = this.output = new byte[this.outputLength];

            // The header is stored least significant byte first.
            this.writeByte(format & 0xff);
            this.writeByte((format & 0xff00) >> 8);
            this.writeByte((format & 0xff0000) >> 16);
            this.writeByte((format & 0xff000000) >> 24);

            for (int y = 0; y < this.height; y++) {
                this.resetCarry();
                for (int x = 0; x < this.width; x++) {
                    this.writePixel(x, y);
                }
            }

            return data;
        }
    }

    public boolean loadBitmap(Bitmap bitmap) {
        // Dithering is switched off on every load.
        this.dithering = false;
        this.errorMessage = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.outputPos = 0;

        // Other configs are rejected after width, height and outputPos are already updated; pixels
        // and the error buffers keep their earlier contents.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return false;
        }

        this.rowBytes = bitmap.getRowBytes();
        int[] pixels = new int[this.width * this.height];
        // getPixels packs rows with stride width, one ARGB int per pixel.
        bitmap.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
        this.pixels = pixels;
        this.errorRowLength = this.width + 2;
        this.errorRed = new byte[this.errorRowLength];
        this.errorGreen = new byte[this.errorRowLength];
        this.errorBlue = new byte[this.errorRowLength];

        if (this.dithering) {
            for (int x = 0; x < this.errorRowLength; x++) {
                this.errorRed[x] = 0;
                this.errorGreen[x] = 0;
                this.errorBlue[x] = 0;
            }
        }
        this.carryRed = 0;
        this.carryGreen = 0;
        this.carryBlue = 0;
        return true;
    }

}
