/*
 * Groups a strategy's type number, its list of condition entries and one entry holding its basic
 * information, all as plain mutable fields with no checks.
 */
package com.lorneza.app.model.filter;

import java.util.List;

/**
 * 自定义策略
 */
public class StrategyCustom {

    //策略类型
    public int type;
    //条件列表
    public List<StrategyMapper> customs;
    //基本信息
    public StrategyMapper strategy;

    public StrategyCustom() {
    }

    /**
     * Stores the given list by reference, so later changes to the caller's list show up here too.
     */
    public StrategyCustom(int type, List<StrategyMapper> customs, StrategyMapper strategy) {
        this.type = type;
        this.customs = customs;
        this.strategy = strategy;
    }

    public List<StrategyMapper> getCustoms() {
        return customs;
    }

    public StrategyMapper getStrategy() {
        return strategy;
    }

    public int getType() {
        return type;
    }

    public void setCustoms(List<StrategyMapper> customs) {
        this.customs = customs;
    }

    public void setStrategy(StrategyMapper strategy) {
        this.strategy = strategy;
    }

    public void setType(int type) {
        this.type = type;
    }

}
