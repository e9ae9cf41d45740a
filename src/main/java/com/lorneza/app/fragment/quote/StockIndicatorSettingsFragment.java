/*
 * Edits the parameters of one chart indicator and hands the result back to the screen that opened
 * it. The indicator's name and its remote description come in the fragment arguments. The local
 * settings set is looked up by that name, with an empty set as the fallback. Each group in the
 * remote description becomes an optional heading plus one row per parameter, holding a checkbox, a
 * number field and minus and plus buttons. Every edit is written at once into settingsSet through
 * ChartUtils.setRatioField. Back or up navigation saves that set to AppSettings and returns it as
 * JSON.
 */
package com.lorneza.app.fragment.quote;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppSettings;
import app.format.NumberFormatter;
import app.util.ChartUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.model.quote.RemoteIndicatorSet;
import com.lorneza.app.stock.settings.AbstractSet;
import com.lorneza.app.stock.settings.ChartRatio;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class StockIndicatorSettingsFragment extends BaseContentFragment {
    /**
     * Theme attributes resolved with getThemeAttrColor. Rows that show a color take them in this
     * order, starting again from the first entry for each group.
     */
    public static final int[] colorAttrs = new int[]{
            R.attr.y0,
            R.attr.y2,
            R.attr.y3,
            R.attr.y4,
            R.attr.y5,
            R.attr.y6,
            R.attr.y7,
            R.attr.y8,
            R.attr.y9,
            R.attr.y1
    };

    /**
     * Both are read from the arguments in onCreate and may stay null when no arguments are passed.
     */
    public String indicatorName;
    public RemoteIndicatorSet indicatorSet;
    public LinearLayout indicatorContainer;

    /**
     * Receives every edit from the rows. initData never leaves it null, because it falls back to
     * ChartRatio.EmptySet.
     */
    public AbstractSet settingsSet;

    @Override
    public void findViews(View view) {
        indicatorContainer = (LinearLayout) view.findViewById(R.id.arj);
        // Resets every parameter row to its defaults; see resetToDefaults.
        view.findViewById(R.id.l6).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                resetToDefaults();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When no local set exists for this name, an empty set is used instead, so the row
        // listeners always have a target to write to.
        settingsSet = ChartUtils.getSetByIndicatorName(AppSettings.getInstance(), indicatorName);
        if (settingsSet == null) {
            settingsSet = new ChartRatio.EmptySet();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Builds a custom action-bar title. It is clickable only when a name was passed, which
        // also ensures openTooltip has a non-empty name to split.
        View v = ViewGroup.inflate(getActivity(), R.layout.wj, null);

        TextView title = (TextView) v.findViewById(R.id.btu);
        ImageView tooltip = (ImageView) v.findViewById(R.id.wx);

        if (!TextUtils.isEmpty(indicatorName)) {
            title.setText(indicatorName);
            tooltip.setVisibility(View.VISIBLE);

            title.setOnClickListener(view -> {
                openTooltip();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            tooltip.setOnClickListener(view -> {
                openTooltip();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            tooltip.setVisibility(View.GONE);
        }

        // Removed again in onDestroyView.
        getCustomActionBar().setCustomView(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData must run before buildIndicatorViews. Building a row sets the value text, which
        // fires the text watcher and writes into settingsSet at once.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        buildIndicatorViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockIndicatorSettingsFragment.class.getName());
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            indicatorName = getArguments().getString("name", null);
            indicatorSet = (RemoteIndicatorSet) getArguments().getParcelable("data");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockIndicatorSettingsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockIndicatorSettingsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorSettingsFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.di, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockIndicatorSettingsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorSettingsFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the custom action-bar view set in initViews and the rows added by
        // buildIndicatorViews.
        getCustomActionBar().removeCustomView();
        getCustomActionBar().clearListNavigation();
        indicatorContainer.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Saves the edited set to AppSettings and returns it as JSON under "data", which
        // StockIndicatorFragment.onFragmentResult uploads for logged-in users.
        Bundle bundle = new Bundle();
        bundle.putString("data", ChartUtils.toSettingsJson(settingsSet));

        AppSettings.getInstance().setIndicatorSet(settingsSet);

        setResult(Activity.RESULT_OK, bundle);
        return super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        Bundle bundle = new Bundle();
        bundle.putString("data", ChartUtils.toSettingsJson(settingsSet));

        AppSettings.getInstance().setIndicatorSet(settingsSet);

        setResult(Activity.RESULT_OK, bundle);
        return super.onSupportNavigateUp();
    }

    public final void buildIndicatorViews() {
        // With no remote description or no groups, the container stays empty and reset has nothing
        // to act on.
        if (indicatorSet == null || indicatorSet.getInfo().isEmpty()) {
            return;
        }

        View headView;
        // Each group adds a heading only if it has a title, then one row per parameter. A group
        // with an empty list adds only its heading.
        for (RemoteIndicatorSet.Info info : indicatorSet.getInfo()) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                headView = LayoutInflater
                        .from(indicatorContainer.getContext())
                        .inflate(R.layout.jb, indicatorContainer, false);
                headView.findViewById(R.id.b9u).setVisibility(View.GONE);

                TextView textView = (TextView) headView.findViewById(R.id.b9x);
                textView.setText(info.getTitle());
                indicatorContainer.addView(headView);
            }

            List<RemoteIndicatorSet.Indicator> indicators = info.getArr();
            if (indicators.isEmpty()) {
                continue;
            }

            //  Color index
            int ci = 0;
            //  Indicator index
            int ii = 0;

            // ci and ii restart for each group, so the index passed to setRatioField is the
            // parameter's position inside its own group.
            for (final RemoteIndicatorSet.Indicator indicator : indicators) {
                View view = LayoutInflater
                        .from(indicatorContainer.getContext())
                        .inflate(R.layout.jp, indicatorContainer, false);

                // The tag lets resetToDefaults find parameter rows and tell them apart from
                // heading views.
                view.setTag(indicator);

                TextView name = (TextView) view.findViewById(R.id.bkc);
                ImageView color = (ImageView) view.findViewById(R.id.vu);
                View dash = view.findViewById(R.id.j5);
                CheckBox display = (CheckBox) view.findViewById(R.id.hw);
                EditText value = (EditText) view.findViewById(R.id.c25);

                // This local name hides the field of the same name. setRatioField therefore gets
                // the parameter's own name, not the screen's indicator name.
                final String indicatorName = indicator.getName();
                name.setText(indicatorName);

                // Style 1 hides the color swatch and checkbox and uses no color. Style 2 hides the
                // dash view. Every other style shows both. Styles other than 1 use the next color.
                // For example, styles 1, 2 and 3 in one group get no color, then colorAttrs[0],
                // then colorAttrs[1].
                switch (indicator.getStyle()) {
                    case 1:
                        //  No color
                        color.setVisibility(View.GONE);
                        display.setVisibility(View.GONE);
                        break;
                    case 2:
                        color.setColorFilter(getThemeAttrColor(colorAttrs[ci]));

                        dash.setVisibility(View.GONE);
                        ci += 1;
                        break;
                    default:
                        color.setColorFilter(getThemeAttrColor(colorAttrs[ci]));
                        ci += 1;
                        break;
                }

                // The checkbox is set before its listener is added, so the initial state is not
                // written into settingsSet. Only later changes, including those from
                // resetToDefaults, are written.
                display.setChecked(indicator.getChecked() == 1);
                // ii is copied into a final local because the listeners must keep this row's index
                // after ii moves on.
                final int indicatorIndex = ii;
                display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        ChartUtils.setRatioField(settingsSet, indicatorName, indicatorIndex, "checked", checked);
                        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                    }
                });

                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Typed values are clamped to the indicator's min and max. Above the max,
                        // the clamped text is set, which fires this watcher again and stores the
                        // clamped number; below the min, the text is left as typed so entry can
                        // continue. For example, typing 120 with max 100 rewrites the text to 100.
                        int num = NumberFormatter.parseInt(editable.toString());

                        if (num > indicator.getMaxValue()) {
                            num = indicator.getMaxValue();
                            value.setText(String.valueOf(num));
                        } else if (num < indicator.getMinValue()) {
                            num = indicator.getMinValue();
                        }

                        ChartUtils.setRatioField(settingsSet, indicatorName, indicatorIndex, "value", num);
                    }
                });
                // The text is set after the watcher is added, so each row writes its initial
                // value, clamped to the max, into settingsSet while the screen is built.
                value.setText(String.valueOf(indicator.getValue()));

                view
                        .findViewById(R.id.c2j)
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        NBSActionInstrumentation.onClickEventEnter(view, this);
                                        int num = NumberFormatter.parseInt(
                                                value.getText().toString()
                                        );

                                        // Minus lowers by one only above the min. At or below the
                                        // min it sets the min, so min 1 with text 1 stays 1 and
                                        // text 0 becomes 1.
                                        if (num > indicator.getMinValue()) {
                                            num -= 1;
                                        } else {
                                            num = indicator.getMinValue();
                                        }

                                        value.setText(String.valueOf(num));

                                        // The setText above has already fired the watcher, which
                                        // stored the same number, so this second write repeats
                                        // that value.
                                        ChartUtils.setRatioField(settingsSet, indicatorName, indicatorIndex, "value", num);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                }
                        );

                view
                        .findViewById(R.id.c1n)
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        NBSActionInstrumentation.onClickEventEnter(view, this);
                                        int num = NumberFormatter.parseInt(
                                                value.getText().toString()
                                        );

                                        // Plus rises by one, but never lands below the min. With
                                        // min 5 and text 2 the result is 5, and at or above the
                                        // max it sets the max.
                                        if (num < indicator.getMaxValue()) {
                                            num = Math.max(num + 1, indicator.getMinValue());
                                        } else {
                                            num = indicator.getMaxValue();
                                        }

                                        value.setText(String.valueOf(num));

                                        ChartUtils.setRatioField(settingsSet, indicatorName, indicatorIndex, "value", num);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                }
                        );
                indicatorContainer.addView(view);
                ii++;
            }
        }
    }

    public final void openTooltip() {
        // Only the first space-separated word of the name is sent as the tooltip type. For
        // example, "MACD (12,26,9)" sends "MACD", while the full name is passed as the page title.
        String name = this.indicatorName.split(" ")[0];
        WebUtils.openWeb(getContext(), this.indicatorName, UrlBuilder.buildMobileUrl("fdzq/Tooltip/index-noun-explanation.html?type=" + name), false);
    }

    /**
     * Puts each parameter row back to its defaults. Setting the checkbox and the text fires their
     * listeners, so the defaults are also written into settingsSet.
     */
    public final void resetToDefaults() {
        int count = this.indicatorContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = indicatorContainer.getChildAt(i);
            // Heading views carry no Indicator tag and are skipped.
            if (v == null || !(v.getTag() instanceof RemoteIndicatorSet.Indicator)) {
                continue;
            }

            RemoteIndicatorSet.Indicator indicator = (RemoteIndicatorSet.Indicator) v.getTag();
            CheckBox display = (CheckBox) v.findViewById(R.id.hw);
            EditText value = (EditText) v.findViewById(R.id.c25);

            display.setChecked(indicator.getDefault_checked() == 1);
            value.setText(String.valueOf(indicator.getDefault_value()));
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockIndicatorSettingsFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onStart(){
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockIndicatorSettingsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorSettingsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockIndicatorSettingsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorSettingsFragment");
    }


    @Override
    public void onResume(){
        NBSFragmentSession.fragmentSessionResumeBegin(StockIndicatorSettingsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorSettingsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockIndicatorSettingsFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndicatorSettingsFragment");
    }


    @Override
    public void onPause(){
        NBSFragmentSession.getInstance().fragmentSessionPause(StockIndicatorSettingsFragment.class.getName(), this.isVisible());
        super.onPause();
    }
}
