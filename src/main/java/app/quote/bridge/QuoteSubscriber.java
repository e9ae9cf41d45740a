/*
 * Manages a set of quote requests over a shared streaming connection. Each request is built as a
 * protobuf message and stored in requests under its reqId, with a listener in listeners. It is
 * queued on the channel only while the subscriber is activated. bindSubscriber registers this
 * object with the bridge under each reqId. handleResponse parses a reply by its message ID, merges
 * it into the request's cached stock, minute or tick data through StockQuoteMapper, and returns
 * the result. pause, resume, onConnected and destroy withdraw or replay every stored request. The
 * minute and K-line history calls fetch a snapshot over HTTP first, then register a streaming
 * request under the same reqId.
 */
package app.quote.bridge;

import android.util.SparseArray;

import app.format.AppLogger;
import app.format.NetUtils;
import app.format.NumberFormatter;
import app.quote.http.QuoteApi;
import app.quote.http.QuoteHttp;
import app.chart.settings.SettingsManager;

import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.stock.model.KLineData;
import com.lorneza.app.stock.model.Mmp;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Locking is on the requests array only. The loops that replay or withdraw requests hold it, and
 * so does unSubscribe's removal. The listeners table and the flags are read and written without
 * it.
 */
public class QuoteSubscriber {
    /**
     * Prefix for every log line written here and for toString.
     */
    private static final String TAG = "QuoteSubscriber";

    /**
     * Free label shown by describe, toString and the handleResponse logs; set only by the
     * constructors.
     */
    public String name;
    /**
     * Set by the second constructor. Replaced by the channel's tag whenever setChannel receives a
     * non-null channel.
     */
    public String key;
    /**
     * When false, most logging is skipped. The error logs in the catch blocks, and the debug lines
     * in requestMinHistory and subscribeInstrumentListBy, are written regardless.
     */
    public boolean debug;
    /**
     * Whether the stored requests should be live on the server. While false, registerRequest
     * stores requests without sending them, handleResponse returns null and notifyQuoteFail
     * returns early. resume sets it and replays everything; pause clears it and withdraws
     * everything.
     */
    public boolean activated;

    /**
     * Every registered request by reqId. It holds the stock, the cached minute or tick list and
     * the original message, so the request can be rebuilt and resent on resume or reconnect.
     * Android's SparseArray is not thread-safe, which is why the replay loops lock on it.
     */
    public SparseArray<QuoteData> requests = new SparseArray<>();
    /**
     * Callback for each reqId, filled by bindListener. handleResponse discards a reply whose reqId
     * has no entry here, even when a request is still stored for it.
     */
    public SparseArray<ReceiveListener> listeners = new SparseArray<ReceiveListener>();

    /**
     * The shared bridge that hands out request IDs and keeps the reqId-to-subscriber binding.
     * While it is null, most methods return early, and the send methods return -1.
     */
    public QuoteBridge connection;
    /**
     * Outgoing messages are queued here. Its isConnected state decides whether resume replays at
     * once, and its tag becomes key.
     */
    public QuoteConnector channel;

    /**
     * Optional. It receives each of the three connection callbacks before any replay work is done.
     */
    public ConnectionListener connectionListener;


    /**
     * Starts with a null key, no bridge and activated false, so nothing is sent until a bridge is
     * set and resume or setActivated(true) is called.
     */
    public QuoteSubscriber(String name) {
        this.name = name;
    }

    /**
     * Same as above but with an initial key, which setChannel later overwrites with the channel's
     * tag.
     */
    public QuoteSubscriber(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Withdraws requests from the server only while activated. When inactive they were either
     * withdrawn by pause or never sent, so only the local tables need clearing. unSubscribeAll
     * already clears both tables, so the two clear calls below matter for the inactive case.
     */
    public void destroy() {
        if (debug) {
            AppLogger.info(TAG,describe()+" destroy "+requests.size());
        }

        if(activated && requests.size()>0) {
            unSubscribeAll();
        }
        requests.clear();
        listeners.clear();
    }

    public String getKey() {
        return key;
    }

    public QuoteConnector getChannel() {
        return channel;
    }

    /**
     * Builds the "[name:key]" prefix used in the log lines; e.g. name "detail" with key null gives
     * "[detail:null]".
     */
    public String describe() {
        return new StringBuilder().append("[")
                .append(name)
                .append(":")
                .append(key)
                .append("]").toString();
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Returns false while no channel has been set, instead of failing.
     */
    public boolean isChannelConnected() {
        return channel != null ? channel.isConnected() : false;
    }

    /**
     * Reads the auto-reconnect flag of the QuoteBridge singleton, not of this subscriber's
     * connection field, and turns any exception into false. The result feeds
     * SettingsManager.buildFlags and buildSubscribeMessage, so it affects the sub values of every
     * request built here.
     */
    public boolean isConnectionReady() {
        try {
            return QuoteBridge.getInstance().isAutoReconnect();
        } catch (Exception e){
            return false;
        }
    }

    /**
     * The listener is told first, even when no replay follows.
     */
    public void onConnected() {
        if (debug) {
            AppLogger.info(TAG,describe()+" onConnected,isActivated="+activated);
        }

        if(connectionListener!=null) connectionListener.onConnected();

        // Replay needs both a bridge and the active state. A paused subscriber leaves its requests
        // stored and waits for resume instead.
        if (connection == null) return;
        if(!activated) return;
        // Each stored request is rebuilt by resubscribeRequest, queued and rebound to the bridge.
        // The catch sits outside the loop, so an exception on one request skips all the requests
        // after it.
        try {
            synchronized (requests) {
                for (int i = 0; i < requests.size(); i++) {
                    QuoteData request = requests.valueAt(i);
                    resubscribeRequest(request);
                }
            }
        } catch (Exception e) {
            AppLogger.error( TAG,describe()+"reSubscribe "+e.getMessage(), e);
        }
    }

    /**
     * Only logs and forwards the event; the requests are not touched.
     */
    public void onConnecting() {
        if (debug) {
            AppLogger.info(TAG,describe()+" onConnecting,isActivated="+activated);
        }

        if(connectionListener!=null) connectionListener.onConnecting();
    }

    /**
     * Only forwards the event. Stored requests are kept, so onConnected can replay them once the
     * connection is back.
     */
    public void onDisconnected() {
        if (debug) {
            AppLogger.info(TAG,describe()+" onDisconnected,isActivated="+activated);
        }

        if(connectionListener!=null) connectionListener.onDisconnected();
    }

    public void pause() {
        if (debug) {
            AppLogger.info(TAG,describe()+" pause ,isActivated="+activated);
        }

        // Does nothing without a bridge or when already inactive, so repeated pause calls send
        // only one round of unsubscribes.
        if (connection == null) return;
        if(!activated) return;
        try {
            // activated is cleared first, so handleResponse stops producing results from here on.
            // Requests and listeners stay in both tables for resume.
            synchronized (requests) {
                activated = false;
                for (int i = 0; i < requests.size(); i++) {
                    QuoteData request = requests.valueAt(i);
                    unSubscribeRequest(request);
                }
            }
        } catch (Exception e) {
            AppLogger.error( TAG,describe()+"unSubscribe "+e.getMessage(), e);
        }
    }

    /**
     * @Description  resume	activated
     */
    public void resume() {
        // resume only logs at this point; the checks below decide whether anything is sent.
        if (debug) {
            AppLogger.info(TAG,describe()+" resume ,isActivated="+activated);
        }

        // Requires a bridge. A second resume while already active does nothing, so requests are
        // never queued twice by resume.
        if (connection == null) return;
        if(activated) return;
        // The flag is set even when the channel is down. In that case nothing is sent here, and
        // onConnected replays the stored requests once it is called.
        activated = true;
        if(!isChannelConnected()) return;
        try {
            synchronized (requests) {
                for (int i = 0; i < requests.size(); i++) {
                    QuoteData request = requests.valueAt(i);
                    resubscribeRequest(request);
                }
            }
        } catch (Exception e) {
            AppLogger.error( TAG,describe()+"reSubscribe "+e.getMessage(), e);
        }
    }

    /**
     * @Description	unSubscribe
     */
    public void unSubscribeAll() {
        // Withdraws every stored request, then forgets all requests and listeners.
        if (debug) {
            AppLogger.info( TAG,describe()+" unSubscribe "+requests.size());
        }

        // Without a bridge nothing is sent, and the tables keep their entries, because this return
        // comes before the clear calls.
        if (connection == null) return;
        try {
            synchronized (requests) {
                for (int i = 0; i < requests.size(); i++) {
                    QuoteData request = requests.valueAt(i);
                    unSubscribeRequest(request);
                }
            }
        } catch (Exception e) {
            AppLogger.error( TAG,describe()+"unSubscribe "+e.getMessage(), e);
        }
        // Both tables are emptied after the loop, also when an exception ended it early. Any
        // requests not yet withdrawn are then forgotten locally as well.
        requests.clear();
        listeners.clear();
    }

    /**
     * Sends the unsubscribe for one reqId and forgets its listener at once. The request entry is
     * removed only when a bridge is set. An unknown reqId is harmless, because unSubscribeRequest
     * returns on a null request.
     */
    public void unSubscribe(int reqId) {
        unSubscribeById(reqId);
        listeners.remove(reqId);
        if (connection == null) return;
        synchronized (requests) {
            requests.remove(reqId);
        }
    }

    /**
     * Unlike unSubscribe, this leaves both tables intact. The already-subscribed branches of
     * handleResponse rely on that, so resubscribe can find the request again.
     */
    public void unSubscribeById(int reqId) {
        unSubscribeRequest(requests.get(reqId));
    }

    public void setConnection(QuoteBridge connection) {
        this.connection = connection;
    }

    /**
     * A null channel is stored but leaves the previous key in place.
     */
    public void setChannel(QuoteConnector channel) {
        this.channel = channel;
        if(channel!=null) {
            this.key = channel.getTag();
        }
    }

    /**
     * Same text as describe with the TAG in front, e.g. "QuoteSubscriber[detail:null]".
     */
    @Override
    public String toString(){
        return new StringBuilder(TAG).append("[")
                .append(name)
                .append(":")
                .append(key)
                .append("]").toString();
    }


    /**
     * Can be switched at any time; it only changes which log lines are written.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Replaces any earlier listener; null stops the connection callbacks from being forwarded.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * @Description	  reSubscribe
     * @param reqId
     */
    public void resubscribe(int reqId) {
        // Ignored while inactive. A reqId with no stored request reaches resubscribeRequest as
        // null and is skipped there.
        if(!activated) return;
        QuoteData request = requests.get(reqId);
        resubscribeRequest(request);
    }

    /**
     * Builds a fresh subscribe message from the stored stock and original message, passing the
     * current isConnectionReady value, which may differ from when the request was first sent.
     * activated is not checked here, so callers check it first.
     */
    public final void resubscribeRequest(QuoteData request) {
        if (request == null) return;
        if (channel != null) {
            BaseProto.BaseMsg msg = null;
            try {
                msg = StockQuoteMapper.buildSubscribeMessage(request.getStock(),
                        isConnectionReady(),request.getMsg());
            } catch (InvalidProtocolBufferException e) {
                AppLogger.error( TAG,"reSubscribe",e);
            }
            channel.enqueueMessage(msg);
        }

        // Undoes the unbindSubscriber that unSubscribeRequest performs for the same reqId, so the
        // bridge again holds this subscriber under it.
        if (connection != null) {
            connection.bindSubscriber(request.getReqId(), this);
        }

        if (debug) {
            AppLogger.verbose( TAG,formatLog(request.getStock(),
                    "subscribe", request.getMsg().getHead().getMsgID().name(), request.getReqId(),"re"));
        }
    }

    /**
     * After the unsubscribe is queued, the reqId is always detached from the bridge, even if
     * building the message failed. The listener and the request entry stay, so a resubscribe
     * delivers again.
     */
    public final void unSubscribeRequest(QuoteData request) {
        // Without a bridge nothing is queued and nothing is unbound.
        if (connection == null) return;
        if (request == null) return;
        try {
            BaseProto.BaseMsg msg = StockQuoteMapper.buildUnsubscribeMessage(request.getMsg());
            // A null message means no unsubscribe is needed for this request type. The reqId is
            // still detached below.
            if(msg!=null) {
                // The unsubscribe is queued only when a channel exists. The unbind below happens
                // either way.
                if (channel != null) {
                    channel.enqueueMessage(msg);
                }
                if (debug) {
                    AppLogger.verbose( TAG,formatLog(request.getStock(),
                            "unSubscribe", msg.getHead().getMsgID().name(), request.getReqId(),""));
                }
            }else{
                if (debug) {
                    AppLogger.verbose( TAG,describe()+" reqId=" + request.getReqId() + " do nothing");
                }
            }
        } catch (InvalidProtocolBufferException e) {
            AppLogger.error( TAG,describe()+"unSubscribe "+e.getMessage(), e);
        }

        if (connection != null) {
            connection.unbindSubscriber(request.getReqId(), this);
        }
    }

    /**
     * A null listener throws IllegalArgumentException. In registerRequest this happens before
     * anything is stored for the reqId, although the ID has already been taken from the bridge.
     * Binding a reqId that is already bound replaces its previous listener, since SparseArray.put
     * overwrites.
     */
    public final void bindListener(int reqId, ReceiveListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("onQuoteResponseListener is null!");
        }
        try{
            listeners.put(reqId, listener);
        }catch (Exception e){
            if(debug) AppLogger.warn( TAG,describe()+" bindListener reqId=" + reqId);
        }

        if (debug) {
            AppLogger.verbose( TAG,describe()+" bindListener reqId=" + reqId + " & onQuoteResponseListener" );
        }
    }

    /**
     * Stored requests stay in place and stay bound to the bridge. Later replies still reach
     * handleResponse but yield null there, because no listener is bound.
     */
    public void clearListeners(){
        if (debug) {
            AppLogger.info(TAG,describe()+" clear");
        }
        if(listeners!=null) listeners.clear();
    }

    /**
     * Passes quoteResult through unchanged, null included. Only a reqId with no bound listener is
     * filtered out, and that case is just logged.
     */
    public void notifyListener(int reqId, Object quoteResult) {
        ReceiveListener listener = listeners.get(reqId);
        if (listener != null) {
            listener.onResult(reqId, quoteResult);
        } else {
            if (debug) {
                AppLogger.verbose( TAG, name+" notifyListener reqId=" + reqId + " is not bound!");
            }
        }
    }

    /**
     * While inactive it returns at once. Otherwise, with debug on, it logs whether the reqId is
     * bound; when it is, exception.getMessage() is read, so exception must then be non-null.
     */
    public void notifyQuoteFail(int reqId, Exception exception) {
        if(!activated) {
            if (debug) {
                AppLogger.verbose( TAG,name+" isActivated="+activated +" not notifyQuoteFail");
            }
            return;
        }

        ReceiveListener listener = listeners.get(reqId);
        if (listener != null) {
            if (debug) {
                AppLogger.verbose( TAG,name+"notifyQuoteFail reqId=" + reqId + ","+exception.getMessage());
            }
        } else {
            if (debug) {
                AppLogger.verbose( TAG,name+"notifyQuoteFail reqId=" + reqId + " is not bound!");
            }
        }
    }

    public Object handleResponse(int reqId, BaseProto.BaseMsg msg) throws InvalidProtocolBufferException {
        // While inactive every reply yields null, and the cached request data is left untouched.
        if(!activated){
            if (debug) {
                AppLogger.verbose( TAG,name+" isActivated="+activated +" not handleQuoteResponse");
            }
            return null;
        }
        // msgId selects the response type for parsing, so it must match the body's actual layout.
        MsgIDProto.EnumMsgID msgId = msg.getHead().getMsgID();
        if (debug) {
            AppLogger.verbose( TAG,name+" response " + msgId.name()+",reqId="+reqId+",time="+ NetUtils.currentTime());
        }

        // A reply for an unbound reqId is dropped before its body is parsed, so no parse error can
        // come from it.
        ReceiveListener listener = listeners.get(reqId);
        if(listener==null){
            return null;
        }

        // Every branch below reads request without a null check. A bound listener is therefore
        // expected to have a stored request under the same reqId, and registerRequest stores both
        // together.
        QuoteData request = requests.get(reqId);
        // Each case parses the body as the response type for msgId, and a parse failure propagates
        // as InvalidProtocolBufferException. Only ErrServiceOK produces a result.
        // ErrServiceAlreadySubscribe withdraws and resends the request under the same reqId, and
        // any other result is only logged. Both of those reach the break and return null.
        switch (msgId) {
            // applyPostMarketStatistics works on the request's own Stock, and that same instance
            // is returned, so the listener gets one object that accumulates the applied fields.
            case Msg_Quotation_RspPostStatistics: {
                Service.ResponseStatistics rsp = Service.ResponseStatistics.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyPostMarketStatistics(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    // On an already-subscribed error, the subscription is dropped and sent again
                    // under the same reqId. The listener stays bound, so later results for this
                    // reqId are still delivered.
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Post-market dyna follows the same pattern: applyPostMarketDyna works on the stored
            // Stock, which is then returned.
            case Msg_Quotation_RspDynaPost: {
                Service.ResponseDyna rsp = Service.ResponseDyna.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, "ErrServiceOK"));
                    }
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyPostMarketDyna(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // mergeMinData receives -1, the pre-market value of this class's type convention (pre
            // -1, regular 0, post 1), together with the cached minute list. The merged list is
            // stored back with setTimeData, so the next push for this reqId merges onto it.
            case Msg_Quotation_RspMinPre: {
                Service.ResponseMin rsp = Service.ResponseMin.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 追加分时数据
                    Stock stock = request.getStock();
                    List<TimeData> timeDatas = StockQuoteMapper.mergeMinData(-1, stock,
                            request.getTimeData(), rsp);
                    // 缓存最新分时数据
                    request.setTimeData(timeDatas);
                    return timeDatas;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }

            // Post-market minutes pass 1 for the same argument. As above, the merged list replaces
            // the cached one before it is returned.
            case Msg_Quotation_RspMinPost: {
                Service.ResponseMin rsp = Service.ResponseMin.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 追加分时数据
                    Stock stock = request.getStock();
                    List<TimeData> timeDatas = StockQuoteMapper.mergeMinData(1, stock,
                            request.getTimeData(), rsp);
                    // 缓存最新分时数据
                    request.setTimeData(timeDatas);
                    return timeDatas;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Tick replies hand the request's cached tick list and the stock to mergeTickData and
            // return the list it gives back. These tick cases make no setTicks call.
            case Msg_Quotation_RspTickPost: {
                Service.ResponseTick rsp = Service.ResponseTick.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 追加Tick数据
                    Stock stock = request.getStock();
                    List<Tick> ticks = StockQuoteMapper.mergeTickData(
                            stock, request.getTicks(), rsp);
                    return ticks;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Pre-market ticks go through the same mergeTickData call as the post-market case
            // above.
            case Msg_Quotation_RspTickPre: {
                Service.ResponseTick rsp = Service.ResponseTick.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 追加Tick数据
                    Stock stock = request.getStock();
                    List<Tick> ticks = StockQuoteMapper.mergeTickData(
                            stock, request.getTicks(), rsp);
                    return ticks;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Regular-session ticks use the same merge as the pre- and post-market cases.
            case Msg_Quotation_RspTick: {
                Service.ResponseTick rsp = Service.ResponseTick.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 追加Tick数据
                    Stock stock = request.getStock();
                    List<Tick> ticks = StockQuoteMapper.mergeTickData(
                            stock, request.getTicks(), rsp);
                    return ticks;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // A new quote-level list is built from each reply against the stored stock; nothing is
            // cached on the request.
            case Msg_Quotation_RspMMP: {
                Service.ResponseMmp rsp = Service.ResponseMmp.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回五档信息
                    return StockQuoteMapper.buildMmpList(request.getStock(), rsp);
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Level2 replies are built fresh from each reply in the same way; nothing is kept on
            // the request.
            case Msg_Quotation_RspLevel2: {
                Service.ResponseLevel2 rsp = Service.ResponseLevel2.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(),reqId, "ErrServiceOK"));
                    }
                    // 返回买卖盘口数据
                    return StockQuoteMapper.buildLevel2List(request.getStock(), rsp);
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 已经订阅了重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // The broker list is rebuilt from each reply and returned without being cached.
            case Msg_Quotation_RspBrokerRow: {
                Service.ResponseBrokerRow rsp = Service.ResponseBrokerRow.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回经纪商信息
                    return StockQuoteMapper.buildBrokerList(request.getStock(), rsp);
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // position and total hold the period and type that requestKlineHistory passed as page
            // and size through sendMessageWithRange. A pushed K-line is therefore built with the
            // same period and type as the HTTP snapshot; false here, against true in the HTTP
            // path, is the only difference.
            case Msg_Quotation_RspKline: {
                Service.ResponseKline rsp = Service.ResponseKline.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回蜡烛图数据
                    return StockQuoteMapper.buildKlineList(request.getStock(),
                            false,request.getPosition(),request.getTotal(), rsp);
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Regular-session minutes pass 0 and are cached on the request like the pre- and
            // post-market cases.
            case Msg_Quotation_RspMin: {
                Service.ResponseMin rsp = Service.ResponseMin.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 追加分时数据
                    Stock stock = request.getStock();
                    List<TimeData> timeDatas = StockQuoteMapper.mergeMinData(0, stock,
                            request.getTimeData(), rsp);
                    // 缓存最新分时数据
                    request.setTimeData(timeDatas);
                    return timeDatas;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Pre-market dyna is applied through applyPreMarketDyna to the stored Stock, which is
            // then returned.
            case Msg_Quotation_RspDynaPre: {
                Service.ResponseDyna rsp = Service.ResponseDyna.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回代码动态数据
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyPreMarketDyna(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Regular-session statistics are written through applyStatistics onto the stored
            // Stock, which is then returned.
            case Msg_Quotation_RspStatistics: {
                Service.ResponseStatistics rsp = Service.ResponseStatistics.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyStatistics(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Pre-market statistics use applyPreMarketStatistics on the same stored Stock
            // instance.
            case Msg_Quotation_RspPreStatistics: {
                Service.ResponseStatistics rsp = Service.ResponseStatistics.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyPreMarketStatistics(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Static data is applied through applyStatic to the stored Stock, which is then
            // returned.
            case Msg_Quotation_RspStatic: {
                Service.ResponseStatic rsp = Service.ResponseStatic.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyStatic(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // applyDyna merges regular-session dyna into the stored Stock, so the listener
            // receives the same object each time.
            case Msg_Quotation_RspDyna: {
                Service.ResponseDyna rsp = Service.ResponseDyna.parseFrom(
                        msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回代码动态数据
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyDyna(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Instrument status is applied through applyInstStatus to the stored Stock, which is
            // then returned.
            case Msg_Quotation_RspInstrumentStatus: {
                Service.ResponseInstStatus rsp = Service.ResponseInstStatus.parseFrom(msg
                        .getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回代码状态信息
                    Stock stock = request.getStock();
                    StockQuoteMapper.applyInstStatus(stock, rsp);
                    return stock;
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // The code list comes from the reply alone. This request is registered without a
            // stock, and formatLog accepts a null stock by printing nothing in its place.
            case Msg_Quotation_RspInstrumentList: {
                Service.ResponseInstrumentList rsp = Service.ResponseInstrumentList
                        .parseFrom(msg.getBody().getMsgData());
                if (rsp.getResult() == Service.ServiceError.ErrServiceOK) {
                    if (debug) {
                        AppLogger.verbose( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceOK"));
                    }
                    // 返回代码列表
                    return StockQuoteMapper.extractInstrumentList(rsp);
                } else if (rsp.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) {
                    // 重新订阅
                    if (debug) {
                        AppLogger.warn( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId,"ErrServiceAlreadySubscribe"));
                    }
                    unSubscribeById(reqId);
                    resubscribe(reqId);
                } else {
                    if (debug) {
                        AppLogger.error( TAG,formatLog(request.getStock(),
                                "handleResponse", msgId.name(), reqId, rsp.getResult().name()));
                    }
                }
                break;
            }
            // Unknown reply IDs are logged and yield null without parsing the body.
            default:
                if (debug) {
                    AppLogger.verbose( TAG,name+" Service is not handle :" + msgId.name());
                }
                return null;
        }
        return null;
    }

    /**
     * @Description 发送订阅请求
     * @param requestType
     *            请求类型
     * @param stock
     *            股票
     * @return 请求Id
     */
    public final <T> long sendMessage(MsgIDProto.EnumMsgID requestType, ByteString content, Stock stock,
                           List ticks, ReceiveListener<T> listener) {
        // Without a bridge this returns -1 before any request ID is taken.
        if (connection == null)
            return -1;
        // A fresh ID from the bridge becomes the message's reqId, and registerRequest reads it
        // back from the header.
        BaseProto.BaseMsg msg = StockQuoteMapper.buildMessage(
                connection.nextRequestId(), requestType, content);
        // Passing -1 for page and size leaves position and total unset, because registerRequest
        // sets them only for page > 0 and size >= 0.
        return registerRequest(msg, stock, ticks, -1, -1, listener);
    }

    /**
     * Stores and binds a built message under the reqId in its header, and queues it at once only
     * while activated.
     */
    public final long registerRequest(BaseProto.BaseMsg msg, Stock stock,
                                 List ticks, int page, int size, ReceiveListener listener) {
        if (connection == null)
            return -1;
        // The header ID is a long cast to int, the key type of both SparseArrays. An ID above
        // Integer.MAX_VALUE would wrap to a different key.
        int reqId = (int) msg.getHead().getReqID();
        // The listener is bound before anything else. A null listener therefore throws here,
        // before the request is stored.
        bindListener(reqId, listener);
        QuoteData request = null;
        // With a stock, the request keeps it for the mappers in handleResponse. Without one
        // (instrument lists), only the message and reqId are kept.
        if (stock != null) {
            request = new QuoteData(stock, msg, reqId);
            // Any non-null list passes this test. The cache that receives it is chosen from the
            // listener: the first interface its class declares is resolved by
            // StockQuoteMapper.rawClass and compared with TimeData and Tick. A list whose listener
            // matches neither is not kept. The listener's class must declare at least one
            // interface itself, or indexing [0] throws.
            if (ticks instanceof List) {
                Type type = listener.getClass().getGenericInterfaces()[0];
                Class<?> genericClass = StockQuoteMapper.rawClass(type);
                if (genericClass == TimeData.class) {
                    request.setTimeData(ticks);
                } else if (genericClass == Tick.class) {
                    request.setTicks(ticks);
                }
            }
            // page arrives as the K-line period from sendMessageWithRange. E.g. period 5 and type
            // 0 store position 5 and total 0, while the -1 defaults of the other send methods
            // store nothing.
            if(page>0){
                request.setPosition(page);
            }
            if(size>=0){
                request.setTotal(size);
            }
        } else {
            request = new QuoteData(msg, reqId);
        }
        // The request is stored and bound even while inactive, so resume or onConnected can send
        // it later. An existing entry under the same reqId is replaced.
        requests.put(reqId, request);
        connection.bindSubscriber(reqId, this);
        // Only an active subscriber with a channel sends now. Otherwise the request stays stored,
        // and debug logs mark it as waiting.
        if (activated) {
            if (channel != null)
                channel.enqueueMessage(msg);
            if (debug) {
                AppLogger.verbose( TAG,formatLog(request.getStock(),
                        "subscribe", msg.getHead().getMsgID().name(), reqId,"add"));
            }
        } else {
            if (debug) {
                AppLogger.verbose( TAG,formatLog(request.getStock(),
                        "subscribe", msg.getHead().getMsgID().name(), reqId,"wait"));
            }
        }
        // The int reqId is returned widened to long. A caller sees -1 only when no bridge is set.
        return reqId;
    }

    /**
     * Reuses a reqId the caller already holds instead of taking a new one. The history methods use
     * it so that the HTTP snapshot and the streaming updates reach the listener under one ID.
     */
    public final <T> long sendMessageWithId(final int reqId, MsgIDProto.EnumMsgID requestType,
                                     ByteString content, Stock stock, List ticks, ReceiveListener<T> listener) {
        if (connection != null) {
            BaseProto.BaseMsg msg = StockQuoteMapper.buildMessage(reqId, requestType, content);
            return registerRequest(msg, stock, ticks, -1, -1, listener);
        } else {
            return -1;
        }
    }

    /**
     * Like sendMessageWithId, but forwards page and size so registerRequest can keep them as
     * position and total.
     */
    public final <T> long sendMessageWithRange(final int reqId, MsgIDProto.EnumMsgID requestType,
                                        ByteString content, Stock stock, List ticks, int page, int size, ReceiveListener<T> listener) {
        if (connection != null) {
            BaseProto.BaseMsg msg = StockQuoteMapper.buildMessage(reqId, requestType, content);
            return registerRequest(msg, stock, ticks, page, size, listener);
        } else {
            return -1;
        }
    }

    /**
     * @Description 订阅tick数据
     * @param type 盘前-1 盘中 0 盘后1
     * @param stock
     *            股票
     * @param startID
     *            开始ID
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestTickStartByType(int type, Stock stock, long startID,
                                       ReceiveListener<List<Tick>> listener) {
        // The sub value follows SettingsManager.buildFlags for this stock and the current
        // isConnectionReady value. startID is sent as the start ID with limits 0, and the
        // frequency comes from the tick frequency setting through FrequencyType.valueOf.
        Service.RequestTick.Builder builder = Service.RequestTick.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isTickSub()?Service.SubType.SubOn:Service.SubType.SubNone).setStartID(startID)
                .setLimits(0).setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getTickFrequency()));
        // type -1 picks the pre-market message and 1 the post-market one; any other value, 0
        // included, picks the regular one. No list is passed, so nothing is set as the request's
        // tick cache.
        return sendMessage(type==-1? MsgIDProto.EnumMsgID.Msg_Quotation_ReqTickPre:
                        type==1? MsgIDProto.EnumMsgID.Msg_Quotation_ReqTickPost:
                        MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @param stock
     *            股票
     * @param endID
     *            结束ID
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestTickBefore(Stock stock, long endID,
                                  ReceiveListener<List<Tick>> listener) {
        // Fetches ticks before endID, or subscribes when no end ID is given.
        Service.RequestTick.Builder builder = null;
        // A positive endID is sent as the end ID with SubNone. Zero or a negative value sends no
        // end ID and uses SubOn, ignoring the settings flags. Both forms request limits of -100.
        if (endID > 0) {
            builder = Service.RequestTick.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(Service.SubType.SubNone)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getTickFrequency()))
                    .setEndID(endID).setLimits(-100);
        } else {
            builder = Service.RequestTick.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(Service.SubType.SubOn)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getTickFrequency())).setLimits(
                            -100);
        }
        // Always the regular-session tick message, unlike requestTickBeforeByType.
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @param type 盘前-1 盘中 0 盘后1
     * @param stock
     *            股票
     * @param endID
     *            结束ID
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestTickBeforeByType(int type,Stock stock, long endID,ReceiveListener<List<Tick>> listener) {
        // Builds the same two forms as requestTickBefore; only the message type depends on type.
        Service.RequestTick.Builder builder = null;
        if (endID > 0) {
            builder = Service.RequestTick.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(Service.SubType.SubNone)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getTickFrequency()))
                    .setEndID(endID).setLimits(-100);
        } else {
            builder = Service.RequestTick.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(Service.SubType.SubOn)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getTickFrequency())).setLimits(
                            -100);
        }
        // Same type-to-message mapping as requestTickStartByType: -1 pre, 1 post, anything else
        // regular.
        return sendMessage(type==-1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqTickPre:
                        type==1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqTickPost:
                                MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅分时数据 *
     * @param stock
     *            股票
     * @param timeDatas
     *            分时列表
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestMin(Stock stock,List<TimeData> timeDatas,
                           ReceiveListener<List<TimeData>> listener) {
        // The frequency comes from the minute setting, while requestMinPre and requestMinPost use
        // the extended setting.
        Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isMinSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getMinFrequency()));
        // timeDatas becomes the request's minute cache only if registerRequest resolves the
        // listener's interface to TimeData. Later replies are then merged onto it.
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin,
                builder.build().toByteString(), stock, timeDatas, listener);
    }

    /**
     * @Description 订阅分时数据
     * @param type 盘前-1 盘中 0 盘后1
     * @param stock
     *            股票
     * @param timeDatas
     *            分时List
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestMinByType(int type,Stock stock,List<TimeData> timeDatas,ReceiveListener<List<TimeData>> listener) {
        // Unlike requestMinPre and requestMinPost, every session here uses the regular minute
        // frequency setting.
        Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isMinSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getMinFrequency()));
        // Same type mapping as the tick methods. timeDatas is handed to registerRequest as the
        // starting cache.
        return sendMessage(type==-1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqMinPre:
                        type==1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqMinPost:MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin,
                builder.build().toByteString(), stock, timeDatas, listener);
    }

    /**
     * @Description 订阅HTTP分时数据全天数据
     * @param stock
     *            股票
     * @param day
     *            请求天数
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestMinHistory(final Stock stock, int day,
                                  final ReceiveListener<List<TimeData>> listener) {
        // Without a bridge this returns -1, and no HTTP call is made.
        if (connection == null)
            return -1;


        // The ID is taken now and returned at once. The HTTP callback later delivers the snapshot
        // and registers the streaming request under this same ID.
        final int reqId = connection.nextRequestId();

        // A new Retrofit client is created on each call from the bridge's context, token, cache
        // flag and cache directory.
        QuoteApi quoteApi = QuoteHttp.createRetrofit(
                connection.getContext(), connection.getToken(),connection.isCacheEnabled(),
                connection.getCacheDir()).create(QuoteApi.class);
        // endTime is the stock's trading day when that is positive, passed unchanged. Otherwise it
        // comes from the clock, or from NumberFormatter.getNewYorkTimeMillis for US stocks, which
        // also raises day by one.
        long endTime = 0;
        if (stock.getTradingDay() > 0) {
            endTime = stock.getTradingDay();
        } else {
            endTime = System.currentTimeMillis();
            if(stock.isUsExchange()){
                endTime = NumberFormatter.getNewYorkTimeMillis();
                day++;
            }
            // Milliseconds become seconds cut to the whole minute: e.g. 1700000030500 → 1700000030
            // → 28333333 → 1699999980.
            endTime = endTime / 1000 / 60 * 60;
        }
        // Written whether or not debug is on.
        AppLogger.debug(TAG,"tradingDay="+stock.getTradingDay()+",Time="+stock.getTime()+",endTime="+endTime);

        // The last argument is 1 - day. E.g. day 1 sends "0", and a US stock asked for day 1
        // (raised to 2) sends "-1".
        Call<ResponseBody> call = quoteApi.fetchQuote(
                resolveMarket(stock), stock.getCode(), "MIN", "0", endTime + "", (1-day)+"");
        // Retrofit's enqueue runs the call asynchronously, so the callbacks below may run after
        // this method has returned the ID.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing response or body is reported to the listener as an empty list, and
                    // no streaming request is registered afterwards.
                    if (response != null && response.body() != null) {
                        if (debug) {
                            AppLogger.verbose( TAG,"subscribeMinMulti getMinHistory success ");
                        }
                        Service.ResponseMin rsp = Service.ResponseMin.parseFrom(
                                ByteString.copyFrom(response.body().bytes()));
                        // The snapshot is merged with the regular-session value 0 and no earlier
                        // list. An empty result is not delivered, but the streaming request below
                        // is still registered.
                        List<TimeData> timeDatas = StockQuoteMapper.mergeMinData(
                                0,stock,null, rsp);
                        if(timeDatas!=null && !timeDatas.isEmpty()){
                            listener.onResult(reqId,timeDatas);
                        }
                        // The streaming request is rebuilt with the same settings as requestMin.
                        // It gets the snapshot list as its starting cache, so that pushes merge
                        // onto it when the listener resolves to TimeData.
                        Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isMinSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                                .setFrequency(Service.FrequencyType.valueOf(SettingsManager.getChartSettings().getMinFrequency()));
                        sendMessageWithId(reqId, MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin,
                                builder.build().toByteString(), stock, timeDatas, listener);

                    } else {
                        if (debug) {
                            AppLogger.verbose( TAG,"getMinHistory failure response is null");
                        }
                        listener.onResult(reqId,new ArrayList<TimeData>());
                    }
                } catch (IOException e) {
                    if (debug) {
                        AppLogger.info( TAG,"getMinHistory failure ",e);
                    }
                    listener.onResult(reqId,new ArrayList<TimeData>());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (debug) {
                    AppLogger.info( TAG,"getMinHistory failure ",t);
                }
                Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                        .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                        .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isMinSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                        .setFrequency(Service.FrequencyType.valueOf(SettingsManager.getChartSettings().getMinFrequency()));
                sendMessageWithId(reqId, MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin,
                        builder.build().toByteString(), stock, null, listener);
            }
        });
        return reqId;
    }

    /**
     * @Description 订阅盘前分时数据
     * @param stock
     *            股票
     * @param timeDatas
     *            分时列表
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestMinPre(Stock stock, List<TimeData> timeDatas,
                              ReceiveListener<List<TimeData>> listener) {
        Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isMinSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getExtendedFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMinPre,
                builder.build().toByteString(), stock, timeDatas, listener);
    }

    /**
     * @Description 请求盘后分时推送
     * @param stock
     *            股票
     * @param timeDatas
     *            分时列表
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestMinPost(Stock stock, List<TimeData> timeDatas,
                               ReceiveListener<List<TimeData>> listener) {
        Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isMinSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getExtendedFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMinPost,
                builder.build().toByteString(), stock, timeDatas, listener);
    }

    /**
     * @Description 请求K线历史数据并订阅推送
     * @param stock
     *            股票
     * @param period
     *            周期
     * @return 请求Id
     */
    public long requestKlineHistory(final Stock stock,
                                    final int period,final int type, final int limit,
                                    final ReceiveListener<List<KLineData>> listener) {

        // The protobuf PeriodType.valueOf(int) lookup returns null for an unknown number. An
        // unknown period therefore returns -1 before an ID is taken or any call is made.
        if (connection == null || Service.PeriodType.valueOf(period) == null)
            return -1;

        // One ID covers the HTTP snapshot and the streaming request registered afterwards.
        final int reqId = connection.nextRequestId();

        QuoteApi quoteApi = QuoteHttp.createRetrofit(
                connection.getContext(), connection.getToken(),connection.isCacheEnabled(),
                connection.getCacheDir()).create(QuoteApi.class);
        // The data-kind string depends on type: 0 and 2 each pick their own value, and any other
        // type picks the plain one. When the stock has a time, the end value is that time cut to
        // the minute plus one day of seconds, e.g. 1700000030 → 1699999980 → 1700086380; otherwise
        // it is derived from the clock. The limit is sent negated, e.g. 300 becomes "-300".
        Call<ResponseBody> call = quoteApi.fetchKLine(
                resolveMarket(stock),
                stock.getCode(),
                type== 0?"KLINEB":type== 2?"KLINEA":"KLINE",
                Service.PeriodType.valueOf(period).name().toUpperCase(), "0", ""
                        + (stock.getTime() > 0 ? ((stock.getTime() / 60) * 60 + 24 * 60 * 60) :
                        ((System.currentTimeMillis() / 60 / 1000 + 24 * 60 * 60) * 60)),
                "-" + limit);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.body() != null) {
                        if (debug) {
                            AppLogger.verbose( TAG,"getKlineHistory success");
                        }
                        Service.ResponseKline rsp = Service.ResponseKline.parseFrom(
                                ByteString.copyFrom(response.body().bytes()));
                        // buildKlineList receives true on this HTTP path, and period and type in
                        // the slots that the streaming replies later fill from position and total.
                        List<KLineData> kLineDatas = StockQuoteMapper.buildKlineList(stock,
                                true,period,type,rsp);
                        // An empty snapshot is not delivered, but it does not stop the streaming
                        // request below.
                        if(kLineDatas!=null && !kLineDatas.isEmpty()){
                            listener.onResult(reqId,kLineDatas);
                        }
                        // Streaming begins at the time of the last bar received, or at 0 when the
                        // snapshot was empty.
                        long startID = 0;
                        if(kLineDatas!=null && !kLineDatas.isEmpty()) {
                            startID = kLineDatas.get(kLineDatas.size() - 1).getTime();
                        }

                        // Only periods up to 10 get a streaming request. For larger periods the
                        // snapshot is the only delivery.
                        if(period<=10) {
                            Service.RequestKline.Builder builder = Service.RequestKline.newBuilder()
                                    .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                                    .setPeriod(Service.PeriodType.valueOf(period))
                                    .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isKlineSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                                    .setBegintime(startID)
                                    .setFrequency(Service.FrequencyType.valueOf(
                                            SettingsManager.getChartSettings().getKlineFrequency()));
                            // period and type travel as page and size, so registerRequest keeps
                            // them as position and total for later K-line replies. The snapshot
                            // list is passed along, but registerRequest only keeps lists for
                            // listeners that resolve to TimeData or Tick.
                            sendMessageWithRange(reqId, MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline,
                                    builder.build().toByteString(), stock, kLineDatas, period, type, listener);
                        }
                    } else {
                        if (debug) {
                            AppLogger.verbose( TAG,"getKlineHistory failure response is null");
                        }
                        // An empty response body delivers an empty list, and no streaming request
                        // is registered.
                        listener.onResult(reqId,new ArrayList<>());
                    }
                } catch (IOException e) {
                    if (debug) {
                        AppLogger.info( TAG,"getKlineHistory failure ",e);
                    }
                    // Read and parse failures both end here with an empty list and no streaming
                    // request.
                    listener.onResult(reqId,new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed HTTP call delivers nothing directly. Streaming starts from begin time 0
                // instead.
                if (debug) {
                    AppLogger.info( TAG,"getKlineHistory failure ",t);
                }
                Service.RequestKline.Builder builder = Service.RequestKline.newBuilder()
                        .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                        .setPeriod(Service.PeriodType.valueOf(period))
                        .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isKlineSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                        .setBegintime(0)
                        .setFrequency(Service.FrequencyType.valueOf(
                                SettingsManager.getChartSettings().getKlineFrequency()));
                // This fallback registers with ReqKline as the request type, like the success
                // path.
                sendMessageWithRange(reqId, MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline,
                        builder.build().toByteString(), stock, null, period, type, listener);
            }
        });
        return reqId;
    }

    /**
     * A one-off page of K-lines with no streaming request afterwards. startID fills the slot where
     * requestKlineHistory puts its computed end value, and limits is sent negated.
     */
    public long requestKlineHistoryAt(final Stock stock,
                                      final int period,final int type, long startID, final int limits,
                                      final ReceiveListener<List<KLineData>> listener) {

        if (connection == null)
            return -1;

        // This ID only labels the listener callbacks; no request is stored or bound for it.
        final int reqId = connection.nextRequestId();

        QuoteApi quoteApi = QuoteHttp.createRetrofit(
                connection.getContext(), connection.getToken(),connection.isCacheEnabled(),
                connection.getCacheDir()).create(QuoteApi.class);
        Call<ResponseBody> call = quoteApi.fetchKLine(
                resolveMarket(stock),
                stock.getCode(),
                type== 0?"KLINEB":type== 2?"KLINEA":"KLINE",
                Service.PeriodType.valueOf(period).name().toUpperCase(), "0", "" +startID,
                "-" + limits);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.body() != null) {
                        if (debug) {
                            AppLogger.verbose( TAG,"getKlineHistory success");
                        }
                        Service.ResponseKline rsp = Service.ResponseKline.parseFrom(
                                ByteString.copyFrom(response.body().bytes()));
                        List<KLineData> kLineDatas = StockQuoteMapper.buildKlineList(stock,
                                true,period,type,rsp);
                        // Unlike requestKlineHistory, even an empty or null result is passed on.
                        listener.onResult(reqId,kLineDatas);
                    } else {
                        if (debug) {
                            AppLogger.verbose( TAG,"getKlineHistory failure response is null");
                        }
                        listener.onResult(reqId,new ArrayList<>());
                    }
                } catch (IOException e) {
                    if (debug) {
                        AppLogger.verbose( TAG,"getKlineHistory failure exception:"+ e.getMessage());
                    }
                    listener.onResult(reqId,new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure only logs, so the listener gets no call for a failed HTTP request.
                if (debug) {
                    AppLogger.info( TAG,"getKlineHistory failure ",t);
                }
            }
        });
        return reqId;
    }

    /**
     * 订阅代码动态
     *
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestDyna(Stock stock, ReceiveListener<Stock> listener) {
        // The sub value and frequency come from the regular dyna settings.
        Service.RequestDyna.Builder builder = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isDynaSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getDynaFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * 订阅代码动态
     * @param type 盘前-1 盘中 0 盘后1
     * @param stock 代码
     * @param listener 数据回调
     * @return 请求Id
     */
    public long requestDynaByType(int type,Stock stock, ReceiveListener<Stock> listener) {
        // Every session uses the regular dyna sub flag and frequency. requestDynaPre and
        // requestDynaPost each use their own settings.
        Service.RequestDyna.Builder builder = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isDynaSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(SettingsManager.getChartSettings().getDynaFrequency()));
        // type -1 picks the pre-market message and 1 the post-market one; anything else picks the
        // regular one.
        return sendMessage(type==-1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre:
                        type==1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost:MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 盘后代码动态推送
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestDynaPost(Stock stock, ReceiveListener<Stock> listener) {
        // The sub value and frequency both come from the post-market dyna settings.
        Service.RequestDyna.Builder builder = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isDynaPostSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getDynaPostFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 盘前代码动态推送
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestDynaPre(Stock stock, ReceiveListener<Stock> listener) {
        // Has its own pre-market sub flag but uses the shared extended frequency setting.
        Service.RequestDyna.Builder builder = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isDynaPreSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getExtendedFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅代码统计数据
     * @param stock
     *            股票
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestStatistics(Stock stock, ReceiveListener<Stock> listener) {
        // Statistics requests built here carry no frequency, only the sub value.
        Service.RequestStatistics.Builder builder = Service.RequestStatistics.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isStatisticsSub()?Service.SubType.SubOn:Service.SubType.SubNone);
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅盘前代码统计数据
     * @param stock
     *            股票
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestPreStatistics(Stock stock, ReceiveListener<Stock> listener) {
        // Uses the pre-market statistics sub flag and the extended frequency setting.
        Service.RequestDyna.Builder builder = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isPreStatisticsSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(SettingsManager.getChartSettings().getExtendedFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqPreStatistics,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅盘后代码统计数据
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestPostStatistics(Stock stock, ReceiveListener<Stock> listener) {
        // Uses the post-market statistics sub flag and the extended frequency setting.
        Service.RequestDyna.Builder builder = Service.RequestDyna.newBuilder()
                .setInstrument(stock.getCode()).setMarket(resolveMarket(stock))
                .setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isPostStatisticsSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(SettingsManager.getChartSettings().getExtendedFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqPostStatistics,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅代码统计数据
     * @param type 盘前-1 盘中 0 盘后 1
     * @param stock
     *            股票
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestStatisticsByType(int type,Stock stock, ReceiveListener<Stock> listener) {
        // Every session uses the regular statistics sub flag. type picks the message as in the
        // other ByType methods.
        Service.RequestStatistics.Builder builder = Service.RequestStatistics.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isStatisticsSub()?Service.SubType.SubOn:Service.SubType.SubNone);
        return sendMessage(type==-1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqPreStatistics:
                        type==1?MsgIDProto.EnumMsgID.Msg_Quotation_ReqPostStatistics:
                                MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 代码静态数据
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestStatic(Stock stock, ReceiveListener<Stock> listener) {
        // Static data carries only the code, the resolved market and the sub value.
        Service.RequestStatic.Builder builder = Service.RequestStatic.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isStaticSub()?Service.SubType.SubOn:Service.SubType.SubNone);
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatic,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅代码状态信息
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestInstrumentStatus(Stock stock, ReceiveListener<Stock> listener) {
        // The sub value follows the instrument-status flag from SettingsManager.buildFlags.
        Service.RequestInstStatus.Builder builder = Service.RequestInstStatus.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(resolveMarket(stock)).setSub(
                        SettingsManager.buildFlags(stock,isConnectionReady()).isInstStatusSub()?Service.SubType.SubOn:Service.SubType.SubNone);
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentStatus,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅代码经纪商信息
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestBrokerRow(Stock stock,ReceiveListener<List<Broker>> listener) {
        // The frequency comes from the broker-row setting, and the sub value from the broker-row
        // flag.
        Service.RequestBrokerRow.Builder builder = Service.RequestBrokerRow.newBuilder()
                .setInstrument(stock.getCode())
                .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isBrokerRowSub()?Service.SubType.SubOn:Service.SubType.SubNone)
                .setFrequency(Service.FrequencyType.valueOf(
                        SettingsManager.getChartSettings().getBrokerRowFrequency()));
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow,
                builder.build().toByteString(), stock, null, listener);
    }

    /**
     * @Description 订阅买卖盘数据
     * @param stock
     *            代码
     * @param listener
     *            数据回调
     * @return 请求Id
     */
    public long requestLevel2(Stock stock,ReceiveListener<List<Mmp>> listener) {
        // Stocks for which isUsExchange, isHsExchange or isFuExchange holds, and HK derivatives,
        // are sent as the MMP message. Their replies are then handled by the MMP case of
        // handleResponse, and the rest by the Level2 case.
        if ( stock.isUsExchange() ||
                stock.isHsExchange() || stock.isFuExchange()
                || (stock.isHkExchange() && stock.isDerivative())) {
            Service.RequestMin.Builder builder = Service.RequestMin.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isLevel2Sub()?Service.SubType.SubOn:Service.SubType.SubNone)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getLevel2Frequency()));
            return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMMP, builder
                    .build().toByteString(), stock, null, listener);
        } else if(stock.isHkExchange() && stock.isIpo()) {
            Service.RequestLevel2.Builder builder = Service.RequestLevel2.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(Service.SubType.SubOn)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getLevel2Frequency()));
            return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2, builder
                    .build().toByteString(), stock, null, listener);
        } else {
            // All remaining stocks send Level2 with the settings' Level2 flag.
            Service.RequestLevel2.Builder builder = Service.RequestLevel2.newBuilder()
                    .setInstrument(stock.getCode())
                    .setMarket(resolveMarket(stock)).setSub(SettingsManager.buildFlags(stock,isConnectionReady()).isLevel2Sub()?Service.SubType.SubOn:Service.SubType.SubNone)
                    .setFrequency(Service.FrequencyType.valueOf(
                            SettingsManager.getChartSettings().getLevel2Frequency()));
            return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2, builder
                    .build().toByteString(), stock, null, listener);
        }
    }

    /**
     * @Description 上拉sort市场板块代码，按涨跌幅排序
     * @param market
     *            市场
     * @param industry
     *            行业
     * @param startID
     *            开始ID
     * @param length
     *            结束ID
     * @param orderBy
     *            排序方向
     * @param listener
     *            数据回调
     */
    public long subscribeInstrumentList(boolean appendDelayMarket,String market, String industry, int startID, int length,
                                        int orderBy, ReceiveListener<List<String>> listener) {

        // Sorts by the field "UPDOWN". length is forwarded as the end ID.
        return subscribeInstrumentListBy(appendDelayMarket,market,industry,startID,length,orderBy,"UPDOWN",listener);
    }

    /**
     * @Description 上拉sort市场板块代码
     * @param market 市场
     * @param industry 行业  可为空（null或者""）
     * @param startID 开始ID
     * @param endID 结束ID
     * @param orderBy 排序方向
     * @param sortField 排序字段
     * @param listener 数据回调
     */
    public long subscribeInstrumentListBy(final boolean appendDelayMarket,final String market,final String industry, int startID,int endID,
                                          final int orderBy, String sortField, final ReceiveListener<List<String>> listener) {

        // Written whether or not debug is on.
        AppLogger.debug( TAG,"subscribeInstrumentList  market=" + withDelayPrefix(market,appendDelayMarket) + ",industry=" + industry
                + ",startId=" + startID + ",endId=" + endID + ",order=" + orderBy+",field="+sortField);
        // The delay prefix is applied whether or not an industry is given.
        Service.RequestInstrumentList.Builder builder = Service.RequestInstrumentList.newBuilder().setMarket(withDelayPrefix(market,appendDelayMarket))
                .setSub(Service.SubType.SubNone).setStartID(startID)
                .setEndID(endID).setSortField(sortField).setOrderBy(orderBy);
        // A null or empty industry leaves the industry field unset.
        if (industry != null && !"".equals(industry)) {
            builder.setIndustry(industry);
        }

        // No stock and no list are passed, so the request is stored with only its message and
        // reqId.
        return sendMessage(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentList,
                builder.build().toByteString(),null,null, listener);
    }

    /**
     * Produces e.g. "[detail:null] 700.HK subscribe:Msg_Quotation_ReqDyna reqId=7:add time="
     * followed by NetUtils.currentTime(). The market goes through resolveMarket, so a delayed
     * stock shows its prefixed market, and a null stock leaves that part empty.
     */
    public final String formatLog(Stock stock, String action, String msgName, int reqId, String extra) {
        return new StringBuilder(describe()).append(" ")
                .append(stock != null ? stock.getCode() + "." + resolveMarket(stock) : "")
                .append(" " + action)
                .append(":" + msgName)
                .append(" reqId=" + reqId)
                .append(":" + extra)
                .append(" time=" + NetUtils.currentTime()).toString();
    }

    /**
     * Adds "DELAY_" only when asked and only when "DELAY" appears nowhere in market, so repeated
     * calls never stack prefixes. E.g. "HK" becomes "DELAY_HK", and "DELAY_HK" stays unchanged. A
     * null market throws when appendDelayMarket is true.
     */
    public final String withDelayPrefix(String market,boolean appendDelayMarket){
        if(appendDelayMarket){
            if(!market.contains("DELAY")){
                market = "DELAY_"+market;
            }
        }
        return market;
    }

    /**
     * Every request built from a stock, HTTP calls included, takes its market from here. HK IPO
     * stocks get the fixed string "HKDD" even when delayed. Otherwise a delayed stock gets the
     * same prefix rule as withDelayPrefix, e.g. "US" becomes "DELAY_US".
     */
    public final String resolveMarket(Stock stock) {
        String market = stock.getMarket();
        if(stock.isHkExchange() && stock.isIpo()){
            market = "HKDD";
        }else {
            if(stock.isDelay()) {
                if(!stock.getMarket().contains("DELAY")){
                    market = "DELAY_"+market;
                }
            }
        }
        return market;
    }

    // ---- the names the screens use for the lifecycle above ----

    /** Drops every subscription, as before a new set is requested. */
    public void reset() {
        unSubscribeAll();
    }

    /**
     * Same as reset: withdraws and forgets all requests when a bridge is set.
     */
    public void resetRequests() {
        unSubscribeAll();
    }

    /**
     * Same as destroy, which also clears both tables when the subscriber is paused.
     */
    public void release() {
        destroy();
    }

    /**
     * Same as pause: withdraws the requests but keeps them stored for resume.
     */
    public void stop() {
        pause();
    }

    /**
     * Reports the activated flag, not whether the channel is connected.
     */
    public boolean isActive() {
        return isActivated();
    }

    /**
     * Reads the bridge singleton's auto-reconnect flag, with false on any exception.
     */
    public boolean isReady() {
        return isConnectionReady();
    }

    /**
     * Sets the flag without sending or withdrawing anything. After setActivated(true), resume
     * returns early, so stored requests are then replayed only by onConnected. After
     * setActivated(false), pause does nothing.
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /**
     * The codes of a plate's (industry's) stocks from startID to endID inclusive, sorted by change
     * in the given direction; appendDelayMarket asks for the delayed market's list.
     */
    public long requestPlateStocks(boolean appendDelayMarket, String market, String plate, int startID, int endID,
                                   int orderBy, ReceiveListener<List<String>> listener) {
        // plate is passed as the industry. endID travels through subscribeInstrumentList's length
        // parameter, which forwards it unchanged as the end ID.
        return subscribeInstrumentList(appendDelayMarket, market, plate, startID, endID, orderBy, listener);
    }
}
