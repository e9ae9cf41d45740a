/*
 * Lists strategy options with a selection marker. When sectionMode is on, options flagged as
 * sections show min and max input fields with units instead of the plain row. getSelectedOption
 * reads back the first entry of the base adapter's selection list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.inputfilter.MoneyValueFilter;
import com.lorneza.app.view.listview.BaseAdapter;
import com.lorneza.app.view.listview.BaseViewHolder;

public class RangeOptionAdapter extends BaseAdapter<Strategy.Option> {

    /**
     * Read on every bind and only affects items whose isSection() is true. Rows bound after a
     * change show the new mode.
     */
    public boolean sectionMode;

    public RangeOptionAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the first selected option, or null when nothing is selected.
     */
    public Strategy.Option getSelectedOption() {
        if (!getSelected().isEmpty()) {
            return (Strategy.Option) getSelected().get(0);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list's own context (a dialog's light theme in the condition dialog) inflates the row,
        // so its text reads on the list's background.
        BaseViewHolder holder = BaseViewHolder.createViewHolder(parent.getContext(), convertView, parent, R.layout.s3);
        Strategy.Option item= getItem(position);
        holder.setText(R.id.akh, item.getName());
        holder.setImageResource(R.id.akl, getItemSelected(position) ? R.mipmap.d0 : R.drawable.os);
        // Section items show the min/max input row only in section mode
        holder.setVisibility(R.id.akb, !item.isSection()||!sectionMode ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.akc, !item.isSection()||!sectionMode ? View.GONE : View.VISIBLE);
        // Units and min/max text are filled whichever part is visible, so a mode change only needs
        // the visibility swap above.
        holder.setText(R.id.akg, item.getUnit());
        holder.setText(R.id.ake, item.getUnit());
        holder.setText(R.id.akf, item.getMin());
        holder.setText(R.id.akd, item.getMax());
        ((EditText) holder.getView(R.id.akf)).setFilters(new InputFilter[]{new MoneyValueFilter()});
        ((EditText) holder.getView(R.id.akd)).setFilters(new InputFilter[]{new MoneyValueFilter()});
        return holder.getConvertView();
    }
}
