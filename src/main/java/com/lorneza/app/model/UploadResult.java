/*
 * Holds the id and URL returned for an uploaded image as two public strings with plain getters and
 * setters; both stay null until set, and toString prints them quoted for logging.
 */
package com.lorneza.app.model;

public class UploadResult {
    public String image_id;
    public String image_url;

    public String getImage_id() {
        return image_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "image_id='" + image_id + '\'' +
                ", image_url='" + image_url + '\'' +
                '}';
    }
}
