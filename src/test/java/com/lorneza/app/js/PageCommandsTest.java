/*
 * Drives the commands a web page calls on the bridge named fdzq, from a real app launch under
 * Robolectric, and checks the dialogs, screens, intents and toasts they cause and the JavaScript
 * they evaluate back into the page. Most tests call openPage, which launches the main screen, logs
 * the demo user in when asked, opens PAGE through WebUtils.openWeb, builds the resulting
 * DynamicActivity and stores it and its top WebFragment in the fields web and page. The helpers
 * dialog, find and lastScript read from that stored page, so they only work after openPage or
 * reopen has run. reopen swaps in a fresh page once a command has closed the previous one. Replies
 * to the page are polled with waitFor on the WebView shadow's last evaluated script rather than
 * read once.
 */
package com.lorneza.app.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.StarFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.NoActionBarWebFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.quote.PostCommentsFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.model.user.User;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.AccountManager;
import app.util.WebUtils;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.sdk.shared.WechatProvider;

/** The page's commands on window.fdzq that open native screens and answer the page. */
public class PageCommandsTest extends AppTestBase {

    /**
     * The address every opened browser page loads; the tests only use it to open the page and
     * never read its content.
     */
    private static final String PAGE = ForthrightApplication.apiServer() + "h5/notice.html";
    /**
     * The browser activity built from the intent that WebUtils.openWeb starts; openPage and reopen
     * replace it.
     */
    private DynamicActivity web;
    /**
     * The top fragment of web, whose WebView carries the fdzq interface; dialog, find and
     * lastScript all read it, and lambdas read the field at call time, so they see the latest
     * page.
     */
    private WebFragment page;

    @Test
    public void tradeLoginCommandAsksTheTradePasswordAndHandsTheTokenToThePage() {
        WebJSBridge fdzq = openPage(true);
        fdzq.loginTrade("{}", "onTradeLogin");
        // The command shows the password dialog as a child of page; dialog waits until it is
        // attached and has a view, so its widgets can be used straight away.
        TradePasswordFragment password = (TradePasswordFragment) dialog("TradePasswordFragment");
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        AccountManager manager = AccountManager.get(web);
        // The expected script is the callback name passed to loginTrade followed by the account's
        // trade token in single quotes, for example onTradeLogin('abc'); the token is read inside
        // the lambda, so it reflects the value set after the password is confirmed.
        assertTrue(waitFor(() -> ("onTradeLogin('" + manager.getTradeToken() + "')").equals(lastScript())));
        // Rules out the match above passing with an empty token, which would give
        // onTradeLogin('').
        assertTrue(manager.getTradeToken().length() > 0);
    }

    @Test
    public void commentCommandOpensTheComposerAndHandsTheCommentToThePage() {
        WebJSBridge fdzq = openPage(true);
        // Only the id is passed; the reply must echo it back together with the typed text.
        fdzq.postComment("{\"id\":\"17\"}");
        PostCommentsFragment composer = (PostCommentsFragment) dialog("PostCommentsFragment");
        composer.commentEdit.setText("  good report ");
        composer.sendButton.performClick();
        // The comment arrives trimmed, so '  good report ' becomes 'good report', and it is added
        // to the page's JSON after the id.
        assertTrue(waitFor(() -> "postCommentCallback('{\"id\":\"17\",\"comment\":\"good report\"}')".equals(lastScript())));
        // Sending also dismisses the composer, so its dialog goes away.
        assertTrue(waitFor(() -> composer.getDialog() == null));
    }

    @Test
    public void recordCommandRecordsAClipAndHandsItToThePageAsBase64() throws Exception {
        WebJSBridge fdzq = openPage(true);
        // the microphone: silence, a buffer every 10 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so the capture thread can still see that it was
                    // asked to stop.
                    Thread.currentThread().interrupt();
                }
                // Reports up to 160 samples per read without writing to data, so the recorder
                // receives buffers at a steady pace.
                return Math.min(size, 160);
            }
        });
        // A null argument is accepted; the command opens the recording dialog.
        fdzq.startRecord(null);
        DialogFragment recorder = (DialogFragment) dialog("RecordingDialogFragment");
        // Recordings go under the app's files directory in audio; raw finds the in-progress .raw
        // file there.
        File dir = web.getFileStreamPath("audio");
        assertTrue(waitFor(() -> raw(dir) != null)); // the capture thread runs
        // The encoded clip is expected next to the raw file, under the same name with .mp3 in
        // place of .raw, so its path is known before the file exists.
        File mp3 = new File(raw(dir).getPath().replace(".raw", ".mp3"));
        // the host's media probe reads the finished clip's length (1.5 s)
        ShadowMediaMetadataRetriever.addMetadata(mp3.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        Thread.sleep(1500); // the recorder measures by the wall clock
        ((ViewGroup) recorder.getView()).getChildAt(1).performClick(); // stop
        // Polls at most 300 times at 100 ms, about 30 s, and stops early once raw returns null.
        for (int i = 0; i < 300 && raw(dir) != null; i++) {
            Thread.sleep(100); // LAME encodes the clip, then the raw samples go
        }
        // The page receives the clip through getAndriodRecord('...') with the Base64 text inside
        // the quotes.
        assertTrue(waitFor(() -> lastScript() != null && lastScript().startsWith("getAndriodRecord('")));
        // Strips the 18-character prefix getAndriodRecord(' and the two trailing characters ') to
        // leave only the Base64 payload.
        String voice = lastScript().substring("getAndriodRecord('".length(), lastScript().length() - 2);
        // Decoded with NO_WRAP, the payload must equal the mp3 file byte for byte, so the page
        // receives exactly the encoded clip.
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), Base64.decode(voice, Base64.NO_WRAP));
        // Also rules out both sides being empty, which would let the array check pass trivially.
        assertTrue(mp3.length() > 0);
    }

    @Test
    public void miniProgramCommandLaunchesTheMiniProgramOnlyWhereWeChatIsInstalled() {
        // Logged out: the mini-program command is exercised without a login.
        WebJSBridge fdzq = openPage(false);
        fdzq.miniProgram("gh_demo", "pages/index?id=1");
        idle(300);
        // The first call runs against the provider's original api, and the only expected result is
        // the share_no_install toast.
        assertEquals(web.getString(R.string.share_no_install), ShadowToast.getTextOfLatestToast());

        // Collects each request handed to sendReq.
        List<Object> sent = new ArrayList<>();
        WechatProvider wechat = (WechatProvider) SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN);
        // Replaces the provider's api with a proxy that answers true for isWXAppInstalled and, for
        // sendReq, stores the request and answers true.
        wechat.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("isWXAppInstalled") || (method.getName().equals("sendReq") && sent.add(args[0])));
        fdzq.miniProgram("gh_demo", "pages/index?id=1");
        idle(300);
        // The first collected request is the one the second launch produced through the proxy.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_demo", req.userName);
        assertEquals("pages/index?id=1", req.path);
        // The launch asks for the release mini-program type.
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);
    }

    /** The star tab's web page (in MainActivity): a successful login marks the user and opens the trade tab. */
    @Test
    public void saxoLoginCommandMarksTheUserAndOpensTheTradeTab() {
        openQuoteTab();
        AccountManager manager = loginDemoUser();
        // Clicking the view with id a_o is expected to bring up StarFragment, as the next wait
        // checks.
        activity.findViewById(R.id.a_o).performClick();
        StarFragment star = waitForScreen(StarFragment.class);
        // Tab index 2 of the star screen is expected to hold a NoActionBarWebFragment; the wait
        // also needs its webView created, because the bridge is read from it.
        star.tabManager.setCurrentTab(2);
        assertTrue(waitFor(() -> star.tabManager.getCurrentTab() instanceof NoActionBarWebFragment
                && ((WebFragment) star.tabManager.getCurrentTab()).webView != null));
        WebFragment page = (WebFragment) star.tabManager.getCurrentTab();
        // The bridge is registered on the WebView under the name fdzq, the same name a page
        // reaches as window.fdzq.
        WebJSBridge fdzq = (WebJSBridge) shadowOf(page.webView).getJavascriptInterface("fdzq");

        // code 0 is a refusal: its msg is shown as a toast.
        fdzq.saxoLogin("{\"code\":0,\"msg\":\"login refused\"}");
        idle(300);
        assertEquals("login refused", ShadowToast.getTextOfLatestToast());

        // code 1 is success: the trade tab opens and the user saved in the session gets saxo_login
        // set to 1.
        fdzq.saxoLogin("{\"code\":1,\"msg\":\"ok\"}");
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof TradeFragment));
        User user = manager.getUser();
        // The session key is the broker and the uid joined by an underscore, so broker B and uid
        // 42 give B_42.
        User saved = (User) activity.getSession().getSerializable(user.getBroker() + "_" + user.getUid());
        assertEquals(1, saved.getSaxo_login());
    }

    /** Commands that need a login open the login screen while logged out. */
    @Test
    public void commandsThatNeedALoginOpenTheLoginScreen() {
        WebJSBridge fdzq = openPage(false);
        // Opening the composer works while logged out; the login check comes when the comment is
        // sent.
        fdzq.postComment("{\"id\":\"17\"}");
        PostCommentsFragment composer = (PostCommentsFragment) dialog("PostCommentsFragment");
        composer.commentEdit.setText("hello");
        composer.sendButton.performClick();
        idle(300);
        // Sending while logged out starts an activity whose class extra names
        // LoginBySMSQuickFragment.
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginBySMSQuickFragment.class.getName(), login.getStringExtra("class"));
        // Dismissed by hand, so the next command starts with no composer on the page.
        composer.dismiss();
        idle(300);

        // the recorder: the page closes and the app opens the login
        fdzq.startRecord(null);
        idle(500);
        assertTrue(web.isFinishing());
        // No recording dialog is shown at all.
        assertEquals(null, find("RecordingDialogFragment"));
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof LoginBySMSQuickFragment));
    }

    /** The page's getters on window.fdzq, direct and through execute with a callback, answer the app's values. */
    @Test
    public void pageGettersAnswerWithTheAppsValues() {
        WebJSBridge fdzq = openPage(true);
        AccountManager manager = AccountManager.get(web);
        com.lorneza.app.stock.widget.theme.ThemeFactory theme = com.lorneza.app.stock.widget.theme.ThemeFactory.instance();
        assertEquals(theme.getDefaultThemeType(), fdzq.apptheme());
        assertEquals(String.valueOf(theme.getDefaultTheme().isRedUpGreenDown()), fdzq.getTrendColor());
        assertEquals(manager.getUser().getBroker(), fdzq.getBroker());
        // The demo user's photo comes back as an empty string, not null.
        assertEquals("", fdzq.getPhoto());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) web.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Fakes an active, connected Wi-Fi network, so wifiStatus reports 1.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        assertEquals("1", fdzq.wifiStatus());
        // softInputHeight answers a comma-separated list whose second value must be at least 48 dp
        // converted to pixels.
        String[] heights = fdzq.softInputHeight().split(",");
        assertTrue(Integer.parseInt(heights[1]) >= app.util.DensityUtils.dpToPx(web, 48f));
        // Each pair is a command name and its expected answer; through execute the answer comes
        // back as on plus the name, for example onwifiStatus('1'), because the callback in the
        // JSON is built the same way.
        for (String[] call : new String[][]{{"wifiStatus", "1"}, {"getBroker", manager.getUser().getBroker()},
                {"apptheme", String.valueOf(theme.getDefaultThemeType())}, {"getUserToken", manager.getToken()}}) {
            fdzq.execute(call[0], "{\"callback\":\"on" + call[0] + "\"}");
            assertTrue(call[0] + " " + lastScript(), waitFor(() -> ("on" + call[0] + "('" + call[1] + "')").equals(lastScript())));
        }
        fdzq.execute("userInfo", "{\"callback\":\"onUser\"}");
        // userInfo answers a whole object, so only its callback name and the user's uid inside it
        // are checked.
        assertTrue(lastScript(), waitFor(() -> lastScript().startsWith("onUser(") && lastScript().contains(manager.getUser().getUid())));
        fdzq.execute("getTrendColor", "{\"callback\":\"onTrend\"}");
        // Through execute the trend colour is the theme's boolean written as text, the same value
        // the direct getter returned.
        assertTrue(waitFor(() -> ("onTrend('" + theme.getDefaultTheme().isRedUpGreenDown() + "')").equals(lastScript())));
    }

    /** The page's navigation commands close the page and open their screens in the main window. */
    @Test
    public void navigationCommandsCloseThePageAndOpenTheirScreens() {
        WebJSBridge fdzq = openPage(true);
        fdzq.tel("95555"); // the page hands the number as it is
        idle(300);
        assertEquals("tel:95555", shadowOf(web).getNextStartedActivity().getDataString());
        // popBack with null closes the page and sets RESULT_OK as its result.
        fdzq.popBack(null);
        idle(300);
        assertTrue(web.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Each later command needs a fresh page because the previous one has closed; reopen opens
        // and builds it from the main activity again.
        reopen().starTab("{}");
        // starTab closes the page, and the star screen becomes the top screen.
        assertTrue(String.valueOf(top()), waitFor(() -> web.isFinishing() && top() instanceof StarFragment));
        reopen().openEventTimeline();
        assertTrue(String.valueOf(top()), waitFor(() -> web.isFinishing() && top() instanceof com.lorneza.app.fragment.FollowingFragment));
        // For search only the screen on top is checked, not whether the page finished.
        reopen().search(null);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof com.lorneza.app.fragment.quote.MultipleSearchFragment));
        // the offering's subscription: the trade password, then the subscription page of that offering
        reopen().stock_ipo("{\"ipo_id\":\"ipo02597\"}");
        // The password dialog is looked up in the page's own fragment manager, not in the child
        // manager that find searches.
        assertTrue(waitFor(() -> page.getFragmentManager().findFragmentByTag("TradePasswordFragment") != null));
        TradePasswordFragment password = (TradePasswordFragment) page.getFragmentManager().findFragmentByTag("TradePasswordFragment");
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof com.lorneza.app.fragment.ipo.IPOTradeFragment));
        // The ipo_id from the command's JSON becomes the subscription screen's argument.
        assertEquals("ipo02597", top().getArguments().getString("ipo_id"));
        // a stock in the page's "gson" wrapper: the order ticket of that stock
        reopen().placeOrder("{\"type\":1,\"gson\":{\"name\":\"腾讯控股\",\"symbol\":\"00700\",\"exchange\":\"HKEX\",\"market\":\"HK\"}}");
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof com.lorneza.app.fragment.trade.TradePlaceFragment));
        // Only the symbol is checked; the Stock argument is built from the fields of the gson
        // object.
        assertEquals("00700", top().getArguments().<com.lorneza.app.stock.model.Stock>getParcelable("stock").getSymbol());
    }

    @Test
    public void phoneNumberWithSpacesIsDialledAsThePageHandsIt() {
        WebJSBridge fdzq = openPage(false);
        // The spaces stay in the tel: URI.
        fdzq.tel("400 888 6666");
        idle(300);
        assertEquals("tel:400 888 6666", shadowOf(web).getNextStartedActivity().getDataString());
    }

    /** An international offering (isInter): the trade password, then the offering's own page in the browser. */
    @Test
    public void internationalOfferingOpensItsPageAfterTheTradePassword() {
        WebJSBridge fdzq = openPage(true);
        // A distinct URL, so the page opened afterwards can be told apart from PAGE.
        String inter = PAGE + "?ipo=inter";
        fdzq.stock_ipo("{\"isInter\":1,\"interUrl\":\"" + inter + "\"}");
        assertTrue(waitFor(() -> page.getFragmentManager().findFragmentByTag("TradePasswordFragment") != null));
        TradePasswordFragment password = (TradePasswordFragment) page.getFragmentManager().findFragmentByTag("TradePasswordFragment");
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        // The offering opens as a new intent from web for WebFragment, carrying interUrl as
        // web_url in its args.
        assertTrue(waitFor(() -> shadowOf(web).peekNextStartedActivity() != null));
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), opened.getStringExtra("class"));
        assertEquals(inter, opened.getBundleExtra("args").getString("web_url"));
    }

    /** A page's popToLogin while logged out (called on the WebView's bridge thread): the page closes and the login opens. */
    @Test
    public void popToLoginClosesThePageAndOpensTheLogin() throws Exception {
        WebJSBridge fdzq = openPage(false);
        // Runs the command off the main looper, as a call from the WebView's bridge thread would;
        // join returns once the command has returned, and the wait then covers the work it left
        // for the main thread.
        Thread bridgeThread = new Thread(() -> fdzq.popToLogin(null));
        bridgeThread.start();
        bridgeThread.join();
        assertTrue(String.valueOf(top()), waitFor(() -> web.isFinishing() && top() instanceof LoginBySMSQuickFragment));
    }

    /**
     * Repeats the end of openPage without launching or logging in again: the main activity opens
     * PAGE, the started intent builds a new DynamicActivity, and web and page now point to the new
     * page.
     */
    private WebJSBridge reopen() {
        WebUtils.openWeb(activity, "T", PAGE, true);
        // getNextStartedActivity removes the oldest intent the main activity started, so any
        // earlier unread intent from activity would be built instead.
        web = Robolectric.buildActivity(DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(300);
        page = (WebFragment) web.getCustomFragmentManager().peek();
        return (WebJSBridge) shadowOf(page.webView).getJavascriptInterface("fdzq");
    }

    /**
     * Returns the first .raw file in dir, or null when there is none; listFiles gives null when
     * dir is not a directory, which is also treated as none.
     */
    private static File raw(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".raw"));
        return files == null || files.length == 0 ? null : files[0];
    }

    /** The page's dialog of that class, shown and laid out. */
    private Fragment dialog(String name) {
        // The failure message names the dialog if the wait runs out.
        assertTrue(name, waitFor(() -> find(name) != null && find(name).getView() != null));
        return find(name);
    }

    /**
     * Matches by simple class name among page's child fragments, so a dialog class not imported
     * here can still be found; returns null when none matches.
     */
    private Fragment find(String name) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) return f;
        }
        return null;
    }

    /**
     * The script last evaluated in page's WebView, or null before any; checks compare whole
     * scripts, so a later script would hide an earlier reply.
     */
    private String lastScript() {
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    /** A page of the in-app browser, as the app opens it, and its window.fdzq. */
    private WebJSBridge openPage(boolean login) {
        // The wait makes sure the quote screen is up before logging in or opening the page.
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        if (login) {
            loginDemoUser();
        }
        WebUtils.openWeb(activity, "T", PAGE, true);
        web = Robolectric.buildActivity(DynamicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(300);
        // The browser page is the top of the new activity's custom fragment stack.
        page = (WebFragment) web.getCustomFragmentManager().peek();
        return (WebJSBridge) shadowOf(page.webView).getJavascriptInterface("fdzq");
    }
}
