/*
 * Relays each tab selection from a TabLayoutPageManager to the TradeFundDetailInfoFragment given
 * at construction, passing the selected position unchanged to its refreshCurrentTab method.
 */
package app.fund.tabs;

import com.lorneza.app.fragment.fund.TradeFundDetailInfoFragment;
import com.lorneza.app.view.TabLayoutPageManager;

/**
 * 基金详情Tab切换监听类
 */
public final class FundDetailTabListener implements TabLayoutPageManager.OnTabSelectedListener {

    private final TradeFundDetailInfoFragment fragment;

    public FundDetailTabListener(TradeFundDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(int position) {
        fragment.refreshCurrentTab(position);
    }
}
