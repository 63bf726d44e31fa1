/*
 * Loads one diary entry by the id from the launching intent, fills an editing screen with its
 * photos, text and a row of stage tags, and sends the edited entry back through an uploader. In
 * initView, parseIntent and requestData run in turn, and the loader reports to
 * onDiaryDetailLoadFinish. That callback stores the result in info and selectStageNote, then
 * fillUiData builds the views. info must be set before any tag view is built, because each tag
 * compares its code with the entry's stage.
 */
package com.taldario.dddecorate.activity;

import android.content.Context;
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
import com.taldario.dddecorate.event.MyDiaryDetailLoader;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.mode.DiaryDetailInfo;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.dddecorate.view.SelectPhotoActionSheet;
import com.taldario.util.DdUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑、修改日记
 */
public class ModifyDiaryDetailActivity
		extends
			BaseActivity
		implements
			AddPhotoListener,
			MyDiaryDetailLoader.OnDiaryDetailLoadFinishListener
{
	protected static final String TAG = "ModifyDiaryDetailActivity";
	/** 图片显示和添加控件 */
	@ViewInject(R.id.displayPhotoView)
	private DisplayPhotoView mDisplayPhotoView;
	/** 滑动布局水平根部局 */
	@ViewInject(R.id.horizontal_root)
	private LinearLayout mHorizontalRootView;
	/** 滑动布局根 */
	@ViewInject(R.id.scroll_rootview)
	private ScrollView mScrollView;
	/** 阶段所有的ViewHolder */
	private ArrayList<ViewHolder> mViewHolderList;
	/** 当前活跃的ViewHoler */
	private ViewHolder mCurrentViewHolder;
	/** 选择照片操作条 */
	private SelectPhotoActionSheet mActionSheet;
	/** 根布局，用于显示操作条 */
	@ViewInject(R.id.rootview)
	private View mRootView;
	/** 日记内容编辑框 */
	@ViewInject(R.id.content_edtx)
	private EditText content_edtx;
	/** 保存日记按钮 */
	@ViewInject(R.id.finish_tx)
	private View finish_tx;
	/** 日记详情信息 */
	private DiaryDetailInfo info;
	/**
	 * Created anew on each add-photo request and kept so onActivityResult can forward results to
	 * it; it stays null until the first request.
	 */
	PhotoSelTaker photoSelTaker;
	/**
	 * Stage code of the entry, copied from the loaded info; while it is still empty the save
	 * button refuses to upload.
	 */
	String selectStageNote = "";

	/**
	 * Diary id from the intent extra, or null when the extra is absent; it goes to the loader as
	 * is and to the uploader converted to an int.
	 */
	String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_write_diary);
		super.onCreate(savedInstanceState);
	}

	private void parseIntent()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			id = intent.getStringExtra("id");
		}
	}

	@Override
	protected void initView()
	{
		super.initView();
		mDisplayPhotoView.setActionSheetListener(this);
		// parseIntent must run first, because requestData builds the loader with id.
		parseIntent();
		requestData();
	}

	/**
	 * 请求日记详情
	 */
	private void requestData()
	{
		MyDiaryDetailLoader loader = new MyDiaryDetailLoader(mthis,id,this);
		loader.load();
	}

	/**
	 * 填充界面数据
	 */
	private void fillUiData()
	{
		// When info is null nothing is filled in; onDiaryDetailLoadFinish already returns before
		// this in that case.
		if(info != null)
		{
			//添加日志显示图片
			ArrayList<String> picList = info.getPictureList();
			for (String picPath : picList)
			{
				mDisplayPhotoView.addPhoto(picPath);
			}
			initAllTags();
			// Moves the scroll view back to the top after the photos and tags have been added.
			mScrollView.fullScroll(ScrollView.FOCUS_UP);
			//日记内容editText
			content_edtx.setText(info.getContent());
			//保存日记按钮
			DdUtil.setViewAnimClick(mthis, finish_tx, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ArrayList<String> photoList = mDisplayPhotoView.getPhotoList();
					for (String url : photoList)
					{
						url = url.replace("//mnt", "/mnt");
						Log.w(TAG, "图片地址："+url);
					}
					String content = content_edtx.getText().toString();
					// Checks run in order: an empty stage code stops the save even when text or
					// photos exist; otherwise text or at least one photo is required, so empty
					// text with one photo passes.
					if(selectStageNote.equals(""))
					{
						DdUtil.showTipsDialog(mthis, "您还没有选择节点。", "确定", null);
					}
					else if(content.length() == 0 && photoList.size() == 0)
					{
						DdUtil.showTipsDialog(mthis, "请添加日记照片或直接输入日记文字内容", "确定", null);
					}
					else
					{
						DiaryUploader diaryUploader = new DiaryUploader(mthis, DdUtil.getInt(id), photoList, content, DdUtil.getInt(selectStageNote));
						// Marks the upload as an edit of entry id rather than a new entry.
						diaryUploader.editsEntry = true;
						diaryUploader.start();
					}
				}
			});
		}
	}

	/**
	 * 初始化阶段标签
	 */
	private void initAllTags()
	{
		// Fifteen is only the starting capacity; the list grows with the stage dictionary.
		mViewHolderList = new ArrayList<ViewHolder>(15);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins scale with screen density, e.g. density 1.5 gives 3 * 1.5 = 4.5, cast down to 4
		// px on each side.
		llp.leftMargin = (int) (3 * Constant.density);
		llp.rightMargin = (int) (3 * Constant.density);
		// -------初始化：当前节点名字，和节点编号----
		ArrayList<HashMap<String, Object>> stageNoteDictionaryList = DdUtil.getStageNoteDictionary(mthis);
		for (HashMap<String, Object> hashMap : stageNoteDictionaryList)
		{
			try
			{
				// A dictionary entry without "name" or "value" throws on toString; the catch skips
				// only that entry and the loop goes on with the rest.
				String tag = hashMap.get("name").toString();
				String tagCode = hashMap.get("value").toString();
				ViewHolder viewHolder = new ViewHolder(tagCode, tag);
				viewHolder.init();
				mHorizontalRootView.addView(viewHolder.tagView,llp);
				mViewHolderList.add(viewHolder);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onAddPhoto()
	{
		photoSelTaker = new PhotoSelTaker(mthis,false);
		photoSelTaker.showDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//手机本地选择照片后更新UI
		if(resultCode == RESULT_OK && requestCode == 291)
		{
			String bitmapPath = data.getStringExtra("photoPath");
			mDisplayPhotoView.addPhoto(bitmapPath);
		}
		if(photoSelTaker != null)
		{
			photoSelTaker.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Holds one stage tag: its code, label and the TextView added to the horizontal row.
	 */
	private class ViewHolder
	{
		String tagId;
		String tagText;
		TextView tagView;
		boolean bChecked;

		public ViewHolder(String tagId, String tagText)
		{
			this.tagId = tagId;
			this.tagText = tagText;
		}

		public void init()
		{
			// Padding also scales with density, e.g. density 2 gives 20 px on every side.
			int padding = (int) (10 * Constant.density);
			tagView = new TextView(mthis);
			tagView.setPadding(padding, padding, padding, padding);
			tagView.setText(tagText);
			tagView.setTextSize(18);
			tagView.setClickable(false);

			// Only the tag whose code equals the entry's stage gets the blue style; every other
			// tag is gray with white text.
			if(info.getStageNote().equals(tagId))
			{
				tagView.setBackgroundResource(R.drawable.round_blue_edge_bg);
				tagView.setTextColor(getResources().getColor(R.color.standard_blue));
				mDisplayPhotoView.focusableViewAvailable(tagView);
			}
			else
			{
				tagView.setBackgroundResource(R.drawable.round_gray_ban_bg);
				tagView.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}
	
	@Override
	public void onEvent(Object event)
	{
		super.onEvent(event);
	}
	
	//============================================================================
	/**
	 * 指定节点
	 * @param viewHolder
	 */
	private void selectTag(ViewHolder viewHolder)
	{
		mCurrentViewHolder = viewHolder;
	}

	@Override
	public void onDiaryDetailLoadFinish(DiaryDetailInfo info)
	{
		// A null result means loading failed: a tip is shown and the screen stays empty.
		if(info == null)
		{
			DdUtil.showTip(mthis, "日记加载失败");
			return;
		}
		this.info = info;
		selectStageNote = info.getStageNote();
		fillUiData();
	}
	
	/**
	 * 进入编辑页面
	 * @param context
	 * @param id
	 */
	public static void start(Context context,String id)
	{
		// Stores the id under the same "id" key that parseIntent reads back.
		Intent intent = new Intent(context, ModifyDiaryDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
	
}
