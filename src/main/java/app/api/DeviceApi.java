/*
 * Turns JSON response bodies from the device endpoints into BaseResponse2 objects, and turns
 * Bluetooth glucose readings into BgData upload entries. Both parsers work the same way: they read
 * "code" and "message", then any optional extras. Any exception, including a missing required key,
 * is caught and logged through IxdadexLog. The response then gets code -100 instead, so callers
 * always get an object back and never an exception.
 */
package app.api;

import com.ixdadex.lib.http.model.BgData;
import com.ixdadex.lib.model.bg.BGData;

import device.DeviceInfo2;
import app.log.IxdadexLog;
import app.response.BaseResponse2;
import app.response.DeviceInfoResponse;
import util.DateFormatter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceApi {

    /*=============================================================
     *                 UUID 响应解析
     *=============================================================*/

    public static BaseResponse2<DeviceInfoResponse> parseUuidResponse(String body) {

        // The response starts empty and is filled step by step. If parsing fails after the code is
        // set, the code is overwritten with -100 and data stays null.
        BaseResponse2<DeviceInfoResponse> resp = new BaseResponse2<>();

        try {
            JSONObject json = new JSONObject(body);

            // getInt and getString throw when the key is missing or has the wrong type, which
            // sends control to the catch block.
            int code = json.getInt("code");
            String message = json.getString("message");

            resp.setCode(code);
            resp.setMessage(message);

            // isSuccess is true only for code 1, so "data" is read only then. For any other code,
            // data stays null.
            if (resp.isSuccess()) {

                JSONObject data = json.getJSONObject("data");
                DeviceInfoResponse info = new DeviceInfoResponse();

                // "uuid" is optional; if it is absent, getUuid returns null.
                if (data.has("uuid")) {
                    info.setUuid(data.getString("uuid"));
                }

                if (data.has("device_list")) {

                    JSONArray list = data.getJSONArray("device_list");
                    List<DeviceInfo2> result = new ArrayList<>();

                    for (int i = 0; i < list.length(); i++) {

                        // Each entry must have "category", "type" and "ble_name". One bad entry
                        // fails the whole response, because the exception leaves the loop.
                        JSONObject item = list.getJSONObject(i);

                        result.add(
                                DeviceInfo2.create(
                                        item.getInt("category"),
                                        item.getString("type"),
                                        item.getString("ble_name")
                                )
                        );
                    }

                    info.setDevices(result);
                }

                resp.setData(info);
            }

        } catch (Exception e) {
            e.printStackTrace();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(out));
            String stack = out.toString();
            // The text is passed as a format string, so literal percent signs in the stack trace
            // are doubled. This stops String.format from reading them as specifiers.
            IxdadexLog.errorFormatted("requestUUID response parse error:" + stack.replace("%", "%%"));

            resp.setCode(-100);
            resp.setMessage("数据解析失败");
        }

        return resp;
    }

    /*=============================================================
     *                 工具方法
     *=============================================================*/

    /**
     * 蓝牙血糖数据 -> HTTP上传实体
     */
    public static List<BgData> toBgDataList(
            String deviceId,
            String mac,
            List<BGData> glucoseList) {

        // A null or empty input gives a new empty list, never null.
        if (glucoseList == null || glucoseList.isEmpty()) return new ArrayList<>();

        List<BgData> list = new ArrayList<>();

        for (BGData g : glucoseList) {

            // One BgData is built per reading, in input order; the mac is passed for both of the
            // last two constructor arguments.
            BgData item = new BgData(deviceId, mac, mac);

            item.setMeasureId(1);

            // A reading with no meal value is sent as dining status 0.
            int meal = (g.getMeal() == null) ? 0 : g.getMeal().getCode();
            item.setDiningStatus(meal);

            // The value and the unit description are joined with no separator. A concentration of
            // 5.6 with description "d" gives "5.6d".
            item.setBg(g.getGlucoseConcentration() + g.getUnit().getDescription());

            item.setMeasureAt(DateFormatter.format(g.getTime().getTime()));

            list.add(item);
        }

        return list;
    }

    /**
     * Reads only code, message and an optional flag; no data is set, so getData returns null.
     */
    public static BaseResponse2<Void> parseUpdateDeviceInfoResponse(String body) {

        BaseResponse2<Void> resp = new BaseResponse2<>();

        try {
            JSONObject json = new JSONObject(body);

            int code = json.getInt("code");
            String message = json.getString("message");

            // "flag" is optional; when it is absent, the response keeps its default flag of 0.
            if (json.has("flag")) {
                resp.setFlag(json.getInt("flag"));
            }

            resp.setCode(code);
            resp.setMessage(message);

        } catch (Exception e) {
            e.printStackTrace();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(out));
            String stack = out.toString();
            IxdadexLog.errorFormatted("requestUpdateDeviceInfo response parse error:" + stack.replace("%", "%%"));

            resp.setCode(-100);
            resp.setMessage("数据解析失败");
        }

        return resp;
    }
}
