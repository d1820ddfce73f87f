/*
 * Holds the descriptive fields of a firmware package (type, model, name, versions, path and digest
 * text) as plain values with getters and setters and no logic.
 */
package cn.daldenix.daldenix.mvp.model.response;

public class OTAUpdateResponse {
    private int device_type;
    /**
     * Stored as text exactly as set, and nothing here computes or compares a digest.
     */
    private String file_md5;
    /**
     * Versions are strings, so any ordering is left to callers. Comparing them as text places "10"
     * before "9".
     */
    private String firmware_ver;
    private String hardware_ver;
    private String model;
    private String name;
    private String ota_path;

    public int getDevice_type() {
        return this.device_type;
    }

    public String getFile_md5() {
        return this.file_md5;
    }

    public String getFirmware_ver() {
        return this.firmware_ver;
    }

    public String getHardware_ver() {
        return this.hardware_ver;
    }

    public String getModel() {
        return this.model;
    }

    public String getName() {
        return this.name;
    }

    public String getOta_path() {
        return this.ota_path;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOta_path(String ota_path) {
        this.ota_path = ota_path;
    }
}
