/*
 * Renders each Product as a list row showing quantity, average cost, a chosen current price,
 * profit and loss, percent gain and market value, and forwards row and button taps to a
 * PositionActionListener. onCreateViewHolder picks one of two layouts from positionType.
 * onBindViewHolder calls bindProduct for figures and colors, then sets selection, zero-quantity
 * visibility, theme backgrounds and click handlers. bindProduct first calls flashPriceChange,
 * which compares the new price with the one stored in the alt view's tag on the previous bind, so
 * the holder's earlier state is read before it is overwritten. The theme and positionType are
 * shared by every bind.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;
import app.util.ThemeBackgrounds;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Product;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 持仓、委托Adapter
 */
public class TradePositionAdapter extends BaseRecyclerAdapter<Product> {
    /**
     * Default theme taken once at construction. It supplies the profit and loss text colors and,
     * through isRedUpGreenDown, decides which of the dn and dv drawables the toggle and close
     * views get.
     */
    public BaseTheme theme;
    /**
     * 列表类型，决定布局与文案。
     */
    public int positionType;
    /**
     * May stay null. Every click handler checks it before calling, so taps do nothing until
     * setListener has been called.
     */
    public PositionActionListener listener;

    public void setListener(PositionActionListener listener) {
        this.listener = listener;
    }

    /**
     * positionType is read on every create and bind: it picks the layout, adds the type 4 labels,
     * and enables the type 1 pre- and post-market price choice in bindProduct.
     */
    public TradePositionAdapter(Context context, int positionType) {
        super(context);
        this.theme = ThemeFactory.instance().getDefaultTheme();
        this.positionType = positionType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Product product = getItem(position);

        bindProduct(holder, product);

        // A select type of 1 shows both ald and als. Any other value removes ald from the layout
        // (GONE) but keeps als's space (INVISIBLE).
        int itemViewSelectType = getItemViewSelectType(position);

        if (itemViewSelectType == 1) {
            holder.setVisibility(R.id.ald, View.VISIBLE);
            holder.setVisibility(R.id.als, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ald, View.GONE);
            holder.setVisibility(R.id.als, View.INVISIBLE);
        }

        // A zero quantity row shows alj and hides am0 and ale, while alf stays visible in both
        // cases. am0 is the view wired to onModifyClick below.
        if (product.getQtyNum() == 0) {
            holder.setVisibility(R.id.alj, View.VISIBLE);
            holder.setVisibility(R.id.am0, View.GONE);
            holder.setVisibility(R.id.ale, View.GONE);
            holder.setVisibility(R.id.alf, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.alj, View.GONE);
            holder.setVisibility(R.id.am0, View.VISIBLE);
            holder.setVisibility(R.id.ale, View.VISIBLE);
            holder.setVisibility(R.id.alf, View.VISIBLE);
        }

        // The dn and dv drawables are swapped between the toggle views (alj, ali) and the close
        // view (aly), so those two kinds of button always get opposite drawables.
        if (theme.isRedUpGreenDown()) {
            holder.setBackgroundRes(R.id.alj, R.drawable.dn);
            holder.setBackgroundRes(R.id.ali, R.drawable.dn);
            holder.setBackgroundRes(R.id.aly, R.drawable.dv);
        } else {
            holder.setBackgroundRes(R.id.alj, R.drawable.dv);
            holder.setBackgroundRes(R.id.ali, R.drawable.dv);
            holder.setBackgroundRes(R.id.aly, R.drawable.dn);
        }

        // Only type 4 rows set these three labels, with one string set for futures and another for
        // other exchanges. Other types keep the layout's own text.
        if (positionType == 4) {
            if (product.isFuExchange()) {
                holder.setText(R.id.ez, R.string.bxd);
                holder.setText(R.id.ey, R.string.bxd);
                holder.setText(R.id.fe, R.string.bxi);
            } else {
                holder.setText(R.id.ez, R.string.bxa);
                holder.setText(R.id.ey, R.string.bxa);
                holder.setText(R.id.fe, R.string.bxh);
            }
        }

        // 点选效果。
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter and exit calls bracket the handler body for click instrumentation, and
                // the click is then reported to the analytics helper. Every handler below repeats
                // this pattern.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Deselects every other selected row. The tapped row's own selection is not
                // changed here, so marking it is left to onItemSelected.
                int itemCount = getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    if (i != position) {
                        boolean selected = getItemSelected(i);
                        if (selected) { // 设置其他产品恢复成未选择状态。
                            invertSelected(i);
                        }
                    }
                }

                // Callbacks receive the position captured when this row was bound, not one looked
                // up at tap time.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // alj and ali both report onToggleClick. alj is shown only on zero quantity rows, and
        // ali's enabled state follows the CfdOnStock check in bindProduct.
        holder.setOnClickListener(R.id.alj, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onToggleClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.ali, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onToggleClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // aly reports onCloseClick. bindProduct disables it for CfdOnStock assets.
        holder.setOnClickListener(R.id.aly, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCloseClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.alw, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onSellClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.alz, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCancelClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.alm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDetailClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.am0, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onModifyClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // am0 (modify) is enabled only when the product reports OCO as enabled. This is separate
        // from the zero quantity hiding above.
        holder.setEnabled(R.id.am0, product.isOcoEnabled());
    }

    /**
     * viewType is ignored, so every row in one adapter uses the same layout: sc when positionType
     * is 4 and sd otherwise.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 持仓ITEM布局和委托ITEM布局显示不同。
        int layout = positionType == 4 ? R.layout.sc : R.layout.sd;

        return BaseViewHolder.createViewHolder(parent.getContext(), parent, layout);
    }

    /**
     * Fills one row's figures, colors and badge from a Product. It is public, so a bound holder
     * can be refreshed without a full onBindViewHolder.
     */
    public final void bindProduct(BaseViewHolder holder, Product product) {
        // Zero quantity rows skip the flash, so their stored price tag is not updated either.
        if (product.getQtyNum() != 0) {
            flashPriceChange(holder, product.getStock());
        }

        // The badge background is chosen by exchange. Futures are tested first, so a product
        // passing several tests takes the earliest match.
        if (product.isFuExchange()) {
            holder.setBackgroundRes(R.id.alr, R.drawable.cf);
        } else if (product.isUsExchange()) {
            holder.setBackgroundRes(R.id.alr, R.drawable.cm);
        } else if (product.isHkExchange()) {
            holder.setBackgroundRes(R.id.alr, R.drawable.cg);
        } else {
            holder.setBackgroundRes(R.id.alr, R.drawable.ci);
        }

        holder.setText(R.id.alr, product.getExchange());
        holder.setText(R.id.alu, product.getName());
        holder.setText(R.id.aln, product.getDisPlayCode());
        // setText resets alv before the suffixes below are appended, so the suffixes do not pile
        // up when a holder is rebound.
        holder.setText(R.id.alv, product.getQty());
        // Average cost always uses 3 decimals, while the price uses the stock's decimalBitNum.
        holder.setText(R.id.alp, NumberFormatter
                .formatStringFixed(product.getAvg_cost(), 3));

        // CfdOnStock 资产显示提示，并禁用切换和平仓按钮。
        if (TextUtils.equals("CfdOnStock", product.getAsset_type())) {
            holder.setVisibility(R.id.alh, View.VISIBLE);
            holder.setEnabled(R.id.ali, false);
            holder.setEnabled(R.id.aly, false);
        } else {
            holder.setVisibility(R.id.alh, View.INVISIBLE);
            holder.setEnabled(R.id.ali, true);
            holder.setEnabled(R.id.aly, true);
        }
        // qty keeps its sign. A negative value marks a short position and flips the percent gain
        // sign below.
        final long qty = NumberFormatter.parseLong(product.getQty());

        TextView qtyTextView = holder.getTextView(R.id.alv);
        // Futures get the agn suffix and negative quantities get the agm suffix. A short futures
        // row gets both.
        if (product.isFuExchange()) {
            qtyTextView.append(getContext().getString(R.string.agn));
        }
        if (qty < 0) {
            qtyTextView.append(getContext().getString(R.string.agm));
        }

        Stock stock = product.getStock();
        // Decimal places come from the live Stock when there is one, otherwise from the Stock
        // built by product.toStock().
        int decimalBitNum = (stock != null ? stock : product.toStock()).getDecimalBitNum();
        // Price chain: the stock's last price if nonzero, else the stock's previous price, else
        // the product's prev_close. With no stock, prev_close is used directly. A result of 0 or
        // less sends the row to the "--" branch below.
        double lastPrice = 0;
        if (stock != null) {
            if (!NumberFormatter.isZero(stock.getLastPrice())) {
                lastPrice = stock.getLastPrice();
                // Only for positionType 1 and US stocks: quote status 12 takes the pre-market
                // price, 4 or 13 take the post-market price, and any other status keeps the last
                // price.
                if (positionType == 1 && stock.isUsExchange()) {
                    // 美股按行情状态取盘前价或盘后价。
                    int quoteStatus = stock.getQuoteStatus();
                    if (quoteStatus == 12) {
                        lastPrice = stock.getPreMarketPrice();
                    } else if (quoteStatus == 4
                            || quoteStatus == 13) {
                        lastPrice = stock.getPostMarketPrice();
                    }
                    // An unset or zero pre- or post-market price falls back to the last price,
                    // which is known to be nonzero here.
                    if (lastPrice <= 0) {
                        lastPrice = stock.getLastPrice();
                    }
                }
            } else if (!NumberFormatter.isZero(stock.getPrePrice())) {
                lastPrice = stock.getPrePrice();
            } else {
                lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
            }
        } else {
            lastPrice = NumberFormatter.parseDouble(product.getPrev_close());
        }

        // 价格有效时计算盈亏与市值。
        if (lastPrice > 0) {
            double cost = NumberFormatter.parseDouble(product.getAvg_cost());
            // lastPrice can be positive with stock null when it came from prev_close, so the
            // precision comes from decimalBitNum, taken from the product when there is no stock.
            double value = NumberFormatter.roundDouble(lastPrice, decimalBitNum);

            // Percent gain on average cost, sign flipped for short (negative qty) positions so a
            // falling price shows as profit. Example: cost 10, price 12, qty -100 gives
            // (12-10)*100/10*-1 = -20%. A cost of 0 yields Infinity or NaN, so "--" is shown then.
            double profitRatio = (value - cost) * 100 / Math.abs(cost) * (qty > 0 ? 1 : -1);

            // Money profit is the price move times the signed quantity times the contract unit.
            // Example: cost 10, value 12, qty -100 and unit 1 give (12-10)*-100*1 = -200, a loss
            // on a short position.
            double profitAndLoss = (value - cost) * qty * NumberFormatter.parseDouble(product.getContract_unit());

            // Colors follow the sign of profitAndLoss. alk is recolored again below, so this call
            // mainly settles alx.
            holder.setTextColor(R.id.alk, theme.getQuoteTextColor(profitAndLoss));
            holder.setTextColor(R.id.alx, theme.getQuoteTextColor(profitAndLoss));

            // A zero quantity row shows the product's stored pl in neutral color, using the
            // price's decimals instead of the computed figure, and shows no ratio.
            if (product.getQtyNum() == 0) {
                holder.setTextColor(R.id.alk, theme.getQuoteTextColor(0));
                holder.setText(R.id.alk, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(product.getPl()), decimalBitNum));
                holder.setText(R.id.alx, "--");
            } else {
                holder.setTextColor(R.id.alk, theme.getQuoteTextColor(profitAndLoss));
                holder.setText(R.id.alk, NumberFormatter.formatSignedGrouped(profitAndLoss, 2));

                // An exact zero ratio is written as a literal 0.00% rather than passed through
                // formatPercentValue.
                holder.setText(R.id.alx, cost == 0 ? "--" : profitRatio == 0 ? String.format("%s%%", "0.00") : NumberFormatter.formatPercentValue(profitRatio, 2));
            }

            // Futures value is future_initial times the absolute quantity, so it never goes
            // negative. Other products use lastPrice times the signed quantity, so lastPrice 12
            // with qty -100 shows -1,200 at 2 decimals.
            if (product.isFuExchange()) {
                double contractPrice = NumberFormatter.parseDouble(product.getFuture_initial());
                holder.setText(R.id.am1, NumberFormatter.formatGrouped(contractPrice * Math.abs(
                        qty), 2));
            } else {
                holder.setText(R.id.am1, NumberFormatter.formatGrouped(lastPrice * qty, 2));
            }
            // alt shows the chosen price, which may be a pre- or post-market price, at
            // decimalBitNum places. flashPriceChange reads this text on the next bind.
            holder.setText(R.id.alt, NumberFormatter
                    .formatGrouped(lastPrice, decimalBitNum));
        } else {
            // With no usable price, closed rows still show their stored pl, while open rows show
            // "--". Every figure here uses the neutral color.
            if (product.getQtyNum() == 0) {
                holder.setTextColor(R.id.alk, theme.getQuoteTextColor(0));
                holder.setText(R.id.alk, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(product.getPl()), decimalBitNum));
            } else {
                holder.setText(R.id.alk, "--");
                holder.setTextColor(R.id.alk, theme.getQuoteTextColor(0));
            }
            holder.setText(R.id.alx, "--");
            holder.setText(R.id.am1, "--");
            holder.setText(R.id.alt, "--");
            holder.setTextColor(R.id.alx, theme.getQuoteTextColor(0));
        }

        // Zero quantity rows use the neutral quote color for every figure. Open rows take colors
        // from two theme attributes.
        if (product.getQtyNum() == 0) {
            holder.setTextColor(R.id.alu, theme.getQuoteTextColor(0));
            holder.setTextColor(R.id.aln, theme.getQuoteTextColor(0));
            holder.setTextColor(R.id.am1, theme.getQuoteTextColor(0));
            holder.setTextColor(R.id.alv, theme.getQuoteTextColor(0));
            holder.setTextColor(R.id.alt, theme.getQuoteTextColor(0));
            holder.setTextColor(R.id.alp, theme.getQuoteTextColor(0));
        } else {
            holder.setTextColor(R.id.alu, getThemeAttrColor(R.attr.ms));
            holder.setTextColor(R.id.aln, getThemeAttrColor(R.attr.mi));
            holder.setTextColor(R.id.am1, getThemeAttrColor(R.attr.ms));
            holder.setTextColor(R.id.alv, getThemeAttrColor(R.attr.mi));
            holder.setTextColor(R.id.alt, getThemeAttrColor(R.attr.ms));
            holder.setTextColor(R.id.alp, getThemeAttrColor(R.attr.mi));
        }

        // alg is dimmed to half opacity on zero quantity rows, alongside the neutral colors above.
        holder.getView(R.id.alg).setAlpha(product.getQtyNum() == 0 ? 0.5f : 1.0f);
    }

    // 行情价闪烁动画。
    public final void flashPriceChange(BaseViewHolder holder, Stock stock) {
        // A null stock or holder leaves both the row and its tag untouched.
        if (stock == null || holder == null) {
            return;
        }
        double newPrice = NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum());
        // The previous price is the tag stored by the last call for this holder, or 0 when none
        // has been stored yet.
        double oldPrice = holder.getTextView(R.id.alt).getTag() == null ? 0d
                : (Double) holder.getTextView(R.id.alt).getTag();
        boolean diff = newPrice != oldPrice;
        // Text "--" means the previous bind had no usable price, so no flash is drawn from it.
        boolean textIsNoData = "--".equals(holder.getTextView(R.id.alt).getText().toString());
        if (!textIsNoData && diff) {
            // The signed change newPrice - oldPrice is passed on. Example: tag 10.00 and new price
            // 10.05 pass 0.05.
            ThemeBackgrounds.applyGradientBackground(holder.getView(R.id.alo), R.drawable.hq, newPrice - oldPrice);
        }
        // Stores the rounded stock last price as alt's tag for the next comparison. This is always
        // the last price, even when alt displays a pre- or post-market price.
        holder.setTag(R.id.alt, Double.valueOf(NumberFormatter.roundDouble(stock.getLastPrice(), stock.getDecimalBitNum())));
    }

    /**
     * Implemented by the host. onItemSelected follows the adapter clearing other selections. The
     * other methods map to row views: sell to alw, cancel to alz, modify to am0, detail to alm,
     * close to aly, and toggle to both alj and ali.
     */
    public interface PositionActionListener {

        void onItemSelected(int pos);

        void onSellClick(int pos);

        void onCancelClick(int pos);

        void onModifyClick(int pos);

        void onDetailClick(int pos);

        void onCloseClick(int pos);

        void onToggleClick(int pos);
    }
}
