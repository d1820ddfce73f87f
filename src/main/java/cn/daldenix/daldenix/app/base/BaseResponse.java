/*
 * Generic over the data's type, so each endpoint states what its data holds; the class has only
 * getters. The code is text, so it is compared with equals("0"), not as a number.
 */
package cn.daldenix.daldenix.app.base;

/**
 * The envelope of every backend answer: {@code code} "0" means success and {@code data} holds the
 * result; any other code comes with {@code msg}, the server's message.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
