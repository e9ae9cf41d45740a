/*
 * Groups one entry for each of several message categories: each is a Message with an id, a title
 * and a created time, plus a Toutiao record holding a single end-time string. Every field is
 * public and each getter returns it unchanged. A category that was never set therefore reads as
 * null, and a caller must check for that before using it. Nothing here parses created_time or
 * tou_tiao_red_ended_time; both stay raw strings. Unlike its neighbours in this package, the class
 * is neither Parcelable nor Serializable.
 */
package com.lorneza.app.model.user;

public class MessageInfo {

    public Message reminder; //提醒
    public Message alarm;  //预警
    public Message trade;  //交易
    public Message activity;  //活动
    public Message notice;  //公告
    public Message reference;  //参考
    public Message video;  //视频
    public Toutiao toutiao;  //鸭嘴兽头条信息
    public Message notice_trade_toast;  //推送公告
    public Message saxo_message; //SAXO消息

    public Message getReminder() {
        return reminder;
    }

    public Message getAlarm() {
        return alarm;
    }

    public Message getTrade() {
        return trade;
    }

    public Message getActivity() {
        return activity;
    }

    public Message getNotice() {
        return notice;
    }

    public Message getReference() {
        return reference;
    }

    public Message getVideo() {
        return video;
    }

    public Toutiao getToutiao() {
        return toutiao;
    }

    public Message getNotice_trade_toast() {
        return notice_trade_toast;
    }

    public Message getSaxo_message() {
        return saxo_message;
    }

    public void setReminder(Message reminder) {
        this.reminder = reminder;
    }

    public void setAlarm(Message alarm) {
        this.alarm = alarm;
    }

    public void setTrade(Message trade) {
        this.trade = trade;
    }

    public void setActivity(Message activity) {
        this.activity = activity;
    }

    public void setNotice(Message notice) {
        this.notice = notice;
    }

    public void setReference(Message reference) {
        this.reference = reference;
    }

    public void setVideo(Message video) {
        this.video = video;
    }

    public void setToutiao(Toutiao toutiao) {
        this.toutiao = toutiao;
    }

    public void setNotice_trade_toast(Message notice_trade_toast) {
        this.notice_trade_toast = notice_trade_toast;
    }

    public void setSaxo_message(Message saxo_message) {
        this.saxo_message = saxo_message;
    }

    /**
     * 消息：提醒，预警。。
     */
    public static class Message {
        /**
         * id, title and created_time are kept as strings exactly as assigned; no format is checked
         * or converted.
         */
        public String id;
        public String title;
        public String created_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }

    /**
     * A separate type from Message: it carries only an end-time string, with no id or title.
     */
    public static class Toutiao {
        //鸭嘴兽头条活动入口时间
        public String tou_tiao_red_ended_time;

        public String getTou_tiao_red_ended_time() {
            return tou_tiao_red_ended_time;
        }

        public void setTou_tiao_red_ended_time(String tou_tiao_red_ended_time) {
            this.tou_tiao_red_ended_time = tou_tiao_red_ended_time;
        }
    }
}
