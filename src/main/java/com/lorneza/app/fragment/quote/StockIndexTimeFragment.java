/*
 * Shows one stock's intraday chart and headline quote figures, loading them through a
 * QuoteSubscriber that is registered with the shared QuoteBridge. onCreate reads the stock from
 * the arguments and builds the subscriber, onActivityCreated finds and configures the views,
 * onStart registers the subscriber and requests static, statistics, live and minute data, and
 * onStop clears the subscriber and unregisters it. In between, onResume, onPause, onHiddenChanged,
 * setUserVisibleHint and the connection callback resume or pause the feed according to whether the
 * page is resumed, visible to the user and not hidden. Replies update the chart theme, the quote
 * text views and the time chart, each only while isEnable() holds. Tapping the chart or its row
 * opens StockDetailsFragment for this stock.
 */
package com.lorneza.app.fragment.quote;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.widget.TimeChartView;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class StockIndexTimeFragment extends BaseContentFragment implements ConnectionListener {

    /**
     * Supplies the text colour for price, change and rate, chosen from the stock's change value.
     */
    public BaseTheme theme;
    /**
     * Quote subscriber for this page, created in onCreate, registered in onStart, and destroyed
     * and unregistered in onStop.
     */
    public QuoteSubscriber presenter;
    public TimeChartView chartView;
    public TextView nameView, priceView, changeView, rateView, volumeView, amountView;
    public TextView lowerLabelView, upperLabelView;
    public ProgressBar progressBar;
    public Stock stock;
    /**
     * Read only in onCreate, to decide whether a US stock is marked as delayed.
     */
    public AccountManager userConfig;

    @Override
    public void findViews(View view) {
        chartView = (TimeChartView) view.findViewById(R.id.hl);
        progressBar = (ProgressBar) view.findViewById(R.id.ayz);
        nameView = (TextView) view.findViewById(R.id.brt);
        priceView = (TextView) view.findViewById(R.id.bs0);
        changeView = (TextView) view.findViewById(R.id.bpu);
        rateView = (TextView) view.findViewById(R.id.bs7);
        amountView = (TextView) view.findViewById(R.id.bpq);
        volumeView = (TextView) view.findViewById(R.id.bsk);
        upperLabelView = (TextView) view.findViewById(R.id.bso);
        lowerLabelView = (TextView) view.findViewById(R.id.bsg);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        chartView.setCanTouchMove(false);
        chartView.setDrawOutside(false, 0, 0);
        // Set from the argument stock here, and set again by updateLongitudesTheme when the
        // static-data reply arrives.
        chartView.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
        chartView.setDecimalBitNum(stock.getDecimalBitNum());
        //不绘制经纬线值
        chartView.setDrawLatitudesDataCenter(false);
        //不绘制均价线
        chartView.setDrawAvgLine(false);
        //不绘制实时线末端闪烁点
        chartView.setShowFlash(false);
        // Volume is drawn with no unit label for futures and otherwise with R.string.b4h, the same
        // unit string formatVolume uses in its last case.
        chartView.setDrawVolume(true, stock.isFuExchange() ? "" : getString(R.string.b4h));
        // A tap on the chart opens StockDetailsFragment for this stock and logs the same analytics
        // event as the row click below; clickSwitch only shows a toast and clickFull does nothing.
        chartView.setOnTimeChartClickListener(new TimeChartView.OnTimeChartClickListener() {
            @Override
            public void click(View v) {
                Bundle args = new Bundle();
                args.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, args);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("置底指数栏", null, stock));
            }

            @Override
            public void clickSwitch(View v) {
                showToast("clickSwitch");
            }

            @Override
            public void clickFull(View v) {

            }

        });
        // The whole row gives the same navigation and the same event as a tap on the chart.
        findViewById(R.id.aek).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle args = new Bundle();
                args.putParcelable("stock", stock);
                setContentFragment(StockDetailsFragment.class, args);
                AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.create("置底指数栏", null, stock));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found from getView() here rather than in onCreateView; initViews must come
        // after findViews because it configures chartView.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(StockIndexTimeFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "stock" argument is required, because onCreate calls methods on it right after
            // this block.
            stock = getArguments().getParcelable("stock");
            getArguments().getString("tabName");
            getArguments().getString("fromWhere");
        }
        theme = ThemeFactory.instance().getDefaultTheme();
        userConfig = AccountManager.get(getContext());

        // Delay is set only for a US stock when the account's getUsRight() value is exactly "0";
        // TextUtils.equals gives false for a null value, so that case is not delayed.
        stock.setDelay(stock.isUsExchange() && TextUtils.equals(userConfig.getUsRight(), "0"));

        // The subscriber name joins this class's TAG with the stock's exchange and name.
        presenter = new QuoteSubscriber(TAG + stock.getExchange() + stock.getName());

        NBSFragmentSession.fragmentOnCreateEnd(StockIndexTimeFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockIndexTimeFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTimeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.dh, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockIndexTimeFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTimeFragment");
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Works out the chart's longitude layout again from the given stock; loadStockData calls it
     * with the static-data reply.
     */
    public final void updateLongitudesTheme(Stock stock) {
        chartView.setLongitudesTheme(TimeChartView.LongitudesTheme.getLongitudesThemeByCode(stock));
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged UserVisibleHint=" + getUserVisibleHint() + ",isHidden=" + hidden + ",isResumed=" + isResumed());
        // Only a change to shown gets through, and only while the page is resumed and visible to
        // the user; because hidden is false inside this branch, the posted task resumes the
        // presenter.
        if (isResumed() && getUserVisibleHint() && !hidden) {
            //父类未隐藏 才执行
            if (getParentFragment() != null && !getParentFragment().isHidden()) {
                // With no parent fragment nothing is posted, so an instance that is not nested in
                // a parent is not resumed here or in onResume.
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            if (hidden) {
                                presenter.pause();
                            } else {
                                presenter.resume();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockIndexTimeFragment.class.getName(), isVisible());

        super.onPause();
        // Pausing checks only this fragment's own hint and hidden state, not the parent's, so a
        // visible page is paused even when its parent is hidden.
        if (getUserVisibleHint() && !isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.pause();
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(StockIndexTimeFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTimeFragment");

        super.onResume();
        Log.d(TAG, "onResume UserVisibleHint=" + getUserVisibleHint() + ",isHidden=" + isHidden());
        if (getUserVisibleHint() && !isHidden()) {
            //父类未隐藏 才执行
            if (getParentFragment() != null && !getParentFragment().isHidden()) {
                postRunnable(new StaticInnerRunnable() {
                    @Override
                    public void run() {
                        if (presenter != null)
                            presenter.resume();
                    }
                });
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(StockIndexTimeFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTimeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockIndexTimeFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTimeFragment");

        super.onStart();
        // The connection listener is set here and cleared in onStop, matching the registration
        // below and the unregistration there.
        if (presenter != null)
            presenter.setConnectionListener(this);

        // Registers the subscriber with the shared QuoteBridge through a posted task.
        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                QuoteBridge.getInstance().registerSubscriber(presenter);
            }
        });

        // Every start loads the data again, so a page that comes back from onStop requests its
        // static, statistics, live and minute data anew.
        loadStockData(stock);
        NBSFragmentSession.fragmentStartEnd(StockIndexTimeFragment.class.getName(), "com.lorneza.app.fragment.quote.StockIndexTimeFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The connection listener and the subscriber's listeners are dropped right away, before
        // the posted task runs destroy and unregister.
        if (presenter != null)
            presenter.setConnectionListener(null);
        if (presenter != null) {
            presenter.clearListeners();
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null)
                        presenter.destroy();
                    QuoteBridge.getInstance().unregisterSubscriber(presenter);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockIndexTimeFragment.class.getName());
        // The old hint is read before super replaces it, so only a real change does anything: true
        // to false posts a pause, false to true posts a resume, and the same value again does
        // nothing.
        boolean visibleHint = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before the page is resumed the new hint is only stored, and onResume reads it later to
        // decide whether to resume.
        if (isResumed() && presenter != null) {

            if (isVisibleToUser != visibleHint) {
                if (isVisibleToUser) {
                    postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (presenter != null)
                                presenter.resume();

                        }
                    });
                } else {
                    postRunnable(new StaticInnerRunnable() {
                        @Override
                        public void run() {
                            if (presenter != null)
                                presenter.pause();
                        }
                    });
                }

            }

        }
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected UserVisibleHint=" + getUserVisibleHint() + ",isHidden=" + isHidden());
        // On connection, a page that is visible and shown resumes its subscriber, but only if
        // isActivated() returns true; the parent's hidden state is not checked here.
        if (getUserVisibleHint() && !isHidden()) {
            postRunnable(new StaticInnerRunnable() {
                @Override
                public void run() {
                    if (presenter != null && presenter.isActivated()) {
                        presenter.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * 加载数据
     */
    public final void loadStockData(final Stock stock) {
        // When isEnable() is false nothing is shown and nothing is requested.
        if (!isEnable()) return;

        progressBar.setVisibility(View.VISIBLE);
        // Clears the current chart so it stays empty while the progress bar is showing.
        if (chartView != null)
            chartView.cleanInvalidate();

        postRunnable(new StaticInnerRunnable() {
            @Override
            public void run() {
                presenter.unSubscribeAll();

                // Four requests are made: the static reply sets the chart's longitude theme, the
                // statistics and requestDyna replies both refresh the quote views, and the minute
                // reply draws the chart. Each callback checks isEnable() again because its reply
                // can arrive after the fragment's state has changed.
                presenter.requestStatic(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock stock) {
                        if (isEnable()) {
                            updateLongitudesTheme(stock);
                        }
                    }
                });
                presenter.requestStatistics(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock stock) {
                        if (isEnable()) {
                            updateQuoteViews(stock);
                        }
                    }
                });

                presenter.requestDyna(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock stock) {
                        if (isEnable()) {
                            updateQuoteViews(stock);
                        }
                    }
                });

                // The progress bar is hidden only by this minute-data reply, and only while
                // isEnable() holds; the other replies leave it visible.
                presenter.requestMin(stock, null, new ReceiveListener<List<TimeData>>() {
                    @Override
                    public void onResult(int code, List<TimeData> timeDatas) {
                        if (isEnable()) {
                            drawTimeData(timeDatas);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });

    }

    /**
     * 更新报价数据
     */
    public final void updateQuoteViews(Stock stock) {
        // Name, price, change and rate text come from the reply's stock, while decimal places,
        // colours, volume and amount come from the fragment's own stock field.
        nameView.setText(stock.getName());
        priceView.setText(NumberFormatter.formatGrouped(stock.getLastPrice(), this.stock.getDecimalBitNum()));
        changeView.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), this.stock.getDecimalBitNum()));
        // Rate always has two decimals and a sign, whatever the stock's decimal count.
        rateView.setText(NumberFormatter.formatSignedPercent(stock.getRate(), 2));

        priceView.setTextColor(theme.getQuoteTextColor(this.stock.getChange()));
        changeView.setTextColor(theme.getQuoteTextColor(this.stock.getChange()));
        rateView.setTextColor(theme.getQuoteTextColor(this.stock.getChange()));

        volumeView.setText(formatVolume(getContext(),this.stock));
        amountView.setText(formatAmount(this.stock));
        upperLabelView.setText(getString(R.string.axp, "0"));
        lowerLabelView.setText(getString(R.string.axp, "0"));
    }

    /**
     * 设置分时图数据
     */
    public final void drawTimeData(List<TimeData> timeDatas) {
        if (!isEnable()) return;
        // High, low and getPrePrice() values come from the fragment's stock field and are cast to
        // float for the chart.
        if (chartView != null && stock != null)
            chartView.setTimesList(timeDatas, (float) stock.getHighestPrice(), (float) stock.getLowestPrice(), 0, (float) stock.getPrePrice(), false);
    }

    public String formatAmount(Stock stock) {
        String amount;
        // The three index symbols .IXIC, .NDX and .HSI show "--" instead of an amount, and every
        // other stock shows its amount in compact form.
        if ((stock.isIndex() && (TextUtils.equals(stock.getSymbol(), ".IXIC") || TextUtils.equals(stock.getSymbol(), ".NDX") || TextUtils.equals(stock.getSymbol(), ".HSI")))) {
            //金额不展示
            amount = "--";
        } else {
            amount = NumberFormatter.formatCompactNumber(Double.valueOf(stock.getAmount()));
        }

        return amount;
    }

    public String formatVolume(Context context, Stock stock) {
        String volume;
        // The order of the checks sets the format: futures first, then stocks for which
        // isHsExchange() is true, then the three listed indices, then everything else. An index
        // for which isHsExchange() is true therefore takes the second branch and is never shown as
        // "--".
        if (stock.isFuExchange()) {
            volume = NumberFormatter.formatCompactNumber(Double.valueOf(stock.getVolume()));
        } else if (stock.isHsExchange()) {
            // Volume is divided by 100.0 before compact formatting, so 1,234,500 becomes 12345.0,
            // and the result is put into format R.string.b7f with unit string R.string.b4i.
            volume = String.format(context.getString(R.string.b7f), NumberFormatter.formatCompactNumber(Double.valueOf(stock.getVolume() / 100.0)), context.getString(R.string.b4i));
        } else if (stock.isIndex() && (TextUtils.equals(stock.getSymbol(), ".IXIC") || TextUtils.equals(stock.getSymbol(), ".NDX") || TextUtils.equals(stock.getSymbol(), ".HSI"))) {
            //成交量不展示
            volume = "--";
        } else {
            // By default the raw volume is shown with unit R.string.b4h, the same unit label the
            // chart's volume area uses.
            volume = String.format(context.getString(R.string.b7f), NumberFormatter.formatCompactNumber(Double.valueOf(stock.getVolume())), context.getString(R.string.b4h));
        }
        return volume;
    }
}
