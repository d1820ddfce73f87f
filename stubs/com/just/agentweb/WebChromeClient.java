package com.just.agentweb;

/**
 * Stand-in for AgentWeb's {@code WebChromeClient} (io.github.justson agentweb, not served here):
 * the platform chrome client that AgentWeb puts on its WebView.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
