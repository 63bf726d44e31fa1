/*
 * Shows one work site's detail screen: a header with the site's basic info and its decoration
 * company, above a list of stage diary entries. initView finds the views and adds the header, and
 * initData attaches the adapter and sends one POST request. Its reply fills the header, the list,
 * the collect icon and the share fields, while a failed request shows a tap-to-retry error view.
 * Clicks go through one onClick switch to toggle the collect state, share, open the sign-up popup,
 * browse the site's pictures or open the company's worksite list. Scrolling the list fades in the
 * title bar background as the header image moves up.
 */
package com.taldario.dddecorate.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.mode.Company;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.service.adapter.ServiceVisitSiteDetailAdapter;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.FastJsonUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.tool.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceVisitSiteDetailActivity extends DdNetActivity implements View.OnClickListener {

    /**
     * Header inflated in initHeadView and added to the ListView as a header view, so its fields
     * scroll together with the diary entries.
     */
    private View viewTop;
    private View include_loading, include_service_visit_site_detail_title, include_service_visit_site_detail_error_net;
    private Button btn_service_visit_site_detail_visit;
    private ImageView iv_visit_site_detail_head_iamge, iv_visit_site_detail_head_logo;
    private ImageView phaise,share;
    private TextView tv_visit_site_detail_head_address, tv_visit_site_detail_head_tag_one, tv_visit_site_detail_head_img_num, tv_visit_site_detail_head_regionName;
    private TextView tv_visit_site_detail_head_design_name, tv_visit_site_detail_head_case_num, tv_visit_site_detail_head_designer_num, tv_visit_site_detail_head_worker_num, tv_visit_site_detail_head_score_num, tv_visit_site_detail_head_feature_content;
    private ListView lv_service_visit_site_detail_list;
    private TextView tv_visit_site_detail_head_title;
    private RelativeLayout rl_visit_site_detail_head_company, rl_visit_site_detail_company;
    private LinearLayout ll_visit_site_detail_head_title;

    private ImageView btn_back;
    private ServiceVisitSiteDetailAdapter adapter;
    /**
     * Backing list handed to the adapter. A successful load replaces it with the parsed list, and
     * its size decides whether the header's title row is hidden.
     */
    private List<StageNoteDiary> stageNoteDiary = new ArrayList<StageNoteDiary>();
    private String workSiteId;
    /**
     * Read from the intent with -1 when the extra is absent. It is sent as is with the detail
     * request and passed on to the image browser.
     */
    private int diaryId;
    private int inCollect; //是否收藏 如果收藏是1，没收藏是0
    /**
     * Set from basicInfo on a successful load and 0 until then. The header image opens the browser
     * only while this is above 0.
     */
    private int picAmount;
    /**
     * These fields are static, so every instance of this screen shares them. A value stays until
     * the next successful load overwrites it. The share action reads this screen's own copies below.
     */
    public static String name;
    public static String shareLink;
    public static String imageUrl;
    /**
     * These copies are set only by a successful load, so siteShareLink stays null until then,
     * which the share branch checks.
     */
    private String siteName;
    private String siteShareLink;
    private String siteImageUrl;
    /**
     * Starts as an empty Company but is overwritten by DdUtil.toModel on load. A null result there
     * hides the company areas.
     */
    private Company company = new Company();
    /**
     * Sent in place of a real user id when nobody is logged in.
     */
    private String taldarioUserId = "-1";
    /**
     * Holds the latest sign-up popup. Each tap on the visit button builds a new one.
     */
    private PopupWindowSignUpData mEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because the findViewById lookups in initView
        // search this layout.
        setContentView(R.layout.service_visit_site_detail);
        init();
    }

    @Override
    public void initView() {
        super.initView();
        workSiteId = getIntent().getStringExtra("WorkSiteId");
        diaryId = getIntent().getIntExtra("diaryId",-1);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        phaise = (ImageView) findViewById(R.id.phaise);
        share = (ImageView) findViewById(R.id.share);
        lv_service_visit_site_detail_list = (ListView) findViewById(R.id.lv_service_visit_site_detail_list);
        btn_service_visit_site_detail_visit = (Button) findViewById(R.id.btn_service_visit_site_detail_visit);
        include_service_visit_site_detail_error_net = findViewById(R.id.include_service_visit_site_detail_error_net);
        include_service_visit_site_detail_title = findViewById(R.id.include_service_visit_site_detail_title);
        include_loading = findViewById(R.id.include_loading);

        initHeadView();
        // The header is added here, before initData calls setAdapter. On older Android versions
        // addHeaderView fails once an adapter is set, so initView has to run before initData.
        lv_service_visit_site_detail_list.addHeaderView(viewTop);
    }

    /**
     * 初始化head
     */
    private void initHeadView() {
        viewTop = LayoutInflater.from(this).inflate(R.layout.service_visit_site_detail_head, null);
        iv_visit_site_detail_head_iamge = (ImageView) viewTop.findViewById(R.id.iv_visit_site_detail_head_iamge);
        tv_visit_site_detail_head_address = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_address);
        tv_visit_site_detail_head_tag_one = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_tag_one);
        tv_visit_site_detail_head_img_num = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_img_num);
        tv_visit_site_detail_head_regionName = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_regionName);

        iv_visit_site_detail_head_logo = (ImageView) viewTop.findViewById(R.id.iv_visit_site_detail_head_logo);

        tv_visit_site_detail_head_design_name = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_design_name);
        tv_visit_site_detail_head_case_num = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_case_num);
        tv_visit_site_detail_head_designer_num = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_designer_num);
        tv_visit_site_detail_head_worker_num = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_worker_num);
        tv_visit_site_detail_head_score_num = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_score_num);
        tv_visit_site_detail_head_feature_content = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_feature_content);
        tv_visit_site_detail_head_title = (TextView) viewTop.findViewById(R.id.tv_visit_site_detail_head_title);

        rl_visit_site_detail_head_company = (RelativeLayout) viewTop.findViewById(R.id.rl_visit_site_detail_head_company);
        ll_visit_site_detail_head_title = (LinearLayout) viewTop.findViewById(R.id.ll_visit_site_detail_head_title);
        rl_visit_site_detail_company = (RelativeLayout) viewTop.findViewById(R.id.rl_visit_site_detail_company);
    }

    @Override
    public void initData() {
        adapter = new ServiceVisitSiteDetailAdapter(this, new int[]{R.layout.second_diary_item}, stageNoteDiary, false);

        lv_service_visit_site_detail_list.setAdapter(adapter);
        // The request is sent only after the adapter is attached, because the success callback
        // calls adapter.addData.
        getDataOnHttp();
    }


    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        phaise.setOnClickListener(this);
        share.setOnClickListener(this);
        iv_visit_site_detail_head_iamge.setOnClickListener(this);
        rl_visit_site_detail_head_company.setOnClickListener(this);
        btn_service_visit_site_detail_visit.setOnClickListener(this);
        lv_service_visit_site_detail_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both views are looked up once, when the listener is created, not on every scroll
            // event.
            View view_title_bg = findViewById(R.id.view_title_bg);
            View divider = findViewById(R.id.view_divider);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int[] location = new int[2];

                // location[1] is the header image's Y position on screen, which drives the fade
                // below.
                iv_visit_site_detail_head_iamge.getLocationOnScreen(location);

                int img_y = location[1];

                // 标题栏背景透明度随头图滚动位置变化
                float alpha = (float) ( ((Math.abs(img_y - 60))*1.0) / DensityUtils.dp2px(ServiceVisitSiteDetailActivity.this,87) );

                // Example with dp2px(87) = 261 px: img_y 60 gives alpha 0; img_y -141 gives
                // 201/261 ≈ 0.77 with the divider hidden; img_y -300 gives 360/261 ≈ 1.38, clamped
                // to 1 with the divider shown. The divider appears only past the clamp, so at
                // exactly 1 it stays hidden.
                if(alpha > 1){
                    alpha = 1;
                    divider.setAlpha(alpha);
                }else{
                    divider.setAlpha(0);
                }

                view_title_bg.setAlpha(alpha);

                // The factor of 255 is only for the log text. The views get the 0 to 1 value.
                LogUtils.v("TAG","Y = " + (img_y - 60) + " ANPHA = " + ((Math.abs(img_y - 60))*1.0) / DensityUtils.dp2px(ServiceVisitSiteDetailActivity.this,87.0f)*255.0);
            }
        });
    }

    /**
     * 请求网络
     */
    private void getDataOnHttp() {
        // DdUtil.getUrl combines the service base with the detail path.
        String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/worksite/detail.do");
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("workSiteId", workSiteId);
        params.put("diaryId", diaryId);
        // Guests send taldarioUserId "-1"; logged-in users send their own id.
        if (!DdUtil.isLoginIn(this)) {
            params.put("taldarioUserId", taldarioUserId);
        } else {
            params.put("taldarioUserId", DdUtil.getUserId(this));
        }

        DdUtil.postJson(this, url, params, new OnCallBack() {

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {

                JSONObject infoMapObj = j.getJSONObject("infoMap");
                JSONObject basicInfoObject = infoMapObj.getJSONObject("basicInfo");
                // The share link goes into the static field and into this screen's copy, and only
                // the copy is read by the share action.
                shareLink = basicInfoObject.get("shareLink").toString();
                siteShareLink = shareLink;

                company = DdUtil.toModel(infoMapObj, "company", Company.class);

                String diaryTitle = infoMapObj.getString("diaryTitle");
                List<StageNoteDiary> list = FastJsonUtil.jsonToList(infoMapObj.getString("stageNoteDiary"), StageNoteDiary.class);
                // If parsing gives null, stageNoteDiary keeps its previous list. Otherwise the
                // same JSON text is parsed a second time for the assignment.
                if (list != null) {
                    stageNoteDiary = FastJsonUtil.jsonToList(infoMapObj.getString("stageNoteDiary"), StageNoteDiary.class);
                }
                if (DataUtils.notEmpty(stageNoteDiary)) {
                    // addData is called only with a non-empty list, so an empty diary leaves the
                    // adapter untouched.
                    adapter.addData(stageNoteDiary);
                }

                // setBasicInfo must run after stageNoteDiary is updated above, since it hides the
                // title row when that list is empty.
                setBasicInfo(basicInfoObject, diaryTitle);
                setCompany(company);

                // The server's collect state is stored here, and the collect click later branches
                // on it to either add or cancel.
                inCollect = DdUtil.getInt(infoMapObj.get("inCollect"));
                if (inCollect == 0) {
                    phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
                } else {
                    phaise.setImageResource(R.drawable.praise_blue_bg);
                }

                // The loading overlay and the divider under the title are hidden only on success.
                // On failure the error view takes the loading overlay's place instead.
                include_loading.setVisibility(View.GONE);
                findViewById(R.id.view_divider_below_title).setVisibility(View.GONE);
            }

            @Override
            public void onGetBinError(String msg) {
                include_loading.setVisibility(View.GONE);
                include_service_visit_site_detail_error_net.setVisibility(View.VISIBLE);
                // Tapping the error view hides it and loads the site again.
                include_service_visit_site_detail_error_net.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        include_service_visit_site_detail_error_net.setVisibility(View.GONE);
                        include_loading.setVisibility(View.VISIBLE);
                        // A retry sends the same parameters again, and a successful retry goes
                        // through the same onGetFinish path.
                        getDataOnHttp();
                    }
                });

            }

            @Override
            public void onGet(int percent) {
            }
        });
    }

    @Override
    public void onNetError() {
    }

    @Override
    public void onNetEmpty() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.phaise:  //点赞
                // The collect request is built inside the callback given to DdUtil.userLogin.
                DdUtil.userLogin(this, new ICallBack() {

                    @Override
                    public void OnCallBack() {
                        CollectCallBack event = new CollectCallBack(ServiceVisitSiteDetailActivity.this);
                        event.collectType = 5;
                        // Integer.valueOf throws NumberFormatException if workSiteId is not plain
                        // integer text, and also when it is null.
                        event.id = Integer.valueOf(workSiteId);
                        // Example: inCollect 0 sends an add. Success shows the filled icon and
                        // sets 1; failure keeps the hollow icon and 0. The next tap then takes the
                        // cancel branch.
                        if (inCollect == 0) { //如果没有收藏
                            event.isCancel = false;
                            event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

                                @Override
                                public void onfailureFinish(String error) {
                                    phaise.setImageResource(R.drawable.praise_hollow_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailActivity.this, R.drawable.toast_save_fail,
                                            error, Toast.LENGTH_SHORT).show();
                                    inCollect = 0;
                                }

                                @Override
                                public void onSuccessFinish(String msg) {
                                    phaise.setImageResource(R.drawable.praise_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailActivity.this, R.drawable.toast_save_success,
                                            msg, Toast.LENGTH_SHORT).show();
                                    inCollect = 1;
                                }
                            });
                        } else {
                            // The cancel branch mirrors the add branch: success shows the hollow
                            // icon and sets 0, and failure restores the filled icon and 1.
                            event.isCancel = true;
                            event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {

                                @Override
                                public void onfailureFinish(String error) {
                                    phaise.setImageResource(R.drawable.praise_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailActivity.this, R.drawable.toast_save_fail,
                                            error, Toast.LENGTH_SHORT).show();
                                    inCollect = 1;
                                }

                                @Override
                                public void onSuccessFinish(String msg) {
                                    phaise.setImageResource(R.drawable.praise_hollow_white_bg);
                                    NewToast.makeText(ServiceVisitSiteDetailActivity.this, R.drawable.toast_save_success,
                                            msg, Toast.LENGTH_SHORT).show();
                                    inCollect = 0;
                                }
                            });
                        }
                        // getData is called last, after isCancel and the finish callback have been
                        // set.
                        event.getData();
                    }
                });
                break;
            case R.id.share:
                    // Before a load succeeds there is no link, so the tap does nothing.
                    if (siteShareLink == null) {
                        break;
                    }
            		String mWeixin_cont = "在丁丁装修发现这所房子在装修，去看看人家是咋装的~";
                    // The three texts differ by target: the Weixin text leaves out siteName, the
                    // Qzone text starts with it, and the Weibo text puts it after the tagged app
                    // name.
                    String mQzone_cont = siteName + ",在丁丁装修发现这所房子在装修，去看看人家是咋装的~";
                    String mWeibo_cont = "在#丁丁装修#发现这所房子，" + siteName + "在装修，去看看人家是咋装的~";
                    ShareUtil.share(this, siteName, mWeixin_cont, mQzone_cont, mWeibo_cont, siteImageUrl, siteShareLink);
                break;
            case R.id.btn_service_visit_site_detail_visit:
            	showPopupWin();
                break;
            case R.id.iv_visit_site_detail_head_iamge:
                // picAmount is 0 before a load and for sites without pictures; in both cases the
                // tap is ignored.
                if (picAmount > 0) {
                    Intent intent = new Intent(this, ServiceVisitSiteDetailImageBroswerActivity.class);
                    intent.putExtra("picAmount", picAmount);
                    intent.putExtra("workSiteId", workSiteId);
                    // Uses DdUtil.getUserId even when nobody is logged in, unlike the detail
                    // request, which sends "-1" for guests.
                    intent.putExtra("taldarioUserId", DdUtil.getUserId(this));
                    // The title comes from the static name, so it holds whatever the latest
                    // successful load on any instance wrote.
                    intent.putExtra("title", name);
                    intent.putExtra("diaryId", diaryId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_visit_site_detail_head_company:
                // The company row opens the worksite screen with only workSiteId as input.
                Intent intentDiary = new Intent(ServiceVisitSiteDetailActivity.this,
                        ServiceVisitSiteDeatilWorksiteActivity.class);
                intentDiary.putExtra("workSiteId", workSiteId);
                startActivity(intentDiary);
                break;
        }
    }

    /**
     * 返回回来显示基本信息到head
     */
    private void setBasicInfo(JSONObject obj, String diaryTitle) {
        // name and imageUrl are written to the shared static fields and then copied to this
        // screen's own fields, which the share action uses.
        name = (obj.getString("name"));
        imageUrl = obj.getString("firstPic");
        siteName = name;
        siteImageUrl = imageUrl;
        mq.id(iv_visit_site_detail_head_iamge).image(imageUrl, R.drawable.default_knowledge_ic);
        tv_visit_site_detail_head_address.setText(obj.getString("name"));
        String styleName = obj.getString("styleName");
        String houseName = obj.getString("houseName");
        String decArea = obj.getString("decArea");
        String priceName = obj.getString("priceName");
        // Example: styleName "Modern", houseName "3BR", decArea "120", priceName "Full" gives
        // "Modern/3BR/120/Full".
        tv_visit_site_detail_head_tag_one.setText(styleName + "/" + houseName + "/" + decArea + "/" + priceName);
        // The count text uses the raw string, so "12" shows as "12张". The number itself is read
        // separately below.
        tv_visit_site_detail_head_img_num.setText(obj.getString("picAmount") + "张");
        tv_visit_site_detail_head_regionName.setText(obj.getString("address"));
        picAmount = obj.getInteger("picAmount");
        tv_visit_site_detail_head_title.setText(diaryTitle);
        // The title row is only ever hidden here. A later load with diaries does not make it
        // visible again.
        if (stageNoteDiary.size() == 0) {
            ll_visit_site_detail_head_title.setVisibility(View.GONE);
        }
    }

    /**
     * 显示装修公司信息，没有公司时隐藏公司区域
     */
    private void setCompany(Company company) {
        // A null company hides both the header's company row and the company section.
        if (company == null) {
            rl_visit_site_detail_head_company.setVisibility(View.GONE);
            rl_visit_site_detail_company.setVisibility(View.GONE);
        } else {
            mq.id(iv_visit_site_detail_head_logo).image(company.getLogo(), R.drawable.default_diary_ic);
            tv_visit_site_detail_head_design_name.setText(company.getName());
            // Appending "" passes a String, so setText shows the value itself. If these getters
            // return int, a bare int would go to the resource-id overload of setText.
            tv_visit_site_detail_head_case_num.setText(company.getCaseNumber() + "");
            tv_visit_site_detail_head_designer_num.setText(company.getCompanyDesignersAmount() + "");
            tv_visit_site_detail_head_worker_num.setText(company.getConstructionAmount() + "");
            tv_visit_site_detail_head_score_num.setText(company.getScoreStr());
            tv_visit_site_detail_head_feature_content.setText(company.getFeature());
        }
    }
    
    //显示报名弹窗
  	private void showPopupWin() {
  		// A new popup is built on every tap, and its id and intention are set before it is shown.
  		mEvent = new PopupWindowSignUpData(this);
  		mEvent.setCurrentId(workSiteId);
  		mEvent.setIntention("5");
  		mEvent.showPopupWindow();
  	}

}
