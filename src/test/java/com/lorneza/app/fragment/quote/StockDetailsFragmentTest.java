package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.js.OpenRoute;

import org.junit.Test;

import mobi.brisatia.mobile.base.BaseContentFragment;

public class StockDetailsFragmentTest extends AppTestBase {

    /** Opens the detail screen through the app's stock_detail route from the quote tab. */
    private StockDetailsFragment openDetail(String name, String symbol, String market, String exchange) {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("symbol", symbol);
        data.addProperty("market", market);
        data.addProperty("exchange", exchange);
        new OpenRoute().execute((BaseContentFragment) top(), "stock_detail", data);
        assertTrue(String.valueOf(top()), waitFor(() -> top() instanceof StockDetailsFragment && top().isResumed()));
        return (StockDetailsFragment) top();
    }

    private static double price(StockDetailsFragment detail) {
        String text = detail.dynaView.mStockPrice.getText().toString();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    @Test
    public void headerShowsThePriceFromTheQuoteServer() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StockDetailsFragment detail = openDetail("TENCENT", "00700", "HK", "HKEX");
        System.out.println("STATE " + detail.getView() + " " + detail.isAdded() + " " + detail.getLifecycle().getCurrentState());
        waitFor(() -> price(detail) > 0);
        double price = price(detail);
        System.out.println("PRICE " + price);
        assertTrue(price > 380.2 * 0.8 && price < 380.2 * 1.2);
    }
}
