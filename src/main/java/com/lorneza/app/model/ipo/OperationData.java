/*
 * Carries the operation data for the ipo section as four public fields with setters. Three getters
 * swap a null field for a freshly built empty object, so callers can read nested values without
 * null checks, while getOperation_position hands back null unchanged. The nested IpoInfo holds a
 * single string.
 */
package com.lorneza.app.model.ipo;

import com.lorneza.app.model.follow.BannerWrapper;
import com.lorneza.app.model.follow.FuncWrapper;

/**
 * ipo 运营数据
 */
public class OperationData {
    public FuncWrapper topic_list;
    public IpoInfo ipo_info;
    public BannerWrapper operation_ads;
    //操作位置
    public FuncWrapper operation_position;

    /**
     * The empty IpoInfo built on null is not stored back, so each call returns a new instance and
     * anything set on it is lost.
     */
    public IpoInfo getIpo_info() {
        return ipo_info == null ? new IpoInfo() : ipo_info;
    }

    public BannerWrapper getOperation_ads() {
        return operation_ads == null ? new BannerWrapper() : operation_ads;
    }

    /**
     * Callers must null-check this result, unlike the other getters here.
     */
    public FuncWrapper getOperation_position() {
        return operation_position;
    }

    public FuncWrapper getTopic_list() {
        return topic_list == null ? new FuncWrapper() : topic_list;
    }

    public void setIpo_info(IpoInfo ipo_info) {
        this.ipo_info = ipo_info;
    }

    public void setOperation_ads(BannerWrapper operation_ads) {
        this.operation_ads = operation_ads;
    }

    public void setOperation_position(FuncWrapper operation_position) {
        this.operation_position = operation_position;
    }

    public void setTopic_list(FuncWrapper topic_list) {
        this.topic_list = topic_list;
    }

    @Override
    public String toString() {
        return "OperationData{" +
                "operation_ads=" + operation_ads +
                ", operation_position=" + operation_position +
                ", ipo_info=" + ipo_info +
                '}';
    }

    public static class IpoInfo {

        public String apply_num;

        public String getApply_num() {
            return apply_num;
        }

        public void setApply_num(String apply_num) {
            this.apply_num = apply_num;
        }

        @Override
        public String toString() {
            return "IpoInfo{" +
                    "apply_num='" + apply_num + '\'' +
                    '}';
        }
    }
}
