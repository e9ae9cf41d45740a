/*
 * Relays each tab selection from a TabLayoutPageManager to the USMarketPreAfterFragment given at
 * construction, passing the selected position unchanged to its setSelectedTab method.
 */
package app.market.tabs;

import com.lorneza.app.fragment.filter.USMarketPreAfterFragment;
import com.lorneza.app.view.TabLayoutPageManager;

/**
 * 含盘前盘后的Tab切换事件监听类
 */
public final class MarketPreAfterTabListener implements TabLayoutPageManager.OnTabSelectedListener {

    private final USMarketPreAfterFragment fragment;

    public MarketPreAfterTabListener(USMarketPreAfterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(int position) {
        fragment.setSelectedTab(position);
    }
}
