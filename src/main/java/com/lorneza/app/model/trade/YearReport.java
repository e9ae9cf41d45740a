/*
 * Holds one year's trading report: buy, sell and allotment counts, the cumulative amount and rate
 * as strings, win statistics, and lists of monthly amounts, highlight moments, winning stocks and
 * events. The outer class is not Parcelable itself. Its nested YearProfit, MonthAmount and
 * LightMoment, along with LightMoment's StockData, are Parcelable, and each writes and reads its
 * fields in one fixed order. Three methods convert the report: toYearOperation copies the counts,
 * toYearProfit copies amount and rate, and toProfitShare copies the win statistics. Some values in
 * these copies come from fixed literals rather than from the report.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import app.format.NumberFormatter;

import java.util.List;

public class YearReport {

    /**
     * The counts are ints and default to 0 when never set, so an unfilled report reads as zero
     * activity.
     */
    public int b_number;//买⼊次数
    public int s_number;//卖出次数
    public int allot_number;//新股分配
    /**
     * total_amount and profit_rate stay strings. toYearProfit copies them unchanged, and only
     * toProfitShare converts total_amount to a number.
     */
    public String total_amount;//累计盈亏
    public String profit_rate;//累计收益率
    public String update_time;//最近更新时间

    /**
     * ad_info and the four lists start null, and none of the conversion methods read them, so any
     * reader must check for null before use.
     */
    public ReportAd ad_info;//广告模块

    public List<MonthAmount> month_list;

    public List<LightMoment> light;//精彩瞬间

    public List<WinBean> win_list;//年度盈利股票

    public List<EventReport> event_list;

    /**
     * win_rate is a string passed unchanged to toProfitShare, while profit_num and loss_num are
     * ints. Nothing here checks that they agree: 3 profits and 1 loss need not come with a rate of
     * 75.
     */
    public String win_rate;//胜率
    public int profit_num;//盈利只数
    public int loss_num;//亏损只数

    public ReportAd getAd_info() {
        return ad_info;
    }

    public int getAllot_number() {
        return allot_number;
    }

    public int getB_number() {
        return b_number;
    }

    public List<EventReport> getEvent_list() {
        return event_list;
    }

    public List<LightMoment> getLight() {
        return light;
    }

    public int getLoss_num() {
        return loss_num;
    }

    public List<MonthAmount> getMonth_list() {
        return month_list;
    }

    public int getProfit_num() {
        return profit_num;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public int getS_number() {
        return s_number;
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

    public String getWin_rate() {
        return win_rate;
    }

    public void setAd_info(ReportAd ad_info) {
        this.ad_info = ad_info;
    }

    public void setAllot_number(int allot_number) {
        this.allot_number = allot_number;
    }

    public void setB_number(int b_number) {
        this.b_number = b_number;
    }

    public void setEvent_list(List<EventReport> event_list) {
        this.event_list = event_list;
    }

    public void setLight(List<LightMoment> light) {
        this.light = light;
    }

    public void setLoss_num(int loss_num) {
        this.loss_num = loss_num;
    }

    public void setMonth_list(List<MonthAmount> month_list) {
        this.month_list = month_list;
    }

    public void setProfit_num(int profit_num) {
        this.profit_num = profit_num;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public void setS_number(int s_number) {
        this.s_number = s_number;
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

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    /**
     * A two-string summary built by toYearProfit. Its parcel format puts total_amount first, then
     * profit_rate, which is the reverse of the declaration order.
     */
    public static class YearProfit implements Parcelable {
        public String profit_rate;
        public String total_amount;//总盈亏金额

        public String getProfit_rate() {
            return profit_rate;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setProfit_rate(String profit_rate) {
            this.profit_rate = profit_rate;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }


        public static final Parcelable.Creator<YearProfit> CREATOR = new Parcelable.Creator<YearProfit>() {

            @Override
            public YearProfit createFromParcel(Parcel source) {
                return new YearProfit(source);
            }

            @Override
            public YearProfit[] newArray(int size) {
                return new YearProfit[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Must match the read order in the Parcel constructor below. Both values are strings,
            // so a mismatch would not fail; it would silently exchange the two values.
            dest.writeString(this.total_amount);
            dest.writeString(this.profit_rate);
        }

        public YearProfit() {
        }

        public YearProfit(Parcel in) {
            this.total_amount = in.readString();
            this.profit_rate = in.readString();
        }
    }

    public static class MonthAmount implements Parcelable {
        public String month;//月份-01  01-12月
        public String total_amount;//当月盈亏总额

        public String getMonth() {
            return month;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public static final Parcelable.Creator<MonthAmount> CREATOR = new Parcelable.Creator<MonthAmount>() {

            @Override
            public MonthAmount createFromParcel(Parcel source) {
                return new MonthAmount(source);
            }

            @Override
            public MonthAmount[] newArray(int size) {
                return new MonthAmount[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes month, then total_amount, matching the constructor. Both are strings, so a
            // mismatch would go unnoticed by the Parcel.
            dest.writeString(this.month);
            dest.writeString(this.total_amount);
        }

        public MonthAmount() {
        }

        public MonthAmount(Parcel in) {
            this.month = in.readString();
            this.total_amount = in.readString();
        }
    }


    /**
     * One highlight entry, parceled together: an int label code with its text, an IPO flag and a
     * nested StockData.
     */
    public static class LightMoment implements Parcelable {
        public StockData stock_data;
        /**
         * Nothing here checks that label is one of the listed codes, and an unset label is 0,
         * which is not among them.
         */
        public int label;//精彩时刻，精彩时刻类型，1. 翻倍 2. 回本 3. 控损 4. ⼈民币定投成功 5. 跑赢恒指定投 6. 跨⾏⾯投资 7. 交易⽇活跃精彩这瞬间标签类型
        public String label_name;//精彩时刻描述
        public int is_ipo;//是否打新 1是0否

        public int getIs_ipo() {
            return is_ipo;
        }

        public int getLabel() {
            return label;
        }

        public String getLabel_name() {
            return label_name;
        }

        public StockData getStock_data() {
            return stock_data;
        }

        public void setIs_ipo(int is_ipo) {
            this.is_ipo = is_ipo;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public void setStock_data(StockData stock_data) {
            this.stock_data = stock_data;
        }

        public static final Parcelable.Creator<LightMoment> CREATOR = new Parcelable.Creator<LightMoment>() {

            @Override
            public LightMoment createFromParcel(Parcel source) {
                return new LightMoment(source);
            }

            @Override
            public LightMoment[] newArray(int size) {
                return new LightMoment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is label, label_name, stock_data, is_ipo. The nested object is
            // written inline with the same flags, so its 13 values sit between label_name and
            // is_ipo in the stream.
            dest.writeInt(this.label);
            dest.writeString(this.label_name);
            dest.writeParcelable(this.stock_data, flags);
            dest.writeInt(this.is_ipo);
        }

        public LightMoment() {
        }

        public LightMoment(Parcel in) {
            this.label = in.readInt();
            this.label_name = in.readString();
            // Passes StockData's class loader so the nested type can be found while rebuilding. If
            // stock_data was null when written, it comes back null here.
            this.stock_data = in.readParcelable(StockData.class.getClassLoader());
            this.is_ipo = in.readInt();
        }

        /**
         * Holds stock details for a highlight, covering both a trade (bs_flag, exec_qty) and an
         * application (apply_amt, apply_lot, apply_type, actual_qty, actual_lot). Which of these
         * apply is not enforced here, and unused ints stay 0.
         */
        public static class StockData implements Parcelable {
            public String date;//成交日期
            public int actual_qty;//实际权利认购数量（新股）
            public int actual_lot;//新股实际手数
            public String symbol;
            public String exchange;
            public String market;
            public String name;
            public String profit_rate;//年度收益率
            public String apply_amt;//申购金额
            public String bs_flag;//买卖方向 B-买入  S-卖出
            public int exec_qty;//成交数量（股票）
            public int apply_lot;//申购手数
            public int apply_type;//申购类型 1.绿鞋  2.停板 3.公开发售

            public String getDate() {
                return date;
            }

            public String getExchange() {
                return exchange;
            }

            public String getMarket() {
                return market;
            }

            public String getName() {
                return name;
            }

            public String getProfit_rate() {
                return profit_rate;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setExchange(String exchange) {
                this.exchange = exchange;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProfit_rate(String profit_rate) {
                this.profit_rate = profit_rate;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public int getActual_lot() {
                return actual_lot;
            }

            public int getActual_qty() {
                return actual_qty;
            }

            public String getApply_amt() {
                return apply_amt;
            }

            public int getApply_lot() {
                return apply_lot;
            }

            public int getApply_type() {
                return apply_type;
            }

            public String getBs_flag() {
                return bs_flag;
            }

            public int getExec_qty() {
                return exec_qty;
            }

            public void setActual_lot(int actual_lot) {
                this.actual_lot = actual_lot;
            }

            public void setActual_qty(int actual_qty) {
                this.actual_qty = actual_qty;
            }

            public void setApply_amt(String apply_amt) {
                this.apply_amt = apply_amt;
            }

            public void setApply_lot(int apply_lot) {
                this.apply_lot = apply_lot;
            }

            public void setApply_type(int apply_type) {
                this.apply_type = apply_type;
            }

            public void setBs_flag(String bs_flag) {
                this.bs_flag = bs_flag;
            }

            public void setExec_qty(int exec_qty) {
                this.exec_qty = exec_qty;
            }

            public static final Parcelable.Creator<StockData> CREATOR = new Parcelable.Creator<StockData>() {

                @Override
                public StockData createFromParcel(Parcel source) {
                    return new StockData(source);
                }

                @Override
                public StockData[] newArray(int size) {
                    return new StockData[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The 13 values go out in declaration order: date, two ints, seven strings from
                // symbol to bs_flag, then three ints. Keeping that order makes a new field easiest
                // to add at the end of both this method and the constructor.
                dest.writeString(this.date);
                dest.writeInt(this.actual_qty);
                dest.writeInt(this.actual_lot);
                dest.writeString(this.symbol);
                dest.writeString(this.exchange);
                dest.writeString(this.market);
                dest.writeString(this.name);
                dest.writeString(this.profit_rate);
                dest.writeString(this.apply_amt);
                dest.writeString(this.bs_flag);
                dest.writeInt(this.exec_qty);
                dest.writeInt(this.apply_lot);
                dest.writeInt(this.apply_type);
            }

            public StockData() {
            }

            public StockData(Parcel in) {
                // Reads back the same sequence. LightMoment reads is_ipo right after this, so an
                // extra or missing read here would shift is_ipo as well.
                this.date = in.readString();
                this.actual_qty = in.readInt();
                this.actual_lot = in.readInt();
                this.symbol = in.readString();
                this.exchange = in.readString();
                this.market = in.readString();
                this.name = in.readString();
                this.profit_rate = in.readString();
                this.apply_amt = in.readString();
                this.bs_flag = in.readString();
                this.exec_qty = in.readInt();
                this.apply_lot = in.readInt();
                this.apply_type = in.readInt();
            }
        }
    }


    /**
     * Copies the three counts into a new OperationTimes and sets its year from a fixed literal
     * rather than from update_time or any other field, so every report produces the same year
     * whatever its data.
     */
    public OperationTimes toYearOperation() {
        OperationTimes yearOperation = new OperationTimes();
        yearOperation.setB_number(b_number);
        yearOperation.setS_number(s_number);
        yearOperation.setAllot_number(allot_number);
        yearOperation.setYear(2020);
        return yearOperation;
    }

    /**
     * Copies the two string references as they are. Reassigning this report's fields afterwards
     * does not change the returned object, since strings are immutable.
     */
    public YearProfit toYearProfit() {
        YearProfit amountBean = new YearProfit();
        amountBean.total_amount = total_amount;
        amountBean.profit_rate = profit_rate;
        return amountBean;
    }

    /**
     * Builds the win statistics for sharing. The first and last trade dates are fixed dotted
     * literals, not read from this report or from win_list, so they are the same for every report.
     */
    public ProfitLossWinningShare toProfitShare() {
        ProfitLossWinningShare profitShareData = new ProfitLossWinningShare();
        profitShareData.setFirst_trade_date("2020.01.01");
        profitShareData.setLast_trade_date("2020.12.23");
        // The only numeric conversion in this class. How an empty or null total_amount ends up
        // depends on NumberFormatter.parseDouble.
        profitShareData.setTotal_amount(NumberFormatter.parseDouble(total_amount));
        // profit_num, loss_num and win_rate are copied unchanged; the rate is not recomputed from
        // the two counts.
        profitShareData.setProfit_num(profit_num);
        profitShareData.setLoss_num(loss_num);
        profitShareData.setWin_rate(win_rate);
        return profitShareData;
    }
}
