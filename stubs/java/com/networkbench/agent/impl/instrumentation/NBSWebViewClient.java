// Stand-in for Tingyun APM (com.networkbench): its monitored WebViewClient; behaves as the plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
