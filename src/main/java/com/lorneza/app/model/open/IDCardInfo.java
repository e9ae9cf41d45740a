/*
 * Holds identity card data for an applicant as plain values: name, number, address, issue and
 * validity strings, birth, sex, nationality, front and back values, and a list of certification
 * strings. Values are stored as given with no format checks. toString prints all of them.
 */
package com.lorneza.app.model.open;

import java.util.List;

public class IDCardInfo {

    public String full_name;
    public String id_card_number;
    public String address;
    public String issued;
    /**
     * valid_start, valid_end and birth are plain strings, so any comparison against a date needs
     * parsing by the caller.
     */
    public String valid_start;
    public String valid_end;
    public String birth;
    public String sex;
    public String nationality;
    public String id_card_front;
    public String id_card_back;
    /**
     * The list is held and returned by reference. Null means it was never set, and toString prints
     * it in the list's own bracketed form.
     */
    public List<String> cert_authentication;

    /**
     * No other constructor is declared, so this matches the implicit one and leaves every field
     * null.
     */
    public IDCardInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getBirth() {
        return birth;
    }

    public List<String> getCert_authentication() {
        return cert_authentication;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_card_back() {
        return id_card_back;
    }

    public String getId_card_front() {
        return id_card_front;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public String getIssued() {
        return issued;
    }

    public String getNationality() {
        return nationality;
    }

    public String getSex() {
        return sex;
    }

    public String getValid_end() {
        return valid_end;
    }

    public String getValid_start() {
        return valid_start;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCert_authentication(List<String> cert_authentication) {
        this.cert_authentication = cert_authentication;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_card_back(String id_card_back) {
        this.id_card_back = id_card_back;
    }

    public void setId_card_front(String id_card_front) {
        this.id_card_front = id_card_front;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setValid_end(String valid_end) {
        this.valid_end = valid_end;
    }

    public void setValid_start(String valid_start) {
        this.valid_start = valid_start;
    }

    /**
     * Concatenates every field, wrapping string values in single quotes and leaving the list
     * unquoted. A null string prints as full_name='null', so the output alone cannot show whether
     * a value was absent or was the literal text null.
     */
    @Override
    public String toString() {
        return "IDCardInfo{" +
                "full_name='" + full_name + '\'' +
                ", id_card_number='" + id_card_number + '\'' +
                ", address='" + address + '\'' +
                ", issued='" + issued + '\'' +
                ", valid_start='" + valid_start + '\'' +
                ", valid_end='" + valid_end + '\'' +
                ", birth='" + birth + '\'' +
                ", sex='" + sex + '\'' +
                ", nationality='" + nationality + '\'' +
                ", id_card_front='" + id_card_front + '\'' +
                ", id_card_back='" + id_card_back + '\'' +
                ", cert_authentication=" + cert_authentication +
                '}';
    }
}
