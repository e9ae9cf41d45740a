/*
 * Tests the coupon selection dialog on its own in a bare activity. The dialog opens with two
 * coupons and index 1 preselected. Tapping the checked coupon clears the selection, and then
 * choosing the first coupon and confirming passes index 0 to the listener.
 */
package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IpoCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IPOSelectCouponsFragmentTest {

    private static IpoCoupon coupon(String amount) {
        IpoCoupon coupon = new IpoCoupon();
        coupon.setAmount(amount);
        return coupon;
    }

    @Test
    public void tappingTheCheckedCouponLeavesNoneAndConfirmReportsTheChoice() {
        // A plain FragmentActivity is enough as host, since no login or app screen is involved.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<IpoCoupon> coupons = new ArrayList<>();
        coupons.add(coupon("10"));
        coupons.add(coupon("20"));
        List<Integer> picked = new ArrayList<>();
        IPOSelectCouponsFragment fragment = IPOSelectCouponsFragment.newInstance(coupons, 1);
        fragment.setListener(picked::add);
        fragment.show(activity.getSupportFragmentManager(), "coupons");
        // Idling the main looper lets the dialog transaction run so the fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = fragment.getView().findViewById(R.id.aia);
        assertEquals(1, list.getCheckedItemPosition());
        // Tapping position 1, the checked row, sets selectedIndex to -1, meaning no coupon.
        list.performItemClick(null, 1, 1);
        assertEquals(-1, fragment.selectedIndex);
        list.performItemClick(null, 0, 0);
        fragment.getView().findViewById(R.id.iu).performClick();
        // The listener holds only 0, so clearing the selection reported nothing and only the
        // confirm did.
        assertEquals(List.of(0), picked);
    }
}
