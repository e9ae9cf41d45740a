/*
 * Groups four unrelated record types for financial-statement figures, each a static nested class
 * of an outer class that has no state of its own. Three of them hold every value as a String in
 * public fields with a plain getter and setter each, and those three also carry currency, type and
 * yearend texts. The fourth is a bare field holder with no accessors. No type refers to another,
 * nothing is parsed or checked, and any order of calls works.
 */
package com.lorneza.app.model.quote;

/**
 * Has no fields or methods; the nested types are static, so each is created as new
 * FinanceDetail.CashStream() and so on without an outer instance.
 */
public class FinanceDetail {

    /**
     * Thirty-one public text fields, with all setters grouped first and all getters after them.
     * Adding a field means adding to both groups and matching the names by hand, since nothing
     * ties a getter to its setter.
     */
    public static class CashStream {
        /**
         * Whatever text was stored, including an empty string or non-numeric text, comes back
         * unchanged, so readers parse and validate every figure themselves.
         */
        public String cf_before_fin;
        public String cf_beg;
        public String cf_change_csh;
        public String cf_debtequity;
        public String cf_dec_borrow;
        public String cf_dis_fa;
        public String cf_dis_inv;
        public String cf_div_paid;
        public String cf_div_rec;
        public String cf_end;
        public String cf_exch;
        public String cf_fin_act;
        public String cf_fin_others;
        public String cf_fin_rco;
        public String cf_inc_borrow;
        public String cf_int_paid;
        public String cf_int_rec;
        public String cf_inv;
        public String cf_inv_others;
        public String cf_inv_rco;
        public String cf_oper_act;
        public String cf_pur_fa;
        public String cf_pur_inv;
        public String cf_rep_debtequity;
        public String cf_roi;
        public String cf_roi_others;
        public String cf_shares;
        public String cf_tax;
        /**
         * currency, type and yearend are set independently of the figures, so a record may hold
         * figures while any of these is still null. Code that groups records by them must allow
         * for null.
         */
        public String currency;
        public String type;
        /**
         * Held as text, so sorting by it uses string order, which matches numeric order only when
         * every value has the same width: "9" sorts after "10".
         */
        public String yearend;

        /**
         * Stores the argument as given, null included. Overwriting a value leaves no trace of the
         * old one.
         */
        public void setCf_before_fin(String cf_before_fin) {
            this.cf_before_fin = cf_before_fin;
        }

        public void setCf_beg(String cf_beg) {
            this.cf_beg = cf_beg;
        }

        public void setCf_change_csh(String cf_change_csh) {
            this.cf_change_csh = cf_change_csh;
        }

        public void setCf_debtequity(String cf_debtequity) {
            this.cf_debtequity = cf_debtequity;
        }

        public void setCf_dec_borrow(String cf_dec_borrow) {
            this.cf_dec_borrow = cf_dec_borrow;
        }

        public void setCf_dis_fa(String cf_dis_fa) {
            this.cf_dis_fa = cf_dis_fa;
        }

        public void setCf_dis_inv(String cf_dis_inv) {
            this.cf_dis_inv = cf_dis_inv;
        }

        public void setCf_div_paid(String cf_div_paid) {
            this.cf_div_paid = cf_div_paid;
        }

        public void setCf_div_rec(String cf_div_rec) {
            this.cf_div_rec = cf_div_rec;
        }

        public void setCf_end(String cf_end) {
            this.cf_end = cf_end;
        }

        public void setCf_exch(String cf_exch) {
            this.cf_exch = cf_exch;
        }

        public void setCf_fin_act(String cf_fin_act) {
            this.cf_fin_act = cf_fin_act;
        }

        public void setCf_fin_others(String cf_fin_others) {
            this.cf_fin_others = cf_fin_others;
        }

        public void setCf_fin_rco(String cf_fin_rco) {
            this.cf_fin_rco = cf_fin_rco;
        }

        public void setCf_inc_borrow(String cf_inc_borrow) {
            this.cf_inc_borrow = cf_inc_borrow;
        }

        public void setCf_int_paid(String cf_int_paid) {
            this.cf_int_paid = cf_int_paid;
        }

        public void setCf_int_rec(String cf_int_rec) {
            this.cf_int_rec = cf_int_rec;
        }

        public void setCf_inv(String cf_inv) {
            this.cf_inv = cf_inv;
        }

        public void setCf_inv_others(String cf_inv_others) {
            this.cf_inv_others = cf_inv_others;
        }

        public void setCf_inv_rco(String cf_inv_rco) {
            this.cf_inv_rco = cf_inv_rco;
        }

        public void setCf_oper_act(String cf_oper_act) {
            this.cf_oper_act = cf_oper_act;
        }

        public void setCf_pur_fa(String cf_pur_fa) {
            this.cf_pur_fa = cf_pur_fa;
        }

        public void setCf_pur_inv(String cf_pur_inv) {
            this.cf_pur_inv = cf_pur_inv;
        }

        public void setCf_rep_debtequity(String cf_rep_debtequity) {
            this.cf_rep_debtequity = cf_rep_debtequity;
        }

        public void setCf_roi(String cf_roi) {
            this.cf_roi = cf_roi;
        }

        public void setCf_roi_others(String cf_roi_others) {
            this.cf_roi_others = cf_roi_others;
        }

        public void setCf_shares(String cf_shares) {
            this.cf_shares = cf_shares;
        }

        public void setCf_tax(String cf_tax) {
            this.cf_tax = cf_tax;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYearend(String yearend) {
            this.yearend = yearend;
        }

        /**
         * Returns the stored String itself. Strings are immutable, so a caller cannot alter the
         * record through the returned value, only through a setter or the field.
         */
        public String getCf_before_fin() {
            return cf_before_fin;
        }

        public String getCf_beg() {
            return cf_beg;
        }

        public String getCf_change_csh() {
            return cf_change_csh;
        }

        public String getCf_debtequity() {
            return cf_debtequity;
        }

        public String getCf_dec_borrow() {
            return cf_dec_borrow;
        }

        public String getCf_dis_fa() {
            return cf_dis_fa;
        }

        public String getCf_dis_inv() {
            return cf_dis_inv;
        }

        public String getCf_div_paid() {
            return cf_div_paid;
        }

        public String getCf_div_rec() {
            return cf_div_rec;
        }

        public String getCf_end() {
            return cf_end;
        }

        public String getCf_exch() {
            return cf_exch;
        }

        public String getCf_fin_act() {
            return cf_fin_act;
        }

        public String getCf_fin_others() {
            return cf_fin_others;
        }

        public String getCf_fin_rco() {
            return cf_fin_rco;
        }

        public String getCf_inc_borrow() {
            return cf_inc_borrow;
        }

        public String getCf_int_paid() {
            return cf_int_paid;
        }

        public String getCf_int_rec() {
            return cf_int_rec;
        }

        public String getCf_inv() {
            return cf_inv;
        }

        public String getCf_inv_others() {
            return cf_inv_others;
        }

        public String getCf_inv_rco() {
            return cf_inv_rco;
        }

        public String getCf_oper_act() {
            return cf_oper_act;
        }

        public String getCf_pur_fa() {
            return cf_pur_fa;
        }

        public String getCf_pur_inv() {
            return cf_pur_inv;
        }

        public String getCf_rep_debtequity() {
            return cf_rep_debtequity;
        }

        public String getCf_roi() {
            return cf_roi;
        }

        public String getCf_roi_others() {
            return cf_roi_others;
        }

        public String getCf_shares() {
            return cf_shares;
        }

        public String getCf_tax() {
            return cf_tax;
        }

        public String getCurrency() {
            return currency;
        }

        public String getType() {
            return type;
        }

        public String getYearend() {
            return yearend;
        }
    }

    /**
     * Twenty public text fields, laid out like CashStream with all setters before all getters, one
     * pair per field.
     */
    public static class Income {
        public String assets_revaluation;
        public String associaties;
        public String currency;
        public String deprec;
        public String dps;
        public String eps;
        public String except_item;
        public String int_cap;
        public String int_paid;
        public String minorities;
        public String net_prof;
        /**
         * Stored, not derived: nothing here computes any field from another, so a growth value can
         * disagree with the figures beside it.
         */
        public String np_growth;
        public String oper_profit;
        public String pbt;
        public String taxation;
        /**
         * Set on its own, so changing taxation or pbt through their setters leaves this rate as it
         * was.
         */
        public String taxation_rate;
        public String turnover;
        public String turnover_growth;
        public String type;
        public String yearend;

        public void setAssets_revaluation(String assets_revaluation) {
            this.assets_revaluation = assets_revaluation;
        }

        /**
         * The accessor names keep the field's spelling, setAssociaties and getAssociaties, and
         * callers must use that exact spelling.
         */
        public void setAssociaties(String associaties) {
            this.associaties = associaties;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDeprec(String deprec) {
            this.deprec = deprec;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        public void setEps(String eps) {
            this.eps = eps;
        }

        public void setExcept_item(String except_item) {
            this.except_item = except_item;
        }

        public void setInt_cap(String int_cap) {
            this.int_cap = int_cap;
        }

        public void setInt_paid(String int_paid) {
            this.int_paid = int_paid;
        }

        public void setMinorities(String minorities) {
            this.minorities = minorities;
        }

        public void setNet_prof(String net_prof) {
            this.net_prof = net_prof;
        }

        public void setNp_growth(String np_growth) {
            this.np_growth = np_growth;
        }

        public void setOper_profit(String oper_profit) {
            this.oper_profit = oper_profit;
        }

        public void setPbt(String pbt) {
            this.pbt = pbt;
        }

        public void setTaxation(String taxation) {
            this.taxation = taxation;
        }

        public void setTaxation_rate(String taxation_rate) {
            this.taxation_rate = taxation_rate;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public void setTurnover_growth(String turnover_growth) {
            this.turnover_growth = turnover_growth;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYearend(String yearend) {
            this.yearend = yearend;
        }

        public String getAssets_revaluation() {
            return assets_revaluation;
        }

        public String getAssociaties() {
            return associaties;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDeprec() {
            return deprec;
        }

        public String getDps() {
            return dps;
        }

        public String getEps() {
            return eps;
        }

        public String getExcept_item() {
            return except_item;
        }

        public String getInt_cap() {
            return int_cap;
        }

        public String getInt_paid() {
            return int_paid;
        }

        public String getMinorities() {
            return minorities;
        }

        public String getNet_prof() {
            return net_prof;
        }

        public String getNp_growth() {
            return np_growth;
        }

        public String getOper_profit() {
            return oper_profit;
        }

        public String getPbt() {
            return pbt;
        }

        public String getTaxation() {
            return taxation;
        }

        public String getTaxation_rate() {
            return taxation_rate;
        }

        public String getTurnover() {
            return turnover;
        }

        public String getTurnover_growth() {
            return turnover_growth;
        }

        public String getType() {
            return type;
        }

        public String getYearend() {
            return yearend;
        }
    }

    /**
     * Twenty-five public text fields, with the same setter-then-getter layout and one pair per
     * field.
     */
    public static class Debt {
        public String bill_rec;
        public String cash;
        public String curr_assets;
        public String curr_liab;
        public String currency;
        public String deposits;
        /**
         * deposits_growth and loans_growth sit beside deposits and loans but are stored
         * separately, so updating a base value does not touch its growth field.
         */
        public String deposits_growth;
        public String equity;
        public String fix_assets;
        public String inventory;
        public String invest;
        public String liquid_fund;
        public String loans;
        public String loans_growth;
        public String lt_debt;
        public String oth_long_term_lib;
        public String other_assets;
        public String other_liab;
        public String reserves;
        public String share_cap;
        public String st_debt;
        /**
         * total_ass and total_debt are stored as given; nothing here sums the other fields into
         * them.
         */
        public String total_ass;
        public String total_debt;
        public String type;
        public String yearend;

        public void setBill_rec(String bill_rec) {
            this.bill_rec = bill_rec;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setCurr_assets(String curr_assets) {
            this.curr_assets = curr_assets;
        }

        public void setCurr_liab(String curr_liab) {
            this.curr_liab = curr_liab;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDeposits(String deposits) {
            this.deposits = deposits;
        }

        public void setDeposits_growth(String deposits_growth) {
            this.deposits_growth = deposits_growth;
        }

        public void setEquity(String equity) {
            this.equity = equity;
        }

        public void setFix_assets(String fix_assets) {
            this.fix_assets = fix_assets;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public void setInvest(String invest) {
            this.invest = invest;
        }

        public void setLiquid_fund(String liquid_fund) {
            this.liquid_fund = liquid_fund;
        }

        public void setLoans(String loans) {
            this.loans = loans;
        }

        public void setLoans_growth(String loans_growth) {
            this.loans_growth = loans_growth;
        }

        public void setLt_debt(String lt_debt) {
            this.lt_debt = lt_debt;
        }

        public void setOth_long_term_lib(String oth_long_term_lib) {
            this.oth_long_term_lib = oth_long_term_lib;
        }

        public void setOther_assets(String other_assets) {
            this.other_assets = other_assets;
        }

        public void setOther_liab(String other_liab) {
            this.other_liab = other_liab;
        }

        public void setReserves(String reserves) {
            this.reserves = reserves;
        }

        public void setShare_cap(String share_cap) {
            this.share_cap = share_cap;
        }

        public void setSt_debt(String st_debt) {
            this.st_debt = st_debt;
        }

        public void setTotal_ass(String total_ass) {
            this.total_ass = total_ass;
        }

        public void setTotal_debt(String total_debt) {
            this.total_debt = total_debt;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setYearend(String yearend) {
            this.yearend = yearend;
        }

        public String getBill_rec() {
            return bill_rec;
        }

        public String getCash() {
            return cash;
        }

        public String getCurr_assets() {
            return curr_assets;
        }

        public String getCurr_liab() {
            return curr_liab;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDeposits() {
            return deposits;
        }

        public String getDeposits_growth() {
            return deposits_growth;
        }

        public String getEquity() {
            return equity;
        }

        public String getFix_assets() {
            return fix_assets;
        }

        public String getInventory() {
            return inventory;
        }

        public String getInvest() {
            return invest;
        }

        public String getLiquid_fund() {
            return liquid_fund;
        }

        public String getLoans() {
            return loans;
        }

        public String getLoans_growth() {
            return loans_growth;
        }

        public String getLt_debt() {
            return lt_debt;
        }

        public String getOth_long_term_lib() {
            return oth_long_term_lib;
        }

        public String getOther_assets() {
            return other_assets;
        }

        public String getOther_liab() {
            return other_liab;
        }

        public String getReserves() {
            return reserves;
        }

        public String getShare_cap() {
            return share_cap;
        }

        public String getSt_debt() {
            return st_debt;
        }

        public String getTotal_ass() {
            return total_ass;
        }

        public String getTotal_debt() {
            return total_debt;
        }

        public String getType() {
            return type;
        }

        public String getYearend() {
            return yearend;
        }
    }

    /**
     * Unlike the other three, this has only public fields and no getters or setters, so it is read
     * and written through the fields directly. It also has no type or yearend field.
     */
    public static class Stock {

        public String currency;
        public String exchange;
        public String market;
        public String name;
        /**
         * name and name_en are separate, with no fallback between them; an unset one reads null
         * even when the other is set.
         */
        public String name_en;
        /**
         * symbol and exchange are kept apart, and equals is not overridden, so two Stock objects
         * with identical fields are still unequal under equals.
         */
        public String symbol;
    }
}
