/*
 * Keeps string data as files in named subdirectories of the app cache directory, where
 * createDirectory makes the subdirectory, writeData stores text, listFileNames enumerates files
 * and removeData deletes one. Every method resolves paths through the same
 * cacheDir/recordDirName/fileName layout, and writeData needs createDirectory to have run first
 * because it creates no directories.
 */
package jp.co.ixdadex.healthcare.matSystem.storage;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CacheFiles {

    public static final String TAG = "b";

    /**
     * Only joins the names: it neither checks that the file exists nor creates the directory, and
     * returns null if either name is null.
     */
    public static String getFilePath(Context context, String recordDirName, String fileName) {
        String path = null;
        if(recordDirName == null || fileName == null) {
            return path;
        }
        File dir = new File(context.getCacheDir(), recordDirName);
        path = dir.getPath() + File.separator + fileName;

        return path;
    }

    public static void createDirectory(Context context, String recordDirName){

        if(recordDirName == null) {
            return;
        }

        File dir = new File(context.getCacheDir(), recordDirName);

        if (!dir.exists()){
            // mkdir creates a single level, so a recordDirName such as a/b fails when a does not
            // exist yet; the failure is only logged.
            boolean isSuccess = dir.mkdir();
            if(!isSuccess){
                Log.e(TAG,"[createDirectory] directory is failed to create. path:" + dir.getPath());
            }
        }
    }

    public static void writeData(Context context, String recordDirName, String fileName, String data) {
        String filePath = getFilePath(context, recordDirName, fileName);
        if(filePath == null) {
            return;
        }
        BufferedOutputStream bos = null;
        try {
            // FileOutputStream without append truncates, so each call replaces the whole file; a
            // missing directory or null data raises an exception that is printed and swallowed,
            // and the caller is not told.
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bos.write(data.getBytes(StandardCharsets.UTF_8));
            } else {
                Charset utf8 = Charset.forName("UTF-8");
                bos.write(data.getBytes(utf8));
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<String> listFileNames(Context context, String recordDirName) {
        List<String> list = new ArrayList<>();

        if(recordDirName == null) {
            return list;
        }

        File dir = new File(context.getCacheDir(), recordDirName);
        // listFiles returns null when the directory is missing or unreadable, which yields an
        // empty list; the order of names is whatever the file system gives.
        File[] files = dir.listFiles(new NonDirectoryFilter());

        if(files == null){
            return list;
        }

        for(File file : files){
            list.add(file.getName());
        }

        return list;
    }

    public static void removeData(Context context, String recordDirName, String fileName){
        String filePath = getFilePath(context, recordDirName, fileName);
        if(filePath == null) {
            return;
        }
        File file = new File(filePath);
        if(!file.exists()) {
            return;
        }

        boolean isSuccess = file.delete();
        if(!isSuccess){
            Log.e(TAG,"[removeData] Failed to delete the file. file:" + fileName);
        }

    }

}
