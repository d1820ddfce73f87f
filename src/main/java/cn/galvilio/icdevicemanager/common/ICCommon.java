/*
 * Stateless static helpers covering byte and bit manipulation, decimal truncation and rounding,
 * conversion between List/Map trees and JSON, MAC address normalisation and comparison, and
 * file-system deletion, creation and unzipping. listToJson and mapToJson recurse into each other
 * for nested values. jsonArrayToList and jsonObjectToMap do the same in the opposite direction,
 * and ICCacheManager reads its stored lists through jsonArrayToList.
 */
package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ICCommon {

    /**
     * Reverses the byte order of a 32-bit value by swapping the bytes within each 16-bit half and
     * then exchanging the halves, so 0x12345678 becomes 0x78563412. The arithmetic shift
     * sign-extends a negative high half, but swapBytes16 keeps only the low 16 bits, which
     * discards the extra bits.
     */
    public static int reverseInt(int value) {
        int temp = (value & 0xFFFF0000) >> 16;
        temp = swapBytes16(temp);
        return (swapBytes16(value & 0x0000FFFF) << 16) | temp;
    }

    /**
     * Swaps the two low bytes and drops all higher bits: 0xAB12 becomes 0x12AB.
     */
    public static int swapBytes16(int value) {
        return ((value & 0xFF) << 8) | ((value & 0xFF00) >> 8);
    }

    /**
     * Yields the chosen bit as 0 or 1. With index 31 on a negative input, the masked value is
     * Integer.MIN_VALUE and the arithmetic shift gives -1, which the negation turns into 1.
     */
    public static Integer getBit(Integer input, Integer index) {
        int i = (input & (1 << index)) >> index;
        if(i < 0) return -i;
        return i;
    }
    /**
     * 字节数组转换为16进制表示的字符串, 每4个字节以空格分隔
     *
     * @param data
     *            字节数组
     * @return String 16进制格式的字符串
     */
    public static String bytesToHex(byte[] data) {
        // Spaces follow every fourth byte, including the last one when the length is a multiple of
        // four. So {1,2,3,4,5} gives "01020304 05" and {1,2,3,4} gives "01020304 ".
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        int i = 0;
        while (i < data.length) {
            sb.append(String.format("%02X", (int)(data[i] & 0xFF)));
            i++;
            if (i % 4 == 0) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        String str = "";
        try {
            // Decoding stops at the first zero byte, treating the array as a zero-terminated UTF-8
            // string; with no zero byte, the whole array is decoded. Any exception leaves the
            // result as an empty string.
            int end = data.length;
            for (int i = 0; i < data.length; i ++) {
                if (data[i] == 0) {
                    end = i;
                    break;
                }
            }
            str = new String(data,0, end,"UTF-8");
        }catch (Exception e) {

        }

        return str;
    }
    public static double truncateOneDecimal(double value) {
        // Truncates toward zero instead of rounding: 22.857 becomes 228 and then 22.8, and -1.25
        // becomes -12 and then -1.2.
        int temp = (int) (value * 10);
        return temp / 10.0;
    }

    /**
     * 将一个list转为json字符串
     * @param array
     * @return
     */
    public static String listToJson(List array) {
        if (array == null) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append("[");
        Integer index = 0;
        int count = array.size();
        // Maps and lists recurse, and strings are quoted and escaped by JSONObject.quote. Anything
        // else, including null, is appended through its string form: numbers and booleans become
        // JSON literals, a null becomes null, and other objects appear as their toString text.
        for (Object value : array) {
            if (value instanceof Map) {
                value = ICCommon.mapToJson((Map) value);
            } else if (value instanceof List) {
                value = listToJson((List) value);
            } else if (value instanceof String) {
                value = JSONObject.quote((String) value);
            }
            sb.append(value);
            if (index != count - 1) {
                sb.append(",");
            }
            index ++;
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * 将map转为json字符串
     * @param dic
     * @return
     */
    public static String mapToJson(Map dic) {
        if (dic == null) {
            return "{}";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append("{");
        Integer index = 0;
        int count = dic.size();
        Iterator iter = dic.keySet().iterator();
        while (iter.hasNext()) {
            // Keys are cast to String, so a map with other key types throws ClassCastException.
            // Entries appear in the map's own iteration order.
            String key = (String) iter.next();
            Object value = dic.get(key);
            if (value instanceof Map) {
                value = ICCommon.mapToJson((Map) value);
            } else if (value instanceof List) {
                value = listToJson((List) value);
            } else if (value instanceof String) {
                value = JSONObject.quote((String) value);
            }
            sb.append(JSONObject.quote(key) + ":" + value);
            if (index != count - 1) {
                sb.append(",");
            }
            index ++;
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 删除文件或目录
     * @param path
     * @return boolean
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }
    /**
     * 删除文件夹
     * @param dir
     * @return boolean
     */
    public static boolean deleteDirectory(String dir) {
        // Children are deleted depth-first, and the walk stops at the first failed deletion,
        // returning false; anything already removed stays deleted. The directory itself is deleted
        // only when every child attempted succeeded.
        String temp = dir;
        if (!dir.endsWith(File.separator)) {
            temp = dir + File.separator;
        }
        File dirFile = new File(temp);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.isFile()) {
                    flag = deleteFile(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else if (file.isDirectory()) {
                    flag = deleteDirectory(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }
    /**
     * 删除文件
     * @param filePath
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
    /**
     * 创建文件夹
     * @param path
     * @return boolean
     */
    public static boolean createDirectory(String path) {
        // An existing path counts as success even when it is a file; otherwise mkdirs also creates
        // any missing parents.
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }
    /**
     * 生成UUID
     *
     * @return uuid
     */
    public static String generateUuid() {
        // Removing the hyphens and upper-casing gives 32 hex characters.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "").toUpperCase();
        return uuid;
    }

    /**
     * 数值转bfa类型
     */
    public static ICConstant.ICBFAType bfaTypeFromValue(int value) {
        // Maps 1 to 37 to the matching WLA type. Since 21 has no case, it falls to the default
        // WLA01, like 0, negatives and anything above 37.
        switch (value) {
            case 1: return ICConstant.ICBFAType.ICBFATypeWLA01;
            case 2: return ICConstant.ICBFAType.ICBFATypeWLA02;
            case 3: return ICConstant.ICBFAType.ICBFATypeWLA03;
            case 4: return ICConstant.ICBFAType.ICBFATypeWLA04;
            case 5: return ICConstant.ICBFAType.ICBFATypeWLA05;
            case 6: return ICConstant.ICBFAType.ICBFATypeWLA06;
            case 7: return ICConstant.ICBFAType.ICBFATypeWLA07;
            case 8: return ICConstant.ICBFAType.ICBFATypeWLA08;
            case 9: return ICConstant.ICBFAType.ICBFATypeWLA09;
            case 10: return ICConstant.ICBFAType.ICBFATypeWLA10;
            case 11: return ICConstant.ICBFAType.ICBFATypeWLA11;
            case 12: return ICConstant.ICBFAType.ICBFATypeWLA12;
            case 13: return ICConstant.ICBFAType.ICBFATypeWLA13;
            case 14: return ICConstant.ICBFAType.ICBFATypeWLA14;
            case 15: return ICConstant.ICBFAType.ICBFATypeWLA15;
            case 16: return ICConstant.ICBFAType.ICBFATypeWLA16;
            case 17: return ICConstant.ICBFAType.ICBFATypeWLA17;
            case 18: return ICConstant.ICBFAType.ICBFATypeWLA18;
            case 19: return ICConstant.ICBFAType.ICBFATypeWLA19;
            case 20: return ICConstant.ICBFAType.ICBFATypeWLA20;
            case 22: return ICConstant.ICBFAType.ICBFATypeWLA22;
            case 23: return ICConstant.ICBFAType.ICBFATypeWLA23;
            case 24: return ICConstant.ICBFAType.ICBFATypeWLA24;
            case 25: return ICConstant.ICBFAType.ICBFATypeWLA25;
            case 26: return ICConstant.ICBFAType.ICBFATypeWLA26;
            case 27: return ICConstant.ICBFAType.ICBFATypeWLA27;
            case 28: return ICConstant.ICBFAType.ICBFATypeWLA28;
            case 29: return ICConstant.ICBFAType.ICBFATypeWLA29;
            case 30: return ICConstant.ICBFAType.ICBFATypeWLA30;
            case 31: return ICConstant.ICBFAType.ICBFATypeWLA31;
            case 32: return ICConstant.ICBFAType.ICBFATypeWLA32;
            case 33: return ICConstant.ICBFAType.ICBFATypeWLA33;
            case 34: return ICConstant.ICBFAType.ICBFATypeWLA34;
            case 35: return ICConstant.ICBFAType.ICBFATypeWLA35;
            case 36: return ICConstant.ICBFAType.ICBFATypeWLA36;
            case 37: return ICConstant.ICBFAType.ICBFATypeWLA37;
            default:return defaultBfaType();
        }
    }

    public static ICConstant.ICBFAType defaultBfaType() {
        return ICConstant.ICBFAType.ICBFATypeWLA01;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
    /**
     * 判断两个macAddress是否相同
     * @param macAddress1
     * @param macAddress2
     * @return
     */
    public static boolean isSameMacAddress(String macAddress1, String macAddress2) {
        // Colons are stripped and case is ignored, and anything not exactly 12 characters
        // afterwards counts as unequal. Beyond an exact match, two addresses also match when one
        // lists the other's six bytes in reverse order: "11:22:33:44:55:66" matches
        // "665544332211". A null argument throws NullPointerException.
        macAddress1 = macAddress1.replaceAll(":","").toUpperCase();
        macAddress2 = macAddress2.replaceAll(":","").toUpperCase();
        if (macAddress1.length() != 12 || macAddress2.length() != 12) {
            return false;
        }
        if (macAddress1.equalsIgnoreCase(macAddress2)) {
            return  true;
        } else {
            for (int i = 0; i < 6; i ++) {

                String tmp1 = macAddress1.substring(2 * i, 2 * i + 2);
                String tmp2 = macAddress2.substring(2 * (5 - i), 2 * (5 - i + 1));
                if (!tmp1.equalsIgnoreCase(tmp2)) {
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * jsonArray转List
     * @param sourceJson
     * @return
     */
    public static  List jsonArrayToList(JSONArray sourceJson) {
        List outList = new ArrayList();
        // Nested objects and arrays convert recursively. An element whose read throws is logged
        // and left out, so the list can be shorter than the source.
        for (int i = 0; i < sourceJson.length(); i ++) {
            Object value = null;
            try {
                value = sourceJson.get(i);
                if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value != null) {
                outList.add(value);
            }
        }
        return  outList;
    }
    /**
     * jsonObject 转map
     * @param sourceJson
     * @return
     */
    public static Map jsonObjectToMap(JSONObject sourceJson) {
        // A null source yields an empty map; as in jsonArrayToList, entries that fail to read are
        // omitted.
        Map outMap = new HashMap();
        if (sourceJson == null) {
            return outMap;
        }
        Iterator<String> keys = sourceJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = null;
            try {
                value = sourceJson.get(key);
                if (value instanceof JSONObject) {
                    value = jsonObjectToMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = jsonArrayToList((JSONArray) value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value != null) {
                outMap.put(key, value);
            }
        }
        return outMap;
    }
    public static double roundToDecimals(double value, int bit) {
        // Scales by 10^bit, truncates toward zero, and adds one when the dropped fraction is at
        // least 0.49. So 2.675 with bit 2 scales to 267.4999…, becomes 268 and returns 2.68, while
        // 3.14159 stays 3.14. Negative fractions never reach 0.49, so -1.236 truncates to -1.23.
        double temp = (int)Math.pow(10,bit);
        double result = value * temp;
        int result2 = (int)result;
        if (result - result2 >=  0.49f) {
            result2 ++;
        }
        return result2 / (temp * 1.0);
    }

    /**
     * Rounds to two decimals with the same 0.49 threshold as roundToDecimals.
     */
    public static double roundValue(double value) {
        return ICCommon.roundToDecimals(value, 2);
    }

    /**
     * 70 kg gives 154.3235…; with bit 1 that scales to 1543.23… and returns 154.3.
     */
    public static double kgToLbRounded(double kg,int bit) {
        return ICCommon.roundToDecimals(kg * 2.204622507095337,bit);
    }

    /**
     * 格式化mac地址
     * @param macAddress
     * @return String
     */
    public static String formatMacAddress(String macAddress) {
        // Strips colons, upper-cases, and adds a colon after each pair, then removes the final
        // colon: "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". An odd trailing character is dropped.
        // Input shorter than two characters leaves the buffer empty, so deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        macAddress = macAddress.replaceAll(":","").toUpperCase();
        StringBuffer stringBuffer = new StringBuffer(16);
        for (int i = 0; i < macAddress.length() / 2; i ++) {
            stringBuffer.append(macAddress.substring(2 * i,2 * (i + 1)));
            stringBuffer.append(":");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

    public static boolean unzip(String zipFile, String targetDir) {
        // Arguments containing ".." are refused, and entries whose names contain it are skipped.
        // Returns false if the archive is missing or any I/O fails, possibly after some entries
        // were already written.
        if (zipFile.contains("..") || targetDir.contains("..")) {
            return false;
        }
        String strEntry; // 保存每个zip的条目名称
        File zipFilePath = new File(zipFile);
        if (!zipFilePath.exists()) {
            return false;
        }
        try {
            ZipFile zip = new ZipFile(zipFile); // 创建ZIP

            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {

                ZipEntry entry = (ZipEntry) entries.nextElement(); // 得到一个目录条目
                strEntry = entry.getName(); // 获取条目名字
                // 跳过会写到目标目录之外的条目
                if (strEntry.contains("..")) {
                    continue;
                }
                InputStream in = zip.getInputStream(entry); // 获取对应条目的流
                String item = strEntry; // 获取条目名字
                String path = targetDir + "/" + item; // 获取保存的地址
                File file = new File(path); // 创建文件

                // The appended "/" means lastIndexOf always finds a slash. A directory entry such
                // as "a/b/" is its own parent, so mkdirs creates it and the isDirectory check then
                // skips it. File entries overwrite any existing file at the same path.
                File parent = new File(path.substring(0, path.lastIndexOf('/')));
                if (!parent.exists()) { // 判断是否存在该目录兼建立
                    parent.mkdirs();
                }
                if (file.isDirectory()) {
                    continue;
                } else {
                    //把文件流中的文件写出到系统中
                    OutputStream out = new FileOutputStream(path);
                    // Copies the entry in 1 KB chunks until read reports the end of the stream.
                    byte[] buf1 = new byte[1024];
                    int len;
                    // 循环写文件
                    while ((len = in.read(buf1)) > 0) {
                        out.write(buf1, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
