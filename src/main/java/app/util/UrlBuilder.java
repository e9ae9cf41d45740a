/*
 * Holds fixed service endpoints and builds page URLs by joining strings. Nothing is URL-encoded,
 * so callers pass parameters already in the form they need; a null part becomes the text "null".
 */
package app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import mobi.brisatia.mobile.logging.Log;

public class UrlBuilder {

    public static String getIpoAreaUrl() {
        return "https://tg.broker.example/special/ipoarea/?version=1#/tie?id=61";
    }

    public static String getHighRiskStatementPath(int source) {
        return "/app-h5-new/high-risk-statement.html?broker=FDHongKong";
    }

    public static String getOpenApiKey() {
        return "YOUR_OPEN_API_KEY";
    }

    public static String getDerivativeAgreementPath(boolean isComex){
        if (isComex){
            return "/app-h5/module/derivative_agreement_comex.html";
        }
        return "/app-h5/module/derivative_agreement.html";
    }

    public static String getOpenApiBaseUrl() {
        return "https://open.securities.example/";
    }

    public static String getQasHost() {
        return "qas.broker.example";
    }

    public static int getDefaultPort() {
        return 9900;
    }

    public static String getCmsUrl() {
        return "https://cms2.broker.example/";
    }

    public static String getCrmUrl() {
        return "https://mycrm.broker.example/";
    }

    public static String getRmsUrl() {
        return "https://rms.broker.example/";
    }

    public static String getTgApiUrl() {
        return "https://tgapi.broker.example/";
    }

    public static String getLpfApiUrl() {
        return "https://lpfapi.partner.example";
    }

    public static String getVodUrl() {
        return "https://vod.media.example";
    }

    public static String getWebcastKey() {
        return "YOUR_WEBCAST_KEY";
    }

    public static String getTradeUrl() {
        return "https://apitrade.broker.example/";
    }

    public static String getAppDownloadUrl() {
        return "https://mobile.broker.example/android/app/download.html";
    }

    public static String getStockApiUrl() {
        return "https://apistock.broker.example/";
    }

    public static String getStockApi2Url() {
        return "https://apistock2.broker.example/";
    }

    public static String getHistoryUrl() {
        return "https://history.broker.example/";
    }

    /**
     * Environments 4 and 5 each have their own host. Any other value falls back to the same host
     * that getTradeUrl returns.
     */
    public static String getTradeBaseUrl(int showEnv) {
        String baseUrl;
        switch (showEnv) {
            case 4:
                baseUrl = "https://t4.broker.example/";
                break;
            case 5:
                baseUrl = "https://t5.broker.example/";
                break;
            default:
                baseUrl = "https://apitrade.broker.example/";
                break;
        }
        return baseUrl;
    }

    public static String buildChatUrl(String market, String symbol) {
        // Matching "US" ignores case, and a null market picks the other id. This is the same rule
        // as getChatSourceId. The market and symbol are inserted into the fragment raw.
        String sourceId = "US".equalsIgnoreCase(market) ? "2299" : "2298";
        String chatParams = String.format("special/chat/?hiddenActionbar=true&sourceId=%s&exchange=%s&symbol=%s#/", sourceId, market, symbol);
        return "https://tg.broker.example/" + chatParams;
    }

    public static String buildMobileUrl(String params) {
        return "https://mobile.broker.example/" + params;
    }

    public static String getChatSourceId(String market){
        return "US".equalsIgnoreCase(market) ? "2299" : "2298";
    }

    public static String buildTgUrl(String params) {
        return "https://tg.broker.example/" + params;
    }

    /**
     * The token is added as a "?token=" query. If params already has a query string, the result
     * contains a second "?".
     */
    public static String buildOpenApiUrl(String params, String parameter) {
        return "https://open.securities.example/" + params+"?token="+parameter;
    }

    /**
     * "1" selects the ETF page. Both results are templates with two %s slots, for market then
     * symbol, that the caller fills with String.format. A null type throws.
     */
    public static String getStockInfoPagePath(String type) {
        if(type.equals("1")){
            return  "app-h5/module/ETF_brief.html?market=%s&symbol=%s";
        }
        return "app-h5/module/stockBaseInfo.html?market=%s&symbol=%s";
    }

    public static String buildMobilePageUrl(String params) {
        return "https://mobile.broker.example/" + params;
    }

    /**
     * Takes what follows the viewer marker (25 is the marker's length) and URL-decodes it as
     * UTF-8; a path without the marker is used undecoded. If the result contains "pdf?filename=",
     * only the text after it is kept (13 is that marker's length). Null or empty input returns "".
     */
    public static String extractPdfUrl(String pdfPath) {
        if (TextUtils.isEmpty(pdfPath)) {
            return "";
        }

        String pdfUrl = null;
        try {
            if(pdfPath.contains("pdf/web/viewer.html?file=")){
                pdfUrl= URLDecoder.decode(pdfPath.substring(pdfPath.indexOf("pdf/web/viewer.html?file=") + 25), "UTF-8");
            } else {
                pdfUrl = pdfPath;
            }

            if(pdfUrl.contains("pdf?filename=")){
                pdfUrl=pdfUrl.substring(pdfUrl.indexOf("pdf?filename=")+13);
            }

        } catch (UnsupportedEncodingException e) {
            Log.e("PDF", "getPdfViewerUrl encodeUrl error!", e);
        }
        return pdfUrl;
    }

    /**
     * The host has no trailing slash, so params must begin with "/".
     */
    public static String buildOpenFdUrl(String params) {
        return "https://openacct.securities.example" + params;
    }
}
