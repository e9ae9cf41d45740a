package com.lorneza.app.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnItemEnterOrExitVisibleHelperTest {

    @Test
    public void reportsRowsThatEnterAndLeaveTheVisibleRange() {
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        List<String> events = new ArrayList<>();
        helper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
            @Override
            public void onSelectEnterPosition(int position) {
                events.add("in" + position);
            }

            @Override
            public void onSelectExitPosition(int position) {
                events.add("out" + position);
            }
        });
        helper.update(0, 2);
        helper.update(1, 3);
        helper.update(1, 3);
        assertEquals(Arrays.asList("in0", "in1", "in2", "in3", "out0"), events);
    }
}
