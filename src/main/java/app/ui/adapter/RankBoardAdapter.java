/*
 * Shows ranking content rows from layout sw, either the full list or just its first entry.
 * updateContents stores the source list and mode, rebuilds the displayed items and notifies the
 * list. setShowAll switches mode later by rebuilding from that stored list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.filter.RankBoard;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

import java.util.List;

public class RankBoardAdapter extends BaseAdapter<RankBoard.Content> {

    /**
     * Full source list; the adapter's own items hold either all of it or only its first entry.
     */
    public List<RankBoard.Content> contents;
    public boolean showAll;

    public RankBoardAdapter(Context context) {
        super(context);
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * Reads contents, so updateContents must have run first. Collapsing an empty list leaves no
     * rows.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        clear();
        if (showAll) {
            clearAddAll(contents);
        } else {
            if (!contents.isEmpty()) {
                add(contents.get(0));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.sw);

        RankBoard.Content content = getItem(position);
        // Time is written when present and cleared otherwise, so a recycled row shows no stale time.
        if (!TextUtils.isEmpty(content.getContent_time())) {
            holder.setText(R.id.aj3, DateUtil.formatRelativeDate(content.getContent_time()));
        } else {
            holder.setText(R.id.aj3, "");
        }
        holder.setText(R.id.aj2, content.getContent_text());
        // first row uses background level 0, the rest level 1
        holder.getView(R.id.aj1).getBackground().setLevel(position==0 ? 0 : 1);
        return holder.getConvertView();
    }

    public void updateContents(boolean showAll, List<RankBoard.Content> contents) {
        this.showAll = showAll;
        this.contents = contents;
        clear();
        if (isShowAll()) {
            clearAddAll(contents);
        } else {
            // In collapsed mode a list of three entries shows only the first, and an empty list
            // shows nothing.
            if (!contents.isEmpty()) {
                add(contents.get(0));
            }
        }
        // Notifies after rebuilding so the list view redraws with the new rows.
        notifyDataSetChanged();
    }
}
