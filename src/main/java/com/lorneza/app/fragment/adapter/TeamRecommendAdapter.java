/*
 * Binds recommended teams into cards in a RecyclerView and sends three kinds of taps to one
 * OnTeamActionListener. Each bind sizes the card to a third of the screen width. It fills the
 * name, summary, avatar and hot number from the Team, and shows one of two action views depending
 * on the position. The listener is read when a tap happens, so it can be set or replaced after
 * binding; while it is null, taps only reach the tracking hooks.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeamRecommendAdapter extends BaseRecyclerAdapter<Team> {

    /**
     * Receives taps from every card; while it is null, taps are ignored apart from tracking.
     */
    public OnTeamActionListener listener;

    public TeamRecommendAdapter(Context context) {
        super(context);
    }

    public void setListener(OnTeamActionListener listener) {
        this.listener = listener;
    }

    /**
     * 调整item的宽度
     */
    public void adjustItemWidth(View itemView) {
        // The cast needs the view to carry RecyclerView.LayoutParams, otherwise it throws
        // ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The width is one third of the display width, truncated to an int: a 1080 px wide display
        // gives 360 px, so three cards fill the row.
        int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f / 3);
        layoutParams.width = screenWidth;
        itemView.setLayoutParams(layoutParams);
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Team team = getItem(position);
        View cardParent = holder.getView(R.id.a_7);
        // This runs on every bind, so each card gets the width no matter which view it is bound
        // to.
        adjustItemWidth(cardParent);
        holder.setText(R.id.aox, team.getName());
        holder.setText(R.id.aou, team.getSummary());
        // The aoq image is selected only when the subscribe flag is exactly 1; any other value
        // leaves it unselected.
        holder.setImageSelected(R.id.aoq, team.getIs_subscribe() == 1);
        ImageLoader.getInstance().loadImage(team.getAvatar(), (ImageView) holder.getView(R.id.aor));
        // The hot number view is hidden when the string is null or empty, and shown otherwise.
        holder.setVisibility(R.id.ap0, TextUtils.isEmpty(team.getHot_number()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.ap0, team.getHot_number());
        // Positions 0 to 2 show aoq and hide aow, and from position 3 on it is the other way
        // round: position 2 shows aoq, position 3 shows aow.
        holder.setVisibility(R.id.aow, position > 2 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.aoq, position > 2 ? View.GONE : View.VISIBLE);
        // Each of the three handlers captures the position from this bind and passes it, with the
        // tapped view, to the listener.
        holder.setOnClickListener(R.id.aow, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // A tap on aow is reported as onSubscribeClick, while a tap on aoq below is
                    // reported as onHotClick.
                    listener.onSubscribeClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.aoq, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onHotClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setOnClickListener(R.id.a_7, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCardClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.tf);
    }

    /**
     * Which callback fires depends only on which view was tapped; each one gets that view and the
     * position from bind time.
     */
    public interface OnTeamActionListener {
        void onCardClick(View v, int position);
        void onSubscribeClick(View v, int position);
        void onHotClick(View v, int position);
    }
}
