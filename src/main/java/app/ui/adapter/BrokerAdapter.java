/*
 * Renders Broker rows with an ID column and an optional name column, taking text and background
 * colors from theme attributes. Two public flags shape every row: hideName hides the name text and
 * turns on alternating row backgrounds, and highlightSelected switches to another set of colors.
 * The setters only store the flags, so a change shows once the list binds its rows again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Broker;
import com.lorneza.app.view.listview.BaseAdapter;

public class BrokerAdapter extends BaseAdapter<Broker> {
    public boolean highlightSelected = false;
    public boolean hideName = false;

    public BrokerAdapter(Context context) {
        super(context);
    }

    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    public void setHideName(boolean hideName) {
        this.hideName = hideName;
    }

    /**
     * Empty hook: reporting a selected position has no effect in this adapter.
     */
    public void onPositionSelected(int position) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        BrokerItemHolder brokerItemHolder;
        if (convertView == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qb, parent, false);
            brokerItemHolder = new BrokerItemHolder();
            brokerItemHolder.background = v.findViewById(R.id.ab0);
            brokerItemHolder.idText = v.findViewById(R.id.apj);
            brokerItemHolder.nameText = v.findViewById(R.id.apk);
            v.setTag(brokerItemHolder);
        } else {
            v = convertView;
            brokerItemHolder = (BrokerItemHolder) v.getTag();
        }
        Broker broker = getItem(position);
        // A trailing "s" on the row ID is hidden.
        if (broker.getRowID() != null && broker.getRowID().endsWith("s")) {
            // Only the last character is cut, so "600s" shows as "600" and "12ss" shows as "12s".
            brokerItemHolder.idText.setText(
                    broker.getRowID().substring(0, broker.getRowID().length() - 1));
        } else {
            brokerItemHolder.idText.setText(broker.getRowID());
        }

        // getRowName must be non-null here. A null getRowID skips the prefix check below.
        brokerItemHolder.nameText.setText(broker.getRowName().trim());
        // Visibility is set on both flag values so a recycled row never keeps the state left by an
        // earlier bind.
        brokerItemHolder.nameText.setVisibility(hideName ? View.GONE : View.VISIBLE);
        // A row whose name equals the R.string.sd text gets an ID and name color chosen by
        // highlightSelected; every other row uses the R.attr.ms color for both.
        if (getResources().getString(R.string.sd).equals(broker.getRowName())) {
            if (highlightSelected) {
                brokerItemHolder.idText.setTextColor(getThemeAttrColor(R.attr.mj));
                brokerItemHolder.nameText.setTextColor(getThemeAttrColor(R.attr.mj));
            } else {
                brokerItemHolder.idText.setTextColor(getThemeAttrColor(R.attr.mo));
                brokerItemHolder.nameText.setTextColor(getThemeAttrColor(R.attr.mo));
            }
        } else {
            brokerItemHolder.idText.setTextColor(getThemeAttrColor(R.attr.ms));
            brokerItemHolder.nameText.setTextColor(getThemeAttrColor(R.attr.ms));
        }
        // This runs after the colors above, so for an ID starting with either string resource it
        // overrides only the ID color and the name keeps the color chosen earlier.
        if (broker.getRowID() != null &&
                (broker.getRowID().startsWith(getResources().getString(R.string.az_)) ||
                broker.getRowID().startsWith(getResources().getString(R.string.azl)))) {
            brokerItemHolder.idText.setTextColor(getThemeAttrColor(R.attr.mi));
        }
        // With hideName, even and odd positions alternate, e.g. position 0 gets j0 or j2 and
        // position 1 gets iz or j1 depending on highlightSelected; with the name shown every row
        // uses the even-position color.
        if (hideName) {
            if (position % 2 == 0) {
                brokerItemHolder.background.setBackgroundColor(
                        getThemeAttrColor(highlightSelected ? R.attr.j0 : R.attr.j2));
            } else {
                brokerItemHolder.background.setBackgroundColor(
                        getThemeAttrColor(highlightSelected ? R.attr.iz : R.attr.j1));
            }
        } else {
            brokerItemHolder.background.setBackgroundColor(
                    getThemeAttrColor(highlightSelected ? R.attr.j0 : R.attr.j2));
        }
        return v;
    }

    public static class BrokerItemHolder {
        public View background;
        public TextView nameText;
        public TextView idText;
    }
}
