package com.prinozo.mmcassistant.activity.knowledge;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese names as pinyin (pinyin4j), for the alphabetical list: a Chinese character becomes its
 * first reading in lower case without tone, anything else stays as it is.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * The whole pinyin, e.g. "血糖" gives "xuetang".
     */
    public static String getPingYin(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text throws here; an empty text gives an empty string.
        for (char c : text.toCharArray()) {
            String[] readings = readings(c);
            // Only the first reading is used, so a character with several readings always gets the
            // first listed one.
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin, e.g. "血糖" gives "xt".
     */
    public static String getFirstSpell(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = readings(c);
            // The first letter of that reading; a non-Chinese char is appended unchanged, e.g.
            // "A1血" gives "A1x".
            sb.append(readings != null && readings.length > 0 ? readings[0].charAt(0) : c);
        }
        return sb.toString();
    }

    private static String[] readings(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the char is kept as it is, like a non-Chinese one.
            return null;
        }
    }
}
