/*
 * Lists teams with the same row layout as the team list, but with no extra row, no ranking badges,
 * and the subscription mark always on. Each bind fills name, summary and avatar, shows one return
 * rate picked by sortType with a color from the theme, and shows the hot count only when it is
 * non-empty. Subscription icon taps go to TeamMeAdapterListener with the bind-time position, and
 * whole-row taps go to the base class's item click listener.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
 * 团队列表适配器
 */
public class TeamMeAdapter extends BaseRecyclerAdapter<Team> {

    /**
     * Field initializers run after super(context) returns, so getContext here already sees the
     * constructor's context.
     */
    public BaseTheme theme = ThemeFactory.instance().getThemeByType(getContext(), 1);

    public TeamMeAdapterListener listener;

    public TeamMeAdapter(Context context) {
        super(context);
    }

    /**
     * Read on each bind only, so a change shows on rows bound after it.
     */
    public int sortType;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Team team = getItem(position);

        holder.setText(R.id.aox, team.getName());
        holder.setText(R.id.aou, team.getSummary());

        ImageLoader.getInstance().loadImage(team.getAvatar(), (ImageView) holder.getView(R.id.aor));
        holder.setText(R.id.aoz, team.getTotal_income_rate() + "%");

        holder.setText(R.id.aoz, team.getTotal_income_rate() + "%");

        // 是否订阅
        holder.setImageSelected(R.id.aoq, true);

        // The rate text left by this branch is the one shown: 2 gives the monthly rate, 1 the
        // weekly rate, and any other value the total rate, each with "%" appended and colored by
        // its parsed value.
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


        // An empty or null hot count hides its view, so no blank label takes up space.
        holder.setVisibility(R.id.ap0, TextUtils.isEmpty(team.getHot_number()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.ap0, team.getHot_number());

        // Both badge images are always cleared, so a row never shows a ranking badge, even in a
        // recycled view.
        holder.setImageResource(R.id.aos, 0);
        holder.setImageResource(R.id.aoy, 0);

        holder.setOnClickListener(R.id.aoq, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The listener gets the tapped view and the position captured at bind time.
                    listener.onSubscribeClick(v, position);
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
                // Row taps use the click listener inherited from the base adapter.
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
        // Every position uses the team row layout, since this list has no extra row.
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.te);
    }

    public void setListener(TeamMeAdapterListener listener) {
        this.listener = listener;
    }

    public interface TeamMeAdapterListener {
        void onSubscribeClick(View v, int position);
    }


}
