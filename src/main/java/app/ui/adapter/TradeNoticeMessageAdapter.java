/*
 * Binds TradeNoticeMessage items into layout rw, a different row layout from the other message
 * lists, showing only the title and the creation time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.model.message.TradeNoticeMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class TradeNoticeMessageAdapter extends BaseAdapter<TradeNoticeMessage> {

    public TradeNoticeMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.rw);
        TradeNoticeMessage tradeMessage = getItem(position);
        holder.setText(R.id.bjp, tradeMessage.getTitle());
        // The time is shown as stored, with no relative formatting.
        holder.setText(R.id.bjo, tradeMessage.getCreated_time());
        return holder.getConvertView();
    }
}
