/*
 * Shows how the street goods of derivatives on one underlying stock are spread across price
 * ranges, and lets the user pick a range to send back to the screen that opened it. onCreate reads
 * the stock from the arguments and builds the request, quote and adapter objects.
 * onActivityCreated looks up the views and wires the listeners. Each onStart registers the quote
 * subscriber and calls initData, which subscribes to quotes and calls reload. reload requests
 * volumes with an empty date and price, and bindData renders the response. Picking a date or price
 * range requests the volumes again, and tapping a row returns its bounds and pops back.
 */
package com.lorneza.app.fragment.derivative;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;
import app.ui.adapter.StringListAdapter;
import app.util.DensityUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.PriceDataAdapter;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.model.markets.StreetGoodsWrapper;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 *  轮证街货分布列表
 */
@NBSInstrumented
public class DerivativeStreetGoodFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Created in onCreate and shared by every loadVolume call; onDestroyView drops its
     * subscriptions through unAllSubscription.
     */
    public RxApiRequest apiRequest;
    public AccountManager accountManager;
    public LinearLayout contentLayout;
    public NestedScrollView scrollView;
    public PromptView promptView;
    public TextView headerText;
    public RecyclerView upRecycler;
    public RecyclerView downRecycler;

    public LinearLayout stockInfoLayout;
    public TextView stockNameText, priceText, changeText, rateText;
    public TextView priceSetText, dateText;
    public TextView redRatioText, greenRatioText, redBar, greenBar;
    /**
     * Filter values sent by the popups to loadVolume. They stay null until the user picks from the
     * matching popup, and reload sends empty strings in their place.
     */
    public String selectedDate;
    public String selectedPrice;
    /**
     * Indexes highlighted in the price and date popups. bindData sets priceSetIndex to the middle
     * range on a default load, and the popups set both indexes on selection.
     */
    public int priceSetIndex;
    public int dateIndex;
    /**
     * Empty until bindData reads the currency name from a response. It is appended to the price
     * label and passed to the price popup adapter.
     */
    public String currency = "";


    /**
     * Title view of the custom action bar, found in initActionBar. onDestroyView removes the
     * drawable that initActionBar puts on its right.
     */
    public TextView titleView;

    /**
     * Quote subscription tied to this fragment's lifecycle: registered in onStart, paused and
     * resumed with the fragment, and destroyed and unregistered in onStop.
     */
    public QuoteSubscriber quoteSubscriber;
    /**
     * Underlying stock taken from the "stock" argument, possibly null. loadVolume sends its symbol
     * and exchange, and the header shows its quote.
     */
    public Stock stock;

    /**
     * Both adapters are created in onCreate and attached in initViews. bindData gives them the
     * same maximum value so that their rows share one scale.
     */
    public PriceDataAdapter upAdapter;
    public PriceDataAdapter downAdapter;
    /**
     * Default theme, used to colour the price, change and rate texts by the sign of the change.
     */
    public BaseTheme theme;

    /**
     * Called from onActivityCreated before initViews, because initViews attaches adapters and
     * listeners to the views found here.
     */
    @Override
    public void findViews(View root) {
        contentLayout = root.findViewById(R.id.a84);
        scrollView = root.findViewById(R.id.av7);
        promptView = root.findViewById(R.id.az0);
        headerText = root.findViewById(R.id.axx);
        upRecycler = root.findViewById(R.id.b0y);
        downRecycler = root.findViewById(R.id.b0s);

        stockInfoLayout = root.findViewById(R.id.ab8);
        stockNameText = root.findViewById(R.id.bg8);
        priceText = root.findViewById(R.id.bg9);
        changeText = root.findViewById(R.id.bg7);
        rateText = root.findViewById(R.id.bg_);

        priceSetText = root.findViewById(R.id.dl);
        dateText = root.findViewById(R.id.ky);
        redRatioText = root.findViewById(R.id.ev);
        greenRatioText = root.findViewById(R.id.e1);

        redBar = root.findViewById(R.id.b1v);
        greenBar = root.findViewById(R.id.s3);

    }

    /**
     * Runs on every onStart, so returning to the fragment re-subscribes to quotes and fetches the
     * volumes again with default filters.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (stock != null) {
            subscribeStock(stock);
        }
        reload();
        AnalyticsTracker.getInstance().track("AppPageView",
                EventProperties.titleProperties("轮证列表"));
    }

    /**
     * Sets up the action bar, the refresh throttle, the row taps that return a result, the stock
     * header link and the two filter popups.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initActionBar();

        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Time of the last accepted refresh. A tap less than 2000 ms after it is only logged;
            // for example, taps at 0 ms and 2100 ms reload, and a tap at 1500 ms is ignored.
            public long lastClickTime = 0L;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (System.currentTimeMillis() - lastClickTime > 2000L) {
                    lastClickTime = System.currentTimeMillis();
                    reload();
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("轮证街货分布", "刷新"));
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        upRecycler.setAdapter(upAdapter);
        downRecycler.setAdapter(downAdapter);
        // A row tap hands the row's min and max back as the lower and upper price bounds, with
        // valueType "StreetGoods", through setResult, then leaves the fragment. The isEnable check
        // keeps it from acting once the fragment is no longer usable.
        upAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (isEnable()) {
                    StreetGoodsWrapper.StreetGoods.PriceData item = upAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("prot_prc_gt", item.getMin());
                    bundle.putString("prot_prc_lt", item.getMax());
                    bundle.putString("valueType", "StreetGoods");
                    setResult(Activity.RESULT_OK, bundle);
                    popBackStack();
                }
            }
        });
        // Same result as an up-row tap, taken from the down list's own adapter so that the
        // position indexes the right list.
        downAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (isEnable()) {
                    StreetGoodsWrapper.StreetGoods.PriceData item = downAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("prot_prc_gt", item.getMin());
                    bundle.putString("prot_prc_lt", item.getMax());
                    bundle.putString("valueType", "StreetGoods");
                    setResult(Activity.RESULT_OK, bundle);
                    popBackStack();
                }
            }
        });
        // Opens the stock detail page for the current stock. Nothing happens while no stock was
        // passed in.
        stockInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (stock != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEntranceStockProperties("轮证街货分布", "街货分布顶部正股", stock));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Opens a 100 dp wide popup listing the price ranges that bindData stored in this view's
        // tag.
        priceSetText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                // A new adapter is built on each tap, so the popup reflects the latest list stored
                // by bindData and the current priceSetIndex.
                final BaseAdapter adapter = createPriceAdapter();
                CommonPopupWindow.build(getContext(),
                        getAttrTypedValue(R.attr.a6i).resourceId,
                        DensityUtils.dpToPx(getContext(), 100.0f),
                        adapter,
                        new CommonPopupWindow.OnActionListener() {
                            @Override
                            public void onClick(int position) {
                                if (isEnable()) {
                                    selectedPrice = (String) adapter.getItem(position);
                                    priceSetIndex = position;
                                    adapter.singleSelected(priceSetIndex);
                                    priceSetText.setText(getString(R.string.b51, selectedPrice, currency));
                                    // Passes a non-empty price, so bindData shows this price in
                                    // the label instead of choosing the middle range again.
                                    loadVolume(selectedDate, selectedPrice);

                                    AnalyticsTracker.getInstance().track("NativeAppClick",
                                            EventProperties.titleEventSimpleProperties("轮证街货分布", "筛选_区间"));
                                }
                            }
                        })
                        .showAsDropDown(view, 0, 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Opens the date popup at 1.2 times the width of the date label; for example, a 200 px
        // label gives a 240 px popup.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    final BaseAdapter adapter = createDateAdapter();
                    CommonPopupWindow.build(getContext(),
                            getAttrTypedValue(R.attr.a6i).resourceId,
                            (int) (view.getWidth() * 1.2),
                            adapter,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int position) {
                                    if (isEnable()) {
                                        dateIndex = position;
                                        selectedDate = (String) adapter.getItem(position);
                                        adapter.singleSelected(dateIndex);
                                        dateText.setText(selectedDate);
                                        // Passes a non-empty date, so bindData shows it as given
                                        // and leaves the stored date list and its order unchanged.
                                        loadVolume(selectedDate, selectedPrice);

                                        AnalyticsTracker.getInstance().track("NativeAppClick",
                                                EventProperties.titleEventSimpleProperties("轮证街货分布", "筛选_日期"));
                                    }
                                }
                            })
                            .showAsDropDown(view, 0, 0);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * The views exist only after onCreateView, so findViews and initViews run here, in that order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Reads the stock argument and creates the objects that the view and lifecycle callbacks rely
     * on. They must exist before initViews attaches the adapters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DerivativeStreetGoodFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            stock = getArguments().getParcelable("stock");
        }

        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());

        // The subscriber is tagged with the fragment's TAG.
        quoteSubscriber = new QuoteSubscriber(TAG);
        upAdapter = new PriceDataAdapter(getContext());
        downAdapter = new PriceDataAdapter(getContext());

        theme = ThemeFactory.instance().getDefaultTheme();

        if (stock != null) {
            Log.d(TAG, "" + stock);
        }
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeStreetGoodFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeStreetGoodFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e3, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeStreetGoodFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment");
        return view;
    }

    /**
     * Turns off the refresh button, removes the title drawable and drops pending API
     * subscriptions, so that no response is bound to views that are gone.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The null check covers a view being destroyed when onCreate never assigned apiRequest.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeStreetGoodFragment.class.getName(), isVisible());
        super.onPause();
        // The pause is posted through postRunnable instead of being run in place, as are the
        // resume, register and destroy calls.
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeStreetGoodFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment");
        super.onResume();
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.resume();
                }
            }
        });
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeStreetGoodFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment");
    }

    /**
     * Sets this fragment as the subscriber's connection listener, posts its registration with
     * QuoteBridge, then loads the data through initData.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeStreetGoodFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment");
        super.onStart();
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(this);
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(quoteSubscriber);
            }
        });
        initData(null);
        NBSFragmentSession.fragmentStartEnd(DerivativeStreetGoodFragment.class.getName(),
                "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment");
    }

    /**
     * Mirrors onStart: the connection listener and receive listeners are removed at once, while
     * destroy and unregistration are posted.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (quoteSubscriber != null) {
            quoteSubscriber.setConnectionListener(null);
        }
        if (quoteSubscriber != null) {
            quoteSubscriber.clearListeners();
        }
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null) {
                    quoteSubscriber.destroy();
                }
                QuoteBridge.getInstance().unregisterSubscriber(quoteSubscriber);
            }
        });
    }

    @Override
    public void onConnecting() {

    }

    /**
     * After a reconnection, quotes resume only if the subscriber is still activated.
     */
    @Override
    public void onConnected() {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (quoteSubscriber != null && quoteSubscriber.isActivated()) {
                    quoteSubscriber.resume();
                }
            }
        });
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Builds the date popup adapter from the list that bindData stored in dateText's tag. Before
     * any default load it returns an empty adapter, and dateIndex marks the highlighted row.
     */
    public final BaseAdapter createDateAdapter() {
        StringListAdapter adapter = new StringListAdapter(getContext(), "");
        adapter.setSelectedMode(true);
        if (dateText.getTag() != null) {
            List<String> lists = (List<String>) dateText.getTag();
            adapter.addAll(lists);
            adapter.singleSelected(dateIndex);
        }
        return adapter;
    }

    /**
     * Like createDateAdapter, but the list comes from priceSetText's tag and the adapter gets the
     * currency name instead of an empty string.
     */
    public final BaseAdapter createPriceAdapter() {
        StringListAdapter adapter = new StringListAdapter(getContext(), currency);
        adapter.setSelectedMode(true);
        if (priceSetText.getTag() != null) {
            List<String> lists = (List<String>) priceSetText.getTag();
            adapter.addAll(lists);
            adapter.singleSelected(priceSetIndex);
        }
        return adapter;
    }


    /**
     * Sets the title with a drawable 10 px to its right. Tapping the title opens a help page built
     * from the mobile base URL.
     */
    public final void initActionBar() {
        setTitle(R.string.yj);

        titleView = (TextView) getCustomActionBar().findViewById(R.id.br);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.o_), null);
        titleView.setCompoundDrawablePadding(10);
        getCustomActionBar().setOnTitleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("/fdzq/Tooltip/CBBC-distribution.html"), false);

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleEventSimpleProperties("轮证街货分布", "注释"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Refreshes the stock header from the stored stock and requests volumes with empty date and
     * price. The server then applies its defaults, and bindData picks the latest date and the
     * middle price range.
     */
    public final void reload() {
        updateStockViews(stock);
        loadVolume("", "");
    }

    /**
     * On true, hides the content and scroll views and shows the prompt text. On false, shows the
     * content again.
     */
    public final void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            contentLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            promptView.showPrompt(R.string.xn);
        } else {
            promptView.showContent();
            contentLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls streetVolume with the account token, the stock's symbol and exchange, and the given
     * filters. onStart shows the refresh spinner and both outcomes hide it. On success the
     * requested date and price go to bindData, which uses them to tell a default load from a
     * filtered one.
     */
    public final void loadVolume(String date, String price) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class)
                        .streetVolume(accountManager.getToken(), stock.getSymbol(), stock.getExchange(), date, price),
                true, new OnDataLoader<StreetGoodsWrapper>() {
                    @Override
                    public void onSuccess(StreetGoodsWrapper result) {
                        Log.d(TAG, "streetVolume onSuccess ");
                        getCustomActionBar().refreshing(false);
                        bindData(result, date, price);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "streetVolume onFailure code:" + code + "," + msg);
                        getCustomActionBar().refreshing(false);
                    }

                    @Override
                    public void onStart() {
                        Log.d(TAG, "streetVolume onStart");
                        getCustomActionBar().refreshing(true);
                    }
                });
    }

    /**
     * Fills the header, the filter labels, the up and down lists and the red/green bar from one
     * response. A null response, or one with neither a list section nor a red/green part, shows
     * the empty prompt.
     */
    public final void bindData(StreetGoodsWrapper rpsWrapper, String date, String price) {
        if (rpsWrapper != null) {
            StreetGoodsWrapper.StockLite stock = rpsWrapper.getStock();
            if (stock != null) {
                // Stored before the price label is built below, so a first response already shows
                // its currency.
                currency = stock.getCurrency_name();
            }

            StreetGoodsWrapper.StreetGoods streetGoods = rpsWrapper.getList();
            if (streetGoods != null) {

                // The reference price is formatted with 3 decimals.
                headerText.setText(getString(R.string.b52, getString(R.string.y7), NumberFormatter.formatStringFixed(streetGoods.getPrice(), 3)));

                List<String> listDate = streetGoods.getDate();
                String dateItem = "";
                // Only on a default load (empty date) is the date list reversed in place, its
                // first entry shown and the list stored as the popup source. For example, [d1, d2,
                // d3] becomes [d3, d2, d1] and d3 is shown.
                if (ListUtils.isNotEmpty(listDate) && TextUtils.isEmpty(date)) {
                    Collections.reverse(listDate);
                    dateItem = listDate.get(0);
                    dateText.setText(dateItem);
                    dateText.setTag(listDate);
                } else {
                    // On a filtered load the requested date is shown, and "--" is shown when no
                    // date was requested and the list is empty.
                    if (TextUtils.isEmpty(date)) {
                        dateText.setText("--");
                    } else {
                        dateText.setText(date);
                    }
                }

                List<StreetGoodsWrapper.StreetGoods.PriceSet> listPrice = streetGoods.getPrice_set();
                // On a default load, the price set whose date matches the date just shown provides
                // the ranges. Index (size + 1) / 2 - 1 picks the middle: 5 entries give index 2
                // and 4 entries give index 1. A set needs more than one entry to be used.
                if (ListUtils.isNotEmpty(listPrice) && TextUtils.isEmpty(price)) {
                    Collections.reverse(listPrice);
                    for (StreetGoodsWrapper.StreetGoods.PriceSet priceSet : listPrice) {
                        if (TextUtils.equals(priceSet.getDate(), dateItem)) {
                            List<String> stringList = priceSet.getSet();
                            if (ListUtils.isNotEmpty(stringList) && stringList.size() > 1) {
                                int index = (stringList.size() + 1) / 2 - 1;
                                priceSetIndex = index;
                                String priceItem = stringList.get(priceSetIndex);
                                priceSetText.setText(getString(R.string.b51, priceItem, currency));
                                priceSetText.setTag(stringList);
                            }
                        }

                    }
                } else {
                    // When a price was requested, or no price sets came back, the label shows the
                    // requested price with the currency.
                    priceSetText.setText(getString(R.string.b51, price, currency));
                }


                // Rows whose position is "up" go to the up list and all others go to the down
                // list. today_numwts from every row feeds one maximum, so bars in both lists are
                // scaled alike. Both lists are reversed before display.
                List<StreetGoodsWrapper.StreetGoods.PriceData> streetGoodsList = streetGoods.getList();
                if (ListUtils.isNotEmpty(streetGoodsList)) {
                    List<StreetGoodsWrapper.StreetGoods.PriceData> listUp = new ArrayList<>();
                    List<StreetGoodsWrapper.StreetGoods.PriceData> listDown = new ArrayList<>();
                    List<Double> valueList = new ArrayList<>();
                    for (StreetGoodsWrapper.StreetGoods.PriceData priceData : streetGoodsList) {
                        if (TextUtils.equals(priceData.getPosition(), "up")) {
                            listUp.add(priceData);
                        } else {
                            listDown.add(priceData);
                        }
                        valueList.add(NumberFormatter.parseDouble(priceData.getToday_numwts()));
                    }

                    double maxValue = Collections.max(valueList);
                    Collections.reverse(listUp);
                    Collections.reverse(listDown);
                    upAdapter.setMaxValue(maxValue);
                    downAdapter.setMaxValue(maxValue);
                    upAdapter.clearAddAll(listUp);
                    downAdapter.clearAddAll(listDown);
                }

            }

            StreetGoodsWrapper.WlPart wlPart = rpsWrapper.getWl_part();
            if (wlPart != null) {
                // The red share is red / (red + green). For example, red 3 and green 1 give 0.75.
                // With a 1080 px screen and 30 dp as 90 px, the track is 990 px, so the red bar
                // gets 742 px and the green bar 247 px, since the int casts truncate 742.5 and
                // 247.5.
                double total = NumberFormatter.parseDouble(wlPart.getRed()) + NumberFormatter.parseDouble(wlPart.getGreen());
                double redRatio = NumberFormatter.parseDouble(wlPart.getRed()) / total;


                // 进度条
                int maxLen = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 30.0f);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) redBar.getLayoutParams();
                lp.width = (int) (maxLen * redRatio);
                redBar.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) greenBar.getLayoutParams();
                lp.width = (int) (maxLen * (1 - redRatio));
                greenBar.setLayoutParams(lp);

                // Both percentages are formatted with 0 decimals, so 0.75 shows as 75% for red and
                // 25% for green.
                redRatioText.setText(getString(R.string.b52, getString(R.string.xd), NumberFormatter.formatRatioPercent(redRatio, 0)));
                greenRatioText.setText(getString(R.string.b52, NumberFormatter.formatRatioPercent(1 - redRatio, 0), getString(R.string.xa)));
            }


            // The screen counts as empty only when both the list section and the red/green part
            // are missing.
            boolean emptyVal = (streetGoods == null && wlPart == null);
            setEmptyState(emptyVal);

        } else {
            setEmptyState(true);
        }
    }

    /**
     * Fills the header with name, last price, signed change and signed rate, all coloured by the
     * sign of the change. A null stock cancels every quote subscription and hides the header.
     */
    public void updateStockViews(Stock stock) {
        if (stock != null) {
            stockInfoLayout.setVisibility(View.VISIBLE);
            stockNameText.setText(stock.getName());
            priceText.setText(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()));
            priceText.setTextColor(theme.getQuoteTextColor(stock.getChange()));
            changeText.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
            changeText.setTextColor(theme.getQuoteTextColor(stock.getChange()));
            rateText.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));
            rateText.setTextColor(theme.getQuoteTextColor(stock.getChange()));
        } else {
            quoteSubscriber.unSubscribeAll();
            stockInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On a posted runnable, clears earlier subscriptions, then requests static, statistics and
     * dynamic quote data for the stock. Each reply redraws the header while the fragment is still
     * enabled.
     */
    public final void subscribeStock(final Stock stock) {
        if (isEnable() && stock != null) {
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    quoteSubscriber.unSubscribeAll();
                    quoteSubscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockResult) {
                            if (isEnable()) {
                                updateStockViews(stockResult);
                            }
                        }
                    });
                    quoteSubscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockResult) {
                            if (isEnable()) {
                                updateStockViews(stockResult);
                            }
                        }
                    });
                    quoteSubscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                        @Override
                        public void onResult(int code, Stock stockResult) {
                            if (isEnable()) {
                                updateStockViews(stockResult);
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility hint to the monitoring session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.lorneza.app.fragment.derivative.DerivativeStreetGoodFragment");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
