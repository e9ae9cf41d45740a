/*
 * Shows a market overview for one market type chosen by the "type" argument: a capital-flow chart,
 * a stock list and a date picker that filters the list. onCreate builds the request helper and the
 * adapter. onActivityCreated then runs findViews, initViews and initData in that order, since each
 * step needs what the one before it set up. loadDetail feeds the chart and the parent's tab text.
 * loadStockList fills the adapter and the shared dateList. A date picked from that list calls
 * loadStockList again with the date taken from the chosen label.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.HsgStockListNewAdapter;
import com.lorneza.app.model.quote.CapitalFlowData;
import com.lorneza.app.model.quote.HsgDetail;
import com.lorneza.app.model.quote.HsgStockInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.SimpleNewChart;
import com.lorneza.app.view.pickerview.PickFactory;
import com.lorneza.app.view.pickerview.PickerListener;
import com.lorneza.app.view.pickerview.PickerViewManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class MarketOverviewHSGFragment extends BaseContentFragment {

    public RxApiRequest apiRequest;
    public AccountManager userAccount;

    public PromptView promptView;

    public TextView dateText;
    public SimpleNewChart chart;
    public RecyclerView recyclerView;
    /**
     * Display labels built from the last stock-list response; the picker shows them and an index
     * into this list is stored in selectedPosition.
     */
    public ArrayList<String> dateList;
    public HsgStockListNewAdapter adapter;

    public String marketType;
    /**
     * Null until the user picks a date, so the first stock-list request sends a null date and the
     * first query date is shown as the label.
     */
    public String selectedDate;
    public String dateLabel;
    /**
     * -1 means no date has been picked yet, and the picker then opens at index 0.
     */
    public int selectedPosition = -1;


    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        dateText = view.findViewById(R.id.hs);
        chart = view.findViewById(R.id.gk);
        recyclerView = view.findViewById(R.id.aic);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isEnable() gates every UI reaction in this class, including the async callbacks,
                // so nothing runs once the fragment can no longer update its views.
                if (isEnable()) {
                    // Passes the field itself, which is empty until a stock-list response has
                    // arrived.
                    showDatePicker(dateList);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Created here, before initData starts any request, because applyStockInfo and
        // showDatePicker both read this list.
        dateList = new ArrayList<>();

        // The adapter already exists because onCreate runs before onActivityCreated.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            if (isEnable()) {
                final HsgStockInfo.HsgStock data = adapter.getItem(position);
                // Only rows whose active flag is "1" open the detail screen; taps on other rows do
                // nothing.
                if (TextUtils.equals(data.getActive(), "1")) {
                    final Stock stock = new Stock();
                    stock.setName(data.getName());
                    stock.setMarket(data.getMarket());
                    stock.setExchange(data.getExchange());
                    stock.setSymbol(data.getSymbol());

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    setContentFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);


                    String sourcePage = "行情-市场";
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockComponentProperties(sourcePage, "沪深-市场概况", stock));

                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The two requests are independent, and either may finish first.
        loadDetail();
        loadStockList(selectedDate);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view inflated in onCreateView, so the lookups in findViews succeed
        // here.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the matching end call below is made only after
        // the fields are set.
        NBSTraceEngine.startTracingInFragment(MarketOverviewHSGFragment.class.getName());

        super.onCreate(savedInstanceState);
        // Every load goes through this one instance, which lets onDestroyView end all of its
        // subscriptions together.
        apiRequest = new RxApiRequest();
        userAccount = AccountManager.get(getContext());

        if (getArguments() != null) {
            // Without arguments marketType stays null; it is sent with both requests and also
            // picks the parent's tab index.
            marketType = getArguments().getString("type");
            Log.e("tester", " type:" + marketType);
        }
        adapter = new HsgStockListNewAdapter(getContext());

        NBSFragmentSession.fragmentOnCreateEnd(MarketOverviewHSGFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MarketOverviewHSGFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketOverviewHSGFragment",container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ee, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MarketOverviewHSGFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketOverviewHSGFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Runs before super.onDestroyView so that this fragment's subscriptions end while its
            // views still exist.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Reloads only the detail and chart; the stock list and the chosen date stay as they are.
     */
    public void refresh() {
        loadDetail();
    }

    /**
     * A null date is passed through to getHsgStock unchanged. The outcome is handled by
     * applyStockInfo, and a failure leaves the list and date label as they were, because
     * applyStockInfo(null) returns at once.
     */
    public final void loadStockList(String date) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getHsgStock(userAccount.getToken(), marketType, date),
                null, true, new OnDataLoader<HsgStockInfo>() {
                    @Override
                    public void onSuccess(HsgStockInfo data) {
                        Log.d(marketType + " getHsgStock onSuccess");
                        if (isEnable()) {
                            applyStockInfo(data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Log.d(MarketOverviewHSGFragment.this.TAG, marketType + " getHsgStock onFailure code:" + errorCode + "," + errorMessage);

                        if (isEnable()) {
                            applyStockInfo(null);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d(marketType + " getHsgStock onStart");
                    }
                });
    }

    /**
     * The prompt shows loading in onStart and content again on success or failure, so a failed
     * request keeps the previous chart.
     */
    public final void loadDetail() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getHsgDetail(userAccount.getToken(), marketType),
                null, true, new OnDataLoader<HsgDetail>() {
                    @Override
                    public void onSuccess(HsgDetail data) {
                        Log.d(marketType + " getHsgDetail onSuccess:" + data);
                        if (isEnable()) {
                            promptView.showContent();
                            applyDetail(data);

                            // The update time and tab text go to the parent only when it is a
                            // MarketOverviewFragment; in any other container only this fragment's
                            // own views change.
                            if (getParentFragment() != null && getParentFragment() instanceof MarketOverviewFragment){
                                final MarketOverviewFragment fragment = (MarketOverviewFragment) getParentFragment();
                                // A response without detail skips the parent update, and
                                // applyDetail then returns early for the same reason.
                                final HsgDetail.DetailInfo detailInfo = data.getDetail();
                                if (detailInfo != null) {
                                    fragment.setUpdateTime(detailInfo.getDate());
                                    // Tab index by market type: ntsh, ntsz, stsh, anything else is the last tab
                                    fragment.setTabText(TextUtils.equals(marketType, "ntsh") ? 0 : (TextUtils.equals(marketType, "ntsz") ? 1 : (TextUtils.equals(marketType, "stsh") ? 2:3)), detailInfo.getSurplus_amount().getBalance());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Log.d(MarketOverviewHSGFragment.this.TAG, marketType + " getHsgDetail onFailure code:" + errorCode + "," + errorMessage);

                        promptView.showContent();
                    }

                    @Override
                    public void onStart() {
                        Log.d(marketType + " getHsgDetail onStart");

                        promptView.showLoading();
                    }
                });
    }

//  - 周一：Monday
//  - 周二：Tuesday
//  - 周三：Wednesday
//  - 周四：Thursday
//  - 周五：Friday
//  - 周六：Saturday
//  - 周日：Sunday
    public final String weekdayName(String weekfrag) {
        // An input outside "0" to "6" falls to the default branch and returns the empty string, so
        // the date label still forms but has no weekday. For example, "3" maps to "周三".
        String weekfragname = "";
        switch (weekfrag) {
            case "0":
                weekfragname = "周日";
                break;
            case "1":
                weekfragname = "周一";
                break;
            case "2":
                weekfragname = "周二";
                break;
            case "3":
                weekfragname = "周三";
                break;
            case "4":
                weekfragname = "周四";
                break;
            case "5":
                weekfragname = "周五";
                break;
            case "6":
                weekfragname = "周六";
                break;
            default:
                break;
        }
        return weekfragname;
    }

    /**
     * A null result from a failed request returns before anything is touched. An empty list shows
     * the prompt and returns before dateList and the label are rebuilt, so the old dates stay
     * pickable.
     */
    public final void applyStockInfo(HsgStockInfo data) {
        if (!isEnable()) {
            return;
        }
        if (data == null) {
            return;
        }

        final List<HsgStockInfo.HsgStock> stockList = data.getList();
        if (stockList == null || stockList.isEmpty()) {
            promptView.showPrompt(R.string.pq, getAttrTypedValue(R.attr.sk).resourceId);
            return;
        }
        // Replaces the rows rather than appending, so each new date shows only its own stocks.
        adapter.clearAddAll(stockList);

        final List<HsgStockInfo.QueryDate> queryDateList = data.getData();
        // Clears even when the response has no query dates, leaving the picker empty in that case.
        if (!dateList.isEmpty()) {
            dateList.clear();
        }

        if (queryDateList != null) {
            for (HsgStockInfo.QueryDate queryData : queryDateList) {
                // Each label is formatted from R.string.b52 with the create date and the weekday
                // name. showDatePicker later treats the first 10 characters of a label as the
                // date.
                String weekName = getString(R.string.b52, queryData.getCreate_date(), weekdayName(queryData.getWeek()));
                dateList.add(weekName);
            }
        }


        // The first query date is shown only while no date has been picked. After a pick, the
        // label the user chose stays, even though dateList was rebuilt from the new response.
        if (queryDateList != null && !queryDateList.isEmpty() && TextUtils.isEmpty(selectedDate)) {

            final HsgStockInfo.QueryDate queryData = queryDateList.get(0);

            String weekName = getString(R.string.b52, queryData.getCreate_date(), weekdayName(queryData.getWeek()));

            dateText.setText(weekName);
        } else {
            dateText.setText(dateLabel);
        }

        promptView.showContent();
    }

    public final void applyDetail(HsgDetail data) {
        // Leaves the chart as it was, and hidden if it never received data, when the response has
        // no detail.
        if (data == null || data.getDetail() == null) {
            return;
        }

        chart.setVisibility(View.VISIBLE);

        final HsgDetail.DetailInfo.CapitalFlow capitalFlow = data.getDetail().getCapital_flow();

        final List<CapitalFlowData> chartDataList = new ArrayList<>();
        // The four bars are added in a fixed order: today, five days, twenty days and sixty days.
        // Each value is parsed from the capital-flow strings by NumberFormatter.parseDouble.
        chartDataList.add(new CapitalFlowData(getString(R.string.ba3), NumberFormatter.parseDouble(capitalFlow.getToday())));
        chartDataList.add(new CapitalFlowData(getString(R.string.a3f), NumberFormatter.parseDouble(capitalFlow.getFive_day())));
        chartDataList.add(new CapitalFlowData(getString(R.string.by1), NumberFormatter.parseDouble(capitalFlow.getTwenday())));
        chartDataList.add(new CapitalFlowData(getString(R.string.anq), NumberFormatter.parseDouble(capitalFlow.getSixty_day())));

        chart.setData(chartDataList);
    }

    public final void showDatePicker(ArrayList<String> dateList) {
        // The check reads the field, not the parameter; both are the same list when this is called
        // from the date click.
        if (this.dateList == null) {
            return;
        }

        final PickerViewManager pvManager = new PickFactory().getPickViewManager();
        // Reopens the picker at the last chosen row, so a repeated pick starts where the user left
        // off.
        if (selectedPosition == -1) {
            pvManager.setCurrentPosition(0);
        } else {
            pvManager.setCurrentPosition(selectedPosition);
        }
        pvManager.fillData(getContext(), dateList, new PickerListener.OnPickerListener() {
            @Override
            public void OnSelectPickerView(int option1, int option2, int option3) {
                selectedPosition = option1;
                // Reads the label from the field by the picked index, so the index must still fit
                // the list as it was rebuilt by the last response.
                dateLabel = MarketOverviewHSGFragment.this.dateList.get(selectedPosition);
                dateText.setText(dateLabel);
                // The date sent to the server is the label's first 10 characters. A label shorter
                // than that throws StringIndexOutOfBoundsException.
                selectedDate = dateLabel.substring(0, 10);

                // Only the stock list is reloaded for the new date; the chart keeps its data from
                // loadDetail.
                loadStockList(selectedDate);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each lifecycle override below reports to the NBS session around the super call and
        // changes no state of its own.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MarketOverviewHSGFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MarketOverviewHSGFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MarketOverviewHSGFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketOverviewHSGFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MarketOverviewHSGFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketOverviewHSGFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MarketOverviewHSGFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketOverviewHSGFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MarketOverviewHSGFragment.class.getName(), "com.lorneza.app.fragment.quote.MarketOverviewHSGFragment");
    }
}
