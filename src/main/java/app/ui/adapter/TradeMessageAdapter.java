/*
 * Binds TradeMessage items into the shared message row layout ru with the title, the relative
 * creation time and the content text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.DateUtil;

import com.dlb.app.R;
import com.lorneza.app.model.message.TradeMessage;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class TradeMessageAdapter extends BaseAdapter<TradeMessage> {

    public TradeMessageAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(getContext(), convertView, parent, R.layout.ru);
        TradeMessage tradeMessage = getItem(position);
        holder.setText(R.id.bjp, tradeMessage.getTitle());
        // The creation time goes through DateUtil.formatRelativeTime. The content field bjn stays
        // visible, while bjm is hidden.
        holder.setText(R.id.bjo, DateUtil.formatRelativeTime(tradeMessage.getCreated_time()));
        holder.setText(R.id.bjn, tradeMessage.getContent());
        holder.setVisibility(R.id.bjm, View.GONE);
        return holder.getConvertView();
    }
}
