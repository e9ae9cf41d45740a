/*
 * Holds one user's account profile as public fields, most with a plain getter and setter, plus two
 * checks derived from the broker. The object can move between components in two ways. Java
 * serialization carries every non-transient field, which works only if the nested types can also
 * be serialized. The Parcelable path carries only the fields that writeToParcel lists, in a fixed
 * order that the User(Parcel) constructor reads back value for value. CREATOR is how Android
 * rebuilds a User from a Parcel, so unparcelling always goes through that constructor.
 */
package com.lorneza.app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.app.model.IpInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 用户信息实体类
 */
public class User implements Serializable, Parcelable {
    /**
     * Fixed at 0 rather than computed from the class shape, so adding or removing fields leaves
     * the UID unchanged. Java serialization then still reads older streams and leaves new fields
     * at their defaults; it fails only on incompatible changes, such as a field changing type.
     */
    public static final long serialVersionUID = 0L;

    public String uid;
    public String token;
    public String broker;
    public String broker_name;
    public String broker_sub_name;
    public String full_name;
    public String email;
    public String trade_account;
    public String trade_login;
    /**
     * Assets arrive as a String, not a number, so any arithmetic needs the caller to parse it and
     * to handle null or non-numeric text.
     */
    public String total_assets;
    public String notice;
    public String head_portrait;
    public String push_id;
    public String mobile;
    public String nickname;
    public String phone_number_area;
    public String adviser_id;
    public String im_uid;
    public String im_pwd;
    public String account_type;
    public String created_time;
    public String trade_middle_h5_url;
    public String bmp_notice;
    public String open_account_url;
    public String last_four_idnumber;

    public String stop_limit_risk;
    public String derivative_risk;
    public String stock_high_risk;
    /**
     * writeToParcel does not write this list, so a copy rebuilt from a Parcel has it null; only
     * Java serialization keeps it.
     */
    public List<QuoteRightLevel> quote_right2;
    public String suid;
    public String account_type_intl;
    public String avatar_status;
    public String nickname_status;
    public String upgrade_status_hsgt;
    public String upgrade_status;
    public String upload_video_status;
    public String risk_apply_time; // when the high-risk trading video went up (upload_video_status 2: under review)
    public String real_name;
    public String level;
    public String user_region;
    public String deal_trade;
    public String k_line_gap;
    public String now_price_line;
    public String cost_price_line;
    public String saxo_login_url;
    public String saxo_reset_url;
    public String source;
    /**
     * Nested object kept only by Java serialization. The Parcel path skips it, as it does
     * transfer_to_saxo and trade_top_tips, so those three read null after unparcelling.
     */
    public IpInfo ip_info;
    public String edit_bank_url; //修改银行卡地址
    public String related_audit_process;
    public TransferToSaxo transfer_to_saxo; // 港美股互转saxo所需信息

    public TradeNoticeTips trade_top_tips; //交易tab tips

    /**
     * These four flags are ints written with writeInt at fixed slots between the strings; this
     * class never interprets their numeric codes.
     */
    public int set_trade_pwd;
    public int user_status;
    public int second_auth;
    public int saxo_login;
    /**
     * Explicitly 0, which is also the int default. The initializer runs in both constructors, and
     * writeToParcel never writes this field, so an unparcelled User always has 0 here.
     */
    public int future_open = 0;
    /**
     * This field and the three deposit_* strings after it are outside the Parcel layout, so only
     * Java serialization preserves them.
     */
    public String is_deposit_activate;
    public String deposit_desc;
    public String deposit_active_title;
    public String deposit_active_btn;
    public String is_show_im; // 是否开启IM功能

    public int getRelated_process() {
        return related_process;
    }

    /**
     * Printed by toString but not written to the Parcel, so it reads 0 after a Parcel round trip
     * even when it was set before.
     */
    public int related_process;

    public int getNew_account_status() {
        return new_account_status;
    }

    public void setNew_account_status(int new_account_status) {
        this.new_account_status = new_account_status;
    }

    /**
     * The only int written near the end of the Parcel, as the 47th value right after
     * trade_duration; its readInt in User(Parcel) must stay in that same slot.
     */
    public int new_account_status;

    public String wechat;

    public String getAccount_type() {
        return account_type;
    }

    public String getAccount_type_intl() {
        return account_type_intl;
    }

    public String getAdviser_id() {
        return adviser_id;
    }

    public String getAvatar_status() {
        return avatar_status;
    }

    public String getBmp_notice() {
        return bmp_notice;
    }

    public String getBroker() {
        return broker;
    }

    public String getBroker_name() {
        return broker_name;
    }

    public String getBroker_sub_name() {
        return broker_sub_name;
    }

    public String getCost_price_line() {
        return cost_price_line;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDeal_trade() {
        return deal_trade;
    }

    public String getDeposit_active_btn() {
        return deposit_active_btn;
    }

    public String getDeposit_active_title() {
        return deposit_active_title;
    }

    public String getDeposit_desc() {
        return deposit_desc;
    }

    public String getDerivative_risk() {
        return derivative_risk;
    }

    public String getEdit_bank_url() {
        return edit_bank_url;
    }

    public String getEmail() {
        return email;
    }

    public String getFull_name() {
        return full_name;
    }

    public int getFuture_open() {
        return future_open;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getIm_pwd() {
        return im_pwd;
    }

    public String getIm_uid() {
        return im_uid;
    }

    public IpInfo getIp_info() {
        return ip_info;
    }

    public String getIs_deposit_activate() {
        return is_deposit_activate;
    }

    public String getIs_show_im() {
        return is_show_im;
    }

    public String getK_line_gap() {
        return k_line_gap;
    }

    public String getLast_four_idnumber() {
        return last_four_idnumber;
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_status() {
        return nickname_status;
    }

    public String getNotice() {
        return notice;
    }

    public String getNow_price_line() {
        return now_price_line;
    }

    public String getOpen_account_url() {
        return open_account_url;
    }

    public String getPhone_number_area() {
        return phone_number_area;
    }

    public String getPush_id() {
        return push_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * User. It is null when never set, or after a Parcel round trip.
     */
    public List<QuoteRightLevel> getQuote_right2() {
        return quote_right2;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRelated_audit_process() {
        return related_audit_process;
    }

    public int getSaxo_login() {
        return saxo_login;
    }

    public String getSaxo_login_url() {
        return saxo_login_url;
    }

    public String getSaxo_reset_url() {
        return saxo_reset_url;
    }

    public int getSecond_auth() {
        return second_auth;
    }

    public int getSet_trade_pwd() {
        return set_trade_pwd;
    }

    public String getSource() {
        return source;
    }

    public String getStock_high_risk() {
        return stock_high_risk;
    }

    public String getStop_limit_risk() {
        return stop_limit_risk;
    }

    public String getSuid() {
        return suid;
    }

    public String getToken() {
        return token;
    }

    public String getTotal_assets() {
        return total_assets;
    }

    public String getTrade_account() {
        return trade_account;
    }

    /**
     * trade_duration is declared further down the class; Java lets a method use a field declared
     * after it.
     */
    public String getTrade_duration() {
        return trade_duration;
    }

    public String getTrade_login() {
        return trade_login;
    }

    public String getTrade_middle_h5_url() {
        return trade_middle_h5_url;
    }

    public TradeNoticeTips getTrade_top_tips() {
        return trade_top_tips;
    }

    public TransferToSaxo getTransfer_to_saxo() {
        return transfer_to_saxo;
    }

    public String getUid() {
        return uid;
    }

    public String getUpgrade_status() {
        return upgrade_status;
    }

    public String getUpgrade_status_hsgt() {
        return upgrade_status_hsgt;
    }

    public String getUpload_video_status() {
        return upload_video_status;
    }

    public String getUser_region() {
        return user_region;
    }

    public int getUser_status() {
        return user_status;
    }

    public String getWechat() {
        return wechat;
    }

    /**
     * Exact, case-sensitive match of broker against one literal. Putting the literal first makes a
     * null broker return false instead of throwing: "FDHongKong" gives true, while "fdhongkong" or
     * null give false.
     */
    public boolean isHKAccount() {
        return "FDHongKong".equals(broker);
    }

    /**
     * Returns false for every User whatever its fields hold, so any branch guarded by this check
     * never runs.
     */
    public boolean isOrgAccount() {
        return false;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAccount_type_intl(String account_type_intl) {
        this.account_type_intl = account_type_intl;
    }

    public void setAdviser_id(String adviser_id) {
        this.adviser_id = adviser_id;
    }

    public void setAvatar_status(String avatar_status) {
        this.avatar_status = avatar_status;
    }

    public void setBmp_notice(String bmp_notice) {
        this.bmp_notice = bmp_notice;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public void setBroker_name(String broker_name) {
        this.broker_name = broker_name;
    }

    public void setBroker_sub_name(String broker_sub_name) {
        this.broker_sub_name = broker_sub_name;
    }

    public void setCost_price_line(String cost_price_line) {
        this.cost_price_line = cost_price_line;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDeal_trade(String deal_trade) {
        this.deal_trade = deal_trade;
    }

    public void setDeposit_active_btn(String deposit_active_btn) {
        this.deposit_active_btn = deposit_active_btn;
    }

    public void setDeposit_active_title(String deposit_active_title) {
        this.deposit_active_title = deposit_active_title;
    }

    public void setDeposit_desc(String deposit_desc) {
        this.deposit_desc = deposit_desc;
    }

    public void setDerivative_risk(String derivative_risk) {
        this.derivative_risk = derivative_risk;
    }

    public void setEdit_bank_url(String edit_bank_url) {
        this.edit_bank_url = edit_bank_url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setFuture_open(int future_open) {
        this.future_open = future_open;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setIm_pwd(String im_pwd) {
        this.im_pwd = im_pwd;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    public void setIp_info(IpInfo ip_info) {
        this.ip_info = ip_info;
    }

    public void setIs_deposit_activate(String is_deposit_activate) {
        this.is_deposit_activate = is_deposit_activate;
    }

    public void setIs_show_im(String is_show_im) {
        this.is_show_im = is_show_im;
    }

    public void setK_line_gap(String k_line_gap) {
        this.k_line_gap = k_line_gap;
    }

    public void setLast_four_idnumber(String last_four_idnumber) {
        this.last_four_idnumber = last_four_idnumber;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_status(String nickname_status) {
        this.nickname_status = nickname_status;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNow_price_line(String now_price_line) {
        this.now_price_line = now_price_line;
    }

    public void setOpen_account_url(String open_account_url) {
        this.open_account_url = open_account_url;
    }

    public void setPhone_number_area(String phone_number_area) {
        this.phone_number_area = phone_number_area;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setQuote_right2(List<QuoteRightLevel> quote_right2) {
        this.quote_right2 = quote_right2;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRelated_audit_process(String related_audit_process) {
        this.related_audit_process = related_audit_process;
    }

    public void setRelated_process(int related_process) {
        this.related_process = related_process;
    }

    public void setSaxo_login(int saxo_login) {
        this.saxo_login = saxo_login;
    }

    public void setSaxo_login_url(String saxo_login_url) {
        this.saxo_login_url = saxo_login_url;
    }

    public void setSaxo_reset_url(String saxo_reset_url) {
        this.saxo_reset_url = saxo_reset_url;
    }

    public void setSecond_auth(int second_auth) {
        this.second_auth = second_auth;
    }

    public void setSet_trade_pwd(int set_trade_pwd) {
        this.set_trade_pwd = set_trade_pwd;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStock_high_risk(String stock_high_risk) {
        this.stock_high_risk = stock_high_risk;
    }

    public void setStop_limit_risk(String stop_limit_risk) {
        this.stop_limit_risk = stop_limit_risk;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotal_assets(String total_assets) {
        this.total_assets = total_assets;
    }

    public void setTrade_account(String trade_account) {
        this.trade_account = trade_account;
    }

    public void setTrade_duration(String trade_duration) {
        this.trade_duration = trade_duration;
    }

    public void setTrade_login(String trade_login) {
        this.trade_login = trade_login;
    }

    public void setTrade_middle_h5_url(String trade_middle_h5_url) {
        this.trade_middle_h5_url = trade_middle_h5_url;
    }

    public void setTrade_top_tips(TradeNoticeTips trade_top_tips) {
        this.trade_top_tips = trade_top_tips;
    }

    public void setTransfer_to_saxo(TransferToSaxo transfer_to_saxo) {
        this.transfer_to_saxo = transfer_to_saxo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpgrade_status(String upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public void setUpgrade_status_hsgt(String upgrade_status_hsgt) {
        this.upgrade_status_hsgt = upgrade_status_hsgt;
    }

    public void setUpload_video_status(String upload_video_status) {
        this.upload_video_status = upload_video_status;
    }

    public void setUser_region(String user_region) {
        this.user_region = user_region;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Builds the dump by concatenation: null fields print as the text null, ints print without
     * quotes, and transfer_to_saxo and trade_top_tips contribute their own toString output.
     * Several fields, such as suid and im_uid, are not printed.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", new_account_status='" + new_account_status + '\'' +
                ", broker='" + broker + '\'' +
                ", broker_name='" + broker_name + '\'' +
                "\uff0cwechat='" + wechat + '\'' +
                ", full_name='" + full_name + '\'' +
                ", email='" + email + '\'' +
                ", trade_account='" + trade_account + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", trade_login='" + trade_login + '\'' +
                ", total_assets='" + total_assets + '\'' +
                ", level='" + level + '\'' +
                ", notice='" + notice + '\'' +
                ", bmp_notice='" + bmp_notice + '\'' +
                ", open_account_url='" + open_account_url + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", push_id='" + push_id + '\'' +
                ", phone_number_area='" + phone_number_area + '\'' +
                ", account_type='" + account_type + '\'' +
                ", adviser_id='" + adviser_id + '\'' +
                ", real_name='" + real_name + '\'' +
                ", user_region='" + user_region + '\'' +
                ", trade_duration='" + trade_duration + '\'' +
                ", account_type='" + account_type + '\'' +
                ", account_type_intl='" + account_type_intl + '\'' +
                ", related_audit_process='" + related_audit_process + '\'' +
                ", upgrade_status='" + upgrade_status + '\'' +
                ", upgrade_status_hsgt='" + upgrade_status_hsgt + '\'' +
                ", upload_video_status='" + upload_video_status + '\'' +
                ", related_process=" + related_process +
                ", avatar_status='" + avatar_status + '\'' +
                ", set_trade_pwd=" + set_trade_pwd +
                ", user_status=" + user_status +
                ", second_auth=" + second_auth +
                ", saxo_login=" + saxo_login +
                ", deal_trade='" + deal_trade + '\'' +
                ", now_price_line='" + now_price_line + '\'' +
                ", cost_price_line='" + cost_price_line + '\'' +
                ", k_line_gap='" + k_line_gap + '\'' +
                ", saxo_login_url='" + saxo_login_url + '\'' +
                ", saxo_reset_url='" + saxo_reset_url + '\'' +
                ", stock_high_risk='" + stock_high_risk + '\'' +
                ", derivative_risk='" + derivative_risk + '\'' +
                ", stop_limit_risk='" + stop_limit_risk + '\'' +
                ", transfer_to_saxo=" + transfer_to_saxo +
                ", source='" + source + '\'' +
                ", trade_top_tips='" + trade_top_tips + '\'' +
                '}';
    }

    /**
     * Sits in the Parcel as the 46th value, just before new_account_status.
     */
    public String trade_duration; //行情交易时段


    /**
     * Returns 0 because none of the values written is a file descriptor, so
     * CONTENTS_FILE_DESCRIPTOR is not needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 50 values, strings and ints mixed, in one fixed sequence. A Parcel stores no field
     * names, so User(Parcel) must read the same types in the same order. Inserting, removing or
     * reordering one write without doing the same there shifts every later read. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.suid);
        dest.writeString(this.uid);
        dest.writeString(this.full_name);
        dest.writeString(this.email);
        dest.writeString(this.trade_account);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        dest.writeString(this.trade_login);
        dest.writeString(this.total_assets);
        dest.writeString(this.level);
        dest.writeString(this.notice);
        dest.writeString(this.bmp_notice);
        dest.writeString(this.open_account_url);
        dest.writeString(this.head_portrait);
        dest.writeString(this.push_id);
        dest.writeString(this.token);
        dest.writeString(this.phone_number_area);
        dest.writeString(this.account_type);
        dest.writeString(this.broker);
        dest.writeString(this.broker_name);
        dest.writeString(this.broker_sub_name);
        dest.writeString(this.im_uid);
        // First int in the sequence: set_trade_pwd, user_status and second_auth are the 23rd to
        // 25th values, so the reader switches to readInt at exactly this point and back to
        // readString for im_pwd.
        dest.writeInt(this.set_trade_pwd);
        dest.writeInt(this.user_status);
        dest.writeInt(this.second_auth);
        dest.writeString(this.im_pwd);
        dest.writeString(this.adviser_id);
        dest.writeString(this.user_region);
        dest.writeString(this.upgrade_status);
        dest.writeString(this.upgrade_status_hsgt);
        dest.writeString(this.upload_video_status);
        dest.writeString(this.real_name);
        dest.writeString(this.last_four_idnumber);
        dest.writeString(this.avatar_status);
        dest.writeString(this.nickname_status);
        // saxo_login is the 36th value and an int among strings; reading it with readString would
        // misalign every value after it.
        dest.writeInt(this.saxo_login);
        dest.writeString(this.deal_trade);
        dest.writeString(this.now_price_line);
        dest.writeString(this.cost_price_line);
        dest.writeString(this.k_line_gap);
        dest.writeString(this.saxo_login_url);
        dest.writeString(this.saxo_reset_url);
        dest.writeString(this.account_type_intl);
        dest.writeString(this.related_audit_process);
        dest.writeString(this.stop_limit_risk);
        dest.writeString(this.trade_duration);
        dest.writeInt(this.new_account_status);
        dest.writeString(this.wechat);
        dest.writeString(this.edit_bank_url);
        // is_show_im is the last of the 50 values. A field appended after it needs a matching read
        // appended at the end of User(Parcel).
        dest.writeString(this.is_show_im);
    }

    /**
     * Leaves every reference field null and every int 0; future_open's initializer also gives 0.
     */
    public User() {
    }

    /**
     * Rebuilds a User from a Parcel positioned at data that writeToParcel produced, reading the 50
     * values back in write order. Fields outside that list keep their initial values; for example,
     * ip_info stays null and future_open stays 0.
     */
    public User(Parcel in) {
        this.suid = in.readString();
        this.uid = in.readString();
        this.full_name = in.readString();
        this.email = in.readString();
        this.trade_account = in.readString();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.trade_login = in.readString();
        this.total_assets = in.readString();
        this.level = in.readString();
        this.notice = in.readString();
        this.bmp_notice = in.readString();
        this.open_account_url = in.readString();
        this.head_portrait = in.readString();
        this.push_id = in.readString();
        this.token = in.readString();
        this.phone_number_area = in.readString();
        this.account_type = in.readString();
        this.broker = in.readString();
        this.broker_name = in.readString();
        this.broker_sub_name = in.readString();
        this.im_uid = in.readString();
        this.set_trade_pwd = in.readInt();
        this.user_status = in.readInt();
        this.second_auth = in.readInt();
        this.im_pwd = in.readString();
        this.adviser_id = in.readString();
        this.user_region = in.readString();
        this.upgrade_status = in.readString();
        this.upgrade_status_hsgt = in.readString();
        this.upload_video_status = in.readString();
        this.real_name = in.readString();
        this.last_four_idnumber = in.readString();
        this.avatar_status = in.readString();
        this.nickname_status = in.readString();
        this.saxo_login = in.readInt();
        this.deal_trade = in.readString();
        this.now_price_line = in.readString();
        this.cost_price_line = in.readString();
        this.k_line_gap = in.readString();
        this.saxo_login_url = in.readString();
        this.saxo_reset_url = in.readString();
        this.account_type_intl = in.readString();
        this.related_audit_process = in.readString();
        this.stop_limit_risk = in.readString();
        this.trade_duration = in.readString();
        // Matches the writeInt for new_account_status; the three string reads after it are the
        // last ones and must stay in this order.
        this.new_account_status = in.readInt();
        this.wechat = in.readString();
        this.edit_bank_url = in.readString();
        this.is_show_im = in.readString();
    }

    /**
     * Android requires a public static field with exactly this name to rebuild Parcelable objects,
     * for example from Intent extras, so renaming or removing it breaks unparcelling at runtime.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
