/*
 * Builds alert records from three phone events: an incoming SMS broadcast, a posted status-bar
 * notification and a ringing-call broadcast. Each record is tagged with the category and
 * identifier taken from an OHQNotificationSetting. For SMS and calls, the text is the contact name
 * found for the phone number, or the raw number when no name is found. For notifications, the text
 * is a line or title from the notification. Each factory returns null when the event has nothing
 * to report, and getSendData packs category, identifier and up to 18 bytes of UTF-8 text into the
 * payload.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Category and identifier are fixed at construction, while the text can be replaced later through
 * setTextString.
 */
public class OHQNewAlert {
    public final int categoryId;
    public final int notificationIdentifier;
    public String textString;

    /**
     * SMSによる新着ハンドラー
     **/
    public static synchronized OHQNewAlert fromSms(Context context, Intent intent, OHQNotificationSetting notificationSetting) {
        // All three factories are static synchronized, so they share the class lock and run one at
        // a time; a missing extras bundle or a missing "pdus" entry returns null.
        OHQNewAlert newAlert = null;
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return null;
        }

        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return null;
        }

        SmsMessage[] messages = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }
        // An empty PDU array leaves the result null; otherwise only the first message's sender is
        // used, so several PDUs yield a single alert.
        if (messages.length != 0) {
            String name = getContactName(context, messages[0].getDisplayOriginatingAddress());
            if (name ==null) {
                name = messages[0].getDisplayOriginatingAddress();
            }
            // getCategory returns a byte widened to int, so category 0x90 becomes -112 here; the
            // (byte) cast in getSendData turns it back into 0x90.
            newAlert = new OHQNewAlert(notificationSetting.getCategory(), notificationSetting.getIdentifier(), name);
        }
        return newAlert;
    }


    /**
     * Notificationによる新着ハンドラー
     **/
    public static synchronized OHQNewAlert fromStatusBarNotification(StatusBarNotification notification,
                                                                     OHQNotificationSetting notificationSetting) {

        // On releases below KitKat neither branch runs, so title stays null and the alert carries
        // no text (a 2-byte payload).
        String title = null;

        // 通知の中からtitleを取得
        boolean isGot = true;
        Notification noti = notification.getNotification();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Within a group only the summary is reported; for a child notification isGot becomes
            // false and the method returns null.
            if (noti.getGroup() != null) {
                isGot = ((noti.flags & Notification.FLAG_GROUP_SUMMARY) == Notification.FLAG_GROUP_SUMMARY);
                if (isGot) {
                    // The first line of the text-lines extra is preferred, and EXTRA_TITLE is used
                    // only when that array is absent.
                    CharSequence[] notiTexts =
                            noti.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                    if (notiTexts != null) {
                        title = notiTexts[0].toString();
                    } else {
                        title = getTitle(noti);
                    }
                }
            } else {
                title = getTitle(noti);
            }
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            // KitKat has no group check here, so every notification produces an alert.
            CharSequence[] notiTexts = noti.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (notiTexts != null) {
                title = notiTexts[0].toString();
            } else {
                title = getTitle(noti);
            }
        }


        OHQNewAlert newAlert = null;

        if (isGot) {
            newAlert = new OHQNewAlert(
                    notificationSetting.getCategory(),
                    notificationSetting.getIdentifier(),
                    title);
        }

        return newAlert;
    }


    /**
     * 着信による新着ハンドラー
     **/
    public static synchronized OHQNewAlert fromIncomingCall(Context context, Intent intent, OHQNotificationSetting notificationSetting, String prevState) {
        OHQNewAlert newAlert = null;
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // Only the RINGING state builds an alert; any other state returns null.
        if ( ! TelephonyManager.EXTRA_STATE_RINGING.equals( state ) ) {
            return newAlert;
        }

        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        // A ringing broadcast with no number, arriving while prevState is already RINGING, counts
        // as the same ring and returns null.
        if ((incomingNumber == null || incomingNumber.isEmpty() ) &&
                TelephonyManager.EXTRA_STATE_RINGING.equals(prevState)) {
            return newAlert;
        }
        // A null number makes getContactName return null, so the alert text becomes that null
        // number.
        String name = getContactName(context, incomingNumber);
        if (name ==null) {
            DebugLog.w("[OHQ]", "OHQNewAlert", DebugLog.eLogKind.M, "contactName:", name);
            name = incomingNumber;
        }

        newAlert = new OHQNewAlert(
                notificationSetting.getCategory(),
                notificationSetting.getIdentifier(),
                name);

        return newAlert;
    }

    private static String getTitle(Notification noti) {
        CharSequence title = noti.extras.getCharSequence(Notification.EXTRA_TITLE);
        return title != null ? title.toString() : null;
    }

    /**
     * Returns the display name of the first contact matching the number. Returns null for a null
     * argument, a null cursor or no match. Returns an empty string when contact access raises
     * SecurityException.
     */
    public static String getContactName( Context ctx, final String phoneNumber ) {
        String contactName = null;
        if ((ctx == null) || (phoneNumber == null)) {
            DebugLog.e("[OHQ]", "OHQNewAlert", DebugLog.eLogKind.M, "argument is null");
            return null;
        }
        try {
            final ContentResolver cr = ctx.getContentResolver();
            // Uri.encode keeps characters such as '+' or '#' inside the single path segment of the
            // lookup URI.
            final Uri uri = Uri.withAppendedPath( ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode( phoneNumber ) );
            final String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };

            final Cursor cursor = cr.query( uri, projection, null, null, null );
            if ( cursor == null ) {
                return null;
            }
            if ( cursor.moveToFirst() ) {
                final int nameIndex = cursor.getColumnIndex( ContactsContract.PhoneLookup.DISPLAY_NAME );
                contactName = cursor.getString( nameIndex );
            }
            cursor.close();

        }catch(SecurityException e){
            DebugLog.w("[OHQ]", "OHQNewAlert", DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});
            // Because this is empty rather than null, callers keep it as the name and do not fall
            // back to the phone number.
            contactName = "";
        }

        return contactName;
    }

    /**
     * Constructor
     */
    public OHQNewAlert(int categoryId, int notificationIdentifier, String textString) {
        this.categoryId = categoryId;
        this.notificationIdentifier = notificationIdentifier;
        this.textString = textString;
    }

    /**
     * Copy Constructor
     */
    public OHQNewAlert(OHQNewAlert newAlert) {
        this.categoryId = newAlert.categoryId;
        this.notificationIdentifier = newAlert.notificationIdentifier;
        this.textString = newAlert.textString;
    }

    /**
     * NewAlert転送データ生成
     * @return Data(byte[])
     */
    public byte[] getSendData() {
        // The result stays empty only if the UTF8 charset is unsupported.
        byte[] serialized = new byte[0];
        try {
            // Each cast keeps the low 8 bits of the value.
            byte[] data = new byte[]{(byte) categoryId, (byte) notificationIdentifier};
            if (textString != null) {
                byte[] andappedTextString = textString.getBytes("UTF8");
                // Text is capped at 18 bytes, so a 25-character ASCII title keeps its first 18
                // bytes and the payload is at most 20 bytes.
                if (andappedTextString.length > 18) {
                    andappedTextString = Arrays.copyOf(andappedTextString, 18);
                }
                // For example, category 1, identifier 3 and text "Mom" give {0x01, 0x03, 'M', 'o',
                // 'm'}, which is 5 bytes.
                byte[][] array = {data, andappedTextString};
                int totalByte = 0;
                for (byte[] anArray : array) {
                    totalByte += anArray.length;
                }
                data = new byte[totalByte];
                int destPos = 0;
                for (byte[] anArray : array) {
                    System.arraycopy(anArray, 0, data, destPos, anArray.length);
                    destPos += anArray.length;
                }
            }
            serialized = data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return serialized;
    }

    /**
     * CategoryId取得
     * @return CategoryId
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * TextString
     * @return TextString
     */
    public String getTextString() {
        return textString;
    }

    /**
     * TextString更新
     * @param textString String
     */
    public void setTextString(String textString) {
        this.textString = textString;
    }

    /**
     * NotificationIdentifier取得
     * @return NotificationIdentifier
     */
    public int getNotificationIdentifier() {
        return notificationIdentifier;
    }

    /**
     * toString
     * @return 文字列
     */
    @Override
    public String toString() {
        return  "NewAlert{" +
                "CategoryId=" + categoryId +
                ", NotificationIdentifier=" + notificationIdentifier +
                ", TextString=" + textString +
                "}";
    }
}
