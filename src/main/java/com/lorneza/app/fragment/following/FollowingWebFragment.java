/*
 * Loads a fixed web page into this fragment's WebView, or shows a prompt when the device has no
 * connection. onCreate fetches the config service and onCreateView inflates the layout.
 * onActivityCreated then runs findViews, initViews and initData in that order, so the WebView is
 * found and set up before initData loads the page with the service's cache directory.
 * onDestroyView blanks, detaches and destroys the WebView. The other lifecycle overrides wrap
 * their super calls with tracing hooks.
 */
package com.lorneza.app.fragment.following;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.utils.DeviceInfo;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

@NBSInstrumented
public class FollowingWebFragment extends BaseContentFragment {
    /**
     * Null until findViews runs, and set back to null in onDestroyView, so code that may run after
     * the view is destroyed must check it for null.
     */
    public WebView webView;
    public PromptView promptView;
    /**
     * Fetched in onCreate, which runs before onActivityCreated, so initData can read its cache
     * directory.
     */
    public ConfigService configService;
    @Override
    public void findViews(View parent) {
        promptView = (PromptView) parent.findViewById(R.id.az0);
        ProgressBar progressBar = (ProgressBar) parent.findViewById(R.id.ayn);
        webView = (WebView) parent.findViewById(R.id.c30);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The URL is a non-empty constant, so the isEmpty check below never fails and the branch
        // depends only on connectivity.
        String url = "https://tg.app.example/special/glh7x24/index.html";
        // Settings, caching and interface removal are applied before loadUrl, so the first page
        // request already uses them.
        WebUtils.initWebSettings(webView);
        WebUtils.configureWebViewCache(webView, configService.getCacheDir().getAbsolutePath());
        WebUtils.removeJavascriptInterfaces(webView);
        if (!TextUtils.isEmpty(url) && DeviceInfo.isConnection(getActionBarActivity())) {
            SensorsDataAutoTrackHelper.loadUrl(webView, url);
            // Below Lollipop the URL is also passed to the cache interceptor, together with the
            // WebView's user agent string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(url, webView.getSettings().getUserAgentString());
            }
        } else {
            // With no connection the page is not loaded at all; the prompt view shows a message
            // and an icon resolved from a theme attribute.
            promptView.showPrompt(R.string.c26, getAttrTypedValue(R.attr.sq).resourceId);
        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView returns null when inflation fails, so this guard keeps findViews from
        // running without a view.
        if (getView() == null) {
            return;
        }
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingWebFragment.class.getName());
        super.onCreate(savedInstanceState);
        configService = (ConfigService) getAppService("ConfigService");
        NBSFragmentSession.fragmentOnCreateEnd(FollowingWebFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        try {
            view = inflater.inflate(R.layout.d6, container, false);
        } catch (Exception e) {
            Log.e(TAG, "inflate_xml_error", e);
            // On inflation failure the host is closed after 500 ms: the activity is finished
            // unless it is MainActivity, in which case popBackStack is called instead.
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
            // The end hook is also called on this early return, so the begin hook above is always
            // matched.
            NBSFragmentSession.fragmentOnCreateViewEnd(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment");
            return null;
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment");
        return view;

    }
    @Override
    public void onDestroyView() {

        if (webView != null) {
            // Blanks the page and clears history before the WebView is detached and destroyed;
            // nulling the field makes a repeated call skip this block.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewGroup webParent = (ViewGroup) webView.getParent();
            // The WebView is removed from its parent before destroy(), so it is no longer in the
            // layout when destroyed.
            webParent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment");
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingWebFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FollowingWebFragment.class.getName(), "com.lorneza.app.fragment.following.FollowingWebFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowingWebFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
