/*
 * Shows one market's stock list, Hong Kong or US, for one group of an InvestCalendar: the
 * ex-rights, the dividend-pay or the finance-reports group. The group is chosen by the title
 * argument and the market by the tab argument. onCreate reads the arguments and builds the
 * adapter. onActivityCreated then finds the views, wraps the adapter with a header row and wires
 * item clicks. onStart fills the header labels and the list through initData, so the data is
 * applied again every time the fragment restarts.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.InvestListAdapter;
import com.lorneza.app.model.quote.InvestCalendar;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.recyleview.HeaderAndFooterWrapper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * 股票tab列表界面
 */
@NBSInstrumented
public class InvestmentListFragment extends BaseContentFragment {

    /**
     * Both labels sit in the inflated header view, not in the fragment layout, and findViews
     * assigns them; initData must not run before that.
     */
    public TextView marketLabel;
    public TextView marketNameLabel;
    /**
     * Calendar data parcelled in by the parent tab fragment; each of its three groups exposes
     * separate HK and US stock lists.
     */
    public InvestCalendar investInfo;
    /**
     * title is matched against three string resources to pick the group; tab holds "hk_stock" or
     * "us_stock" as set by InvestmentTabFragment.
     */
    public String title;
    public String tab;
    public InvestListAdapter adapter;

    /**
     * Called from onStart with a null bundle, after onActivityCreated has found the views, so both
     * labels are non-null here; the argument is not used.
     */
    @Override
    public void initData(Bundle args) {

        // Any tab value other than "hk_stock", null included, takes the US branch, so the label
        // reads "US".
        if (TextUtils.equals(tab, "hk_stock")) {
            marketNameLabel.setText(R.string.a4u);
            marketLabel.setText("HK");
            marketLabel.setBackgroundResource(R.drawable.cg);
        } else {
            marketNameLabel.setText(R.string.byu);
            marketLabel.setText("US");
            marketLabel.setBackgroundResource(R.drawable.cm);
        }

        // If the title matches none of the three resources, the header is still labelled but the
        // adapter keeps whatever it held before.
        if (TextUtils.equals(title, getString(R.string.atx))) {
            InvestCalendar.StockExRights stockExRights = investInfo.getEnvidiends_ex();
            List<Stock> stockList = TextUtils.equals(tab, "hk_stock") ?
                    stockExRights.getHk() : stockExRights.getUs();
            showStocks(stockList);
        } else if (TextUtils.equals(title, getString(R.string.as7))) {
            InvestCalendar.StockDividend stockDividend = investInfo.getEnvidiends_pay();
            List<Stock> stockList = TextUtils.equals(tab, "hk_stock") ?
                    stockDividend.getHk() : stockDividend.getUs();
            showStocks(stockList);
        } else if (TextUtils.equals(title, getString(R.string.a3c))) {
            InvestCalendar.FinanceReports financeReports = investInfo.getFinance_reports();
            List<Stock> stockList = TextUtils.equals(tab, "hk_stock") ?
                    financeReports.getHk() : financeReports.getUs();
            showStocks(stockList);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }


    /**
     * findViews needs the view returned by onCreateView; initData is left to onStart rather than
     * called here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }

    /**
     * The adapter is built here, before any view exists, because findViews wraps it and registers
     * its click listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(InvestmentListFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            tab = getArguments().getString("tab");
            investInfo = getArguments().getParcelable("investInfo");
        }
        adapter = new InvestListAdapter(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(InvestmentListFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(InvestmentListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentListFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.f4, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(InvestmentListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentListFragment");
        return v;
    }

    /**
     * clearAddAll replaces the adapter's rows, so repeated onStart calls do not append duplicates.
     */
    public final void showStocks(List<Stock> stockList) {
        adapter.clearAddAll(stockList);
    }

    @Override
    public void findViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.b0m);
        // The header is inflated with no parent and attached only through the wrapper, which is
        // why its labels are found on headerView rather than on the fragment view.
        View headerView = ViewGroup.inflate(getContext(), R.layout.lx, null);
        marketLabel = headerView.findViewById(R.id.as7);
        marketNameLabel = headerView.findViewById(R.id.b79);
        // The wrapper puts the header in front of the adapter's rows, and the adapter is told the
        // wrapper's header count, one here.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        wrapper.addHeaderView(headerView);
        adapter.setHeaderCount(wrapper.getHeadersCount());
        recyclerView.setAdapter(wrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));

        // Clicks are dropped while isEnable() is false; otherwise the stock at the clicked
        // position is parcelled under "stock" and StockDetailsFragment is shown.
        adapter.setOnItemClickListener((v, position) -> {
            if (!isEnable()) return;
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock", adapter.getItem(position));
            setContentFragment(StockDetailsFragment.class, bundle);
        });
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(InvestmentListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentListFragment");
        super.onStart();
        // Runs on every start, so returning from StockDetailsFragment reloads the same argument
        // data into the header and list.
        initData(null);
        NBSFragmentSession.fragmentStartEnd(InvestmentListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentListFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(InvestmentListFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(InvestmentListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(InvestmentListFragment.class.getName(),
                "com.lorneza.app.fragment.quote.InvestmentListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, InvestmentListFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
