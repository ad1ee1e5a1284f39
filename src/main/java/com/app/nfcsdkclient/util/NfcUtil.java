/*
 * Reads temperature tags over NFC, records the current user from scanned text, and keeps readings
 * as one JSON list stored through SPUtils under the key "temperature". readNfcIntentData dumps the
 * tag's blocks as hex, takes a status byte and a temperature from fixed offsets, and reports them
 * through OnNfcDataListener. saveTemperatureToLocal appends readings. queryOrDeleteLocalTempData
 * filters today's readings for the recorded user, can delete the newest one, and pushes a
 * per-4-hour summary built by createWebData to NfcWebview. The user from recordUserInfo and the
 * lists field from createWebData are shared state that clearLastestData and goToAmplifyActivity
 * check before acting.
 */
package com.app.nfcsdkclient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.app.nfcsdkclient.NfcWebview;
import com.app.nfcsdkclient.bean.TemperatureBean;
import com.app.nfcsdkclient.bean.UserBean;
import com.app.nfcsdkclient.interf.OnNfcDataListener;
import com.app.nfcsdkclient.interf.OnUserDataListener;
import com.app.nfcsdkclient.ui.AmplifyActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NfcUtil {

    /**
     * Context from the call that built the instance; used for toasts, for starting AmplifyActivity
     * and for reaching NfcWebview.
     */
    private Context context;
    /**
     * Set by recordUserInfo from a valid scan and reset to null by clearUser; while null, deleting
     * and opening the chart screen are refused and queries match nothing.
     */
    private UserBean userBean;
    private static NfcUtil instance;
    /**
     * Hex dump of the current tag. It is static, reset in readNfcIntentData before the first block
     * read, and filled by appendHexRecord.
     */
    private static StringBuilder infoResult = new StringBuilder();

    public static synchronized NfcUtil getInstance(Context context) {
        // Only the first call's context is kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new NfcUtil(context);
        }
        return instance;
    }

    public NfcUtil(Context context) {
        this.context = context;
        // Every construction rewrites the stored "users" entry with the two built-in sample users.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        List<UserBean> list = new ArrayList<>();
        UserBean user = new UserBean();
        user.setUserNo("002");
        user.setName("王五");
        user.setSex("女");
        user.setArea("EB14");
        user.setAge(41);
        list.add(user);
        UserBean user1 = new UserBean();
        user1.setUserNo("001");
        user1.setName("张三");
        user1.setSex("男");
        user1.setArea("EB15");
        user1.setAge(41);
        list.add(user1);
        String usersJson = new Gson().toJson(list);
        SPUtils.getInstance().put("users", usersJson);
    }

    /**
     * 清除数据
     */
    @JavascriptInterface
    public void clearLastestData() {
        // Deleting needs both a recorded user and a non-empty lists, which only createWebData
        // fills, so the user's data must have been queried before.
        if (userBean == null) {
            Toast toast = Toast.makeText(context, "用户信息未录入", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        if (lists == null || lists.size() == 0) {
            Toast toast = Toast.makeText(context, "没有数据可以删除", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        queryOrDeleteLocalTempData(false);
    }

    @JavascriptInterface
    public void goToAmplifyActivity() {
        if (userBean == null) {
            Toast toast = Toast.makeText(context, "未录入用户", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        Intent intent = new Intent(context, AmplifyActivity.class);
        // AmplifyActivity charts only the stored readings whose name equals this one.
        intent.putExtra("name", userBean.getName());
        context.startActivity(intent);
    }

    /**
     * 录入用户信息
     */
    public void recordUserInfo(Context context, String result, OnUserDataListener onUserDataListener) {
        // The scanned text is expected to hold comma-separated fields in the order
        // userNo,name,sex,area,age; fewer than five fields, or an age that is not a number,
        // is rejected as unusable.
        if (result == null || result.equals("")) {
            Toast toast = Toast.makeText(context, "二维码不可用", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        // parseResult is the scan text with commas removed, e.g. "001,A,M,EB15,41" gives
        // "001AMEB1541"; the fields still come from the comma split.
        String parseResult = result.replaceAll(",", "");
        String[] arrResult = result.split(",");
        Integer age = null;
        // Fields past the fifth are ignored; "001,A,M,EB15,41" yields age 41.
        if (arrResult.length >= 5) {
            try {
                age = Integer.parseInt(arrResult[4]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (age == null) {
            Toast toast = Toast.makeText(context, "二维码不可用", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        userBean = new UserBean();
        userBean.setAge(age);
        userBean.setArea(arrResult[3]);
        userBean.setName(arrResult[1]);
        userBean.setSex(arrResult[2]);
        userBean.setUserNo(arrResult[0]);
        if (onUserDataListener != null) {
            onUserDataListener.getUser(parseResult, userBean);
        }
        // Runs after userBean is set, so the query filters on the newly recorded name and the page
        // shows that user's readings for today.
        queryOrDeleteLocalTempData(true);
    }

    /**
     * 查询删除本地温度数据
     */
    public void queryOrDeleteLocalTempData(boolean isQuery) {
        Gson gson = new Gson();
        // The stored value is the JSON list written by saveTemperatureToLocal, or "" when nothing
        // has been saved.
        Object localTempData = SPUtils.getInstance().get("temperature", "");
        Log.e("获取本地数据", gson.toJson(localTempData));
        if (localTempData.equals("")) {
            Toast toast = Toast.makeText(context, "没有历史记录", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            List<TemperatureBean> data = new Gson().fromJson((String) localTempData, new TypeToken<List<TemperatureBean>>() {
            }.getType());
            List<TemperatureBean> dataToady = new ArrayList<>();
            for (TemperatureBean bean : data) {
                // A reading counts only if its time string starts with today's date and its name
                // matches; with no recorded user nothing matches and the page gets an empty array.
                if (isToady(bean.getTime()) && (userBean != null && userBean.getName().equals(bean.getName()))) {
                    dataToady.add(bean);
                }
            }
            if (!isQuery && dataToady.size() > 0) {
                // Only the latest of today's readings for this user is removed from the full
                // stored list. The recursive query then pushes the chart again, and the
                // code below pushes it once more.
                TemperatureBean latest = dataToady.remove(dataToady.size() - 1);
                // The object removed was taken from data itself, so remove() finds it in the list
                // that is written back.
                data.remove(latest);
                SPUtils.getInstance().put("temperature", gson.toJson(data));
                queryOrDeleteLocalTempData(true);
            }
            String tempData = gson.toJson(dataToady);
            Log.e("获取当天数据", tempData);
            String webData = createWebData(dataToady);
            Log.e("web数组数据", tempData);
            // In the delete branch dataToady no longer holds the removed reading, so this push
            // shows the same set as the one from the recursive query.
            NfcWebview.getInstance(context).passingParametersToWeb(webData, false);

        }
    }

    public void clearUser() {
        userBean = null;
    }

    /**
     * Points from the last createWebData call, at most six; clearLastestData treats null or empty
     * as nothing to delete.
     */
    List<List<Double>> lists;
    /**
     * Groups readings by hours since yesterday 23:59:59 into six 4-hour spans, (0,4] up to
     * (20,24], and keeps the last reading of each span in input order. Example: a reading at 09:30
     * today gives t of about 9.5, so it falls in (8,12]. Readings with t at or below 0 or above 24
     * are dropped. Each point is [t, temperature, type].
     */
    public String createWebData(List<TemperatureBean> newTemperatureBeans) {

        List<List<Double>> list1 = new ArrayList<>();
        List<List<Double>> list2 = new ArrayList<>();
        List<List<Double>> list3 = new ArrayList<>();
        List<List<Double>> list4 = new ArrayList<>();
        List<List<Double>> list5 = new ArrayList<>();
        List<List<Double>> list6 = new ArrayList<>();
        //获取当前时间的前一天
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // lists is replaced before the loop, so even empty input leaves an empty, non-null list
        // for clearLastestData to see.
        lists = new ArrayList<>();
        //昨天最后一秒的时间
        long today = calendar.getTimeInMillis();
        Log.e("昨天", "" + today);
        Log.e("现在", "" + System.currentTimeMillis());

        for (int i = 0; i < newTemperatureBeans.size(); i++) {
            //记录时间距昨天最后一秒的小时数
            double t = (double) (newTemperatureBeans.get(i).getTimeLong() - today) / (1000 * 60 * 60);
            if (t <= 4 && t > 0) {
                list1.add(Arrays.asList(t, (double) newTemperatureBeans.get(i).getTemperature(), (double) newTemperatureBeans.get(i).getType()));
            } else if (t > 4 && t <= 8) {
                list2.add(Arrays.asList(t, (double) newTemperatureBeans.get(i).getTemperature(), (double) newTemperatureBeans.get(i).getType()));
            } else if (t > 8 && t <= 12) {
                list3.add(Arrays.asList(t, (double) newTemperatureBeans.get(i).getTemperature(), (double) newTemperatureBeans.get(i).getType()));
            } else if (t > 12 && t <= 16) {
                list4.add(Arrays.asList(t, (double) newTemperatureBeans.get(i).getTemperature(), (double) newTemperatureBeans.get(i).getType()));
            } else if (t > 16 && t <= 20) {
                list5.add(Arrays.asList(t, (double) newTemperatureBeans.get(i).getTemperature(), (double) newTemperatureBeans.get(i).getType()));
            } else if (t > 20 && t <= 24) {
                list6.add(Arrays.asList(t, (double) newTemperatureBeans.get(i).getTemperature(), (double) newTemperatureBeans.get(i).getType()));
            }
        }

        if (list1.size() > 0) {
            List<List<Double>> list = list1.subList(list1.size() - 1, list1.size());
            lists.addAll(list);
        }
        if (list2.size() > 0) {
            List<List<Double>> list = list2.subList(list2.size() - 1, list2.size());
            lists.addAll(list);
        }
        if (list3.size() > 0) {
            List<List<Double>> list = list3.subList(list3.size() - 1, list3.size());
            lists.addAll(list);
        }
        if (list4.size() > 0) {
            List<List<Double>> list = list4.subList(list4.size() - 1, list4.size());
            lists.addAll(list);
        }
        if (list5.size() > 0) {
            List<List<Double>> list = list5.subList(list5.size() - 1, list5.size());
            lists.addAll(list);
        }
        if (list6.size() > 0) {
            List<List<Double>> list = list6.subList(list6.size() - 1, list6.size());
            lists.addAll(list);
        }

        String string = new Gson().toJson(lists);
        Log.e("web数据", string);
        return string;

    }

    /**
     * Appends to the stored list, so stored order is save order; the newest-is-last choices in
     * queryOrDeleteLocalTempData and createWebData rely on this. onSaveTempListener must be
     * non-null, and it is called after the write.
     */
    public void saveTemperatureToLocal(TemperatureBean newTemperatureBean, OnSaveTempListener onSaveTempListener) {
        Object data = SPUtils.getInstance().get("temperature", "");
        List<TemperatureBean> temperatureBeans;
        if ("".equals(data)) {
            temperatureBeans = new ArrayList<>();
        } else {
            temperatureBeans = new Gson().fromJson((String) data, new TypeToken<List<TemperatureBean>>() {
            }.getType());
        }
        temperatureBeans.add(newTemperatureBean);
        String newData = new Gson().toJson(temperatureBeans);
        Log.e("存入本地数据", newData);
        SPUtils.getInstance().put("temperature", newData);
        onSaveTempListener.saveCb();
    }

    public interface OnSaveTempListener {
        void saveCb();
    }

    /**
     * 判断时间是否是当天
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isToady(String time) {

        //当前系统时间
        Calendar calendar = Calendar.getInstance();
        // Compares only the first ten characters of time, which must be a yyyy-MM-dd date, against
        // today's date in the same format; a date that fails to parse counts as not today.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = df.format(calendar.getTime());//当前日期
        System.out.println("今天的日期是：" + curDate);
        Log.e("日期", time.substring(0, 10));
        try {
            String timeDate = df.format(df.parse(time.substring(0, 10)));//历史时间
            if (timeDate.equals(curDate))
                return true;
            else
                return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Two uppercase hex digits per byte with no separator, e.g. {0x0A, 0xFF} gives "0AFF"; the
     * same text is added to infoResult, which readNfcIntentData later slices at fixed offsets.
     */
    public String appendHexRecord(byte[] b) {
        if (b == null)
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        String hex = "";
        String hexText = "";
        for (int n = 0; n < b.length; n++) {
            hex = (Integer.toHexString(b[n] & 0xFF));
            if (hex.length() == 1)
                hexText += ("0" + hex);
            else
                hexText += hex;
        }
        infoResult.append(hexText.toUpperCase());
        return hexText.toUpperCase();
    }

    /**
     * Spaced form for log text: {0x04, 0x00} gives "04 00 " with a trailing space; a byte below
     * 0x10 gets its leading 0 from append(0).
     */
    public String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;

        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);

            if (sTemp.length() < 2) sb.append(0);

            sb.append(sTemp.toUpperCase() + " ");
        }

        return sb.toString();
    }

    /**
     * 处理NFC的Intent的读取数据
     *
     * @param intent 发来的扫描信息
     */
    public void readNfcIntentData(Intent intent, OnNfcDataListener nfcDataListener) {

        // Reports through nfcDataListener in this order: readTag, tagStatus after connect,
        // tagStatus after close, hexadecimalResult, then readData; an exception inside either try
        // block goes to nfcError instead of the remaining calls.
        List<String> plastformTypeList = new ArrayList<String>();

        {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);//获取tag标签

            //获取tag标签唯一ID
            System.out.println("ID：" + ByteArrayToHexString(tag.getId()));

            String[] sTechLIstArray = tag.getTechList();

            for (String sTech : sTechLIstArray) {
                Log.d("TECH", sTech);
                // Logs the fourth dot-separated part of each tech name, e.g. android.nfc.tech.NfcA
                // gives NfcA.
                sTech = sTech.split("\\.")[3];
                System.out.println("收到的结果是：" + sTech);
            }

            if (tag != null) {
                try {
                    NfcA ndef = NfcA.get(tag);//获得个tag数据

                    if (ndef != null) {
                        byte[] Atqa = ndef.getAtqa();
                        int len = Atqa.length;

                        String strAtqa = "";

                        for (int i = 0; i < len; i++) {
                            strAtqa += Atqa[i];
                        }
                        String strInfo = "";
                        strInfo = "tag Atqa:" + bytesToHexString(ndef.getAtqa()) + "\n";
                        strInfo += "tag SAK:" + ndef.getSak() + "\n";
                        strInfo += "max len:" + ndef.getMaxTransceiveLength() + "\n";
                        System.out.println("读取到卡片基础信息\n" + strInfo);
                        System.out.println("是否连接 " + (ndef.isConnected()));

                        nfcDataListener.readTag(tag.getId(), Arrays.toString(sTechLIstArray), ndef.getAtqa(), ndef.getSak(), ndef.getMaxTransceiveLength());
                        // The buffer is cleared after readTag and before the first block read, so
                        // the dump holds only this tag's blocks.
                        infoResult = new StringBuilder();

                        try {
                            ndef.connect();//连接tag
                            nfcDataListener.tagStatus(ndef.isConnected());

                            byte[] command1 = new byte[]{0x30, 0};
                            byte[] result = null;
                            // The first read uses address 0, and its response sets how many
                            // further reads follow.
                            result = ndef.transceive(command1);
                            System.out.println(appendHexRecord(result));

                            if (result != null) {
                                // The second-to-last response byte times 8, divided by 16, gives
                                // the read count: a byte of 18 gives 144/16 = 9, so the loop reads
                                // addresses 4, 8, ... 32. Bytes are signed, so a value of 0x80 or
                                // above gives a count below 1 and no further reads.
                                int blockCount = (result[result.length - 2] * 8) / 16;
                                if (blockCount != 0) {
                                    for (int i = 1; i < blockCount; i++) {
                                        command1[1] = (byte) (i * 4);
                                        result = ndef.transceive(command1);
                                        System.out.println(appendHexRecord(result));
                                    }
                                }
                            }

                            // The tag is closed before parsing, so the second tagStatus reports
                            // the closed state.
                            ndef.close();
                            nfcDataListener.tagStatus(ndef.isConnected());
                            System.out.println("---------------------------" + infoResult.toString().length());

                            String res = infoResult.toString();
                            Log.e("res", res);
                            nfcDataListener.hexadecimalResult(res);

                            // Each 8-character slice of the dump covers four bytes; the dump must
                            // reach at least 152 characters, otherwise substring throws and the
                            // catch reports it through nfcError.
                            String block11 = res.substring(136, 144);
                            String block12 = res.substring(144, 152);
                            System.out.println("block 11 is " + block11);
                            System.out.println("block 12 is " + block12);

                            // The status is the last byte (last two hex digits) of the first
                            // slice.
                            String isHaveData = "状态：" + block11.substring(6, 8);
                            System.out.println("isHaveData is " + isHaveData);

                            String temperature = block12.substring(0, 4);
                            System.out.println("temperature is " + temperature);
                            Log.e("状态", isHaveData);
                            Log.e("温度", temperature);
                            DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));//保留一位小数
                            // The temperature is the first two bytes of the second slice, read as
                            // hex and divided by 1000: "9088" is 37000, giving 37.0 after
                            // one-decimal rounding.
                            double temperatureFinal = ((double) Integer.parseInt(temperature, 16)) / 1000;

                            res = isHaveData + "\n温度值：" + df.format(temperatureFinal) + " ℃";

                            // The rounding text from "#.0" is parsed again; the format always
                            // uses a dot as the decimal mark so Double.parseDouble accepts it.
                            nfcDataListener.readData(isHaveData, Double.parseDouble(df.format(temperatureFinal)), System.currentTimeMillis(), context);

                        } catch (Exception e) {
                            nfcDataListener.nfcError(e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("读取到的数据是 ndef is null");
                    }
                } catch (Exception e) {
                    nfcDataListener.nfcError(e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    private String ByteArrayToHexString(byte[] inarray) {
        int i, j, in;
        // Each byte becomes its high nibble and then its low nibble as a digit, e.g. 0x4F gives
        // "4F"; unlike bytesToHexString, no spaces are added.
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String out = "";

        for (j = 0; j < inarray.length; ++j) {
            in = (int) inarray[j] & 0xff;
            i = (in >> 4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
        return out;
    }


}
