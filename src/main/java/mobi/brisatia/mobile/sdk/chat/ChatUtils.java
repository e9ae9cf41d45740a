/*
 * Static helpers for the chat screens. They turn a yyyy-MM-dd HH:mm:ss timestamp into a short
 * Chinese label relative to now, and tell whether two such timestamps are more than five minutes
 * apart. They also pull a file name or extension out of a path, pick a file icon and MIME type,
 * open a video in an external player, and mask long digit runs. No state is kept;
 * getFileNameClearPrefix builds on getFileName, and getDrawableByFileType lowercases the extension
 * it gets, so output from getFileType can be passed straight in.
 */
package mobi.brisatia.mobile.sdk.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.hyphenate.easeui.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.logging.Log;

public class ChatUtils {
    public static final String TAG = "ChatUtils";

    /**
     * The message time is tested against now from the narrowest case outward. The same calendar
     * day gives 14:05 and the previous day gives 昨天 14:05. The same week of this year gives the
     * weekday name and time, and the same month gives month, day and time. The same year gives
     * month and day only, and anything older gives the full date and time. Null or empty input
     * gives an empty string; unparseable input is logged and gives null.
     */
    public static String formatLatelyTime(String time) {
        final String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        if (time == null || "".equals(time)) {
            return "";
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat = null;
        Date date;
        try {
            Calendar cal = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            // cal2 is this moment minus one day. Its year, month and date are compared with the
            // message time.
            cal2.add(Calendar.DATE, -1);
            Calendar cal3 = Calendar.getInstance();
            date = simple.parse(time);
            cal3.setTime(date);

            if (cal.get(Calendar.YEAR) == cal3.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == cal3.get(Calendar.MONTH) &&
                    cal.get(Calendar.DATE) == cal3.get(Calendar.DATE)) {
                simpleDateFormat = new SimpleDateFormat("HH:mm");
            } else if (cal2.get(Calendar.YEAR) == cal3.get(Calendar.YEAR) &&
                    cal2.get(Calendar.MONTH) == cal3.get(Calendar.MONTH) && cal2.get(Calendar.DATE) == cal3.get(Calendar.DATE)) {
                simpleDateFormat = new SimpleDateFormat("昨天 HH:mm");
            } else if (cal.get(Calendar.YEAR) == cal3.get(Calendar.YEAR) &&
                    cal.get(Calendar.WEEK_OF_YEAR) == cal3.get(Calendar.WEEK_OF_YEAR)) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
                // weeks, whose first entry is Sunday; today and yesterday are caught earlier, so
                // only other days of the current week reach here.
                simpleDateFormat = new SimpleDateFormat(weeks[cal3.get(Calendar.DAY_OF_WEEK) - 1] + " HH:mm");
            } else if (cal.get(Calendar.YEAR) == cal3.get(Calendar.YEAR) &&
                    cal.get(Calendar.MONTH) == cal3.get(Calendar.MONTH)) {
                simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            } else if (cal.get(Calendar.YEAR) == cal3.get(Calendar.YEAR)) {
                simpleDateFormat = new SimpleDateFormat("MM月dd日");
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            }

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }

        return simpleDateFormat.format(date);
    }

    // 根据文件类型获取文件图标
    public static Drawable getDrawableByFileType(Context context, String type) {
        Drawable resId;
        if (type == null) {
            resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_file);
        } else {
            switch (type.toLowerCase()) {
                case "doc":
                case "docx":
                    resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_word);
                    break;
                case "xls":
                case "xlsx":
                    resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_excel);
                    break;
                case "ppt":
                case "pptx":
                    resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_ppt);
                    break;
                case "pdf":
                    resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_pdf);
                    break;
                case "zip":
                    resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_zip);
                    break;
                default:
                    resId = ContextCompat.getDrawable(context, R.drawable.im_chat_file_file);
                    break;
            }
        }
        return resId;
    }

    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // split drops trailing empty strings, so a/b/ yields b; a string with no slash gives one
        // piece and is returned whole.
        String[] result = url.split("\\/");
        if (result.length >= 2) {
            return result[result.length - 1];
        }
        return url;
    }

    public static String getFileNameClearPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = getFileName(url);
        // Keeps only the text after the last underscore, so dir/123_report.pdf becomes report.pdf;
        // a name with no underscore is returned as getFileName gave it.
        String[] results = result.split("\\_");
        if (results.length >= 2) {
            return results[results.length - 1];
        }
        return result;
    }

    public static String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "UNKNOWN";
        }
        // Returns the text after the last dot with its case kept, so a.tar.gz gives gz; no dot
        // gives UNKNOWN.
        String[] result = url.split("\\.");
        if (result.length >= 2) {
            return result[result.length - 1];
        }
        return "UNKNOWN";

    }

    public static String getMIMEType(File f) {
        String type;
        // With no dot, lastIndexOf gives -1, so the whole lowercased name is looked up;
        // MimeTypeMap returns null for an extension it does not know.
        String end = f.getName().substring(f.getName().lastIndexOf('.') + 1, f.getName().length()).toLowerCase();

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(end);

        return type;
    }

    public static boolean isTimeout(String newTime, String oldTime) {
        if (TextUtils.isEmpty(newTime) || TextUtils.isEmpty(oldTime)) {
            return false;
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null, date1 = null;
        try {
            date = simple.parse(newTime);
            date1 = simple.parse(oldTime);
        } catch (ParseException e) {
            Log.e(TAG, "parse", e);
        }
        if (date != null && date1 != null) {
            // 300000 ms is five minutes and the gap must be strictly greater, so 10:00:00 against
            // 10:05:00 is false and 10:05:01 is true; a parse failure on either string, or newTime
            // earlier than oldTime, also gives false.
            if ((date.getTime() - date1.getTime()) > 300000) {
                return true;
            }
        }
        return false;
    }


    public static void playVideo(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(path), "video/*");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startActivity", e);
        }
    }


    /**
     * Masks every run of seven or more digits, keeping its first three and last three and starring
     * each digit between, so 12345678901 becomes 123*****901 and a 7-digit run keeps one star; the
     * first pattern only checks that such a run exists, so other text is returned unchanged.
     */
    public static String regexMobile(String content) {
        Pattern pattern = Pattern.compile(".*\\d{7,}.*");
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            pattern = Pattern.compile("\\d{7,}");
            matcher = pattern.matcher(content);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                StringBuffer temp = new StringBuffer();
                for (int i = 6; i < matcher.group().length(); i++) {
                    temp.append('*');
                }
                matcher.appendReplacement(sb, matcher.group().substring(0, 3) + temp.toString()
                        + matcher.group().substring(matcher.group().length() - 3, matcher.group().length()));
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
        return content;
    }

}
