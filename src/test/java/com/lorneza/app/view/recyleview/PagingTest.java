package com.lorneza.app.view.recyleview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    static class Items extends BaseRecyclerAdapter<String> {
        Items(String... items) {
            super(RuntimeEnvironment.getApplication(), Arrays.asList(items));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.getConvertView()).setText(getItem(position));
        }
    }

    @Test
    public void itemsFillPagesRowByRow() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(2, 3);
        list.setLayoutManager(manager);
        list.setAdapter(new Items("0", "1", "2", "3", "4", "5", "6", "7"));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 200);

        assertEquals(2, manager.getPageCount());
        assertArrayEquals(new int[]{100, 100}, manager.cellOrigin(4));
        assertArrayEquals(new int[]{300, 0}, manager.cellOrigin(6));
        assertEquals(6, list.getChildCount());
        list.scrollBy(300, 0);
        assertEquals(300, list.computeHorizontalScrollOffset());
        list.scrollBy(500, 0);
        assertEquals(300, list.computeHorizontalScrollOffset());
    }

    @Test
    public void scrollSettlesOnTheNearestPageOrOneFlungPage() {
        assertEquals(1, PagingScrollHelper.targetPage(160, 0, 300, 0, 3));
        assertEquals(0, PagingScrollHelper.targetPage(140, 0, 300, 0, 3));
        assertEquals(1, PagingScrollHelper.targetPage(40, 0, 300, 1, 3));
        assertEquals(2, PagingScrollHelper.targetPage(600, 600, 300, 1, 3));
        assertEquals(0, PagingScrollHelper.targetPage(0, 0, 300, -1, 3));
    }

    @Test
    public void headersComeBeforeTheWrappedRows() {
        Items items = new Items("a", "b");
        HeaderAndFooterWrapper<Items> wrapper = new HeaderAndFooterWrapper<>(items);
        wrapper.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        assertEquals(1, wrapper.getHeadersCount());
        assertEquals(3, wrapper.getItemCount());
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(2));
        wrapper.onBindViewHolder(holder, 2);
        assertEquals("b", ((TextView) holder.itemView).getText().toString());
    }
}
