/*
 * Routes quote requests and responses between subscribers and a pool of multiplexed connector
 * lines, all held by one process-wide instance. initialize copies ConnectOptions in, registers a
 * connectivity receiver and builds the default lines, each wired to one shared response callback;
 * connect then calls connect on every line. registerSubscriber gives each subscriber a line,
 * either by its key or by round robin. bindSubscriber maps request IDs to subscribers, so
 * responses, data and errors from any line reach the subscriber bound to that ID. Two arrays hold
 * the shared state: lines by key hash, and subscribers by request ID.
 */
package app.quote.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import app.quote.debug.QuoteDebug;
import app.format.AppLogger;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.io.File;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行情中转，通道复用
 */
@SuppressLint("MissingPermission")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class QuoteBridge {

    private Context context;

    /**
     * Number of default lines built by initLines, and the modulus for round-robin picks; copied
     * from ConnectOptions.
     */
    private int lineCount;

    private int port;

    private String host;

    private String userName;

    private String password;

    private String accountId;

    private String token;

    /**
     * Set only through enableCache and read by callers through isCacheEnabled.
     */
    private boolean cacheEnabled;

    /**
     * Passed to QuoteDebug.auto on each connect call.
     */
    private boolean checkNetwork;

    /**
     * Only stored here and exposed through isAutoReconnect.
     */
    private boolean autoReconnect;

    /**
     * Defaults to true; gates verbose logging and is copied into each subscriber's activated flag
     * at registration.
     */
    private boolean debug = true;

    /**
     * Kept so the next applyOptions or destroy can unregister it before it is replaced or dropped.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * One callback instance, created by initLines and set on every line, default or keyed, so all
     * line traffic funnels through this bridge.
     */
    private QuoteConnector.ResponseCallback lineListener;

    /**
     * Advanced before each default-line pick; its value modulo lineCount is the array position
     * used.
     */
    private final AtomicInteger lineRoundRobin = new AtomicInteger(0);
    /**
     * Keyed by request ID; guarded by synchronizing on this array.
     */
    private final SparseArray<QuoteSubscriber> subscribers = new SparseArray<>();
    /**
     * Lines keyed by the hashCode of their key string: liner0 up to liner{lineCount-1} for default
     * lines, and the subscriber key for keyed ones; registerSubscriber and connect lock on it.
     */
    private final SparseArray<QuoteConnector> lines = new SparseArray<>();
    /**
     * The first ID handed out is 1000001, because incrementAndGet runs before the read; destroy
     * replaces the counter, so IDs restart from there.
     */
    private AtomicInteger requestIdCounter = new AtomicInteger(1000000);
    /**
     * Receives every line error except RejectedExecutionException, in addition to the per-request
     * notification.
     */
    private ErrorListener errorListener;
    /**
     * Set by enableCache, which falls back to a quote folder under the context cache directory
     * when the given value is empty.
     */
    private String cacheDir;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE when Holder is first touched, so
     * creation is lazy and happens exactly once under class initialization.
     */
    private static final class Holder {

        private static final QuoteBridge INSTANCE = new QuoteBridge();

        private static QuoteBridge get() {
            return INSTANCE;
        }
    }


    /**
     * 网络连接配置参数
     */
    public static class ConnectOptions {

        /**
         * These values do nothing on their own; they take effect only when initialize copies them
         * into the bridge.
         */
        private Context context;

        private int port;

        private String host;

        private String token;

        private String accountId;

        private String userName;

        private String password;

        /**
         * There is no setter for this field, so every bridge built from these options gets three
         * default lines.
         */
        private int lineCount = 3;

        public ConnectOptions(Context context) {
            this.context = context;
        }

        /**
         * Host and port are passed unchanged to every QuoteConnector the bridge creates.
         */
        public void setServer(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Passed along with the host to each new line, whether default or keyed.
         */
        public void setCredentials(String accountId, String userName, String password) {
            this.accountId = accountId;
            this.userName = userName;
            this.password = password;
        }
    }

    private QuoteBridge() {
    }

    /**
     * 获取行情中转单例
     */
    public static QuoteBridge getInstance() {
        // INSTANCE is assigned during Holder's class initialization, so the same bridge is
        // returned whether or not initialize has run; before initialize it has a null context and
        // no lines.
        if (Holder.get() == null) {
            throw new IllegalStateException("Please initInstance at first!");
        }
        return Holder.get();
    }

    /**
     * 初始化配置
     *
     * @param options 配置项
     * @return 行情中转
     */
    public static QuoteBridge initialize(ConnectOptions options) {
        // Each call re-registers the network receiver and creates fresh default lines, disconnecting
        // and replacing any that had the same keys.
        getInstance().applyOptions(options);
        return getInstance();
    }

    /**
     * Order matters: the old receiver is unregistered with the old context before the fields are
     * overwritten, and only then is the new receiver registered and the lines rebuilt with the new
     * values.
     */
    private void applyOptions(ConnectOptions options) {
        if (networkReceiver != null && context != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                // This arises when the receiver was never actually registered, for example because
                // the earlier registerReceiver call failed; it is logged and ignored.
                AppLogger.debug("QuoteBridge", "IllegalArgumentException " + e);
            }
        }
        this.context = options.context;
        this.port = options.port;
        this.host = options.host;
        this.token = options.token;

        this.accountId = options.accountId;
        this.userName = options.userName;
        this.password = options.password;

        this.lineCount = options.lineCount;

        registerNetworkReceiver();
        // initLines reads the host, port and credentials assigned just above, so it must run after
        // them.
        initLines();
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Needs initialize to have run when cacheDir is empty, since the default path reads the
     * context's cache directory; with cache directory D, the default becomes D/quote.
     */
    public void enableCache(boolean enable, String cacheDir) {
        this.cacheEnabled = enable;
        this.cacheDir = cacheDir;
        if (TextUtils.isEmpty(this.cacheDir)) {
            AppLogger.debug("cacheDir is empty,use default.");
            this.cacheDir = new File(context.getCacheDir().toString(), "quote").getAbsolutePath();
        }
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setLogLevel(int logLevel) {
        AppLogger.configure(logLevel, false);
    }

    // 生成请求ID
    public int nextRequestId() {
        // Atomic, so concurrent callers get distinct IDs. Past Integer.MAX_VALUE it wraps to
        // negative values, which bindSubscriber rejects.
        return requestIdCounter.incrementAndGet();
    }

    /**
     * 注册订阅器并分配通道线路
     */
    public void registerSubscriber(QuoteSubscriber request) {
        if (request == null) {
            throw new IllegalArgumentException("quoteSubscriber is null!");
        }
        // The subscriber receives a back reference to this bridge and the debug flag before it is
        // placed on a line.
        request.setConnection(this);
        request.setActivated(debug);
        // 分配线路
        synchronized (lines) {
            // Holding the lines lock keeps assignLine's size check and put atomic with respect to
            // other registrations and to connect.
            assignLine(request);
        }
    }

    // 分配通道复用线路：无key则轮询默认线路；有key则查找，不存在且未超出core_threads时新建并连接
    private void assignLine(QuoteSubscriber request) {

        final int cpuCount = Runtime.getRuntime().availableProcessors();
        // Cap on the total number of lines, default lines included: half the processors, but at
        // least 2. For example, 8 processors give 4 and 2 processors give 2.
        final int coreThreadSize = Math.max(2, cpuCount / 2);
        // Captured before any new line is added and used only in the log below.
        int QuoteConnectorSize = lines.size();
        QuoteConnector ql = null;
        // An empty or null key picks a default line by round robin: with lineCount 3 the counter
        // goes 1, 2, 3, so positions 1, 2 and 0 are chosen. valueAt counts positions in ascending
        // key-hash order, and those positions include keyed lines too.
        if (TextUtils.isEmpty(request.getKey())) {
            AppLogger.debug("QuoteBridge", "liner empty use default");
            lineRoundRobin.incrementAndGet();
            ql = lines.valueAt(lineRoundRobin.get() % lineCount);
        } else {
            // A key with no line yet gets a new, connected line while the array holds fewer than
            // coreThreadSize lines. With three default lines and 8 processors (cap 4), one keyed
            // line fits; after that, any new key falls back to round robin.
            if (lines.get(request.getKey().hashCode()) == null) {
                if (lines.size() < coreThreadSize) {
                    ql = new QuoteConnector(context, host, port, request.getKey(), accountId, userName, password);
                    lines.put(request.getKey().hashCode(), ql);
                    // The shared callback is set before connect, so traffic from this line's first
                    // connection goes through the bridge.
                    ql.setCallback(lineListener);
                    ql.connect(true);
                } else {
                    AppLogger.debug("QuoteBridge", "out core_thread use default");
                    lineRoundRobin.incrementAndGet();
                    ql = lines.valueAt(lineRoundRobin.get() % lineCount);
                }
            } else {
                // Lookup is by hashCode alone, so two keys with equal hashCodes share one line.
                ql = lines.get(request.getKey().hashCode());
            }
        }

        // Listener and channel are set on both sides so that unregisterSubscriber can later reach
        // the line through getChannel.
        ql.addListener(request);
        request.setChannel(ql);
        AppLogger.debug("QuoteBridge", String.format("cpuCount=%d,coreThreadSize=%d,defaultLine=%d,QuoteConnectorSize=%d,liner=%s", cpuCount,
                coreThreadSize, lineCount, QuoteConnectorSize, ql.getTag()));
    }

    /**
     * 退定
     */
    public void unregisterSubscriber(QuoteSubscriber request) {
        if (request == null) {
            throw new IllegalArgumentException("quoteSubscriber is null!");
        }
        // Removes at most one binding, the first entry whose value is this subscriber; any other
        // request IDs bound to it stay bound.
        synchronized (subscribers) {
            int index = subscribers.indexOfValue(request);
            if (index >= 0) {
                subscribers.removeAt(index);
            }
        }

        request.setConnection(null);
        // Requires an earlier registerSubscriber, because getChannel must return the line assigned
        // there.
        request.getChannel().removeListener(request);
        request.setChannel(null);
        if (debug) AppLogger.verbose("QuoteBridge", "unregister " + request);
    }

    /**
     * 绑定请求和订阅器
     *
     * @param reqID             请求ID
     * @param quoteSubscriber 订阅器
     */
    public void bindSubscriber(int reqID, QuoteSubscriber quoteSubscriber) {
        // reqID must be positive; IDs from nextRequestId qualify.
        if (reqID <= 0 || quoteSubscriber == null) {
            throw new IllegalArgumentException("reqID<=0 or quoteSubscriber is null!");
        }
        try {
            synchronized (subscribers) {
                // The first binding for an ID wins: a second bind with a different subscriber is
                // ignored but still logged.
                if (subscribers.get(reqID) == null) {
                    subscribers.put(reqID, quoteSubscriber);
                }
                if (debug)
                    AppLogger.verbose("QuoteBridge", "bindSubscriber  reqID=" + reqID + " & quoteSubscriber=" + quoteSubscriber);
            }
        } catch (Exception e) {
            AppLogger.error("QuoteBridge", "bindSubscriber put", e);
        }
    }

    /**
     * 解绑请求和订阅器
     *
     * @param reqID             请求ID
     * @param quoteSubscriber 订阅器
     */
    public void unbindSubscriber(int reqID, QuoteSubscriber quoteSubscriber) {
        if (reqID <= 0 || quoteSubscriber == null) {
            throw new IllegalArgumentException("reqID<=0 or quoteSubscriber is null!");
        }
        synchronized (subscribers) {
            // Removes whatever is bound to reqID, even a subscriber other than the one passed; the
            // argument is used only in the log.
            subscribers.remove(reqID);
            if (debug)
                AppLogger.verbose("QuoteBridge", "unBindSubscriber reqID=" + reqID + " & quoteSubscriber=" + quoteSubscriber);
        }
    }

    /**
     * 连接网络 connect 建立  disconnect 釋放
     */
    public void connect(boolean autoAuth) {
        QuoteDebug.auto(getContext(), checkNetwork);
        AppLogger.info("QuoteBridge", "connect " + autoAuth);
        // Also called with autoAuth false by the network receiver when connectivity returns. Lines
        // built by initLines are first connected here, while keyed lines connect when they are
        // created.
        synchronized (lines) {
            for (int i = 0; i < lines.size(); i++) {
                QuoteConnector ql = lines.valueAt(i);
                if (ql != null) {
                    ql.connect(autoAuth);
                }
            }
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        AppLogger.info("QuoteBridge", "disconnecting");
        // Clears all bindings under the array's lock, as its other changes take it, without
        // notifying subscribers; registered subscribers keep their line listeners.
        synchronized (subscribers) {
            subscribers.clear();
        }
        // Every line is disconnected but left in the array, so a later connect reuses the same
        // lines and their listeners.
        for (int i = 0; i < lines.size(); i++) {
            QuoteConnector ql = lines.valueAt(i);
            if (ql != null) {
                ql.disconnect();
            }
        }

    }

    /**
     * 断开连接并释放资源
     */
    public void destroy() {
        disconnect();
        AppLogger.info("QuoteBridge", "destroy");
        try {
            if (context != null)
                context.unregisterReceiver(networkReceiver);

            // Reached only if unregisterReceiver did not throw; the counter then restarts and the
            // next ID is 1000001 again.
            this.requestIdCounter = new AtomicInteger(1000000);
        } catch (IllegalArgumentException e) {
            AppLogger.debug("QuoteBridge", "IllegalArgumentException " + e);
        }
    }

    private void initLines() {
        // Replaced on each initLines call; the loop below sets the new instance on every line,
        // keyed lines included.
        lineListener = new QuoteConnector.ResponseCallback() {

            @Override
            public Object onResponse(int reqID, final BaseProto.BaseMsg request) {

                Object targetMessage = null;
                if (request != null) {
                    try {
                        // The subscriber's result is returned to the line. Exceptions are logged,
                        // so a throwing subscriber yields null instead of propagating into the
                        // line.
                        targetMessage = dispatchResponse(reqID, request);
                    } catch (Exception e) {
                        AppLogger.error("QuoteBridge", "processResponse", e);
                    }
                }
                return targetMessage;
            }

            @Override
            public void onError(int reqID, Exception exception) {
                if (debug) {
                    AppLogger.info("QuoteBridge", "reqId object=" + reqID + ",exception=" + exception);
                }
                // RejectedExecutionException skips only the global listener; the bound subscriber
                // is still notified below.
                if (errorListener != null && !(exception instanceof RejectedExecutionException)) {
                    errorListener.onError(exception);
                }
                // reqID 0 skips per-request notification; no binding can have ID 0, because
                // bindSubscriber rejects it.
                if (reqID != 0) {
                    notifyError(reqID, exception);
                }
            }

            @Override
            public void onData(int reqID, Object baseMessage) {
                if (baseMessage != null) {
                    try {
                        // Exceptions from subscriber listeners are logged here so they do not
                        // reach the line.
                        notifyReceive(reqID, baseMessage);
                    } catch (Exception e) {
                        AppLogger.error("QuoteBridge", "notifyReceive", e);
                    }
                }
            }
        };
        for (int i = 0; i < lineCount; i++) {
            // Default line keys run from liner0 to liner{lineCount-1}; with three lines, their
            // hashCodes key three array entries.
            String key = "liner" + i;
            QuoteConnector ql = new QuoteConnector(context, host, port, key, accountId, userName, password);
            QuoteConnector old = lines.get(key.hashCode());
            // An existing line under the same key is disconnected before it is replaced in the
            // array.
            if (old != null) {
                old.disconnect();
            }
            lines.put(key.hashCode(), ql);
        }

        // The callback is set in a second pass over the whole array, so keyed lines from earlier
        // registrations also get the new lineListener.
        for (int i = 0; i < lines.size(); i++) {
            QuoteConnector ql = lines.valueAt(i);
            if (ql != null) {
                ql.setCallback(lineListener);
            }
        }

    }

    /** The subscriber bound to reqID, read under the subscribers lock as bind and unbind use. */
    private QuoteSubscriber getBoundSubscriber(int reqID) {
        synchronized (subscribers) {
            return subscribers.get(reqID);
        }
    }

    /**
     * Returns null when reqID has no binding; the message ID is logged to identify the unmatched
     * response.
     */
    private Object dispatchResponse(int reqID, BaseProto.BaseMsg request) throws Exception {
        Object pkg = null;
        QuoteSubscriber quoteSubscriber = getBoundSubscriber(reqID);
        if (quoteSubscriber != null) {
            pkg = quoteSubscriber.handleResponse(reqID, request);
        } else {
            if (debug)
                AppLogger.verbose("QuoteBridge", "reqId=" + reqID + " is not bound! " + request.getHead().getMsgID().name());
        }
        return pkg;
    }

    /**
     * Locks on this object; the subscribers array is read under its own lock, as bind and unbind
     * use.
     */
    private synchronized void notifyReceive(int reqID, Object pkg) {
        if (pkg != null) {
            QuoteSubscriber quoteSubscriber = getBoundSubscriber(reqID);
            if (quoteSubscriber != null) {
                quoteSubscriber.notifyListener(reqID, pkg);
            } else {
                if (debug)
                    AppLogger.verbose("QuoteBridge", "reqId=" + reqID + " is not bound! ");
            }
        }
    }

    /**
     * Only marks each line as disconnected, without calling disconnect; called when the receiver
     * sees no connected network.
     */
    private void stopLines() {
        for (int i = 0; i < lines.size(); i++) {
            QuoteConnector ql = lines.valueAt(i);
            if (ql != null) {
                ql.markDisconnected();
            }
        }
    }

    /**
     * Connectivity changes drive line state: no active network, or one that is not connected,
     * marks the lines disconnected, while a connected network calls connect(false) on every line.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogger.info("QuoteBridge", "CONNECTIVITY_CHANGE");
                // The context parameter here is the receiving one, which shadows the field.
                ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
                if (debug)
                    AppLogger.info("QuoteBridge", "ActiveNetworkInfo=" + activeNetworkInfo);
                if (activeNetworkInfo == null) {
                    AppLogger.warn("QuoteBridge", "not has active network!");
                    stopLines();
                } else if (activeNetworkInfo.isConnected()) {
                    AppLogger.info("QuoteBridge", "network connected reconnect...");
                    connect(false);
                } else {
                    AppLogger.warn("QuoteBridge", "network not connected");
                    stopLines();
                }

            }
        };

        try {
            // A failed registration is only logged, leaving networkReceiver set but unregistered;
            // the catch blocks in applyOptions and destroy then absorb the resulting unregister
            // error.
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            AppLogger.error("QuoteBridge", "registerReceiver", e);
        }
    }

    // 通知错误
    private void notifyError(int reqID, Exception error) {
        QuoteSubscriber quoteSubscriber = getBoundSubscriber(reqID);
        if (quoteSubscriber != null) {
            if (debug)
                AppLogger.verbose("QuoteBridge", "reqId=" + reqID + ",quoteSubscriber=" + quoteSubscriber + " fail");
            // The error reaches only the subscriber currently bound to reqID; unbound IDs are just
            // logged.
            quoteSubscriber.notifyQuoteFail(reqID, error);
        } else {
            if (debug)
                AppLogger.verbose("QuoteBridge", "reqId=" + reqID + " is not bound!");
        }
    }

    /**
     * Holds a single listener: each call replaces the previous one, and null turns global error
     * reporting off.
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface ErrorListener {

        void onError(Exception error);
    }


}
