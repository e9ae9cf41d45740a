/*
 * Relays each tab selection from a TabLayoutPageManager to the given TradeFundDetailInfoFragment,
 * passing the position unchanged to trackTabClick rather than refreshCurrentTab.
 */
package app.fund.tabs;

import com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment;
import com.lorneza.app.view.TabLayoutPageManager;

/**
 * 基金资料Tab切换监听类
 */
public final class FundInfoTabListener implements TabLayoutPageManager.OnTabSelectedListener {

    private final TradeFundDetailInfoFragment fragment;

    public FundInfoTabListener(TradeFundDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(int position) {
        fragment.trackTabClick(position);
    }
}
