package com.lorneza.app.model.star;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A trading-star team with its returns (percent strings); is_subscribe 1 when the user follows
 * it. type is the route the team opens and data its JSON parameters (a JSON text). name1 keeps the
 * plain name once name holds the highlighted one.
 */
public class Team {
    public int id;
    public String name;
    public String name1;
    public String summary;
    public String avatar;
    public String hot_number;
    public String total_income_rate;
    public String month_income_rate;
    public String week_income_rate;
    public int is_subscribe;
    public String type;
    public String data;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHot_number() {
        return hot_number;
    }

    public String getTotal_income_rate() {
        return total_income_rate;
    }

    public String getMonth_income_rate() {
        return month_income_rate;
    }

    public String getWeek_income_rate() {
        return week_income_rate;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    /** Throws on a null or malformed data, like the other route payloads. */
    public JsonObject getJsonData() {
        return new JsonParser().parse(data).getAsJsonObject();
    }
}
