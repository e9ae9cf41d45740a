/*
 * Carries one trade order's parameters and sends them to the trading API as asynchronous requests.
 * The fields are set by the constructor or by OrderBuilder.build, and each request method reads
 * only the ones its endpoint needs. Every method creates its own RxApiRequest, builds an
 * ApiService for a base URL, subscribes with an OnDataLoader and forwards the outcome to the
 * caller's OrderCallback, releasing that request's subscriptions before doing so. Only placeOrder,
 * cancelOrder and updateOrder2 report onActionStart and turn codes 1101 and 1102 into
 * onTokenExpired. No method changes a field, so one instance can issue several requests.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorneza.app.core.api.ApiService;
import com.lorneza.app.core.api.rx.OnDataLoader;
import com.lorneza.app.core.api.rx.RxApiRequest;
import com.lorneza.app.model.TradeSettings;
import com.lorneza.app.model.trade.AvailFund;
import com.lorneza.app.model.trade.CancelOrder;
import com.lorneza.app.model.trade.CloseWarning;
import com.lorneza.app.model.trade.OrderCheck;
import com.lorneza.app.model.trade.OrderResult;

/**
 * Trade Order Request
 *
 */
public class TradeOrderRequest {

    /**
     * Used by the order endpoints to pick their base URL through UrlBuilder.getTradeBaseUrl;
     * closeWarning2 and loadTradeSettings do not read it.
     */
    public int brokerId;
    public String accountNo;
    public String subAccount;
    public String exchange;
    public String side;
    public String priceType;
    public String symbol;
    public String market;
    /**
     * Quantity and price stay strings and go to the API unchanged; no method here parses or
     * validates them.
     */
    public String quantity;
    public String price;
    public String expireType;
    public int tradeMode;

    /**
     * Stores every argument as given, with no null or range checks; tradeBrokerId becomes
     * brokerId.
     */
    public TradeOrderRequest(int tradeBrokerId, String accountNo, String subAccount, String exchange, String side, String priceType, String symbol, String market,
                             String quantity, String price, String expireType, int tradeMode) {
        this.brokerId = tradeBrokerId;
        this.accountNo = accountNo;
        this.subAccount = subAccount;
        this.exchange = exchange;
        this.side = side;
        this.priceType = priceType;
        this.symbol = symbol;
        this.market = market;
        this.quantity = quantity;
        this.price = price;
        this.expireType = expireType;
        this.tradeMode = tradeMode;
    }

    /**
     * place order
     * 下单
     *
     */
    public void placeOrder(@NonNull OrderCallback<OrderResult> orderCallback) {
        // Each call gets its own RxApiRequest, and the callbacks below call unAllSubscription on
        // that same instance once a result arrives.
        final RxApiRequest request = new RxApiRequest();
        // Here price comes before quantity and market after both, unlike the constructor's order.
        // All of these are Strings, so reordering either list would silently swap values without a
        // compile error.
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(brokerId), ApiService.class).addOrder(
                accountNo, subAccount, exchange, side, symbol,
                priceType, price, quantity, market, expireType, tradeMode), true,
                new OnDataLoader<OrderResult>() {
                    @Override
                    public void onStart() {
                        orderCallback.onActionStart();
                    }

                    @Override
                    public void onSuccess(OrderResult result) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(result);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }

                    // Returns true only for codes 1101 and 1102, after notifying the caller
                    // through onTokenExpired. Any other code returns false without calling the
                    // caller's callback from here.
                    @Override
                    public boolean onCancel(String code, String message) {
                        request.unAllSubscription();
                        if (TextUtils.equals(code, "1101") || TextUtils.equals(code, "1102")) {
                            orderCallback.onTokenExpired();
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * cancel order
     * 撤单
     *
     */
    public void cancelOrder(@NonNull String orderId, @NonNull OrderCallback<String> orderCallback) {
        // Sends only the account, the sub-account and the given order id, so the other fields are
        // ignored. The "list" argument is passed to subscriber as given, in the slot where
        // updateOrder2 passes null.
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(brokerId), ApiService.class).cancelrder(
                accountNo, subAccount, orderId), "list", true,
                new OnDataLoader<String>() {
                    @Override
                    public void onStart() {
                        orderCallback.onActionStart();
                    }

                    @Override
                    public void onSuccess(String s) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(s);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }

                    @Override
                    public boolean onCancel(String code, String message) {
                        request.unAllSubscription();
                        if (TextUtils.equals(code, "1101") || TextUtils.equals(code, "1102")) {
                            orderCallback.onTokenExpired();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Modifies an existing order with this object's quantity and price, so those fields must
     * already hold the new values. Its callbacks match cancelOrder's, including the token-expiry
     * handling.
     */
    public void updateOrder2(@NonNull String orderId, @NonNull OrderCallback<String> orderCallback) {
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(brokerId), ApiService.class).updateOrder(
                accountNo, subAccount, orderId, quantity, price), null, true,
                new OnDataLoader<String>() {
                    @Override
                    public void onStart() {
                        orderCallback.onActionStart();
                    }

                    @Override
                    public void onSuccess(String s) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(s);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }

                    @Override
                    public boolean onCancel(String code, String message) {
                        request.unAllSubscription();
                        if (TextUtils.equals(code, "1101") || TextUtils.equals(code, "1102")) {
                            orderCallback.onTokenExpired();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * cancel all orders
     * 一键撤单
     *
     */
    public void cancelAllOrders(@NonNull OrderCallback<CancelOrder> orderCallback) {
        // The scope of the cancel comes from market, exchange and symbol. onStart is empty and
        // onCancel is not overridden, so the caller gets no onActionStart and codes 1101 or 1102
        // are not turned into onTokenExpired here.
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(brokerId), ApiService.class).cancelAllOrder(
                accountNo, subAccount, market, exchange, symbol), null, true,
                new OnDataLoader<CancelOrder>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CancelOrder cancelOrder) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(cancelOrder);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }
                });
    }

    /**
     * Queries portfolioSymbol for this account's symbol and exchange and delivers the result as
     * AvailFund, with only success or failure reported.
     */
    public void queryPortfolio(@NonNull OrderCallback<AvailFund> orderCallback) {
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(brokerId), ApiService.class).
                portfolioSymbol(accountNo, subAccount, symbol, exchange), true,
                new OnDataLoader<AvailFund>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AvailFund fund) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(fund);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }
                });
    }


    /**
     * The priceType parameter shadows the field, so the check uses the argument while quantity and
     * price come from the fields. subAccount is not sent.
     */
    public void checkOrder(String priceType, @NonNull OrderCallback<OrderCheck> orderCallback) {
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeBaseUrl(brokerId), ApiService.class).orderCheck(
                accountNo, exchange, symbol, quantity, priceType, price), true,
                new OnDataLoader<OrderCheck>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(OrderCheck orderCheck) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(orderCheck);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }
                });
    }

    /**
     * Uses the stock API URL rather than the broker's trade URL, so brokerId and the account
     * fields play no part; only exchange and symbol are sent.
     */
    public void closeWarning2(@NonNull OrderCallback<CloseWarning> orderCallback) {
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getStockApiUrl(), ApiService.class,false).
                closeWarning(exchange, symbol), true,
                new OnDataLoader<CloseWarning>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CloseWarning closeWarning) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(closeWarning);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }
                });
    }

    /**
     * Fetches settings for accountNo from UrlBuilder.getTradeUrl, independent of brokerId;
     * AssetsUtils.getTradeSettings reads a TradeSettings from bundled assets instead.
     */
    public void loadTradeSettings(@NonNull OrderCallback<TradeSettings> orderCallback) {
        final RxApiRequest request = new RxApiRequest();
        request.subscriber(request.api(UrlBuilder.getTradeUrl(), ApiService.class,false).
                getTradeSetting(accountNo), true,
                new OnDataLoader<TradeSettings>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TradeSettings tradeSettings) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderSuccess(tradeSettings);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        request.unAllSubscription();
                        orderCallback.onTradeOrderFailed(code, message);
                    }
                });
    }

    /**
     * T is the payload type handed to onTradeOrderSuccess, and onTradeOrderFailed receives the
     * failure code and message. onActionStart and onTokenExpired are called only from placeOrder,
     * cancelOrder and updateOrder2, so implementations cannot rely on them for the other requests.
     */
    public interface OrderCallback<T> {
        void onActionStart();
        void onTokenExpired();
        void onTradeOrderSuccess(T orderCheck);
        void onTradeOrderFailed(String s, String msg);
    }

    // ---- the order panel's names for the requests above ----

    public void cancelAllOrder(@NonNull OrderCallback<CancelOrder> orderCallback) {
        // These aliases delegate unchanged, so each one behaves exactly like the method it calls.
        cancelAllOrders(orderCallback);
    }

    public void queryAvailFund(@NonNull OrderCallback<AvailFund> orderCallback) {
        queryPortfolio(orderCallback);
    }

    public void queryTradeSettings(@NonNull OrderCallback<TradeSettings> orderCallback) {
        loadTradeSettings(orderCallback);
    }

    public void queryCloseWarning(@NonNull OrderCallback<CloseWarning> orderCallback) {
        closeWarning2(orderCallback);
    }

    /**
     * Account identity is fixed in the constructor, and every other field starts as null, or 0 for
     * tradeMode, until a with or set method assigns it. Each setter returns the builder for
     * chaining, and build can be called repeatedly, each time producing a new TradeOrderRequest
     * from the current values.
     */
    public static class OrderBuilder {

        public int brokerId;
        public String accountNo;
        public String subAccount;
        public String exchange;
        public String side;
        public String priceType;
        public String symbol;
        public String market;
        public String quantity;
        public String price;
        public String expireType;
        public int tradeMode;

        /**
         * No further field is required before build, so an order built without, for example,
         * withSymbol sends a null symbol.
         */
        public OrderBuilder(int brokerId, String accountNo, String subAccount) {
            this.brokerId = brokerId;
            this.accountNo = accountNo;
            this.subAccount = subAccount;
        }

        public OrderBuilder withExchange(String exchange) {
            this.exchange = exchange;
            return this;
        }

        public OrderBuilder withSymbol(String symbol) {
            this.symbol = symbol;
            return this;
        }

        public OrderBuilder withPriceType(String priceType) {
            this.priceType = priceType;
            return this;
        }

        public OrderBuilder withQuantity(String quantity) {
            this.quantity = quantity;
            return this;
        }

        public OrderBuilder withPrice(String price) {
            this.price = price;
            return this;
        }

        public OrderBuilder withMarket(String market) {
            this.market = market;
            return this;
        }

        public OrderBuilder withSide(String side) {
            this.side = side;
            return this;
        }

        public OrderBuilder withExpireType(String expireType) {
            this.expireType = expireType;
            return this;
        }

        public OrderBuilder withTradeMode(int tradeMode) {
            this.tradeMode = tradeMode;
            return this;
        }

        // ---- the order panel's names: market carries the asset type ("Stock",
        // "ContractFutures") and expireType the need_transfer flag of addOrder ----

        public OrderBuilder setExchange(String exchange) {
            // Each set method only forwards to its with counterpart; for example, setQty("100")
            // stores "100" in quantity and setPrePost(1) stores 1 in tradeMode.
            return withExchange(exchange);
        }

        public OrderBuilder setSymbol(String symbol) {
            return withSymbol(symbol);
        }

        public OrderBuilder setPrice(String price) {
            return withPrice(price);
        }

        public OrderBuilder setQty(String quantity) {
            return withQuantity(quantity);
        }

        public OrderBuilder setAssetType(String assetType) {
            return withMarket(assetType);
        }

        public OrderBuilder setOrderType(String orderType) {
            return withPriceType(orderType);
        }

        public OrderBuilder setAction(String side) {
            return withSide(side);
        }

        public OrderBuilder setNeedTransfer(String needTransfer) {
            return withExpireType(needTransfer);
        }

        public OrderBuilder setPrePost(int extendedTrading) {
            return withTradeMode(extendedTrading);
        }

        /**
         * Passes the fields in constructor order: brokerId, accountNo and subAccount come from the
         * constructor, and the rest are whatever the setters last stored.
         */
        public TradeOrderRequest build() {
            return new TradeOrderRequest(brokerId, accountNo, subAccount, exchange, side,
                    priceType, symbol, market, quantity, price, expireType, tradeMode);
        }


    }
}
