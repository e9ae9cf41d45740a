// Stand-in for Tingyun APM (com.networkbench): JS monitor hook for web pages, a no-op (no analytics host).
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public final class NBSWebChromeClient {
    private NBSWebChromeClient() {
    }

    public static void initJSMonitor(WebView view, int progress) {
    }
}
