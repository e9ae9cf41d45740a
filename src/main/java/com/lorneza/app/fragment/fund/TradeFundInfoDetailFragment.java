/*
 * Shows a title pair and a block of text from its arguments, using the layout and title view of
 * TradeFundBaseInfoFragment. onCreate reads three strings and turns null or empty values into "",
 * so the view setup never passes null to the title or the text. The title placeholder and text are
 * set before the base initViews runs, the content after it, and pull to refresh is turned off.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class TradeFundInfoDetailFragment extends TradeFundBaseInfoFragment {

    public TextView contentView;

    /**
     * Always non-null after onCreate: each is "" when its argument is missing or empty.
     */
    public String titleMain, titleSub, contentInfo;

    @Override
    public void findViews(View view) {
        // Base lookups run first, which also gives initViews the inherited titleView.
        super.findViews(view);
        contentView = (TextView) findViewById(R.id.bbr);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The placeholder and title are applied before the base setup runs; the content text is
        // set only after it.
        titleView.showPlaceHolder(true);
        titleView.updateTitle(titleMain, titleSub);
        super.initViews(savedInstanceState);
        contentView.setText(contentInfo);
    }

    @Override
    public boolean isRefreshEnabled() {
        // Turns off pull to refresh for this page, since its text comes only from the arguments.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundInfoDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleMain = bundle.getString("fund.info.data_title_main");
            titleSub = bundle.getString("fund.info.data_title_sub");
            contentInfo = bundle.getString("fund.info.data_content_info");
        }
        // All three are normalised even when there is no argument bundle. A missing key and an
        // empty string both end up as "".
        titleSub = TextUtils.isEmpty(titleSub) ? "" : titleSub;
        titleMain = TextUtils.isEmpty(titleMain) ? "" : titleMain;
        contentInfo = TextUtils.isEmpty(contentInfo) ? "" : contentInfo;
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundInfoDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundInfoDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundInfoDetailFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gs, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundInfoDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundInfoDetailFragment");
        return view;
    }

    /**
     * The lifecycle overrides below only wrap the super calls with NetworkBench session reporting.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundInfoDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundInfoDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundInfoDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundInfoDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundInfoDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundInfoDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundInfoDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundInfoDetailFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundInfoDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundInfoDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
