/*
 * Item click callback receiving the clicked view and its position.
 */
package com.lorneza.app.view.recyleview;

import android.view.View;

public interface RecyclerItemClickListener {

    /**
     * 点击事件
     */
    void onItemClicked(View view, int position);
}
