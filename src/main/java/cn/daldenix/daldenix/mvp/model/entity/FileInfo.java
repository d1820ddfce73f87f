/*
 * Pairs a local path or URL with an OSS URL for one file; either may be null, and both can be
 * changed after construction.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class FileInfo {
    private String localUrl;
    private String ossUrl;

    public FileInfo(String localUrl, String ossUrl) {
        this.localUrl = localUrl;
        this.ossUrl = ossUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }
}
