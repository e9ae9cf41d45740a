/*
 * Holds the JSON body of a WeChat token answer. Its fields are named after the JSON keys so that
 * Gson fills them directly.
 */
package mobi.brisatia.mobile.sdk.shared.http;

/** WeChat's answer to the access_token and refresh_token requests. */
public class Result {
    /**
     * Stays 0 when the answer has no errcode, because Gson leaves missing keys at their defaults.
     */
    private int errcode;
    private String errmsg;
    private String access_token;
    private String refresh_token;
    private String openid;
    private long expires_in;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        // Shows only whether a refresh token is present and leaves out the access token, so the
        // object can be logged.
        return "Result{errcode=" + errcode + ", errmsg=" + errmsg + ", openid=" + openid + ", expires_in=" + expires_in
                + ", refresh_token=" + (refresh_token != null) + "}";
    }
}
