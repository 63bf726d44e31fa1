/*
 * Lets the user pick a photo from the camera or the phone album through a bottom dialog; with
 * draftPrompt set, the same dialog instead offers to discard the diary draft, save it, or stay.
 * Camera and album requests start on the host activity, which must pass its onActivityResult calls
 * here. Each result is first copied to the fixed staging file imgpath, then to a timestamped file
 * under ddupimgs. That path is then either opened in ActivityAddTagToPhoto or handed to
 * finishSelectPhoto. mCustomDialog is created by showDialog and dismissed by selPicCallback and
 * the click handlers, so showDialog must run before any of them.
 */
package com.taldario.dddecorate.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.ActionSheetListener;
import com.taldario.dddecorate.callback.FinishSelectListener;
import com.taldario.dddecorate.home.activity.ActivityAddTagToPhoto;
import com.taldario.dddecorate.view.DisplayPhotoView;
import com.taldario.util.CustomDialog;
import com.taldario.util.DdUtil;
import com.taldario.util.MyTextView;
import com.tool.utils.DataUtils;
import com.aldenex.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//获取图片
public class PhotoSelTaker implements ActionSheetListener, View.OnClickListener{
	private static String TAG = "PhotoSelTaker";
	/**
	 * Request code used by cameraGet; onActivityResult selects the camera branch on it.
	 */
	public static final int TAKE_PICTURE = 0;
	public static final int ALBUM_PICTURE = 1;//相册选图的请求码
	public static final int JIANLI_PICTURE = 2;
	/**
	 * Single staging file that every picked image is written to, overwritten on each pick;
	 * selPicCallback compares its length with the copy it makes.
	 */
	protected String imgpath = Environment.getExternalStorageDirectory().getPath() + "/taldario/upload.jpg";
	protected String imgpathcut = Environment.getExternalStorageDirectory().getPath() + "/taldario/uploadcut.jpg";
	/**
	 * Set by cameraGet to the DCIM file passed to the camera as EXTRA_OUTPUT, so onActivityResult
	 * can read the full-size photo from there.
	 */
	public	File mCurrentPhotoFile;//照相机的File对象
	private Activity mActivity;
	private MyTextView node_name;
	private View other_view, rl_third_item_dialog, fisrt_item_dialog;
	/**
	 * When true, the dialog's album and third buttons discard or save the diary draft instead of
	 * picking photos.
	 */
	public boolean draftPrompt;
	/**
	 * Chooses in selPicCallback between startActivity (true) and startActivityForResult (false).
	 */
	public boolean isFirst=true;
	private Button mCamera_tv;
	private Button choose_by_local;
	private Button mLocal_tv;
	private	View diary_title;//日记标题
	private	View writer_diary;//写日记页面，详细内容
	private DisplayPhotoView displayPhotoView;
	private Button mJianli_tv;
	private Button mCancel_tv;
	private CustomDialog mCustomDialog;
	/**
	 * Receives the copied path instead of ActivityAddTagToPhoto when isChangeUserHeadIcon is true.
	 */
	public FinishSelectListener finishSelectPhoto;
	private EditText mEt_diray_title,mEt_diary_content;
	private MyTextView mBtn_right_next;
	private String diaryId;
	/**
	 * When true, saveFileFromUri decodes and rewrites the staged copy at reduced size.
	 */
	public boolean bCompress = false;
	public boolean isChangeUserHeadIcon = false;//true为改头像，false为施工日志选择图片
	public boolean isRevisePhoto=false;//true要施工照片，false施工日志
	
	/**
	 * Leaves the diary views null; the draft-mode branches of onAlbumClick and onJianLiClick use
	 * them, and only the other constructor sets them.
	 */
	public PhotoSelTaker(Activity activity,boolean isFirst){
		mActivity = activity;
		this.isFirst=isFirst;
	}
	
	/**
	 * isFirst keeps its default of true here.
	 */
	public PhotoSelTaker(Activity activity,View diary_title,View writer_diary,DisplayPhotoView displayPhotoView,EditText mEt_diray_title,EditText mEt_diary_content,MyTextView mBtn_right_next,String diaryId,MyTextView  node_name){
		mActivity = activity;
		this.diary_title = diary_title;
		this.writer_diary = writer_diary;
		this.displayPhotoView = displayPhotoView;
		this.mEt_diray_title = mEt_diray_title;
		this.mEt_diary_content = mEt_diary_content;
		this.mBtn_right_next = mBtn_right_next;
		this.mBtn_right_next = mBtn_right_next;
		this.diaryId = diaryId;
		this.node_name = node_name;
	}
	
    /**
     * Routing depends only on requestcode. For a camera result the EXTRA_OUTPUT file is used when
     * known; otherwise a null Uri makes getBmpFromSD fall back to the bitmap in the intent's
     * "data" extra.
     */
    public void onActivityResult(int requestcode, int arg1, Intent imgdata) {
		switch (requestcode) {
		case TAKE_PICTURE:
			if(mCurrentPhotoFile!=null){
				getBmpFromSD(imgdata,Uri.fromFile(mCurrentPhotoFile),true);
			}else{
				getBmpFromSD(imgdata,null,true);
			}
			break;
		case ALBUM_PICTURE:{
			if (imgdata != null) {	
					// A null intent is ignored, so nothing is copied and no callback runs.
					Uri originalUri = imgdata.getData();
					getBmpFromSD(imgdata,originalUri,true);
				}
		}
			break;
		}
	}
    
	/**
	 * A Uri is copied into imgpath, and so is a bare camera bitmap. selPicCallback runs only if one
	 * of these succeeded; failures are only logged.
	 */
	private void getBmpFromSD(Intent img_data,Uri url,boolean isCompress){
		boolean isok = false;
		if(url!=null){
			try {
				saveFileFromUri(mActivity,url,imgpath);
				isok = true;
				LogUtil.e("event", "imgpath拷贝成功！");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(img_data!=null){
			// 可能是默认系统的照相机
			Bundle bundle = img_data.getExtras();
			// The "data" extra is the small bitmap some cameras return when no output file was
			// given.
			if (bundle != null && bundle.get("data") != null) {
				Bitmap bmp = (Bitmap) img_data.getExtras().get("data");
				if (bmp != null) {
					try {
						saveFileFromBmp(bmp, imgpath, mActivity);
						// The bitmap is recycled only after it has been written, and only on
						// success.
						bmp.recycle();
						isok = true;
						Log.w(TAG, "imgpath拷贝成功！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
			}
		}
		if(isok){
			Log.w(TAG, "获取图片成功！");
			selPicCallback();
		}else{
			Log.w(TAG, "获取图片失败！");
		}
	}
	/**
	 * Makes a uniquely named copy of imgpath, so a later pick that overwrites imgpath cannot
	 * change a path already handed on.
	 */
	public void selPicCallback(){
		//1,创建文件夹 2，拷贝文件  3，回调处理
		File mDirectory = new File(Environment.getExternalStorageDirectory(), "ddupimgs");
		if (!mDirectory.exists()) {
			mDirectory.mkdirs();
		}
		// The name is the current time in milliseconds, e.g. ddupimgs/<millis>.jpg, so two picks
		// in the same millisecond would share a file.
		String dpath = mDirectory.getPath()+"/"+new Date().getTime()+".jpg";
		copyFile(imgpath,dpath);
		File dfile = new File(dpath);
		// copyFile swallows its own errors, so success is checked here by existence and equal
		// length.
		if (!dfile.exists() || dfile.length() != new File(imgpath).length()) {
			Log.w(TAG, "获取图片失败！");
			mCustomDialog.dismiss();
			return;
		}
		DdUtil.writePreferences(mActivity, "tpimg", "file://"+dpath);
		if(!isChangeUserHeadIcon){
			
			Intent intent = new Intent(mActivity,ActivityAddTagToPhoto.class);
			intent.putExtra("imgpath",dpath);
			// When not first, the tag screen starts for a result with request code 291 and the
			// method returns after dismissing; when first, it starts plainly and falls through to
			// the dismiss at the end.
			if(!this.isFirst){
				intent.putExtra("firstAdd",false);
				mActivity.startActivityForResult(intent, 291);
				mCustomDialog.dismiss();
				return ;
			}else{
				intent.putExtra("firstAdd",true);
				mActivity.startActivity(intent);
			}
		}else{
			if (null != finishSelectPhoto) {//传回选择的图片
				finishSelectPhoto.finishSelectPhoto(dpath);
			}
		}
		mCustomDialog.dismiss();
	}
	 /**
	  * Copies nothing when the source is missing; any exception is printed and not thrown, so
	  * callers must check the result themselves.
	  */
	 public static void copyFile(String oldPath, String newPath) {
			try {
				int bytesum = 0;
				int byteread = 0;
				File oldfile = new File(oldPath);
				if (oldfile.exists()) { //文件存在时
					InputStream inStream = new FileInputStream(oldPath); //读入原文件
					FileOutputStream fs = null;
					try {
						fs = new FileOutputStream(newPath);
						byte[] buffer = new byte[1444];
						while ( (byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; //字节数 文件大小
							fs.write(buffer, 0, byteread);
						}
					} finally {
						inStream.close();
						if (fs != null) {
							fs.close();
						}
					}
				}
			}
			catch (Exception e) {
				System.out.println("复制单个文件操作出错");
				e.printStackTrace();
			}
		}
	/**
	 * Writes the bitmap as JPEG at quality 100, replacing the file; exceptions propagate, so
	 * getBmpFromSD leaves isok false.
	 */
	public static void saveFileFromBmp(Bitmap bitmap, String destpath, Context context) throws Exception {
		File file = new File(destpath);
		Log.w("saveFileFromBmp", "*************saveBmp2File file存在吗？****************="+ file.exists());
		FileOutputStream fout = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
		} finally {
			fout.close();
		}
	}
	/**
	 * 复制一个流
	 * @param inputStream
	 * @param outputStream
	 * @throws IOException
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(inputStream);
			outBuff = new BufferedOutputStream(outputStream);
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} finally {
			if (inBuff != null) {
				inBuff.close();
			}
			if (outBuff != null) {
				outBuff.close();
			}
		}
	}
	/**
	 * A null uri does nothing. A failing openInputStream throws to getBmpFromSD, which then
	 * reports failure.
	 */
	public void saveFileFromUri(Context context, Uri uri, String destpath) throws Exception {
		if (uri != null) {
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			File file = new File(destpath);
			LogUtil.e("event", "*************saveBmp2File file存在吗？****************="+ file.exists());
			// 从相册选图时目录可能还不存在（只有拍照时 inti 会建它）
			file.getParentFile().mkdirs();
			FileOutputStream fout = new FileOutputStream(file);
			// copyStream closes both inputStream and fout.
			copyStream(inputStream, fout);
			Bitmap bitmap;
			// With compression on, the full copy is decoded with inSampleSize 5, so the decoder
			// returns a bitmap smaller in each dimension, then deleted and rewritten as PNG.
			if(this.bCompress){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 5;
				bitmap = 	BitmapFactory.decodeFile(destpath, options);
				if (file.exists())  {  
					file.delete();  
				} 
				try  
				{  
					FileOutputStream out = new FileOutputStream(file);  
					bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);  
					out.flush();  
					out.close();  
					LogUtil.e("event","已经保存");  
				}  
				catch (FileNotFoundException e)  
				{  
					e.printStackTrace();  
				}  
				catch (IOException e)  
				{  
					e.printStackTrace();  
				}  
			}
			
		}
	}
	/**
	 * 弹出图片选择对话框
	 */
	public void showDialog() {
		// The dialog is built once and reused, but its views are looked up again on every call.
		if (mCustomDialog == null) {
			mCustomDialog = new CustomDialog(mActivity,
					R.layout.home_dialog_choose_img, R.style.MyDialogStyle);
		}
		other_view = mCustomDialog.findViewById(R.id.other_view);
		rl_third_item_dialog = mCustomDialog
				.findViewById(R.id.rl_third_item_dialog);
		fisrt_item_dialog = mCustomDialog.findViewById(R.id.rl_fisrt_item_dialog);
		mCamera_tv = (Button) mCustomDialog.findViewById(R.id.choose_by_camera);
		mLocal_tv = (Button) mCustomDialog.findViewById(R.id.choose_by_local);
		mJianli_tv = (Button) mCustomDialog.findViewById(R.id.choose_by_jianli);
		mCancel_tv = (Button) mCustomDialog.findViewById(R.id.choose_by_cancel);
		// Draft mode hides the first row and relabels the other buttons to discard, save and stay.
		if (draftPrompt) {
			fisrt_item_dialog.setVisibility(View.GONE);
			mLocal_tv.setText("丢弃草稿");
			mJianli_tv.setText("保存草稿");
			mCancel_tv.setText("留在此页");
		} else {
			if(isRevisePhoto){//要施工照片
				rl_third_item_dialog.setVisibility(View.GONE);
			}
			// Outside draft mode the third row is hidden in every case and the first row shown.
			rl_third_item_dialog.setVisibility(View.GONE);
			fisrt_item_dialog.setVisibility(View.VISIBLE);
			mLocal_tv.setText("从手机相册中选择");
			mJianli_tv.setText("从监理相册中选择");
			mCancel_tv.setText("取消");
		}
		// Listeners are re-attached on each show; onClick tells the buttons apart by identity
		// against these fields.
		setListener();
		mCustomDialog.show();
		// Width is applied after show.
		CustomDialog.setDialogWidthFillParent(mActivity, mCustomDialog);
	}

	public void setListener() {
		other_view.setOnClickListener(this);
		mCamera_tv.setOnClickListener(this);
		mLocal_tv.setOnClickListener(this);
		mJianli_tv.setOnClickListener(this);
		mCancel_tv.setOnClickListener(this);
	}

	@Override
	public void onCameraClick(View v) {
		cameraGet();
	}

	@Override
	public void onAlbumClick(View v) {
		// In draft mode this discards the draft. A value of -1 from DdUtil.getInt(diaryId) returns
		// the page to its title view; any other value finishes the activity. Photos, content and
		// node name are then reset, and their preference keys are cleared.
		if(draftPrompt){
			// 如果是第一次
			if(DdUtil.getInt(diaryId) ==-1){
				diary_title.setVisibility(View.VISIBLE);
				writer_diary.setVisibility(View.GONE);
				mCustomDialog.dismiss();
			}else{
				mActivity.finish();
			}
			displayPhotoView.removeAllPhotos();
			mEt_diary_content.setText("");
			node_name.setText("装修准备");
			if(!TextUtils.isEmpty(DdUtil.readPreferences(mActivity, "mEt_diary_content", "")))
				DdUtil.writePreferences(mActivity, "mEt_diary_content", "");
			if(!TextUtils.isEmpty(DdUtil.readPreferences(mActivity, "list", "")))
				DdUtil.writePreferences(mActivity, "list", "");
			if (DataUtils.notEmpty(DdUtil.readPreferences(mActivity, "node_name", "")))
					DdUtil.writePreferences(mActivity, "node_name", "");
			// The title is kept, so the next button stays enabled only while the title is
			// non-empty.
			if(mEt_diray_title.getText().toString().length()>0){
				mBtn_right_next.setTextColor( mActivity.getResources().getColor(R.color.blue_txt));
				mBtn_right_next.setEnabled(true);	
			}else{
				mBtn_right_next.setTextColor( mActivity.getResources().getColor(R.color.transverse_gray));
				mBtn_right_next.setEnabled(false);	
			}
			
		}else{
			albumGet();	
		}

	}
	
	@Override
	public void onJianLiClick(View v) {
		// Acts only in draft mode; it then saves title, content, photo list and node name to
		// preferences. onAlbumClick clears three of these keys but not the title key.
		if (draftPrompt) {
			// 如果是第一次
			if(DdUtil.getInt(diaryId) ==-1){
				diary_title.setVisibility(View.VISIBLE);
				writer_diary.setVisibility(View.GONE);
				mCustomDialog.dismiss();
			}else{
				mActivity.finish();
			}
			//将数据存储到本地
			DdUtil.writePreferences(mActivity, "mEt_dirary_title", mEt_diray_title.getText().toString());
			DdUtil.writePreferences(mActivity, "mEt_diary_content", mEt_diary_content.getText().toString());
			DdUtil.writePreferences(mActivity, "list", DdUtil.List2String(displayPhotoView
					.getPhotoList()));
			DdUtil.writePreferences(mActivity, "node_name", node_name.getText().toString());
		}
	}

	@Override
	public void onCancelClick(View v) {
		mCustomDialog.dismiss();
	}

	@Override
	public void onOtherClick(View v) {
		mCustomDialog.dismiss();
	}

	/**
	 * 删除目录， target：路径
	 * 
	 * @return true 删除成功，false 删除失败
	 */
	public boolean deleteFile(String path) {
		File dir = new File(path);
		return dir.delete();
	}

	/**
	 * 
	 * 打开系统相册，选择图片，并获取图片位置 调用onActivityResult方法
	 * 
	 * @return void
	 */
	public void albumGet() {
		// Removes the previous staging copy before the picker opens.
		deleteFile(imgpath);
		Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mIntent.addCategory(Intent.CATEGORY_OPENABLE);
		mIntent.setType("image/*");
		mActivity.startActivityForResult(mIntent, ALBUM_PICTURE);
	}

	/**
	 * 打开系统相机拍照，并获取照片的位置 调用onActivityResult方法
	 * 
	 * @return void
	 */
	public void cameraGet() {
		// When no SD card is mounted, inti shows an alert and no camera starts.
		if (inti()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mCurrentPhotoFile = new File(getPhotoFileName());//照相机的File对象
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			mActivity.startActivityForResult(intent, TAKE_PICTURE);
		}
	}
	
	/**
	 * 摄像头拍照后返回的结果保存路径
	 * @return
	 */
	private String getPhotoFileName() {  
		String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" ;
		File mDirectory = new File(Environment.getExternalStorageDirectory(), "DCIM");
		if (!mDirectory.exists()) {
			mDirectory.mkdirs();
		}
		File mDirectory1 = new File(path);
		if (!mDirectory1.exists()) {
			mDirectory1.mkdirs();
		}
		Date date = new Date(System.currentTimeMillis());  
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String ctimgname = path+dateFormat.format(date) + ".jpg";//返回的照片的地址
        return ctimgname;  
    }  

	/**
	 * Only MEDIA_MOUNTED counts, so read-only storage returns false.
	 */
	public static boolean hasSdCard() {
		// 判断SD卡是否已挂载
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the staging folder and deletes both staging files before a capture; returns false
	 * after an alert when no card is mounted.
	 */
	private Boolean inti() {
		Boolean flag = true;
		if (hasSdCard()) {
			// Derives the cut path from imgpath: ".../taldario/upload.jpg" becomes
			// ".../taldario/uploadcut.jpg".
			imgpathcut = imgpath.replace(".jpg", "cut.jpg");
			File file = new File(imgpath).getParentFile();
			if (!file.exists()) {
				file.mkdirs();
			}
			deleteFile(imgpath);
			deleteFile(imgpathcut);
		} else {
			systemDialog(mActivity, "请先插入sd卡");
			flag = false;
		}

		return flag;
	}

	/**
	 * 弹出常用对话框
	 * 
	 * @param mthis
	 *            ：句柄
	 * @param msg
	 *            ：要显示的内容
	 */
	public static void systemDialog(Context mthis, String msg) {
		// Shows a single-button alert that just closes itself.
		AlertDialog.Builder b = new AlertDialog.Builder(mthis).setTitle("提示：").setMessage(
				msg);
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).create();
		b.show();
	}
	/**
	 * 
	 * 分发对话框中各按钮的点击事件
	 * 
	 * @param v
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		// Works only after showDialog has assigned these views.
		if (v == other_view) {
			onOtherClick(other_view);
		} else if (v == mCancel_tv) {
			onCancelClick(mCancel_tv);
		} else if (v == mLocal_tv) {
			onAlbumClick(mLocal_tv);
		} else if (v == mJianli_tv) {
			onJianLiClick(mJianli_tv);
		} else if (v == mCamera_tv) {
			onCameraClick(mCamera_tv);
		}
	}
}
