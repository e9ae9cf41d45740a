/*
 * Holds one discovery entry as public fields with bean-style accessors; is_has is a primitive
 * boolean, so it reads false until set, while the three strings start null.
 */
package com.lorneza.app.model.adviser;

public class DiscoveryItem {

    public boolean is_has;

    public String app_unique;

    public String live_url;

    public String name;

    public String getApp_unique() {
        return app_unique;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter is named isIs_has because bean naming puts an is prefix before a boolean field
     * that is already called is_has.
     */
    public boolean isIs_has() {
        return is_has;
    }

    public void setApp_unique(String app_unique) {
        this.app_unique = app_unique;
    }

    public void setIs_has(boolean is_has) {
        this.is_has = is_has;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DiscoveryItem{" +
                "is_has=" + is_has +
                ", app_unique='" + app_unique + '\'' +
                ", live_url='" + live_url + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
