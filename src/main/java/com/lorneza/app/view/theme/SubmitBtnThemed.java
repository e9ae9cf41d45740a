package com.lorneza.app.view.theme;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

/**
 * The order form's submit button: init picks the buy or the sell side, which sets its text and
 * its color (the theme's rise color for buying, its fall color for selling); a disabled button is
 * faded.
 */
public class SubmitBtnThemed extends AppCompatButton {

    public SubmitBtnThemed(Context context) {
        super(context);
    }

    public SubmitBtnThemed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitBtnThemed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(boolean buy, int buyTextRes, int sellTextRes) {
        BaseTheme theme = ThemeFactory.createInstance(getContext()).getDefaultTheme();
        GradientDrawable background = new GradientDrawable();
        background.setColor(buy ? theme.getIncreaseColor() : theme.getDecreaseColor());
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        setBackground(background);
        setText(buy ? buyTextRes : sellTextRes);
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
