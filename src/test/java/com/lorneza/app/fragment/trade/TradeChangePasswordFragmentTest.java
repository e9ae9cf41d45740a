package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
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

    /** Reset by ID card: the temporary password sent by SMS is changed on the last step, which ends the trade login. */
    @Test
    public void resettingTheTradePasswordChangesTheTemporaryOneBySms() {
        tradeLogin();
        activity.findViewById(R.id.v7).performClick(); // the personal centre's settings: the reset row
        waitForScreen(com.lorneza.app.fragment.user.PersonalFragment.class);
        activity.getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at7).performClick();
        waitForScreen(com.lorneza.app.fragment.more.SettingsFragment.class).getView().findViewById(R.id.boa).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeResetPasswordFragment && ((TradeResetPasswordFragment) top()).accountInput != null));
        TradeResetPasswordFragment screen = (TradeResetPasswordFragment) top();
        int[] page = new int[2], field = new int[2]; // the first field right under the title, no blank band above it
        screen.getView().getLocationInWindow(page);
        screen.accountInput.getLocationInWindow(field);
        assertTrue(screen.accountInput.isShown() && field[1] - page[1] < 48);
        screen.accountInput.setText("A1234567");
        screen.sendCodeButton.performClick();
        assertTrue(waitFor(() -> screen.stepTwoLayout.getVisibility() == View.VISIBLE));
        screen.nextStepButton.performClick();
        assertTrue(waitFor(() -> screen.stepThreeLayout.getVisibility() == View.VISIBLE));
        screen.oldPasswordInput.setText(StandInServers.api().store.smsCodes.get("8613800000000"));
        screen.newPasswordInput.setText(TRADE_PASSWORD);
        screen.confirmPasswordInput.setText(TRADE_PASSWORD);
        screen.submitButton.performClick();
        assertTrue(waitFor(() -> toasted("bz_") && !screen.isAdded()));
        assertFalse(AccountManager.get(activity).isTradeLoggedIn());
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
