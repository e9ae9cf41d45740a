/*
 * Shows one web page in a WebView and connects it to the host app's action bar, share menu, file
 * pickers and login flow. onCreate reads the URL, title, share text and action-bar and share flags
 * from the arguments (the URL's own query can also set the flags), then onActivityCreated runs
 * findViews, initViews and initData in that order. Each navigation passes through
 * handlerOverrideUrl, which reapplies those flags, opens some link types outside the WebView and
 * runs app commands. A page's file-upload request is stored as a pending callback, turned into a
 * picker, camera or video intent, and answered from onActivityResult. Through the JSScriptLoader
 * methods a script bridge can load URLs, run scripts, set share content and start a screenshot
 * share, which uses the ScreenshotHelper built in initData.
 */
package com.lorneza.app.fragment.more;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.GalleryUtils;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.SoftInputAdjuster;
import app.util.UrlBuilder;
import app.util.WebUtils;
import app.stock.text.callback.ImageLoadCallback;
import lib.common.core.util.screenshot.ScreenshotHelper;
import lib.media.compress.VideoCompressor;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.js.JSScriptLoader;
import com.lorneza.app.js.WebJSBridge;
import com.lorneza.app.model.live.JSShareModel;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonAlertDialog;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.FileUtils;
import mobi.brisatia.mobile.utils.StorageUtils;
import mobi.brisatia.mobile.utils.StringUtils;
import mobi.brisatia.mobile.utils.UrlUtils;

import org.json.JSONObject;

/**
 * Web页面fragment
 */
@NBSInstrumented
public class WebFragment extends BaseContentFragment implements JSScriptLoader {
    /**
     * Start URL from the "web_url" argument; it is reused for reloads, share fallbacks and the
     * site checks in initData and the menu.
     */
    public String url;
    public String title;
    public WebView webView;
    public ProgressBar progressBar;
    public PromptView promptView;
    public CommonBigAlertDialog permissionDialog;
    public ConfigService configService;
    public SoftInputAdjuster fullScreenHelper;
    public BackgroundTask backgroundTask;
    public ScreenshotHelper screenshotTask;
    /**
     * Pending single-file upload answer from the older openFileChooser path; whichever handler
     * answers it sets it back to null, so each page request gets one answer.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-file upload answer from onShowFileChooser; when both callbacks are set,
     * answerEmptyUpload answers this one first, while the result handlers answer uploadCallback
     * first.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    public String shareTitle;
    public String shareUrl;
    public String shareContent;
    /**
     * Starts false and is set from the "hiddenShare" URL parameter or from a bridge share model;
     * updateShareMenu applies it to the share menu item.
     */
    public boolean shareVisible;
    public String fromWhere;
    public boolean hideActionBar;
    /**
     * MIME filter from the latest file-chooser request; checkPermissionsAndPick and
     * onRequestPermissionsResult read it to pick the image, video or generic intent.
     */
    public String acceptType;
    /**
     * Longest-side bound handed to GalleryUtils.decodeBitmapRotated for camera photos; initData
     * lowers it to 1000 for two exact start URLs.
     */
    public int maxImageSize = 5000;
    /**
     * Holds at most one model, because loadShareContent clears the list before adding; the share
     * menu and screenshot share read the last entry, and a back navigation removes it.
     */
    public List<JSShareModel> shareModels = new ArrayList<>();

    /**
     * Start time of each URL, keyed by URL string, written in onPageStarted and read in
     * onPageFinished for the load-time log.
     */
    public Map<String, Long> pageStartTimes = new HashMap<>();

    /**
     * Binds the three views used everywhere else; it must run before initViews and initData, which
     * is why onActivityCreated calls it first.
     */
    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        progressBar = (ProgressBar) view.findViewById(R.id.ayn);
        webView = (WebView) view.findViewById(R.id.c30);
    }

    /**
     * Applies the full-screen state worked out in onCreate first, then installs the back button
     * and the argument title; a page title can later replace that title through onReceivedTitle.
     */
    public void initActionBar() {
        setFullScreen(hideActionBar);

        getCustomActionBar().setLeftMenu(R.id.asw, R.string.ot, getAttrTypedValue(R.attr.jx).resourceId, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the fragment lives in a DynamicActivity the whole activity closes; in other
                // hosts only this fragment's back-stack entry is popped.
                if (getActivity() instanceof DynamicActivity) {
                    getActivity().finish();
                } else {
                    popBackStack();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!TextUtils.isEmpty(title))
            setTitle(title);
    }

    /**
     * Runs after initViews, so the WebView already has its settings, bridge and clients when the
     * first URL is loaded here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The query flag hardwareAccelerated=false switches the WebView to software rendering
        // before the first load; later navigations apply the same flag in handlerOverrideUrl.
        if (url != null && url.contains("hardwareAccelerated=false")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Log.d("url:" + url);
        // Cookies are copied into the WebView for this URL before loading, so the first request
        // already carries them.
        WebUtils.syncCookies(getContext(), url);

        // Matches one site by lowercase prefix on either scheme and gives it a white background
        // plus zoom controls; the same test is repeated in handlerOverrideUrl and in the menu
        // setup.
        if (url != null && (url.toLowerCase().startsWith("https://www.sec.gov") || url.toLowerCase().startsWith("http://www.sec.gov"))) {
            webView.setBackgroundColor(Color.WHITE);
            webView.getSettings().setBuiltInZoomControls(true);
        }

        // An empty URL or no network shows the retry prompt instead of loading; tapping the prompt
        // reaches setupPromptClick.
        if (TextUtils.isEmpty(url) || !DeviceInfo.isConnection(getActionBarActivity())) {
            promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
        } else {
            SensorsDataAutoTrackHelper.loadUrl(webView, url);
        }

        // Exact string matches only, so a trailing path or query on either address keeps the
        // default 5000 bound.
        if ("https://dev-open.app.example/".equals(url) || "http://open.securities.example/".equals(url)) {
            maxImageSize = 1000;
        }

        // Builds the screenshot helper now but does not start it; a URL containing "Tooltip" makes
        // scrolling long shots the default mode.
        captureWebView(webView, url != null && url.contains("Tooltip"));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The action bar is set up before the WebView because setFullScreen inside it needs the
        // activity chrome in place.
        initActionBar();

        setupWebView();
        setupPromptClick();
    }

    /**
     * Retry handler for the prompt view: with no network it only shows the prompt again; otherwise
     * it shows the content, makes the WebView visible (onPageFinished hides it after an error) and
     * reloads.
     */
    public final void setupPromptClick() {
        promptView.setOnPromptClickListener(v -> {
            Log.d("setOnPromptClickListener");
            if (!DeviceInfo.isConnection(getActionBarActivity())) {
                promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
            } else {
                promptView.showContent();
                if (!webView.isShown()) {
                    webView.setVisibility(View.VISIBLE);
                }
                // Reloads the page the WebView last reached, falling back to the start URL when
                // nothing has loaded yet, e.g. after the offline prompt in initData.
                SensorsDataAutoTrackHelper.loadUrl(webView, webView.getUrl() != null ? webView.getUrl() : url);
            }
        });
    }

    /**
     * Configures the WebView once per view creation: appearance, shared settings and cache, the
     * script bridge, a navigation client holding per-page error state, and a chrome client for
     * alerts, progress, titles and file uploads.
     */
    public final void setupWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(getThemeAttrColor(R.attr.iy));

        // WebUtils applies the common settings first, so the cache directory and bridge set up
        // next are not reset by them.
        WebUtils.initWebSettings(webView);

        WebUtils.configureWebViewCache(webView, configService.getCacheDir().getAbsolutePath());

        // Existing script interfaces are removed before the bridge is added, so the page reaches
        // native code only through the WebJSBridge named "fdzq".
        WebUtils.removeJavascriptInterfaces(webView);
        webView.addJavascriptInterface(new WebJSBridge(this), "fdzq");

        // Both shouldOverrideUrlLoading versions (request object and plain string) sync cookies
        // and then defer to handlerOverrideUrl, so navigation rules are the same at any API level.
        webView.setWebViewClient(new NBSWebViewClient() {
            // Error state for the page being loaded: onPageStarted resets it, onReceivedError
            // fills it, and onPageFinished reads it to choose between content and error prompt.
            private String errorDescription;
            private int errorCode;
            private boolean hasError;

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Cookies are synced for the target URL before deciding, so a navigation the
                // WebView goes on to load sends them.
                WebUtils.syncCookies(getContext(), request.getUrl().toString());
                if (handlerOverrideUrl(view, request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebUtils.syncCookies(getContext(), url);
                if (handlerOverrideUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            // Returning true takes the navigation away from the WebView; returning false lets it
            // load. Query flags are applied to every URL first, even ones that are then loaded
            // normally, and nothing happens once the fragment is no longer enabled.
            private boolean handlerOverrideUrl(WebView view, String url) {
                if (!isEnable()) {
                    return false;
                }
                Log.d(TAG, "handlerOverrideUrl=" + url);
                // UrlUtils.getParams splits the query; a URL such as
                // page?hiddenActionbar=true&hiddenShare=true switches to full screen and hides the
                // share item before the new page loads.
                Map<String, String> params = UrlUtils.getParams(url);
                if (params.containsKey("hiddenActionbar")) {
                    hideActionBar = TextUtils.equals("true", params.get("hiddenActionbar"));
                    setFullScreen(hideActionBar);
                }
                // Only the exact value "true" hides sharing; any other value present, e.g.
                // hiddenShare=0, makes the item visible.
                if (params.containsKey("hiddenShare")) {
                    shareVisible = !TextUtils.equals("true", params.get("hiddenShare"));
                    updateShareMenu(shareVisible);
                }
                // There is no else branch, so once a navigation has switched to software rendering
                // it stays that way for the later pages in this WebView.
                if (TextUtils.equals("false", params.get("hardwareAccelerated"))) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // The bar is reset on every navigation decision, including ones kept away from the
                // WebView, so an old value does not stay visible.
                progressBar.setProgress(0);
                // Icon requests are swallowed so they never replace the page.
                if (url != null && url.toLowerCase().contains("favicon.ico")) {
                    return true;
                }
                // PDF links are handed to WebUtils.openFile with the address from
                // UrlBuilder.extractPdfUrl instead of loading in the WebView.
                if (url != null && url.toLowerCase().endsWith(".pdf")) {
                    Log.d(TAG, "toPdfViewerUrl=" + url);
                    WebUtils.openFile(WebFragment.this.getContext(), null, UrlBuilder.extractPdfUrl(url));
                    return true;
                } else if (url != null && (url.toLowerCase().startsWith("https://www.sec.gov") || url.toLowerCase().startsWith("http://www.sec.gov"))) {
                    webView.setBackgroundColor(Color.WHITE);
                    webView.getSettings().setBuiltInZoomControls(true);
                } else {

                    // Links in the app's "fdzq" scheme are commands, not pages; parseCommand runs
                    // them and the WebView never loads them. The tel: and weixin: branches below
                    // are also passed to WebUtils helpers rather than loaded.
                    if ("fdzq".equals(WebUtils.getScheme(url))) {
                        parseCommand(url);
                        return true;
                    } else if (url != null && url.startsWith("tel:")) {
                        WebUtils.dialPhone(getActivity(), url);
                        return true;
                    } else if (url != null && url.startsWith("weixin:")) {
                        WebUtils.openWeChat(getActivity());
                        return true;
                    } else {
                        // Ordinary links, and the site-specific branch above, reach here and fall
                        // through to a normal load.
                        Log.d(TAG, "do nothing  " + url);
                    }
                }
                return false;
            }

            // The hook runs before the timing and prompt updates, so a subclass sees every
            // finished page even after the fragment is disabled.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageFinishedHook(view, url);
                // Elapsed time since the matching onPageStarted; a start at 1000 ms and a finish
                // at 1450 ms logs 450 ms, while a URL with no recorded start logs the whole
                // current clock value.
                long consume = System.currentTimeMillis() - (pageStartTimes.containsKey(url) ? pageStartTimes.get(url) : 0L);
                Log.d(TAG, "onPageFinished " + hasError + ",error= ,code = " + errorCode + errorDescription + ",url=" + url + " idle=" + consume + "ms");
                // The views are changed only while the fragment is enabled, since callbacks can
                // arrive after the fragment has left the screen.
                if (isEnable()) {
                    progressBar.setVisibility(View.GONE);
                    // After an error the WebView is hidden and the prompt shows either the generic
                    // network text (code -1 or a description containing "unknown") or the
                    // WebView's own error description.
                    if (hasError) {
                        webView.setVisibility(View.GONE);
                        // -1	ERROR_UNKNOWN		一般性错误
                        if (errorCode == -1 || errorDescription.contains("unknown")) {
                            promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
                        } else {
                            promptView.showPrompt(errorDescription);
                        }
                    } else {
                        promptView.showContent();
                    }
                }
            }

            // The start time is stored under the URL before logging, and the error fields are
            // cleared here so a failure on an earlier page does not mark this one as failed.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageStartedHook(view, url, favicon);
                pageStartTimes.put(url, System.currentTimeMillis());
                Log.d(TAG, "onPageStarted url=" + url);
                errorCode = 0;
                errorDescription = "";
                hasError = false;
                if (isEnable()) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    promptView.showContent();
                }
            }

            // Only records the failure; the prompt is chosen later in onPageFinished, which the
            // WebView also calls for a failed load.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hasError = true;
                this.errorDescription = description;
                this.errorCode = errorCode;
                Log.d(TAG, "errorCode=" + errorCode + ",description=" + description + ",url=" + failingUrl);
            }
        });

        // Progress updates go to the bar and the tracing hook; titles feed the action bar; the
        // three openFileChooser overloads and onShowFileChooser store the page's upload callback
        // and open a picker.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (isEnable()) {
                    CommonAlertDialog dialog = CommonAlertDialog.creatDialog(getActivity());
                    dialog.setTitle(R.string.w1);
                    dialog.setMessage(message);
                    dialog.setLeftButtonInfo(getString(R.string.vs), new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            result.cancel();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setRightButtonInfo(getString(R.string.vu), new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            result.confirm();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The tracing hook is called before the platform callback on each progress step.
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                super.onProgressChanged(view, newProgress);
                if (isEnable()) {
                    progressBar.setProgress(newProgress);
                }
            }

            // Titles longer than six characters are set straight on the title TextView at 16sp;
            // "Market" (6) goes through setTitle, "Markets" (7) gets the smaller text.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.d(TAG, "onReceivedTitle: " + title);
                if (!isEnable()) {
                    return;
                }
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() > 6) {
                        TextView tvTitle = ((TextView) getCustomActionBar().findViewById(R.id.br));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tvTitle.setText(title);
                    } else {
                        setTitle(title);
                    }
                }
            }

            // For Android 4.1+
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // Old-platform file chooser with a capture hint; the hint is not read, and the
                // accept type alone picks request 100 (image picker), 102 (video capture) or 101
                // (generic content picker).
                Log.d(TAG, "openFileChooser 4.1.1++");
                if (!isEnable()) {
                    return;
                }
                WebFragment.this.acceptType = acceptType;
                uploadCallback = uploadFile;
                // No permission check on this path, unlike onShowFileChooser, which goes through
                // checkPermissionsAndPick.
                if (WebFragment.this.acceptType != null && (WebFragment.this.acceptType.contains("image"))) {
                    startActivityForResult(getPickIntent(), 100);
                } else if (WebFragment.this.acceptType != null && WebFragment.this.acceptType.contains("video")) {
                    startActivityForResult(getVideoIntent(), 102);
                } else {
                    startActivityForResult(createGetContentIntent(acceptType), 101);
                }
            }

            // Passes an empty accept type, which matches neither "image" nor "video", so the
            // generic content picker with an empty type is opened.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                if (isEnable()) {
                    openFileChooser(uploadFile, "");
                }
            }

            // Same routing as the three-argument overload, used when the platform gives no capture
            // hint.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                Log.d(TAG, "openFileChooser 3.0++");
                if (!isEnable()) {
                    return;
                }

                uploadCallback = uploadFile;
                WebFragment.this.acceptType = acceptType;
                if (WebFragment.this.acceptType != null && (WebFragment.this.acceptType.contains("image"))) {
                    startActivityForResult(getPickIntent(), 100);
                } else if (WebFragment.this.acceptType != null && WebFragment.this.acceptType.contains("video")) {
                    startActivityForResult(getVideoIntent(), 102);
                } else {
                    startActivityForResult(createGetContentIntent(acceptType), 101);
                }
            }

            // Newer-platform chooser: only the first accept type is kept, and returning true tells
            // the WebView the callback will be answered later, so every path must call it exactly
            // once.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d(TAG, "onShowFileChooser 5.0.2++ ");
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null) {
                    for (String type : acceptTypes) {
                        Log.d(TAG, "AcceptType=" + type);
                    }
                    if (fileChooserParams.getAcceptTypes().length > 0) {
                        acceptType = fileChooserParams.getAcceptTypes()[0];
                    }
                }
                // When disabled it still returns true but leaves the callback unanswered.
                if (!isEnable()) {
                    return true;
                }

                // Stored before the permission check, so a denial can answer it with an empty
                // array in onRequestPermissionsResult.
                uploadCallbackArray = filePathCallback;
                checkPermissionsAndPick();
                return true;
            }
        });
    }


    /**
     * Menu id 1 is the share item, referenced again by updateShareMenu and onMenuActionSelected;
     * it is left out when the page was opened from "Star".
     */
    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        if (!TextUtils.equals(fromWhere, "Star"))
            actionMenu.addMenu(1, R.string.p2, getAttrTypedValue(R.attr.m5).resourceId, 1);
        // Menu id 2 is added only when the start URL has the site prefix checked in initData; it
        // opens the current page through WebUtils.getTranslateUrl.
        if (url != null && (url.toLowerCase().startsWith("https://www.sec.gov") || url.toLowerCase().startsWith("http://www.sec.gov"))) {
            actionMenu.addMenu(2, R.string.p4, -1, 1);
        }
        return true;
    }

    /**
     * Both menu actions work only while the fragment is enabled; the base class still receives
     * every selection afterwards.
     */
    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (isEnable()) {
            if (item.getId() == 2) {
                String url = webView.getUrl();
                // Removes the viewer segment first, so ".../ix?doc=/Archives/a.htm" becomes
                // ".../Archives/a.htm" before being wrapped in the translate URL.
                if (url.contains("/ix?doc=/")) {
                    url = url.replace("/ix?doc=/", "/");
                }
                SensorsDataAutoTrackHelper.loadUrl(webView, WebUtils.getTranslateUrl(url));
            } else if (item.getId() == 1) {
                // The latest bridge share model decides the kind of share: none means the argument
                // or default texts, a model without a share type means a link share, and any share
                // type means a screenshot.
                JSShareModel shareModel = null;
                if (!shareModels.isEmpty()) {
                    shareModel = shareModels.get(shareModels.size() - 1);
                }
                Log.d(TAG, "Share Url: " + webView.getUrl() + "，shareModel: " + shareModel);
                // Each blank text falls back to a string resource, and the link falls back from
                // shareUrl to the WebView's current URL and then to the start URL.
                if (shareModel == null) {
                    ShareUtils.shareWebPage(getActivity(),
                            TextUtils.isEmpty(shareTitle) ? getString(R.string.qz) : shareTitle,
                            TextUtils.isEmpty(shareContent) ? getString(R.string.pr) : shareContent,
                            TextUtils.isEmpty(shareUrl) ? (TextUtils.isEmpty(webView.getUrl()) ? url : webView.getUrl()) : shareUrl,
                            R.mipmap.qa,
                            null,
                            null,
                            true,
                            false,
                            false,
                            false,
                            ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                                @Override
                                public void invoke(Integer id, Integer errorMsgRes) {
                                    if (isEnable()) {
                                        showToast(errorMsgRes);
                                    }
                                }
                            });
                } else if (TextUtils.isEmpty(shareModel.getShareType())) {
                    // Link share built wholly from the page's model, including its thumbnail and
                    // poster URLs.
                    ShareUtils.shareWebPage(getActivity(), shareModel.getTitle(), shareModel.getContent(), shareModel.getLink(),
                            R.mipmap.qa, shareModel.getImageUrl(), shareModel.getPosterUrl(), true,
                            false, false, false,
                            ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                                @Override
                                public void invoke(Integer id, Integer errorMsgRes) {
                                    if (isEnable()) {
                                        showToast(errorMsgRes);
                                    }
                                }
                            });
                } else {
                    // Any non-empty share type goes to the screenshot path, where "longShot" and
                    // "view" also choose the capture mode.
                    shareScreenshot(screenshotTask, shareModel);
                }
            }
        }
        // Called for every item, handled or not, so the base class can still react.
        return super.onMenuActionSelected(item);
    }


    /**
     * Request codes match the intents started by this fragment: 100 image picker or camera, 101
     * generic content picker, 102 video capture, 200 and 201/202 for result screens whose data
     * goes back to page scripts, and 2 for login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + "，data=" + data);
        // The outer test only groups the codes; 102 (video capture) is handled by
        // handleDocumentResult, which compresses the clip.
        if (requestCode == 100 || requestCode == 101 || requestCode == 200 || requestCode == 201 || requestCode == 202 || requestCode == 102) {
            if (requestCode == 100) {
                handleCameraResult(resultCode, data);
            } else if (requestCode == 101) {
                handleFileChooserResult(resultCode, data);
            } else if (requestCode == 200) {
                handleLiveResult(data);
            } else if (requestCode == 201 || requestCode == 202) {
                handleIdCardResult(data);
            } else if (requestCode == 102) {
                handleDocumentResult(resultCode, data);
            }
        } else if (requestCode == 2) { //登录回调
            // After login returns, the page function finishLogin is called with the current
            // account token as its string argument.
            loadScript("finishLogin", AccountManager.get(getContext()).getToken());
        }
    }

    /**
     * Back first walks the WebView history and drops the current share model along with the page;
     * when there is no history, a DynamicActivity host is closed and other hosts get the default
     * handling.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null) {
            WebBackForwardList backList = webView.copyBackForwardList();
            if ((backList != null) && (backList.getSize() > 0) && webView.canGoBack()) {
                webView.goBack();
                // The share model belongs to the page being left, so it is removed to keep the
                // share menu from sharing the wrong page.
                if (!shareModels.isEmpty()) {
                    shareModels.remove(shareModels.size() - 1);
                }
                return true;
            }
            if (getActivity() instanceof DynamicActivity) {
                getActivity().finish();
                return true;
            }
        }

        return super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return onBackPressed();
    }

    /**
     * Reads the arguments before any view exists; the services and background task created here
     * are used by setupWebView and the image handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(WebFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The config service supplies the cache directory that setupWebView passes to
        // WebUtils.configureWebViewCache.
        configService = (ConfigService) getAppService("ConfigService");
        backgroundTask = new BackgroundTask();

        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("web_url");
            title = bundle.getString("web_title");
            shareTitle = bundle.getString("share_title");
            shareContent = bundle.getString("share_content", "");
            shareUrl = bundle.getString("share_url");
            Map<String, String> params = UrlUtils.getParams(url);
            // The argument flag wins: when it is true the URL's hiddenActionbar value is ignored;
            // when false, only hiddenActionbar=true turns full screen on.
            hideActionBar = bundle.getBoolean("web_actionbar_custom", false);
            if (!hideActionBar) {
                if (params.containsKey("hiddenActionbar")) {
                    hideActionBar = TextUtils.equals("true", params.get("hiddenActionbar"));
                }
                Log.d(TAG, "hiddenActionbar=" + params.get("hiddenActionbar"));
            }

            // Sets the share visibility before the menu exists; updateShareMenu is not called
            // here.
            if (params.containsKey("hiddenShare")) {
                shareVisible = !TextUtils.equals("true", params.get("hiddenShare"));
                Log.d(TAG, "hiddenShare=" + params.get("hiddenShare"));
            }
            fromWhere = bundle.getString("fromWhere");
        }

        // Keyboard starts hidden and the window resizes when it opens, so page inputs are not
        // covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        NBSFragmentSession.fragmentOnCreateEnd(WebFragment.this.getClass().getName());
    }

    /**
     * On an inflate failure it returns null and, 500 ms later, closes the host: a MainActivity
     * host has this fragment popped, and any other host activity is finished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            View view = inflater.inflate(R.layout.hn, container, false);
            NBSFragmentSession.fragmentOnCreateViewEnd(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment");
            return view;
        } catch (Exception e) {
            Log.e(TAG, "inflate_xml_error", e);
            // The close is delayed and posted again to the UI thread so it runs after the current
            // fragment transaction.
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!(getActivity() instanceof MainActivity)) {
                                getActivity().finish();
                            } else {
                                popBackStack();
                            }
                        }
                    });
                }
            }, 500);
            NBSFragmentSession.fragmentOnCreateViewEnd(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment");
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A layout that failed to inflate left no view; onCreateView has already scheduled the close.
        if (getView() == null) {
            return;
        }
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, WebFragment.this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * pauseTimers pauses layout, parsing and script timers for every WebView in the process, not
     * just this one; onResume restarts them.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WebFragment.this.getClass().getName(), WebFragment.this.isVisible());
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        // Timers resume first, then the WebView takes focus so the keyboard and key events go to
        // the page.
        NBSFragmentSession.fragmentSessionResumeBegin(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment");
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
        if (webView != null)
            webView.requestFocus();
        NBSFragmentSession.fragmentSessionResumeEnd(WebFragment.this.getClass().getName(), "com.lorneza.app.fragment.more.WebFragment");
    }

    /**
     * Teardown order: the action bar and full-screen state are restored, the page is blanked and
     * its history cleared, the WebView is detached from its parent and then destroyed, and the
     * share models and any running screenshot are dropped.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().clearLeftMenu();
        setFullScreen(false);
        if (webView != null) {
            // Loading empty HTML stops the current page's scripts and media before the WebView is
            // destroyed; the field is set to null so later callbacks see it as gone.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        // Clearing the models keeps a page's share data from reaching the next view of this
        // fragment.
        shareModels.clear();

        if (screenshotTask != null) {
            screenshotTask.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Bridge entry point; the load is posted to the UI thread because WebView methods must run
     * there and the caller's thread is not known.
     */
    @Override
    public void loadUrl(@NonNull String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SensorsDataAutoTrackHelper.loadUrl(webView, url);
            }
        });
    }

    /**
     * Calls the page function name with json as one single-quoted string argument; for name
     * "finishLogin" and json "abc" the script is finishLogin('abc'). Nothing runs when the name is
     * null or the fragment is detached or disabled.
     */
    @Override
    public void loadScript(String name, String json) {
        if (name == null || getActivity() == null || !isEnable()) {
            return;
        }
        // The enabled check is repeated inside the runnable because the fragment can be torn down
        // between posting and running.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isEnable()) {
                    return;
                }
                if (null != WebFragment.this.webView) {
                    String script = null;
                    try {
                        // From KitKat the script is evaluated directly; earlier platforms run it
                        // as a javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            script = name + "('" + json + "')";
                            webView.evaluateJavascript(script, null);
                        } else {
                            script = "javascript:" + name + "('" + json + "')";
                            SensorsDataAutoTrackHelper.loadUrl(webView, script);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "WebLoadScript ", e);
                    }
                    Log.d(TAG, "WebLoadScript " + script);
                }
            }
        });
    }

    /**
     * Bridge entry point: a model with show == 1 makes the share item visible and any other value
     * hides it, and the model replaces whatever was stored before.
     */
    @Override
    public void loadShareContent(@NonNull JSShareModel model) {
        shareVisible = model.getShow() == 1;
        updateShareMenu(shareVisible);
        shareModels.clear();
        shareModels.add(model);
    }

    /**
     * Bridge entry point that starts a screenshot share with the latest model, or with none, which
     * keeps the capture mode chosen when the helper was built.
     */
    @Override
    public void loadScreenshotShare() {
        if (!isEnable()) {
            return;
        }
        JSShareModel shareModel = null;
        if (!shareModels.isEmpty()) {
            shareModel = shareModels.get(shareModels.size() - 1);
        }
        shareScreenshot(screenshotTask, shareModel);
    }


    /**
     * Empty hooks for subclasses, called from the navigation client at every page start and
     * finish.
     */
    public void onPageFinishedHook(WebView webView, String url) {
    }

    public void onPageStartedHook(WebView webView, String url, Bitmap favicon) {
    }

    /**
     * Asks for storage and camera together with request code 1; only when both are already granted
     * does it open a picker directly, routed by acceptType to request 100, 102 or 101.
     */
    public final void checkPermissionsAndPick() {
        List<String> needPermissionList = new ArrayList<>();
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            needPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            needPermissionList.add(Manifest.permission.CAMERA);
        }
        // The permission answer comes back in onRequestPermissionsResult, which then starts the
        // picker itself.
        if (!needPermissionList.isEmpty()) {
            String[] strings = new String[needPermissionList.size()];
            needPermissionList.toArray(strings);
            this.requestPermissions(strings, 1);
        } else {
            if (acceptType != null && (acceptType.contains("image"))) {
                startActivityForResult(getPickIntent(), 100);
            } else if (acceptType != null && acceptType.contains("video")) {
                startActivityForResult(getVideoIntent(), 102);
            } else {
                startActivityForResult(createGetContentIntent(acceptType), 101);
            }
        }
    }

    /**
     * Handles code 1 only; the result is then passed on to every child fragment, because a child's
     * request may be delivered to this parent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            // Empty arrays mean the request was interrupted; it is treated like a denial so the
            // page's upload callback is still answered.
            if (grantResults.length == 0 || permissions.length == 0) {
                answerEmptyUpload();
                showPermissionDialog();
            } else {
                // One denied permission is enough to answer empty, show the settings dialog and
                // stop.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        answerEmptyUpload();
                        showPermissionDialog();
                        return;
                    }
                }
                // After a grant only video and image are told apart, so a generic accept type also
                // opens the image picker here.
                if (acceptType != null && (acceptType.contains("video"))) {
                    startActivityForResult(getVideoIntent(), 102);
                } else {
                    startActivityForResult(getPickIntent(), 100);
                }
            }
        }
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList == null) return;
        for (Fragment fragment : fragmentList) {
            if (fragment != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Answers whichever upload callback is pending with no file (an empty array or null) and
     * clears it, so the page stops waiting; with nothing pending it does nothing.
     */
    private void answerEmptyUpload() {
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(new Uri[]{});
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * Created once and reused on later denials; its one button opens this app's system settings
     * page, with a toast when no activity can open it.
     */
    public final void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = CommonBigAlertDialog.creatDialog(getContext());
            permissionDialog.setTitle(R.string.zv);
            permissionDialog.setMessage(R.string.qw);
            permissionDialog.setRightButtonInfo(getString(R.string.a49), new CommonBigAlertDialog.OnButtonClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "ActivityNotFoundException", e);
                        showToast(R.string.vn);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        permissionDialog.show();
    }

    /**
     * Generic picker for any accept type, limited to content that can be opened as a stream.
     */
    public final Intent createGetContentIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        return intent;
    }

    /**
     * Handles request 102: the captured clip's path is resolved, compressed into the external
     * cache directory, and the output file is sent to the pending callback; the loading dialog
     * covers the compression.
     */
    public final void handleDocumentResult(int resultCode, Intent data) {
        CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        Log.d(TAG, "handleFileChooser resultCode=" + resultCode + ",data=" + data);
        // acceptType is cleared for every OK result, even when no data came back; a cancel answers
        // empty.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Log.e(TAG, "file upload " + uploadCallback + "/uri=" + data.getData());
                // The compressor works on a file path, so the content Uri is first turned into a
                // real path by GalleryUtils.
                String realPath = GalleryUtils.getRealPathFromUri(getActivity(), data.getData());
                VideoCompressor.compress(realPath, StorageUtils.getExternalCacheDir(getContext()).getAbsolutePath(), new VideoCompressor.CompressListener() {
                    @Override
                    public void onStart() {
                        dialog.show();
                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    // The single callback is answered before the array one, and each is cleared
                    // once used.
                    @Override
                    public void onSuccess(File file) {
                        dialog.dismiss();
                        Uri uri = Uri.fromFile(file);
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uri);
                            uploadCallback = null;
                        } else if (uploadCallbackArray != null) {
                            uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                            uploadCallbackArray = null;
                        }
                    }

                    @Override
                    public void onFail() {
                        dialog.dismiss();
                        answerEmptyUpload();
                    }
                });

            }

            acceptType = null;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            answerEmptyUpload();
        }
    }

    /**
     * Handles request 101: the picked Uri is turned into a file path and sent as a file Uri.
     */
    public final void handleFileChooserResult(int resultCode, Intent data) {
        Log.d(TAG, "handleFileChooser resultCode=" + resultCode + ",data=" + data);
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                // An empty path, e.g. from a provider GalleryUtils cannot resolve, skips delivery;
                // the empty answer below then covers it.
                String tempFile = GalleryUtils.getFilePathByUri(getContext(), data.getData());
                if (!StringUtils.isEmpty(tempFile)) {
                    Uri uri = Uri.fromFile(new File(tempFile));
                    Log.e(TAG, "file upload " + uploadCallback + "/uri=" + uri);
                    if (uri != null) {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uri);
                            uploadCallback = null;
                        } else if (uploadCallbackArray != null) {
                            uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                            uploadCallbackArray = null;
                        }
                    }
                }
            }
            // After a delivery both callbacks are already null, so this does nothing; when nothing
            // was delivered it answers empty, so an OK result always ends the request.
            answerEmptyUpload();

            acceptType = null;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            answerEmptyUpload();
        }
    }

    /**
     * Request 200: the "result" extra must be JSON with a "callback" field, and that page function
     * is called with the whole JSON text; {"callback":"done",...} becomes
     * javascript:done('{"callback":"done",...}'). A missing field or bad JSON is caught and
     * logged.
     */
    public final void handleLiveResult(Intent data) {
        if (!isEnable()) {
            return;
        }
        try {
            if (data != null) {
                String resultString = data.getStringExtra("result");
                if (!TextUtils.isEmpty(resultString)) {
                    String callback = null;
                    JSONObject jsonObject = new JSONObject(resultString);
                    callback = jsonObject.getString("callback");
                    SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:" + callback + "('" + resultString + "')");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadLivess", e);
        }
    }

    /**
     * Request 100: with no Uri in the result the photo is taken from the temp file named as the
     * capture output in getPickIntent; otherwise the picked Uri is resolved to a path. Processing
     * runs on the background task.
     */
    public final void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            String tempPath = null;
            // Camera apps that write to EXTRA_OUTPUT often return no data, which is how a capture
            // is told apart from a gallery pick.
            if (data == null || data.getData() == null) {
                tempPath = GalleryUtils.getTempFile(getActivity(), "temp_camera.jpg").getAbsoluteFile().getPath();
            } else {
                Log.d(TAG, "data=" + data.getData());
                tempPath = GalleryUtils.getRealPathFromUri(getActivity(), data.getData());
            }
            Log.d(TAG, "tempImage=" + tempPath);
            final String originalPath = tempPath;
            backgroundTask.execute(new BackgroundTask.TaskCallback<String>() {
                @Override
                public void result(String avatarFile) {
                    // Runs with the path returned by call below; the media scan broadcast makes
                    // the saved image visible to other apps before the page gets its Uri.
                    Uri uri = Uri.fromFile(new File(avatarFile));
                    Log.e(TAG, "image upload " + uploadCallback + "/uri=" + uri);
                    if (uri == null) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }

                    // The single callback is answered before the array one, and each is cleared
                    // once used.
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    } else if (uploadCallbackArray != null) {
                        uploadCallbackArray.onReceiveValue(new Uri[]{uri});
                        uploadCallbackArray = null;
                    }


                }

                // Only the camera temp file is reworked: decoded within maxImageSize, turned
                // upright by its stored orientation, the temp file deleted and the bitmap saved as
                // a new file. Gallery picks pass through unchanged.
                @Override
                public String call(String input) {
                    String imagePath = null;
                    int degree = 0;
                    imagePath = originalPath;
                    if (imagePath != null && imagePath.contains("temp_camera.jpg")) {
                        try {
                            // A failure anywhere in this block is only logged, and the original
                            // path is returned unchanged.
                            Bitmap bitmapTemp = GalleryUtils.decodeBitmapRotated(imagePath, maxImageSize);
                            degree = GalleryUtils.getBitmapDegree(imagePath);
                            if (degree != 0) {
                                // 旋转图片
                                bitmapTemp = GalleryUtils.rotateBitmap(bitmapTemp, degree);
                            }
                            // The temp file is removed only after decoding, so its orientation can
                            // still be read from it just above.
                            FileUtils.deleteFile(imagePath);
                            imagePath = GalleryUtils.saveBitmapToFile(getActivity(), bitmapTemp);
                            bitmapTemp.recycle();
                        } catch (Exception e) {
                            Log.e(TAG, "saveBitmapToFile", e);
                        }
                    }
                    return imagePath;
                }
            });
        } else if (resultCode == Activity.RESULT_CANCELED) {
            answerEmptyUpload();
        }
    }

    /**
     * Requests 201 and 202: the image bytes are Base64-encoded without line breaks into
     * {"idcardImg": ...} and passed as a string to the page function named by the "callback"
     * extra.
     */
    public final void handleIdCardResult(Intent data) {
        if (!isEnable()) {
            return;
        }
        try {
            if (data != null) {
                byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                String callback = data.getStringExtra("callback");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("idcardImg", Base64.encodeToString(idcardImg, Base64.NO_WRAP));
                String resultString = NBSJSONObjectInstrumentation.toString(jsonObject);
                SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:" + callback + "('" + resultString + "')");
            }
        } catch (Exception e) {
            Log.e(TAG, "loadIDCardJs", e);
        }
    }

    /**
     * Builds a chooser across gallery pickers and camera apps: one copy of each intent per
     * resolving app, with the camera told to write to the temp file that handleCameraResult reads
     * later.
     */
    public final Intent getPickIntent() {
        List<Intent> cameraIntents = new ArrayList<Intent>();

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        addResolvedIntents(getActivity(), cameraIntents, galleryIntent);

        // A failure building the camera intent, e.g. from the file provider, is printed and leaves
        // only gallery choices.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".fileprovider", GalleryUtils.getTempFile(getActivity(), "temp_camera.jpg")));
            addResolvedIntents(getActivity(), cameraIntents, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent chooserIntent = null;

        // The last collected intent becomes the chooser's main target and the rest become extra
        // choices; with two gallery apps and one camera app, the camera intent is the target and
        // the two gallery intents are extras. With no resolving apps the result is null.
        if (!cameraIntents.isEmpty()) {
            chooserIntent = Intent.createChooser(cameraIntents.remove(cameraIntents.size() - 1), "选择");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        }

        return chooserIntent;
    }

    /**
     * Video capture at quality 1 (high) with a 10-second limit, answered as request 102.
     */
    public final Intent getVideoIntent() {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        return videoIntent;
    }

    /**
     * Adds one copy of baseIntent per resolving activity, each tied to that app's package, to the
     * caller's list and returns the same list.
     */
    public final List<Intent> addResolvedIntents(Context context, List<Intent> list, Intent baseIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(baseIntent, 0);
        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName;
            Intent intent = new Intent(baseIntent);
            intent.setPackage(packageName);
            list.add(intent);
        }
        return list;
    }

    /**
     * Builds the screenshot helper for the page; it saves to a fixed cache file, so each capture
     * overwrites the last. The callbacks switch the WebView to software rendering while capturing
     * and back to hardware afterwards.
     */
    public final void captureWebView(final WebView webView, boolean autoScroll) {
        ScreenshotHelper.Builder builder = new ScreenshotHelper.Builder(getContext());
        builder.setView(webView);
        builder.setLongShot(autoScroll);
        builder.setSavePath(new File(getContext().getCacheDir(), "webviewBitmap.jpg").getAbsolutePath());
        builder.setCallback(new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean longShot) {
                Log.e("webViewShare", "onSuccess");
                if (!isEnable()) {
                    return;
                }
                // Hardware rendering is restored before the bitmap is processed, on both success
                // and error.
                WebFragment.this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                processScreenshot(bitmap);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                Log.e("webViewShare", "onFail = " + errorMsg);
                if (!isEnable()) {
                    return;
                }
                WebFragment.this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onStart() {
                Log.e("webViewShare", "onPreStart");
                if (!isEnable()) {
                    return;
                }
                // Software rendering while capturing lets the whole page be drawn into a bitmap.
                WebFragment.this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        });
        // Kept in a field so shareScreenshot can start it and onDestroyView can cancel it.
        screenshotTask = builder.build();
    }

    /**
     * Off the main thread the capture is joined with a share footer below it; the loading dialog
     * covers the work and a null result shows an error toast instead of the share sheet.
     */
    public final void processScreenshot(final Bitmap originalBitmap) {
        final CommonLoadingDialog loadingDialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        loadingDialog.show();
        backgroundTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String input) {
                return ImageUtils.combine(originalBitmap, ImageUtils.createShareFooter(getContext()), 0);
            }

            @Override
            public void result(Bitmap result) {
                // The dialog is dismissed before the enabled check, so it is closed even when the
                // fragment has gone.
                loadingDialog.dismiss();
                if (!isEnable()) {
                    return;
                }
                if (result == null) {
                    showToast(R.string.ary);
                    return;
                }
                showShareDialog(result);
            }
        });
    }

    /**
     * Shares the bitmap with a fixed title and a subject built from a format string resource;
     * share errors come back as a string resource id and are shown as a toast while the fragment
     * is enabled.
     */
    public void showShareDialog(Bitmap bitmap) {
        if (!isEnable()) {
            return;
        }
        String title = getString(R.string.qz);
        String subject = String.format(getString(R.string.b04), title, "分享文本", title, getString(R.string.as0));
        ShareUtils.shareBitmap(getActionBarActivity(), title, subject, getString(R.string.as0), bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer id, Integer errorMsgRes) {
                if (isEnable()) {
                    showToast(errorMsgRes);
                }
            }
        });
    }

    /**
     * Posted to the UI thread because it is called from navigation handling and the bridge;
     * INVISIBLE keeps the item's space in the bar, and a missing item is ignored.
     */
    public void updateShareMenu(final boolean visible) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View shareItem = getCustomActionBar().getActionMenu().getActionMenuItemView(1);
                if (null != shareItem) {
                    shareItem.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    /**
     * A null helper does nothing; only "longShot" and "view" change the mode, any other type keeps
     * the mode set when the helper was built.
     */
    public final void shareScreenshot(ScreenshotHelper screenshotHelper, JSShareModel shareModel) {
        if (screenshotHelper != null) {
            if (shareModel != null && "longShot".equals(shareModel.getShareType())) {
                screenshotHelper.setLongShot(true);
            } else if (shareModel != null && "view".equals(shareModel.getShareType())) {
                screenshotHelper.setLongShot(false);
            }
            Log.d(TAG, "screenshot start=" + screenshotHelper.getStatus());
            screenshotHelper.start();
        }
    }

    /**
     * Full screen attaches a SoftInputAdjuster to the activity and hides the action bar behind a
     * transparent status bar; leaving it disables the adjuster and restores the bar and theme
     * colours.
     */
    public final void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            this.fullScreenHelper = SoftInputAdjuster.attach(getActivity());
            getActionBarActivity().setActionbarShow(false);
            getActionBarActivity().setStatusBarTextColor(true);
            getActionBarActivity().setStatusBarTintColor(Color.TRANSPARENT);
            getActionBarActivity().setSystemUiFloatFullScreen(true);
        } else {
            if (fullScreenHelper != null) {
                fullScreenHelper.disable();
            }
            getActionBarActivity().setActionbarShow(true);
            // Status-bar text colour follows the theme: the flag is false only when the default
            // theme type is 0.
            getActionBarActivity().setStatusBarTextColor(ThemeFactory.instance().getDefaultThemeType() != 0);
            getActionBarActivity().setStatusBarTintColor(getThemeAttrColor(R.attr.at));
            getActionBarActivity().setSystemUiFloatFullScreen(false);
        }
        // The navigation bar colour is set in both modes.
        getActionBarActivity().setNavigationBarTintColor(getThemeAttrColor(R.attr.at));
    }

    /**
     * Resets the login manager's state and then runs the callback string as a script, with no
     * arguments added.
     */
    public final void notifyLoginCallback(String callback) {
        LoginActionManager.getInstance().resetLogin();
        executeJavascript(callback);
    }

    /**
     * App-scheme commands: the host from WebUtils.getHost names the command, and "user/login"
     * calls the page script named by the "callback" query parameter. Other commands are ignored.
     */
    public final void parseCommand(String url) {
        String command = WebUtils.getHost(url);
        if (command != null) {
            Map<String, String> commandParams = UrlUtils.getParams(url);
            Log.d(TAG, "parser commandParams  " + commandParams);
            if ("user/login".equals(command)) {
                notifyLoginCallback(commandParams.get("callback"));
            }
        }
    }

    /**
     * Runs the string as a script only while the fragment is enabled and has a WebView; from
     * KitKat the result is just logged, earlier platforms load the string as a URL, and errors are
     * caught and logged.
     */
    public final void executeJavascript(String javascript) {
        if (isEnable() && webView != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            //此处为 js 返回的结果
                            Log.d(TAG, "ReceiveJsResult " + s);
                        }
                    });
                } else {
                    SensorsDataAutoTrackHelper.loadUrl(webView, javascript);
                }
            } catch (Exception e) {
                Log.e(TAG, "excuteJavascript ", e);
            }
        }
    }
}
