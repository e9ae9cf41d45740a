/*
 * Shows one discussion viewpoint as a list of mixed rows: a user header, text paragraphs and
 * images, interleaved in one RecyclerView. Each wrapper reports its own type, and that type picks
 * both the layout and the bind method. Image rows load a rounded image, resize the view to the
 * image's proportions once it arrives, and report load results and taps to one optional
 * ImageListener. The listener is read when a load finishes or a tap happens, not when the row is
 * bound, so setting or replacing it after binding still affects later callbacks.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.ImageLoader;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.DiscussViewPointInfo;
import com.lorneza.app.model.DiscussViewPointInfoWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.sdk.chat.view.LinkMovementClickMethod;

public class DiscussionDetailViewPointAdapter extends BaseRecyclerAdapter<DiscussViewPointInfoWrapper> {

    /**
     * Optional receiver of image load and click events; every use checks it for null first, so
     * leaving it unset only silences those callbacks.
     */
    public ImageListener listener;

    public DiscussionDetailViewPointAdapter(Context context) {
        super(context);
    }

    /**
     * Makes links in the paragraph tappable through a link-aware movement method, clears the tap
     * highlight so touching a link does not tint the text, and turns off focus on the text view.
     */
    public final void bindTextItem(final BaseViewHolder holder, final DiscussViewPointInfoWrapper discussViewPointInfoWrapper) {
        TextView tvContent = holder.getTextView(R.id.bwe);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
        tvContent.setFocusable(false);
        tvContent.setText(discussViewPointInfoWrapper.getViewPointText());
    }

    /**
     * Fills the header row with the commenter's name, comment time and avatar; a null wrapper
     * returns before touching any view, so the recycled row keeps what it showed before.
     */
    public final void bindUserInfo(BaseViewHolder holder, final DiscussViewPointInfoWrapper discussViewPointInfoWrapper) {
        if (discussViewPointInfoWrapper == null) {
            return;
        }

        ImageView ivAvatarView = (ImageView) holder.getView(R.id.yu);
        TextView tvName = holder.getTextView(R.id.bw5);
        tvName.setText(discussViewPointInfoWrapper.getUserName());

        TextView tvTime = holder.getTextView(R.id.bbm);
        tvTime.setText(discussViewPointInfoWrapper.getUserCommentTime());

        ImageLoader.getInstance().loadImage(discussViewPointInfoWrapper.getUserAvatarUrl(), ivAvatarView);
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's own type is the view type, so the values the wrappers carry must match
        // what onCreateViewHolder and onBindViewHolder expect: 0 header, 1 text, 2 image.
        return getItem(position).getType();
    }

    public final void bindImageItem(BaseViewHolder holder, final DiscussViewPointInfoWrapper discussViewPointInfoWrapper) {
        final DiscussViewPointInfo.ImgInfo imgInfo = discussViewPointInfoWrapper.getImageInfo();
        // A row with no image returns early, so its recycled view keeps whatever it last
        // displayed.
        if (imgInfo == null) {
            return;
        }

        final ImageView imageView = (ImageView) holder.getView(R.id.z1);
        final View loadingView = holder.getView(R.id.c1x);
        int radius = DensityUtils.dpToPx(getContext(), 5);
        final List<DiscussViewPointInfo.ImgInfo> imgList = discussViewPointInfoWrapper.getImgList();
        // The index is the image's place among all images of the viewpoint, not the adapter
        // position, and is -1 when the list holds no element equal to this ImgInfo; list and index
        // are captured once so the load callbacks and the click handler report the same values.
        final int index = imgList.indexOf(imgInfo);
        ImageLoader.getInstance().loadRoundedWithCallback(imgInfo.getUrl(), imageView, radius, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onStart() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                // A failed load still hides the spinner and notifies the listener, so the listener
                // hears of every finished load, failed or not.
                loadingView.setVisibility(View.GONE);
                if (listener == null) return;
                listener.onImageLoaded(index, imgList);
            }

            @Override
            public void onComplete(Drawable resource) {
                loadingView.setVisibility(View.GONE);
                // The view is resized from the drawable's intrinsic pixel size only after the
                // image has arrived, since that size is unknown before.
                ConstraintLayout.LayoutParams params = createImageLayoutParams(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                imageView.setLayoutParams(params);
                if (listener == null) return;
                listener.onImageLoaded(index, imgList);
            }
        });
        // A tap hands the listener every image URL of the viewpoint in list order plus this
        // image's index; the analytics click is tracked on every path, including when no listener
        // is set or the list is empty.
        imageView.setOnClickListener(v -> {
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (imgList != null && !imgList.isEmpty()) {
                ArrayList<String> urlList = new ArrayList<>();
                for (int i = 0; i < imgList.size(); i++) {
                    urlList.add(imgList.get(i).getUrl());
                }
                listener.onImageClicked(index, urlList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Images wider than 345 px fill the screen width minus 30dp; smaller ones keep their own size.
     * The height is scaled by that same reduced width, so the aspect ratio is kept. For example, a
     * 690x460 image shown at width w gets height w*460/690. A zero width is never
     * divided, because that case takes the else branch.
     */
    public final ConstraintLayout.LayoutParams createImageLayoutParams(final int imageWidth, final int imageHeight) {
        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final int originWidth = imageWidth;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (originWidth > 345) {
            params.width = dm.widthPixels - DensityUtils.dpToPx(getContext(), 30);
            params.height = (params.width * imageHeight) / originWidth;
        } else {
            params.width = imageWidth;
            params.height = imageHeight;
        }

        return params;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each type is checked by its own if; a type other than 0, 1 or 2 binds nothing and just
        // shows the fallback layout inflated in onCreateViewHolder.
        int type = getItemViewType(position);
        final DiscussViewPointInfoWrapper discussViewPointInfoWrapper = getItem(position);
        if (type == 0) {
            bindUserInfo(holder, discussViewPointInfoWrapper);
        }

        if (type == 1) { // plain text
            bindTextItem(holder, discussViewPointInfoWrapper);
        }

        if (type == 2) { // Image
            bindImageItem(holder, discussViewPointInfoWrapper);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts follow the same type numbers as onBindViewHolder; any other value falls through
        // to a fourth layout, so inflation does not depend on the type being known.
        if (viewType == 0) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.io);
        } else if (viewType == 1) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.in);
        } else if (viewType == 2) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.il);
        }
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.im);
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for setListener; both write the same field.
     */
    public void setImageListener(ImageListener listener) {
        setListener(listener);
    }

    public interface ImageListener {
        void onImageLoaded(int index, List<DiscussViewPointInfo.ImgInfo> imgInfoList);

        void onImageClicked(int index, List<String> imgUrlList);
    }
}
