/*
 * Renders share-card pages for an IPO profit summary set through setIpoProfitShare before pages
 * exist. instantiateItem inflates a fresh layout per page, and bindIpoProfit first fills the
 * shared header: text, trade-date range, bind-time clock and user nickname. It then fills one
 * metric chosen by the page's Integer item: 0 for profit rate, 1 for total amount, 2 for allotment
 * rate. The background and icon follow the sign of the total amount, whatever metric the page
 * shows.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.core.AccountManager;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.IPOReport;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;

import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerIPOProfitAdapter extends BasePagerAdapter<Integer> {

    public AccountManager userManager;
    public IPOReport.IPOProfitShare ipoProfitShare;

    public SharePagerIPOProfitAdapter(Context context) {
        super(context);
        this.userManager = AccountManager.get(context);
    }

    public void setIpoProfitShare(IPOReport.IPOProfitShare ipoProfitShare) {
        this.ipoProfitShare = ipoProfitShare;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.wl);
        // intValue unboxes the item, so a null item throws here.
        bindIpoProfit(viewHolder, getItem(position).intValue());
        container.addView(viewHolder.getConvertView());
        return viewHolder.getConvertView();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so updated share
        // data is bound again.
        return POSITION_NONE;
    }

    public final void bindIpoProfit(BaseViewHolder viewHolder, int position) {

        // 绑定标题
        viewHolder.setText(R.id.a3t, ipoProfitShare.getText());
        // 绑定时间范围
        viewHolder.setText(R.id.a35, getContext().getString(R.string.bbo, ipoProfitShare.getFirst_trade_date(), ipoProfitShare.getLast_trade_date()));
        // 绑定当前时间
        viewHolder.setText(R.id.b51, getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        // 绑定用户名称
        viewHolder.setText(R.id.c0y, getContext().getString(R.string.b51, "@", userManager.getUser().getNickname()));

        // Items other than 0, 1 and 2 skip this chain, leaving the value, unit, title and subtitle
        // views with whatever the layout defines.
        if (position == 0) {
            // 收益率
            viewHolder.setText(R.id.a3v, NumberFormatter.roundDouble(ipoProfitShare.getProfit_rate(), 2));
            // 收益率符号
            viewHolder.setText(R.id.a33, "");
            //标题
            viewHolder.setText(R.id.a3w, getContext().getString(R.string.bc5));
            // 副标题
            viewHolder.setText(R.id.a3g, getContext().getString(R.string.bc8));
        } else if (position == 1) {
            // 盈利
            viewHolder.setText(R.id.a3v, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(ipoProfitShare.getTotal_amount()), 2));
            // 盈利符号
            viewHolder.setText(R.id.a33, getContext().getString(R.string.apc));
            //标题
            viewHolder.setText(R.id.a3w, getContext().getString(R.string.bc6));
            // 副标题
            viewHolder.setText(R.id.a3g, getContext().getString(R.string.bc8));
        } else if (position == 2) {
            // 中签率
            viewHolder.setText(R.id.a3v, NumberFormatter.formatValueNoSign(ipoProfitShare.getAllot_rate(), 2));
            // 中签率符号
            viewHolder.setText(R.id.a33, "");
            //标题
            viewHolder.setText(R.id.a3w, getContext().getString(R.string.qu));
            // 副标题
            viewHolder.setText(R.id.a3g, getContext().getString(R.string.bdj));
        }
        // 根据总金额正负设置背景
        viewHolder.setBackgroundRes(R.id.a3f, NumberFormatter.parseDouble(ipoProfitShare.getTotal_amount()) >= 0 ? R.drawable.f8 : R.drawable.f5);
        // 根据总金额正负设置图标
        viewHolder.setImageResource(R.id.a37, NumberFormatter.parseDouble(ipoProfitShare.getTotal_amount()) >= 0 ? R.mipmap.u0 : R.mipmap.tz);
    }
}
