/*
 * Describes one submitted application with name, industry, sector and status, plus an apply time
 * kept both as a text date and as a numeric timestamp. It orders itself by apply_timestamp for
 * sorting. It implements IPOSubmitted so it can sit in a list alongside other IPOSubmitted types.
 */
package com.lorneza.app.model.ipo;

public class IPOSubmittedItem implements Comparable<IPOSubmittedItem>, IPOSubmitted {

    public String name;
    public String industry;
    public int sector;
    public long apply_timestamp;
    public String status;
    public String apply_date;

    public String getApply_date() {
        return apply_date;
    }

    public long getApply_timestamp() {
        return apply_timestamp;
    }

    public String getIndustry() {
        return industry;
    }

    public String getName() {
        return name;
    }

    public int getSector() {
        return sector;
    }

    public String getStatus() {
        return status;
    }

    public void setApply_date(String apply_date) {
        this.apply_date = apply_date;
    }

    public void setApply_timestamp(long apply_timestamp) {
        this.apply_timestamp = apply_timestamp;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSector(int sector) {
        this.sector = sector;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "IPOSubmittedItem{" + ", apply_timestamp=" + apply_timestamp + ", apply_date='" + apply_date + '\'' + '}';
    }

    /**
     * Sorts ascending by apply_timestamp. Long.compare avoids the overflow that subtracting and
     * casting to int could give. Equal timestamps compare as 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(IPOSubmittedItem another) {
        return Long.compare(apply_timestamp, another.apply_timestamp);
    }

    /**
     * Ignores listCls and returns this object, cast to T without a check.
     */
    @Override
    public <T extends IPOSubmitted> T convert(Class<T> listCls) {
        return (T) this;
    }
}
