package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dlb.app.R;
import com.google.android.material.tabs.TabLayout;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.trade.Equity;
import com.lorneza.app.model.trade.ProfitLossAnalysis;
import com.lorneza.app.model.trade.ProfitLossWinningShare;
import com.lorneza.app.model.trade.ProfitRate;
import com.lorneza.app.model.trade.WinBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import app.format.NumberFormatter;

/** The HK account analysis' overall tab and its share poster. */
public class TradeAccountAnalysisHKFragmentTest extends TradeAccountAnalysisHKTestBase {

    /** After a buy of 腾讯控股: the overall tab's HK stocks, win rate, asset trend and return rate. */
    @Test
    public void theOverallTabShowsTheSharesBoughtAndTheAssetTrend() {
        TradeFragment home = tradeLogin();
        assertTrue(waitFor(() -> amount(home.totalAssetView) > 0));
        double totalAssets = amount(home.totalAssetView); // a buy filled at the market price leaves it as it is
        placeOrder("500", 100);
        openAnalysis();
        TradeAccountAnalysisHKAllFragment all = openTab(0, TradeAccountAnalysisHKAllFragment.class);
        assertTrue(waitFor(() -> all.profitLossAnalysis != null && all.profitRate != null && all.equityList != null));

        ProfitLossAnalysis pl = all.profitLossAnalysis;
        List<WinBean> hk = pl.getHk_list().getList();
        WinBean tencent = null;
        double hkTotal = 0;
        int wins = 0;
        for (WinBean b : hk) {
            hkTotal += NumberFormatter.parseDouble(b.getTotal_amount());
            wins += NumberFormatter.parseDouble(b.getTotal_amount()) > 0 ? 1 : 0;
            if ("00700".equals(b.getSymbol())) tencent = b;
        }
        String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
        assertEquals(today, tencent.getLast_trade_date());
        assertEquals(NumberFormatter.formatAmount(hkTotal, 2), all.amountText.getText().toString());
        // the page scrolls down to the P&L card, which shows its total
        assertTrue(waitFor(() -> {
            all.amountText.requestRectangleOnScreen(new android.graphics.Rect(0, 0, all.amountText.getWidth(), all.amountText.getHeight()), true);
            return onScreen(all.amountText);
        }));
        assertEquals(hk.size(), all.stockAdapter.getItemCount());
        assertEquals(wins, pl.getProfit_num());
        assertEquals("bdz " + pl.getWin_rate(), all.winRateText.getText().toString());

        // the asset trend ends today at the total assets; the return rate is its change since the first day
        Equity first = all.equityList.get(0), last = all.equityList.get(all.equityList.size() - 1);
        assertEquals(today, last.getDate());
        // the shares held are valued at the moving price, up to 0.08 a share a second between the two reads
        assertEquals(totalAssets, NumberFormatter.parseDouble(last.getTotal_equity()), 500);
        List<ProfitRate.Profit> rates = all.profitRate.getList();
        double rate = (NumberFormatter.parseDouble(last.getTotal_equity()) / NumberFormatter.parseDouble(first.getTotal_equity()) - 1) * 100;
        assertEquals(rate, NumberFormatter.parseDouble(rates.get(rates.size() - 1).getProfit_rate()), 0.02);
        assertEquals(NumberFormatter.formatPercent(rates.get(rates.size() - 1).getProfit_rate(), 2), all.profitRateText.getText().toString());
    }

    /** The all-time period chosen, the overall tab hidden and shown again: it reloads the return rate and asset trend since the first fill. */
    @Test
    public void theAllTimePeriodReloadsAsSuchWhenTheTabIsShownAgain() {
        tradeLogin();
        openAnalysis();
        TradeAccountAnalysisHKAllFragment all = page(TradeAccountAnalysisHKAllFragment.class); // made (and loaded) behind the month report
        assertTrue(waitFor(() -> all.profitRate != null && all.equityList != null));
        ProfitRate loaded = all.profitRate;
        List<Equity> loadedEquity = all.equityList;
        openTab(0, TradeAccountAnalysisHKAllFragment.class); // shown: loads the three months again
        assertTrue(waitFor(() -> all.profitRate != loaded && all.equityList != loadedEquity));
        ProfitRate threeMonths = all.profitRate;
        List<Equity> threeMonthsEquity = all.equityList;
        all.periodTabLayout.getTabAt(3).select();
        assertTrue(waitFor(() -> all.profitRate != threeMonths && all.equityList != threeMonthsEquity));
        ProfitRate allTime = all.profitRate;
        List<Equity> allTimeEquity = all.equityList;

        openTab(1, TradeAccountAnalysisHKIPOFragment.class);
        openTab(0, TradeAccountAnalysisHKAllFragment.class);
        assertTrue(waitFor(() -> all.profitRate != allTime && all.equityList != allTimeEquity));
        assertEquals(allTime.getFirst_day(), all.profitRate.getFirst_day());
        assertEquals(allTimeEquity.get(0).getDate(), all.equityList.get(0).getDate());
    }

    /** The overall tab's win-rate card shares as a poster with the tab's figures. */
    @Test
    public void theWinRateCardOpensItsPosterWithTheTabsFigures() {
        tradeLogin();
        placeOrder("500", 100);
        openAnalysis();
        TradeAccountAnalysisHKAllFragment all = openTab(0, TradeAccountAnalysisHKAllFragment.class);
        assertTrue(waitFor(() -> all.profitLossAnalysis != null && all.profitShareButton.getVisibility() == android.view.View.VISIBLE));
        all.profitShareButton.performClick();
        assertTrue(waitFor(() -> top() instanceof TradeAnalysisShareFragment && top().getView() != null));
        TradeAnalysisShareFragment poster = (TradeAnalysisShareFragment) top();
        ProfitLossWinningShare share = poster.getArguments().getParcelable("profitLossWinning");
        assertEquals(all.profitLossAnalysis.getWin_rate(), share.getWin_rate());
        assertTrue(waitFor(() -> all.winRateText.getText().toString().equals(poster.winRateText.getText().toString())));
        assertEquals(all.periodText.getText().toString(), poster.winRateDateRange.getText().toString());
        assertEquals(all.profitCountText.getText().toString(), poster.winProfitCount.getText().toString());

        // its WeChat button sends the card as a picture
        List<BaseReq> sent = weChatRequests();
        poster.getView().findViewById(com.dlb.app.R.id.ai9).performClick();
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertTrue(((SendMessageToWX.Req) sent.get(0)).message.mediaObject instanceof WXImageObject);
    }

    /** The asset trend's poster, a pager of charts: its share targets, page switch and back show their words, and the
     *  moments target sends the charts to WeChat's timeline as a picture. */
    @Test
    public void theAssetTrendPostersTargetsShowAndShareToWeChatMoments() {
        tradeLogin();
        openAnalysis();
        TradeAccountAnalysisHKAllFragment all = openTab(0, TradeAccountAnalysisHKAllFragment.class);
        assertTrue(waitFor(() -> all.equityList != null && all.profitRate != null));
        all.equityShareButton.performClick();
        TradeAnalysisShareFragment poster = waitForScreen(TradeAnalysisShareFragment.class);
        for (LinearLayout target : new LinearLayout[]{poster.bullmanButton, poster.wechatButton, poster.wxFriendButton, poster.weiboButton}) {
            assertTrue(onScreen(target) && onScreen((TextView) target.getChildAt(0)));
        }
        assertTrue(onScreen(poster.pageSwitchButton) && onScreen(poster.backButton));
        List<BaseReq> sent = weChatRequests();
        poster.wxFriendButton.performClick();
        assertTrue(waitFor(() -> !sent.isEmpty()));
        SendMessageToWX.Req request = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertTrue(request.message.mediaObject instanceof WXImageObject);
    }

    /** The analysis' title reads on its bar, its tab words on the page. */
    @Test
    public void theTitleReadsOnItsBarAndTheTabWordsOnThePage() {
        tradeLogin();
        openAnalysis();
        TextView title = activity.getCustomActionBar().findViewById(R.id.br);
        int bar = ((ColorDrawable) activity.getCustomActionBar().getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), bar) >= 3);
        TextView word = ((TabLayout) top().getView().findViewById(R.id.b9c)).getTabAt(1).getCustomView().findViewById(android.R.id.text1);
        int page = ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(word.getCurrentTextColor(), page) >= 3);
    }
}
