package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.trade.TradeChangePasswordFragment;
import com.lorneza.app.fragment.trade.TradeTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.core.AccountManager;

/** The trade session's server answers 1102 (trade login on another phone) and 1107 (trade password reset) reach MainActivity's alerts; a logout ends it. */
public class TradeSessionAlertsTest extends TradeTestBase {

    /** A call of this user to the API stand-in from another phone (its own Device-Id); returns the answer. */
    private String fromAnotherPhone(String path, String body) throws Exception {
        return postToApi(path, "token=" + AccountManager.get(activity).getToken() + "&" + body, "Device-Id", "other-phone");
    }

    private static String encoded(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    /** The next trade action: the order ticket's account query. */
    private void nextTradeAction() {
        activity.handleRoute("placeOrder", stockData("腾讯控股", "00700", "HK", "HKEX"));
    }

    private TextView alertMessage(String text) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.m2) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.m2)).getText().toString())));
        return ShadowDialog.getLatestDialog().findViewById(R.id.m2);
    }

    @Test
    public void aTradeLoginOnAnotherPhoneAsksForTheTradePasswordAgain() throws Exception {
        tradeLogin();
        assertTrue(fromAnotherPhone("trade/index/clientAuth", "password=" + encoded(TRADE_PASSWORD)).contains("tradeToken"));
        String before = AccountManager.get(activity).getTradeToken();
        nextTradeAction();
        alertMessage("您的交易账户已在其他设备登录");
        tapDialog(R.id.m3);
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn() && !before.equals(AccountManager.get(activity).getTradeToken())));
    }

    @Test
    public void aResetTradePasswordMustBeChangedBeforeTrading() throws Exception {
        tradeLogin();
        fromAnotherPhone("trade/index/resetPwd", "id_card=A1234567"); // the temporary password comes by SMS
        String temporary = StandInServers.api().store.smsCodes.get("86" + MOBILE);
        nextTradeAction();
        alertMessage("请先修改交易密码");
        tapDialog(R.id.m3);
        TradeChangePasswordFragment page = await(TradeChangePasswordFragment.class);
        assertTrue(waitFor(() -> page.oldPasswordEdit != null));
        page.oldPasswordEdit.setText(temporary);
        page.newPasswordEdit.setText(TRADE_PASSWORD);
        page.confirmPasswordEdit.setText(TRADE_PASSWORD);
        page.submitButton.performClick();
        assertTrue(waitFor(() -> toasted("bz_") && !page.isAdded()));
        nextTradeAction(); // the trade login ended with the change: the new password opens it again
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn()));
        // a later trade login on another phone: its own alert, whose button asks for the trade password
        fromAnotherPhone("trade/index/clientAuth", "password=" + encoded(TRADE_PASSWORD));
        nextTradeAction();
        alertMessage("您的交易账户已在其他设备登录");
        tapDialog(R.id.m3);
        enterTradePassword(TRADE_PASSWORD);
        assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn()));
    }

    /** Logged out while the fund account is the current one, the Hong Kong account's trade login ends too. */
    @Test
    public void aLogoutOnTheFundAccountEndsTheHongKongTradeLogin() {
        tradeLogin();
        ((TradeFragment) top()).titleView.performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk))
                .performItemClick(null, 1, 1); // the fund account
        AccountManager manager = AccountManager.get(activity);
        assertEquals("FDSzFund", manager.getUser().getBroker());
        manager.logout();
        loginDemoUser();
        assertEquals("FDHongKong", manager.getUser().getBroker());
        assertFalse(manager.isTradeLoggedIn());
    }
}
