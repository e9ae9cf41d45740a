package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorneza.app.fragment.TradeFragment;

import org.junit.Test;

import app.core.AccountManager;

public class TradeChangePasswordFragmentTest extends TradeTestBase {

    /** A wrong old password is refused; a change ends the trade login and the new password logs in again. */
    @Test
    public void changingTheTradePasswordTakesEffectAtTheNextTradeLogin() {
        TradeFragment home = tradeLogin();
        TradeChangePasswordFragment screen = change(home, "000000", "654321");
        assertTrue(waitFor(() -> toasted("原交易密码错误")));
        assertTrue(screen.isAdded());

        fill(screen, TRADE_PASSWORD, "654321");
        assertTrue(waitFor(() -> toasted("bz_") && !screen.isAdded()));
        assertFalse(AccountManager.get(activity).isTradeLoggedIn());

        // the next trade action answers 1101: the dialog takes the new password, MainActivity returns home
        change((TradeFragment) top(), "654321", TRADE_PASSWORD);
        enterTradePassword("654321");
        assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn() && top() instanceof TradeFragment));
        change((TradeFragment) top(), "654321", TRADE_PASSWORD); // back to the data file's password
        assertTrue(waitFor(() -> toasted("bz_") && !AccountManager.get(activity).isTradeLoggedIn()));
    }

    /** Opens the screen as Settings does and submits. */
    private TradeChangePasswordFragment change(TradeFragment from, String old, String password) {
        from.setContentFragment(TradeChangePasswordFragment.class, null);
        assertTrue(waitFor(() -> top() instanceof TradeChangePasswordFragment
                && ((TradeChangePasswordFragment) top()).oldPasswordEdit != null));
        TradeChangePasswordFragment screen = (TradeChangePasswordFragment) top();
        fill(screen, old, password);
        return screen;
    }

    private void fill(TradeChangePasswordFragment screen, String old, String password) {
        screen.oldPasswordEdit.setText(old);
        screen.newPasswordEdit.setText(password);
        screen.confirmPasswordEdit.setText(password);
        screen.submitButton.performClick();
        idle(300);
    }
}
