/*
 * Parses a JSON response envelope keyed code, result and message into the AbstractResult fields,
 * optionally with a page block. parserResult decides success from the code, then stores an object,
 * a list, a page plus list, or the raw value, depending on the JSON type of result and on the
 * filed argument. handleResponse only casts the response to JSONObject.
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
public class CrmApiResult extends AbstractResult {
    public final static String ERROR_DEFAULT = "-10002";
    public final static String ERROR_TEXT = "API接口解析错误!";
    public final static String STATUS_KEY = "code";
    public final static String DATA_KEY = "result";
    public final static String MESSAGE_KEY = "message";
    public final static String PAGE_KEY = "pageinfo";
    public final static int SUCCESS_CODE = 1;
    public final static Class PAGE_CLASS = ApiPage.class;

    public CrmApiResult() {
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
            // A missing code reads as -2, so only a code of 1 or 200 counts as success.
            setSuccess(SUCCESS_CODE == JsonUtils.getInt(json, STATUS_KEY, -2) || 200 == JsonUtils.getInt(json, STATUS_KEY, -2));
            // With a null clazz nothing is parsed and no message is set, even on success.
            if (isSuccess() && clazz != null) {
                Object result = JsonUtils.getObject(json, DATA_KEY);
                if (result != JSONObject.NULL) {
                    if (result instanceof JSONObject) {
                        JSONObject jsonResultObject=(JSONObject)result;
                        // Paged form: with filed "rows",
                        // {"code":1,"result":{"pageinfo":{...},"rows":[...]}} sets the page from
                        // pageinfo and the list from result.rows; a "page_info" key is handled the
                        // same way in the next branch.
                        if(jsonResultObject.has(PAGE_KEY)) {
                            result = JsonUtils.getJSONObject(jsonResultObject, PAGE_KEY);
                            setPage((ApiPage) JsonUtils.parserToObject(PAGE_CLASS, (JSONObject) result, true));
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(jsonResultObject, filed), true));
                        }else if(jsonResultObject.has("page_info")){
                            result = JsonUtils.getJSONObject(jsonResultObject, "page_info");
                            setPage((ApiPage) JsonUtils.parserToObject(PAGE_CLASS, (JSONObject) result, true));
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(jsonResultObject, filed), true));
                        }else {
                            // Without a page block, filed picks one member of result, and that
                            // member's type then decides whether an object, a list or the raw
                            // value is stored.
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
                        }

                    }else if(result instanceof JSONArray){
                        // A top-level array ignores filed and becomes the list.
                        setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(json, DATA_KEY), true));
                    } else {
                        setObject(result);
                    }
                } else {
                    // A JSON null result is stored as a null object rather than left unset.
                    setObject(null);
                }
                JsonUtils.getString(json, MESSAGE_KEY);
                setMessage(JsonUtils.getString(json, MESSAGE_KEY));
            } else {
                // The code is kept as text, defaulting to "-10002" when absent, and the message
                // defaults to ERROR_TEXT.
                setCode(JsonUtils.getString(json, STATUS_KEY, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
                JsonUtils.getString(json, MESSAGE_KEY);
                setMessage(JsonUtils.getString(json, MESSAGE_KEY, ERROR_TEXT));
            }
        } catch (JSONParserException e) {
            // A parse error is only logged; values already set stay in place, so the caller sees a
            // partly filled result.
            Log.e("ApiResult", "JSONParserException", e);
        }

    }

    @Override
    public JSONObject handleResponse(Object response) {
        // Throws ClassCastException if the response is not a JSONObject.
        return (JSONObject)response;
    }
}
