/*
 * Shows a filter form and turns it into a list of FilterCondition objects for the parent list
 * fragment. The form has two radio groups and twelve min/max pairs of numeric inputs. Conditions
 * passed in the fragment arguments are read in onCreate. After onActivityCreated has bound the
 * views and installed the listeners, applyConditions pushes those conditions back into the
 * widgets, so the form reopens with the earlier choices. Radio choices are kept as code strings in
 * tradeStatus and inOut, and all numeric boxes share one TextWatcher that trims what is typed.
 * Percent fields are divided by 100 when sent out and multiplied by 100 when read back in.
 */
package com.lorneza.app.fragment.derivative;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.AppLogger;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.markets.FilterCondition;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * The fragment itself is the one TextWatcher for all 24 numeric boxes, so afterTextChanged cannot
 * tell which box changed and applies the same rule to each. Widgets are bound in findViews, not
 * onCreateView, so every widget field is null until onActivityCreated has run.
 */
@NBSInstrumented
public class DerivativeFilterFragment extends BaseContentFragment implements TextWatcher {
    /**
     * Taken from the "conditions" argument. It stays null when the fragment has no arguments, and
     * applyConditions allows for that through ListUtils.isNotEmpty.
     */
    public List<FilterCondition> conditions;
    /**
     * The listeners installed in initViews link rgTradeState to tradeStatus and rgInOut to inOut.
     */
    public RadioGroup rgTradeState, rgInOut;
    /**
     * Twelve consecutive pairs: each odd-numbered box is a lower bound and the next even-numbered
     * box is its upper bound (filter1/filter2 through filter23/filter24). confirmFilter,
     * applyCondition, clearFilter and the focus listeners all depend on this pairing and on the
     * same key for each pair.
     */
    public EditText filter1, filter2, filter3, filter4, filter5, filter6, filter7, filter8, filter9, filter10,
    filter11, filter12, filter13, filter14, filter15, filter16, filter17, filter18, filter19, filter20, filter21,
    filter22, filter23, filter24;

    public TextView tvReset, tvConfirm;
    /**
     * tradeStatus holds "1", "2" or "3", and inOut holds "IN" or "OUT". Both null and "" mean
     * nothing is chosen, because every reader tests these fields with TextUtils.isEmpty.
     */
    public String tradeStatus, inOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the real work, so put any new setup between the start call and
        // the end call to keep it inside the traced span.
        NBSTraceEngine.startTracingInFragment(DerivativeFilterFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelableArrayList returns null when the key is missing, which leaves conditions
            // null.
            conditions = getArguments().getParcelableArrayList("conditions");
        }
        // String concatenation turns a null list into the text "null" instead of throwing.
        AppLogger.error("DerivativeFilter", "" + conditions);
        NBSFragmentSession.fragmentOnCreateEnd(DerivativeFilterFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DerivativeFilterFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFilterFragment", container);
        // The value super returns is discarded; the inflated layout below is the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework attaches the returned view itself. Widgets
        // are not looked up here; findViews does that later through getView().
        final View view = inflater.inflate(R.layout.cw, container, false);
        // Inflate the layout for this fragment
        NBSFragmentSession.fragmentOnCreateViewEnd(DerivativeFilterFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFilterFragment");
        return view;
    }

    @Override
    public void findViews(View view) {
        // Each cast assumes the layout holds a view of that type under that id. A wrong type fails
        // here with ClassCastException. A missing id gives null, which fails only later when
        // initViews adds listeners.
        rgTradeState = (RadioGroup) view.findViewById(R.id.azv);
        rgInOut = (RadioGroup) view.findViewById(R.id.azt);
        filter1 = (EditText) view.findViewById(R.id.o_);
        filter2 = (EditText) view.findViewById(R.id.o9);
        filter3 = (EditText) view.findViewById(R.id.nh);
        filter4 = (EditText) view.findViewById(R.id.ng);
        filter5 = (EditText) view.findViewById(R.id.a53);
        filter6 = (EditText) view.findViewById(R.id.a51);
        filter7 = (EditText) view.findViewById(R.id.a50);
        filter8 = (EditText) view.findViewById(R.id.a4y);
        filter9 = (EditText) view.findViewById(R.id.axs);
        filter10 = (EditText) view.findViewById(R.id.axq);
        filter11 = (EditText) view.findViewById(R.id.a03);
        filter12 = (EditText) view.findViewById(R.id.a01);
        filter13 = (EditText) view.findViewById(R.id.nb);
        filter14 = (EditText) view.findViewById(R.id.n_);
        filter15 = (EditText) view.findViewById(R.id.b57);
        filter16 = (EditText) view.findViewById(R.id.b55);
        filter17 = (EditText) view.findViewById(R.id.a56);
        filter18 = (EditText) view.findViewById(R.id.a54);
        filter19 = (EditText) view.findViewById(R.id.rv);
        filter20 = (EditText) view.findViewById(R.id.rt);
        filter21 = (EditText) view.findViewById(R.id.c41);
        filter22 = (EditText) view.findViewById(R.id.c3z);
        filter23 = (EditText) view.findViewById(R.id.t_);
        filter24 = (EditText) view.findViewById(R.id.t8);
        tvReset = (TextView) view.findViewById(R.id.es);
        tvConfirm = (TextView) view.findViewById(R.id.ei);

    }

    /**
     * Must run after findViews, since it uses every widget field. It must also run before
     * initData, so values restored by applyConditions pass through these listeners and the input
     * filter.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        rgTradeState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // azp sets "3", azq sets "1" and azr sets "2". Any other id, including the -1 that
                // clearCheck reports, leaves tradeStatus unchanged. That is why clearAllFields and
                // clearFilter reset the field by hand.
                switch (i) {
                    case R.id.azp:
                        tradeStatus = "3";
                        break;
                    case R.id.azq:
                        tradeStatus = "1";
                        break;
                    case R.id.azr:
                        tradeStatus = "2";
                        break;
                }
                // The selection goes to the analytics helper only after the code has been stored.
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
        rgInOut.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // azn sets "IN" and azo sets "OUT". Any other id, such as the -1 from clearCheck,
                // keeps the previous value.
                switch (i) {
                    case R.id.azn :
                        inOut = "IN";//价内
                        break;
                    case R.id.azo:
                        inOut = "OUT";//价外
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
        // All 24 boxes share this one watcher, so the leading-zero and two-decimal rules in
        // afterTextChanged apply to each of them. A new numeric box gets those rules only if it is
        // registered here.
        filter1.addTextChangedListener(this);
        filter2.addTextChangedListener(this);
        filter3.addTextChangedListener(this);
        filter4.addTextChangedListener(this);
        filter5.addTextChangedListener(this);
        filter6.addTextChangedListener(this);
        filter7.addTextChangedListener(this);
        filter8.addTextChangedListener(this);
        filter9.addTextChangedListener(this);
        filter10.addTextChangedListener(this);
        filter11.addTextChangedListener(this);
        filter12.addTextChangedListener(this);
        filter13.addTextChangedListener(this);
        filter14.addTextChangedListener(this);
        filter15.addTextChangedListener(this);
        filter16.addTextChangedListener(this);
        filter17.addTextChangedListener(this);
        filter18.addTextChangedListener(this);
        filter19.addTextChangedListener(this);
        filter20.addTextChangedListener(this);
        filter21.addTextChangedListener(this);
        filter22.addTextChangedListener(this);
        filter23.addTextChangedListener(this);
        filter24.addTextChangedListener(this);

        // The range check runs only when the upper box of a pair loses focus; leaving a lower box
        // triggers nothing. validateRange does nothing unless both boxes of the pair are filled.
        filter2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter1,filter2);
                }
            }
        });
        filter4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter3,filter4);
                }
            }
        });
        filter6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter5,filter6);
                }
            }
        });
        filter8.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter7,filter8);
                }
            }
        });
        filter10.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter9,filter10);
                }
            }
        });
        filter12.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter11,filter12);
                }
            }
        });
        filter14.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter13,filter14);
                }
            }
        });
        filter16.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter15,filter16);
                }
            }
        });
        filter18.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter17,filter18);
                }
            }
        });
        filter20.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter19,filter20);
                }
            }
        });
        filter22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter21,filter22);
                }
            }
        });
        filter24.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    validateRange(filter23,filter24);
                }
            }
        });
        // Reset only clears the widgets and the code fields. It does not call confirmFilter, so
        // the parent keeps its filter until confirm is tapped.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                clearAllFields();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Builds the condition list from the current widget state and passes it to the parent.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmFilter();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs last in onActivityCreated, after the listeners exist. The check() calls in
     * applyCondition therefore also fire the radio listeners, and each setText runs through
     * afterTextChanged.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        applyConditions();
    }
    //确定筛选
    public void confirmFilter() {
        // The list is built in a fixed order: trade status, in/out, then the twelve ranges from
        // filter1/filter2 to filter23/filter24. A range is left out when validateRangeAndBuild
        // finds it empty or invalid. Each condition added also sends one "NativeAppClick"
        // analytics event.
        List<FilterCondition> conditionsList = new ArrayList<>();
        if (!TextUtils.isEmpty(tradeStatus)) {
            // "1" and "2" each pick their own label string. Any other non-empty code, "3"
            // included, falls to the else label.
            String tradeState="";
             if (TextUtils.equals(tradeStatus, "1")) {
                 tradeState = getString(R.string.yo);
            } else if (TextUtils.equals(tradeStatus, "2")) {
                 tradeState = getString(R.string.b38);
            }else {
                 tradeState = getString(R.string.d2);
             }
            // This three-argument form holds a single value, and its label is a fixed string
            // followed by the state text. The key "tradeStatus" must match the key that
            // applyCondition and clearFilter test.
            conditionsList.add(new FilterCondition("tradeStatus", getString(R.string.a__) + tradeState, tradeStatus));
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.a1w)));
        }
        if (!TextUtils.isEmpty(inOut)){
            // Anything other than "IN" takes the second label. This mirrors applyCondition, which
            // checks azo for any value other than "IN".
            String isInOut = TextUtils.equals(inOut,"IN")?getString(R.string.xs):getString(R.string.xt);
            conditionsList.add(new FilterCondition("jieneijiawai", getString(R.string.aw6)+isInOut, inOut));
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.aw5)));
        }
        // A null result means the pair is empty, or its upper value is not above its lower value.
        // That pair is skipped without an event, and the other conditions are still sent.
        FilterCondition strikePriceFilter = validateRangeAndBuild(filter1, filter2,"StrikePrice", getString(R.string.axh), "");
        if (strikePriceFilter != null) {
            conditionsList.add(strikePriceFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.axg)));
        }
        FilterCondition bepFilter = validateRangeAndBuild(filter3, filter4,"BEP", getString(R.string.ave), "");
        if (bepFilter != null) {
            conditionsList.add(bepFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.avd)));
        }
        // The "%" unit makes validateRangeAndBuild divide the entered values by 100. Only three
        // ranges pass "%": jiehuozhanbi, Premium and jiuhuishoujia. applyCondition multiplies
        // exactly these three keys back by 100, so the unit here and that list must stay in step.
        FilterCondition intrinsicChangeFilter = validateRangeAndBuild(filter5, filter6,"jiehuozhanbi", getString(R.string.aw_), "%");
        if (intrinsicChangeFilter != null) {
            conditionsList.add(intrinsicChangeFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.aw9)));
        }

        FilterCondition intrinsicvVolumeFilter = validateRangeAndBuild(filter7, filter8,"jiehuozhanliang", getString(R.string.aw8), "");
        if (intrinsicvVolumeFilter != null) {
            conditionsList.add(intrinsicvVolumeFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.aw7)));
        }
        FilterCondition premiumFilter = validateRangeAndBuild(filter9, filter10,"Premium", getString(R.string.awx), "%");
        if (premiumFilter != null) {
            conditionsList.add(premiumFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.aww)));
        }
        FilterCondition impliedVFilter = validateRangeAndBuild(filter11, filter12, "ImpliedVolatility",getString(R.string.aw4), "");
        if (impliedVFilter != null) {
            conditionsList.add(impliedVFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.aw3)));
        }
        FilterCondition hedgeFilter = validateRangeAndBuild(filter13, filter14,"Duichongzhi", getString(R.string.avp), "");
        if (hedgeFilter != null) {
            conditionsList.add(hedgeFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.avo)));
        }
        FilterCondition recoveryPriceFilter = validateRangeAndBuild(filter15, filter16,"shouhuijia", getString(R.string.axf), "");
        if (recoveryPriceFilter != null) {
            conditionsList.add(recoveryPriceFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.axe)));
        }
        FilterCondition recoveryPriceChangeFilter = validateRangeAndBuild(filter17, filter18,"jiuhuishoujia", getString(R.string.awc), "%");
        if (recoveryPriceChangeFilter != null) {
            conditionsList.add(recoveryPriceChangeFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.awb)));
        }
        FilterCondition leverageRatioFilter = validateRangeAndBuild(filter19, filter20,"gangganbilv", getString(R.string.avt), "");
        if (leverageRatioFilter != null) {
            conditionsList.add(leverageRatioFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.avs)));
        }
        FilterCondition effectiveLeverageRatioFilter = validateRangeAndBuild(filter21, filter22,"youxiaoganggan", getString(R.string.axu), "");
        if (effectiveLeverageRatioFilter != null) {
            conditionsList.add(effectiveLeverageRatioFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.axt)));
        }
        FilterCondition repoRatioFilter = validateRangeAndBuild(filter23, filter24, "huangubilv", getString(R.string.aw1), "");
        if (repoRatioFilter != null) {
            conditionsList.add(repoRatioFilter);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleEventSimpleProperties("\u8f6e\u8bc1\u5217\u8868", "\u7b5b\u9009-"+getString(R.string.aw0)));
        }

        // The list is logged at error level whatever it holds. It then goes to the parent only
        // when the parent is a DerivativeListFragment; an empty list is passed on as well.
        AppLogger.error("onConfirm", conditionsList.toString());

        // 返回主列表
        if (getParentFragment() instanceof DerivativeListFragment) {
            ((DerivativeListFragment) getParentFragment()).applyFilterList(conditionsList);
        }
    }

    /**
     * Reverses confirmFilter. It dispatches on the key that confirmFilter passed as the first
     * constructor argument and writes the stored value back into the matching widgets. Keys it
     * does not know are ignored. Radio codes are set in the field and also through check(), which
     * fires the same listener again with a matching id.
     */
    public void applyCondition(FilterCondition condition) {
        if (TextUtils.equals(condition.getName(), "tradeStatus")) {
            tradeStatus = condition.getValue();
            // Mirrors the label choice in confirmFilter: "1" checks azq, "2" checks azr, and any
            // other value checks azp.
            if (TextUtils.equals(tradeStatus, "1")) {
                rgTradeState.check(R.id.azq);
            } else if (TextUtils.equals(tradeStatus, "2")) {
                rgTradeState.check(R.id.azr);
            }else {
                rgTradeState.check(R.id.azp);
            }

        } else if (TextUtils.equals(condition.getName(), "jieneijiawai")) {
            inOut = condition.getValue();
            rgInOut.check(TextUtils.equals(inOut,"IN")?R.id.azn:R.id.azo);

        } else if (TextUtils.equals(condition.getName(), "StrikePrice")) {
            // Non-percent ranges are copied as stored. setText still passes through
            // afterTextChanged, so a stored value with more than two decimals is cut short in the
            // box.
            filter1.setText(condition.getMinValue());
            filter2.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "BEP")) {
            filter3.setText(condition.getMinValue());
            filter4.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "jiehuozhanbi")) {
            // Percent fields are stored as fractions and come back as whole percents. For example,
            // "0.25" becomes 0.25 × 100 = 25.0, then (int) 25, then "25". The int cast drops any
            // fraction, so a stored 0.125 gives 12.5, which shows as 12.
            int min = (int) (NumberFormatter.parseDouble(condition.getMinValue()) * 100);
            int max = (int) (NumberFormatter.parseDouble(condition.getMaxValue()) * 100);
            filter5.setText(String.valueOf(min));
            filter6.setText(String.valueOf(max));
        } else if (TextUtils.equals(condition.getName(), "jiehuozhanliang")) {
            filter7.setText(condition.getMinValue());
            filter8.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "Premium")) {
            int min = (int) (NumberFormatter.parseDouble(condition.getMinValue()) * 100);
            int max = (int) (NumberFormatter.parseDouble(condition.getMaxValue()) * 100);
            filter9.setText(String.valueOf(min));
            filter10.setText(String.valueOf(max));
        } else if (TextUtils.equals(condition.getName(), "ImpliedVolatility")) {
            filter11.setText(condition.getMinValue());
            filter12.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "Duichongzhi")) {
            filter13.setText(condition.getMinValue());
            filter14.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "shouhuijia")) {
            filter15.setText(condition.getMinValue());
            filter16.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "jiuhuishoujia")) {
            int min = (int) (NumberFormatter.parseDouble(condition.getMinValue()) * 100);
            int max = (int) (NumberFormatter.parseDouble(condition.getMaxValue()) * 100);
            filter17.setText(String.valueOf(min));
            filter18.setText(String.valueOf(max));
        } else if (TextUtils.equals(condition.getName(), "gangganbilv")) {
            filter19.setText(condition.getMinValue());
            filter20.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "youxiaoganggan")) {
            filter21.setText(condition.getMinValue());
            filter22.setText(condition.getMaxValue());
        } else if (TextUtils.equals(condition.getName(), "huangubilv")) {
            filter23.setText(condition.getMinValue());
            filter24.setText(condition.getMaxValue());
        }
    }

    /**
     * Returns a range condition, a one-sided condition, or null. Only when both boxes are filled
     * can it mark them with the error color.
     */
    public FilterCondition validateRangeAndBuild(EditText min, EditText max,String apiKey, String name, String unit) {
        // When both boxes are filled, the upper value must be strictly greater than the lower. For
        // example, 5 and 5, or 10 and 5, give both boxes the R.attr.mj color and return null. A
        // valid pair falls through to the two-sided build at the end.
        if (!TextUtils.isEmpty(min.getText().toString()) && !TextUtils.isEmpty(max.getText().toString())) {
            if (NumberFormatter.parseDouble(max.getText().toString()) <= NumberFormatter.parseDouble(min.getText().toString())) {
                min.setTextColor(getThemeAttrColor(R.attr.mj));
                max.setTextColor(getThemeAttrColor(R.attr.mj));
                return null;
            }
        } else {
            // Reached only when at least one box is empty, so exactly one side can be filled here.
            // That side produces a one-sided condition.
            if (!TextUtils.isEmpty(min.getText().toString())) {
                // For example, a lower value of 20 with unit "%" gives the name followed by
                // ">=20%". The label keeps the text as typed, while the stored value is scaled
                // below.
                String conditionName = name + ">=" + min.getText().toString() + unit;
                String minValue = min.getText().toString();
                String maxValue = max.getText().toString();
                if (!TextUtils.isEmpty(unit)) {
                    // Only the filled side is scaled, by 20 / 100 = 0.2 passed to formatGrouped
                    // with 2. The empty side stays "" in the condition.
                    minValue = NumberFormatter.formatGrouped(NumberFormatter.parseDouble(minValue) / 100, 2);
                }
                return new FilterCondition(apiKey, conditionName, minValue, maxValue);
            }
            if (!TextUtils.isEmpty(max.getText().toString())) {
                String conditionName = name + "<=" + max.getText().toString() + unit;
                String minValue = min.getText().toString();
                String maxValue = max.getText().toString();
                if (!TextUtils.isEmpty(unit)) {
                    maxValue = NumberFormatter.formatGrouped(NumberFormatter.parseDouble(maxValue) / 100, 2);
                }
                return new FilterCondition(apiKey, conditionName, minValue, maxValue);
            }

            // With both boxes empty, the pair adds no condition.
            return null;
        }

        // The label shows the typed text with the unit on both sides, for example the name then
        // "10%~20%". For percent fields the stored values are 10 / 100 = 0.1 and 20 / 100 = 0.2,
        // each passed to formatGrouped with 2.
        String conditionName = name + min.getText().toString() + unit + "~" + max.getText().toString() + unit;

        String minValue = min.getText().toString();
        String maxValue = max.getText().toString();
        if (!TextUtils.isEmpty(unit)) {
            minValue = NumberFormatter.formatGrouped(NumberFormatter.parseDouble(minValue) / 100, 2);
            maxValue = NumberFormatter.formatGrouped(NumberFormatter.parseDouble(maxValue) / 100, 2);
        }
        return new FilterCondition(apiKey, conditionName, minValue, maxValue);
    }

    /**
     * Clears only the widgets for one key and does not call confirmFilter. The radio codes are
     * reset by hand because the -1 that clearCheck sends matches no case in the listeners.
     */
    public void clearFilter(FilterCondition condition) {
        if (TextUtils.equals(condition.getName(), "tradeStatus")) {
            rgTradeState.clearCheck();
            tradeStatus="";
        }else if(TextUtils.equals(condition.getName(), "jieneijiawai")){
            rgInOut.clearCheck();
            inOut="";
        } else if (TextUtils.equals(condition.getName(), "StrikePrice")) {
            filter1.setText("");
            filter2.setText("");
        }else if (TextUtils.equals(condition.getName(), "BEP")) {
            filter3.setText("");
            filter4.setText("");
        } else if (TextUtils.equals(condition.getName(), "jiehuozhanbi")) {
            filter5.setText("");
            filter6.setText("");
        } else if (TextUtils.equals(condition.getName(), "jiehuozhanliang")) {
            filter7.setText("");
            filter8.setText("");
        } else if (TextUtils.equals(condition.getName(), "Premium")) {
            filter9.setText("");
            filter10.setText("");
        } else if (TextUtils.equals(condition.getName(), "ImpliedVolatility")) {
            filter11.setText("");
            filter12.setText("");
        } else if (TextUtils.equals(condition.getName(), "Duichongzhi")) {
            filter13.setText("");
            filter14.setText("");
        } else if (TextUtils.equals(condition.getName(), "shouhuijia")) {
            filter15.setText("");
            filter16.setText("");
        } else if (TextUtils.equals(condition.getName(), "jiuhuishoujia")) {
            filter17.setText("");
            filter18.setText("");
        } else if (TextUtils.equals(condition.getName(), "gangganbilv")) {
            filter19.setText("");
            filter20.setText("");
        } else if (TextUtils.equals(condition.getName(), "youxiaoganggan")) {
            filter21.setText("");
            filter22.setText("");
        } else if (TextUtils.equals(condition.getName(), "huangubilv")) {
            filter23.setText("");
            filter24.setText("");
        }
    }

    /**
     * Clears every widget. The two code fields are reset last: clearCheck has already fired the
     * listeners with -1, which left those fields unchanged.
     */
    public final void clearAllFields() {
        rgTradeState.clearCheck();
        rgInOut.clearCheck();
        filter1.setText("");
        filter2.setText("");
        filter3.setText("");
        filter4.setText("");
        filter5.setText("");
        filter6.setText("");
        filter7.setText("");
        filter8.setText("");
        filter9.setText("");
        filter10.setText("");
        filter11.setText("");
        filter12.setText("");
        filter13.setText("");
        filter14.setText("");
        filter15.setText("");
        filter16.setText("");
        filter17.setText("");
        filter18.setText("");
        filter19.setText("");
        filter20.setText("");
        filter21.setText("");
        filter22.setText("");
        filter23.setText("");
        filter24.setText("");
        inOut="";
        tradeStatus="";
    }

    /**
     * Gives feedback only and blocks nothing, because confirmFilter repeats the check itself. It
     * does nothing unless both boxes are filled. Equal or reversed values show a toast. Valid
     * values set both boxes back to the R.attr.ms color, undoing the R.attr.mj color that
     * validateRangeAndBuild applies.
     */
    public final void validateRange(EditText min, EditText max) {
        if (!TextUtils.isEmpty(max.getText().toString()) && !TextUtils.isEmpty(min.getText().toString())) {
            if (NumberFormatter.parseDouble(max.getText().toString()) <= NumberFormatter.parseDouble(min.getText().toString())) {
                showToast(R.string.b6d);
            } else {
                min.setTextColor(getThemeAttrColor(R.attr.ms));
                max.setTextColor(getThemeAttrColor(R.attr.ms));
            }
        }
    }

    /**
     * Left empty because only the final text is filtered, in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 过滤输入的内容
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 获取输入的内容
        String string = s.toString();

        // Removes one leading zero unless a "." follows it, so "05" becomes "5" and "0.5" is kept.
        // Deleting from the Editable calls afterTextChanged again with the new text, so "007"
        // loses one zero per call until it reads "7". The return stops the decimal rule from
        // running on the old string.
        if (string.startsWith("0") && string.trim().length() > 1) {
            String substring = string.substring(1, 2);
            if (!substring.equals(".")) {
                s.delete(0, 1);
                return;
            }
        }

        // 获取 "."第一次出现的位置
        int i = string.indexOf(".");
        // Keeps at most two digits after the first dot. For "1.2345", i = 1 and the length is 6;
        // since 6 − 1 = 5 > 3, everything from index 4 is deleted, leaving "1.23". The i > 0 test
        // skips text that starts with ".".
        if (i > 0 && string.length() - i > 3) {// 判断小数点后最多有几位
            s.delete(i + 3, s.length());
        }

    }

    @Override
    public void onStart() {
        // The session start is reported before super.onStart, and the end after it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(DerivativeFilterFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFilterFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DerivativeFilterFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFilterFragment");
    }

    /**
     * The view setup happens here, not in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView. Keep these three calls in this
        // order: widgets first, then listeners, then restored values.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DerivativeFilterFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFilterFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DerivativeFilterFragment.class.getName(), "com.lorneza.app.fragment.derivative.DerivativeFilterFragment");
    }

    @Override
    public void onPause() {
        // The pause is reported together with the current visibility before the framework pauses
        // the fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(DerivativeFilterFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint goes to tracing before the framework handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DerivativeFilterFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A null or empty list does nothing. Conditions are applied in list order, so a later entry
     * with the same key overwrites an earlier one in the widgets.
     */
    public final void applyConditions() {
        if (ListUtils.isNotEmpty(conditions)) {
            for (FilterCondition condition : conditions) {
                applyCondition(condition);
            }
        }
    }
}
