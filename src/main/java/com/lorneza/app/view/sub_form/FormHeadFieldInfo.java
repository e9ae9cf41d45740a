/*
 * Pairs a type key with its column list. FormManager caches each attributes list under its type
 * and returns it for keys such as "ETF" or "STOCK_HS".
 */
package com.lorneza.app.view.sub_form;

import java.util.List;

public class FormHeadFieldInfo {

    public String type;
    public List<FormFieldBean> attributes;

    public List<FormFieldBean> getAttributes() {
        return attributes;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(List<FormFieldBean> attributes) {
        this.attributes = attributes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
