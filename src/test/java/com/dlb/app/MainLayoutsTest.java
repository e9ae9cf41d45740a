/*
 * Inflates MainActivity's, the menu's and the launcher's layouts through contexts themed with the
 * app's styles and checks that the ids their classes look up are present with the expected view
 * types. It also checks that the light and dark styles resolve the same theme attribute to
 * different values, and pins the numeric values of three generated resource ids.
 */
package com.dlb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorneza.app.view.CirclePageIndicator;
import com.lorneza.app.view.CountDownTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screens' layouts inflate under the app themes with the views their classes look up. */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutsTest {

    private static Context themed(int style) {
        // Wraps the application so that inflation and attribute lookups use the given style's
        // theme rather than the application's own.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), style);
    }

    @Test
    public void mainActivityMenuAndLauncherLayoutsHoldTheLookedUpViews() {
        LayoutInflater inflater = LayoutInflater.from(themed(R.style.a0));
        // MainActivity: setContentView(R.layout.af), fragments go into R.id.ql
        View main = inflater.inflate(R.layout.af, null);
        assertTrue(main.findViewById(R.id.ql) instanceof FrameLayout);
        // MenuFragment.findViews
        View menu = inflater.inflate(R.layout.ei, null);
        assertTrue(menu.findViewById(R.id.u9) instanceof ImageView);
        assertTrue(menu.findViewById(R.id.b9z) instanceof TextView);
        // These five ids only need to exist; their view types are not checked.
        for (int id : new int[]{R.id.a_m, R.id.a_p, R.id.a_n, R.id.a_o, R.id.a_l}) {
            assertNotNull(menu.findViewById(id));
        }
        // LauncherFragment: the skip countdown and the guide pages with their indicator
        View launcher = inflater.inflate(R.layout.dx, null);
        assertTrue(launcher.findViewById(R.id.bbw) instanceof CountDownTextView);
        assertTrue(launcher.findViewById(R.id.b4x) instanceof ViewPager);
        assertTrue(launcher.findViewById(R.id.b4v) instanceof CirclePageIndicator);
        assertTrue(launcher.findViewById(R.id.w6) instanceof ImageView);
    }

    @Test
    public void lightAndDarkThemesResolveTheThemeAttributesApart() {
        // MainActivity picks R.style.a0 or R.style.z, then reads getThemeAttrColor(R.attr.at)
        TypedValue light = new TypedValue();
        TypedValue dark = new TypedValue();
        // With true, resolveAttribute follows references, so light.data and dark.data hold the
        // final values; each call must also find the attribute at all.
        assertTrue(themed(R.style.a0).getTheme().resolveAttribute(R.attr.at, light, true));
        assertTrue(themed(R.style.z).getTheme().resolveAttribute(R.attr.at, dark, true));
        assertNotEquals(light.data, dark.data);
    }

    @Test
    public void resourceIdsTheCodeWritesAsNumbersKeepTheirValues() {
        // These three ids must keep these exact values, since code writes them as literal numbers
        // rather than through R.
        assertEquals(2131493028, R.layout.ipo_stock_list);
        assertEquals(2131230956, R.drawable.red_bg);
        assertEquals(2131300069, R.id.qty_edit_base);
    }
}
