package com.lorneza.app.model;

/**
 * An entry of the personal page's service list. icon is either a drawable resource id written as
 * a number (the built-in entries) or an image URL (entries from the server).
 */
public class UserConfig {
    public String name;
    public String description;
    public String icon;
    public String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
