/*
 * Lists teams with name, summary, avatar, a return rate chosen by sortType, a subscription mark
 * and a hot count, plus one extra text row at the end. getItemCount adds one to the data size and
 * getItemViewType marks the last position as type 1, so onCreateViewHolder and onBindViewHolder
 * build that row from the platform's simple one-line layout. rankingEnabled and sortType are read
 * only while binding, so their setters affect rows bound after the change. Subscription clicks and
 * the extra row go to TeamAdapterListener; whole-row clicks go to the base class's item click
 * listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.format.NumberFormatter;
import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 明星团队列表适配器
 */
public class TeamAdapter extends BaseRecyclerAdapter<Team> {

    /**
     * Field initializers run after super(context) returns, so getContext here already sees the
     * context passed to the constructor.
     */
    public BaseTheme theme = ThemeFactory.instance().getThemeByType(getContext(), 1);

    public boolean rankingEnabled;

    public TeamAdapterListener listener;

    public TeamAdapter(Context context) {
        super(context);
    }

    public int sortType;

    @Override
    public int getItemCount() {
        // One position past the data holds the extra row. With empty data the count is 1 and
        // position 0 is that row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // footer
        if (position + 1 == count) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public boolean isRankingEnabled() {
        return rankingEnabled;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            // The built-in one-line layout's root view is itself the text view with id text1, so
            // itemView and text1 are the same view.
            final TextView t = (TextView) holder.itemView;
            t.setGravity(Gravity.CENTER);
            t.setTextColor(getResources().getColor(R.color.lq));
            holder.setTextSize(android.R.id.text1, 12.0F);
            holder.setText(android.R.id.text1, R.string.r6);
            holder.setOnClickListener(android.R.id.text1, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // Tapping the last row raises onHeaderClick.
                        listener.onHeaderClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        // Safe to index the data here because the extra row, the only position past it, returned
        // above.
        Team team = getItem(position);

        holder.setText(R.id.aox, team.getName());
        holder.setText(R.id.aou, team.getSummary());

        ImageLoader.getInstance().loadImage(team.getAvatar(), (ImageView) holder.getView(R.id.aor));
        // sortType 2 shows the monthly rate, 1 the weekly rate, and any other value the total
        // rate. The raw string gets "%" appended, so "5.2" shows as "5.2%", while its parsed value
        // chooses the color.
        if (sortType == 2) {
            holder.setText(R.id.aoz, team.getMonth_income_rate() + "%");
            holder.setTextColor(R.id.aoz, theme.getQuoteTextColor(NumberFormatter.parseFloat(team.getMonth_income_rate())));
        } else if (sortType == 1) {
            holder.setText(R.id.aoz, team.getWeek_income_rate() + "%");
            holder.setTextColor(R.id.aoz, theme.getQuoteTextColor(NumberFormatter.parseFloat(team.getWeek_income_rate())));
        } else {
            holder.setText(R.id.aoz, team.getTotal_income_rate() + "%");
            holder.setTextColor(R.id.aoz, theme.getQuoteTextColor(NumberFormatter.parseFloat(team.getTotal_income_rate())));
        }

        // 是否订阅
        holder.setImageSelected(R.id.aoq, team.getIs_subscribe() == 1);

        holder.setVisibility(R.id.ap0, TextUtils.isEmpty(team.getHot_number()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.ap0, team.getHot_number());

        // With ranking disabled, the first three positions get their own pair of badge images and
        // all later rows clear both. With ranking enabled every row clears them. Clearing with 0
        // keeps a recycled row from showing a top-three badge it no longer has.
        if (!isRankingEnabled()) {
            if (position == 0) {
                holder.setImageResource(R.id.aos, R.mipmap.qz);
                holder.setImageResource(R.id.aoy, R.mipmap.qs);
            } else if (position == 1) {
                holder.setImageResource(R.id.aos, R.mipmap.r0);
                holder.setImageResource(R.id.aoy, R.mipmap.qt);
            } else if (position == 2) {
                holder.setImageResource(R.id.aos, R.mipmap.r1);
                holder.setImageResource(R.id.aoy, R.mipmap.qu);
            } else {
                holder.setImageResource(R.id.aos, 0);
                holder.setImageResource(R.id.aoy, 0);
            }
        } else {
            holder.setImageResource(R.id.aos, 0);
            holder.setImageResource(R.id.aoy, 0);
        }

        holder.setOnClickListener(R.id.aoq, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Passes the clicked view and bind-time position so the listener can update
                    // that team's subscription.
                    listener.onClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Row taps go to the click listener inherited from the base adapter, not to
                // TeamAdapterListener.
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClicked(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the extra last row and uses the platform's one-line text layout; every other
        // type uses the team row layout.
        if (viewType == 1) {
            return BaseViewHolder.createViewHolder(parent.getContext(), parent, android.R.layout.simple_list_item_1);
        }
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.te);
    }

    public void setRankingEnabled(boolean rankingEnabled) {
        this.rankingEnabled = rankingEnabled;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setListener(TeamAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Another name for setListener; both set the same field.
     */
    public void setTeamAdapterListener(TeamAdapterListener listener) {
        setListener(listener);
    }

    /**
     * onHeaderClick comes from the extra last row, and onClick from a team row's subscription
     * icon.
     */
    public interface TeamAdapterListener {
        void onHeaderClick();

        void onClick(View v, int position);
    }


}
