package com.lorneza.app.model.quote;

/**
 * A badge of the stock title: label is its kind ("right" or "trade"), value the short text,
 * value1 the long text shown in wide layouts, url the page it opens.
 */
public class IconObject {
    public String label;
    public String value;
    public String value1;
    public String url;

    public IconObject(String label, String value, String value1, String url) {
        this.label = label;
        this.value = value;
        this.value1 = value1;
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getValue1() {
        return value1;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "IconObject{label='" + label + "', value='" + value + "', url='" + url + "'}";
    }
}
