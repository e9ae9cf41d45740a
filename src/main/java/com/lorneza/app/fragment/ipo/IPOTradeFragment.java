/*
 * Drives the IPO subscription form. It loads one IPO's detail from the trade API, fills the
 * screen, and lets the user pick a mode and a quantity tier, then submits or modifies the
 * application. Screen state lives in fields shared by every method. The loaded IpoInfo is kept as
 * the tag of symbolText, which every later calculation reads back. The two booleans isCashMode and
 * isZeroCash together select zero-cash, cash or loan mode. The required order is onCreate reading
 * the arguments, then findViews, initViews and initData, then loadIpoDetail and, only after it
 * succeeds, loadCoupons. Mode or coupon changes flow through updateLayoutForMode into
 * updateCharges, which sets feeAmount before any payable amount is recomputed.
 */
package com.lorneza.app.fragment.ipo;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;
import app.util.TradePasswordChecker;
import app.util.UrlBuilder;
import app.util.WebUtils;

import com.dlb.app.R;
import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.model.ipo.IPOLoadingResult;
import com.lorneza.app.model.ipo.IpoCoupon;
import com.lorneza.app.model.ipo.IpoInfo;
import com.lorneza.app.view.CommonLoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.common.util.collection.ListUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * Most state is public and mutable, and callbacks from dialogs and network calls write it
 * directly, so each method re-reads fields and tags rather than taking parameters.
 */
@NBSInstrumented
public class IPOTradeFragment extends BaseContentFragment {
    /**
     * Index into the loaded IpoInfo's qty_list, or -1 when no tier is chosen. The confirm listener
     * refuses to continue while it is negative, and it is set back to -1 by resetQuantityDisplay,
     * resetQuantity and onDestroyView.
     */
    public int selectedIndex = -1;
    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog.
     * submitIpo's onStart also assigns a new dialog here so the later dismiss can reach it.
     */
    public CommonLoadingDialog loadingDialog = null;
    public AccountManager accountManager;
    public RxApiRequest apiRequest;
    /**
     * Mode flags are always written as a pair. Zero-cash mode is isZeroCash true with isCashMode
     * false. Cash mode is isCashMode true with isZeroCash false. Loan mode is both false.
     */
    public boolean isCashMode = true;
    public boolean isZeroCash = false;

    public String exchangeCode;
    public String productCode;
    public String availPpType;
    /**
     * Built by buildSummaryText from the first qty_list entry and written into qtyText when
     * zero-cash mode is shown, since that mode offers no tier choice.
     */
    public String summaryText;
    /**
     * Both deadline strings are formatted in bindIpoInfo. updateLayoutForMode shows loanDeadline
     * for the zero-cash and loan modes and cashDeadline for cash mode.
     */
    public String cashDeadline;
    public String loanDeadline;
    public String availPp;
    public boolean isModify;
    /**
     * Starts from the "voucher_id" argument. updateCharges clears it outside the modify flow and
     * sets it to the chosen coupon's id, and submitIpo sends whatever value it holds last.
     */
    public String voucherId;
    /**
     * A value of "0" makes updateLayoutForMode disable the zero-cash submit button. loadIpoDetail
     * also uses the same server field to force cash mode.
     */
    public String marginAvailable;
    public String ipoId;
    /**
     * In zero-cash mode updateLayoutForMode turns the confirm button into the upgrade button when
     * this is 1. The confirm listener recognises that state by comparing the button label.
     */
    public int needUpgradeMargin;//为 1 时需要先升级保证金
    // ===== Grouped views =====
    public TextView placementLink;
    public TextView emergencyNoticeText;
    public TextView symbolText;
    public FrameLayout quantityLayout;
    public TextView qtyText;
    public TextView loanModifyText;
    public FrameLayout marginLayout;
    public LinearLayout tagLayout;
    public RelativeLayout chargeLayout;
    public LinearLayout couponLayout;
    public LinearLayout optionsLayout;
    public LinearLayout ruleLayout;
    public View freeApplyView;//零资金认购入口
    public TextView deadlineText;


    /**
     * Filled by loadCoupons from one server list: coupons whose type is 1 go to loanCoupons and
     * all others to cashCoupons. updateCharges and the coupon picker read the list that matches
     * isCashMode.
     */
    public List<IpoCoupon> cashCoupons = new ArrayList<>();
    public List<IpoCoupon> loanCoupons = new ArrayList<>();

    /**
     * The same index is applied to whichever list the current mode uses and is not reset when the
     * mode changes. It starts at 0, so the first coupon is applied by default, and a negative
     * value means no coupon.
     */
    public int couponIndex = 0; // 已选优惠券在列表中的 idx

    /**
     * Binds every view field from the inflated layout. It must run before initViews, because the
     * listeners and spans are attached to these fields there.
     */
    @Override
    public void findViews(View view) {
        emergencyNoticeText = view.findViewById(R.id.tv_emergency_notice);
        placementLink = view.findViewById(R.id.tv_placement_link);
        emergencyNoticeText.setSelected(true);

        symbolText = view.findViewById(R.id.tv_symbol);
        quantityLayout = view.findViewById(R.id.quantity_layout);
        qtyText = view.findViewById(R.id.tv_qty);
        loanModifyText = view.findViewById(R.id.tv_loan_modify);

        marginLayout = view.findViewById(R.id.margin_layout);
        tagLayout = view.findViewById(R.id.tag_layout);
        deadlineText = view.findViewById(R.id.tv_deadline);
        freeApplyView = view.findViewById(R.id.ll_free);

        zeroCashTab = view.findViewById(R.id.tv_zero_cash);
        cashTab = view.findViewById(R.id.tv_cash);
        loanTab = view.findViewById(R.id.tv_loan);
        loanPanel = view.findViewById(R.id.loan_panel);

        zeroCashIcon = view.findViewById(R.id.zero_cash_icon);
        cashIcon = view.findViewById(R.id.cash_icon);
        loanIcon = view.findViewById(R.id.loan_icon);

        leverageTitleText = view.findViewById(R.id.tv_leverage_title);
        loanAmountText = view.findViewById(R.id.tv_loan_amount);
        leverageNoticeText = view.findViewById(R.id.tv_leverage_notice);
        placementText = view.findViewById(R.id.tv_placement);
        interestText = view.findViewById(R.id.tv_interest);

        availAmountText = view.findViewById(R.id.tv_avail_amount);
        amountText = view.findViewById(R.id.tv_amount);
        chargeText = view.findViewById(R.id.tv_charge);
        chargeLayout = view.findViewById(R.id.charge_layout);
        discountLayout = view.findViewById(R.id.discount_layout);
        discountText = view.findViewById(R.id.tv_discount);
        handlingFeeTipText = view.findViewById(R.id.tv_handling_fee_tip);

        couponLayout = view.findViewById(R.id.coupon_layout);
        couponAmountText = view.findViewById(R.id.tv_coupon_amount);
        couponIcon = view.findViewById(R.id.iv_coupon);

        confirmButton = view.findViewById(R.id.btn_confirm);
        cashPanel = view.findViewById(R.id.cash_panel);
        optionsLayout = view.findViewById(R.id.options_layout);
        availSubtitleText = view.findViewById(R.id.tv_avail_subtitle);

        warnText = view.findViewById(R.id.tv_warning);
        availTitleText = view.findViewById(R.id.tv_avail_title);

        option4Text = view.findViewById(R.id.apply_4);
        option3Text = view.findViewById(R.id.apply_3);
        option2Text = view.findViewById(R.id.apply_2);
        option1Text = view.findViewById(R.id.apply_1);

        ruleText = view.findViewById(R.id.tv_rule_summary);
        ruleLayout = view.findViewById(R.id.ll_rule);
        loanTipText = view.findViewById(R.id.tv_loan_tip);
    }

    /**
     * Runs last in onActivityCreated, so the first detail request starts only after all listeners
     * exist; ipoId comes from the arguments read in onCreate.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        loadIpoDetail(ipoId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.ipo_trade_title);
        // LinkMovementMethod is what routes taps on the notice's ClickableSpans to their onClick
        // methods. Long clicks are turned off so pressing a link does not start text selection.
        warnText.setText(buildNoticeSpan());
        warnText.setMovementMethod(LinkMovementMethod.getInstance());
        warnText.setLongClickable(false);

        placementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tag is "productCode,exchangeCode", set in bindIpoInfo only when
                // international placement is allowed. The page opens only if the split yields at
                // least two parts, while the analytics event is sent whenever a tag exists.
                if (isEnable() && placementLink.getTag() != null) {
                    String s = (String) placementLink.getTag();
                    if (s.split(",").length > 1) {
                        String symbol = s.split(",")[0];
                        String exchange = s.split(",")[1];
                        WebUtils.openWeb(getContext(), "", UrlBuilder.buildTgUrl(String.format("special/app-h5/IpoPlacement.html?symbol=%s&exchange=%s", symbol, exchange)), false);
                    }
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", "国配入口", productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        quantityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // In zero-cash mode the quantity is fixed to the summary tier, so no picker
                    // opens. Every early return repeats the exit and trackViewOnClick calls,
                    // keeping each enter call paired with an exit.
                    if (isZeroCash) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    showQuantityDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        couponAmountText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // Picks the coupon list for the current mode; zero-cash mode falls to
                    // loanCoupons, but updateCharges hides the coupon row in that mode. The cast
                    // holds because both fields are created as ArrayList.
                    final ArrayList<IpoCoupon> coupons = (ArrayList<IpoCoupon>) (isCashMode ? cashCoupons : loanCoupons);
                    // 防空安全
                    if (ListUtils.isEmpty(coupons)) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The picker is opened with the current couponIndex, and its callback may
                    // return a negative index to mean no coupon.
                    IPOSelectCouponsFragment fragment = IPOSelectCouponsFragment.newInstance(coupons, couponIndex);
                    fragment.setListener(new IPOSelectCouponsFragment.OnItemSelectedListener() {
                                             @Override
                                             public void onItemSelected(int idx) {
                                                 Log.d(TAG, "onItemSelected---->>>" + idx);
                                                 //专门处理优惠券选中的回调
                                                 couponIndex = idx;
                                                 // 更新文案 & voucherId
                                                 if(couponIndex < 0){
                                                     voucherId = "";//不需要传入
                                                 }
                                                 // Recomputes every fee display with the new index.
                                                 // With an index of -1 no coupon amount is
                                                 // subtracted, voucherId stays empty, and the row
                                                 // shows the number of available coupons instead.
                                                 updateCharges();
                                             }
                                         }


                    );
                    fragment.show(getFragmentManager(), "IPOSelectCouponsFragment");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The zero-cash branch never reaches the normal confirm flow. The upgrade case is
                // recognised by the button label that updateLayoutForMode sets when
                // needUpgradeMargin is 1; otherwise the loaded IpoInfo and the modify flag are
                // handed to IPOTradeFreeFragment.
                if (isZeroCash) {
                    if (TextUtils.equals(getString(R.string.upgrade_margin), confirmButton.getText().toString())) {
                        //去升级保证金
                        WebUtils.openWeb(getActivity(), "", UrlBuilder.buildOpenFdUrl("/update_margin/index.html"), false);
                    } else {
                        Object tags = symbolText.getTag();
                        Bundle data = new Bundle();
                        if (tags instanceof IpoInfo) {
                            data.putParcelable("IpoInfo", (IpoInfo) tags);
                        }
                        data.putBoolean("ipo_modify", isModify);
                        setContentFragment(IPOTradeFreeFragment.class, IPOTradeFreeFragment.class.getName(), data);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The button's tag holds the server has_apply value stored by loadIpoDetail. "2"
                // skips submission and opens the loading page with status 2, built from the
                // duration, interval and tips of the loaded IpoInfo.
                Object tag = v.getTag();
                if (TextUtils.equals("2", (String) tag)) {
                    Object tagInfo = symbolText.getTag();
                    if (tagInfo instanceof IpoInfo) {
                        IPOLoadingResult data = new IPOLoadingResult();
                        data.setDuration(((IpoInfo) tagInfo).getDuration());
                        data.setInterval(((IpoInfo) tagInfo).getInterval());
                        data.setTips(((IpoInfo) tagInfo).getTips());
                        Bundle loadingData = new Bundle();
                        loadingData.putString("symbol", productCode);
                        loadingData.putInt("status", 2);
                        loadingData.putParcelable("result", data);
                        setContentFragment(IPOTradeLoadingFragment.class, loadingData);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Cash and loan submissions need a chosen tier, because showConfirmFragment
                // indexes qty_list with selectedIndex.
                if (selectedIndex < 0) {
                    showToast(R.string.select_quantity_tip);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showConfirmFragment();
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.contractTypeProperties("认购申请页-公开认购", "提交申请", productCode));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        zeroCashTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike the cash and loan tabs, this tab does not reset the quantity, because
                // updateLayoutForMode writes the fixed summaryText into qtyText for zero-cash
                // mode.
                isZeroCash = true;
                isCashMode = false;
                updateLayoutForMode();
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.contractTypeProperties("认购申请页-零资金认购", "零资金认购", productCode));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cashTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                isCashMode = true;
                isZeroCash = false;
                updateLayoutForMode();
                // The previous tier is cleared because payable amounts differ per mode. Passing
                // false lets updateSubmitButton choose the label, so a loan submit stays disabled
                // when tagLayout carries a tag.
                resetQuantityDisplay(false);
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.contractTypeProperties("认购申请页-公开认购", "现金认购", productCode));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loanTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                isCashMode = false;
                isZeroCash = false;
                updateLayoutForMode();
                // Same reset as the cash tab. Loan mode also shows the loan panel, and
                // updateSubmitButton may disable submission if margin was reported as unavailable.
                resetQuantityDisplay(false);
                AnalyticsTracker.getInstance().track(
                        "NativeAppClick",
                        EventProperties.contractTypeProperties("认购申请页-公开认购", "融资认购", productCode));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leverageTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    // This link opens the same financing tooltip page as placementText; only the
                    // analytics label differs.
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("broker/Tooltip/financing.html"), false);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", "杠杆注释", productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        placementText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("broker/Tooltip/financing.html"), false);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", "融资利息注释", productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        handlingFeeTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("broker/Tooltip/IPO-hand-charge.html"), false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The view is looked up again by id here instead of through the loanTipText field, which
        // holds the same id.
        findViewById(R.id.tv_loan_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("app-h5/module/EIPO.html"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ll_brg).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobileUrl("broker/Account/placement.html"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each lot button highlights itself and then asks autoSelectQuantity for the largest tier
        // whose cost fits in the available money divided by that number. Buttons 3, 2 and 1 below
        // work the same way.
        option4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setLotSelected(4);
                    autoSelectQuantity(4);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", getString(R.string.apply_option_4), productCode));

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        option3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setLotSelected(3);
                    autoSelectQuantity(3);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", getString(R.string.apply_option_3), productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        option2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setLotSelected(2);
                    autoSelectQuantity(2);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", getString(R.string.apply_option_2), productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        option1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    setLotSelected(1);
                    autoSelectQuantity(1);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", getString(R.string.apply_option_1), productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Refresh first clears the selection, passing true so the label is plain submit, and then
        // reloads the detail, which sets the final button state again.
        getCustomActionBar().enableRefresh(true);
        getCustomActionBar().setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isEnable()) {
                    resetQuantityDisplay(true);
                    loadIpoDetail(ipoId);
                    AnalyticsTracker.getInstance().track(
                            "NativeAppClick",
                            EventProperties.contractTypeProperties("认购申请页-公开认购", getString(R.string.refresh), productCode));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * The base class does not bind views here, so this override runs findViews, initViews and
     * initData in that order once getView() exists; any other order would use null view fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * The account manager and RxApiRequest are created before any load, because both loadIpoDetail
     * and submitIpo use them. ipo_id, ipo_modify and voucher_id are read only when arguments
     * exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(IPOTradeFragment.class.getName());
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getActivity());
        apiRequest = new RxApiRequest();
        if (getArguments() != null) {
            ipoId = getArguments().getString("ipo_id");
            isModify = getArguments().getBoolean("ipo_modify");
            voucherId = getArguments().getString("voucher_id");
        }
        NBSFragmentSession.fragmentOnCreateEnd(IPOTradeFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(IPOTradeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout without attaching it; the view the super call returns is not used.
        View view = inflater.inflate(R.layout.fragment_ipo_trade, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(IPOTradeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the subscriptions stops pending network callbacks; the callbacks also check
        // isEnable() before they touch views.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        getCustomActionBar().enableRefresh(false);
        // Clearing the selection and the dialog here means a re-created view starts with no tier
        // chosen and no spinner showing.
        selectedIndex = -1;
        dismissLoadingDialog();
        super.onDestroyView();
    }

    // ===== Types and labels =====
    public TextView zeroCashTab;//零资金
    public TextView cashTab;//现金
    public TextView loanTab;//融资
    public TextView availTitleText;
    public ImageView zeroCashIcon;
    public ImageView cashIcon;
    public ImageView loanIcon;
    public LinearLayout discountLayout;
    public TextView availSubtitleText;
    public TextView warnText;
    public TextView loanTipText;

    // ===== Application core =====
    public LinearLayout cashPanel;
    public LinearLayout loanPanel;

    // ===== Application borrowing =====
    public ImageView couponIcon;
    public TextView loanAmountText;
    public TextView placementText;

    // ===== Amount =====
    public TextView availAmountText;
    public TextView amountText;

    // ===== Fees =====
    public TextView interestText;
    public TextView leverageTitleText;
    public TextView leverageNoticeText;
    public TextView chargeText;
    public TextView discountText;
    public TextView handlingFeeTipText;

    // ===== Coupons =====
    public TextView couponAmountText;

    // ===== Guidance =====
    public TextView ruleText;

    // ===== Actions =====
    public Button confirmButton;

    // ===== Lot options =====
    public TextView option4Text;
    public TextView option3Text;
    public TextView option2Text;
    public TextView option1Text;

    /**
     * Reuses an existing dialog if one is held; otherwise it creates one with the loading text.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = CommonLoadingDialog.create(getContext(), getString(R.string.loading));
        }
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // The field is set to null so that the next showLoadingDialog builds a new dialog
            // instead of re-showing a dismissed one.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The integer fee that updateCharges derives after discounts and coupons. addFee and
     * calcLoanAmount add it to the payable amount, and it is 0 in zero-cash mode or when the fee
     * before any coupon is zero.
     */
    public int feeAmount;

    // ==================== Rendering ====================

    public final void bindIpoInfo(IpoInfo info) {
        // This tag is the shared copy of the loaded IPO. updateCharges, updateQuantityInfo, the
        // dialogs and submission all read it back with instanceof checks, so nothing that depends
        // on it works before this runs.
        symbolText.setTag(info);

        //国际化配售入口
        if (TextUtils.equals("1", info.getAllow_inter())) {
            // When allow_inter is "1" the tag stores "product,exchange" for the placement link's
            // click handler; otherwise the link is hidden.
            placementLink.setVisibility(View.VISIBLE);
            placementLink.setTag(info.getProduct_code() + "," + info.getExchange_code());
        } else {
            placementLink.setVisibility(View.GONE);
        }

        // The emergency notice row is shown only when the text is non-empty.
        if (TextUtils.isEmpty(info.getIpo_emergency_notice())) {
            emergencyNoticeText.setVisibility(View.GONE);
        } else {
            emergencyNoticeText.setVisibility(View.VISIBLE);
            emergencyNoticeText.setText(info.getIpo_emergency_notice());
        }

        String exchangeCode = info.getExchange_code();
        symbolText.setText(buildAmountTitle(exchangeCode, info.getProduct_code(), info.getName()));
        //现金申购截至日期
        cashDeadline = getString(R.string.apply_deadline_format, info.getApp_close_time());
        //融资申购截至日期
        loanDeadline = getString(R.string.apply_deadline_format, info.getApp_margin_close_time());
        summaryText = buildSummaryText(info);
        marginAvailable = info.getMargin_available();

        // An empty or "0" max_margin_ratio hides the margin section and selects cash mode. Any
        // other value selects loan mode by default, and loadIpoDetail may still override it with
        // the apply mode, free apply or margin availability.
        String maxMarginRatio = info.getMax_margin_ratio();
        //是否支持融资
        if (TextUtils.isEmpty(maxMarginRatio) || TextUtils.equals("0", maxMarginRatio)) {
            marginLayout.setVisibility(View.GONE);
            deadlineText.setText(cashDeadline);
            isCashMode = true;

        } else {
            marginLayout.setVisibility(View.VISIBLE);
            deadlineText.setText(loanDeadline);

            isCashMode = false;
        }
        leverageTitleText.setText(R.string.leverage_title);
        // The leverage value is appended after the fixed title in parentheses.
        leverageTitleText.append(String.format("(%s)", getString(R.string.leverage_format, info.getLeverage())));
        String notice = info.getNotice();
        SpannableString ss = new SpannableString(notice);
        int lineBreak = notice.indexOf("\n");
        // 换行之后的说明文字使用小号字体
        if (lineBreak >= 0) {
            // The size span uses dip units, so the text from the first newline to the end is 12dp.
            // A notice without a newline keeps the view's own size throughout.
            ss.setSpan(new AbsoluteSizeSpan(12, true), lineBreak, notice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ruleText.setText(ss);
    }

    /**
     * Returns "<amount><unit>(<lots>手)" for the first tier. A null info or an empty tier list
     * returns a zero summary that always uses the HK currency string.
     */
    public final String buildSummaryText(IpoInfo info) {
        if (info == null) {
            return String.format("%s%s(%s手)", "0.00", getString(R.string.currency_hk), "0");
        }
        List<IpoInfo.QtyListBean> qtyList = info.getQty_list();
        if (!ListUtils.isNotEmpty(qtyList)) {
            return String.format("%s%s(%s手)", "0.00", getString(R.string.currency_hk), "0");
        }
        String exchangeCode = info.getExchange_code();
        IpoInfo.QtyListBean qtyBean = qtyList.get(0);
        double amount = NumberFormatter.parseDouble(qtyBean.getAmount());
        //币种
        String currencyUnit = TextUtils.equals(exchangeCode, "HKEX") ? getResources().getString(R.string.currency_hk) : getResources().getString(R.string.currency_other);
        // Lots are the tier quantity divided by board_lot using integer division, for example 1000
        // / 500 gives 2 and 1200 / 500 also gives 2. A zero board lot shows "--" so the division
        // is never attempted.
        String lots = NumberFormatter.isZero(NumberFormatter.parseDouble(info.getBoard_lot())) ? "--" : NumberFormatter.parseInt(qtyBean.getQty()) / NumberFormatter.parseInt(info.getBoard_lot()) + "";
        return String.format("%s%s(%s手)", NumberFormatter.formatGrouped(amount, 2), currencyUnit, lots);
    }

    /**
     * 自付部分（申购金额扣除融资部分）加手续费
     */
    public final double calcLoanAmount(double amount, double ratio) {
        // 申购金额不大于 0 时返回 -1
        if (amount <= 0) return -1;
        // The ratio is a fraction, because callers divide the percent by 100. For example, amount
        // 10000 with ratio 0.9 and feeAmount 100 gives 10000 × 0.1 + 100 = 1100, the user's own
        // share plus fees.
        return amount * (1 - ratio) + feeAmount;
    }

    /**
     * Used in the modify flow to preselect the tier whose qty equals apply_qty, compared as
     * strings ignoring case. If none matches, selectedIndex becomes -1 and updateQuantityInfo
     * returns without changing anything.
     */
    public final void selectApplyQty(IpoInfo info) {
        List<IpoInfo.QtyListBean> qty_list = info.getQty_list();
        int index = -1;
        for (int i = 0; i < qty_list.size(); i++) {
            if (qty_list.get(i).getQty().equalsIgnoreCase(info.getApply_qty())) {
                index = i;
                break;
            }
        }
        selectedIndex = index;
        // Lot 0 clears every lot button highlight, since this tier did not come from a lot button.
        setLotSelected(0);
        updateQuantityInfo(selectedIndex);
        updateSubmitButton();
    }

    public final void updateCharges() {
        // Does nothing until an IpoInfo has been bound. Otherwise it derives the coupon text, the
        // discount row, the charge row and feeAmount, then refreshes the payable amount.
        Object symbolTag = symbolText.getTag();
        if (symbolTag instanceof IpoInfo) {
            IpoInfo info = (IpoInfo) symbolTag;
            double charge = info.getChargeNum();
            double standardCharge = info.getStandardChargeNum();
            // Outside the modify flow voucherId is cleared on every recalculation, so only a
            // coupon that is currently in range ends up being sent.
            if (!isModify) { // 非修改流程先清空优惠券 id
                voucherId = "";
            }
            double discountVal;
            // In cash mode, for example, standardCharge 100 and charge 80 give discountVal 20. A
            // 30 coupon leaves charge at 50 and shows the 30. A 100 coupon drives charge to -20,
            // which is clamped to 0, and the row shows standardCharge - discountVal, that is 80.
            if (isCashMode) {
                // 申购手续费
                discountVal = standardCharge - charge;
                // 如果有优惠券
                if (charge != 0 && !ListUtils.isEmpty(cashCoupons)) {
                    couponLayout.setVisibility(View.VISIBLE);
                    if (couponIndex >= 0 && couponIndex < cashCoupons.size()) {
                        String amount = cashCoupons.get(couponIndex).getAmount();
                        voucherId = cashCoupons.get(couponIndex).getId();
                        charge -= NumberFormatter.parseDouble(amount);
                        if (charge < 0) {
                            couponAmountText.setText(getString(R.string.coupon_amount_format, String.valueOf(standardCharge - discountVal)));
                            charge = 0;
                        } else {
                            couponAmountText.setText(getString(R.string.coupon_amount_format, amount));
                        }
                    } else {
                        couponAmountText.setText(getString(R.string.coupon_count_format, cashCoupons.size()));
                    }

                    // The icon is shown only while the first coupon in the list is the one
                    // selected.
                    couponIcon.setVisibility(couponIndex == 0 ? View.VISIBLE : View.GONE);
                } else {
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                // 申购手续费
                double loanCharge = info.getLoanChargeNum();
                // Loan mode adds the financing fee to both the standard and the actual charge
                // before the discount is taken, so discountVal covers both fees together.
                standardCharge += info.getStandardLoanChargeNum();
                charge += loanCharge;
                discountVal = standardCharge - charge;
                // Zero-cash mode never shows coupons, and no voucher is picked up in this branch.
                if (isZeroCash) {
                    couponLayout.setVisibility(View.GONE);
                } else {
                    if (charge != 0 && !ListUtils.isEmpty(loanCoupons)) {
                        couponLayout.setVisibility(View.VISIBLE);
                        if (couponIndex >= 0 && couponIndex < loanCoupons.size()) {
                            String amount = loanCoupons.get(couponIndex).getAmount();
                            voucherId = loanCoupons.get(couponIndex).getId();
                            charge -= NumberFormatter.parseDouble(amount);
                            if (charge < 0) {
                                couponAmountText.setText(getString(R.string.coupon_amount_format, String.valueOf(standardCharge - discountVal)));
                                charge = 0;
                            } else {
                                couponAmountText.setText(getString(R.string.coupon_amount_format, amount));
                            }
                        } else {
                            couponAmountText.setText(getString(R.string.coupon_count_format, loanCoupons.size()));
                        }

                        couponIcon.setVisibility(couponIndex == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        couponLayout.setVisibility(View.GONE);
                    }
                }
            }
            Log.e("Commission", "-->charge: " + charge + " ,standardCharge: " + standardCharge + ",discount: " + discountVal + " ," + isZeroCash);
            // discountVal equals standardCharge only when the fee before any coupon is zero. In
            // that case, or in zero-cash mode, feeAmount is 0 and the discount row shows the full
            // standard fee as a negative value. Otherwise feeAmount is the charge left after the
            // coupon, converted with NumberFormatter.toInt, and the discount row appears only for
            // a positive discount.
            if (discountVal != standardCharge && !isZeroCash) {
                feeAmount = NumberFormatter.toInt(charge);
                discountText.setText(getString(R.string.amount_hk_format, String.valueOf(-discountVal)));
                discountLayout.setVisibility(discountVal > 0 ? View.VISIBLE : View.GONE);
            } else {
                feeAmount = 0;
                if (isZeroCash) {
                    discountText.setText(getString(R.string.amount_hk_format, String.valueOf(-standardCharge)));
                } else {
                    discountText.setText(getString(R.string.amount_hk_format, String.valueOf(-discountVal)));
                }
                discountLayout.setVisibility(View.VISIBLE);
            }

            // The formatted text is expected to contain a space: the part before it is the
            // standard fee, shown struck through in the strike colour at 12dp, and the rest is
            // shown at 14dp. Without a space, indexOf returns -1 and setSpan throws.
            String text = getString(R.string.charge_format, (int) standardCharge, feeAmount);
            Spannable span = new SpannableString(text);

            span.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.strike_text_color)), 0, text.indexOf(' '), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 添加删除线
            span.setSpan(new StrikethroughSpan(), 0, text.indexOf(' '), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(12, true), 0, text.indexOf(' '), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(14, true), text.indexOf(' '), span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // With no discount and no coupon effect the fee is shown as a plain amount, and the
            // row stays visible only if the active mode has coupons to offer.
            if (discountVal == 0 && charge == standardCharge && !isZeroCash) {// 无任何优惠
                if (isCashMode && ListUtils.isNotEmpty(cashCoupons) || !isCashMode && ListUtils.isNotEmpty(loanCoupons)) {
                    chargeLayout.setVisibility(View.VISIBLE);
                } else {
                    chargeLayout.setVisibility(View.GONE);
                }
                chargeText.setText(getString(R.string.amount_hk_format, String.valueOf(feeAmount)));
            } else {
                chargeText.setText(span);// 增加删除线
                chargeLayout.setVisibility(View.VISIBLE);
            }
            // feeAmount may have changed, so the payable amount for the current tier is
            // recomputed; a selectedIndex of -1 leaves the amount text as it is.
            updateAmountText(selectedIndex);
        }
    }

    /**
     * Called after a successful detail load with the IPO's product code. It splits the coupons by
     * type, preselects the coupon whose id equals voucherId, and redraws through
     * updateLayoutForMode, which calls updateCharges.
     */
    public final void loadCoupons(String productCode) {

        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class, false)
                .getIpoCoupons(accountManager.getToken(), productCode), true, new OnDataLoader<List<IpoCoupon>>() {
            @Override
            public void onSuccess(List<IpoCoupon> data) {
                Log.e(TAG, "getIpoCoupons onSuccess" + data);
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    cashCoupons.clear();
                    loanCoupons.clear();
                    if (ListUtils.isNotEmpty(data)) {
                        for (IpoCoupon coupon : data) {
                            if (coupon.getType() == 1) {
                                loanCoupons.add(coupon);
                            } else {
                                cashCoupons.add(coupon);
                            }
                        }
                        // The search runs over the list for the current mode. If no id matches,
                        // couponIndex keeps its previous value, which is 0 on first load, so the
                        // first coupon is applied.
                        List<IpoCoupon> coupons = isCashMode ? new ArrayList<>(cashCoupons) : new ArrayList<>(loanCoupons);
                        // ===== 默认选中 voucherId 对应项 =====
                        for (int idx = 0; idx < coupons.size(); idx++) {
                            IpoCoupon c = coupons.get(idx);
                            if (TextUtils.equals(voucherId, c.getId())) {
                                couponIndex = idx;
                                break;
                            }
                        }
                        updateLayoutForMode();
                    } else {
                        // With no coupons at all only the row is hidden. The lists were already
                        // cleared, so updateCharges later also keeps the row hidden.
                        couponLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStart() {
                Log.e(TAG, "getIpoCoupons onStart");

            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the lists keep their earlier contents, but the row is hidden here.
                if (isEnable()) {
                    Log.e(TAG, "getIpoCoupons onFailure " + code + "," + message);
                    getCustomActionBar().refreshing(false);
                    couponLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Puts the quantity, amount, loan and interest views back to placeholders and clears the tier
     * and lot highlight. isLoading true forces the plain submit label while a reload decides the
     * real state; false lets updateSubmitButton decide.
     */
    public final void resetQuantityDisplay(boolean isLoading) {
        qtyText.setText(R.string.select_quantity);
        qtyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0);
        warnText.setVisibility(View.GONE);
        amountText.setText(R.string.amount_placeholder);
        loanAmountText.setText(R.string.amount_placeholder);
        interestText.setText(R.string.amount_placeholder);
        setLotSelected(0);
        selectedIndex = -1;
        if (isLoading) {
            confirmButton.setText(R.string.submit_apply);
        } else {
            updateSubmitButton();
        }
    }

    public final void updateQuantityInfo(int position) {
        // A negative position, meaning no tier, leaves the display unchanged.
        if (position < 0) return;
        Object symbolTag = symbolText.getTag();
        if (symbolTag instanceof IpoInfo) {
            IpoInfo info = (IpoInfo) symbolTag;
            String exchange_code = info.getExchange_code();
            // The position must be a valid qty_list index; callers pass selectedIndex, a dialog
            // result or a loop index.
            IpoInfo.QtyListBean qtyBean = info.getQty_list().get(position);
            double amount = NumberFormatter.parseDouble(qtyBean.getAmount());
            String unit = TextUtils.equals(exchange_code, "HKEX") ? getResources().getString(R.string.currency_hk) : getResources().getString(R.string.currency_other);
            String lots = NumberFormatter.isZero(NumberFormatter.parseDouble(info.getBoard_lot())) ? "--" : NumberFormatter.parseInt(qtyBean.getQty()) / NumberFormatter.parseInt(info.getBoard_lot()) + "";
            String qty = String.format("%s%s(%s手)", NumberFormatter.formatGrouped(amount, 2), unit, lots);
            qtyText.setText(qty);

            // Group "0" gets the default group icon and any other group gets the other icon.
            if (TextUtils.equals("0", qtyBean.getGroup())) {
                qtyText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_quantity_group_default, 0, 0, 0);
            } else {
                qtyText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_quantity_group_other, 0, 0, 0);
            }

            double buySum;
            // In cash mode nothing is borrowed. A negative amount shows a placeholder, zero shows
            // the zero text, and both set buySum to -1 so no shortfall warning follows.
            if (isCashMode) { // 现金申购借款金额为0
                if (amount < 0) {
                    amountText.setText(R.string.amount_placeholder);
                    warnText.setVisibility(View.GONE);
                    buySum = -1;
                } else if (amount == 0) {
                    amountText.setText(R.string.amount_zero);
                    warnText.setVisibility(View.GONE);
                    buySum = -1;
                } else {
                    // The payable amount is the tier amount plus feeAmount, for example 5000 + 100
                    // = 5100.
                    buySum = addFee(amount);
                    amountText.setText(formatAmount(exchange_code, buySum, 2));
                }
            } else {
                if (amount < 0) {
                    loanAmountText.setText(R.string.amount_placeholder);
                    interestText.setText(R.string.amount_placeholder);
                    amountText.setText(R.string.amount_placeholder);
                    warnText.setVisibility(View.GONE);
                    buySum = -1;
                } else if (amount == 0) {
                    loanAmountText.setText(getString(R.string.amount_zero));
                    interestText.setText(getString(R.string.amount_zero));
                    amountText.setText(getString(R.string.amount_zero));
                    warnText.setVisibility(View.GONE);
                    buySum = -1;
                } else {
                    // max_margin_ratio and interest_rate arrive as percents. For example, amount
                    // 10000 with ratio "90" borrows 9000; rate "3.5" over 7 interest days gives
                    // 9000 × 0.035 / 365 × 7 ≈ 6.04; the payable amount is 1000 plus feeAmount.
                    double marginRatio = NumberFormatter.parseDouble(info.getMax_margin_ratio()) / 100;
                    double interestRate = NumberFormatter.parseDouble(info.getInterest_rate()) / 100;
                    double interestDay = NumberFormatter.parseDouble(info.getInterest_day());
                    double loanAmount = amount * marginRatio;
                    loanAmountText.setText(formatAmount(exchange_code, loanAmount, 2));
                    interestText.setText(formatAmount(exchange_code, loanAmount * interestRate / 365 * interestDay, 2));
                    buySum = calcLoanAmount(amount, marginRatio);

                    amountText.setText(formatAmount(exchange_code, buySum, 2));
                    //修改认购时需要校验借款金额
                    if (isModify) {
                        // A bound of -1 means no limit. A loan outside the limits resets the
                        // display and returns before the warning check and before the button is
                        // enabled.
                        double minLoan = NumberFormatter.parseDouble(info.getMin_loan());
                        double maxLoan = NumberFormatter.parseDouble(info.getMax_loan());
                        if (minLoan != -1 && loanAmount < minLoan) {
                            //失败了，重置下数据
                            resetQuantityDisplay(false);
                            return;
                        } else if (maxLoan != -1 && loanAmount > maxLoan) {
                            //失败了，重置下数据
                            resetQuantityDisplay(false);
                            return;
                        }
                    }
                }

            }

            // The available money is the raw string stored as the tag in loadIpoDetail. The
            // warning shows only when the payable amount exceeds it, so the -1 results from zero
            // or negative amounts never show it.
            if (buySum > NumberFormatter.parseDouble(availAmountText.getTag())) {
                warnText.setVisibility(View.VISIBLE);
            } else {
                warnText.setVisibility(View.GONE);
            }

            // The button is enabled even when the warning is showing; insufficient funds only
            // shows the notice.
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Recomputes just the payable amount for a tier, for use after feeAmount changes. It applies
     * the same rules as updateQuantityInfo but leaves the loan, interest and warning views alone,
     * and zero-cash mode shows the fixed zero-cash text.
     */
    public final void updateAmountText(int position) {
        if (position < 0) return;
        Object symbolTag = symbolText.getTag();
        if (symbolTag instanceof IpoInfo) {
            IpoInfo info = (IpoInfo) symbolTag;
            String exchange_code = info.getExchange_code();
            IpoInfo.QtyListBean qtyBean = info.getQty_list().get(position);
            double amount = NumberFormatter.parseDouble(qtyBean.getAmount());
            if (isZeroCash) {
                amountText.setText(R.string.zero_cash_amount);
            } else {
                if (isCashMode) { // 现金申购借款金额为0
                    if (amount < 0) {
                        amountText.setText(R.string.amount_placeholder);
                    } else if (amount == 0) {
                        amountText.setText(R.string.amount_zero);
                    } else {
                        double buySum = addFee(amount);
                        amountText.setText(formatAmount(exchange_code, buySum, 2));
                    }
                } else {
                    if (amount < 0) {
                        amountText.setText(R.string.amount_placeholder);
                    } else if (amount == 0) {
                        amountText.setText(getString(R.string.amount_zero));
                    } else {

                        // The percent ratio is turned into a fraction before the shared loan
                        // calculation.
                        double buySum = calcLoanAmount(amount, NumberFormatter.parseDouble(info.getMax_margin_ratio()) / 100);

                        amountText.setText(formatAmount(exchange_code, buySum, 2));
                    }

                }
            }
        }
    }

    /**
     * Passing 0 or any value other than 1 to 4 clears every lot button.
     */
    public final void setLotSelected(int lot) {
        // 仅选中与手数对应的选项
        option4Text.setSelected(lot == 4);
        option3Text.setSelected(lot == 3);
        option2Text.setSelected(lot == 2);
        option1Text.setSelected(lot == 1);
    }

    // ==================== Interactions ====================

    public final void showQuantityDialog() {
        // Before opening the tier picker it counts how many tiers the available money covers by
        // binary search, then passes that count as a position together with the current
        // selectedIndex. Money of zero or less gives 0.
        Object tag = symbolText.getTag();
        if (tag instanceof IpoInfo) {
            IpoInfo info = (IpoInfo) tag;
            ArrayList<IpoInfo.QtyListBean> qtyList = (ArrayList<IpoInfo.QtyListBean>) info.getQty_list();
            double availMoney = NumberFormatter.parseDouble(availAmountText.getTag());
            Log.e("AAA", "availMoney: " + availMoney + " ," + qtyList);
            int low = 0;
            int position;
            if (availMoney > 0) {
                int high = qtyList.size();
                double marginRatio = NumberFormatter.parseDouble(info.getMax_margin_ratio()) / 100;
                int candidate = 0;
                // 二分查找可用资金能够覆盖的档位
                while (true) {
                    if (low <= high) {
                        int mid = (low + high) / 2;
                        if (mid < qtyList.size()) {
                            double itemAmount = NumberFormatter.parseDouble(qtyList.get(mid).getAmount());
                            double needAmount;
                            if (isCashMode) {
                                needAmount = addFee(itemAmount);
                            } else {
                                needAmount = calcLoanAmount(itemAmount, marginRatio);
                                Log.e("AAA", "availMoney power loan: " + needAmount);
                            }
                            if (availMoney > needAmount) {
                                low = mid + 1;
                            } else if (availMoney < needAmount) {
                                high = mid - 1;
                            } else {
                                position = mid + 1;
                                break;
                            }
                            // After each step candidate holds high + 1, the count covered so far.
                            // The loop leaves through the clamp once low passes high or mid
                            // reaches the end of the list.
                            candidate = high + 1;
                            continue;
                        }
                    }
                    position = Math.min(candidate, qtyList.size());
                    break;
                }
            } else {
                position = 0;
            }
            IPOSelectQuantityFragment fragment = IPOSelectQuantityFragment.newInstance(qtyList, info.getExchange_code(), selectedIndex, position,
                    info.getBoard_lot(), isCashMode, info.getMin_loan(), info.getMax_loan(), info.getMax_margin_ratio());
            // A chosen tier clears the lot highlight, because it was not picked through a lot
            // button, then redraws the amounts and the button label.
            fragment.setListener(new IPOSelectQuantityFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int idx) {
                    Log.d(TAG, "onItemSelected---->>>" + idx);
                    selectedIndex = idx;
                    setLotSelected(0);
                    updateQuantityInfo(idx);
                    updateSubmitButton();
                }
            });
            fragment.show(getFragmentManager(), "IPOSelectQuantityFragment");
        }
    }

    /**
     * Splits the available money into quota equal parts and selects the largest tier whose cost
     * fits in one part. For example, 12000 with quota 4 gives 3000; with tiers 1000, 2000 and 4000
     * and a charge of 100, 4100 is too much and 2100 fits, so index 1 is chosen.
     */
    public final void autoSelectQuantity(final int quota) {
        Object availMoneyTag = availAmountText.getTag();
        Object symbolTag = symbolText.getTag();
        double availMoney = NumberFormatter.parseDouble(availMoneyTag);
        double avgAmount = availMoney / quota;
        // A negative share, or an IpoInfo that is not loaded yet, resets the quantity when an
        // IpoInfo exists.
        if (symbolTag instanceof IpoInfo && avgAmount >= 0) {
            IpoInfo info = (IpoInfo) symbolTag;
            List<IpoInfo.QtyListBean> qtyList = info.getQty_list();
            if (ListUtils.isEmpty(qtyList)) {
                resetQuantity(info.getExchange_code());
                return;
            }
            double amount = NumberFormatter.parseDouble(qtyList.get(0).getAmount());
            double charge = NumberFormatter.parseDouble(info.getCharge());
            // Checks the smallest tier first, using the raw charge and loan_charge fields rather
            // than feeAmount. Cash needs amount + charge, and loan needs amount × (1 − ratio) +
            // loan_charge + charge; if even that exceeds the share, the quantity resets.
            if ((isCashMode ? amount : amount * (1 - NumberFormatter.parseDouble(info.getMax_margin_ratio()) / 100) + NumberFormatter.parseDouble(info.getLoan_charge())) + charge > avgAmount) {// 最低申购金额
                resetQuantity(info.getExchange_code());
                return;
            }

            // Walks from the largest tier down and selects the first tier that is affordable and
            // whose loan lies within the limits. Because tier 0 already passed the affordability
            // check, the walk ends either by selecting a tier or, in loan mode, by resetting when
            // tier 0 breaks a loan limit.
            for (int i = qtyList.size() - 1; i >= 0; i--) {
                double itemAmount = Double.parseDouble(qtyList.get(i).getAmount());
                if (!isCashMode) {
                    double maxMarginRatio = NumberFormatter.parseDouble(info.getMax_margin_ratio()) / 100;
                    double loanCharge = NumberFormatter.parseDouble(info.getLoan_charge());//融资手续费
                    double minLoan = NumberFormatter.parseDouble(info.getMin_loan());//最小融资额
                    double maxLoan = NumberFormatter.parseDouble(info.getMax_loan());//最大融资额
                    double loan_amount = NumberFormatter.parseDouble(itemAmount) * maxMarginRatio;
                    String exchange_code = info.getExchange_code();
                    double itemAmount1 = itemAmount * (1 - maxMarginRatio) + loanCharge + charge;
                    // -1 in min_loan or max_loan means no limit, which gives four cases: no limit,
                    // minimum only, maximum only, or both. A tier outside the limits is skipped,
                    // except at index 0, where the display resets.
                    if (minLoan == -1 && maxLoan == -1) {
                        if (avgAmount >= itemAmount1) {
                            selectedIndex = i;
                            updateQuantityInfo(i);
                            updateSubmitButton();
                            return;
                        }
                    } else if (minLoan != -1 && maxLoan == -1) {
                        if (loan_amount >= NumberFormatter.parseDouble(minLoan)) {
                            if (avgAmount >= itemAmount1) {
                                selectedIndex = i;
                                updateQuantityInfo(i);
                                updateSubmitButton();
                                return;
                            }
                        } else {
                            Log.e("AAAA", "小于min loan:" + selectedIndex);
                            if (i == 0) {
                                resetQuantity(exchange_code);
                            }
                        }

                    } else if (minLoan == -1 && maxLoan != -1) {
                        if (loan_amount <= NumberFormatter.parseDouble(maxLoan)) {
                            if (avgAmount >= itemAmount1) {
                                selectedIndex = i;
                                updateQuantityInfo(i);
                                updateSubmitButton();
                                return;
                            }
                        } else {
                            Log.e("AAAA", "大于min loan:" + selectedIndex);
                            if (i == 0) {
                                resetQuantity(exchange_code);
                            }
                        }
                    } else {
                        if (loan_amount >= NumberFormatter.parseDouble(minLoan) && loan_amount <= NumberFormatter.parseDouble(maxLoan)) {
                            if (avgAmount >= itemAmount1) {
                                selectedIndex = i;
                                updateQuantityInfo(i);
                                updateSubmitButton();
                                return;
                            }
                        } else {
                            Log.e("AAAA", "界限之外:" + selectedIndex);
                            if (i == 0) {
                                resetQuantity(exchange_code);
                            }
                        }
                    }
                } else {
                    if (avgAmount >= itemAmount + charge) {
                        selectedIndex = i;
                        updateQuantityInfo(i);
                        updateSubmitButton();
                        return;
                    }
                }
            }
        } else {
            if (symbolTag instanceof IpoInfo) {
                resetQuantity(((IpoInfo) symbolTag).getExchange_code());
            }
        }
    }

    public final void showConfirmFragment() {
        // The pattern is 0 for cash and 1 for loan. For loan, the confirmation copies the loan and
        // interest text already on screen, and the ratio is the raw percent, so "90" becomes 90.0
        // rather than 0.9.
        Object tag = symbolText.getTag();
        if (tag instanceof IpoInfo) {
            IpoInfo info = (IpoInfo) tag;
            final IpoInfo.Confirmation data = info.createParceable();
            final String name = info.getName();
            final String code = info.getProduct_code();
            double ratio = 0;
            if (isCashMode) {
                data.setPattern(0);
            } else {
                data.setPattern(1);
                data.setLoanAmount(loanAmountText.getText().toString());
                data.setInterest(interestText.getText().toString());
                ratio = Double.parseDouble(info.getMax_margin_ratio());
            }
            List<IpoInfo.QtyListBean> qtyList = info.getQty_list();
            // selectedIndex is never negative here, because the confirm listener returns early
            // when no tier is chosen.
            final String amount = qtyList.get(selectedIndex).getAmount();
            final String quantity = qtyList.get(selectedIndex).getQty();
            // setup extras
            data.setName(name);
            data.setCode(code);
            data.setAmount(amount);
            data.setQuantity(quantity);
            data.setBoard_lot(info.getBoard_lot());
            data.setModify(isModify);
            IPOTradeConfirmFragment fragment = IPOTradeConfirmFragment.newInstance(data);
            final double finalRatio = ratio;
            fragment.setListener(new IPOTradeConfirmFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The confirmed submission uses the loaded IPO's own pattern value, not the 0
                    // or 1 set on the confirmation data.
                    submitIpo(info.getExchange_code(), code, NumberFormatter.parseInt(quantity), finalRatio, info.getPattern());
                }
            });
            fragment.show(getFragmentManager(), "IPOTradeConfirmFragment");
        }
    }

    /**
     * Sends ipoModify when isModify is set and ipoAdd otherwise; only ipoAdd carries the pattern.
     * The current voucherId is sent either way, and the result callbacks decide where the user
     * goes next.
     */
    public final void submitIpo(final String exchangeCode, final String productCode, int quantity, double ratio, String pattern) {
        RxApiRequest request = apiRequest;
        Observable<String> observable;
        if (isModify) {
            observable = request.api(UrlBuilder.getTradeUrl(), ApiService.class)
                    .ipoModify(accountManager.getToken(), accountManager.getTradeToken(), exchangeCode, productCode,
                            quantity, ratio, 0, voucherId);
        } else {
            observable = request.api(UrlBuilder.getTradeUrl(), ApiService.class)
                    .ipoAdd(accountManager.getToken(), accountManager.getTradeToken(), exchangeCode, productCode,
                            quantity, ratio, pattern, 0, voucherId);
        }
        request.subscriber(observable, true, new OnDataLoader<String>() {
            @Override
            public void onSuccess(String data) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    Object tag = symbolText.getTag();
                    if (tag instanceof IpoInfo) {
                        // A loan application whose IPO pattern is "1" goes to the loading page.
                        // Every other success shows a toast and opens IPOFragment with its tab set
                        // to "4".
                        if (!isCashMode) {
                            IpoInfo info = (IpoInfo) tag;
                            if (TextUtils.equals("1", info.getPattern())) {

                                IPOLoadingResult loadResult = new IPOLoadingResult();
                                loadResult.setDuration(info.getDuration());
                                loadResult.setInterval(info.getInterval());
                                loadResult.setTips(info.getTips());
                                Bundle loadingArgs = new Bundle();
                                loadingArgs.putString("symbol", productCode);
                                loadingArgs.putParcelable("result", loadResult);
                                setContentFragment(IPOTradeLoadingFragment.class, loadingArgs);
                                return;
                            }
                        }
                        showToast(R.string.apply_success);
                        Bundle tabData = new Bundle();
                        tabData.putString("IPOFragment_tab", "4");
                        setContentFragment(IPOFragment.class, IPOFragment.class.getName(), tabData, 8);
                    }
                }
            }

            @Override
            public boolean onCancel(String code, String message) {
                dismissLoadingDialog();
                // For codes 1101 and 1102 the trade session is cleared, the trade password is
                // asked for again, and the same submission is repeated through verifyAndSubmit.
                // The method returns true for those codes and false for any other.
                if (TextUtils.equals(code, "1101") || TextUtils.equals(code, "1102")) {
                    accountManager.clearTradeSession();
                    verifyAndSubmit(exchangeCode, productCode, quantity, ratio, pattern);
                    return true;
                }
                return false;
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    dismissLoadingDialog();
                    showToast(message);
                    // Every failure shows the server message. Code 1124 also clears the tier and
                    // reloads the detail, so the form shows fresh data.
                    if (TextUtils.equals(code, "1124")) {
                        resetQuantityDisplay(true);
                        loadIpoDetail(ipoId);
                    }
                }
            }

            @Override
            public void onStart() {
                if (isEnable()) {
                    // The dialog is stored in loadingDialog so that dismissLoadingDialog in the
                    // callbacks above can close it.
                    loadingDialog = CommonLoadingDialog.show(getActivity(), getResources().getString(R.string.submitting));
                }
            }
        });
    }

    public final void verifyAndSubmit(final String exchangeCode, final String productCode, final int quantity, final double ratio, final String pattern) {
        // On a successful trade password check the submission runs again with the same arguments;
        // an error only shows its message.
        TradePasswordChecker helper = new TradePasswordChecker(getActivity(), getFragmentManager());
        helper.requireTradeAuth(getActivity(), new TradePasswordChecker.ActionCallback() {
            @Override
            public void onActionError(CharSequence message) {
                showToast(message.toString());
            }

            @Override
            public void onActionSuccess() {
                submitIpo(exchangeCode, productCode, quantity, ratio, pattern);
            }
        });
    }

    // ==================== Helpers ====================

    public final SpannableString buildNoticeSpan() {
        // Fixed character ranges 6–8 and 9–13 of the notice string become links, so the resource
        // must be at least 13 characters long. The first range opens the cash-in page and the
        // second opens TradeFragment; both take the theme's link colour.
        String origin = getResources().getString(R.string.insufficient_funds_notice);
        SpannableString ss = new SpannableString(origin);

        ss.setSpan(new UnderlineSpan(), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                WebUtils.openWeb(getContext(), "", UrlBuilder.buildMobilePageUrl("app-cash-in-out/global_cash_in.html"), false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // ClickableSpan's default draw state underlines its text, and this override turns
                // that default off for the span.
                ds.setUnderlineText(false); // remove default underline if any
            }
        }, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.link_text_color)), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new UnderlineSpan(), 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                setContentFragment(TradeFragment.class, TradeFragment.class.getName(), null, 2);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getThemeAttrColor(R.attr.link_text_color)), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public final void updateLayoutForMode() {
        // Shows or hides the tabs, panels and options for the current pair of mode flags, then
        // always finishes with updateCharges so the fees match the mode.
        if (isZeroCash) {
            zeroCashTab.setSelected(true);
            zeroCashIcon.setVisibility(View.VISIBLE);
            cashTab.setSelected(false);
            loanTab.setSelected(false);
            cashIcon.setVisibility(View.GONE);
            loanIcon.setVisibility(View.GONE);
            cashPanel.setVisibility(View.GONE);
            loanPanel.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            amountText.setText(R.string.zero_cash_amount);
            // In zero-cash mode a margin_available of "0" disables the button with the unavailable
            // label. needUpgradeMargin 1 then overrides that with an enabled upgrade button and
            // hides the rule block.
            confirmButton.setText(TextUtils.equals("0", marginAvailable) ? R.string.margin_unavailable : R.string.zero_cash_apply);
            confirmButton.setEnabled(!TextUtils.equals("0", marginAvailable));
            ruleText.setVisibility(View.GONE);
            qtyText.setText(summaryText);
            qtyText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_quantity_group_default, 0, 0, 0);
            deadlineText.setText(loanDeadline);
            loanTipText.setVisibility(View.GONE);
            if (needUpgradeMargin == 1) {
                confirmButton.setText(R.string.upgrade_margin);
                confirmButton.setEnabled(true);
                ruleLayout.setVisibility(View.GONE);
                ruleText.setVisibility(View.GONE);
            }
        } else {
            zeroCashTab.setSelected(false);
            zeroCashIcon.setVisibility(View.GONE);
            // Both cash and loan mode show the shared cash panel, the lot options and the rules;
            // only loan mode adds the loan panel and the loan tip.
            cashPanel.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
            ruleText.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.VISIBLE);
            ruleText.setVisibility(View.VISIBLE);
            if (isCashMode) {
                cashTab.setSelected(true);
                loanTab.setSelected(false);
                loanPanel.setVisibility(View.GONE);
                cashIcon.setVisibility(View.VISIBLE);
                loanIcon.setVisibility(View.GONE);
                loanTipText.setVisibility(View.GONE);
                deadlineText.setText(cashDeadline);
            } else {
                cashTab.setSelected(false);
                loanTab.setSelected(true);
                loanPanel.setVisibility(View.VISIBLE);
                cashIcon.setVisibility(View.GONE);
                loanIcon.setVisibility(View.VISIBLE);
                loanTipText.setVisibility(View.VISIBLE);
                deadlineText.setText(loanDeadline);
            }
        }
        updateCharges();
    }

    /**
     * Builds "name  code.suffix", where the suffix is ".HK" for HKEX and "." plus the exchange
     * code otherwise; for example code 1234 on HKEX gives "ABC  1234.HK". The name is drawn at
     * 15dp and everything after it at 12dp.
     */
    public final CharSequence buildAmountTitle(String exchange, String code, String name) {
        StringBuilder symbol = new StringBuilder();
        if (TextUtils.equals(exchange, "HKEX")) {
            symbol.append(code).append(".HK");
        } else {
            symbol.append(code).append(".").append(exchange);
        }
        String title = name + "  " + symbol;
        Spannable title2SpanEmoji = new SpannableString(title);
        title2SpanEmoji.setSpan(new AbsoluteSizeSpan(15, true), 0, name.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        title2SpanEmoji.setSpan(new AbsoluteSizeSpan(12, true), name.length(),
                title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return title2SpanEmoji;
    }


    public final double addFee(double amount) {

        // -1 is a marker for a zero or negative amount that callers never display; a positive
        // amount simply has feeAmount added.
        if (amount <= 0) return -1;
        return amount + feeAmount;
    }

    public final void loadIpoDetail(String placeId) {
        // onStart turns on the refresh spinner and the loading dialog. onSuccess binds the IPO,
        // sets the button tags, the available-money display and the mode, then redraws and loads
        // the coupons. onFailure stops both spinners and shows the message.
        apiRequest.subscriber(apiRequest.api(UrlBuilder.getTradeUrl(), ApiService.class)
                .ipoDetail(accountManager.getToken(), placeId), true, new OnDataLoader<IpoInfo>() {
            @Override
            public void onSuccess(IpoInfo info) {
                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    bindIpoInfo(info);

                    // has_apply is kept as the button's tag, and updateSubmitButton and the
                    // confirm listener read it back; "2" also puts a tag on tagLayout, which
                    // disables loan submission.
                    confirmButton.setTag(info.getHas_apply());
                    if (TextUtils.equals("2", info.getHas_apply())) {
                        confirmButton.setText(R.string.apply_in_progress);
                        confirmButton.setEnabled(true);
                        tagLayout.setTag("2");
                    }
                    //新股申购下面的保证金额度为0，则切换到现金认购
                    if (TextUtils.equals("0", info.getMargin_available()) && !isCashMode) {
                        cashTab.performClick();
                        tagLayout.setTag("1");
                    }
                    exchangeCode = info.getExchange_code();
                    productCode = info.getProduct_code();
                    availPpType = info.getAvail_pp_type();
                    // This must be stored before updateLayoutForMode runs below, because zero-cash
                    // rendering reads it.
                    needUpgradeMargin = info.getNeed_upgrade_margin();
                    // avail_pp_type "1" shows purchasing power and any other value shows total
                    // available cash. The raw string is stored as the tag that the warning, picker
                    // and lot logic compare against, and an empty value leaves the previous tag
                    // and text in place.
                    if (TextUtils.equals("1", availPpType)) {
                        availTitleText.setText(R.string.avail_purchasing_power_title);
                        availSubtitleText.setText(R.string.avail_purchasing_power_subtitle);
                        availPp = info.getAvail_pp();
                        if (!TextUtils.isEmpty(availPp)) {
                            availAmountText.setTag(availPp);
                            String pp = NumberFormatter.formatStringFixed(availPp, 2);
                            if (TextUtils.equals("HKEX", exchangeCode)) {
                                availAmountText.setText(getString(R.string.amount_hk_format, pp));
                            } else {
                                availAmountText.setText(getString(R.string.amount_other_format, pp));
                            }
                        }
                    } else {
                        availTitleText.setText(R.string.avail_cash_title);
                        availSubtitleText.setText(R.string.avail_cash_subtitle);
                        String availCash = info.getTotal_avail_cash();
                        if (!TextUtils.isEmpty(availCash)) {
                            availAmountText.setTag(availCash);
                            String cash = NumberFormatter.formatStringFixed(availCash, 2);
                            if (TextUtils.equals("HKEX", exchangeCode)) {
                                availAmountText.setText(getString(R.string.amount_hk_format, cash));
                            } else {
                                availAmountText.setText(getString(R.string.amount_other_format, cash));
                            }
                        }
                    }

                    // In the modify flow an existing application's apply_mode restores the mode: 1
                    // for cash, 2 for loan, 3 for zero-cash. Its tier is then preselected and any
                    // modify notices are shown.
                    if (isModify) {
                        //判断是否可以修改
                        if (!"0".equalsIgnoreCase(info.getHas_apply())) {
                            String applyMode = info.getApply_mode();
                            if ("1".equalsIgnoreCase(applyMode)) { //现金
                                isCashMode = true;
                                isZeroCash = false;
                            } else if ("2".equalsIgnoreCase(applyMode)) { //融资
                                isCashMode = false;
                                isZeroCash = false;
                            } else if ("3".equalsIgnoreCase(applyMode)) { //零资金
                                isCashMode = false;
                                isZeroCash = true;
                            }

                            selectApplyQty(info);
                            if (!TextUtils.isEmpty(info.getLoan_modify_notice())) {
                                loanModifyText.setText(info.getLoan_modify_notice());
                                loanModifyText.setVisibility(View.VISIBLE);
                            } else {
                                loanModifyText.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(info.getLeverage_modify_notice())) {
                                leverageNoticeText.setText(info.getLeverage_modify_notice());
                                leverageNoticeText.setVisibility(View.VISIBLE);
                            } else {
                                leverageNoticeText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A new application defaults to zero-cash mode when free_apply is "1", and
                        // the same flag controls whether the zero-cash entry is visible.
                        if (TextUtils.equals(info.getFree_apply(), "1")) {
                            isZeroCash = true;
                            isCashMode = false;
                        }
                    }
                    freeApplyView.setVisibility(TextUtils.equals(info.getFree_apply(), "1") ? View.VISIBLE : View.GONE);
                    // The coupon load starts only after the mode is final, so the preselection in
                    // loadCoupons searches the right list.
                    updateLayoutForMode();
                    dismissLoadingDialog();
                    loadCoupons(info.getProduct_code());

                }
            }

            @Override
            public void onStart() {
                getCustomActionBar().refreshing(true);
                showLoadingDialog();
            }

            @Override
            public void onFailure(String code, String message) {

                if (isEnable()) {
                    getCustomActionBar().refreshing(false);
                    dismissLoadingDialog();
                    showToast(message);
                }
            }
        });
    }

    public void resetQuantity(String exchangeCode) {
        // Unlike resetQuantityDisplay, this shows a zero summary in the exchange's currency and
        // zero amounts rather than placeholders, and it leaves the lot highlight as it is.
        String qtyText = String.format("%s%s(%s手)", "0.00", TextUtils.equals(exchangeCode, "HKEX") ? getResources().getString(R.string.currency_hk) : getResources().getString(R.string.currency_other), "0");
        this.qtyText.setText(qtyText);

        warnText.setVisibility(View.GONE);
        loanAmountText.setText(R.string.amount_zero);
        interestText.setText(R.string.amount_zero);
        amountText.setText(R.string.amount_zero);
        selectedIndex = -1;
        updateSubmitButton();
    }

    public final void updateSubmitButton() {
        // A has_apply tag of "2" keeps the in-progress label. Any tag on tagLayout disables a
        // non-cash submission. This method never enables the button; updateQuantityInfo and
        // updateLayoutForMode do that.
        if (TextUtils.equals("2", (String) confirmButton.getTag())) {
            confirmButton.setText(R.string.apply_in_progress);
        } else {
            if (tagLayout.getTag() != null && !isCashMode) {
                confirmButton.setText(R.string.loan_apply_disabled);
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setText(R.string.submit_apply);
            }
        }
    }

    /**
     * The currency string follows the number after a space, for example "5,100.00" followed by the
     * HK currency for HKEX; formatGrouped applies the requested number of decimals.
     */
    public final String formatAmount(String exchangeCode, double amount, int decimals) {
        if (TextUtils.equals(exchangeCode, "HKEX")) {
            return String.format("%s %s", NumberFormatter.formatGrouped(amount, decimals), getString(R.string.currency_hk));
        } else {
            return String.format("%s %s", NumberFormatter.formatGrouped(amount, decimals), getString(R.string.currency_other));
        }

    }

    /**
     * The lifecycle overrides from here down only wrap the base calls with the NBS session start,
     * pause, resume and visibility hooks.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(IPOTradeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(IPOTradeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(IPOTradeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(IPOTradeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(IPOTradeFragment.class.getName(), "com.lorneza.app.fragment.ipo.IPOTradeFragment");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,IPOTradeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
