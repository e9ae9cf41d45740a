/*
 * Holds an applicant's personal details as strings, each field tied to a parsed key through
 * Element. Unlike the employment models, there is no SerializedName here. Gson, if given this
 * class, would use the Java field names rather than these keys.
 */
package com.lorneza.app.model.open;

import mobi.brisatia.mobile.parser.Element;

public class PersonalInformation {

    /**
     * Keys do not follow the field names: surName reads "last_name" and name reads "first_name".
     * Swapping these two annotations would silently swap the two names.
     */
    @Element("last_name")
    public String surName;
    @Element("first_name")
    public String name;
    /**
     * Address values come paired with an options string, such as houseAddress with
     * houseAddressType and contactAddress with contactAddressType. Nothing here ties one to the
     * other.
     */
    @Element("residence_address")
    public String houseAddress;
    @Element("residence_address_options")
    public String houseAddressType;
    /**
     * houseAddressPropertyType binds "residency_options" and houseAddressProperty binds
     * "other_residency". In all three pairs, the Type suffix marks the field bound to an options
     * key.
     */
    @Element("residency_options")
    public String houseAddressPropertyType;
    @Element("other_residency")
    public String houseAddressProperty;
    @Element("marriage_status")
    public String marriageStatus;
    @Element("cert_address")
    public String certAddress;
    @Element("contact_address")
    public String contactAddress;
    @Element("contact_address_options")
    public String contactAddressType;
    /**
     * Service start and end are unparsed strings and their order is not checked, so an end before
     * the start passes through unchanged.
     */
    @Element("service_start_time")
    public String startServiceTime;
    @Element("service_end_time")
    public String endServiceTime;
    /**
     * email and educationLevel are stored as given, with no format or value check.
     */
    @Element("email")
    public String email;
    @Element("education_level")
    public String educationLevel;

    public String getCertAddress() {
        return certAddress;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactAddressType() {
        return contactAddressType;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public String getEmail() {
        return email;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public String getHouseAddressProperty() {
        return houseAddressProperty;
    }

    public String getHouseAddressPropertyType() {
        return houseAddressPropertyType;
    }

    public String getHouseAddressType() {
        return houseAddressType;
    }

    public String getMarriageStatus() {
        return marriageStatus;
    }

    public String getName() {
        return name;
    }

    public String getStartServiceTime() {
        return startServiceTime;
    }

    public String getSurName() {
        return surName;
    }

    public void setCertAddress(String certAddress) {
        this.certAddress = certAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactAddressType(String contactAddressType) {
        this.contactAddressType = contactAddressType;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public void setHouseAddressProperty(String houseAddressProperty) {
        this.houseAddressProperty = houseAddressProperty;
    }

    public void setHouseAddressPropertyType(String houseAddressPropertyType) {
        this.houseAddressPropertyType = houseAddressPropertyType;
    }

    public void setHouseAddressType(String houseAddressType) {
        this.houseAddressType = houseAddressType;
    }

    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartServiceTime(String startServiceTime) {
        this.startServiceTime = startServiceTime;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }
}
