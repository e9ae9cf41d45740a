/*
 * Shows a year report's highlight moments one per page in a horizontally paged list, with a row of
 * dot indicators below it. The paging helper reports page changes, which update selectIndex and
 * enable only the dot at that page. setYearLightMoments refills the adapter and rebuilds the dots,
 * or shows a single placeholder moment when there are none.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.fragment.adapter.ReportLightAdapter;
import com.lorneza.app.model.trade.YearReport;
import com.lorneza.app.view.recyleview.HorizontalPageLayoutManager;
import com.lorneza.app.view.recyleview.PagingScrollHelper;

import lib.common.util.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorPagerView extends LinearLayout {
    public ReportLightAdapter mReportLightAdapter;
    public RecyclerView mRecyclerViewLights;
    public LinearLayout mIconIndicators;
    public int selectIndex;

    public IndicatorPagerView(Context context) {
        super(context);
        initViews();
    }

    public IndicatorPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IndicatorPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicatorPagerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor runs this after super, so the layout, adapter and paging are ready before
     * any data is set.
     */
    private void initViews() {
        inflate(getContext(), R.layout.n5, this);
        mRecyclerViewLights = (RecyclerView) findViewById(R.id.b1d);
        mIconIndicators = (LinearLayout) findViewById(R.id.a9v);
        mReportLightAdapter = new ReportLightAdapter(getContext());
        mRecyclerViewLights.setAdapter(mReportLightAdapter);

        // One row and one column per page, so each moment fills a page and the page index equals
        // the item index.
        final HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 1);
        mRecyclerViewLights.setLayoutManager(horizontalPageLayoutManager);

        //  add pagination functionality
        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(mRecyclerViewLights);
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                selectIndex = index;
                // Only the dot at the new page index stays enabled; dots are matched to pages by
                // position.
                for (int i = 0; i < mIconIndicators.getChildCount(); i++) {
                    mIconIndicators
                        .getChildAt(i)
                        .setEnabled(i == index);
                }
            }
        });
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setYearLightMoments(YearReport report) {
        // A null report is ignored and leaves whatever moments and dots were shown before.
        if (report == null) {
            return;
        }

        List<YearReport.LightMoment> light = report.getLight();
        if (ListUtils.isNotEmpty(light)) {
            mReportLightAdapter.clearAddAll(light);
            mIconIndicators.removeAllViews();
            int size = light.size();
            // Dots are built only for two or more moments; a single moment shows none, since the
            // old dots have just been removed.
            if (size <= 1) {
                return;
            }
            for (int i = 0; i < size; i++) {
                TextView imageView = new TextView(getContext());
                imageView.setBackgroundResource(R.drawable.f0);
                // The first dot starts enabled to match the first page.
                imageView.setEnabled(i == 0);
                mIconIndicators.addView(imageView);
                // The params are read after addView, which gives the child LinearLayout params;
                // the size is 5 dp, while the side margins of 10 are raw pixels.
                LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) DensityUtils.dpToPx(getContext(), 5);
                    layoutParams.height = (int) DensityUtils.dpToPx(getContext(), 5);
                    layoutParams.setMargins(10, 0, 10, 0);
                    imageView.setLayoutParams(layoutParams);
                }
            }
        } else {
            // With no highlights, a single placeholder moment labelled 4 is shown; the old dots
            // are removed in this branch.
            mIconIndicators.removeAllViews();
            List<YearReport.LightMoment> moments = new ArrayList<>();
            YearReport.LightMoment moment0 = new YearReport.LightMoment();
            moment0.setLabel(4);
            moments.add(moment0);
            mReportLightAdapter.clearAddAll(moments);
        }
    }
}
