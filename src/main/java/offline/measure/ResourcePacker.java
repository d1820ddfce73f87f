/*
 * Converts bitmaps to a 16-bit colour format and packs them with index data into one binary blob.
 * packResources fills three sections: pixel bytes go into a data section, a 16-byte index record
 * per image into an index section, and one entry per item, pointing at its index records, into an
 * entry section. A 21-byte header then records the total size and where each section starts.
 * Offsets inside index records are relative to the data section, and offsets in entries are
 * relative to the index section.
 */
package offline.measure;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

public abstract class ResourcePacker {

    public static int quantize(int value, int bits) {
        // Shift binds looser than minus, so offset is 1 << (8 - bits): 8 for 5 bits, 4 for 6 bits.
        int offset = 1 << 8 - bits;
        int newVal;
        // Rounds down to a multiple of offset: 203 with 5 bits gives 25 * 8 = 200, and 255 gives
        // 248.
        newVal = (int) (value / (1.0 * offset)) * offset;
        // Negative input can yield a negative multiple, e.g. -9 gives -8, which is clamped to 0.
        if (newVal < 0) {
            newVal = 0;
        }
        return newVal;
    }

    public static byte[] toRgb565(Bitmap bm) {
        ByteBuffer buffer = null;
        byte[] outPixelBuf = null;
        byte[] inPixelBuf = null;
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Four bytes per pixel are assumed, read below as red, green, blue, alpha.
        buffer = ByteBuffer.allocate(width * height * 4);
        bm.copyPixelsToBuffer(buffer);
        inPixelBuf = buffer.array();
        outPixelBuf = new byte[width * height * 2 + 4];

        int i = 0;
        // The header word is 4 + (width << 10) + (height << 21), written least significant byte
        // first; width 100 and height 50 give 104960004. Width stays clear of the height bits only
        // below 2048.
        int h1 = 4;
        h1 += width << 10;
        h1 += height << 21;

        outPixelBuf[i++] = (byte) (h1 & 0x000000FF);
        outPixelBuf[i++] = (byte) ((h1 & 0x0000FF00) >> 8);
        outPixelBuf[i++] = (byte) ((h1 & 0x00FF0000) >> 16);
        outPixelBuf[i++] = (byte) ((h1 & 0xFF000000) >> 24);

        int ii = 0;
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                int r;
                int g;
                int b;
                int a;
                r = inPixelBuf[ii++] & 0xFF;
                g = inPixelBuf[ii++] & 0xFF;
                b = inPixelBuf[ii++] & 0xFF;
                // Alpha is read only to step past it; it is not stored.
                a = inPixelBuf[ii++] & 0xFF;

                r = quantize(r, 5);
                g = quantize(g, 6);
                b = quantize(b, 5);

                if (r > 0xF8) {
                    r = 0xF8;
                }
                if (b > 0xF8) {
                    b = 0xF8;
                }
                if (g > 0xFC) {
                    g = 0xFC;
                }

                // Red takes the low 5 bits, green bits 5 to 10 and blue the top 5: full red gives
                // 0x001F and full blue gives 0xF800.
                int c = r >> 3 | (g << 3 | b << 8);

                // Each pixel is stored high byte first, unlike the header.
                outPixelBuf[i++] = (byte) ((c >> 8) & 0xFF);
                outPixelBuf[i++] = (byte) (c & 0xFF);
            }
        }

        buffer.clear();

        return outPixelBuf;
    }

    public static byte[] packResources(List<ResourceItem> items) {
        // Starting capacities only; every writer here is growable.
        int bufferSize = 1920 * 1024;
        BinWriter resData = BinWriter.allocate(bufferSize);
        BinWriter indexData = BinWriter.allocate(1024 * 4);
        BinWriter entryData = BinWriter.allocate(1024 * 4);
        int bufferOffset = 0;

        HashMap<String, Integer> resOffMap = new HashMap<String, Integer>();
        HashMap<String, Integer> indexOffMap = new HashMap<String, Integer>();

        // Each present image, in the order head, small nick name, large nick name, is appended to
        // the data section and gets one index record.
        for (ResourceItem item : items) {
            if (item.headImage != null) {
                byte[] data = toRgb565(item.headImage);
                if (data == null) {
                    Log.e("ICAResPack", "image to bin error");
                    return null;
                }

                String tag = String.format("%d-%s", item.itemId, "headImg");
                bufferOffset = resData.position();
                resOffMap.put(tag, bufferOffset);
                resData.writeBytes(data);

                int h = item.headImage.getHeight();
                int w = item.headImage.getWidth();
                int type = 0;
                int fmt = 2;
                int crop = 1;

                // Index record body: height and width as shorts, pixel byte count and data-section
                // offset as ints, then three constant bytes, 15 bytes in all.
                BinWriter indexHead = BinWriter.allocate(64);
                indexHead.writeShort((short) h);
                indexHead.writeShort((short) w);
                indexHead.writeInt(data.length);
                indexHead.writeInt(bufferOffset);
                indexHead.writeByte((byte) type);
                indexHead.writeByte((byte) fmt);
                indexHead.writeByte((byte) crop);
                byte[] indexHeadData = indexHead.toByteArray();

                BinWriter indexWriter = BinWriter.allocate(indexHeadData.length + 2);
                // A length byte (15) precedes the body, so each index record is 16 bytes.
                indexWriter.writeByte((byte) indexHeadData.length);
                indexWriter.writeBytes(indexHeadData);

                // Keys are itemId plus image kind; two items sharing an itemId overwrite each
                // other's keys, so both entries end up pointing at the later item's records.
                indexOffMap.put(String.format("%d-%s", item.itemId, "headImg"), indexData.position());
                indexData.writeBytes(indexWriter.toByteArray());
            }

            if (item.nickNameSmallImage != null) {
                byte[] data = toRgb565(item.nickNameSmallImage);
                if (data == null) {
                    Log.e("ICAResPack", "image to bin error");
                    return null;
                }

                String tag = String.format("%d-%s", item.itemId, "nickNameSmallImg");
                bufferOffset = resData.position();
                resOffMap.put(tag, bufferOffset);
                resData.writeBytes(data);

                int h = item.nickNameSmallImage.getHeight();
                int w = item.nickNameSmallImage.getWidth();
                int type = 0;
                int fmt = 2;
                int crop = 1;

                BinWriter indexHead = BinWriter.allocate(64);
                indexHead.writeShort((short) h);
                indexHead.writeShort((short) w);
                indexHead.writeInt(data.length);
                indexHead.writeInt(bufferOffset);
                indexHead.writeByte((byte) type);
                indexHead.writeByte((byte) fmt);
                indexHead.writeByte((byte) crop);
                byte[] indexHeadData = indexHead.toByteArray();

                BinWriter indexWriter = BinWriter.allocate(indexHeadData.length + 2);
                indexWriter.writeByte((byte) indexHeadData.length);
                indexWriter.writeBytes(indexHeadData);


                indexOffMap.put(String.format("%d-%s", item.itemId, "nickNameSmallImg"), indexData.position());
                indexData.writeBytes(indexWriter.toByteArray());
            }

            if (item.nickNameLargeImage != null) {
                byte[] data = toRgb565(item.nickNameLargeImage);
                if (data == null) {
                    Log.e("ICAResPack", "image to bin error");
                    return null;
                }

                String tag = String.format("%d-%s", item.itemId, "nickNameLargeImg");
                bufferOffset = resData.position();
                resOffMap.put(tag, bufferOffset);
                resData.writeBytes(data);

                int h = item.nickNameLargeImage.getHeight();
                int w = item.nickNameLargeImage.getWidth();
                int type = 0;
                int fmt = 2;
                int crop = 1;

                BinWriter indexHead = BinWriter.allocate(64);
                indexHead.writeShort((short) h);
                indexHead.writeShort((short) w);
                indexHead.writeInt(data.length);
                indexHead.writeInt(bufferOffset);
                indexHead.writeByte((byte) type);
                indexHead.writeByte((byte) fmt);
                indexHead.writeByte((byte) crop);
                byte[] indexHeadData = indexHead.toByteArray();

                BinWriter indexWriter = BinWriter.allocate(indexHeadData.length + 2);
                indexWriter.writeByte((byte) indexHeadData.length);
                indexWriter.writeBytes(indexHeadData);

                indexOffMap.put(String.format("%d-%s", item.itemId, "nickNameLargeImg"), indexData.position());
                indexData.writeBytes(indexWriter.toByteArray());
            }
        }

        // The second pass writes one entry per item: byte 4, the itemId cast to int, the image
        // count, then a kind code (1 head, 2 small, 3 large) and an index offset per image. An
        // item with one image takes 11 bytes.
        for (ResourceItem item : items) {
            BinWriter writer = BinWriter.allocate(64);
            writer.writeByte((byte) 4);
            writer.writeInt((int) item.itemId);
            int count = 0;
            if (item.headImage != null)
                count++;
            if (item.nickNameLargeImage != null)
                count++;
            if (item.nickNameSmallImage != null)
                count++;

            writer.writeByte((byte) count);
            if (item.headImage != null) {
                writer.writeByte((byte) 1);
                Integer offset = indexOffMap.get(String.format("%d-%s", item.itemId, "headImg"));
                writer.writeInt(offset);
            }
            if (item.nickNameSmallImage != null) {
                writer.writeByte((byte) 2);
                Integer offset = indexOffMap.get(String.format("%d-%s", item.itemId, "nickNameSmallImg"));
                writer.writeInt(offset);
            }
            if (item.nickNameLargeImage != null) {
                writer.writeByte((byte) 3);
                Integer offset = indexOffMap.get(String.format("%d-%s", item.itemId, "nickNameLargeImg"));
                writer.writeInt(offset);
            }
            entryData.writeBytes(writer.toByteArray());
        }

        // Header length: five ints plus the item-count byte, 5 * 4 + 1 = 21.
        final int header_len = 21;

        int entry_section_len = entryData.size();
        int index_section_len = indexData.size();
        int data_section_len = resData.size();

        // Total size counts the three sections plus one byte, but not the header.
        int size = entry_section_len + index_section_len + data_section_len + 1;
        BinWriter binFileWriter = BinWriter.allocate(bufferSize + 1024);

        // Fixed marker written first; like every int here, it goes out little-endian.
        binFileWriter.writeInt(0x52455331);
        binFileWriter.writeInt(size);
        binFileWriter.writeInt(header_len);
        // Section starts follow the header in the order entries, index, data, matching the writes
        // below.
        binFileWriter.writeInt(header_len + entry_section_len);
        binFileWriter.writeInt(header_len + entry_section_len + index_section_len);
        // The cast keeps only the low 8 bits of the item count, so 256 items are recorded as 0.
        binFileWriter.writeByte((byte) items.size());
        binFileWriter.writeBytes(entryData.toByteArray());
        binFileWriter.writeBytes(indexData.toByteArray());
        binFileWriter.writeBytes(resData.toByteArray());

        return binFileWriter.toByteArray();
    }
}
