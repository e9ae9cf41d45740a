/*
 * Groups futures entries under a name and an exchange code; each FutureGoodsBean pairs a main and
 * a weak Stock, and FutureGoodsModelWrapper carries one bean per row alongside a type and
 * exchange.
 */
package com.lorneza.app.model;

import com.lorneza.app.stock.model.Stock;

import java.util.List;

public class FutureGoodsModel {

    public String name;
    public String exchange;
    public List<FutureGoodsBean> data;

    public List<FutureGoodsBean> getData() {
        return data;
    }

    public String getExchange() {
        return exchange;
    }

    public String getName() {
        return name;
    }

    public void setData(List<FutureGoodsBean> data) {
        this.data = data;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Either Stock can be null, since nothing here requires both to be set.
     */
    public static class FutureGoodsBean {

        public Stock weak;
        public Stock main;

        public Stock getMain() {
            return main;
        }

        public Stock getWeak() {
            return weak;
        }

        public void setMain(Stock main) {
            this.main = main;
        }

        public void setWeak(Stock weak) {
            this.weak = weak;
        }

    }
}
