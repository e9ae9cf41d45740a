/*
 * Base dialog for quote screens that ties one QuoteSubscriber to the fragment lifecycle and turns
 * stock data it delivers into onStockUpdate and onUsStockUpdate calls for subclasses. onCreate
 * creates the subscriber and the account manager. onStart sets this fragment as the connection
 * listener and registers the subscriber with the QuoteBridge singleton, onResume and onPause
 * resume and pause it, and onStop detaches its listeners, destroys it and unregisters it.
 * subscribeQuotes replaces all current subscriptions with those for one stock, adding pre- and
 * post-market requests for US-exchange stocks when the broker type is 1. Work on the subscriber
 * goes through postRunnable instead of running inline.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.core.AccountManager;
import app.quote.bridge.ConnectionListener;
import app.quote.bridge.QuoteBridge;
import app.quote.bridge.QuoteSubscriber;
import app.quote.bridge.ReceiveListener;

import com.lorneza.app.stock.model.Stock;

import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;

public abstract class QuoteBaseSubscriptionDialogFragment extends BaseDialogFragment implements ConnectionListener {

    /**
     * It is created in onCreate, so subscribeQuotes's posted runnable needs onCreate to have run
     * first.
     */
    public QuoteSubscriber subscriber;
    /**
     * Only getBrokerType is read here; it decides whether extended-hours data is requested.
     */
    public AccountManager subscriptionManager;
    /**
     * Stored through setListener and left for subclasses to use.
     */
    public ActionFinishedListener listener;

    public interface ActionFinishedListener {
        void onActionFinished();
    }

    /**
     * The posted runnable checks isActivated() when it runs, not when the connection event
     * arrives, and resumes the subscriber only if that check passes.
     */
    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected: " + subscriber);

        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                if (subscriber != null && subscriber.isActivated()) {
                    subscriber.resume();
                }
            }
        });
    }

    /**
     * Empty handler, so a disconnect changes nothing here.
     */
    @Override
    public void onDisconnected() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber carries this fragment's TAG, which also starts the log lines below.
        subscriber = new QuoteSubscriber(TAG);
        subscriptionManager = AccountManager.get(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check is repeated inside the runnable because the runnable runs later than this
        // method.
        if (null != subscriber) {
            Log.d(TAG, "onPause： " + subscriber);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (null != subscriber) {
                        subscriber.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != subscriber) {
            Log.d(TAG, "onResume： " + subscriber);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (null != subscriber) {
                        subscriber.resume();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != subscriber) {
            // The listener is set right away, while registration with the bridge is posted.
            subscriber.setConnectionListener(this);
            Log.d(TAG, "onStart: " + subscriber);
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    QuoteBridge.getInstance().registerSubscriber(subscriber);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != subscriber) {
            Log.d(TAG, "onStop: " + subscriber);
            // Listeners are detached synchronously, so results arriving before the posted destroy
            // don't reach this fragment.
            subscriber.setConnectionListener(null);
            subscriber.clearListeners();
            postRunnable(new BaseFragment.StaticInnerRunnable() {
                @Override
                public void run() {
                    if (subscriber != null) {
                        subscriber.destroy();
                    }
                    QuoteBridge.getInstance().unregisterSubscriber(subscriber);
                }
            });
        }
    }

    public void setListener(ActionFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing by default; it receives the results of the four extended-hours requests.
     */
    public void onUsStockUpdate(Stock stock) {

    }

    /**
     * Does nothing by default; it receives the instrument status, statistics, static and dynamic
     * results.
     */
    public void onStockUpdate(Stock stock) {

    }

    /**
     * Each call first removes every existing subscription, so the subscriber follows one stock at
     * a time. Callbacks ignore the result code except for logging, and forward data only when
     * isEnable() is true.
     */
    public void subscribeQuotes(@NonNull Stock stock) {
        postRunnable(new BaseFragment.StaticInnerRunnable() {
            @Override
            public void run() {
                subscriber.unSubscribeAll();

                // Four requests feed the same hook, so one stock can produce several partial
                // updates, in whatever order the results arrive.
                subscriber.requestInstrumentStatus(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock data) {
                        if (isEnable()) {
                            onStockUpdate(data);
                        }
                    }
                });
                subscriber.requestStatistics(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, Stock data) {
                        if (isEnable()) {
                            onStockUpdate(data);
                        }
                    }
                });
                subscriber.requestStatic(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, final Stock data) {
                        Log.d(TAG, "subscribeStatic: " + code);
                        if (isEnable()) {
                            onStockUpdate(data);
                        }

                    }
                });
                subscriber.requestDyna(stock, new ReceiveListener<Stock>() {
                    @Override
                    public void onResult(int code, final Stock data) {
                        Log.d(TAG, "subscribeDyna: " + code);
                        if (isEnable()) {
                            onStockUpdate(data);
                        }
                    }
                });
                // Extended-hours data needs both conditions. Broker type 1 with a US stock adds
                // four requests, while broker type 1 with a non-US stock gets only the four base
                // requests.
                if (subscriptionManager.getBrokerType() == 1) {
                    if (stock.isUsExchange()) {
                        subscriber.requestPreStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock data) {
                                if (isEnable()) {
                                    onUsStockUpdate(data);
                                }
                            }
                        });

                        subscriber.requestDynaPre(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock data) {
                                if (isEnable()) {
                                    onUsStockUpdate(data);
                                }
                            }
                        });

                        subscriber.requestPostStatistics(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock data) {
                                if (isEnable()) {
                                    onUsStockUpdate(data);
                                }
                            }
                        });

                        subscriber.requestDynaPost(stock, new ReceiveListener<Stock>() {
                            @Override
                            public void onResult(int code, Stock data) {
                                if (isEnable()) {
                                    onUsStockUpdate(data);
                                }
                            }
                        });
                    }
                }
            }
        });

    }
}
