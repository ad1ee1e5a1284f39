/*
 * Holds the SDK-wide state for scale connections: one shared BluetoothClient and the list of
 * device configurations. initSdk creates the client once and picks a loader based on the config
 * path's suffix. The loaders pass their JSON to setDeviceConfigJsonStr, which parses it with Gson
 * and hands the result to setConfigDeviceList; that method stores the list only when it is
 * non-empty. getDeviceConfigVo then looks entries up by id, so a configuration must be loaded
 * before lookups return anything.
 */
package com.norveto.ppscale

import android.content.Context
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.utils.BluetoothLog
import com.dornenex.bluetooth.library.utils.BluetoothUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.ReadJsonUtils
import com.dornenex.ppbase.vo.DeviceConfigVo
import com.norveto.ppscale.crypto.ConfigDecryptor

object PPBluetoothKit {
    val TAG = PPBluetoothKit::class.java.simpleName

    var sdkCode = 2
        private set

    private var bluetoothClient: BluetoothClient? = null
    private var deviceConfigVos: List<DeviceConfigVo>? = null

    fun initSdk(context: Context, appKey: String, secretKey: String, configPath: String) {
        Logger.d("$TAG initSdk")
        // The client is created on the first call only, and later calls keep it even when given a
        // different context.
        if (bluetoothClient == null) {
            bluetoothClient = BluetoothClient(context)
        }
        when {
            configPath.endsWith(".config") -> decodeDeviceConfig(context, appKey, secretKey, configPath)
            configPath.endsWith(".json") -> setDeviceConfigFilePath(context, appKey, secretKey, configPath)
            else -> setDeviceConfigJsonStr(configPath)
        }
    }

    private fun decodeDeviceConfig(
        context: Context, appKey: String, secretKey: String, configPath: String,
    ) {
        Logger.d("$TAG initSdk appKey: $appKey configPath: $configPath")
        // Branch order matters: a package with the first prefix is handled before the demo-key
        // check, so it is never rejected. The torre branch returns without loading any list.
        val decryptedJson = when {
            context.packageName.startsWith("com.dornenex.pp") -> {
                Logger.d("$TAG apply default connfiguration")
                ConfigDecryptor.decryptFromAssets(context, appKey, secretKey, configPath)
            }
            configPath.contains("torre") && context.packageName.startsWith("com.dornenex.") -> {
                Logger.d("$TAG apply torre connfiguration")
                return
            }
            // The SDK's demo app key is rejected
            appKey == "demo-app-key-placeholder" -> {
                val error = "$TAG initSdk Error " + "Please replace with your own AppKey, AppSecret, and config files "
                Logger.e(error)
                // Throws instead of continuing, so initSdk fails for callers still passing the
                // demo key.
                throw IllegalAccessException(error)
            }
            else -> ConfigDecryptor.decrypt(
                appKey,
                secretKey,
                ReadJsonUtils.readLanguageJsonFromAssets(context, configPath),
            )
        }
        setDeviceConfigJsonStr(decryptedJson)
    }

    private fun setDeviceConfigFilePath(context: Context, appKey: String, secretKey: String, configPath: String) {
        Logger.d("$TAG initSdk appKey:$appKey configPath:$configPath")
        val readJsonStr = ReadJsonUtils.readLanguageJsonFromAssets(context, configPath)
        setDeviceConfigJsonStr(readJsonStr)
    }

    fun setDeviceConfigJsonStr(jsonStr: String) {
        val listType = object : TypeToken<List<DeviceConfigVo>>() {}.type
        // Gson yields null for empty input, hence the safe call on size. setConfigDeviceList then
        // keeps whatever list was loaded before.
        val deviceList = Gson().fromJson<List<DeviceConfigVo>>(jsonStr, listType)
        Logger.d("$TAG initSdk device size ${deviceList?.size}")
        setConfigDeviceList(deviceList)
    }

    fun setDebug(isDebug: Boolean) {
        Logger.e("SDK debug:$isDebug")
        Logger.enabled = isDebug
        BluetoothLog.setDebug(isDebug)
    }

    fun getDeviceConfigVo(deviceSettingId: Int): DeviceConfigVo? {
        // A linear scan returns the first entry whose id matches, or null when no list is loaded
        // or no id matches.
        deviceConfigVos?.let {
            for (deviceConfigVo in it) {
                if (deviceConfigVo.id == deviceSettingId) {
                    return deviceConfigVo
                }
            }
        }
        return null
    }

    /**
     * Lets Java callers catch whatever ConfigDecryptor.decrypt throws. The decrypted JSON then
     * goes through the same parse-and-store path as initSdk.
     */
    @Throws(Throwable::class)
    fun setNetConfig(context: Context, appKey: String, secretKey: String, encryptStr: String) {
        Logger.d("$TAG setNetConfig appKey: $appKey")
        val realStr = ConfigDecryptor.decrypt(appKey, secretKey, encryptStr)
        setDeviceConfigJsonStr(realStr)
    }

    fun openBluetooth(): Boolean {
        return BluetoothUtils.openBluetooth()
    }

    fun isBluetoothOpened(): Boolean {
        return BluetoothUtils.isBluetoothEnabled()
    }

    fun getBluetoothClient(): BluetoothClient? = bluetoothClient

    fun setBluetoothClient(bluetoothClient: BluetoothClient?) {
        this.bluetoothClient = bluetoothClient
    }

    fun getDeviceConfigVos(): List<DeviceConfigVo>? = deviceConfigVos

    /**
     * Stores the list as given, without the empty check in setConfigDeviceList, so passing null
     * clears it.
     */
    fun setDeviceConfigVos(deviceConfigVos: List<DeviceConfigVo>?) {
        this.deviceConfigVos = deviceConfigVos
    }

    fun setConfigDeviceList(deviceConfigVos: List<DeviceConfigVo>?) {
        // A null or empty list is logged and ignored, so a failed parse never wipes a
        // configuration that is already loaded. A non-empty list replaces the old one entirely.
        if (deviceConfigVos != null && deviceConfigVos.isNotEmpty()) {
            this@PPBluetoothKit.deviceConfigVos = deviceConfigVos
        } else {
            Logger.e("$TAG setConfigDeviceList Error deviceConfigVos is empty")
        }
        deviceConfigVos?.forEach {
            Logger.i("$TAG : $it")
        }
    }
}
