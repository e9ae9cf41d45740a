/*
 * ViewPager that sizes its height to the child at index mCurrentPagePosition; reMeasureCurrentPage
 * changes that index and triggers a new layout.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import mobi.brisatia.mobile.logging.Log;

public class WrapContentViewPager extends ViewPager {

    public int mCurrentPagePosition = 0;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            View view = getChildAt(mCurrentPagePosition);
            if (view != null) {
                // The child is measured with unbounded height, and its natural height becomes an
                // exact spec for the pager. With no child at that index, or if measuring throws,
                // the incoming spec is used unchanged.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            Log.e("WrapContentViewPager", "onMeasure", e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void reMeasureCurrentPage(int position) {
        mCurrentPagePosition = position;
        // requestLayout leads to a new onMeasure that uses the new index.
        requestLayout();
    }

}
