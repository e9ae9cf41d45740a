/*
 * Shows one full list of a stock's corporate events in a bare RecyclerView. onCreate reads the
 * stock and the list type from the arguments, and onCreateView builds the RecyclerView.
 * onActivityCreated then runs findViews, initViews and initData in turn, so the layout manager is
 * set before any adapter arrives. initData sends one request through the shared RxApiRequest and
 * picks the reply class and the adapter from the type string. onDestroyView calls
 * unAllSubscription on that same RxApiRequest.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AccountManager;
import app.util.UrlBuilder;

import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.fragment.adapter.StockBackAdapter;
import com.lorneza.app.fragment.adapter.StockDividendsAdapter;
import com.lorneza.app.fragment.adapter.StockEtfDividendsAdapter;
import com.lorneza.app.fragment.adapter.StockSplitsAdapter;
import com.lorneza.app.model.quote.EtfInfo;
import com.lorneza.app.model.quote.StockInfo;
import com.lorneza.app.stock.model.Stock;

import mobi.brisatia.mobile.base.BaseContentFragment;

/**
 * The full list behind one "more" link of the stock info pages, chosen by the "type" argument:
 * "1" dividends, "2" splits, "3" buy-backs (StockInfoFragment), "5" ETF dividends
 * (StockInfoEtfFragment). The list comes from quotes/stock/base_detail for that type.
 */
public class StockInfoMoreFragment extends BaseContentFragment {
    /**
     * Read from the "stock" argument; while it is null, initData sends no request and the list
     * stays empty.
     */
    public Stock stock;
    /**
     * The list type string from the "type" argument; it is also passed to the API as the detail
     * type, so one endpoint serves every list.
     */
    public String type;
    public RecyclerView listView;
    public RxApiRequest apiRequest;
    public AccountManager accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiRequest = new RxApiRequest();
        accountManager = AccountManager.get(getContext());
        // Without arguments both stock and type stay null, and initData then returns at once.
        if (getArguments() != null) {
            stock = getArguments().getParcelable("stock");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The whole page is this RecyclerView, so getView() in onActivityCreated is the list
        // itself and findViews has nothing to look up.
        listView = new RecyclerView(inflater.getContext());
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Called before super.onDestroyView, while listView still refers to the live view.
        apiRequest.unAllSubscription();
        super.onDestroyView();
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A vertical, non-reversed list; it must be set before the reply sets an adapter, or the
        // RecyclerView lays nothing out.
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (stock == null) {
            return;
        }
        // A fresh service on the stock API base URL; the two requests below differ only in the
        // class the reply is parsed into.
        ApiService api = apiRequest.api(UrlBuilder.getStockApiUrl(), ApiService.class, false);
        // Type "5" is parsed as EtfInfo and returns right after subscribing; every other type
        // falls through to the StockInfo request below.
        if ("5".equals(type)) {
            apiRequest.subscriber(api.getStockBaseDetail(accountManager.getToken(), stock.getDisplayCode(), type), true, new OnDataLoader<EtfInfo>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(EtfInfo info) {
                    // The adapter is set only while isEnable() holds and the reply carries
                    // dividend data; otherwise the list keeps whatever it showed.
                    if (isEnable() && info != null && info.getDivided_data() != null) {
                        listView.setAdapter(new StockEtfDividendsAdapter(getContext(), info.getDivided_data()));
                    }
                }

                // A failure only toasts the server message and leaves the list unchanged.
                @Override
                public void onFailure(String code, String message) {
                    if (isEnable()) {
                        showToast(message);
                    }
                }
            });
            return;
        }
        apiRequest.subscriber(api.getStockBaseDetail(accountManager.getToken(), stock.getDisplayCode(), type), true, new OnDataLoader<StockInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(StockInfo info) {
                // A late reply after isEnable() turns false, or a null reply, is dropped.
                if (!isEnable() || info == null) {
                    return;
                }
                // Each type reads its own StockInfo field: "1" historical dividends, "2" stock
                // splits, "3" buy-backs. Any other type, such as null or "4", still sends the
                // request but sets no adapter.
                if ("1".equals(type) && info.getHistorical_dividends() != null) {
                    listView.setAdapter(new StockDividendsAdapter(getContext(), info.getHistorical_dividends()));
                } else if ("2".equals(type) && info.getStock_splits() != null) {
                    listView.setAdapter(new StockSplitsAdapter(getContext(), info.getStock_splits()));
                } else if ("3".equals(type) && info.getBuy_back() != null) {
                    listView.setAdapter(new StockBackAdapter(getContext(), info.getBuy_back()));
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (isEnable()) {
                    showToast(message);
                }
            }
        });
    }
}
