package com.lorneza.app.view.recyleview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally paged list stop on whole pages: when a drag or fling ends, the list
 * settles on the page it is nearest to (a fling moves one page in its direction), and the
 * listener is told when the page changes.
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private OnPageChangeListener onPageChangeListener;
    private int currentPage;

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setUpRecycleView(RecyclerView view) {
        this.recyclerView = view;
        currentPage = 0;
        view.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int width = pageWidth(recyclerView);
                if (width <= 0) {
                    return false;
                }
                int offset = recyclerView.computeHorizontalScrollOffset();
                int page = velocityX > 0 ? offset / width + 1 : offset / width;
                settleTo(page);
                return true;
            }
        });
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int width = pageWidth(rv);
                    if (width <= 0) {
                        return;
                    }
                    int offset = rv.computeHorizontalScrollOffset();
                    if (offset % width != 0) {
                        settleTo(Math.round(offset / (float) width));
                    } else {
                        notifyPage(offset / width);
                    }
                }
            }
        });
    }

    /** The page a list offset rests on: the nearest whole page, within the pages there are. */
    static int pageFor(int offset, int pageWidth, int pageCount) {
        int page = Math.round(offset / (float) pageWidth);
        return Math.max(0, Math.min(pageCount - 1, page));
    }

    private int pageWidth(RecyclerView rv) {
        return rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
    }

    private void settleTo(int page) {
        int width = pageWidth(recyclerView);
        int range = recyclerView.computeHorizontalScrollRange();
        int pages = Math.max(1, (range + width - 1) / width);
        page = pageFor(page * width, width, pages);
        recyclerView.smoothScrollBy(page * width - recyclerView.computeHorizontalScrollOffset(), 0);
    }

    private void notifyPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChange(page);
            }
        }
    }
}
