package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;

import org.junit.Test;

import app.core.AccountManager;

public class IBTradeResetPasswordFragmentTest extends TradeTestBase {

    /** The IB user's ID number in the API stand-in's data file (its idcard row). */
    private static final String ID_NUMBER = "B7654321";

    /** An account of the broker FDInteractive (IB). */
    @Override
    protected String tradeUser() {
        return "13800000003";
    }

    /** Forgot in the trade password dialog: ID number, image code, SMS code, a new password; it then logs in to trade. */
    @Test
    public void theIbUserResetsTheTradePasswordAndLogsInWithTheNewOne() {
        IBTradeResetPasswordFragment screen = forgotPassword();
        screen.idCardEdit.setText(ID_NUMBER);
        screen.nextButton.performClick();
        requestSms(screen);
        assertTrue(waitFor(() -> smsCode() != null));
        screen.smsCodeEdit.setText(smsCode());
        screen.smsVerifyButton.performClick();
        assertTrue(waitFor(() -> screen.passwordLayout.getVisibility() == View.VISIBLE));
        screen.newPasswordEdit.setText("654321");
        screen.confirmPasswordEdit.setText("654321");
        screen.submitButton.performClick();
        assertTrue(waitFor(() -> !screen.isAdded() && top() instanceof TradeFragment));

        // buying 腾讯控股 asks for the trade login, which takes the new password
        StockDetailsFragment detail = showDetail("TENCENT", "00700", "HK", "HKEX");
        assertTrue(waitFor(() -> detail.stock.getLastPrice() > 0 && detail.stock.getTradingUnit() > 0));
        detail.bottomView.mBuyLayout.performClick();
        enterTradePassword("654321");
        assertTrue(waitFor(() -> AccountManager.get(activity).isTradeLoggedIn()));
    }

    /** Another ID number, a wrong image code and a wrong SMS code are refused, each keeping the user on the step. */
    @Test
    public void wrongIdNumberOrCodesAreRefused() {
        IBTradeResetPasswordFragment screen = forgotPassword();
        screen.idCardEdit.setText("A1234563"); // the demo user's number
        screen.nextButton.performClick();
        assertTrue(waitFor(() -> toasted("证件号码错误")));
        assertEquals(View.VISIBLE, screen.stepOneContainer.getVisibility());

        screen.idCardEdit.setText(ID_NUMBER);
        screen.nextButton.performClick();
        assertTrue(waitFor(() -> screen.stepTwoContainer.getVisibility() == View.VISIBLE && imageCode() != null));
        screen.imageCodeEdit.setText("0".equals(imageCode().substring(0, 1)) ? "1111" : "0000");
        screen.smsCountDownText.performClick();
        assertTrue(waitFor(() -> toasted("图形验证码错误")));

        requestSms(screen); // the screen drew a new image code
        assertTrue(waitFor(() -> smsCode() != null));
        screen.smsCodeEdit.setText("000000".equals(smsCode()) ? "111111" : "000000");
        screen.smsVerifyButton.performClick();
        assertTrue(waitFor(() -> toasted("短信验证码错误")));
        assertEquals(View.GONE, screen.passwordLayout.getVisibility());
    }

    /** The trade home's expired trade login brings the password dialog; its forgot link opens the IB reset. */
    private IBTradeResetPasswordFragment forgotPassword() {
        openTradeHome();
        assertTrue(waitFor(() -> find(activity.getSupportFragmentManager(), TradePasswordFragment.class) != null));
        find(activity.getSupportFragmentManager(), TradePasswordFragment.class).getView().findViewById(R.id.c05).performClick();
        assertTrue(waitFor(() -> top() instanceof IBTradeResetPasswordFragment && ((IBTradeResetPasswordFragment) top()).idCardEdit != null));
        return (IBTradeResetPasswordFragment) top();
    }

    /** Once the ID number passed: types the image code drawn and asks for the SMS code. */
    private void requestSms(IBTradeResetPasswordFragment screen) {
        StandInServers.api().store.smsCodes.remove("86" + tradeUser());
        assertTrue(waitFor(() -> screen.stepTwoContainer.getVisibility() == View.VISIBLE
                && screen.imageCodeView.getDrawable() != null && imageCode() != null));
        screen.imageCodeEdit.setText(imageCode());
        screen.smsCountDownText.performClick();
    }

    private String imageCode() {
        return StandInServers.api().store.imageCodes.get(activity.getSharedPreferences("UUID", 0).getString("UUID", null));
    }

    private String smsCode() {
        return StandInServers.api().store.smsCodes.get("86" + tradeUser());
    }
}
