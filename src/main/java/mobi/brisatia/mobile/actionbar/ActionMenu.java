/*
 * Keeps the data items in a list parallel to the child views: addMenu appends one to each, and
 * clear empties both. Each view carries its item as its tag, which getActionMenuItemView reads to
 * match ids. The listener field is read when a click happens, so setting it after items are added
 * still applies to them.
 */
package mobi.brisatia.mobile.actionbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu at the right end of the action bar. Each item is a TextView: an item with an icon shows
 * the icon (its title as content description), an item without one (icon &lt;= 0) shows its title.
 */
public class ActionMenu extends LinearLayout {
    /** Told when an item is clicked. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(ActionMenuItem item);
    }

    private final List<ActionMenuItem> items = new ArrayList<>();
    private OnMenuItemClickListener listener;
    /**
     * Colour for new items until setTextColorOf changes it.
     */
    private int textColor = 0xFF333333;

    public ActionMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextColorOf(int color) {
        // Stored so items added later get the same colour; existing children are recoloured in
        // place.
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void addMenu(int id, int titleRes, int iconRes, int showAsAction) {
        final ActionMenuItem item = new ActionMenuItem(id, titleRes, iconRes, showAsAction);
        items.add(item);
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setTag(item);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 10dp of padding on each side; at density 2 that is 20 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // The title is loaded only for a positive resource id, otherwise it stays null.
        CharSequence title = titleRes > 0 ? getContext().getText(titleRes) : null;
        if (iconRes > 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            view.setContentDescription(title);
        } else {
            view.setText(title);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The view of the item with this id, or null. */
    public View getActionMenuItemView(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Returns the first child whose item id matches; later duplicates are never reached.
            if (((ActionMenuItem) child.getTag()).getId() == id) {
                return child;
            }
        }
        return null;
    }

    public List<ActionMenuItem> getItems() {
        // The live list: changes made to it are not mirrored in the child views.
        return items;
    }

    public void clear() {
        items.clear();
        removeAllViews();
    }
}
