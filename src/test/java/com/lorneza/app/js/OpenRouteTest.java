/*
 * Sends the app routes from each entry point and checks which screen each one reaches. Launch
 * intents, shortcuts, WeChat messages, push addresses and app links go through the activity.
 * In-page routes call OpenRoute.execute directly with the top fragment and a parsed JSON payload.
 * Results are read from the top of the custom fragment stack, from the next recorded activity
 * start, or from the top fragment's child dialogs found by tag.
 */
package com.lorneza.app.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dlb.app.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.ForthrightApplication;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.derivative.DerivativeFragment;
import com.lorneza.app.fragment.quote.InvestmentCalendarFragment;
import com.lorneza.app.fragment.filter.USMarketPreAfterFragment;
import com.lorneza.app.fragment.following.FollowingOfficialFragment;
import com.lorneza.app.fragment.more.WebFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.user.LoginBySMSQuickFragment;
import com.lorneza.app.fragment.user.LoginForgetPassFragment;
import com.lorneza.app.fragment.filter.StrategyFeaturedFragment;
import com.lorneza.app.fragment.trade.FundHistoryTabFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class OpenRouteTest extends AppTestBase {

    /**
     * The link is checked twice: the package manager must resolve it to MainActivity, and a launch
     * with it must end on the search screen rather than the quote tab.
     */
    @Test
    public void deepLinkOpensItsScreenAfterTheLaunch() {
        agreedUser();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://www.demoapp.example/search?from=link"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo resolved = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(com.lorneza.app.activity.MainActivity.class.getName(), resolved.activityInfo.name); // Android finds the app for the link
        launch(link);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof MultipleSearchFragment));
    }

    /** A link with a query but no push message in it starts the app as any launch does. */
    @Test
    public void linkWithAPlainQueryStillLaunches() {
        agreedUser();
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("pushapp://open?from=share")));
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof QuoteFragment));
    }

    /** A home-screen shortcut, a WeChat message, a push message in an intent's address and an app link without a query each route once the app is up. */
    @Test
    public void shortcutWeChatAndAddressedPushIntentsRoute() {
        // The four cases sit in parallel arrays with one index. The shortcut and the app link
        // carry the route name as it stands, while the WeChat and push intents wrap it as the type
        // of a JSON message with empty data.
        toQuoteTab();
        String[] routes = {"search", "investCalendar", "extendedList", "derivativeCenter"};
        Intent[] intents = {new Intent().putExtra("shortcut", routes[0]),
                new Intent().putExtra("wxMessage", "{\"type\":\"" + routes[1] + "\",\"data\":\"{}\"}"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("pushapp://open?{\"type\":\"" + routes[2] + "\",\"data\":\"{}\"}")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://www.demoapp.example/" + routes[3]))};
        Class<?>[] screens = {MultipleSearchFragment.class, InvestmentCalendarFragment.class, USMarketPreAfterFragment.class, DerivativeFragment.class};
        for (int i = 0; i < intents.length; i++) {
            // newIntent delivers the intent to the activity that is already running, not through a
            // new launch.
            controller.newIntent(intents[i]);
            Class<?> screen = screens[i];
            assertTrue(routes[i] + " " + top(), waitFor(() -> screen.isInstance(top())));
            // Popping and idling return to the quote tab before the next intent, so each pass
            // waits for its own screen and not a leftover one.
            activity.getCustomFragmentManager().popBackStack();
            idle(300);
        }
    }

    @Test
    public void nativeRoutesOpenTheirScreens() {
        toQuoteTab();
        // Each pair holds a route type and the fragment class it must bring to the top. Every
        // route gets an empty object as payload.
        Object[][] routes = {{"investCalendar", InvestmentCalendarFragment.class},
                {"derivativeCenter", DerivativeFragment.class}, {"app_official", FollowingOfficialFragment.class}, {"extendedList", USMarketPreAfterFragment.class},
                {"onFindPass", LoginForgetPassFragment.class}, {"selectedStrategy", StrategyFeaturedFragment.class}};
        for (Object[] route : routes) {
            route((String) route[0], "{}");
            assertTrue(route[0] + " " + top(), waitFor(() -> ((Class<?>) route[1]).isInstance(top())));
            activity.getCustomFragmentManager().popBackStack();
            idle(300);
        }
    }

    @Test
    public void webRouteOpensThePageInWebFragment() {
        toQuoteTab();
        // The address is built on the API server and must reach WebFragment unchanged. The title
        // and share values are sent but not checked.
        String url = ForthrightApplication.apiServer() + "h5/notice.html";
        route("openWebView", "{\"url\":\"" + url + "\",\"title\":\"T\",\"share\":\"1\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WebFragment.class.getName(), next.getStringExtra("class"));
        assertEquals(url, next.getBundleExtra("args").getString("web_url"));
    }

    @Test
    public void routesThatNeedAnAccountOpenLoginWhileLoggedOut() {
        toQuoteTab();
        // While logged out, each of these routes must end on the SMS login page instead of its own
        // screen. Each one is popped again before the next.
        for (String route : new String[]{"openAccount", "order", "fundDetail", "instantMessage", "login"}) {
            route(route, "{}");
            assertTrue(route + " " + top(), waitFor(() -> top() instanceof LoginBySMSQuickFragment));
            activity.getCustomFragmentManager().popBackStack();
            idle(300);
        }
    }

    @Test
    public void fundHistoryRouteOpensTheHistoryOnceLoggedIn() {
        toQuoteTab();
        loginDemoUser();
        route("fundDetail", "{}");
        // Waiting for a view as well as the class means the history page has created its layout,
        // not just been pushed.
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof FundHistoryTabFragment && top().getView() != null));
    }

    @Test
    public void stockRouteOpensTheDetailOfAUsStockWithItsTickList() {
        toQuoteTab();
        route("stock_detail", "{\"name\":\"AAPL\",\"exchange\":\"US\",\"symbol\":\"AAPL\",\"market\":\"NASDAQ\"}");
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof StockDetailsFragment && top().getView() != null));
        idle(2000);
        assertEquals("AAPL", ((StockDetailsFragment) top()).stock.getSymbol());
        assertTrue(waitFor(() -> ((StockDetailsFragment) top()).stock.getLastPrice() > 0));
    }

    @Test
    public void notificationPromptOpensTheAppSettingsOnlyWhileNotificationsAreOff() {
        toQuoteTab();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Dialog before = ShadowDialog.getLatestDialog();
        // As the test starts, notifications count as enabled, so the route must show no dialog;
        // the latest dialog staying the same object proves it.
        route("notificationSetting", "{}");
        assertSame(before, ShadowDialog.getLatestDialog());

        shadowOf(manager).setNotificationsEnabled(false);
        route("notificationSetting", "{}");
        // With notifications off the route shows a dialog, and the click there must open the
        // system's application details settings for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void imageAndOrderRoutesOpenTheirDialogsAndTheTicket() {
        toQuoteTab();
        loginDemoUser();
        // The image route opens BigImageFragment as a child dialog of the top fragment, found by
        // tag. It is dismissed before the order routes run.
        route("openImageView", "{\"images\":[\"" + ForthrightApplication.apiServer() + "files/a.png\"],\"position\":0}");
        assertTrue(waitFor(() -> dialog("BigImageFragment") instanceof com.lorneza.app.fragment.more.BigImageFragment));
        ((androidx.fragment.app.DialogFragment) dialog("BigImageFragment")).dismiss();
        // The stock JSON is left unclosed so each route appends its own type field and the closing
        // brace.
        String stock = "{\"name\":\"腾讯控股\",\"symbol\":\"00700\",\"exchange\":\"HKEX\",\"market\":\"HK\"";
        route("quickOrder", stock + ",\"type\":1}");
        // the trade password comes first, then the quick order sheet
        assertTrue(waitFor(() -> dialog("TradePasswordFragment") != null));
        com.lorneza.app.fragment.more.TradePasswordFragment password = (com.lorneza.app.fragment.more.TradePasswordFragment) dialog("TradePasswordFragment");
        password.passwordEdit.setText("123456");
        password.confirmButton.performClick();
        assertTrue(waitFor(() -> dialog("QuickOrderFragment") instanceof com.lorneza.app.fragment.trade.QuickOrderFragment));
        ((androidx.fragment.app.DialogFragment) dialog("QuickOrderFragment")).dismiss();
        route("placeOrder", stock + ",\"type\":1}");
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof com.lorneza.app.fragment.trade.TradePlaceFragment));
        assertEquals("00700", ((com.lorneza.app.fragment.trade.TradePlaceFragment) top()).getArguments().<com.lorneza.app.stock.model.Stock>getParcelable("stock").getSymbol());
        assertEquals("S", top().getArguments().getString("bsflag"));
    }

    /**
     * Looks up a dialog fragment by tag among the top fragment's children. It returns null while
     * none is shown under that tag.
     */
    private androidx.fragment.app.Fragment dialog(String tag) {
        return top().getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Every test here starts this way: agreedUser, a plain launch, and a wait until the quote tab
     * is on top.
     */
    private void toQuoteTab() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
    }

    /**
     * Runs the route against the top fragment, which must be a BaseContentFragment or the cast
     * fails, with the payload parsed by Gson. The idle lets posted work run before the test looks
     * at the result.
     */
    private void route(String type, String json) {
        new OpenRoute().execute((BaseContentFragment) top(), type, (JsonObject) JsonParser.parseString(json));
        idle(300);
    }
}
