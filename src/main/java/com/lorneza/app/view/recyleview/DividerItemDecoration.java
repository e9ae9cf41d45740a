package com.lorneza.app.view.recyleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a drawable between the items of a list: after each item but the last, its intrinsic width
 * for a horizontal list, its intrinsic height for a vertical one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        this.mOrientation = orientation;
        this.mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (mDivider == null || isLast(view, parent)) {
            return;
        }
        if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.right = Math.max(0, mDivider.getIntrinsicWidth());
        } else {
            outRect.bottom = Math.max(0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.HORIZONTAL) {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + Math.max(0, mDivider.getIntrinsicWidth()), child.getBottom());
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + Math.max(0, mDivider.getIntrinsicHeight()));
            }
            mDivider.draw(c);
        }
    }
}
