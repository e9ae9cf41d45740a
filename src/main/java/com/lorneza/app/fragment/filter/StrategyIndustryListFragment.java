/*
 * Presents a condition's options as an alphabetised, multi-select list with a letter side bar, and
 * writes the chosen options back into that condition when the confirm menu item is pressed.
 * onCreate reads the condition from the "condition" argument and builds the adapter;
 * onActivityCreated then runs findViews, initViews and initData in that order, so the views exist
 * before listeners and data are attached. initData derives a pinyin spelling and an upper-case
 * initial for each option, sorts the options with "#" entries last, gives the side bar the
 * distinct initials and preselects the options flagged by isSection. Every selection change goes
 * through updateConfirmButton, which compares the adapter's selection with the condition's flagged
 * options.
 */
package com.lorneza.app.fragment.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppLogger;
import app.ui.adapter.LetterOptionAdapter;
import app.util.PinyinUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.SideBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class StrategyIndustryListFragment extends BaseContentFragment {

    /**
     * Only created in onCreate and unsubscribed in onDestroyView; no request is issued here.
     */
    public RxApiRequest apiRequest;
    public ListView listView;
    public SideBar sideBar;
    public LetterOptionAdapter adapter;
    /**
     * Read without a null check by initData, updateConfirmButton and the confirm handler, so the
     * fragment needs the "condition" argument.
     */
    public Strategy.Condition condition;

    @Override
    public void findViews(View parent) {
        listView = (ListView) parent.findViewById(R.id.aic);
        sideBar = (SideBar) findViewById(R.id.b5e);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.b60);

        // The adapter already exists because onCreate built it, but it stays empty until initData
        // fills it.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                // After the adapter changes the selection state of the tapped row, the confirm
                // item is re-evaluated against the condition.
                adapter.invertSelected(i);
                updateConfirmButton();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Scans from the top, so the first option with that initial is scrolled to;
                // because the list is sorted, that is the start of the letter's group. When no
                // option matches, the list does not move.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (selectStr.equalsIgnoreCase(adapter.getItems().get(i).getFirstLetter())) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });

        findViewById(R.id.bsq).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With nothing selected, confirm still becomes enabled if the condition had
                // flagged options, since the two field strings then differ.
                adapter.clearSelect();
                updateConfirmButton();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each option gets its pinyin, used as the sort key, and an initial. For example, an
        // initial of "z" becomes "Z", while a digit or any other non-letter becomes "#"; a null
        // initial is left as it is.
        for (int i = 0; i < condition.getOptions().size(); i++) {
            condition.getOptions().get(i).setPinyin(PinyinUtils.toPinyin(condition.getOptions().get(i).getName()));
            condition.getOptions().get(i).setFirstLetter(PinyinUtils.toPinyinInitial(condition.getOptions().get(i).getName()));
            if (condition.getOptions().get(i).getFirstLetter() != null) {
                condition.getOptions().get(i).setFirstLetter(condition.getOptions().get(i).getFirstLetter().toUpperCase());
                if (!condition.getOptions().get(i).getFirstLetter().matches("[A-Z]")) {
                    condition.getOptions().get(i).setFirstLetter("#");
                }
            }
            AppLogger.debug(TAG, condition.getOptions().get(i).toString());

        }
        // Options whose initial is "#" go after every lettered option, and within each group the
        // order is by pinyin, ignoring case. For example, options with initials B, #, A end up as
        // A, B, #.
        Collections.sort(condition.getOptions(), new Comparator<Strategy.Option>() {


            @Override
            public int compare(Strategy.Option lhs, Strategy.Option rhs) {
                if (lhs.getFirstLetter().equals("#") && !rhs.getFirstLetter().equals("#")) {
                    return 1;
                } else if (!lhs.getFirstLetter().equals("#") && rhs.getFirstLetter().equals("#")) {
                    return -1;
                } else {
                    return lhs.getPinyin().compareToIgnoreCase(rhs.getPinyin());
                }
            }
        });
        // The adapter receives the sorted list, so row positions match the order that the side-bar
        // search relies on.
        adapter.clearAddAll(condition.getOptions());

        // Initials are collected in display order, with duplicates skipped, so the side bar lists
        // each letter once and "#" comes last.
        List<String> letters = new ArrayList<>();
        List<Strategy.Option> selectedOptions = new ArrayList<>();
        for (int i = 0; i < condition.getOptions().size(); i++) {
            Strategy.Option option = condition.getOptions().get(i);
            if (!letters.contains(option.getFirstLetter())) {
                letters.add(option.getFirstLetter());
            }
            // Options flagged by isSection count as the condition's current choice and start out
            // selected.
            if (option.isSection()) {
                selectedOptions.add(option);
            }
        }

        sideBar.setDataResource(letters.toArray(new String[letters.size()]));
        adapter.selectAll(selectedOptions);
        updateConfirmButton();


    }

    // Enables the confirm menu item only when the adapter's selection differs from the condition's current one
    public void updateConfirmButton() {

        // Builds a string such as ",A,C" from the fields of the flagged options. The options are
        // in sorted order because initData sorted the condition's list in place.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < condition.getOptions().size(); i++) {
            if (condition.getOptions().get(i).isSection()) {
                stringBuilder.append("," + condition.getOptions().get(i).getField());
            }
        }
        StringBuilder adapterItem = new StringBuilder();
        // The adapter's selected list is sorted with the same rule, so the same set of options
        // gives the same string whatever the tap order. For example, flagged A and C, then tapping
        // C before A, gives ",A,C" on both sides, and confirm stays disabled.
        Collections.sort(adapter.getSelected(), new Comparator<Strategy.Option>() {
            @Override
            public int compare(Strategy.Option lhs, Strategy.Option rhs) {
                if (lhs.getFirstLetter().equals("#") && !rhs.getFirstLetter().equals("#")) {
                    return 1;
                } else if (!lhs.getFirstLetter().equals("#") && rhs.getFirstLetter().equals("#")) {
                    return -1;
                } else {
                    return lhs.getPinyin().compareToIgnoreCase(rhs.getPinyin());
                }
            }
        });

        for (int i = 0; i < adapter.getSelected().size(); i++) {
            adapterItem.append("," + adapter.getSelected().get(i).getField());
        }
        // The item with this id is the one added in onMenuActionCreated.
        TextView btn = (TextView) getCustomActionBar().getActionMenu().getActionMenuItemView(R.id.at5);
        AppLogger.debug(TAG, stringBuilder.toString() + "" + adapterItem.toString());
        if (!TextUtils.equals(stringBuilder.toString(), adapterItem.toString())) {
            btn.setTextColor(getThemeAttrColor(R.attr.mq));
            btn.setEnabled(true);
        } else {
            btn.setTextColor(getThemeAttrColor(R.attr.mk));
            btn.setEnabled(false);
        }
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
        NBSTraceEngine.startTracingInFragment(StrategyIndustryListFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        // Built before any view exists so that initViews can attach it and initData can fill it.
        adapter = new LetterOptionAdapter(getContext());
        if (getArguments() != null) {
            // Without arguments the condition stays null.
            condition = getArguments().getParcelable("condition");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StrategyIndustryListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StrategyIndustryListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyIndustryListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.g4, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StrategyIndustryListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyIndustryListFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Registers the confirm item whose id updateConfirmButton looks up to enable or disable
        // it.
        menu.addMenu(R.id.at5, R.string.oz, -1, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == R.id.at5) {
            // Copies the fields of the selected options into the condition in the adapter's
            // selected order, which updateConfirmButton has already sorted. An empty selection
            // clears the condition instead, and the screen is then popped off the back stack.
            if (adapter.getSelected().size() > 0) {
                String[] industrys = new String[adapter.getSelected().size()];
                for (int i = 0; i < industrys.length; i++) {
                    Strategy.Option option = adapter.getSelected().get(i);
                    industrys[i] = option.getField();
                }
                condition.setSelectedMulti(industrys);
            } else {
                condition.setSelectedEmpty();
            }
            popBackStack();
        }
        // Every item, including confirm, is still passed on to the base class.
        return super.onMenuActionSelected(item);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StrategyIndustryListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StrategyIndustryListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyIndustryListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StrategyIndustryListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyIndustryListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StrategyIndustryListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyIndustryListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StrategyIndustryListFragment.class.getName(), "com.lorneza.app.fragment.filter.StrategyIndustryListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StrategyIndustryListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
