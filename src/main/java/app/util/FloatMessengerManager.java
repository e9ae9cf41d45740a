package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dlb.app.R;
import com.lorneza.app.view.FloatMessengerView;

import java.lang.ref.WeakReference;

public class FloatMessengerManager {

    private WeakReference<FloatMessengerView> messengerView;

    public void attachMessenger(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FloatMessengerView barrageView = rootView.findViewById(R.id.atd);
        if (barrageView == null) {
            FloatMessengerView fa = new FloatMessengerView(activity);
            fa.setId(R.id.atd);
            messengerView = new WeakReference<>(fa);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END | Gravity.BOTTOM;
            lp.bottomMargin = 200;
            rootView.addView(fa, lp);
        }
    }

    /**
     * 移除messenger
     *
     * @param activity
     */
    public void detachMessenger(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View view = rootView.findViewById(R.id.atd);
        if (view != null) {
            rootView.removeView(view);
        }
        if (messengerView != null) {
            FloatMessengerView fa = messengerView.get();
            if (fa != null) {
                rootView.removeView(fa);
            }
            messengerView.clear();
        }
    }

    public void hideMessenger() {
        if (messengerView != null && messengerView.get() != null) {
            messengerView.get().setVisibility(View.GONE);
        }
    }

    public void exitEditMode2() {
        if (messengerView != null && messengerView.get() != null) {
            messengerView.get().exitEditMode();
        }
    }

    public void showMessenger() {
        if (messengerView != null && messengerView.get() != null) {
            messengerView.get().setVisibility(View.VISIBLE);
        }
    }

    public void setUnreadCount(int count) {
        if (messengerView != null && messengerView.get() != null) {
            messengerView.get().setCount(count);
        }
    }

    public void setActionListener(FloatMessengerView.OnFloatMessengerActionListener listener) {
        if (messengerView != null && messengerView.get() != null) {
            messengerView.get().setOnFloatMessengerActionListener(listener);
        }
    }

    private static final class MessengerManagerHolder {
        private static final FloatMessengerManager instance = new FloatMessengerManager();

        public static FloatMessengerManager getInstance() {
            return instance;
        }
    }

    private FloatMessengerManager() {
    }

    public static FloatMessengerManager getInstance() {
        return MessengerManagerHolder.getInstance();
    }
}
