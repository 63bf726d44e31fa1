/*
 * Static helpers that read device and app information from an Android Context, with fallbacks when
 * data is missing: the locale's country and language, a telephony or settings device id, the
 * package version code and name, and a manifest meta-data channel. writeSaveObject and
 * readSaveObject store one object with Java serialization in an app-private file named by the
 * caller, so a read must use the same name as the earlier write. Both catch and print their
 * failures and close the stream through closeQuietly. asyncRequest runs one callback on an
 * AsyncTask worker thread and a second on the main thread after the first finishes.
 */
package com.aldenex.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.taldario.util.ICallBack;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Locale;

/**
 * a util for get android device information
 * 
 */
public class AndroidUtil {
	/**
	 * Returned by getChannel when the manifest meta-data gives no non-empty CHANNEL value.
	 */
	public static final String _UNKNOW_CHANNEL = "unknown";
	private static final String TAG = "AndroidUtil.class";

	/**
	 * Key looked up in the application's manifest meta-data bundle by getChannel.
	 */
	private static final String META_DATA_CHANNEL = "CHANNEL";

	/**
	 * Returns the configuration locale's country code in lower case, so "CN" becomes "cn"; returns
	 * null when ctx or its locale is null.
	 */
	public static String getLocaleCountryInfo(Context ctx) {

		String locale = null;
		if (ctx != null) {
			Locale locale_CN = ctx.getResources().getConfiguration().locale;
			if (locale_CN != null) {
				String country = locale_CN.getCountry();
				locale = country.toLowerCase();
			}
		}

		return locale;

	}

	/**
	 * 获取当前语言环境信息
	 * 
	 * @return 环境信息<br>
	 *         i.e. "zh" {"zh", "en", ...}
	 */
	public static String getLocaleLanguage(Context ctx) {

		// "en" is kept as the result if reading the configuration throws or the locale is null; a
		// null ctx returns null instead.
		String language = "en";

		try {
			if (ctx == null) {
				return null;
			} else {
				Locale locale_CN = ctx.getResources().getConfiguration().locale;
				if (locale_CN != null) {
					language = locale_CN.getLanguage();
					language = language.toLowerCase();
				} else {
					language = "en";
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return language;
	}

	/**
	 * get android device ID(imei and androidID),this id has runtime
	 * permission,setting is runtime permission in android 6 or later
	 * Manifest.permission.READ_PHONE_STATE
	 * 
	 * @param context
	 *            Context
	 * @return imei and androidID
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
		// A missing telephony service or an empty or null telephony id falls back to the
		// ANDROID_ID setting.
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
		}
		if (deviceId == null || "".equals(deviceId)) {
			// When neither source gives an id, the four-letter string "null" is returned rather
			// than a null reference.
			deviceId = "null";
		}
		return deviceId;
	}

	public static int getVerCode(Context context) {
		// -1 is returned if the package info lookup throws.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

		} catch (Exception e) {
			LogUtil.e(TAG, "Cannot find package and its version info.");
		}
		return verCode;
	}

	public static String getVerName(Context context) {
		// This placeholder text is returned if the package info lookup throws.
		String verName = "no version name";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			;
		} catch (Exception e) {
			LogUtil.e(TAG, "Cannot find package and its version info.");
		}
		return verName;
	}

	/**
	 * 获得固定的设备标识
	 * 
	 * @return 始终返回 "_android_id"
	 */
	public static String getDeviceId() {
		return "_android_id";
	}

	/**
	 * 系统版本号暂不提供
	 * 
	 * @param ctx
	 * @return 始终返回 null
	 */
	public static String getOsVersion(Context ctx) {
		return null;
	}

	/**
	 * * 获取渠道值 <br>
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// Only a present value is converted with toString, so a numeric meta-data value
			// becomes its decimal text.
			if (appInfo.metaData.get(META_DATA_CHANNEL) != null) {
				channel = appInfo.metaData.get(META_DATA_CHANNEL).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing or empty value, including after a failed lookup, is replaced by "unknown".
		if (StringUtil.isEmptyOrNull(channel)) {
			channel = _UNKNOW_CHANNEL;
		}
		return channel;
	}
	
	/**
	 * Writes t into an app-private file called name, replacing earlier contents because
	 * MODE_PRIVATE does not append. If t is not Serializable, the resulting IOException is caught
	 * and printed.
	 */
	public static <T> void writeSaveObject(Context mThis,String name,T t) {
		FileOutputStream outputStream = null;
		try {
			outputStream = mThis.openFileOutput(name,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(t);
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Still closes the file stream when ObjectOutputStream construction or writeObject
			// threw before oos.close was reached.
			closeQuietly(outputStream);
		}
	}

	/**
	 * Closes c if it is non-null and prints any IOException instead of rethrowing it, so cleanup
	 * in a finally block cannot throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the file is missing or corrupt, or when it holds a class that cannot be
	 * loaded, because each of these exceptions is caught and printed.
	 */
	public static  <T> T readSaveObject(Context mThis,String name,Class<T> clazz){
		T t = null;;
		FileInputStream inputStream = null;
		try {
			inputStream = mThis.openFileInput(name);
			ObjectInputStream ois = new ObjectInputStream(inputStream);
			t = (T) ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}
		return t;
	}
	/**
	 * callback.OnCallBack runs on the AsyncTask worker thread, and postCallBack.OnCallBack runs on
	 * the main thread once it returns.
	 */
	public static void asyncRequest(final ICallBack callback,final ICallBack postCallBack){
		AsyncTask<Object, Void, Void> task = new AsyncTask<Object,Void,Void>(){
			@Override
			protected Void doInBackground(Object... params) {
				callback.OnCallBack();
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				postCallBack.OnCallBack();
			}
		};
		// Starts the task with no parameters; an AsyncTask must be created and executed on the
		// main thread.
		task.execute();
	}
}
