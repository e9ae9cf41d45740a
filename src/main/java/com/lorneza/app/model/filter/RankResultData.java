/*
 * Bundles one search result: the RankStock list, a Page and a FieldResolution, kept in public
 * fields with pass-through accessors and no logic of its own.
 */
package com.lorneza.app.model.filter;

import java.util.List;

/**
 * Desc：搜索标的 返回结果数据
 */

public class RankResultData {
    public FieldResolution field_resolution;
    public Page page;
    /**
     * May be null when unset; setList stores the given list itself.
     */
    public List<RankStock> list;

    public FieldResolution getField_resolution() {
        return field_resolution;
    }

    public List<RankStock> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }

    public void setField_resolution(FieldResolution field_resolution) {
        this.field_resolution = field_resolution;
    }

    public void setList(List<RankStock> list) {
        this.list = list;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
