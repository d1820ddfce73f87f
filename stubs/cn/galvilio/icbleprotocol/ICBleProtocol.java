/*
 * Keeps state across calls on one instance: a package index that grows with each encoded frame and
 * wraps at 256, a buffer in which addData joins received chunks until the length in the header is
 * reached, and, for the OTA version, an image cached by its file path.
 */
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
        if (ver == ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA) {
            return dfuEncode(data, cmd);
        }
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
        if (ver == ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA) {
            return dfuDecode(frame, type, null);
        }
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
        if (ver == ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA) {
            return dfuDecode(frame, type, params);
        }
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

    // ---- ICBleProtocolVerWeightScaleOTA: Nordic's legacy DFU (service 1530: control point 1531,
    // packets 1532), as ICNrfOTAWorker numbers its messages. Control point writes: 1 start DFU
    // (0x01, image type 0x04 application), 3 init parameters begin (0x02 0x00), 5 init parameters
    // complete (0x02 0x01), 6 packet receipt notifications every prn packets (0x08, uint16),
    // 7 receive the image (0x03), 9 validate (0x04), 10 activate and reset (0x05). Packet writes:
    // 2 the image sizes (soft device, bootloader, application: uint32 each), 4 the init packet (the
    // .dat file; for a plain .bin the image's CRC-16), 8 the next prn packets of the image from
    // "sent_size". Little-endian, in packets of mtu bytes. The device answers on 1531: 0x10, the
    // request's op code, status (1 success), or 0x11 and the image bytes received (uint32).

    private byte[] dfuImage;
    private String dfuImagePath;

    private List<byte[]> dfuEncode(Map data, int cmd) {
        byte[] image = dfuImage(data);
        ByteBuffer out = ByteBuffer.allocate(20).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        switch (cmd) {
            case 1: out.put((byte) 0x01).put((byte) 0x04); break;
            case 2: out.putInt(0).putInt(0).putInt(image == null ? 0 : image.length); break;
            case 3: out.put((byte) 0x02).put((byte) 0x00); break;
            case 4: {
                byte[] init = dfuRead(String.valueOf(data.get("datpath")));
                if (init == null && image != null) {
                    int crc = ICCrc.crc16(image) & 0xFFFF;
                    init = new byte[]{(byte) crc, (byte) (crc >> 8)};
                }
                return dfuPackets(init == null ? new byte[0] : init, 0, Integer.MAX_VALUE);
            }
            case 5: out.put((byte) 0x02).put((byte) 0x01); break;
            case 6: out.put((byte) 0x08).putShort((short) ((Number) data.get("prn")).intValue()); break;
            case 7: out.put((byte) 0x03); break;
            case 8:
                return image == null ? new ArrayList<>() : dfuPackets(image, ((Number) data.get("sent_size")).intValue(),
                        ((Number) data.get("prn")).intValue());
            case 9: out.put((byte) 0x04); break;
            case 10: out.put((byte) 0x05); break;
            default: return new ArrayList<>();
        }
        return dfuPackets(Arrays.copyOf(out.array(), out.position()), 0, 1);
    }

    /** Packets of at most mtu bytes from offset, at most count of them. */
    private List<byte[]> dfuPackets(byte[] bytes, int offset, int count) {
        List<byte[]> packets = new ArrayList<>();
        for (int at = offset; at < bytes.length && packets.size() < count; at += mtu) {
            packets.add(Arrays.copyOfRange(bytes, at, Math.min(at + mtu, bytes.length)));
        }
        return packets;
    }

    /**
     * Type 1 loads the image at params' "filepath": {"code": 0 loaded / 1 missing or empty,
     * "file_size"}; type 2 decodes a control point notification into {"opCode", "requestOpCode",
     * "status"} (0x10) or {"opCode", "receivedSize"} (0x11).
     */
    private List dfuDecode(byte[] value, int type, Map params) {
        List result = new ArrayList();
        Map map = new LinkedHashMap();
        if (type == 1) {
            dfuImagePath = null;
            byte[] image = params == null ? null : dfuImage(params);
            map.put("code", image == null || image.length == 0 ? 1 : 0);
            map.put("file_size", image == null ? 0 : image.length);
        } else if (type == 2 && value != null && value.length >= 3 && value[0] == 0x10) {
            map.put("opCode", 16);
            map.put("requestOpCode", value[1] & 0xff);
            map.put("status", value[2] & 0xff);
        } else if (type == 2 && value != null && value.length >= 5 && value[0] == 0x11) {
            map.put("opCode", 17);
            map.put("receivedSize", ByteBuffer.wrap(value, 1, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        } else {
            return result;
        }
        result.add(map);
        return result;
    }

    private byte[] dfuImage(Map params) {
        String path = String.valueOf(params.get("filepath"));
        if (!path.equals(dfuImagePath)) {
            dfuImage = dfuRead(path);
            dfuImagePath = path;
        }
        return dfuImage;
    }

    private static byte[] dfuRead(String path) {
        try {
            return path.isEmpty() ? null : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (Exception e) {
            return null;
        }
    }
}
