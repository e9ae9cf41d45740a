/*
 * Sends and receives protobuf BaseMsg values as frames made of a four-byte length followed by the
 * serialized bytes. readFrom reads one frame, turns it into a payload with toPayload, and
 * sendReply posts it as what 0 with the request id in arg1. dispatchMessage then passes it on
 * through deliverReply to onReply. writeTo takes the next object from nextOutgoing and writes it
 * as a frame only when it is a non-null BaseMsg.
 */
package app.net.socket;

import android.os.Message;

import app.format.AppLogger;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;

public abstract class ProtobufSocketHandler extends MessageHandler {

  public abstract void onReply(int flag, Object result);

  /**
   * @param msg 返回一个以此proto Message为基础的POJO对象
   */
  public abstract Object toPayload(BaseProto.BaseMsg msg);

  @Override
  public void dispatchMessage(Message msg) {
    // The base switch handles the negative codes first; what 0 matches none of them and is handled
    // below.
    super.dispatchMessage(msg);
    if (msg.what == 0) {
      try {
        // msg.arg1为protobuf的包头里的requestID
        // msg.obj是已解析成POJO的结构返回给调用者
        deliverReply(msg.arg1, msg.obj);
      } catch (OutOfMemoryError oom) {
        AppLogger.error("SocketProtobufHandler", "handleReceiveMessage OutOfMemoryError=", oom);
      }
    }

  }

  public void deliverReply(int flag, Object result) {
    onReply(flag, result);
  }

  /**
   * Code 0 marks a reply; arg2 carries nothing.
   */
  public void sendReply(int flag, Object msg) {
    post(obtainMessageWithArgs(0, flag, 0, msg));
  }

  public final BaseProto.BaseMsg readMessage(DataInputStream stream) throws IOException, OutOfMemoryError {
    BaseProto.BaseMsg message = null;
    try {
      // readInt reads four big-endian bytes and throws EOFException if the stream ends first.
      int size = stream.readInt();
      // A negative length is reported as a broken connection rather than parsed.
      if (size < 0) {
        throw new ConnectException("read");
      }
      byte[] messageBytes = readFrameBytes(stream, size);
      message = BaseProto.BaseMsg.parseFrom(messageBytes);
    } catch (OutOfMemoryError oom) {
      AppLogger.error("SocketProtobufHandler", "OutOfMemoryError=", oom);
      throw new ConnectException("read");
    }
    return message;
  }

  private static byte[] readFrameBytes(DataInputStream stream, int size) throws IOException {
    // Reads in chunks of at most 8192 bytes instead of allocating size bytes up front. For size
    // 20000 each read asks for at most 8192, 8192 and then 3616 bytes, looping until remaining
    // reaches 0. A size of 0 gives an empty array.
    byte[] buffer = new byte[8192];
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buffer.length));
    int remaining = size;
    while (remaining > 0) {
      int n = stream.read(buffer, 0, Math.min(buffer.length, remaining));
      // The stream ended before the whole frame arrived.
      if (n < 0) {
        throw new EOFException();
      }
      out.write(buffer, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  @Override
  public boolean writeTo(DataOutputStream stream) throws IOException {
    BaseProto.BaseMsg message = null;

    try {
      Object msg = nextOutgoing();
      // A non-BaseMsg object throws ClassCastException and, like null, makes this return false
      // without writing.
      message = (BaseProto.BaseMsg) msg;
      if (message == null || stream == null) {
        return false;
      }
    } catch (ClassCastException cce) {
      return false;
    }
    writeFrame(message, stream);
    return true;
  }

  @Override
  public boolean readFrom(DataInputStream inputStream) throws IOException, OutOfMemoryError {
    boolean flag = false;
    BaseProto.BaseMsg message = null;

    if (inputStream != null && (message = readMessage(inputStream)) != null) {
      flag = true;
      // The request id is cast to int so it fits in arg1.
      sendReply((int) message.getHead().getReqID(), toPayload(message));
    }
    return flag;
  }

  public final void writeFrame(BaseProto.BaseMsg message, DataOutputStream stream) throws IOException {
    if (message == null) {
      return;
    }

    // length-prefixed frame
    stream.writeInt(message.getSerializedSize());
    message.writeTo(stream);
  }

}
