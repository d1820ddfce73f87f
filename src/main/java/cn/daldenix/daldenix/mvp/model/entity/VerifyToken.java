/*
 * Plain mutable holder for a verification result: a user id, client id, code, email and an
 * is_right flag, each stored and returned unchanged.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class VerifyToken {

    /**
     * Stored as an int, unlike the long user ids in the setting classes, so values outside the int
     * range cannot be held.
     */
    private int uid;
    private String client_id;
    private String code;
    private String email;
    /**
     * An int flag; this class gives its values no meaning.
     */
    private int is_right;

    public String getClient_id() {
        return this.client_id;
    }

    public String getCode() {
        return this.code;
    }

    public String getEmail() {
        return this.email;
    }

    public int getIs_right() {
        return is_right;
    }

    public int getUid() {
        return this.uid;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
