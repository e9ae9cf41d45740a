/*
 * Lists search history strings in a ListView, one row per keyword. Each row has a delete button
 * whose taps go to a SearchHistoryClickListener with the row position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.view.listview.BaseAdapter;

public class SearchHistoryAdapter extends BaseAdapter<String> {


    public SearchHistoryClickListener clickListener;

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder viewHolder;
        // A row is inflated only when no recycled view is given. The holder stored as its tag
        // saves repeating findViewById on later calls.
        if (convertView == null) {
            viewHolder = new SearchHistoryViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sl, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.a4f);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.so);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchHistoryViewHolder) convertView.getTag();
        }
        String keyword =  getItem(position);
        viewHolder.textView.setText(keyword);
        // A new listener is set on every call, so a recycled row reports the position it is bound
        // to now. With no listener set, taps do nothing.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(position);
            }
        });
        return convertView;
    }

    public static class SearchHistoryViewHolder {
        public TextView textView;
        public ImageView deleteButton;
    }


    public void setClickListener(SearchHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SearchHistoryClickListener {
        void onClick(int position);
    }
}
