/*
 * Gathers the static helpers that the screens share. A request goes through MyQuery with the body
 * fetched as text; jsonCallback parses it with fastjson and calls OnCallBack.onGetFinish with a
 * JSON object, or onGetBinError otherwise. The longer getJson wraps that callback so an optional
 * progress dialog is hidden first. The response readers expect the server's infoMap/resultList
 * envelope. Preferences, including the dictionaries cached by loadDictionary and read back by
 * name, live in one private file, while the logged-in user is a saved file whose presence alone
 * means logged in. All state is static and shared by every screen.
 */
package com.taldario.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.aldenex.common.LogUtil;
import com.aldenex.common.NetworkUtil;
import com.aldenex.common.StringUtil;
import com.aldenex.common.TimeUtil;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.app.DDApplication;
import com.taldario.dddecorate.constant.HttpConstants;
import com.taldario.dddecorate.mine.activity.MineUnLoginActivity;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.tool.utils.ImageUtils;
import com.tool.utils.ToastUtils;
import com.widget.dialog.CustomeProgressDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 丁丁装修的公共工具：网络请求（android-query）、服务器返回的 JSON、本地偏好设置、登录用户、字典和提示框
 */
public class DdUtil {

	/** 系统属性：设置后（如 http://127.0.0.1:8088）替换代码中每个服务器地址的协议和主机 */
	public static final String SERVER_PROPERTY = "dddecorate.server";
	/** 偏好设置文件，与 LocationHandler.SHAREDPREFERENCDSNAME 相同 */
	private static final String PREFERENCES_NAME = "taldario";
	/**
	 * The user is saved under this name in the app's files directory, and whether that file exists
	 * is all that isLoginIn checks.
	 */
	private static final String USER_FILE = "taldarioUser_save_disk_file_name";
	/** 字典（/common/commonInfo.do 的 infoMap）在偏好设置中的键 */
	private static final String DICTIONARY_KEY = "commonInfo";

	/**
	 * Built once when the class loads, from the external storage root. These are only path
	 * strings: nothing here creates the directories.
	 */
	public static String APPPATH = Environment.getExternalStorageDirectory().getPath() + "/dddecorate/";
	public static String AppidFPATH = APPPATH + "appid/";

	// 版本信息
	public static String appversionStr;
	/**
	 * Plain statics shared by every screen; no method in this class reads or writes them.
	 */
	public static int appversion;
	public static String versionCode;
	public static boolean hasNewVersion;
	public static String downloadUrl;
	public static String versionReason;
	public static boolean disappear;

	/** 打开着的页面（addActivity 加入），cleanAct 按类名关闭 */
	public static LinkedHashSet<Activity> actset = new LinkedHashSet<Activity>();

	/** 请求期间的等待提示：NOLOADING 无，PAGELOADING 由页面自己显示，SYSTEMLOADING 显示等待框 */
	public enum LoadingType {
		/**
		 * Inside getJson only SYSTEMLOADING makes a dialog, so NOLOADING and PAGELOADING behave
		 * the same there.
		 */
		NOLOADING, PAGELOADING, SYSTEMLOADING
	}

	// ======================= 网络请求 =======================

	/**
	 * 服务器地址 = base + path；设置了 SERVER_PROPERTY 时，base 的协议和主机换成它
	 */
	public static String getUrl(String base, String path) {
		// The property is read on every call, so setting it at run time redirects all later
		// requests.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && server.length() > 0) {
			base = base.replaceFirst("^\\w+://[^/]+", server);
		}
		return base + path;
	}

	public static String getUrl(String path) {
		// Uses HttpConstants.URL as the base, so the server override still applies.
		return getUrl(HttpConstants.URL, path);
	}

	/**
	 * @param pathResId 存放服务器路径的字符串资源
	 */
	public static String getUrl(Context context, int pathResId) {
		// Only the path comes from the string resource; the base and the override are the same as
		// above.
		return getUrl(context.getString(pathResId));
	}

	/** GET 请求，结果在主线程回调 */
	public static void getJson(Context context, String url, OnCallBack callBack) {
		// Each call makes a new MyQuery. The body is requested as a String and handed to
		// jsonCallback for parsing.
		new MyQuery(context).ajax(url, String.class, jsonCallback(callBack));
	}

	public static void getJson(Context context, String url, LoadingType loadingType, OnCallBack callBack) {
		// Passes cacheTime 0, an empty message (so the default text appears) and null params,
		// which means GET.
		getJson(context, url, 0, loadingType, "", callBack, null);
	}

	/**
	 * params 为 null 时 GET，否则 POST 表单；SYSTEMLOADING 时请求期间显示写着 msg（空时为"加载中..."）的等待框。
	 * cacheTime 是结果可缓存的时间，这里的请求结果都不缓存。
	 */
	public static void getJson(Context context, String url, long cacheTime, LoadingType loadingType, String msg,
			final OnCallBack callBack, Map<String, ?> params) {
		// The dialog needs an Activity. With any other Context, such as the application, no dialog
		// appears even for SYSTEMLOADING.
		final CustomeProgressDialog dialog = loadingType == LoadingType.SYSTEMLOADING && context instanceof Activity
				? CustomeProgressDialog.getInstence(context) : null;
		if (dialog != null) {
			// isTextEmpty counts whitespace-only text as empty, so a blank msg also shows the
			// default text.
			dialog.show(isTextEmpty(msg) ? "加载中..." : msg);
		}
		// The wrapper closes the dialog before forwarding, on both success and failure, so the
		// caller's callback always runs with the dialog hidden. Progress calls pass straight
		// through.
		OnCallBack hideDialog = new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				if (dialog != null) {
					dialog.hide();
				}
				callBack.onGetFinish(url, j, status);
			}

			@Override
			public void onGetBinError(String msg) {
				if (dialog != null) {
					dialog.hide();
				}
				callBack.onGetBinError(msg);
			}

			@Override
			public void onGet(int percent) {
				callBack.onGet(percent);
			}
		};
		// Only null selects GET. An empty map still sends a POST, which loadDictionary relies on.
		if (params == null) {
			getJson(context, url, hideDialog);
		} else {
			postJson(context, url, params, hideDialog);
		}
	}

	/** POST 表单请求，结果在主线程回调 */
	public static void postJson(Context context, String url, Map<String, ?> params, OnCallBack callBack) {
		new MyQuery(context).ajax(url, params, String.class, jsonCallback(callBack));
	}

	private static AjaxCallback<String> jsonCallback(final OnCallBack callBack) {
		return new AjaxCallback<String>() {
			@Override
			public void callback(String url, String body, AjaxStatus status) {
				JSONObject j = null;
				try {
					// Text that is not a JSON object, such as an array or an HTML error page,
					// makes parseObject throw. The exception is logged with the url, and j stays
					// null.
					j = JSON.parseObject(body);
				} catch (RuntimeException e) {
					log(url + " : " + e.getMessage());
				}
				// onGetFinish therefore never receives a null object. Failures get the status code
				// and message joined by a space.
				if (j == null) {
					callBack.onGetBinError(status.getCode() + " " + status.getMessage());
				} else {
					callBack.onGetFinish(url, j, status);
				}
			}
		};
	}

	/** 当前网络的类型（如 WIFI、MOBILE），没有网络时为空串 */
	public static String checkNetKind(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static boolean CheckNetwork(Context context, boolean showTip) {
		boolean connected = NetworkUtil.isNetworkConnected(context);
		// The toast appears only when offline and showTip is true; the connection state is
		// returned either way.
		if (!connected && showTip) {
			showTip(context, "网络不可用，请检查网络设置");
		}
		return connected;
	}

	// ======================= 服务器返回的 JSON =======================

	public static HashMap<String, Object> getInfoMap(JSONObject j) {
		// Null when j is null or has no infoMap object.
		return getMapByKey(j, "infoMap");
	}

	/** infoMap.flag 为 "1" */
	public static boolean isRequestSuccess(JSONObject j) {
		HashMap<String, Object> infoMap = getInfoMap(j);
		// The flag is compared as text, so both the number 1 and the string "1" count. A missing
		// flag becomes "" and fails.
		return infoMap != null && "1".equals(getStr(infoMap.get("flag")));
	}

	public static HashMap<String, Object> getHashMapFromJson(JSONObject j) {
		// Copies only the top level, so nested values stay fastjson objects. A null j throws.
		return new HashMap<String, Object>(j);
	}

	public static HashMap<String, Object> getMapByKey(JSONObject j, String key) {
		// Null when j is null or the key is missing. The result is a top-level copy, so putting
		// into it leaves j unchanged.
		JSONObject map = j == null ? null : j.getJSONObject(key);
		return map == null ? null : new HashMap<String, Object>(map);
	}

	public static ArrayList<HashMap<String, Object>> getResultList(JSONObject j) {
		// A missing resultList gives an empty list, but j itself must not be null.
		return getList(j.getJSONArray("resultList"));
	}

	public static <T> List<T> getResultList(JSONObject j, Class<T> cls) {
		// Each item is converted to cls by toList; a missing resultList again gives an empty list.
		return toList(j.getJSONArray("resultList"), cls);
	}

	/** 首页推送内容（infoMap.pushContents） */
	public static <T> List<T> getPushContents(JSONObject infoMap, Class<T> cls) {
		// Takes the infoMap object itself, not the whole response.
		return toList(infoMap.getJSONArray("pushContents"), cls);
	}

	public static <T> T toModel(JSONObject j, String key, Class<T> cls) {
		// Null when the key is missing. Otherwise fastjson maps the object onto cls by property
		// name.
		JSONObject model = j.getJSONObject(key);
		return model == null ? null : model.toJavaObject(cls);
	}

	public static boolean hasNextPage(JSONObject j) {
		JSONObject infoMap = j.getJSONObject("infoMap");
		// False when infoMap or hasNextPage is missing, since getBooleanValue defaults to false.
		return infoMap != null && infoMap.getBooleanValue("hasNextPage");
	}

	private static <T> List<T> toList(JSONArray array, Class<T> cls) {
		// Never returns null: a null array gives a fresh empty list, and otherwise the array is
		// written to JSON text and parsed back as a list of cls.
		return array == null ? new ArrayList<T>() : JSON.parseArray(array.toJSONString(), cls);
	}

	public static ArrayList<HashMap<String, Object>> getList(JSONArray array) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// A null array leaves the list empty. Every element must be a JSON object.
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(new HashMap<String, Object>(array.getJSONObject(i)));
		}
		return list;
	}

	public static ArrayList<String> getListStr(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.size(); i++) {
			// Each element becomes its toString text, and null elements become "".
			list.add(getStr(array.get(i)));
		}
		return list;
	}

	public static String getJsonData(Map<String, Object> map, String key) {
		// A missing key and a null value both give "".
		return getStr(map.get(key));
	}

	/**
	 * 把 map 中的值按同名字段写进 obj（含父类字段），按字段类型转换
	 */
	public static void autoFeedFieldsBySelfName(Object obj, Map<String, Object> map) {
		// Walks from the object's runtime class up to, but not including, Object, so inherited
		// fields such as those of a base model are filled too.
		for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Uses containsKey rather than a null check, so a key present with a null value is
				// still written. Static and final fields are never touched.
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !map.containsKey(field.getName())) {
					continue;
				}
				Object value = map.get(field.getName());
				Class<?> type = field.getType();
				try {
					field.setAccessible(true);
					if (type == String.class) {
						// A null value stays null here, unlike getStr, which would give "".
						field.set(obj, value == null ? null : getStr(value));
					} else if (type == int.class || type == Integer.class) {
						// Goes through getInt: "12" gives 12, 3.7 gives 3, and null or "abc" give
						// -1.
						field.set(obj, getInt(value));
					} else if (type == long.class || type == Long.class) {
						field.set(obj, getLong(value));
					} else if (type == double.class || type == Double.class) {
						// Null or non-numeric text makes parseDouble throw; the catch below logs
						// it, and the field keeps its old value.
						field.set(obj, Double.parseDouble(getStr(value)));
					} else if (type == boolean.class || type == Boolean.class) {
						// True for "1" or "true" in any letter case. "0", "false", null and
						// anything else give false.
						field.set(obj, "1".equals(getStr(value)) || Boolean.parseBoolean(getStr(value)));
					} else if (value == null || type.isInstance(value)) {
						// A value already of the field's type, for example a JSONArray for a List
						// field, is stored as it is.
						field.set(obj, value);
					} else {
						// Any other value is written to JSON text and parsed as the field's
						// declared generic type, for example a JSONArray into an
						// ArrayList<String>.
						field.set(obj, JSON.parseObject(JSON.toJSONString(value), field.getGenericType()));
					}
				} catch (Exception e) {
					// A failing field is logged and skipped, and the remaining fields are still
					// filled.
					log(field.getName() + " : " + e.getMessage());
				}
			}
		}
	}

	public static String getStr(Object o) {
		// Never null: a null object gives "".
		return o == null ? "" : o.toString();
	}

	/** 非数字时为 -1 */
	public static int getInt(Object o) {
		// The cast keeps only the low 32 bits, so a value past the int range wraps; for example,
		// 4294967297 gives 1.
		return (int) getLong(o);
	}

	/** 非数字时为 -1 */
	public static long getLong(Object o) {
		// Numbers drop their fraction, so 3.9 gives 3, whereas the text "3.9" fails parseLong and
		// gives -1.
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			// The text is trimmed first, so " 42 " parses as 42. Null becomes "" and fails.
			return Long.parseLong(getStr(o).trim());
		} catch (NumberFormatException e) {
			// -1 is also what the text "-1" parses to, so callers cannot tell that value from bad
			// input.
			return -1;
		}
	}

	public static boolean isTextEmpty(String text) {
		// True for null, "" and text made only of spaces.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * @return 1 手机号，2 邮箱，0 都不是
	 */
	public static int isMobileNO(String text) {
		// The phone test runs first, so text that matches it returns 1 without reaching the
		// address pattern.
		if (StringUtil.isPhoneNumberFormat(text)) {
			return 1;
		}
		// Accepts letters, digits, underscore, dot, plus and hyphen before the @, then at least
		// two dot-separated labels of word characters or hyphens.
		if (Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text)) {
			return 2;
		}
		return 0;
	}

	/** 逗号连接（草稿的照片路径，读的一方按逗号拆开） */
	public static String List2String(ArrayList<String> list) {
		// Items must not contain commas, since the reader splits on them. An empty list gives "".
		return TextUtils.join(",", list);
	}

	public static String formatTime(String format, long time) {
		// A null format falls back to year-month-day hour:minute.
		return TimeUtil.convertLongFormat(format == null ? "yyyy-MM-dd HH:mm" : format, time);
	}

	// ======================= 偏好设置 =======================

	private static SharedPreferences preferences(Context context) {
		// One private file holds every key used by these helpers, so keys must be unique across
		// all callers.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static String readPreferences(Context context, String key) {
		return readPreferences(context, key, "");
	}

	public static String readPreferences(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void writePreferences(Context context, String key, String value) {
		// commit writes synchronously before returning, so a read right after it sees the value.
		preferences(context).edit().putString(key, value).commit();
	}

	public static boolean readPreferencesBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void writePreferences(Context context, String key, boolean value) {
		// Each key keeps the type it was written with, and reading it through another type's
		// getter throws ClassCastException.
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static void writePreferencesInt(Context context, String key, int value) {
		// Pairs with getSignNumber and getLocationCityId, which read int values.
		preferences(context).edit().putInt(key, value).commit();
	}

	/** 报名人数，没有时为 0 */
	public static int getSignNumber(Context context) {
		// The key must have been written as an int through writePreferencesInt, because a string
		// stored there would make getInt throw ClassCastException.
		return preferences(context).getInt("signNumber", 0);
	}

	/** 最近一次定位的 [纬度, 经度]，没有定位时为空串 */
	public static String[] getXy(Activity activity) {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// The network provider is tried first, and GPS is asked only when the network provider
			// has no fix.
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (RuntimeException e) {
			// A missing location permission throws SecurityException, which is a RuntimeException,
			// so it ends here and the result counts as no location.
			log("location: " + e.getMessage());
		}
		if (location == null) {
			// The result is never null: nothing known gives two empty strings.
			return new String[] { "", "" };
		}
		// Latitude comes first, then longitude, the reverse of getAddr's (lon, lat) arguments.
		return new String[] { String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()) };
	}

	/** 当前城市：定位所在的城市，没有时为 -1 */
	public static String getCurrentCityId(Context context) {
		return getLocationCityId(context);
	}

	/** 定位所在城市的编号（LocationHandler 写入），没有时为 -1 */
	public static String getLocationCityId(Context context) {
		// The city is stored as an int, so the default comes back as the text "-1".
		return String.valueOf(preferences(context).getInt("localcityid", -1));
	}

	/** 定位缓存（locationcache）中坐标 (lon, lat) 的地址 addr 与城市编号 cityid，没有的键不在结果中 */
	public static HashMap<String, String> getAddr(double lon, double lat) {
		HashMap<String, String> item = new HashMap<String, String>();
		// lon binds to column x and lat to column y, both passed as String.valueOf text.
		Cursor cursor = SqlQueryHelper.getinstance(DDApplication.getInstance()).executeQuery(
				"select addr, cityid from locationcache where x=? and y=?", String.valueOf(lon), String.valueOf(lat));
		try {
			// Only the first matching row is read, and no row leaves the map empty.
			if (cursor.moveToFirst()) {
				item.put("addr", cursor.getString(0));
				item.put("cityid", cursor.getString(1));
			}
		} finally {
			// The cursor is closed in finally, even when reading a column throws.
			cursor.close();
		}
		return item;
	}

	public static String getApplyId(Context context) {
		return readPreferences(context, "applyId", "");
	}

	public static void setApplyId(Context context, String applyId) {
		writePreferences(context, "applyId", applyId);
	}

	// ======================= 字典 =======================

	/**
	 * 从服务器取全部字典（/common/commonInfo.do），存入偏好设置；应用启动时调用
	 */
	public static void loadDictionary(final Context context) {
		// Passes an empty parameter map rather than null, so getJson's rules make this a POST.
		postJson(context, getUrl(HttpConstants.METHOD_COMMON_INFO), new HashMap<String, Object>(), new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// Only a successful reply overwrites the cache; a failed one keeps the previous
				// dictionaries.
				if (isRequestSuccess(j)) {
					// The whole infoMap is stored as one JSON text, with each dictionary under its
					// own name.
					writePreferences(context, DICTIONARY_KEY, j.getJSONObject("infoMap").toJSONString());
				}
			}

			@Override
			public void onGetBinError(String msg) {
				log("dictionary: " + msg);
			}

			@Override
			public void onGet(int percent) {
			}
		});
	}

	/**
	 * 字典 name 的条目；还没有取到时为 null
	 */
	public static <T> List<T> getDictionary(Context context, String name, Class<T> cls) {
		JSONArray dictionary = dictionary(context, name);
		// Null also when the name is absent from the cache. An empty array gives an empty list.
		return dictionary == null ? null : toList(dictionary, cls);
	}

	private static JSONArray dictionary(Context context, String name) {
		String dictionaries = readPreferences(context, DICTIONARY_KEY, "");
		// The stored text is parsed again on every call.
		return dictionaries.equals("") ? null : JSON.parseObject(dictionaries).getJSONArray(name);
	}

	/** 装修阶段字典的条目（name、value），还没有取到时为空 */
	public static ArrayList<HashMap<String, Object>> getStageNoteDictionary(Context context) {
		// getList turns a missing dictionary into an empty list, so these helpers never return
		// null, unlike getDictionary.
		return getList(dictionary(context, "stageNoteDictionary"));
	}

	public static ArrayList<HashMap<String, Object>> getStyleDictionary(Context context) {
		return getList(dictionary(context, "styleDictionary"));
	}

	public static ArrayList<HashMap<String, Object>> getRegionDictionary(Context context) {
		return getList(dictionary(context, "regionDictionary"));
	}

	public static ArrayList<HashMap<String, Object>> getBudgetDictionary(Context context) {
		return getList(dictionary(context, "budgetDictionary"));
	}

	// ======================= 用户 =======================

	public static void saveUser(Context context, TaldaRioUser user) {
		// Writing this file is what makes isLoginIn true.
		AndroidUtil.writeSaveObject(context, USER_FILE, user);
	}

	/** 没有登录时为 null */
	public static TaldaRioUser getUser(Context context) {
		// The file is checked first, so a logged-out user causes no read attempt.
		if (!new File(context.getFilesDir(), USER_FILE).exists()) {
			return null;
		}
		return AndroidUtil.readSaveObject(context, USER_FILE, TaldaRioUser.class);
	}

	public static boolean isLoginIn(Context context) {
		return getUser(context) != null;
	}

	/** 没有登录时为 "-1" */
	public static String getUserId(Context context) {
		TaldaRioUser user = getUser(context);
		return user == null ? "-1" : String.valueOf(user.getId());
	}

	/** 登录时输入的用户名、密码，再次打开"我的"时用它们重新登录 */
	public static void saveLoginUserName(Context context, String userName) {
		// The name and password are kept as plain preference strings next to the other keys, and
		// quitLogin leaves them in place.
		writePreferences(context, "loginUserName", userName);
	}

	public static String getLoginUserName(Context context) {
		return readPreferences(context, "loginUserName");
	}

	public static void saveLoginPassword(Context context, String password) {
		writePreferences(context, "loginPassword", password);
	}

	public static String getLoginPassword(Context context) {
		return readPreferences(context, "loginPassword");
	}

	public static void quitLogin(Context context) {
		// Deleting the file is all that logging out does here; the saved name and password stay.
		AndroidUtil.deleteSaveFile(context, USER_FILE);
	}

	/**
	 * 已登录时执行 callBack，否则去登录
	 */
	public static void userLogin(Activity activity, ICallBack callBack) {
		if (isLoginIn(activity)) {
			callBack.OnCallBack();
		} else {
			showTip(activity, "请先登录");
			// callBack is not run in this branch; the login screen opens instead.
			activity.startActivity(new Intent(activity, MineUnLoginActivity.class));
		}
	}

	public static void saveApplyInfo(Context context, ApplayInfo applyInfo) {
		ApplayInfo.saveApplyInfo(context, applyInfo);
	}

	public static ApplayInfo getApplyInfo(Context context) {
		return ApplayInfo.getApplyInfo(context);
	}

	public static void quitApplyInfo(Context context) {
		// Deletes only the saved apply info file; the applyId preference stays as it was.
		AndroidUtil.deleteSaveFile(context, ApplayInfo.SAVE_DISK_FILE_NAME);
	}

	// ======================= 应用信息 =======================

	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	public static String getVersionName(Context context) {
		return com.aldenex.common.AndroidUtil.getVerName(context);
	}

	/** 版本名的数字，如 "1.0" 为 10 */
	public static int getVersionNameInt(Context context) {
		// Non-digits are dropped before parsing, so "2.3.1" gives 231, and a name with no digits
		// gives -1.
		return getInt(getVersionName(context).replaceAll("\\D", ""));
	}

	public static String getLocalVerCode(Context context) {
		return String.valueOf(com.aldenex.common.AndroidUtil.getVerCode(context));
	}

	public static String getMetaDataValue(Context context, String name) {
		try {
			// metaData is null when the manifest declares none, and the method then returns null.
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// Null also when the package lookup fails.
			return null;
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Empty string when there is no Wi-Fi manager, no connection info or no address.
		return info == null ? "" : getStr(info.getMacAddress());
	}

	// ======================= 界面 =======================

	public static void showTip(Context context, String msg) {
		ToastUtils.showShort(context, msg);
	}

	/**
	 * 确认框：title 为提示内容，n/y 为两个按钮；关闭后回调 OnDismissCallBack
	 */
	public static void showDialog(Context context, String title, String n, String y, final IYNCallBack callBack) {
		// Clicking a button dismisses the dialog, so OnDismissCallBack also follows OnNCallBack or
		// OnYCallBack. A back press or an outside tap gives only the dismiss callback.
		new AlertDialog.Builder(context).setMessage(title)
				.setNegativeButton(n, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.OnNCallBack();
					}
				}).setPositiveButton(y, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.OnYCallBack();
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						callBack.OnDismissCallBack();
					}
				}).show();
	}

	/**
	 * 确认框：点 y 时回调 callBack
	 */
	public static void showDialog(Activity activity, String title, String msg, String n, String y, final ICallBack callBack,
			boolean cancelable) {
		// The negative button only closes the dialog. With cancelable false, the back key cannot
		// close it either.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setNegativeButton(n, null)
				.setPositiveButton(y, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.OnCallBack();
					}
				}).show();
	}

	public static void showTipsDialog(Activity activity, String msg, String btn, DialogInterface.OnClickListener listener) {
		// A single-button notice. The listener may be null, and the button then just closes it.
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(btn, listener).show();
	}

	/**
	 * 带提示文字的等待框，由调用者 show/dismiss
	 */
	public static CustomDialog showPageAlert(Activity activity, String msg) {
		// The dialog is returned without being shown. The padding is 40 raw pixels, not scaled for
		// density.
		TextView text = new TextView(activity);
		text.setText(msg);
		text.setGravity(Gravity.CENTER);
		text.setPadding(40, 40, 40, 40);
		return new CustomDialog(activity, text, R.style.My_CustomDialog);
	}

	/** 在应用内的网页页打开 url */
	public static void toWeb(Context context, String title, String url) {
		// The extras go under the literal keys "title" and "url".
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/** 点击时控件闪一下（changealpha_but），并回调 listener */
	public static void setViewAnimClick(final Activity activity, View view, final View.OnClickListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs at once, while the animation is still playing, not after it
				// ends.
				v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.changealpha_but));
				listener.onClick(v);
			}
		});
	}

	/** 点击控件 id 时它闪一下，动画的开始、结束回调 listener */
	public static void setClick(final Activity activity, int id, final Animation.AnimationListener listener) {
		// The view must exist in the activity's layout. The click's work happens only in the
		// animation listener's start and end callbacks.
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.changealpha_but);
				animation.setAnimationListener(listener);
				v.startAnimation(animation);
			}
		});
	}

	public static void addActivity(Activity activity) {
		// The set keeps insertion order and ignores a repeated add. Only cleanAct removes entries
		// here.
		actset.add(activity);
	}

	/** 关闭类名（不含包名）为 name 的页面 */
	public static void cleanAct(String name) {
		// Iterates over a copy so entries can be removed during the loop. Every open instance with
		// that simple name closes, whatever its package.
		for (Activity activity : new ArrayList<Activity>(actset)) {
			if (activity.getClass().getSimpleName().equals(name)) {
				activity.finish();
				actset.remove(activity);
			}
		}
	}

	public static void displayImage(Activity activity, ImageView imageView, String url, int loadingImage) {
		ImageUtils.displayImage(imageView, url, loadingImage);
	}

	public static String saveBitmapToFile(Bitmap bitmap) {
		return FileUtils.saveBitmap(bitmap);
	}

	public static void callPhone(Activity activity, String phone) {
		// Spaces are removed first. ACTION_DIAL only opens the dialer with the number filled in;
		// it does not place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace(" ", ""))));
	}

	public static void postEvent(Object event) {
		// Posts to the default EventBus, so only subscribers registered there receive the event.
		EventBus.getDefault().post(event);
	}

	public static void log(String msg) {
		LogUtil.d("DdUtil", msg);
	}
}
