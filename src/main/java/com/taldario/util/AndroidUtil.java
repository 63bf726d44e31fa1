/*
 * Derives and caches device and install identifiers, and saves, loads and deletes serialized
 * objects in the app's private file storage. The ids live in static fields, so each is computed
 * once per process. getAppId assembles a string from OS version, app version, channel and device
 * model, calling getChannel on the way. getAppidFirst persists appId to a file on first use, so it
 * should run after getAppId; otherwise the file receives an empty string. getPrimaryKey keeps a
 * device key in preferences and mirrors it into Preferences.PRIMARYKEY.
 */
package com.taldario.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AndroidUtil {
    /**
     * Cached result of getAppId; an empty string means it has not been built yet.
     */
    private static String appId = "";
    private static String channel = "";
    /**
     * Contents of the persisted id file; null means not read yet, and a failed read stores "" so
     * it is not retried.
     */
    private static String AppIdFirst = null;

    // Builds the id from OS version, app type, app version, channel, device model and a reserved suffix.
    public static String getAppId(Context context) {
        String AppIdString = "";
        try {
            // Return the id built by an earlier call, if it is non-empty.
            if (appId != null) {
                if (!"".equals(appId)) {
                    return appId;
                }
            }
            AppIdString = "A";
            // The release string has its dots removed and is fitted to four digits, keeping the
            // last four or left-padding with zeros: "4.4.2" becomes "442", then "0442".
            String sysVersion = Build.VERSION.RELEASE.replaceAll("\\.", "");
            try {
                if (sysVersion.length() > 4) {
                    sysVersion = sysVersion.substring(sysVersion.length() - 4);
                } else {
                    for (int i = 4 - sysVersion.length(); i > 0; i += -1) {
                        sysVersion = "0" + sysVersion;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sysVersion = "0000";
            }
            AppIdString = String.valueOf(AppIdString) + sysVersion;
            AppIdString = String.valueOf(AppIdString) + "QK";
            // DdUtil version fields are loaded lazily; 0 or -1 means they have not been read from
            // the package yet.
            if (DdUtil.appversion == 0 || DdUtil.appversion == -1) {
                DdUtil.appversionStr = DdUtil.getVersionName(context);
                DdUtil.appversion = DdUtil.getVersionNameInt(context);
                DdUtil.versionCode = DdUtil.getLocalVerCode(context);
            }
            // A literal 0 precedes the version number, so version 27 appends "027".
            AppIdString = String.valueOf(AppIdString) + "0" + DdUtil.appversion;
            AppIdString = String.valueOf(AppIdString) + getChannel(context);
            System.out.println(getChannel(context));
            System.out.println("~~~~~~~" + DdUtil.getMetaDataValue(context, "CHANNEL"));
            // The model is cut or zero-padded to 13 characters. A null model throws in the padding
            // loop and falls back to thirteen zeros.
            String model = Build.MODEL;
            try {
                if (model != null && model.length() > 13) {
                    model = model.substring(0, 13);
                } else {
                    for (int i = 13 - model.length(); i > 0; i += -1) {
                        model = "0" + model;
                    }
                }
            } catch (Exception e) {
                model = "0000000000000";
            }
            AppIdString = String.valueOf(AppIdString) + model;
            AppIdString = String.valueOf(AppIdString) + "00";
            AppIdString = AppIdString.replaceAll(" ", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception escaped the outer try, the partial string is cached and returned, and
        // later calls reuse it when non-empty.
        appId = AppIdString;
        System.out.println("appId:" + appId);
        return appId;
    }

    /**
     * Writes appId to q.dp only when that file is absent, so the first recorded id stays fixed.
     * The folder is DdUtil.AppidFPATH if it exists, else DdUtil.APPPATH, joined by plain
     * concatenation.
     */
    public static String getAppidFirst(Context context) {
        if (AppIdFirst == null) {
            try {
                final String FileName = "q.dp";
                String SDPath = DdUtil.AppidFPATH;
                if (!new File(SDPath).exists()) {
                    SDPath = DdUtil.APPPATH;
                }
                if (!FileUtils.isFileExist(String.valueOf(SDPath) + FileName)) {
                    FileUtils.write2SDFromString(SDPath, FileName, appId);
                }
                AppIdFirst = FileUtils.ReadTxtFile(String.valueOf(SDPath) + FileName);
                // ReadTxtFile ends every line with "\n"; trim removes it.
                if (AppIdFirst != null) {
                    AppIdFirst = AppIdFirst.trim();
                } else {
                    AppIdFirst = "";
                }
            } catch (Exception e) {
                AppIdFirst = "";
            }
        }
        return AppIdFirst;
    }

    /**
     * Makes the primary key print only once per process.
     */
    static boolean isprint = false;

    public static String getPrimaryKey(Context context) {
        String s_primarykey = "";
        try {
            String deviceID = DdUtil.readPreferences(context, "DEVICE_ID");
            // Stored values that are null, empty, shorter than five characters or equal to
            // 1000000000 count as invalid and are replaced.
            if (deviceID == null || deviceID.equals("") || deviceID.length() < 5 || deviceID.equals("1000000000")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                try {
                    s_primarykey = tm.getDeviceId();
                    // The device id needs more than two characters, but the later checks accept a
                    // length of two.
                    if (s_primarykey == null || s_primarykey.length() <= 2) {
                        s_primarykey = tm.getSimSerialNumber();
                    }
                    if (s_primarykey == null || s_primarykey.length() < 2) {
                        WifiManager wm = (WifiManager) context.getSystemService("wifi");
                        s_primarykey = wm.getConnectionInfo().getMacAddress();
                    }
                } catch (Exception e) {
                }
                // Also reached when a lookup throws; the current time in milliseconds then becomes
                // the key.
                if (s_primarykey == null || s_primarykey.length() < 2) {
                    s_primarykey = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
                }
                DdUtil.writePreferences(context, "DEVICE_ID", s_primarykey);
            } else {
                s_primarykey = deviceID;
            }
            // Set whether the key was freshly derived or read from preferences.
            Preferences.PRIMARYKEY = s_primarykey;
            if (!isprint) {
                isprint = true;
                System.out.println("appId_PRIMARYKEY:" + s_primarykey);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return s_primarykey;
    }

    /**
     * Does not resolve the channel; it stays empty until getChannel(Context) has run.
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * Keeps the CHANNEL meta-data text before the first comma, maps "app_download_resource" to
     * "TEST" and uses "DMAP" on any exception. A non-empty result is cached.
     */
    public static String getChannel(Context paramContext) {
        if (channel == null || channel.length() == 0) {
            try {
                channel = DdUtil.getMetaDataValue(paramContext, "CHANNEL").split(",")[0];
                if ("app_download_resource".equals(channel)) {
                    channel = "TEST";
                }
            } catch (Exception e) {
                channel = "DMAP";
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Java-serializes t into the app-private file filePath, replacing it (mode 0). A
     * non-Serializable object or an I/O error is printed and swallowed.
     */
    public static <T> void writeSaveObject(Context context, String filePath, T t) {
        try {
            FileOutputStream f = context.openFileOutput(filePath, 0);
            try {
                ObjectOutputStream out = new ObjectOutputStream(f);
                out.writeObject(t);
                out.flush();
            } finally {
                f.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns null if the file is missing or unreadable, or if its class cannot be loaded. The
     * cast is unchecked, so a mismatched type fails only where the caller uses the result.
     */
    public static <T> T readSaveObject(Context context, String filePath, Class<T> cls) {
        T obj = null;
        try {
            FileInputStream f = context.openFileInput(filePath);
            try {
                ObjectInputStream in = new ObjectInputStream(f);
                obj = (T) in.readObject();
            } finally {
                f.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void deleteSaveFile(Context context, String filePath) {
        // getFilesDir is the directory openFileOutput writes to, so this removes files saved by
        // writeSaveObject.
        File file = new File(context.getFilesDir(), filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
