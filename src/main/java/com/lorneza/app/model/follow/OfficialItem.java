/*
 * Holds one entry with an id, name, logo URL, an int msg_count, a summary, a label flag, a
 * creation time and a home_page block. home_page reuses Article.ConfigData, so its getData and
 * getDataJSON behave here exactly as in Article.
 */
package com.lorneza.app.model.follow;

public class OfficialItem {
    public String id;
    public String name;
    public String logo_url;
    public int msg_count;
    public String summary;
    /**
     * A string, as in Article, so label checks compare text.
     */
    public String is_official_label;
    public String create_time;
    /**
     * May be null; getHome_page returns it without substitution, so check it before calling
     * getData or getDataJSON.
     */
    public Article.ConfigData home_page;


    public String getCreate_time() {
        return create_time;
    }

    public Article.ConfigData getHome_page() {
        return home_page;
    }

    public String getId() {
        return id;
    }

    public String getIs_official_label() {
        return is_official_label;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHome_page(Article.ConfigData home_page) {
        this.home_page = home_page;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_official_label(String is_official_label) {
        this.is_official_label = is_official_label;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        // home_page is printed through ConfigData.toString, giving its type and data.
        return "OfficialItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logo_url='" + logo_url + '\'' +
                ", msg_count=" + msg_count +
                ", summary='" + summary + '\'' +
                ", create_time='" + create_time + '\'' +
                ", home_page=" + home_page +
                '}';
    }
}
