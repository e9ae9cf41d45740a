/*
 * Renders broker rows, recycling each row view through a holder kept as its tag. Rows whose id
 * starts with either of two string-resource prefixes show only the id on a theme background, while
 * all other rows show the trimmed name, or the id when the name is empty. Text color is decided
 * last: a row whose name equals a particular string resource uses a fixed color when highlighting
 * is on and a theme color otherwise, and every other row uses a second theme color.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.view.listview.BaseAdapter;

public class BrokerAdapter2 extends BaseAdapter<Broker> {

    /**
     * Read only inside getView; the setter does not refresh the list, so a change shows on the
     * next bind.
     */
    public boolean highlighted = false;

    public BrokerAdapter2(Context context) {
        super(context);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrokerHolder holder;
        if (convertView == null) {
            holder = new BrokerHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qc, parent, false);
            holder.idView = (TextView) convertView.findViewById(R.id.apj);
            holder.nameView = (TextView) convertView.findViewById(R.id.apk);
            convertView.setTag(holder);
        } else {
            holder = (BrokerHolder) convertView.getTag();
        }

        Broker broker = getItem(position);
        // A trailing "s" marks the id; only that last "s" is removed.
        if (broker.getRowID() != null && broker.getRowID().endsWith("s")) {
            // For example, "1234s" is shown as "1234".
            holder.idView.setText(broker.getRowID().substring(0, broker.getRowID().length() - 1));
        } else {
            holder.idView.setText(broker.getRowID());
        }
        // A null id is treated as not having either prefix.
        if (broker.getRowID() != null && (broker.getRowID().startsWith(getResources().getString(R.string.az_))
                || broker.getRowID().startsWith(getResources().getString(R.string.azl)))) {
            holder.idView.setTextColor(getThemeAttrColor(R.attr.mi));
            holder.idView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            convertView.setBackgroundColor(getThemeAttrColor(R.attr.pw));
        } else {
            holder.idView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(broker.getRowName())) {
                // The fallback shows the raw id, so a trailing "s" is kept here.
                holder.nameView.setText(broker.getRowID());
            } else {
                holder.nameView.setText(broker.getRowName().trim());
            }
            // The background is reset in this branch because a recycled view may still carry the
            // theme background from a prefixed row.
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.a39));
        }

        // TextUtils.equals treats a null name as unequal, so such rows take the default color
        // branch.
        if (TextUtils.equals(getResources().getString(R.string.sd), broker.getRowName())) {
            if (highlighted) {
                holder.idView.setTextColor(ContextCompat.getColor(getContext(), R.color.d4));
                holder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.d4));
            } else {
                holder.idView.setTextColor(getThemeAttrColor(R.attr.mo));
                holder.nameView.setTextColor(getThemeAttrColor(R.attr.mo));
            }
        } else {
            holder.idView.setTextColor(getThemeAttrColor(R.attr.px));
            holder.nameView.setTextColor(getThemeAttrColor(R.attr.px));
        }
        return convertView;
    }

    /**
     * Caches the two child lookups so recycled rows skip findViewById.
     */
    public static class BrokerHolder {
        public TextView idView;
        public TextView nameView;
    }
}
