/*
 * Shows the current user's own decoration diary: a header with cover image, tags, address and
 * design-company card, followed by a list of stage entries. initData posts the user id to the
 * note-diary list endpoint. Its callback fills the header, keeps title, shareLink, diaryId, logo
 * and companyId_ for the click handlers, then builds StageNoteDiary items and attaches a fresh
 * adapter. The activity is registered on EventBus from onCreate to onDestroy, and a
 * MyDiaryUploadOK event re-runs initData. Scrolling fades the title bar according to where the
 * cover image sits on screen.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.event.MyDiaryListLoader;
import com.taldario.dddecorate.event.MyDiaryUploadOK;
import com.taldario.dddecorate.home.activity.DdecorateDiaryActivity;
import com.taldario.dddecorate.home.activity.ImageBroswerActivity;
import com.taldario.dddecorate.mine.adapter.MineWriteDiaryDetailAdapter;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;
import com.tool.utils.DataUtils;
import com.tool.utils.DensityUtils;
import com.tool.utils.LogUtils;
import com.tool.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MineDiaryDetailActivity extends DdNetActivity implements View.OnClickListener{
    /**
     * Assigned before super.onCreate and used as the Context inside the anonymous listeners and
     * callbacks below, where this would mean the inner object.
     */
    private MineDiaryDetailActivity mthis;
    /** 日记id */
    String diaryId;
    private ListView lv;
    private ImageView mImageView;
    private MyTextView mTitle_tv;
    private MyTextView mTag_one_tv;
    private MyTextView mImg_num;
    private MyTextView mVillage_name;
    private MyTextView mDesign_name;
    private MyTextView mCase_num;
    private MyTextView mDesigner_num;
    private MyTextView mWorker_num;
    private MyTextView mScore_num;
    private MyTextView mFeature_content;
    private ImageView mPhaise;
    private ImageView mShare;
    private View viewTop;
    private View relayout_company;
    /**
     * First URL of the diary's pictureList, passed to ShareUtil as the share image.
     */
    private String logo;
    private ImageView mDdcorate_icon;
    private View transparent_top_bg;
    private Button mButton;
    private View loading_net;
    
    private String title,nameValue;
    private int houseStyle,houseType;
    private MyTextView village_addr;
    private View rl_top;
    /**
     * Stays 0 until a response arrives, so until then tapping the cover shows a toast instead of
     * opening the browser.
     */
    private int totalPicAmount;//日记图片数量
    private MyTextView name;
    /**
     * Rebuilt on every initData call; the delete callback removes entries from it by position, so
     * it must keep the same order as the adapter's data.
     */
    private ArrayList<StageNoteDiary> mArrayList;
    private MineWriteDiaryDetailAdapter adapter;
    private ImageView btn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mthis=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_diary_detail_listview);
        // Registration is paired with the unregister in onDestroy; onEvent below receives posted
        // objects and reacts only to MyDiaryUploadOK.
        EventBus.getDefault().register(this);
        
        init();
    }
    
    
    @Override
    public void initView() {
        super.initView();
		findViewById(R.id.phaise).setVisibility(View.GONE);
        loading_net = findViewById(R.id.loading_net);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        mPhaise = (ImageView) findViewById(R.id.phaise);
        mShare = (ImageView) findViewById(R.id.share);
        
        transparent_top_bg = findViewById(R.id.transparent_top_bg);
        
        mButton = (Button)findViewById(R.id.ll_button);
		mButton.setVisibility(View.VISIBLE);
		mButton.setText("写日记");
        transparent_top_bg.setVisibility(View.VISIBLE);
        
        
        lv = (ListView) findViewById(R.id.lv);
        // The header is inflated and added before any adapter is set, because older Android
        // versions reject addHeaderView once a ListView already has an adapter.
        initHeadView();
        lv.addHeaderView(viewTop);
    }
    
    private void initHeadView() {
        viewTop = LayoutInflater.from(mthis).inflate(R.layout.home_diary_detail_top, null);
        mImageView = (ImageView) viewTop.findViewById(R.id.content_image);
        mTitle_tv = (MyTextView) viewTop.findViewById(R.id.title_tv);
        mTag_one_tv = (MyTextView) viewTop.findViewById(R.id.tag_one_tv);
        mImg_num = (MyTextView) viewTop.findViewById(R.id.img_num);
        mVillage_name = (MyTextView) viewTop.findViewById(R.id.village_name);
        village_addr = (MyTextView) viewTop.findViewById(R.id.village_addr);
        
        relayout_company = viewTop.findViewById(R.id.relayout_company);
        rl_top = viewTop.findViewById(R.id.rl_top);
        name = (MyTextView) viewTop.findViewById(R.id.name);
        mDdcorate_icon = (ImageView) viewTop.findViewById(R.id.ddcorate_icon);
        mDesign_name = (MyTextView) viewTop.findViewById(R.id.design_name);
        mCase_num = (MyTextView) viewTop.findViewById(R.id.case_num);
        mDesigner_num = (MyTextView) viewTop.findViewById(R.id.designer_num);
        mWorker_num = (MyTextView) viewTop.findViewById(R.id.worker_num);
        mScore_num = (MyTextView) viewTop.findViewById(R.id.score_num);
        mFeature_content = (MyTextView) viewTop.findViewById(R.id.feature_content);
        // Captures whatever text the inflated layout gives the name view, before any data is
        // loaded.
        nameValue = name.getText().toString();
    }
    
    
    @Override
    public void onClick(View v) {
        // Every case is a view wired to this listener in initListener; each one reads fields that
        // the last initData response filled in.
        switch (v.getId()) {
        case R.id.content_image:
            if(totalPicAmount>0){
                Intent intent = new Intent(mthis, ImageBroswerActivity.class);
                intent.putExtra("totalPicAmount", totalPicAmount);
                intent.putExtra("diaryId", diaryId);
				intent.putExtra("taldarioUserId", DdUtil.getUserId(mthis));
                // isCheck is static, so it stays set on ImageBroswerActivity beyond this launch.
                ImageBroswerActivity.isCheck = true;
                startActivity(intent);
            }else{
                ToastUtils.showToast(mthis, "没有图片可显示！");
            }
            break;
        // diaryId is null before the first response, while companyId_ is static and may still hold
        // a value from an earlier load.
        case R.id.rl_top:
            Intent intent = new Intent(mthis, DdecorateDiaryActivity.class);
            intent.putExtra("diaryId", diaryId);
            intent.putExtra("companyId", companyId_);
            startActivity(intent);
            break;
		case R.id.btn_back:
			finish();
			break;
		// Builds one text for each share target from the loaded title, and passes the cover logo
		// and shareLink from the last response.
		case R.id.share:// 分享给好友
			String mWeixin_cont = "在示例家居发现这段装修历程值得参考，一起看看那吧~";
			String mQzone_cont = title
			 + ",这段装修历程值得参考哦，一起看看那吧~";
			String mWeibo_cont = "在#示例家居#发现"+title+"这篇装修日记值得参考，分享给大家，一起来看看吧~";
			ShareUtil.share(mthis, title, mWeixin_cont, mQzone_cont, mWeibo_cont, logo,shareLink);
			break;
		case R.id.ll_button:
			/** 发日记 */
			Intent j = new Intent(mthis, MineWriteDiaryActivity.class);
			// A static flag is set on the writer screen before launch; this list reloads through
			// onEvent when a MyDiaryUploadOK event arrives.
			MineWriteDiaryActivity.FROM_DETAIL = true;
			startActivity(j);
			break;
        default:
            break;
        }
    }
    
    /**
     * Every posted event object reaches this method, so the instanceof check keeps unrelated
     * events from triggering a reload.
     */
    public void onEvent(Object o){
        if(o!=null && o instanceof MyDiaryUploadOK){
            initData();
        }
    }
    
    
    @Override
    public void onNetError() {
        
    }
    
    @Override
    public void onNetEmpty() {
        
    }
    /**
     * Share URL taken from basicInfo.shareLink; null until data loads.
     */
    String shareLink;
    @Override
    public void initData() {
        String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/noteDiary/list.do");
        
        // A new adapter and list are created before the request; the ListView keeps showing the
        // previous adapter until setAdapter runs in the callback.
        adapter = getListAdapter();
        mArrayList = new ArrayList<StageNoteDiary>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taldarioUserId", DdUtil.getUserId(mthis));
        // The request carries only the user id, not a diary id, so the diary shown is chosen from
        // that id alone.
        DdUtil.postJson(mthis, url, params, new OnCallBack() {
            
            @Override
            public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
                JSONObject infoJson = null;
                // If json is null or has no infoMap, the exception is printed and infoJson stays
                // null when it is handed to getMapByKey.
                try {
                    infoJson = json.getJSONObject("infoMap");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stage list is read from infoMap, while basicInfo and company are read from
                // infoJson.
                HashMap<String, Object> infoMap = DdUtil.getInfoMap(json);
                HashMap<String, Object> basicInfoMap = DdUtil.getMapByKey(infoJson, "basicInfo");
                if(DataUtils.notEmpty(basicInfoMap)){
                    title = basicInfoMap.get("title").toString();
                    shareLink = DdUtil.getStr(basicInfoMap.get("shareLink"));
                    diaryId = DdUtil.getStr(basicInfoMap.get("diaryId"));
                    houseStyle = DdUtil.getInt(basicInfoMap.get("houseStyle"));
                    houseType = DdUtil.getInt(basicInfoMap.get("houseType"));
                    
                    mTitle_tv.setText(DdUtil.getStr(basicInfoMap.get("title")));
                    // Joins four fields with slashes; style "现代", type "三居", area "120" and budget
                    // "10万" give "现代/三居/120/10万".
                    mTag_one_tv.setText(DdUtil.getStr(basicInfoMap.get("houseStyleName")) + "/" +DdUtil.getStr(basicInfoMap.get("houseTypeName"))+ "/" +DdUtil.getStr(basicInfoMap.get("decArea"))+ "/" + DdUtil.getStr(basicInfoMap.get("budgetName")));
                    totalPicAmount = DdUtil.getInt(basicInfoMap.get("totalPicAmount"));
                    // The count is shown with a 张 suffix; 12 becomes "12张".
                    mImg_num.setText(totalPicAmount+"张");
                    mVillage_name.setText(DdUtil.getStr(basicInfoMap.get("districtName")));
                    village_addr.setText("小区地址："+DdUtil.getStr(basicInfoMap.get("address")));
                    JSONArray jsonArray = (JSONArray) basicInfoMap.get("pictureList");
                    // The first picture serves as both the share logo and the cover; with no
                    // pictures an empty URL is loaded with the fallback drawable, and logo keeps
                    // its earlier value.
                    if (DataUtils.notEmpty(jsonArray)) {
                        logo = jsonArray.get(0).toString();
                        Iterator<Object> it = jsonArray.listIterator();
                        if (it.hasNext()) {
                            mq.id(mImageView).image(DdUtil.getStr(jsonArray.get(0)), R.drawable.default_knowledge_ic);
                        }
                    } else {
                        mq.id(mImageView).image(DdUtil.getStr(""), R.drawable.default_knowledge_ic);
                    }
                    
                    /**设计公司*/
                    HashMap<String, Object> companyMap = DdUtil.getMapByKey(infoJson, "company");
                    // With no company data the card is hidden and companyId_ is left unchanged.
                    if(DataUtils.notEmpty(companyMap)){
                        mq.id(mDdcorate_icon).image(DdUtil.getStr(companyMap.get("logo")), R.drawable.default_diary_ic);
                        mDesign_name.setText(DdUtil.getStr(companyMap.get("name")));
                        companyId_=DdUtil.getStr(companyMap.get("companyId"));
                        mCase_num.setText(DdUtil.getStr(companyMap.get("caseNumber")));
                        mDesigner_num.setText(DdUtil.getStr(companyMap.get("companyDesignersAmount")));
                        mWorker_num.setText(DdUtil.getStr(companyMap.get("constructionAmount")));
                        mScore_num.setText(DdUtil.getStr(companyMap.get("scoreStr")));
                        mFeature_content.setText(DdUtil.getStr(companyMap.get("feature")));
                    }else{
                        relayout_company.setVisibility(View.GONE);
                    }
                    /** 日记 */
                    ArrayList<HashMap<String, Object>> list = DdUtil.getList((JSONArray)infoMap.get("stageNoteDiary"));
                    if(DataUtils.notEmpty(list)){
                        for (HashMap<String, Object> hashMap : list) {
                            StageNoteDiary snd = new StageNoteDiary();
                            DdUtil.autoFeedFieldsBySelfName(snd, hashMap);
                            JSONArray jArray = (JSONArray)hashMap.get("pictureList");
                            ArrayList<String> picList = DdUtil.getListStr(jArray);
                            snd.setPictureList(picList);
                            mArrayList.add(snd);
                        }
                        adapter.addData(mArrayList);
                    }  
                    // This runs only when basicInfo is present; if basicInfo is missing, no
                    // adapter is attached and the list stays as it was.
                    lv.setAdapter(adapter);
                }
                // Runs for every finished response, including one without basicInfo, so the top
                // bar always switches to the gradient and the spinner hides.
                transparent_top_bg.setBackground(getResources().getDrawable(R.drawable.grey_from_top_bottom));
                loading_net.setVisibility(View.GONE);
                
            }

            @Override
            public void onGetBinError(String rtnStr) {

                // On error only the spinner is hidden; the header and list keep any earlier
                // content.
                loading_net.setVisibility(View.GONE);
            }

            @Override
            public void onGet(int percent) {
                
            }
            
        });
        
    }
    
    @Override
    public void initListener() {
        // These views come from initView and initHeadView, so they must already be inflated when
        // this runs.
        mImageView.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mPhaise.setOnClickListener(this);
        mShare.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The divider and title background are looked up once, when the listener is created,
            // and reused on every scroll callback.
            View divider = findViewById(R.id.view_divider);
            View view_title_bg = findViewById(R.id.view_title_bg);
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
                int[] location = new int[2];
                mImageView.getLocationOnScreen(location);
                int img_y = location[1];
                // Alpha is the cover's distance from y=60 px divided by 87dp in pixels, capped at
                // 1; at density 2 the divisor is 174, so y=147 gives 87/174 = 0.5, y=60 gives 0,
                // and y=-27 also gives 0.5 because of the absolute value.
                float alpha = (float)(Math.abs(img_y-60)*1.0 /DensityUtils.dp2px(mthis, 87) );
                if(alpha>1){
                    alpha=1;
                }
                divider.setAlpha(alpha);
                view_title_bg.setAlpha(alpha);
                // The logged value is the same ratio scaled to 0–255 and is not capped at 1.
                LogUtils.v("TAG", "Y = "+(img_y-60)+" ANPHA = "+Math.abs(img_y-60)*1.0 /DensityUtils.dp2px(mthis, 87)*255);
            }
        });
    }
    /**
     * Static, so it is shared by all instances and outlives this activity; set from the company
     * map in initData and read when the company card is tapped.
     */
    public static String companyId_;


	protected MineWriteDiaryDetailAdapter getListAdapter() {
		// The adapter has a single item layout, and isShow is set to true before the delete
		// listener is attached.
		adapter = new MineWriteDiaryDetailAdapter(mthis,
				new int[] { R.layout.write_second_diary_item });
		adapter.isShow = true;
		adapter.setListener(new MyDiaryListLoader.OndeletedListener() {
			
			@Override
			public void deleteFinish(StageNoteDiary listItem, int position) {
				// position indexes mArrayList directly, and the adapter is then cleared and
				// refilled with the whole remaining list.
				mArrayList.remove(position);
				adapter.clear();
				adapter.addData(mArrayList);
			}
		});
		return adapter;

	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    
    
}
