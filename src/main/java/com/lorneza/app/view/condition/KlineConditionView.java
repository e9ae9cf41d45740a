/*
 * Lets the user pick one option for each period of a condition, and build a list of ranges when
 * that option is custom. Each period option stores the chosen option's list position, as a string,
 * in its value field, together with its ranges. Choosing a period re-selects the option list from
 * that value. A custom option reveals a range list whose footer appends rows, and each range field
 * is set from a drop-down popup. initCondition loads the lists, resetCondition clears them, and
 * saveCondition copies the per-period state into a condition. Clicks in either list, and range
 * edits that leave a range full, notify the change listener.
 */
package com.lorneza.app.view.condition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import app.format.NumberFormatter;
import app.ui.adapter.ActionAdapter;
import app.ui.adapter.RangeOptionAdapter;
import app.ui.adapter.SimpleOptionAdapter;
import app.util.AssetsUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.StrategyOptionRangeAdapter;
import com.lorneza.app.model.Action;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.HorizontalListView;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class KlineConditionView extends ConditionViewParent {
    public KlineConditionView(Context context) {
        super(context);
        initViews();
    }

    public KlineConditionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KlineConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public HorizontalListView periodListView;
    public SimpleOptionAdapter periodAdapter;
    public ListView optionListView;
    public ListView customListView;
    public RangeOptionAdapter optionAdapter;
    /**
     * Footer row of the range list; clicking it appends a range. It is created once and reused
     * across every range editor.
     */
    public View footerView;

    /**
     * Called from each constructor. It inflates the layout into this view and wires the period and
     * option lists, both in single-selection mode. The range list stays hidden until a custom
     * option is chosen.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ko, this);

        periodListView = (HorizontalListView) findViewById(R.id.apc);
        periodAdapter = new SimpleOptionAdapter(getContext());
        periodAdapter.setSelectedMode(true);
        periodListView.setAdapter(periodAdapter);
        periodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                periodAdapter.singleSelected(position);
                Strategy.Option option = periodAdapter.getItem(position);
                // A period with no stored option clears the option selection and hides the range
                // editor.
                if (TextUtils.isEmpty(option.getValue())) {
                    optionAdapter.clearSelect();
                    cleanCustomViews();
                } else {
                    // The period's value is an option position. For example, "2" selects the third
                    // option once parseInt turns the string into an index.
                    optionAdapter.singleSelected(NumberFormatter.parseInt(option.getValue()));
                    Strategy.Option optionSelected = optionAdapter.getSelectedOption();
                    if (optionSelected != null && optionSelected.isCustom()) {
                        // Reopens the range editor with the ranges already stored on the selected
                        // period.
                        initCustomViews(periodAdapter.getSelectedOption().getRanges());
                    } else {
                        cleanCustomViews();
                    }
                }
                if(onChangeListener != null) {
                    onChangeListener.onChanged();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        optionListView = (ListView) findViewById(R.id.apb);
        optionAdapter = new RangeOptionAdapter(getContext());
        optionAdapter.setSelectedMode(true);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A plain option toggles. Clicking an unselected one selects it and stores its
                // position on the selected period. Clicking the selected one deselects it and
                // clears that period's value.
                if(!optionAdapter.getItem(position).isCustom()) {
                    if (!optionAdapter.getItemSelected(position)) {
                        optionAdapter.singleSelected(position);
                        if(periodAdapter.getSelectedOption() != null) {
                            periodAdapter.getSelectedOption().setValue("" + position);
                        }
                    } else {
                        optionAdapter.invertSelected(position);
                        if(periodAdapter.getSelectedOption() != null) {
                            periodAdapter.getSelectedOption().setValue(null);
                        }
                    }
                    cleanCustomViews();
                } else {
                    if (!optionAdapter.getItemSelected(position)) {
                        // A newly chosen custom option starts with a single range whose operator
                        // is "up". That list is shown in the editor and also stored on the period.
                        // With no period selected, the option is still selected but no editor
                        // appears.
                        if(periodAdapter.getSelectedOption() != null) {
                            periodAdapter.getSelectedOption().setValue("" + position);
                            Strategy.Range range = new Strategy.Range();
                            range.setOperator("up");
                            List<Strategy.Range> ranges = new ArrayList<>();
                            ranges.add(range);
                            initCustomViews(ranges);

                            periodAdapter.getSelectedOption().setRanges(ranges);
                        }

                        optionAdapter.singleSelected(position);
                    } else {
                        optionAdapter.invertSelected(position);
                        if(periodAdapter.getSelectedOption() != null) {
                            periodAdapter.getSelectedOption().setValue(null);
                        }
                        cleanCustomViews();
                    }
                }
                if(onChangeListener != null) {
                    onChangeListener.onChanged();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Inflated without a parent, so it joins the screen only through addFooterView.
        footerView = ViewGroup.inflate(getContext(), R.layout.m3, null);
        customListView = (ListView) findViewById(R.id.ain);
        customListView.setVisibility(GONE);
    }

    /**
     * Hides the range editor, empties its adapter and detaches the footer. This leaves the editor
     * ready to be rebuilt by initCustomViews.
     */
    private void cleanCustomViews() {
        customListView.setVisibility(GONE);
        if(customListView.getAdapter() != null && customListView.getAdapter() instanceof StrategyOptionRangeAdapter) {
            ((StrategyOptionRangeAdapter)customListView.getAdapter()).clear();
        }
        // getFooterViewsCount counts any footer, and footerView is the only footer this class
        // adds.
        if(customListView.getFooterViewsCount() > 0) {
            customListView.removeFooterView(footerView);
        }
    }

    /**
     * Builds a new adapter on each call, so the listeners below capture that adapter. setAdapter
     * replaces the previous one.
     */
    private void initCustomViews(List<Strategy.Range> ranges) {
        StrategyOptionRangeAdapter customAdapter = new StrategyOptionRangeAdapter(getContext());
        customAdapter.clearAddAll(ranges);
        customAdapter.setSelectedMode(true);
        // Removing the footer first keeps it from being attached twice when the editor is
        // reopened. It is added before setAdapter, which older ListView versions require.
        customListView.removeFooterView(footerView);
        customListView.addFooterView(footerView);
        customListView.setVisibility(VISIBLE);
        customListView.setAdapter(customAdapter);
        // Each of the three cells opens a popup. Start uses type 0 with the scope list, operator
        // uses type 1 with the operator list, and end uses type 2 with the scope list.
        customAdapter.setListener(new StrategyOptionRangeAdapter.OptionRangeListener() {
            @Override
            public void onStarClick(View view, int position) {
                Strategy.Range range = customAdapter.getItem(position);
                showSelectViews(customAdapter, 0, AssetsUtils.getStrategyScopes(getContext()),
                        view, range, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The period's ranges are replaced with the adapter's items only when the
                        // edited range has every part set, and only then is the listener notified.
                        if(range.isFull()) {
                            periodAdapter.getSelectedOption().setRanges(customAdapter.getItems());
                            if(onChangeListener != null) {
                                onChangeListener.onChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onOperatorClick(View view, int position) {
                Strategy.Range range = customAdapter.getItem(position);
                showSelectViews(customAdapter,1, AssetsUtils.getStrategyOperators(getContext()),
                        view, range, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if(range.isFull()) {
                                    periodAdapter.getSelectedOption().setRanges(customAdapter.getItems());
                                    if(onChangeListener != null) {
                                        onChangeListener.onChanged();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onEndClick(View view, int position) {
                Strategy.Range range = customAdapter.getItem(position);
                showSelectViews(customAdapter,2, AssetsUtils.getStrategyScopes(getContext()),
                        view, range, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if(range.isFull()) {
                                    periodAdapter.getSelectedOption().setRanges(customAdapter.getItems());
                                    if(onChangeListener != null) {
                                        onChangeListener.onChanged();
                                    }
                                }
                            }
                        });
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Caps the list at 10 ranges. A click at 9 adds the tenth and then drops the
                // footer, so no more can be added until the editor is rebuilt. Ranges added here
                // reach the period only after a later full-range popup dismissal.
                if(customAdapter.getItems().size() < 10) {
                    Strategy.Range range = new Strategy.Range();
                    range.setOperator("up");
                    customAdapter.add(range);
                    if(customAdapter.getItems().size() == 10){
                        customListView.removeFooterView(footerView);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows a drop-down under the clicked cell, its width taken from a dimension resource. A pick
     * writes that action's type into one range field, chosen by type: 0 sets x, 1 sets the
     * operator, and any other value sets y. The list is then redrawn. The dismiss listener runs
     * when the popup closes, after any pick.
     */
    private void showSelectViews(StrategyOptionRangeAdapter adapter, int type, List<Action> list, View view, Strategy.Range range, PopupWindow.OnDismissListener listener) {
        BaseAdapter<Action> actionAdapter = new ActionAdapter(getContext());
        actionAdapter.clearAddAll(list);
        CommonPopupWindow.build(getContext(), getResources().getDimensionPixelSize(R.dimen.iw),
                actionAdapter, new CommonPopupWindow.OnActionListener() {
            @Override
            public void onClick(int position) {
                if(type == 0) {
                    range.setX(list.get(position).getType());
                } else if(type == 1) {
                    range.setOperator(list.get(position).getType());
                } else {
                    range.setY(list.get(position).getType());
                }
                adapter.notifyDataSetChanged();
            }
        }, listener).showAsDropDown(view);
    }

    /**
     * Loads options and periods, then selects the condition's stored period. A negative period,
     * such as the -1 set by resetCondition, selects the first one instead. The option selection
     * and range editor are then restored from that period's value, as a period click would do.
     */
    @Override
    public void initCondition(Strategy.Condition condition) {
        super.initCondition(condition);
        optionAdapter.clearAddAll(condition.getOptions());
        periodAdapter.clearAddAll(condition.getPeriods());
        if(condition.getPeriod() >= 0) {
            periodAdapter.singleSelected(condition.getPeriod());
        } else {
            periodAdapter.singleSelected(0);
        }

        Strategy.Option option = periodAdapter.getSelectedOption();
        if(option != null) {
            if (TextUtils.isEmpty(option.getValue())) {
                optionAdapter.clearSelect();
            } else {
                optionAdapter.singleSelected(NumberFormatter.parseInt(option.getValue()));
                Strategy.Option optionSelected = optionAdapter.getSelectedOption();
                if (optionSelected != null && optionSelected.isCustom()) {
                    initCustomViews(option.getRanges());
                    customListView.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void removeChangeListener() {
        super.removeChangeListener();
    }

    /**
     * Clears the selection and period on the condition itself and nulls every period's value. It
     * then reloads both adapters, hides the range editor and selects the first period. The block
     * after that mirrors initCondition for the newly selected period.
     */
    @Override
    public void resetCondition() {
        getCondition().setSelected(-1);
        optionAdapter.clearSelect();
        optionAdapter.clearAddAll(getCondition().getOptions());
        getCondition().setPeriod(-1);
        for(int i = 0; i < getCondition().getPeriods().size(); i++) {
            getCondition().getPeriods().get(i).setValue(null);
        }
        periodAdapter.clearSelect();
        periodAdapter.clearAddAll(getCondition().getPeriods());
        cleanCustomViews();
        periodAdapter.singleSelected(0);

        Strategy.Option option = periodAdapter.getSelectedOption();
        if(option != null) {
            if (TextUtils.isEmpty(option.getValue())) {
                optionAdapter.clearSelect();
            } else {
                optionAdapter.singleSelected(NumberFormatter.parseInt(option.getValue()));
                Strategy.Option optionSelected = optionAdapter.getSelectedOption();
                if (optionSelected != null && optionSelected.isCustom()) {
                    initCustomViews(option.getRanges());
                    customListView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Walks the periods by index and writes each one to the same index in condition.getPeriods().
     * The target therefore needs at least as many periods, in the same order. A plain option is
     * saved with its value and an empty range list. A period with no value is saved empty.
     */
    @Override
    public void saveCondition(Strategy.Condition condition) {
        for(int i = 0; i < periodAdapter.getItems().size(); i++) {
            Strategy.Option option = periodAdapter.getItem(i);
            if(!TextUtils.isEmpty(option.getValue())) {
                Strategy.Option optionParent = optionAdapter.getItem(NumberFormatter.parseInt(option.getValue()));
                if(optionParent.isCustom()) {
                    // If a custom option's period has no range list, its target period is left
                    // untouched, though setPeriod below still runs.
                    if(option.getRanges() != null) {
                        List<Strategy.Range> ranges = new ArrayList<>();
                        for(int k = 0; k < option.getRanges().size(); k++) {
                            if(option.getRanges().get(k).isFull()) {
                                ranges.add(option.getRanges().get(k));
                            }
                        }

                        // Only full ranges are kept. If none are full, the period is saved as
                        // empty even though it had an option chosen.
                        if(!ranges.isEmpty()) {
                            condition.getPeriods().get(i).setValue(option.getValue());
                            condition.getPeriods().get(i).setRanges(ranges);
                        } else {
                            condition.getPeriods().get(i).setValue(null);
                            condition.getPeriods().get(i).setRanges(new ArrayList<>());
                        }
                    }
                } else {
                    condition.getPeriods().get(i).setValue(option.getValue());
                    condition.getPeriods().get(i).setRanges(new ArrayList<>());
                }

                // Runs for each period that has a value, so the last such index wins. For example,
                // values on periods 0 and 2 leave the period at 2.
                condition.setPeriod(i);
            } else {
                condition.getPeriods().get(i).setValue(null);
                condition.getPeriods().get(i).setRanges(new ArrayList<>());
            }
        }
    }

    /**
     * Returns null for every state, like the base class.
     */
    @Override
    public String validateCondition() {
        return null;
    }
}
