/*
 * Lays RecyclerViews out for real under Robolectric. It checks that HorizontalPageLayoutManager
 * places cells page by page, that PagingScrollHelper.pageFor picks the page a scroll settles on,
 * and that HeaderAndFooterWrapper puts header views before the wrapped adapter's rows. The Cells
 * adapter makes views at least 50 high and logs each bind. layOut measures at an exact width and
 * at most 1000 high, then lays out, so child positions can be read right away.
 */
package com.lorneza.app.view.recyleview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paged menus (2 x 5 icons a page) and the header rows above the order list. */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /**
     * Fixed-count adapter whose bind log shows which positions reach the wrapped adapter itself.
     */
    static class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int count;
        final List<String> events = new ArrayList<>();

        Cells(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setMinimumHeight(50);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            events.add("bind " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private static RecyclerView layOut(RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, int width) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, width, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void itemsFillPagesRowByRowAndPagesSitSideBySide() {
        // A width of 300 split into three columns gives cells 100 wide, and two rows of 50 give a
        // measured height of 100; the seventh item overflows onto a second page.
        RecyclerView list = layOut(new Cells(7), new HorizontalPageLayoutManager(2, 3), 300);
        assertEquals(100, list.getMeasuredHeight());
        // Position 4 is row 1, column 1 of the first page: left is 1 x 100 and top is 1 x 50.
        // Position 6 opens page two, one page width (300) to the right.
        View fourth = list.getLayoutManager().findViewByPosition(4);
        assertEquals(100, fourth.getLeft());
        assertEquals(50, fourth.getTop());
        View seventh = list.getLayoutManager().findViewByPosition(6);
        assertEquals(300, seventh.getLeft());
        assertEquals(0, seventh.getTop());

        // Scrolling is clamped at the last page, so asking for 1000 stops at 300, and page two's
        // first cell moves to left 0.
        list.scrollBy(1000, 0);
        assertEquals(300, list.computeHorizontalScrollOffset());
        assertEquals(0, list.getLayoutManager().findViewByPosition(6).getLeft());
        // From offset 160 (300 - 140), more than half a page, pageFor gives page 1; from 140,
        // under half a page, it gives page 0.
        assertEquals(1, PagingScrollHelper.pageFor(list.computeHorizontalScrollOffset() - 140, 300, 2));
        assertEquals(0, PagingScrollHelper.pageFor(140, 300, 2));
    }

    @Test
    public void headersComeFirstAndTheListsChangesAreShiftedPastThem() {
        Cells cells = new Cells(3);
        HeaderAndFooterWrapper<Cells> wrapper = new HeaderAndFooterWrapper<>(cells);
        View header = new View(RuntimeEnvironment.getApplication());
        wrapper.addHeaderView(header);
        List<String> seen = new ArrayList<>();
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.add(positionStart + "+" + itemCount);
            }
        });

        // One header plus three rows makes four; the header is the first child, while the wrapped
        // adapter is bound with its own positions 0 to 2.
        assertEquals(4, wrapper.getItemCount());
        assertEquals(1, wrapper.getHeadersCount());
        RecyclerView list = layOut(wrapper, new androidx.recyclerview.widget.LinearLayoutManager(RuntimeEnvironment.getApplication()), 300);
        assertEquals(header, list.getChildAt(0));
        assertEquals("[bind 0, bind 1, bind 2]", cells.events.toString());
        // A change at wrapped position 2 reaches the wrapper's observers shifted past the one
        // header, as position 3.
        cells.notifyItemChanged(2);
        assertEquals("[3+1]", seen.toString());
    }
}
