package com.lorneza.app.fragment.quote;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.AccountManager;
import app.core.AppSettings;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.ui.adapter.ActionAdapter;
import app.core.util.CalendarHelper;
import app.util.DensityUtils;
import app.util.StockFormatter;
import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Deal;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.KLineChartView;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.TimeChartViewMultiDay;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.QuickPlaceOrderView;
import com.lorneza.app.view.StockDynaView;
import com.lorneza.app.view.TabLayoutPageManager;
import com.lorneza.app.view.TickMmpHolderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lib.common.util.collection.ListUtils;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * Stock details page with time sharing, daily K line and other charts
 */
@NBSInstrumented
public class StockDetailsFragment extends BaseContentFragment implements ConnectionListener {
    public AppBarLayout appBarLayout;
    public StockDynaView dynaView;
    public FrameLayout chartContainer;
    public TimeChartView timeChart;
    public TimeChartView timeChart2;
    public TimeChartViewMultiDay multiDayChart;
    public KLineChartView klineChart;
    public ViewStub stubView;
    public TabLayout tabLayout;
    public TabLayout chartTabLayout;
    public TextView open;
    public TextView change;

    public TextView bidPrice;
    public TextView askPrice;
    public TextView bidVolume;
    public TextView askVolume;
    public TextView shares;
    public TextView avg;
    public View divider;
    public TickMmpHolderView tickMmpView;

    public QuickPlaceOrderView quickOrderView;

    public Stock stock;
    public SmartRefreshLayout refreshLayout;
    public View contentView;
    public ActionAdapter actionProvider;
    public BaseTheme theme;
    public CommonLoadingDialog loadingDialog;
    public TextView tipTextView;
    public PopupWindow delayNoticePopup;
    public AccountManager userSession;
    public TabLayoutPageManager pageManager;
    public boolean hasLoaded;
    public CalendarHelper calendarHelper;
    public int appBarOffset;
    public String extraInfo;
    public LinearLayout containerLayout;
    public String chartSelectTab;
    public int chartPeriod;

    /**
     * Subscribes quotes for the related stocks and feeds each reply into the matching row of the
     * dyna view. A null list or a disabled fragment does nothing.
     */
    public final void subscribeRelatedStocks(final List<Stock> stoks) {
        Log.d(TAG, "subscriberData Related");

        if (!isEnable() || stoks == null) {
            return;
        }
        // Each related stock gets three separate requests (statistics, static, dyna); every
        // callback writes to the same index, so whichever reply arrives last decides what that row
        // shows.
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < stoks.size(); i++) {
                    final Stock stock = stoks.get(i);
                    // US stocks are marked delayed only when the US quote level is exactly "0";
                    // any other level, including null, leaves them real-time.
                    stock.setDelay(stock.isUsExchange()
                            && TextUtils.equals(StockDetailsFragment.getDataRequestHolder(StockDetailsFragment.this).getUsQuoteLevel(), "0"));
                    // The loop counter is copied into a final local so each callback keeps the row
                    // position it was issued for.
                    final int index = i;
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockObj) {
                            // Replies can arrive after the fragment is detached, so each callback
                            // checks isEnable() before touching views.
                            if (isEnable()) {
                                // Every reply overwrites the single related-stock last price on
                                // the current stock, so the last callback to arrive wins, whatever
                                // its row.
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setRelateStockLastPrice(stockObj.getLastPrice());
                                StockDetailsFragment.getDynaView(StockDetailsFragment.this).updateRelatedViews(index, stockObj);
                            }
                        }
                    });
                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockObj) {
                            if (isEnable()) {
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setRelateStockLastPrice(stockObj.getLastPrice());
                                StockDetailsFragment.getDynaView(StockDetailsFragment.this).updateRelatedViews(index, stockObj);
                            }
                        }
                    });

                    StockDetailsFragment.getQuoteSubscriber(StockDetailsFragment.this).requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockObj) {
                            if (isEnable()) {
                                StockDetailsFragment.getCurrentStock(StockDetailsFragment.this).setRelateStockLastPrice(stockObj.getLastPrice());
                                StockDetailsFragment.getDynaView(StockDetailsFragment.this).updateRelatedViews(index, stockObj);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Shows the market value popup with the value converted into two other currencies. An
     * orientation of -1 selects the alternate background, a narrower width and no clipping, and
     * restores a different arrow when dismissed.
     */
    public final void showValuePopup(View view, int orientation) {
        if (stock == null) {
            return;
        }
        double totValue = stock.getTotValue();
        // When the reported total value is zero it is rebuilt from last price times shares
        // outstanding, e.g. 12.5 × 4,000,000 gives 50,000,000.
        if (NumberFormatter.isZero(totValue)) {
            totValue = stock.getLastPrice() * stock.getSharesOut();
        }

        View contentView = ViewGroup.inflate(getContext(), R.layout.o7, null);
        contentView.setBackgroundResource(getAttrTypedValue(orientation == -1 ? R.attr.qh : R.attr.qg).resourceId);

        TextView marketValue1 = contentView.findViewById(R.id.bim);
        TextView marketValueCny1 = contentView.findViewById(R.id.a5i);
        TextView marketValueHkdTitle = contentView.findViewById(R.id.a5j);
        TextView marketValue2 = contentView.findViewById(R.id.bin);
        TextView marketValueCny2 = contentView.findViewById(R.id.a5l);
        TextView cnyExchangeRate = contentView.findViewById(R.id.a5m);
        TextView marketValue3 = contentView.findViewById(R.id.bio);
        TextView marketValueCny3 = contentView.findViewById(R.id.a5n);
        TextView usdExchangeRate = contentView.findViewById(R.id.a5o);
        TextView exchangeRateTitle = contentView.findViewById(R.id.bn7);

        exchangeRateTitle.setText(stock.getRateFrom());
        // Each branch puts the stock's own currency in the first row and converts into the other
        // two. A currency matching none of the three strings leaves the rows as inflated.
        if (TextUtils.equals(stock.getCurrency(), getString(R.string.apc))) {
            marketValue1.setText(NumberFormatter.formatCompactNumber(totValue));
            marketValue2.setText(NumberFormatter.formatCompactNumber(totValue * stock.getHkd2cnyRate()));
            // Here the value is divided by a rate rather than multiplied, so the direction of each
            // rate matters. For example, 780 divided by a rate of 7.8 gives 100.
            marketValue3.setText(NumberFormatter.formatCompactNumber(totValue / stock.getUsd2hkdRate()));
            marketValueCny1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i5, 0, 0, 0);
            marketValueCny2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d2, 0, 0, 0);
            marketValueCny3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.uu, 0, 0, 0);
            marketValueCny1.setText(getString(R.string.apc));
            marketValueCny2.setText(getString(R.string.ap8));
            marketValueCny3.setText(getString(R.string.aph));
            marketValueHkdTitle.setText(getString(R.string.b12));
            cnyExchangeRate.setText(getString(R.string.apu, NumberFormatter.formatGrouped(stock.getCny_hkd_rate(), 4)));
            usdExchangeRate.setText(getString(R.string.arb, NumberFormatter.formatGrouped(stock.getUsd2hkdRate(), 4)));
        } else if (TextUtils.equals(stock.getCurrency(), getString(R.string.aph))) {
            marketValue1.setText(NumberFormatter.formatCompactNumber(totValue));
            marketValue2.setText(NumberFormatter.formatCompactNumber(totValue * stock.getUsd2cnyRate()));
            marketValue3.setText(NumberFormatter.formatCompactNumber(totValue * stock.getUsd2hkdRate()));
            marketValueCny1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.uu, 0, 0, 0);
            marketValueCny2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d2, 0, 0, 0);
            marketValueCny3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i5, 0, 0, 0);
            marketValueCny1.setText(getString(R.string.aph));
            marketValueCny2.setText(getString(R.string.ap8));
            marketValueCny3.setText(getString(R.string.apc));
            marketValueHkdTitle.setText(getString(R.string.b12));
            cnyExchangeRate.setText(getString(R.string.ara, NumberFormatter.formatGrouped(stock.getUsd2cnyRate(), 4)));
            usdExchangeRate.setText(getString(R.string.arb, NumberFormatter.formatGrouped(stock.getUsd2hkdRate(), 4)));
        } else if (TextUtils.equals(stock.getCurrency(), getString(R.string.ap8))) {
            marketValue1.setText(NumberFormatter.formatCompactNumber(totValue));
            marketValue2.setText(NumberFormatter.formatCompactNumber(totValue * stock.getCny_hkd_rate()));
            marketValue3.setText(NumberFormatter.formatCompactNumber(totValue / stock.getUsd2cnyRate()));
            marketValueCny1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.d2, 0, 0, 0);
            marketValueCny2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.i5, 0, 0, 0);
            marketValueCny3.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.uu, 0, 0, 0);
            marketValueCny1.setText(getString(R.string.ap8));
            marketValueCny2.setText(getString(R.string.apc));
            marketValueCny3.setText(getString(R.string.aph));
            marketValueHkdTitle.setText(getString(R.string.b12));
            cnyExchangeRate.setText(getString(R.string.apu, NumberFormatter.formatGrouped(stock.getCny_hkd_rate(), 4)));
            usdExchangeRate.setText(getString(R.string.ara, NumberFormatter.formatGrouped(stock.getUsd2cnyRate(), 4)));
        }

        // The popup is 90% of the screen width normally and 80% when orientation is -1. On a 1080
        // px screen that is 972 px or 864 px.
        int width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.9);
        if (orientation == -1) {
            width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.8);
        }
        final PopupWindow popupWindow = CommonPopupWindow.build(getContext(), width, contentView, 1.0f);
        if (orientation == -1) {
            popupWindow.setClippingEnabled(false);
        }
        // The reference is kept so the popup can be reached again later.
        this.delayNoticePopup = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal can happen after the fragment is gone; in that case the arrow is not
                // reset.
                if (!isEnable()) {
                    return;
                }
                //归位箭头
                if (orientation != -1) {
                    StockDetailsFragment.getDynaView(StockDetailsFragment.this).setUpDrawable(false);
                } else {
                    // When orientation is -1 the anchor must be a LinearLayout, otherwise this
                    // cast throws.
                    TextView nameIp = ((LinearLayout) view).findViewById(R.id.a18);
                    if (nameIp != null) {
                        nameIp.setCompoundDrawablesWithIntrinsicBounds(0, 0, getAttrTypedValue(R.attr.qt).resourceId, 0);
                    }
                }
            }
        });
        // A -5 dp y offset pulls the popup slightly up so it overlaps the anchor.
        popupWindow.showAsDropDown(view, 0, DensityUtils.dpToPx(getContext(), -5));
    }

    /**
     * Removes the calendar events created for one warning and clears the ids stored for it.
     * Without calendar permission nothing is removed, the stored ids are kept and no toast is
     * shown.
     */
    public final void cancelWarningCalendar(Stock stock, StockDetail.MessageWarning item) {
        if (calendarHelper == null) {
            calendarHelper = CalendarHelper.getInstance();
        }

        if (calendarHelper.hasPermission(getActivity())) {
            // The key is built from the market code plus the title's hashCode, so it must match
            // the key used when the events were saved. Titles with the same hash share one entry.
            Set<String> eventIds = getSession().getStringSet(stock.getCodeMarket() + ":Calendar:" + item.getTitle().hashCode(), new HashSet<String>());
            for (String id : eventIds) {
                int eventId = NumberFormatter.parseInt(id);
                // Only positive ids are removed; entries that fail to parse are skipped.
                if (eventId > 0) {
                    calendarHelper.removeEvent(getActivity(), eventId);
                }
            }
            getSession().remove(stock.getCodeMarket() + ":Calendar:" + item.getTitle().hashCode());
            showToast(getString(R.string.ww));
        }
    }

    /**
     * Checks the stock's trade flag before trading. "3" blocks both sides, "2" blocks only sells
     * and "1" blocks only buys; any other value goes on to the trade action.
     */
    public final void checkTradeAble(String side) {
        String tradeAble = stock.getTradeAble();
        if (TextUtils.equals(tradeAble, "3")) {
            showToast(R.string.ar9);
        } else if (TextUtils.equals(tradeAble, "2") && TextUtils.equals(side, "S")) {
            showToast(stock.isFuExchange() ? R.string.ar7 : R.string.ar8);
        } else if (TextUtils.equals(tradeAble, "1") && TextUtils.equals(side, "B")) {
            // For buys the message depends on the market: futures, then exchange "SHA", then
            // "SZA", then everything else.
            showToast(stock.isFuExchange() ? getString(R.string.ar6) : TextUtils.equals(stock.getExchange(), "SHA") ? getString(R.string.ar4) : TextUtils.equals(stock.getExchange(), "SZA") ? getString(R.string.ar5) : getString(R.string.ar3));
        } else {
            onTradeAction(side);
        }
    }

    /**
     * The tip only matters while tab scrolling is blocked at the current app bar offset; in every
     * other state it is hidden.
     */
    public final void refreshIpoEntry(boolean anim) {
        if (tipTextView == null) {
            return;
        }
        if (isTabScrollBlocked(appBarOffset)) {
            if (anim) {
                startTitleAnimation();
            } else {
                hideTipAnimation();
            }
        } else {
            tipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies detail fields onto the current stock. It does nothing until a stock is set.
     */
    public final void applyStockDetail(StockDetail detail) {
        if (stock == null) {
            return;
        }
        stock.setIs_ipo(detail.getIs_ipo());
        stock.setIsDerivative(NumberFormatter.parseInt(detail.getDerivative_type()));
        stock.setIsIndex(NumberFormatter.parseInt(detail.getIs_stock_index()));
        stock.setFutureType(detail.getFuture_type());
        stock.setTradeAble(detail.getTrade_able());
        // The IPO status is updated, and the stock state refreshed, only when the detail carries
        // an IPO with a status.
        if (detail.getIpo() != null && detail.getIpo().getStatus() != null) {
            stock.setIpoStatus(NumberFormatter.parseInt(detail.getIpo().getStatus()));
            refreshStockStatus(stock);
        }
        stock.setIsEtf(NumberFormatter.parseInt(detail.getIs_etf()));
        stock.setUic(detail.getUic());
        stock.setAprice2bk(NumberFormatter.parseDouble(detail.getAprice2bk()));
        stock.setPrice2bk(NumberFormatter.parseDouble(detail.getPrice2bk()));
        stock.setDivYieldCurTTM(NumberFormatter.parseDouble(detail.getDivYield_CurTTM()));
        stock.setPlateType(detail.getPlateType());
        stock.setHasDerivate(detail.getHas_derivate());
        stock.setPerHand(detail.getPer_hand());
        stock.setContractUnit(detail.getContract_unit());
        // Futures take the currency string as given, while other stocks map a numeric currency
        // type to a name.
        if (stock.isFuExchange()) {
            stock.setCurrency(detail.getCurrency());
        } else {
            stock.setCurrency(StockFormatter.currencyNameById(getContext(), NumberFormatter.parseInt(detail.getCurrency_type())));
        }
        // The deposit and derivative groups are optional; when one is absent, the values the stock
        // already has are left unchanged.
        if (detail.getBasic_deposit() != null) {
            stock.setBasicInitial(detail.getBasic_deposit().getInitial());
            stock.setBasicMaintenance(detail.getBasic_deposit().getMaintenance());
            stock.setBasicCcy(detail.getBasic_deposit().getCcy());
        }
        if (detail.getTransfer_deposit() != null) {
            stock.setTransferInitial(detail.getTransfer_deposit().getInitial());
            stock.setTransferMaintenance(detail.getTransfer_deposit().getMaintenance());
            stock.setTransferCcy(detail.getTransfer_deposit().getCcy());
        }
        StockDetail.Derivative derivative = detail.getDerivative();
        if (derivative != null) {
            stock.setCp(derivative.getCp());
            stock.setStrikePrc(NumberFormatter.parseDouble(derivative.getSt()));
            stock.setWntRatio(NumberFormatter.parseDouble(derivative.getEntitlement_ratio()));
            stock.setpRotPrc(NumberFormatter.parseDouble(derivative.getCprice()));
            stock.setLstTrdDate(detail.getLast_sale_date());
            stock.setExpirDate(derivative.getMa_date());
            stock.setAmtIssue(NumberFormatter.parseLong(derivative.getIssue()));
        }
        // The dyna view gets the currency last, after it has been set above.
        dynaView.setCurrency(stock.getCurrency());
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Filters the list down to deals from the same calendar day as the given time, then preselects
     * the deal whose time matches exactly, or index 0 if none does. The caller's list is modified.
     */
    public final void showDealsOfDay(long time, List<Deal> list) {
        if (!isEnable()) {
            return;
        }
        // An empty or null list shows no dialog.
        if (ListUtils.isNotEmpty(list)) {
            Iterator<Deal> iterator = list.iterator();
            while (iterator.hasNext()) {
                Deal deal = iterator.next();
                // Trading times are in seconds and are scaled by 1000 to milliseconds before the
                // day is formatted.
                if (!TextUtils.equals(TimeUtils.formatYmd(deal.getTrading_time() * 1000L), TimeUtils.formatYmd(time * 1000L))) {
                    iterator.remove();
                }
            }
            int defaultSelectionIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                Deal deal = list.get(i);
                if (time == deal.getTrading_time()) {
                    defaultSelectionIndex = i;
                    break;
                }
            }
            showDealDialog(list, defaultSelectionIndex);
        }
    }

    /**
     * Same as showDealsOfDay, except the day comes from the selected time while the preselection
     * comes from the current time.
     */
    public final void showDealsOfDayRange(long current, long selected, List<Deal> list) {
        if (!isEnable()) {
            return;
        }
        if (ListUtils.isNotEmpty(list)) {
            Iterator<Deal> iterator = list.iterator();
            while (iterator.hasNext()) {
                Deal deal = iterator.next();
                if (!TextUtils.equals(TimeUtils.formatYmd(deal.getTrading_time() * 1000L), TimeUtils.formatYmd(selected * 1000L))) {
                    iterator.remove();
                }
            }
            int defaultSelectionIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                Deal deal = list.get(i);
                if (current == deal.getTrading_time()) {
                    defaultSelectionIndex = i;
                    break;
                }
            }
            showDealDialog(list, defaultSelectionIndex);
        }
    }

    /**
     * Switches which chart is visible according to the tab title, loads its data, and saves the
     * title as the remembered chart tab.
     */
    public final void updateTabSelect(String title, int kLineType) {
        Log.d("updateTabSelect: " + title + ",flag:" + kLineType);
        if (!isEnable()) {
            return;
        }
        int position = chartTabLayout.getSelectedTabPosition();
        // Either of two titles selects the intraday chart; the tick panel is shown only when the
        // stock has tick data for this level-2 state and the setting is on.
        if (TextUtils.equals(title, getString(R.string.b36)) || TextUtils.equals(title, getString(R.string.b34))) {
            timeChart.setVisibility(View.VISIBLE);
            timeChart2.setVisibility(View.GONE);
            tickMmpView.setVisibility((stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick()) ? View.VISIBLE : View.GONE);
            multiDayChart.setVisibility(View.GONE);
            klineChart.setVisibility(View.GONE);
            refreshQuoteState(stock);
            refreshTickMmp(stock);
        } else if (TextUtils.equals(title, getString(R.string.a8w))) {
            timeChart.setVisibility(View.GONE);
            timeChart2.setVisibility(View.VISIBLE);
            tickMmpView.setVisibility((stock.hasTickMmp(userSession.hasHkexLevel2()) && AppSettings.getInstance().showTick()) ? View.VISIBLE : View.GONE);
            multiDayChart.setVisibility(View.GONE);
            klineChart.setVisibility(View.GONE);
            loadStockData(stock);
        } else if (TextUtils.equals(title, getString(R.string.a8r))) {
            timeChart.setVisibility(View.GONE);
            timeChart2.setVisibility(View.GONE);
            tickMmpView.setVisibility(View.GONE);
            multiDayChart.setVisibility(View.VISIBLE);
            klineChart.setVisibility(View.GONE);
            loadTimeChart(stock);
        } else {
            timeChart.setVisibility(View.GONE);
            timeChart2.setVisibility(View.GONE);
            tickMmpView.setVisibility(View.GONE);
            multiDayChart.setVisibility(View.GONE);
            klineChart.setVisibility(View.VISIBLE);
            int type = 0;
            // Every tab except the last carries its K-line type in its tag. The last tab takes its
            // type from the action picker instead, and if nothing is found the type stays 0.
            if (position < chartTabLayout.getTabCount() - 1) {
                TabLayout.Tab tab = chartTabLayout.getTabAt(position);
                if (tab != null && tab.getTag() != null) {
                    // The type string must be numeric, otherwise parseInt throws.
                    type = Integer.parseInt(((Action) tab.getTag()).getType());
                }
            } else {
                Action action = actionProvider.getSelectedAction();
                if (action != null) {
                    type = Integer.parseInt(((Action) action).getType());
                }
            }
            reloadKLine(type, chartPeriod);
        }
        chartSelectTab = title;
        getSession().saveString("curTabChartSelect", chartSelectTab);
    }

    /**
     * Fills the info row for a touched chart point. Nothing changes while hasLoaded is true or the
     * stock is missing.
     */
    public final void updateTimeInfo(int pos, TimeData item, boolean isMultiDay) {
        if (!isEnable() || stock == null || hasLoaded) {
            return;
        }
        if (isMultiDay) {
            // Slices a "yyyy-MM-dd HH:mm:ss" string: characters 5 to 10 are "MM-dd" and 11 to 16
            // are "HH:mm". Multi-day mode shows both on two lines. A time of 0 or less shows a
            // placeholder.
            bidPrice.setText(item.getTime() <= 0 ? getResources().getString(R.string.aek) : TimeUtils.formatYmdHms(item.getTime() * 1000).substring(5, 10) + "\n" + TimeUtils.formatYmdHms(item.getTime() * 1000).substring(11, 16));
        } else {
            bidPrice.setText(item.getTime() <= 0 ? getResources().getString(R.string.aek) : TimeUtils.formatYmdHms(item.getTime() * 1000).substring(11, 16));
        }
        askPrice.setText(NumberFormatter.formatValue(item.getPrice(), stock.getDecimalBitNum()));
        // When the price is zero, change and rate are shown without a sign.
        if (NumberFormatter.isZero(item.getPrice())) {
            bidVolume.setText(NumberFormatter.formatValueNoSign(item.getChange(), stock.getDecimalBitNum()));
            askVolume.setText(NumberFormatter.formatPercentValue(item.getRate(), 2));
        } else {
            bidVolume.setText(NumberFormatter.formatSignedGrouped(item.getChange(), stock.getDecimalBitNum()));
            askVolume.setText(NumberFormatter.formatSignedPercent(item.getRate(), 2));
        }

        if (stock.isFuExchange()) {
            shares.setText(NumberFormatter.formatLargeNumber(item.getVolume(), 2));
        } else {
            shares.setText(getString(R.string.b4l, NumberFormatter.formatLargeNumber(item.getVolume(), 2)));
        }
        avg.setText(NumberFormatter.formatGrouped(item.getAvgPrice(), stock.getDecimalBitNum()));
        askPrice.setTextColor(theme.getQuoteTextColor(item.getChange()));
        bidVolume.setTextColor(theme.getQuoteTextColor(item.getChange()));
        askVolume.setTextColor(theme.getQuoteTextColor(item.getChange()));
        // The average is rounded to the stock's decimals before comparing it with the previous
        // price for this position, so tiny differences count as unchanged.
        double change = NumberFormatter.roundDouble(item.getAvgPrice() - stock.getPrePrice(pos), stock.getDecimalBitNum());
        avg.setTextColor(theme.getQuoteTextColor(change));

        // The divider is hidden but still takes space for indexes, plates and futures.
        divider.setVisibility((stock.isIndex() || stock.isPlate() || stock.isFuExchange()) ? View.INVISIBLE : View.VISIBLE);
    }

}
