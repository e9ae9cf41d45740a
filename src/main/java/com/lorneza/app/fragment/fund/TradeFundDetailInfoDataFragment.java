/*
 * Shows one fund's detail data as a pull-to-refresh page of info, rule, document and text
 * sections. The fund is picked by the product code passed in the arguments. onCreate builds a
 * cache key from the user id, broker type and that code. onActivityCreated wires up the views and
 * then reads the cache under that key; a FundDetailInfo that comes back fills the sections and
 * sends the company name and code to the parent for its title. Pulling to refresh calls the
 * parent's requestData, and clicks open detail fragments or send analytics events that carry the
 * fund's ISIN.
 */
package com.lorneza.app.fragment.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundDetailInfo;
import com.lorneza.app.view.TradeFundInfoView;
import com.lorneza.app.view.TradeFundPdfListView;
import com.lorneza.app.view.TradeFundRuleView;
import com.lorneza.app.view.TradeFundTitleContentView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.service.cache.CacheLoader;
import mobi.brisatia.mobile.service.cache.CacheManager;

@NBSInstrumented
public class TradeFundDetailInfoDataFragment extends BaseContentFragment implements
        TradeFundTitleContentView.OnMoreClickListener {
    public SmartRefreshLayout refreshLayout;
    public TradeFundInfoView infoView;
    public TradeFundRuleView ruleView;
    public TradeFundPdfListView pdfListView;
    public TradeFundTitleContentView investmentPurposeView;
    public TradeFundTitleContentView riskDisclosureView;
    public TradeFundTitleContentView investmentStrategyView;
    /**
     * Set only by the cache callback; while it is null, clicks that navigate still do so, but no
     * analytics events are sent.
     */
    public FundDetailInfo fundDetailInfo;
    /**
     * productCode comes from the arguments and is then replaced by the loaded fund's code;
     * companyName stays null until content loads and becomes the main title of the text detail
     * screen.
     */
    public String companyName, productCode, cacheKey;
    public CacheManager cacheManager;

    @Override
    public void findViews(View parent) {
        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.b5q);
        infoView = (TradeFundInfoView) parent.findViewById(R.id.r8);
        ruleView = (TradeFundRuleView) parent.findViewById(R.id.rl);
        pdfListView = (TradeFundPdfListView) parent.findViewById(R.id.re);
        investmentPurposeView = (TradeFundTitleContentView) parent.findViewById(R.id.r_);
        riskDisclosureView = (TradeFundTitleContentView) parent.findViewById(R.id.ri);
        investmentStrategyView = (TradeFundTitleContentView) parent.findViewById(R.id.ra);
        // Only these two text sections report more clicks; the investment purpose section has no
        // listener.
        investmentStrategyView.setOnMoreClickListener(this);
        riskDisclosureView.setOnMoreClickListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // The listener only calls requestData when the parent is a TradeFundDetailInfoFragment;
        // this fragment stops the refresh spinner only in updateContent.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof TradeFundDetailInfoFragment) {
                ((TradeFundDetailInfoFragment) parentFragment).requestData();
            }
        });
        pdfListView.setOnPdfItemClickListener(fundPdfInfo -> {
            // A click before data has loaded, or on a null entry, sends nothing.
            if (fundDetailInfo == null || fundPdfInfo == null) return;
            AnalyticsEvent event = new AnalyticsEvent();
            // The event title is the localized prefix and the file name joined by a hyphen.
            event.setTitle(String.format("%s-%s", getString(R.string.a3l), fundPdfInfo.getFile_name()));
            event.setSection("\u53ef\u4ea4\u6613\u57fa\u91d1\u8be6\u60c5");
            event.setProductType("\u9999\u6e2f\u8d27\u57fa");
            event.setIsin(fundDetailInfo.getIsin());
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ruleView.setOnRuleDetailClickListener(itemInfo -> {
            Bundle bundle = new Bundle();
            // Passes productCode under the same argument key that onCreate reads.
            bundle.putString("fund.info.data_intent", productCode);
            setContentFragment(TradeFundRuleDetailFragment.class, TradeFundRuleDetailFragment.class.getSimpleName(), bundle);
            // Navigation happens first, so the rule detail opens even before data loads; only the
            // analytics event needs fundDetailInfo.
            if (fundDetailInfo == null) return;
            AnalyticsEvent event = new AnalyticsEvent();
            event.setTitle(getString(R.string.blj));
            event.setSection("\u53ef\u4ea4\u6613\u57fa\u91d1\u8be6\u60c5");
            event.setProductType("\u9999\u6e2f\u8d27\u57fa");
            event.setIsin(fundDetailInfo.getIsin());
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        // The cache is read only after findViews, because the callback writes straight into the
        // views.
        loadCachedFundDetail(cacheKey);
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundDetailInfoDataFragment.class.getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) productCode = bundle.getString("fund.info.data_intent");
        AccountManager sessionManager = AccountManager.get(getContext());
        // For example, uid 42, broker type 1 and product "ABC" give "FundDetail_42_1_ABC"; with no
        // arguments productCode is null and %s writes "null" into the key.
        cacheKey = String.format("FundDetail_%s_%s_%s", sessionManager.getUid(), sessionManager.getBrokerType(), productCode);
        CoreApplication app = (CoreApplication) getContext().getApplicationContext();
        cacheManager = (CacheManager) app.getAppService("CacheManager");
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundDetailInfoDataFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundDetailInfoDataFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundDetailInfoDataFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gp, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundDetailInfoDataFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundDetailInfoDataFragment");
        return view;
    }

    @Override
    public void onMoreClick(View view, String title, String content) {
        int id = view.getId();
        String eventTitle = "";
        // Only the risk disclosure and strategy views open the detail screen, and the event title
        // depends on which of the two was clicked.
        if (id == R.id.ri || id == R.id.ra) {
            openFundInfoDetail(title, content);
            if (fundDetailInfo == null) return;
            eventTitle = id == R.id.ra ? getString(R.string.a3o) : getString(R.string.a3u);
            AnalyticsEvent event = new AnalyticsEvent();
            event.setTitle(eventTitle);
            event.setSection("\u53ef\u4ea4\u6613\u57fa\u91d1\u8be6\u60c5");
            event.setProductType("\u9999\u6e2f\u8d27\u57fa");
            event.setIsin(fundDetailInfo.getIsin());
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.jsonFromSource(event));
        }
    }

    //加载本地缓存
    public final void loadCachedFundDetail(String cacheKey) {
        cacheManager.getContent(TAG, cacheKey, new CacheLoader() {
            @Override
            public void loading() {

            }

            @Override
            public void returnContent(Object content) {
                // A cache miss leaves the page empty, and results are dropped when isEnable() is
                // false; the cast expects a FundDetailInfo stored under this key.
                if (content == null) return;
                if (isEnable()) {
                    fundDetailInfo = (FundDetailInfo) content;
                    updateContent(fundDetailInfo);
                    notifyParentTitles(fundDetailInfo.getCompany_name_sc(), fundDetailInfo.getProduct_cd());
                }
            }
        });
    }

    /**
     * Does nothing when the parent is not a TradeFundDetailInfoFragment, for instance when this
     * fragment has no parent.
     */
    public void notifyParentTitles(String titleMain, String titleSub) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TradeFundDetailInfoFragment) {
            ((TradeFundDetailInfoFragment) parentFragment).updateTitle(titleMain, titleSub);
        }
    }

    //更新基金数据
    public void updateContent(FundDetailInfo value) {
        // The spinner is stopped before the null check, so a null result still ends a
        // pull-to-refresh.
        refreshLayout.finishRefresh();
        if (value == null) return;
        // Overwrites productCode, so later rule-detail clicks pass the loaded fund's code.
        productCode = value.getProduct_cd();
        companyName = value.getCompany_name_sc();
        infoView.updateInfo(value);
        ruleView.updateInfo(value);
        pdfListView.updateInfo(value.getFundFiles());
        investmentPurposeView.setContentText(value.getInvestment_purpose());
        investmentStrategyView.setContentText(value.getInvestment_strategy());
        riskDisclosureView.setContentText(value.getRisk_disclosure());
    }

    public final void openFundInfoDetail(String title, String content) {
        Bundle bundle = new Bundle();
        // companyName is null if no content has been loaded yet.
        bundle.putString("fund.info.data_title_main", companyName);
        bundle.putString("fund.info.data_title_sub", title);
        bundle.putString("fund.info.data_content_info", content);
        setContentFragment(TradeFundInfoDetailFragment.class, TradeFundInfoDetailFragment.class.getSimpleName(), bundle);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundDetailInfoDataFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundDetailInfoDataFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundDetailInfoDataFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundDetailInfoDataFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundDetailInfoDataFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundDetailInfoDataFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundDetailInfoDataFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundDetailInfoDataFragment.class.getName(), "com.lorneza.app.fragment.fund.TradeFundDetailInfoDataFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeFundDetailInfoDataFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
