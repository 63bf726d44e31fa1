/*
 * Full-screen sign-up popup: the user types a name and phone number, and the register button posts
 * an apply request to the api_apply URL. A caller may set mCompany or mAlbumService beforehand to
 * fill the intention and remark sent with it. Logged-in users go through loginInPost, which stores
 * a new apply id only when none was saved and then fires dismissCallback. Guests go through
 * unloginInPost, which saves the returned apply id; getCode then requests a login code and opens
 * ActivityConfirmPhone. getUrl, intention and remark are fields shared by the click handler and
 * these callbacks.
 */
package com.taldario.dddecorate.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.ActivityConfirmPhone;
import com.taldario.dddecorate.event.ChangeApplyEvent;
import com.taldario.dddecorate.mode.AlbumService;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.OnCallBack;
import com.aldenex.common.InputUtils;
import com.aldenex.decerate.api.mode.Company;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** * 报名弹出框*/
public class SelectRegisterPopupWindow extends PopupWindow
{
	private Button btn_register;
	private Button  btn_cancel;
	private EditText et_Name;
	private EditText et_contact;
	private View view2;
	public String  getUrl = null;
	private Activity mContext;
	private TextView textView;
	private static int  number;
	/**
	 * Points at this popup so callbacks can refer to it; getCode sets it back to null once the
	 * confirm screen opens.
	 */
	private SelectRegisterPopupWindow selectRegisterPopupWindow;
	private String apply_Id;
	/**
	 * Called only on loginInPost's success path, after both inputs' keyboards are hidden; if it is
	 * null the popup stays open.
	 */
	public ICallBack dismissCallback;
	/**
	 * When both this and mAlbumService are set, the album one wins, because its block runs second
	 * and overwrites intention and remark.
	 */
	public  Company mCompany = null;
	public  AlbumService mAlbumService = null;
	/**
	 * Stays "" and remark stays null when neither mCompany nor mAlbumService is set, and both
	 * values are still put in the request params.
	 */
	String intention = "";
	private String remark;
	private String company;
	public SelectRegisterPopupWindow(Activity context,View.OnClickListener itemsOnClick)
	{

		super(context);
		this.mContext = context;
		selectRegisterPopupWindow = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		view2 = inflater.inflate(R.layout.dd_sign_up_popupwindow, null);

		// Must run before SetListener, which uses textView and the buttons InitView looks up.
		InitView();

		SetListener(itemsOnClick);

		// ADJUST_RESIZE lets the window shrink when the keyboard opens so the inputs stay
		// reachable.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(view2);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		setOutsideTouchable(true);
		update();
	}

	private void SetListener(View.OnClickListener itemsOnClick)
	{
		// 设置监听器
		textView.setText(DdUtil.getSignNumber(mContext)+"" );//设置预约人数

		// 报名提交后台
		btn_register.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				if(mCompany!=null)
				{
					intention = "company";
					remark = "预约 装修公司："+(mCompany.getName());
					System.out.println("remark_company输出的是++"+remark);
				}
				if(mAlbumService!=null)
				{
					intention = "case";
					remark = "预约 装修公司："+(mAlbumService.getCompanyName())+"设计师："+mAlbumService.getDesignerName()+"案例："+
							mAlbumService.getName()+"案例id："+mAlbumService.getId();
				}

				String name = et_Name.getText().toString();
				String phoneNumber = et_contact.getText().toString();
				Map<String,Object> params = new HashMap<String, Object>();

				// An empty name or phone ends the click here with a toast, before any URL is built
				// or request is sent.
				if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNumber))
				{
					Toast.makeText(mContext, "姓名和手机号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(DdUtil.isLoginIn(mContext))
				{
					// 已经登录
					String id = DdUtil.getUser(mContext).getId()+"";
					System.out.println(" id输出的是++"+id);
					// Read before the request so loginInPost's callback can tell whether an apply
					// id already existed.
					apply_Id = DdUtil.getApplyId(mContext);
					getUrl =  DdUtil.getUrl(mContext, R.string.api_apply);
					params.put("id", id);
					params.put("username", name);
					params.put("phone", phoneNumber);
					params.put("osType", "android");
					params.put("intention", intention);
					params.put("remark", remark);
					loginInPost(params);
				}
				else
				{
					// 未登录
					getUrl =  DdUtil.getUrl(mContext, R.string.api_apply);
					params.put("id", 0);
					params.put("username", name);
					params.put("phone", phoneNumber);
					params.put("osType", "android");
					params.put("intention", intention);
					params.put("remark", remark);
					unloginInPost(phoneNumber,params);
				}

			}
		});

		// 取消报名
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				dismiss();
			}
		});

	}

	private void loginInPost(final Map<String,Object> params)
	{
		DdUtil.getJson(mContext,getUrl,0L,	DdUtil.LoadingType.SYSTEMLOADING,"",new OnCallBack() {
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
					// Nothing is shown when the response has no reason; otherwise the reason is
					// shown, and only flag "1" goes on to store the id and fire dismissCallback.
					HashMap<String,Object>responce = DdUtil.getInfoMap(j);
					String flag = DdUtil.getStr(responce.get("flag"));
				if(responce.get("reason")!=null){
					if("1".equals(flag)){

						DdUtil.showTip(mContext, DdUtil.getStr(responce.get("reason")));
						// Only a first apply stores an id; an id saved earlier is kept even if the
						// server returns another.
						if(TextUtils.isEmpty(apply_Id))
						{
							long applyId =  DdUtil.getLong(responce.get("applyId"));
							DdUtil.setApplyId(mContext, applyId+"");
							DdUtil.postEvent(new ChangeApplyEvent());
						}
						if(dismissCallback!=null)
						{
							InputUtils.HideKeyboard(et_Name);
							InputUtils.HideKeyboard(et_contact);
							dismissCallback.OnCallBack();
						}

					}
					else{
						DdUtil.showTip(mContext, DdUtil.getStr(responce.get("reason")));
					}
				}
			}
			@Override
			public void onGetBinError(String msg) {}
			@Override
			public void onGet(int percent) {}
		},params);
	}

	private void  unloginInPost(final String phoneNumber,final Map<String,Object> params)
	{
		DdUtil.getJson(mContext,getUrl,-1L,DdUtil.LoadingType.SYSTEMLOADING,"",new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j,
					AjaxStatus status) {

				// Any reason is shown whatever the flag; only flag "1" saves the apply id and
				// moves on to getCode, so a failed apply leaves the popup open.
				HashMap<String,Object>map =  DdUtil.getInfoMap(j);

				if(null != map.get("reason")){
					DdUtil.showTip(mContext,map.get("reason").toString());
				}
				String flag =  DdUtil.getStr(map.get("flag"));
				if("1".equals(flag)){
					//申请成功
					long applyId =  DdUtil.getLong(map.get("applyId"));
					DdUtil.setApplyId(mContext, applyId+"");
					getCode(phoneNumber,applyId);
				}
			}

			@Override
			public void onGetBinError(String msg) {

			}

			@Override
			public void onGet(int percent) {

			}
		},params);

	}

	private void getCode(final String phoneNumber,long applyId) {

		// Adds applyId and the encoded phone as query parameters; Uri.encode turns a phone of "+8
		// 123" into %2B8%20123.
		String 	 sendLoginCode = DdUtil.getUrl(mContext, R.string.api_send_login_code);
		//applyId 申请id
		sendLoginCode += "?applyId=" + applyId
				+"&phone="+Uri.encode(phoneNumber);
		// This getJson overload takes no params map, so all data travels in the query string.
		DdUtil.getJson(mContext, sendLoginCode,DdUtil.LoadingType.SYSTEMLOADING, new OnCallBack() {
			@Override
			public void onGetFinish(String url, JSONObject j,
					AjaxStatus status) {
					HashMap<String,Object>map =  DdUtil.getInfoMap(j);
					String flag = DdUtil.getStr(map.get("flag"));
					if (null != map) {
						map.get("reason");
					}
					// Any flag other than "1" shows the reason if there is one and returns,
					// leaving the popup open.
					if (!"1".equals(flag)) {
						if (null != map.get("reason")) {
							DdUtil.showTip(mContext, map.get("reason").toString());
						}
						return;
					}
				// Opens ActivityConfirmPhone only when the flag is "1". It
				// passes the phone and the intention chosen at submit.
				Intent intent = new Intent(mContext, ActivityConfirmPhone.class);
				intent.putExtra("phone", phoneNumber);
				intent.putExtra("intention", intention);
				mContext.startActivity(intent);
				// The popup closes only after the confirm screen has been started.
				dismiss();
				selectRegisterPopupWindow = null;

			}
			@Override
			public void onGetBinError(String msg) {
				// A transport error is only logged; the popup stays open and no tip is shown.
				System.out.println("error msg +" + msg);
			}

			@Override
			public void onGet(int percent) {

			}
		});
	}


	/**
	 * Binds the count, name, phone, register and cancel views from view2; it must run after view2
	 * is inflated.
	 */
	private void  InitView()
	{
		// 查找布局文件控件
		textView = (TextView) view2.findViewById(R.id.number_poele);//预约人数
		et_Name = (EditText) view2.findViewById(R.id.your_name);//联系人
		et_contact = (EditText) view2.findViewById(R.id.contact);//联系电话
		btn_register = (Button) view2.findViewById(R.id.btn_register);//预约
		btn_cancel = (Button) view2.findViewById(R.id.btn_cancel);//取消
	}
}
