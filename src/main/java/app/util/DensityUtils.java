package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/** dp to pixel conversion, screen size, and whether a view shows within another. */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static float density(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    /** Pixels for a dp value, rounded to the nearest pixel: 10dp at density 2 gives 20. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * density(context);
    }

    public static float getDensity(Context context) {
        return density(context);
    }

    public static int getScreenWidth(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }

    /** True when some part of target lies inside the visible area of parent. */
    public static boolean isViewVisible(View parent, View target) {
        if (parent == null || target == null || !target.isShown()) {
            return false;
        }
        Rect parentRect = new Rect();
        if (!parent.getGlobalVisibleRect(parentRect)) {
            return false;
        }
        Rect targetRect = new Rect();
        return target.getGlobalVisibleRect(targetRect) && Rect.intersects(parentRect, targetRect);
    }

}
