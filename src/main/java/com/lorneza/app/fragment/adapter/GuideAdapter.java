/*
 * Pages through a fixed array of drawable resource ids in a ViewPager. It builds one full-size,
 * center-cropped ImageView per page and removes it when the pager destroys that page. Every page
 * passes taps to the OnGuideClickListener, which clearListener detaches.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideAdapter extends PagerAdapter {

    public Context context;
    public int[] guideImages;

    public GuideAdapter(Context context, int[] guideImages) {
        // Only the application context is kept, so the adapter does not hold on to the context it
        // was given.
        this.context = context.getApplicationContext();

        this.guideImages = guideImages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the ImageView returned by instantiateItem, so it can be removed from
        // the container directly.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(guideImages[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // After clearListener, a tap runs only the tracking calls.
                if (listener != null) {
                    listener.onClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as its key
        // object.
        return view == object;
    }

    public OnGuideClickListener listener;

    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface OnGuideClickListener {

        void onClick();
    }
}
