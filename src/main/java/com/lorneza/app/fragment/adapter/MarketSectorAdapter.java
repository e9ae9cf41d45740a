/*
 * Binds each Sector as a row with a label and a nested RecyclerView listing up to six of its
 * industry sectors. A fresh child adapter is built on every bind. Taps on the nested items and on
 * the label both go to the single SectorSelectListener, and they are ignored while it is null.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.model.quote.Sector;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MarketSectorAdapter extends BaseRecyclerAdapter<Sector> {
    public SectorSelectListener listener;

    public MarketSectorAdapter(Context context) {
        super(context);
    }

    public void setListener(SectorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.rr);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Sector item = getItem(position);
        holder.setText(R.id.b3c, item.getLabel());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.b0v);
        // Because every bind builds a new child adapter, a recycled row never shows the previous
        // sector's industries, and an empty or null detail list leaves the nested list empty.
        final MarketIndustrySectorAdapter adapter = new MarketIndustrySectorAdapter(getContext());
        recyclerView.setAdapter(adapter);
        List<Sector.IndustrySector> sectors = item.getDetail_list();
        if (sectors != null && !sectors.isEmpty()) {
            // Only the first six entries are shown; for example, 10 industry sectors give indices
            // 0 to 5. subList returns a view backed by the model's list, not a copy.
            if (sectors.size() > 6) {
                adapter.clearAddAll(sectors.subList(0, 6));
            } else {
                adapter.clearAddAll(sectors);
            }
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position) {
                // The item is looked up in the child adapter, so position here is the index in the
                // nested list, not the outer row's position.
                Sector.IndustrySector sector = adapter.getItem(position);
                if (listener != null && sector != null) {
                    listener.onIndustrySectorClicked(sector);
                }
            }
        });

        holder.getView(R.id.b3c).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    // Both the label and the name of the bound sector are passed; this listener is
                    // set on the b3c view only, not on the whole row.
                    listener.onLabelClicked(item.getLabel(), item.getName());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface SectorSelectListener {
        void onLabelClicked(String label, String name);

        void onIndustrySectorClicked(Sector.IndustrySector sector);
    }
}
