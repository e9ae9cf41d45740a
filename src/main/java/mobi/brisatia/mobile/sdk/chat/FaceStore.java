/*
 * Turns bracketed emoticon tokens in chat text into inline images. FACE_MAP links each token to a
 * drawable, and its insertion order gives each face a stable position, which getSpannableString
 * uses to build one picker entry whose text is the token itself. When a message is shown,
 * getSpannableStr or formatFace find tokens with the same non-greedy bracket pattern and look them
 * up in FACE_MAP. Each known token is covered with an ImageSpan made by resizeBitmap, which scales
 * the drawable to a density-adjusted size. hasFaceSpannable runs the same test as getSpannableStr
 * but only reports whether any known token is present.
 */
package mobi.brisatia.mobile.sdk.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.hyphenate.easeui.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.utils.DeviceInfo;

@NBSInstrumented
public class FaceStore {

    /**
     * A LinkedHashMap keeps the order of the put calls below, so a face's position in keySet
     * matches the order it was registered.
     */
    public final static Map<String, Integer> FACE_MAP = new LinkedHashMap<>();
    public final static Map<String, Integer> WECHAT_FACE_MAP = new LinkedHashMap<>();

    static {

        // Sixty tokens are registered, face_1 through face_60 in order; every key starts with [
        // and ends with ], the longest is six characters, and none contains whitespace, which the
        // lookups below rely on.
        FACE_MAP.put("[微笑]", R.drawable.face_1);

        FACE_MAP.put("[发呆]", R.drawable.face_2);

        FACE_MAP.put("[亲亲]", R.drawable.face_3);

        FACE_MAP.put("[难过]", R.drawable.face_4);

        FACE_MAP.put("[愉快]", R.drawable.face_5);

        FACE_MAP.put("[鄙视]", R.drawable.face_6);

        FACE_MAP.put("[调皮]", R.drawable.face_7);

        FACE_MAP.put("[闭嘴]", R.drawable.face_8);

        FACE_MAP.put("[破涕为笑]", R.drawable.face_9);

        FACE_MAP.put("[委屈]", R.drawable.face_10);

        FACE_MAP.put("[色]", R.drawable.face_11);

        FACE_MAP.put("[冷汗]", R.drawable.face_12);

        FACE_MAP.put("[无语]", R.drawable.face_13);

        FACE_MAP.put("[恐惧]", R.drawable.face_14);

        FACE_MAP.put("[害羞]", R.drawable.face_15);

        FACE_MAP.put("[生气]", R.drawable.face_16);

        FACE_MAP.put("[撇嘴]", R.drawable.face_17);

        FACE_MAP.put("[睡觉]", R.drawable.face_18);

        FACE_MAP.put("[酷]", R.drawable.face_19);

        FACE_MAP.put("[晕]", R.drawable.face_20);

        FACE_MAP.put("[大哭]", R.drawable.face_21);

        FACE_MAP.put("[开心]", R.drawable.face_22);

        FACE_MAP.put("[吃惊]", R.drawable.face_23);

        FACE_MAP.put("[感冒]", R.drawable.face_24);
        FACE_MAP.put("[偷笑]", R.drawable.face_25);
        FACE_MAP.put("[不忍直视]", R.drawable.face_26);
        FACE_MAP.put("[哦买噶]", R.drawable.face_27);
        FACE_MAP.put("[骷髅]", R.drawable.face_28);

        FACE_MAP.put("[憨笑]", R.drawable.face_29);

        FACE_MAP.put("[呵呵]", R.drawable.face_30);

        FACE_MAP.put("[玫瑰]", R.drawable.face_31);

        FACE_MAP.put("[咖啡]", R.drawable.face_32);

        FACE_MAP.put("[庆祝]", R.drawable.face_33);

        FACE_MAP.put("[干杯]", R.drawable.face_34);

        FACE_MAP.put("[爱心]", R.drawable.face_35);

        FACE_MAP.put("[火箭]", R.drawable.face_36);

        FACE_MAP.put("[公告]", R.drawable.face_37);

        FACE_MAP.put("[红旗]", R.drawable.face_38);

        FACE_MAP.put("[晚安]", R.drawable.face_39);


        FACE_MAP.put("[早]", R.drawable.face_40);

        FACE_MAP.put("[赞]", R.drawable.face_41);

        FACE_MAP.put("[OK]", R.drawable.face_42);

        FACE_MAP.put("[再见]", R.drawable.face_43);

        FACE_MAP.put("[祈祷]", R.drawable.face_44);

        FACE_MAP.put("[鼓掌]", R.drawable.face_45);

        FACE_MAP.put("[皇冠]", R.drawable.face_46);

        FACE_MAP.put("[棒棒糖]", R.drawable.face_47);

        FACE_MAP.put("[太阳]", R.drawable.face_48);

        FACE_MAP.put("[星星]", R.drawable.face_49);

        FACE_MAP.put("[礼物]", R.drawable.face_50);

        FACE_MAP.put("[行情]", R.drawable.face_51);

        FACE_MAP.put("[上涨]", R.drawable.face_52);

        FACE_MAP.put("[下跌]", R.drawable.face_53);

        FACE_MAP.put("[满分]", R.drawable.face_54);

        FACE_MAP.put("[稍等]", R.drawable.face_55);

        FACE_MAP.put("[警示灯]", R.drawable.face_56);

        FACE_MAP.put("[禁止]", R.drawable.face_57);

        FACE_MAP.put("[灯泡]", R.drawable.face_58);

        FACE_MAP.put("[心碎]", R.drawable.face_59);

        FACE_MAP.put("[偷看]", R.drawable.face_60);

    }


    public static Map<String, Integer> getFaceMap() {
        return FACE_MAP;
    }

    public static Map<String, Integer> getWechatFaceMap() {
        return WECHAT_FACE_MAP;
    }

    /**
     * 利用正则表达式,把文字转化为表情
     */
    public static void formatFace(Context context, String value, SpannableStringBuilder ssb) {

        // The list holds every bracketed token, known or not, in text order with repeats kept.
        List<String> fachList = matcherFace(value);
        int pos = 0;
        for (int i = 0; i < fachList.size(); i++) {
            String f = fachList.get(i);
            // Searching from the end of the previous token gives each repeat of the same token its
            // own offset, and unknown tokens still advance pos; the offsets come from value, so
            // ssb must hold the same text at the same positions.
            int index = value.indexOf(f, pos);
            pos = f.length() + index;
            if (getFaceMap().containsKey(f)) {
                Bitmap bitmap = resizeBitmap(context, FACE_MAP.get(f), 24, 24);
                if (bitmap != null) {
                    ImageSpan span = new ImageSpan(context, bitmap);
                    ssb.setSpan(span, index, index + f.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }

    /**
     * 调整图片
     */
    public static Bitmap resizeBitmap(Context context, int res, int newWidth, int newHeight) {
        Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), res);
        // Sizes are given in dp and converted to pixels, so 24 at density 3 becomes 72; for a
        // square 48-pixel source at density 2 the scale works out to 1.0.
        newWidth = (int) (newWidth * DeviceInfo.getDensity(context));
        newHeight = (int) (newHeight * DeviceInfo.getDensity(context));
        float scaleWidth = ((float) newWidth) / (b.getHeight());
        float scaleHeight = ((float) newHeight) / (b.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return bp;
    }

    /**
     * 转换含有表情的字符为相应的图片
     */
    public static CharSequence getSpannableStr(Context context, String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            SpannableString spannableString = SpannableString.valueOf(str);
            // \S+? stops at the first closing bracket and never crosses whitespace, so [微笑][赞]
            // yields two matches, not one.
            String regex = "\\[(\\S+?)\\]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                String tempText = m.group(0);
                int start = m.start();
                int end = m.end();
                // Matches of eight or more characters are skipped before the map lookup; all
                // registered keys are at most six long, so this only filters out text that could
                // never be a key.
                if (end - start < 8 && FACE_MAP.containsKey(tempText)) {
                    Bitmap bitmap = resizeBitmap(context, FACE_MAP.get(tempText), 24, 24);
                    if (bitmap != null) {
                        ImageSpan span = new ImageSpan(context, bitmap);
                        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The returned SpannableString carries the same characters as str, so copying or
            // sending it still yields the token text.
            return spannableString;
        }

        // Null or empty input is returned as it came.
        return str;
    }

    /**
     * 判断字符是否匹配
     */
    public static boolean hasFaceSpannable(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        SpannableString spannableString = SpannableString.valueOf(str);
        String regex = "\\[(\\S+?)\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(spannableString);
        while (m.find()) {
            String tempText = m.group(0);
            int start = m.start();
            int end = m.end();
            // Returns on the first known token, so the scan stops at that point.
            if (end - start < 8 && FACE_MAP.containsKey(tempText)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> matcherFace(String value) {
        // 正则表达式
        String regEx = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regEx);
        List<String> fList = new ArrayList<String>();
        // 匹配器
        Matcher ma = pattern.matcher(value);
        while (ma.find()) {
            fList.add(ma.group(0));
        }
        return fList;
    }

    /**
     * 获取图片
     */
    public static SpannableString getSpannableString(Context context, Map<String, Integer> faceMap, int position) {
        // Copying the keys into a list lets position index them in the map's iteration order; for
        // FACE_MAP, position 0 is the first registered token with face_1, and a position outside
        // the key count throws IndexOutOfBoundsException.
        List<String> keys = new ArrayList<String>();
        keys.addAll(faceMap.keySet());
        String key = keys.get(position);
        SpannableString spannableString = new SpannableString(key);
        Bitmap bitmap = resizeBitmap(context, faceMap.get(key), 18, 18);
        ImageSpan span = new ImageSpan(context, bitmap);
        // The span covers the whole token, so inserting this string puts the token text into the
        // input while showing the 18 dp image, and getSpannableStr can later match that text.
        spannableString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

}
