package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;

import org.junit.Test;

/** A futures contract's detail: the title's leveraged badge, from the contract's margin and its live price. */
public class StockDetailsLeveragedTest extends AppTestBase {

    @Test
    public void aFuturesLeveragedBadgeShowsTheContractValueOverItsMarginAndOpensItsPage() {
        StockDetailsFragment detail = openDetail("HSI FUTURES", "HSImain", "HK", "FU");
        assertTrue(waitFor(() -> detail.dynaView.mAdapter != null && detail.dynaView.mAdapter.getItemCount() == 1));
        row(detail.dynaView.mListIcons, 0).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        row((androidx.recyclerview.widget.RecyclerView) popup.findViewById(R.id.rv_icons), 0).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("web_url");
        // the contract's value (the price, 17,800 at the previous close, moving at most 4%, x 50 HKD a point x one lot) over its 89,000 HKD initial margin
        assertTrue(url, url.contains("fdzq/Icon/support-leveraged-trade.html?symbol=HSImain&exchange=FU&multiple="));
        double multiple = Double.parseDouble(url.substring(url.lastIndexOf('=') + 1));
        assertTrue(url, multiple >= 9.6 && multiple <= 10.4);
    }
}
