package com.lorneza.app.model.open;

/** The address of an uploaded signature image. */
public class Signature {
    public String url;

    public String getUrl() {
        return url;
    }
}
