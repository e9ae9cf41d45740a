/*
 * Checks BaseAdapter's selection rules through a minimal anonymous subclass whose getView returns
 * null, because only the item list and the selection state are exercised. Each test builds a fresh
 * three-item adapter, changes it through the selection calls and reads the result back through
 * getSelected, getItemSelected and isSelectAll.
 */
package com.lorneza.app.view.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Selection rules of the list adapters (single choice menus, multi-select edit lists). */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * The items are copied into a mutable ArrayList so that remove and clearAddAll can change the
     * list; a list from Arrays.asList alone is fixed-size.
     */
    private static BaseAdapter<String> adapter(String... items) {
        return new BaseAdapter<String>(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(items))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
    }

    @Test
    public void singleSelectionReplacesTheChoiceAndIgnoresPositionsOutOfRange() {
        BaseAdapter<String> a = adapter("a", "b", "c");
        a.singleSelected(1);
        // Positions 5 and -1 fall outside 0..2, so the selection stays on "b".
        a.singleSelected(5);
        a.singleSelected(-1);
        assertEquals(Arrays.asList("b"), a.getSelected());
        // Choosing 2 must clear 1, because single selection keeps just one choice.
        a.singleSelected(2);
        assertFalse(a.getItemSelected(1));
        assertTrue(a.getItemSelected(2));
    }

    @Test
    public void multiSelectionInvertsSelectsAllAndForgetsRemovedItems() {
        BaseAdapter<String> a = adapter("a", "b", "c");
        a.invertSelected(0);
        // invertSelected(0) marked "a"; inverting all then clears "a" and marks "b" and "c".
        a.invertAll();
        assertEquals(Arrays.asList("b", "c"), a.getSelected());
        assertFalse(a.isSelectAll());
        a.selectAll();
        assertTrue(a.isSelectAll());
        // Removing a selected item also drops its selection, so the two items left are still all
        // selected; the new list from clearAddAll starts with nothing selected.
        a.remove("b");
        assertEquals(Arrays.asList("a", "c"), a.getItems());
        assertTrue(a.isSelectAll());
        a.clearAddAll(Arrays.asList("x"));
        assertFalse(a.isSelectAll());
    }
}
