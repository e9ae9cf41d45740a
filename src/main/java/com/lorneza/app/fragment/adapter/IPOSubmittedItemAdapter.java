/*
 * Shows a mixed list of IPOSubmitted items, choosing the view type from each item's runtime class.
 * IPOSubmittedItem maps to type 0 with layout j6, FocusListHolder to type 1 with j8, and anything
 * else to type 2 with vn. On type 2, tapping bc5 steps a level 0→1→2→0 and sends it to
 * onLevelChanged. Type 0 shows a sector icon, name, status and apply date. Type 1 rebuilds its
 * container with one inflated row per focus item, each with a rating and an action button that
 * reports the item's name, button type and URL.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dlb.app.R;
import com.lorneza.app.model.ipo.IPOFocusItem;
import com.lorneza.app.model.ipo.IPOSubmitted;
import com.lorneza.app.model.ipo.IPOSubmittedItem;
import com.lorneza.app.model.ipo.IPOSubmittedWrapper;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class IPOSubmittedItemAdapter extends BaseRecyclerAdapter<IPOSubmitted> {

    public OnSubmittedActionListener listener;

    public IPOSubmittedItemAdapter(Context context) {
        super(context);
    }

    /**
     * This class-to-type mapping must match the one in onCreateViewHolder, or a holder would be
     * bound with the wrong layout.
     */
    @Override
    public int getItemViewType(int position) {
        IPOSubmitted ipo = getItem(position);
        if (ipo instanceof IPOSubmittedItem) {
            return 0;
        } else if (ipo instanceof IPOSubmittedWrapper.FocusListHolder) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            final TextView textView = holder.getTextView(R.id.bc5);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The level is kept in the view's tag, so it survives rebinds of the same
                    // view; a missing or non-Integer tag counts as 0. For example, a tag of 2
                    // steps to 3 and wraps to 0.
                    int level = v.getTag() instanceof Integer ? (Integer) v.getTag() : 0;
                    level++;
                    if (level > 2) {
                        level = 0;
                    }

                    // The array holds the left, top, right and bottom drawables; only the first
                    // non-null one gets the new level.
                    Drawable[] drawables = textView.getCompoundDrawables();
                    for (Drawable drawable : drawables) {
                        if (drawable != null) {
                            drawable.setLevel(level);
                            break;
                        }
                    }
                    v.setTag(level);

                    if (listener != null) {
                        listener.onLevelChanged(level);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (getItemViewType(position) == 0) {
            // Sector 1 picks the yk icon, and any other value picks yj.
            IPOSubmittedItem submittedItem = getItem(position).convert(IPOSubmittedItem.class);
            if (submittedItem.getSector() == 1) {
                holder.setImageResource(R.id.td, getAttrTypedValue(R.attr.yk).resourceId);
            } else {
                holder.setImageResource(R.id.td, getAttrTypedValue(R.attr.yj).resourceId);
            }
            holder.setText(R.id.bkc, submittedItem.getName());
            holder.setText(R.id.bpo, submittedItem.getStatus());
            holder.setText(R.id.bc5, submittedItem.getApply_date());
        } else {
            IPOSubmittedWrapper.FocusListHolder focusListHolder = getItem(position).convert(IPOSubmittedWrapper.FocusListHolder.class);
            List<IPOFocusItem> list = focusListHolder.getList();
            final LinearLayout container = (LinearLayout) holder.getView(R.id.iw);
            // Child rows are cleared first because the holder is reused, and without this they
            // would pile up on each bind.
            container.removeAllViews();
            for (final IPOFocusItem item : list) {
                // Inflated against the container for its layout params but not attached, then
                // added at the end of the loop.
                View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.j7, container, false);
                TextView titleTv = (TextView) itemView.findViewById(R.id.bkc);
                TextView descTv = (TextView) itemView.findViewById(R.id.bd1);
                RatingBar popularityStars = (RatingBar) itemView.findViewById(R.id.b05);
                ImageView ipoWeSellBtn = (ImageView) itemView.findViewById(R.id.ie);

                titleTv.setText(item.getName());
                descTv.setText(item.getDesc());
                // A popularity above 0 shows the stars, capped at 10, so 12 becomes a rating of
                // 10. Zero or less hides them and resets the rating to 0.
                if (item.getPopularity() > 0) {
                    popularityStars.setRating(Math.min(item.getPopularity(), 10));
                    popularityStars.setVisibility(View.VISIBLE);
                } else {
                    popularityStars.setRating(0);
                    popularityStars.setVisibility(View.GONE);
                }
                // Type "1" shows image ip and "2" shows j1. Any other value makes the button
                // INVISIBLE, which keeps its space.
                if (TextUtils.equals("1", item.getBtn_type())) {
                    ipoWeSellBtn.setVisibility(View.VISIBLE);
                    ipoWeSellBtn.setImageResource(R.mipmap.ip);
                } else if (TextUtils.equals("2", item.getBtn_type())) {
                    ipoWeSellBtn.setVisibility(View.VISIBLE);
                    ipoWeSellBtn.setImageResource(R.mipmap.j1);
                } else {
                    ipoWeSellBtn.setVisibility(View.INVISIBLE);
                }
                // The listener is attached for every button type and gets the raw button type and
                // URL.
                ipoWeSellBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onFocusButtonClick(item.getName(), item.getBtn_type(), item.getBtn_url());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                container.addView(itemView);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 uses vn, type 0 uses j6, and any other type, type 1 in practice, uses j8.
        if (viewType == 2) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.vn);
        } else if (viewType == 0) {
            //已提交
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j6);
        } else {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.j8);
        }
    }

    public void setListener(OnSubmittedActionListener listener) {
        this.listener = listener;
    }

    public interface OnSubmittedActionListener {
        void onLevelChanged(int level);
        void onFocusButtonClick(String name, String type, String url);
    }
}
