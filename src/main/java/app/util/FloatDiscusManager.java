/*
 * Manages a second floating FloatBarrageView for discussion, under its own view id, in the same
 * way as the barrage manager. showDiscus finds or creates the view at the bottom-left, 45dp up,
 * clears its data and sets visibility and type. The other methods act on the stored field and do
 * nothing while it is null. hideDiscus and displayDiscus take a caller tag that is written to the
 * error log, so visibility changes can be traced. removeDiscus detaches the view and drops the
 * field only when it is the held one.
 */
package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.Barrage;
import com.lorneza.app.view.FloatBarrageView;

import app.format.AppLogger;

import java.util.List;

public class FloatDiscusManager {

    /**
     * Strong reference kept by the singleton; it is set by showDiscus and cleared only by
     * removeDiscus for the owning Activity.
     */
    private FloatBarrageView discusView;

    public void updateOnline(String text) {
        if (discusView != null) {
            discusView.setOnline(text);
        }
    }

    public void showDiscus(Activity activity, boolean isVisible, String type) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Overwritten on every call, so later calls target the Activity passed most recently.
        discusView = rootView.findViewById(R.id.q4);
        if (discusView == null) {
            discusView = new FloatBarrageView(activity);
            discusView.setId(R.id.q4);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            lp.bottomMargin = DensityUtils.dpToPx(activity, 45);
            // The 45dp value is passed both as the layout margin and to the view's own setter.
            discusView.setMarginBottom(DensityUtils.dpToPx(activity, 45));
            rootView.addView(discusView, lp);
        }
        // Old data is dropped each time, even when an existing view is reused.
        discusView.clearData();
        discusView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        discusView.showType(type);
    }

    /**
     * 隐藏聊天
     */
    public void hideDiscus(String from) {
        if (discusView != null) {
            discusView.setVisibility(View.GONE);
            // The log line is only written when a view exists, so a hide call with no view leaves
            // no trace.
            AppLogger.error("FloatDiscus", "hide Float Window --> " + from);
        }
    }

    /**
     * 显示聊天
     *
     * @param type
     * @param from
     */
    public void displayDiscus(String type, String from) {
        if (discusView != null) {
            discusView.setVisibility(View.VISIBLE);
            discusView.showType(type);
            // As with hide, nothing is shown or logged while the field is null.
            AppLogger.error("FloatDiscus", "display Float Window --> " + from);
        }
    }

    /**
     * remove barrage
     */
    public void removeDiscus(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View view = rootView.findViewById(R.id.q4);
        rootView.removeView(view);
        // The null check keeps a held view when no view with this id exists in the given Activity;
        // a view from another Activity also stays held.
        if (view != null && view == discusView) {
            discusView = null;
        }
    }

    /**
     * 更新单条数据
     *
     * @param barrage
     */
    public void pushBarrage(Barrage barrage) {
        if (discusView != null) {
            discusView.updateListData(barrage);
        }
    }

    public void updateBarrages(List<Barrage> barrages) {
        if (discusView != null) {
            discusView.updateListData(barrages);
        }
    }

    public void setActionListener(FloatBarrageView.OnFloatActionListener listener) {
        if (discusView != null) {
            discusView.setListener(listener);
        }
    }

    /**
     * The holder class is loaded on first getInstance, creating one instance.
     */
    private static final class DiscusManagerHolder {
        private static final FloatDiscusManager instance = new FloatDiscusManager();

        public static FloatDiscusManager getInstance() {
            return instance;
        }
    }

    private FloatDiscusManager() {
    }

    public static FloatDiscusManager getInstance() {
        return DiscusManagerHolder.getInstance();
    }
}
