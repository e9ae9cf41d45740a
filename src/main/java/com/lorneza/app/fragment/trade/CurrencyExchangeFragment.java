/*
 * Drives a two-way HKD/USD exchange screen. It shows cash balances and the bid/ask rate from a
 * Portfolio and keeps a from-amount field and a to-amount field converted into each other. It
 * submits the exchange after a trade password check and a confirmation dialog. The Portfolio comes
 * first from the fragment arguments and is then replaced by a network load; every conversion path
 * returns early while it is null. The hkdToUsd flag is the shared direction state read by the
 * input listeners, the prefill helpers and the dialog. Views must be bound by findViews before
 * initViews and initData touch them.
 */
package com.lorneza.app.fragment.trade;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.RateList;
import com.lorneza.app.view.CommonBigAlertDialog;
import com.lorneza.app.view.CommonLoadingDialog;
import com.lorneza.app.view.CurrencyEditView;
import com.lorneza.app.view.span.TextLinkSpan;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

/**
 * Currency Exchange Page
 */
public class CurrencyExchangeFragment extends BaseContentFragment {

    // 退款金额
    public double refundAmount;
    /**
     * Direction read by every conversion path: true converts HKD into USD using the ask rate,
     * false converts USD into HKD using the bid rate. The arguments may preset it, applyPortfolio
     * may reset it, and the swap views toggle it.
     */
    public boolean hkdToUsd = true; // 是否是 hkd兑换为 usd，否则是 usdToHkd

    public ImageView fromFlagView; // 兑从
    public TextView fromCodeView; // 兑从
    public TextView fromAmountLabelView; // 兑从
    public CurrencyEditView fromEditView; // 兑从
    /**
     * Tapping this label fills the from field with the whole balance of the current from-currency.
     */
    public TextView fromAvailableView; // 可兑
    public TextView fromBalanceView; // 可兑

    public ImageView toFlagView; // 得到
    public CurrencyEditView toEditView; // 得到
    public TextView toCodeView; // 得到
    public TextView toAmountLabelView; // 得到
    public TextView toAvailableView; // 可得
    public TextView toBalanceView; // 可得

    public TextView rateView; // 汇率
    public TextView rateHintView; // 提示
    public TextView disclaimerView; // 免责申明

    public TextView hkdBalanceView; // HKD
    public TextView usdBalanceView; // USD
    public TextView cnyBalanceView; // CNY

    /**
     * Shown by applyPortfolio only when the matching balance is negative; tapping one prefills an
     * exchange that covers the deficit.
     */
    public TextView hkdNegativeTipView; // HKD 余额不足提示
    public TextView usdNegativeTipView; // USD 余额不足提示

    public ImageView fromAvailableFlagView; // 可兑
    public ImageView toAvailableFlagView; // 可得

    /**
     * Enabled only when the portfolio's enable_exchange flag is "1"; the input paths also require
     * an amount above zero.
     */
    public Button exchangeButton; // 兑换提交


    /**
     * Holds the network subscriptions; onDestroyView tells it to drop all of them.
     */
    public RxApiRequest apiRequest;
    /**
     * Supplies the server address and both tokens used by every request.
     */
    public AccountManager dataManager;
    /**
     * Null until supplied by the arguments or loaded by loadPortfolio; holds balances, rates and
     * the enable_exchange flag.
     */
    public Portfolio portfolio; // 账户信息

    /**
     * Binds every view field; must run before initViews and applyPortfolio, which dereference
     * these fields without checks.
     */
    @Override
    public void findViews(View view) {
        fromFlagView = findViewById(R.id.ve);
        fromCodeView = findViewById(R.id.bdr);
        toFlagView = findViewById(R.id.vf);
        toCodeView = findViewById(R.id.bdv);
        fromAmountLabelView = findViewById(R.id.bdu);
        fromEditView = findViewById(R.id.bdt);
        fromAvailableView = findViewById(R.id.bds);
        fromAvailableFlagView = findViewById(R.id.vh);
        fromBalanceView = findViewById(R.id.be3);
        toAvailableFlagView = findViewById(R.id.vi);
        toBalanceView = findViewById(R.id.be8);
        toAmountLabelView = findViewById(R.id.be7);
        toEditView = findViewById(R.id.be5);
        toAvailableView = findViewById(R.id.be4);
        hkdBalanceView = findViewById(R.id.bdw);
        usdBalanceView = findViewById(R.id.be_);
        cnyBalanceView = findViewById(R.id.bdq);
        hkdNegativeTipView = findViewById(R.id.bdx);
        usdNegativeTipView = findViewById(R.id.bea);
        rateView = findViewById(R.id.be0);
        rateHintView = findViewById(R.id.be1);
        disclaimerView = findViewById(R.id.bdz);
        exchangeButton = findViewById(R.id.f3);
    }

    /**
     * Wires the swap, history, prefill and input listeners, then builds the disclaimer links; the
     * button starts disabled until a portfolio or an amount enables it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.bns);

        exchangeButton.setEnabled(false);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty from field means nothing to exchange, so the tap is ignored; otherwise
                // the trade password check must succeed before the confirmation dialog opens for
                // the current direction.
                if (!TextUtils.isEmpty(fromEditView.getText())) {
                    TradePasswordChecker checker = new TradePasswordChecker(getActivity(), getChildFragmentManager());
                    checker.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
                        @Override
                        public void onActionSuccess() {
                            // The check reports back later, so both result callbacks return
                            // without touching the UI when isEnable() is false.
                            if (!isEnable()) {
                                return;
                            }
                            showConfirmDialog(hkdToUsd);
                        }

                        @Override
                        public void onActionError(CharSequence message) {
                            if (!isEnable()) {
                                return;
                            }
                            showToast(message.toString());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        // This view and the next both flip the direction; refreshCurrencyLabels also empties both
        // amount fields, so a typed amount is not carried into the reversed direction.
        findViewById(R.id.vg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hkdToUsd = !hkdToUsd;
                refreshCurrencyLabels(hkdToUsd);
            }
        });
        findViewById(R.id.be2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hkdToUsd = !hkdToUsd;
                refreshCurrencyLabels(hkdToUsd);
            }
        });
        findViewById(R.id.bdy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the exchange history list.
                setContentFragment(CurrencyExchangeListFragment.class, null);
            }
        });
        // Typing in the from field recomputes the to field: HKD to USD divides by the ask rate,
        // USD to HKD multiplies by the bid rate. The result is rounded down to two places, so the
        // amount received is never above the exact value. Example: 1000 HKD at ask 7.85 gives
        // 127.388..., shown as 127.38.
        fromEditView.setOnNumberChangeListener(new CurrencyEditView.OnNumberChangeListener() {
            @Override
            public void onNumberValue(boolean isFromUser, double value) {
                if (null == portfolio) {
                    return;
                }
                // Only changes flagged isFromUser are converted; the button state below is
                // refreshed for every change either way.
                if (isFromUser) {
                    Log.d(TAG, "onNumberValue hk2usd=" + hkdToUsd + ",fromNum=" + value);
                    if (hkdToUsd) {
                        // HKD -> USD
                        double USD2HKDAsk = portfolio.getRate_list().getUsd2HkdAskNum(); // 汇率
                        double dResult = (NumberFormatter.parseDouble(value) / USD2HKDAsk);
                        toEditView.setTextInternal(formatAmount(dResult, 2, true));
                    } else {
                        // USD -> HKD
                        double USD2HKDBid = portfolio.getRate_list().getUsd2HkdBidNum(); // 汇率
                        double dResult = (NumberFormatter.parseDouble(value) * USD2HKDBid);
                        toEditView.setTextInternal(formatAmount(dResult, 2, true));
                    }
                }
                // The button needs both the server flag "1" and a positive amount; a zero amount
                // keeps it disabled.
                if (TextUtils.equals(portfolio.getEnable_exchange(), "1")) {
                    exchangeButton.setEnabled(value > 0); // 可兑換
                } else {
                    exchangeButton.setEnabled(false); // 不可兑換
                }
            }

            // Clearing one field clears its counterpart and disables the button, so no stale
            // converted amount remains.
            @Override
            public void onCleared() {
                toEditView.setTextInternal("");
                exchangeButton.setEnabled(false); // 不可兑換
            }
        });
        // Typing in the to field runs the inverse. The HKD needed is the USD wanted times the ask
        // rate, and the USD needed is the HKD wanted divided by the bid rate. Both are rounded up
        // so the amount given covers the target. Example: 100 USD at ask 7.85 needs 785.00 HKD;
        // 1000 HKD at bid 7.8 needs 128.205..., shown as 128.21.
        toEditView.setOnNumberChangeListener(new CurrencyEditView.OnNumberChangeListener() {
            @Override
            public void onNumberValue(boolean isFromUser, double value) {
                if (null == portfolio) {
                    return;
                }
                if (isFromUser) {
                    Log.d(TAG, "onNumberValue hk2usd=" + hkdToUsd + ",toNum=" + value);
                    if (hkdToUsd) {
                        // HKD -> USD
                        double USD2HKDAsk = portfolio.getRate_list().getUsd2HkdAskNum(); // 汇率
                        double dResult = (NumberFormatter.parseDouble(value) * USD2HKDAsk);
                        fromEditView.setTextInternal(formatAmount(dResult, 2, false));
                    } else {
                        // USD -> HKD
                        double USD2HKDBid = portfolio.getRate_list().getUsd2HkdBidNum(); // 汇率
                        double dResult = (NumberFormatter.parseDouble(value) / USD2HKDBid);
                        fromEditView.setTextInternal(formatAmount(dResult, 2, false));
                    }
                }
                if (TextUtils.equals(portfolio.getEnable_exchange(), "1")) {
                    exchangeButton.setEnabled(value > 0); // 可兑換
                } else {
                    exchangeButton.setEnabled(false); // 不可兑換
                }
            }

            @Override
            public void onCleared() {
                fromEditView.setTextInternal("");
                exchangeButton.setEnabled(false); // 不可兑換
            }
        });
        // exchangeFrom turns a negative balance into zero before filling the field.
        fromAvailableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == portfolio) {
                    return;
                }
                if (hkdToUsd) {
                    exchangeFrom(true, NumberFormatter.parseDouble(portfolio.getCashAmt("HKD")));
                } else {
                    exchangeFrom(false, NumberFormatter.parseDouble(portfolio.getCashAmt("USD")));
                }
            }
        });

        // 余额不足，一键划汇
        hkdNegativeTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative HKD balance is covered by a USD to HKD exchange that receives exactly
                // the deficit; for example HKD -780 at bid 7.8 prefills 780.00 to receive and
                // 100.00 USD to give.
                exchangeTo(/*isHKD*/false, Math.abs(NumberFormatter.parseDouble(portfolio.getCashAmt("HKD"))));
            }
        });
        usdNegativeTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror case: a negative USD balance is covered by an HKD to USD exchange that
                // receives the absolute USD deficit.
                exchangeTo(/*isHKD*/true, Math.abs(NumberFormatter.parseDouble(portfolio.getCashAmt("USD"))));
            }
        });

        setupPhoneLinks();
    }

    /**
     * 设置电话链接
     */
    public final void setupPhoneLinks() {
        // The resource text must contain both numbers verbatim; otherwise indexOf returns -1 and
        // substring throws.
        String text = getString(R.string.wp);
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf("400-555-0100");
        int end = start + "400-555-0100".length();
        final String phoneNumber = text.substring(start, end);
        // Each span opens the dialer with a tel: URI instead of placing the call, so the user
        // still confirms the call.
        spannable.setSpan(new TextLinkSpan(phoneNumber, Typeface.BOLD_ITALIC) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int start2 = text.indexOf("(852)5550-0100");
        int end2 = start2 + "(852)5550-0100".length();
        final String phoneNumber2 = text.substring(start2, end2);
        spannable.setSpan(new TextLinkSpan(phoneNumber2, Typeface.BOLD_ITALIC) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber2));
                startActivity(intent);
            }
        }, start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Clearing and then appending the spannable keeps its spans; the link movement method is
        // what makes them respond to taps.
        disclaimerView.setText("");
        disclaimerView.append(spannable);
        disclaimerView.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    /**
     * Applies the portfolio passed in the arguments so balances show at once, then starts the
     * network refresh that re-applies a fresh one on success. With a refund amount, the to field
     * is prefilled in the direction from the arguments; this does nothing when no portfolio was
     * passed, since exchangeTo returns on null.
     */
    @Override
    public void initData(Bundle bundle) {
        applyPortfolio(portfolio);
        loadPortfolio();
        if (refundAmount > 0) {
            exchangeTo(hkdToUsd, refundAmount);
        }
    }

    /**
     * Runs binding, wiring and data setup in that order once the view exists; any other order
     * would dereference unbound view fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Reads the optional arguments: a refund amount (0 when absent), a direction that replaces the
     * default only when its key is present, and a parcelled Portfolio. The request helper and
     * account manager are created here because loadPortfolio and submitExchange need them later.
     * The tracing calls mark the start and end of creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CurrencyExchangeFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            refundAmount = getArguments().getDouble("refund", 0);
            if (getArguments().containsKey("hkd2usd")) {
                hkdToUsd = getArguments().getBoolean("hkd2usd", true);
            }
            portfolio = getArguments().getParcelable("portfolio");
        }
        apiRequest = new RxApiRequest();
        dataManager = AccountManager.get(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(CurrencyExchangeFragment.class.getName());
    }

    /**
     * Inflates the layout without attaching it to the container; the tracing calls bracket the
     * inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CurrencyExchangeFragment.class.getName(), "com.lorneza.app.fragment.trade.CurrencyExchangeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ct, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(CurrencyExchangeFragment.class.getName(), "com.lorneza.app.fragment.trade.CurrencyExchangeFragment");
        return view;
    }

    /**
     * Drops pending subscriptions before the views go away, because their callbacks write into
     * view fields.
     */
    @Override
    public void onDestroyView() {
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    /**
     * 一键划换到
     */
    public final void exchangeTo(boolean hkd2usd, double amount) {
        // Prefills the to field with a target amount and derives the from field, rounded up. For
        // HKD to USD the HKD needed is amount times ask; for USD to HKD the USD needed is amount
        // divided by bid. The button is enabled only if exchange is allowed and the amount is
        // positive.
        if (null == portfolio) {
            return;
        }
        Log.d(TAG, "exchangeTo hk2usd=" + hkd2usd + ",to=" + amount);

        // The direction is stored first so later typing uses the same rates; refreshCurrencyLabels
        // clears both fields, which is why the amounts are written afterwards.
        hkdToUsd = hkd2usd;
        refreshCurrencyLabels(hkdToUsd);
        if (hkd2usd) {
            toEditView.setTextInternal(NumberFormatter.formatGrouped(amount, 2));
            double USD2HKDAsk = portfolio.getRate_list().getUsd2HkdAskNum(); // 汇率
            double dResult = (NumberFormatter.parseDouble(amount) * USD2HKDAsk);
            fromEditView.setTextInternal(formatAmount(dResult, 2, false));
        } else {
            toEditView.setTextInternal(NumberFormatter.formatGrouped(amount, 2));
            double USD2HKDBid = portfolio.getRate_list().getUsd2HkdBidNum(); // 汇率
            double dResult = (NumberFormatter.parseDouble(amount) / USD2HKDBid);
            fromEditView.setTextInternal(formatAmount(dResult, 2, false));
        }
        if (TextUtils.equals(portfolio.getEnable_exchange(), "1")) {
            exchangeButton.setEnabled(amount > 0); // 可兑換
        } else {
            exchangeButton.setEnabled(false); // 不可兑換
        }
    }

    /**
     * Formats with grouping and exactly decimals fraction digits in the default locale. roundDown
     * truncates toward zero; otherwise RoundingMode.UP rounds away from zero. Example in an
     * English locale: 1234.5671 gives 1,234.56 when rounding down and 1,234.57 when rounding up.
     */
    public final String formatAmount(double value, int decimals, boolean roundDown) {
        DecimalFormat format = new DecimalFormat();
        format.setGroupingUsed(true);
        format.setRoundingMode(roundDown ? RoundingMode.DOWN : RoundingMode.UP);
        format.setMaximumFractionDigits(decimals);
        format.setMinimumFractionDigits(decimals);
        return format.format(value);
    }

    /**
     * 一键划换从
     */
    public final void exchangeFrom(boolean isHKD, double amount) {
        // Prefills the from field with a source amount clamped at zero and derives the to field,
        // rounded down, with the same rates as typing in the from field. Unlike exchangeTo it sets
        // the direction without calling refreshCurrencyLabels. Its only caller in this class
        // passes the current direction, so the labels already match.
        if (null == portfolio) {
            return;
        }
        Log.d(TAG, "exchangeFrom hk2usd=" + isHKD + ",from=" + amount);
        hkdToUsd = isHKD;
        if (isHKD) {
            if (amount < 0) {
                amount = 0;
            }
            fromEditView.setTextInternal(NumberFormatter.formatGrouped(amount, 2));
            double USD2HKDAsk = portfolio.getRate_list().getUsd2HkdAskNum(); // 汇率
            double dResult = (NumberFormatter.parseDouble(amount) / USD2HKDAsk);
            toEditView.setTextInternal(formatAmount(dResult, 2, true));
        } else {
            if (amount < 0) {
                amount = 0;
            }
            fromEditView.setTextInternal(NumberFormatter.formatGrouped(amount, 2));
            double USD2HKDBid = portfolio.getRate_list().getUsd2HkdBidNum(); // 汇率
            double dResult = (NumberFormatter.parseDouble(amount) * USD2HKDBid);
            toEditView.setTextInternal(formatAmount(dResult, 2, true));
        }
        if (TextUtils.equals(portfolio.getEnable_exchange(), "1")) {
            exchangeButton.setEnabled(amount > 0); // 可兑換
        } else {
            exchangeButton.setEnabled(false); // 不可兑換
        }
    }

    /**
     * 确认兑换
     */
    public final void showConfirmDialog(boolean isHKD) {

        // Builds a confirmation dialog that copies the formatted text of both amount fields, with
        // the flags and codes of the chosen direction. Only the confirm button submits, and it
        // sends the numeric value of the from field.
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());

        //设置标题部分和中间部分布局
        dialog.setTitle(R.string.a1o);

        dialog.setContentView(R.layout.le);

        // The dialog layout reuses view ids from the main screen, but these lookups run against
        // the dialog, not the fragment.
        ImageView fromCurrencyFlagView = (ImageView) dialog.findViewById(R.id.ve); // 兑从
        TextView fromCurrencyCodeView = (TextView) dialog.findViewById(R.id.bdr); // 兑从
        TextView fromAmountView = (TextView) dialog.findViewById(R.id.bdt); // 兑从
        ImageView toCurrencyFlagView = (ImageView) dialog.findViewById(R.id.vh); // 可兑
        TextView toCurrencyCodeView = (TextView) dialog.findViewById(R.id.be3); // 可兑
        TextView toAmountView = (TextView) dialog.findViewById(R.id.be5); // 得到

        if (isHKD) {
            fromCurrencyFlagView.setImageResource(R.mipmap.ff);
            fromCurrencyCodeView.setText(R.string.a1y);
            fromAmountView.setText(fromEditView.getText());
            toCurrencyFlagView.setImageResource(R.mipmap.fj);
            toCurrencyCodeView.setText(R.string.a2s);
            toAmountView.setText(toEditView.getText());
        } else {
            fromCurrencyFlagView.setImageResource(R.mipmap.fj);
            fromCurrencyCodeView.setText(R.string.a2s);
            fromAmountView.setText(fromEditView.getText());
            toCurrencyFlagView.setImageResource(R.mipmap.ff);
            toCurrencyCodeView.setText(R.string.a1y);
            toAmountView.setText(toEditView.getText());
        }

        dialog.setLeftButtonInfo(getString(R.string.a1g), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                //按了取消
            }
        });

        dialog.setRightButtonInfo(getString(R.string.a1j), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The currency pair follows isHKD as captured when the dialog opened, not any
                // later change to hkdToUsd.
                if (isHKD) {
                    submitExchange("HKD", "USD", fromEditView.getNumericValue());
                } else {
                    submitExchange("USD", "HKD", fromEditView.getNumericValue());
                }
            }
        });

        dialog.show();
    }

    /**
     * Renders the HKD, USD and CNY balances, the bid~ask rate line and the button state from a
     * portfolio; other currencies in the cash list are ignored. Each balance uses the longer
     * template with a held amount only when hold_amt is present and non-zero.
     */
    public final void applyPortfolio(Portfolio pf) {
        if (null == pf) {
            return;
        }
        for (Portfolio.Cash cash : pf.getCash()) {
            if ("HKD".equalsIgnoreCase(cash.getCcy())) {
                if (!TextUtils.isEmpty(cash.getHold_amt()) && NumberFormatter.parseDouble(cash.getHold_amt()) != 0) {
                    hkdBalanceView.setText(getString(R.string.a2q, cash.getAmt(), cash.getCcy_name(), cash.getHold_amt(), cash.getCcy_name()));
                } else {
                    hkdBalanceView.setText(getString(R.string.a2r, cash.getAmt(), cash.getCcy_name()));
                }
                // The prefill tip appears only for a negative HKD balance; a zero or positive
                // balance hides it.
                hkdNegativeTipView.setVisibility((NumberFormatter.parseDouble(cash.getAmt()) < 0) ? View.VISIBLE : View.GONE);
            } else if ("USD".equalsIgnoreCase(cash.getCcy())) {
                if (!TextUtils.isEmpty(cash.getHold_amt()) && NumberFormatter.parseDouble(cash.getHold_amt()) != 0) {
                    usdBalanceView.setText(getString(R.string.a2q, cash.getAmt(), cash.getCcy_name(), cash.getHold_amt(), cash.getCcy_name()));
                } else {
                    usdBalanceView.setText(getString(R.string.a2r, cash.getAmt(), cash.getCcy_name()));
                }
                usdNegativeTipView.setVisibility((NumberFormatter.parseDouble(cash.getAmt()) < 0) ? View.VISIBLE : View.GONE);
            } else if ("CNY".equalsIgnoreCase(cash.getCcy())) {
                // No tip exists for CNY; its row is hidden unless the balance is above zero.
                cnyBalanceView.setVisibility((NumberFormatter.parseDouble(cash.getAmt()) > 0) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(cash.getHold_amt()) && NumberFormatter.parseDouble(cash.getHold_amt()) != 0) {
                    cnyBalanceView.setText(getString(R.string.a2q, cash.getAmt(), cash.getCcy_name(), cash.getHold_amt(), cash.getCcy_name()));
                } else {
                    cnyBalanceView.setText(getString(R.string.a2r, cash.getAmt(), cash.getCcy_name()));
                }
            }
        }
        RateList rateList = pf.getRate_list();
        double USD2HKDAsk = rateList.getUsd2HkdAskNum(); // 汇率
        double USD2HKDBid = rateList.getUsd2HkdBidNum(); // 汇率

        // Shows the rates as bid~ask, for example 7.8~7.85, using plain double-to-string
        // conversion.
        rateView.setText(getString(R.string.arb, USD2HKDBid + "~" + USD2HKDAsk));

        rateHintView.setText(R.string.a2c);

        // The default direction is recomputed only when there is no refund, so a refund prefill
        // keeps the direction from the arguments. USD to HKD is chosen only when HKD is negative
        // and USD is not. For example, HKD -500 with USD 200 selects USD to HKD, while both
        // negative selects HKD to USD. Both callers pass the portfolio field itself or set it to
        // pf first, so the two refer to the same object.
        if (refundAmount == 0) {
            if (!(NumberFormatter.parseDouble(portfolio.getCashAmt("HKD")) < 0 && NumberFormatter.parseDouble(portfolio.getCashAmt("USD")) >= 0)) {
                hkdToUsd = true;
            } else {
                hkdToUsd = false;
            }
            refreshCurrencyLabels(hkdToUsd);
        }

        // Here the flag alone enables the button, before any amount is entered; the input
        // listeners narrow it again on the next change.
        if (TextUtils.equals(pf.getEnable_exchange(), "1")) {
            exchangeButton.setEnabled(true); // 可兑換
            exchangeButton.setText(R.string.a2j);
        } else {
            exchangeButton.setEnabled(false); // 不可兑換
            exchangeButton.setText(R.string.a2m);
        }
    }

    /**
     * Swaps the flags, codes and labels of both sides to match the direction and empties both
     * amount fields, so any caller that prefills amounts must do so after calling it.
     */
    public final void refreshCurrencyLabels(boolean isHKD) {
        //isHKD == true HKD -> USD
        if (isHKD) {
            fromFlagView.setImageResource(R.mipmap.ff);
            fromCodeView.setText(R.string.a20);
            toFlagView.setImageResource(R.mipmap.ff);
            toCodeView.setText(R.string.a1y);
            fromAmountLabelView.setText(R.string.a21);
            fromEditView.setTextInternal("");
            fromAvailableView.setText(R.string.a1z);
            fromAvailableFlagView.setImageResource(R.mipmap.fj);
            fromBalanceView.setText(R.string.a2u);
            toAvailableFlagView.setImageResource(R.mipmap.fj);
            toBalanceView.setText(R.string.a2s);
            toAmountLabelView.setText(R.string.a2v);
            toEditView.setTextInternal(null);
            toAvailableView.setText(R.string.a2t);
        } else {
            // USD -> HKD
            fromFlagView.setImageResource(R.mipmap.fj);
            fromCodeView.setText(R.string.a2u);
            toFlagView.setImageResource(R.mipmap.fj);
            toCodeView.setText(R.string.a2s);
            fromAmountLabelView.setText(R.string.a2v);
            fromEditView.setTextInternal(null);
            fromAvailableView.setText(R.string.a2t);
            fromAvailableFlagView.setImageResource(R.mipmap.ff);
            fromBalanceView.setText(R.string.a20);
            toAvailableFlagView.setImageResource(R.mipmap.ff);
            toBalanceView.setText(R.string.a1y);
            toAmountLabelView.setText(R.string.a21);
            toEditView.setTextInternal(null);
            toAvailableView.setText(R.string.a1z);
        }
    }

    /**
     * Fetches cash info from the trade base URL with the stored tokens. On success the result
     * replaces the portfolio field and is rendered; on failure only a log entry is made, so the
     * earlier values stay on screen.
     */
    public final void loadPortfolio() {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(dataManager.getServerAddress()), ApiService.class, false).cashInfo(dataManager.getToken(), dataManager.getSessionToken(), 1)
                , true, new OnDataLoader<Portfolio>() {
                    @Override
                    public void onSuccess(Portfolio data) {
                        if (!isEnable()) {
                            return;
                        }
                        // The field is set before applyPortfolio because that method and every
                        // conversion path read it.
                        portfolio = data;
                        applyPortfolio(data);
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        Log.d(TAG, "portfolio onFailure code:" + error + "," + message);
                    }

                    @Override
                    public void onStart() {
                        if (!isEnable()) {
                            return;
                        }
                    }
                });
    }

    /**
     * Posts the exchange of num units of fromCurrency into toCurrency. onStart shows a loading
     * dialog that the success and failure callbacks dismiss, so they rely on onStart having run
     * first. On success the server's parsed message is shown and the screen switches to the
     * exchange history list; on failure the error message is shown and the form stays as filled.
     */
    public final void submitExchange(String fromCurrency, String toCurrency, double num) {
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeBaseUrl(dataManager.getServerAddress()), ApiService.class).exchange(dataManager.getToken(), dataManager.getSessionToken(), fromCurrency, toCurrency, num)
                , null, true, new OnDataLoader<String>() {
                    private CommonLoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(String result) {
                        Log.d("exchange onSuccess " + result);
                        if (!isEnable()) {
                            return;
                        }
                        showToast(getParserResult().getMessage());
                        loadingDialog.dismiss();
                        CurrencyExchangeFragment.this.setContentFragment(CurrencyExchangeListFragment.class, null);
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        Log.d(TAG, "exchange onFailure code:" + error + "," + message);
                        if (!isEnable()) {
                            return;
                        }
                        loadingDialog.dismiss();
                        showToast(message);
                    }

                    @Override
                    public void onStart() {
                        Log.d("exchange onStart");
                        if (!isEnable()) {
                            return;
                        }
                        loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.wc));
                    }
                });
    }
}
