// Stand-in for marqueen (com.gongwen.marqueen): an AnimationListener with empty methods to override.
package com.gongwen.marqueen.util;

import android.view.animation.Animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
