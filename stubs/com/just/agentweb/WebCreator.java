package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's {@code WebCreator}: gives the WebView AgentWeb made.
 */
public interface WebCreator {
    /**
     * Only getWebView is declared here, while AgentWeb's WebCreator also declares create and
     * getWebParentLayout.
     */
    WebView getWebView();
}
