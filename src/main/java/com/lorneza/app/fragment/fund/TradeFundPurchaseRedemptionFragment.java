/*
 * Drives one screen that either buys or redeems units of a fund, chosen by the "action_type"
 * argument: "B" means purchase, and any other value, including none, means redemption. The
 * lifecycle runs findViews, then initViews, then initData. Together these bind the fund's timeline
 * and fee, and fetch cash balances. The raw available balance is kept as a String tag on
 * availableBalanceText. For redemption, bindFundData sets it from the fund's shares. For purchase,
 * loadCashInfo sets it from the HKD withdrawable cash. The quick-fraction buttons, the amount
 * watcher and the submit-enable logic all read that tag. Submitting sends amountText to the
 * purchase or redemption API and opens the trade detail screen on success.
 */
package com.lorneza.app.fragment.fund;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.AnalyticsEvent;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.ToastUtils;
import app.util.TradeCalc;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.trade.CurrencyExchangeFragment;
import com.lorneza.app.model.fund.FundTrade;
import com.lorneza.app.model.trade.FundAssetInfo;
import com.lorneza.app.model.trade.FundCashInfo;
import com.lorneza.app.model.trade.FundPurchaseRedemption;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.LineStepView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * The screen holds all of its state in public fields that its listeners mutate. Many methods
 * branch on whether actionType equals ACTION_TYPE_PURCHASE, so both modes share one set of views.
 * Lifecycle overrides wrap their super calls in begin/end instrumentation hooks for tracing.
 */
@NBSInstrumented
public class TradeFundPurchaseRedemptionFragment extends BaseContentFragment {

    /**
     * Only an exact match with this value selects purchase mode; TextUtils.equals treats a null
     * actionType as redemption.
     */
    private static final String ACTION_TYPE_PURCHASE = "B";

    /**
     * These values are sent as analytics page names, categories and actions; they are never shown
     * as screen text.
     */
    private static final String PAGE_NAME_PURCHASE = "基金申购页";
    private static final String PAGE_NAME_REDEMPTION = "基金赎回页";
    private static final String EVENT_CATEGORY_FUND = "香港货基";
    private static final String EVENT_ACTION_REFRESH = "点击刷新";
    private static final String EVENT_ACTION_QUARTER_POSITION = "1/4";
    private static final String EVENT_ACTION_THIRD_POSITION = "1/3";
    private static final String EVENT_ACTION_HALF_POSITION = "1/2";
    private static final String EVENT_ACTION_FULL_POSITION = "全仓";
    private static final String EVENT_ACTION_FILL_AMOUNT = "填写金额";
    private static final String EVENT_ACTION_VIEW_AGREEMENT = "查看协议";

    /**
     * The fund's product code is appended directly after the trailing "=" to build the agreement
     * page URL.
     */
    private static final String AGREEMENT_PATH_SUFFIX = "broker/Account/fund-agreement.html?product_cd=";
    private static final String RISK_SURVEY_PATH = "/risk_survey/index.html";

    private static final String CLICK_ACTION = "NativeAppClick";
    private static final String PAGE_VIEW_ACTION = "AppPageView";
    /**
     * This is the number of decimals used when formatting the redemption estimate.
     */
    private static final int AMOUNT_PRECISION = 2;
    /**
     * These fraction values are divisors of the available balance in applyFraction. FRACTION_FULL
     * (1) also marks that the exact balance string is being used. For example, a balance of 1000
     * with FRACTION_QUARTER gives 250.
     */
    private static final int FRACTION_QUARTER = 4;
    private static final int FRACTION_THIRD = 3;
    private static final int FRACTION_HALF = 2;
    private static final int FRACTION_FULL = 1;
    private static final String USD_SYMBOL = "USD";
    private static final String HKD_SYMBOL = "HKD";
    /**
     * This is a minimum gap in milliseconds, shared by the refresh and submit click throttles.
     */
    private static final long REFRESH_THROTTLE_INTERVAL = 1200L;
    /**
     * These are character offsets into the agreement string resource. The range [0, 8) toggles the
     * checkbox, and [8, 14) opens the agreement page and is coloured. The resource must be at
     * least 14 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private static final int AGREEMENT_CLICKABLE_START = 8;
    private static final int AGREEMENT_CLICKABLE_END = 14;
    /**
     * This is the start offset of the coloured tail in the USD balance notice built by
     * createHighlightedText. The formatted text must be at least this long.
     */
    private static final int AGREEMENT_HIGHLIGHT_START = 29;

    public LineStepView stepView;
    public TextView endTimeText;
    public TextView labelPrimary;
    public TextView confirmTimeText;
    public TextView labelSecondary;
    public LineStepView progressStepView;
    public TextView completeTimeText;
    public TextView labelTertiary;
    public TextView companyNameText;
    public TextView isinText;
    public TextView labelAmount;
    public TextView labelFee;
    public EditText amountInput;
    public LinearLayout estimateLayout;
    public TextView estimateText;
    public TextView oneQuarterButton;
    public TextView oneThirdButton;
    public TextView oneHalfButton;
    public TextView fullPositionButton;
    public TextView commissionText;
    public TextView availableBalanceText;
    public TextView submitButton;
    public TextView currencyNoticeText;
    public TextView usdBalanceText;
    public TextView currencyExchangeButton;
    public CheckBox agreeCheckBox;
    public TextView agreementText;

    /**
     * The watcher is kept in a field so onDestroyView can remove the same instance that initViews
     * added.
     */
    public TextWatcher amountWatcher;
    /**
     * One request holder owns every API subscription made by this screen, and all of them are
     * cancelled together in onDestroyView.
     */
    public RxApiRequest apiRequest;
    public AccountManager userInfo;
    /**
     * These are the fund details passed in the arguments. They may be null if no arguments were
     * supplied; the submit and bind methods then return early.
     */
    public FundPurchaseRedemption purchaseRedemption;
    public String actionType;
    /**
     * This is the amount string sent to the server on submit. While the full-position button is
     * selected, it holds the exact balance string rather than a reparsed number.
     */
    public String amountText;
    /**
     * This holds the currently selected FRACTION_* divisor, or 0 when no quick-fraction button is
     * active (the field's initial value, and what the watcher resets it to).
     */
    public int selectedFraction;
    /**
     * This holds the last parsed amount, so the watcher can tell a real value change from edits
     * that leave the number the same.
     */
    public double amountNumber = 0D;

    /**
     * Resolves every view and sets up the agreement line, so it must run before initViews and
     * initData touch any field. The checkbox starts checked. The agreement text needs
     * LinkMovementMethod, or its ClickableSpans receive no taps. A transparent highlight stops the
     * tapped span from flashing a background.
     */
    @Override
    public void findViews(View view) {
        stepView = findViewById(R.id.ahw);
        endTimeText = findViewById(R.id.b6r);
        labelPrimary = findViewById(R.id.a5y);
        LineStepView middleStepView = findViewById(R.id.ahx);
        confirmTimeText = findViewById(R.id.b6s);
        labelSecondary = findViewById(R.id.a5z);
        progressStepView = findViewById(R.id.ahy);
        completeTimeText = findViewById(R.id.b6t);
        labelTertiary = findViewById(R.id.a60);
        companyNameText = findViewById(R.id.rb);
        isinText = findViewById(R.id.r6);
        labelAmount = findViewById(R.id.rn);
        labelFee = findViewById(R.id.r9);
        amountInput = findViewById(R.id.nf);
        estimateLayout = findViewById(R.id.ab6);
        estimateText = findViewById(R.id.ba1);
        oneQuarterButton = findViewById(R.id.fb);
        oneThirdButton = findViewById(R.id.fc);
        oneHalfButton = findViewById(R.id.f9);
        fullPositionButton = findViewById(R.id.f7);
        commissionText = findViewById(R.id.r7);
        availableBalanceText = findViewById(R.id.r5);
        submitButton = findViewById(R.id.f2);
        currencyNoticeText = findViewById(R.id.byh);
        usdBalanceText = findViewById(R.id.byi);
        currencyExchangeButton = findViewById(R.id.bc2);
        agreeCheckBox = findViewById(R.id.hx);
        agreeCheckBox.setChecked(true);
        agreementText = findViewById(R.id.ba4);

        agreementText.setText(buildAgreementText());
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        resetStepState();
    }

    /**
     * Runs last in onActivityCreated. It fills in the static fund details first, then requests
     * cash balances asynchronously, which may later set the purchase balance tag.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        bindFundData();
        loadCashInfo();
    }

    /**
     * Wires the title, the refresh action, the four quick-fraction buttons, the amount watcher,
     * submit and currency exchange, then sets mode-specific labels via bindLabels.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(TextUtils.equals(actionType, ACTION_TYPE_PURCHASE) ? R.string.bkr : R.string.bl7);
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            // Each listener instance keeps its own last-click time, so refresh and submit are
            // throttled independently.
            public long lastClickTime = 0L;

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click is accepted only if more than REFRESH_THROTTLE_INTERVAL ms have passed.
                // For example, a click at 5000 after one accepted at 4000 is only 1000 ms later,
                // so it is ignored and only logged.
                if (System.currentTimeMillis() - lastClickTime > REFRESH_THROTTLE_INTERVAL) {
                    Log.d("OnRefreshClick ");
                    lastClickTime = System.currentTimeMillis();

                    loadCashInfo();

                    String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                            ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.setAction(EVENT_ACTION_REFRESH);
                    event.setPageName(pageName);
                    event.setCategory(EVENT_CATEGORY_FUND);
                    event.setLabel(purchaseRedemption.getIsin());
                    AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
                } else {
                    Log.d("click too quick");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each quick-fraction button fills the amount through selectFraction, then records a click
        // event tagged with the fund ISIN. The setText inside applyFraction also fires the amount
        // watcher.
        oneQuarterButton.setOnClickListener(v -> {
            selectFraction(FRACTION_QUARTER);
            String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                    ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
            AnalyticsEvent event = new AnalyticsEvent();
            event.setAction(EVENT_ACTION_QUARTER_POSITION);
            event.setPageName(pageName);
            event.setCategory(EVENT_CATEGORY_FUND);
            event.setLabel(purchaseRedemption.getIsin());
            AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        oneThirdButton.setOnClickListener(v -> {
            selectFraction(FRACTION_THIRD);
            String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                    ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
            AnalyticsEvent event = new AnalyticsEvent();
            event.setAction(EVENT_ACTION_THIRD_POSITION);
            event.setPageName(pageName);
            event.setCategory(EVENT_CATEGORY_FUND);
            event.setLabel(purchaseRedemption.getIsin());
            AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        oneHalfButton.setOnClickListener(v -> {
            selectFraction(FRACTION_HALF);
            String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                    ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
            AnalyticsEvent event = new AnalyticsEvent();
            event.setAction(EVENT_ACTION_HALF_POSITION);
            event.setPageName(pageName);
            event.setCategory(EVENT_CATEGORY_FUND);
            event.setLabel(purchaseRedemption.getIsin());
            AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        fullPositionButton.setOnClickListener(v -> {
            selectFraction(FRACTION_FULL);
            String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                    ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
            AnalyticsEvent event = new AnalyticsEvent();
            event.setAction(EVENT_ACTION_FULL_POSITION);
            event.setPageName(pageName);
            event.setCategory(EVENT_CATEGORY_FUND);
            event.setLabel(purchaseRedemption.getIsin());
            AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The watcher runs on every change to the amount field, including programmatic setText
        // from applyFraction. That means analytics fire for those changes too, and the estimate
        // and submit state are recomputed after each edit.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                        ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
                AnalyticsEvent event = new AnalyticsEvent();
                event.setAction(EVENT_ACTION_FILL_AMOUNT);
                event.setPageName(pageName);
                event.setCategory(EVENT_CATEGORY_FUND);
                event.setLabel(purchaseRedemption.getIsin());
                AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Strips a leading zero unless a decimal point follows. For example, "05" becomes
                // "5", while "0.5" and "0" are kept. Deleting from the Editable fires this watcher
                // again with the shortened text.
                String text = s.toString();
                if (text.startsWith("0")
                        && text.trim().length() > 1) {
                    if (!text.substring(1, 2).equals(".")) {
                        s.delete(0, 1);
                    }
                }

                // Grouping commas are removed before parsing, so "1,234.5" is read as 1234.5.
                if (text.contains(",")) {
                    text = text.replace(",", "");
                }
                final double amountValue = NumberFormatter.parseDouble(text);

                if (amountValue != amountNumber) {
                    amountNumber = amountValue;

                    // Typing a value that no longer matches the stored full balance cancels the
                    // full-position selection. Only the full button is deselected here, and
                    // selectedFraction drops to 0.
                    if (selectedFraction == FRACTION_FULL && amountNumber != NumberFormatter.parseDouble(amountText)) {
                        fullPositionButton.setSelected(false);
                        selectedFraction = 0;
                    }
                }

                // Outside full-position mode, amountText is rebuilt from the parsed number; for
                // example, typing "12" stores "12.0". In full mode the exact balance string is
                // kept untouched for submission.
                if (selectedFraction != FRACTION_FULL) {
                    amountText = String.valueOf(amountValue);
                }

                updateEstimate(text);
                updateSubmitEnabled(text);
            }
        };
        amountInput.addTextChangedListener(amountWatcher);

        // Clicks within REFRESH_THROTTLE_INTERVAL ms of the last accepted click only show a toast.
        // Otherwise, the agreement checkbox must be checked before a purchase or redemption
        // request is sent. The throttle time is updated even when the checkbox is unchecked.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime = 0L;

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < REFRESH_THROTTLE_INTERVAL) {
                    showToast(R.string.bxj);
                } else {
                    if (agreeCheckBox.isChecked()) {
                        final boolean isPurchase = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE);

                        if (isPurchase) {
                            submitPurchase();
                        } else {
                            submitRedemption();
                        }

                        AnalyticsEvent event = new AnalyticsEvent();
                        event.setAction(getString(isPurchase ? R.string.bl1 : R.string.blf));
                        event.setPageName(isPurchase ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION);
                        event.setCategory(EVENT_CATEGORY_FUND);
                        event.setLabel(purchaseRedemption.getIsin());
                        AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
                    } else {
                        showToast(R.string.biy);
                    }
                    lastClickTime = currentTime;
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens the currency exchange screen with "hkd2usd" set to false. The navigation happens
        // only while isEnable() holds.
        currencyExchangeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    Bundle args = new Bundle();
                    args.putBoolean("hkd2usd", false);
                    setContentFragment(CurrencyExchangeFragment.class, args);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bindLabels();
    }

    /**
     * Views are looked up here rather than in onCreateView, so findViews, initViews and initData
     * all run only after the activity exists. They must run in this order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Reads the mode and fund details from the arguments before any view work; both stay null if
     * no arguments were given. It also creates the request holder and account lookup used by every
     * API call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TradeFundPurchaseRedemptionFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            actionType = getArguments().getString("action_type");
            purchaseRedemption = getArguments().getParcelable("FundPurchaseRedemption");
        }
        apiRequest = new RxApiRequest();
        userInfo = AccountManager.get(getContext());
        Log.e(TAG, "---> " + purchaseRedemption);
        NBSFragmentSession.fragmentOnCreateEnd(TradeFundPurchaseRedemptionFragment.class.getName());
    }

    /**
     * The base class's view is discarded. The fragment inflates its own layout with attachToRoot
     * false, leaving attachment to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TradeFundPurchaseRedemptionFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gv, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(TradeFundPurchaseRedemptionFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment");
        return view;
    }

    /**
     * Turns the refresh action back off, cancels all pending requests, and detaches the amount
     * watcher, so no callback touches views after they are gone.
     */
    @Override
    public void onDestroyView() {
        getCustomActionBar().enableRefresh(false);
        apiRequest.unAllSubscription();
        amountInput.removeTextChangedListener(amountWatcher);
        super.onDestroyView();
    }

    /**
     * Records a page-view event on every resume, using the purchase or redemption page name.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TradeFundPurchaseRedemptionFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment");
        super.onResume();
        String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setPageName(pageName);
        tracker.track(PAGE_VIEW_ACTION, EventProperties.jsonFromSource(event));
        NBSFragmentSession.fragmentSessionResumeEnd(TradeFundPurchaseRedemptionFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment");
    }

    /**
     * Builds the agreement line with two tappable ranges. Tapping the first part flips the
     * checkbox. Tapping the second part logs an event and opens the fund agreement page for this
     * product code. Both spans turn off underlining, and only the second is recoloured with the
     * theme colour.
     */
    public final SpannableString buildAgreementText() {
        SpannableString spannable = new SpannableString(getResources().getString(R.string.bix));
        spannable.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, AGREEMENT_CLICKABLE_START, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                String pageName = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                        ? PAGE_NAME_PURCHASE : PAGE_NAME_REDEMPTION;
                AnalyticsEvent event = new AnalyticsEvent();
                event.setAction(EVENT_ACTION_VIEW_AGREEMENT);
                event.setPageName(pageName);
                event.setCategory(EVENT_CATEGORY_FUND);
                event.setLabel(purchaseRedemption.getIsin());
                AnalyticsTracker.getInstance().track(CLICK_ACTION, EventProperties.jsonFromSource(event));
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl(AGREEMENT_PATH_SUFFIX + purchaseRedemption.getProduct_cd()), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, AGREEMENT_CLICKABLE_START, AGREEMENT_CLICKABLE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.mo)),
                AGREEMENT_CLICKABLE_START, AGREEMENT_CLICKABLE_END, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * For redemption, once a balance tag exists, a balance of zero or less disables submit and
     * hides the estimate. Otherwise submit needs non-empty text, and the estimate shows only for
     * positive amounts. For purchase, or before any tag is set, only non-empty text is required.
     */
    public final void updateSubmitEnabled(String text) {
        if (!TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                && availableBalanceText.getTag() != null) {
            double availableBalance = NumberFormatter.parseDouble((String) availableBalanceText.getTag());
            if (availableBalance <= 0) {
                submitButton.setEnabled(false);
                estimateLayout.setVisibility(View.GONE);
            } else {
                submitButton.setEnabled(!TextUtils.isEmpty(text));
                estimateLayout.setVisibility(NumberFormatter.parseDouble(text) > 0 ? View.VISIBLE : View.GONE);
            }
            return;
        }
        submitButton.setEnabled(!TextUtils.isEmpty(text));
    }

    /**
     * Sends a redemption using the held shares' plan, product id and code together with
     * amountText. It returns silently if the fund or its shares are missing. On success it shows a
     * toast and opens the trade detail screen for the returned trade id.
     */
    public final void submitRedemption() {
        if (purchaseRedemption == null) {
            return;
        }
        FundAssetInfo.Shares shares = purchaseRedemption.getShares();
        if(shares == null){
            return;
        }

        apiRequest.subscriber(apiRequest
                .api(UrlBuilder.getTradeBaseUrl(userInfo.getBrokerType()), ApiService.class, false)
                .getFundRedemption(userInfo.getToken(), userInfo.getTradeToken(), purchaseRedemption.getMarket_cd(), shares.getPl_cd(),
                        String.valueOf(shares.getProduct_id()), shares.getProduct_cd(), amountText),
                null, true, new OnDataLoader<FundTrade>() {

                    @Override
                    public void onStart() {
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Once the screen is no longer enabled, the failure is dropped before any
                        // UI call.
                        if (!isEnable()) {
                            return;
                        }
                        getCustomActionBar().refreshing(false);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(FundTrade trade) {
                        getCustomActionBar().refreshing(false);
                        if (isEnable()) {
                            ToastUtils.showWarningToast(getContext(), getString(R.string.b7h));
                            Bundle bundle = new Bundle();
                            bundle.putString("trade_id", trade.getTrade_id());
                            bundle.putString("trade_from", "TradeFund");
                            setContentFragment(TradeFundPurchaseRedemptionDetailFragment.class, "TradeFundPurchaseRedemptionDetailFragment", bundle);
                        }
                    }
                });
    }

    /**
     * Sends a purchase using the fund-level plan, product id and code together with amountText. It
     * returns silently when no fund data is held.
     */
    public final void submitPurchase() {
        if (purchaseRedemption == null) {
            return;
        }

        apiRequest.subscriber(apiRequest
                .api(UrlBuilder.getTradeBaseUrl(userInfo.getBrokerType()), ApiService.class, false)
                .getFundPurchase(userInfo.getToken(), userInfo.getTradeToken(), purchaseRedemption.getMarket_cd(),
                        purchaseRedemption.getPl_cd(), purchaseRedemption.getProduct_id(),
                        purchaseRedemption.getProduct_cd(), amountText),
                null, true, new OnDataLoader<FundTrade>() {

                    @Override
                    public void onStart() {
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        getCustomActionBar().refreshing(false);
                        // Failure code "9201" gets a dialog offering the risk survey, with the
                        // server message as its text. Any other code shows that message as a
                        // toast.
                        if (TextUtils.equals(code, "9201")) {
                            showRiskSurveyDialog(msg);
                        } else {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(FundTrade trade) {
                        getCustomActionBar().refreshing(false);
                        if (isEnable()) {
                            ToastUtils.showWarningToast(getContext(), getString(R.string.b7h));
                            Bundle bundle = new Bundle();
                            bundle.putString("trade_id", trade.getTrade_id());
                            bundle.putString("trade_from", "TradeFund");
                            setContentFragment(TradeFundPurchaseRedemptionDetailFragment.class, "TradeFundPurchaseRedemptionDetailFragment", bundle);
                        }
                    }
                });
    }

    /**
     * setText leaves the caret at the start, so this moves it after the last character to let the
     * user keep typing.
     */
    public void moveCursorToEnd() {
        if (amountInput.getText() != null)
            amountInput.setSelection(amountInput.getText().length());
    }

    /**
     * Sets the initial look of the step timeline: the first step is disabled, the progress
     * indicator is hidden, and the first time label and its caption get the theme colour.
     */
    public void resetStepState() {
        stepView.setStepEnable(false);
        progressStepView.setProgressVisible(View.GONE);
        endTimeText.setTextColor(getThemeAttrColor(R.attr.mo));
        labelPrimary.setTextColor(getThemeAttrColor(R.attr.mo));
    }

    /**
     * Fills the end, confirm and complete times and the commission from the sub or red fields,
     * depending on mode. In redemption mode it also stores the available share quantity as the
     * balance tag, falling back to "0.00" when no shares are held. In purchase mode the tag is
     * left for loadCashInfo to set.
     */
    public final void bindFundData() {
        if (purchaseRedemption == null) {
            return;
        }

        endTimeText.setText(TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                ? purchaseRedemption.getInternal_sub_end_time()
                : purchaseRedemption.getInternal_red_end_time());
        confirmTimeText.setText(TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                ? purchaseRedemption.getInternal_sub_confirm_time()
                : purchaseRedemption.getInternal_red_confirm_time());
        completeTimeText.setText(TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                ? purchaseRedemption.getInternal_sub_complete_time()
                : purchaseRedemption.getInternal_red_complete_time());
        companyNameText.setText(purchaseRedemption.getCompany_name_sc());
        isinText.setText(getString(R.string.bjc, purchaseRedemption.getIsin()));

        String formattedCommission = NumberFormatter.formatSignedPercentString(
                TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                        ? purchaseRedemption.getInternal_sub_commission()
                        : purchaseRedemption.getInternal_red_commission(),
                2);
        commissionText.setText(getString(R.string.blb, formattedCommission));

        if (!TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)) {
            if (purchaseRedemption.getShares() != null) {
                FundAssetInfo.Shares shares = purchaseRedemption.getShares();
                availableBalanceText.setText(getString(R.string.bld, shares.getAvailableQty()));
                availableBalanceText.setTag(shares.getAvailableQty());
            } else {
                availableBalanceText.setText(getString(R.string.bld, "0.00"));
                availableBalanceText.setTag("0.00");
            }
        }
    }

    /**
     * Fetches the cash balances and walks each currency entry. HKD sets the purchase balance text
     * and tag. A positive USD balance reveals the USD notice and the exchange button in purchase
     * mode. Redemption mode ignores the cash entirely. Nothing here hides the USD views again.
     */
    public final void loadCashInfo() {
        apiRequest.subscriber(apiRequest
                        .api(UrlBuilder.getTradeBaseUrl(userInfo.getBrokerType()), ApiService.class, false)
                        .cashInfo(userInfo.getToken(), userInfo.getTradeToken(), 1),
                null, true, new OnDataLoader<FundCashInfo>() {

                    @Override
                    public void onStart() {
                        getCustomActionBar().refreshing(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!isEnable()) {
                            return;
                        }
                        getCustomActionBar().refreshing(false);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(FundCashInfo cashInfo) {
                        getCustomActionBar().refreshing(false);
                        if (isEnable() && cashInfo != null) {
                            for (FundCashInfo.CashInfo cash : cashInfo.getCash()) {
                                if (TextUtils.equals(cash.getCcy(), HKD_SYMBOL)) {
                                    if (TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)) {
                                        availableBalanceText.setText(
                                                getString(R.string.bkt, NumberFormatter.formatStringFixed(
                                                        cash.getCash_withdraw(),
                                                        2)));
                                        availableBalanceText.setTag(cash.getCash_withdraw());
                                    }
                                } else if (TextUtils.equals(cash.getCcy(), USD_SYMBOL)) {
                                    if (TextUtils.equals(actionType, ACTION_TYPE_PURCHASE)
                                            && NumberFormatter.parseDouble(cash.getCash_withdraw()) > 0) {
                                        usdBalanceText.setText(createHighlightedText(NumberFormatter.formatStringFixed(cash.getCash_withdraw(), 2)));
                                        usdBalanceText.setVisibility(View.VISIBLE);
                                        currencyExchangeButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Formats the USD notice and colours it from AGREEMENT_HIGHLIGHT_START to the end, so the
     * amount at the tail stands out.
     */
    public final SpannableString createHighlightedText(String usdAmount) {
        String fullText = getString(R.string.bl4, usdAmount);
        SpannableString spannable = new SpannableString(fullText);
        spannable.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.ms)),
                AGREEMENT_HIGHLIGHT_START, fullText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Marks exactly the matching button as selected and clears the other three, then fills the
     * amount. The field is set first because the watcher triggered by applyFraction checks
     * selectedFraction.
     */
    public void selectFraction(int fraction) {
        selectedFraction = fraction;
        oneQuarterButton.setSelected(fraction == FRACTION_QUARTER);
        oneThirdButton.setSelected(fraction == FRACTION_THIRD);
        oneHalfButton.setSelected(fraction == FRACTION_HALF);
        fullPositionButton.setSelected(fraction == FRACTION_FULL);
        applyFraction(fraction);
    }

    /**
     * For redemption with a positive amount, the estimate is the fund's current NAV times the
     * entered share count, formatted with two decimals. For example, a NAV of 1.05 and 100 shares
     * give 105.00. In purchase mode, or for non-positive input, the estimate is hidden. When
     * shares are missing, the layout is shown but its text is left unchanged.
     */
    public void updateEstimate(String amountStr) {
        boolean isPurchaseMode = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE);
        if (!(NumberFormatter.parseDouble(amountStr) > 0) || isPurchaseMode) {
            estimateLayout.setVisibility(View.GONE);
            return;
        }
        estimateLayout.setVisibility(View.VISIBLE);
        FundAssetInfo.Shares shares = purchaseRedemption.getShares();
        if (shares == null) {
            return;
        }
        double amountValue = NumberFormatter.parseDouble(amountStr);
        double estimateValue = TradeCalc.multiplyPrecise(shares.getCurrent_nav(), amountValue);

        String estimateStr = NumberFormatter.formatGrouped(estimateValue, AMOUNT_PRECISION);
        estimateText.setText(getString(R.string.biz, estimateStr));
    }

    /**
     * Chooses the purchase or redemption string for each label, the hint and the submit button.
     * The currency notice embeds the trade account and is left-aligned for purchase but centred
     * for redemption.
     */
    public void bindLabels() {
        final boolean isPurchase = TextUtils.equals(actionType, ACTION_TYPE_PURCHASE);
        labelPrimary.setText(isPurchase ? R.string.a3w : R.string.a3v);
        labelSecondary.setText(isPurchase ? R.string.a3k : R.string.a3s);
        labelTertiary.setText(isPurchase ? R.string.a3m : R.string.a3j);

        labelAmount.setText(isPurchase ? R.string.bks : R.string.blc);
        labelFee.setText(isPurchase ? R.string.a21 : R.string.bln);

        amountInput.setHint(isPurchase ? R.string.bkw : R.string.bl8);

        submitButton.setText(isPurchase ? R.string.bl1 : R.string.blf);
        if (isPurchase) {
            currencyNoticeText.setText(getString(R.string.bl3, userInfo.getTradeAccount()));
            currencyNoticeText.setGravity(Gravity.START);
        } else {
            currencyNoticeText.setText(getString(R.string.blg, userInfo.getTradeAccount()));
            currencyNoticeText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Divides the tagged balance by the fraction. For example, "1000.00" with a fraction of 3
     * gives 333.33 at two decimals, while full position reuses "1000.00" exactly. A balance of
     * zero or less puts "0" in the field. Nothing is filled until a balance tag exists, but the
     * caret is still moved.
     */
    public final void applyFraction(int fraction) {
        if (availableBalanceText.getTag() != null) {
            String availableBalanceStr = (String) availableBalanceText.getTag();
            double availableBalance = NumberFormatter.parseDouble(availableBalanceStr);
            double calculatedAmount = availableBalance / fraction;
            String calculatedAmountStr = NumberFormatter.formatFixed(calculatedAmount, 2);

            if (availableBalance > 0) {
                amountText = fraction == FRACTION_FULL ? availableBalanceStr : calculatedAmountStr;
                amountInput.setText(amountText);
            } else {
                amountText = "0";
                amountInput.setText("0");
            }

            Log.e("cal", "-->" + availableBalanceStr + " ," + amountText);
            updateEstimate(calculatedAmountStr);
        }
        moveCursorToEnd();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TradeFundPurchaseRedemptionFragment.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * The dialog's left button only closes it. The right button opens the risk survey page built
     * from RISK_SURVEY_PATH.
     */
    public final void showRiskSurveyDialog(String message) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        dialog.setMessage(message);
        dialog.setLeftButtonInfo(getString(R.string.bkz), null);
        dialog.setRightButtonInfo(getString(R.string.bl2), new CommonBigAlertDialog.OnButtonClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getActivity(), "", UrlBuilder.buildOpenFdUrl(RISK_SURVEY_PATH), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TradeFundPurchaseRedemptionFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TradeFundPurchaseRedemptionFragment.class.getName(),
                "com.lorneza.app.fragment.fund.TradeFundPurchaseRedemptionFragment");
    }

    /**
     * Reports visibility changes to the tracing session before passing them to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,TradeFundPurchaseRedemptionFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
