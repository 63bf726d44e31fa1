/*
 * Runs a two-panel screen for adding an entry to the user's decoration diary: a title panel
 * (diary_title) and a content panel (writer_diary) with text, photos and a stage picker. initView
 * binds views, and initData restores drafts from preferences, sets button states and builds the
 * stage dialog. initListener then wires the clicks. A user whose diaryId gives -1 starts on the
 * title panel, and submitting first creates the diary from the title, then hands photos, text and
 * stageNote to DiaryUploader. AddPhotoEvent and RemovePhotoEvent from EventBus toggle the submit
 * button.
 */
package com.taldario.dddecorate.home.activity;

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
import com.aldenex.decerate.api.mode.TaldaRioUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as click listener for every wired view and as the AddPhotoListener that displayPhotoView
 * calls when the user asks to add a picture.
 */
public class WriteDiaryActivity extends DdBaseActivity implements View.OnClickListener,
		AddPhotoListener {
	private ImageView btn_back_first, btn_back_second, close_tx;
	private View ll_left;
	private EditText et_diray_title, et_character;
	private MyTextView btn_right_next, input_num, node_name;
	private Button btn_submit;
	private View diary_title, writer_diary, loading_net,ddecorate_bottom;
	/**
	 * Same object as this, set first in onCreate so the anonymous callbacks and helpers can pass
	 * the activity.
	 */
	private WriteDiaryActivity mthis;
	/**
	 * Diary id as stored on mUser; when DdUtil.getInt gives -1 for it, no diary exists yet, which
	 * decides the first panel, the back behaviour and whether submit creates a diary first.
	 */
	private String diaryId;
	private DisplayPhotoView displayPhotoView;
	TaldaRioUser mUser;
	/**
	 * Stage entries for the picker dialog; stays empty when no stage dictionary is stored.
	 */
	private List<SiftItem> listsift = new ArrayList<SiftItem>();
	/**
	 * Rebuilt by onAddPhoto or showChooseDialog each time they run; null until then, which
	 * onActivityResult checks.
	 */
	private PhotoSelTaker mPhotoSelTaker;
	private CustomDialog mCustomDialog;
	private SelectNodeNameAdapter mSelectNodeNameAdapter;
	/**
	 * Stage value sent with the entry; 120 until initData reads the saved stage or the picker sets
	 * another.
	 */
	private int stageNote = 120;
	// 当前节点的名称
	private String currentStageName;
	private ListView mDialogListView;
	/**
	 * Untrimmed length of the content text, set by the content watcher; a body of three spaces
	 * gives 3 and so counts as content for submit and the back checks.
	 */
	private int size;
	/**
	 * True while the diary-creation request is pending, so repeated submit taps send it once; both
	 * result callbacks reset it.
	 */
	private boolean saving;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with code 291 carry a path in the "photoPath" extra. Every result, this one
		// included, is then passed to mPhotoSelTaker when onAddPhoto or showChooseDialog has
		// created it.
		if (resultCode == RESULT_OK && requestCode == 291) {
			String bitmapPath = data.getStringExtra("photoPath");
			displayPhotoView.addPhoto(bitmapPath);
		}
		if (mPhotoSelTaker != null) {
			mPhotoSelTaker.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		mthis = this;
		super.onCreate(arg0);
		setContentView(R.layout.home_diary_content);
		// Paired with the unregister in onDestroy; onEvent takes Object, so each event posted to
		// the default bus reaches it.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void initView() {
		mUser = DdUtil.getUser(mthis);
		// When the dictionary is absent, listsift keeps its empty list, so the adapter never
		// receives null. Its first entry (全部, -1) is no stage to write in: DiaryUploader sends -1
		// as an after-sale request.
		if (DdUtil.getDictionary(mthis, "stageNoteDictionary",
				SiftItem.class) != null) {
			listsift = DdUtil.getDictionary(mthis, "stageNoteDictionary",
					SiftItem.class);
			listsift.remove(0);
		}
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
		loading_net = findViewById(R.id.loading_net);
		// Title panel shown by default; initData then swaps to the content panel when a diary
		// already exists.
		loading_net.setVisibility(View.GONE);
		diary_title.setVisibility(View.VISIBLE);
		
	}
	
	 /**
	  * Builds the stage dialog once; it runs after currentStageName is read so the adapter can
	  * mark the current stage. Choosing an entry stores its value in stageNote, closes the dialog
	  * and shows the name in node_name, so picking an entry with value 130 sends 130 with the next
	  * upload.
	  */
	 private void initDialog() {
		 mCustomDialog = new CustomDialog(mthis, R.layout.from_to_right_dialog,
					R.style.My_CustomDialog);
			ll_left = mCustomDialog.findViewById(R.id.ll_left);
			mDialogListView = (ListView) mCustomDialog
					.findViewById(R.id.from_right_in_listView);

			mSelectNodeNameAdapter = new SelectNodeNameAdapter(mthis, listsift);
			mSelectNodeNameAdapter.setNodeName(currentStageName);
			mSelectNodeNameAdapter
					.setmSelectClicListener(new SelectNodeNameAdapter.SelectClicListener() {
						@Override
						public void selectfinish(String nodeName, int value) {
							stageNote = value;
							mCustomDialog.dismiss();
							node_name.setText(nodeName);
						}
					});
			mDialogListView.setAdapter(mSelectNodeNameAdapter);
	}

	@Override
	public void onAddPhoto() {
		// Keyboard hidden first so it does not cover the photo dialog; a new PhotoSelTaker built
		// without the draft views replaces any earlier one.
		InputUtils.HideKeyboard(displayPhotoView);
		mPhotoSelTaker = new PhotoSelTaker(mthis, false);
		mPhotoSelTaker.showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			mCustomDialog.dismiss();
			break;
		case R.id.btn_back_first:
			finish();
			break;
		case R.id.btn_right_next:
			InputUtils.HideKeyboard(btn_right_next);
			diary_title.setVisibility(View.GONE);
			writer_diary.setVisibility(View.VISIBLE);
			break;
		case R.id.close_tx:
			// setText("") also fires the title watcher, which hides close_tx; the lines below set
			// the same disabled state.
			et_diray_title.setText("");
			btn_right_next.setTextColor(getResources().getColor(
					R.color.transverse_gray));
			btn_right_next.setEnabled(false);
			break;
		case R.id.btn_back_second:
			InputUtils.HideKeyboard(btn_back_second);
			// With photos or typed text the draft prompt takes over; otherwise a user without a
			// diary returns to the title panel and one with a diary leaves.
			if (checkIsHasContent()) {
				showChooseDialog();
			} else {
				if (DdUtil.getInt(diaryId) == -1) {
					diary_title.setVisibility(View.VISIBLE);
					writer_diary.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
			break;
		case R.id.btn_submit:
			// Either text or at least one photo is enough to submit.
			if (size != 0 || displayPhotoView.getPhotoList().size() > 0) {
				submit();
			} else {
				ToastUtils.showToast(mthis, "装修内容或者图片不能为空");
			}

			break;
		case R.id.ddecorate_bottom:
			showSelectNodeNameDiaglog();
			break;
		default:
			break;
		}

	}

	private void submit() {
		// No diary yet: create it from the typed title, then upload the entry from the success
		// callback; an existing diary uploads at once.
		if (DdUtil.getInt(diaryId) == -1) {
			if (saving) {
				return;
			}
			saving = true;
			String stUrl = DdUtil.getUrl("http://api.decor.example/homeServerV2", "/diary/save.do");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("taldarioUserId", DdUtil.getUserId(mthis));
			map.put("title", et_diray_title.getText().toString());
			DdUtil.postJson(mthis, stUrl, map, new OnCallBack() {

				@Override
				public void onGetFinish(String url, JSONObject j,
						AjaxStatus status) {
					saving = false;
					// The new id is kept on the user and saved, so later entries skip the creation
					// step, and skipDiaryPage reads it through diaryId.
					diaryId = DdUtil.getInfoMap(j).get("diaryId").toString();
					mUser.setDiaryId(diaryId);
					DdUtil.saveUser(mthis, mUser);
					skipDiaryPage();
				}

				@Override
				public void onGet(int percent) {

				}

				@Override
				public void onGetBinError(String msg) {
					saving = false;
					ToastUtils.showToast(mthis, "日记创建失败，请重试");
				}
			});
		} else {
			skipDiaryPage();
		}
	}

	private void skipDiaryPage() {
		// Gathers the current photos, the untrimmed text and stageNote and passes them with the
		// numeric diary id to DiaryUploader, which performs the upload.
		ArrayList<String> photoList = displayPhotoView.getPhotoList();
		String content = et_character.getText().toString();
		DiaryUploader diaryUploader = new DiaryUploader(mthis,
				DdUtil.getInt(diaryId), photoList, content, stageNote);
		diaryUploader.start();
	}

	@Override
	public void initData() {
		// Restores a saved draft title; the title watcher is not attached yet, so the state lines
		// below set the next button and close_tx.
		if (!TextUtils.isEmpty(DdUtil.readPreferences(mthis,
				"mEt_dirary_title", ""))) {
			et_diray_title.setText(DdUtil.readPreferences(mthis,
					"mEt_dirary_title", ""));
			btn_right_next.setEnabled(true);
		}

		String diaryTitle = et_diray_title.getText().toString();
		if (DataUtils.notEmpty(diaryTitle.toString())) {
			btn_right_next.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_right_next.setEnabled(true);
			close_tx.setVisibility(View.VISIBLE);
		}else{
			btn_right_next.setTextColor(getResources().getColor(R.color.transverse_gray));
			btn_right_next.setEnabled(false);
			close_tx.setVisibility(View.GONE);
		}
		
		// Submit starts enabled only with photos or non-blank text; the draft restores further
		// down can enable it again.
		ArrayList<String> photoList = displayPhotoView.getPhotoList();
		String diaryContent = et_character.getText().toString().trim();
		if (!DataUtils.notEmpty(photoList)
				&& !DataUtils.notEmpty(diaryContent)) {
			btn_submit.setTextColor(getResources().getColor(
					R.color.transverse_gray));
			btn_submit.setEnabled(false);
		}else{
			btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_submit.setEnabled(true);
		}
		
		
		et_diray_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty title enables next and shows the clear icon; an empty one disables
				// and hides them.
				if (s.length() > 0) {
					btn_right_next.setTextColor(getResources().getColor(
							R.color.blue_txt));
					close_tx.setVisibility(View.VISIBLE);
					btn_right_next.setEnabled(true);
				} else {
					btn_right_next.setTextColor(getResources().getColor(
							R.color.transverse_gray));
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
				// Text enables submit; emptied text disables it only when no photos remain. size
				// and the counter follow, so "abc" shows 3/300.
				if(e.toString().length() > 0){
					input_num.setTextColor(Color.BLACK);
					btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
					btn_submit.setEnabled(true);
				}else{
					input_num.setTextColor(getResources().getColor(R.color.transverse_gray));
					if (displayPhotoView.getPhotoList().isEmpty()) {
						btn_submit.setTextColor(getResources().getColor(R.color.text_light_grey));
						btn_submit.setEnabled(false);
					}
				}
				size = et_character.getText().toString().length();
				input_num.setText(size + "" + "/300");
			}
		});
		// 取到日记Id
		diaryId = mUser.getDiaryId();

		if (DdUtil.getInt(diaryId) == -1) {
			writer_diary.setVisibility(View.GONE);
			diary_title.setVisibility(View.VISIBLE);
		} else {
			diary_title.setVisibility(View.GONE);
			writer_diary.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(DdUtil.readPreferences(mthis,
				"mEt_diary_content", ""))) {
			// This setText fires the content watcher attached above, setting size and the counter;
			// the counter is then rewritten with the trimmed length, so "ab " shows 2/300 while
			// size stays 3.
			et_character.setText(DdUtil.readPreferences(mthis,
					"mEt_diary_content", ""));
			int length = et_character.getText().toString().trim().length();
			input_num.setText(length + "" + "/300");
			input_num.setTextColor(Color.BLACK);
			btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_submit.setEnabled(true);
		} else {
			input_num.setText("0/300");
			input_num.setTextColor(getResources().getColor(R.color.transverse_gray));
		}

		// Saved photo paths are one comma-joined string; "a.jpg,b.jpg" replaces the shown photos
		// with those two.
		String list = DdUtil.readPreferences(mthis, "list", "");
		if (!TextUtils.isEmpty(list)) {
			String[] pathArray = list.split(",");
			displayPhotoView.removeAllPhotos();
			for (String path : pathArray) {
				displayPhotoView.addPhoto(path);
			}
			btn_submit.setTextColor(getResources().getColor(R.color.blue_txt));
			btn_submit.setEnabled(true);
		}
		
		// 读取当前节点的信息
		ApplayInfo applyInfo = DdUtil.getApplyInfo(mthis);
		currentStageName = applyInfo.getCurrentStageName();
		// The saved stage is shown and sent unless the picker changes it; without one, "装修准备"
		// shows and stageNote keeps 120.
		if (DataUtils.notEmpty(currentStageName)) {
			node_name.setText(currentStageName);
			stageNote = Integer
					.parseInt(applyInfo.getCurrentStageValue());
		} else {
			node_name.setText("装修准备");
		}
		
		// Called last so the adapter receives the stage name read just above.
		initDialog();
	}
	
	private void showSelectNodeNameDiaglog() {
            mCustomDialog.show();
	}

	@Override
	public void initListener() {
		btn_back_first.setOnClickListener(mthis);
		close_tx.setOnClickListener(mthis);
		btn_right_next.setOnClickListener(mthis);
		btn_back_second.setOnClickListener(mthis);
		btn_submit.setOnClickListener(mthis);
		displayPhotoView.setActionSheetListener(mthis);
		ddecorate_bottom.setOnClickListener(mthis);
		// ll_left exists only after initDialog, which initData calls, so this line needs initData
		// to have run.
		ll_left.setOnClickListener(mthis);
	}

	// 设置返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the title panel back leaves; on the content panel it takes the same path as
		// btn_back_second. The method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (diary_title.getVisibility() == View.VISIBLE) {
				finish();

			} else if (writer_diary.getVisibility() == View.VISIBLE) {
				InputUtils.HideKeyboard(btn_back_second);
				if (checkIsHasContent()) {
					showChooseDialog();
				} else {
					if (DdUtil.getInt(diaryId) == -1) {
						diary_title.setVisibility(View.VISIBLE);// 标题部分
						writer_diary.setVisibility(View.GONE);// 内容部分
					} else {
						finish();
					}
				}
			}
		}
		return false;
	}

	public boolean checkIsHasContent() {
		// True with at least one photo or size above zero; whitespace counts toward size.
		if (displayPhotoView.getPhotoList().size() > 0 || size > 0) {
			return true;
		}
		return false;
	}

	// 显示选择对话框
	private void showChooseDialog() {
		// Unlike onAddPhoto, this PhotoSelTaker receives both panels, the photo view, both text
		// fields, the next button, diaryId and the stage label, and has draftPrompt set before its
		// dialog shows.
		mPhotoSelTaker = new PhotoSelTaker(this, diary_title, writer_diary,
				displayPhotoView, et_diray_title, et_character, btn_right_next,
				diaryId, node_name);
		mPhotoSelTaker.isFirst = false;
		mPhotoSelTaker.draftPrompt = true;
		// 显示对话框
		mPhotoSelTaker.showDialog();
	}

	public void onEvent(Object event) {
		if (event != null) {
			// An added photo enables submit; a removed photo disables it only when the trimmed
			// text is blank, checking the text alone.
			if (event instanceof AddPhotoEvent) {
				btn_submit.setTextColor(getResources()
						.getColor(R.color.blue_txt));
				btn_submit.setEnabled(true);
			}
			if (event instanceof RemovePhotoEvent) {
				if (TextUtils.isEmpty(et_character.getText().toString().trim())) {
					btn_submit.setTextColor(getResources().getColor(
							R.color.transverse_gray));
					btn_submit.setEnabled(false);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
