/*
 * Shows the people and company behind one work site: it reads the site id from the launching
 * intent, posts it to the related-person detail endpoint, and fills four sections (company,
 * designer, construction team, supervisor) from the reply. The network callback writes into the
 * views bound in initView, and each section missing from the reply is hidden, the last three
 * together with a divider. Tapping the top area opens the company details screen with the company
 * id the callback saved.
 */
package com.taldario.dddecorate.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.home.activity.HomeDecorateDetailsActivity;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务->参观工地->工地名称
 */
public class ServiceVisitSiteDeatilWorksiteActivity extends DdBaseActivity {

	public static final String TAG = ServiceVisitSiteDeatilWorksiteActivity.class.getSimpleName();

	private ListView mListView;

	/**
	 * Self-reference used where an inner callback or listener needs the activity as a Context: the
	 * network call, the Toast and the Intent.
	 */
	private ServiceVisitSiteDeatilWorksiteActivity mthis;

	private String nameValue;
	/**
	 * Written by the network callback and read by the rl_top click listener; it is the only state
	 * shared between the two.
	 */
	private String company_id;
	private View include_loading;
	private RelativeLayout rl_top;
	
	private View rl_company;
	private View rl_designer;
	private View rl_construction;
	private View rl_supervisor;

	/**
	 * Company section widgets. The *_num and design_name names are layout slots reused across all
	 * four sections, not what each slot shows; what each one displays is chosen per section in the
	 * initData callback.
	 */
	private ImageView ddcorate_icon_company;
	private MyTextView case_num_company;
	private MyTextView designer_num_company;
	private MyTextView design_name_company;
	private MyTextView score_num_company;
	private MyTextView worker_num_company;
	private MyTextView feature_content_company;
	private MyTextView ensure_content_company;
	
	/**
	 * Dividers between sections; the three that initData uses are each hidden together with the
	 * section that follows them in the callback's order.
	 */
	private View view_company;
	private View view_designer;
	private View view_construction;
	private View view_supervisor;
	
	private ImageView ddcorate_icon_designer;
	private MyTextView design_name_designer;
	private MyTextView case_num_designer;
	private MyTextView designer_num_designer;
	private MyTextView worker_num_designer;
	private MyTextView feature_content_designer;
	private MyTextView ensure_content_designer;
	
	private ImageView ddcorate_icon_construction;
	private MyTextView case_num_construction;
	private MyTextView design_name_construction;
	private MyTextView designer_num_construction;
	private MyTextView worker_num_construction;
	private MyTextView feature_content_construction;
	
	private ImageView ddcorate_icon_supervisor;
	private MyTextView design_name_supervisor;
	private MyTextView case_num_supervisor;
	private MyTextView designer_num_supervisor;
	private MyTextView worker_num_supervisor;
	private View loading_net;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first so every later listener and callback has the activity to pass as its
		// Context.
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddecorate_diary_item);
		init();
		setTitle("公司详情", true, null);
	}

	@Override
	public void initView() {
		super.initView();
		loading_net = findViewById(R.id.loading_net);
		rl_company = findViewById(R.id.rl_company);
		view_company = findViewById(R.id.view_company);
		ddcorate_icon_company = (ImageView) findViewById(R.id.ddcorate_icon_company);
		case_num_company = (MyTextView) findViewById(R.id.case_num_company);
		designer_num_company = (MyTextView) findViewById(R.id.designer_num_company);
		design_name_company = (MyTextView) findViewById(R.id.design_name_company);
		score_num_company = (MyTextView) findViewById(R.id.score_num_company);
		worker_num_company = (MyTextView) findViewById(R.id.worker_num_company);
		feature_content_company = (MyTextView) findViewById(R.id.feature_content_company);
		ensure_content_company = (MyTextView) findViewById(R.id.ensure_content_company);
		
		rl_designer = findViewById(R.id.rl_designer);
		view_designer = findViewById(R.id.view_designer);
		ddcorate_icon_designer = (ImageView) findViewById(R.id.ddcorate_icon_designer);
		design_name_designer = (MyTextView) findViewById(R.id.design_name_designer);
		case_num_designer = (MyTextView) findViewById(R.id.case_num_designer);
		designer_num_designer = (MyTextView) findViewById(R.id.designer_num_designer);
		worker_num_designer = (MyTextView) findViewById(R.id.worker_num_designer);
		feature_content_designer = (MyTextView) findViewById(R.id.feature_content_designer);
		ensure_content_designer = (MyTextView) findViewById(R.id.ensure_content_designer);
		
		rl_construction = findViewById(R.id.rl_construction);
		view_construction = findViewById(R.id.view_construction);
		ddcorate_icon_construction = (ImageView) findViewById(R.id.ddcorate_icon_construction);
		design_name_construction = (MyTextView) findViewById(R.id.design_name_construction);
		case_num_construction = (MyTextView) findViewById(R.id.case_num_construction);
		designer_num_construction = (MyTextView) findViewById(R.id.designer_num_construction);
		worker_num_construction = (MyTextView) findViewById(R.id.worker_num_construction);
		feature_content_construction = (MyTextView) findViewById(R.id.feature_content_construction);
		feature_content_construction = (MyTextView) findViewById(R.id.feature_content_construction);
		
		
		rl_supervisor = findViewById(R.id.rl_supervisor);
		ddcorate_icon_supervisor = (ImageView) findViewById(R.id.ddcorate_icon_supervisor);
		design_name_supervisor = (MyTextView) findViewById(R.id.design_name_supervisor);
		case_num_supervisor = (MyTextView) findViewById(R.id.case_num_supervisor);
		designer_num_supervisor = (MyTextView) findViewById(R.id.designer_num_supervisor);
		worker_num_supervisor = (MyTextView) findViewById(R.id.worker_num_supervisor);
		
		include_loading = findViewById(R.id.include_loading);
		rl_top = (RelativeLayout)findViewById(R.id.rl_top);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		
		// The intent extra key is workSiteId while the request parameter is worksiteId; a missing
		// extra gives null, which goes into the params map as is.
		String worksiteId = getIntent().getStringExtra("workSiteId");
		String url = DdUtil.getUrl("http://api.example/homeServerV2", "/worksite/relatedperson/detail.do");
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("worksiteId", worksiteId);
		DdUtil.postJson(mthis, url, params2, new OnCallBack() {			
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// Both loading views are hidden on this success path. onGetBinError also hides
				// them and shows the error message.
				loading_net.setVisibility(View.GONE);
				
				// getInfoMap pulls the payload out of the reply; each of the four keys must hold a
				// JSONObject or be absent, since the casts below fail on any other type.
				HashMap<String,Object> map = DdUtil.getInfoMap(j);
				JSONObject company_object = (JSONObject) map.get("company");
				JSONObject designer_object = (JSONObject) map.get("designer");
				JSONObject construction_object = (JSONObject) map.get("construction");
				JSONObject supervisor_object = (JSONObject) map.get("supervisor");
				
				if(company_object!=null) {
					
					// company_id is set only when a company object is present. Otherwise the
					// rl_top click sends CompanyId -1.
					company_id = DdUtil.getStr(company_object.get("companyId"));
					
					// The logo fills the icon, and scoreStr, feature and activity fill the score,
					// feature and ensure slots; every value passes through DdUtil.getStr before
					// display.
					mMyQuery.id(ddcorate_icon_company).image(DdUtil.getStr(company_object.get("logo")),R.drawable.default_diary_ic);
					design_name_company.setText(DdUtil.getStr(company_object.get("name")));
					case_num_company.setText(DdUtil.getStr(company_object.get("caseNumber")));
					designer_num_company.setText(DdUtil.getStr(company_object.get("companyDesignersAmount")));
					worker_num_company.setText(DdUtil.getStr(company_object.get("constructionAmount")));
					score_num_company.setText(DdUtil.getStr(company_object.get("scoreStr")));
					feature_content_company.setText(DdUtil.getStr(company_object.get("feature")));
					ensure_content_company.setText(DdUtil.getStr(company_object.get("activity")));
					
				} else {
					// Without a company only its own block is hidden; no divider goes with it,
					// unlike the three sections below.
					rl_company.setVisibility(View.GONE);
				}
				
				// A missing designer also hides view_company. Example: with designer and
				// construction both absent, view_company and view_designer disappear and
				// view_construction is the only one of the three dividers left.
				if(designer_object==null) {
					rl_designer.setVisibility(View.GONE);
					view_company.setVisibility(View.GONE);
				} else {
					mMyQuery.id(ddcorate_icon_designer).image(DdUtil.getStr(designer_object.get("pic")),R.drawable.default_diary_ic);
					design_name_designer.setText(DdUtil.getStr(designer_object.get("name")));
					// In the designer section the slots show workscount, designyear and
					// designscorestr, so designer_num_designer holds the design years.
					case_num_designer.setText(DdUtil.getStr(designer_object.get("workscount")));
					designer_num_designer.setText(DdUtil.getStr(designer_object.get("designyear")));
					worker_num_designer.setText(DdUtil.getStr(designer_object.get("designscorestr")));
				}
				
				if(construction_object!=null) {
					
					mMyQuery.id(ddcorate_icon_construction).image(DdUtil.getStr(construction_object.get("teamPic")),R.drawable.default_diary_ic);
					// The name slot shows the team leader, and remark lands in the worker_num
					// slot.
					design_name_construction.setText(DdUtil.getStr(construction_object.get("leader")));
					case_num_construction.setText(DdUtil.getStr(construction_object.get("caseAmount")));
					designer_num_construction.setText(DdUtil.getStr(construction_object.get("workYear")));
					worker_num_construction.setText(DdUtil.getStr(construction_object.get("remark")));
					
				} else {
					rl_construction.setVisibility(View.GONE);
					view_designer.setVisibility(View.GONE);
				}
				
				if(supervisor_object!=null) {
					
					mMyQuery.id(ddcorate_icon_supervisor).image(DdUtil.getStr(supervisor_object.get("pic")),R.drawable.default_diary_ic);
					design_name_supervisor.setText(DdUtil.getStr(supervisor_object.get("name")));
					case_num_supervisor.setText(DdUtil.getStr(supervisor_object.get("caseAmount")));
					designer_num_supervisor.setText(DdUtil.getStr(supervisor_object.get("workYear")));
					// supervisorPop fills the worker_num slot, the last of the supervisor fields.
					worker_num_supervisor.setText(DdUtil.getStr(supervisor_object.get("supervisorPop")));
					
				} else {
					rl_supervisor.setVisibility(View.GONE);
					view_construction.setVisibility(View.GONE);
				}
				
				// Hidden last, after every section has been filled or removed, so the finished
				// layout appears at once.
				include_loading.setVisibility(View.GONE);
			}
			
			@Override
			public void onGetBinError(String msg) {
				loading_net.setVisibility(View.GONE);
				include_loading.setVisibility(View.GONE);
				// The request's message is shown as it arrives; on this path no section is filled
				// or hidden.
				Toast.makeText(mthis, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onGet(int progress) {
				
			}			
		});
		
	}

	@Override
	public void initListener() {
		rl_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This opens the company details screen for the company loaded in initData. It
				// carries whatever company_id holds when tapped, as the int the details screen reads
				// (-1 before the response arrives).
				Intent intent = new Intent(mthis, HomeDecorateDetailsActivity.class);
				intent.putExtra("CompanyId", DdUtil.getInt(company_id));
				startActivity(intent);
			}
		});
	}
}
