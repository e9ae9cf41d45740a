package com.lorneza.app.view.recyleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in horizontal pages of rows x columns cells, filled row by row; each cell is the
 * page's width / columns by its height / rows, and the pages scroll sideways.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getPageCount() {
        int perPage = rows * columns;
        return (getItemCount() + perPage - 1) / perPage;
    }

    /** Left, top of item {@code position} in the unscrolled content. */
    int[] cellOrigin(int position) {
        int perPage = rows * columns;
        int page = position / perPage;
        int index = position % perPage;
        int cellW = pageWidth() / columns;
        int cellH = pageHeight() / rows;
        return new int[]{page * pageWidth() + (index % columns) * cellW, (index / columns) * cellH};
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || pageWidth() <= 0) {
            offsetX = 0;
            return;
        }
        offsetX = Math.min(offsetX, maxOffset());
        layoutVisible(recycler);
    }

    private int maxOffset() {
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    private void layoutVisible(RecyclerView.Recycler recycler) {
        int cellW = pageWidth() / columns;
        int cellH = pageHeight() / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int[] origin = cellOrigin(i);
            int left = origin[0] - offsetX + getPaddingLeft();
            if (left + cellW <= 0 || left >= getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            int widthUsed = getWidth() - cellW;
            int heightUsed = getHeight() - cellH;
            measureChildWithMargins(child, widthUsed, heightUsed);
            int top = origin[1] + getPaddingTop();
            layoutDecorated(child, left, top, left + cellW, top + cellH);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        detachAndScrapAttachedViews(recycler);
        layoutVisible(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int perPage = rows * columns;
        offsetX = Math.min(maxOffset(), (position / perPage) * pageWidth());
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }
}
