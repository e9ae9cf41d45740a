// Stand-in for marqueen (com.gongwen.marqueen): a ViewFlipper that flips through a MarqueeFactory's item views
// (sliding up every 3 s) and reports item clicks.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int FLIP_INTERVAL_MS = 3000;
    private static final int ANIM_DURATION_MS = 500;
    private MarqueeFactory<?, ?> mFactory;
    @SuppressWarnings("rawtypes")
    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_DURATION_MS);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        mFactory = factory;
        factory.attachTo(this);
        removeAllViews();
        List<? extends View> views = factory.getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) v.getParent()).removeView(v);
            }
            final int position = i;
            v.setOnClickListener(clicked -> onItemClick(clicked, position));
            addView(v);
        }
    }

    @SuppressWarnings("unchecked")
    private void onItemClick(View view, int position) {
        if (mOnItemClickListener != null && mFactory != null && position < mFactory.getData().size()) {
            mOnItemClickListener.onItemClickListener(view, mFactory.getData().get(position), position);
        }
    }

    @SuppressWarnings("rawtypes")
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
