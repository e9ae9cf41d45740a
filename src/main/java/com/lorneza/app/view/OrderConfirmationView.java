/*
 * Builds and shows a trade order confirmation. initViews inflates the layout and connects a
 * vertical RecyclerView to a TradeConfirmAdapter. setData turns the stock, fund, check result and
 * order inputs into a list of OrderInfo label/value rows and hands them to the adapter in one
 * clearAddAll call. setData also sets the visibility of the warning, tips and agreement views, and
 * for contract futures derives a backhand warning through calcBackhandResult and
 * setBackhandWarningContent. Checkbox changes in the agreement row go to an OnAgreeonListener.
 * Call setCloseWarningText after setData, because setData hides or rewrites the warning text.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.format.NumberFormatter;
import app.util.TradeCalc;
import app.util.WebUtils;
import app.util.UrlBuilder;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.TradeConfirmAdapter;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.model.trade.OrderCheck;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class OrderConfirmationView extends LinearLayout {

    /**
     * Assigned once in initViews and refilled by every setData call, which replaces all rows
     * rather than appending.
     */
    public TradeConfirmAdapter mAdapter;
    public TextView mTipsText;
    public TextView mSwapTipsText;
    public TextView mWarningText;
    public LinearLayout mAgreeonLayout;
    public CheckBox mAgreeonCheck;
    public TextView mAgreeonLink;

    public OrderConfirmationView(Context context) {
        this(context, null);
    }

    public OrderConfirmationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The third argument goes to LinearLayout as its default style attribute, whatever its name
     * says, and every constructor ends here so the child views exist before setData can run.
     */
    public OrderConfirmationView(Context context, @Nullable AttributeSet attrs, int themeResId) {
        super(context, attrs, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the following findViewById calls can find them.
        LayoutInflater.from(context).inflate(R.layout.ks, this);
        mWarningText = findViewById(R.id.bx6);
        mTipsText = findViewById(R.id.bts);
        mSwapTipsText = findViewById(R.id.btc);
        mAgreeonLayout = findViewById(R.id.a6v);
        mAgreeonCheck = findViewById(R.id.ba5);
        mAgreeonLink = findViewById(R.id.ba6);
        final RecyclerView recyclerView = findViewById(R.id.b1c);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TradeConfirmAdapter(context);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 计算反手结果
     */
    private int calcBackhandResult(String totalQty, String backhandQty, String availSellQty, String type) {
        // Unparsable quantities are left to NumberFormatter.parseInt; the result is derived only from
        // these three parsed values.
        final int buyQty = NumberFormatter.parseInt(totalQty);
        final int venderQty = NumberFormatter.parseInt(backhandQty);
        final int availQty = NumberFormatter.parseInt(availSellQty);
        int backhandResult;
        // A "B" type adds the order quantity to the backhand quantity, and any other type, null
        // included, subtracts it; for example "B" with 8 and -5 gives 3, and "S" with 7 and 5
        // gives -2.
        if (TextUtils.equals("B", type)) {
            backhandResult = buyQty + venderQty;
        } else {
            backhandResult = venderQty - buyQty;
        }
        // Since && binds tighter than ||, a nonzero result is kept only when its sign is opposite
        // to the available quantity: 3 with available -5 returns 3, -2 with available 5 returns
        // -2, and an available quantity of 0 always yields 0.
        if (availQty > 0 && backhandResult < 0 || availQty < 0 && backhandResult > 0) {
            return backhandResult;
        }
        return 0;
    }

    private String getCurrency(Stock stock, TradeSettings tradeSettings) {
        Log.e("currency:" + stock.getPriceMoneyType() + " ," + stock.getCurrency());
        // US, HK and HS exchanges use the stock's own currency, COMEX uses a fixed string, futures
        // ask tradeSettings for the unit of their future type, and anything else gets an empty
        // string; callers append the result directly after a number with no separator.
        return stock.isUsExchange() ? stock.getCurrency() :
                stock.isHkExchange() ? stock.getCurrency() :
                        stock.isHsExchange() ? stock.getCurrency() :
                                stock.isCOMEX() ? getString(R.string.ap9) :
                                        stock.isFuExchange() ? tradeSettings.getFuContractPriceUint(stock.getFutureType()) : "";
    }

    public void setData(Stock stock, AvailFund availFund, OrderCheck orderCheck, TradeSettings tradeSettings, TradeSettings.Type type, String productType, String number,
                        String obligation, double price, String type1, int askBidStatus) {
        final List<OrderInfo> orderInfos = new ArrayList<>();
        final int broker_type = AccountManager.get(getContext()).getBrokerType();
        // For broker type 4 the direction label depends only on the product type; for any other
        // broker type, availFund and its getDerivative() result are dereferenced and the cp value
        // picks among Call, Put, Bull and Bear labels, with bq2 as the fallback.
        final String bs = broker_type == 4 ? ("ContractFutures".equals(productType) ? getString(R.string.bq0) : getString(R.string.bq2)) :
                "Call".equals(availFund.getDerivative().getCp()) ? getString(R.string.bpz) :
                        "Put".equals(availFund.getDerivative().getCp()) ? getString(R.string.bq1) :
                                "Bull".equals(availFund.getDerivative().getCp()) ? getString(R.string.bpy) :
                                        "Bear".equals(availFund.getDerivative().getCp()) ? getString(R.string.bpx) : getString(R.string.bq2);
        final String priceText;
        final String orderPriceHint;
        final String deliveryType;
        // A null type means the default order type text and a formatted limit price; a
        // market-price type replaces the price with fixed text and switches the amount label from
        // bpt to bpu.
        if (type == null) {
            deliveryType = getString(R.string.aek);
            priceText = NumberFormatter.formatGrouped(price, TradeCalc.getDecimalPlaces(tradeSettings, stock, price));
            orderPriceHint = getString(R.string.bpt);
        } else {
            deliveryType = type.getValue();
            if (type.isMarketPriceType()) {
                priceText = getString(R.string.brb);
                orderPriceHint = getString(R.string.bpu);
            } else {
                priceText = NumberFormatter.formatGrouped(price, TradeCalc.getDecimalPlaces(tradeSettings, stock, price));
                orderPriceHint = getString(R.string.bpt);
            }
        }
        orderInfos.add(new OrderInfo(getString(R.string.bpw), bs, 0));
        //3.订单类型 ：市价单，限价单
        orderInfos.add(new OrderInfo(getString(R.string.brr), deliveryType, 0));
        //4.委托价格
        orderInfos.add(new OrderInfo(getString(R.string.bru), priceText + getCurrency(stock, tradeSettings), 0));
        //5.委托股数 股票（股）  期权（手）
        final String chineseName = TextUtils.equals(productType, "Stock") ?
                getString(R.string.b4h) : getString(R.string.agn);
        // The quantity row appends the unit straight after the number: the "Stock" product type
        // gets b4h, and any other type, including null, gets agn.
        orderInfos.add(new OrderInfo(getString(R.string.bs_), new StringBuilder().append(number).append(chineseName).toString(), 0));

        // Contract futures get a multiplier row and the backhand warning instead of an amount row,
        // so the warning view is only ever shown from this branch of setData.
        if ("ContractFutures".equals(productType)) {
            //6.1.合约乘数
            orderInfos.add(new OrderInfo(getString(R.string.btz),
                    getString(R.string.b51,
                            availFund.getComex_info().getContract_unit(),
                            tradeSettings.getFuContractUnit(stock.getFutureType())), 0));
            //6.2.反手信息
            final int backHand = NumberFormatter.parseInt(availFund.getAvail_sell_qty());
            // backHand is the available sell quantity as parsed, and calcHand is the signed result
            // of calcBackhandResult; both are formatted into the warning.
            final int calcHand = calcBackhandResult(number, availFund.getBackhand_qty(), availFund.getAvail_sell_qty(), type1);
            setBackhandWarningContent(backHand, calcHand);
        } else {
            // The amount row reuses the price hint chosen above as its label, so market orders and
            // limit orders label the same obligation value differently.
            orderInfos.add(new OrderInfo(orderPriceHint, obligation + getCurrency(stock, tradeSettings), 0));
            if (broker_type == 1) {
                if (stock.isUsExchange()) {
                    // Only broker type 1 on a US exchange adds this row; askBidStatus 1 selects vo
                    // and any other value selects w2.
                    orderInfos.add(new OrderInfo(getString(R.string.bfz), getString(askBidStatus == 1 ? R.string.vo : R.string.w2)));
                }
            }
            // Hiding the warning here also clears any text set earlier by setCloseWarningText.
            mWarningText.setVisibility(GONE);
        }
        // Worked out now but added as the last row: broker type 4 with future type MHI or HSI
        // picks btu when t_next_day is exactly "0" and btv otherwise, and every other case uses
        // btt.
        final String effectiveTime = (broker_type == 4 && (TextUtils.equals(stock.getFutureType(), "MHI") ||
                TextUtils.equals(stock.getFutureType(), "HSI")))
                ? (TextUtils.equals(availFund.getT_next_day(), "0") ? getString(R.string.btu) : getString(R.string.btv)) : getString(R.string.btt);
        if (orderCheck != null) {
            // The loan row appears only when the amount is non-empty and not the literal string
            // "0", so a value such as "0.00" is still shown.
            if (!TextUtils.isEmpty(orderCheck.getLoan_amount()) && !TextUtils.equals("0", orderCheck.getLoan_amount()))
                orderInfos.add(new OrderInfo(getString(R.string.bsd), orderCheck.getLoan_amount(), R.mipmap.o_));
            // A null orderCheck or an empty message hides the tips text, so stale tips from an
            // earlier setData call never stay visible.
            if (TextUtils.isEmpty(orderCheck.getMessage()))
                mTipsText.setVisibility(View.GONE);
            else {
                mTipsText.setText(orderCheck.getMessage());
                mTipsText.setVisibility(View.VISIBLE);
            }
        } else {
            mTipsText.setVisibility(View.GONE);
        }

        //8.当前订单有效期
        orderInfos.add(new OrderInfo(getString(R.string.br4), effectiveTime, 0));
        //设置集合
        mAdapter.clearAddAll(orderInfos);
        // The click listener is replaced on each call, and a click on any row opens the same help
        // popup anchored to that row's bts view.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                View helpView = view.findViewById(R.id.bts);
                View contentView = View.inflate(getContext(), R.layout.o8, null);
                ((TextView) contentView.findViewById(R.id.bm6)).setText(R.string.bus);
                // The popup is 70% of this view's width and is shifted left so its right edge sits
                // 30 px inside the anchor's right edge; with a view width of 1000 and an anchor of
                // 40×40, the offsets are x = 40 − 700 − 30 = −690 and y = −(140) − 60 = −200, so
                // it opens above the anchor.
                int popWidth = (int) (0.7 * getWidth());
                CommonPopupWindow.build(getContext(), popWidth, contentView, 0.6f).showAsDropDown(helpView, helpView.getWidth() - popWidth - 30, (int) (-helpView.getHeight() * 3.5 - 60));
            }
        });

        // The agreement row is shown only for broker type 1 and the symbol "03033" in any letter
        // case; the checkbox state is not reset here, and the listener field is read at click
        // time, so it may be set after setData.
        if (broker_type == 1 && "03033".equalsIgnoreCase(stock.getSymbol())) {
            mAgreeonLayout.setVisibility(View.VISIBLE);
            mAgreeonLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebUtils.openWeb(getContext(), getString(R.string.bb8), UrlBuilder.buildMobilePageUrl("/examplebroker/Account/customer-tatement-1.html"), false);
                }
            });
            mAgreeonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onAgreeonListener != null) {
                        onAgreeonListener.onAgreeon(isChecked);
                    }
                }
            });
        } else {
            mAgreeonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A calcHand of 0 hides the warning; otherwise each count gets the bxd label when positive and
     * bxi when zero or negative, so backHand −5 with calcHand 3 formats s1 with (−5, bxi, 3, bxd).
     */
    private void setBackhandWarningContent(int backHand, int calcHand) {
        if (calcHand == 0) {
            mWarningText.setVisibility(GONE);
            return;
        }
        final String optionString = backHand > 0 ? getString(R.string.bxd) : getString(R.string.bxi);
        final String optionString2 = calcHand > 0 ? getString(R.string.bxd) : getString(R.string.bxi);
        String contentString = getString(R.string.s1, backHand, optionString, calcHand, optionString2);
        mWarningText.setText(contentString);
        mWarningText.setVisibility(VISIBLE);
    }

    /**
     * This always shows the warning, but a later setData call hides it again or replaces its text.
     */
    public void setCloseWarningText(CharSequence content) {
        mWarningText.setVisibility(VISIBLE);
        mWarningText.setText(getString(R.string.z4, content));
    }

    private String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    private String getString(@StringRes int id, Object... objects) {
        return getResources().getString(id, objects);
    }

    /**
     * While null, agreement checkbox changes are dropped.
     */
    public OnAgreeonListener onAgreeonListener;

    public void setOnAgreeonListener(OnAgreeonListener onAgreeonListener) {
        this.onAgreeonListener = onAgreeonListener;
    }

    public interface OnAgreeonListener {
        void onAgreeon(boolean agree);
    }
}
