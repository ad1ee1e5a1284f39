/*
 * Extracts a zip archive stored in the app's assets into a directory on disk, and copies a local
 * file into shared storage through MediaStore. Both unzip methods walk the archive with one
 * ZipInputStream: each getNextEntry call moves the stream to the next entry, whose bytes are then
 * read until read returns -1, which marks the end of that entry rather than of the archive.
 * Directories are created as they are met, and files that already exist are overwritten.
 */
package com.prinozo.mmcassistant.activity.measure.bp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {

    /**
     * Each output path is built by string concatenation with File.separator, so outPathString
     * should not already end with a separator.
     */
    public static void UnZipAssetsFolder(Context ctx, String assetsFileString, String outPathString) throws Exception {

        ZipInputStream inZip = new ZipInputStream(ctx.getAssets().open(assetsFileString));
        ZipEntry zipEntry;
        String szName;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            // Directory entry names end in "/", so dropping the last character turns "img/" into
            // "img" before mkdirs.
            if (zipEntry.isDirectory()) {
                //strip the trailing separator from the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                folder.mkdirs();
            } else {
                Log.e("UnzipAssets", outPathString + File.separator + szName);
                File file = new File(outPathString + File.separator + szName);
                // Parent folders are created here only for new files; an existing file is reused
                // and truncated by the FileOutputStream below.
                if (!file.exists()) {
                    Log.e("UnzipAssets", "Create the file:" + outPathString + File.separator + szName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                // Each pass copies at most 1024 bytes, and read returns -1 at the end of the
                // current entry so the outer loop can continue with the next one.
                int len ;
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        // Closing the ZipInputStream also closes the asset stream it wraps.
        inZip.close();
    }

    /**
     * Same extraction as UnZipAssetsFolder, but each entry name is resolved against
     * destinationDirectory with the File(parent, child) constructor, and the parent folder of
     * every file is created whether or not the file already exists.
     */
    public static void unzipAssetsFolder(Context context, String zipFileName, String destinationDirectory) throws IOException {
        InputStream is = context.getAssets().open(zipFileName);
        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry entry;

        // 遍历压缩包中的所有条目
        while ((entry = zis.getNextEntry()) != null) {
            String name = entry.getName();
            File outputFile = new File(destinationDirectory, name);

            if (entry.isDirectory()) {
                // 如果是目录，创建目录
                outputFile.mkdirs();
            } else {
                // 如果是文件，解压到目标目录中
                File parent = outputFile.getParentFile();

                // 创建父目录（如果不存在）
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int len;

                while ((len = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
            }
        }

        zis.close();
    }

    /**
     * Inserts a MediaStore row named fileName on the "external" volume, then streams the bytes of
     * the local file at filePath into the Uri returned by that insert.
     */
    public static void saveToPublicDirectory(Context context,String filePath, String fileName) {
        ContentResolver contentResolver = context.getContentResolver();
        File sourceFile = new File(filePath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        Uri contentUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
        // insert returns null when the provider rejects the row; nothing is copied in that case.
        if (contentUri == null) {
            Log.e("ZipUtils", "Failed to save file to public directory.");
            return;
        }

        try {
            // The source is opened as a file Uri through the ContentResolver, so a missing path
            // surfaces as a FileNotFoundException, which the IOException handler below catches.
            InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(sourceFile));
            OutputStream outputStream = contentResolver.openOutputStream(contentUri);

            byte[] buffer = new byte[1024];
            int length;
            // Copying stops as soon as read returns 0 or -1.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.close();
            inputStream.close();
            Log.d("ZipUtils", "File saved to public directory.");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ZipUtils", "Failed to save file to public directory.");
        }
    }
}
