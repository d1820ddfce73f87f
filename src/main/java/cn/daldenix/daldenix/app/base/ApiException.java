/*
 * Carries a backend refusal through an Rx stream as an unchecked exception, with its code already
 * turned into an int.
 */
package cn.daldenix.daldenix.app.base;

import cn.daldenix.daldenix.mvp.model.entity.RegisterInfo;

/**
 * A backend answer whose code is not "0": the message is the server's, {@code code} its code as a
 * number (-1 when the server sent none or not a number).
 */
public class ApiException extends RuntimeException {
    public int code;
    private RegisterInfo registerInfo;

    public ApiException(String msg, String code) {
        super(msg);
        this.code = parseCode(code);
    }

    /**
     * Also keeps the registration details the server sent with the refusal.
     */
    public ApiException(String msg, String code, RegisterInfo registerInfo) {
        this(msg, code);
        this.registerInfo = registerInfo;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
     * out-of-int-range text alike, so "1002" gives 1002 while null, "", "E1" and "99999999999" all
     * give -1.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
