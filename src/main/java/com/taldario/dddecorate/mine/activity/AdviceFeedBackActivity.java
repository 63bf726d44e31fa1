/*
 * Feedback screen: the user types a suggestion and an email address, and the send button posts
 * both to the feedback endpoint only after three checks pass: content not empty, email not empty,
 * and DdUtil.isMobileNO returning 2. A TextWatcher keeps inputContent and the n/150 counter in
 * step with the suggestion box, so onClick takes the suggestion from that field rather than from
 * the view. A long press on the QQ group text shows a small popup above it. Its copy and cancel
 * items are driven by tvOnTouch, which either copies the group text to the clipboard or just
 * closes the popup.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.TextManager;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;

import java.util.HashMap;

/**
 * 建议与反馈界面
 * 
 */
public class AdviceFeedBackActivity extends DdBaseActivity implements
		View.OnClickListener {
	private EditText et_character, et_email;// 提建议的editText,邮箱editText
	private Button btn_send;// 点击发送按钮
	private MyTextView tv_qq;// QQ群
	private MyTextView txt_num;// 限制字数
	/**
	 * Length of inputContent, refreshed on each edit and used only to build the counter text.
	 */
	private int size;
	/**
	 * Suggestion text mirrored from et_character by the TextWatcher; it stays null until the first
	 * edit.
	 */
	private String inputContent;
	/**
	 * Email text, read from et_email only when send is pressed.
	 */
	private String emailContent;
	private AdviceFeedBackActivity activity;
	/**
	 * Created once in initPopupWindow and reused for every long press.
	 */
	private PopupWindow popupWindow;
	private MyTextView pop_copy_tv, pop_cancel_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Kept as the Context for toasts, preferences and the network call made from inner
		// listeners.
		activity = AdviceFeedBackActivity.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_advice_and_feedback);
		init();

	}

	// 控件初始化
	@Override
	public void initView() {
		setTitle("建议与反馈", true);
		et_character = (EditText) findViewById(R.id.et_character);
		// 设置限制字数
		txt_num = (MyTextView) findViewById(R.id.txt_num);
		et_email = (EditText) findViewById(R.id.et_email);

		tv_qq = (MyTextView) findViewById(R.id.tv_qq);

		btn_send = (Button) findViewById(R.id.btn_send);
		et_character.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
				// The counter turns black once there is any text and back to gray when the box is
				// emptied.
				if (e.toString().length() > 0) {
					txt_num.setTextColor(0xff000000);
				} else {
					txt_num.setTextColor(getResources().getColor(
							R.color.transverse_gray));
				}
				// Example: after typing "你好", inputContent is "你好", size is 2 and the counter
				// reads "2/150"; 150 is only displayed, and no length cap is set here.
				inputContent = et_character.getText().toString();
				size = inputContent.length();
				txt_num.setText(size + "/150");
			}
		});
		initPopupWindow();
	}

	// 初始化PopupWindow窗口
	private void initPopupWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.pop_item_layout, null);
		// Fixed 300x150 pixel size; showPop reads these same width and height values to place the
		// popup.
		popupWindow = new PopupWindow(contentView, 300, 150);
		pop_copy_tv = (MyTextView) contentView.findViewById(R.id.pop_copy_tv);
		pop_cancel_tv = (MyTextView) contentView
				.findViewById(R.id.pop_cancel_tv);
	}

	// 数据初始化
	@Override
	public void initData() {
		String qqQunName = DdUtil.readPreferences(activity, "qqQun");
		tv_qq.setText(qqQunName);
		tv_qq.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 显示PopupWindow窗口
				showPop(v);
				// The touch listeners are reassigned on each long press, with a new tvOnTouch
				// replacing the previous one.
				pop_copy_tv.setOnTouchListener(new tvOnTouch(activity));
				pop_cancel_tv.setOnTouchListener(new tvOnTouch(activity));
				// Returning false leaves the long press unconsumed by this listener.
				return false;
			}
		});
	}

	private void showPop(View v) {

		// 不获取焦点
		popupWindow.setFocusable(false);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 显示在控件正上方并水平居中
		int[] parts = new int[2];
		// Example: a view at screen (100, 500) that is 200 wide gives x = 100 + 100 - 150 = 50 and
		// y = 500 - 150 = 350, so the 300x150 popup sits centred directly above it.
		v.getLocationOnScreen(parts);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, parts[0]
				+ v.getWidth() / 2 - popupWindow.getWidth() / 2, parts[1]
				- popupWindow.getHeight());
	}

	// 监听事件初始化
	@Override
	public void initListener() {
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击发送按钮，弹出吐司，请求网络
		case R.id.btn_send:
			emailContent = et_email.getText().toString();
			// 内容是否为空
			if (!DataUtils.notEmpty(inputContent)) {
				ToastUtils.showToast(activity, "写点内容吧！");
				break;
			}
			// 邮箱是否为空
			if (!DataUtils.notEmpty(emailContent)) {
				ToastUtils.showToast(activity, "电子邮箱不能为空！");
				break;
			}
			// 邮箱是否合法
			if (DdUtil.isMobileNO(emailContent) != 2) {
				ToastUtils.showToast(activity, "邮箱格式不正确！");
				break;
			}
			// 提交反馈
			sendAdvice();
			break;
		default:
			break;
		}
	}

	// 提交反馈
	private void sendAdvice() {
		String queryUrl = DdUtil.getUrl("http://api.server.example/homeServerV2",
				"/msg/addFeedback.do");
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("email", emailContent);
		paramsMap.put("content", inputContent);

		// The reply is unpacked by DdUtil.getInfoMap. A null map shows a server error toast, flag
		// "1" clears the form and shows the server's reason, and any other flag leaves the form
		// unchanged without a message.
		DdUtil.postJson(activity, queryUrl, paramsMap, new OnCallBack() {

			@Override
			public void onGetFinish(String url, JSONObject json,
					AjaxStatus status) {
				HashMap<String, Object> getMap = DdUtil.getInfoMap(json);
				if (null != getMap) {
					String flag = getMap.get("flag").toString();
					String reason = getMap.get("reason").toString();
					if ("1".equals(flag)) {
						// Clearing et_character also fires the TextWatcher, which resets
						// inputContent to an empty string and size to 0.
						et_character.setText("");
						et_email.setText("");
						txt_num.setTextColor(getResources().getColor(
								R.color.transverse_gray));
						txt_num.setText("0/150");
						ToastUtils.showToast(
								AdviceFeedBackActivity.this.activity, reason);
					}
				} else {
					ToastUtils.showToast(AdviceFeedBackActivity.this.activity,
							"服务器出错,请稍后再试!");
				}
			}

			@Override
			public void onGetBinError(String msg) {
			}

			@Override
			public void onGet(int b) {
			}
		});

	}

	/**
	 * Shared touch handler for both popup items. Pressing tints the item green, and lifting turns
	 * it white and closes the popup; on the copy item the lift also copies the QQ group text and
	 * confirms with a toast.
	 */
	class tvOnTouch implements View.OnTouchListener {
		private Context mContext;

		public tvOnTouch(Context context) {
			mContext = context;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.pop_copy_tv) {
				final TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(0xff00cd66);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(0xffffffff);
					TextManager.copyText(mContext,
							String.valueOf(tv_qq.getText()));
					ToastUtils.showToast(activity, "复制成功！");
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			} else {
				final TextView tv = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(0xff00cd66);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(0xffffffff);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			}
			// Every touch event is consumed, so these items react only through this listener.
			return true;
		}
	}
}
