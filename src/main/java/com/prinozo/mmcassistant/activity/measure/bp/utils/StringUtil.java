/*
 * Pads numeric strings with leading zeros and converts between a zero-padded and an unpadded "年月日"
 * date string. viewFormatToDateString adds zeros to the month and day, while string2ViewDateString
 * parses a padded string and rebuilds it without them, so on valid input each undoes the other.
 */
package com.prinozo.mmcassistant.activity.measure.bp.utils;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtil {

    /**
     * Left-pads a one-character string to two characters, e.g. "7" becomes "07"; any other length,
     * including empty, is returned unchanged.
     */
    public static String toDouble(String s){
        if(s.length()==1){
            s = "0"+s;
        }
        return s;
    }

    /**
     * Left-pads strings of length 1 to 3 to four characters, e.g. "42" becomes "0042"; empty
     * strings and strings of four or more characters come back as they are.
     */
    public static String toFourth(String s){
        if(s.length() == 1){
            s = "000"+s;
        }else if (s.length() == 2) {
            s = "00"+s;
        }else if(s.length() == 3){
            s = "0"+s;
        }
        return s;
    }

    /**
     * 将"XXXX年X月X日"格式的字符串转为"XXXX年XX月XX日"格式的字符串
     */
    public static String viewFormatToDateString(String date){
        // The three lookups expect each marker once and in this order; a missing marker yields -1
        // and makes the substring calls below throw.
        int yearidx = date.indexOf("年");
        int monthidx = date.indexOf("月");
        int dayidx = date.indexOf("日");
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String year = date.substring(0, yearidx);
        String month = date.substring(yearidx + 1, monthidx);
        Log.v("StringUtil",date.substring(yearidx+1, monthidx));
        // Integer.valueOf drops any existing zeros before the "00" pattern re-pads, so "7" and
        // "07" both give "07"; non-digit text throws NumberFormatException.
        month = decimalFormat.format(Integer.valueOf(month));
        String day = date.substring(monthidx + 1, dayidx);
        day = decimalFormat.format(Integer.valueOf(day));
        return year + "年"+ month+"月"+day+"日";
    }

    public static String string2ViewDateString(String date){
        // Parsing with the padded pattern and reading the fields back from a Calendar removes
        // leading zeros, e.g. month "03" is stored as MONTH 2 and printed as 3.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date1 =  fmt.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            StringBuilder sb = new StringBuilder();
            sb.append(calendar.get(Calendar.YEAR));
            sb.append("年");
            // Calendar.MONTH is zero-based, hence the +1.
            sb.append(calendar.get(Calendar.MONTH)+1);
            sb.append("月");
            sb.append(calendar.get(Calendar.DAY_OF_MONTH));
            sb.append("日");
            return sb.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so callers must handle a null result.
        return null;
    }
}
