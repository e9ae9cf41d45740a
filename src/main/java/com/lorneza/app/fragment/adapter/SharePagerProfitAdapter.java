/*
 * Renders share-card pages for a yearly profit summary given through setYearProfit, which must be
 * set before pages are inflated. bindYearProfit fills the bind-time clock and nickname. When the
 * parsed total amount is zero, every page shows one no-profit message. Otherwise item 0 shows the
 * signed, grouped amount and item 1 the profit rate rounded to two places.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.core.AccountManager;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;

import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerProfitAdapter extends BasePagerAdapter<Integer> {

    public AccountManager userManager;
    public YearReport.YearProfit yearProfit;

    public SharePagerProfitAdapter(Context context) {
        super(context);
        this.userManager = AccountManager.get(context);
    }

    public void setYearProfit(YearReport.YearProfit yearProfit) {
        this.yearProfit = yearProfit;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.y8);
        bindYearProfit(viewHolder, getItem(position).intValue());
        container.addView(viewHolder.getConvertView());
        return viewHolder.getConvertView();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE rebuilds all pages on notifyDataSetChanged, so a newly set
        // YearProfit is shown.
        return POSITION_NONE;
    }

    public final void bindYearProfit(BaseViewHolder viewHolder, int position) {
        // 绑定当前时间
        viewHolder.setText(R.id.ayd, getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        // 绑定用户名称
        viewHolder.setText(R.id.ayi, getContext().getString(R.string.b51, "@", userManager.getUser().getNickname()));

        // 总金额为0时的文字大小
        float titleSize = 21.0f;
        // The zero case ignores the item value: both pages show the same message, with unit and
        // title cleared and the text size set to 21.
        if (NumberFormatter.isZero(NumberFormatter.parseDouble(yearProfit.getTotal_amount()))) {
            // 金额符号
            viewHolder.setText(R.id.h1, "");
            // 标题
            viewHolder.setText(R.id.c3s, "");
            // 无盈亏时的提示文本
            viewHolder.setText(R.id.c3o, getContext().getString(R.string.bee));
            viewHolder.setTextSize(R.id.c3o, titleSize);
        } else {
            // With a non-zero amount, items other than 0 and 1 set none of the three value views.
            if (position == 0) {
                // 金额符号
                viewHolder.setText(R.id.h1, getContext().getString(R.string.apc));
                // 标题
                viewHolder.setText(R.id.c3s, getContext().getString(R.string.be6));
                // 金额
                viewHolder.setText(R.id.c3o, NumberFormatter.formatSignedGrouped(NumberFormatter.parseDouble(yearProfit.getTotal_amount()), 2));
            } else if (position == 1) {
                // 金额符号
                viewHolder.setText(R.id.h1, "");
                // 标题
                viewHolder.setText(R.id.c3s, getContext().getString(R.string.bef));
                // 收益率
                viewHolder.setText(R.id.c3o, NumberFormatter.roundDouble(yearProfit.getProfit_rate(), 2));
            }
        }
        // 根据总金额正负设置背景
        viewHolder.setBackgroundRes(R.id.aaj, NumberFormatter.parseDouble(yearProfit.getTotal_amount()) >= 0 ? R.drawable.f9 : R.drawable.f6);
        // 根据总金额正负设置图标
        viewHolder.setImageResource(R.id.ay4, NumberFormatter.parseDouble(yearProfit.getTotal_amount()) >= 0 ? R.mipmap.u0 : R.mipmap.tz);
    }
}
