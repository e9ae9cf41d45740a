package com.lorneza.app.model.user;

/**
 * A launch-screen picture. frequency: "1" shown once, "2" once a day, "3" in rotation with the
 * other "3" pictures.
 */
public class StartPicInfo {
    public String id;
    public String name;
    public String image;
    public String url;
    public String frequency;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getFrequency() {
        return frequency;
    }

    @Override
    public String toString() {
        return "StartPicInfo{id='" + id + "', frequency='" + frequency + "', image='" + image + "'}";
    }
}
