/*
 * Uploads stored JSON records for one namespace, collection and document by HTTP POST, one record
 * at a time. Each pass of run takes a record from pickNextData and tries to send it up to
 * RETRY_COUNT times. A 200 response deletes the record from its preferences file. A failed cache
 * record moves into the tanking store and is reported through callback.onError. The shared
 * finished flag ends the outer loop.
 */
package jp.co.ixdadex.healthcare.matSystem.task;

import static jp.co.ixdadex.healthcare.matSystem.constants.ServerInfo.CONNECTION_TIME_OUT;
import static jp.co.ixdadex.healthcare.matSystem.constants.ServerInfo.HEADER_KEY_AUTH;
import static jp.co.ixdadex.healthcare.matSystem.constants.ServerInfo.HEADER_VALUE_AUTH;
import static jp.co.ixdadex.healthcare.matSystem.constants.ServerInfo.READ_TIME_OUT;
import static jp.co.ixdadex.healthcare.matSystem.constants.ServerInfo.RETRY_COUNT;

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

import org.json.JSONObject;

import jp.co.ixdadex.healthcare.matSystem.BQInsertCallback;
import jp.co.ixdadex.healthcare.matSystem.manager.TankingManager;
import jp.co.ixdadex.healthcare.matSystem.model.TankingData;
import jp.co.ixdadex.healthcare.matSystem.utils.RequestFormatter;

/**
 * BigQuery Insert Runnable
 */
public class InsertRunnable implements Runnable {

    public static final String       logTag = InsertRunnable.class.getSimpleName();

    /**
     * With a null context every TankingManager lookup returns null, so pickNextData returns null
     * and run ends without sending.
     */
    public Context                   context;
    public String                    namespace;
    public String                    collection;
    public String                    documentId;
    /**
     * Key prefix shared by both stores: namespace a, collection b and document c give a|b|c, and
     * the cache file is a|b|c|cache.
     */
    public String                    fileName;
    public BQInsertCallback          callback;
    public String                    username;
    public String                    password;
    /**
     * Stops run's outer loop once true. Nothing here resets it, so after it is set a later run on
     * this instance handles one record at most.
     */
    public boolean                   finished = false;

    /**
     * Constructor
     */
    public InsertRunnable(Context c,String ns,
                          String col,String docId,
                          BQInsertCallback callback,
                          String username,String password) {
        context = c;
        namespace = ns;
        collection = col;
        documentId = docId;
        this.callback = callback;
        this.username = username;
        this.password = password;

        // Computed once, so later changes to namespace, collection or documentId alter the target
        // URL but not which stored records are read.
        fileName = TankingManager.getTankingFileName(namespace,collection,documentId);

    }

    /**
     * This method is used to pick data which is next send target.
     *
     * @return next send data
     */
    public final TankingData pickNextData() {
        TankingData retData = null;

        String key = null;
        // Cache is checked first, so tanking records are picked only once the cache file is empty.
        // Keys are millisecond timestamps sorted as strings, oldest first.
        if( (key = TankingManager.getOldestKeyInCache(context,fileName)) != null ) {
            JSONObject value = TankingManager.getValueFromCache(context,fileName,key);
            retData = new TankingData(key,value,true);
        } else if( (key = TankingManager.getOldestKey(context,fileName)) != null ) {
            JSONObject value = TankingManager.getValue(context, fileName, key);
            retData = new TankingData(key,value,false);
        }

        return retData;
    }

    @Override
    public void run() {
        String result = "";
        TankingData data = null;

        while( (data = pickNextData()) != null ) {
            // Keeps the last status read across attempts. It stays 0 if none was read, for example
            // when each connect times out, and onError then gets 0.
            int responseCode = 0;
            boolean succeeded = false;
            //送信処理
            for( int i = 0; i < RETRY_COUNT; i++ ) {
                HttpURLConnection con = null;
                OutputStream out = null;
                PrintStream ps = null;
                InputStream in = null;
                InputStreamReader inReader = null;
                BufferedReader buffer = null;
                StringBuilder response = new StringBuilder();
                try {
                    //送信処理
                    String targetUrl = RequestFormatter.getTargetUrl(namespace, collection, documentId);
                    URL url = new URL(targetUrl);
                    con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(CONNECTION_TIME_OUT);
                    con.setReadTimeout(READ_TIME_OUT);
                    con.setRequestMethod("POST");
                    con.setUseCaches(false);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    //「Content-Type：application/json」を明示してデータ送信
                    con.setRequestProperty("Content-Type",
                            "application/json; charset=utf-8");
                    //Basic認証を有効にする
                    if (username != null && password != null) {
                        String sessionInfo = username + ":" + password;
                        String encodeString = RequestFormatter.getBase64Encode(sessionInfo);
                        con.setRequestProperty(HEADER_KEY_AUTH,
                                String.format(HEADER_VALUE_AUTH, encodeString));
                    }
                    // getOutputStream opens the connection itself, so the later connect() call
                    // adds nothing. The body must be written before the response is requested.
                    out = con.getOutputStream();
                    ps = new PrintStream(out);
                    ps.print(data.getSendData().toString());
                    ps.close();
                    out.close();

                    //HTTP通信の接続開始
                    con.connect();

                    //HTTPレスポンスコード
                    responseCode = con.getResponseCode();

                    in = con.getInputStream();
                    inReader = new InputStreamReader(in, "UTF-8");
                    buffer = new BufferedReader(inReader);

                    String line = null;
                    while ((line = buffer.readLine()) != null) {
                        response.append(line);
                    }
                    buffer.close();
                    inReader.close();
                    in.close();
                    result = response.toString();
                    String log = "[onResponse] Response code : " + responseCode;
                    log = "[onResponse] Response body : " + result;

                    // Only 200 is success. Statuses of 400 and up make getInputStream throw, which
                    // reaches the IOException retry. Other codes such as 201 retry through the
                    // else branch, so three 201 replies count as failure.
                    if(responseCode == HttpURLConnection.HTTP_OK) {
                        //成功！
                        succeeded = true;
                        // Only cache records fire onSuccess, while a sent tanking record is
                        // deleted without a callback.
                        if(data.isCacheData()) {
                            //キャッシュから削除
                            TankingManager.removeDataInCache(context, fileName, data.getId());
                            if(callback != null) callback.onSuccess();
                        } else {
                            //タンキングから削除
                            TankingManager.removeData(context, fileName, data.getId());
                        }
                        // After any success, remaining cache entries end the loop: with two cached
                        // records, the first is sent and the second is not sent by this run.
                        if(TankingManager.getOldestKeyInCache(context, fileName) != null) {
                            //次回処理へ回す
                            finished = true;
                        }
                        break;
                    }
                    else {
                        //失敗！リトライ
                        continue;
                    }

                }
                catch (MalformedURLException e) {
                    // A bad URL is not retried, since each attempt builds it from the same fields.
                    // succeeded stays false, so the record takes the failure path below.
                    Log.e(logTag, "[run] MalformedURLException");
                    //次回処理へ回す
                    finished = true;
                    break;
                }
                catch (ProtocolException e) {
                    Log.e(logTag, "[run] ProtocolException");
                    //次回処理へ回す
                    finished = true;
                    break;
                }
                catch (UnsupportedEncodingException e) {
                    Log.e(logTag, "[run] UnsupportedEncodingException");
                    //次回処理へ回す
                    finished = true;
                    break;
                }
                catch (IOException e) {
                    // Covers timeouts, connection errors and error statuses, and retries until
                    // RETRY_COUNT attempts are used. The three subclasses above must stay ahead of
                    // this catch.
                    Log.e(logTag, "[run] IOException");
                    //リトライ
                    continue;
                }
                finally {
                    //HTTP通信の接続終了
                    if(con != null) con.disconnect();
                    // finally runs after every attempt, including continue and break, so each
                    // attempt releases its own connection and streams.
                    try {
                        if(ps != null)          ps.close();
                        if(out != null)         out.close();
                        if(buffer != null)      buffer.close();
                        if(inReader != null)    inReader.close();
                        if(in != null)          in.close();
                    }
                    catch (IOException e) {
                        Log.e(logTag, "[run][finally] IOException");
                        // A close failure also ends the outer loop after the current record.
                        finished = true;
                    }
                }
            }

            if(!succeeded) {
                if(data.isCacheData()) {
                    // The cache record moves to the tanking store, so later picks reach it only
                    // once the cache is empty. A failed tanking record simply stays where it is.
                    TankingManager.moveToTankingFromCache(context, fileName, data.getId());
                    //失敗として呼び出し元に通知
                    if(callback != null) callback.onError(responseCode);
                }
                //次回処理へ回す
                finished = true;
            }

            if(finished) {
                break;
            }
        }
    }
}
