package com.lorneza.app;

import com.hyphenate.chat.EMClient;
import com.hyphenate.server.ImServer;

import java.io.IOException;

import stubs.api.ApiServer;
import stubs.quote.QuoteServer;

/**
 * Starts the stand-in servers of stubs/ (API, quote, IM) on free ports of 127.0.0.1 in this JVM and
 * points the app's host settings (read by ForthrightApplication.onCreate) at them. Call before the
 * application is created (@BeforeClass).
 */
public final class StandInServers {
    private static ApiServer api;
    private static QuoteServer quote;
    private static ImServer im;

    private StandInServers() {
    }

    public static synchronized void start() throws IOException {
        if (api == null) {
            api = ApiServer.start(0);
            quote = QuoteServer.start(0);
            im = ImServer.start(0);
        }
        System.setProperty("lorneza.host", "127.0.0.1");
        System.setProperty("lorneza.api.server", api.baseUrl());
        System.setProperty("lorneza.quote.server", quote.getHost() + ":" + quote.getPort());
        System.setProperty("lorneza.quote.org", quote.market.orgCode);
        System.setProperty("lorneza.quote.token", quote.market.token);
        System.setProperty(EMClient.PROP_HOST, "127.0.0.1");
        System.setProperty(EMClient.PROP_PORT, String.valueOf(im.getPort()));
    }
}
