/*
 * Holds the detail record of one fund product as a flat set of public fields, mostly strings with
 * some ints, doubles and lists, and carries it between Android components either as a Parcel or
 * through Java serialization. Values arrive by direct field writes or through the setters and are
 * read back through the matching getters. The attached document list is split on demand:
 * getFundFiles keeps entries whose file type is 1 and getFundNotices keeps those whose type is 2.
 * writeToParcel and the Parcel constructor form one protocol whose field order and value types
 * must stay identical, and CREATOR ties that constructor into Android's unparcelling.
 */
package com.lorneza.app.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Both marshalling routes are live: Parcelable through writeToParcel, CREATOR and the Parcel
 * constructor, and Serializable through default Java serialization of every non-transient field.
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before that change then fail to load
 * with InvalidClassException.
 */
public class FundDetailInfo implements Serializable, Parcelable {
    /**
     * Leaves every String and List field null and every int and double zero, so readers such as
     * getFundFiles must tolerate a missing files list. It has to be written out because declaring
     * the Parcel constructor removes Java's implicit no-argument one.
     */
    public FundDetailInfo() {
    }

    public String asset_class;
    public String bailee;
    public String bloomberg;
    public String ccy;
    public String company_cd;
    public String company_name;
    public String company_name_sc;
    public String company_name_tc;
    public String distribution_policy;
    public String end_subscription_dt;
    /**
     * Mixed list of attached documents, told apart only by FundPdfInfo.getFile_type(); type 1
     * entries are served by getFundFiles and type 2 by getFundNotices, while entries of any other
     * type stay in the list but neither filter returns them. Null entries may appear and both
     * filters skip them.
     */
    public List<FundPdfInfo> files;
    public String fund_risk_level;
    public String inception_date;
    public int inception_price;
    public int income_rate_per;
    public double interest_income_7days;
    public double interest_rate_7days;
    public double interest_rate_7days_percent;
    public int interest_rate_years;
    public double internal_red_commission;
    public String internal_red_complete_time;
    public String internal_red_confirm_time;
    public String internal_red_end_time;
    public String internal_red_manage;
    public String internal_red_rule; //赎回规则
    /**
     * Kept alongside the single-string rule above; the two are set, parcelled and restored
     * independently, and nothing in this class derives one from the other, so updating only one
     * leaves them out of step.
     */
    public List<String> internal_red_rule_list; //赎回规则
    public double internal_sub_commission;
    public String internal_sub_complete_time;
    public String internal_sub_confirm_time;
    public String internal_sub_end_time;
    public String internal_sub_rule; //认购规则
    public List<String> internal_sub_rule_list; //认购规则
    public String investment_purpose;
    public String investment_strategy;
    public String isin;
    public String issuer_cd;
    /**
     * Primitive double, so it reads 0.0 when never set; its getter boxes it to a Double that is
     * never null, and its setter unboxes a Double argument, so passing null there throws
     * NullPointerException.
     */
    public double latest_nav;
    public String market_cd;
    /**
     * Primitive int, like max_subscription_client, min_redemption, price_dp and qty_dp, yet their
     * getters return Integer and several setters accept Integer; the boxed result is never null,
     * and a null given to an Integer setter throws NullPointerException on unboxing.
     */
    public int max_redemption_client;
    public int max_subscription_client;
    public int min_redemption;
    /**
     * Stored as a String, unlike min_redemption which is an int, so a caller comparing amounts
     * against it has to parse it first.
     */
    public String min_subscription;
    public String pl_cd;
    public int price_dp;
    public String product_cd;
    public String product_company;
    public String product_id;
    public String product_type;
    public int qty_dp;
    public String registered_adds;
    public String risk_disclosure;
    public String start_subscription_dt;
    public String updated_time;
    public String valuation_date;
    /**
     * This group of _t fields is separate from the _time fields declared earlier; each is
     * parcelled and restored on its own at its position here, and nothing in this class links the
     * two groups.
     */
    public String internal_red_complete_t;
    public String internal_red_confirm_t;
    public String internal_red_end_t;
    public String internal_sub_complete_t;
    public String internal_sub_confirm_t;
    public String internal_sub_end_t;
    public String cost_sub;        //订阅费
    public String cost_red;        //赎回费
    public String cost_manage;     //管理费
    public String cost_bailee;     //托管费
    public String cost_trustee;    //保管人报酬
    public String cost_performance;//业绩报酬
    public String cost_administrative;     //行政费用
    public String ccy_name;        //币种名字

    /**
     * Last value in the Parcel layout; a null list round-trips as null, while a non-null one is
     * rebuilt as a new ArrayList holding the same strings.
     */
    public List<String> open_acc_tips;//开户提示

    /**
     * Getters return the stored field itself; for list fields that is the live list, so a caller
     * that edits the returned list edits this object.
     */
    public String getAsset_class() {
        return asset_class;
    }

    public String getBailee() {
        return bailee;
    }

    public String getBloomberg() {
        return bloomberg;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCcy_name() {
        return ccy_name;
    }

    public String getCompany_cd() {
        return company_cd;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_name_sc() {
        return company_name_sc;
    }

    public String getCompany_name_tc() {
        return company_name_tc;
    }

    public String getCost_administrative() {
        return cost_administrative;
    }

    public String getCost_bailee() {
        return cost_bailee;
    }

    public String getCost_manage() {
        return cost_manage;
    }

    public String getCost_performance() {
        return cost_performance;
    }

    public String getCost_red() {
        return cost_red;
    }

    public String getCost_sub() {
        return cost_sub;
    }

    public String getCost_trustee() {
        return cost_trustee;
    }

    public String getDistribution_policy() {
        return distribution_policy;
    }

    public String getEnd_subscription_dt() {
        return end_subscription_dt;
    }

    /**
     * Returns the raw list with null entries and every file type, or null when never set;
     * getFundFiles and getFundNotices give filtered, null-free results.
     */
    public List<FundPdfInfo> getFiles() {
        return files;
    }

    /**
     * Builds a new list on every call by scanning files in order and keeping entries whose file
     * type is 1, preserving their relative order. Example: files = [A type 1, null, B type 2, C
     * type 1] returns [A, C]. The result is a copy, so later changes to files do not show up in
     * it.
     */
    public List<FundPdfInfo> getFundFiles(){
        // A null or empty files list returns the shared immutable empty list, which throws
        // UnsupportedOperationException on add; a non-empty list with no matches instead returns a
        // fresh, mutable empty ArrayList.
        if(files == null || files.isEmpty()){
            return Collections.emptyList();
        }
        List<FundPdfInfo> fileList = new ArrayList<>();
        for(int i = 0; i < files.size(); i++){
            FundPdfInfo item = files.get(i);
            // Skipping null entries before calling getFile_type avoids a NullPointerException on
            // lists with holes.
            if(item == null){
                continue;
            }
            if(item.getFile_type() == 1){
                fileList.add(item);
            }
        }
        return fileList;
    }

    /**
     * Same scan as getFundFiles but keeps file type 2. Example: files = [A type 1, null, B type 2,
     * D type 2] returns [B, D]; the same input gives [A] from getFundFiles, and an entry of any
     * other type appears in neither result.
     */
    public List<FundPdfInfo> getFundNotices(){
        // Same empty-input rule as getFundFiles: null or empty files yields the immutable shared
        // empty list.
        if(files == null || files.isEmpty()){
            return Collections.emptyList();
        }
        List<FundPdfInfo> fileList = new ArrayList<>();
        for(int i = 0; i < files.size(); i++){
            FundPdfInfo item = files.get(i);
            if(item == null){
                continue;
            }
            if(item.getFile_type() == 2){
                fileList.add(item);
            }
        }
        return fileList;
    }

    public String getFund_risk_level() {
        return fund_risk_level;
    }

    public String getInception_date() {
        return inception_date;
    }

    public int getInception_price() {
        return inception_price;
    }

    public int getIncome_rate_per() {
        return income_rate_per;
    }

    public double getInterest_income_7days() {
        return interest_income_7days;
    }

    public double getInterest_rate_7days() {
        return interest_rate_7days;
    }

    public double getInterest_rate_7days_percent() {
        return interest_rate_7days_percent;
    }

    public int getInterest_rate_years() {
        return interest_rate_years;
    }

    public double getInternal_red_commission() {
        return internal_red_commission;
    }

    public String getInternal_red_complete_t() {
        return internal_red_complete_t;
    }

    public String getInternal_red_complete_time() {
        return internal_red_complete_time;
    }

    public String getInternal_red_confirm_t() {
        return internal_red_confirm_t;
    }

    public String getInternal_red_confirm_time() {
        return internal_red_confirm_time;
    }

    public String getInternal_red_end_t() {
        return internal_red_end_t;
    }

    public String getInternal_red_end_time() {
        return internal_red_end_time;
    }

    public String getInternal_red_manage() {
        return internal_red_manage;
    }

    public String getInternal_red_rule() {
        return internal_red_rule;
    }

    public List<String> getInternal_red_rule_list() {
        return internal_red_rule_list;
    }

    public double getInternal_sub_commission() {
        return internal_sub_commission;
    }

    public String getInternal_sub_complete_t() {
        return internal_sub_complete_t;
    }

    public String getInternal_sub_complete_time() {
        return internal_sub_complete_time;
    }

    public String getInternal_sub_confirm_t() {
        return internal_sub_confirm_t;
    }

    public String getInternal_sub_confirm_time() {
        return internal_sub_confirm_time;
    }

    public String getInternal_sub_end_t() {
        return internal_sub_end_t;
    }

    public String getInternal_sub_end_time() {
        return internal_sub_end_time;
    }

    public String getInternal_sub_rule() {
        return internal_sub_rule;
    }

    public List<String> getInternal_sub_rule_list() {
        return internal_sub_rule_list;
    }

    public String getInvestment_purpose() {
        return investment_purpose;
    }

    public String getInvestment_strategy() {
        return investment_strategy;
    }

    public String getIsin() {
        return isin;
    }

    public String getIssuer_cd() {
        return issuer_cd;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and is 0.0 when the value was
     * never set.
     */
    public Double getLatest_nav() {
        return latest_nav;
    }

    public String getMarket_cd() {
        return market_cd;
    }

    public Integer getMax_redemption_client() {
        return max_redemption_client;
    }

    public Integer getMax_subscription_client() {
        return max_subscription_client;
    }

    /**
     * The matching setter takes a plain int while this getter returns Integer; the value is always
     * present because the field is primitive.
     */
    public Integer getMin_redemption() {
        return min_redemption;
    }

    public String getMin_subscription() {
        return min_subscription;
    }

    public List<String> getOpen_acc_tips() {
        return open_acc_tips;
    }

    public String getPl_cd() {
        return pl_cd;
    }

    public Integer getPrice_dp() {
        return price_dp;
    }

    public String getProduct_cd() {
        return product_cd;
    }

    public String getProduct_company() {
        return product_company;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public Integer getQty_dp() {
        return qty_dp;
    }

    public String getRegistered_adds() {
        return registered_adds;
    }

    public String getRisk_disclosure() {
        return risk_disclosure;
    }

    public String getStart_subscription_dt() {
        return start_subscription_dt;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getValuation_date() {
        return valuation_date;
    }

    /**
     * Setters store the reference as given without copying, so a list passed to setFiles or a
     * rule-list setter stays shared with the caller.
     */
    public void setAsset_class(String asset_class) {
        this.asset_class = asset_class;
    }

    public void setBailee(String bailee) {
        this.bailee = bailee;
    }

    public void setBloomberg(String bloomberg) {
        this.bloomberg = bloomberg;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setCcy_name(String ccy_name) {
        this.ccy_name = ccy_name;
    }

    public void setCompany_cd(String company_cd) {
        this.company_cd = company_cd;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_name_sc(String company_name_sc) {
        this.company_name_sc = company_name_sc;
    }

    public void setCompany_name_tc(String company_name_tc) {
        this.company_name_tc = company_name_tc;
    }

    public void setCost_administrative(String cost_administrative) {
        this.cost_administrative = cost_administrative;
    }

    public void setCost_bailee(String cost_bailee) {
        this.cost_bailee = cost_bailee;
    }

    public void setCost_manage(String cost_manage) {
        this.cost_manage = cost_manage;
    }

    public void setCost_performance(String cost_performance) {
        this.cost_performance = cost_performance;
    }

    public void setCost_red(String cost_red) {
        this.cost_red = cost_red;
    }

    public void setCost_sub(String cost_sub) {
        this.cost_sub = cost_sub;
    }

    public void setCost_trustee(String cost_trustee) {
        this.cost_trustee = cost_trustee;
    }

    public void setDistribution_policy(String distribution_policy) {
        this.distribution_policy = distribution_policy;
    }

    public void setEnd_subscription_dt(String end_subscription_dt) {
        this.end_subscription_dt = end_subscription_dt;
    }

    public void setFiles(List<FundPdfInfo> files) {
        this.files = files;
    }

    public void setFund_risk_level(String fund_risk_level) {
        this.fund_risk_level = fund_risk_level;
    }

    public void setInception_date(String inception_date) {
        this.inception_date = inception_date;
    }

    public void setInception_price(int inception_price) {
        this.inception_price = inception_price;
    }

    public void setIncome_rate_per(int income_rate_per) {
        this.income_rate_per = income_rate_per;
    }

    public void setInterest_income_7days(double interest_income_7days) {
        this.interest_income_7days = interest_income_7days;
    }

    public void setInterest_rate_7days(double interest_rate_7days) {
        this.interest_rate_7days = interest_rate_7days;
    }

    public void setInterest_rate_7days_percent(double interest_rate_7days_percent) {
        this.interest_rate_7days_percent = interest_rate_7days_percent;
    }

    public void setInterest_rate_years(int interest_rate_years) {
        this.interest_rate_years = interest_rate_years;
    }

    public void setInternal_red_commission(double internal_red_commission) {
        this.internal_red_commission = internal_red_commission;
    }

    public void setInternal_red_complete_t(String internal_red_complete_t) {
        this.internal_red_complete_t = internal_red_complete_t;
    }

    public void setInternal_red_complete_time(String internal_red_complete_time) {
        this.internal_red_complete_time = internal_red_complete_time;
    }

    public void setInternal_red_confirm_t(String internal_red_confirm_t) {
        this.internal_red_confirm_t = internal_red_confirm_t;
    }

    public void setInternal_red_confirm_time(String internal_red_confirm_time) {
        this.internal_red_confirm_time = internal_red_confirm_time;
    }

    public void setInternal_red_end_t(String internal_red_end_t) {
        this.internal_red_end_t = internal_red_end_t;
    }

    public void setInternal_red_end_time(String internal_red_end_time) {
        this.internal_red_end_time = internal_red_end_time;
    }

    public void setInternal_red_manage(String internal_red_manage) {
        this.internal_red_manage = internal_red_manage;
    }

    public void setInternal_red_rule(String internal_red_rule) {
        this.internal_red_rule = internal_red_rule;
    }

    public void setInternal_red_rule_list(List<String> internal_red_rule_list) {
        this.internal_red_rule_list = internal_red_rule_list;
    }

    public void setInternal_sub_commission(double internal_sub_commission) {
        this.internal_sub_commission = internal_sub_commission;
    }

    public void setInternal_sub_complete_t(String internal_sub_complete_t) {
        this.internal_sub_complete_t = internal_sub_complete_t;
    }

    public void setInternal_sub_complete_time(String internal_sub_complete_time) {
        this.internal_sub_complete_time = internal_sub_complete_time;
    }

    public void setInternal_sub_confirm_t(String internal_sub_confirm_t) {
        this.internal_sub_confirm_t = internal_sub_confirm_t;
    }

    public void setInternal_sub_confirm_time(String internal_sub_confirm_time) {
        this.internal_sub_confirm_time = internal_sub_confirm_time;
    }

    public void setInternal_sub_end_t(String internal_sub_end_t) {
        this.internal_sub_end_t = internal_sub_end_t;
    }

    public void setInternal_sub_end_time(String internal_sub_end_time) {
        this.internal_sub_end_time = internal_sub_end_time;
    }

    public void setInternal_sub_rule(String internal_sub_rule) {
        this.internal_sub_rule = internal_sub_rule;
    }

    public void setInternal_sub_rule_list(List<String> internal_sub_rule_list) {
        this.internal_sub_rule_list = internal_sub_rule_list;
    }

    public void setInvestment_purpose(String investment_purpose) {
        this.investment_purpose = investment_purpose;
    }

    public void setInvestment_strategy(String investment_strategy) {
        this.investment_strategy = investment_strategy;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setIssuer_cd(String issuer_cd) {
        this.issuer_cd = issuer_cd;
    }

    /**
     * Unboxes its argument into the primitive field; a null argument throws NullPointerException
     * before anything is stored.
     */
    public void setLatest_nav(Double latest_nav) {
        this.latest_nav = latest_nav;
    }

    public void setMarket_cd(String market_cd) {
        this.market_cd = market_cd;
    }

    /**
     * Unboxing assignment: null throws NullPointerException, and the same holds for
     * setMax_subscription_client, setPrice_dp and setQty_dp.
     */
    public void setMax_redemption_client(Integer max_redemption_client) {
        this.max_redemption_client = max_redemption_client;
    }

    public void setMax_subscription_client(Integer max_subscription_client) {
        this.max_subscription_client = max_subscription_client;
    }

    public void setMin_redemption(int min_redemption) {
        this.min_redemption = min_redemption;
    }

    public void setMin_subscription(String min_subscription) {
        this.min_subscription = min_subscription;
    }

    public void setPl_cd(String pl_cd) {
        this.pl_cd = pl_cd;
    }

    public void setPrice_dp(Integer price_dp) {
        this.price_dp = price_dp;
    }

    public void setProduct_cd(String product_cd) {
        this.product_cd = product_cd;
    }

    public void setProduct_company(String product_company) {
        this.product_company = product_company;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setQty_dp(Integer qty_dp) {
        this.qty_dp = qty_dp;
    }

    public void setRegistered_adds(String registered_adds) {
        this.registered_adds = registered_adds;
    }

    public void setRisk_disclosure(String risk_disclosure) {
        this.risk_disclosure = risk_disclosure;
    }

    public void setStart_subscription_dt(String start_subscription_dt) {
        this.start_subscription_dt = start_subscription_dt;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setValuation_date(String valuation_date) {
        this.valuation_date = valuation_date;
    }

    /**
     * Returns 0, flagging no file descriptors among the written values.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(asset_class);
        dest.writeString(bailee);
        dest.writeString(bloomberg);
        dest.writeString(ccy);
        dest.writeString(company_cd);
        dest.writeString(company_name);
        dest.writeString(company_name_sc);
        dest.writeString(company_name_tc);
        dest.writeString(distribution_policy);
        dest.writeString(end_subscription_dt);
        // Each FundPdfInfo is written through its own writeToParcel; a null list is recorded as a
        // null marker, so createTypedArrayList returns null rather than an empty list.
        dest.writeTypedList(files);
        dest.writeString(fund_risk_level);
        dest.writeString(inception_date);
        dest.writeInt(inception_price);
        dest.writeInt(income_rate_per);
        dest.writeDouble(interest_income_7days);
        dest.writeDouble(interest_rate_7days);
        dest.writeDouble(interest_rate_7days_percent);
        dest.writeInt(interest_rate_years);
        dest.writeDouble(internal_red_commission);
        dest.writeString(internal_red_complete_time);
        dest.writeString(internal_red_confirm_time);
        dest.writeString(internal_red_end_time);
        dest.writeString(internal_red_manage);
        dest.writeString(internal_red_rule);
        // A string list is written as its length followed by each string, so a null list comes
        // back as null and null entries come back as null.
        dest.writeStringList(internal_red_rule_list);
        dest.writeDouble(internal_sub_commission);
        dest.writeString(internal_sub_complete_time);
        dest.writeString(internal_sub_confirm_time);
        dest.writeString(internal_sub_end_time);
        dest.writeString(internal_sub_rule);
        dest.writeStringList(internal_sub_rule_list);
        dest.writeString(investment_purpose);
        dest.writeString(investment_strategy);
        dest.writeString(isin);
        dest.writeString(issuer_cd);
        // Written as a raw double, matching readDouble in the constructor, even though the
        // accessors use Double.
        dest.writeDouble(latest_nav);
        dest.writeString(market_cd);
        dest.writeInt(max_redemption_client);
        dest.writeInt(max_subscription_client);
        dest.writeInt(min_redemption);
        dest.writeString(min_subscription);
        dest.writeString(pl_cd);
        dest.writeInt(price_dp);
        dest.writeString(product_cd);
        dest.writeString(product_company);
        dest.writeString(product_id);
        dest.writeString(product_type);
        dest.writeInt(qty_dp);
        dest.writeString(registered_adds);
        dest.writeString(risk_disclosure);
        dest.writeString(start_subscription_dt);
        dest.writeString(updated_time);
        dest.writeString(valuation_date);
        dest.writeString(internal_red_complete_t);
        dest.writeString(internal_red_confirm_t);
        dest.writeString(internal_red_end_t);
        dest.writeString(internal_sub_complete_t);
        dest.writeString(internal_sub_confirm_t);
        dest.writeString(internal_sub_end_t);
        dest.writeString(cost_sub);
        dest.writeString(cost_red);
        dest.writeString(cost_manage);
        dest.writeString(cost_bailee);
        dest.writeString(cost_trustee);
        dest.writeString(cost_performance);
        dest.writeString(cost_administrative);
        dest.writeString(ccy_name);
        dest.writeStringList(open_acc_tips);
    }

    /**
     * Android locates this by the exact name CREATOR when unparcelling; createFromParcel delegates
     * to the Parcel constructor, so all read order lives in one place.
     */
    public static final Creator<FundDetailInfo> CREATOR = new Creator<FundDetailInfo>() {
        @Override
        public FundDetailInfo createFromParcel(Parcel in) {
            return new FundDetailInfo(in);
        }

        @Override
        public FundDetailInfo[] newArray(int size) {
            return new FundDetailInfo[size];
        }
    };

    /**
     * Reads fields in the same sequence writeToParcel wrote them; a field added to the class must
     * be appended at the same position in both methods, or every value after it is misread. A
     * field left out of both simply keeps its Java default after unparcelling.
     */
    public FundDetailInfo(Parcel in) {
        asset_class = in.readString();
        bailee = in.readString();
        bloomberg = in.readString();
        ccy = in.readString();
        company_cd = in.readString();
        company_name = in.readString();
        company_name_sc = in.readString();
        company_name_tc = in.readString();
        distribution_policy = in.readString();
        end_subscription_dt = in.readString();
        // Rebuilds the document list with FundPdfInfo.CREATOR; the result is a new ArrayList, or
        // null, whatever List type was originally set.
        files = in.createTypedArrayList(FundPdfInfo.CREATOR);
        fund_risk_level = in.readString();
        inception_date = in.readString();
        inception_price = in.readInt();
        income_rate_per = in.readInt();
        interest_income_7days = in.readDouble();
        interest_rate_7days = in.readDouble();
        interest_rate_7days_percent = in.readDouble();
        interest_rate_years = in.readInt();
        internal_red_commission = in.readDouble();
        internal_red_complete_time = in.readString();
        internal_red_confirm_time = in.readString();
        internal_red_end_time = in.readString();
        internal_red_manage = in.readString();
        internal_red_rule = in.readString();
        // Pairs with writeStringList: reads the length prefix and then that many strings,
        // producing a new ArrayList.
        internal_red_rule_list = in.createStringArrayList();
        internal_sub_commission = in.readDouble();
        internal_sub_complete_time = in.readString();
        internal_sub_confirm_time = in.readString();
        internal_sub_end_time = in.readString();
        internal_sub_rule = in.readString();
        internal_sub_rule_list = in.createStringArrayList();
        investment_purpose = in.readString();
        investment_strategy = in.readString();
        isin = in.readString();
        issuer_cd = in.readString();
        latest_nav = in.readDouble();
        market_cd = in.readString();
        max_redemption_client = in.readInt();
        max_subscription_client = in.readInt();
        min_redemption = in.readInt();
        min_subscription = in.readString();
        pl_cd = in.readString();
        price_dp = in.readInt();
        product_cd = in.readString();
        product_company = in.readString();
        product_id = in.readString();
        product_type = in.readString();
        qty_dp = in.readInt();
        registered_adds = in.readString();
        risk_disclosure = in.readString();
        start_subscription_dt = in.readString();
        updated_time = in.readString();
        valuation_date = in.readString();
        internal_red_complete_t = in.readString();
        internal_red_confirm_t = in.readString();
        internal_red_end_t = in.readString();
        internal_sub_complete_t = in.readString();
        internal_sub_confirm_t = in.readString();
        internal_sub_end_t = in.readString();
        cost_sub = in.readString();
        cost_red = in.readString();
        cost_manage = in.readString();
        cost_bailee = in.readString();
        cost_trustee = in.readString();
        cost_performance = in.readString();
        cost_administrative = in.readString();
        ccy_name = in.readString();
        // Final read; it has to stay last to match writeToParcel ending with open_acc_tips.
        open_acc_tips = in.createStringArrayList();
    }
}
