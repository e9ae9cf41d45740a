package app.quote.debug;

import android.content.Context;

import app.format.AppLogger;
import app.format.NetUtils;

/** Logs the network the quote connection is about to use, when the network check is on. */
public final class QuoteDebug {

    private QuoteDebug() {
    }

    public static void auto(Context context, boolean checkNetwork) {
        if (!checkNetwork || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int type = NetUtils.getNetworkType(app);
        AppLogger.info("QuoteDebug", "network=" + NetUtils.getNetworkClassName(app)
                + ", connected=" + NetUtils.isNetworkConnected(app)
                + (type == NetUtils.NETWORK_WIFI ? ", rssi=" + NetUtils.getWifiRssi(app) + "dBm" : ""));
    }
}
