package mobi.brisatia.mobile.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import mobi.brisatia.mobile.actionbar.view.ActionBarView;

/**
 * An activity with the custom action bar above its content. The content sits in a frame (the
 * app's id "bh") below the bar, or under it when the bar overlays the content or is hidden.
 * Also sets the system bars' colours and full-screen modes.
 */
public class ActionBarActivity extends FragmentActivity {
    private FrameLayout root;
    private FrameLayout contentFrame;
    private ActionBarView actionBar;
    private boolean actionbarShow = true;
    private boolean actionbarOverlay;
    private boolean useSystemBarTint = true;
    private boolean statusBarDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        contentFrame = new FrameLayout(this);
        contentFrame.setId(ActionBarView.idOf(this, "bh"));
        root.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar = new ActionBarView(this);
        actionBar.setBackgroundColor(getThemeAttrColor(android.R.attr.colorBackground));
        root.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActionBarHeight()));
        super.setContentView(root);
        layoutContent();
        setStatusBarTextColor(statusBarDark);
    }

    private int getActionBarHeight() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, contentFrame, false));
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ActionBarView getCustomActionBar() {
        return actionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /** The up arrow was clicked; goes back. */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setActionbarShow(boolean show) {
        actionbarShow = show;
        actionBar.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutContent();
    }

    /** With overlay the content reaches under the bar. */
    public void setActionbarOverlay(boolean overlay) {
        actionbarOverlay = overlay;
        layoutContent();
    }

    public void setActionbarShadow(boolean show, float elevation) {
        actionBar.setElevation(show ? elevation : 0f);
    }

    /** Keeps the bar a layer above the content, so it stays drawn over content that scrolls under it. */
    public void setFloatActionBarEnabled(boolean enabled) {
        actionBar.setTranslationZ(enabled ? 1f : 0f);
    }

    private void layoutContent() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        lp.topMargin = actionbarShow && !actionbarOverlay ? getActionBarHeight() : 0;
        contentFrame.setLayoutParams(lp);
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Lets the content reach under the status bar (or not). */
    public void setSystemUiFloatFullScreen(boolean floatFullScreen) {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, floatFullScreen);
    }

    /** Whether the status bar takes the tint colour (setStatusBarTintColor) or keeps the theme's. */
    public void setUseSystemBarTintLollipop(boolean use) {
        useSystemBarTint = use;
    }

    public void setStatusBarTintColor(int color) {
        if (useSystemBarTint) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTransparent() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setSystemUiFloatFullScreen(true);
    }

    /** dark: dark status bar icons and text, for a light status bar. */
    public void setStatusBarTextColor(boolean dark) {
        statusBarDark = dark;
        if (root != null) {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
        }
    }

    public void setNavigationBarTintColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    @SuppressWarnings("deprecation")
    private void setSystemUiFlag(int flag, boolean on) {
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    public TypedValue getAttrTypedValue(int attr) {
        return resolveAttr(this, attr);
    }

    public int getThemeAttrColor(int attr) {
        return resolveColor(this, attr);
    }

    /** The theme attribute's value in this context, references resolved. */
    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    /** The colour a theme attribute names (a colour value or a colour resource). */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = resolveAttr(context, attr);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }
}
