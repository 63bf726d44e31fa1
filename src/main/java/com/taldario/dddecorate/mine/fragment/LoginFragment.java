/*
 * Builds the logged-in "mine" screen. An optional title bar has account and customer-service
 * buttons, and the rows lead to diary, messages, collections, settings and decoration progress.
 * initData fills the apply date, district, stage and unread-message badge from stored data. Each
 * onResume then calls getUserInfo, which fetches the user and apply info from the server, saves
 * both and updates the same views. currentStage is shared between those two fill paths and the
 * progress-row click. The fragment registers with EventBus when its view is created and
 * unregisters in onDestroy, and district changes posted as ChangeVillageEvent update the park
 * text.
 */
package com.taldario.dddecorate.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.ChangeVillageEvent;
import com.taldario.dddecorate.fragment.DdBaseFragment;
import com.taldario.dddecorate.mine.activity.MineAccountActivity;
import com.taldario.dddecorate.mine.activity.MineCollectActivity;
import com.taldario.dddecorate.mine.activity.MineCustomService;
import com.taldario.dddecorate.mine.activity.MineDecorateProgressActivity;
import com.taldario.dddecorate.mine.activity.MineDiaryDetailActivity;
import com.taldario.dddecorate.mine.activity.MineMessageActivity;
import com.taldario.dddecorate.mine.activity.MineSetActivity;
import com.taldario.dddecorate.mine.activity.MineWriteDiaryActivity;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.widget.button.ClickButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends DdBaseFragment implements View.OnClickListener {

    public static final String code = "com.taldario.dddecorate.mine.fragment.LoginFragment";

    private View rl_diary;
    private View rl_msg;
    private View rl_collect;
    private View rl_set;
    private View view;
    private RelativeLayout rl_progress;

    /**
     * These show the apply time, the district name and the current stage name in that order.
     */
    private MyTextView date, park, hetong;
    private MyTextView msg_num;

    /**
     * The flag is static, so it applies to every instance. It is only read in initView, so
     * changing it affects views built afterwards.
     */
    public static boolean isTitle = true;//是否显示标题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_login_layout, null);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    @Override
    public void initView(View view) {
        if (isTitle) {
            // The account button starts MineAccountActivity for a result with request code 0
            // through mThis, so the result is delivered to that object rather than to this
            // fragment.
            setTitle(view, new ClickButton(R.drawable.account, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mThis.startActivityForResult(new Intent(mThis, MineAccountActivity.class), 0);
                }
            }), "我的", new ClickButton(R.drawable.custom_dial, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mThis.startActivity(new Intent(mThis, MineCustomService.class));
                }
            }));
        }

        rl_diary = view.findViewById(R.id.rl_diary);
        rl_msg = view.findViewById(R.id.rl_msg);
        rl_collect = view.findViewById(R.id.rl_collect);
        rl_set = view.findViewById(R.id.rl_set);
        rl_progress = (RelativeLayout) view.findViewById(R.id.rl_progress);
        date = (MyTextView) view.findViewById(R.id.date);
        park = (MyTextView) view.findViewById(R.id.park);
        hetong = (MyTextView) view.findViewById(R.id.hetong);

        msg_num = (MyTextView) view.findViewById(R.id.msg_num);

    }

    /**
     * EventBus in de.greenrobot delivers events to methods named onEvent by parameter type. With
     * an Object parameter every posted event arrives here, so the instanceof check picks out
     * ChangeVillageEvent.
     */
    public void onEvent(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof ChangeVillageEvent) {
            park.setText(((ChangeVillageEvent) event).getMsg());
        }
    }

    @Override
    public void initData() {
        // Fills the views from stored data before the network refresh that onResume starts. If
        // either object is null, its views keep the text they had.
        ApplayInfo applyInfo = DdUtil.getApplyInfo(mThis);
        TaldaRioUser user = DdUtil.getUser(mThis);
        if (applyInfo != null) {
            date.setText(applyInfo.getApplyTime());
            park.setText(applyInfo.getDistrictName());
            hetong.setText(applyInfo.getCurrentStageName());
            currentStage = applyInfo.getCurrentStageName();
        }

        // "0" hides the badge and any other non-empty count is shown in brackets, for example "5"
        // becomes "(5)". A missing user or empty count leaves the badge as it was.
        if (user != null && DataUtils.notEmpty(user.getMessageAmount())) {
            if ("0".equals(user.getMessageAmount())) {
                msg_num.setVisibility(View.GONE);
            } else {
                msg_num.setVisibility(View.VISIBLE);
                msg_num.setText("(" + user.getMessageAmount() + ")");
            }

        }
    }

    // taldarioUserInfo
    public void getUserInfo() {
        String url = DdUtil.getUrl("/user/taldarioUserInfo.do");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", DdUtil.getUserId(mThis));
        DdUtil.postJson(mThis, url, params, new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                JSONObject infoJson = null;
                // If infoMap cannot be read, the exception is only printed and infoJson stays
                // null.
                try {
                    infoJson = j.getJSONObject("infoMap");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is read separately through getInfoMap, and the user and apply info are
                // only processed when it equals "1".
                String flag = DdUtil.getStr(DdUtil.getInfoMap(j).get("flag"));
                if ("1".equals(flag)) {
                    HashMap<String, Object> userMap = DdUtil.getMapByKey(infoJson, "taldarioUser");
                    if (userMap != null) {
                        TaldaRioUser user = new TaldaRioUser();
                        DdUtil.autoFeedFieldsBySelfName(user, userMap);
                        // The user is saved before the views change, so the next initData shows
                        // the same values.
                        DdUtil.saveUser(mThis, user);

                        if (user != null && DataUtils.notEmpty(user.getMessageAmount())) {
                            if ("0".equals(user.getMessageAmount())) {
                                msg_num.setVisibility(View.GONE);
                            } else {
                                msg_num.setVisibility(View.VISIBLE);
                                msg_num.setText("(" + user.getMessageAmount() + ")");
                            }

                        }

                    }

                    // Read from the same infoMap as taldarioUser. Either part may be absent without
                    // affecting the other.
                    HashMap<String, Object> applyInfoMap = DdUtil.getMapByKey(infoJson, "applyInfo");
                    // Apply info is handled on its own, so a response with only the user part
                    // still updates the badge, and one with only this part still updates the
                    // stage.
                    if (applyInfoMap != null) {
                        ApplayInfo ali = new ApplayInfo();
                        DdUtil.autoFeedFieldsBySelfName(ali, applyInfoMap);
                        DdUtil.saveApplyInfo(mThis, ali);
                        // Updating currentStage here makes the next progress-row click pass the
                        // fresh stage rather than the stored one.
                        currentStage = ali.getCurrentStageName();
                        date.setText(ali.getApplyTime());
                        park.setText(ali.getDistrictName());
                        hetong.setText(currentStage);
                    }
                }

            }

            // Network errors are ignored, so the stored values shown by initData remain on screen.
            @Override
            public void onGetBinError(String msg) {

            }

            @Override
            public void onGet(int percent) {

            }
        });
    }

    /**
     * Set by initData and getUserInfo and passed as the "current_progress" extra. It stays null if
     * neither has found apply info.
     */
    private String currentStage;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the badge and stage update after returning from any screen
        // opened here.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListener() {
        rl_diary.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        rl_progress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_progress:
                startActivity(new Intent(mThis, MineDecorateProgressActivity.class).putExtra("current_progress", currentStage));

                break;
            case R.id.rl_diary:
                // A diary id of -1 opens the write-diary screen and any other value opens the
                // diary detail. The stored user is dereferenced directly, so it must exist when
                // this row is clicked.
                if (DdUtil.getInt(DdUtil.getUser(mThis).getDiaryId()) == -1) {
                    intent = new Intent(mThis, MineWriteDiaryActivity.class);
                } else {
                    intent = new Intent(mThis, MineDiaryDetailActivity.class);
                }

                startActivity(intent);
                break;
            case R.id.rl_msg:
                intent = new Intent(mThis, MineMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_collect:
                intent = new Intent(mThis, MineCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set:
                startActivity(new Intent(mThis, MineSetActivity.class));
                break;
            default:
                break;
        }
    }

}
