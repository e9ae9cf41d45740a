/*
 * Holds one ad record as strings only: id, title, button name, user type, type, a show window
 * given by show_start and show_end, status, created and updated times, and a data payload. No
 * method here parses the times or checks the window, and getJsonData is the only one that
 * interprets data, as a Gson JsonObject.
 */
package com.lorneza.app.model.follow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class OperationAd {

    public String id;
    public String title;
    public String btn_name;
    public String user_type;
    public String type;
    /**
     * show_start and show_end are plain strings; any comparison with the current time has to parse
     * them first.
     */
    public String show_start;
    public String show_end;
    /**
     * status and user_type are kept as text, so checks against them are string comparisons.
     */
    public String status;
    public String created_time;
    public String updated_time;
    public String data;

    public String getBtn_name() {
        return btn_name;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    /**
     * No error handling: data must be text of a JSON object, otherwise Gson's parse or
     * getAsJsonObject throws to the caller; each call parses data again.
     */
    public JsonObject getJsonData() {
        JsonParser parser = new JsonParser();
        return parser.parse(data).getAsJsonObject();
    }

    public String getShow_end() {
        return show_end;
    }

    public String getShow_start() {
        return show_start;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShow_end(String show_end) {
        this.show_end = show_end;
    }

    public void setShow_start(String show_start) {
        this.show_start = show_start;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        // Prints every field, including the raw data string.
        return "OperationAd{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", btn_name='" + btn_name + '\'' +
                ", user_type='" + user_type + '\'' +
                ", type='" + type + '\'' +
                ", show_start='" + show_start + '\'' +
                ", show_end='" + show_end + '\'' +
                ", status='" + status + '\'' +
                ", created_time='" + created_time + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
