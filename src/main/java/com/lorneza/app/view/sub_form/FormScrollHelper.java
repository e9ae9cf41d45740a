/*
 * Keeps several horizontally scrolling RecyclerViews, such as the rows of a form, at one scroll
 * position through a single shared listener. A view that is dragged or flung moves each other
 * connected view by the same dx and dy. Views moved by scrollBy stay idle, so they record the
 * first item position and pixel offset instead of passing the scroll on. scroll2positionWithOffset
 * applies that record to a newly laid out row.
 */
package com.lorneza.app.view.sub_form;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FormScrollHelper {

    public List<RecyclerView> recyclerViews = new ArrayList<>();
    public int scrollPosition = 0;
    public int scrollOffset = 0;
    /**
     * The width and right margin of one item, measured once from the first child found and then
     * reused for every offset calculation.
     */
    public int itemWidth, itemMargin;

    public void connectRecyclerView(RecyclerView recyclerView) {
        recyclerViews.add(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void scroll2positionWithOffset(LinearLayoutManager layoutManager) {
        if (scrollOffset >= 0 || scrollPosition >= 0) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When the user starts dragging one view, flings still running in the others are
            // stopped so they do not fight the drag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                int index = recyclerViews.indexOf(recyclerView);
                for (int i = 0; i < recyclerViews.size(); i++) {
                    if (i != index) {
                        recyclerViews.get(i).stopScroll();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                int index = recyclerViews.indexOf(recyclerView);
                for (int i = 0; i < recyclerViews.size(); i++) {
                    if (i != index) {
                        recyclerViews.get(i).scrollBy(dx, dy);
                    }
                }
            } else {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int offset = recyclerView.computeHorizontalScrollOffset();
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    // The recorded position is the first visible item plus one; a result of -1,
                    // meaning no visible item, keeps the previous value.
                    scrollPosition = manager.findFirstVisibleItemPosition() < 0 ? scrollPosition : manager.findFirstVisibleItemPosition() + 1;
                    if (itemWidth <= 0) {
                        View childAt = manager.findViewByPosition(scrollPosition);
                        if (null != childAt) {
                            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                            itemWidth = childAt.getWidth();
                            itemMargin = params.rightMargin;
                        }
                    }
                    if (offset >= 0 && itemWidth > 0) {
                        // E.g. itemWidth 300, itemMargin 10, offset 750 and first visible item 2
                        // give position 3 and offset (300 - 750 % 300) + 3 × 10 = 180.
                        scrollOffset = (itemWidth - (offset % itemWidth)) + (scrollPosition * itemMargin);
                    }
                }
            }
        }
    };

}
