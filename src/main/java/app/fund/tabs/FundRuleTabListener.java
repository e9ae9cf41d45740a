/*
 * Relays each tab selection from a TabLayoutPageManager to the TradeFundRuleDetailFragment
 * supplied at construction, passing the selected position unchanged to its reportTabSelected
 * method.
 */
package app.fund.tabs;

import com.lorneza.app.fragment.fund.TradeFundRuleDetailFragment;
import com.lorneza.app.view.TabLayoutPageManager;

/**
 * 交易规则Tab切换监听类
 */
public final class FundRuleTabListener implements TabLayoutPageManager.OnTabSelectedListener {

    private final TradeFundRuleDetailFragment fragment;

    public FundRuleTabListener(TradeFundRuleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(int position) {
        fragment.reportTabSelected(position);
    }
}
