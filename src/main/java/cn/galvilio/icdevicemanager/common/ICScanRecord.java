/*
 * Parses raw BLE advertising bytes into service UUIDs, a local name, service data and manufacturer
 * data. parse copies the input, and parseFields walks it through an ICStreamBuffer as a run of
 * length-prefixed AD structures. Each length byte counts the type byte plus the payload. Parsing
 * stops at a zero length byte, which is also what readByte returns once the buffer is exhausted,
 * so zero padding or a truncated record ends the loop.
 */
package cn.galvilio.icdevicemanager.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * represents result of a LE scan.
 */
public class ICScanRecord {

    private byte[] rawData;

    public List serviceUuids;
    public byte[] manufacturerData;
    public String localName;
    public Map serviceData;

    public List manufacturerDataList;

    public static ICScanRecord parse(byte[] raw) {
        ICScanRecord result = new ICScanRecord();
        result.serviceUuids = new ArrayList();
        result.manufacturerDataList = new ArrayList<byte[]>();

        result.serviceData = new HashMap();
        // Null or empty input leaves every collection empty and localName and manufacturerData
        // null.
        if (raw != null && raw.length > 0) {
            result.rawData = Arrays.copyOf(raw, raw.length);
            result.parseFields();
        }
        return result;
    }

    private void parseFields() {
        ICStreamBuffer sbuffer = ICStreamBuffer.fromBytes(rawData);

        while (true) {
            int len = sbuffer.readByte();

            if (len == 0) {
                break;
            }

            int type = sbuffer.readByte();

            switch (type) {
                // Types 2 and 3 are lists of 16-bit service UUIDs. Each is read in the stream's
                // default byte order and placed on the Bluetooth base UUID, so 0x180F becomes
                // 0000180F-0000-1000-8000-00805F9B34FB.
                case 2:
                case 3: {
                    int uuidNum = (len - 1) / 2;
                    for (int i = 0; i < uuidNum; i++) {
                        int shortUuid = sbuffer.readShort();

                        String uuid = String.format("%08X-0000-1000-8000-00805F9B34FB", shortUuid);
                        serviceUuids.add(uuid);
                    }
                    break;
                }
                case 1: {
                    // The flags field is read and discarded as a single byte.
                    sbuffer.readByte();
                    break;
                }
                // The complete local name is decoded as UTF-8 from the len - 1 payload bytes.
                case 9: {
                    if (len > 1) {
                        byte[] nameBytes = new byte[len - 1];
                        sbuffer.read(nameBytes, nameBytes.length);
                        try {
                            localName = new String(nameBytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case 22: {//服务数据
                    // For 16-bit UUID service data, the two UUID bytes are swapped before hex
                    // encoding so the key reads most significant byte first. The remaining len - 3
                    // bytes are the value, and a repeated UUID overwrites the earlier entry.
                    if (len > 2) {
                        byte[] bytes2 = new byte[2];
                        sbuffer.read(bytes2, 2);
                        byte tmp = 0;
                        tmp = bytes2[1];
                        bytes2[1] = bytes2[0];
                        bytes2[0] = tmp;
                        byte[] dataBytes = new byte[len - 3];
                        sbuffer.read(dataBytes, dataBytes.length);

                        serviceData.put(ICCommon.bytesToHex(bytes2), dataBytes);
                    } else if (len > 1) {
                        sbuffer.skip(len - 1);
                    }
                    break;
                }
                case 255: {
                    // manufacturerData ends up holding only the last manufacturer-specific block,
                    // while manufacturerDataList keeps all of them in order.
                    if (len - 1 > 0) {
                        manufacturerData = new byte[len - 1];
                        sbuffer.read(manufacturerData, manufacturerData.length);
                        manufacturerDataList.add(manufacturerData);
                    }
                    break;

                }
                case 254: {
                    sbuffer.skip(len - 1);
                    break;
                }
                default: {
                    // Other types are skipped by their payload length, len - 1.
                    sbuffer.skip(len - 1);
                    break;
                }
            }
        }

    }

}
