package com.prinozo.mmcassistant.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.measure.bp.receiver.BluetoothReceiver;
import com.prinozo.mmcassistant.view.LoadingViewHelper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the current screens: status bar in the screen's colour, the title bar's back button,
 * a loading overlay, the requests of the screen (disposed with it), the Bluetooth switch and the
 * blood pressure devices' preferences.
 */
public class BaseActivity extends AppCompatActivity {
    /** The screen's requests; disposed when it is destroyed. */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected BluetoothReceiver bluetoothReceiver;
    /** The blood pressure devices' preferences file (bound cuff, chosen user, ...). */
    protected SharedPreferences mSharedPreferences;
    private LoadingViewHelper mLoadingViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen opens the same file by name. Renaming it leaves the values saved under the
        // old name behind.
        mSharedPreferences = getSharedPreferences("zzmedocr_sp", MODE_PRIVATE);
        Window window = getWindow();
        // A status bar colour only shows with system bar backgrounds drawn and the translucent
        // flag cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Called during onCreate, so an override can't rely on fields its subclass sets later.
        window.setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        // Dark icons for the light default colour. This replaces any other system UI flags set
        // earlier.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The colour resource of the status bar. */
    protected int getStatusBarColor() {
        return R.color.white;
    }

    /** The back arrow of the title bar closes the screen. */
    protected void initBackView() {
        // Call after setContentView. A layout without this id gets no back action.
        View back = findViewById(R.id.imageview_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /** A loading overlay over the screen, with no shade. */
    public void showClearLoading() {
        // Made on first use and reused after that.
        if (mLoadingViewHelper == null) {
            mLoadingViewHelper = new LoadingViewHelper(this);
        }
        mLoadingViewHelper.showLoading();
    }

    public void hideLoading() {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.hideLoading();
        }
    }

    /** Listens to Bluetooth being switched on and off; the screen unregisters bluetoothReceiver. */
    protected void registerBluetoothReceiver(BluetoothReceiver.OnBluetoothChangeListener listener) {
        // A second call replaces the field, so only the last receiver can be unregistered through
        // it.
        bluetoothReceiver = new BluetoothReceiver(listener);
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    protected boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False on a device without Bluetooth.
        return adapter != null && adapter.isEnabled();
    }

    @Override
    protected void onDestroy() {
        // Requests added after this are disposed at once.
        mDisposable.dispose();
        super.onDestroy();
    }
}
