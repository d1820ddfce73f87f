/*
 * Reverses the byte order of 32-bit and 16-bit values for BinWriter.
 */
package offline.measure;

public abstract class ByteSwapper {
    public static int swapInt(int value) {
        int b1 = value & 0xff;
        int b2 = (value & 0xff00) >> 8;
        int b3 = (value & 0xff0000) >> 16;
        // The unsigned shift stops the sign bit spreading, so 0x11223344 becomes 0x44332211.
        int b4 = (value & 0xff000000) >>> 24;

        return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
    }

    public static int swapShort(int value) {
        int b1 = value & 0xff;
        int b2 = (value & 0xff00) >> 8;

        return (b1 << 8 | b2 << 0) & 0xffff;
    }
}
