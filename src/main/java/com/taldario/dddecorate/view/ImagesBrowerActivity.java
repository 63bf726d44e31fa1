/*
 * Full-screen pager of images whose title and image list arrive as a JSON string in the "json"
 * intent extra. initData parses that string into an ImagesBrowerParam, hands it to
 * ImagesBrowerAdapter and shows the title and a counter. The page listener keeps the counter at
 * position+1 over the list size, and the back button finishes the activity.
 */
package com.taldario.dddecorate.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.mode.ImagesBrowerParam;
import com.taldario.util.FastJsonUtil;
import com.taldario.util.MyTextView;

import java.util.List;

public class ImagesBrowerActivity extends DdBaseActivity {
	private ViewPager vp_case_detail;
	private ImagesBrowerAdapter adapter;
	private MyTextView tv_count;
	private ImageView btn_back;
	private MyTextView tv_title;
	private ImagesBrowerParam imagesBrowerParam;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_brower_activity);
		 init();
	}
	@Override
	public void initView() {
		vp_case_detail = (ViewPager) findViewById(R.id.vp_case_detail);
		tv_count = (MyTextView) findViewById(R.id.tv_count);
		tv_title = (MyTextView) findViewById(R.id.tv_title);
		btn_back=(ImageView) findViewById(R.id.btn_back);
	}

	@Override
	public void initData() {
		// Expects the extra to be a JSON object with a string "title" and an "imgArray" array of
		// strings. The array is read back as text and parsed again into a list.
		String jsonStr =getIntent().getStringExtra("json");
		JSONObject json = JSONObject.parseObject(jsonStr);
		String title=json.getString("title");
		List<String> imgArray=FastJsonUtil.jsonToList(json.getString("imgArray"),String.class);
		imagesBrowerParam  =new ImagesBrowerParam(title,imgArray);
		adapter=new ImagesBrowerAdapter(this);
		adapter.setImagesBrowerParam(imagesBrowerParam);
		vp_case_detail.setAdapter(adapter);
		// The counter starts at 1 even for an empty list, which shows "1/0".
		tv_count.setText("1/"+adapter.getCount());
		tv_title.setText(title);
	}

	@Override
	public void initListener() {
		vp_case_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Positions are 0-based, so the third page shows "3/N".
				tv_count.setText((arg0 + 1) + "/"
						+ imagesBrowerParam.getImgArray().size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
