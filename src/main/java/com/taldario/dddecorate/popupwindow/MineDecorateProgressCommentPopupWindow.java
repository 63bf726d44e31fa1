/*
 * Shows a full-screen form for rating a decoration order's company, designer, workers, supervision
 * and platform service, plus two free-text comments. initPopupWindow inflates the layout, then
 * init binds the views, prefills them from commentInfo and wires the cancel and submit clicks, in
 * that order because prefilling and listeners need the bound views. commentInfo is read for
 * prefilling only at that point, so it must be set beforehand for existing values to appear.
 * Submit posts the truncated scores and texts with the record's ids. On a non-null reply it copies
 * them back into commentInfo, hands it to the host activity and closes.
 */
package com.taldario.dddecorate.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mine.activity.MineDecorateProgressActivity;
import com.taldario.dddecorate.mode.CommentInfo;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.widget.popupwindow.BasePopupWindow;

import java.util.HashMap;
import java.util.Map;

public class MineDecorateProgressCommentPopupWindow extends BasePopupWindow implements View.OnClickListener {

	public static final String code = "com.taldario.dddecorate.popupwindow.MineDecorateProgressCommentPopupWindow";
	
	private ImageView img_cancel;
	private MyTextView tv_submit;
	private MyTextView tv_company;
	private RatingBar rtb_designer;
	private RatingBar rtb_worker;
	private RatingBar rtb_service_company;
	private RatingBar rtb_supervision;
	private RatingBar rtb_service_dd;
	private EditText edt_comment_company;
	private EditText edt_comment_dd;
	
	/**
	 * Shared by the prefill, the submit request and the success callback. submit dereferences it
	 * without a check, so it must be non-null before the submit button is tapped.
	 */
	public CommentInfo commentInfo;
	/**
	 * Used both as the request context and, in the success callback, cast back to the host
	 * activity.
	 */
	private Context context;
	
	@Override
	public void initPopupWindow(Context context) {
		this.context = context;
		RelativeLayout pv = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.mine_decorate_progress_comment_popupwindow, null);
		pw = new PopupWindow(pv , LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		pw.setContentView(pv);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.AnimTop);
		// A fully transparent drawable (ARGB 0) serves as the popup background.
		ColorDrawable dw = new ColorDrawable(0);
		pw.setBackgroundDrawable(dw);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		init(pv);
	}
	private void init(View view){
		initView(view);
		initData();
		initListener();
	}
	private void initView(View view){
		img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		tv_submit = (MyTextView) view.findViewById(R.id.tv_submit);
		tv_company = (MyTextView) view.findViewById(R.id.tv_company);
		rtb_designer = (RatingBar) view.findViewById(R.id.rtb_designer);
		rtb_worker = (RatingBar) view.findViewById(R.id.rtb_worker);
		rtb_service_company = (RatingBar) view.findViewById(R.id.rtb_service_company);
		rtb_supervision = (RatingBar) view.findViewById(R.id.rtb_supervision);
		rtb_service_dd = (RatingBar) view.findViewById(R.id.rtb_service_dd);
		edt_comment_company = (EditText) view.findViewById(R.id.edt_comment_company);
		edt_comment_dd = (EditText) view.findViewById(R.id.edt_comment_dd);
		
	}
	/**
	 * Stored scores are strings, and Float.parseFloat turns "4" into 4.0 stars. A null or
	 * non-numeric score throws before the remaining fields are filled. Without commentInfo, every
	 * field keeps its layout default.
	 */
	private void initData(){
		if(commentInfo!=null){
			tv_company.setText("对装修公司（"+commentInfo.getCompanyName()+"）的评价");
			rtb_designer.setRating(Float.parseFloat(commentInfo.getDesignScore()));
			rtb_worker.setRating(Float.parseFloat(commentInfo.getConstructionScore()));
			rtb_service_company.setRating(Float.parseFloat(commentInfo.getCompanyServiceScore()));
			rtb_supervision.setRating(Float.parseFloat(commentInfo.getSupervisorScore()));
			rtb_service_dd.setRating(Float.parseFloat(commentInfo.getDecorationScore()));
			edt_comment_company.setText(commentInfo.getCompanyComment());
			edt_comment_dd.setText(commentInfo.getDecorationComment());
		}
	}
	private void initListener(){
		img_cancel.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}
	
	public void setCommentInfo(CommentInfo commentInfo){
		this.commentInfo = commentInfo;
	}
	@Override
	public void onClick(View v) {
		// Only the two registered views reach here, and cancel closes without saving.
		switch(v.getId()){
		case R.id.img_cancel:
			pw.dismiss();
			break;
		case R.id.tv_submit:
			submit();
			break;
		}
	}
	
	/**
	 * Each rating is cast to int, dropping any fraction, so 3.5 stars is sent as 3. The five ids
	 * are copied unchanged from commentInfo.
	 */
	private void submit(){
		String url = DdUtil.getUrl("/comment/save.do");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("designScore", (int)rtb_designer.getRating());
		params.put("companyServiceScore", (int)rtb_service_company.getRating());
		params.put("constructionScore", (int)rtb_worker.getRating());
		params.put("companyComment", edt_comment_company.getText());
		params.put("supervisorScore", (int)rtb_supervision.getRating());
		params.put("decorationComment", edt_comment_dd.getText());
		params.put("decorationScore", (int)rtb_service_dd.getRating());
		params.put("commentId", commentInfo.getCommentId());
		params.put("orderId", commentInfo.getOrderId());
		params.put("companyId", commentInfo.getCompanyId());
		params.put("applyId", commentInfo.getApplyId());
		params.put("superviseId", commentInfo.getSuperviseId());
		DdUtil.postJson(context, url, params, new OnCallBack() {
			
			@Override
			public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
				// Only a non-null reply counts as success. On a null reply, or through the empty
				// error and progress callbacks, the form stays open with its edits.
				if(j != null){
					// Throws ClassCastException unless the popup was created with a
					// MineDecorateProgressActivity context.
					MineDecorateProgressActivity act = (MineDecorateProgressActivity) context;
					// Writes back, as strings, the same truncated values that were sent, so the
					// activity sees what the request carried without reloading.
					commentInfo.setDesignScore(String.valueOf((int)rtb_designer.getRating()));
					commentInfo.setCompanyServiceScore(String.valueOf((int)rtb_service_company.getRating()));
					commentInfo.setConstructionScore(String.valueOf((int)rtb_worker.getRating()));
					commentInfo.setCompanyComment(edt_comment_company.getText().toString());
					commentInfo.setSupervisorScore(String.valueOf((int)rtb_supervision.getRating()));
					commentInfo.setDecorationComment(edt_comment_dd.getText().toString());
					commentInfo.setDecorationScore(String.valueOf((int)rtb_service_dd.getRating()));
					act.setCommentInfo(commentInfo);
					pw.dismiss();
				}
			}
			@Override
			public void onGetBinError(String msg) {}
			@Override
			public void onGet(int percent) {}
		});
	}

}
