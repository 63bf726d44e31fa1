/*
 * Shows a three-by-three grid of photo slots backed by an ordered list of local paths or URLs.
 * Adding or removing photos calls reLayoutPhotoView. It loads each entry into its slot through
 * MyQuery, turns the next free slot into an add button, hides the slots after it and shows rows
 * two and three only when enough photos exist. Tapping the add slot calls
 * AddPhotoListener.onAddPhoto, or only leaves delete mode while that mode is on. A long press
 * toggles delete marks, and tapping a mark removes that photo and lays the grid out again.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.callback.AddPhotoListener;
import com.taldario.dddecorate.event.RemovePhotoEvent;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.tool.utils.DataUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class DisplayPhotoView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {

	public static final String TAG = "test";

	private Context mContext;
	private View mRootView;
	private View mFirstRowRootView ;
	private View mSecondRowRootView ;
	private View mThirdRowRootView ;
	/**
	 * Entry i is shown in slot i of mViewList, which has nine slots, so the list is expected to
	 * hold at most nine paths.
	 */
	private ArrayList<String> mBitmapList;
	private DisplayPhotoView mThis;
	
	/**
	 * Delete-mode flag: a long press toggles it, a tap on an image with a click listener clears it
	 * while set, and it is reset when the list becomes empty.
	 */
	private boolean bShowDeleteButton  = false;
	
	/**
	 * Held around each delete-mode toggle in onClick and onLongClick.
	 */
	private ReentrantLock mLock;
	private AddPhotoListener actionSheetListener;
	private MyQuery mMyQuery;

	public AddPhotoListener getActionSheetListener() {
		return actionSheetListener;
	}

	public void setActionSheetListener(AddPhotoListener actionSheetListener) {
		this.actionSheetListener = actionSheetListener;
	}

	public DisplayPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mBitmapList = new ArrayList<String>();
		mContext = context;
		
		mMyQuery = new MyQuery(mContext);
		
		mLock = new ReentrantLock();
		
		mRootView = View.inflate(context, R.layout.home_display_photo_layout,
				this);

		mViewList = new ArrayList<DisplayPhotoView.ViewHolder>();
		
		initView();
	}

	/**
	 * Nine slot holders in grid order, filled by initView; holder i displays mBitmapList entry i.
	 */
	private ArrayList<ViewHolder> mViewList;

	private void initView() {
		// ViewHolder.setEvent registers mThis as the listener, so it must be set before any holder
		// is built.
		mThis = this;

		View rootView = null;
		ImageView imageView = null;
		ImageView deleteImageView = null;
		
		// Row containers whose visibility reLayoutPhotoView switches. The first row has no handle
		// and stays as inflated.
		mFirstRowRootView = findViewById(R.id.add_photo_row_one_root);
		mSecondRowRootView = findViewById(R.id.add_photo_row_two_root);
		mThirdRowRootView = findViewById(R.id.add_photo_row_three_root);
		
		mViewList = new ArrayList<DisplayPhotoView.ViewHolder>(9);
		
		ViewHolder vHolder = new ViewHolder();
		// -------------------------------第一行第一个-------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		// Image tags are 1-based slot numbers and delete tags are their negatives. onClick uses
		// the sign to tell a slot tap from a delete, and abs(tag)-1 as the list index.
		vHolder.imageView.setTag(1);
		vHolder.deleteImageView.setTag(-1);
		vHolder.setEvent();
		mViewList.add(vHolder);
		
		
		vHolder = new ViewHolder();
		// -------------------------------第一行第二个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_2);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_2);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_2);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(2);
		vHolder.deleteImageView.setTag(-2);
		vHolder.setEvent();
		mViewList.add(vHolder);
		
		
		vHolder = new ViewHolder();
		// -------------------------------第一行第三个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_3);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_3);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_3);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(3);
		vHolder.deleteImageView.setTag(-3);
		vHolder.setEvent();
		mViewList.add(vHolder);
		
		vHolder = new ViewHolder();
		// -------------------------------第二行第一个------------------------------------------------------
		
		rootView = mRootView.findViewById(R.id.add_photo_root_2_1);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_2_1);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_2_1);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(4);
		vHolder.deleteImageView.setTag(-4);
		vHolder.setEvent();
		mViewList.add(vHolder);
		
		vHolder = new ViewHolder();
		// -------------------------------第二行第二个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_2_2);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_2_2);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_2_2);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(5);
		vHolder.deleteImageView.setTag(-5);
		vHolder.setEvent();
		mViewList.add(vHolder);
		
		vHolder = new ViewHolder();
		// -------------------------------第二行第三个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_2_3);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_2_3);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_2_3);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(6);
		vHolder.deleteImageView.setTag(-6);
		vHolder.setEvent();
		mViewList.add(vHolder);

		vHolder = new ViewHolder();
		// -------------------------------第三行第一个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_3_1);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_3_1);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_3_1);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(7);
		vHolder.deleteImageView.setTag(-7);
		vHolder.setEvent();
		mViewList.add(vHolder);

		vHolder = new ViewHolder();
		// -------------------------------第三行第二个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_3_2);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_3_2);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_3_2);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(8);
		vHolder.deleteImageView.setTag(-8);
		vHolder.setEvent();
		mViewList.add(vHolder);

		vHolder = new ViewHolder();
		// -------------------------------第三行第三个------------------------------------------------------
		rootView = mRootView.findViewById(R.id.add_photo_root_3_3);
		vHolder.rootView = rootView;
		imageView = (ImageView) mRootView.findViewById(R.id.add_photo_image_3_3);
		deleteImageView = (ImageView) mRootView.findViewById(R.id.delete_image_3_3);
		vHolder.imageView = imageView;
		vHolder.deleteImageView = deleteImageView;
		vHolder.imageView.setTag(9);
		vHolder.deleteImageView.setTag(-9);
		vHolder.setEvent();
		mViewList.add(vHolder);

	}
	
	
	public void addPhoto(String bitmapPath){
		mBitmapList.add(bitmapPath);
		
		reLayoutPhotoView();
	}
	
	public void addPhotos(ArrayList<String> photos){
		mBitmapList.addAll(photos);
		reLayoutPhotoView();
	}
	
	public void removeAllPhotos(){
		// Clears the same list object that getPhotoList returns, so any caller holding it sees it
		// empty. Unlike removal through a delete mark, this posts no RemovePhotoEvent.
		getPhotoList().clear();
		reLayoutPhotoView();
	}
	
	/**
	 * Rows follow the count: row two appears from three photos and row three from six, so the add
	 * slot after the last photo sits in a visible row. For example, 2 photos shows only row one
	 * with slot 3 as the add button. 5 photos shows rows one and two with slot 6 as the add
	 * button.
	 */
	public void reLayoutPhotoView(){
		
		int bitmapListSize = mBitmapList.size();
		if(bitmapListSize > 2){
			mSecondRowRootView.setVisibility(View.VISIBLE);
			if(bitmapListSize > 5){
				mThirdRowRootView.setVisibility(View.VISIBLE);
			}else{
				mThirdRowRootView.setVisibility(View.GONE);
			}
		}else{
			mSecondRowRootView.setVisibility(View.GONE);
			mThirdRowRootView.setVisibility(View.GONE);
		}
		
		for(int jj = 0 ; jj < bitmapListSize; ++jj){
			ViewHolder vHolder = mViewList.get(jj);
			vHolder.rootView.setVisibility(View.VISIBLE);
			// Entries containing "http" are loaded as URLs. Any other string is treated as a local
			// path and prefixed with "file:".
			if(mBitmapList.get(jj).contains("http")){
				mMyQuery.id(vHolder.imageView).image(mBitmapList.get(jj) , R.drawable.default_diary_ic);
			}else{
				mMyQuery.id(vHolder.imageView).image("file:" + mBitmapList.get(jj) , R.drawable.default_diary_ic);
			}
			// Filled slots drop their click listener, so tapping a photo does nothing. Long press
			// still works through the listeners that setEvent added to the root and the image.
			vHolder.imageView.setOnClickListener(null);
		}
		// With nine photos there is no add slot, and the loop below runs zero times.
		if(bitmapListSize < 9){
			// The slot right after the last photo, index bitmapListSize, becomes the add button
			// with its delete mark hidden.
			ViewHolder vHolder = mViewList.get(bitmapListSize);
			vHolder.rootView.setVisibility(View.VISIBLE);
			vHolder.imageView.setImageResource(R.drawable.add_icon);
			vHolder.imageView.setOnClickListener(mThis);
			vHolder.deleteImageView.setVisibility(View.GONE);
		}
		
		for(int jj = bitmapListSize + 1 ; jj < 9; ++jj){
			ViewHolder vHolder = mViewList.get(jj);
			// INVISIBLE rather than GONE, so these slots keep their space and the visible row
			// keeps its grid spacing.
			vHolder.rootView.setVisibility(View.INVISIBLE);
			vHolder.imageView.setImageResource(R.drawable.add_icon);
			vHolder.deleteImageView.setVisibility(View.GONE);
			vHolder.imageView.setOnClickListener(this);
		}
		
		// An empty list also leaves delete mode, since nothing is left to delete.
		if(bitmapListSize == 0){
			ViewHolder vHolder = mViewList.get(0);
			vHolder.rootView.setVisibility(View.VISIBLE);
			vHolder.imageView.setImageResource(R.drawable.add_icon);
			vHolder.deleteImageView.setVisibility(View.GONE);
			vHolder.imageView.setOnClickListener(this);
			bShowDeleteButton = false;
		}
	}
	
	private class ViewHolder {
		
		View rootView;
		ImageView imageView;
		ImageView deleteImageView;
		
		/**
		 * Routes clicks and long presses back to the outer view. reLayoutPhotoView later changes
		 * each image's click listener to match the slot's state.
		 */
		public void setEvent(){
			imageView.setOnClickListener(mThis);
			deleteImageView.setOnClickListener(mThis);
			rootView.setOnLongClickListener(mThis);
			imageView.setOnLongClickListener(mThis);
		}
	
		public void showDelete(boolean bShow){
			deleteImageView.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		
		Object tagValue = v.getTag();
		if(tagValue instanceof Integer ){
			int tag = ( (Integer) tagValue).intValue();
			if(tag > 0){
				
				// While delete mode is on, a tap only leaves delete mode and does not start
				// adding.
				if(bShowDeleteButton){
					mLock.lock();
					bShowDeleteButton = !bShowDeleteButton;
					showAllDelete(bShowDeleteButton);
					mLock.unlock();
				}else{
					if(actionSheetListener != null){
						actionSheetListener.onAddPhoto();
					}
				}
			}else if(tag < 0){
				// Delete tag -n removes list index n-1, and later photos shift down one slot on
				// the re-layout. For example, the mark on slot 2 (tag -2) removes index 1. Delete
				// mode stays on, and the remaining filled slots keep their marks, because
				// reLayoutPhotoView only hides marks from the add slot onward.
				mBitmapList.remove(Math.abs(tag) - 1);
				// RemovePhotoEvent is posted only when DataUtils.notEmpty returns false for the
				// list after the removal.
				if(!DataUtils.notEmpty(mBitmapList)){
					DdUtil.postEvent(new RemovePhotoEvent());
				}
				
				reLayoutPhotoView();
				
			}
		}
	}

	
	public void deletePhotoAtIndex(int index){
		
	} 
	
	public void showAllDelete(boolean bShow){
		// Toggles the delete mark on each slot that holds a photo.
		for(int jj = 0 ; jj < mBitmapList.size(); ++jj){
			ViewHolder holder = mViewList.get(jj);
			holder.showDelete(bShow);
		}
		
		if(mViewList.size() > mBitmapList.size()){
			mViewList.get(mViewList.size() - 1).showDelete(false);
		}
	}
	@Override
	public boolean onLongClick(View v) {
		
		
		
		mLock.lock();
		
		bShowDeleteButton = !bShowDeleteButton;
		showAllDelete(bShowDeleteButton);
		mLock.unlock();
		
		return false;
	}

	/**
	 * Returns the live backing list, not a copy; changes made through it show only after
	 * reLayoutPhotoView runs.
	 */
	public ArrayList<String> getPhotoList(){
		return mBitmapList;
	}
}
