/*
 * Lists case scenes fetched from the server in the constructor, so the list is empty until the
 * response arrives and the callback fills resultListcaseScene and refreshes the view. Row count
 * and row contents come only from that list of maps. getView binds each map's fields into a
 * recycled ViewHolder. Tapping a row sends a second request for that case's details by id. It
 * joins the returned "path" values into one comma-separated string and starts ImagesBrower with
 * it, plus the case name and picture count.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.ImagesBrower;
import com.taldario.dddecorate.mode.AlbumService;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.taldario.util.OnCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class AlbumServiceAdapter extends BaseAdapter {
	private ArrayList<AlbumService> mAlbumServiceList = new ArrayList<AlbumService>();
	private Context mContext;
	/**
	 * One map per case scene, keyed by fields such as name, cover, picNumber and id; it starts
	 * empty, so getCount returns 0 before the first response.
	 */
	private List<HashMap<String, Object>> resultListcaseScene = new ArrayList<HashMap<String, Object>>();
	/**
	 * Shared by every row's detail callback; each response overwrites it entry by entry, so
	 * afterwards it holds the last detail entry read.
	 */
	private HashMap<String, Object> detailCasehashMap;

	public AlbumServiceAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		String caseSceneUrl = DdUtil.getUrl(mContext, R.string.caseScene);
		DdUtil.getJson(mContext, caseSceneUrl, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {

				// Replaces the whole list rather than appending; notifyDataSetChanged makes the
				// list view call getCount and getView again for the new rows.
				resultListcaseScene = DdUtil.getResultList(j);
				notifyDataSetChanged();

			}

			// Errors and progress flags are ignored, so on failure the list keeps whatever it held
			// before.
			@Override
			public void onGetBinError(String cacheDir) {

			}

			@Override
			public void onGet(int flag) {
			}
		});

	}

	public void setmAlbumServiceList(ArrayList<AlbumService> mAlbumServiceList) {
		this.mAlbumServiceList = mAlbumServiceList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return resultListcaseScene.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, boxed, not the row's map; row data is read from
		// resultListcaseScene by index.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// Inflate and look up child views only for a new row; a recycled convertView already
		// carries its ViewHolder as its tag, saving the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_album_service_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.contentImageView = (ImageView) convertView
					.findViewById(R.id.content_image);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_tv);
			viewHolder.companyTextView = (TextView) convertView
					.findViewById(R.id.company_tv);
			viewHolder.tagOne = (TextView) convertView
					.findViewById(R.id.tag_one_tv);
			viewHolder.tagTwo = (TextView) convertView
					.findViewById(R.id.tag_two_tv);
			viewHolder.tagThree = (TextView) convertView
					.findViewById(R.id.tag_three_tv);
			viewHolder.image_count = (TextView) convertView
					.findViewById(R.id.image_count_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Fields are final so the click listener created below can capture this row's values.
		final String name = DdUtil.getStr(resultListcaseScene.get(position).get(
				"name"));
		final String houseName = DdUtil.getStr(resultListcaseScene.get(position).get(
				"houseName"));
		final String decAreaName = DdUtil.getStr(resultListcaseScene.get(position).get(
				"decAreaName"));
		final String styleName = DdUtil.getStr(resultListcaseScene.get(position).get(
				"styleName"));
		final String companyName = DdUtil.getStr(resultListcaseScene.get(position).get(
				"companyName"));
		final int picNumber = DdUtil.getInt(resultListcaseScene.get(position).get("picNumber"));
		String image = DdUtil.getStr(resultListcaseScene.get(position).get("cover"));

		// Both branches are needed because a recycled view may still be GONE from a previous row
		// with an empty name; tagThree's visibility is not touched here.
		if (DdUtil.isTextEmpty(houseName)) {
			viewHolder.tagOne.setVisibility(View.GONE);
		} else {
			viewHolder.tagOne.setVisibility(View.VISIBLE);
		}

		if (DdUtil.isTextEmpty(decAreaName)) {
			viewHolder.tagTwo.setVisibility(View.GONE);

		} else {
			viewHolder.tagTwo.setVisibility(View.VISIBLE);
		}

		viewHolder.titleTextView.setText(name);
		viewHolder.tagOne.setText(houseName);
		viewHolder.tagTwo.setText(decAreaName);
		viewHolder.tagThree.setText(styleName);
		viewHolder.companyTextView.setText(companyName);
		// For example, picNumber 12 shows as "12张".
		viewHolder.image_count.setText(picNumber + "张");
		// A new MyQuery is bound to this row's ImageView on every bind and given the cover URL,
		// then the view's current drawable is set on it again.
		MyQuery mAq = new MyQuery(viewHolder.contentImageView);
		viewHolder.contentImageView.setImageDrawable(mAq
				.image(image).getImageView().getDrawable());

		// A fresh listener on every bind, so a recycled view always opens the row it now shows,
		// not the row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The intent is created now but started only inside the detail callback, so
				// nothing opens until the second request finishes.
				final Intent it = new Intent(mContext, ImagesBrower.class);
				int id = DdUtil.getInt(resultListcaseScene.get(position).get("id"));
				// The detail URL is the detail base plus "?id=" and the row id, e.g. id 42 gives
				// "...?id=42".
				String detailCaseUrl = DdUtil.getUrl(mContext, R.string.detail) + "?id=" + id;
				DdUtil.getJson(mContext, detailCaseUrl, new OnCallBack() {

					@Override
					public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
						StringBuffer sb = new StringBuffer();
						ArrayList<HashMap<String, Object>> detailCaseList = DdUtil.getResultList(j);

						// Each entry adds a leading comma and its path, so two entries a and b
						// give ",a,b".
						for (int i = 0; i < detailCaseList.size(); i++) {
							detailCasehashMap = detailCaseList.get(i);
							sb.append("," + detailCasehashMap.get("path") + "");
						}
						String urls;
						// Drops the leading comma: ",a,b" becomes "a,b"; with no entries urls
						// stays the empty string.
						if (sb.length() > 0) {
							urls = sb.substring(1);
						} else {
							urls = sb.toString();
						}
						it.putExtra("urls", urls);
						it.putExtra("name", name);
						it.putExtra("picNumber", picNumber);
						mContext.startActivity(it);

					}

					@Override
					public void onGetBinError(String cacheDir) {

					}

					@Override
					public void onGet(int flag) {
					}
				});
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views; stored as the row view's tag and reused when the view is
	 * recycled.
	 */
	static class ViewHolder {
		ImageView contentImageView;
		TextView titleTextView;
		TextView companyTextView;
		TextView tagOne;
		TextView tagTwo;
		TextView tagThree;
		TextView image_count;
	}

}
