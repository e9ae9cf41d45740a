/*
 * Runs one keyword search and shows its combined results in four sections: function shortcuts,
 * stocks, trading teams and articles. Each section is filled by its own call to the searchMultiple
 * endpoint, which differ only in the type argument: "2" for stocks, "3" for teams, "4" for
 * articles and "5" for functions. onCreate builds the request helper, account manager, stock
 * cache, background task and function adapter; onActivityCreated then calls findViews, initViews
 * and initData in that order, so views and adapters exist before search is called. Each result
 * handler shows at most five rows and hides its section when empty, and row and button clicks lead
 * to details pages, routes, web pages, watchlist changes or team subscriptions.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.common.core.cache.OptionalStockCache;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.ui.adapter.SearchResultAdapter;
import app.util.CustomerServiceHelper;
import app.util.LoginActionManager;
import app.util.ToastUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SearchAdapter;
import com.lorneza.app.fragment.adapter.SearchFunctionAdapter;
import com.lorneza.app.fragment.adapter.SearchStarAdapter;
import com.lorneza.app.fragment.star.TradeStarFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.markets.SearchMultiData;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import rx.Subscription;

import java.util.List;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * @describe 搜索结果多个搜索结果列表fragment
 */
@NBSInstrumented
public class SearchAllResultFragment extends BaseContentFragment{
    /**
     * Shared by all four sections: showLoading when a clearing search starts, showContent when any
     * section gets rows, and showPrompt when every adapter is empty after the function response.
     */
    public PromptView promptView;
    public LinearLayout functionLayout;
    public RecyclerView functionRecyclerView;
    public LinearLayout stockLayout;
    public ListView stockListView;
    /**
     * Inflated in initViews. The showStockResult method keeps it attached only when five or more
     * stocks came back. Tapping it gives a null item, which switches the parent to its stock tab.
     */
    public View stockFooterView;
    public LinearLayout starLayout;
    public ListView starListView;
    public View starFooterView;
    public LinearLayout infoLayout;
    public ListView infoListView;
    public View infoFooterView;
    public SearchFunctionAdapter functionAdapter;
    public SearchStarAdapter starAdapter;
    public SearchResultAdapter infoAdapter;
    public SearchAdapter stockAdapter;
    /**
     * Owns every request subscription of this fragment; onDestroyView cancels them all through
     * unAllSubscription.
     */
    public RxApiRequest rxApiRequest;
    public AccountManager accountManager;
    public OptionalStockCache optionalStockCache;
    /**
     * The latest request for each section is kept so the next search can cancel it before sending
     * new ones.
     */
    public Subscription stockSubscription;
    public Subscription starSubscription;
    public Subscription infoSubscription;
    public Subscription functionSubscription;
    /**
     * Runs the local watchlist cache updates after an add or remove succeeds; it is cancelled in
     * onDestroyView.
     */
    public BackgroundTask backgroundTask;

    /**
     * Left empty: results arrive only through search, not at creation.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Called from onActivityCreated with getView(). The footer views are not in the layout;
     * initViews inflates them separately.
     */
    @Override
    public void findViews(View view) {
        promptView = (PromptView) view.findViewById(R.id.az0);
        functionLayout = (LinearLayout) view.findViewById(R.id.a92);

        functionRecyclerView = (RecyclerView) view.findViewById(R.id.aiq);

        stockLayout = (LinearLayout) view.findViewById(R.id.acu);
        stockListView = (ListView) view.findViewById(R.id.aig);

        starLayout = (LinearLayout) view.findViewById(R.id.acq);
        starListView = (ListView) view.findViewById(R.id.aif);

        infoLayout = (LinearLayout) view.findViewById(R.id.a_u);
        infoListView = (ListView) view.findViewById(R.id.aie);
    }

    /**
     * functionAdapter comes from onCreate, but the stock, team and info adapters are only created
     * here, so the show...Result methods depend on this having run first.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        functionRecyclerView.setAdapter(functionAdapter);

        // Routes a function tap by data_type. "goGolden" needs a login and opens cash-in for
        // method "1" or cash-out for "0", and does nothing for any other method. "tradeStar" opens
        // the team page. Any other type goes to OpenRoute with the raw JSON data.
        functionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The tap is ignored entirely unless isEnable() holds; the other click and
                // callback handlers below use the same guard.
                if(isEnable()){
                    SearchMultiData.FdFunction data = functionAdapter.getItem(position);
                    if(data.getData_type()!=null&&data.getData()!=null){
                        if(TextUtils.equals(data.getData_type(),"goGolden")){
                            if(accountManager.isLoggedIn()){
                                // The item's JSON is turned back into a string and parsed into
                                // DataBean through the instrumented Gson wrapper, only to read its
                                // method field.
                                Gson gson = new Gson();
                                SearchMultiData.FdFunction.DataBean dataBean =
                                        NBSGsonInstrumentation.fromJson(gson,data.getJsonData().toString(),SearchMultiData.FdFunction.DataBean.class);
                                if(TextUtils.equals(dataBean.getMethod(),"1")){
                                    openCashIn();
                                }else if(TextUtils.equals(dataBean.getMethod(),"0")){
                                    openCashOut();
                                }
                            }else{
                                // When not logged in, the login flow is reset and no cash page
                                // opens.
                                LoginActionManager.getInstance().resetLogin();
                            }
                        }else if(TextUtils.equals(data.getData_type(),"tradeStar")){
                            // The team page opens only when hosted by MainActivity; in any other
                            // activity the tap has no effect.
                            if(getActivity() instanceof MainActivity){
                                ((MainActivity) getActivity()).setContentFragment(TradeStarFragment.class, TradeStarFragment.class.getName(), null,
                                        7);
                            }
                        }else{
                            new OpenRoute().execute(SearchAllResultFragment.this, data.getData_type(), data.getJsonData());
                        }
                    }
                }
            }
        });

        stockAdapter = new SearchAdapter(getContext());
        stockAdapter.setSelectVisible(true);
        // The footer is inflated with no parent and added before setAdapter. On older Android
        // versions, adding a footer after setAdapter throws, so this order must stay.
        stockFooterView = ViewGroup.inflate(getContext(),R.layout.oc,null);
        stockListView.addFooterView(stockFooterView);
        stockListView.setAdapter(stockAdapter);
        stockListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(isEnable()){
                    // getItemAtPosition returns null on the footer row, because it was added with
                    // no data; that case goes to the else branch and selects tab 1 of the parent.
                    Stock stock = (Stock)parent.getItemAtPosition(position);
                    if(stock!=null){
                        hideSoftInput();
                        BaseActionBarActivity activity = (BaseActionBarActivity)getActivity();
                        // The top fragment is popped first. If the one now on top is a stock
                        // details page, it is popped as well, so repeated searches do not stack
                        // details pages before the new StockDetailsFragment replaces the current
                        // one.
                        activity.getCustomFragmentManager().popBackStack();
                        if(activity.getCustomFragmentManager().peek()  instanceof StockDetailsFragment ||
                                activity.getCustomFragmentManager().peek()  instanceof StockDetailsTabFragment){
                            activity.getCustomFragmentManager().popBackStack(true);
                        }
                        // The details page receives the Stock parcel, a source label from
                        // resources, and the stock's IPO flag.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock",stock);
                        bundle.putString("fromWhere", getString(R.string.aqn));
                        bundle.putString("isIpo", stock.getIs_ipo());
                        activity.replaceFragment(StockDetailsFragment.class, StockDetailsFragment.class.getName(), bundle);
                        // The analytics event is sent only after navigation, and only for a real
                        // stock row.
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forStock("搜索", "品种检索", stock));
                    }else{
                        if(getParentFragment() instanceof MultipleSearchFragment){
                            ((MultipleSearchFragment)getParentFragment()).selectTab(1);
                        }
                    }
                }
                // The exit and list-tracking calls run even when isEnable() fails, which keeps
                // them paired with the enter call above.
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The per-row watchlist toggle: when getIsSelf() is 1 the stock is removed, otherwise it
        // is added. Either way a login is needed, and without one the login flow is reset.
        stockAdapter.setClickListener(new SearchAdapter.PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (accountManager.isLoggedIn()) {
                    Stock stock = stockAdapter.getItem(position);
                    if (1 == stock.getIsSelf()) {
                        deleteOptional(stock);
                    } else {
                        addOptional(stock);
                    }
                } else {
                    LoginActionManager.getInstance().resetLogin();
                }
            }
        });
        starAdapter = new SearchStarAdapter(getContext());
        starFooterView = ViewGroup.inflate(getContext(),R.layout.oc,null);
        starListView.addFooterView(starFooterView);
        starListView.setAdapter(starAdapter);
        // A team row routes through OpenRoute only when both type and data are set. The footer
        // row, where the item is null, selects parent tab 2.
        starListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(isEnable()){
                    Team team = (Team) parent.getItemAtPosition(position);
                    if(team!=null){
                        if(team.getType()!=null&&team.getData()!=null){
                            new OpenRoute().execute(SearchAllResultFragment.this, team.getType(), team.getJsonData());
                        }
                    }else{
                        if(getParentFragment() instanceof MultipleSearchFragment){
                            ((MultipleSearchFragment)getParentFragment()).selectTab(2);
                        }
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The team row button. An already subscribed team (is_subscribe 1) is opened through
        // OpenRoute. Otherwise a login is required, and then the team is subscribed either
        // directly or through the disclaimer dialog.
        starAdapter.setClickListener(new SearchStarAdapter.SearchStarClickListener() {
            @Override
            public void onClick(int position) {
                if (isEnable()) {
                    Team team = starAdapter.getItem(position);
                    if (team.getIs_subscribe() == 1) {
                        if (team.getType() != null && team.getData() != null) {
                            new OpenRoute().execute(SearchAllResultFragment.this, team.getType(), team.getJsonData());
                        }
                    } else {
                        if (!accountManager.isLoggedIn()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("login_to", TradeStarFragment.class.getName());
                            LoginActionManager.getInstance().resetLogin();
                        } else {
                            // The agreement flag lives in the session under a per-user key, the
                            // user's suid followed by "_has_agreed_disclaimer". Only makeAgreement
                            // sets it, after the server accepts the agreement.
                            if (getSession().getBoolean(accountManager.getSuid() + "_has_agreed_disclaimer", false)) {
                                subscribeTeam(team);
                            } else {
                                showDisclaimerDialog(team);
                            }
                        }
                    }
                }
            }
        });

        infoAdapter = new SearchResultAdapter(getContext());
        infoFooterView = ViewGroup.inflate(getContext(),R.layout.oc,null);
        infoListView.addFooterView(infoFooterView);
        infoListView.setAdapter(infoAdapter);
        // An article row opens its URL in the web page with its title as the page title. The
        // footer row, where the item is null, selects parent tab 3.
        infoListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(isEnable()){
                    SearchMultiData.InfoListBean data = (SearchMultiData.InfoListBean)parent.getItemAtPosition(position);
                    if(data!=null){
                        WebUtils.openWeb(getContext(),data.getTitle(),data.getUrl(),false);
                    }else{
                        if(getParentFragment() instanceof MultipleSearchFragment){
                            ((MultipleSearchFragment)getParentFragment()).selectTab(3);
                        }
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Views are looked up, then wired, then data is initialised. initViews relies on the fields
     * that findViews sets, so this order must be kept.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing call precedes super.onCreate so that the fragment's own creation is inside
        // the traced span.
        NBSTraceEngine.startTracingInFragment(SearchAllResultFragment.class.getName());
        super.onCreate(savedInstanceState);
        // These helpers are created before any view exists, because the click handlers and the
        // search callbacks set up later all use them.
        rxApiRequest = new RxApiRequest();
        accountManager= AccountManager.get(getContext());
        optionalStockCache = new OptionalStockCache(getContext());
        backgroundTask = new BackgroundTask();
        String fromWhere = "";
        if(getArguments()!=null){
            fromWhere = getArguments().getString("fromWhere");
        }
        // The function adapter is made here rather than in initViews, unlike the other three
        // adapters.
        functionAdapter = new SearchFunctionAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(SearchAllResultFragment.class.getName());
    }

    /**
     * Inflates this fragment's own layout without attaching it to the container. Whatever
     * super.onCreateView returns is discarded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SearchAllResultFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchAllResultFragment",container);
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.f6, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(SearchAllResultFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchAllResultFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending search, subscribe and watchlist requests are cancelled, and queued cache work is
        // cancelled too, before the base class tears the view down.
        if(rxApiRequest!=null){
            rxApiRequest.unAllSubscription();
        }
        if(backgroundTask!=null){
            backgroundTask.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Empties all four adapters. The null checks let this run before initViews has created the
     * stock, team and info adapters.
     */
    public void clearResults() {
        if(functionAdapter!=null){
            functionAdapter.clear();
        }
        if(stockAdapter!=null){
            stockAdapter.clear();
        }
        if(starAdapter!=null){
            starAdapter.clear();
        }
        if(infoAdapter!=null){
            infoAdapter.clear();
        }
    }



    /**
     * Starts one search across all sections. The keyword is logged to analytics, the previous
     * requests are cancelled, and four requests go out in parallel, each updating only its own
     * section when it answers.
     */
    public void search(final String keyword, final boolean clearFirst) {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.forAction("搜索", "搜索内容-" + keyword));
        // Cancelling the older requests keeps a slow reply for a previous keyword from overwriting
        // results for the new one.
        if(stockSubscription!=null){
            rxApiRequest.unSubscription(stockSubscription);
        }
        if(starSubscription!=null){
            rxApiRequest.unSubscription(starSubscription);
        }
        if(infoSubscription!=null){
            rxApiRequest.unSubscription(infoSubscription);
        }
        if(functionSubscription!=null){
            rxApiRequest.unSubscription(functionSubscription);
        }
        Log.e(TAG,"do search:"+keyword);
        // With clearFirst false, the old rows stay visible until each section's new response
        // replaces them.
        if( clearFirst ){
            clearResults();
        }
        // Type "2" asks for stocks. Only this request's onStart shows the loading state, and only
        // when the search clears first, so the loading view follows this one request.
        stockSubscription = rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).searchMultiple(accountManager.getToken(), keyword,"2"),
                true,new OnDataLoader<SearchMultiData>() {

                    @Override
                    public void onStart() {
                        Log.d("optionalList onStart");
                        if(clearFirst){
                            promptView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(SearchMultiData data) {
                        Log.d("optionalList onSuccess");
                        if(isEnable()){
                            showStockResult(data,keyword);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {

                        Log.d(TAG, "optionalList onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
        // Type "3" asks for trading teams; its onStart changes no UI.
        starSubscription = rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).searchMultiple(accountManager.getToken(), keyword,"3"),
                true, new OnDataLoader<SearchMultiData>() {

                    @Override
                    public void onStart() {
                        Log.d("optionalList onStart");
                    }

                    @Override
                    public void onSuccess(SearchMultiData data) {
                        Log.d("optionalList onSuccess");
                        if(isEnable()){
                            showStarResult(data,keyword);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "optionalList onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
        // Type "4" asks for articles.
        infoSubscription = rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).searchMultiple(accountManager.getToken(), keyword,"4"),
                true, new OnDataLoader<SearchMultiData>() {

                    @Override
                    public void onStart() {
                        Log.d("optionalList onStart");
                    }

                    @Override
                    public void onSuccess(SearchMultiData data) {
                        Log.d("optionalList onSuccess");
                        if(isEnable()){
                            showInfoResult(data,keyword);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "optionalList onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
        // Type "5" asks for function shortcuts. Its handler is also the one that decides whether
        // the empty prompt is shown.
        functionSubscription= rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class).searchMultiple(accountManager.getToken(), keyword,"5"),
                true, new OnDataLoader<SearchMultiData>() {

                    @Override
                    public void onStart() {
                        Log.d("optionalList onStart");
                    }

                    @Override
                    public void onSuccess(SearchMultiData data) {
                        Log.d("optionalList onSuccess");
                        if(isEnable()){
                            showFunctionResult(data,keyword);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "optionalList onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Shows at most five stocks. For example, 7 results give subList(0,5) and keep the footer,
     * while 3 results show all three and remove the footer. A null response leaves the section as
     * it was.
     */
    public final void showStockResult(SearchMultiData data,String keyword){
        if(data!=null){
            List<Stock> stockList = data.getStock();
            if( ListUtils.isNotEmpty(stockList)){
                promptView.showContent();
                stockAdapter.setKeyword(keyword);
                stockAdapter.clearAddAll(stockList.size()>=5?stockList.subList(0,5):stockList);
                if (stockList.size() < 5) {
                    // The footer count is checked first so that the footer is never added twice or
                    // removed when absent. The adapter's own count does not include it.
                    if (stockListView.getFooterViewsCount() > 0) {
                        stockListView.removeFooterView(stockFooterView);
                    }
                }else{
                    if (stockListView.getFooterViewsCount() <= 0) {
                        stockListView.addFooterView(stockFooterView);
                    }
                }
            }else{
                stockAdapter.clear();
            }

            // The whole section is hidden when ListUtils.isNotEmpty does not pass for the list. In that case the
            // adapter is cleared as well, so it holds no earlier rows.
            stockLayout.setVisibility(ListUtils.isNotEmpty(stockList)?View.VISIBLE:View.GONE);
        }
    }
    /**
     * Unlike the other sections, functions are shown without a five-row cap and without a footer.
     */
    public final void showFunctionResult(SearchMultiData data,String keyword){
        if(data!=null){
            List<SearchMultiData.FdFunction> functionList = data.getFd_function();
            if(ListUtils.isNotEmpty(functionList)){
                promptView.showContent();
                functionAdapter.setKeyword(keyword);
                functionAdapter.clearAddAll(functionList);
            }else{
                functionAdapter.clear();
            }
            functionLayout.setVisibility(ListUtils.isNotEmpty(functionList)?View.VISIBLE:View.GONE);
        }

        // This check runs on every function response, even a null one, using the counts the other
        // adapters hold at that moment. If it shows the prompt, a later non-empty section calls
        // showContent again.
        if(functionAdapter.getCount()==0&&stockAdapter.getCount()==0&&infoAdapter.getCount()==0&&starAdapter.getCount()==0){
            promptView.showPrompt(R.string.aoe,getAttrTypedValue(R.attr.su).resourceId);
        }
    }
    /**
     * Same five-row cap and footer rule as stocks. For example, 5 articles show all five and keep
     * the footer, while 4 remove it.
     */
    public final void showInfoResult(SearchMultiData data,String keyword){
        if(data!=null){
            List<SearchMultiData.InfoListBean> infoListBeanList = data.getInfo_list();
            if( ListUtils.isNotEmpty(infoListBeanList)){
                promptView.showContent();
                infoAdapter.setKeyword(keyword);
                infoAdapter.clearAddAll(infoListBeanList.size()>=5?infoListBeanList.subList(0,5):infoListBeanList);
                if (infoListBeanList.size() < 5) {
                    if (infoListView.getFooterViewsCount() > 0) {
                        infoListView.removeFooterView(infoFooterView);
                    }
                }else{
                    if (infoListView.getFooterViewsCount() <= 0) {
                        infoListView.addFooterView(infoFooterView);
                    }
                }
            }else{
                infoAdapter.clear();
            }

            infoLayout.setVisibility(ListUtils.isNotEmpty(infoListBeanList)?View.VISIBLE:View.GONE);
        }
    }
    /**
     * Same five-row cap and footer rule for trading teams, taken from getTrading_star().
     */
    public final void showStarResult(SearchMultiData data,String keyword){
        if(data!=null){
            List<Team> teamList = data.getTrading_star();
            if( ListUtils.isNotEmpty(teamList)){
                promptView.showContent();
                starAdapter.setKeyword(keyword);
                starAdapter.clearAddAll(teamList.size()>=5?teamList.subList(0,5):teamList);
                if (teamList.size() < 5) {
                    if (starListView.getFooterViewsCount() > 0) {
                        starListView.removeFooterView(starFooterView);
                    }
                }else{
                    if (starListView.getFooterViewsCount() <= 0) {
                        starListView.addFooterView(starFooterView);
                    }
                }
            }else{
                starAdapter.clear();
            }

            starLayout.setVisibility(ListUtils.isNotEmpty(teamList)?View.VISIBLE:View.GONE);
        }
    }


    /**
     * A broker type of 4 adds the domain=fu query to the cash-in page; every other broker type
     * gets the plain page.
     */
    public void openCashIn() {
        if(accountManager.getBrokerType() != 4){
            openCashPage("app-cash-in-out/global_cash_in.html");
        }else{
            openCashPage("app-cash-in-out/global_cash_in.html?domain=fu");
        }
    }
    /**
     * Picks the cash-out page by the same broker-type rule as openCashIn.
     */
    public void openCashOut(){
        if(accountManager.getBrokerType() != 4){
            openCashPage("app-cash-in-out/global_cash_out.html");
        }else{
            openCashPage("app-cash-in-out/global_cash_out.html?domain=fu");
        }
    }

    /**
     * Turns the relative page path into a full mobile page URL and opens it with an empty title.
     */
    public final void openCashPage(String url) {
        String path = UrlBuilder.buildMobilePageUrl(url);
        WebUtils.openWeb(getContext(), "", path, false);
    }

    /**
     * Records the disclaimer agreement on the server. Only on success is the per-user session flag
     * set, so later subscriptions skip the dialog; a failure is only logged and the dialog will
     * appear again next time. The call is not stored in a subscription field.
     */
    public final void makeAgreement() {
        rxApiRequest.subscriber(rxApiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).doMakeAgreement(accountManager.getToken()), new OnDataLoader<Object>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "doMakeAgreement SUCCCESS: ");
                getSession().put(accountManager.getSuid()+"_has_agreed_disclaimer", true);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "doMakeAgreement FAIL: " + code + ", " + message);
            }
        });
    }

    /**
     * Shown when subscribing fails with code "6005". The right button calls customer service with
     * a value from resources, but only while isEnable() holds.
     */
    public final void showContactServiceDialog() {
        CommonBigAlertDialog.creatDialog(requireContext())
                .setMessage(R.string.b7j)
                .setRightButtonInfo(getString(R.string.wi), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (isEnable()) {
                            CustomerServiceHelper.callCustomerService(requireContext(), getString(R.string.b7i));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    /**
     * The disclaimer text comes from the session key "disclaimer_content", falling back to a
     * bundled string. Confirming sends the agreement and the subscription at once; the
     * subscription does not wait for the agreement's result.
     */
    public final void showDisclaimerDialog(final Team team) {
        String content = getSession().getString("disclaimer_content", getString(R.string.b8_));
        CommonBigAlertDialog dialog =CommonBigAlertDialog.creatDialog(getActivity())
                .setTitle(R.string.b8a)
                .setMessage(content)
                .setRightButtonInfo(getString(R.string.bzd), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        makeAgreement();
                        subscribeTeam(team);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }
    /**
     * Subscribes the user to a team, sending its id after NumberFormatter.formatWanNumber. On
     * success the team is marked with is_subscribe 1, so its button opens the route next time, and
     * the team list is redrawn.
     */
    public final void subscribeTeam(final Team team) {
        rxApiRequest.subscriber3(rxApiRequest.api(UrlBuilder.getTgApiUrl(), ApiService.class).addSubscribe(accountManager.getToken(), NumberFormatter.formatWanNumber(team.getId())),
                null,true,new OnDataLoader<Object>() {
                    // Belongs to this one request. It stays null if isEnable() failed at start,
                    // which is why both result paths check it before dismissing.
                    public CommonLoadingDialog loadingDialog;
                    @Override
                    public void onStart() {
                        Log.d("addSubscribe onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }

                    @Override
                    public void onSuccess(Object t) {
                        Log.d("addSubscribe onSuccess");
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            team.setIs_subscribe(1);
                            showToast(R.string.b87);
                            starAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "addSubscribe onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Error code "6005" opens the contact dialog in place of a toast with
                            // the server message.
                            if (TextUtils.equals("6005", code)) {
                                showContactServiceDialog();

                            } else {
                                showToast(message);
                            }
                        }
                    }
                });
    }

    /**
     * Removes a stock from the watchlist. The server id is the symbol and exchange joined by a
     * dot, so symbol ABC on exchange XYZ becomes "ABC.XYZ"; addOptional sends them as two fields.
     */
    public final void deleteOptional(final Stock stock) {
        rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).optionalDelete(accountManager.getToken(), stock.getSymbol()+"."+stock.getExchange()),
                true,new OnDataLoader<String>() {

                    @Override
                    public void onStart() {
                        Log.d("optionalDelete onStart");
                    }

                    @Override
                    public void onSuccess(String o) {
                        Log.d("optionalDelete onSuccess");
                        if(isEnable()){
                            stockAdapter.notifyDataSetChanged();
                            ToastUtils.showWarningToast(getContext(), getString(R.string.b21));

                            // After success the row is marked as not in the watchlist and stamped
                            // with the current suid, and the local cache entry for that suid is
                            // removed in the background task.
                            stock.setSuid(accountManager.getSuid());
                            stock.setIsSelf(0);
                            backgroundTask.execute(new BackgroundTask.SimpleCallback() {
                                @Override
                                public void call(String pkey) {
                                    optionalStockCache.removeStock(accountManager.getSuid(), stock);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "optionalDelete onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);

                        }
                    }
                });
    }

    /**
     * Adds a stock to the watchlist with symbol and exchange as separate arguments. After success
     * the row gets sno 0, the current suid and isSelf 1, and the stock is added to the local cache
     * for that suid in the background task.
     */
    public final void addOptional(final Stock stock) {
        rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getTradeUrl(),ApiService.class).optionalAdd(accountManager.getToken(),stock.getSymbol(),stock.getExchange()),
                true,new OnDataLoader<String>() {

                    @Override
                    public void onStart() {
                        Log.d("doOptionalAdd onStart");
                    }

                    @Override
                    public void onSuccess(String o) {
                        Log.d("doOptionalAdd onSuccess");
                        if(isEnable()){
                            stockAdapter.notifyDataSetChanged();
                            ToastUtils.showWarningToast(getContext(), getString(R.string.b1x));
                            stock.setSno(0);
                            stock.setSuid(accountManager.getSuid());
                            stock.setIsSelf(1);
                            backgroundTask.execute(new BackgroundTask.SimpleCallback() {
                                @Override
                                public void call(String pkey) {
                                    optionalStockCache.addStock(accountManager.getSuid(), stock);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "doOptionalAdd onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * These lifecycle overrides only wrap the base calls with performance-session start, resume,
     * pause and visibility notifications.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SearchAllResultFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SearchAllResultFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchAllResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SearchAllResultFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchAllResultFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SearchAllResultFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchAllResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SearchAllResultFragment.class.getName(),"com.lorneza.app.fragment.quote.SearchAllResultFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,SearchAllResultFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
