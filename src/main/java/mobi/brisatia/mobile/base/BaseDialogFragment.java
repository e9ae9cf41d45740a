/*
 * Gives dialog fragments the helpers the app's other fragments have, each handed to
 * FragmentSupport: session and app-service lookups, toasts, theme colours, view lookup, the soft
 * keyboard and background tasks.
 */
package mobi.brisatia.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import mobi.brisatia.mobile.service.session.SessionService;

/** The base of the app's dialogs, with the same helpers as BaseFragment. */
public abstract class BaseDialogFragment extends DialogFragment {
    public final String TAG = getClass().getSimpleName();
    /** The application context, from onAttach on. */
    public Context app;

    public abstract void findViews(View view);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = context.getApplicationContext();
    }

    public boolean isEnable() {
        return FragmentSupport.isEnable(this);
    }

    public SessionService getSession() {
        return FragmentSupport.session(this);
    }

    public Object getAppService(String name) {
        return FragmentSupport.application(this).getAppService(name);
    }

    /** Runs the task on the fragments' background thread. */
    public void postRunnable(BaseFragment.StaticInnerRunnable runnable) {
        // The task runs on the thread behind FragmentSupport.threadHandler(), not on the UI
        // thread.
        FragmentSupport.threadHandler().post(runnable);
    }

    public void showToast(String text) {
        FragmentSupport.showToast(this, text, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId) {
        // getString needs an attached context, so without one the toast is skipped rather than
        // throwing.
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }

    public int getThemeAttrColor(int attr) {
        // requireContext throws IllegalStateException when the dialog is not attached.
        return FragmentSupport.attrColor(requireContext(), attr);
    }

    public <T extends View> T findViewById(int id) {
        // Null before onCreateView has built the layout or after it is destroyed.
        View view = getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    public void showSoftInput(View view) {
        FragmentSupport.showSoftInput(view);
    }

    public void hideSoftInput() {
        // Passes this dialog's root view, which is null when no layout exists.
        FragmentSupport.hideSoftInput(getActivity(), getView());
    }
}
