/*
 * Caches RankHome entries by sort key and StrategyHome entries by strategy key in two HashMaps;
 * looking up an absent key returns null, setting an existing key replaces its entry, and clear
 * empties both maps together.
 */
package com.lorneza.app.model.filter;

import java.util.HashMap;
import java.util.Map;

public class FilterHome {

    /**
     * 排行
     */
    public Map<String, RankHome> rankHomeMap = new HashMap<String, RankHome>();

    /**
     * 策略
     */
    public Map<String, StrategyHome> strategyHomeMap = new HashMap<String, StrategyHome>();


    public RankHome getRankHome(String sort){
        return rankHomeMap.get(sort);
    }

    public StrategyHome getStrategyHome(String strategy){
        return strategyHomeMap.get(strategy);
    }

    public void setRankHome(String sort, RankHome rankHome) {
        rankHomeMap.put(sort, rankHome);
    }

    public void setStrategyHome(String strategy, StrategyHome strategyHome){
        strategyHomeMap.put(strategy, strategyHome);
    }

    public void clear(){
        rankHomeMap.clear();
        strategyHomeMap.clear();
    }
}
