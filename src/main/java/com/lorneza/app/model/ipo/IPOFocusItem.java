/*
 * Holds one focus entry: a name, a description, popularity as text, and a button type with its
 * URL. getPopularity turns the popularity text into an int.
 */
package com.lorneza.app.model.ipo;

import mobi.brisatia.mobile.logging.Log;

public class IPOFocusItem {

    public String name;
    public String desc;
    public String ipo_popularity;
    public String btn_type;
    public String btn_url;

    public String getBtn_type() {
        return btn_type;
    }

    public String getBtn_url() {
        return btn_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getIpo_popularity() {
        return ipo_popularity;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 1 and logs the error whenever ipo_popularity cannot be parsed, for example null, ""
     * or "1.5"; "12" gives 12. A real value of 1 cannot be told apart from this fallback.
     */
    public int getPopularity() {
        int popularity = 1;
        try {
            popularity = Integer.parseInt(ipo_popularity);
        } catch (Exception e) {
            Log.e("IPOFocusItem", "Number exception", e);
        }
        return popularity;
    }

    public void setBtn_type(String btn_type) {
        this.btn_type = btn_type;
    }

    public void setBtn_url(String btn_url) {
        this.btn_url = btn_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIpo_popularity(String ipo_popularity) {
        this.ipo_popularity = ipo_popularity;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "IPOFocusItem{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", ipo_popularity='" + ipo_popularity + '\'' +
                ", btn_type='" + btn_type + '\'' +
                ", btn_url='" + btn_url + '\'' +
                '}';
    }
}
