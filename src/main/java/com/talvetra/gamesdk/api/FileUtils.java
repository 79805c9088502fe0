/*
 * File helpers: whole-file text read and write, lookup of a writable SDK directory on external
 * storage, and deletion of up to two files. readFile and writeFile log the data and close their
 * stream in finally. IOExceptions pass to the caller.
 */
package com.talvetra.gamesdk.api;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

class FileUtils {

    private static Log4Android log = new Log4Android("test_momo", "[ --- FileUtils --- ]");

    public static String readFile(File f) throws IOException {
        InputStream inStream = null;
        String str = null;
        try {

            // A missing file is not an error; the method then returns null.
            if (f.exists()) {
                inStream = new FileInputStream(f);
                // The buffer is sized from available() and filled by a single read call, and the
                // bytes are decoded as UTF-8.
                int length = inStream.available();
                byte[] buffer = new byte[length];
                inStream.read(buffer);
                str = EncodingUtils.getString(buffer, "UTF-8");
                log.debug("Read Str from File, Data = " + str);
            }
        } finally {
            IoUtils.closeQuietly(inStream);
        }

        return str;
    }

    public static void writeFile(File f, String data) throws IOException {
        OutputStream outStream = null;
        try {
            log.debug("Write Str to File, Data = " + data);
            outStream = new FileOutputStream(f);
            // Encoded with the platform default charset, which is UTF-8 on Android, matching how
            // readFile decodes.
            byte[] buffer = data.getBytes();
            outStream.write(buffer);
            outStream.flush();
        } finally {
            IoUtils.closeQuietly(outStream);
        }
    }

    public static File getExternalDir() {
        String status = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        // Only mounted, writable storage yields a directory. Read-only or unmounted storage
        // returns null, and callers then skip file access.
        if (mExternalStorageAvailable && mExternalStorageWriteable) {
            File path = Environment.getExternalStorageDirectory();
            String s = path.getAbsolutePath();

            // Avoids a doubled separator when the root path already ends in a slash.
            if (s.endsWith("/")) {
                s = s + "momo_sdk";
            } else {
                s = s + "/" + "momo_sdk";
            }

            File f = new File(s);
            if (!f.exists()) {
                // The directory is created on first use. A File for the same path is returned
                // whether or not mkdirs succeeds.
                f.mkdirs();
            }
            return new File(s);
        }
        return null;
    }

    /**
     * Either argument may be null or missing on disk. Each is deleted independently, and only the
     * second deletion is logged.
     */
    public static void deleteFiles(File imageFile, File newPicFile) {
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
        if (newPicFile != null && newPicFile.exists()) {
            newPicFile.delete();
            log.info("删除裁剪后的图片");
        }

    }

}
