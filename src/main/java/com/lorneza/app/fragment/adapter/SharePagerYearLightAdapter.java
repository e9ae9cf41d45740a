/*
 * Builds the pages of a year-report pager, one page per YearReport.LightMoment. instantiateItem
 * inflates a fresh page for every position. bindShareTypeView then fills the page according to the
 * moment's label, 1 to 4, and adds the current time and the signed-in user's nickname from
 * AccountManager. The two exchange helpers choose the market wording used on label 3 trade pages.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core.AccountManager;
import app.format.NumberFormatter;
import base.common.core.utils.DateUtils;

import com.dlb.app.R;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;

import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerYearLightAdapter extends BasePagerAdapter<YearReport.LightMoment> {

    /**
     * Set once in the constructor. bindShareTypeView reads the current user from it for the
     * nickname line, so getUser() must be non-null whenever a page is built.
     */
    public AccountManager imageLoader;

    public SharePagerYearLightAdapter(Context context) {
        super(context);
        imageLoader = AccountManager.getInstance(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new holder is inflated for every position instead of being recycled. The returned root
        // view is both added to the container and used as the key object for this page.
        BaseViewHolder myViewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.jk);
        bindShareTypeView(myViewHolder, getItem(position));
        container.addView(myViewHolder.getConvertView());
        return myViewHolder.getConvertView();
    }

    /**
     * Picks a background image and two text lines by label. Label 1 shows date, lot count, name
     * and profit rate. Label 2 shows date, name and applied amount. Label 3 is an IPO application
     * or a buy/sell execution. Label 4 shows a fixed message and hides the second line. Any other
     * label leaves both lines as the layout holds them. For labels 1 to 3, stock_data must be
     * non-null.
     */
    public final void bindShareTypeView(BaseViewHolder myViewHolder, YearReport.LightMoment mPage) {

        YearReport.LightMoment.StockData stockData = mPage.getStock_data();

        if (1 == mPage.getLabel()) {
            myViewHolder.setBackgroundRes(R.id.a9r, R.mipmap.vi);
            myViewHolder.setText(R.id.bbs, getContext().getString(R.string.bdc, DateUtils.formatDate(stockData.getDate()), stockData.getActual_lot(), stockData.getName()));
            // formatRate is asked for two decimals. Html.fromHtml lets the string resource wrap
            // the value in markup.
            myViewHolder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bdd, NumberFormatter.formatRate(stockData.getProfit_rate(), 2))));
            myViewHolder.setVisibility(R.id.bbt, View.VISIBLE);
        } else if (2 == mPage.getLabel()) {
            myViewHolder.setBackgroundRes(R.id.a9r, R.mipmap.vo);
            myViewHolder.setText(R.id.bbs, getContext().getString(R.string.bei, DateUtils.formatDate(stockData.getDate()), stockData.getName()));
            myViewHolder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bej, NumberFormatter.formatAmount(stockData.getApply_amt(), 2))));
            myViewHolder.setVisibility(R.id.bbt, View.VISIBLE);
        } else if (3 == mPage.getLabel()) {
            myViewHolder.setBackgroundRes(R.id.a9r, R.mipmap.vh);
            if (mPage.getIs_ipo() == 1) {
                myViewHolder.setText(R.id.bbs, getContext().getString(R.string.bd8, DateUtils.formatDate(stockData.getDate())));
                // An apply_type of 1 selects one wording; any other value selects the other.
                String text = (stockData.getApply_type() == 1) ? getContext().getString(R.string.cl) : getContext().getString(R.string.cj);
                myViewHolder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bd_, text, stockData.getName(), stockData.getApply_lot())));
            } else {
                myViewHolder.setText(R.id.bbs, getContext().getString(R.string.bd9, DateUtils.formatDate(stockData.getDate())));
                // Only an exact "B" gives the buy wording; anything else, null included, gives the
                // other.
                String buy = TextUtils.equals(stockData.getBs_flag(), "B") ? getContext().getString(R.string.bn4) : getContext().getString(R.string.bnq);
                String zongzongzong;
                // Checks US first, then the Hong Kong codes. Any other exchange value, null
                // included, falls through to the third string.
                if (isUsExchange(stockData.getExchange())) {
                    zongzongzong = getContext().getString(R.string.b4m);
                } else if (isHkExchange(stockData.getExchange())) {
                    zongzongzong = getContext().getString(R.string.av8);
                } else {
                    zongzongzong = getContext().getString(R.string.ava);
                }
                myViewHolder.setText(R.id.bbt, Html.fromHtml(getContext().getString(R.string.bda, buy, zongzongzong, stockData.getName(), stockData.getExec_qty())));
            }
            myViewHolder.setVisibility(R.id.bbt, View.VISIBLE);
        } else if (4 == mPage.getLabel()) {
            myViewHolder.setText(R.id.bbs, getContext().getString(R.string.be5));
            // The padding is in raw pixels, not dp. Pages are never rebound, so it cannot carry
            // over to a page with another label.
            myViewHolder.getView(R.id.bbs).setPadding(0, 20, 0, 0);
            myViewHolder.setVisibility(R.id.bbt, View.GONE);
            myViewHolder.setBackgroundRes(R.id.a9r, R.mipmap.vn);
        }
        // The footer shows the clock time when the page is instantiated, not any date from the
        // report.
        myViewHolder.setText(R.id.b51, getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        // The "@" sign is passed as its own format argument, ahead of the nickname.
        myViewHolder.setText(R.id.c0y, getContext().getString(R.string.b51, "@", imageLoader.getUser().getNickname()));
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE,保证notifyDataSetChanged时刷新所有ITEM.
        return BasePagerAdapter.POSITION_NONE;
    }

    /**
     * Case-insensitive; a null exchange returns false.
     */
    public boolean isUsExchange(String exchange) {
        return "US".equalsIgnoreCase(exchange);
    }

    /**
     * Accepts three spellings of the Hong Kong code in any letter case; null returns false.
     */
    public boolean isHkExchange(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }
}
