/*
 * Wraps a list of OperationItemBanner entries, each holding a title, logo, type, a data string and
 * an image width and height. getList swaps a null list for an immutable empty one, and getJsonData
 * parses an entry's data on demand with Gson.
 */
package com.lorneza.app.model.follow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;

public class BannerWrapper {
    public List<BannerWrapper.OperationItemBanner> list;

    /**
     * The empty fallback is immutable, so adding to the result fails unless a list was set.
     */
    public List<OperationItemBanner> getList() {
        return list == null ? Collections.emptyList() : list;
    }

    public void setList(List<OperationItemBanner> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "BannerWrapper{" +
                "list=" + list +
                '}';
    }

    /**
     * image_width and image_height are strings; nothing here converts them to numbers, so callers
     * must parse them before sizing anything.
     */
    public static class OperationItemBanner {
        public String title;
        public String logo;
        public String type;
        public String data;
        public String image_width;
        public String image_height;

        public String getData() {
            return data;
        }

        public String getImage_height() {
            return image_height;
        }

        public String getImage_width() {
            return image_width;
        }

        /**
         * Parses data on every call without catching errors: malformed text makes Gson throw, and
         * valid JSON that is not an object makes getAsJsonObject throw IllegalStateException, so
         * data must hold a JSON object.
         */
        public JsonObject getJsonData() {
            JsonParser parser = new JsonParser();
            return parser.parse(data).getAsJsonObject();
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "OperationItemBanner{" +
                    "title='" + title + '\'' +
                    ", logo='" + logo + '\'' +
                    ", type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    ", image_width='" + image_width + '\'' +
                    '}';
        }
    }
}
