package com.just.agentweb;

/**
 * Stand-in for AgentWeb's {@code WebViewClient}: the platform view client that AgentWeb puts on
 * its WebView.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
