/*
 * Shows news matches for a keyword. onCreate builds the request helper, the account manager and
 * the adapter. initViews then binds that adapter to the inherited list and opens a tapped item's
 * URL as a web page. search sends one searchMultiple request with the category argument "4",
 * cancelling the previous search first, and hands the info_list from the reply to showResults,
 * which either fills the list or shows the empty prompt. onDestroyView asks the request helper to
 * drop all its subscriptions.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.ui.adapter.SearchResultAdapter;
import app.util.DensityUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.markets.SearchMultiData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import rx.Subscription;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class SearchNewsResultFragment extends SearchBaseFragment {
    public AccountManager userManager;
    /**
     * Holds the latest search request so the next search can cancel it, which keeps a slower reply
     * for an old keyword from replacing newer results.
     */
    public Subscription searchSubscription;
    public SearchResultAdapter adapter;
    public RxApiRequest apiRequest;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Half a density-independent pixel, converted to device pixels for the divider height.
        listView.setDividerHeight(DensityUtils.dpToPx(getContext(), 0.5f));
        // adapter is created in onCreate, which runs before onActivityCreated calls this method,
        // so it is non-null here.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                SearchMultiData.InfoListBean bean = adapter.getItem(position);
                // A null item is skipped without opening anything.
                if (bean != null) {
                    WebUtils.openWeb(getContext(), bean.getTitle(), bean.getUrl(), false);
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        adapter = new SearchResultAdapter(getContext());
        Bundle args = getArguments();
        if (args != null) {
            String fromWhere = args.getString("fromWhere");
        }
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // Drops the pending subscriptions before the views go away, including any search still
            // in flight.
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }


    @Override
    public void search(final String keyword) {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("搜索", "搜索内容-" + keyword));
        // Cancels only the previous search before the new one starts.
        if (searchSubscription != null) {
            apiRequest.unSubscription(searchSubscription);
        }
        Log.e(TAG, "do search:" + keyword);
        searchSubscription = apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                .searchMultiple(userManager.getToken(), keyword, "4"),
                true, new OnDataLoader<SearchMultiData>() {
                    @Override
                    public void onStart() {
                        Log.d("searchMultiple news onStart");
                        promptView.showLoading();
                    }

                    @Override
                    public void onSuccess(SearchMultiData data) {
                        Log.d("searchMultiple news onSuccess");
                        // A reply that arrives while isEnable() is false, or that carries null
                        // data, is ignored and changes nothing on screen.
                        if (isEnable() && data != null) {
                            List<SearchMultiData.InfoListBean> news = data.getInfo_list();
                            showResults(news, keyword);
                        }
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        // On failure the error is logged and the loading state set in onStart is
                        // replaced by the prompt.
                        Log.d(TAG, "searchMultiple news onFailure code:" + type + "," + message);
                        if (isEnable()) {
                            promptView.showPrompt(R.string.adx, getAttrTypedValue(R.attr.su).resourceId);
                        }
                    }
                });
    }

    /**
     * The keyword is passed to the adapter before any rows are added. A non-empty list replaces
     * the adapter's contents and shows the list. A null or empty list shows the same prompt as a
     * failed request and leaves the old rows in the adapter. For example, three items give three
     * rows and showContent, and zero items give the prompt.
     */
    public final void showResults(List<SearchMultiData.InfoListBean> results, String keyword) {
        adapter.setKeyword(keyword);
        if (ListUtils.isNotEmpty(results)) {
            adapter.clearAddAll(results);
            promptView.showContent();
        } else {
            promptView.showPrompt(R.string.adx, getAttrTypedValue(R.attr.su).resourceId);
        }
    }

    @Override
    public void clearResults() {
        // adapter is null until onCreate runs, so a call made before then does nothing.
        if (adapter != null) {
            adapter.clear();
        }
    }
}
