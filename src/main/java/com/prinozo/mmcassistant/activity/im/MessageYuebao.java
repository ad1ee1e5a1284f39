/*
 * Data for one fixed list row: icon, title, message text, unread flag, and the web page and title
 * a click opens.
 */
package com.prinozo.mmcassistant.activity.im;

import android.text.SpannableStringBuilder;

public class MessageYuebao {
    public int icon;
    public String title;
    public String time;
    public SpannableStringBuilder message;
    public boolean hasMessage;
    public String url;
    public String urlTitle;
}
