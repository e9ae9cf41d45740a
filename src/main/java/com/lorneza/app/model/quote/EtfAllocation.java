/*
 * Models an ETF's holdings breakdown as nested objects of String fields: asset mix, credit
 * quality, a region list, sector weights and size style. PieItem is a title and value pair for a
 * pie chart. The breakdown classes only store and return values and have no defaults, so every
 * section and value is null until set. PieItem's constructor is the one place that normalizes
 * input, turning null or empty text into "".
 */
package com.lorneza.app.model.quote;

import android.text.TextUtils;

import java.util.List;

public class EtfAllocation {

    /**
     * All five sections start null; nothing builds them, so each must be assigned before being
     * read through.
     */
    public Asset_allocation asset_allocation;
    public Credit_quality credit_quality;
    /**
     * Null rather than an empty list until set, so iterate it only after a null check.
     */
    public List<Region> region;
    public Sector_data sector_data;
    public Style_box style_box;

    public Asset_allocation getAsset_allocation() {
        return asset_allocation;
    }

    public Credit_quality getCredit_quality() {
        return credit_quality;
    }

    public List<Region> getRegion() {
        return region;
    }

    public Sector_data getSector_data() {
        return sector_data;
    }

    public Style_box getStyle_box() {
        return style_box;
    }

    public void setAsset_allocation(Asset_allocation asset_allocation) {
        this.asset_allocation = asset_allocation;
    }

    public void setCredit_quality(Credit_quality credit_quality) {
        this.credit_quality = credit_quality;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear through getRegion.
     */
    public void setRegion(List<Region> region) {
        this.region = region;
    }

    public void setSector_data(Sector_data sector_data) {
        this.sector_data = sector_data;
    }

    public void setStyle_box(Style_box style_box) {
        this.style_box = style_box;
    }


    /**
     * Four net weights kept as text; nothing checks that they add up to a whole, and a missing
     * category stays null rather than zero.
     */
    public static class Asset_allocation{
        public String bond_net;
        public String cash_net;
        public String other_net;
        public String stock_net;

        public String getBond_net() {
            return bond_net;
        }

        public String getCash_net() {
            return cash_net;
        }

        public String getOther_net() {
            return other_net;
        }

        public String getStock_net() {
            return stock_net;
        }

        public void setBond_net(String bond_net) {
            this.bond_net = bond_net;
        }

        public void setCash_net(String cash_net) {
            this.cash_net = cash_net;
        }

        public void setOther_net(String other_net) {
            this.other_net = other_net;
        }

        public void setStock_net(String stock_net) {
            this.stock_net = stock_net;
        }
    }

    /**
     * Seven credit buckets, other included, each an independent String with no sum check and no
     * default.
     */
    public static class Credit_quality{
        public String credit_a;
        public String credit_aa;
        public String credit_aaa;
        public String credit_b;
        public String credit_bb;
        public String credit_bbb;
        public String other;

        public String getCredit_a() {
            return credit_a;
        }

        public String getCredit_aa() {
            return credit_aa;
        }

        public String getCredit_aaa() {
            return credit_aaa;
        }

        public String getCredit_b() {
            return credit_b;
        }

        public String getCredit_bb() {
            return credit_bb;
        }

        public String getCredit_bbb() {
            return credit_bbb;
        }

        public String getOther() {
            return other;
        }

        public void setCredit_a(String credit_a) {
            this.credit_a = credit_a;
        }

        public void setCredit_aa(String credit_aa) {
            this.credit_aa = credit_aa;
        }

        public void setCredit_aaa(String credit_aaa) {
            this.credit_aaa = credit_aaa;
        }

        public void setCredit_b(String credit_b) {
            this.credit_b = credit_b;
        }

        public void setCredit_bb(String credit_bb) {
            this.credit_bb = credit_bb;
        }

        public void setCredit_bbb(String credit_bbb) {
            this.credit_bbb = credit_bbb;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * sort_index is held as text, so ordering regions by it with String.compareTo puts "10" before
     * "9"; parse it to a number first if numeric order is wanted.
     */
    public static class Region{
        public String sort_index;
        public String value;

        public String getSort_index() {
            return sort_index;
        }

        public String getValue() {
            return value;
        }

        public void setSort_index(String sort_index) {
            this.sort_index = sort_index;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Three size weights as separate Strings; nothing keeps large, mid and small consistent with
     * each other.
     */
    public static class Style_box{
        public String large;
        public String mid;
        public String small;

        public String getLarge() {
            return large;
        }

        public String getMid() {
            return mid;
        }

        public String getSmall() {
            return small;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setSmall(String small) {
            this.small = small;
        }
    }

    /**
     * Twelve sector weights, other included, each stored as text and null until set; the class
     * does no totaling or ranking.
     */
    public static class Sector_data{
        public String basic_materials;
        public String communication_services;
        public String consumer_cyclical;
        public String consumer_defensive;
        public String energy;
        public String financial_services;
        public String healthcare;
        public String industrials;
        public String other;
        public String real_estate;
        public String technology;
        public String utilities;


        public String getBasic_materials() {
            return basic_materials;
        }

        public String getCommunication_services() {
            return communication_services;
        }

        public String getConsumer_cyclical() {
            return consumer_cyclical;
        }

        public String getConsumer_defensive() {
            return consumer_defensive;
        }

        public String getEnergy() {
            return energy;
        }

        public String getFinancial_services() {
            return financial_services;
        }

        public String getHealthcare() {
            return healthcare;
        }

        public String getIndustrials() {
            return industrials;
        }

        public String getOther() {
            return other;
        }

        public String getReal_estate() {
            return real_estate;
        }

        public String getTechnology() {
            return technology;
        }

        public String getUtilities() {
            return utilities;
        }

        public void setBasic_materials(String basic_materials) {
            this.basic_materials = basic_materials;
        }

        public void setCommunication_services(String communication_services) {
            this.communication_services = communication_services;
        }

        public void setConsumer_cyclical(String consumer_cyclical) {
            this.consumer_cyclical = consumer_cyclical;
        }

        public void setConsumer_defensive(String consumer_defensive) {
            this.consumer_defensive = consumer_defensive;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public void setFinancial_services(String financial_services) {
            this.financial_services = financial_services;
        }

        public void setHealthcare(String healthcare) {
            this.healthcare = healthcare;
        }

        public void setIndustrials(String industrials) {
            this.industrials = industrials;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setReal_estate(String real_estate) {
            this.real_estate = real_estate;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public void setUtilities(String utilities) {
            this.utilities = utilities;
        }
    }

    /**
     * 饼图使用
     */
    public static class PieItem {
        public String title;
        public String value;

        /**
         * Replaces null or empty arguments with "", so the getters of a freshly built item never
         * return null; for example, new PieItem(null, "12.5") gives title "" and value "12.5".
         */
        public PieItem(String title, String value){
            this.title = TextUtils.isEmpty(title) ? "" : title;
            this.value = TextUtils.isEmpty(value) ? "" : value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        /**
         * Unlike the constructor, the setters store the argument as given, so setTitle(null) makes
         * getTitle return null again.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
