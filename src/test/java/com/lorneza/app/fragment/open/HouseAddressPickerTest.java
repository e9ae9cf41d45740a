/*
 * Checks the personal-info step's home-address picker. It logs in the demo user, opens
 * WritePersonalInfoFragment and waits for its address data. It then picks the
 * "dismatchCertAddress" address type in the spinner's dialog, which shows the area row. The area
 * row opens a three-wheel picker (province, city, district). Each wheel's values must follow the
 * wheel before it, and after Submit the picked area is written back into the form.
 */
package com.lorneza.app.fragment.open;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The personal step of the native opening: a home address other than the card's is picked province, city, district. */
public class HouseAddressPickerTest extends AppTestBase {

    @Test
    public void theCitiesFollowThePickedProvinceAndThePickedAreaIsShown() {
        agreedUser();
        launch();
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        activity.setContentFragment(WritePersonalInfoFragment.class, new Bundle());
        // The area picker is built from addressData, so the test waits for that data to load
        // before it touches the form.
        assertTrue(waitFor(() -> top() instanceof WritePersonalInfoFragment && ((WritePersonalInfoFragment) top()).addressData != null));
        WritePersonalInfoFragment info = (WritePersonalInfoFragment) top();

        info.houseAddressTypeSpinner.performClick(); // the address differs from the card's
        // The option's position is looked up by its value in the spinner's values, so the test
        // does not depend on where that option sits in the list.
        int other = Arrays.asList(info.houseAddressTypeSpinner.getValues()).indexOf("dismatchCertAddress");
        // The same index is passed as both position and id to the first ListView found in the
        // spinner's dialog.
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, other, other);
        idle(300);
        assertEquals(View.VISIBLE, info.areaLayout.getVisibility());

        info.areaLayout.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        // Before any wheel moves, the city wheel holds the cities of the first province.
        assertArrayEquals(new String[]{"广州市", "深圳市"}, wheels.get(1).getDisplayedValues());
        // The shadow's change listener is called directly, moving the province wheel from index 0
        // to 1. The city wheel must then be refilled with that province's cities.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 1); // 浙江省
        assertArrayEquals(new String[]{"杭州市", "宁波市"}, wheels.get(1).getDisplayedValues());
        shadowOf(wheels.get(1)).getOnValueChangeListener().onValueChange(wheels.get(1), 0, 1); // 宁波市
        assertArrayEquals(new String[]{"海曙区"}, wheels.get(2).getDisplayedValues());
        // Submit is found by its text among every TextView in the dialog, and every match is
        // clicked.
        for (TextView t : views(picker, TextView.class)) {
            if ("Submit".contentEquals(t.getText())) t.performClick();
        }
        // The form shows province, city and district joined with no separator.
        assertEquals("浙江省宁波市海曙区", info.houseAddressText.getText().toString());
    }

    /**
     * Collects the given view and its descendants of the requested type, depth first, in child
     * order. It returns an empty list when nothing matches.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
