/*
 * Builds and shows a comment dialog with one row per Comment in mCommentList, where the user can
 * write a first comment, view earlier ones, or add a single follow-up. Each row is driven by a
 * ViewHolder, and its layout depends on how many comment nodes its Comment already has. The submit
 * button at the bottom gathers text from every row's ViewHolder into one JSON form and posts it.
 * Each row's own add button posts a follow-up for just that order. Call setmCommentList before
 * show, since show builds the rows from that list.
 */
package com.taldario.dddecorate.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.aldenex.decerate.api.mode.Comment;
import com.aldenex.decerate.api.mode.CommentNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogServiceComment {
	/**
	 * Holds the rows of the dialog currently shown; it is cleared and refilled on each show, so
	 * the submit button reads only those rows.
	 */
	private ArrayList<ViewHolder> mViewHolderList = new ArrayList<ViewHolder>();
	LayoutInflater inflater;
	Context context;
	private Dialog dialog;
	private ArrayList<Comment> mCommentList;
	/**
	 * Binds one comment_item row to its Comment; mComment decides which inputs and submitted texts
	 * the row shows.
	 */
	public class ViewHolder{
		public RatingBar mRatingBar;
		public EditText content_edtx;
		public EditText content_add_edtx;
		public TextView content_submitted_tx;
		public TextView content_submitted_time_tx;
		public TextView content_add_submitted_time_tx;
		public TextView content_add_submitted_tx;
		public View content_add_btntx;
		public View divider_img;
		public TextView title_tx;
		public Comment mComment;
		/**
		 * Collapses the node count to 0, 1 or 2. A null Comment or a null or empty node list gives
		 * 0, one node gives 1, and any larger count gives 2, so a Comment with 3 nodes is handled
		 * like one with 2.
		 */
		public int getCommentSize(){
			if(mComment!=null){
				ArrayList<CommentNode> commentNodeList = mComment.getmCommentNodeList();
				if(commentNodeList!=null&&commentNodeList.size()!=0){
					if(commentNodeList.size()==1){
						return 1;
					}else{
						return 2;
					}
				}
			}
			return 0;
		}
		/**
		 * Picks the field that matches the row's stage: the first-comment box when there is no
		 * node yet, the follow-up box after one node, and null once both exist, which the submit
		 * loop skips.
		 */
		public String getSubmitContent(){
			if(this.getCommentSize()==0){
				return content_edtx.getText().toString();
			}else if(this.getCommentSize()==1){
				return this.content_add_edtx.getText().toString();
			}
			return null;
		}		
		public void init(View parentView,Comment comment){
			this.mComment = comment;
			mRatingBar = (RatingBar)parentView.findViewById(R.id.first_row_rating);
			content_edtx= (EditText)parentView.findViewById(R.id.content_edtx);
			content_add_edtx= (EditText)parentView.findViewById(R.id.content_add_edtx);
			content_submitted_tx= (TextView)parentView.findViewById(R.id.content_submitted_tx);
			content_submitted_time_tx= (TextView)parentView.findViewById(R.id.content_submitted_time_tx);
			content_add_submitted_tx= (TextView)parentView.findViewById(R.id.content_add_submitted_tx);
			content_add_submitted_time_tx= (TextView)parentView.findViewById(R.id.content_add_submitted_time_tx);
			content_add_btntx = parentView.findViewById(R.id.content_add_btntx);
			divider_img = parentView.findViewById(R.id.divider_img);
			title_tx = (TextView)parentView.findViewById(R.id.title_tx);
			title_tx.setText(comment.getCompanyName());
			// Case 0 leaves the rating bar editable for a new comment. Case 1 locks it to the
			// stored score, shows the first node's text and date, and offers the add button. Case
			// 2 shows both nodes. No other value can reach this switch, because getCommentSize
			// returns only 0, 1 or 2.
			switch(this.getCommentSize()){
			case 0:
				content_edtx.setVisibility(View.VISIBLE);
				mRatingBar.setIsIndicator(false);//可打分
				break;
			case 1:
				mRatingBar.setIsIndicator(true);//不可打分
				mRatingBar.setRating(mComment.getScore());
				content_submitted_tx.setVisibility(View.VISIBLE);
				content_submitted_tx.setText(mComment.getmCommentNodeList().get(0).getContent());
				content_submitted_time_tx.setVisibility(View.VISIBLE);
				content_submitted_time_tx.setText(mComment.getmCommentNodeList().get(0).getCreateDate());
				content_edtx.setVisibility(View.GONE);
				content_add_btntx.setVisibility(View.VISIBLE);
				break;
			case 2:
				content_submitted_tx.setVisibility(View.VISIBLE);
				content_submitted_tx.setText(mComment.getmCommentNodeList().get(0).getContent());
				content_submitted_time_tx.setVisibility(View.VISIBLE);
				content_submitted_time_tx.setText(mComment.getmCommentNodeList().get(0).getCreateDate());
				content_add_submitted_tx.setVisibility(View.VISIBLE);
				content_add_submitted_tx.setText(mComment.getmCommentNodeList().get(1).getContent());
				content_add_submitted_time_tx.setVisibility(View.VISIBLE);
				content_add_submitted_time_tx.setText(mComment.getmCommentNodeList().get(1).getCreateDate());
				content_edtx.setVisibility(View.GONE);
				break;
			}
			
			content_add_btntx.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Re-reads the count at click time. With one node, the first tap only reveals
					// the follow-up box; a later tap, with the box still visible, posts its text.
					switch(getCommentSize()){
						case 0:
							content_edtx.setVisibility(View.VISIBLE);
							content_add_btntx.setVisibility(View.GONE);
							break;
						case 1:
							if(content_add_edtx.getVisibility()==View.GONE){
								content_add_edtx.setVisibility(View.VISIBLE);
							}else{
								final String url = DdUtil.getUrl(context, R.string.api_save_comment);
								final HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("orderId", mComment.getOrderId());
								params.put("stage", 10);
								params.put("content", content_add_edtx.getText().toString());//内容
								params.put("username", DdUtil.getUser(context).getUserName());
								DdUtil.getJson(context, url,  0, DdUtil.LoadingType.SYSTEMLOADING, "",new OnCallBack() {
									
									@Override
									public void onGetFinish(String url, com.alibaba.fastjson.JSONObject j, AjaxStatus m) {
										// The row changes only on a successful response: the add
										// button and the input are hidden, and the typed text is
										// shown with the device's current time, without reloading
										// the comment.
										if(DdUtil.isRequestSuccess(j)){
											DdUtil.showTip(context, "追评成功");
											content_add_btntx.setVisibility(View.GONE);
											content_add_submitted_tx.setVisibility(View.VISIBLE);
											content_add_submitted_tx.setText(content_add_edtx.getText().toString());
											content_add_submitted_time_tx.setVisibility(View.VISIBLE);
											String  curTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
											content_add_submitted_time_tx.setText(curTime);
											content_add_edtx.setVisibility(View.GONE);
										}
									}
									
									@Override
									public void onGetBinError(String url) {
									}
									
									@Override
									public void onGet(int ooo) {
									}
								},params);
							}
							break;
						case 2:
							/**已追评*/
							break;
					}
				}
				
				
			});
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DialogServiceComment(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		 
	}
	
	public ArrayList<Comment> getmCommentList() {
		return mCommentList;
	}
	public void setmCommentList(ArrayList<Comment> mCommentList) {
		this.mCommentList = mCommentList;
	}
	public  void show() {
		try {
			// A new Dialog is created on every call, and the whole body is wrapped so that any
			// failure while building it is printed rather than thrown.
			dialog = new Dialog(context, R.style.MyDialog);
			dialog.setContentView(R.layout.comment_dialog_page);
			View submit_tx = dialog.findViewById(R.id.submit_tx);
			try{
				// Hides the shared submit button when the first Comment already has nodes. With a
				// null or empty list the lookup throws, the exception is caught here, and the
				// button stays visible.
				Comment mComment = mCommentList.get(0);
				if(mComment.getmCommentNodeList().size()>0){
					submit_tx.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			submit_tx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String url = DdUtil.getUrl(context, R.string.api_save_design_comment);
					HashMap<String, Object> params = new HashMap<String, Object>();
					JSONObject rootJson = new JSONObject();
					try {
						rootJson.put("username", DdUtil.getUser(context).getUserName());
						JSONArray datas = new JSONArray();
						// Every row contributes its getSubmitContent text, so a follow-up typed in
						// a one-node row goes into this batch too. Rows with empty or null text
						// are skipped; for two rows where only the first has text, datas holds one
						// entry.
						for(ViewHolder holder:mViewHolderList){
							String commitStr = holder.getSubmitContent();
							if(!TextUtils.isEmpty(commitStr)){
								JSONObject subJson = new JSONObject();
								subJson.put("orderId", holder.mComment.getOrderId());
								subJson.put("comment", commitStr);
								subJson.put("score", 3);
								datas.put(subJson);
							}
						}
						// Nothing is sent when no row has text: a tip is shown and the click ends
						// before any request.
						if(datas.length()>0){
							rootJson.put("datas", datas);
						}else{
							DdUtil.showTip(context, "评论和星级不能为空");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The whole batch travels as one string parameter, form, holding the username
					// plus the datas array.
					params.put("form", rootJson.toString());
					DdUtil.getJson(context, url, 0, DdUtil.LoadingType.SYSTEMLOADING, "",
							new OnCallBack() {
								
								@Override
								public void onGetFinish(String url, com.alibaba.fastjson.JSONObject j, AjaxStatus m) {
									// The dialog is dismissed after any finished response; the
									// success tip is shown only when DdUtil.isRequestSuccess
									// accepts it.
									if(DdUtil.isRequestSuccess(j)){
										DdUtil.showTip(context, "您的评论提交成功");
									}
									DdUtil.getInfoMap(j);
									dialog.dismiss();
								}

								@Override
								public void onGetBinError(String url) {
									
								}

								@Override
								public void onGet(int ooo) {
								}
							},
							params);
				}
			});
			View usu_back = dialog.findViewById(R.id.usu_back);
			usu_back.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			LinearLayout dianping_linear = (LinearLayout)dialog.findViewById(R.id.dianping_linear);
			// If mCommentList is still null it becomes an empty list, so the dialog opens with no
			// rows.
			if(mCommentList==null){
				mCommentList = new ArrayList<Comment>();
			}
			mViewHolderList.clear();
			// Rows are inflated and appended to dianping_linear in list order, each paired with a
			// fresh ViewHolder.
			for(int i=0;i<mCommentList.size();i++){
				View view = generateItemView();
				ViewHolder viewHolder = new ViewHolder();
				Comment comment = mCommentList.get(i);
				viewHolder.init(view,comment);
				mViewHolderList.add(viewHolder);
				dianping_linear.addView(view);
			}
			
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Inflates one comment_item row without a parent; show adds it to the dialog's list
	 * afterwards.
	 */
	public View generateItemView(){
		return inflater.inflate(R.layout.comment_item, null);
	}

}
