package com.ailiwean.core;

import com.google.zxing.BarcodeFormat;

/**
 * Stand-in for NBZxing's {@code Result} (com.ailiwean, not served here): a code read from the
 * camera stream: its text and format.
 */
public class Result {
    private final String text;
    private final BarcodeFormat format;

    public Result(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
