/*
 * Collects a name and a phone number, then posts them with the intention and remark extras to the
 * apply endpoint and handles the reply. For a signed-in user the request carries the user id. On
 * success it saves a new apply id if none was saved yet, and the screen closes. Without sign-in it
 * sends id 0 and saves the returned apply id when flag is "1". It then requests a login code and
 * opens phone confirmation with the entered number.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.ChangeApplyEvent;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * 注册频道
 *
 */
public class RegisterActivity extends BaseActivity
{
	private ImageButton leftBack;
	private TextView number;
	private EditText userName;
	private EditText contact;
	private Button login;
	public static final String INTENTION = "intention";
	private String intention;
	public static final String REMARK = "remark";
	private String remark;
	/**
	 * Apply id read before the signed-in request; if it is empty, the applyId from a successful
	 * reply is saved and a change event is posted.
	 */
	private String apply_Id;
	/**
	 * Set by the click handler just before either post method runs, and read by those methods.
	 */
	private String getUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		parseIntent();
		setContentView(R.layout.dd_sign_up);

		leftBack = (ImageButton) findViewById(R.id.ib_back);
		number = (TextView) findViewById(R.id.number);
		// Appending "" makes a String, so setText shows the number as text rather than reading it
		// as a resource id.
		number.setText(DdUtil.getSignNumber(mthis)+"");
		userName = (EditText) findViewById(R.id.et_name);
		contact = (EditText) findViewById(R.id.et_contact);
		login = (Button) findViewById(R.id.btn_login);
		leftBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}

		});

		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				final String user = userName.getText().toString();
				final Map<String, Object> params = new HashMap<String, Object>();
				final String contacts = contact.getText().toString();
				// Both fields must be non-empty, e.g. a name with an empty phone only shows the
				// toast and sends nothing.
				if (TextUtils.isEmpty(user) || TextUtils.isEmpty(contacts))
				{
					Toast.makeText(RegisterActivity.this, "姓名和手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(DdUtil.isLoginIn(mthis))
					{
						final String id = DdUtil.getUserId(mthis);
						apply_Id = DdUtil.getApplyId(mthis);
						System.out.println("登录状态applyId输出的是"+"+"+apply_Id);
						getUrl = DdUtil.getUrl(mthis, R.string.api_apply);
						params.put("id", id);
						params.put("username", user);
						params.put("phone", contacts);
						params.put("osType", "android");
						params.put("intention", intention);
						params.put("remark", remark);
						loginInPost(params);
					}
					else
					{
						getUrl = DdUtil.getUrl(mthis, R.string.api_apply);
						// Without sign-in the request sends id 0 in place of a user id.
						params.put("id", 0);
						params.put("username", user);
						params.put("phone", contacts);
						params.put("osType", "android");
						params.put("intention", intention);
						params.put("remark", remark);
						unloginInPost(params,contacts);
					}
				}
			}
		});
	}

	/**
	 * 使用id报名 
	 * @param params
	 */
	private void loginInPost(Map<String, Object> params)
	{
		DdUtil.getJson(mthis, getUrl, -1, DdUtil.LoadingType.SYSTEMLOADING, "", new OnCallBack()
		{
			@Override
			public void onGetFinish(String arg0, JSONObject j, AjaxStatus arg2)
			{
				HashMap<String, Object> map = DdUtil.getInfoMap(j);
				if (DdUtil.isRequestSuccess(j))
				{
					if (TextUtils.isEmpty(apply_Id))
					{
						//后台返回报名人id
						long applyId = DdUtil.getLong(map.get("applyId"));
						DdUtil.getLong(map.get("signNumber"));
						DdUtil.setApplyId(mthis, applyId+"");
						//做一个报名人发生变化事件
						DdUtil.postEvent(new ChangeApplyEvent());
					}
					//注册成功，关闭掉找装修公司
					DdUtil.cleanAct("FindDecorateActivity");
					finish();
				}
				// Any reason the server returns is shown whether or not the request succeeded.
				if(map.get("reason") != null)
				{
					DdUtil.showTip(mthis, map.get("reason").toString());
				}
			}
			
			@Override public void onGetBinError(String error){}
			@Override public void onGet(int progress){}
			
		}, params);

	}
	
	/**
	 * 没有登录状态下使用电话去预约 
	 * @param params
	 * @param contacts 
	 */
	private void unloginInPost(Map<String, Object> params, final String contacts)
	{
		DdUtil.getJson(mthis, getUrl, 0, DdUtil.LoadingType.SYSTEMLOADING, "", new OnCallBack()
		{
			@Override
			public void onGetFinish(String arg0, JSONObject j, AjaxStatus arg2)
			{
				HashMap<String, Object> map = DdUtil.getInfoMap(j);
				// The reason tip is shown before flag is checked, so a failure message still
				// appears when flag is not "1".
				if(map.get("reason") != null)
				{
					DdUtil.showTip(mthis, map.get("reason").toString());
				}
				//判断返回值是否值1吗，值为"1"说明返回成功
				if("1".equals(DdUtil.getStr(map.get("flag"))))
				{
					//登录返回applyId
					long applyId = DdUtil.getLong(map.get("applyId"));
					DdUtil.setApplyId(mthis, applyId+"");
					// The number the user typed and the new apply id are passed on to request the
					// login code.
					getCode(contacts, applyId);
				}
				
			}
			@Override public void onGetBinError(String arg0){}
			@Override public void onGet(int arg0){}
			
		}, params);

	}

	/**
	 * 没有登录的情况下submit 接口返回成功后，发送验证码请求，然后进入手机验证界面。
	 * 参数：applyId, phone
	 */
	private void getCode(final String contacts, long applyId)
	{
		String url = DdUtil.getUrl(mthis, R.string.api_send_login_code);
		// Produces a query such as ?applyId=12&phone= followed by the encoded entered number.
		url = url + "?" + "applyId" + "=" + applyId + "&" + "phone" + "=" + Uri.encode(contacts);
		DdUtil.getJson(mthis, url, DdUtil.LoadingType.SYSTEMLOADING, new OnCallBack()
			{

				@Override
				public void onGetFinish(String arg0, JSONObject j, AjaxStatus arg2)
				{
					Intent intent;
					HashMap<String, Object> map = DdUtil.getInfoMap(j);
					// map is checked for null here before any field is read.
					if (map != null && map.get("reason") != null)
					{
						DdUtil.showTip(mthis, map.get("reason").toString());
					}
					if (!DdUtil.isRequestSuccess(j))
					{
						// On failure the user only sees the reason tip, if there is one, and stays
						// on this screen.
						return;
					}

					// The confirmation screen opens only when the code request succeeds, and this
					// screen closes.
					intent = new Intent(mthis,ActivityConfirmPhone.class);
					intent.putExtra("phone", contacts);
					startActivity(intent);
					finish();
				}

				@Override public void onGetBinError(String arg0){}
				@Override public void onGet(int arg0){}

			});

	}

	// 将intent传递过来的值解析出来
	private void parseIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Each extra is null when the caller did not set it, and that null is then put into
			// the request parameters.
			intention = intent.getStringExtra(INTENTION);
			remark = intent.getStringExtra(REMARK);
		}
	}
}
