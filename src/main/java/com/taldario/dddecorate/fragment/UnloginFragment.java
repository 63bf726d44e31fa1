/*
 * Shows the login form and the version-update entry for a user who is not signed in. initView
 * binds the views, finds the host MineActivity and wires the clicks. The login button goes through
 * onClick to loginIn, which checks the fields and posts them to the server through DdUtil.getJson.
 * On a success flag the callback builds a TaldaRioUser from the reply and stores it along with the
 * typed name and password. It then posts a LoginInEvent and asks MineActivity to switch to the
 * logged-in page. refreshVersionView sets the hasNewVersion flag, which both version views read on
 * click to choose between an update dialog and a plain tip.
 */
package com.taldario.dddecorate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.MineActivity;
import com.taldario.dddecorate.event.LoginInEvent;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.aldenex.common.InputUtils;
import com.aldenex.common.LogUtil;
import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import java.util.HashMap;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 * 未登录时的fragment
 * 
 */
public class UnloginFragment extends BaseFragment implements View.OnClickListener
{
    private EditText et_name;
    private EditText et_pwd;
    private Button btn_login;
    private View new_version_image;
    private TextView tv_latest_version;
    private ImageButton ib_back;
    /**
     * Read by both version click handlers at click time; until refreshVersionView sets it, it
     * stays false, so they show the up-to-date tip.
     */
    private boolean hasNewVersion = false;
    /**
     * Public so a caller can set it next to refreshVersionView; the update dialog reads it only
     * when its positive button is pressed, through DdUtil.getStr.
     */
    public String newVersionDownloadUrl = "";
    private String mLoginUserName;
    private String mLoginPassword;
    /**
     * Set in initView only when the host activity is a MineActivity; the login success path calls
     * it to change pages.
     */
    MineActivity mineActivity;

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected int getInflateLayout()
    {
        return R.layout.fragment_unlogin_layout;
    }

    @Override
    protected void initView(View rootView)
    {
        Activity activity = getActivity();
        // Any host that is not a MineActivity leaves mineActivity unset.
        if (activity != null && activity instanceof MineActivity)
        {
            mineActivity = (MineActivity) activity;
        }
        super.initView(rootView);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);
        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        new_version_image = rootView.findViewById(R.id.new_version_image);
        tv_latest_version = (TextView) rootView.findViewById(R.id.tv_latest_version);
        View ll_bottom = rootView.findViewById(R.id.ll_bottom);
        // The bottom area and the version text behave the same way. With a newer version flagged
        // they open a dialog whose positive button hands the download URL to whatever app handles
        // ACTION_VIEW; otherwise they show a tip.
        ll_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (hasNewVersion)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
                    builder.setTitle("检测到新版本");
                    builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String downloadUrl = DdUtil.getStr(newVersionDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            startActivity(intent);
                        }
                    });
                    // A null listener lets the negative button simply dismiss the dialog.
                    builder.setNegativeButton("稍后更新", null);
                    builder.create().show();
                }
                else
                {
                    DdUtil.showTip(mthis, "已经是最新版本!");
                }
            }
        });
        // Same dialog-or-tip logic as the bottom area, so both entry points follow the current
        // hasNewVersion value.
        tv_latest_version.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (hasNewVersion)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
                    builder.setTitle("检测到新版本");
                    builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String downloadUrl = DdUtil.getStr(newVersionDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("稍后更新", null);
                    builder.create().show();
                }
                else
                {
                    DdUtil.showTip(mthis, "已经是最新版本!");
                }
            }
        });
        // Only btn_login has a case in onClick; taps on the two fields reach it and match nothing.
        et_name.setOnClickListener(this);
        et_pwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        String name = et_name.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (!TextUtils.isEmpty(name))
        {
            et_name.setText(name);
        }
        if (!TextUtils.isEmpty(pwd))
        {
            et_pwd.setText(pwd);
        }
    }

    /**
     * Called with the result of a version check: it stores the flag for the click handlers,
     * toggles the new-version badge and shows reason as the text in either case. Appending through
     * StringBuilder turns a null reason into the text "null" rather than failing.
     */
    public void refreshVersionView(boolean hasNewVersion, String reason)
    {
        this.hasNewVersion = hasNewVersion;
        if (hasNewVersion)
        {
            new_version_image.setVisibility(View.VISIBLE);
            tv_latest_version.setText(new StringBuilder().append(reason).toString());
        }
        else
        {
            new_version_image.setVisibility(View.GONE);
            tv_latest_version.setText(new StringBuilder().append(reason).toString());
        }
    }

    /**
     * Validates, sends and handles one login request; loadingType is passed straight to
     * DdUtil.getJson, and onClick uses the system loading style.
     */
    private void loginIn(DdUtil.LoadingType loadingType)
    {
        String name = et_name.getText().toString();
        String pwd = et_pwd.getText().toString();
        // Trimming is used only for the emptiness test: a name of two spaces is rejected, but " a
        // " is sent and later saved with its spaces.
        if (name.trim().equals("") || pwd.trim().equals(""))
        {
            Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            String loginUrl = DdUtil.getUrl(mthis, R.string.loginUrl);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("username", name);
            params.put("password", pwd);
            // The server reply is handled in onGetFinish below, and the credentials travel in
            // params.
            DdUtil.getJson(mthis, loginUrl, 0l, loadingType, "", new OnCallBack()
            {
                @Override
                public void onGetFinish(String url, JSONObject json, AjaxStatus status)
                {
                    // Both the raw infoMap object and its HashMap form from DdUtil.getInfoMap are
                    // needed. The map supplies flag, reason and ids, while the raw object is where
                    // the nested taldarioUser map is read from. A reply without infoMap leaves
                    // infoJson null, and the reply is then ignored.
                    JSONObject infoJson = null;
                    try
                    {
                        infoJson = json.getJSONObject("infoMap");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
                    if (infoMap != null && infoJson != null)
                    {
                        String flag = DdUtil.getStr(infoMap.get("flag"));
                        String reason = DdUtil.getStr(infoMap.get("reason"));
                        // The server's reason is shown for every parsed reply, on failure as well
                        // as on success.
                        Toast.makeText(getActivity(), new StringBuilder().append(reason).toString(), Toast.LENGTH_SHORT).show();
                        // Only the string "1" counts as success; any other flag ends here after
                        // the toast.
                        if ("1".equals(flag))
                        {
                            long applyId = DdUtil.getLong(infoMap.get("applyId"));
                            // applyId is stored as text, e.g. a value of 42 is saved as "42".
                            DdUtil.setApplyId(getActivity(), new StringBuilder().append(applyId).toString());
                            HashMap<String, Object> userMap = DdUtil.getMapByKey(infoJson, "taldarioUser");
                            // Without a taldarioUser object in the reply nothing is saved and the
                            // page does not change, even when the flag says success.
                            if (userMap != null)
                            {
                                TaldaRioUser user = new TaldaRioUser();
                                // The id comes from infoMap's taldarioUserId, not from the nested
                                // user map; every other field is copied from the user map through
                                // DdUtil's converters.
                                user.setId(DdUtil.getLong(infoMap.get("taldarioUserId")));
                                user.setAddress(DdUtil.getStr(userMap.get("address")));
                                user.setApplyNumber(DdUtil.getInt(userMap.get("applyNumber")));
                                user.setCreateTime(DdUtil.getStr(userMap.get("createTime")));
                                user.setDcX(DdUtil.getStr(userMap.get("dcX")));
                                user.setDcY(DdUtil.getStr(userMap.get("dcY")));
                                user.setDcY(DdUtil.getStr(userMap.get("dcY")));
                                user.setEmail(DdUtil.getStr(userMap.get("email")));
                                user.setGender(DdUtil.getStr(userMap.get("gender")));
                                user.setGrades(DdUtil.getInt(userMap.get("grades")));
                                user.setHead(DdUtil.getStr(userMap.get("head")));
                                user.setIp(DdUtil.getStr(userMap.get("ip")));
                                user.setIsBindMobile(DdUtil.getStr(userMap.get("isBindMobile")));
                                user.setMapId(DdUtil.getInt(userMap.get("mapId")));
                                user.setPassword(DdUtil.getStr(userMap.get("password")));
                                user.setPhone(DdUtil.getStr(userMap.get("phone")));
                                user.setPhoneCode(DdUtil.getStr(userMap.get("phoneCode")));
                                user.setRealName(DdUtil.getStr(userMap.get("realName")));
                                user.setShowName(DdUtil.getStr(userMap.get("showName")));
                                user.setUserName(DdUtil.getStr(userMap.get("userName")));
                                user.setUserSource(DdUtil.getStr(userMap.get("userSource")));
                                LogUtil.d("test", "userId:" + DdUtil.getLong(infoMap.get("taldarioUserId")));
                                LogUtil.d("test", "<------> login success");
                                DdUtil.saveUser(mthis, user);
                                DdUtil.postEvent(new LoginInEvent());
                                // The stored name and password are the raw field texts, not values
                                // from the server reply.
                                DdUtil.saveLoginUserName(mthis, name);
                                DdUtil.saveLoginPassword(mthis, pwd);
                                mineActivity.switchPageByLoginState(true, false);
                                InputUtils.HideKeyboard(et_name);
                                InputUtils.HideKeyboard(et_pwd);
                            }
                        }
                    }
                }

                @Override
                public void onGetBinError(String response)
                {
                }

                @Override
                public void onGet(int percent)
                {
                }
            }, params);
        }
    }

    /**
     * Second login path through BizManager.getTaldarioUser, run off the main thread; it saves the
     * user only when the flag is "1", and it neither posts an event nor switches pages.
     */
    private class LoginTask extends AsyncTask<Object, Void, Void>
    {
        @Override
        protected Void doInBackground(Object... params)
        {
            String name = et_name.getText().toString();
            String pwd = et_pwd.getText().toString();
            if (name.trim().equals("") || pwd.trim().equals(""))
            {
                Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    // Any exception from the lookup is printed and swallowed, and nothing is
                    // saved.
                    TaldaRioUser taldarioUser = BizManager.getInstance().getTaldarioUser(name, pwd);
                    if (taldarioUser != null)
                    {
                        String flag = taldarioUser.getFlag();
                        if ("1".equals(flag))//登录成功
                        {
                            if (taldarioUser != null)
                            {
                                DdUtil.saveUser(mthis, taldarioUser);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.btn_login:
                // Passes the SYSTEMLOADING style through to the request.
                loginIn(DdUtil.LoadingType.SYSTEMLOADING);
                break;
        }
    }

}
