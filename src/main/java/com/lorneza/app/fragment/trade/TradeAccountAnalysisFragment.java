/*
 * Builds an account-analysis screen with three panels: a return-rate comparison against a
 * selectable market index, an asset trend and a per-position profit-and-loss list. Each panel is
 * fed by its own trade API call, and all three calls go through one shared request object,
 * authenticated with the token and broker type held by the account manager. Pop-up selectors and a
 * custom date-range dialog recompute a start and end date and reload only the panel concerned. Any
 * panel's share action renders an off-screen share card, turns it into a bitmap and hands it to
 * the share utility. The selectors must exist before the views are wired, so onCreate has to run
 * before onActivityCreated.
 */
package com.lorneza.app.fragment.trade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.ui.adapter.QuoteOptionAdapter;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.ShareUtils;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.Option;
import com.lorneza.app.model.trade.AccountAnalysisShareData;
import com.lorneza.app.model.trade.AccountEquityWrapper;
import com.lorneza.app.model.trade.AccountProfitLossWrapper;
import com.lorneza.app.model.trade.AccountProfitRateWrapper;
import com.lorneza.app.model.trade.ProfitLossItem;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.AssetTrendView;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonPopupWindow;
import com.lorneza.app.view.DateTimePicker;
import com.lorneza.app.view.IncomeComparisonView;
import com.lorneza.app.view.ProfitAndLossView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * The fragment is also the share listener for all three panels, so every share request arrives in
 * onShareAction, which branches on the id of the view being shared.
 */
@NBSInstrumented
public class TradeAccountAnalysisFragment extends BaseContentFragment implements AccountAnalysisShareData.OnShareActionListener {

    /**
     * One request object for every load in this fragment, so a single unsubscribe in onDestroyView
     * covers all of them.
     */
    public RxApiRequest apiRequest;
    /**
     * Supplies the broker type, which picks the trade base URL, and the token sent with each
     * request.
     */
    public AccountManager accountInfo;
    public IncomeComparisonView incomeComparisonView;
    public AssetTrendView assetTrendView;
    public ProfitAndLossView profitAndLossView;
    /**
     * Period choices for the income comparison panel, kept apart from assetPeriodSelector so each
     * panel remembers its own selection.
     */
    public QuoteOptionAdapter periodSelector;
    /**
     * Market index choices built by createMarketOptions; the option's type code is what is passed
     * to the comparison chart.
     */
    public QuoteOptionAdapter indexSelector;
    public QuoteOptionAdapter assetPeriodSelector;

    @Override
    public void findViews(View contentView) {
        // The three panels are looked up here and then used by initViews and the loaders, so this
        // must run first.
        incomeComparisonView = (IncomeComparisonView) contentView.findViewById(R.id.c1s);
        assetTrendView = (AssetTrendView) contentView.findViewById(R.id.c2p);
        profitAndLossView = (ProfitAndLossView) contentView.findViewById(R.id.c2a);
        // The adapters were created in onCreate; calling this before onCreate would hit null
        // fields.
        periodSelector.setSelectedMode(true);
        // Index 2 is the third entry from createPeriodOptions (R.string.a6g), which maps to
        // DateUtil.threeMonthsAgo. That matches the range initData loads first, so the highlighted
        // option agrees with the data shown.
        periodSelector.singleSelected(2);
        indexSelector.setSelectedMode(true);
        // Index 0 is the first market option, type "HKIDX".
        indexSelector.singleSelected(0);
        assetPeriodSelector.setSelectedMode(true);
        assetPeriodSelector.singleSelected(2);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load of both the return-rate and the equity panels uses the same
        // three-months-ago-to-today range as the default period selection.
        final String firstDate = DateUtil.threeMonthsAgo();
        final String endDate = DateUtil.today();
        loadProfitRate(firstDate, endDate);
        loadAccountEquity(firstDate, endDate);
        // Profit and loss takes no date range; it loads once here and is never reloaded by any
        // selector.
        loadProfitLoss();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Each handler below checks isEnable() before touching the UI, because the clicks can
        // arrive while the fragment is no longer usable.
        incomeComparisonView.setOnClickActionListener(new IncomeComparisonView.onClickActionListener() {

            @Override
            public void onIndexSelect(final TextView textView) {
                if (isEnable() == true) {
                    // The pop-up uses a theme-attribute background and a width of 110 dp, which is
                    // wider than the 75 dp used for the period lists.
                    CommonPopupWindow.build(getContext(),
                            getAttrTypedValue(R.attr.a6n).resourceId,
                            DensityUtils.dpToPx(getContext(), 110.0F),
                            indexSelector,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int position) {
                                    Option option = indexSelector.getItem(position);
                                    // Only the chart's series changes here; no request is made,
                                    // because the comparison data already loaded holds what
                                    // setChartIndexDataByType needs.
                                    indexSelector.singleSelected(position);
                                    textView.setText(option.getName());
                                    incomeComparisonView.setChartIndexDataByType(option.getType());
                                }
                            }).showAsDropDown(textView, 0, 0);
                }
            }

            @Override
            public void onPeriodSelect(final TextView textView) {
                if (isEnable() == true) {
                    // Picking a period maps the option's display name to a start date, sets the
                    // panel's range and reloads only the return-rate data; the end date is always
                    // today.
                    CommonPopupWindow.build(getContext(),
                            getAttrTypedValue(R.attr.a6n).resourceId,
                            DensityUtils.dpToPx(getContext(), 75.0F),
                            periodSelector,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int position) {
                                    Option option = periodSelector.getItem(position);
                                    periodSelector.singleSelected(position);
                                    textView.setText(option.getName());
                                    String endDate = DateUtil.today();
                                    String firstDate;

                                    // Options are matched by their localized display text, not by
                                    // position, so each Option name must equal its string resource
                                    // exactly, as createPeriodOptions builds it.
                                    if (TextUtils.equals(option.getName(), getString(R.string.a6k))) {
                                        firstDate = DateUtil.lastYear();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6h))) {
                                        firstDate = DateUtil.sixMonthsAgo();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6g))) {
                                        firstDate = DateUtil.threeMonthsAgo();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6f))) {
                                        firstDate = DateUtil.yesterday();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6i))) {
                                        // This option takes its start date from the panel's own
                                        // first date, so the range runs from that date to today.
                                        firstDate = incomeComparisonView.getFirstDate();
                                    } else {
                                        // Any other name, which in practice is the last option
                                        // (R.string.a6j), opens the date-range dialog with the
                                        // panel's current range. It returns without loading,
                                        // because the dialog's confirm button reloads with type 1.
                                        showDateRangeDialog(incomeComparisonView.getStartDate(), incomeComparisonView.getEndDate(), 1);
                                        return;
                                    }

                                    // The view's range is set before the request starts, so the
                                    // panel shows the new dates even if the load fails and shows
                                    // empty data.
                                    incomeComparisonView.setDateRange(firstDate, endDate);
                                    loadProfitRate(firstDate, endDate);
                                }
                            }).showAsDropDown(textView, 0, 0);
                }
            }

            @Override
            public void onLink() {
                if (isEnable() == true) {
                    // Opens a fixed help page built from the mobile base URL, with an empty title.
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("fdzq/Tooltip/yield-rate-method.html"), false);
                }
            }
        });

        // This mirrors the period handling of the income panel, but uses assetPeriodSelector, the
        // asset view's own dates and loadAccountEquity.
        assetTrendView.setOnAssetViewClickListener(new AssetTrendView.onAssetViewClickListener() {
            @Override
            public void onPeriodSelected(final TextView textView) {
                if (isEnable() == true) {
                    CommonPopupWindow.build(getContext(),
                            getAttrTypedValue(R.attr.a6n).resourceId,
                            DensityUtils.dpToPx(getContext(), 75.0F),
                            assetPeriodSelector,
                            new CommonPopupWindow.OnActionListener() {
                                @Override
                                public void onClick(int position) {
                                    Option option = assetPeriodSelector.getItem(position);
                                    assetPeriodSelector.singleSelected(position);
                                    textView.setText(option.getName());
                                    String endDate = DateUtil.today();
                                    String firstDate;

                                    if (TextUtils.equals(option.getName(), getString(R.string.a6k))) {
                                        firstDate = DateUtil.lastYear();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6h))) {
                                        firstDate = DateUtil.sixMonthsAgo();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6g))) {
                                        firstDate = DateUtil.threeMonthsAgo();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6f))) {
                                        firstDate = DateUtil.yesterday();
                                    } else if (TextUtils.equals(option.getName(), getString(R.string.a6i))) {
                                        // The start date comes from the asset view's own first
                                        // date, not from the income panel's.
                                        firstDate = assetTrendView.getFirstDate();
                                    } else {
                                        // Type 2 tells showDateRangeDialog to update the asset
                                        // trend panel, since any value other than 1 selects it.
                                        showDateRangeDialog(assetTrendView.getStartDate(), assetTrendView.getEndDate(), 2);
                                        return;
                                    }

                                    assetTrendView.setDateRange(firstDate, endDate);
                                    loadAccountEquity(firstDate, endDate);
                                }
                            }).showAsDropDown(textView, 0, 0);
                }
            }
        });

        // Registering this fragment on all three panels routes their share taps to onShareAction,
        // which tells them apart by view id.
        incomeComparisonView.setOnShareActionListener(this);
        assetTrendView.setShareListener(this);
        profitAndLossView.setOnShareActionListener(this);
        // onJump passes the panel's bundle to AccountAnalysisProfitFragment. onShare skips
        // onShareAction and builds a profit-and-loss card directly from the item.
        profitAndLossView.setOnProfitAndLossClickListener(new ProfitAndLossView.OnProfitAndLossViewClickListener() {
            @Override
            public void onJump(Bundle bundle) {
                setContentFragment(AccountAnalysisProfitFragment.class, bundle);
            }

            @Override
            public void onShare(ProfitLossItem item) {
                shareProfitLossItem(item);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The setup order matters: views are bound first, then listeners are attached to them, and
        // only then do loads start whose callbacks write to those views.
        setTitle(R.string.bn3);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeAccountAnalysisFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The account manager and request object have to exist before initData runs in
        // onActivityCreated, because every loader reads them.
        accountInfo = AccountManager.get(getContext());
        apiRequest = new RxApiRequest();
        // Two adapters are built from separate calls to createPeriodOptions, so the two period
        // pop-ups never share option objects or selection state.
        periodSelector = new QuoteOptionAdapter(getContext(), createPeriodOptions());
        indexSelector = new QuoteOptionAdapter(getContext(), createMarketOptions());
        assetPeriodSelector = new QuoteOptionAdapter(getContext(), createPeriodOptions());
        NBSFragmentSession.fragmentOnCreateEnd(TradeAccountAnalysisFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeAccountAnalysisFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with attachToRoot false; the fragment framework attaches the
        // returned view itself.
        View contentView = inflater.inflate(R.layout.ce, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeAccountAnalysisFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super tears the view down stops pending load callbacks from
        // reaching panels that are being destroyed.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void onShareAction(View view, @NonNull AccountAnalysisShareData shareData) {
        Log.d(TAG, "Share: " + shareData);
        final View shareLayout;
        final ViewStub viewStub;
        final TextView dateView;
        // The old cache is destroyed and rebuilt so the captured bitmap reflects the panel as it
        // is drawn now, not an earlier frame.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // getDrawingCache(false) returns a bitmap without auto-scaling. It can be null for a view
        // that has not been laid out, which the recycle check at the end allows for.
        Bitmap bitmap = view.getDrawingCache(false);
        // The share card is inflated with no parent, so it is never shown on screen; captureView
        // measures and lays it out by hand.
        shareLayout = LayoutInflater.from(getContext()).inflate(R.layout.ci, null, false);
        ImageView imageView = (ImageView) shareLayout.findViewById(R.id.u4);
        imageView.setImageBitmap(bitmap);
        BaseTheme theme = ThemeFactory.instance().getDefaultTheme();
        // Each branch points the ViewStub at a different detail layout and inflates it. A ViewStub
        // can be inflated only once, so each call of this method inflates a fresh card.
        viewStub = (ViewStub) shareLayout.findViewById(R.id.sg);

        // The ids hf and hg share layout cj, and hh, hi and hj each use their own setup. Any other
        // id returns before anything is shared.
        switch (view.getId()) {
            case R.id.hf:
            case R.id.hg:
                final ImageView iconView;
                final TextView textView;
                final TextView valueView;
                final View jlImage;
                viewStub.setLayoutResource(R.layout.cj);
                viewStub.inflate();
                dateView = (TextView) shareLayout.findViewById(R.id.bc5);
                iconView = (ImageView) shareLayout.findViewById(R.id.w6);
                textView = (TextView) shareLayout.findViewById(R.id.bvc);
                valueView = (TextView) shareLayout.findViewById(R.id.ba7);
                jlImage = shareLayout.findViewById(R.id.ai6);

                // The extra image in this layout is hidden for the hf and hg cards; the hi branch
                // leaves it as inflated.
                jlImage.setVisibility(View.GONE);
                dateView.setText(shareData.getStart());
                dateView.append("-");
                dateView.append(shareData.getEnd());
                iconView.setImageResource(shareData.getDrawable());

                // hf shows a percent string, with the text colour chosen by the theme's
                // red-up/green-down setting. hg shows a grouped amount with its currency, coloured
                // by the amount's sign through getQuoteTextColor.
                if (view.getId() == R.id.hf) {
                    textView.setText(getString(R.string.ado, shareData.getName()));
                    SpannableString valueSpan = new SpannableString(shareData.getPercent());
                    // Only the last character of the percent string is set to 12 dp, for example
                    // the final "%" in "5.20%". This assumes getPercent() is not empty, since
                    // length - 1 would be -1 for an empty string and setSpan would throw.
                    valueSpan.setSpan(new AbsoluteSizeSpan(12, true), valueSpan.length() - 1, valueSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueView.setText(valueSpan);

                    if (theme.isRedUpGreenDown()) {
                        valueView.setTextColor(getThemeAttrColor(R.attr.j8));
                    } else {
                        valueView.setTextColor(getThemeAttrColor(R.attr.jk));
                    }
                } else {
                    // The quote colour is derived from the raw amount, so gains and losses take
                    // the theme's up and down colours before the text is set.
                    double amount = shareData.getAmount();
                    valueView.setTextColor(theme.getQuoteTextColor(amount));
                    textView.setText(getString(R.string.adn, shareData.getName()));
                    // formatGrouped gives two decimals, and the currency code is appended with no
                    // space. The two spans then cover the last two characters, which are the tail
                    // of the currency code.
                    SpannableString valueSpan = new SpannableString(NumberFormatter.formatGrouped(amount, 2) + shareData.getCcy());
                    valueSpan.setSpan(new AbsoluteSizeSpan(12, true), valueSpan.length() - 2, valueSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueSpan.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.mi)), valueSpan.length() - 2, valueSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueView.setText(valueSpan);
                }
                break;
            case R.id.hh:
                TextView tv_asset_period;
                viewStub.setLayoutResource(R.layout.ck);
                viewStub.inflate();
                // The asset card shows only the date range; the panel bitmap placed in the image
                // view carries the chart itself.
                tv_asset_period = (TextView) shareLayout.findViewById(R.id.bc5);
                tv_asset_period.setText(String.format("%s-%s", shareData.getStart(), shareData.getEnd()));
                tv_asset_period.setVisibility(View.VISIBLE);
                break;
            // The index comparison card shows the overall value plus separate lines for the
            // account's return and the index's return, both taken from the ext map.
            case R.id.hi:
                final TextView bc5TextView;
                final TextView bvcTextView;
                final TextView valueTextView;

                viewStub.setLayoutResource(R.layout.cj);
                viewStub.inflate();
                iconView = (ImageView) shareLayout.findViewById(R.id.w6);
                bc5TextView = (TextView) shareLayout.findViewById(R.id.bc5);
                bvcTextView = (TextView) shareLayout.findViewById(R.id.bvc);
                valueTextView = (TextView) shareLayout.findViewById(R.id.ba7);

                iconView.setImageResource(shareData.getDrawable());
                bc5TextView.setText(shareData.getStart());
                bc5TextView.append("-");
                bc5TextView.append(shareData.getEnd());
                // getAmount() is read as a percentage here, so "%" is appended and the last
                // character is shrunk just as in the hf case.
                double value = shareData.getAmount();
                bvcTextView.setText(shareData.getName());
                SpannableString valueSpan = new SpannableString(NumberFormatter.formatGrouped(value, 2) + "%");
                valueSpan.setSpan(new AbsoluteSizeSpan(12, true), valueSpan.length() - 1, valueSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueTextView.setText(valueSpan);
                valueTextView.setTextColor(theme.getQuoteTextColor(value));

                TextView myIncomeTextView = (TextView) shareLayout.findViewById(R.id.b9u);
                TextView indexIncomeTextView = (TextView) shareLayout.findViewById(R.id.b9x);
                // The "mine" and "index" entries of the ext map are parsed as doubles. How a
                // missing or non-numeric entry turns out depends on NumberFormatter.parseDouble.
                Map<String, ?> ext = shareData.getExt();
                double mine = NumberFormatter.parseDouble(ext.get("mine"));
                double index = NumberFormatter.parseDouble(ext.get("index"));

                // In "%1s" the 1 is a minimum width, not an argument index, so the arguments are
                // used in order: label first, then the formatted number.
                String myIncome = String.format("%1s: %2s%%", getString(R.string.ai8), NumberFormatter.formatGrouped(mine, 2));
                SpannableString spannableString = new SpannableString(myIncome);
                // The span starts at i + 1, which is the space after the colon. For "label: 3.25%"
                // only " 3.25%" is coloured by the sign of mine, and the label keeps its default
                // colour.
                int i = myIncome.indexOf(": ");
                spannableString.setSpan(new ForegroundColorSpan(theme.getQuoteTextColor(mine)), i + 1, myIncome.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                myIncomeTextView.setText(spannableString);

                // The index line drops the first two characters of the share name and adds a fixed
                // Chinese suffix, so the name needs at least two characters or substring throws.
                String indexIncome = String.format("%1s收益率: %2s%%", shareData.getName().substring(2), NumberFormatter.formatGrouped(index, 2));
                SpannableString indexSpannableString = new SpannableString(indexIncome);
                int j = indexIncome.indexOf(": ");
                indexSpannableString.setSpan(new ForegroundColorSpan(theme.getQuoteTextColor(index)), j + 1, indexIncome.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                indexIncomeTextView.setText(indexSpannableString);
                break;
            // The profit-and-loss card hides the panel snapshot and builds everything from the
            // ProfitLossItem found under "item" in the ext map, which must be present and of that
            // type.
            case R.id.hj:
                viewStub.setLayoutResource(R.layout.cl);
                viewStub.inflate();
                imageView.setVisibility(View.GONE);
                TextView btsText = (TextView) shareLayout.findViewById(R.id.bts);
                TextView bkcText = (TextView) shareLayout.findViewById(R.id.bkc);
                TextView bbiText = (TextView) shareLayout.findViewById(R.id.bbi);
                ImageView ivItemIcon = (ImageView) shareLayout.findViewById(R.id.w6);
                dateView = (TextView) shareLayout.findViewById(R.id.bc5);
                TextView bvcText = (TextView) shareLayout.findViewById(R.id.bvc);
                TextView valueText = (TextView) shareLayout.findViewById(R.id.ba7);

                // formatSignedGrouped writes the sign explicitly, so a gain shows a leading plus
                // as well as the up colour.
                valueText.setText(NumberFormatter.formatSignedGrouped(shareData.getAmount(), 2));
                valueText.setTextColor(theme.getQuoteTextColor(shareData.getAmount()));

                ext = shareData.getExt();
                ProfitLossItem profitLossItem = (ProfitLossItem) ext.get("item");

                btsText.setText(shareData.getName());
                bkcText.setText(profitLossItem.getName());
                bbiText.setText(profitLossItem.getSymbol());
                bbiText.append(".");
                bbiText.append(profitLossItem.getExchange());
                ivItemIcon.setImageResource(shareData.getDrawable());
                // Trade dates are converted from dash to slash form, so "2020-01-02" is shown as
                // "2020/01/02".
                dateView.setText(profitLossItem.getFirst_trade_date().replaceAll("-", "/"));
                dateView.append("-");
                dateView.append(profitLossItem.getLast_trade_date().replaceAll("-", "/"));
                dateView.append(" ");
                // The trade count is put into a format string resource after the date range.
                dateView.append(getString(R.string.aes, profitLossItem.getOperate_num()));
                bvcText.setText(R.string.b_i);
                bvcText.append("(");
                bvcText.append(profitLossItem.getCcy());
                bvcText.append(")");
                break;
            default:
                return;
        }

        // Reached only by the four handled ids: the off-screen card is captured and then shared.
        Bitmap result = captureView(shareLayout);
        shareBitmap(result);

        // The panel snapshot is no longer needed once it has been drawn into the card bitmap, so
        // it is recycled here. The view's drawing cache stays enabled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public final void loadProfitLoss() {
        // Unlike the two dated loaders, this call takes no date range and passes "data" as the
        // second argument to subscriber where they pass null. It expects a list of wrappers in
        // return.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountInfo.getBrokerType()), ApiService.class)
                .getAccountProfitLoss(
                        accountInfo.getToken()), "data", new OnDataLoader<List<AccountProfitLossWrapper>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<AccountProfitLossWrapper> wrapper) {
                if (isEnable() == true) {
                    profitAndLossView.onData(wrapper);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (isEnable() == true) {
                    // On failure the panel switches to its empty state, and the error is logged
                    // only while the fragment is still enabled.
                    profitAndLossView.onEmptyData();
                    Log.e(TAG, "doGetProfitAndLoss Error: " + errorCode + ", " + msg);
                }
            }
        });
    }

    /**
     * The second argument of each Option is a market type code, which setChartIndexDataByType
     * receives when that entry is picked.
     */
    public final List<Option> createMarketOptions() {
        List<Option> options = new ArrayList<>();
        options.add(new Option(getString(R.string.a6c), "HKIDX"));
        options.add(new Option(getString(R.string.a6a), "AMEX"));
        options.add(new Option(getString(R.string.a6d), "SH"));
        options.add(new Option(getString(R.string.a6e), "SZ"));
        return options;
    }

    /**
     * The order here is what the click handlers and the default index 2 rely on; the period
     * handlers match entries by name, not by type.
     */
    public final List<Option> createPeriodOptions() {
        List<Option> options = new ArrayList<>();
        options.add(new Option(getString(R.string.a6k)));
        options.add(new Option(getString(R.string.a6h)));
        options.add(new Option(getString(R.string.a6g)));
        options.add(new Option(getString(R.string.a6f)));
        options.add(new Option(getString(R.string.a6i)));
        options.add(new Option(getString(R.string.a6j)));
        return options;
    }

    /**
     * @param startDate 起始日期
     * @param endDate   结束日期
     */
    public final void loadProfitRate(String startDate, String endDate) {
        // The start and end dates are passed to the API exactly as given: today-based strings from
        // DateUtil, or slash-free picker values from the dialog.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountInfo.getBrokerType()), ApiService.class)
                .getAccountProfitRate(
                        accountInfo.getToken(),
                        startDate, endDate), null, new OnDataLoader<AccountProfitRateWrapper>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AccountProfitRateWrapper wrapper) {
                if (isEnable() == true) {
                    // After new data arrives the index selection goes back to the first market, so
                    // the highlighted pop-up entry matches whatever default series onData shows.
                    indexSelector.singleSelected(0);
                    incomeComparisonView.onData(wrapper);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (isEnable() == true) {
                    incomeComparisonView.onEmptyData();
                    Log.e(TAG, "doGetProfitRate Error: " + errorCode + ", " + msg);
                }
            }
        });
    }

    /**
     * 分享文本单位前缀
     */
    public final String getAmountUnitLabel(double unit) {
        // Picks one of fifteen labels by value band, so the array resource c8 needs at least 15
        // entries. Bounds are strict: 1000000 gives labels[1], 0 gives labels[7], -5 gives
        // labels[8] and -1000000 gives labels[14].
        String[] labels = getResources().getStringArray(R.array.c8);

        if (unit > 1000000) {
            return labels[0];
        }

        if (unit > 100000) {
            return labels[1];
        }

        if (unit > 10000) {
            return labels[2];
        }

        if (unit > 1000) {
            return labels[3];
        }

        if (unit > 100) {
            return labels[4];
        }

        if (unit > 10) {
            return labels[5];
        }

        if (unit > 0) {
            return labels[6];
        }

        // Zero has its own label, so it is treated neither as a gain nor as a loss.
        if (unit == 0) {
            return labels[7];
        }

        if (unit > -10) {
            return labels[8];
        }

        if (unit > -100) {
            return labels[9];
        }

        if (unit > -1000) {
            return labels[10];
        }

        if (unit > -10000) {
            return labels[11];
        }

        if (unit > -100000) {
            return labels[12];
        }

        if (unit > -1000000) {
            return labels[13];
        }
        return labels[14];
    }

    /**
     * Maps value bands to icons in the same way as getAmountUnitLabel, but with fewer distinct
     * images. For example, 500 gives q1, 5 gives q2, and both 0 and -5 give q3.
     */
    @DrawableRes
    public final int getChangeIconRes(double value) {
        if (value > 1000000) {
            return R.mipmap.q0;
        }

        if (value > 100000) {
            return R.mipmap.q0;
        }

        if (value > 10000) {
            return R.mipmap.q0;
        }

        if (value > 1000) {
            return R.mipmap.q1;
        }

        if (value > 100) {
            return R.mipmap.q1;
        }

        if (value > 10) {
            return R.mipmap.q2;
        }

        if (value > 0) {
            return R.mipmap.q2;
        }

        // Zero falls through the > 0 test and lands here, so a break-even value shares the
        // small-loss icon.
        if (value > -10) {
            return R.mipmap.q3;
        }

        if (value > -100) {
            return R.mipmap.q4;
        }

        if (value > -1000) {
            return R.mipmap.q5;
        }

        if (value > -10000) {
            return R.mipmap.q5;
        }

        if (value > -100000) {
            return R.mipmap.q5;
        }
        // Reached only for values at or below -100000.
        return R.mipmap.q6;
    }

    public final Bitmap captureView(View view) {
        View rootLayout = view;
        // UNSPECIFIED specs let the detached view take its natural width and height, since it has
        // no parent to constrain it.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // A view inflated without a parent has zero size until it is measured and laid out, so
        // both steps are needed before drawing.
        rootLayout.measure(w, h);
        rootLayout.layout(0, 0, rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());

        // The bitmap matches the measured size. A zero measured width or height would make
        // Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap result = Bitmap.createBitmap(rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // draw() renders the whole laid-out tree onto the canvas, so the returned bitmap holds the
        // complete card.
        rootLayout.draw(canvas);
        return result;
    }

    public final void shareBitmap(Bitmap bitmap) {
        // A fragment that is no longer enabled shares nothing, and the bitmap is then just
        // dropped.
        if (isEnable() == false) {
            return;
        }
        // The current theme type is passed to the share utility along with the bitmap.
        int theme = ThemeFactory.instance().getDefaultThemeType();
        String title = getString(R.string.qz);

        // The detail text fills the b04 format string with the title twice, a fixed placeholder
        // text and the as0 string, in that order.
        String detail = String.format(getString(R.string.b04),
                title,
                "分享文本",
                title,
                getString(R.string.as0));

        ShareUtils.shareBitmap(getActionBarActivity(),
                title,
                detail,
                getString(R.string.as0),
                bitmap,
                false,
                false,
                false,
                true,
                theme,
                null,
                new ShareUtils.ResultCallback<Integer, Integer>() {
                    @Override
                    public void invoke(Integer event, Integer args) {
                        // The second callback value is passed to showToast as an int, presumably a
                        // message resource id, and only while the fragment is still enabled.
                        if (isEnable() == true) {
                            showToast(args.intValue());
                        }
                    }
                });
    }

    public final void showDateRangeDialog(String start, String end, final int type) {
        // Each call builds a new dialog. The two date views keep the chosen dates in their tags,
        // and the confirm handler reads only those tags, not the displayed text.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getContext()).setContentView(R.layout.bx);
        final TextView startDateTextView = (TextView) dialog.findViewById(R.id.kx);
        final TextView endDateTextView = (TextView) dialog.findViewById(R.id.kv);
        dialog.setLeftButtonInfo(getString(R.string.sk), null)
                .setRightButtonInfo(getString(R.string.aem), new CommonBigAlertDialog.OnButtonClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Confirm acts only if both dates were picked in this dialog. If either
                        // tag is still null, the click does nothing except the tracking calls.
                        if (isEnable() == true && startDateTextView.getTag() != null && endDateTextView.getTag() != null) {
                            String start = (String) startDateTextView.getTag();
                            String end = (String) endDateTextView.getTag();
                            // Type 1 updates the income comparison panel; any other value updates
                            // the asset trend panel.
                            if (type == 1) {
                                incomeComparisonView.setDateRange(start, end);
                                loadProfitRate(start, end);
                            } else {
                                assetTrendView.setDateRange(start, end);
                                loadAccountEquity(start, end);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Slashes in the current start date are replaced with dashes before it is given to
                // the picker as the initial date.
                DateTimePicker.setDate(getContext(), start.replaceAll("/", "-"), new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // A date after today is clamped to the current date, so neither end of the
                        // range can lie in the future. The start date is never checked against the
                        // end date.
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            date = TimeUtils.getCurrentDate();
                        }
                        // The text and the tag are set together; the tag is what confirm reads.
                        startDateTextView.setText(date);
                        startDateTextView.setTag(date);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Same flow as the start picker: it starts from the panel's end date and clamps
                // future dates to today.
                DateTimePicker.setDate(getContext(), end.replaceAll("/", "-"), new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            date = TimeUtils.getCurrentDate();
                        }
                        endDateTextView.setText(date);
                        endDateTextView.setTag(date);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The panels change only when confirm runs with both dates picked. Dismissing the dialog
        // leaves the previous range in place.
        dialog.show();
    }

    /**
     * @param startDate 起始日期
     * @param endDate   结束日期
     */
    public final void loadAccountEquity(String startDate, String endDate) {
        // Loads equity history for the given range into the asset trend panel, using the same
        // account token and broker base URL as the other loaders.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(accountInfo.getBrokerType()), ApiService.class)
                .getAccountEquity(
                        accountInfo.getToken(),
                        startDate, endDate), null, new OnDataLoader<AccountEquityWrapper>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AccountEquityWrapper wrapper) {
                if (isEnable() == true) {
                    // The check keeps a late response from writing to the panel once the fragment
                    // is no longer enabled.
                    assetTrendView.onData(wrapper);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                if (isEnable() == true) {
                    assetTrendView.onEmptyData();
                    Log.e(TAG, "doGetAccountEquity Error: " + errorCode + ", " + msg);
                }
            }
        });
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls with instrumentation
     * session calls and add no behaviour of their own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TradeAccountAnalysisFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeAccountAnalysisFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TradeAccountAnalysisFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeAccountAnalysisFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeAccountAnalysisFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeAccountAnalysisFragment.class.getName(), "com.lorneza.app.fragment.trade.TradeAccountAnalysisFragment");
    }

    /**
     * Builds the same card as the hj branch of onShareAction, but from the item alone. The label
     * and icon come from the value bands of getAmountUnitLabel and getChangeIconRes instead of
     * share data.
     */
    public final void shareProfitLossItem(ProfitLossItem profitLossItem) {
        // total_amount is a string that is parsed here, and the same value sets the text, the
        // colour, the label and the icon.
        double value = NumberFormatter.parseDouble(profitLossItem.getTotal_amount());
        View shareLayout = LayoutInflater.from(getContext()).inflate(R.layout.ci, null, false);
        ViewStub viewStub = (ViewStub) shareLayout.findViewById(R.id.sg);
        // Unlike the hj branch there is no panel snapshot, so the image view is left as inflated
        // and no bitmap has to be recycled.
        viewStub.setLayoutResource(R.layout.cl);
        viewStub.inflate();
        TextView btsText = (TextView) shareLayout.findViewById(R.id.bts);
        TextView bkcText = (TextView) shareLayout.findViewById(R.id.bkc);
        TextView bbiText = (TextView) shareLayout.findViewById(R.id.bbi);
        ImageView ivItemIcon = (ImageView) shareLayout.findViewById(R.id.w6);
        TextView dateView = (TextView) shareLayout.findViewById(R.id.bc5);
        TextView bvcText = (TextView) shareLayout.findViewById(R.id.bvc);
        TextView valueText = (TextView) shareLayout.findViewById(R.id.ba7);

        valueText.setText(NumberFormatter.formatSignedGrouped(value, 2));
        valueText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(value));

        // With a value of 250000 the label is labels[1] and the icon is q0, because both methods
        // test 250000 > 100000 first.
        btsText.setText(getAmountUnitLabel(value));
        bkcText.setText(profitLossItem.getName());
        bbiText.setText(profitLossItem.getSymbol());
        bbiText.append(".");
        bbiText.append(profitLossItem.getExchange());
        ivItemIcon.setImageResource(getChangeIconRes(value));
        dateView.setText(profitLossItem.getFirst_trade_date().replaceAll("-", "/"));
        dateView.append("-");
        dateView.append(profitLossItem.getLast_trade_date().replaceAll("-", "/"));
        dateView.append(" ");
        dateView.append(getString(R.string.aes, profitLossItem.getOperate_num()));
        bvcText.setText(R.string.b_i);
        bvcText.append("(");
        bvcText.append(profitLossItem.getCcy());
        bvcText.append(")");

        // The capture is shared only if the fragment is still enabled, which shareBitmap checks
        // itself.
        Bitmap result = captureView(shareLayout);
        shareBitmap(result);
    }
}
