/*
 * Appends bytes and 16-bit and 32-bit values to a byte array that grows on demand, tracking a
 * write position and the furthest byte written. toByteArray copies out the written bytes.
 * ResourcePacker builds every section of its output with this writer.
 */
package offline.measure;

public class BinWriter {
    private byte[] buffer;
    private Integer capacity;
    private Integer position;
    private Integer size;
    /**
     * Set true by allocate; when false, writes that do not fit return 0.
     */
    private boolean growable;
    /**
     * Left false by reset, which makes writeInt and writeShort emit little-endian bytes.
     */
    private boolean swapBytes;

    public static BinWriter allocate(Integer capacity) {
        BinWriter bw = new BinWriter();

        bw.initBuffer(capacity);

        return bw;
    }

    private void initBuffer(Integer capacity) {
        reset();

        this.growable = true;
        this.buffer = new byte[capacity];
        this.capacity = capacity;
    }

    private void reset() {
        this.capacity = 0;
        this.position = 0;
        this.growable = false;
        this.size = 0;
        this.swapBytes = false;
    }

    public byte[] toByteArray() {
        return copyRange(0, this.size);
    }

    /**
     * Returns null when the range ends past size, so only written bytes are copied.
     */
    public byte[] copyRange(int start, int count) {
        if (start + count > this.size)
            return null;

        byte[] data = new byte[count];
        System.arraycopy(this.buffer, start, data, 0, count);

        return data;
    }

    public int position() {
        return this.position;
    }

    public int size() {
        return this.size;
    }

    public void updateSize() {
        if (this.position > this.size) {
            this.size = this.position;
        }
    }

    public boolean grow(int incr) {
        // Doubles the sum of old capacity and incr, rounded down to a multiple of 8: capacity 64
        // and incr 128 give 192 / 4 * 8 = 384. Only the first size bytes are carried over.
        int newCapacity = (this.capacity + incr) / 4 * 8;
        byte[] newBuffer = new byte[newCapacity];

        System.arraycopy(this.buffer, 0, newBuffer, 0, this.size);

        this.capacity = newCapacity;
        this.buffer = newBuffer;

        return true;
    }

    public int writeByte(byte data) {
        // Growth is tried once the write would reach the last slot, not only when it would
        // overflow.
        if ((this.position + 1 >= this.capacity) && (!this.growable || !grow(128)))
            return 0;

        this.buffer[this.position] = data;
        this.position += 1;
        updateSize();

        return 1;
    }

    public int writeBytes(byte[] data) {
        int count = data.length;

        // An empty array also enters this branch, growing a growable writer, and then writes
        // nothing.
        if ((0 >= count || this.position + count >= this.capacity)) {
            if (!this.growable)
                return 0;

            if (!grow(count))
                return 0;
        }

        for (int i = 0; i < count; i++, this.position += 1) {
            this.buffer[this.position] = data[i];
        }
        updateSize();

        return count;
    }

    public int writeInt(int data) {
        if ((this.position + 4 >= this.capacity) && (!this.growable || !grow(128)))
            return 0;

        // Swapping, then writing the high byte first, puts the value's low byte first: 0x11223344
        // is written as 44 33 22 11.
        if (!this.swapBytes)
            data = ByteSwapper.swapInt(data);

        this.buffer[this.position] = (byte) ((data & 0xff000000) >> 24);
        this.buffer[this.position + 1] = (byte) ((data & 0x00ff0000) >> 16);
        this.buffer[this.position + 2] = (byte) ((data & 0x0000ff00) >> 8);
        this.buffer[this.position + 3] = (byte) ((data & 0x000000ff));
        this.position += 4;
        updateSize();

        return 4;
    }

    public int writeShort(short data) {
        if ((this.position + 2 >= this.capacity) && (!this.growable || !grow(128)))
            return 0;

        int dat = data & 0xffff;
        if (!this.swapBytes)
            dat = ByteSwapper.swapShort(data);

        this.buffer[this.position] = (byte) ((dat & 0xff00) >> 8);
        this.buffer[this.position + 1] = (byte) ((dat & 0x00ff));
        this.position += 2;
        updateSize();

        return 2;
    }

}
