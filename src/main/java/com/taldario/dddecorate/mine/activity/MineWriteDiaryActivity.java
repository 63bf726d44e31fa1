/*
 * Lets a user write a decoration diary entry on three panels shown one at a time: an intro with a
 * write button, a title panel, and a text-and-photo panel. initView reads the intent extras, the
 * stored user and the stage dictionary. initData fills the fields from the extras and from saved
 * drafts, resolves the stage, builds the stage dialog and picks the first panel by whether the
 * user has a diary. On submit, a diary is first created by a JSON post if the user has none, and
 * DiaryUploader then sends the text, photos and stage.
 */
package com.taldario.dddecorate.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.DdBaseActivity;
import com.taldario.dddecorate.callback.AddPhotoListener;
import com.taldario.dddecorate.event.AddPhotoEvent;
import com.taldario.dddecorate.event.DiaryUploader;
import com.taldario.dddecorate.event.PhotoSelTaker;
import com.taldario.dddecorate.event.RemovePhotoEvent;
import com.taldario.dddecorate.home.adapter.SelectNodeNameAdapter;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.dddecorate.param.SiftItem;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.util.CustomDialog;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.taldario.util.OnCallBack;
import com.tool.utils.DataUtils;
import com.tool.utils.ToastUtils;
import com.aldenex.common.InputUtils;
import com.aldenex.common.LogUtil;
import com.aldenex.decerate.api.mode.TaldaRioUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 写装修日记
 *
 */
public class MineWriteDiaryActivity extends DdBaseActivity implements View.OnClickListener, AddPhotoListener{
	public final static String TAG = "MineWriteDiaryActivity";
	/**
	 * Length of the diary text as last measured by checkIsHasContent or the text watcher.
	 */
	private int size;
	/**
	 * The code toggles rl_fisrt_in, diary_title and writer_diary so one panel is visible at a
	 * time, and onKeyDown decides what back does by checking which one is visible.
	 */
	private View rl_fisrt_in,diary_title,writer_diary,ddecorate_bottom,mLl_left;
	/**
	 * Stage choices for the dialog; stays empty when no stage dictionary is stored.
	 */
	private List<SiftItem> listsift = new ArrayList<SiftItem>();
	private Button btn_write_diary,btn_submit;
	private ImageView btn_back_first,close_tx,btn_back_second;
	private MyTextView btn_right_next,input_num,node_name;
	private EditText et_diray_title,et_character;
	private DisplayPhotoView displayPhotoView;
	private ListView mDialogListView;
	/**
	 * showChooseDialog replaces this with a draft-prompting instance, and later photo results and
	 * add-photo dialogs then go to that new one.
	 */
	private PhotoSelTaker mPhotoSelTaker;
	private MineWriteDiaryActivity mthis;
	private TaldaRioUser taldaRioUser;
	private CustomDialog mCustomDialog;
	private SelectNodeNameAdapter mSelectNodeNameAdapter;
	/**
	 * Id of the user's diary, read from the stored user in initData; when DdUtil.getInt gives -1
	 * for it, there is no diary yet and submit creates one first.
	 */
	private String diaryId;
	/**
	 * Stage name from the intent, or else the current stage from the apply info; the stage dialog
	 * marks it and the bottom label shows it.
	 */
	private String node_Name;
	/**
	 * When set, the entry with this id is edited instead of a new one being added, and saved
	 * drafts of text and photos are not loaded.
	 */
	private String noteDiaryId;
	/**
	 * Entry text passed in by the intent, shown when initData runs.
	 */
	private String content;
	/**
	 * Stage value sent with the upload; 120 holds until the apply info, a dictionary name match or
	 * a dialog choice changes it.
	 */
	private int stageNote = 120;
	/**
	 * True while the create-diary request is in flight, so repeated taps on submit send only one
	 * request.
	 */
	private boolean saving;
	/**
	 * Photo paths passed in by the intent, added to the grid in initData.
	 */
	private ArrayList<String> pictureList = new ArrayList<String>();
	/**
	 * Static, set by the screens that open this one from the diary detail and reset when it
	 * closes. When true, back on the text panel finishes without the save prompt.
	 */
	public static boolean FROM_DETAIL;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request 291 carries a photo path in its "photoPath" extra, which is added
		// straight to the grid. Every result is then also passed to mPhotoSelTaker, so its own
		// picker requests are handled.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 291) {
				String bitmapPath = data.getStringExtra("photoPath");
				displayPhotoView.addPhoto(bitmapPath);
			}
		}
		LogUtil.e("TAG", "mPhotoSelTaker = " + mPhotoSelTaker);
		LogUtil.e("TAG", "data = " + data);
		mPhotoSelTaker.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mthis = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_diary_content);
		// Registers for the photo events handled in onEvent; onDestroy unregisters.
		EventBus.getDefault().register(this);
		init();
		LogUtil.e("TAG", "~~~~~~~~~~~~~~onCreate~~~~~~~~~~~~~~~~~~~~");
	}



	/**
	 * 控件加载
	 */
	@Override
	public void initView() {
		if (getIntent() != null) {
			content = getIntent().getStringExtra("content");
			node_Name = getIntent().getStringExtra("node_name");
			pictureList = getIntent().getStringArrayListExtra("pictureList");
			noteDiaryId = getIntent().getStringExtra("noteDiaryId");

		}
		// The stored user supplies the diary id that initData uses to choose the first panel.
		taldaRioUser = DdUtil.getUser(mthis);
		// The dictionary's first entry (全部, -1) is no stage to write in: DiaryUploader sends -1 as
		// an after-sale request.
		if (DdUtil.getDictionary(mthis, "stageNoteDictionary", SiftItem.class) != null) {
			listsift = DdUtil.getDictionary(mthis, "stageNoteDictionary", SiftItem.class);
			listsift.remove(0);
		}
		rl_fisrt_in = findViewById(R.id.rl_fisrt_in);
		btn_write_diary = (Button) findViewById(R.id.btn_write_diary);
		diary_title = findViewById(R.id.diary_title);
		btn_back_first = (ImageView) findViewById(R.id.btn_back_first);
		btn_right_next = (MyTextView) findViewById(R.id.btn_right_next);
		et_diray_title = (EditText) findViewById(R.id.et_diray_title);
		close_tx = (ImageView) findViewById(R.id.close_tx);
		writer_diary = findViewById(R.id.writer_diary);
		btn_back_second = (ImageView) findViewById(R.id.btn_back_second);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		displayPhotoView = (DisplayPhotoView) findViewById(R.id.displayPhotoView);
		et_character = (EditText) findViewById(R.id.et_character);
		input_num = (MyTextView) findViewById(R.id.input_num);
		ddecorate_bottom = findViewById(R.id.ddecorate_bottom);
		node_name = (MyTextView) findViewById(R.id.node_name);
		setTitle("装修日记", true);
		// Taker for the add-photo dialog; showChooseDialog may replace it later.
		mPhotoSelTaker = new PhotoSelTaker(this, false);

	}

	/**
	 * True if the grid has a photo or the text has any character, spaces included; also refreshes
	 * size.
	 */
	public boolean checkIsHasContent(){
		size = et_character.getText().toString().length();
		if(displayPhotoView.getPhotoList().size()>0 || size>0){
			return true;
		}
		return false;

	}
	@Override
	public void onAddPhoto() {
		// Hides the keyboard before the photo dialog opens.
		InputUtils.HideKeyboard(displayPhotoView);
		mPhotoSelTaker.showDialog();

	}

	/**
	 * 根据View不同  选择不同的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				// Closes the stage dialog from its left area.
				mCustomDialog.dismiss();
				break;
			case R.id.btn_write_diary:		//点击写日记
				rl_fisrt_in.setVisibility(View.GONE);
				diary_title.setVisibility(View.VISIBLE);
				writer_diary.setVisibility(View.GONE);
				// Restores the title stored under "mEt_dirary_title" when there is one.
				if (DataUtils.notEmpty(DdUtil.readPreferences(mthis, "mEt_dirary_title", ""))) {
					et_diray_title.setText(DdUtil.readPreferences(mthis, "mEt_dirary_title", ""));
				}
				break;
			case R.id.btn_back_first:		//返回键
				// Returns to the intro panel; the typed title stays in the field, unlike the back
				// key, which clears it.
				InputUtils.HideKeyboard(btn_back_first);
				rl_fisrt_in.setVisibility(View.VISIBLE);
				diary_title.setVisibility(View.GONE);
				writer_diary.setVisibility(View.GONE);
				break;
			case R.id.btn_right_next:		//点击下一步
				InputUtils.HideKeyboard(btn_right_next);
				rl_fisrt_in.setVisibility(View.GONE);
				diary_title.setVisibility(View.GONE);
				writer_diary.setVisibility(View.VISIBLE);
				break;
			case R.id.close_tx:
				// Clearing the text also fires the title watcher, which hides close_tx.
				et_diray_title.setText("");
				btn_right_next.setTextColor(getResources().getColor(R.color.transverse_gray));
				btn_right_next.setEnabled(false);
				break;
			case R.id.btn_back_second:
				//判断,如果文字以及图片不为空,弹出对话框提示用户
				//如果有日记标题就不返回到首页了

				if(!FROM_DETAIL){
					InputUtils.HideKeyboard(btn_back_second);
					boolean isHasContent = checkIsHasContent();
					if(isHasContent){
						showChooseDialog();
					}else{
						if(DdUtil.getInt(diaryId) == -1){
							rl_fisrt_in.setVisibility(View.GONE);
							diary_title.setVisibility(View.VISIBLE);
							writer_diary.setVisibility(View.GONE);
						}else{
							finish();
						}
					}
				}else{
					finish();
				}

				break;
			case R.id.btn_submit:
				// Any character, spaces included, or a single photo is enough to submit.
				if((et_character.getText().toString().length() != 0)||(DataUtils.notEmpty(displayPhotoView.getPhotoList()))){
					submit();
				}else{
					ToastUtils.showToast(mthis, "装修内容或者图片不能为空");
				}
				break;
			case R.id.ddecorate_bottom:
				// Opens the stage picker built in initDialog.
				showSelectNodeNameDiaglog();
				break;
			default:
				break;
		}

	}
	private void showChooseDialog(){
		// Builds a taker over the panels and fields with draftPrompt set, so the dialog it shows
		// is the draft prompt. This instance then replaces the one made in initView.
		mPhotoSelTaker = new PhotoSelTaker(this,diary_title,writer_diary,displayPhotoView,et_diray_title,et_character,btn_right_next,diaryId,node_name);
		mPhotoSelTaker.isFirst = false;
		mPhotoSelTaker.draftPrompt = true;
		mPhotoSelTaker.showDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the static flag so the next opening does not inherit it.
		FROM_DETAIL = false;

	}

	private void submit(){

		// No diary yet: create one with the typed title, then upload the entry into it.
		if(DdUtil.getInt(diaryId) == -1){
			if (saving) {
				return;
			}
			saving = true;
			String stUrl = DdUtil.getUrl("http://h.mapi.decorate.example/homeServerV2", "/diary/save.do");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("taldarioUserId", DdUtil.getUserId(mthis));
			map.put("title", et_diray_title.getText().toString());
			DdUtil.postJson(mthis, stUrl, map, new OnCallBack() {

				@Override
				public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
					// Nothing is uploaded if the request fails; onGetBinError then tells the user.
					saving = false;
					// The new id is stored on the saved user, so later openings start on the text
					// panel instead of the intro.
					diaryId = DdUtil.getInfoMap(j).get("diaryId").toString();
					taldaRioUser.setDiaryId(diaryId);
					DdUtil.saveUser(mthis, taldaRioUser);
					skipDiaryPage();
				}

				@Override
				public void onGetBinError(String msg) {
					saving = false;
					ToastUtils.showToast(mthis, "日记创建失败，请重试");
				}

				@Override
				public void onGet(int percent) {
				}
			});

		}else{
			// An existing diary takes the upload at once.
			skipDiaryPage();
		}
	}
	
	private void skipDiaryPage(){
		ArrayList<String> photoList = displayPhotoView.getPhotoList();
		String content =  et_character.getText().toString();

		DiaryUploader diaryUploader ;

		// With noteDiaryId set, the uploader edits that entry; otherwise it adds a new entry to
		// diaryId. Both send the current photos, text and stageNote.
		if(DataUtils.notEmpty(noteDiaryId)){

			diaryUploader = new DiaryUploader(mthis,DdUtil.getInt(noteDiaryId),photoList,content,stageNote);
			diaryUploader.editsEntry = true;

		}else{
			diaryUploader = new DiaryUploader(mthis,DdUtil.getInt(diaryId),photoList,content,stageNote);

		}
		diaryUploader.start();
	}

	
	private void initDialog(){
		// Builds the stage dialog once. initData calls this after resolving node_Name, so the
		// adapter marks the resolved stage, and before initListener, which binds mLl_left from it.
		mCustomDialog = new CustomDialog(mthis, R.layout.from_to_right_dialog, R.style.My_CustomDialog);
		mLl_left = mCustomDialog.findViewById(R.id.ll_left);
		mDialogListView = (ListView) mCustomDialog.findViewById(R.id.from_right_in_listView);
		mSelectNodeNameAdapter = new SelectNodeNameAdapter(mthis,listsift);

		mSelectNodeNameAdapter.setNodeName(node_Name);
		mSelectNodeNameAdapter.setmSelectClicListener(new SelectNodeNameAdapter.SelectClicListener() {
			
			@Override
			public void selectfinish(String nodeName,int value) {
				// A choice updates both the value sent on upload and the label on the bottom bar.
				stageNote = value;
				mCustomDialog.dismiss();
				node_name.setText(nodeName);
			}

		});
		mDialogListView.setAdapter(mSelectNodeNameAdapter);
	}
	
	private void showSelectNodeNameDiaglog(){
		mCustomDialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back follows the same panel order as the on-screen back buttons, but from the title
			// panel it also clears the title.
			if(rl_fisrt_in.getVisibility() == View.VISIBLE){
				finish();
			}else if (diary_title.getVisibility() == View.VISIBLE) {
				//跳到第一层
				InputUtils.HideKeyboard(btn_back_first);
				rl_fisrt_in.setVisibility(View.VISIBLE);
				diary_title.setVisibility(View.GONE);
				writer_diary.setVisibility(View.GONE);
				et_diray_title.setText("");
			}else if(writer_diary.getVisibility() == View.VISIBLE){
				if(!FROM_DETAIL){
					InputUtils.HideKeyboard(btn_back_second);
					//跳到第二层
					boolean isHasContent = checkIsHasContent();
					if(isHasContent){
						showChooseDialog();
					}else{
						//如果日记ID为空就跳到第二层让用户输入标题,否则就结束当前页面
						if(DdUtil.getInt(diaryId) == -1){
							rl_fisrt_in.setVisibility(View.GONE);
							diary_title.setVisibility(View.VISIBLE);
							writer_diary.setVisibility(View.GONE);
						}else{
							finish();
						}

					}
				}
				else
				{
					finish();
				}

			}
		}
		return false;

	}

	/**
	 * 获取相关数据
	 */
	@Override
	public void initData() {
		//根据传入的数据设置内容和图片
		if(DataUtils.notEmpty(content)){
			et_character.setText(content);
			// Shows the length as "n/300", e.g. "45/300" for 45 characters.
			input_num.setText(et_character.getText().toString().length()+"/300");
			input_num.setTextColor(Color.BLACK);
		}
		if(DataUtils.notEmpty(pictureList)){
			for (String path : pictureList) {
				displayPhotoView.addPhoto(path);
			}
		}

		// Read here, before the panel choice at the end of this method.
		diaryId = taldaRioUser.getDiaryId();
		
		// Saved drafts fill a new entry. The stored content and list are left out when an entry is
		// being edited.
		if(!TextUtils.isEmpty(DdUtil.readPreferences(mthis, "mEt_dirary_title", ""))){
			et_diray_title.setText(DdUtil.readPreferences(mthis, "mEt_dirary_title", ""));
			btn_right_next.setEnabled(true);
		}
		//加载shareprefrence数据
		String diaryTitle = et_diray_title.getText().toString();
		// Next is enabled only when there is a title.
		if(DataUtils.notEmpty(diaryTitle.toString())){
			btn_right_next.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_right_next.setEnabled(true);
			close_tx.setVisibility(View.VISIBLE);
		}else{
			btn_right_next.setTextColor(getResources().getColor(R.color.transverse_gray));
			btn_right_next.setEnabled(false);
			close_tx.setVisibility(View.GONE);
		}
		if(!DataUtils.notEmpty(noteDiaryId) && !TextUtils.isEmpty(DdUtil.readPreferences(mthis, "mEt_diary_content", ""))){
			et_character.setText(DdUtil.readPreferences(mthis, "mEt_diary_content", ""));
			// This counter uses the trimmed length, while the text watcher counts spaces too.
			int length = et_character.getText().toString().trim().length();
			input_num.setText(length+"/300");
			input_num.setTextColor(Color.BLACK);
			btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_submit.setEnabled(true);
		}else{
			btn_submit.setTextColor(getResources().getColor(R.color.transverse_gray));
			btn_submit.setEnabled(false);
		}
		String list = DdUtil.readPreferences(mthis, "list", "");
		if(!DataUtils.notEmpty(noteDiaryId) && !TextUtils.isEmpty(list)){
			// The draft list is one comma-separated string of paths, and it replaces any photos
			// from the intent.
			String[] pathArray = list.split(",");
			displayPhotoView.removeAllPhotos();
			for (String path : pathArray) {
				displayPhotoView.addPhoto(path);
			}
			btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_submit.setEnabled(true);
		}else{
			btn_submit.setTextColor(getResources().getColor(R.color.transverse_gray));
			btn_submit.setEnabled(false);
		}
		ArrayList<String> photoList = displayPhotoView.getPhotoList();
		
		String diaryContent = et_character.getText().toString().trim();
		// This last check decides the submit state and overrides the two blocks above. For
		// example, with draft text and no draft list, the list block disables submit, then this
		// check enables it again because the text is not empty.
		if(DataUtils.notEmpty(photoList) || DataUtils.notEmpty(diaryContent)){
			btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_submit.setEnabled(true);
		}else{
			btn_submit.setTextColor(getResources().getColor(R.color.transverse_gray));
			btn_submit.setEnabled(false);
		}

			ApplayInfo applyInfo = DdUtil.getApplyInfo(mthis);
			// With no stage from the intent, the current stage from the apply info is used, if
			// there is one; an edited entry keeps the value of its own stage.
			if (!DataUtils.notEmpty(node_Name)) {
				node_Name = applyInfo.getCurrentStageName();
				stageNote = DataUtils.notEmpty(applyInfo.getCurrentStageValue()) ? Integer.parseInt(applyInfo.getCurrentStageValue()) : stageNote;
			}
			// The last dictionary entry whose name equals node_Name sets stageNote. With no match,
			// the earlier value stays, e.g. 120 when neither the intent nor the apply info gives a
			// stage.
			for (SiftItem item : listsift) {
				if (item.getName().equals(node_Name)) {
					stageNote = DdUtil.getInt(item.getValue());
				}
			}
		if (DataUtils.notEmpty(node_Name)) {
			node_name.setText(node_Name);
		} else {
			// With no stage name, the label falls back to 装修准备 while stageNote keeps its value.
			node_name.setText("装修准备");

		}
		initDialog();
		
		et_diray_title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Next is enabled and close_tx shown only while the title is not empty.
				if(s.length() > 0){
					btn_right_next.setTextColor(getResources().getColor(R.color.blue_txt));
					close_tx.setVisibility(View.VISIBLE);
					btn_right_next.setEnabled(true);
				}else {
					btn_right_next.setTextColor(getResources().getColor(R.color.transverse_gray));
					close_tx.setVisibility(View.GONE);
					btn_right_next.setEnabled(false);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		et_character.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable e) {
				// Empty text disables submit only when no photo is left; with photos, submit stays
				// enabled.
				if(e.toString().length()>0){
					input_num.setTextColor(Color.BLACK);
					btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
					btn_submit.setEnabled(true);
				}else{
					input_num.setTextColor(getResources().getColor(R.color.transverse_gray));
					if(!DataUtils.notEmpty(displayPhotoView.getPhotoList())){
						btn_submit.setTextColor(getResources().getColor(R.color.text_light_grey));
						btn_submit.setEnabled(false);
					}
				}
				// Counts untrimmed characters, e.g. "hi " shows 3/300.
				size = et_character.getText().toString().length();
				input_num.setText(size+"/300");
			}
		});
		// Users without a diary start at the intro; others go straight to writing.
		if(DdUtil.getInt(diaryId) == -1){
			rl_fisrt_in.setVisibility(View.VISIBLE);
			diary_title.setVisibility(View.GONE);
			writer_diary.setVisibility(View.GONE);
		}else{
			rl_fisrt_in.setVisibility(View.GONE);
			diary_title.setVisibility(View.GONE);
			writer_diary.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击事件绑定
	 */
	@Override
	public void initListener() {
		btn_write_diary.setOnClickListener(this);
		btn_back_first.setOnClickListener(this);
		btn_right_next.setOnClickListener(this);
		close_tx.setOnClickListener(this);
		btn_back_second.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		displayPhotoView.setActionSheetListener(this);
		ddecorate_bottom.setOnClickListener(this);
		// mLl_left comes from initDialog, so initData must have run before this.
		mLl_left.setOnClickListener(this);
	}

	/**
	 * EventBus delivers every event posted on the default bus here; only the two photo events are
	 * acted on.
	 */
	public void onEvent(Object event){
		if(event != null){
			if(event instanceof AddPhotoEvent){
				btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
				btn_submit.setEnabled(true);
			}
			if(event instanceof RemovePhotoEvent){
				// Removing a photo disables submit when the trimmed text is empty.
				String diaryContent = et_character.getText().toString().trim();
				if(!DataUtils.notEmpty(diaryContent)){
					btn_submit.setTextColor(getResources().getColor(R.color.transverse_gray));
					btn_submit.setEnabled(false);
				}
			}
		}
	}

}
