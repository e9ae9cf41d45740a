/*
 * Contract for a paged, sortable list: initRequestParams prepares the request objects before
 * requestData fetches the first page and loadMoreData fetches later pages. getFieldData supplies
 * the columns, and recycler cancels pending requests.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;

import com.lorneza.app.core.api.rx.OnDataLoader;

import java.util.List;

public interface BaseFormModel<T> {
    /**
     * 初始化一个页面的网络请求接口
     */
    void initRequestParams(Context context);
    /**
     * 请求详细数据
     * sortField 排序字段
     * sortType 排序的类型
     * OnDataLoader 回调
     */
    void requestData(String sortField, int sortType, OnDataLoader<T> dataLoader);
    /**
     * 加载更多数据
     */
    void loadMoreData(String sortField, int sortType, int page, OnDataLoader<T> dataLoader);

    /**
     *  是否拥有 Level2 权限
     */
    boolean hasLevel2Rights(Context context);

    /**
     * 获取列表字段
     */
    List<FormFieldBean> getFieldData(Context context);

    /**
     * 取消所有请求
     */
    void recycler();
}
