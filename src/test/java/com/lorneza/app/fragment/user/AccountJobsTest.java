/*
 * Drives account flows end to end through the app's own screens under Robolectric: switching the
 * trade broker from the trade tab's title, the IPO subscription's switch dialog, the launch-time
 * level prompt for a caller abroad, WeChat login and bind that do not complete, and the home
 * screen when the ad service fails. Each test starts from the quote tab, most of them after
 * logging the demo user in, then taps views by id and polls with waitFor until the asynchronous
 * answers land. The test that changes StandInServers' store restores it in a finally block. The
 * WeChat tests replace the provider's IWXAPI with a recording proxy.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.ipo.IPOInApplyingFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.SettingsFragment;
import com.lorneza.app.fragment.more.SettingsThirdAccountFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.core.AccountManager;
import mobi.brisatia.mobile.sdk.shared.SHARE_MEDIA;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;
import mobi.brisatia.mobile.sdk.shared.WechatProvider;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Account jobs of the launch and the trade tab: broker switch, IP-based downgrade, WeChat login, home advert. */
public class AccountJobsTest extends ScreenTestBase {

    /**
     * True when any message ShadowLog captured contains the text; String.valueOf turns a null
     * message into "null" rather than throwing.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains(text));
    }

    /** Logged in (the Hong Kong account), the trade tab's title picks the fund account. */
    private AccountManager switchToTheFundAccount() {
        openQuoteTab();
        AccountManager manager = loginDemoUser();
        // Both broker accounts must be known before the trade tab opens, because the title's popup
        // below is expected to list exactly two rows and row 1 is picked.
        assertTrue(waitFor(() -> manager.getBrokerKeys().size() == 2));
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFragment && top().isResumed()));
        // The starting broker after login is the Hong Kong one, so the checks after the switch
        // prove that it changed.
        assertEquals("FDHongKong", manager.getUser().getBroker());
        ((TradeFragment) top()).titleView.performClick();
        // Robolectric's application shadow hands back the last PopupWindow shown, which is the one
        // the title tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.axk);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1); // the fund account
        // Picking a row must close the popup as well as switch.
        assertFalse(popup.isShowing());
        return manager;
    }

    @Test
    public void theTradeTitleSwitchesToTheFundAccount() {
        AccountManager manager = switchToTheFundAccount();
        assertEquals("FDSzFund", manager.getUser().getBroker());
        assertEquals(5, manager.getBrokerType());
    }

    @Test
    public void theIpoSwitchDialogTakesTheFundAccountBackToHongKong() {
        // Starts on the fund account, so subscribing to an IPO brings up AccountSwitchFragment
        // instead of the subscription.
        AccountManager manager = switchToTheFundAccount();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1));
        row(applying.recyclerView, 0).findViewById(R.id.bb1).performClick(); // subscribe
        // Lets the tap's work finish so the switch dialog is added before await looks for it.
        idle(300);
        AccountSwitchFragment dialog = await(AccountSwitchFragment.class);
        assertEquals(activity.getString(R.string.n_), dialog.titleText.getText().toString());
        dialog.confirmButton.performClick();
        // Asserted right after the click, with no waitFor, so the broker change, the toast and the
        // session flag must all happen inside the confirm's handling.
        assertEquals("FDHongKong", manager.getUser().getBroker());
        assertEquals(activity.getString(R.string.nc), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSession().getBoolean("account_switched", false));
    }

    @Test
    public void abroadALevel2UserIsAskedToSwitchToLevel1() {
        // The store's caller country and level map are set before the first login so the user
        // comes in as Level 2 calling from "HK"; the finally puts "CN" back and empties the map
        // for the tests after.
        StandInServers.api().store.callerCountry = "HK";
        StandInServers.api().store.hkexLevels.put(MOBILE, "2");
        try {
            openQuoteTab();
            AccountManager manager = loginDemoUser();
            assertTrue(manager.hasHkexLevel2());
            // The prompt is looked for only after this second launch, with the user still logged
            // in from the first.
            controller.pause().stop().destroy(); // the app opened again while its process lives
            launch();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.atc) != null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // m3 is the dialog's right button (see TradeTestBase.tapDialog); accepting sets the
            // session's "changeLevel1" flag and drops the user's level to "1".
            dialog.findViewById(R.id.m3).performClick();
            assertTrue(activity.getSession().getBoolean("changeLevel1", false));
            assertEquals("1", manager.getUser().getLevel());
        } finally {
            StandInServers.api().store.callerCountry = "CN";
            StandInServers.api().store.hkexLevels.clear();
        }
    }

    @Test
    public void aRefusedWeChatLoginLeavesTheUserOnTheLoginPage() {
        openQuoteTab();
        // The login page is put straight into the top screen instead of going through the
        // launcher's DynamicActivity.
        top().setContentFragment(LoginBySMSQuickFragment.class, null);
        LoginBySMSQuickFragment page = waitForScreen(LoginBySMSQuickFragment.class);
        List<BaseReq> sent = new ArrayList<>();
        WechatProvider wechat = wechat(sent);
        // Ticked before the tap so the WeChat tap does not stop at the agreement.
        page.agreementCheckBox.setChecked(true);
        page.closeButton.performClick(); // the WeChat button
        // The first recorded request must be a SendAuth.Req asking for the "snsapi_userinfo"
        // scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertTrue(page.loadingDialog.isShowing());
        // Calls the provider's auth listener directly, as WeChat's callback would, with fixed
        // token and openid strings; the page must then close its loading dialog and stay logged
        // out.
        wechat.getOnAuthListener().onSuccess(SHARE_MEDIA.WEIXIN.ordinal(), "wx-token", "wx-openid"); // WeChat's answer
        assertTrue(waitFor(() -> !page.loadingDialog.isShowing()));
        assertFalse(AccountManager.get(activity).isLoggedIn());
        assertTrue(top() instanceof LoginBySMSQuickFragment);
    }

    /** WeChat's own client, which the tests stand in for: records the requests sent to it. */
    private static WechatProvider wechat(List<BaseReq> sent) {
        WechatProvider wechat = (WechatProvider) SocialProvider.getInstance().getSnsProvider(SHARE_MEDIA.WEIXIN);
        // The handler returns the boolean of the && for every call: for sendReq it records the
        // request and yields true, for any other method false. Only void or boolean methods of
        // IWXAPI therefore work through this proxy; another return type would fail the cast.
        wechat.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));
        return wechat;
    }

    @Test
    public void aRefusedWeChatBindLeavesTheAccountUnbound() {
        openQuoteTab();
        loginDemoUser();
        // v7 leads to PersonalFragment, the action bar item at7 to SettingsFragment, then bo9 to
        // SettingsThirdAccountFragment; each waitForScreen holds the next tap until that screen is
        // up.
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(PersonalFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        waitForScreen(SettingsFragment.class);
        activity.findViewById(R.id.bo9).performClick();
        waitForScreen(SettingsThirdAccountFragment.class);
        TextView state = activity.findViewById(R.id.e6);
        // e6 shows the unbound text c2d before the tap, and must still show it after the failed
        // bind.
        assertEquals(activity.getString(R.string.c2d), state.getText().toString());
        List<BaseReq> sent = new ArrayList<>();
        WechatProvider wechat = wechat(sent);
        state.performClick();
        // Exactly one request must reach WeChat for one tap.
        assertEquals(1, sent.size());
        wechat.getOnAuthListener().onSuccess(SHARE_MEDIA.WEIXIN.ordinal(), "wx-token", "wx-openid");
        assertTrue(waitFor(() -> "WeChat sign-in is not available".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.c2d), state.getText().toString());
    }

    @Test
    public void theHomeScreenShowsNoAdvertWhenTheAdServiceRefuses() {
        openQuoteTab();
        loginDemoUser();
        activity.findViewById(R.id.v7).performClick(); // the personal centre, and back: the home screen resumes
        waitForScreen(PersonalFragment.class);
        // Cleared so the failure line matched below comes from this resume of the home screen, not
        // from the launch.
        ShadowLog.clear();
        activity.onBackPressed();
        QuoteFragment home = waitForScreen(QuoteFragment.class);
        assertTrue(waitFor(() -> logged("startPic onFailure code:1,no advertisement")));
        // With the ad request failed, no advert dialog is built, nothing is saved under
        // "START_AD", and the home screen stays on top with its view.
        assertNull(home.advertDialog);
        assertNull(activity.getSession().getString("START_AD", null));
        assertNotNull(home.getView());
        assertTrue(top() instanceof QuoteFragment);
    }
}
