/*
 * Computes a table-driven CRC-16 over a byte array: reflected polynomial 0xA001, initial value
 * 0xFFFF and no final XOR, the CRC-16/MODBUS parameters. The 256-entry table is built on the first
 * call and reused afterwards.
 */
package cn.galvilio.icdevicemanager.common;

public class ICCrc {
    private static int[] crcTable = (new int[256]);
    private static boolean initialized = false;

    // calculate the crc16 value of a bytes array
    public static int crc16(byte[] bytes) {
        // Null or empty input yields 0, not the initial 0xFFFF.
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        int crc = 0x0000ffff;
        int length = bytes.length;
        if (!initialized) {
            initTable();
        }

        for (int i = 0; i < length; i++) {
            int index = ((crc) ^ (bytes[i] & 0x00000000000000ff)) & 0x000000ff;
            // crc never exceeds 16 bits and table entries are 16-bit, so the signed shift never
            // brings in set high bits.
            crc = (int) ((crc >> 8) ^ crcTable[index]);
        }
        return crc;
    }

    private static void initTable() {
        if (initialized) {
            return;
        }
        for (int i = 0; i < 256; i++) {
            int k = i;
            int crc = 0x00000000;
            for (int j = 0; j < 8; j++) {
                // Example: for i = 1 every one of the eight steps finds the low bit set, so the
                // entry ends at 0xC0C1.
                if (((crc ^ k) & 0x00000001) > 0)
                    crc = (crc >> 1) ^ 0x0000A001;
                else
                    crc = crc >> 1;
                k = k >> 1;
            }
            crcTable[i] = crc;
        }
        initialized = true;
    }
}
