package com.lorneza.app.fragment.quote;

/**
 * The contract info tab of a futures stock: the page given as "web_url" (stock_contract_info),
 * shown like any other stock web page.
 */
public class StockInfoFuFragment extends StockWebFragment {

    /** Called when the stock detail page refreshes: loads the contract page again. */
    public void onVisibilityChanged(boolean refresh) {
        initData(null);
    }
}
