/*
 * Lists a user's broker accounts as "broker name(trade account)" labels and greys the bracketed
 * part on rows that are not selected. Selecting by User matches on broker instead of on the object
 * itself, and falls back to the base class's index-0 selection when no listed user has the same
 * broker.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.model.user.User;
import com.lorneza.app.view.listview.BaseAdapter;

/**
 * 用户账户列表
 */
public class UserAccountAdapter extends BaseAdapter<User> {

    public UserAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public void singleSelected(User item) {
        for (User user : getItems()) {
            // The first user with an equal broker is selected even if later ones match too;
            // TextUtils.equals also treats two null brokers as equal.
            if (TextUtils.equals(user.getBroker(), item.getBroker())) {
                super.singleSelected(user);
                return;
            }
        }

        super.singleSelected(0);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        UserAccountHolder holder;
        if (convertView == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1, parent, false);
            holder = new UserAccountHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (UserAccountHolder) v.getTag();
        }
        User u = getItem(position);

        String account_str;
        if (TextUtils.isEmpty(u.getTrade_account())) {
            account_str =u.getBroker_name();
        } else {
            account_str = String.format("%s(%s)",
                    u.getBroker_name(),
                    u.getTrade_account());
        }
        // Selected rows and empty labels get plain text; every other row gets the grey span.
        if (getItemSelected(position) || TextUtils.isEmpty(account_str)) {
            holder.label.setText(account_str);
        } else {
            SpannableString ss = new SpannableString(account_str);
            int start = account_str.indexOf('(');
            int end = account_str.indexOf(')');
            // The span covers the brackets and their content, e.g. "Abc(123)" gives start 3 and
            // end 7, so the span runs from 3 to 8 over "(123)". Without brackets both indexes are
            // -1, so the span runs from 0 to 0 and colors nothing.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#868E95")), Math.max(start, 0), Math.max(end, -1) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.label.setText(ss);
        }

        holder.label.setSelected(getItemSelected(position));

        return v;
    }

    @Override
    public void singleSelected(int currentIndex) {
        // Index 0 and below select item 0, e.g. -3 selects the first account; positive indexes are
        // turned into their item for the base class's item overload.
        if (currentIndex > 0) {
            super.singleSelected(getItem(currentIndex));
        } else {
            super.singleSelected(getItem(0));
        }
    }

    public static class UserAccountHolder {
        public TextView label;

        public UserAccountHolder(View v) {
            label = v.findViewById(R.id.aiy);
        }
    }
}
