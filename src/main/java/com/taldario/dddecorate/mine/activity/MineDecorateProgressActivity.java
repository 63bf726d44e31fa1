/*
 * Shows the eight decoration stages as a ViewPager of stage images, with a detail panel below that
 * follows the selected page. initData reads the starting stage from the intent, builds the eight
 * image pages and requests the user's stage data. It then calls loadProGress, whose callback fills
 * decorateProgressed and commentInfo and shows the panel for currentPage. Page selection and side
 * taps on the container change currentPage and swap the panel through switchFragment. Back presses
 * go first to the web-style stage panels, and activity results go to the after-sales panel.
 */
package com.taldario.dddecorate.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdNetActivity;
import com.taldario.dddecorate.constant.Constants;
import com.taldario.dddecorate.mine.adapter.MineDecorateProcessAdapter;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressJunGongFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressKaigongFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressNiMuFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressPrepareFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressShouHouFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressShuiDianFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressSignFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressWebFragment;
import com.taldario.dddecorate.mine.fragment.MineDecorateProgressYouQiFragment;
import com.taldario.dddecorate.mode.CommentInfo;
import com.taldario.dddecorate.mode.DecorateProgress;
import com.taldario.dddecorate.popupwindow.MineDecorateProgressCommentPopupWindow;
import com.taldario.util.DdUtil;
import com.taldario.util.FastJsonUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.DensityUtils;
import com.tool.utils.LogUtils;
import com.tool.utils.ScreenUtils;
import com.widget.button.ClickButton;
import com.widget.popupwindow.PopupWindowFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 我的 - 我的 - 装修进度
 */
public class MineDecorateProgressActivity extends DdNetActivity {
    /**
     * 评价
     */
    private MineDecorateProgressCommentPopupWindow comment_popupwindow;
    /**
     * Full-width container around the smaller pager. Its touch listener forwards every event to
     * the pager, so drags outside the pager's square still move it.
     */
    private RelativeLayout layout_vp;
    private ViewPager vp_decorate_progress;
    private MineDecorateProcessAdapter adapter;
    private View error_net;
    private View loading_net;
    private List<View> pages;
    /**
     * One drawable per stage, in stage order. Position i here is page i and case i in
     * switchFragment. initData reads the first eight entries.
     */
    private int[] img_res = new int[]{R.drawable.ic_stage_zhuangxiuzhunbei, R.drawable.ic_stage_hetongqianyue, R.drawable.ic_stage_zhuangxiukaogong, R.drawable.ic_stage_shuidianshigong, R.drawable.ic_stage_nimushigong, R.drawable.ic_stage_youqishigong, R.drawable.ic_stage_jungongyanshou, R.drawable.ic_stage_shouhoubaozhang};
    /**
     * Filled from "resultList" by loadProGress and empty until then. Entry i holds the data for
     * stage i, and switchFragment reads it by index.
     */
    private List<DecorateProgress> decorateProgressed;
    private MineDecorateProgressPrepareFragment prepareFragment;
    private MineDecorateProgressSignFragment signFragment;
    /** 评价信息对象 */
    private CommentInfo commentInfo;

    /**
     * Read by the comment button each time it is clicked, so it passes whatever the last
     * successful load parsed. It is null before that.
     */
    public CommentInfo getCommentInfo() {
	return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
	this.commentInfo = commentInfo;
    }

    /**
     * Holds the shown panel only for stages 2 to 6, the ones that take a detail URL. It is null
     * otherwise.
     */
    private Fragment webFragment;

    /**
     * The pager's own edge-glow objects, fetched by reflection in initData. They stay null if that
     * lookup fails.
     */
    private EdgeEffectCompat leftEdge;

    private EdgeEffectCompat rightEdge;
    /**
     * Index of the selected stage page. It is set from the intent, updated on every page
     * selection, and used by the side-tap handling and the reload in loadProGress.
     */
    private int currentPage = 0;
    private MineDecorateProgressShouHouFragment shouhouFragment;

    @Override
    protected void onCreate(Bundle arg0) {
	super.onCreate(arg0);
	setContentView(R.layout.mine_decorate_progress_activity);
	init();
    }

    @Override
    public void initView() {
	layout_vp = (RelativeLayout) findViewById(R.id.layout_vp);
	vp_decorate_progress = (ViewPager) findViewById(R.id.vp_decorate_progress);
	// Width and height are both half the screen width, so the pager is square; a 1080 px wide
	// screen gives a 540 x 540 pager.
	int width = ScreenUtils.getScreenWidth(this) / 2;
	int height = ScreenUtils.getScreenWidth(this) / 2;
	vp_decorate_progress.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
	// Passing true draws the pages in reverse order while the transformer is applied.
	vp_decorate_progress.setPageTransformer(true, new ScalePageTransformer());
	// The container spans the full width at the pager's height, 49 dp below the top, and centers
	// the pager horizontally.
	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
	param.setMargins(0, DensityUtils.dp2px(this, 49), 0, 0);
	layout_vp.setLayoutParams(param);
	layout_vp.setGravity(Gravity.CENTER);
	layout_vp.setOnTouchListener(new View.OnTouchListener() {
	    // Start point of the current gesture, recorded on ACTION_DOWN and compared with the end
	    // point on UP or CANCEL.
	    float fistx = 0;
	    float fisty = 0;
	    float lastx = 0;
	    float lasty = 0;

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		// ACTION_DOWN falls through into default, so it is recorded and then forwarded. UP and
		// CANCEL still reach their own cases, because a switch matches by value, not by position.
		case MotionEvent.ACTION_DOWN:
		    fistx = event.getX();
		    fisty = event.getY();
		default:
		    return vp_decorate_progress.dispatchTouchEvent(event);
		case MotionEvent.ACTION_UP:
		    lastx = event.getX();
		    lasty = event.getY();
		    // 点击两侧区域时切换到相邻的阶段
		    if (Math.abs(fistx - lastx) < 5 && Math.abs(fisty - lasty) < 5) {
			if (lastx < ScreenUtils.getScreenWidth(MineDecorateProgressActivity.this) / 4) {
			    vp_decorate_progress.setCurrentItem(currentPage - 1);
			} else if (lastx > ScreenUtils.getScreenWidth(MineDecorateProgressActivity.this) * 3 / 4) {
			    vp_decorate_progress.setCurrentItem(currentPage + 1);
			}
		    }
		    return vp_decorate_progress.dispatchTouchEvent(event);
		// CANCEL gets the same tap handling as UP, and the event is then forwarded to the pager.
		case MotionEvent.ACTION_CANCEL:
		    lastx = event.getX();
		    lasty = event.getY();
		    if (Math.abs(fistx - lastx) < 5 && Math.abs(fisty - lasty) < 5) {
			if (lastx < ScreenUtils.getScreenWidth(MineDecorateProgressActivity.this) / 4) {
			    vp_decorate_progress.setCurrentItem(currentPage - 1);
			} else if (lastx > ScreenUtils.getScreenWidth(MineDecorateProgressActivity.this) * 3 / 4) {
			    vp_decorate_progress.setCurrentItem(currentPage + 1);
			}
		    }
		    return vp_decorate_progress.dispatchTouchEvent(event);
		}
	    }

	});
	// Status overlays. The callback in loadProGress hides both on success and shows the error view
	// on any failure.
	error_net = findViewById(R.id.error_net);
	loading_net = findViewById(R.id.loading_net);
    }

    /**
     * 获取数据
     */
    public void loadProGress() {
	// Posts the logged-in user's id, and the answer arrives in onGetFinish. This needs initView to
	// have run, since the callback touches the pager and the status views.
	String url = DdUtil.getUrl("/stage/timeShaft.do");
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("taldarioUserId", DdUtil.getUserId(MineDecorateProgressActivity.this));
	DdUtil.postJson(MineDecorateProgressActivity.this, url, params, new OnCallBack() {

	    @Override
	    public void onGet(int percent) {
	    }

	    @Override
	    public void onGetFinish(String url, JSONObject json, AjaxStatus status) {
		// A null response shows the error view and leaves the stage list as it was.
		if (json != null) {
		    LogUtils.v("getJson", json.toJSONString());
		    try {
			// A missing key, such as absent "infoMap", throws here. The catch then shows the error
			// view, and the loading view is left as it is.
			decorateProgressed = FastJsonUtil.jsonToList(json.getString("resultList"), DecorateProgress.class);
			commentInfo = FastJsonUtil.jsonToObject(json.getJSONObject("infoMap").getString("commentInfo"), CommentInfo.class);
			loading_net.setVisibility(View.GONE);
			error_net.setVisibility(View.GONE);
			// onPageSelected only fires when the item actually changes, so switchFragment is called
			// directly when it stays; a second call would add the stage's panel twice. It has to
			// run after the parse, since every stage except 7 reads decorateProgressed by index.
			if (vp_decorate_progress.getCurrentItem() == currentPage) {
			    switchFragment(currentPage);
			} else {
			    vp_decorate_progress.setCurrentItem(currentPage);
			}
		    } catch (Exception e) {
			error_net.setVisibility(View.VISIBLE);
		    }
		} else {
		    error_net.setVisibility(View.VISIBLE);
		}
	    }

	    @Override
	    public void onGetBinError(String msg) {
		error_net.setVisibility(View.VISIBLE);
	    }

	});
    }

    @Override
    public void initData() {
	String currentStage = getIntent().getStringExtra("current_progress");
	// A missing or unknown stage name opens the first stage. The comment button is only offered
	// from stage 1 onward.
	currentPage = Math.max(0, Constants.currentStages.indexOf(currentStage));
	// From stage 1 the title gets a comment button and a service button. At stage 0 the comment
	// slot is null and only the service button is added.
	if (currentPage >= 1) {
	    setTitle(true, "装修进度", new ClickButton(R.drawable.ic_comment, new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // The popup is created once, then reused. Its comment info is set again on each click,
		    // because the data may have loaded after the first open.
		    if (comment_popupwindow == null) {
			comment_popupwindow = (MineDecorateProgressCommentPopupWindow) PopupWindowFactory
				.getInstence().getPopupWindow(MineDecorateProgressCommentPopupWindow.class.getName());
		    }
		    comment_popupwindow.setCommentInfo(getCommentInfo());
		    comment_popupwindow.initPopupWindow(MineDecorateProgressActivity.this);
		    comment_popupwindow.showAtLocation(findViewById(R.id.rootview), Gravity.CENTER, 0, 0);
		}

	    }), new ClickButton(R.drawable.ic_service, new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    startActivity(new Intent(MineDecorateProgressActivity.this, MineCustomService.class));
		}

	    }));
	} else {
	    setTitle(true, "装修进度", null, new ClickButton(R.drawable.ic_service, new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    startActivity(new Intent(MineDecorateProgressActivity.this, MineCustomService.class));
		}

	    }));
	}
	// Starts empty, so any switchFragment call for stages 0 to 6 returns without action until the
	// load fills it.
	decorateProgressed = new ArrayList<DecorateProgress>();
	pages = new ArrayList<View>();
	adapter = new MineDecorateProcessAdapter();
	for (int i = 0; i < 8; i++) {
	    ImageView img = new ImageView(this);
	    // Each page's tag is its stage index, 0 to 7.
	    img.setTag(i);
	    img.setImageResource(img_res[i]);
	    img.setPadding(0, 40, 0, 40);
	    pages.add(img);
	}
	adapter.setPages(pages);
	vp_decorate_progress.setAdapter(adapter);
	// The limit of 8 covers every page, so the pager keeps all eight image views attached.
	vp_decorate_progress.setOffscreenPageLimit(pages.size());
	Field leftEdgeField;
	Field rightEdgeField;
	// 通过反射取得ViewPager的边缘效果，滑动时将其关闭
	try {
	    // Looks the fields up on the pager's runtime class. If that class does not declare them,
	    // the exception is caught, both edges stay null, and onPageScrolled skips the suppression.
	    leftEdgeField = vp_decorate_progress.getClass().getDeclaredField("mLeftEdge");
	    rightEdgeField = vp_decorate_progress.getClass().getDeclaredField("mRightEdge");
	    if (leftEdgeField != null && rightEdgeField != null) {
		leftEdgeField.setAccessible(true);
		rightEdgeField.setAccessible(true);
		leftEdge = (EdgeEffectCompat) leftEdgeField.get(vp_decorate_progress);
		rightEdge = (EdgeEffectCompat) rightEdgeField.get(vp_decorate_progress);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Started last, after the pager and its adapter exist, because the callback selects a page and
	// shows its panel.
	loadProGress();
    }

    @Override
    public void initListener() {
	vp_decorate_progress.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageSelected(int position) {
		// Updates the shared index first, so later side taps step from the new page. It then tells
		// the adapter the position and shows that stage's panel.
		currentPage = position;
		adapter.setCurrentPosition(position);
		switchFragment(position);
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// On every scroll step both glows are finished and resized to zero, so no edge glow is
		// drawn.
		if (leftEdge != null && rightEdge != null) {
		    leftEdge.finish();
		    rightEdge.finish();
		    leftEdge.setSize(0, 0);
		    rightEdge.setSize(0, 0);
		}
	    }

	    @Override
	    public void onPageScrollStateChanged(int arg0) {
	    }
	});
    }

    /**
     * Indices 0 to 7 match the eight pager pages. Stages 0 to 6 read the entry at their own index
     * and are not shown while it has not been loaded. Index 7 needs none.
     */
    public void switchFragment(int index) {
	// With 3 loaded entries, index 4 returns here. The previous panel stays on screen, and
	// webFragment keeps its old value because it is only cleared below.
	if (index < 7 && index >= decorateProgressed.size()) {
	    return;
	}
	// Cleared before the switch so that only the cases for stages 2 to 6 leave it set, which
	// decides how back presses are handled.
	webFragment = null;
	switch (index) {
	case 0:// 装修准备
	    prepareFragment = (MineDecorateProgressPrepareFragment) showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressPrepareFragment.class.getName());
	    prepareFragment.setPrepareProgress(decorateProgressed.get(0));
	    break;
	case 1:// 合同签约
	    signFragment = (MineDecorateProgressSignFragment) showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressSignFragment.class.getName());
	    signFragment.setSignProgress(decorateProgressed.get(1));
	    break;
	case 2:// 装修开工
	    webFragment = showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressKaigongFragment.class.getName());
	    ((MineDecorateProgressKaigongFragment) webFragment).setUrl(decorateProgressed.get(index).getDetail());
	    break;
	case 3:// 水电施工
	    webFragment = showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressShuiDianFragment.class.getName());
	    ((MineDecorateProgressShuiDianFragment) webFragment).setUrl(decorateProgressed.get(index).getDetail());
	    break;
	case 4:// 泥木施工
	    webFragment = showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressNiMuFragment.class.getName());
	    ((MineDecorateProgressNiMuFragment) webFragment).setUrl(decorateProgressed.get(index).getDetail());
	    break;
	case 5:// 油漆施工
	    webFragment = showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressYouQiFragment.class.getName());
	    ((MineDecorateProgressYouQiFragment) webFragment).setUrl(decorateProgressed.get(index).getDetail());
	    break;
	case 6:// 竣工验收
	    webFragment = showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressJunGongFragment.class.getName());
	    ((MineDecorateProgressJunGongFragment) webFragment).setUrl(decorateProgressed.get(index).getDetail());
	    break;
	case 7:// 售后保障
	    // Kept only so that onActivityResult can forward to it. This stage reads no entry from
	    // decorateProgressed.
	    shouhouFragment = (MineDecorateProgressShouHouFragment) showFragment(R.id.frame_content_in_mine_decorate_progress_activity, MineDecorateProgressShouHouFragment.class.getName());
	    break;
	default:
	    break;
	}
    }

    /**
     * Left empty; load failures are shown by the loadProGress callback instead.
     */
    @Override
    public void onNetError() {

    }

    @Override
    public void onNetEmpty() {

    }

    @Override
    public void onBackPressed() {
	// webFragment is assigned only for stages 2 to 6 and is cleared when another stage is shown.
	// While one of those stages is shown, back is offered to it first.
	if (webFragment != null) {
	    // The cast requires each stage 2 to 6 panel to be a MineDecorateProgressWebFragment. The
	    // activity finishes only when that panel's onBackPressed returns true; otherwise the press
	    // ends here.
	    if (((MineDecorateProgressWebFragment) webFragment).onBackPressed()) {
		finish();
	    }
	} else {
	    finish();
	}

    }

    /**
     * 将返回结果转交给售后保障的fragment处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	try {
	    // shouhouFragment stays null until stage 7 has been shown once. The resulting exception,
	    // like any exception thrown by the fragment, is caught and ignored.
	    shouhouFragment.onActivityResult(requestCode, resultCode, data);
	} catch (Exception e) {

	}
    }

}
