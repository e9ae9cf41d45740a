/*
 * Holds one applicant's employment answers as raw strings, each tied to a serialized key through
 * the two annotations. Several Java names differ from their keys. Code that reads the serialized
 * or parsed form must therefore look values up by the key, not by the field name.
 */
package com.lorneza.app.model.open;

import com.google.gson.annotations.SerializedName;

import mobi.brisatia.mobile.parser.Element;

/**
 * Employment details for the applicant. Gson and the brisatia parser both read the same keys, so
 * each pair of annotations must stay in step with the other.
 */
public class EmployData {

    @SerializedName("company_address")
    @Element("company_address")
    public String companyAddress;
    @SerializedName("company_name")
    @Element("company_name")
    public String companyName;
    /**
     * The field name and its key are spelled differently. The annotations carry the key, so
     * renaming the field does not change which key is read.
     */
    @SerializedName("contry_code")
    @Element("contry_code")
    public String countryCode;
    /**
     * telephone is bound to "company_phone_number", so look it up by that key in serialized form.
     */
    @SerializedName("company_phone_number")
    @Element("company_phone_number")
    public String telephone;
    @SerializedName("tax_area")
    @Element("tax_area")
    public String taxArea;
    /**
     * businessOptions and otherBusiness are independent strings; nothing here requires, fills or
     * clears one based on the other.
     */
    @SerializedName("business_industry_options")
    @Element("business_industry_options")
    public String businessOptions;
    @SerializedName("other_business_industry")
    @Element("other_business_industry")
    public String otherBusiness;
    /**
     * post binds "job_title" and ageLimit binds "years_of_service". Both stay strings, so no
     * numeric range is checked for years of service.
     */
    @SerializedName("job_title")
    @Element("job_title")
    public String post;
    @SerializedName("years_of_service")
    @Element("years_of_service")
    public String ageLimit;

    public String getAgeLimit() {
        return ageLimit;
    }

    public String getBusinessOptions() {
        return businessOptions;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOtherBusiness() {
        return otherBusiness;
    }

    public String getPost() {
        return post;
    }

    public String getTaxArea() {
        return taxArea;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
    }

    public void setBusinessOptions(String businessOptions) {
        this.businessOptions = businessOptions;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setOtherBusiness(String otherBusiness) {
        this.otherBusiness = otherBusiness;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setTaxArea(String taxArea) {
        this.taxArea = taxArea;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
