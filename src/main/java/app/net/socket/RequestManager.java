/*
 * Keeps track of submitted network requests under a flag the caller chooses, so they can be
 * cancelled together. submit runs a NetRequest on this manager's pool and records its handler and
 * Future under the flag. cancel(flag) interrupts those Futures, marks the handler cancelled and
 * removes both entries. cancelAll cancels every recorded handler and Future, and shutdown stops
 * the executor.
 */
package app.net.socket;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class RequestManager {
  public ThreadPoolWrapper threadPool = null;
  public final Map<String, MessageHandler> handlers = new ConcurrentHashMap<String, MessageHandler>();
  public final Map<String, List<Future<?>>> futures = new ConcurrentHashMap<String, List<Future<?>>>();

  public RequestManager(String threadPoolName) {
    // The identity hash is added so that thread names from different managers sharing a name
    // usually differ.
    threadPool = new ThreadPoolWrapper(threadPoolName + hashCode(), 2);
  }

  public static RequestManager create(String threadPoolName) {
    return new RequestManager(threadPoolName);
  }

  public Future submit(String flag, String url, int method, boolean isThread, int timeout, MessageHandler handler) {
    NetRequest request = new NetRequest(url, method, isThread, timeout, threadPool.getExecutor(), handler);
    // The wrapper returns null if submission throws, for example after shutdown; that null is
    // stored and skipped by the null checks in cancel.
    Future future = threadPool.submit(request);
    // A later submit with the same flag replaces the earlier handler, so only the latest one is
    // cancelled by flag.
    if (flag != null && handler != null) {
      handlers.put(flag, handler);
    }

    // A null flag gets no list, since ConcurrentHashMap rejects null keys;
    // the request has already been submitted by then.
    if (flag != null) {
      // Locking futures makes get-or-create plus add a single step across concurrent submits,
      // which matters because LinkedList is not thread-safe.
      synchronized (futures) {
        List<Future<?>> list = futures.get(flag);
        if (list == null) {
          list = new LinkedList<Future<?>>();
          futures.put(flag, list);
        }

        list.add(future);
      }
    }
    return future;
  }

  public void cancel(String flag) {
    List<Future<?>> list = futures.get(flag);

    if (list != null) {
      for (Future future : list) {
        if (future != null) {
          // Passing true interrupts tasks that are already running.
          future.cancel(true);
        }
      }
    }

    futures.remove(flag);

    // cancel handler
    for (Map.Entry<String, MessageHandler> entry : handlers.entrySet()) {
      if (entry.getKey().equals(flag) && entry.getValue() != null) {
        entry.getValue().cancel();
      }
    }

    handlers.remove(flag);
  }

  public void cancelAll(boolean mayInterruptIfRunning) {

    // cancel all handler
    for (Map.Entry<String, MessageHandler> entry : handlers.entrySet()) {
      entry.getValue().cancel();
    }

    // cancel all future
    Iterator<Map.Entry<String, List<Future<?>>>> iterator = futures.entrySet().iterator();
    while (iterator.hasNext()) {
      for (Future future : iterator.next().getValue()) {
        if (future != null) {
          future.cancel(mayInterruptIfRunning);
        }
      }
    }
  }

  /**
   * Queued and running tasks still finish; later submits are rejected, logged by the wrapper, and
   * return null.
   */
  public void shutdown2() {
    threadPool.getExecutor().shutdown();
  }

  public void shutdown() {
    shutdown2();
  }
}
