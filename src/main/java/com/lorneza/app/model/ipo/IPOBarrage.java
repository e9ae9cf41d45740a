/*
 * Holds one feed payload: a team id, a hot count, a URL, an integer subscription flag, room
 * details in RoomBean, notice strings and message entries in ListBean. The outer and nested
 * classes are plain field holders with getters and setters; only the outer class overrides
 * toString.
 */
package com.lorneza.app.model.ipo;

import java.util.List;

public class IPOBarrage {

    public int team_id;
    public int hot_num;
    public String url;
    public RoomBean room;
    /**
     * Stored as an int rather than a boolean; nothing here says which values are used.
     */
    public int is_subscribe;
    /**
     * The list getters return the stored lists directly, so null stays null and changes made
     * through a returned list affect this object.
     */
    public List<String> notice;
    public List<ListBean> list;

    public int getHot_num() {
        return hot_num;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<String> getNotice() {
        return notice;
    }

    public RoomBean getRoom() {
        return room;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getUrl() {
        return url;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNotice(List<String> notice) {
        this.notice = notice;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // RoomBean and ListBean do not override toString, so room and each list entry print as
        // class name and hash code rather than as their fields.
        return "IPOBarrage{" +
                "team_id=" + team_id +
                ", hot_num=" + hot_num +
                ", url='" + url + '\'' +
                ", room=" + room +
                ", notice=" + notice +
                ", list=" + list +
                '}';
    }

    /**
     * Groups the room's identifiers, host and login fields; every field is a string and unset ones
     * stay null.
     */
    public static class RoomBean {

        public String id;
        public String org_name;
        public String app_name;
        /**
         * Kept as a plain string field and returned as is by its getter.
         */
        public String user_password;
        public String host;
        public String easemob_username;

        public String getApp_name() {
            return app_name;
        }

        public String getEasemob_username() {
            return easemob_username;
        }

        public String getHost() {
            return host;
        }

        public String getId() {
            return id;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getUser_password() {
            return user_password;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setEasemob_username(String easemob_username) {
            this.easemob_username = easemob_username;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public void setUser_password(String user_password) {
            this.user_password = user_password;
        }
    }

    /**
     * One list entry: its text, a user nickname and an integer id that defaults to 0 when absent.
     */
    public static class ListBean {

        public String content;
        public String user_nickname;
        public int id;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }
    }
}
