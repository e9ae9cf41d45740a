/*
 * Places every adapter item on each layout pass and moves them all by one horizontal offset, so
 * scrolling never adds or recycles views. offsetX is the only changing state. onLayoutChildren
 * subtracts it from each item's page position, and scrollHorizontallyBy changes it and shifts the
 * attached children by the same amount. The compute methods report it with the page width and page
 * count, which lets scroll bars and PagingScrollHelper work in whole pages. onMeasure matters only
 * when the height is not exact, and then derives it from the first item.
 */
package com.lorneza.app.view.recyleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row, with the pages side by side; the
 * list scrolls horizontally from page to page (PagingScrollHelper snaps it to whole pages). Item
 * i sits on page i / (rows * columns). A wrap-content height is rows times the item height.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the left edge of page 0, kept within 0 to maxOffset() by
     * scrollHorizontallyBy and onLayoutChildren.
     */
    private int offsetX;

    /**
     * Rows and columns are clamped to at least 1, so dividing by rows, columns and rows * columns
     * never divides by zero.
     */
    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Integer division drops the remainder: a 1000 px page with 3 columns gives 333 px items and
     * leaves 1 px unused at the page's right.
     */
    private int itemWidth() {
        return pageWidth() / columns;
    }

    public int getPageCount() {
        // Ceiling division: 7 items at 2 x 3 = 6 per page gives (7 + 5) / 6 = 2 pages, and no
        // items gives 0.
        int perPage = rows * columns;
        return (getItemCount() + perPage - 1) / perPage;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // An exact height is used as given; otherwise the first item, measured at one column's
        // width, sets the row height.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureItem(first, (width - getPaddingLeft() - getPaddingRight()) / columns);
            int itemHeight = first.getMeasuredHeight();
            removeAndRecycleView(first, recycler);
            // Example: 100 px items, 2 rows and 10 px top and bottom padding want 220 px, which
            // AT_MOST 200 cuts to 200 and UNSPECIFIED leaves at 220.
            int wanted = itemHeight * rows + getPaddingTop() + getPaddingBottom();
            height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || pageWidth() <= 0) {
            offsetX = 0;
            return;
        }
        // Pulls the offset back if items were removed and it now points past the last page.
        offsetX = Math.min(offsetX, maxOffset());
        int heightPerRow = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureItem(child, itemWidth());
            // Example with 2 rows and 3 columns: item 8 is on page 1, row (8 % 6) / 3 = 0, column
            // 2. i % columns works because a page holds whole rows.
            int page = i / (rows * columns);
            int row = i % (rows * columns) / columns;
            int column = i % columns;
            int left = getPaddingLeft() + page * pageWidth() + column * itemWidth() - offsetX;
            int top = getPaddingTop() + row * heightPerRow;
            layoutDecorated(child, left, top, left + itemWidth(), top + child.getMeasuredHeight());
        }
    }

    private static void measureItem(View child, int width) {
        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private int maxOffset() {
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The return value is the distance actually moved, which falls short of dx at either end:
        // offset 900, max 1000 and dx 300 give 100.
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int moved = target - offsetX;
        offsetX = target;
        // Every item is already attached, so shifting the children is the whole scroll.
        offsetChildrenHorizontal(-moved);
        return moved;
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
