/*
 * Shows a stock's company profile: base details, the quote board with its change rate, a
 * shareholder section, and lists of dividends, splits and buy-backs. onCreate reads the "stock"
 * argument and creates the request helper, image task runner, account manager and theme.
 * onActivityCreated then runs findViews, initViews and initData in that order, and initData either
 * redraws the cached stockInfo or requests it from the API. A successful response is re-read as
 * raw JSON to fill the exchange-specific holder data, stored in stockInfo and rendered by
 * renderStockInfo. The two share buttons turn one holder section into a bitmap, stacked between a
 * stock header and a footer, and pass it to ShareUtils.
 */
package com.lorneza.app.fragment.quote;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.common.core.task.BackgroundTask;
import app.util.ImageUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockBackAdapter;
import com.lorneza.app.fragment.adapter.StockDividendsAdapter;
import com.lorneza.app.fragment.adapter.StockHolderAdapter;
import com.lorneza.app.fragment.adapter.StockSplitsAdapter;
import com.lorneza.app.model.quote.StockInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.ProgressTextView;
import com.lorneza.app.view.PromptView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONObject;

/**
 * 股票公司信息页
 */
@NBSInstrumented
public class StockInfoFragment extends BaseContentFragment {

    /**
     * Comes from the "stock" fragment argument. Its display code keys the info request, and its
     * exchange (HK or US) decides which holder section is parsed, shown and captured.
     */
    public Stock stock;
    public TextView listingDateView;
    public TextView quoteBoardView;
    public TextView rateView;
    public TextView companyNameView;
    public TextView summaryView;
    public TextView ownersCountView;
    public TextView sharesOwnedView;
    /**
     * These four bars show the same four holder categories in both tab modes. renderHolder
     * switches their text and ratios between owner counts and share counts, and sets their colours
     * from the theme.
     */
    public ProgressTextView newOwnersProgress;
    public ProgressTextView buyingProgress;
    public ProgressTextView sellingProgress;
    public ProgressTextView soldOutProgress;
    public RecyclerView holderList;
    public RecyclerView dividendsList;
    public RecyclerView splitsList;
    public RecyclerView buyBackList;
    /**
     * Each share button hides itself while its section is being captured. The dismiss listener on
     * the loading dialog in captureHolderImage makes it visible again.
     */
    public ImageView holderShareView;
    public ImageView holderShareAltView;

    public TextView directorView;
    /**
     * Only one of these two tabs is selected at a time. renderHolder sets the selection from its
     * isIncrease flag.
     */
    public TextView increaseTab;
    public TextView decreaseTab;

    /**
     * Created in onCreate. onDestroyView cancels all of its subscriptions so responses stop
     * arriving once the view is gone.
     */
    public RxApiRequest apiRequest;

    public PromptView promptView;
    /**
     * The default theme at creation time. It supplies the rate text colour and the
     * increase/decrease colours and drawables for the holder bars.
     */
    public BaseTheme theme;
    /**
     * Runs the bitmap composition for sharing. The result is delivered to the callback's result
     * method.
     */
    public BackgroundTask imageTaskRunner;
    /**
     * Stays null until the first successful load, and the tab and quote-board clicks do nothing
     * while it is null. If it is already set when initData runs, it is rendered again without a
     * new request.
     */
    public StockInfo stockInfo;
    /**
     * Supplies the token sent with the stock info request.
     */
    public AccountManager configManager;

    /**
     * Must run before initViews, which dereferences every view field assigned here.
     * onActivityCreated keeps that order.
     */
    @Override
    public void findViews(View view) {
        promptView = (PromptView) findViewById(R.id.az0);
        companyNameView = (TextView) findViewById(R.id.bs5);
        directorView = (TextView) findViewById(R.id.bs6);
        listingDateView = (TextView) findViewById(R.id.bs1);
        quoteBoardView = (TextView) findViewById(R.id.bs3);
        rateView = (TextView) findViewById(R.id.bs4);
        summaryView = (TextView) findViewById(R.id.bs2);
        ownersCountView = (TextView) findViewById(R.id.br_);
        sharesOwnedView = (TextView) findViewById(R.id.br9);
        increaseTab = (TextView) findViewById(R.id.br8);
        decreaseTab = (TextView) findViewById(R.id.br7);
        newOwnersProgress = (ProgressTextView) findViewById(R.id.ayq);
        buyingProgress = (ProgressTextView) findViewById(R.id.ayr);
        sellingProgress = (ProgressTextView) findViewById(R.id.ayt);
        soldOutProgress = (ProgressTextView) findViewById(R.id.ays);
        holderList = (RecyclerView) findViewById(R.id.aqa);
        dividendsList = (RecyclerView) findViewById(R.id.aq6);
        splitsList = (RecyclerView) findViewById(R.id.ar9);
        buyBackList = (RecyclerView) findViewById(R.id.api);

        holderShareView = (ImageView) findViewById(R.id.y3);
        // The click does nothing when isEnable() is false. Otherwise the button is hidden before
        // the "holder" capture starts, which covers the section shown for HK exchange stocks.
        holderShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    getHolderShareView(StockInfoFragment.this).setVisibility(View.INVISIBLE);
                    shareHolderImage(StockInfoFragment.this, "holder");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holderShareAltView = (ImageView) findViewById(R.id.y2);
        // Same flow as the first share button, but with type "holder1", which captures the section
        // shown for US exchange stocks. Only this button also records a click event.
        holderShareAltView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    getHolderShareAltView(StockInfoFragment.this).setVisibility(View.INVISIBLE);
                    shareHolderImage(StockInfoFragment.this, "holder1");
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.ofStock("", getStock(StockInfoFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (stockInfo != null) {
            renderStockInfo(stockInfo);
        } else {
            loadStockInfo();
        }
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        // Each list gets a vertical layout manager. Disabling nested scrolling lets the enclosing
        // page handle scrolling instead of each list scrolling by itself.
        holderList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        dividendsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        splitsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        buyBackList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        holderList.setNestedScrollingEnabled(false);
        dividendsList.setNestedScrollingEnabled(false);
        splitsList.setNestedScrollingEnabled(false);
        buyBackList.setNestedScrollingEnabled(false);

        // Both tabs redraw the holder statistics from the already loaded stockInfo, with true for
        // owner counts and false for share counts. Before the first successful load the click only
        // passes through the instrumentation hooks. For HK stocks the holder is an empty Holder
        // object set in onSuccess.
        increaseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getStockInfo(StockInfoFragment.this) != null) {
                    bindHolder(StockInfoFragment.this, getStockInfo(StockInfoFragment.this).getHolder(), true);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.ofStock("", getStock(StockInfoFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        decreaseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getStockInfo(StockInfoFragment.this) != null) {
                    bindHolder(StockInfoFragment.this, getStockInfo(StockInfoFragment.this).getHolder(), false);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.ofStock("", getStock(StockInfoFragment.this), ""));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the details page for the stock's quote board. A Stock is built from the board's
        // name, symbol, market and exchange, and its derivative, ETF and index flags are parsed to
        // ints with NumberFormatter.parseInt. It is passed under "stock" to setContentFragment.
        // Nothing happens unless stockInfo, its base info and its quote board are all non-null.
        quoteBoardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getStockInfo(StockInfoFragment.this) != null) {
                    if (getStockInfo(StockInfoFragment.this).getBase_info() != null
                            && getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board() != null) {
                        Stock stock = new Stock();
                        stock.setName(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getName());
                        stock.setSymbol(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getSymbol());
                        stock.setMarket(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getMarket());
                        stock.setExchange(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getExchange());
                        stock.setIsDerivative(NumberFormatter.parseInt(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getDerivative_type()));
                        stock.setIsEtf(NumberFormatter.parseInt(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getIs_etf()));
                        stock.setIsIndex(NumberFormatter.parseInt(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getIs_stock_index()));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock", stock);
                        setContentFragment(StockDetailsFragment.class, bundle);

                        // The click event uses the linked board stock, not this fragment's own
                        // stock.
                        AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.ofLinkedStock("", "", stock));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same navigation as the quote board click, because the rate is shown beside the board
        // name. This path records no analytics event.
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getStockInfo(StockInfoFragment.this) != null) {
                    if (getStockInfo(StockInfoFragment.this).getBase_info() != null
                            && getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board() != null) {
                        //点击跳转详情等页
                        Stock stock = new Stock();
                        stock.setName(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getName());
                        stock.setSymbol(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getSymbol());
                        stock.setMarket(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getMarket());
                        stock.setExchange(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getExchange());
                        stock.setIsDerivative(NumberFormatter.parseInt(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getDerivative_type()));
                        stock.setIsEtf(NumberFormatter.parseInt(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getIs_etf()));
                        stock.setIsIndex(NumberFormatter.parseInt(getStockInfo(StockInfoFragment.this).getBase_info().getQuote_board().getIs_stock_index()));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock", stock);
                        setContentFragment(StockDetailsFragment.class, bundle);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The three "more" buttons each open StockInfoMoreFragment inside DynamicActivity, passing
        // this fragment's stock and a type string. Per renderStockInfo, "1" belongs to the
        // dividends section, "2" to splits and "3" to buy-backs. Each button is hidden when its
        // list is empty.
        findViewById(R.id.bpz).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", getStock(StockInfoFragment.this));
                bundle.putString("type", "1");
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                intent.putExtra("class", StockInfoMoreFragment.class.getName());
                intent.putExtra("args", bundle);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.bse).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", getStock(StockInfoFragment.this));
                bundle.putString("type", "2");
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                intent.putExtra("class", StockInfoMoreFragment.class.getName());
                intent.putExtra("args", bundle);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.bpt).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock", getStock(StockInfoFragment.this));
                bundle.putString("type", "3");
                Intent intent = new Intent(getContext(), DynamicActivity.class);
                intent.putExtra("class", StockInfoMoreFragment.class.getName());
                intent.putExtra("args", bundle);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Views are looked up and wired only after the activity exists, and data is loaded last so
     * every view field is assigned before rendering touches it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so the whole creation is measured, and
        // fragmentOnCreateEnd closes it after setup.
        NBSTraceEngine.startTracingInFragment(StockInfoFragment.class.getName());
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        imageTaskRunner = new BackgroundTask();
        configManager = AccountManager.get(getContext());
        // Without arguments, stock stays null.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
        }
        theme = ThemeFactory.instance().getDefaultTheme();
        NBSFragmentSession.fragmentOnCreateEnd(StockInfoFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(StockInfoFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with attachToRoot false, because the fragment manager attaches
        // the returned view itself.
        View root = inflater.inflate(R.layout.fr, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(StockInfoFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoFragment");
        return root;
    }


    @Override
    public void onDestroyView() {
        // Unsubscribing comes before super.onDestroyView so no pending callback reaches views that
        // are being torn down.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        super.onDestroyView();
    }

    /**
     * Re-issues the same request as the first load, whatever the flag says.
     */
    public void retryLoad(boolean isRetry) {
        loadStockInfo();
    }

    /**
     * Shows the rate with a sign and two decimals, coloured by theme.getQuoteTextColor for that
     * value. It also makes rateView visible, which renderStockInfo otherwise hides.
     */
    public void showRate(double latestRate) {
        rateView.setText(NumberFormatter.formatSignedPercent(latestRate, 2));
        rateView.setTextColor(theme.getQuoteTextColor(latestRate));
        rateView.setVisibility(View.VISIBLE);
    }

    /**
     * 股票信息
     */
    public final void loadStockInfo() {
        // Requests the base info with the account token and the stock's display code. onStart
        // shows the loading state, and each callback first checks isEnable() so a detached
        // fragment ignores late results.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false).getStockBaseInfo(configManager.getToken(), stock.getDisplayCode()), true, new OnDataLoader<StockInfo>() {

            @Override
            public void onStart() {
                if (isEnable()) {
                    promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(StockInfo stockInfo) {
                if (isEnable()) {
                    promptView.showContent();
                    try {
                        // The typed parse is not used for stock_holder because its shape depends
                        // on the exchange. For HK stocks it is a JSON array of strings, and for US
                        // stocks it is an object. Each branch also sets the other field to an
                        // empty value, so renderStockInfo can call isEmpty() on the owner list.
                        // When the key is absent, or the exchange is neither, the parsed values
                        // are kept as they are.
                        JSONObject jsonObject = JsonUtils.formatJSONObject(getParserResult().getSource());
                        if (getStock(StockInfoFragment.this).isHkExchange() && jsonObject.getJSONObject("data").has("stock_holder")) {
                            stockInfo.setStock_owener(JsonUtils.parserToList(String.class, jsonObject.getJSONObject("data").getJSONArray("stock_holder"), false));
                            stockInfo.setHolder(new StockInfo.Holder());
                        } else if (getStock(StockInfoFragment.this).isUsExchange() && jsonObject.getJSONObject("data").has("stock_holder")) {
                            stockInfo.setHolder(JsonUtils.parserToObject(StockInfo.Holder.class, jsonObject.getJSONObject("data").getJSONObject("stock_holder"), false));
                            stockInfo.setStock_owener(new ArrayList<>());
                        }
                        // The stored copy is what the tab and quote-board clicks read later.
                        setStockInfo(StockInfoFragment.this, stockInfo);
                        bindStockInfo(StockInfoFragment.this, stockInfo);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the prompt view shows the server message in place of the content.
                if (isEnable()) {
                    promptView.showPrompt(msg);
                }
            }
        });
    }

    /**
     * The loading dialog stays up while the bitmap is built, and the matching share button
     * reappears when it is dismissed. "holder" captures view ae5 and "holder1" captures ae6. Each
     * capture is merged below a header made for the stock and above a share footer, with 0 passed
     * as the third argument to merge. Any other type yields null, which shows an error toast
     * instead of sharing.
     */
    public final void captureHolderImage(final String holderType) {
        final CommonLoadingDialog dialog = CommonLoadingDialog.create(getContext(), getString(R.string.wd));
        dialog.show();
        imageTaskRunner.execute(new BackgroundTask.TaskCallback<Bitmap>() {

            @Override
            public Bitmap call(String threadName) {
                if (TextUtils.equals(holderType, "holder")) {
                    return ImageUtils.merge(ImageUtils.merge(ImageUtils.createStockHeader(getContext(), getStock(StockInfoFragment.this)), ImageUtils.captureView(findViewById(R.id.ae5)), 0), ImageUtils.createShareFooter(getContext()), 0);
                } else if (TextUtils.equals(holderType, "holder1")) {
                    return ImageUtils.merge(ImageUtils.merge(ImageUtils.createStockHeader(getContext(), getStock(StockInfoFragment.this)), ImageUtils.captureView(findViewById(R.id.ae6)), 0), ImageUtils.createShareFooter(getContext()), 0);
                }
                return null;
            }

            @Override
            public void result(Bitmap bitmap) {
                // The dialog is dismissed before the isEnable() check, so the dismiss listener
                // restores the share button even when nothing is shared.
                dialog.dismiss();
                if (isEnable()) {
                    if (bitmap == null) {
                        showToast(R.string.ary);
                    } else {
                        shareBitmap(bitmap);
                    }
                }
            }
        });
        // Only the button that started this capture is restored, chosen by the same type string
        // used to pick the captured view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (TextUtils.equals(holderType, "holder")) {
                    getHolderShareView(StockInfoFragment.this).setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(holderType, "holder1")) {
                    getHolderShareAltView(StockInfoFragment.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the holder block in one of two modes. isIncrease true shows owner counts with the
     * R.string.b0r suffix, and false shows share counts with the R.string.b0k suffix. The
     * total-shares line appends the ownership percentage followed by "%)".
     */
    public final void renderHolder(StockInfo.Holder holder, boolean isIncrease) {
        ownersCountView.setText(holder.getNumber_of_owners() + getString(R.string.b0r));
        sharesOwnedView.setText(NumberFormatter.formatCompactNumber(holder.getTotal_shares_owned())
                + getString(R.string.b0k)
                + "" + holder.getPercentage_ownership() + "%)");
        increaseTab.setSelected(isIncrease);
        decreaseTab.setSelected(!isIncrease);
        // New owners and buyers use the theme's increase colour, and sellers and sold-out owners
        // use the decrease colour. The drawables hv and hw swap between the two pairs when
        // theme.isRedUpGreenDown() changes.
        newOwnersProgress.setProgressColor(theme.getTcvIncreaseColor());
        buyingProgress.setProgressColor(theme.getTcvIncreaseColor());
        sellingProgress.setProgressColor(theme.getTcvDecreaseColor());
        soldOutProgress.setProgressColor(theme.getTcvDecreaseColor());
        newOwnersProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), theme.isRedUpGreenDown() ? R.drawable.hv : R.drawable.hw));
        buyingProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), theme.isRedUpGreenDown() ? R.drawable.hv : R.drawable.hw));
        sellingProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), theme.isRedUpGreenDown() ? R.drawable.hw : R.drawable.hv));
        soldOutProgress.setProgressDrawable(ContextCompat.getDrawable(getContext(), theme.isRedUpGreenDown() ? R.drawable.hw : R.drawable.hv));
        if (isIncrease) {
            // Each bar's ratio is its value divided by the largest of the four, so the largest bar
            // is full. Example: new 30, buying 120, selling 60, sold out 15 gives base 120, so the
            // ratios are 0.25, 1.0, 0.5 and 0.125.
            long base = NumberFormatter.maxOf(NumberFormatter.parseLong(holder.getNumber_of_new_owners()),
                    NumberFormatter.parseLong(holder.getNumber_of_existing_owner_buying()),
                    NumberFormatter.parseLong(holder.getNumber_of_existing_owner_selling()),
                    NumberFormatter.parseLong(holder.getNumber_of_sold_out_owners()));

            newOwnersProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getNumber_of_new_owners()) + getString(R.string.b0r));
            buyingProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getNumber_of_existing_owner_buying()) + getString(R.string.b0r));
            sellingProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getNumber_of_existing_owner_selling()) + getString(R.string.b0r));
            soldOutProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getNumber_of_sold_out_owners()) + getString(R.string.b0r));

            newOwnersProgress.setProgress(NumberFormatter.parseLong(holder.getNumber_of_new_owners()) * 1.0f / base);
            buyingProgress.setProgress(NumberFormatter.parseLong(holder.getNumber_of_existing_owner_buying()) * 1.0f / base);
            sellingProgress.setProgress(NumberFormatter.parseLong(holder.getNumber_of_existing_owner_selling()) * 1.0f / base);
            soldOutProgress.setProgress(NumberFormatter.parseLong(holder.getNumber_of_sold_out_owners()) * 1.0f / base);
        } else {
            // Share-count mode scales the same way, using the largest of the four share totals as
            // the base.
            long base = NumberFormatter.maxOf(NumberFormatter.parseLong(holder.getTotal_shares_bought_by_new_owners()),
                    NumberFormatter.parseLong(holder.getTotal_shares_bought()),
                    NumberFormatter.parseLong(holder.getTotal_shares_sold()),
                    NumberFormatter.parseLong(holder.getTotal_shares_sold_out()));

            newOwnersProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getTotal_shares_bought_by_new_owners()) + getString(R.string.b0k));
            buyingProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getTotal_shares_bought()) + getString(R.string.b0k));
            sellingProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getTotal_shares_sold()) + getString(R.string.b0k));
            soldOutProgress.setProgressText(NumberFormatter.formatCompactNumber(holder.getTotal_shares_sold_out()) + getString(R.string.b0k));

            newOwnersProgress.setProgress(NumberFormatter.parseLong(holder.getTotal_shares_bought_by_new_owners()) * 1.0f / base);
            buyingProgress.setProgress(NumberFormatter.parseLong(holder.getTotal_shares_bought()) * 1.0f / base);
            sellingProgress.setProgress(NumberFormatter.parseLong(holder.getTotal_shares_sold()) * 1.0f / base);
            soldOutProgress.setProgress(NumberFormatter.parseLong(holder.getTotal_shares_sold_out()) * 1.0f / base);
        }
    }

    /**
     * Returns early on null input, but dereferences getBase_info() for every text field. Each text
     * goes through NumberFormatter.dashIfEmpty, and the director row aeh is hidden when the
     * director value is empty.
     */
    public final void renderStockInfo(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        companyNameView.setText(NumberFormatter.dashIfEmpty(stockInfo.getBase_info().getCompany_name()));
        findViewById(R.id.aeh).setVisibility(TextUtils.isEmpty(stockInfo.getBase_info().getChi_director()) ? View.GONE : View.VISIBLE);
        directorView.setText(NumberFormatter.dashIfEmpty(stockInfo.getBase_info().getChi_director()));
        listingDateView.setText(NumberFormatter.dashIfEmpty(stockInfo.getBase_info().getListing_date()));
        // rateView is hidden on both branches. Without a quote board, R.string.aek is shown in
        // place of a board name.
        if (stockInfo.getBase_info().getQuote_board() != null) {
            quoteBoardView.setText(NumberFormatter.dashIfEmpty(stockInfo.getBase_info().getQuote_board().getName()));
            rateView.setVisibility(View.GONE);
        } else {
            quoteBoardView.setText(R.string.aek);
            rateView.setVisibility(View.GONE);
        }

        // The rate reappears only when the parent is a StockDetailsFragment that already has a
        // latest stock, and it takes that stock's rate.
        if (getParentFragment() instanceof StockDetailsFragment) {
            StockDetailsFragment fragment = (StockDetailsFragment) getParentFragment();
            if (fragment.getLatestStock() != null) {
                showRate(fragment.getLatestStock().getRate());
            }
        }
        summaryView.setText(NumberFormatter.dashIfEmpty(stockInfo.getBase_info().getCompany_summary()));
        companyNameView.setText(NumberFormatter.dashIfEmpty(stockInfo.getBase_info().getCompany_name()));

        // HK stocks show section ae5 with the owner string list and hide the US section ae6. ae9
        // and ae_ switch on whether that list is empty. US stocks show ae6, first rendered in
        // owner-count mode, and ae7 and ae8 switch on whether a holder exists. For any other
        // exchange neither branch runs, and both sections keep their layout state.
        if (stock.isHkExchange()) {
            holderList.setAdapter(new StockHolderAdapter(getContext(), stockInfo.getStock_owener()));
            findViewById(R.id.ae5).setVisibility(View.VISIBLE);
            findViewById(R.id.ae6).setVisibility(View.GONE);
            findViewById(R.id.ae9).setVisibility(stockInfo.getStock_owener().isEmpty() ? View.GONE : View.VISIBLE);
            findViewById(R.id.ae_).setVisibility(stockInfo.getStock_owener().isEmpty() ? View.VISIBLE : View.GONE);
        } else if (stock.isUsExchange()) {
            if (stockInfo.getHolder() != null) {
                renderHolder(stockInfo.getHolder(), true);
            }
            findViewById(R.id.ae5).setVisibility(View.GONE);
            findViewById(R.id.ae6).setVisibility(View.VISIBLE);
            findViewById(R.id.ae7).setVisibility(stockInfo.getHolder() != null ? View.VISIBLE : View.GONE);
            findViewById(R.id.ae8).setVisibility(stockInfo.getHolder() != null ? View.GONE : View.VISIBLE);
        }

        // Dividends, splits and buy-backs follow one pattern. A new adapter gets the list, the
        // "more" button and the list container are shown only when it is non-empty, and the empty
        // placeholder is shown otherwise.
        dividendsList.setAdapter(new StockDividendsAdapter(getContext(), stockInfo.getHistorical_dividends()));
        findViewById(R.id.bpz).setVisibility(stockInfo.getHistorical_dividends().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.ad7).setVisibility(stockInfo.getHistorical_dividends().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.ad8).setVisibility(stockInfo.getHistorical_dividends().isEmpty() ? View.VISIBLE : View.GONE);

        splitsList.setAdapter(new StockSplitsAdapter(getContext(), stockInfo.getStock_splits()));
        findViewById(R.id.bse).setVisibility(stockInfo.getStock_splits().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.aex).setVisibility(stockInfo.getStock_splits().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.aey).setVisibility(stockInfo.getStock_splits().isEmpty() ? View.VISIBLE : View.GONE);

        buyBackList.setAdapter(new StockBackAdapter(getContext(), stockInfo.getBuy_back()));
        findViewById(R.id.bpt).setVisibility(stockInfo.getBuy_back().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.acy).setVisibility(stockInfo.getBuy_back().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.acz).setVisibility(stockInfo.getBuy_back().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing once the fragment is disabled. R.string.qz is used as the title and is also
     * formatted into R.string.b04 together with an empty string and R.string.as0. The boolean
     * flags and the current theme type are passed through to ShareUtils unchanged.
     */
    public void shareBitmap(Bitmap bitmap) {
        if (!isEnable()) {
            return;
        }
        String stockName = getString(R.string.qz);
        ShareUtils.shareBitmap(getActionBarActivity(), stockName, String.format(getString(R.string.b04), stockName, "", stockName, getString(R.string.as0)), getString(R.string.as0), bitmap, false, false, false, true, ThemeFactory.instance().getDefaultThemeType(), null, new ShareUtils.ResultCallback<Integer, Integer>() {
            @Override
            public void invoke(Integer id, Integer msg) {
                // The callback's second value is passed to showToast, and only while the fragment
                // is still enabled.
                if (isEnable()) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * These static helpers give the anonymous listeners and callbacks above access to the
     * fragment's fields and render methods, and each one works on the instance it is given.
     */
    public static ImageView getHolderShareView(StockInfoFragment stockInfoFragment) {
        return stockInfoFragment.holderShareView;
    }

    public static ImageView getHolderShareAltView(StockInfoFragment stockInfoFragment) {
        return stockInfoFragment.holderShareAltView;
    }

    public static Stock getStock(StockInfoFragment stockInfoFragment) {
        return stockInfoFragment.stock;
    }

    public static StockInfo getStockInfo(StockInfoFragment stockInfoFragment) {
        return stockInfoFragment.stockInfo;
    }

    /**
     * Returns the assigned value so a caller can store it and use it in one expression.
     */
    public static StockInfo setStockInfo(StockInfoFragment stockInfoFragment, StockInfo stockInfo) {
        stockInfoFragment.stockInfo = stockInfo;
        return stockInfo;
    }

    public static PromptView getPromptView(StockInfoFragment stockInfoFragment) {
        return stockInfoFragment.promptView;
    }

    public static void bindHolder(StockInfoFragment stockInfoFragment, StockInfo.Holder holder, boolean isIncrease) {
        stockInfoFragment.renderHolder(holder, isIncrease);
    }

    public static void bindStockInfo(StockInfoFragment stockInfoFragment, StockInfo stockInfo) {
        stockInfoFragment.renderStockInfo(stockInfo);
    }

    public static void shareHolderImage(StockInfoFragment stockInfoFragment, String holderType) {
        stockInfoFragment.captureHolderImage(holderType);
    }

    public static String getLogTag(StockInfoFragment stockInfoFragment) {
        return stockInfoFragment.TAG;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The lifecycle overrides below report visibility, start, pause and resume to
        // NBSFragmentSession. Where there are begin and end calls, they wrap the super call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, StockInfoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(StockInfoFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume so the reported resume time covers only
        // the base class's work.
        NBSFragmentSession.fragmentSessionResumeBegin(StockInfoFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(StockInfoFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(StockInfoFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(StockInfoFragment.class.getName(), "com.lorneza.app.fragment.quote.StockInfoFragment");
    }
}
