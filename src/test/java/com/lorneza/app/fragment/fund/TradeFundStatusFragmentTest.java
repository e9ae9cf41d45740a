package com.lorneza.app.fragment.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.ipo.ScreenTestBase;
import com.lorneza.app.model.user.UserWrapper;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.core.AccountManager;
import app.util.UrlBuilder;

public class TradeFundStatusFragmentTest extends ScreenTestBase {

    /** A newcomer signs in with the SMS code sent to a new number: the stand-in opens the user, without a fund account. */
    private void signInNewcomer(String mobile) {
        StandInServers.api().store.smsCodes.put("86" + mobile, "246810");
        AtomicReference<UserWrapper> user = new AtomicReference<>();
        RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class).doValidateSms(mobile, "86", "246810", "", ""),
                true, new OnDataLoader<UserWrapper>() {
                    @Override
                    public void onSuccess(UserWrapper data) {
                        user.set(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        throw new AssertionError("sign-in failed " + code + " " + msg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
        assertTrue(waitFor(() -> user.get() != null));
        AccountManager.get(activity).login2(mobile, user.get());
        idle(300);
    }

    @Test
    public void aNewcomerOpensTheFundAccountAndTheTradeTabThenLeadsToTheFundHome() {
        openQuoteTab();
        signInNewcomer("13900000001");
        pickFundAccountAndOpenTheTradeTab();
        assertTrue(waitFor(() -> top() instanceof TradeFundStatusFragment && top().getView() != null));
        TradeFundStatusFragment status = (TradeFundStatusFragment) top();
        assertEquals(View.VISIBLE, status.fundAccountView.getVisibility());
        // the fund's company and its three tips (the data file's fund_text and fund_tip rows) over the open control
        assertTrue(waitFor(() -> status.companyNameView.getText().toString().contains("港元货币基金有限公司")
                && "赎回款项确认后一个交易日到账".contentEquals(status.tipViews.get(2).getText())));

        // once opened, the page slides on to the next step
        assertTrue(onScreen(status.getView().findViewById(R.id.vl)));
        status.getView().findViewById(R.id.vl).performClick();
        assertTrue(waitFor(() -> status.bottomView.getTranslationY() < 0));
        // back on the trade tab, the opened account goes on to the fund home
        ((MenuFragment) activity.getMenuFragment()).quoteItem.performClick();
        idle(500);
        activity.findViewById(R.id.a_p).performClick();
        assertTrue(waitFor(() -> top() instanceof TradeFundFragment));
    }
}
