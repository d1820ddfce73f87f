/*
 * Holds a suid, sex, photo, is_msuid and nickname, with one getter and one setter per field and no
 * logic; suid is a primitive long here, so it reads 0 until set rather than null.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class SubUserInfo {

    private long suid;
    private int sex;

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIs_msuid(int is_msuid) {
        this.is_msuid = is_msuid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getSuid() {
        return suid;
    }

    public int getSex() {
        return sex;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIs_msuid() {
        return is_msuid;
    }

    public String getNickname() {
        return nickname;
    }

    private String photo;
    private int is_msuid;
    private String nickname;
}
