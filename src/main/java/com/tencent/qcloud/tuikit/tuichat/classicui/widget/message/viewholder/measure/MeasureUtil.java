/*
 * Static helpers shared by the measurement handlers. They reformat timestamp strings, pull typed
 * fields out of loosely typed indicator maps (keys such as name, value, deflection and
 * status_display), and render an indicator onto a TextView. Rendering builds a list of
 * MeasureTextHelper.TextItem pieces, each with its own colour; fillValue adds the value and a
 * direction arrow chosen from deflection, and MeasureTextHelper.make joins the pieces. fillDisplay
 * uses the same deflection grouping to pick a badge background.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasureUtil {
    /**
     * Converts a yyyy-MM-dd HH:mm string to yyyy/MM/dd and drops the time. Input that does not
     * match the pattern throws DateTimeParseException, and null throws NullPointerException.
     */
    public static String formatDate(String inputDate) {
        // 定义输入和输出的日期格式
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd");

        // 解析输入的日期
        LocalDateTime dateTime = LocalDateTime.parse(inputDate, inputFormatter);

        // 格式化为输出的日期格式
        String outputDate = dateTime.format(outputFormatter);
        return outputDate;
    }

    /**
     * Uses the same parse as formatDate but keeps the time, giving yyyy/MM/dd HH:mm. The same
     * exceptions apply.
     */
    public static String formatMeasureDate(String inputDate) {
        // 定义输入和输出的日期格式
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

        // 解析输入的日期
        LocalDateTime dateTime = LocalDateTime.parse(inputDate, inputFormatter);

        // 格式化为输出的日期格式
        String outputDate = dateTime.format(outputFormatter);
        return outputDate;
    }

    /**
     * Returns a Map field as text, converting only String, Long, Integer and Double. A Double
     * prints in Java's default form, so 65.0 becomes "65.0" and 120L becomes "120". Any other
     * type, a missing key or a non-Map argument yields null, which callers test with
     * TextUtils.isEmpty.
     */
    public static String getString(Object o, String name) {
        if (o instanceof Map) {
            Object value = ((Map) o).get(name);
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof Long) {
                return "" + ((Long) value);
            }
            if (value instanceof Integer) {
                return "" + ((Integer) value);
            }
            if (value instanceof Double) {
                return "" + ((Double) value);
            }
        }
        return null;
    }

    /**
     * Numeric counterpart of getString. A Long is returned as is, an Integer is widened, and a
     * Double is truncated toward zero, so 2.9 becomes 2 and then counts as deflection 2. A String
     * such as "2", a missing key or a non-Map gives 0.
     */
    public static long getLong(Object o, String name) {
        if (o instanceof Map) {
            Object value = ((Map) o).get(name);
            if (value instanceof Long) {
                return (long) value;
            }
            if (value instanceof Integer) {
                return (long) (int) value;
            }
            if (value instanceof Double) {
                return (long) (double) value;
            }
        }
        return 0;
    }

    /**
     * Parses with Double.parseDouble and maps every failure, null included, to 0.
     */
    public static double getDouble(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Renders "name：" in #333333, then the value passed in as an argument (not read from the map)
     * with its deflection arrow. The method only hides the view, so showing it is left to the
     * caller.
     */
    public static void setTextStringWithDeflection(TextView tv, Object indicator, String value, String tail) {
        if (indicator instanceof Map) {
            String name = MeasureUtil.getString(indicator, "name");
            long d = MeasureUtil.getLong(indicator, "deflection");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
                return;
            }
            List<MeasureTextHelper.TextItem> textArray = new ArrayList<>();

            MeasureTextHelper.TextItem textItem = new MeasureTextHelper.TextItem();
            textItem.text = name + "：";
            textItem.color = Color.parseColor("#333333");
            textArray.add(textItem);

            MeasureUtil.fillValue(d, value, textArray);

            CharSequence ss = MeasureTextHelper.make(textArray);
            tv.setText(ss);
        } else {
            tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv, View.GONE);
        }
    }

    /**
     * Reads the value from the indicator's own value key and appends a non-empty tail in #333333.
     * Example: value 72, deflection 2 and tail " 次/分" give "name：", then 72↑ in #F23616, then "
     * 次/分". Like the other overload, it never sets the view visible.
     */
    public static void setTextStringWithDeflection(TextView tv, Object indicator, String tail) {
        if (indicator instanceof Map) {
            String name = MeasureUtil.getString(indicator, "name");
            String value = MeasureUtil.getString(indicator, "value");
            long d = MeasureUtil.getLong(indicator, "deflection");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
                return;
            }
            List<MeasureTextHelper.TextItem> textArray = new ArrayList<>();

            MeasureTextHelper.TextItem textItem = new MeasureTextHelper.TextItem();
            textItem.text = name + "：";
            textItem.color = Color.parseColor("#333333");
            textArray.add(textItem);

            MeasureUtil.fillValue(d, value, textArray);

            if (!TextUtils.isEmpty(tail)) {
                textItem = new MeasureTextHelper.TextItem();
                textItem.text = tail;
                textItem.color = Color.parseColor("#333333");
                textArray.add(textItem);
            }

            CharSequence ss = MeasureTextHelper.make(textArray);
            tv.setText(ss);
        } else {
            tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv, View.GONE);
        }
    }

    /**
     * Plain, single-colour variant that shows name, a full-width colon, the value and then fix. A
     * missing name or value, or a non-Map, hides the view.
     */
    public static void setTextString(TextView tv, Object map, String fix) {
        if (map instanceof Map) {
            String name = MeasureUtil.getString(map, "name");
            String value = MeasureUtil.getString(map, "value");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
                return;
            }
            tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
            tv.setText(name + "：" + value + fix);
        } else {
            tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv, View.GONE);
        }
    }

    /**
     * Like setTextString, but the value is read through getLong, so a Double 72.6 shows as 72 and
     * a missing or String value shows as 0. The value string is built from a long and is never
     * empty, so only a missing name hides the view.
     */
    public static void setTextLong(TextView tv, Object map, String fix) {
        if (map instanceof Map) {
            String name = MeasureUtil.getString(map, "name");
            long l = MeasureUtil.getLong(map, "value");
            String value = "" + l;
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
                return;
            }
            tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
            tv.setText(name + "：" + value + fix);
        } else {
            tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv, View.GONE);
        }
    }

    /**
     * Appends one TextItem for the value. Deflection 2 or 4 adds ↑ in #F23616, 1 or 3 adds ↓ in
     * #49A0EC, and anything else shows the bare value in #333333, including the 0 that getLong
     * returns for a missing key. The handlers repeat this grouping when they choose arrow images.
     */
    public static void fillValue(long d, String v, List<MeasureTextHelper.TextItem> textArray) {
        MeasureTextHelper.TextItem textItem = new MeasureTextHelper.TextItem();
        if (d == 2 || d == 4) {
            textItem.text = v + "↑";
            textItem.color = Color.parseColor("#F23616");
        } else if (d == 1 || d == 3) {
            textItem.text = v + "↓";
            textItem.color = Color.parseColor("#49A0EC");
        } else {
            textItem.text = v;
            textItem.color = Color.parseColor("#333333");
        }
        textArray.add(textItem);
    }

    /**
     * Shows status_display as a badge whose background drawable follows the same deflection
     * grouping as fillValue. An empty status or a non-Map hides the badge and leaves its
     * background unchanged.
     */
    public static void fillDisplay(TextView tv, Object obj) {
        if (obj instanceof Map) {
            String statusDisplay = MeasureUtil.getString(obj, "status_display");
            long d = MeasureUtil.getLong(obj, "deflection");
            if (TextUtils.isEmpty(statusDisplay)) {
                tv.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv, View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv, View.VISIBLE);
                tv.setText(statusDisplay);
                if (d == 2 || d == 4) {
                    tv.setBackgroundResource(R.drawable.shape_radius_4_color_f23616);
                } else if (d == 1 || d == 3) {
                    tv.setBackgroundResource(R.drawable.shape_radius_4_color_49a0ec);
                } else {
                    tv.setBackgroundResource(R.drawable.shape_radius_4_color_00c381);
                }
            }
        } else {
            tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv, View.GONE);
        }
    }


}
