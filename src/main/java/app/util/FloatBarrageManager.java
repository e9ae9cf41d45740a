/*
 * Places a floating barrage view at the bottom-left of an Activity's content frame and routes
 * visibility, online text, list data and listener changes to it. showBarrage must run first: it
 * reuses or creates the view under a fixed id and stores it in a strong field. The other methods
 * are no-ops while that field is null. removeBarrage detaches the view and clears the field only
 * when the detached view is the one held. A holder class supplies the single instance.
 */
package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.Barrage;
import com.lorneza.app.view.FloatBarrageView;

import java.util.List;

public class FloatBarrageManager {

    /**
     * A strong reference held by a process-wide singleton; it stays set until removeBarrage runs
     * for the Activity that owns this view.
     */
    private FloatBarrageView barrageView;

    public void showBarrage(Activity activity, boolean isVisible, String type) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Reassigned on every call, so the field follows the Activity shown most recently.
        barrageView = rootView.findViewById(R.id.dy);
        if (barrageView == null) {
            barrageView = new FloatBarrageView(activity);
            barrageView.setId(R.id.dy);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            lp.bottomMargin = DensityUtils.dpToPx(activity, 45);
            // The same 45dp value is given both as the layout margin and to the view itself.
            barrageView.setMarginBottom(DensityUtils.dpToPx(activity, 45));
            rootView.addView(barrageView, lp);
        }
        // Data is cleared on every show, including when an existing view is reused.
        barrageView.clearData();
        // With isVisible false the view is still created and configured, only hidden.
        barrageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        barrageView.showType(type);
    }

    public void updateOnline(String text) {
        if (barrageView != null) {
            barrageView.setOnline(text);
        }
    }

    public void hideBarrage() {
        if (barrageView != null) {
            barrageView.setVisibility(View.GONE);
        }
    }

    /**
     * show barrage
     *
     * @param type
     */
    public void showBarrageType(String type) {
        // Without a prior showBarrage the field is null and the view is not created here.
        if (barrageView != null) {
            barrageView.setVisibility(View.VISIBLE);
            barrageView.showType(type);
        }
    }

    /**
     * remove barrage
     */
    public void removeBarrage(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View view = rootView.findViewById(R.id.dy);
        rootView.removeView(view);
        // A view removed from another Activity leaves the field untouched, so that Activity's view
        // stays reachable.
        if (view == barrageView) {
            barrageView = null;
        }
    }

    /**
     * 内容
     *
     * @param barrage
     */
    public void pushBarrage(Barrage barrage) {
        if (barrageView != null) {
            barrageView.updateListData(barrage);
        }
    }

    public void updateBarrages(List<Barrage> barrages) {
        if (barrageView != null) {
            barrageView.updateListData(barrages);
        }
    }

    public void setActionListener(FloatBarrageView.OnFloatActionListener listener) {
        if (barrageView != null) {
            barrageView.setListener(listener);
        }
    }

    /**
     * The holder is initialised on first access, giving one instance per process.
     */
    private static final class BarrageManagerHolder {
        private static final FloatBarrageManager instance = new FloatBarrageManager();

        public static FloatBarrageManager getInstance() {
            return instance;
        }
    }

    private FloatBarrageManager() {
    }

    public static FloatBarrageManager getInstance() {
        return BarrageManagerHolder.getInstance();
    }
}
