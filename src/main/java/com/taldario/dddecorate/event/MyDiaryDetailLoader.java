/*
 * Fetches one diary entry by id and reports it through OnDiaryDetailLoadFinishListener. load
 * builds the URL from the server_beta string resource, the /noteDiary/detail.do? path and the id.
 * It then asks DdUtil.getJson to send the request with page loading and to call this object back.
 * onGetFinish turns the noteDiary object from the infoMap into a DiaryDetailInfo with its picture
 * list, while onGetBinError reports null instead. A null listener makes every outcome silent.
 */
package com.taldario.dddecorate.event;

import android.app.Activity;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.DiaryDetailInfo;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MyDiaryDetailLoader implements OnCallBack {
	Activity activity;
	OnDiaryDetailLoadFinishListener listener;
	String id;

	public MyDiaryDetailLoader(Activity activity, String id,
			OnDiaryDetailLoadFinishListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.id = id;
	}

	private String TAG = "MyDiaryDetailLoader";

	public interface OnDiaryDetailLoadFinishListener {
		public void onDiaryDetailLoadFinish(DiaryDetailInfo diaryDetailInfo);
	}

	public void load() {
		String url = activity.getResources()
				.getString(R.string.server_beta);
		url = DdUtil.getUrl(url, "/noteDiary/detail.do?");
		// The id goes in exactly as given; for id 42 the query part becomes id=42 right after the
		// path.
		url = url + "id=" + id;
		Log.w(TAG, "请求我的日记详情URL：" + url);
		DdUtil.getJson(activity, url, DdUtil.LoadingType.PAGELOADING, this);
	}

	/**
	 * 功能描述:回执返回数据处理。异步方法
	 * */
	@Override
	public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
		// Any parse failure, such as a missing noteDiary or a pictureList that is not an array, is
		// printed, and the listener is called with null.
		try {
			// Logging has its own try, so a failure to print the reply does not skip the parsing
			// below.
			try {
				Log.w(TAG, "请求我的日记详情返回json:" + json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = DdUtil
					.getHashMapFromJson((JSONObject) DdUtil.getInfoMap(json).get("noteDiary"));
			DiaryDetailInfo diaryDetailInfo = new DiaryDetailInfo();
			DdUtil.autoFeedFieldsBySelfName(diaryDetailInfo, hashMap);
			// pictureList is read from the same map that filled the fields, then set separately as
			// a list of strings.
			JSONArray jSONArray = (JSONArray) hashMap.get("pictureList");
			ArrayList<String> list = DdUtil.getListStr(jSONArray);
			diaryDetailInfo.setPictureList(list);
			if (listener != null) {
				listener.onDiaryDetailLoadFinish(diaryDetailInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onDiaryDetailLoadFinish(null);
			}
		}

	}

	/**
	 * Progress counts are ignored.
	 */
	@Override
	public void onGet(int count) {

	}

	/**
	 * A failed request, or a reply that is no JSON, gives the listener null.
	 */
	@Override
	public void onGetBinError(String url) {
		if (listener != null) {
			listener.onDiaryDetailLoadFinish(null);
		}
	}

}
