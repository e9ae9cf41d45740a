package com.lorneza.app.model.markets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.stock.model.Stock;

import java.util.List;

/** One search's results in four groups: stocks, app functions, news and trading stars. */
public class SearchMultiData {
    public List<Stock> stock;
    public List<FdFunction> fd_function;
    public List<InfoListBean> info_list;
    public List<Team> trading_star;

    public List<Stock> getStock() {
        return stock;
    }

    public List<FdFunction> getFd_function() {
        return fd_function;
    }

    public List<InfoListBean> getInfo_list() {
        return info_list;
    }

    public List<Team> getTrading_star() {
        return trading_star;
    }

    /**
     * An app function found by the search: data_type is the route it opens and data its JSON
     * parameters (a JSON text). title1 keeps the plain title once title holds the highlighted one.
     */
    public static class FdFunction {
        public String title;
        public String title1;
        public String avatar;
        public String data_type;
        public String data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getData_type() {
            return data_type;
        }

        public String getData() {
            return data;
        }

        /** Throws on a null or malformed data, like the other route payloads. */
        public JsonObject getJsonData() {
            return new JsonParser().parse(data).getAsJsonObject();
        }

        /** The parameters of a "goGolden" function: method "1" cash in, "0" cash out. */
        public static class DataBean {
            public String method;

            public String getMethod() {
                return method;
            }
        }
    }

    /**
     * A news item found by the search; type "5" is shown with title and summary, the others with
     * source and time (seconds). title1 keeps the plain title once title holds the highlighted one.
     */
    public static class InfoListBean {
        public String type;
        public String title;
        public String title1;
        public String summary;
        public String url;
        public String source;
        public String time;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public String getTime() {
            return time;
        }
    }
}
