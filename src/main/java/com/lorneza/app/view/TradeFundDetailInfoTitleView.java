/*
 * Compound view that inflates a layout holding a main title, a subtitle and a placeholder view;
 * callers set both titles in one call and toggle the placeholder separately.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlb.app.R;

public class TradeFundDetailInfoTitleView extends ConstraintLayout {

    public TextView textTitleMain;
    public TextView textTitleSub;
    public View mPlaceHolderView;

    public TradeFundDetailInfoTitleView(Context context) {
        this(context, null);
    }

    public TradeFundDetailInfoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundDetailInfoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xp, this);
        textTitleMain = findViewById(R.id.bty);
        textTitleSub = findViewById(R.id.btz);
        mPlaceHolderView = findViewById(R.id.axd);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden placeholder takes no space in the layout.
     */
    public void showPlaceHolder(boolean show) {
        mPlaceHolderView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Both texts are replaced on every call; to change only one, pass the current text for the
     * other.
     */
    public void updateTitle(String titleMain, String titleSub) {
        textTitleMain.setText(titleMain);
        textTitleSub.setText(titleSub);
    }
}
