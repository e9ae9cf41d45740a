/*
 * Lists official accounts with logo, name, summary, creation time and an unread badge. Each row is
 * inflated once, and a holder that looks up its views in its constructor is stored in the row's
 * tag. Every bind sets each of these views from the item, so a recycled row shows nothing from its
 * previous item. The hideBadge flag only affects items whose message count is 0 or less.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

import com.dlb.app.R;
import com.lorneza.app.model.follow.OfficialItem;
import com.lorneza.app.view.badgeview.BadgeTextView;
import com.lorneza.app.view.listview.BaseAdapter;

public class OfficialAdapter extends BaseAdapter<OfficialItem> {
    /**
     * Read only in getView, so a change shows on rows bound afterwards. When true, rows with no
     * messages get setBadgeShown(false).
     */
    public boolean hideBadge;

    public OfficialAdapter(Context context) {
        super(context);
    }

    public void setHideBadge(boolean hideBadge) {
        this.hideBadge = hideBadge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficialViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.jf, parent, false);
            viewHolder = new OfficialViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OfficialViewHolder) convertView.getTag();
        }
        final OfficialItem officialItem = (OfficialItem) getItem(position);
        // Only the exact string "1" adds the vu drawable at the end of the name. Any other value,
        // including null, clears all four compound drawables, which also removes one left over
        // from a recycled row.
        if (TextUtils.equals("1", officialItem.getIs_official_label())) {
            viewHolder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.vu, 0);
        } else {
            viewHolder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Loads the logo with dw as the placeholder and no callback.
        ImageLoader.getInstance().loadWithPlaceholderCallback(officialItem.getLogo_url(), R.mipmap.dw,viewHolder.logo,null);
        viewHolder.name.setText(officialItem.getName());
        viewHolder.summary.setText(officialItem.getSummary());
        viewHolder.createTime.setText(officialItem.getCreate_time());
        // The badge paddings are reapplied with the same values on every bind, in the units
        // BadgeTextView defines.
        viewHolder.badge.setmDefaultTopPadding(10);
        viewHolder.badge.setmDefaultRightPadding(15);
        // A positive count sets the badge count. Otherwise the badge is shown unless hideBadge is
        // true. setBadgeShown is not called in the positive branch.
        if (officialItem.getMsg_count() > 0) {
            viewHolder.badge.setBadgeCount(officialItem.getMsg_count());
        } else {
            viewHolder.badge.setBadgeShown(!hideBadge);
        }
        return convertView;
    }


    public static class OfficialViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView summary;
        public TextView createTime;
        public BadgeTextView badge;

        /**
         * Looks up all five views once, when the row is inflated.
         */
        public OfficialViewHolder(View view) {
            logo = view.findViewById(R.id.zq);
            name = view.findViewById(R.id.btu);
            summary = view.findViewById(R.id.bbr);
            createTime = view.findViewById(R.id.bc5);
            badge = view.findViewById(R.id.bam);
        }
    }

}
