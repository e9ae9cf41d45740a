/*
 * Pages through images named by strings in a GalleryViewPager. Each page inflates a layout with a
 * progress bar and a zoomable TouchImageView. It keeps both in a PageHolder stored as the page
 * view's tag, then starts an asynchronous load with a placeholder taken from the theme.
 * setPrimaryItem reads that tag to tell the pager which image is current. A tap on an image
 * reports the page index to the registered listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.view.touchgallery.BasePagerAdapter;
import com.lorneza.app.view.touchgallery.GalleryViewPager;
import com.lorneza.app.view.touchgallery.TouchImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

/**
 * 类描述：ViewPager适配器
 */
public class BigImagePagerAdapter extends BasePagerAdapter<String> {
    public OnPageClickListener pageClickListener;
    public BigImagePagerAdapter(Context context, List<String> resources) {
        super(context, resources);
        new ArrayList<>();
        // All pages share the one ImageLoader instance.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public ImageLoader imageLoader;
    public static class PageHolder {
        public ProgressBar progressBar;
        public TouchImageView image;
    }
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Log.d("instantiateItem " + (String) mResources.get(position));

        final String res = mResources.get(position).toString();
        // The page is inflated without a parent and then added to the container by hand.
        ViewGroup vGroup=(ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v3, null, false);

        final PageHolder holder = new PageHolder();
        holder.progressBar = (ProgressBar) vGroup.findViewById(R.id.ayy);
        holder.image = (TouchImageView) vGroup.findViewById(R.id.awt);
        vGroup.setTag(holder);

        // The page view is added at index 0; the view returned below is the key object that the
        // pager later hands back to setPrimaryItem and destroyItem.
        container.addView(vGroup, 0);


        // The placeholder's resource id is resolved from theme attribute p7; the progress bar is
        // shown when loading starts and hidden on completion, and a failure leaves it as it is.
        imageLoader.loadWithPlaceholderCallback(res, getAttrTypedValue(R.attr.p7).resourceId, holder.image, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onStart() {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(Drawable drawable) {
                holder.progressBar.setVisibility(View.GONE);
                // Invalidating redraws the zoomable view with the new drawable.
                holder.image.invalidate();
            }

            @Override
            public void onFail() {

            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(pageClickListener!=null){
                    // The index reported is the position captured when the page was created.
                    pageClickListener.onPageClicked(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return vGroup;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The primary item's tag holds the image that the gallery pages with
        if (object != null && object instanceof View) {
            View item = (View) object;
            if (item.getTag() != null) {
                // The tag is always a PageHolder set in instantiateItem, and the container must be
                // a GalleryViewPager, or the cast on the next line throws.
                PageHolder holder = (PageHolder) (item.getTag());
                ((GalleryViewPager) container).setCurrentView(holder.image);
            }
        }
    }

    /**
     * With no listener set, taps on an image do nothing beyond analytics tracking.
     */
    public void setPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public interface OnPageClickListener {
        void onPageClicked(int position);
    }
}
