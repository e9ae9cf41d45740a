/*
 * Builds the activity's root by hand. A vertical container holds the content at index 0, stretched
 * by weight, with the menu frame below it at wrap height. A clickable mask frame sits over the
 * whole window in the decor view. Both setContentView overrides route layouts into that container,
 * replacing earlier content. setMenuVisible toggles the frame and tells the menu fragment, and
 * displayMaskView raises the mask or hides and empties it.
 */
package mobi.brisatia.mobile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import mobi.brisatia.mobile.actionbar.view.ActionBarView;

/**
 * An activity with a navigation menu (a BaseMenuFragment in a frame under the content, inside the
 * container with the app's id "j_") and a mask view laid over everything for guides.
 */
public abstract class BaseNavigationFragmentActivity extends BaseActionBarActivity {
    /**
     * The bundle key for the menu frame's id, written in onSaveInstanceState and read in onCreate.
     */
    private static final String STATE_MENU_FRAME = "BaseNavigationFragmentActivity.menuFrame";
    private LinearLayout container;
    private FrameLayout menuFrame;
    private FrameLayout maskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setId(ActionBarView.idOf(this, "j_"));
        menuFrame = new FrameLayout(this);
        // a recreated activity (theme switch) keeps the frame's id, so that the restored menu fragment finds it
        menuFrame.setId(savedInstanceState != null ? savedInstanceState.getInt(STATE_MENU_FRAME) : View.generateViewId());
        container.addView(menuFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The base method sets the container as the window content; this class's override would
        // add the container into itself.
        super.setContentView(container);
        maskView = new FrameLayout(this);
        maskView.setVisibility(View.GONE);
        // Clickable, so touches on a shown mask do not reach the views beneath.
        maskView.setClickable(true);
        ((ViewGroup) getWindow().getDecorView()).addView(maskView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_MENU_FRAME, menuFrame.getId());
    }

    @Override
    public void setContentView(int layoutResID) {
        // The container gives the inflated root its layout params, but with false it is not
        // attached; setContentView(View) adds it at index 0.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, container, false));
    }

    /** The content goes above the menu frame. */
    @Override
    public void setContentView(View view) {
        // The menu frame is always the last child, so a second child means old content at index 0.
        // With children [old, menuFrame], old goes and the new view takes index 0. On the first
        // call only the frame exists, so nothing is removed.
        if (container.getChildCount() > 1) {
            container.removeViewAt(0);
        }
        // Height 0 with weight 1 lets the content fill whatever the wrap-height menu frame leaves.
        container.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setMenuFragment(Class<? extends BaseMenuFragment> cls, Bundle args) {
        // Built through the fragment factory and tagged with its class name, as FragmentStack does
        // for screens.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(cls.getClassLoader(), cls.getName());
        fragment.setArguments(args);
        // This does not throw after state is saved, but then the change may be lost.
        getSupportFragmentManager().beginTransaction().replace(menuFrame.getId(), fragment, cls.getName()).commitAllowingStateLoss();
    }

    public BaseMenuFragment getMenuFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(menuFrame.getId());
        return fragment instanceof BaseMenuFragment ? (BaseMenuFragment) fragment : null;
    }

    /** Shows or hides the menu; the menu fragment hears onOpen or onClosed when that changes. */
    public void setMenuVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // An unchanged visibility returns early, so onOpen and onClosed fire only on a real
        // change.
        if (menuFrame.getVisibility() == visibility) {
            return;
        }
        menuFrame.setVisibility(visibility);
        BaseMenuFragment menu = getMenuFragment();
        if (menu != null) {
            if (visible) {
                menu.onOpen();
            } else {
                menu.onClosed();
            }
        }
    }

    public FrameLayout getMaskView() {
        return maskView;
    }

    public void displayMaskView(boolean display) {
        maskView.setVisibility(display ? View.VISIBLE : View.GONE);
        if (display) {
            // Moves the mask to the decor view's last child so it draws above views added after
            // it.
            maskView.bringToFront();
        } else {
            // Hiding also drops the guide views put into the mask.
            maskView.removeAllViews();
        }
    }
}
