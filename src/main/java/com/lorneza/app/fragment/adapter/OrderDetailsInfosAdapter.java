/*
 * Binds order detail rows as label and value pairs. For the label af4, the value is coloured as an
 * increase when it equals the bux or buy string and as a decrease otherwise; other labels use the
 * theme attribute ms. For the labels aff and af8, the value is split on "/" and its first two
 * parts fill the afc format string, which is shown as HTML. The context is kept for these string
 * lookups.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.trade.OrderInfo;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

/**
 * 订单详情
 */
public class OrderDetailsInfosAdapter extends BaseRecyclerAdapter<OrderInfo> {

    public Context context;
    public BaseTheme theme;

    public OrderDetailsInfosAdapter(Context context) {
        super(context);
        this.context = context;
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.s8);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OrderInfo bean = getItem(position);
        TextView tv_order_label = (TextView) holder.getView(R.id.blo);
        TextView tv_order_infos = (TextView) holder.getView(R.id.bln);
        tv_order_label.setText(bean.getOrderLabel());
        tv_order_infos.setText(bean.getOrderInfos());
        if (TextUtils.equals(bean.getOrderLabel(),context.getString(R.string.af4))) {
            // Any value other than the two matched strings, null included, gets the decrease
            // colour.
            if (TextUtils.equals(bean.getOrderInfos(),context.getString(R.string.bux)) || TextUtils.equals(bean.getOrderInfos(),context.getString(R.string.buy))){
                tv_order_infos.setTextColor(theme.getTcvIncreaseColor());
            }else {
                tv_order_infos.setTextColor(theme.getTcvDecreaseColor());
            }
        } else {
            tv_order_infos.setTextColor(getThemeAttrColor(R.attr.ms));
        }
        // This runs after the plain value was set and replaces it. For example, "100/50" gives
        // "100" and "50" as the two format arguments.
        if (TextUtils.equals(bean.getOrderLabel(), context.getString(R.string.aff)) || TextUtils.equals(bean.getOrderLabel(), context.getString(R.string.af8))) {
            String[] split = bean.getOrderInfos().split("/");
            tv_order_infos.setText(Html.fromHtml(context.getString(R.string.afc,split[0],split[1])));
        }
    }

}
