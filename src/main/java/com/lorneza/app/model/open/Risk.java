/*
 * Holds one set of risk-notice answers as public fields with matching getters and setters, mixing
 * plain strings with nested objects. Nothing is parsed or checked on set; values are stored as
 * given. isNull lets a caller tell an untouched instance from one where at least one answer has
 * been filled in.
 */
package com.lorneza.app.model.open;

public class Risk {

    public String licensee;
    public String licensed_corporation;
    public String fdzq_employer;
    public String fdzq_affiliate_employer;
    /**
     * This and the other three object-typed fields count as filled whenever the reference is
     * non-null, whatever their own contents hold.
     */
    public FdRelatives fdzq_employer_relatives;
    public Spouse spouse;
    public Company public_company;
    public CustomerAccount managed_margin_account;
    public String managed_account;
    /**
     * account_type is the one field isNull leaves out, so setting only it still leaves the
     * instance reported as empty.
     */
    public String account_type;
    public String agree;

    public String name;

    public String getLicensee() {
        return licensee;
    }

    public void setLicensee(String licensee) {
        this.licensee = licensee;
    }

    public String getLicensed_corporation() {
        return licensed_corporation;
    }

    public void setLicensed_corporation(String licensed_corporation) {
        this.licensed_corporation = licensed_corporation;
    }

    public String getFdzq_employer() {
        return fdzq_employer;
    }

    public void setFdzq_employer(String fdzq_employer) {
        this.fdzq_employer = fdzq_employer;
    }

    public String getFdzq_affiliate_employer() {
        return fdzq_affiliate_employer;
    }

    public void setFdzq_affiliate_employer(String fdzq_affiliate_employer) {
        this.fdzq_affiliate_employer = fdzq_affiliate_employer;
    }

    public FdRelatives getFdzq_employer_relatives() {
        return fdzq_employer_relatives;
    }

    public void setFdzq_employer_relatives(FdRelatives fdzq_employer_relatives) {
        this.fdzq_employer_relatives = fdzq_employer_relatives;
    }

    public Spouse getSpouse() {
        return spouse;
    }

    public void setSpouse(Spouse spouse) {
        this.spouse = spouse;
    }

    public Company getPublic_company() {
        return public_company;
    }

    public void setPublic_company(Company public_company) {
        this.public_company = public_company;
    }

    public CustomerAccount getManaged_margin_account() {
        return managed_margin_account;
    }

    public void setManaged_margin_account(CustomerAccount managed_margin_account) {
        this.managed_margin_account = managed_margin_account;
    }

    public String getManaged_account() {
        return managed_account;
    }

    public void setManaged_account(String managed_account) {
        this.managed_account = managed_account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 判断风险提示是否全为null（不含account_type）
     *
     * @return true - 全为null
     */
    public boolean isNull() {
        // A freshly constructed Risk returns true, since every field starts null; an empty string
        // in any checked field makes it false. Only references are compared, so a Spouse with
        // all-null fields still counts as present.
        return this.licensee == null
                && this.licensed_corporation == null
                && this.fdzq_employer == null
                && this.fdzq_affiliate_employer == null
                && this.fdzq_employer_relatives == null
                && this.spouse == null
                && this.public_company == null
                && this.managed_margin_account == null
                && this.managed_account == null
                && this.agree == null
                && this.name == null
                ;
    }
}
