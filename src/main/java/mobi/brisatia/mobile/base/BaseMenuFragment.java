package mobi.brisatia.mobile.base;

import android.os.Bundle;
import android.view.View;

import mobi.brisatia.mobile.navigation.TabNavigationFragmentActivity;

/** The navigation menu of a BaseNavigationFragmentActivity: opens modules and follows the current one. */
public abstract class BaseMenuFragment extends BaseFragment {
    public abstract void findViews(View view);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViews(Bundle savedInstanceState);

    /** The menu was shown. */
    public abstract void onOpen();

    /** The menu was hidden. */
    public abstract void onClosed();

    /** Module moduleId became current. */
    public abstract void onContentChange(int moduleId);

    public int getCurrentModuleId() {
        return getActivity() instanceof TabNavigationFragmentActivity
                ? ((TabNavigationFragmentActivity) getActivity()).getCurrentModuleId() : 0;
    }

    public void setCurrentModuleId(int moduleId) {
        if (getActivity() instanceof TabNavigationFragmentActivity) {
            ((TabNavigationFragmentActivity) getActivity()).setCurrentModuleId(moduleId);
        }
    }
}
