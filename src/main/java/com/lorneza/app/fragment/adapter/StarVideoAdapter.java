/*
 * Shows video cards, two per row. Each card has a title, a relative time, a column name, a main
 * image and a logo whose box is resized to the logo's aspect ratio. The logo is loaded as a Bitmap
 * through Glide into a SimpleTarget. The logo view is tagged with its bound Video so that late
 * callbacks for a recycled row are ignored. The main image goes through ImageLoader, and taps
 * report the holder's position at click time.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import app.image.ImageLoader;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.star.Video;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StarVideoAdapter extends BaseRecyclerAdapter<Video> {

    public DisplayMetrics displayMetrics;
    /**
     * Kept alongside the base class's context. Glide.with and both dp conversions use this one.
     */
    public Context context;
    public int imageWidth;

    public StarVideoAdapter(Context context) {
        super(context);
        //一行两个Item

        displayMetrics = getResources().getDisplayMetrics();
        // Half the screen width minus 15dp. For example, 1080px at density 3 gives 540 - 45 =
        // 495px.
        imageWidth= (int) ((displayMetrics.widthPixels / 2) - (displayMetrics.density * 15));
         this.context=context;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {

        final Video video = getItem(position);
        holder.setText(R.id.ap8, video.getTitle());
        holder.setText(R.id.ap7, video.getRelative_time());
        final TextView content = (TextView) holder.getView(R.id.ap4);
        // Column names longer than 5 characters after trimming drop to 10sp and are ellipsized at
        // the end; shorter ones get 12sp. setTextSize(float) is in sp.
        if (!TextUtils.isEmpty(video.getColumn_name()) && video.getColumn_name().trim().length()>5) {
            content.setTextSize(10);
            content.setEllipsize(TextUtils.TruncateAt.END);
        }else {
            content.setTextSize(12);
        }
        content.setText(video.getColumn_name());

        final ImageView logoView = (ImageView) holder.getView(R.id.ap5);
        // The tag, stored under the view's own id, records which Video this ImageView belongs to
        // now. Both callbacks compare it by reference.
        logoView.setTag(R.id.ap5, video);
        BitmapTypeRequest<String> glideUrl = Glide
                .with(context).load(video.getLogo_url()).asBitmap();
        glideUrl.placeholder(R.drawable.jn);
        glideUrl.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                // The row may have been rebound to another Video before the load finished, so a
                // result for the old Video is dropped.
                if (logoView.getTag(R.id.ap5) != video) {
                    return;
                }
                // The box height follows the bitmap's height-to-width ratio. For example, a
                // 400x300 bitmap gives 0.75, so with imageWidth 495 the box is 371px tall.
                float with = resource.getWidth();
               float scale=resource.getHeight()/with;
                holder.getView(R.id.qj).setLayoutParams(new LinearLayout.LayoutParams(imageWidth,(int)(imageWidth*scale)));
                logoView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable drawable) {
                super.onLoadFailed(e, drawable);
                if (logoView.getTag(R.id.ap5) != video) {
                    return;
                }
                // If the logo fails, type "2" gets a 225dp tall box and any other type gets 93dp.
                // A null type gets 93dp.
                if ("2".equals(video.getLogo_img_type())) {
                    holder.getView(R.id.qj).setLayoutParams(new LinearLayout.LayoutParams(imageWidth, (int) DensityUtils.dpToPxFloat(context, 225)));
                } else {
                    holder.getView(R.id.qj).setLayoutParams(new LinearLayout.LayoutParams(imageWidth, (int) DensityUtils.dpToPxFloat(context, 93)));
                }
                // The jn drawable, which is also the load placeholder, is applied as the
                // background.
                logoView.setBackgroundResource(R.drawable.jn);
            }

        });
        ImageLoader.getInstance().loadImage(video.getImg_url(), (ImageView) holder.getView(R.id.ap9));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the position at click time, which can differ from
                    // the bound position after inserts or removals. It is NO_POSITION (-1) while
                    // the row is being removed.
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
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.jn);
    }


}
