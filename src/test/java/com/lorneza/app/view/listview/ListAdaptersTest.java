package com.lorneza.app.view.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    static class Names extends BaseAdapter<String> {
        Names() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new View(getContext());
        }
    }

    @Test
    public void selectionFollowsItemsAndIgnoresPositionsOutsideThem() {
        Names adapter = new Names();
        adapter.clearAddAll(Arrays.asList("a", "b", "c"));
        adapter.singleSelected(1);
        adapter.singleSelected(7);
        assertEquals(Arrays.asList("b"), adapter.getSelected());
        adapter.invertAll();
        assertEquals(Arrays.asList("a", "c"), adapter.getSelected());
        assertFalse(adapter.isSelectAll());
        adapter.invertSelected(1);
        assertTrue(adapter.isSelectAll());
        adapter.remove("a");
        assertEquals(Arrays.asList("b", "c"), adapter.getItems());
        assertEquals(BaseAdapter.TYPE_SELECT, adapter.getItemViewSelectType(0));
        assertFalse(new Names().isSelectAll());
    }

    @Test
    public void pagesLoadOnlyWhileMoreRemainAndNoneIsLoading() {
        Names names = new Names();
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<>(names);
        adapter.setAbsListView(new ListView(RuntimeEnvironment.getApplication()));
        List<String> calls = new ArrayList<>();
        adapter.setOnLoadMoreListener(() -> calls.add("load"));

        adapter.loadMore();
        adapter.loadMore();
        assertEquals(1, calls.size());
        assertTrue(adapter.isLoading());

        adapter.addMoreData(Arrays.asList("x", "y"));
        assertFalse(adapter.isLoading());
        assertEquals(2, adapter.getCount());

        adapter.setHasMore(false);
        adapter.loadMore();
        assertEquals(1, calls.size());
    }
}
