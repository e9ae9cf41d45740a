/*
 * OkHttp interceptor that signs requests to hosts containing "apitrade" by adding _t and _sign. _t
 * is the current time in whole seconds. _sign is an MD5 hex of a key value, that time and a fixed
 * salt. intercept chooses by method: GET gets the pair as query parameters, and POST gets them as
 * form fields or multipart parts. The key is the request's own "token" value, falling back to
 * "mobile"; when neither is present, or the signature comes back empty, the request goes out
 * unchanged. Each helper only edits the Request.Builder created in intercept, which builds the
 * request after the helper returns.
 */
package com.lorneza.app.core.api;

import android.text.TextUtils;

import app.util.Md5Utils;

import com.lorneza.app.core.api.rx.ApiRetrofit;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class TradeApiExpandParamInterceptor implements Interceptor {
    /**
     * GET 请求 添加 _t _sign 字段
     *
     * @param request        Request
     * @param requestBuilder Request.Builder
     */
    private void addApiTradeGetRequestExpandParam(Request request, Request.Builder requestBuilder) {
        HttpUrl httpUrl = request.url();
        // token wins over mobile: ?mobile=138&token=xyz signs with "xyz", and ?mobile=138 alone
        // signs with "138". With neither, the key ends up empty and the method returns without
        // changes.
        String signKey = httpUrl.queryParameter("mobile");
        String signKeyToken = httpUrl.queryParameter("token");
        if (!TextUtils.isEmpty(signKeyToken)) {
            signKey = signKeyToken;
        } else if (TextUtils.isEmpty(signKey)) {
            signKey = "";
        }
        if (TextUtils.isEmpty(signKey)) {
            return;
        }
        // Whole seconds, so a clock of 1234567 ms gives "1234"; the same string feeds both the
        // hash and the parameter.
        String access_t = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = getMd5TradeApiSign(signKey, access_t);
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        HttpUrl newHttpUrl = httpUrl.newBuilder()
                .addQueryParameter("_t", access_t)
                .addQueryParameter("_sign", sign)
                .build();
        // Keeps the original method and body and swaps in the new URL; the change lives in the
        // shared builder, which intercept builds.
        requestBuilder.method(request.method(), request.body())
                .url(newHttpUrl).build();

    }

    /**
     * POST 请求  添加 _t _sign 字段
     *
     * @param request        Request
     * @param requestBuilder Request.Builder
     */
    private void addApiTradePostRequestExpandParam(Request request, Request.Builder requestBuilder) {
        // Only FormBody and MultipartBody are rewritten; other bodies, or none, stay as copied
        // from the original request.
        RequestBody oldBody = request.body();
        if (oldBody instanceof FormBody) {
            addApiTradePostFormRequestExpandParam(request, requestBuilder, (FormBody) oldBody);
        } else if (oldBody instanceof MultipartBody) {
            addApiTradePostMultipartRequestExpandParam(request, requestBuilder, (MultipartBody) oldBody);
        }
    }

    private void addApiTradePostFormRequestExpandParam(Request request, Request.Builder requestBuilder, FormBody oldFormBody) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        String signKey = "";
        String signKeyToken = "";
        String signKeyMobile = "";
        for (int i = 0; i < oldFormBody.size(); i++) {
            String key = oldFormBody.encodedName(i);
            String value = oldFormBody.encodedValue(i);
            // Each key comes from the first field of that name with a non-empty value and is not
            // overwritten after that. Example: token="", mobile="138", token="xyz" yields token
            // "xyz" and mobile "138". Names and values stay in encoded form, both when copied and
            // when hashed.
            if (TextUtils.isEmpty(signKeyToken)) {
                if (TextUtils.equals(key, "token")) {
                    signKeyToken = value;
                } else {
                    signKeyToken = "";
                }
            }
            if (TextUtils.isEmpty(signKeyMobile)) {
                if (TextUtils.equals(key, "mobile")) {
                    signKeyMobile = value;
                } else {
                    signKeyMobile = "";
                }
            }
            formBodyBuilder.addEncoded(key, value);
        }
        if (!TextUtils.isEmpty(signKeyToken)) {
            signKey = signKeyToken;
        } else if (!TextUtils.isEmpty(signKeyMobile)) {
            signKey = signKeyMobile;
        }
        if (TextUtils.isEmpty(signKey)) {
            return;
        }
        String access_t = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = getMd5TradeApiSign(signKey, access_t);
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        // _t and _sign are appended after all original fields, which keep their order.
        formBodyBuilder
                .addEncoded("_t", access_t)
                .addEncoded("_sign", sign);
        requestBuilder.method(request.method(), formBodyBuilder.build());

    }

    private void addApiTradePostMultipartRequestExpandParam(Request request, Request.Builder requestBuilder, MultipartBody oldMultipartBody) {
        List<MultipartBody.Part> oldParts = oldMultipartBody.parts();
        String signKey = null;
        MultipartBody.Part partToken = null;
        MultipartBody.Part partMoble = null;

        for (int i = 0; i < oldParts.size(); i++) {
            MultipartBody.Part part = oldParts.get(i);
            if (part == null || part.headers() == null) {
                continue;
            }
            Headers headers = part.headers();
            // Parts are found by an exact Content-Disposition match, so a header with extra
            // attributes such as a filename does not count; the first match for each name is kept.
            if (partToken == null && "form-data; name=\"token\"".equals(headers.get("Content-Disposition"))) {
                partToken = part;
            }
            if (partMoble == null && "form-data; name=\"mobile\"".equals(headers.get("Content-Disposition"))) {
                partMoble = part;
            }
        }
        // token 优先，其次 mobile
        MultipartBody.Part signKeyPart = null;
        if (partToken != null) {
            signKeyPart = partToken;
        } else if (partMoble != null) {
            signKeyPart = partMoble;
        }
        if (signKeyPart == null) {
            return;
        }
        // The part body is written to an in-memory buffer and read back as UTF-8 to get the key;
        // if writing throws, signKey stays null and the body is left as is.
        Buffer buffer = new Buffer();
        try {
            signKeyPart.body().writeTo(buffer);
            signKey = (buffer.readUtf8());
            buffer.close();
        } catch (Exception e) {
            buffer.close();
        } finally {
            buffer.close();
        }

        if (TextUtils.isEmpty(signKey)) {
            return;
        }
        String access_t = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = getMd5TradeApiSign(signKey, access_t);
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        // Reuses the old boundary and content type, puts _t and _sign first, then every original
        // part in order.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder(oldMultipartBody.boundary());
        if (oldMultipartBody.contentType() != null) {
            multipartBodyBuilder.setType(oldMultipartBody.contentType());
        }
        Headers headers_access_t = Headers.of("Content-Disposition", "form-data; name=\"_t\"");
        Headers headers_sign = Headers.of("Content-Disposition", "form-data; name=\"_sign\"");
        multipartBodyBuilder.addPart(MultipartBody.Part.create(headers_access_t, ApiRetrofit.fromString(access_t)));
        multipartBodyBuilder.addPart(MultipartBody.Part.create(headers_sign, ApiRetrofit.fromString(sign)));
        for (int i = 0; i < oldParts.size(); i++) {
            multipartBodyBuilder.addPart(oldParts.get(i));
        }
        requestBuilder.method(request.method(), multipartBodyBuilder.build());
    }


    public String getMd5TradeApiSign(String id, String access_t) {
        // Key, seconds and salt are joined without separators: id "abc" and _t "1234" hash
        // "abc1234TRADE_API_SIGN_SALT".
        return Md5Utils.md5Hex(id + access_t + "TRADE_API_SIGN_SALT");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        // Substring test on the host; every other host passes through untouched.
        if (!host.contains("apitrade")) {
            return chain.proceed(request);
        }
        String method = request.method();
        // Starts as a copy of the original request, so methods other than GET and POST, and early
        // returns in the helpers, send it unchanged.
        Request.Builder requestBuilder = request.newBuilder();
        if ("GET".equalsIgnoreCase(method)) {
            addApiTradeGetRequestExpandParam(request, requestBuilder);
        } else if ("POST".equalsIgnoreCase(method)) {
            addApiTradePostRequestExpandParam(request, requestBuilder);
        }
        return chain.proceed(requestBuilder.build());
    }
}
