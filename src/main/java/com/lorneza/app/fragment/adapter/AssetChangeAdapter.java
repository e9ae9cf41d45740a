/*
 * Draws asset change entries as a vertical sequence whose first and last rows are styled as
 * endpoints and whose middle rows are styled as steps. The name colour, connector views,
 * background image, an endpoint-only view and the value's text style all depend on whether the
 * position is first, last or in between. With a single item, position 0 is also the last, so both
 * endpoint rules apply at once.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.lorneza.app.model.quote.AssetChange;
import com.lorneza.app.view.recyleview.BaseRecyclerAdapter;
import com.lorneza.app.view.recyleview.BaseViewHolder;

public class AssetChangeAdapter extends BaseRecyclerAdapter<AssetChange> {
    public AssetChangeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final AssetChange item = getItem(position);
        holder.setText(R.id.awa, item.getName());
        holder.setTextColor(R.id.awa, ContextCompat.getColor(getContext(),
                position == getCount()-1 ? R.color.a3i : R.color.lq));
        TextView tvNumber = holder.getTextView(R.id.awb);

        tvNumber.setText(item.getValue());
        // The value's colour comes from the item itself, not from the theme.
        tvNumber.setTextColor(item.getValueColor());
        holder.getView(R.id.a7z).setBackgroundResource(position == getCount()-1
                ? R.mipmap.bh : 0);
        // INVISIBLE keeps the space of the hidden view: ahh is hidden on the first row and ahk on
        // the last.
        holder.setVisibility(R.id.ahh, position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.ahk, position == getCount()-1 ? View.INVISIBLE : View.VISIBLE);
        holder.setVisibility(R.id.mt, position == 0 || position == getCount()-1);

        if (position != 0 && position != getCount()-1) {
            // Middle rows use style mh and the two endpoint rows use mg; this call also replaces
            // the text colour set just above with the one from the style.
            tvNumber.setTextAppearance(getContext(), R.style.mh);
        } else {
            tvNumber.setTextAppearance(getContext(), R.style.mg);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.q6);
    }
}
