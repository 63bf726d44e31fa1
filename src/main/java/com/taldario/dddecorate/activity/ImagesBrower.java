/*
 * Shows the images of one album full-screen in a swipeable pager, with save, share and sign-up
 * actions. The AlbumService arrives in the "bean" extra and is used to request its detail JSON.
 * Every result's "path" is joined into a comma string, then split into the static list that
 * EnlargeFragment reads. The adapter holds twice as many pages as images and maps each position
 * back with position % imgSum, so the pager opens on the middle copy and can swipe both ways. The
 * pager stays hidden until a 700 ms delay has passed and the start image has loaded, tracked
 * through static flags; because these are statics, a new instance overwrites them.
 */
package com.taldario.dddecorate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.AlbumService;
import com.taldario.dddecorate.view.NewToast;
import com.taldario.dddecorate.view.SelectRegisterPopupWindow;
import com.taldario.dddecorate.view.SelectSavePopupWindow;
import com.taldario.dddecorate.view.SelectSharePopupWindow;
import com.taldario.util.DdUtil;
import com.taldario.util.ICallBack;
import com.taldario.util.IViewPager;
import com.taldario.util.MyQuery;
import com.taldario.util.OnCallBack;
import com.taldario.util.ShareUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class ImagesBrower extends BaseFragmentActivity implements
		View.OnClickListener {

	// TextView滚动显示第几张/共几张
	static TextView poster_pages_tv;
	private static TextView mFirstPageTv;
	private static TextView mLastPageTv;
	static ImageButton ib_back;
	static TextView tv_title;
	static ImageView iv_save;
	static TextView tv_save;
	static ImageView iv_share;
	static TextView tv_share;
	static ImageView iv_sign_up;
	static TextView tv_sign_up;
	private Button btn_share;
	private static ImageView weixin;
	private static ImageView friend_circle;
	private static ImageView weibo;
	private static ImageView qq;
	private static ImageView zone;
	static RelativeLayout selete_top;
	static RelativeLayout select_bottom;
	private static LinearLayout ll_save;
	private static LinearLayout ll_share;
	private static LinearLayout ll_sign_up;
	/**
	 * Created only in Splite, once the detail response has produced a non-empty url string.
	 */
	ImagePagerAdapter adapter;
	/**
	 * 1-based number of the shown image, set in onPageSelected; it stays 0 until a page has been
	 * selected, and save and share read list[cn - 1].
	 */
	int cn;
	private IViewPager pager;
	private Handler handler = new Handler();
	/**
	 * Image paths from the detail response, null until the first response is split; fragments
	 * index it with their position modulo imgSum.
	 */
	static String[] list;
	/**
	 * Number of images; the divisor that folds the doubled page positions back onto list.
	 */
	static int imgSum;
	/**
	 * 0-based index of the image to open on; fragments compare against it to decide which load
	 * reveals the pager.
	 */
	static int cnum;
	/**
	 * Reveal gate: the pager is made visible only by whichever of the delay and the start image's
	 * load happens second.
	 */
	static boolean firstImageLoaded, revealDelayPassed;
	/**
	 * Reused buffer for getLocationOnScreen in TouchListener, to avoid allocating on every touch
	 * event.
	 */
	int[] location = new int[2];
	/**
	 * Image view of the selected page, looked up by tag; TouchListener consumes all touches while
	 * it is null.
	 */
	private ImageViewTouch mImageView;
	Activity mthis;
	private ProgressDialog progressDialog;
	/**
	 * Only a loop variable; after the loop it holds the last result entry.
	 */
	private HashMap<String, Object> detailCasehashMap;
	private ArrayList<HashMap<String, Object>> resultList;
	private List<HashMap<String, Object>> resultListcaseScene = new ArrayList<HashMap<String, Object>>();
	/**
	 * Comma-joined image paths; empty when the response has no results.
	 */
	private String urls;
	/**
	 * Filled on the save worker thread and then handed to the UI thread for writing.
	 */
	private Bitmap bitmap;
	private SelectSavePopupWindow saveMenuWindow; // 弹出窗口对象
	SelectSharePopupWindow shareMenuWindow;
	SelectRegisterPopupWindow registerMenuWindow;
	private String mSaveMessage;
	private String mFileName;
	AlertDialog.Builder dialog;
	AlertDialog alertDialogs;
	private String detail;
	private AlbumService mAlbumService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags are static and outlive the previous browser, so they must be cleared before
		// the new response can set them.
		firstImageLoaded = false;
		revealDelayPassed = false;
		// Must precede IniView, since findViewById only finds views once the layout is set.
		setContentView(R.layout.imagesbrower);
		mthis = this;

		IniView();
		SetListener();
		super.onCreate(savedInstanceState);
		
		// This replaces the listener SetListener attached, so the back button finishes the
		// activity directly instead of going through onClick.
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mthis.finish();
				
			}
		});
		// The intent must carry a serializable AlbumService under "bean"; its name and id are read
		// without a null check.
		mAlbumService = (AlbumService) getIntent().getSerializableExtra("bean");
		String name = mAlbumService.getName();
		// 获取详情接口数据。
		String idUrl;
		// An empty id falls back to requesting id 1.
		if (TextUtils.isEmpty(DdUtil.getStr(mAlbumService.getId())))
			idUrl = DdUtil.getUrl(mthis, R.string.detail) + "?id=" + 1;
			 else
			idUrl = DdUtil.getUrl(mthis, R.string.detail) + "?id="
					+ mAlbumService.getId();
		// The request runs asynchronously; everything that depends on list happens in this
		// callback, not in the code after it in onCreate.
		DdUtil.getJson(mthis, idUrl, DdUtil.LoadingType.SYSTEMLOADING,
				new OnCallBack() {

					@Override
					public void onGetFinish(String url, JSONObject j,
							AjaxStatus status) {
						// Each path is appended with a leading comma, e.g. paths "a" and "b" give
						// ",a,b", and substring(1) below gives "a,b".
						StringBuffer sb = new StringBuffer();
						ArrayList<HashMap<String, Object>> detailCaseList = DdUtil
								.getResultList(j);
						HashMap<String, Object> infomap = DdUtil.getInfoMap(j);
						detail = DdUtil.getStr(infomap.get("detail"));
						System.out.println("detail输出的是+" + detail);
						for (int i = 0; i < detailCaseList.size(); i++) {
							detailCasehashMap = detailCaseList.get(i);
							sb.append(","
									+ String.valueOf(detailCasehashMap
											.get("path")));
						}
						sb.substring(1, sb.length());
						// With no results, Splite is never called, so the pager gets no adapter
						// and stays hidden.
						if (sb.length() > 0) {
							urls = sb.substring(1);
							Splite();
						} else {
							urls = sb.toString();
						}
					}

					@Override
					public void onGetBinError(String msg) {
					}

					@Override
					public void onGet(int percent) {
					}

					// Builds list from urls, installs the adapter, page listener and touch
					// listener, then schedules the start page and the reveal.
					private void Splite() {
						// 判断获得的url头是否为,分割会出现分割不明确的情况
						if (",".equals(urls.substring(0, 1))) {
							urls = urls.substring(1);
						} // urls 此是全部路径
						list = urls.split(",");// 变成分类的String数组,获得所以的路径list[i]
						// Splitting "a,b,c" gives three entries, so imgSum is 3.
						imgSum = list.length;
						poster_pages_tv.setText(String.format("%d/%d", 1,
								imgSum));

						// Twice the image count, so each image appears twice; with 3 images there
						// are 6 pages and page 4 shows list[4 % 3] = list[1].
						adapter = new ImagePagerAdapter(
								getSupportFragmentManager(), imgSum * 2);
						pager.setAdapter(adapter);
						pager.setOnTouchListener(new TouchListener(
								ImagesBrower.this));

						pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							public void onPageSelected(int position) {
								// Fragments tag their view with their page position; if that view
								// is not created yet this returns null and the counter is left
								// unchanged.
								mImageView = (ImageViewTouch) pager
										.findViewWithTag(position);
								if (mImageView != null) {
									mImageView
											.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
									// Converts a position to a 1-based number: with imgSum 3,
									// position 3 gives 1 and position 5 gives 6 % 3 = 0, which is
									// turned into 3.
									cn = (position + 1) % imgSum;
									if (cn == 0) {
										cn = imgSum;
									}
									poster_pages_tv.setText(String.format(
											"%d/%d", cn, imgSum));

								}
							}

							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
						});

						// 更改默认展示的图片
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Adding imgSum selects the second copy of the start image, so
								// there are pages to swipe to on both sides.
								pager.setCurrentItem(cnum + imgSum);
							}
						}, 100);
						// 标志viewpager展示可以打开了
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// This flag and firstImageLoaded together gate showing the pager. Whichever
								// of the 700 ms delay and the current image's load finishes second
								// makes the pager visible.
								revealDelayPassed = true;
								if (firstImageLoaded)
									findViewById(R.id.pager).setVisibility(
											View.VISIBLE);
							}

						}, 700);

					}
				});

		// The title comes from the album name, which is available before the detail response.
		tv_title.setText(name);
		String url = getIntent().getStringExtra("url");
		String url_2 = getIntent().getStringExtra("path");
		System.out.println("++++++++++++++" + url);
		System.out.println("url_2++++++++++++++" + url_2);
		// A "url" extra is matched against list to find the start index; if nothing matches, cnum
		// keeps its existing static value.
		if (null != url) {
			// list is filled asynchronously and may not be loaded yet
			for (int i = 0; list != null && i < list.length; i++) {
				if (url.equals(list[i])) {
					cnum = i;
					break;
				}
			}
		} else {
			// Without a "url" extra, the start index comes from the "cnum" extra, defaulting to
			// the first image.
			cnum = getIntent().getIntExtra("cnum", 0);
		}

		// Starts loading the start image through MyQuery only when list already holds that index.
		if (null != list && list.length > cnum) {
			MyQuery aq = new MyQuery(mthis);
			aq.image(list[cnum]);
		}

	}

	/**
	 * The page count is fixed when the adapter is created; each position gets a fresh
	 * EnlargeFragment that knows only its position.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			return EnlargeFragment.newInstance(position, ImagesBrower.this);
		}
	}

	/**
	 * One pager page: an ImageViewTouch showing list[position % imgSum]. Tapping it toggles the
	 * activity's top and bottom bars through the activity's static views.
	 */
	public static class EnlargeFragment extends Fragment {
		private static final String IMAGE_DATA_EXTRA = "IMAGE_DATA_EXTRA";
		/**
		 * Static and replaced by every newInstance call, so all fragments load through the query
		 * object made for the most recent activity.
		 */
		static MyQuery aq;
		private ImageViewTouch mImageView;
		int mImageNum;
		static Activity mthis_;

		/**
		 * Stores the page position in the arguments so it survives re-creation, and records the
		 * activity used for loading and for revealing the pager.
		 */
		public static EnlargeFragment newInstance(int imageNum, Activity mthis) {
			final EnlargeFragment f = new EnlargeFragment();
			final Bundle args = new Bundle();
			args.putInt(IMAGE_DATA_EXTRA, imageNum);
			f.setArguments(args);
			mthis_ = mthis;
			aq = new MyQuery(mthis_);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without arguments the position becomes -1.
			mImageNum = getArguments() != null ? getArguments().getInt(
					IMAGE_DATA_EXTRA) : -1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View v = inflater.inflate(R.layout.imagebrower_view,
					container, false);
			mImageView = (ImageViewTouch) v.findViewById(R.id.iv);
			// The tag is the page position, which onPageSelected uses to find this view again.
			mImageView.setTag(mImageNum);
			mImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Hiding plays the exit animation on the bar's children before setting GONE;
					// showing only sets VISIBLE, without an animation.
					if (selete_top.getVisibility() == View.VISIBLE) {
						Animation goneAnim = AnimationUtils.loadAnimation(
								getActivity(), R.anim.exit_top); // 创建消失动画
						ib_back.startAnimation(goneAnim);
						tv_title.startAnimation(goneAnim);
						poster_pages_tv.startAnimation(goneAnim);
						selete_top.setVisibility(View.GONE); // 将VISIBLE改为GONE
					} else {
						selete_top.setVisibility(View.VISIBLE);
					}

					if (select_bottom.getVisibility() == View.VISIBLE) {
						Animation anim = AnimationUtils.loadAnimation(
								getActivity(), R.anim.exit_bottom); // 创建消失动画
						 iv_save.startAnimation(anim);
						 tv_save.startAnimation(anim);
						 iv_share.startAnimation(anim);
						 tv_share.startAnimation(anim);
						 iv_sign_up.startAnimation(anim);
						 tv_sign_up.startAnimation(anim);
						 select_bottom.setVisibility(View.GONE); // 将VISIBLE改为GONE
					} else {
						select_bottom.setVisibility(View.VISIBLE);
					}
				}
				});

			return v;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Loading waits until list exists; a path starting with "http" goes through the
			// BitmapAjaxCallback branch, any other path through the ImageLoadingListener branch.
			if (null != list && list.length > 0) {
				if (list[mImageNum % imgSum].indexOf("http") == 0) {

					aq.id(mImageView).image(list[mImageNum % imgSum],
							new BitmapAjaxCallback() {
								protected void callback(String url,
										ImageView iv, Bitmap bm,
										AjaxStatus status) {
									// Only the fragment showing the start image takes part in the
									// reveal; e.g. with cnum 1 and imgSum 3, pages 1 and 4
									// qualify.
									if (cnum == mImageNum % imgSum) {
										firstImageLoaded = true;
										if (revealDelayPassed)
											mthis_.findViewById(R.id.pager)
													.setVisibility(View.VISIBLE);
									}
									// The base callback still has to run so it can handle the
									// loaded bitmap for the view.
									super.callback(url, iv, bm, status);
								}
							});
				} else {
					aq.id(mImageView).image(list[mImageNum % imgSum],
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (cnum == mImageNum % imgSum) {
										firstImageLoaded = true;
										if (revealDelayPassed) {
											mthis_.findViewById(R.id.pager)
													.setVisibility(View.VISIBLE);
											// In this branch the reveal also hides the loading
											// view.
											mthis_.findViewById(
													R.id.loading_net)
													.setVisibility(View.GONE);
										}
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				}
			}
		}
	}

	/**
	 * Lets the save worker thread report a result on the main thread: what 0 shows the failure
	 * toast, what 1 the success toast.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				NewToast.makeText(mthis, R.drawable.toast_save_fail,
						"保存失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				NewToast.makeText(mthis, R.drawable.toast_save_success,
						"保存成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 保存，分享，推广的点击响应事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Given as the item listener to the save, share and register popups; a click dismisses the
		// share popup.
		public void onClick(View v) {
			shareMenuWindow.dismiss();
			switch (v.getId()) {
			
			}
		}
	};


	/**
	 * Writes the bitmap as a quality-100 JPEG into "myPhoto" on external storage, under a
	 * millisecond-timestamp name, then registers it in MediaStore and broadcasts a media scan of
	 * the storage root.
	 */
	public void saveImageToGallery(Context context, Bitmap bmp) {

		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"myPhoto");
		// mkdir creates only this one directory, not missing parents.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// The save popup appears only after the file was written without an IOException.
			savePopupWindow();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 其次把文件插入到系统图库
		try {
			// This runs even when writing failed; a missing file surfaces here as
			// FileNotFoundException and is shown as a tip.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DdUtil.showTip(mthis, e.toString());
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ Environment.getExternalStorageDirectory())));
		// Closes the save popup after one second; the null check covers the case where the write
		// failed and no popup was created.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (saveMenuWindow != null)
					saveMenuWindow.dismiss();

			}
		}, 1000);
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

		// 获得要保存的网络图片
	public Bitmap GetLocalOrNetBitmap(String url) {
		// Reads the whole resource from URL.openStream into memory and decodes it, returning null
		// on IOException or when BitmapFactory cannot decode the bytes. It blocks, so onClick
		// calls it from a worker thread.
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Handles the bottom-bar items; clicks on the two bars themselves reach no case and do
		// nothing.
		switch (v.getId()) {

		case R.id.ll_save:

			DdUtil.showTip(mthis, "正在保存中...");

			// The download runs off the main thread; saving is passed back through runOnUiThread
			// because saveImageToGallery shows popups.
			new Thread() {
				public void run() {
					try {
						// cn is 1-based, so cn - 1 is the list index of the shown image.
						bitmap = GetLocalOrNetBitmap(list[cn - 1].toString());
						// A failed download sends message 0 so the failure toast is shown on the
						// main thread.
						if (bitmap == null) {
							messageHandler.sendEmptyMessage(0);
							return;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								saveImageToGallery(mthis, bitmap);
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
					super.run();

				}
			}.start();

			break;
		case R.id.ll_share:
			// cn is 0 until a page has been selected, and sharing is skipped then.
			if (cn == 0)
				break;
			ShareUtil.share(mthis, mAlbumService.getName(), "我在<丁丁装修>发现了喜欢的实景图库哦！", null, null, list[cn - 1],
					detail);
			break;
		case R.id.ll_sign_up:
			registerPopupWindow();
			break;
		}
	}

	private void savePopupWindow() {
		saveMenuWindow = new SelectSavePopupWindow(this, itemsOnClick);
		// 显示窗口
		saveMenuWindow.showAtLocation((View) findViewById(R.id.rl_main),
				Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	private void sharePopupWindow() {
		shareMenuWindow = new SelectSharePopupWindow(this, itemsOnClick);
		// 显示窗口
		shareMenuWindow.showAtLocation((View) findViewById(R.id.rl_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Passes the album to the register popup and gives it a callback that dismisses that popup.
	 */
	private void registerPopupWindow() {
		registerMenuWindow = new SelectRegisterPopupWindow(this, itemsOnClick);
		registerMenuWindow.mAlbumService = mAlbumService;
		registerMenuWindow.dismissCallback = new ICallBack() {

			@Override
			public void OnCallBack() {

				registerMenuWindow.dismiss();
			}
		};
		// 显示窗口
		registerMenuWindow.showAtLocation((View) findViewById(R.id.rl_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Looks up every view from the current layout, so it must run after setContentView; most of
	 * these are static so EnlargeFragment can reach them.
	 */
	private void IniView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		poster_pages_tv = (TextView) findViewById(R.id.poster_pages_tv);
		mFirstPageTv = (TextView) findViewById(R.id.post_first_page_tag_tv);
		mLastPageTv = (TextView) findViewById(R.id.post_last_page_tag_tv);
		pager = (IViewPager) findViewById(R.id.pager);

		iv_save = (ImageView) findViewById(R.id.iv_save);
		tv_save = (TextView) findViewById(R.id.tv_save);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_share = (TextView) findViewById(R.id.tv_share);
		iv_sign_up = (ImageView) findViewById(R.id.iv_sign_up);
		tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);
		btn_share = (Button) findViewById(R.id.btn_share);
		weixin = (ImageView) findViewById(R.id.weixin);
		friend_circle = (ImageView) findViewById(R.id.friend_circle);
		weibo = (ImageView) findViewById(R.id.weibo);
		qq = (ImageView) findViewById(R.id.qq);
		zone = (ImageView) findViewById(R.id.qq_zone);
		selete_top = (RelativeLayout) findViewById(R.id.selete_top);
		select_bottom = (RelativeLayout) findViewById(R.id.selete_bottom);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_sign_up = (LinearLayout) findViewById(R.id.ll_sign_up);
	}

	/**
	 * The back button's listener set here is replaced in onCreate.
	 */
	private void SetListener() {
		ib_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_sign_up.setOnClickListener(this);

		select_bottom.setOnClickListener(this);
		selete_top.setOnClickListener(this);

	}

	/**
	 * Pager touch filter: it feeds the double-tap and scale detectors but never consumes a touch
	 * once a page view is known, so swiping still works.
	 */
	protected class TouchListener implements View.OnTouchListener {
		private GestureDetector doubleTapDetector;
		private ScaleGestureDetector scaleDetector;

		public TouchListener(Context context) {
			doubleTapDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDoubleTap(MotionEvent e) {
							return true;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							// 长按屏幕时调用
						}

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							// 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
							return false;
						}
					});

			scaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						public boolean onScale(ScaleGestureDetector detector) {
							return true;
						}
					});
		}

		public GestureDetector getDoubleTapDetector() {
			return doubleTapDetector;
		}

		public void setDoubleTapDetector(GestureDetector doubleTapDetector) {
			this.doubleTapDetector = doubleTapDetector;
		}

		public ScaleGestureDetector getScaleDetector() {
			return scaleDetector;
		}

		public void setScaleDetector(ScaleGestureDetector scaleDetector) {
			this.scaleDetector = scaleDetector;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			if (mImageView != null) {
				mImageView.getLocationOnScreen(location);
				// The detectors only see events while the current image sits at screen x 0, that
				// is, while the page is settled rather than mid-swipe.
				if (location[0] == 0) {
					doubleTapDetector.onTouchEvent(event);
					scaleDetector.onTouchEvent(event);
				}
				if (scaleDetector.isInProgress()) {
				}
			} else {
				// Before any page view has been found, every touch is consumed, so the pager
				// cannot be swiped yet.
				return true;
			}
			return false;
		}
	}
}
