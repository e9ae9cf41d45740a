/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. The
 * constructor takes the first child of the content frame, registers a global layout listener on it
 * and keeps its layout params. On each layout pass, the listener records the first height it sees
 * and then calls resizeForKeyboard, which compares the visible window frame with the root view
 * height. disable stops further adjustment and restores a match-parent height.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dlb.app.R;

import app.format.AppLogger;
import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;

public class SoftInputAdjuster {
    /**
     * First child of the frame chosen by getContentId; if it is null, no listener is added and
     * contentParams stays null.
     */
    public View contentView;
    public boolean enabled = true;
    public int statusBarHeight;
    /**
     * Cleared after the first layout callback, so originalHeight captures the height before any
     * keyboard resize.
     */
    public boolean layoutPending = true;
    public int originalHeight;
    /**
     * Starts at 0; a resize only happens when the visible height differs from the last one
     * handled.
     */
    public int previousVisibleHeight;
    public FrameLayout.LayoutParams contentParams;

    public SoftInputAdjuster(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        // getContentId picks which frame to search, based on the activity type.
        contentView = ((FrameLayout) activity.findViewById(getContentId(activity))).getChildAt(0);
        try {
            // contentView 为 null 的时候抛空指针
            if (contentView != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (enabled) {
                                    if (layoutPending) {
                                        originalHeight = contentView.getHeight();
                                        layoutPending = false;
                                    }
                                    resizeForKeyboard();
                                }
                            }
                        }
                );
                contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            }
        } catch (Exception e) {
            AppLogger.error("AndroidBug5497Workaround", "getViewTreeObserver", e);
        }
    }

    public static SoftInputAdjuster attach(Activity activity) {
        return new SoftInputAdjuster(activity);
    }

    public final void resizeForKeyboard() {
        int currentVisibleHeight = getVisibleFrameHeight();
        if (currentVisibleHeight != previousVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - currentVisibleHeight;
            // A gap larger than a quarter of the screen is treated as the keyboard being open.
            // Example: root 2000 px and visible 1200 px give a gap of 800, which is more than 500,
            // so the height becomes 1200 plus the status bar height on KitKat or later, or 1200
            // before it. A gap of 300 restores originalHeight.
            if (heightDifference > (screenHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = screenHeight - heightDifference + statusBarHeight;
                } else {
                    contentParams.height = screenHeight - heightDifference;
                }
            } else {
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = currentVisibleHeight;
        }
    }

    /**
     * The listener stays registered but does nothing afterwards, since it checks enabled first.
     */
    public void disable() {
        enabled = false;
        if (contentParams != null) {
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (contentView != null) {
            contentView.requestLayout();
        }
    }

    public final int getContentId(Activity activity) {
        if (activity instanceof BaseNavigationFragmentActivity) {
            return R.id.j_;
        } else if (activity instanceof ActionBarActivity) {
            return R.id.bh;
        } else {
            return android.R.id.content;
        }
    }

    public final int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height in pixels of the window area left visible, which shrinks when the keyboard is
        // shown.
        return r.bottom - r.top;
    }
}
