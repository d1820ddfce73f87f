/*
 * Plain holder for one image-pick entry: an icon id, an upload url, a url, a part number, a text
 * and a placeholder flag. Each has a getter and setter, and no logic links them.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class ImagePickInfo {
    private int iconRes;
    private String uploadUrl;
    private String url;
    private int part;
    private String stringRes;

    /**
     * Defaults to false when the object is created; only setPlaceHoder changes it.
     */
    private boolean isPlaceHoder;

    public int getIconRes() {
        return iconRes;
    }

    public int getPart() {
        return part;
    }

    public String getStringRes() {
        return stringRes;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaceHoder() {
        return isPlaceHoder;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public void setPlaceHoder(boolean placeHoder) {
        isPlaceHoder = placeHoder;
    }

    public void setStringRes(String stringRes) {
        this.stringRes = stringRes;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
