/*
 * Holds one row of a sponsor ranking as text fields, with accessors and a toString. It carries
 * inst_total_num and pay_back_rank, which IpoSponsor lacks, and it has no list of stocks.
 */
package com.lorneza.app.model.ipo;

/**
 * There is no explicit constructor, so every field starts as null, and setters store values
 * without checks.
 */
public class IpoSponsorRank {

    public String name;
    public String win_rate;
    /**
     * Counts, rates and ranks are text; no relation between them is computed or enforced here, for
     * example up_num plus down_num against inst_total_num.
     */
    public String inst_total_num;
    public String up_num;
    public String down_num;
    public String pay_back;
    public String pay_back_rank;
    public String win_rate_rank;
    public String sponsors_num;
    public String getDown_num() {
        return down_num;
    }

    public String getInst_total_num() {
        return inst_total_num;
    }

    public String getName() {
        return name;
    }

    public String getPay_back() {
        return pay_back;
    }

    public String getPay_back_rank() {
        return pay_back_rank;
    }

    public String getSponsors_num() {
        return sponsors_num;
    }

    public String getUp_num() {
        return up_num;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public String getWin_rate_rank() {
        return win_rate_rank;
    }

    public void setDown_num(String down_num) {
        this.down_num = down_num;
    }

    public void setInst_total_num(String inst_total_num) {
        this.inst_total_num = inst_total_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_back(String pay_back) {
        this.pay_back = pay_back;
    }

    public void setPay_back_rank(String pay_back_rank) {
        this.pay_back_rank = pay_back_rank;
    }

    public void setSponsors_num(String sponsors_num) {
        this.sponsors_num = sponsors_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public void setWin_rate_rank(String win_rate_rank) {
        this.win_rate_rank = win_rate_rank;
    }

    /**
     * Prints all nine fields in declaration order, with null values shown as the text null.
     */
    @Override
    public String toString() {
        return "IpoSponsorRank{" +
                "name='" + name + '\'' +
                ", win_rate='" + win_rate + '\'' +
                ", inst_total_num='" + inst_total_num + '\'' +
                ", up_num='" + up_num + '\'' +
                ", down_num='" + down_num + '\'' +
                ", pay_back='" + pay_back + '\'' +
                ", pay_back_rank='" + pay_back_rank + '\'' +
                ", win_rate_rank='" + win_rate_rank + '\'' +
                ", sponsors_num='" + sponsors_num + '\'' +
                '}';
    }
}
