package com.lorneza.app.fragment.following;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AccountManager;
import app.ui.adapter.OfficialAdapter;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.js.OpenRoute;
import com.lorneza.app.model.follow.OfficialItem;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class FollowingOfficialFragment extends BaseContentFragment {

    public ListView listView;
    public PromptView promptView;
    public TextView emptyView;
    public OfficialAdapter adapter;
    public RxApiRequest requestApi;
    public CommonLoadingDialog loadingDialog;
    public AccountManager userInfo;
    public int msgCount;

    @Override
    public void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.aic);
        promptView = (PromptView) view.findViewById(R.id.az0);
        ViewStub stub = (ViewStub)view.findViewById(R.id.c1e);
        stub.setLayoutResource(android.R.layout.simple_list_item_1);
        emptyView = (TextView) stub.inflate();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.a31);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                Log.d(TAG, "CLICKED: ITEM: " + adapterView.getItemAtPosition(i));
                OfficialItem item = (OfficialItem) adapterView.getItemAtPosition(i);
                OpenRoute openRoute = new OpenRoute();
                openRoute.execute(FollowingOfficialFragment.this, item.getHome_page().getType(), item.getHome_page().getDataJSON());
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.m0));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        emptyView.setText(R.string.aom);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                WebUtils.openWeb(getContext(),"", UrlBuilder.buildTgUrl("special/pages/disclaimernew.html"),false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FollowingOfficialFragment.class.getName());
        super.onCreate(savedInstanceState);

        adapter = new OfficialAdapter(getContext());
        requestApi = new RxApiRequest();
        userInfo = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(FollowingOfficialFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FollowingOfficialFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingOfficialFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.e6, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FollowingOfficialFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingOfficialFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (requestApi != null) {
            requestApi.unAllSubscription();
        }
        msgCount = 0;
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        if (!userInfo.isLoggedIn()) {
            return super.onMenuActionCreated(actionMenu);
        }
        actionMenu.addMenu(R.id.asv, R.string.qt, getAttrTypedValue(R.attr.fi).resourceId, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        if (actionMenuItem.getId() == R.id.asv) {
            clearMessageCount();
            return true;
        }
        return super.onMenuActionSelected(actionMenuItem);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(FollowingOfficialFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingOfficialFragment");
        super.onStart();
        requestOfficialList();
        NBSFragmentSession.fragmentStartEnd(FollowingOfficialFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingOfficialFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FollowingOfficialFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FollowingOfficialFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingOfficialFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FollowingOfficialFragment.class.getName(),
                "com.lorneza.app.fragment.following.FollowingOfficialFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FollowingOfficialFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public final void requestOfficialList() {
        ApiService api = requestApi.api(UrlBuilder.getCmsUrl(), ApiService.class, !userInfo.isLoggedIn());
        requestApi.subscriber(api.requestOfficialList(userInfo.getToken()), true, new OnDataLoader<List<OfficialItem>>() {
            @Override
            public void onStart() {
                promptView.showLoading();
            }

            @Override
            public void onSuccess(List<OfficialItem> data) {
                Log.d(TAG, "doRequestOfficialList: " + data);
                if (isEnable()) {
                    promptView.showContent();
                    adapter.setHideBadge(userInfo.isLoggedIn());
                    adapter.clearAddAll(data);
                    int msgCnt = 0;
                    for (OfficialItem item : data) {
                        msgCnt += item.getMsg_count();
                    }
                    msgCount = msgCnt;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isEnable()) {
                    promptView.showPrompt(msg);
                }
            }
        });
    }

    public final void showLoadingDialog() {
        if (isEnable()) {
            if (loadingDialog == null) {
                loadingDialog = CommonLoadingDialog.show(getActivity());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public final void dismissLoadingDialog() {
        if (isEnable()) {
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public final void clearMessageCount() {
        ApiService api = requestApi.api(UrlBuilder.getCmsUrl(), ApiService.class, false);
        requestApi.subscriber(api.requestClearMsgCount(userInfo.getToken()), new OnDataLoader<Object>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                if (msgCount > 0) {
                    showToast(R.string.akv);
                } else {
                    showToast(R.string.alh);
                }
                requestOfficialList();
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }
}
