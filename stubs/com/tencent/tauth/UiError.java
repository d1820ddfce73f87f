package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's {@code UiError} (com.tencent.tauth, not on any registry here): why a
 * QQ request failed.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
