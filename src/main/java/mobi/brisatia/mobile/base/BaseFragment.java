package mobi.brisatia.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import mobi.brisatia.mobile.service.session.SessionService;

/** The base of the app's fragments: the session, app services, handlers, theme lookups and navigation through the host's fragment stack. */
public class BaseFragment extends Fragment {
    /** A task handed to postRunnable. */
    public abstract static class StaticInnerRunnable implements Runnable {
    }

    public final String TAG = getClass().getSimpleName();
    /** The application context, from onAttach on. */
    public Context app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = context.getApplicationContext();
    }

    /** Whether the fragment is attached to a live activity, so it may touch its views and show things. */
    public boolean isEnable() {
        return FragmentSupport.isEnable(this);
    }

    /** A reused fragment (a tab's page kept by its tab manager) receives the arguments of the new request here. */
    public void onNewBundle(Bundle args) {
    }

    public SessionService getSession() {
        return FragmentSupport.session(this);
    }

    public Object getAppService(String name) {
        return FragmentSupport.application(this).getAppService(name);
    }

    public Handler getUiHandler() {
        return FragmentSupport.uiHandler();
    }

    /** The handler of the background thread that runs postRunnable's tasks. */
    public Handler getThreadHandler() {
        return FragmentSupport.threadHandler();
    }

    /** Runs the task on the fragments' background thread. */
    public void postRunnable(StaticInnerRunnable runnable) {
        getThreadHandler().post(runnable);
    }

    public void showToast(String text) {
        FragmentSupport.showToast(this, text, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId) {
        if (getContext() != null && resId != -1) {
            showToast(getString(resId));
        }
    }

    public TypedValue getAttrTypedValue(int attr) {
        return FragmentSupport.attr(requireContext(), attr);
    }

    public int getThemeAttrColor(int attr) {
        return FragmentSupport.attrColor(requireContext(), attr);
    }

    /** A view of this fragment's layout, or null before it exists. */
    public <T extends View> T findViewById(int id) {
        View view = getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    public void showSoftInput(View view) {
        FragmentSupport.showSoftInput(view);
    }

    public void hideSoftInput() {
        FragmentSupport.hideSoftInput(getActivity(), null);
    }

    public void hideSoftInput(View view) {
        FragmentSupport.hideSoftInput(getActivity(), view);
    }

    /** The host activity (the action-bar activity that owns the fragment stack). */
    public BaseActionBarActivity getActionBarActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActionBarActivity ? (BaseActionBarActivity) activity : null;
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, Bundle args) {
        setContentFragment(cls, cls.getName(), args);
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        getActionBarActivity().setContentFragment(cls, tag, args);
    }

    /** Shows the fragment as the content of module moduleId (a tab of the navigation). */
    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args, int moduleId) {
        getActionBarActivity().setContentFragment(cls, tag, args, moduleId);
    }

    /** Removes this fragment from the host's fragment stack. */
    public void popBackStack() {
        BaseActionBarActivity activity = getActionBarActivity();
        if (activity != null && activity.getCustomFragmentManager() != null) {
            activity.getCustomFragmentManager().remove(this);
        }
    }
}
