/*
 * Fills a grid with operation entries. Each cell's image width is computed once from the screen
 * width, and its logo comes from an image URL with a placeholder. The logo field is chosen by
 * whether the default theme was non-light when the adapter was built. Taps forward the holder's
 * current position to the base adapter's onItemClickListener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.util.DensityUtils;

import com.dlb.app.R;
import com.lorneza.app.model.follow.FuncWrapper;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Grid of operation entries, each its logo over its title, three per row.
 */
public class IPOOperationAdapter extends BaseRecyclerAdapter<FuncWrapper.OperationItemFunc> {

    /**
     * Integer width per cell, equal to one third of the screen width after 50dp is taken off. For
     * example, with a 1080 px screen and 150 px for 50dp, the width is (1080 - 150) / 3 = 310 px.
     */
    public int itemWidth;
    /**
     * Read once at construction, and any default theme type other than light counts as black.
     */
    public boolean blackTheme = ThemeFactory.TYPE_LIGHT != ThemeFactory.instance().getDefaultThemeType();

    public IPOOperationAdapter(Context context) {
        super(context);
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(context, 50.0F)) / 3;
    }

    /**
     * Changes the existing layout params in place; if the view has no params, its width is left as
     * it is.
     */
    public void setItemWidth(ImageView imageView) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            lp.width = itemWidth;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final FuncWrapper.OperationItemFunc function = getItem(position);
        ImageView imageView = (ImageView) holder.getView(R.id.u4);
        setItemWidth(imageView);
        holder.setText(android.R.id.text1, function.getTitle());
        if (blackTheme) {
            // Non-light themes load getBlack_logo and light ones load getLogo; both show
            // placeholder vw while loading and pass no callback.
            ImageLoader.getInstance().loadWithPlaceholderCallback(function.getBlack_logo(), R.mipmap.vw, imageView, null);
        } else {
            ImageLoader.getInstance().loadWithPlaceholderCallback(function.getLogo(), R.mipmap.vw, imageView, null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.vf);
    }
}
