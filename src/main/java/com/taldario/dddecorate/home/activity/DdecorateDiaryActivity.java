/*
 * Shows the decoration company, designer, construction team and supervisor linked to one diary,
 * each in its own row of a single layout. initView reads the "diaryId" and "companyId" extras and
 * binds every view, and initData posts those ids to the related-person detail endpoint. The
 * callback fills each row from the matching object inside "infoMap", or hides the row and one
 * divider when that object is absent. The response's company id is kept in CompanyId, which the
 * rl_top click handler reads to open HomeDecorateDetailsActivity. setContentView must run before
 * init(), because initView resolves every view from that layout.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.mode.Construction;
import com.taldario.dddecorate.mode.Designer;
import com.taldario.dddecorate.mode.Supervisor;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.aldenex.decerate.api.mode.Company;

import java.util.HashMap;

/**
 * 设计装修监理人员信息
 * 
 */
public class DdecorateDiaryActivity extends DdBaseActivity {
	private ListView mListView;
	private DdecorateDiaryActivity mthis;
	public final static String TAG = DdecorateDiaryActivity.class
			.getSimpleName();
	/**
	 * Both ids come from the launching intent and are sent unchanged in the request; a missing
	 * extra leaves the field null and it is still put into the params.
	 */
	private String diaryId;
	private String nameValue;
	private String companyId;
	/**
	 * The loading overlay stays visible until the request callback hides it, which happens on the
	 * success path, the non-success flag path and the error path.
	 */
	private View include_loading;
	private View title_view;
	private View rl_top;
	private View rl_company;
	private View view_company;
	private ImageView ddcorate_icon_company;
	private MyTextView case_num_company;
	private MyTextView designer_num_company;
	private MyTextView design_name_company;
	private MyTextView score_num_company;
	private MyTextView worker_num_company;
	private MyTextView feature_content_company;
	private MyTextView ensure_content_company;
	private View rl_designer;
	private View view_designer;
	private ImageView ddcorate_icon_designer;
	private MyTextView design_name_designer;
	private MyTextView case_num_designer;
	private MyTextView designer_num_designer;
	private MyTextView worker_num_designer;
	private MyTextView feature_content_designer;
	private MyTextView ensure_content_designer;
	private View rl_construction;
	private View view_construction;
	private ImageView ddcorate_icon_construction;
	private MyTextView design_name_construction;
	private MyTextView case_num_construction;
	private MyTextView designer_num_construction;
	private MyTextView worker_num_construction;
	private MyTextView feature_content_construction;
	private View rl_supervisor;
	private ImageView ddcorate_icon_supervisor;
	private MyTextView design_name_supervisor;
	private MyTextView case_num_supervisor;
	private MyTextView designer_num_supervisor;
	private MyTextView worker_num_supervisor;
	/**
	 * Set only inside the success callback, so a click on rl_top before the response arrives still
	 * sees null here and falls back to companyId.
	 */
	private String CompanyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mthis is the Context handed to DdUtil.postJson and to the Intent in the click handler,
		// so it is assigned before anything else in onCreate runs.
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddecorate_diary_item);

		init();
	}

	@Override
	public void initView() {
		super.initView();
		// If the activity was started without these extras, getStringExtra returns null and both
		// ids stay null.
		if (getIntent() != null) {
			diaryId = getIntent().getStringExtra("diaryId");
			companyId = getIntent().getStringExtra("companyId");
		}

		include_loading = findViewById(R.id.include_loading);
		title_view = findViewById(R.id.title_view);
		rl_top = findViewById(R.id.rl_top);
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

		// The title text is read from DiaryDetailActivity's static nameValue, so it shows whatever
		// that class holds at the moment this view is built.
		setTitle(DiaryDetailActivity.nameValue, true, null);

	}

	@Override
	public void initData() {
		String url = DdUtil.getUrl("http://api.decorate.example/homeServerV2", "/diary/relatedperson/detail.do");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("diaryId", diaryId);
		params.put("companyId", companyId);
		System.out.println("设计装修监理人员信息 url  " + url + "?diaryId="
				+ DiaryDetailActivity.diaryId_ + "&companyId="
				+ DiaryDetailActivity.companyId_);
		// onGet ignores progress; only onGetFinish and onGetBinError change the screen.
		DdUtil.postJson(mthis, url, params, new OnCallBack() {

			@Override
			public void onGet(int progress) {

			}

			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				JSONObject infoJson = null;
				// An exception here, for example when j itself is null, is only printed; infoJson
				// then stays null and the flag check below still decides whether any row is
				// filled.
				try {
					infoJson = j.getJSONObject("infoMap");
				} catch (Exception e) {
					e.printStackTrace();
				}
				HashMap<String, Object> infoMap = DdUtil.getInfoMap(j);
				String flag = DdUtil.getStr(infoMap.get("flag"));
				DdUtil.getStr(infoMap.get("reason"));
				// Only a flag of exactly "1" fills the rows; any other value, including a missing
				// flag, only hides the loading view and leaves every row as the layout defines it.
				if ("1".equals(flag)) { // 成功
					
					/**
					 * 装修公司
					 */
					HashMap<String, Object> companyMap = DdUtil.getMapByKey(
							infoJson, "company");
					// Each of the four rows hides itself together with one divider when its object
					// is missing: company with title_view, designer with view_company,
					// construction with view_designer, supervisor with view_construction. For
					// example, a response with no "designer" removes rl_designer and the divider
					// that sat between the company and designer rows, so no doubled separator
					// remains.
					if (companyMap != null) {
						Company mCompany = new Company();
						// The model is filled from the map first; the setText calls below then
						// read only its getters, so a key the model does not pick up shows as
						// whatever the getter returns for an unset field.
						DdUtil.autoFeedFieldsBySelfName(mCompany, companyMap);
						// The id from the response goes into CompanyId. The rl_top click prefers it
						// over the intent-supplied companyId.
						CompanyId=mCompany.getCompanyId();
						mMyQuery.id(ddcorate_icon_company).image(
								mCompany.getLogo(), R.drawable.default_diary_ic);
						design_name_company.setText(mCompany.getName());
						case_num_company.setText(mCompany.getCaseNumber());
						designer_num_company.setText(mCompany
								.getCompanyDesignersAmount());
						worker_num_company.setText(mCompany
								.getConstructionAmount());
						score_num_company.setText(mCompany.getScoreStr());
						feature_content_company.setText(mCompany.getFeature());
						ensure_content_company.setText(mCompany.getActivity());
					} else {
						rl_company.setVisibility(View.GONE);
						title_view.setVisibility(View.GONE);
					}

					/**
					 * 设计师
					 */
					HashMap<String, Object> designerMap = DdUtil.getMapByKey(
							infoJson, "designer");
					if (designerMap != null) {
						Designer mDesigner = new Designer();
						DdUtil.autoFeedFieldsBySelfName(mDesigner, designerMap);

						mMyQuery.id(ddcorate_icon_designer).image(
								mDesigner.pic, R.drawable.default_diary_ic);
						design_name_designer.setText(mDesigner.getName());
						// The view names follow the company row, but here case_num shows the works
						// count, designer_num the design years and worker_num the design score
						// string.
						case_num_designer
								.setText(mDesigner.getWorkscount());
						designer_num_designer.setText(mDesigner.getDesignyear());
						worker_num_designer
								.setText(mDesigner.getDesignscoreStr());
					} else {
						rl_designer.setVisibility(View.GONE);
						view_company.setVisibility(View.GONE);
					}

					/**
					 * 工长工队
					 */
					HashMap<String, Object> constructionMap = DdUtil.getMapByKey(
							infoJson, "construction");
					if (constructionMap != null) {
						Construction mConstructionMap = new Construction();
						DdUtil.autoFeedFieldsBySelfName(mConstructionMap, constructionMap);

						// In the construction row the name view holds the team leader, case_num
						// the case amount, designer_num the work years, worker_num the score and
						// the feature view the remark.
						mMyQuery.id(ddcorate_icon_construction).image(
								mConstructionMap.getTeamPic(), R.drawable.default_diary_ic);
						design_name_construction.setText(mConstructionMap
								.getLeader());
						case_num_construction.setText(mConstructionMap
								.getCaseAmount());
						designer_num_construction.setText(mConstructionMap
								.getWorkYear());
						worker_num_construction.setText(mConstructionMap
								.getScoreStr());
						feature_content_construction.setText(mConstructionMap
								.getRemark());
					} else {
						rl_construction.setVisibility(View.GONE);
						view_designer.setVisibility(View.GONE);
					}

					/**
					 * 监理人员
					 */
					HashMap<String, Object> supervisorMap = DdUtil.getMapByKey(
							infoJson, "supervisor");
					if (supervisorMap != null) {
						Supervisor mSupervisor = new Supervisor();
						DdUtil.autoFeedFieldsBySelfName(mSupervisor, supervisorMap);

						mMyQuery.id(ddcorate_icon_supervisor).image(
								mSupervisor.getPic(), R.drawable.default_diary_ic);
						design_name_supervisor.setText(mSupervisor.getName());
						// In the supervisor row worker_num shows the supervisor's popularity value
						// rather than a score.
						case_num_supervisor.setText(mSupervisor.getCaseAmount());
						designer_num_supervisor.setText(mSupervisor.getWorkYear());
						worker_num_supervisor.setText(mSupervisor.getSupervisorPop());
					} else {
						rl_supervisor.setVisibility(View.GONE);
						view_construction.setVisibility(View.GONE);
					}
					// Both branches hide the loading view, so the screen never stays stuck on
					// loading once a response is parsed.
					include_loading.setVisibility(View.GONE);
				} else {
					include_loading.setVisibility(View.GONE);
				}
			}

			// On this error path the loading view is hidden.
			@Override
			public void onGetBinError(String message) {
				include_loading.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initListener() {
		rl_top.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The Intent is built before the id check, but it is started only when the id is
				// valid.
				Intent intent = new Intent(mthis,HomeDecorateDetailsActivity.class);
				// The id from the response is preferred over the "companyId" extra. When neither is
				// numeric nothing is opened. The value is sent as an int extra under "CompanyId".
				int id = DdUtil.getInt(CompanyId != null ? CompanyId : companyId);
				if (id == -1) {
					return;
				}
				intent.putExtra("CompanyId",id);
				startActivity(intent);
			}
			
		});
	}


	
}
