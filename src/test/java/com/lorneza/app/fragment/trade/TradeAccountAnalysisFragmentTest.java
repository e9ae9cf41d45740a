package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.StandInServers;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.AccountEquityWrapper;
import com.lorneza.app.model.trade.AccountProfitLossWrapper;
import com.lorneza.app.model.trade.Equity;
import com.lorneza.app.model.trade.ProfitLossItem;
import com.lorneza.app.view.AssetTrendView;
import com.lorneza.app.view.IncomeComparisonView;
import com.lorneza.app.view.ProfitAndLossView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import app.format.NumberFormatter;
import mobi.brisatia.mobile.sdk.shared.SocialProvider;

public class TradeAccountAnalysisFragmentTest extends AccountAnalysisTestBase {

    /** 100 腾讯控股 bought on 4 May: the analysis' stock P&L is the shares' value now less their cost. */
    @Test
    public void theAnalysisShortcutShowsTheProfitOfTheSharesBought() {
        tradeLogin();
        long may4 = LocalDate.parse("2026-05-04").atTime(10, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        StandInServers.api().store.clockOffsetMillis = may4 - System.currentTimeMillis();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        StandInServers.api().store.clockOffsetMillis = 0;

        ProfitAndLossView pl = openAnalysis().findViewById(R.id.c2a);
        assertTrue(waitFor(() -> pl.mStockButton.getTag() != null));
        AccountProfitLossWrapper stocks = (AccountProfitLossWrapper) pl.mStockButton.getTag();
        assertEquals(1, stocks.getList().size());
        ProfitLossItem tencent = stocks.getList().get(0);
        assertEquals("00700", tencent.getSymbol());
        assertEquals("1", tencent.getOperate_num());
        assertEquals("2026-05-04", tencent.getFirst_trade_date());
        double profit = NumberFormatter.parseDouble(tencent.getTotal_amount());
        assertEquals(NumberFormatter.formatSignedGrouped(profit, 2), pl.mAmountText.getText().toString());
        assertEquals(profit > 0 ? "1" : "0", stocks.getProfit_num());
        // the page scrolls down to the P&L card, which shows its total
        assertTrue(waitFor(() -> {
            pl.mAmountText.requestRectangleOnScreen(new android.graphics.Rect(0, 0, pl.mAmountText.getWidth(), pl.mAmountText.getHeight()), true);
            return onScreen(pl.mAmountText);
        }));
        // the HK section's subtotal is its one row's amount
        View hk = pl.mDataContainer.getChildAt(0);
        assertEquals(((TextView) hk.findViewById(R.id.am1)).getText().toString(), ((TextView) hk.findViewById(R.id.ba7)).getText().toString());
    }

    /** A buy filled today: the asset trend ends at the total assets and the return rate is the change since the first day. */
    @Test
    public void theAssetTrendEndsAtTheTotalAssetsAndTheReturnRateFollowsIt() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> amount(home.totalAssetView) > 0));
        double totalAssets = amount(home.totalAssetView); // a buy filled at the market price leaves it as it is
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        openAnalysis();
        AssetTrendView trend = top().getView().findViewById(R.id.c2p);
        IncomeComparisonView income = top().getView().findViewById(R.id.c1s);
        assertTrue(waitFor(() -> trend.mTitleText.getTag() != null && income.mRateMineText.getTag() != null));
        List<Equity> days = ((AccountEquityWrapper) trend.mTitleText.getTag()).getList();
        assertEquals(LocalDate.now(ZoneOffset.ofHours(8)).toString(), days.get(days.size() - 1).getDate());
        // the shares held (this buy's and the class's earlier one's) are valued at the moving price, which moves up to
        // 0.08 a share a second between the two reads; a buy left out would be off by its 38,000
        assertEquals(totalAssets, NumberFormatter.parseDouble(days.get(days.size() - 1).getTotal_equity()), 500);
        double first = NumberFormatter.parseDouble(days.get(0).getTotal_equity()), last = NumberFormatter.parseDouble(days.get(days.size() - 1).getTotal_equity());
        assertEquals((last / first - 1) * 100, (Double) income.mRateMineText.getTag(), 0.01);
    }

    /** The income and asset-trend cards share a picture of the card with its chart; closing the share panel leaves the page. */
    @Test
    public void aCardsSharePicturesTheCardWithItsChartAndClosingThePanelLeavesThePage() {
        tradeLogin();
        View page = openAnalysis();
        IncomeComparisonView income = page.findViewById(R.id.c1s);
        AssetTrendView trend = page.findViewById(R.id.c2p);
        assertTrue(waitFor(() -> trend.mTitleText.getTag() != null && income.mRateMineText.getTag() != null));
        View[][] cards = {{income.mShareImage, income.findViewById(R.id.hi), income.mChartView}, {trend.mShareImage, trend.findViewById(R.id.hh), trend.mAssetChartView}};
        for (View[] card : cards) {
            assertSame(card[2], card[1].findViewById(card[2].getId())); // the part photographed holds the chart
            card[0].performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            Bitmap picture = SocialProvider.getInstance().getSocialSharedProvider().mShareContent.mImage;
            assertTrue(card[1].getHeight() >= card[2].getHeight() && card[2].getHeight() > 0);
            assertTrue(picture.getWidth() >= card[1].getWidth() && picture.getHeight() > card[1].getHeight());
            ShadowDialog.getLatestDialog().cancel(); // the panel closed: no message to show
            idle(300);
            assertSame(page, top().getView());
        }
    }

    /** A custom period of one past day: the account and the index are both at 0 % on it, and the chart still draws its point. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aOneDayPeriodDrawsItsPointOnTheIncomeChart() {
        tradeLogin();
        IncomeComparisonView income = openAnalysis().findViewById(R.id.c1s);
        assertTrue(waitFor(() -> income.mRateMineText.getTag() != null));
        income.mPeriodText.performClick();
        ListView periods = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.axk);
        periods.performItemClick(null, periods.getCount() - 1, periods.getCount() - 1); // the last: a custom period
        Dialog range = ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now(ZoneOffset.ofHours(8)).minusDays(3);
        for (int id : new int[]{R.id.kx, R.id.kv}) { // the same day as start and end
            range.findViewById(id).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        }
        range.findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> income.mChartView.data.size() == 1));
        idle(300);
        Bitmap chart = Bitmap.createBitmap(income.mChartView.getWidth(), income.mChartView.getHeight(), Bitmap.Config.ARGB_8888);
        income.mChartView.draw(new Canvas(chart));
        int line = income.mChartView.style.getTcvCloseLineColor(), dots = 0;
        for (int x = 0; x < chart.getWidth(); x++) for (int y = 0; y < chart.getHeight(); y++) if (chart.getPixel(x, y) == line) dots++;
        assertTrue(dots > 0);
    }
}
