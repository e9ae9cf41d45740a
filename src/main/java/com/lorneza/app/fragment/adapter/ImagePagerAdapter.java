/*
 * Pages a list of ImageSelect entries for a zoomable gallery pager and tracks which of them the
 * user has picked. instantiateItem inflates each page, stores its views in a PageHolder tag and
 * loads either a packed resource id or a URL into the TouchImageView. setPrimaryItem later reads
 * that tag to tell the GalleryViewPager which image is current. Taps on the image or the select
 * box go to one OnImageActionListener, and the selection list changes through toggleSelection and
 * addSelectedImages.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.open.ImageSelect;
import com.lorneza.app.view.touchgallery.BasePagerAdapter;
import com.lorneza.app.view.touchgallery.GalleryViewPager;
import com.lorneza.app.view.touchgallery.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class ImagePagerAdapter extends BasePagerAdapter<ImageSelect> {
    /**
     * Holds chosen entries by object, so contains and remove depend on ImageSelect's equals.
     * addSelectedImages does not skip duplicates, and List.remove drops just one copy per toggle.
     */
    public List<ImageSelect> selectedImages = new ArrayList<>();
    /**
     * Only stored here and reported back by isSelectMode; instantiateItem does not read it.
     */
    public boolean selectMode = false;
    public OnImageActionListener listener;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public ImagePagerAdapter(Context context, List<ImageSelect> list) {
        super(context, list);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        Log.d("instantiateItem " + mResources.get(position));
        // The entry's toString result is treated as the image address.
        String url = mResources.get(position).toString();
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v3, null, false);
        final PageHolder holder = new PageHolder();
        holder.progress = (ProgressBar) view.findViewById(R.id.ayy);
        holder.image = (TouchImageView) view.findViewById(R.id.awt);
        holder.selectBox = (ImageView) view.findViewById(R.id.aws);
        // The tag is how setPrimaryItem finds this page's image view again.
        view.setTag(holder);
        collection.addView(view, 0);
        if (url != null && (url.contains("mipmap://") || url.contains("drawable://"))) {
            String resPath;
            if (url.contains("mipmap://")) {
                int index = url.indexOf("mipmap://");
                resPath = url.substring(index + 9);
            } else {
                int index = url.indexOf("drawable://");
                resPath = url.substring(index + 11);
            }
            int resId = Integer.parseInt(resPath);
            // The placeholder drawable is the resource that the current theme's p7 attribute
            // points to.
            TypedValue typedValue = getAttrTypedValue(R.attr.p7);
            imageLoader.loadResourceWithPlaceholder(resId, typedValue.resourceId, holder.image);
        } else {
            TypedValue typedValue = getAttrTypedValue(R.attr.p7);
            // Only URL loads show the progress bar, which is hidden once the image arrives;
            // resource loads never touch it.
            imageLoader.loadWithPlaceholderCallback(url, typedValue.resourceId, holder.image, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onStart() {
                    holder.progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete(Drawable result) {
                    holder.progress.setVisibility(View.GONE);
                    holder.image.invalidate();
                }

                @Override
                public void onFail() {

                }
            });
        }
        // Both click listeners capture the position this page was built for and pass it on
        // unchanged.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClicked(position);
                }
            }
        });

        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelectToggled(position);
                }
            }
        });
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only pages built by instantiateItem carry a PageHolder tag. The cast on the container
        // requires the pager to be a GalleryViewPager.
        if (object != null && object instanceof View) {
            View view = (View) object;
            if (view.getTag() != null) {
                PageHolder holder = (PageHolder) view.getTag();
                ((GalleryViewPager) container).setCurrentView(holder.image);
            }
        }
    }

    public List<ImageSelect> getSelectedImages() {
        return selectedImages;
    }

    public void toggleSelection(int index) {
        // Throws if index is outside the entry list. An entry already present is removed, and an
        // absent one is appended to the end.
        ImageSelect selectedImage = mResources.get(index);
        if (selectedImages.contains(selectedImage)) {
            selectedImages.remove(selectedImage);
        } else {
            selectedImages.add(selectedImage);
        }
    }

    public void addSelectedImages(List<ImageSelect> images) {
        selectedImages.addAll(images);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelected(int index) {
        // Returns false for any index when the list is empty; otherwise index must be valid for
        // the entry list.
        if (mResources.isEmpty()) return false;
        return selectedImages.contains(mResources.get(index));
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {
        void onImageClicked(int position);

        void onSelectToggled(int position);
    }

    /** The gallery page's form of OnImageActionListener. */
    public abstract static class OnPageActionListener implements OnImageActionListener {
        /**
         * Receives the positions that onImageClicked forwards; onClickSelect likewise receives the
         * positions from onSelectToggled.
         */
        public abstract void onItemClick(int position);

        public abstract void onClickSelect(int position);

        @Override
        public void onImageClicked(int position) {
            onItemClick(position);
        }

        @Override
        public void onSelectToggled(int position) {
            onClickSelect(position);
        }
    }

    public static class PageHolder {
        public ProgressBar progress;
        public TouchImageView image;
        public ImageView selectBox;
    }
}
