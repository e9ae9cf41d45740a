/*
 * Shows star team search results in a ListView, with the keyword highlighted in each team's name
 * and summary. As in the function search adapter, setKeyword creates the cache, clearAddAll
 * rewrites the text through highlightMatch and fills the cache, and getView parses cached text as
 * HTML. Each row also shows the avatar, the total income rate coloured by the theme, the hot
 * number and a subscribe button. Taps on that button go to a SearchStarClickListener with the row
 * position.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.format.NumberFormatter;
import app.util.PinyinUtils;

import com.dlb.app.R;
import com.lorneza.app.model.star.Team;
import com.lorneza.app.stock.widget.theme.BaseTheme;
import com.lorneza.app.stock.widget.theme.ThemeFactory;
import com.lorneza.app.view.listview.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchStarAdapter extends BaseAdapter<Team> {

    public SearchStarClickListener clickListener;

    /**
     * Holds the Team objects handed to super.clearAddAll, in the same order, so getView can look
     * one up by row position.
     */
    public ArrayList<Team> filteredTeams; // 关键字高亮后的列表缓存

    /**
     * Taken once from ThemeFactory when the adapter is created. It decides the text colour of the
     * rate.
     */
    public BaseTheme theme;

    public String keyword;

    public SearchStarAdapter(Context context) {
        super(context);
        theme = ThemeFactory.instance().getDefaultTheme();
    }

    @Override
    public void clear() {
        super.clear();
        if (filteredTeams != null){
            filteredTeams.clear();
        }
    }

    /**
     * Only the name keeps its earlier value, in name1. The summary is overwritten with no copy
     * kept. A null name or summary becomes an empty string here, because highlightMatch returns an
     * empty string for null content.
     */
    @Override
    public boolean clearAddAll(@NonNull List<Team> teams) {
        if (filteredTeams != null){
            filteredTeams.clear();
        }
        if (!TextUtils.isEmpty(keyword)){
            for (Team team : teams) {
                team.setName1(team.getName());
                team.setName(highlightMatch(team.getName(), keyword));
                team.setSummary(highlightMatch(team.getSummary(), keyword));
                filteredTeams.add(team);
            }
        }
        return super.clearAddAll(teams);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchStarViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchStarViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sn, parent, false);
            viewHolder.avatarView = convertView.findViewById(R.id.aor);
            viewHolder.subscribeButton = convertView.findViewById(R.id.aoq);
            viewHolder.nameView = convertView.findViewById(R.id.aox);
            viewHolder.hotView = convertView.findViewById(R.id.aov);
            viewHolder.rateView = convertView.findViewById(R.id.aoz);
            viewHolder.summaryView = convertView.findViewById(R.id.aou);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchStarViewHolder) convertView.getTag();
        }
        Team item = getItem(position);
        // With a keyword set, the cached team carries the highlighted name and summary and they
        // are parsed as HTML. Without a cached item the raw strings are shown.
        Team filteredItem = getFilteredItem(position);
        ImageLoader.getInstance().loadImage(item.getAvatar(), viewHolder.avatarView);
        viewHolder.nameView.setText(filteredItem != null ? Html.fromHtml(filteredItem.getName()) : item.getName());
        viewHolder.summaryView.setText(filteredItem != null ? Html.fromHtml(filteredItem.getSummary()) : item.getSummary());
        viewHolder.rateView.setText(getContext().getString(R.string.a0g, item.getTotal_income_rate()));
        // The rate string is parsed to a float, and the theme maps that number to a quote colour,
        // so the colour follows the value of the rate.
        viewHolder.rateView.setTextColor(theme.getQuoteTextColor(NumberFormatter.parseFloat(item.getTotal_income_rate())));
        viewHolder.hotView.setText(item.getHot_number());

        // Only an is_subscribe of exactly 1 marks the button selected. Any other value leaves it
        // unselected.
        viewHolder.subscribeButton.setSelected(item.getIs_subscribe() == 1);

        viewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound. getView sets a new
                // listener each time, so a recycled row reports its current position.
                if (clickListener != null) clickListener.onClick(position);
            }
        });
        return convertView;
    }


    /**
     * 获取关键字高亮后缓存下来的item
     */
    public Team getFilteredItem(int position) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (filteredTeams != null && position < filteredTeams.size()) {
            return filteredTeams.get(position);
        }
        return null;
    }


    /**
     * The new list is what clearAddAll adds to. From then on, clearAddAll and getFilteredItem use
     * this keyword.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
        filteredTeams = new ArrayList<>();
    }

    /**
     * Same matching as in the function search adapter: each content character is compared with one
     * keyword character, directly or by its pinyin's initial, ignoring case. Only the first run
     * that matches is wrapped with b1f. A null content gives an empty string, and the keyword must
     * not be empty.
     */
    public final String highlightMatch(String content, String keyword) {
        StringBuilder text = new StringBuilder();
        String pinyin;
        String match;
        for (int i = 0; content != null && i < content.length(); i++) {
            String c = String.valueOf(content.charAt(i));
            pinyin = PinyinUtils.toPinyin(c);
            String toMatch = String.valueOf(keyword.charAt(0));
            Pattern pattern = Pattern.compile(Pattern.quote(toMatch), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(pinyin);
            matcher.reset();
            if (matcher.lookingAt() || TextUtils.equals(c, toMatch)) {
                // 关键字段剩余长度已经比搜索关键字长度要小
                if (content.length() - i < keyword.length()) {
                    // Unlike the function adapter, every appended piece is escaped with
                    // htmlEncode. Characters from the content then stay literal text after
                    // Html.fromHtml, and only the b1f markup is read as HTML.
                    text.append(TextUtils.htmlEncode(content.substring(i, content.length())));
                    break;
                } else { // 剩余长度足够去判断
                    match = c;
                    String next;
                    for (int k = 1; k < keyword.length(); k++) {
                        // i + k stays inside content, because the check above made sure at least
                        // keyword.length() characters remain from i.
                        next = String.valueOf(content.charAt(i + k));
                        pinyin = PinyinUtils.toPinyin(next);
                        toMatch = String.valueOf(keyword.charAt(k));
                        pattern = Pattern.compile(Pattern.quote(toMatch), Pattern.CASE_INSENSITIVE);
                        matcher = pattern.matcher(pinyin);
                        matcher.reset();
                        // Example with a two-character keyword: if content character i + 1 fails
                        // against keyword character 1, match is reset and only c is appended. The
                        // scan then resumes at i + 1 and can still find a later run.
                        if (matcher.lookingAt() || TextUtils.equals(next, toMatch)) {
                            match += next;
                        } else {
                            match = "";
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(match)) { // 匹配到了关键词
                        text.append(getResources().getString(R.string.b1f, TextUtils.htmlEncode(match)));
                        text.append(TextUtils.htmlEncode(content.substring(i + match.length(), content.length())));
                        break;
                    }
                }
            }
            text.append(TextUtils.htmlEncode(c));
        }
        return text.toString();
    }

    public static class SearchStarViewHolder {
        public CircleImageView avatarView;
        public ImageView subscribeButton;
        public TextView nameView;
        public TextView rateView;
        public TextView hotView;
        public TextView summaryView;
    }


    public void setClickListener(SearchStarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SearchStarClickListener {
        void onClick(int position);
    }
}
