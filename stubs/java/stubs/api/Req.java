/*
 * Stand-in HTTP back end: one request's parameters (query, form and multipart text parts)
 * and headers, with the token checks the app's calls go through.
 */
package stubs.api;

import java.util.Map;

public class Req {
    private final Map<String, String> params;
    private final Map<String, String> headers;
    Store store;

    Req(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /** A parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int i(String name, int dflt) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public double d(String name) throws ApiError {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "invalid " + name);
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The logged-in user of the "token" parameter (1001 / 1002 otherwise). */
    Store.User user() throws ApiError {
        return store.byToken(p("token"));
    }

    /** The user with a valid trade login ("tradeToken"): 1101 / 1102 / 1107 otherwise. */
    Store.User trader() throws ApiError {
        return store.byTradeToken(p("token"), p("tradeToken"));
    }

    String require(String name) throws ApiError {
        if (p(name).isEmpty()) throw new ApiError(1, name + " is required");
        return p(name);
    }

    /** Every parameter of the request, as a form's fields. */
    Map<String, String> all() {
        return params;
    }
}
