package app.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The stock codes a watchlist notice is about, one per row. */
public class NoticeSymbolAdapter extends ArrayAdapter<String> {

    public NoticeSymbolAdapter(Context context, List<String> symbols) {
        super(context, android.R.layout.simple_list_item_1, symbols);
    }
}
