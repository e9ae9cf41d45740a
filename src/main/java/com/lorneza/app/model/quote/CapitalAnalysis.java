/*
 * Holds one stock's capital-flow and analysis snapshot as a tree of plain data objects. The outer
 * class groups a day summary, a distribution summary, a list of per-minute points, return figures,
 * price and rating predictions, and a pair of y-axis bounds. Every leaf value is a String, and no
 * method parses, checks or derives anything: each getter returns the stored reference and each
 * setter overwrites it. Fields are public as well as wrapped by accessors, so direct writes and
 * setter calls change the same state. No call order is required. Unset sections stay null, except
 * the minute list and the flow amounts that carry default text.
 */
package com.lorneza.app.model.quote;

import java.util.ArrayList;
import java.util.List;

public class CapitalAnalysis {

    /**
     * This and the other nested-object fields below start as null, so callers must null-check each
     * section before reading through it; only capitalMinData is given a starting value.
     */
    public CapitalDayData capitalDayData;
    public CapitalDistributionData capitalDistributionData;
    /**
     * Starts as an empty ArrayList, so getCapitalMinData returns a usable list on a fresh object;
     * a later setCapitalMinData(null) makes it null again.
     */
    public List<CapitalMinData> capitalMinData = new ArrayList<>();
    public PerformInfo performInfo;
    public PricePrediction pricePrediction;
    public RatingPrediction ratingPrediction;
    public ValueXY xy;

    public CapitalDayData getCapitalDayData() {
        return capitalDayData;
    }

    public CapitalDistributionData getCapitalDistributionData() {
        return capitalDistributionData;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * object's minute data directly.
     */
    public List<CapitalMinData> getCapitalMinData() {
        return capitalMinData;
    }

    public PerformInfo getPerformInfo() {
        return performInfo;
    }

    public PricePrediction getPricePrediction() {
        return pricePrediction;
    }

    public RatingPrediction getRatingPrediction() {
        return ratingPrediction;
    }

    public ValueXY getXy() {
        return xy;
    }

    /**
     * Replaces the whole day-summary reference; the object passed in is shared rather than copied,
     * and passing null removes the section.
     */
    public void setCapitalDayData(CapitalDayData capitalDayData) {
        this.capitalDayData = capitalDayData;
    }

    public void setCapitalDistributionData(CapitalDistributionData capitalDistributionData) {
        this.capitalDistributionData = capitalDistributionData;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes the caller makes to that list
     * show up here; passing null discards the empty default list.
     */
    public void setCapitalMinData(List<CapitalMinData> capitalMinData) {
        this.capitalMinData = capitalMinData;
    }

    public void setPerformInfo(PerformInfo performInfo) {
        this.performInfo = performInfo;
    }

    public void setPricePrediction(PricePrediction pricePrediction) {
        this.pricePrediction = pricePrediction;
    }

    public void setRatingPrediction(RatingPrediction ratingPrediction) {
        this.ratingPrediction = ratingPrediction;
    }

    public void setXy(ValueXY xy) {
        this.xy = xy;
    }

    /**
     * 资金曲线对应的y轴极值
     */
    public static class ValueXY {
        /**
         * Both bounds are kept as text and stay null until set, so anything that scales a curve
         * with them has to parse them first and handle the unset case.
         */
        public String y_h;
        public String y_l;

        public String getY_h() {
            return y_h;
        }

        public String getY_l() {
            return y_l;
        }

        public void setY_h(String y_h) {
            this.y_h = y_h;
        }

        public void setY_l(String y_l) {
            this.y_l = y_l;
        }
    }

    /**
     * Twelve return figures, one String per period named in the fields, each set on its own;
     * nothing links them or requires them to be filled together, so any subset may be null.
     */
    public static class PerformInfo {
        public String return_fifteen_yr;
        public String return_five_yr;
        public String return_one_day;
        public String return_one_mth;
        public String return_one_week;
        public String return_one_yr;
        public String return_since_inception;
        public String return_six_mth;
        public String return_ten_yr;
        public String return_three_mth;
        public String return_three_yr;
        public String return_twenty_yr;

        public String getReturn_fifteen_yr() {
            return return_fifteen_yr;
        }

        public String getReturn_five_yr() {
            return return_five_yr;
        }

        public String getReturn_one_day() {
            return return_one_day;
        }

        public String getReturn_one_mth() {
            return return_one_mth;
        }

        public String getReturn_one_week() {
            return return_one_week;
        }

        public String getReturn_one_yr() {
            return return_one_yr;
        }

        public String getReturn_since_inception() {
            return return_since_inception;
        }

        public String getReturn_six_mth() {
            return return_six_mth;
        }

        public String getReturn_ten_yr() {
            return return_ten_yr;
        }

        public String getReturn_three_mth() {
            return return_three_mth;
        }

        public String getReturn_three_yr() {
            return return_three_yr;
        }

        public String getReturn_twenty_yr() {
            return return_twenty_yr;
        }

        public void setReturn_fifteen_yr(String return_fifteen_yr) {
            this.return_fifteen_yr = return_fifteen_yr;
        }

        public void setReturn_five_yr(String return_five_yr) {
            this.return_five_yr = return_five_yr;
        }

        public void setReturn_one_day(String return_one_day) {
            this.return_one_day = return_one_day;
        }

        public void setReturn_one_mth(String return_one_mth) {
            this.return_one_mth = return_one_mth;
        }

        public void setReturn_one_week(String return_one_week) {
            this.return_one_week = return_one_week;
        }

        public void setReturn_one_yr(String return_one_yr) {
            this.return_one_yr = return_one_yr;
        }

        public void setReturn_since_inception(String return_since_inception) {
            this.return_since_inception = return_since_inception;
        }

        public void setReturn_six_mth(String return_six_mth) {
            this.return_six_mth = return_six_mth;
        }

        public void setReturn_ten_yr(String return_ten_yr) {
            this.return_ten_yr = return_ten_yr;
        }

        public void setReturn_three_mth(String return_three_mth) {
            this.return_three_mth = return_three_mth;
        }

        public void setReturn_three_yr(String return_three_yr) {
            this.return_three_yr = return_three_yr;
        }

        public void setReturn_twenty_yr(String return_twenty_yr) {
            this.return_twenty_yr = return_twenty_yr;
        }
    }

    /**
     * Each rating count is a separate String, and total is not computed from buy, hold, sell,
     * out_perform and under_perform, so nothing keeps them consistent with one another.
     */
    public static class RatingPrediction {
        public String as_of_date;
        public String buy;
        public String hold;
        public String mean_label;
        public String out_perform;
        public String sell;
        public String total;
        public String under_perform;
        public String getAs_of_date() {
            return as_of_date;
        }

        public String getBuy() {
            return buy;
        }

        public String getHold() {
            return hold;
        }

        public String getMean_label() {
            return mean_label;
        }

        public String getOut_perform() {
            return out_perform;
        }

        public String getSell() {
            return sell;
        }

        public String getTotal() {
            return total;
        }

        public String getUnder_perform() {
            return under_perform;
        }

        public void setAs_of_date(String as_of_date) {
            this.as_of_date = as_of_date;
        }

        public void setBuy(String buy) {
            this.buy = buy;
        }

        public void setHold(String hold) {
            this.hold = hold;
        }

        public void setMean_label(String mean_label) {
            this.mean_label = mean_label;
        }

        public void setOut_perform(String out_perform) {
            this.out_perform = out_perform;
        }

        public void setSell(String sell) {
            this.sell = sell;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUnder_perform(String under_perform) {
            this.under_perform = under_perform;
        }
    }

    public static class PricePrediction {
        /**
         * The date field here is spelled asof_date, unlike as_of_date in RatingPrediction, and the
         * accessor names follow each spelling, so the two cannot be read with one shared name.
         */
        public String asof_date;
        public String estimate_high;
        public String estimate_low;
        public String estimate_mean;
        public String number_of_estimates;

        public String getAsof_date() {
            return asof_date;
        }

        public String getEstimate_high() {
            return estimate_high;
        }

        public String getEstimate_low() {
            return estimate_low;
        }

        public String getEstimate_mean() {
            return estimate_mean;
        }

        public String getNumber_of_estimates() {
            return number_of_estimates;
        }

        public void setAsof_date(String asof_date) {
            this.asof_date = asof_date;
        }

        public void setEstimate_high(String estimate_high) {
            this.estimate_high = estimate_high;
        }

        public void setEstimate_low(String estimate_low) {
            this.estimate_low = estimate_low;
        }

        public void setEstimate_mean(String estimate_mean) {
            this.estimate_mean = estimate_mean;
        }

        public void setNumber_of_estimates(String number_of_estimates) {
            this.number_of_estimates = number_of_estimates;
        }
    }

    /**
     * One point of the per-minute series held in CapitalAnalysis.capitalMinData; all four values
     * are unparsed text and stay null until set.
     */
    public static class CapitalMinData {

        public String FlowTotalCapital;
        public String Price;
        public String Time;
        public String TradingDay;

        public String getFlowTotalCapital() {
            return FlowTotalCapital;
        }

        public String getPrice() {
            return Price;
        }

        public String getTime() {
            return Time;
        }

        public String getTradingDay() {
            return TradingDay;

        }

        /**
         * The parameter is lowercase while the field is capitalized, so the bare name on the left
         * refers to the field. Renaming the parameter to match the field would turn this into a
         * self-assignment that leaves the field unchanged. The same holds for every setter in this
         * class and in the two classes below.
         */
        public void setFlowTotalCapital(String flowTotalCapital) {
            FlowTotalCapital = flowTotalCapital;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public void setTime(String time) {
            Time = time;
        }

        public void setTradingDay(String tradingDay) {
            TradingDay = tradingDay;
        }
    }

    /**
     * Each flow defaults to the text "0.000", so a fresh object reads as zero rather than null.
     * For example, Double.parseDouble on getFlowBigCapital() of a new instance gives 0.0 instead
     * of throwing NullPointerException.
     */
    public static class CapitalDistributionData {


        public String FlowBigCapital = "0.000";;
        public String FlowMidCapital = "0.000";;
        public String FlowLittleCapital = "0.000";;
        /**
         * FlowTotalCapital is stored on its own and is not the sum of the three fields above;
         * setting big, mid and little leaves it at whatever was last assigned.
         */
        public String FlowTotalCapital = "0.000";;
        public String getFlowBigCapital() {
            return FlowBigCapital;
        }

        public String getFlowLittleCapital() {
            return FlowLittleCapital;
        }

        public String getFlowMidCapital() {
            return FlowMidCapital;
        }

        public String getFlowTotalCapital() {
            return FlowTotalCapital;
        }

        public void setFlowBigCapital(String flowBigCapital) {
            FlowBigCapital = flowBigCapital;
        }

        public void setFlowLittleCapital(String flowLittleCapital) {
            FlowLittleCapital = flowLittleCapital;
        }

        public void setFlowMidCapital(String flowMidCapital) {
            FlowMidCapital = flowMidCapital;
        }

        public void setFlowTotalCapital(String flowTotalCapital) {
            FlowTotalCapital = flowTotalCapital;
        }
    }
    /**
     * For each inflow and outflow size class there are two values: a plain field that defaults to
     * "0.000" and a matching _val field that starts as null, so the two kinds differ on a fresh
     * object. Only the plain fields have In and Out totals; there is no _val total.
     */
    public static class CapitalDayData {

        /**
         * Starts null, unlike the plain flow amounts below.
         */
        public String date;
        public String FlowInBigCapital_val;
        public String FlowInLittleCapital_val;
        public String FlowInMidCapital_val;
        public String FlowOutBigCapital_val;
        public String FlowOutLittleCapital_val;
        public String FlowOutMidCapital_val;
        /**
         * The In and Out totals are independent Strings, not derived from the big, mid and little
         * fields, and keep "0.000" until set.
         */
        public String FlowInTotalCapital ="0.000";
        public String FlowInBigCapital ="0.000";
        public String FlowInMidCapital ="0.000";
        public String FlowOutBigCapital ="0.000";
        public String FlowOutMidCapital ="0.000";
        public String FlowOutTotalCapital="0.000";
        public String FlowInLittleCapital ="0.000";
        public String FlowOutLittleCapital ="0.000";

        public String getDate() {
            return date;
        }

        public String getFlowInBigCapital() {
            return FlowInBigCapital;
        }

        /**
         * Returns null on a fresh object, while getFlowInBigCapital returns "0.000"; callers that
         * read both must handle the null side.
         */
        public String getFlowInBigCapital_val() {
            return FlowInBigCapital_val;
        }

        public String getFlowInLittleCapital() {
            return FlowInLittleCapital;
        }

        public String getFlowInLittleCapital_val() {
            return FlowInLittleCapital_val;
        }

        public String getFlowInMidCapital() {
            return FlowInMidCapital;
        }

        public String getFlowInMidCapital_val() {
            return FlowInMidCapital_val;
        }

        public String getFlowInTotalCapital() {
            return FlowInTotalCapital;
        }

        public String getFlowOutBigCapital() {
            return FlowOutBigCapital;
        }

        public String getFlowOutBigCapital_val() {
            return FlowOutBigCapital_val;
        }

        public String getFlowOutLittleCapital() {
            return FlowOutLittleCapital;
        }

        public String getFlowOutLittleCapital_val() {
            return FlowOutLittleCapital_val;
        }

        public String getFlowOutMidCapital() {
            return FlowOutMidCapital;
        }

        public String getFlowOutMidCapital_val() {
            return FlowOutMidCapital_val;
        }

        public String getFlowOutTotalCapital() {
            return FlowOutTotalCapital;
        }


        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Changes only the plain field and leaves its _val partner untouched, and
         * setFlowInBigCapital_val likewise leaves this one alone.
         */
        public void setFlowInBigCapital(String flowInBigCapital) {
            FlowInBigCapital = flowInBigCapital;
        }

        public void setFlowInBigCapital_val(String flowInBigCapital_val) {
            FlowInBigCapital_val = flowInBigCapital_val;
        }

        public void setFlowInLittleCapital(String flowInLittleCapital) {
            FlowInLittleCapital = flowInLittleCapital;
        }

        public void setFlowInLittleCapital_val(String flowInLittleCapital_val) {
            FlowInLittleCapital_val = flowInLittleCapital_val;
        }

        public void setFlowInMidCapital(String flowInMidCapital) {
            FlowInMidCapital = flowInMidCapital;
        }

        public void setFlowInMidCapital_val(String flowInMidCapital_val) {
            FlowInMidCapital_val = flowInMidCapital_val;
        }

        public void setFlowInTotalCapital(String flowInTotalCapital) {
            FlowInTotalCapital = flowInTotalCapital;
        }

        public void setFlowOutBigCapital(String flowOutBigCapital) {
            FlowOutBigCapital = flowOutBigCapital;
        }

        public void setFlowOutBigCapital_val(String flowOutBigCapital_val) {
            FlowOutBigCapital_val = flowOutBigCapital_val;
        }

        public void setFlowOutLittleCapital(String flowOutLittleCapital) {
            FlowOutLittleCapital = flowOutLittleCapital;
        }

        public void setFlowOutLittleCapital_val(String flowOutLittleCapital_val) {
            FlowOutLittleCapital_val = flowOutLittleCapital_val;
        }

        public void setFlowOutMidCapital(String flowOutMidCapital) {
            FlowOutMidCapital = flowOutMidCapital;
        }

        public void setFlowOutMidCapital_val(String flowOutMidCapital_val) {
            FlowOutMidCapital_val = flowOutMidCapital_val;
        }

        public void setFlowOutTotalCapital(String flowOutTotalCapital) {
            FlowOutTotalCapital = flowOutTotalCapital;
        }
    }



}
