/*
 * Shows a stock's capital-flow pie and line charts, rating counts, estimate range, diagnosis score
 * and valuation line chart in one fragment, each filled from its own network request. onCreate
 * builds the request helper, background task and theme and reads the stock from the arguments.
 * onActivityCreated binds views and listeners, and onStart calls initData, which requests each
 * data set not yet cached and otherwise redraws from the cached field. Each loader callback stores
 * its result and hands it to a show method that sets visibility, text, chart data and label
 * margins. Share buttons capture one section into a bitmap through the background task, and
 * onDestroyView cancels every subscription.
 */
package com.lorneza.app.fragment.quote;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.DateUtil;
import app.util.ImageUtils;
import app.util.LoginActionManager;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.EtfPeriodAdapter;
import com.lorneza.app.fragment.adapter.MasterRateAdapter;
import com.lorneza.app.model.quote.Advertise;
import com.lorneza.app.model.quote.CapitalAnalysis;
import com.lorneza.app.model.quote.Diagnose;
import com.lorneza.app.model.quote.EtfPeriod;
import com.lorneza.app.model.quote.MasterRate;
import com.lorneza.app.model.quote.ValuationAnalysis;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CapitalFlowChartView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.PromptView;
import com.lorneza.app.view.chart.ChartMarker2;
import com.lorneza.app.view.chart.DetailLineChart;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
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

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Fragment whose fields cache the last loaded results, so a restart of the fragment redraws them
 * without a new request. Most show methods look their views up again on every call instead of
 * keeping them in fields.
 */
@NBSInstrumented
public class StockCapitalFragment extends BaseContentFragment {

    public TextView textAdTitle;
    public ImageView imageAdLogo;
    public TextView textDate;
    public RadioGroup radioGroup;
    public PromptView promptView;
    public DetailLineChart valuationChart;
    /**
     * Read from the arguments in onCreate under the key "stock". The loaders, the share code and
     * the show methods dereference it without a null check, so it must be supplied before onStart.
     */
    public Stock stock;
    public LinearLayout layoutPrice;
    public LinearLayout layoutRating;
    /**
     * Every request in this class is subscribed through this one helper, which is why
     * onDestroyView can cancel them all with a single unAllSubscription call.
     */
    public RxApiRequest rxApiRequest;
    public CapitalFlowChartView capitalFlowChart;
    /**
     * Last successful capital-analysis result, or null until the first success. initData redraws
     * from it instead of requesting again; a failure does not store the placeholder object it
     * displays.
     */
    public CapitalAnalysis capitalAnalysis;

    public TextView textRatingEmpty;
    public TextView textPriceEmpty;
    public AccountManager accountManager;
    /**
     * Last successful diagnosis result. It stays null after a failure, so the next initData
     * requests it again.
     */
    public Diagnose diagnose;

    /**
     * Runs the bitmap capture in shareSection; its call step builds the image and its result step
     * receives the bitmap.
     */
    public BackgroundTask backgroundTask;

    /**
     * Theme taken once in onCreate; showCapitalDay asks it isRedUpGreenDown() to pick which color
     * set goes to inflow and outflow slices.
     */
    public BaseTheme theme;

    /**
     * Last successful valuation result, kept so a change of radio choice can redraw the chart
     * without a new request.
     */
    public ValuationAnalysis valuationAnalysis;

    /**
     * Id of the checked valuation radio button. It starts at R.id.azy, is updated by the radio
     * group listener, and is also read by the chart marker at tap time.
     */
    public int selectedId = R.id.azy;

    public LinearLayout layoutValuation;
    public LinearLayout layoutZhengu;
    public LinearLayout layoutFlow;
    public LinearLayout layoutRate;

    /**
     * The three share hint views are hidden when tapped and made visible again by the loading
     * dialog's dismiss listener in shareSection.
     */
    public View viewFlowHint;
    public View viewRateHint;
    public View viewAnalysisLink;

    /**
     * Binds every view field and installs all click listeners. It is called from onActivityCreated
     * before initViews, and the other methods assume the fields set here are non-null.
     */
    @Override
    public void findViews(View view) {
        promptView = view.findViewById(R.id.az0);
        layoutValuation = view.findViewById(R.id.agj);
        layoutZhengu = view.findViewById(R.id.ah9);
        layoutFlow = view.findViewById(R.id.a8z);
        layoutRate = view.findViewById(R.id.a8y);
        layoutRating = view.findViewById(R.id.aso);
        textRatingEmpty = view.findViewById(R.id.asn);
        textPriceEmpty = view.findViewById(R.id.axz);
        layoutPrice = view.findViewById(R.id.ay0);
        // From here the lookups go through the fragment's own findViewById rather than the view
        // passed in; both search the inflated layout returned by onCreateView.
        textDate = (TextView) findViewById(R.id.bn9);
        radioGroup = (RadioGroup) findViewById(R.id.azw);
        valuationChart = (DetailLineChart) findViewById(R.id.c13);
        capitalFlowChart = (CapitalFlowChartView) findViewById(R.id.gj);
        textAdTitle = (TextView) findViewById(R.id.bsm);
        imageAdLogo = (ImageView) findViewById(R.id.y4);
        viewAnalysisLink = findViewById(R.id.ba8);
        // Each click handler brackets its work with the instrumentation enter/exit calls and ends
        // with the auto-track call; only the code between them is the handler's own action.
        viewAnalysisLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Only acts while isEnable() reports true; it opens a fixed mobile page built
                    // by UrlBuilder, not tied to the current stock.
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Account/stock-analysis.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewFlowHint = view.findViewById(R.id.q6);
        viewFlowHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // INVISIBLE rather than GONE, so the hint keeps its space and the surrounding
                    // layout does not shift while the section is captured.
                    viewFlowHint.setVisibility(View.INVISIBLE);
                    // shareSection restores this hint to VISIBLE when its loading dialog is
                    // dismissed.
                    shareSection("flow");
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewRateHint = view.findViewById(R.id.x8);
        viewRateHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // For the rate section both the analysis link and the hint are hidden, and
                    // shareSection's dismiss listener makes both visible again.
                    viewAnalysisLink.setVisibility(View.GONE);
                    viewRateHint.setVisibility(View.GONE);
                    shareSection("rate");
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the explanatory page for the diagnosis section; unlike most handlers here it does
        // not test isEnable() first.
        findViewById(R.id.bxq).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Tooltip/ai-stock.html?hardwareAccelerated=false"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.zj).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Looked up again by id rather than through a field; it is restored by the
                    // "zhengu" branch of the dismiss listener.
                    findViewById(R.id.zj).setVisibility(View.GONE);
                    shareSection("zhengu");
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.bxp).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Builds the page query from the current stock, for example symbol ABC,
                    // exchange X and market Y give "symbol=ABC&exchange=X&market=Y". This overload
                    // of openWeb takes one more boolean than the others.
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl(String.format("ai-stock/#/info?hardwareAccelerated=false&symbol=%s&exchange=%s&market=%s",
                            stock.getSymbol(), stock.getExchange(), stock.getMarket())), false, true);
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Switching the radio choice redraws only the valuation chart from the cached
        // valuationAnalysis; no new request is made.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored before redrawing, because showValuationChart's marker reads this field
                // later to choose the tooltip format.
                selectedId = checkedId;
                showValuation(valuationAnalysis, checkedId);
                // Every branch sends the same event with the same properties; only the checked id
                // differs between them.
                if (checkedId == R.id.azy) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                } else if (checkedId == R.id.azx) {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                } else {
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Sets the empty-chart text before any data arrives; showValuationChart sets it again on
        // each redraw.
        valuationChart.setNoDataText(getString(R.string.sz));
        valuationChart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));

        // Both of these views open the same valuation help page. R.id.bw8 is also the range text
        // filled in showValuationChart.
        findViewById(R.id.bw8).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "",
                        UrlBuilder.buildMobileUrl("fdzq/Tooltip/valuation-analysis.html"), false, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.bwa).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "",
                        UrlBuilder.buildMobileUrl("fdzq/Tooltip/valuation-analysis.html"), false, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same share flow as the other sections, using the "valuation" type, which captures
        // layoutValuation.
        findViewById(R.id.yv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    findViewById(R.id.yv).setVisibility(View.GONE);
                    shareSection("valuation");
                    AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs on every onStart. Each of the three data sets is requested only when its cache field is
     * null, otherwise redrawn from the cache; the advertisement is requested every time because it
     * is not cached.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // On the first start all three fields are null, so three requests run in parallel and
        // their results may arrive in any order.
        if (capitalAnalysis == null) {
            loadCapitalAnalysis();
        } else {
            showCapitalAnalysis(capitalAnalysis);
        }
        if (diagnose == null) {
            loadDiagnose();
        } else {
            showDiagnose(diagnose);
        }

        if (valuationAnalysis == null) {
            loadValuationAnalysis();
        } else {
            showValuation(valuationAnalysis, selectedId);
        }

        // loadAdvertisement issues no request when the stock matches none of its exchange checks.
        loadAdvertisement();

    }

    /**
     * Installs listeners that need no data and shows one of two account layouts. It runs once from
     * onActivityCreated, so the account layouts do not update if the login state changes while the
     * view exists.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Retrying from the prompt view reloads only the capital analysis, since that is the
        // request driving the prompt's loading and content states.
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadCapitalAnalysis();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Shows a dialog with a fixed title and content layout; no stock data is passed to it.
        findViewById(R.id.bm4).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showAlertDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Views used only inside this method are kept in locals instead of fields.
        LinearLayout layoutLogin = (LinearLayout) findViewById(R.id.a8x);
        LinearLayout layoutLogout = (LinearLayout) findViewById(R.id.a7m);
        TextView beuTextView = (TextView) findViewById(R.id.beu);
        beuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    LoginActionManager.getInstance().resetLogin();
                    AnalyticsTracker.getInstance().track("AppPageView", EventProperties.titleProperties(""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // When isLoggedIn() is false the view stored in layoutLogin is hidden and layoutLogout is
        // shown; when it is true the opposite pair is shown.
        if (!accountManager.isLoggedIn()) {
            layoutLogin.setVisibility(View.GONE);
            layoutLogout.setVisibility(View.VISIBLE);
        } else {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Views are bound here rather than in onCreateView, so findViews and initViews run after the
     * layout is attached and before onStart triggers initData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView.
        findViews(getView());
        initViews(savedInstanceState);

    }

    /**
     * Creates the helpers and reads the arguments before any view exists; the calls around super
     * are the performance-tracing hooks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockCapitalFragment.class.getName());
        super.onCreate(savedInstanceState);
        // A new request helper per fragment instance; it is the one cancelled in onDestroyView.
        rxApiRequest = new RxApiRequest();
        backgroundTask = new BackgroundTask();
        theme = ThemeFactory.instance().getDefaultTheme();
        accountManager = AccountManager.get(getContext());
        // Without arguments, stock stays null.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        NBSFragmentSession.fragmentOnCreateEnd(StockCapitalFragment.class.getName());
    }

    /**
     * Inflates the layout without attaching it to the container, as the fragment framework adds it
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockCapitalFragment.class.getName(), StockCapitalFragment.class.getName(), container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fj, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockCapitalFragment.class.getName(), StockCapitalFragment.class.getName());
        return view;
    }

    /**
     * Cancels all outstanding requests before the view goes away, so no callback arrives after the
     * view is destroyed; the callbacks also check isEnable() as a second guard.
     */
    @Override
    public void onDestroyView() {
        if (rxApiRequest != null) {
            rxApiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Picks a bit flag for the advertisement request from the stock's exchange and fetches the
     * page advert. The checks run in order, so the first matching exchange wins: HK gives 1, US
     * gives 2, HS gives 4, Fu gives 8, and anything else gives 0.
     */
    public final void loadAdvertisement() {
        int tag;
        // Each market takes its own bit, 1, 1<<1=2, 1<<2=4 and 1<<3=8, written as shifts.
        if (stock.isHkExchange()) {
            tag = 0x01; // 股票广告
        } else if (stock.isUsExchange()) {
            tag = 0x1 << 1;
        } else if (stock.isHsExchange()) {
            tag = 0x1 << 2;
        } else if (stock.isFuExchange()) {
            tag = 0x1 << 3;
        } else {
            tag = 0;
        }
        // With tag 0 no request is made and the advert area keeps whatever state the layout had.
        if (tag != 0) {
            rxApiRequest.subscriber(
                    rxApiRequest.api(UrlBuilder.getCmsUrl(), ApiService.class, false).getStockAdvertisementInfoNew(tag, stock.getSymbol(), stock.getExchange()),
                    null, true, new OnDataLoader<Advertise>() {
                        @Override
                        public void onSuccess(Advertise advert) {
                            Log.d(TAG, "getStockAdvertisementInfoNew onSuccess");
                            // Results that arrive while isEnable() is false are dropped.
                            if (!isEnable()) return;
                            // A null response leaves the advert area untouched; a non-null
                            // response with a null stock page hides it in showAdvertise.
                            if (advert != null) {
                                showAdvertise(advert.getStock_page());
                            }
                        }

                        @Override
                        public void onFailure(String resCode, String msg) {
                            Log.d(TAG, "getStockAdvertisementInfoNew onFailure code:" + resCode + "," + msg);
                        }

                        @Override
                        public void onStart() {
                            Log.d(TAG, "getStockAdvertisementInfoNew onStart");
                        }
                    });
        }
    }

    /**
     * Requests the diagnosis with the account token. The result is cached in diagnose only on
     * success; on failure showDiagnose(null) draws the empty state.
     */
    public final void loadDiagnose() {
        rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getStockAi(accountManager.getToken(), stock.getSymbol(), stock.getExchange()),
                null, true, new OnDataLoader<Diagnose>() {

                    @Override
                    public void onSuccess(Diagnose result) {
                        android.util.Log.d(TAG, " getStockAi onSuccess");
                        if (!isEnable()) return;
                        // Cached before drawing so a later initData reuses it.
                        diagnose = result;
                        showDiagnose(result);
                    }

                    @Override
                    public void onFailure(String resCode, String msg) {
                        android.util.Log.d(TAG, " getStockAi onFailure " + msg);
                        if (!isEnable()) return;
                        // Passing null still lets showDiagnose distinguish logged-out users from
                        // missing data, because it checks login first.
                        showDiagnose(null);
                    }

                    @Override
                    public void onStart() {
                        android.util.Log.d(TAG, " getStockAi onStart");
                    }
                });
    }

    /**
     * Requests capital analysis by exchange and display code, unlike the other loaders, which use
     * the symbol. It drives the prompt view: loading on start, content on both success and
     * failure.
     */
    public final void loadCapitalAnalysis() {
        rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getStockCapitalAnalysis(accountManager.getToken(), stock.getExchange(), stock.getDisplayCode()),
                null, true, new OnDataLoader<CapitalAnalysis>() {
                    @Override
                    public void onSuccess(CapitalAnalysis result) {
                        android.util.Log.d(TAG, " getStockCapitalAnalysis onSuccess");
                        if (!isEnable()) return;
                        // Cached only on success, so a failure leads to a fresh request on the
                        // next start.
                        capitalAnalysis = result;
                        showCapitalAnalysis(result);
                    }

                    @Override
                    public void onFailure(String resCode, String msg) {
                        android.util.Log.d(TAG, " getStockCapitalAnalysis onFailure " + msg);
                        if (!isEnable()) return;
                        // On failure a new, empty CapitalAnalysis is drawn, so every subsection
                        // falls into its own empty or placeholder branch instead of staying in the
                        // loading state.
                        promptView.showContent();
                        showCapitalAnalysis(new CapitalAnalysis());
                    }

                    @Override
                    public void onStart() {
                        android.util.Log.d(TAG, " getStockCapitalAnalysis onStart");
                        // Shows the loading state only while isEnable() is true.
                        if (!isEnable()) return;
                        promptView.showLoading();
                    }
                });
    }

    /**
     * Requests valuation data; success caches it and draws it with the current radio choice,
     * failure draws the empty state with null.
     */
    public final void loadValuationAnalysis() {
        rxApiRequest.subscriber(
                rxApiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                        .getStockValuationAnalysis(accountManager.getToken(), stock.getSymbol(), stock.getExchange()),
                null, true, new OnDataLoader<ValuationAnalysis>() {
                    @Override
                    public void onSuccess(ValuationAnalysis result) {
                        android.util.Log.d(TAG, " getStockValuationAnalysis onSuccess");
                        if (!isEnable()) return;
                        valuationAnalysis = result;
                        showValuation(result, selectedId);
                    }

                    @Override
                    public void onFailure(String resCode, String msg) {
                        android.util.Log.d(TAG, " getStockValuationAnalysis onFailure " + msg);
                        if (!isEnable()) return;
                        // With null data showValuation shows the empty view and returns early,
                        // unless the stock is an ETF or derivative.
                        showValuation(null, selectedId);
                    }

                    @Override
                    public void onStart() {
                        android.util.Log.d(TAG, " getStockValuationAnalysis onStart");
                    }
                });
    }

    /**
     * Builds the dialog from the activity, so getActivity() must be non-null when the trigger is
     * tapped.
     */
    public final void showAlertDialog() {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setTitle(R.string.tf);
        dialog.setContentView(R.layout.kt);
        dialog.showCloseButton(true);
        dialog.show();
    }

    /**
     * Reloads all four sources unconditionally, replacing cached results on success, unlike
     * initData, which reuses them.
     */
    public void refreshData(boolean isRefresh) {
        loadCapitalAnalysis();
        loadDiagnose();
        loadValuationAnalysis();
        loadAdvertisement();
    }

    /**
     * Fills the rating list with five rows in a fixed order. The largest of the five parsed counts
     * is passed to every row as a common reference; for counts 6, 3, 2, 1 and 0 every row receives
     * max 6.
     */
    public final void showMasterRates(CapitalAnalysis.RatingPrediction dto) {
        RecyclerView rv_rate = (RecyclerView) findViewById(R.id.b06);
        BaseRecyclerAdapter<MasterRate> mRateAdapter = new MasterRateAdapter(getContext());
        rv_rate.setAdapter(mRateAdapter);
        // Each count is parsed from its string before the maximum is taken, so the comparison is
        // numeric, not textual.
        List<Float> list = new ArrayList<>();
        list.add(NumberFormatter.parseFloat(dto.getBuy()));
        list.add(NumberFormatter.parseFloat(dto.getOut_perform()));
        list.add(NumberFormatter.parseFloat(dto.getHold()));
        list.add(NumberFormatter.parseFloat(dto.getUnder_perform()));
        list.add(NumberFormatter.parseFloat(dto.getSell()));
        float max = Collections.max(list);

        // A new adapter is created and attached on every call, so the list is rebuilt rather than
        // updated.
        List<MasterRate> rates = new ArrayList<>();
        rates.add(new MasterRate(getString(R.string.ud), dto.getBuy(), R.drawable.ek, max));
        rates.add(new MasterRate(getString(R.string.uc), dto.getOut_perform(), R.drawable.ej, max));
        rates.add(new MasterRate(getString(R.string.ub), dto.getHold(), R.drawable.ei, max));
        rates.add(new MasterRate(getString(R.string.ua), dto.getUnder_perform(), R.drawable.eh, max));
        rates.add(new MasterRate(getString(R.string.u_), dto.getSell(), R.drawable.eg, max));
        mRateAdapter.clearAddAll(rates);
    }

    /**
     * Fills the advert strip from the stock page. A null page hides the whole strip; a non-null
     * one shows it, with the logo shown only when a logo address is present.
     */
    public final void showAdvertise(final Advertise.StockPage page) {
        if (page != null) {
            // An empty title leaves the previous text in place.
            if (!TextUtils.isEmpty(page.getTitle())) {
                textAdTitle.setText(page.getTitle());
            }
            if (!TextUtils.isEmpty(page.getLogo())) {
                imageAdLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(page.getLogo(), imageAdLogo);
            } else {
                imageAdLogo.setVisibility(View.GONE);
            }
            // The trailing icon is shown only when the redirect type equals "1"; any other value,
            // including null, clears it with resource 0.
            textAdTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    TextUtils.equals(page.getRedirect_type(), "1") ? R.mipmap.ux : 0, 0);
            // The click listener is replaced on every call, and a tap opens the redirect address
            // only when it is not empty.
            findViewById(R.id.af1).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!TextUtils.isEmpty(page.getRedirect_url())) {
                        WebUtils.openWeb(getContext(), page.getTitle(), page.getRedirect_url(), true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            findViewById(R.id.af1).setVisibility(View.VISIBLE);
        } else {
            // Hidden when the response has no stock page.
            findViewById(R.id.af1).setVisibility(View.GONE);
        }
    }

    /**
     * Draws every capital-analysis subsection. The day pie and the intraday chart are always
     * drawn; the lower block depends on the stock. HK stocks hide both the a8h view and
     * layoutRate, ETFs (getIsEtf() == 1) show a8h with period returns, and all others show the
     * rating and price blocks.
     */
    public final void showCapitalAnalysis(CapitalAnalysis cad) {
        //显示资金表现
        showCapitalDay(cad.getCapitalDayData(), cad.getCapitalDistributionData());
        //显示资金趋势
        showCapitalMinData(cad.getCapitalMinData(), cad.getXy());
        // The HK check comes first, so an HK-listed ETF takes the HK branch.
        if (stock.isHkExchange()) {
            findViewById(R.id.a8h).setVisibility(View.GONE);
            layoutRate.setVisibility(View.GONE);
        } else if (1 == stock.getIsEtf()) {
            findViewById(R.id.a8h).setVisibility(View.VISIBLE);
            layoutRate.setVisibility(View.GONE);
            showPerformInfo(cad.getPerformInfo());
        } else {
            // For ordinary stocks each prediction block falls back independently to its own empty
            // text when its part of the response is null.
            findViewById(R.id.a8h).setVisibility(View.GONE);
            layoutRate.setVisibility(View.VISIBLE);

            // A null rating shows textRatingEmpty and hides layoutRating; otherwise the reverse,
            // then the rating is drawn.
            CapitalAnalysis.RatingPrediction rating = cad.getRatingPrediction();
            if (rating == null) {
                textRatingEmpty.setVisibility(View.VISIBLE);
                layoutRating.setVisibility(View.GONE);
            } else {
                textRatingEmpty.setVisibility(View.GONE);
                layoutRating.setVisibility(View.VISIBLE);
                showRatingPrediction(rating);
            }

            // Same pattern for the price estimates: the empty text and layoutPrice are shown
            // mutually exclusively.
            CapitalAnalysis.PricePrediction pricePrediction = cad.getPricePrediction();
            if (pricePrediction == null) {
                textPriceEmpty.setVisibility(View.VISIBLE);
                layoutPrice.setVisibility(View.GONE);
            } else {
                textPriceEmpty.setVisibility(View.GONE);
                layoutPrice.setVisibility(View.VISIBLE);
                showPricePrediction(pricePrediction);
            }
        }

        // Called on every path, so the prompt leaves its loading state after success, failure and
        // cached redraws alike.
        promptView.showContent();
    }

    /**
     * Shares one section as an image. It shows a loading dialog, builds the bitmap through the
     * background task, then shares it or shows an error toast. The type must be "flow", "rate",
     * "zhengu" or "valuation"; any other value yields a null bitmap and the error toast.
     */
    public final void shareSection(final String type) {
        // The dialog is dismissed in result() whatever the outcome, and its dismiss listener
        // restores the hint views that the click handlers hid.
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        // call() builds the image and result() receives it; any thread switching is left to
        // BackgroundTask.
        backgroundTask.execute(new BackgroundTask.TaskCallback<Bitmap>() {
            @Override
            public Bitmap call(String key) {
                Bitmap bitmap = null;
                // Every branch stacks three bitmaps vertically: first the stock header merged with
                // the captured section, then that pair merged with the footer, each time with 0 as
                // the third argument.
                if (TextUtils.equals(type, "flow")) {
                    bitmap = ImageUtils.mergeBitmaps(
                            ImageUtils.mergeBitmaps(
                                    ImageUtils.createStockHeader(getContext(), stock),
                                    ImageUtils.captureView(layoutFlow), 0)
                            , ImageUtils.createShareFooter(getContext()), 0);
                } else if (TextUtils.equals(type, "rate")) {
                    bitmap = ImageUtils.mergeBitmaps(
                            ImageUtils.mergeBitmaps(
                                    ImageUtils.createStockHeader(getContext(), stock),
                                    ImageUtils.captureView(layoutRate), 0)
                            , ImageUtils.createShareFooter(getContext()), 0);
                } else if (TextUtils.equals(type, "zhengu")) {
                    bitmap = ImageUtils.mergeBitmaps(
                            ImageUtils.mergeBitmaps(
                                    ImageUtils.createStockHeader(getContext(), stock),
                                    ImageUtils.captureView(layoutZhengu), 0)
                            , ImageUtils.createShareFooter(getContext()), 0);
                } else if (TextUtils.equals(type, "valuation")) {
                    bitmap = ImageUtils.mergeBitmaps(
                            ImageUtils.mergeBitmaps(
                                    ImageUtils.createStockHeader(getContext(), stock),
                                    ImageUtils.captureView(layoutValuation), 0)
                            , ImageUtils.createShareFooter(getContext()), 0);
                }
                // Stays null for unknown types, which result() reports through showToast.
                return bitmap;
            }

            @Override
            public void result(Bitmap bitmap) {
                // Dismissed before the isEnable() check, so the dialog is closed even when the
                // fragment can no longer show the share sheet.
                dialog.dismiss();
                // After this guard a null bitmap shows a toast and a non-null one goes to
                // shareScreenshot.
                if (!isEnable()) return;
                if (bitmap == null) {
                    showToast(R.string.ary);
                } else {
                    shareScreenshot(bitmap);
                }
            }
        });

        // Set after the task starts; each type restores exactly the views its click handler hid,
        // so "rate" brings back both the hint and the analysis link.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (TextUtils.equals(type, "rate")) {
                    viewRateHint.setVisibility(View.VISIBLE);
                    viewAnalysisLink.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(type, "flow")) {
                    viewFlowHint.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(type, "zhengu")) {
                    findViewById(R.id.zj).setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(type, "valuation")) {
                    findViewById(R.id.yv).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Draws the day's capital pie and the six inflow and outflow amount texts. The center text
     * shows the total flow with its sign. Slices are added only for positive amounts, and colors
     * are added under the same six conditions in the same order, so the nth color matches the nth
     * slice.
     */
    public final void showCapitalDay(CapitalAnalysis.CapitalDayData cdd, CapitalAnalysis.CapitalDistributionData distributionData) {
        Spanned centerText;
        // The magnitude is formatted from the absolute value and the sign is added separately; for
        // a total of -1234, formatCompactNumber gets 1234 and the prefix is "-".
        if (distributionData != null) {
            double flowTotal = NumberFormatter.parseDouble(distributionData.getFlowTotalCapital());
            String text0 = NumberFormatter.formatCompactNumber(Math.abs(flowTotal));
            String prefix;
            String text1;
            // Zero counts as positive and gets a "+" prefix. text1 is empty in both cases, so only
            // the sign and magnitude vary.
            if (flowTotal >= 0) {
                prefix = "+";
                text1 = "";
            } else {
                prefix = "-";
                text1 = "";
            }
            centerText = Html.fromHtml(getString(R.string.sr,
                    text1,
                    prefix + text0));
        } else {
            // Without distribution data the center text uses "--" for the amount.
            centerText = Html.fromHtml(getString(R.string.sr, "", "--"));
        }

        // The chart and the six amount views are looked up on each call.
        PieChart pieChart = (PieChart) findViewById(R.id.ax9);
        TextView dateTextView = (TextView) findViewById(R.id.bm5);
        TextView inLargeTextView = (TextView) findViewById(R.id.bi1);
        TextView inMidTextView = (TextView) findViewById(R.id.bi3);
        TextView inSmallTextView = (TextView) findViewById(R.id.bi2);
        TextView outLargeTextView = (TextView) findViewById(R.id.bls);
        TextView outMidTextView = (TextView) findViewById(R.id.blu);
        TextView outSmallTextView = (TextView) findViewById(R.id.blt);
        PieDataSet pieDataSet;
        PieData pieData;
        List<PieEntry> entries = new ArrayList<>();
        pieDataSet = new PieDataSet(entries, "");
        // With no day data a single 100-value slice in the theme's muted color fills the ring with
        // no labels. The date and amount texts are not touched, so they keep their previous
        // values.
        if (cdd == null) {
            // The placeholder parses the string "100.00" rather than using a float literal; one
            // slice of any size fills the whole ring.
            entries.add(new PieEntry(NumberFormatter.parseFloat("100.00"), ""));// 无数据时的占位扇区
            pieDataSet.setDrawValues(false);
            pieDataSet.setColors(new int[]{getThemeAttrColor(R.attr.q1)});
        } else {
            // Treats the date as seconds and multiplies by 1000 before formatting, so "60" becomes
            // 60000.
            dateTextView.setText(String.format(getString(R.string.tm), DateUtil.formatMonthDayTimeGmt8(NumberFormatter.parseLong(cdd.getDate()) * 1000)));
            // 资金流入
            inLargeTextView.setText(NumberFormatter.formatLargeNumber(cdd.getFlowInBigCapital_val(), 2));
            inMidTextView.setText(NumberFormatter.formatLargeNumber(cdd.getFlowInMidCapital_val(), 2));
            inSmallTextView.setText(NumberFormatter.formatLargeNumber(cdd.getFlowInLittleCapital_val(), 2));
            // 资金流出
            outLargeTextView.setText(NumberFormatter.formatLargeNumber(cdd.getFlowOutBigCapital_val(), 2));
            outMidTextView.setText(NumberFormatter.formatLargeNumber(cdd.getFlowOutMidCapital_val(), 2));
            outSmallTextView.setText(NumberFormatter.formatLargeNumber(cdd.getFlowOutLittleCapital_val(), 2));
            // Slices are added in a fixed ring order: outflow big, mid and little, then inflow
            // little, mid and big, skipping any amount that is zero or negative.
            if (NumberFormatter.parseFloat(cdd.getFlowOutBigCapital()) > 0) {
                //大单卖出
                entries.add(new PieEntry(NumberFormatter.parseFloat(cdd.getFlowOutBigCapital()), ""));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowOutMidCapital()) > 0) {
                //中单卖出
                entries.add(new PieEntry(NumberFormatter.parseFloat(cdd.getFlowOutMidCapital()), ""));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowOutLittleCapital()) > 0) {
                //小单卖出
                entries.add(new PieEntry(NumberFormatter.parseFloat(cdd.getFlowOutLittleCapital()), ""));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowInLittleCapital()) > 0) {
                //小单买进
                entries.add(new PieEntry(NumberFormatter.parseFloat(cdd.getFlowInLittleCapital()), ""));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowInMidCapital()) > 0) {
                //中单买进
                entries.add(new PieEntry(NumberFormatter.parseFloat(cdd.getFlowInMidCapital()), ""));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowInBigCapital()) > 0) {
                //大单买进
                entries.add(new PieEntry(NumberFormatter.parseFloat(cdd.getFlowInBigCapital()), ""));
            }
            // Values and leader lines are drawn only when real data exists; the two lengths set
            // the inner and outer segments of each leader line.
            pieDataSet.setDrawValues(true);
            pieDataSet.setValueLinePart1Length(0.3f);
            pieDataSet.setValueLinePart2Length(0.75f);
            pieDataSet.setValueTextColor(getThemeAttrColor(R.attr.q2));
            pieDataSet.setValueTextSize(10);
            // Because setUsePercentValues(true) is set below, the chart passes each slice's share
            // rather than its raw amount, so slices of 30 and 70 are labeled from 30 and 70 with 0
            // as the decimal argument and a "%" suffix.
            pieDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return NumberFormatter.formatGrouped(value, 0) + "%";
                }
            });
            // The red-up theme and the other theme use mirrored color pairs; outflow big gets e9
            // in one and e6 in the other, and inflow big gets the reverse, so the direction colors
            // swap with the theme.
            List<Integer> colors = new ArrayList<>();
            if (NumberFormatter.parseFloat(cdd.getFlowOutBigCapital()) > 0) {
                colors.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.e9) : getResources().getColor(R.color.e6));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowOutMidCapital()) > 0) {
                colors.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.ea) : getResources().getColor(R.color.e8));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowOutLittleCapital()) > 0) {
                colors.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.e_) : getResources().getColor(R.color.e7));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowInLittleCapital()) > 0) {
                colors.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.e7) : getResources().getColor(R.color.e_));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowInMidCapital()) > 0) {
                colors.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.e8) : getResources().getColor(R.color.ea));
            }
            if (NumberFormatter.parseFloat(cdd.getFlowInBigCapital()) > 0) {
                colors.add(theme.isRedUpGreenDown() ? getResources().getColor(R.color.e6) : getResources().getColor(R.color.e9));
            }
            // If every amount is zero or negative, both the entry list and the color list stay
            // empty.
            pieDataSet.setColors(colors);
        }
        pieData = new PieData(pieDataSet);

        pieChart.setData(pieData);
        pieChart.setDrawEntryLabels(false);// 扇形外面是否需要文字说明
        // Makes the slices show percentages of the total instead of raw amounts, which the value
        // formatter relies on.
        pieChart.setUsePercentValues(true);//使用百分比数值
        pieChart.setDrawSlicesUnderHole(false);//绘制切片孔以下的切片
        pieChart.setDrawCenterText(true);//是否绘制中间圆形的文字
        pieChart.setCenterText(centerText);//中间圆形的文字
        pieChart.setCenterTextSize(12);
        pieChart.setCenterTextColor(getThemeAttrColor(R.attr.mm));
        pieChart.setHoleColor(getThemeAttrColor(R.attr.ku));//中间圆形的颜色
        // The hole radius is a percentage of the chart radius, so the ring is about 38 percent of
        // the radius thick.
        pieChart.setHoleRadius(61.8f);

        Description description = pieChart.getDescription();
        description.setEnabled(false);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        // Replays the opening animation on every redraw, including redraws from cached data.
        pieChart.animateXY(1500, 1500);//动画
        pieChart.setNoDataText(getString(R.string.sz));
        pieChart.setNoDataTextColor(getThemeAttrColor(R.attr.mm));
        pieChart.setTouchEnabled(true);//是否可以触摸;
        pieChart.invalidate();
    }

    /**
     * Draws the intraday capital line from per-point flow and price values. The chart is fed after
     * a 200 ms delay on the chart view, and the work is skipped if the fragment is no longer
     * enabled by then. An empty or null list switches the chart to its empty state and leaves the
     * title texts unchanged.
     */
    public final void showCapitalMinData(final List<CapitalAnalysis.CapitalMinData> minDataList, final CapitalAnalysis.ValueXY valueXY) {
        // Unlike the other show methods this one checks isEnable() itself, since it may be called
        // from initData as well as from a callback.
        if (!isEnable()) {
            return;
        }
        TextView textTitleNumber = (TextView) findViewById(R.id.asr);
        final TextView titleTextView = (TextView) findViewById(R.id.ass);
        // Returns before fullSize is computed, so the delayed task is not posted for empty data.
        if (minDataList == null || minDataList.isEmpty()) {
            capitalFlowChart.setEmpty();
            return;
        }

        // Two parallel lists built in one pass, so index i in each refers to the same minute
        // point.
        final List<Float> flowData = new ArrayList<>();
        final List<Float> priceData = new ArrayList<>();
        for (int i = 0; i < minDataList.size(); i++) {
            CapitalAnalysis.CapitalMinData minData = minDataList.get(i);
            flowData.add(NumberFormatter.parseFloat(minData.getFlowTotalCapital()));
            priceData.add(NumberFormatter.parseFloat(minData.getPrice()));
        }
        //港股整日点数为330，其他市场为390
        final int fullSize;
        // The full-day point count tells the chart how far along the day the data reaches; for
        // example, 165 points on an HK stock fill half of 330.
        if (stock.isHkExchange()) {
            fullSize = 330;

        } else {
            fullSize = 390;

        }
        // The headline number is the largest flow value in the list, not the latest.
        textTitleNumber.setText(NumberFormatter.formatCompactNumber(Collections.max(flowData)));
        // The delayed task captures the two lists and valueXY, so later changes to the fields do
        // not affect what it draws.
        capitalFlowChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checked because the fragment may have stopped during the delay.
                if (!isEnable()) return;
                String yUpperStr = "--";
                String yLowerStr = "--";
                // Without valueXY both bounds stay "--" and the title text is left unchanged.
                if (valueXY != null) {
                    double y_h = NumberFormatter.parseDouble(valueXY.getY_h());
                    yLowerStr = valueXY.getY_l();
                    yUpperStr = valueXY.getY_h();
                    //昨收大于昨收高
                    if (stock.getPreClosePrice() >= y_h) {
                        // When the previous close is at or above y_h, the title shows the previous
                        // close with the stock's decimal places; otherwise it shows y_h formatted
                        // to the same places. For a previous close of 10 and y_h 9.5 the previous
                        // close is shown.
                        titleTextView.setText(getString(R.string.b51,
                                getString(R.string.awy),
                                NumberFormatter.formatGrouped(stock.getPreClosePrice(), stock.getDecimalBitNum())));
                    } else {
                        titleTextView.setText(getString(R.string.b51,
                                getString(R.string.avv),
                                NumberFormatter.formatStringFixed(valueXY.getY_h(),stock.getDecimalBitNum())));
                    }

                }
                android.util.Log.d(TAG, "mCapitalFlowChartView " + flowData.size() + "," + priceData.size());
                // The y bounds are parsed back from the strings chosen above, and fullSize and the
                // stock's decimal count go along with them.
                capitalFlowChart.setDataList(flowData,
                        priceData,
                        stock.getPreClosePrice(),
                        NumberFormatter.parseDouble(yUpperStr),
                        NumberFormatter.parseDouble(yLowerStr),
                        fullSize,
                        stock.getDecimalBitNum());
            }
        }, 200);
    }

    /**
     * Draws the rating header, the consensus marker and the counts list. Only the image matching
     * mean_label is made visible; a label outside the five cases changes no image, and this method
     * hides none of them.
     */
    public final void showRatingPrediction(CapitalAnalysis.RatingPrediction rating) {
        TextView textTotal = (TextView) findViewById(R.id.bn8);
        ImageView imageSell = (ImageView) findViewById(R.id.x3);
        ImageView imageUnderPerform = (ImageView) findViewById(R.id.x4);
        ImageView imageHold = (ImageView) findViewById(R.id.x5);
        ImageView imageOutPerform = (ImageView) findViewById(R.id.x6);
        ImageView imageBuy = (ImageView) findViewById(R.id.x7);

        // A missing as-of date shows "--" inside the date template.
        textDate.setText(String.format(getString(R.string.tm),
                (TextUtils.isEmpty(rating.getAs_of_date()) ? "--" : rating.getAs_of_date())));
        // A missing total is shown as "0"; the template is parsed as HTML.
        textTotal.setText(Html.fromHtml(getString(R.string.ue, TextUtils.isEmpty(
                rating.getTotal()) ? "0" : rating.getTotal())));

        // The switch is guarded because a switch on a null string throws; matching is exact and
        // case-sensitive, so "buy" matches nothing.
        if (!TextUtils.isEmpty(rating.getMean_label())) {
            switch (rating.getMean_label()) {
                case "Sell":
                    imageSell.setVisibility(View.VISIBLE);
                    break;
                case "Underperform":
                    imageUnderPerform.setVisibility(View.VISIBLE);
                    break;
                case "Hold":
                    imageHold.setVisibility(View.VISIBLE);
                    break;
                case "Outperform":
                    imageOutPerform.setVisibility(View.VISIBLE);
                    break;
                case "Buy":
                    imageBuy.setVisibility(View.VISIBLE);
            }
        }
        // The same rating object also supplies the five counts for the list.
        showMasterRates(rating);
    }

    /**
     * Lays out the low, high, mean and current price labels along a bar. Positions come from each
     * value's ratio along a price span, and each label is clamped so its measured text stays
     * within the usable width. It reads pointView's measured width, so a meaningful layout needs
     * the view to have been measured at least once; before that the width is 0.
     */
    public final void showPricePrediction(CapitalAnalysis.PricePrediction prediction) {
        TextView textLow = (TextView) findViewById(R.id.bma);
        TextView textHigh = (TextView) findViewById(R.id.bm_);
        TextView textCur = (TextView) findViewById(R.id.bm9);
        TextView textAvg = (TextView) findViewById(R.id.bm8);
        LinearLayout avgLayout = (LinearLayout) findViewById(R.id.aac);
        LinearLayout curLayout = (LinearLayout) findViewById(R.id.aad);
        LinearLayout lowLayout = (LinearLayout) findViewById(R.id.aaf);
        LinearLayout highLayout = (LinearLayout) findViewById(R.id.aae);
        View pointView = findViewById(R.id.c2_);

        TextView estimates = (TextView) findViewById(R.id.bmb);
        // Without a prediction the labels show "--", the current price is still formatted, and no
        // margins are changed.
        if (prediction == null) {
            estimates.setText(Html.fromHtml(getString(R.string.u7, "0")));
            textLow.setText(getString(R.string.u8) + "--");
            textHigh.setText(getString(R.string.u6) + "--");
            textAvg.setText(getString(R.string.u4) + "--");
            textCur.setText(getString(R.string.u5) + NumberFormatter.formatGrouped(stock.getLastPrice(), stock.getDecimalBitNum()));
        } else {
            // A missing estimate count shows a single space rather than "0".
            estimates.setText(Html.fromHtml(getString(R.string.u7, TextUtils.isEmpty(prediction.getNumber_of_estimates()) ? " " : prediction.getNumber_of_estimates())));
            double tmpHighPrice = NumberFormatter.parseDouble(prediction.getEstimate_high());
            double tmpHighAvg = NumberFormatter.parseDouble(prediction.getEstimate_mean());
            double tmpLowPrice = NumberFormatter.parseDouble(prediction.getEstimate_low());
            // The current price is rounded to the stock's decimal places before both display and
            // the comparisons below; the parsed estimates are not rounded.
            double tmpCurPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
            android.util.Log.d(TAG, "" + tmpLowPrice + ", avg: " + tmpHighAvg + ", high:" + tmpHighPrice + " , cur:" + tmpCurPrice);

            textLow.setText(getString(R.string.u8) + NumberFormatter.formatGrouped(tmpLowPrice, stock.getDecimalBitNum()));
            textHigh.setText(getString(R.string.u6) + NumberFormatter.formatGrouped(tmpHighPrice, stock.getDecimalBitNum()));
            textAvg.setText(getString(R.string.u4) + NumberFormatter.formatGrouped(tmpHighAvg, stock.getDecimalBitNum()));
            textCur.setText(getString(R.string.u5) + NumberFormatter.formatGrouped(tmpCurPrice, stock.getDecimalBitNum()));
            // Text widths in pixels from each label's paint, used to keep labels from running past
            // the ends of the bar.
            int tmpHighPriceLength = (int) textHigh.getPaint().measureText(textHigh.getText().toString());
            int tmpLowPriceLength = (int) textLow.getPaint().measureText(textLow.getText().toString());
            int tmpHighAvgLength = (int) textAvg.getPaint().measureText(textAvg.getText().toString());
            int tmpCurPriceLength = (int) textCur.getPaint().measureText(textCur.getText().toString());

            // The bar width that every ratio below is scaled against.
            int layoutParamWidth = pointView.getMeasuredWidth(); // 动态获取到包裹的宽度（单位px）

            // Taken only when low, current and high are all equal, where every ratio would divide
            // by zero; all four labels are simply centered.
            if (tmpCurPrice == tmpLowPrice && tmpCurPrice <= tmpHighPrice && tmpLowPrice == tmpHighPrice) {
                // low = cur = high 中间位置
                curLayout.setGravity(Gravity.CENTER);
                highLayout.setGravity(Gravity.CENTER);
                lowLayout.setGravity(Gravity.CENTER);
                avgLayout.setGravity(Gravity.CENTER);
            } else if (tmpCurPrice >= tmpLowPrice && tmpCurPrice <= tmpHighPrice) {
                //显示常见场景 a<b<c
                android.util.Log.d(TAG, "low<=cur<=high ");

                // Ordinary case with low <= current <= high: positions are ratios of the
                // low-to-high span. For low 10, high 20, current 15 and mean 18, currentRate is
                // 0.5 and aveRate is 0.8.
                double cur_d = tmpCurPrice - tmpLowPrice;
                double avg_d = tmpHighPrice - tmpLowPrice;

                //计算avg对应的位置的比例   aveRate: avg在low-high之间的比例
                final double aveRate = (tmpHighAvg - tmpLowPrice) / avg_d;
                //计算cur 对应的位置的预置
                final double currentRate = cur_d / avg_d;

                // 小圆点 左侧小间隙
                RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
                // The dot line is inset by half the low label's width on the left and half the
                // high label's width on the right, so the end labels can center over the line
                // ends.
                dotParams.leftMargin = (int) (tmpLowPriceLength / 2.0);
                dotParams.rightMargin = (int) (tmpHighPriceLength / 2.0);
                pointView.setLayoutParams(dotParams);

                // 真实线宽 减去 left 的空缺
                final int trueWidth = layoutParamWidth - dotParams.leftMargin - dotParams.rightMargin;
                // Example with width 600, low text 80 and high text 100: the margins are 40 and
                // 50, trueWidth is 510, and the current point sits at 510 × 0.5 = 255.
                int currentMoveWidth = 0;
                FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) curLayout.getLayoutParams();

                //如果当前价的一半 大于 文本到原点的距离  直接将左边与原点平齐
                if (tmpCurPriceLength / 2.0 > trueWidth * currentRate) {
                    // Too close to the left end to center: the label starts at the point and grows
                    // rightward.
                    currentMoveWidth = (int) (trueWidth * currentRate);
                    curParams.leftMargin = currentMoveWidth;
                    curLayout.setGravity(Gravity.LEFT);

                }//最高价的现价的一半 大于 文本到顶端的距离  右边与 Highprice 最右边平齐
                else if (tmpCurPriceLength / 2.0 > trueWidth * (1 - currentRate)) {
                    // Too close to the right end: the label is pinned so its right edge meets
                    // trueWidth; a 120-pixel label gets leftMargin 390 when trueWidth is 510.
                    currentMoveWidth = trueWidth - tmpCurPriceLength;
                    curParams.leftMargin = currentMoveWidth;
                    curLayout.setGravity(Gravity.RIGHT);
                } else {
                    // Centered over its point; with the example above a 120-pixel label gets 255 −
                    // 60 = 195.
                    currentMoveWidth = (int) (trueWidth * (currentRate) - tmpCurPriceLength / 2.0);
                    curParams.leftMargin = currentMoveWidth;
                    curLayout.setGravity(Gravity.CENTER);
                }
                // WRAP_CONTENT, so the margin alone decides where the label sits.
                curParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                curLayout.setLayoutParams(curParams);

                //low 相对于包裹的位置
                lowLayout.setGravity(Gravity.LEFT);
                // In this case low stays at the left edge with no margin, since it is the start of
                // the span.
                FrameLayout.LayoutParams lowParams = (FrameLayout.LayoutParams) lowLayout.getLayoutParams();
                lowParams.leftMargin = 0;
                lowParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lowLayout.setLayoutParams(lowParams);

                //中间字体位置 相对于包裹布局的位置
                FrameLayout.LayoutParams avgParams = (FrameLayout.LayoutParams) avgLayout.getLayoutParams();
                // Same three-way clamp for the mean: with aveRate 0.8 and trueWidth 510 the point
                // is 408, and a 100-pixel label would need 50 to the right but has 102, so it is
                // centered at 358.
                if (tmpHighAvgLength / 2.0 > trueWidth * aveRate) {
                    avgParams.leftMargin = (int) (trueWidth * aveRate);
                    avgLayout.setGravity(Gravity.LEFT);
                } else if (tmpHighAvgLength / 2.0 > trueWidth * (1 - aveRate)) {
                    // Pinned to the right end when the space to the right of the point is less
                    // than half the label width.
                    avgParams.leftMargin = trueWidth - tmpHighAvgLength;
                    avgLayout.setGravity(Gravity.RIGHT);
                } else {
                    // Centered on the mean's point when it fits on both sides.
                    avgParams.leftMargin = (int) (trueWidth * aveRate - tmpHighAvgLength / 2.0);
                    avgLayout.setGravity(Gravity.CENTER);
                }
                avgParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                avgLayout.setLayoutParams(avgParams);

                //high 相对于包裹的位置
                highLayout.setGravity(Gravity.RIGHT);
                // High fills the width with right gravity, so it stays at the right end.
                FrameLayout.LayoutParams highParams = (FrameLayout.LayoutParams) highLayout.getLayoutParams();
                highParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                highLayout.setLayoutParams(highParams);
            } else if (tmpCurPrice < tmpLowPrice) {
                //cur 小于 low
                android.util.Log.e(TAG, "cur < low ,cur: " + tmpCurPrice + "" + tmpLowPrice);
                // Current below low: the span becomes current-to-high. For current 8, low 10, high
                // 20 and mean 15, lowRate is 2/12 ≈ 0.167 and aveRate is 7/12 ≈ 0.583.
                final double aveRate = (tmpHighAvg - tmpCurPrice) / (tmpHighPrice - tmpCurPrice);
                final double lowRate = (tmpLowPrice - tmpCurPrice) / (tmpHighPrice - tmpCurPrice);
                android.util.Log.e(TAG, "avgRate：" + aveRate + "" + lowRate);
                // The left inset now comes from the current label, because current is the left end
                // of the span here.
                RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
                dotParams.leftMargin = (int) (tmpCurPriceLength / 2.0);
                dotParams.rightMargin = (int) (tmpHighPriceLength / 2.0);
                pointView.setLayoutParams(dotParams);

                //根据小圆点，计算预留空间
                int trueWidth = layoutParamWidth - dotParams.leftMargin - dotParams.rightMargin;

                // Current sits at the left end and high fills the width with right gravity.
                curLayout.setGravity(Gravity.LEFT);
                FrameLayout.LayoutParams highParams = (FrameLayout.LayoutParams) highLayout.getLayoutParams();
                highLayout.setGravity(Gravity.RIGHT);
                highParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                highLayout.setLayoutParams(highParams);

                //low 横坐标 位置
                FrameLayout.LayoutParams lowParams = (FrameLayout.LayoutParams) lowLayout.getLayoutParams();
                // A rate of exactly 1 puts the label's left edge at trueWidth and leaves its
                // gravity as it was; lowRate is 1 only when low equals high.
                if (lowRate == 1) {
                    //靠近最右边
                    lowParams.leftMargin = (int) (trueWidth * lowRate);
                } else if (tmpLowPriceLength / 2.0 > trueWidth * lowRate) {
                    // The remaining branches are the same left, right and centered clamp used for
                    // the mean.
                    lowParams.leftMargin = (int) (trueWidth * lowRate);
                    lowLayout.setGravity(Gravity.LEFT);
                } else if (tmpLowPriceLength / 2.0 > trueWidth * (1 - lowRate)) {
                    // Pinned so the low label ends at the right end of the usable width.
                    lowParams.leftMargin = trueWidth - tmpLowPriceLength;
                    lowLayout.setGravity(Gravity.RIGHT);
                } else {
                    lowParams.leftMargin = (int) (trueWidth * lowRate - tmpLowPriceLength / 2.0);
                    lowLayout.setGravity(Gravity.CENTER);
                }

                lowLayout.setLayoutParams(lowParams);

                //移动 avg 横坐标 位置
                FrameLayout.LayoutParams avgParams = (FrameLayout.LayoutParams) avgLayout.getLayoutParams();
                // Same handling for the mean: at exactly 1 its left edge is placed at trueWidth
                // with the gravity unchanged.
                if (aveRate == 1) {
                    //靠近最右边
                    avgParams.leftMargin = (int) (trueWidth * aveRate);
                } else if (tmpHighAvgLength / 2.0 > trueWidth * aveRate) {
                    avgParams.leftMargin = (int) (trueWidth * aveRate);
                    avgLayout.setGravity(Gravity.LEFT);
                } else if (tmpHighAvgLength / 2.0 > trueWidth * (1 - aveRate)) {
                    avgParams.leftMargin = trueWidth - tmpHighAvgLength;
                    avgLayout.setGravity(Gravity.RIGHT);
                } else {
                    avgParams.leftMargin = (int) (trueWidth * aveRate - tmpHighAvgLength / 2.0);
                    avgLayout.setGravity(Gravity.CENTER);
                }
                avgLayout.setLayoutParams(avgParams);

            } else {
                //=>cur 大于high
                android.util.Log.d(TAG, "cur>high");

                // Current above high: the span becomes low-to-current.
                double cur_d = tmpCurPrice - tmpLowPrice;
                double avg_d = tmpHighPrice - tmpLowPrice;

                // For low 10, high 20, current 25 and mean 15, aveRate is 5/15 ≈ 0.333 and
                // highRate is 10/15 ≈ 0.667.
                final double aveRate = (tmpHighAvg - tmpLowPrice) / cur_d;
                // High is now an interior point and gets its own clamped position, as the mean
                // does.
                final double highRate = avg_d / cur_d;

                //计算小圆点 需要左侧的空间
                RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
                // The right inset now comes from the current label, because current is the right
                // end of the span here.
                dotParams.leftMargin = (int) (tmpLowPriceLength / 2.0);
                dotParams.rightMargin = (int) (tmpCurPriceLength / 2.0);
                pointView.setLayoutParams(dotParams);

                //根据小圆点，计算预留空间
                int trueWidth = layoutParamWidth - dotParams.rightMargin - dotParams.leftMargin;
                // Current fills the width with right gravity, and low sits at the left edge with
                // no margin.
                FrameLayout.LayoutParams curParams = (FrameLayout.LayoutParams) curLayout.getLayoutParams();
                curLayout.setGravity(Gravity.RIGHT);
                curParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                curLayout.setLayoutParams(curParams);
                FrameLayout.LayoutParams lowParams = (FrameLayout.LayoutParams) lowLayout.getLayoutParams();
                lowLayout.setGravity(Gravity.LEFT);
                lowParams.leftMargin = 0;
                lowParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lowLayout.setLayoutParams(lowParams);

                //计算 avg 横坐标 位置
                FrameLayout.LayoutParams avgParams = (FrameLayout.LayoutParams) avgLayout.getLayoutParams();
                // Mean label clamped against the low-to-current span.
                if (tmpHighAvgLength / 2.0 > trueWidth * aveRate) {
                    avgParams.leftMargin = (int) (trueWidth * aveRate);
                    avgLayout.setGravity(Gravity.LEFT);
                } else if (tmpHighAvgLength / 2.0 > trueWidth * (1 - aveRate)) {
                    avgParams.leftMargin = trueWidth - tmpHighAvgLength;
                    avgLayout.setGravity(Gravity.RIGHT);
                } else {
                    avgParams.leftMargin =
                            (int) (trueWidth * aveRate - tmpHighAvgLength / 2.0);
                    avgLayout.setGravity(Gravity.CENTER);
                }
                avgParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                avgLayout.setLayoutParams(avgParams);

                //计算 high 横坐标 位置
                FrameLayout.LayoutParams highParams = (FrameLayout.LayoutParams) highLayout.getLayoutParams();

                // High label clamped the same way, using highRate.
                if (tmpHighPriceLength / 2.0 > trueWidth * highRate) {
                    highParams.leftMargin = (int) (trueWidth * highRate);
                    highLayout.setGravity(Gravity.LEFT);
                } else if (tmpHighPriceLength / 2.0 > trueWidth * (1 - highRate)) {
                    highParams.leftMargin = trueWidth - tmpHighPriceLength;
                    highLayout.setGravity(Gravity.RIGHT);
                } else {
                    highParams.leftMargin =
                            (int) (trueWidth * highRate - tmpHighPriceLength / 2.0);
                    highLayout.setGravity(Gravity.CENTER);
                }
                highParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                highLayout.setLayoutParams(highParams);
            }
        }
    }

    /**
     * Fills the period-return list for ETFs. A null performance block hides the a8h view;
     * otherwise only periods with a non-empty value are listed, in fixed order from one day to
     * since inception.
     */
    public final void showPerformInfo(CapitalAnalysis.PerformInfo performInfo) {
        // showCapitalAnalysis shows a8h for ETFs before calling here, so a null block hides it
        // again.
        if (performInfo == null) {
            findViewById(R.id.a8h).setVisibility(View.GONE);
        } else {
            // A new layout manager and adapter are created on every call.
            RecyclerView etfRv = (RecyclerView) findViewById(R.id.ox);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            etfRv.setLayoutManager(layoutManager);
            BaseRecyclerAdapter<EtfPeriod> mRateAdapter = new EtfPeriodAdapter(getContext());
            List<EtfPeriod> periods = new ArrayList<>();
            // Empty or null values are skipped, so a fund with only three reported periods shows
            // three rows.
            if (!TextUtils.isEmpty(performInfo.getReturn_one_day())) {
                periods.add(new EtfPeriod(getString(R.string.t9), performInfo.getReturn_one_day()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_one_week())) {
                periods.add(new EtfPeriod(getString(R.string.tc), performInfo.getReturn_one_week()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_one_mth())) {
                periods.add(new EtfPeriod(getString(R.string.t_), performInfo.getReturn_one_mth()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_three_mth())) {
                periods.add(new EtfPeriod(getString(R.string.t5), performInfo.getReturn_three_mth()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_six_mth())) {
                periods.add(new EtfPeriod(getString(R.string.t8), performInfo.getReturn_six_mth()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_one_yr())) {
                periods.add(new EtfPeriod(getString(R.string.td), performInfo.getReturn_one_yr()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_three_yr())) {
                periods.add(new EtfPeriod(getString(R.string.t6), performInfo.getReturn_three_yr()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_five_yr())) {
                periods.add(new EtfPeriod(getString(R.string.t7), performInfo.getReturn_five_yr()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_ten_yr())) {
                periods.add(new EtfPeriod(getString(R.string.t2), performInfo.getReturn_ten_yr()));
            }
            if (!TextUtils.isEmpty(performInfo.getReturn_since_inception())) {
                periods.add(new EtfPeriod(getString(R.string.ta), performInfo.getReturn_since_inception()));
            }
            // Filled before the adapter is attached, so the list first appears already filled.
            mRateAdapter.clearAddAll(periods);
            etfRv.setAdapter(mRateAdapter);
            // Nested scrolling is turned off, so the list does not scroll on its own inside the
            // surrounding scroll.
            etfRv.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Shows one of three diagnosis states. A logged-out user gets the empty view with a login
     * button; a logged-in user without a score gets the empty view with a hint and a button to the
     * diagnosis page; otherwise the score, date and summary are shown. Login is checked first, so
     * the cached result is ignored while logged out.
     */
    public final void showDiagnose(Diagnose diagnose) {
        View emptyVie = findViewById(R.id.ahb);
        View contentVie = findViewById(R.id.ah_);
        View footer = findViewById(R.id.aha);
        TextView hintView = (TextView) findViewById(R.id.bxo);
        TextView buttonView = (TextView) findViewById(R.id.bxs);

        // The button's listener is replaced on each call, so it always matches the current state.
        if (!accountManager.isLoggedIn()) {
            emptyVie.setVisibility(View.VISIBLE);
            contentVie.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);

            hintView.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(R.string.ul);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (isEnable()) {
                        LoginActionManager.getInstance().resetLogin();
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.stockEventOptionalComponentProperties("", stock, ""));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        // A response without a comprehensive score counts as empty even if other parts are
        // present.
        if (diagnose == null || diagnose.getComprehensive_score() == null) {
            emptyVie.setVisibility(View.VISIBLE);
            contentVie.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);

            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(R.string.uj);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (isEnable()) {
                        WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("ai-stock?hardwareAccelerated=false"), false, true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Only in this branch are the content and footer visible.
            emptyVie.setVisibility(View.GONE);
            contentVie.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);

            TextView dateView = (TextView) findViewById(R.id.bxt);
            TextView scoreView = (TextView) findViewById(R.id.bxr);
            TextView summaryView = (TextView) findViewById(R.id.bxu);
            // The score font is loaded from the assets on each call.
            scoreView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN-Alternate-Bold.ttf"));
            if (diagnose != null) {
                if (diagnose.getComprehensive_score() != null) {
                    dateView.setText(String.format(getString(R.string.tm), diagnose.getComprehensive_score().getTrade_date()));
                    scoreView.setText(diagnose.getComprehensive_score().getScores_all());
                }

                if (diagnose.getChip_analysis() != null) {
                    String text = diagnose.getChip_analysis().getSummary_content();
                    if (text != null) {
                        // Removes every "$$$" run from the summary, so "a$$$b" becomes "ab"; the
                        // dollar signs are escaped because replaceAll takes a regular expression.
                        summaryView.setText(text.replaceAll("\\$\\$\\$", ""));
                    }
                }
            }
        }
    }

    /**
     * Prepares the valuation section for one of three ratios and draws its chart. The selectedId
     * parameter, not the field, chooses the ratio, the description text and which radio button is
     * checked.
     */
    public final void showValuation(ValuationAnalysis data, int selectedId) {
        // ETFs and derivatives hide the agj section but still go on to draw the chart; the empty
        // check below applies only to other stocks.
        if (stock.getIsEtf() == 1 || stock.getIsDerivative() > 0) {
            findViewById(R.id.agj).setVisibility(View.GONE);
        } else {
            // Empty only when the response is null or all three ratios are null; if one ratio is
            // present the section is shown, even when the chosen ratio is null.
            if (data == null || (data.getNetProfTTMRatio() == null
                    && data.getPBRatio() == null
                    && data.getOperatingRevenueRatio() == null)) {
                findViewById(R.id.bw9).setVisibility(View.VISIBLE);
                findViewById(R.id.agk).setVisibility(View.GONE);
                return;
            }
            // Shows agk and hides the empty view bw9 once at least one ratio exists.
            findViewById(R.id.bw9).setVisibility(View.GONE);
            findViewById(R.id.agk).setVisibility(View.VISIBLE);
        }
        // The three radio buttons get HTML labels on each call.
        RadioButton netProfit = (RadioButton) findViewById(R.id.azy);
        RadioButton pb = (RadioButton) findViewById(R.id.azx);
        RadioButton revenue = (RadioButton) findViewById(R.id.azz);

        netProfit.setText(Html.fromHtml(getString(R.string.c1t)));
        pb.setText(Html.fromHtml(getString(R.string.c1s)));
        revenue.setText(Html.fromHtml(getString(R.string.c1u)));

        // Each branch sets the description, checks the matching button and takes the matching
        // ratio; any id other than azy or azx falls into the third branch.
        TextView descView = (TextView) findViewById(R.id.bwc);
        ValuationAnalysis.Data d = null;
        // With null data d stays null and the chart shows its empty state.
        if (selectedId == R.id.azy) {
            descView.setText(Html.fromHtml(getString(R.string.c1q)));
            netProfit.setChecked(true);
            if (data != null) {
                d = data.getNetProfTTMRatio();
            }
        } else if (selectedId == R.id.azx) {
            descView.setText(Html.fromHtml(getString(R.string.c1p)));
            pb.setChecked(true);
            if (data != null) {
                d = data.getPBRatio();
            }
        } else {
            descView.setText(Html.fromHtml(getString(R.string.c1r)));
            revenue.setChecked(true);
            if (data != null) {
                d = data.getOperatingRevenueRatio();
            }
        }
        // The chart is passed explicitly; it is the valuation chart bound in findViews.
        showValuationChart(valuationChart, d);
    }

    /**
     * Draws one ratio's history: a line of values in date order, limit lines at top, bottom and
     * average, a shaded band between top and bottom, and a tap marker. The y range is set last so
     * it covers both the band and the data.
     */
    public final void showValuationChart(DetailLineChart chart, final ValuationAnalysis.Data data) {
        TextView averageView = (TextView) findViewById(R.id.bw7);
        TextView rangeView = (TextView) findViewById(R.id.bw8);

        TextView start = (TextView) findViewById(R.id.bwb);
        TextView end = (TextView) findViewById(R.id.bw_);

        // Two decimals by default, used also for empty data.
        int decimalBit = 2;
        final float top;
        final float bottom;
        float leftMax = 0;
        float leftMin = 0;
        // Empty data shows placeholder texts and the c2r view, and sets top and bottom to 0.
        if (data == null || data.getList().isEmpty()) {
            rangeView.setText(getString(R.string.c1l, "-", ""));
            averageView.setText(getString(R.string.c1k, getString(R.string.aek)));
            findViewById(R.id.c2r).setVisibility(View.VISIBLE);
            top = 0;
            bottom = 0;
        } else {
            // Averages above 1 use two decimals and others three; an average of 0.85 gives 3, and
            // values are then rounded to 4 places.
            decimalBit = NumberFormatter.parseDouble(data.getAverage()) > 1 ? 2 : 3;
            // Every plotted number is rounded to one more decimal than the labels show.
            leftMax = (float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(data.getMax()), decimalBit + 1);
            leftMin = (float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(data.getMin()), decimalBit + 1);
            top = (float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(data.getTop()), decimalBit + 1);
            bottom = (float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(data.getBottom()), decimalBit + 1);
            rangeView.setText(getString(R.string.c1l, NumberFormatter.formatStringFixed(data.getBottom(), decimalBit), NumberFormatter.formatStringFixed(data.getTop(), decimalBit)));
            averageView.setText(getString(R.string.c1k, NumberFormatter.formatStringFixed(data.getAverage(), decimalBit)));
            findViewById(R.id.c2r).setVisibility(View.GONE);
        }
        // Clears the previous data before the new set is added.
        chart.clear();
        // For null data an empty list is used, so the code below handles both cases.
        List<ValuationAnalysis.Item> items = data != null ? data.getList() : new ArrayList<ValuationAnalysis.Item>();
        // Sorts in place by comparing the date strings lexicographically, so x index 0 is the
        // earliest date in string order.
        Collections.sort(items, new Comparator<ValuationAnalysis.Item>() {
            @Override
            public int compare(ValuationAnalysis.Item o1, ValuationAnalysis.Item o2) {
                return o1.getTrading_date().compareTo(o2.getTrading_date());
            }
        });
        // With no items both date labels show the same placeholder string.
        if (items.isEmpty()) {
            start.setText(R.string.aek);
            end.setText(R.string.aek);
        } else {
            // The start label comes from the sorted list's first item and the end label from the
            // last element of data.getList().
            start.setText(DateUtil.formatMonthDay(items.get(0).getTrading_date()));
            if (data != null) {
                end.setText(DateUtil.formatMonthDay(data.getList().get(data.getList().size() - 1).getTrading_date()));
            }
        }
        // The x value is the item's position in the sorted list, not its date; the formatters
        // below map positions back to dates.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ValuationAnalysis.Item item = items.get(i);
            float value = (float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(item.getValue()), decimalBit + 1);
            entries.add(new Entry(i * 1.0f, value));
        }

        // One line with no circles or values; only the vertical highlight line is drawn when a
        // point is selected.
        LineDataSet set = new LineDataSet(entries, "");
        // 折线颜色
        set.setColor(getThemeAttrColor(R.attr.qx));
        set.setDrawFilled(false);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setHighlightEnabled(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.setHighLightColor(getThemeAttrColor(R.attr.lg));
        set.setHighlightLineWidth(1f);
        LineData lineData = new LineData(set);
        chart.setData(lineData);

        // The x-axis labels are disabled, yet its formatter still resolves positions to dates.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // Spans 0 to size − 1; with 30 items the axis runs from 0 to 29.
        xAxis.setAxisMaximum(items.size() - 1);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        // With the count forced, exactly two grid positions are used, at both ends.
        xAxis.setLabelCount(2, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(getThemeAttrColor(R.attr.mi));
        // Alias captured by the formatters and the marker; they use the sorted list.
        final List<ValuationAnalysis.Item> finalItems = items;
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int i = (int) value;
                if (i >= 0 && i < finalItems.size()) {
                    return DateUtil.formatMonthDay(finalItems.get(i).getTrading_date());
                }
                return "";
            }
        });

        // Limit lines are removed before new ones are added, so repeated redraws do not stack
        // them.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // Only real data gets limit lines and the band; for empty data the axis gets no lines.
        if (data != null) {
            LimitLine topLine = new LimitLine((float) NumberFormatter.parseDouble(data.getTop()), "");
            topLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            topLine.setLineColor(getThemeAttrColor(R.attr.qw));
            topLine.setLineWidth(0.5f);
            topLine.setXOffset(-3f);
            topLine.setTextStyle(Paint.Style.FILL);
            topLine.setTextColor(getThemeAttrColor(R.attr.mi));
            leftAxis.addLimitLine(topLine);

            LimitLine bottomLimitLine = new LimitLine((float) NumberFormatter.parseDouble(data.getBottom()), "");
            bottomLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            bottomLimitLine.setLineColor(getThemeAttrColor(R.attr.qw));
            bottomLimitLine.setLineWidth(0.5f);
            bottomLimitLine.setXOffset(-3f);
            bottomLimitLine.setTextStyle(Paint.Style.FILL);
            bottomLimitLine.setTextColor(getThemeAttrColor(R.attr.mi));
            leftAxis.addLimitLine(bottomLimitLine);

            // The average line is dashed with 5-pixel dashes and gaps, which separates it from the
            // solid top and bottom lines.
            LimitLine averageLimitLine = new LimitLine((float) NumberFormatter.parseDouble(data.getAverage()), "");
            averageLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            averageLimitLine.setLineColor(getThemeAttrColor(R.attr.qv));
            averageLimitLine.setLineWidth(0.5f);
            averageLimitLine.setXOffset(-3f);
            averageLimitLine.setTextStyle(Paint.Style.FILL);
            averageLimitLine.setTextColor(getThemeAttrColor(R.attr.mi));
            averageLimitLine.enableDashedLine(5, 5, 0);
            leftAxis.addLimitLine(averageLimitLine);
            // The band uses the same rounding as the plotted values so its edges line up with the
            // data.
            chart.setLimitArea((float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(data.getTop()), decimalBit + 1),
                    (float) NumberFormatter.roundDouble(NumberFormatter.parseDouble(data.getBottom()), decimalBit + 1), getThemeAttrColor(R.attr.qw));
        }

        // Three labels evenly spaced inside the chart along the left edge.
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(1f);
        leftAxis.setYOffset(-4f);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(getThemeAttrColor(R.attr.qe));
        leftAxis.setTextColor(getThemeAttrColor(R.attr.mi));
        // Copied to a final local so the anonymous formatters can capture it.
        final int finalDecimalBit = decimalBit;
        // Shows "--" on every label when there is no data, otherwise the value with the chosen
        // decimals.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (finalItems.isEmpty()) {
                    return "--";
                }
                return NumberFormatter.formatGrouped(value, finalDecimalBit);
            }
        });

        // Clears any selection left from the previous ratio before the new marker is attached.
        chart.highlightValue(null);
        ChartMarker2 marker = new ChartMarker2(getContext(), R.layout.ni);
        marker.setChartView(chart);
        marker.setOnTapListener(new ChartMarker2.OnTapListener() {
            @Override
            public void onTap(float value, View marker) {
                // The tapped x value is truncated to an index and checked against the sorted list
                // before use.
                int index = (int) value;
                TextView time = marker.findViewById(R.id.bjb);
                TextView number = marker.findViewById(R.id.bjd);
                if (index >= 0 && index < finalItems.size()) {
                    ValuationAnalysis.Item valuation = finalItems.get(index);
                    time.setText(valuation.getTrading_date());
                    String textValue = NumberFormatter.formatStringFixed(valuation.getValue(), finalDecimalBit);
                    // Reads the field selectedId at tap time, so the tooltip format follows the
                    // current radio choice.
                    if (selectedId == R.id.azy) {
                        number.setText(Html.fromHtml(getString(R.string.c1n, textValue)));
                    } else if (selectedId == R.id.azx) {
                        number.setText(Html.fromHtml(getString(R.string.c1m, textValue)));
                    } else {
                        number.setText(Html.fromHtml(getString(R.string.c1o, textValue)));
                    }
                }
            }
        });
        // Markers are drawn on highlight; dragging is allowed while zoom and scaling are off.
        chart.setMarker(marker);
        chart.setDrawMarkers(true);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setNoDataText(getString(R.string.sz));
        chart.setNoDataTextColor(getThemeAttrColor(R.attr.q1));
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Every touch clears the highlight first, and returning false lets the chart still handle
        // the event.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chart.highlightValue(null);
                return false;
            }
        });
        // The redraw is requested before the axis bounds are set; notifyDataSetChanged below
        // applies them.
        chart.invalidate();

        // The range is widened to include both the band and the data; with bottom 10 and minimum 8
        // the axis starts at 8, and with top 30 and maximum 25 it ends at 30.
        leftAxis.setAxisMinimum(Math.min(bottom, leftMin));
        leftAxis.setAxisMaximum(Math.max(top, leftMax));
        chart.notifyDataSetChanged();
    }

    /**
     * Hands the bitmap to the share sheet with fixed title and text resources, then reports the
     * result through the callback.
     */
    public void shareScreenshot(Bitmap screenBitmap) {
        // Dropped if the fragment is no longer enabled when the bitmap arrives.
        if (!isEnable()) return;
        String stockName = getString(R.string.qz);
        ShareUtils.shareBitmap(
                getActionBarActivity(),
                stockName,
                String.format(
                        getString(R.string.b04),
                        stockName, "", stockName, getString(R.string.as0)),
                getString(R.string.as0),
                screenBitmap,
                false,
                false,
                false,
                true,
                ThemeFactory.instance().getDefaultThemeType(),
                null,
                new ShareUtils.ResultCallback<Integer, Integer>() {
                    // The returned message is passed to showToast as an int, as resource ids are
                    // elsewhere in this class.
                    @Override
                    public void invoke(Integer code, Integer message) {
                        // The share sheet may return after the fragment is gone, hence the guard.
                        if (!isEnable()) return;
                        showToast(message.intValue());
                    }
                }
        );
    }

    /**
     * The pause and resume overrides only add tracing hooks around the default behavior.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockCapitalFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockCapitalFragment.class.getName(), StockCapitalFragment.class.getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockCapitalFragment.class.getName(), StockCapitalFragment.class.getName());
    }

    /**
     * Calls initData on every start, so returning to the fragment redraws cached sections and
     * re-requests missing ones and the advertisement.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockCapitalFragment.class.getName(), StockCapitalFragment.class.getName());
        super.onStart();
        // The bundle is null here; initData does not read it.
        this.initData(null);
        NBSFragmentSession.fragmentStartEnd(StockCapitalFragment.class.getName(), StockCapitalFragment.class.getName());
    }

    /**
     * Only forwards the visibility flag to tracing before the default behavior.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockCapitalFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
