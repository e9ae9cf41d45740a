/*
 * Same reply parsing as ApiResult, but page_info is read into ApiPage2. Success means status 0
 * with a non-null clazz, and yields a page plus list, a single object, a list, or a raw value. Any
 * other case fills code and message from the reply, with fallbacks when they are absent.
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
public class ApiResult2 extends AbstractResult {
    /**
     * 接口返回状态key
     */
    public static final String STATUS_KEY = "status";
    /**
     * 接口返回数据key
     */
    public static final String DATA_KEY = "data";
    /**
     * 后端分页接口返回的数据外层字段
     */
    public static final String PAGE_KEY = "page_info";
    /**
     * 接口返回信息key
     */
    public static final String MESSAGE_KEY = "info";
    /**
     * 接口返回成功码
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * 接口返回错误码
     */
    public static final String ERROR_DEFAULT = "-10002";
    /**
     * 接口返回错误信息
     */
    public static final String ERROR_TEXT = "API接口解析错误!";
    /**
     * 分页显示要用的class
     */
    public static final Class PAGE_CLASS = ApiPage2.class;

    @Override
    public JSONObject handleResponse(Object object) {
        return (JSONObject) object;
    }

    @Override
    public void parserResult(Class clazz, Object response, String dataKey) {
        try {
            JSONObject srcJsonObject = (JSONObject) response;
            // Keeps the raw reply text in source; for a JSONObject the instrumentation library's
            // toString produces it.
            setSource(!(srcJsonObject instanceof JSONObject) ? srcJsonObject.toString() : NBSJSONObjectInstrumentation.toString(srcJsonObject));
            // A missing status becomes -2, so it counts as failure, like any value other than 0.
            int status = JsonUtils.getInt(srcJsonObject, STATUS_KEY, -2);
            setSuccess(status == SUCCESS_CODE);
            if (isSuccess() && clazz != null) {
                Object obj = JsonUtils.getObject(srcJsonObject, DATA_KEY);
                if (obj != JSONObject.NULL) {
                    if (obj instanceof JSONObject) {
                        JSONObject data = (JSONObject) obj;
                        // Example: data
                        // {"page_info":{"now_page":"1","total_page":4,"page_size":20},"list":[...]}
                        // with dataKey "list" gives an ApiPage2 with pageSum 4 and limitNum 20,
                        // plus the parsed list.
                        if (data.has(PAGE_KEY)) {
                            setPage(JsonUtils.parserToObject(PAGE_CLASS, JsonUtils.getJSONObject(data, PAGE_KEY), true));
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(data, dataKey), true));
                        } else {
                            // No page_info: dataKey, when given, narrows data to one field, and
                            // that field's type decides between object, list or raw value.
                            if (dataKey != null)
                                obj = JsonUtils.getObject((JSONObject) obj, dataKey);
                            if (obj instanceof JSONObject) {
                                setObject(JsonUtils.parserToObject(clazz, (JSONObject) obj, true));
                            } else if (obj instanceof JSONArray) {
                                setList(JsonUtils.parserToList(clazz, (JSONArray) obj, true));
                            } else {
                                setObject(obj);
                            }
                        }
                    } else if (obj instanceof JSONArray) {
                        setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(srcJsonObject, DATA_KEY), true));
                    } else {
                        setObject(obj);
                    }
                } else {
                    // data given as JSON null clears object explicitly.
                    setObject(null);
                }
                if (JsonUtils.getString(srcJsonObject, MESSAGE_KEY) != null) {
                    setMessage(JsonUtils.getString(srcJsonObject, MESSAGE_KEY));
                } else {
                    setMessage(JsonUtils.getString(srcJsonObject, "message"));
                }
            } else {
                // Error path: code defaults to -10002, and message tries info, then message, then
                // the default text.
                setCode(JsonUtils.getString(srcJsonObject, STATUS_KEY, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(srcJsonObject, MESSAGE_KEY, ERROR_TEXT));
                if (JsonUtils.getString(srcJsonObject, MESSAGE_KEY) != null) {
                    setMessage(JsonUtils.getString(srcJsonObject, MESSAGE_KEY, ERROR_TEXT));
                } else {
                    setMessage(JsonUtils.getString(srcJsonObject, "message", ERROR_TEXT));
                }
            }

        } catch (JSONParserException e) {
            // Only JSONParserException is caught and logged; values already set stay in place.
            Log.e("ApiResult", "JSONParserException", e);
        }
    }
}
