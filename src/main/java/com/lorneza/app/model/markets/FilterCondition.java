package com.lorneza.app.model.markets;

import java.util.Objects;

/**
 * One filter of the derivative list: name is the API key, label the text of its chip, and either
 * a single value or a min/max range. Conditions with the same content are equal.
 */
public class FilterCondition {
    public String name;
    public String label;
    public String value;
    public String minValue;
    public String maxValue;

    public FilterCondition(String name, String label, String value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }

    public FilterCondition(String name, String label, String minValue, String maxValue) {
        this.name = name;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterCondition)) return false;
        FilterCondition that = (FilterCondition) o;
        return Objects.equals(name, that.name) && Objects.equals(label, that.label)
                && Objects.equals(value, that.value) && Objects.equals(minValue, that.minValue)
                && Objects.equals(maxValue, that.maxValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, label, value, minValue, maxValue);
    }
}
