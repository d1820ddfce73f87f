package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's {@code CustomAdapt} (me.jessyan, not served here): a screen that
 * names its own design size: by width or by height, in dp.
 */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
