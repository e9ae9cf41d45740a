package com.lorneza.app.model.open;

import com.google.gson.annotations.SerializedName;

import mobi.brisatia.mobile.parser.Element;

/**
 * Wraps employment details along with a token. Every key is mapped twice, once for Gson and once
 * for the brisatia parser, so both must be renamed together.
 */
public class EmployStatus {

    @SerializedName("token")
    @Element("token")
    public String token;
    /**
     * Null when the payload has no employment_data object.
     */
    @SerializedName("employment_data")
    @Element("employment_data")
    public EmployData data;
    @SerializedName("other_employment")
    @Element("other_employment")
    public String otherEmploy;
    /**
     * The Java name differs from the key employment_options.
     */
    @SerializedName("employment_options")
    @Element("employment_options")
    public String employStatusOptions;

    public EmployData getData() {
        return data;
    }

    public String getEmployStatusOptions() {
        return employStatusOptions;
    }

    public String getOtherEmploy() {
        return otherEmploy;
    }

    public String getToken() {
        return token;
    }

    public void setData(EmployData data) {
        this.data = data;
    }

    public void setEmployStatusOptions(String employStatusOptions) {
        this.employStatusOptions = employStatusOptions;
    }

    public void setOtherEmploy(String otherEmploy) {
        this.otherEmploy = otherEmploy;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
