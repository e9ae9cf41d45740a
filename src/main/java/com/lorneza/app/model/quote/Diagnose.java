/*
 * Groups two parts of a stock diagnosis result, a chip analysis and a comprehensive score, each as
 * a nested object of String fields with matching getters and setters. The outer fields start null,
 * and nothing here fills or validates them, so each section must be set before use and checked for
 * null when read.
 */
package com.lorneza.app.model.quote;

public class Diagnose {
    public ChipAnalysis chip_analysis;
    public ComprehensiveScore comprehensive_score;

    public ChipAnalysis getChip_analysis() {
        return chip_analysis;
    }

    public ComprehensiveScore getComprehensive_score() {
        return comprehensive_score;
    }

    public void setChip_analysis(ChipAnalysis chip_analysis) {
        this.chip_analysis = chip_analysis;
    }

    public void setComprehensive_score(ComprehensiveScore comprehensive_score) {
        this.comprehensive_score = comprehensive_score;
    }

    /**
     * All eight values, zc and zl included, are held as unparsed text and stay null until set;
     * nothing here relates summary_content or summary_str to content.
     */
    public static class ChipAnalysis{
        public String content;
        public String mean;
        public String shapes;
        public String summary_content;
        public String summary_str;
        /**
         * Each nested object carries its own trade_date, and nothing keeps the chip analysis date
         * and the score date equal.
         */
        public String trade_date;
        public String zc;
        public String zl;

        public String getContent() {
            return content;
        }

        public String getMean() {
            return mean;
        }

        public String getShapes() {
            return shapes;
        }

        public String getSummary_content() {
            return summary_content;
        }

        public String getSummary_str() {
            return summary_str;
        }

        public String getTrade_date() {
            return trade_date;
        }

        public String getZc() {
            return zc;
        }

        public String getZl() {
            return zl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public void setShapes(String shapes) {
            this.shapes = shapes;
        }

        public void setSummary_content(String summary_content) {
            this.summary_content = summary_content;
        }

        public void setSummary_str(String summary_str) {
            this.summary_str = summary_str;
        }

        public void setTrade_date(String trade_date) {
            this.trade_date = trade_date;
        }

        public void setZc(String zc) {
            this.zc = zc;
        }

        public void setZl(String zl) {
            this.zl = zl;
        }
    }

    /**
     * day_rank and day_rank_change are Strings, so comparing them as text puts "10" before "9";
     * parse them before ranking or sorting.
     */
    public static class ComprehensiveScore{
        public String day_rank;
        public String day_rank_change;
        public String rate;
        public String scores_all;
        public String trade_date;

        public String getDay_rank() {
            return day_rank;
        }

        public String getDay_rank_change() {
            return day_rank_change;
        }

        public String getRate() {
            return rate;
        }

        public String getScores_all() {
            return scores_all;
        }

        public String getTrade_date() {
            return trade_date;
        }

        public void setDay_rank(String day_rank) {
            this.day_rank = day_rank;
        }

        public void setDay_rank_change(String day_rank_change) {
            this.day_rank_change = day_rank_change;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setScores_all(String scores_all) {
            this.scores_all = scores_all;
        }

        public void setTrade_date(String trade_date) {
            this.trade_date = trade_date;
        }
    }
}
