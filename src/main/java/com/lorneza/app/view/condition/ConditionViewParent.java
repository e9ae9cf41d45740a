/*
 * Base layout for condition editors that holds one Strategy.Condition and one change listener for
 * subclasses to notify after edits. Its reset and save hooks do nothing and its validate hook
 * returns null. Subclasses override these hooks.
 */
package com.lorneza.app.view.condition;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lorneza.app.model.filter.Strategy;

public class ConditionViewParent extends LinearLayout {
    public Strategy.Condition cloneCondition;

    public OnChangeListener onChangeListener;

    /**
     * Stores the passed object itself, so edits made through getCondition reach the caller's
     * condition. getConditionString depends on this having been called.
     */
    public void initCondition(Strategy.Condition condition) {
        cloneCondition = condition;
    }

    /**
     * Only one listener is held, so adding another replaces the first.
     */
    public void addChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void removeChangeListener() {
        this.onChangeListener = null;
    }

    public void resetCondition() {

    }

    public void saveCondition(Strategy.Condition condition) {

    }

    public String validateCondition() {
        return null;
    }

    public Strategy.Condition getCondition() {
        return cloneCondition;
    }

    public String getConditionString() {
        return cloneCondition.toString();
    }

    public interface OnChangeListener {
        public void onChanged();
    }

    public ConditionViewParent(Context context) {
        super(context);
    }

    public ConditionViewParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConditionViewParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ConditionViewParent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
