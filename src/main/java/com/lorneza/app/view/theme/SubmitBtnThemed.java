package com.lorneza.app.view.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorneza.app.stock.widget.theme.ThemeFactory;

/**
 * Order submit button: buy shows the buy text on the rising colour, sell the sell text on the
 * falling colour (both following the red-up/green-up setting); disabled it is grey.
 */
public class SubmitBtnThemed extends AppCompatTextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    private boolean mBuy = true;

    public SubmitBtnThemed(Context context) {
        super(context);
        init();
    }

    public SubmitBtnThemed(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBackground.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(mBackground);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
        updateColor();
    }

    public void init(boolean buy, int buyTextRes, int sellTextRes) {
        mBuy = buy;
        setText(buy ? buyTextRes : sellTextRes);
        updateColor();
    }

    public boolean isBuy() {
        return mBuy;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateColor();
    }

    int backgroundColor() {
        if (!isEnabled()) {
            return Color.LTGRAY;
        }
        ThemeFactory factory = ThemeFactory.createInstance(getContext().getApplicationContext());
        return mBuy ? factory.getDefaultTheme().getIncreaseColor() : factory.getDefaultTheme().getDecreaseColor();
    }

    private void updateColor() {
        if (mBackground != null) {
            mBackground.setColor(backgroundColor());
        }
    }
}
