/*
 * Holds a titled item whose data field is a string that may be JSON. getData pulls a "url" value
 * from it with org.json, while getDataJSON parses it with Gson into an object for callers that
 * need other keys.
 */
package com.lorneza.app.model.follow;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNews {

    public String title;
    public String type;
    public String data;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        // Falls back to the raw data string when it fails to parse or has no non-empty "url"; for
        // example {"url":"x"} gives "x", and plain text x also gives "x".
        String result = data;
        try {
            JSONObject jsonObject = JsonUtils.formatJSONObject(data);
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                result = url;
            }
        } catch (JSONException e) {
            Log.e("ConfigData", "Json error", e);
        }
        return result;
    }

    public JsonObject getDataJSON() {
        JsonObject jsonObject = new JsonObject();
        try {
            // Any parse failure, including data that is not a JSON object, leaves the empty object
            // created above, so this method never returns null.
            jsonObject = new JsonParser().parse(data).getAsJsonObject();
        } catch (Exception ignored) {
        }
        return jsonObject;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "TopNews{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
