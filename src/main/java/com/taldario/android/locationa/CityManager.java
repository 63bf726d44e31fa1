/*
 * Resolves a coordinate pair to a city by a blocking HTTP GET through MyQuery's sync call, then
 * splits the comma-separated reply. A missing reply, or a first field equal to the text "null",
 * yields a "-1" failure pair; a one-field reply or any exception yields null.
 */
package com.taldario.android.locationa;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;

import java.util.HashMap;
import java.util.Map;

public class CityManager {
	public static Map cityMap = new HashMap();
	public static Map cityLocation = new HashMap();
	static Context mthis;
	/* 根据经纬度获取城市名称和编号 */
	public static String[] getCityByCoord(Context activity, double lnt, double lat) {
		try {
			MyQuery aq = new MyQuery(activity);
			String url = DdUtil.getUrl("http://maps.example", "/rest/v1/map/getcitybyxy.do?x=" + lat + "&y=" + lnt);
			AjaxCallback<String> cb = new AjaxCallback<String>();
			cb.url(url).type(String.class);
			aq.sync(cb);
			String key = cb.getResult();
			String[] d = null;
			if (key != null) {
				d = key.split(",");
				if (d.length > 1) {
					if ("null".equals(d[0])) {
						d[0] = "-1";
						d[1] = "定位失败";
						return d;
					}
					// Re-decodes the second field: its chars are turned back into Latin-1 bytes
					// and read again as gb2312 text.
					d[1] = new String(d[1].getBytes("ISO-8859-1"), "gb2312");
					return d;
				}
			} else {
				d = new String[] { "-1", "定位失败" };
				return d;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getCityName(Context activity, String cityNo) {
		return "";
	}
}
