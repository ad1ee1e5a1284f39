package jp.co.ixdadex.healthcare.matSystem.upload;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import jp.co.ixdadex.healthcare.matSystem.BQInsertCallback;
import jp.co.ixdadex.healthcare.matSystem.cache.CacheManager;
import jp.co.ixdadex.healthcare.matSystem.entry.FileEntry;
import jp.co.ixdadex.healthcare.matSystem.storage.BigQueryRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BqUploadTask implements Runnable {

	public static final String TAG = "a";
	public Context context = null;
	public String serviceId = null;
	public String serverHost = null;
	public String apiPath = null;
	public String userId = null;
	public String password = null;
	public BQInsertCallback callback = null;
	public String storageKey = null;
	public boolean done = false;

	/**
	 * The constructor of this class
	 * 
	 * @param context The application context
	 * @param serviceId The service id
	 * @param serverHost The server host
	 * @param apiPath The API path
	 * @param callback The object to callback
	 * @param userId The user id for basic authentication
	 * @param password The password for basic authentication
	 */
	public BqUploadTask(Context context, String serviceId, String serverHost, String apiPath,
			BQInsertCallback callback, String userId, String password) {
		this.context = context;
		this.serviceId = serviceId;
		this.serverHost = serverHost;
		this.apiPath = apiPath;
		this.callback = callback;
		this.userId = userId;
		this.password = password;
		this.storageKey = CacheManager.buildFileName(serviceId, serverHost, apiPath);
	}

	/**
	 * Cache entries (valid) are removed and reported as success; stored files go through
	 * removeData instead. Either way the entry leaves the queue.
	 */
	public final void handleResult(FileEntry fileEntry) {
		if (fileEntry.valid) {
			CacheManager.removeCacheEntry(context, storageKey, fileEntry.path);
			if (callback != null) {
				callback.onSuccess();
			}
		} else {
			CacheManager.removeData(context, storageKey, fileEntry.path);
		}

		// While any cache entry remains, the loop ends after this upload, so only stored files are
		// drained back to back; the remaining cache is retried on the next run.
		if (CacheManager.getOldestCacheKey(context, storageKey) != null) {
			done = true; // Stop while a cache file remains.
		}
	}

	@Override
	public void run() {
		FileEntry fileEntry = null;
		// Processes one entry per pass, preferring cache files over stored files, until nothing
		// remains or done is set.
		do {
			fileEntry = null;
			// Get oldest cache file
			String filePath = CacheManager.getOldestCacheKey(context, storageKey);
			if (filePath != null) {
				String content = CacheManager.getCacheValue(context, storageKey, filePath);
				fileEntry = new FileEntry(filePath, content, true);
			} else {
				// Get oldest stored file
				filePath = CacheManager.getOldestKey(context, storageKey);
				if (filePath != null) {
					String content = CacheManager.getValue(context, storageKey, filePath);
					fileEntry = new FileEntry(filePath, content, false);
				}
			}

			if (fileEntry == null) {
				break;
			}

			boolean result = false;
			int responseCode = 0;
			// Up to three attempts per entry; only IOException or a non-200 response reaches the
			// next attempt.
			for (int i = 0; i < 3; i++) {
				InputStreamReader streamReader = null;
				BufferedReader bufferedReader = null;
				InputStream inputStream = null;
				StringBuilder builder = new StringBuilder();
				PrintStream out = null;
				HttpURLConnection c = null;
				OutputStream os = null;

				try {
					URL u = new URL(BigQueryRequest.getTargetUrl(context, serviceId, serverHost, apiPath));
					
					c = (HttpURLConnection) u.openConnection();
					c.setConnectTimeout(30000);
					c.setReadTimeout(30000);
					c.setRequestMethod("POST");
					c.setUseCaches(false);
					c.setDoOutput(true);
					c.setDoInput(true);
					c.setRequestProperty("Content-Type", "application/json; charset=utf-8");

					// Basic authentication is added only when both credentials are set; otherwise
					// the request goes without it.
					if (userId != null && password != null) {
						c.setRequestProperty("Authorization",
								String.format("Basic %s", BigQueryRequest.base64Encode(userId + ":" + password)));
					}

					
					os = c.getOutputStream();
					out = new PrintStream(os);
					out.print(fileEntry.content);
					
					// The body is closed before connect, so the whole payload is written before
					// the response is read.
					out.close();
					os.close();
					
					c.connect();
					responseCode = c.getResponseCode();
					inputStream = c.getInputStream();
					streamReader = new InputStreamReader(inputStream, "UTF-8");
					bufferedReader = new BufferedReader(streamReader);
					for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
						builder.append(line);
					}
					bufferedReader.close();
					streamReader.close();
					inputStream.close();

					if (responseCode == HttpURLConnection.HTTP_OK) {
						result = true;
						handleResult(fileEntry);
						break;
					}
				} catch (MalformedURLException e) {
					Log.e(TAG, "[run] MalformedURLException");
					// These errors will not change on retry, so the attempt loop and the outer
					// loop both stop.
					done = true;
					break;
				} catch (ProtocolException e) {
					Log.e(TAG, "[run] ProtocolException");
					done = true;
					break;
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "[run] UnsupportedEncodingException");
					done = true;
					break;
				} catch (IOException e) {
					Log.e(TAG, "[run] IOException");
				} finally {
					try {
						if (c != null) {
							c.disconnect();
						}
						if (out != null) {
							out.close();
						}
						if (os != null) {
							os.close();
						}
						if (bufferedReader != null) {
							bufferedReader.close();
						}
						if (streamReader != null) {
							streamReader.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						Log.e(TAG, "[run][finally] IOException");
						// A close failure ends the outer loop after this entry, even if the upload
						// succeeded.
						done = true;
					}
					// On the first attempt, content that is not valid JSON is handled as finished
					if (i == 0) {
						try {
							new JSONObject(fileEntry.content);
						} catch (JSONException e) {
							Log.e(TAG, "[run] JSONException");
							handleResult(fileEntry);
							result = true;
							// Breaks out of the retry loop from inside finally, discarding any
							// pending break or exception and skipping later attempts.
							break;
						}
					}
				}
			}

			// Reached when all three attempts failed or a URL, protocol or encoding error broke
			// out. A failed cache entry goes back to the main store and is reported with the last
			// response code (0 if none was read); a stored file stays for a later run.
			if (result == false) {
				// Upload failed
				if (fileEntry.valid) {
					CacheManager.removeEntry(context, storageKey, fileEntry.path);
					if (callback != null) {
						callback.onError(responseCode);
					}
				}
				done = true;
			}
		} while (!done);
	}
}
