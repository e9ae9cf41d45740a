/*
 * A horizontal progress bar made of two weighted blocks, one for completed steps and one for
 * remaining steps, with a percentage line above them. The setters only store values. Nothing is
 * drawn until showRectangleStepView reads those values and updates the layout weights, colors and
 * text, so that method must be called after any setter.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dlb.app.R;

import java.math.BigDecimal;

public class RectangleStepView extends LinearLayout {
    public TextView mCompleteStepTextView;
    public TextView mLeftStepTextView;
    public TextView mOpenAccountScheduleTextView;
    public View mRootView;
    /**
     * Completed and total step counts. These become the layout weights of the two blocks, and the
     * percentage is worked out from them.
     */
    public int mIntCurrentStep= 1;
    public int mIntTotalStep= 1;
    public int mBackgroundColor;
    /**
     * Alpha of the remaining block, which uses the same color as the completed block and is set
     * apart only by this value.
     */
    public float mFloatAlphe = 0.1f;
    /**
     * A value of 0 means "work out from the steps". Once it is worked out it is kept, so later
     * step changes do not alter the shown number until a new schedule is set.
     */
    public int mIntSchedule = 0;
    public int mTitle = 0;

    public RectangleStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // Takes the default bar color from the current theme.
        mBackgroundColor = getThemeAttrColor(R.attr.mj);
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(R.layout.v0, this, true);
        }
        mCompleteStepTextView = (TextView)mRootView.findViewById(R.id.bl5);
        mLeftStepTextView = (TextView)mRootView.findViewById(R.id.bl6);
        mOpenAccountScheduleTextView = (TextView)mRootView.findViewById(R.id.bl4);

    }

    /**
     * 保存当前已经完成步骤和总步骤
     */
    public void setRectangleStepViewStep(int IntCurrentStep, int IntTotalStep){
        mIntCurrentStep = IntCurrentStep;
        mIntTotalStep = IntTotalStep;
    }

    /**
     * 改变当前步骤背景颜色
     */
    public void setRectangleStepViewColor(int color){
        mBackgroundColor = color;
    }

    /**
     * 设置左边步骤透明度
     */
    public void setRectangleStepViewLeftAlpha(float alpha){
        mFloatAlphe = alpha;
    }

    /**
     * 显示共完成/总步骤的完整数值
     * @param intSchedule 需要自定义的x
     */
    public void setRectangleStepSchedule(int intSchedule){
        mIntSchedule = intSchedule;
    }

    /**
     * 设置完整句子
     * @param title 标题
     */
    public void setRectangleStepViewTitle(int title){
        mTitle = title;
    }

    public void showRectangleStepView(Context context){
        // For example, 1 of 3 steps gives 33, and 0 of 3 gives 0, which is then worked out again
        // on the next call.
        if (mIntSchedule == 0){
            mIntSchedule = Calculation();
        }
        // mTitle is a string resource id, and 0 means that the default sentence is used without a
        // change.
        if (mTitle != 0){
            mOpenAccountScheduleTextView.setText(String.format(ConstructNewString(context,context.getString(mTitle)),mIntSchedule));
        }else {
            mOpenAccountScheduleTextView.setText(String.format(context.getString(R.string.ld),mIntSchedule));
        }

        // The weights divide the bar in proportion. For example, with 2 of 5 steps the completed
        // block gets weight 2 and the remaining block gets weight 3.
        LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams)mCompleteStepTextView.getLayoutParams();
        completeParams.weight = mIntCurrentStep;
        mCompleteStepTextView.setLayoutParams(completeParams);
        mCompleteStepTextView.setBackgroundColor(mBackgroundColor);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)mLeftStepTextView.getLayoutParams();
        leftParams.weight = mIntTotalStep - mIntCurrentStep;
        mLeftStepTextView.setLayoutParams(leftParams);
        mLeftStepTextView.setBackgroundColor(mBackgroundColor);
        mLeftStepTextView.setAlpha(mFloatAlphe);
    }

    private String ConstructNewString(Context context,String string){
        String defString = context.getString(R.string.ld);
        // Replaces the part of the default sentence before its first colon with the title, keeping
        // the colon and the placeholder that follows it. The default text must contain a colon;
        // otherwise substring is given an end of -1 and throws.
        defString = defString.replace(defString.substring(0,defString.indexOf(":")),string);
        return defString;
    }

    /**
     * 获取当前完成步骤所占总步骤百分比
     */
    private int Calculation(){
        BigDecimal CurrentStep = new BigDecimal(Integer.toString(mIntCurrentStep));
        BigDecimal TotalStep = new BigDecimal(Integer.toString(mIntTotalStep));
        // The ratio is rounded half up to two places and then scaled to a whole percent. A total
        // of 0 makes BigDecimal.divide throw ArithmeticException.
        float IntSchedule = CurrentStep.divide(TotalStep,2, BigDecimal.ROUND_HALF_UP).floatValue();
        return Math.round(IntSchedule * 100);
    }

    /**
     * 获取资源
     */
    @ColorInt
    public int getThemeAttrColor(@AttrRes int attr) {
        int[] array = new int[] {attr};
        // With a null attribute set, the color comes from the theme alone; if the theme does not
        // define the attribute, the color is 0. The TypedArray is recycled in every case.
        TypedArray ta = getContext().obtainStyledAttributes(null, array);
        try {
            return ta.getColor(0,0);
        } finally {
            ta.recycle();
        }
    }
}
