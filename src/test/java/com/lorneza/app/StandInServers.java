package com.lorneza.app;

import com.hyphenate.chat.EMClient;
import com.hyphenate.server.ImServer;

import io.moquette.broker.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import stubs.api.ApiServer;
import stubs.quote.QuoteServer;

/**
 * Starts the stand-in servers of stubs/ (API, quote, IM) and an in-process MQTT broker (Moquette) on
 * free ports of 127.0.0.1 in this JVM (the broker stops with the JVM) and points the app's host
 * settings (read by ForthrightApplication.onCreate) at them. Call before the application is created
 * (@BeforeClass).
 */
public final class StandInServers {
    private static ApiServer api;
    private static QuoteServer quote;
    private static ImServer im;
    private static Server mqtt;
    private static int mqttPort;

    private StandInServers() {
    }

    public static synchronized void start() throws IOException {
        if (api == null) {
            stubs.quote.QuoteMarket.allHours = true; // tests that need moving quotes do not depend on the hour
            api = ApiServer.start(0);
            quote = QuoteServer.start(0);
            im = ImServer.start(0);
            Properties broker = new Properties();
            broker.setProperty("host", "127.0.0.1");
            broker.setProperty("websocket_port", "disabled");
            broker.setProperty("allow_anonymous", "true");
            broker.setProperty("persistence_enabled", "false");
            broker.setProperty("telemetry_enabled", "false");
            // A free port chosen here: Moquette records the port of a port-0 bind on its own thread, after
            // startServer returns, so reading it back could give 0. The other test JVM may take the port before
            // the broker binds it; then another is chosen.
            for (int tries = 1; ; tries++) {
                try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                    mqttPort = free.getLocalPort();
                }
                broker.setProperty("port", String.valueOf(mqttPort));
                mqtt = new Server();
                try {
                    mqtt.startServer(broker);
                    break;
                } catch (RuntimeException taken) { // "Cannot bind to port"
                    if (tries == 5) throw taken;
                }
            }
            Runtime.getRuntime().addShutdownHook(new Thread(mqtt::stopServer));
        }
        System.setProperty("lorneza.host", "127.0.0.1");
        System.setProperty("lorneza.api.server", api.baseUrl());
        System.setProperty("lorneza.quote.server", quote.getHost() + ":" + quote.getPort());
        System.setProperty("lorneza.quote.org", quote.market.orgCode);
        System.setProperty("lorneza.quote.token", quote.market.token);
        System.setProperty("lorneza.mqtt.server", "tcp://127.0.0.1:" + mqttPort);
        System.setProperty(EMClient.PROP_HOST, "127.0.0.1");
        System.setProperty(EMClient.PROP_PORT, String.valueOf(im.getPort()));
    }

    /** The API stand-in, whose store holds the codes it "sent" by SMS and image. */
    public static ApiServer api() {
        return api;
    }

    /** The IM stand-in, for a test that plays the other side of a chat (e.g. the counselor). */
    public static ImServer im() {
        return im;
    }

    /** The MQTT broker, for a test that looks at the clients connected to it. */
    public static Server mqtt() {
        return mqtt;
    }
}
