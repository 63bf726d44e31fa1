/*
 * Shows one decoration-strategy article fetched by its id: initData reads the id from the
 * launching intent and posts it, with the user id, to the article detail endpoint. The response
 * fills the header texts, up to three tags, a WebView loaded from the article's detail URL and a
 * list of recommended articles. The title bar holds a collect toggle and a share button, and both
 * depend on state set by that load: inCollect decides whether a tap adds or cancels the
 * collection, and sharing is ignored until strategy is non-null. Tapping a recommendation opens
 * another instance of this activity, and the recommendation header opens HomeStrategyListActivity
 * with the extras that activity reads.
 */
package com.taldario.dddecorate.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.event.CollectCallBack;
import com.taldario.dddecorate.event.PopupWindowSignUpData;
import com.taldario.dddecorate.mode.Article;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.util.DdUtil;
import com.taldario.util.FastJsonUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;
import com.tool.utils.DataUtils;
import com.widget.button.ClickButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeStrategyDetailActivity extends DdBaseActivity {

	/**
	 * Picture passed in by the caller under "logoPic"; it is used only as the share image and is
	 * never taken from the loaded article.
	 */
	private String logoPic;
	/**
	 * Copied from the loaded article in setStrategy and used as share content.
	 */
	private String introduction;
	private String title;
	private MyTextView tv_subtitle;
	private MyTextView tv_author;
	private MyTextView tv_createtime;
	private MyTextView tv_flow;
	private MyTextView tv_strategy_label1;
	private MyTextView tv_strategy_label2;
	private MyTextView tv_strategy_label3;
	private LinearLayout layout_content;
	private WebView web_content;
	private MyTextView tv_case_apply;
	private String taldarioUserId;
	/**
	 * Holds -1 when the launching intent has no "articleId"; the same value goes to the detail
	 * request, the collect request and the sign-up popup.
	 */
	private int articleId;
	private PopupWindowSignUpData mEvent;

	/**
	 * 1 means collected and any other value counts as not collected. It is seeded from the loaded
	 * article and then changed only inside the collect callbacks, so it follows the server's last
	 * answer rather than the tap.
	 */
	private int inCollect;// 是否收藏
	/**
	 * Stays null until the detail response arrives.
	 */
	private Article strategy;
	/**
	 * Loading overlay that covers the page while the detail request runs.
	 */
	private View include_loading;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_strategy_detail_activity);
		init();
		// The two ClickButtons are passed in order: collect first, then share.
		setTitle(true,"装修攻略",//标题
				//右边按钮
				new ClickButton(R.drawable.praise_hollow_blue_bg,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Collection is attempted only from the callback handed to
						// DdUtil.userLogin; collectType 3 together with articleId identifies this
						// article to CollectCallBack.
						DdUtil.userLogin(HomeStrategyDetailActivity.this, new ICallBack() {
							@Override
							public void OnCallBack() {
								CollectCallBack event=new CollectCallBack(HomeStrategyDetailActivity.this);
								event.collectType = 3;
								event.id = articleId;
								// When not collected, the request adds the article (isCancel false).
								// On failure the icon and flag go back to the uncollected state,
								// so the button keeps matching the server.
								if (inCollect==0) {
									event.isCancel = false;
									event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
										@Override
										public void onfailureFinish(String msg) {
											phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
											NewToast.makeText(HomeStrategyDetailActivity.this, R.drawable.toast_save_fail, msg,Toast.LENGTH_SHORT).show();
											inCollect=0;
										}
										@Override
										public void onSuccessFinish(String msg) {
											phaise.setImageResource(R.drawable.praise_blue_bg);
											NewToast.makeText(HomeStrategyDetailActivity.this, R.drawable.toast_save_success, msg,Toast.LENGTH_SHORT).show();
											inCollect=1;
										}
									});
								} else {
									event.isCancel = true;
									event.setOnfinish(new CollectCallBack.OnCollectFinishCallBack() {
										@Override
										public void onfailureFinish(String msg) {
											phaise.setImageResource(R.drawable.praise_blue_bg);
											NewToast.makeText(HomeStrategyDetailActivity.this, R.drawable.toast_save_fail, msg,Toast.LENGTH_SHORT).show();
											inCollect=1;
										}
										@Override
										public void onSuccessFinish(String msg) {
											phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
											NewToast.makeText(HomeStrategyDetailActivity.this, R.drawable.toast_save_success, msg,Toast.LENGTH_SHORT).show();
											inCollect=0;
										}
									});
								}
								// The finish handler is registered before getData starts the
								// request.
								event.getData();
							}
						});
					}
				}),
				//右边按钮
				new ClickButton(R.drawable.share_blue_bg,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (strategy==null) return;
						// The share texts are built from title and introduction, which setStrategy
						// copies from the loaded article.
						String mWeixin_cont=introduction;
						String mQzone_cont="【攻略】"+title;
						String mWeibo_cont="在#丁丁装修#发现"+title+"这篇文章挺有价值的，分享给大家，一起来看看吧~";
						ShareUtil.share(HomeStrategyDetailActivity.this, "【攻略】"+title, mWeixin_cont, mQzone_cont, mWeibo_cont,logoPic,strategy.getShareLink());
					}
				})
				);
	}
	
	@Override
	public void initView() {
		tv_subtitle = (MyTextView) findViewById(R.id.tv_subtitle);
		tv_author = (MyTextView) findViewById(R.id.tv_author);
		tv_createtime = (MyTextView) findViewById(R.id.tv_createtime);
		tv_flow = (MyTextView) findViewById(R.id.tv_flow);
		tv_strategy_label1 = (MyTextView) findViewById(R.id.tv_strategy_label1);
		tv_strategy_label2 = (MyTextView) findViewById(R.id.tv_strategy_label2);
		tv_strategy_label3 = (MyTextView) findViewById(R.id.tv_strategy_label3);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		web_content = (WebView) findViewById(R.id.web_content);
		tv_case_apply = (MyTextView) findViewById(R.id.tv_case_apply);
		include_loading = findViewById(R.id.include_loading);
	}

	@Override
	public void initData() {
		//图片路径
		logoPic = getIntent().getStringExtra("logoPic");
		//攻略id
		try {
			// getIntExtra returns the -1 default when the extra is missing; if reading throws, the
			// empty catch leaves articleId at its initial 0.
			articleId=getIntent().getIntExtra("articleId",-1);
		} catch (Exception e) {	}
		//用户id
		if (DdUtil.isLoginIn(this)) {
			// The user id is chosen once here, because loadData is called only from initData;
			// logging in later on this screen does not change the id that was sent.
			taldarioUserId=DdUtil.getUserId(this);
		}else {
			// "-1" is sent as taldarioUserId when no user is logged in.
			taldarioUserId="-1";
		}
		//承载数据
		loadData();
	}

	/**
	 * 推荐文章
	 * @param recommendStrategys
	 */
	private void setRecommendStrstegys(final List<Article> recommendStrategys) {
		// One item view is inflated for each recommended article and appended to layout_content in
		// list order; an empty list adds nothing.
		for (final Article article : recommendStrategys) {
			View strategyView = LayoutInflater.from(this).inflate(R.layout.home_strategylist_item, null);
			MyTextView tv_strategy_title = (MyTextView) strategyView.findViewById(R.id.tv_strategy_title);
			MyTextView tv_label1 = (MyTextView) strategyView.findViewById(R.id.tv_label1);
			MyTextView tv_label2 = (MyTextView) strategyView.findViewById(R.id.tv_label2);
			MyTextView tv_label3 = (MyTextView) strategyView.findViewById(R.id.tv_label3);
			ImageView img_strategy_pic = (ImageView) strategyView.findViewById(R.id.img_strategy_pic);
			tv_strategy_title.setText(article.getTitle());
			DdUtil.displayImage(this, img_strategy_pic, article.getLogoPic(),R.drawable.default_knowledge_ic);
			// Tags are read by index 0 to 2, and a label whose tag is empty is hidden. For
			// example, an article with a single tag shows only the first label.
			if(DataUtils.notEmpty(article.getTagNames(0))){
				tv_label1.setText(article.getTagNames(0));
			}else{
				tv_label1.setVisibility(View.GONE);
			}
			if(DataUtils.notEmpty(article.getTagNames(1))){
				tv_label2.setText(article.getTagNames(1));
			}else{
				tv_label2.setVisibility(View.GONE);
			}
			if(DataUtils.notEmpty(article.getTagNames(2))){
				tv_label3.setText(article.getTagNames(2));
			}else{
				tv_label3.setVisibility(View.GONE);
			}
			// Only the picture is clickable; it opens a fresh detail page that carries just that
			// article's id.
			img_strategy_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(HomeStrategyDetailActivity.this,HomeStrategyDetailActivity.class);
					intent.putExtra("articleId", article.getArticleId());
					startActivity(intent);
					
				}
			});
			layout_content.addView(strategyView);
		}
	}
	//装修攻略数据装载
	private void loadData(){
		// Both parameters come from initData, which sets articleId and taldarioUserId before
		// calling this.
		String url = DdUtil.getUrl("/article/detail.do");
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("articleId", articleId);
		params.put("taldarioUserId", taldarioUserId);
		DdUtil.postJson(this,url,params,
				new OnCallBack() {
					@Override
					public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
						//专题攻略详情json ---》JAVABEAN
						strategy = FastJsonUtil.jsonToObject(json.getJSONObject("infoMap").getString("detail"), Article.class);
						//收藏状态
						inCollect = strategy.getInCollect();
						// The icon mirrors inCollect: filled for 1, hollow for anything else.
						if (inCollect==1) {
							phaise.setImageResource(R.drawable.praise_blue_bg);
						}else {
							phaise.setImageResource(R.drawable.praise_hollow_blue_bg);
						}
						//推荐攻略列表
						List<Article> recommendStrategys = FastJsonUtil.jsonToList(json.getJSONObject("infoMap").getString("recommendList"), Article.class);
						//文章设置
						setStrategy(strategy);
						setRecommendStrstegys(recommendStrategys);
						// The loading overlay is hidden after the article and the
						// recommendations are bound, and on failure.
						include_loading.setVisibility(View.GONE);
					}
					@Override
					public void onGet(int percent) {	}
					// On error only the overlay is hidden; the texts, tags and WebView keep
					// whatever the layout gives them.
					@Override
					public void onGetBinError(String error) {
						include_loading.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 攻略文章设置
	 * @param strategy
	 */
	private void setStrategy(final Article strategy) {
		title=strategy.getTitle();
		introduction=strategy.getIntroduction();
		tv_subtitle.setText(strategy.getTitle());
		tv_author.setText(strategy.getAuthor());
		tv_createtime.setText(strategy.getCreateDate());
		// The click count is shown through toString.
		tv_flow.setText(strategy.getClicknum().toString());
		//标签
		if(DataUtils.notEmpty(strategy.getTagNames(0))){
			tv_strategy_label1.setText(strategy.getTagNames(0));
		}else{
			tv_strategy_label1.setVisibility(View.GONE);
		}
		if(DataUtils.notEmpty(strategy.getTagNames(1))){
			tv_strategy_label2.setText(strategy.getTagNames(1));
		}else{
			tv_strategy_label2.setVisibility(View.GONE);
		}
		if(DataUtils.notEmpty(strategy.getTagNames(2))){
			tv_strategy_label3.setText(strategy.getTagNames(2));
		}else{
			tv_strategy_label3.setVisibility(View.GONE);
		}
		//web
		WebSettings webSettings = web_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		web_content.loadUrl(strategy.getDetail());
		findViewById(R.id.layout_strategy_recommend).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeStrategyDetailActivity.this,HomeStrategyListActivity.class);
				// currentId is sent as a string, and only when the id is nonzero. Tags and the
				// recommend-list URL are always sent, and HomeStrategyListActivity.initData passes
				// each non-empty one on to its list fragment.
				if (strategy.getArticleId()!=0) {
					intent.putExtra("currentId", strategy.getArticleId()+"");
				}
				intent.putExtra("tags", strategy.getTags());
				intent.putExtra("url", DdUtil.getUrl("/article/recommend/list.do"));
				startActivity(intent);
			}
		});
	}

	@Override
	public void initListener() {
		tv_case_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap and given intention "3" and the article id as
				// text before it is shown.
				mEvent=new PopupWindowSignUpData(HomeStrategyDetailActivity.this);
				mEvent.setIntention("3");
				mEvent.setCurrentId(articleId+"");
				mEvent.showPopupWindow();
			}
		});
	}
}
