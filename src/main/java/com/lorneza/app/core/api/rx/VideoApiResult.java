/*
 * Parses response envelopes with "code", "message" and "result", counting integer code 200 as
 * success. parserResult stores the raw JSON text as source and sets the success flag. On success
 * it unpacks result: an object, optionally narrowed by dataKey, becomes a parsed object, a list,
 * or a raw value; a top-level array becomes a list; JSON null gives a null object. No page info is
 * read. On failure, or without a target class, it records code and message with local defaults,
 * and JSONParserException is only logged.
 */
package com.lorneza.app.core.api.rx;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class VideoApiResult extends AbstractResult {

    public static final String DATA_KEY = "result";
    public static final String STATUS_KEY = "code";
    public static final String MESSAGE_KEY = "message";
    /**
     * A missing code reads as -2, so only an explicit 200 is success.
     */
    public static final int SUCCESS_CODE = 200;
    public static final String ERROR_DEFAULT = "-10002";
    public static final String ERROR_TEXT = "API接口解析错误!";

    @Override
    public JSONObject handleResponse(Object response) {
        // Only casts; the response must already be a JSONObject.
        return (JSONObject) response;
    }

    @Override
    public void parserResult(Class dstClass, Object response, String dataKey) {
        try {
            JSONObject json = (JSONObject) response;
            String string;
            if (json instanceof JSONObject) {
                string = NBSJSONObjectInstrumentation.toString(json);
            } else {
                string = (json).toString();
            }
            setSource(string);
            this.setSuccess(SUCCESS_CODE == JsonUtils.getInt(json, STATUS_KEY, -2));
            // A null dstClass sends even a 200 response to the failure branch.
            if (isSuccess() && dstClass != null) {
                Object resultObject = JsonUtils.getObject(json, DATA_KEY);
                if (resultObject != JSONObject.NULL) {
                    if (resultObject instanceof JSONObject) {
                        // dataKey picks a field inside the result object, e.g. result
                        // {"video":{…}} with dataKey "video" parses that inner object.
                        if (null != dataKey) {
                            resultObject = JsonUtils.getObject((JSONObject) resultObject, dataKey);
                        }
                        if (resultObject instanceof JSONObject) {
                            setObject(JsonUtils.parserToObject(dstClass, (JSONObject) resultObject, true));
                        } else if (resultObject instanceof JSONArray) {
                            setList(JsonUtils.parserToList(dstClass, (JSONArray) resultObject, true));
                        } else {
                            // Non-JSON values such as strings are kept unparsed.
                            setObject(resultObject);
                        }
                    } else {
                        if (resultObject instanceof JSONArray) {
                            // A top-level result array becomes a list of dstClass and ignores
                            // dataKey.
                            setList(JsonUtils.parserToList(dstClass, JsonUtils.getJSONArray(json, DATA_KEY), true));
                        } else {
                            setObject(resultObject);
                        }
                    }
                } else {
                    setObject(null);
                }
                JsonUtils.getString(json, MESSAGE_KEY);
                setMessage(JsonUtils.getString(json, MESSAGE_KEY));
            } else {
                // The code is kept as a string, with "-10002" when the field is absent.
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
