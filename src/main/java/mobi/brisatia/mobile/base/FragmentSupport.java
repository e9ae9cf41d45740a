/*
 * Static helpers shared by the fragment base classes, each taking the fragment as an argument.
 * They cover a main-thread handler and one lazily started background handler for posting work, and
 * a check that the fragment is still live before UI work. They also reach the application and its
 * session, route toasts through the host activity, delegate theme attribute lookups to
 * ActionBarActivity, and show or hide the soft keyboard. The two static handlers are the only
 * shared state.
 */
package mobi.brisatia.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.service.session.SessionService;

/** What BaseFragment and BaseDialogFragment share. */
final class FragmentSupport {
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread posts
     * it.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static Handler worker;

    private FragmentSupport() {
    }

    static Handler uiHandler() {
        return UI;
    }

    /** One background thread on which fragments run their posted work in order. */
    static synchronized Handler threadHandler() {
        // Synchronized so two first callers cannot each start a thread; after the first call every
        // caller shares this handler and its single queue.
        if (worker == null) {
            HandlerThread thread = new HandlerThread("fragment-worker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    static boolean isEnable(Fragment fragment) {
        Activity activity = fragment.getActivity();
        // True only while the fragment is attached, not detached or being removed, and its
        // activity exists and is not finishing.
        return fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && activity != null && !activity.isFinishing();
    }

    static CoreApplication application(Fragment fragment) {
        // requireContext throws when the fragment has no context; the cast expects the application
        // to be a CoreApplication.
        return (CoreApplication) fragment.requireContext().getApplicationContext();
    }

    static SessionService session(Fragment fragment) {
        return application(fragment).getSession();
    }

    static void showToast(Fragment fragment, CharSequence text, int duration) {
        Activity activity = fragment.getActivity();
        // A BaseActionBarActivity shows the text itself as a String, any other activity gets a
        // plain Toast, and with no activity nothing is shown.
        if (activity instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) activity).showToast(String.valueOf(text), duration);
        } else if (activity != null) {
            Toast.makeText(activity, text, duration).show();
        }
    }

    static TypedValue attr(Context context, int attr) {
        return ActionBarActivity.resolveAttr(context, attr);
    }

    static int attrColor(Context context, int attr) {
        return ActionBarActivity.resolveColor(context, attr);
    }

    static void showSoftInput(View view) {
        // Focus comes first so the keyboard attaches to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        // Without a view, the window token comes from the focused view, then from the decor view,
        // so the keyboard hides even when nothing has focus.
        if (view == null) {
            view = activity.getCurrentFocus();
        }
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
