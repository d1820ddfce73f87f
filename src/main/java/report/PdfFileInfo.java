/*
 * A serializable record of a PDF's device name, model, language, version and URL. It offers a
 * completeness check and builds a lowercase file key from the first four fields. isInvalid ignores
 * url, so a record without a URL still yields a path.
 */
package report;

import android.text.TextUtils;

import java.io.Serializable;

/***
 *PDF文件信息
 */
public class PdfFileInfo implements Serializable {
    private String deviceName;// 设备名称
    private String deviceModel;// 设备型号
    private String pdfLanguage;// PDF语言
    private String pdfVersion;// PDF版本号
    private String url;// PDF文件URL
    // 默认构造方法
    public PdfFileInfo() {
    }

    // 带参数的构造方法
    public PdfFileInfo(String deviceName, String deviceModel, String pdfLanguage, String pdfVersion, String url) {
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.pdfLanguage = pdfLanguage;
        this.pdfVersion = pdfVersion;
        this.url = url;
    }

    // getter 方法
    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getPdfLanguage() {
        return this.pdfLanguage;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPdfVersion() {
        return this.pdfVersion;
    }

    // setter 方法
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPdfLanguage(String pdfLanguage) {
        this.pdfLanguage = pdfLanguage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPdfVersion(String pdfVersion) {
        this.pdfVersion = pdfVersion;
    }

    // 自定义方法：判断信息是否不完整
    public boolean isInvalid() {
        // TextUtils.isEmpty treats null and the empty string as empty, but a string of spaces
        // counts as present.
        return TextUtils.isEmpty(this.deviceName) || TextUtils.isEmpty(this.deviceModel) || TextUtils.isEmpty(this.pdfLanguage) || TextUtils.isEmpty(this.pdfVersion);
    }

    // 自定义方法：拼接文件存储路径
    public String spliceFilePdfPath() {
        if (this.isInvalid()) {
            // Returns an empty string rather than null when any of the four fields is missing, so
            // callers test for "".
            return "";
        }
        // For example, device "Scale", model "S1", language "EN" and version "2" give
        // "scale_s1_en_2". No directory or extension is added, and toLowerCase follows the
        // device's default locale.
        String name = this.deviceName + "_" + this.deviceModel + "_" + this.pdfLanguage + "_" + this.pdfVersion;
        return name.toLowerCase();
    }


}
