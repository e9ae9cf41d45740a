package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.js.OpenRoute;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.core.AccountManager;
import mobi.brisatia.mobile.base.BaseContentFragment;

/** The derivative agreement that the order ticket of a warrant asks of a user who has not signed it. */
public class StockDetailsDerivativeAgreementTest extends StockDetailsGateTestBase {

    /** From the warrant's detail: buy, the quick order panel, its full ticket; the agreement page it opens. */
    private Intent agreementOnBuy(StockDetailsFragment detail) {
        detail.bottomView.mBuyLayout.performClick();
        if (!AccountManager.get(activity).isTradeLoggedIn()) enterDetailPassword(detail);
        assertTrue(waitFor(() -> detail.quickOrderView.getVisibility() == View.VISIBLE
                && detail.quickOrderView.mTitleText.getText().toString().contains("12345")));
        detail.quickOrderView.mTextSkip.performClick();
        waitForScreen(TradePlaceFragment.class);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        String url = intent.getBundleExtra("args").getString("web_url");
        assertTrue(url, url.endsWith("/app-h5/module/derivative_agreement.html"));
        return intent;
    }

    @Test
    public void aWarrantsTicketNeedsTheSignedAgreement() {
        openQuoteTab();
        AccountManager account = loginDemoUser();
        awaitTradeSettings();
        JsonObject data = new JsonObject(); // a warrant, as the derivatives pages open its detail
        data.addProperty("name", "腾讯甲购");
        data.addProperty("symbol", "12345");
        data.addProperty("market", "HK");
        data.addProperty("exchange", "HKEX");
        data.addProperty("derivative_type", "2");
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", data);
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);

        // backing out of the agreement leaves the ticket
        shadowOf(activity).receiveResult(agreementOnBuy(detail), Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> top() == detail && detail.isResumed()));

        // the page's agreeDerivativeRisk: the user's flag is set and the page closes; the ticket stays
        Intent agreement = agreementOnBuy(detail);
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class, agreement).setup().get();
        idle(300);
        new OpenRoute().execute((BaseContentFragment) page.getCustomFragmentManager().peek(), "agreeDerivativeRisk", new JsonObject());
        idle(300);
        assertEquals("1", account.getUser().getDerivative_risk());
        assertTrue(page.isFinishing());
        shadowOf(activity).receiveResult(agreement, Activity.RESULT_OK, null);
        idle(500);
        assertTrue(top() instanceof TradePlaceFragment && top().isResumed());
    }
}
