/*
 * Keeps the selected user and that user's NFC temperature readings, and feeds chart data to the
 * page shown by NfcWebview. recordUserInfo parses a comma-separated user string into the shared
 * user field, then queryOrDeleteLocalTempData filters the readings stored under "temperature" in
 * SPUtils to today and to that user. createWebData reduces them to one row per 4-hour bin, stores
 * the rows in lists and returns them as JSON. clearLastestData and goToAmplifyActivity depend on
 * that shared state. readNfcIntentData polls an NFC-A tag, collects the hex of every response in
 * the static infoResult, and decodes a state and a temperature from fixed offsets.
 */
package com.app.nfcsdk.util;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.app.nfcsdk.NfcWebview;
import com.app.nfcsdk.bean.Temperature;
import com.app.nfcsdk.bean.User;
import com.app.nfcsdk.interf.OnNfcDataListener;
import com.app.nfcsdk.interf.OnUserDataListener;
import com.app.nfcsdk.ui.AmplifyActivity;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NfcUtil {
    private static NfcUtil nfcUtil;

    private Context context;
    /**
     * Accumulates the hex strings produced by bytesToUpperHex. readNfcIntentData resets it before
     * polling a tag and reads the concatenation afterwards; any other bytesToUpperHex call also
     * appends here.
     */
    private static StringBuilder infoResult = new StringBuilder();

    /**
     * Current user, set by recordUserInfo and cleared by clearUser. While it is null, deleting and
     * opening the chart are refused and no stored reading passes the today filter.
     */
    private User user;

    /**
     * The first call's context is kept for the lifetime of the instance; later calls ignore their
     * argument.
     */
    public static synchronized NfcUtil getInstance(Context context){
        if(null==nfcUtil){
            nfcUtil = new NfcUtil(context);
        }
        return nfcUtil;
    }

    public NfcUtil(Context context) {
        this.context = context;
        // Every construction overwrites the "users" entry with the two sample users.
        initData();
    }

    private void initData() {
        List<User> users = new ArrayList<>();

        User user = new User();
        user.setUserNo("002");
        user.setName("王五");
        user.setSex("女");
        user.setArea("EB14");
        user.setAge(41);

        users.add(user);

        User user1 = new User();
        user1.setUserNo("001");
        user1.setName("张三");
        user1.setSex("男");
        user1.setArea("EB15");
        user1.setAge(41);

        users.add(user1);

        String userJson = new Gson().toJson(users);
        SPUtils.getInstance().put("users", userJson);
    }

    /**
     * Callable from the page. It needs a user and non-empty chart rows (lists, set by the last
     * createWebData) before deleting the user's latest reading for today.
     */
    @JavascriptInterface
    public void clearLastestData() {

        if (null == user){
            Toast toast = Toast.makeText(context, "用户信息未录入", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        if(lists==null || lists.size()==0){
            Toast toast = Toast.makeText(context, "没有数据可以删除", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }

        queryOrDeleteLocalTempData(false);
    }

    /**
     * Opens AmplifyActivity with the current user's name, which is what that screen filters
     * readings by.
     */
    @JavascriptInterface
    public void goToAmplifyActivity() {
        if(null==user){
            Toast toast = Toast.makeText(context, "未录入用户", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        Intent intent = new Intent(context, AmplifyActivity.class).putExtra("name",user.getName());
        context.startActivity(intent);
    }

    //解析二维码中的用户信息
    public void recordUserInfo(Context context, String userNo, OnUserDataListener listener) {

        // Expects the comma-separated fields userNo, name, sex, area, age; e.g. "007,A,M,EB10,30"
        // gives age 30 and area "EB10".
        if (userNo == null || userNo.equals("")) {
            Toast toast = Toast.makeText(context, "二维码不可用", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            // infoData is the raw string with all commas removed, and it is passed to the listener
            // together with the parsed User.
            String infoData = userNo.replaceAll(",", "");
            String[] infos = userNo.split(",");
            int age;
            try {
                // Parsing index 4 first also checks the field count. Fewer than five fields or a
                // non-numeric age shows the toast and leaves the previous user in place.
                age = Integer.parseInt(infos[4]);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                Toast toast = Toast.makeText(context, "二维码不可用", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                return;
            }
            user = new User();
            user.setAge(age);
            user.setArea(infos[3]);
            user.setName(infos[1]);
            user.setSex(infos[2]);
            user.setUserNo(infos[0]);
            if (listener != null){
                listener.getUser(infoData, user);
            }
            // Refreshes the page with today's readings for the new user without deleting anything.
            queryOrDeleteLocalTempData(true);
        }
    }

    /**
     * With noClear true, it pushes the current user's readings from today to NfcWebview. With
     * false, it first deletes the last such reading from storage. When nothing is stored, it shows
     * a toast and pushes nothing.
     */
    public void queryOrDeleteLocalTempData(boolean noClear){
        //按当天日期和用户名筛选本地数据
        Gson gson = new Gson();
        String saveTempString = (String) SPUtils.getInstance().get("temperature", "");
        Log.e("获取本地数据", new Gson().toJson(saveTempString));
        if (saveTempString.equals("")) {
            Toast toast = Toast.makeText(context, "没有历史记录", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        } else {
            List<Temperature> saveTemp = new Gson().fromJson(saveTempString, new TypeToken<List<Temperature>>() {
            }.getType());


            List<Temperature> todayData = new ArrayList<>();
            for (int i = 0; i < saveTemp.size(); i++) {
                // A reading counts only when its time string starts with today's yyyy-MM-dd and
                // its name equals the current user's name.
                if(isToady(saveTemp.get(i).getTime()) && user!=null && user.getName().equals(saveTemp.get(i).getName())){
                    todayData.add(saveTemp.get(i));
                }
            }

            // The recursive call re-reads storage and pushes the updated list. This call then
            // continues and pushes its own todayData, which also no longer holds the removed
            // reading.
            if(!noClear && !todayData.isEmpty()){
                // todayData keeps stored order, and saving appends at the end, so its last element
                // is the most recently saved matching reading.
                saveTemp.remove(todayData.remove(todayData.size()-1));
                // The removed reading is dropped from the full stored list, which is written back.
                SPUtils.getInstance().put("temperature",gson.toJson(saveTemp));
                //先删除，再查询 并接通web传参
                queryOrDeleteLocalTempData(true);
            }

            String todayData_Json = gson.toJson(todayData);
            Log.e("获取当天数据",todayData_Json);

            String resultData = createWebData(todayData);
            Log.e("web数组数据", todayData_Json);

            NfcWebview.getInstance(context).passingParametersToWeb(resultData,false);

        }

    }

    public void clearUser(){
        user = null;
    }
    /**
     * Chart rows from the latest createWebData call; clearLastestData treats null or empty as
     * nothing to delete.
     */
    List<List<Double>> lists;
    /**
     * Keeps at most one row per 4-hour bin of today, the last one in input order. The result is up
     * to six rows of [hours since midnight, temperature, type] in bin order.
     */
    public String createWebData(List<Temperature> todayData) {
        List<List<Double>> h4_List = new ArrayList<>();
        List<List<Double>> h8_List = new ArrayList<>();
        List<List<Double>> h12_List = new ArrayList<>();
        List<List<Double>> h16_List = new ArrayList<>();
        List<List<Double>> h20_List = new ArrayList<>();
        List<List<Double>> h24_List = new ArrayList<>();
        //拼接当天所有数据，画线+ 最后温度＋坐标x＋温度y
        Calendar calendar = Calendar.getInstance();
        // The reference point is yesterday at 23:59:59, so a reading at 00:00:00 today gives h ≈
        // 0.0003 and lands in the first bin rather than being dropped.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        lists = new ArrayList<>();

        //昨天的23:59:59
        long times = calendar.getTimeInMillis();

        Log.e("昨天",""+times);
        Log.e("现在",""+System.currentTimeMillis());

        for (int i = 0; i < todayData.size(); i++) {
            //毫秒
            long timeMilles = todayData.get(i).getTimeLong() - times;
            //小时
            double h = (timeMilles / (1000.00 * 60 * 60));
            // The bins are (0,4], (4,8], … (20,24]; e.g. a reading at 09:30 gives h ≈ 9.5 and goes
            // to h12_List. Readings with h outside (0,24] are dropped.
            if(h<=4 && h>0){
                h4_List.add(Arrays.asList(h, (double) todayData.get(i).getTemperature(), (double) todayData.get(i).getType()));//对应的list
            }else if(h>4 && h<=8){
                h8_List.add(Arrays.asList(h, (double) todayData.get(i).getTemperature(), (double) todayData.get(i).getType()));//对应的list
            }else if(h>8 && h<=12){
                h12_List.add(Arrays.asList(h, (double) todayData.get(i).getTemperature(), (double) todayData.get(i).getType()));//对应的list
            }else if(h>12 && h<=16){
                h16_List.add(Arrays.asList(h, (double) todayData.get(i).getTemperature(), (double) todayData.get(i).getType()));//对应的list
            }else if(h>16 && h<=20){
                h20_List.add(Arrays.asList(h, (double) todayData.get(i).getTemperature(), (double) todayData.get(i).getType()));//对应的list
            }else if(h>20 && h<=24){
                h24_List.add(Arrays.asList(h, (double) todayData.get(i).getTemperature(), (double) todayData.get(i).getType()));//对应的list
            }
        }

        if(h4_List.size()>0){
            // The one-element subList at the last index keeps only the bin's final reading.
            List subList = h4_List.subList(h4_List.size()-1, h4_List.size());
            lists.addAll(subList);
        }
        if(h8_List.size()>0){
            List subList = h8_List.subList(h8_List.size()-1, h8_List.size());
            lists.addAll(subList);
        }
        if(h12_List.size()>0){
            List subList = h12_List.subList(h12_List.size()-1, h12_List.size());
            lists.addAll(subList);
        }
        if(h16_List.size()>0){
            List subList = h16_List.subList(h16_List.size()-1, h16_List.size());
            lists.addAll(subList);
        }
        if(h20_List.size()>0){
            List subList = h20_List.subList(h20_List.size()-1, h20_List.size());
            lists.addAll(subList);
        }
        if(h24_List.size()>0){
            List subList = h24_List.subList(h24_List.size()-1, h24_List.size());
            lists.addAll(subList);
        }

        String todayData_Json = new Gson().toJson(lists);
        Log.e("web数据", todayData_Json);

        return todayData_Json;

    }

    public interface OnSaveTempListener{
        void saveCb();
    }

    /**
     * Appends one reading to the stored list, writes the whole list back, then calls
     * listener.saveCb(). The listener is called unconditionally, so it must not be null.
     */
    public void saveTemperatureToLocal(Temperature temperature, OnSaveTempListener listener) {
        //追加存入本地
        String saveTempString = (String) SPUtils.getInstance().get("temperature", "");
        List<Temperature> saveTemp;
        if (saveTempString.equals("")) {
            saveTemp = new ArrayList<>();
        } else {
            saveTemp = new Gson().fromJson(saveTempString, new TypeToken<List<Temperature>>() {
            }.getType());

        }

        saveTemp.add(temperature);
        String saveJson = new Gson().toJson(saveTemp);
        Log.e("存入本地数据",saveJson);
        SPUtils.getInstance().put("temperature", saveJson);
        listener.saveCb();
    }

    //判断是否是当天
    private boolean isToady(String time) {
        Calendar calendar = Calendar.getInstance();// 当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 格式化对象
        String nowDate = sdf.format(calendar.getTime());
        System.out.println("今天的日期是：" + nowDate);
        Log.e("日期",time.substring(0,10));
        try {
            Date date = sdf.parse(time.substring(0,10));
            String dateTime = sdf.format(date);
            if (dateTime.equals(nowDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Throws on null. Each byte becomes two uppercase hex digits, e.g. 0x05 gives "05" and (byte)
     * 0xFF gives "FF". The result is also appended to infoResult, which is how readNfcIntentData
     * collects the tag contents.
     */
    public String bytesToUpperHex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
        }
        infoResult.append(ret.toUpperCase());
        return ret.toUpperCase();
    }

    /**
     * 将byte转为16进制
     */
    public String bytesToHexString(byte[] bArray) {
        // Puts a space after every byte, e.g. {0x0A, 0x1B} gives "0A 1B ", trailing space
        // included.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase() + " ");
        }

        return sb.toString();
    }

    /**
     * Looks up each nibble in the hex table, e.g. 0xA7 is 167: the high nibble 10 gives "A" and
     * the low nibble 7 gives "7", so the byte becomes "A7".
     */
    private String ByteArrayToHexString(byte[] inarray) {
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B",
                "C", "D", "E", "F"};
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

    /**
     * Reads an NFC-A tag from an NFC intent and reports through the listener: readTag with the
     * tag's identity, tagStatus after connect and after close, hexadecimalResult with the
     * concatenated hex of all responses, then readData with the decoded state and temperature.
     * Exceptions raised inside the try blocks go to nfcError.
     */
    public void readNfcIntentData( Intent intent, OnNfcDataListener listener) {


        List<byte[]> techResults = new ArrayList<>();
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        System.out.println("ID：" + ByteArrayToHexString(tagFromIntent.getId()));
        String[] strings = tagFromIntent.getTechList();
        for (String string : strings) {
            Log.d("TECH", string);
            String[] strs = string.split("\\.");
            String strtech = strs[3];
            System.out.println("收到的结果是：" + strtech);

        }
        if (tagFromIntent == null) {
        } else {
            try {
                NfcA nfcA = NfcA.get(tagFromIntent);

                if (nfcA == null) {

                    System.out.println("读取到的数据是 ndef is null");

                } else {

                    //读取到卡片基础信息
                    byte[] atqaInt = nfcA.getAtqa();
                    int atqaInt_count = atqaInt.length;
                    String j = "";
                    for(int i=0;i<atqaInt_count;i++){
                        j+=atqaInt[i];
                    }
                    String detail = "tag Atqa:" + bytesToHexString(nfcA.getAtqa())
                            + "\n";
                    detail += "tag SAK:" + nfcA.getSak() + "\n";
                    detail += "max len:" + nfcA.getMaxTransceiveLength()
                            + "\n";
                    System.out.println("读取到卡片基础信息\n" + detail);

                    //卡是否连接
                    System.out.println("是否连接 " + nfcA.isConnected());

                    listener.readTag(
                            tagFromIntent.getId(),
                            Arrays.toString(tagFromIntent.getTechList()),
                            nfcA.getAtqa(),
                            nfcA.getSak(),
                            nfcA.getMaxTransceiveLength());


                    //轮询读取数据
                    infoResult = new StringBuilder();
                    // infoResult was reset just above, so res below holds only this tag's
                    // responses, in the order they were received.
                    try {
                        //连接卡
                        nfcA.connect();
                        listener.tagStatus(nfcA.isConnected());
                        //第一次command
                        byte[] command = new byte[] { (byte) 0x30, (byte) 0 };

                        //第一次发送指令
                        byte[] back = nfcA.transceive(command);
                        System.out.println(bytesToUpperHex(back));

                        //获取块数＝  字节数 * 8 /16
                        if(back != null){
                            // The request count comes from the second-to-last byte of the first
                            // response. For example, 64 gives 64 × 8 / 16 = 32, so requests 1 to
                            // 31 follow with the second command byte set to i × 4 (4, 8, …, 124).
                            // A negative byte gives a negative count and no further requests.
                            int size = back[back.length-2];
                            int allSize = size*8 / 16;
                            if(allSize!=0){
                                for (int i = 1; i < allSize; i++) {
                                    command[1] = (byte) (i * 4);
                                    back = nfcA.transceive(command);
                                    String strAll = bytesToUpperHex(back);
                                    System.out.println(strAll);
                                }
                            }
                        }
                        //关闭连接
                        nfcA.close();
                        listener.tagStatus(nfcA.isConnected());
                        System.out.println("---------------------------"
                                + infoResult.toString().length());

                        String res = infoResult.toString();
                        Log.e("res",res);
                        listener.hexadecimalResult(res);

                        // These are character offsets into res, where 8 hex characters are 4
                        // bytes, so state is characters 136–143 and tempInfo is 144–151 of the
                        // concatenated responses. If less was read, substring throws and nfcError
                        // is called.
                        String state = res.substring(17*8,18*8);//状态所在
                        String tempInfo = res.substring(18*8,19*8);//温度所在
                        System.out.println("block 11 is " + state);
                        System.out.println("block 12 is " + tempInfo);

                        // The state shown is the last byte, hex characters 6–7, of its 4-byte
                        // group.
                        String stateResult = "状态：" + state.substring(6,8);//判断状态，是否有数据 state.substring(6,8)
                        System.out.println("isHaveData is " + stateResult);

                        String tempResultStr = tempInfo.substring(0,4);
                        System.out.println("temperature is " + tempResultStr);

                        Log.e("状态",stateResult);
                        Log.e("温度",tempResultStr);
                        // Locale.US fixes '.' as the decimal separator, so Double.parseDouble can
                        // read the formatted value back.
                        DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
                        // The first two bytes of tempInfo are read as a hex number and divided by
                        // 1000, e.g. "9088" is 37000, giving 37.0.
                        double temperatureDouble = Integer.parseInt(tempResultStr,16)/1000.00;
                        String tempStr = stateResult + "\n温度值：" + decimalFormat.format(temperatureDouble) + " ℃";

                        listener.readData(stateResult, Double.parseDouble(decimalFormat.format(temperatureDouble)), System.currentTimeMillis(), context);
                    } catch (Exception e) {
                        listener.nfcError(e.toString());
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                listener.nfcError(e.toString());
                e.printStackTrace();
            }
        }
    }

}
