package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.js.WebJSBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import app.core.AccountManager;
import app.util.WebUtils;

public class WebFragmentTest extends AppTestBase {

    private static final String PAGE = ForthrightApplication.apiServer() + "h5/notice.html";
    private DynamicActivity web;

    @Test
    public void pageLoadsWithTheSessionCookiesAndAnswersTheBridgeAndTheLoginCommand() {
        AccountManager manager = openPage(true);
        WebView view = ((WebFragment) web.getCustomFragmentManager().peek()).webView;
        ShadowWebView shadow = shadowOf(view);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("token=" + manager.getToken()));
        assertEquals(manager.getToken(), ((WebJSBridge) shadow.getJavascriptInterface("fdzq")).getUserToken());

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "fdzq://user/login?callback=onLogin"));
        assertEquals("onLogin", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void bridgeLoginCommandWhileLoggedOutClosesThePageAndOpensLogin() {
        openPage(false);
        WebView view = ((WebFragment) web.getCustomFragmentManager().peek()).webView;
        ((WebJSBridge) shadowOf(view).getJavascriptInterface("fdzq")).execute("toLogin", "{}");
        idle(500);
        assertTrue(web.isFinishing());
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof LoginBySMSQuickFragment));
    }

    private AccountManager openPage(boolean login) {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        AccountManager manager = login ? loginDemoUser() : null;
        WebUtils.openWeb(activity, "T", PAGE, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        web = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
        idle(300);
        return manager;
    }
}
