/*
 * Shows search results with the typed keyword highlighted in title and summary, matching each
 * character either literally or against its pinyin. setKeyword stores the keyword and creates a
 * fresh matches list; clearAddAll then rewrites each incoming item's title and summary with
 * highlight markup, keeps the plain title in title1, and appends the same objects to matches, so
 * matches lines up index for index with the adapter's items. getView reads the marked text back
 * through getMatchedBean and renders it as HTML. setKeyword has to run before clearAddAll is given
 * a non-empty keyword, since matches is only created there.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.format.AppLogger;
import app.format.NumberFormatter;
import app.util.DateUtil;
import app.util.PinyinUtils;

import com.dlb.app.R;
import com.lorneza.app.model.markets.SearchMultiData;
import com.lorneza.app.view.listview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseAdapter<SearchMultiData.InfoListBean> {

    /**
     * A null or empty keyword turns highlighting off: clearAddAll leaves items untouched and
     * getMatchedBean returns null.
     */
    public String theKeyword;

    /**
     * Items highlighted by the last clearAddAll, in list order; null until setKeyword runs.
     */
    public ArrayList<SearchMultiData.InfoListBean> matches;

    public SearchResultAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.theKeyword = keyword;
        matches = new ArrayList<>();
    }

    @Override
    public void clear() {
        super.clear();
        if (matches != null) {
            matches.clear();
        }
    }

    @Override
    public boolean clearAddAll(@NonNull List<SearchMultiData.InfoListBean> list) {
        // Emptied first so a new result set does not append after the previous one and shift every
        // index.
        if (matches != null) {
            matches.clear();
        }
        if (!TextUtils.isEmpty(theKeyword)) {
            for (SearchMultiData.InfoListBean infoListBean : list) {
                // title1 keeps the unmarked title before setTitle overwrites it with markup.
                infoListBean.setTitle1(infoListBean.getTitle());
                infoListBean.setTitle(highlightKeyword(infoListBean.getTitle(), theKeyword));
                infoListBean.setSummary(highlightKeyword(infoListBean.getSummary(), theKeyword));
                matches.add(infoListBean);
            }
        }
        // The items were changed in place before the base class stores them, so the adapter's own
        // items carry the markup too.
        return super.clearAddAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        SearchItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new SearchItemHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm, parent, false);
            itemHolder.container = v.findViewById(R.id.avf);
            itemHolder.title = v.findViewById(R.id.avd);
            itemHolder.summary = v.findViewById(R.id.avc);
            itemHolder.sourceTime = v.findViewById(R.id.avb);
            itemHolder.icon = v.findViewById(R.id.ave);
            v.setTag(itemHolder);
        } else {
            v = convertView;
            itemHolder = (SearchItemHolder) v.getTag();
        }
        SearchMultiData.InfoListBean item = getItem(position);
        SearchMultiData.InfoListBean matchedBean = getMatchedBean(position);
        // Type "5" rows show the container, icon, title and summary; other rows hide container and
        // icon, put the title into the summary view and show a source and time line.
        if(TextUtils.equals(item.getType(),"5")){
            itemHolder.container.setVisibility(View.VISIBLE);
            itemHolder.icon.setVisibility(View.VISIBLE);
            itemHolder.sourceTime.setVisibility(View.GONE);
            itemHolder.title.setText(matchedBean != null ? Html.fromHtml(matchedBean.getTitle()) : item.getTitle());
            itemHolder.summary.setText(matchedBean != null ? Html.fromHtml(matchedBean.getSummary()) : item.getSummary());
        } else {
            itemHolder.container.setVisibility(View.GONE);
            itemHolder.icon.setVisibility(View.GONE);
            itemHolder.sourceTime.setVisibility(View.VISIBLE);
            itemHolder.summary.setText(matchedBean != null ? Html.fromHtml(matchedBean.getTitle()) : item.getTitle());
            // The time string is parsed as seconds and multiplied by 1000 into milliseconds, e.g.
            // "60" becomes 60000.
            itemHolder.sourceTime.setText(getContext().getString(R.string.adz, item.getSource(), DateUtil.formatMonthDayTimeChinese(NumberFormatter.parseLong(item.getTime()) * 1000L)));
        }
        return v;
    }

    /**
     * Returns the matches entry for a position only when a keyword is set and matches is long
     * enough; the size check returns null for positions beyond it.
     */
    public SearchMultiData.InfoListBean getMatchedBean(int position) {
        if (!TextUtils.isEmpty(theKeyword)) {
            return matches != null && position < matches.size() ? matches.get(position) : null;
        } else {
            return null;
        }
    }

    //关键字高亮显示
    public final String highlightKeyword(String result, String keyWord) {
        // Walks result one character at a time and marks only the first place where the whole
        // keyword matches, wrapping that run with the R.string.b1f format and copying the rest
        // unchanged. Example: result "xaby", keyword "ab", assuming "x" does not match: "x" is
        // copied, index 1 matches "a" and "b" literally, giving "x", then the formatted "ab", then
        // "y".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; result != null && i < result.length(); i++) {
            String s = String.valueOf(result.charAt(i));
            String pinyin = PinyinUtils.toPinyin(s);
            // Each keyword character is matched literally and case-insensitively against the pinyin of
            // one result character, so "z" matches a character whose pinyin starts with a z. Any
            // exception during matching is caught below.
            String keyS = String.valueOf(keyWord.charAt(0));
            try {
                Pattern pattern = Pattern.compile(Pattern.quote(keyS), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(pinyin);
                matcher.reset();
                // 从当前位置查，是否包含keyWord第一个字
                boolean hasFind = matcher.lookingAt();
                if (hasFind || TextUtils.equals(s, keyS)) {
                    // 当前位置+keyWord的长度如果大于result，则停止查找
                    if (result.length() - i < keyWord.length()) {
                        stringBuilder.append(result.substring(i, result.length()));
                        break;
                    }
                    String find = s;
                    // 把keyWord除第一位，在result中依次判断
                    for (int j = 1; j < keyWord.length(); j++) {
                        String s2 = String.valueOf(result.charAt(i + j));
                        String pinyin2 = PinyinUtils.toPinyin(s2);
                        String key2 = String.valueOf(keyWord.charAt(j));
                        // 每位都在result中查找，找不到就结束循环
                        Pattern pattern2 = Pattern.compile(Pattern.quote(key2), Pattern.CASE_INSENSITIVE);
                        Matcher matcher2 = pattern2.matcher(pinyin2);
                        matcher2.reset();
                        boolean boo = matcher2.lookingAt();
                        if (!boo && !TextUtils.equals(s2, key2)) {
                            // An empty find tells the code below there was no full match, so only
                            // the current character is appended and the scan moves on.
                            find = "";
                            break;
                        } else {
                            find = find + s2;
                        }
                    }
                    // 找到了
                    if (!TextUtils.isEmpty(find)) {
                        stringBuilder.append(getResources().getString(R.string.b1f, find));
                        stringBuilder.append(result.substring(i + find.length(), result.length()));
                        // The break also skips the append of s below, since find already begins
                        // with that character.
                        break;
                    }
                }
            } catch (Exception e) {
                // After a logged exception the current character is still appended, so the text
                // stays whole, just without highlighting.
                AppLogger.error("format String exception", e.toString());
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    public static class SearchItemHolder {
        public LinearLayout container;
        public TextView title;
        public TextView summary;
        public TextView sourceTime;
        public ImageView icon;
    }
}
