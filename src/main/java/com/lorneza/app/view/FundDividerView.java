/*
 * Draws a horizontal dashed line between two filled circles centered on the left and right edges
 * at mid-height, so only the inner half of each circle falls inside the view. Both colors are read
 * once from XML attributes in the constructor. Width and height are cached in onSizeChanged for
 * onDraw to use. One paint serves both drawing passes, so onDraw sets its path effect and color
 * before each pass.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

/**
 * 虚线
 */

public class FundDividerView extends View {
    public BaseTheme mTheme;

    /**
     * Field initializers run after the super constructor, so getContext is already available here.
     */
    public float radius = DensityUtils.dpToPx(getContext(), 5);
    public float dashWidth = DensityUtils.dpToPx(getContext(), 2);
    public int width;
    public int height;
    /**
     * Dash and gap lengths are both dashWidth. At density 3, for example, that is 6px on and 6px
     * off.
     */
    public DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashWidth}, 0);
    public int dashColor;
    public int radiusBackground;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public FundDividerView(Context context) {
        this(context, null);
    }

    public FundDividerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.FundDividerView);
        // The dash color and the circle color each fall back to a color resource.
        dashColor = typedArray.getColor(R.styleable.FundDividerView_fdv_a_dash_color, getContext().getResources().getColor(R.color.a3o));
        radiusBackground = typedArray.getColor(R.styleable.FundDividerView_fdv_b_radius_background, getContext().getResources().getColor(R.color.h5));
        typedArray.recycle();
        mTheme = ThemeFactory.instance().getDefaultTheme();
        // Only the line uses this stroke width, because the paint keeps its default FILL style and
        // the circles are filled.
        paint.setStrokeWidth(DensityUtils.dpToPxFloat(getContext(), 0.5f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The previous path effect is cleared between the circle and line passes, keeping the
        // anti-alias flag and the stroke width set in the constructor.
        paint.setPathEffect(null);
        paint.setColor(radiusBackground);
        // Centered at x=0, so the left half of the circle lies outside the view.
        canvas.drawCircle(0, height / 2f, radius, paint);
        canvas.drawCircle(width, height / 2f, radius, paint);
        paint.setColor(dashColor);
        paint.setPathEffect(dashPathEffect);
        // With width 300px and radius 15px, the line runs from 30 to 270, leaving a one-radius gap
        // after each visible half-circle.
        canvas.drawLine(radius * 2, height / 2f, width - radius * 2, height / 2f, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both stay 0 until the first layout pass, so any draw before it puts everything at the
        // origin.
        width = w;
        height = h;
    }
}
