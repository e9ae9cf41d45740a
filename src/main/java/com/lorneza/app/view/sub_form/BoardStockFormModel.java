/*
 * Loads one board's stock list from the stock API. initRequestParams creates the request helper
 * and the account object, and requestData and loadMoreData then use them to send the same
 * parameters, differing only in page. Results go to the caller's OnDataLoader, and recycler
 * cancels outstanding subscriptions. Subclasses change only the column source and the level 2
 * rights rule.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;

import app.core.AccountManager;
import app.base.core.support.form.FormModelDefaults;
import app.util.UrlBuilder;

import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.RequestParams;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.quote.StockBoard;

import rx.Observable;

import java.util.List;

public class BoardStockFormModel implements BaseFormModel<StockBoard> {
    /**
     * The number of rows per request, sent as page_size with every page.
     */
    public static final int PAGE_SIZE = 20;
    public String country, boardId;
    public RxApiRequest apiRequest;
    /**
     * Set by initRequestParams; it supplies the token sent with each request.
     */
    public AccountManager accountVerify;

    public BoardStockFormModel(String country, String boardId) {
        this.country = country;
        this.boardId = boardId;
    }

    @Override
    public boolean hasLevel2Rights(Context context) {
        // Base rule: level 2 rights follow the account's HKEX level 2 flag. The HS and US
        // subclasses override this to return true.
        return AccountManager.get(context).hasHkexLevel2();
    }

    @Override
    public void initRequestParams(Context context) {
        // Must run before requestData or loadMoreData, which read apiRequest and accountVerify
        // without a null check.
        apiRequest = new RxApiRequest();
        accountVerify = AccountManager.get(context);
    }

    @Override
    public void requestData(String sortField, int sortType, OnDataLoader<StockBoard> dataLoader) {
        RequestParams params = new RequestParams();
        params.put("token", accountVerify.getToken());
        params.put("country", country);
        params.put("board_id", boardId);
        // The first request always asks for page 1. loadMoreData takes the page from the caller
        // and sends the same page size, sort and board fields.
        params.put("page", 1);
        params.put("page_size", PAGE_SIZE);
        params.put("sort_type", sortType);
        params.put("sort_field", sortField);
        Observable<String> observable2 = apiRequest
                .api(UrlBuilder.getStockApiUrl(), ApiService.class, false)
                .marketListBoardStockDetail(params.getParams());
        apiRequest.subscriber4(observable2, null, true, dataLoader);
    }

    @Override
    public void loadMoreData(String sortField, int sortType, int page, OnDataLoader<StockBoard> dataLoader) {
        RequestParams params = new RequestParams();
        params.put("token", accountVerify.getToken());
        params.put("country", country);
        params.put("board_id", boardId);
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        params.put("sort_type", sortType);
        params.put("sort_field", sortField);
        Observable<String> observable2 = apiRequest
                .api(UrlBuilder.getStockApiUrl() , ApiService.class, false)
                .marketListBoardStockDetail(params.getParams());
        apiRequest.subscriber4(observable2, null, true, dataLoader);
    }

    @Override
    public void recycler() {
        // Does nothing if initRequestParams has not been called.
        if (null != apiRequest) {
            apiRequest.unAllSubscription();
        }
    }

    @Override
    public List<FormFieldBean> getFieldData(Context context) {
        // The columns come from FormModelDefaults here; each subclass in this package replaces
        // this with a FormManager lookup by its type key.
        return FormModelDefaults.getFieldData(this, context);
    }
}
