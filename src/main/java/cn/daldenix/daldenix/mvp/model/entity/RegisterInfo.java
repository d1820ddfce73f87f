/*
 * Immutable pair of strings, set once in the constructor and only read back through getters.
 */
package cn.daldenix.daldenix.mvp.model.entity;

/**
 * The code and mobile number a failed registration was sent with.
 */
public class RegisterInfo {
    private String code;
    private String mobile;

    public RegisterInfo(String code, String mobile) {
        this.code = code;
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }
}
