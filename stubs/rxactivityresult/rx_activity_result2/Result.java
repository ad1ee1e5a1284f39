package rx_activity_result2;

import android.app.Activity;

/** Stand-in for RxActivityResult's Result (not served by any registry): what the started activity returned. */
public class Result<T extends Activity> {
    private final int resultCode;

    Result(int resultCode) {
        this.resultCode = resultCode;
    }

    public int resultCode() {
        return resultCode;
    }
}
