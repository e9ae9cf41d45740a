package lib.common.app.util;

import app.util.UrlBuilder;

/** The host of the market data API (IPO sponsors and other stock data). */
public final class ApiConfig {

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        return UrlBuilder.getStockApiUrl();
    }
}
