/*
 * Shows one strategy-screening condition's options as a single-choice list, with a min/max footer
 * when a custom option is chosen. onCreate reads the condition from the "condition" argument and
 * creates the adapter, and onActivityCreated then runs findViews, initViews and initData in that
 * order. The choice lives only in the adapter until confirm. Confirm validates any custom range,
 * writes the chosen index (or -1) and the custom min/max into the condition, calls the listener
 * and dismisses. Close dismisses without writing anything.
 */
package com.lorneza.app.fragment.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.format.NumberFormatter;
import app.ui.adapter.RangeOptionAdapter;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.inputfilter.MoneyValueFilter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * 策略选股搜索条件弹框
 */
@NBSInstrumented
public class StrategyConditionDialogFragment extends BaseDialogFragment {
    /**
     * Source of the listed options and target of the confirmed result: selected index plus, for a
     * custom option, its min/max.
     */
    public Strategy.Condition condition;
    public ImageView closeButton;
    public TextView titleView;
    public Button clearButton;
    public Button confirmButton;
    public ListView optionList;

    public View customFooter;
    public EditText minInput;
    public EditText maxInput;
    public TextView minUnit;
    public TextView maxUnit;
    /**
     * Kept as fields so that onDestroyView can detach the same instances that initViews attached.
     */
    public TextWatcher maxWatcher;
    public TextWatcher minWatcher;
    public RangeOptionAdapter adapter;
    /**
     * Optional; while it is null, confirm still saves into the condition and dismisses.
     */
    public SelectionListener listener;

    @Override
    public void findViews(View view) {
        titleView = view.findViewById(R.id.bsr);
        closeButton = view.findViewById(R.id.y7);
        confirmButton = view.findViewById(R.id.fl);
        clearButton = view.findViewById(R.id.fk);
        optionList = view.findViewById(R.id.ar_);
        // Footer with the custom min/max inputs; it is inflated once and added to or removed from
        // the list only while a custom option is selected. The dialog's view context (its light theme) inflates it, so
        // its text reads on the dialog's background.
        customFooter = ViewGroup.inflate(view.getContext(), R.layout.s3, null);
        customFooter.findViewById(R.id.akb).setVisibility(View.GONE);
        minInput = customFooter.findViewById(R.id.akf);
        maxInput = customFooter.findViewById(R.id.akd);
        minUnit = customFooter.findViewById(R.id.akg);
        maxUnit = customFooter.findViewById(R.id.ake);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Precondition: the fragment was built with a "condition" argument (see DialogFactory),
        // because condition is dereferenced here and below.
        titleView.setText(condition.getName());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // On invalid custom input the dialog stays open and nothing is written;
                // isInputValid has already shown the toast.
                if (isInputValid()) {
                    Strategy.Option selectedOption = adapter.getSelectedOption();
                    if (selectedOption != null) {
                        // The adapter's option is mapped back to its position in the condition's
                        // list. Example: options [A, B, Custom] with Custom chosen gives index 2,
                        // so setSelected(2), and the typed range is saved into options.get(2).
                        int index = condition.getOptions().indexOf(selectedOption);
                        condition.setSelected(index);
                        if (selectedOption.isCustom()) {
                            saveCustomRange(condition.getOptions().get(index));
                        }
                    } else {
                        // No selection (after clear or deselect) is stored as -1, the same value
                        // initViews treats as nothing chosen through its >= 0 check.
                        condition.setSelected(-1);
                    }
                    if (listener != null) {
                        listener.onSelected();
                    }
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // For the "exchange" field both clear and tap-to-deselect (see onItemClick) are disabled,
        // so a chosen exchange option cannot be turned back into no selection here.
        if( TextUtils.equals(condition.getField(), "exchange")) {
            clearButton.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clear resets only the adapter. The condition keeps its old selection unless
                // confirm is pressed afterwards.
                adapter.getSelected().clear();
               // customFooter is the only footer this list ever gets, so a nonzero count means it
               // is attached.
               if(optionList.getFooterViewsCount()>0) {
                   optionList.removeFooterView(customFooter);
               }
                adapter.clearAddAll(condition.getOptions());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Restores the last confirmed state. The list is filled, single-select mode is turned on
        // and the saved index is marked. For a custom option the stored min/max are put into the
        // inputs and the footer is attached before the adapter is set.
        adapter.clearAddAll(condition.getOptions());
        adapter.setSelectedMode(true);
        if (condition.getSelected() >= 0) {
            adapter.singleSelected(condition.getSelected());
            Strategy.Option selectedOption = condition.getOptions().get(condition.getSelected());
            if (selectedOption.isCustom()) {
                fillCustomRange(selectedOption);
                if (optionList.getFooterViewsCount() == 0) {
                    optionList.addFooterView(customFooter);
                }
            }
        }
        optionList.setAdapter(adapter);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The footer row also reaches this listener. Its position lies past the adapter's
                // items, so it must not be passed to getItem.
                if (view == customFooter) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                Strategy.Option option = adapter.getItem(position);
                // Tapping the selected row deselects it (except for "exchange") and hides the
                // footer. Tapping another row selects only that row and drops the footer, then
                // re-adds it for a custom option. Example: type 5 and 8, tap B, then tap Custom
                // again: the inputs are refilled from the option's stored values, and 5 and 8 are
                // lost.
                if(adapter.getItemSelected(position)){
                    if(!TextUtils.equals(condition.getField(), "exchange")) {
                        adapter.invertSelected(position);
                    }
                    if(optionList.getFooterViewsCount()>0) {
                        optionList.removeFooterView(customFooter);
                    }
                }else {
                    adapter.singleSelected(position);
                    if(optionList.getFooterViewsCount()>0) {
                        optionList.removeFooterView(customFooter);
                    }
                    if (option.isCustom()) {
                        fillCustomRange(option);
                        if (optionList.getFooterViewsCount() == 0) {
                            optionList.addFooterView(customFooter);
                        }
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Each bound accepts at most 9 characters and also passes through MoneyValueFilter.
        minInput.setFilters(new InputFilter[]{new MoneyValueFilter(), new InputFilter.LengthFilter(9)});
        maxInput.setFilters(new InputFilter[]{new MoneyValueFilter(), new InputFilter.LengthFilter(9)});
        minWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit in either box clears the error highlight that isInputValid puts on both
                // boxes when min > max.
                minInput.setSelected(false);
                maxInput.setSelected(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        maxWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                minInput.setSelected(false);
                maxInput.setSelected(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        minInput.addTextChangedListener(minWatcher);
        maxInput.addTextChangedListener(maxWatcher);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first, because initViews dereferences every view field it sets.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StrategyConditionDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so that initViews can fill it and set it on the
        // list.
        adapter = new RangeOptionAdapter(getContext());
        if (getArguments() != null) {
            condition = getArguments().getParcelable("condition");
        }
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(StrategyConditionDialogFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StrategyConditionDialogFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionDialogFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The title feature has to be dropped before the dialog's content is set, which Window
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.g0, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StrategyConditionDialogFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionDialogFragment");
        return view;
    }

    /**
     * Checks only a custom selection; any other choice, or none, is valid. Both boxes empty shows
     * b6c and fails. Exactly one box empty passes, so a one-sided range such as min "5", max "" is
     * accepted. Both filled are parsed, and min "10", max "5" gives 10 > 5, which highlights both
     * boxes, shows b6d and fails.
     */
    public final boolean isInputValid() {
        if (adapter.getSelectedOption() != null && adapter.getSelectedOption().isCustom()) {
            if (TextUtils.isEmpty(minInput.getText()) || TextUtils.isEmpty(maxInput.getText())) {
                if (TextUtils.isEmpty(minInput.getText()) && TextUtils.isEmpty(maxInput.getText())) {
                    ((MainActivity) getActivity()).showToast(R.string.b6c);
                    return false;
                }
            } else {
                Double min = NumberFormatter.parseDouble(minInput.getText().toString());
                Double max = NumberFormatter.parseDouble(maxInput.getText().toString());
                if (min > max) {
                    minInput.setSelected(true);
                    maxInput.setSelected(true);
                    ((MainActivity) getActivity()).showToast(R.string.b6d);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Detaches the watchers added in initViews before the views are torn down.
        minInput.removeTextChangedListener(minWatcher);
        maxInput.removeTextChangedListener(maxWatcher);
        super.onDestroyView();
    }

    public final void saveCustomRange(Strategy.Option option) {
        // Stores trimmed text; an empty box is stored as an empty string.
        option.setMin(minInput.getText().toString().trim());
        option.setMax(maxInput.getText().toString().trim());
    }

    public final void fillCustomRange(Strategy.Option option) {
        // setText fires the watchers, so refilling also clears any error highlight.
        minInput.setText(option.getMin());
        maxInput.setText(option.getMax());
        minUnit.setText(option.getUnit());
        maxUnit.setText(option.getUnit());
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called after confirm has written into the condition. It takes no arguments, so the receiver
     * reads the condition object it supplied.
     */
    public interface SelectionListener {
        void onSelected();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        // The lifecycle overrides from here on only wrap the superclass calls with performance and
        // analytics instrumentation.
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(StrategyConditionDialogFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StrategyConditionDialogFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StrategyConditionDialogFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionDialogFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StrategyConditionDialogFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StrategyConditionDialogFragment.class.getName(),
                "com.lorneza.app.fragment.filter.StrategyConditionDialogFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StrategyConditionDialogFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 创建对话框实例
     */
    public static class DialogFactory {
        /**
         * Puts the condition under the "condition" key that onCreate reads. Fragment.instantiate
         * builds the fragment through its no-argument constructor and attaches these arguments.
         */
        public StrategyConditionDialogFragment create(Context context, Strategy.Condition condition) {
            Bundle args = new Bundle();
            args.putParcelable("condition", condition);
            return (StrategyConditionDialogFragment) Fragment.instantiate(context, StrategyConditionDialogFragment.class.getName(), args);
        }


    }
}
