package com.lorneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.fragment.LauncherFragment;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.quote.PrivacyDialogFragment;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.core.AccountManager;
import app.util.UrlBuilder;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.user.UserWrapper;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.utils.DeviceInfo;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared start for the tests that go through the program: the stand-in servers, MainActivity with
 * ForthrightApplication (from the manifest), and the launch sequence of LauncherFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    /** The data file's demo user of the API stand-in. */
    protected static final String MOBILE = "13800000000";

    /** Marks this version as seen before the launch: no first-run guide, no login on the way to the quote tab. */
    protected void returningUser() {
        CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
        app.getSession().saveString("is_new_version", DeviceInfo.getAppVersion(app));
    }

    /** Logs the demo user in as the login screens do: password login, then AccountManager.login2. */
    protected AccountManager loginDemoUser() {
        return loginUser(MOBILE);
    }

    protected AccountManager loginUser(String mobile) {
        AccountManager manager = AccountManager.get(activity);
        AtomicReference<UserWrapper> user = new AtomicReference<>();
        RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).login("86", mobile, "Passw0rd", ""),
                true, new OnDataLoader<UserWrapper>() {
                    @Override
                    public void onSuccess(UserWrapper data) {
                        user.set(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        throw new AssertionError("login failed " + code + " " + msg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
        waitFor(() -> user.get() != null);
        manager.login2(mobile, user.get());
        idle(300);
        return manager;
    }

    /** Waits for the login's chart settings load (AccountManager.loadUserSettings, which saves drawCandle last): answered
     *  after a test's own change of a chart setting the server keeps, it would write the old value back. */
    protected void awaitUserSettings() {
        assertTrue(waitFor(() -> ((CoreApplication) RuntimeEnvironment.getApplication()).getSession().getString("drawCandle", null) != null));
    }

    /** A returning user's launch: agrees to the privacy dialog and waits for the quote tab. */
    protected void openQuoteTab() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
    }

    /** Launches MainActivity; the launcher stops at the privacy dialog on a fresh install. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(300);
        return activity;
    }

    /** Answers the privacy dialog with its agreeing button (button2, which stores the agreement). */
    protected void answerPrivacy(boolean agree) {
        Fragment launcher = top();
        PrivacyDialogFragment dialog = (PrivacyDialogFragment) ((LauncherFragment) launcher)
                .getChildFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        (agree ? dialog.cancelButton : dialog.confirmButton).performClick();
        idle(300);
    }

    /** The fragment on top of the app's own fragment stack. */
    protected BaseFragment top() {
        return activity.getCustomFragmentManager().peek();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (background calls to the stand-ins; a loaded machine is slow). */
    protected boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }

    /** A returning user who agreed to the privacy dialog before: the launcher goes on to the quote tab. */
    protected void agreedUser() {
        returningUser();
        ((CoreApplication) RuntimeEnvironment.getApplication()).getSession().saveBoolean(LauncherFragment.deviceModel, true);
    }

    /** Launches MainActivity with the intent a link, shortcut or notification hands it. */
    protected MainActivity launch(android.content.Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle(300);
        return activity;
    }

    /** Closes the launched activity, so that its account listener hears no later test's server answers. */
    @After
    public void closeActivity() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The requests the WeChat stand-in's API is sent from now on. */
    protected static java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> weChatRequests() {
        java.util.List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = new java.util.ArrayList<>();
        ((mobi.brisatia.mobile.sdk.shared.WechatProvider) mobi.brisatia.mobile.sdk.shared.SocialProvider.getInstance()
                .getSnsProvider(mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA.WEIXIN)).api = (com.tencent.mm.opensdk.openapi.IWXAPI) java.lang.reflect.Proxy.newProxyInstance(
                AppTestBase.class.getClassLoader(), new Class<?>[]{com.tencent.mm.opensdk.openapi.IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((com.tencent.mm.opensdk.modelbase.BaseReq) args[0]));
        return sent;
    }

    /** Puts the stand-ins' clocks, which a test may move, back to now. */
    @After
    public void clocksBackToNow() {
        StandInServers.api().store.clockOffsetMillis = 0;
        stubs.quote.QuoteServer.clockOffsetMillis = 0;
        stubs.quote.QuoteMarket.allHours = true;
    }

    /** Quotes move in their sessions only, and the stand-ins' clocks stand at 08:30 UTC of today, between every
     *  market's sessions: prices hold still, so what a test reads of a quote a moment later is what the app showed. */
    protected void holdQuotesStill() {
        stubs.quote.QuoteMarket.allHours = false;
        long offset = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atTime(8, 30).toInstant(java.time.ZoneOffset.UTC).toEpochMilli()
                - System.currentTimeMillis();
        StandInServers.api().store.clockOffsetMillis = offset;
        stubs.quote.QuoteServer.clockOffsetMillis = offset;
    }

    /** Waits until the top of the app's stack is a resumed screen of this class, and returns it. */
    protected <T extends BaseFragment> T waitForScreen(Class<T> cls) {
        if (!waitFor(() -> cls.isInstance(top()) && top().isResumed())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + top());
        }
        return cls.cast(top());
    }

    /** Taps the action bar's refresh button (the first view of the bar's end group). */
    protected void tapRefresh() {
        ((android.view.ViewGroup) activity.getCustomActionBar().getChildAt(3)).getChildAt(0).performClick();
    }

    /** A form POST straight to the API stand-in, with request headers as name, value pairs; returns the answer. */
    protected static String postToApi(String path, String body, String... headers) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandInServers.api().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        for (int k = 0; k + 1 < headers.length; k += 2) c.setRequestProperty(headers[k], headers[k + 1]);
        c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A finger on the view (50 px inside its top, or its bottom when going up) goes dy px down (up if negative) in the
     *  activity's window and lifts, as a user pulls a list. */
    protected void drag(android.app.Activity in, android.view.View view, int dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int y = dy > 0 ? at[1] + 50 : at[1] + view.getHeight() - 50;
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 12; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 12 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            in.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 20, action, at[0] + 100, y + Math.min(step, 11) * dy / 11, 0));
            idle(20);
        }
    }

    /** The view is laid out on the window's visible part, with a height. */
    protected static boolean onScreen(android.view.View v) {
        return v != null && v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Searches from the quote tab and taps the one stock found, whose symbol is the keyword; returns its detail. */
    protected com.lorneza.app.fragment.quote.StockDetailsFragment openFoundBySearch(String keyword) {
        openQuoteTab();
        ((QuoteFragment) top()).searchView.performClick();
        com.lorneza.app.fragment.quote.MultipleSearchFragment search = waitForScreen(com.lorneza.app.fragment.quote.MultipleSearchFragment.class);
        search.searchEditText.setText(keyword);
        com.lorneza.app.fragment.quote.SearchAllResultFragment all =
                (com.lorneza.app.fragment.quote.SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> all.stockAdapter.getCount() == 1 && keyword.equalsIgnoreCase(all.stockAdapter.getItem(0).getSymbol())));
        all.stockListView.performItemClick(null, 0, 0);
        return waitForScreen(com.lorneza.app.fragment.quote.StockDetailsFragment.class);
    }

    /** The stock_detail route's data for a stock. */
    protected static com.google.gson.JsonObject stockData(String name, String symbol, String market, String exchange) {
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("name", name);
        data.addProperty("symbol", symbol);
        data.addProperty("market", market);
        data.addProperty("exchange", exchange);
        return data;
    }

    /** Opens a stock's detail screen from the screen on top, as the stock_detail route does, and waits for it. */
    protected com.lorneza.app.fragment.quote.StockDetailsFragment showDetail(com.google.gson.JsonObject data) {
        BaseFragment from = top();
        new com.lorneza.app.js.OpenRoute().execute((mobi.brisatia.mobile.base.BaseContentFragment) from, "stock_detail", data);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof com.lorneza.app.fragment.quote.StockDetailsFragment
                && top() != from && top().isResumed()));
        return (com.lorneza.app.fragment.quote.StockDetailsFragment) top();
    }

    protected com.lorneza.app.fragment.quote.StockDetailsFragment showDetail(String name, String symbol, String market, String exchange) {
        return showDetail(stockData(name, symbol, market, exchange));
    }

    /** Opens a stock's detail screen from the quote tab, as the stock_detail route does. */
    protected com.lorneza.app.fragment.quote.StockDetailsFragment openDetail(String name, String symbol, String market, String exchange) {
        openQuoteTab();
        return showDetail(name, symbol, market, exchange);
    }

    /** Lays a list out in a phone-sized frame, so that its rows are there to tap. */
    protected static void layOut(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    /** The row's view at the position, after laying the list out on a phone-sized screen. */
    protected static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The indicator list of a detail screen, reached from its chart menu through the chart settings, once it has the
     *  user's set. */
    protected com.lorneza.app.fragment.quote.StockIndicatorFragment indicatorPages(com.lorneza.app.fragment.quote.StockDetailsFragment detail) {
        detail.chartLayout.performClick();
        android.widget.ListView options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.dlb.app.R.id.axk);
        int index = 0;
        while (!activity.getString(com.dlb.app.R.string.a8e).equals(((com.lorneza.app.model.ChartOption) options.getItemAtPosition(index)).getName())) index++;
        options.performItemClick(null, index, index); // chart settings
        waitForScreen(com.lorneza.app.fragment.quote.ChartSettingFragment.class).getView().findViewById(com.dlb.app.R.id.bil).performClick(); // indicators
        com.lorneza.app.fragment.quote.StockIndicatorFragment indicators = waitForScreen(com.lorneza.app.fragment.quote.StockIndicatorFragment.class);
        assertTrue(waitFor(() -> indicators.userSet != null && !indicators.userSet.getTarget().isEmpty()));
        return indicators;
    }

    /** On the SMS quick-login page that the app just started (logged out), a new number signs up: the image code the
     *  stand-in drew, then the SMS code it sent, the agreement ticked, next. */
    protected void signUpBySms(String mobile) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.lorneza.app.activity.DynamicActivity login = org.robolectric.Robolectric.buildActivity(com.lorneza.app.activity.DynamicActivity.class, intent).setup().get();
        idle(300);
        com.lorneza.app.fragment.user.LoginBySMSQuickFragment page = (com.lorneza.app.fragment.user.LoginBySMSQuickFragment) login.getCustomFragmentManager().peek();
        java.util.Map<String, String> sms = StandInServers.api().store.smsCodes;
        page.phoneInput.setText(mobile);
        page.countDownView.performClick(); // the server asks for an image code first
        assertTrue(waitFor(() -> page.captchaLayout.getTag() != null));
        page.captchaInput.setText(StandInServers.api().store.imageCodes.get(
                activity.getSharedPreferences("UUID", 0).getString("UUID", null)));
        page.countDownView.performClick();
        assertTrue(waitFor(() -> sms.containsKey("86" + mobile)));
        page.codeInput.setText(sms.get("86" + mobile));
        page.agreementCheckBox.setChecked(true);
        page.nextButton.performClick();
    }
}
