/*
 * Runs the socket layer against a fresh QuoteServer on a free port for each test. A Recorder
 * subclass of ProtobufSocketHandler supplies the outgoing queue and records replies, errors and
 * start and stop counts, and the tests check the life cycle of a line: one that authenticates and
 * subscribes, then is cancelled, starts once and stops once without errors; a refused one reports
 * one error and stops without starting. framingRules calls writeTo and readMessage directly on
 * byte streams: a four-byte length before the serialized message, reading across partial reads,
 * and failing on a negative length or a truncated body.
 */
package app.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import stubs.quote.QuoteServer;

/** The socket layer (RequestManager, NetRequest, ProtobufSocketHandler) against the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class ProtobufSocketHandlerTest {

    /**
     * Started in setUp on port 0, so each test gets its own server on a free port, and closed in
     * tearDown.
     */
    private QuoteServer server;

    /** Records what the socket layer hands to its owner, as QuoteConnector's handler does. */
    static class Recorder extends ProtobufSocketHandler {
        /**
         * Filled by the test before submit; writeTo draws from it through nextOutgoing, which
         * returns null once it is empty.
         */
        final ConcurrentLinkedQueue<Object> outgoing = new ConcurrentLinkedQueue<>();
        final List<BaseProto.BaseMsg> replies = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();
        /**
         * Counts of onStart and onStop calls; an opened connection should give one of each, a
         * refused one zero starts and one stop.
         */
        int starts, stops;

        @Override
        public void onReply(int flag, Object result) {
            replies.add((BaseProto.BaseMsg) result);
        }

        @Override
        public Object toPayload(BaseProto.BaseMsg msg) {
            // Returns the message as it is, with no conversion into another model.
            return msg;
        }

        @Override
        public Object nextOutgoing() {
            return outgoing.poll();
        }

        @Override
        public void onError(Object param, Exception exception) {
            errors.add(exception);
        }

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onStop() {
            stops++;
        }

        /**
         * The first recorded reply with the given message id, or null when none has arrived yet;
         * the tests poll it with await.
         */
        BaseProto.BaseMsg reply(EnumMsgID id) {
            for (BaseProto.BaseMsg m : replies) {
                if (m.getHead().getMsgID() == id) return m;
            }
            return null;
        }
    }

    /**
     * Builds one message: a head with the request id and message id, and a body holding the given
     * protobuf message's bytes.
     */
    static BaseProto.BaseMsg message(long reqId, EnumMsgID id, com.google.protobuf.Message body) {
        return BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder().setReqID(reqId).setMsgID(id))
                .setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()))
                .build();
    }

    /**
     * Polls every 20 ms for up to 10 s and fails with timed out afterwards; idling the main looper
     * each round lets callbacks posted to it run before the next check.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws IOException {
        server = QuoteServer.start(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Queues an auth request with the server's org code and token (request id 1), then a dyna
     * subscription for 0700 on HK (request id 1000001), and submits the line under the key liner0.
     */
    private Recorder connect(RequestManager manager) {
        Recorder handler = new Recorder();
        handler.outgoing.add(message(1, EnumMsgID.Msg_Quotation_ReqAuth, Service.RequestAuth.newBuilder()
                .setOrgCode(server.market.orgCode).setToken(server.market.token).build()));
        handler.outgoing.add(message(1000001, EnumMsgID.Msg_Quotation_ReqDyna, Service.RequestDyna.newBuilder()
                .setInstrument("0700").setMarket("HK").setSub(Service.SubType.SubOn).build()));
        manager.submit("liner0", server.getHost(), server.getPort(), true, 20000, handler);
        return handler;
    }

    @Test
    public void cancelledConnectionStopsWithoutAnError() throws Exception {
        RequestManager manager = RequestManager.create("test");
        Recorder handler = connect(manager);
        // A dyna reply comes only after the line has opened and sent the queued requests, so by
        // now onStart must have run exactly once.
        await(() -> handler.reply(EnumMsgID.Msg_Quotation_RspDyna) != null);
        assertEquals(1, handler.starts);
        // Cancelled by the key the line was submitted under; the handler should stop once and
        // record no error.
        manager.cancel("liner0");
        await(() -> handler.stops == 1);
        assertTrue(handler.errors.isEmpty());
        manager.shutdown2();
    }

    @Test
    public void refusedConnectionReportsAnErrorThenStops() throws Exception {
        int port = server.getPort();
        // Closing the server first leaves nothing listening on its port, so the connect below is
        // refused.
        server.close();
        RequestManager manager = RequestManager.create("test");
        Recorder handler = new Recorder();
        manager.submit("liner0", "127.0.0.1", port, true, 20000, handler);
        await(() -> handler.stops == 1);
        // A refused connect never reaches onStart, yet still reports one error and then calls
        // onStop once.
        assertEquals(0, handler.starts);
        assertEquals(1, handler.errors.size());
        manager.shutdown2();
    }

    @Test
    public void framingRules() throws Exception {
        Recorder handler = new Recorder();
        BaseProto.BaseMsg msg = message(7, EnumMsgID.Msg_Quotation_ReqStatic, Service.RequestStatic.newBuilder().setInstrument("AAPL").build());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        handler.outgoing.add(msg);
        // The queued BaseMsg is written as one frame and writeTo reports true.
        assertTrue(handler.writeTo(new DataOutputStream(bytes)));
        // nothing queued, or something that is no BaseMsg, writes nothing
        assertFalse(handler.writeTo(new DataOutputStream(bytes)));
        handler.outgoing.add("not a frame");
        assertFalse(handler.writeTo(new DataOutputStream(bytes)));
        byte[] frame = bytes.toByteArray();
        // Only the first call wrote, so the stream holds a single frame: four bytes of length,
        // then the message; a message of N bytes gives N + 4.
        assertEquals(4 + msg.getSerializedSize(), frame.length);

        // a frame that arrives in pieces is read whole
        InputStream trickle = new ByteArrayInputStream(frame) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 3));
            }
        };
        // Equal to the written message, so readMessage keeps reading until the whole length is in.
        assertEquals(msg, handler.readMessage(new DataInputStream(trickle)));

        try {
            // Read as a big-endian int, as DataInputStream does, a first byte of -1 makes the
            // length negative, which is reported as a ConnectException.
            handler.readMessage(new DataInputStream(new ByteArrayInputStream(new byte[]{-1, 0, 0, 0})));
            fail("negative length");
        } catch (ConnectException expected) {
        }
        try {
            // The last two bytes of the body are cut off, so the stream ends inside the body and
            // readMessage throws EOFException instead of returning a partial message.
            handler.readMessage(new DataInputStream(new ByteArrayInputStream(frame, 0, frame.length - 2)));
            fail("truncated frame");
        } catch (EOFException expected) {
        }
    }
}
