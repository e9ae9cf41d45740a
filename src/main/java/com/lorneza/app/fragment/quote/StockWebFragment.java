/*
 * Shows a web page in a fragment, using the URL and titles read from the fragment arguments in
 * onCreate. onActivityCreated then finds the views, configures the WebView and its clients, and
 * loads the page. Links never navigate inside the WebView directly: handleUrl opens certain detail
 * pages and PDFs elsewhere, and every other link is loaded through the shared cache interceptor.
 * The WebViewClient records load errors between onPageStarted and onPageFinished and uses them to
 * switch between the page, a progress bar and a prompt view that offers a retry. For one tab
 * title, page JavaScript can call a bridge that opens a stock detail screen.
 */
package com.lorneza.app.fragment.quote;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.util.WebUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.PromptView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.utils.DeviceInfo;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

@NBSInstrumented
public class StockWebFragment extends BaseContentFragment {

    public LinearLayout contentLayout;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * webUrl, webTitle and title are read from the web_url, web_title and title arguments in
     * onCreate, and all stay null when no arguments are given. webTitle prefixes the titles of
     * pages opened by handleUrl, and title decides whether the JavaScript bridge is registered.
     */
    public String webUrl,webTitle,title;
    public PromptView promptView;
    /**
     * Set in onCreate and must be present before initViews, which reads the WebView cache
     * directory from it.
     */
    public ConfigService configService;

    @Override
    public void findViews(View root) {
        contentLayout = (LinearLayout) root.findViewById(R.id.b2e);
        promptView = (PromptView) root.findViewById(R.id.az0);
        progressBar = (ProgressBar) root.findViewById(R.id.ayn);
        webView = (WebView) root.findViewById(R.id.c30);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.d("url:" + webUrl + " ,!ishidden = " + !isHidden());
        WebUtils.syncCookies(getContext(), webUrl);
        if (DeviceInfo.isConnection(getActionBarActivity())) {
            SensorsDataAutoTrackHelper.loadUrl(webView, webUrl);
            // Below Lollipop the URL is also handed to the cache interceptor with the WebView's
            // user agent, which matches the pre-Lollipop branch in the retry listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webUrl, webView.getSettings().getUserAgentString());
            }
        } else {
            promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Keeps descendants of the content layout, including the WebView, from taking focus; the
        // WebView is also made non-focusable below.
        contentLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Network images stay blocked while the first page loads; onPageFinished lifts the block
        // once the page is up.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebUtils.initWebSettings(webView);
        WebUtils.configureWebViewCache(webView, configService.getCacheDir().getAbsolutePath());
        WebUtils.removeJavascriptInterfaces(webView);

        // The bridge object is registered only when the title argument equals this string
        // resource, so pages in other tabs cannot call stock_detail.
        if (TextUtils.equals(title, getString(R.string.b3y))) {
            webView.addJavascriptInterface(new StockDetailJsInterface(), "fdzq");
        }
        webView.setBackgroundColor(getThemeAttrColor(R.attr.iy));
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        webView.setWebViewClient(new NBSWebViewClient() {

            // Per-page error state, reset in onPageStarted and read in onPageFinished, so an error
            // from an earlier page does not carry over.
            public String errorMessage;
            public boolean pageError;
            public int errorCode;
            public long pageStartTime;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!handleUrl(url)) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(view, url);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!handleUrl(request.getUrl().toString())) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(view, request.getUrl().toString());
                }
                return true;
            }

            // Returns true when the URL was handled outside this WebView. Checks run in order, so
            // a URL containing "/pdf/web/viewer.html?" is opened as a web page by the second
            // branch and never reaches the .pdf branch. When isEnable() is false, when url is
            // null, or when nothing matches, the result is false and the caller loads the URL
            // itself.
            public boolean handleUrl(String url) {
                if (isEnable()) {
                    // Favicon requests are swallowed: they return true without being opened
                    // anywhere.
                    if (url != null && url.toLowerCase().contains("favicon.ico")) {
                        return true;
                    }
                    else if (url != null && (url.contains(".broker.example/detail.html?")
                            || url.contains(".broker.example/app-h5/module")
                            || url.contains(".broker.example/report-detail.html?")
                            || url.contains("/stockweb/stock/announcement/detail?")
                            || url.contains("/pdf/web/viewer.html?")
                            || url.contains("/qi-huo-xiang-guan.html?"))) {

                        // Module pages open with a null title; the other matched pages get
                        // webTitle followed by a string resource. The patterns are matched
                        // case-sensitively.
                        WebUtils.openWebWithShare(getContext(),
                                url.contains(".broker.example/app-h5/module") ? null : webTitle + getString(R.string.adu),
                                url, true, null,null, url);
                        return true;
                    }
                    else if (url != null && url.toLowerCase().endsWith(".pdf")) {
                        Log.d(TAG, "toPdfViewerUrl=" + url);
                        WebUtils.openFile(getContext(), null, UrlBuilder.extractPdfUrl(url));
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded so onPageFinished can log how long the load took.
                pageStartTime = System.currentTimeMillis();
                Log.d(TAG, "onPageStarted ");
                errorCode = 0;
                errorMessage = "";
                pageError = false;
                if (isEnable()) {
                    promptView.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                super.onReceivedError(view, code, description, failingUrl);
                // Only recorded here; the prompt is chosen later in onPageFinished, once the page
                // has finished.
                pageError = true;
                errorMessage = description;
                errorCode = code;
                Log.e("onReceivedError", failingUrl + "  errorCode = " + code + ",description=" + description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Elapsed milliseconds since onPageStarted, for example a start at 1000 and a
                // finish at 1850 gives 850.
                long idle = (System.currentTimeMillis() - pageStartTime);
                Log.d(TAG, "onPageFinished idle=" + idle + "ms," + pageError + " ,code = " + errorCode + ",error=" + errorMessage + ",url=" + url);
                if (isEnable()) {
                    // Lifts the image block set in initViews, so images load only after the page
                    // itself has finished.
                    webView.getSettings().setBlockNetworkImage(false);
                    progressBar.setVisibility(View.GONE);
                    if (pageError) {
                        webView.setVisibility(View.GONE);
                        // An error code of -1, or a description containing "unknown", falls back
                        // to the generic no-connection prompt; any other error shows the WebView's
                        // description text.
                        if (errorCode != -1 && !errorMessage.contains("unknown")) {
                            promptView.showPrompt(errorMessage);
                        } else {
                            promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
                        }
                    } else {
                        promptView.showContent();
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows JavaScript alerts in the app's own dialog. Returning true tells the
                // WebView that the app handles the alert.
                CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext());
                dialog.setMessage(message);
                dialog.setRightButtonInfo(getString(R.string.w0), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The script waits until the alert result is confirmed, so both the button
                        // and a cancel confirm it.
                        result.confirm();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.confirm();
                    }
                });
                dialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar follows the load percentage (0 to 100) and is hidden in
                // onPageFinished.
                NBSWebChromeClient.initJSMonitor(view,newProgress);
                super.onProgressChanged(view, newProgress);
                if (isEnable()) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Log.d("setOnPromptClickListener");
                // Retry: while still offline the prompt stays. Otherwise the WebView is shown
                // again, since a failed load hid it, and the page reloads.
                if (!DeviceInfo.isConnection(getActionBarActivity())) {
                    promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
                } else {
                    promptView.showContent();
                    if (!webView.isShown()) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    // Reloads the page that failed if the WebView has a current URL, and falls
                    // back to webUrl when nothing has loaded yet.
                    SensorsDataAutoTrackHelper.loadUrl(webView, webView.getUrl() != null ? webView.getUrl() : webUrl);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        WebViewCacheInterceptorInst.getInstance().loadUrl(webView.getUrl() != null ? webView.getUrl() : webUrl, webView.getSettings().getUserAgentString());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is null when onCreateView returned null after a failed inflation; setup is
        // skipped and the activity is finished by the delayed task.
        if (getView() == null) {
            return;
        }
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockWebFragment.class.getName());
        super.onCreate(savedInstanceState);
        configService = (ConfigService) getAppService("ConfigService");
        if (getArguments() != null) {
            webUrl = getArguments().getString("web_url");
            webTitle = getArguments().getString("web_title");
            // Defaults to null, so the bridge check in initViews fails when no title argument is
            // given.
            title = getArguments().getString("title",null);
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockWebFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockWebFragment.class.getName(), "com.lorneza.app.fragment.quote.StockWebFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // If inflation throws, null is returned and the host activity is closed after 500 ms.
        // The views are then not set up.
        try {
            view = inflater.inflate(R.layout.fx, container, false);
        } catch (Exception e) {
            Log.e(TAG, "inflate_xml_error", e);
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                }
            }, 500);
            // The end marker is recorded before the null return too, so the begin/end pair closes
            // on both paths.
            NBSFragmentSession.fragmentOnCreateViewEnd(StockWebFragment.class.getName(), "com.lorneza.app.fragment.quote.StockWebFragment");
            return null;
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(StockWebFragment.class.getName(), "com.lorneza.app.fragment.quote.StockWebFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView before the view hierarchy is torn down. The field keeps pointing at
        // the destroyed view until findViews runs again.
        if (webView != null)
            webView.destroy();
        super.onDestroyView();
    }

    /**
     * Walks up getParentFragment recursively and returns the topmost ancestor; a fragment with no
     * parent is returned as is.
     */
    public final Fragment findRootFragment(Fragment fragment) {
        if (fragment.getParentFragment() == null) {
            return fragment;
        }
        return findRootFragment(fragment.getParentFragment());
    }

    /**
     * Bridge object exposed to page JavaScript. Its method runs off the main thread, which is why
     * navigation is posted back to the UI thread.
     */
    public class StockDetailJsInterface {

        @JavascriptInterface
        public void stock_detail(String jsonStr) {
            JsonObject jsonObject = null;
            try {
                JsonParser parser = new JsonParser();
                jsonObject = parser.parse(jsonStr).getAsJsonObject();
            } catch (Exception e) {
                Log.e("JSToStockDetail", "data error: " + e);
            }

            Bundle bundle = new Bundle();

            if (jsonObject != null) {
                String name = "";
                String exchange = "";
                String symbol = "";
                String market = "";

                if (jsonObject.has("name")) {
                    name = jsonObject.get("name").getAsString();
                }

                if (jsonObject.has("exchange")) {
                    exchange = jsonObject.get("exchange").getAsString();
                }

                if (jsonObject.has("symbol")) {
                    symbol = jsonObject.get("symbol").getAsString();
                }

                if (jsonObject.has("market")) {
                    market = jsonObject.get("market").getAsString();
                }

                // All four fields must be present and non-empty; a missing or empty key means the
                // call does nothing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(exchange) && !TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(market)) {
                    Stock stock = new Stock(name, symbol, market);
                    stock.setExchange(exchange);

                    bundle.putParcelable("stock", stock);
                    // Fragment transactions must run on the UI thread, while bridge calls arrive
                    // on another thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment fragment = findRootFragment(StockWebFragment.this);
                            // The type check applies to the root fragment, but setContentFragment
                            // is called on this fragment.
                            if (fragment instanceof BaseContentFragment) {
                                setContentFragment(StockDetailsFragment.class, bundle);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Each lifecycle override below only wraps the super call with performance-session markers
        // that carry the class name.
        NBSFragmentSession.getInstance().fragmentSessionPause(StockWebFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockWebFragment.class.getName(), "com.lorneza.app.fragment.quote.StockWebFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockWebFragment.class.getName(), "com.lorneza.app.fragment.quote.StockWebFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockWebFragment.class.getName(),"com.lorneza.app.fragment.quote.StockWebFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockWebFragment.class.getName(),"com.lorneza.app.fragment.quote.StockWebFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the session tracker before the fragment's own handling.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,StockWebFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
