/*
 * Bundles one response page of featured lists: paging counters in page, a shared FieldResolution,
 * and the RankFeatured entries in selected_list. Nothing is derived here; every field stays null
 * until set, and the getters return the stored references, so changing a returned list changes
 * this object's list.
 */
package com.lorneza.app.model.filter;

import java.util.List;

public class RankFeaturedData {

    /**
     * 分页信息
     */
    public Page page;

    /**
     * 返回的字段翻译，type=2时列表头部部分，type=3时每行返回东西都说明
     */
    public FieldResolution field_resolution;

    /**
     * 精选列表
     */
    public List<RankFeatured> selected_list;


    public FieldResolution getField_resolution() {
        return field_resolution;
    }

    public Page getPage() {
        return page;
    }

    public List<RankFeatured> getSelected_list() {
        return selected_list;
    }

    public void setField_resolution(FieldResolution field_resolution) {
        this.field_resolution = field_resolution;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setSelected_list(List<RankFeatured> selected_list) {
        this.selected_list = selected_list;
    }
}
