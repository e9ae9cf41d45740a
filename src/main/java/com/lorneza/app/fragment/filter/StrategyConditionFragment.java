/*
 * Edits one strategy condition on its own screen without touching it until save. initData hands a
 * deep copy to a field-specific view (price, up_and_down, otherwise K-line). Unsaved changes are
 * found by comparing the condition's toString with the view's getConditionString. That comparison
 * enables or disables the save menu item, and it also makes back and up open a discard-or-save
 * dialog. Saving validates through the view, writes into the original condition and pops the back
 * stack.
 */
package com.lorneza.app.fragment.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.DealUtils;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.condition.ConditionViewParent;
import com.lorneza.app.view.condition.KlineConditionView;
import com.lorneza.app.view.condition.PriceConditionView;
import com.lorneza.app.view.condition.UpdownConditionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 条件编辑
 */
@NBSInstrumented
public class StrategyConditionFragment extends BaseContentFragment {
    public Strategy.Condition condition;
    /**
     * Chosen by the condition's field in findViews and rebuilt whenever the view is recreated.
     */
    public ConditionViewParent conditionView;
    public LinearLayout container;

    @Override
    public void findViews(View view) {
        container = (LinearLayout) findViewById(R.id.af7);
        // Removes any earlier condition view so the container holds exactly the one added below.
        container.removeAllViews();
        if (TextUtils.equals(condition.getField(), "price")) {
            conditionView = new PriceConditionView(getContext());
        } else if (TextUtils.equals(condition.getField(), "up_and_down")) {
            conditionView = new UpdownConditionView(getContext());
        } else {
            conditionView = new KlineConditionView(getContext());
        }
        container.addView(conditionView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            // The view edits only the copy, so condition stays as loaded. That keeps the
            // unsaved-change comparison meaningful until saveCondition writes back. If copying
            // fails, the error is logged, the view is left uninitialized and the save button is
            // still refreshed.
            Strategy.Condition copy = DealUtils.deepCopy(condition);
            Log.i(TAG,">>>>"+condition.toString());
            Log.e(TAG,"<<<<"+copy.toString());
            conditionView.initCondition(copy);
        } catch (Exception e) {
            Log.d(TAG, "initCondition", e);
        }
        refreshSaveButton();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(condition.getName());
        // Resets only the view, then re-runs the comparison so the save item matches the result.
        findViewById(R.id.bsq).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                conditionView.resetCondition();
                refreshSaveButton();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Every edit in the view re-runs the comparison, so the save item is enabled exactly while
        // the view differs from the stored condition.
        conditionView.addChangeListener(new ConditionViewParent.OnChangeListener() {
            @Override
            public void onChanged() {
                refreshSaveButton();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: findViews creates conditionView, initViews attaches the listeners and
        // initData then loads the copy.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so leaving happens only through the dialog's
        // buttons.
        if(!TextUtils.equals(condition.toString(), conditionView.getConditionString())) {
            confirmDiscard();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StrategyConditionFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            condition = getArguments().getParcelable("condition");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StrategyConditionFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StrategyConditionFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fz, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StrategyConditionFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (conditionView != null) {
            conditionView.removeChangeListener();
        }
        if (container != null) {
            container.removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // The item id at5 must match the one refreshSaveButton looks up.
        menu.addMenu(R.id.at5, R.string.oz, -1, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if(item.getId()==R.id.at5) {
            saveAndExit();
        }
        return super.onMenuActionSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if(!TextUtils.equals(condition.toString(), conditionView.getConditionString())) {
            confirmDiscard();
            return true;
        }
        return super.onSupportNavigateUp();
    }

    public final void saveAndExit() {
        // A null or empty tip means the view's state is valid. Only then is it written into the
        // original condition and the screen left.
        String errorTip = conditionView.validateCondition();
        if (TextUtils.isEmpty(errorTip)) {
            conditionView.saveCondition(condition);
            popBackStack();
        } else {
            showToast(errorTip);
        }
    }

    public final void confirmDiscard() {
        // With isEnable false no dialog appears, yet back and up still report the event as
        // handled.
        if(!isEnable()){
            return;
        }
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(getString(R.string.zp));
        // Left discards and leaves. Right saves; if validation fails, the dialog is already gone
        // and the toast shows while the screen stays.
        dialog.setLeftButtonInfo(getString(R.string.zq), view -> {
            dialog.dismiss();
            popBackStack();
        });
        dialog.setRightButtonInfo(getString(R.string.zr), view -> {
            dialog.dismiss();
            saveAndExit();
        });
        dialog.show();
    }

    public void refreshSaveButton(){
        // Compares stored and edited strings. Differing strings enable the item in theme color mq;
        // equal strings disable it in mk. Example: change a value and then change it back, and the
        // strings match again, so save is disabled.
        TextView saveItem = (TextView) getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at5);
        Log.i(TAG,">>>>"+condition.toString());
        Log.e(TAG,"<<<<"+conditionView.getConditionString());
        if(!TextUtils.equals(condition.toString(),conditionView.getConditionString())){
            saveItem.setTextColor(getThemeAttrColor(R.attr.mq));
            saveItem.setEnabled(true);
        }else{
            saveItem.setTextColor(getThemeAttrColor(R.attr.mk));
            saveItem.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StrategyConditionFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StrategyConditionFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StrategyConditionFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StrategyConditionFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StrategyConditionFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StrategyConditionFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
