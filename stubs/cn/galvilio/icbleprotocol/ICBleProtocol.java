package cn.galvilio.icbleprotocol;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import cn.galvilio.icdevicemanager.common.ICCrc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's BLE protocol library (cn.galvilio.icbleprotocol), which no registry
 * serves. Written from the SDK workers' calls: a worker encodes a command as a map of named
 * values, and decodes a received frame back into such a map, with the keys "cmd" and
 * "package_index" added.
 *
 * <p>Frame: 0xAC, protocol version, cmd (2 bytes), package index, payload length (2 bytes),
 * payload, CRC-16 (the SDK's ICCrc) over everything before it; all big-endian. The payload holds the
 * map's entries, each as key length, key (UTF-8), a type tag and the value. A frame is sent in
 * chunks of at most {@link #mtu} bytes; {@link #addData(byte[])} joins the chunks again and
 * checks the length and the checksum.
 */
public class ICBleProtocol {

    public enum ICBleProtocolVer {
        ICBleProtocolVerScale,
        ICBleProtocolVerScaleNew,
        ICBleProtocolVerScaleNew2,
        ICBleProtocolVerScaleA4,
        ICBleProtocolVerWeightGeneral,
        ICBleProtocolVerWeightGeneralV2,
        ICBleProtocolVerWeightScaleOTA,
        ICBleProtocolVerBroadcastScale,
        ICBleProtocolVerBroadcastScaleBM15,
        ICBleProtocolVerBalanceScale,
        ICBleProtocolVerKitchenScale,
        ICBleProtocolVerKitchenScaleGeneral,
        ICBleProtocolVerRuler,
        ICBleProtocolVerRulerGeneral,
        ICBleProtocolVerRulerGem,
        ICBleProtocolVerJumpRope,
        ICBleProtocolVerJumpRopeS2,
        ICBleProtocolVerJumpRopeSt,
        ICBleProtocolVerJumpRopeStHW,
        ICBleProtocolVerJumpRopeOTA,
        ICBleProtocolVerBaseSTOTA,
        ICBleProtocolVerAppBoradcast
    }

    private static final int HEAD = 0xAC;
    private static final int HEADER_LENGTH = 7;

    private static final byte T_NULL = 0, T_INT = 1, T_LONG = 2, T_DOUBLE = 3, T_BOOL = 4,
            T_STRING = 5, T_BYTES = 6, T_LIST = 7, T_MAP = 8;

    /**
     * Largest chunk handed to a write or received in one notification.
     */
    public int mtu = 20;
    private final ICBleProtocolVer ver;
    private int packageIndex = 0;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private ICBleProtocol(ICBleProtocolVer ver) {
        this.ver = ver;
    }

    public static ICBleProtocol create(ICBleProtocolVer ver) {
        return new ICBleProtocol(ver);
    }

    /**
     * Encodes one command as a frame and splits it into chunks of at most mtu bytes.
     *
     * @return the chunks (byte[]) in sending order
     */
    public List<byte[]> encodeData(Map data, int cmd) {
        byte[] payload = encodeMap(data);
        ByteBuffer frame = ByteBuffer.allocate(HEADER_LENGTH + payload.length + 2);
        frame.put((byte) HEAD);
        frame.put((byte) ver.ordinal());
        frame.putShort((short) cmd);
        frame.put((byte) (packageIndex++ & 0xff));
        frame.putShort((short) payload.length);
        frame.put(payload);
        frame.putShort((short) crc16(frame.array(), frame.position()));
        byte[] bytes = frame.array();
        List<byte[]> chunks = new ArrayList<>();
        int size = Math.max(mtu, 1);
        for (int offset = 0; offset < bytes.length; offset += size) {
            int n = Math.min(size, bytes.length - offset);
            byte[] chunk = new byte[n];
            System.arraycopy(bytes, offset, chunk, 0, n);
            chunks.add(chunk);
        }
        return chunks;
    }

    public List<byte[]> encodeData(Map data, Integer cmd) {
        return encodeData(data, cmd.intValue());
    }

    /**
     * Adds received bytes. Bytes that cannot start a frame are dropped with an error status; a
     * frame is returned once all its bytes are there.
     */
    public ICBleProtocolPacketData addData(byte[] bytes) {
        if (bytes == null) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, null);
        }
        if (pending.size() == 0 && (bytes.length == 0 || (bytes[0] & 0xff) != HEAD)) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, null);
        }
        pending.write(bytes, 0, bytes.length);
        byte[] all = pending.toByteArray();
        if (all.length < HEADER_LENGTH) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, null);
        }
        int total = HEADER_LENGTH + (((all[5] & 0xff) << 8) | (all[6] & 0xff)) + 2;
        if (all.length < total) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, null);
        }
        pending.reset();
        byte[] frame = new byte[total];
        System.arraycopy(all, 0, frame, 0, total);
        int crc = ((frame[total - 2] & 0xff) << 8) | (frame[total - 1] & 0xff);
        if (crc != crc16(frame, total - 2)) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError, frame);
        }
        return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect, frame);
    }

    /**
     * Same as {@link #addData(byte[])}; the parameters are context the framing does not need.
     */
    public ICBleProtocolPacketData addData(byte[] bytes, Map params) {
        return addData(bytes);
    }

    /**
     * Decodes a whole frame into its map, with "cmd" and "package_index" added.
     *
     * @param type 0 for frame data; other types carry no frame and decode to nothing
     * @return a list with the decoded map, empty when the bytes are no valid frame
     */
    public List decodeData(byte[] frame, int type) {
        List result = new ArrayList();
        if (type != 0 || frame == null || frame.length < HEADER_LENGTH + 2 || (frame[0] & 0xff) != HEAD) {
            return result;
        }
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        buffer.get();
        buffer.get();
        int cmd = buffer.getShort() & 0xffff;
        int index = buffer.get() & 0xff;
        int length = buffer.getShort() & 0xffff;
        if (frame.length != HEADER_LENGTH + length + 2) {
            return result;
        }
        Map map = decodeMap(buffer);
        map.putIfAbsent("cmd", cmd);
        map.putIfAbsent("package_index", index);
        result.add(map);
        return result;
    }

    public List decodeData(byte[] frame, int type, Map params) {
        return decodeData(frame, type);
    }

    private static byte[] encodeMap(Map data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeMap(out, data);
        return out.toByteArray();
    }

    private static void writeMap(ByteArrayOutputStream out, Map data) {
        int count = data == null ? 0 : data.size();
        writeShort(out, count);
        if (data == null) {
            return;
        }
        for (Object key : data.keySet()) {
            byte[] name = String.valueOf(key).getBytes(StandardCharsets.UTF_8);
            out.write(name.length);
            out.write(name, 0, name.length);
            writeValue(out, data.get(key));
        }
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(T_NULL);
        } else if (value instanceof Boolean) {
            out.write(T_BOOL);
            out.write(((Boolean) value) ? 1 : 0);
        } else if (value instanceof Long) {
            out.write(T_LONG);
            out.write(ByteBuffer.allocate(8).putLong((Long) value).array(), 0, 8);
        } else if (value instanceof Double || value instanceof Float) {
            out.write(T_DOUBLE);
            out.write(ByteBuffer.allocate(8).putDouble(((Number) value).doubleValue()).array(), 0, 8);
        } else if (value instanceof Number) {
            out.write(T_INT);
            out.write(ByteBuffer.allocate(4).putInt(((Number) value).intValue()).array(), 0, 4);
        } else if (value instanceof Enum) {
            out.write(T_INT);
            out.write(ByteBuffer.allocate(4).putInt(((Enum) value).ordinal()).array(), 0, 4);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            out.write(T_BYTES);
            writeShort(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            List list = (List) value;
            out.write(T_LIST);
            writeShort(out, list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.write(T_MAP);
            writeMap(out, (Map) value);
        } else {
            byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            out.write(T_STRING);
            writeShort(out, text.length);
            out.write(text, 0, text.length);
        }
    }

    private static Map decodeMap(ByteBuffer in) {
        Map map = new LinkedHashMap();
        int count = in.getShort() & 0xffff;
        for (int i = 0; i < count; i++) {
            byte[] name = new byte[in.get() & 0xff];
            in.get(name);
            map.put(new String(name, StandardCharsets.UTF_8), readValue(in));
        }
        return map;
    }

    private static Object readValue(ByteBuffer in) {
        byte type = in.get();
        switch (type) {
            case T_BOOL:
                return in.get() != 0;
            case T_INT:
                return in.getInt();
            case T_LONG:
                return in.getLong();
            case T_DOUBLE:
                return in.getDouble();
            case T_BYTES: {
                byte[] bytes = new byte[in.getShort() & 0xffff];
                in.get(bytes);
                return bytes;
            }
            case T_STRING: {
                byte[] text = new byte[in.getShort() & 0xffff];
                in.get(text);
                return new String(text, StandardCharsets.UTF_8);
            }
            case T_LIST: {
                int n = in.getShort() & 0xffff;
                List list = new ArrayList();
                for (int i = 0; i < n; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case T_MAP:
                return decodeMap(in);
            default:
                return null;
        }
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xff);
        out.write(value & 0xff);
    }

    /**
     * CRC-16 of the first length bytes, the same checksum the SDK computes with ICCrc.
     */
    private static int crc16(byte[] bytes, int length) {
        return ICCrc.crc16(Arrays.copyOf(bytes, length)) & 0xFFFF;
    }
}
