/*
 * Hands a company's coordinates to a map app and closes at once, showing no screen of its own.
 */
package com.taldario.dddecorate.home.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taldario.util.DdUtil;

/**
 * 公司位置：把公司坐标（poi_x 经度，poi_y 纬度）交给手机上的地图应用显示
 */
public class HomeDecorateCompanyMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String lng = getIntent().getStringExtra("poi_x");
		String lat = getIntent().getStringExtra("poi_y");
		try {
			// A geo URI takes latitude first. poi_y 39.9 and poi_x 116.4 give
			// geo:39.9,116.4?q=39.9,116.4, where the q part asks the map to mark that point.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
		} catch (ActivityNotFoundException e) {
			DdUtil.showTip(this, "没有可用的地图应用");
		}
		finish();
	}
}
