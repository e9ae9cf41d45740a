/*
 * Builds the whole bar in the constructor as one FrameLayout with layered children: a start row
 * (up arrow, left menu), a centred title, a full-size custom view container, an end row (refresh
 * button, ActionMenu) and a bottom divider. Later calls only toggle visibility, replace children
 * or move the refresh button between rows. setIndicatorColor pushes one colour into the arrow, the
 * title and the menu. Two nested Drawables paint the arrow and the refresh symbol with a Paint
 * sized in dp.
 */
package mobi.brisatia.mobile.actionbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.actionbar.ActionMenu;

/**
 * The custom action bar: up indicator and left menu at the start, the title (or a custom view) in
 * the middle, the refresh button and the action menu at the end. The title view, the home (up)
 * view and the bottom divider carry the app's ids "br", "bl" and "bp" when the app defines them.
 */
public class ActionBarView extends FrameLayout {
    /**
     * Rows pinned to the start and end edges; enableRefresh moves refreshView between them.
     */
    private final LinearLayout start;
    private final LinearLayout end;
    private final ImageView upView;
    private final LinearLayout leftMenu;
    private final TextView titleView;
    /**
     * Fills the whole bar and is added after start and title, so a custom view draws over them but
     * under the end row and the divider.
     */
    private final FrameLayout customContainer;
    private final ImageView refreshView;
    private final ActionMenu actionMenu;
    /**
     * Kept so the colour and stroke setters can reach its Paint.
     */
    private final ArrowDrawable arrow;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel sizes below are multiples of this density, e.g. the 44dp button width is 88 px at
        // density 2.
        float dp = getResources().getDisplayMetrics().density;
        start = new LinearLayout(context);
        start.setGravity(Gravity.CENTER_VERTICAL);
        arrow = new ArrowDrawable(dp);
        upView = new ImageView(context);
        upView.setId(idOf(context, "bl"));
        upView.setImageDrawable(arrow);
        upView.setScaleType(ImageView.ScaleType.CENTER);
        upView.setVisibility(GONE);
        // The default up action works only inside an ActionBarActivity; in any other context the
        // click does nothing.
        upView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof ActionBarActivity) {
                    ((ActionBarActivity) getContext()).onSupportNavigateUp();
                }
            }
        });
        start.addView(upView, new LinearLayout.LayoutParams((int) (44 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        leftMenu = new LinearLayout(context);
        leftMenu.setGravity(Gravity.CENTER_VERTICAL);
        start.addView(leftMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(start, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        titleView = new TextView(context);
        titleView.setId(idOf(context, "br"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        customContainer = new FrameLayout(context);
        addView(customContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        end = new LinearLayout(context);
        end.setGravity(Gravity.CENTER_VERTICAL);
        refreshView = new ImageView(context);
        refreshView.setImageDrawable(new RefreshDrawable(dp));
        refreshView.setScaleType(ImageView.ScaleType.CENTER);
        refreshView.setVisibility(GONE);
        end.addView(refreshView, new LinearLayout.LayoutParams((int) (44 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        actionMenu = new ActionMenu(context);
        end.addView(actionMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(end, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        View divider = new View(context);
        divider.setId(idOf(context, "bp"));
        // Half a dp but at least 1 px: density 1 gives 0, raised to 1; density 4 gives 2.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * dp)), Gravity.BOTTOM));
        // Runs last, once actionMenu exists, so the theme's primary text colour reaches the arrow,
        // the title and the menu.
        setIndicatorColor(ActionBarActivity.resolveColor(context, android.R.attr.textColorPrimary));
    }

    /** The app's id of that name, or a fresh view id when the app has none. */
    public static int idOf(Context context, String name) {
        // getIdentifier returns 0 for an undefined name; generateViewId then supplies an id that
        // does not collide with resource ids.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public ActionMenu getActionMenu() {
        return actionMenu;
    }

    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleGravity(int gravity) {
        LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
        // Vertical centring is forced, so Gravity.START becomes START|CENTER_VERTICAL.
        lp.gravity = gravity | Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(lp);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /** The up indicator's and the texts' colour. */
    public void setIndicatorColor(int color) {
        arrow.paint.setColor(color);
        arrow.invalidateSelf();
        titleView.setTextColor(color);
        // Later menu items also take this colour, since ActionMenu stores it; the refresh symbol
        // keeps its own grey.
        actionMenu.setTextColorOf(color);
    }

    public void setArrowDrawableThickness(float thickness) {
        arrow.paint.setStrokeWidth(thickness);
        arrow.invalidateSelf();
    }

    /** Shows or hides the home (up) view; clicking it goes up (the activity's onSupportNavigateUp) unless setOnHomeClickListener gave another listener. */
    public void setDisplayShowHomeEnabled(boolean show) {
        upView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows the up arrow. */
    public void displayUpIndicator() {
        upView.setVisibility(VISIBLE);
    }

    public void setOnHomeClickListener(OnClickListener listener) {
        // Replaces the default up listener; passing null leaves the up view with no click action.
        upView.setOnClickListener(listener);
    }

    public void setLeftMenu(int id, int titleRes, int iconRes, OnClickListener listener) {
        // Only one left item exists at a time: any previous one is removed first.
        clearLeftMenu();
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setGravity(Gravity.CENTER);
        // Copies the title's current colour once; later setIndicatorColor calls do not reach this
        // item.
        item.setTextColor(titleView.getCurrentTextColor());
        CharSequence title = titleRes > 0 ? getContext().getText(titleRes) : null;
        if (iconRes > 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            item.setContentDescription(title);
        } else {
            item.setText(title);
        }
        item.setOnClickListener(listener);
        leftMenu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearLeftMenu() {
        leftMenu.removeAllViews();
    }

    public void setCustomView(View view) {
        removeCustomView();
        // A view still attached elsewhere would make addView throw, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customContainer.addView(view);
        // Title and custom view are exclusive; removeCustomView shows the title again.
        titleView.setVisibility(GONE);
    }

    public void removeCustomView() {
        customContainer.removeAllViews();
        titleView.setVisibility(VISIBLE);
    }

    /** Removes list navigation from the bar: the custom views and any title click handler. */
    public void clearListNavigation() {
        removeCustomView();
        titleView.setOnClickListener(null);
        // setOnClickListener makes a view clickable, so the flag is reset after removing the
        // listener.
        titleView.setClickable(false);
    }

    /** Removes action tabs (custom views) from the bar. */
    public void clearActionTabs() {
        removeCustomView();
    }

    public void enableRefresh(boolean enable) {
        enableRefresh(enable, Gravity.END);
    }

    /** Shows or hides the refresh button, at the start or (Gravity.END) the end of the bar. */
    public void enableRefresh(boolean enable, int gravity) {
        // START through the relative mask, or LEFT through the absolute mask, picks the start row;
        // END, RIGHT and every other value pick the end row.
        LinearLayout side = (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.START
                || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? start : end;
        if (refreshView.getParent() != side) {
            ViewGroup.LayoutParams lp = refreshView.getLayoutParams();
            ((ViewGroup) refreshView.getParent()).removeView(refreshView);
            // At the end it goes first, before the action menu; at the start it goes last, after
            // the up view and left menu. Its layout params are carried over.
            side.addView(refreshView, side == end ? 0 : side.getChildCount(), lp);
        }
        refreshView.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            // Hiding also stops any spin, so isRefreshing turns false.
            refreshing(false);
        }
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        refreshView.setOnClickListener(listener);
    }

    /** Spins the refresh button while refreshing. */
    public void refreshing(boolean refreshing) {
        if (refreshing) {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(800);
            // One turn every 800 ms at constant speed, repeated until refreshing(false) clears it.
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            refreshView.startAnimation(spin);
        } else {
            refreshView.clearAnimation();
        }
        // A disabled view ignores clicks, so taps during a refresh do nothing.
        refreshView.setEnabled(!refreshing);
    }

    public boolean isRefreshing() {
        // Tied to the animation rather than a flag: clearAnimation leaves null, startAnimation
        // sets the spin.
        return refreshView.getAnimation() != null;
    }

    /** A left-pointing chevron. */
    private static class ArrowDrawable extends Drawable {
        /**
         * Package-visible so the outer bar can recolour the stroke and change its width.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float size;

        ArrowDrawable(float dp) {
            // size is 16dp and also serves as the intrinsic width and height.
            size = 16 * dp;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * dp);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            Path path = new Path();
            // Arms end a quarter size right of centre, half a size above and below; the apex sits
            // a quarter size left. At size 32 px: (+8,-16) to (-8,0) to (+8,+16).
            path.moveTo(cx + size / 4, cy - size / 2);
            path.lineTo(cx - size / 4, cy);
            path.lineTo(cx + size / 4, cy + size / 2);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) size;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke is painted, so the rest of the bounds stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** An open ring with an arrow head: the refresh symbol. */
    private static class RefreshDrawable extends ArrowDrawable {
        RefreshDrawable(float dp) {
            super(dp);
            // Fixed grey; setIndicatorColor only touches the arrow's paint, so this stays grey.
            paint.setColor(0xFF808080);
        }

        @Override
        public void draw(Canvas canvas) {
            // The radius leaves room for the stroke: at density 2, 32/2 - 4 = 12 px.
            float r = getIntrinsicWidth() / 2f - paint.getStrokeWidth();
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // Starts at -60 degrees and sweeps 300 clockwise to 240, leaving a 60 degree gap at
            // the top.
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -60, 300, false, paint);
            // A vertical stroke on the ring's right edge, from half a radius to 1.2 radii above
            // centre.
            canvas.drawLine(cx + r, cy - r / 2, cx + r, cy - r * 1.2f, paint);
        }
    }
}
