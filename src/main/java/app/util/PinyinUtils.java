/*
 * Converts Chinese text to lowercase pinyin without tone marks using pinyin4j. Both methods reuse
 * one static StringBuffer, which is cleared at the start of each call, and return its contents as
 * a new String.
 */
package app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinUtils {
    public static StringBuffer buffer = new StringBuffer();

    public static String toPinyin(String context) {
        buffer.setLength(0);
        char[] t1 = null;
        t1 = context.toCharArray();
        String[] t2;
        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();
        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < t1.length; ++i) {
            // Characters above 128 are looked up, and the first reading is used when a character
            // has several. A character with no reading is kept as it is. If the lookup throws,
            // that character is left out of the result.
            if (t1[i] > 128) {
                try {
                    t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);
                    if (t2 != null && t2.length > 0)
                        buffer.append(t2[0]);
                    else
                        buffer.append(t1[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                buffer.append(t1[i]);
            }
        }

        return buffer.toString();
    }

    /**
     * Only the first character is used, with pinyin4j's default output format, and only the first
     * letter of its first reading is kept. An empty string makes charAt(0) throw.
     */
    public static String toPinyinInitial(String t1) {
        buffer.setLength(0);
        String[] t2 = null;
        char t='0';
        t=t1.charAt(0);
        t2 = PinyinHelper.toHanyuPinyinStringArray((char)t);
        if(t2!=null){
            buffer.append(t2[0].charAt(0));
        }else {
            buffer.append(t);
        }
        return buffer.toString();
    }
}
