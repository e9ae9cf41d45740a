/*
 * Keeps one tagged socket connection to a quote server and the queue of protobuf messages sent on
 * it. connect tears down any previous socket, puts the prebuilt auth message at the head of the
 * cleared queue, and submits a new socket handler; the handler pulls outgoing messages from the
 * queue and passes each incoming message to processResponse. Heartbeats are answered here, auth
 * replies are checked here, and all other replies and errors go to the single ResponseCallback.
 * State changes are broadcast to registered listeners, and an unexpected socket stop triggers a
 * reconnect when the network is up.
 */
package app.quote.bridge;

import android.content.Context;

import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service.ResponseAuth;
import com.lorneza.app.stock.protobuf.quote.Service.ServiceError;
import com.google.protobuf.InvalidProtocolBufferException;

import app.format.AppLogger;
import app.format.NetUtils;
import app.format.NumberFormatter;
import app.net.socket.MessageHandler;
import app.net.socket.ProtobufSocketHandler;
import app.net.socket.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * QuoteConnector 维护与服务器的长连接。
 */
public class QuoteConnector {
	/**
	 * onResponse's return value becomes the socket handler's payload for that message; onData
	 * receives what the handler later reports for a request id; onError receives failures keyed by
	 * request id.
	 */
	public interface ResponseCallback {
		Object onResponse(int requestTag, BaseMsg msg);
		void onData(int requestTag, Object object);
		void onError(int requestTag, Exception exception);
	}

	public enum ConnectState {CONNECTING, CONNECTED, DISCONNECTED, INTERRUPT}
	public Context context;
	public String host;
	public int port;
	public String tag;
	public LinkedBlockingDeque<BaseMsg> msgQueue;
	public ResponseCallback callback;
	public BaseMsg authMsg;
	public MessageHandler tcpSocket;
	public RequestManager connectionManager;

	/**
	 * INTERRUPT marks a deliberate shutdown: while it holds, socket errors are not forwarded and a
	 * socket stop does not reconnect.
	 */
	public ConnectState state = ConnectState.INTERRUPT;
	public List<QuoteSubscriber> listeners;
	public boolean DEBUG = true;

	public QuoteConnector(Context context, String host, int port, String tag, String brokerName, String username, String password) {
		this.context = context;
		this.host = host;
		this.port = port;
		this.tag = tag;
		msgQueue = new LinkedBlockingDeque<BaseMsg>();
		// Iterating a synchronized list needs its lock, which is why the notify methods and
		// removeListener hold it.
		listeners = Collections.synchronizedList(new ArrayList<QuoteSubscriber>());
		// Built once from the credentials and device id, then re-queued on every connect.
		authMsg =  StockQuoteMapper.buildAuthMessage(brokerName, username, password, NetUtils.getDeviceId(this.context), tag);
	}

	public String getTag() {
		return tag;
	}

	/**
	 * 判断是否已经连上服务器
	 *
	 * @return True 已经连上
	 *         False 未连上
	 */
	public boolean isConnected() {
		return ConnectState.CONNECTED == state;
	}

	/**
	 * 设置为断开状态
	 */
	public void markDisconnected() {
		state = ConnectState.DISCONNECTED;
	}

	/**
	 * 添加事件监听
	 */
	public void addListener(QuoteSubscriber listener) {
		// Ignores null and listeners already registered.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 移除事件监听
	 */
	public void removeListener(QuoteSubscriber listener) {
		if (listener != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Holds the list lock for the whole loop, so listeners added or removed meanwhile wait until
	 * every callback has run.
	 */
	public final void notifyConnected() {
		synchronized (listeners) {
			for (QuoteSubscriber listener : listeners)
				if (listener != null) {
					listener.onConnected();
				}
		}
	}

	public final void notifyConnecting() {
		synchronized (listeners) {
			for (QuoteSubscriber listener : listeners)
				if (listener != null) {
					listener.onConnecting();
				}
		}
	}

	public final void notifyDisconnected() {
		synchronized (listeners) {
			for (QuoteSubscriber listener : listeners)
				if (listener != null) {
					listener.onDisconnected();
				}
		}
	}

	public final Object processResponse(final BaseMsg msg) {
		if(DEBUG) AppLogger.verbose("QuoteConnector", tag + " processResponse msg");
		// Heartbeats are answered by queueing a heartbeat back; returning null keeps them away
		// from the callback.
		if (msg.getHead().getMsgID() == EnumMsgID.Msg_Heartbeat) {
			BaseMsg baseMsg = StockQuoteMapper.buildHeartbeat();
			enqueueMessage(baseMsg);
			return null;
		}
		else if(msg.getHead().getMsgID() == EnumMsgID.Msg_Quotation_RspAuth) {
			try {
				ResponseAuth rep = ResponseAuth.parseFrom(msg.getBody().getMsgData());
				// A successful auth is only logged; a failed one reaches the callback as an error
				// under the message's request id, and a malformed body is only logged.
				if(rep.getResult() == ServiceError.ErrServiceOK) {
					AppLogger.info("QuoteConnector", tag + " Msg_Quotation_RspAuth OK ");
				}
				else {
					AppLogger.info("QuoteConnector", tag + " Msg_Quotation_RspAuth Fail ");
					if(callback != null) {
						callback.onError((int)msg.getHead().getReqID(), new Exception());
					}
				}
			} catch (InvalidProtocolBufferException e) {
				AppLogger.error("QuoteConnector", tag + " Msg_Quotation_RspAuth ", e);
			}
			return null;
		}

		// Every other message goes to the callback; with no callback set the payload is null.
		if(callback != null) {
			return callback.onResponse((int)msg.getHead().getReqID(), msg);
		}
		return null;
	}

	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	/**
	 * 连接服务器
	 * @param reconnect 是否强制重连
	 */
	public void connect(boolean reconnect) {
		AppLogger.info("QuoteConnector", tag + " invoke connect Status=" + state);
		// Unless reconnect is true, a connection that is already up or in progress is left alone.
		if(!reconnect && (ConnectState.CONNECTED == state || ConnectState.CONNECTING == state)) {
			AppLogger.info("QuoteConnector", tag + " Status is CONNECTING|CONNECTED");
			return;
		}

		// Connects only while the app is in the foreground; otherwise the state stays as it was.
		if(NetUtils.isAppForeground(context.getPackageName(), context)) {
			// disconnect clears the queue, so messages queued before this point are dropped and
			// the auth message added next is sent first.
			disconnect();
			if(authMsg != null) {
				msgQueue.addFirst(authMsg);
			}
			// A fresh request manager is needed because disconnect shut the previous one down.
			connectionManager = RequestManager.create(tag);
			openConnection(context, host, port);
		}
		else {
			AppLogger.info("QuoteConnector", tag + " app is not foregrounded");
		}
	}
	
	/**
	 * 取消连接服务器
	 */
	public void disconnect() {
		AppLogger.info("QuoteConnector", tag + " disconnecting");
		// The state becomes INTERRUPT before the socket is cancelled, so that socket's onStop sees
		// a deliberate stop and does not reconnect.
		msgQueue.clear();
		state = ConnectState.INTERRUPT;
		if(tcpSocket != null) {
			tcpSocket.cancel();
		}
		if(connectionManager != null) {
			connectionManager.cancel(tag);
			connectionManager.cancelAll(true);
			connectionManager.shutdown();
		}
		state = ConnectState.INTERRUPT;
	}
	
	/**
	 * 建立连接
	 *
	 */
	public final void openConnection(final Context context, final String host, final int port) {
		// With no usable host or port nothing is submitted, and the state stays INTERRUPT as
		// disconnect left it.
		if (host == null || port <= 0) {
			AppLogger.info("QuoteConnector", tag + " host|port is null, don't connect");
			return;
		}
		
		AppLogger.info("QuoteConnector", tag + " connect " + host + ":" + port);
		state = ConnectState.CONNECTING;
		notifyConnecting();

		tcpSocket = new ProtobufSocketHandler() {
			@Override
			public void onError(Object object, Exception e) {
				if(DEBUG) AppLogger.info("QuoteConnector", tag + " onFail object=" + object + ",exception=" + e.getMessage());
				// This local tag shadows the connection's tag field and holds the request id taken
				// from the failed object.
				int tag = NumberFormatter.parseInt(object);
				// Errors that arrive after a deliberate disconnect are dropped.
				if(ConnectState.INTERRUPT != state) {
					if(callback != null) {
						callback.onError(tag, e);
					}
				}
			}

			@Override
			public void onReply(int tag, Object object) {
				if(callback != null) {
					callback.onData(tag, object);
				}
			}

			@Override
			public void onStart() {
				AppLogger.info("QuoteConnector", tag + "  onConnected");
				// Only here does the state become CONNECTED, so isConnected is false until the
				// socket reports start.
				state = ConnectState.CONNECTED;
				notifyConnected();
			}

			@Override
			public void onStop() {
				AppLogger.info("QuoteConnector", tag + "  onDisconnected " + state);
				// The late stop of a socket already replaced by a reconnect leaves the new one alone.
				if (tcpSocket != this) return;
				// A deliberate stop only informs listeners; any other stop marks DISCONNECTED,
				// which lets connect(false) below pass its guard and reconnect if the network is
				// up.
				if(ConnectState.INTERRUPT == state) {
					notifyDisconnected();
				}
				else {
					state = ConnectState.DISCONNECTED;
					notifyDisconnected();

					if (NetUtils.isNetworkConnected(context)) {
						AppLogger.info("QuoteConnector", tag + " mQueue " + msgQueue.size());

						connect(false);

						if (DEBUG) AppLogger.info("QuoteConnector", tag + " network is connected, reconnect...");
					} else {
						if (DEBUG) AppLogger.info("QuoteConnector", tag + " network is disconnected");
					}
				}
			}

			@Override
			public BaseMsg nextOutgoing() {
				// Returns null when the queue is empty.
				return msgQueue.poll();
			}

			@Override
			public Object toPayload(BaseMsg msg) {
				Object response = null;
				if (msg != null) {
					// A null message gives a null payload without touching processResponse.
					response = processResponse(msg);
				}
				return response;
			}
		};

		// Relies on connect having created connectionManager; calling openConnection first would
		// throw NullPointerException.
		connectionManager.submit(tag, host, port, true, 20000, tcpSocket);
	}

	/**
	 * 把消息加入发送队列
	 */
	public void enqueueMessage(BaseMsg msg) {
		// Appends to the tail behind the auth message; messages queued while disconnected wait
		// here but are cleared by the next connect.
		msgQueue.add(msg);
		if(DEBUG) AppLogger.verbose("QuoteConnector", tag + " add msg to Queue " + msg.getHead().getReqID() + " Status=" + state);
	}
}
