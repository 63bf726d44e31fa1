/*
 * Keeps one static, shared list of name-value pairs that getAppDefaulParams hands out as default
 * request parameters. initHttpHeader and initHeaderCommonParams each build a fresh list that
 * discards everything set before, so they must run before setLocationInfo, setUserInfo and
 * setCookie, which add to whatever list is current. setUserInfo and setCookie replace an existing
 * uid or Cookie entry, while setLocationInfo appends on every call. No method here synchronizes
 * access to the list.
 */
package com.aldenex.decerate.api.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.taldario.util.AndroidUtil;
import com.taldario.util.DdUtil;
import com.taldario.util.Preferences;
import com.aldenex.common.StringUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpHeaderParams
{
	public static final String _KEY_COOKIE              = "Cookie";

	public static final String  _KEY_UID                 = "uid";
	public static final String _KEY_CHANNEL             = "channel";
	public static final  String  _KEY_OS                  = "os";
	private static final String _KEY_OS_VALUE_ANDROID    = "Android";
	public static final String _KEY_OS_VERSION          = "os_version";
	public static final String _KEY_APP_VERSION         = "app_version";
	public static final String _KEY_OPENUDID            = "openudid";
	public static final String _KEY_LATITUDE             = "latitude";
	public static final String _KEY_LONGITUDE            = "longitude";
	
	
	
	/**
	 * Starts as an empty list, so getAppDefaulParams called before any init returns an empty list
	 * rather than null.
	 */
	public static  ArrayList<NameValuePair> 	sArrayNameValuePair 		= new ArrayList<NameValuePair>();
	public static  Context                   	mContext;
	/**
	 * 设置 参数
	 * @param context
	 */
	public static void initHttpHeader(Context context) 
	{
		// Assigning a new list instead of clearing the old one means a caller still holding the
		// earlier list from getAppDefaulParams keeps the old pairs.
		sArrayNameValuePair = new ArrayList<NameValuePair>();

		sArrayNameValuePair.add(new BasicNameValuePair("RELEASE", Build.VERSION.RELEASE));
		sArrayNameValuePair.add(new BasicNameValuePair("SDK", Build.VERSION.SDK));
		sArrayNameValuePair.add(new BasicNameValuePair("version", DdUtil.appversionStr));
		sArrayNameValuePair.add(new BasicNameValuePair("versionCode", DdUtil.versionCode));
		sArrayNameValuePair.add(new BasicNameValuePair("macaddr", DdUtil.getLocalMacAddress(context)));
		sArrayNameValuePair.add(new BasicNameValuePair("primarykey", String.valueOf(Preferences.PRIMARYKEY)));

		sArrayNameValuePair.add(new BasicNameValuePair("Appidfirst", AndroidUtil.getAppidFirst(context)));
		sArrayNameValuePair.add(new BasicNameValuePair("Appid", AndroidUtil.getAppId(context)));
		sArrayNameValuePair.add(new BasicNameValuePair("userid", DdUtil.getUserId(context)));
		
	}
	
	
	public static void initHeaderCommonParams(Context ctx, String channel) 
	{
		sArrayNameValuePair = new ArrayList<NameValuePair>();
		
		// The channel pair is added only when channel is non-empty, so the list otherwise begins
		// with the os pair.
		if (!StringUtil.isEmptyOrNull(channel)) 
		{
			sArrayNameValuePair.add(new BasicNameValuePair(_KEY_CHANNEL, channel));
		}
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_OS, _KEY_OS_VALUE_ANDROID));
		String osV = Build.VERSION.RELEASE;
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_OS_VERSION, osV));

		// APP版本
		String sVersionName = String.valueOf(com.aldenex.common.AndroidUtil.getVerName(ctx));
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_APP_VERSION, sVersionName));

		// 唯一代号
		String sOpenudidValue = com.aldenex.common.AndroidUtil.getDeviceId(ctx);
		// The device id passes through Uri.encode, so characters outside the URI-safe set are
		// percent-escaped before being stored.
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_OPENUDID, Uri.encode(sOpenudidValue)));
	}
	
	
	/**
	 * 设置经纬度
	 * @param latitude
	 * @param longitude
	 */
	public static void setLocationInfo(String latitude ,String longitude)
	{
		// Both values must be non-empty, or nothing is added. Because no earlier entry is removed,
		// a second call appends a second latitude and longitude pair.
		if (StringUtil.isEmptyOrNull(latitude) || StringUtil.isEmptyOrNull(longitude)) 
		{
			return ;
		}
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_LATITUDE, latitude));
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_LONGITUDE, longitude));
	}

	/**
	 * 设置用户信息
	 * @param uid
	 */
	public static void setUserInfo(String uid)
	{
		if (StringUtil.isEmptyOrNull(uid) || sArrayNameValuePair == null) 
		{
			return ;
		}
		// index follows the loop position so the matching entry can be removed by position.
		// Breaking right after remove means the for-each never advances over the changed list,
		// which would throw ConcurrentModificationException.
		int index = 0 ;
		for (NameValuePair nv : sArrayNameValuePair) {
			if (_KEY_UID.equals(nv.getName())) 
			{
				sArrayNameValuePair.remove(index);
				break ;
			}
			index++ ;
		}
		// Only the first uid entry found is removed, and the new uid always goes to the end of the
		// list, so a replaced uid changes its position.
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_UID, uid));
	}
	
	
	public static void setCookie( String cookie)
	{
		// Uses the same remove-then-append scheme as setUserInfo, keyed on the name Cookie. An
		// empty or null cookie leaves any existing Cookie entry in place.
		if (StringUtil.isEmptyOrNull(cookie) || sArrayNameValuePair == null) 
		{
			return ;
		}
		int index = 0 ;
		for (NameValuePair nv : sArrayNameValuePair) {
			if (_KEY_COOKIE.equals(nv.getName())) 
			{
				sArrayNameValuePair.remove(index);
				break ;
			}
			index++ ;
		}
		sArrayNameValuePair.add(new BasicNameValuePair(_KEY_COOKIE, cookie));
	}
	
	/**
	 * 提供一些默认参数
	 */
	public static ArrayList<NameValuePair> getAppDefaulParams()
	{
		// Returns the live shared list rather than a copy, so a caller that adds or removes pairs
		// changes the defaults for everyone. A later init call swaps in a new list that earlier
		// callers will not see.
		return sArrayNameValuePair ;
	}
}
