/*
 * Shows videos as cells sized to about half the screen width, each with title, grab time, view
 * count and a cover image. The cell width is fixed once at construction, and each bind sets the
 * cell height from the video's reported image size so covers keep their proportions. Clicks on a
 * cell go to the base adapter's item click listener with the current adapter position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.follow.VideoItem;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import mobi.brisatia.mobile.logging.Log;

public class FollowVideoAdapter extends BaseRecyclerAdapter<VideoItem> {
    public int itemWidth;

    public FollowVideoAdapter(Context context) {
        super(context);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Half the screen width minus 15dp, using density as the dp-to-pixel factor; for example,
        // 1080 px at density 3 gives 540 - 45 = 495 px.
        itemWidth = (int)(dm.widthPixels / 2 - dm.density * 15);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final VideoItem videoItem = getItem(position);
        holder.setText(R.id.ap8, videoItem.getTitle());
        holder.setText(R.id.ap7, videoItem.getGrab_time());
        holder.setText(R.id.ap6, videoItem.getView_count());

        // The cover height keeps the image's aspect ratio at the fixed column width. For example,
        // 1280x720 at 495 px wide gives 278 px high. A zero image width would divide to Infinity
        // or NaN, so in that case the height wraps its content instead.
        final float IMAGE_WIDTH = videoItem.getImage_width() * 1.0f;
        final float IMAGE_HEIGHT = videoItem.getImage_height() * 1.0f;
        final float SCALE = IMAGE_HEIGHT / IMAGE_WIDTH;
        final int HEIGHT = IMAGE_WIDTH > 0 ? (int)( itemWidth * SCALE) : ViewGroup.LayoutParams.WRAP_CONTENT;
        final int WIDTH = itemWidth;

        Log.d("VideoCategoryAdapter", "IMAGE_WIDTH: " + IMAGE_WIDTH + ", IMAGE_HEIGHT: " + IMAGE_HEIGHT + ", SCALE: " + SCALE + ", HEIGHT: " + HEIGHT + ", WIDTH: " + WIDTH);

        final View itemContainer = holder.getView(R.id.qj);
        // Fresh params are set on every bind, so a recycled cell never keeps the size of the item
        // it showed before.
        LinearLayout.LayoutParams itemContainerParams = new LinearLayout.LayoutParams(WIDTH, HEIGHT);
        itemContainer.setLayoutParams(itemContainerParams);

        final ImageView videoCover = (ImageView) holder.getView(R.id.ap5);
        ImageLoader.getInstance().loadImage(videoItem.getImg_url(), videoCover);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null){
                    // The adapter position is read when the click happens rather than captured
                    // from the bind, so a cell that moved after binding reports its current place.
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.iv);
    }
}
