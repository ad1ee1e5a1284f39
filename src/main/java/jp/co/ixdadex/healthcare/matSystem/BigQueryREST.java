/*
 * Queues records for upload and manages the local store where they wait. insert adds platform,
 * app, user and device metadata to a record, turns it into JSON and saves it in the store named by
 * CacheManager.buildFileName(email, password, bqKey). It then posts a BqUploadTask on a
 * HandlerThread kept for that store name. The clear, count and size-limit methods use the same
 * name plus a "|cache" companion, so every call with the same email, password and bqKey shares one
 * store. The installation UUID and the settings are kept in one private SharedPreferences file.
 */
package jp.co.ixdadex.healthcare.matSystem;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import jp.co.ixdadex.healthcare.matSystem.cache.CacheManager;
import jp.co.ixdadex.healthcare.matSystem.storage.CacheFiles;
import jp.co.ixdadex.healthcare.matSystem.storage.BigQueryRequest;
import jp.co.ixdadex.healthcare.matSystem.upload.BqUploadTask;

import org.json.JSONObject;

public class BigQueryREST
{
	public static final String TAG = "BigQueryREST";
	/**
	 * Upload threads keyed by store name. insert creates them lazily and nothing here removes
	 * them, so each store keeps one looper thread.
	 */
	public static Map<String,HandlerThread> threads = new HashMap<>();
	
	/**
	 * Empties both the main store and its "|cache" companion.
	 */
	public static void clearTanking(Context context, String email, String password, String bqKey) {
		CacheManager.clearAllData(context, CacheManager.buildFileName(email, password, bqKey));
		CacheManager.clearAllData(context, CacheManager.buildFileName(email, password, bqKey)+"|cache");
	}
	
	/**
	 * Counts entries in the main store only and leaves out the "|cache" companion.
	 */
	public static int getTankingNum(Context context, String email, String password, String bqKey) {
		
		int tankingSize = CacheManager.getTankingSize(context, CacheManager.buildFileName(email, password, bqKey));
		
		String msg = "[getTankingNum] count:" + tankingSize;
		
		return tankingSize;
	}
	
	/**
	 * Generates an id on the first call, saves it and returns the saved value on later calls.
	 * Returns null when context is null.
	 */
	public static String getUUID(Context context)
	{
		if (context == null) {
			return null;
		}

		SharedPreferences sp = context.getSharedPreferences("Elvodor Firestore Rest Api",
				Context.MODE_PRIVATE);
		String uuid = sp.getString("ApplicationUUID", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
		
			sp.edit().putString("ApplicationUUID", uuid).apply();
		}
		
		String msg = "[getUUID] uuid:" + uuid;
		
		return uuid;
	}


	/**
	 * The method is synchronized on the class, so callers run the threads lookup, the first-time
	 * store setup and the cache insert one at a time. Returns true once the record is saved and a
	 * task is posted. Returns false if no JSON can be built or the thread is not alive.
	 */
	public synchronized static boolean insert(Context context,
											  String email,
											  String password,
											  String bqKey,
											  BQRecord body,
											  BQInsertCallback cb,
											  String url,
											  String tablename) {
		
		BQRecord mc = new BQRecord();
		
		BQRecord mrsAPI = new BQRecord();
		{
			mrsAPI.putField(Build.BRAND, "brand");
			mrsAPI.putField(Build.DEVICE, "device");
			mrsAPI.putField(Build.HARDWARE, "hardware");
			mrsAPI.putField(Build.MANUFACTURER, "manufacture");
			mrsAPI.putField(Build.MODEL, "model");
			mrsAPI.putField(Build.PRODUCT, "product");
			
			mrsAPI.putField(Build.VERSION.INCREMENTAL, "incremental");
			mrsAPI.putField(Build.VERSION.RELEASE, "release");
			mrsAPI.putField(Build.VERSION.SDK_INT, "sdk_int");
		}
		mc.putField(mrsAPI, "android");
		
		// Without a context only the android subrecord is added.
		if (context != null) {
			BQRecord mrsApp = new BQRecord();
			try {
				final PackageManager pm = context.getPackageManager();
				final ApplicationInfo ai = context.getApplicationInfo();
				final String packageName = ai.packageName;
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				mrsApp.putField(ai.loadLabel(pm).toString(), "name");
				mrsApp.putField(pi.versionName, "version");				
				mrsApp.putField(packageName, "id");
				
				Runtime rt = Runtime.getRuntime();
				// Memory figures are truncated to long. For example, 8192 KB total with 2048 KB
				// free gives usedMem 75.
				double totalMemoryKB = rt.totalMemory() / 1024.0;
				mrsApp.putField((long)totalMemoryKB, "totalMemKB");
				
				double usedMemPct   = (rt.totalMemory() - rt.freeMemory()) / (double) rt.totalMemory() * 100.0;
				mrsApp.putField((long)usedMemPct, "usedMem");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mc.putField(mrsApp, "app");
			
			BQRecord mrsUser = new BQRecord();
			String uuid = getUUID(context);
			mrsUser.putField(uuid, "uuid");
			mc.putField(mrsUser, "user");
			
			BQRecord mrsDevice = new BQRecord();
			{
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				if (pm != null) {
					boolean screenOn;
					// isInteractive exists from API 20 (KITKAT_WATCH), so older releases fall back
					// to isScreenOn.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
						screenOn = pm.isInteractive();
					} else {
						screenOn = pm.isScreenOn();
					}
					mrsDevice.putField(screenOn ? "on" : "off", "screenState");
				}
				
				// With a null receiver this returns the last sticky battery broadcast and
				// registers nothing.
				Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				if (intent != null) {
					// Float division keeps the fraction: level 45 of scale 200 gives 22.5, which
					// is stored as 22.
					float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
					float scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
					mrsDevice.putField((long)(level / scale * 100.0F), "batteryLevel");
					
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
					// Status values not listed here leave chargeState unset.
					switch (status) {
						case BatteryManager.BATTERY_STATUS_DISCHARGING:
						case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						case BatteryManager.BATTERY_STATUS_UNKNOWN:
							mrsDevice.putField("unplugged", "chargeState");
							break;
						case BatteryManager.BATTERY_STATUS_CHARGING:
							mrsDevice.putField("charging", "chargeState");
							break;
						case BatteryManager.BATTERY_STATUS_FULL:
							mrsDevice.putField("full", "chargeState");
							break;
						default:
							break;
					}
				}
				
				long bootMilli = SystemClock.elapsedRealtime();
				mrsDevice.putField(bootMilli, "bootMs");
				
				// The same instant feeds timeUTC as epoch seconds and timeLocal formatted in the
				// default zone.
				Calendar calUTC = Calendar.getInstance();
				calUTC.setTimeInMillis(System.currentTimeMillis());
				mrsDevice.putFieldTimestamp(calUTC, "timeUTC");
				
				String zoneId = TimeZone.getDefault().getID();
				mrsDevice.putField(zoneId, "timezone");
				
				mrsDevice.putFieldDateTime(calUTC, "timeLocal");
			}
			mc.putField(mrsDevice, "device");
		}
		
		// The metadata keys android, app, user and device replace same-named keys already in body.
		if (body != null) {
			body.add(mc);
		}
		
		JSONObject json = BigQueryRequest.getRequestJson(body);
		if (json == null) {
			Log.e(TAG, "[insert] invalid parameter : json format");
			return false;
		}
		
		String TABLE_NAME = CacheManager.buildFileName(email, password, bqKey);
		
		HandlerThread thread = threads.get(TABLE_NAME);
		// On the first use of a store name, this starts its thread, creates both directories,
		// migrates preference data for both and removes cache entries before the first value below
		// is inserted.
		if (thread == null) {
			thread = new HandlerThread(TABLE_NAME);
			threads.put(TABLE_NAME, thread);
			thread.start();
			CacheFiles.createDirectory(context, TABLE_NAME);
			CacheFiles.createDirectory(context, TABLE_NAME + "|cache");

			CacheManager.migrateSharedPreferences(context, TABLE_NAME);
			CacheManager.migrateSharedPreferences(context, TABLE_NAME + "|cache");

			CacheManager.removeCacheEntries(context, TABLE_NAME);
		}
		CacheManager.insertCacheValue(context, CacheManager.buildFileName(email, password, bqKey), json.toString());
		
		// One task is posted per insert, and tasks run in order on the store's own thread.
		if (thread.isAlive()) {
			Handler handler = new Handler(thread.getLooper());
			handler.post(new BqUploadTask(context, email, password, bqKey, cb, url, tablename));
			return true;
		}
		return false;
	}

	/**
	 * A null context or negative maxSize is ignored. The main store gets maxSize and the "|cache"
	 * companion gets maxSize + 10, for example 50 and 60. Each limit is written before its trim,
	 * and apply updates the in-memory preferences at once.
	 */
	public static void setTankingMaxSize(Context context, String email, String password, String bqKey, int maxSize) {
		if (context == null) {
			return;
		}
		if (maxSize >= 0) {
			SharedPreferences sp = context.getSharedPreferences("Elvodor Firestore Rest Api",
					Context.MODE_PRIVATE);
			String TABLE_NAME = CacheManager.buildFileName(email, password, bqKey);
			String key = "TankingMaxSize" + "|" + TABLE_NAME;
			sp.edit().putInt(key, maxSize).apply();

			CacheManager.trimToMaxSize(context, TABLE_NAME);

			String cacheTableName = TABLE_NAME + "|cache";
			String cacheKey = key + "|cache";
			sp.edit().putInt(cacheKey, maxSize + 10).apply();

			CacheManager.trimToMaxSize(context, cacheTableName);
			
			String msg = "[setTankingMaxSize] set MaxSize:" + maxSize + " into:" + cacheKey;
		}
	}

	/**
	 * A null url removes the stored tracking URL.
	 */
	public synchronized static void setTrackingURL(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences("Elvodor Firestore Rest Api",
				Context.MODE_PRIVATE);
		if (url == null) {
			sp.edit().remove("TrackingURL").apply();
		} else {
			sp.edit().putString("TrackingURL", url).apply();
		}
	}
}
