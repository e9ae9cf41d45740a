/*
 * Wraps Retrofit/RxJava requests so a response stream is parsed into a result object and delivered
 * to an OnDataLoader callback. The many subscriber overloads only pick defaults and pass them to
 * the six-argument subscriber. That method calls onStart, moves work to an IO thread, creates a
 * fresh result of the chosen class, and parses the JSON into the type named by the loader's
 * generic superclass. It then emits the object or list, or sends failures through handleException,
 * which turns exception types into code/text pairs. Returned Subscriptions can be kept in the
 * shared CompositeSubscription so unAllSubscription cancels pending requests together.
 */
package com.lorneza.app.core.api.rx;

import android.text.TextUtils;

import base.event.app.bus.ResultBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class RxApiRequest {
    /**
     * Gates the response, generic-class, HTTP-status and unsubscribe logging; the Log.e calls in
     * the parse step and error handlers run regardless of it.
     */
    public static final boolean DEBUG = true;
    public static final String TAG = "RxApiRequest";

    /**
     * Code/text pairs handed to onFailure by handleException; codes are strings so local errors
     * share a type with server codes carried by RxApiException.
     */
    public static final String ERROR_NETWORK_CODE = "-10001";
    public static final String ERROR_NETWORK_TEXT = "网络连接错误!";

    public static final String ERROR_SOCKET_TIME_OUT_CODE = "-10003";
    public static final String ERROR_SOCKET_TIME_OUT_TEXT = "网络连接超时!";

    public static final String ERROR_SOCKET_CODE = "-10004";
    public static final String ERROR_SOCKET_TEXT = "网络连接错误!";

    public static final String ERROR_IO_CODE = "-10005";
    public static final String ERROR_IO_TEXT = "网络连接错误!";

    public static final String ERROR_SSL_SHAKE_HAND_CODE = "-10006";
    public static final String ERROR_SSL_SHAKE_HAND_TEXT = "网络连接错误!";

    public static final String ERROR_API_CODE = "-10002";
    public static final String ERROR_API_TEXT = "API接口解析错误!";

    public static final String ERROR_DATA_CODE = "-10003";
    public static final String ERROR_DATA_TEXT = "暂无数据!";

    /**
     * Created in the constructor; every helper still null-checks it before use.
     */
    public CompositeSubscription compositeSubscription = null;

    public RxApiRequest() {
        compositeSubscription = new CompositeSubscription();
    }

    public void addSubscription(Subscription s) {
        if (compositeSubscription != null) {
            compositeSubscription.add(s);
        }
    }


    /**
     * Asks the ApiRetrofit singleton for a Retrofit built on baseUrl, passing isFastJson through,
     * and returns its proxy for the service interface.
     */
    public <T> T api(String baseUrl, Class<T> service, boolean isFastJson) {
        return ApiRetrofit.getInstance().buildRetrofit(baseUrl, isFastJson).create(service);
    }

    /**
     * Same as the three-argument form with isFastJson fixed to true.
     */
    public <T> T api(String baseUrl, Class<T> service) {
        return ApiRetrofit.getInstance().buildRetrofit(baseUrl, true).create(service);
    }

    /**
     * 获取泛型类型的首个实际类型参数对应的Class对象
     */
    private Class<?> getGenericClass(Type type) {
        // Recurses into the first type argument until it reaches a plain class, e.g.
        // OnDataLoader<List<Foo>> gives List<Foo>, then Foo, so list responses are parsed per
        // element; a type that is neither a ParameterizedType nor a Class fails the cast with
        // ClassCastException.
        if (type instanceof ParameterizedType) {
            return getGenericClass(((ParameterizedType) type).getActualTypeArguments()[0]);
        } else
            return (Class<?>) type;
    }

    /**
     * 根据指定的Result类创建一个新的Result对象
     */
    public <T, E> AbstractResult<T, E> getNewResult(Class<? extends AbstractResult> resultClazz) {
        // Builds the result through the class's no-arg constructor; null or the abstract base
        // class throws IllegalArgumentException, while reflective failures are only logged and
        // null comes back.
        AbstractResult<T, E> abstractResult = null;
        if (resultClazz != null && resultClazz != AbstractResult.class) {
            try {
                return (AbstractResult<T, E>) resultClazz.newInstance();
            } catch (InstantiationException e) {
                Log.e(TAG, "getNewResult InstantiationException", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "getNewResult IllegalAccessException", e);
            }
        } else {
            throw new IllegalArgumentException("must be setResultClass");
        }
        return abstractResult;
    }


    /**
     * CompositeSubscription.remove also unsubscribes the removed subscription, so this cancels
     * that one request.
     */
    public void unSubscription(Subscription s) {
        if (compositeSubscription != null) {
            compositeSubscription.remove(s);
        }
    }


    /**
     * clear unsubscribes every tracked request but leaves the composite usable for later
     * additions, unlike unsubscribe.
     */
    public void unAllSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    /**
     * Order of the checks matters: SocketTimeoutException, SocketException and
     * SSLHandshakeException are all IOException subclasses, so testing IOException first would
     * report them with the generic IO code; HttpException is not an IOException and needs its own
     * branch.
     */
    private void handleException(OnDataLoader onDataLoader, Throwable e) {
        if (e instanceof UnknownHostException) {
            // 网络错误
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_NETWORK_CODE, ERROR_NETWORK_TEXT);
        } else if (e instanceof SocketTimeoutException) {
            // 连接超时
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_SOCKET_TIME_OUT_CODE, ERROR_SOCKET_TIME_OUT_TEXT);
        } else if (e instanceof SocketException) {
            // 连接错误
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_SOCKET_CODE, ERROR_SOCKET_TEXT);
        } else if (e instanceof SSLHandshakeException) {
            // SSL 认证错误
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_SSL_SHAKE_HAND_CODE, ERROR_SSL_SHAKE_HAND_TEXT);
        } else if (e instanceof IOException) {
            // IO错误
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_IO_CODE, ERROR_IO_TEXT);
        } else if (e instanceof HttpException) {
            // Http请求错误
            if (DEBUG) {
                // The HTTP status goes only to the log; the loader receives the generic network
                // code below.
                Log.e(TAG, "onError HttpException:" + ((HttpException) e).code() + "," + e.getMessage());
            }
            // HTTP failures are reported to the loader exactly like an unknown host.
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_NETWORK_CODE, ERROR_NETWORK_TEXT);
        } else if (e instanceof RxApiException) {
            // Api异常
            if (onDataLoader != null)
                onDataLoader.onFailure(((RxApiException) e).getCode(), ((RxApiException) e).getMessage());
        } else if (e instanceof ClassCastException) {
            // 类型转换错误
            if (onDataLoader != null)
                onDataLoader.onFailure(ERROR_DATA_CODE, ERROR_DATA_TEXT);
        } else {
            // 其他异常
            if (onDataLoader != null)
                onDataLoader.onFailure("", e.toString());
        }
    }

    /**
     * 返回APIResult处理
     */
    public <T> Subscription subscriber(Observable<String> stringObservable,
                                       final OnDataLoader<T> onDataLoader) {
        // Defaults: ApiResult envelope, no data key, delivery on the main thread, and tracking in
        // the composite.
        return subscriber(stringObservable, ApiResult.class, null, true, onDataLoader, true);
    }

    /**
     * 返回APIResult处理
     */
    public <T> Subscription subscriber(Observable<String> stringObservable, String dataKey,
                                       final OnDataLoader<T> onDataLoader) {
        return subscriber(stringObservable, ApiResult.class, dataKey, true, onDataLoader, true);
    }

    /**
     * 返回APIResult处理
     */
    public <T> Subscription subscriber(Observable<String> stringObservable, String dataKey,
                                       boolean observeOnMainThread, final OnDataLoader<T> onDataLoader) {
        return subscriber(stringObservable, ApiResult.class, dataKey, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回APIResult处理
     */
    public <T> Subscription subscriber(Observable<String> stringObservable, String dataKey,
                                       boolean observeOnMainThread, final OnDataLoader<T> onDataLoader, boolean isAddSubscription) {
        // With isAddSubscription false the subscription is not tracked, so unAllSubscription won't
        // cancel it and the caller must keep and unsubscribe it.
        return subscriber(stringObservable, ApiResult.class, dataKey, observeOnMainThread, onDataLoader, isAddSubscription);
    }

    /**
     * 返回APIResult处理
     */
    public <T> Subscription subscriber(Observable<String> stringObservable,
                                       boolean observeOnMainThread, final OnDataLoader<T> onDataLoader) {
        return subscriber(stringObservable, ApiResult.class, null, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回CrmAPIResult处理
     */
    public <T> Subscription subscriber2(Observable<String> stringObservable,
                                        boolean observeOnMainThread, final OnDataLoader<T> onDataLoader) {
        // Same flow, but the body is parsed with CrmApiResult's envelope rules.
        return subscriber(stringObservable, CrmApiResult.class, null, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回CrmAPIResult处理
     */
    public <T> Subscription subscriber2(Observable<String> stringObservable, String dataKey, boolean observeOnMainThread,
                                        final OnDataLoader<T> onDataLoader) {
        return subscriber(stringObservable, CrmApiResult.class, dataKey, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回TgApiResult处理
     */
    public <T> Subscription subscriber3(Observable<String> stringObservable,
                                        boolean observeOnMainThread, final OnDataLoader<T> onDataLoader) {
        // Uses TgApiResult, whose success code is 0 and which can fill page information.
        return subscriber(stringObservable, TgApiResult.class, null, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回TgApiResult处理
     */
    public <T> Subscription subscriber3(Observable<String> stringObservable, String dataKey, boolean observeOnMainThread,
                                        final OnDataLoader<T> onDataLoader) {
        return subscriber(stringObservable, TgApiResult.class, dataKey, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回ApiNoPageResult处理
     */
    public <T> Subscription subscriber4(Observable<String> stringObservable, String dataKey, boolean observeOnMainThread,
                                        final OnDataLoader<T> onDataLoader) {
        // Uses ApiNoPageResult for parsing.
        return subscriber(stringObservable, ApiNoPageResult.class, dataKey, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回ApiResult2处理
     */
    public <T> Subscription subscriber5(Observable<String> stringObservable, String dataKey, boolean observeOnMainThread,
                                        final OnDataLoader<T> onDataLoader) {
        // Uses ApiResult2 for parsing.
        return subscriber(stringObservable, ApiResult2.class, dataKey, observeOnMainThread, onDataLoader, true);
    }

    /**
     * 返回VideoApiResult 处理 --- 视频
     */
    public <T> Subscription subscriber6(Observable<String> stringObservable,
                                        final OnDataLoader<T> onDataLoader) {
        // Uses VideoApiResult, where success is code 200 and the payload sits under "result";
        // always delivers on the main thread.
        return subscriber(stringObservable, VideoApiResult.class, null, true, onDataLoader, true);
    }

    /**
     * 返回GsonResult处理
     */
    public <T> Subscription subscriberGson(Observable<RxApiResult<T>> gsonObservable,
                                           final OnDataLoader<T> onDataLoader) {
        // onStart runs synchronously on the calling thread, before any network work is scheduled.
        if (onDataLoader != null) {
            onDataLoader.onStart();
        }
        // The source is already decoded to RxApiResult, so only the code check happens here; the
        // request runs on the IO scheduler.
        Subscription s = gsonObservable
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<RxApiResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(final RxApiResult<T> apiResult) {
                        if (DEBUG) Log.d(TAG, "response:" + apiResult);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(final Subscriber<? super T> subscriber) {
                                // Only code 1 counts as success; any other code becomes an
                                // RxApiException with the number as a string, e.g. 5 gives code
                                // "5".
                                if (apiResult.getCode() == 1) {
                                    subscriber.onNext(apiResult.getResult());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new RxApiException(Integer.toString(apiResult.getCode()), apiResult.getMessage()));
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (DEBUG) Log.d(TAG, "onError:" + throwable.getMessage());
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (DEBUG) Log.d(TAG, "onUnSubscribe");
                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxApiException keeps its code; every other throwable, network
                        // errors included, reaches the loader with an empty code and its message,
                        // bypassing handleException's mapping.
                        if (e instanceof RxApiException) {
                            RxApiException rxApiException = (RxApiException) e;
                            if (onDataLoader != null)
                                onDataLoader.onFailure(rxApiException.getCode(), rxApiException.getMessage());
                        } else {
                            if (onDataLoader != null)
                                onDataLoader.onFailure("", e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(T result) {
                        if (onDataLoader != null)
                            onDataLoader.onSuccess(result);
                    }
                });
        // Always tracked in the composite, so unAllSubscription cancels it.
        addSubscription(s);
        return s;
    }

    /**
     * 订阅请求，并使用指定的Result类解析返回数据
     */
    public <T> Subscription subscriber(Observable<String> stringObservable,
                                       final Class<? extends AbstractResult> resultClazz,
                                       String dataKey, final boolean observeOnMainThread, final OnDataLoader<T> onDataLoader, final boolean isAddSubscription) {
        // Called on the caller's thread before subscribing, so loaders can show progress state
        // synchronously.
        if (onDataLoader != null) {
            onDataLoader.onStart();
        }
        Subscription s = stringObservable
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(final String response) {
                        if (DEBUG) Log.d(TAG, "response:" + response);
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(final Subscriber<? super T> subscriber) {
                                // Parsing needs the loader's generic type, so with a null loader
                                // this block emits nothing.
                                if (onDataLoader != null) {
                                    if (DEBUG) {
                                        Log.v(TAG, "GenericClass:" + onDataLoader.getClass());
                                    }
                                    // The loader must be a subclass, usually anonymous, with a
                                    // concrete type argument; otherwise there is no parameterized
                                    // superclass to read the target class from.
                                    Class<?> dstClass = getGenericClass(onDataLoader.getClass().getGenericSuperclass());
                                    if (DEBUG) {
                                        Log.v(TAG, "Parser dstClass:" + dstClass);
                                    }
                                    // A new result per response keeps parsed state, page info and
                                    // codes from leaking between requests.
                                    AbstractResult abstractResult = getNewResult(resultClazz);
                                    try {
                                        // handleResponse adapts the formatted JSON for the
                                        // envelope, and an empty dataKey is turned into null so
                                        // the parsers treat "" the same as no key.
                                        abstractResult.parserResult(
                                                dstClass,
                                                abstractResult.handleResponse(JsonUtils.formatJSONObject(response)),
                                                TextUtils.isEmpty(dataKey) ? null : dataKey
                                        );
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Parser JSONException:", e);
                                        // After onError the call returns, so the half-parsed
                                        // result is neither stored nor emitted.
                                        subscriber.onError(new RxApiException(ERROR_API_CODE, ERROR_API_TEXT));
                                        return;
                                    }
                                    // Stored before onNext so the loader can read message, page or
                                    // source from inside onSuccess.
                                    onDataLoader.setParserResult(abstractResult);

                                    if (abstractResult.isSuccess()) {
                                        // The object wins over the list; when neither was set
                                        // onSuccess still runs, with null.
                                        if (abstractResult.getObject() != null) {
                                            subscriber.onNext((T) abstractResult.getObject());
                                        } else if (abstractResult.getList() != null) {
                                            subscriber.onNext((T) abstractResult.getList());
                                        } else {
                                            subscriber.onNext(null);
                                        }
                                        // Completing right after the single onNext ends the inner
                                        // observable, so flatMap emits one value per response.
                                        subscriber.onCompleted();
                                    } else if ("1001".equals(abstractResult.getCode())
                                            || "1002".equals(abstractResult.getCode())
                                            || "1101".equals(abstractResult.getCode())
                                            || "1102".equals(abstractResult.getCode())
                                            || "1107".equals(abstractResult.getCode())
                                            || "1401".equals(abstractResult.getCode())) {
                                        // 用户信息错误
                                        if (DEBUG) {
                                            // These codes complete the stream without onNext or
                                            // onError, so neither onSuccess nor onFailure is
                                            // called for them.
                                            Log.d(TAG, "code: " + abstractResult.getCode() + ", class: " + dstClass);
                                        }
                                        // The loader's onCancel result decides whether the result
                                        // is broadcast: false always posts it; true posts only
                                        // when the code is not 1101 or 1102, e.g. "1002" with true
                                        // is posted, "1101" with true is not.
                                        boolean onCancel = onDataLoader.onCancel(abstractResult.getCode(), abstractResult.getMessage());
                                        if (!onCancel) {
                                            ResultBus.getInstance().post(abstractResult);
                                        } else {
                                            if (!TextUtils.equals("1101", abstractResult.getCode())
                                                    && !TextUtils.equals("1102", abstractResult.getCode())
                                                    ) {
                                                ResultBus.getInstance().post(abstractResult);
                                            }
                                        }
                                        subscriber.onCompleted();
                                    } else {
                                        // Any other failure code reaches handleException as an
                                        // RxApiException, which passes the server's code and
                                        // message straight to onFailure.
                                        subscriber.onError(new RxApiException(abstractResult.getCode(), abstractResult.getMessage()));
                                    }
                                }
                            }
                        });
                    }
                })
                .observeOn((observeOnMainThread) ? AndroidSchedulers.mainThread() : Schedulers.io())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (DEBUG) Log.d(TAG, "doOnUnsubscribe");
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // API failures are expected results, so only other throwables are logged
                        // with a stack trace here.
                        if (!(e instanceof RxApiException)) {
                            Log.e(TAG, "onError:", e);
                        }
                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!(e instanceof RxApiException)) {
                            Log.e(TAG, "onError:", e);
                        }
                        // An exception thrown by the loader's onFailure is caught and logged so it
                        // does not escape the error callback.
                        try {
                            handleException(onDataLoader, e);
                        } catch (Exception e2) {
                            Log.e(TAG, "onError:", e2);
                        }
                    }

                    @Override
                    public void onNext(T result) {
                        if (onDataLoader != null) {
                            onDataLoader.onSuccess(result);
                        }
                    }
                });
        // The Subscription is returned either way so callers can cancel it themselves.
        if (isAddSubscription) {
            addSubscription(s);
        }
        return s;
    }

}
