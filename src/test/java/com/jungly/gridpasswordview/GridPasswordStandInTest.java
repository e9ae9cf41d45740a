package com.jungly.gridpasswordview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridPasswordStandInTest {

    @Test
    public void gridPasswordReportsEachChangeAndTheSixthDigitFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridPasswordView view = new GridPasswordView(activity);
        List<String> events = new ArrayList<>();
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                events.add("changed " + psw);
            }

            @Override
            public void onInputFinish(String psw) {
                events.add("finished " + psw);
            }
        });
        view.setPassword("12345");
        view.setPassword("1234567");
        assertEquals(Arrays.asList("changed 12345", "changed 123456", "finished 123456"), events);
        assertEquals("123456", view.getPassWord());
    }
}
