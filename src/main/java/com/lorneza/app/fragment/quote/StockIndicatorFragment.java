/*
 * Lists the chart indicator names from a string resource and opens a settings screen for the one
 * the user taps. When the user is logged in, it fetches their chart settings from the trade API,
 * copies them into the shared AppSettings singleton and into each indicator's local settings set.
 * When logged out, it reads the settings from bundled assets without touching AppSettings. A
 * tapped row is matched by name against the fetched targets and passed to
 * StockIndicatorSettingsFragment for a result. That result's JSON is uploaded back to the server
 * for logged-in users. The userSet field links the load step, the click handler and the result
 * step.
 */
package com.lorneza.app.fragment.quote;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.AccountManager;
import app.core.AppSettings;
import app.ui.adapter.StockIndicatorAdapter;
import app.util.AssetsUtils;
import app.util.ChartUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.RemoteIndicatorSet;
import com.lorneza.app.model.quote.StockIndicatorLabel;
import com.lorneza.app.model.user.UserSet;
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
public class StockIndicatorFragment extends BaseContentFragment {
    public ListView listView;
    public StockIndicatorAdapter adapter;

    public AccountManager userAccount;
    public RxApiRequest apiRequest;

    /**
     * Stays null until loadUserSet fills it, and row taps do nothing while it is null. initData
     * only starts a load while it is still null, so a later initData on the same instance reuses
     * the earlier result.
     */
    public UserSet userSet;

    /**
     * Loads userSet from one of two sources. Logged out, it reads synchronously from assets and
     * returns. Logged in, it subscribes to an API call, so userSet is only set once onSuccess runs
     * and the list can be tapped before then.
     */
    public final void loadUserSet() {
        if (!userAccount.isLoggedIn()) {
            userSet = AssetsUtils.getUserSet(getContext());
            return;
        }

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false).getUserSet(userAccount.getToken()),
            new OnDataLoader<UserSet>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(UserSet data) {
                    Log.d(TAG, "UserSettings: " + data);
                    userSet = data;
                    // The server may return no data. In that case userSet stays null and
                    // AppSettings is left unchanged.
                    if (userSet != null) {
                        AppSettings.getInstance().setCostPriceLine(userSet.getCost_price_line());
                        AppSettings.getInstance().setNowPriceLine(userSet.getNow_price_line());
                        AppSettings.getInstance().setGapNum(userSet.getK_line_gap());
                        AppSettings.getInstance().setTick(userSet.getDeal_trade());
                        AppSettings.getInstance().setKlineLineChar(userSet.getK_line_graph());

                        // Each remote target is matched by its title to the local settings set of
                        // the same name, and ChartUtils.loadRemoteIndicators copies the two
                        // together.
                        for (RemoteIndicatorSet target : userSet.getTarget()) {
                            ChartUtils.loadRemoteIndicators(
                                    target,
                                    ChartUtils.getSetByIndicatorName(AppSettings.getInstance(), target.getTitle())
                            );
                        }
                    }
                }

                // On failure it only logs, so userSet stays null and every row tap is ignored
                // until a later load succeeds.
                @Override
                public void onFailure(String code, String msg) {
                    Log.d(TAG, "UserSettings failed: " + msg);
                }
            });
    }

    @Override
    public void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.aic);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The labels come from resources and do not depend on the user settings, so the list fills
        // at once while the settings may still be loading.
        loadIndicatorLabels();
        if (userSet == null) {
            loadUserSet();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b8e);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                StockIndicatorLabel label = (StockIndicatorLabel) parent.getItemAtPosition(position);
                // Rows of type 1 are skipped; loadIndicatorLabels gives that type to the first and
                // fifth labels. A row also needs a loaded userSet and a target whose title equals
                // the label, otherwise the tap does nothing.
                if (isEnable() && label.getType() != 1 && userSet != null) {
                    String name = label.getName();
                    RemoteIndicatorSet target = findIndicatorByTitle(name, userSet.getTarget());
                    if (target != null) {
                        // The matched remote target and the local set for the same name go to
                        // ChartUtils.saveRemoteIndicators before the settings screen opens, so the
                        // screen starts from the same values.
                        ChartUtils.saveRemoteIndicators(
                                target,
                                ChartUtils.getSetByIndicatorName(AppSettings.getInstance(), name)
                        );

                        // The keys "name" and "data" are the ones StockIndicatorSettingsFragment
                        // reads in onCreate. The request code is 100.
                        Bundle args = new Bundle();
                        args.putString("name", name);
                        args.putParcelable("data", target);
                        replaceFragmentForResult(
                                StockIndicatorSettingsFragment.class,
                                StockIndicatorSettingsFragment.class.getName(),
                                args,
                                100
                        );
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. findViews must set listView before initViews attaches the adapter,
        // and initData then fills that adapter with labels.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockIndicatorFragment.class.getName());
        super.onCreate(savedInstanceState);

        // The account, request helper and adapter are created here, so they exist before
        // onActivityCreated uses them.
        userAccount = AccountManager.get(getContext());
        apiRequest = new RxApiRequest();

        adapter = new StockIndicatorAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(StockIndicatorFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockIndicatorFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dy, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockIndicatorFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorFragment");
        return view;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        Log.d(TAG, "Result: " + resultCode + ", data: " + data);
        // The request code is not checked. Any RESULT_OK with a non-empty "data" string is treated
        // as settings JSON from the settings screen, which puts the serialized settings set under
        // that key.
        if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getString("data"))) {
            String json = data.getString("data");
            // When logged out, the returned JSON is not sent anywhere. The upload passes a null
            // loader, so its outcome is not handled here.
            if (userAccount.isLoggedIn()) {
                apiRequest.subscriber(
                        apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class).setUserStockIndicators(userAccount.getToken(), json),
                        null
                );
            }
        }
    }

    /**
     * Rebuilds every row from the string array and replaces the adapter's contents, so calling it
     * again does not duplicate rows.
     */
    public final void loadIndicatorLabels() {
        String[] labels = getResources().getStringArray(R.array.ar);
        List<StockIndicatorLabel> list = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            StockIndicatorLabel data = new StockIndicatorLabel();
            data.setName(labels[i]);

            // Only the first and fifth labels get type 1, and the rest keep the label's default
            // type. For example, with six labels, rows 0 and 4 are type 1 and cannot open
            // settings.
            if (i == 0) {
                data.setType(1);
            } else if (i == 4) {
                data.setType(1);
            }
            list.add(data);
        }
        adapter.clearAddAll(list);
    }

    /**
     * Returns the first indicator whose title equals the given one, or null if none does.
     * TextUtils.equals treats two nulls as equal.
     */
    public final RemoteIndicatorSet findIndicatorByTitle(String title, List<RemoteIndicatorSet> indicators) {
        RemoteIndicatorSet set = null;
        for (RemoteIndicatorSet indicator : indicators) {
            if (TextUtils.equals(title, indicator.getTitle())) {
                set = indicator;
                break;
            }
        }
        return set;
    }

    /**
     * These lifecycle overrides only bracket the super call with tracing hooks keyed by the class
     * name.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockIndicatorFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onStart(){
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockIndicatorFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockIndicatorFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorFragment");
    }


    @Override
    public void onResume(){
        NBSFragmentSession.fragmentSessionResumeBegin(StockIndicatorFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockIndicatorFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorFragment");
    }


    @Override
    public void onPause(){
        NBSFragmentSession.getInstance().fragmentSessionPause(StockIndicatorFragment.class.getName(), this.isVisible());
        super.onPause();
    }
}
