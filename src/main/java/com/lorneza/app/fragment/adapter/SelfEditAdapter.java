/*
 * Shows the stock list being edited in a ListView, one row per Stock with its exchange, name and
 * symbol, a pin button and a selection icon. Taps go to a SelfEditListener with the row position.
 * The selection icon and the row area both call onClick, and the pin button calls onPin or onUnpin
 * depending on the stock's pin flag. Item ids come from each stock's hashCode and are reported as
 * stable.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.listview.BaseAdapter;

public class SelfEditAdapter extends BaseAdapter<Stock> {

    public SelfEditListener clickListener;

    public SelfEditAdapter(Context context) {
        super(context);
    }

    /**
     * Ids depend on Stock.hashCode, so a row's id stays stable only as long as that hash does for
     * its stock.
     */
    @Override
    public long getItemId(int position) {
        Stock item = getItem(position);
        return item.hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelfEditViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelfEditViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp, parent, false);
            viewHolder.container = convertView.findViewById(R.id.abh);
            viewHolder.selectIcon = convertView.findViewById(R.id.ame);
            viewHolder.selectArea = convertView.findViewById(R.id.amf);
            viewHolder.exchangeView = convertView.findViewById(R.id.amg);
            viewHolder.nameView = convertView.findViewById(R.id.ami);
            viewHolder.symbolView = convertView.findViewById(R.id.amj);
            ImageView dragButton = convertView.findViewById(R.id.amh);
            viewHolder.topButton = convertView.findViewById(R.id.amk);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelfEditViewHolder) convertView.getTag();
        }
        // An isTop of exactly "1" counts as pinned for the icon, the background and the pin button
        // below. Any other value, null included, counts as unpinned.
        final Stock item = getItem(position);
        // 置顶标志
        viewHolder.topButton.setImageResource(TextUtils.equals("1", item.getIsTop()) ? R.mipmap.po : R.mipmap.pn);
        viewHolder.container.setBackgroundResource(TextUtils.equals("1", item.getIsTop()) ? R.drawable.i8 : R.drawable.i6);
        // 市场代码
        viewHolder.exchangeView.setText(item.getExchange());
        // 股票名称
        viewHolder.nameView.setText(item.getName());
        // 股票code
        viewHolder.symbolView.setText(item.getSymbol());
        // 选中
        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (clickListener != null ) clickListener.onClick(position);
            }
        });
        // 置顶
        viewHolder.topButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    // item is the stock captured when the row was bound, so the choice between
                    // onUnpin and onPin follows the pin flag as it was shown.
                    if (TextUtils.equals("1", item.getIsTop())){
                        clickListener.onUnpin(position);
                    }else {
                        clickListener.onPin(position);
                    }
                }
            }
        });
        // 点击行为
        viewHolder.selectArea.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (clickListener != null ) clickListener.onClick(position);
            }
        });
        // 设置选中icon的状态
        viewHolder.selectIcon.setImageResource(getItemViewSelectType(position) == 1? R.mipmap.cx: R.mipmap.cq);
        // 交易所标签的背景
        if (item.isFuExchange()){ // 如果期货交易所
            // The market checks run in this order and the first true one sets the background, so a
            // stock that reports more than one market gets the earliest. All other stocks get ci.
            viewHolder.exchangeView.setBackgroundResource(R.drawable.cf);
        }else if (item.isUsExchange()){// 如果美股
            viewHolder.exchangeView.setBackgroundResource(R.drawable.cm);
        }else if (item.isHkExchange()){ // 如果港股
            viewHolder.exchangeView.setBackgroundResource(R.drawable.cg);
        }else { // 其他市场
            viewHolder.exchangeView.setBackgroundResource(R.drawable.ci);
        }
        return convertView;
    }

    /**
     * Holds the row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public class SelfEditViewHolder {
        public ViewGroup container;
        public View selectArea;
        public ImageView selectIcon;
        public TextView exchangeView;
        public TextView nameView;
        public TextView symbolView;
        public ImageView topButton;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setClickListener(SelfEditListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SelfEditListener {
        void onClick(int position);
        void onUnpin(int position);
        void onPin(int position);
    }
}
