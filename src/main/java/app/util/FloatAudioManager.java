/*
 * Keeps one floating audio player view over an Activity's content frame and forwards playback
 * commands to it. attachAudio finds or creates the view under a fixed id and keeps a weak
 * reference to it. removeAudio, pauseAudio, setContentTitle2, playAudio and setActionListener act
 * through that reference and do nothing when it is unset or cleared. dismissAudio slides the view
 * off to the left and detaches it when the animation ends. One shared instance is created on first
 * use through a holder class.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dlb.app.R;
import com.lorneza.app.view.FloatAudioView;

import app.format.AppLogger;

import java.lang.ref.WeakReference;

public class FloatAudioManager {

    /**
     * Weak so that the process-wide singleton does not keep the view, and through it the Activity,
     * reachable; get() can return null once the view is collected.
     */
    private WeakReference<FloatAudioView> audioView;

    public void attachAudio(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Looking up by id first means repeated attach calls on the same Activity reuse the
        // existing view instead of stacking a second one.
        FloatAudioView floatAudio = rootView.findViewById(R.id.df);
        if (floatAudio == null) {
            FloatAudioView fa = new FloatAudioView(activity);
            fa.setId(R.id.df);
            audioView = new WeakReference<>(fa);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            // The view is anchored to the bottom-left corner, 200dp above the bottom edge.
            lp.bottomMargin = DensityUtils.dpToPx(activity, 200);
            rootView.addView(fa, lp);
        } else {
            // Re-binding here makes the manager target the view of the Activity attached most
            // recently.
            audioView = new WeakReference<>(floatAudio);
        }
    }

    public void removeAudio() {
        if (audioView!=null&&audioView.get()!=null){
            audioView.get().onRemoveSelf();
        }
    }

    public void pauseAudio() {
        // Pause is only sent while the view reports it is playing.
        if (audioView!=null&&audioView.get()!=null&&audioView.get().isPlaying()){
            audioView.get().pause();
        }

    }

    public void setContentTitle2(String title) {
        if (audioView!=null&&audioView.get()!=null){
            audioView.get().setContentTitle(title);
        }
    }


    public void playAudio(String url, long position) {
        if (audioView!=null&&audioView.get()!=null){
            audioView.get().initAudioPlay(url, position);
        }
    }

    public void setActionListener(FloatAudioView.OnFloatAudioActionListener listener) {
        if (audioView!=null&&audioView.get()!=null){
            audioView.get().setOnFloatAudioActionListener(listener);
        }
    }

    /**
     * dismiss audio
     */
    public void dismissAudio(Activity activity) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View barrageView = rootView.findViewById(R.id.df);
        // With no view under this id in the given Activity, nothing happens and the weak reference
        // is kept.
        if (barrageView != null) {
            // Moving from 0 to minus the width shifts the view left by its own width; a 300px-wide
            // view ends at -300, fully past its left edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(barrageView, "translationX", 0, -barrageView.getWidth());
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AppLogger.error("onAnimationEnd");
                    // The view found by id is removed first. The weakly held one can be another
                    // instance, and removeView does nothing for a view that is not a child.
                    rootView.removeView(barrageView);
                    if (audioView!=null){
                        FloatAudioView fa = audioView.get();
                        if (fa != null) {
                            rootView.removeView(fa);
                        }
                        // After clearing, the forwarding methods do nothing until attachAudio runs
                        // again.
                        audioView.clear();
                    }
                }
            });
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * yields exactly one instance across threads.
     */
    private static final class AudioManagerHolder {
        private static final FloatAudioManager instance = new FloatAudioManager();

        public static FloatAudioManager getInstance() {
            return instance;
        }
    }

    private FloatAudioManager() {
    }

    public static FloatAudioManager getInstance() {
        return AudioManagerHolder.getInstance();
    }
}
