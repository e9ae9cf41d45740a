/*
 * Describes one row in a futures list: a title, footer, main-item or weak-item row chosen by type,
 * with an optional bean, exchange code and divider flag. Builder sets each field and build copies
 * them onto a new instance, the only way to create one given the private constructor. The exchange
 * checks compare case-insensitively against fixed codes.
 */
package com.lorneza.app.model;

public class FutureGoodsModelWrapper {

    /**
     * Title and footer use negative values, while the item types are 0 and 1; an unset Builder
     * type is 0, so it defaults to TYPE_MAIN_ITEM.
     */
    public static final int TYPE_TITLE = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_MAIN_ITEM = 0;
    public static final int TYPE_WEAK_ITEM = 1;

    public int type;
    public String title;
    public FutureGoodsModel.FutureGoodsBean futureGoodsBean;
    public String exchange;
    public boolean dividerShow;

    public String getExchange() {
        return exchange;
    }

    public FutureGoodsModel.FutureGoodsBean getFutureGoodsBean() {
        return futureGoodsBean;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isDividerShow() {
        return dividerShow;
    }

    public boolean isFuExchange() {
        return "FU".equalsIgnoreCase(exchange);
    }

    /**
     * Any of three codes counts, e.g. "hkex" matches; a null exchange makes this and every other
     * check return false, because equalsIgnoreCase(null) is false.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange)
                || "HKEX".equalsIgnoreCase(exchange)
                || "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * True for four codes in any letter case: SZA, SHA, SZ or SH.
     */
    public boolean isHsExchange() {
        return "SZA".equalsIgnoreCase(exchange)
                || "SHA".equalsIgnoreCase(exchange)
                || "SZ".equalsIgnoreCase(exchange)
                || "SH".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange);
    }

    public static class Builder{
        public int type;
        public String title;
        public FutureGoodsModel.FutureGoodsBean futureGoodsBean;
        public String exchange;
        public boolean dividerShow;

        public Builder type(int type){
            this.type = type;
            return this;
        }

        public Builder title(String title){
            this.title = title;
            return this;
        }

        public Builder futureGoodsBean(FutureGoodsModel.FutureGoodsBean futureGoodsBean){
            this.futureGoodsBean = futureGoodsBean;
            return this;
        }

        public Builder exchange(String exchange){
            this.exchange = exchange;
            return this;
        }

        public Builder dividerShow(boolean dividerShow){
            this.dividerShow = dividerShow;
            return this;
        }

        public FutureGoodsModelWrapper build(){
            FutureGoodsModelWrapper wrapper = new FutureGoodsModelWrapper();
            wrapper.type = type;
            wrapper.title = title;
            wrapper.futureGoodsBean = futureGoodsBean;
            wrapper.exchange = exchange;
            wrapper.dividerShow = dividerShow;
            return wrapper;
        }
    }

    private FutureGoodsModelWrapper() {
    }
}
