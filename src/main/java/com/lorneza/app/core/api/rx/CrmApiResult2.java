/*
 * Parses the same kind of envelope as CrmApiResult, but for responses keyed status, data and info,
 * where only status 0 is success and there is no page handling. The message comes from info,
 * falling back to a message key when info is absent.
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
 * 交易接口数据解析
 */
@NBSInstrumented
public class CrmApiResult2 extends AbstractResult {
    public final static String ERROR_DEFAULT = "-10002";
    public final static String ERROR_TEXT = "API接口解析错误!";
    public final static String STATUS_KEY = "status";
    public final static String DATA_KEY = "data";
    public final static String MESSAGE_KEY = "info";
    public final static int SUCCESS_CODE = 0;
    public CrmApiResult2() {
    }

    /**
     * 交易接口数据解析
     * @param filed 字段
     */
    @Override
    public void parserResult(Class clazz, Object response, String filed) {
        JSONObject json = (JSONObject) response;
        try {
            setSource(!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
            // A missing status reads as -2, so {"status":0,"data":[...]} succeeds while
            // {"status":1} or a body without status fails.
            setSuccess(SUCCESS_CODE == JsonUtils.getInt(json, STATUS_KEY, -2));
            if (isSuccess() && clazz != null) {
                Object result = JsonUtils.getObject(json, DATA_KEY);
                if (result != JSONObject.NULL) {
                    if (result instanceof JSONObject) {
                        // When data is an object, filed picks one member of it, and that member's
                        // type decides between object, list and raw value.
                        if (filed != null) {
                            result = JsonUtils.getObject((JSONObject) result, filed);
                        }
                        if (result instanceof JSONObject) {
                            setObject(JsonUtils.parserToObject(clazz, (JSONObject) result, true));
                        } else if (result instanceof JSONArray) {
                            setList(JsonUtils.parserToList(clazz, (JSONArray) result, true));
                        } else {
                            setObject(result);
                        }
                    }else if(result instanceof JSONArray){
                        // An array in data ignores filed and becomes the list.
                        setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(json, DATA_KEY), true));
                    } else {
                        setObject(result);
                    }
                } else {
                    setObject(null);
                }

                // info wins when present; otherwise the message key is used, which may yield null
                // on success.
                if (JsonUtils.getString(json, MESSAGE_KEY) != null) {
                    setMessage(JsonUtils.getString(json, MESSAGE_KEY));
                }else{
                    setMessage(JsonUtils.getString(json, "message"));
                }
            } else {
                // On failure the status is kept as text (default "-10002"), and the message comes
                // from info, then message, then ERROR_TEXT.
                setCode(JsonUtils.getString(json, STATUS_KEY, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
                if (JsonUtils.getString(json, MESSAGE_KEY) != null) {
                    setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
                }else{
                    setMessage(JsonUtils.getString(json, "message",ERROR_TEXT));
                }
            }

        } catch (JSONParserException e) {
            // Parse errors are only logged, leaving the fields set so far in place.
            Log.e("ApiResult", "JSONParserException", e);
        }

    }

    @Override
    public JSONObject handleResponse(Object response) {
        return (JSONObject)response;
    }
}
