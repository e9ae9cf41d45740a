/*
 * Shows the IPO details of one stock in a NewStockInfoView and routes taps on that view to other
 * screens. The stock comes from the "stock" fragment argument in onCreate. onActivityCreated then
 * runs findViews, initViews and initData, in that order. initData renders the cached ipo field if
 * it is set; otherwise it requests the stock detail with the account token, symbol and exchange,
 * caches the returned IPO section and renders it. The sponsor, prospectus and score taps each
 * record a "NativeAppClick" analytics event. onDestroyView drops the subscriptions held by
 * apiRequest.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.StockDetail;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.NewStockInfoView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import mobi.brisatia.mobile.base.BaseContentFragment;

@NBSInstrumented
public class StockIpoFragment extends BaseContentFragment {

    /**
     * Bound in findViews, so showIpo must not run before findViews has been called.
     */
    public NewStockInfoView stockInfoView;

    public Stock stock;
    public RxApiRequest apiRequest;


    /**
     * Cached IPO section, filled by a successful detail request; while it is non-null, initData
     * renders it without a new request.
     */
    public StockDetail.Ipo ipo;
    /**
     * Supplies the account token sent with the stock detail request.
     */
    public AccountManager dataManager;

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void findViews(View view) {
        stockInfoView = (NewStockInfoView) view.findViewById(R.id.a2w);
        // The listener is attached here, so taps only work once onActivityCreated has called
        // findViews.
        stockInfoView.setOnActionClickListener(new NewStockInfoView.OnActionClickListener() {
            @Override
            public void onSponsorClick(String sponsorId) {
                // Each tap handler does nothing unless isEnable() returns true.
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    // The sponsor id travels under the "SponsorName" key, next to the stock, to
                    // SponsorDetailFragment.
                    bundle.putString("SponsorName", sponsorId);
                    bundle.putParcelable("stock", stock);
                    setContentFragment(SponsorDetailFragment.class, bundle);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties("", stock,""));
                }
            }

            @Override
            public void onProspectusClick(String url) {
                // An empty or null URL is ignored and records no analytics event.
                if (isEnable() && !TextUtils.isEmpty(url)) {
                    // Any URL containing ".pdf" anywhere, such as "a.pdf?x=1", goes to the file
                    // opener after extractPdfUrl; every other URL opens as a web page.
                    if (url.contains(".pdf")) {
                        WebUtils.openFile(getContext(), null, UrlBuilder.extractPdfUrl(url));
                    } else {
                        WebUtils.openWeb(getContext(), "", url, true);
                    }

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties("", stock,""));
                }
            }

            @Override
            public void onScoreClick(String url) {
                if (isEnable() && !TextUtils.isEmpty(url)) {
                    WebUtils.openWeb(getContext(), "", url, true);

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.stockEventOptionalComponentProperties("", stock,""));
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cache check avoids a second request when the view is rebuilt while this fragment
        // instance still holds a loaded ipo.
        if (ipo != null) {
            showIpo(ipo);
        } else {
            loadStockDetail(stock);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks bracket the super call, so the order of these lines is kept.
        NBSTraceEngine.startTracingInFragment(StockIpoFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because initData and reload both subscribe through
        // it.
        apiRequest = new RxApiRequest();
        dataManager = AccountManager.get(getContext());
        // Without arguments stock stays null, and loadStockDetail reads its symbol and exchange.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockIpoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockIpoFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockIpoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ft, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockIpoFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockIpoFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData may call showIpo, which needs stockInfoView bound by
        // findViews.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are dropped before the view goes away, so later callbacks are not
        // delivered to it.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }


    /**
     * The flag is not used; every call refetches the detail for the current stock.
     */
    public void reload(boolean isRefresh) {
        loadStockDetail(stock);
    }

    public final void showIpo(StockDetail.Ipo ipo) {
        // A null IPO section leaves whatever the view already shows.
        if (ipo != null) {
            stockInfoView.updateViews(ipo);
        }
    }

    /**
     * load stock detail
     */
    public final void loadStockDetail(Stock stock) {
        // The request goes to the stock API base URL with the token, symbol and exchange; the
        // result is delivered to the OnDataLoader below.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApi2Url(), ApiService.class, false).stockDetail(dataManager.getToken(),
                stock.getSymbol(), stock.getExchange()), true, new OnDataLoader<StockDetail>() {
            @Override
            public void onStart() {
                if (isEnable()) {
                }
            }

            @Override
            public void onSuccess(StockDetail data) {
                if (isEnable() && data != null) {
                    // The cache is stored before rendering, so a later initData reuses it.
                    ipo = data.getIpo();
                    showIpo(data.getIpo());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (isEnable()) {
                }
            }

        });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockIpoFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockIpoFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockIpoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockIpoFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockIpoFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(StockIpoFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockIpoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockIpoFragment.class.getName(),
                "com.lorneza.app.fragment.quote.StockIpoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockIpoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
