package app.net.socket;

import app.format.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/**
 * One TCP connection run by RequestManager: connects to host:port, tells the handler it started,
 * writes what the handler has queued and hands every frame it reads to the handler, until the
 * socket closes or the handler is cancelled. The handler then gets a stop (and an error first
 * when the connection failed or dropped).
 */
public class NetRequest implements Runnable {

  public static final int IDLE_WRITE_MILLIS = 20;

  public final String host;
  public final int port;
  public final boolean isThread;
  public final int timeout;
  public final ExecutorService executor;
  public final MessageHandler handler;
  public volatile Socket socket;

  public NetRequest(String host, int port, boolean isThread, int timeout, ExecutorService executor, MessageHandler handler) {
    this.host = host;
    this.port = port;
    this.isThread = isThread;
    this.timeout = timeout;
    this.executor = executor;
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      socket = new Socket();
      socket.connect(new InetSocketAddress(host, port), timeout);
      final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      handler.sendStart();
      // With isThread the writer runs beside this reading thread; otherwise queued messages go
      // out between two reads.
      if (isThread) {
        executor.submit(new Runnable() {
          @Override
          public void run() {
            writeLoop(out);
          }
        });
      } else {
        writePending(out);
      }
      while (!handler.isCancelled() && handler.readFrom(in)) {
        if (!isThread) {
          writePending(out);
        }
      }
    } catch (Exception e) {
      if (!handler.isCancelled()) {
        AppLogger.info("NetRequest", host + ":" + port + " " + e);
        // {param, Throwable}: param 0 ties the error to no request.
        handler.sendError(new Object[]{0, e});
      }
    } finally {
      close();
      handler.sendStop();
    }
  }

  public final void writeLoop(DataOutputStream out) {
    try {
      while (!handler.isCancelled() && !socket.isClosed()) {
        if (!writePending(out)) {
          Thread.sleep(IDLE_WRITE_MILLIS);
        }
      }
    } catch (IOException e) {
      AppLogger.info("NetRequest", "write " + e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    // A cancelled handler or a failed write ends the connection, which also ends the reader.
    close();
  }

  /**
   * Writes every queued message; returns whether anything was written.
   */
  public final boolean writePending(DataOutputStream out) throws IOException {
    boolean wrote = false;
    while (handler.writeTo(out)) {
      wrote = true;
    }
    if (wrote) {
      out.flush();
    }
    return wrote;
  }

  public final void close() {
    Socket s = socket;
    if (s != null) {
      try {
        s.close();
      } catch (IOException ignored) {
      }
    }
  }
}
