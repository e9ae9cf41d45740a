/*
 * Opens a web page in its own DynamicActivity and checks how the WebFragment and its JavaScript
 * bridge behave. openPage signs in when asked, calls WebUtils.openWeb from the quote tab, takes
 * the intent that call starts and builds the web activity from it, and every test then reads that
 * activity through the web field. Tests act on the page through the WebView's shadow: the bridge
 * registered under the name fdzq, the WebViewClient's link handling and the WebChromeClient's
 * progress and file chooser. Whatever the page causes outside itself is read back as started
 * intents, WeChat requests collected by weChatRequests, toasts or the clipboard.
 */
package com.lorneza.app.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.js.WebJSBridge;

import android.widget.GridView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.actionbar.view.ActionBarView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import app.core.AccountManager;
import app.util.WebUtils;

public class WebFragmentTest extends AppTestBase {

    /**
     * Every test loads this address unless it passes its own to openPage, and the link checks
     * below build on it.
     */
    private static final String PAGE = ForthrightApplication.apiServer() + "h5/notice.html";
    /**
     * Set by openPage and null before it runs, so each test calls openPage first.
     */
    private DynamicActivity web;

    @Test
    public void pageLoadsWithTheSessionCookiesAndAnswersTheBridgeAndTheLoginCommand() {
        // Logged in, so the token is known and can be looked for in both the cookie and the
        // bridge.
        AccountManager manager = openPage(true);
        WebView view = ((WebFragment) web.getCustomFragmentManager().peek()).webView;
        ShadowWebView shadow = shadowOf(view);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The session token must be set as a cookie for the page's address, and the bridge must
        // report the same token.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("token=" + manager.getToken()));
        assertEquals(manager.getToken(), ((WebJSBridge) shadow.getJavascriptInterface("fdzq")).getUserToken());

        // A link with the fdzq scheme is taken by the host instead of being loaded; with a user
        // logged in, the test expects the last script to be just the callback's name.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "fdzq://user/login?callback=onLogin"));
        assertEquals("onLogin", shadow.getLastEvaluatedJavascript());
        // the host's bar shows how far the page has loaded
        ProgressBar progress = ((WebFragment) web.getCustomFragmentManager().peek()).progressBar;
        // Calls the chrome client directly, as a loading page would, and the fragment's progress
        // bar must follow it and be laid out.
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertTrue(progress.isShown() && progress.getHeight() > 0);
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

    @Test
    public void bridgeAnswersThroughTheCallbackAndReportsUnknownMethodsAndBadParameters() {
        openPage(false);
        WebView view = ((WebFragment) web.getCustomFragmentManager().peek()).webView;
        WebJSBridge bridge = (WebJSBridge) shadowOf(view).getJavascriptInterface("fdzq");
        // A callback named in the parameters gets the answer as a call with one quoted argument:
        // getAppVersion with callback onVersion gives onVersion('<version>').
        bridge.execute("getAppVersion", "{\"callback\":\"onVersion\"}");
        // Each call is followed by an idle so work queued on the main looper has run before the
        // last evaluated script is read.
        idle(100);
        assertEquals("onVersion('" + bridge.getAppVersion() + "')", shadowOf(view).getLastEvaluatedJavascript());
        // An unknown method is reported through METHOD_ERROR with the method's name, and
        // parameters that are not JSON through PARAM_ERROR.
        bridge.execute("noSuchMethod", "{}");
        idle(100);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith(WebJSBridge.METHOD_ERROR + "('Method \"noSuchMethod\""));
        bridge.execute("alarm", "not json");
        idle(100);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith(WebJSBridge.PARAM_ERROR + "("));
    }

    @Test
    public void pdfAndPhoneLinksLeaveThePage() {
        openPage(false);
        WebView view = ((WebFragment) web.getCustomFragmentManager().peek()).webView;
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        String pdf = ForthrightApplication.apiServer() + "files/report.pdf";
        // A PDF link is taken by the host and opened in FileFragment, with the full address as the
        // file argument.
        assertTrue(client.shouldOverrideUrlLoading(view, pdf));
        Intent file = shadowOf(web).getNextStartedActivity();
        assertEquals(FileFragment.class.getName(), file.getStringExtra("class"));
        assertEquals(pdf, file.getBundleExtra("args").getString("file"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4001234567"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://"));
        assertEquals("com.tencent.mm", shadowOf(web).getNextStartedActivity().getComponent().getPackageName());
        // An ordinary link on the same server returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, PAGE + "?next=1"));
    }

    @Test
    public void shareMenuSendsThePageToWeChat() {
        openPage(false);
        // Taken before the click so the list collects the request the share sends.
        List<BaseReq> sent = weChatRequests();
        // Menu item 1 opens the share pane as a dialog, and item 0 of its grid sends to a WeChat
        // chat.
        web.getCustomActionBar().getActionMenu().getActionMenuItemView(1).performClick();
        idle(300);
        // The grid's id is looked up by its resource name through ActionBarView.idOf.
        GridView targets = ShadowDialog.getLatestDialog().findViewById(ActionBarView.idOf(web, "custom_share_pane_gridview"));
        shadowOf(targets).performItemClick(0);
        idle(300);

        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // With no share data from the page, the request carries the page's own address, a
        // transaction starting with webpage and a non-empty thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(PAGE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.transaction.startsWith("webpage"));
        assertTrue(req.message.thumbData.length > 0);
        // the pane's third channel copies the page's address
        web.getCustomActionBar().getActionMenu().getActionMenuItemView(1).performClick();
        idle(300);
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(ActionBarView.idOf(web, "custom_share_pane_gridview"))).performItemClick(2);
        assertEquals(PAGE, ((android.text.ClipboardManager) web.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void pagesShareCommandSetsWhatTheShareMenuSends() {
        openPage(false);
        WebFragment page = (WebFragment) web.getCustomFragmentManager().peek();
        WebJSBridge bridge = (WebJSBridge) shadowOf(page.webView).getJavascriptInterface("fdzq");
        // show 0 hides the share item but keeps its place (INVISIBLE); show 1 shows it again and
        // sets the title and link the next share sends.
        bridge.execute("share", "{\"show\":0}");
        idle(300);
        assertEquals(android.view.View.INVISIBLE, web.getCustomActionBar().getActionMenu().getActionMenuItemView(1).getVisibility());
        bridge.execute("share", "{\"show\":1,\"title\":\"T2\",\"content\":\"C2\",\"link\":\"" + PAGE + "?s=1\"}");
        idle(300);
        assertEquals(android.view.View.VISIBLE, web.getCustomActionBar().getActionMenu().getActionMenuItemView(1).getVisibility());
        // Taken after the share command and before the click, so only the share below is counted.
        List<BaseReq> sent = weChatRequests();
        web.getCustomActionBar().getActionMenu().getActionMenuItemView(1).performClick();
        idle(300);
        GridView targets = ShadowDialog.getLatestDialog().findViewById(ActionBarView.idOf(web, "custom_share_pane_gridview"));
        shadowOf(targets).performItemClick(0);
        // The request may arrive after the click returns, so the test waits for it.
        assertTrue(waitFor(() -> !sent.isEmpty()));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("T2", req.message.title);
        assertEquals(PAGE + "?s=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /** The page's sendShare with a picture (fileType 1, Base64): ShareUtils shares it straight to the named channel. */
    @Test
    public void pagesPictureShareGoesStraightToWeChatAsAnImage() {
        openPage(false);
        WebFragment page = (WebFragment) web.getCustomFragmentManager().peek();
        WebJSBridge bridge = (WebJSBridge) shadowOf(page.webView).getJavascriptInterface("fdzq");
        List<BaseReq> sent = weChatRequests();
        // A real 40 by 30 PNG, Base64-encoded without line breaks so the data URL fits inside the
        // JSON string.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String image = "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        // fileType 1 with a data URL in fileUrl: the test expects type wxfriend to go to the
        // timeline scene as an image, with a transaction starting with img.
        bridge.sendShare("{\"type\":\"wxfriend\",\"title\":\"Poster\",\"content\":\"C\",\"link\":\"" + PAGE + "\",\"fileType\":\"1\",\"fileUrl\":\"" + image + "\"}");
        assertTrue(waitFor(() -> !sent.isEmpty()));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
        assertEquals("Poster", req.message.title);
        assertTrue(req.transaction.startsWith("img"));

        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // the host decodes as a device does
        // This payload must not decode as an image: the test expects the ams toast and no new
        // request, so sent still holds one.
        bridge.sendShare("{\"type\":\"wechat\",\"fileType\":\"1\",\"fileUrl\":\"bm90IGFuIGltYWdl\"}");
        assertTrue(waitFor(() -> web.getString(com.dlb.app.R.string.ams).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(1, sent.size());
    }

    /** An SEC filing (in the SEC's viewer) offers a translation: the translator gets the document's own address. */
    @Test
    public void secFilingOffersItsTranslation() throws Exception {
        // A filing address in the viewer form, with the document's path in the doc parameter.
        openPage(false, "https://www.sec.gov/ix?doc=/Archives/edgar/data/320193/aapl-10k.htm");
        WebFragment page = (WebFragment) web.getCustomFragmentManager().peek();
        // Menu item 2 loads the translator into the same WebView.
        web.getCustomActionBar().getActionMenu().getActionMenuItemView(2).performClick();
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://webtrans.yodao.com/server/webtrans/tranUrl?url="
                + java.net.URLEncoder.encode("https://www.sec.gov/Archives/edgar/data/320193/aapl-10k.htm", "utf-8") + "&from=en&to=zh-CHS&"));
    }

    /** The page's sendShare with a shareType shares a picture of the page: the share pane, then WeChat gets the picture. */
    @Test
    public void pagesScreenshotShareSendsAPictureOfThePage() {
        openPage(false);
        WebFragment page = (WebFragment) web.getCustomFragmentManager().peek();
        List<BaseReq> sent = weChatRequests();
        ((WebJSBridge) shadowOf(page.webView).getJavascriptInterface("fdzq")).sendShare("{\"shareType\":\"view\",\"title\":\"T\"}");
        page.webView.setRight(720); // the host lays out no window: the page's place on the screen, before the capture
        page.webView.setBottom(1000);
        int targets = ActionBarView.idOf(web, "custom_share_pane_gridview");
        // The pane comes up only after the capture, so the test waits until the dialog is showing
        // and holds the grid.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(targets) != null));
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // Item 0 must send the picture to a chat as an image object.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
    }

    /** The page's file input: the picker opens for its type and the chosen file goes back to the page. */
    @Test
    public void fileInputHandsThePickedFileToThePage() throws Exception {
        openPage(false);
        WebFragment page = (WebFragment) web.getCustomFragmentManager().peek();
        // Storage and camera are granted first, so the chooser can go straight to the picker.
        shadowOf(web.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        List<android.net.Uri[]> chosen = new ArrayList<>();
        // chosen::add is the callback the host answers; each answer arrives as one array of
        // addresses.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, chosen::add, new android.webkit.WebChromeClient.FileChooserParams() {
            // Single-file mode for PDFs; createIntent gives null, so the picker intent checked
            // below is the one the host builds.
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The host starts the picker for a result, and its intent must carry GET_CONTENT and the
        // accepted type.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("application/pdf", pick.intent.getType());
        android.net.Uri doc = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/7");
        byte[] pdf = "%PDF-1.4 statement".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Registers the bytes the content address opens to, so the host can read the picked
        // document.
        shadowOf(web.getContentResolver()).registerInputStream(doc, new java.io.ByteArrayInputStream(pdf));
        // Delivers RESULT_OK with the document's address, as a picker would.
        shadowOf(web).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(1, chosen.size());
        // The page gets a file path, not the content address, and that file must hold exactly the
        // picked document's bytes.
        org.junit.Assert.assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(chosen.get(0)[0].getPath())));
    }

    private AccountManager openPage(boolean login) {
        // Opens the notice page.
        return openPage(login, PAGE);
    }

    private AccountManager openPage(boolean login, String url) {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        // Null when logged out; only the first test uses the manager.
        AccountManager manager = login ? loginDemoUser() : null;
        // openWeb starts the web screen as a separate activity, which is not launched on its own
        // here, so its intent is taken from the queue and built with setup, which runs it through
        // to resumed.
        WebUtils.openWeb(activity, "T", url, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        web = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
        // Lets the page's first load and layout run before the tests read the WebView.
        idle(300);
        return manager;
    }
}
