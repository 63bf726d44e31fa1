/*
 * Shows a username and password login form, with links that open CodeAndPwdActivity in three
 * modes. Submitting posts the trimmed credentials to the login endpoint. On a flag of "1", the
 * response's user and apply info are saved, a FirstEvent(1) is posted on the default EventBus, and
 * the host's loginCallBack is told. Network errors and progress go to that same callback, so
 * setLoginCallBack must be called before the user can submit. The static hasTitle flag decides,
 * for every instance, whether initView adds the title bar with a customer service button.
 */
package com.taldario.dddecorate.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.FirstEvent;
import com.taldario.dddecorate.fragment.DdBaseFragment;
import com.taldario.dddecorate.mine.activity.CodeAndPwdActivity;
import com.taldario.dddecorate.mine.activity.MineCustomService;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;
import com.aldenex.common.InputUtils;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.widget.button.ClickButton;
import com.widget.dialog.CustomeProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UnLoginFragment extends DdBaseFragment implements View.OnClickListener {

    public static final String code = "com.taldario.dddecorate.mine.fragment.UnLoginFragment";

    private EditText username;

    private EditText pwd;

    private Button btn_login;

    private MyTextView identity_login;

    private MyTextView forget_pwd;

    private MyTextView tv_register_vip;

    /**
     * Receives the infoMap object on success, the error message on failure, and upload progress;
     * the failed-login path does not call it.
     */
    private OnCallBack loginCallBack;

    private View view;

    /**
     * Static, so all instances share it, and it must be set before onCreateView for the next
     * fragment to pick it up.
     */
    public static boolean hasTitle = true;

    public void setLoginCallBack(OnCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * Obtained on each onCreateView from CustomeProgressDialog.getInstence. It is shown for the
     * request and hidden on success, failure and error.
     */
    protected CustomeProgressDialog progressForListBase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_unlogin_layout, null);
        progressForListBase = CustomeProgressDialog.getInstence(mThis);
        init(view);
        return view;
    }

    @Override
    public void initView(View view) {
        if (hasTitle) {
            setTitle(view, null, "我的", new ClickButton(R.drawable.custom_dial, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mThis, MineCustomService.class);
                    startActivity(intent);
                }
            }));
        }

        username = (EditText) view.findViewById(R.id.username);
        pwd = (EditText) view.findViewById(R.id.pwd);
        // The fields are cleared each time the view is built, so a recreated view never shows
        // earlier input.
        username.setText("");
        pwd.setText("");
        btn_login = (Button) view.findViewById(R.id.btn_login);
        identity_login = (MyTextView) view.findViewById(R.id.identity_login);
        forget_pwd = (MyTextView) view.findViewById(R.id.forget_pwd);
        tv_register_vip = (MyTextView) view.findViewById(R.id.tv_register_vip);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        btn_login.setOnClickListener(this);
        identity_login.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        tv_register_vip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_login:
                // Both values are trimmed before the check, so input of only spaces is rejected
                // with the toast instead of being sent.
                if (TextUtils.isEmpty(username.getText().toString().trim())
                        || TextUtils.isEmpty(pwd.getText().toString().trim())) {
                    ToastUtils.showToast(mThis, "用户名或密码不能为空");
                } else {
                    login();
                }

                break;
            case R.id.identity_login:
                intent = new Intent(mThis, CodeAndPwdActivity.class);
                // isCallBack is a static field on CodeAndPwdActivity and is reset to false before
                // each of the three launches.
                CodeAndPwdActivity.isCallBack = false;
                intent.putExtra("CodeAndPwdActivity", CodeAndPwdActivity.IDENTITY);
                // The identity and VIP flows start for result with request code 0, while the
                // password flow below starts without a result.
                this.startActivityForResult(intent, 0);
                break;
            case R.id.forget_pwd:
                intent = new Intent(mThis, CodeAndPwdActivity.class);
                CodeAndPwdActivity.isCallBack = false;
                intent.putExtra("CodeAndPwdActivity", CodeAndPwdActivity.PWD);
                startActivity(intent);
                break;
            case R.id.tv_register_vip:
                intent = new Intent(mThis, CodeAndPwdActivity.class);
                CodeAndPwdActivity.isCallBack = false;
                intent.putExtra("CodeAndPwdActivity", CodeAndPwdActivity.VIP);
                startActivityForResult(intent, 0);
                break;

        }
    }

    private void login() {
        final String loginUrl = DdUtil.getUrl("http://api.example/homeServerV2", "/user/login.do");
        Map<String, Object> params = new HashMap<String, Object>();
        // Sent trimmed, matching the check in onClick.
        params.put("username", username.getText().toString().trim());
        params.put("password", pwd.getText().toString().trim());
        progressForListBase.show("加载中");
        DdUtil.postJson(mThis, loginUrl, params, new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                JSONObject infoJson = null;
                try {
                    // If infoMap is missing or not an object, the exception is printed and
                    // infoJson stays null, which later reaches getMapByKey.
                    infoJson = j.getJSONObject("infoMap");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
                String flag = DdUtil.getStr(infoMap.get("flag"));
                String reason = DdUtil.getStr(infoMap.get("reason"));
                // The server's reason is shown whether or not the login succeeded.
                ToastUtils.showToast(mThis, reason);
                // Any flag other than the string "1" ends here, with the dialog hidden and
                // loginCallBack not called.
                if (!"1".equals(flag)) {
                    progressForListBase.hide();
                    return;
                } else {
                    HashMap<String, Object> userMap = DdUtil.getMapByKey(infoJson, "taldarioUser");
                    // Each block is skipped when its key is absent, so a success response may save
                    // the user, the apply info, both or neither.
                    if (userMap != null) {
                        TaldaRioUser user = new TaldaRioUser();
                        DdUtil.autoFeedFieldsBySelfName(user, userMap);
                        DdUtil.saveUser(mThis, user);
                    }
                    HashMap<String, Object> applyInfoMap = DdUtil.getMapByKey(infoJson, "applyInfo");
                    if (applyInfoMap != null) {
                        ApplayInfo ali = new ApplayInfo();
                        DdUtil.autoFeedFieldsBySelfName(ali, applyInfoMap);
                        DdUtil.saveApplyInfo(mThis, ali);
                    }
                    // Posted on the default EventBus for subscribers elsewhere, before the
                    // keyboard is hidden and the caller is notified.
                    EventBus.getDefault().post(new FirstEvent(1));
                    InputUtils.HideKeyboard(username);
                    InputUtils.HideKeyboard(pwd);
                    progressForListBase.hide();
                    // The caller gets the nested infoMap object, not the whole response j.
                    loginCallBack.onGetFinish(url, infoJson, status);
                }
            }

            @Override
            public void onGetBinError(String msg) {
                progressForListBase.hide();
                loginCallBack.onGetBinError(msg);
            }

            @Override
            public void onGet(int percent) {
                // Progress is relayed without touching the dialog.
                loginCallBack.onGet(percent);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
