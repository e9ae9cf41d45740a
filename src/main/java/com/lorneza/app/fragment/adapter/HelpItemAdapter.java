/*
 * Binds help groups, each row showing a name, an icon and a nested list of link entries. Each bind
 * gives the row's nested RecyclerView a fresh HelpSubItemAdapter filled from the group's
 * help_list. A tap on a nested entry reaches the shared OnLinkClickListener through onLinkClicked
 * with that entry's URL and title. A tap on the row itself goes through onItemLinkClicked with the
 * group's URL and name.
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
import com.lorneza.app.model.user.HelpInfo;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class HelpItemAdapter extends BaseRecyclerAdapter<HelpInfo> {
    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their clicks; while it is null, clicks are dropped.
     */
    public OnLinkClickListener listener;
    public HelpItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        final HelpInfo item = getItem(i);
        holder.setText(R.id.bkc, item.getName());
        ImageLoader.getInstance().loadUrl(item.getIcon_app(), (ImageView) holder.getView(R.id.vu));
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.sl);
        // A new sub-adapter on every bind replaces whatever a recycled row's nested list held
        // before.
        final HelpSubItemAdapter subAdapter = new HelpSubItemAdapter(getContext());
        recyclerView.setAdapter(subAdapter);
        subAdapter.clearAddAll(item.getHelp_list());
        subAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (listener != null) {
                    HelpInfo.InfoList item = subAdapter.getItem(position);
                    // Entries with no URL produce no callback, so onLinkClicked only ever receives
                    // a non-empty url.
                    if (item == null || TextUtils.isEmpty(item.getUrl())) {
                        return;
                    }
                    String url = item.getUrl();
                    listener.onLinkClicked(url, item.getTitle());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String url = item.getUrl();
                    // For a group without a URL, tapping the row does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        listener.onItemLinkClicked(url, item.getName());
                    }
                }
            }
        });
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return BaseViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.iz);
    }

    public void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same field as setListener, so either method replaces the previous listener.
     */
    public void setOnLinkClickListener(OnLinkClickListener listener) {
        setListener(listener);
    }

    public interface OnLinkClickListener {
        void onLinkClicked(String url, String title);
        void onItemLinkClicked(String url, String title);
    }
}
