/*
 * Reads and writes whole files as bytes or encoded strings, and appends timestamped lines to an
 * error log and a daily log. Each file read or write first creates the file and its parent
 * directories. The I/O methods catch any exception and print its trace, so failure shows only as
 * null, false, an empty string or nothing. The string helpers delegate to the byte helpers, and
 * the log helpers build their line with DateUtil before calling writeString in append mode.
 */
package com.ixdadex.lib.utils;

import com.ixdadex.lib.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    public static final String TAG = "FileUtil";

    /**
     * Compares the lowercased text after the last dot with suffix exactly, so suffix must be
     * lowercase and without the dot; a name with no dot compares the whole name.
     */
    private boolean checkIsImageFile(String fName, String suffix) {
        boolean isImageFile = false;
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();
        if (FileEnd.equals(suffix)) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Makes missing parent directories before creating the empty file, because createNewFile
     * throws when the parent is absent; returns path unchanged.
     */
    public static String createIfNotExist(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * byte 方式读取
     *
     * @param path
     * @return
     */
    public static byte[] readBytes(String path) {

        try {
            createIfNotExist(path);
            InputStream in = new FileInputStream(path);
            // Sizes the buffer from available() and fills it with one read; since a missing file
            // was just created empty, it yields an empty array rather than null.
            byte[] b = new byte[in.available()];
            in.read(b);
            in.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取字符串
     *
     * @param path
     * @param encoding
     * @return
     */
    public static String readString(String path, String encoding) {
        byte[] b = readBytes(path);
        String s = "";
        try {
            // If readBytes returned null, this constructor throws and s stays the empty string; an
            // unknown encoding ends the same way.
            s = new String(b, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static void saveErrLog(String content) {
        String ts = DateUtil.date2String(DateUtil.timestampToDate(System.currentTimeMillis()));
        writeString(Constants.IXDADEX_BLE_ERRORLOG, ts + "  " + content + "\r\n", "utf-8", true);
    }

    public static void saveLog(String content) {
        String ts = DateUtil.date2String(DateUtil.timestampToDate(System.currentTimeMillis()));
        String ta = DateUtil.date2StringD(DateUtil.timestampToDate(System.currentTimeMillis()));
        // The yyyy-MM-dd date picks the file name, so each day's lines go to their own .txt file,
        // while the line itself carries the millisecond timestamp.
        writeString(Constants.IXDADEX_BLE_NORMALLOG+"-"+ta+".txt", ts + "  " + content + "\r\n", "utf-8", true);
    }

    /**
     * byte方式 写入
     *
     * @param path
     * @param b
     * @param append
     * @return
     */
    public static boolean writeBytes(String path, byte[] b, boolean append) {
        try {
            createIfNotExist(path);
            // With append true the bytes go to the end of the file; with false the file is
            // truncated first.
            OutputStream out = new FileOutputStream(path, append);
            out.write(b);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入字符串
     *
     * @param path
     * @param content
     * @param encoding
     * @param append
     */
    public static void writeString(String path, String content, String encoding, boolean append) {

        try {
            byte[] b = content.getBytes(encoding);
            writeBytes(path, b, append);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getFileDir(String path, String suffix) {
        List<String> list = new ArrayList<>();
        File dir = null;
        File files[] = null;
        try {
            dir = new File(path);
            files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (checkIsImageFile(file.getPath(), suffix)) {
                    list.add(file.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
