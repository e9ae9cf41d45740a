/*
 * Renders share-card pages that show one fund income figure. instantiateItem inflates a fresh
 * layout and hands the page's Integer item to bindFundIncome. Item 0 shows total income and any
 * other value shows yesterday's income, both taken from the bean given to setFundIncomeShare. That
 * bean must be set before pages are created, because binding reads it without a null check.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.core.AccountManager;
import app.format.NumberFormatter;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundIncomeShareBean;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;

import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerFundIncomeAdapter extends BasePagerAdapter<Integer> {

    public AccountManager userManager;
    public FundIncomeShareBean fundIncomeShare;

    public SharePagerFundIncomeAdapter(Context context) {
        super(context);
        this.userManager = AccountManager.get(context);
    }

    public void setFundIncomeShare(FundIncomeShareBean fundIncomeShare) {
        this.fundIncomeShare = fundIncomeShare;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated on every instantiation and nothing is recycled, so each value
        // shown comes from the bind that follows.
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.v2);
        bindFundIncome(viewHolder, getItem(position));
        container.addView(viewHolder.getConvertView());
        return viewHolder.getConvertView();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged,
        // which is how a newly set bean or user reaches pages already on screen.
        return POSITION_NONE;
    }


    public final void bindFundIncome(BaseViewHolder viewHolder, Integer position) {
        // 绑定当前时间
        viewHolder.setText(R.id.bpb, getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        // 绑定用户昵称
        viewHolder.setText(R.id.c0y, getContext().getString(R.string.b51, "@", userManager.getUser().getNickname()));

        boolean isTotal = position == 0;
        String incomeLabel = getContext().getString(isTotal ? R.string.rg : R.string.rx);
        double income = isTotal ? fundIncomeShare.getTotalIncome() : fundIncomeShare.getYesterdayIncome();

        // 收益分享文案
        String title = isTotal ? fundIncomeShare.getTotalIncomeShare() : fundIncomeShare.getPreviousIncomeShare();
        viewHolder.setText(R.id.btu, title);
        // 收益金额
        viewHolder.setText(R.id.bi4, NumberFormatter.formatAutoDecimals(income, 2));
        // 收益类型文本
        viewHolder.setText(R.id.bvc, incomeLabel);
        // 根据收益正负设置背景
        viewHolder.setBackgroundRes(R.id.b53, income >= 0 ? R.drawable.f8 : R.drawable.f5);
        // 根据收益正负设置图标
        viewHolder.setImageResource(R.id.xk, income >= 0 ? R.mipmap.u0 : R.mipmap.tz);
    }
}
