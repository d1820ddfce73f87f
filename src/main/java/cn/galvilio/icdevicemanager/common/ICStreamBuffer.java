/*
 * A byte cursor over an array that reads and writes bytes, shorts and ints. fromBytes wraps a copy
 * of existing data as a fixed-size source, and allocate gives an empty growable buffer for
 * writing. position moves with every read, write, skip and seek, and length marks the end of valid
 * data: reads stop at length, and writes push length out to the furthest byte written. Multi-byte
 * values pass through ICCommon.reverseInt or ICCommon.swapBytes16 unless byteSwap is set.
 */
package cn.galvilio.icdevicemanager.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ICStreamBuffer {
    public enum ICStreamBufferSeek {
        IC_STREAM_BUFFER_SEEK_BEGIN,
        IC_STREAM_BUFFER_SEEK_CUR,
        IC_STREAM_BUFFER_SEEK_END
    }
    private byte[] buffer;
    private Integer capacity;
    /**
     * Count of valid bytes. It is the size of the wrapped array, or the furthest position a write
     * has reached, and clear sets it back to 0.
     */
    private Integer length;
    private Integer position;
    private boolean growable;
    private boolean byteSwap;

    public static ICStreamBuffer fromBytes(byte[] bytes) {
        ICStreamBuffer buffer = new ICStreamBuffer();

        buffer.initFromBytes(bytes);
        return buffer;
    }

    public static ICStreamBuffer allocate(Integer capacity) {
        ICStreamBuffer buffer = new ICStreamBuffer();
        buffer.initWithCapacity(capacity);
        return buffer;
    }

    private void initFromBytes(byte[] bytes) {
        this.reset();
        // Wrapped data is not growable, so writes that reach capacity return 0 and store nothing.
        this.growable = false;
        this.length = bytes.length;
        this.capacity = bytes.length;
        // The input is copied, so later changes to the caller's array do not show up here.
        ByteArrayOutputStream outputStream =new ByteArrayOutputStream(this.length);
        outputStream.write(bytes, 0, bytes.length);
        this.buffer = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initWithCapacity(Integer capacity) {
        this.reset();
        this.growable = true;
        this.capacity = capacity;
        this.buffer = new byte[capacity];
    }

    private void reset() {
        this.capacity = 0;
        this.position = 0;
        this.growable = false;
        this.length = 0;
        this.byteSwap = false;
    }

    public void clear() {
        // Only the cursor and the valid length reset; capacity and contents stay, so the next
        // writes overwrite in place.
        this.position = 0;
        this.length = 0;
    }

    public byte[] toByteArray() {
        return this.getBytes(0, this.length);
    }

    public byte[] getBytes(int offset, int length) {
        // A range past the valid length gives null rather than a partial copy.
        if (offset + length > this.length) {
            return null;
        }

        byte[] bytes = new byte[length];
        System.arraycopy(this.buffer, offset, bytes, 0, length);
        return bytes;
    }

    public int getPosition() {
        return this.position;
    }

    public int getLength() {
        return this.length;
    }

    public int read(byte[] bytes, Integer length) {
        // Copies at most length bytes, fewer near the end, and returns 0 once the cursor is at or
        // beyond length.
        int canRead = this.length - this.position;
        if (canRead > length) {
            canRead = length;
        }

        if (canRead <= 0) {
            return 0;
        }

        for (int i = this.position; i < this.position + canRead; i++) {
            bytes[i - this.position] = this.buffer[i];
        }
        this.position += canRead;

        return canRead;
    }

    public int readByte() {
        // At end of data this returns 0 without moving, which ICScanRecord relies on as its stop
        // marker.
        if (this.isEof()) {
            return 0;
        }
        int value = this.buffer[this.position];
        this.position++;

        // The mask turns the signed byte into the range 0 to 255.
        return value & 0xff;
    }

    public int readInt() {
        if (this.position + 4 > this.length) {
            return 0;
        }

        // Assembled with the first byte most significant, then passed through ICCommon.reverseInt
        // unless byteSwap is set. With fewer than 4 bytes left the method returns 0 and does not
        // move.
        int value = ((buffer[this.position] & 0xff) << 24) |
                ((buffer[this.position + 1] & 0xff) << 16) |
                ((buffer[this.position + 2] & 0xff) << 8) |
                (buffer[this.position + 3] & 0xff);

        if (!this.byteSwap) {
            value = ICCommon.reverseInt(value);
        }
        this.position += 4;
        return value;
    }

    public int readShort() {
        if (this.position + 2 > this.length) {
            return 0;
        }
        int value = ((buffer[this.position] & 0xff) << 8) | (buffer[this.position + 1] & 0xff);


        if (!this.byteSwap) {
            value = ICCommon.swapBytes16(value);
        }


        this.position += 2;

        return value & 0xffff;
    }

    public void updateLength() {
        // length only moves outward; writes inside existing data leave it as it is.
        if (this.position > this.length) {
            this.length = this.position;
        }
    }

    public boolean grow(int maxGrowth) {

        // The new size is the old capacity plus the request, divided by 4 then multiplied by 8,
        // roughly double. For example, capacity 10 and growth 128 give 138 / 4 = 34, times 8 =
        // 272. Bytes up to length are copied across.
        int newSize = (this.capacity + maxGrowth) / 4 * 8;

        byte[] data = new byte[newSize];
        System.arraycopy(this.buffer, 0, data, 0, this.length);

        this.capacity = newSize;
        this.buffer = data;

        return true;
    }

    public int seek(ICStreamBufferSeek seekDir, int offset) {
        // Positions are not clamped to 0..length, and reads past length return 0.
        switch (seekDir) {
            case IC_STREAM_BUFFER_SEEK_BEGIN:
                this.position = 0;
                this.position += offset;
                break;
            case IC_STREAM_BUFFER_SEEK_CUR:
                this.position += offset;
                break;
            case IC_STREAM_BUFFER_SEEK_END:
                this.position = this.length;
                this.position += offset;
                break;
        }
        return (int) this.position;
    }

    public void setByteSwap(boolean swap) {
        this.byteSwap = swap;
    }

    public void skip(int n) {
        // Not bounded: skipping past length makes isEof true, and later reads return 0.
        this.position += n;
    }

    public int writeByte(byte b) {
        // Grows once position + 1 reaches capacity, one slot before the array is actually full; a
        // fixed buffer returns 0 instead.
        if ((this.position + 1 >= this.capacity)) {
            if (!this.growable || !this.grow(128)) {
                return 0;
            }
        }
        this.buffer[this.position] = b;
        this.position += 1;
        this.updateLength();

        return 1;
    }

    public int writeBytes(byte[] bytes) {
        int canWrite = bytes.length;

        // An empty array, or one that would reach capacity, triggers a single grow sized by the
        // request; a fixed buffer returns 0 and writes nothing.
        if (canWrite <= 0 || this.position + canWrite >= this.capacity) {
            if (!growable) {
                return 0;
            }
            if (!this.grow(canWrite)) {
                return 0;
            }
        }

        for (int i = 0; i < canWrite; i++) {
            this.buffer[this.position + i] = bytes[i];
        }

        this.position += canWrite;
        this.updateLength();

        return canWrite;
    }

    public int writeInt(int value) {
        if (this.position + 4 >= this.capacity) {
            if (!this.growable || !this.grow(128)) {
                return 0;
            }
        }
        int v = value;

        // byte order is reversed unless byteSwap is set
        if (!this.byteSwap) {
            v = ICCommon.reverseInt(v);
        }

        // After the optional reversal, bytes are stored most significant first.
        this.buffer[this.position] = (byte) ((v & 0xff000000) >> 24);
        this.buffer[this.position + 1] = (byte) ((v & 0xff0000) >> 16);
        this.buffer[this.position + 2] = (byte) ((v & 0xff00) >> 8);
        this.buffer[this.position + 3] = (byte) (v & 0xff);

        this.position += 4;
        this.updateLength();

        return 4;
    }

    public int writeShort(short value) {
        if ((this.position + 2 >= this.capacity)) {
            if (!this.growable || !this.grow(128)) {
                return 0;
            }
        }

        int v = value & 0xffff;

        // byte order is reversed unless byteSwap is set
        if (!this.byteSwap) {
            v = ICCommon.swapBytes16(value);
        }

        // Only the low 16 bits of v are stored, most significant byte first.
        this.buffer[this.position] = (byte) ((v & 0xff00) >> 8);
        this.buffer[this.position + 1] = (byte) (v & 0xff);

        this.position += 2;
        this.updateLength();

        return 2;
    }

    public boolean isEof() {
        return this.position >= this.length;
    }

}
