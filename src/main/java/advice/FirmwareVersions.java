/*
 * Decides from device or product name, firmware model and firmware version strings whether a
 * device matches a fixed set of known combinations. isKnownFirmware first tests exact name and
 * version pairs, ignoring case. For two name and model pairs, it instead applies a version
 * threshold through checkVersionA or checkVersionB, which call VersionUtil.
 */
package advice;

import android.text.TextUtils;

public abstract class FirmwareVersions {
    public static boolean isFiar2202(String deviceName, String productFirmware) {
        // Requires both strings to be non-empty, then compares one fixed name and firmware pair,
        // ignoring case.
        return !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(productFirmware) && deviceName.equalsIgnoreCase("FIAR Scale") && productFirmware.equalsIgnoreCase("FG2202WB");
    }

    private static boolean checkVersionA(String model, String version) {
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(version)) {
            boolean flag;
            // model is only tested for being non-empty. A version containing the letter A in
            // either case is compared against the A-prefixed threshold, and any other version
            // against the plain threshold, using isVersionLessOrEqual.
            if (version.toUpperCase().contains("A"))
                flag = VersionUtil.isVersionLessOrEqual(version, "A1.0.3");
            else
                flag = VersionUtil.isVersionLessOrEqual(version, "1.0.2");
            return flag;
        } else {
            return false;
        }
    }

    private static boolean checkVersionB(String model, String version) {
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(version)) {
            boolean flag;
            // Same shape as checkVersionA, but it keys on the letter B and uses isVersionLess
            // rather than isVersionLessOrEqual.
            if (version.toUpperCase().contains("B"))
                flag = VersionUtil.isVersionLess(version, "B1.1.0");
            else
                flag = VersionUtil.isVersionLess(version, "1.1.0");
            return flag;
        } else {
            return false;
        }
    }

    // 判断产品名称、型号与固件版本是否属于几个固定的组合
    public static boolean isKnownFirmware(String productName, String productFirmware, String version) {
        // A null product name or version gives false. productFirmware may be null, because only
        // the last two checks use it and they test it for emptiness first.
        if (null == productName || null == version) return false;
        if (productName.equalsIgnoreCase("A-Scale X") && version.equalsIgnoreCase("H1.0.1")) return true;
        if (productName.equalsIgnoreCase("BodyBetter") && version.equalsIgnoreCase("I1.0.2")) return true;
        if (productName.equalsIgnoreCase("F4") && version.equalsIgnoreCase("B1.0.3")) return true;
        if (productName.equalsIgnoreCase("galvilio") && version.equalsIgnoreCase("1.0.10")) return true;
        if (productName.equalsIgnoreCase("FG2019LB-A") && version.equalsIgnoreCase("F1.0.3")) return true;
        if (productName.equalsIgnoreCase("Smart Scale") && version.equalsIgnoreCase("G1.0.2")) return true;
        // The last two pairs also need a matching firmware model, and the version must then pass
        // that model's threshold check instead of an exact match.
        if (!TextUtils.isEmpty(productFirmware) && productName.equalsIgnoreCase("FIAR Scale") && productFirmware.equalsIgnoreCase("FG2202WB") && checkVersionB(productFirmware, version))
            return true;
        if(!TextUtils.isEmpty(productFirmware) && productName.equalsIgnoreCase("F8") && productFirmware.equalsIgnoreCase("FI2001B-E") && checkVersionA(productFirmware, version))
            return true;
        return false;
    }
}
