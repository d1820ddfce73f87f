package com.sina.weibo.sdk.openapi;

/** Stand-in for the Weibo SDK's registration listener. */
public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
