/*
 * Custom LinearLayout that shows a trading account's asset panel: a fixed header (net asset,
 * today's profit, eye and currency toggles) inflated once, plus a body layout picked per account
 * type and swapped in by inflateLayout. The host calls inflateLayout first, then pushes a
 * Portfolio through updateHeaderViews and updateMktValues; both store it as the view tag, so the
 * eye toggle, the currency toggle and the share clicks can re-render or read a rate without the
 * host. Account type 4 goes through updateHKFU, which scales every value by contract unit, and all
 * other types go through updateAyers, which converts per-market positions with bid/ask rates into
 * market value, holding profit, today's profit and a risk level. The currency choice is kept per
 * account type in currencies and the show/hide state in isOpen. User taps are forwarded to
 * ActionListener and state changes to StatusListener.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.core.AccountManager;
import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.CashUSDItemHK;
import com.lorneza.app.model.trade.CashUSDItemHKFU;
import com.lorneza.app.model.trade.Portfolio;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.model.trade.RateList;
import com.lorneza.app.model.trade.TodayProfit;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.logging.Log;

/**
 * <p>
 * 交易页不同账户资产显示的UI.
 */

public class TradeMktView extends LinearLayout {

    /**
     * Tag for the debug logs written during the per-product profit calculations.
     */
    public static final String TAG = "TradeMktView";

    /**
     * Read by updateMktValues and both header methods, which return early while it is false so the
     * closeEyes placeholders are not overwritten; it is flipped by the eye image and persisted
     * through StatusListener.onSaveEyeStatus.
     */
    public boolean isOpen = true; // 眼睛打开为true，闭合为false
    /**
     * Set by inflateLayout; 4 selects the vu layout and the updateHKFU path, any other value the
     * stock path, and the value is also the key into currencies.
     */
    public int mAccountType;
    /**
     * Keyed by mAccountType; a missing entry reads as false, which the update methods treat as the
     * non-USD view, so each account type starts there until the exchange image is tapped.
     */
    public SparseBooleanArray currencies = new SparseBooleanArray(); // 缓存用户选择的币种.

    public ImageView eyeImage;
    public ImageView exchangeImage;
    public TextView assetText;
    public ImageView assetQosImage;
    public TextView todayProfitText;
    public ImageView todayProfitShare;
    public ImageView todayProfitQos;

    /**
     * What each slot shows depends on account type: for type 4 the header method writes total
     * available cash into valueText1, otherwise updateAyers writes total market value there;
     * valueText3 always holds holding profit with the raw double as its tag. valueText6 to
     * valueText8 are assigned only in some branches of inflate.
     */
    public TextView valueText1, valueText2, valueText3, valueText4,
            valueText5, valueText6, valueText7, valueText8;

    public ImageView imageTips;
    public TextView assetLabelText; // “净资产”
    public View todayProfitLayout;

    /**
     * Bound to the body's android.R.id.title view when present; tapping it reports the current
     * currency choice to onFrozenTipsClick.
     */
    public TextView clickedTitle;

    /**
     * The IPO notice, tips and risk fields below are looked up in inflate from whichever body
     * layout is current and are rebound on every inflateLayout call.
     */
    public TextView mIPOFreeNotice;
    public ImageView mIPOFreeNoticeClose;
    public TextView assetTipsText;
    public View assetTipsFrame;
    /**
     * Holds the current risk level as an Integer tag and a description as content description,
     * written by updateImageLevel or updateSafetyLevel and read back by its click listener.
     */
    public View valueText6Frame;
    public TextView valueText6Label;
    public View mLayoutIPOFreeNotice;

    /**
     * Both shorter constructors delegate to the three-argument one, so the header is inflated once
     * whichever way the view is created.
     */
    public TradeMktView(Context context) {
        this(context, null, 0);
    }

    public TradeMktView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates R.layout.pi into this view (attached) and binds the header views that persist
     * across account switches; the body and the valueText fields are not bound until inflateLayout
     * runs, so no update method may be called before that.
     */
    public TradeMktView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pi, this, true);
        eyeImage = findViewById(R.id.a00);
        exchangeImage = findViewById(R.id.bv9);
        assetText = findViewById(R.id.bv8);
        assetQosImage = findViewById(R.id.yr);
        assetLabelText = findViewById(R.id.bv_);
        imageTips = findViewById(R.id.yi);
        todayProfitText = findViewById(R.id.bv7);
        todayProfitShare = findViewById(R.id.yq);
        todayProfitQos = findViewById(R.id.yp);
        todayProfitLayout = findViewById(R.id.agb);
    }

    /**
     * Replaces the body inside frame c1c with layoutResId and rebinds every body field and
     * listener. The vs layout gets upgrade button and tips wiring; any other layout gets the risk
     * frame and valueText6, and vt adds the expandable section with valueText7 and valueText8.
     * Views used without a null check (upgrade tips and button for vs, b_2 for the others, a4v for
     * vt, bmg for all) must exist in the layout or a NullPointerException follows.
     */
    private void inflate(@LayoutRes int layoutResId, int accountType) {
        TextView upgradeTips, upgradeButton;
        // Hidden on every rebuild; it only reappears when the user closes the IPO tips frame
        // further down.
        imageTips.setVisibility(GONE);
        FrameLayout frameLayout = findViewById(R.id.c1c);
        // Without the container nothing is inflated and none of the body fields are rebound.
        if (frameLayout == null) {
            return;
        }
        // Drops the previous account's body so repeated calls do not stack layouts.
        frameLayout.removeAllViews();
        // Inflated with the frame as parent so layout params resolve, but attached by the explicit
        // addView on the next line.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, frameLayout, false);
        frameLayout.addView(view);
        if (layoutResId == R.layout.vs) {
            upgradeTips = view.findViewById(R.id.bts);
            upgradeButton = view.findViewById(R.id.eu);
            // Notifies the host and tracks a click event with fixed labels; the tracking runs even
            // when no listener is set.
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onUpgradeBtnClick();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "\u5f00\u901a\u4fdd\u8bc1\u91d1\u8d26\u6237"));
                }
            });
            // Upgrade status "1" makes the tips text clickable, "2" strips its compound drawables
            // and relabels the button with R.string.mg; any other status or a null user leaves
            // both as inflated apart from the button listener.
            if (AccountManager.get(getContext()).getUser() != null &&
                    TextUtils.equals("1", AccountManager.get(getContext()).getUser().getUpgrade_status())) {
                // 交易首页资产面板账户升级提示点击
                upgradeTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onUpgradeTipsClick();
                        }
                    }
                });
            } else if (AccountManager.get(getContext()).getUser() != null &&
                    TextUtils.equals("2", AccountManager.get(getContext()).getUser().getUpgrade_status())) {
                upgradeTips.setCompoundDrawables(null, null, null, null);
                upgradeButton.setText(R.string.mg);
            }
        } else {
            // These three are bound for vt and vu; in vs they are not reassigned.
            valueText6 = view.findViewById(R.id.b_1);
            valueText6Label = view.findViewById(R.id.b_3);
            valueText6Frame = view.findViewById(R.id.b_2);
            // Reads back what updateImageLevel or updateSafetyLevel stored: the tag as level (0 if
            // none yet) and the content description, falling back to the R.string.bf6 text, then
            // passes both to onRiskLevelClick.
            valueText6Frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // The cast works because every setTag on this frame passes an int level,
                        // which boxes to Integer.
                        int level = v.getTag() != null ? (int) v.getTag() : 0;
                        String defText = getResources().getString(R.string.bf6);
                        String desc = v.getContentDescription() != null ? v.getContentDescription().toString() : defText;
                        Log.d("Image_Level_Click", "level: " + level + ", description: " + desc);
                        actionListener.onRiskLevelClick(level, desc);
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "\u98ce\u63a7\u63d0\u9192"));
                }
            });
            if (layoutResId == R.layout.vt) {
                ExpandableLinearLayout container = view.findViewById(R.id.arj);
                valueText7 = view.findViewById(R.id.b_4);
                valueText8 = view.findViewById(R.id.b_5);

                // 点击切换展开
                View expandableSwitch = view.findViewById(R.id.a4v);
                // Toggles the section and then picks the icon from the state after the toggle:
                // R.mipmap.ew when expanded, R.mipmap.ur when collapsed.
                expandableSwitch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container.isExpanded()) {
                            container.collapse();
                        } else {
                            container.expand();
                        }
                        ((ImageView) v).setImageResource(container.isExpanded() ? R.mipmap.ew : R.mipmap.ur);
                    }
                });
            }
        }
        // These IPO tips views exist only in some layouts; when either is missing none of the
        // three tips listeners is set, including the one on imageTips.
        assetTipsFrame = view.findViewById(R.id.qr);
        assetTipsText = view.findViewById(R.id.bac);
        if (assetTipsText != null && assetTipsFrame != null) {
            assetTipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEnabled() lets the host disable the whole panel to suppress this callback,
                    // while the click is still tracked.
                    if (isEnabled() && actionListener != null) {
                        actionListener.onIPODetailClicked();
                    }
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "IPO\u5728\u9014\u8d44\u91d1\u70b9\u51fb"));
                }
            });
            imageTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and the tips frame are kept mutually exclusive: opening the frame
                    // hides the icon and the close button below shows it again.
                    assetTipsFrame.setVisibility(VISIBLE);
                    imageTips.setVisibility(GONE);

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "IPO\u5728\u9014\u8d44\u91d1\u5c55\u5f00"));
                }
            });
            // Used without a null check, so any layout with the tips frame and text must also
            // contain R.id.yj.
            View assetTipsClose = view.findViewById(R.id.yj);
            assetTipsClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assetTipsFrame.setVisibility(GONE);
                    imageTips.setVisibility(VISIBLE);
                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "IPO\u5728\u9014\u8d44\u91d1\u6536\u8d77"));
                }
            });
        }
        clickedTitle = view.findViewById(android.R.id.title);
        if (clickedTitle != null) {
            clickedTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener == null) {
                        return;
                    }
                    // currencies defaults to false for an account type the user has never toggled.
                    boolean selected = currencies.get(mAccountType, false);
                    actionListener.onFrozenTipsClick(selected);

                    // 交易首页资产面板冻结资金解释点击

                    AnalyticsTracker.getInstance().track("NativeAppClick",
                            EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "\u51bb\u7ed3\u8d44\u91d1\u89e3\u91ca"));

                }
            });
        }
        valueText1 = view.findViewById(R.id.b9u);
        valueText2 = view.findViewById(R.id.b9x);
        valueText3 = view.findViewById(R.id.b9y);
        valueText4 = view.findViewById(R.id.b9z);
        valueText5 = view.findViewById(R.id.b_0);

        // Shown for every account type; its listener is set in inflateLayout.
        exchangeImage.setVisibility(VISIBLE);
        // Only type 4 shows the asset explanation icon; both branches are needed because the
        // header view is reused across account switches.
        if (accountType == 4) {
            assetQosImage.setVisibility(VISIBLE);
        } else {
            assetQosImage.setVisibility(GONE);
        }
        if (accountType == 4) {
            // valueText6 is non-null here because type 4 inflates vu, which takes the non-vs
            // branch above; the tapped view itself is handed to onRiskClick.
            valueText6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener == null) {
                        return;
                    }
                    // 交易首页资产面板风控提醒点击
                    actionListener.onRiskClick(v);
                }
            });
        }
        // Every body layout must contain R.id.bmg. The click passes the currency choice and the
        // rate of the Portfolio last stored as the view tag, or 0.0 when no portfolio has arrived
        // since the last inflateLayout.
        TextView tvCFDHedge = view.findViewById(R.id.bmg);
        tvCFDHedge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                boolean isUSD = currencies.get(mAccountType, false);
                Object object = getTag();
                double rate = 0.0;
                if (object instanceof Portfolio) {
                    rate = ((Portfolio) object).getRateNum();
                }
                actionListener.onProfitClick(isUSD, rate);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleEventSimpleProperties("\u4ea4\u6613\u9996\u9875", "\u6301\u4ed3\u76c8\u4e8f\u5206\u4eab"));

            }
        });
        // IPO资金解冻通知
        mLayoutIPOFreeNotice = view.findViewById(R.id.a9y);
        // The notice views are optional here; updateIpoFreeNotice checks them for null before use.
        mIPOFreeNotice = view.findViewById(R.id.big);
        mIPOFreeNoticeClose = view.findViewById(R.id.vy);
        if (mIPOFreeNoticeClose != null) {
            mIPOFreeNoticeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onIPONoticeCloseClicked();
                    }
                }
            });
        }
    }

    /**
     * 设置是否显示今日盈亏.
     */
    private void setShowTodayProfit(String show) {
        // Any value other than "1" ignoring case, null included, hides the row with INVISIBLE, so
        // it keeps its space and the header does not shift.
        todayProfitLayout.setVisibility("1".equalsIgnoreCase(show) ? VISIBLE : INVISIBLE);
    }

    /**
     * 更新 Ayers 账户的资产数据.
     */
    private void updateAyers(Portfolio portfolio, boolean isUSDBase, boolean isHandleUpgrade) {
        // Market values for US and HS products are summed in the product's own trading currency
        // and converted after the loop, while the other-exchange bucket is converted per product
        // with the product rate inside the loop.
        double stockStockMKMarket = 0.0, stockUSMKTMarket = 0.0, stockOtherMKTMarket = 0.0;
        double todayUSMKProfit = 0.0, todayOtherMKProfit = 0.0, todayStockMKProfit = 0.0,
                todayProfit2 = 0.0;
        // Profits are converted by sign: positive amounts use the bid rate and negative amounts
        // the ask rate when multiplying into HKD, and the reverse when dividing into USD. Example:
        // a USD profit of 100 with bid 7.8 becomes 780, a loss of -100 with ask 7.85 becomes -785.
        double USD2HkdBid, USD2HkdAsk, CNY2HkdBid, CNY2HkdAsk;

        List<Product> productList = portfolio.getProducts();
        // getRate_list must be non-null; its four rates are read unconditionally.
        RateList rateList = portfolio.getRate_list();

        USD2HkdAsk = rateList.getUsd2HkdAskNum();
        USD2HkdBid = rateList.getUsd2HkdBidNum();
        CNY2HkdAsk = rateList.getCny2HkdAskNum();
        CNY2HkdBid = rateList.getCny2HkdBidNum();

        double sumDebtRmbVal = 0D;
        double sumProfit = 0D;
        // 单只股票的今日盈亏; 昨收价无效时保留上一只的值, 只用于日志
        double aProductTodayProfit = 0D;
        // Each product yields a lastPrice and prePrice; when lastPrice ends up invalid or zero the
        // product is skipped entirely and adds no market value, profit or pledge value.
        for (Product product : productList) {

            double lastPrice;
            double prePrice;
            int digit;

            Stock stock = product.getStock();
            if (stock != null) {
                // Price fallback order is live last price, then the stock's previous price, then
                // the product's prev_close string; digit comes from the stock in the first two
                // cases and from the product in the third.
                if (!NumberFormatter.isZero(stock.getLastPrice())) {
                    lastPrice = stock.getLastPrice();
                    digit = stock.getDecimalBitNum();
                    // 美股盘前/盘后时取盘前价或盘后价
                    if (mAccountType == 1 && stock.isUsExchange()) {
                        int quoteStatus = stock.getQuoteStatus();
                        if (quoteStatus == 12) {
                            lastPrice = stock.getPreMarketPrice();
                        } else if (quoteStatus == 4 || quoteStatus == 13) {
                            lastPrice = stock.getPostMarketPrice();
                        }
                        if (lastPrice <= 0) {
                            lastPrice = stock.getLastPrice();
                        }
                    }
                } else if (!NumberFormatter.isZero(stock.getPrePrice())) {
                    lastPrice = stock.getPrePrice();
                    digit = stock.getDecimalBitNum();
                } else {
                    lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
                    digit = product.getDecimalBitNum();
                }

                // The reference price follows the same status switch: 12 uses
                // getPreMarketPrePrice, 4 getPostMarketPrice, 13 and all others getPrePrice; a
                // zero falls back to lastPrice, so price movement then adds nothing to today's
                // profit beyond rounding.
                if (mAccountType == 1 && stock.isUsExchange()) {
                    int quoteStatus = stock.getQuoteStatus();
                    if (quoteStatus == 12) {
                        prePrice = stock.getPreMarketPrePrice();
                    } else if (quoteStatus == 13) {
                        prePrice = stock.getPrePrice();
                    } else if (quoteStatus == 4) {
                        prePrice = stock.getPostMarketPrice();
                    } else {
                        prePrice = stock.getPrePrice();
                    }
                    if (prePrice == 0) {
                        prePrice = lastPrice;
                    }
                } else {
                    prePrice = stock.getPrePrice();
                }
                // A zero from any branch falls back to prev_close; if that also parses to zero or
                // invalid, this product's today's profit is not added to its market bucket.
                if (NumberFormatter.isZero(prePrice)) {
                    prePrice = NumberFormatter.parseDouble(product.getPrev_close());
                }
            } else {
                lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
                prePrice = NumberFormatter.parseDouble(product.getPrev_close());
                digit = product.getDecimalBitNum();
            }
            if (NumberFormatter.isInvalidNumber(lastPrice) || NumberFormatter.isZero(lastPrice)) {
                continue;
            }

            // 计算市值
            double aMarketValue = product.getQtyNum() * lastPrice;
            long qty = NumberFormatter.parseLong(product.getQty());
            double aTodayProfit = (NumberFormatter.roundDouble(lastPrice, digit) - product.getAvgCostNum()) * qty;
            double debtRatioVal = 0;
            boolean isMarketClose = product.isMarketClose();

            // US products keep market value in USD here; profit is converted into HKD only for the
            // non-USD view, and the pledge base value uses the USD bid in that case.
            if (product.isUsExchange()) {// 美股
                stockUSMKTMarket += aMarketValue;
                if (!isUSDBase) { // hkd
                    if (aTodayProfit >= 0) {
                        aTodayProfit = aTodayProfit * USD2HkdBid;
                    } else {
                        aTodayProfit = aTodayProfit * USD2HkdAsk;
                    }
                }
                debtRatioVal = (isUSDBase) ? aMarketValue : aMarketValue * USD2HkdBid;
                // Today's profit is closed P/L plus current market value minus yesterday's
                // quantity at the rounded previous price, and is 0 when isMarketClose is true.
                // Example: closed P/L 0, 100 shares at 10.50 now and 100 at 10.00 yesterday give
                // 1050 - 1000 = 50, kept in USD until totals are formed.
                if (!NumberFormatter.isInvalidNumber(prePrice) && !NumberFormatter.isZero(prePrice)) {
                    if (isMarketClose) {// 收市
                        aProductTodayProfit = 0;
                    } else {
                        aProductTodayProfit = NumberFormatter.parseDouble(product.getBs_close_pl()) + aMarketValue
                                - ((NumberFormatter.parseDouble(product.getPrev_qty())) * NumberFormatter.roundDouble(prePrice, digit));
                    }
                    todayUSMKProfit += aProductTodayProfit;
                }
                Log.d(TAG, ">>" + product.getSymbol() + ":" + aProductTodayProfit + "=" + NumberFormatter.parseDouble(product.getBs_close_pl()) + "+" + aMarketValue + "-" + NumberFormatter.parseDouble(product.getPrev_qty()) + "*" + NumberFormatter.roundDouble(prePrice, digit));
            } else if (product.isHsExchange()) {// 沪港通、深港通 人民币
                stockStockMKMarket += aMarketValue;
                if (aTodayProfit >= 0) { // 人民币转化为港币的盈亏
                    aTodayProfit = aTodayProfit * CNY2HkdBid;
                } else {
                    aTodayProfit = aTodayProfit * CNY2HkdAsk;
                }

                if (isUSDBase) {
                    if (aTodayProfit >= 0) {// 美元用港币的盈亏
                        aTodayProfit = aTodayProfit / USD2HkdAsk;
                    } else {
                        aTodayProfit = aTodayProfit / USD2HkdBid;
                    }
                }

                // The pledge base goes through the same CNY bid and, for the USD view, division by
                // the USD ask.
                debtRatioVal = (isUSDBase) ? aMarketValue * CNY2HkdBid / USD2HkdAsk : aMarketValue * CNY2HkdBid;
                if (!NumberFormatter.isInvalidNumber(prePrice) && !NumberFormatter.isZero(prePrice)) {
                    if (isMarketClose) {// 收市
                        aProductTodayProfit = 0;
                    } else {
                        aProductTodayProfit = NumberFormatter.parseDouble(product.getBs_close_pl()) + aMarketValue
                                - ((NumberFormatter.parseDouble(product.getPrev_qty())) * NumberFormatter.roundDouble(prePrice, digit));
                    }
                    todayStockMKProfit += aProductTodayProfit;
                }
                Log.d(TAG, ">>" + product.getSymbol() + ":" + aProductTodayProfit + "=" + NumberFormatter.parseDouble(product.getBs_close_pl()) + "+" + aMarketValue + "-" + NumberFormatter.parseDouble(product.getPrev_qty()) + "*" + NumberFormatter.roundDouble(prePrice, digit));
            } else {// 其他交易所
                // The product's own rate converts profit and market value before bucketing, so
                // after the loop stockOtherMKTMarket only needs dividing by the USD ask for the
                // USD view.
                aTodayProfit = aTodayProfit * product.getRateNum();
                aMarketValue = aMarketValue * product.getRateNum();
                stockOtherMKTMarket += aMarketValue;
                if (isUSDBase) {
                    if (aTodayProfit >= 0) {
                        aTodayProfit = aTodayProfit / USD2HkdAsk;
                    } else {
                        aTodayProfit = aTodayProfit / USD2HkdBid;
                    }
                }

                debtRatioVal = isUSDBase ? aMarketValue / USD2HkdAsk : aMarketValue;
                if (!NumberFormatter.isInvalidNumber(prePrice) && !NumberFormatter.isZero(prePrice)) {
                    if (isMarketClose) {// 收市
                        aProductTodayProfit = 0;
                    } else {
                        // Here both closed P/L and the previous-day value are multiplied by the
                        // rate, while aMarketValue already carries it, so all three terms share
                        // the converted basis.
                        aProductTodayProfit = NumberFormatter.parseDouble(product.getBs_close_pl()) * product.getRateNum() + aMarketValue
                                - (NumberFormatter.parseDouble(product.getPrev_qty()) * NumberFormatter.roundDouble(prePrice, digit) * product.getRateNum());
                    }
                    todayOtherMKProfit += aProductTodayProfit;
                }
                Log.d(TAG, ">>" + product.getSymbol() + ":" + aProductTodayProfit + "=" + NumberFormatter.parseDouble(product.getBs_close_pl()) + "*" + product.getRateNum() + "+" + aMarketValue + "-" + NumberFormatter.parseDouble(product.getPrev_qty()) + "*" + NumberFormatter.roundDouble(prePrice, digit) + "*" + product.getRateNum());
            }
            // sumProfit becomes the holding profit in valueText3, in the currency chosen by
            // isUSDBase.
            sumProfit += aTodayProfit;

            // Products whose level is "N" add nothing; others add their converted value times the
            // loan percent. Example: a converted value of 10000 with getLoanPercentNum 50 adds
            // 5000, which later feeds valueText7 and updateSafetyLevel.
            if (!TextUtils.equals(product.getLevel(), "N")) {// 可抵押
                sumDebtRmbVal += debtRatioVal * (product.getLoanPercentNum() / 100.0);
            }
        }

        // HS market value moves to HKD with the CNY bid; US market value stays in USD until the
        // non-USD branch below.
        double hsTotalMarketValue = stockStockMKMarket * CNY2HkdBid;
        double usedMarginValue, totalAvailCash;
        // For the USD view the other-exchange and HS totals move to USD via the USD ask, and cash
        // and margin come from the portfolio's USD cash item, falling to 0 when it is absent; for
        // the other view the US total moves to HKD via the USD bid and portfolio-level numbers are
        // used.
        if (isUSDBase) {
            stockOtherMKTMarket = stockOtherMKTMarket / USD2HkdAsk;
            hsTotalMarketValue = hsTotalMarketValue / USD2HkdAsk;
            CashUSDItemHK cashItem = portfolio.getCashUsdItem(CashUSDItemHK.class);
            if (cashItem != null) {
                // 总购买力
                totalAvailCash = cashItem.getTotalAvailCashUsdNum() + cashItem.getUsedPpUsdNum();
                // 总的维持保证金
                usedMarginValue = cashItem.getUsedMarginValueUsdNum();
            } else {
                totalAvailCash = 0.0;
                usedMarginValue = 0.0;
            }
        } else {
            stockUSMKTMarket = stockUSMKTMarket * USD2HkdBid;
            totalAvailCash = portfolio.getTotalAvailCashNum() + portfolio.getUsedPpNum();
            usedMarginValue = portfolio.getUsedMarginValueNum();
        }

        // Net asset in assetText is available cash plus used purchasing power plus all market
        // values in the chosen currency. Example: cash 5000 and market values 3000, 2000 and 0
        // show 10,000.00.
        double totalMarketValue = stockOtherMKTMarket + hsTotalMarketValue + stockUSMKTMarket;
        // 现价加总市值
        double currentMV = totalAvailCash + totalMarketValue;

        // 今日总的盈亏
        if (isUSDBase) {
            // Combines the three per-market today's profits into one figure in the chosen
            // currency; the per-market figures are kept unconverted in the TodayProfit tag.
            todayProfit2 = todayUSMKProfit + todayOtherMKProfit / USD2HkdBid + todayStockMKProfit * CNY2HkdBid / USD2HkdAsk;
        } else {
            todayProfit2 = todayUSMKProfit * USD2HkdAsk + todayOtherMKProfit + todayStockMKProfit * CNY2HkdBid;
        }


        // The tag keeps the three per-market amounts plus the converted total for whoever reads
        // todayProfitText's tag.
        TodayProfit todayProfit1 = new TodayProfit(todayOtherMKProfit, todayUSMKProfit, todayStockMKProfit);
        todayProfit1.setTotalProfit(todayProfit2);
        todayProfitText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(todayProfit2));
        todayProfitText.setText(NumberFormatter.formatSignedGrouped(todayProfit2, 2));
        todayProfitText.setTag(todayProfit1);
        assetText.setText(NumberFormatter.formatGrouped(currentMV, 2));
        valueText1.setText(NumberFormatter.formatGrouped(totalMarketValue, 2));
        // The colour comes from the theme's quote colour for the value's sign, and the raw double
        // tag lets callers read the unformatted number.
        valueText3.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(sumProfit));
        valueText3.setText(NumberFormatter.formatSignedGrouped(sumProfit, 2));
        valueText3.setTag(sumProfit);

        // valueText7 is assigned only when the vt layout was inflated.
        if (valueText7 != null) {
            valueText7.setText(NumberFormatter.formatGrouped(sumDebtRmbVal, 2));
        }

        double firstPer = portfolio.getFirstThresholdNum();
        double secondPer = portfolio.getSecondThresholdNum();
        double thirdPer = portfolio.getThirdThresholdNum();
        // The risk level compares pledgeable value with used margin; see updateSafetyLevel.
        updateSafetyLevel(usedMarginValue, sumDebtRmbVal, firstPer, secondPer, thirdPer);

        // Zero net asset with no positions asks the host to show the cash-in entry, unless
        // isHandleUpgrade is true.
        if (currentMV == 0 && productList.isEmpty()) {
            if (statusListener != null && !isHandleUpgrade) {
                statusListener.onCashInEntrance("");
            }
        }
    }

    /**
     * 更新 HKFU 账户的资产数据.
     */
    private void updateHKFU(Portfolio portfolio, boolean usd, boolean isHandleUpgrade) {
        // Unlike the stock path, products are split only into USD and non-USD by getCcy, and every
        // value is scaled by the contract unit.
        RateList rateList = portfolio.getRate_list();
        double USD2HkdAsk = rateList.getUsd2HkdAskNum();
        double USD2HkdBid = rateList.getUsd2HkdBidNum();


        double todayUSMKProfit = 0;
        double todayHKOrHUProfit = 0;
        double todayProfit, todayProfit2 = 0;
        List<Product> productList = portfolio.getProducts();

        double sumAmountTotal = 0;
        for (Product product : productList) {
            double lastPrice;
            double prePrice;
            int digit;
            Stock stock = product.getStock();
            if (stock != null) {
                // Same price fallback as the stock path, without any quote status handling.
                if (!NumberFormatter.isZero(stock.getLastPrice())) {
                    lastPrice = stock.getLastPrice();
                    digit = stock.getDecimalBitNum();
                } else if (!NumberFormatter.isZero(stock.getPrePrice())) {
                    lastPrice = stock.getPrePrice();
                    digit = stock.getDecimalBitNum();
                } else {
                    lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
                    digit = product.getDecimalBitNum();
                }
                prePrice = stock.getPrePrice();
                if (NumberFormatter.isZero(prePrice)) {
                    prePrice = NumberFormatter.parseDouble(product.getPrev_close());
                }
            } else {
                lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
                prePrice = NumberFormatter.parseDouble(product.getPrev_close());
                digit = product.getDecimalBitNum();
            }
            if (NumberFormatter.isInvalidNumber(lastPrice) || NumberFormatter.isZero(lastPrice)) {
                // Skipped products are logged and add nothing to any total.
                Log.d(TAG, ">>" + product.getStock() + ":" + "lastPrice" + lastPrice + " skip");
                continue;
            }

            double qty = product.getQtyNum();

            // Example: lastPrice 20.0, average cost 19.5, qty 2 and contract unit 50 give holding
            // profit (20.0 - 19.5) * 2 * 50 = 50 and market value 2000.
            double totalProfit = (NumberFormatter.roundDouble(lastPrice, digit) - product.getAvgCostNum()) * qty * product.getContractUnitNum();
            double totalMarket = (lastPrice * qty * product.getContractUnitNum());
            if (TextUtils.equals("USD", product.getCcy())) {

                // USD amounts are multiplied into the HKD-side view, and non-USD amounts below are
                // divided into the USD view, each with bid or ask chosen by sign.
                if (!usd) {
                    if (totalProfit >= 0) {
                        totalProfit = totalProfit * USD2HkdBid;
                    } else {
                        totalProfit = totalProfit * USD2HkdAsk;
                    }
                }

                // There is no market-closed check here: today's profit is 0 only when prePrice is
                // invalid or zero, and the previous-day term includes the contract unit.
                if (NumberFormatter.isInvalidNumber(prePrice) || NumberFormatter.isZero(prePrice)) {
                    todayProfit = 0;
                } else {
                    todayProfit = NumberFormatter.parseDouble(product.getBs_close_pl()) + totalMarket
                            - ((NumberFormatter.parseDouble(product.getPrev_qty())) * (product.getContractUnitNum())
                            * NumberFormatter.roundDouble(prePrice, digit));
                }
                todayUSMKProfit += todayProfit;
                Log.d(TAG, ">>" + product.getSymbol() + ":" + todayProfit + "=" + NumberFormatter.parseDouble(product.getBs_close_pl()) + "+" + totalMarket + "-" + NumberFormatter.parseDouble(product.getPrev_qty()) + "*" + product.getContractUnitNum() + "*" + NumberFormatter.roundDouble(prePrice, digit));
            } else {// 其他交易所

                if (usd) {
                    if (totalProfit >= 0) {
                        totalProfit = totalProfit / USD2HkdAsk;
                    } else {
                        totalProfit = totalProfit / USD2HkdBid;
                    }
                }
                if (NumberFormatter.isInvalidNumber(prePrice) || NumberFormatter.isZero(prePrice)) {
                    todayProfit = 0;
                } else {
                    todayProfit = NumberFormatter.parseDouble(product.getBs_close_pl()) + totalMarket
                            - ((NumberFormatter.parseDouble(product.getPrev_qty())) * (product.getContractUnitNum())
                            * NumberFormatter.roundDouble(prePrice, digit));
                }
                todayHKOrHUProfit += todayProfit;
                Log.d(TAG, ">>" + product.getSymbol() + ":" + todayProfit + "=" + NumberFormatter.parseDouble(product.getBs_close_pl()) + "+" + totalMarket + "-" + NumberFormatter.parseDouble(product.getPrev_qty()) + "*" + product.getContractUnitNum() + "*" + NumberFormatter.roundDouble(prePrice, digit));

            }

            // sumAmountTotal is the holding profit, shown in valueText3 and added to cash for the
            // net asset figure.
            sumAmountTotal += totalProfit;
        }

        double totalAvailCash, initialMarginAvailable;
        // The USD view reads the type-4 USD cash item and zeros both figures when it is absent;
        // the other view reads portfolio-level numbers.
        if (usd) {
            CashUSDItemHKFU cashItem = portfolio.getCashUsdItem(CashUSDItemHKFU.class);
            if (cashItem != null) {
                // 总购买力
                totalAvailCash = cashItem.getTotalAvailCashUsdNum();
                // 期货保证金可用
                initialMarginAvailable = cashItem.getInitialMarginAvailableUsdNum();
            } else {
                totalAvailCash = 0.0;
                initialMarginAvailable = 0.0;
            }
        } else {
            // 总购买力
            totalAvailCash = portfolio.getTotalAvailCashNum();
            // 期货保证金可用
            initialMarginAvailable = portfolio.getInitialMarginAvailableNum();
        }

        if (usd) {
            // Combines the USD and other buckets into the chosen currency for the today's profit
            // figure.
            todayProfit2 = todayUSMKProfit + todayHKOrHUProfit / USD2HkdBid;
        } else {
            todayProfit2 = todayUSMKProfit * USD2HkdAsk + todayHKOrHUProfit;
        }

        TodayProfit todayProfit1 = new TodayProfit(todayHKOrHUProfit, todayUSMKProfit);
        todayProfit1.setTotalProfit(todayProfit2);
        todayProfitText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(todayProfit2));
        todayProfitText.setText(NumberFormatter.formatSignedGrouped(todayProfit2, 2));
        todayProfitText.setTag(todayProfit1);

        // Net asset here is purchasing power plus holding profit, not market value. Example: cash
        // 10000 and profit 500 show 10,500.00.
        double totalAssetValue = totalAvailCash + sumAmountTotal;
        assetText.setText(NumberFormatter.formatGrouped(totalAssetValue, 2));
        valueText3.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(sumAmountTotal));
        valueText3.setText(NumberFormatter.formatSignedGrouped(sumAmountTotal, 2));
        valueText3.setTag(sumAmountTotal);

        // The branch avoids dividing by zero; a zero total shows 0% and tags valueText6 with the
        // display string of 0.0. Example: 2500 available on a 10000 total shows 25.00%.
        if (totalAssetValue != 0) {
            double marginPct = initialMarginAvailable / totalAssetValue * 100;
            valueText6.setText(NumberFormatter.formatPercent(marginPct, 2));
            String tagValue = NumberFormatter.toDisplayString(NumberFormatter.roundDouble(marginPct, 2));
            valueText6.setTag(tagValue);
        } else {
            valueText6.setText(NumberFormatter.formatPercent(0.0, 2));
            String tagValue = NumberFormatter.toDisplayString(NumberFormatter.roundDouble(0.0, 2));
            valueText6.setTag(tagValue);
        }

        // Recomputed and rounded to two places for the threshold test: below firstPer the level
        // stays 0 with the default text, from firstPer it is 2 and from secondPer 3. Example:
        // 25.00 with thresholds 20 and 30 gives level 2.
        double marginPct = NumberFormatter.roundDouble(totalAssetValue != 0 ? (initialMarginAvailable / totalAssetValue) * 100D : 0D, 2); //可用保证金占总资产的百分比

        double firstPer = portfolio.getFirstThresholdNum();
        double secondPer = portfolio.getSecondThresholdNum();
        String defText = getResources().getString(R.string.bf6);
        int level = 0;
        String description = defText;
        if (marginPct >= firstPer) {
            level = (marginPct >= secondPer) ? 3 : 2;
            description = getResources().getString(R.string.aji);
        }
        updateImageLevel(level, description);
        // A non-zero level opens the risk dialog automatically when StatusListener reports it not
        // yet shown and an ActionListener is set; onRiskLevelClick runs and false is then passed
        // to saveDialogAutoDisplayStatus.
        if (level != 0) {
            if (statusListener != null && statusListener.checkRiskDialogNotDisplayed()) {
                if (actionListener != null) {
                    actionListener.onRiskLevelClick(level, description);
                    statusListener.saveDialogAutoDisplayStatus(false);
                }
            }
        }

        // Unlike updateAyers this prompt ignores isHandleUpgrade.
        if (totalAssetValue == 0 && productList.isEmpty()) {
            // 这里是账户没有任何金额的情况, 要引导用户去转入
            if (statusListener != null) {
                statusListener.onCashInEntrance("");
            }
        }
    }


    /**
     * 更新 HKFU 交易首页顶部资产面板显示
     */
    private void updateHKFUHeaderViews(Portfolio portfolio, boolean usd) {
        String pilingUpCash, totalAvailCash, availablePP, usedMarginValue;
        // The label is set before the isOpen check, so the currency text stays current while the
        // figures are hidden; the four values arrive as strings and are formatted to two decimals.
        String currency = "";
        // R.string.bj9 is used only for an HKD base with the USD view off; any other combination
        // uses R.string.bja.
        if (TextUtils.equals(portfolio.getBase_ccy(), "HKD") && !usd) {
            currency = getResources().getString(R.string.bj9);
        } else {
            currency = getResources().getString(R.string.bja);
        }
        assetLabelText.setText(getResources().getString(R.string.bxq, currency));
        if (!isOpen) return;
        if (usd) {
            CashUSDItemHKFU cashUsdItem = portfolio.getCashUsdItem(CashUSDItemHKFU.class);
            // Defaults of "0" keep the fields showing zero when the USD cash item is missing.
            availablePP = "0";
            totalAvailCash = "0";
            pilingUpCash = "0";
            usedMarginValue = "0";
            if (cashUsdItem != null) {
                // 美元购买力
                totalAvailCash = cashUsdItem.getTotalAvailCashUsd();
                // 美元 可用保证金
                availablePP = cashUsdItem.getTotalAvailMarginUsd();
                // 美元 初始保证金可用
                pilingUpCash = cashUsdItem.getInitialMarginAvailableUsd();
                // 美元 已用保证金
                usedMarginValue = cashUsdItem.getUsedMarginValueUsd();

            }
        } else {
            // 港元购买力
            totalAvailCash = portfolio.getTotal_avail_cash();
            // 港元 可用保证金
            availablePP = portfolio.getTotal_avail_margin();
            // 港元 初始保证金可用
            pilingUpCash = portfolio.getInitial_margin_available();
            // 港元 已用保证金
            usedMarginValue = portfolio.getUsed_margin_value();

        }
        valueText1.setText(NumberFormatter.formatStringFixed(totalAvailCash, 2));
        valueText2.setText(NumberFormatter.formatStringFixed(availablePP, 2));
        valueText4.setText(NumberFormatter.formatStringFixed(pilingUpCash, 2));
        valueText5.setText(NumberFormatter.formatStringFixed(usedMarginValue, 2));
    }

    /**
     * 更新 Ayers 账户交易首页顶部资产面板显示
     */
    private void updateAyersHeaderViews(Portfolio portfolio, boolean usd) {
        // Returns before touching the label while closed, unlike the type-4 header; valueText1 and
        // valueText3 are left to updateAyers.
        if (!isOpen) return;
        String unit = "", availablePP, assetAmount, usedPp, usedMarginValue;
        String ipoHoldingFunds;
        if (usd) {
            unit = getResources().getString(R.string.aph);
            CashUSDItemHK cashUsdItem = portfolio.getCashUsdItem(CashUSDItemHK.class);
            availablePP = "0";
            assetAmount = "0";
            usedPp = "0";
            usedMarginValue = "0";
            // An empty default hides the IPO tips frame when the USD cash item is missing.
            ipoHoldingFunds = "";
            if (cashUsdItem != null) {
                // 可用购买力
                availablePP = cashUsdItem.getAvailPpUsd();
                // 总购买力
                assetAmount = cashUsdItem.getTotalAvailCashUsd();
                // 未平仓购买力
                usedPp = cashUsdItem.getUsedPpUsd();
                // 需要持有的保证金
                usedMarginValue = cashUsdItem.getUsedMarginValueUsd();
                // IPO 在途资金
                ipoHoldingFunds = cashUsdItem.getIpoUnlistedCashUsd();
            }
        } else {
            unit = getResources().getString(R.string.apc);

            availablePP = portfolio.getAvail_pp();
            assetAmount = portfolio.getTotal_avail_cash();
            usedPp = portfolio.getUsed_pp();
            usedMarginValue = portfolio.getUsed_margin_value();
            ipoHoldingFunds = portfolio.getIpo_unlisted_cash();
        }
        assetLabelText.setText(getResources().getString(R.string.bxm, unit));
        // The frame shows only for a non-empty amount that parses to non-zero; assetTipsFrame and
        // assetTipsText must have been bound by the current layout.
        if (!TextUtils.isEmpty(ipoHoldingFunds) && NumberFormatter.parseDouble(ipoHoldingFunds) != 0) {
            assetTipsFrame.setVisibility(VISIBLE);
            assetTipsText.setText(getResources().getString(R.string.bew,
                    NumberFormatter.formatStringFixed(ipoHoldingFunds, 2), unit));
        } else {
            assetTipsFrame.setVisibility(GONE);
        }

        valueText2.setText(NumberFormatter.formatStringFixed(availablePP, 2));
        valueText4.setText(NumberFormatter.formatStringFixed(assetAmount, 2));
        valueText5.setText(NumberFormatter.formatStringFixed(usedPp, 2));
        // valueText8 is assigned only for the vt layout.
        if (valueText8 != null)
            valueText8.setText(NumberFormatter.formatStringFixed(usedMarginValue, 2));
    }

    /**
     * Market value per product is qty times last price times the parsed contract unit times the
     * product rate. CfdOnStock and ContractFutures positions add only to their own profit totals,
     * not to totalValue; other asset types add both. Net asset is available cash plus that market
     * value plus unrealized margin P/L, and the intermediate totals are written back to the
     * portfolio as strings through setExt.
     */
    private void updateSaxo(Portfolio portfolio, boolean isHandleUpgrade) {
        double marketValue, totalAssetValue;
        double totalValue = 0.0;
        double hold = 0.0;
        double holdCFD = 0.0;
        double holdFutures = 0.0;
        List<Product> productList = portfolio.getProducts();
        for (Product product : productList) {
            double lastPrice;
            int digit;
            long qty = NumberFormatter.parseLong(product.getQty());
            Stock stock = product.getStock();
            if (stock != null) {
                if (!NumberFormatter.isZero(stock.getLastPrice())) {
                    lastPrice = stock.getLastPrice();
                    digit = stock.getDecimalBitNum();
                } else if (!NumberFormatter.isZero(stock.getPrePrice())) {
                    lastPrice = stock.getPrePrice();
                    digit = stock.getDecimalBitNum();
                } else {
                    lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
                    digit = product.getDecimalBitNum();
                }
            } else {
                lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
                digit = product.getDecimalBitNum();
            }
            if (NumberFormatter.isInvalidNumber(lastPrice) || NumberFormatter.isZero(lastPrice)) {
                continue;
            }

            marketValue = qty * lastPrice * NumberFormatter.parseInt(product.getContract_unit());
            double rate = product.getRateNum();
            marketValue = marketValue * rate;
            double profit = (NumberFormatter.roundDouble(lastPrice, digit) - product.getAvgCostNum());
            // Example: with profit 2 per unit, qty 3, rate 1 and contract unit 10, a futures
            // position adds 60 and a CFD adds 6, because the contract unit applies only to futures
            // profit.
            switch (product.getAsset_type()) {
                case "CfdOnStock":
                    holdCFD += (profit) * qty * rate;
                    break;
                case "ContractFutures":
                    int contractSize = NumberFormatter.parseInt(product.getContract_unit());
                    holdFutures += (profit) * qty * rate * contractSize;
                    break;
                default:
                    totalValue += marketValue;
                    hold += (profit) * qty * rate;
                    break;
            }
        }
        double amountAvailable = portfolio.getTotalAvailCashNum();
        double unrealizedMMP = portfolio.getUnRealizedMarginPlNum();


        // Cash-in is offered when available cash is zero or negative and there are no positions,
        // passing the trade account from AccountManager.
        if ((amountAvailable <= 0) && productList.isEmpty()) {
            if (statusListener != null && !isHandleUpgrade) {
                statusListener.onCashInEntrance(AccountManager.get(getContext()).getTradeAccount());
            }
        }
        totalAssetValue = amountAvailable + totalValue + unrealizedMMP;

        assetText.setText(NumberFormatter.formatGrouped(totalAssetValue, 2));
        valueText1.setText(NumberFormatter.formatGrouped(totalValue, 2));
        valueText3.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(hold + holdCFD + holdFutures));    //  持仓盈亏
        valueText3.setText(NumberFormatter.formatSignedGrouped((hold + holdCFD + holdFutures), 2));
        valueText3.setTag(hold + holdCFD + holdFutures);
        Map<String, String> ext = new HashMap<>();
        ext.put("totalAssetValue", totalAssetValue + "");
        ext.put("totalValue", totalValue + "");
        ext.put("hold", hold + "");
        ext.put("holdCFD", holdCFD + "");
        ext.put("holdFutures", holdFutures + "");
        portfolio.setExt(ext);
    }

    private void updateSaxoHeaderViews(Portfolio portfolio) {
        // The label currency depends only on the base currency; figures are written only while
        // isOpen, and the risk level tests the portfolio's margin percent against the first and
        // second thresholds as updateHKFU does, with R.string.ajh as the warning text.
        String currency = TextUtils.equals(portfolio.getBase_ccy(), "HKD")
                ? getResources().getString(R.string.bj9)
                : getResources().getString(R.string.bja);
        assetLabelText.setText(getResources().getString(R.string.bxm, currency));
        if (!isOpen) return;
        valueText2.setText(NumberFormatter.formatStringFixed(portfolio.getTotal_avail_cash(), 2));
        valueText4.setText(NumberFormatter.formatStringFixed(portfolio.getUnrealized_margin_pl(), 2));
        valueText5.setText(NumberFormatter.formatStringFixed(portfolio.getTotal_avail_margin(), 2));
        if (valueText6 != null) {
            valueText6.setText(NumberFormatter.formatStringValue(portfolio.getMargin_pct(), 2));
        }

        double firstPer = portfolio.getFirstThresholdNum();
        double secondPer = portfolio.getSecondThresholdNum();
        double percent = portfolio.getMarginPctNum();
        String defText = getResources().getString(R.string.bf6);
        int level = 0;
        String description = defText;
        if (percent >= firstPer) {
            level = percent >= secondPer ? 3 : 2;
            description = getResources().getString(R.string.ajh);
        }
        updateImageLevel(level, description);
        if (level != 0) {
            if (statusListener != null && statusListener.checkRiskDialogNotDisplayed()) {
                if (actionListener != null) {
                    actionListener.onRiskLevelClick(level, description);
                    statusListener.saveDialogAutoDisplayStatus(false);
                }
            }
        }
    }

    /**
     * Maps levels 1 to 3 to their own end icons on valueText6Label and anything else to
     * R.mipmap.bm, then stores level and description on the frame for its click listener;
     * valueText6Label and valueText6Frame must be bound, so a non-vs layout is needed.
     */
    private void updateImageLevel(int level, String description) {
        int drawableResId = R.mipmap.bm;
        if (level != 0) {
            switch (level) {
                case 1:
                    drawableResId = R.mipmap.bk;
                    break;
                case 2:
                    drawableResId = R.mipmap.bi;
                    break;
                case 3:
                    drawableResId = R.mipmap.bj;
                    break;
            }
        }
        valueText6Label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableResId, 0);
        valueText6Frame.setTag(level);
        valueText6Frame.setContentDescription(description);
    }

    /**
     * Grades pledgeValue / availableMargin against three thresholds checked from firstR down:
     * above firstR is level 0, above secondR level 1, above thirdR level 2, otherwise 3, each with
     * its own description, text and colour. Example: 1200 / 1000 = 1.2 with thresholds 1.5, 1.2
     * and 1.0 gives level 2, because 1.2 is not strictly above 1.2.
     */
    private void updateSafetyLevel(double availableMargin, double pledgeValue, double firstR, double secondR, double thirdR) {
        // Does nothing in the vs layout, which binds no risk views.
        if (valueText6Label == null || valueText6 == null) return;
        String defText = getResources().getString(R.string.bf6);
        int level = 0;
        String description = defText;
        int id = R.string.a97;
        int textColorResId = R.color.a1; // 正常
        // Zero or negative margin keeps level 0 with the default text, text resource and colour.
        if (availableMargin > 0) {
            double percent = pledgeValue / availableMargin;
            if (percent > firstR) {
                level = 0;
                description = defText;
            } else if (percent > secondR) {
                level = 1;
                description = getResources().getString(R.string.bf3);
                id = R.string.a95;
                textColorResId = R.color.a2;
            } else if (percent > thirdR) {
                level = 2;
                description = getResources().getString(R.string.bf4);
                id = R.string.a94;
                textColorResId = R.color.a5;
            } else {
                level = 3;
                description = getResources().getString(R.string.bf5);
                id = R.string.a93;
                textColorResId = R.color.a5;
            }
        }
        // Unlike updateImageLevel this changes only the tag, description, text and colour, not the
        // icon.
        valueText6Frame.setTag(level);
        valueText6Frame.setContentDescription(description);
        valueText6.setText(id);
        valueText6.setTextColor(getResources().getColor(textColorResId));

    }

    /**
     * 交易首页 资产面板 眼睛关闭状态时交易
     */
    public void closeEyes() {
        // Masks every figure, R.string.bxx for net asset and R.string.bxy elsewhere; figures are
        // recalculated from the tagged Portfolio when updateAssetShowStyle reopens.
        todayProfitText.setText(R.string.bxy);
        assetText.setText(R.string.bxx);
        valueText1.setText(R.string.bxy);
        valueText2.setText(R.string.bxy);
        valueText3.setText(R.string.bxy);
        valueText4.setText(R.string.bxy);
        valueText5.setText(R.string.bxy);
        if (valueText6 != null) {
            valueText6.setText(R.string.bxy);
        }
        if (valueText7 != null) {
            valueText7.setText(R.string.bxy);
        }
    }


    /**
     * 返回属性值.
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int attr) {
        // Resolves a colour attribute against the context theme, returning 0 when it is not
        // defined; recycle runs in finally so the TypedArray is released even if getColor throws.
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Must run before any update method: stores the account type, clears the Portfolio tag so
     * toggles show placeholder values until new data arrives, builds the body and wires the header
     * listeners. Type 4 gets vu, a user whose getAccount_type is "M" gets vt, any other case vs;
     * each shows the today's profit row until setShowTodayProfit decides.
     */
    public void inflateLayout(int accountType) {
        mAccountType = accountType;
        setTag(null);
        if (accountType == 4) {
            inflate(R.layout.vu, accountType);
            todayProfitLayout.setVisibility(VISIBLE);
        } else if (AccountManager.get(getContext()).getUser() != null &&
                TextUtils.equals(AccountManager.get(getContext()).getUser().getAccount_type(),
                        "M")) {
            inflate(R.layout.vt, accountType);
            todayProfitLayout.setVisibility(VISIBLE);
        } else {
            inflate(R.layout.vs, accountType);
            todayProfitLayout.setVisibility(VISIBLE);
        }

        // 净资产解释
        assetQosImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAssetClick();
                }

                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f", "\u51c0\u8d44\u4ea7\u89e3\u91ca"));
            }
        });

        // 眼睛, 切换显示/隐藏资产
        eyeImage.setOnClickListener(v -> {
            // Flip, persist, track, then redraw; the redraw reads isOpen, so the flip must come
            // first.
            isOpen = !isOpen;
            if (statusListener != null)
                statusListener.onSaveEyeStatus(isOpen);
            AnalyticsTracker.getInstance().track("NativeAppClick",
                    EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f",
                            isOpen ? "\u663e\u793a\u8d44\u4ea7" : "\u9690\u85cf\u8d44\u4ea7"));
            updateAssetShowStyle();
        });

        // 交易币种
        exchangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the per-account choice and, when a Portfolio is tagged, redraws header and
                // details with isHandleUpgrade false, so the cash-in prompt can fire again.
                boolean selected = !currencies.get(mAccountType, false);
                currencies.put(mAccountType, selected);
                AnalyticsTracker.getInstance().track("NativeAppClick",
                        EventProperties.titleComponentEventProperties("\u4ea4\u6613\u9996\u9875", "\u8d44\u4ea7\u9762\u677f",
                                selected ? "\u8d27\u5e01\u5c55\u793a\u5207\u6362\u81f3\u7f8e\u5143" : "\u8d27\u5e01\u5c55\u793a\u5207\u6362\u81f3\u6e2f\u5143"));
                Object object = getTag();
                if (object instanceof Portfolio) {
                    Portfolio pt = (Portfolio) object;
                    updateHeaderViews(pt);
                    updateMktValues(pt, false);
                }
            }
        });
        // Placeholder text and an empty TodayProfit tag until the first portfolio arrives,
        // coloured with the quote colour for 0.0.
        assetText.setText(R.string.ael);
        todayProfitText.setText(R.string.ael);
        todayProfitText.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(0.0));
        todayProfitText.setTag(new TodayProfit());
        todayProfitQos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onTodayProfitClick();
                }
            }
        });
        todayProfitShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    // Same currency and rate lookup as the bmg click: rate is 0 when no Portfolio
                    // is tagged.
                    boolean selected = currencies.get(mAccountType, false);
                    Object object = getTag();
                    double rate = 0;
                    if (object instanceof Portfolio) {
                        rate = ((Portfolio) object).getRateNum();
                    }
                    actionListener.onTodayProfitShare(selected, rate);
                }
            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 隐藏/显示资产总金额, 文本替换.
     */
    public void updateAssetShowStyle() {
        // eyeImage comes from findViewById in the constructor and is checked before use.
        if (eyeImage == null) return;
        Object object = getTag();
        // Open restores figures from the tagged Portfolio, or none-values when there is none;
        // closed swaps the icon and masks the figures.
        if (isOpen) {
            eyeImage.setImageResource(R.mipmap.t1);
            if (object instanceof Portfolio) {
                Portfolio pt = (Portfolio) object;
                updateHeaderViews(pt);
                updateMktValues(pt, false);
            } else {
                updateWithNoneValues();
            }
        } else {
            eyeImage.setImageResource(R.mipmap.t0);
            closeEyes();
        }
    }

    /**
     * 账户资产的顶部的面板更新对应的值.
     */
    public void updateHeaderViews(Portfolio portfolio) {
        // A null portfolio is ignored, so the last tagged one stays.
        if (portfolio == null) {
            return;
        }
        // Stored before rendering so the toggles and share clicks can reuse it.
        setTag(portfolio);
        boolean isUSDBase = currencies.get(mAccountType, false);
        // Every type except 4 uses the stock header.
        if (mAccountType != 4) {
            updateAyersHeaderViews(portfolio, isUSDBase);
        } else {
            updateHKFUHeaderViews(portfolio, isUSDBase);
        }

        setShowTodayProfit(portfolio.getShow_today_pl());
    }

    public void updateIpoFreeNotice(String content) {
        if (mLayoutIPOFreeNotice == null || mIPOFreeNotice == null) {
            return;
        }
        // Null or empty content hides the notice.
        if (TextUtils.isEmpty(content)) {
            mLayoutIPOFreeNotice.setVisibility(GONE);
        } else {
            mLayoutIPOFreeNotice.setVisibility(VISIBLE);
            mIPOFreeNotice.setText(content);
        }
    }

    /**
     * 资产的详细面板更新对应的值.
     */
    public void updateMktValues(Portfolio portfolio, boolean isHandleUpgrade) {
        if (portfolio == null) {
            return;
        }
        // The tag is stored even while closed, so reopening shows this portfolio; only the
        // calculations are skipped.
        setTag(portfolio);
        if (!isOpen) return;
        boolean isUSDBase = currencies.get(mAccountType, false);
        if (mAccountType != 4) {
            updateAyers(portfolio, isUSDBase, isHandleUpgrade);
        } else {
            updateHKFU(portfolio, isUSDBase, isHandleUpgrade);
        }
        setShowTodayProfit(portfolio.getShow_today_pl());
    }

    public void updateWithNoneValues() {
        // Shown while no Portfolio is tagged: R.string.ael for the two headline figures,
        // R.string.aek for the detail slots.
        todayProfitText.setText(R.string.ael);
        assetText.setText(R.string.ael);
        valueText1.setText(R.string.aek);
        valueText2.setText(R.string.aek);
        valueText3.setText(R.string.aek);
        valueText4.setText(R.string.aek);
        valueText5.setText(R.string.aek);
        if (valueText6 != null) {
            valueText6.setText(R.string.aek);
        }
        if (valueText7 != null) {
            valueText7.setText(R.string.aek);
        }
    }


    /**
     * Callbacks for taps the view does not handle itself; every call in the view checks the
     * listener for null first, and several taps are tracked whether or not it is set.
     */
    public interface ActionListener {
        void onAssetClick();

        void onTodayProfitShare(boolean usd, double exchangeRate);

        void onTodayProfitClick();

        void onUpgradeBtnClick();

        void onUpgradeTipsClick();

        void onCFDClick();

        void onRiskClick(View view);

        /**
         * isUSD is the current currencies entry for the account type.
         */
        void onFrozenTipsClick(boolean isUSD);

        /**
         * level is 0 to 3 from the risk frame tag; description is its content description or the
         * R.string.bf6 text.
         */
        void onRiskLevelClick(int level, String description);

        /**
         * exchangeRate is the tagged Portfolio's getRateNum, or 0.0 when none is tagged.
         */
        void onProfitClick(boolean isUSD, double exchangeRate);

        void onIPODetailClicked();

        /**
         * 关闭IPO冻结资金通知
         */
        void onIPONoticeCloseClicked();
    }

    /**
     * Lets the host persist UI state and decide on entry prompts and the automatic risk dialog.
     */
    public interface StatusListener {

        /**
         * Called with an empty string from the type-4 and stock paths and with the trade account
         * from updateSaxo.
         */
        void onCashInEntrance(String accountType);

        void onHideCashInEntrance();

        void onSaveEyeStatus(boolean isOpen);

        /**
         * Checked before the automatic risk dialog; only a true result lets it open.
         */
        boolean checkRiskDialogNotDisplayed();

        void saveDialogAutoDisplayStatus(boolean isDisplayed);
    }

    /**
     * Both start null and can be replaced or cleared at any time through the setters.
     */
    public ActionListener actionListener = null;
    public StatusListener statusListener = null;
}
