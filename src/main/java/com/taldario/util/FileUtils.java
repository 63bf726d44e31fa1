/*
 * Helpers for files addressed by path strings: existence checks, creating a file or a single
 * directory, copying a stream or a UTF-8 string into a file, reading a text file, and saving a
 * bitmap as a timestamped PNG. Paths are joined by concatenation, so directory arguments need a
 * trailing separator. Most failures are printed or logged rather than thrown, and callers get
 * null, an empty string or a partly written file.
 */
package com.taldario.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FileUtils {
    /**
     * Copy buffer size in bytes.
     */
    private static int FILESIZE = 4096;

    public static File createSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        // Returns false without error when the file exists; the same File object is returned
        // either way.
        file.createNewFile();
        return file;
    }

    public static File createSDDir(String dirName) {
        File smapPath = new File(dirName);
        // mkdir creates only the last path element, so a missing parent makes it fail quietly.
        smapPath.mkdir();
        return smapPath;
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * Creates the directory and copies the whole stream into path+fileName, overwriting older
     * content. Returns null if the file could not be created, and the File even after a partial
     * copy. The input stream is not closed here.
     */
    public static File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            createSDDir(path);
            file = createSDFile(String.valueOf(path) + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[FILESIZE];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Encodes str as UTF-8 and delegates the write. A null str throws a NullPointerException,
     * which is not caught.
     */
    public static File write2SDFromString(String path, String fileName, String str) {
        File file = null;
        try {
            InputStream input = new ByteArrayInputStream(str.getBytes("UTF-8"));
            return write2SDFromInput(path, fileName, input);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Returns the text with "\n" after every line, including the last, decoded with the platform
     * default charset. A directory, a missing file or a read error gives "".
     */
    public static String ReadTxtFile(String strFilePath) {
        String content = "";
        File file = new File(strFilePath);
        if (file.isDirectory()) {
            DdUtil.log("The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    while (true) {
                        String line = buffreader.readLine();
                        if (line == null) {
                            break;
                        }
                        content = String.valueOf(content) + line + "\n";
                    }
                    instream.close();
                }
            } catch (FileNotFoundException e) {
                DdUtil.log("The File doesn't not exist.");
            } catch (IOException e2) {
                DdUtil.log(e2.getMessage());
            }
        }
        return content;
    }

    /**
     * Returns null when SystemUtil reports no SD card.
     */
    public static String getSDPath() {
        String str;
        if (SystemUtil.hasSdCard()) {
            str = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            str = null;
        }
        return str;
    }

    @SuppressLint({"SimpleDateFormat"})
    public static String saveBitmap(Bitmap mBitmap) {
        String filename = null;
        try {
            String path = "";
            if (SystemUtil.hasSdCard()) {
                path = Environment.getExternalStorageDirectory().getPath();
            }
            String filepath = String.valueOf(path) + "/" + "myImg/";
            String imagePath = String.valueOf(filepath) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
            File files = new File(filepath);
            if (!files.exists()) {
                files.mkdirs();
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            // Set before compressing, then reset to null in the catch if flush or close throws.
            filename = imagePath;
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            if (fOut != null) {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            filename = null;
        }
        return filename;
    }
}
