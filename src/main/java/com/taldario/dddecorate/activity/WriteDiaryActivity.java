/*
 * Collects the text, photos and one stage tag for a diary entry, then uploads them. A photo path
 * can arrive in the launching intent or from a picker result, and either way it is added to
 * DisplayPhotoView. initView builds one tappable TextView per entry of the stage-note dictionary;
 * tags in Preferences.m_stageNoteHistoryHashSet are greyed out and not clickable. Tapping a tag
 * restyles every holder and stores its id in selectStageNote, which the finish button requires
 * along with text or at least one photo before starting a DiaryUploader.
 */
package com.taldario.dddecorate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.AddPhotoListener;
import com.taldario.dddecorate.constant.Constant;
import com.taldario.dddecorate.event.DiaryUploader;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.dddecorate.view.SelectPhotoActionSheet;
import com.taldario.util.DdUtil;
import com.taldario.util.Preferences;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

public class WriteDiaryActivity extends BaseActivity   implements AddPhotoListener {

	@ViewInject(R.id.displayPhotoView)
	private DisplayPhotoView 	mDisplayPhotoView;
	protected static final String TAG = "WriteDiaryActivity"; 
	@ViewInject(R.id.rootview) private View mRootView;
	@ViewInject(R.id.horizontal_root) private LinearLayout 	mHorizontalRootView;
	@ViewInject(R.id.finish_tx) private  View finish_tx;
	@ViewInject(R.id.content_edtx) private 	 EditText content_edtx;
	@ViewInject(R.id.scroll_rootview) private 	 ScrollView mScrollView;
	
	private  SelectPhotoActionSheet mActionSheet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before super.onCreate runs, so it already exists when the base class's
		// onCreate executes.
		setContentView(R.layout.activity_write_diary);
			
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		// The activity acts as the photo view's add-photo listener, so onAddPhoto is what opens
		// the picker.
		mDisplayPhotoView.setActionSheetListener(this);
		parseIntent();
		initAllTags();
		mScrollView.fullScroll(ScrollView.FOCUS_UP);
		DdUtil.setViewAnimClick(mthis , finish_tx, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> photoList = mDisplayPhotoView.getPhotoList();
				for(String path : photoList){
					path = path.replace("//mnt", "/mnt");
					Log.w(TAG, "图片地址：" + path);
				}
				String content = content_edtx.getText().toString();
				// An empty selectStageNote means no tag was tapped, so nothing is uploaded.
				if(selectStageNote.equals("")){
					DdUtil.showTipsDialog(mthis, "您还没有选择节点。", "确定", null);
				} else if(content.length() == 0 && photoList.size() == 0){
					DdUtil.showTipsDialog(mthis, "请添加日记照片或直接输入日记文字内容", "确定", null);
				}
				
				else
				{
					// The diary id and the selected tag code are converted to ints by
					// DdUtil.getInt.
					DiaryUploader diaryUploader = new DiaryUploader(mthis, DdUtil.getInt(DdUtil.getUser(mthis).getDiaryId()), photoList, content, DdUtil.getInt(selectStageNote));
					
					diaryUploader.start();
					
				}
			}
		});
		
	}
	
	private void parseIntent(){
		Intent intent = getIntent();
		if(intent != null) {
			String photoPath  = intent.getStringExtra("photoPath");
			// A null or empty extra is ignored, so a plain launch starts with no photos.
			if(photoPath != null && !photoPath.equals("")) {
				mDisplayPhotoView.addPhoto(photoPath);
			}
		}
	}
	
	
	
	//标签
	private ArrayList<ViewHolder> mViewHolderList ;
	
	private ViewHolder mCurrentViewHolder;
	
	/**
	 * Pairs one stage-note code and label with the TextView built for it and whether that tag is
	 * already used.
	 */
	private  class ViewHolder{
		String tagId;
		String tagText ;
		TextView tagView;
		boolean bChecked;
		public ViewHolder(String tagId ,String tagText){
			this.tagId = tagId;
			this.tagText = tagText;
		}
		//初始化
		public void init(){
			// Padding of 10 scaled by Constant.density; with a density of 2.0 that is 20 px on
			// each side.
			int padding = (int)(10  * Constant.density);
			tagView = new TextView(mthis);
			tagView.setPadding(padding, padding, padding, padding);
			tagView.setText(tagText);
			tagView.setTextSize(18);
			//判断tagId
			if(Preferences.m_stageNoteHistoryHashSet.contains(tagId)){
				tagView.setBackgroundResource(R.drawable.round_gray_ban_bg);
				tagView.setTextColor(getResources().getColor(R.color.white));
				tagView.setClickable(false);
			}
			else {
				tagView.setBackgroundResource(R.drawable.round_gray_edge_bg);
				tagView.setTextColor(getResources().getColor(R.color.dark_font_gray));
				tagView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectTag(ViewHolder.this);
						// Resets every holder to its used or unused style first, so only the
						// tapped tag ends up blue.
						for (ViewHolder holder : mViewHolderList) 
						{
							if(Preferences.m_stageNoteHistoryHashSet.contains(holder.tagId)){
								holder.tagView.setBackgroundResource(R.drawable.round_gray_ban_bg);
								holder.tagView.setTextColor(getResources().getColor(R.color.white));
								holder.tagView.setClickable(false);
							}
							else{
								holder.tagView.setBackgroundResource(R.drawable.round_gray_edge_bg);
								holder.tagView.setTextColor(getResources().getColor(R.color.dark_font_gray));
							}

						}
						TextView selTagView = (TextView)v;
						
						selTagView.setBackgroundResource(R.drawable.round_blue_edge_bg);
						selTagView.setTextColor(getResources().getColor(R.color.standard_blue));
						
						selectStageNote = tagId;
						Log.w(TAG, "选中的节点代号为：" + selectStageNote);
					}
				});
			}
			
		}
	}
	String selectStageNote = "";
	//初始化所有tags
	private void initAllTags(){
		// The 15 is only the starting capacity; the list grows if the dictionary has more entries.
		mViewHolderList = new ArrayList<ViewHolder>(15);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = (int)(3 * Constant.density);
		llp.rightMargin = (int)(3 * Constant.density);
		//获取字典		
		ArrayList<HashMap<String,Object>> stageNoteDictionaryList = DdUtil.getStageNoteDictionary(mthis);
		// Each entry needs "name" and "value". If either is missing, toString throws, the
		// exception is caught, and that entry is skipped while the rest are still added.
		for (HashMap<String, Object> hashMap : stageNoteDictionaryList) {
			try{
				String tag = hashMap.get("name").toString();
				String tagCode = hashMap.get("value").toString();
				ViewHolder viewHolder = new ViewHolder(tagCode, tag);
				viewHolder.init();
				mHorizontalRootView.addView(viewHolder.tagView,llp);
				mViewHolderList.add(viewHolder);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	PhotoSelTaker photoSelTaker;
	@Override
	public void onAddPhoto() {
		// A new taker is created for each request; the last one created is the one that gets
		// forwarded results.
		photoSelTaker = new PhotoSelTaker(mthis, false);
		photoSelTaker.showDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 291 returns its image path in the "photoPath" extra.
		if(resultCode == RESULT_OK){
			if(requestCode == 291){
				String bitmapPath = data.getStringExtra("photoPath");
				mDisplayPhotoView.addPhoto(bitmapPath);
			}
		}
		// Every result is also forwarded to photoSelTaker when one exists, including the 291 result handled above.
		if(photoSelTaker != null){
			photoSelTaker.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onEvent(Object data) {
		
		super.onEvent(data);
	}
	
	private void selectTag(ViewHolder viewHolder){
		mCurrentViewHolder = viewHolder;
	}
}
