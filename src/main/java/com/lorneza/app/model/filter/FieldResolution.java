/*
 * Holds three strings as public fields with getters and setters and no other logic; RankFeatured
 * and RankFeaturedData each carry one in their field_resolution field, and every field stays null
 * until set.
 */
package com.lorneza.app.model.filter;

public class FieldResolution {
    public String special_fields;
    public String special_sign;
    public String special_name;

    public String getSpecial_fields() {
        return special_fields;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public String getSpecial_sign() {
        return special_sign;
    }

    public void setSpecial_fields(String special_fields) {
        this.special_fields = special_fields;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public void setSpecial_sign(String special_sign) {
        this.special_sign = special_sign;
    }
}
