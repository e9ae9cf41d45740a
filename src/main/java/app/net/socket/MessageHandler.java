/*
 * Routes lifecycle and failure events to overridable hooks, and lets subclasses supply stream
 * reading and writing through nextOutgoing, writeTo and readFrom. Each send method builds a
 * Message with obtainMessage and hands it to post, which queues it to the main thread or, with no
 * Handler, calls dispatchMessage at once on the calling thread. dispatchMessage picks the hook by
 * the message's what code.
 */
package app.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class MessageHandler {

  /**
   * These control codes are negative so they cannot clash with what 0, which ProtobufSocketHandler
   * uses for replies.
   */
  public static final int MSG_START = -2;
  public static final int MSG_STOP = -3;
  public static final int MSG_FINISH = -4;
  public static final int MSG_FAILURE = -1;

  /**
   * Set by cancel; dispatchMessage does not check it, so callers must check isCancelled
   * themselves.
   */
  public boolean cancelled = false;
  public MainLooperHandler handler;
  public Object lock;
  public Object callbackLock;

  public MessageHandler() {
    // A Handler is made only if the constructing thread has a Looper, yet it always posts to the
    // main looper; otherwise handler stays null and post dispatches on the caller's thread.
    if (Looper.myLooper() != null) {
      this.handler = new MainLooperHandler() {
        @Override
        public void handleMessage(Message msg) {
          MessageHandler.this.dispatchMessage(msg);
        }
      };
    }

    this.lock = new Object();
    this.callbackLock = new Object();
  }

  /**
   * Takes a pooled Message when a Handler exists, otherwise builds a fresh one with the same what
   * and obj.
   */
  public Message obtainMessage(int responseMessage, Object response) {
    Message msg = null;
    if (handler != null) {
      msg = this.handler.obtainMessage(responseMessage, response);
    } else {
      msg = new Message();
      msg.what = responseMessage;
      msg.obj = response;
    }

    return msg;
  }

  /**
   * With a Handler the hook runs later on the main thread; without one it runs before post
   * returns.
   */
  public void post(Message msg) {
    if (handler != null) {
      handler.sendMessage(msg);
    } else {
      dispatchMessage(msg);
    }
  }

  public void dispatchMessage(Message msg) {
    switch (msg.what) {
      case MSG_START:
        handleStart();
        break;
      case MSG_STOP:
        handleStop();
        break;
      case MSG_FINISH:
        handleFinish();
        break;
      // obj is either an Object[] of {param, Throwable} built by the caller, or the param that
      // sendError passes as is.
      case MSG_FAILURE:
        // For example, obj {"req", someIOException} gives handleError("req", Exception caused by
        // that IOException), while sendError("req") gives handleError("req", new Exception()) with
        // no cause; an Object[] whose second element is not a Throwable goes whole as the param.
        Object[] pair = msg.obj instanceof Object[] ? (Object[]) msg.obj : null;
        if (pair != null && pair.length >= 2 && (pair[1] == null || pair[1] instanceof Throwable)) {
          handleError(pair[0], new Exception((Throwable) pair[1]));
        } else {
          handleError(msg.obj, new Exception());
        }
        break;
    }
  }

  public abstract Object nextOutgoing();

  public abstract boolean writeTo(DataOutputStream stream) throws IOException;

  public abstract boolean readFrom(DataInputStream stream) throws IOException, ClassNotFoundException;

  public void handleStart() {
    onStart();
  }

  public void handleStop() {
    onStop();
  }

  public void handleFinish() {
    onFinish();
  }

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void sendStart() {
    post(obtainMessage(MSG_START, null));
  }

  public void sendStop() {
    post(obtainMessage(MSG_STOP, null));
  }

  public void sendFinish() {
    post(obtainMessage(MSG_FINISH, null));
  }

  public abstract void onError(Object param, Exception exception);

  public void onStart() {
  }

  public void onStop() {
  }

  public void onFinish() {
  }

  /**
   * Like obtainMessage but also carries two ints; ProtobufSocketHandler puts the request id in
   * arg1.
   */
  public Message obtainMessageWithArgs(int responseMessage, int arg1, int arg2, Object response) {
    Message msg = null;
    if (handler != null) {
      msg = this.handler.obtainMessage(responseMessage, arg1, arg2, response);
    } else {
      msg = new Message();
      msg.what = responseMessage;
      msg.arg1 = arg1;
      msg.arg2 = arg2;
      msg.obj = response;
    }
    return msg;
  }

  public void sendError(Object param) {
    post(obtainMessage(MSG_FAILURE, param));
  }

  public void handleError(Object param, Exception exception) {
    onError(param, exception);
  }

  /**
   * Tied to the main looper, so hooks run on the main thread whichever thread posts.
   */
  public static class MainLooperHandler extends Handler {

    public MainLooperHandler() {
      super(Looper.getMainLooper());
    }
  }

}
