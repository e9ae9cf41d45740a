/*
 * Holds one record of six strings, id, title, button name, image, type and data, where data can be
 * read as a JSON object through getJsonData.
 */
package com.lorneza.app.model.follow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BlueAdvertisement {

    public String id;
    public String title;
    public String btn_name;
    public String image;
    public String type;
    /**
     * Stored as raw text; only getJsonData interprets it.
     */
    public String data;

    public String getBtn_name() {
        return btn_name;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Unlike Article.ConfigData.getDataJSON, this parse has no fallback: data must be JSON object
     * text, or Gson's parse or getAsJsonObject throws to the caller, and each call parses again.
     */
    public JsonObject getJsonData() {
        JsonParser parser = new JsonParser();
        return parser.parse(data).getAsJsonObject();
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BlueAdvertisement{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", btn_name='" + btn_name + '\'' +
                ", image='" + image + '\'' +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
