/*
 * Wraps a list of OperationItemFunc entries, each with a title, two logos, a type, a data string,
 * a status, an int msg_count and an is_official flag. getList substitutes an immutable empty list
 * when none is set, and getJsonData turns an entry's data into a Gson JsonObject.
 */
package com.lorneza.app.model.follow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;

public class FuncWrapper {
    public List<FuncWrapper.OperationItemFunc> list;

    /**
     * Returns the stored list itself when present, so edits to it change this wrapper.
     */
    public List<OperationItemFunc> getList() {
        return list == null ? Collections.emptyList() : list;
    }

    public void setList(List<OperationItemFunc> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FuncWrapper{" +
                "list=" + list +
                '}';
    }

    public static class OperationItemFunc {
        public String title;
        public String logo;
        /**
         * black_logo is a second logo string held beside logo; no method here chooses between
         * them.
         */
        public String black_logo;
        public String type;
        public String data;
        public String status;
        /**
         * msg_count is the only int field; status and is_official are strings, so flag checks
         * compare text.
         */
        public int msg_count;
        public String is_official;

        public String getBlack_logo() {
            return black_logo;
        }

        public String getData() {
            return data;
        }

        public String getIs_official() {
            return is_official;
        }

        /**
         * Parses data anew on each call with no error handling; text that is not a JSON object
         * makes Gson throw, so callers must check it or catch before using the result.
         */
        public JsonObject getJsonData() {
            JsonParser parser = new JsonParser();
            return parser.parse(data).getAsJsonObject();
        }

        public String getLogo() {
            return logo;
        }

        public int getMsg_count() {
            return msg_count;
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

        public void setBlack_logo(String black_logo) {
            this.black_logo = black_logo;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setIs_official(String is_official) {
            this.is_official = is_official;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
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

        @Override
        public String toString() {
            // msg_count is printed inside quotes like the string fields.
            return "OperationItemFunc{" +
                    "title='" + title + '\'' +
                    ", logo='" + logo + '\'' +
                    ", type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    ", msg_count='" + msg_count + '\'' +
                    ", status='" + status + '\'' +
                    ", is_official='" + is_official + '\'' +
                    '}';
        }
    }
}
