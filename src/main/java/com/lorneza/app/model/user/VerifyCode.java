/*
 * Holds one image_code string with a plain getter and setter.
 */
package com.lorneza.app.model.user;

public class VerifyCode {

    public String image_code;

    public String getImage_code() {
        return image_code;
    }

    public void setImage_code(String image_code) {
        this.image_code = image_code;
    }
}
