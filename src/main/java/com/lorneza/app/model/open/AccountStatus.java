/*
 * Models an account's review state as four parts read together: an overall progress string, a
 * ModulesBean with one status string per module, a ReasonBean with a list of reason strings per
 * module, and a list of AuditProgressBean entries. ModulesBean and ReasonBean declare the same
 * seven module names, so a module's status and its reasons are found by reading the same-named
 * field in each. Every value is kept as a plain string or list of strings with no parsing or
 * checking. Every field is public, so the setters and direct assignment are interchangeable.
 */
package com.lorneza.app.model.open;

import java.util.List;

public class AccountStatus {

    /**
     * Nothing here interprets or validates the progress text, and it stays null until set.
     */
    public String progress;
    public ModulesBean modules;
    public ReasonBean reason;
    /**
     * No key annotations exist in this class, so the Java field names, underscores included, are
     * the only names a name-based binding can match; renaming a field changes what it binds to.
     */
    public List<AuditProgressBean> audit_progress;

    public List<AuditProgressBean> getAudit_progress() {
        return audit_progress;
    }

    public ModulesBean getModules() {
        return modules;
    }

    public String getProgress() {
        return progress;
    }

    public ReasonBean getReason() {
        return reason;
    }

    public void setAudit_progress(List<AuditProgressBean> audit_progress) {
        this.audit_progress = audit_progress;
    }

    public void setModules(ModulesBean modules) {
        this.modules = modules;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setReason(ReasonBean reason) {
        this.reason = reason;
    }

    /**
     * These seven field names are the same as those in ReasonBean, so adding or renaming a module
     * means changing both classes to keep them paired.
     */
    public static class ModulesBean {

        public String experience;
        public String finance;
        public String idcard;
        public String risk;
        public String signature;
        public String userinfo;
        public String work;

        public String getExperience() {
            return experience;
        }

        public String getFinance() {
            return finance;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getRisk() {
            return risk;
        }

        public String getSignature() {
            return signature;
        }

        public String getUserinfo() {
            return userinfo;
        }

        public String getWork() {
            return work;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setFinance(String finance) {
            this.finance = finance;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setRisk(String risk) {
            this.risk = risk;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUserinfo(String userinfo) {
            this.userinfo = userinfo;
        }

        public void setWork(String work) {
            this.work = work;
        }
    }

    /**
     * A module's list is null when never set, which callers must tell apart from an empty list of
     * reasons.
     */
    public static class ReasonBean {

        public List<String> experience;
        public List<String> finance;
        public List<String> idcard;
        public List<String> risk;
        public List<String> signature;
        public List<String> userinfo;
        public List<String> work;

        public List<String> getExperience() {
            return experience;
        }

        public List<String> getFinance() {
            return finance;
        }

        public List<String> getIdcard() {
            return idcard;
        }

        public List<String> getRisk() {
            return risk;
        }

        public List<String> getSignature() {
            return signature;
        }

        public List<String> getUserinfo() {
            return userinfo;
        }

        public List<String> getWork() {
            return work;
        }

        public void setExperience(List<String> experience) {
            this.experience = experience;
        }

        public void setFinance(List<String> finance) {
            this.finance = finance;
        }

        public void setIdcard(List<String> idcard) {
            this.idcard = idcard;
        }

        public void setRisk(List<String> risk) {
            this.risk = risk;
        }

        public void setSignature(List<String> signature) {
            this.signature = signature;
        }

        public void setUserinfo(List<String> userinfo) {
            this.userinfo = userinfo;
        }

        public void setWork(List<String> work) {
            this.work = work;
        }
    }

    /**
     * module, day, time, created_time and value are all unparsed strings, so any ordering or date
     * handling of the history is left to the caller.
     */
    public static class AuditProgressBean {

        public String module;
        public String day;
        public String time;
        public String created_time;
        public String value;

        public String getCreated_time() {
            return created_time;
        }

        public String getDay() {
            return day;
        }

        public String getModule() {
            return module;
        }

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Only the top-level fields are concatenated. ModulesBean, ReasonBean and AuditProgressBean do
     * not override toString, so modules and reason print in the default class-name-and-hash form,
     * and audit_progress prints as a bracketed list of those forms. Null fields print as "null".
     */
    @Override
    public String toString() {
        return "AccountStatus{" +
                "progress='" + progress + '\'' +
                ", modules=" + modules +
                ", reason=" + reason +
                ", audit_progress=" + audit_progress +
                '}';
    }
}
