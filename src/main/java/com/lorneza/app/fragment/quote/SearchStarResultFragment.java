/*
 * Shows matching stars for a keyword and lets the user follow one from the list. A row tap, or a
 * follow tap on a row that is already followed, routes through OpenRoute with the item's type and
 * JSON data. A follow tap on an unfollowed row resets login when the user is logged out. Otherwise
 * it checks a per-user disclaimer flag in the session and either follows at once or first shows
 * the disclaimer, whose confirm button records agreement on the server and then follows. search
 * works like the news page's with category "3", and onDestroyView asks the request helper to drop
 * all its subscriptions.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.CustomerServiceHelper;
import app.util.LoginActionManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.SearchStarAdapter;
import com.lorneza.app.fragment.star.TradeStarFragment;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.markets.SearchMultiData;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import rx.Subscription;

import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class SearchStarResultFragment extends SearchBaseFragment {
    public SearchStarAdapter adapter;
    public AccountManager userManager;
    /**
     * The latest search request, kept so that a new search cancels it before starting.
     */
    public Subscription searchSubscription;
    public RxApiRequest apiRequest;

    @Override
    public void initViews(Bundle savedInstanceState) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Team item = adapter.getItem(position);
                // Routing needs both a type and data; a row missing either does nothing.
                if (item.getType() != null && item.getData() != null) {
                    new OpenRoute().execute(SearchStarResultFragment.this, item.getType(), item.getJsonData());
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Separate from the row click: this fires for a control inside a row and receives only the
        // row position.
        adapter.setClickListener(new SearchStarAdapter.SearchStarClickListener() {
            @Override
            public void onClick(int position) {
                Team team = adapter.getItem(position);
                // 1 marks a followed star. addSubscribe2 sets it after a successful follow, so a
                // second tap on that row routes instead of following again.
                if (team.getIs_subscribe() == 1) {
                    if (team.getType() != null && team.getData() != null) {
                        new OpenRoute().execute(SearchStarResultFragment.this, team.getType(), team.getJsonData());
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("主页", "去互动"));
                } else {
                    if (!userManager.isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("login_to", TradeStarFragment.class.getName());
                        // When logged out, only the login state is reset here and no follow
                        // request is sent.
                        LoginActionManager.getInstance().resetLogin();
                    } else {
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("主页", "关注"));
                        // A per-user key; for example, suid 42 gives "42_has_agreed_disclaimer".
                        // makeAgreement writes the same key, so the two must stay identical.
                        String key = userManager.getSuid() + "_has_agreed_disclaimer";
                        // Defaults to false, so a user with no stored flag sees the disclaimer
                        // first.
                        boolean hasAgreed = getSession().getBoolean(key, false);
                        if (hasAgreed) {
                            addSubscribe2(team);
                        } else {
                            showDisclaimer(team);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three objects exist before initViews and search run; the click listeners and search
        // read adapter, userManager and apiRequest.
        apiRequest = new RxApiRequest();
        userManager = AccountManager.get(getContext());
        adapter = new SearchStarAdapter(getContext());
        Bundle args = getArguments();
        if (args != null) {
            String fromWhere = args.getString("fromWhere");
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the pending search, follow and agreement subscriptions before the views go away.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void clearResults() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * 免责声明
     */
    public final void showDisclaimer(final Team team) {
        // The disclaimer text stored in the session takes priority; the string resource is used
        // only when none is stored.
        String message = getSession().getString("disclaimer_content", getString(R.string.b8_));
        CommonBigAlertDialog commonDialog = CommonBigAlertDialog.creatDialog(getActivity())
                .setTitle(R.string.b8a).setMessage(message).
                        setRightButtonInfo(getString(R.string.bzd), new CommonBigAlertDialog.OnButtonClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                // Both requests start together, so the follow does not wait for
                                // the agreement reply. The session flag is written only if the
                                // agreement succeeds, so after a failed agreement the next follow
                                // tap shows the disclaimer again.
                                makeAgreement();
                                addSubscribe2(team);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
        // Cancelling the dialog sends neither request, and the team stays unfollowed.
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    public final void makeAgreement() {
        // The reply body is ignored; only success or failure matters.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false)
                .doMakeAgreement(userManager.getToken()), new OnDataLoader<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "doMakeAgreement SUCCCESS: ");
                String key = userManager.getSuid() + "_has_agreed_disclaimer";
                // Stored only on success, under the same key the follow listener reads.
                getSession().put(key, true);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "doMakeAgreement FAIL: " + code + ", " + message);
            }
        });
    }

    public final void addSubscribe2(final Team team) {
        // The team id passes through NumberFormatter.formatWanNumber before it is sent as the
        // follow target.
        apiRequest.subscriber3(apiRequest.api(UrlBuilder.getTgApiUrl(), ApiService.class)
                .addSubscribe(userManager.getToken(), NumberFormatter.formatWanNumber(team.getId())),
                null,
                true,
                new OnDataLoader<Object>() {
                    // Set in onStart and dismissed by whichever of onSuccess or onFailure runs. It
                    // stays null if isEnable() was false at start, hence the null checks.
                    public CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(Object result) {
                        Log.d("addSubscribe onSuccess");
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The Team that came from adapter.getItem is updated in place and the
                            // list is redrawn, so the row shows as followed without a new search.
                            team.setIs_subscribe(1);
                            showToast(R.string.b87);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d(TAG, "addSubscribe onFailure code:" + code + "," + message);
                        if (isEnable()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // TextUtils.equals is null-safe, so a null code falls through to the
                            // toast. Code "6005" opens the customer-service dialog instead of
                            // showing the server message.
                            if (TextUtils.equals("6005", code)) {
                                openAgreementDialog();
                            } else {
                                showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("addSubscribe onStart");
                        if (isEnable()) {
                            loadingDialog = CommonLoadingDialog.show(getContext());
                        }
                    }
                });
    }

    /**
     * 关注返回6005时弹出的提示dialog
     */
    public final void openAgreementDialog() {
        // requireContext throws if the fragment is not attached; this method is reached only from
        // a failure callback already guarded by isEnable().
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(requireContext()).setMessage(
                R.string.b7j).setRightButtonInfo(getString(R.string.wi), new CommonBigAlertDialog.OnButtonClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isEnable()) {
                    // Checked again because the tap can come long after the dialog was opened.
                    CustomerServiceHelper.callCustomerService(requireContext(), getString(R.string.b7i));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.show();
    }

    @Override
    public void search(final String keyword) {
        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties("搜索", "搜索内容-" + keyword));
        if (searchSubscription != null) {
            apiRequest.unSubscription(searchSubscription);
        }
        Log.e(TAG, "do search:" + keyword);
        searchSubscription = apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class)
                .searchMultiple(userManager.getToken(), keyword, "3"),
                true, new OnDataLoader<SearchMultiData>() {
                    @Override
                    public void onStart() {
                        // Unlike the news page, no loading state is shown while the search runs.
                        Log.d("searchMultiple star onStart");
                    }

                    @Override
                    public void onSuccess(SearchMultiData data) {
                        Log.d("searchMultiple star onSuccess");
                        // Results are applied only while isEnable() holds; the trading_star list
                        // goes to showResults.
                        if (isEnable()) {
                            List<Team> teams = data.getTrading_star();
                            showResults(teams, keyword);
                        }
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        // A failed search only logs, so the prompt view keeps whatever it showed
                        // last.
                        Log.d(TAG, "searchMultiple star onFailure code:" + type + "," + message);
                    }
                });
    }

    /**
     * Same flow as the news page, but the empty prompt has its own text. A null or empty list
     * shows that prompt and leaves the earlier rows in the adapter. A non-empty list replaces the
     * rows and shows the list.
     */
    public final void showResults(List<Team> results, String keyword) {
        adapter.setKeyword(keyword);
        if (ListUtils.isNotEmpty(results)) {
            adapter.clearAddAll(results);
            promptView.showContent();
        } else {
            promptView.showPrompt(R.string.aoe, getAttrTypedValue(R.attr.su).resourceId);
        }
    }

}
