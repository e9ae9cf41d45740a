/*
 * Plain holder of nine message-setting values, each kept as a String with a matching getter and
 * setter and no validation or conversion. Values stay exactly as assigned, so callers must
 * interpret their content themselves. The class is not Serializable or Parcelable, unlike IpInfo,
 * so it cannot be passed through a Parcel as is.
 */
package com.lorneza.app.model;

public class MessageSetting  {

    /**
     * Every setting is a raw String; a missing value stays null and the getters return it
     * unchanged.
     */
    public String capital_account;
    public String finance_release;
    public String future_position;
    public String im;
    public String news;
    public String order_status;
    public String reminder;
    public String risk_control;
    public String trade_star;

    public String getCapital_account() {
        return capital_account;
    }

    public String getFinance_release() {
        return finance_release;
    }

    public String getFuture_position() {
        return future_position;
    }

    public String getIm() {
        return im;
    }

    public String getNews() {
        return news;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getReminder() {
        return reminder;
    }

    public String getRisk_control() {
        return risk_control;
    }

    public String getTrade_star() {
        return trade_star;
    }

    public void setCapital_account(String capital_account) {
        this.capital_account = capital_account;
    }

    public void setFinance_release(String finance_release) {
        this.finance_release = finance_release;
    }

    public void setFuture_position(String future_position) {
        this.future_position = future_position;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setRisk_control(String risk_control) {
        this.risk_control = risk_control;
    }

    public void setTrade_star(String trade_star) {
        this.trade_star = trade_star;
    }

    @Override
    public String toString() {
        // Lists all nine fields, in a different order than they are declared; null fields print as
        // the text null inside the quotes.
        return "MessageSetting{" +
                "finance_release='" + finance_release + '\'' +
                ", reminder='" + reminder + '\'' +
                ", order_status='" + order_status + '\'' +
                ", risk_control='" + risk_control + '\'' +
                ", capital_account='" + capital_account + '\'' +
                ", future_position='" + future_position + '\'' +
                ", news='" + news + '\'' +
                ", trade_star='" + trade_star + '\'' +
                ", im='" + im + '\'' +
                '}';
    }
}
