package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdadex.lib.http.model.BgData;
import com.ixdadex.lib.model.bg.BGData;
import com.ixdadex.lib.model.bg.Meal;
import com.ixdadex.lib.model.bg.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.response.BaseResponse2;
import app.response.DeviceInfoResponse;

/** The device-info client's parsers and the glucose upload entities. */
@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {

    @Test
    public void uuidResponseCarriesDevicesOnlyOnSuccess() {
        // A code of 1 means success; only then are uuid and the device list filled in.
        BaseResponse2<DeviceInfoResponse> ok = DeviceApi.parseUuidResponse("{\"code\":1,\"message\":\"ok\","
                + "\"data\":{\"uuid\":\"u-1\",\"device_list\":[{\"category\":2,\"type\":\"bg\",\"ble_name\":\"GL\"}]}}");
        assertTrue(ok.isSuccess());
        assertEquals("u-1", ok.getData().getUuid());
        assertEquals("GL", ok.getData().getDevices().get(0).bleName);

        // This code is read as an expired session, and the response carries no data.
        BaseResponse2<DeviceInfoResponse> refused = DeviceApi.parseUuidResponse("{\"code\":-740004,\"message\":\"x\"}");
        assertTrue(refused.isSessionExpired());
        assertNull(refused.getData());

        // a device entry without its keys fails the whole response as a local parse error
        BaseResponse2<DeviceInfoResponse> broken = DeviceApi.parseUuidResponse("{\"code\":1,\"message\":\"ok\","
                + "\"data\":{\"device_list\":[{\"category\":2}]}}");
        // A device entry without its keys produces local code -100, not the server's code.
        assertTrue(broken.toString().contains("code=-100"));
    }

    @Test
    public void glucoseReadingsBecomeUploadEntities() {
        BGData reading = new BGData();
        reading.setGlucoseConcentration(5.6f);
        reading.setUnit(Unit.MMOL_L);
        Calendar time = Calendar.getInstance();
        // The milliseconds keep the current value, but measureAt has only seconds, so the
        // assertion does not depend on them.
        time.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        reading.setTime(time);
        List<BgData> list = DeviceApi.toBgDataList("d1", "AA:BB", Arrays.asList(reading));

        // The unit's description is appended right after the value, as in "5.6" followed by the
        // mmol/L text.
        assertEquals(0, list.get(0).diningStatus); // no meal is sent as 0
        assertEquals("5.6" + Unit.MMOL_L.getDescription(), list.get(0).bg);
        assertEquals("2026-03-04 07:30:00", list.get(0).measureAt);
        reading.setMeal(Meal.FASTING);
        // FASTING is sent as 3, and a null list gives an empty list rather than an error.
        assertEquals(3, DeviceApi.toBgDataList("d1", "AA:BB", Arrays.asList(reading)).get(0).diningStatus);
        assertTrue(DeviceApi.toBgDataList("d1", "AA:BB", null).isEmpty());
    }
}
