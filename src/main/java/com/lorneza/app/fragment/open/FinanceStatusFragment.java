/*
 * Collects the financial disclosure step of account opening: income sources picked in a
 * multi-choice view, with a free-text box for "other", plus annual income and net asset spinners.
 * onCreate reads the arguments and creates the request helper and session, then onActivityCreated
 * runs findViews, initViews and initData in that order, because each later step uses the view
 * fields bound by findViews. When the step status is "refused", initData fetches the saved answers
 * and fillForm writes them back into the form. Submitting validates the form, builds an indexed
 * parameter map and hands it to postFinanceForm, which picks the next screen from streamMode and
 * the returned status. Both requests share one loading-dialog field, which hideLoadingDialog
 * clears and onDestroyView releases along with the subscriptions.
 */
package com.lorneza.app.fragment.open;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.open.FinanceStatus;
import com.lorneza.app.model.open.FinishStatus;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.MultiChoiceView;
import com.lorneza.app.view.RectangleStepView;
import com.lorneza.app.view.SpinnerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 开户流程中财务披露信息填写页。
 */
@Deprecated
@NBSInstrumented
public class FinanceStatusFragment extends BaseContentFragment {

    public RectangleStepView stepView; // 进度条

    public MultiChoiceView incomeSourceView; // 收入来源多选
    public EditText otherSourceInput; // 其他来源输入
    public SpinnerView annualIncomeSpinner; // 年收入选择
    public SpinnerView netAssetSpinner;//净资产选择
    public Button submitButton; // 提交按钮

    /**
     * Every request here is subscribed through this helper, and onDestroyView calls
     * unAllSubscription on it before the base teardown.
     */
    public RxApiRequest apiRequest;

    /**
     * 当前开户步骤是否为流程模式。
     */
    public boolean streamMode;
    /**
     * Read from the arguments and only copied unchanged into the bundle for the next fragment
     * after a successful submit.
     */
    public String entrance;
    /**
     * 当前开户步骤状态。
     */
    public String stepStatus;

    /**
     * Shared by loadStatus and postFinanceForm: each onStart assigns it, and hideLoadingDialog
     * dismisses it and resets it to null.
     */
    public CommonLoadingDialog loadingDialog = null;

    /**
     * Supplies the token sent with both the status query and the submitted form.
     */
    public AccountManager userSession;

    /**
     * Must run before initViews and initData, which both dereference these fields;
     * onActivityCreated keeps that order.
     */
    @Override
    public void findViews(View rootView) {
        stepView = (RectangleStepView) findViewById(R.id.b0b);
        incomeSourceView = (MultiChoiceView) findViewById(R.id.b3l);
        otherSourceInput = (EditText) findViewById(R.id.o0);
        annualIncomeSpinner = (SpinnerView) findViewById(R.id.b3k);
        netAssetSpinner = (SpinnerView) findViewById(R.id.b3m);
        submitButton = (Button) findViewById(R.id.eq);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs before loadStatus, so the button text and step bar are settled while the server
        // answer is still pending.
        updateStepVisibility();
        //拒绝开户打开后loading从服务端加载状态
        if ("refused".equals(stepStatus)) {
            loadStatus();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.mi); // 设置标题
        // The step values are fixed here; whether the bar is visible at all is decided later by
        // updateStepVisibility.
        stepView.setRectangleStepViewStep(7, 10);
        stepView.setRectangleStepSchedule(70);
        stepView.showRectangleStepView(getActivity());

        // 初始化MultiChoiceView
        incomeSourceView.setOnItemSelectedListener(new MultiChoiceView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MultiChoiceView view, int position, boolean isSelected) {

                // The flag is recomputed from the whole current selection on every change, not
                // from the single item that was toggled.
                boolean isOtherSelected = false;
                // Position 5 only controls whether the free-text box is visible; whether "other"
                // counts is decided by value in the loop below.
                if (position == 5) {
                    otherSourceInput.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                }
                for (int i = 0; i < incomeSourceView.getSelectValues().length; i++) {
                    if ("other".equals(incomeSourceView.getSelectValues()[i])) {
                        isOtherSelected = true;
                    }
                }
                // 根据多选结果控制提交按钮是否可用
                if (incomeSourceView.getSelectValues().length == 0 ||
                        (isOtherSelected && TextUtils.isEmpty(otherSourceInput.getText().toString().trim()))) {
                    submitButton.setEnabled(false); // 没有选中任何选项或选中"其他"但未填写内容，禁用提交按钮
                } else {
                    submitButton.setEnabled(true); // 选择其他选项或选中"其他"并填写了内容，启用提交按钮
                }
            }
        });

        // 当输入框内容变化时，根据输入框是否有内容控制提交按钮是否可用
        otherSourceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check looks only at the box text, trimmed. Text made only of spaces keeps
                // the button disabled.
                submitButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        // 提交按钮的点击事件处理（提交数据）
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // On the first missing field validation shows a toast and no request is sent; the
                // instrumentation exit calls below run in both cases.
                if (validateInputs()) {
                    HashMap<String, String> params = new HashMap<>();
                    boolean isOtherSelected = false;
                    // Each selected value goes under an indexed key in selection-array order, e.g.
                    // two selections give income_source_options[0] and income_source_options[1].
                    for (int i = 0; i < incomeSourceView.getSelectValues().length; i++) {
                        params.put("income_source_options[" + i + "]", incomeSourceView.getSelectValues()[i]);
                        if ("other".equals(incomeSourceView.getSelectValues()[i])) {
                            isOtherSelected = true;
                        }
                    }

                    // The free text is sent untrimmed and only when "other" is among the
                    // selections; text left in the box otherwise is dropped.
                    if (isOtherSelected && !TextUtils.isEmpty(otherSourceInput.getText())) {
                        params.put("other_income_source", otherSourceInput.getText().toString());
                    }

                    params.put("annual_income", annualIncomeSpinner.getSelectValue());
                    params.put("net_asset_value", netAssetSpinner.getSelectValue());
                    params.put("token",userSession.getToken());
                    postFinanceForm(params);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Replaces the action bar's left menu with one that asks for confirmation before leaving;
        // onDestroyView clears it again.
        getCustomActionBar().setLeftMenu(17,
                R.string.ot, R.drawable.p3, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        showConfirmDialog();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound here, after the base class has finished onActivityCreated, rather
        // than in onCreateView.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start and end tracing calls bracket the whole body, so the measured span includes
        // reading the arguments.
        NBSTraceEngine.startTracingInFragment(FinanceStatusFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        userSession = AccountManager.get(getContext());
        // With no arguments the defaults stay: streamMode false, stepStatus and entrance null,
        // which updateStepVisibility treats as the non-stream, non-refused case.
        if (getArguments() != null) {
            streamMode = getArguments().getBoolean("stream", false);
            stepStatus = getArguments().getString("open_account_step_status");
            entrance = getArguments().getString("entrance");
        }
        NBSFragmentSession.fragmentOnCreateEnd(FinanceStatusFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FinanceStatusFragment.class.getName(),
                "com.lorneza.app.fragment.open.FinanceStatusFragment", container);
        // The base class result is ignored; the returned view is the inflated layout, with
        // attachToRoot false so the container does not receive it here.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ep, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FinanceStatusFragment.class.getName(),
                "com.lorneza.app.fragment.open.FinanceStatusFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed and the subscriptions released before the base class tears the
        // view down.
        hideLoadingDialog();
        getCustomActionBar().clearLeftMenu();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 100 is the one postFinanceForm uses to open AccountFinishFragment; an OK
        // result from it also pops this page.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            popBackStack();
        }
    }

    /**
     * Restores saved answers: spinner values and selections first, then for an "other" entry it
     * shows the box and enables the button only if saved text exists. A null argument leaves the
     * form unchanged.
     */
    public final void fillForm(FinanceStatus financeStatus) {
        if (null != financeStatus) {
            annualIncomeSpinner.setSelectValue(financeStatus.getAnnual_income());
            netAssetSpinner.setSelectValue(financeStatus.getNet_asset_value());
            incomeSourceView.setSelectValue(financeStatus.getIncome_source_options());
            // Every entry is scanned, so a repeated "other" just applies the same settings again.
            for (int i = 0; i < financeStatus.getIncome_source_options().size(); i++) {
                if (TextUtils.equals("other", financeStatus.getIncome_source_options().get(i))) {
                    otherSourceInput.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(financeStatus.getOther_income_source())) {
                        submitButton.setEnabled(false); // 选中"其他"但未填写内容，禁用提交按钮
                    } else {
                        submitButton.setEnabled(true);
                        otherSourceInput.setText(financeStatus.getOther_income_source());
                    }
                }
            }
        }
    }

    /**
     * The null check plus the reset make a second call do nothing, so both callbacks and
     * onDestroyView may call it.
     */
    public final void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Called from initData for a refused step: it queries the "finance" step with the user token
     * and passes the result to fillForm, and every callback checks isEnable before touching the
     * UI.
     */
    public final void loadStatus() {
        OnDataLoader<FinanceStatus> dataLoader = new OnDataLoader<FinanceStatus>() {
            @Override
            public void onSuccess(FinanceStatus result) {
                if (isEnable()) {
                    hideLoadingDialog();
                    fillForm(result);
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity());
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (isEnable()) {
                    hideLoadingDialog();
                    // Here the server's own message is shown, unlike postFinanceForm, which shows
                    // a fixed string.
                    showToast(errMsg);
                }
            }
        };
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                .getOpenAccountSingleStep("finance", userSession.getToken()), true, dataLoader);
    }

    /**
     * 显示退出提示弹窗。
     */
    public final void showConfirmDialog() {
        // The bl3 view leaves the page by dismissing and popping the back stack; the bl2 view only
        // dismisses and keeps the user on the form.
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(R.string.gl);
        dialog.setContentView(R.layout.nu);
        ((TextView) dialog.findViewById(R.id.bl3)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                popBackStack();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) dialog.findViewById(R.id.bl2)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stream mode shows the step bar and hides the bdj view. Outside stream mode the button gets
     * the gd text, and a refused step swaps the bar for the bdj view.
     */
    public final void updateStepVisibility() {
        if (streamMode) {
            stepView.setVisibility(View.VISIBLE);
            findViewById(R.id.bdj).setVisibility(View.GONE);
        } else {
            if ("refused".equals(stepStatus)) {
                submitButton.setText(getString(R.string.gd));
                stepView.setVisibility(View.GONE);
                findViewById(R.id.bdj).setVisibility(View.VISIBLE);
            } else {
                submitButton.setText(getString(R.string.gd));
                stepView.setVisibility(View.VISIBLE);
                findViewById(R.id.bdj).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first gap, so one tap shows at most one toast;
     * the "other" text is not checked here, only by the button-enabling listeners.
     */
    public final boolean validateInputs() {
        // 检查收入来源、年收入和净资产是否已选择

        if (incomeSourceView.getSelectValues().length == 0) {
            showToast(getString(R.string.hn));
            return false;
        }

        if (TextUtils.isEmpty(annualIncomeSpinner.getSelectValue())) {
            showToast(getString(R.string.hj));
            return false;
        }
        if (TextUtils.isEmpty(netAssetSpinner.getSelectValue())) {
            showToast(getString(R.string.hk));
            return false;
        }
        return true; // 如果所有输入都有效，则返回true
    }

    /**
     * On success, stream mode moves on to UserInvestFragment; otherwise the status "all_submitted"
     * opens AccountFinishFragment with request code 100, and any other status returns to the
     * previous page.
     */
    public final void postFinanceForm(HashMap<String, String> params) {
        OnDataLoader<FinishStatus> dataLoader = new OnDataLoader<FinishStatus>() {
            @Override
            public void onSuccess(FinishStatus result) {
                if (isEnable()) {
                    hideLoadingDialog();
                    if (streamMode) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("stream", streamMode);
                        bundle.putString("entrance", entrance);
                        setContentFragment(UserInvestFragment.class, bundle);
                    } else if (result.getStatus().equals("all_submitted")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("stream", streamMode);
                        bundle.putString("entrance", entrance);
                        replaceFragmentForResult(AccountFinishFragment.class, AccountFinishFragment.class.getName(), bundle, 100);
                    } else {
                        popBackStack();
                    }
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getActivity());
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (isEnable()) {
                    hideLoadingDialog();
                    // Failure shows a fixed message string rather than errMsg, and the form stays
                    // filled so it can be submitted again.
                    showToast(getResources().getString(R.string.gn));
                }
            }
        };

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getOpenApiBaseUrl(), ApiService.class)
                .finishFinance(params), true, dataLoader);
    }

    @Override
    public void onPause() {
        // These session hooks wrap the base lifecycle calls without changing them; the pause hook
        // also passes the current visibility.
        NBSFragmentSession.getInstance().fragmentSessionPause(FinanceStatusFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume and start hooks come before and after the base call, so the measured span
        // covers the base class work.
        NBSFragmentSession.fragmentSessionResumeBegin(FinanceStatusFragment.class.getName(),
                "com.lorneza.app.fragment.open.FinanceStatusFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FinanceStatusFragment.class.getName(),
                "com.lorneza.app.fragment.open.FinanceStatusFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(FinanceStatusFragment.class.getName(),
                        "com.lorneza.app.fragment.open.FinanceStatusFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FinanceStatusFragment.class.getName(),
                "com.lorneza.app.fragment.open.FinanceStatusFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is reported to the tracing session before the base class records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FinanceStatusFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
