/*
 * Holds an IPO summary report with a count, an amount and rates as strings, a trade date range,
 * free text, a no-allotment item, three WinBean lists and a list of operation links. The report
 * itself is not Parcelable. Instead, toIPOProfit copies six of its strings into the nested
 * IPOProfitShare, which is the part that can be passed through an Android Parcel.
 * NewStockOperation and NoAllotData are plain holders for an id, a title and a redirect link, and
 * NoAllotData adds an image link.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IPOReport {

    /**
     * ipo_number is the only int; the amount and rates are strings, so any arithmetic needs
     * parsing by the caller.
     */
    public int ipo_number;

    public String total_amount;

    public String allot_rate;

    public String profit_rate;

    public String first_trade_date;

    public String last_trade_date;

    public String text;

    public String update_time;

    /**
     * Reference fields stay null until set, so callers must check before reading or iterating
     * them.
     */
    public NoAllotData no_allot_data;

    /**
     * win_list, loss_list and close_position_list share the WinBean element type; which list an
     * entry belongs to is decided by whatever fills them, not here.
     */
    public List<WinBean> win_list;

    public List<WinBean> loss_list;

    public List<WinBean> close_position_list;

    public List<NewStockOperation> new_stock_operation;

    public String getAllot_rate() {
        return allot_rate;
    }

    public List<WinBean> getClose_position_list() {
        return close_position_list;
    }

    public String getFirst_trade_date() {
        return first_trade_date;
    }

    public int getIpo_number() {
        return ipo_number;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public List<WinBean> getLoss_list() {
        return loss_list;
    }

    public List<NewStockOperation> getNew_stock_operation() {
        return new_stock_operation;
    }

    public NoAllotData getNo_allot_data() {
        return no_allot_data;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public String getText() {
        return text;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<WinBean> getWin_list() {
        return win_list;
    }

    public void setAllot_rate(String allot_rate) {
        this.allot_rate = allot_rate;
    }

    public void setClose_position_list(List<WinBean> close_position_list) {
        this.close_position_list = close_position_list;
    }

    public void setFirst_trade_date(String first_trade_date) {
        this.first_trade_date = first_trade_date;
    }

    public void setIpo_number(int ipo_number) {
        this.ipo_number = ipo_number;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public void setLoss_list(List<WinBean> loss_list) {
        this.loss_list = loss_list;
    }

    public void setNew_stock_operation(List<NewStockOperation> new_stock_operation) {
        this.new_stock_operation = new_stock_operation;
    }

    public void setNo_allot_data(NoAllotData no_allot_data) {
        this.no_allot_data = no_allot_data;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setWin_list(List<WinBean> win_list) {
        this.win_list = win_list;
    }

    public IPOProfitShare toIPOProfit() {
        // Builds a fresh IPOProfitShare holding the first and last trade dates, total amount,
        // allot rate, profit rate and text. ipo_number, update_time, no_allot_data and the lists
        // are left out. Each copied field shares the same immutable String reference, and a null
        // field stays null in the copy.
        IPOProfitShare profitShare = new IPOProfitShare();
        profitShare.first_trade_date = first_trade_date;
        profitShare.last_trade_date = last_trade_date;
        profitShare.total_amount = total_amount;
        profitShare.allot_rate = allot_rate;
        profitShare.profit_rate = profit_rate;
        profitShare.text = text;
        return profitShare;
    }

    /**
     * One operation entry with an id, a title and a redirect link, stored as given with no checks
     * on the link.
     */
    public static class NewStockOperation {

        public int id;

        public String title;

        public String redirect_url;

        public int getId() {
            return id;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Data for the no-allotment case: the same id, title and redirect link as NewStockOperation,
     * plus an image link.
     */
    public static class NoAllotData {

        public int id;

        public String title;

        public String redirect_url;

        public String img_url;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Parcelable summary as built by toIPOProfit; it keeps no reference back to the report that
     * produced it.
     */
    public static class IPOProfitShare implements Parcelable{
        public String first_trade_date;

        public String last_trade_date;

        public String total_amount;

        public String profit_rate;

        public String allot_rate;

        public String text;

        public String getAllot_rate() {
            return allot_rate;
        }

        public String getFirst_trade_date() {
            return first_trade_date;
        }

        public String getLast_trade_date() {
            return last_trade_date;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public String getText() {
            return text;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setAllot_rate(String allot_rate) {
            this.allot_rate = allot_rate;
        }

        public void setFirst_trade_date(String first_trade_date) {
            this.first_trade_date = first_trade_date;
        }

        public void setLast_trade_date(String last_trade_date) {
            this.last_trade_date = last_trade_date;
        }

        public void setProfit_rate(String profit_rate) {
            this.profit_rate = profit_rate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        @Override
        public int describeContents() {
            // Returns 0 since no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is first_trade_date, last_trade_date, total_amount, profit_rate,
            // allot_rate, text. It differs from the assignment order in toIPOProfit, which is
            // harmless, but the Parcel constructor must match it exactly: all six are strings, so
            // a swap would silently exchange values without any error.
            dest.writeString(this.first_trade_date);
            dest.writeString(this.last_trade_date);
            dest.writeString(this.total_amount);
            dest.writeString(this.profit_rate);
            dest.writeString(this.allot_rate);
            dest.writeString(this.text);
        }

        /**
         * Used by toIPOProfit; leaves every field null until assigned.
         */
        public IPOProfitShare() {
        }

        /**
         * Reads back in writeToParcel's order, so the two must change together when fields are
         * added.
         */
        public IPOProfitShare(Parcel in) {
            this.first_trade_date = in.readString();
            this.last_trade_date = in.readString();
            this.total_amount = in.readString();
            this.profit_rate = in.readString();
            this.allot_rate = in.readString();
            this.text = in.readString();
        }

        /**
         * Android looks up this static field to rebuild instances. createFromParcel delegates to
         * the Parcel constructor, and newArray returns an array whose slots are all null.
         */
        public static final Parcelable.Creator<IPOProfitShare> CREATOR = new Parcelable.Creator<IPOProfitShare>() {
            @Override
            public IPOProfitShare createFromParcel(Parcel source) {
                return new IPOProfitShare(source);
            }

            @Override
            public IPOProfitShare[] newArray(int size) {
                return new IPOProfitShare[size];
            }
        };
    }
}
