/*
 * Shows the images of one work site in a full-screen pager, with a title bar and a bottom bar laid
 * over it. onCreate reads the work site id, diary id, user id and picture count from the launching
 * intent. initData posts those ids, fills mList from the reply's resultList and sets the pager
 * adapter, and the page listener keeps the counter and both captions in step with the page shown.
 * Tapping an image slides both bars out or back in, guarded by the shared isAnimationEnd flag,
 * while the bar buttons handle back, collect or uncollect through inCollect, share and a sign-up
 * popup.
 */
package com.taldario.dddecorate.service.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.home.adapter.ImageBrowserAdapter;
import com.taldario.dddecorate.mode.BrowserImage;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务 --进入案例详情--案例图片，大图浏览
 */
public class ServiceVisitSiteDetailImageBroswerActivity extends DdNetActivity implements View.OnClickListener {
    private View layout_title;
    private View layout_bottom;

    private ImageView btn_back;
    private MyTextView tv_count;
    private ImageView phaise;
    private ImageView share;

    private ViewPager vp;
    private MyTextView tv_decorate_prepare;
    private MyTextView tv_case_describe;
    private MyTextView tv_case_apply;

    private ImageBrowserAdapter adapter;

    /**
     * Each of the four animations is loaded on first use and then reused, so later calls only
     * restart it and swap its listener.
     */
    private Animation closeTop;
    private Animation closeBottom;
    private Animation openTop;
    private Animation openBottom;

    /**
     * Filled once by the initData reply and handed to the adapter; onPageSelected indexes into it
     * by page position, so it must hold at least as many items as the adapter shows pages.
     */
    private List<BrowserImage> mList = new ArrayList<BrowserImage>();
    /**
     * Comes only from the picAmount extra and feeds only the counter set in onCreate; later
     * counters use mList.size() instead.
     */
    private int picAmount = 0;
    /**
     * Shared by all four bar animations: each sets it false when it starts and true when it ends,
     * and the image tap handler does nothing while it is false.
     */
    private boolean isAnimationEnd = true;
    private String shareLink;
    private String workSiteId;
    private PopupWindowSignUpData mEvent;
    private int diaryId;
    private String taldarioUserId = "-1";
    /**
     * Mirrors the collect icon: 0 shows the hollow icon, anything else the filled one. It is set
     * from the server reply and then only by the collect result callbacks.
     */
    private int inCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_diary_viewpager);
        // parseInt runs before init(), so the ids and picAmount are already read from the intent
        // when init() runs.
        parseInt();
        init();
        vp.setCurrentItem(0);
        // The counter starts from the picAmount extra, not from the loaded list; with picAmount 5
        // the first page reads "1/5" before any image has arrived.
        tv_count.setText("1" + "/" + picAmount);
    }

    /**
     * Reads the launch extras. Missing int extras fall back to 0 for picAmount and -1 for diaryId,
     * while a missing taldarioUserId extra makes getStringExtra return null, which replaces the
     * "-1" default.
     */
    private void parseInt() {
        if (getIntent() != null) {
            picAmount = getIntent().getIntExtra("picAmount", 0);
            workSiteId = getIntent().getStringExtra("workSiteId");
            diaryId = getIntent().getIntExtra("diaryId", -1);
            taldarioUserId = getIntent().getStringExtra("taldarioUserId");
        }
    }

    @Override
    public void initView() {
        super.initView();
        layout_title = findViewById(R.id.layout_title);
        layout_bottom = findViewById(R.id.layout_bottom);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_count = (MyTextView) findViewById(R.id.tv_count);
        phaise = (ImageView) findViewById(R.id.phaise);
        share = (ImageView) findViewById(R.id.share);

        vp = (ViewPager) findViewById(R.id.vp);
        tv_decorate_prepare = (MyTextView) findViewById(R.id.tv_decorate_prepare);
        tv_case_describe = (MyTextView) findViewById(R.id.tv_case_describe);
        tv_case_apply = (MyTextView) findViewById(R.id.tv_case_apply);
    }

    @Override
    public void initData() {
        // Posts workSiteId, taldarioUserId and diaryId to the browse endpoint; everything after
        // this happens in onGetFinish when the reply comes back.
        String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/worksite/browsepic.do");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workSiteId", workSiteId);
        params.put("taldarioUserId", taldarioUserId);
        params.put("diaryId", diaryId);
        DdUtil.postJson(this, url, params, new OnCallBack() {
            @Override
            public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
                HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
                // shareLink is required in the info map: if it is absent, get returns null and
                // toString throws, so the list and adapter below are never set up.
                shareLink = infoMap.get("shareLink").toString();
                //是否已经收藏过   信息 0否，1是
                inCollect = DdUtil.getInt(infoMap.get("inCollect"));
                // Only 0 means not collected; any other value from getInt, including 1, shows the
                // filled icon.
                if (inCollect == 0) {
                    phaise.setImageResource(R.drawable.praise_hollow_white_bg);
                } else {
                    phaise.setImageResource(R.drawable.praise_white_bg);
                }

                JSONArray arr = json.getJSONArray("resultList");
                // Each reply item becomes one BrowserImage, appended in reply order, so page index
                // i shows resultList item i.
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    mList.add(BrowserImage.fromJson(jsonObject));
                }
                // The first image fills the captions here because onPageSelected does not fire for
                // the page shown when the adapter is set. With an empty list the captions are left
                // as they are.
                if (!mList.isEmpty()) {
                    tv_decorate_prepare.setText(mList.get(0).getStageNoteName());
                    tv_case_describe.setText(mList.get(0).getContent());
                }

                adapter = new ImageBrowserAdapter(ServiceVisitSiteDetailImageBroswerActivity.this);
                adapter.setmList(mList);
                // Tapping an image toggles both bars. When the title bar is visible and no
                // animation runs, the bars close; when it is hidden and no animation runs, they
                // open. A tap while either bar is still sliding falls through both checks and is
                // ignored.
                adapter.setonClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (layout_title.getVisibility() == View.VISIBLE && isAnimationEnd) {
                            closeMenu();
                        } else {
                            if (isAnimationEnd) {
                                openMenu();
                            }
                        }
                    }
                });
                // The adapter is set only after mList is full, so the pager never shows an empty
                // list that later grows.
                vp.setAdapter(adapter);
            }

            @Override
            public void onGetBinError(String message) {
            }

            @Override
            public void onGet(int length) {
            }
        });
    }

    /**
     * Starts both close animations together; the views stay visible while sliding out and each
     * becomes GONE only when its own animation ends.
     */
    public void closeMenu() {
        startTopCloseAnimation(layout_title);
        startBottomCloseAnimation(layout_bottom);
    }

    /**
     * Starts both open animations together; each view is made VISIBLE right after its animation is
     * started, so it is drawn while sliding in.
     */
    public void openMenu() {
        startTopOpenAnimation(layout_title);
        startBottomOpenAnimation(layout_bottom);
    }

    /**
     * 关闭头部动画
     *
     * @param TopView
     */
    public void startTopCloseAnimation(final View TopView) {
        if (closeTop == null) {
            closeTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        }
        TopView.startAnimation(closeTop);
        // The listener is replaced on every call because it captures the view passed in; the
        // Animation object itself is shared across calls.
        closeTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding at the end, not at the start, keeps the bar on screen for the whole
                // slide-out.
                TopView.setVisibility(View.GONE);
                // Whichever of the two paired animations ends first sets this back to true, which
                // unblocks taps even if the other is still running.
                isAnimationEnd = true;
            }
        });
    }

    /**
     * 关闭尾部动画
     *
     * @param BottomView
     */
    public void startBottomCloseAnimation(final View BottomView) {
        if (closeBottom == null) {
            closeBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        }
        BottomView.startAnimation(closeBottom);
        closeBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BottomView.setVisibility(View.GONE);
                isAnimationEnd = true;
            }
        });
    }

    /**
     * 打开头部动画
     *
     * @param TopView
     */
    public void startTopOpenAnimation(final View TopView) {
        if (openTop == null) {
            openTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        }
        TopView.startAnimation(openTop);
        openTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationEnd = true;
            }
        });
        // VISIBLE is set after startAnimation so the bar, which was GONE after closing, appears as
        // it slides in.
        TopView.setVisibility(View.VISIBLE);
    }

    /**
     * 打开尾部动画
     *
     * @param BottomView
     */
    public void startBottomOpenAnimation(final View BottomView) {
        if (openBottom == null) {
            openBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        }
        BottomView.startAnimation(openBottom);
        openBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationEnd = true;
            }
        });
        BottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        phaise.setOnClickListener(this);
        share.setOnClickListener(this);
        tv_case_apply.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // The listener keeps the counter and both captions in step with the page; the first page's
        // captions are set in initData.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Counts from the loaded list: on position 2 of a 7-image list the counter reads
                // "3/7".
                tv_count.setText((position + 1) + "/" + mList.size());
                tv_case_describe.setText(mList.get(position).getContent());
                tv_decorate_prepare.setText(mList.get(position).getStageNoteName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.phaise:
                // The collect request is built inside the login callback, so it runs only when
                // userLogin calls back.
                DdUtil.userLogin(this, new ICallBack() {
                    @Override
                    public void OnCallBack() {
                        CollectCallBack event = new CollectCallBack(ServiceVisitSiteDetailImageBroswerActivity.this);
                        event.collectType = 5;
                        // Integer.valueOf throws NumberFormatException when workSiteId is null or
                        // not a decimal number, so the request is never sent in that case.
                        event.id = Integer.valueOf(workSiteId);
                        // The request follows the current state: not collected sends isCancel false,
                        // collected sends isCancel true. The icon and inCollect change only in the
                        // result callbacks, and a failure restores the state shown before the tap.
                        if(inCollect == 0){
                            event.isCancel = false;
                            event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
                                @Override
                                public void onfailureFinish(String message) {
                                    phaise.setImageResource(R.drawable.praise_hollow_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailImageBroswerActivity.this, R.drawable.toast_save_fail, message, Toast.LENGTH_SHORT).show();
                                    inCollect = 0;
                                }

                                @Override
                                public void onSuccessFinish(String message) {
                                    phaise.setImageResource(R.drawable.praise_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailImageBroswerActivity.this, R.drawable.toast_save_success, message, Toast.LENGTH_SHORT).show();
                                    inCollect = 1;
                                }
                            });
                        }else{
                            event.isCancel = true;
                            event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
                                @Override
                                public void onfailureFinish(String message) {
                                    phaise.setImageResource(R.drawable.praise_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailImageBroswerActivity.this, R.drawable.toast_save_fail, message, Toast.LENGTH_SHORT).show();
                                    inCollect = 1;
                                }

                                @Override
                                public void onSuccessFinish(String message) {
                                    phaise.setImageResource(R.drawable.praise_hollow_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailImageBroswerActivity.this, R.drawable.toast_save_success, message, Toast.LENGTH_SHORT).show();
                                    inCollect = 0;
                                }
                            });
                        }
                        // The result listener is attached before getData is called, so whichever
                        // result callback fires finds it in place.
                        event.getData();
                    }
                });

                break;
            case R.id.share:
                // The share texts, title, image and link all come from static fields of
                // ServiceVisitSiteDetailActivity, not from this screen's own fields; only the
                // three channel texts are built here.
                String mWeixin_cont = "在悦居发现这所房子在装修，去看看人家是咋装的~";
                String mQzone_cont = ServiceVisitSiteDetailActivity.name + ",在悦居发现这所房子在装修，去看看人家是咋装的~";
                String mWeibo_cont = "在#悦居#发现这所房子，" + ServiceVisitSiteDetailActivity.name + "在装修，去看看人家是咋装的~";
                ShareUtil.share(this, ServiceVisitSiteDetailActivity.name, mWeixin_cont, mQzone_cont, mWeibo_cont, ServiceVisitSiteDetailActivity.imageUrl, ServiceVisitSiteDetailActivity.shareLink);
                break;
            case R.id.tv_case_apply:
                showPopupWin();
                break;
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onNetEmpty() {

    }

    /**
     * Each tap creates a new PopupWindowSignUpData with this work site as its current id and
     * intention "5", then shows it.
     */
    private void showPopupWin() {
        mEvent = new PopupWindowSignUpData(this);
        mEvent.setCurrentId(workSiteId);
        mEvent.setIntention("5");
        mEvent.showPopupWindow();
    }
}
