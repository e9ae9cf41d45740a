/*
 * Adds spacing pixels to the left, right and bottom of every RecyclerView item, but none to the
 * top.
 */
package com.lorneza.app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Side-by-side items end up 2 × spacing apart, and stacked items end up one spacing apart.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
