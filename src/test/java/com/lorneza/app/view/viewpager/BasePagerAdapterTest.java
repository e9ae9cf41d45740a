/*
 * Checks that BasePagerAdapter reports a new primary page to its item-change listener only when
 * the position differs from the last one reported. It also checks that clearAddAll fills the items
 * behind getCount and getItem.
 */
package com.lorneza.app.view.viewpager;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board and share pagers tell their tabs when another page becomes current. */
@RunWith(RobolectricTestRunner.class)
public class BasePagerAdapterTest {

    @Test
    public void pageChangesAreReportedOncePerChange() {
        BasePagerAdapter<Integer> adapter = new BasePagerAdapter<Integer>(RuntimeEnvironment.getApplication()) {
        };
        adapter.clearAddAll(Arrays.asList(1, 2, 3));
        List<Integer> changes = new ArrayList<>();
        adapter.setOnItemChangeListener(changes::add);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        // A ViewPager calls setPrimaryItem again and again for the same page, so the repeated 0
        // must not be reported twice; 0, 0, 2 yields [0, 2].
        adapter.setPrimaryItem(container, 0, container);
        adapter.setPrimaryItem(container, 0, container);
        adapter.setPrimaryItem(container, 2, container);

        assertEquals(Arrays.asList(0, 2), changes);
        assertEquals(3, adapter.getCount());
        assertEquals(Integer.valueOf(3), adapter.getItem(2));
    }
}
