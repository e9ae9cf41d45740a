/*
 * Holds home-screen data: notice text, first-login and cash-in flags, a maintenance time, two
 * guide image references and a list of Info label/name/remark entries. All scalar values are kept
 * as Strings with plain getters and setters. The only logic is in getInfo, which turns a null list
 * into an empty one so callers can iterate without a null check. The toString methods build
 * readable dumps of the data, with Info entries printed through their own toString.
 */
package com.lorneza.app.model;

import java.util.Collections;
import java.util.List;

public class SaxoIndexCashInfo  {

    /**
     * 首页提示框要显示信息
     */
    public String notice;
    /**
     * 是否首次登录
     */
    public String first_login;

    /**
     * Kept as a raw String; nothing here parses it into a boolean.
     */
    public String has_cash_in;

    public String maintenance_time;

    /**
     * May be null when never set; read it through getInfo to avoid null handling.
     */
    public List<Info> info;
    /**
     * 黑色主题
     */
    public String guide_img_black;
    /**
     * 白色主题
     */
    public String guide_img_white;


    /**
     * One entry of the info list, made of three plain strings.
     */
    public static class Info {

        public String label;
        public String name;
        public String remark;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "label='" + label + '\'' +
                    ", name='" + name + '\'' +
                    ", remark='" + remark + '\'' +
                    '}';
        }

    }

    public String getFirst_login() {
        return first_login;
    }

    public String getGuide_img_black() {
        return guide_img_black;
    }

    public String getGuide_img_white() {
        return guide_img_white;
    }

    public String getHas_cash_in() {
        return has_cash_in;
    }

    /**
     * Never returns null: a null field yields Collections.emptyList(), which is immutable, so
     * adding to it throws UnsupportedOperationException; a non-null field is returned itself, so
     * changes to it affect this object.
     */
    public List<Info> getInfo() {
        return info == null ? Collections.emptyList() : info;
    }

    public String getMaintenance_time() {
        return maintenance_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public void setGuide_img_black(String guide_img_black) {
        this.guide_img_black = guide_img_black;
    }

    public void setGuide_img_white(String guide_img_white) {
        this.guide_img_white = guide_img_white;
    }

    public void setHas_cash_in(String has_cash_in) {
        this.has_cash_in = has_cash_in;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public void setMaintenance_time(String maintenance_time) {
        this.maintenance_time = maintenance_time;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // Prints the raw info field, so an unset list shows as info=null even though getInfo would
        // return an empty list.
        return "SaxoIndexCashInfo{" +
                "notice='" + notice + '\'' +
                ", first_login='" + first_login + '\'' +
                ", has_cash_in='" + has_cash_in + '\'' +
                ", maintenance_time='" + maintenance_time + '\'' +
                ", info=" + info +
                ", guide_img_black='" + guide_img_black + '\'' +
                ", guide_img_white='" + guide_img_white + '\'' +
                '}';
    }
}
