/*
 * Parses response envelopes that carry "code", "message" and "data", counting integer code 0 as
 * success. parserResult first stores the raw JSON text as source and sets the success flag. On
 * success it unpacks data: an object holding "pageinfo" or "page_info" yields page info plus a
 * list read from the array named by dataKey; otherwise an optional dataKey step picks a value that
 * becomes a parsed object, a list, or a raw value. On failure, or when no target class is given,
 * it records code and message with local defaults. JSONParserException is logged, leaving whatever
 * was already set.
 */
package com.lorneza.app.core.api.rx;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TgApiResult
 */
@NBSInstrumented
public class TgApiResult extends AbstractResult {
    public static final String DATA_KEY = "data";
    public static final String MESSAGE_KEY = "message";
    public static final String STATUS_KEY = "code";
    public static final String PAGE_KEY = "pageinfo";
    /**
     * A missing or non-numeric code reads as -2, which never equals 0, so such a response is a
     * failure.
     */
    public static final int SUCCESS_CODE = 0;
    public static final String ERROR_DEFAULT = "-10002";
    public static final String ERROR_TEXT = "API接口解析错误!";
    /**
     * Page info in either page key is parsed into this class.
     */
    public static final Class PAGE_CLASS = ApiPage.class;

    @Override
    public JSONObject handleResponse(Object response) {
        // Only casts, so the response must already be a JSONObject.
        return (JSONObject) response;
    }

    @Override
    public void parserResult(Class dstClass, Object response, String dataKey) {
        try {
            JSONObject json = (JSONObject) response;
            String string;
            if (json instanceof JSONObject) {
                // The source string is produced through the instrumentation helper's toString.
                string = NBSJSONObjectInstrumentation.toString(json);
            } else {
                string = (json).toString();
            }
            setSource(string);
            this.setSuccess(SUCCESS_CODE == JsonUtils.getInt(json, STATUS_KEY, -2));
            // A null dstClass drops into the failure branch even on code 0, so code and message
            // are read as for an error.
            if (isSuccess() && dstClass != null) {
                Object resultObject = JsonUtils.getObject(json, DATA_KEY);
                if (resultObject != JSONObject.NULL) {
                    if (resultObject instanceof JSONObject) {
                        // Paged form: dataKey names the array beside the page object, e.g. data
                        // {"pageinfo":{…},"items":[…]} with dataKey "items" gives the page plus
                        // the parsed items.
                        if (((JSONObject) resultObject).has(PAGE_KEY)) {
                            setPage((ApiPage) JsonUtils.parserToObject(PAGE_CLASS, JsonUtils.getJSONObject((JSONObject) resultObject, PAGE_KEY), true));
                            setList(JsonUtils.parserToList(dstClass, JsonUtils.getJSONArray((JSONObject) resultObject, dataKey), true));
                        } else if (((JSONObject) resultObject).has("page_info")) {
                            setPage((ApiPage) JsonUtils.parserToObject(PAGE_CLASS, JsonUtils.getJSONObject((JSONObject) resultObject, "page_info"), true));
                            setList(JsonUtils.parserToList(dstClass, JsonUtils.getJSONArray((JSONObject) resultObject, dataKey), true));
                        } else {
                            // Without dataKey the whole data object is parsed into dstClass.
                            if (null != dataKey) {
                                resultObject = JsonUtils.getObject((JSONObject) resultObject, dataKey);
                            }
                            if (resultObject instanceof JSONObject) {
                                setObject(JsonUtils.parserToObject(dstClass, (JSONObject) resultObject, true));
                            } else if (resultObject instanceof JSONArray) {
                                setList(JsonUtils.parserToList(dstClass, (JSONArray) resultObject, true));
                            } else {
                                // Scalars such as strings or numbers are stored unparsed.
                                setObject(resultObject);
                            }
                        }
                    } else {
                        if (resultObject instanceof JSONArray) {
                            // A top-level data array ignores dataKey and becomes a list of
                            // dstClass.
                            setList(JsonUtils.parserToList(dstClass, JsonUtils.getJSONArray(json, DATA_KEY), true));
                        } else {
                            setObject(resultObject);
                        }
                    }
                } else {
                    // JSON null data yields a null object, which RxApiRequest passes to onSuccess
                    // as null.
                    setObject(null);
                }
                JsonUtils.getString(json, MESSAGE_KEY);
                setMessage(JsonUtils.getString(json, MESSAGE_KEY));
            } else {
                // The status code is stored as a string, falling back to "-10002" when absent.
                setCode(JsonUtils.getString(json, STATUS_KEY, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
                JsonUtils.getString(json, MESSAGE_KEY);
                setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
            }
        } catch (JSONParserException e) {
            Log.e("ApiResult", "JSONParserException", e);
        }
    }
}
