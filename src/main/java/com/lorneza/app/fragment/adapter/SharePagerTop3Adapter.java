/*
 * Renders two share-card pages of top entries: item 0 shows the gain list and item 1 the loss
 * list. Each list is a RecyclerView fed by one of two ProfitLossTop3SmallAdapter instances, built
 * once in the constructor and shared by every page instance. Title, type and both lists are stored
 * by setters and pushed into the page at bind time. They must therefore be set before pages are
 * created or the pager is notified.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.model.trade.WinBean;
import com.lorneza.app.view.viewpager.BasePagerAdapter;
import com.lorneza.app.view.viewpager.BaseViewHolder;

import java.util.List;

import mobi.brisatia.mobile.utils.TimeUtils;

public class SharePagerTop3Adapter extends BasePagerAdapter<Integer> {
    public AccountManager userManager;
    public ProfitLossTop3SmallAdapter gainAdapter; // 盈利TOP3
    public ProfitLossTop3SmallAdapter lossAdapter; // 亏损TOP3
    public String type;
    public String title;
    public List<WinBean> gainList;
    public List<WinBean> lossList;

    public SharePagerTop3Adapter(Context context) {
        super(context);
        this.gainAdapter = new ProfitLossTop3SmallAdapter(context);
        this.lossAdapter = new ProfitLossTop3SmallAdapter(context);
        this.userManager = AccountManager.get(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(getContext(), R.layout.v5);
        bindTop3Page(viewHolder, getItem(position).intValue());
        container.addView(viewHolder.getConvertView());
        return viewHolder.getConvertView();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE rebuilds pages on notifyDataSetChanged, which is when newly set lists
        // reach the shared adapters.
        return POSITION_NONE;
    }

    public void setLossList(List<WinBean> lossList) {
        this.lossList = lossList;
    }

    public void setGainList(List<WinBean> gainList) {
        this.gainList = gainList;
    }

    public final void bindTop3Page(BaseViewHolder viewHolder, int position) {
        // Both RecyclerViews exist in every page; each gets its adapter, and only the one matching
        // the item is made visible.
        RecyclerView rvGainList = (RecyclerView) viewHolder.getView(R.id.b1k);
        rvGainList.setAdapter(gainAdapter);
        // Items other than 0 and 1 hide both lists and set no heading.
        rvGainList.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        RecyclerView rvLossList = (RecyclerView) viewHolder.getView(R.id.b1e);
        rvLossList.setAdapter(lossAdapter);
        rvLossList.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

        // 绑定传入的标题
        viewHolder.setText(R.id.a35, title);
        // 绑定当前时间
        viewHolder.setText(R.id.ayd, getContext().getString(R.string.an2, TimeUtils.format(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss")));
        // 绑定用户名称
        viewHolder.setText(R.id.ayi, getContext().getString(R.string.b51, "@", userManager.getUser().getNickname()));
        // 绑定标题
        if (position == 0) {
            // A type exactly equal to "IPO" picks the IPO heading; any other value, null included,
            // picks the general one.
            viewHolder.setText(R.id.byx, getContext().getString(TextUtils.equals(type, "IPO") ? R.string.bc7 : R.string.bdu));
            // A null list leaves the shared adapter with whatever it held from an earlier bind
            // instead of clearing it.
            if (gainList != null) {
                gainAdapter.clearAddAll(gainList);
            }
        } else if (position == 1) {
            viewHolder.setText(R.id.byx, getContext().getString(TextUtils.equals(type, "IPO") ? R.string.bby : R.string.bdr));
            if (lossList != null) {
                lossAdapter.clearAddAll(lossList);
            }
        }
    }
}
