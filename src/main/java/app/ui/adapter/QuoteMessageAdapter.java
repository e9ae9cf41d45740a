/*
 * Binds QuoteMessage items into the shared message row layout ru, filling the title and the raw
 * creation time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.message.QuoteMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class QuoteMessageAdapter extends BaseAdapter<QuoteMessage> {
    public QuoteMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.ru);
        QuoteMessage quoteMessage = getItem(position);
        holder.setText(R.id.bjp,quoteMessage.getTitle());
        holder.setText(R.id.bjo, quoteMessage.getCreated_time());
        // Both extra fields of the shared layout are hidden here, leaving only title and time;
        // unlike the advert list, the title colour does not change with read state.
        holder.setVisibility(R.id.bjn,View.GONE);
        holder.setVisibility(R.id.bjm, View.GONE);
        return holder.getConvertView();
    }
}
