package com.bigkoo.pickerview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerStandInTest {

    @Test
    public void linkedColumnsFollowTheFirstChoiceAndSubmitReportsTheIndices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = new int[3];
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity,
                (o1, o2, o3, v) -> {
                    chosen[0] = o1;
                    chosen[1] = o2;
                    chosen[2] = o3;
                }).build();
        List<List<String>> cities = Arrays.asList(Arrays.asList("a1"), Arrays.asList("b1", "b2"));
        List<List<List<String>>> districts = Arrays.asList(
                Arrays.asList(Arrays.asList("a1x")), Arrays.asList(Arrays.asList("b1x"), Arrays.asList("b2x", "b2y")));
        picker.setPicker(Arrays.asList("a", "b"), cities, districts);
        picker.setSelectOptions(1, 1, 5);
        assertEquals(Arrays.asList("b1", "b2"), picker.columnItems(1));
        assertEquals(Arrays.asList("b2x", "b2y"), picker.columnItems(2));
        picker.show();
        picker.returnData();
        assertArrayEquals(new int[]{1, 1, 1}, chosen);
    }
}
