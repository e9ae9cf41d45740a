/*
 * Carries a country string plus three separate lists of StrategyMapper entries; nothing here
 * fills, validates or combines the lists, and each stays null until set.
 */
package com.lorneza.app.model.filter;

import java.util.List;

public class StrategyHome {

    public String country;

    /**
     * Like the other two lists, callers should check for null before iterating, since there is no
     * constructor that initializes them.
     */
    public List<StrategyMapper> selection_strategy;

    //定制策略
    public List<StrategyMapper> customization_strategy;

    //我的策略
    public List<StrategyMapper> my_strategy;

    public String getCountry() {
        return country;
    }

    public List<StrategyMapper> getCustomization_strategy() {
        return customization_strategy;
    }

    public List<StrategyMapper> getMy_strategy() {
        return my_strategy;
    }

    public List<StrategyMapper> getSelection_strategy() {
        return selection_strategy;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public void setCustomization_strategy(List<StrategyMapper> customization_strategy) {
        this.customization_strategy = customization_strategy;
    }

    public void setMy_strategy(List<StrategyMapper> my_strategy) {
        this.my_strategy = my_strategy;
    }

    public void setSelection_strategy(List<StrategyMapper> selection_strategy) {
        this.selection_strategy = selection_strategy;
    }
}
