/*
 * Shows per-stock realized profit and loss for one market, switchable by currency, and lets the
 * user sort the list or share any row as a rendered image. Arguments supply the starting market,
 * asset type, currency and two parallel lists that pair each currency with a market code. Loading
 * fetches one wrapper holding every market's totals and items and caches it as the currency view's
 * tag, so a later currency switch re-filters it locally instead of fetching again. updateSummary
 * picks the total for the current market, filterByExchange narrows the items, and the two sort
 * headers reorder the adapter's items in place, with a third tap restoring the filtered order.
 */
package com.lorneza.app.fragment.trade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.core.AccountManager;
import app.ui.adapter.ExchangeAdapter;
import app.format.NumberFormatter;
import app.util.DensityUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.ProfitAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.quote.ExchangeOption;
import com.lorneza.app.model.trade.AccountProfitLossListWrapper;
import com.lorneza.app.model.trade.ProfitLossItem;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Desc: 持仓盈亏
 */
@NBSInstrumented
public class AccountAnalysisProfitFragment extends BaseContentFragment {
    /**
     * Short market code ("US", "HK", "CN", "FU" or another value) that drives the tag badge, which
     * total is shown and which bucket filterByExchange returns; it changes when a currency is
     * picked from the popup.
     */
    public String exchange;
    public String assetType = "Stock";
    public String currency;
    public List<String> exchangeCodes;
    public List<String> currencyCodes;
    /**
     * A single value shared by both sort headers, so sorting by one column forgets the other
     * column's state.
     */
    public int sortOrder = 0; // 0 default 1 desc 2 asc
    public TextView exchangeTag;
    public TextView currencyView, totalAmountView;
    public TextView profitSortView, operationsSortView;
    public ListView listView;
    public AccountManager userManager;
    public ProfitAdapter adapter;
    /**
     * Right-hand drawables of the two sort headers, assigned in initViews; their level (0, 1 or 2)
     * is both the arrow shown and the state the next tap advances from.
     */
    public LevelListDrawable profitSortArrow, operationsSortArrow;
    /**
     * The filtered, unsorted list for the current market, kept so that the default sort state can
     * restore the server order.
     */
    public List<ProfitLossItem> displayedItems;
    public ExchangeAdapter exchangeOptionAdapter;
    public RxApiRequest apiRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AccountAnalysisProfitFragment.class.getName());
        super.onCreate(savedInstanceState);
        userManager = AccountManager.get(getContext());
        apiRequest = new RxApiRequest();
        adapter = new ProfitAdapter(getContext());
        // Without arguments the code lists stay null and the assetType default of "Stock" is kept.
        if(null != getArguments()){
            exchange = getArguments().getString("exchange");
            assetType = getArguments().getString("assetType");
            currency = getArguments().getString("currency");
            exchangeCodes = getArguments().getStringArrayList("exchangeArr");
            currencyCodes = getArguments().getStringArrayList("currencyArr");
        }
        Log.e("yumf","mExchange:"+exchange+",mAssetType:"+assetType);
        NBSFragmentSession.fragmentOnCreateEnd(AccountAnalysisProfitFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AccountAnalysisProfitFragment.class.getName(),"com.lorneza.app.fragment.trade.AccountAnalysisProfitFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cf, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AccountAnalysisProfitFragment.class.getName(),"com.lorneza.app.fragment.trade.AccountAnalysisProfitFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.b_i);

        // findViews must run before initViews, because initViews relies on exchangeOptionAdapter
        // having been built, or left null, by findViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
        exchangeTag = view.findViewById(R.id.b79);
        currencyView = view.findViewById(R.id.b7a);
        totalAmountView = view.findViewById(R.id.bz3);
        
        profitSortView = view.findViewById(R.id.bmh);
        operationsSortView = view.findViewById(R.id.blb);
        listView = view.findViewById(R.id.b7c);
        listView.setAdapter(adapter);
        // 点击排序
        profitSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Tapping one header resets the other header's arrow; this header then cycles 0 ->
                // 1 -> 2 -> 0, so from level 1 the next tap sorts ascending and from level 2 it
                // restores default order.
                operationsSortArrow.setLevel(0);
                if (profitSortArrow.getLevel() == 0) {
                    sortOrder = 1; // 降序
                } else if (profitSortArrow.getLevel() == 1) {
                    sortOrder = 2; // 升序
                } else {
                    sortOrder = 0; // 默认
                }
                profitSortArrow.setLevel(sortOrder);
                sortAndRefresh("ProfitAmount", sortOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 点击排序
        operationsSortView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same three-step cycle as the profit header, keyed on the operation count instead
                // of the profit amount.
                profitSortArrow.setLevel(0);
                if (operationsSortArrow.getLevel() == 0) {
                    sortOrder = 1; // 降序
                } else if (operationsSortArrow.getLevel() == 1) {
                    sortOrder = 2; // 升序
                } else {
                    sortOrder = 0; // 默认
                }
                operationsSortArrow.setLevel(sortOrder);
                sortAndRefresh("Operations", sortOrder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        List<ExchangeOption> options = buildExchangeOptions();
        // With zero or one currency there is nothing to switch to, so no option adapter is made
        // and initViews later hides the currency arrow and skips its click handler.
        if (options.size() <= 1) return;
        exchangeOptionAdapter = new ExchangeAdapter(getContext(), options);
        exchangeOptionAdapter.setSelectedMode(true);
        // Preselects the option whose name equals the starting currency; if none matches, nothing
        // is marked selected.
        for (ExchangeOption option : options) {
            if (TextUtils.equals(option.getName(), currency)) {
                exchangeOptionAdapter.singleSelected(option);
                break;
            }
        }
    }

    /**
     * Pairs currencyCodes.get(i) with exchangeCodes.get(i), so both lists must be non-null and
     * exchangeCodes must have at least as many entries as currencyCodes.
     */
    public final List<ExchangeOption> buildExchangeOptions() {
        List<ExchangeOption> options = new ArrayList<>();
        for (int i = 0; i < currencyCodes.size(); i++) {
            options.add(new ExchangeOption(currencyCodes.get(i), exchangeCodes.get(i)));
        }
        return options;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        updateExchangeTag();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isEnable()) {
                    // Builds a minimal Stock from the row's name, exchange, symbol and market and
                    // opens the details screen with it, only when isEnable() returns true.
                    ProfitLossItem item = adapter.getItem(position);
                    Stock stock = new Stock();
                    stock.setName(item.getName());
                    stock.setExchange(item.getExchange());
                    stock.setSymbol(item.getSymbol());
                    stock.setMarket(item.getMarket());

                    Bundle args = new Bundle();
                    args.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), args);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        adapter.setListener(new ProfitAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (isEnable()) {
                    shareItem(position);
                }
            }
        });
        // Index 2 of getCompoundDrawables() is the right-hand (end) drawable; the cast requires
        // the layout to give both headers a level-list drawable there.
        profitSortArrow = (LevelListDrawable) profitSortView.getCompoundDrawables()[2];
        operationsSortArrow = (LevelListDrawable) operationsSortView.getCompoundDrawables()[2];

        currencyView.setText(currency);
        // Returns before adding the click listener, so a single-currency screen has a plain,
        // non-clickable currency label.
        if (exchangeOptionAdapter == null) {
            currencyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        currencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    currencyView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.bg), null);
                    // The popup is 260 dp wide when the market codes include "CN" and 190 dp
                    // otherwise, converted to pixels for the device density.
                    CommonPopupWindow.build(getContext(), getAttrTypedValue(R.attr.a6n).resourceId,
                            DensityUtils.dpToPx(getContext(), exchangeCodes.contains("CN") ? 260f : 190f),
                            exchangeOptionAdapter, new CommonPopupWindow.OnActionListener() {
                        @Override
                        public void onClick(int position) {
                            currencyView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.ax), null);
                            // The arrow icon is swapped back first so it resets even when the user
                            // re-picks the current option, which then changes nothing else.
                            if (exchangeOptionAdapter.getItemSelected(position)) return;

                            exchangeOptionAdapter.singleSelected(position);

                            ExchangeOption option = exchangeOptionAdapter.getItem(position);
                            // Changing the market before updateExchangeTag and updateSummary
                            // matters, since both read the exchange field.
                            exchange = option.getExchange().toString();
                            currencyView.setText(option.getName());
                            // Update exchange tag text and background
                            updateExchangeTag();
                            // A cached wrapper from the last successful load is reused for the new
                            // currency; if no load has succeeded yet, a fresh request is made.
                            Object tag = currencyView.getTag();
                            if (tag instanceof AccountProfitLossListWrapper) {
                                updateSummary((AccountProfitLossListWrapper) tag);
                            } else {
                                loadAccountStocks(assetType);
                            }
                        }
                    }).showAsDropDown(view, 0, 0);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Sets the badge text to the market code and picks a background for the four known codes; any
     * other code keeps whatever background the view already has.
     */
    public final void updateExchangeTag() {
        exchangeTag.setText(exchange);
        if (TextUtils.equals(exchange, "FU")) {
            exchangeTag.setBackgroundResource(R.drawable.cf);
        } else if (TextUtils.equals(exchange, "US")) {
            exchangeTag.setBackgroundResource(R.drawable.cm);
        } else if (TextUtils.equals(exchange, "HK")) {
            exchangeTag.setBackgroundResource(R.drawable.cg);
        } else if (TextUtils.equals(exchange, "CN")) {
            exchangeTag.setBackgroundResource(R.drawable.ci);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only one request is made on start; reloads happen later only from the currency popup
        // when no cached result exists.
        loadAccountStocks(assetType);
    }

    public final void loadAccountStocks(String assetType) {
        // Builds the API for the trade base URL of the user's broker type and requests the account
        // stock list with the user's token; the call passes null as its second argument.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(userManager.getBrokerType()), ApiService.class)
                .getAccountStockList(userManager.getToken(), assetType), null, new OnDataLoader<AccountProfitLossListWrapper>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AccountProfitLossListWrapper result) {
                if (isEnable()) {
                    // The whole wrapper is cached on the currency view's tag, which is what lets a
                    // later currency switch skip the network.
                    currencyView.setTag(result);
                    updateSummary(result);
                }
            }

            @Override
            public void onFailure(String errorcode, String message) {
            }
        });
    }

    /**
     * For "FU" and unknown market codes the total comes from the HK or US field depending on
     * whether the shown currency starts with 港元; "CN" uses the cmh total.
     */
    public final void updateSummary(AccountProfitLossListWrapper result) {
        if (result == null) return;

        double totalAmount = 0;
        switch (exchange) {
            case "US":
                totalAmount = NumberFormatter.parseDouble(result.getUs_total_amount());
                break;
            case "HK":
                totalAmount = NumberFormatter.parseDouble(result.getHk_total_amount());
                break;
            case "CN":
                totalAmount = NumberFormatter.parseDouble(result.getCmh_total_amount());
                break;
            case "FU":
                if (currencyView.getText().toString().startsWith("港元")) {
                    totalAmount = NumberFormatter.parseDouble(result.getHk_total_amount());
                } else {
                    totalAmount = NumberFormatter.parseDouble(result.getUs_total_amount());
                }
                break;
            default:
                totalAmount = NumberFormatter.parseDouble(result.getUs_total_amount());
                break;
        }
        // The "+" prefix appears only for positive totals; because the %1s width is 1, an empty
        // prefix becomes one space, so 1234.5 shows "+1234.50" and -3 shows " -3.00".
        totalAmountView.setText(String.format(Locale.getDefault(), "%1s%.2f", totalAmount > 0 ? "+" : "", totalAmount));
        totalAmountView.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(totalAmount));

        // Replacing the adapter's contents discards any sort; the header arrows keep their levels
        // until tapped again.
        displayedItems = filterByExchange(result.getList());
        adapter.clearAddAll(displayedItems);
    }

    // Picks the label for the amount's range from R.array.c8
    public final String formatAmountUnit(double amount) {
        // The array needs at least 15 entries; bands are open on the low side, for example 250
        // gives units[4], exactly 1000 gives units[4], 0 gives units[7] and -50 gives units[9].
        String[] units = getResources().getStringArray(R.array.c8);
        if (amount > 1000_000) {
            return units[0];
        } else if (amount > 100_000) {
            return units[1];
        } else if (amount > 10_000) {
            return units[2];
        } else if (amount > 1000) {
            return units[3];
        } else if (amount > 100) {
            return units[4];
        } else if (amount > 10) {
            return units[5];
        } else if (amount > 0) {
            return units[6];
        } else if (amount == 0) {
            return units[7];
        } else if (amount > -10) {
            return units[8];
        } else if (amount > -100) {
            return units[9];
        } else if (amount > -1000) {
            return units[10];
        } else if (amount > -10_000) {
            return units[11];
        } else if (amount > -100_000) {
            return units[12];
        } else if (amount > -1000_000) {
            return units[13];
        } else {
            return units[14];
        }
    }

    /**
     * Splits items into five buckets and returns one of them; each item goes to exactly one
     * bucket, checked in order HKEX, then SHA or SZA, then US, then by currency.
     */
    public final List<ProfitLossItem> filterByExchange(List<ProfitLossItem> list) {
        List<ProfitLossItem> cmhList = new ArrayList<>();
        List<ProfitLossItem> szaList = new ArrayList<>();
        List<ProfitLossItem> usexList = new ArrayList<>();
        List<ProfitLossItem> hkdList = new ArrayList<>();
        List<ProfitLossItem> skipList = new ArrayList<>();
        for (ProfitLossItem item : list) {
            String marketExchange = item.getExchange();
            if (TextUtils.equals("HKEX", marketExchange)) {
                cmhList.add(item);
            } else if (TextUtils.equals("SHA", marketExchange) || TextUtils.equals("SZA", marketExchange)) {
                szaList.add(item);
            } else if (TextUtils.equals("US", marketExchange)) {
                usexList.add(item);
            } else {
                // Items from any other exchange are split only by currency: those in 港元 form one
                // bucket and all the rest the other.
                if (TextUtils.equals(item.getCcy(), "港元")) {
                    hkdList.add(item);
                } else {
                    skipList.add(item);
                }
            }
        }
        // "HK" returns the HKEX items gathered in cmhList and "CN" the SHA/SZA items; any other
        // market, including "FU", chooses between the two currency buckets from the shown currency
        // text.
        switch (exchange) {
            case "US":
                return usexList;
            case "HK":
                return cmhList;
            case "CN":
                return szaList;
            default:
                if (currencyView.getText().toString().startsWith("港元")) {
                    return hkdList;
                } else {
                    return skipList;
                }
        }
    }

    /**
     * Sorts the adapter's own item list in place and then notifies it; the value used is the
     * sortOrder field, which both header listeners set just before calling.
     */
    public final void sortAndRefresh(String sortKey, int sortOrder) {
        Log.d(sortKey + " order by " + sortOrder);
        sortItems(adapter.getItems(), sortKey, this.sortOrder);
        adapter.notifyDataSetChanged();
    }

    /**
     * Values are parsed from strings on every comparison; equal values compare as 0, and since
     * Collections.sort is stable, ties keep their current relative order.
     */
    public final void sortItems(List<ProfitLossItem> items, final String sortKey, int sortOrder) {
        //正序
        if (sortOrder == 2) {
            // Ascending: the smaller operation count, or the smaller total amount for any other
            // key, comes first.
            Collections.sort(items, new Comparator<ProfitLossItem>() {
                @Override
                public int compare(ProfitLossItem item, ProfitLossItem item1) {
                    if (TextUtils.equals(sortKey, "Operations")) {
                        if (NumberFormatter.parseDouble(item.getOperate_num()) < NumberFormatter.parseDouble(item1.getOperate_num()))
                            return -1;
                        if (NumberFormatter.parseDouble(item.getOperate_num()) > NumberFormatter.parseDouble(item1.getOperate_num()))
                            return 1;
                        return 0;
                    } else {
                        if (NumberFormatter.parseDouble(item.getTotal_amount()) < NumberFormatter.parseDouble(item1.getTotal_amount()))
                            return -1;
                        if (NumberFormatter.parseDouble(item.getTotal_amount()) > NumberFormatter.parseDouble(item1.getTotal_amount()))
                            return 1;
                        return 0;
                    }
                }
            });
        } else if (sortOrder == 1) {//倒序
            // Descending mirrors the ascending comparator with the signs swapped, so larger values
            // come first.
            Collections.sort(items, new Comparator<ProfitLossItem>() {
                @Override
                public int compare(ProfitLossItem item, ProfitLossItem item1) {
                    if (TextUtils.equals(sortKey, "Operations")) {
                        if (NumberFormatter.parseDouble(item.getOperate_num()) < NumberFormatter.parseDouble(item1.getOperate_num()))
                            return 1;
                        if (NumberFormatter.parseDouble(item.getOperate_num()) > NumberFormatter.parseDouble(item1.getOperate_num()))
                            return -1;
                        return 0;
                    } else {
                        if (NumberFormatter.parseDouble(item.getTotal_amount()) < NumberFormatter.parseDouble(item1.getTotal_amount()))
                            return 1;
                        if (NumberFormatter.parseDouble(item.getTotal_amount()) > NumberFormatter.parseDouble(item1.getTotal_amount()))
                            return -1;
                        return 0;
                    }
                }
            });
        } else {//默认
            // The default state rebuilds the list from displayedItems, dropping any sort; when
            // nothing has loaded yet the list is left empty.
            items.clear();
            if (displayedItems != null) {
                items.addAll(displayedItems);
            }
        }
    }

    /**
     * Builds an offscreen share card for one row, renders it to a bitmap and hands it to the share
     * sheet; the card is never attached to the window.
     */
    public final void shareItem(int position) {
        ProfitLossItem item = adapter.getItem(position);
        double totalAmount = NumberFormatter.parseDouble(item.getTotal_amount());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ci, null, false);
        // The stub must be inflated before the lookups below, because the name, symbol, icon and
        // time views come from the inflated layout.
        ViewStub stub = view.findViewById(R.id.sg);
        stub.setLayoutResource(R.layout.cl);
        stub.inflate();

        TextView amountUnitView = view.findViewById(R.id.bts);
        TextView nameView = view.findViewById(R.id.bkc);
        TextView symbolView = view.findViewById(R.id.bbi);
        ImageView iconView = view.findViewById(R.id.w6);
        TextView timeView = view.findViewById(R.id.bc5);
        TextView titleView = view.findViewById(R.id.bvc);
        TextView amountView = view.findViewById(R.id.ba7);

        // The card shows the amount with a sign and grouping to two decimals, colored by the same
        // rule as the total, plus a band label and a trend icon from the same amount.
        amountView.setText(NumberFormatter.formatSignedGrouped(totalAmount, 2));
        amountView.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(totalAmount));
        amountUnitView.setText(formatAmountUnit(totalAmount));
        nameView.setText(item.getName());
        symbolView.setText(item.getSymbol());
        // The symbol is shown as symbol, a dot and the exchange, for example "ABC" on "US" becomes
        // "ABC.US".
        symbolView.append(".");
        symbolView.append(item.getExchange());
        iconView.setImageResource(getTrendIconRes(totalAmount));
        // Dashes in both trade dates become slashes, joined as first-last, then a space and the
        // operation-count text.
        timeView.setText(item.getFirst_trade_date().replaceAll("-", "/"));
        timeView.append("-");
        timeView.append(item.getLast_trade_date().replaceAll("-", "/"));
        timeView.append(" ");
        timeView.append(getString(R.string.aes, item.getOperate_num()));
        titleView.setText(R.string.b_i);
        titleView.append("(");
        titleView.append(item.getCcy());
        titleView.append(")");
        shareBitmap(captureView(view));
    }

    /**
     * 绘制的Bitmap
     */
    public final Bitmap captureView(View view) {
        // Measuring with UNSPECIFIED lets the card take its natural size; layout must follow
        // before draw, or the children have no positions.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap matches the measured size exactly; a card that measured zero in either
        // dimension would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public final void shareBitmap(Bitmap bitmap) {
        // Returns without sharing when isEnable() is false, so the bitmap is simply dropped.
        if (!isEnable()) return;
        String appName = getString(R.string.qz);
        // The message fills R.string.b04 with the app name twice, the fixed text 分享文本 and
        // R.string.as0, which is also passed separately.
        ShareUtils.shareBitmapWithLoading(getActionBarActivity(), appName, String.format(getString(R.string.b04), appName, "分享文本",
                appName, getString(R.string.as0)), getString(R.string.as0), bitmap, false, false, false, true,
                ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer platform, Integer errorCode) {
                        // The share result is shown as a toast only while isEnable() still holds.
                        if (isEnable()) {
                            showToast(errorCode);
                        }
                    }
                });
    }

    /**
     * Several bands share an icon: above 10,000 gives q0, above 100 q1, above 0 q2, 0 down to
     * above -10 q3, down to above -100 q4, down to above -100,000 q5 and the rest q6; for example
     * 500 gives q1 and 0 gives q3.
     */
    @DrawableRes
    public final int getTrendIconRes(double amount) {
        int res;
        if (amount > 1000_000) {
            res = R.mipmap.q0;
        } else if (amount > 100_000) {
            res = R.mipmap.q0;
        } else if (amount > 10_000) {
            res = R.mipmap.q0;
        } else if (amount > 1000) {
            res = R.mipmap.q1;
        } else if (amount > 100) {
            res = R.mipmap.q1;
        } else if (amount > 10) {
            res = R.mipmap.q2;
        } else if (amount > 0) {
            res = R.mipmap.q2;
        } else if (amount > -10) {
            res = R.mipmap.q3;
        } else if (amount > -100) {
            res = R.mipmap.q4;
        } else if (amount > -1000) {
            res = R.mipmap.q5;
        } else if (amount > -10_000) {
            res = R.mipmap.q5;
        } else if (amount > -100_000) {
            res = R.mipmap.q5;
        } else if (amount > -1000_000) {
            res = R.mipmap.q6;
        } else {
            res = R.mipmap.q6;
        }
        return res;
    }

    @Override
    public void onDestroyView() {
        // apiRequest's subscriptions are torn down before the view is destroyed; the load callback
        // also checks isEnable() before touching any view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // The instrumentation begin and end calls bracket super.onStart() so the timing covers
        // only the base class work.
        NBSFragmentSession.getInstance().fragmentSessionStarted(AccountAnalysisProfitFragment.class.getName(),"com.lorneza.app.fragment.trade.AccountAnalysisProfitFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AccountAnalysisProfitFragment.class.getName(),"com.lorneza.app.fragment.trade.AccountAnalysisProfitFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,AccountAnalysisProfitFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AccountAnalysisProfitFragment.class.getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Same bracketing as onStart, around super.onResume().
        NBSFragmentSession.fragmentSessionResumeBegin(AccountAnalysisProfitFragment.class.getName(),"com.lorneza.app.fragment.trade.AccountAnalysisProfitFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AccountAnalysisProfitFragment.class.getName(),"com.lorneza.app.fragment.trade.AccountAnalysisProfitFragment");
    }
}
